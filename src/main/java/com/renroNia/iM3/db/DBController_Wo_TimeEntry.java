/*
 * Stores, edits, finds and removes work-order time entries in the local SQLite table Wo_TimeEntry,
 * converting between TimeEntry_wo objects and table rows. Each method opens a writable database
 * from the helper into the shared mSQLiteDB field, does one insert, update, delete or query, and
 * closes the database before returning. Only add is synchronized. Rows are matched either by GUID
 * or by the numeric IWONo, usually narrowed further by IWOTaskNo or Id. The IsSync column is set
 * to 1 by update, read as 1 by the "new" and task listing queries, and set back to 0 by
 * updateTimeEntryRecordBy.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.renroNia.iM3.objects.TimeEntry_wo;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DBController_Wo_TimeEntry extends DbMaster {
    /**
     * Kept only to build the open helper. The fields mOpenHelper, mSQLiteDB and commonFuntionObj
     * used below come from DbMaster.
     */
    private Context context;

    public DBController_Wo_TimeEntry(Context context) {
        this.context = context;

        // Every method reopens the database through this helper, so the controller itself holds no
        // open connection between calls.
        mOpenHelper = new Im3OpenHelper(this.context);
    }

    /**
     * Writes every field of the object as a new row. Id is left out so that SQLite assigns it.
     * Null input returns false without touching the database.
     */
    public synchronized boolean add(TimeEntry_wo timeEntryObj) {
        if (timeEntryObj == null)
            return false;
        // mSQLiteDB is shared by all methods of this instance. The synchronized keyword on this
        // method keeps two concurrent add calls from swapping it under each other.
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        long result = -1;
        try {
            ContentValues cv = new ContentValues();
            cv.put("CompanyCode", timeEntryObj.CompanyCode);
            cv.put("WO_No", timeEntryObj.WO_No);
            cv.put("TaskCode", timeEntryObj.TaskCode);
            cv.put("EmployeeID", timeEntryObj.EmployeeID);
            cv.put("UserID", timeEntryObj.UserID);
            cv.put("TimeInDate", timeEntryObj.TimeInDate);
            cv.put("TimeInTime", timeEntryObj.TimeInTime);
            cv.put("TimeOutDate", timeEntryObj.TimeOutDate);
            cv.put("TimeOutTime", timeEntryObj.TimeOutTime);
            cv.put("GUID", timeEntryObj.GUID);
            cv.put("IWONo", timeEntryObj.IWONo);
            cv.put("IEmployeeSrNo", timeEntryObj.IEmployeeSrNo);
            cv.put("EmployeeSrNo", timeEntryObj.EmployeeSrNo);
            cv.put("IWOTaskNo", timeEntryObj.IWOTaskNo);
            cv.put("TotalHour", timeEntryObj.TotalHour);
            cv.put("TotalMinute", timeEntryObj.TotalMinute);
            cv.put("Notes", timeEntryObj.Notes);
            cv.put("TimeType", timeEntryObj.TimeType);
            // IsSync is copied from the object as given, so the caller decides the initial sync
            // state of a new row.
            cv.put("IsSync", timeEntryObj.IsSync);
            cv.put("ITask_Sr_No", timeEntryObj.ITask_Sr_No);
            Util.v("WO_TimeEntry CV : " + cv.toString());
            // insert reports failure by returning -1, not by throwing. Some failures are also
            // caught below, leaving result at -1.
            result = mSQLiteDB.insert("Wo_TimeEntry", null, cv);
            Util.e("WO_TimeEntry RESULT=" +result);
        } catch (SQLiteException e) {
            Util.e("WO_TimeEntry Record Insert DB Error = " + e.toString());
            e.printStackTrace();
        } finally {
            mSQLiteDB.close();
        }
        // A successful insert returns the new row id, for example 14, which gives true. The value
        // -1 gives false.
        if (result == -1)
            return false;
        else
            return true;
    }
    /**
     * updating wo time entry detail and marking it with IsSync = 1;
     * time in is only written when isTimeIn is false
     *
     * @param timeEntryObj
     * @param isTimeIn
     */
    public boolean update(TimeEntry_wo timeEntryObj,boolean isTimeIn) {
        // The row is located only by timeEntryObj.Id, so the object must come from one of the list
        // queries below and not from a fresh instance.
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        int iUpdatedRecord = 0;
        try {
            String whereClause = "Id=?";
            String[] whereArgs = new String[]{String.valueOf(timeEntryObj.Id)};

            ContentValues cv = new ContentValues();
            cv.put("WO_No", timeEntryObj.WO_No);
            cv.put("TaskCode", timeEntryObj.TaskCode);
            // Time-out fields are always overwritten, so passing an object with null time-out
            // values clears them in the row.
            cv.put("TimeOutDate", timeEntryObj.TimeOutDate);
            cv.put("TimeOutTime", timeEntryObj.TimeOutTime);
            if(!isTimeIn){
                cv.put("TimeInDate", timeEntryObj.TimeInDate);
                cv.put("TimeInTime", timeEntryObj.TimeInTime);
            }
            // Marks the row as IsSync 1, which is the value that getAllNewTimeEntryList,
            // getTaskTimeEntryList and getTaskTimeEntryListWO filter on.
            cv.put("IsSync","1");
            Log.v("cv",""+cv);
            iUpdatedRecord = mSQLiteDB.update("Wo_TimeEntry", cv, whereClause, whereArgs);
            System.out.println("TimeEntry Updated" + iUpdatedRecord);
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }

        // update returns the number of rows changed. Id is unique per row, so a match gives 1 and
        // true. No match or a caught exception leaves 0 and false.
        if (iUpdatedRecord > 0)
            return true;
        else
            return false;
    }
    /**
     * Deletes all entries of one task. An iWONo of 0 means the work order has no number yet, so
     * rows are matched by GUID instead. For example, (0, "g1", "3") deletes rows with GUID g1 and
     * IWOTaskNo 3, while (42, "g1", "3") ignores the GUID and deletes rows with IWONo 42 and
     * IWOTaskNo 3.
     */
    public void deleteTimeEntryiTask(int iWONo,String guid,String iTask){
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try
        {
            int i;
            if(iWONo==0) {
                String[] args = new String[]{guid, iTask};
                String selection = "GUID=? And IWOTaskNo=?";
                i = mSQLiteDB.delete("Wo_TimeEntry",selection, args);
            }else{
                String[] args = new String[]{iWONo+"", iTask};
                String selection = "IWONo=? And IWOTaskNo=?";
                i = mSQLiteDB.delete("Wo_TimeEntry",selection, args);
            }
            if(i>0)
                Util.e("TimeEntry Record Deleted successfully");
        }catch (SQLiteException e){
            Util.e("TimeEntry Record Delete DB Error = "+e.toString());
        }finally {
            mSQLiteDB.close();
        }
    }
    /**
     * Tells whether at least one entry exists for the task, using the same iWONo 0 to GUID rule as
     * deleteTimeEntryiTask. It returns false when nothing matches and also when an SQLiteException
     * is caught.
     */
    public boolean getTimeEntryiTask(int iWONo,String guid,String iTask){
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try
        {
            Cursor i;
            if(iWONo==0) {
                String[] args = new String[]{guid, iTask};
                String selection = "GUID=? AND IWOTaskNo=?";
                i = mSQLiteDB.query("Wo_TimeEntry",null,selection, args,null,null,null,null);
            }else{
                String[] args = new String[]{iWONo+"", iTask};
                String selection = "IWONo=? AND IWOTaskNo=?";
                i = mSQLiteDB.query("Wo_TimeEntry",null,selection, args,null,null,null,null);
            }

            // Each branch closes the cursor before returning. The finally block then closes the
            // database on both paths.
            if(i.getCount()==0){
                i.close();
                return false;
            }else {
                i.close();
                return true;
            }
        }catch (SQLiteException e){
            Util.e("TimeEntry Record Delete DB Error = "+e.toString());
        }finally {
            mSQLiteDB.close();
        }
        return false;
    }
    /**
     * fetching time enty list acc to either IWONo or GUID
     *
     * @param GUID
     * @param IWONo
     */
    public List<TimeEntry_wo> getTimeEntryList(String GUID, int IWONo) {
        List<TimeEntry_wo> timeEntryList = new ArrayList<>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        // A blank GUID selects by IWONo. Any other GUID selects by GUID, and in that case IWONo is
        // ignored.
        if (commonFuntionObj.isBlank(GUID)) {
            String selection1 = "IWONo=?";
            // Ordering by Id DESC with a limit of "1" returns only the newest row. For example,
            // rows with Id 3, 7 and 9 for IWONo 12 yield a one-element list holding row 9.
            cursor = mSQLiteDB.query("Wo_TimeEntry", null, selection1, new String[]{IWONo + ""}, null, null, "Id DESC", "1");
        } else if (GUID != null) {
            String selection1 = "GUID=?";
            cursor = mSQLiteDB.query("Wo_TimeEntry", null, selection1, new String[]{GUID}, null, null, "Id DESC", "1");
        }

        // looping through all rows and adding to list
        cursor.moveToFirst();
        // moveToFirst on an empty cursor leaves it after the last row, so this check skips mapping
        // when nothing matched.
        if (!cursor.isAfterLast()) {
            do {
                TimeEntry_wo timeObj = new TimeEntry_wo();
                // Columns are read by position, so these indexes depend on the column order of
                // Wo_TimeEntry in the schema. Index 19 is never read here, which leaves that value
                // at the object's default.
                timeObj.Id = cursor.getInt(0);
                timeObj.CompanyCode = cursor.getString(1);
                // WO_No and TaskCode pass through setDisplayText before storage on the object,
                // while the other text columns are copied raw.
                timeObj.WO_No = commonFuntionObj.setDisplayText(cursor.getString(2));
                timeObj.TaskCode = commonFuntionObj.setDisplayText(cursor.getString(3));
                timeObj.EmployeeID = cursor.getString(4);
                timeObj.UserID = cursor.getString(5);
                timeObj.TimeInDate = cursor.getString(6);
                timeObj.TimeInTime = cursor.getString(7);
                timeObj.TimeOutDate = cursor.getString(8);
                timeObj.TimeOutTime = cursor.getString(9);
                timeObj.GUID = cursor.getString(10);
                timeObj.IWONo = cursor.getInt(11);
                timeObj.IEmployeeSrNo = cursor.getInt(12);
                timeObj.EmployeeSrNo = cursor.getInt(13);
                timeObj.IWOTaskNo = cursor.getInt(14);
                timeObj.TotalHour = cursor.getInt(15);
                timeObj.TotalMinute = cursor.getInt(16);
                timeObj.Notes = cursor.getString(17);
                timeObj.TimeType = cursor.getInt(18);
                timeObj.ITask_Sr_No=cursor.getString(20);

                timeEntryList.add(timeObj);

            } while (cursor.moveToNext());
        } else {
            // With no rows the method returns a new empty list, so callers always get a list and
            // never null.
            timeEntryList = new ArrayList<>();
        }
        // closing connection
        cursor.close();

        mSQLiteDB.close();

        return timeEntryList;
    }
    /**
     * Same selection rule as getTimeEntryList, but with no limit. It returns every matching row,
     * newest Id first.
     */
    public List<TimeEntry_wo> getWOTimeEntryList(String GUID, int IWONo) {
        List<TimeEntry_wo> timeEntryList = new ArrayList<>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        if (commonFuntionObj.isBlank(GUID)) {
            String selection1 = "IWONo=?";
            cursor = mSQLiteDB.query("Wo_TimeEntry", null, selection1, new String[]{IWONo + ""}, null, null, "Id DESC", null);
        }
        else if (GUID != null) {
            String selection1 = "GUID=?";
            cursor = mSQLiteDB.query("Wo_TimeEntry", null, selection1, new String[]{GUID}, null, null, "Id DESC", null);
        }

// looping through all rows and adding to list
        Log.v("cursor",""+cursor.getCount());
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                TimeEntry_wo timeObj = new TimeEntry_wo();
                timeObj.Id = cursor.getInt(0);
                timeObj.CompanyCode = cursor.getString(1);
                timeObj.WO_No = commonFuntionObj.setDisplayText(cursor.getString(2));
                timeObj.TaskCode = commonFuntionObj.setDisplayText(cursor.getString(3));
                timeObj.EmployeeID = cursor.getString(4);
                timeObj.UserID = cursor.getString(5);
                timeObj.TimeInDate = cursor.getString(6);
                timeObj.TimeInTime = cursor.getString(7);
                timeObj.TimeOutDate = cursor.getString(8);
                timeObj.TimeOutTime = cursor.getString(9);
                timeObj.GUID = cursor.getString(10);
                timeObj.IWONo = cursor.getInt(11);
                timeObj.IEmployeeSrNo = cursor.getInt(12);
                timeObj.EmployeeSrNo = cursor.getInt(13);
                timeObj.IWOTaskNo = cursor.getInt(14);
                timeObj.TotalHour = cursor.getInt(15);
                timeObj.TotalMinute = cursor.getInt(16);
                timeObj.Notes = cursor.getString(17);
                timeObj.TimeType = cursor.getInt(18);
                timeObj.ITask_Sr_No=cursor.getString(20);
                timeEntryList.add(timeObj);

            } while (cursor.moveToNext());
        } else {
            timeEntryList = new ArrayList<>();
        }
