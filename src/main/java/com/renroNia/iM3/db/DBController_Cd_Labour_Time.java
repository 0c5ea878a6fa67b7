/*
 * Keeps the Cd_Labour_Time table of labour time types, each a type ID and a description for the
 * current company. Rows arrive singly through add or in bulk from a JSONArray through addAll
 * inside one transaction, and deleteTableData clears them. Readers open mSQLiteDB from the
 * DbMaster helper, read and close it, then return the types as objects, their descriptions alone,
 * or the ID for a given description.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Cd_Labour_Time;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Cd_Labour_Time extends DbMaster {
    private Context context;
    /**
     * Columns in the order of positions 0 to 2, which getActivityList reads by position from
     * select *.
     */
    private String[] param = {"Company_Code", "Type_Id", "Type_Desc"};

    public DBController_Cd_Labour_Time(Context context) {
        this.context = context;
        mOpenHelper = new Im3OpenHelper(this.context);
    }

    /**
     * Uses a plain insert; returns false for null input, or when insert returns -1, which also
     * covers a logged SQLiteException.
     */
    public synchronized boolean add(Cd_Labour_Time cd_labor_time) {
        long result = -1;
        if (cd_labor_time != null) {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(param[0], cd_labor_time.company_code);
            cv.put(param[1], cd_labor_time.typeId);
            cv.put(param[2], cd_labor_time.typeDesc);


            try {
                result = mSQLiteDB.insert("Cd_Labour_Time", null, cv);
            } catch (SQLiteException e) {
                Log.e("Insert Labour Time", e.toString());
            } finally {
                mSQLiteDB.close();
            }
            return result != -1;
        } else {
            return false;
        }
    }

    // list all the records
    public ArrayList<Cd_Labour_Time> getActivityList() {
        // Builds one object per row from positions 1 and 2, leaving company_code at its default;
        // an empty table gives an empty list.
        ArrayList<Cd_Labour_Time> activityList = new ArrayList<Cd_Labour_Time>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();

        String mActivityQuery = "Select * from Cd_Labour_Time";
        Cursor cursor = mSQLiteDB.rawQuery(mActivityQuery, null);
        if (cursor.getCount() > 0 & cursor != null) {
            while (cursor.moveToNext()) {
                Cd_Labour_Time cdLabourTime = new Cd_Labour_Time();
                cdLabourTime.typeId = cursor.getInt(1);
                cdLabourTime.typeDesc = (commonFuntionObj.setDisplayText(cursor.getString(2)));
                activityList.add(cdLabourTime);
            }

        }

        cursor.close();
        mSQLiteDB.close();
        if (cursor.getCount() > 0) {
            return activityList;
        } else {
            return new ArrayList<Cd_Labour_Time>();
        }

    }

    // get type desc from labour time table
    public ArrayList<String> getList() {
        // Returns only the descriptions, each passed through setDisplayText; unlike
        // getActivityList, an empty table gives null rather than an empty list.
        ArrayList<String> activityDescList = new ArrayList<String>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String mActivityQuery = "Select " + param[2] + " from Cd_Labour_Time";
        Cursor cursor = mSQLiteDB.rawQuery(mActivityQuery, null);
        if (cursor.getCount() > 0 & cursor != null) {
            while (cursor.moveToNext()) {
                activityDescList.add(commonFuntionObj.setDisplayText(cursor.getString(0)));
            }

        }
        cursor.close();
        mSQLiteDB.close();
        if (cursor.getCount() > 0) {
            return activityDescList;
        }

        return null;
    }

    /**
     * Finds the ID for a description through a bound argument; returns 0 when no row matches and
     * the last match when several do.
     */
    public int getTypeId(String typeDesc) {
        int typeId = 0;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String mActivityQuery = "Select " + param[1] + " from Cd_Labour_Time where " + param[2] + "=?";
        Cursor cursor = mSQLiteDB.rawQuery(mActivityQuery, new String[]{String.valueOf(typeDesc)});
        if (cursor.getCount() > 0 & cursor != null) {
            while (cursor.moveToNext()) {
                typeId = cursor.getInt(0);
            }

        }
        cursor.close();
        mSQLiteDB.close();
        return typeId;
    }

    /**
     * Removes every labour time row and logs only when at least one row was deleted.
     */
    public void deleteTableData() {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        if (mSQLiteDB.delete("Cd_Labour_Time", null, null) > 0) {
            Log.v("DBTable_Cd_Labour_Time ", "Deleted Successfully");
        }
        mSQLiteDB.close();
    }

    // Inserting all Records
    public void addAll(JSONArray jsonArray) {
        // One transaction covers the whole array; each element's failure is caught inside the
        // loop, so setTransactionSuccessful is reached and endTransaction commits in finally.
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        mSQLiteDB.beginTransaction();
        try {

            // values is not cleared between elements here, so a key missing from one object keeps
            // the value put for the previous object.
            ContentValues values = new ContentValues();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject job = null;
                try {
                    job = jsonArray.getJSONObject(i);

                    try {
                        // The preference company code is parsed to an int here; if parsing fails,
                        // this put is skipped.
                        values.put(param[0], Integer.parseInt(preferencesObj.getCompanyCode(context)));
                    } catch (Exception e) {
                    }
                    try {
                        // The type ID is stored as the JSON string from Labor_Time_Type_Code, and
                        // the description comes from Labor_Time_Type_Description.
                        values.put(param[1], job.getString("Labor_Time_Type_Code"));
                    } catch (Exception e) {
                    }

                    try {
                        values.put(param[2], job.getString("Labor_Time_Type_Description"));
                    } catch (Exception e) {
                    }

                    mSQLiteDB.insert("Cd_Labour_Time", null, values);


                } catch (Exception e) {
                }
            }

            Util.e("DBTable_Cd_Labour_Time Insert result=DONE");
            mSQLiteDB.setTransactionSuccessful();
        } finally {
            Util.e("DBTable_Cd_Labour_Time Insert result=end");
            mSQLiteDB.endTransaction();
        }
    }
}
