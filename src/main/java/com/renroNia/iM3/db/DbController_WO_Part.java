/*
 * Keeps the parts attached to work orders in the local SQLite table WO_Part. It adds and edits
 * rows from WO_Part objects, flags or removes them, and reads them back as WO_Part lists. Each
 * method opens a writable database through the inherited open helper, stores the handle in the
 * shared mSQLiteDB field, runs its statement and closes it again. Most readers select every column
 * and copy values by cursor position, so they rely on the table's column order. A work order's
 * rows are found by IWO_No or by WO_GUID. The IsDelete and Is_Sync columns carry soft-deletion and
 * pending-sync state between isDelete, getPartListForSync and updateWOPart.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.MasterPartQuote;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The open helper, the database handle and the commonFuntionObj helper used throughout are not
 * declared in this class, so they come from DbMaster.
 */
public class DbController_WO_Part extends DbMaster {
	/**
	 * Kept for updatePartPrice, which reads the current work order number from SettingPreferences
	 * through it.
	 */
	Context context;

	
	/**
	 * Column names used as ContentValues keys and in WHERE clauses. For indices 0 to 20 the index
	 * equals the cursor position the readers use for that column. From 21 on it does not: Discount
	 * is param[21] but is read back from position 28. The methods here reference only indices 0 to
	 * 27 by number.
	 */
	String[] param = new String[]{
			"Company_Code",//0
			"IWO_No",//1				
			"ITask_No",//2				
			"SOP_Sr_No",//3				
			"Part_Sr_No",//4				
			"IPart_No",//5				
			"Quantity",//6				
			"Room_Code",//7				
			"Room_Area_Code",//8				
			"Facility_code",//9				
			"INV_Action_Code",//10				
			"Case_No",//11				
			"Stock_Serial_No",//12				
			"Part_Description",//13				
			"Inv_Action_Name",//14				
			"Case_Size",//15				
			"IEquipment_Code_Base",//16				
			"Part_No",//17				
			"IInv_Type_Code",//18				
			"part_status_description",//19				
			"Is_Serialize",//20				
			"Discount",//21				
			"DiscountPerc",//22				
			"Tax",//23				
			"TaxPerc",//24				
			"Item_Ledger_Cost",//25				
			"Item_Cost",//26				
			"Unit_Price",//27
			"MPRNo",
			DBTables.DbTable_WOPart.BuildingCode,
			DBTables.DbTable_WOPart.iPart_Sr_No,
			DBTables.DbTable_WOPart.ITask_Sr_No,
			DBTables.DbTable_WOPart.iSOP_Sr_No,
			DBTables.DbTable_WOPart.IsDelete,
			DBTables.DbTable_WOPart.SR_NO,
			};

	/**
	 * Each controller gets its own Im3OpenHelper, and no database is opened until a method asks
	 * for one.
	 */
	public DbController_WO_Part(Context context) {
		this.context = context;
		mOpenHelper = new Im3OpenHelper(context);
	}

	
	/**
	 * Add the WO_Part Data to the local database.
	 * @param woPartObj part to insert
	 * @param resource_Code value stored as the Part_No
	 * @return true if the row was inserted
	 */
	public synchronized boolean add(final WO_Part woPartObj,String resource_Code) {
		// A null part is rejected before any database is opened, so this path needs no close.
		if(woPartObj == null)
			return false;
		Log.v("add - Part_No",""+resource_Code);

		// The handle goes into the shared inherited field, and the finally block below closes it
		// once the insert is done.
		mSQLiteDB =  mOpenHelper.getWritableDatabase();
		long rcnt = -1;
		try {
			// ContentValues is a map, so the order of the puts does not matter. The trailing
			// numbers mirror the cursor positions the read methods use for each column; for
			// example, wo_part_serial_no is read back at position 21 and Is_Sync at 45.
			ContentValues CV = new ContentValues();
			CV.put(param[0], woPartObj.Company_Code);//0
			CV.put(param[1], woPartObj.IWO_No);//1
			CV.put(param[2], woPartObj.ITask_No);//2
			CV.put(param[3], woPartObj.SOP_Sr_No);//3
			CV.put(param[4], woPartObj.Part_Sr_No);//4
			CV.put(param[5], woPartObj.IPartNo);//5
			CV.put(param[6], woPartObj.Quantity);//6
			CV.put(param[7], woPartObj.Room_Code);//7
			CV.put(param[8], woPartObj.Room_Area_Code);//8
			CV.put(param[9], woPartObj.Facility_code);//9
			CV.put(param[10], woPartObj.INV_Action_Code);//10
			CV.put(param[11], woPartObj.CaseNo);//11
			CV.put(param[12], woPartObj.Stock_Serial_No);//12
			CV.put(param[13], woPartObj.Part_Description);//13
			CV.put(param[14], woPartObj.inv_action_name);//14
			CV.put(param[15], woPartObj.Case_Size);//15
			CV.put(param[16], woPartObj.IEquipment_Code_Base);//16
			// Part_No is taken from resource_Code rather than from woPartObj.Part_No, which edit
			// uses, so the caller decides what part number text is stored.
			CV.put(param[17], resource_Code);//17
			CV.put(param[18], woPartObj.IInv_Type_Code);//18
			CV.put(param[19], woPartObj.Part_Status_Description);//19
			CV.put(param[20], woPartObj.Is_Serialize);//20
			CV.put("wo_part_serial_no", woPartObj.part_serial_no);//21
			CV.put("Is_VendorLotNumber", woPartObj.Is_VendorLotNumber);//22
			CV.put("Is_ExpirationDate", woPartObj.Is_ExpirationDate);//23
			CV.put("Actual_Quantity", woPartObj.Actual_Quantity);//24
			CV.put("PutBack_Quantity", woPartObj.PutBack_Quantity);//25
			CV.put("Expiration_date", woPartObj.Expiration_date);//26
			CV.put("Vendor_Lot_ID", woPartObj.Vendor_Lot_ID);//27
			CV.put(param[21], woPartObj.Discount);//28
			CV.put(param[22], woPartObj.DiscountPerc);//29
			CV.put(param[23], woPartObj.Tax);//30
			CV.put(param[24], woPartObj.TaxPerc);//31
			CV.put(param[25], woPartObj.Item_Ledger_Cost);//32
			CV.put(param[26], woPartObj.Item_Cost);//33	
			CV.put(param[27], woPartObj.Unit_Price);//34
			CV.put("showPartUsedInfoIcon", woPartObj.showPartUsedInfoIcon);//35
			CV.put("ProvincialITax", woPartObj.ProvincialITax);//36
			CV.put("IsTaxable", woPartObj.IsTaxable);//37
			CV.put("IUOM_Code", woPartObj.IUOM_Code);//38
			CV.put("IBilling_Type_Code", woPartObj.IBilling_Type_Code);//39
			CV.put("Iroom_Area_code", woPartObj.Iroom_Area_code);//40
			CV.put("IRoom_code", woPartObj.IRoom_code);//41
			CV.put("BackOrder_Quantity", woPartObj.BackOrder_Quantity);//42
			CV.put("MPRNo", woPartObj.MPRNo);//43
			CV.put("WO_GUID", woPartObj.WO_GUID);//44
			CV.put(DBTables.DbTable_WOPart.Is_Sync, woPartObj.Is_Sync);//45
			CV.put(DBTables.DbTable_WOPart.BuildingCode, woPartObj.BuildingCode);
			CV.put(DBTables.DbTable_WOPart.iPart_Sr_No, woPartObj.iPart_Sr_No);
			CV.put(DBTables.DbTable_WOPart.ITask_Sr_No, woPartObj.ITask_Sr_No);
			CV.put(DBTables.DbTable_WOPart.iSOP_Sr_No, woPartObj.iSOP_Sr_No);
			CV.put(DBTables.DbTable_WOPart.IsDelete, woPartObj.IsDelete);
			// mode is written here and in edit. Only getPartListForSync, getPartListByGUID and
			// getParts read it back, from position 46.
			CV.put(DBTables.DbTable_WOPart.mode, woPartObj.mode);
			CV.put("ShowGeneratePOButton", woPartObj.ShowGeneratePOButton);
			CV.put("PO_No", woPartObj.PO_NO);
			try{
					Util.v("WO_Part CV : "+CV.toString());
					// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
					// rcnt therefore stays -1 both on that return and when the catch below runs.
					rcnt = mSQLiteDB.insert("WO_Part", null, CV);
					Util.e("Part Inserted"+rcnt);
			} catch (SQLiteException e) {
				Util.e("WO_Part Record Insert DB Error = " + e.toString());
				e.printStackTrace();
			}
		}finally{
			// Closing in finally releases the database even if something other than an
			// SQLiteException escapes the inner try.
			mSQLiteDB.close();
		}
		// True only when insert produced a row id; a failed or caught insert leaves -1.
		return (rcnt != -1);
	}
	
	

