/*
 * Lists PM work orders from a JSON array and lets the user download one by tapping its download
 * area. The adapter registers itself as both the web-service callback and the download callback. A
 * tap posts a download request for the row's IWoNO; onSuccess passes the response to
 * ProcessDownloadedWoClass; that class reports the result back through onDownloadWoComplete. That
 * method asks whether to open the work order. On OK it closes the equipment dialog, reloads the
 * work order from the local database, opens its details fragment and saves its identifiers to
 * preferences.
 */
package com.renroNia.iM3.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.workorder.equipment.WorkorderEquipmentFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderDetailsFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderListFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMWorkorderAdapter extends BaseAdapterClass implements WebserviceResultInterface,DownloadInterface {

    Context context;
    JSONArray woJSONArray;
    WebserviceResultInterface resultInterface;
    DownloadInterface downloadInterfaceObj;
    WorkorderEquipmentFragment equipmentFragmentObj;

    /**
     * The equipmentFragmentObj passed here is used only to close its open dialog once a download
     * is accepted.
     */
    public PMWorkorderAdapter(Context context, JSONArray woJSONArray, WorkorderEquipmentFragment equipmentFragmentObj) {
        this.context = context;
        this.woJSONArray = woJSONArray;
        // Setting the adapter as both callbacks sends request results and download results back
        // into this class.
        this.resultInterface = this;
        this.downloadInterfaceObj = this;
        this.equipmentFragmentObj =equipmentFragmentObj;


    }

    @Override
    public int getCount() {
        return woJSONArray.length();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pm_wo_adapter_layout, null);
        }

        TextView workOrderTextView = convertView.findViewById(R.id.pm_wo_list_adapter_wo_textview);
        TextView woDescriptionTextView = convertView.findViewById(R.id.pm_wo_list_adapter_wo_description_textview);
        LinearLayout downloadLayout = convertView.findViewById(R.id.pm_wo_list_adapter_download_layout);
        try {
            JSONObject jsonObject = woJSONArray.getJSONObject(position);

            Log.v("jsonObject", "" + jsonObject);
            // IWoNO is read outside the inner try. If it is missing, the download tag and listener
            // are not set, and a recycled view keeps its previous ones.
            final String id = jsonObject.getString("IWoNO");
            // Missing display fields are caught here, so the row's download button still works.
            try {
                workOrderTextView.setText(commonFuntionObj.setDisplayText(jsonObject.getString("WO_No")));
                woDescriptionTextView.setText(commonFuntionObj.setDisplayText(jsonObject.getString("Work_Order_Description")));

            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadLayout.setTag(id);
            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String iwoNo = (String) v.getTag();
                    showPopup(iwoNo);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Only posts the download request; the dialog appears later, from onDownloadWoComplete.
     * Company, employee, user and device values come from the inherited preferences helper.
     */
    private void showPopup(String iwoNo) {
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pintCompany_Code", preferencesObj.getCompanyCode(context));
        params.put("pintIWoNo", iwoNo);
        params.put("EmployeeID", preferencesObj.getStrEmployeeId(context));
        params.put("IsDownload", "false");
        params.put("UserID", preferencesObj.getStrUserId(context));
        params.put("DeviceName", preferencesObj.getDeviceName(context));
        params.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);
        requestHandler.sendPostRequest(context, NetworkUrl.DOWNLOAD_WORKORDER, params, resultInterface);
    }

    @Override
    public void onSuccess(String response) {
        // The response is handed on with this adapter as the download callback, so
        // onDownloadWoComplete runs when processing finishes.
        new ProcessDownloadedWoClass(context, response, downloadInterfaceObj, false).processWO("");
    }

    @Override
    public void onError() {

    }

    @Override
    public void onDownloadWoComplete(final Wo_Details wo_Details) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        // The message and the cancel label are looked up by key through masterLanguage, with an
        // English text passed alongside each key.
        alert.setMessage("\n" + masterLanguage.getMaping("wodownloadsuccessopenit", "WO Downloaded Successfully\nDo you want to open it?"));
        String ok = context.getString(android.R.string.ok);
        String cancel = masterLanguage.getMaping("cancel", context.getString(android.R.string.cancel));

        alert.setPositiveButton(ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {

                        // Failures here are swallowed, for example when no equipment fragment was
                        // passed, so the steps after this still run.
                        try {
                            equipmentFragmentObj.dismissOpenedDialog();
                        }catch (Exception e){

                        }
                        DBController_Wo_Details dbController_wo_details = new DBController_Wo_Details(context);
                        // The work order is loaded from the local database by IWO_No instead of
                        // using the passed object directly.
                        Wo_Details wo_Details1 = dbController_wo_details.getWODetails(wo_Details.IWO_No);
                        Log.v("wo_Details", "" + wo_Details1);

                        try {
                            Log.v("In", "try");
                            // Sets the work order on the static lvMenu of WorkOrderListFragment;
                            // an exception here is only printed.
                            WorkOrderListFragment.lvMenu.setTag(wo_Details1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.v("iwoNoList", wo_Details1.Wo_No);

                        Log.v("In", "if");
                        // The details fragment is started before the preferences below are
                        // written.
                        MasterFragmentActivity.startFragment(WorkOrderDetailsFragment.newInstance(wo_Details1, null),
                                false, true);
                        preferencesObj.setIwoNo(context, String.valueOf(wo_Details1.IWO_No));
                        preferencesObj.setWOStatusCode(context, wo_Details1.Status_Code);

                        // Wo_No is stored only if it is not the text "null" (in any case);
                        // otherwise the saved work order number keeps its earlier value.
                        if (!wo_Details1.Wo_No.equalsIgnoreCase("null")) {
                            preferencesObj.setWoNo(context, wo_Details1.Wo_No);
                        }

                        MainMenu.setMenuAdapter(2);

                        preferencesObj.setIsFavUpc(context, false);

                        dialog.dismiss();
                    }
                });
        alert.setNegativeButton(cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }
}
