/*
 * Stores and reads attachment rows in the Attachments table. Rows are keyed by work order number,
 * task number, document id, image path or work-order GUID. Each method opens a writable database
 * from the helper into the shared mSQLiteDB field, runs one insert, query, delete or update, and
 * closes it in a finally block, so no connection stays open between calls. Query methods pass
 * their cursor to setWoAttachmentListCursor, which maps columns by position into Attachment
 * objects. Several lookups and updates filter by GUID when a tag id is given and fall back to the
 * work order number when it is blank.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.renroNia.iM3.objects.Attachment;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Columns are read back by index, not by name, so the positions in setWoAttachmentListCursor must
 * stay in step with the Attachments table's column order.
 */
public class DBController_Attachment extends DbMaster {

    Context context;
    // Controller Constructor
    public DBController_Attachment(Context context) {
        this.context = context;
        // Every method below asks this helper for its database handle, so it must be set before
        // any of them runs.
        mOpenHelper = new Im3OpenHelper(context);
    }


    /**
     * Inserts one Attachment as a new row and returns true only when SQLite gives back a row id;
     * null input returns false before the database is opened.
     */
    public synchronized boolean add(Attachment wOAttachments) {

        if (wOAttachments == null) {
            return false;
        }
        // open the database connection
        mSQLiteDB = mOpenHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("Company_Code", wOAttachments.Company_Code);
        cv.put("IWO_No", wOAttachments.IWO_No);
        cv.put("ITask_No", wOAttachments.ITask_No);
        cv.put("Document_ID", wOAttachments.Document_ID);
        cv.put("File_Name", wOAttachments.File_Name);
        cv.put("File_Ext", wOAttachments.File_Ext);
        cv.put("File_Name", wOAttachments.File_Name);
        cv.put("File_Ext", wOAttachments.File_Ext);
        cv.put("ActionType", wOAttachments.ActionType);
        cv.put("Attachment_Description",
                wOAttachments.Attachment_Description);
        cv.put("WO_GUID", wOAttachments.WO_GUID);
        cv.put("Is_sync", wOAttachments.Is_Sync);
        cv.put("Image_Path", wOAttachments.Image_Path);
        cv.put("iDocument_ID", wOAttachments.iDocument_ID);
        cv.put("ITask_Sr_No", wOAttachments.ITask_Sr_No);
        cv.put("iSOP_Sr_No", wOAttachments.iSOP_Sr_No);
        cv.put("Type_Code", wOAttachments.Type_Code);
        cv.put("IsDelete", wOAttachments.IsDelete);
        cv.put("Location", wOAttachments.location);
        // SQLiteDatabase.insert returns -1 on failure, so -1 also serves as the "not inserted"
        // marker that the return statement tests.
        long rowID = -1;
        // insert the new row, returning the row id of the new row
        try {
            Util.v("Attachment CV : " + cv.toString());
            rowID = mSQLiteDB.insert("Attachments", null, cv);
            Util.e("DbTable_Attachments Insert Value=" + rowID);
        } catch (SQLiteException e) {
            Util.e("Attachment Record Insert DB Error = " + e.toString());
            e.printStackTrace();
            rowID = -1;
            mSQLiteDB.close();
        } finally {
            mSQLiteDB.close();

        }
        return (rowID != -1);
    }


    // Returns null when no attachment matches or the query fails
    public List<Attachment> getWOAttachmentListData(String iWONo, String itaskNo) {

        Cursor dbCursor = null;
        List<Attachment> WOAttachmentsList = null;

        mSQLiteDB = mOpenHelper.getWritableDatabase();

        try {

            String sql;
            String[] selectionArgs;
            // Both values must be non-empty to narrow the query to one task; otherwise only the
            // work order is filtered, and a null iWONo is bound as the text "null" by
            // String.valueOf.
            if (!TextUtils.isEmpty(iWONo) && !TextUtils.isEmpty(itaskNo)) {
                sql = "select * from attachments where attachments.iWO_No =?" +
                        " AND attachments.itask_No=?";
                selectionArgs = new String[]{iWONo, itaskNo};
                System.out.println("getTaskAttachmentOnline" + sql);
            } else {

                sql = "select * from attachments where attachments.iWO_No =?";
                selectionArgs = new String[]{String.valueOf(iWONo)};
                System.out.println("getAttachmentOnline" + sql);
            }
            dbCursor = mSQLiteDB.rawQuery(sql, selectionArgs);

            // Only a non-empty cursor is mapped, so callers must check the result for null before
            // using it.
            if (dbCursor.getCount() > 0) {
                WOAttachmentsList = setWoAttachmentListCursor(dbCursor);
            }
        } catch (SQLiteException e) {
            Util.e("Attachment Record Retrive (Id) DB Error = " + e.toString());
            mSQLiteDB.close();
        } finally {
            if (dbCursor != null) {
                dbCursor.close();
            }
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }
        return WOAttachmentsList;

    }

