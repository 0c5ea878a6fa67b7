/*
 * Collects a new customer's details on a form and posts them to the ADD_EDIT_CUSTOMER web service.
 * It returns the created customer to the calling activity as a result intent. onCreate binds the
 * views and fills the spinners from local database tables. It then applies intent extras and two
 * preference flags, and attaches listeners that turn each spinner position into the code string
 * the service expects. Those codes are held in the pstr/pint fields until Save runs isValid and
 * then callwebserviceToAddCustomer. The response comes back through onSuccess, which reads the
 * same fields again to build the result.
 */
package com.renroNia.iM3.workorder.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Cd_Country;
import com.renroNia.iM3.db.DBController_Cd_Invoice_Terms;
import com.renroNia.iM3.db.DBController_Cd_State;
import com.renroNia.iM3.interfacePackage.DismissDialogInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.CountryObject;
import com.renroNia.iM3.objects.StateObject;
import com.renroNia.iM3.objects.Wo_cd_Invoice_Term;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddNewCustomer extends BaseActivity implements WebserviceResultInterface {

	ImageView actionbarImageview;

	private static boolean fromUpload = false;
	private static Activity mActivityObj;
	Dialog successDialogObj;
	DismissDialogInterface interfaceObj;
	Button saveButton;

	int EQUIPMENT_TAG = 2;
	String fromFragment = null;

	EditText customerIdEditText, firstNameEditText,
			lastNameEditText, addressEditText, cityEditText, zipEditText,
			notesEditText, phoneEditText, emailEditText,
			companyNameEditText, phoneExtEditText;

	/**
	 * True when the user types the customer ID. callwebserviceToAddCustomer then sends the typed
	 * ID and posts NoAutoGenerate as "true"; when false the ID is posted empty.
	 */
	Boolean isCustomCustomer = false;
	/**
	 * Set only by the customer type spinner listener. isValid uses it to choose between first and
	 * last name, or company name, as the required name fields.
	 */
	Boolean isPersonalCustomer = false;

	/**
	 * Parallel to countryNameList: index i of the country spinner selects countryCodeList[i], so
	 * both lists must be filled and reordered together.
	 */
	ArrayList<String> countryCodeList;
	ArrayList<String> countryNameList;

	/**
	 * Parallel lists rebuilt on each country selection; the state spinner position indexes both.
	 */
	ArrayList<String> stateCodeList = new ArrayList<String>();
	ArrayList<String> stateNameList = new ArrayList<String>();

	Spinner customerTypeSpinner, customerTitleSpinner,
			customerTaxTypeSpinner, customerTermsSpinner, countrySpinner,
			stateSpinner;

	/**
	 * Filled partly by spinner listeners and partly at save time, then read again by onSuccess to
	 * build the result intent, so they must still hold the posted values when the response
	 * arrives. pintCustType starts at "0", matching the Company entry at spinner position 0.
	 */
	String pstrCustomerID, pstrAddress, pstrCity,
			pstrFirstName, pstrLastName, pstrZip, pstrCountyCode, pintTerm,
			pstrExt, pintCustType = "0", pstrPhoneNo, pstrEmailID,
			pstrCompanyName, pintTitleID, pintTaxable;

	DBController_Cd_Country controller_Cd_Country;
	WebserviceResultInterface resultInterface;

	LinearLayout headerLayout, companyNameLinearLayout;

	CheckBox customCustomerCheckBox;

	// For default invoice term
	private int defaultTermPosition = 0;

	TextView addCustomerHeader, newCustomerHeader, customerIdHeader,
			customerTypeHeader, titleHeader, firstNameNormalheader,
			lastNameNormalheader, companyNameHeader, taxTypeHeader,
			termHeader, customerPaysHeader, notesHeader,
			streetAddressHeader, cityHeader, countryHeader, stateHeader,
			zipNumberHeader, emailIdHeader, phoneNumberHeader,
			lastNameCustomheader, firstNameCustomheader;
	String pstrStateCode, pstrStateName;
	/**
	 * Loaded in setAdaptersToSpinner in the same order as the terms spinner entries, so the terms
	 * listener can index it by spinner position.
	 */
	List<Wo_cd_Invoice_Term> getWOCD_Invoice_TermsData;

	private Bundle bundle;
	DBController_Cd_Invoice_Terms controller_Wo_cd_invoice_term;
	final int CUSTOMER_CREATE_WO = 201;

	String iEQCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every findViewById below depends on this layout being set first.
		setContentView(R.layout.add_custom_customer_layout);

		countryCodeList = new ArrayList<String>();
		countryNameList = new ArrayList<String>();
		companyNameLinearLayout = (LinearLayout) findViewById(R.id.custom_customer_name_Linear_layout);
		resultInterface = AddNewCustomer.this;
		((ImageView) findViewById(R.id.add_custom_customer_header_imageview))
				.setVisibility(View.VISIBLE);

		saveButton = (Button) findViewById(R.id.bt_Save_custom_customer);

		firstNameNormalheader = (TextView) findViewById(R.id.firstNameNormalheader);
		lastNameNormalheader = (TextView) findViewById(R.id.lastNameNormalheader);
		firstNameCustomheader = (TextView) findViewById(R.id.firstNameCustomheader);
		lastNameCustomheader = (TextView) findViewById(R.id.lastNameCustomheader);

		customerIdEditText = (EditText) findViewById(R.id.et_add_custom_customer_ID);
		phoneEditText = (EditText) findViewById(R.id.custom_customer_phone_EditText);
		emailEditText = (EditText) findViewById(R.id.custom_customer_email_EditText);
		zipEditText = (EditText) findViewById(R.id.custom_customer_zip_EditText);
		cityEditText = (EditText) findViewById(R.id.custom_customer_city_EditText);
		addressEditText = (EditText) findViewById(R.id.custom_customer_Address_EditText);
		notesEditText = (EditText) findViewById(R.id.et_notes_add_custom_customer);

		// Name fields
		lastNameEditText = (EditText) findViewById(R.id.custom_customer_last_Name_EditText);
		firstNameEditText = (EditText) findViewById(R.id.custom_customer_First_Name_EditText);
		companyNameEditText = (EditText) findViewById(R.id.custom_customer_company_name_EditText);

		phoneExtEditText = (EditText) findViewById(R.id.custom_customer_phone_ext_EditText);

		// Spinner fields
		customerTypeSpinner = (Spinner) findViewById(R.id.custom_customer_type_spinner);
		customerTitleSpinner = (Spinner) findViewById(R.id.custom_customer_Title_spinner);
		customerTaxTypeSpinner = (Spinner) findViewById(R.id.custom_customer_Tax_Type_spinner);
		customerTermsSpinner = (Spinner) findViewById(R.id.custom_customer_terms_spinner);
		countrySpinner = (Spinner) findViewById(R.id.custom_customer_Country_spinner);
		stateSpinner = (Spinner) findViewById(R.id.pos_customer_state_spinner);

		// header Layout
		headerLayout = (LinearLayout) findViewById(R.id.custom_customer_header_layout);
		actionbarImageview = (ImageView) findViewById(R.id.custom_customer_header_layout_imageview);

		// labels
		newCustomerHeader = (TextView) findViewById(R.id.new_customer_header_textview);
		customerIdHeader = (TextView) findViewById(R.id.new_customer_customer_id_label_textview);
		customerTypeHeader = (TextView) findViewById(R.id.new_customer_customer_type_label_textview);

		titleHeader = (TextView) findViewById(R.id.new_customer_title_label_textview);

		companyNameHeader = (TextView) findViewById(R.id.new_customer_company_name_label_textview);

		taxTypeHeader = (TextView) findViewById(R.id.new_customer_tax_type_label_textview);
		termHeader = (TextView) findViewById(R.id.new_customer_terms_label_textview);
		customerPaysHeader = (TextView) findViewById(R.id.this_customer_pays_label_textview);
		notesHeader = (TextView) findViewById(R.id.new_customer_notes_label_textview);

		streetAddressHeader = (TextView) findViewById(R.id.new_customer_street_address_label_textview);
		cityHeader = (TextView) findViewById(R.id.new_customer_city_label_textview);
		countryHeader = (TextView) findViewById(R.id.new_customer_country_label_textview);
		stateHeader = (TextView) findViewById(R.id.new_customer_state_label_textview);
		zipNumberHeader = (TextView) findViewById(R.id.new_customer_zip_label_textview);
		emailIdHeader = (TextView) findViewById(R.id.new_customer_email_label_textview);
		phoneNumberHeader = (TextView) findViewById(R.id.new_customer_corporate_phone_label_textview);

		addCustomerHeader = (TextView) findViewById(R.id.add_customer_label_textview);

		headerLayout.setVisibility(View.VISIBLE);

		// Runs before any listener is attached, so the adapters and the default term selection set
		// here do not trigger listener code during this call.
		setAdaptersToSpinner();

		actionbarImageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddNewCustomer.this.finish();

			}
		});
		customCustomerCheckBox = (CheckBox) findViewById(R.id.customCustomerCheckBox);
		// With no "type" extra the default 0 picks the Company path; any other value selects
		// Personal and fills the name fields instead.
		int customerType = getIntent().getIntExtra("type", 0);
		customerIdEditText.setText(getIntent().getStringExtra("cust_id"));

		// Only the spinner selection is set here. pintCustType, isPersonalCustomer and the
		// company-field visibility are updated by the type spinner listener attached further down.
		if (customerType == 0) {
			customerTypeSpinner.setSelection(0);
			companyNameEditText.setText(getIntent().getStringExtra(
					"company_name"));
			customCustomerCheckBox.setSelected(true);
		} else {
			customerTypeSpinner.setSelection(1);
			firstNameEditText.setText(getIntent().getStringExtra("fname"));
			lastNameEditText.setText(getIntent().getStringExtra("lname"));
		}

		Log.v("getCust_over_Write1",
				"" + preferencesObj.getCust_over_Write(this));
		Log.v("getCust_Auto_Generate1",
				"" + preferencesObj.getCust_Auto_Generate(this));

		// Overwrite "true" makes the ID always custom and hides the checkbox. Otherwise
		// auto-generate "true" forces a generated ID and hides it. When neither is "true" the
		// checkbox stays visible in its layout state while isCustomCustomer stays false.
		if (preferencesObj.getCust_over_Write(this).equalsIgnoreCase("true")) {
			Log.v("In", "true");
			customCustomerCheckBox.setChecked(true);
			isCustomCustomer = true;
			customCustomerCheckBox.setVisibility(View.GONE);
		} else if (preferencesObj.getCust_Auto_Generate(this)
				.equalsIgnoreCase("true")) {
			Log.v("In", "false");
			customCustomerCheckBox.setChecked(false);
			customCustomerCheckBox.setVisibility(View.GONE);
		}

		// When both flags are "true" this undoes the first branch above: the user gets the visible
		// checkbox again, starting unchecked with a generated ID.
		if (preferencesObj.getCust_over_Write(this).equalsIgnoreCase("true")
				&& preferencesObj.getCust_Auto_Generate(this)
						.equalsIgnoreCase("true")) {
			customCustomerCheckBox.setChecked(false);
			isCustomCustomer = false;
			customCustomerCheckBox.setVisibility(View.VISIBLE);
		}

		// The listener is attached only after the preference checks above, so the setChecked calls
		// there do not run setCustomCustomer or setStandardCustomer. isCustomCustomer is set
		// alongside those calls instead.
		customCustomerCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Log.v("In", "onCheckedChanged" + isChecked);
						if (isChecked) {
							setCustomCustomer();
						} else {
							setStandardCustomer();
						}
					}
				});

		/*
		 * Spinner item selection listener
		 */

		customerTitleSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Maps spinner positions to title IDs one higher: Mr. 0→"1", Ms. 1→"2",
						// Dr. 2→"3", Mrs. 3→"4". Any other position posts "0".
						switch (position) {
						case 0:
							pintTitleID = "1";
							break;
						case 1:
							pintTitleID = "2";
							break;
						case 2:
							pintTitleID = "3";
							break;
						case 3:
							pintTitleID = "4";
							break;
						default:
							pintTitleID = "0";
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		customerTaxTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The codes do not follow the list order: Taxable (0) posts "1", Rolling
						// Stock (1) posts "2", and Reseller/Non Taxable (2) posts "0". Other
						// positions leave the previous value.
						switch (position) {
						case 0:
							pintTaxable = Integer.toString(1);
							break;
						case 1:
							pintTaxable = Integer.toString(2);
							break;
						case 2:
							pintTaxable = Integer.toString(0);
							break;

						default:
							break;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		customerTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (position == 0) {
							showCompanyNameField();
							pintCustType = "0";
							isPersonalCustomer = false;
						} else {
							hideCompanyNameField();
							pintCustType = "1";
							isPersonalCustomer = true;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		customerTermsSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// Works only because getWOCD_Invoice_TermsData and the spinner entries
						// were built in the same loop and order. The posted value is the term's
						// ITerm_ID, not the position.
						Wo_cd_Invoice_Term WOCD_IOVOICE_TERM_OBJ = getWOCD_Invoice_TermsData
								.get(position);

						pintTerm = Integer.toString(WOCD_IOVOICE_TERM_OBJ.ITerm_ID);

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});

		countrySpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Resets the state code and name to empty before reloading, so a country
						// with no states in the local table posts empty StateCode and StateName. A
						// new adapter replaces the state entries for the chosen country.
						pstrCountyCode = countryCodeList.get(position);
						stateCodeList.clear();
						stateNameList.clear();
						pstrStateCode = "";
						pstrStateName = "";
						DBController_Cd_State controller_cd_state = new DBController_Cd_State(
								AddNewCustomer.this);
						ArrayList<StateObject> stateObjList = controller_cd_state
								.getAllStateOfCountry(pstrCountyCode);
						for (int i = 0; i < stateObjList.size(); i++) {
							StateObject stateObj = stateObjList.get(i);
							stateCodeList.add(stateObj.State_Code);
							stateNameList.add(stateObj.State_Name);
						}
						Log.v("setadapter", "" + stateNameList);
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								AddNewCustomer.this, R.layout.simple_spinner_view,
								stateNameList);
						stateSpinner.setAdapter(adapter);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Indexes the lists rebuilt by the country listener; this listener only reads
				// them.
				pstrStateCode = stateCodeList.get(position);
				pstrStateName = stateNameList.get(position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The request is sent only when every required field has text; otherwise isValid
				// has already shown a toast naming the blank fields.
				boolean isDateValid = isValid();

				if (isDateValid) {
					callwebserviceToAddCustomer();
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so labels are translated again whenever the screen returns to the
		// foreground.
		setLabel();
	}

	void setLabel() {
		// getMaping receives a key and the label's current text, so a label with no mapped
		// translation keeps the text it already shows.
		newCustomerHeader.setText(masterLanguage.getMaping("newcustomer",
				newCustomerHeader.getText().toString()));
		customerIdHeader.setText(masterLanguage.getMaping("custId",
				customerIdHeader.getText().toString()));
		customerTypeHeader.setText(masterLanguage.getMaping("customertype",
				customerTypeHeader.getText().toString()));
		titleHeader.setText(masterLanguage.getMaping("title", titleHeader
				.getText().toString()));

		firstNameNormalheader.setText(masterLanguage.getMaping("firstname",
				firstNameNormalheader.getText().toString()));
		firstNameCustomheader.setText(masterLanguage.getMaping("firstname",
				firstNameCustomheader.getText().toString()));
		lastNameCustomheader.setText(masterLanguage.getMaping("lastName",
				lastNameCustomheader.getText().toString()));
		lastNameNormalheader.setText(masterLanguage.getMaping("lastName",
				lastNameNormalheader.getText().toString()));

		companyNameHeader.setText(masterLanguage.getMaping("companyname",
				companyNameHeader.getText().toString()));
		taxTypeHeader.setText(masterLanguage.getMaping("taxtype",
				taxTypeHeader.getText().toString()));
		termHeader.setText(masterLanguage.getMaping("terms",
				termHeader.getText().toString()));
		customerPaysHeader.setText(masterLanguage.getMaping("thiscustpay",
				customerPaysHeader.getText().toString()));
		notesHeader.setText(masterLanguage.getMaping("notes",
				notesHeader.getText().toString()));

		streetAddressHeader.setText(masterLanguage.getMaping("streetAddress",
				streetAddressHeader.getText().toString()));
		cityHeader.setText(masterLanguage.getMaping("city", cityHeader
				.getText().toString()));
		countryHeader.setText(masterLanguage.getMaping("country", countryHeader
				.getText().toString()));
		stateHeader.setText(masterLanguage.getMaping("state", stateHeader
				.getText().toString()));
		zipNumberHeader.setText(masterLanguage.getMaping("zip", zipNumberHeader
				.getText().toString()));
		emailIdHeader.setText(masterLanguage.getMaping("email", emailIdHeader
				.getText().toString()));
		phoneNumberHeader.setText(masterLanguage.getMaping("phone",
				phoneNumberHeader.getText().toString()));

		addCustomerHeader.setText(masterLanguage.getMaping("addcustomer",
				addCustomerHeader.getText().toString()));
		saveButton.setText(masterLanguage.getMaping("save", saveButton
				.getText().toString()));
		
		
	}

	protected void callwebserviceToAddCustomer() {
		// A generated ID is requested by sending an empty customer ID; the text left in the ID
		// field is then ignored.
		if (isCustomCustomer) {
			pstrCustomerID = customerIdEditText.getText().toString();
		} else {
			pstrCustomerID = "";
		}
		pstrFirstName = firstNameEditText.getText().toString();
		pstrLastName = lastNameEditText.getText().toString();
		pstrAddress = addressEditText.getText().toString();
		pstrCity = cityEditText.getText().toString();
		pstrZip = zipEditText.getText().toString();
		pstrPhoneNo = phoneEditText.getText().toString();
		pstrEmailID = emailEditText.getText().toString();
		pstrExt = phoneExtEditText.getText().toString();
		pstrCompanyName = companyNameEditText.getText().toString();

		// The response is delivered to onSuccess or onError through resultInterface, which
		// onCreate set to this activity.
		RequestHandler requestHandler = new RequestHandler();
		Map<String, String> mPostParametrs = new HashMap<String, String>();
		mPostParametrs.put("pintCompanyCode", preferencesObj.getCompanyCode(this));
		mPostParametrs.put("pstrUserID", preferencesObj.getStrUserId(this));
		mPostParametrs.put("pstrCustomerID", commonFuntionObj.trimText(pstrCustomerID));
		// "0" as the internal customer ID, together with the fields below, is what this request
		// sends for a new customer.
		mPostParametrs.put("pintICustomerID", "0");
		mPostParametrs.put("pintTitleID", commonFuntionObj.trimText(pintTitleID));
		mPostParametrs.put("pstrFirstName", commonFuntionObj.trimText(pstrFirstName));
		mPostParametrs.put("pstrLastName", commonFuntionObj.trimText(pstrLastName));
		mPostParametrs.put("pstrAddress", commonFuntionObj.trimText(pstrAddress));
		mPostParametrs.put("pstrCity", commonFuntionObj.trimText(pstrCity));
		mPostParametrs.put("pstrCountyCode" , commonFuntionObj.trimText(pstrCountyCode));
		mPostParametrs.put("pstrZip", commonFuntionObj.trimText(pstrZip));
		mPostParametrs.put("pstrPhoneNo", commonFuntionObj.trimText(pstrPhoneNo));
		mPostParametrs.put("pstrExt", commonFuntionObj.trimText(pstrExt));
		mPostParametrs.put("pstrEmailID",commonFuntionObj.trimText(pstrEmailID));
		mPostParametrs.put("pintCustType", commonFuntionObj.trimText(pintCustType));
		mPostParametrs.put("pstrCompanyName", commonFuntionObj.trimText(pstrCompanyName));
		// Taxable, term and state values come from spinner listeners and are posted without
		// trimming. They hold null if their listener has not fired yet.
		mPostParametrs.put("pintTaxable", pintTaxable);
		mPostParametrs.put("pintTerm", pintTerm);
		// Notes are posted as an empty string; the notes field's text is not read here.
		mPostParametrs.put("pstrNotes", "");
		mPostParametrs.put("StateCode", pstrStateCode);
		mPostParametrs.put("StateName", pstrStateName);
		// Sends the string form of the Boolean, "true" or "false".
		mPostParametrs.put("NoAutoGenerate", isCustomCustomer + "");

		requestHandler.sendPostRequest(this, NetworkUrl.ADD_EDIT_CUSTOMER, mPostParametrs, resultInterface);
	}

	protected boolean isValid() {

		// Checks every rule and does not stop at the first failure, so one toast lists all the
		// blank fields. For example, a personal customer with blank last name and zip gets
		// "Following field should not be blank\n\n-Last Name\n\n-Zip\n". Email is not required.
		boolean isDateValid = true;
		String invalidMesssage = "Following field should not be blank\n";

		// Personal customers must have both first and last names, and company customers only a
		// company name. The address, city, zip and phone checks below apply to both.
		if (isPersonalCustomer) {

			if (isEmpty(firstNameEditText)) {
				isDateValid = false;
				invalidMesssage = invalidMesssage
						+ "\n-First Name\n";
			}
			if (isEmpty(lastNameEditText)) {
				isDateValid = false;
				invalidMesssage = invalidMesssage + "\n-Last Name\n";
			}
		} else {
			if (isEmpty(companyNameEditText)) {
				isDateValid = false;
				invalidMesssage = invalidMesssage
						+ "\n-Company Name\n";
			}
		}

		if (isEmpty(addressEditText)) {
			isDateValid = false;
			invalidMesssage = invalidMesssage + "\n-Address\n";
		}

		if (isEmpty(cityEditText)) {
			isDateValid = false;
			invalidMesssage = invalidMesssage + "\n-City\n";
		}

		if (isEmpty(zipEditText)) {
			isDateValid = false;
			invalidMesssage = invalidMesssage + "\n-Zip\n";
		}

		if (isEmpty(phoneEditText)) {
			isDateValid = false;
			invalidMesssage = invalidMesssage + "\n-Corporate Phone\n";
		}

		if (!isDateValid) {
			Toast.makeText(AddNewCustomer.this, invalidMesssage,
					Toast.LENGTH_SHORT).show();
		}
		return isDateValid;
	}

	/**
	 * Counts a field as empty when its trimmed text is blank or is the literal "null". It also
	 * returns true if reading the text throws, so validation fails rather than passing.
	 */
	private boolean isEmpty(EditText etText) {
		try {
			if (etText.getText().toString().trim().length() > 0
					&& !etText.getText().toString().trim().equals("null")
					&& !etText.getText().toString().trim().equals("")) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Used for Personal: hides the company name row and swaps the two name labels for their custom
	 * variants. showCompanyNameField reverses every one of these visibility changes.
	 */
	protected void hideCompanyNameField() {
		companyNameLinearLayout.setVisibility(View.GONE);
		firstNameNormalheader.setVisibility(View.GONE);
		lastNameNormalheader.setVisibility(View.GONE);
		firstNameCustomheader.setVisibility(View.VISIBLE);
		lastNameCustomheader.setVisibility(View.VISIBLE);

	}

	protected void showCompanyNameField() {
		companyNameLinearLayout.setVisibility(View.VISIBLE);
		firstNameNormalheader.setVisibility(View.VISIBLE);
		lastNameNormalheader.setVisibility(View.VISIBLE);
		firstNameCustomheader.setVisibility(View.GONE);
		lastNameCustomheader.setVisibility(View.GONE);
	}

	/*
	 * for setting adapter to spinner
	 */

	private void setAdaptersToSpinner() {

		List<String> list = null;
		ArrayAdapter<String> dataAdapter;

		// _______________Customer type spinner___________
		list = new ArrayList<String>();
		list.add("Company");
		list.add("Personal");

		dataAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_view, list);
		customerTypeSpinner.setAdapter(dataAdapter);

		// _________Customer title spinner_________
		list = new ArrayList<String>();
		list.add("Mr.");
		list.add("Ms.");
		list.add("Dr.");
		list.add("Mrs.");

		dataAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_view, list);
		customerTitleSpinner.setAdapter(dataAdapter);

		// _______Customer tax type spinner_________
		list = new ArrayList<String>();
		list.add("Taxable");
		list.add("Rolling Stock");
		list.add("Reseller/Non Taxable");

		dataAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_view, list);
		customerTaxTypeSpinner.setAdapter(dataAdapter);

		// __________Customer terms spinner_________
		list = new ArrayList<String>();
		Wo_cd_Invoice_Term wO_CD_InvoiceTermObj;

		controller_Wo_cd_invoice_term = new DBController_Cd_Invoice_Terms(this);
		getWOCD_Invoice_TermsData = new ArrayList<Wo_cd_Invoice_Term>();
		getWOCD_Invoice_TermsData = controller_Wo_cd_invoice_term
				.getWOCD_Invoice_TermsData();
		// When several terms have DefaultTerm "true", the last one wins. A term whose DefaultTerm
		// is null is treated as not the default and keeps any earlier default.
		defaultTermPosition = 0;
		try {
			// If loading or reading the terms throws, the spinner keeps the entries added so far
			// and the default position found up to then.
			for (int j = 0; j < getWOCD_Invoice_TermsData.size(); j++) {
				wO_CD_InvoiceTermObj = getWOCD_Invoice_TermsData.get(j);
				list.add(wO_CD_InvoiceTermObj.Term_Description);
				try {
					if ("true".equalsIgnoreCase(wO_CD_InvoiceTermObj.DefaultTerm))
						defaultTermPosition = j;
				} catch (Exception e) {
					defaultTermPosition = 0;
				}
			}
		} catch (Exception e) {

		}

		dataAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_view, list);
		customerTermsSpinner.setAdapter(dataAdapter);

		try {
			customerTermsSpinner.setSelection(defaultTermPosition);
		} catch (Exception e) {

		}

		// _______________Country spinner_________
		list = new ArrayList<String>();

		List<CountryObject> countryList = new ArrayList<CountryObject>();
		controller_Cd_Country = new DBController_Cd_Country(this);

		CountryObject obj;

		countryList = controller_Cd_Country.getAllCountry();
		Log.v("countryListObj", "" + countryList);
		// countryCodeList and countryNameList are appended to, not cleared, so this method relies
		// on being called once per activity instance.
		for (int i = 0; i < countryList.size(); i++) {
			obj = countryList.get(i);
			countryCodeList.add(obj.Country_Code);
			countryNameList.add(obj.Country_Name);
		}

		// Both lists are reversed together so the code and name at each index still match. The
		// spinner shows countries in the reverse of the table's order, and its first selection is
		// the last row read.
		Collections.reverse(countryCodeList);
		Collections.reverse(countryNameList);
		dataAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_view, countryNameList);
		countrySpinner.setAdapter(dataAdapter);

	}

	/**
	 * Switches to a generated ID: clears and locks the ID field, shows the "autogen" hint, and
	 * clears isCustomCustomer so the typed ID is not posted.
	 */
	protected void setStandardCustomer() {
		Log.v("In", "setStandardCustomer");
		isCustomCustomer = false;
		customerIdEditText.setEnabled(false);
		customerIdEditText.setText(null);
		customerIdEditText.setFocusable(false);
		customerIdEditText.setFocusableInTouchMode(false);
		// Background and hint errors, including NoSuchMethodError, are swallowed. The field is
		// already disabled and cleared above, so the mode switch still takes effect.
		try {
			customerIdEditText.setBackgroundResource(R.drawable.edit_text_disable_border);
			customerIdEditText.setHint(masterLanguage.getMaping("autogen",
					"Auto Generated"));
		} catch (NoSuchMethodError e) {
		} catch (Exception e) {

		}
	}

	/**
	 * Switches to a typed ID: clears the field and makes it editable and focusable again. Its own
	 * try block applies the rounded background and 20 px left padding.
	 */
	protected void setCustomCustomer() {
		Log.v("In", "setCustomCustomer");
		isCustomCustomer = true;
		customerIdEditText.setEnabled(true);
		customerIdEditText.setText(null);
		customerIdEditText.setHint("");
		customerIdEditText.setFocusable(true);
		customerIdEditText.setFocusableInTouchMode(true);
		try {
			customerIdEditText.setBackgroundResource(R.drawable.edit_text_background_rounded);
			customerIdEditText.setPadding(20, 0, 0, 0);
		} catch (NoSuchMethodError e) {
		} catch (Exception e) {

		}
	}

	@Override
	public void onSuccess(String result) {
		try {

			// The response is a JSON object with an "error" key, a "success" key, or neither. A
			// body that is not JSON is caught below and shown as the generic failure toast.
			JSONObject jObject = new JSONObject(result);
			if (jObject.has("error")) {
				try {
					String error = jObject.getString("error");
					// Several server messages arrive joined by '|'; replacing the pipes puts each
					// on its own line in the toast. The screen stays open so the user can correct
					// and resend.
					if (error.contains("|")) {
						error = error.replaceAll("[|]", "\n");
					}
					Util.displayToast(AddNewCustomer.this, "" + error);
				} catch (Exception e) {
					Util.displayToast(
							AddNewCustomer.this,
							masterLanguage.getMaping("errorwhileaddingcustomer",
									"Error while adding Customer."));
				}
				return;
			} else if (jObject.has("success")) {
				// "success" holds the internal ID and the customer code joined by '|'. For example
				// "1542|C001" gives iCustomerId 1542 and customerID "C001". A value with no pipe
				// or a non-numeric first part throws and falls to the generic toast.
				String[] getValues = jObject.getString("success").split(
						"[|]");

				int iCustomerId = Integer.parseInt(getValues[0]);
				String customerID = getValues[1];

				// The result carries the values that were posted, taken from the fields set in
				// callwebserviceToAddCustomer. The customer code goes under both "customerID" and
				// "CustomerId", and the single address field goes under both "add1" and "add2".
				Intent i = new Intent();
				i.putExtra("iCustomerId", iCustomerId);
				i.putExtra("customerID", "" + customerID);

				try {
					i.putExtra("CustomerId", customerID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					i.putExtra("compName", pstrCompanyName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					i.putExtra("type", pintCustType);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					i.putExtra("zip", pstrZip);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					i.putExtra("country", pstrCountyCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					i.putExtra("city", pstrCity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					i.putExtra("add1", pstrAddress);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					i.putExtra("add2", pstrAddress);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					i.putExtra("fn", pstrFirstName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					i.putExtra("ln", pstrLastName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					i.putExtra("Phone_No", pstrPhoneNo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					i.putExtra("Email_ID", pstrEmailID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					i.putExtra("Tax_Type", pintTaxable);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					i.putExtra("ITerm_ID", "" + pintTerm);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// The caller receives only the first name as "customerName", even for company
					// customers.
					i.putExtra("customerName", pstrFirstName);
				} catch (Exception e) {
					e.printStackTrace();
				}

				i.putExtra("isCancel", false);

				// RESULT_OK with isCancel false is the only path that closes this screen with a
				// customer. The error and fallback branches leave it open.
				setResult(Activity.RESULT_OK, i);
				finish();

			} else {
				Util.displayToast(
						AddNewCustomer.this,
						masterLanguage
								.getMaping("errorperformoperation",
										"Error while performing operation. Please try again later."));
			}
		} catch (Exception e) {
			Util.displayToast(
					AddNewCustomer.this,
					masterLanguage
							.getMaping("errorperformoperation",
									"Error while performing operation. Please try again later."));
		}

	}

	@Override
	public void onError() {

	}
}
