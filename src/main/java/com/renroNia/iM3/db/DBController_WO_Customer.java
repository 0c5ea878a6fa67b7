/*
 * Stores, reads, updates and deletes customer rows of the Wo_Customer SQLite table for work
 * orders, keyed either by the work order number IWO_No or by the text WO_GUID. Each public method
 * fetches a writable database from mOpenHelper into the mSQLiteDB field, runs its statements and
 * closes it before returning, so no connection stays open between calls. List reads go through
 * setWoCustomerCursor, which maps columns by position, so the table's column order is part of the
 * contract. The IsSync flag is copied from the object on insert and update, reset to "0" by
 * updateWOCustomer, and filtered on 1 by getWOCustomerListDataForSync.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Wo_Customer;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DBController_WO_Customer extends DbMaster {

    /**
     * Names the first 26 columns in the same order that setWoCustomerCursor reads them by index
     * (Company_Code at 0 through oldCustomerId at 25); the six columns read at 26 to 31 are not
     * listed here.
     */
    String[] param = {"Company_Code", "IWO_No", "Customer_Name", "Address", "Contact_No", "Email_Id", "ICustomer_Id", "Tax_Type",
            "Terms", "CUSTOMER_ID", "IWO_Customer_Address", "WO_GUID", DBTables.DbTable_WoCustomer.IsSync
            , DBTables.DbTable_WoCustomer.Address_1
                             , DBTables.DbTable_WoCustomer.Address_2
                             , DBTables.DbTable_WoCustomer.City
                             , DBTables.DbTable_WoCustomer.State_Code
                             , DBTables.DbTable_WoCustomer.Zip
                             , DBTables.DbTable_WoCustomer.CountryCode
                             , DBTables.DbTable_WoCustomer.User_Last_Name
                             , DBTables.DbTable_WoCustomer.Company_Name
                             , DBTables.DbTable_WoCustomer.Customer_Type
                             , DBTables.DbTable_WoCustomer.Fax
                             , DBTables.DbTable_WoCustomer.ItermID
                             , DBTables.DbTable_WoCustomer.Notes
                             , DBTables.DbTable_WoCustomer.oldCustomerId
    };

    /**
     * Kept so that preferencesObj.getIwoNo can find the current work order number in
     * getWOCustomerListData, getICustId and getAddress.
     */
    Context context;

    public DBController_WO_Customer(Context ctx) {
        this.context = ctx;
        mOpenHelper = new Im3OpenHelper(ctx);
    }

    /**
     * Only this method is synchronized; the others still reassign the same mSQLiteDB field, so
     * calls from several threads on one instance can close a database another call is using.
     */
    public synchronized boolean add(Wo_Customer woCustomer) {
        if (woCustomer == null)
            return false;

        // Starts at -1 so that a thrown SQLiteException leaves the same value as a failed insert,
        // and both paths return false.
        long result = -1;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Company_Code", woCustomer.Company_Code);
        values.put("IWO_No", woCustomer.IWO_No);
        values.put("Customer_Name", woCustomer.Customer_Name);
        values.put("Address", woCustomer.Address);
        values.put("Contact_No", woCustomer.Contact_No);
        values.put("Email_Id", woCustomer.Email_Id);
        values.put("ICustomer_Id", woCustomer.ICustomer_Id);
        values.put("Tax_Type", woCustomer.Tax_Type);
        values.put("Terms", woCustomer.Terms);
        // The CUSTOMER_ID column takes the string form Customer_ID_INString, not the numeric
        // Customer_ID used as a match key in updateCustomer.
        values.put("CUSTOMER_ID", woCustomer.Customer_ID_INString);
        values.put("IWO_Customer_Address", woCustomer.IWO_Customer_Address);
        values.put("WO_GUID", woCustomer.WO_GUID);
        values.put(DBTables.DbTable_WoCustomer.IsSync, woCustomer.IsSync);

        values.put(DBTables.DbTable_WoCustomer.Address_1, woCustomer.Address_1);
        values.put(DBTables.DbTable_WoCustomer.Address_2, woCustomer.Address_2);
        values.put(DBTables.DbTable_WoCustomer.City, woCustomer.City);
        values.put(DBTables.DbTable_WoCustomer.State_Code, woCustomer.State_Code);
        values.put(DBTables.DbTable_WoCustomer.Zip, woCustomer.Zip);
        values.put(DBTables.DbTable_WoCustomer.CountryCode, woCustomer.CountryCode);
        values.put(DBTables.DbTable_WoCustomer.User_Last_Name, woCustomer.User_Last_Name);
        values.put(DBTables.DbTable_WoCustomer.Company_Name, woCustomer.Company_Name);
        values.put(DBTables.DbTable_WoCustomer.Customer_Type, woCustomer.Customer_Type);
        values.put(DBTables.DbTable_WoCustomer.Fax, woCustomer.Fax);
        values.put(DBTables.DbTable_WoCustomer.ItermID, woCustomer.ItermID);
        values.put(DBTables.DbTable_WoCustomer.Notes, woCustomer.Notes);

        // These seven columns sit after Notes and are read back by setWoCustomerCursor at
        // positions 25 to 31, so their table order must stay aligned with those indexes.
        values.put(DBTables.DbTable_WoCustomer.oldCustomerId,woCustomer.OldCustomer_ID);
        values.put(DBTables.DbTable_WoCustomer.User_First_Name,woCustomer.User_First_Name);
        values.put(DBTables.DbTable_WoCustomer.CustomerContactEmail,woCustomer.CustomerContactEmail);
        values.put(DBTables.DbTable_WoCustomer.CustomerContactName,woCustomer.CustomerContactName);
        values.put(DBTables.DbTable_WoCustomer.CustomerPhoneNo,woCustomer.CustomerPhoneNo);
        values.put(DBTables.DbTable_WoCustomer.DriverName,woCustomer.DriverName);
        values.put(DBTables.DbTable_WoCustomer.DriverPhoneNo,woCustomer.DriverPhoneNo);

        try {
            Util.v("Wo_Customer CV : " + values.toString());

            // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
            // inserted, for example on a constraint violation.
            result = mSQLiteDB.insert("Wo_Customer", null, values);
            Log.v("Insert",""+result);
        } catch (SQLiteException e) {
            Util.e("Wo_Customer Record Insert DB Error = " + e.toString());
            e.printStackTrace();
        } finally {
            // Closed in finally so the handle is released whether the insert succeeded, returned
            // -1 or threw.
            mSQLiteDB.close();
        }
        if (result == -1)
            return false;
        return true;
    }

    /**
     * Rewrites only the 13 base columns (Company_Code to IsSync); address parts, contact, driver
     * and notes columns keep their stored values. Rows are matched by WO_GUID plus Customer_ID as
     * text, while CUSTOMER_ID is set from Customer_ID_INString, so if the two differ the matched
     * row's CUSTOMER_ID changes. No row matches when guId is blank.
     */
    public void updateCustomer(String guId, Wo_Customer woCustomer) {

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            String whereClause = "WO_GUID=? AND CUSTOMER_ID=?";
            String[] whereArgs = {guId, woCustomer.Customer_ID + ""};

            ContentValues values = new ContentValues();

            values.put("Company_Code", woCustomer.Company_Code);
            values.put("IWO_No", woCustomer.IWO_No);
            values.put("Customer_Name", woCustomer.Customer_Name);
            values.put("Address", woCustomer.Address);
            values.put("Contact_No", woCustomer.Contact_No);
            values.put("Email_Id", woCustomer.Email_Id);
            values.put("ICustomer_Id", woCustomer.ICustomer_Id);
            values.put("Tax_Type", woCustomer.Tax_Type);
            values.put("Terms", woCustomer.Terms);
            values.put("CUSTOMER_ID", woCustomer.Customer_ID_INString);
            values.put("IWO_Customer_Address", woCustomer.IWO_Customer_Address);
            values.put("WO_GUID", woCustomer.WO_GUID);
            values.put(DBTables.DbTable_WoCustomer.IsSync, woCustomer.IsSync);
            // Returns how many rows matched; zero is only logged, so callers cannot tell a miss
            // from a success.
            int updateValue=mSQLiteDB.update("Wo_Customer", values, whereClause, whereArgs);
            Log.v("updateValue",""+updateValue);
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }
    }

    /**
     * Returns null, not an empty list, when no row matches or a SQLiteException occurs, so callers
     * must null-check.
     */
    public List<Wo_Customer> getWOCustomerListData() {
        List<Wo_Customer> lstWoCustomer = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // The work order number from preferences is concatenated into the SQL, so it must be
            // numeric text; an empty value produces invalid SQL, which ends in the SQLiteException
            // catch and a null result.
            String SQL = "select * from wo_Customer where iWO_No ="+preferencesObj.getIwoNo(context);

            cursor = mSQLiteDB.rawQuery(SQL, null);
            if (cursor.getCount() > 0) {
                lstWoCustomer = setWoCustomerCursor(cursor);
            }

        } catch (SQLiteException e) {
            Util.e("WO Customer List Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }
        return lstWoCustomer;
    }

    /**
     * Uses the GUID when one is given and falls back to the work order number only when isBlank
     * reports guId blank. Example: guId "" and IWO_No 42 selects rows with IWO_No = 42. Returns
     * null when nothing matches.
     */
    public List<Wo_Customer> getWOCustomerListDataForOffline(String guId,int IWO_No) {
        List<Wo_Customer> lstWoCustomer = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            if(commonFuntionObj.isBlank(guId)) {
                String SQL = "select * from wo_Customer where IWO_No =" + IWO_No;
                cursor = mSQLiteDB.rawQuery(SQL, null);
            }
            else
            {
                String SQL = "select * from wo_Customer where WO_GUID =?";
                cursor = mSQLiteDB.rawQuery(SQL, new String[]{guId});
            }

            if (cursor.getCount() > 0) {
                lstWoCustomer = setWoCustomerCursor(cursor);
            }

        } catch (SQLiteException e) {
            Util.e("WO Customer List Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }
        return lstWoCustomer;
    }

    /**
     * Same selection as getWOCustomerListDataForOffline, restricted to rows whose IsSync is 1;
     * rows reset to "0" by updateWOCustomer are left out. Returns null when nothing matches.
     */
    public List<Wo_Customer> getWOCustomerListDataForSync(String guId,int IWO_No) {
        List<Wo_Customer> lstWoCustomer = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String SQL = "";
            // Stays null on the number branch because that SQL has no placeholder; rawQuery
            // accepts null arguments in that case.
            String[] selectionArgs = null;
            if(commonFuntionObj.isBlank(guId)) {
                SQL = "select * from wo_Customer where IWO_No =" + IWO_No+" AND "+DBTables.DbTable_WoCustomer.IsSync+"=1";
            }
            else
            {
                SQL = "select * from wo_Customer where WO_GUID =? AND "+DBTables.DbTable_WoCustomer.IsSync+"=1";
                selectionArgs = new String[]{guId};
            }
            Log.v("query",""+SQL);
            cursor = mSQLiteDB.rawQuery(SQL, selectionArgs);
            Log.v("cursor",""+cursor.getCount());
            if (cursor.getCount() > 0) {
                lstWoCustomer = setWoCustomerCursor(cursor);
            }

        } catch (SQLiteException e) {
            Util.e("WO Customer List Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }
        return lstWoCustomer;
    }

    /**
     * Selects by ICustomer_Id rather than by work order, so it can return rows from several work
     * orders. Unlike the other list reads, it returns an empty list, never null, on no match or
     * error.
     */
    public List<Wo_Customer> getWOCustomerListForOffline(int ICustomerId) {
        List<Wo_Customer> lstWoCustomer = new ArrayList<Wo_Customer>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String SQL = "select * from Wo_Customer where ICustomer_Id=" + ICustomerId;

            cursor = mSQLiteDB.rawQuery(SQL, null);
            if (cursor.getCount() > 0) {
                lstWoCustomer = setWoCustomerCursor(cursor);
            }

        } catch (SQLiteException e) {
            Util.e("WO Customer List Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }
        return lstWoCustomer;
    }

    /**
     * The GUID is used only when IWO_No is 0 and guId is not blank; any nonzero IWO_No wins even
     * if a GUID is given. Example: IWO_No 0 with a blank guId queries IWO_No = 0. Returns an empty
     * list when nothing matches.
     */
    public List<Wo_Customer> getWOCustomerList(String guId,int IWO_No) {
        List<Wo_Customer> lstWoCustomer = new ArrayList<Wo_Customer>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            if(IWO_No == 0 && !commonFuntionObj.isBlank(guId)) {
                String SQL = "select * from Wo_Customer where WO_GUID=?";
                cursor = mSQLiteDB.rawQuery(SQL, new String[]{guId});
            }
            else
            {
                String SQL = "select * from Wo_Customer where IWO_No=" + IWO_No;
                cursor = mSQLiteDB.rawQuery(SQL, null);
            }

            if (cursor.getCount() > 0) {
                lstWoCustomer = setWoCustomerCursor(cursor);
            }

        } catch (SQLiteException e) {
            Util.e("WO Customer List Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }
        return lstWoCustomer;
    }

    /**
     * Converts every row from the cursor's first position into a Wo_Customer and returns them in
     * cursor order. It relies on select * returning columns 0 to 31 in table order, so adding or
     * reordering table columns shifts every index here.
     */
    private List<Wo_Customer> setWoCustomerCursor(Cursor cursor) {
        List<Wo_Customer> lstWoCustomer = new ArrayList<Wo_Customer>();

        // On an empty cursor moveToFirst leaves the position after the last row, so isAfterLast is
        // true and an empty list is returned without reading any column.
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                Wo_Customer woCustomer = new Wo_Customer();
                woCustomer.Company_Code = cursor.getInt(0);
                woCustomer.IWO_No = cursor.getInt(1);
                // Free-text fields (names, addresses, terms, notes) go through setDisplayText,
                // while phone, email, codes and ids are kept as stored.
                woCustomer.Customer_Name = commonFuntionObj.setDisplayText(cursor.getString(2));
                woCustomer.Address = commonFuntionObj.setDisplayText(cursor.getString(3));
                woCustomer.Contact_No = cursor.getString(4);
                woCustomer.Email_Id = cursor.getString(5);
                woCustomer.ICustomer_Id = cursor.getInt(6);
                woCustomer.Tax_Type = cursor.getString(7);
                woCustomer.Terms = commonFuntionObj.setDisplayText(cursor.getString(8));
                woCustomer.Customer_ID_INString = cursor.getString(9);
                woCustomer.IWO_Customer_Address = cursor.getString(10);
                woCustomer.WO_GUID = cursor.getString(11);
                woCustomer.IsSync = cursor.getString(12);

                woCustomer.Address_1 = commonFuntionObj.setDisplayText(cursor.getString(13));
                woCustomer.Address_2 = commonFuntionObj.setDisplayText(cursor.getString(14));
                woCustomer.City = cursor.getString(15);
                woCustomer.State_Code = cursor.getString(16);
                woCustomer.Zip = cursor.getString(17);
                woCustomer.CountryCode = cursor.getString(18);
                woCustomer.User_Last_Name = commonFuntionObj.setDisplayText(cursor.getString(19));
                woCustomer.Company_Name = commonFuntionObj.setDisplayText(cursor.getString(20));
                woCustomer.Customer_Type = cursor.getInt(21);
                woCustomer.Fax = cursor.getString(22);
                woCustomer.ItermID = cursor.getInt(23);
                woCustomer.Notes=commonFuntionObj.setDisplayText(cursor.getString(24));

                woCustomer.OldCustomer_ID = cursor.getString(25);
                woCustomer.User_First_Name=commonFuntionObj.setDisplayText(cursor.getString(26));
                woCustomer.CustomerContactEmail=cursor.getString(27);
                woCustomer.CustomerContactName=commonFuntionObj.setDisplayText(cursor.getString(28));
                woCustomer.CustomerPhoneNo=cursor.getString(29);
                woCustomer.DriverName=commonFuntionObj.setDisplayText(cursor.getString(30));
                woCustomer.DriverPhoneNo=cursor.getString(31);

                lstWoCustomer.add(woCustomer);
            } while (cursor.moveToNext());
        }

        return lstWoCustomer;
    }

    /**
     * Removes every customer row of the given work order number; the count of deleted rows is
     * discarded.
     */
    public void deleteWOCustomer(int iWONo) {
        Log.v("In","deleteWOCustomer"+iWONo);
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            String whereClause = "IWO_No=?";
            String[] whereArgs = {String.valueOf(iWONo)};
            mSQLiteDB.delete("Wo_Customer", whereClause, whereArgs);
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }
    }

    /**
     * Deletes every row with this WO_GUID and logs the count. guid must not be null, because
     * SQLiteDatabase rejects a null bind argument with an IllegalArgumentException, which is not a
     * SQLiteException.
     */
    public void deleteWOCustomerByGUID(String guid) {
        Log.v("In","deleteWOCustomer"+guid);
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            String whereClause = "WO_GUID=?";
            String[] whereArgs = {guid};
            int deleteValue=mSQLiteDB.delete("Wo_Customer", whereClause, whereArgs);
            Log.v("deleteValue",""+deleteValue);
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }
    }

    /**
     * Deletes by work order number when isBlank reports guid blank, otherwise by GUID alone, so
     * IWOno is ignored once a GUID is given. Example: guid "" and IWOno 7 deletes the rows with
     * IWO_No = 7.
     */
    public void deleteWOCustomerByGUIDnIWO(String guid,int IWOno) {
        Log.v("In","deleteWOCustomer"+guid);
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            String whereClause ="";
            String[] whereArgs ;
            if(commonFuntionObj.isBlank(guid)){
                whereClause = "IWO_No=?";
                whereArgs = new String[]{""+ IWOno};

                int deleteValue=mSQLiteDB.delete("Wo_Customer", whereClause, whereArgs);
                Log.v("deleteValue",""+deleteValue);
            }else {
                whereClause = "WO_GUID=?";
                whereArgs = new String[]{guid};

                int deleteValue=mSQLiteDB.delete("Wo_Customer", whereClause, whereArgs);
                Log.v("deleteValue",""+deleteValue);
            }

        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }

    }

    /**
     * Reads the current work order number from preferences, deletes that work order's Wo_Task
     * rows, then returns ICustomer_Id (column 6) from its Wo_Customer rows. It returns 0 when no
     * customer row exists. The delete happens on every call, even when no customer row is found.
     */
    public int getICustId()
    {
        int cust_Id=0;
        mSQLiteDB = mOpenHelper.getWritableDatabase();

        String whereClause = "IWO_No=?";
        String whereArgs[]=new String[]{preferencesObj.getIwoNo(context)};
        // Removes the current work order's tasks before reading its customer id
        mSQLiteDB.delete("Wo_Task", whereClause, whereArgs) ;

        Cursor cursor = mSQLiteDB.query("Wo_Customer", null,whereClause,whereArgs, null, null, null, null);

        Log.v("cursor",""+cursor.getCount());
        if (cursor.getCount() > 0) {
            // Each iteration overwrites cust_Id, so with several matching rows the last row the
            // cursor returns wins.
            while (cursor.moveToNext()) {

                cust_Id=cursor.getInt(6);
            }
        }
        cursor.close();
        mSQLiteDB.close();
        return cust_Id;
    }

    /**
     * Finds rows by GUID when IWO_NO is 0, otherwise by number, and returns Customer_Name (column
     * 2) of the last matching row. The value is not passed through setDisplayText, and it stays ""
     * when nothing matches.
     */
    public String getCustName(int IWO_NO,String WO_GUID)
    {
        String custName = "";
        Log.v("In","getCustName");
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String whereClause = "";
        String whereArgs[]= new String[0];
        Cursor cursor = null;
        Log.v("iwoNo",""+IWO_NO);
        Log.v("Guid",""+WO_GUID);
        // With IWO_NO 0, WO_GUID must not be null, since a null bind argument makes query throw
        // before any row is read.
        if(IWO_NO==0){
            whereClause = "WO_GUID=?";
            whereArgs=new String[]{WO_GUID};
            cursor = mSQLiteDB.query("Wo_Customer", null,whereClause,whereArgs, null, null, null, null);
            Log.v("cursor1",""+cursor.getCount());
        }
        else {
            whereClause = "IWO_No=?";
            whereArgs=new String[]{""+IWO_NO};
            cursor = mSQLiteDB.query("Wo_Customer", null,whereClause,whereArgs, null, null, null, null);
            Log.v("cursor2",""+cursor.getCount());
        }

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                custName=cursor.getString(2);
                Log.v("custName1",""+cursor.getString(2));
                Log.v("custName2",""+cursor.getString(3));
            }
        }
        cursor.close();
        mSQLiteDB.close();
        Log.v("custName",""+custName);
        return custName;
    }

    /**
     * Never returns null: with no matching row the caller gets a freshly constructed Wo_Customer
     * with default field values. With several rows, the object for the last row replaces the
     * earlier ones.
     */
    public Wo_Customer getCustomerInfo(int WO_NO)
    {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String whereClause = "IWO_No=?";
        String whereArgs[]=new String[]{""+WO_NO};

        // Only columns 0 to 12 are copied into the result, so address parts, contact, driver and
        // notes fields keep their defaults.
        Wo_Customer wo_customer=new Wo_Customer();
        Cursor cursor = mSQLiteDB.query("Wo_Customer", null,whereClause,whereArgs, null, null, null, null);

        Log.v("cursor",""+cursor.getCount());
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                wo_customer=new Wo_Customer();
                wo_customer.Company_Code = cursor.getInt(0);
                wo_customer.IWO_No = cursor.getInt(1);
                wo_customer.Customer_Name = commonFuntionObj.setDisplayText(cursor.getString(2));
                wo_customer.Address = commonFuntionObj.setDisplayText(cursor.getString(3));
                wo_customer.Contact_No = cursor.getString(4);
                wo_customer.Email_Id = cursor.getString(5);
                wo_customer.ICustomer_Id = cursor.getInt(6);
                wo_customer.Tax_Type = cursor.getString(7);
                // Terms is stored raw here, while setWoCustomerCursor passes it through
                // setDisplayText, so the two reads can differ for the same row.
                wo_customer.Terms = cursor.getString(8);
                wo_customer.Customer_ID_INString = cursor.getString(9);
                wo_customer.IWO_Customer_Address = cursor.getString(10);
                wo_customer.WO_GUID = cursor.getString(11);
                wo_customer.IsSync = cursor.getString(12);
            }
        }
        cursor.close();
        mSQLiteDB.close();
        return wo_customer;
    }

    /**
     * Returns the Address column of the last Wo_Customer row for the current work order number
     * from preferences, raw without setDisplayText, or "" when none exists.
     */
    public String getAddress()
    {
        String address="";
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String whereClause = "IWO_No=?";
        String whereArgs[]=new String[]{preferencesObj.getIwoNo(context)};

        Cursor cursor = mSQLiteDB.query("Wo_Customer", null,whereClause,whereArgs, null, null, null, null);

        Log.v("cursor",""+cursor.getCount());
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                address=cursor.getString(3);
            }
        }
        cursor.close();
        mSQLiteDB.close();
        return address;
    }

    /**
     * Both branches write the same three values: IWO_No to iWONo, IsSync to "0" and WO_GUID to
     * guid. Only the match key differs: the number when guid is blank, otherwise the GUID.
     */
    public void updateWOCustomer(String guid,int iWONo) {
        try {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            int updateValue=0;
            String whereClause ="";
            String[] whereArgs ;
            // In this branch the matched rows keep their IWO_No, but their WO_GUID is replaced by
            // the blank guid passed in.
            if(commonFuntionObj.isBlank(guid)){
                whereClause = "IWO_No=?";
                whereArgs = new String[]{""+ iWONo+""};

                ContentValues values = new ContentValues();
                values.put("IWO_No", iWONo);
                values.put(DBTables.DbTable_WoCustomer.IsSync, "0");
                values.put("WO_GUID", guid);

                updateValue= mSQLiteDB.update("Wo_Customer", values, whereClause, whereArgs);
            }else {
                // Here every row carrying this GUID gets iWONo as its work order number. Example:
                // guid "abc" and iWONo 15 sets IWO_No = 15 and IsSync "0" on all rows with WO_GUID
                // "abc".
                whereClause = "WO_GUID=?";
                whereArgs = new String[]{guid};

                ContentValues values = new ContentValues();
                values.put("IWO_No", iWONo);
                values.put(DBTables.DbTable_WoCustomer.IsSync, "0");
                values.put("WO_GUID", guid);

                updateValue= mSQLiteDB.update("Wo_Customer", values, whereClause, whereArgs);
            }
            // The update count is only logged; a zero count leaves the table unchanged and the
            // caller is not told.
            if (updateValue > 0){
                Log.v("IWoNo", "Updated");
            }
        } catch (SQLiteException e) {
            Util.e("Card Record Delete DB Error = " + e.toString());
        } finally {
            mSQLiteDB.close();
        }
    }
}
