/*
 * Presents a full-screen dialog that gathers part search criteria (search term, asset type, year,
 * make, model, equipment type), posts them to the part help web service, and hands the chosen part
 * to the AddEditPartFragment given to the constructor. Make, model and equipment type come from
 * helper dialogs whose callbacks this class implements, and each stores a code in a String field
 * beside the visible text, with "0" meaning no filter. The manufacturer lookup and the part search
 * both report to the same onSuccess, so the flags isFromManufactureHelp and isFromSearch, set just
 * before each request, decide how the reply is parsed. Search results open a PartHelpList targeted
 * at this fragment, and its choice returns through onActivityResult, which forwards it to the
 * editing fragment and closes this dialog. A barcode scan can fill the search term through the
 * same callback.
 */
package com.renroNia.iM3.workorder.part;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.ManufactureAdapter;
import com.renroNia.iM3.adapter.ModelAdapter;
import com.renroNia.iM3.db.DBController_EQ_Model;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.ListItemClickInterface;
import com.renroNia.iM3.interfacePackage.SetYearClickListener;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.EQ_Model;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.MonthYearPickerDialog;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.equipment.ModelSearchFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interfaces so the fragment can pass itself as the listener to
 * RequestHandler and to the model, equipment type, manufacturer and year pickers.
 */
