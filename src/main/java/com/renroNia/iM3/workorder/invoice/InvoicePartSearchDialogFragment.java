/*
 * Lets the user find a part by a typed or scanned number and returns the chosen part to a target
 * fragment. Search posts a request through RequestHandler, with this fragment as the
 * WebserviceResultInterface, to one of two endpoints chosen by the FROM_INVOICE argument, and
 * onSuccess parses the JSON array reply. Several rows open a PartHelpList dialog whose pick comes
 * back through onActivityResult under PART_TAG; a single row is copied into an Intent at once; no
 * rows show an alert. Picks and cancels both reach the target through
 * getTargetFragment().onActivityResult with PART_TAG as result code, so the caller must set a
 * target fragment before showing this dialog.
 */
package com.renroNia.iM3.workorder.invoice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Company_INV_Part_Master;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.part.PartHelpList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoicePartSearchDialogFragment extends BaseDialogFragment implements
		WebserviceResultInterface {

	private static final int PART_TAG = 1;
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	protected static final Object YES = null;
	private static final String MyStr = "Move to Equipment";

	/**
	 * Static, so each onCreate overwrites these values for every instance of the class.
	 */
	private static String mParam1;
	private static String mParam2;

	EditText etPartNo;
	Button btSearch, btScan, btCancel;
	View view;
	List<Company_INV_Part_Master> lstPart;
	WebserviceResultInterface resultInterface;
	ProgressDialog ringProgressDialog;
	TextView part_search_dialog_header;
	/**
	 * Chooses the endpoint and parameter set in processGetPartHelp, and stays false when the
	 * fragment has no arguments.
	 */
	Boolean fromInvoice=false;


	public static InvoicePartSearchDialogFragment newInstance(String param1,
			String param2,boolean fromInvoice) {
		InvoicePartSearchDialogFragment fragment = new InvoicePartSearchDialogFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		args.putBoolean("FROM_INVOICE", fromInvoice);
		fragment.setArguments(args);
		return fragment;
	}

	public InvoicePartSearchDialogFragment() {
		// Required empty public constructor
	}
	TextView lblpart;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.part_search_dialog_fragment, container);
		// The title feature has to be requested before the dialog's content is set, and
		// onCreateView runs before that happens.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
			fromInvoice=getArguments().getBoolean("FROM_INVOICE");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.initviews();
	}

	/**
	 * Runs from onActivityCreated, after onCreateView has stored view. For each label, the layout
	 * text serves as the fallback for its masterLanguage key.
	 */
	private void initviews() {
		etPartNo = (EditText) view.findViewById(R.id.et_PartNo);
		this.resultInterface = this;

		part_search_dialog_header = (TextView) view.findViewById(R.id.part_search_dialog_header);
		part_search_dialog_header.setText(masterLanguage.getMaping("part", part_search_dialog_header.getText().toString()));

		lblpart = (TextView) view.findViewById(R.id.part);
		lblpart.setText(masterLanguage.getMaping("part", lblpart.getText().toString()));

		btScan = (Button) view.findViewById(R.id.bt_add_part_scan);
		btSearch = (Button) view.findViewById(R.id.bt_Search);
		btSearch.setText(masterLanguage.getMaping("Search", btSearch.getText().toString()));
		btCancel = (Button) view.findViewById(R.id.bt_Cancel);
		btCancel.setText(masterLanguage.getMaping("cancel", btCancel.getText().toString()));

		btScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scanQRCode();
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel uses the same PART_TAG result code as a pick, so the target tells the two
				// apart only by the isCancel extra.
				Intent i = new Intent();
				i.putExtra("isCancel", true);
				getTargetFragment().onActivityResult(getTargetRequestCode(),
						PART_TAG, i);

				dismiss();
			}
		});

		btSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				 // When the check fails, isValid marks the field with an error and no request is
				 // sent.
				 if(isValid()){
				processGetPartHelp();
			}
			}
		});

	}
	private boolean isValid() {
		boolean isValid=true;

		// Empty or blank text is rejected. The search starts only when this check passes.
		if(TextUtils.isEmpty(etPartNo.getText().toString().trim())){
			isValid=false;
			etPartNo.setError("Please enter Part No.");
		}
		return isValid;
	}
	/**
	 * Both branches send the company code, the trimmed part number, the default facility and the
	 * user id from preferences. The invoice branch sends work order "0" instead of the stored one.
	 * The other branch adds fixed neutral filters and asks for rows from offset 0 with fetch 100.
	 */
	protected void processGetPartHelp() {

		RequestHandler requestHandler = new RequestHandler();
		if(fromInvoice){
			Map<String, String> param = new HashMap<String, String>();
			param.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
			param.put("pstrPartNo",commonFuntionObj.trimText(etPartNo.getText().toString()));
			param.put("pintIWoNo","0");
			param.put("pintIFacilityCode",preferencesObj.getDefaultIFacilityCode(getActivity()));
			param.put("pstrUSerID", preferencesObj.getStrUserId(getActivity()));
			requestHandler.sendPostRequest(getActivity(), NetworkUrl.GetPartHelpForInvoice, param, resultInterface);
		}else {
			Map<String, String> param = new HashMap<String, String>();
			param.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
			param.put("pstrPartNo",commonFuntionObj.trimText(etPartNo.getText().toString()));
			param.put("pintIWoNo", preferencesObj.getIwoNo(getActivity()));
			param.put("pintIFacilityCode",preferencesObj.getDefaultIFacilityCode(getActivity()));
			param.put("pstrUSerID", preferencesObj.getStrUserId(getActivity()));
			param.put("checkcount", "0");
			param.put("IManufacturer_Code", "0");
			param.put("IEquipmentModelMasterNo", "0");
			param.put("Year", "");
			param.put("AssetTypeID", "0");
			param.put("IEqType", "0");
			param.put("offset", "0");
			param.put("fetch", "100");
			param.put("sortBy", "");
			param.put("UseLegacySearchForWOTaskPart", "true");
			requestHandler.sendPostRequest(getActivity(), NetworkUrl.GET_PART_HELP, param, resultInterface);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MasterFragmentActivity activity = null;
		// Request code 0 matches the one used in scanQRCode. The scanned text is put into the
		// field and searched straight away, without going through isValid.
		if (requestCode == 0) {
			// for Scan Result
			if (resultCode == activity.RESULT_OK) {
				// if result ok
				String contents = data.getStringExtra("SCAN_RESULT");
				Util.v(contents);
				etPartNo.setText(contents);
				processGetPartHelp();
			} else if (resultCode == activity.RESULT_CANCELED) {
				// if result cancel
			}
		}

		//For Result Part Help List
		if (requestCode == PART_TAG) {
			// Because the default is true, a result without the extra counts as a cancel. Only
			// picks that carry isCancel false are forwarded, and they are passed on as the same
			// Intent.
			if (!data.getBooleanExtra("isCancel", true)) {

				getTargetFragment().onActivityResult(getTargetRequestCode(),
						PART_TAG, data);
				getDialog().dismiss();
				MasterFragmentActivity.showProgress(getActivity(), "", false);

			}

		}

	}

	@Override
	public void onSuccess(String result) {

		JSONArray array;
		try {
			array = new JSONArray(result);

			// For example, a reply with 3 rows opens the list dialog, 1 row is returned directly,
			// and 0 rows reach the else branch and its alert.
			if (array.length() > 1) {
				try {
					MasterFragmentActivity.showProgress(getActivity(), masterLanguage.getMaping("processing", "Processing"), false);

				} catch (Exception e) {
				}
				FragmentManager ft = MasterFragmentActivity.fManager;

				// The whole reply string is handed over so the list dialog can show every row. The
				// dialog reports back to this fragment under PART_TAG, and onActivityResult
				// handles that.
				PartHelpList partHelpList = PartHelpList.newInstance(result,
						null);
				partHelpList.setTargetFragment(this, PART_TAG);
				partHelpList.show(ft, "dialogPartHelpList");

			} else if (array.length() == 1) {

				JSONObject obj = array.getJSONObject(0);

				// Each field is copied inside its own try, so a missing key only leaves out that
				// extra, and the target has to cope with absent extras.
				Intent data = new Intent();
				try {
					data.putExtra("isCancel", false);

				} catch (Exception e) {
				}
				try {
					data.putExtra("partNo", obj.getString("Part_No"));

				} catch (Exception e) {
				}
				try {
					data.putExtra("desc", obj.getString("Part_Description"));
				} catch (Exception e) {
				}
				try {
					// Stored as an int rather than a string. For example, "42" becomes 42, while a
					// non-numeric value throws and is skipped, so iPartNo is left out.
					data.putExtra("iPartNo", Integer.parseInt(obj
							.getString("IPart_No")));
				} catch (Exception e) {
				}
				try {
					data.putExtra("room_code", obj.getString("Room_Code"));
				} catch (Exception e) {
				}
				try {
					data.putExtra("facility_code",
							obj.getString("Facility_Code"));
				} catch (Exception e) {
				}
				try {
					data.putExtra("room_area_code",
							obj.getString("Room_Area_Code"));
				} catch (Exception e) {
				}
				try {
					data.putExtra("IInvTypecode",
							obj.getString("IInv_Type_Code"));
				} catch (Exception e) {
				}
				try {
					data.putExtra("PartSrNo", obj.getString("Stock_Sr_No"));
				} catch (Exception e) {
				}
				try {
					data.putExtra("IEquipmentBaseCode",
							obj.getString("IEquipment_Code_Base"));
				} catch (Exception e) {
				}
				try {
					data.putExtra("EquipmentBaseCode",
							obj.getString("Equipment_Code_Base"));
				} catch (Exception e) {
				}
				try {
					data.putExtra("UOM_Code", obj.getString("UOM_Code"));
				} catch (Exception e) {
				}
				try {
					data.putExtra("IUOM_Code", obj.getString("IUOM_Code"));
				} catch (Exception e) {
				}
				try {
					data.putExtra("Serial_Number_Required", obj.getString("Serial_Number_Required"));
				} catch (Exception e) {
				}
				try {
					data.putExtra("conversionfactor", obj.getString("conversionfactor"));
				} catch (Exception e) {
				}

				try {
					data.putExtra("Manufacturer_Code", obj.getString("Manufacturer_Code"));
				} catch (Exception e) {
				}
				try {
					data.putExtra("Manufacturer_Name", obj.getString("Manufacturer_Name"));
				} catch (Exception e) {
				}
				try {
					data.putExtra("Billing_Type_Code", obj.getString("Billing_Type_Code"));
				} catch (Exception e) {
				}
				try {
					data.putExtra("Billing_Type_Description", obj.getString("Billing_Type_Description"));
				} catch (Exception e) {
				}
				try {
					data.putExtra("IBilling_Type_Code", obj.getString("IBilling_Type_Code"));
				} catch (Exception e) {
				}

				// This getString is not guarded, so a reply without Part_No jumps to the outer
				// catch, shows the error toast and never reaches the target.
				Log.v("Part_No+++++++++++", obj.getString("Part_No")+ "");
				getTargetFragment().onActivityResult(getTargetRequestCode(),
						PART_TAG, data);
				getDialog().dismiss();
				// Makes the same showProgress(…, "", false) call used after a list pick, here
				// after the dialog is dismissed.
				MasterFragmentActivity.showProgress(getActivity(), "", false);

			} else {
				MasterFragmentActivity.showAlert(getActivity(), null,
						masterLanguage.getMaping("noRecord", getResources().getString(R.string.record_not_found)));
			}
		} catch (Exception e) {
			// Unparsable JSON, or any failure outside the per-field guards, ends here and shows
			// the exception text in a short toast.
			e.printStackTrace();
			Toast.makeText(getActivity(), "ERROR:" + e, Toast.LENGTH_SHORT)
			.show();
		}

	}

	/**
	 * Left empty, so a failed request keeps the dialog open with no message.
	 */
	@Override
	public void onError() {

	}

	/**
	 * Opens CameraTestActivity with request code 0, and onActivityResult reads its SCAN_RESULT
	 * extra. Any failure to start it is shown as a toast.
	 */
	private void scanQRCode() {
		Intent intent;
		try {
			Toast.makeText(getActivity(), masterLanguage.getMaping("plzscanqrcode", "Please scan QR Code"), Toast.LENGTH_LONG).show();

			intent = new Intent(getActivity(), CameraTestActivity.class);
			startActivityForResult(intent, 0);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "ERROR:" + e, Toast.LENGTH_SHORT)
			.show();
		}

	}

}
