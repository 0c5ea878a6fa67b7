/*
 * Shows work orders as rows of number, description, start date and status, hides the favourite
 * area and translates the priority and customer-name labels. A tap stores the work order in
 * woDetailsObj and posts to a WO-mode report URL, sending IWO_No as IWN and the URL-encoded Wo_No
 * as WN, with the stored cookie as a header. The reply comes back through
 * WebserviceResultInterface.onSuccessFirst to this adapter. Its onSuccess then opens
 * InvoiceWOWebViewFragment with the reply text and woDetailsObj in the work-order slot.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.workorder.invoice.InvoiceWOWebViewFragment;

import java.util.HashMap;
import java.util.List;

public class AcceptanceWoListAdapter extends BaseAdapterClass implements WebserviceResultInterface  {

    private Context context;
    List<Wo_Details> arrayList;

    /**
     * The work order tapped most recently, read in onSuccess. Each response sets it back to the
     * work order of its own request before onSuccess reads it.
     */
    Wo_Details woDetailsObj;

    /**
     * Holds this adapter, so the click listener can pass it as the request's callback.
     */
    WebserviceResultInterface resultInterface ;

    public AcceptanceWoListAdapter(Context context, List<Wo_Details> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        resultInterface=this;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int pos) {
        return arrayList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // inflate the layout for each list row
        if (convertView == null) {
            // Inflated only when no recycled row is given. Otherwise the four data fields below
            // are overwritten, so no text from an earlier work order stays on screen.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.view_download_workorder_list, null);
        }

        TextView tvWoId = (TextView) convertView.findViewById(R.id.tv_woId);
        TextView tvWoDate = (TextView) convertView.findViewById(R.id.tv_woDate);
        TextView tvWoDescription = (TextView) convertView.findViewById(R.id.tv_woDescription);
        TextView tvWoStatus = (TextView) convertView.findViewById(R.id.tv_woStatus);
        TextView txtsr = (TextView) convertView.findViewById(R.id.txtsr);
        TextView priorityTV = (TextView) convertView.findViewById(R.id.priority);
        TextView custNameTV = (TextView) convertView.findViewById(R.id.dowload_wo_customername_textview);

        // The label's present text is passed to getMaping with its key, and a colon is appended to
        // the result.
        String translateLabel = masterLanguage.getMaping("priority",priorityTV.getText().toString());
        priorityTV.setText(translateLabel+":");

        translateLabel = masterLanguage.getMaping("custName",custNameTV.getText().toString());
        custNameTV.setText(translateLabel);

        // If the row has no ll_favorite view, the null result throws here and is ignored, so the
        // rest of the row still binds.
        try{
            LinearLayout ll_favorite = (LinearLayout) convertView.findViewById(R.id.ll_favorite);
            ll_favorite.setVisibility(View.GONE);
        }catch(Exception e){

        }

        final Wo_Details woDetails = arrayList.get(position);

        // These four fields follow the same rule. A value equal to the text "null", in any case,
        // shows "  ---", and so does any exception while setting it. An empty or null value also
        // shows "  ---".
        try {
            if (!TextUtils.isEmpty(woDetails.Wo_No)) {
                tvWoId.setText(woDetails.Wo_No.equalsIgnoreCase("null") ? "  ---" : woDetails.Wo_No);
            } else {
                tvWoId.setText("  ---");
            }
        }catch(Exception e){
            tvWoId.setText("  ---");
        }
        try {
            if (!TextUtils.isEmpty(woDetails.WO_Description)) {
                tvWoDescription.setText(woDetails.WO_Description.equalsIgnoreCase("null") ? "  ---" : woDetails.WO_Description);
            } else {
                tvWoDescription.setText("  ---");
            }
        }catch(Exception e){
            tvWoDescription.setText("  ---");
        }
        try {
            if (!TextUtils.isEmpty(woDetails.Start_Date)) {
                // Only the date goes through
                // MasterFragmentActivity.getFormattedDisplayDateWithTime. If formatting throws,
                // the catch below shows the placeholder instead.
                tvWoDate.setText(woDetails.Start_Date.equalsIgnoreCase("null") ? "  ---" : MasterFragmentActivity.getFormattedDisplayDateWithTime(woDetails.Start_Date));
            } else {
                tvWoDate.setText("  ---");
            }
        }catch(Exception e){
            tvWoDate.setText("  ---");
        }
        try {
            if (!TextUtils.isEmpty(woDetails.Status_Description)) {
                tvWoStatus.setText(woDetails.Status_Description.equalsIgnoreCase("null") ? "  ---" : woDetails.Status_Description);
            } else {
                tvWoStatus.setText("  ---");
            }
        }catch(Exception e){
            tvWoStatus.setText("  ---");
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String.valueOf turns IWO_No into text for IWN. typeCode holds Wo_No here, and it
                // is sent URL-encoded as WN.
                String invoiceNo = String.valueOf(woDetails.IWO_No);
                String typeCode = woDetails.Wo_No;

                woDetailsObj = woDetails;

                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> postParams = new HashMap<>();

                // Built with mode=WO and zeros for IIN and IEQ, while WTC, QID, IN and CSN are
                // empty. The empty postParams means the body carries nothing.
                String url = preferencesObj.getSignatureURL(context) + "/web/Reports/ReportServices.aspx?mode=WO&CC=" +
                        preferencesObj.getCompanyCode(context) + "&IIN=0&IWN=" + invoiceNo + "&IEQ=0&IN=&CSN=&WTC=" + "" + "&QID=" + "" + "&WN="+Uri.encode(typeCode);

                final HashMap<String, String> header = new HashMap<>();
                // A failure reading the cookie is swallowed, and the header map then stays empty.
                try {
                    header.put("cookie", preferencesObj.getCookies(context));
                } catch (Exception e) {

                }
                // The lambda handed to onSuccessFirst sets woDetailsObj to this row's work order,
                // the same value the tap stored.
                requestHandler.sendPostMobileRequest(context, url, postParams, WebserviceResultInterface.onSuccessFirst(() -> woDetailsObj = woDetails, resultInterface), header);
            }
        });

        return convertView;
    }

    @Override
    public void onSuccess(String result) {
        // Passes null for the quote and woDetailsObj for the work order. The mode argument is 3
        // here, while the quote list passes 2.
        MasterFragmentActivity.startFragment(InvoiceWOWebViewFragment.newInstance(result,null,null,woDetailsObj,3,null),false,true);
    }

    /**
     * Errors are dropped with no feedback to the user.
     */
    @Override
    public void onError() {

    }
}
