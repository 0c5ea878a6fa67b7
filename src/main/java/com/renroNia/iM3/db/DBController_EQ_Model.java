/*
 * Caches the current company's equipment models in the local table Cd_EQ_Model. Each model holds a
 * description, a master number and a name. Rows arrive one at a time through add, or in bulk from
 * a JSON array through addAll. They are read back filtered by the company code from the saved
 * settings: all of them, by a name substring, or by exact name. Each method opens its own handle
 * and closes it before returning.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.EQ_Model;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_EQ_Model extends DbMaster {

    /**
     * Column keys that add and addAll write. The getters read columns by position 0 to 3 in this
     * same order.
     */
    String[] param = {"Company_Code",
            "Description ",
            "IEquipmentModelMasterNo ",
            "Name"};

    Context context;

    public DBController_EQ_Model(Context con) {
        context = con;
        mOpenHelper = new Im3OpenHelper(con);
    }

    /**
     * Uses replace, so a row that clashes on a unique key of the table replaces the old one. It
     * returns false for null input, or when replace reports -1.
     */
    public synchronized boolean add(EQ_Model mObject) {
        if (mObject == null) {
            return false;
        }
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(param[0], mObject.Company_Code);
        cv.put(param[1], mObject.Description);
        cv.put(param[2], mObject.IEquipmentModelMasterNo);
        cv.put(param[3], mObject.Name);

        long result = -1;
        try {
            Util.v("EQ_Model CV : " + cv.toString());
            result = mSQLiteDB.replace("Cd_EQ_Model", null, cv);
        } catch (SQLiteException mException) {
            Util.e("EQ_Model Record Insert DB Error = " + mException.toString());
            mException.printStackTrace();
        } finally {
            mSQLiteDB.close();
        }
        return result != -1;
    }

    /**
     * Bulk-loads models inside one transaction. Unlike the part loader, a company code that fails
     * to parse only leaves Company_Code out, and the row is still inserted. An element that is not
     * a JSON object makes getJSONObject throw into the outer catch, which skips that element.
     */
    public void addAll(JSONArray mCDObjectArray) {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        mSQLiteDB.beginTransaction();
        JSONObject resultObj;
        try {
            ContentValues values = new ContentValues();
            for (int i = 0; i < mCDObjectArray.length(); i++) {
                // Reset for each element, so a later model that lacks a field never inherits that
                // field from an earlier one.
                values.clear();
                try {
                    resultObj = mCDObjectArray.getJSONObject(i);
                    try {
                        values.put("Company_Code", Integer.parseInt(SettingPreferences.getCompanyCode(context)));
                    } catch (Exception e) {
                    }
                    try {
                        values.put("Description ", resultObj.getString("Description"));
                    } catch (Exception e) {
                    }
                    try {
                        values.put("IEquipmentModelMasterNo ", resultObj.getString("IEquipmentModelMasterNo"));
                    } catch (Exception e) {
                    }
                    try {
                        values.put("Name", resultObj.getString("Name"));
                    } catch (Exception e) {
                    }
                    mSQLiteDB.insert("Cd_EQ_Model", null, values);
                } catch (Exception e) {
                }
            }
            Util.e("DBTable_EQ_Model Insert result=DONE");
            // Reached once every element has been tried, skipped ones included. If it is not
            // reached, endTransaction rolls back the whole load.
            mSQLiteDB.setTransactionSuccessful();
        } finally {
            Util.e("DBTable_EQ_Model Insert result=end");
            mSQLiteDB.endTransaction();
            mSQLiteDB.close();
        }
    }

    /**
     * Returns every model of the current company. Only here does Description pass through
     * setDisplayText. An SQLite error also yields null, so callers must check for null, unlike the
     * two search methods, which return an empty list.
     */
    public List<EQ_Model> getAllEQModel() {
        List<EQ_Model> totalRecordObj = new ArrayList<EQ_Model>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor recordCursor = null;
        try {
            String query = "SELECT * FROM Cd_EQ_Model WHERE Company_Code=" + SettingPreferences.getCompanyCode(context);
            recordCursor = mSQLiteDB.rawQuery(query, null);
            if (recordCursor.getCount() > 0) {
                while (recordCursor.moveToNext()) {
                    EQ_Model mObject = new EQ_Model();
                    mObject.Company_Code = (recordCursor.getInt(0));
                    mObject.Description = CommonFunctions.setDisplayText(recordCursor.getString(1));
                    mObject.IEquipmentModelMasterNo = (recordCursor.getString(2));
                    mObject.Name = (recordCursor.getString(3));
                    totalRecordObj.add(mObject);
                }
            } else {
                // No models yields null rather than an empty list
                totalRecordObj = null;
            }
        } catch (SQLiteException mException) {
            Util.e("EQ_Model_ List Record Retrive (Id) DB Error = " + mException.toString());
            totalRecordObj = null;
        } finally {
            if (recordCursor != null) {
                recordCursor.close();
            }
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }
        return totalRecordObj;
    }

    /**
     * Substring match on Name, so "pump" matches "Water Pump 2". SQLite's LIKE ignores case for
     * ASCII letters by default. No match or an SQLite error gives an empty list.
     */
    public List<EQ_Model> getEQModel(String name) {
        List<EQ_Model> totalRecordObj = new ArrayList<EQ_Model>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor recordCursor = null;
        try {
            String query = "SELECT * FROM Cd_EQ_Model WHERE Company_Code=" + SettingPreferences.getCompanyCode(context) +
                    " AND Name LIKE ?";
            Log.v("query", "" + query);
            recordCursor = mSQLiteDB.rawQuery(query, new String[]{"%" + name + "%"});
            if (recordCursor.getCount() > 0) {
                while (recordCursor.moveToNext()) {
                    EQ_Model mObject = new EQ_Model();
                    mObject.Company_Code = (recordCursor.getInt(0));
                    mObject.Description = (recordCursor.getString(1));
                    mObject.IEquipmentModelMasterNo = (recordCursor.getString(2));
                    mObject.Name = (recordCursor.getString(3));
                    totalRecordObj.add(mObject);
                }
            } else {
                totalRecordObj = new ArrayList<EQ_Model>();
            }
        } catch (SQLiteException mException) {
            Util.e("EQ_Model_ List Record Retrive (Id) DB Error = " + mException.toString());
            totalRecordObj = new ArrayList<EQ_Model>();
        } finally {
            if (recordCursor != null) {
                recordCursor.close();
            }
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }
        return totalRecordObj;
    }

    /**
     * Matches Name exactly, and = compares case-sensitively under the default collation.
     * String.valueOf turns a null name into the text "null". No match or an error gives an empty
     * list.
     */
    public List<EQ_Model> getEQModelMasterNo(String name) {
        List<EQ_Model> totalRecordObj = new ArrayList<EQ_Model>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor recordCursor = null;
        try {
            String query = "SELECT * FROM Cd_EQ_Model WHERE Company_Code=" + SettingPreferences.getCompanyCode(context) +
                    " AND Name = ?";
            Log.v("query", "" + query);
            recordCursor = mSQLiteDB.rawQuery(query, new String[]{String.valueOf(name)});
            if (recordCursor.getCount() > 0) {
                while (recordCursor.moveToNext()) {
                    EQ_Model mObject = new EQ_Model();
                    mObject.Company_Code = (recordCursor.getInt(0));
                    mObject.Description = (recordCursor.getString(1));
                    mObject.IEquipmentModelMasterNo = (recordCursor.getString(2));
                    mObject.Name = (recordCursor.getString(3));
                    totalRecordObj.add(mObject);
                }
            } else {
                totalRecordObj = new ArrayList<EQ_Model>();
            }
        } catch (SQLiteException mException) {
            Util.e("EQ_Model_ List Record Retrive (Id) DB Error = " + mException.toString());
            totalRecordObj = new ArrayList<EQ_Model>();
        } finally {
            if (recordCursor != null) {
                recordCursor.close();
            }
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }
        return totalRecordObj;
    }

    /**
     * Removes the rows of every company, not only the current one. The log line appears only when
     * something was deleted.
     */
    public void deleteTableData() {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        int result = -1;
        result = mSQLiteDB.delete("Cd_EQ_Model", null, null);
        if (result > 0) {
            Log.v("Table-Cd_EQ_Model", "Deleted Successfully");
        }
        mSQLiteDB.close();
    }


}
