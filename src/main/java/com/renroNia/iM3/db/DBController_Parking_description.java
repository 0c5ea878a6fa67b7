/*
 * Keeps the CD_Parking_description table of parking names per lot, fills it from single objects or
 * a JSON array, and reads it back as CD_parking_description objects. Each method opens the
 * database into the inherited mSQLiteDB field and closes it before returning. The readers map
 * cursor columns 0 to 2 in the order IParkingId, IParkingLotID, ParkingName, and pass names
 * through commonFuntionObj.setDisplayText.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.CD_parking_description;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Parking_description extends DbMaster {
	/**
	 * These column names are also used by position, and index 2 is the name column that
	 * getParkingInfo matches without regard to case.
	 */
	String param[] = { "IParkingId", "IParkingLotID", "ParkingName"};
	Context context;

	public DBController_Parking_description(Context con) {
		context = con;
		mOpenHelper = new Im3OpenHelper(context);
	}

	/**
	 * replace inserts the row, or overwrites an existing row that clashes on a unique or primary
	 * key when the table declares one. It returns false for null input or a -1 result.
	 */
	public synchronized boolean add(CD_parking_description object) {

		if (object == null)
			return false;
		
		mSQLiteDB = mOpenHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
        values.put(param[0], object.IParkingId);
        values.put(param[1],object.IParkingLotID);
        values.put(param[2],object.ParkingName);

		long result = -1;
		try {
			Util.v("DBController_Parking_slots CV : " + values.toString());
			result = mSQLiteDB.replace("CD_Parking_description", null,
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
	public List<CD_parking_description> getTypeAll() {
		List<CD_parking_description> contactAllListLoc = new ArrayList<CD_parking_description>();
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		String selectQuery = "select IParkingId,IParkingLotID,ParkingName from CD_Parking_description";
		Cursor cursor = null;
		try {
			cursor = mSQLiteDB.rawQuery(selectQuery, null);
			if (cursor.getCount() > 0)  {
				// A fresh cursor sits before the first row, so moveToNext visits each row once,
				// starting at the first.
				while (cursor.moveToNext()) {
                    CD_parking_description contact_obj = new CD_parking_description();
                    contact_obj.IParkingId = cursor.getString(0);
                    contact_obj.IParkingLotID = cursor.getString(1);
                    contact_obj.ParkingName = commonFuntionObj.setDisplayText(cursor.getString(2));
					contactAllListLoc.add(contact_obj);

				}
			} else {
				contactAllListLoc = null;
			}

		} catch (SQLiteException e) {
			contactAllListLoc = null;
			Util.e("CD_parking_description List Record Retrive (Id) DB Error = "
					+ e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
			if (mSQLiteDB != null)
				mSQLiteDB.close();
		}

		return contactAllListLoc;
	}

    /**
     * Lists the rows whose IParkingLotID equals lotId, and returns null on no match or on error,
     * the same as getTypeAll.
     */
    public List<CD_parking_description> getAutosuggestDescription(String lotId) {

        List<CD_parking_description> contactAllListLoc = new ArrayList<CD_parking_description>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Log.v("s", ""+lotId);
        Cursor cursor = null;
        try {
            // Passing null as the column list selects every column in table order, so indices 0 to
            // 2 line up only when those are the table's first three columns.
            cursor =mSQLiteDB.query("CD_Parking_description", null,
                    "IParkingLotID=?", new String[] { lotId }, null, null,
                    null);
            if (cursor.getCount() > 0)  {
                while (cursor.moveToNext()) {
                    CD_parking_description contact_obj = new CD_parking_description();
                    contact_obj.IParkingId = cursor.getString(0);
                    contact_obj.IParkingLotID = cursor.getString(1);
                    contact_obj.ParkingName = commonFuntionObj.setDisplayText(cursor.getString(2));
                    contactAllListLoc.add(contact_obj);

                }
            } else {
                contactAllListLoc = null;
            }

        } catch (SQLiteException e) {
            contactAllListLoc = null;
            Util.e("CD_parking_description List Record Retrive (Id) DB Error = "
                    + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }

        return contactAllListLoc;
    }


    /**
     * Finds a row by name, ignoring ASCII case, because both sides are upper-cased, so "lot a"
     * matches a stored "Lot A". It returns null when nothing matches or on error. When several
     * rows match, each one overwrites contact_obj, so the last row read is returned.
     */
    public CD_parking_description getParkingInfo(String description) {

        CD_parking_description contact_obj = new CD_parking_description();

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Log.v("s", ""+description);
        Cursor cursor = null;
        try {
            cursor =mSQLiteDB.query("CD_Parking_description", null,
                    "UPPER("+param[2]+")=?", new String[] { upperAscii(description) }, null, null,
                    null);
            if (cursor.getCount() > 0)  {
                while (cursor.moveToNext()) {

                    contact_obj = new CD_parking_description();
                    contact_obj.IParkingId = cursor.getString(0);
                    contact_obj.IParkingLotID = cursor.getString(1);
                    contact_obj.ParkingName = commonFuntionObj.setDisplayText(cursor.getString(2));


                }
            } else {
                contact_obj = null;
            }

        } catch (SQLiteException e) {
            contact_obj = null;
            Util.e("CD_parking_description List Record Retrive (Id) DB Error = "
                    + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }

        return contact_obj;
    }

    /**
     * Upper-cases only a to z by subtracting 32, so 'b' (98) becomes 'B' (66) and every other
     * character stays as it is. This matches SQLite's built-in UPPER, so both sides of the
     * comparison fold the same letters. A null argument throws NullPointerException at s.length().
     */
    private static String upperAscii(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            sb.append(c >= 'a' && c <= 'z' ? (char) (c - 32) : c);
        }
        return sb.toString();
    }

    public void deleteTableData()
    {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        // A null where clause deletes every row, and the returned count is 0 when the table was
        // already empty.
        int result = mSQLiteDB.delete("CD_Parking_description",
                null , null);
        if(result > 0)
            Log.v("DBable_Parking_description", "Deleted Successfully");

        mSQLiteDB.close();
    }

    /**
     * Inserts every object inside one transaction, committed once the loop ends. An exception that
     * escapes before setTransactionSuccessful makes endTransaction roll back all rows inserted so
     * far.
     */
    public void addAll(final JSONArray arr) {

        mSQLiteDB = mOpenHelper.getReadableDatabase();


        mSQLiteDB.beginTransaction();
        try {
            for(int i=0; i<arr.length(); i++)
            {
                ContentValues values = new ContentValues();
                try {

                    JSONObject jsonObject = arr.getJSONObject(i);

                    // Each field has its own try, so a missing key leaves only that column out of
                    // the row instead of dropping the whole object.
                    try {
                        values.put("IParkingId", jsonObject.getString("IParkingId"));
                    } catch (Exception e) {}

                    try {
                        values.put("IParkingLotID", jsonObject.getString("IParkingLotID"));
                    } catch (Exception e) {}

                    try {
                        values.put("ParkingName", jsonObject.getString("ParkingName"));
                    } catch (Exception e) {}

                    // insert returns -1 rather than throwing on a constraint failure, so a
                    // rejected row is skipped and the loop goes on.
                    mSQLiteDB.insert("CD_Parking_description", null,
                            values);
                } catch (Exception e) {

                }

            }

            Util.e("DBable_Parking_description Insert result=DONE");
            mSQLiteDB.setTransactionSuccessful();
        }  finally {
            Util.e("DBable_Parking_description Insert result=end");
            mSQLiteDB.endTransaction();
            mSQLiteDB.close();
        }

    }
}
