/*
 * Stores and reads workorder task rows in the local SQLite table Wo_Task, through the open helper,
 * database handle and helper object held in fields inherited from DbMaster. add and update write
 * the task columns from a Wo_Task object. The get methods run SQL and turn the cursor rows into
 * Wo_Task lists, mostly through setWoListCursor, which reads columns by position. The delete and
 * flag methods change rows keyed by the workorder number IWO_No or by the GUID, adding ITask_No
 * where a single task is meant. Each method opens the writable database itself and closes it in a
 * finally block before returning, so no handle stays open between calls.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

/*
 * Controller for workorder tasks: reads and writes the task rows
 * of a workorder in the Wo_Task table.
 * */

public class DBController_Wo_Task extends DbMaster {

    /**
     * Column names of Wo_Task by index. add, update and the WHERE clauses use these positions.
     * setWoListCursor and getTaskDetails read cursor columns by the same numbers, so for SELECT *
     * reads to line up, this array's order has to match the table's column order.
     */
    String param[] = { "Company_Code", "IWO_No", "ITask_No", "Task_No",
            "Task_Code", "Task_Description", "Is_PM", "Status_Code",
            "Start_Date", "End_Date", "Act_Start_Date", "Act_End_Date",
            "INV_Action_Code", "ICraft_Code", "Category_Code",
            "Expected_Duration", "Task_Duration", "Price_Type", "Part_Price",
            "Labor_Price", "Task_Notes ", "TotalBillableHr",
            "TotalBillableMin ", "ITaskType ", "MaxEndDateTime ",
            "MinStartDateTime ", "IStandardTaskNo", "GUID", "Is_sync",
            "TaskEndDateHH", "TaskStartDateMM", "TaskStartDateHH",
            "TaskEndDateM", "TaskTotalHr", "TaskTotalM",
            "IsReqVenPartIDForSpclPartWO", "ISCustomTask", "ITask_Sr_No",
            "IwoTaskNo", "IsDelete", "Task_cause", "Task_correction",
            "IReason_Code", "IRepair_Code", "Reason_Code", "Repair_Code",
            "IEQFaultCode", "FaultCode", "IsDeferredTask" };
    /**
     * Used by getWOTaskListData to look up the current workorder number through
     * SettingPreferences.getIwoNo; the two total-time methods use their own context argument
     * instead.
     */
    Context context;

    /**
     * Each controller builds its own Im3OpenHelper and stores it in the inherited mOpenHelper,
     * which every method uses to open the database.
     */
    public DBController_Wo_Task(Context context) {
        this.context = context;
        mOpenHelper = new Im3OpenHelper(context);
    }

    /*
	 * Insert Task of workorder
	 */

    public synchronized boolean add(Wo_Task wo_task_obj) {
        Log.v("In", "save");
        // A null task is rejected before the database is opened, so the method returns false
        // without touching the table.
        if (wo_task_obj == null) {
            return false;
        }
        // Starts at -1 so that an SQLiteException caught below leaves the result at the failure
        // value and the method returns false.
        long ret = -1;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Columns are filled by param index from 0 to 48, including IWO_No and GUID. A task can
        // therefore be stored with IWO_No 0 and found by GUID instead, which is the key that
        // update and getTaskDetail switch to when the number is 0.
        cv.put(param[0], wo_task_obj.Company_Code);
        cv.put(param[1], wo_task_obj.IWO_No);
        cv.put(param[2], wo_task_obj.ITask_No);
        cv.put(param[3], wo_task_obj.Task_No);
        // Only the code and description go through setDisplayText when written here;
        // setWoListCursor applies it again when these columns are read back.
        cv.put(param[4], commonFuntionObj.setDisplayText(wo_task_obj.Task_Code));
        cv.put(param[5],
                commonFuntionObj.setDisplayText(wo_task_obj.Task_Description));
        cv.put(param[6], wo_task_obj.Is_PM);
        cv.put(param[7], wo_task_obj.Status_Code);
        cv.put(param[8], wo_task_obj.Start_Date);
        cv.put(param[9], wo_task_obj.End_Date);
        cv.put(param[10], wo_task_obj.Act_Start_Date);
        cv.put(param[11], wo_task_obj.Act_End_Date);
        cv.put(param[12], wo_task_obj.Inv_Action_code);
        cv.put(param[13], wo_task_obj.ICraft_Code);
        cv.put(param[14], wo_task_obj.Category_Code);
        cv.put(param[15], wo_task_obj.Expected_Duration);
        cv.put(param[16], wo_task_obj.Task_Duration);
        cv.put(param[17], wo_task_obj.Price_Type);
        cv.put(param[18], wo_task_obj.Part_Price);
        cv.put(param[19], wo_task_obj.Labor_Price);
        cv.put(param[20], wo_task_obj.Task_Notes);
        cv.put(param[21], wo_task_obj.TotalBillableHr);
        cv.put(param[22], wo_task_obj.TotalBillableMin);
        cv.put(param[23], wo_task_obj.iTaskType);
        cv.put(param[24], wo_task_obj.MaxEndDateTime);
        cv.put(param[25], wo_task_obj.MinStartDateTime);
        cv.put(param[26], wo_task_obj.IStandardTaskNo);
        cv.put(param[27], wo_task_obj.WO_GUID);
        // Is_sync is stored exactly as the object holds it; getWOTaskListForSync later returns
        // only rows where this column is 1.
        cv.put(param[28], wo_task_obj.IsSync);
        cv.put(param[29], wo_task_obj.TaskEndDateHH);
        cv.put(param[30], wo_task_obj.TaskStartDateMM);
        cv.put(param[31], wo_task_obj.TaskStartDateHH);
        cv.put(param[32], wo_task_obj.TaskEndDateM);
        cv.put(param[33], wo_task_obj.TaskTotalHr);
        cv.put(param[34], wo_task_obj.TaskTotalM);
        cv.put(param[35], wo_task_obj.IsReqVenPartIDForSpclPartWO);
        cv.put(param[36], wo_task_obj.ISCustomTask);
        cv.put(param[37], wo_task_obj.ITask_Sr_No);
        cv.put(param[38], wo_task_obj.IwoTaskNo);
        cv.put(param[39], wo_task_obj.IsDelete);
        cv.put(param[40], wo_task_obj.Task_cause);
        cv.put(param[41], wo_task_obj.Task_correction);
        cv.put(param[42], wo_task_obj.IReason_Code);
        cv.put(param[43], wo_task_obj.IRepair_Code);
        cv.put(param[44], wo_task_obj.Reason_Code);
        cv.put(param[45], wo_task_obj.Repair_Code);
        cv.put(param[46], wo_task_obj.IEQFaultCode);
        cv.put(param[47], wo_task_obj.FaultCode);
        cv.put(param[48], wo_task_obj.IsDeferredTask);
        try {


            Util.v("Wo_Task CV : " + cv.toString());
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails without
            // throwing, so both failure paths end in a false result.
            ret = mSQLiteDB.insert("Wo_Task", null, cv);
            Util.e("Wo_Task Record Insert DB = " + ret);

        } catch (SQLiteException ex) {
            Util.e("Wo_Task Record Insert DB Error = " + ex.toString());
            ex.printStackTrace();
        } finally {
            // Closed in finally so the handle is released on both the success path and the
            // exception path.
            mSQLiteDB.close();
        }

        // -1 -This indicates that an error occurred
        return (ret != -1);
    }

