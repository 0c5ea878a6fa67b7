/*
 * Stores and reads craft rows in the Cd_Craft SQLite table, using the helper and database handle
 * inherited from DbMaster. Each method opens mSQLiteDB from mOpenHelper, does one query or write,
 * and closes it before returning, so no connection stays open between calls. Bulk loads come from
 * a JSONArray through addAll inside one transaction, while add writes a single row and replaces it
 * on conflict. Readers either turn rows into Cd_Craft objects through setCraftCursor or return one
 * value for an internal craft code.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Cd_Craft;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Cd_Craft extends DbMaster {
    private Context context;
    /**
     * Column keys for writes, listed in the same order as positions 0 to 4, which setCraftCursor
     * reads from select * results.
     */
    private String[] param = {"Company_Code", "Icraft_Code", "Craft_Code", "Craft_Name", "Rate"};


    public DBController_Cd_Craft(Context context) {
        this.context = context;
        // mOpenHelper and mSQLiteDB come from DbMaster; every method below reopens mSQLiteDB from
        // this helper.
        mOpenHelper = new Im3OpenHelper(this.context);
    }

    /**
     * Uses replace, so a row that clashes with an existing key overwrites it instead of failing.
     * Returns false for null input, or when replace reports -1, which also covers a logged
     * SQLiteException.
     */
    public synchronized boolean add(Cd_Craft cd_craft) {
        long result = -1;
        if (cd_craft != null) {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(param[0], cd_craft.Company_code);
            cv.put(param[1], cd_craft.Icraft_code);
            cv.put(param[2], cd_craft.craft_code);
            cv.put(param[3], cd_craft.craft_name);
            cv.put(param[4], cd_craft.rate);

            try {
                result = mSQLiteDB.replace("Cd_Craft", null, cv);
            } catch (SQLiteException e) {
                Log.e("Insert craft", e.toString());
            } finally {
                // Closed in finally, so the handle is released whether or not replace threw.
                mSQLiteDB.close();
            }

            return result != -1;
        } else {
            return false;
        }
    }

    /**
     * If several rows share the internal code, the loop keeps the last rate; with no match the
     * result stays 0.
     */
    public double getRate(int iCraft_code) {
        double rate = 0;
        String TableName = "Cd_Craft";
        // The int code is concatenated into the SQL, for example ending in Icraft_Code=12 for code
        // 12.
        String Query = "Select rate from " + TableName + " where " + param[1] + "=" + iCraft_code;

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = mSQLiteDB.rawQuery(Query, null);
        if ((cursor.getCount() > 0) & (cursor != null)) {
            while (cursor.moveToNext()) {
                rate = cursor.getDouble(0);
            }
        }
        cursor.close();
        mSQLiteDB.close();

        return rate;
    }


    /**
     * Builds a label from craft code, a dash and the name, for example "C01 - Welder"; the last
     * matching row wins and no match leaves null.
     */
    public String getCraftInfo(int iCraft_code) {
        String craft_info = null;
        String TableName = "Cd_Craft";
        String Query = "Select Craft_Code," + param[3] + " from " + TableName + " where " + param[1] + "=" + iCraft_code;

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = mSQLiteDB.rawQuery(Query, null);
        if ((cursor.getCount() > 0) & (cursor != null)) {
            while (cursor.moveToNext()) {
                craft_info = cursor.getString(0)
                        + " - "
                        + cursor.getString(1);
            }
        }
        cursor.close();
        mSQLiteDB.close();
        return craft_info;
    }

    // Returns null when no row matches the craft code
    public List<Cd_Craft> getCraftList(String craftCode) {
        // Stays null unless rows are found; a SQLiteException is logged and also leaves null, so
        // callers must check for null rather than an empty list.
        List<Cd_Craft> cd_craft_list = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // The craft code is passed as a bound argument, so it is matched as text and is not
            // spliced into the SQL.
            cursor =
                    mSQLiteDB.rawQuery("select * from Cd_Craft where " + param[2] + "=?", new String[]{craftCode});
            // The count check means setCraftCursor never runs on zero rows, which is why no match
            // yields null rather than an empty list.
            if (cursor.getCount() > 0) {
                cd_craft_list = setCraftCursor(cursor);
            }
        } catch (SQLiteException e) {
            Util.e("WO CD_Wo_Status List Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }
        return cd_craft_list;
    }


    // Returns null when the table is empty
    public List<Cd_Craft> getCraftListData() {
        // Same flow as getCraftList but with no filter; an empty table or a logged SQLiteException
        // returns null.
        List<Cd_Craft> cd_craft_list = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor =
                    mSQLiteDB.rawQuery("select * from Cd_Craft", null);
            if (cursor.getCount() > 0) {
                cd_craft_list = setCraftCursor(cursor);
            }
        } catch (SQLiteException e) {
            Util.e("WO CD_Wo_Status List Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }
        return cd_craft_list;
    }

    /**
     * Maps every row, starting from the first whatever the cursor's current position, into
     * Cd_Craft objects by column position; Craft_Name passes through
     * commonFuntionObj.setDisplayText. The caller owns and closes the cursor.
     */
    private List<Cd_Craft> setCraftCursor(Cursor cursor) {
        List<Cd_Craft> cd_craft_list = new ArrayList<Cd_Craft>();
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                Cd_Craft cd_craft = new Cd_Craft();
                cd_craft.Company_code = cursor.getInt(0);
                cd_craft.Icraft_code = cursor.getInt(1);
                cd_craft.craft_code = cursor.getString(2);
                cd_craft.craft_name = commonFuntionObj.setDisplayText(cursor.getString(3));
                cd_craft.rate = cursor.getInt(4);
                cd_craft_list.add(cd_craft);
            } while (cursor.moveToNext());
        }
        return cd_craft_list;
    }

    /**
     * Removes every row from Cd_Craft and logs only when at least one row was deleted.
     */
    public void deleteTableData() {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        if (mSQLiteDB.delete("Cd_Craft", null, null) > 0) {
            Log.v("Table-Cd_Craft", "Deleted Successfully");
        }
        mSQLiteDB.close();
    }

    // Inserting all Records
    public void addAll(JSONArray jsonArray) {
        // All inserts share one transaction; setTransactionSuccessful is reached once the loop
        // ends, because each element's failure is caught inside it, and endTransaction in finally
        // then commits.
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        mSQLiteDB.beginTransaction();
        try {

            // One ContentValues is reused for all objects and cleared for each, so a key that is
            // missing or unparsable in one object leaves that column unset.
            ContentValues values = new ContentValues();
            for (int i = 0; i < jsonArray.length(); i++) {
                values.clear();
                JSONObject job = null;
                try {
                    // If element i is not a JSON object, getJSONObject throws and the outer catch
                    // skips that element without logging.
                    job = jsonArray.getJSONObject(i);
                    try {
                        // The company code comes from stored preferences, not from the JSON, so
                        // every row gets the current company.
                        values.put(param[0], preferencesObj.getCompanyCode(context));
                    } catch (Exception e) {
                    }
                    try {
                        values.put(param[1], job.getInt("ICraft_Code"));
                    } catch (Exception e) {
                    }
                    try {
                        values.put(param[2], job.getString("Craft_Code"));
                    } catch (Exception e) {
                    }
                    try {
                        values.put(param[3], job.getString("Craft_Name"));
                    } catch (Exception e) {
                    }
                    try {
                        values.put(param[4], job.getInt("Rate"));
                    } catch (Exception e) {
                    }

                    try {
                        // Rows whose Craft_Name contains "Select", such as "Select Craft", are not
                        // stored; if Craft_Name is absent, getString throws and the catch inserts
                        // the row anyway.
                        if (!job.getString("Craft_Name").contains("Select")) {
                            mSQLiteDB.insert("Cd_Craft", null, values);
                        }
                    } catch (Exception e) {
                        mSQLiteDB.insert("Cd_Craft", null, values);
                    }


                } catch (Exception e) {
                }
            }

            Util.e("DBTable_Cd_Craft Insert result=DONE");
            mSQLiteDB.setTransactionSuccessful();
        } finally {
            Util.e("DBTable_Cd_Craft Insert result=end");
            mSQLiteDB.endTransaction();
            mSQLiteDB.close();
        }
    }


}
