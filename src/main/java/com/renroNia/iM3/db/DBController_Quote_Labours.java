/*
 * Stores and reads quote labour rows in the Quote_Labour table. add and edit map a QuoteLabour
 * onto the sixteen columns named in param, index by index, then insert or update. getLabours joins
 * CD_Craft to build display rows for one work order of the current company. Each method opens a
 * database through the inherited mOpenHelper, keeps the handle in the inherited mSQLiteDB field,
 * and closes it before returning. Only add and edit are synchronized.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.QuoteLabour;

import java.util.ArrayList;

public class DBController_Quote_Labours extends DbMaster {

    /**
     * Needed by getLabours to read the current company code from preferences.
     */
    private Context context;
    // Labour Detail Variables
    String param[] = {"Company_Code", "Task_Code",
            "Task_Description", "Wo_No", "Iwo_No", "Itask_No",
            "Istd_task_no", "Wo_status_Code", "Inv_Action_Code",
            "Wo_Task_duration", "ICraft_Code",
            "Iwo_Category_Code", "Sheduled_Date",
            "labour_cost", "Date", "is_Edited"};

    public DBController_Quote_Labours(Context context) {
        this.context = context;
        // Every method relies on this helper to open the database, so it must be set before any
        // call.
        mOpenHelper = new Im3OpenHelper(context);
    }

    /**
     * Returns false for null without touching the database. Otherwise it returns true only when
     * insert yields a row id, since insert returns -1 on failure and a caught SQLiteException
     * leaves result at -1.
     */
    public synchronized boolean add(QuoteLabour m) {
        if (m == null) {
            return false;
        }
        long result = -1;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Each put pairs a field with the param entry at the same index, so reordering that array
        // moves values into other columns.
        cv.put(param[0], m.Company_Code);
        cv.put(param[1], m.taskCode);
        cv.put(param[2], m.taskDesc);
        cv.put(param[3], m.Wo_No);
        cv.put(param[4], m.Iwo_No);
        cv.put(param[5], m.Itask_No);
        cv.put(param[6], m.Istd_task_no);
        cv.put(param[7], m.Wo_status_Code);
        cv.put(param[8], m.Inv_Action_Code);
        cv.put(param[9], m.Wo_Task_duration);
        cv.put(param[10], m.ICraft_Code);
        cv.put(param[11], m.Iwo_Category_Code);
        cv.put(param[12], m.Sheduled_Date);
        cv.put(param[13], m.labour_cost);
        cv.put(param[14], m.date);
        cv.put(param[15], m.isEdited);
        try {
            result = mSQLiteDB.insert("Quote_Labour", null, cv);

        } catch (SQLiteException ex) {
            Log.e("Insert Quotes", ex.toString());
        } finally {
            mSQLiteDB.close();
        }
        return (result != -1);
    }

    /**
     * Returns the work order's rows, newest date first, or null when none match, so callers must
     * test for null rather than for an empty list.
     */
    public ArrayList<QuoteLabour> getLabours(String woNo) {
        Cursor cursor = null;
        ArrayList<QuoteLabour> labours = new ArrayList<QuoteLabour>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        QuoteLabour m = null;
        // The craft column is craft name, dash, code, and the left join keeps labour rows that
        // have no craft. Category 20 shows as Prev.Maint, 24 as Production, and any other value as
        // P. Duration is split by integer division, so 135 becomes Hours 2 and Minutes 15. The
        // company code is placed in the SQL text, while the work order is bound.
        String selectQuery = "select  Sheduled_Date,Task_Code,Task_Description,(Craft_name|| \"-\" ||Craft_Code) as craft_code  ,(case IWo_Category_Code when 20 then 'Prev.Maint' when 24 Then 'Production' Else 'P' end ) as Category,(Wo_task_duration/60) as Hours, (Wo_task_duration%60)  as Minutes from Quote_Labour QL left join CD_Craft  CC on  QL.ICraft_Code=CC.ICraft_Code where QL.Company_Code="
                + preferencesObj.getCompanyCode(context) + " and wo_no=?"
                + " order by date Desc";
        cursor = mSQLiteDB.rawQuery(selectQuery, new String[]{String.valueOf(woNo)});
        if (cursor != null & cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                m = new QuoteLabour();
                m.Sheduled_Date = cursor.getString(0);
                m.taskCode = cursor.getString(1);
                m.taskDesc = commonFuntionObj.setDisplayText(cursor
                        .getString(2));
                m.craftName = commonFuntionObj.setDisplayText(cursor
                        .getString(3));
                m.categoryName = commonFuntionObj.setDisplayText(cursor
                        .getString(4));
                // These come in as whole numbers because the query already divided the duration.
                m.hrs = cursor.getInt(5);
                m.mins = cursor.getInt(6);
                labours.add(m);
            }
        }
        cursor.close();
        mSQLiteDB.close();
        // The row count read from the cursor decides between returning the list and returning
        // null.
        return cursor.getCount() > 0 ? labours : null;
    }

    /**
     * Overwrites every column of the rows matching wo_no and taskcode, including Wo_No and
     * Task_Code taken from m, so the key can change. update returns a count of rows, never -1, so
     * this returns true whenever no SQLiteException is caught, even when no row matched.
     */
    public synchronized boolean edit(QuoteLabour m, String wo_no,
                                     String taskcode) {
        if (m == null) {
            return false;
        }
        long result = -1;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(param[0], m.Company_Code);
        cv.put(param[1], m.taskCode);
        cv.put(param[2], m.taskDesc);
        cv.put(param[3], m.Wo_No);
        cv.put(param[4], m.Iwo_No);
        cv.put(param[5], m.Itask_No);
        cv.put(param[6], m.Istd_task_no);
        cv.put(param[7], m.Wo_status_Code);
        cv.put(param[8], m.Inv_Action_Code);
        cv.put(param[9], m.Wo_Task_duration);
        cv.put(param[10], m.ICraft_Code);
        cv.put(param[11], m.Iwo_Category_Code);
        cv.put(param[12], m.Sheduled_Date);
        cv.put(param[13], m.labour_cost);
        cv.put(param[14], m.date);
        cv.put(param[15], m.isEdited);
        try {
            String[] params = new String[]{wo_no, taskcode};
            result = mSQLiteDB.update("Quote_Labour", cv, "Wo_No=? AND Task_Code=?",
                    params);

        } catch (SQLiteException ex) {
            Log.e("Insert Quotes", ex.toString());
        } finally {
            mSQLiteDB.close();
        }
        return (result != -1);
    }

}
