/*
 * Writes and reads rows of the Company_CD_Task_Part SQLite table through the open helper and
 * database fields inherited from DbMaster. Rows go in one object at a time through add, or in bulk
 * from a JSON array through addAll inside one transaction. getTaskPartList reads back the rows for
 * one task and instance number, and deleteTableData empties the table. Each method opens the
 * database, assigns it to the shared mSQLiteDB field and closes it before returning, but only add
 * is synchronized against concurrent use of that field.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Company_CD_Task_Part;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Company_CD_Task_Part extends DbMaster {
	public Context context;
	/**
	 * Used only to stamp the start and end log lines of addAll with the time, as in 14:05:09.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	Calendar myCalendar = Calendar.getInstance();

	/**
	 * Each controller builds its own Im3OpenHelper, so the database handle is not shared between
	 * controller instances.
	 */
	public DBController_Company_CD_Task_Part(Context context) {
		this.context = context;
		mOpenHelper = new Im3OpenHelper(context);
	}

	/**
	 * Column names in a fixed order: add writes field i under param[i], and addAll writes the same
	 * names as literals. getTaskPartList reads cursor columns by position 0 to 24, which lines up
	 * with this order only if the table declares its columns the same way.
	 */
	public String[] param = { "Facility_code", "IBilling_Type_Code",
			"IEquipment_Code_Base", "IFacility_Code", "Iinv_Type_Code",
			"Inv_Action_Code", "Inv_Action_Name", "Inv_Type_Description",
			"IPart_No", "Iroom_Area_code", "IRoom_code", "Is_ExpirationDate",
			"Is_VendorLotNumber", "IsTaxable", "IStd_Task_Inst_No",
			"IStd_Task_No", "IUOM_Code", "Part_Description", "Part_No",
			"Room_Area_Code", "Room_Code", "Serial_No",
			"Serial_Number_Required", "Stock_Sr_No", "UOM_Code" };

	/**
	 * Inserts one row built from all 25 fields and reports success as true. It returns false for
	 * null input, for an insert that returns -1, and for a caught SQLiteException. The database is
	 * closed in finally in every case.
	 */
	public synchronized boolean add(Company_CD_Task_Part data) {
		if (data == null)
			return false;
		mSQLiteDB = mOpenHelper.getWritableDatabase();

		// -1 is what insert returns on failure, so leaving it unchanged when an exception is
		// thrown makes the check below report false.
		long result = -1;

		ContentValues values = new ContentValues();

		values.put(param[0], data.Facility_code);
		values.put(param[1], data.IBilling_Type_Code);
		values.put(param[2], data.IEquipment_Code_Base);
		values.put(param[3], data.IFacility_Code);
		values.put(param[4], data.Iinv_Type_Code);
		values.put(param[5], data.Inv_Action_Code);
		values.put(param[6], data.Inv_Action_Name);
		values.put(param[7], data.Inv_Type_Description);
		values.put(param[8], data.IPart_No);
		values.put(param[9], data.Iroom_Area_code);
		values.put(param[10], data.IRoom_code);
		values.put(param[11], data.Is_ExpirationDate);
		values.put(param[12], data.Is_VendorLotNumber);
		values.put(param[13], data.IsTaxable);
		values.put(param[14], data.IStd_Task_Inst_No);
		values.put(param[15], data.IStd_Task_No);
		values.put(param[16], data.IUOM_Code);
		values.put(param[17], data.Part_Description);
		values.put(param[18], data.Part_No);
		values.put(param[19], data.Room_Area_Code);
		values.put(param[20], data.Room_Code);
		values.put(param[21], data.Serial_No);
		values.put(param[22], data.Serial_Number_Required);
		values.put(param[23], data.Stock_Sr_No);
		values.put(param[24], data.UOM_Code);

		try {
			// insert value in table
			result = mSQLiteDB.insert("Company_CD_Task_Part", null, values);
			Util.e("Company_CD_Task_Part Insert Value=" + result);
		} catch (SQLiteException sq) {
			Util.e("Error while inserting into Company_CD_Task_Part" + sq);
		} finally {
			mSQLiteDB.close();
		}
		if (result == -1) {
			return false;
		} else
			return true;
	}

	// used to get Part Details
	public ArrayList<Company_CD_Task_Part> getTaskPartList(String taskNo,
			String instNo) {
		// Collects every row whose IStd_Task_No and IStd_Task_Inst_No both equal the arguments.
		// With no matching rows the loop is skipped and an empty, non-null list is returned.
		ArrayList<Company_CD_Task_Part> list = new ArrayList<Company_CD_Task_Part>();

		// opening the connection for database
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		Cursor cursor = mSQLiteDB.query("Company_CD_Task_Part", null,
				"IStd_Task_No=? AND IStd_Task_Inst_No=? ", new String[] {
						taskNo, instNo }, null, null, null, null);
		if ((cursor.getCount() > 0) && (cursor != null)) {
			while (cursor.moveToNext()) {
				Company_CD_Task_Part obj = new Company_CD_Task_Part();

				obj.Facility_code = cursor.getString(0);
				obj.IBilling_Type_Code = cursor.getString(1);
				obj.IEquipment_Code_Base = cursor.getString(2);
				obj.IFacility_Code = cursor.getString(3);
				obj.Iinv_Type_Code = cursor.getString(4);
				obj.Inv_Action_Code = cursor.getString(5);
				obj.Inv_Action_Name = cursor.getString(6);
				// Inv_Type_Description, Part_Description, Part_No and UOM_Code pass through
				// CommonFunctions.setDisplayText before being stored on the object. All other
				// columns are copied as raw strings.
				obj.Inv_Type_Description = CommonFunctions
						.setDisplayText(cursor.getString(7));
				obj.IPart_No = cursor.getString(8);
				obj.Iroom_Area_code = cursor.getString(9);
				obj.IRoom_code = cursor.getString(10);
				obj.Is_ExpirationDate = cursor.getString(11);
				obj.Is_VendorLotNumber = cursor.getString(12);
				obj.IsTaxable = cursor.getString(13);
				obj.IStd_Task_Inst_No = cursor.getString(14);
				obj.IStd_Task_No = cursor.getString(15);
				obj.IUOM_Code = cursor.getString(16);
				obj.Part_Description = CommonFunctions.setDisplayText(cursor
						.getString(17));
				obj.Part_No = CommonFunctions
						.setDisplayText(cursor.getString(18));
				obj.Room_Area_Code = cursor.getString(19);
				obj.Room_Code = cursor.getString(20);
				obj.Serial_No = cursor.getString(21);
				obj.Serial_Number_Required = cursor.getString(22);
				obj.Stock_Sr_No = cursor.getString(23);
				obj.UOM_Code = CommonFunctions
						.setDisplayText(cursor.getString(24));

				list.add(obj);
			}
		} else {
			list = new ArrayList<Company_CD_Task_Part>();
		}
		// The cursor is closed before the database that produced it.
		cursor.close();
		mSQLiteDB.close();
		return list;
	}

	// *** To Delete All Table Data ***
	public void deleteTableData() {
		// A null where clause deletes every row. The returned row count is used only to decide
		// whether to log.
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		if (mSQLiteDB.delete("Company_CD_Task_Part", null, null) > 0) {
			Log.v("Company_CD_Task_Part", "Deleted Successfully");
		}
		mSQLiteDB.close();
	}

	/**
	 * Bulk-loads one row per array element inside a single transaction, so all inserted rows are
	 * committed together at the end. If jsonArray is null, length() throws before
	 * setTransactionSuccessful. The finally block then ends the transaction, which rolls it back,
	 * and the exception propagates to the caller.
	 */
	public void addAll(final JSONArray jsonArray) {
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		System.out
				.println("StartTime_DbTable_Company_CD_Task_Part___"
						+ timeFormat.format(Calendar.getInstance().getTime()));
		mSQLiteDB.beginTransaction();
		try {
			// One ContentValues is reused for every element. cv.clear() at the top of each pass
			// keeps earlier values out of later rows. For example, if element 0 has Serial_No "A1"
			// and element 1 lacks that key, without clear() row 1 would also be stored with "A1".
			ContentValues cv = new ContentValues();
			for (int index = 0; index < jsonArray.length(); index++) {
				cv.clear();
				JSONObject jsonObject;
				try {
					// getJSONObject throws when the element is not an object. The outer catch then
					// skips that element, and the loop moves on to the next index.
					jsonObject = jsonArray.getJSONObject(index);
					try {
						// Each column has its own try. A missing key makes getString throw, so
						// only that column is left out of the row, and the table's default applies
						// to it.
						cv.put("Facility_code",
								jsonObject
										.getString("Facility_code"));
					} catch (Exception e) {
					}
					try {
						cv.put("IBilling_Type_Code",
								jsonObject
										.getString("IBilling_Type_Code"));
					} catch (Exception e) {
					}
					try {
						cv.put("IEquipment_Code_Base",
								jsonObject
										.getString("IEquipment_Code_Base"));
					} catch (Exception e) {
					}

					try {
						cv.put("IFacility_Code",
								jsonObject
										.getString("IFacility_Code"));
					} catch (Exception e) {
					}
					try {
						cv.put("Iinv_Type_Code",
								jsonObject
										.getString("Iinv_Type_Code"));
					} catch (Exception e) {
					}
					try {
						cv.put("Inv_Action_Code",
								jsonObject
										.getString("Inv_Action_Code"));
					} catch (Exception e) {
					}
					try {
						cv.put("Inv_Action_Name",
								jsonObject
										.getString("Inv_Action_Name"));
					} catch (Exception e) {
					}

					try {
						cv.put("Inv_Type_Description",
								jsonObject
										.getString("Inv_Type_Description"));
					} catch (Exception e) {
					}
					try {
						cv.put("IPart_No", jsonObject
								.getString("IPart_No"));
					} catch (Exception e) {
					}
					try {
						cv.put("Iroom_Area_code",
								jsonObject
										.getString("Iroom_Area_code"));
					} catch (Exception e) {
					}
					try {
						cv.put("IRoom_code",
								jsonObject
										.getString("IRoom_code"));
					} catch (Exception e) {
					}
					try {
						cv.put("Is_ExpirationDate",
								jsonObject
										.getString("Is_ExpirationDate"));
					} catch (Exception e) {
					}
					try {
						cv.put("Is_VendorLotNumber",
								jsonObject
										.getString("Is_VendorLotNumber"));
					} catch (Exception e) {
					}
					try {
						cv.put("IsTaxable",
								jsonObject
										.getString("IsTaxable"));
					} catch (Exception e) {
					}

					try {
						cv.put("IStd_Task_Inst_No",
								jsonObject
										.getString("IStd_Task_Inst_No"));
					} catch (Exception e) {
					}
					try {
						cv.put("IStd_Task_No",
								jsonObject
										.getString("IStd_Task_No"));
					} catch (Exception e) {
					}

					try {
						cv.put("IUOM_Code",
								jsonObject
										.getString("IUOM_Code"));
					} catch (Exception e) {
					}
					try {
						cv.put("Part_Description",
								jsonObject
										.getString("Part_Description"));
					} catch (Exception e) {
					}
					try {
						cv.put("Part_No", jsonObject
								.getString("Part_No"));
					} catch (Exception e) {
					}
					try {
						cv.put("Room_Area_Code",
								jsonObject
										.getString("Room_Area_Code"));
					} catch (Exception e) {
					}
					try {
						cv.put("Room_Code",
								jsonObject
										.getString("Room_Code"));
					} catch (Exception e) {
					}
					try {
						cv.put("Serial_No",
								jsonObject
										.getString("Serial_No"));
					} catch (Exception e) {
					}
					try {
						cv.put("Serial_Number_Required",
								jsonObject
										.getString("Serial_Number_Required"));
					} catch (Exception e) {
					}

					try {
						cv.put("Stock_Sr_No",
								jsonObject
										.getString("Stock_Sr_No"));
					} catch (Exception e) {
					}
					try {
						cv.put("UOM_Code", jsonObject
								.getString("UOM_Code"));
					} catch (Exception e) {
					}
					try {
						// A failing row is skipped without stopping the loop.
						// SQLiteDatabase.insert reports most failures by returning -1 rather than
						// throwing, and that result is not checked either.
						mSQLiteDB.insert("Company_CD_Task_Part", null, cv);
					} catch (Exception e) {
					}
				} catch (Exception e) {
				}
			}

			// Reached once the loop finishes, whatever number of elements were skipped. This lets
			// endTransaction commit every row that was inserted.
			mSQLiteDB.setTransactionSuccessful();

		} finally {
			// endTransaction must run before close. It commits if setTransactionSuccessful was
			// called and rolls back otherwise.
			System.out.println("EndTime_DbTable_Company_CD_Task_Part"
					+ timeFormat.format(Calendar.getInstance().getTime()));
			mSQLiteDB.endTransaction();
			mSQLiteDB.close();
		}

	}

}
