/*
 * Keeps the Cd_Country table of country code and name pairs. Countries are added singly through
 * add, or in bulk through addAll inside one transaction. deleteTableData removes every row, and
 * getAllCountry returns them all. Names are stored as given and only passed through setDisplayText
 * when read back. Each method opens its own handle into the inherited mSQLiteDB field and closes
 * it before returning.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.CountryObject;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Cd_Country extends DbMaster {
    /**
     * Column order used by add. getAllCountry reads the same columns by position 0 and 1.
     */
    private String[] param = {"Country_Code", "Country_Name"};
    private Context context;

    public DBController_Cd_Country(Context context) {
        this.context = context;
        mOpenHelper = new Im3OpenHelper(context);
    }

    /**
     * Returns true only for a row id other than -1, whether the failure came back from insert or
     * from a caught SQLiteException. A null object returns false without opening the database.
     */
    public synchronized boolean add(CountryObject countryObj) {
        boolean iStatus = false;
        if (countryObj == null)
            return false;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(param[0], countryObj.Country_Code);
        values.put(param[1], countryObj.Country_Name);
        long newRowId = -1;
        try {
            Util.v("DBController_Cd_Country CV : " + values.toString());
            newRowId = mSQLiteDB.insert("Cd_Country",
                    null,
                    values);
        } catch (SQLiteException se) {
            Util.e("DBController_Cd_Country Record Insert DB Error = " + se.toString());
            se.printStackTrace();
        } finally {
            mSQLiteDB.close();
        }
        if (newRowId == -1) {
            iStatus = false;
            Log.v("Inserted ", "unsuccessfully");
        } else {
            iStatus = true;
            Log.v("Inserted ++++++++++++", "successfully");
        }
        return iStatus;
    }

    /**
     * The list is never null: an empty table gives an empty list. Country_Code is read as a
     * string.
     */
    public ArrayList<CountryObject> getAllCountry() {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ArrayList<CountryObject> countryObjList = new ArrayList<>();
        String whereClause = null;
        Cursor cursor = mSQLiteDB.query("Cd_Country",
                null,
                whereClause,
                null,
                null, null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                CountryObject countryObj = new CountryObject();
                countryObj.Country_Code = cursor.getString(0);
                countryObj.Country_Name = CommonFunctions.setDisplayText(cursor.getString(1));
                countryObjList.add(countryObj);
            }
        }
        cursor.close();
        mSQLiteDB.close();
        return countryObjList;
    }

    /**
     * A null where clause removes every row, and the count is used only for logging.
     */
    public void deleteTableData() {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        int delete = mSQLiteDB.delete(
                "Cd_Country", null,
                null);
        if (delete > 0)
            Log.v("Table-DBTable_Cd_Country.TABLE ", "Deleted Successfully");
        mSQLiteDB.close();
    }

    /**
     * All elements are inserted in one transaction, committed only after the loop completes. Each
     * element's errors are swallowed, so a malformed element is skipped while the others still
     * commit.
     */
    public void addAll(JSONArray cdCountryArray) {

        mSQLiteDB = mOpenHelper.getReadableDatabase();
        mSQLiteDB.beginTransaction();
        try {
            // Reused for every element and cleared for each, so a field that fails to read is
            // left out of that row.
            ContentValues values = new ContentValues();

            for (int i = 0; i < cdCountryArray.length(); i++) {
                values.clear();
                try {
                    JSONObject cdCountry = cdCountryArray.getJSONObject(i);

                    try {
                        // getString throws when the key is absent. The error is ignored, and the
                        // row is still inserted without that column.
                        values.put("Country_Code", cdCountry.getString("Country_Code"));
                    } catch (Exception e) {
                    }

                    try {
                        values.put("Country_Name", cdCountry.getString("Country_Name"));
                    } catch (Exception e) {
                    }

                    // The insert result is not checked, so a rejected row is silently dropped.
                    mSQLiteDB.insert("Cd_Country", null, values);

                } catch (Exception e) {
                }
            }
            Util.e("DBTable_Cd_Country Insert result=" + "DONE");
            // Reached only if the loop finishes. Otherwise endTransaction in finally rolls back
            // every insert from this call.
            mSQLiteDB.setTransactionSuccessful();
        } finally {
            Util.e("DBTable_Cd_Country Insert result=" + "end");
            mSQLiteDB.endTransaction();
            mSQLiteDB.close();
        }
    }
}