    /**
     * Returns the rows of one work order whose Is_sync is 1, matched by WO_GUID when
     * otagIdOrQrCode is not blank and by IWO_No otherwise; no match or a query error gives an
     * empty list, not null.
     */
    public List<Attachment> getAttachmentListForSync(String otagIdOrQrCode, int iwoNo) {

        Cursor dbCursor = null;
        List<Attachment> wOAttachmentList = new ArrayList<Attachment>();


        mSQLiteDB = mOpenHelper.getWritableDatabase();

        try {
            String sql;
            String[] selectionArgs = null;
            // In the blank-tag branch iwoNo is concatenated into the SQL and selectionArgs stays
            // null, which rawQuery accepts because that statement has no placeholders.
            if (commonFuntionObj.isBlank(otagIdOrQrCode))
                sql = "select * from Attachments where IWO_No=" + iwoNo + " AND Is_sync = 1";
            else {
                sql = "select * from Attachments where WO_GUID=? AND Is_sync = 1";
                selectionArgs = new String[]{otagIdOrQrCode};
            }

            dbCursor = mSQLiteDB.rawQuery(sql, selectionArgs);

            if (dbCursor.getCount() > 0) {
                wOAttachmentList = setWoAttachmentListCursor(dbCursor);
            }
        } catch (SQLiteException e) {
            Util.e("CD_CM_METER List Record Retrive (Id) DB Error = " + e.toString());
            mSQLiteDB.close();
        } finally {

            if (dbCursor != null) {
                dbCursor.close();
            }
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }
        return wOAttachmentList;

    }

    /**
     * Uses the same GUID-or-number choice as getAttachmentListForSync but keeps rows whose
     * IsDelete is 0, so rows given a nonzero IsDelete through isDelete drop out of this list.
     */
    public List<Attachment> getWOAttachmentListDataByGUID(String otagIdOrQrCode, int iwoNo) {

        Cursor dbCursor = null;
        List<Attachment> wOAttachmentList = new ArrayList<Attachment>();


        mSQLiteDB = mOpenHelper.getWritableDatabase();

        try {
            String sql;
            String[] selectionArgs = null;
            if (commonFuntionObj.isBlank(otagIdOrQrCode))
                sql = "select * from Attachments where IWO_No=" + iwoNo + " AND IsDelete=0";
            else {
                sql = "select * from Attachments where WO_GUID=? AND IsDelete=0";
                selectionArgs = new String[]{otagIdOrQrCode};
            }

            Log.v("query", "" + sql);
            dbCursor = mSQLiteDB.rawQuery(sql, selectionArgs);

            if (dbCursor.getCount() > 0) {
                wOAttachmentList = setWoAttachmentListCursor(dbCursor);
            }
        } catch (SQLiteException e) {
            Util.e("CD_CM_METER List Record Retrive (Id) DB Error = " + e.toString());
            mSQLiteDB.close();
        } finally {

            if (dbCursor != null) {
                dbCursor.close();
            }
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }
        return wOAttachmentList;

    }

    /**
     * Lists the rows of one work order that have the given ActionType; both values are bound as
     * strings, and the result is an empty list when nothing matches or the query throws.
     */
    public List<Attachment> getWOAttachments(String iWONo,String actionType) {

        Cursor dbCursor = null;
        List<Attachment> WOAttachmentListData = new ArrayList<Attachment>();

        mSQLiteDB = mOpenHelper.getWritableDatabase();

        try {

            String sql = "select * from attachments where attachments.iWO_No =?"
                    + " AND attachments.ActionType=?";
            dbCursor = mSQLiteDB.rawQuery(sql,
                    new String[]{String.valueOf(iWONo), String.valueOf(actionType)});

            if (dbCursor.getCount() > 0) {
                WOAttachmentListData = setWoAttachmentListCursor(dbCursor);
            }
        } catch (SQLiteException e) {
            Util.e("Attachment Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (dbCursor != null) {
                dbCursor.close();
            }
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }
        return WOAttachmentListData;

    }

