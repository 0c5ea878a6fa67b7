/*
 * Fragment screen for an invoice's billing step. It requests the invoice's current billing address
 * as soon as it is created. It can also fetch every billing address of the invoice's customer and
 * show them in a BillingAddressList dialog, whose choice comes back through onActivityResult. On
 * next it requests the labor charges and opens AddInvoiceLabour with the parsed rows. All three
 * requests share this fragment as their single WebserviceResultInterface, so two boolean flags are
 * set just before each send, and onSuccess reads them to tell which reply it holds.
 */
package com.renroNia.iM3.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.InvoiceLaborObject;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invoice Add Billing Address Screen
 */
public class AddInvoiceBillingAddress extends MasterFragment implements
		View.OnClickListener, WebserviceResultInterface {

	private View view;
	private Bundle bundle;
	private FragmentManager manager;
	private Activity activity;
	/**
	 * This flag works with isFromGetCustBillingAddress to pick the branch in onSuccess. true/false
	 * means the all-addresses list, false/true means the current address, and false/false means
	 * the labor charges.
	 */
	boolean isFromGetAllCustBillingAddress = false;
	boolean isFromGetCustBillingAddress = false;
	TextView billToCodeEditText, addressEditText, billToNameEditText, headerTextView;
	WebserviceResultInterface resultInterface;
	String billToCode, billToName, address;
	TextView tvHeaderAddress,tvHeaderBillAddress,tvHeaderBillToName,tvHeaderBillToCode;
	Button nextButton, previousButton, changeButton;
	/**
	 * processListData fills this list, and it is handed to AddInvoiceLabour. It is cleared only
	 * when a labor reply contains a Table, so after a parse failure it may still hold rows from an
	 * earlier reply.
	 */
	ArrayList<InvoiceLaborObject> invoiceLaborArrayList = new ArrayList<InvoiceLaborObject>();

	/**
	 * The arguments Bundle is empty but not null, so getArguments() in onCreate returns an empty
	 * Bundle.
	 */
	public static AddInvoiceBillingAddress newInstance() {
		AddInvoiceBillingAddress fragment = new AddInvoiceBillingAddress();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.invoice_add_billing_address,
				container, false);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initialize must run first: it sets resultInterface, which the request uses, and finds
		// the views that onSuccess writes into.
		initialize();
       
		callWebserviceToGetBillingAddress();
	}

	@Override
	public void onStart() {
		super.onStart();

	}
	

	/**
	 * Finds the views and wires this fragment as their click listener. For each label it passes a
	 * key plus the layout's current text to masterLanguage.getMaping. It also sets resultInterface
	 * to this, which every request depends on.
	 */
	private void initialize() {
		MainMenu.setMenuAdapter(1);
		activity = getActivity();
		resultInterface = this;

		previousButton = (Button) view.findViewById(R.id.invoice_billing_previous_button);
		nextButton = (Button) view.findViewById(R.id.invoice_billing_next_button);
		changeButton = (Button) view.findViewById(R.id.invoice_billing_address_search_button);
		changeButton.setText(masterLanguage.getMaping("change", changeButton.getText().toString()));
		billToCodeEditText = (TextView) view.findViewById(R.id.invoice_bill_to_code_editText);
		billToNameEditText = (TextView) view.findViewById(R.id.invoice_Bill_to_Name_editText);
		addressEditText = (TextView) view.findViewById(R.id.invoice_Street_Address_editText);
		headerTextView = (TextView) view.findViewById(R.id.billing_header_invoice_no_textView);
		// The header uses getInvoiceId, while the requests send getIInvoiceId; these are two
		// different preference getters.
		headerTextView.setText(preferencesObj.getInvoiceId(activity));
		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		// Multilanguage mapping of header labels
		tvHeaderBillAddress = (TextView) view.findViewById(R.id.txtHead);
		tvHeaderBillAddress.setText(masterLanguage.getMaping("billingaddress", tvHeaderBillAddress.getText().toString()));

		tvHeaderBillToCode = (TextView) view.findViewById(R.id.bill_to_code);
		tvHeaderBillToCode.setText(masterLanguage.getMaping("billtocode", tvHeaderBillToCode.getText().toString()));

		tvHeaderBillToName = (TextView) view.findViewById(R.id.bill_to_name);
		tvHeaderBillToName.setText(masterLanguage.getMaping("billtoname", tvHeaderBillToName.getText().toString()));

		tvHeaderAddress = (TextView) view.findViewById(R.id.address);
		tvHeaderAddress.setText(masterLanguage.getMaping("address", tvHeaderAddress.getText().toString()));
	}

	@Override
	public void onClick(View view) {
		// Change fetches all customer addresses, next fetches the labor charges, and previous
		// returns to the prior fragment by popping the back stack.
		switch (view.getId()) {

		case R.id.invoice_billing_address_search_button:
			callChangeAddressWebService();

			break;
		case R.id.invoice_billing_next_button:

			callWebserviceToGetLaborList();


			break;
		case R.id.invoice_billing_previous_button:

			getFragmentManager().popBackStack();
			break;

		default:
			break;
		}

	}

	/**
	 * 
	 * Webservice Call to Get Billing Address
	 */
	private void callWebserviceToGetBillingAddress() {
		// Setting the flags before the send routes the reply to the current-address branch of
		// onSuccess.
		isFromGetAllCustBillingAddress = false; 
		isFromGetCustBillingAddress = true;
		RequestHandler rh = new RequestHandler();
		Map<String, String> params = new HashMap<String, String>();
		params.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
		params.put("pintInvoiceNo", preferencesObj.getIInvoiceId(getActivity()));
		rh.sendPostRequest(getActivity(), NetworkUrl.GetCustBillingAddress, params, resultInterface);
	}

	/**
	 * Sends the customer ID from preferences, and the reply opens the address-choice dialog. The
	 * same flag protocol routes that reply to the first branch of onSuccess.
	 */
	protected void callChangeAddressWebService() {
		isFromGetAllCustBillingAddress = true;
		isFromGetCustBillingAddress = false;
		RequestHandler rh = new RequestHandler();
		Map<String, String> params = new HashMap<String, String>();
		params.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
		params.put("pintIcustomerID", preferencesObj.getInvoiceICustomerId(getActivity()));
		rh.sendPostRequest(getActivity(), NetworkUrl.GetAllCustBillingAddress, params, resultInterface);

	}

	/**
	 * Gets the choice made in the BillingAddressList dialog, which was set up with this fragment
	 * as target and request code 102. isCancel defaults to true, so if that extra is missing the
	 * text views are left unchanged. Only the three text views are updated here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(!data.getBooleanExtra("isCancel", true)){
			String bill = data.getStringExtra("Bill");
			String billToCode = data.getStringExtra("BillCode");
			String add = data.getStringExtra("Cust_Address");
			data.getStringExtra("ICustomer_Billing_ID");
			data.getStringExtra("ICustomer_ID");
			billToNameEditText.setText(Util.displayString(bill));
			billToCodeEditText.setText(Util.displayString(billToCode));
			addressEditText.setText(Util.displayString(add));
		}
	}

	
	/**
	 * With both flags false, the reply falls into the final else branch of onSuccess, which parses
	 * labor charges.
	 */
	private void callWebserviceToGetLaborList() {
		isFromGetAllCustBillingAddress = false;
		isFromGetCustBillingAddress=false;
		RequestHandler rh = new RequestHandler();
		Map<String, String> params = new HashMap<String, String>();
		params.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
		params.put("pintIInvoiceNo", preferencesObj.getIInvoiceId(getActivity()));
		rh.sendPostRequest(getActivity(), NetworkUrl.GetInvoiceLaborCharges, params, resultInterface);
	}

	

	/**
	 * Each key is read in its own try, so a missing or unreadable key leaves only that field
	 * unset. For example, a row with no Shop_Supplies is still added with its other eight fields
	 * filled. Exactly one object is appended per call.
	 */
	private void processListData(JSONObject objLabour) {
		InvoiceLaborObject obj = new InvoiceLaborObject();
		try {
			obj.Company_Code = objLabour.getString("Company_Code");
		} catch (Exception ex) {
			
		}
		try {
			obj.Craft_Code = objLabour.getString("Craft_Code");
		} catch (Exception ex) {
		}
		try {
			obj.Craft_Name = objLabour.getString("Craft_Name");
		} catch (Exception ex) {
		}
		try {
			obj.ICraft_Code = objLabour.getString("ICraft_Code");
		} catch (Exception ex) {
		}
		try {
			obj.IInvoice_No = objLabour.getString("IInvoice_No");
		} catch (Exception ex) {
		}
		try {
			obj.IInvoiceLaborCharge = objLabour.getString("IInvoiceLaborCharge");
		} catch (Exception ex) {
		}
		try {
			obj.Labor_Charges = objLabour.getString("Labor_Charges");
		} catch (Exception ex) {
		}
		try {
			obj.Shop_Supplies = objLabour.getString("Shop_Supplies");
		} catch (Exception ex) {
		}
		try {
			obj.WO_Task_Category_Code = objLabour.getString("WO_Task_Category_Code");
		} catch (Exception ex) {
		}
		try {
			obj.WO_Category_Code = objLabour.getString("WO_Category_Code");
		} catch (Exception ex) {
		}

		invoiceLaborArrayList.add(obj);
	
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v("In", "onPause");
		// The change button is disabled while paused and re-enabled in onResume. As a result, no
		// address request can start from it while the fragment is not resumed.
		changeButton.setEnabled(false);
		changeButton.setClickable(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.v("In", "onResume");
		changeButton.setEnabled(true);
		changeButton.setClickable(true);
	}

	@Override
	public void onSuccess(String response) {
		// Picks the branch from the flags set by the last request sent, not from the content of
		// the response.
		if(isFromGetAllCustBillingAddress){
			// This is a plain substring test on the raw text; the whole response is passed
			// unparsed to BillingAddressList.
			if(response.contains("Table")){
				FragmentManager fragmanager = getFragmentManager();
				BillingAddressList allAddressList = BillingAddressList.newInstance(response, null);
				// Request code 102 and this target make the dialog's result arrive in
				// onActivityResult.
				allAddressList.setTargetFragment(AddInvoiceBillingAddress.this, 102);
				allAddressList.show(fragmanager, "ADDRESS_DIALOG");
			}else{
				MasterFragmentActivity.showAlert(getActivity(), null, masterLanguage.getMaping("noRecord",getResources().getString(R.string.record_not_found))); 
			}
		}else if(isFromGetCustBillingAddress){
			// This is a case-sensitive substring check anywhere in the response, so any reply
			// containing the word "error" goes to the toast.
			if(response.contains("error")){
				Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccuredgetingaddress","Error occurred while getting Address"));
			}else{
				
				try {
					try {
						// If the progress display throws, the exception is only logged, and
						// parsing continues.
						MasterFragmentActivity.showProgress(getActivity(),masterLanguage.getMaping("processing","Processing"), false);
					} catch (Exception e) {
						Log.v("Exception", e + "");
					}

					JSONObject jsonObj = new JSONObject(response);
					JSONObject newDataSet = jsonObj.getJSONObject("NewDataSet");
					// Table must be a single object here. If it is an array, getJSONObject throws
					// a JSONException and the error toast is shown.
					JSONObject tableObject = newDataSet.getJSONObject("Table");

					
					try {
						// These are member fields, so a key missing from this reply leaves the
						// value from any earlier reply in place.
						billToCode = tableObject.getString("Bill_to_Code");
					}catch (Exception ex) {}

					try {
						billToName = tableObject.getString("Bill_to_Name");
					}catch (Exception ex) {}

					try {
						// Removes every "null," fragment, so "null,12 Main St" becomes "12 Main
						// St". A trailing "null" without a comma stays.
						address = tableObject.getString("Cust_Address").replaceAll("null,", "");
					}catch (Exception ex) {}
						
					billToNameEditText.setText(Util.displayString(billToName));
					billToCodeEditText.setText(Util.displayString(billToCode));
					addressEditText.setText(Util.displayString(address));
				} catch (JSONException e) {
					e.printStackTrace();
					Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccuredgetingaddress","Error occurred while getting Address"));
				}
			}
			
			
		}else{

			// This is the labor-charges reply, reached only when both flags are false.
			if(response.contains("error")){
				Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccuredgetingaddress","Error occurred while getting Address"));
			}else{
				try {
					JSONObject jsonObj = new JSONObject(response);
					JSONObject newDataSet = jsonObj.getJSONObject("NewDataSet");
					
					// When there is no Table, nothing is parsed and the screen stays where it is,
					// with only a log line.
					if (newDataSet.has("Table")) { 
						Log.v("In","has Table");
						// The list is emptied before refilling, so repeated next clicks do not add
						// duplicate rows.
						invoiceLaborArrayList.clear();
						// "Table" is a single object for one row, an array for several
						if (newDataSet.get("Table") instanceof JSONObject)
							processListData(newDataSet.getJSONObject("Table"));

						else {
							JSONArray attributeArray = newDataSet.getJSONArray("Table");
							for (int j = 0; j < attributeArray.length(); j++)
								processListData(attributeArray.getJSONObject(j));
						}
						Log.v("invoiceLaborArrayList", invoiceLaborArrayList.size()+ "");
						// Both branches do the same thing, so any count, zero included, opens
						// AddInvoiceLabour and switches drawer visibility.
						if (invoiceLaborArrayList.size() > 0){
							MasterFragmentActivity.startNewFragment(AddInvoiceLabour.newInstance(invoiceLaborArrayList), false,true);
							WorkorderMainActivity.setVisibilityDrawerLayout(false);
							WorkorderMainActivity.setVisibilityDrawerHomeLayout(true);
						}else{
							MasterFragmentActivity.startNewFragment(AddInvoiceLabour.newInstance(invoiceLaborArrayList), false,true);
							WorkorderMainActivity.setVisibilityDrawerLayout(false);
							WorkorderMainActivity.setVisibilityDrawerHomeLayout(true);
						}
					}else{
						Log.v("In","has not Table");
					}
				}catch (JSONException e) {
					// On a parse failure the labor screen still opens with the list as it stands,
					// but the home drawer layout visibility is not changed.
					MasterFragmentActivity.startNewFragment(AddInvoiceLabour.newInstance(invoiceLaborArrayList), false,true);
					WorkorderMainActivity.setVisibilityDrawerLayout(false);
				}
			}
		}
	}

	/**
	 * A failed request shows nothing and leaves the flags as they were last set.
	 */
	@Override
	public void onError() {
		
	}
	
}
