/*
 * Inserts one Instruction_Master row built from an Instruction_Master object, using the params
 * array for column names and returning whether the insert produced a row ID.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.renroNia.iM3.objects.Instruction_Master;
import com.renroNia.iM3.util.Util;

public class DBController_Instruction_Master extends DbMaster {

	/**
	 * Column names for add, read by index: params[i] receives the i-th field that add puts, so
	 * reordering this array moves values into other columns.
	 */
	public String[] params = { "IStd_Task_Inst_No", "IStd_Task_No",
			"Instruction_Code", " Instruction_Description",
			"Is_Results_Required", "Is_Pass_Fail_Required",
			" Is_Rework_Required", " Is_InspectedBy_Required",
			"Is_Initial_Required ", " is_attachment", " act_start_date",
			"act_end_date" };

	public Context context;

	public DBController_Instruction_Master(Context context) {
		this.context = context;
		mOpenHelper = new Im3OpenHelper(context);
	}

	public synchronized boolean add(Instruction_Master Inst) {

		if (Inst == null) {
			return false;
		} else {

			mSQLiteDB = mOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(params[0], Inst.IStd_Task_Inst_No);
			cv.put(params[1], Inst.IStd_Task_No);
			// Code and description pass through setDisplayText before storage; the other fields
			// are copied unchanged.
			cv.put(params[2], commonFuntionObj
					.setDisplayText(Inst.Instruction_Code));
			cv.put(params[3], commonFuntionObj
					.setDisplayText(Inst.Instruction_Description));
			cv.put(params[4], Inst.Is_Results_Required);
			cv.put(params[5], Inst.Is_Pass_Fail_Required);
			cv.put(params[6], Inst.Is_Rework_Required);
			cv.put(params[7], Inst.Is_InspectedBy_Required);
			cv.put(params[8], Inst.Is_Initial_Required);
			cv.put(params[9], Inst.is_attachment);
			cv.put(params[10], Inst.act_start_date);
			cv.put(params[11], Inst.act_end_date);
			long iReturnValue = -1;
			try {
				// Plain insert, so a row clashing with a unique key is not overwritten; the call
				// gives -1 and add returns false.
				iReturnValue = mSQLiteDB.insert("Instruction_Master", null, cv);
				Util.e("Instruction_Master Insert Value=" + iReturnValue);
			} catch (SQLiteException sqlEx) {
				Util.e("Error while inserting into Instruction_Master"
						+ sqlEx);
			} finally {
				// Closed in finally whether or not insert threw.
				mSQLiteDB.close();
			}

			if (iReturnValue != -1) {
				return true;
			}
		}
		return false;
	}
}
