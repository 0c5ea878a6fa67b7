/*
 * Lists the customer billing addresses parsed from a JSON string passed as the first argument and
 * lets the user pick one for the current invoice. Tapping a row asks for confirmation. OK posts
 * updtInvoiceBillingAdd with the company, the invoice and the chosen billing id. A reply without
 * the substring error hands the chosen address to the target fragment through onActivityResult
 * with result code 1 and closes the dialog. The close button sends isCancel true the same way.
 */
package com.renroNia.iM3.invoice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.BillingAdapter;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.BillingAddress;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingAddressList extends BaseDialogFragment implements AdapterView.OnItemClickListener, WebserviceResultInterface {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so all instances share it. onCreate overwrites it and initialize parses it.
     */
    private static String mAddressResponse;
    private static String mParam2;

    /**
     * Reply Intent, built when a row is confirmed and sent in onSuccess. If several requests are
     * made, it holds the most recently confirmed row.
     */
    Intent i;
    private View view;
    private ListView addressListView;
    TextView billAddress;
    private Button btCancel;
    private FragmentTransaction fragmentTransaction;
    private BillingAdapter adapter;
    WebserviceResultInterface resultInterface;

    private ArrayList<BillingAddress> addressList = new ArrayList<BillingAddress>();


    public static BillingAddressList newInstance(String param1, String param2) {
        BillingAddressList fragment = new BillingAddressList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAddressResponse = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.billing_address_invoice_list, container, false);
        // Not cancelable, so back or an outside touch does not close it. Only the close button,
        // the confirmation's Cancel, or a successful update does.
        setCancelable(false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    private void initialize() {
        // Set before the list becomes clickable, because every update request passes its reply to
        // resultInterface.
        resultInterface = BillingAddressList.this;
        addressListView = (ListView) view.findViewById(R.id.invoice_billing_address_listView);
        billAddress = (TextView) view.findViewById(R.id.header);
        billAddress.setText(masterLanguage.getMaping("billingaddress", billAddress.getText().toString()));

        btCancel = (Button) view.findViewById(R.id.invoice_billing_address_close_button);
        btCancel.setText(masterLanguage.getMaping("close", btCancel.getText().toString()));

        btCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isCancel", true);
                getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
                getDialog().dismiss();
            }
        });

        // Parsing runs before the adapter is built, so the adapter receives the filled list.
        parseCustHelp(mAddressResponse);
        adapter = new BillingAdapter(getActivity(), addressList);
        addressListView.setAdapter(adapter);
        addressListView.setOnItemClickListener(BillingAddressList.this);

    }

    /**
     * Table may hold one row as an object or many as an array. A missing NewDataSet or Table
     * throws, is printed, and leaves the list empty. A Table of any other type adds nothing.
     */
    private void parseCustHelp(String mAddressResponse2) {
        try {
            JSONObject responseObj = new JSONObject(mAddressResponse2);
            JSONObject dataSet = responseObj.getJSONObject("NewDataSet");
            if (dataSet.get("Table") instanceof JSONObject) {
                JSONObject jobj = dataSet.getJSONObject("Table");
                parseJsonObject(jobj);
            } else if (dataSet.get("Table") instanceof JSONArray) {
                JSONArray jsonArray = dataSet.getJSONArray("Table");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    parseJsonObject(jobj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All five keys are read in one try block, so a row missing any of them is left out entirely
     * rather than added with blanks.
     */
    private void parseJsonObject(JSONObject jsonObject) {
        try {
            BillingAddress addressObj = new BillingAddress();

            addressObj.BillName = jsonObject.getString("Bill");
            addressObj.BillCode = jsonObject.getString("BillCode");
            addressObj.CustomerAddress = jsonObject.getString("Cust_Address");
            addressObj.ICustomerBillingId = jsonObject.getString("ICustomer_Billing_ID");
            addressObj.ICustomerId = jsonObject.getString("ICustomer_ID");

            addressList.add(addressObj);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        open(position);
    }

    public void open(final int position) {

        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setMessage(masterLanguage.getMaping("Doyouwanttochangethebillingaddress", "Do you want to change the Billing Address?"));


        b.setPositiveButton(masterLanguage.getMaping("ok", "OK"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callWebserViceToChangeAddress(position);
            }
        });
        b.setNegativeButton(masterLanguage.getMaping("cancel", "Cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dismiss belongs to this DialogFragment, so declining also closes the address
                // list without calling the target fragment.
                dismiss();
            }
        });
        AlertDialog ad = b.create();
        ad.show();

    }

    /**
     * The Intent is filled before the request so that onSuccess can pass the chosen row on. The
     * row is taken from the adapter by its list position.
     */
    protected void callWebserViceToChangeAddress(int index) {
        BillingAddress billingAddress = adapter.getItem(index);
        i = new Intent();
        i.putExtra("isCancel", false);
        i.putExtra("Bill", billingAddress.BillName);
        i.putExtra("BillCode", billingAddress.BillCode);
        i.putExtra("Cust_Address", billingAddress.CustomerAddress);
        i.putExtra("ICustomer_Billing_ID", billingAddress.ICustomerBillingId);
        i.putExtra("ICustomer_ID", billingAddress.ICustomerId);

        RequestHandler rq = new RequestHandler();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
        params.put("pintInvoiceNo", preferencesObj.getIInvoiceId(getActivity()));
        params.put("pintICustomerBillingID", billingAddress.ICustomerBillingId);

        rq.sendPostRequest(getActivity(), NetworkUrl.updtInvoiceBillingAdd, params, resultInterface);

    }

    @Override
    public void onSuccess(String result) {

        // After a reply containing error the dialog stays open, so another row can be chosen. The
        // toast uses the message key erroroccurredaddingpart.
        if (result.contains("error")) {
            Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccurredaddingpart", "Error occurred while adding part"));
        } else {

            // The target receives result code 1 with isCancel false and the extras Bill, BillCode,
            // Cust_Address, ICustomer_Billing_ID and ICustomer_ID.
            getTargetFragment().onActivityResult(getTargetRequestCode(), 1, i);
            getDialog().dismiss();

        }
    }

    @Override
    public void onError() {
    }

}
