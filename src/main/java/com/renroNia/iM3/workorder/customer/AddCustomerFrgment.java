/*
 * Lets the user pick a customer for the current work order and save it, either into the local
 * database when the app is offline or by posting to the add-customer web service. A search dialog
 * returns the chosen customer as an Intent to onActivityResult, which fills the read-only fields
 * and keeps the Intent in data. The tax type and terms spinners set taxId, TermId and
 * termDescription. Save first checks the customer box, then processAddWoForCustomer builds the
 * record from data plus those spinner values. Online, a success reply triggers a work order
 * download whose reply is told apart by isFromDownload; the offline path, and onDownloadWoComplete
 * online, end in SetListToCust, which may fill the work order address and then pops this fragment.
 */
package com.renroNia.iM3.workorder.customer;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Cd_Invoice_Terms;
import com.renroNia.iM3.db.DBController_Cd_Wo_Type;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Wo_Customer;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_cd_Invoice_Term;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddCustomerFrgment extends MasterFragment implements
        AdapterView.OnItemSelectedListener, DownloadInterface ,WebserviceResultInterface{

    /**
     * Both are set by onItemSelected from the selected invoice term; TermId holds the numeric term
     * ID as text and is parsed back to an int on the offline save.
     */
    String TermId, termDescription;

    /**
     * Loaded once in onActivityCreated; its order matches terms, so a spinner position indexes
     * both lists.
     */
    List<Wo_cd_Invoice_Term> getWOCD_Invoice_TermsData;

    /**
     * Description texts shown in the terms spinner, one per invoice term in the same order;
     * onActivityResult looks up the returned term text here by exact match.
     */
    ArrayList<String> terms;

    /**
     * The order of these entries fixes the tax code sent: the tax spinner listener maps position
     * 0, 1 and 2 to "1", "2" and "0".
     */
    ArrayList<String> strTaxType = new ArrayList<>();

    DownloadInterface downloadInterfaceObj;

    /**
     * Static, so the values from the latest onCreate are shared by every instance of this
     * fragment.
     */
    public static String mIeqCode, mParam2;

    private static final String ARG_PARAM1 = "param1";

    private static final String ARG_PARAM2 = "param2";

    /**
     * Request code given to the search dialog; onActivityResult only reacts to results carrying
     * this code.
     */
    private static final int CUSTOMER_TAG = 1;

    /**
     * Work order loaded in initviews from the stored IWO number; supplies IWO_No, GUID and WO_Type
     * when saving.
     */
    Wo_Details detailsObj;

    DBController_Cd_Wo_Type controllerCdWoTypeObj;

    Activity activityObj;
    Wo_Customer customerObject;
    TextView tvemail;

    String cmpnyName;

    String customerId;

    private FragmentManager manager;

    TextView customerTypeHeader;
    TextView tvHeader, phoneNumberHeader;
    TextView tvAddress;
    TextView tvContact;
    TextView tvCountry;
    TextView tvCity, tvemail_id;
    TextView newCustomerHeader;
    TextView addCustomerHeader;
    TextView tvState;
    EditText etNotes;
    EditText etCustomer;
    TextView customerHeader,
            addressHeader,
            emailIdHeader,
            cityHeader,
            stateHeader,
            countryHeader,
            zipNumberHeader,
            companyNameHeader,
            customerPaysHeader,
            titleHeader,
            taxTypeHeader,
            termHeader,
            notesHeader;
    Button btnSearch;
    Button btnSave;
    Spinner spnTaxType;
    Spinner spnTerms;
    List<Wo_Customer> lstTerms;
    String strCustomerId = "";
    String strAddress = "";
    ArrayAdapter<String> aaTaxType;
    /**
     * Packs the two strings into the arguments bundle so onCreate can read them back, including
     * after the fragment is recreated.
     */
    public static AddCustomerFrgment newInstance(String param1, String param2) {
        AddCustomerFrgment fragment = new AddCustomerFrgment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    View view;

    public AddCustomerFrgment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building the database controllers and the terms adapter.
        this.activityObj = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; initviews looks up every child view from
        // this field, so it must be set first.
        view = inflater.inflate(R.layout.add_customer_fragment, container,
                false);

        return view;

    }

    String response;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before any request is made, since both processAddWoForCustomer and processDownload
        // hand this callback to RequestHandler.
        resultInterface=this;

        // Filled on every onActivityCreated, so a second call on the same instance would append
        // the three entries again.
        strTaxType.add("Taxable");
        strTaxType.add("Rolling Stock");
        strTaxType.add("Reseller/Non Taxable");

        downloadInterfaceObj = this;
        controller_WO_Customer = new DBController_WO_Customer(getActivity());
        // Must run before the lines below: it binds tvHeader and the spinners and creates
        // controller_Wo_cd_invoice_term, which is read just after.
        initviews();
        // Marks the session as coming from a work order, not from a task or instruction.
        preferencesObj.setFromWorkOrder(mContext, 1);
        preferencesObj.setFromTask(mContext, 0);
        preferencesObj.setFromInstruction(mContext, 0);
        tvHeader.setText(preferencesObj.getWoNo(mContext));
        terms = new ArrayList<String>();
        getWOCD_Invoice_TermsData = controller_Wo_cd_invoice_term.getWOCD_Invoice_TermsData();

        // Copies each term's description in list order, keeping positions aligned with
        // getWOCD_Invoice_TermsData.
        for (int i = 0; i < getWOCD_Invoice_TermsData.size(); i++) {

            Wo_cd_Invoice_Term invo = getWOCD_Invoice_TermsData.get(i);
            terms.add(invo.Term_Description);
        }
        setSpinnerData(getWOCD_Invoice_TermsData);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the no-argument constructor is used directly, leaving the
        // static fields unchanged.
        if (getArguments() != null) {
            mIeqCode = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    DBController_Cd_Invoice_Terms controller_Wo_cd_invoice_term;
    DBController_WO_Customer controller_WO_Customer;

    // initialize view elements
    private void initviews() {
        etCustomer = (EditText) view.findViewById(R.id.et_customer);
        etNotes = (EditText) view.findViewById(R.id.et_notes);
        tvAddress = (TextView) view.findViewById(R.id.tv_addr);
        tvContact = (TextView) view.findViewById(R.id.tv_ContactNumber);
        tvHeader = (TextView) view.findViewById(R.id.tv_add_cust_header);
        tvCountry = (TextView) view.findViewById(R.id.tv_country);
        tvCity = (TextView) view.findViewById(R.id.tv_city);
        tvemail = (TextView) view.findViewById(R.id.tv_EmailID);
        tvemail_id = (TextView) view.findViewById(R.id.tv_email);
        tvState = (TextView) view.findViewById(R.id.tv_state);
        customerHeader = (TextView) view.findViewById(R.id.add_cust_customer_header);
        addressHeader = (TextView) view.findViewById(R.id.add_cust_address_label_textview);
        cityHeader = (TextView) view.findViewById(R.id.add_cust_city_label_textview);
        stateHeader = (TextView) view.findViewById(R.id.add_cust_state_label_textview);
        countryHeader = (TextView) view.findViewById(R.id.add_cust_country_label_textview);
        taxTypeHeader = (TextView) view.findViewById(R.id.add_cust_tax_type_label_textview);
        termHeader = (TextView) view.findViewById(R.id.add_cust_terms_label_textview);
        notesHeader = (TextView) view.findViewById(R.id.add_cust_notes_label_textview);
        ImageView imgViewVoiceToText = (ImageView) view
                .findViewById(R.id.layout_image_voice_customer);
        setOnClickEvent(imgViewVoiceToText, etNotes);
        btnSearch = (Button) view.findViewById(R.id.bt_search_customer);

        btnSave = (Button) view.findViewById(R.id.bt_Save_customer);

        spnTaxType = (Spinner) view.findViewById(R.id.sp_tax_type);
        spnTaxType.setOnItemSelectedListener(AddCustomerFrgment.this);

        spnTerms = (Spinner) view.findViewById(R.id.sp_terms);
        spnTerms.setOnItemSelectedListener(AddCustomerFrgment.this);
        controller_Wo_cd_invoice_term = new DBController_Cd_Invoice_Terms(activityObj);
        controllerCdWoTypeObj = new DBController_Cd_Wo_Type(activityObj);
        // parseInt throws NumberFormatException if the stored IWO number is not numeric, which
        // would stop view setup here.
        detailsObj = new DBController_Wo_Details(getActivity()).getWODetails(Integer.parseInt(preferencesObj
                .getIwoNo(getActivity())));

        // Tapping the customer box and the search button open the same dialog; setting this
        // fragment as the target with CUSTOMER_TAG routes the chosen customer to onActivityResult.
        etCustomer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                manager = MasterFragmentActivity.fManager;
                CustomerSearchDialogFragment dialogFragment = CustomerSearchDialogFragment
                        .newInstance(false, null, false, false, false);
                dialogFragment.setTargetFragment(AddCustomerFrgment.this, CUSTOMER_TAG);
                dialogFragment.show(manager, "customer");
            }
        });

        /********************************************
         * BUTTON SEARCH EVENT
         ********************************************/
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                manager = MasterFragmentActivity.fManager;
                CustomerSearchDialogFragment dialogFragment = CustomerSearchDialogFragment
                        .newInstance(false, null, false, false, false);
                dialogFragment.setTargetFragment(AddCustomerFrgment.this, CUSTOMER_TAG);

                dialogFragment.show(manager, "customer");
            }
        });
        /********************************************
         * BUTTON SAVE EVENT
         ********************************************/
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only checks that the customer box is filled; the record itself is built from the
                // dialog result in data.
                if (isValid()) {
                    processAddWoForCustomer();
                }
            }
        });

        // In offline mode the customer box is made focusable.
        if(preferencesObj.getIsOffline(getActivity())){
            etCustomer.setFocusable(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setLabel();
    }

    /**
     * Runs from onResume, so labels are refreshed each time the fragment returns; each call passes
     * the current text as the second argument, the same slot the toasts use for their English
     * wording.
     */
    void setLabel() {
        customerHeader.setText(masterLanguage.getMaping("customer",customerHeader.getText().toString()));
        addressHeader.setText(masterLanguage.getMaping("address",addressHeader.getText().toString()));
        cityHeader.setText(masterLanguage.getMaping("city",cityHeader.getText().toString()));
        stateHeader.setText(masterLanguage.getMaping("state",stateHeader.getText().toString()));
        countryHeader.setText(masterLanguage.getMaping("country",countryHeader.getText().toString()));
        taxTypeHeader.setText(masterLanguage.getMaping("taxtype",taxTypeHeader.getText().toString()));
        termHeader.setText(masterLanguage.getMaping("terms",termHeader.getText().toString()));
        notesHeader.setText(masterLanguage.getMaping("notes",notesHeader.getText().toString()));
        btnSave.setText(masterLanguage.getMaping("save",btnSave.getText().toString()));
    }

    /**
     * Resets isFromDownload so the reply to the add request is handled as an add result in
     * onSuccess.
     */
    protected void processAddWoForCustomer() {
        isFromDownload = false;
        if (preferencesObj.getIsOffline(getActivity())) {
            // data is only set after a non-cancelled dialog result, so offline saving requires a
            // customer chosen in this session.
            if (data == null) {
                Toast.makeText(getActivity(),
                        "Customer fields should not be blank ",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            Wo_Customer customer = new Wo_Customer();
            // Each field sits in its own try block so one failure, for example parseInt on a
            // missing "type" extra, leaves that field at its default while the rest are still
            // filled.
            try {
                customer.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));
            } catch (Exception exp1) {

            }
            try {
                customer.IWO_No = detailsObj.IWO_No;
            } catch (Exception exp1) {

            }
            try {
                customer.Customer_Name = data.getStringExtra("customerName");

            } catch (Exception exp1) {

            }

            try {
                // The first-name field receives the same "customerName" extra as Customer_Name.
                customer.User_First_Name = data.getStringExtra("customerName");

            } catch (Exception exp1) {

            }

            try {
                customer.Address_1 = commonFuntionObj.trimText(data.getStringExtra("add1"));
            } catch (Exception exp1) {

            }
            try {
                customer.Address = commonFuntionObj.trimText(data.getStringExtra("add1"));
            } catch (Exception exp1) {

            }
            try {
                customer.Address_2 = commonFuntionObj.trimText(data.getStringExtra("add2"));
            } catch (Exception exp1) {

            }
            try {
                customer.City = data.getStringExtra("city");
            } catch (Exception exp1) {

            }
            try {
                customer.State_Code = data.getStringExtra("state");
            } catch (Exception exp1) {

            }
            try {
                customer.Zip = data.getStringExtra("zip");
            } catch (Exception exp1) {

            }
            try {
                customer.CountryCode = data.getStringExtra("country");
            } catch (Exception exp1) {

            }
            try {
                customer.ICustomer_Id = data.getIntExtra("iCustomerId", 0);
            } catch (Exception exp1) {

            }
            try {
                customer.User_Last_Name = data.getStringExtra("ln");
            } catch (Exception exp1) {

            }

            try {
                customer.Company_Name = data.getStringExtra("compName");
            } catch (Exception exp1) {

            }
            try {
                customer.Customer_Type = Integer.parseInt(data.getStringExtra("type"));
            } catch (Exception exp1) {

            }
            try {
                customer.Contact_No = data.getStringExtra("Phone_No");
            } catch (Exception exp1) {

            }
            try {
                customer.Fax = data.getStringExtra("Fax");
            } catch (Exception exp1) {

            }
            try {
                customer.Email_Id = data.getStringExtra("Email_ID");
            } catch (Exception exp1) {

            }
            try {
                // Tax type, term ID and term text come from the spinners. Notes come from the
                // notes box.
                customer.Tax_Type = taxId;
            } catch (Exception exp1) {

            }
            try {
                // TermId is null until a term is selected, in which case parseInt throws and
                // ItermID keeps its default.
                customer.ItermID = Integer.parseInt(TermId);
            } catch (Exception exp1) {

            }
            try {
                customer.Notes = etNotes.getText().toString();
            } catch (Exception exp1) {

            }
            try {
                customer.Terms = termDescription;
            } catch (Exception exp1) {

            }

            try {
                // Offline records use fixed values: address "0", IsSync "1" and old customer ID
                // "0".
                customer.IWO_Customer_Address = "0";
            } catch (Exception exp1) {

            }
            try {
                customer.Customer_ID = data.getStringExtra("CustomerId");
            } catch (Exception exp1) {

            }
            try {
                customer.WO_GUID = detailsObj.GUID;
            } catch (Exception exp1) {

            }
            try {
                customer.IsSync = "1";
            } catch (Exception exp1) {

            }
            try {
                customer.OldCustomer_ID = "0";
            } catch (Exception exp1) {

            }
            try {
                customer.Customer_ID_INString = data.getStringExtra("CustomerId");
            } catch (Exception exp1) {

            }
            // After the local insert, SetListToCust may write the address and pops this screen,
            // then updateOnlyWO is called with the work order number and GUID.
            controller_WO_Customer.add(customer);
            SetListToCust();
            commonFuntionObj.updateOnlyWO(getActivity(), detailsObj.IWO_No, detailsObj.GUID);
        } else {

            // When not connected nothing is sent and no message is shown.
            if (commonFuntionObj.isConnected(getActivity())) {

                new DBController_WO_Customer(getActivity());
                customerObject = new Wo_Customer();
                String fax = "";
                // The dialog can return a missing fax or the literal text "null"; both become an
                // empty string.
                if (data.getStringExtra("Fax") == null)
                    fax = "";
                else if (data.getStringExtra("Fax").equals("null"))
                    fax = "";
                else
                    fax = data.getStringExtra("Fax");
                RequestHandler requestHandler = new RequestHandler();
                Map<String, String> param = new HashMap<String, String>();
                param.put(
                        "pintCompanyCode",
                        preferencesObj.getCompanyCode(getActivity()));
                param.put("pintIWoNo", preferencesObj.getIwoNo(getActivity()));
                param.put("pstrCustomerName", commonFuntionObj.setDisplayPartText(data.getStringExtra("customerName")));
                param.put("pstrAddress1", commonFuntionObj.trimText(data.getStringExtra("add1")));
                param.put("pstrAddress2", data.getStringExtra("add2"));
                param.put("pstrCity", commonFuntionObj.trimText(data.getStringExtra("city")));
                param.put("pstrStateCode", commonFuntionObj.setDisplayPartText(data.getStringExtra("state")));
                param.put("pstrZip", data.getStringExtra("zip"));
                param.put("pstrCountryCode", data.getStringExtra("country"));
                param.put("pintICustomerID", data.getIntExtra("iCustomerId", 0) + "");
                param.put("pstrLastName", commonFuntionObj.setDisplayPartText(data.getStringExtra("ln")));
                param.put("pstrCompanyName", data.getStringExtra("compName"));
                param.put("pintCustomerType", data.getStringExtra("type"));
                param.put("pstrPhoneNo", data.getStringExtra("Phone_No"));
                param.put("pstrFax", fax);
                param.put("pstrEmail", data.getStringExtra("Email_ID"));

                // taxId is the code chosen through the tax spinner, such as "2" for Rolling Stock.
                param.put("pintTaxType", taxId);

                param.put("pintItermID", TermId);

                param.put("pstrNotes", etNotes.getText().toString());
                param.put("pstrUserID", data.getStringExtra("CustomerId"));
                param.put("pintIwoCuAddress", "0");
                // Sends the type text that the WO type controller returns for the work order's
                // WO_Type code.
                param.put("WoType",controllerCdWoTypeObj.getWoType(detailsObj.WO_Type));
                param.put("oldCustomerId", "0");
                // The reply reaches onSuccess with isFromDownload false.
                requestHandler.sendPostRequest(getActivity(),
                        NetworkUrl.ADD_WO_CUSTOMER, param, resultInterface);
            }
        }


    }

    WebserviceResultInterface resultInterface;
    boolean isFromDownload=false;
    /**
     * Requests the full work order after a successful add; isFromDownload makes onSuccess pass the
     * reply to ProcessDownloadedWoClass instead of reading it as an add result.
     */
    protected void processDownload(String iwoNo) {
        isFromDownload=true;
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> param = new HashMap<String, String>();
        param.put("pintCompany_Code", preferencesObj.getCompanyCode(mContext));
        param.put("pintIWoNo", iwoNo);
        param.put("EmployeeID", preferencesObj.getStrEmployeeId(mContext));
        // Sent as the text "false" along with the employee, user and device details from
        // preferences.
        param.put("IsDownload", "false");
        param.put("UserID", preferencesObj.getStrUserId(mContext));
        param.put("DeviceName", preferencesObj.getDeviceName(mContext));
        param.put("DevicePlatForm", CommonFunctions.DevicePlatForm);
        requestHandler.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER, param, resultInterface);
    }

    // set spinners data
    private void setSpinnerData(List<Wo_cd_Invoice_Term> lstTerms) {
        Log.v("Spinner", terms + "");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activityObj,
                R.layout.simple_spinner_view, terms);
        adapter.setDropDownViewResource(R.layout.simple_spinner_view);
        spnTerms.setAdapter(adapter);

        aaTaxType = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, strTaxType);
        aaTaxType.setDropDownViewResource(R.layout.simple_spinner_view);
        spnTaxType.setAdapter(aaTaxType);
        // This listener replaces the fragment itself, set in initviews, as the tax spinner's
        // listener, so the fragment's onItemSelected only handles the terms spinner.
        spnTaxType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: choosing "Reseller/Non Taxable" at position 2 sets taxId to "0";
                // positions outside 0 to 2 leave taxId unchanged.
                switch (position) {
                    case 0:
                        taxId = Integer.toString(1);
                        break;
                    case 1:
                        taxId = Integer.toString(2);
                        break;
                    case 2:
                        taxId = Integer.toString(0);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts on "Taxable"; taxId stays null until the listener runs for a selection.
        spnTaxType.setSelection(0);

    }

    /**
     * Last accepted search result; both save paths and SetListToCust read customer details from
     * its extras.
     */
    Intent data;
    String taxId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CUSTOMER_TAG) {
            // A missing isCancel extra counts as cancelled because the default is true, so only
            // explicit non-cancel results are applied.
            if (!data.getBooleanExtra("isCancel", true)) {
                this.data = data;
                Log.v("terms+++++++++++++++", data.getExtras() + "");
                String strName = data.getStringExtra("customerName");
                String strLast = data.getStringExtra("ln");
                String strAdd1 = data.getStringExtra("add1");
                String strCity = data.getStringExtra("city");
                String strCountry = data.getStringExtra("country");
                Log.v("strCountry", strCountry + "");
                String strState = data.getStringExtra("state");
                String state_Name = data.getStringExtra("state_Name");
                String strPhone = data.getStringExtra("Phone_No");
                String strEmail = data.getStringExtra("Email_ID");
                String strtaxType = data.getStringExtra("Tax_Type");
                String strTerms = data.getStringExtra("Terms");
                String strNotes = data.getStringExtra("Notes");
                cmpnyName = data.getStringExtra("compName");
                customerId = data.getStringExtra("CustomerId");
                try {
                    // A literal "null" address shows as empty, while a missing one throws on
                    // equalsIgnoreCase and shows " ---".
                    tvAddress.setText(strAdd1.equalsIgnoreCase("null") ? ""
                            : strAdd1);
                } catch (Exception e) {
                    tvAddress.setText(" ---");
                }
                // City and state show empty when missing and "  ---" when the text is "null";
                // country shows "  ---" in both cases.
                tvCity.setText(TextUtils.isEmpty(strCity) ? ""
                        : strCity.equalsIgnoreCase("null") ? "  ---" : strCity);
                Log.v("strState.............", state_Name + "");
                tvState.setText(TextUtils.isEmpty(state_Name) ? ""
                        : state_Name.equalsIgnoreCase("null") ? "  ---"
                        : state_Name);
                tvCountry
                        .setText(TextUtils.isEmpty(strCountry) || strCountry.equalsIgnoreCase("null") ? "  ---"
                                : strCountry);
                Log.v("strPhone", "strPhoneNo" + strPhone);
                try {
                    tvContact.setText(strPhone.equalsIgnoreCase("null") ? " ---"
                            : strPhone);
                } catch (Exception e) {
                    tvContact.setText(" ---");
                }
                tvemail.setText(TextUtils.isEmpty(strEmail) ? ""
                        : strEmail.equalsIgnoreCase("null") ? "  ---" : strEmail);
                Log.v("spnTaxType...", spnTaxType + "");
                Log.v("strtaxType......", strtaxType + "");

                // Selections change only when the returned text exactly equals an entry; indexOf
                // uses equals, so "taxable" would not match "Taxable".
                if(strTaxType.indexOf(strtaxType)!=-1)
                    spnTaxType.setSelection(strTaxType.indexOf(strtaxType));

                if(terms.indexOf(strTerms)!=-1)
                    spnTerms.setSelection(terms.indexOf(strTerms));

                // Shows "CustomerId - company name" through setDisplayText; isValid later checks
                // this box's text.
                etCustomer.setText(commonFuntionObj.setDisplayText(customerId
                        + " - " + cmpnyName));
                etNotes.setText(commonFuntionObj.setDisplayPartText(strNotes));
            }
        }

    }

    /**
     * Reached only for the terms spinner; position indexes getWOCD_Invoice_TermsData, and an
     * exception leaves the previous TermId and termDescription in place.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        try {
            Wo_cd_Invoice_Term invoice_Term = getWOCD_Invoice_TermsData
                    .get(position);
            TermId = Integer.toString(invoice_Term.ITerm_ID);
            termDescription = invoice_Term.Term_Description;

        } catch (Exception e) {
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows a toast and returns false when the customer box is blank, and returns true otherwise.
     */
    protected boolean isValid() {
        boolean valid = !(isEmpty(etCustomer));
        if (!valid) {
            Toast.makeText(getActivity(),
                    "Customer fields should not be blank ",
                    Toast.LENGTH_SHORT).show();
        }
        return valid;

    }

    /**
     * Returns false only when the trimmed text is non-empty and not the word "null"; any
     * exception, such as a null view, counts as empty.
     */
    private boolean isEmpty(EditText etText) {

        try {
            if (etText.getText().toString().trim().length() > 0
                    && !etText.getText().toString().trim().equals("null")
                    && !etText.getText().toString().trim().equals("")) {
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }


    /**
     * Callback from ProcessDownloadedWoClass, passed this fragment as its DownloadInterface in
     * onSuccess.
     */
    @Override
    public void onDownloadWoComplete(Wo_Details Obj) {
        SetListToCust();
    }

    /**
     * Reloads the work order by the stored IWO number; for location types "2" and "3" with no
     * address it writes one built from the dialog result, then leaves the screen.
     */
    private void SetListToCust() {
        DBController_Wo_Details controller_Wo_Details = new DBController_Wo_Details(mContext);
        Wo_Details obj = controller_Wo_Details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(mContext)));
        if (obj.SL_Location_Type.equals("2") || obj.SL_Location_Type.equals("3")) {
            if (TextUtils.isEmpty(obj.address) || obj.address.equalsIgnoreCase("null")) {

                try {
                    String address = data.getStringExtra("add1") + " " + data.getStringExtra("add2") + ", " + data.getStringExtra("city") + ", " + data.getStringExtra("state") + ", " + data.getStringExtra("country") + " ," + data.getStringExtra("zip");
                    // Example: add1 "12 Elm", add2 "B", city null, state "TX", country "US", zip
                    // "7500" gives "12 Elm B, null, TX, US ,7500", and removing "null" then ", ,"
                    // yields "12 Elm B, TX, US ,7500".
                    address = address.replaceAll("null", "").trim().replaceAll(", ,", ",").trim();
                    controller_Wo_Details.updateWOAddress(obj.IWO_No, address);
                } catch (Exception exp) {
                    // Fallback writes the unformatted joined text, "null" parts included.
                    controller_Wo_Details.updateWOAddress(obj.IWO_No, data.getStringExtra("add1") + " " + data.getStringExtra("add2") + ", " + data.getStringExtra("city") + ", " + data.getStringExtra("state") + ", " + data.getStringExtra("country") + " ," + data.getStringExtra("zip"));
                }


            }
        }

        // Pops this fragment off the back stack after both the offline save and the
        // downloaded-work-order path.
        getFragmentManager().popBackStack();
    }

    /**
     * The argument is handled as the response body: it is searched for "success" or "error" and
     * parsed as JSON.
     */
    @Override
    public void onSuccess(String requestUrl) {

        // Set by processDownload, so this branch handles the downloaded work order.
        if (isFromDownload) {
            new ProcessDownloadedWoClass(getActivity(), requestUrl, downloadInterfaceObj, false).processWO("");
        } else {
            if(requestUrl.contains("success")) {
                Util.displayToast(getActivity(), masterLanguage.getMaping("customeraddedsuccessfully", "Customer Added Successfully"));
                // A successful add is followed by a work order download, which later calls
                // onDownloadWoComplete.
                processDownload(preferencesObj.getIwoNo(getActivity()));
            }else if(requestUrl.contains("error")){
                if(requestUrl.contains("error")) {
                    try {
                        // If the body is not JSON or has no "error" key, the body itself is shown.
                        commonFuntionObj.showOKAlert(getActivity(),new JSONObject(requestUrl).getString("error"));
                    }catch (Exception e){
                        commonFuntionObj.showOKAlert(getActivity(), requestUrl);
                    }
                }
            }else{
                // Replies containing neither "success" nor "error" get a generic try-again toast.
                Util.displayToast(getActivity(),masterLanguage.getMaping("errorwhileperformingoperation","Error while performing operation,please try again.. "));
            }
        }

    }

    @Override
    public void onError() {

    }
}
