/*
 * Lets the user list, add and edit the labour charges of the current invoice, then move on to the
 * invoice's tasks or parts. The fragment starts from a labour list passed in its arguments and
 * shows either that list or an entry form, with craft and category spinners filled from local
 * database tables. Save posts an add or update request and, on success, fetches the labour list
 * again. Next either opens the tasks screen or fetches the invoice's parts and opens the parts
 * screen. Every response arrives at this one callback object, and four boolean flags record which
 * request was sent last so onSuccess can pick the matching branch.
 */
package com.renroNia.iM3.invoice;

import android.app.Activity;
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.InvoiceLaborAdapter;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.db.DBController_Cd_catagory_Terms;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_Craft;
import com.renroNia.iM3.objects.InvoiceLaborObject;
import com.renroNia.iM3.objects.InvoicePartObject;
import com.renroNia.iM3.objects.Wo_cd_catagoty_terms;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for next, previous and save, and as the result callback for every
 * request it sends.
 */
public class AddInvoiceLabour extends MasterFragment implements View.OnClickListener, WebserviceResultInterface
{
	
	private Bundle				bundle;
	private View				view;
	private Activity		activity;
	/**
	 * Set to this in onCreate and passed to every sendPostRequest call.
	 */
	WebserviceResultInterface	resultInterface;
	/**
	 * Replaced in setupCatagoryAdapter by the rows read from the database, with no placeholder
	 * row, so spinner position p maps to catagoryList index p-1.
	 */
	ArrayList<Wo_cd_catagoty_terms> catagoryList =new ArrayList<Wo_cd_catagoty_terms>();
	
	
	
	/**
	 * Chooses update (true) or add (false) when saving; set true only by displayFormToUpdate and
	 * false only by the add icon, so the cancel button leaves it unchanged.
	 */
	boolean 		fromUpdate=false;
	
	TextView	headerTextView, laborchanges;
	Spinner		craftSpinner, catagorySpinner;
	Button		nextButton, previousButton, saveButton, cancelButton;
	ImageView	addLaborView;
	EditText	laborCostEditText;
	ListView	laborListView;
	ScrollView	formView;
	InvoiceLaborObject invoiceLaborObject;
	AddInvoiceLabour addInvoiceLabourObj;
	
	/**
	 * craft holds the spinner labels and craftCodeArrayList the matching craft codes, index for
	 * index, each with a placeholder at index 0; lstCrafts holds the rows without a placeholder.
	 */
	List<String>        craft;
	List<String>        craftCodeArrayList;
	List<Cd_Craft>      lstCrafts;
	
	
	
	/**
	 * craftCode, catagoryCode and labourCost are the values sent as pintICraftCode,
	 * pstrWOCategoryCode and LaborCharges by the add and update requests.
	 */
	String		craftCode = "0", laborCharge = " ",catagoryCode = "", labourCost = "";
	/**
	 * pintIInvLaborCharge holds the row key of the labour charge being edited, copied in setData
	 * and sent only by the update request.
	 */
	String		pintIInvLaborCharge = "0", pintICraftCode = "0",
				LaborCharges = "0", pstrWOCategoryCode = "";
	
	ArrayList<InvoiceLaborObject> invoiceLaborArrayList = new ArrayList<InvoiceLaborObject>();
	ArrayList<InvoicePartObject> invoicePartArrayList = new ArrayList<InvoicePartObject>();
	
	/**
	 * Each of the four request methods sets one of these true and the other three false; onSuccess
	 * tests them in the order update, add, labour list, parts.
	 */
	Boolean updtInvoiceLabor = false,addInvoiceLabour = false, getInvoiceLaborCharges = false;
	Boolean getInvoiceItem = false;
	/**
	 * True from an add or update request until its onSuccess or onError; while true, Next on the
	 * non-work-order path sends nothing.
	 */
	boolean savePending = false;
	
	ArrayAdapter<String> aaCraft;
	