	/*
	 * Fetching the workorder task from DB having the workorder no =
	 * workorder no taken as parameter1
	 */

    public List<Wo_Task> getWOTaskListDataByIwo(String iwo_no) {
        Log.v("getWOTaskListDataByIwo", "In");
        List<Wo_Task> dataList = new ArrayList<Wo_Task>();
        // The writable database is opened even for this read; the handle goes into the inherited
        // mSQLiteDB field, which the finally block closes.
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor wo_TaskCursor = null;
        try {
            // The workorder number is bound as an argument, and rows with IsDelete set are
            // skipped. String.valueOf turns a null iwo_no into the text 'null' instead of failing
            // the bind.
            String query = "SELECT * FROM wo_task WHERE IWO_No = ?"
                    + " AND " + param[39] + " = 0";
            wo_TaskCursor = mSQLiteDB.rawQuery(query,
                    new String[]{String.valueOf(iwo_no)});
            // An empty result and an SQLiteException both yield an empty list, so callers of this
            // method never receive null.
            if (wo_TaskCursor.getCount() > 0) {
                dataList = setWoListCursor(wo_TaskCursor, false);
            } else {
                dataList = new ArrayList<Wo_Task>();
            }

        } catch (SQLiteException ex) {
            Util.e("WO Task List Record Retrive (Id) DB Error = "
                    + ex.toString());
            dataList = new ArrayList<Wo_Task>();

        } finally {
            // The cursor is closed before the database. The null check covers a rawQuery that
            // throws before the cursor is assigned.
            if (wo_TaskCursor != null)
                wo_TaskCursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }

        return dataList;

    }

    /*
     * Fetching the workorder task from DB having the guid = guid taken as param1
     */

    public List<Wo_Task> getWOTaskListDataBuGUID(String guid) {
        Log.v("getWOTaskListDataBuGUID", "In");
        List<Wo_Task> dataList = new ArrayList<Wo_Task>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor wo_TaskCursor = null;
        try {
            // Same shape as getWOTaskListDataByIwo but keyed on the GUID column, again excluding
            // soft-deleted rows. An empty match or a database error gives an empty list.
            String query = "SELECT * FROM wo_task  WHERE GUID = ? AND "
                    + param[39] + " = 0";
            Log.v("query", "" + query);
            wo_TaskCursor = mSQLiteDB.rawQuery(query,
                    new String[]{String.valueOf(guid)});
            Log.v("cursor", "" + wo_TaskCursor.getCount());
            if (wo_TaskCursor.getCount() > 0) {
                dataList = setWoListCursor(wo_TaskCursor, false);
            } else {
                dataList = new ArrayList<Wo_Task>();
            }

        } catch (SQLiteException ex) {
            Util.e("WO Task List Record Retrive (Id) DB Error = "
                    + ex.toString());
            dataList = new ArrayList<Wo_Task>();

        } finally {
            if (wo_TaskCursor != null)
                wo_TaskCursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }

        return dataList;
    }

    /**
     * Returns the tasks marked for sync, meaning Is_sync is 1, joined with their status row and
     * ordered by start date. Unlike the lookups above, it returns null when nothing matches or the
     * query fails, so callers must check for null.
     */
    public List<Wo_Task> getWOTaskListForSync(String guid, int iwo_no) {
        Log.v("getWOTaskListDataBuGUID", "In");
        List<Wo_Task> dataList = new ArrayList<Wo_Task>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor wo_TaskCursor = null;
        try {

            // A blank guid switches the key to IWO_No, with the number written straight into the
            // SQL; otherwise the GUID is bound. For example, a blank guid and iwo_no 42 give '...
            // where IWO_No = 42 AND Is_sync = 1 order by wt.start_date asc'. SELECT * on the join
            // puts the wo_task columns first, so setWoListCursor's positions still point into
            // wo_task.
            String query = commonFuntionObj.isBlank(guid) ? "select * from "
                    + "wo_task"
                    + " As wt Left join "
                    + "cd_Wo_task_Status"
                    + " As wts On "
                    + "wt.Company_Code = wts.Company_Code And wt.Status_Code=wts.Status_Code where "
                    + param[1]
                    + " = "
                    + iwo_no
                    + " AND "
                    + param[28]
                    + " = 1 order by wt.start_date asc" : "select * from  "
                    + "wo_task"
                    + " As wt Left join "
                    + "cd_Wo_task_Status"
                    + " As wts On "
                    + "wt.Company_Code = wts.Company_Code And wt.Status_Code=wts.Status_Code where "
                    + param[27] + " = ? " + " AND "
                    + param[28] + " = 1 order by wt.start_date asc";
            // Kept in step with the query choice: null when there is no placeholder, one argument
            // when the GUID is bound. No IsDelete test is made, so a row flagged by isDelete,
            // which also sets Is_sync to 1, is returned here too.
            String[] selectionArgs = commonFuntionObj.isBlank(guid) ? null
                    : new String[]{guid};

            wo_TaskCursor = mSQLiteDB.rawQuery(query, selectionArgs);
            if (wo_TaskCursor.getCount() > 0) {
                dataList = setWoListCursor(wo_TaskCursor, false);
            } else {
                dataList = null;
            }

        } catch (SQLiteException ex) {
            Util.e("WO Task List Record Retrive (Id) DB Error = "
                    + ex.toString());
            dataList = null;

        } finally {
            if (wo_TaskCursor != null)
                wo_TaskCursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }

        return dataList;

    }

