/*
 * Fills a list of work order parts and decides, row by row, which edit, delete, check and info
 * controls appear. It weighs the screen permissions, the list heading, each part's task and
 * instruction numbers and its quantities. Row buttons send webservice requests through
 * RequestHandler with this adapter as the callback. The flags getPartInfo and isFromDownload are
 * set just before each request, and onSuccess uses them to tell which reply has arrived. A
 * successful online delete chains a work order download, and its result goes to
 * ProcessDownloadedWoClass with this adapter as its DownloadInterface; onDownloadWoComplete then
 * refreshes the fragment's list. An offline delete goes through the local part controller and
 * refreshes the list at once.
 */
package com.renroNia.iM3.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.part.AddEditPartFragment;
import com.renroNia.iM3.workorder.part.WorkOrderPartDetails;
import com.renroNia.iM3.workorder.part.WorkOrderPartListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own WebserviceResultInterface and DownloadInterface, so replies to every request it
 * sends come back to onSuccess, and the download's completion comes back to onDownloadWoComplete.
 */
public class WorkOrderPartListAdapter extends BaseAdapterClass implements WebserviceResultInterface, DownloadInterface {
    private Context context;
    /**
     * Rows come straight from the caller's list, so the count and each row's content follow
     * whatever that list holds when the view is drawn.
     */
    List<WO_Part> arrayList;
    private DbController_WO_Part dbController_WO_Part;
    /**
     * These are parsed as integers only when edit opens the add/edit screen. A null or non-numeric
     * value throws there, the exception is printed, and the click does nothing.
     */
    private String woNO, taskNo, sopSrNo;
    /**
     * When Util.displayEdit(context) is true, this flag alone decides whether the edit and delete
     * buttons show before the heading rules apply.
     */
    boolean isEditDisplay;
    /**
     * Compared with three localized headings from masterLanguage to tell a work order part list, a
     * task part list and a task instruction part list apart.
     */
    String headingText;
    /**
     * Instance of webservice response interface.
     */
    WebserviceResultInterface resultInterface;
    /**
     * Indicates whether the current call is for getting part info.
     */
    boolean getPartInfo = false;
    /**
     * Set true just before the download request, so the next onSuccess hands the reply to
     * ProcessDownloadedWoClass. onSuccess checks getPartInfo first, so a delete request must clear
     * both flags.
     */
    boolean isFromDownload = false;
    DownloadInterface downloadInterfaceObj;
    /**
     * Hold the string forms of the current row's task and instruction numbers, rewritten on each
     * getView and compared with "0" to classify the row. They are null until the first row sets
     * them, and a failed conversion leaves the last value in place.
     */
    String itask_no = null, sop_sr_no = null;


    /**
     * Holds the screen permissions: an edit or delete value of "0" hides that button. When this is
     * null, the permission rules are skipped and a toast appears for each row drawn.
     */
    Cd_ScreenID screenPojo;
    /**
     * Belongs to the fragment. The adapter only ever makes it visible, for back-ordered rows
     * flagged for PO generation with no PO number.
     */
    Button bt_generatePO;
    private String[] codeDesc;
    /**
     * Work orders dialog
     */
    private AlertDialog woPartListDialog;
    private String Guid;
    /**
     * Instance of WO_Part class to store the selected parts information for delete.
     */
    WO_Part selectedWo_PartObj;
    /**
     * Instance of WO_Details class to store work order details.
     */
    Wo_Details detailsObj;
    /**
     * Its setDataToList reloads the rows after an offline delete and after the post-delete
     * download finishes.
     */
    WorkOrderPartListFragment fragment;
    String strdelete;
    /**
     * Static, so it is shared by every instance. Checking a box adds one and unchecking takes one
     * away.
     */
    public static int count = 0;

