/*
 * Keeps customer approvals for a work order in the local Customer_Approval table, so they can be
 * held until they are synced. Each approval holds a name, contact details, comments, file data, a
 * GUID and a sync flag. Rows are added with add, then read, deleted or re-flagged by a key that is
 * the GUID when one is given, and otherwise the work order number. Each method opens its own
 * handle and closes it before returning.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.CustomerApproval;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DBController_Customer_Approval extends DbMaster {
    /**
     * Column names in the order add writes them. getOfflineCustomerApproval reads them back by
     * position 0 to 8.
     */
    String[] param = {"IWO_No",
            "FirstName",
            "LastName",
            "MobileNo",
            "EmailID",
            "Comments",
            "FileData",
            "GUID",
            "IsSync"};

    Context context;

    public DBController_Customer_Approval(Context con) {
        context = con;
        mOpenHelper = new Im3OpenHelper(con);
    }

    /**
     * Writes with replace, so a row that clashes on a unique key of the table overwrites the old
     * one instead of failing. It returns false for null input, or when replace reports -1.
     */
    public synchronized boolean add(CustomerApproval mObject) {
        if (mObject == null) {
            return false;
        }
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(param[0], mObject.IWONo);
        cv.put(param[1], mObject.FirstName);
        cv.put(param[2], mObject.LastName);
        cv.put(param[3], mObject.MobileNo);
        cv.put(param[4], mObject.EmailID);
        cv.put(param[5], mObject.Comments);
        cv.put(param[6], mObject.FileData);
        cv.put(param[7], mObject.GUID);
        cv.put(param[8], mObject.IsSync);
        long result = -1;
        try {
            Util.v("CustomerApproval CV : " + cv.toString());
            result = mSQLiteDB.replace("Customer_Approval", null, cv);
        } catch (SQLiteException mException) {
            Util.e("CustomerApproval Record Insert DB Error = " + mException.toString());
            mException.printStackTrace();
        } finally {
            mSQLiteDB.close();
        }
        return result != -1;
    }

    /**
     * Returns the matching approvals, or an empty list when none match or the query fails. With
     * WCUID "abc" and IWONo 5, only GUID = 'abc' is tried. With a blank WCUID, the lookup becomes
     * IWO_No = '5'.
     */
    public List<CustomerApproval> getOfflineCustomerApproval(String WCUID, int IWONo) {
        List<CustomerApproval> totalRecordObj = new ArrayList<CustomerApproval>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor recordCursor = null;
        try {
            String selection;
            String[] selectionArgs;
            // Look up by GUID when one is given, otherwise by work order number
            if (!commonFuntionObj.isBlank(WCUID)) {
                selection = "GUID"
                        + "=?";
                selectionArgs = new String[]{WCUID};
            } else {
                selection = "IWO_No"
                        + "=?";
                selectionArgs = new String[]{"" + IWONo};
            }
            // A null projection selects all columns, so the positional reads below rely on the
            // table's column order matching param.
            recordCursor = mSQLiteDB.query("Customer_Approval", null, selection, selectionArgs, null, null,
                    null);
            if (recordCursor.getCount() > 0) {
                recordCursor.moveToFirst();
                if (!recordCursor.isAfterLast()) {
                    do {
                        CustomerApproval mObject = new CustomerApproval();
                        mObject.IWONo = (recordCursor.getInt(0));
                        mObject.FirstName = CommonFunctions.setDisplayText(recordCursor.getString(1));
                        mObject.LastName = CommonFunctions.setDisplayText(recordCursor.getString(2));
                        mObject.MobileNo = (recordCursor.getString(3));
                        mObject.EmailID = (recordCursor.getString(4));
                        mObject.Comments = (recordCursor.getString(5));
                        mObject.FileData = (recordCursor.getString(6));
                        mObject.GUID = (recordCursor.getString(7));
                        mObject.IsSync = (recordCursor.getString(8));
                        totalRecordObj.add(mObject);
                    } while (recordCursor.moveToNext());
                }
            } else {
                totalRecordObj = new ArrayList<CustomerApproval>();
            }
        } catch (SQLiteException mException) {
            Util.e("WOCustomerApproval Record Retrive (Id) DB Error = " + mException.toString());
            totalRecordObj = new ArrayList<CustomerApproval>();
        } finally {
            if (recordCursor != null) {
                recordCursor.close();
            }
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }
        return totalRecordObj;
    }


    /**
     * Deletes by the same key choice as getOfflineCustomerApproval. A blank WCUID deletes every
     * approval of that work order.
     */
    public void deleteTableData(String WCUID, int IWONo) {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        int result = -1;
        if (!commonFuntionObj.isBlank(WCUID)) {
            result = mSQLiteDB.delete("Customer_Approval", "GUID"
                    + "=?", new String[]{WCUID});
        } else {
            result = mSQLiteDB.delete("Customer_Approval", "IWO_No"
                    + "=?", new String[]{"" + IWONo});
        }
        if (result > 0) {
            Log.v("CustomerApprovalData", "Deleted Successfully");
        }
        mSQLiteDB.close();
    }

    /**
     * Sets IsSync to "0" on the matching rows and rewrites IWO_No and GUID with the given values.
     * When WCUID is blank the match is by IWO_No, so that blank WCUID is also written into GUID
     * for those rows. An SQLite error is only logged, and the handle is closed either way.
     */
    public void updateTableData(String WCUID, int IWONo) {
        try {

            mSQLiteDB = mOpenHelper.getWritableDatabase();
            int result = 0;
            if (commonFuntionObj.isBlank(WCUID)) {
                String[] selectionArgs = new String[]{"" + IWONo};
                ContentValues values = new ContentValues();
                values.put("IWO_No", IWONo);
                values.put("IsSync", "0");
                values.put("GUID", WCUID);
                result = mSQLiteDB.update("Customer_Approval", values, "IWO_No"
                        + "=?", selectionArgs);
            } else {
                String[] selectionArgs = new String[]{WCUID};
                ContentValues values = new ContentValues();
                values.put("IWO_No", IWONo);
                values.put("IsSync", "0");
                values.put("GUID", WCUID);
                result = mSQLiteDB.update("Customer_Approval", values, "GUID"
                        + "=?", selectionArgs);
            }
            if (result > 0) {
                Log.v("IWoNo", "Updated");
            }
        } catch (SQLiteException mException) {
            Util.e("Card Record Delete DB Error = " + mException.toString());
        } finally {
            mSQLiteDB.close();
        }
    }
}
