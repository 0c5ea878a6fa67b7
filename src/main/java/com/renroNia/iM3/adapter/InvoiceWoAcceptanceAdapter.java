/*
 * Lists work-order invoices, one row each with invoice number, heading, work-order number,
 * customer and total cost, plus two labels translated through masterLanguage. Tapping a row starts
 * one of two requests, chosen by the openInvoice flag given at construction: a details request for
 * the invoice, or a report request built from a URL. The adapter is its own result callback, so
 * both responses reach onSuccess, which reads the isFromLoadData flag set by whichever request
 * method ran last. Report output opens a web-view fragment, while details JSON is copied into a
 * CustomerObject that opens the add-invoice customer screen.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.invoice.AddInvoiceCustomer;
import com.renroNia.iM3.objects.CustomerObject;
import com.renroNia.iM3.objects.WoInavoice;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.invoice.InvoiceWOWebViewFragment;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InvoiceWoAcceptanceAdapter extends BaseAdapterClass implements WebserviceResultInterface {
    private Context context;
    List<WoInavoice> arrayList;
    /**
     * Handed to RequestHandler so that responses to both requests come back to onSuccess and
     * onError of this same adapter.
     */
    WebserviceResultInterface resultInterface = this;
    /**
     * Fixed at construction; decides for every row whether a tap runs callWebserviceForDetails
     * (true) or callWebserviceToLoadData (false).
     */
    boolean openInvoice;
    /**
     * Set to true by callWebserviceToLoadData and to false by callWebserviceForDetails, then read
     * in onSuccess to pick how the response is parsed, so it always reflects the most recently
     * started request.
     */
    boolean isFromLoadData = false;
    /**
     * The row last sent to the report request; onSuccess passes it to the web-view fragment with
     * the report output.
     */
    WoInavoice invoiceObj;

    public InvoiceWoAcceptanceAdapter(Context cntx, List<WoInavoice> arrayList, boolean
            openInvoice) {
        this.context = cntx;
        this.arrayList = arrayList;
        this.openInvoice = openInvoice;
    }


    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the rows carry no id of their own here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the recycled row when one is given; a new row is inflated without a parent.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.view_invoice_wo_acceptance, null);
        }
        TextView tvHeading = (TextView) convertView.findViewById(R.id.tvHeading);
        TextView tvInvoiceWOId = (TextView) convertView.findViewById(R.id.tv_invoice_woId);
        TextView tvCustomer = (TextView) convertView.findViewById(R.id.tv_Customer);
        TextView tvCost = (TextView) convertView.findViewById(R.id.tv_Cost);
        TextView tvWo = (TextView) convertView.findViewById(R.id.tv_WO);
        TextView tvCustomerLabel = (TextView) convertView.findViewById(R.id.view_invoice_wo_acceptance_cust_label_textview);
        TextView tvCostLabel = (TextView) convertView.findViewById(R.id.view_invoice_wo_acceptance_cost_label_textview);
        // The label's current text goes to getMaping along with the key; on a recycled row that
        // text is what the previous bind already set.
        tvCustomerLabel.setText(masterLanguage.getMaping("cust", tvCustomerLabel.getText().toString()));
        tvCostLabel.setText(masterLanguage.getMaping("cost", tvCostLabel.getText().toString()));

        // The item is stored on the row so the click listener reads the row's current invoice from
        // the view rather than capturing a position; each bind re-tags a recycled row, so the tag
        // stays in step with what is displayed.
        convertView.setTag(arrayList.get(position));

        WoInavoice obj = arrayList.get(position);
        tvInvoiceWOId.setText(commonFuntionObj.setDisplayText(obj.InvoiceNo));
        tvHeading.setText(commonFuntionObj.setDisplayText(obj.Heading));
        tvWo.setText(commonFuntionObj.setDisplayText(obj.WO_No));
        tvCustomer.setText(commonFuntionObj.setDisplayText(obj.Customer_Id_Name));
        tvCost.setText(commonFuntionObj.setDisplayText(obj.Total_Invoice_Cost));


        // A fresh listener is set on every bind and replaces the one from the row's previous use.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                WoInavoice obj = (WoInavoice) view.getTag();
                if (openInvoice) {
                    // The tapped invoice is stored in preferences before the details request is
                    // sent; the other branch stores null instead.
                    preferencesObj.setInvoiceObject(context, obj);
                    callWebserviceForDetails(obj);
                } else {
                    preferencesObj.setInvoiceObject(context, null);
                    callWebserviceToLoadData(obj);
                }
            }
        });

        return convertView;
    }

    public void callWebserviceToLoadData(WoInavoice obj) {
        isFromLoadData = true;
        invoiceObj = obj;

        RequestHandler handler = new RequestHandler();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Only the IIN parameter changes per invoice; the other query values are fixed, and the
        // body map stays empty.
        String url = preferencesObj.getSignatureURL(context) + "/web/Reports/ReportServices.aspx?mode=Invoice&CC=" + preferencesObj.getCompanyCode(context) + "&IIN=" + obj.IInvoiceNo + "&IWN=0&IEQ=0&IN=&CSN=&WTC=&QID=&WN=";
        HashMap<String, String> headers_Dict = new HashMap<String, String>();
        // If reading the cookies throws, the request still goes out, just without a cookie header.
        try {
            headers_Dict.put("cookie", preferencesObj.getCookies(context));
        } catch (Exception ex) {
        }

        handler.sendPostMobileRequest(context, url, hashMap, resultInterface, headers_Dict);
    }


    @Override
    public void onSuccess(String result) {
        // True means the response answers the report request, false means it answers the details
        // request.
        if (isFromLoadData) {
            // The raw response text is handed to the web-view fragment as is, together with the
            // invoice saved by callWebserviceToLoadData.
            MasterFragmentActivity.startFragment(InvoiceWOWebViewFragment.newInstance(result, invoiceObj, null, null, 1, null), false, true);
        } else {
            // A plain substring test on the raw text, done before any parsing; a response without
            // "Table" anywhere gets the no-record alert.
            if (result.contains("Table")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // NewDataSet.Table must be a single JSON object; if it is anything else,
                    // getJSONObject throws, the outer catch only prints the trace, and no screen
                    // opens.
                    JSONObject tableJson = jsonObject.getJSONObject("NewDataSet").getJSONObject("Table");
                    CustomerObject customerObject = new CustomerObject();
                    // Each field is read in its own try, so a missing key leaves just that field
                    // at its default and the rest still fill; only some fields pass through
                    // setDisplayText.
                    try {
                        customerObject.customerName = commonFuntionObj.setDisplayText(tableJson.getString("User_First_Name"));
                    } catch (Exception ex) {
                    }

                    try {
                        customerObject.lastName = commonFuntionObj.setDisplayText(tableJson.getString("User_Last_Name"));
                    } catch (Exception ex) {
                    }

                    try {
                        customerObject.Address = commonFuntionObj.setDisplayText(tableJson.getString("Address"));
                    } catch (Exception ex) {
                    }
                    try {
                        customerObject.City = (tableJson.getString("City"));
                    } catch (Exception ex) {
                    }
                    try {
                        customerObject.Country_Code = (tableJson.getString("Country_Code"));
                    } catch (Exception ex) {
                    }
                    try {
                        customerObject.State_Code = (tableJson.getString("State_Code"));
                    } catch (Exception ex) {
                    }
                    try {
                        customerObject.State_Name = commonFuntionObj.setDisplayText(tableJson.getString("State_Name"));
                    } catch (Exception ex) {
                    }
                    try {
                        customerObject.Phone_No = (tableJson.getString("Phone_No"));
                    } catch (Exception ex) {
                    }
                    try {
                        customerObject.Email_ID = tableJson.getString("Email_ID");
                    } catch (Exception ex) {
                    }
                    try {
                        customerObject.Is_Taxable = (tableJson.getString("Is_Taxable"));
                    } catch (Exception ex) {
                    }
                    try {
                        customerObject.Term_Description = commonFuntionObj.setDisplayText(tableJson.getString("Term_Description"));
                    } catch (Exception ex) {
                    }
                    try {
                        customerObject.Customer_ID = (tableJson.getString("Customer_ID"));
                    } catch (Exception ex) {
                    }
                    try {
                        customerObject.Company_Name = (tableJson.getString("Company_Name"));
                    } catch (Exception ex) {
                    }
                    try {
                        customerObject.ICustomer_ID = (tableJson.getString("ICustomer_ID"));
                    } catch (Exception ex) {
                    }
                    try {
                        customerObject.Label = (tableJson.getString("Label"));
                    } catch (Exception ex) {
                    }
                    try {
                        customerObject.WO_No = (tableJson.getString("WO_No"));
                    } catch (Exception ex) {
                    }

                    // Opens the customer screen with the filled object, then switches the
                    // work-order drawer layouts.
                    MasterFragmentActivity.startNewFragment(AddInvoiceCustomer.newInstance(true, true, customerObject), false, true);
                    WorkorderMainActivity.setVisibilityDrawerLayout(false);
                    WorkorderMainActivity.setVisibilityDrawerHomeLayout(true);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                MasterFragmentActivity.showAlert(context, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("noRecord", context.getResources().getString(R.string.record_not_found)));
            }

        }
    }

    @Override
    public void onError() {

    }


    protected void callWebserviceForDetails(final WoInavoice woPartObj) {

        // Both invoice ids are saved to preferences before the request is sent.
        preferencesObj.setIInvoiceId(context, woPartObj.IInvoiceNo);
        preferencesObj.setInvoiceId(context, woPartObj.InvoiceNo);
        // Cleared here so that onSuccess parses this response as details JSON rather than report
        // output.
        isFromLoadData = false;
        RequestHandler makeRequest = new RequestHandler();
        Map<String, String> jsonParams = new HashMap<String, String>();

        jsonParams.put("pintCompanyCode", preferencesObj.getCompanyCode(context));
        jsonParams.put("pintIInvoiceNO", woPartObj.IInvoiceNo);

        makeRequest.sendPostRequest(context, NetworkUrl.GetInvoiceDetails, jsonParams, resultInterface);

    }

}
