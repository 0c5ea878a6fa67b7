/*
 * Keeps the CD_Parking_slots table of parking lot IDs and names, fills it from single objects or a
 * JSON array, and reads it back as CD_Parking_slots objects. Each method opens the inherited
 * mSQLiteDB through mOpenHelper and closes it before returning. The param array gives the two
 * column names in the order the reader maps cursor columns 0 and 1.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.CD_Parking_slots;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Parking_slots extends DbMaster {
	String param[] = { "IParkingLotID", "ParkingLotName"};
	Context context;

	public DBController_Parking_slots(Context con) {
		context = con;
		mOpenHelper = new Im3OpenHelper(context);
	}

	/**
	 * Upserts one lot with replace, which overwrites a row that clashes on a unique or primary key
	 * when the table declares one. It returns false for null input or a -1 result.
	 */
	public synchronized boolean add(CD_Parking_slots object) {

		if (object == null)
			return false;
		
		mSQLiteDB = mOpenHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(param[0], object.IParkingLotID);
        values.put(param[1],object.ParkingLotName);

		long result = -1;
		try {
			Util.v("DBController_Parking_slots CV : " + values.toString());
			result = mSQLiteDB.replace("CD_Parking_slots", null,
					values);
		} catch (SQLiteException e) {
			Util.e("DBController_Parking_slots Record Insert DB Error = "
					+ e.toString());
			e.printStackTrace();
		} finally {
			mSQLiteDB.close();
		}
		return result != -1;
	}

	@SuppressWarnings("unused")
	public List<CD_Parking_slots> getTypeAll() {
		List<CD_Parking_slots> contactAllListLoc = new ArrayList<CD_Parking_slots>();
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		String selectQuery = "select IParkingLotID,ParkingLotName from CD_Parking_slots";
		Cursor cursor = null;
		try {
			cursor = mSQLiteDB.rawQuery(selectQuery, null);
			if (cursor.getCount() > 0)  {
				while (cursor.moveToNext()) {
                    CD_Parking_slots contact_obj = new CD_Parking_slots();
                    contact_obj.IParkingLotID = cursor.getString(0);
                    contact_obj.ParkingLotName = commonFuntionObj.setDisplayText(cursor.getString(1));
					contactAllListLoc.add(contact_obj);

				}
			} else {
				contactAllListLoc = null;
			}

		} catch (SQLiteException e) {
			contactAllListLoc = null;
			Util.e("CD_Parking_slots List Record Retrive (Id) DB Error = "
					+ e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
			if (mSQLiteDB != null)
				mSQLiteDB.close();
		}

		return contactAllListLoc;
	}

    public void deleteTableData()
    {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        // A null where clause removes every row, and the returned count is only logged.
        int result = mSQLiteDB.delete("CD_Parking_slots",
                null , null);
        if(result > 0)
            Log.v("DBable_Parking_slots", "Deleted Successfully");

        mSQLiteDB.close();
    }

   /**
    * Imports the array in one transaction, committed after the loop, so an exception that escapes
    * the loop rolls back every insert made so far.
    */
   public void addAll(final JSONArray arr) {

        mSQLiteDB = mOpenHelper.getReadableDatabase();


        mSQLiteDB.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (int i = 0; i < arr.length(); i++) {
                // One ContentValues is reused for every row, so it is cleared each time. Without
                // this, a row missing ParkingLotName would carry the previous row's name.
                values.clear();
                try {
                    JSONObject jsonObject = arr.getJSONObject(i);

                    // A missing key leaves only that column out, and a bad element or failed
                    // insert is skipped without stopping the import.
                    try {
                        values.put("IParkingLotID", jsonObject.getString("IParkingLotID"));
                    } catch (Exception e) {
                    }

                    try {
                        values.put("ParkingLotName", jsonObject.getString("ParkingLotName"));
                    } catch (Exception e) {
                    }


                    mSQLiteDB.insert("CD_Parking_slots", null,
                            values);
                } catch (Exception e) {

                }

            }

            Util.e("DBable_Parking_slots Insert result=DONE");
            mSQLiteDB.setTransactionSuccessful();
        } finally {
            Util.e("DBable_Parking_slots Insert result=end");
            mSQLiteDB.endTransaction();
            mSQLiteDB.close();
        }

    }
}
