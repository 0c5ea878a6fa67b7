/*
 * A search screen with three modes, chosen by the integer passed as the first argument: mode 1
 * looks up invoices by work order, invoice, SO number and customer; mode 2 looks up quotes by
 * quote number, customer and equipment; mode 3 looks up work orders by number alone. onCreate
 * reads the arguments, onActivityCreated binds the views and hides the rows the mode does not use,
 * and onClick either sends a POST request or opens a customer or equipment picker dialog. Picker
 * results come back through onActivityResult and fill the customer id and equipment code fields
 * used by later searches. Three flags record which request was sent last, so onSuccess can open
 * the matching list fragment or show a no-record alert.
 */
package com.renroNia.iM3.workorder.invoice;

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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.workorder.customer.CustomerSearchDialogFragment;
import com.renroNia.iM3.workorder.equipment.EquipmentSearchDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the click listener for its own views and as the callback passed to
 * RequestHandler, so one object handles input and network results.
 */
public class InvoiceWoAcceptance extends MasterFragment implements View.OnClickListener, WebserviceResultInterface {
    private static final String TAG = "InvoiceWoAcceptance";
    /**
     * Bundle keys: ARG1 holds the mode number, and ARG2 and ARG3 hold two strings.
     */
    private static final String ARG1 = "arg1";
    private static final String ARG2 = "arg2";
    private static final String ARG3 = "arg3";
    /**
     * Request codes given to setTargetFragment on the picker dialogs; onActivityResult compares
     * requestCode with them to tell a customer result from an equipment result.
     */
    private static final int CUSTOMER_TAG = 1;
    private static final int EQUIPMENT_TAG = 2;
    /**
     * Set to this in initialize and passed with every search request, so results arrive in
     * onSuccess or onError below.
     */
    WebserviceResultInterface resultInterface;

    private View view;
    private EditText etInvoice;
    private EditText etWorkOrder;
    private EditText etCustomer;
    private EditText etEquipment;
    private EditText etso;
    private EditText etQuote;
    private Button btCustomerHelp;
    private Button btEquipmentHelp;
    private Button btFind;
    private Spinner spCategory;
    private TextView tvWoOrInvoice;
    /**
     * Mode read from ARG1: 1 is the invoice search, 2 the quote search and 3 the work order
     * search. Any other value, including the 0 left when there are no arguments, hides no rows,
     * and Find then does nothing.
     */
    private int acceptance_type;
    private FragmentManager manager;
    TextView tv_quote_header, lblcatagory, tv_invoice, customer, eqcode, tv_workorder, so, tv_Quote;
    LinearLayout llInvoice, llWo, llCustomer, llQuote, llEq, llSO;

    /**
     * Each search method sets exactly one of these three flags to true just before sending.
     * onSuccess checks them in the order invoice, quote, work order.
     */
    boolean isFromGetAllInvoice = false;
    boolean isFromGetQuoteList = false;
    boolean isFromGetAllWo = false;
    private String strArg1 = "", strArg2 = "";
    private Bundle bundle = null;
    private ArrayAdapter<String> aaCategory = null;
    /**
     * Customer id from the picker, sent unchanged as pstrCustomerId in modes 1 and 2. It stays
     * empty until a customer is picked and goes back to empty when the picker is cancelled.
     */
    String strCustomerId = "";
    /**
     * Raw equipment code from a picker, kept apart from etEquipment because that field shows the
     * code with its description added; this raw value is what the quote search sends.
     */
    String strEquipment = "";
    /**
     * Numeric equipment id from the picker, held as text; it becomes "0" when the extra is
     * missing.
     */
    String strIEquipmentCode = "";

