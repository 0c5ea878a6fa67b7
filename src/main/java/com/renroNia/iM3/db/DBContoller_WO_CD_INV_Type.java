/*
 * Keeps inventory type codes in the Wo_CD_INV_Type table. Rows arrive one at a time from objects
 * or in bulk from a JSON array. They can be read back as a list or as one stock-room flag for a
 * code, and the table can be wiped. Each method opens its own handle from the inherited helper and
 * closes it at the end. Each row holds a company code, type code, description and a 0/1 stock-room
 * flag.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.WO_CD_INV_Type;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBContoller_WO_CD_INV_Type extends DbMaster{
    private Context context = null;
    /**
     * setWOCDINVType reads select * results by position 0 to 3 in this same order, so that reading
     * relies on the table's columns following it.
     */
    String param[] = { "Company_Code", "IInv_Type_code", "Inv_Type_Description ", "Is_Stockroom_Required" };
    public DBContoller_WO_CD_INV_Type(Context context)
    {
        this.context = context;
        mOpenHelper = new Im3OpenHelper(context);
    }

    /**
     * A null object returns false before any database is opened; otherwise success means insert
     * gave a row id other than -1.
     */
    public synchronized boolean add(WO_CD_INV_Type obj) {
        boolean result = false;
        long row_inserted_id = -1;
        if (obj == null)
            return false;
        ContentValues cv = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        cv = new ContentValues();
        cv.put(param[0], obj.Company_Code);
        cv.put(param[1], obj.IInv_Type_code);
        cv.put(param[2], obj.Inv_Type_Description);
        cv.put(param[3], obj.Is_Stockroom_Required);
        try {
            Util.v("DBTable_WO_CD_INV_Type CV : "+ cv.toString());

            row_inserted_id = mSQLiteDB.insert("Wo_CD_INV_Type", null, cv);
            if (row_inserted_id != -1)
                result = true;
        } catch (SQLiteException e) {
            Util.e("DBTable_WO_CD_INV_Type Record Insert DB Error = " + e.toString());
            e.printStackTrace();
        } finally {
            mSQLiteDB.close();
        }
        return result;
    }
    public List<WO_CD_INV_Type> getWOCD_INV_TypeListData() {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        // stays null when the table is empty or the query fails
        List<WO_CD_INV_Type> mWO_CD_INV_TypeList = null;
        Cursor cursor = null;
        try {
            cursor = mSQLiteDB.rawQuery("select * from Wo_CD_INV_Type",null);
            Log.v("cursor",""+cursor.getCount());
            if(cursor.getCount()>0) {
                mWO_CD_INV_TypeList = setWOCDINVType(cursor);
            }
        } catch (SQLiteException e) {
            Util.e("Wo_CD_INV_Type List Record Retrive (Id) DB Error = " + e.toString());
            mSQLiteDB.close();
        }finally{
            if (cursor != null) {
                cursor.close();
            }
            if(mSQLiteDB!=null)
                mSQLiteDB.close();
        }
        return mWO_CD_INV_TypeList;
    }
    /**
     * Reads columns by position and expects at least one row. Descriptions pass through
     * setDisplayText before being stored on each object.
     */
    private List<WO_CD_INV_Type> setWOCDINVType(Cursor cursor) {
        List<WO_CD_INV_Type> WOCD_INVList = new ArrayList<WO_CD_INV_Type>();
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                WO_CD_INV_Type obj = new WO_CD_INV_Type();
                obj.Company_Code=cursor.getInt(0);
                obj.IInv_Type_code=cursor.getInt(1);
                obj.Inv_Type_Description=CommonFunctions.setDisplayText(cursor.getString(2));
                obj.Is_Stockroom_Required=cursor.getInt(3);
                Log.v("123 - "+obj.IInv_Type_code,"456 - "+obj.Is_Stockroom_Required);
                WOCD_INVList.add(obj);
            } while (cursor.moveToNext());
        }
        return WOCD_INVList;
    }
    /**
     * A null where clause deletes every row. delete returns the count removed, so an already empty
     * table gives 0 and nothing is logged. Exceptions are logged and swallowed.
     */
    public void deleteTableData()
    {
        try
        {
            mSQLiteDB = mOpenHelper.getReadableDatabase();
            int val = mSQLiteDB.delete
                    (
                            "Wo_CD_INV_Type"
                            , null
                            , null
                    );

            if(val>0)
                Log.v("Table-Wo_CD_INV_Type", "Deleted Successfully");
        }
        catch(Exception e)
        {
            Log.e("Table-Wo_CD_INV_Type","Error while deleting");
        }
        mSQLiteDB.close();
    }
    /**
     * Returns the flag of the row whose code matches actionName, the last one read if several
     * match. Returns 0 when none matches, e.g. an empty table gives 0.
     */
    public Integer getStockRoomFlag(String actionName){
        Log.v("actionName",""+actionName);
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        int flag=0;
        String query = "select Is_Stockroom_Required from Wo_CD_INV_Type where IInv_Type_code=?";
        Log.v("query",""+query);
        Cursor cursor=mSQLiteDB.rawQuery(query,new String[]{String.valueOf(actionName)});
        Log.v("cursor",""+cursor.getCount());
        if(cursor.getCount()>0){
            while (cursor.moveToNext()) {
                flag=cursor.getInt(0);
                Log.v("Is_Stockroom_Required",""+flag);
            }
        }
        Log.v("Is_Stockroom_Required",""+flag);
        cursor.close();
        mSQLiteDB.close();
        return flag;
    }
    /**
     * Everything goes in one transaction: rows are committed together at setTransactionSuccessful
     * or all rolled back. A bad element or failed insert skips only that row.
     */
    public void addAll(JSONArray mjsonArray) {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        mSQLiteDB.beginTransaction();
        try {
            // cv is shared across rows and cleared for each row, so a field that fails to parse is
            // left out of that row.
            ContentValues cv=new ContentValues();
            for (int i = 0; i < mjsonArray.length(); i++) {
                cv.clear();
                try {
                    JSONObject objJson = mjsonArray.getJSONObject(i);
                    try {
                        // Company_Code comes from the saved preference for this context, never
                        // from the JSON.
                        cv.put(param[0], SettingPreferences.getCompanyCode(context));
                    } catch (Exception e) {}

                    try {
                        // Text such as "7a" fails to parse here, so that row is inserted without a
                        // type code.
                        cv.put(param[1], Integer.parseInt(objJson.getString("IInv_Type_code")));
                    } catch (Exception e) {}

                    try {
                        cv.put(param[2], CommonFunctions.setDisplayText(objJson.getString("Inv_Type_Description")));
                    } catch (Exception e) {}

                    try {
                        try {
                            // Only "true" in any letter case gives 1, e.g. "TRUE" gives 1 and
                            // "yes" or "1" give 0. A missing key is caught and also stored as 0,
                            // so every attempted row gets a flag.
                            if (objJson.getString("Is_Stockroom_Required").equalsIgnoreCase("true")) {
                                cv.put(param[3], 1);
                            } else {
                                cv.put(param[3], 0);
                            }
                        } catch (Exception e) {
                            cv.put(param[3], 0);
                        }
                    } catch (Exception e) {}

                    // Its return value is unchecked: a failed insert returns -1 and the loop
                    // continues.
                    mSQLiteDB.insert("Wo_CD_INV_Type", null, cv);
                } catch (Exception e) {
                }
            }
            Util.e("DBTable_WO_CD_INV_Type Insert result=DONE");
            // Reached only once the loop finishes; without it, endTransaction rolls back every row
            // from this call.
            mSQLiteDB.setTransactionSuccessful();
        } finally {
            Util.e("DBTable_WO_CD_INV_Type Insert result=end");
            mSQLiteDB.endTransaction();
            mSQLiteDB.close();
        }
    }

}
