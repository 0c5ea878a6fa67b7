/*
 * Shows work-order quotes in a list and lets the user either edit a quote or post it to the
 * server, depending on fromUpload. getView binds each row: the edit button opens the quote in
 * AddQuotes, and the refresh button calls saveQuotes with the row position. saveQuotes records the
 * row's quote in the shared quotes field, builds the form parameters and sends a POST with this
 * adapter as the result handler. onSuccess then writes the server's IWONO, status 15 and a
 * timestamp into that quote and saves it, relinking its labour and part rows through
 * DBController_WO_quotes.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_WO_quotes;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.WO_quotes;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.workorder.quotes.AddQuotes;
import com.renroNia.iM3.workorder.quotes.QuoteListFragment;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuoteAdapter extends BaseAdapterClass implements WebserviceResultInterface {

    private Context context;
    /**
     * Kept by reference, not copied, so the caller and this adapter share one list, and getCount
     * and getView read it directly.
     */
    private ArrayList<WO_quotes> listPart;
    /**
     * The quote whose reply is being handled. onSuccess writes the server reply into this object,
     * and each request's callback sets it to that request's own quote first.
     */
    WO_quotes quotes;

    WebserviceResultInterface resultInterface;
    private DBController_WO_quotes controller_WO_quotes;
    /**
     * Chooses each row's button: true shows only refresh for uploading, false shows only edit.
     */
    private boolean fromUpload;

    public QuoteAdapter(Context context, ArrayList<WO_quotes> listPart, boolean fromUpload) {
        this.context = context;
        this.listPart = listPart;
        this.resultInterface = this;
        this.fromUpload = fromUpload;
        controller_WO_quotes = new DBController_WO_quotes(context);
    }

    @Override
    public int getCount() {
        return listPart.size();
    }

    @Override
    public Object getItem(int i) {
        return listPart.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id follows the position, not the quote.
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

      // Final so the click listeners below can capture this row's quote; it shadows the quotes
      // field, so the edit button always uses this row rather than the last uploaded quote.
      final WO_quotes quotes = listPart.get(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.custom_quote_list_row, parent, false);
            viewHolder.tvQuoteId = (TextView) convertView.findViewById(R.id.tv_quote_id);
            viewHolder.tvCustomer = (TextView) convertView.findViewById(R.id.tv_quote_cust);
            viewHolder.tvEquipment = (TextView) convertView.findViewById(R.id.tv_quote_equipment);
            viewHolder.tvTotalCost = (TextView) convertView.findViewById(R.id.tv_quote_total_cost);
            viewHolder.btAddQuotes = (Button) convertView.findViewById(R.id.bt_edit_quotes);
            viewHolder.btRefresh = (Button) convertView.findViewById(R.id.bt_Refresh);

            viewHolder.customQuoteListRowCustomerlabelTextview= (TextView) convertView.findViewById(R.id.custom_quote_list_row_customer_label_textview);
            viewHolder.customQuoteListRowEquipmentLabelTextview= (TextView) convertView.findViewById(R.id.custom_quote_list_row_equipment_label_textview);
            viewHolder.customQuotelistRowCostLabelTextview= (TextView) convertView.findViewById(R.id.custom_quote_list_row_cost_label_textview);
            // Labels are translated once, when the row view is first inflated, passing the
            // layout's current text as the second argument to getMaping.
            viewHolder.customQuoteListRowCustomerlabelTextview.setText(masterLanguage.getMaping("customer", viewHolder.customQuoteListRowCustomerlabelTextview.getText().toString()));
            viewHolder.customQuoteListRowEquipmentLabelTextview.setText(masterLanguage.getMaping("equipment", viewHolder.customQuoteListRowEquipmentLabelTextview.getText().toString()));
            viewHolder.customQuotelistRowCostLabelTextview.setText(masterLanguage.getMaping("cost", viewHolder.customQuotelistRowCostLabelTextview.getText().toString()));
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries its holder and its translated labels, so only the
            // data fields below are rebound.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvQuoteId.setText(quotes.wo_no);
        viewHolder.tvCustomer.setText(commonFuntionObj.setDisplayText(quotes.CustomerCompanyName));

        // An empty eqCode gives nothing, the text "null" gives "  ---", otherwise the code itself,
        // followed by the description in brackets; for example eqCode "PMP1" with description
        // "Pump" gives "PMP1[Pump]" if setDisplayText returns the text unchanged.
        viewHolder.tvEquipment.setText((TextUtils.isEmpty(quotes.eqCode) ? "" : (quotes.eqCode.equalsIgnoreCase("null") ? "  ---" : quotes.eqCode)) + "[" + commonFuntionObj.setDisplayText(quotes.eqDesc) + "]");
        viewHolder.tvTotalCost.setText("" +  commonFuntionObj.doubleDigit(context,quotes.Total_cost));

        // Both branches set both buttons because a recycled row keeps whatever visibility it had
        // before.
        if (fromUpload) {
            viewHolder.btRefresh.setVisibility(View.VISIBLE);
            viewHolder.btAddQuotes.setVisibility(View.GONE);
        } else {
            viewHolder.btRefresh.setVisibility(View.GONE);
            viewHolder.btAddQuotes.setVisibility(View.VISIBLE);
        }

        viewHolder.btAddQuotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the quote on the quote list's static list-view tag before opening
                // AddQuotes, which receives the same quote.
                QuoteListFragment.lvQuotes.setTag(quotes);
                MasterFragmentActivity.startFragment(AddQuotes.newInstance(null,0,0,0, quotes,1, null, "", "", "","",0), false, true);
            }
        });

        viewHolder.btRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saveQuotes looks the quote up again by this position in listPart at click time.
                saveQuotes(position);
            }
        });

        return convertView;
    }


    @Override
    public void onSuccess(String result) {
        // A reply of "error" in any case means the quote already exists on the server, and nothing
        // is saved locally.
        if (result.equalsIgnoreCase("error"))
            Toast.makeText(context, masterLanguage.getMaping("quotepresent","Quote already present"), Toast.LENGTH_LONG).show();
        else {

            try {

                JSONObject jsonObject = new JSONObject(result);

                // IWONO arrives as a string and is parsed into the quote's integer id, which the
                // labour and part rows are relinked to below.
                quotes.IWO_No = Integer.parseInt(jsonObject.getString("IWONO"));

                // Marks the quote as synced with status 15, the same status code saveQuotes sends,
                // and stamps it with the local date-time in the device's default format.
                quotes.isEditted = 0;
                quotes.Company_Code =  Integer.parseInt(preferencesObj.getCompanyCode(context));
                quotes.IWO_Status_Code =  15;

                quotes.date = DateFormat.getDateTimeInstance().format(new Date());

                // The stored quote is matched by wo_no and company code; the labour and part
                // updates run whether or not this edit succeeds, and only flag decides the toast
                // and the list refresh.
                boolean flag = controller_WO_quotes.edit(quotes , quotes.wo_no , Integer.parseInt(preferencesObj.getCompanyCode(context)));
                controller_WO_quotes.updateQuoteLabour(quotes.wo_no, quotes.IWO_No);
                controller_WO_quotes.updateQuotePart(quotes.wo_no, quotes.IWO_No);

                if (flag) {
                    Toast.makeText(context, masterLanguage.getMaping("successful","Successful"), Toast.LENGTH_LONG).show();
                    QuoteListFragment.notifyAdapter();
                } else {
                    Toast.makeText(context, masterLanguage.getMaping("failed","Failed"), Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                // Malformed JSON or a missing IWONO key fails before any field of the quote is
                // changed.
                e.printStackTrace();
                Toast.makeText(context, masterLanguage.getMaping("failed","Failed"), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onError() {

    }



    /**
     * Caches the row's views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView tvQuoteId;
        TextView tvCustomer;
        TextView tvEquipment;
        TextView tvTotalCost;
        Button btAddQuotes;
        Button btRefresh;
        TextView customQuoteListRowCustomerlabelTextview;
        TextView customQuoteListRowEquipmentLabelTextview;
        TextView customQuotelistRowCostLabelTextview;
    }


    private void saveQuotes(int position) {
        final WO_quotes item = listPart.get(position);
        // Set before sending so that onSuccess writes into this row's quote.
        quotes = item;
        // When offline nothing is sent and the user is not told.
        if (commonFuntionObj.isConnected(context)) {
            // The customer id is read from the local database by wo_no and sent as pstrCoID.
            String customerId = controller_WO_quotes.getCustomerId(item.wo_no);
            RequestHandler requestHandler = new RequestHandler();
            Map<String, String> params = new HashMap<String, String>();
            params.put("pintCompany_Code", preferencesObj.getCompanyCode(context));
            // The internal id, subtotal, tax and discount are always sent as 0; numeric fields are
            // turned into text by string concatenation.
            params.put("pintIWoNo", "0");
            params.put("pstrWoNo", item.wo_no);
            params.put("pstrWODesc", item.wo_description);
            params.put("pintIWOStatusCode", "" + 15);
            params.put("pintIWOTypecode", "" + item.IWO_Type_Code);
            params.put("pstrEQ_Code", item.eqCode);
            params.put("pintICustomer_ID", "" + item.Icustomer_Code);
            params.put("pintWOFromType", "1");
            params.put("pintsubtotal", "0");
            params.put("pintTotalTax", "0");
            params.put("pintDiscount", "0");
            params.put("pintTotalCost", "" + item.Total_cost);
            params.put("pintShippingCharges", "" + item.Shipping_Charges);
            params.put("pintBenchFee", "" + item.Bench_Fee);
            params.put("pintMisc_Part", "" + item.Misc_Part);
            params.put("pintShop_Supplies", "" + item.Shop_Supplies);
            params.put("ITerm_ID", "" + item.Iterm_ID);
            params.put("pintLaborCost", "" + item.labour_cost);
            params.put("pstrUserID", preferencesObj.getStrUserId(context));
            params.put("pstrCuFirstName", item.userFirstName);
            params.put("pstrCuLastName", item.userLastName);
            params.put("pstrCuAdd1", item.add1);
            params.put("pstrCuAdd2", item.add2);
            params.put("pstrCuCity", item.city);
            params.put("pstrCuCountry", item.country);
            params.put("pstrCustate", item.state);
            params.put("pstrCuZip", item.zip);
            params.put("pintCuType", item.type);
            params.put("pstrCoName", item.CustomerCompanyName);
            params.put("pstrCoID", customerId);
            // The lambda puts this row's item back into quotes, so the reply updates this quote
            // even if another row was uploaded after this one was sent.
            requestHandler.sendPostRequest(context, NetworkUrl.Add_Edit_Quotes, params, WebserviceResultInterface.onSuccessFirst(() -> quotes = item, QuoteAdapter.this));

        }

    }

}
