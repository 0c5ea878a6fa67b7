/*
 * Lets the user pick a default facility, set or clear a service location, view inventory for that
 * location, and optionally download offline data that replaces local tables. onCreate binds views
 * and fills the facility spinner through initViews, then hasService decides which layout shows,
 * based on the type and location held in preferences. The set button opens a dialog in which the
 * type spinner rebuilds the location spinner, and the spinner listeners fill the selected* fields
 * that saveValues writes to preferences. Both web requests report to this activity, so the two
 * isFrom* flags tell onSuccess which response arrived. The offline path continues through
 * commonFuntionObj.downloadJSON into setDialogProgress and onDownloadComplete, which replaces the
 * local tables and ends the activity once progress reaches 100.
 */
package com.renroNia.iM3.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Company_CD_Customer;
import com.renroNia.iM3.db.DBController_Company_CD_Employee;
import com.renroNia.iM3.db.DBController_Company_CD_Instruction;
import com.renroNia.iM3.db.DBController_Company_CD_Task;
import com.renroNia.iM3.db.DBController_Company_CD_Task_Part;
import com.renroNia.iM3.db.DBController_Company_EQ_Equipment;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_Fault;
import com.renroNia.iM3.db.DBController_Ledger;
import com.renroNia.iM3.db.DBController_ReasonCode;
import com.renroNia.iM3.db.DBController_RepairCode;
import com.renroNia.iM3.db.DBController_Stocks;
import com.renroNia.iM3.db.DBController_Task_Attachments;
import com.renroNia.iM3.db.DbController_Warehouse_Type;
import com.renroNia.iM3.db.DbController_Wo_Location_Type;
import com.renroNia.iM3.interfacePackage.OfflineResultInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.InventoryObject;
import com.renroNia.iM3.objects.Wo_Location_Type;
import com.renroNia.iM3.objects.Wo_Warehouse_Type;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SaneSpinner;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceLocationSettingActivity extends MasterFragmentActivity
		implements View.OnClickListener, WebserviceResultInterface, OfflineResultInterface {

	TextView typeTextView, locationTextView;
	LinearLayout noServiceLayout, hasServicelayout;
	Button setSerLocbutton, resetButton, inventoryButton;
	WebserviceResultInterface resultInterface;
	OfflineResultInterface offlineResultInterfaceObj;
	Spinner spnType;
	Spinner spnservicelocation;
	ArrayAdapter<String> aaWotype;
	ArrayAdapter<String> aaType;
	ArrayAdapter<String> aaCraft, aaServicelocation;
	List<String> woType;
	List<String> craft;
	List<String> serviceLocation;
	String pstrPartNo = "";
	ArrayList<InventoryObject> inventoryList;
	ArrayList<Wo_Warehouse_Type> facilityCodeObjectArrayList = new ArrayList<>();
	/**
	 * The four facility lists are parallel. initViews appends to all of them in the same step, so
	 * index i of the spinner maps to the code, ID, latitude and longitude at index i.
	 */
	ArrayList<String> facilityCodeArrayList = new ArrayList<String>();
	ArrayList<String> IfacilityIdArrayList = new ArrayList<String>();
	DbController_Warehouse_Type controller_Warehouse_Type;
	ArrayList<String> facilityLatArrayList = new ArrayList<String>();
	ArrayList<String> facilityLngArrayList = new ArrayList<String>();
	// Set once the user touches the facility spinner, so the initial selection is not saved
	boolean Touched = false;
	/**
	 * Shared between the OK handler, which creates it, and the download callbacks, which advance
	 * and dismiss it. It is only created when the offline download starts.
	 */
	ProgressDialog pDialog;
	/**
	 * Absolute percentage shown in pDialog. setDialogProgress overwrites it, and each timer tick
	 * in onDownloadComplete adds 10.
	 */
	int progress;
	SaneSpinner facilityCodeSpinner;

	/**
	 * initViews must run before hasService, because hasService writes to setSerLocbutton and that
	 * field is only assigned in initViews.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_location_setting_layout);
		initViews();
		// Shows either the "no location" layout, or the "has location" layout together with the
		// reset and inventory buttons. reset and saveValues repeat this same toggle after they
		// change preferences.
		if (hasService()) {
			setValues();

			noServiceLayout.setVisibility(View.GONE);
			hasServicelayout.setVisibility(View.VISIBLE);
			resetButton.setVisibility(View.VISIBLE);
			inventoryButton.setVisibility(View.VISIBLE);
		} else {
			noServiceLayout.setVisibility(View.VISIBLE);
			hasServicelayout.setVisibility(View.GONE);
			resetButton.setVisibility(View.GONE);
			inventoryButton.setVisibility(View.GONE);
		}
		// The header image closes the activity.
		ImageView header_menu = (ImageView) findViewById(R.id.imageView6);
		header_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					finish();
			}
		});
		
	}

	/**
	 * Labels are translated again on every resume, after onCreate has already set the set button's
	 * text through hasService.
	 */
	@Override
	protected void onResume() {
			super.onResume();
			setMapping();
		}

		/**
		 * Each label's current text is passed as the fallback to getMaping, so a key without a
		 * mapping keeps the layout's text. This also sets the set button to the "setservicelocn"
		 * mapping, and that text stays until hasService runs again.
		 */
		private void setMapping() {
			TextView textTitle = (TextView) findViewById(R.id.txtTitle);
			TextView txtType = (TextView) findViewById(R.id.type);
			TextView txtLocation = (TextView) findViewById(R.id.location);
			TextView txtserviceloc = (TextView) findViewById(R.id.txtserviceloc);
			TextView no_ser_loc_textView = (TextView) findViewById(R.id.no_ser_loc_textView);
			TextView have_ser_loc_textView = (TextView) findViewById(R.id.have_ser_loc_textView);
			Button set_change_serviceLocation_Button = (Button) findViewById(R.id.set_change_serviceLocation_Button);
			Button remove_serviceLocation_Button = (Button) findViewById(R.id.remove_serviceLocation_Button);
			Button inventary_Button = (Button) findViewById(R.id.inventary_Button);
			
			textTitle.setText(masterLanguage.getMaping("facility", textTitle.getText().toString()));
			inventary_Button.setText(masterLanguage.getMaping("viewinventory", inventary_Button.getText().toString()));
			remove_serviceLocation_Button.setText(masterLanguage.getMaping("removeservicelocn", remove_serviceLocation_Button.getText().toString()));
			set_change_serviceLocation_Button.setText(masterLanguage.getMaping("setservicelocn", set_change_serviceLocation_Button.getText().toString()));
			txtType.setText(masterLanguage.getMaping("type", txtType.getText().toString()));
			txtLocation.setText(masterLanguage.getMaping("location", txtLocation.getText().toString()));
			txtserviceloc.setText(masterLanguage.getMaping("servicelocn", txtserviceloc.getText().toString()));
			no_ser_loc_textView.setText(masterLanguage.getMaping("uhavnotsetservicelocn", no_ser_loc_textView.getText().toString()));
			have_ser_loc_textView.setText(masterLanguage.getMaping("youfavselectedbelowserloc", have_ser_loc_textView.getText().toString()));
		}
		
	/**
	 * A null preference leaves the view's previous text in place instead of clearing it.
	 */
	private void setValues() {
		if (preferencesObj.getServiceType(ServiceLocationSettingActivity.this) != null) {
			typeTextView.setText(preferencesObj.getServiceType(ServiceLocationSettingActivity.this));
		}
		if (preferencesObj.getServiceLocation(ServiceLocationSettingActivity.this) != null) {
			locationTextView.setText(preferencesObj.getServiceLocation(ServiceLocationSettingActivity.this));
		}

	}

	/**
	 * A location counts as set only when both the type and the location are non-null. As a side
	 * effect, this labels the set button "change" or "set", which is why every path that changes
	 * these preferences calls it again.
	 */
	private boolean hasService() {
		String type = preferencesObj.getServiceType(ServiceLocationSettingActivity.this);
		String location = preferencesObj.getServiceLocation(ServiceLocationSettingActivity.this);
		if (type != null && location != null) {
			setSerLocbutton.setText(masterLanguage.getMaping("changeServiceLocn", "Change Service Location"));
			return true;
		} else {
			setSerLocbutton.setText(masterLanguage.getMaping("setservicelocn", "Set Service Location"));
			return false;
		}
	}

	/**
	 * Registers this activity as both the web-service callback and the offline callback, then
	 * loads the warehouse rows into the facility spinner and wires that spinner to save the
	 * default facility.
	 */
	private void initViews() {
		resultInterface = (WebserviceResultInterface) this;
		offlineResultInterfaceObj=(OfflineResultInterface)this;
		controller_Warehouse_Type = new DbController_Warehouse_Type(this);
		setSerLocbutton = (Button) findViewById(R.id.set_change_serviceLocation_Button);
		setSerLocbutton.setOnClickListener(this);
		resetButton = (Button) findViewById(R.id.remove_serviceLocation_Button);
		inventoryButton = (Button) findViewById(R.id.inventary_Button);
		resetButton.setOnClickListener(this);
		inventoryButton.setOnClickListener(this);
		typeTextView = (TextView) findViewById(R.id.setting_service_type_textView);
		locationTextView = (TextView) findViewById(R.id.setting_service_location_textView);
		noServiceLayout = (LinearLayout) findViewById(R.id.noServiceLocation_Layout);
		hasServicelayout = (LinearLayout) findViewById(R.id.haveServiceLocation_Layout);
		facilityCodeSpinner = (SaneSpinner) findViewById(R.id.service_location_setting_facility_code_spinner);
		facilityCodeObjectArrayList = controller_Warehouse_Type.getWarehouseInfo();
		// If an exception occurs, the loop stops and the facilities already added stay in the
		// lists.
		try {
			// Keeps only the first row for each Facility_Code. For rows with codes A, B, A, the
			// spinner shows A and B, and the ID, latitude and longitude of the second A row are
			// dropped, so the lists stay aligned.
			for (int i = 0; i < facilityCodeObjectArrayList.size(); i++) {
				Wo_Warehouse_Type warehouse_Type = facilityCodeObjectArrayList.get(i);
				if (!facilityCodeArrayList.contains(warehouse_Type.Facility_Code)) {
					facilityCodeArrayList.add(warehouse_Type.Facility_Code);
					IfacilityIdArrayList.add(warehouse_Type.IFacility_Code);
					facilityLatArrayList.add(warehouse_Type.latitude);
					facilityLngArrayList.add(warehouse_Type.longitude);
				}
			}

		} catch (Exception e) {

		}
		ArrayAdapter<String> aaCompany = new ArrayAdapter<String>(
				ServiceLocationSettingActivity.this,
				R.layout.simple_spinner_view, facilityCodeArrayList);
		aaCompany.setDropDownViewResource(R.layout.simple_spinner_view);

		facilityCodeSpinner.setAdapter(aaCompany);
		// Preselects the saved default facility when it is in the list. Touched is still false at
		// this point, so this selection is not written back or followed by a reset.
		try{
			if(facilityCodeArrayList.contains(preferencesObj.getDefaultFacilityCode(ServiceLocationSettingActivity.this))) {
				facilityCodeSpinner.setSelection(facilityCodeArrayList.indexOf(preferencesObj.getDefaultFacilityCode(ServiceLocationSettingActivity.this)), true, true);
			}
		}catch (Exception e){

		}

		// Listener for the facility spinner, registered after the initial selection is made.
		facilityCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Only reacts after a real touch. Once set, Touched stays true for the life of the
				// activity, so later programmatic selections are saved too.
				if(Touched) {
					// All four values are read at the same index i from the parallel lists.
					preferencesObj.setDefaultFacilityCode(ServiceLocationSettingActivity.this, facilityCodeArrayList.get(i));
					preferencesObj.setDefaultIFacilityCode(ServiceLocationSettingActivity.this, IfacilityIdArrayList.get(i));
					preferencesObj.setDefaultIFacilityLatitude(ServiceLocationSettingActivity.this, facilityLatArrayList.get(i));
					preferencesObj.setDefaultIFacilityLongitude(ServiceLocationSettingActivity.this, facilityLngArrayList.get(i));
					displayPopup();
					// Changing the facility also clears the stored service location and its
					// related codes, so the user has to set a location again.
					reset();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// Returns false, so the spinner still handles the touch and opens its drop-down. The touch
		// only flips the guard.
		facilityCodeSpinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				changetouchvalue();
                return false;
			}
		});

	}
	public void changetouchvalue(){
		Touched = true;
	}

	/**
	 * The message reads the facility code back from preferences just after it was stored. The
	 * dialog cannot be cancelled, so only OK closes it.
	 */
	protected void displayPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ServiceLocationSettingActivity.this);
		builder.setCancelable(false);
		builder.setMessage("Your default facility is changed to " + preferencesObj.getDefaultFacilityCode(ServiceLocationSettingActivity.this));
		builder.setPositiveButton(masterLanguage.getMaping("ok", "OK"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		MasterFragmentActivity.showCenterAlert(dialog);
	}

	/**
	 * Routes the three buttons this activity registered itself on in initViews.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_change_serviceLocation_Button:
			openPopup();
			break;
		case R.id.remove_serviceLocation_Button:
			reset();
			break;
		case R.id.inventary_Button:
			ViewInventoryWebserviceCall();
			break;
		default:
			break;
		}
	}

	/**
	 * Exactly one flag is true before each request goes out. onSuccess and onError use them
	 * because both requests report to the same resultInterface, so if two requests overlap, the
	 * flags describe the later one.
	 */
	boolean isFromGetServiceLocInventory,isFromGetPartsStocksLedgerForLoc;
	/**
	 * Posts the company code and the current ILocationID to GetServiceLocInventory. pstrPartNo is
	 * never changed in this class, so the empty value is always sent.
	 */
	private void ViewInventoryWebserviceCall() {
		isFromGetServiceLocInventory=true;
		isFromGetPartsStocksLedgerForLoc=false;
		RequestHandler requestHandlerObj = new RequestHandler();
		Map<String, String> params = new HashMap<String, String>();

		params.put("pintCompanyCode", preferencesObj.getCompanyCode(ServiceLocationSettingActivity.this));
		params.put("pintILocationID", preferencesObj.getILocationID(ServiceLocationSettingActivity.this));
		params.put("pstrPartNo", pstrPartNo);

		requestHandlerObj.sendPostRequest(ServiceLocationSettingActivity.this, NetworkUrl.GetServiceLocInventory,
				params, resultInterface);
	}

	/**
	 * Starts InventoryListActivity and passes the parsed list as a serializable extra under
	 * "INVENTORY_OBJECT", inside a bundle stored under "BUNDLE".
	 */
	private void setInventoryListAdapter() {
		Intent invOIntent = new Intent(ServiceLocationSettingActivity.this, InventoryListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("INVENTORY_OBJECT", inventoryList);
		invOIntent.putExtra("BUNDLE", bundle);
		startActivity(invOIntent);
	}

	/**
	 * Builds a new list on each call. "NewDataSet.Table" can hold one object or an array:
	 * {"Table":{...}} yields one item, and {"Table":[{...},{...}]} yields two.
	 */
	private void parseInventory(String onSuccess) {
		inventoryList = new ArrayList<InventoryObject>();
		try {
			JSONObject resposeObj = new JSONObject(onSuccess);
			JSONObject webserviceResponseObject = resposeObj.getJSONObject("NewDataSet");

			if (webserviceResponseObject.get("Table") instanceof JSONObject) {
				JSONObject productObject = webserviceResponseObject
						.getJSONObject("Table");
				parseInventoryObject(productObject);
			} else {
				JSONArray productObjectArray = webserviceResponseObject
						.getJSONArray("Table");
				for (int n = 0; n < productObjectArray.length(); n++) {
					JSONObject productObject = productObjectArray
							.getJSONObject(n);
					parseInventoryObject(productObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each field is read in its own try block, so a missing key leaves only that field unset while
	 * the others are still filled. org.json's getString also returns numeric values as text.
	 */
	private void parseInventoryObject(JSONObject productObject) {
		InventoryObject inventoryObj = new InventoryObject();
		try {
			inventoryObj.Available = (productObject.getString("Available"));
		} catch (Exception e) {
		}
		try {
			inventoryObj.Hard_Reserve = (productObject.getString("Hard_Reserve"));
		} catch (Exception e) {
		}
		try {
			inventoryObj.IPart_No = (productObject.getString("IPart_No"));
		} catch (Exception e) {
		}
		try {
			inventoryObj.Max_Qty = (productObject.getString("Max_Qty"));
		} catch (Exception e) {
		}
		try {
			inventoryObj.Min_Qty = (productObject.getString("Min_Qty"));
		} catch (Exception e) {
		}
		try {
			inventoryObj.On_Hand = (productObject.getString("On_Hand"));
		} catch (Exception e) {
		}
		try {
			inventoryObj.Part_No = (productObject.getString("Part_No"));
		} catch (Exception e) {
		}
		try {
			inventoryObj.Soft_Reserve = (productObject.getString("Soft_Reserve"));
		} catch (Exception e) {
		}
		try {
			inventoryObj.Status = (productObject.getString("Status"));
		} catch (Exception e) {
		}

		try {
			inventoryList.add(inventoryObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the stored service location. The string values become null, the location type becomes
	 * 0, and the POI codes become "0", which matches the defaults of the selection fields below.
	 * The layout is then refreshed through hasService.
	 */
	private void reset() {
		preferencesObj.setServiceLocation(ServiceLocationSettingActivity.this, null);
		preferencesObj.setILocationID(ServiceLocationSettingActivity.this, null);
		preferencesObj.setServiceType(ServiceLocationSettingActivity.this, null);
		preferencesObj.setLocationType(ServiceLocationSettingActivity.this, 0);
		preferencesObj.setPOIRoomCode(ServiceLocationSettingActivity.this, "0");
		preferencesObj.setPOIFacilityCode(ServiceLocationSettingActivity.this, "0");
		preferencesObj.setRoomCode(ServiceLocationSettingActivity.this, null);
		
		if (hasService()) {
			setValues();
			noServiceLayout.setVisibility(View.GONE);
			hasServicelayout.setVisibility(View.VISIBLE);
			resetButton.setVisibility(View.VISIBLE);
			inventoryButton.setVisibility(View.VISIBLE);
		} else {
			noServiceLayout.setVisibility(View.VISIBLE);
			hasServicelayout.setVisibility(View.GONE);
			resetButton.setVisibility(View.GONE);
			inventoryButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Selection state for the popup. The spinner listeners in openPopup and setLocationSpinner
	 * fill it, and saveValues reads it.
	 */
	String selectedLocation = null;
	String selectedPOIRoomCode = "0";
	String selectedPOIFacilityCode = "0";
	String selectedType = null;
	String selectedILocationID = null;
	/**
	 * Holds the type spinner's position, not the IWOLocationType ID.
	 */
	int locationType = 0;
	DbController_Wo_Location_Type controller_Wo_Location_Type = new DbController_Wo_Location_Type(
			ServiceLocationSettingActivity.this);
	List<Wo_Location_Type> lstLocationType;

	/**
	 * Builds a new dialog each time it is called. The type list comes from a JSON array in
	 * preferences, with a "Select" entry and the ID -1 put in front, so a spinner position indexes
	 * both lists. For [{"WOLocationType":"X","IWOLocationType":"3"}], the descriptions are
	 * ["Select","X"] and the IDs are [-1,3].
	 */
	private void openPopup() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ServiceLocationSettingActivity.this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.add_service_location_layout, null);

		builder.setView(layout);
		final android.app.AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		spnType = (Spinner) layout.findViewById(R.id.sp_wo_type_add_ser_location);
		TextView tv_type = (TextView) layout.findViewById(R.id.tv_type);
		tv_type.setText(masterLanguage.getMaping("type", tv_type.getText().toString()));
		TextView tv_servicelocation = (TextView) layout.findViewById(R.id.tv_servicelocation);
		tv_servicelocation.setText(masterLanguage.getMaping("servicelocn", tv_servicelocation.getText().toString()));
		spnservicelocation = (Spinner) layout.findViewById(R.id.sp_servicelocation_add_ser_location);
		try{
			// These lists are fields reused across popups, so they are cleared first to avoid
			// duplicate entries.
			locationTypeDescList.clear();
			IlocationTypeList.clear();
			locationTypeDescList.add(masterLanguage.getMaping("select", "Select"));
			IlocationTypeList.add(-1);
			// An error while parsing or converting to an integer stops the loop, and the types
			// added so far remain.
			JSONArray jsonArray=new JSONArray(preferencesObj.getWoLocationType(ServiceLocationSettingActivity.this));
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				locationTypeDescList.add(jsonObject.getString("WOLocationType"));
				IlocationTypeList.add(Integer.parseInt(jsonObject.getString("IWOLocationType")));
			}
		}
		catch (Exception e){

		}
		aaType = new ArrayAdapter<String>(ServiceLocationSettingActivity.this, R.layout.simple_spinner_view, locationTypeDescList);
		aaType.setDropDownViewResource(R.layout.simple_spinner_view);
		
		spnType.setAdapter(aaType);
		// Preselects the first real type, which fires the type listener and fills the location
		// spinner.
		spnType.setSelection(1);
		
		Button pcancel = (Button) layout.findViewById(R.id.serviceLocation_cancel_Button);
		Button pok = (Button) layout.findViewById(R.id.serviceLocation_ok_Button);
		pcancel.setText(masterLanguage.getMaping("cancel", pcancel.getText().toString()));
		pok.setText(masterLanguage.getMaping("ok", pok.getText().toString()));
		
		
		pcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		pok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the placeholder type or placeholder location is chosen, a toast is shown and
				// the dialog stays open. Otherwise the selection is saved and the dialog is
				// closed.
				if (selectedType.equals("Select")) {
					Toast toast = Toast.makeText(ServiceLocationSettingActivity.this, masterLanguage.getMaping("selecttype", "Select Type"),
							Toast.LENGTH_SHORT);
					toast.show();
				}
				else if(selectedLocation.equals(masterLanguage.getMaping("selectserviceloc", "Select Service Location"))){
					Toast toast = Toast.makeText(ServiceLocationSettingActivity.this, masterLanguage.getMaping("selectserviceloc", "Select Service Location"),
							Toast.LENGTH_SHORT);
					toast.show();
				}
				else {
					// Must run before the request below, because the request reads the POI
					// facility and room codes back from preferences that saveValues has just
					// written.
					saveValues();
					// The offline download only runs when the offline menu setting is on. The
					// progress dialog starts at 10, and the callbacks move it toward 100.
					if (preferencesObj.getShowMobileOfflineMenu(ServiceLocationSettingActivity.this)) {
						pDialog = new ProgressDialog(ServiceLocationSettingActivity.this);
						pDialog.setMessage("Downloading Data");
						pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						pDialog.setCancelable(false);
						pDialog.show();
						progress = 10;
						pDialog.setProgress(progress);
						// Marks the response as the offline data, so onSuccess passes it to
						// downloadJSON instead of the inventory parser.
						isFromGetServiceLocInventory=false;
						isFromGetPartsStocksLedgerForLoc=true;
						RequestHandler requestHandlerObj = new RequestHandler();
						Map<String, String> params = new HashMap<String, String>();
						params.put("CompanyCode",preferencesObj.getCompanyCode(ServiceLocationSettingActivity.this));
						params.put("IFacilityCode", preferencesObj.getPOIFacilityCode(ServiceLocationSettingActivity.this));
						params.put("IRoomCode", preferencesObj.getPOIRoomCode(ServiceLocationSettingActivity.this));
						requestHandlerObj.sendPostRequest(ServiceLocationSettingActivity.this, NetworkUrl.getDataForOffline,
								params, resultInterface);
					}
					// The dialog closes right after the request is sent, while the progress dialog
					// stays up.
					dialog.dismiss();

				}
			}
		});

		// Rebuilds the location spinner for the new type before recording the type. locationType
		// stores the position, so picking the first real type stores 1.
		spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
						setLocationSpinner(position);
						selectedType = "" + locationTypeDescList.get(position);
						locationType = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		dialog.show();

	}
	
	/**
	 * Parallel lists filled by openPopup: descriptions for display, and the IWOLocationType IDs at
	 * the same index.
	 */
	ArrayList<String> locationTypeDescList=new ArrayList<>();
	ArrayList<Integer> IlocationTypeList=new ArrayList<>();
	/**
	 * Runs for any type ID other than 0, including the placeholder's -1, which also queries the
	 * location table. For ID 0, the previous location list and adapter remain.
	 */
	private void setLocationSpinner(int position) {
		if(IlocationTypeList.get(position)!=0) {
			serviceLocation = new ArrayList<String>();
			// The placeholder is put first so it can be recognized by the OK check. Real locations
			// start at index 1.
			serviceLocation.add(masterLanguage.getMaping("selectserviceloc","Select Service Location"));
			// The ID is passed as decimal text. For example, 3 becomes "3".
			lstLocationType = controller_Wo_Location_Type.getMeterListData("" + String.valueOf(IlocationTypeList.get(position)));
			if (lstLocationType != null && lstLocationType.size() > 0) {
				for (int i = 0; i < lstLocationType.size(); i++) {
					serviceLocation.add(lstLocationType.get(i).Location_Description);
				}

			}
			if (serviceLocation.size() > 0) {
				aaServicelocation = new ArrayAdapter<String>(ServiceLocationSettingActivity.this, R.layout.simple_spinner_view, serviceLocation);
				aaServicelocation.setDropDownViewResource(R.layout.simple_spinner_view);
				spnservicelocation.setAdapter(aaServicelocation);
				// Preselects the first real location when there is one. Otherwise the spinner
				// stays on the placeholder, and OK rejects it.
				if(serviceLocation.size()>1){
					spnservicelocation.setSelection(1);
				}
			}
			
		}
		
		// Registered again on each call. The listener reads the serviceLocation field, which
		// always points to the latest list.
		spnservicelocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String strSelectedLoc = serviceLocation.get(position);
				// The location ID is looked up by the description text, not by position. The POI
				// room and facility codes are then taken from that ID.
				int Ilocationid = controller_Wo_Location_Type.getILocationId(strSelectedLoc);
				// Stored as text. For example, 12 becomes "12".
				selectedILocationID = "" + Ilocationid;
				selectedLocation = strSelectedLoc;
				selectedPOIRoomCode = controller_Wo_Location_Type.getIselectedPOIRoomCode(Ilocationid);
				selectedPOIFacilityCode = controller_Wo_Location_Type.getIselectedPOIFacilityCode(Ilocationid);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Writes the popup's selections to preferences. The room code is derived through the database
	 * from the selected location ID and POI facility code, so those must be set first. The layout
	 * is then refreshed.
	 */
	private void saveValues() {
		preferencesObj.setServiceLocation(ServiceLocationSettingActivity.this, selectedLocation);
		preferencesObj.setILocationID(ServiceLocationSettingActivity.this, selectedILocationID);
		preferencesObj.setServiceType(ServiceLocationSettingActivity.this, selectedType);
		preferencesObj.setLocationType(ServiceLocationSettingActivity.this, locationType);
		preferencesObj.setPOIRoomCode(ServiceLocationSettingActivity.this, selectedPOIRoomCode);
		preferencesObj.setPOIFacilityCode(ServiceLocationSettingActivity.this, selectedPOIFacilityCode);
		preferencesObj.setRoomCode(ServiceLocationSettingActivity.this, controller_Wo_Location_Type.getLocationInfo(selectedILocationID, selectedPOIFacilityCode));
		
		
		if (hasService()) {
			setValues();
			noServiceLayout.setVisibility(View.GONE);
			hasServicelayout.setVisibility(View.VISIBLE);
			resetButton.setVisibility(View.VISIBLE);
			inventoryButton.setVisibility(View.VISIBLE);
		} else {
			noServiceLayout.setVisibility(View.VISIBLE);
			hasServicelayout.setVisibility(View.GONE);
			resetButton.setVisibility(View.GONE);
			inventoryButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The isFrom* flags decide how the body is handled: inventory responses are parsed and shown,
	 * and offline responses are handed to downloadJSON, which reports back through the
	 * OfflineResultInterface methods.
	 */
	@Override
	public void onSuccess(String onSuccess) {
		if(isFromGetServiceLocInventory){
			parseInventory(onSuccess);
			setInventoryListAdapter();
		}
		else if(isFromGetPartsStocksLedgerForLoc){
			// The body is trimmed, and then every colon in it is removed, not only the leading
			// ones. For example, " :abc " becomes "abc".
			commonFuntionObj.downloadJSON(this,onSuccess.trim().replace(":",""), offlineResultInterfaceObj);
		}
	}
	/**
	 * Only the offline download has a progress dialog to close. A failed inventory request changes
	 * nothing here.
	 */
	@Override
	public void onError() {
		if (isFromGetPartsStocksLedgerForLoc && pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}


	/**
	 * Called during the download with an absolute value, which replaces the shared progress.
	 */
	@Override
	public void setDialogProgress(int progressvalue) {
		progress = progressvalue;
		pDialog.setProgress(progress);
	}

	/**
	 * Starts a ten-second timer that adds 10 to progress each second. The activity finishes on the
	 * tick where progress reaches 100 or more: from 40, that takes six ticks. onFinish only
	 * dismisses the dialog.
	 */
	@Override
	public void onDownloadComplete(String result) {
		new CountDownTimer(10000, 1000) {
			public void onTick(long millisUntilFinished) {
				progress = progress + 10;
				pDialog.setProgress(progress);
				if (progress >= 100) {
					pDialog.dismiss();
					finish();
				}
			}

			public void onFinish() {
				pDialog.dismiss();
			}
		}.start();
		// Each present TableN key is normalized into an array, wrapping a single object, and then
		// either replaces a local table or is stored in preferences. An absent key leaves the old
		// data as it was. Table7 has no branch. A JSON error stops the remaining tables, while
		// tables already replaced stay replaced.
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("Table")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table");
					jsonArray.put(object);
				} else if (jsonObject.get("Table") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table");
				}
				DBController_Company_INV_Part_Master controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(this);
				// Deleting before adding leaves the table holding only the downloaded rows.
				controller_Company_INV_Part_Master.deleteTableData();
				controller_Company_INV_Part_Master.addall(jsonArray);
			}
			if (jsonObject.has("Table1")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table1") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table1");
					jsonArray.put(object);
				} else if (jsonObject.get("Table1") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table1");
				}
				DBController_Company_CD_Customer controller_Company_CD_Customer = new DBController_Company_CD_Customer(this);
				controller_Company_CD_Customer.deleteTableData();
				controller_Company_CD_Customer.addAll(jsonArray);
			}
			if (jsonObject.has("Table2")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table2") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table2");
					jsonArray.put(object);
				} else if (jsonObject.get("Table2") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table2");
				}
				DBController_Company_EQ_Equipment controller_Company_EQ_Equipment = new DBController_Company_EQ_Equipment(this);
				controller_Company_EQ_Equipment.deleteTableData();
				controller_Company_EQ_Equipment.addAll(jsonArray);
			}
			if (jsonObject.has("Table3")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table3") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table3");
					jsonArray.put(object);
				} else if (jsonObject.get("Table3") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table3");
				}
				DBController_Company_CD_Task controller_Company_CD_Task = new DBController_Company_CD_Task(this);
				controller_Company_CD_Task.deleteTableData();
				controller_Company_CD_Task.addAll(jsonArray);
			}
			if (jsonObject.has("Table4")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table4") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table4");
					jsonArray.put(object);
				} else if (jsonObject.get("Table4") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table4");
				}
				// Tables 4, 5, 6, 14 and 15 are kept as JSON strings in preferences instead of
				// database tables.
				preferencesObj.setWageList(ServiceLocationSettingActivity.this, jsonArray.toString());

				System.out.println("wageList" + jsonArray.toString());
			}
			if (jsonObject.has("Table5")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table5") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table5");
					jsonArray.put(object);
				} else if (jsonObject.get("Table5") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table5");
				}
				preferencesObj.setEmployeeList(ServiceLocationSettingActivity.this, jsonArray.toString());
			}
			if (jsonObject.has("Table6")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table6") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table6");
					jsonArray.put(object);
				} else if (jsonObject.get("Table6") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table6");
				}
				preferencesObj.setAccountList(ServiceLocationSettingActivity.this, jsonArray.toString());
			}
			if (jsonObject.has("Table8")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table8") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table8");
					jsonArray.put(object);
				} else if (jsonObject.get("Table8") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table8");
				}
				DBController_Company_CD_Instruction controller_Company_CD_Instruction = new DBController_Company_CD_Instruction(this);
				controller_Company_CD_Instruction.deleteTableData();
				controller_Company_CD_Instruction.addAll(jsonArray);
			}
			if (jsonObject.has("Table9")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table9") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table9");
					jsonArray.put(object);
				} else if (jsonObject.get("Table9") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table9");
				}
				DBController_Company_CD_Task_Part controller_Company_CD_Task_Part = new DBController_Company_CD_Task_Part(this);
				controller_Company_CD_Task_Part.deleteTableData();
				controller_Company_CD_Task_Part.addAll(jsonArray);
			}
			if (jsonObject.has("Table10")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table10") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table10");
					jsonArray.put(object);
				} else if (jsonObject.get("Table10") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table10");
				}
				DBController_Company_CD_Employee controller_Company_CD_Employee = new DBController_Company_CD_Employee(this);
				controller_Company_CD_Employee.deleteTableData();
				controller_Company_CD_Employee.AddAll(jsonArray);
			}
			if (jsonObject.has("Table11")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table11") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table11");
					jsonArray.put(object);
				} else if (jsonObject.get("Table11") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table11");
				}
				DBController_Task_Attachments controller_Task_Attachments = new DBController_Task_Attachments(this);
				controller_Task_Attachments.deleteTableData();
				controller_Task_Attachments.addAll(jsonArray);
			}
			if (jsonObject.has("Table12")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table12") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table12");
					jsonArray.put(object);
				} else if (jsonObject.get("Table12") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table12");
				}
				DBController_Stocks controller_Stocks = new DBController_Stocks(this);
				controller_Stocks.deleteTableData();
				controller_Stocks.addAll(jsonArray);
			}
			if (jsonObject.has("Table13")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table13") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table13");
					jsonArray.put(object);
				} else if (jsonObject.get("Table13") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table13");
				}
				DBController_Ledger controller_Ledger = new DBController_Ledger(this);
				controller_Ledger.deleteTableData();
				controller_Ledger.addAll(jsonArray);
			}
			if (jsonObject.has("Table14")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table14") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table14");
					jsonArray.put(object);
				} else if (jsonObject.get("Table14") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table14");
				}
				preferencesObj.setPriorityList(ServiceLocationSettingActivity.this, jsonArray.toString());
			}
			if (jsonObject.has("Table15")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table15") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table15");
					jsonArray.put(object);
				} else if (jsonObject.get("Table15") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table15");
				}
				preferencesObj.setEQStatusList(ServiceLocationSettingActivity.this, jsonArray.toString());
			}
			if (jsonObject.has("Table16")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table16") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table16");
					jsonArray.put(object);
				} else if (jsonObject.get("Table16") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table16");
				}
				// Tables 16 to 18 go into the fault, repair-code and reason-code tables in the
				// same delete-then-add way.
				DBController_Fault controller_Fault = new DBController_Fault(this);
				controller_Fault.deleteTableData();
				controller_Fault.addAll(jsonArray);
			}
			if (jsonObject.has("Table17")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table17") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table17");
					jsonArray.put(object);
				} else if (jsonObject.get("Table17") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table17");
				}
				DBController_RepairCode controller_RepairCode = new DBController_RepairCode(this);
				controller_RepairCode.deleteTableData();
				controller_RepairCode.addAll(jsonArray);
			}
			if (jsonObject.has("Table18")) {
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.get("Table18") instanceof JSONObject) {
					JSONObject object = jsonObject.getJSONObject("Table18");
					jsonArray.put(object);
				} else if (jsonObject.get("Table18") instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("Table18");
				}
				DBController_ReasonCode controller_ReasonCode = new DBController_ReasonCode(this);
				controller_ReasonCode.deleteTableData();
				controller_ReasonCode.addAll(jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * PDF results are not handled by this screen.
	 */
	@Override
	public void onPdfDownloadComplete(byte[] result) {

	}

	/**
	 * Inner DialogFragment form of the location popup, using a fixed list of four types. Because
	 * it is not static, it reads and writes the activity's members: masterLanguage,
	 * preferencesObj, IlocationTypeList, locationType, and the layouts updated after saving.
	 */
	public  class SetServiceLocationDialog extends DialogFragment implements AdapterView.OnItemSelectedListener {

		Spinner spnType;
		Spinner spnservicelocation;
		ArrayAdapter<String> aaWotype;
		ArrayAdapter<String> aaType;
		ArrayAdapter<String> aaCraft, aaServicelocation;
		List<String> woType;
		List<String> craft;
		List<String> serviceLocation;
		/**
		 * Type positions are used directly: position 0 is the placeholder that the OK check
		 * rejects.
		 */
		String[] strType = new String[] { "Select", "In-House", "On-Road", "Customer-Site" };
		/**
		 * These shadow the activity's selection fields. This dialog saves its own copies, while
		 * locationType is still the activity's field.
		 */
		String selectedType,selectedILocationID,selectedLocation,selectedPOIRoomCode,selectedPOIFacilityCode;
		DbController_Wo_Location_Type controller_Wo_Location_Type = new DbController_Wo_Location_Type(
				ServiceLocationSettingActivity.this);
		List<Wo_Location_Type> lstLocationType;
		
		
		/**
		 * The POI codes start as "" here, whereas the activity's fields start as "0".
		 */
		public SetServiceLocationDialog() {
			selectedPOIRoomCode="";
			selectedPOIFacilityCode="";
		}

		public SetServiceLocationDialog newInstance(Context context) {

			SetServiceLocationDialog f = new SetServiceLocationDialog();

			return f;
		}

		/**
		 * Sets a light dialog theme without an action bar and with a minimum width before the view
		 * is created.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setStyle(DialogFragment.STYLE_NORMAL,
					android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
		}

		/**
		 * The system calls this to get the DialogFragment's layout, regardless
		 * of whether it's being displayed as a dialog or an embedded fragment.
		 */

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Inflate the layout to use as dialog or embedded fragment

			View v = inflater.inflate(R.layout.add_service_location_layout, container,
					false);

			spnType = (Spinner) v.findViewById(R.id.sp_wo_type_add_ser_location);
			spnType.setOnItemSelectedListener(this);
			
			spnservicelocation = (Spinner) v.findViewById(R.id.sp_servicelocation_add_ser_location);
			aaType = new ArrayAdapter<String>(getActivity(),
					R.layout.simple_spinner_view, strType);
			aaType.setDropDownViewResource(R.layout.simple_spinner_view);
			
			spnType.setAdapter(aaType);
			// Preselects the first real type, which fires the type listener registered below.
			spnType.setSelection(1);

			Button cancel = (Button) v.findViewById(R.id.serviceLocation_cancel_Button);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SetServiceLocationDialog.this.getDialog().dismiss();
				}
			});

			Button ok = (Button) v.findViewById(R.id.serviceLocation_ok_Button);
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rejects the placeholder type or location with a toast. On success,
					// saveValues closes the dialog.
					if (selectedType.equals("Select")) {
						Toast toast = Toast.makeText(ServiceLocationSettingActivity.this, masterLanguage.getMaping("selecttype", "Select Type"),
								Toast.LENGTH_SHORT);
						toast.show();
					}
					else if(selectedLocation.equals(masterLanguage.getMaping("selectserviceloc", "Select Service Location"))){
						Toast toast = Toast.makeText(ServiceLocationSettingActivity.this, masterLanguage.getMaping("selectserviceloc", "Select Service Location"),
								Toast.LENGTH_SHORT);
						toast.show();
					}
					else {
						saveValues();
					}
				}
			});

			spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// The location list is rebuilt first, and then the text at that position in
					// strType becomes the selected type.
					setLocationSpinner(position);
					selectedType = "" + strType[position];
					locationType = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
			return v;
		}

		/**
		 * Unlike the activity's OK handler, this save starts no offline download. It writes the
		 * selections, closes the dialog and refreshes the activity's layouts.
		 */
		protected void saveValues() {
			preferencesObj.setServiceLocation(ServiceLocationSettingActivity.this, selectedLocation);
			preferencesObj.setILocationID(ServiceLocationSettingActivity.this, selectedILocationID);
			preferencesObj.setServiceType(ServiceLocationSettingActivity.this, selectedType);
			preferencesObj.setLocationType(ServiceLocationSettingActivity.this, locationType);
			preferencesObj.setPOIRoomCode(ServiceLocationSettingActivity.this, selectedPOIRoomCode);
			preferencesObj.setPOIFacilityCode(ServiceLocationSettingActivity.this, selectedPOIFacilityCode);
			preferencesObj.setRoomCode(ServiceLocationSettingActivity.this, controller_Wo_Location_Type.getLocationInfo(selectedILocationID, selectedPOIFacilityCode));
			
			SetServiceLocationDialog.this.getDialog().dismiss();
			if (hasService()) {
				setValues();
				noServiceLayout.setVisibility(View.GONE);
				hasServicelayout.setVisibility(View.VISIBLE);
				resetButton.setVisibility(View.VISIBLE);
				inventoryButton.setVisibility(View.VISIBLE);
			} else {
				noServiceLayout.setVisibility(View.VISIBLE);
				hasServicelayout.setVisibility(View.GONE);
				resetButton.setVisibility(View.GONE);
				inventoryButton.setVisibility(View.GONE);
			}
		}

		/**
		 * Skips position 0. Any other position is used as an index into the activity's
		 * IlocationTypeList, the list filled by openPopup, to get the type ID to query.
		 */
		protected void setLocationSpinner(int position) {
			if(position!=0) {
				serviceLocation = new ArrayList<String>();
				serviceLocation.add(masterLanguage.getMaping("selectserviceloc", "Select Service Location"));
				lstLocationType = controller_Wo_Location_Type.getMeterListData("" + String.valueOf(IlocationTypeList.get(position)));
				if (lstLocationType != null && lstLocationType.size() > 0) {
					for (int i = 0; i < lstLocationType.size(); i++) {
						serviceLocation.add(lstLocationType.get(i).Location_Description);
					}
					
				}
				if (serviceLocation.size() > 0) {
					aaServicelocation = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, serviceLocation);
					aaServicelocation.setDropDownViewResource(R.layout.simple_spinner_view);
					spnservicelocation.setAdapter(aaServicelocation);
					// Preselects the first real location. With no rows, the placeholder stays
					// selected, and OK refuses it.
					if(serviceLocation.size()>1){
						spnservicelocation.setSelection(1);
					}
				}
				
			}
			
			// Same lookup as the activity's version: description text to location ID, then the ID
			// to the POI room and facility codes, stored in this dialog's own fields.
			spnservicelocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					int Ilocationid;
					String strSelectedLoc = serviceLocation.get(position);
					Ilocationid = controller_Wo_Location_Type.getILocationId(strSelectedLoc);
					selectedILocationID = ""+Ilocationid;
					selectedLocation = strSelectedLoc;
					selectedPOIRoomCode = controller_Wo_Location_Type.getIselectedPOIRoomCode(Ilocationid);
					selectedPOIFacilityCode = controller_Wo_Location_Type.getIselectedPOIFacilityCode(Ilocationid);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		}

		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

}