    /**
     * Builds one Attachment per row, starting from the first row; an empty cursor gives an empty
     * list. The cursor is not closed here, so closing it remains the caller's job.
     */
    private List<Attachment> setWoAttachmentListCursor(Cursor dbCursor) {
        List<Attachment> wOAttachmentList = new ArrayList<Attachment>();
        dbCursor.moveToFirst();
        if (!dbCursor.isAfterLast()) {
            do {

                Attachment wOAttachments;
                wOAttachments = new Attachment();
                wOAttachments.Company_Code = dbCursor.getInt(0);
                wOAttachments.IWO_No = dbCursor.getInt(1);
                wOAttachments.ITask_No = dbCursor.getInt(2);
                wOAttachments.Document_ID = dbCursor.getInt(3);
                // File_Name and Attachment_Description pass through
                // CommonFunctions.setDisplayText, while the other text columns are copied as
                // stored.
                wOAttachments.File_Name = CommonFunctions.setDisplayText(dbCursor.getString(4));
                wOAttachments.File_Ext = dbCursor.getString(5);
                wOAttachments.ActionType = dbCursor.getString(6);
                wOAttachments.Attachment_Description = CommonFunctions.setDisplayText(dbCursor.getString(7));
                wOAttachments.WO_GUID = dbCursor.getString(8);
                wOAttachments.Is_Sync = dbCursor.getString(9);
                // column 10 is not read
                wOAttachments.Image_Path = dbCursor.getString(11);
                wOAttachments.iDocument_ID = dbCursor.getString(12);
                wOAttachments.ITask_Sr_No = dbCursor.getString(13);
                wOAttachments.iSOP_Sr_No = dbCursor.getString(14);
                wOAttachments.Type_Code = dbCursor.getString(15);
                wOAttachments.IsDelete = dbCursor.getInt(16);
                wOAttachments.location = dbCursor.getString(17);
                wOAttachmentList.add(wOAttachments);
            } while (dbCursor.moveToNext());
        }
        return wOAttachmentList;
    }

    // Delete all attachments of a work order
    public void deleteWOAttachment(int workorderNo) {
        String[] selectionArgs;
        int result;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            selectionArgs = new String[]{String.valueOf(workorderNo)};

            // delete returns the number of rows removed, which is logged below; 0 means the work
            // order had no attachment rows.
            result = mSQLiteDB.delete(
                    "Attachments",
                    "IWO_No=?",
                    selectionArgs
            );
            Log.v("deleteWOAttachment DB ",""+result);
        } catch (SQLiteException e) {
            Util.e("deleteWOAttachment DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();

        }
    }

