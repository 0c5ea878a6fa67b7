/*
 * Keeps reason codes for the current company in the Cd_ReasonCode table. add upserts one row, and
 * addAll loads a JSON array inside one transaction. getAllReasonCode exports rows back as JSON
 * with the same keys addAll reads, getFaults searches descriptions, and deleteTableData empties
 * the table. Reads filter by the company code from preferences, and addAll stamps that code on
 * every incoming row instead of taking it from the JSON. Each method opens and closes the
 * inherited database handle itself, and only add is synchronized.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.CD_ReasonCode;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_ReasonCode extends DbMaster {

    Context context;

    public DBController_ReasonCode(Context context) {
        this.context = context;
        mOpenHelper = new Im3OpenHelper(context);
    }

    /**
     * replace inserts the row, or first removes any row that conflicts with a table constraint.
     * Adding a code that already exists therefore updates it when such a constraint exists. The
     * result is -1 only on failure.
     */
    public synchronized boolean add(CD_ReasonCode m) {
        if (m == null) {
            return false;
        }
        long result = -1;
        mSQLiteDB = mOpenHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("Company_Code", m.Company_Code);
        cv.put("IReason_Code", m.IReason_Code);
        cv.put("Reason_Code", m.Reason_Code);
        cv.put("Reason_Description", m.Reason_Description);

        try {
            Util.v("CD_ReasonCode CV : " + cv.toString());

            result = mSQLiteDB.replace("Cd_ReasonCode", null, cv);

        } catch (SQLiteException e) {
            Util.e("CD_ReasonCode Record Insert DB Error = " + e.toString());
            e.printStackTrace();
        } finally {
            mSQLiteDB.close();
        }
        return (result != -1);
    }

    /**
     * Each field is read in its own try, so a missing key or a bad company code leaves that column
     * out instead of dropping the record. Any other failure on one record skips only that record.
     * Insert failures such as constraint conflicts are ignored, and the rest of the batch is still
     * committed.
     */
    public void addAll(JSONArray CD_ReasonCodeArray) {
        // Open the database
        mSQLiteDB = mOpenHelper.getReadableDatabase();


        // Start a transaction
        mSQLiteDB.beginTransaction();
        try {
            ContentValues values = new ContentValues();


            // loop through all the records of the table and insert into the
            // DB
            for (int i = 0; i < CD_ReasonCodeArray.length(); i++) {
                // The same ContentValues object is reused, so clearing it keeps a key from the
                // previous record from leaking into a record that lacks it.
                values.clear();
                try {
                    JSONObject CD_ReasonCodeObj = CD_ReasonCodeArray
                            .getJSONObject(i);

                    try {
                        values.put("Company_Code", Integer.parseInt(preferencesObj
                                .getCompanyCode(context)));
                    } catch (Exception ex) {

                    }

                    try {
                        values.put("IReason_Code",
                                CD_ReasonCodeObj.getString("IReason_Code"));
                    } catch (Exception ex) {

                    }

                    try {
                        values.put("Reason_Code",
                                CD_ReasonCodeObj.getString("Reason_Code"));
                    } catch (Exception ex) {

                    }

                    try {
                        values.put("Reason_Description",
                                CD_ReasonCodeObj.getString("Reason_Description"));
                    } catch (Exception ex) {

                    }

                    mSQLiteDB.insert("Cd_ReasonCode", null, values);


                } catch (Exception ex) {

                }

            }

            Util.e("DBTable_ReasonCode Insert result=DONE");
            // Marks the transaction for commit. Without this call, endTransaction in finally would
            // roll back every insert in the batch.
            mSQLiteDB.setTransactionSuccessful();

        } finally {
            Util.e("DBTable_ReasonCode Insert result=end");
            // Close the transaction
            mSQLiteDB.endTransaction();
            mSQLiteDB.close();
        }

    }

    /**
     * Returns an empty array, never null, when no rows match or an SQLiteException is caught.
     * Positions 1 to 3 assume the columns run Company_Code, IReason_Code, Reason_Code,
     * Reason_Description, the same order getFaults reads.
     */
    public JSONArray getAllReasonCode() {
        JSONArray array = new JSONArray();
        Cursor cursor = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();

        try {

            JSONObject obja = null;
            String selectQuery = "SELECT * FROM Cd_ReasonCode WHERE Company_Code="
                    + preferencesObj.getCompanyCode(context);
            cursor = mSQLiteDB.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    obja = new JSONObject();
                    try {
                        // Only IReason_Code passes through setDisplayText. The other two fields
                        // are copied raw.
                        obja.put(
                                "IReason_Code",
                                commonFuntionObj.setDisplayText(cursor
                                        .getString(1)));
                    } catch (Exception ex) {

                    }

                    try {
                        obja.put("Reason_Code", cursor.getString(2));
                    } catch (Exception ex) {

                    }

                    try {
                        obja.put("Reason_Description", cursor.getString(3));
                    } catch (Exception ex) {

                    }
                    array.put(obja);
                }
            } else {
                array = new JSONArray();
            }

        } catch (SQLiteException ex) {
            Util.e("Faults_ List Record Retrive (Id) DB Error = "
                    + ex.toString());
            array = new JSONArray();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }
        return array;
    }

    /**
     * Matches the text anywhere in the description, so "pump" finds "Water pump leak". An empty
     * string matches every row of the company, and % or _ in the input act as wildcards. Returns
     * an empty list on no match or on error.
     */
    public List<CD_ReasonCode> getFaults(String faults) {
        List<CD_ReasonCode> lstFaultsData = new ArrayList<CD_ReasonCode>();

        Cursor cursor = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();

        try {
            CD_ReasonCode obja = null;
            String selectQuery = "SELECT * FROM Cd_ReasonCode WHERE Company_Code="
                    + preferencesObj.getCompanyCode(context)
                    + " AND Reason_Description LIKE ?";

            Log.v("query", "" + selectQuery);
            cursor = mSQLiteDB.rawQuery(selectQuery, new String[]{"%" + faults + "%"});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    obja = new CD_ReasonCode();

                    obja.Company_Code = cursor.getInt(0);
                    obja.IReason_Code = cursor.getString(1);
                    obja.Reason_Code = cursor.getString(2);
                    obja.Reason_Description = cursor.getString(3);

                    lstFaultsData.add(obja);
                }
            } else {
                lstFaultsData = new ArrayList<CD_ReasonCode>();
            }

        } catch (SQLiteException ex) {
            Util.e("Faults_ List Record Retrive (Id) DB Error = "
                    + ex.toString());
            lstFaultsData = new ArrayList<CD_ReasonCode>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }
        return lstFaultsData;
    }

    /**
     * With no where clause this removes rows for every company, not just the current one. It logs
     * only when at least one row was deleted.
     */
    public void deleteTableData() {
        mSQLiteDB = mOpenHelper.getReadableDatabase();

        if (mSQLiteDB.delete("Cd_ReasonCode", null, null) > 0) {
            Log.v("Table-Cd_ReasonCode", "Deleted Successfully");
        }

        mSQLiteDB.close();
    }
}
