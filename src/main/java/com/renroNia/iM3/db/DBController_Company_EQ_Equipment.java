/*
 * Stores and reads equipment records in the Company_EQ_Equipment SQLite table, mapping them to and
 * from Company_EQ_Equipment objects. Rows come in one at a time through add, which replaces on
 * conflict. They also come in bulk from a JSONArray through addAll, which stamps each row with the
 * company code from SettingPreferences. update rewrites a fixed set of editable columns keyed by
 * IEQ_Code, and deleteTableData empties the table. The readers pick one query by which search
 * arguments are non-empty, then copy each cursor row into a new object by column position; each
 * method opens a database from mOpenHelper into the inherited mSQLiteDB field and closes it at its
 * end, so no connection is kept between calls.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Company_EQ_Equipment extends DbMaster {
	
	/**
	 * Kept for addAll, which passes it to SettingPreferences to read the company code.
	 */
	public Context context;
	
	/**
	 * Only formats the start and end timestamps that addAll prints.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	Calendar myCalendar = Calendar.getInstance();
	
	/**
	 * Creates the helper that each method asks for a database; the constructor itself opens none.
	 */
	public DBController_Company_EQ_Equipment (Context context) {

		this.context = context;
		mOpenHelper = new Im3OpenHelper(context);
	}
	
	/**
	 * Column names used verbatim as ContentValues keys, including the trailing spaces in two of
	 * them; add takes them by index 0 to 15, so reordering entries changes which object field
	 * lands in which column.
	 */
	String[] param = {

			"Company_Code", "IEQ_Code","Serial_No", 
			"EQ_Code", "EQ_Short_Description", "Model ", "Trailer_No",  
                        "Manufacturer_Name","Installed_Date ","ICustomer_Id",
                        "CompressorSN_vehicle_manufacturer", "EngineSN_Asset_No",
                        "GeneratorSN_Vehicle_year_Manufacture","Truck_Trailer_Vin_License_Plate_No", "Equipment_Notes",
                        "Model_Year" ,
			"IVendor_Code"};

	/**
	 * Returns true when the row was written, and false for null input or a failed write.
	 */
	public synchronized boolean add (Company_EQ_Equipment input) {
		
		if (input == null) return false;


		mSQLiteDB = mOpenHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		
		
		values.put (param[0], input.Company_Code);
		values.put (param[1], input.IEQ_Code);
		values.put (param[2], input.Serial_No);
		values.put (param[3], input.EQ_Code);
		values.put (param[4], input.EQ_Short_Description);
		values.put (param[5], input.Model);
		values.put (param[6], input.Trailer_No);
		values.put (param[7], input.Manufacturer_Name);
		values.put (param[8], input.Installed_Date);
		values.put (param[9], input.ICustomer_Id);
                // From here the object's field names differ from the column names:
                // vehicle_manufacturer goes to CompressorSN_vehicle_manufacturer, Asset_No to
                // EngineSN_Asset_No, Vehicle_year_Manufacture to
                // GeneratorSN_Vehicle_year_Manufacture, License_Plate_No to
                // Truck_Trailer_Vin_License_Plate_No and EQ_Long_Description to Equipment_Notes.
                values.put (param[10], input.vehicle_manufacturer);
                values.put (param[11], input.Asset_No);
                values.put (param[12], input.Vehicle_year_Manufacture);
                values.put (param[13], input.License_Plate_No);
                values.put (param[14], input.EQ_Long_Description);
                values.put (param[15], input.ModelYear);
                try
		{
			// replace inserts the row or, when it clashes with a unique constraint on the table,
			// removes the old row and inserts this one; it returns the new row id, or -1 on
			// failure, which becomes false.
			long RESULT =  mSQLiteDB.replace ("Company_EQ_Equipment", null, values);
			Util.e("Company_EQ_Equipment RESULT=" + RESULT);
			return RESULT != -1 ? true : false;
		}
		catch (SQLiteException e)
		{
			Util.e("Company_EQ_Equipment Record Insert DB Error = " + e.toString());
			e.printStackTrace ();
		}
		finally
		{
			// The finally block also runs after the return inside the try, so a successful call
			// still releases the connection.
			mSQLiteDB.close ();
		}

		return false;
	}

	/**
	 * Inserts one row per JSON object inside a single transaction, so the rows become visible
	 * together when endTransaction commits.
	 */
	public void addAll(JSONArray input)
	{
		
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		System.out.println("StartTime_DbTable_Company_EQ_Equipment"+timeFormat.format(Calendar.getInstance().getTime()));
		// Everything until endTransaction is one transaction; without it each insert would commit
		// on its own.
		mSQLiteDB.beginTransaction();
		try
		{
			String table_Name = "Company_EQ_Equipment";
			
			// One ContentValues is reused for every row, so the clear at the top of each iteration
			// stops a key from one object leaking into the next row when the next object lacks
			// that key.
			ContentValues values = new ContentValues();
			for (int lp=0; lp<input.length(); lp++)
			{
				
				try
				{
					JSONObject mapObj = input.getJSONObject(lp);
					values.clear();
					
					// The company code comes from preferences rather than the JSON, so every row
					// loaded by one call gets the same value.
					values.put("Company_Code", SettingPreferences.getCompanyCode(context));
					
					// Each column is read in its own try, so a key missing from the object, which
					// makes getString throw, only leaves that column out of the row instead of
					// dropping the row.
					try
					{
						values.put("IEQ_Code",mapObj.getString("IEQ_Code"));
					}
					catch(Exception e)
					{
						
					}
					try
					{
						values.put("Serial_No",mapObj.getString("Serial_No"));
					}
					catch(Exception e)
					{
						
					}
					try
					{
						values.put("EQ_Code",mapObj.getString("EQ_Code"));
					}
					catch(Exception e)
					{
						
					}
					try
					{
						values.put("EQ_Short_Description",mapObj.getString("EQ_Short_Description"));
					}
					catch(Exception e)
					{
						
					}
					try
					{
						// The key keeps the trailing space of the column name in param, while the
						// JSON key has none.
						values.put("Installed_Date ", mapObj.getString("Installed_Date"));
					}
					catch(Exception e)
					{
						
					}
					try
					{
						values.put("Manufacturer_Name", mapObj.getString("Manufacturer_Name"));
					}
					catch(Exception e)
					{
						
					}
					try
					{
						values.put("Model ", mapObj.getString("Model"));
					}
					catch(Exception e)
					{
						
					}
					try
					{
						values.put("Trailer_No",mapObj.getString("Trailer_No"));
					}
					catch(Exception e)
					{
						
					}
					try
					{
						// The JSON key is spelled ICustomer_ID; the value is parsed to an int, so
						// text such as "12a" throws and the column is left unset.
						values.put("ICustomer_Id",Integer.parseInt(mapObj.getString("ICustomer_ID")));
					}
					catch(Exception e)
					{
						
					}
					
					try
					{
						values.put("VendorName",mapObj.getString("VendorName"));
					}
					catch(Exception e)
					{
						
					}
					// insert, unlike the replace in add, does not overwrite an existing row that
					// clashes with a unique constraint. Its result is not checked, and the outer
					// catch moves on to the next object on any other error. The extended columns
					// such as Equipment_Notes and Model_Year are never set here.
					mSQLiteDB.insert(table_Name, null, values);
					
				}
				catch (Exception e) 
				{
					
				}
			}

			// Reached only when the loop finishes. If something outside the per-row catch throws,
			// such as a null input array, this is skipped and endTransaction rolls every row back.
			mSQLiteDB.setTransactionSuccessful();
		}
		finally
		{
			Util.e("DbTable_Company_EQ_Equipment Insert result=" + "end");
			System.out.println("EntTime_DbTable_Company_EQ_Equipment"+timeFormat.format(Calendar.getInstance().getTime()));
			// Must run before close: it commits when the transaction was marked successful and
			// rolls back otherwise.
			mSQLiteDB.endTransaction();
			mSQLiteDB.close();
		}
	}
	
	
	
	/**
	 * Get equipment list from db, filtered by IEQ_Code when one is given.
	 */
	public ArrayList<Company_EQ_Equipment> getEquipmentInfo(String ieq_code) {
		
		Log.v("ieq_code", "" + ieq_code);
		ArrayList<Company_EQ_Equipment> equipmentsList = new ArrayList<Company_EQ_Equipment>();
		Company_EQ_Equipment equipmentObj = null;
		mSQLiteDB = mOpenHelper.getWritableDatabase();
                String quesryString = "";
                String[] queryArgs = null;
                // A null or empty code returns every row; otherwise the code is bound as an
                // argument and matched exactly, so "12" does not match 112.
                if(TextUtils.isEmpty(ieq_code)) {
                    quesryString = "Select * from Company_EQ_Equipment";
                } else {
                    quesryString = "Select * from Company_EQ_Equipment where IEQ_Code = ?";
                    queryArgs = new String[] { ieq_code };
                }
		// A null argument array is fine for the unfiltered query because it has no placeholders.
		Cursor cursor = mSQLiteDB.rawQuery(quesryString, queryArgs);
                
		// On an empty result moveToFirst leaves the cursor after the last row, so the do-while is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			do {
				equipmentObj = new Company_EQ_Equipment();
				
				// Columns are read by position 0 to 15 in the order of param, which assumes SELECT
				// * returns the table's columns in that order. Most text fields pass through
				// CommonFunctions.setDisplayText, but Serial_No, Installed_Date and ModelYear are
				// copied as stored.
				equipmentObj.Company_Code = cursor.getInt(0);
				equipmentObj.IEQ_Code = cursor.getInt(1);
				equipmentObj.Serial_No  = cursor.getString(2);
				equipmentObj.EQ_Code  = CommonFunctions.setDisplayText (cursor.getString(3)) ;
				equipmentObj.EQ_Short_Description   =  CommonFunctions.setDisplayText (cursor.getString(4));
				equipmentObj.Model  =  CommonFunctions.setDisplayText (cursor.getString(5));
				equipmentObj.Trailer_No  = CommonFunctions.setDisplayText (cursor.getString(6)) ;
				equipmentObj.Manufacturer_Name   =  CommonFunctions.setDisplayText (cursor.getString(7));
				equipmentObj.Installed_Date  = cursor.getString(8);	
				equipmentObj.ICustomer_Id  = cursor.getInt(9);
                                equipmentObj.vehicle_manufacturer  = CommonFunctions.setDisplayText (cursor.getString(10));
                                equipmentObj.Asset_No  = CommonFunctions.setDisplayText (cursor.getString(11));
                                equipmentObj.Vehicle_year_Manufacture  = CommonFunctions.setDisplayText (cursor.getString(12));
                                equipmentObj.License_Plate_No  = CommonFunctions.setDisplayText (cursor.getString(13));
                                equipmentObj.EQ_Long_Description  = CommonFunctions.setDisplayText (cursor.getString(14));
                                equipmentObj.ModelYear  = cursor.getString(15);
				
				equipmentsList.add(equipmentObj);
			} while (cursor.moveToNext());
		}else{
			equipmentsList = new ArrayList<Company_EQ_Equipment>();
		}
		
		cursor.close();
		mSQLiteDB.close();
		return equipmentsList;
	}
        
        /**
         * Rewrites only the editable columns of rows whose IEQ_Code equals input.IEQ_Code;
         * Serial_No, EQ_Code, EQ_Short_Description, Manufacturer_Name and ICustomer_Id keep their
         * stored values. Nothing is returned, so a caller cannot tell whether any row matched.
         */
        public void update (Company_EQ_Equipment input) {
		
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		
		try {

			// The int code is turned into a string to bind to the IEQ_Code=? placeholder, for
			// example 45 becomes "45".
			String idList[] = { "" + input.IEQ_Code };
			
			ContentValues updateValues = new ContentValues();

			updateValues.put("Installed_Date ", input.Installed_Date);
			updateValues.put("Model ", input.Model);
			updateValues.put("Trailer_No", input.Trailer_No);
                        updateValues.put("EngineSN_Asset_No", input.Asset_No);
                        updateValues.put("GeneratorSN_Vehicle_year_Manufacture", input.Vehicle_year_Manufacture);
                        updateValues.put("CompressorSN_vehicle_manufacturer", input.vehicle_manufacturer);
                        updateValues.put("Truck_Trailer_Vin_License_Plate_No", input.License_Plate_No);
                        updateValues.put("Model_Year", input.ModelYear);
                        updateValues.put("Equipment_Notes", input.EQ_Long_Description);
                        
			// Returns the number of rows changed, which is only logged.
			int delete = mSQLiteDB.update ("Company_EQ_Equipment", updateValues, "IEQ_Code=?", idList);

			Log.v("updateValue", "" + delete);
		}
		catch (SQLiteException e)
		{
			Util.e("Card Record Delete DB Error = " + e.toString());
		}
		finally
		{
			// Closes even when the update threw, so the next call opens a fresh connection.
			mSQLiteDB.close ();
		}
	}
        
        
    /**
     * Get equipment from db, searched by IEQ_Code if given, otherwise by EQ_Code.
     */
    public ArrayList<Company_EQ_Equipment> getEquipment(String equipTaxt, String ieqCode)
    {
        ArrayList<Company_EQ_Equipment> equipmentsList = new ArrayList<Company_EQ_Equipment>();
        Company_EQ_Equipment equipmentObj = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String quesryString = "";
        String[] queryArgs = null;
        // When both are empty the plain table is read without the customer join, so the result has
        // no Company_Name column.
        if(TextUtils.isEmpty(equipTaxt) && TextUtils.isEmpty(ieqCode)) {
            quesryString = "Select * from Company_EQ_Equipment";
        } else if(TextUtils.isEmpty(ieqCode)) {
            // Reached only when ieqCode is empty: a contains match on EQ_Code, ignoring case. A
            // non-empty ieqCode always takes this method to the last branch, even if equipTaxt is
            // also given.
            quesryString = "SELECT equipment.* , customer.Company_Name FROM Company_EQ_Equipment equipment "
                    + "Left join Company_CD_Customer customer ON "
                    + " equipment.ICustomer_Id = customer.ICustomer_ID "
                    + "WHERE equipment.EQ_Code LIKE ? COLLATE NOCASE";
            // The term is wrapped in % for a contains match, so "ab" becomes "%ab%" and matches
            // "CAB-1".
            queryArgs = new String[] { "%" + equipTaxt + "%" };
        } else {
            quesryString = "SELECT equipment.* , customer.Company_Name FROM Company_EQ_Equipment equipment "
                    + "Left join Company_CD_Customer customer ON "
                    + " equipment.ICustomer_Id = customer.ICustomer_ID "
                    + "WHERE IEQ_Code LIKE ? COLLATE NOCASE";
            // IEQ_Code is also matched with LIKE and wildcards, so "12" finds 12, 112 and 120,
            // unlike the exact match in getEquipmentInfo.
            queryArgs = new String[] { "%" + ieqCode + "%" };
        }
        Log.v("query", "" + quesryString);
        Cursor cursor = mSQLiteDB.rawQuery(quesryString, queryArgs);

        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                equipmentObj = new Company_EQ_Equipment();
                
                // Values are copied as stored here, without setDisplayText; position 16 is not
                // read, and position 17 is taken as VendorName.
                equipmentObj.Company_Code = cursor.getInt(0);
				equipmentObj.IEQ_Code = cursor.getInt(1);
				equipmentObj.Serial_No  = cursor.getString(2);
				equipmentObj.EQ_Code  =  cursor.getString(3);
				equipmentObj.EQ_Short_Description   =  cursor.getString(4);
				equipmentObj.Model  =  cursor.getString(5);
				equipmentObj.Trailer_No  = cursor.getString(6);
				equipmentObj.Manufacturer_Name   =  cursor.getString(7);
				equipmentObj.Installed_Date  = cursor.getString(8);	
				equipmentObj.ICustomer_Id  = cursor.getInt(9);
                                equipmentObj.vehicle_manufacturer  = cursor.getString(10);
                                equipmentObj.Asset_No  = cursor.getString(11);
                                equipmentObj.Vehicle_year_Manufacture  = cursor.getString(12);
                                equipmentObj.License_Plate_No  = cursor.getString(13);
                                equipmentObj.EQ_Long_Description  = cursor.getString(14);
                                equipmentObj.ModelYear  = cursor.getString(15);
                                equipmentObj.VendorName  = cursor.getString(17);
                                // Company_Name exists only in the joined queries
                                try
                                {
				// In the joined queries Company_Name follows every equipment column, which the
				// code takes to be position 18; for the plain query this read throws and
				// Customer_Name keeps its default.
				equipmentObj.Customer_Name   =  cursor.getString(18);
                                }
                                catch(Exception e)
                                {
                                    
                                }
                                equipmentsList.add(equipmentObj);
            } while (cursor.moveToNext());
        } else {
            equipmentsList = new ArrayList<Company_EQ_Equipment>();
        }

        cursor.close();
        mSQLiteDB.close();
        return equipmentsList;
    }
    
    
    /**
     * Same search as getEquipment, with two extra fields checked first in this priority: engNo on
     * EngineSN_Asset_No, then sirialNo on Serial_No, then the equipTaxt and ieqCode rules. Only
     * the first non-empty one is used, so engNo "7" with sirialNo "X" searches engine numbers
     * only.
     */
    public ArrayList<Company_EQ_Equipment> getEquipmentWithCustomer(String equipTaxt, String ieqCode,String sirialNo, String engNo)
    {
        ArrayList<Company_EQ_Equipment> equipmentsList = new ArrayList<Company_EQ_Equipment>();
        Company_EQ_Equipment equipmentObj = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String quesryString = "";
        String[] queryArgs = null;
        if(!TextUtils.isEmpty(engNo)) {
             quesryString = "SELECT equipment.* , customer.Company_Name FROM Company_EQ_Equipment equipment "
                    + "Left join Company_CD_Customer customer ON "
                    + " equipment.ICustomer_Id = customer.ICustomer_ID "
                    + "WHERE equipment.EngineSN_Asset_No LIKE ? COLLATE NOCASE";
             // The wildcards make this a contains match, so "7" also finds "A-1078".
             queryArgs = new String[] { "%" + engNo + "%" };
        } else if(!TextUtils.isEmpty(sirialNo)) {
            quesryString = "SELECT equipment.* , customer.Company_Name FROM Company_EQ_Equipment equipment "
                    + "Left join Company_CD_Customer customer ON "
                    + " equipment.ICustomer_Id = customer.ICustomer_ID "
                    + "WHERE equipment.Serial_No LIKE ? COLLATE NOCASE";
            queryArgs = new String[] { "%" + sirialNo + "%" };
        } else if(TextUtils.isEmpty(equipTaxt) && TextUtils.isEmpty(ieqCode)) {
            // With no search text at all the plain table is returned without the join, so the
            // Company_Name read below can fail.
            quesryString = "Select * from Company_EQ_Equipment";
        } else if(TextUtils.isEmpty(ieqCode)) {
            quesryString = "SELECT equipment.* , customer.Company_Name FROM Company_EQ_Equipment equipment "
                    + "Left join Company_CD_Customer customer ON "
                    + " equipment.ICustomer_Id = customer.ICustomer_ID "
                    + "WHERE equipment.EQ_Code LIKE ? COLLATE NOCASE";
            queryArgs = new String[] { "%" + equipTaxt + "%" };
        } else {
            quesryString = "SELECT equipment.* , customer.Company_Name FROM Company_EQ_Equipment equipment "
                    + "Left join Company_CD_Customer customer ON "
                    + " equipment.ICustomer_Id = customer.ICustomer_ID "
                    + "WHERE equipment.IEQ_Code LIKE ? COLLATE NOCASE";
            queryArgs = new String[] { "%" + ieqCode + "%" };
        }
        
        Log.v("query", "" + quesryString);
        Cursor cursor = mSQLiteDB.rawQuery(quesryString, queryArgs);
        Log.v("cursor", "" + cursor.getCount());
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                equipmentObj = new Company_EQ_Equipment();
                
                equipmentObj.Company_Code = cursor.getInt(0);
				equipmentObj.IEQ_Code = cursor.getInt(1);
				equipmentObj.Serial_No  = cursor.getString(2);
				equipmentObj.EQ_Code  =  cursor.getString(3);
				equipmentObj.EQ_Short_Description   =  cursor.getString(4);
				equipmentObj.Model  =  cursor.getString(5);
				equipmentObj.Trailer_No  = cursor.getString(6);
				equipmentObj.Manufacturer_Name   =  cursor.getString(7);
				equipmentObj.Installed_Date  = cursor.getString(8);	
				equipmentObj.ICustomer_Id  = cursor.getInt(9);
                                equipmentObj.vehicle_manufacturer  = cursor.getString(10);
                                equipmentObj.Asset_No  = cursor.getString(11);
                                equipmentObj.Vehicle_year_Manufacture  = cursor.getString(12);
                                equipmentObj.License_Plate_No  = cursor.getString(13);
                                equipmentObj.EQ_Long_Description  = cursor.getString(14);
                                equipmentObj.ModelYear  = cursor.getString(15);
                                // Columns may be missing depending on which query was run
                                try
                                {
				// Both positional reads past 15 are guarded, so a result with fewer columns leaves
				// VendorName or Customer_Name unset instead of aborting the whole read.
				equipmentObj.VendorName   =  cursor.getString(17);
                                }
                                catch(Exception e)
                                {
                                    
                                }
                                try
                                {
                                equipmentObj.Customer_Name = cursor.getString(18);
                                }
                                catch(Exception e)
                                {
                                    
                                }
                                equipmentsList.add(equipmentObj);
            } while (cursor.moveToNext());
        } else {
            equipmentsList = new ArrayList<Company_EQ_Equipment>();
        }

        cursor.close();
        mSQLiteDB.close();
        return equipmentsList;
    }
        
        /**
         * Removes every row of the table, since no where clause is given, then closes the
         * connection.
         */
        public void deleteTableData() 
	{

                mSQLiteDB = mOpenHelper.getReadableDatabase ();
		
		int delete = mSQLiteDB.delete ("Company_EQ_Equipment", null, null);
		if (delete>0)
			Log.v("EQ_Equipment","Deleted Successfully");  
		mSQLiteDB.close ();
		
	}


}