	/**
	 * The list is stored as a Serializable under "LABOR_LIST", the key onCreate reads back.
	 */
	public static AddInvoiceLabour newInstance(ArrayList<InvoiceLaborObject> invoiceLaborArrayList)
	{
		AddInvoiceLabour addInvoiceLabour = new AddInvoiceLabour();
		Bundle extras = new Bundle();
		extras.putSerializable("LABOR_LIST", invoiceLaborArrayList);
		addInvoiceLabour.setArguments(extras);
		return addInvoiceLabour;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		resultInterface = this;
		// The field is replaced by the argument list, so the fragment must be created through
		// newInstance; onStart calls size() on this list.
		invoiceLaborArrayList.clear();
		invoiceLaborArrayList = (ArrayList<InvoiceLaborObject>) bundle.getSerializable("LABOR_LIST");
	}
	
	/**
	 * Runs after onActivityCreated has found the views, and rebuilds both spinners each time the
	 * fragment starts.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		addInvoiceLabourObj = this;
		setupCraftAdapter();
		setupCatagoryAdapter();
		
		// A non-empty list opens in list mode with save hidden; an empty one opens straight into
		// the form with the add icon hidden.
		if (invoiceLaborArrayList.size() > 0)
		{
			formView.setVisibility(View.GONE);
			laborListView.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.INVISIBLE);
			cancelButton.setVisibility(View.GONE);
			nextButton.setEnabled(true);
			
			setAdapterToList();
		}
		
		else
		{
			formView.setVisibility(View.VISIBLE);
			laborListView.setVisibility(View.GONE);
			saveButton.setVisibility(View.VISIBLE);
			addLaborView.setVisibility(View.GONE);
			nextButton.setEnabled(true);
		}
	}
	
	
	
	private void setAdapterToList()
	{
		// Receives this fragment through addInvoiceLabourObj, which onStart sets before calling
		// here.
		InvoiceLaborAdapter invoiceLaborAdapter=new InvoiceLaborAdapter(getActivity(),invoiceLaborArrayList,addInvoiceLabourObj);
		laborListView.setAdapter(invoiceLaborAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.invoice_add_labour, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initialize();
	}
	
	/**
	 * Function to initialize fragment layout and views
	 */
	private void initialize()
	{
		// laborchanges and headerTextView are looked up by the same id, so the invoice id set
		// below replaces the mapped label text.
		MainMenu.setMenuAdapter(1);
		activity = getActivity();

		laborchanges = (TextView) view.findViewById(R.id.labor_header_invoice_no_textView);
		laborchanges.setText(masterLanguage.getMaping("laborchanges", laborchanges.getText().toString()));
		previousButton = (Button) view.findViewById(R.id.invoice_labour_previous_button);
		nextButton = (Button) view.findViewById(R.id.invoice_labour_next_button);
		craftSpinner = (Spinner) view.findViewById(R.id.invoice_labour_craft_editText);
		catagorySpinner = (Spinner) view.findViewById(R.id.invoice_labour_catagory_spinner);
		headerTextView = (TextView) view.findViewById(R.id.labor_header_invoice_no_textView);
		headerTextView.setText( preferencesObj.getInvoiceId(activity));
		addLaborView = (ImageView) view.findViewById(R.id.labor_add_relativelayout);
		saveButton = (Button) view.findViewById(R.id.invoice_labour_save_button);
		saveButton.setText(masterLanguage.getMaping("save", saveButton.getText().toString()));
		laborCostEditText = (EditText) view.findViewById(R.id.invoice_labour_cost_editText);
		formView = (ScrollView) view.findViewById(R.id.invoice_labor_form_scrollview);
		laborListView = (ListView) view.findViewById(R.id.invoice_labor_list_listview);
		cancelButton=(Button)view.findViewById(R.id.invoice_labour_cancle_button);
		
		
		// Returns to the list without clearing fromUpdate, so a later save from a reopened form
		// keeps the last mode.
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				formView.setVisibility(View.GONE);
				laborListView.setVisibility(View.VISIBLE);
				saveButton.setVisibility(View.INVISIBLE);
				cancelButton.setVisibility(View.GONE);
				
			}
		});
		
		// Opens a blank form in add mode and resets both spinners to their placeholder; any
		// exception from setSelection is ignored.
		addLaborView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				formView.setVisibility(View.VISIBLE);
				laborListView.setVisibility(View.GONE);
				saveButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				laborCostEditText.setText(null);
				fromUpdate=false;
				
				try{
					craftSpinner.setSelection(0);
				}catch(Exception e){}
				
				try{
					catagorySpinner.setSelection(0);
				}catch(Exception e){}
			}
		});
		
		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}
	
	private void setData()
	{
		// The category is looked up by WO_Category_Code in the description list and the craft by
		// Craft_Code in craftCodeArrayList; a code absent from either leaves that spinner
		// unchanged.
		catagoryCode=invoiceLaborObject.WO_Category_Code;
		craftCode=invoiceLaborObject.Craft_Code;
		laborCharge=invoiceLaborObject.Labor_Charges;
		 
		 
		if(catagoryStringList.indexOf(catagoryCode)!=-1)
			catagorySpinner.setSelection(catagoryStringList.indexOf(catagoryCode));
		
		if(craftCodeArrayList.indexOf(craftCode)!=-1)
			craftSpinner.setSelection(craftCodeArrayList.indexOf(craftCode));
		
		laborCostEditText.setText(laborCharge);
		// After the form is filled, the fields are set again from the row: craftCode takes
		// ICraft_Code for the update request, and pintIInvLaborCharge identifies the row to
		// update.
		pintIInvLaborCharge = invoiceLaborObject.IInvoiceLaborCharge;
		
		craftCode=invoiceLaborObject.ICraft_Code;
		 labourCost=invoiceLaborObject.Labor_Charges;
		catagoryCode=invoiceLaborObject.WO_Category_Code;
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Same logic as performSaveClick: validation first, then update or add depending on
			// fromUpdate.
			case R.id.invoice_labour_save_button:
			
				if(fromUpdate)
				{
					if (isValid())
					{
						callWebserviceToUpdateLabor();
					}
				}
				
				else
				{

					if (isValid())
					{
						callWebserviceToSaveLabor();
					}
				}
				break;
			

			case R.id.invoice_labour_next_button:

				// When the invoice was started from a work order, Next goes straight to the tasks
				// screen; otherwise it first fetches the invoice's parts and onSuccess opens the
				// parts screen.
				if (preferencesObj.getisInvoiceFromWo(getActivity()))
				{
					MasterFragmentActivity.startNewFragment(AddInvoiceTasks.newInstance(), false, true);

					WorkorderMainActivity.setVisibilityDrawerLayout(false);
					WorkorderMainActivity.setVisibilityDrawerHomeLayout(true);
				}

				else
				{
					if (!savePending)
						callWebserviceToGetPartList();

				}
				break;
			
			

			case R.id.invoice_labour_previous_button:
				// Returns to the previous fragment in the back stack.
				getFragmentManager().popBackStack();
				break;
			
			
		}
		
		
	}
	
	 /** Saves a new labour charge or updates the one being edited **/
	
    public void performSaveClick() {
		
		if(fromUpdate)
		{
			if (isValid())
			{
				callWebserviceToUpdateLabor();
			}
		}
		
		else
		{

			if (isValid())
			{
				callWebserviceToSaveLabor();
			}
		}
	}
	/**
	 * isValid must run first, because it copies the cost text into labourCost, which this request
	 * sends.
	 */
	private void callWebserviceToUpdateLabor()
	{
		 getInvoiceItem = false;
		
		 updtInvoiceLabor = true;
		 addInvoiceLabour = false;
		 savePending = true;
		 getInvoiceLaborCharges = false;
		
		RequestHandler requestHandler = new RequestHandler();
		
		Map<String, String> param = new HashMap<String, String>();
		
		param.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
		param.put("pintInvoiceNo", preferencesObj.getIInvoiceId(getActivity()));
		param.put("pintIInvLaborCharge", pintIInvLaborCharge);
		param.put("pintICraftCode", craftCode);
		param.put("LaborCharges", labourCost);
		param.put("pstrWOCategoryCode", catagoryCode);
		
		requestHandler.sendPostRequest(getActivity(), NetworkUrl.updtInvoiceLabor, param, resultInterface);
	}
	
	/**
	 * Checks only that the cost field is non-empty; any other text, such as "abc", passes and is
	 * stored in labourCost as typed.
	 */
	private boolean isValid()
	{
		boolean isValid = true;
		
		if (TextUtils.isEmpty(laborCostEditText.getText().toString()))
		{
			isValid = false;
		}
		
		else 
		{
			try
			{
				labourCost = laborCostEditText.getText().toString();
			}
			catch (Exception e)
			{ }
		}
		if (!isValid)
		{
			Util.displayToast(getActivity(), masterLanguage.getMaping("laborcostemty", "Labor cost cannot be empty"));
		}
		
		return isValid;
	}
	
	private void callWebserviceToSaveLabor()
	{
		 
		
	try
	{
		// An empty craftCode becomes "0", and the catch turns a null craftCode (length() throws)
		// into "0" as well; no row key is sent because the row is new.
		if(craftCode.length()==0)
			craftCode="0";
	}catch(Exception e)
		{
		craftCode="0";
		}
		
		 updtInvoiceLabor = false;
		 addInvoiceLabour = true;
		 savePending = true;
		 getInvoiceLaborCharges = false;
		getInvoiceItem = false;
		
		RequestHandler requestHandler = new RequestHandler();

		Map<String, String> param = new HashMap<String, String>();
		
		param.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
		param.put("pintInvoiceNo", preferencesObj.getIInvoiceId(getActivity()));
		param.put("pintICraftCode", craftCode);
		param.put("LaborCharges", labourCost);
		param.put("pstrWOCategoryCode", catagoryCode);
		
		requestHandler.sendPostRequest(getActivity(), NetworkUrl.AddInvoiceLabour, param, resultInterface);
		
	}
	
	private void callWebserviceToGetLaborList()
	{
		 // Leaves savePending unchanged; it is called from onSuccess after the add or update
		 // branch has already cleared it.
		 updtInvoiceLabor = false;
		 addInvoiceLabour = false;
		 getInvoiceLaborCharges = true;
		 getInvoiceItem = false;
		
		RequestHandler requestHandler = new RequestHandler();
		
		Map<String, String> param = new HashMap<String, String>();
		
		param.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
		// Sends the invoice id under the key pintIInvoiceNo, not the pintInvoiceNo used by the add
		// and update requests.
		param.put("pintIInvoiceNo", preferencesObj.getIInvoiceId(getActivity()));
		
		requestHandler.sendPostRequest(getActivity(), NetworkUrl.GetInvoiceLaborCharges, param, resultInterface);
	}
	
	/**
	 * Each field is read in its own try, so a missing key (getString throws JSONException) leaves
	 * only that field at its default and the rest are still read. The row is appended, so the
	 * caller clears the list first.
	 */
	private void processListData(JSONObject jsonObject)
	{
		InvoiceLaborObject laborObject = new InvoiceLaborObject();
		
		try
		{
			laborObject.Company_Code = jsonObject.getString("Company_Code");
		}
		catch (Exception e)
		{ }
		
		try
		{
			laborObject.Craft_Code = jsonObject.getString("Craft_Code");
		}
		catch (Exception e)
		{ }
		
		try
		{
			laborObject.Craft_Name = jsonObject.getString("Craft_Name");
		}
		catch (Exception e)
		{ }
		
		try
		{
			laborObject.ICraft_Code = jsonObject.getString("ICraft_Code");
		}
		catch (Exception e)
		{ }
		
		try
		{
			laborObject.IInvoice_No = jsonObject.getString("IInvoice_No");
		}
		catch (Exception e)
		{ }
		
		try
		{
			laborObject.IInvoiceLaborCharge = jsonObject.getString("IInvoiceLaborCharge");
		}
		catch (Exception e)
		{ }
		
		try
		{
			laborObject.Labor_Charges = jsonObject.getString("Labor_Charges");
		}
		catch (Exception e)
		{ }
		
		try
		{
			laborObject.Shop_Supplies = jsonObject.getString("Shop_Supplies");
		}
		catch (Exception e)
		{ }
		
		try
		{
			laborObject.WO_Task_Category_Code = jsonObject.getString("WO_Task_Category_Code");
		}
		catch (Exception e)
		{ }
		
		try
		{
			laborObject.WO_Category_Code = jsonObject.getString("WO_Category_Code");
		}
		catch (Exception e)
		{ }
		
		invoiceLaborArrayList.add(laborObject);
	}
	
    ArrayList<String> catagoryStringList;
    private void setupCatagoryAdapter()
	{
		
		// Uses mActivity for the database controller, while the adapter below uses getActivity().
		DBController_Cd_catagory_Terms dbController_Cd_catagory_Terms=new DBController_Cd_catagory_Terms(mActivity);
		
		// The null inserted here is discarded by the reassignment on the next line.
		catagoryList.add(0, null);
		catagoryList=(ArrayList<Wo_cd_catagoty_terms>)dbController_Cd_catagory_Terms.getWOCD_Invoice_TermsData();
				
		catagoryStringList = new ArrayList<String>();
		ArrayList<String> catagoryCodeList = new ArrayList<String>();
		catagoryCodeList.add(0,"-1");
		catagoryCodeList.add(1,"-1");
		
		catagoryStringList.add(0, "Select Catagory");
		// If the database returns null, size() throws inside the try and the spinner shows only
		// the placeholder.
		try
		{
			for(int k=0;k<catagoryList.size();k++)
			{
				Wo_cd_catagoty_terms wo_cd_catagoty_terms=catagoryList.get(k);
				catagoryStringList.add(wo_cd_catagoty_terms.WO_Category_Description);
				catagoryCodeList.add(wo_cd_catagoty_terms.IWO_Category_Code);
				
			}
		}catch (Exception catagory) {}
		
		
		
		
		Log.v("catagoryStringList", ""+catagoryStringList);
		Log.v("catagoryCodeList", ""+catagoryCodeList);
		
		ArrayAdapter<String> catagorySpinneradp = new ArrayAdapter<String>(
				getActivity(),
				R.layout.simple_spinner_view, catagoryStringList);  
		catagorySpinner.setAdapter(catagorySpinneradp);    
		
		catagorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,int pos, long id)
			{
				// position 0 is the "Select Catagory" entry
				try
				{
					
					// Position 0 gives index -1, which throws and leaves catagoryCode unchanged.
					// Otherwise catagoryCode takes the description, not the code: position 2 reads
					// catagoryList.get(1).WO_Category_Description.
					Wo_cd_catagoty_terms wo_cd_catagoty_terms_changed=catagoryList.get(pos-1);
					catagoryCode=wo_cd_catagoty_terms_changed.WO_Category_Description;
					
				}
				catch (Exception e)
				{
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
		});
		

		
		
	}

	
	protected void setupCraftAdapter()
	{
		craft = new ArrayList<String>();
		craftCodeArrayList = new ArrayList<String>();
		this.lstCrafts = new DBController_Cd_Craft(getActivity()).getCraftListData();
		
		Log.v("lstCrafts+++++=",""+lstCrafts);
		
		// The placeholder is added only when crafts exist, so with no crafts both lists stay empty
		// and no adapter is set.
		if (this.lstCrafts != null && lstCrafts.size() > 0)
		{
			craft.add("Select");
			craftCodeArrayList.add("-1");
			for (int i = 0; i < lstCrafts.size(); i++)
			{
				// Labels read "name-code", while craftCodeArrayList keeps the bare code at the
				// same index, which setData relies on to find the spinner position.
				craft.add(lstCrafts.get(i).craft_name+"-"+lstCrafts.get(i).craft_code);
				craftCodeArrayList.add(lstCrafts.get(i).craft_code);
			}
			
		}
		
		if(craft.size()>0)
		{
			aaCraft = new ArrayAdapter<String>(getActivity(),
					R.layout.simple_spinner_view, craft);  
    
			aaCraft.setDropDownViewResource(R.layout.simple_spinner_view); 

			craftSpinner.setAdapter(aaCraft);
		}
		
		craftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,int pos, long id)
			{
				// position 0 is the "Select" entry
				try
				{
					
					// Position 0 makes get(-1) throw, so the catch sets "0". Position 1 reads
					// lstCrafts.get(0), and an Icraft_code of 7 gives craftCode "7".
					Cd_Craft CraftObject = lstCrafts.get(pos-1);
					craftCode = Integer.toString(CraftObject.Icraft_code);
					
				}
				catch (Exception e)
				{
					craftCode = "0";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
		});
		
	}
	
	/**
	 * Switches to the form in update mode, keeps the row to edit and fills the form from it
	 * through setData.
	 */
	public void displayFormToUpdate(
			InvoiceLaborObject invoiceLaborObject)
	{
		cancelButton.setVisibility(View.VISIBLE);
		formView.setVisibility(View.VISIBLE);
		laborListView.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		this.invoiceLaborObject=invoiceLaborObject;
		fromUpdate=true;
		setData();
	}
	
