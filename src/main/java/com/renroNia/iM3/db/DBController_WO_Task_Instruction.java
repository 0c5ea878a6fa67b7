/*
 * Stores and reads work-order task instruction rows in the local SQLite table WO_Task_Instruction.
 * Each public method opens a writable database through the helper, runs one replace, query, update
 * or delete, and closes the database in its finally block, so no connection stays open between
 * calls. The open handle sits in the inherited mSQLiteDB field, which every method overwrites. All
 * reads turn their cursor into objects through setWoTaskInstructionListCursor, which reads columns
 * by position. Several read filters come from IWO, task and SOP numbers held in preferencesObj for
 * the given context.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DBController_WO_Task_Instruction extends DbMaster {
    /**
     * Kept for building the open helper and for the preference lookups that supply the IWO, task
     * and SOP numbers used as query filters.
     */
    Context context;
    /**
     * Column names in table order: add writes values under these names, and
     * setWoTaskInstructionListCursor reads the same 30 columns back by index 0 to 29, so adding,
     * removing or reordering a name must be matched on both sides.
     */
    String[] param = new String[]{"Company_Code", "IWO_No", "ITask_No", "SOP_Sr_No",
            "SOP_Code", "SOP_Description", "Status_Code", "Start_Date", "End_Date", "Act_Start_Date",
            "Act_End_Date", "Is_Attachment", "Is_Results_Required", "Is_Rework_Required",
            "Is_Pass_Fail_Required", "Is_Initial_Required", "Is_InspectedBy_Required",
            "Pass_Fail_Value", "Results_Value", "Inspected_By_Value", "Rework_Action_Value",
            "Initials_Value", "File_Name", "File_Ext", "INV_Action_Code", "Time_Hr"
            , "Time_Min", "local_update ", "GUID", "Is_sync"};

    /**
     * Constructor for Database
     */
    public DBController_WO_Task_Instruction(Context context) {
        // Each controller builds its own helper from this context; the database itself is opened
        // per call, not here.
        this.context = context;
        mOpenHelper = new Im3OpenHelper(this.context);
    }

    /**
     * Only add and updateLocal are synchronized, and only on this instance; the other methods
     * still share mSQLiteDB without locking.
     */
    public synchronized boolean add(WO_Task_Instruction WOTaskInstruction) {
        // A null object is refused before any database is opened, so the caller just gets false.
        if (WOTaskInstruction == null)
            return false;

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        long isAdd = -1;
        ContentValues CV = new ContentValues();

        CV.put(param[0], WOTaskInstruction.Company_Code);
        CV.put(param[1], WOTaskInstruction.IWO_No);
        CV.put(param[2], WOTaskInstruction.ITask_No);
        CV.put(param[3], WOTaskInstruction.SOP_Sr_No);
        CV.put(param[4], WOTaskInstruction.SOP_Code);
        CV.put(param[5], WOTaskInstruction.SOP_Description);
        // The object's Status field is stored under the Status_Code column, which the list queries
        // join against cd_Wo_Task_Status.
        CV.put(param[6], WOTaskInstruction.Status);
        CV.put(param[7], WOTaskInstruction.Start_Date);
        CV.put(param[8], WOTaskInstruction.End_Date);
        CV.put(param[9], WOTaskInstruction.Act_Start_Date);
        CV.put(param[10], WOTaskInstruction.Act_End_Date);
        CV.put(param[11], WOTaskInstruction.Is_Attachment);
        CV.put(param[12], WOTaskInstruction.Is_Results_Required);
        CV.put(param[13], WOTaskInstruction.Is_Rework_Required);
        CV.put(param[14], WOTaskInstruction.Is_Pass_Fail_Required);
        CV.put(param[15], WOTaskInstruction.Is_Initial_Required);
        CV.put(param[16], WOTaskInstruction.Is_InspectedBy_Required);
        CV.put(param[17], WOTaskInstruction.Pass_Fail_Value);
        CV.put(param[18], WOTaskInstruction.Results_Value);
        CV.put(param[19], WOTaskInstruction.Inspected_By_Value);
        CV.put(param[20], WOTaskInstruction.Rework_Action_Value);
        CV.put(param[21], WOTaskInstruction.Initials_Value);
        CV.put(param[22], WOTaskInstruction.File_Name);
        CV.put(param[23], WOTaskInstruction.File_Ext);
        CV.put(param[24], WOTaskInstruction.INV_Action_Code);
        CV.put(param[25], WOTaskInstruction.Time_Hr);
        CV.put(param[26], WOTaskInstruction.Time_Min);
        CV.put(param[27], WOTaskInstruction.Local_Update);
        CV.put(param[28], WOTaskInstruction.GUID);
        CV.put(param[29], WOTaskInstruction.IS_SYNC);

        try {
            Util.v("WO_Task_Instruction CV : " + CV.toString());
            // SQLite REPLACE deletes any row that clashes on a unique or primary key and inserts
            // this one, so re-adding an existing instruction overwrites it instead of failing;
            // replace returns -1 on failure, which the result check relies on.
            isAdd = mSQLiteDB.replace("WO_Task_Instruction", null, CV);
        } catch (SQLiteException e) {
            Util.e("WO_Task_Instruction Record Insert DB Error = " + e.toString());
            e.printStackTrace();
        } finally {
            // The database is closed even when the replace throws, so each add opens a fresh
            // handle.
            mSQLiteDB.close();
        }

        // True only when replace produced a row id; an exception leaves isAdd at -1 and yields
        // false.
        return (isAdd != -1);
    }


    /**
     * Returns an empty list, never null, both when no rows match and when the query fails.
     */
    public List<WO_Task_Instruction> getWOTaskInstructionListData(String where) {
        List<WO_Task_Instruction> WOTaskInstructionList = new ArrayList<>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor c = null;
        try {
            String query = "";
            // With no caller condition, rows are limited to the IWO and task numbers stored in
            // preferences; with a condition, the caller's text replaces the IWO filter but the
            // stored task number is still required.
            if (TextUtils.isEmpty(where)) {
                query = "select * from wo_Task_Instruction As wti Left join cd_Wo_Task_Status As wts On wti.Company_Code = wts.Company_Code And wti.Status_Code=wts.Status_Code where iwo_no = " + preferencesObj.getIwoNo(context) + " and itask_no = " + preferencesObj.getItaskNo(context) + " order by wti.start_date asc";
            } else {
                // The caller's where text is placed directly into the SQL, so it must be valid
                // SQLite and use column names that are unambiguous across the join.
                query = "select * from wo_Task_Instruction As wti Left join cd_Wo_Task_Status As wts On wti.Company_Code = wts.Company_Code And wti.Status_Code=wts.Status_Code where " + where + " And itask_no = " + preferencesObj.getItaskNo(context) + " order by wti.start_date asc";
            }

            c = mSQLiteDB.rawQuery(query, null);
            // The mapper runs only when there are rows, otherwise the empty list from the start is
            // kept.
            if (c.getCount() > 0) {
                WOTaskInstructionList = setWoTaskInstructionListCursor(c, true, false);
            }
        } catch (SQLiteException e) {
            Util.e("WOList Record Retrive (Id) DB Error = " + e.toString());
            WOTaskInstructionList = new ArrayList<WO_Task_Instruction>();
        } finally {
            if (c != null)
                c.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }

        return WOTaskInstructionList;
    }

    /**
     * Returns null when nothing matches or the query fails, unlike getWOTaskInstructionListData,
     * so callers must check for null.
     */
    public List<WO_Task_Instruction> getWOTaskInstructionUpcomingListData(String where) {
        List<WO_Task_Instruction> WOTaskInstructionList = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor c = null;
        try {
            // BETWEEN includes both ends and SQLite compares the quoted start_date text, so the
            // seven-day window follows the date strings' text order.
            String query = "select * from wo_Task_Instruction As wti Left join cd_Wo_Task_Status As wts On wti.Company_Code = wts.Company_Code And wti.Status_Code=wts.Status_Code where wti.start_date between " + "'" + MasterFragmentActivity.getCurDate() + "'" + " AND " + "'" + MasterFragmentActivity.getDateAfter7Days() + "'";
            // An optional caller condition is added with AND after the date window, then ordered
            // by start date.
            if (!TextUtils.isEmpty(where)) {
                query = query + " AND " + where + " order by wti.start_date asc";
            } else {
                query = query + " order by wti.start_date asc";
            }

            c = mSQLiteDB.rawQuery(query, null);
            if (c.getCount() > 0) {
                WOTaskInstructionList = setWoTaskInstructionListCursor(c, true, false);
            }
        } catch (SQLiteException e) {
            Util.e("WOList Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (c != null)
                c.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }

        return WOTaskInstructionList;
    }

    /**
     * Lists instructions that have a matching shortcut row; returns null when none match or the
     * query fails.
     */
    public List<WO_Task_Instruction> getWOTaskInstructionFavListData(String where) {
        List<WO_Task_Instruction> WOTaskInstructionList = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor c = null;
        try {
            String query = "";
            if (!TextUtils.isEmpty(where)) {
                // Shortcuts is an inner join, so an instruction with no shortcut row whose type is
                // 3 and that matches its company, IWO, task and SOP serial is left out; the
                // caller's condition is appended inside the same ON clause.
                query = "select * from wo_Task_Instruction As wti Left join cd_Wo_Task_Status As wts join shortcuts as short On wti.Company_Code = wts.Company_Code And wti.Status_Code=wts.Status_Code and short.company_code = wti.Company_Code and short.iwo_no = wti.iwo_no and short.itask_no =wti.itask_no and short.sop_sr_no=wti.sop_sr_no and short.short_type = 3 AND " + where + " order by wti.start_date asc";
            } else {
                query = "select * from wo_Task_Instruction As wti Left join cd_Wo_Task_Status As wts join shortcuts as short On wti.Company_Code = wts.Company_Code And wti.Status_Code=wts.Status_Code and short.company_code = wti.Company_Code and short.iwo_no = wti.iwo_no and short.itask_no =wti.itask_no and short.sop_sr_no=wti.sop_sr_no and short.short_type = 3" + " order by wti.start_date asc";
            }

            c = mSQLiteDB.rawQuery(query, null);
            if (c.getCount() > 0) {
                // isFav is true so the mapper also reads a column after the instruction and status
                // columns into Fav_Sr_No.
                WOTaskInstructionList = setWoTaskInstructionListCursor(c, true, true);
            }
        } catch (SQLiteException e) {
            Util.e("WOList Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (c != null)
                c.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }

        return WOTaskInstructionList;
    }

    /**
     * Expects a cursor whose first 30 columns are the WO_Task_Instruction columns in param order;
     * the flags say whether joined columns follow.
     */
    private List<WO_Task_Instruction> setWoTaskInstructionListCursor(Cursor c, boolean isWithStatusDesc, boolean isFav) {

        List<WO_Task_Instruction> WOTaskInstructionList = new ArrayList<>();

        // Callers only pass non-empty cursors, but an empty one would make isAfterLast true at
        // once and return an empty list.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            WO_Task_Instruction WOTaskInstruction = new WO_Task_Instruction();
            WOTaskInstruction.Company_Code = c.getInt(0);
            WOTaskInstruction.IWO_No = c.getInt(1);
            WOTaskInstruction.ITask_No = c.getInt(2);
            WOTaskInstruction.SOP_Sr_No = c.getInt(3);
            WOTaskInstruction.SOP_Code = c.getString(4);
            // The description is passed through setDisplayText rather than stored as read.
            WOTaskInstruction.SOP_Description = commonFuntionObj.setDisplayText(c.getString(5));
            WOTaskInstruction.Status = c.getString(6);
            WOTaskInstruction.Start_Date = c.getString(7);
            WOTaskInstruction.End_Date = c.getString(8);
            WOTaskInstruction.Act_Start_Date = c.getString(9);
            WOTaskInstruction.Act_End_Date = c.getString(10);
            WOTaskInstruction.Is_Attachment = c.getInt(11);
            WOTaskInstruction.Is_Results_Required = c.getInt(12);
            WOTaskInstruction.Is_Rework_Required = c.getInt(13);
            WOTaskInstruction.Is_Pass_Fail_Required = c.getInt(14);
            WOTaskInstruction.Is_Initial_Required = c.getInt(15);
            WOTaskInstruction.Is_InspectedBy_Required = c.getInt(16);
            WOTaskInstruction.Pass_Fail_Value = c.getString(17);
            WOTaskInstruction.Results_Value = c.getString(18);
            WOTaskInstruction.Inspected_By_Value = c.getString(19);
            WOTaskInstruction.Rework_Action_Value = c.getString(20);
            WOTaskInstruction.Initials_Value = c.getString(21);
            WOTaskInstruction.File_Name = c.getString(22);
            WOTaskInstruction.File_Ext = c.getString(23);
            WOTaskInstruction.INV_Action_Code = c.getInt(24);
            WOTaskInstruction.Time_Hr = c.getString(25);
            WOTaskInstruction.Time_Min = c.getString(26);
            WOTaskInstruction.Local_Update = c.getInt(27);
            WOTaskInstruction.GUID = c.getString(28);
            WOTaskInstruction.IS_SYNC = c.getString(29);

            // Columns after the table's own come from the joined status and shortcut tables
            int nextIndex = 30;
            // Index 30 is the first column after the 30 instruction columns, so this relies on the
            // joined status table's column order.
            if (isWithStatusDesc) {
                WOTaskInstruction.Status_Description = c.getString(nextIndex);
                nextIndex = nextIndex + 1;
            }

            // The favourite serial comes right after the status column when both are read, so with
            // both flags true Fav_Sr_No is read from index 31, and from index 30 when
            // isWithStatusDesc is false.
            if (isFav) {
                WOTaskInstruction.Fav_Sr_No = c.getInt(nextIndex);
            }

            WOTaskInstructionList.add(WOTaskInstruction);

        }
        return WOTaskInstructionList;
    }

    /**
     * Fetches the single SOP chosen in preferences by IWO, task and SOP serial numbers; returns
     * null when none match or the query fails.
     */
    public List<WO_Task_Instruction> getWOTaskInstructionData() {
        List<WO_Task_Instruction> WOTaskInstructionList = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String[] selectionArgs = {preferencesObj.getIwoNo(context), preferencesObj.getItaskNo(context), preferencesObj.getWoTaskSOPSrNo(context)};
            // A null column list selects every column, so the cursor holds only the table's own
            // columns and both mapper flags are false.
            cursor = mSQLiteDB.query("WO_Task_Instruction", null, "IWO_No=? AND ITask_No=? AND SOP_Sr_No=?", selectionArgs, null, null, null);
            if (cursor.getCount() > 0) {
                WOTaskInstructionList = setWoTaskInstructionListCursor(cursor, false, false);
            }

        } catch (SQLiteException e) {
            Util.e("WOList Record Retrive (Id) DB Error = " + e.toString());

        } finally {
            if (cursor != null)
                cursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }

        return WOTaskInstructionList;
    }

    /**
     * Returns every instruction of the given IWO, across all its tasks, or null when none exist or
     * the query fails.
     */
    public List<WO_Task_Instruction> getWOTaskInstructionListDataIWONo(int iWONo) {
        List<WO_Task_Instruction> WOTaskInstructionList = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String[] selectionArgs = {String.valueOf(iWONo)};
            cursor = mSQLiteDB.query("WO_Task_Instruction", null, "IWO_No=?", selectionArgs, null, null, null);
            if (cursor.getCount() > 0) {
                WOTaskInstructionList = setWoTaskInstructionListCursor(cursor, false, false);
            }

        } catch (SQLiteException e) {
            Util.e("WOList Record Retrive (Id) DB Error = " + e.toString());

        } finally {
            if (cursor != null)
                cursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }

        return WOTaskInstructionList;
    }

    /**
     * Returns null when nothing matches but an empty list when the query throws, so callers must
     * handle both.
     */
    public List<WO_Task_Instruction> getWOTaskInstructionListDataByGUID(String itask_no, String GUID) {
        List<WO_Task_Instruction> WOTaskInstructionList = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Both values are bound as arguments rather than concatenated, so the GUID text is
            // matched exactly.
            String[] selectionArgs = {String.valueOf(itask_no), GUID};
            cursor = mSQLiteDB.query("WO_Task_Instruction", null, "ITask_No=? AND GUID=?", selectionArgs, null, null, null);
            if (cursor.getCount() > 0) {
                WOTaskInstructionList = setWoTaskInstructionListCursor(cursor, false, false);
            }

        } catch (SQLiteException e) {
            Util.e("WOList Record Retrive (Id) DB Error = " + e.toString());
            WOTaskInstructionList = new ArrayList<WO_Task_Instruction>();
        } finally {
            if (cursor != null)
                cursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }

        return WOTaskInstructionList;
    }


    /**
     * Removes every instruction row of the IWO across all its tasks; a failure is only logged.
     */
    public void deleteWOTaskInst(int IWONo) {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            String[] args = new String[]{String.valueOf(IWONo)};
            mSQLiteDB.delete("WO_Task_Instruction", "IWO_No=?", args);
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }
        // The log line is written whether or not the delete succeeded.
        Log.v("deleteWOTaskInst", "Done");
    }

    /**
     * Removes the instruction rows of one task of the IWO. A failure is only logged.
     */
    public void deleteWOTaskInst(int IWONo, int ITaskNo) {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            String[] args = new String[]{String.valueOf(IWONo), String.valueOf(ITaskNo)};
            mSQLiteDB.delete("WO_Task_Instruction", "IWO_No=? AND ITask_No=?", args);
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }
        Log.v("deleteWOTaskInst", "Done");
    }

    /**
     * Deletes each row whose GUID equals the argument; a failure is only logged.
     */
    public void deleteWOTaskInstByGuid( String guid) {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            String[] args = new String[]{guid};
            mSQLiteDB.delete("WO_Task_Instruction", "GUID=?", args);
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }
        Log.v("deleteWOTaskInst", "Done");
    }

    /**
     * Sets the local-update flag on each row with this SOP serial number, whatever its IWO or
     * task.
     */
    public synchronized boolean updateLocal(int sop_sr_no,int localUpdate) {
        // A serial number of 0 is refused without opening the database.
        if (sop_sr_no == 0)
            return false;

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        long isUpdate = -1;

        ContentValues CV = new ContentValues();
        CV.put("local_update ", localUpdate);
        String[] args = new String[]{String.valueOf(sop_sr_no)};
        try {
            Util.v("WO Task Instruction CV : " + CV.toString());
            // update returns the number of rows changed, which is never -1.
            isUpdate = mSQLiteDB.update("WO_Task_Instruction", CV, "SOP_Sr_No=?", args);
        } catch (SQLiteException e) {
            Util.e("WO Task Instruction Record u DB Error = " + e.toString());
            e.printStackTrace();
        } finally {
            mSQLiteDB.close();
        }

        // Because of that, the result is true even when no row matched, for example serial 5 with
        // no rows gives 0 and true; only an exception keeps -1 and returns false.
        return (isUpdate != -1);

    }

    /**
     * Marks rows as not synced and writes the given GUID and IWO number into them.
     */
    public void updateWOTaskInst(String guid, int iwoNO) {
        try {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            int val = 0;
            // With a blank GUID, every row of the IWO is matched and the blank GUID is written
            // into all of them.
            if (commonFuntionObj.isBlank(guid)) {
                String[] args = new String[]{iwoNO + ""};
                ContentValues cv = new ContentValues();
                cv.put("IWO_No", iwoNO);
                cv.put("Is_sync", "0");
                cv.put("GUID", guid);
                val = mSQLiteDB.update("WO_Task_Instruction", cv, "IWO_No=?", args);
            } else {
                // With a GUID, rows are matched by GUID instead, so their IWO_No is moved to
                // iwoNO.
                String[] args = new String[]{guid};
                ContentValues cv = new ContentValues();
                cv.put("IWO_No", iwoNO);
                cv.put("Is_sync", "0");
                cv.put("GUID", guid);
                val = mSQLiteDB.update("WO_Task_Instruction", cv, "GUID=?", args);
            }

            // The row count is only used for logging; the method returns nothing either way.
            if (val > 0)
                Log.v("IWoNo", "Updated");
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }
    }

}