    /**
     * Lists the tasks of the workorder whose number is saved in SettingPreferences, with an
     * optional extra condition from the caller. It returns an empty list when nothing matches or
     * the query fails.
     */
    public List<Wo_Task> getWOTaskListData(String strFilter) {
        List<Wo_Task> dataList = new ArrayList<Wo_Task>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor wo_TaskCursor = null;
        try {

            String query;
            // strFilter is inserted into the SQL as text, so it must be a complete boolean
            // expression over the joined columns. COLLATE NOCASE binds to the final operand: the
            // filter's last one when a filter is given, otherwise the workorder number. No
            // IsDelete test is added, so soft-deleted tasks appear unless the filter excludes
            // them.
            if (commonFuntionObj.isBlank(strFilter)) {
                query = "select * from "
                        + "wo_task"
                        + " As wt Left join "
                        + "cd_Wo_task_Status"
                        + " As wts On "
                        + "wt.Company_Code = wts.Company_Code And wt.Status_Code=wts.Status_Code where "
                        + param[1] + " = "
                        + SettingPreferences.getIwoNo(context)
                        + " COLLATE NOCASE order by wt.start_date asc";

            } else {
                query = "select * from "
                        + "wo_task"
                        + " As wt Left join "
                        + "cd_Wo_task_Status"
                        + " As wts On "
                        + "wt.Company_Code = wts.Company_Code And wt.Status_Code=wts.Status_Code where "
                        + param[1]
                        + " = "
                        + SettingPreferences.getIwoNo(context)
                        + " AND "
                        + strFilter
                        + " COLLATE NOCASE order by wt.start_date asc";
            }

            // No selection arguments are passed, because every value is already written into the
            // SQL text.
            wo_TaskCursor = mSQLiteDB.rawQuery(query, null);
            Log.v("query", "" + query);
            if (wo_TaskCursor.getCount() > 0) {
                dataList = setWoListCursor(wo_TaskCursor, false);
            } else {
                dataList = new ArrayList<Wo_Task>();
            }

        } catch (SQLiteException ex) {
            Util.e("WO Task List Record Retrive (Id) DB Error = "
                    + ex.toString());
            dataList = new ArrayList<Wo_Task>();

        } finally {
            if (wo_TaskCursor != null)
                wo_TaskCursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }

        return dataList;

    }

    /**
     * Fetch all details for one particular task related to one workorder
     *
     */


    public List<Wo_Task> getTaskDetail(int i_task_no, String guid, int iwo_no) {
        Log.v("iTask_no", "" + i_task_no);
        List<Wo_Task> dataList = new ArrayList<Wo_Task>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor wo_TaskCursor = null;
        try {
            String query = "";
            String[] selectionArgs = null;
            // A nonzero iwo_no finds the task by workorder number, otherwise by GUID; both forms
            // skip soft-deleted rows. For iwo_no 0 and i_task_no 3 the query is 'SELECT * FROM
            // wo_task WHERE GUID = ? AND IsDelete = 0 AND ITask_No = 3' with guid bound. The
            // result is a list, empty when nothing matches or on error.
            if (iwo_no != 0) {
                query = "SELECT * FROM wo_task WHERE IWO_No = " + iwo_no
                        + " AND IsDelete = 0 AND ITask_No = " + i_task_no;
            } else {
                query = "SELECT * FROM wo_task WHERE GUID = ? AND IsDelete = 0 AND ITask_No = "
                        + i_task_no;
                selectionArgs = new String[]{String.valueOf(guid)};
            }
            Log.v("query", "" + query);
            wo_TaskCursor = mSQLiteDB.rawQuery(query, selectionArgs);
            Log.v("cursor", "" + wo_TaskCursor.getCount());
            if (wo_TaskCursor.getCount() > 0) {
                dataList = setWoListCursor(wo_TaskCursor, false);
            } else {
                dataList = new ArrayList<Wo_Task>();
            }
            Log.v("dataList", "" + dataList.size());

        } catch (SQLiteException ex) {
            Util.e("WO Task List Record Retrive (Id) DB Error = "
                    + ex.toString());
            dataList = new ArrayList<Wo_Task>();

        } finally {
            if (wo_TaskCursor != null)
                wo_TaskCursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }

        return dataList;

    }

    // Tasks starting between today and 7 days later, sorted by start date ascending
    public List<Wo_Task> getWOTaskUpcomingListData(String strFilter) {
        List<Wo_Task> dataList = new ArrayList<Wo_Task>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor wo_TaskCursor = null;
        try {

            // Selects joined task rows whose start_date lies between the two dates from
            // MasterFragmentActivity, with both ends included by BETWEEN. The dates go into the
            // SQL as quoted text, so the range only lines up when start_date is stored in the same
            // format these helpers return.
            String query = "select * from "
                    + "wo_task"
                    + " As wt Left join "
                    + "cd_Wo_task_Status"
                    + " As wts On "
                    + "wt.Company_Code = wts.Company_Code And wt.Status_Code=wts.Status_Code where "
                    + "wt.start_date between '"
                    + MasterFragmentActivity.getCurDate()+"' AND '"+MasterFragmentActivity.getDateAfter7Days()+"'";
            // A non-empty strFilter is added as raw SQL before the ORDER BY. No IsDelete test is
            // applied.
            if (!TextUtils.isEmpty(strFilter)) {
                query = query + " AND " + strFilter + " order by wt.start_date asc";
            } else {
                query = query + " order by wt.start_date asc";
            }


            // Unlike getWOTaskListData, this method returns null rather than an empty list when
            // nothing matches or the query fails.
            wo_TaskCursor = mSQLiteDB.rawQuery(query, null);
            if (wo_TaskCursor.getCount() > 0) {
                dataList = setWoListCursor(wo_TaskCursor, false);
            } else {
                dataList = null;
            }

        } catch (SQLiteException ex) {
            Util.e("WO Task List Record Retrive (Id) DB Error = "
                    + ex.toString());
            dataList = null;

        } finally {
            if (wo_TaskCursor != null)
                wo_TaskCursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }

        return dataList;

    }

