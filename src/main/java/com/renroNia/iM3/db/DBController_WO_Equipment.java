/*
 * Stores and reads work-order equipment rows in the local SQLite table WO_Equipment. Each method
 * takes a database from the helper built in the constructor, runs one insert, query, update or
 * delete through the inherited mSQLiteDB field, and closes it before returning, so no connection
 * stays open between calls. A row is found by IEQ_Code together with either the text WO_GUID or
 * the numeric IWO_No of its work order. The IsSync column is written by the callers: update() sets
 * it to "1", updateWOEqupmentByIWO sets it to "0", and getEquipmentInfoForSync returns only rows
 * where it is 1.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.WO_Equipment;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;

public class DBController_WO_Equipment extends DbMaster {

	Context context;

	public DBController_WO_Equipment(Context context) {
		this.context = context;
		// One helper per controller, and every method asks it for a fresh database handle.
		mOpenHelper =  new Im3OpenHelper(context);
	}

	/**
	 * Returns false for a null argument without opening the database; otherwise returns true when
	 * the row was written.
	 */
	public synchronized boolean add(WO_Equipment equipment) {
		if (equipment == null) {
			return false;
		}
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		long result = -1;
		try {
			ContentValues initialValues = new ContentValues();
			initialValues.put("Company_Code", equipment.Company_Code);
			initialValues.put("IEQ_Code", equipment.IEQ_Code);
			initialValues.put("Serial_No", equipment.Serial_No);
			initialValues.put("EQ_Code", equipment.EQ_Code);
			initialValues.put("EQ_Short_Description",
					equipment.EQ_Short_Description);
			initialValues.put("Model ", equipment.Model);
			initialValues.put("Trailer_No", equipment.Trailer_No);
			initialValues.put("Manufacturer_Name", equipment.Manufacturer_Name);
			initialValues.put("Installed_Date ", equipment.Installed_Date);
			initialValues.put("ICustomer_Id", equipment.ICustomer_Id);
			// Several object fields go into differently named columns, for example
			// vehicle_manufacturer into CompressorSN_vehicle_manufacturer and Asset_No into
			// EngineSN_Asset_No; the read methods map them back by column position.
			initialValues.put("CompressorSN_vehicle_manufacturer",
					equipment.vehicle_manufacturer);
			initialValues.put("EngineSN_Asset_No", equipment.Asset_No);
			initialValues.put("GeneratorSN_Vehicle_year_Manufacture",
					equipment.Vehicle_year_Manufacture);
			initialValues.put("Truck_Trailer_Vin_License_Plate_No",
					equipment.License_Plate_No);
			initialValues.put("Equipment_Notes", equipment.EQ_Long_Description);
			initialValues.put("Model_Year", equipment.ModelYear);
			initialValues.put("WO_GUID", equipment.WO_GUID);
			initialValues.put("IsSync", equipment.IsSync);
			initialValues.put("IWO_No", equipment.IWO_NO);
			initialValues.put("eqStatus", equipment.eqStatus);
			initialValues.put("iEQStatusCode", equipment.iEQStatusCode);
			Log.v("values", ""+initialValues);
			// replace inserts the row, or, if it clashes with a unique constraint of the table,
			// deletes the clashing row first. It returns -1 on failure, which is what the return
			// statement tests.
			result = mSQLiteDB.replace("WO_Equipment", null, initialValues);
			Util.e("WO_EQ_Equipment RESULT=" + result);
		} catch (SQLiteException e) {
			Util.e("Wo_EQ_Equipment Record Insert DB Error = "
					+ e.toString());
			e.printStackTrace();
		} finally {
			mSQLiteDB.close();
		}
		return result != -1 ? true : false;
	}

	/**
	 * Matches on WO_GUID when iwoNo_guid is not blank, otherwise on IWO_No. For example,
	 * iwoNo_guid "" and IWoNo 42 give "... IWO_No=42" with the single argument ieq_code. Returns
	 * an empty list when no row matches, never null.
	 */
	public ArrayList<WO_Equipment> getEquipmentInfo(String ieq_code,String iwoNo_guid,int IWoNo) {
		Log.v("ieq_code",""+ieq_code);
		ArrayList<WO_Equipment> keys = new ArrayList<WO_Equipment>();
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		String query="";
		String[] queryArgs = null;

		if(commonFuntionObj.isBlank(iwoNo_guid))
		{
			 query = "Select * from WO_Equipment where IEQ_Code = ? AND IWO_No="+IWoNo;
			 queryArgs = new String[] { ieq_code };
		}else{
			 query = "Select * from WO_Equipment where IEQ_Code = ? AND WO_GUID=?";
			 queryArgs = new String[] { ieq_code, iwoNo_guid };
		}
		Log.v("query",""+query);
		Cursor cursor = mSQLiteDB.rawQuery(query, queryArgs);
		// moveToFirst followed by the isAfterLast check handles an empty result. The do-while then
		// reads the current row before it advances the cursor.
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			do {
				WO_Equipment equipment = new WO_Equipment();
				// Columns are read by position rather than by name, so these indexes depend on the
				// column order of the WO_Equipment table; adding or reordering columns shifts
				// every read below.
				equipment.Company_Code = cursor.getInt(0);
				equipment.IEQ_Code = cursor.getInt(1);
				equipment.Serial_No = cursor.getString(2);
				// Only some text columns go through setDisplayText; Serial_No, Installed_Date,
				// License_Plate_No and the year fields are copied as stored.
				equipment.EQ_Code = commonFuntionObj.setDisplayText(cursor.getString(3));
				equipment.EQ_Short_Description = commonFuntionObj.setDisplayText(cursor.getString(4));
				equipment.Model = commonFuntionObj.setDisplayText(cursor.getString(5));
				equipment.Trailer_No = commonFuntionObj.setDisplayText(cursor.getString(6));
				equipment.Manufacturer_Name = commonFuntionObj.setDisplayText(cursor.getString(7));
				equipment.Installed_Date = cursor.getString(8);
				equipment.ICustomer_Id = cursor.getInt(9);
				equipment.vehicle_manufacturer = commonFuntionObj.setDisplayText(cursor.getString(10));
				equipment.Asset_No = commonFuntionObj.setDisplayText(cursor.getString(11));
				equipment.Vehicle_year_Manufacture = cursor.getString(12);
				equipment.License_Plate_No = cursor.getString(13);
				equipment.EQ_Long_Description =commonFuntionObj.setDisplayText(cursor.getString(14));
				equipment.ModelYear = cursor.getString(15);
				equipment.WO_GUID = cursor.getString(17);
				equipment.IsSync = cursor.getString(18);
				equipment.IWO_NO = cursor.getInt(19);
				equipment.eqStatus = cursor.getString(20);
				equipment.iEQStatusCode = cursor.getInt(21);
				keys.add(equipment);

			} while (cursor.moveToNext());
		} else {
			keys = new ArrayList<WO_Equipment>();
		}
		cursor.close();
		mSQLiteDB.close();
		return keys;
	}

	/**
	 * Same lookup and row mapping as getEquipmentInfo, restricted to rows with IsSync=1, the value
	 * update() writes.
	 */
	public ArrayList<WO_Equipment> getEquipmentInfoForSync(String ieq_code,String iwoNo_guid,int IWoNo) {
		Log.v("ieq_code",""+ieq_code);
		ArrayList<WO_Equipment> keys = new ArrayList<WO_Equipment>();
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		String query="";
		String[] queryArgs = null;

		if(commonFuntionObj.isBlank(iwoNo_guid))
		{
			 query = "Select * from WO_Equipment where IEQ_Code = ? AND IWO_No="+IWoNo+" AND IsSync=1";
			 queryArgs = new String[] { ieq_code };
		}else{
			 query = "Select * from WO_Equipment where IEQ_Code = ? AND WO_GUID=?  AND IsSync=1";
			 queryArgs = new String[] { ieq_code, iwoNo_guid };
		}
		Log.v("query",""+query);
		Cursor cursor = mSQLiteDB.rawQuery(query, queryArgs);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			do {
				WO_Equipment equipment = new WO_Equipment();
				equipment.Company_Code = cursor.getInt(0);
				equipment.IEQ_Code = cursor.getInt(1);
				equipment.Serial_No = cursor.getString(2);
				equipment.EQ_Code = commonFuntionObj.setDisplayText(cursor.getString(3));
				equipment.EQ_Short_Description = commonFuntionObj.setDisplayText(cursor.getString(4));
				equipment.Model = commonFuntionObj.setDisplayText(cursor.getString(5));
				equipment.Trailer_No = commonFuntionObj.setDisplayText(cursor.getString(6));
				equipment.Manufacturer_Name = commonFuntionObj.setDisplayText(cursor.getString(7));
				equipment.Installed_Date = cursor.getString(8);
				equipment.ICustomer_Id = cursor.getInt(9);
				equipment.vehicle_manufacturer = commonFuntionObj.setDisplayText(cursor.getString(10));
				equipment.Asset_No = commonFuntionObj.setDisplayText(cursor.getString(11));
				equipment.Vehicle_year_Manufacture = cursor.getString(12);
				equipment.License_Plate_No = cursor.getString(13);
				equipment.EQ_Long_Description =commonFuntionObj.setDisplayText(cursor.getString(14));
				equipment.ModelYear = cursor.getString(15);
				equipment.WO_GUID = cursor.getString(17);
				equipment.IsSync = cursor.getString(18);
				equipment.IWO_NO = cursor.getInt(19);
				equipment.eqStatus = cursor.getString(20);
				equipment.iEQStatusCode = cursor.getInt(21);
				keys.add(equipment);

			} while (cursor.moveToNext());
		} else {
			keys = new ArrayList<WO_Equipment>();
		}
		cursor.close();
		mSQLiteDB.close();
		return keys;
	}


	/**
	 * Overwrites the editable fields of one equipment row, sets IsSync to "1", and writes the
	 * given WO_GUID and IWO_No into the row.
	 */
	public void update(WO_Equipment equipment,String iwoNo_guid,int IWoNo) {
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("Installed_Date ", equipment.Installed_Date);
			values.put("Model ", equipment.Model);
			values.put("Trailer_No", equipment.Trailer_No);
			values.put("EngineSN_Asset_No", equipment.Asset_No);
			values.put("GeneratorSN_Vehicle_year_Manufacture",equipment.Vehicle_year_Manufacture);
			values.put("CompressorSN_vehicle_manufacturer", equipment.vehicle_manufacturer);
			values.put("Truck_Trailer_Vin_License_Plate_No",equipment.License_Plate_No);
			values.put("Model_Year", equipment.ModelYear);
			values.put("Equipment_Notes", equipment.EQ_Long_Description);
			values.put("WO_GUID", iwoNo_guid);
			values.put("IsSync","1");
			values.put("IWO_No", IWoNo);
			values.put("eqStatus", equipment.eqStatus);
			values.put("iEQStatusCode",equipment.iEQStatusCode);
			// Picks the match key from IWoNo here, unlike the reads, which test whether the GUID
			// is blank. IWoNo 0 with GUID "g1" updates the row where IEQ_Code equals
			// equipment.IEQ_Code and WO_GUID is "g1".
			if (IWoNo != 0) {
				mSQLiteDB.update("WO_Equipment", values, "IEQ_Code=? AND IWO_No=?", new String[] { ""+ equipment.IEQ_Code, ""+IWoNo });
			} else {
				mSQLiteDB.update("WO_Equipment", values, "IEQ_Code=? AND WO_GUID=?", new String[] { ""+ equipment.IEQ_Code,iwoNo_guid});
			}
			// The number of matched rows is not checked or returned, so a call that matches
			// nothing looks the same to the caller as one that succeeds.
			Util.e("WO_EQ_Equipment RESULT=" + values);
		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
	}

	/**
	 * A null where-clause removes every row in the table; the returned count only decides whether
	 * the success message is logged.
	 */
	public void deleteTableData() {
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		if (mSQLiteDB.delete("WO_Equipment", null, null) > 0) {
			Log.v("DbTable_WO_EQ_Equipment", "Deleted Successfully");
		}
		mSQLiteDB.close();
	}

	/**
	 * Removes every equipment row of one work order identified by its GUID. Errors are logged and
	 * swallowed.
	 */
	public void deleteWOEqupmentByGuid(String WO_Guid) {
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {
			String[] deleteArgs = { WO_Guid };
			mSQLiteDB.delete("WO_Equipment", "WO_GUID=?", deleteArgs);

		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
	}

	/**
	 * Same as deleteWOEqupmentByGuid, but matches the IWO_No column against the given string.
	 */
	public void deleteWOEqupmentByIWO(String IWONO) {
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {
			String[] deleteArgs = { IWONO };
			mSQLiteDB.delete("WO_Equipment", "IWO_No=?", deleteArgs);

		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
	}

	/**
	 * Marks all equipment of one work order as not synced (IsSync "0") and writes both identifiers
	 * into those rows. With a blank GUID the rows are matched by IWO_No. Otherwise they are
	 * matched by GUID and receive IWONO. For example, GUID "g1" and IWONO 57 give every "g1" row
	 * IWO_No 57, so later lookups by that number also find them.
	 */
	public void updateWOEqupmentByIWO(String wO_Guid,int IWONO) {
		try {
			mSQLiteDB = mOpenHelper.getWritableDatabase();
			int result = 0;
			if(commonFuntionObj.isBlank(wO_Guid))
			{
				String[] updateArgs = {IWONO+""};
				ContentValues initialValues = new ContentValues();
				initialValues.put("IWO_No", IWONO);
				initialValues.put("IsSync", "0");
				initialValues.put("WO_GUID", wO_Guid);
				result = mSQLiteDB.update("WO_Equipment", initialValues, "IWO_No=?",updateArgs);

			}else{
				String[] updateArgs = {wO_Guid};
				ContentValues initialValues = new ContentValues();
				initialValues.put("IWO_No", IWONO);
				initialValues.put("IsSync", "0");
				initialValues.put("WO_GUID", wO_Guid);
				result = mSQLiteDB.update("WO_Equipment", initialValues, "WO_GUID=?",updateArgs);

			}
			// The count of updated rows is only logged; nothing is returned to the caller.
			if (result > 0) {
				Log.v("IWoNo", "Updated");
			}
		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
	}
}