    // Delete all attachments of a work order by its GUID
    public void deleteWOAttachmentByGuid(String otagId) {
        String[] selectionArgs;
        int result;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            selectionArgs = new String[]{otagId};

            result = mSQLiteDB.delete(
                    "Attachments",
                    "WO_GUID=?",
                    selectionArgs
            );
            Log.v("deleteWOAttachment DB ",""+result);
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();

        }
    }

    /**
     * Removes the rows that match both the GUID and the image path; String.valueOf turns a null
     * argument into the text "null".
     */
    public void deleteWOAttachment(String woottagId,String imagePath){
        String[] selectionArgs;
        mSQLiteDB = mOpenHelper.getWritableDatabase();

        try {
            selectionArgs = new String[]{String.valueOf(woottagId),String.valueOf(imagePath)};

            mSQLiteDB.delete(
                    "Attachments",
                    "WO_GUID=? AND Image_Path=?",
                    selectionArgs
            );
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();

        }

    }

    // Delete all attachment in work order and task wise
    public void deleteWOTaskattachment(int ungenWorkorderNo,int iTaskNo) {
        String[] selectionArgs;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            selectionArgs = new String[]{String.valueOf(ungenWorkorderNo),String.valueOf(iTaskNo)};

            mSQLiteDB.delete(
                    "Attachments",
                    "IWO_No=? AND ITask_No=?",
                    selectionArgs
            );
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();

        }
        Log.v("deleteWOTaskattachment","Done");
    }

    /**
     * Deletes the rows of one work order that carry the given Document_ID, the same pair of
     * columns that updateAttachmentPath uses to find its rows.
     */
    public void deleteattachmentInWo(int ungenWorkorderNo,int idocumentId) {
        String[] selectionArgs;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            selectionArgs = new String[]{String.valueOf(ungenWorkorderNo),String.valueOf(idocumentId)};

            mSQLiteDB.delete(
                    "Attachments",
                    "IWO_No=? AND Document_ID=?",
                    selectionArgs
            );
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();

        }
        Log.v("deleteWOTaskattachment","Done");
    }

    /**
     * Adds File_Name to the work order and task filter, so the task's other files remain.
     */
    public void deleteWOTaskInstructionattachment(int ungenWorkorderNo,int iTaskNo,String fileName) {
        String[] selectionArgs;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            selectionArgs = new String[]{String.valueOf(ungenWorkorderNo),String.valueOf(iTaskNo),fileName};

            mSQLiteDB.delete(
                    "Attachments",
                    "IWO_No=? AND ITask_No=? AND File_Name=?",
                    selectionArgs
            );
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();

        }
    }

    /**
     * Marks rows instead of removing them: it sets IsDelete to the given value and Is_sync to 1.
     * With a nonzero value the row is hidden from getWOAttachmentListDataByGUID but is still
     * returned by getAttachmentListForSync.
     */
    public void isDelete(String o_tag_id,int ungen_woNo,String image_path,int isDelete){
        String[] selectionArgs;
        long rowID;
        // open the database connection
        mSQLiteDB = mOpenHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("IsDelete", isDelete);
        cv.put("Is_sync","1");
        try {
            // A blank tag falls back to matching by work order number; in both branches the image
            // path must match as well.
            if (commonFuntionObj.isBlank(o_tag_id)) {

                selectionArgs = new String[]{""+ungen_woNo,image_path};
                rowID = mSQLiteDB.update(
                        "Attachments",
                        cv,
                        "IWO_No=? AND Image_Path=?",
                        selectionArgs
                );

            } else {

                selectionArgs = new String[]{ o_tag_id,image_path};

                rowID = mSQLiteDB.update(
                        "Attachments",
                        cv,
                        "WO_GUID=? AND Image_Path=?",
                        selectionArgs
                );
            }

            // Here rowID holds the count of rows that update changed, not a row id.
            Util.e("Attachment isDelete Updated" + rowID);
        } catch (SQLiteException e) {
            Util.e("Attachment isDelete Record DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }
    }

    /**
     * Sets a new image path on the rows with this work order number and document id; the log line
     * is written only when at least one row changed.
     */
    public void updateAttachmentPath(int workorderNo,int documentId,String imagePath) {
        String[] selectionArgs;
        int result;
        try {
            selectionArgs = new String[]{String.valueOf(workorderNo),String.valueOf(documentId)};
            ContentValues cv = new ContentValues();
            cv.put("Image_Path", imagePath);

            mSQLiteDB = mOpenHelper.getWritableDatabase();
            result = mSQLiteDB.update(
                    "Attachments",
                    cv,
                    "IWO_No=? AND Document_ID=?",
                    selectionArgs
            );

            if (result > 0)
                Log.v("Image Path","Updated");
        } catch (SQLiteException e) {
            Util.e("DbTable_Attachments Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();

        }
    }


    /**
     * Sets Is_sync to 0 and writes both the number and the GUID onto the matching rows. Rows are
     * matched by work order number when otax_id is blank and by GUID otherwise. In the blank
     * branch WO_GUID receives that blank value itself. In the GUID branch every row sharing the
     * GUID is stamped with ungen_workorder_no.
     */
    public void updateWOAttachment(String otax_id, int ungen_workorder_no) {
        String[] selectionArgs;
        int result;

        try {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            if (commonFuntionObj.isBlank(otax_id)) {

                selectionArgs = new String[]{"" + ungen_workorder_no};
                ContentValues cv = new ContentValues();
                cv.put("IWO_No", ungen_workorder_no);
                cv.put("Is_sync", "0");
                cv.put("WO_GUID", otax_id);

                result = mSQLiteDB.update(
                        "Attachments",
                        cv,
                        "IWO_No=?",
                        selectionArgs
                );
            } else {

                selectionArgs = new String[]{otax_id};
                ContentValues cv = new ContentValues();
                cv.put("IWO_No", ungen_workorder_no);
                cv.put("Is_sync", "0");
                cv.put("WO_GUID", otax_id);

                result = mSQLiteDB.update(
                        "Attachments",
                        cv,
                        "WO_GUID=?",
                        selectionArgs
                );
            }

            if(result>0)
                Log.v("IWoNo","Updated");
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }
    }

}