    /**
     * Lists the tasks that have a shortcuts row of short_type 2 with sop_sr_no '0' for the same
     * company, workorder and task. The shortcuts join is an inner join, so tasks without such a
     * row are left out.
     */
    public List<Wo_Task> getWOTaskFavListData(String strFilter) {

        List<Wo_Task> dataList = new ArrayList<Wo_Task>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor wo_TaskCursor = null;
        try {

            String query;
            // Both branches build the same query, except that a non-empty strFilter is appended as
            // raw SQL after the join conditions.
            if (!TextUtils.isEmpty(strFilter)) {
                // The select names 14 columns in the order setWoListCursor reads for its short
                // form: the wo_task columns 0 to 11, then Status_Description at position 12, then
                // short.sr_no, which is not read.
                query = "select wt.Company_Code,wt.iwo_no,wt.itask_no,wt.task_no,wt.task_code,wt.task_Description,wt.is_pm,wt.Status_Code,"
                        + "wt.start_date,wt.end_date,wt.act_start_date,wt.act_end_date,Status_Description,short.sr_no from "
                        + "wo_task"
                        + " As wt Left join "
                        + "cd_Wo_task_Status"
                        + " As wts join "
                        + "shortcuts as short On "
                        + "wt.Company_Code = wts.Company_Code And wt.Status_Code=wts.Status_Code and short.company_code = wt.Company_Code and sop_sr_no = '0' and short.iwo_no = wt.iwo_no and short.itask_no =wt.itask_no and short.short_type = 2 "
                        + "AND " + strFilter + " order by wt.start_date asc";
            } else {
                query = "select wt.Company_Code,wt.iwo_no,wt.itask_no,wt.task_no,wt.task_code,wt.task_Description,wt.is_pm,wt.Status_Code,"
                        + "wt.start_date,wt.end_date,wt.act_start_date,wt.act_end_date,Status_Description,short.sr_no from "
                        + "wo_task"
                        + " As wt Left join "
                        + "cd_Wo_task_Status"
                        + " As wts join "
                        + "shortcuts as short On "
                        + "wt.Company_Code = wts.Company_Code And wt.Status_Code=wts.Status_Code and short.company_code = wt.Company_Code and sop_sr_no = '0' and short.iwo_no = wt.iwo_no and short.itask_no =wt.itask_no and short.short_type = 2"
                        + " order by wt.start_date asc";
            }

            wo_TaskCursor = mSQLiteDB.rawQuery(query, null);
            if (wo_TaskCursor.getCount() > 0) {
                // Passing true makes setWoListCursor stop after column 12, matching the shorter
                // select list. Null is returned when nothing matches or on error.
                dataList = setWoListCursor(wo_TaskCursor, true);
            } else {
                dataList = null;
            }

        } catch (SQLiteException ex) {
            Util.e("WO Task List Record Retrive (Id) DB Error = "
                    + ex.toString());
            dataList = null;

        } finally {
            if (wo_TaskCursor != null)
                wo_TaskCursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }

        return dataList;

    }

    /**
     * Turns every row of an already-queried cursor into a Wo_Task by column position, starting
     * from the first row whatever the cursor's current position. Columns 0 to 12 are always read.
     * With isShort true the task is added at that point, and the remaining fields keep their
     * Wo_Task defaults. Otherwise columns 13 to 48 are read as well, except 27 and 28, so GUID and
     * Is_sync are not copied into the object.
     */
    private List<Wo_Task> setWoListCursor(Cursor wo_TaskCursor, boolean isShort) {

        List<Wo_Task> dataList = new ArrayList<Wo_Task>();

        // On an empty cursor, moveToFirst fails and isAfterLast is true, so the loop body never
        // runs and an empty list is returned.
        for (wo_TaskCursor.moveToFirst(); !wo_TaskCursor.isAfterLast(); wo_TaskCursor
                .moveToNext()) {

            Wo_Task woTask = new Wo_Task();
            woTask.Company_Code = wo_TaskCursor.getInt(0);
            woTask.IWO_No = wo_TaskCursor.getInt(1);
            woTask.ITask_No = wo_TaskCursor.getInt(2);
            woTask.Task_No = wo_TaskCursor.getString(3);
            // setDisplayText is applied on read here as it is on write in add.
            woTask.Task_Code = commonFuntionObj.setDisplayText(wo_TaskCursor
                    .getString(4));
            woTask.Task_Description = commonFuntionObj
                    .setDisplayText(wo_TaskCursor.getString(5));
            woTask.Is_PM = wo_TaskCursor.getInt(6);
            woTask.Status_Code = wo_TaskCursor.getString(7);
            woTask.Start_Date = wo_TaskCursor.getString(8);
            woTask.End_Date = wo_TaskCursor.getString(9);
            woTask.Act_Start_Date = wo_TaskCursor.getString(10);
            woTask.Act_End_Date = wo_TaskCursor.getString(11);
            woTask.Status_Description = wo_TaskCursor.getString(12);
            // The short form ends here with only the first 13 columns set, which is all the
            // favourites query provides.
            if (isShort) {
                dataList.add(woTask);
                continue;
            }
            woTask.ICraft_Code = wo_TaskCursor.getString(13);
            woTask.Category_Code = wo_TaskCursor.getString(14);
            woTask.Expected_Duration = wo_TaskCursor.getString(15);
            woTask.Task_Duration = wo_TaskCursor.getString(16);
            woTask.Price_Type = wo_TaskCursor.getString(17);
            woTask.Part_Price = wo_TaskCursor.getString(18);
            woTask.Labor_Price = wo_TaskCursor.getString(19);
            woTask.Task_Notes = wo_TaskCursor.getString(20);
            woTask.TotalBillableHr = wo_TaskCursor.getString(21);
            woTask.TotalBillableMin = wo_TaskCursor.getString(22);
            woTask.iTaskType = wo_TaskCursor.getString(23);
            woTask.MaxEndDateTime = wo_TaskCursor.getString(24);
            woTask.MinStartDateTime = wo_TaskCursor.getString(25);
            woTask.IStandardTaskNo = wo_TaskCursor.getString(26);
            woTask.TaskEndDateHH = wo_TaskCursor.getString(29);
            woTask.TaskStartDateMM = wo_TaskCursor.getString(30);
            woTask.TaskStartDateHH = wo_TaskCursor.getString(31);
            woTask.TaskEndDateM = wo_TaskCursor.getString(32);
            woTask.TaskTotalHr = wo_TaskCursor.getString(33);
            woTask.TaskTotalM = wo_TaskCursor.getString(34);
            woTask.IsReqVenPartIDForSpclPartWO = wo_TaskCursor.getString(35);
            woTask.ISCustomTask = wo_TaskCursor.getString(36);
            Log.v("ISCustomTask", "" + woTask.ISCustomTask);
            woTask.ITask_Sr_No = wo_TaskCursor.getString(37);
            // IwoTaskNo and IsDelete are read as ints; the other columns from 13 on are read as
            // strings.
            woTask.IwoTaskNo = wo_TaskCursor.getInt(38);
            woTask.IsDelete = wo_TaskCursor.getInt(39);
            woTask.Task_cause = wo_TaskCursor.getString(40);
            woTask.Task_correction = wo_TaskCursor.getString(41);
            woTask.IReason_Code = wo_TaskCursor.getString(42);
            woTask.IRepair_Code = wo_TaskCursor.getString(43);
            woTask.Reason_Code = wo_TaskCursor.getString(44);
            woTask.Repair_Code = wo_TaskCursor.getString(45);
            woTask.IEQFaultCode = wo_TaskCursor.getString(46);
            woTask.FaultCode = wo_TaskCursor.getString(47);
            woTask.IsDeferredTask = wo_TaskCursor.getString(48);

            dataList.add(woTask);

        }

        return (dataList);

    }

