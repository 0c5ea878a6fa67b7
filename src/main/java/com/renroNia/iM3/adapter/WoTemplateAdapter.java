/*
 * Lists work-order templates from a JSON array and runs the server round-trips that either show a
 * template or turn it into a real work order. Tapping a row posts a workorder download request and
 * opens the template screen with the reply. The row's generate button either asks whether to keep
 * the template's customer or opens a customer search, and the chosen customer ID then feeds the
 * generate-from-template request. A successful generate reply yields a work-order number, which is
 * downloaded, processed and finally offered to the user to open. Every request replies through the
 * single onSuccess method, so the booleans isFromView, isFromDownload and isFromCustSearch, as
 * last set, decide which branch handles a reply, while generateJsonObject, selectedCustomerID and
 * EqCode carry the pending template, customer and equipment between dialogs.
 */
package com.renroNia.iM3.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.DashboardHomeActivity;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.activities.WoTemplateActivity;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Company_CD_Customer;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.equipment.EquipmentSearchDialogFragment;
import com.renroNia.iM3.workorder.woDetails.AddWODialogFragment;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own result, download and equipment-search callback; the constructor stores this in
 * the three interface fields that the requests and processors receive.
 */
public class WoTemplateAdapter extends BaseAdapterClass implements
		WebserviceResultInterface, DownloadInterface, EquipmentSearchDialogFragment.Listener {

	static int selectedPosition;
	Context context;
	JSONArray jsonArray;
	WebserviceResultInterface resultInterface;
	DownloadInterface downloadInterfaceObj;
	/**
	 * Routing flags for onSuccess: isFromView means the reply holds a template's details,
	 * isFromDownload a downloaded work order, and with isFromCustSearch also false the reply comes
	 * from the generate-from-template request.
	 */
	boolean isFromDownload = false, isFromView = false;
	private String EqCode;
	EquipmentSearchDialogFragment.Listener listenerObj;
	AddWODialogFragment addWODialogFragmentObj;

	/**
	 * equipmentCode becomes the EqCode sent with every generate request until returnData replaces
	 * it; addWODialogFragmentObj is only used to finish its activity once the generated work order
	 * is opened.
	 */
	public WoTemplateAdapter(Context context, JSONArray jsonArray,
			String equipmentCode, AddWODialogFragment addWODialogFragmentObj) {
		this.context = context;
		this.jsonArray = jsonArray;
		resultInterface = this;
		downloadInterfaceObj = this;
		this.EqCode = equipmentCode;
		listenerObj = this;
		this.addWODialogFragmentObj = addWODialogFragmentObj;
	}

	@Override
	public int getCount() {
		// One row per element of jsonArray; getItem and getItemId return placeholders, so rows
		// read the array directly by position.
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates only when there is no recycled view; the code below refills the texts and
		// replaces both listeners on every call, so a reused view takes on this row's data and
		// clicks.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.wo_template_list_adapter,
					null);
		}

		try {
			// getString throws JSONException when a key is absent; the catch at the end then
			// returns the view with only the fields set up to that point.
			JSONObject jsonObjectWO = jsonArray.getJSONObject(position);

			TextView wo_textview = (TextView) convertView
					.findViewById(R.id.wo_template_list_wo_textview);
			TextView customer_textview = (TextView) convertView
					.findViewById(R.id.wo_template_list_wo_cust_textview);
			TextView desc_textview = (TextView) convertView
					.findViewById(R.id.wo_template_list_wo_desc_textview);
			Button generate_button = (Button) convertView
					.findViewById(R.id.wo_template_list_wo_generate_button);

			wo_textview.setText(commonFuntionObj.setDisplayText(jsonObjectWO
					.getString("WO_NO")));
			customer_textview.setText(commonFuntionObj
					.setDisplayText(jsonObjectWO.getString("Customer_ID")
							+ " - " + jsonObjectWO.getString("Name")));
			desc_textview.setText(commonFuntionObj.setDisplayText(jsonObjectWO
					.getString("WO_Type_Description")));
			// The button carries the whole template object and the row view carries only its
			// IWO_NO; each click handler reads back its own tag.
			generate_button.setTag(jsonObjectWO);

			convertView.setTag(jsonObjectWO.getString("IWO_NO"));
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Marks the coming reply as template details, so onSuccess opens
					// WoTemplateActivity with the raw response.
					isFromView = true;
					isFromDownload = false;
					isFromCustSearch = false;
					String iwoNo = (String) v.getTag();
					RequestHandler handler = new RequestHandler();
					Map<String, String> nameValuePairs = new HashMap<String, String>();
					nameValuePairs.put("pintCompany_Code",
							preferencesObj.getCompanyCode(context));
					nameValuePairs.put("pintIWoNo", iwoNo);
					nameValuePairs.put("EmployeeID",
							preferencesObj.getStrEmployeeId(context));
					nameValuePairs.put("IsDownload", "false");
					nameValuePairs.put("UserID",
							preferencesObj.getStrUserId(context));
					nameValuePairs.put("DeviceName",
							preferencesObj.getDeviceName(context));
					nameValuePairs.put("DevicePlatForm",
							commonFuntionObj.DevicePlatForm);
					// Same request shape as downloadWo, but with this row's IWO_NO and the view
					// flag, so the reply is shown rather than processed.
					handler.sendPostRequest(context,
							NetworkUrl.DOWNLOAD_WORKORDER, nameValuePairs,
							resultInterface);
				}
			});

			generate_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears all three flags so that any generate reply started from this button
					// falls through to the last branch of onSuccess.
					isFromView = false;
					isFromDownload = false;
					isFromCustSearch = false;
					JSONObject jsonObject = (JSONObject) v.getTag();
					// Kept in a field because the customer dialogs and returnData read the
					// template's WO_NO from it later.
					generateJsonObject = jsonObject;

					try {
						// A template whose Customer_ID, passed through setDisplayPartText, is
						// non-empty asks whether to reuse that customer; otherwise the user
						// searches for one.
						if (commonFuntionObj.setDisplayPartText(
								jsonObject.getString("Customer_ID")).length() > 0) {
							displayPopup(jsonObject);
						} else {
							showCustomerDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public void onSuccess(String result) {

		Log.v("isFromDownload", "" + isFromDownload);
		Log.v("isFromView", "" + isFromView);

		// Reply to downloadWo: either customer dialog may never have been created, so each dismiss
		// is wrapped to ignore a null field.
		if (isFromDownload) {
			try {
				custListDialog.dismiss();
			} catch (Exception e) {
			}

			try {
				custSearchDialog.dismiss();
			} catch (Exception e) {
			}

			// Passes this adapter as the DownloadInterface; onDownloadWoComplete below is this
			// class's implementation of that callback.
			ProcessDownloadedWoClass processWO = new ProcessDownloadedWoClass(
					context, result, downloadInterfaceObj, false);
			processWO.processWO("");

		} else if (isFromView) {
			Intent intent = new Intent(context, WoTemplateActivity.class);
			intent.putExtra("WO_TEMPLATE_DETAILS", result);
			context.startActivity(intent);
		} else if (isFromCustSearch) {
			// A plain substring test decides whether the search found anything; a reply without
			// "Table" is treated as no records.
			if (result.contains("Table")) {
				showCustomerList(result);
			} else {
				commonFuntionObj.showOKAlert(
						context,
						masterLanguage
								.getMaping("noRecord",
										context.getResources().getString(
												R.string.record_not_found)));

			}
		} else {

			try {

				// Generate replies are split on "|": for "ok|5021", stringArray[1] is "5021" and
				// becomes the pintIWoNo downloaded next. A reply containing "error" anywhere shows
				// its second part instead. A reply without "|" has no index 1, and the resulting
				// exception shows the generic toast.
				String[] stringArray = result.trim().split("\\|");

				if (!result.contains("error")) {
					downloadWo(stringArray[1]);
				} else {
					Toast.makeText(context, stringArray[1], Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				Toast.makeText(context, "Error in generating WO",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Failed requests give no feedback and leave the routing flags as they were.
	 */
	@Override
	public void onError() {
	}

	/**
	 * Kept as fields so the download branch of onSuccess can close whichever customer dialog is
	 * still open.
	 */
	Dialog custSearchDialog, custListDialog;

	/**
	 * Builds the customer search dialog; the skip button generates without a customer, the search
	 * button sends a customer lookup.
	 */
	private void showCustomerDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater layoutinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutinflater.inflate(
				R.layout.customer_search_dialog_fragment, null);
		builder.setView(view);
		custSearchDialog = builder.create();
		custSearchDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		initviews(view, custSearchDialog);
		custSearchDialog.show();
	}

	EditText etCustId;
	EditText etCompanyName;
	EditText etFirstName;
	EditText etLastName;
	LinearLayout llCompany;
	LinearLayout llFirstName;
	LinearLayout llLastName;
	Spinner spType;
	Button btSearch;
	Button btCancel;
	JSONObject generateJsonObject;

	/**
	 * Binds the search dialog's fields and translates each label through masterLanguage, using the
	 * layout's own text as the fallback.
	 */
	private void initviews(View view, final Dialog customerDialog) {

		llCompany = (LinearLayout) view.findViewById(R.id.ll_CompanyName);
		llFirstName = (LinearLayout) view.findViewById(R.id.ll_FirstName);
		llLastName = (LinearLayout) view.findViewById(R.id.ll_LastName);
		etCustId = (EditText) view.findViewById(R.id.et_CustId);
		etCompanyName = (EditText) view.findViewById(R.id.et_CompanyName);
		etFirstName = (EditText) view.findViewById(R.id.et_FirstName);
		etLastName = (EditText) view.findViewById(R.id.et_LastName);
		spType = (Spinner) view.findViewById(R.id.sp_Type);
		btSearch = (Button) view.findViewById(R.id.bt_Search);
		btCancel = (Button) view.findViewById(R.id.bt_Cancel);

		customer_search_dialog_type_label_textview = (TextView) view
				.findViewById(R.id.customer_search_dialog_type_label_textview);
		customer_search_dialog_customer_no_label_textview = (TextView) view
				.findViewById(R.id.customer_search_dialog_customer_no_label_textview);

		TextView quotes_tag = (TextView) view
				.findViewById(R.id.customer_search_dialog_type_label_textview);
		TextView cust_no = (TextView) view
				.findViewById(R.id.customer_search_dialog_customer_no_label_textview);
		TextView com_name = (TextView) view.findViewById(R.id.comname);

		TextView first_name = (TextView) view.findViewById(R.id.firstName);
		TextView last_name = (TextView) view.findViewById(R.id.lastName);

		btSearch.setText(masterLanguage
				.getMaping("Search", btSearch.getText().toString()));
		btCancel.setText(masterLanguage
				.getMaping("skip", btCancel.getText().toString()));

		quotes_tag.setText(masterLanguage.getMaping("type", quotes_tag
				.getText().toString()));
		cust_no.setText(masterLanguage.getMaping("custId", cust_no.getText()
				.toString()));
		com_name.setText(masterLanguage.getMaping("custName", com_name.getText()
				.toString()));
		first_name.setText(masterLanguage.getMaping("firstname",
				first_name.getText().toString()));
		last_name.setText(masterLanguage.getMaping("lastName",
				last_name.getText().toString()));
		com_name.setText(masterLanguage.getMaping("custName", com_name.getText()
				.toString()));

		// The spinner shows Type1, but its position, not its text, sets the search type here and
		// in isValid, so the entries must stay in company-then-personal order.
		aaType = new ArrayAdapter<String>(context,
				R.layout.simple_spinner_view, Type1);
		aaType.setDropDownViewResource(R.layout.simple_spinner_view);
		spType.setAdapter(aaType);
		spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedView,
					int index, long id) {
				// Index 0 shows the company field and clears both name fields. Index 1 shows the
				// name fields and clears the company name.
				if (index == 0) {
					// type is later sent as CustomerType and also picks which name fields
					// parseJsonObject reads.
					type = 0;

					llCompany.setVisibility(View.VISIBLE);
					llFirstName.setVisibility(View.GONE);
					llLastName.setVisibility(View.GONE);
					etFirstName.setText("");
					etLastName.setText("");
				} else if (index == 1) {
					type = 1;
					llCompany.setVisibility(View.GONE);
					etCompanyName.setText("");
					llFirstName.setVisibility(View.VISIBLE);
					llLastName.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skip generates straight away with an empty customer ID; a template without WO_NO
				// falls back to an empty work-order number.
				isFromView = false;
				isFromDownload = false;
				isFromCustSearch = false;
				selectedCustomerID = "";
				try {
					callWebserviceToGenerateWoTemplate(
							generateJsonObject.getString("WO_NO"),
							selectedCustomerID);
				} catch (Exception e) {
					callWebserviceToGenerateWoTemplate("", selectedCustomerID);
				}
				customerDialog.dismiss();
			}
		});

		btSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a valid form is sent; isValid shows its own alert otherwise.
				if (isValid()) {
					processGetCustHelp();
				}
			}
		});

	}

	String[] Type = { "Company", "Personal" };
	String[] Type1 = { "Compañía", "Personal" };

	/**
	 * 0 for company, 1 for personal; starts at 0 to match the spinner's first entry.
	 */
	int type = 0;

	ArrayAdapter<String> aaType;

	/**
	 * Sends the customer lookup; without a connection only the alert is shown and no routing flag
	 * changes.
	 */
	protected void processGetCustHelp() {
		if (commonFuntionObj.isConnected(context)) {
			int iEqCode = 0;
			DBController_Wo_Details objDbControllerWo_Details = new DBController_Wo_Details(
					context);
			try {
				Wo_Details wo_Details = objDbControllerWo_Details
						.getWODetails(Integer.parseInt(preferencesObj
								.getIwoNo(context)));
				iEqCode = wo_Details.IEQ_Code;
				try {
					Log.v("IEqCode1", "" + iEqCode);
				} catch (Exception e) {
				}
			} catch (Exception e) {
			}

			try {
				Log.v("IEqCode2", "" + (isZeroValue ? 0 : iEqCode));
			} catch (Exception e) {
			}
			isFromDownload = false;
			isFromView = false;
			// Marks the reply as a customer search so onSuccess builds the customer list.
			isFromCustSearch = true;
			RequestHandler handler = new RequestHandler();
			Map<String, String> nameValuePairs = new HashMap<String, String>();
			nameValuePairs.put("pintCompanyCode",
					preferencesObj.getCompanyCode(context));
			// All four search fields are sent even when hidden; the spinner handler blanks the
			// fields of the other type, so only the active type's names carry text.
			nameValuePairs.put("CustomerType", type + "");
			nameValuePairs.put("CustomerID",
					commonFuntionObj.trimText(etCustId.getText().toString()));
			nameValuePairs.put("FirstName", commonFuntionObj
					.trimText(etFirstName.getText().toString()));
			nameValuePairs.put("LastName", commonFuntionObj
					.trimText(etLastName.getText().toString()));
			nameValuePairs.put("CompanyName", commonFuntionObj
					.trimText(etCompanyName.getText().toString()));
			nameValuePairs.put("IEqCode", "0");
			nameValuePairs.put("MobileNo", "");
			handler.sendPostRequest(context, NetworkUrl.GET_CUST_HELP,
					nameValuePairs, resultInterface);
		} else {
			MasterFragmentActivity
					.showAlert(
							context,
							masterLanguage.getMaping("alert", "Alert"),
							masterLanguage.getMaping("notabletoconnectserver",
									"Not able to connect to the server.")
									+ "\n"
									+ masterLanguage
											.getMaping("plzcheckurnetworkconnection",
													"Please check your network connection and try again."));
		}
	}

	TextView customer_search_dialog_type_label_textview,
			customer_search_dialog_customer_no_label_textview;
	/**
	 * Rebuilt from scratch by parseCustHelp on each search reply.
	 */
	List<Company_CD_Customer> lstCustomers;
	boolean isFromCustSearch = false;
	boolean isEqZero = false, isZeroValue = false;

	private void showCustomerList(String result) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater layoutinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutinflater
				.inflate(R.layout.quotes_customer_list, null);
		builder.setView(view);
		custListDialog = builder.create();
		custListDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		// initialize runs before show, so with a single match the generate request is already sent
		// when the list appears.
		initialize(view, custListDialog, result);
		custListDialog.show();

	}

	private ListView lvCustomerInfo;
	private QuoteCustomerAdapter adapter;
	private EditText etCustomerSearch;
	/**
	 * Customer chosen for the pending generate request, empty for none; returnData reuses it after
	 * an equipment search.
	 */
	private String selectedCustomerID;

	private void initialize(View view, final Dialog customerDialog,
			String result) {

		lvCustomerInfo = (ListView) view
				.findViewById(R.id.lv_quotes_customer_info);

		// btCancel is reused here for the list dialog's close button, replacing the search
		// dialog's skip button in that field.
		btCancel = (Button) view.findViewById(R.id.bt_quotes_customer_cancel);
		final TextView cust_list_label = (TextView) view
				.findViewById(R.id.quotes_customer_list_customer_details_label_textview);

		btCancel.setText(masterLanguage.getMaping("close", btCancel.getText()
				.toString()));
		cust_list_label.setText(masterLanguage.getMaping("custDetail",
				cust_list_label.getText().toString()));

		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customerDialog.dismiss();
			}
		});

		// Parse first so the branch below can choose between a pickable list and an automatic
		// choice.
		parseCustHelp(result);

		if (lstCustomers != null) {
			// Two or more matches are listed for picking, exactly one is used at once, and zero
			// leaves this list view with no adapter.
			if (lstCustomers.size() > 1) {
				adapter = new QuoteCustomerAdapter(context, lstCustomers);
				lvCustomerInfo.setAdapter(adapter);
			} else if (lstCustomers.size() == 1) {
				// With a single match, generation starts with no user choice, and the list dialog
				// stays open until the download branch of onSuccess closes it.
				Company_CD_Customer words = lstCustomers.get(0);
				isFromView = false;
				isFromDownload = false;
				isFromCustSearch = false;
				selectedCustomerID = words.Customer_ID;
				try {
					callWebserviceToGenerateWoTemplate(
							generateJsonObject.getString("WO_NO"),
							selectedCustomerID);
				} catch (Exception e) {
					callWebserviceToGenerateWoTemplate("", selectedCustomerID);
				}

			}
		}

		// Each tap sends a generate request for the tapped customer; the dialog is left open and
		// is closed by the download reply.
		lvCustomerInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView,
					int position, long id) {
				Company_CD_Customer words = (Company_CD_Customer) adapter
						.getItem(position);
				isFromView = false;
				isFromDownload = false;
				isFromCustSearch = false;
				selectedCustomerID = words.Customer_ID;
				try {
					callWebserviceToGenerateWoTemplate(
							generateJsonObject.getString("WO_NO"),
							selectedCustomerID);
				} catch (Exception e) {
					callWebserviceToGenerateWoTemplate("", selectedCustomerID);
				}
			}
		});

		etCustomerSearch = (EditText) view
				.findViewById(R.id.et_part_info_search);

		etCustomerSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// no list adapter exists when the search returned a single customer
				if (adapter != null) {
					adapter.getFilter().filter(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

	}

	/**
	 * Expects {"NewDataSet":{"Table":...}}, where Table is one object for a single record or an
	 * array for several; both shapes go through parseJsonObject. A parse error keeps whatever
	 * records were added before it.
	 */
	private void parseCustHelp(String result) {

		lstCustomers = new ArrayList<Company_CD_Customer>();

		try {

			JSONObject jsonObject = new JSONObject(result);

			JSONObject json = jsonObject.getJSONObject("NewDataSet");

			if (json.get("Table") instanceof JSONObject) {
				JSONObject jsonOrderInfo = json.getJSONObject("Table");

				parseJsonObject(jsonOrderInfo);

			} else if (json.get("Table") instanceof JSONArray) {

				JSONArray jsonArray = json.getJSONArray("Table");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOrderInfo = jsonArray.getJSONObject(i);
					parseJsonObject(jsonOrderInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each field is read in its own try, so a missing or non-numeric field leaves that member at
	 * its default while the rest are still filled. A stored company code that does not parse as an
	 * int drops the whole record through the outer catch.
	 */
	private void parseJsonObject(JSONObject jsonOrderInfo) {

		Log.v("ITerm_ID", "" + jsonOrderInfo);

		try {

			Company_CD_Customer company_CD_Customer = new Company_CD_Customer();

			company_CD_Customer.Company_Code = Integer.parseInt(preferencesObj
					.getCompanyCode(context));

			try {
				company_CD_Customer.Address_1 = jsonOrderInfo
						.getString("Address_1");
			} catch (Exception e) {
			}
			try {
				company_CD_Customer.Address_2 = jsonOrderInfo
						.getString("Address_2");
			} catch (Exception e) {
			}

			try {
				company_CD_Customer.City = jsonOrderInfo.getString("City");
			} catch (Exception e) {
			}

			try {
				// Uses the search type in force when the reply is parsed: type 0 reads
				// Company_Name, otherwise first and last name are joined with one space, as
				// "<first> <last>".
				if (type == 0) {
					company_CD_Customer.Company_Name = jsonOrderInfo
							.getString("Company_Name");

				} else {
					company_CD_Customer.Company_Name = jsonOrderInfo
							.getString("User_First_Name")
							+ " "
							+ jsonOrderInfo.getString("User_Last_Name");
				}
			} catch (Exception e) {
			}

			try {
				company_CD_Customer.Country_Code = jsonOrderInfo
						.getString("Country_Code");
			} catch (Exception e) {
			}

			try {
				company_CD_Customer.Customer_ID = jsonOrderInfo
						.getString("Customer_ID");
			} catch (Exception e) {
			}
			try {
				company_CD_Customer.Customer_Type = jsonOrderInfo
						.getString("Customer_Type");
			} catch (Exception e) {
			}

			try {
				company_CD_Customer.Email_ID = jsonOrderInfo
						.getString("Email_ID");
			} catch (Exception e) {
			}

			try {
				company_CD_Customer.Fax = jsonOrderInfo.getString("Fax");
			} catch (Exception e) {
			}

			try {
				company_CD_Customer.ICustomer_ID = Integer
						.parseInt(jsonOrderInfo.getString("ICustomer_ID"));
			} catch (Exception e) {
			}

			try {
				company_CD_Customer.Phone_1_Ext = jsonOrderInfo
						.getString("Phone_1_Ext");
			} catch (Exception e) {
			}

			try {
				company_CD_Customer.Phone_No = jsonOrderInfo
						.getString("Phone_No");
			} catch (Exception e) {
			}

			try {
				company_CD_Customer.State_Code = jsonOrderInfo
						.getString("State_Code");
			} catch (Exception e) {
			}

			try {
				company_CD_Customer.State_Name = jsonOrderInfo
						.getString("State_Name");
			} catch (Exception e) {
			}

			try {
				company_CD_Customer.Title_ID = Integer.parseInt(jsonOrderInfo
						.getString("Title_ID"));
			} catch (Exception e) {
			}

			try {
				company_CD_Customer.User_First_Name = jsonOrderInfo
						.getString("User_First_Name");
			} catch (Exception e) {
			}

			try {
				company_CD_Customer.User_Last_Name = jsonOrderInfo
						.getString("User_Last_Name");
			} catch (Exception e) {
			}

			try {
				company_CD_Customer.Zip = jsonOrderInfo.getString("Zip");
			} catch (Exception e) {
			}

			// JSON keys and members differ here: Is_Taxable fills Tax_Type and Term_Description
			// fills Terms.
			try {
				company_CD_Customer.Tax_Type = jsonOrderInfo
						.getString("Is_Taxable");
			} catch (Exception e) {
			}

			try {
				company_CD_Customer.Terms = jsonOrderInfo
						.getString("Term_Description");
			} catch (Exception e) {
			}

			try {
				company_CD_Customer.ITerm_ID = jsonOrderInfo
						.getString("ITerm_ID");
			} catch (Exception e) {
			}

			lstCustomers.add(company_CD_Customer);

		} catch (NumberFormatException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Position 0 (company) needs a customer ID or company name; position 1 (personal) needs a
	 * customer ID, first name or last name. Texts are tested as typed, so a field holding only
	 * spaces counts as filled.
	 */
	private boolean isValid() {

		boolean isValid = true;
		String error = "";

		if (spType.getSelectedItemPosition() == 0) {

			if (TextUtils.isEmpty(etCustId.getText().toString())
					&& TextUtils.isEmpty(etCompanyName.getText().toString())) {
				isValid = false;
				error = "\n"
						+ masterLanguage.getMaping("Enetreithercustomeridcompanyname",
								"Please enter either Customer Id or Company Name");
			}
		}

		if (spType.getSelectedItemPosition() == 1) {

			if (TextUtils.isEmpty(etCustId.getText().toString())
					&& TextUtils.isEmpty(etFirstName.getText().toString())
					&& TextUtils.isEmpty(etLastName.getText().toString())) {
				isValid = false;
				error = error + "\n"
						+ masterLanguage.getMaping("pleaseentereithercustidorfnameorlname",
								"Please enter either Customer Id or First Name or Last Name.");
			}

		}

		if (!isValid) {
			MasterFragmentActivity.showLeftAlert(context, null, error);
		}

		return isValid;
	}

	/**
	 * Shown when the template already has a customer: Continue generates with that customer, New
	 * customer generates with an empty customer ID, and Close only dismisses.
	 */
	private void displayPopup(final JSONObject jsonObject) {
		AlertDialog.Builder builderDialog = new AlertDialog.Builder(context);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(
				R.layout.dashboard_genetare_wo_popup, null);

		builderDialog.setView(view);
		final Dialog dialog = builderDialog.create();
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		Button btConitnue = (Button) view
				.findViewById(R.id.dashboars_wo_template_continue_button);
		Button btAddNew = (Button) view
				.findViewById(R.id.dashboars_wo_template_add_new_button);
		TextView tvPopup = (TextView) view
				.findViewById(R.id.dashboars_wo_template_popup_textview);
		Button ivClose = (Button) view
				.findViewById(R.id.dashboars_wo_template_popup_close_imagwview);

		ivClose.setText(masterLanguage.getMaping("close",
				ivClose.getText().toString()));
		btAddNew.setText(masterLanguage.getMaping("newcustomer",
				btAddNew.getText().toString()));
		btConitnue.setText(masterLanguage.getMaping("continue", btConitnue.getText()
				.toString()));

		try {
			// The message reads "<Name> is associated with <WO_NO>." followed by the translated
			// question; a missing key leaves the layout's text.
			tvPopup.setText(commonFuntionObj.setDisplayPartText(jsonObject
					.getString("Name"))
					+ " is associated with "
					+ commonFuntionObj.setDisplayPartText(jsonObject
							.getString("WO_NO")) + ".\n"+masterLanguage.getMaping("douwanttocontinewithsamecustornewcust", "Do you want to continue with same customer or with new customer?"));
			
		} catch (Exception e) {
		}

		btConitnue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isFromView = false;
				isFromDownload = false;
				isFromCustSearch = false;

				// A missing WO_NO retries with an empty work-order number; a missing Customer_ID
				// throws in both attempts, so no request is sent.
				try {
					callWebserviceToGenerateWoTemplate(
							jsonObject.getString("WO_NO"),
							commonFuntionObj.setDisplayPartText(jsonObject
									.getString("Customer_ID")));
				} catch (Exception e) {
					try {
						callWebserviceToGenerateWoTemplate(
								"",
								commonFuntionObj.setDisplayPartText(jsonObject
										.getString("Customer_ID")));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				// The popup closes whether or not a request went out.
				dialog.dismiss();
			}
		});

		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btAddNew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isFromView = false;
				isFromDownload = false;
				isFromCustSearch = false;

				try {
					callWebserviceToGenerateWoTemplate(
							jsonObject.getString("WO_NO"), "");
				} catch (Exception e) {
					callWebserviceToGenerateWoTemplate("", "");
				}

				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Called with the number parsed from a generate reply; the download flag makes onSuccess
	 * process the reply instead of showing it.
	 */
	private void downloadWo(String woNo) {

		isFromDownload = true;
		isFromView = false;
		isFromCustSearch = false;
		RequestHandler handler = new RequestHandler();
		Map<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("pintCompany_Code",
				preferencesObj.getCompanyCode(context));
		nameValuePairs.put("pintIWoNo", woNo);
		nameValuePairs.put("EmployeeID",
				preferencesObj.getStrEmployeeId(context));
		nameValuePairs.put("IsDownload", "false");
		nameValuePairs.put("UserID", preferencesObj.getStrUserId(context));
		nameValuePairs.put("DeviceName",
				preferencesObj.getDeviceName(context));
		nameValuePairs.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);
		handler.sendPostRequest(context, NetworkUrl.DOWNLOAD_WORKORDER,
				nameValuePairs, resultInterface);

	}

	/**
	 * Asks whether to open the generated work order; Yes closes the template dialog and the
	 * add-work-order activity, then starts WorkorderMainActivity for wo_Details.IWO_No.
	 */
	@Override
	public void onDownloadWoComplete(final Wo_Details wo_Details) {

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(context,
				R.style.MyDialogTheme);
		builderSingle
				.setMessage(masterLanguage.getMaping("WOgeneratedsuccessfully",
						"WO generated Successfully\nDo you want to open it?"));

		builderSingle.setPositiveButton(masterLanguage.getMaping("yes", "Yes"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cast succeeds only when the context is a DashboardHomeActivity;
						// otherwise the exception is swallowed and the steps below still run.
						try {
							((DashboardHomeActivity) context)
									.dismissDialogOfWoTemplate();
						} catch (Exception e) {
						}
						dialog.dismiss();
						// If addWODialogFragmentObj is null the catch skips this step and the work
						// order still opens.
						try {
							addWODialogFragmentObj.finishActivity();
						} catch (Exception e) {
						}
						Intent woMenuIntent = new Intent(context,
								WorkorderMainActivity.class);
						woMenuIntent
								.putExtra(
										"start_menu",
										24);
						// iwo_no is sent as text built from the numeric IWO_No.
						woMenuIntent.putExtra("iwo_no", ""
								+ wo_Details.IWO_No);
						context.startActivity(woMenuIntent);
					}

				});

		builderSingle.setNegativeButton(
				masterLanguage.getMaping("no", "No"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});

		AlertDialog alertDialog = builderSingle.create();
		// Neither an outside tap nor back closes the prompt, so one of the two buttons must be
		// chosen.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();

	}

	/**
	 * Leaves the routing flags as they are, so callers clear all three first for the reply to
	 * reach the generate branch of onSuccess. Company, user, facility, room and location come from
	 * stored preferences; EqCode comes from the constructor or the last returnData.
	 */
	public void callWebserviceToGenerateWoTemplate(String woNo,
			String customerId) {

		RequestHandler handler = new RequestHandler();
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("CompanyCode",
				preferencesObj.getCompanyCode(context));
		nameValuePairs.put("workorder", commonFuntionObj.trimText(woNo));
		nameValuePairs.put("CustomerID",
				commonFuntionObj.trimText(customerId));
		nameValuePairs.put("UserID", preferencesObj.getStrUserId(context));
		nameValuePairs.put("EqCode", commonFuntionObj.trimText(EqCode));
		nameValuePairs.put("IFacilityCode",
				preferencesObj.getDefaultIFacilityCode(context));
		nameValuePairs.put("IRoomCode", preferencesObj.getPOIRoomCode(context));
		nameValuePairs.put("IlocationID", commonFuntionObj
				.setIntText(preferencesObj.getILocationID(context)));
		nameValuePairs.put("LocationType",
				preferencesObj.getLocationType(context) + "");

		nameValuePairs.put(
				"WOServiceLocation",
				commonFuntionObj.setDisplayPartText(preferencesObj
						.getServiceLocation(context)));

		handler.sendPostRequest(context, NetworkUrl.generateWOFromTemplate,
				nameValuePairs, resultInterface);
	}

	/**
	 * Takes the equipment picked in the equipment search, then generates with the pending template
	 * and customer. The literal string "null" under equipmentCode is kept as the code; otherwise
	 * it tries a Company_EQ_Equipment under equipmentCode, then one under equipment, and as a last
	 * resort the raw equipmentCode string.
	 */
	@Override
	public void returnData(Intent intent) {
		try {
			Log.v("In", "equipmentCode");
			if (intent.getStringExtra("equipmentCode").equals("null")) {
				Log.v("In", "equipmentCode = null");
				EqCode = intent.getStringExtra("equipmentCode");
			} else {
				try {
					EqCode = ((Company_EQ_Equipment) intent
							.getSerializableExtra("equipmentCode")).EQ_Code;
				} catch (Exception e) {
					Log.v("In", "equipment - else");
					Company_EQ_Equipment eq_EquipmentObj = (Company_EQ_Equipment) intent
							.getSerializableExtra("equipment");
					Log.v("eq_EquipmentObj", "" + eq_EquipmentObj);

					EqCode = eq_EquipmentObj.EQ_Code;
				}

			}
		} catch (Exception e) {
			try {
				Log.v("In", "Exception - try");
				Company_EQ_Equipment eq_EquipmentObj = (Company_EQ_Equipment) intent
						.getSerializableExtra("equipment");
				Log.v("eq_EquipmentObj", "" + eq_EquipmentObj);
				EqCode = eq_EquipmentObj.EQ_Code;
			} catch (Exception e1) {
				Log.v("In", "Exception - catch");
				EqCode = intent.getStringExtra("equipmentCode");
			}
		}

		// Uses the template and customer stored by the earlier dialogs; a null template object or
		// a missing WO_NO falls back to an empty work-order number.
		try {
			callWebserviceToGenerateWoTemplate(
					generateJsonObject.getString("WO_NO"), selectedCustomerID);
		} catch (Exception e2) {
			callWebserviceToGenerateWoTemplate("", selectedCustomerID);
		}

	}

	/**
	 * Skipping a customer in the equipment search does nothing here.
	 */
	@Override
	public void skipCustomer() {
	}
}
