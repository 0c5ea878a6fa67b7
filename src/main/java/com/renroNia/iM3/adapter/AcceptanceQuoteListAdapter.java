/*
 * Lists acceptance quotes as rows showing the quote number, equipment code and customer, with the
 * two labels passed through masterLanguage.getMaping. Tapping a row stores that quote in quoteObj
 * and posts to a Quote-mode report URL. The URL is built from the stored signature URL, the
 * company code, the quote's IWO_No and WO_Type_Code, and the URL-encoded WO_NO, and the stored
 * cookie goes in a header. The reply is routed through WebserviceResultInterface.onSuccessFirst to
 * this adapter. Its onSuccess then opens InvoiceWOWebViewFragment with the returned text and
 * quoteObj, while onError does nothing.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.AcceptanceQuote;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.workorder.invoice.InvoiceWOWebViewFragment;

import java.util.HashMap;
import java.util.List;

public class AcceptanceQuoteListAdapter extends BaseAdapterClass implements WebserviceResultInterface
{
    /**
     * Holds the quote tapped most recently, so onSuccess can pass it on. Each response sets it
     * back to the quote of its own request before onSuccess reads it.
     */
    AcceptanceQuote quoteObj;
        private Context context;
        List<AcceptanceQuote> arrayList;

        /**
         * Set to this adapter in the constructor, so the anonymous click listener can hand the
         * adapter itself to the request as its result callback.
         */
        WebserviceResultInterface resultInterface ;

        public AcceptanceQuoteListAdapter(final Context context,
                                         List<AcceptanceQuote> CustomerList)
        {

            this.context = context;
            this.arrayList = CustomerList;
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
            // The row position is used as the id, so an id names a different quote once the list
            // order changes.
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // inflate the layout for each list row
            if (convertView == null) {
                // Inflation happens only when no recycled row is offered, so every view below is
                // looked up and overwritten on each call.
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                        inflate(R.layout.view_acceptance_qote_list, null);
            }

            TextView customerLabelText = (TextView)
                    convertView.findViewById(R.id.view_acceptance_quote_Customer_label_textview);

            TextView equipLabelText = (TextView)
                    convertView.findViewById(R.id.view_acceptance_quote_Equip_no_label_textview);

            TextView quoteIdText = convertView.findViewById(R.id.tv_QuoteId);
            TextView custText = convertView.findViewById(R.id.tv_Cust);
            TextView eqText = convertView.findViewById(R.id.tv_Eq);

            final AcceptanceQuote quote = arrayList.get(position);

            quoteIdText.setText(quote.WO_NO);
            // Each label's current text is given to getMaping together with its key. The equipment
            // label gets " #" appended after the lookup.
            customerLabelText.setText(masterLanguage.getMaping("cust",customerLabelText.getText().toString()));
            equipLabelText.setText(masterLanguage.getMaping("eq",equipLabelText.getText().toString())+" #");

            eqText.setText(commonFuntionObj.setDisplayText(quote.EQ_Code));
            custText.setText(commonFuntionObj.setDisplayPartText(quote.Customer_Id_Name));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    quoteObj = quote;
                    String invoiceNo = quote.IWO_No;
                    String typeCode = quote.WO_Type_Code;

                    RequestHandler requestHandler = new RequestHandler();
                    HashMap<String, String> postParams = new HashMap<>();

                    // IIN and IEQ are fixed at 0, and IN, CSN and WN are empty. Only QID is
                    // URL-encoded. postParams stays empty, so every value travels in the query
                    // string.
                    String url = preferencesObj.getSignatureURL(context) + "/web/Reports/ReportServices.aspx?mode=Quote&CC=" +
                            preferencesObj.getCompanyCode(context) + "&IIN=0&IWN=" + quote.IWO_No + "&IEQ=0&IN=&CSN=&WTC="+ typeCode +"&QID="+Uri.encode(quote.WO_NO)+"&WN="+ "";

                    final HashMap<String, String> header = new HashMap<>();
                    // If reading the cookie throws, the exception is swallowed and the request is
                    // still sent without a cookie header.
                    try {
                        header.put("cookie", preferencesObj.getCookies(context));
                    } catch (Exception e) {

                    }
                    // The lambda given to onSuccessFirst sets quoteObj to this row's quote, the
                    // same value the tap assigned above.
                    requestHandler.sendPostMobileRequest(context, url, postParams, WebserviceResultInterface.onSuccessFirst(() -> quoteObj = quote, resultInterface), header);
                }
            });

            return convertView;
        }

    @Override
    public void onSuccess(String result) {
        // Uses quoteObj as set for this response, which is the row whose request it answers.
        MasterFragmentActivity.startFragment(InvoiceWOWebViewFragment.newInstance(result,null,quoteObj,null,2,null),false,true);
    }

    /**
     * Failures are dropped: no fragment opens and nothing is shown to the user.
     */
    @Override
    public void onError() {

    }
}
