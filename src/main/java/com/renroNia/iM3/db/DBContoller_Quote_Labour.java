/*
 * Writes one QuoteLabour record as a new row of the Quote_Labour table through the database helper
 * inherited from DbMaster, and reports only whether the insert produced a row id.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.renroNia.iM3.objects.QuoteLabour;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.Util;

public class DBContoller_Quote_Labour extends DbMaster {
	private Context context = null;
	/**
	 * Column names in the order add fills them, so each index must stay paired with its matching
	 * QuoteLabour field in add.
	 */
	String param[] = { "Company_Code", "Wo_No", "Iwo_No", "Itask_No",
			"Istd_task_no", "Wo_status_Code", "Inv_Action_Code",
			"Wo_Task_duration", "ICraft_Code", "Iwo_Category_Code",
			"Sheduled_Date", "labour_cost" };

	public DBContoller_Quote_Labour(Context context) {
		this.context = context;
		mOpenHelper = new Im3OpenHelper(context);
	}

	/**
	 * Synchronized on this controller, so concurrent add calls take turns with mSQLiteDB. Returns
	 * false for a null object, on an SQLiteException, or when insert reports -1. Wo_No passes
	 * through setDisplayText before storage.
	 */
	public synchronized boolean add(QuoteLabour obj) {
		boolean result = false;
		long row_inserted_id = -1;
		if (obj == null) {
			return false;
		}
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {
			ContentValues cv = null;

			cv = new ContentValues();
			cv.put(param[0], obj.Company_Code);
			cv.put(param[1], CommonFunctions.setDisplayText(obj.Wo_No));
			cv.put(param[2], obj.Iwo_No);
			cv.put(param[3], obj.Itask_No);
			cv.put(param[4], obj.Istd_task_no);
			cv.put(param[5], obj.Wo_status_Code);
			cv.put(param[6], obj.Inv_Action_Code);
			cv.put(param[7], obj.Wo_Task_duration);
			cv.put(param[8], obj.ICraft_Code);
			cv.put(param[9], obj.Iwo_Category_Code);
			cv.put(param[10], obj.Sheduled_Date);
			cv.put(param[11], obj.labour_cost);
			row_inserted_id = mSQLiteDB.insert("Quote_Labour", null, cv);

			Util.e("Labour Inserted" + row_inserted_id);
			if (row_inserted_id != -1) {
				result = true;
			}
		} catch (SQLiteException e) {
			Util.e("Labour Record Insert DB Error = " + e.toString());
			e.printStackTrace();
			mSQLiteDB.close();
		} finally {
			mSQLiteDB.close();
		}
		return result;
	}
}
