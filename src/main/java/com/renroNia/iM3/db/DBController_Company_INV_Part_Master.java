/*
 * Stores a company's inventory part catalogue in the local SQLite table Company_Inv_Part_Master
 * and reads it back. Parts come in one at a time through add, or in bulk from a JSON array through
 * addall, which writes every row inside a single transaction. getPartInfoHelp searches parts by
 * part number and joins each one to its Stocks rows to attach a location. The table can also be
 * emptied or counted. Each method opens a handle through the shared open helper, keeps it in the
 * inherited mSQLiteDB field, and closes it before it returns.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Company_INV_Part_Master;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Company_INV_Part_Master extends DbMaster {
    /**
     * Column names in the order add fills them. Each index pairs with a fixed field of the part
     * object, so reordering the entries changes which column each value lands in. IInvTypeCode is
     * not listed here and is written by name.
     */
    public String param[] = {
            "Company_Code",
            "Ipart_No",
            "Part_No",
            "Serial_Number",
            "Part_Description",
            "Inv_Type_Description",
            "UOM_Code",
            "IUOM_Code",
            "Room_Code",
            "Facility_Code",
            "Room_Area_Code"
    };
    /**
     * Formats the wall-clock time for the start and end markers that addall prints around a bulk
     * load.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    Calendar myCalendar = Calendar.getInstance();
    public Context context;

    public DBController_Company_INV_Part_Master(Context context) {
        this.context = context;
        mOpenHelper = new Im3OpenHelper(context);
    }

    /**
     * Inserts one part row. It returns false for null input, or when insert reports -1, which
     * SQLiteDatabase.insert returns on a constraint failure instead of throwing. Otherwise it
     * returns true. The method is synchronized, so two add calls on the same controller can't swap
     * mSQLiteDB between opening and closing it.
     */
    public synchronized boolean add(Company_INV_Part_Master mObject) {
        if (mObject == null) {
            return false;
        }
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(param[0], mObject.Company_Code);
        cv.put(param[1], mObject.Ipart_No);
        cv.put(param[2], mObject.Part_No);
        cv.put(param[3], mObject.Serial_Number);
        cv.put(param[4], mObject.Part_Description);
        cv.put(param[5], mObject.Inv_Type_Description);
        cv.put(param[6], mObject.UOM_Code);
        cv.put(param[7], mObject.IUOM_Code);
        cv.put(param[8], mObject.Room_Code);
        cv.put(param[9], mObject.Facility_Code);
        cv.put(param[10], mObject.Room_Area_Code);
        cv.put("IInvTypeCode", mObject.IInvTypecode);
        long result = -1;
        try {
            result = mSQLiteDB.insert("Company_Inv_Part_Master", null, cv);
            Util.e("Company_INV_Part_Master Insert result=" + result);
        } catch (SQLiteException mException) {
            Util.e("Company_INV_Part_Master Insert Error" + mException);
        } finally {
            // Runs even when insert throws, so each add leaves no handle open and the next call
            // opens a fresh one.
            mSQLiteDB.close();
        }
        return result != -1;
    }

    /**
     * Bulk-loads parts from a server JSON array inside one transaction, so all rows are committed
     * together rather than one commit per row. Each field is read on its own, and one that is
     * absent or can't be parsed is left out of that row's insert. Company_Code comes from the
     * saved settings, not from the JSON.
     */
    public void addall(JSONArray payment) {

        mSQLiteDB = mOpenHelper.getReadableDatabase();

        mSQLiteDB.beginTransaction();

        JSONObject objJson;
        System.out.println("StartTime_Company_INV_Part_Master" + timeFormat.format(Calendar.getInstance().getTime()));
        try {
            // The same ContentValues is reused for every row
            ContentValues values = new ContentValues();
                for (int i = 0; i < payment.length(); i++) {
                    // Drops the previous element's keys. Without this, a field missing from this
                    // element would keep the value from the element before.
                    values.clear();

                    // A row whose JSON or company code cannot be read is skipped
                    try {
                        objJson = payment.getJSONObject(i);
                        values.put("Company_Code", Integer.parseInt(SettingPreferences.getCompanyCode(context)));
                    } catch (Exception e) {
                        continue;
                    }
                    try {
                        // IPartNo arrives as text and is stored as an integer. A non-numeric value
                        // such as "A12" makes parseInt throw, so Ipart_No is simply omitted for
                        // that row.
                        values.put("Ipart_No", Integer.parseInt(objJson.getString("IPartNo")));
                    } catch (Exception e) {
                    }
                    try {
                        values.put("Part_No", objJson.getString("PartNo"));
                    } catch (Exception e) {
                    }

                    try {
                        // Only the text "false", in any letter case, maps to 0. Any other value,
                        // for example "true" or "1", maps to 1. A missing SerialNo throws, and the
                        // column is left unset.
                        if (objJson.getString("SerialNo").equalsIgnoreCase("false")) {
                            values.put("Serial_Number", 0);
                        } else {
                            values.put("Serial_Number", 1);
                        }
                    } catch (Exception e) {
                    }


                    try {
                        values.put("IInvTypeCode", objJson.getString("IInvTypeCode"));
                    } catch (Exception e) {
                    }

                    try {
                        values.put("Part_Description", objJson.getString("PartDescription"));
                    } catch (Exception e) {
                    }
                    try {
                        values.put("Inv_Type_Description", objJson.getString("InvTypeDescription"));
                    } catch (Exception e) {
                    }
                    try {
                        values.put("UOM_Code", objJson.getString("IssueUOMCode"));
                    } catch (Exception e) {
                    }
                    try {
                        // Parsed to an integer like Ipart_No. If parsing fails, only this column
                        // is dropped from the row.
                        values.put("IUOM_Code", Integer.parseInt(objJson.getString("IssueIUOMCode")));
                    } catch (Exception e) {
                    }
                    try {
                        values.put("Room_Code", objJson.getString("Room_Code"));
                    } catch (Exception e) {
                    }
                    try {
                        values.put("Facility_Code", objJson.getString("Facility_Code"));
                    } catch (Exception e) {
                    }
                    try {
                        values.put("Room_Area_Code", objJson.getString("Room_Area_Code"));
                    } catch (Exception e) {
                    }
                    try {
                        // A failing insert is swallowed and the loop moves on, so one bad row does
                        // not stop the rest of the batch from being committed.
                        mSQLiteDB.insert("Company_Inv_Part_Master", null, values);
                    } catch (Exception e) {
                    }
                }


            // Reached only once the loop finishes. endTransaction in the finally block commits if
            // this ran and rolls back the whole batch if it did not.
            mSQLiteDB.setTransactionSuccessful();
        } finally {
            System.out.println("EndTime_Company_INV_Part_Master" + timeFormat.format(Calendar.getInstance().getTime()));
            mSQLiteDB.endTransaction();
            mSQLiteDB.close();
        }
    }


    /**
     * Finds parts whose Part_No contains partNo, ignoring case; for example "ab" matches "XAB-10".
     * The LEFT JOIN keeps parts that have no Stocks row, with null location columns, while a part
     * held in three stock rows comes back three times. A % or _ inside partNo acts as a LIKE
     * wildcard. No match gives an empty list.
     */
    public ArrayList<Company_INV_Part_Master> getPartInfoHelp(String partNo) {
        ArrayList<Company_INV_Part_Master> taskList = new ArrayList<Company_INV_Part_Master>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();

        String query1 = "Select Company_INV_PART_MASTER.Company_Code,Company_INV_PART_MASTER.Ipart_No,Company_INV_PART_MASTER.Part_No,Company_INV_PART_MASTER.Serial_Number," +
                "Company_INV_PART_MASTER.Part_Description,Company_INV_PART_MASTER.Inv_Type_Description,Company_INV_PART_MASTER.UOM_Code,Company_INV_PART_MASTER.IUOM_Code," +
                "Company_INV_PART_MASTER.IInvTypeCode,Stocks.RoomCode,Stocks.FacilityCode,Stocks.RoomAreaCode," +
                "Stocks.IRoomCode,Stocks.IFacilityCode,Stocks.IRoomAreaCode from Company_INV_Part_Master";
        query1 += " LEFT JOIN Stocks on Company_Inv_Part_Master.Ipart_No = Stocks.IPartNo";
        query1 += " where Company_INV_Part_Master.Part_No LIKE ?" + " COLLATE NOCASE";
        final String selectionArgs[] = {"%" + partNo + "%"};

        System.out.println("parts search query" + query1);
        Cursor mCursor = mSQLiteDB.rawQuery
                (query1, selectionArgs);

        if (mCursor.getCount() > 0 && mCursor != null) {
            while (mCursor.moveToNext()) {
                Company_INV_Part_Master mObject = new Company_INV_Part_Master();
                // The cursor indexes follow the select list. Columns 0 to 8 come from the part
                // table and 9 to 14 from Stocks, so the room, facility and area codes set here are
                // the stock row's, not the part table's own columns.
                mObject.Company_Code = (mCursor.getInt(0));
                mObject.Ipart_No = mCursor.getInt(1);
                mObject.Part_No = CommonFunctions.setDisplayText(mCursor.getString(2));
                mObject.Serial_Number = mCursor.getInt(3);
                mObject.Part_Description = CommonFunctions.setDisplayText(mCursor.getString(4));
                mObject.Inv_Type_Description = CommonFunctions.setDisplayText(mCursor.getString(5));
                mObject.UOM_Code = mCursor.getString(6);
                mObject.IUOM_Code = mCursor.getInt(7);
                mObject.IInvTypecode = mCursor.getString(8);
                mObject.Room_Code = mCursor.getString(9);
                mObject.Facility_Code = mCursor.getString(10);
                mObject.Room_Area_Code = mCursor.getString(11);
                mObject.IRoomCode = mCursor.getInt(12);
                mObject.IFacilityCode = mCursor.getInt(13);
                mObject.IRoomAreaCode = mCursor.getInt(14);
                // Reads column 3 a second time, this time as text, so this holds the stored serial
                // flag in string form, such as "0" or "1".
                mObject.Serial_Number_Required = mCursor.getString(3);

                taskList.add(mObject);
            }
        } else {
            taskList = new ArrayList<Company_INV_Part_Master>();
        }
        mCursor.close();
        mSQLiteDB.close();

        return taskList;

    }

    /**
     * Removes every part row. The log line appears only when at least one row was deleted.
     */
    public void deleteTableData() {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        if (mSQLiteDB.delete("Company_Inv_Part_Master", null, null) > 0) {
            Log.v("DbTable_Company_INV_PART_MASTER.Table", "Deleted Successfully");
        }
        mSQLiteDB.close();
    }

    /**
     * Counts the rows with DatabaseUtils.queryNumEntries, which issues a SELECT COUNT(*), and
     * closes the handle before returning.
     */
    public long getProfilesCount() {
        this.mSQLiteDB = this.mOpenHelper.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(this.mSQLiteDB, "Company_Inv_Part_Master");
        this.mSQLiteDB.close();
        return count;
    }
}
