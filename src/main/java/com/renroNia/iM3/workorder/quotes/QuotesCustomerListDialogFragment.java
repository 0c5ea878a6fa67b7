/*
 * Shows a customer list built from a JSON search response and returns the picked customer to the
 * target fragment. newInstance puts the response, a second string and a customer type into the
 * arguments, and onCreate copies them into static fields. onActivityCreated then runs initialize,
 * which parses the response into lstCustomers through parseCustHelp and parseJsonObject, binds
 * QuoteCustomerAdapter and drives the adapter's filter from the search box. A row click and the
 * Cancel button both call the target fragment's onActivityResult with result code 1 and an
 * "isCancel" extra, then dismiss the dialog.
 */
package com.renroNia.iM3.workorder.quotes;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.QuoteCustomerAdapter;
import com.renroNia.iM3.db.DBController_Company_CD_Customer;
import com.renroNia.iM3.objects.Company_CD_Customer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuotesCustomerListDialogFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static String mParam2;
    private View view;
    /**
     * Raw JSON text from the first argument. Because it is static, it is shared by all instances,
     * and initialize reads it when it calls parseCustHelp.
     */
    private static String mEqResponse;
    /**
     * Customer type that parseJsonObject checks. The search dialog passes its spinner position
     * here: 0 builds display names from Company_Name, and any other value joins the person's first
     * and last names.
     */
    static int selectedPosition;
    private TextView quotesCustomerListCustomerDetailsLabelTextview;


    public QuotesCustomerListDialogFragment() {
        // Required empty public constructor
    }

    /**
     * param1 is expected to be the web service response text. type selects how display names are
     * built, and param2 is only copied into a static field.
     */
    public static QuotesCustomerListDialogFragment newInstance(String param1, String param2, int type) {
        QuotesCustomerListDialogFragment fragment = new QuotesCustomerListDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // This goes into a static field and the arguments bundle. Every instance shares the field,
        // and onCreate sets it again from the arguments, so a recreated dialog keeps its type.
        args.putInt(ARG_PARAM3, type);
        selectedPosition = type;
        Log.v("selectedPosition", "" + selectedPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the static fields keep whatever the previous instance stored.
        if (getArguments() != null) {
            mEqResponse = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // The current static value is the default, so a bundle that lacks the key leaves the
            // type unchanged.
            selectedPosition = getArguments().getInt(ARG_PARAM3, selectedPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.quotes_customer_list, container, false);
        // Back presses and outside taps no longer close the dialog, so the only exits are Cancel
        // and a row click, and both of them report to the target fragment.
        setCancelable(false);
        // Window features must be requested before the content is installed, which is why this
        // runs while the view is being created.
        getDialog().getWindow().

                requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize needs both the inflated view and the activity, and both exist by this point.
        initialize();
    }

    private DBController_Company_CD_Customer cd_Customer;
    private ListView lvCustomerInfo;
    private Button btCancel;
    private FragmentTransaction fragmentTransaction;
    /**
     * Rebuilt by every parseCustHelp call and then handed to the adapter. Rows that failed to
     * parse are simply absent.
     */
    List<Company_CD_Customer> lstCustomers;

    private QuoteCustomerAdapter adapter;
    private EditText etCustomerSearch;
    private ArrayList<Company_CD_Customer> data = null;

    /**
     * Parsing has to finish before the size check below, which decides whether an adapter is set
     * at all.
     */
    private void initialize() {
        cd_Customer = new DBController_Company_CD_Customer(getActivity());
        lvCustomerInfo = (ListView) view.findViewById(R.id.lv_quotes_customer_info);
        btCancel = (Button) view.findViewById(R.id.bt_quotes_customer_cancel);
        quotesCustomerListCustomerDetailsLabelTextview = (TextView) view.findViewById(R.id.quotes_customer_list_customer_details_label_textview);

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iCancel = new Intent();
                iCancel.putExtra("isCancel", true);
                // A target fragment must have been set before the dialog is shown. The receiver
                // tells a cancel from a pick only by "isCancel", because both send result code 1.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 1, iCancel);
                getDialog().dismiss();
            }
        });

        parseCustHelp(mEqResponse);

        // If no customer was parsed, the list stays empty with no adapter, so onItemClick cannot
        // fire.
        if (lstCustomers != null && lstCustomers.size() > 0) {
            adapter = new QuoteCustomerAdapter(getActivity(), lstCustomers);
            lvCustomerInfo.setAdapter(adapter);
        }

        lvCustomerInfo.setOnItemClickListener(this);

        // CUSTOMER SEARCH
        etCustomerSearch = (EditText) view.findViewById(R.id.et_part_info_search);

        etCustomerSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // No adapter is set when no customer could be parsed
                if (adapter != null)
                    adapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Expects {"NewDataSet":{"Table": ...}}, where Table is a single customer object or an array
     * of them. For example, an array of three objects gives three parseJsonObject calls. A missing
     * key or malformed text throws a JSONException, which is caught here. Rows added before the
     * exception are kept and later array entries are not read.
     */
    private void parseCustHelp(String response) {

        lstCustomers = new ArrayList<Company_CD_Customer>();

        JSONObject objGetCustHelp;
        JSONObject objDataSet;

        try {

            objGetCustHelp = new JSONObject(response);

            // Get DataSet
            objDataSet = objGetCustHelp.getJSONObject("NewDataSet");

            // If Table is neither an object nor an array (for example a plain string), no customer
            // is added.
            if (objDataSet.get("Table") instanceof JSONObject) {

                JSONObject objtable = objDataSet.getJSONObject("Table");
                parseJsonObject(objtable);
            } else if (objDataSet.get("Table") instanceof JSONArray) {

                JSONArray arrTable = objDataSet.getJSONArray("Table");

                for (int j = 0; j < arrTable.length(); j++) {
                    JSONObject objtable = arrTable.getJSONObject(j);
                    parseJsonObject(objtable);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each row is parsed in its own try block, so a row with a missing key or a non-numeric number
     * field is skipped while the other rows are kept. The customer is added only after every field
     * has been read. For example, ICustomer_ID "12" gives 12, while "" throws
     * NumberFormatException and drops the row.
     */
    private void parseJsonObject(JSONObject objtable) {
        try {
            Company_CD_Customer objGetCustomer = new Company_CD_Customer();
            // The company code is taken from the stored preferences, not from the response row.
            objGetCustomer.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));
            objGetCustomer.Address_1 = objtable.getString("Address_1");
            objGetCustomer.Address_2 = objtable.getString("Address_2");
            objGetCustomer.City = objtable.getString("City");
            Log.v("selectedPosition++", "" + selectedPosition);
            // For example, with type 1 and names "Ann" and "Lee", Company_Name becomes "Ann Lee".
            if (selectedPosition == 0)
                objGetCustomer.Company_Name = objtable.getString("Company_Name");
            else
                objGetCustomer.Company_Name = objtable.getString("User_First_Name") + " " + objtable.getString("User_Last_Name");

            objGetCustomer.Country_Code = objtable.getString("Country_Code");
            objGetCustomer.Customer_ID = objtable.getString("Customer_ID");
            objGetCustomer.Customer_Type = objtable.getString("Customer_Type");
            objGetCustomer.Email_ID = objtable.getString("Email_ID");
            objGetCustomer.Fax = objtable.getString("Fax");
            objGetCustomer.ICustomer_ID = Integer.parseInt(objtable.getString("ICustomer_ID"));
            objGetCustomer.Phone_1_Ext = objtable.getString("Phone_1_Ext");
            objGetCustomer.Phone_No = objtable.getString("Phone_No");
            objGetCustomer.State_Code = objtable.getString("State_Code");
            objGetCustomer.State_Name = objtable.getString("State_Name");
            objGetCustomer.Title_ID = Integer.parseInt(objtable.getString("Title_ID"));
            objGetCustomer.User_First_Name = objtable.getString("User_First_Name");
            objGetCustomer.User_Last_Name = objtable.getString("User_Last_Name");
            objGetCustomer.Zip = objtable.getString("Zip");
            objGetCustomer.Tax_Type = objtable.getString("Is_Taxable");
            objGetCustomer.Terms = objtable.getString("Term_Description");


            lstCustomers.add(objGetCustomer);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is taken from the adapter, whose filter is driven by the search box, rather than
        // from lstCustomers.
        Company_CD_Customer cust = (Company_CD_Customer) adapter.getItem(position);
        Log.v("values", "" + cust.Fax);

        Intent iCustomerInfo = new Intent();
        iCustomerInfo.putExtra("isCancel", false);
        // customerName and fn both carry the first name. compName carries Company_Name, which for
        // a person type is the joined full name.
        iCustomerInfo.putExtra("customerName", cust.User_First_Name);
        iCustomerInfo.putExtra("iCustomerId", cust.ICustomer_ID);
        iCustomerInfo.putExtra("CustomerId", cust.Customer_ID);
        iCustomerInfo.putExtra("compName", cust.Company_Name);
        iCustomerInfo.putExtra("type", cust.Customer_Type);
        iCustomerInfo.putExtra("zip", cust.Zip);
        iCustomerInfo.putExtra("state", cust.State_Code);
        iCustomerInfo.putExtra("state_Name", cust.State_Name);
        iCustomerInfo.putExtra("country", cust.Country_Code);
        iCustomerInfo.putExtra("city", cust.City);
        iCustomerInfo.putExtra("add1", cust.Address_1);
        iCustomerInfo.putExtra("add2", cust.Address_2);
        iCustomerInfo.putExtra("fn", cust.User_First_Name);
        iCustomerInfo.putExtra("ln", cust.User_Last_Name);
        iCustomerInfo.putExtra("Phone_No", cust.Phone_No);
        iCustomerInfo.putExtra("Email_ID", cust.Email_ID);
        iCustomerInfo.putExtra("Fax", cust.Fax);
        iCustomerInfo.putExtra("Tax_Type", cust.Tax_Type);
        iCustomerInfo.putExtra("Terms", cust.Terms);


        // The search dialog receives this under its CUSOMER_TAG request code and forwards it to
        // its own target.
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, iCustomerInfo);
        getDialog().dismiss();

    }


}
