/*
 * Dialog that collects customer search criteria, finds matching customers and hands the chosen one
 * back to the caller. A type spinner picks company search (customer id or company name) or
 * personal search (customer id, first or last name). When the app is offline the local customer
 * table is queried; otherwise the criteria are posted to the server. Both paths meet in
 * processResponce as JSON of the form {"NewDataSet":{"Table":...}}. Several rows open a list
 * dialog, one row is unpacked into Intent extras for the target fragment (or the Listener if that
 * delivery throws), and a reply without "Table" offers to add a new customer.
 */
package com.renroNia.iM3.workorder.customer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Company_CD_Customer;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Company_CD_Customer;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.quotes.QuotesCustomerList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerSearchDialogFragment extends BaseDialogFragment implements WebserviceResultInterface {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    /**
     * Used both as the request code for the list dialog and as the result code passed to the
     * target fragment, so the caller sees the same code for Cancel and for a chosen customer.
     */
    private static final int CUSOMER_TAG = 1;
    /**
     * Request code for the AddNewCustomer activity; onActivityResult only accepts it together with
     * RESULT_OK.
     */
    private static final int NEW_CUSOMER_TAG = 4;
    /**
     * Static, so the value read in onCreate is shared by every instance of this dialog.
     */
    private static boolean isWoEq;
    private static String mParam2;
    Button btSearch, btCancel;
    WebserviceResultInterface resultInterface;
    DBController_Company_CD_Customer cd_Customer;
    MasterLanguage masterLanguage;
    /**
     * When true, the IEqCode sent to the server is forced to 0, whatever the work order lookup
     * returned.
     */
    Boolean isZeroValue = false;
    /**
     * Only logged and passed on to QuotesCustomerList when several customers match.
     */
    boolean fromEqChange = false;
    /**
     * A second flag that also forces IEqCode to 0; either flag alone is enough.
     */
    boolean isEqZero = false;
    ArrayAdapter<String> aaType;
    LinearLayout llCompany, llFirstName, llLastName;
    EditText etCustId, etCompanyName, etFirstName, etLastName;
    TextView customerIdHeader, comname, firstName, lastName, typeHeader;
    Spinner spType;
    /**
     * Spinner entries; the index (0 company, 1 personal) drives field visibility and is sent as
     * CustomerType.
     */
    String[] Type = new String[]{"Company", "Personal"};
    /**
     * Mirrors the spinner position and is written only by the selection listener; it selects the
     * extras sent to AddNewCustomer.
     */
    int type = 0;
    /**
     * When set, Cancel is shown as Skip and calls skipCustomer, and results fall back to it when
     * delivery to the target fragment throws.
     */
    private Listener mListener;
    /**
     * Root view inflated in onCreateView; initviews finds every child view through it, so it must
     * be set before onActivityCreated runs.
     */
    View view;


    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Stores the flags and string in the arguments Bundle rather than in fields, so onCreate can
     * read them again when the fragment is recreated.
     */
    public static CustomerSearchDialogFragment newInstance(boolean param1, String param2,
                                                           Boolean zeroValue, boolean fromEqChange,
                                                           boolean isEqZero) {
        CustomerSearchDialogFragment fragment = new CustomerSearchDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putBoolean(ARG_PARAM3, zeroValue);
        args.putBoolean(ARG_PARAM4, fromEqChange);
        args.putBoolean(ARG_PARAM5, isEqZero);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.customer_search_dialog_fragment, container);
        // The title feature has to be requested before the dialog's content is installed, which is
        // why it is done while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Created here because initviews and setLabel both use it, and they run later, from
        // onActivityCreated.
        masterLanguage = new MasterLanguage();
        return view;
    }


    /**
     * Without arguments every flag keeps its false default and the IEqCode is taken from the work
     * order lookup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isWoEq = getArguments().getBoolean(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            isZeroValue = getArguments().getBoolean(ARG_PARAM3);
            fromEqChange = getArguments().getBoolean(ARG_PARAM4);
            isEqZero = getArguments().getBoolean(ARG_PARAM5);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here rather than in onCreateView, after view and masterLanguage exist.
        initviews();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is stretched to the full display width while its height follows the content.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

    }


    private void initviews() {
        // Passed to the request handler, so the server reply comes back through this fragment's
        // onSuccess and onError.
        resultInterface = this;

        llCompany = (LinearLayout) view.findViewById(R.id.ll_CompanyName);
        llFirstName = (LinearLayout) view.findViewById(R.id.ll_FirstName);
        llLastName = (LinearLayout) view.findViewById(R.id.ll_LastName);

        // Local customer store, queried only when the app is in offline mode.
        cd_Customer = new DBController_Company_CD_Customer(getActivity());

        // for isOffline CD Customer

        etCustId = (EditText) view.findViewById(R.id.et_CustId);
        etCompanyName = (EditText) view.findViewById(R.id.et_CompanyName);
        etFirstName = (EditText) view.findViewById(R.id.et_FirstName);
        etLastName = (EditText) view.findViewById(R.id.et_LastName);

        customerIdHeader = (TextView) view.findViewById(R.id.customer_search_dialog_customer_no_label_textview);
        comname = (TextView) view.findViewById(R.id.comname);
        firstName = (TextView) view.findViewById(R.id.firstName);
        lastName = (TextView) view.findViewById(R.id.lastName);
        typeHeader = (TextView) view.findViewById(R.id.customer_search_dialog_type_label_textview);

        spType = (Spinner) view.findViewById(R.id.sp_Type);

        btSearch = (Button) view.findViewById(R.id.bt_Search);
        btCancel = (Button) view.findViewById(R.id.bt_Cancel);
        // setLabel later makes the same skip/cancel choice, so both places must agree on the key.
        if (mListener != null) {
            btCancel.setText(masterLanguage.getMaping("skip", "Skip"));
        }
        aaType = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, Type);
        aaType.setDropDownViewResource(R.layout.simple_spinner_view);
        spType.setAdapter(aaType);
        // Switching type shows either the company field (position 0) or the first/last name fields
        // (position 1) and clears all four inputs, including the customer id, so criteria typed
        // for one type never leak into a search of the other.
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    Log.v("In", "0");
                    type = 0;
                    llCompany.setVisibility(View.VISIBLE);
                    llFirstName.setVisibility(View.GONE);
                    llLastName.setVisibility(View.GONE);
                    etCustId.setText(null);
                    etCompanyName.setText(null);
                    etFirstName.setText(null);
                    etLastName.setText(null);

                } else if (position == 1) {
                    Log.v("In", "0");
                    type = 1;
                    llCompany.setVisibility(View.GONE);
                    llFirstName.setVisibility(View.VISIBLE);
                    llLastName.setVisibility(View.VISIBLE);
                    etCustId.setText(null);
                    etCompanyName.setText(null);
                    etFirstName.setText(null);
                    etLastName.setText(null);
                }
            }

            // Nothing changes here; type keeps its last value.
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // With a listener the caller is told through skipCustomer; otherwise a result with
        // isCancel true is sent to the target fragment. The dialog is dismissed either way.
        btCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.skipCustomer();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("isCancel", true);
                    // This branch needs a target fragment, set by the caller with
                    // setTargetFragment before the dialog is shown.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), CUSOMER_TAG, intent);

                }
                dismiss();


            }
        });

        // Nothing happens unless isValid passes; then offline mode reads the local table and
        // online mode posts to the server.
        btSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isValid()) {

                    if (preferencesObj.getIsOffline(getActivity())) {

                        // All four fields are passed as typed; the fields hidden for the current
                        // type are empty because a type switch clears them.
                        ArrayList<Company_CD_Customer> custList = cd_Customer.getCustomerInfo(etCustId.getText().toString(), etCompanyName.getText().toString()
                                , etFirstName.getText().toString(), etLastName.getText().toString());

                        // An empty local result only shows an alert, unlike the online path, where
                        // a reply without "Table" offers to add a new customer.
                        if (custList.size() == 0) {
                            commonFuntionObj.showOKAlert(getActivity(), masterLanguage.getMaping("noRecord", "No records found"));
                        } else
                            processCusomerhelpList(custList);

                    } else {
                        processGetCustHelp();
                    }

                }
            }

        });

        // Runs last, once every view it relabels has been found.
        setLabel();

    }

    /**
     * Each label's current layout text is passed as the fallback, so a missing translation key
     * leaves the layout text in place.
     */
    void setLabel() {
        firstName.setText(masterLanguage.getMaping("firstname", firstName.getText().toString()));
        lastName.setText(masterLanguage.getMaping("lastname", lastName.getText().toString()));
        comname.setText(masterLanguage.getMaping("companyname", comname.getText().toString()));
        customerIdHeader.setText(masterLanguage.getMaping("custId", customerIdHeader.getText().toString()));
        typeHeader.setText(masterLanguage.getMaping("type", typeHeader.getText().toString()));
        btSearch.setText(masterLanguage.getMaping("Search", btSearch.getText().toString()));
        btCancel.setText(masterLanguage.getMaping(mListener != null ? "skip" : "cancel", btCancel.getText().toString()));
    }

    /**
     * Rebuilds local rows into the same JSON shape the server returns, so processResponce handles
     * both sources alike. For example, two matching rows become
     * {"NewDataSet":{"Table":[{...},{...}]}} and open the list dialog.
     */
    private void processCusomerhelpList(ArrayList<Company_CD_Customer> custList) {

        JSONArray Table = new JSONArray();
        for (int i = 0; i < custList.size(); i++) {
            JSONObject jar = new JSONObject();
            Company_CD_Customer customer = custList.get(i);
            // Each put is guarded on its own so one failing field does not drop the others;
            // org.json's put with a null value leaves the key absent, and the matching getString
            // in processResponce then throws and that extra is skipped.
            try {
                jar.put("Address_1", customer.Address_1);
            } catch (Exception e) {
            }
            try {
                jar.put("Address_2", customer.Address_2);
            } catch (Exception e) {
            }
            try {
                jar.put("City", customer.City);
            } catch (Exception e) {
            }
            // Personal rows carry no Company_Name; for type 1 processResponce builds compName from
            // the first and last names instead.
            if (spType.getSelectedItemPosition() == 0) {
                try {
                    jar.put("Company_Name", customer.Company_Name);
                } catch (Exception e) {
                }
            }
            try {
                jar.put("Country_Code", customer.Country_Code);
            } catch (Exception e) {
            }
            try {
                jar.put("Customer_ID", customer.Customer_ID);
            } catch (Exception e) {
            }
            try {
                jar.put("Customer_Type", customer.Customer_Type);
            } catch (Exception e) {
            }
            try {
                jar.put("Email_ID", customer.Email_ID);
            } catch (Exception e) {
            }
            try {
                jar.put("Fax", customer.Fax);
            } catch (Exception e) {
            }
            try {
                jar.put("ICustomer_ID", customer.ICustomer_ID);
            } catch (Exception e) {
            }
            try {
                jar.put("Phone_1_Ext", customer.Phone_1_Ext);
            } catch (Exception e) {
            }
            try {
                jar.put("Phone_No", customer.Phone_No);
            } catch (Exception e) {
            }
            try {
                jar.put("State_Code", customer.State_Code);
            } catch (Exception e) {
            }
            try {
                jar.put("State_Name", customer.State_Name);
            } catch (Exception e) {
            }
            try {
                jar.put("Title_ID", customer.Title_ID);
            } catch (Exception e) {
            }
            try {
                jar.put("User_First_Name", customer.User_First_Name);
            } catch (Exception e) {
            }
            try {
                jar.put("User_Last_Name", customer.User_Last_Name);
            } catch (Exception e) {
            }
            try {
                jar.put("Zip", customer.Zip);
            } catch (Exception e) {
            }
            // Local field names are mapped to the server's keys (Tax_Type to Is_Taxable, Terms to
            // Term_Description), because those are the keys processResponce reads.
            try {
                jar.put("Is_Taxable", customer.Tax_Type);
            } catch (Exception e) {
            }
            try {
                jar.put("Term_Description", customer.Terms);
            } catch (Exception e) {
            }
            try {
                jar.put("ITerm_ID", customer.ITerm_ID);
            } catch (Exception e) {
            }
            try {
                jar.put("Notes", customer.Notes);
            } catch (Exception e) {
            }
            Table.put(jar);
        }

        // Two objects are needed: the inner one holds Table and the outer one wraps it under
        // NewDataSet.
        JSONObject newDataset = new JSONObject();
        JSONObject NewDataSet = new JSONObject();

        try {
            newDataset.put("Table", Table);
        } catch (Exception e) {
        }

        try {
            NewDataSet.put("NewDataSet", newDataset);
        } catch (Exception e) {
        }
        // The JSON is turned into a string and parsed again, so local rows go through exactly the
        // same checks as a server reply.
        processResponce(NewDataSet.toString());
    }

    /**
     * Company search needs a customer id or company name; personal search needs a customer id,
     * first name or last name. The position is 0 or 1, so at most one message is added. For
     * example, Personal with all fields blank returns false and shows the second message.
     */
    private boolean isValid() {
        String msg = "";
        boolean isValid = true;

        if (spType.getSelectedItemPosition() == 0 && TextUtils.isEmpty(etCustId.getText().toString()) && TextUtils.isEmpty(etCompanyName.getText().toString())) {
            isValid = false;
            msg += "\n" + masterLanguage.getMaping("Enetreithercustomeridcompanyname", "Please enter either Customer Id or Company Name");
        }
        if (spType.getSelectedItemPosition() == 1 && TextUtils.isEmpty(etCustId.getText().toString()) && TextUtils.isEmpty(etFirstName.getText().toString()) && TextUtils.isEmpty(etLastName.getText().toString())) {
            isValid = false;
            msg += "\n" + masterLanguage.getMaping("pleaseentereithercustidorfnameorlname", "Please enter either Customer Id or First Name or Last Name.");
        }


        if (!isValid) {
            MasterFragmentActivity.showLeftAlert(getActivity(), null, msg);
        }
        return isValid;
    }

    /**
     * Without a connection only an alert is shown. Otherwise the equipment code is worked out, the
     * search parameters are built from the trimmed inputs, and the request is posted.
     */
    protected void processGetCustHelp() {

        if (commonFuntionObj.isConnected(getActivity())) {

            DBController_Wo_Details wo_Details = new DBController_Wo_Details(getActivity());
            int IEq_code = 0;

            try {
                // Looks up the current work order by its stored number; a number that does not
                // parse or a failed lookup leaves IEq_code at 0.
                IEq_code = wo_Details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity()))).IEQ_Code;
                try {
                    Log.v("IEqCode1", "" + IEq_code);
                } catch (Exception ex) {
                }
            } catch (Exception ex) {

            }

            try {
                // Runs after the lookup so the flag always wins, even when a work order was found.
                if (isZeroValue)
                    IEq_code = 0;

                Log.v("IEqCode2", "" + IEq_code);
            } catch (Exception ex) {

            }
            if (isEqZero)
                IEq_code = 0;

            RequestHandler sh = new RequestHandler();
            Map<String, String> params = new HashMap<String, String>();
            params.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
            // Sent as "0" for company or "1" for personal, matching the spinner index.
            params.put("CustomerType", "" + type);
            params.put("CustomerID", commonFuntionObj.trimText(etCustId.getText().toString()));
            params.put("FirstName", commonFuntionObj.trimText(etFirstName.getText().toString()));
            params.put("LastName", commonFuntionObj.trimText(etLastName.getText().toString()));
            params.put("CompanyName", commonFuntionObj.trimText(etCompanyName.getText().toString()));
            params.put("IEqCode", IEq_code + "");
            // Always sent empty; the search never filters by mobile number.
            params.put("MobileNo", "");

            // The reply is delivered to onSuccess or onError through resultInterface.
            sh.sendPostRequest(getActivity(), NetworkUrl.GET_CUST_HELP, params, resultInterface);

        } else {
            MasterFragmentActivity.showAlert(getActivity(), masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("notabletoconnectserver", "Not able to connect to the server") + "\n "
                    + masterLanguage.getMaping("plzcheckurnetworkconnection", "Please check your network connection and try again."));
        }


    }

    /**
     * Server replies take the same path as offline results.
     */
    @Override
    public void onSuccess(String result) {
        processResponce(result);
    }

    /**
     * The plain text test for "Table" decides between the result path and the add-customer prompt,
     * so any reply without that text counts as no match.
     */
    private void processResponce(String result) {
        if (result.contains("Table")) {
            try {
                JSONArray jar = new JSONArray();
                JSONObject jo = new JSONObject(result);
                jo = jo.getJSONObject("NewDataSet");
                // Table comes either as a single object or as an array; a single object is wrapped
                // in a one-element array so the count below works. An empty array reaches neither
                // branch below, so nothing is shown.
                if (jo.get("Table") instanceof JSONObject) {
                    jar.put(jo.getJSONObject("Table"));
                } else if (jo.get("Table") instanceof JSONArray) {
                    jar = jo.getJSONArray("Table");
                }
                // The list dialog receives the whole raw reply and targets this fragment with
                // CUSOMER_TAG, so the user's pick arrives in onActivityResult and is forwarded
                // from there.
                if (jar.length() > 1) {
                    FragmentManager fm = getFragmentManager();
                    QuotesCustomerList quotesCustomerList = QuotesCustomerList.newInstance(result, null, spType.getSelectedItemPosition(), fromEqChange);
                    quotesCustomerList.setTargetFragment(this, CUSOMER_TAG);
                    quotesCustomerList.show(fm, "eq_search");
                } else if (jar.length() == 1) {
                    // Each extra is read on its own, so a key that is missing skips only that
                    // extra; isCancel false marks this as a real selection.
                    JSONObject j = jar.getJSONObject(0);
                    Intent intent = new Intent();
                    intent.putExtra("isCancel", false);
                    try {
                        // customerName holds only the first name; the full personal name is in
                        // compName.
                        intent.putExtra("customerName", j.getString("User_First_Name"));
                    } catch (Exception e) {

                    }
                    try {
                        // The id is sent as an int; a missing or non-numeric value leaves the
                        // extra out.
                        intent.putExtra("iCustomerId", Integer.parseInt(j.getString("ICustomer_ID")));
                    } catch (Exception e) {
                    }
                    try {
                        intent.putExtra("CustomerId", j.getString("Customer_ID"));
                    } catch (Exception e) {
                    }
                    int pos = spType.getSelectedItemPosition();
                    try {
                        // Company search uses Company_Name; personal search joins the names, so
                        // "Ann" and "Lee" give "Ann Lee". If either name is missing, compName is
                        // left out.
                        if (pos == 0)
                            intent.putExtra("compName", j.getString("Company_Name"));
                        else
                            intent.putExtra("compName", j.getString("User_First_Name") + " " + j.getString("User_Last_Name"));
                    } catch (Exception e) {
                    }
                    try {
                        intent.putExtra("type", j.getString("Customer_Type"));
                    } catch (Exception e) {
                    }
                    try {
                        intent.putExtra("zip", j.getString("Zip"));
                    } catch (Exception e) {
                    }
                    try {
                        intent.putExtra("state", j.getString("State_Code"));
                    } catch (Exception e) {
                    }
                    try {
                        intent.putExtra("state_Name", j.getString("State_Name"));
                    } catch (Exception e) {
                    }
                    try {
                        intent.putExtra("country", j.getString("Country_Code"));
                    } catch (Exception e) {
                    }
                    try {
                        intent.putExtra("city", j.getString("City"));
                    } catch (Exception e) {
                    }
                    try {
                        intent.putExtra("add1", j.getString("Address_1"));
                    } catch (Exception e) {
                    }
                    try {
                        intent.putExtra("add2", j.getString("Address_2"));
                    } catch (Exception e) {
                    }
                    try {
                        intent.putExtra("fn", j.getString("User_First_Name"));
                    } catch (Exception e) {
                    }
                    try {
                        intent.putExtra("ln", j.getString("User_Last_Name"));
                    } catch (Exception e) {
                    }

                    try {
                        intent.putExtra("Phone_No", j.getString("Phone_No"));
                    } catch (Exception e) {
                    }
                    try {
                        intent.putExtra("Email_ID", j.getString("Email_ID"));
                    } catch (Exception e) {
                    }
                    try {
                        intent.putExtra("Fax", j.getString("Fax"));
                    } catch (Exception e) {
                    }
                    try {
                        intent.putExtra("Tax_Type", j.getString("Is_Taxable"));
                    } catch (Exception e) {
                    }
                    try {
                        intent.putExtra("Terms", j.getString("Term_Description"));
                    } catch (Exception e) {
                    }
                    try {
                        intent.putExtra("ITerm_ID", j.getString("ITerm_ID"));
                    } catch (Exception e) {
                    }
                    try {
                        intent.putExtra("Notes", j.getString("Notes"));
                    } catch (Exception e) {
                    }

                    // Delivery to the target fragment is tried first. If it throws, for example
                    // when no target is set, the listener gets the data instead and return skips
                    // the second dismiss. With no listener either, the selection is not delivered
                    // anywhere.
                    try {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), CUSOMER_TAG, intent);
                        getDialog().dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mListener != null) {
                            dismissAllowingStateLoss();
                            mListener.returnData(intent);
                        }
                        return;
                    }
                    // A second dismiss call, guarded so any failure here is ignored.
                    try {
                        dismiss();
                    } catch (Exception e) {
                    }
                }

            } catch (JSONException e) {
                // A parse error is only logged and the search dialog stays open.
                e.printStackTrace();
            }
        } else {
            Log.v("fromEqChange", "" + fromEqChange);

            // No match: a modal prompt offers to open AddNewCustomer prefilled with the criteria
            // that were typed.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            builder.setMessage(masterLanguage.getMaping("Nocustomerfoundinsystemaddnewcustomer", "No Customer found in the system. Click '\"Add New Customer\" to create the customer."));

            builder.setPositiveButton(masterLanguage.getMaping("Addnewcustomer", "Add New Customer"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Only the name fields for the current type are sent, together with
                            // the customer id.
                            Intent i = new Intent(getActivity(), AddNewCustomer.class);
                            i.putExtra("type", type);
                            i.putExtra("cust_id", etCustId.getText().toString());
                            if (type == 0)
                                i.putExtra("company_name", etCompanyName.getText().toString());
                            else {
                                i.putExtra("fname", etFirstName.getText().toString());
                                i.putExtra("lname", etLastName.getText().toString());
                            }
                            // Started from this fragment so the result comes back to its
                            // onActivityResult with NEW_CUSOMER_TAG.
                            startActivityForResult(i, NEW_CUSOMER_TAG);
                        }
                    });

            builder.setNegativeButton(masterLanguage.getMaping("cancel", "Cancel"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog dialog = builder.create();
            // Neither a touch outside nor the back key closes the prompt; only its two buttons do.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * A failed request shows no message; the dialog stays open so the user can search again.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick from the list, or a customer added through the new-customer screen, is forwarded
        // the same way.
        if (requestCode == CUSOMER_TAG || (requestCode == NEW_CUSOMER_TAG && resultCode == Activity.RESULT_OK)) {
            // CUSOMER_TAG results are accepted whatever their result code. The default of true
            // means data without isCancel counts as a cancel and is ignored, so the dialog stays
            // open after a cancelled list.
            boolean isCancel = data.getBooleanExtra("isCancel", true);
            if (!isCancel) {
                // Same delivery order as for a single match: the target fragment first, and the
                // listener only if that throws.
                try {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), CUSOMER_TAG, data);
                    getDialog().dismiss();
                } catch (Exception e) {
                    if (mListener != null) {
                        dismissAllowingStateLoss();
                        mListener.returnData(data);
                    }
                }
            }
        }
    }

    private void processJSONArray(JSONArray jar) {

    }

    /**
     * Callback for callers that do not use a target fragment: skipCustomer answers the Skip
     * button, and returnData receives the chosen customer's Intent when delivery to the target
     * fragment fails.
     */
    public interface Listener {
        void skipCustomer();

        void returnData(Intent intent);
    }

}
