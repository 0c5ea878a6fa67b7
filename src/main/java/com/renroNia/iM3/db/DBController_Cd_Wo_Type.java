/*
 * Keeps work-order type rows in the Cd_Wo_Type table, pairing a numeric IWO_Type_Code with a
 * WO_Type_Code text under a company code. add writes one row with replace, so a row that clashes
 * with an existing row's constraint replaces it. addAll loads a JSON array in one transaction and
 * takes the company code from SettingPreferences rather than from the records. The lookups
 * translate between the number and the text in either direction, and getTypeAll and getType list
 * the whole table. Each method opens its own connection into the shared mSQLiteDB field and closes
 * it before returning.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Cd_Wo_Type;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Cd_Wo_Type extends DbMaster {
	
	
	/**
	 * Column keys used by add, in the order it fills them.
	 */
	String[] param = { "Company_Code",
			"IWO_Type_Code ", "WO_Type_Code" };
	Context context;
	
	
	public DBController_Cd_Wo_Type(Context context) {

		this.context = context;
		mOpenHelper=new Im3OpenHelper(context);
	}
	
	
	
	public synchronized boolean add(Cd_Wo_Type cd_Wo_Type){
		
        if (cd_Wo_Type == null) {
            return false;
        }
        
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        
		ContentValues contentValues = new ContentValues();
		
		contentValues.put(param[0], cd_Wo_Type.Company_Code);
		contentValues.put(param[1], cd_Wo_Type.wo_type_code);
		// wo_type must be non-null. Stored text has "&amp;" turned back into "&".
		contentValues.put(param[2], cd_Wo_Type.wo_type.replaceAll("&amp;", "&"));
		
		long result = -1;
		try {
			
			Util.v("Cd_Wo_Type CV : " + contentValues.toString());
			// replace returns -1 on failure just as insert does. A caught exception also leaves
			// result at -1, so both cases return false.
			result = mSQLiteDB.replace("Cd_Wo_Type", null, contentValues);
			
		} catch (SQLiteException e) {
			
			Util.e("Cd_Wo_Type Record Insert DB Error = " + e.toString());
			e.printStackTrace();
			
		} finally {
			
			mSQLiteDB.close();
			
		}
		
		if (result == -1)
	     {
	    	return false;
	     } else {
	    	return true;
	    	}
		
		
	}
	
	/**
	 * Returns null rather than an empty list when the table has no rows, and also when the query
	 * throws SQLiteException, so callers must check for null. The company and numeric codes are
	 * read as ints and the text as stored.
	 */
	public List<Cd_Wo_Type> getTypeAll(){
		
	       mSQLiteDB = mOpenHelper.getWritableDatabase();
			String countQuery = "select Company_Code,IWO_Type_Code,WO_Type_Code"+
					" from Cd_Wo_Type";
			Cursor cursor = null;
			try {
				cursor = mSQLiteDB.rawQuery(countQuery, null);
				List<Cd_Wo_Type> Cd_Wo_Type = null;
				if (cursor.getCount() > 0) {
					Cd_Wo_Type = new ArrayList<Cd_Wo_Type>();
					Cd_Wo_Type reobj = null;
					while (cursor.moveToNext()) {
						reobj= new Cd_Wo_Type();
						reobj.Company_Code = cursor.getInt(0);
						reobj.wo_type_code = cursor.getInt(1);
						reobj.wo_type = cursor.getString(2);
						Cd_Wo_Type.add(reobj);
					}

				}
				return Cd_Wo_Type;
			} catch (SQLiteException e) {
				Util.e("CD_Wo_Type_ List Record Retrive (Id) DB Error = " + e.toString());
				return null;
			} finally {
				// Runs on every path, including the early returns above, so the cursor and the
				// database are always released.
				if (cursor!= null) {
					cursor.close();
				}
				if (mSQLiteDB != null) {
					mSQLiteDB.close();
				}
			}
	}

	/**
	 * Finds the numeric code for a type text. When several rows share the text, the last row the
	 * cursor visits wins, and no match gives 0. String.valueOf turns a null argument into the text
	 * "null".
	 */
	public int getTypeCode(String wo_type)
	{
		int CatCode = 0;
		String query = "Select IWO_Type_Code"+
				" from Cd_Wo_Type"+
				" where WO_Type_Code"+
				"=?";
		mSQLiteDB = mOpenHelper.getWritableDatabase();

		Cursor cursor;
		cursor = mSQLiteDB.rawQuery(query, new String[] { String.valueOf(wo_type) });
		if (cursor.getCount() > 0) {
			
			while (cursor.moveToNext()) {
				
				CatCode = cursor.getInt(0);
				System.out.println("TYPE_CODE"+CatCode);

			}
		}

		cursor.close();
		mSQLiteDB.close();
		
		return CatCode;
		
	}

	
	/**
	 * Does the reverse of getTypeCode. It returns the stored text for a numeric code given as a
	 * string, takes the last row if several match, and gives an empty string when none match.
	 */
	public String getWoTypeDescription(String wo_type_code) {
		mSQLiteDB = mOpenHelper.getWritableDatabase();

		String Desc = "";

		String query = "Select WO_Type_Code"+
				" from Cd_Wo_Type"+
				" where IWO_Type_Code"+
				" =?";

		List<String> lstCode = new ArrayList<String>();

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		Cursor cursor;
		cursor = mSQLiteDB.rawQuery(query, new String[] { String.valueOf(wo_type_code) });
		if (cursor.getCount() > 0) {

			while (cursor.moveToNext()) {

				Desc = cursor.getString(0);

			}
		}

		cursor.close();
		mSQLiteDB.close();

		return Desc;

	}
	
	/**
	 * Works like getWoTypeDescription, but the text goes through setDisplayText and the first
	 * match is used. With no match the code itself comes back, so "7" with no row returns "7".
	 */
	public String getWoType(String wo_type_code)
	{
		String query ="Select WO_Type_Code"+
		" from Cd_Wo_Type"+
		" where IWO_Type_Code"+
		"= ?";
		
		List<String> lstCode = new ArrayList<String>();

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		Cursor cursor;
		cursor = mSQLiteDB.rawQuery(query, new String[] { String.valueOf(wo_type_code) });
		if (cursor.getCount() > 0) {

			while (cursor.moveToNext()) {
				lstCode.add(CommonFunctions
						.setDisplayText(cursor.getString(0)));
			}
		}

		cursor.close();
		mSQLiteDB.close();

		return lstCode.isEmpty() ? wo_type_code : lstCode.get(0);
	}
	
	/**
	 * Lists every type text as stored, in cursor order. An empty table gives an empty list.
	 */
	public List<String> getType()
	{
		String query ="Select WO_Type_Code"+
		" from Cd_Wo_Type";
		
		List<String> lstCode = new ArrayList<String>();
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		Cursor cursor;
		cursor = mSQLiteDB.rawQuery(query, null);
		if (cursor.getCount() > 0) { 
			while (cursor.moveToNext()) {
				lstCode.add(cursor.getString(0));
			}
		}
		cursor.close();
		mSQLiteDB.close();
		return lstCode;
	}
	
	/**
	 * A null where clause removes all rows. The count is only logged.
	 */
	public void deleteTableData() {
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		int result = mSQLiteDB.delete("Cd_Wo_Type", null, null);
		
		if (result > 0) {
			Log.v("Table-Cd_Wo_Type", "Deleted Successfully");
		}
		mSQLiteDB.close();
	}

	/**
	 * All records go in under one transaction that is committed after the loop. Company_Code comes
	 * from the saved preferences for every record, so if that value cannot be parsed as an int the
	 * column is left out of each row. A record that fails to read or insert is skipped, and the
	 * rest are still inserted.
	 */
	public void addAll(JSONArray boList) {
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		mSQLiteDB.beginTransaction();
		try {
			JSONObject rec;
			ContentValues values = new ContentValues();
			for (int i = 0; i < boList.length(); i++) {
				values.clear();
				try {
					rec = boList.getJSONObject(i);
					try {
						values.put("Company_Code", Integer.parseInt(SettingPreferences.getCompanyCode(context)));
					} catch (Exception ignored) {

					}
					try {
						values.put("IWO_Type_Code ", rec.getInt("IWO_Type_Code"));
					} catch (Exception ignored) { }
					try {
						// Imported text goes through setDisplayText here. add() instead only
						// unescapes "&amp;".
						values.put("WO_Type_Code", CommonFunctions.setDisplayText(rec.getString("WO_Type_Code")));
					} catch (Exception ignored) {

					}
					mSQLiteDB.insert("Cd_Wo_Type", null, values);
				} catch (Exception ignored) {

				}
			}
			Util.e("DBTable_Cd_Wo_Type Insert result=DONE");
			mSQLiteDB.setTransactionSuccessful();
		} finally {
			Util.e("DBTable_Cd_Wo_Type Insert result=end");
			mSQLiteDB.endTransaction();
			mSQLiteDB.close();
		}
	}

}
