/*
 * Holds the CD_Inv_Action lookup table of inventory action codes and names. addAll loads it from a
 * JSON array inside one transaction, add inserts a single row, deleteTableData clears it, and the
 * getters read it back as objects, names or a single code. Each method opens its own handle from
 * the helper into the shared mSQLiteDB field and closes it before returning.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.CD_Inv_Action;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_CD_Inv_Action extends DbMaster {

	Context			context;
	/**
	 * Column names in table order; indexes 0 to 3 match the cursor positions that
	 * setInvActionCursor and getSelectedActionObject read.
	 */
	String[] param = {"Company_Code","INV_Action_Code","INV_Action_Name","INV_Action_Shown_On_Part"};
	// Controller Constructor
	public DBController_CD_Inv_Action(Context context) {
		this.context = context;
		mOpenHelper = new Im3OpenHelper(context);
	}


	/**
	 * Inserts one action row; returns false for null input or when insert gives back -1.
	 */
	public synchronized boolean add(CD_Inv_Action cd_inv_action) {

		if (cd_inv_action == null) {
			return false;
		}
		// open the database connection
		mSQLiteDB = mOpenHelper.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(param[0], cd_inv_action.Company_Code);
		cv.put(param[1], cd_inv_action.INV_Action_Code);
		cv.put(param[2], cd_inv_action.INV_Action_Name);
		cv.put(param[3], cd_inv_action.INV_Action_Shown_On_Part);

		long rowID = -1;
		// insert the new row, returning the row id of the new row
		try {
			Util.v("CD_Inv_Action CV : " + cv.toString());
			rowID = mSQLiteDB.insert("CD_Inv_Action", null, cv);
		} catch (SQLiteException e) {
			Util.e("CD_Inv_Action Record Insert DB Error = " + e.toString());
			e.printStackTrace();
			rowID = -1;
		} finally {
			mSQLiteDB.close();

		}
		return (rowID != -1);
	}

	// Returns null when the table is empty or the query fails
	public List<CD_Inv_Action> getInvActionListData() {

		Cursor dbCursor=null;
		List<CD_Inv_Action> activityCodeList=null;


		mSQLiteDB = mOpenHelper.getWritableDatabase();

		String sql ="select * from CD_Inv_Action";
		try{
			dbCursor = mSQLiteDB.rawQuery(sql, null);
			// Only a non-empty cursor is mapped, so an empty table or a failed query returns null.
			if (dbCursor.getCount() > 0) {
				activityCodeList = setInvActionCursor(dbCursor);
			}
		}
		catch (SQLiteException e) {
			Util.e("CD_Inv_Action List Record Retrive (Id) DB Error = " + e.toString());

		} finally {

			if(dbCursor!=null){
				dbCursor.close();
			}
			if(mSQLiteDB!=null){
				mSQLiteDB.close();
			}
		}
		return activityCodeList;

	}

	/**
	 * Maps each row to a CD_Inv_Action by column position, passing the name through
	 * CommonFunctions.setDisplayText, then closes both the cursor and the database itself.
	 */
	private List<CD_Inv_Action> setInvActionCursor(Cursor dbCursor) {
		List<CD_Inv_Action> cd_inv_list=new ArrayList<CD_Inv_Action>();
		CD_Inv_Action cd_inv_action;

		dbCursor.moveToFirst();
		if (!dbCursor.isAfterLast()) {
			do {
				cd_inv_action =new CD_Inv_Action();
				cd_inv_action.Company_Code=dbCursor.getInt(0);
				cd_inv_action.INV_Action_Code=dbCursor.getInt(1);
				cd_inv_action.INV_Action_Name=CommonFunctions.setDisplayText(dbCursor.getString(2));
				cd_inv_action.INV_Action_Shown_On_Part=dbCursor.getInt(3);
				cd_inv_list.add(cd_inv_action);
			} while (dbCursor.moveToNext());
		}
		dbCursor.close();
		mSQLiteDB.close();
		return cd_inv_list;
	}

	/**
	 * Returns the names of actions with INV_Action_Shown_On_Part = 1, in cursor order, and skips
	 * rows whose name is null.
	 */
	public ArrayList<String> getSelectedAction(boolean isWRT){
		ArrayList<String> actionList=new ArrayList<String>();
		Cursor dbCursor;
		CD_Inv_Action cd_inv_action;
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		String query="select * from CD_Inv_Action where INV_Action_Shown_On_Part=1";
		dbCursor = mSQLiteDB.rawQuery(query, null);
		if (dbCursor.getCount() > 0 && dbCursor !=null){
			// A rawQuery cursor starts before the first row, so moveToNext here visits every row,
			// including the first.
			while (dbCursor.moveToNext()){
				cd_inv_action=new CD_Inv_Action();
				cd_inv_action.INV_Action_Name=dbCursor.getString(2);
				// "Warranty Return" is only listed when requested
				if("Warranty Return".equalsIgnoreCase(cd_inv_action.INV_Action_Name)){
					if(isWRT){
						actionList.add(cd_inv_action.INV_Action_Name);
					}
				}else if(cd_inv_action.INV_Action_Name != null)
					actionList.add(cd_inv_action.INV_Action_Name);
			}
		}
		dbCursor.close();
		mSQLiteDB.close();
		return actionList;
	}

	public ArrayList<CD_Inv_Action> getSelectedActionObject(){
		ArrayList<CD_Inv_Action> actionList=new ArrayList<CD_Inv_Action>();
		Cursor dbCursor;
		CD_Inv_Action cd_inv_action;
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		String query="select * from CD_Inv_Action where INV_Action_Shown_On_Part=1";
		dbCursor = mSQLiteDB.rawQuery(query, null);
		if (dbCursor.getCount() > 0 && dbCursor !=null){
			while (dbCursor.moveToNext()){
				cd_inv_action=new CD_Inv_Action();
				// The two codes are read as strings and parsed, so a stored value that is not
				// numeric throws NumberFormatException out of this method.
				cd_inv_action.Company_Code=Integer.parseInt(dbCursor.getString(0));
				cd_inv_action.INV_Action_Code=Integer.parseInt(dbCursor.getString(1));
				cd_inv_action.INV_Action_Name=dbCursor.getString(2);
				cd_inv_action.INV_Action_Shown_On_Part=dbCursor.getInt(3);
				actionList.add(cd_inv_action);
			}
		}
		dbCursor.close();
		mSQLiteDB.close();
		return actionList;
	}

	/**
	 * Matches the name with LIKE, which ignores ASCII case and treats % and _ in actionName as
	 * wildcards. If several rows match, the last one read wins; if none match, it returns 0.
	 */
	public int getActionCode(String actionName){
		int actionColCode=0;
		Cursor dbCursor;
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		String query="Select INV_Action_Code from CD_Inv_Action where INV_Action_Name like ?";
		dbCursor = mSQLiteDB.rawQuery(query, new String[]{String.valueOf(actionName)});
		if (dbCursor.getCount() > 0 && dbCursor !=null){
			while (dbCursor.moveToNext()) {
				actionColCode=dbCursor.getInt(0);
			}
		}
		dbCursor.close();
		mSQLiteDB.close();
		return actionColCode;
	}


	/**
	 * A null where clause deletes every row, and the returned count decides whether the success
	 * line is logged.
	 */
	public void deleteTableData(){

		mSQLiteDB = mOpenHelper.getReadableDatabase();

		// delete all rows
		final int rowEffected = mSQLiteDB.delete(
				"CD_Inv_Action",
				null,
				null);
		if(rowEffected > 0) {
			Log.v("Table-"+ "CD_Inv_Action", "Deleted Successfully");
		}

		mSQLiteDB.close();
	}

	/**
	 * Inserts one row per JSON object inside a single transaction, taking Company_Code from
	 * SettingPreferences rather than from the JSON. Objects that cannot be read are skipped. For
	 * example, an INV_Action_Code of "7" is stored as 7, while "x" leaves that column out of the
	 * row.
	 */
	public void addAll(JSONArray jsonArray) {

		mSQLiteDB = mOpenHelper.getReadableDatabase();
		ContentValues cv = null;

		mSQLiteDB.beginTransaction();

		try {

			JSONObject obj;

			// One ContentValues is reused for every row and cleared before each one, so a field
			// that fails to parse is simply left out.
			cv = new ContentValues();

			for (int i = 0; i < jsonArray.length(); i++){


				try {
					obj=jsonArray.getJSONObject(i);
					cv.clear();

					try { cv.put(param[0], SettingPreferences.getCompanyCode(context)); } catch (Exception ex){ }//Company_Code
					try { cv.put(param[1], Integer.parseInt(obj.getString("INV_Action_Code"))); } catch (Exception ex){ }//INV_Action_Code
					try { cv.put(param[2], obj.getString("INV_Action_Name")); } catch (Exception ex){ }//INV_Action_Name
					try { cv.put(param[3], Integer.parseInt(obj.getString("show_On_Part"))); } catch (Exception ex){ }//show_On_Part

					mSQLiteDB.insert("CD_Inv_Action", null, cv);

				} catch (Exception e) { }

			}
			Util.e("DbTable_CDInvAction Insert result=DONE");
			mSQLiteDB.setTransactionSuccessful();

		} finally {



			Util.e("DbTable_CDInvAction Insert result=end");
			// Commits when the transaction was marked successful, and rolls back otherwise.
			mSQLiteDB.endTransaction();
			mSQLiteDB.close();
		}
	}
}
