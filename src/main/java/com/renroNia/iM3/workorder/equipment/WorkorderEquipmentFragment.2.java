package com.renroNia.iM3.workorder.equipment;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.ModelAdapter;
import com.renroNia.iM3.db.DBController_Company_EQ_Equipment;
import com.renroNia.iM3.db.DBController_WO_Equipment;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.WO_Equipment;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Work order equipment screen. Maps labels to the active language, enables or
 * disables the main equipment inputs, and loads equipment details either from
 * local storage or from the server.
 */
public class WorkorderEquipmentFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface, ModelAdapter.ListItemClickInterface {

	/**
	 * Static, so every instance of this screen shares it. The value "0" is never looked up; it is
	 * replaced with the IEQ number stored in preferences.
	 */
	public static String ieqCode;
	/**
	 * Static and shared across instances. Only the value 1 is checked here; it lets a work-order
	 * equipment replace the locally loaded one.
	 */
	private static int backFrag;
	WebserviceResultInterface resultInterface;
	DBController_Company_EQ_Equipment controller_Company_EQ_Equipment;
	DBController_WO_Equipment controller_wo_equipment;
	Context mContext;
	View view;	
	TextView txtHead, Inspection, history, pr, select_equipment, vin, manufacturer, desc, vehical_make, unit_trailer, installation_date, tv_wotype,
			tv_CHeading, tv_Name, tv_Address, tv_Terms, tv_EmailID, tax_type, warrenty_heading_textView, engine_sn_bm, generator_sn, compressor_sn,
			truck_trailer_vin, model_year, equipment_notes, tv_ContactNumber, selectAll, scan_equipment,scanEq,selectPmTaskbelow;
	Company_EQ_Equipment saveEq;
	Button manufactureHelpbutton, btnSave, infoSaveButton;
	EditText tvDescription, tvManufacturer, tvModel, tvTrailerNo, tvInstallationDate;
	Wo_Details WoDetails;
	Company_EQ_Equipment equipment;
	String fromWO;
	LinearLayout llInfo;
	/**
	 * Before each request, one of these flags is set true and all the others false, so the flags
	 * show which request is pending. Note that isFromViewEqHistory starts true, unlike the rest.
	 */
	boolean
		isDeliverService = false, isFromCustomer = false, isFromInspectionDetails = false,
		isFromMeterReading = false, isFromServiceContract = false, isFromViewEqHistory = true,
		isFromInfoSave = false, isFromManufactureHelp = false, isGetEQForPM = false,
		isFromPMWorkorder = false,isFromGetBatchID = false, isFromGenerateWo = false,
		isFromDownloadWO = false, isFromGetAllEQStatus = false, isFromGetEqHistory = false,
		isFromAddUpdateWoEq = false, isFromGetEqDetails = false, isGetAllWorkRequest = false,
		isFromGetPMTaskListForAddInWo = false, isFromAddPmTaskToExistingWO = false,isFromAddEmployee=false;

