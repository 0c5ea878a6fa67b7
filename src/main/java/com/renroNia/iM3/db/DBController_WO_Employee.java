/*
 * Stores and reads rows of the WO_Employee SQLite table, where each row ties an employee to a work
 * order, task and SOP step. Each public method opens a writable database from the inherited
 * helper, runs one insert, query, update or delete, and closes it in a finally block. Concurrent
 * calls on one instance would share and close the same mSQLiteDB field, and only add is
 * synchronized. Rows are matched either by work order number or by WO_GUID, chosen by whether the
 * GUID is blank. Query results become WO_Employee objects through setWoEmployeeCursor, which reads
 * columns by position.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.WO_Employee;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DBController_WO_Employee extends DbMaster {

	/**
	 * Column names in the order add writes them. setWoEmployeeCursor reads positions 0 to 23 of
	 * select * results, so the table's columns must be laid out in this same order.
	 */
	String param[] = { "Company_Code", "IWO_No", "ITask_No", "SOP_Sr_No",
			"Employee_Code", "Employee_Name", "Email_Id", "Phone_No",
			"Employee_Seriol_No", "Activity_Descrption", "Wage_Code",
			"Labour_Type", "Employee_Id", "Account_No", "Notes",
			"Date_Worked", "WO_GUID", "IsSync", "ActivityType",
			"iEmployee_Sr_no", "ITask_Sr_No", "iSOP_Sr_No", "IWageCode","IAccountCode" };
	Context context;

	public DBController_WO_Employee(Context context) {
		this.context = context;
		mOpenHelper = new Im3OpenHelper(context);
	}

	/*
	 * For Inserting WO Employee Records
	 */
	public synchronized boolean add(WO_Employee info) {
		// A null record returns false before any database is opened.
		if (info == null)
			return false;

		// The flag stays -1 if insert throws, and SQLiteDatabase.insert also returns -1 on
		// failure, so the result is true only when a new row id comes back.
		long flag = -1;
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(param[0], info.Company_Code);
		cv.put(param[1], info.IWo_No);
		cv.put(param[2], info.ITask_No);
		cv.put(param[3], info.SOP_Sr_No);
		cv.put(param[4], info.Employee_Code);
		cv.put(param[5], info.Employee_Name);
		cv.put(param[6], info.Email_Id);
		cv.put(param[7], info.Phone_No);
		cv.put(param[8], info.Employee_Seriol_No);
		cv.put(param[9], info.Activity_Descrption);
		cv.put(param[10], info.Wage_Code);
		cv.put(param[11], info.Labour_Type);
		cv.put(param[12], info.Employee_Id);
		cv.put(param[13], info.Account_No);
		cv.put(param[14], info.Notes);
		cv.put(param[15], info.Date_Worked);
		cv.put(param[16], info.WO_GUID);
		cv.put(param[17], info.IsSync);
		cv.put(param[18], info.ActivityType);
		cv.put(param[19], info.iEmployee_Sr_no);
		cv.put(param[20], info.ITask_Sr_No);
		cv.put(param[21], info.iSOP_Sr_No);
		cv.put(param[22], info.IWageCode);
		cv.put(param[23], info.IAccountCode);
		try {
			Util.v("WO_Employee CV : " + cv.toString());
			flag = mSQLiteDB.insert("WO_Employee", null, cv);
		} catch (SQLiteException e) {
			Util.e("WO_Employee Record Insert DB Error = " + e.toString());
			e.printStackTrace();
		} finally {
			// The database is closed after every attempt, whether the insert succeeded or not.
			mSQLiteDB.close();
		}

		return flag != -1;
	}

	public List<WO_Employee> getWOEmployeeListDataFromGUID(String WO_GUID,
			int iTask_No, int iWoInfo_No) {
		// The result is never null: it is an empty list when nothing matches or the query throws.
		List<WO_Employee> WOEmployeeList = new ArrayList<WO_Employee>();
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		Cursor cur = null;

		try {
			String sqlQry;
			String[] args = null;

			// A blank GUID falls back to the numeric work order. For example, GUID blank,
			// iWoInfo_No 12 and iTask_No 3 give "IWO_No=12 AND ITask_No=3". Otherwise the GUID is
			// bound as a parameter.
			if (commonFuntionObj.isBlank(WO_GUID)) {
				sqlQry = "select * from wo_Employee where "
						+ "IWO_No=" + iWoInfo_No +" AND ITask_No="+iTask_No;
			} else {
				sqlQry = "select * from wo_Employee where "
						+ "WO_GUID=? AND ITask_No="
						+ iTask_No;
				args = new String[] { WO_GUID };
			}


			cur = mSQLiteDB.rawQuery(sqlQry, args);
			if (cur.getCount() > 0) {
				WOEmployeeList = setWoEmployeeCursor(cur);
			}

		} catch (SQLiteException e) {
			Util.e("WO Employee List Record Retrive (Id) DB Error = "
					+ e.toString());
		} finally {
			if (cur != null)
				cur.close();
			if (mSQLiteDB != null)
				mSQLiteDB.close();
		}
		return WOEmployeeList;
	}

	public List<WO_Employee> getWOEmployeeListDataForSync(String WO_GUID,
			int iTask_No, int iWoInfo_No) {
		// Same lookup as getWOEmployeeListDataFromGUID, limited to IsSync=1 rows. updateWOEmp with
		// a serial number sets that flag, and updateWOEmp with a GUID clears it to 0.
		List<WO_Employee> WOEmployeeList = new ArrayList<WO_Employee>();
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		Cursor cur = null;

		try {
			String sqlQry;
			String[] args = null;

			if (commonFuntionObj.isBlank(WO_GUID)) {
				sqlQry = "select * from wo_Employee where "
						+ "IWO_No=" + iWoInfo_No +" AND ITask_No="+iTask_No +" AND IsSync=1";
			} else {
				sqlQry = "select * from wo_Employee where "
						+ "WO_GUID=? AND ITask_No="
						+ iTask_No +" AND IsSync=1";
				args = new String[] { WO_GUID };
			}


			cur = mSQLiteDB.rawQuery(sqlQry, args);
			if (cur.getCount() > 0) {
				WOEmployeeList = setWoEmployeeCursor(cur);
			}

		} catch (SQLiteException e) {
			Util.e("WO Employee List Record Retrive (Id) DB Error = "
					+ e.toString());
		} finally {
			if (cur != null)
				cur.close();
			if (mSQLiteDB != null)
				mSQLiteDB.close();
		}
		return WOEmployeeList;
	}

	/*
	 * For Retriving WO Employee List Information Records From Database
	 */
	public List<WO_Employee> getWOEmployeeListData(String strIWoNo,
			String ITaskNo, String iSOPSrNo) {
		// Returns null, not an empty list, when no row matches or the query throws, so callers
		// must check. The three strings are pasted unquoted into the SQL and must be numeric text.
		List<WO_Employee> WOEmployeeList = null;
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		Cursor cur = null;

		try {
			String sqlQry = "select * from wo_Employee where wo_employee.IWO_No="
					+ strIWoNo
					+ " AND wo_Employee.iTask_No="
					+ ITaskNo
					+ " AND wo_Employee.sOP_Sr_No=" + iSOPSrNo;
			cur = mSQLiteDB.rawQuery(sqlQry, null);
			if (cur.getCount() > 0) {
				WOEmployeeList = setWoEmployeeCursor(cur);
			}

		} catch (SQLiteException e) {
			Util.e("WO Employee List Record Retrive (Id) DB Error = "
					+ e.toString());
		} finally {
			if (cur != null)
				cur.close();
			if (mSQLiteDB != null)
				mSQLiteDB.close();
		}
		return WOEmployeeList;
	}

	/**
	 * For Retrieving all employees added against a wo
	 *
	 * @param IWONO (work order)
	 * @return List of WO employees, or null if none
	 */
	public List<WO_Employee> getAllEmployees(String IWONO) {
		// IWONO is concatenated unquoted into the query, and a SQLiteException also leaves the
		// result null.
		List<WO_Employee> WOEmployeeList = null;
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		Cursor cur = null;

		try {
			String sqlQry = "select * from wo_Employee where wo_employee.IWO_No="
					+ IWONO;

			cur = mSQLiteDB.rawQuery(sqlQry, null);
			if (cur.getCount() > 0) {
				WOEmployeeList = setWoEmployeeCursor(cur);
			}

		} catch (SQLiteException e) {
			Util.e("WO Employee List Record Retrive (Id) DB Error = "
					+ e.toString());
		} finally {
			if (cur != null)
				cur.close();
			if (mSQLiteDB != null)
				mSQLiteDB.close();
		}
		return WOEmployeeList;
	}

	/*
	 * set WO Employee Data From Cursor
	 */

	private List<WO_Employee> setWoEmployeeCursor(Cursor cur) {
		List<WO_Employee> WOEmployeeList = new ArrayList<WO_Employee>();
		// moveToFirst followed by the isAfterLast check skips the loop for an empty cursor, so
		// zero rows give an empty list. Columns 4, 5, 9 and 14 pass through
		// CommonFunctions.setDisplayText, and the other columns are copied as read.
		cur.moveToFirst();
		if (!cur.isAfterLast()) {
			do {
				WO_Employee trOb = new WO_Employee();
				trOb.Company_Code = cur.getInt(0);
				trOb.IWo_No = cur.getInt(1);
				trOb.ITask_No = cur.getInt(2);
				trOb.SOP_Sr_No = cur.getInt(3);
				trOb.Employee_Code = CommonFunctions.setDisplayText(cur.getString(4));
				trOb.Employee_Name = CommonFunctions.setDisplayText(cur.getString(5));
				trOb.Email_Id = cur.getString(6);
				trOb.Phone_No = cur.getString(7);
				trOb.Employee_Seriol_No = cur.getInt(8);
				trOb.Activity_Descrption = CommonFunctions.setDisplayText(cur.getString(9));
				trOb.Wage_Code = cur.getString(10);
				trOb.Labour_Type = cur.getString(11);
				trOb.Employee_Id = cur.getString(12);
				trOb.Account_No = cur.getString(13);
				trOb.Notes = CommonFunctions.setDisplayText(cur.getString(14));
				trOb.Date_Worked = cur.getString(15);
				trOb.WO_GUID = cur.getString(16);
				trOb.IsSync = cur.getString(17);
				trOb.ActivityType = cur.getInt(18);
				trOb.iEmployee_Sr_no = cur.getString(19);
				trOb.ITask_Sr_No = cur.getString(20);
				trOb.iSOP_Sr_No = cur.getString(21);
				trOb.IWageCode=cur.getInt(22);
				trOb.IAccountCode=cur.getInt(23);

				WOEmployeeList.add(trOb);

			} while (cur.moveToNext());
		}
		return WOEmployeeList;
	}

	/*
	 * For Deleting Records
	 */

	public void deleteWOEmp(int INo) {
		// Removes every row of the work order across all tasks. Errors are only logged, so the
		// caller cannot tell whether anything was deleted.
		String[] args = { String.valueOf(INo) };
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {
			mSQLiteDB.delete("WO_Employee", "IWO_No=?", args);

		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
	}

	public void deleteWOEmpByGuid(String WO_GUID) {
		// Deletes by GUID alone, so every task and SOP row under that GUID goes.
		String[] args = { WO_GUID };
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {
			mSQLiteDB.delete("WO_Employee", "WO_GUID=?", args);

		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
	}

	public void deleteWOTaskEmployee(int INoWONo, int ITaskNo) {
		// Both numbers are bound as text, so one call removes only that task's rows within the
		// work order.
		String[] args = { String.valueOf(INoWONo), ITaskNo + "" };
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {
			mSQLiteDB.delete("WO_Employee", "IWO_No=? AND ITask_No=?", args);
		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
		Log.v("deleteWOTaskEmployee", "Done");
	}

	public void deleteWOTaskInstructionEmployee(int INoWONo, int ITaskNo,
			int SOP_Sr_No) {
		// Narrowest delete: it matches work order, task and SOP step together.
		String[] args = { String.valueOf(INoWONo), ITaskNo + "",
				SOP_Sr_No + "" };
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {
			mSQLiteDB.delete("WO_Employee", "IWO_No=? AND ITask_No=? AND SOP_Sr_No=?",
					args);
		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
		Log.v("delete", "Done");
	}

	/*
	 * For updating WO Employee Details
	 */
	public boolean updateWOEmp(String Employee_Seriol_No, String Wage_Code,
			String Account_No, String Notes, String Date_Worked,int iWageCode,int iAccountCode) {
		// i stays 0 if the update throws, so the method returns false both on error and when no
		// row has this serial number.
		int i = 0;
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {
			String[] args = { Employee_Seriol_No };

			ContentValues cv = new ContentValues();
			cv.put("Wage_Code", Wage_Code);
			cv.put("Account_No", Account_No);
			cv.put("Notes", Notes);
			cv.put("Date_Worked", Date_Worked);
			// Setting IsSync to "1" is what makes the row appear in getWOEmployeeListDataForSync.
			cv.put("IsSync", "1");
			cv.put("IWageCode", iWageCode);
			cv.put("IAccountCode", iAccountCode);

			// where condition
			i=mSQLiteDB.update("WO_Employee",cv,"Employee_Seriol_No=?",args);
			System.out.println("Emp Updated"+i);
		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}

		return i > 0;
	}

	public Integer getEmployeeSrNo(int INoWONo) {
		// Walks all rows of the work order and keeps overwriting EmSrNo, so the result is column 8
		// of whichever row the cursor returns last. It is 0 when there are no rows or the query
		// throws.
		int EmSrNo = 0;
		Cursor cur = null;
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {
			String sqlQry = "select * from wo_Employee where wo_employee.IWO_No="
					+ INoWONo;
			cur = mSQLiteDB.rawQuery(sqlQry, null);
			cur.moveToFirst();
			if (!cur.isAfterLast()) {
				do {
					WO_Employee Cw = new WO_Employee();
					EmSrNo = Cw.Employee_Seriol_No = cur.getInt(8);
				} while (cur.moveToNext());
			}
		} catch (SQLiteException e) {
			Util.e("WO Employee List Record Retrive (Id) DB Error = "
					+ e.toString());
		} finally {
			if (cur != null)
				cur.close();
			if (mSQLiteDB != null)
				mSQLiteDB.close();
		}
		return EmSrNo;
	}

	public void updateWOEmp(String guid, int IWONo) {
		int i = 0;
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {
			String[] args;
			String whereClause;
			// A blank guid selects rows by IWO_No. Otherwise rows are selected by WO_GUID and then
			// given IWONo as their work order number. For example, guid "abc" with IWONo 40 sets
			// IWO_No 40 on all rows with WO_GUID "abc".
			if (commonFuntionObj.isBlank(guid)) {
				args = new String[]{"" + IWONo};
				whereClause = "IWO_No=?";
			}
			else {
				args = new String[]{guid};
				whereClause = "WO_GUID=?";
			}
			ContentValues cv = new ContentValues();
			cv.put("IWO_No", IWONo);
			cv.put("IsSync","0");
			// WO_GUID is also written back, so a blank guid is stored into the matched rows as
			// given.
			cv.put("WO_GUID",guid);

			// where condition
			i = mSQLiteDB.update("WO_Employee", cv, whereClause, args);

			// This early return still runs the finally block, so the database is closed either
			// way.
			if (i<=0)
				return;
			Log.v("IWoNo", "Updated");
		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
	}

	/**
	 * Reports whether the employee code has at least one row for the task under the work order, or
	 * under the GUID when one is given. Returns false on a query error.
	 */
	public boolean isEmployeeOwnTask(int taskNo, String employee, int workNO, String wo_guid) {
		Cursor cur = null;
		Log.v("data ", taskNo + " - " + employee + " - " + workNO + " - "+wo_guid);
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		boolean bIsAvailable = false;
		try {
			if (commonFuntionObj.isBlank(wo_guid)) {
				String[] args = {""+workNO, ""+taskNo , employee};
				cur = mSQLiteDB.query("WO_Employee", null, "IWO_No=? AND ITask_No=? AND Employee_Code=?", args, null, null, null, null);
			} else {
				String[] args = {""+wo_guid, ""+taskNo , employee};
				cur = mSQLiteDB.query("WO_Employee", null, "WO_GUID=? AND ITask_No=? AND Employee_Code=?", args, null, null, null, null);
			}
			if (cur.getCount()>0)
				bIsAvailable = true;
			// Returning inside try still runs finally, which closes the cursor and database before
			// the value reaches the caller.
			return bIsAvailable;
		} catch (SQLiteException e) {
			Util.e("WO Employee List Record Retrive (Id) DB Error = "
					+ e.toString());
		} finally {
			if (cur != null)
				cur.close();
			if (mSQLiteDB != null)
				mSQLiteDB.close();
		}
		return bIsAvailable;
	}

}
