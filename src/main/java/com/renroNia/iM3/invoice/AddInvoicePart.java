/*
 * Runs the invoice step where parts are added to or edited on an invoice. The screen shows either
 * the list of existing parts passed in through the arguments or an entry form; the search dialog
 * fills the form through onActivityResult, and Save posts the line to the server. All server
 * replies come back through one onSuccess callback, so each request method first sets exactly one
 * of three boolean flags to true, and onSuccess uses that flag to pick the parser. A successful
 * save reloads the part list, and Next loads the invoice totals and opens the summary screen.
 */
package com.renroNia.iM3.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.InvoicePartAdapter;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.InvoicePartObject;
import com.renroNia.iM3.objects.InvoiceSummaryObject;
import com.renroNia.iM3.objects.InvoiceTaxSummaryObject;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.invoice.InvoicePartSearchDialogFragment;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is also its own webservice callback; it is passed as resultInterface to every
 * RequestHandler call it makes.
 */
public class AddInvoicePart extends MasterFragment implements WebserviceResultInterface {
	private Activity activity;
	ScrollView formView;
	ListView partListView;
	Button cancelButton, saveButton, previousButton, nextButton,
			partHelpButton;
	TextView headerTextView, addpart, partno, partdescription, uno,hdrQuantity;
	EditText partNoEditText,  quantityEditText;
	TextView partDescEditText;
	EditText UMOEditText;
	ImageView addPartImageView;
	private Bundle bundle;
	private String quantity;

	/**
	 * The line being edited; when fromUpdate is true its IInvoiceDetailID is sent with the save
	 * request instead of "0".
	 */
	InvoicePartObject invoicePartObject;
	WebserviceResultInterface resultInterface;
	/**
	 * Self reference handed to InvoicePartAdapter so the rows can reach this fragment.
	 */
	AddInvoicePart addInvoicePartObj;
     
	/**
	 * Starts as the list from the arguments, then is cleared and refilled from the GetInvoiceItem
	 * reply after each successful save.
	 */
	ArrayList<InvoicePartObject> invoicePartArrayList = new ArrayList<InvoicePartObject>();
	private View view;
	/**
	 * Tax lines from the summary reply's Table1; cleared before each reload so that pressing Next
	 * again does not duplicate entries.
	 */
	ArrayList<InvoiceTaxSummaryObject> invoiceSummaryArrayList=new ArrayList<InvoiceTaxSummaryObject>();
	/**
	 * True only while an existing row is being edited; it decides whether the save request updates
	 * that row or adds a new one.
	 */
	private boolean fromUpdate = false;
	
	String Part_No = "";
	String Part_Description = "";
	String UOM_Code = "";
	/**
	 * Internal part number and UOM code sent with the save; they are set by a search result or by
	 * setData, and reset to "0" and 0 by clearAllFields.
	 */
	String pintIpartNo = "0";
	int IUOM_Code = 0;
    
	/**
	 * Pending-request flags read by onSuccess; each request method sets exactly one of them to
	 * true just before sending.
	 */
	private boolean GetInvoiceSummary= false;
	private boolean AddEditInvoiceItem= false;
	private boolean GetInvoiceItem= false;
	/**
	 * Intent from the last accepted part search.
	 */
	Intent data;
	
	public AddInvoicePart() {
		
	}

	/**
	 * The list is stored under "PART_LIST", the key onCreate reads it back from.
	 */
	public static AddInvoicePart newInstance(
			ArrayList<InvoicePartObject> invoicePartArrayList) {
		AddInvoicePart fragment = new AddInvoicePart();
		Bundle args = new Bundle();
		args.putSerializable("PART_LIST", invoicePartArrayList);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		// Empties the initial list, after which the field is replaced by the list deserialized
		// from the arguments.
		invoicePartArrayList.clear();
		invoicePartArrayList = (ArrayList<InvoicePartObject>) bundle
				.getSerializable("PART_LIST");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.invoice_add_part, container, false);
		MainMenu.setMenuAdapter(1);

		
		activity = getActivity();
		invoicePartObject = new InvoicePartObject();
		resultInterface = this;
		addInvoicePartObj = this;
		