	/**
	 * Must run after view is inflated: it binds the label fields and replaces each text with the
	 * active language's mapping. The label's current text is passed as the fallback, except
	 * Inspection, which falls back to the literal "Inspection". The labels after the marker
	 * comment are local and not kept as fields.
	 */
	private void mapToSpanish(){
		txtHead = (TextView) view.findViewById(R.id.txtHead);
		txtHead.setText(masterLanguage.getMaping("equipment",txtHead.getText().toString()));

		Inspection = (TextView) view.findViewById(R.id.Inspection);
		Inspection.setText(masterLanguage.getMaping("inspection","Inspection"));

		history = (TextView) view.findViewById(R.id.history);
		history.setText(masterLanguage.getMaping("history",history.getText().toString()));
		
		pr = (TextView) view.findViewById(R.id.pr);
		pr.setText(masterLanguage.getMaping("pr",pr.getText().toString()));
		
		scanEq = (TextView) view.findViewById(R.id.scanEq);
		scanEq.setText(masterLanguage.getMaping("scanEQ",scanEq.getText().toString()));
		
		select_equipment = (TextView) view.findViewById(R.id.select_equipment);
		select_equipment.setText(masterLanguage.getMaping("addequipment",select_equipment.getText().toString()));
		
		scan_equipment = (TextView) view.findViewById(R.id.scan_equipment);
		scan_equipment.setText(masterLanguage.getMaping("scanEQ",scan_equipment.getText().toString()));
		
		vin = (TextView) view.findViewById(R.id.vin);
		vin.setText(masterLanguage.getMaping("serialVIN",vin.getText().toString()));
		
		manufacturer = (TextView) view.findViewById(R.id.manufacturer);
		manufacturer.setText(masterLanguage.getMaping("manufacturer",manufacturer.getText().toString()));
		
		desc = (TextView) view.findViewById(R.id.desc);
		desc.setText(masterLanguage.getMaping("Description",desc.getText().toString()));
		 
		vehical_make = (TextView) view.findViewById(R.id.vehical_make);
		vehical_make.setText(masterLanguage.getMaping("vehicleMake",vehical_make.getText().toString()));
		
		unit_trailer = (TextView) view.findViewById(R.id.unit_trailer);
		unit_trailer.setText(masterLanguage.getMaping("unitTrailer",unit_trailer.getText().toString()));
		
		installation_date = (TextView) view.findViewById(R.id.installation_date);
		installation_date.setText(masterLanguage.getMaping("installationDate",installation_date.getText().toString()));
		
		tv_wotype = (TextView) view.findViewById(R.id.tv_wotype);
		tv_wotype.setText(masterLanguage.getMaping("Eqstatus",tv_wotype.getText().toString()));
		
		tv_CHeading = (TextView) view.findViewById(R.id.tv_CHeading);
		tv_CHeading.setText(masterLanguage.getMaping("custInfo",tv_CHeading.getText().toString()));
		
		tv_Name = (TextView) view.findViewById(R.id.tv_Name);
		tv_Name.setText(masterLanguage.getMaping("name",tv_Name.getText().toString()));
		
		tv_Address  = (TextView) view.findViewById(R.id.tv_Address);
		tv_Address.setText(masterLanguage.getMaping("address",tv_Address.getText().toString()));
		
		tv_ContactNumber = (TextView) view.findViewById(R.id.tv_ContactNumber);
		tv_ContactNumber.setText(masterLanguage.getMaping("contact",tv_ContactNumber.getText().toString()));
		
		tv_EmailID = (TextView) view.findViewById(R.id.tv_EmailID);
		tv_EmailID.setText(masterLanguage.getMaping("emailid",tv_EmailID.getText().toString()));
		
		tax_type = (TextView) view.findViewById(R.id.tax_type);
		tax_type.setText(masterLanguage.getMaping("taxtype",tax_type.getText().toString()));
		
		tv_Terms= (TextView) view.findViewById(R.id.terms);
		tv_Terms.setText(masterLanguage.getMaping("terms",tv_Terms.getText().toString()));
		
		warrenty_heading_textView = (TextView) view.findViewById(R.id.warrenty_heading_textView);
		warrenty_heading_textView.setText(masterLanguage.getMaping("WarrantyPermits",warrenty_heading_textView.getText().toString()));
		
		engine_sn_bm = (TextView) view.findViewById(R.id.engine_sn_bm);
		engine_sn_bm.setText(masterLanguage.getMaping("enginSNBM",engine_sn_bm.getText().toString()));
		
		generator_sn = (TextView) view.findViewById(R.id.generator_sn);
		generator_sn.setText(masterLanguage.getMaping("generatorSN",generator_sn.getText().toString()));
		
		compressor_sn = (TextView) view.findViewById(R.id.compressor_sn);
		compressor_sn.setText(masterLanguage.getMaping("compressorSN",compressor_sn.getText().toString()));
		
		truck_trailer_vin = (TextView) view.findViewById(R.id.truck_trailer_vin);
		truck_trailer_vin.setText(masterLanguage.getMaping("trailervin",truck_trailer_vin.getText().toString()));
		
		model_year = (TextView) view.findViewById(R.id.model_year);
		model_year.setText(masterLanguage.getMaping("modelyear",model_year.getText().toString()));
		
		equipment_notes = (TextView) view.findViewById(R.id.equipment_notes);
		equipment_notes.setText(masterLanguage.getMaping("modelyear",equipment_notes.getText().toString()));
		
		selectAll = (TextView) view.findViewById(R.id.lblselectAll);
		selectAll.setText(masterLanguage.getMaping("selectall",selectAll.getText().toString()));
		
		selectPmTaskbelow = (TextView) view.findViewById(R.id.lblSelectPmTaskbelow);
		selectPmTaskbelow.setText(masterLanguage.getMaping("pmtask",selectPmTaskbelow.getText().toString()));
		
//		--------using ID----------
		
		TextView serviceContract= (TextView) view.findViewById(R.id.serviceContract);
		serviceContract.setText(masterLanguage.getMaping("serviceContract",serviceContract.getText().toString()));
		
		TextView type = (TextView) view.findViewById(R.id.type);
		type.setText(masterLanguage.getMaping("type",type.getText().toString()));
		
		TextView date= (TextView) view.findViewById(R.id.date);
		date.setText(masterLanguage.getMaping("Date",date.getText().toString()));
		
		TextView contaractNo = (TextView) view.findViewById(R.id.contaractNo);
		contaractNo.setText(masterLanguage.getMaping("contaractNo",contaractNo.getText().toString()));
		
		TextView pmTask = (TextView) view.findViewById(R.id.pmTask);
		pmTask.setText(masterLanguage.getMaping("pmtask",pmTask.getText().toString()));
		
		TextView selectAll_textview = (TextView) view.findViewById(R.id.selectall);
		selectAll_textview.setText(masterLanguage.getMaping("selectall",selectAll_textview.getText().toString()));
		
		TextView selectAll_textview1 = (TextView) view.findViewById(R.id.selectall1);
		selectAll_textview1.setText(masterLanguage.getMaping("selectall",selectAll_textview1.getText().toString()));
		
		TextView selectPmTaskbelow_textview1 = (TextView) view.findViewById(R.id.selectPmTaskbelow);
		selectPmTaskbelow_textview1.setText(masterLanguage.getMaping("selectPmTaskbelow",selectPmTaskbelow_textview1.getText().toString()));
		
		TextView eqworkreq = (TextView) view.findViewById(R.id.eqworkreq);
		eqworkreq.setText(masterLanguage.getMaping("eqworkrequest",eqworkreq.getText().toString()));
		}

