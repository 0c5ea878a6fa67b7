/*
 * Keeps a local SQLite copy of repair codes in the Cd_RepairCode table, scoped by the company code
 * read from preferencesObj. Rows come in one at a time as CD_RepairCode objects through add, or in
 * bulk as a JSON array through addAll. They go out as a JSON array for the whole company or as a
 * list filtered by description. Each method opens its own handle from mOpenHelper into the shared
 * mSQLiteDB field and closes it before returning, so callers need no open or close step.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.CD_RepairCode;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_RepairCode extends DbMaster {

    Context context;

    /**
     * Keeps the context so later queries can read the company code from preferences, and creates
     * the helper that every method opens the database through.
     */
    public DBController_RepairCode(Context c) {
        context = c;
        mOpenHelper = new Im3OpenHelper(c);
    }

    /**
     * Returns false at once for null input. Otherwise it uses replace, so a row that clashes with
     * an existing key overwrites it instead of failing. replace reports failure as -1, and a
     * thrown SQLiteException is also mapped to -1, so both give false.
     */
    public synchronized boolean add(CD_RepairCode lookupMasters) {
        long id = -1;
        boolean isSuccess = false;
        if (lookupMasters == null) {
            return isSuccess;
        } else {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("Company_Code", lookupMasters.Company_Code);
            cv.put("IRepair_Code", lookupMasters.IRepair_Code);
            cv.put("Repair_Code", lookupMasters.Repair_Code);
            cv.put("Repair_Description", lookupMasters.Repair_Description);
            try {
                Util.v("CD_RepairCode CV : " + cv.toString());
                id = mSQLiteDB.replace("Cd_RepairCode", null, cv);
            } catch (SQLiteException e) {
                Util.e("CD_RepairCode Record Insert DB Error = " + e.toString());
                e.printStackTrace();
                id = -1;
            } finally {
                mSQLiteDB.close();
            }
            isSuccess = (id != -1);
        }
        return isSuccess;
    }

    /**
     * Inserts every object of the array inside one transaction, so the rows become visible
     * together when endTransaction runs after setTransactionSuccessful. A missing key, or a
     * company code that does not parse as an int, only leaves that column out of the row. An
     * exception for one object skips just that object, and the loop goes on.
     */
    public void addAll(JSONArray json) {

        JSONObject jTemp;
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        mSQLiteDB.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            for (int i = 0; i < json.length(); i++) {
                try {
                    // The same ContentValues is reused, so it must be cleared or the previous
                    // object's values would fill the columns this object lacks.
                    cv.clear();
                    jTemp = json.getJSONObject(i);
                    try {
                        cv.put("Company_Code", Integer.parseInt(preferencesObj.getCompanyCode(context)));
                    } catch (Exception ex) {
                    }
                    try {
                        String IRepair_Code = jTemp.getString("IRepair_Code");
                        cv.put("IRepair_Code", IRepair_Code);
                    } catch (Exception e) {
                    }
                    try {
                        String Repair_Code = jTemp.getString("Repair_Code");
                        cv.put("Repair_Code", Repair_Code);
                    } catch (Exception e) {
                    }
                    try {
                        String Repair_Description = jTemp.getString("Repair_Description");
                        cv.put("Repair_Description", Repair_Description);
                    } catch (Exception e) {
                    }
                    // Unlike replace in add, insert returns -1 on a key clash instead of throwing,
                    // so a duplicate code is dropped and the existing row is kept.
                    mSQLiteDB.insert("Cd_RepairCode", null, cv);
                } catch (Exception e) {
                }
            }
            Util.e("DBTable_RepairCode Insert result" + "=" + "DONE");
            mSQLiteDB.setTransactionSuccessful();
        } finally {
            Util.e("DBTable_RepairCode Insert result" + "=" + "end");
            mSQLiteDB.endTransaction();
            mSQLiteDB.close();
        }
    }

    public JSONArray getAllRepairCode() {
        Cursor c = null;
        JSONObject tempJson;
        JSONArray jsonArray = new JSONArray();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            String query = "SELECT * FROM Cd_RepairCode"+" WHERE Company_Code="+preferencesObj.getCompanyCode(context);
            c = mSQLiteDB.rawQuery(query, null);
            // With no matching rows, and also on SQLiteException, the method returns an empty
            // array, never null.
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    tempJson = new JSONObject();

                    try {
                        // Columns are read by position in the order Company_Code, IRepair_Code,
                        // Repair_Code, Repair_Description, as getFaults does. Company_Code is not
                        // copied into the JSON, and a column that fails to read is left out of
                        // that object.
                        String strIRepair_Code = commonFuntionObj.setDisplayText(c.getString(1));               //IRepair_Code
                        tempJson.put("IRepair_Code", strIRepair_Code);
                    } catch (Exception e) {
                    }

                    try {
                        String strRepair_Code = c.getString(2);                                                 //Repair_Code
                        tempJson.put("Repair_Code", strRepair_Code);
                    } catch (Exception e) {
                    }

                    try {
                        String strRepair_Description = c.getString(3);                                          //Repair_Description
                        tempJson.put("Repair_Description", strRepair_Description);
                    } catch (Exception e) {
                    }

                    jsonArray.put(tempJson);

                }
            } else {
                jsonArray = new JSONArray();
            }
        } catch (SQLiteException se) {
            Util.e("Faults_ List Record Retrive (Id) DB Error = " + se.toString());
            jsonArray = new JSONArray();
        } finally {
            if (c != null)
                c.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }
        return jsonArray;

    }

    /**
     * Returns the company's repair codes whose description contains the text anywhere. For
     * example, "leak" becomes the pattern %leak% and matches "Oil Leak at valve", since SQLite's
     * LIKE ignores ASCII case by default. A % or _ in the text also acts as a wildcard. On no
     * match or a query error the list is empty, never null.
     */
    public List<CD_RepairCode> getFaults(String description) {
        Cursor c = null;
        List<CD_RepairCode> faultList = new ArrayList<CD_RepairCode>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            // the search text is bound as an argument, not concatenated into the SQL
            String query = "SELECT * FROM Cd_RepairCode"+" WHERE Company_Code="+preferencesObj.getCompanyCode(context)+" AND Repair_Description LIKE ?";
            Log.v("query",""+query);
            c = mSQLiteDB.rawQuery(query,
                    new String[]{"%" + description + "%"});
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    CD_RepairCode fault = new CD_RepairCode();
                    fault.Company_Code = c.getInt(0);
                    fault.IRepair_Code = c.getString(1);
                    fault.Repair_Code = c.getString(2);
                    fault.Repair_Description = c.getString(3);


                    faultList.add(fault);
                }
            } else {
                faultList = new ArrayList<CD_RepairCode>();
            }
        } catch (SQLiteException se) {
            Util.e("Faults_ List Record Retrive (Id) DB Error = " + se.toString());
            faultList = new ArrayList<CD_RepairCode>();
        } finally {
            if (c != null)
                c.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }

        return faultList;
    }

    /**
     * Deletes every row whatever its company code, and logs only when at least one row was
     * removed.
     */
    public void deleteTableData() {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        int cnt = mSQLiteDB.delete("Cd_RepairCode", null, null);
        if (cnt > 0) {
            Log.v("Table-Cd_RepairCode", "Deleted Successfully");
        }
        mSQLiteDB.close();
    }

}
