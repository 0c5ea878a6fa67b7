/*
 * Stores and reads state rows in the Cd_State table, each holding a country code, a state code and
 * a state name. Every method opens a database through the helper made in the constructor, keeps it
 * in the shared mSQLiteDB field and closes it at the end, so no connection outlives a call. Rows
 * come in one at a time through add or in bulk from a JSON array through addAll, which wraps its
 * inserts in a single transaction. Reads return lists of StateObject, either for the whole table
 * or for one country, and deleteTableData empties the table.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.StateObject;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Cd_State extends DbMaster {
	/**
	 * Column keys in the order add fills them. The getters select all columns and read by position
	 * 0 to 2, so they rely on the table's own column order matching this one.
	 */
	private String[] param = {
			"Country_Code", "State_Code", "State_Name" };

	private Context context;

	/**
	 * Builds the open helper that every other method uses to get its database.
	 */
	public DBController_Cd_State(Context context){
		this.context = context;
		mOpenHelper=new Im3OpenHelper(context);
	}

	/**
	 * Add a row into the Cd_State table
	 **/
	public synchronized boolean add(StateObject stateObject) {

        // A null object returns false before any database is opened.
        if (stateObject == null) {
            return false;
        }

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();

		contentValues.put(param[0], stateObject.Country_Code);
		contentValues.put(param[1], stateObject.State_Code);

		contentValues.put(param[2], stateObject.State_Name);
		// The value stays -1 if insert throws, so a caught SQLiteException also ends in false,
		// just like a failed insert that returns -1.
		long result = -1;
		try {
			Util.v("DBController_Cd_State CV : " + contentValues.toString());

			result = mSQLiteDB.insert("Cd_State", null, contentValues);

		} catch (SQLiteException e) {
			Util.e("DBController_Cd_State Record Insert DB Error = "
					+ e.toString());
			e.printStackTrace();
		} finally {
			// Closing in finally releases the connection whether or not the insert threw.
			mSQLiteDB.close();
		}
		if (result == -1) {
			Log.v("Inserted ", "unsuccessfully");
			return false;
		} else {
			Log.v("Inserted ++++++++++++", "successfully");
			return true;
		}
	}

	/**
	 * Returns every row with the name as stored. An empty table gives an empty list, never null.
	 */
	public ArrayList<StateObject> getAllState() {

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		ArrayList<StateObject> lstStates = new ArrayList<StateObject>();

        Cursor cursor = mSQLiteDB.query("Cd_State", null, null, null, null, null, null, null);

		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				StateObject stateObject = new StateObject();

				stateObject.Country_Code = cursor.getString(0);
				stateObject.State_Code = cursor.getString(1);
				stateObject.State_Name = cursor.getString(2);

				lstStates.add(stateObject);

			}
		}
		cursor.close();
		mSQLiteDB.close();

		return lstStates;
	}

	/**
	 * Matches rows on Country_Code through a bound argument. Unlike getAllState, the name is
	 * passed through CommonFunctions.setDisplayText before it is returned.
	 */
	public ArrayList<StateObject> getAllStateOfCountry(String countryCode) {

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		ArrayList<StateObject> lstStates = new ArrayList<StateObject>();

		Cursor cursor = mSQLiteDB.query("Cd_State", null, "Country_Code" + "=?",
				new String[] { countryCode }, null, null,
				null, null);

		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				StateObject stateObject = new StateObject();

				stateObject.Country_Code = cursor.getString(0);
				stateObject.State_Code = cursor.getString(1);
				stateObject.State_Name= CommonFunctions.setDisplayText(cursor.getString(2));

				lstStates.add(stateObject);

			}
		}
		cursor.close();
		mSQLiteDB.close();

		return lstStates;
	}


	/**
	 * A null where clause deletes every row. The returned count is only used for logging.
	 */
	public void deleteTableData() {
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		int result = mSQLiteDB.delete("Cd_State", null, null);

		if (result > 0) {
			Log.v("DBTable_Cd_State", "Deleted Successfully");
		}
		mSQLiteDB.close();
	}
	/**
	 * All inserts share one transaction and are committed together when the loop ends. A record
	 * that is not a JSON object, or whose insert throws, is skipped without notice and the rest
	 * still go in. A missing string field is simply left out of that row.
	 */
	public void addAll(JSONArray boList) {
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		mSQLiteDB.beginTransaction();
		try {
			JSONObject rec;
			// This object is reused for every record and cleared for each, so a field missing
			// from one record is left unset.
			ContentValues values = new ContentValues();
			for (int i = 0; i < boList.length(); i++) {
				values.clear();
				try {
					rec = boList.getJSONObject(i);

					try {
						values.put("Country_Code", rec.getString("Country_Code"));
					} catch (Exception ignored) {

					}
					try {
						values.put("State_Code", rec.getString("State_Code"));
					} catch (Exception ignored) {

					}
					try {
						values.put("State_Name", rec.getString("State_Name"));
					} catch (Exception ignored) {

					}
					mSQLiteDB.insert("Cd_State", null, values);
				} catch (Exception ignored) {

				};
			}
			Util.e("DBTable_Cd_State Insert result=DONE");
			// Marking success before endTransaction runs in finally is what makes the inserts
			// permanent; without it they would be rolled back.
			mSQLiteDB.setTransactionSuccessful();
		} finally {
			Util.e("DBTable_Cd_State Insert result=end");
			mSQLiteDB.endTransaction();
			mSQLiteDB.close();
		}
	}


}