	/**
	 * Offline, the status is filled straight from WoDetails with no request. Online, all statuses
	 * for the company are requested, and only isFromGetAllEQStatus is set so the reply is handled
	 * as that request.
	 */
	private void getEQStatus(){
		if (SettingPreferences.getIsOffline(getActivity())) {
			setWOInfoData(WoDetails);
		} else {
			isFromGetEqDetails = false;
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
			isFromGetEqHistory = false;
			isFromAddUpdateWoEq = false;
			isFromDownloadWO = false;
			isGetAllWorkRequest=false;
			isFromGetAllEQStatus=true;
			isFromGetPMTaskListForAddInWo=false;
			isFromAddPmTaskToExistingWO=false;
			isFromAddEmployee=false;
			RequestHandler handler = new RequestHandler();
			Map<String, String> map = new HashMap<String, String>();
			map.put("companyCode", SettingPreferences.getCompanyCode(mContext));
			handler.sendPostRequest(getActivity(), NetworkUrl.GetAllEQStatus, map, resultInterface);
		}
	}

	/**
	 * Makes the main equipment inputs and the manufacturer help button editable. Each style change
	 * has its own try so one failure does not skip the others. Padding is set after the background
	 * because applying a background drawable can replace the view's padding. The left padding is
	 * 10 here and 5 in the disabled style.
	 */
	private void enableMainInfo() {
		tvManufacturer.setEnabled(true);
		tvDescription.setEnabled(true);
		tvModel.setEnabled(true);
		tvTrailerNo.setEnabled(true);
		tvInstallationDate.setEnabled(true);
		manufactureHelpbutton.setEnabled(true);
		try {
			tvManufacturer.setBackgroundResource(R.drawable.edit_text_background_rounded);
			tvManufacturer.setPadding(10,0,0,0);
		}catch(Exception e){}

		try {
			tvDescription.setBackgroundResource(R.drawable.edit_text_background_rounded);
			tvDescription.setPadding(10,0,0,0);
		}catch(Exception e){}
		try {
			tvModel.setBackgroundResource(R.drawable.edit_text_background_rounded);
			tvModel.setPadding(10,0,0,0);
		}catch(Exception e){}
		try {
			tvTrailerNo.setBackgroundResource(R.drawable.edit_text_background_rounded);
			tvTrailerNo.setPadding(10,0,0,0);
		}catch(Exception e){}
		try {
			tvInstallationDate.setBackgroundResource(R.drawable.edit_text_background_rounded);
			tvInstallationDate.setPadding(10,0,0,0);
		}catch(Exception e){}
	}