	/**
	 * Overwrites every mapped column of the rows whose WO_GUID equals woPartObj.WO_GUID and whose
	 * IPart_No equals partNo. IsDelete is not among the values, so a row's deletion flag survives
	 * an edit, and Part_No comes from the object itself. The result is true whenever no
	 * SQLiteException occurred. This is because update returns the number of matched rows, which
	 * is 0 rather than -1 when nothing matches.
	 */
	public synchronized boolean edit(final WO_Part woPartObj, int partNo) {
		if(woPartObj == null)
			return false;

		mSQLiteDB =  mOpenHelper.getWritableDatabase();
		
		long rcnt = -1;
		try {
			ContentValues CV = new ContentValues();
			CV.put(param[0], woPartObj.Company_Code);//0
			CV.put(param[1], woPartObj.IWO_No);//1
			CV.put(param[2], woPartObj.ITask_No);//2
			CV.put(param[3], woPartObj.SOP_Sr_No);//3
			CV.put(param[4], woPartObj.Part_Sr_No);//4
			CV.put(param[5], woPartObj.IPartNo);//5
			CV.put(param[6], woPartObj.Quantity);//6
			CV.put(param[7], woPartObj.Room_Code);//7
			CV.put(param[8], woPartObj.Room_Area_Code);//8
			CV.put(param[9], woPartObj.Facility_code);//9
			CV.put(param[10], woPartObj.INV_Action_Code);//10
			CV.put(param[11], woPartObj.CaseNo);//11
			CV.put(param[12], woPartObj.Stock_Serial_No);//12
			CV.put(param[13], woPartObj.Part_Description);//13
			CV.put(param[14], woPartObj.inv_action_name);//14
			CV.put(param[15], woPartObj.Case_Size);//15
			CV.put(param[16], woPartObj.IEquipment_Code_Base);//16
			CV.put(param[17], woPartObj.Part_No);//17
			CV.put(param[14], woPartObj.inv_action_name);//14
			CV.put(param[18], woPartObj.IInv_Type_Code);//18
			CV.put(param[19], woPartObj.Part_Status_Description);//19
			CV.put(param[20], woPartObj.Is_Serialize);//20
			CV.put("wo_part_serial_no", woPartObj.part_serial_no);//21
			CV.put("Is_VendorLotNumber", woPartObj.Is_VendorLotNumber);//22
			CV.put("Is_ExpirationDate", woPartObj.Is_ExpirationDate);//23
			CV.put("Actual_Quantity", woPartObj.Actual_Quantity);//24
			CV.put("PutBack_Quantity", woPartObj.PutBack_Quantity);//25
			CV.put("Expiration_date", woPartObj.Expiration_date);//26
			CV.put("Vendor_Lot_ID", woPartObj.Vendor_Lot_ID);//27
			CV.put(param[21], woPartObj.Discount);//28
			CV.put(param[22], woPartObj.DiscountPerc);//29
			CV.put(param[23], woPartObj.Tax);//30
			CV.put(param[24], woPartObj.TaxPerc);//31
			CV.put(param[25], woPartObj.Item_Ledger_Cost);//32
			CV.put(param[26], woPartObj.Item_Cost);//33	
			CV.put(param[27], woPartObj.Unit_Price);//34
			CV.put("showPartUsedInfoIcon", woPartObj.showPartUsedInfoIcon);//35
			CV.put("ProvincialITax", woPartObj.ProvincialITax);//36
			CV.put("IsTaxable", woPartObj.IsTaxable);//37
			CV.put("IUOM_Code", woPartObj.IUOM_Code);//38
			CV.put("IBilling_Type_Code", woPartObj.IBilling_Type_Code);//39
			CV.put("Iroom_Area_code", woPartObj.Iroom_Area_code);//40
			CV.put("IRoom_code", woPartObj.IRoom_code);//41
			CV.put("BackOrder_Quantity", woPartObj.BackOrder_Quantity);//42
			CV.put("MPRNo", woPartObj.MPRNo);//43
			CV.put("WO_GUID", woPartObj.WO_GUID);//44
			CV.put(DBTables.DbTable_WOPart.Is_Sync, woPartObj.Is_Sync);//45
			CV.put(DBTables.DbTable_WOPart.BuildingCode, woPartObj.BuildingCode);
			CV.put(DBTables.DbTable_WOPart.iPart_Sr_No, woPartObj.iPart_Sr_No);
			CV.put(DBTables.DbTable_WOPart.ITask_Sr_No, woPartObj.ITask_Sr_No);
			CV.put(DBTables.DbTable_WOPart.iSOP_Sr_No, woPartObj.iSOP_Sr_No);
			CV.put(DBTables.DbTable_WOPart.mode, woPartObj.mode);
			CV.put("ShowGeneratePOButton", woPartObj.ShowGeneratePOButton);
			CV.put("PO_No", woPartObj.PO_NO);
			
			try{
					Util.v("WO_Part CV : "+CV.toString());
					// The GUID is bound first and partNo second, matching the order of the
					// placeholders in the WHERE clause below.
					String[] whereArgs = { woPartObj.WO_GUID, String.valueOf(partNo) };
					// Rows are matched on WO_GUID and IPart_No, so the same part on other work
					// orders is left as it is.
					rcnt = mSQLiteDB.update("WO_Part", CV, "WO_GUID=? AND "+param[5]+ "=?",whereArgs);
					Util.e("Part Updated"+rcnt);
			} catch (SQLiteException e) {
				Util.e("WO_Part Record Insert DB Error = " + e.toString());
				e.printStackTrace();
			}
			
		}finally{
			mSQLiteDB.close();
		}
		return (rcnt != -1);
	}
	
	/**
	 * Writes only PO_No to the rows of woPartObj's IWO_No whose IPart_No equals partNo. Like edit,
	 * it returns true even when no row matched.
	 */
	public synchronized boolean editPONO(final WO_Part woPartObj, int partNo) {
		if(woPartObj == null)
			return false;

		mSQLiteDB =  mOpenHelper.getWritableDatabase();
		
		long rcnt = -1;
		try {
			ContentValues CV = new ContentValues();
			CV.put("PO_No", woPartObj.PO_NO);
			
			try{
					Util.v("WO_Part CV : "+CV.toString());
					// The work order is identified here by the object's IWO_No, bound as its
					// decimal text, whereas edit uses WO_GUID. Rows under the same GUID but a
					// different IWO_No are not touched.
					String[] whereArgs = { String.valueOf(woPartObj.IWO_No), String.valueOf(partNo) };
					rcnt = mSQLiteDB.update("WO_Part", CV, param[1]+ "=? AND "+param[5]+ "=?",whereArgs);
					Util.e("Part Updated"+rcnt);
			} catch (SQLiteException e) {
				Util.e("WO_Part Record Insert DB Error = " + e.toString());
				e.printStackTrace();
			}
		}finally{
			mSQLiteDB.close();
		}
		return (rcnt != -1);
	}


