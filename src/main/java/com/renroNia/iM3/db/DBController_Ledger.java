/*
 * Writes inventory ledger rows into the Ledger table of the local SQLite database through the open
 * helper and mSQLiteDB handle inherited from DbMaster. add stores one Ledger object with replace,
 * addAll bulk-loads a JSON array inside a single transaction, and deleteTableData empties the
 * table. Each method opens its own handle into the shared mSQLiteDB field and closes it before
 * returning. Rows from add carry IDeviceId and IsSynced from the object, while addAll gives every
 * imported row the fixed IDeviceId 111 and IsSynced "1".
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.Ledger;
import com.renroNia.iM3.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Ledger extends DbMaster {
	Context context;

	public DBController_Ledger(Context context) {
		this.context=context;
		// Each controller owns its own open helper built from the given context.
		mOpenHelper = new Im3OpenHelper(context);
	}

   /**
    * Formats the wall-clock start and end times that addAll prints; with HH:mm only, a batch
    * finishing within the same minute prints the same time twice.
    */
   SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
   Calendar myCalendar = Calendar.getInstance();
	// insert to db----------------------------------------
	public synchronized boolean add(Ledger ledger) {
		boolean value = false;
		// A null ledger returns false before any database handle is opened.
		if (ledger == null) {
			return value;
		} else {

			mSQLiteDB = mOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
            // Each field is copied as is; ContentValues.put picks the stored type from the field's
            // Java type, and a key put twice keeps only its last value.
            cv.put("IsSynced",ledger.IsSynced);
            cv.put("IDeviceId",ledger.IDeviceId);
            cv.put("IItemLedgerId",ledger.IItemLedgerId );
            cv.put("ItemLedgerNo",ledger.ItemLedgerNo );
            cv.put("IPartNo",ledger.IPartNo  );
            cv.put("IFacilityCode",ledger.IFacilityCode  );
            cv.put("IRoomCode ",ledger.IRoomCode  );
            cv.put("IRoomAreaCode",ledger.IRoomAreaCode  );
            cv.put("StockSrNo",ledger.StockSrNo  );
            cv.put("Quantity",ledger.Quantity  );
            cv.put("OnHandQuantity",ledger.OnHandQuantity  );
            cv.put("HardReserveQuantity",ledger.HardReserveQuantity  );
            cv.put("CaseSize",ledger.CaseSize  );
            cv.put("PalletSize",ledger.PalletSize  );
            cv.put("VendorLotID",ledger.VendorLotID  );
            cv.put("ExpirationDate",ledger.ExpirationDate  );
            cv.put("PreviousIItemLedgerID",ledger.PreviousIItemLedgerID  );
            cv.put("IPOReceiverNO",ledger.IPOReceiverNO  );
            cv.put("IPutawayLabelID",ledger.IPutawayLabelID  );
            cv.put("LastUpdateUserID",ledger.LastUpdateUserID  );
            cv.put("ActionSrNO",ledger.ActionSrNO  );
            cv.put("IBillingTypeCode",ledger.IBillingTypeCode  );
            cv.put("ILineProductCode",ledger.ILineProductCode  );
            cv.put("TransactionDate",ledger.TransactionDate  );
            cv.put("CreateUserID",ledger.CreateUserID  );
            cv.put("CreateDateTime",ledger.CreateDateTime  );
            cv.put("LastUpdateUserID",ledger.LastUpdateUserID  );
            cv.put("LastUpdateDateTime",ledger.LastUpdateDateTime  );
            cv.put("NoOfCases",ledger.NoOfCases  );
            cv.put("ItemCost",ledger.ItemCost  );

            long iReturnValue = -1;

			try {
				Util.v("Ledger CV : " + cv.toString());
				// replace inserts the row, or removes a clashing row and inserts this one when a
				// unique key matches; a return of -1 marks failure and leaves the result false.
				iReturnValue = mSQLiteDB.replace("Ledger",null, cv);
			} catch (SQLiteException sqlEx) {
				Util.e("Ledger Record Insert DB Error = " + sqlEx.toString());
				sqlEx.printStackTrace();
			}
			finally
			{
				// Closed in finally so the handle is released even if replace throws.
				mSQLiteDB.close();
			}

			if (iReturnValue != -1) {
				value = true;
			}

		}

		return value;
	}

	// To decare All parameter name------------------------------

    String[] param={"IDeviceId","IsSynced","IItemLedgerId","ItemLedgerNo","IPartNo","IFacilityCode",
            "IRoomCode ","IRoomAreaCode","StockSrNo","Quantity","OnHandQuantity","HardReserveQuantity",
            "CaseSize","PalletSize","VendorLotID","ExpirationDate","PreviousIItemLedgerID","IPOReceiverNO",

            "IPutawayLabelID","ActionSrNO",
            "IBillingTypeCode","ILineProductCode","TransactionDate",

            "CreateUserID","CreateDateTime","LastUpdateUserID","LastUpdateDateTime","NoOfCases","ItemCost"

    };

	// insert Json into db------------------------
	public void addAll(JSONArray jArray) {
        // Opened for writing because every element is inserted within this call.
        mSQLiteDB = mOpenHelper.getWritableDatabase();
        System.out.println("StartTime____" + timeFormat.format(Calendar.getInstance().getTime()));

        // All inserts share one transaction: they become visible together at endTransaction, or
        // are all rolled back if setTransactionSuccessful is never reached.
        mSQLiteDB.beginTransaction();
		try {
			// One ContentValues serves every element and is cleared before each one, so a field
			// that is absent or fails to parse is left out of that row.
			ContentValues initialValues = new ContentValues();

			// An empty array runs no iterations but still commits an empty transaction and prints
			// both times.
			for (int count = 0; count < jArray.length(); count++) {
				initialValues.clear();
				try {
					// If an element is not a JSON object, getJSONObject throws, the outer catch
					// swallows it and no row is written for that element.
					JSONObject jCategoryObject = jArray.getJSONObject(count);
                    try {
                        // These two values do not come from the JSON, so every imported row gets
                        // the same IDeviceId and IsSynced.
                        initialValues.put("IDeviceId",111);
                        initialValues.put("IsSynced","1");

                    } catch (Exception e) {
                    }
                    try{
                        // getInt throws when the key is missing or its value cannot be read as a
                        // number, and the column is then left out; a string such as "42" is
                        // accepted and stored as 42.
                        initialValues.put("IItemLedgerId",jCategoryObject.getInt("IItemLedgerId")  );

                    }catch(Exception e){}

                    try{
                        initialValues.put("ItemLedgerNo",jCategoryObject.getString("ItemLedgerNo")  );

                    }catch(Exception e){}

                    try{
                        initialValues.put("IPartNo",jCategoryObject.getInt("IPartNo")    );

                    }catch(Exception e){}
                    try{
                        initialValues.put("IFacilityCode",jCategoryObject.getInt("IFacilityCode")    );

                    }catch(Exception e){}
                    try{
                        initialValues.put("IRoomCode ",jCategoryObject.getInt("IRoomCode")    );

                    }catch(Exception e){}
                    try{
                        initialValues.put("IRoomAreaCode",jCategoryObject.getInt("IRoomAreaCode")    );

                    }catch(Exception e){}
                    try{
                        initialValues.put("StockSrNo",jCategoryObject.getString("StockSrNo")    );

                    }catch(Exception e){}
                    try{
                        // getString turns a numeric JSON value into text, so a Quantity of 5 is
                        // stored as "5".
                        initialValues.put("Quantity",jCategoryObject.getString("Quantity")    );

                    }catch(Exception e){}
                    try{
                        initialValues.put("OnHandQuantity",jCategoryObject.getString("OnHandQuantity")    );

                    }catch(Exception e){}
                    try{
                        initialValues.put("HardReserveQuantity",jCategoryObject.getString("HardReserveQuantity")    );

                    }catch(Exception e){}
                    try{
                        initialValues.put("CaseSize",jCategoryObject.getString("CaseSize")    );

                    }catch(Exception e){}
                    try{
                        initialValues.put("PalletSize",jCategoryObject.getString("PalletSize")   );

                    }catch(Exception e){}
                    try{
                        initialValues.put("VendorLotID",jCategoryObject.getString("VendorLotID")    );

                    }catch(Exception e){}
                    try{
                        // Dates and times are kept as the strings the JSON holds; nothing here
                        // parses or reformats them.
                        initialValues.put("ExpirationDate",jCategoryObject.getString("ExpirationDate")    );

                    }catch(Exception e){}
                    try{
                        initialValues.put("PreviousIItemLedgerID", jCategoryObject.getString("PreviousIItemLedgerID")    );

                    }catch(Exception e){}
                    try{
                        // Read into a local first; a failed getInt skips the put, so the column
                        // stays unset for this row.
                        int IPOReceiverNO=jCategoryObject.getInt("IPOReceiverNO");
                        initialValues.put("IPOReceiverNO",IPOReceiverNO    );

                    }catch(Exception e){}
                    try{
                        int IPutawayLabelID=jCategoryObject.getInt("IPutawayLabelID");
                        initialValues.put("IPutawayLabelID",IPutawayLabelID );
                    }catch(Exception e){}
                    try{
                        initialValues.put("ActionSrNO",jCategoryObject.getString("ActionSrNO")   );

                    }catch(Exception e){}
                    try{
                        int IBillingTypeCode=jCategoryObject.getInt("IBillingTypeCode");
                        initialValues.put("IBillingTypeCode",IBillingTypeCode   );
                    }catch(Exception e){}
                    try{
                        int ILineProductCode=jCategoryObject.getInt("ILineProductCode");
                        initialValues.put("ILineProductCode",ILineProductCode   );
                    }catch(Exception e){}
                    try{
                        initialValues.put("TransactionDate",jCategoryObject.getString("TransactionDate")    );

                    }catch(Exception e){}
                    try{
                        initialValues.put("CreateUserID", jCategoryObject.getString("CreateUserID")    );

                    }catch(Exception e){}
                    try{
                        initialValues.put("CreateDateTime",jCategoryObject.getString("CreateDateTime")    );

                    }catch(Exception e){}
                    try{
                        initialValues.put("LastUpdateUserID",jCategoryObject.getString("LastUpdateUserID")    );

                    }catch(Exception e){}
                    try{
                        initialValues.put("LastUpdateDateTime", jCategoryObject.getString("LastUpdateDateTime")   );

                    }catch(Exception e){}
                    try{
                        initialValues.put("NoOfCases",jCategoryObject. getString("NoOfCases")    );

                    }catch(Exception e){}
                    try{
                        initialValues.put("ItemCost",jCategoryObject.getString("ItemCost")    );

                    }catch(Exception e){}

                    try {
                        // A failed insert is caught here, so one bad row never aborts the loop or
                        // the transaction; insert itself reports most SQL errors by returning -1,
                        // which is ignored.
                        mSQLiteDB.insert("Ledger", null,
                                initialValues);
                    }
                    catch(Exception e)
                    {

                    }



				} catch (Exception e) {
				}
			}
			// Reached once the loop ends, since every per-element failure is caught inside it;
			// this marks the batch for commit.
			mSQLiteDB.setTransactionSuccessful();
           Util.e("DbTable_Ledger Insert result=DONE");
        } finally {
			// End the transaction.
            mSQLiteDB.endTransaction();
            // Closed only after endTransaction, which needs an open handle to commit or roll back.
            mSQLiteDB.close();
            System.out.println("EndTime____" + timeFormat.format(Calendar.getInstance().getTime()));
            Util.e("DbTable_Ledger Insert result=end");
		}

	}

	// delete
	public void deleteTableData() {
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		// A null where clause deletes every row; the count returned decides whether the log line
		// is written.
		if (mSQLiteDB.delete("Ledger", null, null) > 0) {
			Log.v("Table-Ledger", "Deleted Successfully");
		}
		mSQLiteDB.close();
	}
}
