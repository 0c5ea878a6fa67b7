/*
 * Stores and reads customer records in the local Company_CD_Customer SQLite table through the
 * helper held in DbMaster. Rows come in one at a time from a Company_CD_Customer object or in bulk
 * from a JSON array. They go out as lists of Company_CD_Customer built by reading each column by
 * position. Each method that touches the database opens its own handle into the shared mSQLiteDB
 * field and closes it when done, so no call depends on another having run first. Lookups are by
 * free-text match on several name fields, by a linked equipment code, or by exact internal
 * customer id.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.renroNia.iM3.objects.Company_CD_Customer;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Company_CD_Customer extends DbMaster {

    /**
     * Column names in table order; add and addAll pick columns by index here. The read methods use
     * the same positions 0 to 20 against the table's columns, so this order and the table's must
     * stay in step.
     */
    public String[] param = {"Company_Code", "Customer_ID", "ICustomer_ID", "Title_ID", "User_First_Name",
            "User_Last_Name", "Address_1", "Address_2", "City", "State_Name", "State_Code", "Country_Code",
            "Zip", "Phone_No", "Phone_1_Ext", "Email_ID", "Fax", "Customer_Type", "Company_Name",
            "Tax_Type","Terms"
    };
    public Context context;
    /**
     * Only used to stamp the start and end times that addAll prints, as hours:minutes:seconds.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Creates the open helper once; each method below opens and closes its own connection from it.
     */
    public DBController_Company_CD_Customer(Context context) {
        this.context = context;
        mOpenHelper = new Im3OpenHelper(context);
    }

    /**
     * Inserts one customer and returns true only when SQLite reports a new row id. insert returns
     * -1 on failure, and a thrown SQLiteException also leaves insert at -1, so both paths give
     * false. A null contact returns false without opening the database. Being synchronized, two
     * add calls on the same controller never overlap.
     */
    public synchronized boolean add(Company_CD_Customer contact) {
        String Insert_table = "Company_CD_Customer";

        if (contact == null) return false;

        mSQLiteDB = mOpenHelper.getWritableDatabase();

        ContentValues insert_values = new ContentValues();

        insert_values.put(param[0], contact.Company_Code);
        insert_values.put(param[1], contact.Customer_ID);
        insert_values.put(param[2], contact.ICustomer_ID);
        insert_values.put(param[3], contact.Title_ID);
        insert_values.put(param[4], contact.User_First_Name);
        insert_values.put(param[5], contact.User_Last_Name);
        insert_values.put(param[6], contact.Address_1);
        insert_values.put(param[7], contact.Address_2);
        insert_values.put(param[8], contact.City);
        insert_values.put(param[9], contact.State_Name);
        insert_values.put(param[10], contact.State_Code);
        insert_values.put(param[11], contact.Country_Code);
        insert_values.put(param[12], contact.Zip);
        insert_values.put(param[13], contact.Phone_No);
        insert_values.put(param[14], contact.Phone_1_Ext);
        insert_values.put(param[15], contact.Email_ID);
        insert_values.put(param[16], contact.Fax);
        insert_values.put(param[17], contact.Customer_Type);
        insert_values.put(param[18], contact.Company_Name);

        long insert = -1;

        try {
            insert = mSQLiteDB.insert(Insert_table, null, insert_values);
            Util.e("Company_CD_Customer Insert Value=" + insert);
        } catch (SQLiteException e) {
            Util.e("Error while inserting into Company_CD_Customer" + e);
        } finally {
            // Closing in finally releases the handle whether or not the insert threw.
            mSQLiteDB.close();
        }
        return (insert != -1);
    }

    /**
     * Bulk-loads customers from a JSON array inside one transaction. Each field is read in its own
     * try, so a missing or unparsable value leaves just that column unset, and the outer per-row
     * try skips an element that is not a JSON object. Company_Code is not read from the JSON:
     * every row gets the company code held in SettingPreferences.
     */
    public void addAll(JSONArray cars_obj) {
        String Insert_table = "Company_CD_Customer";
        mSQLiteDB = mOpenHelper.getWritableDatabase();

        System.out.println("StartTime_DbTable_Company_CD_Customer" + timeFormat.format(Calendar.getInstance().getTime()));
        // Batching the inserts in one transaction means they commit together at endTransaction. If
        // anything escapes the loop, setTransactionSuccessful is skipped and endTransaction rolls
        // all of them back.
        mSQLiteDB.beginTransaction();

        try {

            // This one ContentValues is reused for every row. It is cleared at the start of each
            // row, so a key that is not put stays unset for that row.
            ContentValues insert_values = new ContentValues();

            for (int i = 0; i < cars_obj.length(); i++) {

                try {
                    JSONObject job = cars_obj.getJSONObject(i);
                    insert_values.clear();

                    try {
                        // Parsed from the stored setting; if it is absent or not a number,
                        // parseInt throws and the row is inserted with no Company_Code.
                        insert_values.put(param[0], Integer.parseInt(SettingPreferences.getCompanyCode(context)));
                    } catch (Exception e) {
                    }
                    try {
                        insert_values.put(param[1], job.getString("Customer_ID"));
                    } catch (Exception e) {
                    }
                    try {
                        // A non-numeric value such as "12a" makes parseInt throw, so ICustomer_ID
                        // is left unset rather than stored as text; Title_ID below is handled the
                        // same way.
                        insert_values.put(param[2], Integer.parseInt(job.getString("ICustomer_ID")));
                    } catch (Exception e) {
                    }
                    try {
                        insert_values.put(param[3], Integer.parseInt(job.getString("Title_ID")));
                    } catch (Exception e) {
                    }
                    try {
                        insert_values.put(param[4], job.getString("User_First_Name"));
                    } catch (Exception e) {
                    }
                    try {
                        insert_values.put(param[5], job.getString("User_Last_Name"));
                    } catch (Exception e) {
                    }
                    try {
                        insert_values.put(param[6], job.getString("Address_1"));
                    } catch (Exception e) {
                    }
                    try {
                        insert_values.put(param[7], job.getString("Address_2"));
                    } catch (Exception e) {
                    }
                    try {
                        insert_values.put(param[8], job.getString("City"));
                    } catch (Exception e) {
                    }
                    try {
                        insert_values.put(param[10], job.getString("State_Code"));
                    } catch (Exception e) {
                    }
                    try {
                        insert_values.put(param[11], job.getString("Country_Code"));
                    } catch (Exception e) {
                    }
                    try {
                        insert_values.put(param[12], job.getString("Zip"));
                    } catch (Exception e) {
                    }
                    try {
                        insert_values.put(param[13], job.getString("Phone_No"));
                    } catch (Exception e) {
                    }
                    try {
                        insert_values.put(param[14], job.getString("Phone_1_Ext"));
                    } catch (Exception e) {
                    }
                    try {
                        insert_values.put(param[15], job.getString("Email_ID"));
                    } catch (Exception e) {
                    }
                    try {
                        insert_values.put(param[16], job.getString("Fax"));
                    } catch (Exception e) {
                    }
                    try {
                        insert_values.put(param[17], job.getString("Customer_Type"));
                    } catch (Exception e) {
                    }
                    try {
                        insert_values.put(param[18], job.getString("Company_Name"));
                    } catch (Exception e) {
                    }
                    try {
                        // Here the JSON key differs from the column: Is_Taxable is stored in
                        // Tax_Type, and Term_Description below is stored in Terms.
                        insert_values.put(param[19], job.getString("Is_Taxable"));
                    } catch (Exception e) {
                    }
                    try {
                        insert_values.put(param[20], job.getString("Term_Description"));
                    } catch (Exception e) {
                    }


                    // The insert has its own try, so a row SQLite rejects with an exception is
                    // dropped silently and the loop goes on to the next one.
                    try {
                        mSQLiteDB.insert(Insert_table, null, insert_values);
                    } catch (Exception e) {
                    }

                } catch (Exception e) {
                }

            }

            // Reached only when the loop completes; per-row failures are all caught above, so they
            // never stop the commit.
            mSQLiteDB.setTransactionSuccessful();

        } finally {

            System.out.println("EndTime_DbTable_Company_CD_Customer" + timeFormat.format(Calendar.getInstance().getTime()));
            // endTransaction comes before close so the batch is committed or rolled back while the
            // connection is still open.
            mSQLiteDB.endTransaction();
            mSQLiteDB.close();
        }

    }

    /**
     * Returns customers whose Customer_ID, Company_Name, User_First_Name or User_Last_Name
     * contains the matching argument. Each non-empty argument adds one LIKE test, and the tests
     * are joined with OR, so a row need match only one of them.
     */
    public ArrayList<Company_CD_Customer> getCustomerInfo(String customerId, String companyName, String firstName, String lastName) {
        ArrayList<Company_CD_Customer> personList = new ArrayList<Company_CD_Customer>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        boolean isAdded = false;
        String selectQuery = "SELECT * FROM Company_CD_Customer WHERE ";
        ArrayList<String> selectionArgs = new ArrayList<String>();

        if (!TextUtils.isEmpty(customerId)) {
            // isAdded records that a condition is already in the WHERE clause, so OR is put only
            // between conditions. Example: customerId "7" and lastName "Lee" give "(Customer_ID
            // LIKE ?)  OR (User_Last_Name LIKE ?)" with args "%7%" and "%Lee%".
            if (isAdded == true) selectQuery = selectQuery + " OR ";
            selectQuery = selectQuery + "(Customer_ID LIKE ?) ";
            // Wrapping in % makes this a substring match. For example customerId "12" matches Customer_ID
            // "A120". Any % or _ the caller passes act as LIKE wildcards too.
            selectionArgs.add("%" + customerId + "%");
            isAdded = true;
        }
        if (!TextUtils.isEmpty(companyName)) {
            if (isAdded == true) selectQuery = selectQuery + " OR ";

            selectQuery = selectQuery + "(Company_Name LIKE ?) ";
            selectionArgs.add("%" + companyName + "%");
            isAdded = true;
        }
        if (!TextUtils.isEmpty(firstName)) {
            if (isAdded == true) selectQuery = selectQuery + " OR ";
            selectQuery = selectQuery + "(User_First_Name LIKE ?) ";
            selectionArgs.add("%" + firstName + "%");
            isAdded = true;
        }
        if (!TextUtils.isEmpty(lastName)) {
            if (isAdded == true) selectQuery = selectQuery + " OR ";
            selectQuery = selectQuery + "(User_Last_Name LIKE ?)";
            selectionArgs.add("%" + lastName + "%");
            isAdded = true;
        }

        // With every argument empty the clause becomes "WHERE 0", which is false for all rows, so
        // the result is an empty list instead of the whole table.
        if (isAdded == false) selectQuery = selectQuery + "0";

        Log.v("query", "" + selectQuery);

                // The order of selectionArgs matches the ? placeholders because each argument is
                // appended together with its own condition.
                Cursor mCursor = mSQLiteDB.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));

        if(mCursor.getCount()>0)
        {
            if (mCursor != null )
            {
                for ( mCursor.moveToFirst();
                      !mCursor.isAfterLast();
                      mCursor.moveToNext()
                        )
                {
                    Company_CD_Customer cp = new Company_CD_Customer();
                    // Columns are read by position, so these indexes rely on the table's columns
                    // being in param's order. Customer_ID, both names, both address lines,
                    // Company_Name and Terms pass through setDisplayText; the rest are stored as
                    // read.
                    cp.Company_Code =   mCursor.getInt(0);
                    cp.Customer_ID =    commonFuntionObj.setDisplayText(mCursor.getString(1));
                    cp.ICustomer_ID =   mCursor.getInt(2);
                    cp.Title_ID =       mCursor.getInt(3);
                    cp.User_First_Name = commonFuntionObj.setDisplayText(mCursor.getString(4));
                    cp.User_Last_Name =  commonFuntionObj.setDisplayText(mCursor.getString(5));
                    cp.Address_1= commonFuntionObj.setDisplayText(mCursor.getString(6));
                    cp.Address_2=   commonFuntionObj.setDisplayText(mCursor.getString(7));
                    cp.City=        mCursor.getString(8);
                    cp.State_Name=  mCursor.getString(9);
                    cp.State_Code=  mCursor.getString(10);
                    cp.Country_Code=mCursor.getString(11);
                    cp.Zip=         mCursor.getString(12);
                    cp.Phone_No=    mCursor.getString(13);
                    cp.Phone_1_Ext = mCursor.getString(14);
                    cp.Email_ID =    mCursor.getString(15);
                    cp.Fax =         mCursor.getString(16);
                    cp.Customer_Type = mCursor.getString(17);
                    cp.Company_Name =  commonFuntionObj.setDisplayText(mCursor.getString(18));
                    cp.Tax_Type =  mCursor.getString(19);
                    cp.Terms =  commonFuntionObj.setDisplayText(mCursor.getString(20));

                    personList.add(cp);
                }
            }
            else
            {
                personList = new ArrayList<Company_CD_Customer>();
            }

        }
        else
        {
            // With no rows the method returns an empty list, never null.
            personList = new ArrayList<Company_CD_Customer>();
        }


        // Both the cursor and the database handle are closed before the list is returned.
        mCursor.close();
        mSQLiteDB.close();

        return personList;
    }

    /**
     * Deletes every row of the table, since delete with a null where clause matches all rows. cn
     * is the number of rows removed and only decides whether to log.
     */
    public void deleteTableData() {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        String deleteQuery = "Company_CD_Customer";
        int cn = mSQLiteDB.delete(deleteQuery, null, null);
        if (cn > 0)
            Log.v("Company_CD_Customer", "Deleted Successfully");
        mSQLiteDB.close();
    }

    /**
     * Returns the customers linked to the equipment whose IEQ_Code equals eqcode, joining on the
     * internal customer id. eqcode is an int written straight into the SQL, so for eqcode 42 the
     * clause reads "WHERE equipment.IEQ_Code=42". Each matching equipment row yields one list
     * entry, so a customer appears more than once if several equipment rows match.
     */
    public ArrayList<Company_CD_Customer> getCustFromEQ(int eqcode) {
        ArrayList<Company_CD_Customer> personList = new ArrayList<Company_CD_Customer>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String selectQuery = "";

        selectQuery = "SELECT * FROM Company_CD_Customer customer INNER JOIN Company_EQ_Equipment equipment " +
                "ON customer.ICustomer_ID = equipment.ICustomer_Id WHERE equipment.IEQ_Code="+eqcode;

        Log.v("query", "" + selectQuery);

        Cursor mCursor = mSQLiteDB.rawQuery(selectQuery,  null);

        if(mCursor.getCount()>0)
        {
            if (mCursor != null )
            {
                for ( mCursor.moveToFirst();
                      !mCursor.isAfterLast();
                      mCursor.moveToNext()
                        )
                {
                    Company_CD_Customer cp = new Company_CD_Customer();
                    // With SELECT * over the join, the customer table's columns come first because
                    // it is named first in FROM. Indexes 0 to 20 therefore read the customer
                    // fields, and the equipment columns after them are not read.
                    cp.Company_Code =   mCursor.getInt(0);
                    cp.Customer_ID =    commonFuntionObj.setDisplayText(mCursor.getString(1));
                    cp.ICustomer_ID =   mCursor.getInt(2);
                    cp.Title_ID =       mCursor.getInt(3);
                    cp.User_First_Name = commonFuntionObj.setDisplayText(mCursor.getString(4));
                    cp.User_Last_Name =  commonFuntionObj.setDisplayText(mCursor.getString(5));
                    cp.Address_1= commonFuntionObj.setDisplayText(mCursor.getString(6));
                    cp.Address_2=   commonFuntionObj.setDisplayText(mCursor.getString(7));
                    cp.City=        mCursor.getString(8);
                    cp.State_Name=  mCursor.getString(9);
                    cp.State_Code=  mCursor.getString(10);
                    cp.Country_Code=mCursor.getString(11);
                    cp.Zip=         mCursor.getString(12);
                    cp.Phone_No=    mCursor.getString(13);
                    cp.Phone_1_Ext = mCursor.getString(14);
                    cp.Email_ID =    mCursor.getString(15);
                    cp.Fax =         mCursor.getString(16);
                    cp.Customer_Type = mCursor.getString(17);
                    cp.Company_Name =  commonFuntionObj.setDisplayText(mCursor.getString(18));
                    cp.Tax_Type =  mCursor.getString(19);
                    cp.Terms =  commonFuntionObj.setDisplayText(mCursor.getString(20));

                    personList.add(cp);
                }
            }
            else
            {
                personList = new ArrayList<Company_CD_Customer>();
            }
        }
        else
        {
            personList = new ArrayList<Company_CD_Customer>();
        }


        mCursor.close();
        mSQLiteDB.close();

        return personList;
    }

    /**
     * Looks up customers by exact ICustomer_ID, bound as a parameter; the list is empty when no
     * row matches.
     */
    public ArrayList<Company_CD_Customer> getCustInfo(String ICustomer_ID) {
        ArrayList<Company_CD_Customer> personList = new ArrayList<Company_CD_Customer>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String selectQuery = "";
        selectQuery = "SELECT * FROM Company_CD_Customer WHERE ICustomer_ID = ?";

        Cursor mCursor = mSQLiteDB.rawQuery(selectQuery, new String[]{String.valueOf(ICustomer_ID)});

        if(mCursor.getCount()>0)
        {
            if (mCursor != null )
            {
                for ( mCursor.moveToFirst();
                      !mCursor.isAfterLast();
                      mCursor.moveToNext()
                        )
                {
                    Company_CD_Customer cp = new Company_CD_Customer();
                    cp.Company_Code =   mCursor.getInt(0);
                    cp.Customer_ID =    commonFuntionObj.setDisplayText(mCursor.getString(1));
                    cp.ICustomer_ID =   mCursor.getInt(2);
                    cp.Title_ID =       mCursor.getInt(3);
                    cp.User_First_Name = commonFuntionObj.setDisplayText(mCursor.getString(4));
                    cp.User_Last_Name =  commonFuntionObj.setDisplayText(mCursor.getString(5));
                    // Unlike the other two readers, the address lines here go through
                    // setDisplayPartText rather than setDisplayText.
                    cp.Address_1= commonFuntionObj.setDisplayPartText(mCursor.getString(6));
                    cp.Address_2=   commonFuntionObj.setDisplayPartText(mCursor.getString(7));
                    cp.City=        mCursor.getString(8);
                    cp.State_Name=  mCursor.getString(9);
                    cp.State_Code=  mCursor.getString(10);
                    cp.Country_Code=mCursor.getString(11);
                    cp.Zip=         mCursor.getString(12);
                    cp.Phone_No=    mCursor.getString(13);
                    cp.Phone_1_Ext = mCursor.getString(14);
                    cp.Email_ID =    mCursor.getString(15);
                    cp.Fax =         mCursor.getString(16);
                    cp.Customer_Type = mCursor.getString(17);
                    cp.Company_Name =  commonFuntionObj.setDisplayText(mCursor.getString(18));
                    cp.Tax_Type =  mCursor.getString(19);
                    cp.Terms =  commonFuntionObj.setDisplayText(mCursor.getString(20));

                    personList.add(cp);
                }
            }
            else
            {
                personList = new ArrayList<Company_CD_Customer>();
            }
        }
        else
        {
            personList = new ArrayList<Company_CD_Customer>();
        }

        mCursor.close();
        mSQLiteDB.close();

        return personList;
    }
}
