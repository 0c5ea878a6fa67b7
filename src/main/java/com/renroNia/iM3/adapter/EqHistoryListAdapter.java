/*
 * Lists an equipment item's work-order history and lets the user download a listed work order,
 * open its report, or add a meter reading to it. getView fills each row from an EqHistory and
 * wires three taps: the download icon posts the row's IWO_No to the download endpoint, the add row
 * opens a meter dialog targeted at the host fragment, and the content row starts EQReportActivity.
 * The adapter is its own WebserviceResultInterface and DownloadInterface, so the server reply
 * returns to onSuccess, goes to ProcessDownloadedWoClass, and a finished download reaches
 * onDownloadWoComplete. Confirming that dialog stores the opened work order's IWO_No in
 * preferences, which getView then uses to hide that row's download icon.
 */
package com.renroNia.iM3.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.EQReportActivity;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.EqHistory;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.equipment.AddWoHistoryMeterDialogFragment;
import com.renroNia.iM3.workorder.equipment.WorkorderEquipmentFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderDetailsFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EqHistoryListAdapter extends BaseAdapterClass implements WebserviceResultInterface, DownloadInterface {

    private Context context;
    List<EqHistory> arrayList;
    Fragment fragment;
    /**
     * Only the value 1 lets getView show the add row, and then only for rows whose status is not
     * Completed or Closed; any other value hides it.
     */
    int backFrag;
    /**
     * The exact string "FROM_WO" hides the add row; any other value shows it, and so does null,
     * through the caught exception in getView.
     */
    String fromWO;
    DownloadInterface downloadInterfaceObj;
    WebserviceResultInterface resultInterface;

    public EqHistoryListAdapter(Context con, List<EqHistory> arrayList, Fragment fagment, int backFrag, String fromWo) {
        context = con;
        this.arrayList = arrayList;
        this.fragment = fagment;
        this.backFrag = backFrag;
        this.fromWO = fromWo;
        // Both callback fields point at this adapter, so the web request in showPopup and the
        // download processing in onSuccess report back to methods of this same object.
        downloadInterfaceObj = this;
        resultInterface = this;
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
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        // A row view is inflated only when Android passes no convertView; otherwise the passed row
        // is rebound, so it keeps whatever visibility it was last given.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.view_eq_history_list, null);
        }
        TextView tvWo, tvWoDesc, tvTypeCode, tvMeter, tvDate, tvStatus;
        TextView tvWoDescLabel, tvTypeCodeLabel, tvDateLabel, tvStatusLabel;
        final ImageView download;
        tvWo = (TextView) view.findViewById(R.id.tv_WO);
        tvWoDesc = (TextView) view.findViewById(R.id.tv_WODesc);
        tvTypeCode = (TextView) view.findViewById(R.id.tv_TypeCode);
        tvMeter = (TextView) view.findViewById(R.id.tv_Meter);
        tvDate = (TextView) view.findViewById(R.id.tv_Date);
        tvStatus = (TextView) view.findViewById(R.id.tv_Status);
        tvTypeCodeLabel = (TextView) view.findViewById(R.id.view_eq_history_list_type_code_label_textview);
        tvWoDescLabel = (TextView) view.findViewById(R.id.view_eq_history_list_desc_label_textview);
        tvStatusLabel = (TextView) view.findViewById(R.id.view_eq_history_list_status_label_textview);
        tvDateLabel = (TextView) view.findViewById(R.id.view_eq_history_list_date_label_textview);
        download = (ImageView) view.findViewById(R.id.eq_details_wo_list_download_imageview);
        // Labels are remapped on every bind, and each call passes the label's current text as the
        // second argument to getMaping.
        tvTypeCodeLabel.setText(masterLanguage.getMaping("typecode", tvTypeCodeLabel.getText().toString()));
        tvWoDescLabel.setText(masterLanguage.getMaping("desc", tvWoDescLabel.getText().toString()));
        tvStatusLabel.setText(masterLanguage.getMaping("status", tvStatusLabel.getText().toString()));
        tvDateLabel.setText(masterLanguage.getMaping("Date", tvDateLabel.getText().toString()));
        final TextView tvAdd = (TextView) view.findViewById(R.id.ivAdd);
        LinearLayout llEdit = (LinearLayout) view.findViewById(R.id.ll_Content);
        LinearLayout llAdd = (LinearLayout) view.findViewById(R.id.ll_add);
        tvAdd.setText(masterLanguage.getMaping("addmaster", tvAdd.getText().toString()));
        final EqHistory history = arrayList.get(i);

        tvWo.setText(commonFuntionObj.setDisplayText(history.WO_No));
        // The tag carries the row's IWO_No to the click listener, which reads it back from the
        // clicked view.
        download.setTag(history.IWO_No);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String iwono = (String) view.getTag();
                showPopup(iwono, false);
            }
        });

        tvWoDesc.setText(commonFuntionObj.setDisplayText(history.Work_Order_Description));
        tvTypeCode.setText(commonFuntionObj.setDisplayText(history.WO_Type_Code));
        tvMeter.setText(commonFuntionObj.setDisplayText(history.Current_Meter_Reading));
        tvDate.setText(commonFuntionObj.setDisplayText(history.Schedule_Date));

        // Rows whose Status is empty or the literal text "null" skip this block, so the download
        // icon and add row keep whatever visibility the layout or a reused row last had.
        if (!TextUtils.isEmpty(history.Status) && !history.Status.equalsIgnoreCase("null")) {
            // Status is split on hyphens and status[1], the text between the first and second
            // hyphen, decides visibility; for example "12 - Completed" gives " Completed", which
            // trims to "Completed".
            String[] status = history.Status.split("\\-");

            tvStatus.setText(history.Status);

            Util.v(history.WO_No + " " + history.Status);

            // The download icon is hidden for Completed, Closed or Cancelled work orders and for
            // the work order whose IWO_No equals the one stored by onDownloadWoComplete; every
            // other row shows it.
            if (status[1].trim().equalsIgnoreCase("Completed") || status[1].trim().equalsIgnoreCase("Closed")
                    || status[1].trim().equalsIgnoreCase("Cancelled")) {
                download.setVisibility(View.GONE);
            } else if (history.IWO_No.equalsIgnoreCase(preferencesObj.getIwoNo(context))) {
                download.setVisibility(View.GONE);
            } else {
                download.setVisibility(View.VISIBLE);
            }

            // The add row appears only when backFrag is 1, the status is neither Completed nor
            // Closed, and fromWO is not "FROM_WO"; a Cancelled status still allows it here.
            if (backFrag == 1) {
                if (status[1].trim().equalsIgnoreCase("Completed") || status[1].trim().equalsIgnoreCase("Closed")) {
                    llAdd.setVisibility(View.GONE);
                } else {
                    try {
                        if (fromWO.equals("FROM_WO")) {
                            llAdd.setVisibility(View.GONE);
                        } else {
                            llAdd.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        llAdd.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                llAdd.setVisibility(View.GONE);
            }
        }

        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The equipment code comes from the static WorkorderEquipmentFragment.ieqCode, not
                // from the row, while the IWO_No is the row's own; the host fragment is the target
                // under request code 1.
                AddWoHistoryMeterDialogFragment fragment1 = AddWoHistoryMeterDialogFragment.newInstance(WorkorderEquipmentFragment.ieqCode, history.IWO_No);

                fragment1.setTargetFragment(fragment, 1);
                fragment1.show(fragment.getFragmentManager(), "eq_search");

            }
        });

        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row content opens EQReportActivity in work-order report mode for
                // this row's IWO_No, with an empty EQ_DETAILS extra and the equipment code read
                // from the static WorkorderEquipmentFragment.eqCOde.
                String iwoNo = String.valueOf(history.IWO_No);
                String jobcode = history.WO_No;
                Intent intent;

                intent = new Intent(context, EQReportActivity.class);
                intent.putExtra("IS_FROM_WO_REPORT", true);
                intent.putExtra("IWO_NO", iwoNo);
                intent.putExtra("EQ_DETAILS", "");
                intent.putExtra("eqCOde", WorkorderEquipmentFragment.eqCOde);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Posts a download request for one work order to NetworkUrl.DOWNLOAD_WORKORDER, with company,
     * employee, user and device values read from preferences and IsDownload sent as the string
     * "false"; resultInterface is this adapter, so the reply comes to its onSuccess or onError.
     */
    private void showPopup(String IWO_No, boolean isFavWo) {
        RequestHandler request = new RequestHandler();
        Map<String, String> params = new HashMap<>();
        params.put("pintCompany_Code", preferencesObj.getCompanyCode(context));
        params.put("pintIWoNo", IWO_No);
        params.put("EmployeeID", preferencesObj.getStrEmployeeId(context));
        params.put("IsDownload", "false");
        params.put("UserID", preferencesObj.getStrUserId(context));
        params.put("DeviceName", preferencesObj.getDeviceName(context));
        params.put("DevicePlatForm", CommonFunctions.DevicePlatForm);

        request.sendPostRequest(context, NetworkUrl.DOWNLOAD_WORKORDER, params, resultInterface);
    }

    @Override
    public void onSuccess(String response) {
        // The raw response is processed with this adapter as the DownloadInterface and an empty
        // string passed to processWO, so this adapter's onDownloadWoComplete is the callback it
        // receives.
        new ProcessDownloadedWoClass(context, response, downloadInterfaceObj, false).processWO("");
    }

    @Override
    public void onError() {

    }

    /**
     * Asks whether to open the downloaded work order; OK reloads it from the local database by
     * IWO_No instead of using the passed object, so the opened screen uses the stored record.
     */
    @Override
    public void onDownloadWoComplete(final Wo_Details wo_details) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        // The message begins with a newline and is looked up under "woDownloadSuccess", with the
        // English text passed as the second argument.
        builder.setMessage("\n"
                + masterLanguage.getMaping("woDownloadSuccess", "WO Downloaded Successfully\nDo you want to open it?"));
        String btnOkStr = context.getString(android.R.string.ok);
        // The OK label comes straight from Android resources, while the cancel label is looked up
        // through masterLanguage.
        String btnCancelStr = masterLanguage.getMaping("cancel", context.getString(android.R.string.cancel));

        builder.setPositiveButton(btnOkStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Wo_Details wo_details1 = new DBController_Wo_Details(context).getWODetails(wo_details.IWO_No);
                Log.v("wo_Details", "" + wo_details1);
                // lvMenu is a static field of WorkOrderListFragment; any exception from tagging it
                // is printed and ignored, so the open continues.
                try {
                    Log.v("In", "try");
                    WorkOrderListFragment.lvMenu.setTag(wo_details1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.v("iwoNoList", wo_details1.Wo_No);
                Log.v("In", "if");

                // The details fragment is started before preferences are updated; the stored IwoNo
                // then makes getView hide this work order's download icon on later binds.
                MasterFragmentActivity.startFragment(WorkOrderDetailsFragment.newInstance(wo_details1, null), false, true);

                preferencesObj.setIwoNo(context, String.valueOf(wo_details1.IWO_No));
                preferencesObj.setWOStatusCode(context, wo_details1.Status_Code);

                // A Wo_No holding the literal "null" leaves the stored work-order number
                // unchanged, while IwoNo and the status code are always overwritten above.
                if (!wo_details1.Wo_No.equalsIgnoreCase("null")) {
                    preferencesObj.setWoNo(context, wo_details1.Wo_No);
                }
                MainMenu.setMenuAdapter(2);
                preferencesObj.setIsFavUpc(context, false);

                dialog.dismiss();

            }
        });
        builder.setNegativeButton(btnCancelStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
