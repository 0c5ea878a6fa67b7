/*
 * Shows the work orders in which a part was used, one row per JSON object, with a download icon or
 * a refresh icon depending on whether the row's IWoNo is already in the local work-order table.
 * Tapping either icon posts a download request and passes this adapter as the result callback.
 * onSuccess hands the response to ProcessDownloadedWoClass, which reports back through
 * onDownloadWoComplete, where a dialog offers to open the work order. The isFromRefresh field
 * carries which icon was tapped from the click through to that final dialog.
 */
package com.renroNia.iM3.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.woDetails.WorkOrderDetailsFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartWorkorderListAdapter extends BaseAdapterClass implements WebserviceResultInterface,DownloadInterface {

    AlertDialog downloadConfirmDialog;
    Context context;
    JSONArray jsonArray;
    /**
     * Both point at this adapter, so web service results and download-processing results come back
     * to the methods at the end of this class.
     */
    WebserviceResultInterface resultInterface;
    DownloadInterface downloadInterfaceObj;
    DBController_Wo_Details controller_Wo_Details;
    /**
     * IWoNo values already stored locally, read once in the constructor and not reloaded, so row
     * icons reflect the table as it was when the adapter was built.
     */
    List<String> iwoNoList;

    /**
     * The dialog hosting this list; it is dismissed when the user chooses to open a downloaded
     * work order.
     */
    AlertDialog woPartListDialog;

    /**
     * Overwritten by showPopup on every tap and read later by onSuccess and onDownloadWoComplete,
     * so it always reflects the most recent tap.
     */
    boolean isFromRefresh = false;

    public PartWorkorderListAdapter(Context context, JSONArray jsonArray,AlertDialog woPartListDialog) {
        this.context = context;
        this.jsonArray = jsonArray;
        resultInterface = this;
        downloadInterfaceObj = this;
        controller_Wo_Details = new DBController_Wo_Details(context);
        iwoNoList = controller_Wo_Details.getWOIwoListData();

        this.woPartListDialog = woPartListDialog;

        Log.v("iwoNoList",""+iwoNoList);
    }

    @Override
    public int getCount() {
        // One row per element of the JSON array; rows are read from jsonArray by position, which
        // is why getItem and getItemId return placeholders.
        return jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row view is reused as is; the text, tags, listeners and icon visibility are
        // all set again below for the new position.
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.part_wo_list_adapter_layout, null);
        }
        final TextView partWoDateTextView = (TextView) view.findViewById(R.id.part_wo_adapter_date_textview);
        final TextView partWoNumberTextView = (TextView) view.findViewById(R.id.part_wo_adapter_wo_textview);
        final TextView partWoInvoiceNumberTextView = (TextView) view.findViewById(R.id.part_wo_adapter_invoice_textview);
        final TextView partWoQuantityTextView = (TextView) view.findViewById(R.id.part_wo_adapter_quantity_textview);
        final TextView partWoUnitPriceTextView = (TextView) view.findViewById(R.id.part_wo_adapter_unit_price_textview);
        final TextView partWoItemCostTextView = (TextView) view.findViewById(R.id.part_wo_adapter_item_cost_textview);
        final TextView partWoSrialNoTextView = (TextView) view.findViewById(R.id.part_wo_adapter_serial_no_textview);
        final ImageView partWoItemCostDownloadImageView = (ImageView) view.findViewById(R.id.part_wo_adapter_download_imageview);
        final ImageView partWoItemCostRefreshImageView = (ImageView) view.findViewById(R.id.part_wo_adapter_refresh_imageview);

        TextView txt_wo = (TextView) view.findViewById(R.id.wo);
        TextView txt_itemCost = (TextView) view.findViewById(R.id.itemCost);
        TextView txt_invoice = (TextView) view.findViewById(R.id.invoice);
        TextView txt_quantity = (TextView) view.findViewById(R.id.quantity);
        TextView txt_unitPrice = (TextView) view.findViewById(R.id.unitPrice);
        TextView txt_serialNo = (TextView) view.findViewById(R.id.serialNo);

        // Each label is looked up in masterLanguage by key, with the layout's current text as the
        // fallback.
        txt_itemCost.setText(masterLanguage.getMaping("itemcost", txt_itemCost.getText().toString()));
        txt_invoice.setText(masterLanguage.getMaping("invoice", txt_invoice.getText().toString()));
        txt_quantity.setText(masterLanguage.getMaping("quantity", txt_quantity.getText().toString()));
        txt_unitPrice.setText(masterLanguage.getMaping("unitprice", txt_unitPrice.getText().toString()));
        txt_serialNo.setText(masterLanguage.getMaping("serialno", txt_serialNo.getText().toString()));

        try
        {
            // getString throws JSONException if any key is missing; the catch below only logs it,
            // so the row is returned with whatever was bound before the failure.
            JSONObject jsonObject = jsonArray.getJSONObject(position);

            final String iwoNo = jsonObject.getString("IWoNo");
            partWoDateTextView.setText(commonFuntionObj.setDisplayText(jsonObject.getString("TransactionDate")));
            partWoNumberTextView.setText(commonFuntionObj.setDisplayText((jsonObject.getString("WONo"))));
            partWoInvoiceNumberTextView.setText(commonFuntionObj.setDisplayText(jsonObject.getString("InvoiceNo")));
            partWoQuantityTextView.setText(commonFuntionObj.setDisplayText(jsonObject.getString("UsedQuantity")));
            partWoUnitPriceTextView.setText(commonFuntionObj.setDisplayText(jsonObject.getString("UnitPrice")));
            partWoItemCostTextView.setText(commonFuntionObj.setDisplayText(jsonObject.getString("ItemPrice")));
            partWoSrialNoTextView.setText(commonFuntionObj.setDisplayText(jsonObject.getString("PartSerialNo")));
            // The IWoNo is stored as the view tag so the click listener reads it from the tapped
            // view.
            partWoItemCostDownloadImageView.setTag(iwoNo);
            partWoItemCostRefreshImageView.setTag(iwoNo);

            partWoItemCostDownloadImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String iwoNo = (String) v.getTag();
                    showPopup(iwoNo,false);
                }
            });

            partWoItemCostRefreshImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String iwoNo = (String) v.getTag();
                    showPopup(iwoNo,true);
                }
            });

            // For example, if this row's IWoNo is "123" and "123" is in iwoNoList, only the
            // refresh icon shows; otherwise only the download icon shows.
            if(iwoNoList.contains(iwoNo))
            {
                partWoItemCostRefreshImageView.setVisibility(View.VISIBLE);
                partWoItemCostDownloadImageView.setVisibility(View.GONE);
            }else
            {
                partWoItemCostRefreshImageView.setVisibility(View.GONE);
                partWoItemCostDownloadImageView.setVisibility(View.VISIBLE);
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Sends the work-order download request rather than showing a popup; the flag records whether
     * it came from the refresh icon.
     */
    private void showPopup(String iwo_no, boolean isRefresh) {
        // Set before the request goes out, because the response handlers have no other way to tell
        // a refresh from a first download.
        isFromRefresh = isRefresh;
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> stringMap = new HashMap<>();
        // Company, employee, user and device values come from stored preferences, and IsDownload
        // is always sent as the string "false".
        stringMap.put("pintCompany_Code", preferencesObj.getCompanyCode(context));
        stringMap.put("pintIWoNo",iwo_no);
        stringMap.put("EmployeeID", preferencesObj.getStrEmployeeId(context));
        stringMap.put("IsDownload", "false");
        stringMap.put("UserID",preferencesObj.getStrUserId(context));
        stringMap.put("DeviceName", preferencesObj.getDeviceName(context));
        stringMap.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);
        requestHandler.sendPostRequest(context, NetworkUrl.DOWNLOAD_WORKORDER, stringMap,resultInterface);
    }

    @Override
    public void onSuccess(String response) {
        // Passes the refresh flag on to the processor, which reports completion to
        // onDownloadWoComplete through downloadInterfaceObj.
        new ProcessDownloadedWoClass(context,response,downloadInterfaceObj,isFromRefresh).processWO("");
    }

    @Override
    public void onError() {

    }

    //============== Download complete===================//

    @Override
    public void onDownloadWoComplete(final Wo_Details wo_Details) {
        // This local builder shadows the field of the same name; a new dialog is built each time a
        // download completes.
        AlertDialog.Builder downloadConfirmDialog = new AlertDialog.Builder(context,R.style.MyDialogTheme);

        // The message key and its English fallback differ only in saying refreshed or downloaded.
        if(isFromRefresh){
            downloadConfirmDialog.setMessage("\n"+masterLanguage.getMaping("worefreshsuccessopenit","WO refreshed Successfully\nDo you want to open it?"));
        }else
        {
            downloadConfirmDialog.setMessage("\n"+masterLanguage.getMaping("wodownloadsuccessopenit","WO Downloaded Successfully\nDo you want to open it?"));
        }

        // The OK label is the platform string as is, while the cancel label is passed through the
        // language mapping.
        String ok_string = context.getString(android.R.string.ok);
        String cancel_string = context.getString(android.R.string.cancel);
        cancel_string = masterLanguage.getMaping("cancel", cancel_string);

        downloadConfirmDialog.setPositiveButton(ok_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try
                {
                    // Any exception from dismissing the hosting dialog is ignored so the rest of
                    // the open sequence still runs.
                    woPartListDialog.dismiss();
                }catch (Exception e){}

                DBController_Wo_Details controller_Wo_Details = new DBController_Wo_Details(context);
                // Reloads the work order from the local database by IWO_No, so the details screen
                // gets the record as the processor stored it rather than the callback's object.
                Wo_Details wo_Details1 =  controller_Wo_Details.getWODetails(wo_Details.IWO_No);
                Log.v("wo_Details",""+wo_Details1);

                try {
                    Log.v("In","try");
                    // The record is set as the tag of the list fragment's static lvMenu; a failure
                    // here is only logged.
                    WorkOrderListFragment.lvMenu.setTag(wo_Details1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.v("iwoNoList",wo_Details1.Wo_No);

                Log.v("In","if");

                MasterFragmentActivity.startFragment(WorkOrderDetailsFragment		.newInstance(wo_Details1,null),false, true);

                // The opened work order's IWO number and status code become the current ones in
                // preferences.
                preferencesObj.setIwoNo(context,String.valueOf(wo_Details1.IWO_No));
                preferencesObj.setWOStatusCode(context,wo_Details1.Status_Code);

                // Wo_No is compared with the literal text "null"; in that case the previously
                // stored WoNo is kept.
                if(!wo_Details1.Wo_No.equalsIgnoreCase("null")) {
                    preferencesObj.setWoNo(context, wo_Details1.Wo_No);
                }

                MainMenu.setMenuAdapter(2);
                preferencesObj.setIsFavUpc(context,false);
                dialog.dismiss();
            }
        });

        // Cancel just closes the dialog; the work order stays downloaded and the list dialog stays
        // open.
        downloadConfirmDialog.setNegativeButton(cancel_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        downloadConfirmDialog.create().show();
    }
}