public class AdvancePartSearchFragment extends DialogFragment implements View.OnClickListener,
		WebserviceResultInterface, ModelAdapter.ListItemClickInterface,
		ListItemClickInterface,
		SetYearClickListener {

	@Inject
	public CommonFunctions commonFuntionObj;

	@Inject
	public MasterLanguage masterLanguage;

	@Inject
	public SettingPreferences preferencesObj;

	/**
	 * Set true only by the manufacturer dialog's search button and false by the main search, so
	 * onSuccess reads the next reply as a manufacturer list.
	 */
	boolean isFromManufactureHelp = false;

	/**
	 * Request code for the camera scan; onActivityResult tells it apart from the code 1 used by
	 * PartHelpList, so the two values must differ.
	 */
	private static final int SERIOL_SCAN_HELP = 1033;

	/**
	 * Set true only by the main search button; onSuccess checks it after isFromManufactureHelp, so
	 * the manufacturer branch wins if both were set.
	 */
	boolean isFromSearch = false;

	View view;

	AddEditPartFragment editPartFragmentObj;

	/**
	 * Points at this fragment once onCreateView runs, and is handed to RequestHandler so both web
	 * calls report to onSuccess and onError.
	 */
	WebserviceResultInterface resultInterface;

	Spinner assetTypeSpinner;

	DBController_Wo_Details controller_Wo_DetailsObj;

	EditText searchTermET, yearET, makeET, modelET, equipmentTypeET;

	TextView searchPartHeader, searchTermLabel, assetTypeLabel, yearlabel,
			maKeLabel, modelabel, equipmentType;

	Button searchBtn, clearAllBtn;

	Button makeHelpIV, equipmentTypeHelpIV, modelHelpIV;

	ImageView scanPartIV;

	ListItemClickInterface itemClickInterface;

	/**
	 * Assigned to this fragment in onCreateView and handed to ModelSearchFragment, so a picked
	 * model arrives in onRowClick(EQ_Model).
	 */
	ModelAdapter.ListItemClickInterface clickInterfaceObj;

	SetYearClickListener setYearClickListener;

	/**
	 * manufactureHelpDialog is built by openMakeDialog and manufacturerListDialog by
	 * shoManufactureList; updateManufacturer and the list's cancel button dismiss both.
	 */
	AlertDialog manufacturerListDialog, manufactureHelpDialog;

	EquipmentTypeSearchDialogFragment equipmentTypeSearchFragment;

	ModelSearchFragment modelSearchFragment;

	DBController_EQ_Model controllerEqModel;

	/**
	 * Codes sent with the search; each starts null until onCreateView, a picker or Clear All sets
	 * it, and every one goes through setIntText before being posted.
	 */
	private String AssetTypeID, IEqType, IEquipmentModelMasterNo,
			IManufacturer_Code;

	/**
	 * Keeps the fragment whose updateData receives the part chosen in PartHelpList.
	 */
	public AdvancePartSearchFragment(AddEditPartFragment addEditPartFragment) {
		editPartFragmentObj = addEditPartFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full-screen black theme without a title bar; it is set in onCreate so it applies before
		// the dialog window is created.
		setStyle(DialogFragment.STYLE_NORMAL,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		// Fills commonFuntionObj, masterLanguage and preferencesObj; it runs here so they are
		// ready before onCreateView and onResume use them.
		Im3Application.getInstance().getiM3Component().inject(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_search_part, container, false);
		searchTermET = (EditText) view.findViewById(R.id.searchTermET);
		yearET = (EditText) view.findViewById(R.id.yearET);
		makeET = (EditText) view.findViewById(R.id.makeET);
		modelET = (EditText) view.findViewById(R.id.modelET);
		equipmentTypeET = (EditText) view.findViewById(R.id.equipmentTypeET);

		assetTypeSpinner = (Spinner) view.findViewById(R.id.assetTypeSpinner);

		controller_Wo_DetailsObj = new DBController_Wo_Details(getActivity());

		searchBtn = (Button) view.findViewById(R.id.searchBtn);
		clearAllBtn = (Button) view.findViewById(R.id.clearAllBtn);
		makeHelpIV = (Button) view.findViewById(R.id.makeHelpIV);
		modelHelpIV = (Button) view.findViewById(R.id.modelHelpIV);
		equipmentTypeHelpIV = (Button) view
				.findViewById(R.id.equipmentTypeHelpIV);

		scanPartIV = (ImageView) view.findViewById(R.id.scan_part_IV);
		searchPartHeader = (TextView) view
				.findViewById(R.id.add_part_header_textview);
		searchTermLabel = (TextView) view
				.findViewById(R.id.add_part_part_label_textview);
		assetTypeLabel = (TextView) view
				.findViewById(R.id.add_part_inventory_type_label_textview);
		yearlabel = (TextView) view.findViewById(R.id.label_year);
		maKeLabel = (TextView) view
				.findViewById(R.id.add_part_billing_type_code_label_textview);
		modelabel = (TextView) view
				.findViewById(R.id.add_part_vendor_label_textview);
		equipmentType = (TextView) view.findViewById(R.id.label_eqType);

		ImageView closeDialogImageView = (ImageView) view
				.findViewById(R.id.part_home_imageview);
		closeDialogImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// These views all go to the switch in onClick; the close image above has its own listener
		// that only dismisses.
		searchBtn.setOnClickListener(this);
		clearAllBtn.setOnClickListener(this);
		makeHelpIV.setOnClickListener(this);
		modelHelpIV.setOnClickListener(this);
		equipmentTypeHelpIV.setOnClickListener(this);
		yearET.setOnClickListener(this);
		scanPartIV.setOnClickListener(this);

		resultInterface = this;
		clickInterfaceObj = this;
		itemClickInterface = this;
		setYearClickListener = this;
		controllerEqModel = new DBController_EQ_Model(getActivity());

		String assetTypeListStr;

		assetTypeListStr = SettingPreferences.getAssetTypeList(getActivity());

		// The two lists run in parallel with a placeholder at index 0 whose code is "0", so
		// spinner position i maps to assetTypeListCode.get(i); for
		// [{"AssetType":"Truck","AssetTypeID":"5"}] the lists become ["--Select--","Truck"] and
		// ["0","5"], and choosing position 1 sets AssetTypeID to "5".
		final ArrayList<String> assetTypelist = new ArrayList<String>();
		final ArrayList<String> assetTypeListCode = new ArrayList<String>();

		assetTypelist.add("--Select--");
		assetTypeListCode.add("0");
		try {

			JSONArray array;
			array = new JSONArray(assetTypeListStr);
			JSONObject object;
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					object = array.getJSONObject(i);
					assetTypelist.add(object.getString("AssetType"));
					assetTypeListCode.add(object.getString("AssetTypeID"));
				}
			}
		} catch (JSONException e) {
			// A parse failure keeps the placeholder plus any entries read before the bad one.
			e.printStackTrace();
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.simple_spinner_view, assetTypelist);
		dataAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
		assetTypeSpinner.setAdapter(dataAdapter);
		assetTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				AssetTypeID = assetTypeListCode.get(position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		Wo_Details woObjDetails;

		// Chooses the work order record: online by the stored work order number, offline by the
		// stored GUID when it is not blank, else by the number again; the number must parse as an
		// int since parseInt runs outside any try.
		if (!SettingPreferences.getIsOffline(getActivity())) {
			woObjDetails = controller_Wo_DetailsObj.getWODetails(Integer
					.parseInt(SettingPreferences.getIwoNo(getActivity())));

		} else {
			if (!commonFuntionObj.isBlank(SettingPreferences
					.getGuid(getActivity()))) {
				woObjDetails = controller_Wo_DetailsObj
						.getOfflineWODetails(SettingPreferences
								.getGuid(getActivity()));
			} else {
				woObjDetails = controller_Wo_DetailsObj
						.getWODetails(Integer.parseInt(SettingPreferences
								.getIwoNo(getActivity())));

			}
		}

		// Prefills the model from the work order; a blank model sets IEquipmentModelMasterNo to
		// "0", otherwise the first model returned for that name supplies it, and any exception
		// here is printed and the rest skipped.
		try {
			DBController_EQ_Model dBController_EQ_Model = new DBController_EQ_Model(
					getActivity());

			modelET.setText(CommonFunctions.setDisplayPartText(woObjDetails
					.Model_No));

			if (commonFuntionObj.isBlank(modelET.getText().toString())) {

				IEquipmentModelMasterNo = "0";

			} else {

				IEquipmentModelMasterNo = dBController_EQ_Model.getEQModel(
						woObjDetails.Model_No).get(0)
						.IEquipmentModelMasterNo;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Labels are translated on every resume rather than once, so each pass starts from the
		// text left by the previous pass.
		setLabel();
	}

	/**
	 * Each getMaping call passes the view's current text as the fallback, so a key with no
	 * translation leaves the layout text in place.
	 */
	void setLabel() {

		searchPartHeader.setText(masterLanguage.getMaping("Searchparts",
				searchPartHeader.getText().toString()));
		searchTermLabel.setText(masterLanguage.getMaping("searchterm",
				searchTermLabel.getText().toString()));
		assetTypeLabel.setText(masterLanguage.getMaping("asset-type",
				assetTypeLabel.getText().toString()));
		yearlabel.setText(masterLanguage.getMaping("year",
				yearlabel.getText().toString()));
		maKeLabel.setText(masterLanguage.getMaping("make",
				maKeLabel.getText().toString()));
		modelabel.setText(masterLanguage.getMaping("model",
				modelabel.getText().toString()));
		equipmentType.setText(masterLanguage.getMaping("eqtype",
				equipmentType.getText().toString()));
		searchBtn.setText(masterLanguage.getMaping("Search",
				searchBtn.getText().toString()));
		clearAllBtn.setText(masterLanguage.getMaping("allclear",
				clearAllBtn.getText().toString()));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.searchBtn:

			// The flags must be set before the request, because onSuccess reads them when the
			// reply arrives.
			isFromManufactureHelp = false;
			isFromSearch = true;

			RequestHandler requestHandler = new RequestHandler();
			Map<String, String> postData = new HashMap<String, String>();
			postData.put("pintCompanyCode",
					SettingPreferences.getCompanyCode(getActivity()));
			postData.put("pstrPartNo", CommonFunctions
					.trimText(searchTermET.getText().toString()));
			postData.put("pintIWoNo",
					SettingPreferences.getIwoNo(getActivity()));
			postData.put("pintIFacilityCode",
					preferencesObj.getDefaultIFacilityCode(getActivity()));
			postData.put("pstrUSerID",
					SettingPreferences.getStrUserId(getActivity()));
			// Asks for the first page only: offset 0 with up to 100 rows, sorted by Part_No
			// descending.
			postData.put("checkcount", "0");
			postData.put("IManufacturer_Code",
					commonFuntionObj.setIntText(IManufacturer_Code));
			postData.put("IEquipmentModelMasterNo",
					commonFuntionObj.setIntText(IEquipmentModelMasterNo));
			postData.put("Year", CommonFunctions.setDisplayPartText(yearET
					.getText().toString()));
			postData.put("AssetTypeID",
					commonFuntionObj.setIntText(AssetTypeID));
			postData.put("IEqType", commonFuntionObj.setIntText(IEqType));

			postData.put("offset", "0");
			postData.put("fetch", "100");
			postData.put("sortBy", "Part_No DESC");
			postData.put("UseLegacySearchForWOTaskPart", "false");

			requestHandler.sendPostRequest(getActivity(),
					NetworkUrl.GET_PART_HELP, postData, resultInterface);

			break;

		case R.id.clearAllBtn:
			// Resets both the visible text and every code to "0"; spinner position 0 is the
			// placeholder whose code is also "0", so the two stay in step.
			searchTermET.setText(null);
			yearET.setText(null);
			makeET.setText(null);
			modelET.setText(null);
			equipmentTypeET.setText(null);
			assetTypeSpinner.setSelection(0);
			IManufacturer_Code = "0";
			IEquipmentModelMasterNo = "0";
			AssetTypeID = "0";
			IEqType = "0";

			break;
		case R.id.makeHelpIV:
			openMakeDialog();
			break;
		case R.id.modelHelpIV:
			controllerEqModel.getAllEQModel();
			// Kept in a field so onRowClick(EQ_Model) and onCancelClick(String) can dismiss it
			// after a choice.
			modelSearchFragment = ModelSearchFragment.newInstance(clickInterfaceObj);
			modelSearchFragment.show(getFragmentManager(), "ModelListFragment");
			break;
		case R.id.equipmentTypeHelpIV:
			// Reports to onRowClick(JSONObject) and onCancelClick(), which dismiss it through this
			// field.
			equipmentTypeSearchFragment = EquipmentTypeSearchDialogFragment
					.newInstance(itemClickInterface);
			equipmentTypeSearchFragment.show(getFragmentManager(),
					"equipmentTypeSearchFragment");
			break;
		case R.id.yearET:
			// The picker reports back through onYearClick or clearYear.
			MonthYearPickerDialog dialog = new MonthYearPickerDialog(
					setYearClickListener);
			dialog.show(getFragmentManager(), "MonthYearPickerDialog");

			break;
		case R.id.scan_part_IV:
			try {
				// The scanned value comes back in onActivityResult under SERIOL_SCAN_HELP; any
				// exception while starting the camera is shown as a short toast.
				Toast.makeText(
						getActivity(),
						masterLanguage.getMaping("plzScanBarcode",
								"Please scan barcode"), Toast.LENGTH_LONG)
						.show();
				Intent in = new Intent(getActivity(), CameraTestActivity.class);
				startActivityForResult(in, SERIOL_SCAN_HELP);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "ERROR:.." + e,
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Builds the manufacturer search dialog; it cannot be cancelled by back or an outside touch,
	 * so it closes only through its Close button, which also clears the make, or after a
	 * manufacturer is chosen.
	 */
	private void openMakeDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				getActivity());

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(
				R.layout.manufacture_help_dialog_layout, null);
		dialogBuilder.setView(dialogView);

		manufactureHelpDialog = dialogBuilder.create();
		manufactureHelpDialog.setCanceledOnTouchOutside(false);
		manufactureHelpDialog.setCancelable(false);
		manufactureHelpDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView headerTextView = (TextView) dialogView
				.findViewById(R.id.part_search_dialog_header);
		headerTextView.setText(masterLanguage.getMaping("manufacturer",
				headerTextView.getText().toString()));

		TextView manufacturerTextView = (TextView) dialogView
				.findViewById(R.id.etHeader);
		manufacturerTextView.setText(masterLanguage.getMaping("manufacturer",
				manufacturerTextView.getText().toString()));

		final EditText nameTextView = (EditText) dialogView
				.findViewById(R.id.manufacturer_search_edittext);

		Button cancel = (Button) dialogView
				.findViewById(R.id.bt_Cancel_manufacturer);

		cancel.setText(masterLanguage.getMaping("close", cancel.getText()
				.toString()));

		Button search = (Button) dialogView
				.findViewById(R.id.bt_Search_manufacturer);
		search.setText(masterLanguage.getMaping("Search", search.getText()
				.toString()));
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches onSuccess to the manufacturer branch; the search term is sent as typed,
				// without the trimming the part search applies.
				isFromManufactureHelp = true;
				isFromSearch = false;
				RequestHandler requestHandler = new RequestHandler();
				HashMap<String, String> postdata = new HashMap<String, String>();
				postdata.put("pintCompanyCode",
						SettingPreferences.getCompanyCode(getActivity()));
				postdata.put("SearchTerm", nameTextView.getText().toString());
				requestHandler.sendPostRequest(getActivity(),
						NetworkUrl.GetManufacturerHelp, postdata,
						resultInterface);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				manufactureHelpDialog.dismiss();
				IManufacturer_Code = "0";
				makeET.setText(null);
			}
		});
		manufactureHelpDialog.show();

	}

	/**
	 * Manufacturer replies may be an array or a single object, and a single object is wrapped into
	 * a one-element array; with two or more rows a list dialog opens, with exactly one the make is
	 * filled and the search dialog closes, and with none nothing changes and the dialog stays
	 * open.
	 */
	@Override
	public void onSuccess(String result) {
		if (isFromManufactureHelp) {
			try {
				JSONArray jsonArray = new JSONArray();
				if (result.contains("[")) {
					jsonArray = new JSONArray(result);
				} else {
					jsonArray.put(new JSONObject(result));

				}

				if (jsonArray.length() > 1) {
					shoManufactureList(jsonArray);
				} else if (jsonArray.length() == 1) {

					try {
						JSONObject jObj;
						jObj = jsonArray.getJSONObject(0);
						IManufacturer_Code = jObj
								.getString("IVendor_Code");

						makeET.setText(jObj.getString("Manufacturer_Name"));

					} catch (JSONException e) {
						e.printStackTrace();
					}
					manufactureHelpDialog.dismiss();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "ERROR:.." + e,
						Toast.LENGTH_SHORT).show();
			}
		} else if (isFromSearch) {
			// Search replies are an object whose Data.Table array is passed as a string to
			// PartHelpList, shown through MasterFragmentActivity's shared fManager.
			JSONArray jsonArray;
			try {
				JSONObject jobj = new JSONObject(result);
				jobj = jobj.getJSONObject("Data");
				jsonArray = jobj.getJSONArray("Table");
				FragmentManager fManager = MasterFragmentActivity.fManager;
				PartHelpList newFragment = PartHelpList.newInstance(jsonArray
						.toString(), null);
				// the chosen part comes back through onActivityResult with request code 1
				newFragment.setTargetFragment(this, 1);
				newFragment.show(fManager, "dialogPartHelpList");

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onError() {
	}

	/**
	 * Shows the matching manufacturers in a list; ManufactureAdapter receives this fragment, and
	 * updateManufacturer applies a chosen row; cancel here closes both dialogs but keeps the
	 * previous make code.
	 */
	private void shoManufactureList(JSONArray jsonArray) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				getActivity());

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

		final View dialogView = inflater.inflate(R.layout.pm_wo_list_dialog,
				null);
		dialogBuilder.setView(dialogView);
		manufacturerListDialog = dialogBuilder.create();
		manufacturerListDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView headerTextView = (TextView) dialogView
				.findViewById(R.id.pm_wo_header_textview);
		ListView pmWoListview = (ListView) dialogView
				.findViewById(R.id.pm_wo_list_dialog_listview);
		Button cancelButton = (Button) dialogView
				.findViewById(R.id.pm_wo_dialog_cancel_button);

		headerTextView.setText(masterLanguage.getMaping("pmworkorder", "Make"));

		ManufactureAdapter adapter = new ManufactureAdapter(getActivity(),
				jsonArray, null, null, this, null);
		pmWoListview.setAdapter(adapter);

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				manufactureHelpDialog.dismiss();
				manufacturerListDialog.dismiss();
			}
		});
		manufacturerListDialog.show();
	}

	/**
	 * Copies IVendor_Code and Manufacturer_Name as the single-result path in onSuccess does; a
	 * missing key is printed and both dialogs still close.
	 */
	public void updateManufacturer(JSONObject jobj) {
		try {

			IManufacturer_Code = jobj.getString("IVendor_Code");
			makeET.setText(jobj.getString("Manufacturer_Name"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		manufactureHelpDialog.dismiss();
		manufacturerListDialog.dismiss();
	}

	/**
	 * Dismissal sits in its own try so the model code and text are still stored if it throws.
	 */
	@Override
	public void onRowClick(EQ_Model model) {
		try {
			modelSearchFragment.dismiss();
		} catch (Exception e) {
		}

		IEquipmentModelMasterNo = model.IEquipmentModelMasterNo;
		modelET.setText(CommonFunctions.setDisplayText(model.Name));

	}

	/**
	 * The passed string is not used; cancelling clears the model filter back to "0".
	 */
	@Override
	public void onCancelClick(String result) {
		try {
			modelSearchFragment.dismiss();
		} catch (Exception e) {
		}

		IEquipmentModelMasterNo = "0";
		modelET.setText(null);

	}

	/**
	 * Stores IEQ_Type_Code as the code and shows EQ_Type_Code; each step has its own try, so a row
	 * missing IEQ_Type_Code keeps the previous IEqType but still closes the picker and sets the
	 * text.
	 */
	@Override
	public void onRowClick(JSONObject object) {
		try {
			IEqType = object.getString("IEQ_Type_Code");
		} catch (Exception e) {
		}

		try {
			equipmentTypeSearchFragment.dismiss();
		} catch (Exception e) {
		}

		try {
			equipmentTypeET.setText(CommonFunctions.setDisplayText(object
					.getString("EQ_Type_Code")));
		} catch (Exception e) {
		}

	}

	/**
	 * Resets the equipment type filter to "0" and empties its field, each step in its own try so
	 * one failure does not skip the rest.
	 */
	@Override
	public void onCancelClick() {

		try {
			IEqType = "0";
		} catch (Exception e) {
		}

		try {
			equipmentTypeSearchFragment.dismiss();
		} catch (Exception e) {
		}

		try {
			equipmentTypeET.setText(null);
		} catch (Exception e) {
		}

	}

	@Override
	public void onYearClick(String monthYear) {
		yearET.setText(monthYear);
	}

	@Override
	public void clearYear() {
		yearET.setText("");
	}

	/**
	 * Request 1 is the PartHelpList result and counts only when the intent carries isCancel as
	 * false; a missing extra defaults to true and is treated as cancel, otherwise the part goes to
	 * updateData and this dialog closes.
	 */
	@Override
	public void onActivityResult(int req_code, int result_code, Intent intent) {
		super.onActivityResult(req_code, result_code, intent);
		if (req_code == 1) {
			if (intent.getBooleanExtra("isCancel", true) == false) {
				try {
					Log.v("In", "try" + intent);
					editPartFragmentObj.updateData(intent);
					getDialog().dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (req_code == SERIOL_SCAN_HELP) {

			// A successful scan with a non-empty SCAN_RESULT replaces the search term; an empty
			// result keeps the existing text.
			if (result_code == Activity.RESULT_OK) {
				String serialNo = intent.getStringExtra("SCAN_RESULT");
				if (!TextUtils.isEmpty(serialNo)) {
					searchTermET.setText(serialNo);
				}
			}
		}
	}

}
