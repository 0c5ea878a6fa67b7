/*
 * Keeps the CD_Wo_Task_Status table of company code, status code and description rows, and serves
 * lookups over it. Rows come in one at a time through add, or in bulk from a JSONArray through
 * addAll, which stamps every row with the company code from settings; deleteTableData removes all
 * rows. The readers return the whole table, a subset picked by a type number, or map a code to a
 * description and back. Each method opens its own handle into the inherited mSQLiteDB field and
 * closes it before returning. The readers take columns by position, so they rely on the table's
 * column order being company code, status code, then description.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.CD_Wo_Task_Status;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_CD_Wo_Task_Status extends DbMaster {

    Context context;
    /**
     * Column names in the order add writes them; the readers use select * and positions 0, 1 and
     * 2, which assume this same order.
     */
    String[] param = {"Company_Code", "Status_Code", "Status_Description"};

    public DBController_CD_Wo_Task_Status(Context context) {
        this.context = context;
        mOpenHelper = new Im3OpenHelper(context);
    }

    /**
     * Returns true only when insert yields a row id other than -1. A null object returns false
     * before any database is opened. The description is passed through
     * CommonFunctions.setDisplayText before it is stored.
     */
    public synchronized boolean add(CD_Wo_Task_Status saveCaseObjObj) {
        boolean iStatus = false;

        if (saveCaseObjObj == null)
            return false;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(param[0], saveCaseObjObj.Company_Code);
        values.put(param[1], saveCaseObjObj.Status_Code);
        values.put(param[2], CommonFunctions.setDisplayText(saveCaseObjObj.Status_Description));

        long newRowId = -1;
        try {
            Util.v("CD_Wo_Task_Status CV : " + values.toString());

            // insert reports a failed row as -1, and a caught SQLiteException also leaves newRowId
            // at -1, so both cases end in false below.
            newRowId = mSQLiteDB.insert("CD_Wo_Task_Status",
                    null,
                    values);

        } catch (SQLiteException se) {
            Util.e("CD_Wo_Task_Status Record Insert DB Error = " + se.toString());
            se.printStackTrace();
        } finally {

            // Closing in finally releases the handle even when the insert throws.
            mSQLiteDB.close();
        }

        if (newRowId != -1)
            iStatus = true;
        else
            iStatus = false;
        return iStatus;
    }

    /**
     * Unlike getWoStatusToEdit, this runs every description through setDisplayText, via
     * setWoTaskStatusCursor.
     */
    public ArrayList<CD_Wo_Task_Status> getWOStatusListData() {
        // Stays null when the table is empty or the query fails
        ArrayList<CD_Wo_Task_Status> woTaskStatusList = null;
        String query = null;
        Cursor cursor = null;

        mSQLiteDB = mOpenHelper.getWritableDatabase();

        try {
            query = "select * from CD_Wo_Task_Status";

            cursor = mSQLiteDB.rawQuery(query, null);

            if (cursor.getCount() > 0) {
                woTaskStatusList = setWoTaskStatusCursor(cursor);
            }

        } catch (SQLiteException se) {
            Util.e("CD_Wo_Task_Status List Record Retrive (Id) DB Error = " + se.toString());
        } finally {
            // The cursor is closed before its database, and both are null-checked because the
            // query may throw before the cursor is assigned.
            if (cursor != null)
                cursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }
        return woTaskStatusList;
    }

    /**
     * Descriptions come back as stored, without setDisplayText, and an empty table gives an empty
     * list rather than null. For example, woType 5 keeps status codes 1 and 5, and woType 2 keeps
     * only code 2.
     */
    public ArrayList<CD_Wo_Task_Status> getWoStatusToEdit(int woType) {
        // Keeps only the status codes allowed for the given type; any other type gets every status

        mSQLiteDB = mOpenHelper.getReadableDatabase();
        ArrayList<CD_Wo_Task_Status> woTaskStatusList = new ArrayList<>();
        Cursor cursor = mSQLiteDB.query("CD_Wo_Task_Status", null, null, null, null, null, null);

        // Column 1 is the status code. The allowed sets are: type 1 gives 1, 2, 3, 4, 6, 7, 8 and
        // 9; type 6 gives the same set without 1; type 7 gives 2, 3, 4, 7, 8 and 9; type 3 gives
        // 1, 3 and 4; type 4 gives 1, 2 and 4; type 8 gives 2 and 8; type 9 gives 2, 8 and 9.
        while (cursor.moveToNext()) {
            if (woType == 5) {
                if (cursor.getInt(1) == 5 || cursor.getInt(1) == 1) {
                    CD_Wo_Task_Status worderTaskStatus = new CD_Wo_Task_Status();
                    worderTaskStatus.Company_Code = cursor.getInt(0);
                    worderTaskStatus.Status_Code = cursor.getInt(1);
                    worderTaskStatus.Status_Description = cursor.getString(2);
                    woTaskStatusList.add(worderTaskStatus);
                }
            } else if (woType == 1) {
                if (cursor.getInt(1) == 1 || cursor.getInt(1) == 2 || cursor.getInt(1) == 3
                        || cursor.getInt(1) == 7 || cursor.getInt(1) == 4
                        || cursor.getInt(1) == 6 || cursor.getInt(1) == 8 || cursor.getInt(1) == 9) {
                    CD_Wo_Task_Status worderTaskStatus = new CD_Wo_Task_Status();
                    worderTaskStatus.Company_Code = cursor.getInt(0);
                    worderTaskStatus.Status_Code = cursor.getInt(1);
                    worderTaskStatus.Status_Description = cursor.getString(2);
                    woTaskStatusList.add(worderTaskStatus);
                }
            } else if (woType == 6) {
                if (cursor.getInt(1) == 2 || cursor.getInt(1) == 3
                        || cursor.getInt(1) == 7 || cursor.getInt(1) == 4
                        || cursor.getInt(1) == 6 || cursor.getInt(1) == 8
                        || cursor.getInt(1) == 9) {
                    CD_Wo_Task_Status worderTaskStatus = new CD_Wo_Task_Status();
                    worderTaskStatus.Company_Code = cursor.getInt(0);
                    worderTaskStatus.Status_Code = cursor.getInt(1);
                    worderTaskStatus.Status_Description = cursor.getString(2);
                    woTaskStatusList.add(worderTaskStatus);
                }
            } else if (woType == 3) {
                if (cursor.getInt(1) == 1 || cursor.getInt(1) == 3 || cursor.getInt(1) == 4) {
                    CD_Wo_Task_Status worderTaskStatus = new CD_Wo_Task_Status();
                    worderTaskStatus.Company_Code = cursor.getInt(0);
                    worderTaskStatus.Status_Code = cursor.getInt(1);
                    worderTaskStatus.Status_Description = cursor.getString(2);
                    woTaskStatusList.add(worderTaskStatus);
                }
            } else if (woType == 2) {
                if (cursor.getInt(1) == 2) {
                    CD_Wo_Task_Status worderTaskStatus = new CD_Wo_Task_Status();
                    worderTaskStatus.Company_Code = cursor.getInt(0);
                    worderTaskStatus.Status_Code = cursor.getInt(1);
                    worderTaskStatus.Status_Description = cursor.getString(2);
                    woTaskStatusList.add(worderTaskStatus);
                }
            } else if (woType == 8) {
                if (cursor.getInt(1) == 8 || cursor.getInt(1) == 2) {
                    CD_Wo_Task_Status worderTaskStatus = new CD_Wo_Task_Status();
                    worderTaskStatus.Company_Code = cursor.getInt(0);
                    worderTaskStatus.Status_Code = cursor.getInt(1);
                    worderTaskStatus.Status_Description = cursor.getString(2);
                    woTaskStatusList.add(worderTaskStatus);
                }
            } else if (woType == 4) {
                if (cursor.getInt(1) == 1 || cursor.getInt(1) == 2 || cursor.getInt(1) == 4) {
                    CD_Wo_Task_Status worderTaskStatus = new CD_Wo_Task_Status();
                    worderTaskStatus.Company_Code = cursor.getInt(0);
                    worderTaskStatus.Status_Code = cursor.getInt(1);
                    worderTaskStatus.Status_Description = cursor.getString(2);
                    woTaskStatusList.add(worderTaskStatus);
                }
            } else if (woType == 9) {
                if (cursor.getInt(1) == 2 || cursor.getInt(1) == 8 || cursor.getInt(1) == 9) {
                    CD_Wo_Task_Status worderTaskStatus = new CD_Wo_Task_Status();
                    worderTaskStatus.Company_Code = cursor.getInt(0);
                    worderTaskStatus.Status_Code = cursor.getInt(1);
                    worderTaskStatus.Status_Description = cursor.getString(2);
                    woTaskStatusList.add(worderTaskStatus);
                }
            } else if (woType == 7) {
                if (cursor.getInt(1) == 2 || cursor.getInt(1) == 3
                        || cursor.getInt(1) == 7 || cursor.getInt(1) == 4
                        || cursor.getInt(1) == 8 || cursor.getInt(1) == 9) {
                    CD_Wo_Task_Status worderTaskStatus = new CD_Wo_Task_Status();
                    worderTaskStatus.Company_Code = cursor.getInt(0);
                    worderTaskStatus.Status_Code = cursor.getInt(1);
                    worderTaskStatus.Status_Description = cursor.getString(2);
                    woTaskStatusList.add(worderTaskStatus);
                }
            } else {
                CD_Wo_Task_Status worderTaskStatus = new CD_Wo_Task_Status();
                worderTaskStatus.Company_Code = cursor.getInt(0);
                worderTaskStatus.Status_Code = cursor.getInt(1);
                worderTaskStatus.Status_Description = cursor.getString(2);
                woTaskStatusList.add(worderTaskStatus);
            }

        }
        cursor.close();
        mSQLiteDB.close();

        return woTaskStatusList;
    }

    /**
     * Moves to the first row itself, so the cursor's position on entry does not matter. The
     * isAfterLast check skips the do-while loop on an empty cursor, which then yields an empty
     * list.
     */
    private ArrayList<CD_Wo_Task_Status> setWoTaskStatusCursor(Cursor cursor) {
        ArrayList<CD_Wo_Task_Status> woTaskStatusList = new ArrayList<>();
        cursor.moveToFirst();
        if (cursor.isAfterLast() == false) {
            do {
                CD_Wo_Task_Status woTascksList = new CD_Wo_Task_Status();
                woTascksList.Company_Code = cursor.getInt(0);
                woTascksList.Status_Code = cursor.getInt(1);
                woTascksList.Status_Description = CommonFunctions.setDisplayText(cursor.getString(2));
                woTaskStatusList.add(woTascksList);

            } while (cursor.moveToNext());
        }
        return woTaskStatusList;
    }

    /**
     * A null where clause deletes every row. The returned count only decides whether the log line
     * is written.
     */
    public void deleteTableData() {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        int delete = mSQLiteDB.delete("CD_Wo_Task_Status", null,
                null);
        if (delete > 0)
            Log.v("Table-CD_Wo_Task_Status", "Deleted Successfully");

        mSQLiteDB.close();
    }

    /**
     * All inserts share one transaction. It is committed only if the loop finishes, and
     * endTransaction in finally rolls it back if an exception escapes. Errors inside an element
     * are caught per element, so a bad element is skipped or partly filled while the rest still
     * commit.
     */
    public void addAll(JSONArray cdWoTaskStatusArray) {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        mSQLiteDB.beginTransaction();
        try {
            // One ContentValues is reused for every element and cleared for each, so a field that
            // fails to read is left out of that row.
            ContentValues values = new ContentValues();

            for (int i = 0; i < cdWoTaskStatusArray.length(); i++) {
                values.clear();
                try {
                    JSONObject cdWoTaskStatus = cdWoTaskStatusArray.getJSONObject(i);

                    try {
                        // The company code comes from settings rather than from the JSON, so every
                        // row in a batch gets the current company.
                        values.put("Company_Code", SettingPreferences.getCompanyCode(context));
                    } catch (Exception e) {
                    }
                    try {
                        // The code arrives as a string and is parsed, so "3" is stored as 3. A
                        // non-numeric value throws, is ignored, and the row is inserted without a
                        // Status_Code.
                        values.put("Status_Code", Integer.parseInt(cdWoTaskStatus.getString("WO_Status_Code")));
                    } catch (Exception e) {
                    }


                    try {
                        values.put("Status_Description", cdWoTaskStatus.getString("WO_Status_Description"));
                    } catch (Exception e) {
                    }
                    // The insert result is not checked, so a rejected row simply does not appear.
                    mSQLiteDB.insert("CD_Wo_Task_Status", null, values);

                } catch (Exception e) {
                }
            }
            Util.e("DbTable_CDWoTaskStatus Insert result=" + "DONE");
            mSQLiteDB.setTransactionSuccessful();
        } finally {
            Util.e("DbTable_CDWoTaskStatus Insert result=" + "end");
            mSQLiteDB.endTransaction();
            mSQLiteDB.close();
        }
    }

    /**
     * The loop overwrites on each match, so the last matching row's description wins, and null is
     * returned when nothing matches. The text is returned as stored, without setDisplayText. The
     * int is concatenated directly into the SQL.
     */
    public String getWoStatusDescription(int statusCode) {

        String description = null;
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        String sqlStatement = "select * from CD_Wo_Task_Status where Status_Code=" + statusCode;
        Cursor cursor = mSQLiteDB.rawQuery(sqlStatement, null);
        while (cursor.moveToNext()) {
            description = cursor.getString(2);
        }
        cursor.close();
        mSQLiteDB.close();
        return description;
    }

    /**
     * Reverse lookup by exact description match, using a bound argument. It returns column 1 as a
     * string, with the last match winning, or null when nothing matches. String.valueOf turns a
     * null name into the text "null", which is then searched for literally. Rows written by add
     * hold the setDisplayText form, so the argument must match that stored form.
     */
    public String getWoStatusCode(String work_request_name) {

        String status_cd=null;
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        String sqlStatement = "select * from CD_Wo_Task_Status where Status_Description=?";
        Cursor cursor = mSQLiteDB.rawQuery(sqlStatement, new String[]{String.valueOf(work_request_name)});
        while (cursor.moveToNext()) {
            status_cd = cursor.getString(1);
        }
        cursor.close();
        mSQLiteDB.close();
        return status_cd;
    }

}