		addpart=(TextView)view.findViewById(R.id.header);
      		// Each label is passed through masterLanguage.getMaping, with its layout text given as
      		// the second argument.
      		addpart.setText(masterLanguage.getMaping("addpart", addpart.getText().toString()));
      		partno=(TextView)view.findViewById(R.id.partno);
      		partno.setText(masterLanguage.getMaping("partno", partno.getText().toString()));
      		partdescription=(TextView)view.findViewById(R.id.partDesc);
      		partdescription.setText(masterLanguage.getMaping("partdescription", partdescription.getText().toString()));
      		uno=(TextView)view.findViewById(R.id.uom);
      		uno.setText(masterLanguage.getMaping("uom", uno.getText().toString()));
      		hdrQuantity=(TextView)view.findViewById(R.id.quantity);
      		hdrQuantity.setText(masterLanguage.getMaping("quantity", hdrQuantity.getText().toString()));
      		quantityEditText = (EditText) view
  					.findViewById(R.id.invoice_Quantity_editText);
      		
      		
      		partHelpButton = (Button) view
					.findViewById(R.id.invoice_part_search_button);
			
			addPartImageView = (ImageView) view
					.findViewById(R.id.invoice_part_add_button);
      		
      		cancelButton = (Button) view
					.findViewById(R.id.invoice_part_cancle_button);
      		cancelButton.setText(masterLanguage.getMaping("cancel", cancelButton.getText().toString()));
      		
      		formView = (ScrollView) view.findViewById(R.id.invoice_part_form_scrollview);
			partListView = (ListView) view.findViewById(R.id.invoice_part_listview);
			
			saveButton = (Button) view.findViewById(R.id.invoice_part_save_button);
			saveButton.setText(masterLanguage.getMaping("save", saveButton.getText().toString()));
			
			partNoEditText = (EditText) view.findViewById(R.id.invoice_part_no_editText);
			partDescEditText = (TextView) view.findViewById(R.id.invoice_part_descrip_editText);
			UMOEditText = (EditText) view.findViewById(R.id.invoice_UOM_editText);
			
			headerTextView = (TextView) view.findViewById(R.id.part_header_invoice_no_textView);
			// The header shows the invoice ID stored in preferences by an earlier step.
			headerTextView.setText(preferencesObj.getInvoiceId(activity));
			
			
			previousButton = (Button) view.findViewById(R.id.invoice_part_previous_button);
			
			nextButton =  (Button) view.findViewById(R.id.invoice_part_next_button);
			
			// With existing parts, the list opens first; otherwise the form opens directly and the
			// add icon is hidden, because the form is already showing.
			if(invoicePartArrayList.size()>0){
				displayList();
				setAdapterToList();
				nextButton.setEnabled(true);
			}
			else {
				
				addPartImageView.setVisibility(View.GONE);
				nextButton.setEnabled(false);
				displayForm();		
				nextButton.setEnabled(true);
			}
			
			
			partHelpButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					FragmentManager manager = MasterFragmentActivity.fManager;

					InvoicePartSearchDialogFragment dialog = InvoicePartSearchDialogFragment
							.newInstance(null, null,true);
					// Request code 1 is the only code that onActivityResult handles, so the search
					// result lands there.
					dialog.setTargetFragment(AddInvoicePart.this, 1);
					dialog.show(manager, "dialogPartSearch");
				}
			});
			
			addPartImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clearAllFields();
					// A new part is added, not the last edited one updated
					fromUpdate = false;
					addPartImageView.setVisibility(View.GONE);
					displayForm();

					// Search is turned back on here because editing an existing row turns it off.
					partHelpButton.setEnabled(true);
				}
			});
			
			nextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					
					// Navigation to the summary happens only after the summary reply arrives in
					// onSuccess.
					callWebserviceToGetSummary();
				}
			});
			
			previousButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					getFragmentManager().popBackStack();
				}
			});
			
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Returns to the list; the field contents and fromUpdate are left as they are.
					displayList();
				}
			});
			
			saveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