    /**
     * Stores the row data and screen state, creates the local part database controller, and points
     * both callback fields at this adapter.
     */
    public WorkOrderPartListAdapter(Context context, List<WO_Part> arrayList, String woNO,
                                    String taskNo, String sopSrNo, boolean isEditDisplay,
                                    String headingText, WorkOrderPartListFragment fragment,
                                    Button bt_generatePO, Cd_ScreenID screenPojo) {

        this.screenPojo = screenPojo;
        this.bt_generatePO = bt_generatePO;
        this.context = context;
        this.arrayList = arrayList;
        dbController_WO_Part = new DbController_WO_Part(context);
        this.woNO = woNO;
        System.out.println("woNO____" + woNO);
        this.taskNo = taskNo;
        this.sopSrNo = sopSrNo;
        this.isEditDisplay = isEditDisplay;
        this.headingText = headingText;
        resultInterface = this;
        this.fragment = fragment;
        downloadInterfaceObj = this;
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
        // Uses the position as the id, so ids shift whenever the list changes order or size.
        return position;
    }

    /**
     * Builds one row: it reuses or inflates the view, reloads the work order details, applies the
     * visibility rules, tags the buttons with the part, attaches listeners and fills the text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // A recycled view keeps the visibility left by its last row. That is why the info button
        // is reset to GONE before its check further down.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.view_part_list_item, null);
        }

        TextView tv_WorkorderId = (TextView) v.findViewById(R.id.tv_woId);
        TextView tv_WorkorderDate = (TextView) v.findViewById(R.id.tv_woDate);
        TextView tv_WorkorderDesc = (TextView) v.findViewById(R.id.tv_woDescription);
        TextView tv_WorkorderStatus = (TextView) v.findViewById(R.id.tv_woStatus);
        TextView tv_CustomerName = (TextView) v.findViewById(R.id.tvCustomerName1);


        TextView download = (TextView) v.findViewById(R.id.tv_download);
        TextView quantity = (TextView) v.findViewById(R.id.tvPoNo);

        final Button bt_edit_part = (Button) v.findViewById(R.id.bt_edit_part);
        final Button deletePart = (Button) v.findViewById(R.id.rb_delete);
        final CheckBox rb_check= (CheckBox) v.findViewById(R.id.rb_check);
        final Button bt_part_usr_info_part = (Button) v.findViewById(R.id.bt_part_usr_info_part);

        tv_CustomerName.setVisibility(View.GONE);

        final TextView statusTextView = (TextView) v.findViewById(R.id.tv_wopartStatus);
        statusTextView.setVisibility(View.VISIBLE);

        // Reloaded from the database for every row, using the work order number saved in
        // preferences. parseInt throws if that preference is not numeric. The click handlers later
        // read this shared field.
        detailsObj = new DBController_Wo_Details(context).getWODetails(Integer.parseInt(SettingPreferences.getIwoNo(context)));

        final WO_Part wo_PartObj = arrayList.get(position);


        bt_part_usr_info_part.setVisibility(View.GONE);
        try {
            // The info button is hidden first and shown only for flag "1". A null flag throws and is ignored.
            if (wo_PartObj.showPartUsedInfoIcon.equals("1")) {
                bt_part_usr_info_part.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }


        Log.v("wo_Part.PartNo", "" + wo_PartObj.PartNo);
        // Integer.toString turns a task number of 0 into "0", which the heading rules below
        // compare against.
        try {
            itask_no = Integer.toString(wo_PartObj.ITask_No);
        } catch (Exception e) {
        }

        try {
            sop_sr_no = Integer.toString(wo_PartObj.SOP_Sr_No);
        } catch (Exception e) {
        }


        // Edit example: with edit "1", displayEdit false and Is_Invoice_WO "false", the button
        // shows. On the "WO Task Part" list, a row with task "5" and instruction "0" keeps it,
        // while instruction "2" hides it.
        if (screenPojo != null) {

            if (screenPojo.edit != null) {
                if (screenPojo.edit.equals("0")) {
                    bt_edit_part.setVisibility(View.GONE);
                } else {
                    if (Util.displayEdit(context)) {
                        if (isEditDisplay) {
                            bt_edit_part.setVisibility(View.VISIBLE);
                        } else {
                            bt_edit_part.setVisibility(View.GONE);
                        }
                    } else {
                        // When displayEdit is false, edit shows only for work orders whose
                        // Is_Invoice_WO is "false". A null value throws here and the button is
                        // shown.
                        try {
                            Log.v("detailsObj.Is_Invoice_WO", detailsObj.Is_Invoice_WO + "");
                            if (detailsObj.Is_Invoice_WO.equalsIgnoreCase("false")) {
                                bt_edit_part.setVisibility(View.VISIBLE);
                            } else {
                                bt_edit_part.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            bt_edit_part.setVisibility(View.VISIBLE);

                        }
                    }
                    //Edit task part icon
                    if (headingText.equals(masterLanguage.getMaping("workorderpart", "Work Order Part"))) {
                        if (itask_no.equals("0") && sop_sr_no.equals("0")) {

                        } else {
                            Log.v("Work Order Part", "else");
                            bt_edit_part.setVisibility(View.GONE);
                        }
                    } else if (headingText.equals(masterLanguage.getMaping("wotaskpart", "WO Task Part"))) {
                        if (itask_no.equals("0") || !sop_sr_no.equals("0")) {
                            Log.v("Work Task Part", "else");
                            bt_edit_part.setVisibility(View.GONE);
                        }
                        rb_check.setVisibility(View.GONE);
                    } else if (headingText.equals(masterLanguage.getMaping("wotaskinstpart", "Wo Task Instruction Part"))) {
                        if (itask_no.equals("0") || sop_sr_no.equals("0")) {
                            bt_edit_part.setVisibility(View.GONE);
                        }
                        rb_check.setVisibility(View.GONE);
                    }
                }
            }


            // Delete follows the edit rules, except that when displayEdit is false delete is
            // hidden outright, with no invoice check.
            if (screenPojo.delete != null) {
                if (screenPojo.delete.equals("0")) {
                    deletePart.setVisibility(View.GONE);
                } else {
                    if (Util.displayEdit(context)) {
                        if (isEditDisplay) {
                            deletePart.setVisibility(View.VISIBLE);
                        } else {
                            deletePart.setVisibility(View.GONE);
                        }
                    } else {
                        deletePart.setVisibility(View.GONE);
                    }
                    if (headingText.equals(masterLanguage.getMaping("workorderpart", "Work Order Part"))) {
                        if (itask_no.equals("0") && sop_sr_no.equals("0")) {

                        } else {
                            Log.v("Work Order Part", "else");
                            deletePart.setVisibility(View.GONE);
                        }
                    } else if (headingText.equals(masterLanguage.getMaping("wotaskpart", "WO Task Part"))) {
                        if (itask_no.equals("0") || !sop_sr_no.equals("0")) {
                            Log.v("Work Task Part", "else");
                            deletePart.setVisibility(View.GONE);
                        }
                        rb_check.setVisibility(View.GONE);
                    } else if (headingText.equals(masterLanguage.getMaping("wotaskinstpart", "Wo Task Instruction Part"))) {
                        if (itask_no.equals("0") || sop_sr_no.equals("0")) {
                            deletePart.setVisibility(View.GONE);
                        }
                        rb_check.setVisibility(View.GONE);
                    }

                    // Applies only online. For example, Quantity 5, Actual 5 and BackOrder 0 give
                    // 5-5=0 and 0-0=0, so delete is hidden. Quantity 5, Actual 3 and BackOrder 2
                    // also reach 0, but the back order is nonzero, so delete stays. The int casts
                    // drop any fraction.
                    if (SettingPreferences.getIsOffline(context)) {

                    } else {

                        try {
                            int long_actual_quantity = (int) wo_PartObj.Quantity - (int) wo_PartObj.Actual_Quantity;
                            int long_actual_quantity2 = long_actual_quantity - (int) wo_PartObj.BackOrder_Quantity;
                            if (long_actual_quantity2 == 0 && wo_PartObj.BackOrder_Quantity==0) {
                                deletePart.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }

                    }
                }
            }

        } else {
            // Without screen permissions, a toast shows the access message, and the buttons keep
            // their layout or recycled visibility.
            Toast.makeText(context, UserPermission.accessPermission, Toast.LENGTH_SHORT).show();
        }


        // The tags carry each row's part to its listeners, so a click acts on the part bound when
        // the row was drawn.
        bt_part_usr_info_part.setTag(wo_PartObj);
        bt_edit_part.setTag(wo_PartObj);
        deletePart.setTag(wo_PartObj);

        // Sets the flags so the reply is parsed as usage history. It sends the company code, the
        // work order and equipment numbers from detailsObj, and the part's number and description.
        bt_part_usr_info_part.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPartInfo = true;
                isFromDownload = false;
                WO_Part temp_wo_Part = (WO_Part) v.getTag();
                RequestHandler rh = new RequestHandler();
                Map<String, String> map = new HashMap<String, String>();
                map.put("companyCode", SettingPreferences.getCompanyCode(context));
                map.put("iWoNo", "" + detailsObj.IWO_No);
                map.put("iEqCode", "" + detailsObj.IEQ_Code);
                map.put("iPartNo", "" + temp_wo_Part.IPartNo);
                map.put("partDesc", temp_wo_Part.Part_Description);
                rh.sendPostRequest(context, NetworkUrl.getEQPartHistoryUsedInWO, map, resultInterface);
            }
        });
        // Opens the add/edit screen for the tagged part, passing the stored work order, task and
        // instruction numbers and a final argument of 1.
        bt_edit_part.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    WO_Part wo_PartObj = (WO_Part) v.getTag();
                    Log.v("wo_PartObj", "" + wo_PartObj.IPartNo);
                    MasterFragmentActivity.startFragment(AddEditPartFragment.newInstance(Integer.parseInt(woNO), Integer
                            .parseInt(taskNo), Integer.parseInt(sopSrNo), wo_PartObj, 1), false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // Asks for confirmation first. Online, it sends DeleteWoTaskPart with the task number on
        // the task list, or DeleteWoPart otherwise. Offline, it deletes locally, passing the task
        // number or 0, reloads the list and then calls updateOnlyWO.
        deletePart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a field because the OK handler runs later, once the dialog is answered.
                selectedWo_PartObj = (WO_Part) v.getTag();
                AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                alert.setMessage("Do you want to delete this part?");
                alert.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (!SettingPreferences.getIsOffline(context)) {
                            // Both flags are cleared so that onSuccess reads the reply as a delete
                            // result.
                            getPartInfo = false;
                            isFromDownload = false;
                            if (headingText.equals(masterLanguage.getMaping("wotaskpart", "WO Task Part"))) {
                                RequestHandler rh = new RequestHandler();
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("CompanyCode", SettingPreferences.getCompanyCode(context));
                                map.put("IWoNo", SettingPreferences.getIwoNo(context));
                                map.put("Part_Sr_No", "" + selectedWo_PartObj.Part_Sr_No);
                                map.put("IWo_Task_No", "" + selectedWo_PartObj.ITask_No);
                                map.put("UserID", SettingPreferences.getStrUserId(context));
                                rh.sendPostRequest(context, NetworkUrl.DeleteWoTaskPart, map, resultInterface);
                            } else {
                                RequestHandler rh = new RequestHandler();
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("CompanyCode", SettingPreferences.getCompanyCode(context));
                                map.put("IWoNo", SettingPreferences.getIwoNo(context));
                                map.put("Part_Sr_No", "" + selectedWo_PartObj.Part_Sr_No);
                                map.put("UserID", SettingPreferences.getStrUserId(context));
                                rh.sendPostRequest(context, NetworkUrl.DeleteWoPart, map, resultInterface);
                            }
                        } else {
                            if (headingText.equals(masterLanguage.getMaping("wotaskpart", "WO Task Part"))) {
                                Log.v("In", "If");
                                dbController_WO_Part.isDelete(detailsObj.GUID, selectedWo_PartObj.IPartNo,
                                        selectedWo_PartObj.ITask_No, selectedWo_PartObj.SrNo, 1);
                                Toast.makeText(context, "Task part deleted from offline database", Toast.LENGTH_SHORT)
                                        .show();
                                fragment.setDataToList();
                            } else {
                                Log.v("In", "If");
                                dbController_WO_Part.isDelete(detailsObj.GUID, selectedWo_PartObj.IPartNo,
                                        0, selectedWo_PartObj.SrNo, 1);
                                Toast.makeText(context, "Wo part deleted from offline database", Toast.LENGTH_SHORT)
                                        .show();
                                fragment.setDataToList();
                            }
                            commonFuntionObj.updateOnlyWO(context, detailsObj.IWO_No, detailsObj.GUID);
                        }
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton(masterLanguage.getMaping("cancel", "Cancel"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = alert.create();
                // With both cancel options off, the dialog closes only through OK or Cancel.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        // The checked state lives on the part object, so a recycled row restores it. The listener
        // reads isChecked after the click has already toggled it.
        rb_check.setChecked(wo_PartObj.checkStatus);
        rb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb_check.isChecked()) {
                    wo_PartObj.checkStatus = true;
                    count++;
                } else {
                    wo_PartObj.checkStatus = false;
                    count--;
                }
            }
        });

        try {
            // A null or empty part number shows a blank label, and any exception here does the
            // same.
            if (TextUtils.isEmpty(wo_PartObj.PartNo)) {
                tv_WorkorderId.setText("");
            } else {
                // A literal "null" part number is shown as "  ---". Removing "amp;" turns an
                // escaped "A&amp;B" into "A&B".
                tv_WorkorderId.setText((wo_PartObj.PartNo.equalsIgnoreCase("null") ? "  ---" : (wo_PartObj.PartNo).replace("amp;", "")));
            }
        } catch (Exception e) {
            tv_WorkorderId.setText("");
        }


        tv_WorkorderDesc.setText(commonFuntionObj.setDisplayText(wo_PartObj.Part_Description));
        try {
            // Shows the quantity in the view named for a date. If formatting fails, it stays
            // blank.
            tv_WorkorderDate.setText("Quantity :  " + Util.convertToFormated(String.valueOf(wo_PartObj.Quantity)));
        } catch (Exception e) {
            tv_WorkorderDate.setText("");
        }


        statusTextView.setText(commonFuntionObj.setDisplayText(wo_PartObj.Part_Status_Description));

        tv_WorkorderStatus.setText(commonFuntionObj.setDisplayText(wo_PartObj.inv_action_name));


        // Only back-ordered parts show a PO. If ShowGeneratePOButton is "1" and the PO number is
        // null or the text "null", the generate button and checkbox appear; otherwise the PO
        // number is shown. This runs after the permission rules, so it can show a checkbox that
        // the task lists hid.
        quantity.setText("");
        try {
            if (wo_PartObj.Part_Status_Description.equals("BackOrder")) {
                if (wo_PartObj.ShowGeneratePOButton.equals("1")) {
                    if (wo_PartObj.PO_NO == null) {
                        bt_generatePO.setVisibility(View.VISIBLE);
                        rb_check.setVisibility(View.VISIBLE);
                    } else if (wo_PartObj.PO_NO.equals("null")) {
                        bt_generatePO.setVisibility(View.VISIBLE);
                        rb_check.setVisibility(View.VISIBLE);
                    } else {
                        rb_check.setVisibility(View.GONE);
                        quantity.setText(wo_PartObj.PO_NO);
                    }
                } else {
                    quantity.setText(wo_PartObj.PO_NO);
                }
            } else {
                rb_check.setVisibility(View.GONE);
            }
            // A null status description throws on the comparison above, and the catch shows "
            // ---".
            statusTextView.setText((wo_PartObj.Part_Status_Description.equalsIgnoreCase("null") ? "  ---" : "Status     :  " + wo_PartObj.Part_Status_Description));
        } catch (Exception e) {
            statusTextView.setText("  ---");
        }


        // Overwrites the text set above: "null" becomes "  ---" and an empty name shows blank.
        if (!TextUtils.isEmpty(wo_PartObj.inv_action_name)) {
            tv_WorkorderStatus.setText((wo_PartObj.inv_action_name.equalsIgnoreCase("null") ? "  ---" : wo_PartObj.inv_action_name));
        } else {
            tv_WorkorderStatus.setText("");
        }


        // Tapping the row itself opens the read-only detail screen for that part.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentActivity.startFragment(WorkOrderPartDetails.newInstance(wo_PartObj, null), false, true);

            }
        });

        return v;
    }

    /**
     * Handles the webservice response.
     */
    @Override
    public void onSuccess(String result) {
        // The flags set before each request choose the branch. Part info is checked first, then
        // the download reply, and anything else is treated as a delete result.
        if (getPartInfo) {
            try {
                JSONObject rootObj = new JSONObject(result);
                JSONObject dataSetObj = rootObj.getJSONObject("NewDataSet");
                JSONArray tableArray = null;
                // "Table" can be one object or an array. A single object is wrapped in a new
                // array, so openWoDialog always gets an array. With no "Table", the array stays
                // null and "No records found" is shown.
                if (dataSetObj.has("Table")) {
                    tableArray = new JSONArray();
                    if (dataSetObj.get("Table") instanceof JSONObject) {
                        JSONObject mObj = dataSetObj.getJSONObject("Table");
                        tableArray.put(mObj);
                    } else {
                        tableArray = dataSetObj.getJSONArray("Table");
                    }
                }

                if (tableArray == null || tableArray.length() == 0) {
                    CommonFunctions commonFunctions = this.commonFuntionObj;
                    CommonFunctions.showOKAlert(context, "No records found");
                } else {
                    openWoDialog(tableArray);
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } else if (isFromDownload) {
            // Processes the downloaded work order with an empty argument. Completion arrives at
            // onDownloadWoComplete.
            new ProcessDownloadedWoClass(context, result, downloadInterfaceObj, false)
                    .processWO("");
        } else {
            // A delete counts as successful when the reply text contains "success". It then
            // downloads the current work order with IsDownload "false", and that reply returns
            // here with isFromDownload set.
            if (result.contains("success")) {
                getPartInfo = false;
                isFromDownload = true;
                RequestHandler rh = new RequestHandler();
                Map<String, String> map = new HashMap<String, String>();
                map.put("pintCompany_Code", SettingPreferences.getCompanyCode(context));
                map.put("pintIWoNo", "" + SettingPreferences.getIwoNo(context));
                map.put("EmployeeID", SettingPreferences.getStrEmployeeId(context));
                map.put("IsDownload", "false");
                map.put("UserID", SettingPreferences.getStrUserId(context));
                map.put("DeviceName", SettingPreferences.getDeviceName(context));
                map.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);

                rh.sendPostRequest(context, NetworkUrl.DOWNLOAD_WORKORDER, map, resultInterface);
            } else {
                CommonFunctions commonFunctions = this.commonFuntionObj;
                CommonFunctions.showOKAlert(context, "Error while deleting part");
            }

        }
    }

    /**
     * Opens a dialog listing the work orders the part was used in.
     */
    private void openWoDialog(JSONArray tableArray) {
        // Builds a dialog with a transparent background that cannot be cancelled. It is kept in a
        // field so the Cancel listener can dismiss it, and it is also handed to the row adapter.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.part_wo_list_dialog_layout, null);
        alert.setView(dialogView);

        woPartListDialog = alert.create();
        woPartListDialog.setCanceledOnTouchOutside(false);
        woPartListDialog.setCancelable(false);
        woPartListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button cancelButton = (Button) dialogView.findViewById(R.id.parts_wo_cancel_button);
        ListView workorderPartListView = (ListView) dialogView.findViewById(R.id.parts_wo_dialog_listview);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                woPartListDialog.dismiss();
            }
        });

        PartWorkorderListAdapter workorderListAdapter = new PartWorkorderListAdapter(context, tableArray,
                woPartListDialog);
        workorderPartListView.setAdapter(workorderListAdapter);

        woPartListDialog.show();
    }

    @Override
    public void onDownloadWoComplete(Wo_Details details) {
        // Reloads the rows once the work order downloaded after an online delete has been
        // processed.
        fragment.setDataToList();
    }

    /**
     * A failed request shows no message here, and the flags stay as they were set before it was
     * sent.
     */
    @Override
    public void onError() {
    }

}