    /*
     * Delete workorder task from the DB having the workorder no = workorder no
     * taken as parameter1
     */

    public void deleteWOTask(int woNo) {

        mSQLiteDB = mOpenHelper.getWritableDatabase();

        // Removes every task row of the workorder number outright, unlike isDelete, which only
        // flags rows. When no rows match, nothing is removed and no error is raised.
        String whereClause = param[1] + "=?";

        try {
            String[] whereArgs = {String.valueOf(woNo)};
            mSQLiteDB.delete("Wo_Task", whereClause, whereArgs);

        } catch (SQLiteException ex) {
            Util.e("Card Record Delete DB Error = " + ex.toString());

        } finally {
            mSQLiteDB.close();
        }

    }

    /*
     * Delete workorder from the DB having the  guid = workorder guid
     * taken as parameter1
     */

    public void deleteWOTaskByGuid(String woGuid) {

        mSQLiteDB = mOpenHelper.getWritableDatabase();

        // Removes all task rows carrying this GUID, regardless of ITask_No or IsDelete.
        String whereClause = param[27] + "=?";
        try {
            String[] whereArgs = {woGuid};
            mSQLiteDB.delete("Wo_Task", whereClause, whereArgs);
            System.out.println("wo_task data deleted");

        } catch (SQLiteException ex) {
            Util.e("Card Record Delete DB Error = " + ex.toString());

        } finally {
            mSQLiteDB.close();
        }

    }

    /*
     * Delete task of workorder from the DB having the workorder no =
     * workorder no taken as parameter1 and iTask_no = Task no and taken as param
     * 2
     */

    public void deleteTaskInWO(int iwo_no, int i_task_no) {

        mSQLiteDB = mOpenHelper.getWritableDatabase();

        // Deletes the single task identified by workorder number and ITask_No, with both values
        // bound as text.
        String whereClause = param[1] + "=? AND " + param[2] + "=?";
        try {
            String[] whereArgs = {String.valueOf(iwo_no), "" + i_task_no};
            mSQLiteDB.delete("Wo_Task", whereClause, whereArgs);

        } catch (SQLiteException ex) {
            Util.e("Card Record Delete DB Error = " + ex.toString());

        } finally {
            mSQLiteDB.close();
        }
        Log.v("deleteTaskInWO", "Done");
    }

    /*
     * following function calculate total time of task related to one particular workorder
     *
     */

    public int getTotalTimeOfAllTasks(Context context) {
        // Sums Task_Duration over all rows of the workorder number from SettingPreferences, using
        // the context argument rather than the field. IsDelete and Price_Type are not considered
        // here; for durations of 30 and 45 the result is 75.
        int task_duration = 0;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {

            Cursor c = mSQLiteDB
                    .rawQuery(
                            "select sum(Task_Duration) from "
                                    + "Wo_Task"
                                    + " where "
                                    + param[1]
                                    + "="
                                    + SettingPreferences.getIwoNo(context)
                                    + ";", null);
            // The aggregate always returns exactly one row, so the loop reads it once. Over no
            // matching rows, SQL sum gives NULL.
            while (c.moveToNext()) {

                task_duration = c.getInt(0);
            }

            c.close();

        } catch (SQLiteException ex) {
            Util.e("Card Record Delete DB Error = " + ex.toString());
        } finally {
            mSQLiteDB.close();
        }
        return (task_duration);
    }

    /*
     * following function calculate total time of the tasks of the current workorder,
     * leaving out tasks with price type 2 and deleted tasks
     *
     */

    public int getTotalTimeOfAllTasksWithoutFixedPart(Context context) {
        int task_duration = 0;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {

            // Same sum as getTotalTimeOfAllTasks, but it skips rows whose Price_Type is '2' and
            // rows whose IsDelete is '1'. A row with a NULL Price_Type is also skipped, because
            // NULL != '2' is not true in SQL. For rows of 30, 45 and 20 where the 45 row has
            // Price_Type 2, the result is 50.
            Cursor c = mSQLiteDB
                    .rawQuery(
                            "select sum(Task_Duration) from "
                                    + "Wo_Task"
                                    + " where "
                                    + param[1]
                                    + "="
                                    + SettingPreferences.getIwoNo(context)
                                    + " AND "
                                    + param[17]
                                    + "!='"
                                    + "2"
                                    + "'"
                                    + " AND " + param[39] + "!='1'" + ";",
                            null);
            while (c.moveToNext()) {

                task_duration = c.getInt(0);
            }

            c.close();

        } catch (SQLiteException ex) {
            Util.e("Card Record Delete DB Error = " + ex.toString());
        } finally {
            mSQLiteDB.close();
        }
        return (task_duration);
    }

