package com.renroNia.iM3.workorder.equipment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.EqHistoryListAdapter;
import com.renroNia.iM3.adapter.EqMeterReadingAdapter;
import com.renroNia.iM3.adapter.ModelAdapter;
import com.renroNia.iM3.db.DBController_Company_EQ_Equipment;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_Cm_Meter;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.EqHistory;
import com.renroNia.iM3.objects.WO_Equipment;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkorderEquipmentFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface, ModelAdapter.ListItemClickInterface {

	/**
	 * Only isFromViewEqHistory starts true; every other request flag starts false.
	 */
	boolean isFromCustomer = false, isGetEQForPM = false, isFromInspectionDetails = false,
			isFromMeterReading = false, isFromServiceContract = false, isFromViewEqHistory = true,
			isFromInfoSave = false, isFromManufactureHelp = false, isFromPMWorkorder = false,
			isFromGetBatchID = false, isFromGenerateWo = false, isFromDownloadWO = false,
			isFromGetAllEQStatus = false, isFromGetEqHistory = false,
			isFromAddUpdateWoEq = false, isFromGetEqDetails = false,
			isGetAllWorkRequest = false, isFromGetPMTaskListForAddInWo = false,
			isFromAddPmTaskToExistingWO = false, isFromAddEmployee = false,
			isDeliverService = false;
	Context mContext;
	RadioButton rbInfo1, rbPMSC, rbHistory, rbPmTask, rbMeterReading;
	TextView tvWoNo,tvEqCode1,tvSrNo;
	Company_EQ_Equipment mCompany_EQ_Equipment;
	EditText tvManufacturer, tvDescription, tvModel, tvTrailerNo, tvInstallationDate, tvEngineSN,
			tvGenerateSN, tvTruckTrailorSN, tvModelYear,tvcompressorSN, TvEqNotes;
	Button btnSave, infoSaveButton;
	DBController_Company_EQ_Equipment controller_Company_EQ_Equipment;
	String fromWO;
	LinearLayout inEQHistory, ivAllotParking, ivPartRequest, ivScanTitleBar, llEqInspection, llInfo, llInfoMsg;
	ImageView ivHelp;
	ListView lvHistory;
	Spinner statusSpinner;
	Wo_Details WoDetails;
	JSONObject jsonObject = null;
	ArrayList<String> eqStatusCode;
	ListView lvMeterReading;
	List<Cd_Cm_Meter> lstMeterReading;
	/**
	 * These fields are static, so their values outlive this fragment and are shared by every
	 * instance of it.
	 */
	private static int backFrag;
	public static String ieqCode;
	public static String eqCOde;
	String IWONO = "";
	List<EqHistory> lstEqHistory;
	EqMeterReadingAdapter meterReadingAdapter;
	EqHistoryListAdapter eqHistoryListAdapter;
	WebserviceResultInterface resultInterface;

	private void setMeterReadingListAdapter()
	{
		if(WoDetails != null)
		{
			// The work order's status type goes to the adapter when a work order is loaded.
			// Otherwise -1 is passed in its place.
			meterReadingAdapter = new EqMeterReadingAdapter(mContext, lstMeterReading, this, backFrag, false, null, WoDetails.Status_Type);
		}
		else
		{
			meterReadingAdapter = new EqMeterReadingAdapter(mContext, lstMeterReading, this, backFrag, false, null, -1);
		}
		lvMeterReading.setAdapter(meterReadingAdapter);
	}

	//parse meter reading json
	private void parseGetMeterReadingWOResponse(String result)
	{
		// The list is replaced before parsing. A failed or empty response then leaves no rows, not
		// the rows from the previous reading.
		lstMeterReading = new ArrayList<Cd_Cm_Meter>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			jsonObject = jsonObject.getJSONObject("NewDataSet");
			// The server sends "Table" as a single object or as an array, so both shapes are
			// handled. If "Table" or "NewDataSet" is missing, the exception is only logged and the
			// list stays empty.
			if(jsonObject.get("Table") instanceof JSONObject)
			{
				parseMeterReadingObject(jsonObject.getJSONObject("Table"));
			}
			else
			{
				JSONArray jsonArray = jsonObject.getJSONArray("Table");
				for(int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject object = jsonArray.getJSONObject(i);
					parseMeterReadingObject(object);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseMeterReadingObject(JSONObject object)
	{
		Cd_Cm_Meter cd_cm_meter = new Cd_Cm_Meter();
		// Each field has its own try. A missing or mistyped key leaves only that field at its
		// default, and the row is still added.
		try{ cd_cm_meter.Company_Code = object.getString("Company_Code"); } catch (Exception e) {}
		try{ cd_cm_meter.Create_Date_Time = object.getString("Create_Date_Time"); } catch (Exception e) {}
		try{ cd_cm_meter.Create_User_ID = object.getString("Create_User_ID"); } catch (Exception e) {}
		try{ cd_cm_meter.Current_Meter_Reading = object.getString("Current_Meter_Reading"); } catch (Exception e) {}
		try{ cd_cm_meter.Current_Meter_Reading_Date = object.getString("Current_Meter_Reading_Date"); } catch (Exception e) {}
		try{ cd_cm_meter.EQ_Code = commonFuntionObj.setDisplayPartText( object.getString("EQ_Code")); } catch (Exception e) {}
		try{ cd_cm_meter.EQ_Short_Description = commonFuntionObj.setDisplayPartText( object.getString("EQ_Short_Description")); } catch (Exception e) {}
		try{ cd_cm_meter.IEQ_Code = object.getString("IEQ_Code"); } catch (Exception e) {}
		try{ cd_cm_meter.IEQ_Hour_Meter = object.getString("IEQ_Hour_Meter"); } catch (Exception e) {}
		try{ cd_cm_meter.Last_Meter_Reading = object.getString("Last_Meter_Reading"); } catch (Exception e) {}
		try{ cd_cm_meter.Last_Meter_Reading_Date = object.getString("Last_Meter_Reading_Date"); } catch (Exception e) {}
		try{ cd_cm_meter.Last_Update_Date_time = object.getString("Last_Update_Date_time"); } catch (Exception e) {}
		try{ cd_cm_meter.Last_Update_User_ID = object.getString("Last_Update_User_ID"); } catch (Exception e) {}
		try{ cd_cm_meter.USAGE = object.getString("USAGE"); } catch (Exception e) {}
		try{ cd_cm_meter.YTD_Meter_Reading = object.getString("YTD_Meter_Reading"); } catch (Exception e) {}
		try{ cd_cm_meter.Meter_Type = object.getString("Meter_Type"); } catch (Exception e) {}
		// IMeter_ID is read as an int. A missing or non-numeric value leaves the default.
		try{ cd_cm_meter.IMeter_ID = object.getInt("IMeter_ID"); } catch (Exception e) {}

		lstMeterReading.add(cd_cm_meter);
	}
	// Setting Wo Info
	private void setWOInfoData(Wo_Details wo_DetailObject) {
		try {

			IWONO = "" + wo_DetailObject.IWO_No;
			tvWoNo.setVisibility(View.VISIBLE);
			ivScanTitleBar.setVisibility(View.GONE);
			if (wo_DetailObject != null) {

				tvWoNo.setText(wo_DetailObject.Wo_No);

				controller_Company_EQ_Equipment
						.getEquipmentInfo(String.valueOf(wo_DetailObject.IEQ_Code));

				// An empty Eq_Code, or the literal text "null", means the work order carries no
				// equipment code. The stored IWO number is then looked up in the local database
				// instead. A non-numeric stored value fails parseInt and ends in the hidden view.
				if (TextUtils.isEmpty(wo_DetailObject.Eq_Code)
						|| wo_DetailObject.Eq_Code.equalsIgnoreCase("null")) {
					try {
						String Iwo = SettingPreferences.getIwoNo(getActivity());
						DBController_Wo_Details db_wo_detail = new DBController_Wo_Details(
								getActivity());
						Wo_Details wo_DetailObject1 = db_wo_detail.getWODetails(Integer
								.parseInt(Iwo));
						if (wo_DetailObject1.IEQ_Code != 0) {
							ieqCode = String.valueOf(wo_DetailObject1.IEQ_Code);
							processGetEQDetails();

						} else {
							HideAvailableView();
						}
					} catch (Exception e) {
						HideAvailableView();
					}
					// Returning here keeps the normal path below from also requesting details with
					// the missing code.
					return;
				}
				ieqCode = String.valueOf(wo_DetailObject.IEQ_Code);
				// An IEQ_Code of 0 is treated as unset, and the code saved in preferences is used
				// instead.
				if(ieqCode.equals("0"))
					ieqCode = preferencesObj.getIEQNo(getActivity());
				processGetEQDetails();
			} else {
				HideAvailableView();
			}
		} catch (Exception e) {
			HideAvailableView();
		}
	}

	// Setting Not Available Msg
	private void HideAvailableView() {
		llInfoMsg.setVisibility(View.VISIBLE);
		rbMeterReading.setEnabled(false);
		rbInfo1.setEnabled(false);
		rbPMSC.setEnabled(false);
		rbHistory.setEnabled(false);
		rbPmTask.setEnabled(false);
		ivHelp.setVisibility(View.VISIBLE);
		llInfo.setVisibility(View.GONE);
		btnSave.setVisibility(View.GONE);
		enableMainInfo();
		infoSaveButton.setVisibility(View.VISIBLE);
		ivAllotParking.setVisibility(View.GONE);
		inEQHistory.setVisibility(View.GONE);
		ivPartRequest.setVisibility(View.GONE);
	}

	// Setting Details On text fields
	private void setEqInfoText(Company_EQ_Equipment eq) {
		// ieqCode is static and only filled when empty. A code set earlier wins over the one
		// carried by this equipment.
		if (TextUtils.isEmpty(ieqCode)) {
			ieqCode = String.valueOf(eq.IEQ_Code);
		}
		mCompany_EQ_Equipment = eq;
		eqCOde = eq.EQ_Code;
		llInfoMsg.setVisibility(View.GONE);
		llEqInspection.setVisibility(View.VISIBLE);
		inEQHistory.setVisibility(View.VISIBLE);
		ivPartRequest.setVisibility(View.VISIBLE);
		tvEqCode1.setText(CommonFunctions.setDisplayPartText(eq.EQ_Code));
		tvSrNo.setText(CommonFunctions.setDisplayPartText(eq.Serial_No));
		tvManufacturer.setText(CommonFunctions
				.setDisplayPartText(eq.Manufacturer_Name));
		tvDescription.setText(CommonFunctions
				.setDisplayPartText(eq.EQ_Short_Description));
		tvModel.setText(CommonFunctions.setDisplayPartText(eq.Model));
		tvTrailerNo.setText(CommonFunctions.setDisplayPartText(eq.Trailer_No));
		tvInstallationDate.setText(MasterFragmentActivity
				.getDisplayDate(eq.Installed_Date));
		tvEngineSN.setText(CommonFunctions.setDisplayPartText(eq.Asset_No));
		tvGenerateSN.setText(CommonFunctions
				.setDisplayPartText(eq.Vehicle_year_Manufacture));
		tvcompressorSN.setText(CommonFunctions
				.setDisplayPartText(eq.vehicle_manufacturer));
		tvTruckTrailorSN.setText(CommonFunctions
				.setDisplayPartText(eq.License_Plate_No));
		tvModelYear.setText(CommonFunctions.setDisplayPartText(eq.ModelYear));
		TvEqNotes.setText(CommonFunctions
				.setDisplayPartText(eq.EQ_Long_Description));
		try
		{
			// indexOf gives -1 when the status code is not in the list. A null list or a failed
			// selection is only logged, and the text fields above stay filled.
			statusSpinner.setSelection(eqStatusCode.indexOf(eq.IEQStatusCode));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Offline variant fed from the work-order equipment record. Unlike setEqInfoText, it leaves
	 * mCompany_EQ_Equipment and the status spinner untouched.
	 */
	private void setOfflineEqInfoText(WO_Equipment eq)
	{
		if (TextUtils.isEmpty(ieqCode))
		{
			ieqCode = String.valueOf(eq.IEQ_Code);
		}
		eqCOde = eq.EQ_Code;
		llInfoMsg.setVisibility(View.GONE);
		llEqInspection.setVisibility(View.VISIBLE);
		inEQHistory.setVisibility(View.VISIBLE);
		ivPartRequest.setVisibility(View.VISIBLE);
		tvEqCode1.setText(CommonFunctions.setDisplayPartText(eq.EQ_Code));
		tvSrNo.setText(CommonFunctions.setDisplayPartText(eq.Serial_No));
		tvManufacturer.setText(CommonFunctions
				.setDisplayPartText(eq.Manufacturer_Name));
		tvDescription.setText(CommonFunctions
				.setDisplayPartText(eq.EQ_Short_Description));
		tvModel.setText(CommonFunctions.setDisplayPartText(eq.Model));
		tvTrailerNo.setText(CommonFunctions.setDisplayPartText(eq.Trailer_No));
		tvInstallationDate.setText(MasterFragmentActivity
				.getDisplayDate(eq.Installed_Date));
		tvEngineSN.setText(CommonFunctions.setDisplayPartText(eq.Asset_No));
		tvGenerateSN.setText(CommonFunctions.setDisplayPartText(eq.Vehicle_year_Manufacture));
		tvcompressorSN.setText(CommonFunctions.setDisplayPartText(eq.vehicle_manufacturer));
		tvTruckTrailorSN.setText(CommonFunctions.setDisplayPartText(eq.License_Plate_No));
		tvModelYear.setText(CommonFunctions.setDisplayPartText(eq.ModelYear));
		TvEqNotes.setText(CommonFunctions.setDisplayPartText(eq.EQ_Long_Description));
	}

	// request the work order history of an equipment
	private void processGetEQHistory(int eqCode)
	{
		// Every request flag is cleared and only isFromGetEqHistory is left true, marking this
		// call as the history request. A newly added flag must be cleared here too.
		isFromCustomer = false;
		isFromGetBatchID = false;
		isFromPMWorkorder = false;
		isGetEQForPM = false;
		isDeliverService = false;
		isFromServiceContract = false;
		isFromGenerateWo = false;
		isFromViewEqHistory = false;
		isFromInfoSave = false;
		isFromManufactureHelp = false;
		isFromInspectionDetails = false;
		isFromMeterReading = false;
		isFromAddUpdateWoEq = false;
		isFromDownloadWO = false;
		isGetAllWorkRequest = false;
		isFromGetAllEQStatus = false;
		isFromGetEqDetails = false;
		isFromGetEqHistory = true;
		isFromGetPMTaskListForAddInWo = false;
		isFromAddPmTaskToExistingWO = false;
		isFromAddEmployee = false;

		RequestHandler rh = new RequestHandler();
		Map params = new HashMap<>();
		params.put("pintCompanyCode",
				SettingPreferences.getCompanyCode(mContext));
		params.put("pstrEQCode",
				"" + eqCode);
		params.put("pstrUserID",
				SettingPreferences.getStrUserId(mContext));
		rh.sendPostRequest(mContext, NetworkUrl.GET_EQ_HISTORY, params, resultInterface);

	}

	//set Eq history adapter
	private void setEQHistoryListAdapter() {
		try {
			// A null fromWO throws here. The catch then builds the adapter without the work-order
			// marker, the same as the else branch.
			if (fromWO.equals("FROM_WO")) {
				eqHistoryListAdapter = new EqHistoryListAdapter(mContext,
						lstEqHistory, this, backFrag, fromWO);
				lvHistory.setAdapter(eqHistoryListAdapter);
			} else {
				eqHistoryListAdapter = new EqHistoryListAdapter(mContext,
						lstEqHistory, this, backFrag, null);
				lvHistory.setAdapter(eqHistoryListAdapter);
			}
		} catch (Exception e) {
			eqHistoryListAdapter = new EqHistoryListAdapter(mContext,
					lstEqHistory, this, backFrag, null);
			lvHistory.setAdapter(eqHistoryListAdapter);
		}
	}

	//parse json for equipment history
	private void parseGetEQHistory(String result)
	{
		lstEqHistory = new ArrayList<EqHistory>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			jsonObject = jsonObject.getJSONObject("NewDataSet");
			if(jsonObject.get("Table") instanceof JSONObject)
			{
				parseEqHistoryObject(jsonObject.getJSONObject("Table"));
			}
			else
			{
				JSONArray jsonArray = jsonObject.getJSONArray("Table");
				for(int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject object = jsonArray.getJSONObject(i);
					parseEqHistoryObject(object);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseEqHistoryObject(JSONObject object)
	{
		EqHistory eqHistory = new EqHistory();
		// A single try covers every field here, unlike the meter parser. One missing key drops the
		// whole history row. The key spellings ("IWo_No", "WO_no", "Work_order_Description") must
		// match the response exactly.
		try{
			eqHistory.Company_Code = object.getString("Company_Code");
			eqHistory.IWO_No = object.getString("IWo_No");
			eqHistory.Schedule_Date = object.getString("Schedule_Date");
			eqHistory.WO_No = object.getString("WO_no");
			eqHistory.Status = object.getString("Wo_Status");
			eqHistory.WO_Type_Code = object.getString("Wo_Type_Code");
			eqHistory.Work_Order_Description = object.getString("Work_order_Description");
			eqHistory.Open_Date = object.getString("Open_Date");

			lstEqHistory.add(eqHistory);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}


}
