/*
 * Keeps the Company_CD_Task table of task definitions and maps its rows to Company_INV_Task_Master
 * objects. add inserts one object, and addAll loads a JSON array in one transaction, stamping the
 * current company code from preferences and truncating hour, minute and SRT values through
 * putIntValue. getTaskListData runs a substring search on Task_Code and getTask an exact
 * case-insensitive match; both pass their cursor to setWoList, which reads the columns by
 * position. deleteTableData empties the table, and each public method keeps its database in the
 * inherited mSQLiteDB field and closes it before returning.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.Company_INV_Task_Master;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Company_CD_Task extends DbMaster
{

	public Context context;
	/**
	 * param[0] is the table name and param[i + 1] names cursor column i as setWoList reads it, for
	 * example param[26] "Task_Code" is column 25; the methods here write column names directly
	 * rather than through this array.
	 */
	public String param[] = { "Company_CD_Task", "Company_Code", "Billable_HH", "Billable_MM",
			"Craft_Code", "Craft_Name", "Frequency_Description", "Frequency_ID",
			"ICraft_Code", "IMeter_Id", "INV_Action_Code", "IPrice_Type",
			"Is_PM_While_Machine_Down", "IStd_Task_No", "IWO_Category_Code", "Labor_Price",
			"Meter_Interval", "Meter_Reading", "MiscellaneousCharges", "Model_No",
			"Notes", "Part_Price", "PM_Work_Type_Code", "PM_Work_Type_Description",
			"Price_Type", "SRT_Hours", "Task_Code", "Task_Description", "Task_Type",
			"Time_to_Complete_Task_HH", "Time_to_Complete_Task_MM", "WO_Category_Code" };

	public DBController_Company_CD_Task(Context context)
	{
		super();
		this.context = context;
		mOpenHelper = new Im3OpenHelper(context);
	}

	/**
	 * Used only to print the start and end times of addAll.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	Calendar myCalendar = Calendar.getInstance();

	/*--Add Company_INV_Task_Master Record--*/
	public synchronized boolean add(Company_INV_Task_Master mData)
	{
		boolean result = false;

		// A null object writes nothing and returns false before any database is opened.
		if (mData == null) {
			return result;
		}

		mSQLiteDB = mOpenHelper.getWritableDatabase();
		long _result = -1;

		ContentValues mContentValues = new ContentValues();

		mContentValues.put("Company_Code", mData.COMPANY_CODE);
		mContentValues.put("Billable_HH", mData.Billable_HH);
		mContentValues.put("Billable_MM", mData.Billable_MM);
		mContentValues.put("Craft_Code", mData.Craft_Code);
		mContentValues.put("Craft_Name", mData.Craft_Name);
		mContentValues.put("Frequency_Description", mData.Frequency_Description);
		mContentValues.put("Frequency_ID", mData.Frequency_ID);
		mContentValues.put("ICraft_Code", mData.ICraft_Code);
		mContentValues.put("IMeter_Id", mData.IMeter_Id);
		mContentValues.put("INV_Action_Code", mData.INV_Action_Code);
		mContentValues.put("IPrice_Type", mData.IPrice_Type);
		mContentValues.put("Is_PM_While_Machine_Down", mData.Is_PM_While_Machine_Down);
		mContentValues.put("IStd_Task_No", mData.IStd_Task_No);
		mContentValues.put("IWO_Category_Code", mData.IWO_Category_Code);
		mContentValues.put("Labor_Price", mData.Labor_Price);
		mContentValues.put("Meter_Interval", mData.Meter_Interval);
		mContentValues.put("Meter_Reading", mData.Meter_Reading);
		mContentValues.put("MiscellaneousCharges", mData.MiscellaneousCharges);
		mContentValues.put("Model_No", mData.Model_No);
		mContentValues.put("Notes", mData.Notes);
		mContentValues.put("Part_Price", mData.Part_Price);
		mContentValues.put("PM_Work_Type_Code", mData.PM_Work_Type_Code);
		mContentValues.put("PM_Work_Type_Description", mData.PM_Work_Type_Description);
		mContentValues.put("Price_Type", mData.Price_Type);
		mContentValues.put("SRT_Hours", mData.SRT_Hours);
		mContentValues.put("Task_Code", mData.Task_Code);
		mContentValues.put("Task_Description", mData.Task_Description);
		mContentValues.put("Task_Type", mData.Task_Type);
		mContentValues.put("Time_to_Complete_Task_HH", mData.Time_to_Complete_Task_HH);
		mContentValues.put("Time_to_Complete_Task_MM", mData.Time_to_Complete_Task_MM);
		mContentValues.put("WO_Category_Code", mData.WO_Category_Code);

		try {
			// insert returns the new row id or -1 on failure, so the result is true only for a
			// real row id; the returned id is logged through the error channel.
			_result = mSQLiteDB.insert("Company_CD_Task", null, mContentValues);
			Util.e("Company_INV_Task_Master Insert Value=" + _result);
		} catch (SQLiteException e) {
			Util.e("Company_INV_Task_Master Record Insert DB Error = " + e.toString());
			e.printStackTrace();
		} finally {
			mSQLiteDB.close();
		}

		if (_result != -1) {
			result = true;
		}

		return result;
	}

	/***
	 * Get List of all WO Task
	 */
	public List<Company_INV_Task_Master> getTaskListData(String taskNo)
	{
		/*------------List of All WO Task list-----------*/
		List<Company_INV_Task_Master> WoTaskList = new ArrayList<Company_INV_Task_Master>();

		mSQLiteDB = mOpenHelper.getWritableDatabase();
		Cursor cursor = null;

		try {
			// Wrapping the term in % matches it anywhere in Task_Code: "PM1" finds "PM1", "PM10"
			// and "XPM1", and any % or _ inside taskNo acts as a wildcard. SQLite's LIKE also
			// ignores ASCII case by default, and a null taskNo becomes "%null%".
			String selecteQuery = "select * from Company_CD_Task where Task_Code LIKE ?";

			cursor = mSQLiteDB.rawQuery(selecteQuery, new String[] { "%" + taskNo + "%" });

			if (cursor.getCount() > 0) {
				WoTaskList = setWoList(cursor);
			} else {
				// The finally block still runs on this early return, closing cursor and database.
				return WoTaskList;
			}
		} catch (SQLiteException e) {
			Util.e("Company_CD_Task Search DB Error = " + e.toString());
			e.printStackTrace();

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

	public List<Company_INV_Task_Master> getTask(String taskNo)
	{

		/*------------List of All WO Task list-----------*/
		List<Company_INV_Task_Master> WoTaskList = new ArrayList<Company_INV_Task_Master>();

		mSQLiteDB = mOpenHelper.getWritableDatabase();
		Cursor cursor = null;

		try {
			// Exact match that ignores case: "pm1" finds "PM1" but not "PM10". A list is returned
			// because nothing here stops several rows from sharing one code.
			String selecteQuery = "select * from Company_CD_Task where Task_Code=?  COLLATE NOCASE";

			Log.v("query", "" + selecteQuery);

			// A null taskNo becomes the text "null" through String.valueOf.
			cursor = mSQLiteDB.rawQuery(selecteQuery, new String[] { String.valueOf(taskNo) });

			if (cursor.getCount() > 0) {
				WoTaskList = setWoList(cursor);
			} else {
				return WoTaskList;
			}
		} catch (SQLiteException e) {
			Util.e("Company_CD_Task Lookup DB Error = " + e.toString());
			e.printStackTrace();
				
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
	 * Fills one object per row by column position 0 to 30, which relies on the table keeping the
	 * column order listed in param after its first entry.
	 */
	private List<Company_INV_Task_Master> setWoList(Cursor cursor)
	{

		List<Company_INV_Task_Master> InvTaskList = new ArrayList<Company_INV_Task_Master>();

		if (cursor.getCount() > 0) {
			if (cursor != null) {
				// A fresh cursor from rawQuery sits before the first row, so the first moveToNext
				// lands on row one and the loop stops after the last.
				while (cursor.moveToNext()) {
					Company_INV_Task_Master mOWList = new Company_INV_Task_Master();

					mOWList.COMPANY_CODE = cursor.getString(0);
					mOWList.Billable_HH = cursor.getString(1);
					mOWList.Billable_MM = cursor.getString(2);
					mOWList.Craft_Code = cursor.getString(3);
					// Craft_Name, Model_No, Notes, Task_Description and WO_Category_Code pass
					// through setDisplayText; the other columns are copied unchanged.
					mOWList.Craft_Name = commonFuntionObj.setDisplayText(cursor.getString(4));
					mOWList.Frequency_Description = cursor.getString(5);
					mOWList.Frequency_ID = cursor.getString(6);
					mOWList.ICraft_Code = cursor.getString(7);
					mOWList.IMeter_Id = cursor.getString(8);
					mOWList.INV_Action_Code = cursor.getString(9);
					mOWList.IPrice_Type = cursor.getString(10);
					mOWList.Is_PM_While_Machine_Down = cursor.getString(11);
					mOWList.IStd_Task_No = cursor.getString(12);
					mOWList.IWO_Category_Code = cursor.getString(13);
					mOWList.Labor_Price = cursor.getString(14);
					mOWList.Meter_Interval = cursor.getString(15);
					mOWList.Meter_Reading = cursor.getString(16);
					mOWList.MiscellaneousCharges = cursor.getString(17);
					mOWList.Model_No = commonFuntionObj.setDisplayText(cursor.getString(18));
					mOWList.Notes = commonFuntionObj.setDisplayText(cursor.getString(19));
					mOWList.Part_Price = cursor.getString(20);
					mOWList.PM_Work_Type_Code = cursor.getString(21);
					mOWList.PM_Work_Type_Description = cursor.getString(22);
					mOWList.Price_Type = cursor.getString(23);
					mOWList.SRT_Hours = cursor.getString(24);
					mOWList.Task_Code = cursor.getString(25);
					mOWList.Task_Description = commonFuntionObj.setDisplayText(cursor.getString(26));
					mOWList.Task_Type = cursor.getString(27);
					mOWList.Time_to_Complete_Task_HH = cursor.getString(28);
					mOWList.Time_to_Complete_Task_MM = cursor.getString(29);
					mOWList.WO_Category_Code = commonFuntionObj.setDisplayText(cursor.getString(30));

					InvTaskList.add(mOWList);

				}

			}
		}
		return InvTaskList;
	}

	public void deleteTableData()
	{
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		// With no where clause every row is deleted; the log appears only if at least one row was
		// removed.
		if (mSQLiteDB.delete("Company_CD_Task", null, null) > 0) {
			Log.v("Table-Company_CD_Task", "Deleted Successfully");
		}
		mSQLiteDB.close();
	}

	/**
	 * Bulk insert in one transaction. Company_Code always comes from preferences, not from the
	 * JSON, so every row gets the current company code. The ContentValues is cleared for each
	 * object, so a field missing or failing in one object is left out of that row.
	 */
	public void addAll(JSONArray response)
	{
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		System.out.println("StartTime_DbTable_Company_CD_Task" + timeFormat.format(Calendar.getInstance().getTime()));
		// Every row goes into one transaction, committed by endTransaction once
		// setTransactionSuccessful has run.
		mSQLiteDB.beginTransaction();
		try {
			// One ContentValues is reused for every row
			ContentValues mContentValues = new ContentValues();
			int jLen = response.length();
			for (int i = 0; i < jLen; i++) {
				mContentValues.clear();
				try {
					JSONObject responseObj = response.getJSONObject(i);

					try {
						// The company code is read from preferences once per row; if that call
						// throws, the row is inserted without Company_Code.
						mContentValues.put("Company_Code", preferencesObj.getCompanyCode(context));
					} catch (Exception e) {
					}

					try {
						// Hour, minute and SRT fields go through putIntValue. A value such as
						// "2.75" is stored as "2".
						putIntValue(mContentValues, "Billable_HH", responseObj.getString("Billable_HH"));
					} catch (Exception e) {
					}

					try {
						putIntValue(mContentValues, "Billable_MM", responseObj.getString("Billable_MM"));
					} catch (Exception e) {
					}

					try {
						// getString throws when a key is missing; each field has its own try, so
						// one absent key drops just that column, not the row.
						mContentValues.put("Craft_Code", responseObj.getString("Craft_Code"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("Craft_Name", responseObj.getString("Craft_Name"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("Frequency_Description", responseObj.getString("Frequency_Description"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("Frequency_ID", responseObj.getString("Frequency_ID"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("ICraft_Code", responseObj.getString("ICraft_Code"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("IMeter_Id", responseObj.getString("IMeter_Id"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("INV_Action_Code", responseObj.getString("INV_Action_Code"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("IPrice_Type", responseObj.getString("IPrice_Type"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("Is_PM_While_Machine_Down",
								responseObj.getString("Is_PM_While_Machine_Down"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("IStd_Task_No", responseObj.getString("IStd_Task_No"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("IWO_Category_Code", responseObj.getString("IWO_Category_Code"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("Labor_Price", responseObj.getString("Labor_Price"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("Meter_Interval", responseObj.getString("Meter_Interval"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("Meter_Reading", responseObj.getString("Meter_Reading"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("MiscellaneousCharges", responseObj.getString("MiscellaneousCharges"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("Model_No", responseObj.getString("Model_No"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("Notes", responseObj.getString("Notes"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("Part_Price", responseObj.getString("Part_Price"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("PM_Work_Type_Code",
								responseObj.getString("PM_Work_Type_Code"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("PM_Work_Type_Description",
								responseObj.getString("PM_Work_Type_Description"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("Price_Type", responseObj.getString("Price_Type"));
					} catch (Exception e) {
					}

					try {
						putIntValue(mContentValues, "SRT_Hours", responseObj.getString("SRT_Hours"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("Task_Code", responseObj.getString("Task_Code"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("Task_Description", responseObj.getString("Task_Description"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("Task_Type", responseObj.getString("Task_Type"));
					} catch (Exception e) {
					}

					try {
						putIntValue(mContentValues, "Time_to_Complete_Task_HH",
								responseObj.getString("Time_to_Complete_Task_HH"));
					} catch (Exception e) {
					}

					try {
						putIntValue(mContentValues, "Time_to_Complete_Task_MM",
								responseObj.getString("Time_to_Complete_Task_MM"));
					} catch (Exception e) {
					}

					try {
						mContentValues.put("WO_Category_Code",
								responseObj.getString("WO_Category_Code"));
					} catch (Exception e) {
					}

					try {
						// Insert failures are swallowed, so a bad row is skipped and the rest of
						// the array still commits.
						mSQLiteDB.insert("Company_CD_Task", null, mContentValues);
					} catch (Exception e) {

					}
				} catch (Exception e) {

				}
			}

			// Skipped if an exception leaves the loop, for instance a null response failing at
			// length(); endTransaction then rolls back all rows.
			mSQLiteDB.setTransactionSuccessful();
		} finally {
			// This end time is taken before endTransaction, so the printed span leaves out the
			// commit itself.
			System.out.println("EndTime_DbTable_Company_CD_Task" + timeFormat.format(Calendar.getInstance().getTime()));
			// Must precede close, because it ends the open transaction.
			mSQLiteDB.endTransaction();
			mSQLiteDB.close();
		}
	}

	/*--Stores a decimal string truncated to its integer part--*/
	private void putIntValue(ContentValues mContentValues, String coulmnName, String value)
	{

		// Only strings containing a dot are parsed. The cast truncates toward zero, so "-1.5"
		// gives "-1", and a value beyond int range such as "3000000000.5" is clamped to
		// "2147483647". A dotted non-number such as "a.b" throws NumberFormatException, which the
		// caller's try catches, leaving the column out.
		if (value.contains(".")) {
			double doubleVal = Double.parseDouble(value);
			int intVal = (int) doubleVal;
			// The truncated number is put as a String, the same type the undotted branch stores.
			mContentValues.put(coulmnName, "" + intVal);
		} else {
			// Values without a dot are stored untouched, numeric or not, so "12" and "abc" both go
			// in as given.
			mContentValues.put(coulmnName, value);
		}
	}
}
