/*
 * Stores stock records in the SQLite table Stocks and reads them back. Records come either one at
 * a time as Stocks objects or in bulk as a JSON array. Every method opens the database from the
 * helper into the shared field mSQLiteDB and closes it before returning, so one call's handle must
 * not be used after another call starts; only add is synchronized. The param array names the
 * columns by position, and add, addAll and the cursor reads in getInventoryList all use that same
 * order.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Stocks;
import com.renroNia.iM3.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DB controller for the table Stocks
 */
public class DBController_Stocks extends DbMaster {
	/**
	 * Used only to stamp the start and end log lines of addAll, at minute resolution, e.g.
	 * "14:05".
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	Calendar myCalendar = Calendar.getInstance();

	/**
	 * Column names indexed 0 to 23. getInventoryList reads the cursor by these same positions, so
	 * it is correct only while the table's column order matches this array.
	 */
	String param[] = { "IDeviceId", "IsSynced", "StockSrNo", "IPartNo",
			"IFacilityCode", "IRoomCode", "IRoomAreaCode",
			"OpenBalanceQuantity", "OnHandQuantity", "ReserveQuantity",
			"MinimumQuantity", "MaximumQuantity", "NoOfStockOuts",
			"CreateDatetime", "CreateUserID", "LastUpdateDatetime",
			"LastUpdateUserID", "PrimaryStockroom", "IBillingTypeCode",
			"StockRoomStatus", "ReorderQuantity", "RoomCode", "RoomAreaCode",
			"FacilityCode" };
	Context context;

	/**
	 * constructor for the DBController. Getting the context
	 * 
	 * @param context
	 */
	public DBController_Stocks(Context context) {
		this.context = context;
		// Each method below gets a fresh database handle from this helper rather than keeping one
		// open.
		mOpenHelper = new Im3OpenHelper(context);
	}

	/**
	 * add or replace a record in the table Stocks
	 * 
	 * @param stocks
	 * @return true if the record was written
	 */
	public synchronized boolean add(Stocks stocks) {

		// A null record is rejected before any database is opened, so nothing needs closing on
		// this path.
		if (stocks == null) {
			return false;
		} else {
			mSQLiteDB = mOpenHelper.getWritableDatabase();

			ContentValues initialValues = new ContentValues();

			// All 24 fields are copied, including IDeviceId and IsSynced, which addAll never sets.
			initialValues.put(param[0], stocks.IDeviceId);
			initialValues.put(param[1], stocks.IsSynced);
			initialValues.put(param[2], stocks.StockSrNo);
			initialValues.put(param[3], stocks.IPartNo);
			initialValues.put(param[4], stocks.IFacilityCode);
			initialValues.put(param[5], stocks.IRoomCode);
			initialValues.put(param[6], stocks.IRoomAreaCode);
			initialValues.put(param[7], stocks.OpenBalanceQuantity);
			initialValues.put(param[8], stocks.OnHandQuantity);
			initialValues.put(param[9], stocks.ReserveQuantity);
			initialValues.put(param[10], stocks.MinimumQuantity);
			initialValues.put(param[11], stocks.MaximumQuantity);
			initialValues.put(param[12], stocks.NoOfStockOuts);
			initialValues.put(param[13], stocks.CreateDatetime);
			initialValues.put(param[14], stocks.CreateUserID);
			initialValues.put(param[15], stocks.LastUpdateDatetime);
			initialValues.put(param[16], stocks.LastUpdateUserID);
			initialValues.put(param[17], stocks.PrimaryStockroom);
			initialValues.put(param[18], stocks.IBillingTypeCode);
			initialValues.put(param[19], stocks.StockRoomStatus);
			initialValues.put(param[20], stocks.ReorderQuantity);
			initialValues.put(param[21], stocks.RoomCode);
			initialValues.put(param[22], stocks.RoomAreaCode);
			initialValues.put(param[23], stocks.FacilityCode);

			try {
				Util.v("Stocks CV : " + initialValues.toString());

				// replace performs INSERT OR REPLACE, so an existing row that clashes with a
				// unique or primary key is deleted and the new one is inserted in its place. It
				// returns -1 on failure instead of throwing for most errors.
				long inserted_Row = mSQLiteDB.replace("Stocks",
						null, initialValues);
				// Any row id other than -1 counts as written.
				return !(inserted_Row == -1);

			} catch (SQLiteException e) {
				Util.e("Stocks Record Insert DB Error = " + e.toString());
				e.printStackTrace();
				return false;
			} finally {
				// Runs on both the return and the exception path, so the handle opened above is
				// always released.
				mSQLiteDB.close();
			}
		}
	}