    /**
     * newInstance constructor for creating fragment with arguments
     */
    public static InvoiceWoAcceptance newInstance(int param1, String param2, String param3) {
        // param1 is stored under ARG1 and becomes acceptance_type in onCreate; param2 and param3
        // go under ARG2 and ARG3.
        InvoiceWoAcceptance fragment = new InvoiceWoAcceptance();
        Bundle args = new Bundle();
        args.putInt(ARG1, param1);
        args.putString(ARG2, param2);
        args.putString(ARG3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // With no arguments the fields keep their defaults, so acceptance_type stays 0.
        if (bundle != null) {
            acceptance_type = getArguments().getInt(ARG1);
            strArg1 = bundle.getString(ARG2);
            strArg2 = bundle.getString(ARG3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field because initialize looks up every child view from it
        // later, after onCreateView has returned.
        view = inflater.inflate(R.layout.workorder_invoice_acceptance, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding waits until the view has been inflated, because initialize reads from the view
        // field.
        initialize();
    }

    private void loadSpinner() {
        List<String> list = new ArrayList<String>();
        list.add("Work Order");
        list.add("Invoice");
        aaCategory = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_view, list);
        aaCategory.setDropDownViewResource(R.layout.view_list_textview);
        spCategory.setAdapter(aaCategory);
        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                tvWoOrInvoice.setText(aaCategory.getItem(arg2));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });
    }

    private void initialize() {
        resultInterface = this;
        tv_quote_header = (TextView) view.findViewById(R.id.tv_quote_header);
        // Each label follows the same pattern: a language key is passed to getMaping along with
        // the text the layout already holds, and the result is written back to the label.
        tv_quote_header.setText(masterLanguage.getMaping("custapproval", tv_quote_header.getText().toString()));
        lblcatagory = (TextView) view.findViewById(R.id.lblcatagory);
        lblcatagory.setText(masterLanguage.getMaping("catagory", lblcatagory.getText().toString()));
        tv_invoice = (TextView) view.findViewById(R.id.tv_invoice);
        tv_invoice.setText(masterLanguage.getMaping("invoice", tv_invoice.getText().toString()));
        customer = (TextView) view.findViewById(R.id.customer);
        customer.setText(masterLanguage.getMaping("customer", customer.getText().toString()));
        eqcode = (TextView) view.findViewById(R.id.eqcode);
        eqcode.setText(masterLanguage.getMaping("eqCode", eqcode.getText().toString()));
        tv_workorder = (TextView) view.findViewById(R.id.tv_workorder);
        so = (TextView) view.findViewById(R.id.so);
        so.setText(masterLanguage.getMaping("so", so.getText().toString()));
        tv_Quote = (TextView) view.findViewById(R.id.tv_Quote);
        tv_Quote.setText(masterLanguage.getMaping("quote", tv_Quote.getText().toString()));
        spCategory = (Spinner) view.findViewById(R.id.sp_invoice_category);
        etInvoice = (EditText) view.findViewById(R.id.et_invoice);
        etWorkOrder = (EditText) view.findViewById(R.id.et_workorder);
        etCustomer = (EditText) view.findViewById(R.id.et_invoice_customer);
        etQuote = (EditText) view.findViewById(R.id.et_Quote);
        etEquipment = (EditText) view.findViewById(R.id.et_invoice_equipment);
        etso = (EditText) view.findViewById(R.id.et_So);
        tvWoOrInvoice = (TextView) view.findViewById(R.id.tv_invoice_wo_or_invoice);
        tvWoOrInvoice.setText(masterLanguage.getMaping("WorkOrder", "Work Order"));
        btCustomerHelp = (Button) view.findViewById(R.id.bt_invoice_customer_help);
        btFind = (Button) view.findViewById(R.id.bt_invoice_find);
        btFind.setText(masterLanguage.getMaping("find", btFind.getText().toString()));
        btEquipmentHelp = (Button) view.findViewById(R.id.bt_invoice_equipment_help);
        llInvoice = (LinearLayout) view.findViewById(R.id.ll_Invoice);
        llWo = (LinearLayout) view.findViewById(R.id.ll_WO);
        llCustomer = (LinearLayout) view.findViewById(R.id.ll_Customer);
        llQuote = (LinearLayout) view.findViewById(R.id.ll_Quote);
        llEq = (LinearLayout) view.findViewById(R.id.ll_Eq);
        llSO = (LinearLayout) view.findViewById(R.id.ll_SO);
        // The customer and equipment text fields take clicks as well, so tapping either one opens
        // the same picker as its help button.
        etCustomer.setOnClickListener(this);
        etEquipment.setOnClickListener(this);
        btFind.setOnClickListener(this);
        btCustomerHelp.setOnClickListener(this);
        btEquipmentHelp.setOnClickListener(this);

        // Of the six rows, mode 1 hides quote and equipment, mode 2 hides invoice, work order and
        // SO, and mode 3 hides everything except the work order row.
        if (acceptance_type == 1) {
            llQuote.setVisibility(View.GONE);
            llEq.setVisibility(View.GONE);
        } else if (acceptance_type == 2) {
            llInvoice.setVisibility(View.GONE);
            llWo.setVisibility(View.GONE);
            llSO.setVisibility(View.GONE);
        } else if (acceptance_type == 3) {
            llQuote.setVisibility(View.GONE);
            llInvoice.setVisibility(View.GONE);
            llEq.setVisibility(View.GONE);
            llCustomer.setVisibility(View.GONE);
            llSO.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_invoice_find:
                // The keyboard is closed before the request goes out, so it does not cover what
                // the request brings up.
                hideKeyBoard(btFind);
                if (acceptance_type == 1) {
                    processFindInvoiceWo();
                } else if (acceptance_type == 2) {
                    processFindQuotes();
                } else if (acceptance_type == 3) {
                    processFindWo();
                }
                break;
            case R.id.bt_invoice_customer_help:
            // The help button and the text field share one case, so both open the customer picker
            // in the same way.
            case R.id.et_invoice_customer:
                manager = MasterFragmentActivity.fManager;
                CustomerSearchDialogFragment customerObj = CustomerSearchDialogFragment.newInstance(false, null, true, false, false);
                // Targeting this fragment with CUSTOMER_TAG makes the picker's result arrive in
                // onActivityResult with requestCode 1.
                customerObj.setTargetFragment(this, CUSTOMER_TAG);
                customerObj.show(manager, "customer");
                break;
            case R.id.bt_invoice_equipment_help:
                manager = MasterFragmentActivity.fManager;
                // The help button clears the stored work order number in preferences before
                // opening the equipment search. Tapping the equipment field below opens the same
                // dialog without clearing it.
                preferencesObj.setIwoNo(getActivity(), null);
                EquipmentSearchDialogFragment equipment_searchObj = EquipmentSearchDialogFragment.newInstance(false, null);
                equipment_searchObj.setTargetFragment(this, EQUIPMENT_TAG);
                equipment_searchObj.show(manager, "eq_search");
                break;
            case R.id.et_invoice_equipment:
                manager = MasterFragmentActivity.fManager;
                EquipmentSearchDialogFragment equipmentSearch = EquipmentSearchDialogFragment.newInstance(false, null);
                equipmentSearch.setTargetFragment(this, EQUIPMENT_TAG);
                equipmentSearch.show(manager, "eq_search");
                break;
        }
    }

    /**
     * Mode 3 search: only the work order number is sent, with Mode "0" and empty serial, customer
     * name and model filters. Note this endpoint's company key, pintCompany_Code, differs from the
     * other two searches.
     */
    private void processFindWo() {
        String strWorkOrderNO = etWorkOrder.getText().toString();
        // The flags must be set before sending, because onSuccess uses them to decide how to read
        // the reply.
        isFromGetAllWo = true;
        isFromGetQuoteList = false;
        isFromGetAllInvoice = false;
        RequestHandler rh = new RequestHandler();
        Map<String, String> param = new HashMap<>();
        param.put("pintCompany_Code", preferencesObj.getCompanyCode(mContext));
        param.put("pstrWoNo", commonFuntionObj.trimText(strWorkOrderNO));
        param.put("Mode", "0");
        param.put("EqSerial", "");
        param.put("CustName", "");
        param.put("Model", "");

        rh.sendPostRequest(getActivity(), NetworkUrl.GET_ALL_WORKORDER, param, resultInterface);
    }

    /**
     * Mode 2 search: the quote number comes from etQuote, and the equipment comes from
     * strEquipment, not from the display text in etEquipment.
     */
    private void processFindQuotes() {
        String strWorkOrderNO = etQuote.getText().toString();
        String strEquipmentCode = strEquipment;
        isFromGetAllWo = false;
        isFromGetQuoteList = true;
        isFromGetAllInvoice = false;
        RequestHandler rh = new RequestHandler();
        Map<String, String> param = new HashMap<>();
        param.put("pintCompanyCode", preferencesObj.getCompanyCode(mContext));
        param.put("pstrWONo", commonFuntionObj.trimText(strWorkOrderNO));
        param.put("pstrEqCode", commonFuntionObj.trimText(strEquipmentCode));
        // The customer id is sent as stored and is not passed through trimText.
        param.put("pstrCustomerId", strCustomerId);
        param.put("pintMode", "1");
        rh.sendPostRequest(getActivity(), NetworkUrl.GET_WO_QUOTE_LIST, param, resultInterface);
    }

    /**
     * Mode 1 search: work order, invoice and SO numbers are trimmed, then sent with the customer
     * id and the default facility code from preferences.
     */
    private void processFindInvoiceWo() {
        String strWorkOrderNO = etWorkOrder.getText().toString();
        String strInvoiceNo = etInvoice.getText().toString();
        String strso = etso.getText().toString();
        isFromGetAllWo = false;
        isFromGetAllInvoice = true;
        isFromGetQuoteList = false;
        RequestHandler rh = new RequestHandler();
        Map<String, String> param = new HashMap<>();
        param.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
        param.put("pstrWoNo", commonFuntionObj.trimText(strWorkOrderNO));
        param.put("pstrInvoiceNo", commonFuntionObj.trimText(strInvoiceNo));
        param.put("pstrCustomerId", strCustomerId);
        param.put("pstrSONo", commonFuntionObj.trimText(strso));
        param.put("pintIFacilityCode", preferencesObj.getDefaultIFacilityCode(mContext));
        rh.sendPostRequest(getActivity(), NetworkUrl.GET_ALL_INVOICES_FOR_WORKORDER, param, resultInterface);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("requestCode", "" + requestCode);
        if (requestCode == CUSTOMER_TAG) {
            // Cancelling the customer picker clears both the displayed text and the id, so the
            // next search sends no customer.
            if (data.getBooleanExtra("isCancel", true)) {
                etCustomer.setText("");
                try {
                    this.strCustomerId = "";
                } catch (Exception e) {
                }
            } else {
                try {
                    if (data.hasExtra("customerName")) {
                        String strCustomerCode = data.getStringExtra("customerName");
                        String strCustomerLastName = data.getStringExtra("ln");
                        strCustomerId = data.getStringExtra("CustomerId");
                        // Builds the display text from id, name and last name. For example, id
                        // "C01", name "K9" and last name "Ln" give "C01 - K9 Ln". Empty parts are
                        // dropped, but the space before the last name is always added. A part
                        // equal to "null" in any case shows as "  ---".
                        etCustomer.setText(
                                (TextUtils.isEmpty(strCustomerId) ? "" : strCustomerId.equalsIgnoreCase("null") ? "  ---" : strCustomerId)
                                        + (TextUtils.isEmpty(strCustomerCode) ? "" : strCustomerCode.equalsIgnoreCase("null") ? "  ---" : " - " + strCustomerCode)
                                        + " " + (TextUtils.isEmpty(strCustomerLastName) ? "" : strCustomerLastName.equalsIgnoreCase("null") ? "  ---" : strCustomerLastName));
                    }
                } catch (Exception e) {
                }
                try {
                    // The customer picker may also return equipment. It is handled the same way as
                    // an equipment picker result, and its own try block means a failure in the
                    // customer part does not skip it.
                    if (data.hasExtra("equipmentCode")) {
                        strEquipment = data.getStringExtra("equipmentCode");
                        // Shows the code followed by the description in brackets. For example,
                        // "EQ7" and "Pump" give "EQ7[Pump]", and a missing description leaves just
                        // "EQ7".
                        etEquipment.setText((TextUtils.isEmpty(strEquipment) ? "" : strEquipment.equalsIgnoreCase("null") ? "  ---" : strEquipment)
                                + (TextUtils.isEmpty(data.getStringExtra("eqDesc")) ? "" : data.getStringExtra("eqDesc").equalsIgnoreCase("null") ? "  ---" : "[" + data.getStringExtra("eqDesc") + "]"));
                        strIEquipmentCode = String.valueOf(data.getIntExtra("iEquipmentCode", 0));
                    }
                } catch (Exception e) {
                }
            }
        }
        if (requestCode == EQUIPMENT_TAG) {
            // Unlike a customer cancel, cancelling the equipment picker keeps the earlier
            // selection.
            if (!data.getBooleanExtra("isCancel", true)) {
                strEquipment = data.getStringExtra("equipmentCode");
                Log.v("Data", "strEquipment  = " + strEquipment);
                etEquipment.setText((TextUtils.isEmpty(strEquipment) ? "" : strEquipment.equalsIgnoreCase("null") ? "  ---" : strEquipment)
                        + (TextUtils.isEmpty(data.getStringExtra("eqDesc")) ? "" : data.getStringExtra("eqDesc").equalsIgnoreCase("null") ? "  ---" : "[" + data.getStringExtra("eqDesc") + "]"));
                strIEquipmentCode = String.valueOf(data.getIntExtra("iEquipmentCode", 0));
            }
        }
    }

    @Override
    public void onSuccess(String result) {
        // A reply containing the text "Table" counts as having records. The raw reply and a mode
        // number matching acceptance_type, here 1, are handed to the list fragment, which does the
        // parsing.
        if (isFromGetAllInvoice) {
            if (result.contains("Table")) {
                MasterFragmentActivity.startFragment(InvoiceWoAcceptanceListFragment.newInstance(result,
                                null, 1, false),
                        false, true);

            } else {
                MasterFragmentActivity.showAlert(
                        mContext, masterLanguage.getMaping("alert", "Alert"),
                        masterLanguage.getMaping("noRecord",getResources().getString(R.string.record_not_found)));
            }
        } else if (isFromGetQuoteList) {
            // Quote replies open the list in mode 2.
            if (result.contains("Table")) {
                MasterFragmentActivity.startFragment(InvoiceWoAcceptanceListFragment.newInstance(result,
                                null, 2, false),
                        false, true);
            } else {
                MasterFragmentActivity.showAlert(
                        mContext, masterLanguage.getMaping("alert", "Alert"),
                        masterLanguage.getMaping("noRecord",getResources().getString(R.string.record_not_found)));
            }
        } else if (isFromGetAllWo) {
            // Work order replies open the list in mode 3.
            if (result.contains("Table")) {
                MasterFragmentActivity.startFragment(InvoiceWoAcceptanceListFragment.newInstance(result,
                                null, 3, false),
                        false, true);
            } else {
                MasterFragmentActivity.showAlert(
                        mContext, masterLanguage.getMaping("alert", "Alert"),
                        masterLanguage.getMaping("noRecord",getResources().getString(R.string.record_not_found)));
            }
        }
    }

    @Override
    public void onError() {

    }
}
