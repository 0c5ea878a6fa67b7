/*
 * Stores and reads work-order quotes in the local SQLite WO_quotes table, and sums the cost rows
 * held for a quote in Quote_Parts and Quote_Labour. Each method opens a database from mOpenHelper,
 * runs one insert, update or query, and closes it before returning. The handle is kept in the
 * inherited mSQLiteDB field, which every method reuses. Writers build ContentValues keyed by the
 * positions in the param column array, and readers copy cursor columns by index onto WO_quotes or
 * TotalCostObject fields. Many queries and updates are limited to the company code that
 * preferencesObj returns for the stored context.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.TotalCostObject;
import com.renroNia.iM3.objects.WO_quotes;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;

/**
 * Uses mOpenHelper, mSQLiteDB, commonFuntionObj and preferencesObj inherited from DbMaster. Only
 * add and edit hold the object's lock, so calls from several threads to the other methods share
 * the one mSQLiteDB field.
 */
public class DBController_WO_quotes extends DbMaster {

    /**
     * Kept so that company-scoped queries and updates can pass it to preferencesObj.getCompanyCode
     * on every call.
     */
    private Context context;

    /**
     * Every method calls mOpenHelper, so an instance can only be used after this constructor has
     * set it.
     */
    public DBController_WO_quotes(Context ctx) {
        context = ctx;
        mOpenHelper = new Im3OpenHelper(context);
    }

    /**
     * Column names of WO_quotes addressed by position. add, edit and addTotalCost use indexes into
     * this array, for example param[9] for Sub_Total and param[21] for labour_cost. Inserting or
     * reordering an entry shifts every later index and writes values into the wrong columns.
     */
    String[] param = {"Company_Code", "IWO_No", "Wo_No", "WO_Description", "IWO_Status_Code", "IWO_Type_Code",
                            "IEQ_Code", "Icustomer_Code", "WO_From_Type", "Sub_Total", "Total_Tax", "Discount", "Shipping_Charges",
                            "Total_cost", "Bench_Fee", "Wo_Service_location_Type", "Misc_Part", "Shop_Supplies", "Iterm_ID",
                            "Date", "is_Edited", "labour_cost", "Approver_name", "Approver_phone", "Approver_email", "Equipment_Code", "CustomerCompanyName"
                    };

    /**
     * Inserts one quote row with all 27 columns taken unchanged from the object. A null quote
     * returns false before any database is opened, so no close is needed on that path.
     */
    public synchronized boolean add(WO_quotes wo_quotes) {
        if (wo_quotes == null) {
            return false;
        }
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(param[0], wo_quotes.Company_Code);
        cv.put(param[1], wo_quotes.IWO_No);
        cv.put(param[2], wo_quotes.wo_no);
        cv.put(param[3], wo_quotes.wo_description);
        cv.put(param[4], wo_quotes.IWO_Status_Code);
        cv.put(param[5], wo_quotes.IWO_Type_Code);
        cv.put(param[6], wo_quotes.IEQ_Code);
        cv.put(param[7], wo_quotes.Icustomer_Code);
        cv.put(param[8], wo_quotes.WO_From_Type);
        cv.put(param[9], wo_quotes.Sub_Total);
        cv.put(param[10], wo_quotes.Total_Tax);
        cv.put(param[11], wo_quotes.Discount);
        cv.put(param[12], wo_quotes.Shipping_Charges);
        cv.put(param[13], wo_quotes.Total_cost);
        cv.put(param[14], wo_quotes.Bench_Fee);
        cv.put(param[15], wo_quotes.Wo_Service_location_Type);
        cv.put(param[16], wo_quotes.Misc_Part);
        cv.put(param[17], wo_quotes.Shop_Supplies);
        cv.put(param[18], wo_quotes.Iterm_ID);
        cv.put(param[19], wo_quotes.date);
        cv.put(param[20], wo_quotes.isEditted);
        cv.put(param[21], wo_quotes.labour_cost);
        cv.put(param[22], wo_quotes.Approver_name);
        cv.put(param[23], wo_quotes.Approver_phone);
        cv.put(param[24], wo_quotes.Approver_email);
        cv.put(param[25], wo_quotes.EQ_Code);
        cv.put(param[26], wo_quotes.CustomerCompanyName);
        // SQLiteDatabase.insert returns the new row id or -1 on failure, and a caught
        // SQLiteException is also turned into -1. Both give false.
        long result = -1;
        try {
            Util.v("DbTable_WO_quotes CV : " + cv.toString());
            result = mSQLiteDB.insert("WO_quotes", null, cv);
        } catch (SQLiteException e) {
            Log.e("Insert Quotes", e.toString());
            result = -1;
        } finally {
            // Runs on success and on failure, so the handle opened above is closed whatever the
            // insert did.
            mSQLiteDB.close();
        }
        return result != -1;
    }

