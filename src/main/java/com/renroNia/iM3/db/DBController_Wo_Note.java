/*
 * Stores and reads work-order notes in the wo_note SQLite table. Each public method opens the
 * database through the inherited helper, runs one insert, query, update or delete, and closes it
 * in a finally block, so the inherited mSQLiteDB field is reassigned on every call. Reads select
 * by WO_GUID when commonFuntionObj.isBlank reports it non-blank, otherwise by the integer IWO_No,
 * and turn rows into Wo_Note objects through setNoteCursor. Sync state lives in Is_sync: isDelete
 * sets it to "1", the two-argument updateNote sets it to "0", and getNoteListForSync returns rows
 * where it is 1. Notes are removed either by a hard row delete or by the IsDelete flag, which only
 * getMeterListDataFromGUID filters out.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Wo_Note;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DBController_Wo_Note extends DbMaster {

    /**
     * Column names in table order. add() writes by these names, but setNoteCursor() reads by
     * position, so both depend on this order.
     */
    String[] param = {"Company_Code", "IWO_No", "Note_Sr_No", "Note", "Note_Type", "Note_Create_Date_Time", "Created_by", "NOTE_GUID", "WO_GUID", "Is_sync", "iNote_Sr_No", "IsTaskNotes","IsDelete"};

    Context context;

    public DBController_Wo_Note(Context context) {
        this.context = context;
        mOpenHelper = new Im3OpenHelper(context);

    }

    /**
     * Returns true only when insert yields a row id; a null note returns false without opening the
     * database, and a caught SQLiteException leaves result at -1, so the call also returns false.
     */
    public synchronized boolean add(Wo_Note obj) {

        if (obj != null) {
            // Opened before the try so the finally block can close it whether or not the insert
            // throws.
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            boolean isResult = false;

            long result = -1;
            ContentValues cv = new ContentValues();

            cv.put(param[0], obj.Company_code);
            cv.put(param[1], obj.IWO_No);
            cv.put(param[2], obj.Note_Sr_No);
            cv.put(param[3], obj.Note);
            cv.put(param[4], obj.Note_Type);
            cv.put(param[5], obj.Note_Create_Date_Time);
            cv.put(param[6], obj.Created_by);
            cv.put(param[7], obj.Note_GUID);
            cv.put(param[8], obj.WO_GUID);
            cv.put(param[9], obj.IsSync);
            cv.put(param[10], obj.iNote_Sr_No);
            cv.put(param[11], obj.IsTaskNotes);
            cv.put(param[12],obj.IsDelete);

            try {
                Util.v("WO_Note CV : " + cv.toString());
                result = mSQLiteDB.insert("wo_note", null, cv);
            } catch (SQLiteException e) {
                Util.e("WO_Note Record Insert DB Error = " + e.toString());
                e.printStackTrace();
            } finally {
                mSQLiteDB.close();
            }

            if (result != -1) {
                isResult = true;
            }
            return isResult;
        } else {
            return false;
        }

    }

    /**
     * Binds iWoNo as a string argument and returns every matching note, soft-deleted ones
     * included; the result is an empty list, never null, when nothing matches or the query fails.
     */
    public List<Wo_Note> getMeterListData(String iWoNo) {
        List<Wo_Note> result = new ArrayList<>();
        Cursor cursor = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();

        try {
            String query = "select * from wo_note where IWO_No=?";
            cursor = mSQLiteDB.rawQuery(query, new String[]{iWoNo});

            // With zero rows the empty list created above is returned unchanged.
            if (cursor.getCount() > 0) {
                result = setNoteCursor(cursor);
            }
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
    /**
     * Returns only notes with IsDelete=0, matched by GUID when one is given and by work-order
     * number otherwise.
     */
    public List<Wo_Note> getMeterListDataFromGUID(String Wo_GUID,int iWoNo) {
        List<Wo_Note> result = new ArrayList<>();
        Cursor cursor = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();

        try {
            String query = "";
            String[] selectionArgs = null;
            if (!commonFuntionObj.isBlank(Wo_GUID)){
                query = "select * from wo_note where WO_GUID=? AND IsDelete=0 ";
                selectionArgs = new String[]{Wo_GUID};
            }else{
                // The integer is concatenated into the SQL, so selectionArgs stays null; for
                // example Wo_GUID "" and iWoNo 42 give "IWO_No=42 AND IsDelete=0" with no
                // placeholders.
                query = "select * from wo_note where IWO_No=" + iWoNo +" AND IsDelete=0 ";
            }
            cursor = mSQLiteDB.rawQuery(query, selectionArgs);

            if (cursor.getCount() > 0) {
                result = setNoteCursor(cursor);
            }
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



    /**
     * Same GUID-or-number choice as getMeterListDataFromGUID, but keeps rows with Is_sync=1 and
     * does not filter IsDelete, so notes flagged by isDelete are returned here too.
     */
    public List<Wo_Note> getNoteListForSync(String WoGUID,int iWoNo) {
        List<Wo_Note> result = new ArrayList<>();
        Cursor cursor = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();

        try {

            String query = "";
            String[] selectionArgs = null;
            if (commonFuntionObj.isBlank(WoGUID)) {
                query = "select * from wo_note where IWO_No=" + iWoNo+" AND Is_sync=1";
            }else{
                query = "select * from wo_note where WO_GUID=? AND Is_sync=1";
                selectionArgs = new String[]{WoGUID};
            }
            Log.v("query",""+query);
            cursor = mSQLiteDB.rawQuery(query, selectionArgs);

            if (cursor.getCount() > 0) {
                result = setNoteCursor(cursor);
            }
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

    /**
     * Reads columns by position after "select *", so it depends on the table's column order
     * matching param. The moveToFirst and isAfterLast check returns an empty list for an empty
     * cursor. The caller owns the cursor and closes it.
     */
    private List<Wo_Note> setNoteCursor(Cursor cursor) {
        List<Wo_Note> noteList = new ArrayList<>();
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {

                Wo_Note cs = new Wo_Note();

                cs.Company_code = cursor.getInt(0);
                cs.IWO_No = cursor.getInt(1);
                cs.Note_Sr_No = cursor.getInt(2);
                // Note text goes through setDisplayText on the way out, while add stores obj.Note
                // as given.
                cs.Note =commonFuntionObj.setDisplayText( cursor.getString(3));
                cs.Note_Type = cursor.getString(4);
                cs.Note_Create_Date_Time = cursor.getString(5);
                cs.Created_by = cursor.getString(6);
                cs.Note_GUID = cursor.getString(7);
                cs.WO_GUID = cursor.getString(8);
                // IsSync and iNote_Sr_No are read as strings, whereas IsDelete is read as an int.
                cs.IsSync = cursor.getString(9);
                cs.iNote_Sr_No = cursor.getString(10);
                cs.IsTaskNotes = cursor.getString(11);
                cs.IsDelete= cursor.getInt(12);

                noteList.add(cs);
            } while (cursor.moveToNext());
        }
        return noteList;
    }

    /**
     * Hard-deletes every note of the work order, whatever its IsDelete or Is_sync value.
     */
    public void deleteNote(int iWoNo) {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            String[] selectionArgs = {String.valueOf(iWoNo)};
            mSQLiteDB.delete("wo_note", "IWO_No=?", selectionArgs);
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }
    }
    /**
     * Changes only the Note text and Is_sync of rows that match both the GUID and iNote_Sr_No;
     * other fields of the passed note are ignored, and the updated row count is only logged.
     */
    public void updateNote(String WO_Guid,int iNoteSrNo,Wo_Note note) {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {


            // The int is turned into a string because whereArgs must be strings.
            String[] whereArgs = new String[]{WO_Guid, ""+iNoteSrNo};
            ContentValues cv = new ContentValues();

            cv.put("Note", note.Note);
            cv.put("Is_sync", note.IsSync);

            int updateValue = mSQLiteDB.update("wo_note", cv, "WO_GUID=? AND iNote_Sr_No=?", whereArgs);
            Log.v("updateValue", ""+updateValue);
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }
    }
    /**
     * Matches on Note_Sr_No, not on the iNote_Sr_No column used by the other single-note methods.
     */
    public void deleteNoteInWO(int iWoNo,int iNoteSrNo) {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            String[] selectionArgs = {String.valueOf(iWoNo), iNoteSrNo+""};
            mSQLiteDB.delete("wo_note", "IWO_No=? AND Note_Sr_No=?", selectionArgs);
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }
    }
    public void deleteNoteByINoteSrNumber(String iNoteNumber) {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            String[] selectionArgs = {String.valueOf(iNoteNumber)};
            mSQLiteDB.delete("wo_note", "iNote_Sr_No=?", selectionArgs);
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }
    }
    public void deleteNoteByGUID(String WO_GUID) {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            String[] selectionArgs = {String.valueOf(WO_GUID)};
            mSQLiteDB.delete("wo_note", "WO_GUID=?", selectionArgs);
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }
    }
    /**
     * Sets the soft-delete flag and marks the row as needing sync with Is_sync "1", so
     * getNoteListForSync picks it up; the number of updated rows is written to the log.
     */
    public void isDelete(String iNoteSrNo, int isDelete) {

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("IsDelete", isDelete);
        cv.put("Is_sync", "1");

        String[] id = {iNoteSrNo};

        try {
            Util.e("Note isDelete Updated" + mSQLiteDB.update("wo_note", cv, "iNote_Sr_No=?", id));

        } catch (SQLiteException e) {
            Util.e("Note isDelete Record DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }

    }
    /**
     * Clears Is_sync to "0" on every note of the work order and rewrites both link columns. In the
     * GUID branch this also stamps the number onto those rows: with iWONo 17 and a non-blank GUID,
     * every row with that GUID gets IWO_No 17 and Is_sync "0".
     */
    public void updateNote(String WO_GUID,int iWONo) {
        try {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            int updateValue=0;
            if (commonFuntionObj.isBlank(WO_GUID)) {

                String[] whereArgs = new String[]{"" + iWONo};
                ContentValues cv = new ContentValues();
                cv.put("IWO_No", iWONo);
                cv.put("Is_sync", "0");
                cv.put("WO_GUID", WO_GUID);
                 updateValue = mSQLiteDB.update("wo_note", cv, "IWO_No=?", whereArgs);
            }else {
                String[] whereArgs = new String[]{WO_GUID};
                ContentValues cv = new ContentValues();
                cv.put("IWO_No", iWONo);
                cv.put("Is_sync", "0");
                cv.put("WO_GUID", WO_GUID);
                 updateValue = mSQLiteDB.update("wo_note", cv, "WO_GUID=?", whereArgs);
            }
            // A zero count means no row matched; nothing else reacts to it.
            if (updateValue>0){
                Log.v("IWoNo","Updated");}
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }
    }


}