private void callWebserviceToGetPartList()
	{
		 // Leaves savePending unchanged; onClick sends this request only while no save is pending.
		 updtInvoiceLabor = false;
		 addInvoiceLabour = false;
		 getInvoiceLaborCharges = false;
		 getInvoiceItem = true;
		
		RequestHandler requestHandler = new RequestHandler();
			
		Map<String, String> param = new HashMap<String, String>();
		
		param.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
		param.put("pintIInvoiceNo", preferencesObj.getIInvoiceId(getActivity()));
		
		requestHandler.sendPostRequest(getActivity(), NetworkUrl.GetInvoiceItem, param, resultInterface);
	}
	
	/**
	 * Several JSON keys map to differently named fields: Invoiced_Quantity to Quantity, Price to
	 * Unit_Price, Total_Price to Gross_Amount, ItemCost to Net_Amount, and the Display_Total_ keys
	 * to Discount and Tax.
	 */
	private void processPartListData(JSONObject jsonObject)
	{
		InvoicePartObject pObject = new InvoicePartObject();
		
		try
		{
			pObject.IPart_no = jsonObject.getString("IPart_no");
		}
		catch (Exception e)
		{ }
		
		try
		{
			pObject.Part_No = jsonObject.getString("Part_No");
		}
		catch (Exception e)
		{ }
		
		try
		{
			pObject.Part_Description = jsonObject.getString("Part_Description");
		}
		catch (Exception e)
		{ }
		
		try
		{
			pObject.UOM_Code = jsonObject.getString("UOM_Code");
		}
		catch (Exception e)
		{ }
		
		try
		{
			pObject.IUOM_Code = jsonObject.getString("IUOM_Code");
		}
		catch (Exception e)
		{ }
		
		try
		{
			pObject.Tax_Type = jsonObject.getString("Tax_Type");
		}
		catch (Exception e)
		{ }
		
		try
		{
			pObject.Quantity = jsonObject.getString("Invoiced_Quantity");
		}
		catch (Exception e)
		{ }
		
		try
		{
			pObject.Unit_Price = jsonObject.getString("Price");
		}
		catch (Exception e)
		{ }
		
		try
		{
			pObject.Gross_Amount = jsonObject.getString("Total_Price");
		}
		catch (Exception e)
		{ }
		
		try
		{
			pObject.Discount = jsonObject.getString("Display_Total_discount");
		}
		catch (Exception e)
		{ }
		
		try
		{
			pObject.Net_Amount = jsonObject.getString("ItemCost");
		}
		catch (Exception e)
		{ }
		
		try
		{
			pObject.Tax = jsonObject.getString("Display_Total_Tax");
		}
		catch (Exception e)
		{ }
		
		invoicePartArrayList.add(pObject);
	}
	
	@Override
	public void onSuccess(String result)
	{
			// Add and update count as successful whenever the response text contains "success"
			// anywhere; both clear savePending before checking.
			if (updtInvoiceLabor)
			{
				savePending = false;
				if (result.contains("success"))
				{
					Util.displayToast(getActivity(), masterLanguage.getMaping("laborchargeupdatesuccessful", "Labor charge updated successfully"));
					cancelButton.setVisibility(View.GONE);
					// On success the list is fetched again, and its response switches the screen
					// back to list mode.
					callWebserviceToGetLaborList();
				}
				
				else
				{
					Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccureaddinglaborcharge", "Error occurred while adding Labor Charge"));
				}
			}
			
			else if (addInvoiceLabour)
			{
				savePending = false;
				if (result.contains("success"))
				{
					Util.displayToast(getActivity(), masterLanguage.getMaping("laborchargeadded", "Labor charge added successfully"));
					nextButton.setEnabled(true);
					addLaborView.setVisibility(View.VISIBLE);
					callWebserviceToGetLaborList();
				}
				
				else
				{
					Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccureaddinglaborcharge", "Error occurred while adding Labor Charge"));
				}
			}
			
			else if (getInvoiceLaborCharges)
			{
				// Any response containing "error" shows the mapped message and leaves the list
				// untouched.
				if (result.contains("error"))
				{
					Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccuredgetingaddress", "Error occurred while getting Address"));
				}
				
				else
				{
					try
					{
						// The rows sit under NewDataSet.Table, which is a single object for one
						// row and an array for several, so both shapes are handled. A missing
						// NewDataSet throws JSONException and only prints the trace.
						JSONObject jsonObject = new JSONObject(result).getJSONObject("NewDataSet");
									
						if (jsonObject.has("Table"))
						{
							// The list is cleared only when Table is present, so a response
							// without rows keeps the current list and views.
							invoiceLaborArrayList.clear();
							
							if (jsonObject.get("Table") instanceof JSONObject)
							{
								JSONObject table = jsonObject.getJSONObject("Table");
								
								processListData(table);
							}
							
							else
							{
								JSONArray table = jsonObject.getJSONArray("Table");
								
								for (int i = 0; i < table.length(); i++)
								{
									JSONObject table1 = table.getJSONObject(i);
									
									processListData(table1);
								}
							}
							
							if (invoiceLaborArrayList.size() > 0)
							{
								setAdapterToList();
								
								formView.setVisibility(View.GONE);
								laborListView.setVisibility(View.VISIBLE);
								saveButton.setVisibility(View.INVISIBLE);
								cancelButton.setVisibility(View.GONE);
							}
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
			
			else if (getInvoiceItem)
			{
				if (result.contains("error"))
				{
					Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccuredgetingaddress", "Error occurred while getting Address"));
				}
				
				else
				{
					try
					{
						JSONObject jsonObject = new JSONObject(result).getJSONObject("NewDataSet");
									
						if (jsonObject.has("Table"))
						{
							// Parts are rebuilt from the response in the same way as labour rows.
							invoicePartArrayList.clear();
							
							if (jsonObject.get("Table") instanceof JSONObject)
							{
								JSONObject table = jsonObject.getJSONObject("Table");
								
								processPartListData(table);
							}
							
							else
							{
								JSONArray table = jsonObject.getJSONArray("Table");
								
								for (int i = 0; i < table.length(); i++)
								{
									JSONObject table1 = table.getJSONObject(i);
									
									processPartListData(table1);
								}
							}
							
							// Both branches open the same parts screen, so the labour list's size
							// does not change the outcome.
							if (invoiceLaborArrayList.size() > 0)
							{
								MasterFragmentActivity.startNewFragment(AddInvoicePart.newInstance(invoicePartArrayList), false, true);

								WorkorderMainActivity.setVisibilityDrawerLayout(false);
								WorkorderMainActivity.setVisibilityDrawerHomeLayout(true);
							}
							
							else
							{
								MasterFragmentActivity.startNewFragment(AddInvoicePart.newInstance(invoicePartArrayList), false, true);

								WorkorderMainActivity.setVisibilityDrawerLayout(false);
								WorkorderMainActivity.setVisibilityDrawerHomeLayout(true);
							}
						}
						
						else
						{
							// Without a Table element no screen is opened, and the user stays on
							// this fragment.
							Log.v("In","has not Table");
						}
					}
					catch (JSONException e)
					{
						// A parse failure still opens the parts screen, with whatever
						// invoicePartArrayList holds at that point.
						MasterFragmentActivity.startNewFragment(AddInvoicePart.newInstance(invoicePartArrayList), false, true);
						
						WorkorderMainActivity.setVisibilityDrawerHomeLayout(true);
						WorkorderMainActivity.setVisibilityDrawerLayout(false);
					}
				}
			}
		
	}
	
	/**
	 * A failure leaves the request flags as they were and ends a pending save. The next request
	 * sets them again.
	 */
	@Override
	public void onError()
	{
		savePending = false;
	}
	
	
}
