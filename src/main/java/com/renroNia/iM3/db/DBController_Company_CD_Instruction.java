/*
 * Stores task instruction rows in the Company_Task_Instruction table and reads them back as
 * CD_Instruction objects. add writes one object with insert-or-replace, and addAll loads a JSON
 * array inside a single transaction. getWOTaskInstructionListData selects the rows of one task
 * number and hands its cursor to setWoTaskInstructionListCursor for mapping, and deleteTableData
 * empties the table. The public methods take a database from the inherited mOpenHelper, keep it in
 * the shared mSQLiteDB field and close it before returning, so no connection stays open between
 * calls.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.CD_Instruction;
import com.renroNia.iM3.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Company_CD_Instruction extends DbMaster
{

	/**
	 * Formats the wall-clock start and end stamps that addAll prints around the bulk load.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	Calendar myCalendar = Calendar.getInstance();

	
	Context context;
	/**
	 * Column names in the order setWoTaskInstructionListCursor reads the table by position, so
	 * param[i] names cursor column i; add writes through this array, while addAll spells the names
	 * out.
	 */
	String param[] = { "Company_Code", "act_end_date" ,
			"act_start_date" , "Initials_Value" , 
			"Inspected_By_Value" , "is_attachment" ,
			"Is_Initial_Required" , "Is_InspectedBy_Required" ,
			"Is_Pass_Fail_Required" , "Is_Results_Required" ,
			"Is_Rework_Required" , "IStd_Task_Inst_No" ,
			"IStd_Task_No" , "Results_Value" ,
			"sop_code" , "sop_Description" };

	public DBController_Company_CD_Instruction(Context context)
	{
		this.context = context;
		mOpenHelper = new Im3OpenHelper(context);
	}

	/*--Add CD_Instruction Record--*/
	public synchronized boolean add(CD_Instruction mData)
	{
		boolean result = false;

		// A null object writes nothing and reports false without opening the database.
		if (mData == null) {
			return result;
		}

		mSQLiteDB = mOpenHelper.getWritableDatabase();
		long _result = -1;

		ContentValues mContentValues = new ContentValues();

		mContentValues.put(param[0], mData.Company_Code);
		mContentValues.put(param[1], mData.act_end_date);
		mContentValues.put(param[2], mData.act_start_date);
		mContentValues.put(param[3], mData.Initials_Value);
		mContentValues.put(param[4], mData.Inspected_By_Value);
		mContentValues.put(param[5], mData.is_attachment);
		mContentValues.put(param[6], mData.Is_Initial_Required);
		mContentValues.put(param[7], mData.Is_InspectedBy_Required);
		mContentValues.put(param[8], mData.Is_Pass_Fail_Required);
		mContentValues.put(param[9], mData.Is_Results_Required);
		mContentValues.put(param[10], mData.Is_Rework_Required);
		mContentValues.put(param[11], mData.IStd_Task_Inst_No);
		mContentValues.put(param[12], mData.IStd_Task_No);
		mContentValues.put(param[13], mData.Results_Value);
		mContentValues.put(param[14], mData.sop_code);
		mContentValues.put(param[15], mData.sop_Description);

		try {
			Util.v("CD_Instruction CV : " + mContentValues.toString());
			// replace returns the new row id, or -1 when the row could not be written; since
			// _result starts at -1, a thrown SQLiteException also ends as false.
			_result = mSQLiteDB.replace("Company_Task_Instruction", null, mContentValues);
		} catch (SQLiteException e) {
			Util.e("CD_Instruction Record Insert DB Error = " + e.toString());
			e.printStackTrace();
		} finally {
			// Closed in finally so the connection is released whether or not the write succeeded.
			mSQLiteDB.close();
		}

		if (_result != -1) {
			result = true;
		}

		return result;
	}

	/***
	 * Get List of all instructions of a task
	 */
	public List<CD_Instruction> getWOTaskInstructionListData(String Task_No)
	{
		/*------------List of All instructions of the task-----------*/
		List<CD_Instruction> WoTaskList = new ArrayList<CD_Instruction>();

		mSQLiteDB = mOpenHelper.getWritableDatabase();
		Cursor cursor = null;

		try {
			String selecteQuery = "select * from Company_Task_Instruction WHERE IStd_Task_No=?";

			// String.valueOf turns a null Task_No into the text "null", so the query then matches
			// only rows holding that text.
			cursor = mSQLiteDB.rawQuery(selecteQuery, new String[] { String.valueOf(Task_No) });

			if (cursor.getCount() > 0) {
				WoTaskList = setWoTaskInstructionListCursor(cursor);
			} else {
				// Returning here still runs the finally block, so cursor and database are closed
				// for an empty result too.
				return WoTaskList;
			}
		} catch (SQLiteException e) {
			// On a query error the list, still empty, is returned as if no rows matched.
			Util.e("WOList Record Retrive (Id) DB Error = " + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (mSQLiteDB != null) {
				mSQLiteDB.close();
			}
		}
		return WoTaskList;
	}

	/**
	 * Maps each row by column position 0 to 15, so the table must keep the same column order as
	 * param; a reordered schema would shift values into the wrong fields.
	 */
	private List<CD_Instruction> setWoTaskInstructionListCursor(Cursor cursor)
	{
		List<CD_Instruction> InvTaskList = new ArrayList<CD_Instruction>();

		// moveToFirst on an empty cursor leaves it after the last row, which the check below
		// catches, so no row is read.
		cursor.moveToFirst();

		if (!cursor.isAfterLast()) {
			do {
				CD_Instruction mOWList = new CD_Instruction();

				mOWList.Company_Code = cursor.getString(0);
				mOWList.act_end_date = cursor.getString(1);
				mOWList.act_start_date = cursor.getString(2);
				mOWList.Initials_Value = cursor.getString(3);
				mOWList.Inspected_By_Value = cursor.getString(4);
				mOWList.is_attachment = cursor.getString(5);
				mOWList.Is_Initial_Required = cursor.getString(6);
				mOWList.Is_InspectedBy_Required = cursor.getString(7);
				mOWList.Is_Pass_Fail_Required = cursor.getString(8);
				mOWList.Is_Results_Required = cursor.getString(9);
				mOWList.Is_Rework_Required = cursor.getString(10);
				mOWList.IStd_Task_Inst_No = cursor.getString(11);
				mOWList.IStd_Task_No = cursor.getString(12);
				mOWList.Results_Value = cursor.getString(13);
				mOWList.sop_code = cursor.getString(14);

				// Only the description passes through setDisplayText; every other column is copied
				// as stored.
				mOWList.sop_Description = commonFuntionObj.setDisplayText(cursor.getString(15));

				InvTaskList.add(mOWList);
			} while (cursor.moveToNext());
		}

		return InvTaskList;
	}

	/**
	 * Bulk insert in one transaction. Company_Code is never set here. cv is shared but cleared for
	 * each JSON object, so a key missing from one object leaves that column unset in its row.
	 */
	public void addAll(JSONArray response)
	{
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		System.out.println("StartTime__DbTable_Company_Instruction" + timeFormat.format(Calendar.getInstance().getTime()));

		// All inserts share one transaction; they are committed together when endTransaction runs
		// after setTransactionSuccessful.
		mSQLiteDB.beginTransaction();
		try {
			// One ContentValues is reused for every row
			ContentValues cv = new ContentValues();
			int jLen = response.length();

			for (int i = 0; i < jLen; i++) {
				try {
					JSONObject responseObj = response.getJSONObject(i);
					cv.clear();

					try {
						// getString throws when the key is absent; the empty catch just leaves
						// that column out of this row.
						cv.put("act_end_date", responseObj.getString("act_end_date"));
					} catch (Exception e) {
					}

					try {
						cv.put("act_start_date", responseObj.getString("act_start_date"));
					} catch (Exception e) {
					}

					try {
						cv.put("Initials_Value", responseObj.getString("Initials_Value"));
					} catch (Exception e) {
					}

					try {
						cv.put("Inspected_By_Value", responseObj.getString("Inspected_By_Value"));
					} catch (Exception e) {
					}

					try {
						cv.put("is_attachment", responseObj.getString("is_attachment"));
					} catch (Exception e) {
					}

					try {
						cv.put("Is_Initial_Required", responseObj.getString("Is_Initial_Required"));
					} catch (Exception e) {
					}

					try {
						cv.put("Is_InspectedBy_Required",
								responseObj.getString("Is_InspectedBy_Required"));
					} catch (Exception e) {
					}

					try {
						cv.put("Is_Pass_Fail_Required", responseObj.getString("Is_Pass_Fail_Required"));
					} catch (Exception e) {
					}

					try {
						cv.put("Is_Results_Required", responseObj.getString("Is_Results_Required"));
					} catch (Exception e) {
					}

					try {
						cv.put("Is_Rework_Required", responseObj.getString("Is_Rework_Required"));
					} catch (Exception e) {
					}

					try {
						cv.put("IStd_Task_Inst_No", responseObj.getString("IStd_Task_Inst_No"));
					} catch (Exception e) {
					}

					try {
						cv.put("IStd_Task_No", responseObj.getString("IStd_Task_No"));
					} catch (Exception e) {
					}

					try {
						cv.put("Results_Value", responseObj.getString("Results_Value"));
					} catch (Exception e) {
					}

					try {
						cv.put("sop_code", responseObj.getString("sop_code"));
					} catch (Exception e) {
					}

					try {
						cv.put("sop_Description", responseObj.getString("sop_Description"));
					} catch (Exception e) {
					}

					try {
						// A failed insert is swallowed, so that object is skipped and the loop
						// goes on with the next one.
						mSQLiteDB.insert("Company_Task_Instruction", null, cv);
					} catch (Exception e) {
					}

				} catch (Exception e) {
				}
			}

			// Reached only when the loop finishes; an exception escaping it, such as a null
			// response failing at length(), skips this line and endTransaction then rolls every
			// row back.
			mSQLiteDB.setTransactionSuccessful();
		} finally {
			// endTransaction has to run before close, since it is the call that commits or rolls
			// back the open transaction.
			mSQLiteDB.endTransaction();
			mSQLiteDB.close();
			System.out.println("EndTime_DbTable_Company_Instruction" + timeFormat.format(Calendar.getInstance().getTime()));
		}
	}

	public void deleteTableData()
	{
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		// A null where clause deletes every row; the log line appears only when at least one row
		// was removed.
		if (mSQLiteDB.delete("Company_Task_Instruction", null, null) > 0) {
			Log.v("Table-Company_Task_Instruction", "Deleted Successfully");
		}

		mSQLiteDB.close();
	}

}
