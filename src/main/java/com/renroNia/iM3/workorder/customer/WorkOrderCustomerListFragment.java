/*
 * Shows the customer attached to the current work order and lets the user add one or replace it,
 * either in the local database when offline or through web service calls when online. initView
 * builds the database controllers and views, loads the work order by its stored number and by its
 * GUID, then calls setListData. setListData fills the list or, when online with no customer, asks
 * the server for the customer tied to the work order's equipment. A replacement customer is picked
 * in a search dialog and arrives in onActivityResult. Each of the three requests passes this
 * fragment as its result interface, so all replies share onSuccess, and the flags isFromChange and
 * isFromDownloadWorkorder must be set before each request to say which reply is expected.
 */
package com.renroNia.iM3.workorder.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.CustomerAdapter;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_CD_Wo_Task_Status;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.db.DBController_Cd_Wo_Type;
import com.renroNia.iM3.db.DBController_Cd_catagory_Terms;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Wo_Customer;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderCustomerListFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface {
	
	/**
	 * Static, so a value set here is shared by every instance; both are handed unchanged to
	 * AddCustomerFrgment when the add button is pressed.
	 */
	public static String param1;
	public static String param2;
	/**
	 * Request code given to the customer search dialog along with this fragment as its target;
	 * onActivityResult acts only on results carrying it.
	 */
	private static final int CUSTOMER_TAG = 6;
	Wo_Details detailsObj;
	String strtype;
	Button btnadd;
	View view;
	Context mContext;
	ListView lvMenu;
	DBController_Cd_Craft dbController_Cd_CraftObj;
	CustomerAdapter customerAdapter;
	WebserviceResultInterface resultInterface;
	TextView tvError;
	TextView tvWorkOrderHeading,tvWorkOrderId;
	DBController_WO_Customer controller_WO_Customer;
	DBController_CD_Wo_Task_Status controller_WO_TAsk_Status;
	DBController_CD_Wo_Status dbController_CD_Wo_StatusObj;
	DBController_Wo_Task controller_Wo_Task;
	DBController_WO_Task_Instruction controller_WO_Task_Instruction;
	DbController_WO_Part controller_WO_Part;
	DBController_Attachment controller_Attachment;
	DBController_WO_Employee controller_WO_Employee;
	DBController_Wo_Note controller_Wo_Note;
	DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;
	DBController_Wo_Details controller_Wo_DetailsObj;
	DBController_Cd_catagory_Terms catagory_TermsObj;
	DBController_Cd_Wo_Type controllerCdWoTypeObj;
	
	List<Wo_Customer> arrayList;
	DBController_WO_Customer controllerCustomer;
	/**
	 * Id of the customer currently on the work order, kept as text and sent as the old customer id
	 * when a replacement is saved. It stays "0" until a customer is loaded, stored from a lookup
	 * reply, or set through setICusrID.
	 */
	String oldCustID="0";
	/**
	 * Work order read by GUID and used for the offline list query, while detailsObj, read by
	 * number, supplies the other work order fields.
	 */
	Wo_Details offlineWOobject;
	
	Button changeCustButton;
	/**
	 * Routing flags for onSuccess: isFromChange false means the reply is the equipment customer
	 * lookup; true with isFromDownloadWorkorder false means a customer save; both true means a
	 * work order download.
	 */
	boolean isFromChange = false;
	boolean isFromDownloadWorkorder = false;
	
	DownloadInterface downloadInterfaceObj;
	Wo_Details newDetails = new Wo_Details();
	/**
	 * Customer address key of the last row shown by setListData, "0" before any row; sent back
	 * when a replacement customer is saved.
	 */
	String pintIwoCuAddress = "0";
	public WorkOrderCustomerListFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only inflates and keeps the root view; initView later looks up every child through this
		// field.
		view = inflater.inflate(R.layout.workorder_task_list_fragment,
				container, false);
		return view;
	}

	/**
	 * initView runs here rather than in onCreateView because it needs both the host activity and
	 * the inflated view.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		initView();
	}
	private void initView() {
		// The fragment is its own callback for web service replies and for download processing;
		// these fields are what the requests and ProcessDownloadedWoClass receive.
		resultInterface =  this ;
		downloadInterfaceObj =  this;
		mContext = getActivity();
		dbController_Cd_CraftObj = new DBController_Cd_Craft(getActivity());
		dbController_CD_Wo_StatusObj = new DBController_CD_Wo_Status(
				getActivity());
		controller_Wo_Task = new DBController_Wo_Task(getActivity());
		catagory_TermsObj = new DBController_Cd_catagory_Terms(getActivity());
		controller_Wo_DetailsObj = new DBController_Wo_Details(getActivity());
		controller_Wo_Task = new DBController_Wo_Task(mContext);
		controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(
				mContext);
		controller_WO_Part = new DbController_WO_Part(mContext);
		controller_Attachment = new DBController_Attachment(mContext);
		controller_WO_Customer  = new DBController_WO_Customer(mContext);
		controller_WO_Employee = new DBController_WO_Employee(mContext);
		controller_Wo_Note = new DBController_Wo_Note(mContext);
		controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(mContext);
		
		controller_WO_TAsk_Status = new DBController_CD_Wo_Task_Status(getActivity());
		controllerCdWoTypeObj = new DBController_Cd_Wo_Type(getActivity());
		
		lvMenu = (ListView) view.findViewById(R.id.lv_workorder_list);
		tvWorkOrderHeading = (TextView) view.findViewById(R.id.tv_workorder_heading);
		tvWorkOrderId = (TextView) view.findViewById(R.id.tv_workorder_id);
		tvWorkOrderId.setText(preferencesObj.getWoNo(mContext));
		tvError = (TextView) view.findViewById(R.id.tv_Error);
		btnadd = (Button) view.findViewById(R.id.bt_add_customer);
		tvWorkOrderHeading.setText(masterLanguage.getMaping("custDetail", "Customer Details"));
		
		changeCustButton = (Button) view.findViewById(R.id.add_custmer_new_imageview);
		changeCustButton.setText(masterLanguage.getMaping("change", changeCustButton.getText().toString()));
		// Opens the customer search dialog targeted back at this fragment with CUSTOMER_TAG, so
		// the chosen customer comes back through onActivityResult.
		changeCustButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				FragmentManager fManager = MasterFragmentActivity.fManager;
				CustomerSearchDialogFragment customerSearchDialogFragment = CustomerSearchDialogFragment
						.newInstance(false, null, false,true,true);
				customerSearchDialogFragment.setTargetFragment(
						WorkOrderCustomerListFragment.this, CUSTOMER_TAG);
				customerSearchDialogFragment.show(fManager, "customer");
			}
		});
		btnadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Opens the add-customer screen with the shared static params.
				MasterFragmentActivity.startFragment(AddCustomerFrgment.newInstance(param1, param2), false, true);
			}
		});
		
		if (!preferencesObj.getIsFavUpc(mContext)) {
			tvWorkOrderId.setText(preferencesObj.getWoNo(mContext));
		}
		DBController_Wo_Details dbController_Wo_DetailsObj = new DBController_Wo_Details(getActivity());
		DBController_CD_Wo_Status dbController_CD_Wo_StatusObj = new DBController_CD_Wo_Status(getActivity());
		// The stored work order number is parsed here outside any try, so a non-numeric value
		// throws and stops initView.
		detailsObj = dbController_Wo_DetailsObj.getWODetails(Integer.parseInt(SettingPreferences.getIwoNo(getActivity())));
		
		offlineWOobject = dbController_Wo_DetailsObj.getOfflineWODetails(SettingPreferences.getGuid(getActivity()));
		controllerCustomer = new DBController_WO_Customer(mContext);
		// Offline, the current customer id is taken from the first row; an empty or missing list
		// throws inside the try and oldCustID keeps its previous value.
		if(SettingPreferences.getIsOffline(getActivity())){
			try{
				arrayList =controllerCustomer.getWOCustomerListDataForOffline(detailsObj.GUID,detailsObj.IWO_No);
				oldCustID = ""+arrayList.get(0).ICustomer_Id;
			}catch(Exception e){
				
			}
		}

		setListData();
		// Status_Code is parsed as an integer to look up its description; the add button is hidden
		// for the three closed-type descriptions and two raw status codes, and otherwise stays as
		// setListData left it.
		String strWoStatus = dbController_CD_Wo_StatusObj.getWoStatusDescription(Integer.parseInt(detailsObj.Status_Code));
		if(strWoStatus.equals("Closed")||strWoStatus.equals("Completed")||strWoStatus.equals("Cancelled")||detailsObj.Status_Code.equals("18")||detailsObj.Status_Code.equals("85")){
			btnadd.setVisibility(View.GONE);
		}
	}
	/**
	 * Reloads the customer rows and sets the visibility of the list, the error text and both
	 * buttons from them. Offline rows come from offlineWOobject's GUID and number, online rows
	 * from the controller's own query. It is called again after every change, lookup or download.
	 */
	private void setListData() {
		
		 if(SettingPreferences.getIsOffline(getActivity())){
			 arrayList =controllerCustomer.getWOCustomerList(offlineWOobject.GUID,offlineWOobject.IWO_No);
		 }else{
			 arrayList =controllerCustomer.getWOCustomerListData();
		 }
		 
		if (arrayList != null && arrayList.size() > 0) {
			changeCustButton.setVisibility(View.VISIBLE);
			customerAdapter = new CustomerAdapter(mContext,arrayList,this);
			lvMenu.setAdapter(customerAdapter);
			tvError.setVisibility(View.GONE);
			btnadd.setVisibility(View.GONE);
			// Only the last row's address survives the loop; with a single row, that row's value
			// is kept.
			for (int i = 0; i < arrayList.size(); i++) {
				pintIwoCuAddress = arrayList.get(i).IWO_Customer_Address;
				
			}
		} else {
			changeCustButton.setVisibility(View.GONE);
			// Offline with no rows, nothing more is tried; online, the equipment code decides
			// between showing the empty state and asking the server.
			if(!SettingPreferences.getIsOffline(getActivity())){
				try {
					Log.v("detailsObj.Eq_Code", "" + detailsObj.Eq_Code);
				} catch (Exception e) {
				}
				
				// An equipment code that is empty or the literal text "null" leaves nothing to
				// look a customer up by.
				if (TextUtils.isEmpty(detailsObj.Eq_Code)
						|| detailsObj.Eq_Code
								.equalsIgnoreCase("null")) {
					changeCustButton.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					btnadd.setVisibility(View.VISIBLE);
					tvError.setText(masterLanguage.getMaping("noRecord",getResources().getString(R.string.record_not_found)));
				} else {
					// Cleared before sending so onSuccess reads the reply as the equipment lookup
					// and stores the returned customer, even after a download left both flags
					// true.
					isFromChange = false;
					RequestHandler handler = new RequestHandler();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("CompanyCode",SettingPreferences.getCompanyCode(getActivity()));
					map.put("IWoNo", "" + detailsObj.IWO_No);
					map.put("IEqCode", "" + detailsObj.IEQ_Code);
					map.put("UserID", SettingPreferences.getStrUserId(getActivity()));
					handler.sendPostRequest(getActivity(),NetworkUrl.chkWoCustmoerForEq, map, resultInterface);
				}
			}
			
		}
		// Online, the status type overrides the change button visibility set above, even when no
		// rows were found: for example type 3 hides the button and type 4 shows it. If detailsObj
		// is missing the check throws and the button is hidden.
		if (!SettingPreferences.getIsOffline(getActivity())) {
		try
		{
		Log.v("detailsObj.Status_Type",""+detailsObj.Status_Type);
		if(detailsObj.Status_Type==2 || detailsObj.Status_Type==3 || detailsObj.Status_Type==7 || detailsObj.Status_Type==8 || detailsObj.Status_Type==9 || detailsObj.Status_Type==10 || detailsObj.Status_Type==11)
		{	
		changeCustButton.setVisibility(View.GONE);
		}
		else
		{
			changeCustButton.setVisibility(View.VISIBLE);
		}
		}catch(Exception e)
		{
			e.printStackTrace();
			changeCustButton.setVisibility(View.GONE);
		}
		}
	}
	/**
	 * Stores the given customer id as text in oldCustID, which is then sent as the replaced
	 * customer's id on the next save.
	 */
	public void setICusrID(int Id){
		
		oldCustID = ""+Id;
		Log.v("oldCustID", ""+oldCustID);
	}
	/**
	 * Handles the customer picked in the search dialog. A missing isCancel extra counts as
	 * cancelled because the default passed is true. Tax type text maps to a number: "Taxable"
	 * gives 1, "Rolling Stock" 2, any other text 0, and a missing extra throws inside the try and
	 * also gives 0.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CUSTOMER_TAG) {
			Log.v("In", "=");
			if (!data.getBooleanExtra("isCancel", true)) {
				Log.v("In", "=else");

				// Set before either branch so that a server reply is read as a customer save, not
				// as an equipment lookup or a download.
				isFromChange = true;
				isFromDownloadWorkorder = false;
				int Tax_Type = 0;

				try {
					if (data.getStringExtra("Tax_Type").equalsIgnoreCase(
							"Taxable")) {
						Tax_Type = 1;
					}else if(data.getStringExtra("Tax_Type").equalsIgnoreCase(
							"Rolling Stock")){
						Tax_Type = 2;
					}else if(data.getStringExtra("Tax_Type").equalsIgnoreCase(
							"Reseller/Non Taxable")){
						Tax_Type = 0;
					}
				} catch (Exception e) {
					Tax_Type = 0;
				}
				
				// Offline, the new customer row is built from the dialog extras, each field in its
				// own try so one bad or missing value leaves only that field at its default.
				if (SettingPreferences.getIsOffline(getActivity())) {
					Wo_Customer customerObj = new Wo_Customer();
					try {
						customerObj.Company_Code = Integer.parseInt(SettingPreferences
								.getCompanyCode(getActivity()));
					} catch (Exception ex) {
					}
					try {
						customerObj.IWO_No = detailsObj.IWO_No;
					} catch (Exception ex) {
					}
					try {
						customerObj.Customer_Name = data
								.getStringExtra("Company_Name");
					} catch (Exception ex) {
					}
					try {
						customerObj.Address_1 = commonFuntionObj
								.trimText(data.getStringExtra("add1"));
					} catch (Exception ex) {
					}
					try {
						customerObj.Address = commonFuntionObj
								.trimText(data.getStringExtra("add1"));
					} catch (Exception ex) {
					}
					try {
						customerObj.Address_2 = commonFuntionObj
								.trimText(data.getStringExtra("add2"));
					} catch (Exception ex) {
					}
					try {
						customerObj.City = data.getStringExtra("city");
					} catch (Exception ex) {
					}
					try {
						customerObj.State_Code = data.getStringExtra("state");
					} catch (Exception ex) {
					}
					try {
						customerObj.Zip = data.getStringExtra("zip");
					} catch (Exception ex) {
					}

					try {
						customerObj.CountryCode = data.getStringExtra("country");
					} catch (Exception ex) {
					}

					try {
						customerObj.ICustomer_Id = data
								.getIntExtra("iCustomerId", 0);
					} catch (Exception ex) {
					}
					try {
						customerObj.User_Last_Name = data.getStringExtra("ln");
					} catch (Exception ex) {
					}

					try {
						customerObj.Company_Name = data.getStringExtra("compName");
					} catch (Exception ex) {
					}
					try {
						customerObj.Customer_Type = Integer.parseInt(data
								.getStringExtra("type"));
					} catch (Exception ex) {
					}

					try {
						customerObj.Contact_No = data.getStringExtra("Phone_No");
					} catch (Exception ex) {
					}
					try {
						customerObj.Fax = data.getStringExtra("Fax");
					} catch (Exception ex) {
					}
					try {
						customerObj.Email_Id = data.getStringExtra("Email_ID");
					} catch (Exception ex) {
					}
					try {
						customerObj.Tax_Type =  ""+Tax_Type;
					} catch (Exception ex) {
					}
					try {
						customerObj.ItermID = Integer.parseInt(data
								.getStringExtra("ITerm_ID"));
					} catch (Exception ex) {
					}
					try {
						customerObj.Notes = data.getStringExtra("Notes");
					} catch (Exception ex) {
					}
					try {
						customerObj.Terms = data.getStringExtra("Terms");
					} catch (Exception ex) {
					}
					try {
						customerObj.IWO_Customer_Address = commonFuntionObj
									.trimNumber(pintIwoCuAddress);
					} catch (Exception ex) {
					}
					try {
						customerObj.Customer_ID = data.getStringExtra("CustomerId");
					} catch (Exception ex) {
					}
					try {
						customerObj.Customer_ID_INString = data.getStringExtra("CustomerId");
					} catch (Exception ex) {
					}
					
					try {
						customerObj.WO_GUID = detailsObj.GUID;
					} catch (Exception ex) {
					}
					try {
						// Marked "1" here, while customers stored from a server lookup in
						// onSuccess get "0".
						customerObj.IsSync = "1";
					} catch (Exception ex) {
					}
					try {
						customerObj.OldCustomer_ID = commonFuntionObj
								.trimNumber(oldCustID);
					} catch (Exception ex) {
					}
					// The work order's existing customer rows are deleted before the new row is
					// added, so the new customer replaces them rather than joining them; the work
					// order is then updated and the list redrawn.
					controller_WO_Customer.deleteWOCustomerByGUIDnIWO(detailsObj.GUID, detailsObj.IWO_No);
					controller_WO_Customer.add(customerObj);
					commonFuntionObj.updateOnlyWO(getActivity(),
							detailsObj.IWO_No, detailsObj.GUID);
					setListData();
				}  else {
					// Online, the same extras go to the add-customer service, text through
					// setDisplayPartText and numbers through setIntText; the customer name here
					// comes from the customerName extra, while offline it comes from Company_Name.
					RequestHandler handler = new RequestHandler();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("pintCompanyCode",SettingPreferences.getCompanyCode(mContext));
					map.put("pintIWoNo", SettingPreferences.getIwoNo(mContext));
					map.put("pstrCustomerName", commonFuntionObj.setDisplayPartText(data.getStringExtra("customerName")));
					map.put("pstrAddress1",	commonFuntionObj.setDisplayPartText(data.getStringExtra("add1")));
					map.put("pstrAddress2",	commonFuntionObj.setDisplayPartText(data.getStringExtra("add2")));
					map.put("pstrCity", commonFuntionObj.setDisplayPartText(data.getStringExtra("city")));
					map.put("pstrStateCode", commonFuntionObj.setDisplayPartText(data.getStringExtra("state")));
					map.put("pstrZip", commonFuntionObj.setDisplayPartText(data.getStringExtra("zip")));
					map.put("pstrCountryCode", commonFuntionObj.setDisplayPartText(data.getStringExtra("country")));
					map.put("pintICustomerID",	commonFuntionObj.setIntText("" + data.getIntExtra("iCustomerId", 0)));
					map.put("pstrLastName", commonFuntionObj.setDisplayPartText(data.getStringExtra("ln")));
					map.put("pstrCompanyName", commonFuntionObj.setDisplayPartText(data.getStringExtra("compName")));
					map.put("pintCustomerType",	commonFuntionObj.setIntText(data.getStringExtra("type")));
					map.put("pstrPhoneNo", commonFuntionObj.setDisplayPartText(data.getStringExtra("Phone_No")));
					map.put("pstrFax", commonFuntionObj.setDisplayPartText(data.getStringExtra("Fax")));
					map.put("pstrEmail", commonFuntionObj.setDisplayPartText(data.getStringExtra("Email_ID")));
					map.put("pintTaxType", commonFuntionObj.setIntText(""+ Tax_Type));
					map.put("pintItermID", commonFuntionObj.setIntText(data.getStringExtra("ITerm_ID")));
					map.put("pstrNotes", commonFuntionObj.setDisplayPartText(data.getStringExtra("Notes")));
					map.put("pstrUserID",SettingPreferences.getStrUserId(mContext));
					map.put("pintIwoCuAddress", "" +commonFuntionObj.trimNumber(pintIwoCuAddress));
					// The work order type description and the old customer id are optional: if
					// building either throws, that key is left out of the request.
					try {
						map.put("WoType",controllerCdWoTypeObj.getWoTypeDescription(detailsObj.WO_Type));
					} catch (Exception e) {	}
					try {
						map.put("oldCustomerId",	"" +commonFuntionObj.trimNumber(oldCustID));
					} catch (Exception e) {	}
					handler.sendPostRequest(mContext,NetworkUrl.ADD_WO_CUSTOMER, map,resultInterface);
				}
			}
		}
	}

	/**
	 * Routes a server reply by the two flags: a lookup reply is stored as the work order's
	 * customer, a download reply goes to ProcessDownloadedWoClass, and a save reply either shows
	 * its error or starts a download of the updated work order.
	 */
	@Override
	public void onSuccess(String result) {

		if (!isFromChange) {
			// A lookup reply that arrives once the app is offline is dropped.
			if (!SettingPreferences.getIsOffline(getActivity())) {
			try {
				// The customer is expected under NewDataSet then Table; if either is missing, or
				// the reply is not JSON, the JSONException branch shows the empty state with the
				// add button.
				JSONObject jsonObj = new JSONObject(result).getJSONObject("NewDataSet");
				JSONObject jsonObject = jsonObj.getJSONObject("Table");
				
				Wo_Customer customerObj = new Wo_Customer();
				controllerCustomer = new DBController_WO_Customer(getActivity());

				try {
					customerObj.Address = jsonObject.getString("Address");
				} catch (Exception ex) {
				}
				try {
					customerObj.Company_Code = jsonObject
							.getInt("Company_Code");
				} catch (Exception ex) {
				}
				try {
					customerObj.Contact_No = jsonObject
							.getString("Contact_No");
				} catch (Exception ex) {
				}
				try {
					customerObj.Customer_Name = jsonObject
							.getString("Customer_Name");
				} catch (Exception ex) {
				}
				try {
					customerObj.Email_Id = jsonObject
							.getString("Email_Id");
				} catch (Exception ex) {
				}
				try {
					customerObj.IWO_No =  detailsObj.IWO_No;
				} catch (Exception ex) {
				}
				try {
					customerObj.ICustomer_Id = jsonObject
							.getInt("ICustomer_ID");
				} catch (Exception ex) {
				}
				try {
					customerObj.Tax_Type = jsonObject
							.getString("Is_Taxable");
				} catch (Exception ex) {
				}
				try {
					customerObj.Terms = jsonObject
							.getString("Term_Description");
				} catch (Exception ex) {
				}
				try {
					customerObj.IWO_Customer_Address = jsonObject.getString("IWO_Customer_Address");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					customerObj.Customer_ID = jsonObject.getString("Customer_ID");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					customerObj.Customer_ID_INString = jsonObject.getString("Customer_ID");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					customerObj.IsSync = "0";
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				

				// After storing, oldCustID follows the new customer and the list is reloaded from
				// the database.
				controllerCustomer.add(customerObj);
				oldCustID = ""+customerObj.ICustomer_Id;
				setListData();
			} catch (JSONException e) {
				e.printStackTrace();
				changeCustButton.setVisibility(View.GONE);
				tvError.setVisibility(View.VISIBLE);
				btnadd.setVisibility(View.VISIBLE);
				tvError.setText(masterLanguage.getMaping("noRecord",getResources().getString(R.string.record_not_found)));
			}
			}
		} else {
			if(isFromDownloadWorkorder){
				// Passing downloadInterfaceObj means processing ends in onDownloadWoComplete or
				// onError, and both redraw the list.
				ProcessDownloadedWoClass processWoObj = new ProcessDownloadedWoClass(getActivity(), result, downloadInterfaceObj, false);
				processWoObj.processWO("");
			}else{
				// Any reply containing the text "error" is treated as a failure. The alert shows
				// the JSON "error" value, and if that cannot be parsed, the reply text is shown and
				// no download follows.
				if(result.contains("error")){
					try {
						commonFuntionObj.showOKAlert(getActivity(), new JSONObject(result).getString("error"));
					} catch (Exception e) {
						e.printStackTrace();
						commonFuntionObj.showOKAlert(getActivity(), result);
					}
				}else{
					// A save reply without "error" leads to downloading the same work order again
					// by its number.
					processDownload(detailsObj.IWO_No);
				}
			}
		}
	}
	
	/**
	 * Asks the server for the full work order after a customer change. Both flags are set to true
	 * before sending so the reply is processed as a download. Without a connection only an alert
	 * is shown and the flags keep their previous values.
	 */
	protected void processDownload(int IWO_No) {
		if (commonFuntionObj.isConnected(mContext)) {
		
			isFromDownloadWorkorder = true;
			isFromChange = true;
			RequestHandler handler = new RequestHandler();
			Map<String, String> map = new HashMap<String, String>();

			map.put("pintCompany_Code", SettingPreferences.getCompanyCode(mContext));
			map.put("pintIWoNo", IWO_No + "");
			map.put("EmployeeID",SettingPreferences.getStrEmployeeId(mContext));
			map.put("IsDownload", "false");
			map.put("UserID",SettingPreferences.getStrUserId(mContext));
			map.put("DeviceName", SettingPreferences.getDeviceName(mContext));
			map.put("DevicePlatForm", commonFuntionObj
					.DevicePlatForm);

			handler.sendPostRequest(getActivity(),
					NetworkUrl.DOWNLOAD_WORKORDER, map, resultInterface);

		} else {
			MasterFragmentActivity.showAlert(
					mContext,
					masterLanguage.getMaping("alert", "Alert"),
					masterLanguage.getMaping("notabletoconnectserver", "Not able to connect to the server")
							+ "\n "
							+ masterLanguage.getMaping("plzcheckurnetworkconnection", "Please check your network connection and try again"));
		}
	}

	/**
	 * Redraws from the database once the downloaded work order has been processed.
	 */
	@Override
	public void onDownloadWoComplete(Wo_Details woObj) {
		setListData();
	}

	/**
	 * Called when processing fails; the list is still redrawn from whatever the database holds.
	 */
	@Override
	public void onError() {
		setListData();
	}
}
