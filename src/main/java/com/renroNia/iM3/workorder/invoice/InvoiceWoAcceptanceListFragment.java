/*
 * Shows one of three lists (invoices, quotes or work orders) built from a server JSON string
 * passed in through the fragment arguments. newInstance stores the arguments, onCreate reads them
 * back into fields, and onActivityCreated calls initView once the layout from onCreateView exists.
 * initView picks a branch by acceptanceType, sets the heading, and calls the matching set method.
 * That method first calls its parse method, which rebuilds the shared list field from response,
 * and then either attaches an adapter or shows the error text when the list is empty.
 */
package com.renroNia.iM3.workorder.invoice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.AcceptanceQuoteListAdapter;
import com.renroNia.iM3.adapter.AcceptanceWoListAdapter;
import com.renroNia.iM3.adapter.InvoiceWoAcceptanceAdapter;
import com.renroNia.iM3.objects.AcceptanceQuote;
import com.renroNia.iM3.objects.WoInavoice;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment used to display list for invoice/workorder/Quote/Acceptance
 */
public class InvoiceWoAcceptanceListFragment extends MasterFragment {

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    /**
     * Raw JSON text from ARG_PARAM1; the parse method that initView picks reads it, expecting a
     * "NewDataSet" object that holds a "Table" entry.
     */
    String response;
    String mParam2;

    View view;
    TextView tvHeading, tvError;
    ListView lvInvoiceWoAcceptance;
    InvoiceWoAcceptanceAdapter acceptanceAdapter;
    AcceptanceWoListAdapter acceptanceWoListAdapter;
    AcceptanceQuoteListAdapter acceptanceQuoteListAdapter;

    /**
     * Selects the list shown: 1 is invoices, 2 is quotes, 3 is work orders; any other value leaves
     * the heading as inflated and shows neither a list nor the error text.
     */
    int acceptanceType;
    /**
     * Only the invoice branch reads this, handing it to InvoiceWoAcceptanceAdapter.
     */
    boolean openInvoice = false;
    /**
     * Each of these lists is replaced with a new ArrayList on every call to its parse method, so a
     * repeat call never appends to earlier rows.
     */
    List<WoInavoice> lstWoInvoice;
    List<Wo_Details> lstWo_Details;
    List<AcceptanceQuote> lstQuotes;

