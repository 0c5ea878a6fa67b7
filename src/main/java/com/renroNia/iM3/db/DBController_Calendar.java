/*
 * Supplies calendar data from the wo_details, wo_task and wo_task_instruction tables.
 * getDateListData lists the days that have any start_date, and getCountListData counts each
 * table's rows for one day. Each call opens and closes its own handle in the inherited mSQLiteDB
 * field. Both methods return an empty list when there are no rows and null on an SQLiteException.
 */
package com.renroNia.iM3.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DBController_Calendar extends DbMaster {
    Context context;

    public DBController_Calendar(Context context) {
        this.context = context;
        mOpenHelper = new Im3OpenHelper(context);
    }

    /**
     * strftime keeps only the year-month-day part, and UNION, unlike UNION ALL, drops duplicates.
     * A day with several work orders, tasks or instructions across all three tables is therefore
     * listed once.
     */
    public List<String> getDateListData() {
        List<String> dateList = new ArrayList<String>();
        Cursor cursor = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String query = "select strftime('%Y-%m-%d',wd.start_date) from "
                + "wo_details as wd Union "

                + "select strftime('%Y-%m-%d',wt.start_date) from wo_task as wt Union "

                + "select strftime('%Y-%m-%d',wti.start_date) from wo_task_instruction as wti";

        try {
            cursor = mSQLiteDB.rawQuery(query, null);
            // Returning here still runs finally, so the cursor and database are closed.
            if (cursor.getCount() == 0)
                return dateList;

            cursor.moveToFirst();
            do {
                dateList.add(cursor.getString(0));
            } while (cursor.moveToNext());


        } catch (SQLiteException se) {
            Util.e("Date Record Retrive (Id) DB Error = " + se.toString());
            // An SQLiteException gives null, while any other exception is only printed and the
            // list collected so far is returned.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null)
                cursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();

        }
        return dateList;
    }

    /**
     * Each select is a single count, so it yields one row. The differing type values stop UNION
     * from merging them, and order by type returns counts in the order work orders, tasks,
     * instructions. Column 2 holds the count, read as a string.
     */
    public List<String> getCountListData(String date) {
        List<String> countList = new ArrayList<String>();
        Cursor cursor1 = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String query = "select 1 as type,'Work Orders' as Type_desc,count(*) as counts from wo_details as wd where "
                + " wd.start_date like ? Union "

                + "select 2 as type,'Tasks' as Type_desc,count(*) as counts from wo_task as wt where "
                + " wt.start_date like ? Union "

                + "select 3 as type,'Task Instructions' as Type_desc,count(*) as counts from wo_task_instruction as wti where "
                + " wti.start_date like ? order by type";
        // The date is matched as a substring anywhere in start_date, so "05" would match any value
        // containing 05. A % or _ inside date also acts as a wildcard.
        String pattern = "%" + date + "%";
        Log.v("query", "" + query);

        try {
            cursor1 = mSQLiteDB.rawQuery(query, new String[]{pattern, pattern, pattern});
            Log.v("cursor", "" + cursor1.getCount());
            if (cursor1.getCount() == 0)
                return countList;

            cursor1.moveToFirst();
            do {
                countList.add(cursor1.getString(2));
            } while (cursor1.moveToNext());

        } catch (SQLiteException se) {
            Util.e("Date Record Retrive (Id) DB Error = " + se.toString());
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor1 != null)
                cursor1.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }
        return countList;
    }

}
