/*
 * Reads and writes the Shortcuts table and counts rows in the work order, task and instruction
 * tables of the app's SQLite database. Each public method opens a writable database through the
 * shared helper, runs one statement, then closes the cursor and the database in a finally block,
 * so no connection stays open between calls. The handle is kept in the inherited mSQLiteDB field,
 * which every call overwrites. Listing methods turn result rows into Shortcuts objects through one
 * column-by-position reader, and counting methods return 0 when anything fails.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Shortcuts;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DBController_Shortcut extends DbMaster {

    /**
     * Column names for add, in the same order as the Shortcuts fields written into them, so
     * param[0] takes Short_Type and param[4] takes SOP_Sr_No.
     */
    String[] param = new String[]{"Short_type", "Company_Code", "IWO_No", "ITask_No",
            "Sop_sr_no"};
    Context context;

    public DBController_Shortcut(Context context) {
        this.context = context;
        // Each controller builds its own open helper, and every later method opens its database
        // from it.
        mOpenHelper = new Im3OpenHelper(context);
    }

    /**
     * Inserts one shortcut row and returns true only when insert returns a row id, since
     * SQLiteDatabase.insert returns -1 on failure; a null object returns false before the database
     * is opened.
     */
    public synchronized boolean add(Shortcuts obj) {
        long result = -1;
        if (obj == null)
            return false;

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues initialValue = new ContentValues();
        initialValue.put(param[0], obj.Short_Type);
        initialValue.put(param[1], obj.Company_Code);
        initialValue.put(param[2], obj.IWO_No);
        initialValue.put(param[3], obj.ITask_No);
        initialValue.put(param[4], obj.SOP_Sr_No);
        try {
            Util.v("Shortcuts CV : " + initialValue.toString());
            // An SQLiteException is logged and leaves result at -1, so the caller sees false
            // rather than an exception.
            result = mSQLiteDB.insert("Shortcuts", null, initialValue);

        } catch (SQLiteException err) {
            Util.e("Shortcuts Record Insert DB Error = " + err.toString());
            err.printStackTrace();
        } finally {
            mSQLiteDB.close();
        }

        return result != -1;
    }

    /**
     * Returns the shortcuts of one type, or null rather than an empty list when no row matches or
     * a database error occurs, so callers must check for null.
     */
    public List<Shortcuts> getShortcutList(int Shortcut_Type) {
        List<Shortcuts> arr_module = new ArrayList<Shortcuts>();
        Cursor c = null;

        try {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            try {
                String query = "select * from shortcuts where shortcuts.Short_type =" + Shortcut_Type;
                c = mSQLiteDB.rawQuery(query, null);

                if (c.getCount() > 0) {
                    // The columns come from select *, and they are read by position with
                    // Company_Code expected at index 2, so this relies on the table's column
                    // order.
                    arr_module = setShortcutListCursor(c, false);

                } else
                    arr_module = null;
            } catch (SQLiteException e) {
                Util.e("Shortcuts Record Retrive (Id) DB Error = " + e.toString());
                arr_module = null;
            } finally {
                if (c != null)
                    c.close();
                if (mSQLiteDB != null)
                    mSQLiteDB.close();
            }

        } catch (Exception e) {
            Util.e("Shortcuts Record Retrive (Id) DB Open Error = " + e.toString());
            arr_module = null;
        }
        return arr_module;
    }

    /**
     * Joins each shortcut to the work order, task or instruction it points to and returns them
     * with a number and description; like getShortcutList it returns null when nothing matches or
     * on error.
     */
    public List<Shortcuts> getShortcutDetailList() {
        List<Shortcuts> arr_module = new ArrayList<Shortcuts>();
        Cursor c = null;

        try {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            try {
                // Each of the three branches yields seven columns in the same order: sr_no,
                // short_type, iwo_no, itask_no, sop_sr_no, then a number and a description. The
                // first branch fills itask_no and sop_sr_no with 0, and the second fills sop_sr_no
                // with 0. UNION drops rows that are identical across branches, and the whole
                // result is sorted by short_type.
                String query = "select s.sr_no,s.short_type,wd.iwo_no,0 as itask_no,0 as sop_sr_no,wd.wo_no, wd.wo_description" +
                        " from shortcuts s " +
                        "join wo_details wd on s.company_code=wd.company_code and s.iWo_no=wd.iwo_no" +
                        " where s.iTask_no=0 and s.sop_sr_no=0" +
                        " Union " +
                        "select s.sr_no,s.short_type,wt.iwo_no,wt.iTask_No,0 as sop_sr_no,wt.task_no, wt.task_description" +
                        " from shortcuts s " +
                        "join wo_Task wt on s.company_code=wt.company_code and s.iWo_no=wt.iwo_no and s.iTask_no=wt.iTask_No" +
                        " where s.sop_sr_no=0" +
                        " Union " +
                        "select s.sr_no,s.short_type,wti.iwo_no,wti.itask_no,wti.sop_sr_no,wti.sop_code, wti.sop_description" +
                        " from shortcuts s join wo_Task_Instruction wti on s.company_code=wti.company_code and s.iWo_no=wti.iwo_no " +
                        "and s.iTask_no=wti.iTask_No and s.sop_sr_no=wti.sop_sr_no" +
                        " order by short_type";
                c = mSQLiteDB.rawQuery(query, null);

                if (c.getCount() > 0) {
                    // Passing true tells the reader that column 2 holds iwo_no, because this query
                    // selects no company_code.
                    arr_module = setShortcutListCursor(c, true);

                } else
                    arr_module = null;
            } catch (SQLiteException e) {
                Util.e("Shortcuts Record Retrive (Id) DB Error = " + e.toString());
                arr_module = null;
            } finally {
                if (c != null)
                    c.close();
                if (mSQLiteDB != null)
                    mSQLiteDB.close();
            }

        } catch (Exception e) {
            Util.e("Shortcuts Record Retrive (Id) DB Open Error = " + e.toString());
            arr_module = null;
        }
        return arr_module;
    }

    // The detail query has no Company_Code column but adds number and description columns.
    private List<Shortcuts> setShortcutListCursor(Cursor c, boolean check) {
        List<Shortcuts> arr_module = new ArrayList<Shortcuts>();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            Shortcuts ma = new Shortcuts();

            ma.Sr_No = c.getInt(0);
            ma.Short_Type = c.getInt(1);

            int i = 2;

            if (!check)
                ma.Company_Code = c.getInt(i++);

            ma.IWO_No = c.getInt(i++);
            ma.ITask_No = c.getInt(i++);
            ma.SOP_Sr_No = c.getInt(i++);

            if (check) {
                ma.Wd_No = c.getString(i++);
                ma.Wd_Description = c.getString(i++);
            }

            arr_module.add(ma);
        }
        return arr_module;
    }

    /**
     * Deletes the shortcut with the given Sr_no, passing the number as a bound argument. A missing
     * row deletes nothing, and errors are only logged, so the caller cannot tell whether a row was
     * removed.
     */
    public void deleteFavoList(int Sr_No) {
        try {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            try {
                String[] whereArgs = {String.valueOf(Sr_No)};
                mSQLiteDB.delete("Shortcuts",
                        "Sr_no=?", whereArgs);
            } catch (SQLiteException e) {
                Util.e("Card Record Delete DB Error = " + e.toString());
            } finally {
                mSQLiteDB.close();
            }
        } catch (Exception e) {
            Util.e("Card Record Delete DB Open Error = " + e.toString());
        }

    }

    /**
     * Counts shortcuts of one type, returning 0 when the database cannot be opened or the query
     * fails.
     */
    public int getShortcutCount(int Shortcut_Type) {
        int count = 0;
        Cursor c = null;

        try {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            try {
                String query = "SELECT COUNT(shortcuts.Short_type) AS short_type FROM shortcuts WHERE shortcuts.short_type =" + Shortcut_Type;
                c = mSQLiteDB.rawQuery(query, null);

                if (c.getCount() > 0) {

                    // COUNT yields a single row, so the loop runs once and count takes that row's
                    // value; zero matches give a row holding 0.
                    while (c.moveToNext()) {
                        count = c.getInt(0);
                    }
                }
            } catch (SQLiteException e) {
                Util.e("Shortcuts Record Retrive (Id) DB Error = " + e.toString());
            } finally {
                if (c != null)
                    c.close();
                if (mSQLiteDB != null)
                    mSQLiteDB.close();
            }

        } catch (Exception e) {

        }
        return count;
    }

    /**
     * Counts tasks whose Start_Date lies between the two bounds, with both ends included by
     * BETWEEN.
     */
    public int getWOTaskUpcomingCount(String start_date, String end_date) {
        int count = 0;
        Cursor c = null;

        try {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            try {
                String query = "select COUNT(*) from wo_Task where Start_Date between ? AND ?";
                // String.valueOf on a null String yields the text "null", so a null bound is
                // compared as that literal text rather than as SQL NULL.
                c = mSQLiteDB.rawQuery(query, new String[]{String.valueOf(start_date), String.valueOf(end_date)});
                if (c.getCount() > 0) {

                    while (c.moveToNext()) {
                        count = c.getInt(0);
                    }
                }
            } catch (SQLiteException e) {
                Util.e("WO Task List Record Retrive (Id) DB Error = " + e.toString());
            } finally {
                if (c != null)
                    c.close();
                if (mSQLiteDB != null)
                    mSQLiteDB.close();
            }

        } catch (Exception e) {

        }
        return count;
    }

    /**
     * Counts work orders by Act_Start_Date with the same inclusive range and the same single-row
     * reading as the task count, and logs the query, the cursor size and the value.
     */
    public int getWOUpcomingCount(String start_date, String end_date) {
        int count = 0;
        Cursor c = null;

        try {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            try {
                String query = "select COUNT(*) from wo_Details where Act_Start_Date between ? AND ?";
                Log.v("Query",query);
                c = mSQLiteDB.rawQuery(query, new String[]{String.valueOf(start_date), String.valueOf(end_date)});
                Log.v("cursor",""+c.getCount());
                if (c.getCount() > 0) {

                    while (c.moveToNext()) {
                        count = c.getInt(0);
                        Log.v("value",""+count);
                    }
                }
            } catch (SQLiteException e) {
                Util.e("WO Task List Record Retrive (Id) DB Error = " + e.toString());
            } finally {
                if (c != null)
                    c.close();
                if (mSQLiteDB != null)
                    mSQLiteDB.close();
            }

        } catch (Exception e) {

        }
        return count;
    }

    /**
     * Returns the number of rows in wo_Task, logging columns 2 and 8 of every row.
     */
    public int getWOTaskCount() {
        Cursor c = null;

        try {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            try {
                c = mSQLiteDB.query("wo_Task", null, null, null, null, null, null, null);
                Log.v("cursor",""+c.getCount());

                while (c.moveToNext())
                    Log.v("Start Date",c.getString(2)+" === "+c.getString(8));

                // The count is evaluated before the finally block closes the cursor, so the
                // returned value is read while the cursor is still open.
                return c.getCount();
            } catch (SQLiteException e) {
                Util.e("WO Task List Record Retrive (Id) DB Error = " + e.toString());
                // If the query itself threw, c is still null and the method returns 0.
                return c != null ? c.getCount() : 0;
            } finally {
                if (c != null)
                    c.close();
                if (mSQLiteDB != null)
                    mSQLiteDB.close();
            }

        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Counts instruction rows whose local_update is 1.
     */
    public int getWOUpdateCount() {
        int count = 0;
        Cursor c = null;

        try {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            try {
                String query = "select COUNT(*) from WO_Task_Instruction where local_update =1";
                c = mSQLiteDB.rawQuery(query, null);
                if (c.getCount() > 0) {

                    while (c.moveToNext()) {
                        count = c.getInt(0);
                    }
                }
            } catch (SQLiteException e) {
                Util.e("WO Task List Record Retrive (Id) DB Error = " + e.toString());
            } finally {
                if (c != null)
                    c.close();
                if (mSQLiteDB != null)
                    mSQLiteDB.close();
            }

        } catch (Exception e) {

        }
        return count;
    }

    /**
     * Counts instruction rows whose Start_Date falls in the inclusive range, bound as in
     * getWOTaskUpcomingCount, so null bounds become the text "null" there as well.
     */
    public int getWOInstructionUpcomingCount(String start_date, String end_date) {
        int count = 0;
        Cursor c = null;

        try {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            try {
                String query = "select COUNT(*) from wo_Task_Instruction where Start_Date between ? AND ?";
                c = mSQLiteDB.rawQuery(query, new String[]{String.valueOf(start_date), String.valueOf(end_date)});
                if (c.getCount() > 0) {

                    while (c.moveToNext()) {
                        count = c.getInt(0);
                    }
                }
            } catch (SQLiteException e) {
                Util.e("WO Task List Record Retrive (Id) DB Error = " + e.toString());
            } finally {
                if (c != null)
                    c.close();
                if (mSQLiteDB != null)
                    mSQLiteDB.close();
            }

        } catch (Exception e) {

        }
        return count;
    }
}
