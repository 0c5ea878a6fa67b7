/*
 * Stores, updates, reads and deletes equipment meter readings in the Wo_Eq_Meter table, each tied
 * to an equipment code and to a work order identified either by a number (IWO_No) or by a GUID.
 * Each method opens a database from the inherited mOpenHelper, stores it in the inherited
 * mSQLiteDB field, does one statement and closes it, so no connection is kept between calls. The
 * readers copy every row into a Wo_Eq_Meter by column position. Rows are flagged through IsSync:
 * geMeterList returns only rows with IsSync=1, and updateMeterReadings writes IsSync=0 onto a work
 * order's rows, taking them out of that list.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Wo_Eq_Meter;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;

public class DBController_Wo_Eq_Meter extends DbMaster
{
    private Context context;

    /**
     * Each instance builds its own Im3OpenHelper from the given context and keeps it in the
     * inherited mOpenHelper field, which every method here uses to open its database.
     */
    public DBController_Wo_Eq_Meter(Context irContext)
    {
        this.context = irContext;
        mOpenHelper = new Im3OpenHelper(irContext);    }

    /**
     * Returns false for a null meter and when the write fails, true when replace reports a row id.
     * Only this method is synchronized; the others also assign and close the shared mSQLiteDB
     * field.
     */
    public synchronized boolean add(Wo_Eq_Meter lrEqMeter) {
        if (lrEqMeter == null) return false;
        long result = -1;

        // The database is closed in the finally block, so it is closed on success and after a
        // caught SQLiteException alike.
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("Company_Code", lrEqMeter.Company_Code);
            values.put("IEQ_Code", lrEqMeter.IEQ_Code);
            values.put("Current_Meter_Reading", lrEqMeter.Current_Meter_Reading);
            values.put("Current_Meter_Reading_Date", lrEqMeter.Current_Meter_Reading_Date);
            values.put("IMeter_ID", lrEqMeter.IMeter_ID);
            values.put("IEQ_Code", lrEqMeter.IEQ_Code);
            values.put("Create_User_ID", lrEqMeter.Create_User_ID);
            values.put("IEQ_Hour_Meter", lrEqMeter.IEQ_Hour_Meter);
            values.put("Meter_Type", lrEqMeter.Meter_Type);
            values.put("Meter_Name", lrEqMeter.Meter_Name);
            values.put("Last_Meter_Reading", lrEqMeter.Last_Meter_Reading);
            values.put("Last_Meter_Reading_Date", lrEqMeter.Last_Meter_Reading_Date);
            values.put("IWO_No",lrEqMeter.IWO_No);
            values.put("WO_GUID",lrEqMeter.WO_GUID);
            values.put("IsSync",lrEqMeter.IsSync);
            // SQLiteDatabase.replace performs INSERT OR REPLACE, so a row that clashes with a
            // unique constraint of the table is removed and this one inserted in its place; it
            // returns the new row id, or -1 on error.
            result = mSQLiteDB.replace("Wo_Eq_Meter", null, values);
            // The log line carries the full ContentValues, so every stored field value of the
            // meter ends up in the log.
            Util.e("WO_EQ_METER RESULT=" +result + values);
        } catch (SQLiteException e) {
            Util.e("WO_EQ_METER Record Insert DB Error = " + e.toString());
            e.printStackTrace();
        }finally {
            mSQLiteDB.close();
        }
        // result keeps its initial -1 when replace throws a caught SQLiteException, so both
        // failure paths give false.
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Overwrites the listed columns of rows whose IEQ_Code and Meter_Name equal ieqCode and
     * strmeternname. The match uses these arguments while the new IEQ_Code and Meter_Name come
     * from lrEqMeter, so a row can be moved to another code or name. Errors are only logged and
     * the method returns nothing, so callers cannot tell whether any row changed.
     */
    public void update(Wo_Eq_Meter lrEqMeter,String ieqCode,String strmeternname) {

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        long result = -1;
        try {
            // The order of this array must follow the placeholders in the where clause: first
            // IEQ_Code, then Meter_Name.
            String[] arrParamdoc = new String[]{
                    ieqCode,
                    strmeternname
            };
            ContentValues values = new ContentValues();
            values.put("Company_Code", lrEqMeter.Company_Code);
            values.put("IEQ_Code", lrEqMeter.IEQ_Code);
            values.put("Current_Meter_Reading", lrEqMeter.Current_Meter_Reading);
            values.put("Current_Meter_Reading_Date", lrEqMeter.Current_Meter_Reading_Date);
            values.put("IMeter_ID", lrEqMeter.IMeter_ID);
            values.put("IEQ_Code", lrEqMeter.IEQ_Code);
            values.put("Create_User_ID", lrEqMeter.Create_User_ID);
            values.put("IEQ_Hour_Meter", lrEqMeter.IEQ_Hour_Meter);
            values.put("Meter_Type", lrEqMeter.Meter_Type);
            values.put("Meter_Name", lrEqMeter.Meter_Name);
            values.put("Last_Meter_Reading", lrEqMeter.Last_Meter_Reading);
            values.put("Last_Meter_Reading_Date", lrEqMeter.Last_Meter_Reading_Date);
            values.put("IWO_No",lrEqMeter.IWO_No);
            values.put("WO_GUID",lrEqMeter.WO_GUID);
            values.put("IsSync",lrEqMeter.IsSync);
            // update returns the number of rows changed; when no row matches, the result is 0 and
            // nothing is inserted.
            result = mSQLiteDB.update("Wo_Eq_Meter", values, "IEQ_Code=? AND Meter_Name=?", arrParamdoc);
            Util.e("WO_EQ_METER RESULT="+result);
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        }finally {
            mSQLiteDB.close();
        }
    }

    /**
     * Returns the meters of one equipment code within one work order, picking the work order by
     * GUID when one is given and by number otherwise; an empty list, never null, when nothing
     * matches.
     */
    public ArrayList<Wo_Eq_Meter> getEqMeterListByGUID(String strIeqCode,String strWOGuId,int strIWoNo)
    {
        Log.v("ieq_code",""+strIeqCode);
        ArrayList<Wo_Eq_Meter> list = new ArrayList<Wo_Eq_Meter>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String selectQuery="";
        String[] selectionArgs;
        // With a blank GUID and strIWoNo of 42, the query becomes "... where IEQ_Code=? AND
        // IWO_No=42" with one bound argument; with a GUID, both values are bound.
        if(commonFuntionObj.isBlank(strWOGuId)){
            selectQuery = "Select * from Wo_Eq_Meter where IEQ_Code=? AND IWO_No="+ strIWoNo;
            // String.valueOf on a null code yields the text "null", so a null code matches rows
            // holding that text rather than NULL columns.
            selectionArgs = new String[]{String.valueOf(strIeqCode)};

        }else
        {
            selectQuery = "Select * from Wo_Eq_Meter where IEQ_Code=? AND WO_GUID=?";
            selectionArgs = new String[]{String.valueOf(strIeqCode), String.valueOf(strWOGuId)};

        }


        // For an empty result moveToFirst leaves the cursor after the last row, so isAfterLast is
        // true and the loop is skipped.
        Cursor cursor = mSQLiteDB.rawQuery(selectQuery,selectionArgs);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                Wo_Eq_Meter lrEqMeter = new Wo_Eq_Meter();
                // Because the query uses Select *, these positions 0 to 19 rely on the table's
                // column order; adding or reordering columns in the table shifts every field read
                // here and in the other readers.
                lrEqMeter.Company_Code = cursor.getString(0);
                lrEqMeter.Create_Date_Time = cursor.getString(1);
                lrEqMeter.Create_User_ID = cursor.getString(2);
                lrEqMeter.Current_Meter_Reading = cursor.getString(3);
                lrEqMeter.Current_Meter_Reading_Date = cursor.getString(4);
                // EQ_Code, EQ_Short_Description and Meter_Name pass through
                // commonFuntionObj.setDisplayText, while every other column is copied as stored.
                lrEqMeter.EQ_Code = commonFuntionObj.setDisplayText(cursor.getString(5));
                lrEqMeter.EQ_Short_Description = commonFuntionObj.setDisplayText(cursor.getString(6));
                lrEqMeter.IEQ_Code = cursor.getString(7);
                lrEqMeter.IEQ_Hour_Meter = cursor.getString(8);
                lrEqMeter.Last_Meter_Reading = cursor.getString(9);
                lrEqMeter.Last_Meter_Reading_Date = cursor.getString(10);
                lrEqMeter.Last_Update_Date_time = cursor.getString(11);
                lrEqMeter.Last_Update_User_ID = cursor.getString(12);
                lrEqMeter.USAGE = cursor.getString(13);
                lrEqMeter.YTD_Meter_Reading = cursor.getString(14);
                lrEqMeter.Meter_Type = cursor.getString(15);
                lrEqMeter.IMeter_ID = cursor.getInt(16);
                lrEqMeter.Meter_Name = commonFuntionObj.setDisplayText(cursor.getString(17));
                lrEqMeter.IWO_No=cursor.getInt(18);
                lrEqMeter.WO_GUID=cursor.getString(19);

                list.add(lrEqMeter);
            } while (cursor.moveToNext());
        } else {
            list = new ArrayList<Wo_Eq_Meter>();
        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        mSQLiteDB.close();

        return list;
    }

    /**
     * Always filters on both the equipment code and the work order number; the number arrives as a
     * String and is bound as a text argument rather than joined into the SQL.
     */
    public ArrayList<Wo_Eq_Meter> getEqMeterListByIWO(String strIeqCode,String strWONo)
    {
        Log.v("ieq_code",""+strIeqCode);
        ArrayList<Wo_Eq_Meter> list = new ArrayList<Wo_Eq_Meter>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String selectQuery="";
        String[] selectionArgs;
        {
            selectQuery = "Select * from Wo_Eq_Meter where IEQ_Code=? AND IWO_No=?";
            selectionArgs = new String[]{String.valueOf(strIeqCode), String.valueOf(strWONo)};

        }

        Cursor cursor = mSQLiteDB.rawQuery(selectQuery,selectionArgs);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                Wo_Eq_Meter lrEqMeter = new Wo_Eq_Meter();
                lrEqMeter.Company_Code = cursor.getString(0);
                lrEqMeter.Create_Date_Time = cursor.getString(1);
                lrEqMeter.Create_User_ID = cursor.getString(2);
                lrEqMeter.Current_Meter_Reading = cursor.getString(3);
                lrEqMeter.Current_Meter_Reading_Date = cursor.getString(4);
                lrEqMeter.EQ_Code = commonFuntionObj.setDisplayText(cursor.getString(5));
                lrEqMeter.EQ_Short_Description = commonFuntionObj.setDisplayText(cursor.getString(6));
                lrEqMeter.IEQ_Code = cursor.getString(7);
                lrEqMeter.IEQ_Hour_Meter = cursor.getString(8);
                lrEqMeter.Last_Meter_Reading = cursor.getString(9);
                lrEqMeter.Last_Meter_Reading_Date = cursor.getString(10);
                lrEqMeter.Last_Update_Date_time = cursor.getString(11);
                lrEqMeter.Last_Update_User_ID = cursor.getString(12);
                lrEqMeter.USAGE = cursor.getString(13);
                lrEqMeter.YTD_Meter_Reading = cursor.getString(14);
                lrEqMeter.Meter_Type = cursor.getString(15);
                lrEqMeter.IMeter_ID = cursor.getInt(16);
                lrEqMeter.Meter_Name = commonFuntionObj.setDisplayText(cursor.getString(17));
                lrEqMeter.IWO_No=cursor.getInt(18);
                lrEqMeter.WO_GUID=cursor.getString(19);

                list.add(lrEqMeter);
            } while (cursor.moveToNext());
        } else {
            list = new ArrayList<Wo_Eq_Meter>();
        }
        cursor.close();
        mSQLiteDB.close();

        return list;
    }

    /**
     * Returns every meter row of one equipment code across all work orders, with the same column
     * mapping as the other readers.
     */
    public ArrayList<Wo_Eq_Meter> getEqMeterList(String strIeqCode)
    {
        Log.v("ieq_code",""+strIeqCode);
        ArrayList<Wo_Eq_Meter> list = new ArrayList<Wo_Eq_Meter>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String selectQuery = "Select * from Wo_Eq_Meter where IEQ_Code=?";
        String[] selectionArgs = new String[]{String.valueOf(strIeqCode)};


        Cursor cursor = mSQLiteDB.rawQuery(selectQuery,selectionArgs);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                Wo_Eq_Meter lrEqMeter = new Wo_Eq_Meter();
                lrEqMeter.Company_Code = cursor.getString(0);
                lrEqMeter.Create_Date_Time = cursor.getString(1);
                lrEqMeter.Create_User_ID = cursor.getString(2);
                lrEqMeter.Current_Meter_Reading = cursor.getString(3);
                lrEqMeter.Current_Meter_Reading_Date = cursor.getString(4);
                lrEqMeter.EQ_Code = commonFuntionObj.setDisplayText(cursor.getString(5));
                lrEqMeter.EQ_Short_Description = commonFuntionObj.setDisplayText(cursor.getString(6));
                lrEqMeter.IEQ_Code = cursor.getString(7);
                lrEqMeter.IEQ_Hour_Meter = cursor.getString(8);
                lrEqMeter.Last_Meter_Reading = cursor.getString(9);
                lrEqMeter.Last_Meter_Reading_Date = cursor.getString(10);
                lrEqMeter.Last_Update_Date_time = cursor.getString(11);
                lrEqMeter.Last_Update_User_ID = cursor.getString(12);
                lrEqMeter.USAGE = cursor.getString(13);
                lrEqMeter.YTD_Meter_Reading = cursor.getString(14);
                lrEqMeter.Meter_Type = cursor.getString(15);
                lrEqMeter.IMeter_ID = cursor.getInt(16);
                lrEqMeter.Meter_Name = commonFuntionObj.setDisplayText(cursor.getString(17));
                lrEqMeter.IWO_No=cursor.getInt(18);
                lrEqMeter.WO_GUID=cursor.getString(19);

                list.add(lrEqMeter);
            } while (cursor.moveToNext());
        } else {
            list = new ArrayList<Wo_Eq_Meter>();
        }
        cursor.close();
        mSQLiteDB.close();

        return list;
    }

    /**
     * Returns the Current_Meter_Reading stored for an equipment code, or an empty string when no
     * row has that code.
     */
    public String getMeterReading(String strIeqCode)
    {
        String meterReading="";
        Log.v("ieq_code",""+strIeqCode);
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String selectQuery = "Select Current_Meter_Reading from Wo_Eq_Meter where IEQ_Code=?";
        String[] selectionArgs = new String[]{String.valueOf(strIeqCode)};


        Cursor cursor = mSQLiteDB.rawQuery(selectQuery,selectionArgs);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                // The query returns only the Current_Meter_Reading column
                Wo_Eq_Meter lrEqMeter = new Wo_Eq_Meter();
                lrEqMeter.Current_Meter_Reading = cursor.getString(0);
                // Each pass overwrites meterReading, so with several rows for the code the value
                // of the last row the cursor yields is returned; there is no ORDER BY, so that
                // order is whatever SQLite returns.
                meterReading=lrEqMeter.Current_Meter_Reading;

            } while (cursor.moveToNext());
        } else {
            meterReading="";
        }
        cursor.close();
        mSQLiteDB.close();

        return meterReading;
    }

    /**
     * Chooses between the work order number and the GUID filter by testing the GUID with
     * isBlank.
     */
    public ArrayList<Wo_Eq_Meter> getWOEqMeterList(int strIWoNo,String strWoGuiId,String strIeqCode)
    {
        Log.v("ieq_code",""+strIeqCode);
        ArrayList<Wo_Eq_Meter> list = new ArrayList<Wo_Eq_Meter>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String selectQuery="";
        String[] selectionArgs;
        // A blank GUID selects by number, with strIWoNo joined into the SQL as an int; e.g. 7
        // gives "IWO_No = 7". Otherwise the GUID is bound together with the code.
        if(commonFuntionObj.isBlank(strWoGuiId)){
            selectQuery = "Select * from Wo_Eq_Meter where IEQ_Code=? AND IWO_No = "+strIWoNo;
            selectionArgs = new String[]{String.valueOf(strIeqCode)};

        }
        else {
            selectQuery = "Select * from Wo_Eq_Meter where IEQ_Code=? AND WO_GUID = ?";
            selectionArgs = new String[]{String.valueOf(strIeqCode), String.valueOf(strWoGuiId)};

        }


        Cursor cursor = mSQLiteDB.rawQuery(selectQuery,selectionArgs);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                Wo_Eq_Meter lrEqMeter = new Wo_Eq_Meter();
                lrEqMeter.Company_Code = cursor.getString(0);
                lrEqMeter.Create_Date_Time = cursor.getString(1);
                lrEqMeter.Create_User_ID = cursor.getString(2);
                lrEqMeter.Current_Meter_Reading = cursor.getString(3);
                lrEqMeter.Current_Meter_Reading_Date = cursor.getString(4);
                lrEqMeter.EQ_Code = commonFuntionObj.setDisplayText(cursor.getString(5));
                lrEqMeter.EQ_Short_Description = commonFuntionObj.setDisplayText(cursor.getString(6));
                lrEqMeter.IEQ_Code = cursor.getString(7);
                lrEqMeter.IEQ_Hour_Meter = cursor.getString(8);
                lrEqMeter.Last_Meter_Reading = cursor.getString(9);
                lrEqMeter.Last_Meter_Reading_Date = cursor.getString(10);
                lrEqMeter.Last_Update_Date_time = cursor.getString(11);
                lrEqMeter.Last_Update_User_ID = cursor.getString(12);
                lrEqMeter.USAGE = cursor.getString(13);
                lrEqMeter.YTD_Meter_Reading = cursor.getString(14);
                lrEqMeter.Meter_Type = cursor.getString(15);
                lrEqMeter.IMeter_ID = cursor.getInt(16);
                lrEqMeter.Meter_Name = commonFuntionObj.setDisplayText(cursor.getString(17));
                lrEqMeter.IWO_No=cursor.getInt(18);
                lrEqMeter.WO_GUID=cursor.getString(19);

                list.add(lrEqMeter);
            } while (cursor.moveToNext());
        } else {
            list = new ArrayList<Wo_Eq_Meter>();
        }
        cursor.close();
        mSQLiteDB.close();

        return list;
    }

    /**
     * Returns only rows flagged IsSync=1 for one work order. The GUID is used when the number is
     * 0, and no equipment code is applied.
     */
    public ArrayList<Wo_Eq_Meter> geMeterList(int strIWoNo,String strWoGuiId,String strIeqCode)
    {
        Log.v("ieq_code",""+strIeqCode);
        ArrayList<Wo_Eq_Meter> list = new ArrayList<Wo_Eq_Meter>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String selectQuery="";
        String[] selectionArgs;
        // A work order number of 0 selects the rows by GUID; any other number selects them by that
        // number alone.
        if(strIWoNo == 0){
            selectQuery = "Select * from Wo_Eq_Meter where WO_GUID = ? AND IsSync=1";
            selectionArgs = new String[]{String.valueOf(strWoGuiId)};

        }
        else {
            // The number is joined into the SQL text, so no placeholders remain and selectionArgs
            // is null.
            selectQuery = "Select * from Wo_Eq_Meter where IWO_No = "+strIWoNo+"  AND IsSync=1";
            selectionArgs = null;

        }


        // Rows reset to IsSync 0 by updateMeterReadings drop out of this result until something
        // stores them with IsSync 1 again, for example through add or update.
        Cursor cursor = mSQLiteDB.rawQuery(selectQuery,selectionArgs);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                Wo_Eq_Meter lrEqMeter = new Wo_Eq_Meter();
                lrEqMeter.Company_Code = cursor.getString(0);
                lrEqMeter.Create_Date_Time = cursor.getString(1);
                lrEqMeter.Create_User_ID = cursor.getString(2);
                lrEqMeter.Current_Meter_Reading = cursor.getString(3);
                lrEqMeter.Current_Meter_Reading_Date = cursor.getString(4);
                lrEqMeter.EQ_Code = commonFuntionObj.setDisplayText(cursor.getString(5));
                lrEqMeter.EQ_Short_Description = commonFuntionObj.setDisplayText(cursor.getString(6));
                lrEqMeter.IEQ_Code = cursor.getString(7);
                lrEqMeter.IEQ_Hour_Meter = cursor.getString(8);
                lrEqMeter.Last_Meter_Reading = cursor.getString(9);
                lrEqMeter.Last_Meter_Reading_Date = cursor.getString(10);
                lrEqMeter.Last_Update_Date_time = cursor.getString(11);
                lrEqMeter.Last_Update_User_ID = cursor.getString(12);
                lrEqMeter.USAGE = cursor.getString(13);
                lrEqMeter.YTD_Meter_Reading = cursor.getString(14);
                lrEqMeter.Meter_Type = cursor.getString(15);
                lrEqMeter.IMeter_ID = cursor.getInt(16);
                lrEqMeter.Meter_Name = commonFuntionObj.setDisplayText(cursor.getString(17));
                lrEqMeter.IWO_No=cursor.getInt(18);
                lrEqMeter.WO_GUID=cursor.getString(19);

                list.add(lrEqMeter);
            } while (cursor.moveToNext());
        } else {
            list = new ArrayList<Wo_Eq_Meter>();
        }
        cursor.close();
        mSQLiteDB.close();

        return list;
    }

    /**
     * Deletes all meter rows of a work order. The rows are matched by GUID or by number, depending
     * on whether the number is 0. The deleted count is only logged.
     */
    public void deleteMeterReadings(int intIWONo,String strWOGuid) {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            int result = 0;
            // For intIWONo of 0 the GUID is the only filter, so every row carrying that GUID is
            // removed, whatever its IWO_No.
            if(intIWONo == 0) {
                String[] arrParamdoc = new String[]{
                        strWOGuid
                };
                result = mSQLiteDB.delete("Wo_Eq_Meter", "WO_GUID=?", arrParamdoc);
            }
            else {
                String[] arrParamdoc = new String[]{
                        String.valueOf(intIWONo)
                };
                // The number is bound as text through its String.valueOf form, e.g. 15 becomes
                // "15".
                result = mSQLiteDB.delete("Wo_Eq_Meter", "IWO_No=?", arrParamdoc);
            }
            // Only a positive count is logged; deleting nothing and a caught SQLiteException both
            // end silently.
            if (result > 0) {
                Util.e("DbTable_Wo_Eq_Meter Record Delete DB  = " + result);
            }
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());

        }
        finally {
            mSQLiteDB.close();
        }
    }

    /**
     * Writes the given IWO_No and WO_GUID, with IsSync set to "0", onto every row of one work
     * order, matched by number when the GUID is blank and by GUID otherwise.
     */
    public void updateMeterReadings(String strWOGuid,int intIWoNo) {
        try {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            int result = 0;
            String[] arrParamdoc;
            ContentValues values;
            // In this branch the GUID is blank, yet it is still written into WO_GUID of each
            // matched row along with the number.
            if(commonFuntionObj.isBlank(strWOGuid)) {
                arrParamdoc = new String[]{
                        intIWoNo+""
                };
                 values = new ContentValues();
                values.put("IWO_No", intIWoNo);
                values.put("IsSync","0");
                values.put("WO_GUID", strWOGuid);


                // Rows are found by the number, bound as its text form, e.g. intIWoNo 9 gives "9".
                result = mSQLiteDB.update("Wo_Eq_Meter", values, "IWO_No=?", arrParamdoc);

            }
            else {
                arrParamdoc = new String[]{
                        strWOGuid
                };
                 values = new ContentValues();
                values.put("IWO_No", intIWoNo);
                values.put("IsSync","0");
                values.put("WO_GUID", strWOGuid);


                // Matching by GUID and writing intIWoNo puts that number on every row saved under
                // the GUID, whatever IWO_No they held before.
                result = mSQLiteDB.update("Wo_Eq_Meter", values, "WO_GUID=?", arrParamdoc);

            }
                // The count of changed rows is only used for this log entry; the method reports
                // nothing to its caller.
                if(result>0)
                {
                    Log.v("IWoNo","Updated");
                }

        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        }
        finally {
            mSQLiteDB.close();
        }
    }


}
