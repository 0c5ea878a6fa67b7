/*
 * Keeps the Cd_Fault table of fault codes in the local SQLite database, using the open helper and
 * the mSQLiteDB handle inherited from DbMaster. add writes one CD_Faults object, addAll bulk-loads
 * a JSON array inside one transaction, getAllFaults and getFaults read rows back as JSON or as
 * objects, and deleteTableData empties the table. Every method opens its own handle into the
 * shared mSQLiteDB field and closes it before returning. Reads filter on the company code from
 * preferencesObj, and addAll stamps rows with that same code, so imported rows appear in later
 * reads only while the stored company code stays the same.
 */
package com.renroNia.iM3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renroNia.iM3.objects.CD_Faults;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBController_Fault extends DbMaster {
	/**
	 * Needed by addAll and the two readers to fetch the current company code from preferencesObj.
	 */
	Context context;
	public DBController_Fault(Context context) {
		this.context=context;
		mOpenHelper = new Im3OpenHelper(context);
	}

	// insert to db----------------------------------------
	public synchronized boolean add(CD_Faults fault) {
		boolean value = false;
		// A null fault returns false before any database handle is opened.
		if (fault == null) {
			return value;
		} else {

			mSQLiteDB = mOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();

			cv.put("Company_Code", fault.Company_Code);
			cv.put("IEQFaultCode", fault.IEQFaultCode);
			cv.put("FaultCode", fault.FaultCode);
			cv.put("FaultDescription", fault.FaultDescription);
			long iReturnValue = -1;

			try {
				Util.v("CD_Faults CV : " + cv.toString());
				// replace inserts the row, or deletes and re-inserts it when it clashes with a
				// unique key; it yields the new row ID, or -1 on failure, which leaves the result
				// false.
				iReturnValue = mSQLiteDB.replace("Cd_Fault",null, cv);
			} catch (SQLiteException sqlEx) {
				Util.e("CD_Faults Record Insert DB Error = " + sqlEx.toString());
				sqlEx.printStackTrace();
			}
			finally
			{
				// Closed in finally so the handle is released even when replace throws.
				mSQLiteDB.close();
			}

			if (iReturnValue != -1) {
				value = true;
			}

		}

		return value;
	}

	// insert Json into db------------------------
	public void addAll(JSONArray jArray) {
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		mSQLiteDB.beginTransaction();
		try {
			ContentValues initialValues = new ContentValues();

			// initialValues is created once and cleared for every element, so a field missing from
			// one JSON object is left unset rather than keeping the previous object's value.
			for (int count = 0; count < jArray.length(); count++) {
				initialValues.clear();
				try {
					JSONObject jCategoryObject = jArray.getJSONObject(count);
					try {
						// Company_Code comes from preferences, not from the JSON. If it cannot be
						// parsed as an int, the key is left unset.
						initialValues.put("Company_Code",
								Integer.parseInt(preferencesObj
										.getCompanyCode(context)));

					} catch (Exception e) {
					}
					
					try {
						initialValues.put("IEQFaultCode", jCategoryObject.getString("IEQFaultCode"));

					} catch (Exception e) {
					}
					try {
						initialValues.put("FaultCode", jCategoryObject.getString("FaultCode"));

					} catch (Exception e) {
					}
					try {
						initialValues.put("FaultDescription", jCategoryObject.getString("FaultDescription"));

					} catch (Exception e) {
					}

					// Unlike the replace in add, insert does not overwrite: a row clashing with a
					// unique key is rejected and the loop goes on with the next element.
					mSQLiteDB.insert("Cd_Fault", null,
							initialValues);

				} catch (Exception e) {
				}
			}
			Util.e("DBTable_Fault Insert result=DONE");
			mSQLiteDB.setTransactionSuccessful();
		} finally {
			Util.e("DBTable_Fault Insert result=end");
			mSQLiteDB.endTransaction();
			mSQLiteDB.close();
			// End the transaction.
		}

	}
    // get all faults---------------------
	public JSONArray getAllFaults() {
		JSONArray arrFaultList = new JSONArray();

		mSQLiteDB = mOpenHelper.getWritableDatabase();

		Cursor cur = null;

		try {
			// Only rows whose Company_Code equals the preference value are read.
			String MY_QUERY = "SELECT * FROM " + "Cd_Fault WHERE Company_Code="+preferencesObj.getCompanyCode(context);

			cur = mSQLiteDB.rawQuery(MY_QUERY, null);

			// No rows leaves an empty JSONArray, the same result as an SQL error.
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					JSONObject fault = new JSONObject();
					
					try {
						// Columns are read by position, the order getFaults also relies on: 0
						// Company_Code (not copied here), 1 IEQFaultCode, 2 FaultCode, 3
						// FaultDescription.
						fault.put("IEQFaultCode", cur.getString(1));
					} catch (Exception e) {

					}

					try {
						// Only FaultCode goes through setDisplayText here; getFaults returns it as
						// stored.
						fault.put("FaultCode",
								commonFuntionObj.setDisplayText(cur.getString(2)));
					} catch (Exception e) {

					}

					try {
						fault.put("FaultDescription", cur.getString(3));
					} catch (Exception e) {

					}

					arrFaultList.put(fault);
				}
			} else {
				arrFaultList = new JSONArray();
			}
		} catch (SQLiteException sqlEx) {
			Util.e("Faults_ List Record Retrive (Id) DB Error = "
					+ sqlEx.toString());
			arrFaultList = new JSONArray();
		} finally {
			if (cur != null) {
				cur.close();
			}

			if (null != mSQLiteDB) {
				mSQLiteDB.close();
			}

		}
		return arrFaultList;

	}

	public List<CD_Faults> getFaults(String SearchText) {
		List<CD_Faults>listFault=new ArrayList<CD_Faults>();
		mSQLiteDB = mOpenHelper.getWritableDatabase();

		Cursor cur = null;
		try {
			// The LIKE pattern wraps SearchText in % signs, so "pump" matches a description such
			// as "Fuel pump leak", and an empty SearchText gives "%%", matching every non-null
			// description.
			String MY_QUERY ="SELECT * FROM " + "Cd_Fault WHERE Company_Code="+preferencesObj.getCompanyCode(context) + " AND FaultDescription LIKE ?";
			Log.v("query",MY_QUERY+"");

			// the search text is bound as an argument, not concatenated into the SQL
			cur = mSQLiteDB.rawQuery(MY_QUERY, new String[] { "%" + SearchText + "%" });

			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					CD_Faults faults=new CD_Faults();
					faults.Company_Code=cur.getInt(0);
					faults.IEQFaultCode = cur.getString(1);
					faults.FaultCode = cur.getString(2);
					faults.FaultDescription = cur.getString(3);
					listFault.add(faults);

				}
			} else {
				listFault = new ArrayList<>();
			}
		} catch (SQLiteException sqlEx) {
			Util.e("Faults_ List Record Retrive (Id) DB Error = "
					+ sqlEx.toString());
			listFault = new ArrayList<>();
		} finally {
			if (cur != null) {
				cur.close();
			}

			if (null != mSQLiteDB) {
				mSQLiteDB.close();
			}

		}
		return listFault;

	}


	// delete
	public void deleteTableData() {
		mSQLiteDB = mOpenHelper.getReadableDatabase();
		// With a null where clause every row is removed; delete returns the count, so the log
		// appears only when the table had rows.
		if (mSQLiteDB.delete("Cd_Fault", null, null) > 0) {
			Log.v("Table-Cd_Fault", "Deleted Successfully");
		}
		mSQLiteDB.close();
	}
}
