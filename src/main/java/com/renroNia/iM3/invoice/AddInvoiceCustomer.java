/*
 * Shows the screen where a new invoice gets its customer, and saves an invoice header to a web
 * service. Customer data comes from one of two places: the fragment arguments when opened from a
 * work order, which onStart shows through setCustomerData, or a CustomerSearchDialogFragment whose
 * result returns through onActivityResult with request code 1. Both paths fill the text fields,
 * keep the customer IDs in pstrCustomerID and pintIcustomerID and in preferences, and select the
 * matching terms and tax type. Save posts these values through RequestHandler with this fragment
 * as the callback, and onSuccess stores the returned invoice IDs. initialize runs from
 * onActivityCreated before onStart, so the views and terms list exist when setCustomerData uses
 * them.
 */
package com.renroNia.iM3.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Cd_Invoice_Terms;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.CustomerObject;
import com.renroNia.iM3.objects.Wo_cd_Invoice_Term;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.customer.CustomerSearchDialogFragment;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddInvoiceCustomer extends MasterFragment implements WebserviceResultInterface {

    private View view;

    /**
     * Header labels whose text initialize replaces with the masterLanguage mapping for each key.
     */
    TextView tvHdrInvoice, tvHdrCustomerId, tvHdrCompany, tvHdrFname, tvHdrLname, tvHdrLocation, tvHdrTerms, tvHdrTaxType;

    public static ListView lvInvoice;
    private Activity activity;
    Button customerHelp;
    TextView custId, custCompany, custFName, custLName, custEmail, custContact, custLocation;
    TextView headerTextView;
    WebserviceResultInterface resultInterface;

    LinearLayout lnrSave;
    /**
     * Empty until a customer is chosen; isValid rejects it while empty or equal to "null", so Save
     * needs a customer first.
     */
    String pstrCustomerID = "";
    /**
     * Internal numeric customer ID kept as text because it is sent as a string request parameter;
     * "0" until a customer is set.
     */
    String pintIcustomerID = "0";
    /**
     * ITerm_ID of the chosen terms as text. getTermID sets it when a customer arrives, and the
     * terms spinner listener sets it on selection.
     */
    String pintTerms = "";
    Button nextButton, previousButton;

    /**
     * Terms rows read from the local database. customerTermsList holds their descriptions in the
     * same order, so a spinner position is also an index into getWOCD_Invoice_TermsData.
     */
    DBController_Cd_Invoice_Terms controller_Wo_cd_invoice_term;
    List<Wo_cd_Invoice_Term> getWOCD_Invoice_TermsData;
    ArrayList<String> customerTermsList;
    Spinner customerTermsSpinner;

    Spinner customerTaxSpinner;
    ArrayAdapter<String> aaTaxType;
    /**
     * Three fixed tax-type labels. An incoming tax type selects a spinner item only when it equals
     * one of them exactly.
     */
    ArrayList<String> strTaxType = new ArrayList<String>();

    private Bundle bundle;
    private Intent data;
    private FragmentManager manager;
    /**
     * Both come from the arguments. isFromWO makes onStart prefill the form. With isEnableNext
     * false, a successful save moves on to the next step by itself.
     */
    Boolean isEnableNext = false, isFromWO = false;
    LinearLayout infoLayout;

    CustomerObject custObject;

    Button saveButton;

    /**
     * Stores the three values under the keys that onCreate reads back. The customer is stored with
     * putSerializable so it travels in the argument bundle.
     */
    public static AddInvoiceCustomer newInstance(boolean isNextEnable, boolean isInvoiceFromWorkorderScreen, CustomerObject customerObject) {
        AddInvoiceCustomer fragment = new AddInvoiceCustomer();
        Bundle bundle = new Bundle();
        Log.v("isEnableNext", isNextEnable + "");
        bundle.putBoolean("IS_NEXT_ENABLE", isNextEnable);
        Log.v("In", isInvoiceFromWorkorderScreen + "");
        bundle.putBoolean("IS_FROM_WORKORDER", isInvoiceFromWorkorderScreen);

        bundle.putSerializable("CUSTOMER_OBJECT", customerObject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultInterface = this;

        // If there are no arguments, bundle is null and each getter below throws. The catches then
        // leave both flags false and custObject null.
        this.bundle = getArguments();
        try {
            isEnableNext = bundle.getBoolean("IS_NEXT_ENABLE");
        } catch (Exception e) {
        }
        try {
            isFromWO = bundle.getBoolean("IS_FROM_WORKORDER");
        } catch (Exception e) {
        }
        Log.v("In - isFromWO", isFromWO + "");

        try {
            custObject = (CustomerObject) bundle.getSerializable("CUSTOMER_OBJECT");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field because initialize later finds every child view
        // through it.
        view = inflater.inflate(R.layout.invoice_add_customer, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views, adapters and listeners are set up here, after onCreateView, so they are ready
        // before onStart.
        initialize();
    }

    @Override
    public void onStart() {
        super.onStart();

        // On the work-order path, Save ends up disabled and Next enabled before the form is filled
        // from custObject. This runs on every start, so returning to the fragment fills it again.
        if (isFromWO == true) {
            saveButton.setEnabled(true);
            saveButton.setEnabled(false);
            nextButton.setEnabled(true);

            setCustomerData();
        }
    }

    private void setCustomerData() {
        // Shows the work order, for example as "Label : WO_No" built from custObject's fields.
        headerTextView.setVisibility(View.VISIBLE);
        headerTextView.setText(custObject.Label + " : " + custObject.WO_No);

        // Marks the invoice as coming from a work order in preferences; saveInvoiceCustomer sets
        // this back to false.
        preferencesObj.isInvoiceFromWo(getActivity(), true);

        infoLayout.setVisibility(View.VISIBLE);

        String firstName, lastName, address, city, country, state, state_Name, phoneNumber, email,
                terms, companyName, customerId, iCustomerId, taxType;

        firstName = custObject.customerName;
        lastName = custObject.lastName;
        address = custObject.Address;
        city = custObject.City;
        country = custObject.Country_Code;
        state = custObject.State_Code;
        state_Name = custObject.State_Name;
        phoneNumber = custObject.Phone_No;
        email = custObject.Email_ID;
        taxType = custObject.Is_Taxable;
        terms = custObject.Term_Description;
        companyName = custObject.Company_Name;
        customerId = custObject.Customer_ID;
        iCustomerId = custObject.ICustomer_ID;

        custId.setText(Util.displayString(customerId));
        custFName.setText(Util.displayString(firstName));
        custLName.setText(Util.displayString(lastName));

        custCompany.setText(Util.displayString(companyName));
        custEmail.setText(Util.displayString(email));
        custContact.setText(Util.displayString(phoneNumber));
        // String concatenation prints any null city, state name or country as the word "null" in
        // this line.
        custLocation.setText(Util.displayString(address) + ", " + city + ", " + state_Name + ", " + country);

        pstrCustomerID = customerId;
        pintIcustomerID = iCustomerId;

        preferencesObj.setInvoiceCustomerId(getActivity(), customerId);
        preferencesObj.setInvoiceICustomerId(getActivity(), pintIcustomerID);

        // getTermID turns the terms description into its numeric ID, which is stringified for the
        // request parameter.
        pintTerms = Integer.toString(controller_Wo_cd_invoice_term.getTermID(terms));

        try {
            // The terms are matched by exact description. Because the adapter was built from
            // customerTermsList, its index is also the spinner position. The selection can also
            // fire onItemSelected, which sets pintTerms again from the row at that position.
            if (customerTermsList.contains(terms) == true) {
                if (customerTermsList.indexOf(terms) != -1) {
                    customerTermsSpinner.setSelection(customerTermsList.indexOf(terms));
                }
            }
        } catch (Exception e) {

        }

        try {
            // The tax spinner is locked only when the incoming value matches one of the three
            // labels; otherwise it stays editable at its current item.
            if (strTaxType.contains(taxType) == true) {
                customerTaxSpinner.setSelection(strTaxType.indexOf(taxType));
                customerTaxSpinner.setEnabled(false);
            }
        } catch (Exception e) {

        }

        // On the work-order path the customer search and the terms choice cannot be changed.
        customerHelp.setEnabled(false);
        customerTermsSpinner.setEnabled(false);
    }

    private void initialize() {
        // Cleared first because onActivityCreated can run again when the view is recreated, and
        // without this the labels would be added twice.
        strTaxType.clear();
        strTaxType.add("Taxable");
        strTaxType.add("Rolling Stock");
        strTaxType.add("Reseller/Non Taxable");
        MainMenu.setMenuAdapter(1);
        WorkorderMainActivity.setVisibilityDrawerLayout(false);
        activity = getActivity();
        customerHelp = (Button) view.findViewById(R.id.invoice_cust_search_button);
        custId = (TextView) view.findViewById(R.id.invoice_cust_id_editText);
        custCompany = (TextView) view.findViewById(R.id.invoice_cust_comp_name_editText);
        custFName = (TextView) view.findViewById(R.id.invoice_cust_fname_editText);
        custLName = (TextView) view.findViewById(R.id.invoice_cust_lname_editText);
        custEmail = (TextView) view.findViewById(R.id.invoice_cust_email_editText);
        custContact = (TextView) view.findViewById(R.id.invoice_cust_contact_editText);
        custLocation = (TextView) view.findViewById(R.id.invoice_cust_location_editText);

        nextButton = (Button) view.findViewById(R.id.invoice_cust_next_button);
        previousButton = (Button) view.findViewById(R.id.invoice_cust_previous_button);

        infoLayout = (LinearLayout) view.findViewById(R.id.add_invoice_customer_info_layout);

        saveButton = (Button) view.findViewById(R.id.add_invoice_customer_save_button);
        // Each label is looked up by key, with the layout's own text passed as the second
        // argument.
        saveButton.setText(masterLanguage.getMaping("save", saveButton.getText().toString()));

        customerTermsSpinner = (Spinner) view.findViewById(R.id.add_invoice_custom_customer_terms_spinner);

        customerTaxSpinner = (Spinner) view.findViewById(R.id.add_invoice_custom_customer_TAX_TYPE_spinner);

        headerTextView = (TextView) view.findViewById(R.id.customer_header_invoice_no_textView);

        lnrSave = (LinearLayout) view.findViewById(R.id.lnrSave);

        tvHdrInvoice = (TextView) view.findViewById(R.id.header);
        tvHdrInvoice.setText(masterLanguage.getMaping("invoice", tvHdrInvoice.getText().toString()));
        tvHdrCustomerId = (TextView) view.findViewById(R.id.customer);
        tvHdrCustomerId.setText(masterLanguage.getMaping("customerid", tvHdrCustomerId.getText().toString()));
        tvHdrCompany = (TextView) view.findViewById(R.id.comname);
        tvHdrCompany.setText(masterLanguage.getMaping("companyname", tvHdrCompany.getText().toString()));
        tvHdrFname = (TextView) view.findViewById(R.id.fullname);
        tvHdrFname.setText(masterLanguage.getMaping("firstname", tvHdrFname.getText().toString()));
        tvHdrLname = (TextView) view.findViewById(R.id.lastname);
        tvHdrLname.setText(masterLanguage.getMaping("lastname", tvHdrLname.getText().toString()));
        tvHdrLocation = (TextView) view.findViewById(R.id.location);
        tvHdrLocation.setText(masterLanguage.getMaping("location", tvHdrLocation.getText().toString()));
        tvHdrTerms = (TextView) view.findViewById(R.id.terms);
        tvHdrTerms.setText(masterLanguage.getMaping("terms", tvHdrTerms.getText().toString()));
        tvHdrTaxType = (TextView) view.findViewById(R.id.taxtype);
        tvHdrTaxType.setText(masterLanguage.getMaping("taxtype", tvHdrTaxType.getText().toString()));

        // The tax adapter wraps strTaxType directly and uses the same layout for the closed item
        // and the drop-down rows.
        aaTaxType = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, strTaxType);
        aaTaxType.setDropDownViewResource(R.layout.simple_spinner_view);
        customerTaxSpinner.setAdapter(aaTaxType);

        customerHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHelpPopup();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("IN", "Next button click");
                // Replaces this screen with the billing-address step and switches the drawer
                // views: the drawer is hidden and the home drawer layout is shown.
                MasterFragmentActivity.startNewFragment(AddInvoiceBillingAddress.newInstance(), false, true);
                WorkorderMainActivity.setVisibilityDrawerLayout(false);
                WorkorderMainActivity.setVisibilityDrawerHomeLayout(true);
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From a work order, popping the back stack returns to the previous fragment;
                // otherwise the whole hosting activity is closed.
                if (isFromWO) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the header only once a customer ID is set; otherwise shows the translated
                // "select customer" message.
                if (isValid()) {
                    saveInvoiceCustomer();
                } else {
                    Util.displayToast(getActivity(), masterLanguage.getMaping("plzselectcust", "Please select customer"));
                }
            }
        });

        controller_Wo_cd_invoice_term = new DBController_Cd_Invoice_Terms(getActivity());
        customerTermsList = new ArrayList<String>();
        getWOCD_Invoice_TermsData = new ArrayList<Wo_cd_Invoice_Term>();

        getWOCD_Invoice_TermsData = controller_Wo_cd_invoice_term.getWOCD_Invoice_TermsData();

        // Copies the descriptions in database order, so spinner item i matches terms row i.
        try {
            for (int i = 0; i < getWOCD_Invoice_TermsData.size(); i++) {
                Wo_cd_Invoice_Term wo_cd_invoice_term_Object = getWOCD_Invoice_TermsData.get(i);
                customerTermsList.add(wo_cd_invoice_term_Object.Term_Description);
            }
        } catch (Exception ex) {

        }

        ArrayAdapter<String> aaTerms = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, customerTermsList);

        customerTermsSpinner.setAdapter(aaTerms);
        customerTermsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // The position indexes the database list directly. If it is out of range, the
                    // exception is swallowed and pintTerms keeps its previous value.
                    Wo_cd_Invoice_Term wo_cd_Invoice_Term = getWOCD_Invoice_TermsData.get(position);
                    pintTerms = Integer.toString(wo_cd_Invoice_Term.ITerm_ID);

                } catch (Exception ex) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Rejects an empty ID and the literal text "null" in any case, so "NULL" also counts as no
     * customer.
     */
    protected boolean isValid() {
        if (pstrCustomerID.isEmpty()) {
            return false;
        } else if (pstrCustomerID.equalsIgnoreCase("null")) {
            return false;
        } else if (pstrCustomerID.equalsIgnoreCase("")) {
            return false;
        }
        return true;
    }

    protected void saveInvoiceCustomer() {
        // Clears the work-order flag in preferences before sending the request.
        preferencesObj.isInvoiceFromWo(getActivity(), false);
        RequestHandler rh = new RequestHandler();
        // Company code and user ID come from SettingPreferences and the facility from the
        // inherited preferencesObj. The reply arrives in onSuccess or onError through
        // resultInterface, which is this fragment.
        final Map<String, String> params = new HashMap<>();
        params.put("pintCompanyCode", SettingPreferences.getCompanyCode(mContext));
        params.put("pstrUserID", SettingPreferences.getStrUserId(mContext));
        params.put("pintIcustomerID", pintIcustomerID);
        params.put("pstrCustomerID", pstrCustomerID);
        params.put("pintTerms", pintTerms);
        params.put("pintIfacilityCode", preferencesObj.getDefaultIFacilityCode(getActivity()));
        rh.sendPostRequest(getActivity(), NetworkUrl.AddInvoiceHeader, params, resultInterface);
    }

    protected void openHelpPopup() {
        manager = getFragmentManager();
        // Request code 1 on the target fragment is how onActivityResult recognises the search
        // dialog's answer.
        CustomerSearchDialogFragment dialog = CustomerSearchDialogFragment.newInstance(false, null, true, false, false);
        dialog.setTargetFragment(AddInvoiceCustomer.this, 1);
        dialog.show(manager, "customer");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("In onacresult", requestCode + "");

        if (requestCode == 1) {
            // A result without the "isCancel" extra counts as cancelled, and the form is left
            // unchanged.
            boolean isCancel = data.getBooleanExtra("isCancel", true);

            if (!isCancel) {

                infoLayout.setVisibility(View.VISIBLE);

                this.data = data;
                String firstName, lastName, address, city, country, state, state_Name, phoneNumber, email,
                        terms, companyName, customerId, iCustomerId, taxType;
                firstName = data.getStringExtra("customerName");
                lastName = data.getStringExtra("ln");
                address = data.getStringExtra("add1");
                city = data.getStringExtra("city");
                country = data.getStringExtra("country");
                state = data.getStringExtra("state");
                state_Name = data.getStringExtra("state_Name");
                phoneNumber = data.getStringExtra("Phone_No");
                email = data.getStringExtra("Email_ID");
                taxType = data.getStringExtra("Tax_Type");
                terms = data.getStringExtra("Terms");
                companyName = data.getStringExtra("compName");
                customerId = data.getStringExtra("CustomerId");
                // The internal ID arrives as an int, defaults to 0 when absent, and is kept as
                // text like the other request values.
                iCustomerId = Integer.toString(data.getIntExtra("iCustomerId", 0));

                custId.setText(Util.displayString(customerId));
                custFName.setText(Util.displayString(firstName));
                custLName.setText(Util.displayString(lastName));

                custCompany.setText(Util.displayString(companyName));
                custEmail.setText(Util.displayString(email));
                custContact.setText(Util.displayString(phoneNumber));
                // Removing "null," drops the null parts that are followed by a comma. For example,
                // "A, null, B, C" becomes "A,  B, C", while a null country at the end stays as
                // "null".
                custLocation.setText((Util.displayString(address) + ", " + city + ", " + state_Name + ", " + country).replaceAll("null,", ""));

                pstrCustomerID = customerId;
                pintIcustomerID = iCustomerId;

                preferencesObj.setInvoiceCustomerId(getActivity(), customerId);
                preferencesObj.setInvoiceICustomerId(getActivity(), pintIcustomerID);

                // Same lookup as on the work-order path: the description from the dialog is turned
                // into the ID posted as pintTerms.
                pintTerms = Integer.toString(controller_Wo_cd_invoice_term.getTermID(terms));

                try {
                    if (customerTermsList.contains(terms) == true) {
                        if (customerTermsList.indexOf(terms) != -1) {
                            customerTermsSpinner.setSelection(customerTermsList.indexOf(terms));
                        }
                    }
                } catch (Exception e) {

                }

                try {
                    if (strTaxType.contains(taxType) == true) {
                        customerTaxSpinner.setSelection(strTaxType.indexOf(taxType));
                        customerTaxSpinner.setEnabled(false);
                    }
                } catch (Exception e) {

                }
            }
        } else if (requestCode == 255) {
            saveButton.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String result) {
        // Any reply containing "error" counts as a failure. Otherwise the reply is expected as
        // internal ID, then "|", then display invoice ID.
        if (result.contains("error")) {
            Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccuredsaveinvoice", "Error occurred while saving Invoice"));
        } else {
            try {
                Util.displayToast(getActivity(), masterLanguage.getMaping("invoicesavesuccess", "Invoice saved successfully"));
                // The pipe is put in a character class because on its own it is regex alternation.
                // For example, "57|INV57" gives "57" and "INV57". A reply without a pipe throws at
                // strSlices[1]; the catch swallows it after the success toast has already been
                // shown.
                String[] strSlices = result.split("[|]");
                String iInvoiceId = strSlices[0];
                String invoiceId = strSlices[1];
                preferencesObj.setIInvoiceId(getActivity(), iInvoiceId);
                preferencesObj.setInvoiceId(getActivity(), invoiceId);
                Log.v("isEnableNext", isEnableNext + "");

                // When isEnableNext is false, Next is enabled and clicked in code, which opens the
                // billing-address step. Save, search and terms are then locked.
                if (!isEnableNext) {
                    Log.v("IN", "true");
                    nextButton.setEnabled(true);
                    nextButton.performClick();
                    saveButton.setEnabled(false);
                    customerHelp.setEnabled(false);
                    customerTermsSpinner.setEnabled(false);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Failures reported by RequestHandler leave the screen as it was, with no message.
     */
    @Override
    public void onError() {

    }
}