    /*Update the edited Wo_quotes details To SQLlite*/
    public synchronized boolean edit(WO_quotes wo_quotes, String woNo, int iwo_no){
        // Unlike add, this passes wo_no, wo_description, Approver_name and CustomerCompanyName
        // through setDisplayText before writing. All 27 columns are overwritten, including Wo_No
        // itself, so the row can end up with a different number than the woNo used to find it.
        if (wo_quotes == null) {
            return false;
        }
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(param[0], wo_quotes.Company_Code);
        cv.put(param[1], wo_quotes.IWO_No);
        cv.put(param[2], commonFuntionObj.setDisplayText(wo_quotes.wo_no));
        cv.put(param[3], commonFuntionObj.setDisplayText(wo_quotes.wo_description));
        cv.put(param[4], wo_quotes.IWO_Status_Code);
        cv.put(param[5], wo_quotes.IWO_Type_Code);
        cv.put(param[6], wo_quotes.IEQ_Code);
        cv.put(param[7], wo_quotes.Icustomer_Code);
        cv.put(param[8], wo_quotes.WO_From_Type);
        cv.put(param[9], wo_quotes.Sub_Total);
        cv.put(param[10], wo_quotes.Total_Tax);
        cv.put(param[11], wo_quotes.Discount);
        cv.put(param[12], wo_quotes.Shipping_Charges);
        cv.put(param[13], wo_quotes.Total_cost);
        cv.put(param[14], wo_quotes.Bench_Fee);
        cv.put(param[15], wo_quotes.Wo_Service_location_Type);
        cv.put(param[16], wo_quotes.Misc_Part);
        cv.put(param[17], wo_quotes.Shop_Supplies);
        cv.put(param[18], wo_quotes.Iterm_ID);
        cv.put(param[19], wo_quotes.date);
        cv.put(param[20], wo_quotes.isEditted);
        cv.put(param[21], wo_quotes.labour_cost);
        cv.put(param[22], commonFuntionObj.setDisplayText(wo_quotes.Approver_name));
        cv.put(param[23], wo_quotes.Approver_phone);
        cv.put(param[24], wo_quotes.Approver_email);
        cv.put(param[25], wo_quotes.EQ_Code);
        cv.put(param[26], commonFuntionObj.setDisplayText(wo_quotes.CustomerCompanyName));
        long result = -1;
        try {
            // The row is found by the woNo argument together with the current company code, so a
            // quote with the same number under another company is left untouched.
            String whereClause = "Wo_No=? AND Company_Code=?";
            String[] whereArgs = {woNo, preferencesObj.getCompanyCode(context)};
            result = mSQLiteDB.update("WO_quotes", cv, whereClause, whereArgs);
        } catch (SQLiteException e) {
            Log.e("Insert Quotes", e.toString());
            result = -1;
        } finally {
            mSQLiteDB.close();
        }
        // update returns the count of changed rows. If no row matches, the count is 0, and 0 != -1
        // still gives true. Only a caught exception gives false.
        return result != -1;
    }

