/*
 * Stores per-screen permission flags in the ScreenAccess table and reads them back for one screen.
 * addAll loads a JSON array whose objects carry the flags under the short keys A, E, D, V and I,
 * and deleteTableData empties the table. getScreenDetail returns a Cd_ScreenID for a screen ID and
 * fills any gaps with defaults. Every method opens mSQLiteDB through mOpenHelper and closes it
 * before returning.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Screen_Permission extends DbMaster {
    String param[] = new String[]{"Sr_no", "Screen_Add", "Screen_View", "Screen_Delete", "Screen_View", "Screen_Edit", "Screen_ScreenID"};
    Context context;

    public DBController_Screen_Permission(Context c) {
        context = c;
        mOpenHelper = new Im3OpenHelper(c);
    }

    /**
     * Columns 0 to 5 are read by position, so the mapping to id, add, edit, delete, view and
     * screenId depends on the table's column order. If several rows share the screen ID, the loop
     * keeps overwriting screenObj and the last row read wins.
     */
    public Cd_ScreenID getScreenDetail(String screenId) {
        Cd_ScreenID screenObj = new Cd_ScreenID();
        Log.v("In", "getOfflineWODetails - "+screenId);
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // execute query
            cursor = mSQLiteDB.query("ScreenAccess", null, "Screen_ScreenID=?", new String[]{screenId}, null, null, null);
            while (cursor.moveToNext()) {
                screenObj.id = cursor.getString(0);
                screenObj.add = cursor.getString(1);
                screenObj.edit = cursor.getString(2);
                screenObj.delete = cursor.getString(3);
                screenObj.view = cursor.getString(4);
                screenObj.screenId = cursor.getString(5);

            }
        } catch (SQLiteException se) {
            Util.e("Card Record Delete DB Error = " + se.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDB.close();
        }

        // Any flag not found defaults to "1" and the ids to "0". This includes every flag when no
        // row matches or the query fails, so an unknown screen ID yields add, edit, delete and
        // view all "1", with id and screenId "0".
        if (screenObj.view == null) {
            screenObj.view = "1";
        }

        if (screenObj.add == null) {
            screenObj.add = "1";
        }

        if (screenObj.edit == null) {
            screenObj.edit = "1";
        }

        if (screenObj.delete == null) {
            screenObj.delete = "1";
        }

        if (screenObj.id == null) {
            screenObj.id = "0";
        }

        if (screenObj.screenId == null) {
            screenObj.screenId = "0";
        }

        return screenObj;

    }

    /**
     * Removes the rows for all screens. Any exception, including one from opening the database, is
     * caught and ignored, so callers get no signal of failure.
     */
    public void deleteTableData() {
        try {
            mSQLiteDB = mOpenHelper.getReadableDatabase();

            int cnt = mSQLiteDB.delete("ScreenAccess", null, null);
            if (cnt > 0) {
                Log.v("Table- ", "Deleted Successfully");
            }
            mSQLiteDB.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * All objects are inserted under one transaction, which is committed only after the loop
     * finishes.
     */
    public void addAll(JSONArray jTemp) {

        JSONObject jReq = null;
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        mSQLiteDB.beginTransaction();
        try {
            String strAddScr = null, strEditScr = null, strDeleteScr = null, strViewScr = null, strScrId = null;
            // The ContentValues is reused without clear. Each object that reaches insert has just
            // set all five columns, so no value carries over from the previous object.
            ContentValues cv = new ContentValues();
            for (int i = 0; i < jTemp.length(); i++) {
                try {
                    // getJSONObject and the five getString calls throw on a missing entry or key
                    // before any value is put. Such an object is skipped whole by the outer catch,
                    // and nothing is inserted for it.
                    jReq = jTemp.getJSONObject(i);
                   /*
                    ****************Insert Data in ScreenAccess Table Start*******************
                    */
                    strAddScr = jReq.getString("A");
                    strEditScr = jReq.getString("E");
                    strDeleteScr = jReq.getString("D");
                    strViewScr = jReq.getString("V");
                    strScrId = jReq.getString("I");

                    try {
                        cv.put("Screen_Add", strAddScr);
                    } catch (Exception e) {
                    }

                    try {
                        cv.put("Screen_Edit", strEditScr);
                    } catch (Exception e) {
                    }

                    try {
                        cv.put("Screen_Delete", strDeleteScr);
                    } catch (Exception e) {
                    }

                    try {
                        cv.put("Screen_View", strViewScr);
                    } catch (Exception e) {
                    }

                    try {
                        cv.put("Screen_ScreenID", strScrId);
                    } catch (Exception e) {
                    }

                    // insert returns -1 instead of throwing on a constraint clash, so such a row
                    // is dropped without notice and the loop continues.
                    mSQLiteDB.insert("ScreenAccess", null, cv);
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            Util.e("DbTable_Screen_ID Insert result" + "=" + "DONE");
            mSQLiteDB.setTransactionSuccessful();
        } finally {
            Util.e("DbTable_Screen_ID Insert result" + "=" + "end");
            mSQLiteDB.endTransaction();
            mSQLiteDB.close();
        }
    }
}
