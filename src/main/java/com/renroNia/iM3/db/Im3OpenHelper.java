/*
 * Opens the app's SQLite database through SQLiteOpenHelper. It creates the full schema for a new
 * file and adds columns when the stored version is below DB_VERSION. The framework calls onCreate
 * or onUpgrade as needed before the first getReadableDatabase or getWritableDatabase call returns.
 * The table DDL comes from the DBTables builders, and this class runs it in a fixed order.
 * copyDataBase streams a bundled asset to disk under a name built by getDatabasePath.
 */
package com.renroNia.iM3.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.renroNia.iM3.util.Global;
import com.renroNia.iM3.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class Im3OpenHelper extends SQLiteOpenHelper implements Serializable {
    private static final long serialVersionUID = -5421548826752773621L;
    /**
     * Read from Global once, when the class loads, so every helper instance opens the same file.
     */
    public static String DB_NAME = Global.getName();
    /**
     * Opening a file stored at a lower version runs onUpgrade, so this number must rise for
     * installed copies to apply new ALTER statements.
     */
    private static final int DB_VERSION = 21;
    /**
     * Kept from the constructor; the static copyDataBase takes its own Context instead.
     */
    public Context mContext;

    public Im3OpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.mContext = context;
    }


    /**
     * Copies the asset named DatabaseName in 1024-byte chunks until read returns 0 or -1, after
     * creating the app data directory if it is missing. The output goes to the path from
     * getDatabasePath, not into that directory.
     */
    private static void copyDataBase(Context ctx, String DatabaseName) throws IOException {
        AssetManager mAsset = ctx.getAssets();
        InputStream mInput = mAsset.open(DatabaseName);
        String outFileName = getDatabasePath(ctx, DatabaseName);

        Log.i("Im3", "Check if create dir : " + Environment.getDataDirectory() + "/data/" + ctx.getPackageName() + "/");
        File installDir = new File(Environment.getDataDirectory() + "/data/" + ctx.getPackageName() + "/");
        if (!installDir.exists()) {
            installDir.mkdir();
        }

        Log.i("IM3", "Trying to copy local DB to : " + outFileName);
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength;
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
        Log.i("Im3", "DB (" + DatabaseName + ") copied!");
    }

    /**
     * Joins the package name and the database name with no separator: package a.b and name x.db
     * give a.bx.db.
     */
    private static String getDatabasePath(Context ctx, String databaseName) {
        String packagePath = ctx.getPackageName();
        return packagePath + databaseName;
    }

    /**
     * Runs once per fresh database. SQLiteOpenHelper wraps it in a transaction. A failing
     * statement is logged and rethrown, so the transaction rolls back, no version is recorded,
     * and creation is retried on the next open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(DBTables.DbTable_CDWoStatus.queryCreateTable());
            db.execSQL(DBTables.DbTable_CDWoTaskStatus.queryCreateTable());
            db.execSQL(DBTables.DbTable_CDInvAction.queryCreateTable());
            db.execSQL(DBTables.DbTable_WoDetails.queryCreateTable());
            db.execSQL(DBTables.DbTable_WoTask.queryCreateTable());
            db.execSQL(DBTables.DbTable_WOTaskInstruction.queryCreateTable());
            db.execSQL(DBTables.DbTable_WOPart.queryCreateTable());
            db.execSQL(DBTables.DbTable_WoCustomer.queryCreateTable());
            db.execSQL(DBTables.DbTable_WOEmployee.queryCreateTable());
            db.execSQL(DBTables.DbTable_Attachments.queryCreateTable());
            db.execSQL(DBTables.DbTable_Screen_ID.queryCreateTable());
            db.execSQL(DBTables.DbTable_Shortcuts.queryCreateTable());
            db.execSQL(DBTables.DBTable_WO_Cd_Invoice_Terms.queryCreateTable());
            db.execSQL(DBTables.DBTable_WO_Cd_Catagory_Terms.queryCreateTable());
            db.execSQL(DBTables.DbTable_Company_CD_Task.queryCreateTable());
            db.execSQL(DBTables.DbTable_Company_CD_Customer.query());
            db.execSQL(DBTables.DbTable_Company_EQ_Equipment.query());
            db.execSQL(DBTables.DbTable_Company_INV_PART_MASTER.query());
            db.execSQL(DBTables.DbTable_WO_quotes.query());
            db.execSQL(DBTables.DBTable_Quote_Parts.query());
            db.execSQL(DBTables.DbTable_Quotes_Labour.query());
            db.execSQL(DBTables.DBTable_Cd_Craft.query());
            db.execSQL(DBTables.DBTable_Cd_Labour_Time.query());
            db.execSQL(DBTables.DBTable_Cd_Wo_Type.query());
            db.execSQL(DBTables.DBTable_Cd_Cm_Meter.query());
            db.execSQL(DBTables.DBTable_WO_Note.query());
            db.execSQL(DBTables.DBTable_WO_Location_Type.query());
            db.execSQL(DBTables.DBTable_WO_WareHouse_Type.query());
            db.execSQL(DBTables.DBTable_WO_CD_INV_Type.query());
            db.execSQL(DBTables.DBTable_Cd_Country.query());
            db.execSQL(DBTables.DBTable_Cd_State.query());
            db.execSQL(DBTables.DBable_Parking_slots.query());
            db.execSQL(DBTables.DBable_Parking_description.query());
            db.execSQL(DBTables.DbTable_MultiLingual.queryCreateTable());
            db.execSQL(DBTables.DBTable_POHistory.queryCreateTable());
            db.execSQL(DBTables.DbTable_Company_CD_Employee.query());
            db.execSQL(DBTables.DbTable_Instruction_Master.query());
            db.execSQL(DBTables.DbTable_Task_Attachments.query());
            db.execSQL(DBTables.DbTable_Company_CD_Task_Part.query());
            db.execSQL(DBTables.DbTable_CustomerApproval.queryCreateTable());
            db.execSQL(DBTables.DbTable_Ledger.queryCreateTable());
            db.execSQL(DBTables.DbTable_Stocks.queryCreateTable());
            db.execSQL(DBTables.DbTable_Company_Instruction.queryCreateTable());
            db.execSQL(DBTables.DbTable_WO_Equipment.query());
            db.execSQL(DBTables.DbTable_Wo_Eq_Meter.query());
            db.execSQL(DBTables.DbTable_Wo_TimeEntry.query());
            db.execSQL(DBTables.DBTable_EQ_Model.query());
            db.execSQL(DBTables.DBTable_Fault.query());

            try {
                db.execSQL(DBTables.DBTable_Fault.query());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // RepairCode and ReasonCode each sit in their own catch. A failure there is only
            // printed and creation continues, so the schema commits without that table instead of
            // rolling back.
            try {
                db.execSQL(DBTables.DBTable_RepairCode.query());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL(DBTables.DBTable_ReasonCode.query());
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Logged only when every statement outside the inner catches has succeeded.
            Util.v("Db Table created");
        } catch (SQLException e) {
            Util.e("Sqlite Exception toString : " + e.toString());
            Util.e("Sqlite Exception getMessage : " + e.getMessage());
            Util.e("Sqlite Exception getLocalizedMessage : " + e.getLocalizedMessage());
            Util.e("Sqlite Exception getCause : " + e.getCause());
            Util.e("Sqlite Exception getStackTrace : " + e.getStackTrace()[0]);
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Ignores oldVersion and newVersion and tries the same ALTER statements on every upgrade. Each
     * statement has its own empty catch, so one that fails is skipped and the next still runs. For
     * example, adding IsDeferredTask to a Wo_Task table that already has that column fails here
     * and is skipped.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            //this would happen at users cell after apk upgrade
            db.execSQL("ALTER TABLE Wo_Task ADD COLUMN IsDeferredTask VARCHAR;");
        } catch (Exception e) {
        }

        try {
            db.execSQL("ALTER TABLE ScreenAccess");
        } catch (Exception e) {
        }

        try {
            db.execSQL("ALTER TABLE Wo_Cd_PO_Table ADD COLUMN NOTES VARCHAR;");
        } catch (Exception e) {
        }
    }
}