// closing connection
        cursor.close();

        mSQLiteDB.close();

        return timeEntryList;
    }

    /**
     * fetching time enty list of iWONo against iTask
     *
     * @param GUID
     * @param IWONo
     * @param Task
     * @return
     */
    public List<TimeEntry_wo> getTimeEntryListOfTask(String GUID, int IWONo, int Task) {
        // Returns all entries of one task, either under a GUID or under a work-order number. No
        // ordering is given, so rows come back in whatever order SQLite yields.
        List<TimeEntry_wo> timeEntryList = new ArrayList<TimeEntry_wo>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor= null;
        // TextUtils.isEmpty is true only for null or "", unlike the isBlank checks elsewhere. A
        // whitespace-only GUID therefore takes the GUID branch here.
        if (TextUtils.isEmpty(GUID)) {
            String selection1 = "IWONo=? AND IWOTaskNo=?";

           // Both numbers are bound as strings, for example IWONo 42 and Task 5 become "42" and
           // "5".
           cursor  = mSQLiteDB.query("Wo_TimeEntry", null, selection1, new String[]{IWONo + "", Task + ""}, null, null, null,null);
        } else if (GUID != null) {
            String selection1 = "GUID=? AND IWOTaskNo=?";
          cursor = mSQLiteDB.query("Wo_TimeEntry", null, selection1, new String[]{GUID, Task + ""}, null, null, null,null);
        }
        // looping through all rows and adding to list
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                TimeEntry_wo timeObj = new TimeEntry_wo();
                timeObj.Id = cursor.getInt(0);
                timeObj.CompanyCode = cursor.getString(1);
                timeObj.WO_No = commonFuntionObj.setDisplayText(cursor.getString(2));
                timeObj.TaskCode = commonFuntionObj.setDisplayText(cursor.getString(3));
                timeObj.EmployeeID = cursor.getString(4);
                timeObj.UserID = cursor.getString(5);
                timeObj.TimeInDate = cursor.getString(6);
                timeObj.TimeInTime = cursor.getString(7);
                timeObj.TimeOutDate = cursor.getString(8);
                timeObj.TimeOutTime = cursor.getString(9);
                timeObj.GUID = cursor.getString(10);
                timeObj.IWONo = cursor.getInt(11);
                timeObj.IEmployeeSrNo = cursor.getInt(12);
                timeObj.EmployeeSrNo = cursor.getInt(13);
                timeObj.IWOTaskNo = cursor.getInt(14);
                timeObj.TotalHour = cursor.getInt(15);
                timeObj.TotalMinute = cursor.getInt(16);
                timeObj.Notes = cursor.getString(17);
                timeObj.TimeType = cursor.getInt(18);
                timeObj.ITask_Sr_No=cursor.getString(20);
                timeEntryList.add(timeObj);
            } while (cursor.moveToNext());
        } else {
            timeEntryList = new ArrayList<>();
        }
        // closing connection
        cursor.close();
        mSQLiteDB.close();
        return timeEntryList;
    }

    /**
     * fetching time enty list all task of iWONo
     *
     * @param GUID
     * @param iWONo
     * @return
     */
    public List<TimeEntry_wo> getAllTimeEntryList(String GUID, String iWONo) {
        // iWONo arrives already as a String and is bound unchanged, so the caller controls its
        // exact text.
        List<TimeEntry_wo> timeEntryList = new ArrayList<TimeEntry_wo>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        Log.v("getAllTimeEntryList",""+GUID);
        Log.v("iWONo",""+iWONo);
        // There is no null guard on the else branch. Any GUID that isBlank rejects is used as the
        // selection value, and iWONo is then ignored.
        if (commonFuntionObj.isBlank(GUID)) {
            String selection1 = "IWONo=?";
            cursor = mSQLiteDB.query("Wo_TimeEntry", null, selection1, new String[]{iWONo}, null, null, null,null);
        } else {
            String selection1 = "GUID=?";
            cursor = mSQLiteDB.query("Wo_TimeEntry", null, selection1, new String[]{GUID}, null, null, null, null);
        }
        // looping through all rows and adding to list
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                TimeEntry_wo timeObj = new TimeEntry_wo();
                timeObj.Id = cursor.getInt(0);
                timeObj.CompanyCode = cursor.getString(1);
                timeObj.WO_No = commonFuntionObj.setDisplayText(cursor.getString(2));
                timeObj.TaskCode = commonFuntionObj.setDisplayText(cursor.getString(3));
                timeObj.EmployeeID = cursor.getString(4);
                timeObj.UserID = cursor.getString(5);
                timeObj.TimeInDate = cursor.getString(6);
                timeObj.TimeInTime = cursor.getString(7);
                timeObj.TimeOutDate = cursor.getString(8);
                timeObj.TimeOutTime = cursor.getString(9);
                timeObj.GUID = cursor.getString(10);
                timeObj.IWONo = cursor.getInt(11);
                timeObj.IEmployeeSrNo = cursor.getInt(12);
                timeObj.EmployeeSrNo = cursor.getInt(13);
                timeObj.IWOTaskNo = cursor.getInt(14);
                timeObj.TotalHour = cursor.getInt(15);
                timeObj.TotalMinute = cursor.getInt(16);
                timeObj.Notes = cursor.getString(17);
                timeObj.TimeType = cursor.getInt(18);
                timeObj.ITask_Sr_No=cursor.getString(20);
                timeEntryList.add(timeObj);

            } while (cursor.moveToNext());
        } else {
            timeEntryList = new ArrayList<>();
        }
        // closing connection
        cursor.close();

        mSQLiteDB.close();

        return timeEntryList;
    }

    /**
     * fetching time enty list all task of iWONo with IsSync = 1
     *
     * @param GUID
     * @param iWONo
     * @return
     */
    public List<TimeEntry_wo> getAllNewTimeEntryList(String GUID, int iWONo) {
        // Like getAllTimeEntryList, but keeps only rows with IsSync 1, which update writes when it
        // saves changes to an entry.
        List<TimeEntry_wo> timeEntryList = new ArrayList<TimeEntry_wo>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        Log.v("getAllTimeEntryList",""+GUID);
        if (commonFuntionObj.isBlank(GUID)) {
            String selection1 = "IWONo=? AND IsSync=?";
            // IsSync is compared with the string "1", the same literal that update writes.
            cursor = mSQLiteDB.query("Wo_TimeEntry", null, selection1, new String[]{iWONo+"","1"}, null, null, null, null);
        } else {
            String selection1 = "GUID=? AND IsSync=?";
            cursor = mSQLiteDB.query("Wo_TimeEntry", null, selection1, new String[]{GUID,"1"}, null, null, null, null);
        }
        // looping through all rows and adding to list
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                TimeEntry_wo timeObj = new TimeEntry_wo();
                timeObj.Id = cursor.getInt(0);
                timeObj.CompanyCode = cursor.getString(1);
                timeObj.WO_No = commonFuntionObj.setDisplayText(cursor.getString(2));
                timeObj.TaskCode = commonFuntionObj.setDisplayText(cursor.getString(3));
                timeObj.EmployeeID = cursor.getString(4);
                timeObj.UserID = cursor.getString(5);
                timeObj.TimeInDate = cursor.getString(6);
                timeObj.TimeInTime = cursor.getString(7);
                timeObj.TimeOutDate = cursor.getString(8);
                timeObj.TimeOutTime = cursor.getString(9);
                timeObj.GUID = cursor.getString(10);
                timeObj.IWONo = cursor.getInt(11);
                timeObj.IEmployeeSrNo = cursor.getInt(12);
                timeObj.EmployeeSrNo = cursor.getInt(13);
                timeObj.IWOTaskNo = cursor.getInt(14);
                timeObj.TotalHour = cursor.getInt(15);
                timeObj.TotalMinute = cursor.getInt(16);
                timeObj.Notes = cursor.getString(17);
                timeObj.TimeType = cursor.getInt(18);
                timeObj.ITask_Sr_No=cursor.getString(20);
                timeEntryList.add(timeObj);

            } while (cursor.moveToNext());
        } else {
            timeEntryList = new ArrayList<>();
        }
        // closing connection
        cursor.close();

        mSQLiteDB.close();

        return timeEntryList;
    }
    /**
     * Requires a GUID, because there is no IWONo fallback. It returns the IsSync 1 entries of one
     * task under that GUID.
     */
    public List<TimeEntry_wo> getTaskTimeEntryList(String GUID, int TaskId) {
        List<TimeEntry_wo> timeEntryList = new ArrayList<TimeEntry_wo>();

        mSQLiteDB = mOpenHelper.getWritableDatabase();

        String selection = "GUID=? And IWOTaskNo=? AND IsSync=?";

        Cursor cursor = mSQLiteDB.query("Wo_TimeEntry", null, selection, new String[]{GUID, TaskId + "","1"}, null, null, null, null);
        // looping through all rows and adding to list
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                TimeEntry_wo timeObj = new TimeEntry_wo();
                timeObj.Id = cursor.getInt(0);
                timeObj.CompanyCode = cursor.getString(1);
                timeObj.WO_No = commonFuntionObj.setDisplayText(cursor.getString(2));
                timeObj.TaskCode = commonFuntionObj.setDisplayText(cursor.getString(3));
                timeObj.EmployeeID = cursor.getString(4);
                timeObj.UserID = cursor.getString(5);
                timeObj.TimeInDate = cursor.getString(6);
                timeObj.TimeInTime = cursor.getString(7);
                timeObj.TimeOutDate = cursor.getString(8);
                timeObj.TimeOutTime = cursor.getString(9);
                timeObj.GUID = cursor.getString(10);
                timeObj.IWONo = cursor.getInt(11);
                timeObj.IEmployeeSrNo = cursor.getInt(12);
                timeObj.EmployeeSrNo = cursor.getInt(13);
                timeObj.IWOTaskNo = cursor.getInt(14);
                timeObj.TotalHour = cursor.getInt(15);
                timeObj.TotalMinute = cursor.getInt(16);
                timeObj.Notes = cursor.getString(17);
                timeObj.TimeType = cursor.getInt(18);
                timeObj.ITask_Sr_No=cursor.getString(20);
                timeEntryList.add(timeObj);
            } while (cursor.moveToNext());
        } else {
            timeEntryList = new ArrayList<>();
        }
        // closing connection
        cursor.close();
        mSQLiteDB.close();
        return timeEntryList;
    }
    public List<TimeEntry_wo> getTaskTimeEntryListWO(String guid, int taskCode,int iWONo) {
        List<TimeEntry_wo> timeEntryList = new ArrayList<TimeEntry_wo>();

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String selection = null;
        Cursor cursor;
        // The choice is the reverse of the earlier methods' test but gives the same rule: a
        // non-blank GUID wins, otherwise iWONo selects the rows. Both branches also require
        // IWOTaskNo and IsSync 1.
        if (!commonFuntionObj.isBlank(guid)) {
            selection = "GUID=? And IWOTaskNo=? AND IsSync=?";
            cursor = mSQLiteDB.query("Wo_TimeEntry", null, selection, new String[]{guid, taskCode + "","1"}, null, null, null, null);
        }else{
            selection = "IWONo=? And IWOTaskNo=? AND IsSync=?";
            cursor = mSQLiteDB.query("Wo_TimeEntry", null, selection, new String[]{iWONo+"", taskCode + "","1"}, null, null, null, null);
        }
        // looping through all rows and adding to list
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                TimeEntry_wo timeObj = new TimeEntry_wo();
                timeObj.Id = cursor.getInt(0);
                timeObj.CompanyCode = cursor.getString(1);
                timeObj.WO_No = commonFuntionObj.setDisplayText(cursor.getString(2));
                timeObj.TaskCode = commonFuntionObj.setDisplayText(cursor.getString(3));
                timeObj.EmployeeID = cursor.getString(4);
                timeObj.UserID = cursor.getString(5);
                timeObj.TimeInDate = cursor.getString(6);
                timeObj.TimeInTime = cursor.getString(7);
                timeObj.TimeOutDate = cursor.getString(8);
                timeObj.TimeOutTime = cursor.getString(9);
                timeObj.GUID = cursor.getString(10);
                timeObj.IWONo = cursor.getInt(11);
                timeObj.IEmployeeSrNo = cursor.getInt(12);
                timeObj.EmployeeSrNo = cursor.getInt(13);
                timeObj.IWOTaskNo = cursor.getInt(14);
                timeObj.TotalHour = cursor.getInt(15);
                timeObj.TotalMinute = cursor.getInt(16);
                timeObj.Notes = cursor.getString(17);
                timeObj.TimeType = cursor.getInt(18);
                timeObj.ITask_Sr_No=cursor.getString(20);
                timeEntryList.add(timeObj);
            } while (cursor.moveToNext());
        } else {
            timeEntryList = new ArrayList<>();
        }
        // closing connection
        cursor.close();
        mSQLiteDB.close();
        return timeEntryList;
    }

    /**
     * Removes every entry of a work order by number, whatever its task or sync state. Errors are
     * only logged, so callers cannot tell whether anything was deleted.
     */
    public void deleteTimeEntryRecordBy(int iWONo) {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try
        {
            String[] whereArg = {String.valueOf(iWONo)};
            String whereClause = "IWONo=?";
            mSQLiteDB.delete("Wo_TimeEntry",whereClause, whereArg);
        }catch (SQLiteException e){
            Util.e("TimeEntry Record Delete DB Error = "+e.toString());
        }finally {
            mSQLiteDB.close();
        }
    }
    public void deleteTimeEntryRecordByGUID(String guid) {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try
        {
            // String.valueOf turns a null guid into the text "null", so the bound argument is
            // never a Java null.
            String[] whereArg = {String.valueOf(guid)};
            String whereClause = "GUID=?";
            mSQLiteDB.delete("Wo_TimeEntry",whereClause, whereArg);
        }catch (SQLiteException e){
            Util.e("TimeEntry Record Delete DB Error = "+e.toString());
        }finally {
            mSQLiteDB.close();
        }
    }

    /**
     * Deletes at most one row, because Id is part of the match. GUID and IWOTaskNo must also
     * agree, so a row with the right Id but a different GUID or task is kept.
     */
    public void deleteTimeEntryByGUIDiTask(String guid,String iTask,int id) {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try
        {
            String[] whereArg = {guid,iTask,id+""};
            String whereClause = "GUID=? And IWOTaskNo=? And Id=?";
            int i = mSQLiteDB.delete("Wo_TimeEntry",whereClause, whereArg);
            if(i>0)
                Util.e("TimeEntry Record Deleted successfully");
        }catch (SQLiteException e){
            Util.e("TimeEntry Record Delete DB Error = "+e.toString());
        }finally {
            mSQLiteDB.close();
        }
    }

    /**
     * Groups one task's entries by TaskCode and maps the grouped rows into a single object. If
     * nothing matches or an exception is caught, the caller gets a blank TimeEntry_wo and not
     * null.
     */
    public TimeEntry_wo getDuplicateTask(String iTask) {
        Cursor cursor ;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        TimeEntry_wo timeObj = new TimeEntry_wo();
        try{
            // select * comes first and count(TaskCode) is appended, so the count is the last
            // column and the table columns keep their positions 0 to 20.
            String sql ="select * , count(TaskCode) from Wo_TimeEntry where IWOTaskNo=? group by TaskCode";
            cursor =mSQLiteDB.rawQuery(sql, new String[]{String.valueOf(iTask)});
            System.out.println("Duplicate TaskCode"+cursor.getCount());
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                // The same timeObj is overwritten on each pass, so only the last group the cursor
                // yields survives. For example, TaskCodes A, A and B give groups A (count 2) and B
                // (count 1), and the result holds whichever of these comes last.
                do {
                    timeObj.Id = cursor.getInt(0);
                    timeObj.CompanyCode = cursor.getString(1);
                    timeObj.WO_No = commonFuntionObj.setDisplayText(cursor.getString(2));
                    timeObj.TaskCode = commonFuntionObj.setDisplayText(cursor.getString(3));
                    timeObj.EmployeeID = cursor.getString(4);
                    timeObj.UserID = cursor.getString(5);
                    timeObj.TimeInDate = cursor.getString(6);
                    timeObj.TimeInTime = cursor.getString(7);
                    timeObj.TimeOutDate = cursor.getString(8);
                    timeObj.TimeOutTime = cursor.getString(9);
                    timeObj.GUID = cursor.getString(10);
                    timeObj.IWONo = cursor.getInt(11);
                    timeObj.IEmployeeSrNo = cursor.getInt(12);
                    timeObj.EmployeeSrNo = cursor.getInt(13);
                    timeObj.IWOTaskNo = cursor.getInt(14);
                    timeObj.TotalHour = cursor.getInt(15);
                    timeObj.TotalMinute = cursor.getInt(16);
                    timeObj.Notes = cursor.getString(17);
                    timeObj.TimeType = cursor.getInt(18);
                    // getColumnCount() - 1 picks the appended count column. For a group of three
                    // rows with the same TaskCode, count becomes 3.
                    timeObj.count = cursor.getInt(cursor.getColumnCount() - 1);
                    timeObj.ITask_Sr_No=cursor.getString(20);
                } while (cursor.moveToNext());
            }
            // closing connection
            cursor.close();
            mSQLiteDB.close();
        }catch (SQLiteException e){
            Util.e("TimeEntry Record Delete DB Error = "+e.toString());
        }finally {
            mSQLiteDB.close();
        }

        return timeObj;
    }

    /**
     * Writes IWONo and GUID onto the matching rows and resets IsSync to 0, so these rows drop out
     * of the IsSync 1 queries above.
     */
    public void updateTimeEntryRecordBy(String guid,int iWONo) {
        try
        {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            int i;
            // A blank guid matches by IWONo, and then the blank guid value itself is written into
            // GUID. Otherwise rows are matched by GUID and receive iWONo. For example, ("g1", 42)
            // gives every g1 row IWONo 42 and IsSync 0.
            if(commonFuntionObj.isBlank(guid)) {
                String[] whereArg = {String.valueOf(iWONo)};
                String whereClause = "IWONo=?";
                ContentValues cv = new ContentValues();
                cv.put("IWONo", iWONo);
                cv.put("IsSync", "0");
                cv.put("GUID", guid);
                i = mSQLiteDB.update("Wo_TimeEntry", cv, whereClause, whereArg);
            } else{
                String[] whereArg = {guid};
                String whereClause = "GUID=?";
                ContentValues cv = new ContentValues();
                cv.put("IWONo", iWONo);
                cv.put("IsSync", "0");
                cv.put("GUID", guid);
                i = mSQLiteDB.update("Wo_TimeEntry", cv, whereClause, whereArg);
            }

            if(i>0)
                Log.v("IWoNo","Updated");

        }catch (SQLiteException e){
            Util.e("Card Record Delete DB Error = "+e.toString());
        }finally {
            mSQLiteDB.close();
        }
    }
}
