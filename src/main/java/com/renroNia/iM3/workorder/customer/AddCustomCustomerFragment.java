/*
 * Builds a form for entering a new customer, fills its spinners from local database tables and
 * stored preferences, checks the required fields, and posts the values with RequestHandler to
 * NetworkUrl.ADD_EDIT_CUSTOMER. Spinner listeners turn each selection into string codes kept in
 * fields, and callwebserviceToAddCustomer reads those codes at save time together with the text
 * boxes. The reply reaches onSuccess, which either shows the server's error text or opens a popup
 * offering a new work order, new equipment, or a cleared form. Two preferences decide whether the
 * customer ID is typed by the user or left empty, and whether a checkbox lets the user switch
 * between those modes. Results from the equipment dialog come back through onActivityResult.
 */
package com.renroNia.iM3.workorder.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Cd_Country;
import com.renroNia.iM3.db.DBController_Cd_Invoice_Terms;
import com.renroNia.iM3.db.DBController_Cd_State;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.DismissDialogInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.CountryObject;
import com.renroNia.iM3.objects.StateObject;
import com.renroNia.iM3.objects.Wo_cd_Invoice_Term;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.equipment.AddNewEquipmentDialog;
import com.renroNia.iM3.workorder.woDetails.CreateWODialogFragment;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A form fragment that also receives its own web service reply through WebserviceResultInterface
 * and can be told to close its success popup through DismissDialogInterface.
 */
public class AddCustomCustomerFragment extends MasterFragment implements DismissDialogInterface, WebserviceResultInterface {
    /**
     * Static so it outlives the fragment; initialize sets it, and onDestroy clears it only while
     * it still refers to this fragment's activity.
     */
    private static Activity mActivityObj;

    private View view = null;
    /**
     * isPersonalCustomer is set by the customer type spinner and picks which name fields isValid
     * requires; isCustomCustomer is set only by setCustomCustomer and setStandardCustomer and
     * decides whether the typed ID is sent.
     */
    Boolean isPersonalCustomer = false, isCustomCustomer = false;
    TextView customerIdHeader, customerTypeHeader, titleHeader, firstNameNormalheader, lastNameNormalheader, companyNameHeader, taxTypeHeader, termHeader, customerPaysHeader, notesHeader, streetAddressHeader, cityHeader, countryHeader,stateHeader,zipNumberHeader, emailIdHeader, phoneNumberHeader, newCustomerHeader, addCustomerHeader,firstNameCustomheader,lastNameCustomheader;
    EditText zipEditText,emailEditText,phoneEditText,phoneExtEditText,notesEditText,companyNameEditText,firstNameEditText,lastNameEditText,addressEditText,cityEditText,customerIdEditText;