    public Wo_Task getTaskDetails(String iwo_no, String iTask_No) {

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor wo_TaskCursor = null;
        Wo_Task woTask = null;

        // Matches IWO_No to the first argument and the Task_Code column to the second, with both
        // bound as text.
        String whereClause = param[1] + "=? AND " + param[4] + "=?";

        try {

            String[] whereArgs = {String.valueOf(iwo_no), "" + iTask_No};
            wo_TaskCursor = mSQLiteDB.query("Wo_Task", // The table to query
                    null, // The columns to return
                    whereClause, // The columns for the WHERE clause
                    whereArgs, // The values for the WHERE clause
                    null, // don't group the rows
                    null, null);
            // don't use the Having clause
            // Don't use the order by Clause.


            while (wo_TaskCursor.moveToNext()) {

                // Each matching row overwrites woTask, so the last row the cursor returns wins;
                // with no match the method returns null. Task_Code and Task_Description are taken
                // without setDisplayText, and IsDelete, GUID and Is_sync are not read.
                woTask = new Wo_Task();
                woTask.Company_Code = wo_TaskCursor.getInt(0);
                woTask.IWO_No = wo_TaskCursor.getInt(1);
                woTask.ITask_No = wo_TaskCursor.getInt(2);
                woTask.Task_No = wo_TaskCursor.getString(3);
                woTask.Task_Code = wo_TaskCursor.getString(4);
                woTask.Task_Description = wo_TaskCursor.getString(5);
                woTask.Is_PM = wo_TaskCursor.getInt(6);
                woTask.Status_Code = wo_TaskCursor.getString(7);
                woTask.Start_Date = wo_TaskCursor.getString(8);
                woTask.End_Date = wo_TaskCursor.getString(9);
                woTask.Act_Start_Date = wo_TaskCursor.getString(10);
                woTask.Act_End_Date = wo_TaskCursor.getString(11);
                woTask.Status_Description = wo_TaskCursor.getString(12);
                woTask.ICraft_Code = wo_TaskCursor.getString(13);
                woTask.Category_Code = wo_TaskCursor.getString(14);
                woTask.Expected_Duration = wo_TaskCursor.getString(15);
                woTask.Task_Duration = wo_TaskCursor.getString(16);
                woTask.Price_Type = wo_TaskCursor.getString(17);
                woTask.Part_Price = wo_TaskCursor.getString(18);
                woTask.Labor_Price = wo_TaskCursor.getString(19);
                woTask.Task_Notes = wo_TaskCursor.getString(20);
                woTask.TotalBillableHr = wo_TaskCursor.getString(21);
                woTask.TotalBillableMin = wo_TaskCursor.getString(22);
                woTask.iTaskType = wo_TaskCursor.getString(23);
                woTask.MaxEndDateTime = wo_TaskCursor.getString(24);
                woTask.MinStartDateTime = wo_TaskCursor.getString(25);
                woTask.IStandardTaskNo = wo_TaskCursor.getString(26);
                woTask.TaskEndDateHH = wo_TaskCursor.getString(29);
                woTask.TaskStartDateMM = wo_TaskCursor.getString(30);
                woTask.TaskStartDateHH = wo_TaskCursor.getString(31);
                woTask.TaskEndDateM = wo_TaskCursor.getString(32);
                woTask.TaskTotalHr = wo_TaskCursor.getString(33);
                woTask.TaskTotalM = wo_TaskCursor.getString(34);
                woTask.IsReqVenPartIDForSpclPartWO = wo_TaskCursor.getString(35);
                woTask.ISCustomTask = wo_TaskCursor.getString(36);
                woTask.ITask_Sr_No = wo_TaskCursor.getString(37);
                woTask.IwoTaskNo = wo_TaskCursor.getInt(38);
                woTask.Task_cause = wo_TaskCursor.getString(40);
                woTask.Task_correction = wo_TaskCursor.getString(41);
                woTask.IReason_Code = wo_TaskCursor.getString(42);
                woTask.IRepair_Code = wo_TaskCursor.getString(43);
                woTask.Reason_Code = wo_TaskCursor.getString(44);
                woTask.Repair_Code = wo_TaskCursor.getString(45);
                woTask.IEQFaultCode = wo_TaskCursor.getString(46);
                woTask.FaultCode = wo_TaskCursor.getString(47);
                woTask.IsDeferredTask = wo_TaskCursor.getString(48);
            }
            wo_TaskCursor.close();

        } catch (SQLiteException ex) {
            Util.e("Card Record Delete DB Error = " + ex.toString());
        } finally {
            mSQLiteDB.close();
        }
        return (woTask);
    }

    public void deleteOfflineWOTask(String guid, int iTask_no) {

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        // Define 'where' part of query.
        String whereClause = param[27] + "=? AND " + param[2] + "=?";

        try {
            // Removes the one task found by GUID and ITask_No; it is the GUID-keyed counterpart of
            // deleteTaskInWO.
            String[] whereArgs = {guid, String.valueOf(iTask_no)};
            mSQLiteDB.delete("Wo_Task", whereClause, whereArgs);

        } catch (SQLiteException ex) {
            Util.e("Card Record Delete DB Error = " + ex.toString());

        } finally {
            mSQLiteDB.close();
        }

    }

    public void isDelete(String guid, int iTask_no, int isDelete) {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Writes the given flag and also sets Is_sync to '1'. With isDelete 1, readers that test
        // IsDelete = 0 stop returning the task, while getWOTaskListForSync still picks it up.
        cv.put(param[39], isDelete);
        cv.put(param[28], "1");

        String whereClause = param[27] + "=? AND " + param[2] + "=?";
        try {
            String[] whereArgs = {guid, String.valueOf(iTask_no)};
            int updatedRecordIndex = mSQLiteDB.update("Wo_Task", cv,
                    whereClause, whereArgs);
            Util.e("task isDelete Updated" + updatedRecordIndex);

        } catch (SQLiteException ex) {
            Util.e("task isDelete Record DB Error = " + ex.toString());

        } finally {
            mSQLiteDB.close();
        }
    }


    public void isDeleteFromIWO(String iwo_no, int iTask_no, int isDelete) {

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(param[39], isDelete);
        cv.put(param[28], "1");

        // Same flag change as isDelete, keyed on the workorder number instead of the GUID.
        String whereClause = param[1] + "=? AND " + param[2] + "=?";
        try {
            String[] whereArgs = {iwo_no, String.valueOf(iTask_no)};
            int updatedRecordIndex = mSQLiteDB.update("Wo_Task", cv,
                    whereClause, whereArgs);
            Util.e("task isDelete Updated" + updatedRecordIndex);

        } catch (SQLiteException ex) {
            Util.e("task isDelete Record DB Error = " + ex.toString());

        } finally {
            mSQLiteDB.close();
        }
    }

