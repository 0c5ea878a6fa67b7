/*
 * Keeps the Wo_Cd_Invoice_Terms SQLite table of invoice terms. Rows are added one at a time by add
 * or in bulk from a JSONArray by addAll, and deleteTableData removes them. Each method opens
 * mSQLiteDB from the helper inherited from DbMaster, does its work and closes it, so no connection
 * stays open between calls. Readers return the full list as Wo_cd_Invoice_Term objects or
 * translate between a term ID and its description.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Wo_cd_Invoice_Term;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Cd_Invoice_Terms extends DbMaster {
    private Context context;
    /**
     * Listed in the same order as positions 0 to 3, which the readers use on select * results.
     */
    String[] param = {"Company_Code", "ITerm_ID ", "Term_Description ", "DefaultTerm "};

    public DBController_Cd_Invoice_Terms(Context context) {
        this.context = context;
        mOpenHelper = new Im3OpenHelper(this.context);
    }

    /**
     * Uses a plain insert, so a row that breaks a constraint is not stored. Returns false for null
     * input, or when insert returns -1, which also covers a logged SQLiteException.
     */
    public synchronized boolean add(Wo_cd_Invoice_Term cd_invoice_term) {
        long result = -1;
        if (cd_invoice_term != null) {
            mSQLiteDB = mOpenHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(param[0], cd_invoice_term.Company_Code);
            cv.put(param[1], cd_invoice_term.ITerm_ID);
            cv.put(param[2], cd_invoice_term.Term_Description);
            cv.put(param[3], cd_invoice_term.DefaultTerm);

            try {
                Util.v("DBTable_WO_Cd_Invoice_Terms CV : " + cv.toString());
                result = mSQLiteDB.insert("Wo_Cd_Invoice_Terms", null, cv);
            } catch (SQLiteException e) {
                Util.e("DBTable_WO_Cd_Invoice_Terms Record Insert DB Error = " + e.toString());
                e.printStackTrace();
            } finally {
                mSQLiteDB.close();
            }

            if (result == -1) {
                Log.v("Inserted ", "unsuccessfully");
                return false;
            } else {
                Log.v("Inserted ++++++++++++", "successfully");
                return true;
            }
        } else
            return false;
    }

    // List all invoice term records
    public List<Wo_cd_Invoice_Term> getWOCD_Invoice_TermsData() {
        // An empty table gives an empty list; only a SQLiteException returns null, and finally
        // still closes the cursor and the database before either return.
        List<Wo_cd_Invoice_Term> woCd_InvoiceTermList = new ArrayList<Wo_cd_Invoice_Term>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        String wo_InvoiceTermQuery = "select * from Wo_Cd_Invoice_Terms";
        try {
            cursor = mSQLiteDB.rawQuery(wo_InvoiceTermQuery, null);
            while (cursor.moveToNext()) {
                Wo_cd_Invoice_Term wo_cd_invoice_term = new Wo_cd_Invoice_Term();
                // The first two columns are read as strings and parsed, so a non-numeric value
                // throws NumberFormatException. That exception is not caught here and reaches the
                // caller after finally has closed the cursor.
                wo_cd_invoice_term.Company_Code = Integer.parseInt(cursor.getString(0));
                wo_cd_invoice_term.ITerm_ID = Integer.parseInt(cursor.getString(1));
                // Only the description goes through setDisplayText before it is stored in the
                // object.
                wo_cd_invoice_term.Term_Description = commonFuntionObj.setDisplayText(cursor.getString(2));
                wo_cd_invoice_term.DefaultTerm = cursor.getString(3);
                woCd_InvoiceTermList.add(wo_cd_invoice_term);
            }
        } catch (SQLiteException e) {
            Util.e("WO_Cd_Invoice_Terms List Record Retrive (Id) DB Error = " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }


        return woCd_InvoiceTermList;
    }

    /**
     * Maps every row, starting from the first, into objects by position, without the
     * setDisplayText step that getWOCD_Invoice_TermsData applies; the caller closes the cursor.
     */
    private List<Wo_cd_Invoice_Term> setWOCDInvoiceTerms(Cursor cursor) {
        List<Wo_cd_Invoice_Term> woCd_InvoiceTermList = new ArrayList<Wo_cd_Invoice_Term>();
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                Wo_cd_Invoice_Term wo_cd_invoice_term = new Wo_cd_Invoice_Term();
                wo_cd_invoice_term.Company_Code = cursor.getInt(0);
                wo_cd_invoice_term.ITerm_ID = cursor.getInt(1);
                wo_cd_invoice_term.Term_Description = cursor.getString(2);
                wo_cd_invoice_term.DefaultTerm = cursor.getString(3);
                woCd_InvoiceTermList.add(wo_cd_invoice_term);
            } while (cursor.moveToNext());
        }
        return woCd_InvoiceTermList;
    }

    /**
     * Returns column 2, the description, of the term with this ID; the last match wins and no
     * match gives null. The int is concatenated into the SQL, for example ITerm_ID =3.
     */
    public String getTermDescription(int iTermID) {
        String termDescription = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String selectQuery = "select * from Wo_Cd_Invoice_Terms where ITerm_ID =" + iTermID;
        Cursor cursor = mSQLiteDB.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            termDescription = cursor.getString(2);
        }
        cursor.close();
        mSQLiteDB.close();
        return termDescription;
    }


    /**
     * Reverse lookup by description through a bound argument; returns 0 when nothing matches and
     * the last match when several do. String.valueOf turns a null description into the text
     * "null".
     */
    public Integer getTermID(String term_description) {
        int term_id = 0;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        String selectQuery = "select * from Wo_Cd_Invoice_Terms where Term_Description =?";
        Cursor cursor = mSQLiteDB.rawQuery(selectQuery, new String[]{String.valueOf(term_description)});
        while (cursor.moveToNext()) {
            term_id = cursor.getInt(1);
        }
        cursor.close();
        mSQLiteDB.close();
        return term_id;
    }

    /**
     * Removes every invoice term row and logs only when at least one row was deleted.
     */
    public void deleteTableData() {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        if (mSQLiteDB.delete("Wo_Cd_Invoice_Terms", null, null) > 0) {
            Log.v("Table-Wo_Cd_Invoice_Terms", "Deleted Successfully");
        }
        mSQLiteDB.close();
    }


    /**
     * One transaction for the whole array. ContentValues is reused but cleared for each object,
     * so a missing key leaves that column unset.
     */
    public void addAll(JSONArray jsonArray) {
        // setTransactionSuccessful is reached once the loop ends, because each element's failure
        // is caught inside it, and endTransaction in finally then commits.
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        mSQLiteDB.beginTransaction();
        try {

            ContentValues values = new ContentValues();
            for (int i = 0; i < jsonArray.length(); i++) {
                values.clear();
                JSONObject job = null;
                try {
                    job = jsonArray.getJSONObject(i);
                    try {
                        // The company code comes from preferences for every row, not from the
                        // JSON.
                        values.put(param[0], preferencesObj.getCompanyCode(context));
                    } catch (Exception e) {
                    }
                    try {
                        values.put(param[1], job.getInt("ITerm_ID"));
                    } catch (Exception e) {
                    }

                    try {
                        values.put(param[2], job.getString("Term_Description"));
                    } catch (Exception e) {
                    }
                    try {
                        values.put(param[3], job.getString("DefaultTerm"));
                    } catch (Exception e) {
                    }

                    // Inserted even when some keys were missing; insert reports failure as -1,
                    // which is ignored here, so that element is simply not stored.
                    mSQLiteDB.insert("Wo_Cd_Invoice_Terms", null, values);

                } catch (Exception e) {

                }
            }

            Util.e("DBTable_WO_Cd_Invoice_Terms Insert result=DONE");
            mSQLiteDB.setTransactionSuccessful();
        } finally {
            Util.e("DBTable_WO_Cd_Invoice_Terms Insert result=end");
            mSQLiteDB.endTransaction();
            mSQLiteDB.close();
        }
    }
}
