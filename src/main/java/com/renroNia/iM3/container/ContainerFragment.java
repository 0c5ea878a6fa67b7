/*
 * Lets the user pick a customer (typed, scanned or chosen from a list) and enter or scan a
 * container number, then opens ContainerTaskFragment either for a work order that already holds
 * that container or for a new one. A customer lookup runs through processGetCustHelpSearch, which
 * reads the local customer table when offline or posts GET_CUST_HELP when online. The Next button
 * either checks local work order tables or posts CheckContainerExistsForCust. Both web replies
 * arrive in onSuccess, which uses isFromGetCustHelp to tell them apart. When the container belongs
 * to another customer, an OK/Cancel alert is shown, and okClick opens the task screen with empty
 * work order fields.
 */
package com.renroNia.iM3.container;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Company_CD_Customer;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.DialogClickInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Company_CD_Customer;
import com.renroNia.iM3.objects.ContainerWOTaskDetails;
import com.renroNia.iM3.objects.Wo_Customer;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.quotes.QuotesCustomerList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContainerFragment extends MasterFragment implements WebserviceResultInterface,
		DialogClickInterface {

	View view;
	/**
	 * Internal id of the last resolved customer, used for every work order lookup. It is set by
	 * parseJsonObject, by a single local match in processCusomerhelpList, or by a choice from the
	 * list dialog, and stays 0 until one of these runs.
	 */
	private int ICustomerID;

	EditText etContainerNo;
	EditText etCustomer;
	/**
	 * Label passed through newInstance. It prefixes the header texts and is handed on as
	 * strsetHeader.
	 */
	String strdata;
	TextView tvHeader, tvCustomerHeader, tvContainerNo, tvCuntomerName,tCheckBoxHeader;
	Button btHelp, btnNext,btScanCustomer,btScanContainer;
	CheckBox cbSaveHistory;
	/**
	 * Always empty here. processGetCustHelpSearch replaces it with the customer field text when
	 * the search button is used.
	 */
	String result = "";
	boolean fromEqChange = false;
	int SCAN_REQUEST_CODE = 1111;
	/**
	 * Request code for the customer list dialog, which targets this fragment and reports back
	 * through onActivityResult.
	 */
	private static final int CUSTOMER_TAG = 1;
	WebserviceResultInterface resultInterface;
	/**
	 * isFromScan and isFromSerach choose which text a customer search uses. buttonSearchClick
	 * stops losing focus from searching again. isFromGetCustHelp tells onSuccess which request a
	 * reply belongs to. isSaveHistory mirrors the checkbox.
	 */
	boolean isFromScan = false, isFromSerach = false,
			buttonSearchClick = false, isFromGetCustHelp = false,isSaveHistory;
	/**
	 * Keeps the label in the arguments bundle so onCreate can read it back, also after the
	 * fragment is recreated.
	 */
	public static ContainerFragment newInstance(String data) {
		ContainerFragment fragment = new ContainerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		fragment.setArguments(bundle);
		return fragment;
	}
	DBController_Company_CD_Customer cd_Customer;
	Wo_Details detailsObj;
	ContainerWOTaskDetails containerWOTaskDetails;
	String cmpnyName;
	DialogClickInterface clickInterface;
	String customerFirstName;
	String customerLastName;
	String customerId;
	String cont;
	int CONTAINER_SCAN_REQUEST_CODE = 5152;
	DBController_Wo_Details controller_wo_details;
	DBController_WO_Customer controller_wo_customer;
	/**
	 * Number of work order rows that checkInToWO finds for the container. Any value above 0 leads
	 * to the other-customer prompt.
	 */
	int count;
	Intent data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the fragment was built through newInstance; without arguments this call has no
		// bundle to read.
		strdata = getArguments().getString("data");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_container_management,
				container, false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here and not in onCreateView because it needs both the inflated view and the host
		// activity.
		initView();

	}

	private void initView() {
		// Stored so the anonymous listeners below can pass this fragment as the callback for web
		// replies and alert buttons.
		resultInterface = this;
		clickInterface = this;
		controller_wo_details = new DBController_Wo_Details(getActivity());
		controller_wo_customer = new DBController_WO_Customer(getActivity());
		etCustomer = (EditText) view.findViewById(R.id.et_customer);
		etContainerNo = (EditText) view.findViewById(R.id.et_container_no);
		btnNext = (Button) view.findViewById(R.id.bt_Next);
		// getMaping returns the translated text for the key, with the layout's own text as the
		// fallback.
		btnNext.setText(masterLanguage.getMaping("next", btnNext.getText()
				.toString()));
		tvContainerNo = (TextView) view
				.findViewById(R.id.add_container_no_label_textview);
		tvContainerNo.setText(strdata + " #");
		tvHeader = (TextView) view
				.findViewById(R.id.container_management_header2);
		tvHeader.setText(strdata + " Management");
		tvCuntomerName = (TextView) view
				.findViewById(R.id.tv_container_customer_name);
		tvCustomerHeader = (TextView) view
				.findViewById(R.id.add_cust_customer_label_textview);
		tvCustomerHeader.setText(masterLanguage.getMaping("customer",
				tvCustomerHeader.getText().toString()));
		btHelp = (Button) view.findViewById(R.id.bt_search_customer);
		cbSaveHistory = (CheckBox) view.findViewById(R.id.cb_save_history);
		btScanCustomer=(Button)view.findViewById(R.id.bt_scan_customer);
		btScanContainer=(Button)view.findViewById(R.id.bt_scan_container);
		tCheckBoxHeader = (TextView) view
				.findViewById(R.id.save_history_label_textview);
		tCheckBoxHeader.setText(masterLanguage.getMaping("saveunitwotaskdetaileq",
				tCheckBoxHeader.getText().toString()));
		btHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty customer field only shows a toast. Otherwise the search uses the field
				// text, because isFromSerach is set and isFromScan is cleared before the call.
				if (TextUtils.isEmpty(etCustomer.getText().toString()))
					Toast.makeText(
							getActivity(),
							masterLanguage.getMaping("Pleaseentervalidecustomer",
									"Enter valid customer"), Toast.LENGTH_LONG)
							.show();
				else {
					isFromSerach = true;
					isFromScan = false;
					processGetCustHelpSearch(result);
					buttonSearchClick = true;
				}
			}
		});
		etCustomer.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					System.out.println("in_Focus");
				} else {
					System.out.println("out_Focus");
					try {
						// Leaving a non-empty customer field triggers the search once.
						// buttonSearchClick is never reset in this class, so after the first
						// search, losing focus no longer searches.
						if (!TextUtils.isEmpty(etCustomer.getText().toString())
								&& !buttonSearchClick)
							btHelp.performClick();
					} catch (Exception e) {
					}
				}

			}
		});
		cbSaveHistory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is read when the task screen opens, so checking the box after pressing
				// Next has no effect on that screen.
				if(cbSaveHistory.isChecked()){
					isSaveHistory = true;
				}else{
				isSaveHistory = false;
				}
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isValid()) {
					// The offline branch answers from local tables. The online branch posts a
					// request and lets onSuccess decide.
					if (preferencesObj.getIsOffline(getActivity())) {
						containerWOTaskDetails = new ContainerWOTaskDetails();
						List<Wo_Customer> lstWorkOrderCustomer = controller_wo_customer
								.getWOCustomerListForOffline(ICustomerID);
						boolean isFound = false;
						Wo_Customer wo_Customer = null;
						Log.v("lstWorkOrderCustomer",
								"" + lstWorkOrderCustomer.size());
						// With no local work orders for this customer, the container is looked up
						// across all work orders. A hit shows the prompt; no hit opens a new work
						// order screen.
						if (lstWorkOrderCustomer.size() == 0) {// no offline work orders for this customer
							Log.v("lstWorkOrderCustomer", "==0");
							count = controller_wo_details
									.checkInToWO(etContainerNo.getText()
											.toString());
							if (count > 0) {
								Log.v("lstWorkOrderCustomer", ">0");
								commonFuntionObj
										.showOKCancelAlert(
												getActivity(),
												masterLanguage
														.getMaping(
																"thiscontainerbelongstoanthercustask",
																"This container belongs to another customer Do you wish to create new WO with this customer?"),
												clickInterface);
							} else {
								Log.v("lstWorkOrderCustomer", ">0 else");
								openContainerTaskFrag(containerWOTaskDetails);
							}
						} else {// look for offline details of this container in the customer's work orders

							// Stops at the first work order of this customer whose details for
							// this container give a non-blank Status_Type. Any exception while
							// reading opens the new work order screen and leaves the handler.
							for (int i = 0; i < lstWorkOrderCustomer.size(); i++) {
								try {
									wo_Customer = lstWorkOrderCustomer.get(i);
									detailsObj = controller_wo_details
											.getContainerOfflineWODetails(
													wo_Customer.WO_GUID,
													etContainerNo.getText()
															.toString());
									if (!commonFuntionObj.isBlank(""
											+ detailsObj.Status_Type)) {
										isFound = true;
										break;
									}
								} catch (Exception e) {
									e.printStackTrace();
									openContainerTaskFrag(containerWOTaskDetails);
									return;
								}
							}
							if (isFound) {
								// Status_Type 11 is sent straight to a new work order screen,
								// whatever the customer.
								if (detailsObj.Status_Type == 11) {
									openContainerTaskFrag(containerWOTaskDetails);
								} else if (wo_Customer.ICustomer_Id == ICustomerID) {//same customer WO Exists
									// ContainerTrailer may carry a prefix before ": ". For
									// "Container: ABCU123" the split gives "ABCU123". For "A:B"
									// there is no ": ", so the split yields one element and the
									// whole string is kept.
									if (detailsObj.ContainerTrailer.contains(":")) {
										String[] container = detailsObj.ContainerTrailer
												.split(": ");
										cont = container.length > 1 ? container[1]
												: detailsObj.ContainerTrailer;
									} else {
										cont = detailsObj.ContainerTrailer;
									}
									// A case-insensitive match reopens that existing work order,
									// passing its numbers and GUID so the task screen continues
									// it.
									if (cont.equalsIgnoreCase(etContainerNo
											.getText().toString())) {
										containerWOTaskDetails.containerNo = etContainerNo
												.getText().toString();
										containerWOTaskDetails.ICustomerID = ICustomerID;
										containerWOTaskDetails.strsetHeader = strdata;
										containerWOTaskDetails.IWONo = ""
												+ wo_Customer.IWO_No;
										containerWOTaskDetails.WoNo = detailsObj.Wo_No;
										containerWOTaskDetails.GUID = wo_Customer.WO_GUID;

										ContainerTaskFragment fragment = ContainerTaskFragment
												.newInstance(
														containerWOTaskDetails,isSaveHistory,false);
										openFragment(
												getActivity()
														.getSupportFragmentManager(),
												fragment);
									} else {//same container temp data not exists
										openContainerTaskFrag(containerWOTaskDetails);
									}
								} else {
									// The work order found belongs to another customer. The
									// container is then checked across all work orders before
									// prompting.
									count = controller_wo_details
											.checkInToWO(etContainerNo.getText()
													.toString());
									if (count > 0) {
										commonFuntionObj
												.showOKCancelAlert(
														getActivity(),
														masterLanguage
																.getMaping(
																		"thiscontainerbelongstoanthercustask",
																		"This container belongs to another customer \n Do you wish to create new WO with this customer?"),
														clickInterface);
									} else {
										openContainerTaskFrag(containerWOTaskDetails);
									}
								}
							} else {
								openContainerTaskFrag(containerWOTaskDetails);
							}

						}

					} else {
						// Cleared so that onSuccess treats the reply as a container check and not
						// as a customer lookup.
						isFromGetCustHelp = false;
						RequestHandler requesthendler = new RequestHandler();
						Map<String, String> params = new HashMap<String, String>();
						params.put("CompanyCode",
								preferencesObj
										.getCompanyCode(MasterFragment.mContext));
						params.put("ContainerNo", etContainerNo.getText().toString());
						params.put("ICustomerID", "" + ICustomerID);
						requesthendler.sendPostRequest(getActivity(),
								NetworkUrl.CheckContainerExistsForCust, params,
								resultInterface);
					}
				}
			}
		});
		btScanCustomer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CameraTestActivity.class);
				startActivityForResult(intent, SCAN_REQUEST_CODE);
				// Makes processGetCustHelpSearch keep the scanned text passed in from
				// onActivityResult.
				isFromScan = true;
				isFromSerach = false;
			}
		});
		btScanContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CameraTestActivity.class);
				// A container scan only fills the container field; nothing is looked up until Next
				// is pressed.
				startActivityForResult(intent, CONTAINER_SCAN_REQUEST_CODE);
			}
		});

		etCustomer.requestFocus();
		// Forces the soft keyboard open when the customer field takes focus on entry.
		if (etCustomer.requestFocus()) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(getActivity().INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.SHOW_IMPLICIT);
		}

	}

	/**
	 * Replaces the container label, which initView sets to the label followed by " #".
	 */
	void setMessage(String msg) {
		TextView headertitle = (TextView) view
				.findViewById(R.id.add_container_no_label_textview);
		headertitle.setText(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list dialog's result. This branch does not check resultCode. A missing isCancel
		// extra defaults to true and is treated as a cancel.
		if(requestCode == CUSTOMER_TAG){
			if (!data.getBooleanExtra("isCancel", true)) {
				this.data = data;
				cmpnyName = data.getStringExtra("compName");
				customerId = data.getStringExtra("CustomerId");
				customerFirstName = data.getStringExtra("fn");
				customerLastName = data.getStringExtra("ln");
				etCustomer.setText(customerId);
				String compName = data.getStringExtra("Company_Name");
				// A blank company name falls back to the first and last name for display.
				if (commonFuntionObj.isBlank(compName))
					tvCuntomerName.setText(customerFirstName + " " + customerLastName);
				else
					tvCuntomerName.setText(commonFuntionObj.setDisplayText(compName));
				ICustomerID = data.getIntExtra("iCustomerId", 0);
				// The chosen internal id is kept both in this fragment and in preferences.
				preferencesObj.setICustmerId(getActivity(),data.getIntExtra("iCustomerId", 0));
			}
		}
			
		else if(requestCode == SCAN_REQUEST_CODE){
			if (resultCode == getActivity().RESULT_OK) {
				String scanResult = data.getStringExtra("SCAN_RESULT");
				Log.v("result", "" + scanResult);
				if (!TextUtils.isEmpty(scanResult)) {
					Util.e(scanResult);
					processGetCustHelpSearch(scanResult);
				} else {
					Toast.makeText(
							getActivity(),
							masterLanguage
									.getMaping("errorScanBarCode",
											"Error is scanning barcode.\nPlease try again."),
							Toast.LENGTH_LONG).show();
				}
			}
		}else if(requestCode == CONTAINER_SCAN_REQUEST_CODE){
			if (resultCode == getActivity().RESULT_OK) {
				String scanResult = data.getStringExtra("SCAN_RESULT");
				Log.v("result", "" + scanResult);
				if (!TextUtils.isEmpty(scanResult)) {
					Util.e(scanResult);
					etContainerNo.setText(scanResult);
					} else {
					Toast.makeText(
							getActivity(),
							masterLanguage
									.getMaping("errorScanBarCode",
											"Error is scanning barcode.\nPlease try again."),
							Toast.LENGTH_LONG).show();
				}
			} }
	}


	/**
	 * Checks only that both fields are non-empty; it does not check that a customer id was
	 * resolved.
	 */
	private boolean isValid() {
		if (TextUtils.isEmpty(etCustomer.getText().toString()) || TextUtils.isEmpty(etContainerNo.getText().toString())) {
			Toast.makeText(
					getActivity(),
					masterLanguage.getMaping("feildmendatory",
							getActivity().getResources().getString(
									R.string.fields_with_star_mandatory)),
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * Sets isFromGetCustHelp first so the web reply is parsed as a customer lookup. The argument
	 * is used only after a scan. A button search uses the field text, and any other caller
	 * searches with null.
	 */
	protected void processGetCustHelpSearch(String TradiQutes_IWO_No) {
		isFromGetCustHelp = true;
		if (!isFromScan) {
			if (isFromSerach)
				TradiQutes_IWO_No = etCustomer.getText().toString();
			else
				TradiQutes_IWO_No = null;
		}

		DBController_Wo_Details controller_wo_details = new DBController_Wo_Details(
				getActivity());
		// Only logs the equipment code of the stored work order. Failures, such as a stored number
		// that does not parse, are ignored.
		try {
			Wo_Details wo_details = controller_wo_details.getWODetails(Integer
					.parseInt(preferencesObj.getIwoNo(getActivity())));
			Log.v("IEqCode1", "" + wo_details.IEQ_Code);
		} catch (Exception e) {
		}
		// Offline lookup by customer id alone. One or more rows go to processCusomerhelpList; none
		// shows an alert.
		if (preferencesObj.getIsOffline(getActivity())) {

			cd_Customer = new DBController_Company_CD_Customer(getActivity());
			ArrayList<Company_CD_Customer> lstComapany_CD_Tag = cd_Customer
					.getCustomerInfo(TradiQutes_IWO_No, "", "", "");
			if (lstComapany_CD_Tag.size() > 0) {
				processCusomerhelpList(lstComapany_CD_Tag);
			}else {
				commonFuntionObj.showOKAlert(getActivity(),
						"Customer not found");
			}

		} else {
			RequestHandler rh = new RequestHandler();
			Map<String, String> params = new HashMap<String, String>();
			// The search filters by customer ID only. Type -1, equipment code 0 and the empty
			// name, company and phone fields are sent as neutral values.
			params.put("pintCompanyCode",
					preferencesObj.getCompanyCode(getActivity()));
			params.put("CustomerType", "-1");
			params.put(
					"CustomerID",
					commonFuntionObj.trimText(TradiQutes_IWO_No));
			params.put("FirstName", "");
			params.put("LastName", "");
			params.put("CompanyName", "");
			params.put("IEqCode", "0");
			params.put("MobileNo", "");
			rh.sendPostRequest(getActivity(), NetworkUrl.GET_CUST_HELP, params,
					resultInterface);
		}
	}

	/**
	 * Fills the fields from one customer row. The display name is the company name, or "first
	 * last" when it is missing or blank, and null when the name keys are also missing. A missing
	 * Customer_ID or an unparsable ICustomer_ID keeps the previous value.
	 */
	private void parseJsonObject(JSONObject object) {
		Log.v("ITerm_ID", "" + object);
		String customerName;
		try {
			customerName = object.getString("User_First_Name") + " "
					+ object.getString("User_Last_Name");
		} catch (JSONException e) {
			e.printStackTrace();
			customerName = null;
		}
		try {
			cmpnyName = object.getString("Company_Name");
		} catch (Exception e) {
			cmpnyName = customerName;
		}
		if (commonFuntionObj.isBlank(cmpnyName)) {
			cmpnyName = customerName;
		}
		try {
			customerId = object.getString("Customer_ID");
		} catch (Exception e) {
		}
		etCustomer.setText(customerId);
		try {
			ICustomerID = Integer.parseInt(object.getString("ICustomer_ID"));
		} catch (Exception e) {
		}
		try {
			tvCuntomerName.setText(cmpnyName);
		} catch (Exception e) {
		}
	}

	@Override
	public void onSuccess(String result) {
		// A customer lookup reply. A single Table object is one match and fills the screen. A
		// Table array opens the list dialog, whose choice comes back with CUSTOMER_TAG.
		if (isFromGetCustHelp) {
			try {
				JSONObject resultObject = new JSONObject(result)
						.getJSONObject("NewDataSet");
				if (resultObject.get("Table") instanceof JSONObject) {
					JSONObject object = resultObject.getJSONObject("Table");
					parseJsonObject(object);
				} else if (resultObject.get("Table") instanceof JSONArray) {
					FragmentManager fragMan = getFragmentManager();
					QuotesCustomerList customerList = QuotesCustomerList
							.newInstance(result, null, -1, fromEqChange);
					customerList.setTargetFragment(this,CUSTOMER_TAG);
					customerList.show(fragMan, "eq_search");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "No customer found.",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// An error reply is only printed; the screen does not change.
			if (result.contains("Error") || result.contains("error")) {
				System.out.println("Error" + result);
			} else {
				System.out.println("CheckContainerExistResponse__" + result);
				try {
					JSONObject resultObject = new JSONObject(result)
							.getJSONObject("NewDataSet");
					// One matching row: the same customer reopens that work order without a GUID,
					// and a different customer gets the prompt.
					if (resultObject.get("Table") instanceof JSONObject) {
						JSONObject object = resultObject.getJSONObject("Table");
						ContainerWOTaskDetails containerWOTaskDetails = new ContainerWOTaskDetails();
						containerWOTaskDetails.containerNo = etContainerNo.getText().toString();
						containerWOTaskDetails.ICustomerID = ICustomerID;
						containerWOTaskDetails.strsetHeader = strdata;
						containerWOTaskDetails.IWONo = object.getString("IWO_No");
						containerWOTaskDetails.WoNo = object.getString("Wo_No");
						if (object.getString("ICustomer_ID").equalsIgnoreCase(ICustomerID + "")) {
							ContainerTaskFragment fragment = ContainerTaskFragment.newInstance(containerWOTaskDetails,isSaveHistory,false);
							openFragment(getActivity().getSupportFragmentManager(),fragment);
						} else {
							commonFuntionObj.showOKCancelAlert(getActivity(),masterLanguage.getMaping("thiscontainerbelongstoanthercustask","This container belongs to another customer \n Do you wish to create new WO with this customer?"),clickInterface);
						}
					} else if (resultObject.get("Table") instanceof JSONArray) {
						JSONArray array = resultObject.getJSONArray("Table");
						// The first row for this customer opens the task screen. With no such
						// row, the other-customer prompt is shown once.
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							if (object.getString("ICustomer_ID").equalsIgnoreCase(ICustomerID + "")) {
								ContainerWOTaskDetails containerWOTaskDetails = new ContainerWOTaskDetails();
								containerWOTaskDetails.containerNo = etContainerNo.getText().toString();
								containerWOTaskDetails.ICustomerID = ICustomerID;
								containerWOTaskDetails.strsetHeader = strdata;
								containerWOTaskDetails.IWONo = object.getString("IWO_No");
								containerWOTaskDetails.WoNo = object.getString("Wo_No");
								ContainerTaskFragment fragment = ContainerTaskFragment.newInstance(containerWOTaskDetails,isSaveHistory,false);
								openFragment(getActivity().getSupportFragmentManager(),fragment);
								return;
							}
						}
						commonFuntionObj.showOKCancelAlert(getActivity(),masterLanguage.getMaping("thiscontainerbelongstoanthercustask","This container belongs to another customer \n Do you wish to create new WO with this customer?"),clickInterface);

					}

				} catch (JSONException e) {
					e.printStackTrace();
					ContainerWOTaskDetails containerWOTaskDetails = new ContainerWOTaskDetails();
					containerWOTaskDetails.containerNo = etContainerNo
							.getText().toString();
					containerWOTaskDetails.ICustomerID = ICustomerID;
					containerWOTaskDetails.strsetHeader = strdata;
					containerWOTaskDetails.IWONo = "";
					containerWOTaskDetails.WoNo = "";
					ContainerTaskFragment fragment = ContainerTaskFragment
							.newInstance(containerWOTaskDetails,isSaveHistory,false);
					openFragment(getActivity().getSupportFragmentManager(),
							fragment);
				}
			}
		}

	}

	/**
	 * Nothing happens on a failed request, so the screen stays as it was.
	 */
	@Override
	public void onError() {
	}

	@Override
	public void okClick() {
		ContainerWOTaskDetails containerWOTaskDetails = new ContainerWOTaskDetails();
		containerWOTaskDetails.containerNo = etContainerNo.getText().toString();
		containerWOTaskDetails.ICustomerID = ICustomerID;
		containerWOTaskDetails.strsetHeader = strdata;
		containerWOTaskDetails.IWONo = "";
		containerWOTaskDetails.WoNo = "";
		containerWOTaskDetails.GUID = "";
		ContainerTaskFragment fragment = ContainerTaskFragment
				.newInstance(containerWOTaskDetails,isSaveHistory,false);
		openFragment(getActivity().getSupportFragmentManager(),
				fragment);
	}

	/**
	 * Cancel leaves the user on this screen to change the customer or container.
	 */
	@Override
	public void cancelClick() {
	}

	/**
	 * Rebuilds local rows into the same NewDataSet/Table shape as the web reply so
	 * QuotesCustomerList can show them. Each field is put on its own so that one failing put does
	 * not drop the rest of the row. Tax_Type is sent as Is_Taxable and Terms as Term_Description.
	 */
	private void processCusomerhelpList(
			ArrayList<Company_CD_Customer> lstCD_Customer) {
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject rootObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			Company_CD_Customer customer = new Company_CD_Customer();
			for (int i = 0; i < lstCD_Customer.size(); i++) {
				JSONObject jo = new JSONObject();
				customer = lstCD_Customer.get(i);
				try {
					jo.put("Address_1", customer.Address_1);
				} catch (Exception e) {
				}
				try {
					jo.put("Address_2", customer.Address_2);
				} catch (Exception e) {
				}
				try {
					jo.put("City", customer.City);
				} catch (Exception e) {
				}
				try {
					jo.put("Company_Name", customer.Company_Name);
				} catch (Exception e) {
				}
				try {
					jo.put("Country_Code", customer.Country_Code);
				} catch (Exception e) {
				}
				try {
					jo.put("Customer_ID", customer.Customer_ID);
				} catch (Exception e) {
				}
				try {
					jo.put("Customer_Type", customer.Customer_Type);
				} catch (Exception e) {
				}
				try {
					jo.put("Email_ID", customer.Email_ID);
				} catch (Exception e) {
				}
				try {
					jo.put("Fax", customer.Fax);
				} catch (Exception e) {
				}
				try {
					jo.put("ICustomer_ID", customer.ICustomer_ID);
				} catch (Exception e) {
				}
				try {
					jo.put("Phone_1_Ext", customer.Phone_1_Ext);
				} catch (Exception e) {
				}
				try {
					jo.put("Phone_No", customer.Phone_No);
				} catch (Exception e) {
				}
				try {
					jo.put("State_Code", customer.State_Code);
				} catch (Exception e) {
				}
				try {
					jo.put("State_Name", customer.State_Name);
				} catch (Exception e) {
				}
				try {
					jo.put("Title_ID", customer.Title_ID);
				} catch (Exception e) {
				}
				try {
					jo.put("User_First_Name", customer.User_First_Name);
				} catch (Exception e) {
				}
				try {
					jo.put("User_Last_Name", customer.User_Last_Name);
				} catch (Exception e) {
				}
				try {
					jo.put("Zip", customer.Zip);
				} catch (Exception e) {
				}
				try {
					jo.put("Is_Taxable", customer.Tax_Type);
				} catch (Exception e) {
				}
				try {
					jo.put("Term_Description", customer.Terms);
				} catch (Exception e) {
				}
				try {
					jo.put("ITerm_ID", customer.ITerm_ID);
				} catch (Exception e) {
				}
				try {
					jo.put("Notes", customer.Notes);
				} catch (Exception e) {
				}
				jsonArray.put(jo);
			}

			rootObject.put("Table", jsonArray);
			jsonObject.put("NewDataSet", rootObject);

			// Here Table is always an array, even for one row. Only more than one row opens the
			// list; a single row is applied in place below.
			if (jsonArray.length() > 1) {
				// if Customer seacrh list contains more than 1 customer, open
				// customer help list
				FragmentManager fragMan = getFragmentManager();
				QuotesCustomerList customerList = QuotesCustomerList
						.newInstance(jsonObject.toString(), null, -1,
								fromEqChange);
				customerList.setTargetFragment(this,CUSTOMER_TAG);
				customerList.show(fragMan, "eq_search");
			} else if (jsonArray.length() == 1) {
				// if customer serach list contains only 1 record,dont open list
				// directly set as search
				try {
					cmpnyName = customer.Company_Name;
				} catch (Exception e) {
				}
				try {
					customerId = customer.Customer_ID;
				} catch (Exception e) {
				}
				etCustomer.setText(customerId);
				try {
					ICustomerID = customer.ICustomer_ID;
				} catch (Exception e) {
				}
				try {
					tvCuntomerName.setText(cmpnyName);
				} catch (Exception e) {
				}
				// Without a company name, the first and last name are shown, matching
				// parseJsonObject and the list result.
				if(commonFuntionObj.isBlank(cmpnyName)){
					tvCuntomerName.setText(customer.User_First_Name +" "+ customer.User_Last_Name);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets every work order field to new-work-order values, so whatever the caller put into the
	 * object is overwritten before the task screen opens.
	 */
	private void openContainerTaskFrag(ContainerWOTaskDetails containerdata){
		containerdata.containerNo = etContainerNo.getText().toString();
		containerdata.ICustomerID = ICustomerID;
		containerdata.strsetHeader = strdata;
		containerdata.IWONo = "";
		containerdata.WoNo = "";
		containerdata.GUID = "";
		ContainerTaskFragment fragment = ContainerTaskFragment
				.newInstance(containerdata,isSaveHistory,false);
		openFragment(getActivity().getSupportFragmentManager(),
				fragment);
	}
}
