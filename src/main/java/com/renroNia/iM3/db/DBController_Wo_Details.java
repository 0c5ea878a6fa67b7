/*
 * Stores and reads work-order rows in the local SQLite table Wo_Details, mapping between cursor
 * columns and Wo_Details objects. Callers insert or replace whole records, list them through
 * joined queries with cd_Wo_Status (and shortcuts for favourites), look single rows up by IWO_No
 * or GUID, and rewrite selected columns, chiefly status and the Is_sync flag. Most methods follow
 * one pattern: open a database from the inherited mOpenHelper into the shared mSQLiteDB field, run
 * one statement, and close it in finally. List readers hand their cursor to setWoListCursor, which
 * reads by column position, so the projection order of each query has to match that method's
 * indices.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DBController_Wo_Details extends DbMaster {

	/**
	 * Column names of Wo_Details kept as one array. Status_Code is listed twice, "local_update "
	 * carries the same trailing space used by add and updateLocal, and the last name comes from
	 * the DBTables constant rather than a literal.
	 */
	String param[] = {"Company_Code", "IWO_No", "Wo_No", "WO_Description",
					"Status_Code", "Eq_Code", "Is_PM", "Start_Date",
					"End_Date", "Act_Start_Date", "Act_End_Date",
					"local_update ", "INV_Action_Code", "IEQ_Code",
					"MODEL_NO", "WO_Type", "Craft", "SL_IFacility_Code",
					"SL_ILocationID", "SL_IRoom_Code", "SL_Location_Type",
					"catagory_code", "Part_Request_Count", "TimeType",
					"Is_Invoice_WO", "Status_Code", "Latetude", "Longitude",
					"WOStartDate", "CurrentDateTime", "IWO_Priority_Code", "WO_Priority_Code", "StateName", "OldStatusCode", DBTables.DbTable_WoDetails.Parent_WO_ID};

	/**
	 * Kept so that getWODetails can read the stored GUID from SettingPreferences when it is asked
	 * for work order number 0.
	 */
	Context context;
	/**
	 * Outcome of the last add or updateLocal call. Both of those methods are synchronized on this
	 * object, so they never write the field at the same time.
	 */
	private long result;

	/**
	 * Only builds the helper; no database is opened until a method calls getWritableDatabase or
	 * getReadableDatabase.
	 */
	public DBController_Wo_Details(Context context) {
		this.context = context;

		mOpenHelper = new Im3OpenHelper(context);
	}

	/**
	 * Writes one work order through SQLiteDatabase.replace, which runs INSERT OR REPLACE, so a row
	 * that clashes with an existing one on a unique key replaces it instead of failing. A null
	 * argument returns false before any database is opened. Any return value other than -1, the
	 * error value of replace, counts as success.
	 */
	public synchronized boolean add(Wo_Details woDetails) {

		if (null == woDetails) {
			return false;
		} else {

			// The handle goes into the inherited mSQLiteDB field, and the finally block below
			// closes it.
			mSQLiteDB = mOpenHelper.getWritableDatabase();

			ContentValues CV = new ContentValues();

			CV.put("Company_Code", woDetails.Company_Code);
			CV.put("IWO_No", woDetails.IWO_No);
			CV.put("Wo_No", woDetails.Wo_No);
			CV.put("WO_Description", woDetails.WO_Description);
			CV.put("Status_Code", woDetails.Status_Code);
			CV.put("Eq_Code", woDetails.Eq_Code);
			CV.put("Is_PM", woDetails.Is_PM);
			CV.put("Start_Date", woDetails.Start_Date);
			CV.put("End_Date", woDetails.End_Date);
			CV.put("Act_Start_Date", woDetails.Act_Start_Date);
			CV.put("Act_End_Date", woDetails.Act_End_Date);
			// The key keeps its trailing space, the same spelling updateLocal and the param array
			// use for this column.
			CV.put("local_update ", woDetails.Local_Update);
			CV.put("INV_Action_Code",
							woDetails.Inv_Action_code);
			CV.put("IEQ_Code", woDetails.IEQ_Code);
			CV.put("MODEL_NO", woDetails.Model_No);
			CV.put("SL_IFacility_Code",
							woDetails.SL_IFacility_Code);
			CV.put("SL_ILocationID", woDetails.SL_ILocationID);
			CV.put("SL_IRoom_Code", woDetails.SL_IRoom_Code);
			CV.put("SL_Location_Type",
							woDetails.SL_Location_Type);
			CV.put("Address", woDetails.address);
			CV.put("catagory_code",
							woDetails.IWO_Category_Code);
			CV.put("Part_Request_Count",
							woDetails.Part_Request_Count);
			CV.put("TimeType", woDetails.TimeType);
			CV.put("Latetude", woDetails.Latetude);
			CV.put("Longitude", woDetails.Longitude);
            // Log.v rejects a null message, so this guard keeps a missing Unit from aborting the
            // insert; the value is still stored on the next line, null included.
            try {
                Log.v("DbTable_WoDetails.Unit", woDetails.Unit);
            }catch (Exception e){e.printStackTrace();}
			CV.put("Unit", woDetails.Unit);
			// An exception here is only logged; the remaining columns are still put and the row is
			// still written.
			try {
				CV.put("WO_Type", woDetails.WO_Type);
				CV.put("Craft", woDetails.Craft);
			} catch (Exception e) {
				Log.e("Wo_Details add exceptio", "" + e);
			}
			CV.put("Status_Type", woDetails.Status_Type);
			CV.put("IWO_Task_No", woDetails.IWO_Task_No);
			CV.put("GUID", woDetails.GUID);
			CV.put("Is_sync", woDetails.IsSync);

			CV.put("WOStartDate", woDetails.WOStartDate);
			CV.put("AssetType", woDetails.AssetType);
			CV.put("CurrentDateTime", woDetails.CurrentDateTime);
			CV.put("TruckID" ,woDetails.TruckID);

        CV.put("IsContainerWo" ,woDetails.IsContainerWo);
        CV.put("ContainerTrailer" ,woDetails.ContainerTrailer);
        CV.put("isSaveHistory" ,woDetails.isSaveHistory);
		CV.put("SerialNos" ,woDetails.SerialNos);

			CV.put("Is_Invoice_WO" ,woDetails.Is_Invoice_WO);
			CV.put("IWO_Priority_Code" ,woDetails.IWO_Priority_Code);
			CV.put("WO_Priority_Code" ,woDetails.WO_Priority_Code);
			CV.put("StateName" ,woDetails.StateName);
			CV.put("OldStatusCode" ,woDetails.OldStatusCode);

			CV.put(DBTables.DbTable_WoDetails.Parent_WO_ID ,woDetails.Parent_WO_ID);

			try {

				Util.v("Wo_Details CV : " + CV.toString());

				// replace returns the new row id, or -1 when the statement fails.
				result = mSQLiteDB.replace("Wo_Details", null,
						CV);

			} catch (SQLiteException SQE) {

				Util.e("Wo_Details Record Insert DB Error = "
						+ SQE.toString());
				SQE.printStackTrace();

				// Mapping the exception to -1 makes the method return false, the same as a failed
				// replace.
				result = -1;

			} finally {

				mSQLiteDB.close();

			}
		}

		return (result != -1);
	}

	/**
	 * Returns the work orders, newest CurrentDateTime first, or null when no row matches or the
	 * query throws. An empty list is never returned. With no filter, the query is an inner join,
	 * so a work order with no matching cd_Wo_Status row is left out. With a filter, it is a left
	 * join using the aliases wd and ws. The filter text is placed verbatim after WHERE, so it must
	 * be a valid SQL condition written with those aliases.
	 */
	public List<Wo_Details> getWOListData(String where) {

		List<Wo_Details> values = null;
		Cursor woCursor = null;

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		try {
			String query = "";
			// TextUtils.isEmpty treats null and "" alike, so both take the unfiltered branch.
			if (TextUtils.isEmpty(where)) {
				Log.v("In","IsEmpty");
				query = "select wo_Details.Company_Code,wo_Details.IWO_No,wo_Details.Wo_No,wo_Details.WO_Description,wo_Details.Status_Code,wo_Details.Eq_Code,wo_Details.Is_PM,wo_Details.Start_Date,wo_Details.End_Date,wo_Details.Act_Start_Date,wo_Details.Act_End_Date,cd_Wo_Status.Status_Description,cd_Wo_Status.Status_Type," +
						"wo_Details.local_update,wo_Details.IEQ_Code,wo_Details.WO_Type,wo_Details.Craft,wo_Details.SL_IFacility_Code,wo_Details.SL_ILocationID,wo_Details.SL_IRoom_Code,wo_Details.SL_Location_Type,wo_Details.Address,wo_Details.catagory_code,wo_Details.Part_Request_Count,wo_Details.TimeType,wo_Details.Is_Invoice_WO,wo_Details.Status_Type," +
						"wo_Details.IWO_Task_No,wo_Details.Latetude,wo_Details.Longitude,wo_Details.Unit,wo_Details.GUID,wo_Details.Is_sync,wo_Details.SerialNos , wo_Details.WOStartDate , wo_Details.AssetType,wo_Details.CurrentDateTime," +
						"wo_Details.TruckID,wo_Details.IsContainerWo,wo_Details.ContainerTrailer,wo_Details.isSaveHistory,wo_Details.IWO_Priority_Code,wo_Details.WO_Priority_Code ,wo_Details.StateName, wo_Details.OldStatusCode, wo_Details.Parent_WO_ID from Wo_Details,cd_Wo_Status" +
						" where wo_Details.company_Code=cd_Wo_Status.company_Code AND wo_Details.status_Code=cd_Wo_Status.status_Code order by wo_Details.CurrentDateTime desc ";

				Util.v("where = null select all");
			} else {

				// Company_Code and Status_Code are taken from ws here. Under the left join, a work
				// order with no status row yields null in those two positions, not its own codes.
				query = "select ws.Company_Code,wd.iwo_no,wd.wo_no,wd.wo_Description,ws.Status_Code,wd.eq_code,wd.is_pm,wd.start_date,wd.end_date,wd.act_start_date,wd.act_end_date,ws.Status_Description,ws.Status_Type," +
						"wd.local_update,wd.IEQ_Code,wd.WO_Type,wd.Craft,wd.SL_IFacility_Code,wd.SL_ILocationID,wd.SL_IRoom_Code,wd.SL_Location_Type,wd.Address,wd.catagory_code,wd.Part_Request_Count,wd.TimeType,wd.Is_Invoice_WO,wd.Status_Type,wd.IWO_Task_No," +
						"wd.Latetude,wd.Longitude,wd.Unit,wd.GUID,wd.Is_sync,wd.SerialNos ,wd.WOStartDate,wd.AssetType,wd.CurrentDateTime,wd.TruckID,wd.IsContainerWo,wd.ContainerTrailer,wd.isSaveHistory,wd.IWO_Priority_Code,wd.WO_Priority_Code,wd.StateName,wd.OldStatusCode, wd.Parent_WO_ID " +
						" from wo_details As wd Left join cd_Wo_Status As ws On wd.Company_Code = ws.Company_Code And ws.Status_Code=wd.Status_Code where "+ where + " order by wd.CurrentDateTime desc ";
			}

			// The select list keeps the column order that setWoListCursor reads by index. Adding
			// or moving a column here means changing that method too.
			woCursor = mSQLiteDB.rawQuery(query, null);

			// values stays null when the cursor is empty.
			if (woCursor.getCount() > 0) {

				values = setWoListCursor(woCursor, false);
			}

		}

		catch (SQLiteException SQE) {

			Util.e("WOList Record Retrive (Id) DB Error = "
					+ SQE.toString());

		} finally {

			// The cursor is closed before the database it reads from.
			if (woCursor != null) {
				woCursor.close();
			}

			if (mSQLiteDB != null) {

				mSQLiteDB.close();

			}
		}

		return values;

	}


	// for offline
	public List<Wo_Details> getOfflineWo() {
		List<Wo_Details> values = new ArrayList<>();
		Cursor woCursor = null;
		String[] selectionArgs = {"1"};
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		woCursor = mSQLiteDB.query("Wo_Details", null, "Is_sync=?", selectionArgs, null, null, null, null);
		if (woCursor.getCount() > 0) {
			values = setWoListCursor(woCursor, false);
		}
		return values;
	}

	/**
	 * Builds the same two query shapes as getWOListData(String), with the same null result on no
	 * rows or failure. page only changes the text inside the SQL comment; page 2, for example,
	 * produces "OFFSET 20" there.
	 */
	public List<Wo_Details> getWOListData(String where,int page) {

		List<Wo_Details> values = null;
		Cursor woCursor = null;

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		try {
			String query = "";
			// the paging clause sits inside an SQL comment, so all rows are returned
			if (TextUtils.isEmpty(where)) {
				query = "select wo_Details.Company_Code,wo_Details.IWO_No,wo_Details.Wo_No,wo_Details.WO_Description,wo_Details.Status_Code,wo_Details.Eq_Code,wo_Details.Is_PM,wo_Details.Start_Date,wo_Details.End_Date,wo_Details.Act_Start_Date,wo_Details.Act_End_Date,cd_Wo_Status.Status_Description,cd_Wo_Status.Status_Type," +
						"wo_Details.local_update,wo_Details.IEQ_Code,wo_Details.WO_Type,wo_Details.Craft,wo_Details.SL_IFacility_Code,wo_Details.SL_ILocationID,wo_Details.SL_IRoom_Code,wo_Details.SL_Location_Type,wo_Details.Address,wo_Details.catagory_code,wo_Details.Part_Request_Count,wo_Details.TimeType,wo_Details.Is_Invoice_WO,wo_Details.Status_Type," +
						"wo_Details.IWO_Task_No,wo_Details.Latetude,wo_Details.Longitude,wo_Details.Unit,wo_Details.GUID,wo_Details.Is_sync,wo_Details.SerialNos , wo_Details.WOStartDate , wo_Details.AssetType,wo_Details.CurrentDateTime," +
						"wo_Details.TruckID,wo_Details.IsContainerWo,wo_Details.ContainerTrailer,wo_Details.isSaveHistory,wo_Details.IWO_Priority_Code,wo_Details.WO_Priority_Code,wo_Details.StateName,wo_Details.OldStatusCode, wo_Details.Parent_WO_ID from Wo_Details,cd_Wo_Status" +
						" where wo_Details.company_Code=cd_Wo_Status.company_Code AND wo_Details.status_Code=cd_Wo_Status.status_Code order by wo_Details.CurrentDateTime desc /*LIMIT 10 OFFSET " + page * 10 + "*/;";
			} else {

				query = "select ws.Company_Code,wd.iwo_no,wd.wo_no,wd.wo_Description,ws.Status_Code,wd.eq_code,wd.is_pm,wd.start_date,wd.end_date,wd.act_start_date,wd.act_end_date,ws.Status_Description,ws.Status_Type," +
						"wd.local_update,wd.IEQ_Code,wd.WO_Type,wd.Craft,wd.SL_IFacility_Code,wd.SL_ILocationID,wd.SL_IRoom_Code,wd.SL_Location_Type,wd.Address,wd.catagory_code,wd.Part_Request_Count,wd.TimeType,wd.Is_Invoice_WO,wd.Status_Type,wd.IWO_Task_No," +
						"wd.Latetude,wd.Longitude,wd.Unit,wd.GUID,wd.Is_sync,wd.SerialNos , wd.WOStartDate ,wd.AssetType,wd.CurrentDateTime,wd.TruckID ," +
				"wd.IsContainerWo,wd.ContainerTrailer,wd.isSaveHistory,wd.IWO_Priority_Code,wd.WO_Priority_Code,wd.StateName," +
						"wd.OldStatusCode, wd.Parent_WO_ID from wo_details As wd Left join cd_Wo_Status As ws On wd.Company_Code = ws.Company_Code And ws.Status_Code=wd.Status_Code where " + where + " order by wd.CurrentDateTime " +
						" desc /*LIMIT 10 OFFSET " + page * 10 + "*/;" ;
			}
			Log.v("query", "" + query);

			// The trailing semicolon is part of the text passed to rawQuery.
			woCursor = mSQLiteDB.rawQuery(query, null);

			if (woCursor.getCount() > 0) {

				values = setWoListCursor(woCursor, false);
			}

		}

		catch (SQLiteException SQE) {

			Util.e("WOList Record Retrive (Id) DB Error = "
					+ SQE.toString());

		} finally {

			if (woCursor != null) {
				woCursor.close();
			}

			if (mSQLiteDB != null) {

				mSQLiteDB.close();

			}
		}

		return values;

	}

	/**
	 * Counts all rows in Wo_Details through DatabaseUtils.queryNumEntries, which issues a COUNT(*)
	 * with no filter.
	 */
	public long getWoCount() {

		mSQLiteDB = mOpenHelper.getReadableDatabase();

		long noofRows = DatabaseUtils.queryNumEntries(mSQLiteDB,
						"Wo_Details");

		if (mSQLiteDB != null) {

			mSQLiteDB.close();

		}

		return noofRows;

	}

	/**
	 * Collects every IWO_No in the table as a string, in the order SQLite returns them and with
	 * duplicates kept. It returns an empty list when the table is empty and null on
	 * SQLiteException. Any other exception is printed, and whatever was collected so far is
	 * returned.
	 */
	public List<String> getWOIwoListData() {

		List<String> Iwo_No = new ArrayList<String>();

		Cursor contstrainCursor = null;
		mSQLiteDB = mOpenHelper.getWritableDatabase();

		try {

			contstrainCursor = mSQLiteDB.query(
							"Wo_Details",
							new String[]{"IWO_No"}, null,
							null, null, null, null);

			// The getCount check guarantees that moveToFirst lands on a row before the do/while
			// reads it.
			if (contstrainCursor.getCount() != 0) {

				contstrainCursor.moveToFirst();

				do {

					Iwo_No.add(contstrainCursor.getString(0));

				} while (contstrainCursor.moveToNext());

			}

		} catch (SQLiteException SQE) {

			Util.e("WOList Record Retrive (Id) DB Error = "
							+ SQE.toString());
			// The finally block still runs after this return, so the cursor and database are
			// closed on the error path too.
			return null;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (contstrainCursor != null) {
				contstrainCursor.close();
			}

			if (mSQLiteDB != null) {

				mSQLiteDB.close();
			}
		}

		return Iwo_No;

	}

	/**
	 * Lists work orders whose start_date lies between today and the date seven days ahead, as both
	 * helpers in MasterFragmentActivity format them. BETWEEN includes both ends and compares the
	 * quoted values as text, so stored dates must use the same sortable format. Returns null when
	 * nothing matches or the query fails.
	 */
	public List<Wo_Details> getWOUpcomingListData(String where) {

		List<Wo_Details> values = null;
		Cursor woCursor = null;

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		try {

			   String query = "select ws.Company_Code,wd.iwo_no,wd.wo_no,wd.wo_Description,ws.Status_Code,wd.eq_code,wd.is_pm,wd.start_date,wd.end_date,wd.act_start_date,wd.act_end_date,ws.Status_Description,ws.Status_Type," +
					"wd.local_update,wd.IEQ_Code,wd.WO_Type,wd.Craft,wd.SL_IFacility_Code,wd.SL_ILocationID,wd.SL_IRoom_Code,wd.SL_Location_Type,wd.Address,wd.catagory_code,wd.Part_Request_Count,wd.TimeType,wd.Is_Invoice_WO,wd.Status_Type,wd.IWO_Task_No," +
					"wd.Latetude,wd.Longitude,wd.Unit,wd.GUID,wd.Is_sync,wd.WOStartDate,wd.AssetType" +
					" from wo_details" +
					" As wd Left join cd_Wo_Status As ws On wd.Company_Code = ws.Company_Code And ws.Status_Code=wd.Status_Code where wd.start_date between '"+MasterFragmentActivity.getCurrentDate()+
					   "' AND '"+MasterFragmentActivity.getDateAfter7DaysformTodayForWO()+"'";
				Log.e("query",""+query);
			// A filter is appended with AND and the result is left unordered. For example, a
			// filter of wd.Craft='X' ends the query with "AND wd.Craft='X'". Without a filter the
			// rows are sorted by CurrentDateTime ascending, the reverse of the other lists.
			if(!TextUtils.isEmpty(where)) {
				query = query +" AND "+where;
			}else {
				query = query + " order by wd.CurrentDateTime asc";
			}
				woCursor = mSQLiteDB.rawQuery(query, null);
			if (woCursor.getCount() > 0) {
				values = setWoListCursor(woCursor, false);
			}

		}

		catch (SQLiteException SQE) {

			Util.e("WOList Record Retrive (Id) DB Error = "
					+ SQE.toString());

		} finally {

			if (woCursor != null) {
				woCursor.close();
			}

			if (mSQLiteDB != null) {

				mSQLiteDB.close();

			}
		}

		return values;

	}

	/**
	 * Turns every row of the cursor into a Wo_Details by fixed column positions and returns them
	 * in cursor order. An empty cursor gives an empty list, because moveToFirst leaves it after
	 * the last row and the isAfterLast check skips the loop. Wo_No, WO_Description, Model_No and
	 * the address go through setDisplayText before they are stored.
	 */
	private List<Wo_Details> setWoListCursor(Cursor cursor, boolean isFav) {

		List<Wo_Details> values = new ArrayList<Wo_Details>();

		cursor.moveToFirst();

		if (!cursor.isAfterLast()) {

			do {

				Wo_Details wo = new Wo_Details();

				wo.Company_Code = cursor.getInt(0);
				wo.IWO_No = cursor.getInt(1);
				wo.Wo_No
								= commonFuntionObj
								.setDisplayText(cursor.getString(2));
				wo.WO_Description
						= commonFuntionObj
								.setDisplayText(cursor.getString(3));
				wo.Status_Code = cursor.getString(4);
				wo.Eq_Code = cursor.getString(5);
				wo.Is_PM = cursor.getInt(6);
				wo.Start_Date = cursor.getString(7);
				wo.End_Date = cursor.getString(8);
				wo.Act_Start_Date = cursor.getString(9);
				wo.Act_End_Date = cursor.getString(10);
				wo.Status_Description = cursor.getString(11);
				// Status_Type is assigned twice per row: this value from position 12 is replaced
				// by the one read from position 26 further down.
				wo.Status_Type = cursor.getInt(12);
				wo.Local_Update = cursor.getInt(13);
				wo.IEQ_Code = cursor.getInt(13);
				Log.v("details.IEQ_Code", "" + wo.IEQ_Code);
				wo.Model_No
								= commonFuntionObj
								.setDisplayText(cursor.getString(14));
				wo.WO_Type = cursor.getString(15);
				wo.Craft = cursor.getString(16);
				wo.SL_IFacility_Code = cursor.getString(17);
				wo.SL_ILocationID = cursor.getString(18);
				wo.SL_IRoom_Code = cursor.getString(19);
				wo.SL_Location_Type = cursor.getString(20);
				wo.address = commonFuntionObj
								.setDisplayText(cursor.getString(21));
				wo.IWO_Category_Code = cursor.getString(22);
				wo.Part_Request_Count = cursor.getString(23);
				wo.TimeType = cursor.getString(24);
				wo.Is_Invoice_WO = cursor.getString(25);
				wo.Status_Type = cursor.getInt(26);
				wo.IWO_Task_No = cursor.getString(27);
				wo.Latetude = cursor.getString(28);
				wo.Longitude = cursor.getString(29);
				wo.Unit = cursor.getString(30);
				wo.GUID = cursor.getString(31);
				wo.IsSync = cursor.getInt(32);
				wo.SerialNos  = cursor.getString(33);
				wo.WOStartDate  =  cursor.getString(34);
				wo.AssetType = cursor.getString(35);
				wo.CurrentDateTime  = cursor.getString(36);
				wo.TruckID = cursor.getString(37);
			      wo.IsContainerWo = cursor.getString(38);
			      wo.ContainerTrailer = cursor.getString(39);
			      wo.isSaveHistory = cursor.getString(40);
			      wo.IWO_Priority_Code = cursor.getString(41);
			      wo.WO_Priority_Code = cursor.getString(42);
			      wo.StateName  = cursor.getString(43);
			      wo.OldStatusCode  = cursor.getString(44);
			    wo.Parent_WO_ID = cursor.getString(45);

				Log.v("details.IEQ_Code", "" + wo.IEQ_Code);

				// Only getWOFavListData passes true; its query adds short.sr_no from the shortcuts
				// table, and that value is read here.
				if (isFav) {

					wo.Fav_Sr_No = cursor.getInt(14);
				}

				values.add(wo);

			} while (cursor.moveToNext());

		}

		return values;

	}


	/**
	 * Lists work orders that have a shortcuts row with short_type 1, matching company and iwo_no,
	 * and itask_no and sop_sr_no both '0', newest CurrentDateTime first. A non-empty filter is
	 * joined with AND onto the same ON condition, after the shortcut tests. Returns null when
	 * nothing matches or the query fails.
	 */
	public List<Wo_Details> getWOFavListData(String where) {

		List<Wo_Details> values = null;
		Cursor woCursor = null;

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		try {

			String query ;
			if (!TextUtils.isEmpty(where)) {
				 query = "select ws.Company_Code,wd.iwo_no,wd.wo_no,wd.wo_Description,ws.Status_Code,wd.eq_code,wd.is_pm,wd.start_date,wd.end_date,"
						+ "wd.act_start_date,wd.act_end_date,ws.Status_Description,ws.Status_Type,wd.local_update,wd.IEQ_Code,short.sr_no,wd.WO_Type,wd.Craft,wd.SL_IFacility_Code,wd.SL_ILocationID," +
						 "wd.SL_IRoom_Code,wd.SL_Location_Type,wd.Address,wd.catagory_code,wd.Part_Request_Count,wd.TimeType,wd.Is_Invoice_WO,wd.Status_Type,wd.IWO_Task_No,wd.Latetude,wd.Longitude,wd.Unit,wd.GUID,wd.Is_sync,wd.WOStartDate ,wd.AssetType,wd.CurrentDateTime from wo_details As wd " +
						 "Left join cd_Wo_Status As ws " +
						 " join shortcuts as short" +
						 " On wd.Company_Code = ws.Company_Code" +
						 " And ws.Status_Code=wd.Status_Code" +
						" and short.company_code = wd.Company_Code"  +
						" and itask_no = '0' " +
						" and sop_sr_no = '0' " +
						" and short.iwo_no = wd.iwo_no " +
						 " and short.short_type = 1" +
						" AND " + where + " order by wd.CurrentDateTime desc" ;

			}else  {
				query = "select ws.Company_Code,wd.iwo_no,wd.wo_no,wd.wo_Description,ws.Status_Code,wd.eq_code,wd.is_pm,wd.start_date,wd.end_date,"
						+ "wd.act_start_date,wd.act_end_date,ws.Status_Description,ws.Status_Type,wd.local_update,wd.IEQ_Code,short.sr_no,wd.WO_Type,wd.Craft,wd.SL_IFacility_Code,wd.SL_ILocationID," +
						"wd.SL_IRoom_Code,wd.SL_Location_Type,wd.Address,wd.catagory_code,wd.Part_Request_Count,wd.TimeType,wd.Is_Invoice_WO,wd.Status_Type,wd.IWO_Task_No,wd.Latetude,wd.Longitude,wd.Unit,wd.GUID,wd.Is_sync,wd.WOStartDate ,wd.AssetType,wd.CurrentDateTime from wo_details As wd " +
						"Left join cd_Wo_Status As ws " +
						" join shortcuts as short" +
						" On wd.Company_Code = ws.Company_Code" +
						" And ws.Status_Code=wd.Status_Code" +
						" and short.company_code = wd.Company_Code" +
						" and itask_no = '0' " +
						" and sop_sr_no = '0' " +
						" and short.iwo_no = wd.iwo_no " +
						" and short.short_type = 1"
						+ " order by wd.CurrentDateTime desc" ;
			}

			woCursor = mSQLiteDB.rawQuery(query, null);

			if (woCursor.getCount() > 0) {

				// true marks these rows as favourites, so setWoListCursor also fills Fav_Sr_No.
				values = setWoListCursor(woCursor, true);
			}

		}

		catch (SQLiteException SQE) {

			Util.e("WOList Record Retrive (Id) DB Error = "
							+ SQE.toString());

		} finally {

			if (woCursor != null) {
				woCursor.close();
			}

			if (mSQLiteDB != null) {

				mSQLiteDB.close();

			}
		}

		return values;

	}

	/**
	 * Sets the local_update column of the rows with the given IWO_No. An iwoNo of 0 returns false
	 * without opening the database. update returns the number of rows changed, so a number that
	 * matches no row yields 0 and still returns true. For example, iwoNo 5 with no such row gives
	 * result 0 and a true return. Only a SQLiteException gives false.
	 */
	public synchronized boolean updateLocal(int iwoNo, int isSync) {

		if (iwoNo == 0) {
			return false;
		} else {

			mSQLiteDB = mOpenHelper.getWritableDatabase();

			ContentValues CV = new ContentValues();

			CV.put("local_update ", isSync);

			String where = "IWO_No=?";
			String[] whereArgs = {String.valueOf(iwoNo)};

			try {

				Util.v("Wo_Details CV : " + CV.toString());

				result = mSQLiteDB.update("Wo_Details",
								CV, where, whereArgs);
			} catch (SQLiteException SQE) {

				Util.e("Wo_Details Record u DB Error = "
								+ SQE.toString());
				SQE.printStackTrace();

				result = -1;

			} finally {

				mSQLiteDB.close();

			}
		}

		return (result != -1);
	}

	/**
	 * Deletes every row with this IWO_No. No result is returned, and a failure is only logged.
	 */
	public void deleteWO(int WO_No) {

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		try {

			String where = "IWO_No=?";

			String[] whereArgs = {String.valueOf(WO_No)};

			mSQLiteDB.delete("Wo_Details", where,
							whereArgs);

		} catch (SQLiteException SQE) {

			Util.e("Card Record Delete DB Error = "
							+ SQE.toString());

		} finally {

			mSQLiteDB.close();

		}

	}

	/**
	 * True when at least one row has this IWO_No, false when none does or the query throws.
	 */
	public boolean isWOPresent(int WO_No) {

		boolean isWOPresent = false;

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		try {

			String where = "IWO_No=?";

			String[] whereArgs = {String.valueOf(WO_No)};

			Cursor contstrainCursor = mSQLiteDB.query(
							"Wo_Details", null, where,
							whereArgs, null, null, null);

			isWOPresent = (contstrainCursor.getCount() > 0);

		} catch (SQLiteException SQE) {

			Util.e("Card Record Delete DB Error = "
							+ SQE.toString());

		} finally {

			mSQLiteDB.close();

		}

		return isWOPresent;

	}

	/**
	 * Loads one work order into a new Wo_Details. An argument of 0 switches to a lookup by the
	 * GUID saved in SettingPreferences, while any other value matches IWO_No. If several rows
	 * match, each overwrites the same object, so the last one wins. If none match, the fresh
	 * object comes back with its default values.
	 */
	public Wo_Details getWODetails(int WO_No) {

		Wo_Details iwoDetails = new Wo_Details();

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		try {
			Cursor cursor = null;
			if(WO_No==0) {
				// The GUID lookup runs only when a GUID is stored; otherwise no query is made in
				// this branch.
				if (!TextUtils.isEmpty(SettingPreferences.getGuid(context))) {

					Log.v("In","IF");
					String where = "GUID=?";
					String[] whereArgs = {String.valueOf(SettingPreferences.getGuid(context))};

					cursor = mSQLiteDB.query(
							"Wo_Details", null, where,
							whereArgs, null, null, null);
				}
			}
			else {
				Log.v("In","else");
				String where = "IWO_No=?";
				String[] whereArgs = {String.valueOf(WO_No)};

				cursor = mSQLiteDB.query(
						"Wo_Details", null, where,
						whereArgs, null, null, null);
			}


			// A new cursor sits before its first row, so moveToNext alone both positions it and
			// ends the loop on an empty result.
			while (cursor.moveToNext()) {

				iwoDetails.Company_Code = cursor.getInt(0);
				iwoDetails.IWO_No = cursor.getInt(1);
				iwoDetails.Wo_No = cursor.getString(2);
				iwoDetails.WO_Description = cursor.getString(3);
				iwoDetails.Status_Code = cursor.getString(4);
				iwoDetails.Eq_Code = cursor.getString(5);
				iwoDetails.Is_PM = cursor.getInt(6);
				iwoDetails.Start_Date = cursor.getString(7);
				iwoDetails.End_Date = cursor.getString(8);
				iwoDetails.Act_Start_Date = cursor.getString(9);
				iwoDetails.Act_End_Date = cursor.getString(10);
				// With a full-table projection the positions follow the table definition: position
				// 11 feeds Local_Update, and positions 12 and 35 are not read.
				iwoDetails.Local_Update = cursor.getInt(11);
				iwoDetails.IEQ_Code = cursor.getInt(13);
				iwoDetails.Model_No = cursor.getString(14);
				iwoDetails.WO_Type = cursor.getString(15);
				iwoDetails.Craft= cursor.getString(16);
				iwoDetails.SL_IFacility_Code = cursor.getString(17);
				iwoDetails.SL_ILocationID = cursor.getString(18);
				iwoDetails.SL_IRoom_Code = cursor.getString(19);
				iwoDetails.SL_Location_Type = cursor.getString(20);
				iwoDetails.address = cursor.getString(21);
				iwoDetails.IWO_Category_Code = cursor.getString(22);
				iwoDetails.Part_Request_Count = cursor.getString(23);
				iwoDetails.TimeType = cursor.getString(24);
				iwoDetails.Is_Invoice_WO = cursor.getString(25);
				iwoDetails.Status_Type = cursor.getInt(26);
				iwoDetails.IWO_Task_No = cursor.getString(27);
				iwoDetails.Latetude = cursor.getString(28);
				iwoDetails.Longitude = cursor.getString(29);
				iwoDetails.Unit = cursor.getString(30);
				iwoDetails.GUID = cursor.getString(31);
				iwoDetails.IsSync = cursor.getInt(32);
				iwoDetails.WOStartDate  = cursor.getString(33);
				iwoDetails.AssetType = cursor.getString(34);
				iwoDetails.CurrentDateTime = cursor.getString(36);
                iwoDetails.TruckID = cursor.getString(37);
				iwoDetails.IsContainerWo = cursor.getString(38);
				iwoDetails.ContainerTrailer = cursor.getString(39);
				iwoDetails.isSaveHistory = cursor.getString(40);
				iwoDetails.IWO_Priority_Code = cursor.getString(41);
			     iwoDetails.WO_Priority_Code = cursor.getString(42);
				iwoDetails.StateName  = cursor.getString(43);
			      iwoDetails.OldStatusCode  = cursor.getString(44);
			    iwoDetails.Parent_WO_ID = cursor.getString(45);


			}

		} catch (SQLiteException SQE) {

			Util.e("Card Record Delete DB Error = "
							+ SQE.toString());

		} finally {

			mSQLiteDB.close();

		}

		return iwoDetails;

	}
	/**
	 * Same mapping as getWODetails, but it always matches on the GUID passed in. No row leaves the
	 * object at its defaults, and with several rows the last one is kept.
	 */
	public Wo_Details getOfflineWODetails(String GUID) {
		Log.v("In","getOfflineWODetails - "+GUID);

		Wo_Details iwoDetails = new Wo_Details();

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		try {

			String where = "GUID=?";
			String[] whereArgs = {GUID};

			Cursor cursor = mSQLiteDB.query(
					"Wo_Details", null, where,
					whereArgs, null, null, null);

			while (cursor.moveToNext()) {

				iwoDetails.Company_Code = cursor.getInt(0);
				iwoDetails.IWO_No = cursor.getInt(1);
				iwoDetails.Wo_No = cursor.getString(2);
				iwoDetails.WO_Description = cursor.getString(3);
				iwoDetails.Status_Code = cursor.getString(4);
				iwoDetails.Eq_Code = cursor.getString(5);
				iwoDetails.Is_PM = cursor.getInt(6);
				iwoDetails.Start_Date = cursor.getString(7);
				iwoDetails.End_Date = cursor.getString(8);
				iwoDetails.Act_Start_Date = cursor.getString(9);
				iwoDetails.Act_End_Date = cursor.getString(10);
				iwoDetails.Local_Update = cursor.getInt(11);
				iwoDetails.IEQ_Code = cursor.getInt(13);
				iwoDetails.Model_No = cursor.getString(14);
				iwoDetails.WO_Type = cursor.getString(15);
				iwoDetails.Craft= cursor.getString(16);
				iwoDetails.SL_IFacility_Code = cursor.getString(17);
				iwoDetails.SL_ILocationID = cursor.getString(18);
				iwoDetails.SL_IRoom_Code = cursor.getString(19);
				iwoDetails.SL_Location_Type = cursor.getString(20);
				iwoDetails.address = cursor.getString(21);
				iwoDetails.IWO_Category_Code = cursor.getString(22);
				iwoDetails.Part_Request_Count = cursor.getString(23);
				iwoDetails.TimeType = cursor.getString(24);
				iwoDetails.Is_Invoice_WO = cursor.getString(25);
				iwoDetails.Status_Type = cursor.getInt(26);
				iwoDetails.IWO_Task_No = cursor.getString(27);
				iwoDetails.Latetude = cursor.getString(28);
				iwoDetails.Longitude = cursor.getString(29);
				iwoDetails.Unit = cursor.getString(30);
				iwoDetails.GUID = cursor.getString(31);
				Log.v("details.GUID",""+iwoDetails.GUID);
				iwoDetails.IsSync = cursor.getInt(32);
				iwoDetails.WOStartDate  = cursor.getString(33);
				iwoDetails.AssetType = cursor.getString(34);
				iwoDetails.CurrentDateTime = cursor.getString(36);
				iwoDetails.TruckID = cursor.getString(37);
				iwoDetails.IsContainerWo = cursor.getString(38);
				iwoDetails.ContainerTrailer = cursor.getString(39);
				iwoDetails.isSaveHistory = cursor.getString(40);
				iwoDetails.IWO_Priority_Code = cursor.getString(41);
				iwoDetails.WO_Priority_Code = cursor.getString(42);
				iwoDetails.StateName  = cursor.getString(43);
				iwoDetails.OldStatusCode  = cursor.getString(44);
				iwoDetails.Parent_WO_ID = cursor.getString(45);

			}

		} catch (SQLiteException SQE) {

			Util.e("Card Record Delete DB Error = "
							+ SQE.toString());

		} finally {

			mSQLiteDB.close();

		}

		return iwoDetails;

	}

    /**
     * Like getOfflineWODetails, but a row must match both the GUID and the ContainerTrailer code.
     */
    public Wo_Details getContainerOfflineWODetails(String GUID,String trailerCode) {
        Log.v("In","getOfflineWODetails - "+GUID);

        Wo_Details iwoDetails = new Wo_Details();

        mSQLiteDB = mOpenHelper.getWritableDatabase();

        try {

            String where = "GUID=? AND ContainerTrailer=?";
            String[] whereArgs = {GUID,trailerCode};

            Cursor cursor = mSQLiteDB.query(
                    "Wo_Details", null, where,
                    whereArgs, null, null, null);

            while (cursor.moveToNext()) {

                iwoDetails.Company_Code = cursor.getInt(0);
                iwoDetails.IWO_No = cursor.getInt(1);
                iwoDetails.Wo_No = cursor.getString(2);
                iwoDetails.WO_Description = cursor.getString(3);
                iwoDetails.Status_Code = cursor.getString(4);
                iwoDetails.Eq_Code = cursor.getString(5);
                iwoDetails.Is_PM = cursor.getInt(6);
                iwoDetails.Start_Date = cursor.getString(7);
                iwoDetails.End_Date = cursor.getString(8);
                iwoDetails.Act_Start_Date = cursor.getString(9);
                iwoDetails.Act_End_Date = cursor.getString(10);
                iwoDetails.Local_Update = cursor.getInt(11);
                iwoDetails.IEQ_Code = cursor.getInt(13);
                iwoDetails.Model_No = cursor.getString(14);
                iwoDetails.WO_Type = cursor.getString(15);
                iwoDetails.Craft= cursor.getString(16);
                iwoDetails.SL_IFacility_Code = cursor.getString(17);
                iwoDetails.SL_ILocationID = cursor.getString(18);
                iwoDetails.SL_IRoom_Code = cursor.getString(19);
                iwoDetails.SL_Location_Type = cursor.getString(20);
                iwoDetails.address = cursor.getString(21);
                iwoDetails.IWO_Category_Code = cursor.getString(22);
                iwoDetails.Part_Request_Count = cursor.getString(23);
                iwoDetails.TimeType = cursor.getString(24);
                iwoDetails.Is_Invoice_WO = cursor.getString(25);
                iwoDetails.Status_Type = cursor.getInt(26);
                iwoDetails.IWO_Task_No = cursor.getString(27);
                iwoDetails.Latetude = cursor.getString(28);
                iwoDetails.Longitude = cursor.getString(29);
                iwoDetails.Unit = cursor.getString(30);
                iwoDetails.GUID = cursor.getString(31);
                Log.v("details.GUID",""+iwoDetails.GUID);
                iwoDetails.IsSync = cursor.getInt(32);
                iwoDetails.WOStartDate  = cursor.getString(33);
                iwoDetails.AssetType = cursor.getString(34);
                iwoDetails.CurrentDateTime = cursor.getString(36);
                iwoDetails.TruckID = cursor.getString(37);
                iwoDetails.IsContainerWo = cursor.getString(38);
                iwoDetails.ContainerTrailer = cursor.getString(39);
                iwoDetails.isSaveHistory = cursor.getString(40);
                iwoDetails.IWO_Priority_Code = cursor.getString(41);
                iwoDetails.WO_Priority_Code = cursor.getString(42);
                iwoDetails.StateName  = cursor.getString(43);
                iwoDetails.OldStatusCode  = cursor.getString(44);
                iwoDetails.Parent_WO_ID = cursor.getString(45);

            }

        } catch (SQLiteException SQE) {

            Util.e("Card Record Delete DB Error = "
                    + SQE.toString());

        } finally {

            mSQLiteDB.close();

        }

        return iwoDetails;

    }

	/**
	 * Returns how many rows have ContainerTrailer equal to trailerCode, or 0 on failure.
	 * String.valueOf turns a null trailerCode into the text "null", and that text is then matched
	 * literally.
	 */
	public int checkInToWO(String trailerCode ) {

		int checkInCount = 0;

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		try {

			String where = "ContainerTrailer=?";
			String query = "select count(ContainerTrailer) from Wo_Details where "+where;

			Cursor contstrainCursor = mSQLiteDB.rawQuery(query,new String[]{String.valueOf(trailerCode)});

			contstrainCursor.moveToFirst();
			// COUNT produces exactly one row, so the loop body runs once and the last value read
			// is the count.
			if (!contstrainCursor.isAfterLast()) {

				do {
					checkInCount = contstrainCursor.getInt(0);

				} while (contstrainCursor.moveToNext());

			}
			contstrainCursor.close();
			mSQLiteDB.close();

		} catch (SQLiteException SQE) {

			Util.e("TimeEntry Record Delete DB Error = "
					+ SQE.toString());

		} finally {

			mSQLiteDB.close();

		}

		return checkInCount;

	}

	/**
	 * Overwrites the Address column of every row with this IWO_No. Nothing is returned; a missing
	 * row or an error is only logged.
	 */
	public void updateWOAddress(int woNo,String address) {

		String where = "IWO_No=?";
		String[] whereArgs = {String.valueOf(woNo)};

		try {
			ContentValues cV = new ContentValues();
			cV.put("Address",address);

			mSQLiteDB = mOpenHelper.getWritableDatabase();
			int updatedValue = mSQLiteDB.update(
					"Wo_Details", cV, where, whereArgs);

			if(updatedValue > 0){
				Log.v("Address","Updated");
			}


		} catch (SQLiteException SQE) {

			Util.e("Card Record Delete DB Error = "
					+ SQE.toString());

		} finally {

			mSQLiteDB.close();

		}

	}

	/**
	 * Marks a row as synced by storing the server number woNo, setting Is_sync to "0" and storing
	 * offlineKey as GUID. When isBlank reports offlineKey blank, the row is found by IWO_No.
	 * Otherwise it is found by that GUID, which lets a row saved with number 0 take on woNo. Rows
	 * set to "0" here drop out of getOfflineWo, which lists Is_sync 1.
	 */
	public void updateWOAfterSync(String offlineKey,int woNo) {

		try {
			mSQLiteDB = mOpenHelper.getWritableDatabase();
			int updatedValue = 0;

			if(commonFuntionObj.isBlank(offlineKey)) {

				String where = "IWO_No=?";
				String[] whereArgs = {String.valueOf(woNo)};

				ContentValues cV = new ContentValues();
				cV.put("IWO_No", woNo);
				cV.put("Is_sync", "0");
				cV.put("GUID", offlineKey);

				updatedValue = mSQLiteDB.update(
						"Wo_Details", cV, where, whereArgs);
			}else {

				String where = "GUID=?";
				String[] whereArgs = {offlineKey};

				ContentValues cV = new ContentValues();
				cV.put("IWO_No", woNo);
				cV.put("Is_sync", "0");
				cV.put("GUID", offlineKey);

				updatedValue = mSQLiteDB.update(
						"Wo_Details", cV, where, whereArgs);


			}




			if(updatedValue > 0){
				Log.v("IWoNo","Updated");
			}


		} catch (SQLiteException SQE) {

			Util.e("Card Record Delete DB Error = "
					+ SQE.toString());

		} finally {

			mSQLiteDB.close();

		}

	}

	/**
	 * Stores itaskNo in IWO_Task_No for every row with this IWO_No.
	 */
	public void updateWoTimeEntryFlag(int woNo,String itaskNo) {

		String where = "IWO_No=?";
		String[] whereArgs = {String.valueOf(woNo)};

		try {
			ContentValues cV = new ContentValues();
			cV.put("IWO_Task_No",itaskNo);

			mSQLiteDB = mOpenHelper.getWritableDatabase();
			int updatedValue = mSQLiteDB.update(
					"Wo_Details", cV, where, whereArgs);

			if(updatedValue > 0){
				Log.v("IWO_Task_No","Updated");
			}


		} catch (SQLiteException SQE) {

			Util.e("Card Record Delete DB Error = "
					+ SQE.toString());

		} finally {

			mSQLiteDB.close();

		}

	}

	/**
	 * Sets the equipment code, serial numbers and trailer code of the rows with this GUID. The
	 * code is stored as the given string, while setWoListCursor later reads IEQ_Code with getInt.
	 */
	public void updateEQInWo(String GUID,String EquipmentCode,String serialNos,String trailerCode) {

		String where = "GUID=?";
		String[] whereArgs = {GUID};

		try {
			ContentValues cV = new ContentValues();
			cV.put("IEQ_Code",EquipmentCode);
			cV.put("SerialNos",serialNos);
			cV.put("ContainerTrailer",trailerCode);

			mSQLiteDB = mOpenHelper.getWritableDatabase();
			int updatedValue = mSQLiteDB.update(
					"Wo_Details", cV, where, whereArgs);

			if(updatedValue > 0){
				Log.v("IWO_EQUIPMENT_No","Updated");
			}


		} catch (SQLiteException SQE) {

			Util.e("Card Record Delete DB Error = "
					+ SQE.toString());

		} finally {

			mSQLiteDB.close();

		}

	}
	// Update work order details by IWO_No, or by GUID when the number is blank
	public void updateWo(String guid,Wo_Details woDetails) {


		try {

			// Setting Is_sync to "1" below puts the updated row into the set that getOfflineWo
			// returns.
			ContentValues cV = new ContentValues();

				cV.put("IWO_No", woDetails.IWO_No);
				cV.put("Status_Code", woDetails.Status_Code);
				cV.put("Start_Date", woDetails.Start_Date);
				cV.put("End_Date", woDetails.End_Date);
				// The Act_Start_Date and Act_End_Date columns receive the same values as
				// Start_Date and End_Date.
				cV.put("Act_Start_Date", woDetails.Start_Date);
				cV.put("Act_End_Date", woDetails.End_Date);
				cV.put("SL_IFacility_Code", woDetails.SL_IFacility_Code);
				cV.put("SL_ILocationID", woDetails.SL_ILocationID);
				cV.put("SL_IRoom_Code", woDetails.SL_IRoom_Code);
				cV.put("SL_Location_Type", woDetails.SL_Location_Type);
				cV.put("Address", woDetails.address);
				cV.put("catagory_code", woDetails.IWO_Category_Code);
				cV.put("TimeType", woDetails.TimeType);
				cV.put("WO_Type", woDetails.WO_Type);
				cV.put("Craft", woDetails.Craft);
				cV.put("Status_Type", woDetails.Status_Type);
				cV.put("GUID", woDetails.GUID);
				cV.put("Is_sync", "1");
				cV.put("SerialNos", woDetails.SerialNos);
				cV.put("WO_Description", woDetails.WO_Description);
				cV.put("OldStatusCode", woDetails.OldStatusCode);
				cV.put("WO_Priority_Code", woDetails.WO_Priority_Code);
				cV.put("IWO_Priority_Code", woDetails.IWO_Priority_Code);

				mSQLiteDB = mOpenHelper.getWritableDatabase();

				String where;
				String[] whereArgs;

				int updatedValue = 0;
				// The guid argument is used only for this lookup. The GUID column itself is set
				// from woDetails.GUID in the values above, so the two may differ.
				if(woDetails.IWO_No == 0){
					where = "GUID=?";
					whereArgs = new String[]{guid};
					updatedValue = mSQLiteDB.update(
							"Wo_Details", cV, where, whereArgs);

				}
				else {

					where = "IWO_No=?";
					whereArgs = new String[]{woDetails.IWO_No + ""};
					updatedValue = mSQLiteDB.update(
							"Wo_Details", cV, where, whereArgs);
				}


				if(updatedValue > 0){
				System.out.println("wo_updated_"+woDetails.IWO_No);
			}


		} catch (SQLiteException SQE) {

			Util.e("Card Record Delete DB Error = "
					+ SQE.toString());

		} finally {

			mSQLiteDB.close();

		}

	}

	// Update WO status by GUID
	public void updateWoStatus(String guid,Wo_Details woDetails) {

		// The row is found by guid, and its IWO_No is rewritten from woDetails in the same update.
		// A row stored with number 0 therefore takes on whatever number woDetails carries.
		String where = "GUID=?";
		String[] whereArgs = {guid};

		try {
			ContentValues cV = new ContentValues();
			cV.put("IWO_No",woDetails.IWO_No);
			cV.put("Status_Code",woDetails.Status_Code);
			cV.put("Status_Type",woDetails.Status_Type);
			cV.put("GUID",guid);
			cV.put("Is_sync","1");

			mSQLiteDB = mOpenHelper.getWritableDatabase();
			int updatedValue = mSQLiteDB.update(
					"Wo_Details", cV, where, whereArgs);

			if(updatedValue > 0){
				System.out.println("wo_updated_"+woDetails.IWO_No);
			}


		} catch (SQLiteException SQE) {

			Util.e("Card Record Delete DB Error = "
					+ SQE.toString());

		} finally {

			mSQLiteDB.close();

		}

	}

	/**
	 * Variant with string arguments that needs both GUID and IWO_No to match. The same two values
	 * are written back, so only status, status type and Is_sync actually change.
	 */
	public void updateWoStatus(String woNo,String guid,String statusCode,String statusType) {


		try {
			String where = "GUID=? AND IWO_No=?";
			String[] whereArgs = {guid,woNo};

			ContentValues cV = new ContentValues();
			cV.put("IWO_No",woNo);
			cV.put("Status_Code",statusCode);
			cV.put("Status_Type",statusType);
			cV.put("GUID",guid);
			cV.put("Is_sync","1");

			mSQLiteDB = mOpenHelper.getWritableDatabase();
			int updatedValue = mSQLiteDB.update(
					"Wo_Details", cV, where, whereArgs);

			if(updatedValue > 0){
				System.out.println("wo_updated_"+woNo);
			}


		} catch (SQLiteException SQE) {

			Util.e("Card Record Delete DB Error = "
					+ SQE.toString());

		} finally {

			mSQLiteDB.close();

		}

	}
	// update WO table after sync
      public void updateWOSync(int iwoNo,String guid) {
		   try {

		   mSQLiteDB = mOpenHelper.getWritableDatabase();
		   int woUpdatedValue = 0;
		   if(iwoNo == 0){

			   ContentValues cVWo = new ContentValues();
			   cVWo.put("Is_sync","1");
			   woUpdatedValue = mSQLiteDB.update("Wo_Details", cVWo, "GUID=?", new String[]{guid});
			   Log.v("woUpdatedValue",""+woUpdatedValue);
		   }else {
			   ContentValues cVWo = new ContentValues();
			   cVWo.put("Is_sync","1");
			   woUpdatedValue = mSQLiteDB.update("Wo_Details", cVWo, "IWO_No=?", new String[]{iwoNo+""});
			   Log.v("woUpdatedValue",""+woUpdatedValue);
		   }


		   } catch (SQLiteException SQE) {

			   Util.e("Card Record Delete DB Error = "
					   + SQE.toString());

		   } finally {

			   mSQLiteDB.close();

		   }
	   }
	/**
	 * Sets the sync flag to "1" across related tables. By GUID when iwoNo is 0, only Wo_Details
	 * and Wo_Task change. With a number, WO_Part and WO_Employee are updated as well, each using
	 * its own flag column name. The updates do not share a transaction, so an exception part way
	 * leaves the earlier tables changed.
	 */
	public void updateIsSyncFlag(int iwoNo,String guid) {


		try {

				mSQLiteDB = mOpenHelper.getWritableDatabase();

			int woUpdatedValue = 0;
			int taskUpdatedValue = 0;
			int partUpdatedValue = 0;
			int employeeUpdatedValue = 0;

			if(iwoNo == 0){

				ContentValues cVWo = new ContentValues();
				cVWo.put("Is_sync","1");
				woUpdatedValue = mSQLiteDB.update("Wo_Details", cVWo, "GUID=?", new String[]{guid});
				Log.v("woUpdatedValue",""+woUpdatedValue);

					ContentValues cVTask = new ContentValues();
				cVTask.put("Is_sync","1");
				taskUpdatedValue = mSQLiteDB.update("Wo_Task", cVTask, "GUID=?", new String[]{guid});
				Log.v("taskUpdatedValue",""+taskUpdatedValue);
			}else {
				ContentValues cVWo = new ContentValues();
				cVWo.put("Is_sync","1");
				woUpdatedValue = mSQLiteDB.update("Wo_Details", cVWo, "IWO_No=?", new String[]{iwoNo+""});
				Log.v("woUpdatedValue",""+woUpdatedValue);

				ContentValues cVTask = new ContentValues();
				cVTask.put("Is_sync","1");
				taskUpdatedValue = mSQLiteDB.update("Wo_Task", cVTask, "IWO_No=?", new String[]{iwoNo+""});
				Log.v("taskUpdatedValue",""+taskUpdatedValue);

				ContentValues cVPart = new ContentValues();
				cVPart.put(DBTables.DbTable_WOPart.Is_Sync,"1");
				// WO_Part's flag column comes from the DBTables constant, while WO_Employee below
				// uses the literal IsSync.
				partUpdatedValue = mSQLiteDB.update("WO_Part", cVPart, "IWO_No=?", new String[]{iwoNo+""});
				Log.v("partUpdatedValue",""+partUpdatedValue);

				ContentValues cVEmp= new ContentValues();
				cVEmp.put("IsSync","1");
				employeeUpdatedValue = mSQLiteDB.update("WO_Employee", cVEmp, "IWO_No=?", new String[]{iwoNo+""});
				Log.v("employeeUpdatedValue",""+employeeUpdatedValue);
			}


		} catch (SQLiteException SQE) {

			Util.e("Card Record Delete DB Error = "
					+ SQE.toString());

		} finally {

			mSQLiteDB.close();

		}

	}

}