	/**
	 * Read-only counterpart of enableMainInfo: the same five inputs and the help button, with the
	 * disabled border and a left padding of 5. Each view is styled in its own try for the same
	 * reason.
	 */
	private void disableMainInfo() {
		tvManufacturer.setEnabled(false);
		tvDescription.setEnabled(false);
		tvModel.setEnabled(false);
		tvTrailerNo.setEnabled(false);
		tvInstallationDate.setEnabled(false);
		manufactureHelpbutton.setEnabled(false);
		try {
			tvManufacturer.setBackgroundResource(R.drawable.edit_text_disable_border);
			tvManufacturer.setPadding(5,0,0,0);
		}catch(Exception e){}
		try {
			tvDescription.setBackgroundResource(R.drawable.edit_text_disable_border);
			tvDescription.setPadding(5,0,0,0);
		}catch(Exception e){}
		try {
			tvModel.setBackgroundResource(R.drawable.edit_text_disable_border);
			tvModel.setPadding(5,0,0,0);
		}catch(Exception e){}
		try {
			tvTrailerNo.setBackgroundResource(R.drawable.edit_text_disable_border);
			tvTrailerNo.setPadding(5,0,0,0);
		}catch(Exception e){}
		try {
			tvInstallationDate.setBackgroundResource(R.drawable.edit_text_disable_border);
			tvInstallationDate.setPadding(5,0,0,0);
		}catch(Exception e){}
	}

