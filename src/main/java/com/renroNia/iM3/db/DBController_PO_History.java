/*
 * Stores purchase-order history rows in the Wo_Cd_PO_Table SQLite table, and reads and deletes
 * them, using the helper and database fields inherited from DbMaster. Each public method opens the
 * database through mOpenHelper into the shared mSQLiteDB field and closes it in a finally block,
 * so no connection stays open between calls. Reads map the first seven columns by position into
 * POHistoryObject, and pass the vendor name through commonFuntionObj.setDisplayText.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.POHistoryObject;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DBController_PO_History extends DbMaster {
    Context context;

    public DBController_PO_History(Context con) {
        context = con;
        mOpenHelper = new Im3OpenHelper(context);
    }

    /**
     * Inserts one history row and returns false for a null object or a failed insert.
     * SQLiteDatabase.insert reports failure as -1, and a caught SQLiteException leaves result at
     * its starting value of -1.
     */
    public synchronized boolean add(POHistoryObject po_history_obj) {
        if (po_history_obj == null) return false;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IPONo", po_history_obj.IPONo);
        values.put("PONo", po_history_obj.PONo);
        values.put("IVENDERID", po_history_obj.IVENDERID);
        values.put("VENDER_CODE", po_history_obj.VENDER_CODE);
        values.put("VENDER_NAME", po_history_obj.VENDER_NAME);
        values.put("DATE", po_history_obj.DATE);
        values.put("NOTES", po_history_obj.Notes);
        long result = -1;
        try {
            Util.v("POHistory CV : " + values.toString());
            result = mSQLiteDB.insert("Wo_Cd_PO_Table", null, values);
        } catch (SQLiteException e) {
            Util.e("POHistory Record Insert DB Error = " + e.toString());
            e.printStackTrace();
        } finally {
            mSQLiteDB.close();
        }
        return result != -1;

    }


    /**
     * Returns every row of the table, or null instead of an empty list when the table has no rows
     * or the query throws, so callers must check for null.
     */
    public List<POHistoryObject> getPOHistoryData() {
        List<POHistoryObject> POHistoryListLoc = new ArrayList<POHistoryObject>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String selectQuery = "select * from Wo_Cd_PO_Table";
        Cursor cursor = null;
        try {
            cursor = mSQLiteDB.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) { // check for empty before accessing
                // cursor data
                POHistoryListLoc = setPOHistoryListCursor(cursor);
            } else {
                POHistoryListLoc = null;
            }

        } catch (SQLiteException e) {
            POHistoryListLoc = null;
            Util.e("Attachment Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }
        return POHistoryListLoc;
    }

    /**
     * The positional reads assume the columns are ordered IPONo, PONo, IVENDERID, VENDER_CODE,
     * VENDER_NAME, DATE, NOTES, because the query is select *. Reordering the schema would shift
     * every field.
     */
    private List<POHistoryObject> setPOHistoryListCursor(Cursor cursor) {

        List<POHistoryObject> POHistoryListLoc = new ArrayList<POHistoryObject>();
        cursor.moveToFirst();
        // On an empty cursor, moveToFirst leaves the cursor after the last row, so this guard
        // skips the loop and an empty list is returned.
        if (!cursor.isAfterLast()) {
            do {
                POHistoryObject ph_obj = new POHistoryObject();
                ph_obj.IPONo = cursor.getString(0);
                ph_obj.PONo = cursor.getString(1);
                ph_obj.IVENDERID = cursor.getString(2);
                ph_obj.VENDER_CODE = cursor.getString(3);
                ph_obj.VENDER_NAME = commonFuntionObj.setDisplayText(cursor.getString(4));
                ph_obj.DATE = cursor.getString(5);
                ph_obj.Notes = cursor.getString(6);

                POHistoryListLoc.add(ph_obj);
            } while (cursor.moveToNext());
        }
        return POHistoryListLoc;

    }

    // Deletes the rows with the given PO number.
    public void removePoFromHistory(String poNo){
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            // Binding poNo as an argument matches any text without quoting it. Every row with that
            // number is removed, and nothing changes when no row matches.
            mSQLiteDB.delete("Wo_Cd_PO_Table", "PONo=?", new String[]{poNo});
            Log.e("Card Record ", "deleted successfully");
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }
    }

}
