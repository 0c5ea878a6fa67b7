/*
 * Maintains work-order category terms in the Wo_Cd_Catagory_Terms table, where each row holds a
 * key code, a category code and a description. add inserts one row, addAll bulk-loads a JSON array
 * inside one transaction, and deleteTableData empties the table. getWOCD_Invoice_TermsData lists
 * every row with the description passed through setDisplayText, and getTermDescription joins the
 * code and the description for one key. Each public method opens its own connection into the
 * shared mSQLiteDB field and closes it before returning.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Wo_cd_catagoty_terms;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Cd_catagory_Terms extends DbMaster {

	/**
	 * Column keys in the order add fills them: the key code, then the category code, then the
	 * description.
	 */
	String[] param = { "IWO_Category_Code", "WO_Category_Code",
			"WO_Category_Description" };

	private Context context;

	public DBController_Cd_catagory_Terms(Context context) {
		this.context = context;
		mOpenHelper=new Im3OpenHelper(context);
	}

	/**
	 * A null argument returns false without opening the database. Otherwise the result is false
	 * when insert returns -1 or throws a caught SQLiteException.
	 */
	public synchronized boolean add(Wo_cd_catagoty_terms wo_cd_catagoty_terms){
		
        if (wo_cd_catagoty_terms == null) {
            return false;
        }
        
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        
		ContentValues contentValues = new ContentValues();
		
		contentValues.put(param[0], wo_cd_catagoty_terms.IWO_Category_Code);
		contentValues.put(param[1], wo_cd_catagoty_terms.WO_Category_Code);  
		contentValues.put(param[2], wo_cd_catagoty_terms.WO_Category_Description);  

		
		long result = -1;
		try {
			
			Util.v("DBTable_WO_Cd_Invoice_Terms CV : " + contentValues.toString());
			result = mSQLiteDB.insert("Wo_Cd_Catagory_Terms", null, contentValues);
			
		} catch (SQLiteException e) {
			
			Util.e("DBTable_WO_Cd_Invoice_Terms Record Insert DB Error = " + e.toString());
			e.printStackTrace();
			
		} finally {
			
			mSQLiteDB.close();
			
		}
		
		if (result == -1)
	     {
			Log.v("Inserted ", "unsuccessfully");
	    	return false;
	     } else {
	    	Log.v("Inserted ++++++++++++", "successfully");
	    	return true;
	    	}
	}

	
	/**
	 * Returns an empty list for an empty table and null only when the query throws
	 * SQLiteException. Columns are read by position from select *, so the table must list the key
	 * code, the category code and the description in that order.
	 */
	public List<Wo_cd_catagoty_terms> getWOCD_Invoice_TermsData(){
		
	       mSQLiteDB = mOpenHelper.getWritableDatabase();
			String countQuery = "select * from Wo_Cd_Catagory_Terms";
			Cursor cursor = null;
			try {
				cursor = mSQLiteDB.rawQuery(countQuery, null);
				List<Wo_cd_catagoty_terms> invoiceTermsList = new ArrayList<Wo_cd_catagoty_terms>();                                                  

				while (cursor.moveToNext()) { 

					Wo_cd_catagoty_terms wo_cd_catagoty_terms = new Wo_cd_catagoty_terms(); 

					wo_cd_catagoty_terms.IWO_Category_Code=(cursor.getString(0));
					wo_cd_catagoty_terms.WO_Category_Code=(cursor.getString(1));
					wo_cd_catagoty_terms.WO_Category_Description=(CommonFunctions.setDisplayText(cursor.getString(2)));

					invoiceTermsList.add(wo_cd_catagoty_terms);

				}
				
				return invoiceTermsList;	
				
			} catch (SQLiteException e) {
				
				Util.e("WO_Cd_Invoice_Terms List Record Retrive (Id) DB Error = " + e.toString());
				return null;
				
			} finally {
				
				// The finally block closes the cursor and the database on both the normal return
				// and the error return.
				if (cursor != null) {
					
					cursor.close();
					
				}
				if (mSQLiteDB != null) {
					
					mSQLiteDB.close();
					
				}
			}
			
	
	}
	
	/**
	 * Builds terms from a cursor the caller supplies. It starts at the first row and stops after
	 * the last, so an empty cursor gives an empty list. Descriptions stay as stored, and the
	 * cursor is left open for the caller to close.
	 */
	private List<Wo_cd_catagoty_terms> setWOCDInvoiceTerms(Cursor c) {

		List<Wo_cd_catagoty_terms> listWoInvoiceTerms = new ArrayList<Wo_cd_catagoty_terms>();

		c.moveToFirst();
		while (!c.isAfterLast()) {
			Wo_cd_catagoty_terms wo_cd_catagoty_terms = new Wo_cd_catagoty_terms();

			wo_cd_catagoty_terms.IWO_Category_Code=(c.getString(0));
			wo_cd_catagoty_terms.WO_Category_Code=(c.getString(1));
			wo_cd_catagoty_terms.WO_Category_Description=(c.getString(2));

			listWoInvoiceTerms.add(wo_cd_catagoty_terms);
			c.moveToNext();
		}

		return listWoInvoiceTerms;
	}

	/**
	 * Returns "category code-description" for the given key; for example, code "C1" with
	 * description "Paint" gives "C1-Paint". With several matches the last one wins, and with none
	 * the result is null.
	 */
	public String getTermDescription(String code) {

		String desc = null;
		
		mSQLiteDB = mOpenHelper.getWritableDatabase();

		String query = "select * from Wo_Cd_Catagory_Terms"+
				" where IWO_Category_Code=?";
		
		Cursor c = mSQLiteDB.rawQuery(query, new String[] { String.valueOf(code) });
		
		while (c.moveToNext()) {
			desc = c.getString(1)+"-"+c.getString(2);
		}
		c.close();
		mSQLiteDB.close();
		
		return desc;
	}
	
	public void deleteTableData() {
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		int result = mSQLiteDB.delete("Wo_Cd_Catagory_Terms", null, null);
		
		if (result > 0) {
			Log.v("Table-Wo_Cd_Catagory_Terms", "Deleted Successfully");
		}
		mSQLiteDB.close();
	}
	/**
	 * Every insert runs in one transaction committed after the loop. A record that fails to parse
	 * or insert is skipped without notice, and the remaining records are still inserted.
	 */
	public void addAll(JSONArray boList) {
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		mSQLiteDB.beginTransaction();
		try {
			JSONObject rec;
			// This object is shared across records and cleared for each, so a field missing from
			// one record is left unset.
			ContentValues values = new ContentValues();
			for (int i = 0; i < boList.length(); i++) {
				values.clear();
				try {
					rec = boList.getJSONObject(i); 
					try {
						values.put("IWO_Category_Code", rec.getString("IWO_Category_Code"));
					} catch (Exception ignored) {

					}
					try {
						values.put("WO_Category_Code", rec.getString("WO_Category_Description"));
					} catch (Exception ignored) {
						
					}
					try {
						values.put("WO_Category_Description", rec.getString("WO_Category_Code"));
					} catch (Exception ignored) {
						
					}
					mSQLiteDB.insert("Wo_Cd_Catagory_Terms", null, values);
				} catch (Exception ignored) {

				}
			}
			Util.e("DBTable_WO_Cd_Catagory_Terms Insert result=DONE");
			// Success has to be marked before endTransaction in finally, or every insert from this
			// call is rolled back.
			mSQLiteDB.setTransactionSuccessful();
		} finally {
			Util.e("DBTable_WO_Cd_Catagory_Terms Insert result=end");
			mSQLiteDB.endTransaction();
			mSQLiteDB.close();
		}
	}
	
}