    /**
     * Loads every quote of every company, with no company filter, oldest Date first. The list is
     * empty when the table has no rows.
     */
    public ArrayList<WO_quotes> getQuoteList(){
        ArrayList<WO_quotes> quotesList = new ArrayList<WO_quotes>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        // The left join keeps quotes that have no Wo_Customer row, and ifnull turns the missing
        // ICustomer_Id into 0. A quote whose IWO_No matches several customer rows appears once for
        // each of them.
        Cursor cursor = mSQLiteDB.rawQuery("select wd.IWO_No,wd.Wo_No,wd.WO_Description,wd.IWO_Status_Code,wd.IWO_Type_Code"
                + ",wd.Equipment_Code,wd.IEQ_Code,ifnull(wc.ICustomer_Id,0) as ICustomer_Id,wd.WO_From_Type,wd.Sub_Total,wd.Total_Tax,wd.Discount,wd.Shipping_Charges"
                + ",wd.Total_cost,wd.Bench_Fee,wd.Wo_Service_location_Type,wd.Misc_Part,wd.Shop_Supplies,wd.Iterm_ID,wd.labour_cost,wd.Date,wd.is_Edited"
                + ",wd.Approver_name,wd.Approver_phone,wd.Approver_email,wc.Customer_Name,wc.Address,wc.Contact_No,wc.Email_Id,wc.Tax_Type,wc.Terms "
                + "from WO_quotes As wd left join Wo_Customer wc on wd.IWO_No = wc.IWO_No order by Date", null);
        if (cursor != null & cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                WO_quotes quotes = new WO_quotes();
                quotes.IWO_No = cursor.getInt(0);
                quotes.wo_no = commonFuntionObj.setDisplayText(cursor.getString(1));
                quotes.wo_description = commonFuntionObj.setDisplayText(cursor.getString(2));
                quotes.IWO_Status_Code = cursor.getInt(3);
                quotes.IWO_Type_Code = cursor.getInt(4);
                quotes.EQ_Code = commonFuntionObj.setDisplayText(cursor.getString(5));
                quotes.IEQ_Code = cursor.getInt(6);
                // Index 7 is the joined ICustomer_Id, not the quote's own Icustomer_Code column.
                // For a quote with no customer row it is the 0 from ifnull.
                quotes.Icustomer_Code = cursor.getInt(7);
                quotes.WO_From_Type = cursor.getInt(8);
                quotes.Sub_Total = cursor.getDouble(9);
                quotes.Total_Tax = cursor.getDouble(10);
                quotes.Discount = cursor.getDouble(11);
                quotes.Shipping_Charges = cursor.getDouble(12);
                quotes.Total_cost = cursor.getDouble(13);
                quotes.Bench_Fee = cursor.getDouble(14);
                quotes.Wo_Service_location_Type = cursor.getInt(15);
                quotes.Misc_Part = cursor.getDouble(16);
                quotes.Shop_Supplies = cursor.getDouble(17);
                quotes.Iterm_ID = cursor.getInt(18);
                // Indexes follow the select list, where labour_cost (19) comes before Date (20)
                // and is_Edited (21), not the order of param. Editing the query means renumbering
                // these reads.
                quotes.labour_cost = cursor.getDouble(19);
                quotes.date = cursor.getString(20);
                quotes.isEditted = cursor.getInt(21);
                quotes.Approver_name = commonFuntionObj.setDisplayText(cursor.getString(22));
                quotes.Approver_phone = cursor.getString(23);
                quotes.Approver_email = cursor.getString(24);
                // Index 25 is wc.Customer_Name, so this field is filled from the joined customer
                // row rather than from the CustomerCompanyName column of WO_quotes.
                quotes.CustomerCompanyName = cursor.getString(25);
                quotesList.add(quotes);
            }
        }
        cursor.close();
        mSQLiteDB.close();

