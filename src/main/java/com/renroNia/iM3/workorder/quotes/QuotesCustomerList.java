/*
 * A dialog that lists customers parsed from a JSON text passed in its first argument, filters them
 * as the user types, and reports the pick to its target fragment. onCreate copies the arguments
 * into fields. onActivityCreated then calls initialize, which translates the labels through
 * MasterLanguage, parses the JSON into lstCustomers and builds the adapter. Picking a row and
 * pressing Close both call the target fragment's onActivityResult with result code 1, then
 * dismiss. The "isCancel" extra tells the two apart. A target fragment must be set before showing,
 * because both paths call getTargetFragment().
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
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.QuoteCustomerAdapter;
import com.renroNia.iM3.db.DBController_Company_CD_Customer;
import com.renroNia.iM3.objects.Company_CD_Customer;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuotesCustomerList extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * Static, so every instance shares it; initialize parses whatever value the last onCreate
     * stored.
     */
    private static String mEqResponse;
    private static String mParam2;
    private Button btCancel;
    private EditText etCustomerSearch;
    private QuoteCustomerAdapter adapter;

    /**
     * Static and written by newInstance itself, not kept in the arguments bundle.
     */
    static int selectedPosition;
    private View view;
    private DBController_Company_CD_Customer cd_Customer;
    private ListView lvCustomerInfo;
    List<Company_CD_Customer> lstCustomers;
    private FragmentTransaction fragmentTransaction;
    private ArrayList<Company_CD_Customer> data;
    private TextView quotesCustomerListCustomerDetailsLabelTextview;
    MasterLanguage masterLanguage;
    /**
     * Picks the branch in onItemClick; stays false when the fragment has no arguments.
     */
    Boolean fromEqChange= false;

    /**
     * param1 is the customer JSON text, param2 is kept in mParam2, and fromEqChange is stored
     * under the third key.
     */
    public static QuotesCustomerList newInstance(String param1, String param2, int selected, boolean fromEqChange) {
        QuotesCustomerList fragment = new QuotesCustomerList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putBoolean(ARG_PARAM3, fromEqChange);
        selectedPosition = selected;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEqResponse = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            fromEqChange = getArguments().getBoolean(ARG_PARAM3);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.quotes_customer_list, container, false);
        // Back presses and outside touches do not close the dialog, so it ends only through Close
        // or a row pick, and both report to the target.
        setCancelable(false);
        // requestFeature has to be called before the dialog's content is set, which is why it runs
        // while the view is still being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    private void initialize() {
        masterLanguage = new MasterLanguage();
        cd_Customer = new DBController_Company_CD_Customer(getActivity());
        lvCustomerInfo = view.findViewById(R.id.lv_quotes_customer_info);
        btCancel = view.findViewById(R.id.bt_quotes_customer_cancel);
        quotesCustomerListCustomerDetailsLabelTextview = (TextView) view.findViewById(R.id.quotes_customer_list_customer_details_label_textview);
        // The layout's own label text is passed to getMaping together with the lookup key.
        quotesCustomerListCustomerDetailsLabelTextview.setText(masterLanguage.getMaping("custDetail",quotesCustomerListCustomerDetailsLabelTextview.getText().toString()));
        btCancel.setText(masterLanguage.getMaping("close",btCancel.getText().toString()));


        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same result code 1 as a selection, so the receiver has to check "isCancel"
                // to know nothing was picked.
                Intent intent = new Intent();
                intent.putExtra("isCancel", true);
                getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
                getDialog().dismiss();
            }
        });

        // Rebuilds lstCustomers from scratch on each call, so a repeat initialize does not add
        // duplicate rows.
        parseCustHelp(mEqResponse);
        // With no customers no adapter is created, so the list stays empty, the search watcher
        // does nothing and no row can be clicked.
        if (lstCustomers != null && lstCustomers.size() > 0) {
            adapter = new QuoteCustomerAdapter(getActivity(), lstCustomers);
            lvCustomerInfo.setAdapter(adapter);
        }
        lvCustomerInfo.setOnItemClickListener(this);

        etCustomerSearch = (EditText) view.findViewById(R.id.et_part_info_search);
        etCustomerSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No adapter is set when the customer list is empty
                if (adapter != null) {
                    // onItemClick reads rows through adapter.getItem, so a clicked position is
                    // resolved against the adapter's current, possibly filtered, items.
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Expects {"NewDataSet":{"Table":...}}, where Table is a single object for one customer or an
     * array for several. For example, an array of three objects makes three parseJsonObject calls
     * and yields three entries. If Table is neither an object nor an array, nothing is added. A
     * JSONException is printed, and the customers added before it stay in the list.
     */
    private void parseCustHelp(String response) {
        lstCustomers = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(response);
            object = object.getJSONObject("NewDataSet");
            // get throws JSONException when "Table" is missing, and the catch below handles it,
            // leaving the list empty.
            if (object.get("Table") instanceof JSONObject) {
                parseJsonObject(object.getJSONObject("Table"));
            } else if (object.get("Table") instanceof JSONArray) {
                JSONArray jsonArray = object.getJSONArray("Table");
                for (int i = 0; i < jsonArray.length(); i++) {
                    parseJsonObject(jsonArray.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each field is read in its own try block, so a missing key or a bad number skips only that
     * field and the rest are still filled. Company_Code comes from settings, not from the JSON. If
     * it is not numeric, the outer catch prints the error and this customer is not added.
     */
    private void parseJsonObject(JSONObject object) {
        try {
            Company_CD_Customer customer = new Company_CD_Customer();
            // Every parsed customer gets the same company code from settings.
            customer.Company_Code = Integer.parseInt(SettingPreferences.getCompanyCode(getActivity()));
            try {
                customer.Address_1 = object.getString("Address_1");
            } catch (Exception e) {
            }
            try {
                customer.Address_2 = object.getString("Address_2");
            } catch (Exception e) {
            }
            try {
                customer.City = object.getString("City");
            } catch (Exception e) {
            }
            try {
                customer.Company_Name = object.getString("Company_Name");
            } catch (Exception e) {
            }
            try {
                customer.Country_Code = object.getString("Country_Code");
            } catch (Exception e) {
            }
            try {
                customer.Customer_ID = object.getString("Customer_ID");
            } catch (Exception e) {
            }
            try {
                customer.Customer_Type = object.getString("Customer_Type");
            } catch (Exception e) {
            }
            try {
                customer.Email_ID = object.getString("Email_ID");
            } catch (Exception e) {
            }
            try {
                customer.Fax = object.getString("Fax");
            } catch (Exception e) {
            }
            try {
                // The value is read as a string and then parsed. For example, "42" gives 42, while
                // "abc" throws, the error is swallowed, and the field is left unset.
                customer.ICustomer_ID = Integer.parseInt(object.getString("ICustomer_ID"));
            } catch (Exception e) {
            }
            try {
                customer.Phone_1_Ext = object.getString("Phone_1_Ext");
            } catch (Exception e) {
            }
            try {
                customer.Phone_No = object.getString("Phone_No");
            } catch (Exception e) {
            }
            try {
                customer.State_Code = object.getString("State_Code");
            } catch (Exception e) {
            }
            try {
                customer.State_Name = object.getString("State_Name");
            } catch (Exception e) {
            }
            try {
                // Same string-then-parse rule as ICustomer_ID; a non-numeric Title_ID is silently
                // skipped.
                customer.Title_ID = Integer.parseInt(object.getString("Title_ID"));
            } catch (Exception e) {
            }
            try {
                customer.User_First_Name = object.getString("User_First_Name");
            } catch (Exception e) {
            }
            try {
                customer.User_Last_Name = object.getString("User_Last_Name");
            } catch (Exception e) {
            }
            try {
                customer.Zip = object.getString("Zip");
            } catch (Exception e) {
            }

            try {
                // The JSON key Is_Taxable fills Tax_Type, and Term_Description below fills Terms.
                customer.Tax_Type = object.getString("Is_Taxable");
            } catch (Exception e) {
            }

            try {
                customer.Terms = object.getString("Term_Description");
            } catch (Exception e) {
            }
            try {
                customer.ITerm_ID = object.getString("ITerm_ID");
            } catch (Exception e) {
            }
            try {
                customer.Notes = object.getString("Notes");
            } catch (Exception e) {
            }

            // Reached only if parsing the company code succeeded; missing JSON fields do not stop
            // the add.
            lstCustomers.add(customer);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fromEqChange){
            // The row comes from the adapter, not from lstCustomers, so the index matches what is
            // on screen after filtering.
            Company_CD_Customer customer = (Company_CD_Customer) adapter.getItem(position);
            Log.v("values@@@@@@@@@@", "" + customer.ICustomer_ID);
            Intent intent = new Intent();
            // false marks a real choice; Close sends true under the same key with the same result
            // code.
            intent.putExtra("isCancel", false);
            // The first name goes out under both "customerName" and "fn", and the company name
            // under both "compName" and "Company_Name", so a reader can use either key.
            intent.putExtra("customerName", customer.User_First_Name);
            intent.putExtra("iCustomerId", customer.ICustomer_ID);
            intent.putExtra("CustomerId", customer.Customer_ID);
            intent.putExtra("compName", customer.Company_Name);
            intent.putExtra("type", customer.Customer_Type);
            intent.putExtra("zip", customer.Zip);
            intent.putExtra("state", customer.State_Code);
            intent.putExtra("state_Name", customer.State_Name);
            intent.putExtra("country", customer.Country_Code);
            intent.putExtra("city", customer.City);
            intent.putExtra("add1", customer.Address_1);
            intent.putExtra("add2", customer.Address_2);
            intent.putExtra("fn", customer.User_First_Name);
            intent.putExtra("ln", customer.User_Last_Name);
            intent.putExtra("Phone_No",customer.Phone_No);
            intent.putExtra("Email_ID",customer.Email_ID);
            intent.putExtra("Fax",customer.Fax);
            intent.putExtra("Tax_Type",customer.Tax_Type);
            intent.putExtra("Terms",customer.Terms);
            intent.putExtra("ITerm_ID",customer.ITerm_ID);
            intent.putExtra("Notes",customer.Notes);
            intent.putExtra("Company_Name",customer.Company_Name);
            // The target is told before the dialog is dismissed; with no target set,
            // getTargetFragment() returns null here.
            getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
            getDialog().dismiss();
        }else {
            // Taken when fromEqChange is false; it sends the same extras under the same keys as
            // the branch above.
            Company_CD_Customer customer = (Company_CD_Customer) adapter.getItem(position);
            Log.v("values@@@@@@@@@@", "" + customer.ICustomer_ID);
            Intent intent = new Intent();
            intent.putExtra("isCancel", false);
            intent.putExtra("customerName", customer.User_First_Name);
            intent.putExtra("iCustomerId", customer.ICustomer_ID);
            intent.putExtra("CustomerId", customer.Customer_ID);
            intent.putExtra("compName", customer.Company_Name);
            intent.putExtra("type", customer.Customer_Type);
            intent.putExtra("zip", customer.Zip);
            intent.putExtra("state", customer.State_Code);
            intent.putExtra("state_Name", customer.State_Name);
            intent.putExtra("country", customer.Country_Code);
            intent.putExtra("city", customer.City);
            intent.putExtra("add1", customer.Address_1);
            intent.putExtra("add2", customer.Address_2);
            intent.putExtra("fn", customer.User_First_Name);
            intent.putExtra("ln", customer.User_Last_Name);
            intent.putExtra("Phone_No", customer.Phone_No);
            intent.putExtra("Email_ID", customer.Email_ID);
            intent.putExtra("Fax", customer.Fax);
            intent.putExtra("Tax_Type", customer.Tax_Type);
            intent.putExtra("Terms", customer.Terms);
            intent.putExtra("ITerm_ID", customer.ITerm_ID);
            intent.putExtra("Notes", customer.Notes);
            intent.putExtra("Company_Name", customer.Company_Name);
            // Result code 1 and the dismiss that follows match the other branch and the Close
            // button.
            getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
            getDialog().dismiss();
        }
    }

}