    Spinner countrySpinner,customerTypeSpinner,customerTitleSpinner,customerTaxTypeSpinner,customerTermsSpinner,payTypeSpinner,stateSpinner;
    /**
     * "0" for a company and "1" for a personal customer; it starts at "0" to match the type
     * spinner's first entry, Company.
     */
    String pintCustType = "0";
    Button saveButton;
    LinearLayout companyNameLinearLayout;
    DBController_Cd_Country controller_Cd_Country;
    CheckBox customCustomerCheckBox;
    /**
     * Both point to this fragment; they are assigned in onCreateView so that the request handler
     * and the work-order dialog flow can be handed this instance.
     */
    DismissDialogInterface interfaceObj;
    WebserviceResultInterface resultInterface;
    /**
     * The flag is not read; each call returns a new fragment with no arguments set.
     */
    public static AddCustomCustomerFragment newInstance(boolean isContinueWithResponse) {
        return new AddCustomCustomerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Parallel lists: the country spinner shows the names, and its listener reads the code at the
     * same index.
     */
    ArrayList<String> countryCodeList;
    ArrayList<String> countryNameList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        interfaceObj = this;
        resultInterface=this;
        view = inflater.inflate(R.layout.add_custom_customer_layout, container, false);

        // Created again on every onCreateView, so a rebuilt view does not append a second copy of
        // the countries to the old lists.
        countryCodeList = new ArrayList<>();
        countryNameList = new ArrayList<>();
        
        companyNameLinearLayout = (LinearLayout) view.findViewById(R.id.custom_customer_name_Linear_layout);
        saveButton = (Button) view.findViewById(R.id.bt_Save_custom_customer);
        firstNameNormalheader = (TextView) view.findViewById(R.id.firstNameNormalheader);
        lastNameNormalheader = (TextView) view.findViewById(R.id.lastNameNormalheader);
        firstNameCustomheader = (TextView) view.findViewById(R.id.firstNameCustomheader);
        lastNameCustomheader = (TextView) view.findViewById(R.id.lastNameCustomheader);
        customCustomerCheckBox = (CheckBox) view.findViewById(R.id.customCustomerCheckBox);
        customerIdEditText = (EditText) view.findViewById(R.id.et_add_custom_customer_ID);
        phoneEditText = (EditText) view.findViewById(R.id.custom_customer_phone_EditText);
        emailEditText = (EditText) view.findViewById(R.id.custom_customer_email_EditText);
        zipEditText = (EditText) view.findViewById(R.id.custom_customer_zip_EditText);
        cityEditText = (EditText) view.findViewById(R.id.custom_customer_city_EditText);
        addressEditText = (EditText) view.findViewById(R.id.custom_customer_Address_EditText);
        notesEditText = (EditText) view.findViewById(R.id.et_notes_add_custom_customer);
        lastNameEditText = (EditText) view.findViewById(R.id.custom_customer_last_Name_EditText);
        firstNameEditText = (EditText) view.findViewById(R.id.custom_customer_First_Name_EditText);
        companyNameEditText = (EditText) view.findViewById(R.id.custom_customer_company_name_EditText);
        phoneExtEditText = (EditText) view.findViewById(R.id.custom_customer_phone_ext_EditText);


        newCustomerHeader = (TextView) view.findViewById(R.id.new_customer_header_textview);
        customerIdHeader = (TextView) view.findViewById(R.id.new_customer_customer_id_label_textview);
        customerTypeHeader = (TextView) view.findViewById(R.id.new_customer_customer_type_label_textview);
        titleHeader = (TextView) view.findViewById(R.id.new_customer_title_label_textview);

        // setLabel maps this header again on each onResume.
        firstNameNormalheader.setText(masterLanguage.getMaping("firstname",firstNameNormalheader.getText().toString()));
        companyNameHeader = (TextView) view.findViewById(R.id.new_customer_company_name_label_textview);
        taxTypeHeader = (TextView) view.findViewById(R.id.new_customer_tax_type_label_textview);
        termHeader = (TextView) view.findViewById(R.id.new_customer_terms_label_textview);
        customerPaysHeader = (TextView) view.findViewById(R.id.this_customer_pays_label_textview);
        notesHeader = (TextView) view.findViewById(R.id.new_customer_notes_label_textview);
        streetAddressHeader = (TextView) view.findViewById(R.id.new_customer_street_address_label_textview);
        cityHeader = (TextView) view.findViewById(R.id.new_customer_city_label_textview);
        countryHeader = (TextView) view.findViewById(R.id.new_customer_country_label_textview);
        stateHeader = (TextView) view.findViewById(R.id.new_customer_state_label_textview);
        zipNumberHeader = (TextView) view.findViewById(R.id.new_customer_zip_label_textview);
        emailIdHeader = (TextView) view.findViewById(R.id.new_customer_email_label_textview);
        phoneNumberHeader = (TextView) view.findViewById(R.id.new_customer_corporate_phone_label_textview);
        addCustomerHeader = (TextView) view.findViewById(R.id.add_customer_label_textview);
        saveButton.setText(masterLanguage.getMaping("save",saveButton.getText().toString()));


        customerTypeSpinner = (Spinner) view.findViewById(R.id.custom_customer_type_spinner);
        customerTitleSpinner = (Spinner) view.findViewById(R.id.custom_customer_Title_spinner);
        customerTaxTypeSpinner = (Spinner) view.findViewById(R.id.custom_customer_Tax_Type_spinner);
        customerTermsSpinner = (Spinner) view.findViewById(R.id.custom_customer_terms_spinner);
        payTypeSpinner = (Spinner) view.findViewById(R.id.custom_customer_pays_type_spinner);
        countrySpinner = (Spinner) view.findViewById(R.id.custom_customer_Country_spinner);
        stateSpinner = (Spinner) view.findViewById(R.id.pos_customer_state_spinner);



        // Must run after every spinner above is found and after the country lists exist, because
        // it fills all of them.
        setAdaptersToSpinner();

        // Cases: overwrite only gives a typed ID with the checkbox hidden; auto-generate only
        // gives an empty ID with the checkbox hidden; both true first takes this branch and is
        // then overridden below to standard with the checkbox shown; both false leaves the field
        // and checkbox as the layout defines them, with isCustomCustomer still false.
        if (preferencesObj.getCust_over_Write(getActivity()).equalsIgnoreCase("true")) {
            setCustomCustomer();
            customCustomerCheckBox.setChecked(true);
            customCustomerCheckBox.setVisibility(View.GONE);
        } else if (preferencesObj.getCust_Auto_Generate(getActivity()).equalsIgnoreCase("true")) {
            setStandardCustomer();
            customCustomerCheckBox.setChecked(false);
            customCustomerCheckBox.setVisibility(View.GONE);
        }

        if (preferencesObj.getCust_over_Write(getActivity()).equalsIgnoreCase("true")
                && preferencesObj.getCust_Auto_Generate(getActivity()).equalsIgnoreCase("true")) {
            setStandardCustomer();
            customCustomerCheckBox.setChecked(false);
            customCustomerCheckBox.setVisibility(View.VISIBLE);
        }

        // Registered after the setChecked calls above, so those initial calls do not fire it and
        // each mode method runs once at startup.
        customCustomerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setCustomCustomer();
                } else {
                    setStandardCustomer();
                }
            }
        });


        customerTitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position follows the fixed title list in setAdaptersToSpinner: Mr. gives "1",
                // Ms. "2", Dr. "3", Mrs. "4"; reordering that list changes the IDs sent.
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
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        customerTaxTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Follows the fixed tax list: Taxable gives "1", Rolling Stock "2", Reseller/Non
                // Taxable "0". There is no default branch, so any other position keeps the
                // previous value.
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
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        customerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 0 is Company and shows the company name row; every other position
                // counts as Personal and hides it.
                switch (position) {
                    case 0:
                        //Company
                        showCompanyNameField();
                        pintCustType = "0";
                        isPersonalCustomer = false;
                        break;
                    default:
                        //personal
                        hideCompanyNameField();
                        pintCustType = "1";
                        isPersonalCustomer = true;
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        customerTermsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Indexes the term list directly, which works because the adapter was built from
                // that same list in the same order; the term's ITerm_ID is sent, not its
                // description.
                Wo_cd_Invoice_Term objTerms = getWOCD_Invoice_TermsData
                        .get(position);
                pintTerm = Integer
                        .toString(objTerms.ITerm_ID);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The code list was reversed together with the name list, so the same position
                // still pairs a country name with its code.
                pstrCountyCode = countryCodeList.get(position);

                // The state lists are cleared and refilled in place, and stateSpinner's listener
                // reads them by index, so both must be rebuilt in the same order. With no states
                // for a country, the state spinner is empty and pstrStateCode and pstrStateName
                // stay null.
                stateCodeList.clear();
                stateNameList.clear();
                pstrStateCode = null;
                pstrStateName = null;

                // States are read from the local database each time the country changes, keyed by
                // the selected country code.
                DBController_Cd_State dbController_cd_state = new DBController_Cd_State(getActivity());
                ArrayList<StateObject> stateListObj = dbController_cd_state.getAllStateOfCountry(pstrCountyCode);
                for (int i = 0; i < stateListObj.size(); i++) {
                    StateObject stateObj = stateListObj.get(i);
                    stateCodeList.add(stateObj.State_Code);
                    stateNameList.add(stateObj.State_Name);
                }
                Log.v("setadapter", "" + stateNameList);
                // A new adapter over the refilled list makes the spinner show the new country's
                // states.
                ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, stateNameList);
                stateSpinner.setAdapter(stateAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads both parallel lists at the same position, so the code and name sent always
                // come from the same state row.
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

                // Nothing is sent unless every required field passes; isValid shows its own
                // message on failure.
                if (isValid()) {
                    callwebserviceToAddCustomer();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels are mapped on every resume, not only when the view is first built.
        setLabel();
    }

    void setLabel()
    {
        // Each call passes a key and the view's current text, so a later call receives whatever
        // text the previous call set.
        newCustomerHeader.setText(masterLanguage.getMaping("newcustomer",newCustomerHeader.getText().toString()));
        customerIdHeader.setText(masterLanguage.getMaping("custId",customerIdHeader.getText().toString()));
        customerTypeHeader.setText(masterLanguage.getMaping("customertype",customerTypeHeader.getText().toString()));
        titleHeader.setText(masterLanguage.getMaping("title",titleHeader.getText().toString()));

        firstNameNormalheader.setText(masterLanguage.getMaping("firstname",firstNameNormalheader.getText().toString()));
        firstNameCustomheader.setText(masterLanguage.getMaping("firstname",firstNameCustomheader.getText().toString()));

        lastNameCustomheader.setText(masterLanguage.getMaping("lastName",lastNameCustomheader.getText().toString()));
        lastNameNormalheader.setText(masterLanguage.getMaping("lastName",lastNameNormalheader.getText().toString()));
        companyNameHeader.setText(masterLanguage.getMaping("companyname",companyNameHeader.getText().toString()));
        taxTypeHeader.setText(masterLanguage.getMaping("taxtype",taxTypeHeader.getText().toString()));
        termHeader.setText(masterLanguage.getMaping("terms",termHeader.getText().toString()));
        customerPaysHeader.setText(masterLanguage.getMaping("thiscustpay",customerPaysHeader.getText().toString()));
        notesHeader.setText(masterLanguage.getMaping("notes",notesHeader.getText().toString()));
        streetAddressHeader.setText(masterLanguage.getMaping("streetAddress",streetAddressHeader.getText().toString()));
        cityHeader.setText(masterLanguage.getMaping("city",cityHeader.getText().toString()));
        countryHeader.setText(masterLanguage.getMaping("country",countryHeader.getText().toString()));
        stateHeader.setText(masterLanguage.getMaping("state",stateHeader.getText().toString()));
        zipNumberHeader.setText(masterLanguage.getMaping("zip",zipNumberHeader.getText().toString()));
        emailIdHeader.setText(masterLanguage.getMaping("email",emailIdHeader.getText().toString()));
        phoneNumberHeader.setText(masterLanguage.getMaping("phone",phoneNumberHeader.getText().toString()));
        addCustomerHeader.setText(masterLanguage.getMaping("addcustomer",addCustomerHeader.getText().toString()));
        saveButton.setText(masterLanguage.getMaping("save",saveButton.getText().toString()));
    }

    /**
     * Filled by the state spinner listener and reset to null whenever the country changes.
     */
    String pstrStateCode, pstrStateName;
    ArrayList<String> stateCodeList = new ArrayList<String>();
    ArrayList<String> stateNameList = new ArrayList<String>();

    /**
     * Request values: the p-int ones are set by spinner listeners as selections change, and the
     * rest are copied from the text boxes when Save is pressed.
     */
    String pstrCustomerID, pintTitleID, pstrFirstName, pstrLastName,
            pstrAddress, pstrCity, pstrCountyCode, pstrZip,
            pstrPhoneNo, pstrEmailID, pstrExt, pintTaxable,
            pstrCompanyName, pintTerm;
    /**
     * Request code given to the work-order dialog as its target request code.
     */
    final int CUSTOMER_CREATE_WO=201;

    @SuppressWarnings("deprecation")
    protected void callwebserviceToAddCustomer() {
        // The typed ID is used only in custom mode; otherwise an empty ID is sent and
        // NoAutoGenerate below carries false.
        if(isCustomCustomer){
            pstrCustomerID=customerIdEditText.getText().toString();
        }else{
            pstrCustomerID="";
        }
            pstrFirstName=firstNameEditText.getText().toString();
            pstrLastName=lastNameEditText.getText().toString();
            pstrAddress=addressEditText.getText().toString();
            pstrCity=cityEditText.getText().toString();
            pstrZip=zipEditText.getText().toString();
            pstrPhoneNo=phoneEditText.getText().toString();
            pstrEmailID=emailEditText.getText().toString();
        pstrExt=phoneExtEditText.getText().toString();
            pstrCompanyName=companyNameEditText.getText().toString();

        RequestHandler requestHandlerObj = new RequestHandler();
        Map<String, String> map = new HashMap<String, String>();
        //add parameteres to map
        map.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
        map.put("pstrUserID", SettingPreferences.getStrUserId(getActivity()));
        map.put("pstrCustomerID", CommonFunctions.trimText(pstrCustomerID));
        map.put("pintICustomerID", "0");
        map.put("pintTitleID", CommonFunctions.trimText(pintTitleID));
        map.put("pstrFirstName", CommonFunctions.trimText(pstrFirstName));
        map.put("pstrLastName", CommonFunctions.trimText(pstrLastName));
        map.put("pstrAddress", CommonFunctions.trimText(pstrAddress));
        map.put("pstrCity", CommonFunctions.trimText(pstrCity));
        map.put("pstrCountyCode", CommonFunctions.trimText(pstrCountyCode));
        map.put("pstrZip", CommonFunctions.trimText(pstrZip));
        map.put("pstrPhoneNo", CommonFunctions.trimText(pstrPhoneNo));
        map.put("pstrExt", CommonFunctions.trimText(pstrExt));
        map.put("pstrEmailID", CommonFunctions.trimText(pstrEmailID));
        map.put("pintCustType", CommonFunctions.trimText(pintCustType));
        map.put("pstrCompanyName", CommonFunctions.trimText(pstrCompanyName));
        map.put("pintTaxable", CommonFunctions.trimText(pintTaxable));
        // Unlike its neighbours, the term ID is put in the map as it is, without trimText.
        map.put("pintTerm", pintTerm);
        map.put("pstrNotes", "");
        map.put("StateCode", CommonFunctions.trimText(pstrStateCode));
        map.put("StateName", CommonFunctions.trimText(pstrStateName));
        // Concatenation turns the flag into the text "true" or "false".
        map.put("NoAutoGenerate", "" + isCustomCustomer);
        // Set by the pay-type listener; it stays null if the currency list could not be built or
        // nothing was selected.
        map.put("GENCurrencyCode", selectedCurrencyCode);
        // The reply is routed to resultInterface, which is this fragment, so it arrives in
        // onSuccess or onError.
        requestHandlerObj.sendPostRequest(getActivity(), NetworkUrl.ADD_EDIT_CUSTOMER, map, resultInterface);

    }

    /**
     * Kept in a field so dismissDialog can close the popup from outside the button handlers.
     */
    Dialog successDialogObj;
    /**
     * Request code set on the equipment dialog and matched in onActivityResult.
     */
    int EQUIPMENT_TAG = 2;
    /**
     * No shown code assigns it, so it is null unless set elsewhere; onActivityResult branches on
     * it.
     */
    String fromFragment = null;

    /**
     * ICustomerId is handed to the follow-up dialogs, while customerID is the value shown to the
     * user. The popup cannot be cancelled by Back or an outside touch, so the user must choose one
     * of its three buttons.
     */
    private void openSuccessPopup(final String ICustomerId, final String customerID) {
        successDialogObj = new Dialog(getActivity());
        successDialogObj.requestWindowFeature(Window.FEATURE_NO_TITLE);
        successDialogObj.setContentView(R.layout.add_custom_success_dialog_layout);
        TextView customerIdTvObj = (TextView) successDialogObj.findViewById(R.id.success_customer_ID);
        successDialogObj.setCancelable(false);
        successDialogObj.setCanceledOnTouchOutside(false);
        // Reads the display width so the popup spans the full screen width, with height fitted to
        // its content.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        successDialogObj.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button addWorkorderButtonObj = (Button) successDialogObj.findViewById(R.id.success_add_WO_Button);
        Button addEquipmentButtonObj = (Button) successDialogObj.findViewById(R.id.success_add_EQ_Button);
        Button cancelButtonObj = (Button) successDialogObj.findViewById(R.id.success_cancel_Button);
        TextView txtTitle = (TextView) successDialogObj.findViewById(R.id.txtTitle);


        customerIdTvObj.setText(masterLanguage.getMaping("customerid","Customer Id") + " : "+customerID);
        txtTitle.setText(masterLanguage.getMaping("customeraddedsuccessfully","Customer Added Successfully"));
        addWorkorderButtonObj.setText(masterLanguage.getMaping("addwo",addWorkorderButtonObj.getText().toString()));
        addEquipmentButtonObj.setText(masterLanguage.getMaping("addequipment",addEquipmentButtonObj.getText().toString()));
        cancelButtonObj.setText(masterLanguage.getMaping("cancel",cancelButtonObj.getText().toString()));


        addWorkorderButtonObj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hands this fragment's DismissDialogInterface to commonFuntionObj before opening
                // the work-order dialog, so that flow can close this fragment's popup through
                // dismissDialog.
                commonFuntionObj.dismissInterfaceObj=interfaceObj;
                FragmentManager fm = getFragmentManager();
                // The work-order dialog is given the new customer's ICustomerId and reports back
                // to this fragment under CUSTOMER_CREATE_WO.
                CreateWODialogFragment newWorkOrderFragment = CreateWODialogFragment.newInstance(null, null, true, ICustomerId);
                newWorkOrderFragment.setTargetFragment(AddCustomCustomerFragment.this, CUSTOMER_CREATE_WO);
                newWorkOrderFragment.show(fm, "CreateWo");
                successDialogObj.dismiss();
            }
        });
        addEquipmentButtonObj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                // The equipment dialog receives both customer IDs and, through the target fragment
                // and EQUIPMENT_TAG, returns its result to onActivityResult here.
                AddNewEquipmentDialog newEquipmentFragment = new AddNewEquipmentDialog(getActivity(),true, customerID, ICustomerId);
                newEquipmentFragment.setTargetFragment(AddCustomCustomerFragment.this, EQUIPMENT_TAG);
                newEquipmentFragment.show(fm, "eq_search");

                successDialogObj.dismiss();
            }
        });

        cancelButtonObj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel clears every text box so another customer can be entered; the ID mode and
                // the pay-type spinner are left as they were.
                customerIdEditText.setText("");
                phoneEditText.setText("");
                emailEditText.setText("");
                zipEditText.setText("");
                cityEditText.setText("");
                addressEditText.setText("");
                notesEditText.setText("");
                lastNameEditText.setText("");
                firstNameEditText.setText("");
                companyNameEditText.setText("");
                phoneExtEditText.setText("");
                // Each reset is wrapped on its own, so one failing spinner does not stop the
                // others from resetting.
                try {
                    customerTypeSpinner.setSelection(0);
                } catch (Exception e) {
                }
                try {
                    customerTitleSpinner.setSelection(0);
                } catch (Exception e) {
                }
                try {
                    customerTaxTypeSpinner.setSelection(0);
                } catch (Exception e) {
                }
                try {
                    // Goes back to the default term found in setAdaptersToSpinner rather than to
                    // position 0.
                    customerTermsSpinner.setSelection(defaultTermPosition);
                } catch (Exception e) {
                }
                try {
                    // If this changes the country, the country listener runs and reloads the
                    // states for the first country.
                    countrySpinner.setSelection(0);
                } catch (Exception e) {
                }
                successDialogObj.dismiss();
            }
        });

        successDialogObj.show();

    }

    @Override
    public void onError() {

    }

    @SuppressWarnings("unused")
    @Override
    public void onSuccess(String result) {
        // Logs the raw reply before parsing it.
        Log.v("","response"+result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A reply is read as an "error" key first and a "success" key second; when both are
            // present, only the error is handled.
            if (jsonObject.has("error")) {
                try {
                    String error_msg = jsonObject.getString("error");

                    // Pipe characters split server messages into lines, for example "Name
                    // missing|Zip missing" becomes two lines in the toast.
                    if (error_msg.contains("|")) {
                        error_msg = error_msg.replaceAll("[|]", "\n");
                    }

                    Util.displayToast(getActivity(), "" + error_msg);
                } catch (Exception e) {
                    Util.displayToast(getActivity(), "2min22Error while adding Customer.");
                }
            } else if (jsonObject.has("success")) {
                // The success value holds at least two parts separated by a literal pipe: the
                // first is passed as ICustomerId and the second is shown as the customer ID, for
                // example "12|C12" gives "12" and "C12".
                String substring2 = jsonObject.getString("success");
                String[] customerInfo = substring2.split("[|]");

                String ICsutId = customerInfo[0];
                String customerId = customerInfo[1];
                openSuccessPopup(ICsutId, customerId);
            } else {
                // A reply with neither an "error" nor a "success" key gets a generic message. A
                // reply that is not JSON at all gets the same message.
                Util.displayToast(getActivity(), masterLanguage.getMaping("errorperformoperation","Error while performing operation. Please try again later."));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Util.displayToast(getActivity(), masterLanguage.getMaping("errorperformoperation","Error while performing operation. Please try again later."));
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only EQUIPMENT_TAG is acted on here; every other request code just reaches the
        // superclass.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EQUIPMENT_TAG) {
            // A missing isCancel extra reads as true, so the reply is treated as a cancel unless
            // the dialog set it to false.
            if (data.getBooleanExtra("isCancel", true)) {
                Log.v("In", "If");
            } else {
                Company_EQ_Equipment objComapnyEq = (Company_EQ_Equipment) data
                        .getSerializableExtra("equipment");
                // The equipment code is converted to a string because the intent extras below
                // carry it as text.
                String IEQ_CODE = Integer.toString(objComapnyEq.IEQ_Code);
                try {
                    // While fromFragment is null this equals call throws, and the catch block then
                    // starts WorkorderMainActivity the same way the else branch does.
                    if (fromFragment.equals("FROM_WO")) {
                        // Forwards the equipment data to this fragment's own target, with result
                        // code 2, instead of opening a new screen.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), 2, data);
                    } else {
                        Intent intent = new Intent(getActivity(), WorkorderMainActivity.class);
                        // CLEAR_TOP returns to an existing WorkorderMainActivity on the back
                        // stack, closing the activities above it, rather than stacking another
                        // copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("start_menu", 12);
                        intent.putExtra("IEQ_CODE", IEQ_CODE);
                        intent.putExtra("FROM_WO", fromFragment);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Intent intent = new Intent(getActivity(), WorkorderMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("start_menu", 12);
                    intent.putExtra("IEQ_CODE", IEQ_CODE);
                    intent.putExtra("FROM_WO", fromFragment);
                    startActivity(intent);
                }


            }
        }
    }

    /**
     * Parallel to the currency names in the pay-type spinner, and replaced when
     * setAdaptersToSpinner parses the currency preference.
     */
    ArrayList<String> currencyCodeList = new ArrayList<>();
    /**
     * Checks every required field instead of stopping at the first gap, so one toast names every
     * missing field. For example, a personal customer with an empty last name and zip gets the
     * heading followed by "-Last Name" and "-Zip" on separate lines. Company customers need a
     * company name instead of first and last names; address, city, zip and phone are always
     * required.
     */
    protected boolean isValid() {
        boolean isValid = true;

        String messageString = masterLanguage.getMaping("followingfeildshouldbeblank","Following field should not be blank")+"\n";

        if (isPersonalCustomer) {
            if (isEmpty(firstNameEditText)) {
                messageString = messageString + "\n-"+masterLanguage.getMaping("firstname","First Name")+"\n";
                isValid = false;
            }
            if (isEmpty(lastNameEditText)) {
                messageString = messageString + "\n-"+masterLanguage.getMaping("lastname","Last Name")+"\n";
                isValid = false;
            }
        } else {
            if (isEmpty(companyNameEditText)) {
                messageString = messageString + "\n-"+masterLanguage.getMaping("companyname","Company Name")+"\n";
                isValid = false;
            }
        }


        if (isEmpty(addressEditText)) {
            messageString = messageString + "\n-"+masterLanguage.getMaping("address","Address")+"\n";
            isValid = false;
        }
        if (isEmpty(cityEditText)) {
            messageString = messageString + "\n-"+masterLanguage.getMaping("city","City")+"\n";
            isValid = false;
        }
        if (isEmpty(zipEditText)) {
            messageString = messageString + "\n-"+masterLanguage.getMaping("zip","Zip")+"\n";
            isValid = false;
        }
        if (isEmpty(phoneEditText)) {
            messageString = messageString + "\n-"+masterLanguage.getMaping("corporateph","Corporate Phone")+"\n";
            isValid = false;
        }


        if (!isValid) {
            Toast toast = Toast.makeText(getActivity(), messageString,
                    Toast.LENGTH_SHORT);
            toast.show();
        }

        return isValid;
    }
    /**
     * Text counts as filled only when its trimmed form is non-blank and not the literal word
     * "null", so "  null " counts as empty; any exception also counts as empty.
     */
    private boolean isEmpty(EditText etText) {
        try {
            if (etText.getText().toString().trim().length() > 0 && !etText.getText().toString().trim().equals("null") && !etText.getText().toString().trim().equals("")) {
                return false;
            }
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * Used for personal customers: hides the company row and swaps the normal name headers for the
     * custom ones.
     */
    protected void hideCompanyNameField() {
        companyNameLinearLayout.setVisibility(View.GONE);
        firstNameNormalheader.setVisibility(View.GONE);
        lastNameNormalheader.setVisibility(View.GONE);

        firstNameCustomheader.setVisibility(View.VISIBLE);
        lastNameCustomheader.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of hideCompanyNameField, used for company customers.
     */
    protected void showCompanyNameField() {
        companyNameLinearLayout.setVisibility(View.VISIBLE);
        firstNameNormalheader.setVisibility(View.VISIBLE);
        lastNameNormalheader.setVisibility(View.VISIBLE);

        firstNameCustomheader.setVisibility(View.GONE);
        lastNameCustomheader.setVisibility(View.GONE);

    }
    DBController_Cd_Invoice_Terms controller_Wo_cd_invoice_term;
    /**
     * Holds the terms in the order shown by the terms spinner, which its listener relies on when
     * it reads by position.
     */
    List<Wo_cd_Invoice_Term> getWOCD_Invoice_TermsData;
    String selectedCurrencyCode;
    /**
     * Index of the term marked as default, used both on first load and when the success popup's
     * Cancel resets the form.
     */
    private int defaultTermPosition=0;
    /**
     * Fills every spinner. The fixed lists here must keep the order that the switch statements in
     * onCreateView expect, and the term, country and currency lists must stay in step with the
     * parallel lists their listeners read.
     */
    private void setAdaptersToSpinner() {

        ArrayList<String> customerTypeStringArray = new ArrayList<String>();
        customerTypeStringArray.add("Company");
        customerTypeStringArray.add("Personal");
        ArrayAdapter<String> customerTypeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, customerTypeStringArray);
        customerTypeSpinner.setAdapter(customerTypeAdapter);

        ArrayList<String> customerTitleStringArray = new ArrayList<String>();
        customerTitleStringArray.add("Mr.");
        customerTitleStringArray.add("Ms.");
        customerTitleStringArray.add("Dr.");
        customerTitleStringArray.add("Mrs.");
        ArrayAdapter<String> customerTitleAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, customerTitleStringArray);
        customerTitleSpinner.setAdapter(customerTitleAdapter);


        ArrayList<String> customerTaxTypeStringArray = new ArrayList<String>();
        customerTaxTypeStringArray.add("Taxable");
        customerTaxTypeStringArray.add("Rolling Stock");
        customerTaxTypeStringArray.add("Reseller/Non Taxable");
        ArrayAdapter<String> customerTaxTypeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, customerTaxTypeStringArray);
        customerTaxTypeSpinner.setAdapter(customerTaxTypeAdapter);


        ArrayList<String> customerTermStringArray = new ArrayList<String>();
        controller_Wo_cd_invoice_term = new DBController_Cd_Invoice_Terms(getActivity());
        getWOCD_Invoice_TermsData = new ArrayList<Wo_cd_Invoice_Term>();
        // The list from the database replaces the empty list made just above.
        getWOCD_Invoice_TermsData = controller_Wo_cd_invoice_term.getWOCD_Invoice_TermsData();
        defaultTermPosition = 0;
        // If the term list cannot be read, for example when it is null, the exception is swallowed
        // and the spinner gets an empty adapter.
        try {

            for (int i = 0; i < getWOCD_Invoice_TermsData.size(); i++) {
                Wo_cd_Invoice_Term objTerms = getWOCD_Invoice_TermsData
                        .get(i);
                customerTermStringArray.add(objTerms.Term_Description);

                try{
                    // The loop keeps the last term whose DefaultTerm is "true". A term with a null
                    // DefaultTerm is not the default and keeps any earlier match.
                    if("true".equalsIgnoreCase(objTerms.DefaultTerm)){
                        defaultTermPosition=i;
                    }
                }catch (Exception e){
                    // An exception while checking one term sends the default back to the first
                    // position.
                    defaultTermPosition=0;
                }
            }
        } catch (Exception e) {
        }

        ArrayAdapter<String> customerTermAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, customerTermStringArray);
        customerTermsSpinner.setAdapter(customerTermAdapter);
        try {
            // Guarded because the position may not be valid for the adapter, such as 0 on an empty
            // term list.
            customerTermsSpinner.setSelection(defaultTermPosition);
        } catch (Exception e) {
        }

        ArrayList<CountryObject> countryList = new ArrayList<CountryObject>();

        controller_Cd_Country = new DBController_Cd_Country(getActivity());
        ArrayList<CountryObject> countryListObj = controller_Cd_Country.getAllCountry();
        Log.v("countryListObj", "" + countryListObj);
        for (int i = 0; i < countryListObj.size(); i++) {
            CountryObject countryObj = countryListObj.get(i);
            countryCodeList.add(countryObj.Country_Code);
            countryNameList.add(countryObj.Country_Name);
        }
        // Both lists are reversed together so their positions still match; the spinner lists
        // countries in the reverse of the database order, and the first one shown is selected by
        // default.
        Collections.reverse(countryCodeList);
        Collections.reverse(countryNameList);
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, countryNameList);
        countrySpinner.setAdapter(countryAdapter);

        try{
            // The preference holds a JSON array of objects with "Currency" (shown) and "Code"
            // (sent) keys. Any parse failure skips the whole block, so the pay-type spinner gets
            // neither an adapter nor a listener.
            JSONArray curArray=new JSONArray(preferencesObj.getCurrencyType(getActivity()));
            ArrayList<String> currencyNameList=new ArrayList<>();
            currencyCodeList=new ArrayList<>();
            for(int jj=0;jj<curArray.length();jj++){
                JSONObject currObj=curArray.getJSONObject(jj);
                currencyNameList.add(currObj.getString("Currency"));
                currencyCodeList.add(currObj.getString("Code"));
            }

            ArrayAdapter<String> payTypeAdapter=new ArrayAdapter<String>(getActivity(),R.layout.simple_spinner_view,currencyNameList);
            payTypeSpinner.setAdapter(payTypeAdapter);

            try{
                // Preselects the stored default currency code; indexOf gives -1 when that code is
                // not in the list, and the guard catches anything setSelection throws.
                payTypeSpinner.setSelection(currencyCodeList.indexOf(preferencesObj.getGEN_Currency_Code(getActivity())));
            }catch (Exception e){}

            payTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        // Reads the code at the same index as the shown currency name.
                        selectedCurrencyCode=currencyCodeList.get(position);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });
        }catch (Exception e){}

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, because initialize needs getActivity.
        initialize();
    }

    private void initialize() {
            MainMenu.setMenuAdapter(1);

        // Stores the current activity in the static field that onDestroy later compares against.
        mActivityObj = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when it still matches this fragment's activity, so a reference stored by
        // another instance is kept.
        if (mActivityObj == getActivity()) {
            mActivityObj = null;
        }
    }

    /**
     * Standard mode: the ID box is cleared, disabled and not focusable, so nothing typed can reach
     * the request; the server is then sent an empty ID with NoAutoGenerate set to false.
     */
    protected void setStandardCustomer() {
        Log.v("In", "setStandardCustomer");
        isCustomCustomer = false;
        customerIdEditText.setEnabled(false);
        customerIdEditText.setText(null);
        customerIdEditText.setFocusableInTouchMode(false);
        customerIdEditText.setFocusable(false);
        try{
            // Restyling and hint lookups are guarded, so a missing method or a lookup failure
            // leaves the field disabled but unstyled.
            customerIdEditText.setBackgroundResource(R.drawable.edit_text_disable_border);
            customerIdEditText.setHint(masterLanguage.getMaping("autogen","Auto Generated"));
        }
        catch (NoSuchMethodError | Exception ex) {
        }

    }

    /**
     * Custom mode: the ID box is cleared, enabled and focusable, and its text is sent as the
     * customer ID with NoAutoGenerate set to true.
     */
    protected void setCustomCustomer() {
        Log.v("In", "setCustomCustomer");
        isCustomCustomer = true;
        customerIdEditText.setEnabled(true);
        customerIdEditText.setText(null);
        customerIdEditText.setHint("");
        customerIdEditText.setFocusableInTouchMode(true);
        customerIdEditText.setFocusable(true);

        try {
            customerIdEditText.setBackgroundResource(R.drawable.edit_text_background_rounded);
            // Left padding keeps typed text clear of the rounded background's edge.
            customerIdEditText.setPadding(20,0,0,0);
        }
        catch (NoSuchMethodError | Exception ex) {
        }
    }

    @Override
    public void dismissDialog() {
        // successDialogObj is null until a save succeeds, so calling this earlier throws and the
        // exception is swallowed.
        try{
            successDialogObj.dismiss();
        }catch (Exception e){}
    }
    //Class for Success Dialog
    public class SuccessDialog extends DialogFragment {
        /**
         * An instance method, so a SuccessDialog must already exist to create another; it copies
         * both customer IDs onto the new dialog. Being a non-static inner class, each dialog also
         * reads the outer fragment's language map, headers and interface field.
         */
        public SuccessDialog newInstance(Context contextObj, String custId, String ICustid) {
            SuccessDialog fragmentObj = new SuccessDialog();
            fragmentObj.custId = custId;
            fragmentObj.ICustid = ICustid;
            return fragmentObj;
        }

        String custId;
        String ICustid;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The title bar must be removed before the content view is set, so this comes before
            // inflation.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            View view = inflater.inflate(R.layout.add_custom_success_dialog_layout, container, false);
            TextView customerIdTvObj = (TextView) view.findViewById(R.id.success_customer_ID);
            TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            Button addWorkorderButtonObj = (Button) view.findViewById(R.id.success_add_WO_Button);
            Button addEquipmentButtonObj = (Button) view.findViewById(R.id.success_add_EQ_Button);
            Button cancelButtonObj = (Button) view.findViewById(R.id.success_cancel_Button);
            txtTitle.setText(masterLanguage.getMaping("customeraddedsuccessfully",txtTitle.getText().toString()));

            // Takes its fallback text from the outer fragment's customer ID header, so that header
            // must already exist.
            customerIdTvObj.setText(masterLanguage.getMaping("custId",customerIdHeader.getText().toString()) + ":"+custId);
            addWorkorderButtonObj.setText(masterLanguage.getMaping("addwo",addWorkorderButtonObj.getText().toString()));
            addEquipmentButtonObj.setText(masterLanguage.getMaping("addequipment",addEquipmentButtonObj.getText().toString()));
            cancelButtonObj.setText(masterLanguage.getMaping("cancel",cancelButtonObj.getText().toString()));
            addWorkorderButtonObj.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Registers the outer fragment, not this dialog, as the
                    // DismissDialogInterface, so a dismiss request closes the outer popup.
                    commonFuntionObj.dismissInterfaceObj=interfaceObj;
                    FragmentManager fm = getFragmentManager();
                    CreateWODialogFragment newWorkOrderFragment = CreateWODialogFragment.newInstance(null, null, true, ICustid);
                    newWorkOrderFragment.setTargetFragment(AddCustomCustomerFragment.this, CUSTOMER_CREATE_WO);
                    newWorkOrderFragment.show(fm, "CreateWo");
                }
            });
            addEquipmentButtonObj.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FragmentManager fm = getFragmentManager();
                    // Clears the stored serial number before the equipment dialog opens. These
                    // buttons do not dismiss this dialog, and its Cancel button has no listener.
                    preferencesObj.setSeriolNo(getActivity(), "");
                    AddNewEquipmentDialog newEquipmentFragment = new AddNewEquipmentDialog(getActivity(), true, custId, ICustid);
                    newEquipmentFragment.setTargetFragment(AddCustomCustomerFragment.this, EQUIPMENT_TAG);
                    newEquipmentFragment.show(fm, "eq_search");
                }
            });

            return view;
        }
    }
}
