/*
 * Stores task attachment records in the SQLite table Task_Attachments and lists them for a given
 * task number. Records arrive either as single Task_Attachments objects or as a JSON array. Each
 * method opens the database into the shared mSQLiteDB and closes it before returning. The param
 * array supplies the column names by position for both the writes and the cursor reads.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Task_Attachments;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Task_Attachments extends DbMaster {
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	Calendar myCalendar = Calendar.getInstance();

	/**
	 * Positions 0 to 5 here match the cursor indexes used in getAttachmentList.
	 */
	public String param[] = { "Document_ID", "File_Name", "File_Ext",
			" ActionType", "Attachment_Description", "IStd_Task_No" };

	public Context context;

	/**
	 * constructor for the DBController. Getting the context
	 * 
	 * @param context
	 */
	public DBController_Task_Attachments(Context context) {
		this.context = context;
		mOpenHelper = new Im3OpenHelper(context);
	}

	/**
	 * insert row into Task_Attachments
	 * 
	 * @param note
	 * @return true if the row was inserted
	 */
	public synchronized boolean add(Task_Attachments note) {

		// A null record returns false without touching the database.
		if (note == null) {
			return false;
		} else {
			mSQLiteDB = mOpenHelper.getWritableDatabase();

			ContentValues initialValues = new ContentValues();

			// Insert query
			initialValues.put(param[0], note.Document_ID);
			initialValues.put(param[1], note.File_Name);
			initialValues.put(param[2], note.File_Ext);
			initialValues.put(param[3], note.ActionType);
			initialValues.put(param[4], note.Attachment_Description);
			initialValues.put(param[5], note.IStd_Task_No);

			long insertValue;
			try {

				// Plain insert rather than replace, so a row that clashes with a unique key is not
				// overwritten; insert returns -1 and the method reports false.
				insertValue = mSQLiteDB
						.insert("Task_Attachments", null,
								initialValues);
				Util.e("Task_Attachments Insert Value=" + insertValue);
				return !(insertValue == -1);
			} catch (SQLiteException e) {

				Util.e("Error while inserting into Instruction_Master" + e);
				return false;
			} finally {
				mSQLiteDB.close();
			}
		}
	}

	/**
	 * insert rows into Task_Attachments for all records of the array
	 * 
	 * @param arr
	 */
	public void addAll(JSONArray arr) {

		mSQLiteDB = mOpenHelper.getWritableDatabase();
		System.out.println("StartTime____" + timeFormat.format(Calendar.getInstance().getTime()));
		mSQLiteDB.beginTransaction();

		try {
			ContentValues contentValue = new ContentValues();

			for (int i = 0; i < arr.length(); i++) {
				contentValue.clear();
				try {
					JSONObject menuObject = arr.getJSONObject(i);
					// The JSON key names differ from the columns, e.g. Attachment_File_Name fills
					// File_Name. A missing key just leaves that column out of the row.
					try {
						contentValue.put(param[0],
								menuObject.getString("Document_ID"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[1],
								menuObject.getString("Attachment_File_Name"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[2], menuObject
								.getString("Attachment_File_Extension"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[3],
								menuObject.getString("ActionType"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[4], menuObject
								.getString("Attachment_Description"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[5],
								menuObject.getString("IStd_Task_No"));
					} catch (Exception e) {
					}

					// The insert sits inside the per-element try, so an element that is not a JSON
					// object is skipped along with its insert.
					mSQLiteDB.insert("Task_Attachments", null,
							contentValue);

				} catch (Exception e) {
				}

			}
			Util.e("DbTable_Task_Attachments Insert result="+"DONE");
			// Commits every row inserted above. If an exception escapes the loop, this is skipped
			// and endTransaction rolls the batch back.
			mSQLiteDB.setTransactionSuccessful();

		} finally {
			Util.e("DbTable_Task_Attachments Insert result="+"end");
			System.out.println("EndTime____" + timeFormat.format(Calendar.getInstance().getTime()));
			mSQLiteDB.endTransaction();
			mSQLiteDB.close();
		}

	}

	/**
	 * get the records from the table Task_Attachments
	 * 
	 * @param taskNumber
	 * @return the attachments of the task
	 */
	public ArrayList<Task_Attachments> getAttachmentList(String taskNumber) {
		ArrayList<Task_Attachments> attachmentList = new ArrayList<Task_Attachments>();
		Task_Attachments attachment;

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		// Only rows whose IStd_Task_No equals taskNumber are selected, with all columns in table
		// order.
		Cursor cursor = mSQLiteDB.query("Task_Attachments",
				null, "IStd_Task_No=?", new String[] { taskNumber }, null,
				null, null, null);

		Log.v("cursor", "" + cursor.getCount());

		if (cursor.getCount() > 0 && cursor != null) {

			while (cursor.moveToNext()) {

				attachment = new Task_Attachments();

				attachment.Document_ID = cursor.getString(0);
				attachment.File_Name = cursor.getString(1);
				attachment.File_Ext = cursor.getString(2);
				attachment.ActionType = cursor.getString(3);
				// The stored description is passed through CommonFunctions.setDisplayText before
				// it is kept on the object.
				attachment.Attachment_Description = CommonFunctions
						.setDisplayText(cursor.getString(4));
				attachment.IStd_Task_No = cursor.getString(5);

				attachmentList.add(attachment);
			}// while close
		}// if close
		else {

			attachmentList = new ArrayList<Task_Attachments>();
		}

		cursor.close();
		mSQLiteDB.close();

		return attachmentList;
	}

	/**
	 * delete all records from the table Task_Attachments
	 */
	public void deleteTableData() {

		mSQLiteDB = mOpenHelper.getReadableDatabase();
		// Removes every row in the table. The message is logged only when at least one row was
		// deleted.
		int num = mSQLiteDB.delete("Task_Attachments", null, null);
		if (num > 0) {
			Log.v("Table-Task_Attachments",
					"Deleted Successfully");
		} // DB Close
		mSQLiteDB.close();

	}

}