    public void updateTaskStatus(String guid) {

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Writes status code 9 to every task with this GUID, whatever its ITask_No or IsDelete.
        // Is_sync is left unchanged.
        cv.put(param[7], 9);

        String whereClause = param[27] + "=?";

        try {
            String[] whereArgs = {guid};
            int updatedRecordIndex = mSQLiteDB.update("Wo_Task", cv,
                    whereClause, whereArgs);
            Util.e("task status Updated" + updatedRecordIndex);

        } catch (SQLiteException ex) {
            Util.e("task status Record DB Error = " + ex.toString());

        } finally {
            mSQLiteDB.close();
        }

    }

    public void updateTaskStatus(String iwo_no, String guid, String iTask_No,
                                 String woStatusCode) {

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(param[7], woStatusCode);
        Log.v("iwo_no", " -- " + iwo_no);
        Log.v("guid", " -- " + guid);
        Log.v("iTask_no", " -- " + iTask_No);
        Log.v("woStatusCode", " -- " + woStatusCode);

        String whereClause;

        // A null or empty iwo_no selects the GUID key, otherwise the workorder number is used.
        // Either way only the task with this ITask_No gets the new Status_Code, and Is_sync is not
        // touched. Each branch closes the database in its own finally block.
        if (TextUtils.isEmpty(iwo_no)) {
            Log.v("In", "If");
            whereClause = param[27] + "=? AND " + param[2] + "=?";
            String[] whereArgs = {guid, iTask_No};
            try {
                int updatedRecordIndex = mSQLiteDB.update("Wo_Task", cv,
                        whereClause, whereArgs);
                Util.e("task status Updated" + updatedRecordIndex);

            } catch (SQLiteException ex) {
                Util.e("task status Record DB Error = " + ex.toString());

            } finally {
                mSQLiteDB.close();
            }

        } else {
            Log.v("In", "IELSEf");
            whereClause = param[1] + "=? AND " + param[2] + "=?";
            String[] whereArgs = {iwo_no, iTask_No};
            try {
                int updatedRecordIndex = mSQLiteDB.update("Wo_Task", cv,
                        whereClause, whereArgs);
                Util.e("task status Updated" + updatedRecordIndex);

            } catch (SQLiteException ex) {
                Util.e("task status Record DB Error = " + ex.toString());

            } finally {
                mSQLiteDB.close();
            }
        }
    }

    public List<Wo_Task> getOfflineContainerTasks(String guid) {
        List<Wo_Task> dataList = new ArrayList<Wo_Task>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor wo_TaskCursor = null;
        try {

            // Pairs each task with its Wo_TimeEntry rows by company, task code and GUID, and
            // leaves out soft-deleted tasks. Because the WHERE clause tests wts.GUID, tasks
            // without a time entry drop out as in an inner join, and a task with several entries
            // yields one Wo_Task per entry.
            String query = "select wt.Task_Code,wt.Status_Code,wt.Task_Description,wt.ITask_No,wt.IWO_No,wts.TimeInDate,wts.TimeInTime,"
                    + "wts.TimeOutDate,wts.TimeOutTime,wts.IEmployeeSrNo,wts.EmployeeSrNo,wts.Id"
                    + " from "
                    + "wo_task"
                    + " As wt Left join "
                    + "Wo_TimeEntry"
                    + " As wts On wt.Company_Code = wts.CompanyCode "
                    + "And wt.Task_Code = wts.TaskCode And wt.GUID = wts.GUID where wts.GUID = ? "
                    + "And wt.IsDelete = 0 ";

            Log.v("query", "" + query);

            wo_TaskCursor = mSQLiteDB.rawQuery(query,
                    new String[]{String.valueOf(guid)});

            if (wo_TaskCursor.getCount() > 0) {
                for (wo_TaskCursor.moveToFirst(); !wo_TaskCursor
                        .isAfterLast(); wo_TaskCursor.moveToNext()) {

                    // Only the selected task and time-entry columns, including the entry's Id, are
                    // filled; the other Wo_Task fields keep their defaults.
                    Wo_Task woTask = new Wo_Task();
                    woTask.Task_Code = wo_TaskCursor.getString(0);
                    woTask.Status_Code = wo_TaskCursor.getString(1);
                    woTask.Task_Description = wo_TaskCursor.getString(2);
                    woTask.ITask_No = wo_TaskCursor.getInt(3);
                    woTask.IWO_No = wo_TaskCursor.getInt(4);
                    woTask.TimeInDate = wo_TaskCursor.getString(5);
                    woTask.TimeInTime = wo_TaskCursor.getString(6);
                    woTask.TimeOutDate = wo_TaskCursor.getString(7);
                    woTask.TimeOutTime = wo_TaskCursor.getString(8);
                    woTask.IEmployeeSrNo = wo_TaskCursor.getInt(9);
                    woTask.EmployeeSrNo = wo_TaskCursor.getInt(10);
                    woTask.Id = wo_TaskCursor.getInt(11);

                    dataList.add(woTask);

                }
            } else {
                dataList = new ArrayList<Wo_Task>();
            }

        } catch (SQLiteException ex) {
            Util.e("WO Task List Record Retrive (Id) DB Error = "
                    + ex.toString());
            dataList = new ArrayList<Wo_Task>();

        } finally {
            if (wo_TaskCursor != null)
                wo_TaskCursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }

        return dataList;

    }