	/**
	 * get the records from the table Stocks for a part number and facility
	 * 
	 * @param partNumber
	 * @param facilityCode
	 * @return the matching stock records
	 */
	public ArrayList<Stocks> getInventoryList(int partNumber, int facilityCode) {

		ArrayList<Stocks> stockList = new ArrayList<Stocks>();
		Stocks stock;
		// rawQuery only takes String selection arguments, so the ints are passed as text, e.g.
		// 1042 becomes "1042".
		String partNumberStr = Integer.toString(partNumber);
		String facilityCodeStr = Integer.toString(facilityCode);
		mSQLiteDB = mOpenHelper.getWritableDatabase();

		Cursor cursor = mSQLiteDB
				.rawQuery(
						"Select * from Stocks Where Stocks.IPartNo = ? AND Stocks.IFacilityCode = ?",
						new String[] { partNumberStr, facilityCodeStr });
		// With no matches the method returns an empty list, never null.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				stock = new Stocks();
				// Columns are read by position, e.g. index 3 is IPartNo and index 18 is
				// IBillingTypeCode.
				stock.IDeviceId = cursor.getInt(0);
				stock.IsSynced = cursor.getString(1);
				stock.StockSrNo = cursor.getString(2);
				stock.IPartNo = cursor.getInt(3);
				stock.IFacilityCode = cursor.getInt(4);
				stock.IRoomCode = cursor.getInt(5);
				stock.IRoomAreaCode = cursor.getInt(6);
				stock.OpenBalanceQuantity = cursor.getString(7);
				stock.OnHandQuantity = cursor.getString(8);
				stock.ReserveQuantity = cursor.getString(9);
				stock.MinimumQuantity = cursor.getString(10);
				stock.MaximumQuantity = cursor.getString(11);
				stock.NoOfStockOuts = cursor.getString(12);
				stock.CreateDatetime = cursor.getString(13);
				stock.CreateUserID = cursor.getString(14);
				stock.LastUpdateDatetime = cursor.getString(15);
				stock.LastUpdateUserID = cursor.getString(16);
				stock.PrimaryStockroom = cursor.getString(17);
				stock.IBillingTypeCode = cursor.getInt(18);
				stock.StockRoomStatus = cursor.getString(19);
				stock.ReorderQuantity = cursor.getString(20);
				stock.RoomCode = cursor.getString(21);
				stock.RoomAreaCode = cursor.getString(22);
				stock.FacilityCode = cursor.getString(23);

				stockList.add(stock);
			}

		} else {
			stockList = new ArrayList<Stocks>();
		}
		// The cursor is closed before the database that produced it.
		cursor.close();
		mSQLiteDB.close();

		return stockList;
	}

	/**
	 * add all records into the table Stocks
	 * 
	 * @param arr
	 */
	public void addAll(JSONArray arr) {

		mSQLiteDB = mOpenHelper.getWritableDatabase();
		System.out.println("StartTime_DbTable_Stocks"
				+ timeFormat.format(Calendar.getInstance().getTime()));
		// All inserts share one transaction, so they are committed together at endTransaction
		// instead of once per row.
		mSQLiteDB.beginTransaction();

		try {
			// One ContentValues is reused. clear() at the top of each pass stops a key set for an
			// earlier element from carrying into a later row that lacks it.
			ContentValues contentValue = new ContentValues();

			for (int i = 0; i < arr.length(); i++) {
				contentValue.clear();
				try {
					JSONObject menuObject = arr.getJSONObject(i);
					// Each field is read in its own try, so a missing key or an unconvertible
					// value leaves only that column out. The row still gets inserted with the
					// table default for that column. IDeviceId and IsSynced are never put here.
					try {
						contentValue.put(param[2],
								menuObject.getString("StockSrNo"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[3], menuObject.getInt("IPartNo"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[4],
								menuObject.getInt("IFacilityCode"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[5],
								menuObject.getInt("IRoomCode"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[6],
								menuObject.getInt("IRoomAreaCode"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[7],
								menuObject.getString("OpenBalanceQuantity"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[8],
								menuObject.getString("OnHandQuantity"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[9],
								menuObject.getString("ReserveQuantity"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[10],
								menuObject.getString("MinimumQuantity"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[11],
								menuObject.getString("MaximumQuantity"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[12],
								menuObject.getString("NoOfStockOuts"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[13],
								menuObject.getString("CreateDatetime"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[14],
								menuObject.getString("CreateUserID"));
					} catch (Exception e) {
					}
					try {
						// JSONObject keys are case-sensitive, so this reads "LastUpdateDateTime"
						// from the JSON and stores it under the column LastUpdateDatetime.
						contentValue.put(param[15],
								menuObject.getString("LastUpdateDateTime"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[16],
								menuObject.getString("LastUpdateUserID"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[17],
								menuObject.getString("PrimaryStockroom"));
					} catch (Exception e) {
					}
					try {
						// getInt also accepts numeric strings such as "3". If the key is absent,
						// the column is simply left out.
						int tempIBillingTypeCode = menuObject
								.getInt("IBillingTypeCode");
						try {
							contentValue.put(param[18], tempIBillingTypeCode);
						} catch (Exception e) {
						}
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[19],
								menuObject.getString("StockRoomStatus"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[20],
								menuObject.getString("ReorderQuantity"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[21],
								menuObject.getString("RoomCode"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[22],
								menuObject.getString("RoomAreaCode"));
					} catch (Exception e) {
					}
					try {
						contentValue.put(param[23],
								menuObject.getString("FacilityCode"));
					} catch (Exception e) {
					}

				} catch (Exception e) {
					continue;
				}

				// This is outside the per-record try; an element that is not a JSON object is
				// skipped by the continue above. insert() returns -1 instead of throwing, so a rejected row
				// neither stops the loop nor rolls back the batch.
				mSQLiteDB.insert("Stocks", null, contentValue);

			}

			// Reached only if the whole loop finishes. An exception escaping it, such as from a
			// null array, skips this, so endTransaction rolls back every insert in the batch.
			mSQLiteDB.setTransactionSuccessful();

		} finally {
			// The transaction must end before the database is closed.
			mSQLiteDB.endTransaction();
			mSQLiteDB.close();
			System.out.println("EndTime_"
					+ "_DBTables.DbTable_Stocks"
					+ timeFormat.format(Calendar.getInstance().getTime()));

		}

	}

	/**
	 * delete all records from the table Stocks
	 */
	public void deleteTableData() {

		mSQLiteDB = mOpenHelper.getReadableDatabase();
		// A null where clause deletes every row. num is the number of rows removed, so an already
		// empty table logs nothing.
		int num = mSQLiteDB.delete("Stocks", null, null);
		if (num > 0) {
			Log.v("Table-Stocks", "Deleted Successfully");
		} // DB Close
		mSQLiteDB.close();

	}

}