	/**
	 * Handles a scanned or selected equipment code. A non-empty code other than "0" is fetched.
	 * "0" only swaps in the stored IEQ number and fetches nothing. A null or empty code goes to
	 * callNoeqFound.
	 */
	private void processEqInfoForScan(){
		if (!TextUtils.isEmpty(ieqCode)) {
			if(!ieqCode.equals("0")){
				processGetEQDetails();
			}else{
				ieqCode = preferencesObj.getIEQNo(getActivity());
			}
		} else {
			callNoeqFound();
		}
	}
	/**
	 * Offline, the equipment is read from local tables, and the work-order copy wins over the
	 * company record. Online, the details are requested from the server. With no connection, a
	 * blocking dialog sends the user back.
	 */
	private void processGetEQDetails() {
		Log.v("INN", "processGetEQDetails");
		if (SettingPreferences.getIsOffline(getActivity())) {
			// The "" + ieqCode concatenation turns a null code into the text "null" instead of
			// throwing.
			ArrayList<WO_Equipment> WoEquipArray = controller_wo_equipment.getEquipmentInfo("" + ieqCode, WoDetails.GUID, WoDetails.IWO_No);
			// Local equipment shown on screen; the field is left untouched
			Company_EQ_Equipment equipment;
			// No row for this code on this work order (GUID, IWO_No), so the company equipment
			// table is used instead.
			if (WoEquipArray.size() == 0) {
				Log.v("INN", "processGetEQDetails0");
				ArrayList<?> EquipArray = controller_Company_EQ_Equipment.getEquipmentInfo("" + ieqCode);
				equipment = (Company_EQ_Equipment) EquipArray.get(0);
			} else {
				WO_Equipment woEquipment = WoEquipArray.get(0);
				equipment = new Company_EQ_Equipment();

				// Each copy is wrapped separately, so a non-numeric company code leaves
				// Company_Code at its default while every other field is still copied.
				try {
					equipment.Company_Code = Integer.parseInt(SettingPreferences.getCompanyCode(mContext));
				}catch(Exception e){}
				try {
					equipment.EQ_Code = woEquipment.EQ_Code;
				}catch(Exception e){}
				try {
					equipment.EQ_Short_Description = woEquipment.EQ_Short_Description;
				}catch(Exception e){}
				try {
					equipment.ICustomer_Id = woEquipment.ICustomer_Id;
				}catch(Exception e){}
				try {
					equipment.IEQ_Code = woEquipment.IEQ_Code;
				}catch(Exception e){}
				try {
					equipment.Installed_Date = woEquipment.Installed_Date;
				}catch(Exception e){}
				try {
					equipment.Manufacturer_Name = woEquipment.Manufacturer_Name;
				}catch(Exception e){}
				try {
					equipment.Model = woEquipment.Model;
				}catch(Exception e){}
				try {
					equipment.Serial_No = woEquipment.Serial_No;
				}catch(Exception e){}
				try {
					equipment.Trailer_No = woEquipment.Trailer_No;
				}catch(Exception e){}
				try {
					equipment.Asset_No = woEquipment.Asset_No;
				}catch(Exception e){}
				try {
					equipment.Vehicle_year_Manufacture = woEquipment.Vehicle_year_Manufacture;
				}catch(Exception e){}
				try {
					equipment.vehicle_manufacturer = woEquipment.vehicle_manufacturer;
				}catch(Exception e){}
				try {
					equipment.License_Plate_No = woEquipment.License_Plate_No;
				}catch(Exception e){}
				try {
					equipment.ModelYear = woEquipment.ModelYear;
				}catch(Exception e){}
				try {
					equipment.unit_on_page = woEquipment.unit_on_page;
				}catch(Exception e){}
				try {
					equipment.EQ_Long_Description = woEquipment.EQ_Long_Description;
				}catch(Exception e){}
			}
			// The local record is shown first. The block below may then overwrite the display with
			// the work-order equipment.
			setEqInfoText(equipment);

			// Only runs when reached with backFrag 1 from a work order that already holds an
			// equipment. That equipment becomes saveEq and is shown read-only with the save
			// button. A null fromWO throws inside the try, and the display from the line above
			// stays.
			if (backFrag == 1) {
				try {
					if (fromWO.equals("FROM_WO") && this.equipment != null) {
						saveEq = this.equipment;
						setEqInfoText(this.equipment);
						llInfo.setVisibility(View.VISIBLE);
						btnSave.setVisibility(View.VISIBLE);
						disableMainInfo();
						infoSaveButton.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
		} else {
			if (commonFuntionObj.isConnected(mContext)) {
				// Same rule as processEqInfoForScan: "0" is replaced by the stored IEQ number
				// before it is sent as pintIEQCode.
				if(ieqCode.equals("0")){
					ieqCode = preferencesObj.getIEQNo(getActivity());
				}
				// Only isFromGetEqDetails is set, which marks this response as the equipment
				// details reply.
				isFromGetEqDetails = true;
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
				isFromGetEqHistory = false;
				isFromAddUpdateWoEq = false;
				isFromDownloadWO = false;
				isGetAllWorkRequest=false;
				isFromGetAllEQStatus=false;
				isFromGetPMTaskListForAddInWo=false;
				isFromAddPmTaskToExistingWO=false;
				isFromAddEmployee=false;
				RequestHandler handler = new RequestHandler();
				Map<String, String> map = new HashMap<String, String>();
				// The details request takes the company code and the IEQ code as strings under
				// these parameter names.
				map.put("pintCompanyCode", SettingPreferences.getCompanyCode(mContext));
				map.put("pintIEQCode", ieqCode);
				handler.sendPostRequest(getActivity(), NetworkUrl.GET_EQ_DETAILS, map, resultInterface);
			} else {
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
				// Not cancelable, so OK is the only way out. OK leaves this screen through
				// onBackPressed.
				builder.setCancelable(false);
				// The second argument of getMaping is the text used when the active language has
				// no entry for the key.
				String notable = masterLanguage.getMaping("notabletoconnectserver", "Not able to connect to the server.");
				String plzcheckurnetworkconnection = masterLanguage.getMaping("plzcheckurnetworkconnection", "Please check your network connection and try again.");
				builder.setMessage(notable + "\n " + plzcheckurnetworkconnection);
				String ok = masterLanguage.getMaping("ok", "OK");
				builder.setNeutralButton(ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						getActivity().onBackPressed();
					}
				});
				MasterFragmentActivity.showCenterAlert(builder.create());
			}
		}
	}
}
