/*
 * Binds a list of server work orders to rows that show each one's number, date, description,
 * status, unit, serial and customer. From each row the user can download the work order into the
 * local database, or refresh it if it is already stored there. Rows whose IWO number is in the
 * locally stored list get a refresh icon and can be opened; the rest get a download icon.
 * Download, invoice generation and invoice lookup all post through RequestHandler with this
 * adapter as the one result callback, so each request method first sets one of three flags that
 * tells onSuccess what kind of reply has arrived. A download reply goes to
 * ProcessDownloadedWoClass with this adapter as its DownloadInterface; onDownloadWoComplete then
 * updates the row and rebuilds the list, and it either confirms a refresh, requests an invoice, or
 * offers to open the work order.
 */
package com.renroNia.iM3.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.download.DownloadWorkorderFragment;
import com.renroNia.iM3.workorder.invoice.InvoiceWoAcceptanceListFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderDetailsFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderListFragment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DownloadWorkorderAdapter extends BaseAdapterClass implements DownloadInterface, WebserviceResultInterface {

    private Context context;
    /**
     * Rows shown by the list. The constructor keeps the caller's list reference, so when
     * onDownloadWoComplete replaces an entry in place, the caller's list changes too.
     */
    List<Wo_Details> arrayList;

    /**
     * Row index of the last tapped download or refresh icon, parsed from that icon's tag.
     * onDownloadWoComplete writes the downloaded record back at this index, so a second tap before
     * the first reply arrives moves where the first result lands.
     */
    int positionOfView;

    DBController_Wo_Details controller_Wo_Details;
    DBController_Wo_Task controller_Wo_Task;
    DBController_WO_Task_Instruction controller_WO_Task_Instruction;
    DbController_WO_Part controller_WO_Part;
    DBController_Attachment controller_Attachment;
    DBController_WO_Customer controller_WO_Customer;
    DBController_WO_Employee controller_WO_Employee;
    DBController_Wo_Note controller_Wo_Note;
    /**
     * Always this adapter. It is passed to every RequestHandler call so that every reply comes to
     * onSuccess.
     */
    WebserviceResultInterface resultInterface;


    /**
     * IWO numbers, as strings, of work orders already in the local database. They are read once in
     * the constructor, and rows compare against this snapshot to pick the download or refresh icon
     * and to decide whether a tap opens the work order.
     */
    List<String> iwoNoList;

    boolean isFromInvoice;
    /**
     * Each request method sets exactly one of these three to true and the other two to false.
     * onSuccess checks them in this order: invoice generation, then the all-invoice lookup, and
     * any other case is handled as a download reply.
     */
    boolean isFromGenrateInvoiceFromWo = false, isFromGetAllInvoice = false, isfromDownloadWo = false;
    DownloadWorkorderFragment downloadWorkorderFragment;
    /**
     * Work order number sent with the last invoice-generation request. It is kept so the "invoice
     * already exists" popup and the follow-up all-invoice request can use it.
     */
    String wo_No;
    /**
     * IWO number of the last invoice-generation request, as text. It is null until such a request
     * is sent, and in that case callWebServiceForallInvoice falls back to the IWO number stored in
     * preferences.
     */
    String invoiceIwoNo;
    DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;

    int clickedItem = 0;
    Wo_Details woDetails = null;
    /**
     * True when the pending download was started from a refresh icon. It decides the IsDownload
     * parameter and which branch onDownloadWoComplete takes.
     */
    boolean isFromrRefresh = false;
    /**
     * Always this adapter. It is handed to ProcessDownloadedWoClass as the callback for a finished
     * download.
     */
    DownloadInterface downloadInterfaceObj;

    public DownloadWorkorderAdapter(Context context, List<Wo_Details> arrayList,
                                    boolean isFromInvoice, DownloadWorkorderFragment downloadFragment) {
        super();
        this.context = context;
        this.arrayList = arrayList;
        resultInterface = this;
        downloadWorkorderFragment = downloadFragment;
        controller_Wo_Details = new DBController_Wo_Details(context);
        controller_Wo_Task = new DBController_Wo_Task(context);
        controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(context);
        controller_WO_Part = new DbController_WO_Part(context);
        controller_Attachment = new DBController_Attachment(context);
        controller_WO_Customer = new DBController_WO_Customer(context);
        controller_WO_Employee = new DBController_WO_Employee(context);
        controller_Wo_Note = new DBController_Wo_Note(context);
        // The snapshot is taken only here, so the icons reflect what was stored locally when the
        // adapter was built.
        iwoNoList = controller_Wo_Details.getWOIwoListData();
        controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(context);
        downloadInterfaceObj = this;
        this.isFromInvoice = isFromInvoice;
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

    /**
     * Caches one row's child views in the row's tag, so a recycled row does not repeat the
     * findViewById lookups.
     */
    private class ViewHolder {
        TextView tvWoId;
        TextView tvWoDate;
        TextView tvWoDescription;
        TextView tvWoStatus;
        TextView tvUnitTrailer;
        TextView tvSerial;
        TextView dowloadWoCustomernameTextview;
        LinearLayout llFavourite;
        LinearLayout llContent;
        ImageView iv_DwnRef;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final Wo_Details wo_Details;
        wo_Details = arrayList.get(position);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list offers recycled row views. A new row is inflated and its holder built only when
        // no recycled view is passed in.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_download_workorder_list, null);
            holder = new ViewHolder();
            holder.tvWoId = (TextView) convertView.findViewById(R.id.tv_woId);
            holder.tvWoDate = (TextView) convertView.findViewById(R.id.tv_woDate);
            holder.tvWoDescription = (TextView) convertView.findViewById(R.id.tv_woDescription);
            holder.tvWoStatus = (TextView) convertView.findViewById(R.id.tv_woStatus);
            holder.tvUnitTrailer = (TextView) convertView.findViewById(R.id.tv_UnitTrailer);
            holder.tvSerial = (TextView) convertView.findViewById(R.id.tv_SerialNo);

            holder.llFavourite = (LinearLayout) convertView.findViewById(R.id.ll_favorite);
            holder.llContent = (LinearLayout) convertView.findViewById(R.id.ll_Content);
            holder.iv_DwnRef = (ImageView) convertView.findViewById(R.id.iv_down_ref);

            holder.dowloadWoCustomernameTextview = (TextView) convertView.findViewById(R.id.dowload_wo_customername_textview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each field is set inside its own try. If a value is missing or a formatter throws, only
        // that field shows " ---" and the other fields are still filled.
        try {
            holder.tvWoId.setText(commonFuntionObj.setDisplayText(wo_Details.Wo_No));
        } catch (Exception e) {
            holder.tvWoId.setText(" ---");
        }
        try {
            holder.tvWoDescription.setText(commonFuntionObj.setDisplayText(wo_Details.WO_Description));
        } catch (Exception e) {
            holder.tvWoDescription.setText(" ---");
        }
        try {
            holder.tvWoDate.setText(MasterFragmentActivity.getFormattedDisplayDateWithTime(wo_Details.Start_Date));
        } catch (Exception e) {
            holder.tvWoDate.setText(" ---");
        }
        try {
            holder.tvUnitTrailer.setText(commonFuntionObj.setDisplayText(wo_Details.ContainerTrailer));
        } catch (Exception e) {
            holder.tvUnitTrailer.setText(" ---");
        }
        try {
            holder.tvSerial.setText(commonFuntionObj.setDisplayText(wo_Details.SerialNos));
        } catch (Exception e) {
            holder.tvSerial.setText(" ---");
        }
        holder.tvWoStatus.setVisibility(View.VISIBLE);
        try {
            holder.tvWoStatus.setText(commonFuntionObj.setDisplayText(wo_Details.Status_Description));
        } catch (Exception e) {
            holder.tvWoStatus.setText(" ---");
        }
        try {
            holder.dowloadWoCustomernameTextview.setText(commonFuntionObj.setDisplayText(wo_Details.Customer_Name));
        } catch (Exception e) {
            holder.dowloadWoCustomernameTextview.setText(" ---");
        }

        // The icon is reset to the download state here because a recycled row may still carry the
        // refresh image and "true" tag of the position it showed before.
        holder.iv_DwnRef.setImageResource(R.drawable.download);
        // The tag packs the state and the row index into one string, such as "false4" for the row
        // at index 4 that is not yet stored locally. The icon's click listener parses it back.
        holder.iv_DwnRef.setTag("false" + position);
        // The content area carries only its index, so the click handler reads the current item
        // from arrayList at the moment of the tap.
        holder.llContent.setTag(position);

        // Already downloaded: offer refresh instead of download
        for (String iwo_no : iwoNoList) {
            // IWO_No is compared as text, so a work order with IWO_No 1052 matches the stored
            // entry "1052". A match changes the tag to, for example, "true4" and shows the refresh
            // image.
            if (iwo_no.equals(String.valueOf(wo_Details.IWO_No))) {
                holder.iv_DwnRef.setTag("true" + position);
                holder.iv_DwnRef.setImageResource(R.drawable.refreshs);
            }
        }

        holder.llContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.v("v.getTag", "" + v.getTag());
                Wo_Details wo_d = arrayList.get((Integer) v.getTag());
                try {
                    // The tapped work order is put on the menu list's tag. Any exception from this
                    // step is ignored and the click carries on.
                    WorkOrderListFragment.lvMenu.setTag(wo_d);
                } catch (Exception e) {
                }
                // Taps on rows that are not stored locally do nothing. For a stored row, the list
                // entry is first swapped for the full local record; if that read throws, the list
                // entry is kept.
                if (iwoNoList.contains(Integer.toString(wo_d.IWO_No))) {
                    try {
                        wo_d = controller_Wo_Details.getWODetails(wo_d.IWO_No);
                    } catch (Exception e) {
                    }
                    // On the invoice screen a tap asks the server to generate an invoice.
                    // Otherwise the details screen opens, and the IWO number, status code and work
                    // order number are saved in preferences.
                    if (isFromInvoice) {
                        callWebserviceToGetInvoice(wo_d.IWO_No, wo_d.Wo_No);
                    } else {
                        MasterFragmentActivity.startFragment(WorkOrderDetailsFragment.newInstance(wo_d, null), false, true);
                        preferencesObj.setIwoNo(context, String.valueOf(wo_d.IWO_No));
                        preferencesObj.setWOStatusCode(context, wo_d.Status_Code);
                        // Wo_No is saved only when it is not the text "null" in any letter case.
                        // When it is, the stored work order number is left as it was.
                        if (!wo_d.Wo_No.equalsIgnoreCase("null")) {
                            preferencesObj.setWoNo(context, wo_d.Wo_No);
                        }
                        MainMenu.setMenuAdapter(2);
                        preferencesObj.setIsFavUpc(context, false);
                    }
                }
            }
        });

        holder.iv_DwnRef.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                final String str = (String) v.getTag();
                // The tag starts with "true" for stored rows and "false" for the rest, so checking
                // for "false" decides between download and refresh.
                Boolean isReDownload = str.contains("false") ? false
                        : true;
                Log.v("tagBooleanValue", "" + isReDownload);
                // Removing the mode word leaves only the index: "true7" becomes "7" and "false0"
                // becomes "0". The index is kept in positionOfView for onDownloadWoComplete.
                positionOfView = Integer.parseInt(str.replaceAll("" + isReDownload, ""));
                Log.v("positionOfView", "" + positionOfView);
                if (isReDownload) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context, R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    // When checkLocalUpdate returns true, the plain refresh question is shown.
                    // Otherwise the dialog warns that local instruction changes not yet sent to
                    // the server will be overwritten.
                    if (MasterFragment.checkLocalUpdate(wo_Details.IWO_No)) {
                        builder.setMessage("\n" + masterLanguage.getMaping("doyouwantrefreshwo", "Do you want to refresh the WO?") + "\n");
                    } else {
                        builder.setMessage("\n" + masterLanguage.getMaping("uhavemadchangewoinstruction", "You have made some changes in this work order instruction and those changes are not uploaded on the server yet. Refresh will overwrite the changes done by you. Do you still want to continue?") + "\n");
                    }
                    String btnTextYes = context.getString(android.R.string.ok);
                    String btnTextNo = masterLanguage.getMaping("cancel", context.getString(android.R.string.cancel));
                    builder.setPositiveButton(btnTextYes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                    dialog.dismiss();
                                    woDetails = wo_Details;
                                    // isFromrRefresh must be set before processDownload, because
                                    // processDownload reads it to send IsDownload=false.
                                    // onDownloadWoComplete reads it again to choose the refresh
                                    // branch.
                                    isFromrRefresh = true;
                                    processDownload(wo_Details.IWO_No);
                                }
                            });
                    builder.setNegativeButton(btnTextNo,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog overdue_Alert = builder.create();
                    // Outside touches and the back key are both disabled, so the dialog closes
                    // only through its OK or Cancel button.
                    overdue_Alert.setCanceledOnTouchOutside(false);
                    overdue_Alert.setCancelable(false);
                    overdue_Alert.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context, R.style.MyDialogTheme);
                    builder.setMessage("\n" + masterLanguage.getMaping("douwantdownloadthiswo", "Do you want to Download this WorkOrder?") + "\n");
                    String btnTextYes = context.getString(android.R.string.ok);
                    String btnTextNo = masterLanguage.getMaping("cancel", context.getString(android.R.string.cancel));
                    builder.setPositiveButton(btnTextYes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                    dialog.dismiss();
                                    woDetails = null;
                                    // A first download clears the refresh flag. The request is
                                    // then sent with IsDownload=true, and on completion the user
                                    // is offered the chance to open the work order.
                                    isFromrRefresh = false;
                                    processDownload(wo_Details.IWO_No);
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton(btnTextNo,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog overdue_Alert = builder.create();
                    overdue_Alert.setCanceledOnTouchOutside(false);
                    overdue_Alert.setCancelable(false);
                    overdue_Alert.show();
                }
            }
        });
        return convertView;
    }

    /**
     * Called with the work order built from a download reply. The new record replaces the row at
     * positionOfView and takes over the customer name that row showed. If that index is out of
     * range, the exception is swallowed and the list keeps its old entry. In every case the
     * fragment then rebuilds its list.
     */
    @Override
    public void onDownloadWoComplete(final Wo_Details wo_Details) {
        try {
            Wo_Details tempWo = arrayList.get(positionOfView);
            String customerName = tempWo.Customer_Name;
            arrayList.set(positionOfView, wo_Details);
            wo_Details.Customer_Name = customerName;
        } catch (Exception e) {
        }
        // A refresh ends with a toast. A first download from the invoice screen goes straight on
        // to invoice generation; otherwise the user is asked whether to open the work order.
        if (isFromrRefresh) {
            downloadWorkorderFragment.setAdapter();
            commonFuntionObj.showToastMsg(context, masterLanguage.getMaping("worefreshsuccess", context.getResources().getString(R.string.refresh_message)));
        } else {
            downloadWorkorderFragment.setAdapter();
            if (isFromInvoice) {
                callWebserviceToGetInvoice(wo_Details.IWO_No, wo_Details.Wo_No);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        context, R.style.MyDialogTheme);
                builder.setMessage("\n" + masterLanguage.getMaping("wodownloadsuccessopenit", "WO Downloaded Successfully\nDo you want to open it?"));
                String btnTextYes = context.getString(android.R.string.ok);
                String btnTextNo = masterLanguage.getMaping("cancel", context.getString(android.R.string.cancel));
                builder.setPositiveButton(btnTextYes,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                                // The record is read again from the local database instead of
                                // using the passed object, so the details screen and the saved
                                // preferences get the stored version.
                                DBController_Wo_Details controller_Wo_Details = new DBController_Wo_Details(context);
                                Wo_Details wo_details;
                                wo_details = controller_Wo_Details.getWODetails(wo_Details.IWO_No);
                                Log.v("wo_Details", "" + wo_details);
                                try {
                                    Log.v("In", "try");
                                    WorkOrderListFragment.lvMenu.setTag(wo_details);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Log.v("In", "if");
                                MasterFragmentActivity.startFragment(WorkOrderDetailsFragment.newInstance(wo_details, null), false, true);
                                preferencesObj.setIwoNo(context, String.valueOf(wo_details.IWO_No));
                                preferencesObj.setWOStatusCode(context, wo_details.Status_Code);

                                if (!wo_details.Wo_No.equalsIgnoreCase("null")) {
                                    preferencesObj.setWoNo(context, wo_details.Wo_No);
                                }

                                MainMenu.setMenuAdapter(2);
                                preferencesObj.setIsFavUpc(context, false);
                            }
                        });
                builder.setNegativeButton(btnTextNo,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog overdue_Alert = builder.create();
                overdue_Alert.setCanceledOnTouchOutside(false);
                overdue_Alert.setCancelable(false);
                overdue_Alert.show();
            }
        }
    }

    /**
     * Asks the server to generate an invoice for one work order. The work order number and IWO
     * number are stored first because the reply handling and the follow-up invoice lookup use
     * them. The flags are set so onSuccess treats the reply as an invoice-generation result.
     */
    private void callWebserviceToGetInvoice(int pintWoNo, String wo_No) {
        this.wo_No = wo_No;
        invoiceIwoNo = String.valueOf(pintWoNo);
        isFromGenrateInvoiceFromWo = true;
        isFromGetAllInvoice = false;
        isfromDownloadWo = false;
        RequestHandler handler = new RequestHandler();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pintCompanyCode", preferencesObj.getCompanyCode(context));
        params.put("pintIWoNo", String.valueOf(pintWoNo));
        params.put("GenerateInvoiceFor", preferencesObj.getGenerateInvoiceForFlag(context));
        // Dates in this request always use the fixed month/day/year pattern, whatever the device
        // locale.
        params.put("DateFormat", "MM/dd/yyyy");
        params.put("UserID", preferencesObj.getStrUserId(context));

        handler.sendPostRequest(context, NetworkUrl.GenrateInvoiceFromWo, params, resultInterface);
    }

    /**
     * Shown when invoice generation reports that an invoice already exists. Yes goes on to request
     * the invoices for the given work order number; Cancel only closes the dialog.
     */
    private void openPopup(final String wo_No) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(masterLanguage.getMaping("invoicealreadyexitforwoopenit", "Invoice already exist for this Workorder.\nDo you want to open it?"));
        builder.setPositiveButton(masterLanguage.getMaping("yes", "Yes"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                callWebServiceForallInvoice(wo_No);
            }
        });
        builder.setNegativeButton(masterLanguage.getMaping("cancel", "Cancel"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Requests all invoices for a work order. The facility code comes from the work order whose
     * IWO number was last sent for invoice generation, or else the one stored in preferences. If
     * that number is missing, cannot be parsed, or its
     * details cannot be read, the default facility code is sent.
     */
    protected void callWebServiceForallInvoice(String wo_no) {
        // The flags mark the coming reply as an all-invoice lookup before the request is sent.
        isFromGenrateInvoiceFromWo = false;
        isFromGetAllInvoice = true;
        isfromDownloadWo = false;
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pintCompanyCode", preferencesObj.getCompanyCode(context));
        params.put("pstrWoNo", String.valueOf(wo_no));
        // Only the work order number is given as a filter; the invoice, customer and sales-order
        // filters are sent as empty strings.
        params.put("pstrInvoiceNo", "");
        params.put("pstrCustomerId", "");
        params.put("pstrSONo", "");
        try {
            // For example, an invoiceIwoNo of "1052" is parsed to 1052, and the local record for
            // that IWO supplies its SL_IFacility_Code. Any exception along this path lands in the
            // catch below.
            String iwono = invoiceIwoNo != null ? invoiceIwoNo : preferencesObj.getIwoNo(context);
            Wo_Details wo_Details = controller_Wo_Details.getWODetails(Integer.parseInt(iwono));
            params.put("pintIFacilityCode", wo_Details.SL_IFacility_Code);
        } catch (Exception e) {
            params.put("pintIFacilityCode", preferencesObj.getDefaultIFacilityCode(context));
        }

        requestHandler.sendPostRequest(context, NetworkUrl.GET_ALL_INVOICES_FOR_WORKORDER, params, resultInterface);
    }

    private void deleteInstructionAttachement(int iwoNo) {
        List<WO_Task_Instruction> arr_WO_Task_Instruction = controller_WO_Task_Instruction
                .getWOTaskInstructionListDataIWONo(iwoNo);
        if (arr_WO_Task_Instruction == null) {
            return;
        }
        for (int j = 0; j < arr_WO_Task_Instruction.size(); j++) {
            WO_Task_Instruction wo_Task_Instruction = arr_WO_Task_Instruction
                    .get(j);
            // Find the directory for the SD Card using the API
            File sdCard;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
            	sdCard = new File(Environment.getExternalStorageDirectory(),
                        "/im3/Attachment/Inst");
            	
            } else {
                sdCard = context.getCacheDir();
            }
            if (!sdCard.exists()) {
                sdCard.mkdirs();
            }
            String strLocalFileName = wo_Task_Instruction.IWO_No + "_"
                    + wo_Task_Instruction.ITask_No + "_"
                    + wo_Task_Instruction.SOP_Sr_No + "_"
                    + wo_Task_Instruction.File_Name
                    + wo_Task_Instruction.File_Ext;
            File file = new File(sdCard, strLocalFileName);
            if (file.exists()) {
                file.delete();
            }
        }

    }

    /**
     * Posts a download request for one IWO number together with the company, employee, user and
     * device details. The flags are set so that onSuccess passes the reply to the download
     * processor.
     */
    protected void processDownload(int iwo_no) {

        isFromGenrateInvoiceFromWo = false;
        isFromGetAllInvoice = false;
        isfromDownloadWo = true;
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pintCompany_Code", preferencesObj.getCompanyCode(context));
        params.put("pintIWoNo", String.valueOf(iwo_no));
        params.put("EmployeeID", preferencesObj.getStrEmployeeId(context));
        // IsDownload is "false" when refreshing a stored work order and "true" for a first
        // download. The icon dialog sets the flag just before this call.
        if (isFromrRefresh) {
            params.put("IsDownload", "false");
        } else {
            params.put("IsDownload", "true");
        }
        params.put("UserID", preferencesObj.getStrUserId(context));
        params.put("DeviceName", preferencesObj.getDeviceName(context));
        params.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);
        requestHandler.sendPostRequest(context, NetworkUrl.DOWNLOAD_WORKORDER,
                params, resultInterface);
    }

    @Override
    public void onError() {
    }

    /**
     * Every reply arrives here. The three flags reflect only the most recently sent request, and
     * they decide how this reply is read.
     */
    @Override
    public void onSuccess(String result) {
        if (isFromGenrateInvoiceFromWo) {
            // Error replies are matched by substring, in the order -1 to -5, and the first match
            // wins. A -2 reply opens the "invoice already exists" popup; an error reply that
            // matches none of the codes shows nothing.
            if (result.contains("error")) {
                if (result.contains("-1")) {
                    Util.displayToast(context, masterLanguage.getMaping("errorwhilegenerate", "Error while generating Invoice"));
                } else if (result.contains("-2")) {
                    openPopup(wo_No);
                } else if (result.contains("-3")) {
                    Util.displayToast(context, masterLanguage.getMaping("cantcreateinvoicecustomerexit", "Can't create invoice, Customer not exist for the workorder"));
                } else if (result.contains("-4")) {
                    Util.displayToast(context, masterLanguage.getMaping("cantcreateinvoicecustomerpartnotadded", "Can't create invoice, Part or labor are not added"));
                } else if (result.contains("-5")) {
                    Util.displayToast(context, masterLanguage.getMaping("ucantcreateinvoiceformanufacturingwo", "You can not create invoice for the manufacturing workorder"));
                }
            } else if (result.contains("success")) {
                // On success, the invoice list for the work order is requested next. If the reply
                // is not valid JSON or has no "success" key, the parse throws and no lookup is
                // sent.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String strInvoiceNo = jsonObject.getString("success");
                    callWebServiceForallInvoice(wo_No);
                } catch (Exception e) {
                }
            }
        } else if (isFromGetAllInvoice) {
            // A reply that contains "Table" opens the invoice list screen with the raw reply. Any
            // other reply shows a no-record alert.
            if (result.contains("Table")) {
                MasterFragmentActivity.startFragment(InvoiceWoAcceptanceListFragment.newInstance(result, null, 1, true), false, true);
            } else {
                MasterFragmentActivity.showAlert(context, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("noRecord", context.getResources().getString(R.string.record_not_found)));
            }
        } else {
            // The download reply is handed to ProcessDownloadedWoClass along with this adapter as
            // its DownloadInterface, whose completion method is onDownloadWoComplete.
            new ProcessDownloadedWoClass(context, result, downloadInterfaceObj, false).processWO("");
        }
    }
}
