/*
 * Persists quote part lines in Quote_Parts, keyed by work order and part number. add reads the
 * part numbers already on the work order and inserts only when the new part is not among them.
 * edit rewrites the row found by part and work order, and getQuoteParts reads every row of a work
 * order back by column position. All three follow the params array index by index, and
 * getQuoteParts assumes the table's column order matches that array. Each call opens and closes
 * its own handle through the inherited fields.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.QuotePart;

import java.util.ArrayList;

public class DBController_Quote_Parts extends DbMaster {

    private Context context;
    // Part Detail Variables
    String params[] = {"Company_Code", "WO_No", "Ipart_No", "Iwo_No",
            "ITask_No", "SOP_Sr_No", "Quantity", "Room_Code",
            "Room_Area_Code", "Facility_Code", "INV_Action_Code",
            "Unit_Price", "Tax", "Discount", "Item_Cost", "Is_Billable",
            "Part_Sr_No", "date", "is_Edited", "tax_perc", "disc_perc"};

    public DBController_Quote_Parts(Context context) {
        this.context = context;
        mOpenHelper = new Im3OpenHelper(context);
    }

    /**
     * Returns false for null, when the part is already on the work order, or when the insert
     * fails. It returns true only when a new row was inserted.
     */
    public synchronized boolean add(QuotePart m) {
        if (m == null) {
            return false;
        }
        long result = -1;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Each put pairs a field with the params entry at the same index, so the array order and
        // these calls must stay aligned.
        cv.put(params[0], m.CompanyCode);
        cv.put(params[1], m.WO);
        cv.put(params[2], m.IpartNo);
        cv.put(params[3], m.IWoNo);
        cv.put(params[4], m.ITaskNo);
        cv.put(params[5], m.SopSrNo);
        cv.put(params[6], m.quantity);
        cv.put(params[7], m.RoomCode);
        cv.put(params[8], m.Room_Area_Code);
        cv.put(params[9], m.Facility_Code);
        cv.put(params[10], m.InvActionCode);
        cv.put(params[11], m.unitPrice);
        cv.put(params[12], m.tax);
        cv.put(params[13], m.discount);
        cv.put(params[14], m.itemCost);
        cv.put(params[15], m.isBillable);
        cv.put(params[16], m.Part_Sr_No);
        cv.put(params[17], m.date);
        cv.put(params[18], m.is_Edit);
        cv.put(params[19], m.tax_perc);
        cv.put(params[20], m.disc_perc);

        try {
            // Collects the ipart_no values already stored for this work order. The lowercase table
            // and column names still match because SQLite identifiers ignore case.
            ArrayList<String> existingParts = new ArrayList<String>();
            String selectQuery = "SELECT ipart_no from quote_parts where wo_no=?";
            Cursor cursor = mSQLiteDB.rawQuery(selectQuery, new String[]{String.valueOf(m.WO)});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    existingParts.add(cursor.getString(0));
                }
            }
            cursor.close();
            // ArrayList.toString gives text such as "[12, 34]". Removing the brackets leaves "12,
            // 34", a single "12", or an empty string when there are no rows.
            String selectedPart = existingParts.toString();
            selectedPart = selectedPart.substring(1, selectedPart.length() - 1);
            boolean is_ins = false;

            // Insert only if the part is not already on this work order
            if (selectedPart.contains(",")) {
                // Each piece is trimmed before comparing, and the loop stops at the first match
                // with is_ins false. For example, "12, 34" with IpartNo 34 splits to "12" and "
                // 34", and the second piece matches, so nothing is inserted.
                String[] strarr = selectedPart.split(",");
                for (int i = 0; i < strarr.length; i++) {
                    if (!strarr[i].trim().equals(m.IpartNo + "")) {
                        is_ins = true;
                    } else {
                        is_ins = false;
                        break;
                    }
                }
            } else {
                // With no existing parts the text is empty and never equals a number, so the first
                // part is always inserted. With "12", part 12 is blocked.
                if (!selectedPart.equals(m.IpartNo + ""))
                    is_ins = true;
                else
                    is_ins = false;
            }
            // When the part is skipped, result stays -1, so a duplicate reports false just like an
            // insert error.
            if (is_ins)
                result = mSQLiteDB.insert("Quote_Parts", null, cv);
        } catch (SQLiteException ex) {
            Log.e("Quote Part", ex.toString());
        } finally {
            mSQLiteDB.close();
        }
        return (result != -1);
    }

    /**
     * i is the part number currently stored, and it may differ from m.IpartNo. update returns a
     * row count, so this returns true unless an SQLiteException is caught, even when nothing
     * matched.
     */
    public synchronized boolean edit(QuotePart m, int i, String woNo) {
        if (m == null) {
            return false;
        }
        long result = -1;
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(params[0], m.CompanyCode);
        cv.put(params[1], m.WO);
        cv.put(params[2], m.IpartNo);
        cv.put(params[3], m.IWoNo);
        cv.put(params[4], m.ITaskNo);
        cv.put(params[5], m.SopSrNo);
        cv.put(params[6], m.quantity);
        cv.put(params[7], m.RoomCode);
        cv.put(params[8], m.Room_Area_Code);
        cv.put(params[9], m.Facility_Code);
        cv.put(params[10], m.InvActionCode);
        cv.put(params[11], m.unitPrice);
        cv.put(params[12], m.tax);
        cv.put(params[13], m.discount);
        cv.put(params[14], m.itemCost);
        cv.put(params[15], m.isBillable);
        cv.put(params[16], m.Part_Sr_No);
        cv.put(params[17], m.date);
        cv.put(params[18], m.is_Edit);
        cv.put(params[19], m.tax_perc);
        cv.put(params[20], m.disc_perc);

        try {
            // Inside this block the local array shadows the params field. The column names above
            // were read from the field before this point.
            String[] params = new String[]{i + "", woNo};
            result = mSQLiteDB.update("Quote_Parts", cv, "Ipart_No=? AND WO_No=?",
                    params);

        } catch (SQLiteException ex) {
            Log.e("Quote Part", ex.toString());
        } finally {
            mSQLiteDB.close();
        }
        return (result != -1);
    }

    /**
     * Returns an empty list, never null, when the work order has no parts. The number is put
     * directly into the SQL text and nothing is bound.
     */
    public ArrayList<QuotePart> getQuoteParts(int i) {
        Cursor cursor = null;
        ArrayList<QuotePart> parts = new ArrayList<QuotePart>();
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        QuotePart part;
        String selectQuery = "Select * from Quote_Parts where wo_no=" + i
                + " order by date desc";

        cursor = mSQLiteDB.rawQuery(selectQuery, null);
        if (cursor != null & cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                part = new QuotePart();
                // Positions 0 to 20 assume that select * returns columns in the same order as the
                // params array.
                part.CompanyCode = cursor.getInt(0);
                part.WO = cursor.getString(1);
                part.IpartNo = cursor.getInt(2);
                part.IWoNo = cursor.getInt(3);
                part.ITaskNo = cursor.getInt(4);
                part.SopSrNo = cursor.getInt(5);
                part.quantity = cursor.getDouble(6);
                part.RoomCode = cursor.getString(7);
                part.Room_Area_Code = cursor.getString(8);
                part.Facility_Code = cursor.getString(9);
                part.InvActionCode = cursor.getInt(10);
                part.unitPrice = cursor.getDouble(11);
                part.tax = cursor.getDouble(12);
                part.discount = cursor.getDouble(13);
                part.itemCost = cursor.getDouble(14);
                part.isBillable = cursor.getInt(15);
                part.Part_Sr_No = cursor.getInt(16);
                part.date = cursor.getString(17);
                part.is_Edit = cursor.getInt(18);
                part.tax_perc = cursor.getDouble(19);
                part.disc_perc = cursor.getDouble(20);

                parts.add(part);
            }
        }
        cursor.close();
        mSQLiteDB.close();

        return parts;
    }

}
