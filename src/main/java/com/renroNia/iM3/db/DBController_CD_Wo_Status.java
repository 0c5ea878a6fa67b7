/*
 * Stores and reads work-order status rows in the CD_Wo_Status SQLite table, where each row holds a
 * company code, status code, description and type that the readers fetch by column position 0 to
 * 3. Rows are written one at a time by add or in bulk from a server JSON array by addAll, and
 * deleteTableData empties the table. Every method gets a database from the helper into the shared
 * mSQLiteDB field and closes it before returning; only add is synchronized. The two edit-list
 * methods filter all rows against fixed allow-lists keyed by the current status type or code, and
 * pass every row through when the key is not listed.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.CD_Wo_Status;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_CD_Wo_Status extends DbMaster{
	
	/**
	 * Column names in table order; add writes through these indices, and the readers assume the
	 * same order when they read columns 0 to 3 by position.
	 */
	String param[]={"Company_Code", "Status_Code", "Status_Description","Status_Type"};
	Context context;

	public DBController_CD_Wo_Status(Context mcon) {
		this.context=mcon;
		// Each instance builds its own helper, and every method opens and closes a database
		// through it.
		mOpenHelper = new Im3OpenHelper(mcon);
	}

	/**
	 * Returns false for null input, when insert reports -1, or when insert throws SQLiteException;
	 * the finally closes the database on every one of these paths.
	 */
	public synchronized boolean add(CD_Wo_Status emp) {
		long insert=0;
		if (emp == null)
			return false;
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		ContentValues mContentValues = new ContentValues();

		Log.v("Company_Code",""+emp.Company_Code);
		Log.v("Status_Code ",""+emp.Status_Code);
		Log.v("Status_Description",""+emp.Status_Description);
		Log.v("Status_Type",""+emp.Status_Type);

		mContentValues.put(param[0], emp.Company_Code);
		mContentValues.put(param[1], emp.Status_Code);
		mContentValues.put(param[2], emp.Status_Description);
		mContentValues.put(param[3], emp.Status_Type);
		try {
			insert = 0;
			Util.v("CD_Wo_Status CV : " + mContentValues.toString());

			insert = mSQLiteDB.insert("CD_Wo_Status", null, mContentValues);
			// SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
			// written.
			return insert != -1;
		} catch (SQLiteException mException) {
			Util.e("CD_Wo_Status Record Insert DB Error = "
					+ mException.toString());
			mException.printStackTrace();
			// Marks the failure so the return after the finally block reports false.
			insert = -1;
		} finally {

			mSQLiteDB.close();
		}

		return insert != -1;
	}

	// Returns null when the table is empty or the query fails.
	public List<CD_Wo_Status> getWOStatusListData(){
		List<CD_Wo_Status> MyArrList = null;
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			String query = "select * from CD_Wo_Status";
			cursor = mSQLiteDB.rawQuery(query, null);

			if(cursor.getCount() > 0) {
				MyArrList = setWoStatusCursor(cursor);
			}
		} catch (SQLiteException mSQLiteException) {
			Util.e("WO CD_Wo_Status List Record Retrive (Id) DB Error = " + mSQLiteException.toString());

		} finally {
			if (cursor != null) cursor.close();
			if (mSQLiteDB != null) mSQLiteDB.close();
		}
		return MyArrList;
	}

	/**
	 * Returns the Status_Code (column 1) of the last row whose Status_Type equals type, or 0 when
	 * none match. For example, rows of type 5 with codes 15 then 9, in that order, yield 9.
	 */
	public Integer getWOStatusCode(int type){

		int code=0;
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		Cursor cursor = null;

		// The type is bound as a string selection argument.
		cursor=mSQLiteDB.query("CD_Wo_Status",null,"Status_Type=?",new String[]{""+type},null,null,null,null);

		Log.v("cursor",""+cursor.getCount());
		if(cursor.getCount()>0) {

			while (cursor.moveToNext()) {
				code=cursor.getInt(1);
			}
		}
		Log.v("code",""+code);
		cursor.close();
		mSQLiteDB.close();

		return code;

	}

	// Returns null when no status has the given type or the query fails.
	public List<CD_Wo_Status> getWOStatusListDataFromType(int type){
		List<CD_Wo_Status> MyArrList = null;
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			// The int type is concatenated into the SQL, so it can only contribute digits and a
			// minus sign.
			String query = "select * from CD_Wo_Status where Status_Type="+type;
			cursor = mSQLiteDB.rawQuery(query, null);
			Log.v("cursor",""+cursor.getCount());
			if(cursor.getCount() > 0) {
				MyArrList = setWoStatusCursor(cursor);
			}
		} catch (SQLiteException mSQLiteException) {
			Util.e("WO CD_Wo_Status List Record Retrive (Id) DB Error = " + mSQLiteException.toString());

		} finally {
			if (cursor != null) cursor.close();
			if (mSQLiteDB != null) mSQLiteDB.close();
		}


		return MyArrList;
	}

	// Statuses offered for the given current status type; unknown types get all statuses.
	public List<CD_Wo_Status> getWoStatusToEdit(int type){
		// Reads every row and keeps those whose Status_Type (column 3) is in the set allowed for
		// the current type. For example, type 5 keeps types 5 and 1, type 2 keeps only type 2, and
		// an unlisted type such as 12 keeps all rows. The result is an empty list, never null,
		// when nothing matches.
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		List<CD_Wo_Status> MyArray = new ArrayList<CD_Wo_Status>();
		Cursor cursor1=mSQLiteDB.query("CD_Wo_Status",null,null,null,null,null,null);
		while (cursor1.moveToNext()) {
			if(type==5){
				if(cursor1.getInt(3)==5 || cursor1.getInt(3)==1){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}
			}
			else if(type==1) {
				// Current type 1 allows every type from 1 to 11 except 5.
				if(cursor1.getInt(3)==1||cursor1.getInt(3)==2||cursor1.getInt(3)==3||cursor1.getInt(3)==4||
						cursor1.getInt(3)==6||cursor1.getInt(3)==7||cursor1.getInt(3)==8||cursor1.getInt(3)==9
						||cursor1.getInt(3)==10||cursor1.getInt(3)== 11) {
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}
			}
			else if(type==6){
				// Current type 6 allows the type-1 set without types 1 and 8.
				if(cursor1.getInt(3)==2||cursor1.getInt(3)==3||cursor1.getInt(3)==4||
						cursor1.getInt(3)==6||cursor1.getInt(3)==7||cursor1.getInt(3)==9
						||cursor1.getInt(3)==10|| cursor1.getInt(3)== 11){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}

			}
			else if(type==7){
				// Current type 7 allows types 1, 7, 9 and 10.
				if(cursor1.getInt(3)==1||cursor1.getInt(3)==7||cursor1.getInt(3)==9||cursor1.getInt(3)==10){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}

			}
			else if(type==8){
				if(cursor1.getInt(3)==8||cursor1.getInt(3)==1){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}

			}else if(type==2){
				if(cursor1.getInt(3)==2){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}

			}
			else if(type==3){
				if(cursor1.getInt(3)==3||cursor1.getInt(3)==2){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}

			}else if(type==10){
				if(cursor1.getInt(3)==1||cursor1.getInt(3)==2||cursor1.getInt(3)==10){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}

			}else if(type==11){
				if(cursor1.getInt(3)==2||cursor1.getInt(3)==3||cursor1.getInt(3)==11){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}

			}else if(type==4){
				// Current type 4 allows types 2, 3, 4, 7, 9, 10 and 11.
				if(cursor1.getInt(3)==2||cursor1.getInt(3)==3||cursor1.getInt(3)==7||cursor1.getInt(3)==9
						||cursor1.getInt(3)==10||cursor1.getInt(3)==11|| cursor1.getInt(3)==4){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}

			}else if(type==9){
				// Current type 9 allows types 3, 4, 6, 8, 9, 10 and 11.
				if(cursor1.getInt(3)==4||cursor1.getInt(3)==6||cursor1.getInt(3)==8||cursor1.getInt(3)==10
						||cursor1.getInt(3)==11|| cursor1.getInt(3)==3 || cursor1.getInt(3)==9){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}

			}else {
				// Any type without a branch, including 0 and negative values, copies every row.
				CD_Wo_Status mwostatus = new CD_Wo_Status();
				mwostatus.Company_Code = cursor1.getInt(0);
				mwostatus.Status_Code = cursor1.getInt(1);
				mwostatus.Status_Description = cursor1.getString(2);
				mwostatus.Status_Type = cursor1.getInt(3);
				MyArray.add(mwostatus);

			}
		}cursor1.close();
		mSQLiteDB.close();
		return MyArray;
	}

	// Statuses offered for the given current status code; unknown codes get all statuses.
	public List<CD_Wo_Status> getWoStatusToUpdateWo(String type){
		// Same filtering as getWoStatusToEdit, but keyed on Status_Code (column 1) and compared as
		// text with equals. Text such as "09" or " 9" matches no branch, so all rows are returned.
		// A null type throws NullPointerException once the table holds at least one row.
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		List<CD_Wo_Status> MyArray = new ArrayList<CD_Wo_Status>();
		Cursor cursor1=mSQLiteDB.query("CD_Wo_Status",null,null,null,null,null,null);
		while (cursor1.moveToNext()) {

			if(type.equals("15")){
				if(cursor1.getInt(1)==15 || cursor1.getInt(1)==9){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}
			}else if(type.equals("9")){
					// Current code 9 offers 9, 16, 17, 18, 19, 41, 63, 85, 107 and 134.
					if(cursor1.getInt(1)==9||cursor1.getInt(1)==16||cursor1.getInt(1)==17||cursor1.getInt(1)==18||
							cursor1.getInt(1)==19||cursor1.getInt(1)==41||cursor1.getInt(1)==63
							||cursor1.getInt(1)==85 || cursor1.getInt(1)== 107||cursor1.getInt(1)==134) {
						CD_Wo_Status mwostatus = new CD_Wo_Status();
						mwostatus.Company_Code = cursor1.getInt(0);
						mwostatus.Status_Code = cursor1.getInt(1);
						mwostatus.Status_Description = cursor1.getString(2);
						mwostatus.Status_Type = cursor1.getInt(3);
						MyArray.add(mwostatus);
					}
				}else if(type.equals("16")){
				if(cursor1.getInt(1)==16||cursor1.getInt(1)==17||
						cursor1.getInt(1)==19||cursor1.getInt(1)==41||
						cursor1.getInt(1)==63||cursor1.getInt(1)==85
						||cursor1.getInt(1)== 107 || cursor1.getInt(1)==134){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}

			}
			else if(type.equals("17")){
				if(cursor1.getInt(1)==9||cursor1.getInt(1)==17||cursor1.getInt(1)==85
						||cursor1.getInt(1)== 107){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}

			}
			else if(type.equals("18")){
				// Current code 18 offers 9, 18 and 85.
				if(cursor1.getInt(1)==9||cursor1.getInt(1)==18||cursor1.getInt(1)==85){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}

			}else if(type.equals("19")){
				// Current code 19 offers only itself.
				if(cursor1.getInt(1)==19){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}

			}else if(type.equals("41")){
				if(cursor1.getInt(1)==19||cursor1.getInt(1)==41){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}

			}else if(type.equals("107")){
					if(cursor1.getInt(1)==9||cursor1.getInt(1)==19
							||cursor1.getInt(1)== 107){
						CD_Wo_Status mwostatus = new CD_Wo_Status();
						mwostatus.Company_Code = cursor1.getInt(0);
						mwostatus.Status_Code = cursor1.getInt(1);
						mwostatus.Status_Description = cursor1.getString(2);
						mwostatus.Status_Type = cursor1.getInt(3);
						MyArray.add(mwostatus);
				}

			}else if(type.equals("134")){
				if(cursor1.getInt(1)==19||cursor1.getInt(1)==41
						||cursor1.getInt(1)== 134){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}

			}
			else if(type.equals("63")){
				// Current code 63 offers 17, 19, 41, 63, 85, 107 and 134.
				if(cursor1.getInt(1)==17||cursor1.getInt(1)==19||cursor1.getInt(1)==41||cursor1.getInt(1)==63
						||cursor1.getInt(1)==85|| cursor1.getInt(1)==107|| cursor1.getInt(1)==134){
					CD_Wo_Status mwostatus = new CD_Wo_Status();
					mwostatus.Company_Code = cursor1.getInt(0);
					mwostatus.Status_Code = cursor1.getInt(1);
					mwostatus.Status_Description = cursor1.getString(2);
					mwostatus.Status_Type = cursor1.getInt(3);
					MyArray.add(mwostatus);
				}

			}
			else {
				// Codes without a branch fall through to here. That includes 85, which some
				// branches offer, so listing again from 85 returns every row.
				CD_Wo_Status mwostatus = new CD_Wo_Status();
				mwostatus.Company_Code = cursor1.getInt(0);
				mwostatus.Status_Code = cursor1.getInt(1);
				mwostatus.Status_Description = cursor1.getString(2);
				mwostatus.Status_Type = cursor1.getInt(3);
				MyArray.add(mwostatus);

			}
		}cursor1.close();
		mSQLiteDB.close();
		return MyArray;
	}

	/**
	 * Copies every row of the cursor into new CD_Wo_Status objects. A row whose column read throws
	 * is skipped silently and the loop goes on with the next row. Both list getters call it only
	 * after getCount() > 0.
	 */
	private List<CD_Wo_Status> setWoStatusCursor(Cursor cursor)
	{
		List<CD_Wo_Status> MyArrList = new ArrayList<CD_Wo_Status>();
		CD_Wo_Status mAjob;
      	// Puts the cursor on its first row; the do-while then reads that row before each
      	// moveToNext.
      	cursor.moveToFirst();
		
      	if (!cursor.isAfterLast())
		{
			do 
			{
				try{
					mAjob = new CD_Wo_Status();
					
					mAjob.Company_Code = cursor.getInt(0);
					mAjob.Status_Code = cursor.getInt(1);
					mAjob.Status_Description = cursor.getString(2);
					mAjob.Status_Type = cursor.getInt(3);
					
					MyArrList.add(mAjob);
				}catch(Exception e){}
			} 
			while (cursor.moveToNext());
		}
		return MyArrList;
	}

	/**
	 * Returns the description (column 2) of the last row whose Status_Code equals code, or null
	 * when none match.
	 */
	public String getWoStatusDescription(int code){
		mSQLiteDB = mOpenHelper.getReadableDatabase();

		String query="select * from CD_Wo_Status where Status_Code="+code;

		Cursor cursor = mSQLiteDB.rawQuery(query,null);
		String des=null;
		while (cursor.moveToNext()) {
			des=cursor.getString(2);
		}
		cursor.close();
		mSQLiteDB.close();
		return des;
	}

	/**
	 * Fills a map with the STATUS_CODE and STATUS_TYPE of the last row whose description matches
	 * exactly; both are read as strings. The map is empty when nothing matches. A null argument
	 * becomes the text "null" through String.valueOf, so it searches for that literal description.
	 */
	public HashMap<String ,String> getWoStatusCodeFromDesc(String Status_Description){
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		String query="select * from CD_Wo_Status where Status_Description=?";
		Cursor cursor = mSQLiteDB.rawQuery(query,new String[]{String.valueOf(Status_Description)});
		HashMap<String ,String> map=new HashMap<String, String>();
		while (cursor.moveToNext()) {
			map.put("STATUS_CODE",cursor.getString(1));
			map.put("STATUS_TYPE",cursor.getString(3));
		}
		cursor.close();
		mSQLiteDB.close();
		return map;
	}

	/**
	 * Several statuses can share one type; the description of the last matching row is returned,
	 * or null when none match.
	 */
	public String getWoStatusDescriptionFtomType(int type){
		mSQLiteDB = mOpenHelper.getReadableDatabase();

		String query="select * from CD_Wo_Status where Status_Type="+type;
		Cursor cursor = mSQLiteDB.rawQuery(query,null);
		String des=null;
		while (cursor.moveToNext()) {
			des=cursor.getString(2);
		}
		cursor.close();
		mSQLiteDB.close();
		return des;
	}

	/**
	 * Like getWoStatusDescription, but the code arrives as text and is placed into the SQL as
	 * given.
	 */
	public String getWoStatusDescriptionFtomCode(String code){
		mSQLiteDB = mOpenHelper.getReadableDatabase();

		String query="select * from CD_Wo_Status where Status_Code="+code;
		Cursor cursor = mSQLiteDB.rawQuery(query,null);
		String des=null;
		while (cursor.moveToNext()) {
			des=cursor.getString(2);
		}
		cursor.close();
		mSQLiteDB.close();
		return des;
	}

	/**
	 * Removes every row, and logs only when at least one row was deleted.
	 */
	public void deleteTableData(){
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		int deleteQuery = mSQLiteDB.delete("CD_Wo_Status", null, null);
		if(deleteQuery>0){
			Log.v("Table- ","Deleted Successfully");
		}
		mSQLiteDB.close();
	}

	// Inserts every status of the server's JSON array in one transaction; bad entries are skipped.
	public void addAll(JSONArray array) {
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		ContentValues mContentValues = new ContentValues();
		// The inserts are committed together only when setTransactionSuccessful is reached. If
		// anything escapes the loop, endTransaction in the finally rolls back every entry of this
		// call.
		mSQLiteDB.beginTransaction();

		try {
			for(int i = 0; i<array.length(); i++) {
				// The ContentValues object is reused, so clearing it stops a field that is missing
				// from this entry from inheriting the previous entry's value.
				mContentValues.clear();
				try {
					String companyCode = "";
					// An element that is not a JSON object throws here, and the outer catch skips
					// that element.
					JSONObject mJsonObject = array.getJSONObject(i);

					// Each field has its own try, so a missing or mistyped key only leaves that
					// column out of the row.
					try {
						companyCode = mJsonObject.getString("Company_Code");
						mContentValues.put("Company_Code", companyCode);
					} catch (Exception e) {
					}

					try {
						String wo_status_code = mJsonObject.getString("IWO_Status_Code");
						mContentValues.put("Status_Code", wo_status_code);
					} catch (Exception e) {
					}

					try {
						String wo_status_description = mJsonObject.getString("WO_Status_Description");
						mContentValues.put("Status_Description", wo_status_description);
					} catch (Exception e) {
					}

					try {
						// org.json getInt also accepts a numeric string such as "5"; other values
						// leave Status_Type unset.
						int wo_status_type = mJsonObject.getInt("wo_status_type");
						mContentValues.put("Status_Type", wo_status_type);
					} catch (Exception e) {
					}
					// The result is not checked, so a row the database rejects with -1 is dropped
					// without notice and the loop continues.
					mSQLiteDB.insert("CD_Wo_Status", null, mContentValues);
				} catch (Exception e) {
				}
			}
			Util.e("DbTable_CDWoStatus Insert result=DONE");
			// Reached only after every element has been tried, so a bad element never cancels the
			// others.
			mSQLiteDB.setTransactionSuccessful();
		} finally {
			Util.e("DbTable_CDWoStatus Insert result=end");
			mSQLiteDB.endTransaction();
			mSQLiteDB.close();
		}

	}

}
