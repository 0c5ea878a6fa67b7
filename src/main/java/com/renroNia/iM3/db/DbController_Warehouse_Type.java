/*
 * Reads and writes rows of the WO_WareHouse_Type SQLite table as Wo_Warehouse_Type objects. Each
 * public method opens a database through the helper made in the constructor, runs one statement
 * and closes the database again, so no connection is kept between calls; only add is synchronized.
 * add maps the object's eleven fields onto the column names in param, and setWareHouseCursor turns
 * whole-table cursors back into objects by column position. Lookups filtered by facility read the
 * default facility code from preferences through the stored Context, and getWarehouseInfo(int)
 * joins Wo_Location_Type to find the warehouse of one location.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Wo_Warehouse_Type;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;

/** WO_WareHouse_Type Table Application Method
 *
 */
public class DbController_Warehouse_Type extends DbMaster{
    /**
     * Column names in table order; add writes by these names, but setWareHouseCursor reads
     * positions 0 to 10 in this same order, so the table's columns must keep this order for reads
     * to land in the right fields.
     */
    String[] param ={"Facility_Code", "IFacility_Code", "IRoom_Code", "Room_Code", "Default_IFacility_Code","Facility_City","Facility_Country_Code","Facility_State_Code","Facility_Zip","latitude","longitude"};
    /**
     * Needed by preferencesObj to look up the default facility code used to filter queries.
     */
    Context context;
    /**
     * Call default Im3OpenHelper constructor
     * @param context
     */
    public DbController_Warehouse_Type(Context context) {
        this.context = context;
        // mOpenHelper and mSQLiteDB are fields inherited from DbMaster, so the database handle is
        // shared state that every method reassigns.
        mOpenHelper = new Im3OpenHelper(context);
    }
    /**
     * Insert  Record
     * @param warehouse_type
     * @return boolean
     */
    public synchronized boolean add(final Wo_Warehouse_Type warehouse_type) {

        // Stays -1 when replace throws, so an exception also makes the method return false.
        long result = -1;
        // A null object returns false before any database is opened.
        if (warehouse_type == null)
            return false;

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put(param[0], warehouse_type.Facility_Code);
        cValues.put(param[1], warehouse_type.IFacility_Code);
        cValues.put(param[2], warehouse_type.IRoom_Code);
        cValues.put(param[3], warehouse_type.Room_Code);
        cValues.put(param[4], warehouse_type.Default_IFacility_Code);
        cValues.put(param[5], warehouse_type.Facility_City);
        cValues.put(param[6], warehouse_type.Facility_Country_Code);
        cValues.put(param[7], warehouse_type.Facility_State_Code);
        cValues.put(param[8], warehouse_type.Facility_Zip);
        cValues.put(param[9], warehouse_type.latitude);
        cValues.put(param[10], warehouse_type.longitude);
        try {
            Util.v("DbController_Warehouse_Type : " + cValues.toString());
            // replace is SQLite INSERT OR REPLACE, so a row clashing on a unique key is removed
            // and the new one stored; it returns the new row ID, or -1 on failure.
            result = mSQLiteDB.replace("WO_WareHouse_Type", null, cValues);
        } catch (SQLiteException e) {
            Util.e("DbController_Warehouse_Type Record Insert DB Error = " + e.toString());
            e.printStackTrace();
        } finally {
            // Runs after an exception as well, so the database is closed on every path past the
            // null check.
            mSQLiteDB.close();
        }
        return (result != -1);
    }
    /**
     * Get  List
     *
     * @return ArrayList<Wo_Warehouse_Type>, or null when nothing was found
     */
    public ArrayList<Wo_Warehouse_Type> getWarehouseListData() {

        Cursor cursor = null;
        // Left null when no row matches or on a database error, so callers must check for null
        // rather than for an empty list.
        ArrayList<Wo_Warehouse_Type> warehouseTypeData = null;

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        // Only rows whose IFacility_Code equals the preference's default facility code are
        // returned.
        String facilityCode = preferencesObj.getDefaultIFacilityCode(context);
        String[] selectionArgs = new String[]{facilityCode};

        try {
            // A null column list returns all columns in table order, which setWareHouseCursor
            // relies on.
            cursor = mSQLiteDB.query("WO_WareHouse_Type", null, "IFacility_Code=?", selectionArgs, null, null, null);
            /**
             * Check whether any data available in particular table or not
             */
            if (cursor.getCount() > 0) {
                //set data to arraylist
                warehouseTypeData = setWareHouseCursor(cursor);
            }
        } catch (SQLiteException e) {
            Util.e("Wo_Location_Type List Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            //close cursor
            if (cursor != null) {
                cursor.close();
            }
            //close db
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }
        /**
         * Return data which read from db
         */
        return warehouseTypeData;
    }
    /**
     * Get Warehouse Info List
     *
     * @return ArrayList<Wo_Warehouse_Type>
     */
    public ArrayList<Wo_Warehouse_Type> getWarehouseInfo() {

        Cursor cursor = null;
        // Unlike getWarehouseListData, an empty table or a database error yields an empty list
        // here, not null.
        ArrayList<Wo_Warehouse_Type> warehouseTypeData = new ArrayList<Wo_Warehouse_Type>();

        mSQLiteDB = mOpenHelper.getWritableDatabase();
        preferencesObj.getDefaultIFacilityCode(context);

        try {
            // No selection, so rows of every facility are returned.
            cursor = mSQLiteDB.query("WO_WareHouse_Type", null, null, null, null, null, null);
            /**
             * Check whether any data available in particular table or not
             */
            if (cursor.getCount() > 0) {
                //set data to arraylist
                warehouseTypeData = setWareHouseCursor(cursor);
            }
        } catch (SQLiteException e) {
            Util.e("Wo_Location_Type List Record Retrive (Id) DB Error = " + e.toString());
        } finally {
            //close cursor
            if (cursor != null) {
                cursor.close();
            }
            //close db
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }
        /**
         * Return data which read from db
         */
        return warehouseTypeData;
    }
    /**
     * Set Cursor data to Wo_Warehouse_Type arraylist
     * @param cursor
     * @return ArrayList<Wo_Warehouse_Type>
     */
    private ArrayList<Wo_Warehouse_Type> setWareHouseCursor(Cursor cursor) {
        ArrayList<Wo_Warehouse_Type> warehouseTypeData = new ArrayList<Wo_Warehouse_Type>();
        // moveToFirst before the isAfterLast check keeps an empty cursor from reading a row; the
        // do-while reads the current row before advancing, so a 3-row cursor gives 3 objects.
        cursor.moveToFirst();
        if(!cursor.isAfterLast()) {
            do
            {
                Wo_Warehouse_Type warehouseTypeObj = new Wo_Warehouse_Type();
                warehouseTypeObj.Facility_Code=cursor.getString(0);
                warehouseTypeObj.IFacility_Code=cursor.getString(1);
                warehouseTypeObj.IRoom_Code=cursor.getString(2);
                warehouseTypeObj.Room_Code=cursor.getString(3);
                warehouseTypeObj.Default_IFacility_Code=cursor.getString(4);
                warehouseTypeObj.Facility_City=cursor.getString(5);
                warehouseTypeObj.Facility_Country_Code=cursor.getString(6);
                warehouseTypeObj.Facility_State_Code=cursor.getString(7);
                warehouseTypeObj.Facility_Zip=cursor.getString(8);
                warehouseTypeObj.latitude=cursor.getString(9);
                warehouseTypeObj.longitude=cursor.getString(10);
                warehouseTypeData.add(warehouseTypeObj);
            }while(cursor.moveToNext());
        }
        return warehouseTypeData;
    }
    /**
     * Get Wo Warehouse Type Record by Ilocation_ID
     * @param ILocation_Id
     * @return Wo_Warehouse_Type, or null when nothing was found or on a DB error
     */
    public Wo_Warehouse_Type getWarehouseInfo(int ILocation_Id) {

        Cursor cursor = null;
        // Stays a blank object only if the count is positive but moveToNext fails; no rows or an
        // error replace it with null.
        Wo_Warehouse_Type warehouseTypeData = new Wo_Warehouse_Type();
        mSQLiteDB = mOpenHelper.getWritableDatabase();

        try {
            // The join matches location and warehouse on both IFacility_Code and IRoom_Code; the
            // selected columns are in a different order from the table, so the indices read below
            // differ from setWareHouseCursor's.
            String sqlQuery = "SELECT w.Room_Code,w.Facility_Code,w.IRoom_Code,w.IFacility_Code,w.Facility_City,w.Facility_Country_Code,w.Facility_State_Code,w.Facility_Zip,w.latitude,w.longitude FROM Wo_Location_Type WL join WO_WareHouse_Type W ON WL.IFacility_Code=W.IFacility_Code And WL.IRoom_Code=W.IRoom_Code where WL.ILocation_Id = " + ILocation_Id + " AND w.IFacility_Code=?";
            cursor = mSQLiteDB.rawQuery(sqlQuery, new String[]{String.valueOf(preferencesObj.getDefaultIFacilityCode(context))});
            /**
             * Check whether any data available in particular table or not
             */
            if (cursor.getCount() > 0) {
                // Only the first matching row is read; further matches are ignored.
                if(cursor.moveToNext()) {
                    warehouseTypeData.Room_Code=cursor.getString(0);
                    warehouseTypeData.Facility_Code=cursor.getString(1);
                    warehouseTypeData.IRoom_Code=cursor.getString(2);
                    warehouseTypeData.IFacility_Code=cursor.getString(3);
                    warehouseTypeData.Facility_City=cursor.getString(4);
                    warehouseTypeData.Facility_Country_Code=cursor.getString(5);
                    warehouseTypeData.Facility_State_Code=cursor.getString(6);
                    warehouseTypeData.Facility_Zip=cursor.getString(7);
                    warehouseTypeData.latitude=cursor.getString(8);
                    warehouseTypeData.longitude=cursor.getString(9);
                }
            }
            else {
                warehouseTypeData = null;
            }
        } catch (SQLiteException e) {
            Util.e("Wo_Location_Type List Record Retrive (Id) DB Error = " + e.toString());
            warehouseTypeData = null;
        } finally {
            //close cursor
            if (cursor != null) {
                cursor.close();
            }
            //close db
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }
        /**
         * Return data which read from db
         */
        return warehouseTypeData;
    }
    /**
     * Get Warehouse
     * @param IRoom_Code
     * @param IFacility_Code
     * @return String
     */
    public String getWarehouse(String IRoom_Code,String IFacility_Code) {
        Cursor cursor = null;
        // Returned as is when no row matches.
        String wareHouse="";
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        try {
            // The result is Room_Code and Facility_Code joined by a hyphen, e.g. R1 and F2 give
            // "R1-F2"; in SQLite, || yields NULL if either part is NULL, so getString returns null
            // then.
            cursor = mSQLiteDB.rawQuery("select (Room_Code|| '-' ||Facility_Code) from WO_WareHouse_Type where IRoom_Code=? AND IFacility_Code =?",
                    new String[]{String.valueOf(IRoom_Code), String.valueOf(IFacility_Code)});
            Log.v("cursor",cursor.getCount() + "");
            // Each row overwrites the previous value, so with several matches the last one read is
            // returned.
            while (cursor.moveToNext()) {
                wareHouse = cursor.getString(0);

            }
        } catch (SQLiteException e) {
            Util.e("Wo_Location_Type List Record Retrive (Id) DB Error = " + e.toString());
            // A database error gives the same empty string as no match.
            wareHouse = "";
        } finally {
            //close cursor
            if (cursor != null) {
                cursor.close();
            }
            //close db
            if (mSQLiteDB != null) {
                mSQLiteDB.close();
            }
        }
        /**
         * Return data which read from db
         */

        return wareHouse;
    }

    /**
     * Empties the WO_WareHouse_Type table and logs only when at least one row was removed.
     */
    public void deleteTableData() {
        mSQLiteDB = mOpenHelper.getReadableDatabase();
        // A null where clause deletes every row, and delete returns how many were removed, so zero
        // means the table was already empty.
        if(mSQLiteDB.delete("WO_WareHouse_Type",null,null)>0){
            Log.v("Table-WO_WareHouse_Type","Deleted Successfully");
        }
        mSQLiteDB.close();
    }
}