        return quotesList;
    }

    //get edited Quotes of the current company
    public ArrayList<WO_quotes> getQuoteListSelected(){
        // Returns only edited quotes (is_Edited=1) of the current company, newest date first.
        // Customer and equipment details are added through joins on both the internal id and the
        // company code.
        ArrayList<WO_quotes> quotesList = new ArrayList<WO_quotes>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        // The company code is concatenated into the SQL text rather than bound. The left joins
        // keep quotes with no matching customer or equipment row, and those joined columns then
        // come back as NULL.
        String qry = "select sub_total,total_tax,discount,shipping_charges,total_cost,misc_part,shop_supplies,labour_cost," +
                "address_1,address_2,city,state_code,zip,customer_type,country_code, wo_description,iterm_id,iwo_type_code,bench_fee,wo_no," +
                "User_first_name,User_last_name,customer_id,eq_code,eq_short_description,wq.icustomer_code,wq.ieq_code,wq.iwo_no,is_Edited," +
                "Approver_name,Approver_phone,Approver_email,Equipment_Code,CustomerCompanyName " +
        "from Wo_quotes wq left join Company_CD_Customer ccc on wq.Icustomer_code = ccc.icustomer_id and wq.company_code=ccc.company_code " +
        "left join Company_EQ_Equipment ceq on wq.ieq_code = ceq.ieq_code and wq.company_code=ceq.company_code " +
        "where wq.company_code="+ preferencesObj.getCompanyCode(context) +" AND is_Edited=1 order by date Desc";
        Cursor cursor = mSQLiteDB.rawQuery(qry, null);
        if (cursor != null & cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                WO_quotes quotes = new WO_quotes();
                quotes.Sub_Total = cursor.getDouble(0);
                quotes.Total_Tax = cursor.getDouble(1);
                quotes.Discount = cursor.getDouble(2);
                quotes.Shipping_Charges = cursor.getDouble(3);
                quotes.Total_cost = cursor.getDouble(4);
                quotes.Misc_Part = cursor.getDouble(5);
                quotes.Shop_Supplies = cursor.getDouble(6);
                quotes.labour_cost = cursor.getDouble(7);
                //for customer details
                quotes.add1 = commonFuntionObj.setDisplayText(cursor.getString(8));
                quotes.add2 = commonFuntionObj.setDisplayText(cursor.getString(9));
                quotes.city = cursor.getString(10);
                quotes.state = cursor.getString(11);
                quotes.zip = cursor.getString(12);
                quotes.type = cursor.getString(13);
                quotes.country = cursor.getString(14);
                quotes.wo_description = commonFuntionObj.setDisplayText(cursor.getString(15));//15
                quotes.Iterm_ID = cursor.getInt(16);//16
                quotes.IWO_Type_Code = cursor.getInt(17);//17
                quotes.Bench_Fee = cursor.getDouble(18);//18
                quotes.wo_no = cursor.getString(19);//19
                //Created by
                quotes.userFirstName = commonFuntionObj.setDisplayText(cursor.getString(20));//20
                quotes.userLastName = commonFuntionObj.setDisplayText(cursor.getString(21));//21
                //Customer
                quotes.cust_id = cursor.getInt(22);//22
                //equipment details
                quotes.eqCode = cursor.getString(23);//23
                quotes.eqDesc = commonFuntionObj.setDisplayText(cursor.getString(24));//24
                // The internal customer and equipment ids at 25 and 26 come from the quote row
                // (wq.) and still hold values when the joins find no match.
                quotes.Icustomer_Code = cursor.getInt(25);//25
                quotes.IEQ_Code = cursor.getInt(26);
                quotes.IWO_No = cursor.getInt(27);
                quotes.isEditted = cursor.getInt(28);
                quotes.Approver_name = commonFuntionObj.setDisplayText(cursor.getString(29));
                quotes.Approver_phone = cursor.getString(30);
                quotes.Approver_email = cursor.getString(31);
                // Index 32 is the quote's own Equipment_Code column, separate from the eq_code at
                // index 23 that feeds eqCode.
                quotes.EQ_Code = cursor.getString(32);
                quotes.CustomerCompanyName = cursor.getString(33);

                quotesList.add(quotes);
            }
        }

        cursor.close();
        mSQLiteDB.close();

        return quotesList;
    }

    public int getQuoteCounts(){
        int mCount = 0;

        return mCount;
    }

    public String getCustomerId(String mWo_No){
        // Maps a quote number to its customer's Customer_ID through the internal ICustomer_Code.
        // The join has no company condition, and "" is returned when no row matches.
        String custId = "";
        String qry = "SELECT Customer_ID  FROM WO_quotes WQ left join Company_Cd_Customer CCC on WQ.ICustomer_Code = CCC.ICustomer_ID where Wo_No=?";
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = mSQLiteDB.rawQuery(qry, new String[]{String.valueOf(mWo_No)});
        if (cursor != null & cursor.getCount() > 0) {
            // When several rows match, each pass overwrites custId, so the value from the last row
            // read is returned.
            while(cursor.moveToNext()){
                custId = cursor.getString(0);
            }
        }
        cursor.close();
        mSQLiteDB.close();
        return custId;
    }

    /**
     * The reverse of getCustomerId: looks up the internal ICustomer_ID for a Customer_ID across
     * all companies. It returns the value as a string, "" when nothing matches, and the last match
     * when there are several.
     */
    public String getICustomerId(String mCustId){
        String mId = "";
        String qry = "SELECT ICustomer_ID  FROM Company_CD_Customer where Customer_ID=?";
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = mSQLiteDB.rawQuery(qry, new String[]{String.valueOf(mCustId)});
        if (cursor != null & cursor.getCount() > 0) {
            while(cursor.moveToNext()){
                mId = cursor.getString(0);
            }
        }
        cursor.close();
        mSQLiteDB.close();
        return mId;
    }

    //get Total labour Cost of a quote
    public ArrayList<TotalCostObject> getLabourCost(String wono){
        // Sums Labour_Cost over the current company's Quote_Labour rows for the quote number. An
        // aggregate without GROUP BY yields exactly one row, so the list holds one
        // TotalCostObject. Unlike the parts queries, the sum has no ifnull around it.
        ArrayList<TotalCostObject> totalcost = new ArrayList<TotalCostObject>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String qry = "select sum(Labour_Cost) from Quote_Labour where Company_Code="+preferencesObj.getCompanyCode(context)+" and Wo_No=?";
        Cursor cursor = mSQLiteDB.rawQuery(qry, new String[]{String.valueOf(wono)});

        if (cursor != null & cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                TotalCostObject totalCostObject = new TotalCostObject();
                totalCostObject.labourCost = cursor.getDouble(0);

                totalcost.add(totalCostObject);
            }
        }

        cursor.close();
        mSQLiteDB.close();
        // A cursor's count is zero or more, so this branch returns the list in every case.
        if(cursor.getCount()<0){
            return null;
        }else {
            return totalcost;
        }
    }

    //get Tax, Cost and Discount of the billable parts of a quote
    public ArrayList<TotalCostObject> getSaleTaxCostD(String wono){
        // Sums tax, item cost and discount over the billable parts (is_Billable=1) of one quote in
        // the current company. For example, two billable parts with Tax 1.5 and 2.0, item_cost 10
        // and 20, and Discount 0 and 1 give salesTax 3.5, totalCost 30 and discounts 1.
        ArrayList<TotalCostObject> totalcost = new ArrayList<TotalCostObject>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        // ifnull turns the NULL that sum gives over zero rows into 0. A quote with no billable
        // parts therefore still yields one object whose fields are all 0.
        String q = "select ifnull(sum(Tax),0) as sales_tax,ifnull(sum(item_cost),0) as total_cost,ifnull(sum(Discount),0) as discount" +
                " from Quote_Parts where Company_Code="+preferencesObj.getCompanyCode(context)+" and Wo_No=? and is_Billable=1";
        Cursor cursor = mSQLiteDB.rawQuery(q, new String[]{String.valueOf(wono)});

        if (cursor != null & cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                TotalCostObject totalCostObject = new TotalCostObject();
                totalCostObject.salesTax = cursor.getDouble(0);
                totalCostObject.totalCost = cursor.getDouble(1);
                totalCostObject.discounts = cursor.getDouble(2);

                totalcost.add(totalCostObject);
            }
        }

        cursor.close();
        mSQLiteDB.close();

        if(cursor.getCount()<0){
            return null;
        }else {
            return totalcost;
        }
    }

    //get Cost of the non-billable parts of a quote
    public ArrayList<TotalCostObject> getNonBilledCost(String wono){
        // Same as the billable query but over parts with is_Billable=0, summing only item_cost
        // into nonBilledCost. The result is one object, whose value is 0 when the quote has no
        // such parts.
        ArrayList<TotalCostObject> totalcost = new ArrayList<TotalCostObject>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String q = "select ifnull(sum(item_cost),0) as total_cost from Quote_Parts where Company_Code="+preferencesObj.getCompanyCode(context)+" and Wo_No=? and is_Billable=0";
        Cursor cursor = mSQLiteDB.rawQuery(q, new String[]{String.valueOf(wono)});

        if (cursor != null & cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                TotalCostObject totalCostObject = new TotalCostObject();
                totalCostObject.nonBilledCost = cursor.getDouble(0);

                totalcost.add(totalCostObject);
            }
        }

        cursor.close();
        mSQLiteDB.close();
        if(cursor.getCount()<0){
            return null;
        }else {
            return totalcost;
        }
    }

    /**
     * Writes the given internal number into Iwo_No on every Quote_Parts row with this WO_No. There
     * is no company condition, so rows of other companies with the same number are changed too.
     */
    public boolean updateQuotePart(String Wo_No, int iwo_No){
        long result = -1;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        String strFilter = "WO_No=?";
        cv.put("Iwo_No", iwo_No);
        String[] args = {Wo_No};
        try {
            result = mSQLiteDB.update("Quote_Parts", cv, strFilter, args);
        } catch (SQLiteException e) {
            result = -1;
        } finally {
            mSQLiteDB.close();
        }
        // As in edit, matching zero rows still counts as success. Only an SQLiteException, which
        // is not logged here, gives false.
        return result!=-1;
    }

    /**
     * Same as updateQuotePart, but for the Quote_Labour rows with this Wo_No.
     */
    public boolean updateQuoteLabour(String Wo_No, int iwo_No){
        long result = -1;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        String strFilter = "Wo_No=?";
        cv.put("Iwo_No", iwo_No);
        String[] args = {Wo_No};
        try {
            result = mSQLiteDB.update("Quote_Labour", cv, strFilter, args);
        } catch (SQLiteException e) {
            result = -1;
        } finally {
            mSQLiteDB.close();
        }
        return result!=-1;
    }

    //Update the cost totals of a quote
    public boolean addTotalCost(String Wo_No, WO_quotes quotes) {
        // Overwrites only the eight cost columns at param indexes 9 to 13, 16, 17 and 21 on the
        // current company's row for Wo_No. Every other column keeps its stored value.
        long result = -1;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(param[9], quotes.Sub_Total);
        cv.put(param[10], quotes.Total_Tax);
        cv.put(param[11], quotes.Discount);
        cv.put(param[12], quotes.Shipping_Charges);
        cv.put(param[13], quotes.Total_cost);
        cv.put(param[16], quotes.Misc_Part);
        cv.put(param[17], quotes.Shop_Supplies);
        cv.put(param[21], quotes.labour_cost);
        try {
            String whereClause = "Wo_No=? AND Company_Code=?";
            String[] whereArgs = {Wo_No, preferencesObj.getCompanyCode(context)};
            result = mSQLiteDB.update("WO_quotes", cv, whereClause, whereArgs);
        } catch (SQLiteException e) {
            Log.e("Insert Quotes", e.toString());
            result = -1;
        } finally {
            mSQLiteDB.close();
        }
        return result != -1;
    }

    //get Cost fields of a quote
    public ArrayList<WO_quotes> getCosts(String wono){
        // Reads five cost columns for a quote number without a company filter. Unlike the other
        // list getters, this returns null rather than an empty list when no quote has that number.
        ArrayList<WO_quotes> costList = new ArrayList<WO_quotes>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String qry = "select misc_part,total_tax,shipping_charges,discount,total_cost from wo_quotes where wo_no=?";
        Cursor cursor = mSQLiteDB.rawQuery(qry, new String[]{String.valueOf(wono)});
        if (cursor != null & cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                WO_quotes quotes = new WO_quotes();
                quotes.Misc_Part = cursor.getDouble(0);
                quotes.Total_Tax = cursor.getDouble(1);
                quotes.Shipping_Charges = cursor.getDouble(2);
                quotes.Discount = cursor.getDouble(3);
                quotes.Total_cost = cursor.getDouble(4);

                costList.add(quotes);
            }
        }
        cursor.close();
        mSQLiteDB.close();
        if(cursor.getCount()>0){
            return costList;
        }else {
            return null;
        }
    }

    //Get IWO No of a quote
    public int getIwono(String wono){
        // Returns the internal IWO_No for a quote number, taken from the last matching row when
        // there are several. It gives 0 when there is none, since both the default and the else
        // branch are 0.
        int iwono = 0;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String qry = "Select IWO_No from WO_quotes where Wo_No=?";
        Cursor cursor = mSQLiteDB.rawQuery(qry, new String[]{String.valueOf(wono)});
        if (cursor != null & cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                iwono = cursor.getInt(0);
            }
        }
        cursor.close();
        mSQLiteDB.close();
        if(cursor.getCount()>0){
            return iwono;
        }else {
            return 0;
        }
    }

    /**
     * Counts edited quotes (is_Edited=1) across all companies. The total can therefore be larger
     * than the size of getQuoteListSelected, which keeps only the current company's quotes.
     */
    public int getQuotesUpdateCount() {
        int count = 0;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // COUNT(*) always returns one row, so the loop runs once. The count is 0 when no quote
            // is marked edited.
            cursor = mSQLiteDB.rawQuery("select COUNT(*) from WO_quotes where is_Edited=1", null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (SQLiteException e) {
            // A failed query is only logged, and the method then returns the count it had, 0 if
            // the failure came before any row was read.
            Util.e("WO Task List Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            // The null checks cover the case where rawQuery threw before a cursor was assigned.
            if (cursor != null) {
                cursor.close();
            }
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }
        return count;
    }
}