	/**
	 * Delete the particular WO Part by deleting the record from database using IWO No.
	 * @param iwoNo work order number
	 */
	public void deleteWOPart(int iwoNo) {
		// Rows are removed outright rather than flagged through IsDelete, so they no longer appear
		// in any reader here, getPartListForSync included.
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {

			String whereClause = param[1]+ "=?";
			String[] whereArgs = new String[] { String.valueOf(iwoNo) };

			// delete returns the number of removed rows, which is discarded; a work order without
			// parts simply removes nothing.
			mSQLiteDB.delete("WO_Part", whereClause, whereArgs);
			System.out.println("WO_Part Delete By IWO");
		} catch (SQLiteException e) {
			// Only SQLiteException is caught and logged, and the caller gets no sign that the
			// delete failed.
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
	}
	
	/**
	 * Removes every part row whose WO_GUID equals wo_guid, whatever its task or deletion flag. The
	 * two-argument overload further down narrows this to one IPart_No.
	 */
	public void deleteWOPartByGuid(String wo_guid) {
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {

			String whereClause = "WO_GUID=?";
			String[] whereArgs = new String[] { wo_guid };

			mSQLiteDB.delete("WO_Part", whereClause, whereArgs);
			System.out.println("WO_Part Delete By GUID");
		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
	}

	/**
	 * Delete the particular part by deleting the record from database using IWO No and Part Sr No.
	 * @param iwoNo work order number
	 * @param part_Sr_No part serial number
	 */
	public void deletePartInWO(int iwoNo,int part_Sr_No) {
		// Part_Sr_No is matched together with IWO_No, so the same serial number on another work
		// order is kept.
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {
			String whereClause = param[1]+ "=? AND "+param[4]+ "=?";
			String[] whereArgs = new String[] { String.valueOf(iwoNo), ""+part_Sr_No};
			mSQLiteDB.delete("WO_Part", whereClause, whereArgs);
		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
	}

	/**
	 * Delete the particular task part by deleting the record from database using IWO No and task no.
	 * @param iwoNo work order number
	 * @param task_No task number
	 */
	public void deleteWOTaskPart(int iwoNo,int task_No) {
		// Removes every part row of the task on this work order across all SOP_Sr_No values.
		// deleteWOTaskInstructionPart narrows this to one instruction.
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {
			String whereClause = param[1]+ "=? AND "+param[2]+ "=?";
			String[] whereArgs = new String[] { String.valueOf(iwoNo), ""+task_No};
			mSQLiteDB.delete("WO_Part", whereClause, whereArgs);			
		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
		Log.v("deleteWOTaskPart","Done");
	}
	
	/**
	 * Delete the particular task part by deleting the record from database using WO_GUID and task no.
	 * @param wo_guid work order GUID
	 * @param task_No task number
	 */
	public void deleteWOTaskPartByGUID(String wo_guid,int task_No) {
		// Same as deleteWOTaskPart, but the work order is keyed by WO_GUID instead of IWO_No.
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {
			String whereClause = "WO_GUID=? AND "+param[2]+ "=?";
			String[] whereArgs = new String[] {wo_guid, ""+task_No};
			mSQLiteDB.delete("WO_Part", whereClause, whereArgs);			
		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
		Log.v("deleteWOTaskPart","Done");
	}

	/**
	 * Delete the particular task part by deleting the record from database using IWO No , task no and part no.
	 * @param iwoNo work order number
	 * @param task_No task number
	 * @param part_Sr_No part serial number
	 */
	public void deleteWOTaskPartNo(int iwoNo,int task_No,int part_Sr_No) {
		// All three values must match, so a part with the same Part_Sr_No on another task of the
		// work order is left alone.
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {
			String whereClause = param[1]+ "=? AND "+param[2]+ "=? AND "+param[4]+ "=?";
			String[] whereArgs = new String[] { String.valueOf(iwoNo), ""+task_No, ""+part_Sr_No};
			mSQLiteDB.delete("WO_Part", whereClause, whereArgs);			
		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
		Log.v("deleteWOTaskPartNo","Done");
	}

	/**
	 * Delete the parts of a task instruction by deleting the records from database using IWO No, task no and SOP sr no.
	 * @param iwoNo work order number
	 * @param task_No task number
	 * @param sop_sr_no instruction (SOP) serial number
	 */
	public void deleteWOTaskInstructionPart(int iwoNo,int task_No,int sop_sr_no) {
		// Matching on IWO_No, ITask_No and SOP_Sr_No keeps the parts of the task's other
		// instructions.
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {
			String whereClause = param[1]+ "=? AND "+param[2]+ "=? AND "+param[3]+ "=?";
			String[] whereArgs = new String[] { String.valueOf(iwoNo), ""+task_No, ""+sop_sr_no};
			mSQLiteDB.delete("WO_Part", whereClause, whereArgs);			
		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
	}
	
	
	
	/**
	 * Returns the not-deleted parts of one work order that need extra tracking. A part qualifies
	 * if its Is_Serialize, Is_VendorLotNumber or Is_ExpirationDate flag is stored as the text
	 * 'true', or if it has a positive Actual_Quantity with an INV_Action_Code in the listed set.
	 * The list is empty, never null, when nothing matches. A SQLiteException from the query
	 * propagates to the caller.
	 */
	public ArrayList<WO_Part> isSerialPartExists(String Company_Code,String iwo_No,String wo_guid){
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		ArrayList<WO_Part> woListObj = new ArrayList<WO_Part>();
		String query ;
		String[] queryArgs;
		// A non-blank iwo_No, as judged by isBlank, selects by IWO_No and ignores wo_guid; the
		// GUID is used only when iwo_No is blank. For example, iwo_No "4521" with any GUID matches
		// the rows with IWO_No 4521.
		if(!commonFuntionObj.isBlank(iwo_No)){
			query = "SELECT * FROM WO_Part WHERE (Is_Serialize='true' OR Is_VendorLotNumber='true' OR Is_ExpirationDate='true' OR (Actual_Quantity > 0 AND "+param[10]+" IN (1,16,20,19,25))) AND "+param[0]+"=? AND "+param[1]+"=? AND "+DBTables.DbTable_WOPart.IsDelete+"=0";
			// String.valueOf turns a null argument into the text "null", so the bind itself does
			// not fail on null; the query then looks for that literal text.
			queryArgs = new String[] {String.valueOf(Company_Code), String.valueOf(iwo_No)};
		}else{
			query = "SELECT * FROM WO_Part WHERE (Is_Serialize='true' OR Is_VendorLotNumber='true' OR Is_ExpirationDate='true' OR (Actual_Quantity > 0 AND "+param[10]+" IN (1,16,20,19,25))) AND "+param[0]+"=? AND WO_GUID=? AND "+DBTables.DbTable_WOPart.IsDelete+"=0";
			queryArgs = new String[] {String.valueOf(Company_Code), String.valueOf(wo_guid)};
		}
		
		Log.v("query", ""+query);
		Cursor cursor = mSQLiteDB.rawQuery(query, queryArgs);
		// With zero rows the loop body never runs and the empty list is returned.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				WO_Part woPartObj = new WO_Part();
				woPartObj.Company_Code=cursor.getInt(0);
				woPartObj.Stock_Serial_No=cursor.getInt(12);
				woPartObj.IWO_No=cursor.getInt(1);
				woPartObj.ITask_No=cursor.getInt(2);
				woPartObj.SOP_Sr_No=cursor.getInt(3);
				try{
					// IPart_No is read as text and parsed. Null or non-numeric values throw and
					// are ignored, leaving IPartNo at WO_Part's initial value.
					woPartObj.IPartNo=Integer.parseInt(cursor.getString(5));
				}catch(Exception e){
					
				}
				woPartObj.Quantity=cursor.getDouble(6);
				woPartObj.Room_Code=cursor.getString(7);
				woPartObj.Room_Area_Code=cursor.getString(8);
				woPartObj.Facility_code=cursor.getString(9);
				woPartObj.INV_Action_Code=cursor.getInt(10);
				woPartObj.CaseNo=cursor.getString(11);
				// Here PartNo, Part_No and Part_Description pass through setDisplayText, whereas
				// the list readers further down store the raw column text.
				woPartObj.PartNo=commonFuntionObj.setDisplayText(cursor.getString(17));
				woPartObj.Part_No=commonFuntionObj.setDisplayText(cursor.getString(17));
				woPartObj.IInv_Type_Code=cursor.getInt(18);
				woPartObj.Part_Description=commonFuntionObj.setDisplayText(cursor.getString(13));
				woPartObj.Part_Sr_No=cursor.getInt(4);
				woPartObj.Case_Size=cursor.getInt(15);
				woPartObj.Part_Status_Description=cursor.getString(19);
				woPartObj.Is_Serialize=cursor.getString(20);

				woPartObj.part_serial_no=cursor.getString(21);
				woPartObj.Is_VendorLotNumber=cursor.getString(22);
				woPartObj.Is_ExpirationDate=cursor.getString(23);
				woPartObj.Actual_Quantity=cursor.getDouble(24);
				woPartObj.PutBack_Quantity=cursor.getDouble(25);
				woPartObj.Expiration_date=cursor.getString(26);
				woPartObj.Vendor_Lot_ID=cursor.getString(27);

				woPartObj.Discount=cursor.getString(28);
				woPartObj.DiscountPerc=cursor.getString(29);
				woPartObj.Tax=cursor.getString(30);
				woPartObj.TaxPerc=cursor.getString(31);
				woPartObj.Item_Ledger_Cost=cursor.getString(32);
				woPartObj.Item_Cost=cursor.getString(33);
				woPartObj.Unit_Price=cursor.getString(34);
				woPartObj.showPartUsedInfoIcon=cursor.getString(35);
				woPartObj.ProvincialITax=cursor.getString(36);
				woPartObj.IsTaxable=cursor.getString(37);
				
				woPartObj.IUOM_Code=cursor.getString(38);
				woPartObj.IBilling_Type_Code=cursor.getString(39);
				woPartObj.Iroom_Area_code=cursor.getString(40);
				woPartObj.IRoom_code=cursor.getString(41);
										
				woPartObj.BackOrder_Quantity=cursor.getDouble(42);
				woPartObj.MPRNo=cursor.getString(43);
				woPartObj.WO_GUID=cursor.getString(44);
				woPartObj.Is_Sync=cursor.getString(45);
				// Positions 46 (mode), 51 (IsDelete) and 52 are not copied by this reader.
				// Positions 47 to 50, 53 and 54 are copied.
				woPartObj.BuildingCode=cursor.getString(47);
				
				woPartObj.iPart_Sr_No=cursor.getString(48);
				woPartObj.ITask_Sr_No=cursor.getString(49);
				woPartObj.iSOP_Sr_No=cursor.getString(50);
				woPartObj.ShowGeneratePOButton=cursor.getString(53);
				woPartObj.PO_NO=cursor.getString(54);
				woListObj.add(woPartObj);
			}
		}
		cursor.close();
		mSQLiteDB.close();
		return woListObj;
	}
	
	/**
	 * Runs the same query as isSerialPartExists but fills a single WO_Part. Each matching row
	 * overwrites the previous values, so the last row returned wins. With no match, the freshly
	 * created WO_Part comes back unchanged and is never null, so whether anything matched shows
	 * only in its fields.
	 */
	public WO_Part isPartExists(String Company_Code,String iwo_No,String wo_guid){
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		// Created before the query so that an empty result still returns an object.
		WO_Part woPartObj = new WO_Part();
		String query ;
		String[] queryArgs;
		if(!commonFuntionObj.isBlank(iwo_No)){
			query = "SELECT * FROM WO_Part WHERE (Is_Serialize='true' OR Is_VendorLotNumber='true' OR Is_ExpirationDate='true' OR (Actual_Quantity > 0 AND "+param[10]+" IN (1,16,20,19,25))) AND "+param[0]+"=? AND "+param[1]+"=? AND "+DBTables.DbTable_WOPart.IsDelete+"=0";
			queryArgs = new String[] {String.valueOf(Company_Code), String.valueOf(iwo_No)};
		}else{
			query = "SELECT * FROM WO_Part WHERE (Is_Serialize='true' OR Is_VendorLotNumber='true' OR Is_ExpirationDate='true' OR (Actual_Quantity > 0 AND "+param[10]+" IN (1,16,20,19,25))) AND "+param[0]+"=? AND WO_GUID=? AND "+DBTables.DbTable_WOPart.IsDelete+"=0";
			queryArgs = new String[] {String.valueOf(Company_Code), String.valueOf(wo_guid)};
		}
		
		Log.v("query", ""+query);
		Cursor cursor = mSQLiteDB.rawQuery(query, queryArgs);
		if (cursor.getCount() > 0) {
			// There is no early exit. With three matching rows the fields end up holding the third
			// row, and a column that is NULL in that row overwrites an earlier non-null value.
			while (cursor.moveToNext()) {
				woPartObj.Company_Code=cursor.getInt(0);
				woPartObj.Stock_Serial_No=cursor.getInt(12);
				woPartObj.IWO_No=cursor.getInt(1);
				woPartObj.ITask_No=cursor.getInt(2);
				woPartObj.SOP_Sr_No=cursor.getInt(3);
				try{
					woPartObj.IPartNo=Integer.parseInt(cursor.getString(5));
				}catch(Exception e){
					
				}
				woPartObj.Quantity=cursor.getDouble(6);
				woPartObj.Room_Code=cursor.getString(7);
				woPartObj.Room_Area_Code=cursor.getString(8);
				woPartObj.Facility_code=cursor.getString(9);
				woPartObj.INV_Action_Code=cursor.getInt(10);
				woPartObj.CaseNo=cursor.getString(11);
				woPartObj.PartNo=commonFuntionObj.setDisplayText(cursor.getString(17));
				woPartObj.Part_No=commonFuntionObj.setDisplayText(cursor.getString(17));
				woPartObj.IInv_Type_Code=cursor.getInt(18);
				woPartObj.Part_Description=commonFuntionObj.setDisplayText(cursor.getString(13));
				woPartObj.Part_Sr_No=cursor.getInt(4);
				woPartObj.Case_Size=cursor.getInt(15);
				woPartObj.Part_Status_Description=cursor.getString(19);
				woPartObj.Is_Serialize=cursor.getString(20);

				woPartObj.part_serial_no=cursor.getString(21);
				woPartObj.Is_VendorLotNumber=cursor.getString(22);
				woPartObj.Is_ExpirationDate=cursor.getString(23);
				woPartObj.Actual_Quantity=cursor.getDouble(24);
				woPartObj.PutBack_Quantity=cursor.getDouble(25);
				woPartObj.Expiration_date=cursor.getString(26);
				woPartObj.Vendor_Lot_ID=cursor.getString(27);

				woPartObj.Discount=cursor.getString(28);
				woPartObj.DiscountPerc=cursor.getString(29);
				woPartObj.Tax=cursor.getString(30);
				woPartObj.TaxPerc=cursor.getString(31);
				woPartObj.Item_Ledger_Cost=cursor.getString(32);
				woPartObj.Item_Cost=cursor.getString(33);
				woPartObj.Unit_Price=cursor.getString(34);
				woPartObj.showPartUsedInfoIcon=cursor.getString(35);
				woPartObj.ProvincialITax=cursor.getString(36);
				woPartObj.IsTaxable=cursor.getString(37);
				
				woPartObj.IUOM_Code=cursor.getString(38);
				woPartObj.IBilling_Type_Code=cursor.getString(39);
				woPartObj.Iroom_Area_code=cursor.getString(40);
				woPartObj.IRoom_code=cursor.getString(41);
										
				woPartObj.BackOrder_Quantity=cursor.getDouble(42);
				woPartObj.MPRNo=cursor.getString(43);
				woPartObj.WO_GUID=cursor.getString(44);
				woPartObj.Is_Sync=cursor.getString(45);
				woPartObj.BuildingCode=cursor.getString(47);
				
				woPartObj.iPart_Sr_No=cursor.getString(48);
				woPartObj.ITask_Sr_No=cursor.getString(49);
				woPartObj.iSOP_Sr_No=cursor.getString(50);
				woPartObj.ShowGeneratePOButton=cursor.getString(53);
				woPartObj.PO_NO=cursor.getString(54);
			}
		}
		cursor.close();
		mSQLiteDB.close();
		return woPartObj;
	}
	
	/**
	 * True when at least one not-deleted row of the work order has part_status_description exactly
	 * 'BackOrder'. SQLite's default comparison is case-sensitive, so 'backorder' does not count.
	 */
	public boolean isBackorderPartExists(String Company_Code,String iwo_No){
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		boolean flagExists = false;
		String query = "SELECT * FROM WO_Part WHERE part_status_description='BackOrder' AND "+param[0]+"=? AND "+param[1]+"=? AND "+DBTables.DbTable_WOPart.IsDelete+"=0";
		// The rows themselves are not read; only the cursor's count decides the result.
		Cursor cursor = mSQLiteDB.rawQuery(query, new String[] {String.valueOf(Company_Code), String.valueOf(iwo_No)});
		if (cursor.getCount() > 0) {
			flagExists = true;
		}
		cursor.close();
		mSQLiteDB.close();
		return flagExists;
	}
	
	/**
	 * Same check as isBackorderPartExists, keyed by WO_GUID instead of IWO_No.
	 */
	public boolean isBackorderPartExistsForGUID(String Company_Code,String Wo_Guid){
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		boolean flagExists = false;
		String query = "SELECT * FROM WO_Part WHERE part_status_description='BackOrder' AND "+param[0]+"=? AND WO_GUID=? AND "+DBTables.DbTable_WOPart.IsDelete+"=0";
		Cursor cursor = mSQLiteDB.rawQuery(query, new String[] {String.valueOf(Company_Code), String.valueOf(Wo_Guid)});
		if (cursor.getCount() > 0) {
			flagExists = true;
		}
		cursor.close();
		mSQLiteDB.close();
		return flagExists;
	}

	
	/**
	 * Function To get Part List from Local Database with respect to Task No and Instruction No. using IWO No
	 * @return the parts, or null when none are found or on a database error
	 */
	public List<WO_Part> getPartCode(String iwo_no, String task_no,String instruction_no,int Company_Code, Wo_Details wo) {
		List<WO_Part> woPartCodeList = null;
		woPartCodeList = new ArrayList<WO_Part>();
		mSQLiteDB = mOpenHelper.getWritableDatabase();

		Cursor cursor = null;
		try {
			// Task and instruction numbers arrive as strings, and "0" means not given. Both "0"
			// selects the whole work order, a task with instruction "0" selects that task, and any
			// other instruction selects task plus instruction. So task "0" with instruction "3"
			// matches ITask_No 0 and SOP_Sr_No 3. The three tests cover every combination of
			// non-null strings, so one query always runs in that case.
			if(task_no.equals("0") && instruction_no.equals("0")) {
				// No IsDelete condition is used, so rows flagged as deleted are returned here as
				// well, unlike in getPartListByGUID.
				cursor = mSQLiteDB.query("wo_part", null, param[0] +"=? AND " + param[1]+"=?",
						new String[] {""+Company_Code,iwo_no}, null, null, null);
			}else if(!task_no.equals("0") && instruction_no.equals("0")) {
				cursor = mSQLiteDB.query("wo_part", null, param[0] + "=? AND " + param[1]+"=? AND " + param[2]+"=?",
						new String[] {""+Company_Code,iwo_no,task_no}, null, null, null);
			}else if(!instruction_no.equals("0")) {
				cursor = mSQLiteDB.query("wo_part", null, param[0] + "=? AND " + param[1]+"=? AND " + param[2]+"=? AND "+param[3]+"=?",
						new String[] {""+Company_Code,iwo_no,task_no,instruction_no}, null, null, null);
			}
			// A positive count followed by moveToFirst guarantees a current row, so the
			// isAfterLast test lets the do-while body run.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					do {
						WO_Part WOPart = new WO_Part();
						WOPart.Company_Code=cursor.getInt(0);
						WOPart.Stock_Serial_No=cursor.getInt(12);
						WOPart.IWO_No=cursor.getInt(1);
						WOPart.ITask_No=cursor.getInt(2);
						WOPart.SOP_Sr_No=cursor.getInt(3);
						try{
							WOPart.IPartNo=Integer.parseInt(cursor.getString(5));
						}catch(Exception e){

						}
						WOPart.Quantity=cursor.getDouble(6);
						WOPart.Room_Code=cursor.getString(7);
						WOPart.Room_Area_Code=cursor.getString(8);
						WOPart.Facility_code=cursor.getString(9);
						WOPart.INV_Action_Code=cursor.getInt(10);
						WOPart.CaseNo=cursor.getString(11);
						// PartNo holds the raw Part_No column text; this reader does not set the
						// Part_No field itself.
						WOPart.PartNo=cursor.getString(17);
						WOPart.IInv_Type_Code=cursor.getInt(18);
						WOPart.Part_Description=cursor.getString(13);
						WOPart.Part_Sr_No=cursor.getInt(4);
						WOPart.Case_Size=cursor.getInt(15);
						WOPart.Part_Status_Description=cursor.getString(19);
						WOPart.Is_Serialize=cursor.getString(20);
						WOPart.part_serial_no=cursor.getString(21);
						WOPart.Is_VendorLotNumber=cursor.getString(22);
						WOPart.Is_ExpirationDate=cursor.getString(23);
						WOPart.Actual_Quantity=cursor.getDouble(24);
						WOPart.PutBack_Quantity=cursor.getDouble(25);
						WOPart.Expiration_date=cursor.getString(26);
						WOPart.Vendor_Lot_ID=cursor.getString(27);
						WOPart.Discount=cursor.getString(28);
						WOPart.DiscountPerc=cursor.getString(29);
						WOPart.Tax=cursor.getString(30);
						WOPart.TaxPerc=cursor.getString(31);
						WOPart.Item_Ledger_Cost=cursor.getString(32);
						WOPart.Item_Cost=cursor.getString(33);
						WOPart.Unit_Price=cursor.getString(34);
						WOPart.showPartUsedInfoIcon=cursor.getString(35);
						WOPart.ProvincialITax=cursor.getString(36);
						WOPart.IsTaxable=cursor.getString(37);
						WOPart.IUOM_Code=cursor.getString(38);
						WOPart.IBilling_Type_Code=cursor.getString(39);
						WOPart.Iroom_Area_code=cursor.getString(40);
						WOPart.IRoom_code=cursor.getString(41);
						WOPart.BackOrder_Quantity=cursor.getDouble(42);
						WOPart.MPRNo=cursor.getString(43);
						WOPart.WO_GUID=cursor.getString(44);
						WOPart.Is_Sync=cursor.getString(45);
						WOPart.BuildingCode=cursor.getString(47);
						WOPart.iPart_Sr_No=cursor.getString(48);
						WOPart.ITask_Sr_No=cursor.getString(49);
						WOPart.iSOP_Sr_No=cursor.getString(50);
						WOPart.ShowGeneratePOButton=cursor.getString(53);
						WOPart.PO_NO=cursor.getString(54);

						WOPart.inv_action_name = cursor.getString(14);
						// The filter can empty the list even though rows were found. With three
						// rows of which one has INV_Action_Code 20, two are returned. If all three
						// have 20, the result is an empty list rather than null.
						try{
							if(WOPart.INV_Action_Code != 20){// parts with action code 20 are left out
								woPartCodeList.add(WOPart);
							}
						}catch(Exception e){
							woPartCodeList.add(WOPart);
						}

					} while (cursor.moveToNext());
				}
			} else {
				// null signals that the query found no rows, which differs from the empty list
				// that filtering can produce.
				woPartCodeList = null;
			}
		}catch (SQLiteException e) {
			Util.e("WOList Record Retrive (Id) DB Error = " + e.toString());
			// A database error also yields null, so callers cannot tell an error from a work order
			// without parts.
			woPartCodeList = null;
		} finally {
			if (cursor != null)
				cursor.close();
			if (mSQLiteDB != null)
				mSQLiteDB.close();
		}
		return woPartCodeList;
	}

	
	
	/**
	 * Function To get all Parts of a work order from Local Database using IWO No and Company Code
	 * @return the parts, or null when none are found or on a database error
	 */
	public List<WO_Part> getPartList(int iwo_no, String task_no,String instruction_no,int Company_Code) {
		List<WO_Part> woPartCodeList = null;
		woPartCodeList = new ArrayList<WO_Part>();

		mSQLiteDB = mOpenHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			// Company_Code and iwo_no are ints, so they are concatenated straight into the SQL
			// rather than bound. Every row of the work order comes back, with no IsDelete or
			// action-code filter.
			String SELECT_SQL_For_Delete = "SELECT * FROM WO_Part WHERE "+param[0]+"="+ Company_Code+" AND "+param[1] + "=" + iwo_no;
			cursor = mSQLiteDB.rawQuery(SELECT_SQL_For_Delete, null);
			Log.v("cursor",""+cursor.getCount());
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					do {
						WO_Part WOPart = new WO_Part();

						WOPart.Company_Code=cursor.getInt(0);
						WOPart.Stock_Serial_No=cursor.getInt(12);
						WOPart.IWO_No=cursor.getInt(1);
						WOPart.ITask_No=cursor.getInt(2);
						WOPart.SOP_Sr_No=cursor.getInt(3);
						try{
							WOPart.IPartNo=Integer.parseInt(cursor.getString(5));
						}catch(Exception e){

						}
						WOPart.Quantity=cursor.getDouble(6);
						WOPart.Room_Code=cursor.getString(7);
						WOPart.Room_Area_Code=cursor.getString(8);
						WOPart.Facility_code=cursor.getString(9);
						WOPart.INV_Action_Code=cursor.getInt(10);
						WOPart.CaseNo=cursor.getString(11);
						WOPart.PartNo=cursor.getString(17);
						WOPart.IInv_Type_Code=cursor.getInt(18);
						WOPart.Part_Description=cursor.getString(13);
						WOPart.Part_Sr_No=cursor.getInt(4);
						WOPart.Case_Size=cursor.getInt(15);
						WOPart.Part_Status_Description=cursor.getString(19);
						WOPart.Is_Serialize=cursor.getString(20);

						WOPart.part_serial_no=cursor.getString(21);
						WOPart.Is_VendorLotNumber=cursor.getString(22);
						WOPart.Is_ExpirationDate=cursor.getString(23);
						WOPart.Actual_Quantity=cursor.getDouble(24);
						WOPart.PutBack_Quantity=cursor.getDouble(25);
						WOPart.Expiration_date=cursor.getString(26);
						WOPart.Vendor_Lot_ID=cursor.getString(27);

						WOPart.Discount=cursor.getString(28);
						WOPart.DiscountPerc=cursor.getString(29);
						WOPart.Tax=cursor.getString(30);
						WOPart.TaxPerc=cursor.getString(31);
						WOPart.Item_Ledger_Cost=cursor.getString(32);
						WOPart.Item_Cost=cursor.getString(33);
						WOPart.Unit_Price=cursor.getString(34);
						WOPart.showPartUsedInfoIcon=cursor.getString(35);
						WOPart.ProvincialITax=cursor.getString(36);
						WOPart.IsTaxable=cursor.getString(37);

						WOPart.IUOM_Code=cursor.getString(38);
						WOPart.IBilling_Type_Code=cursor.getString(39);
						WOPart.Iroom_Area_code=cursor.getString(40);
						WOPart.IRoom_code=cursor.getString(41);

						WOPart.BackOrder_Quantity=cursor.getDouble(42);
						WOPart.MPRNo=cursor.getString(43);
						WOPart.WO_GUID=cursor.getString(44);
						WOPart.Is_Sync=cursor.getString(45);

						WOPart.BuildingCode=cursor.getString(47);
						WOPart.iPart_Sr_No=cursor.getString(48);
						WOPart.ITask_Sr_No=cursor.getString(49);
						WOPart.iSOP_Sr_No=cursor.getString(50);
						WOPart.inv_action_name = cursor.getString(14);
						
						// Every row is added, including soft-deleted rows and parts with action
						// code 20. This reader does not copy mode, IsDelete, position 52,
						// ShowGeneratePOButton or PO_NO.
						woPartCodeList.add(WOPart);
					} while (cursor.moveToNext());
				}
			} else {
				// null when the work order has no rows; a database error gives null as well.
				woPartCodeList = null;
			}
		}catch (SQLiteException e) {
			Util.e("WOList Record Retrive (Id) DB Error = " + e.toString());
			woPartCodeList = null;
		} finally {
			if (cursor != null)
				cursor.close();
			if (mSQLiteDB != null)
				mSQLiteDB.close();
		}
		return woPartCodeList;
	}
	
	/**
	 * Funtion to get the quoted parts of the given work order
	 * @param iwoNo work order number
	 * @return the quoted parts, or null when none are found or on a database error
	 */
	public ArrayList<MasterPartQuote> getPartQuote(String iwoNo,int Company_Code){
		// Quote_Parts is left-joined to the part master on IPart_No, so a quoted part with no
		// master row is still returned, with a null description and part number. The column order
		// of this SELECT fixes the positions read below.
		String SELECT_SQL_For_Delete = "select qp.ipart_no,CIPM.Part_Description,cipm.part_no,qp.quantity,qp.unit_price,qp.discount,qp.tax,qp.item_cost,qp.Is_Billable from Quote_Parts QP Left join Company_Inv_Part_master CIPM on QP.IPart_No = CIPM.Ipart_No where  QP.WO_No=? and QP.Company_Code="+Company_Code;
		ArrayList<MasterPartQuote> quoteList = new ArrayList<MasterPartQuote>() ;
		Cursor cursor = null;
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try{
			cursor = mSQLiteDB.rawQuery(SELECT_SQL_For_Delete, new String[] {String.valueOf(iwoNo)});
			if (cursor != null & cursor.getCount() > 0) {
				while(cursor.moveToNext()){
					MasterPartQuote quote=new MasterPartQuote();
					quote.iPartNo = cursor.getInt(0);
					quote.desc = cursor.getString(1);
					quote.partNo = cursor.getString(2);
					quote.quantity = cursor.getDouble(3);
					quote.unitPrice = cursor.getDouble(4);
					quote.discount = cursor.getDouble(5);
					quote.tax = cursor.getDouble(6);
					quote.itemCost = cursor.getDouble(7);
					// Is_Billable is copied as an int into isChecked.
					quote.isChecked =cursor.getInt(8);
					quoteList.add(quote);
				}
			} else {
				// null when no quote rows exist; a caught SQLiteException also returns null,
				// without logging.
				quoteList = null;
			}
		}catch(SQLiteException e){
			quoteList = null;
		}finally{
			if (cursor != null)
				cursor.close();
			if (mSQLiteDB != null)
				mSQLiteDB.close();
		}
		return quoteList;
	}

	
	/**
	 * Looks up a part's action name through cd_inv_action. The part is matched by ipart_no alone,
	 * across every work order, and when several rows match, the last one returned wins. The
	 * "empty" sentinel becomes an empty string, so a missing row gives the same result as an
	 * action name stored as "empty" in any letter case.
	 */
	public String getActionName(int iPartNo){
		String actionName = "empty";
		mSQLiteDB = mOpenHelper.getWritableDatabase();	
		// iPartNo is an int, so concatenating it keeps the statement well-formed.
		String SELECT_SQL = "SELECT ia.INV_Action_Name from wo_part as wp" +
				" inner join cd_inv_action as ia on wp.inv_action_code=ia.inv_action_code" +
				" where wp.ipart_no="+iPartNo;
		Cursor cursor = mSQLiteDB.rawQuery(SELECT_SQL, null);
		if ((cursor != null) & (cursor.getCount() > 0)) {
			while (cursor.moveToNext()) {
				actionName = cursor.getString(0);
			}
		}
		cursor.close();
		mSQLiteDB.close();
		if(!actionName.equalsIgnoreCase("empty")){
			return actionName;
		}else{
			return "";
		}
	}

	/**
	 * Writes the price, tax, discount, cost and percentage fields as the text of their string
	 * forms; price 12.5 is stored as "12.5" and a null Double as "null". The row is chosen by the
	 * IWO number saved in SettingPreferences and by Part_Sr_No, so it acts on the work order
	 * currently held in preferences. Returns true only if at least one row changed.
	 */
	public boolean updatePartPrice(Double price,Double tax,Double mMdiscount,Double itemCost,int part_Sr_No,double discountPerc,double taxPerc, String provinacialTax) {
		Log.v("unitPrice",""+price);
		Log.v("tax",""+tax);
		Log.v("discount",""+mMdiscount);
		Log.v("itemCost",""+itemCost);
		Log.v("part_Sr_No",""+part_Sr_No);
		ContentValues contentValue = new ContentValues();
		contentValue.put("Unit_Price", ""+price);
		contentValue.put("Tax", ""+tax);
		contentValue.put("Discount", ""+mMdiscount);
		contentValue.put("Item_Cost", ""+itemCost);
		
		contentValue.put("DiscountPerc", ""+discountPerc);
		contentValue.put("TaxPerc", ""+taxPerc);
		contentValue.put("ProvincialITax", ""+provinacialTax);
		
		String whereClause = "IWO_No = ? AND Part_Sr_No = ?";
		// The preference is read at call time; if it names another work order, no row matches and
		// the method returns false.
		String[] whereArgs = new String[] {SettingPreferences.getIwoNo(context), ""+part_Sr_No};

		mSQLiteDB = mOpenHelper.getWritableDatabase();
		int i = mSQLiteDB.update("WO_Part", contentValue, whereClause, whereArgs);
		mSQLiteDB.close();
		if(i>0){
			Log.v("Updated","Successfully");
			return true;
		}
		return false;
	}
	

	/**
	 * Function To get the parts with action code 1 from Local Database with respect to IWO No and Company Code
	 * @param iwo_No work order number
	 * @param Company_Code company code
	 * @return List<WO_Part> woPartCodeList - the parts, empty when none are found
	 */
	public List<WO_Part> getAllWoPart(String iwo_No,int Company_Code,Wo_Details wo) {
		List<WO_Part> woPartCodeList = null;
		woPartCodeList = new ArrayList<WO_Part>();
		mSQLiteDB = mOpenHelper.getWritableDatabase();

		Cursor cursor = null;
		try {
			// The action code is bound as the text "1". Soft-deleted rows are not excluded by this
			// query.
			cursor = mSQLiteDB.query("wo_part", null, param[0] + "=? AND " + param[1]+"=? AND " + param[10]+"=?",
					new String[] {""+Company_Code,iwo_No,"1"}, null, null, null);
				if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					do {
						WO_Part WOPart = new WO_Part();
						WOPart.Company_Code=cursor.getInt(0);
						WOPart.Stock_Serial_No=cursor.getInt(12);
						WOPart.IWO_No=cursor.getInt(1);
						WOPart.ITask_No=cursor.getInt(2);
						WOPart.SOP_Sr_No=cursor.getInt(3);
						try{
							WOPart.IPartNo=Integer.parseInt(cursor.getString(5));
						}catch(Exception e){

						}
						WOPart.Quantity=cursor.getDouble(6);
						WOPart.Room_Code=cursor.getString(7);
						WOPart.Room_Area_Code=cursor.getString(8);
						WOPart.Facility_code=cursor.getString(9);
						WOPart.INV_Action_Code=cursor.getInt(10);
						WOPart.CaseNo=cursor.getString(11);
						WOPart.PartNo=cursor.getString(17);
						WOPart.IInv_Type_Code=cursor.getInt(18);
						WOPart.Part_Description=cursor.getString(13);
						WOPart.Part_Sr_No=cursor.getInt(4);
						WOPart.Case_Size=cursor.getInt(15);
						WOPart.Part_Status_Description=cursor.getString(19);
						WOPart.Is_Serialize=cursor.getString(20);
						WOPart.part_serial_no=cursor.getString(21);
						WOPart.Is_VendorLotNumber=cursor.getString(22);
						WOPart.Is_ExpirationDate=cursor.getString(23);
						WOPart.Actual_Quantity=cursor.getDouble(24);
						WOPart.PutBack_Quantity=cursor.getDouble(25);
						WOPart.Expiration_date=cursor.getString(26);
						WOPart.Vendor_Lot_ID=cursor.getString(27);
						WOPart.Discount=cursor.getString(28);
						WOPart.DiscountPerc=cursor.getString(29);
						WOPart.Tax=cursor.getString(30);
						WOPart.TaxPerc=cursor.getString(31);
						WOPart.Item_Ledger_Cost=cursor.getString(32);
						WOPart.Item_Cost=cursor.getString(33);
						WOPart.Unit_Price=cursor.getString(34);
						WOPart.showPartUsedInfoIcon=cursor.getString(35);
						WOPart.ProvincialITax=cursor.getString(36);
						WOPart.IsTaxable=cursor.getString(37);
						WOPart.IUOM_Code=cursor.getString(38);
						WOPart.IBilling_Type_Code=cursor.getString(39);
						WOPart.Iroom_Area_code=cursor.getString(40);
						WOPart.IRoom_code=cursor.getString(41);
						WOPart.BackOrder_Quantity=cursor.getDouble(42);
						WOPart.MPRNo=cursor.getString(43);
						WOPart.WO_GUID=cursor.getString(44);
						WOPart.Is_Sync=cursor.getString(45);

						WOPart.BuildingCode=cursor.getString(47);
						WOPart.iPart_Sr_No=cursor.getString(48);
						WOPart.ITask_Sr_No=cursor.getString(49);
						// This reader does not copy ShowGeneratePOButton and PO_NO, unlike
						// getParts.
						WOPart.iSOP_Sr_No=cursor.getString(50);

						WOPart.inv_action_name = cursor.getString(14);
						
						try{
							if(WOPart.INV_Action_Code != 20){// parts with action code 20 are left out
								woPartCodeList.add(WOPart);
							}
						}catch(Exception e){
							woPartCodeList.add(WOPart);
						}

					} while (cursor.moveToNext());
				}
			} else {
				// Unlike getPartCode, both no rows and a database error return an empty list,
				// never null.
				woPartCodeList = new ArrayList<WO_Part>();
			}
		}catch (SQLiteException e) {
			Util.e("WOList Record Retrive (Id) DB Error = " + e.toString());
			woPartCodeList = new ArrayList<WO_Part>();
		} finally {
			if (cursor != null)
				cursor.close();
			if (mSQLiteDB != null)
				mSQLiteDB.close();
		}
		return woPartCodeList;
	}


	/**
	 * Function To get the parts waiting for sync (Is_Sync = 1) from Local Database with respect to Task No and Instruction No. using GUID,
	 * or the IWO No for an estimate without GUID
	 * @return the parts, empty when none are found
	 */
	public List<WO_Part> getPartListForSync(String Key_GUID,String task_no,String instruction_no,int Company_Code, boolean isEstimate, int iwo_No) {
		List<WO_Part> woPartCodeList = null;
		woPartCodeList = new ArrayList<WO_Part>();

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		Cursor cursor = null;
		try {
			// For an estimate, task and instruction are both matched literally, so "0" means task
			// or instruction 0 rather than not given. The GUID is used when it is not blank;
			// otherwise iwo_No is used.
			if(isEstimate){
				if(!commonFuntionObj.isBlank(Key_GUID))
					cursor = mSQLiteDB.query("WO_Part", null, param[0] + "=? AND WO_GUID=? AND " + param[2]+"=? AND "+ param[3]+"=? AND " + DBTables.DbTable_WOPart.Is_Sync + "=?",
						new String[] {""+Company_Code,Key_GUID,task_no,instruction_no,"1"}, null, null, null);
				else
					cursor = mSQLiteDB.query("WO_Part", null, param[0] + "=? AND " + param[1]+"=? AND " + param[2]+"=? AND "+ param[3]+"=? AND " + DBTables.DbTable_WOPart.Is_Sync + "=?",
							new String[] {""+Company_Code,iwo_No+"",task_no,instruction_no,"1"}, null, null, null);
			}else{
				// For a work order, the "0" convention of getPartCode applies and the key is
				// WO_GUID in every case; a blank GUID is not replaced by iwo_No in this branch.
				if(task_no.equals("0") && instruction_no.equals("0")) {
					cursor = mSQLiteDB.query("WO_Part", null, param[0] +"=? AND WO_GUID=? AND " + DBTables.DbTable_WOPart.Is_Sync + "=?",
							new String[] {""+Company_Code,Key_GUID,"1"}, null, null, null);
				}else if(!task_no.equals("0") && instruction_no.equals("0")) {
					cursor = mSQLiteDB.query("WO_Part", null, param[0] + "=? AND WO_GUID=? AND " + param[2]+"=? AND "+ DBTables.DbTable_WOPart.Is_Sync + "=?",
							new String[] {""+Company_Code,Key_GUID,task_no,"1"}, null, null, null);
				}else if(!instruction_no.equals("0")) {
					cursor = mSQLiteDB.query("WO_Part", null, param[0] + "=? AND WO_GUID=? AND " + param[2]+"=? AND "+ param[3]+"=? AND " + DBTables.DbTable_WOPart.Is_Sync + "=?",
							new String[] {""+Company_Code,Key_GUID,task_no,instruction_no,"1"}, null, null, null);
				}
			}
			// There is no IsDelete or action-code filter. Rows flagged by isDelete, which also
			// sets Is_Sync to 1, come back here with their IsDelete value read from position 51.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					do {
						WO_Part WOPart = new WO_Part();
						WOPart.Company_Code=cursor.getInt(0);
						WOPart.Stock_Serial_No=cursor.getInt(12);
						WOPart.IWO_No=cursor.getInt(1);
						WOPart.ITask_No=cursor.getInt(2);
						WOPart.SOP_Sr_No=cursor.getInt(3);
						try{
							WOPart.IPartNo=Integer.parseInt(cursor.getString(5));
						}catch(Exception e){

						}
						WOPart.Quantity=cursor.getDouble(6);
						WOPart.Room_Code=cursor.getString(7);
						WOPart.Room_Area_Code=cursor.getString(8);
						WOPart.Facility_code=cursor.getString(9);
						WOPart.INV_Action_Code=cursor.getInt(10);
						WOPart.CaseNo=cursor.getString(11);
						WOPart.PartNo=cursor.getString(17);
						WOPart.IInv_Type_Code=cursor.getInt(18);
						WOPart.Part_Description=cursor.getString(13);
						WOPart.Part_Sr_No=cursor.getInt(4);
						WOPart.Case_Size=cursor.getInt(15);
						WOPart.Part_Status_Description=cursor.getString(19);
						WOPart.Is_Serialize=cursor.getString(20);

						WOPart.part_serial_no=cursor.getString(21);
						WOPart.Is_VendorLotNumber=cursor.getString(22);
						WOPart.Is_ExpirationDate=cursor.getString(23);
						WOPart.Actual_Quantity=cursor.getDouble(24);
						WOPart.PutBack_Quantity=cursor.getDouble(25);
						WOPart.Expiration_date=cursor.getString(26);
						WOPart.Vendor_Lot_ID=cursor.getString(27);

						WOPart.Discount=cursor.getString(28);
						WOPart.DiscountPerc=cursor.getString(29);
						WOPart.Tax=cursor.getString(30);
						WOPart.TaxPerc=cursor.getString(31);
						WOPart.Item_Ledger_Cost=cursor.getString(32);
						WOPart.Item_Cost=cursor.getString(33);
						WOPart.Unit_Price=cursor.getString(34);
						WOPart.showPartUsedInfoIcon=cursor.getString(35);
						WOPart.ProvincialITax=cursor.getString(36);
						WOPart.IsTaxable=cursor.getString(37);

						WOPart.IUOM_Code=cursor.getString(38);
						WOPart.IBilling_Type_Code=cursor.getString(39);
						WOPart.Iroom_Area_code=cursor.getString(40);
						WOPart.IRoom_code=cursor.getString(41);

						WOPart.BackOrder_Quantity=cursor.getDouble(42);
						WOPart.MPRNo=cursor.getString(43);
						WOPart.WO_GUID=cursor.getString(44);
						WOPart.Is_Sync=cursor.getString(45);
						WOPart.mode=cursor.getString(46);
						WOPart.BuildingCode=cursor.getString(47);
						WOPart.iPart_Sr_No=cursor.getString(48);
						WOPart.ITask_Sr_No=cursor.getString(49);
						WOPart.iSOP_Sr_No=cursor.getString(50);
						WOPart.IsDelete=cursor.getInt(51);
						System.out.println("Cursor"+cursor.getInt(51));
						WOPart.inv_action_name = cursor.getString(14);
						woPartCodeList.add(WOPart);
					} while (cursor.moveToNext());
				}
			} else {
				woPartCodeList = new ArrayList<WO_Part>();
			}
		}catch (SQLiteException e) {
			Util.e("WOList Record Retrive (Id) DB Error = " + e.toString());
			woPartCodeList = new ArrayList<WO_Part>();
		} finally {
			if (cursor != null)
				cursor.close();
			if (mSQLiteDB != null)
				mSQLiteDB.close();
		}
		return woPartCodeList;
	}


	
	/**
	 * Function To get the not deleted Part List from Local Database with respect to Task No and Instruction No. using GUID
	 * @return the parts, empty when none are found
	 */
	public List<WO_Part> getPartListByGUID(String Key_GUID,String task_no,String instruction_no,int Company_Code,boolean isEstimate, Wo_Details wo) {
		List<WO_Part> woPartCodeList = null;
		woPartCodeList = new ArrayList<WO_Part>();

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		Cursor cursor = null;
		try {
			if(isEstimate){
				// For an estimate, task and instruction are matched exactly as given, including
				// "0". IsDelete is bound as the text "0", so only rows not flagged as deleted are
				// returned.
				cursor = mSQLiteDB.query("WO_Part", null, param[0] + "=? AND WO_GUID=? AND " + param[2]+"=? AND "+ param[3]+"=? AND " + DBTables.DbTable_WOPart.IsDelete + "=?",
						new String[] {""+Company_Code,Key_GUID,task_no,instruction_no,"0"}, null, null, null);
			}else{
				if(task_no.equals("0") && instruction_no.equals("0")) {
					cursor = mSQLiteDB.query("WO_Part", null, param[0] +"=? AND WO_GUID=? AND " + DBTables.DbTable_WOPart.IsDelete + "=?",
							new String[] {""+Company_Code,Key_GUID,"0"}, null, null, null);
				}else if(!task_no.equals("0") && instruction_no.equals("0")) {
					cursor = mSQLiteDB.query("WO_Part", null, param[0] + "=? AND WO_GUID=? AND " + param[2]+"=? AND "+ DBTables.DbTable_WOPart.IsDelete + "=?",
							new String[] {""+Company_Code,Key_GUID,task_no,"0"}, null, null, null);
				}else if(!instruction_no.equals("0")) {
					cursor = mSQLiteDB.query("WO_Part", null, param[0] + "=? AND WO_GUID=? AND " + param[2]+"=? AND "+ param[3]+"=? AND " + DBTables.DbTable_WOPart.IsDelete + "=?",
							new String[] {""+Company_Code,Key_GUID,task_no,instruction_no,"0"}, null, null, null);
				}
			}
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					do {
						WO_Part WOPart = new WO_Part();
						WOPart.Company_Code=cursor.getInt(0);
						WOPart.Stock_Serial_No=cursor.getInt(12);
						WOPart.IWO_No=cursor.getInt(1);
						WOPart.ITask_No=cursor.getInt(2);
						WOPart.SOP_Sr_No=cursor.getInt(3);
						try{
							WOPart.IPartNo=Integer.parseInt(cursor.getString(5));
						}catch(Exception e){

						}
						WOPart.Quantity=cursor.getDouble(6);
						WOPart.Room_Code=cursor.getString(7);
						WOPart.Room_Area_Code=cursor.getString(8);
						WOPart.Facility_code=cursor.getString(9);
						WOPart.INV_Action_Code=cursor.getInt(10);
						WOPart.CaseNo=cursor.getString(11);
						WOPart.PartNo=cursor.getString(17);
						WOPart.IInv_Type_Code=cursor.getInt(18);
						WOPart.Part_Description=cursor.getString(13);
						WOPart.Part_Sr_No=cursor.getInt(4);
						WOPart.Case_Size=cursor.getInt(15);
						WOPart.Part_Status_Description=cursor.getString(19);
						WOPart.Is_Serialize=cursor.getString(20);

						WOPart.part_serial_no=cursor.getString(21);
						WOPart.Is_VendorLotNumber=cursor.getString(22);
						WOPart.Is_ExpirationDate=cursor.getString(23);
						WOPart.Actual_Quantity=cursor.getDouble(24);
						WOPart.PutBack_Quantity=cursor.getDouble(25);
						WOPart.Expiration_date=cursor.getString(26);
						WOPart.Vendor_Lot_ID=cursor.getString(27);

						WOPart.Discount=cursor.getString(28);
						WOPart.DiscountPerc=cursor.getString(29);
						WOPart.Tax=cursor.getString(30);
						WOPart.TaxPerc=cursor.getString(31);
						WOPart.Item_Ledger_Cost=cursor.getString(32);
						WOPart.Item_Cost=cursor.getString(33);
						WOPart.Unit_Price=cursor.getString(34);
						WOPart.showPartUsedInfoIcon=cursor.getString(35);
						WOPart.ProvincialITax=cursor.getString(36);
						WOPart.IsTaxable=cursor.getString(37);

						WOPart.IUOM_Code=cursor.getString(38);
						WOPart.IBilling_Type_Code=cursor.getString(39);
						WOPart.Iroom_Area_code=cursor.getString(40);
						WOPart.IRoom_code=cursor.getString(41);

						WOPart.BackOrder_Quantity=cursor.getDouble(42);
						WOPart.MPRNo=cursor.getString(43);
						WOPart.WO_GUID=cursor.getString(44);
						WOPart.Is_Sync=cursor.getString(45);
						WOPart.mode=cursor.getString(46);
						WOPart.BuildingCode=cursor.getString(47);
						WOPart.iPart_Sr_No=cursor.getString(48);
						WOPart.ITask_Sr_No=cursor.getString(49);
						WOPart.iSOP_Sr_No=cursor.getString(50);
						WOPart.IsDelete=cursor.getInt(51);
						WOPart.SrNo=cursor.getInt(52);

						
						WOPart.inv_action_name = cursor.getString(14);
						
						try{
							if(WOPart.INV_Action_Code != 20){// parts with action code 20 are left out
								woPartCodeList.add(WOPart);
							}
						}catch(Exception e){
							woPartCodeList.add(WOPart);
						}

					} while (cursor.moveToNext());
				}
			} else {
				// An empty list, never null, for no rows or a database error.
				woPartCodeList = new ArrayList<WO_Part>();
			}
		}catch (SQLiteException e) {
			Util.e("WOList Record Retrive (Id) DB Error = " + e.toString());
			woPartCodeList = new ArrayList<WO_Part>();
		} finally {
			if (cursor != null)
				cursor.close();
			if (mSQLiteDB != null)
				mSQLiteDB.close();
		}
		return woPartCodeList;
	}



	/**
	 * Delete the particular WO Part by deleting the record from database using GUID and IPart No.
	 * @param Key_GUID work order GUID
	 * @param iPartNo part number
	 */
	public void deleteWOPartByGuid(String Key_GUID,int iPartNo) {
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {

			// Removes all rows of the part under that GUID across every task;
			// deleteWOTaskPartByGuid limits this to one task.
			String whereClause = "WO_GUID=? AND "+param[5]+ "=?";
			String[] whereArgs = new String[] {Key_GUID,String.valueOf(iPartNo)};

			mSQLiteDB.delete("WO_Part", whereClause, whereArgs);
		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
	}



	/**
	 * Delete the particular task part by deleting the record from database using GUID, part no and task no.
	 * @param Key_GUID work order GUID
	 * @param iPartNo part number
	 * @param task_No task number
	 */
	public void deleteWOTaskPartByGuid(String Key_GUID,int iPartNo,int task_No) {
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		try {
			// Removes all rows of the part on that task under the GUID, whatever their SOP_Sr_No
			// or Part_Sr_No.
			String whereClause = "WO_GUID=? AND "+param[5]+ "=? AND "+param[2]+ "=?";
			String[] whereArgs = new String[] {Key_GUID, String.valueOf(iPartNo), String.valueOf(task_No)};
			mSQLiteDB.delete("WO_Part", whereClause, whereArgs);			
		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
	}
	
	/**
	 * Function to update the IsDelete flag,if 1 then that part cannot be show in the ui
	 * @param Key_GUID work order GUID
	 * @param iPartNo part number
	 * @param iTaskNo task number
	 * @param part_sr_no part serial number
	 * @param IsDelete new flag value
	 */
	public void isDelete(String Key_GUID,int iPartNo,int iTaskNo,int part_sr_no,int IsDelete) {
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		ContentValues CV = new ContentValues();
		CV.put(DBTables.DbTable_WOPart.IsDelete, IsDelete);
		// Setting Is_Sync to 1 along with the flag puts the row in the set that getPartListForSync
		// selects.
		CV.put(DBTables.DbTable_WOPart.Is_Sync, "1");
		// With iTaskNo 0, rows are matched on GUID, IPart_No and SR_NO. With a task and iPartNo 0,
		// they are matched on GUID, task and SR_NO. With both a task and a part, they are matched
		// on GUID, part and task with no SR_NO, so every row of that part in that task is flagged.
		// For example, isDelete(g, 0, 5, 7, 1) takes the second case and flags the task-5 rows
		// whose SR_NO is 7.
		if(iTaskNo==0){
			System.out.println("isDelete"+IsDelete);
			try {
				// The task is not matched here, so the part's row with that SR_NO is flagged
				// whichever task it belongs to.
				String whereClause = "WO_GUID=? AND "+param[5]+ "=? AND "+DBTables.DbTable_WOPart.SR_NO+ "=?";
				String[] whereArgs = new String[] {Key_GUID, ""+iPartNo,""+part_sr_no};
				int i = mSQLiteDB.update("WO_Part", CV, whereClause, whereArgs);	
				Util.e("woPart isDelete Updated"+i);
			} catch (SQLiteException e) {
				Util.e("woPart isDelete Record DB Error = " + e.toString());
			} finally {
				// Each branch closes the database in its own finally, so one close runs on every
				// path.
				mSQLiteDB.close();
			}
		}else{
			if(iPartNo == 0){
				try {
					String whereClause = "WO_GUID=? AND "+param[2]+ "=? AND "+DBTables.DbTable_WOPart.SR_NO+ "=?";
					String[] whereArgs = new String[] {Key_GUID, ""+iTaskNo,""+part_sr_no};
					int i = mSQLiteDB.update("WO_Part", CV, whereClause, whereArgs);	
					Util.e("taskPart isDelete Updated"+i);
				} catch (SQLiteException e) {
					Util.e("taskPart isDelete Record DB Error = " + e.toString());
				} finally {
					mSQLiteDB.close();
				}
			}else{
				try {
					Log.v("In","ELSE ---");
					String whereClause = "WO_GUID=? AND "+param[5]+ "=? AND "+param[2]+ "=?";
					String[] whereArgs = new String[] {Key_GUID, ""+iPartNo,""+iTaskNo};
					Log.v("In","ELSE ---"+whereArgs);
					int i = mSQLiteDB.update("WO_Part", CV, whereClause, whereArgs);	
					Util.e("taskPart isDelete Updated"+i);
				} catch (SQLiteException e) {
					Util.e("taskPart isDelete Record DB Error = " + e.toString());
				} finally {
					mSQLiteDB.close();
				}
			}
		}
	}
	
	/**
	 * Function to update the IsDelete flag,if 1 then that part cannot be show in the ui. Matches the rows by IWO No.
	 * @param iwoNo work order number
	 * @param iPartNo part number
	 * @param iTaskNo task number
	 * @param part_sr_no part serial number
	 * @param IsDelete new flag value
	 */
	public void isDeleteFromIWO(String iwoNo,int iPartNo,int iTaskNo,int part_sr_no,int IsDelete) {
		mSQLiteDB = mOpenHelper.getWritableDatabase();
		ContentValues CV = new ContentValues();
		// Unlike isDelete, Is_Sync is left unchanged, so this flag change does not by itself put
		// the row into getPartListForSync's selection.
		CV.put(DBTables.DbTable_WOPart.IsDelete, IsDelete);
		if(iTaskNo==0){
			System.out.println("isDelete"+IsDelete);
			try {
				String whereClause = param[1]+ "=? AND "+param[5]+ "=? AND "+DBTables.DbTable_WOPart.SR_NO+ "=?";
				String[] whereArgs = new String[] {iwoNo, ""+iPartNo,""+part_sr_no};
				int i = mSQLiteDB.update("WO_Part", CV, whereClause, whereArgs);	
				Util.e("woPart isDelete Updated"+i);
			} catch (SQLiteException e) {
				Util.e("woPart isDelete Record DB Error = " + e.toString());
			} finally {
				mSQLiteDB.close();
			}
		}else{
			if(iPartNo == 0){
				try {
					String whereClause = param[1]+ "=? AND "+param[2]+ "=? AND "+DBTables.DbTable_WOPart.SR_NO+ "=?";
					String[] whereArgs = new String[] {iwoNo, ""+iTaskNo,""+part_sr_no};
					int i = mSQLiteDB.update("WO_Part", CV, whereClause, whereArgs);	
					Util.e("taskPart isDelete Updated"+i);
				} catch (SQLiteException e) {
					Util.e("taskPart isDelete Record DB Error = " + e.toString());
				} finally {
					mSQLiteDB.close();
				}
			}else{
				try { 
					// The part-and-task case also matches SR_NO here, so only one serial row is
					// flagged, whereas isDelete flags all rows of the part in the task.
					String whereClause = param[1]+ "=? AND "+param[5]+ "=? AND "+param[2]+ "=? AND "+DBTables.DbTable_WOPart.SR_NO+ "=?";
					String[] whereArgs = new String[] {iwoNo, ""+iPartNo,""+iTaskNo,""+part_sr_no};
					int i = mSQLiteDB.update("WO_Part", CV, whereClause, whereArgs);	
					Util.e("taskPart isDelete Updated"+i);
				} catch (SQLiteException e) {
					Util.e("taskPart isDelete Record DB Error = " + e.toString());
				} finally {
					mSQLiteDB.close();
				}
			}
		}
	}
	
	/*
	 * Get the not deleted WOParts for a particular wo using guid or iwoNo, optionally for one task
	 */
	public List<WO_Part> getParts(String Key_GUID,int iwoNo, String task_No) {
		List<WO_Part> woPartCodeList = null;
		woPartCodeList = new ArrayList<WO_Part>();
		Log.v("guid",""+Key_GUID);
		Log.v("iwo_no",""+iwoNo);

		mSQLiteDB = mOpenHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			// A blank task selects the whole work order, and a blank GUID switches the key to
			// IWO_No. For example, a blank GUID with iwoNo 4521 and task "2" selects the
			// not-deleted rows of 4521 whose ITask_No is 2.
			if(commonFuntionObj.isBlank(task_No))
				cursor = commonFuntionObj.isBlank(Key_GUID) ? mSQLiteDB.query("WO_Part", null, param[1] + "=? AND " + DBTables.DbTable_WOPart.IsDelete + "=?",
						new String[] {""+iwoNo,""+0}, null, null, null):mSQLiteDB.query("WO_Part", null, "WO_GUID=? AND " + DBTables.DbTable_WOPart.IsDelete + "=?",
								new String[] {Key_GUID,""+0}, null, null, null);
			else
				cursor = commonFuntionObj.isBlank(Key_GUID) ? mSQLiteDB.query("WO_Part", null, param[1] + "=? AND " + DBTables.DbTable_WOPart.IsDelete + "=? AND "+param[2]+"=?",
						new String[] {""+iwoNo,""+0,task_No}, null, null, null):mSQLiteDB.query("WO_Part", null, "WO_GUID=? AND " + DBTables.DbTable_WOPart.IsDelete + "=? AND "+param[2]+"=?",
								new String[] {Key_GUID,""+0,task_No}, null, null, null);
			// This reader copies every position from 0 to 54 except 16, including mode, IsDelete,
			// position 52, ShowGeneratePOButton and PO_NO.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					do {
						WO_Part WOPart = new WO_Part();
						WOPart.Company_Code=cursor.getInt(0);
						WOPart.Stock_Serial_No=cursor.getInt(12);
						WOPart.IWO_No=cursor.getInt(1);
						WOPart.ITask_No=cursor.getInt(2);
						WOPart.SOP_Sr_No=cursor.getInt(3);
						try{
							WOPart.IPartNo=Integer.parseInt(cursor.getString(5));
						}catch(Exception e){

						}
						WOPart.Quantity=cursor.getDouble(6);
						WOPart.Room_Code=cursor.getString(7);
						WOPart.Room_Area_Code=cursor.getString(8);
						WOPart.Facility_code=cursor.getString(9);
						WOPart.INV_Action_Code=cursor.getInt(10);
						WOPart.CaseNo=cursor.getString(11);
						WOPart.PartNo=cursor.getString(17);
						WOPart.IInv_Type_Code=cursor.getInt(18);
						WOPart.Part_Description=cursor.getString(13);
						WOPart.Part_Sr_No=cursor.getInt(4);
						WOPart.Case_Size=cursor.getInt(15);
						WOPart.Part_Status_Description=cursor.getString(19);
						WOPart.Is_Serialize=cursor.getString(20);

						WOPart.part_serial_no=cursor.getString(21);
						WOPart.Is_VendorLotNumber=cursor.getString(22);
						WOPart.Is_ExpirationDate=cursor.getString(23);
						WOPart.Actual_Quantity=cursor.getDouble(24);
						WOPart.PutBack_Quantity=cursor.getDouble(25);
						WOPart.Expiration_date=cursor.getString(26);
						WOPart.Vendor_Lot_ID=cursor.getString(27);

						WOPart.Discount=cursor.getString(28);
						WOPart.DiscountPerc=cursor.getString(29);
						WOPart.Tax=cursor.getString(30);
						WOPart.TaxPerc=cursor.getString(31);
						WOPart.Item_Ledger_Cost=cursor.getString(32);
						WOPart.Item_Cost=cursor.getString(33);
						WOPart.Unit_Price=cursor.getString(34);
						WOPart.showPartUsedInfoIcon=cursor.getString(35);
						WOPart.ProvincialITax=cursor.getString(36);
						WOPart.IsTaxable=cursor.getString(37);

						WOPart.IUOM_Code=cursor.getString(38);
						WOPart.IBilling_Type_Code=cursor.getString(39);
						WOPart.Iroom_Area_code=cursor.getString(40);
						WOPart.IRoom_code=cursor.getString(41);

						WOPart.BackOrder_Quantity=cursor.getDouble(42);
						WOPart.MPRNo=cursor.getString(43);
						WOPart.WO_GUID=cursor.getString(44);
						WOPart.Is_Sync=cursor.getString(45);
						
						WOPart.mode=cursor.getString(46);
						WOPart.BuildingCode=cursor.getString(47);
						WOPart.iPart_Sr_No=cursor.getString(48);
						WOPart.ITask_Sr_No=cursor.getString(49);
						WOPart.iSOP_Sr_No=cursor.getString(50);
						WOPart.IsDelete=cursor.getInt(51);
						WOPart.SrNo=cursor.getInt(52);
						WOPart.ShowGeneratePOButton=cursor.getString(53);
						WOPart.PO_NO=cursor.getString(54);
						WOPart.inv_action_name = cursor.getString(14);
					try{
							if(WOPart.INV_Action_Code != 20){// parts with action code 20 are left out
								woPartCodeList.add(WOPart);
							}
						}catch(Exception e){
							woPartCodeList.add(WOPart);
						}


					} while (cursor.moveToNext());
				}
			} else {
				// An empty list, never null, for no rows or a database error.
				woPartCodeList = new ArrayList<WO_Part>();
			}
		}catch (SQLiteException e) {
			Util.e("WOList Record Retrive (Id) DB Error = " + e.toString());
			woPartCodeList = new ArrayList<WO_Part>();
		} finally {
			if (cursor != null)
				cursor.close();
			if (mSQLiteDB != null)
				mSQLiteDB.close();
		}
		return woPartCodeList;
	}

	/*
	 * Update the iwo No, WO_GUID and Is_Sync of the parts in the Local wopart table
	 */
	public void updateWOPart(String key_GUID,int iWoNo) {
		int rcnt = -1;
		try {

			mSQLiteDB = mOpenHelper.getWritableDatabase();
			// With a blank GUID, the rows are found by IWO_No and rewritten with the same IWO_No
			// and the blank GUID. Otherwise every row under the GUID gets iWoNo as its IWO_No.
			// Both paths set Is_Sync to 0, which removes the rows from getPartListForSync's
			// selection.
			if(commonFuntionObj.isBlank(key_GUID)){
				String[] whereArgs = new String[] {""+iWoNo};

				ContentValues CV = new ContentValues();
				CV.put("IWO_No", iWoNo);
				CV.put(DBTables.DbTable_WOPart.Is_Sync, "0");
				// key_GUID is blank by the test above, so the GUID column receives that blank
				// value; null is stored as NULL.
				CV.put("WO_GUID", key_GUID);
				rcnt = mSQLiteDB.update("WO_Part", CV, "IWO_No=?", whereArgs);
			}else{
				String[] whereArgs = new String[] {key_GUID};

				ContentValues CV = new ContentValues();
				CV.put("IWO_No", iWoNo);
				CV.put(DBTables.DbTable_WOPart.Is_Sync, "0");
				CV.put("WO_GUID", key_GUID);
				rcnt = mSQLiteDB.update("WO_Part", CV, "WO_GUID=?", whereArgs);
			}
			// rcnt only drives this log line; the method returns nothing either way.
			if(rcnt > 0){
				Log.v("IWoNo", "Updated");
			}
		} catch (SQLiteException e) {
			Util.e("Card Record Delete DB Error = " + e.toString());
		} finally {
			mSQLiteDB.close();
		}
	}

}