    public void update(Wo_Task woTask) {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Every column except IWO_No and GUID is copied from the object. Those two stay as they
        // are, because they form the row key below.
        cv.put(param[0], woTask.Company_Code);
        cv.put(param[2], woTask.ITask_No);
        cv.put(param[3], woTask.Task_No);
        // Unlike add, Task_Code and Task_Description are written here without setDisplayText.
        cv.put(param[4], woTask.Task_Code);
        cv.put(param[5], woTask.Task_Description);
        cv.put(param[6], woTask.Is_PM);
        cv.put(param[7], woTask.Status_Code);
        cv.put(param[8], woTask.Start_Date);
        cv.put(param[9], woTask.End_Date);
        cv.put(param[10], woTask.Act_Start_Date);
        cv.put(param[11], woTask.Act_End_Date);
        cv.put(param[12], woTask.Inv_Action_code);
        cv.put(param[13], woTask.ICraft_Code);
        cv.put(param[14], woTask.Category_Code);
        cv.put(param[15], woTask.Expected_Duration);
        cv.put(param[16], woTask.Task_Duration);
        cv.put(param[17], woTask.Price_Type);
        cv.put(param[18], woTask.Part_Price);
        cv.put(param[19], woTask.Labor_Price);
        cv.put(param[20], woTask.Task_Notes);
        cv.put(param[21], woTask.TotalBillableHr);
        cv.put(param[22], woTask.TotalBillableMin);
        cv.put(param[23], woTask.iTaskType);
        cv.put(param[24], woTask.MaxEndDateTime);
        cv.put(param[25], woTask.MinStartDateTime);
        cv.put(param[26], woTask.IStandardTaskNo);
        // Is_sync comes from the object, so the caller decides whether the edit is returned by
        // getWOTaskListForSync.
        cv.put(param[28], woTask.IsSync);
        cv.put(param[29], woTask.TaskEndDateHH);
        cv.put(param[30], woTask.TaskStartDateMM);
        cv.put(param[31], woTask.TaskStartDateHH);
        cv.put(param[32], woTask.TaskEndDateM);
        cv.put(param[33], woTask.TaskTotalHr);
        cv.put(param[34], woTask.TaskTotalM);
        cv.put(param[35], woTask.IsReqVenPartIDForSpclPartWO);
        cv.put(param[36], woTask.ISCustomTask);
        cv.put(param[37], woTask.ITask_Sr_No);
        cv.put(param[38], woTask.IwoTaskNo);
        cv.put(param[39], woTask.IsDelete);
        cv.put(param[40], woTask.Task_cause);
        cv.put(param[41], woTask.Task_correction);
        cv.put(param[42], woTask.IReason_Code);
        cv.put(param[43], woTask.IRepair_Code);
        cv.put(param[44], woTask.Reason_Code);
        cv.put(param[45], woTask.Repair_Code);
        cv.put(param[46], woTask.IEQFaultCode);
        cv.put(param[47], woTask.FaultCode);
        cv.put(param[48], woTask.IsDeferredTask);
        Log.v("cv", "" + cv);
        try {
            // IWO_No 0 means the row is found by WO_GUID, otherwise by workorder number. Both
            // forms require IsDelete '0', so a soft-deleted task is never updated and the call
            // changes no row. For IWO_No 0 and ITask_No 4 the arguments are the GUID, '4' and '0'.
            if (woTask.IWO_No == 0) {
                String whereClause = param[27] + "=? AND " + param[2]
                        + "=? AND " + param[39] + "=?";

                String[] whereArgs = {woTask.WO_GUID,
                        String.valueOf(woTask.ITask_No), "0"};
                int updatedRecordIndex = mSQLiteDB.update("Wo_Task", cv,
                        whereClause, whereArgs);
                System.out.println("task row updated" + updatedRecordIndex);
            } else {
                String whereClause = param[1] + "=? AND " + param[2]
                        + "=? AND " + param[39] + "=?";

                String[] whereArgs = {String.valueOf(woTask.IWO_No),
                        String.valueOf(woTask.ITask_No), "0"};
                int updatedRecordIndex = mSQLiteDB.update("Wo_Task", cv,
                        whereClause, whereArgs);
                System.out.println("task row updated" + updatedRecordIndex);
            }
        } catch (SQLiteException ex) {
            Util.e("task update Record DB Error = " + ex.toString());

        } finally {
            mSQLiteDB.close();
        }

    }

    public void updateWOTask(String woGuid, int iwo_no) {
        String whereClause;

        int updatedRecordIndex;
        try {

            mSQLiteDB = mOpenHelper.getWritableDatabase();
            // With a blank woGuid, the rows are found by iwo_no and their GUID is set to that
            // blank value. Otherwise every row with this GUID gets iwo_no as its workorder number,
            // for example 42 on all tasks of that GUID. Both branches set Is_sync to '0', which
            // takes the rows out of getWOTaskListForSync's result.
            if (commonFuntionObj.isBlank(woGuid)) {

                whereClause = param[1] + "=?";

                // update the task records
                String[] whereArgs = {"" + iwo_no};
                ContentValues cv = new ContentValues();
                cv.put(param[1], iwo_no);
                cv.put(param[28], "0");
                cv.put(param[27], woGuid);

                updatedRecordIndex = mSQLiteDB.update("Wo_Task", cv,
                        whereClause, whereArgs);
            } else {

                whereClause = param[27] + "=?";

                // update the task records
                String[] whereArgs = {woGuid};
                ContentValues cv = new ContentValues();
                cv.put(param[1], iwo_no);
                cv.put(param[28], "0");
                cv.put(param[27], woGuid);

                updatedRecordIndex = mSQLiteDB.update("Wo_Task", cv,
                        whereClause, whereArgs);
            }
            // The early return only skips the log line; the finally block still closes the
            // database, whether or not any rows changed.
            if (updatedRecordIndex <= 0) {
                return;
            } else {
                Log.v("IWoNo", "Updated");

            }
        } catch (SQLiteException ex) {
            Util.e("Card Record Delete DB Error = " + ex.toString());

        } finally {
            mSQLiteDB.close();
        }

    }

    public void updateWOTaskFlag(int iwo_no, String woGuid, int iTask_no) {
        String whereClause;

        int updatedRecordIndex;
        try {

            mSQLiteDB = mOpenHelper.getWritableDatabase();
            // The one-task form of updateWOTask: the same key choice on a blank woGuid, narrowed
            // by ITask_No. Here Is_sync is set to '1', so the task is returned by
            // getWOTaskListForSync instead of being taken out of it.
            if (commonFuntionObj.isBlank(woGuid)) {

                whereClause = param[1] + "=? AND " + param[2] + "=?";

                // update the task record
                String[] whereArgs = {"" + iwo_no, "" + iTask_no};
                ContentValues cv = new ContentValues();
                cv.put(param[1], iwo_no);
                cv.put(param[28], "1");
                cv.put(param[27], woGuid);

                updatedRecordIndex = mSQLiteDB.update("Wo_Task", cv,
                        whereClause, whereArgs);
            } else {

                whereClause = param[27] + "=? AND " + param[2] + "=?";

                // update the task record
                String[] whereArgs = {woGuid, "" + iTask_no};
                ContentValues cv = new ContentValues();
                cv.put(param[1], iwo_no);
                cv.put(param[28], "1");
                cv.put(param[27], woGuid);

                updatedRecordIndex = mSQLiteDB.update("Wo_Task", cv,
                        whereClause, whereArgs);
            }
            if (updatedRecordIndex <= 0) {
                return;
            } else {
                Log.v("IWoNo", "Updated");

            }
        } catch (SQLiteException ex) {
            Util.e("Card Record Delete DB Error = " + ex.toString());

        } finally {
            mSQLiteDB.close();
        }

    }
}