    /**
     * Use this factory method to create a new instance of this fragment using the
     * provided parameters.
     *
     * @param response response string from server
     * @param acceptanceType  invoice/workorder/acceptance type
     * @param openInvoice     passed on to the invoice list adapter
     * @return A new instance of fragment InvoiceWoAcceptanceListFragment.
     */
    public static InvoiceWoAcceptanceListFragment newInstance(String response, String param2,
                                                              int acceptanceType, boolean openInvoice) {
        // Values go into the arguments Bundle rather than the constructor, so onCreate can read
        // them back when the fragment is created.
        InvoiceWoAcceptanceListFragment fragment = new InvoiceWoAcceptanceListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, response);
        args.putString(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, acceptanceType);
        args.putBoolean(ARG_PARAM4, openInvoice);
        fragment.setArguments(args);
        return fragment;
    }

    public InvoiceWoAcceptanceListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults (response null, acceptanceType 0,
        // openInvoice false), and initView then matches no branch.
        if (getArguments() != null) {
            response = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            acceptanceType = getArguments().getInt(ARG_PARAM3);
            openInvoice = getArguments().getBoolean(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.invoice_wo_acceptance_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so view is already set; calling initView earlier would find
        // views on a null root.
        initView();
    }

    /**
     * Initialization
     */
    private void initView() {
        tvHeading = view.findViewById(R.id.tv_heading);
        tvError = view.findViewById(R.id.tv_Error);
        lvInvoiceWoAcceptance = view.findViewById(R.id.lv_invoce_workorder_list);

        // Each branch sets the heading through masterLanguage.getMaping, whose second argument is
        // the English text, and then fills the list.
        if (acceptanceType == 1) {
            tvHeading.setText(masterLanguage.getMaping("invoice", "Invoice"));
            setInvoiceListData();
        } else if (acceptanceType == 2) {
            tvHeading.setText(masterLanguage.getMaping("quotes", "Quotes"));
            setQuotesList();
        } else if(acceptanceType==3)
        {
            tvHeading.setText(masterLanguage.getMaping("WorkOrder", "Work Order"));
            setWoList();
        }
    }

    /**
     * Display Acceptance Work order list
     */
    private void setWoList() {
        // Parsing must run first because the size check reads the list it rebuilds; an empty or
        // unparseable response leaves the list empty and shows tvError instead of a list.
        parseWOResponse();
        if(lstWo_Details!=null&&lstWo_Details.size()>0)
        {
            acceptanceWoListAdapter = new AcceptanceWoListAdapter(mContext,lstWo_Details);
            lvInvoiceWoAcceptance.setAdapter(acceptanceWoListAdapter);
        } else {
            tvError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Display Acceptance Quotes list
     */
    private void setQuotesList() {
        parseQuoteResponse();
        if(lstQuotes!=null&&lstQuotes.size()>0)
        {
            acceptanceQuoteListAdapter = new AcceptanceQuoteListAdapter(mContext,lstQuotes);
            lvInvoiceWoAcceptance.setAdapter(acceptanceQuoteListAdapter);
        } else {
            tvError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Display invoice list
     */
    private void setInvoiceListData() {
        parseInvoiceResponse();
        if(lstWoInvoice!=null&&lstWoInvoice.size()>0)
        {
            acceptanceAdapter = new InvoiceWoAcceptanceAdapter(mContext,lstWoInvoice,openInvoice);
            lvInvoiceWoAcceptance.setAdapter(acceptanceAdapter);
        } else {
            tvError.setVisibility(View.VISIBLE);
        }
    }

    /**
     *Parse work order response
     */
    private void parseWOResponse() {
        // The list is created before the empty check so setWoList always finds a non-null list,
        // even when response is null or "".
        lstWo_Details = new ArrayList<Wo_Details>();

        if (TextUtils.isEmpty(response)) return;

        try {
            JSONObject returnObject = new JSONObject(response).getJSONObject("NewDataSet");
            JSONArray jsonArrayInvoiceWo = new JSONArray();
            // The server sends "Table" as a single object for one row and as an array for several,
            // so one row is wrapped in a new array to share the loop below; if "Table" is missing,
            // get throws and the outer catch leaves the list empty.
            if (returnObject.get("Table") instanceof JSONObject) {
                jsonArrayInvoiceWo.put(returnObject.getJSONObject("Table"));
            } else if (returnObject.get("Table") instanceof JSONArray) {
                jsonArrayInvoiceWo = returnObject.getJSONArray("Table");
            }
            for (int i = 0; i < jsonArrayInvoiceWo.length(); i++) {
                // getJSONObject throws if an element is not an object; the outer catch then ends
                // the loop, so rows added before it stay in the list and later ones are dropped.
                JSONObject jsonObject = jsonArrayInvoiceWo.getJSONObject(i);
                Wo_Details woDetails = new Wo_Details();
                // Each field has its own try, so a missing or mistyped key only leaves that field
                // at its default and the row is still added.
                try {
                    woDetails.Company_Code = jsonObject.getInt("Company_Code");
                } catch (Exception e) {

                }

                try {
                    woDetails.End_Date = jsonObject.getString("End_Date");
                } catch (Exception e) {

                }

                try {
                    woDetails.Eq_Code = CommonFunctions.setDisplayPartText(jsonObject.getString("EQ_Code"));
                } catch (Exception e) {

                }

                try {
                    // Only the text "false", in any letter case, gives 0; every other string gives
                    // 1, so "False" gives 0 but "0" or "no" give 1.
                    if (jsonObject.getString("IS_PM").equalsIgnoreCase("false"))
                        woDetails.Is_PM = 0;
                    else
                        woDetails.Is_PM = 1;
                } catch (Exception e) {

                }

                try {
                    woDetails.IWO_No = jsonObject.getInt("IWO_No");
                } catch (Exception e) {

                }

                try {
                    woDetails.Status_Code = jsonObject.getString("IWO_Status_Code");
                } catch (Exception e) {

                }

                try {
                    // The status type is read as text and converted; a non-numeric value such as
                    // "A" throws NumberFormatException, which is caught, leaving Status_Type at
                    // its default.
                    woDetails.Status_Type = Integer.parseInt(jsonObject.getString("WO_Status_Type"));
                } catch (Exception e) {

                }

                try {
                    woDetails.Start_Date = jsonObject.getString("Start_Date");
                } catch (Exception e) {

                }

                try {
                    woDetails.Act_End_Date = jsonObject.getString("WO_Actaul_End_Date");
                } catch (Exception e) {

                }

                try {
                    woDetails.Act_Start_Date = jsonObject.getString("WO_Actaul_Start_Date");
                } catch (Exception e) {

                }

                try {
                    woDetails.Wo_No = CommonFunctions.setDisplayPartText(jsonObject.getString("Wo_No"));
                } catch (Exception e) {

                }

                try {
                    woDetails.WO_Description = CommonFunctions.setDisplayPartText(jsonObject.getString("Work_Order_Description"));
                } catch (Exception e) {

                }

                try {
                    woDetails.TimeType = jsonObject.getString("TimeType");
                } catch (Exception e) {

                }
                try {
                    woDetails.CC_Email_Id=jsonObject.getString("CC_Email_Id");
                }
                catch (Exception e)
                {

                }
                try {
                    woDetails.To_Email_ID=jsonObject.getString("To_Email_ID");
                }
                catch (Exception e)
                {

                }
                try {
                    woDetails.Customer_Name=jsonObject.getString("Customer_Name");
                }
                catch (Exception e)
                {

                }
                lstWo_Details.add(woDetails);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Method to parse response
     */
    private void parseQuoteResponse() {
        // Unlike parseWOResponse there is no empty-response check here; the new list is still
        // assigned before parsing, so setQuotesList sees an empty list on failure.
        lstQuotes = new ArrayList<AcceptanceQuote>();
        try {
            JSONObject returnObject = new JSONObject(response).getJSONObject("NewDataSet");
            JSONArray quoteArry = new JSONArray();
            // Single-row and multi-row "Table" values are brought to one array shape, as in
            // parseWOResponse.
            if (returnObject.get("Table") instanceof JSONObject) {
                quoteArry.put(returnObject.getJSONObject("Table"));
            } else if (returnObject.get("Table") instanceof JSONArray) {
                quoteArry = returnObject.getJSONArray("Table");
            }
            for (int i = 0; i < quoteArry.length(); i++) {
                JSONObject jsonObject = quoteArry.getJSONObject(i);
                AcceptanceQuote quotesObject=new AcceptanceQuote();
                // These seven keys are read without their own try, so if one is missing the
                // JSONException reaches the outer catch: for a third row lacking "IEQ_Code", rows
                // one and two are kept and the third and any later rows are not added.
                quotesObject.Customer_Id_Name=jsonObject.getString("Customer_Id_Name");
                quotesObject.Customer_Name=CommonFunctions.setDisplayPartText(jsonObject.getString("Customer_Name"));
                quotesObject.EQ_Code=CommonFunctions.setDisplayPartText(jsonObject.getString("EQ_Code"));
                quotesObject.IEQ_Code=jsonObject.getString("IEQ_Code");
                quotesObject.IWO_No=jsonObject.getString("IWO_No");
                quotesObject.WO_NO=CommonFunctions.setDisplayPartText(jsonObject.getString("WO_NO"));
                quotesObject.WO_Type_Code=jsonObject.getString("WO_Type_Code");
                // The email keys may be absent from a row; if so the row is still added with these
                // fields at their defaults.
                try
                {
                    quotesObject.CC_Email_Id=jsonObject.getString("CC_Email_Id");
                }
                catch (Exception e)
                {

                }
                try
                {
                    quotesObject.To_Email_ID=jsonObject.getString("To_Email_ID");
                }
                catch (Exception e)
                {

                }
                try {
                    quotesObject.Customer_Name=CommonFunctions.setDisplayPartText(jsonObject.getString("Customer_Name"));
                }
                catch (Exception e)
                {

                }
                lstQuotes.add(quotesObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * parse invoice wo list response
     */
    private void parseInvoiceResponse() {
        // The list is assigned before any parsing, so setInvoiceListData gets an empty list rather
        // than null when the response is not valid JSON.
        lstWoInvoice = new ArrayList<WoInavoice>();
        try {
            JSONObject returnObject = new JSONObject(response).getJSONObject("NewDataSet");
            JSONArray jsonArrayInvoiceWo = new JSONArray();
            // As in the other parsers, a single "Table" object is wrapped in an array so one loop
            // covers both shapes.
            if (returnObject.get("Table") instanceof JSONObject) {

                jsonArrayInvoiceWo.put(returnObject.getJSONObject("Table"));
            } else if (returnObject.get("Table") instanceof JSONArray) {
                jsonArrayInvoiceWo = returnObject.getJSONArray("Table");
            }
            for (int i = 0; i < jsonArrayInvoiceWo.length(); i++) {
                JSONObject jsonObject = jsonArrayInvoiceWo.getJSONObject(i);
                WoInavoice woInavoice=new WoInavoice();
                // Every invoice field is read in its own try, so a missing key never drops the
                // row; here Company_Code is read as text, while parseWOResponse reads it as an
                // int.
                try {
                    woInavoice.Company_Code = jsonObject.getString("Company_Code");
                } catch (Exception e) {

                }
                try {
                    woInavoice.Customer_Id_Name = jsonObject.getString("Customer_Id_Name");
                } catch (Exception e) {

                }
                try {
                    woInavoice.Customer_Name = CommonFunctions.setDisplayPartText(jsonObject.getString("Customer_Name"));
                } catch (Exception e) {

                }
                try {
                    woInavoice.IInvoiceNo = jsonObject.getString("IInvoiceNo");
                } catch (Exception e) {

                }
                try {
                    woInavoice.Invoice_Status = jsonObject.getString("Invoice_Status");
                } catch (Exception e) {

                }
                try {
                    // Display numbers and names go through CommonFunctions.setDisplayPartText,
                    // while the internal IInvoiceNo and IWO_No are kept as received.
                    woInavoice.InvoiceNo = CommonFunctions.setDisplayPartText(jsonObject.getString("InvoiceNo"));
                } catch (Exception e) {

                }
                try {
                    woInavoice.IWO_No = jsonObject.getString("IWO_No");
                } catch (Exception e) {

                }
                try {
                    woInavoice.WO_No = CommonFunctions.setDisplayPartText(jsonObject.getString("WO_No"));
                } catch (Exception e) {

                }
                try {
                    woInavoice.Total_Invoice_Cost = jsonObject.getString("Total_Invoice_Cost");
                } catch (Exception e) {

                }
                try {
                    // The heading shown for a row comes from the "Label" key, not from a heading
                    // key.
                    woInavoice.Heading = CommonFunctions.setDisplayPartText(jsonObject.getString("Label"));
                } catch (Exception e) {

                }
                try {
                    // The "COD" value is kept as its raw string, with no conversion to a flag.
                    woInavoice.IsCOD = jsonObject.getString("COD");
                } catch (Exception e) {

                }
                try {
                    woInavoice.CC_Email_Id=jsonObject.getString("CC_Email_Id");
                }
                catch (Exception e)
                {

                }
                try {
                    woInavoice.To_Email_ID=jsonObject.getString("To_Email_ID");
                }
                catch (Exception e)
                {

                }
                try {
                    woInavoice.Customer_Name=CommonFunctions.setDisplayPartText(jsonObject.getString("Customer_Name"));
                }
                catch (Exception e)
                {

                }
                lstWoInvoice.add(woInavoice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
