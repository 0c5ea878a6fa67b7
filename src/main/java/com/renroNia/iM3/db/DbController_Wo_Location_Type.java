/*
 * Stores and reads rows of the Wo_Location_Type SQLite table using the helper and injected
 * preferences inherited from DbMaster. Rows arrive either one object at a time through add or as a
 * JSON array through addAll. The getters then look up lists, ids, descriptions, facility codes and
 * room codes, mostly scoped to the facility code that preferencesObj reports as the default. Each
 * method opens a database from mOpenHelper into the shared mSQLiteDB field and closes it at its
 * end, so no call relies on a handle left open by another. getLocationInfo joins this table to
 * WO_WareHouse_Type to reach a warehouse room code.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Wo_Location_Type;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DbController_Wo_Location_Type extends DbMaster {

    Context context;
    /**
     * Column names in table order. add writes by these indexes and setLocationCursor reads the
     * same positions 0 to 5, so reordering this array or the table's columns changes which value
     * lands in which field.
     */
    String param[] = {"Company_Code", "ILocation_Id", "Location_Description", "Location_Type", "IFacility_Code", "IRoom_Code"};

    public DbController_Wo_Location_Type(Context c) {
        this.context = c;
        mOpenHelper = new Im3OpenHelper(c);
    }

    /**
     * Writes one row with INSERT OR REPLACE behaviour, so a row clashing on a unique or primary
     * key replaces the old one instead of failing. Returns false for a null argument, or when
     * replace reports -1, which it does on a database error. An SQLiteException caught here also
     * leaves -1 and so gives false.
     */
    public synchronized boolean add(Wo_Location_Type mWo_location_type) {

        if (mWo_location_type == null) {
            return false;
        }
        long rowAffected = -1;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(param[0], mWo_location_type.Company_code);
        cv.put(param[1], mWo_location_type.ILocation_Id);
        cv.put(param[2], mWo_location_type.Location_Description);
        cv.put(param[3], mWo_location_type.Location_Type);
        cv.put(param[4], mWo_location_type.IFacility_Code);
        cv.put(param[5], mWo_location_type.IRoom_Code);
        try {
            Util.v("WO_Location_Type CV : " + cv.toString());
            rowAffected = mSQLiteDB.replace("Wo_Location_Type", null, cv);

        } catch (SQLiteException e) {
            Util.e("WO_Location_Type Record Insert DB Error = " + e.toString());
            e.printStackTrace();
        } finally {
            mSQLiteDB.close();
        }
        if (rowAffected != -1) {
            return true;
        }
        return false;
    }

    /**
     * Returns the rows whose Location_Type equals locationtype and whose IFacility_Code equals the
     * default facility code. A null locationtype goes through String.valueOf as the text "null"
     * and is matched literally. An empty list comes back when nothing matches or the query throws
     * SQLiteException.
     */
    public List<Wo_Location_Type> getMeterListData(String locationtype) {
        List<Wo_Location_Type> mList = new ArrayList<Wo_Location_Type>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor mCursor = null;
        try {
            String query = "select * from Wo_Location_Type"
                    + " where "
                    + "Location_Type=?"
                    + " AND IFacility_Code=?";
            String[] queryArgs = {String.valueOf(locationtype), String.valueOf(preferencesObj.getDefaultIFacilityCode(context))};
            Log.v("query", "" + query);
            mCursor = mSQLiteDB.rawQuery(query, queryArgs);
            Log.v("cursor", "" + mCursor.getCount());
            if (mCursor.getCount() > 0) {
                mList = setLocationCursor(mCursor);
            }
        } catch (SQLiteException e) {
            Util.e("Wo_Location_Type List Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }
        return mList;
    }

    /**
     * Copies each cursor row into a Wo_Location_Type by column position, so the cursor must come
     * from select * over this table. Location_Description passes through setDisplayText before it
     * is stored. Calling moveToFirst and then checking isAfterLast gives an empty list for a
     * cursor with no rows.
     */
    private List<Wo_Location_Type> setLocationCursor(
            Cursor mCursor) {
        List<Wo_Location_Type> mLoc_list = new ArrayList<Wo_Location_Type>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                Wo_Location_Type mWo_location_Type = new Wo_Location_Type();
                mWo_location_Type.Company_code = mCursor.getInt(0);
                mWo_location_Type.ILocation_Id = mCursor.getInt(1);
                mWo_location_Type.Location_Description = commonFuntionObj.setDisplayText(mCursor
                        .getString(2));
                mWo_location_Type.Location_Type = mCursor.getInt(3);
                mWo_location_Type.IFacility_Code = mCursor.getString(4);
                mWo_location_Type.IRoom_Code = mCursor.getString(5);

                mLoc_list.add(mWo_location_Type);
            } while (mCursor.moveToNext());
        }
        return mLoc_list;
    }

    /**
     * Reads column 1 (ILocation_Id) of rows with this description in the default facility. The
     * loop keeps the last row read, so when two rows share a description the later cursor row
     * wins. Returns 0 when nothing matches or the query fails.
     */
    public int getILocationId(String ILocation_Description) {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor mCursor = null;
        int mILocationid = 0;
        try {
            String selection = "Location_Description=? AND IFacility_Code=?";
            String selectionArgs[] = {ILocation_Description,preferencesObj.getDefaultIFacilityCode(context)};
            mCursor = mSQLiteDB.query("Wo_Location_Type", null, selection, selectionArgs, null, null, null);
            Log.v("cursor", "" + mCursor.getCount());
            if (mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    mILocationid = mCursor.getInt(1);
                }
            }
        } catch (SQLiteException e) {
            Util.e("Wo_Location_Type List Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }
        return mILocationid;
    }

    /**
     * The selection already requires IFacility_Code to equal the default code, so the column 4
     * value returned is either that default code or "" when no row matches or the query fails.
     */
    public String getIselectedPOIFacilityCode(int location_id) {
        String IFacility_Code = "";
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor mCursor = null;
        try {
            String Selection = "ILocation_Id=? AND IFacility_Code=?";
            String SelectionArgs[] = {location_id + "" ,preferencesObj.getDefaultIFacilityCode(context)};
            mCursor = mSQLiteDB.query("Wo_Location_Type", null, Selection, SelectionArgs, null, null, null);
            if (mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    IFacility_Code = mCursor.getString(4);
                }
            }
        } catch (SQLiteException e) {
            Util.e("Wo_Location_Type List Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }
        return IFacility_Code;
    }

    /**
     * Same lookup as getIselectedPOIFacilityCode, but returns column 5 (IRoom_Code) of the last
     * matching row, or "" when there is none.
     */
    public String getIselectedPOIRoomCode(int location_id) {
        String IRoom_Code = "";
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor mCursor = null;
        try {
            String Selection = "ILocation_Id=? AND IFacility_Code=?";
            String SelectionArgs[] = {location_id + "" ,preferencesObj.getDefaultIFacilityCode(context)};
            mCursor = mSQLiteDB.query("Wo_Location_Type", null, Selection, SelectionArgs, null, null, null);
            Log.v("cursor", "" + mCursor.getCount());
            if (mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    IRoom_Code = mCursor.getString(5);
                }
            }
        } catch (SQLiteException e) {
            Util.e("Wo_Location_Type List Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }
        return IRoom_Code;
    }

    /**
     * Unlike the other lookups, this one ignores the default facility. An id stored under several
     * facilities yields the description of whichever row the cursor returns last. Returns null,
     * not "", when nothing matches. The stored text is returned without setDisplayText.
     */
    public String getILocationDescription(int ILocationId) {
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor mCursor = null;
        String Location_Description = null;
        try {
            String selection = "ILocation_Id=?";
            String[] selectionArgs = {Integer.toString(ILocationId)};
            mCursor = mSQLiteDB.query("Wo_Location_Type", null, selection, selectionArgs, null, null, null);
            Log.v("cursor", "" + mCursor.getCount());
            if (mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    Location_Description = mCursor.getString(2);
                }
            }
        } catch (SQLiteException e) {
            Util.e("Wo_Location_Type List Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }
        return Location_Description;
    }

    /**
     * A null where clause removes every row and makes delete return the count removed, which only
     * decides whether the log line is written.
     */
    public void deleteTableData() {
        long rowAffected = 0;
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        rowAffected = mSQLiteDB.delete("Wo_Location_Type", null, null);
        if (rowAffected > 0) {
            Log.v("Table-Wo_Location_Type", "Deleted Successfully");
        }
        mSQLiteDB.close();
    }

    /**
     * Bulk-inserts the array inside one transaction. Company_Code always comes from preferences
     * rather than the JSON, and the JSON key "Loaction_Type" fills the Location_Type column. An
     * element that isn't a JSON object is dropped by the outer catch. insert reports a constraint
     * failure as -1 rather than throwing, so such rows are skipped without stopping the loop.
     * Unlike add, a clashing key is not replaced.
     */
    public void addAll(JSONArray mJSONArray) {

        mSQLiteDB = mOpenHelper.getReadableDatabase();
        mSQLiteDB.beginTransaction();
        try {
            // one ContentValues is reused for every row
            ContentValues cv = new ContentValues();
            for (int i = 0; i < mJSONArray.length(); i++) {
                // cv is cleared for each object, so a key missing from this object leaves that
                // column unset.
                cv.clear();
                try {
                    JSONObject mJsonObject = mJSONArray.getJSONObject(i);
                    try {
                        cv.put("Company_Code", preferencesObj.getCompanyCode(context));
                    } catch (Exception e) {}
                    try {
                        cv.put("ILocation_Id", mJsonObject.getInt("ILocation_Id"));
                    } catch (Exception e) {}
                    try {
                        cv.put("Location_Description", mJsonObject.getString("Location_Description"));
                    } catch (Exception e) {}
                    try {
                        cv.put("Location_Type", mJsonObject.getInt("Loaction_Type"));
                    } catch (Exception e) {}
                    try {
                        cv.put("IFacility_Code", mJsonObject.getString("IFacility_Code"));
                    } catch (Exception e) {}
                    try {
                        cv.put("IRoom_Code", mJsonObject.getString("IRoom_Code"));
                    } catch (Exception e) {}

                    mSQLiteDB.insert("Wo_Location_Type", null, cv);
                } catch (Exception e) {
                }
            }
            Util.e("DBTable_WO_Location_Type Insert result=DONE");
            // Success is marked after the loop, so every row that was inserted commits together.
            // If anything outside the per-row catches throws, such as a null array, endTransaction
            // in finally rolls back the whole batch.
            mSQLiteDB.setTransactionSuccessful();
        } finally {
            Util.e("DBTable_WO_Location_Type Insert result=end");
            mSQLiteDB.endTransaction();
            mSQLiteDB.close();
        }
    }

    /**
     * Pairs each location row with the WO_WareHouse_Type row that has the same IFacility_Code and
     * IRoom_Code. It filters by location id and by the facility code passed in, not by the default
     * one. Only column 0, W.Room_Code, of the last joined row is kept. Returns null when no pair
     * matches or the query fails.
     */
    public String getLocationInfo(String ILocationId, String IFacilityCode) {
        String Room_Code = null;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        Cursor mCursor=null;
        try {
            // SQLite matches table aliases regardless of case, so w. and W. both name
            // WO_WareHouse_Type here.
            String query = "SELECT W.Room_Code,"
                    + "W.Facility_Code,"
                    + "w.IRoom_Code,"
                    + "w.IFacility_Code"
                    + " FROM "
                    + "Wo_Location_Type"
                    + " WL join "
                    + "WO_WareHouse_Type"
                    + " W ON WL."
                    + "IFacility_Code"
                    + " = W."
                    + "IFacility_Code"
                    + " And WL."
                    + "IRoom_Code"
                    + " =W."
                    + "IRoom_Code"
                    + " where WL."
                    + "ILocation_Id"
                    + "=?"
                    + " and W."
                    + "IFacility_Code"
                    + " =?";
            String[] queryArgs = {String.valueOf(ILocationId), String.valueOf(IFacilityCode)};
            Log.v("Query", "" + query);
            mCursor = mSQLiteDB.rawQuery(query, queryArgs);
            Log.v("cursor", "" + mCursor.getCount());
            if (mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    Room_Code = mCursor.getString(0);
                }
            }
        } catch (SQLiteException e) {
            Util.e("Wo_Location_Type List Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSQLiteDB != null)
                mSQLiteDB.close();
        }
        return Room_Code;
    }

}