// The part check runs before the quantity check, and each shows its own toast, so one tap shows at
// most one message.
if (isPartSelected()) {
						
						
						if(isValid()){
							
							callWebserviceToSavePart();
						
						}

					}
				}
			});
			
		return view;
	}
	

	
	/**
	 * Returns false and shows a toast when the part number field is empty; otherwise it copies the
	 * field text into Part_No.
	 */
	protected boolean isPartSelected() {
		boolean check = true;

		if (TextUtils.isEmpty(partNoEditText.getText().toString())) {
			check = false;
		} else {
			try {
				Part_No = partNoEditText.getText().toString();
			} catch (Exception e) {

			}
		}
		if (!check) {
			Util.displayToast(getActivity(), masterLanguage.getMaping("partblank", "Part should not be blank"));
		}
		return check;

	}
	/**
	 * Only quantity decides the result: an empty quantity returns false and shows a toast. Part
	 * number, description and UOM are still copied into the fields used by the save request,
	 * whether or not the check passes.
	 */
	private boolean isValid() {
		boolean check = true;

		if (TextUtils.isEmpty(quantityEditText.getText().toString())) {
			check = false;
		} else {
			try {
				quantity = quantityEditText.getText().toString();
			} catch (Exception e) {

			}
		}

		Part_No = partNoEditText.getText().toString();
		if (Part_No.isEmpty()) {
			Part_No = "";
		}
		Part_Description = partDescEditText.getText().toString();
		if (Part_Description.isEmpty()) {
			Part_Description = "";
		}
		UOM_Code = UMOEditText.getText().toString();
		if (UOM_Code.isEmpty()) {
			UOM_Code = "";
		}
		if (!check) {
			Util.displayToast(getActivity(), masterLanguage.getMaping("qtyempty", "Quantity cannot be empty"));
		}

		return check;
	}
	
	/**
	 * Sends "0" as the detail ID for a new line, or the edited line's ID when fromUpdate is set.
	 * Next stays disabled until onSuccess or onError enables it again.
	 */
	protected void callWebserviceToSavePart() {
		
		
		String pintIInvoiceDetailID="0";
		
		if(fromUpdate){
			pintIInvoiceDetailID=invoicePartObject.IInvoiceDetailID;
		}
		
		Log.v("callWebserviceToSavePart IInvoiceDetailID", "" + invoicePartObject.IInvoiceDetailID);

		AddEditInvoiceItem=true;
		nextButton.setEnabled(false);
		GetInvoiceSummary=false;
		GetInvoiceItem=false;
		
		RequestHandler requestHandlerObj = new RequestHandler();

		Map<String, String> keyValuePair = new HashMap<String, String>();
		
		
		keyValuePair.put("pintIInvDetailID",pintIInvoiceDetailID ); //0-Add
		keyValuePair.put("pintCompanyCode",SettingPreferences.getCompanyCode(getActivity()) );
		keyValuePair.put("pintIInvoiceNo",preferencesObj.getIInvoiceId(getActivity()) );
		keyValuePair.put("pintPartSrNo","0" );
		keyValuePair.put("pintIpartNo",pintIpartNo );// Internal part no
		keyValuePair.put("IUOMCode",""+IUOM_Code);
		keyValuePair.put("pstrPartNo",Part_No);
		keyValuePair.put("pstrPartDesc",Part_Description);
		keyValuePair.put("pstrCustomerID",preferencesObj.getInvoiceCustomerId(getActivity()) );
		keyValuePair.put("pintICustomerID",preferencesObj.getInvoiceICustomerId(getActivity()) );
		keyValuePair.put("pstrUserID",SettingPreferences.getStrUserId(getActivity()) );
		// The quantity is taken straight from the edit text at send time.
		keyValuePair.put("pintQuantity",quantityEditText.getText().toString());
		keyValuePair.put("pintIFacilityCode",preferencesObj.getDefaultIFacilityCode(getActivity()) );
		
		requestHandlerObj.sendPostRequest(getActivity(), NetworkUrl.AddEditInvoiceItem,
				keyValuePair, resultInterface);
		

	}
	
	/**
	 * Set part list to the list view
	 */
	private void setAdapterToList() {

		

		// A new adapter is built on each call, so it always reflects the current contents of
		// invoicePartArrayList.
		InvoicePartAdapter adapter = new InvoicePartAdapter(getActivity(), invoicePartArrayList,addInvoicePartObj);
		partListView.setAdapter(adapter);
	}

	/**
	 * Method to clear all fields or setText to null
	 */
	protected void clearAllFields() {

		// The internal IDs are reset too, so a newly added part does not reuse the IDs of the
		// previous search or edit.
		partNoEditText.setText(null);
		partDescEditText.setText(null);
		UMOEditText.setText(null);
		quantityEditText.setText(null);
		pintIpartNo = "0";
		IUOM_Code = 0;
	
		
	}

	
	/**
	 * List mode hides the form together with its Save and Cancel buttons.
	 */
	private void displayList() {
		
		cancelButton.setVisibility(View.GONE);
		formView.setVisibility(View.GONE);
		partListView.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.GONE);
	}
	
	/**
	 * Form mode is the exact inverse of displayList.
	 */
	private void displayForm() {
		Log.v("IN","displayForm");
		cancelButton.setVisibility(View.VISIBLE);
		formView.setVisibility(View.VISIBLE);
		partListView.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		
	}
	
	/**
	 * Requests the invoice totals; onSuccess parses them and opens AddInvoiceSummary.
	 */
	protected void callWebserviceToGetSummary() {
    	System.out.println("iInvoiceNo" + preferencesObj.getIInvoiceId(getActivity()));
		
		
		AddEditInvoiceItem=false;
		GetInvoiceSummary=true;
		GetInvoiceItem=false;
		RequestHandler requestHandlerObj = new RequestHandler();

		Map<String, String> keyValuePair = new HashMap<String, String>();

		keyValuePair.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
		keyValuePair.put("pintIInvoiceNo", preferencesObj.getIInvoiceId(getActivity()));
		keyValuePair.put("pintIFacilityCode", preferencesObj.getDefaultIFacilityCode(getActivity()));
		
		
		
		requestHandlerObj.sendPostRequest(getActivity(), NetworkUrl.GetInvoiceSummary,
				keyValuePair, resultInterface);
		
		
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("In++++++++","onActivityResult");

        // Only results from the part search dialog, started with request code 1, are handled here.
        if((requestCode==1)){
        // The extra defaults to true, so a result without "isCancel" is treated as a cancel and
        // changes nothing.
        boolean isCancel=data.getBooleanExtra("isCancel", true);
        
           
           
           if(!isCancel){
        	   try {
   				// A failure to show the progress indicator is only logged, so the part is still
   				// applied.
   				MasterFragmentActivity.showProgress(getActivity(),masterLanguage.getMaping("processing", "Processing"), false);
   			} catch (Exception e) {
   				Log.v("Exception", "" + e);
   			}
              
        	   this.data=data;
               Log.v("data", ""+data);
             
               Log.v("Part_No", ""+data.getStringExtra("partNo"));
               Part_No=data.getStringExtra("partNo");
               Part_Description=data.getStringExtra("desc");
               UOM_Code=data.getStringExtra("UOM_Code");

               IUOM_Code=data.getIntExtra("IUOM_Code",0);
               // The integer extra is stored as text for the request, for example 1234 becomes
               // "1234"; if the extra is absent the value is "0".
               pintIpartNo=Integer.toString(data.getIntExtra("iPartNo", 0));
              
               // If setting the part number throws, the part number is read again from the
               // "Part_No" extra and set once more.
               try{
               partNoEditText.setText(Util.displayString(Part_No));}
               catch (Exception e) {
            	   Part_No=data.getStringExtra("Part_No");
            	   partNoEditText.setText(Util.displayString(Part_No));}
               // Quantity is not filled from the search, so the user still has to enter it before
               // saving.
               partDescEditText.setText(Util.displayString(Part_Description));
               UMOEditText.setText(Util.displayString(UOM_Code));
               
            
           }}
    }
	
	/* Shows the form filled with the given part for editing */
	 public void displayFormToUpdate(InvoicePartObject invoicePartObj) {

			 
			 // Shows the form with the chosen row's values and switches Save to update that row.
			 displayForm();
		 	
		 
		 // Kept so the save request can send this row's IInvoiceDetailID.
		 this.invoicePartObject = invoicePartObj;

		 
			fromUpdate = true;

			// Search is disabled so the edited line keeps its own part identity.
			partHelpButton.setEnabled(false);
			setData();
		 
		
		
	}
	 
		/*------------------------------------------------------------
	 	when click on edit data set to all the fields
		-------------------------------------------------------------*/
		private void setData() {
			
			partNoEditText.setText(Util.displayString(invoicePartObject.Part_No));
			partDescEditText.setText(Util.displayString(invoicePartObject.Part_Description));
			UMOEditText.setText(Util.displayString(invoicePartObject.UOM_Code));
			quantityEditText.setText(Util.displayString(invoicePartObject.Quantity));
			// The edited line's internal part number and UOM code are used for the update request,
			// replacing any value left from an earlier search.
			pintIpartNo=invoicePartObject.IPart_no;
			// A non-numeric or null IUOM_Code becomes 0; for example "12" gives 12 and "" gives 0.
			try {
				IUOM_Code=Integer.parseInt(invoicePartObject.IUOM_Code);
			} catch (NumberFormatException e) {
				IUOM_Code=0;
			}
				
		  	}
			
		
	 /**
	  * Reloads the invoice's lines after a save; the reply is parsed in the GetInvoiceItem branch
	  * of onSuccess.
	  */
	 private void callWebserviceToGetPartList() {
			
			AddEditInvoiceItem=false;
			GetInvoiceSummary=false;
			GetInvoiceItem=true;
			RequestHandler requestHandlerObj = new RequestHandler();
			Map<String, String> keyValuePair = new HashMap<String, String>();

			keyValuePair.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
			keyValuePair.put("pintIInvoiceNo", preferencesObj.getIInvoiceId(getActivity()));
			
			
			requestHandlerObj.sendPostRequest(getActivity(),NetworkUrl.GetInvoiceItem, keyValuePair, resultInterface);

		}
	 
	 /**
	  * Builds one row from a reply object and appends it to invoicePartArrayList; the caller
	  * clears the list first. Each field is read in its own try block, so a missing key leaves
	  * only that field unset while the other fields are still read.
	  */
	 private void processPartListData(JSONObject object) {
			InvoicePartObject partObject = new InvoicePartObject();
			try {
				partObject.IPart_no = object.getString("IPart_no");
				
				
			} catch (Exception e) {
				
			}
			try {
				partObject.Part_No = object.getString("Part_No");
				
			} catch (Exception e) {

			}
			try {
				partObject.Part_Description = object
						.getString("Part_Description");
			} catch (Exception e) {

			}
			try {
				partObject.UOM_Code = object.getString("UOM_Code");
			} catch (Exception e) {

			}
			try {
				partObject.IUOM_Code = object.getString("IUOM_Code");
			} catch (Exception e) {

			}
			
			try {
				partObject.Tax_Type = object.getString("Tax_Type");
			} catch (Exception e) {

			}
			try {
				// Several reply keys differ from the field names: Invoiced_Quantity fills
				// Quantity, Price fills Unit_Price, Total_Price fills Gross_Amount and ItemCost
				// fills Net_Amount.
				partObject.Quantity = object
						.getString("Invoiced_Quantity");
			} catch (Exception e) {

			}
			try {
				partObject.Unit_Price = object.getString("Price");
			} catch (Exception e) {

			}
			try {
				partObject.Gross_Amount = object.getString("Total_Price");
			} catch (Exception e) {

			}
			try {
				partObject.Discount = object.getString("Display_Total_discount");
			} catch (Exception e) {

			}
			try {
				partObject.Net_Amount = object.getString("ItemCost");
			} catch (Exception e) {

			}
			try {
				partObject.Tax = object.getString("Display_Total_Tax");
			} catch (Exception e) {

			}
			try {
				partObject.IInvoiceDetailID = object.getString("IInvoiceDetailID");
			    Log.v("partObject.IInvoiceDetailID", ""+partObject.IInvoiceDetailID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			invoicePartArrayList.add(partObject);
	 }
			
	@Override
	public void onSuccess(String result) {
		
		// The flags are checked in a fixed order, so only the branch of the latest request runs.
		if(AddEditInvoiceItem){
			nextButton.setEnabled(true);
			// The reply is matched by substring, with "error" checked before "success"; a reply
			// containing neither word leaves the form open with Next enabled.
			if(result.contains("error")){
				Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccurredaddingpart", "Error occurred while adding part"));
			}else if(result.contains("success")){
				Util.displayToast(getActivity(), masterLanguage.getMaping("PartAddedSuccessfully", "Part added successfully"));
				displayList();
				nextButton.setEnabled(true);
				addPartImageView.setVisibility(View.VISIBLE);
				// Search stays off until the add icon is tapped again.
				partHelpButton.setEnabled(false);
				
				// Reloads the lines so the saved row appears together with its server-assigned
				// detail ID.
				callWebserviceToGetPartList();
			}
		}
		else if(GetInvoiceSummary){
			// Any reply containing "error" stops here with a toast, and no navigation happens.
			if(result.contains("error")){
				Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccuredgetingaddress", "Error occurred while getting Address"));
			}else {
				
				System.out.println("GetInvoiceSummary_Response"+result);
			
			InvoiceSummaryObject	invoiceSummaryObj = new InvoiceSummaryObject();
				 try {
					// Reply shape is NewDataSet, with Table holding the invoice totals and Table1
					// holding the tax lines. If Table is missing or is not a single object, the
					// summary object stays as a blank new instance.
					JSONObject response=new JSONObject(result);
					JSONObject newDataSetArray = response.getJSONObject("NewDataSet");
					if(newDataSetArray.has("Table") && newDataSetArray.get("Table") instanceof JSONObject){
						JSONObject childChild=newDataSetArray.getJSONObject("Table");
						invoiceSummaryObj = new InvoiceSummaryObject();
						
						try {
							invoiceSummaryObj.Apply_Advance = childChild.getString("Apply_Advance");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.Deductable_Charges = childChild.getString("Deductable_Charges");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.discount = childChild.getString("discount");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.Handling_Charges = childChild.getString("Handling_Charges");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.IInvoiceNo = childChild.getString("IInvoiceNo");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.InvoiceNo = childChild.getString("InvoiceNo");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.Labor_Total_Cost = childChild.getString("Labor_Total_Cost");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.Part_Total_rate = childChild.getString("Part_Total_rate");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.Shaft_supply = childChild.getString("Shaft_supply");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.Shipping_Charges = childChild.getString("Shipping_Charges");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.Tax = childChild.getString("Tax");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.Total_Invoice_Cost = childChild.getString("Total_Invoice_Cost");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.Total_Misc_Material  = childChild.getString("Total_Misc_Material");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.Total_Sales_Tax  = childChild.getString("Total_Sales_Tax");
						} catch (Exception e) {

						}
						
						try {
							invoiceSummaryObj.Is_Taxable  = childChild.getString("Is_Taxable");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.POTax  = childChild.getString("POTax");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.Charge_Shop_Supplies  = childChild.getString("Charge_Shop_Supplies");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.Part_Tax  = childChild.getString("Part_Tax");
						} catch (Exception e) {

						}
						
						try {
							invoiceSummaryObj.Disposal_Fees  = childChild.getString("Disposal_Fees");
						} catch (Exception e) {

						}
						
						try {
							invoiceSummaryObj.TotalMiscCharges  = childChild.getString("TotalMiscCharges");
						} catch (Exception e) {

						}
						
						try {
							invoiceSummaryObj.CallOutFees  = childChild.getString("CallOutFees");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.TradeIn  = childChild.getString("TradeIn");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.LaborCostProvincialITax  = childChild.getString("LaborCostProvincialITax");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.MiscPartProvincialITax  = childChild.getString("MiscPartProvincialITax");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.CallOutProvincialITax  = childChild.getString("CallOutProvincialITax");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.ShippingProvincialITax  = childChild.getString("ShippingProvincialITax");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.TradeInProvincialITax  = childChild.getString("TradeInProvincialITax");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.HandlingProvincialITax  = childChild.getString("HandlingProvincialITax");
						} catch (Exception e) {

						}
						try {
							invoiceSummaryObj.DeductableProvincialITax  = childChild.getString("DeductableProvincialITax");
						} catch (Exception e) {

						}
					
					}
					if(newDataSetArray.has("Table1")){
						try{
						 JSONArray childArray = new JSONArray();

						    // Table1 may arrive as an array or as a single object; a single object
						    // is wrapped into a one-element array so that the same loop handles
						    // both.
						    if(newDataSetArray.get("Table1") instanceof JSONArray){
						    	
						    	childArray = newDataSetArray.getJSONArray("Table1");
					          
					         }else{
					        	 childArray.put(newDataSetArray.getJSONObject("Table1"));
					         }
						    
						    invoiceSummaryArrayList.clear();
						    
						    for(int j=0; j<childArray.length(); j++){
						    	InvoiceTaxSummaryObject invSummObj = new InvoiceTaxSummaryObject();
						    	
						    	JSONObject childChildArray = childArray.getJSONObject(j);
						    	
						    	try {
						    		invSummObj.Tax = childChildArray.getString("Tax");
								} catch (Exception e) {

								}
						    	try {
						    		invSummObj.Value = childChildArray.getString("Value");
								} catch (Exception e) {

								}
						    	
						    	
						    	invoiceSummaryArrayList.add(invSummObj);
						    	System.out.println("summary list"+invoiceSummaryArrayList.get(j).Tax);
						    }
						}
						catch(Exception e){}
					}
					 // Opens the summary screen with the totals and tax lines, then switches the
					 // drawer layouts.
					 MasterFragmentActivity.startNewFragment(
								AddInvoiceSummary.newInstance(invoiceSummaryObj,invoiceSummaryArrayList), false,
								true);
						WorkorderMainActivity.setVisibilityDrawerLayout(false);
						WorkorderMainActivity.setVisibilityDrawerHomeLayout(true);
				} catch (JSONException e) {
					Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccuredgetingaddress", "Error occurred while getting Address"));

				}

				
			}
	
			
		}
		else if(GetInvoiceItem){
			   if(result.contains("error")){
					Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccuredgetingaddress", "Error occurred while getting Address"));
				}else{
				try {

					JSONObject mainObj = new JSONObject(result);
					JSONObject invoicePartArray = mainObj.getJSONObject("NewDataSet");
				
						
						// The list is cleared only when Table is present, so a reply without it
						// leaves the current rows unchanged.
						if(invoicePartArray.has("Table")){
							 invoicePartArrayList.clear();
							
							 // A single object means the invoice has one line; an array holds
							 // several.
							 if(invoicePartArray.get("Table") instanceof JSONObject){
									JSONObject childObject=invoicePartArray.getJSONObject("Table");
									 processPartListData(childObject);
								
								}
								else{

			
							JSONArray childArray = invoicePartArray.getJSONArray("Table");
							
							for (int i = 0; i < childArray.length(); i++) {
								// Adding Part details
								JSONObject childObject = childArray.getJSONObject(i);
								 processPartListData(childObject);
								}
								
								}
							
							// The list is redrawn only when at least one row was parsed; Save is
							// made invisible and Cancel hidden, matching list mode.
							if(invoicePartArrayList.size()>0){
								setAdapterToList();
								displayList();
								saveButton.setVisibility(View.INVISIBLE);
								cancelButton.setVisibility(View.GONE);
							}
							
						}
						
						

				} catch (JSONException e) {

				}}
			
		}
		
	}

	/**
	 * Enables Next again after a failed request, since a save disables it; the pending-request
	 * flags are left as they were.
	 */
	@Override
	public void onError() {
		nextButton.setEnabled(true);
		
	}

	
}
