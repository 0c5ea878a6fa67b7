/*
 * Stores and reads employee rows in the Company_CD_Employee table, keyed by a task number and a
 * task instance number. Rows come in one at a time from a Company_CD_Employee object, or in bulk
 * from a JSON array whose keys equal the column names. They come out as lists for one task and
 * instance pair. Each method opens its own handle into the shared mSQLiteDB field and closes it
 * when done.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Company_CD_Employee;
import com.renroNia.iM3.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Company_CD_Employee extends DbMaster
{
    /**
     * Serves both as the column names and, in AddAll, as the JSON keys, so renaming an entry
     * changes both the column written and the key read.
     */
    public String[] param = {"Email_Id",
            "Employee_Code",
            "Employee_Name",
            "IStd_Task_Inst_no",
            "IStd_Task_No",
            "Phone_No" };
    public Context context;
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    Calendar myCalendar = Calendar.getInstance();


    public DBController_Company_CD_Employee(Context context)
    {
        this.context = context;
        mOpenHelper = new Im3OpenHelper(context);
    }

    /**
     * Returns true only when insert gives a row id other than -1. A null contact returns false
     * without opening the database, and a thrown SQLiteException is logged and also gives false.
     */
    public synchronized boolean add(Company_CD_Employee contact)
    {

        String Insert_table = "Company_CD_Employee";
        if (contact == null)
            return false;
        mSQLiteDB = mOpenHelper.getWritableDatabase();

        ContentValues insert_values = new ContentValues();

        insert_values.put(param[0], contact.Email_Id);
        insert_values.put(param[1], contact.Employee_Code);
        insert_values.put(param[2], contact.Employee_Name);
        insert_values.put(param[3], contact.IStd_Task_Inst_no);
        insert_values.put(param[4], contact.IStd_Task_No);
        insert_values.put(param[5], contact.Phone_No);

        long insert = -1;
        try
        {
            insert = mSQLiteDB.insert(Insert_table, null, insert_values);
            Util.e("Company_CD_Employee Insert Value=" + insert);
        } catch (SQLiteException e)
        {
            Util.e("Error while inserting into Company_CD_Employee" + e);
        } finally
        {
            mSQLiteDB.close();
        }

        if(insert != -1)
            return true;
        else
            return false;
    }

    /**
     * Returns employees whose IStd_Task_No and IStd_Task_Inst_no both equal the arguments,
     * compared as bound strings. Passing null columns selects all columns, and the reads below go
     * by position, so they rely on the table's column order matching param.
     */
    public ArrayList<Company_CD_Employee> getEmployeeList(String IStd_Task_No, String IStd_Task_Inst_no)    {
        Log.v("IStd_Task_No", IStd_Task_No + "-" + IStd_Task_Inst_no);
        ArrayList<Company_CD_Employee> personList = new ArrayList<Company_CD_Employee>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();

        String table = "Company_CD_Employee";
        String[] columns = null;
        String where = "IStd_Task_No=?"  + " AND IStd_Task_Inst_no=?";
        String[] WhereArgs = {IStd_Task_No, IStd_Task_Inst_no};
        String groupBy = null;
        String having = null;
        String orderBy = null;


        Cursor mCursor = mSQLiteDB.query(table, columns, where, WhereArgs, groupBy, having, orderBy);

        Log.v("cursor", "" + mCursor.getCount());

        if (mCursor.getCount() > 0 && mCursor!=null)
        {
            if (mCursor != null)
            {
                for (mCursor.moveToFirst();
                     !mCursor.isAfterLast();
                     mCursor.moveToNext()
                        )
                {
                    Company_CD_Employee cp = new Company_CD_Employee();
                    // Only Employee_Name passes through setDisplayText; the other fields are kept
                    // as read.
                    cp.Email_Id = mCursor.getString(0);
                    cp.Employee_Code= mCursor.getString(1);
                    cp.Employee_Name=  commonFuntionObj.setDisplayText(mCursor.getString(2));
                    cp.IStd_Task_Inst_no= mCursor.getString(3);
                    cp.IStd_Task_No= mCursor.getString(4);
                    cp.Phone_No= mCursor.getString(5);

                    personList.add(cp);

                }
            }
         else
        {
            personList = new ArrayList<Company_CD_Employee>();
        }

        }
        // When no row matches, the loop is skipped and the list created at the start is returned
        // empty.
        mCursor.close();
        mSQLiteDB.close();

        return personList;
    }

    /**
     * A null where clause deletes every row; the count only decides whether to log.
     */
    public void deleteTableData()
    {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        String deleteQuery = "Company_CD_Employee";
        int cn = mSQLiteDB.delete(deleteQuery, null, null);
        if(cn>0)  Log.v("Table-Company_CD_Employee","Deleted Successfully");
        mSQLiteDB.close();
    }

    /**
     * Bulk-loads employees from a JSON array in one transaction. The rows commit together at
     * endTransaction, or roll back if anything escapes the loop before setTransactionSuccessful. A
     * missing key leaves just that column unset, since each get is in its own try.
     */
    public void AddAll(JSONArray employee_obj)
    {
        String Insert_table= "Company_CD_Employee";
        mSQLiteDB = mOpenHelper.getReadableDatabase();

        System.out.println("StartTime_DbTable_Company_CD_Employee"+timeFormat.format(Calendar.getInstance().getTime()));
        mSQLiteDB.beginTransaction();

        try
        {

            ContentValues insert_values = new ContentValues();
            for(int i=0; i< employee_obj.length(); i++)
            {

                try
                {
                    JSONObject job = employee_obj.getJSONObject(i);
                    insert_values.clear();
                    try {insert_values.put(param[0],job.getString(param[0]));}catch (Exception e){}
                    try{  insert_values.put(param[1],job.getString(param[1]));}catch (Exception e){}
                    try{  insert_values.put(param[2],job.getString(param[2]));}catch (Exception e){}
                    try{  insert_values.put(param[3],job.getString(param[3]));}catch (Exception e){}
                    try{  insert_values.put(param[4],job.getString(param[4]));}catch (Exception e){}
                    try{  insert_values.put(param[5],job.getString(param[5]));}catch (Exception e){}
                    // This insert sits inside the per-row try, so a row whose element is not a
                    // JSON object, or whose insert throws, is skipped and the loop moves on.
                    mSQLiteDB.insert(Insert_table,null,insert_values);

                }
                catch(Exception e)
                {}

            }

            mSQLiteDB.setTransactionSuccessful();

        } finally
        {

            mSQLiteDB.endTransaction();
            mSQLiteDB.close();
            System.out.println("EndTime_DbTable_Company_CD_Employee"+timeFormat.format(Calendar.getInstance().getTime()));

        }

    }

}
