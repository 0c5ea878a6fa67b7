/*
 * Keeps the Cd_Cm_Meter table of meters, each with an id, type and name. add writes a single row
 * with replace, addAll bulk-inserts a JSON array inside one transaction, deleteTableData empties
 * the table, and getMeterListData reads every row back by column position. Each method opens the
 * database through the helper and closes it before returning.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Cd_Cm_Meter;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DbController_Cd_Cm_Meter extends DbMaster {

    /**
     * add writes by these names, while setMeterCursor reads positions 0 to 2 in this same order.
     */
    String[] param = {"Imeter_ID", "Meter_Type", "Meter_Name"};

    Context context;

    public DbController_Cd_Cm_Meter(Context context) {
        this.context = context;
        mOpenHelper = new Im3OpenHelper(context);

    }

    /**
     * replace removes any row that conflicts on a unique constraint before inserting, so re-adding
     * a meter overwrites it instead of failing. The early return in the catch still runs the
     * finally block, which closes the database.
     */
    public synchronized boolean add(Cd_Cm_Meter obj) {

        if (obj == null) {
            return false;
        }

        mSQLiteDB = mOpenHelper.getWritableDatabase();

        long result = -1;
        ContentValues cv = new ContentValues();

        cv.put(param[0], obj.IMeter_ID);
        cv.put(param[1], obj.Meter_Type);
        cv.put(param[2], obj.Meter_Name);

        try {
            Util.v("Cd_Cm_Meter CV : " + cv.toString());
            result = mSQLiteDB.replace("Cd_Cm_Meter", null, cv);
        } catch (SQLiteException e) {
            Util.e("Cd_Cm_Meter Record Insert DB Error = " + e.toString());
            e.printStackTrace();
            return false;
        } finally {
            mSQLiteDB.close();
        }

        return result != -1 ? true : false;
    }

    /**
     * Returns null rather than an empty list when the table is empty or the query fails, so
     * callers must check for null.
     */
    public List<Cd_Cm_Meter> getMeterListData() {
        Cursor cursor = null;
        List<Cd_Cm_Meter> result = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();

        try {

            String query = "select * from Cd_Cm_Meter";
            cursor = mSQLiteDB.rawQuery(query, null);

            if (cursor.getCount() > 0)
                result = setMeterCursor(cursor);

        } catch (SQLiteException e) {
            Util.e("CD_CM_METER List Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();

            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }
        return result;
    }

    private List<Cd_Cm_Meter> setMeterCursor(Cursor cursor) {
        List<Cd_Cm_Meter> meterList = new ArrayList<>();
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {

                Cd_Cm_Meter cs = new Cd_Cm_Meter();

                cs.IMeter_ID = cursor.getInt(0);
                cs.Meter_Type = cursor.getString(1);
                cs.Meter_Name =commonFuntionObj.setDisplayText( cursor.getString(2));
                meterList.add(cs);
            } while (cursor.moveToNext());
        }
        return meterList;
    }
    /**
     * A null where clause deletes every row; the count is only used for logging.
     */
    public void deleteTableData() {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        int result = mSQLiteDB.delete("Cd_Cm_Meter", null, null);
        if (result > 0)
            Log.v("Table-Cd_Cm_Meter", "Deleted Successfully");
        mSQLiteDB.close();
    }
    /**
     * Uses insert, not replace, so a row that violates a constraint makes insert return -1 and is
     * skipped while the loop continues. A missing or unreadable key is swallowed and left out of
     * the row, and an element that is not an object is skipped. All rows commit together; if an
     * exception escapes the loop, setTransactionSuccessful is never reached and endTransaction
     * rolls back every insert made by this call.
     */
    public void addAll(JSONArray jsonArray) {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        mSQLiteDB.beginTransaction();
        try {
            JSONObject arrayElement;
            // One ContentValues is reused for every element and cleared first, so a key that an
            // element lacks is left out of that element's row.
            ContentValues cv = new ContentValues();
            for (int i = 0; i < jsonArray.length(); i++) {
                cv.clear();
                try {
                    arrayElement = jsonArray.getJSONObject(i);

                        try {
                            // getString in Android's org.json also turns a number into its text,
                            // so a numeric id is stored as a string value.
                            cv.put("Imeter_ID", arrayElement.getString("Imeter_ID"));
                        } catch (Exception e) {

                        }
                        try {
                        cv.put("Meter_Name", arrayElement.getString("Meter_Name"));
                    } catch (Exception e) {

                    }
                        try {
                        cv.put("Meter_Type", arrayElement.getString("Meter_Type"));
                    } catch (Exception e) {

                        }
                    mSQLiteDB.insert("Cd_Cm_Meter", null, cv);
                }  catch (Exception e) {

              }
            }
            Util.e("DBTable_Cd_Cm_Meter Insert result=" + "DONE");
            mSQLiteDB.setTransactionSuccessful();
        } finally {
            Util.e("DBTable_Cd_Cm_Meter Insert result=" + "end");
            mSQLiteDB.endTransaction();
            mSQLiteDB.close();
        }
    }


}
