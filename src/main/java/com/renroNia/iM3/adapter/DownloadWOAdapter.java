/*
 * Shows a list of work orders as rows and turns taps on a row into one of four actions: open the
 * stored details, generate or open an invoice, download or refresh the work order, or report that
 * the worker cannot attend it. A row counts as downloaded when its IWO number appears in the list
 * of IWO numbers read from the local database when the adapter is built. The adapter passes itself
 * as the callback for every web request, so one set of boolean mode flags, set just before each
 * request, tells onSuccess how to read the response. A download or refresh response goes to
 * ProcessDownloadedWoClass, which calls back onDownloadWoComplete; that method replaces the row at
 * positionOfView and asks the owning fragment to reset its adapter.
 */
package com.renroNia.iM3.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Screen_Permission;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.download.DownloadWorkorderFragment;
import com.renroNia.iM3.workorder.invoice.InvoiceWoAcceptanceListFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderDetailsFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

public class DownloadWOAdapter extends RecyclerView.Adapter<DownloadWOAdapter.MyViewHolder> implements DownloadInterface, WebserviceResultInterface {

    /**
     * The caller's list is stored by reference, so onDownloadWoComplete replacing an element also
     * changes the caller's list.
     */
    private List<Wo_Details> woList;
    Context context;
    /**
     * isFromInvoice is fixed at construction. Each request method sets exactly one of the other
     * four flags to true and clears the rest, and onSuccess checks them in a fixed order, so only
     * the most recent request decides how a response is read.
     */
    boolean isFromInvoice, isFromGenrateInvoiceFromWo = false, isFromGetAllInvoice = false, isfromDownloadWo = false, isFromUnableToAttend = false;

    /**
     * Both callback fields hold this adapter, set in the constructors. They are passed to
     * RequestHandler and ProcessDownloadedWoClass so results come back here.
     */
    WebserviceResultInterface resultInterface;
    DownloadInterface downloadInterfaceObj;
    DBController_Wo_Details controller_Wo_Details;
    /**
     * IWO numbers, as strings, of work orders already saved locally. The list is read once in the
     * constructor and is not updated anywhere in this class.
     */
    List<String> iwoNoList;
    Wo_Details woDetails = null;

    /**
     * Row index taken from the tapped download tag. onDownloadWoComplete replaces the list element
     * at this index.
     */
    int positionOfView;
    /**
     * Work order number and IWO number of the last invoice request. They are kept for the
     * follow-up invoice list call and for the facility lookup.
     */
    String wo_No;
    String invoiceIwoNo;
    /**
     * This is boxed and stays null when the four-argument constructor is used. The dashboard
     * checks in onBindViewHolder run inside try blocks, so in that case they are simply skipped.
     */
    Boolean fromDashboardWo ;
    /**
     * With the dashboard flag set, mode 2 is the only value that shows the unassign button.
     */
    int dashboardMode;
    /**
     * True for a refresh of a work order that is already downloaded, false for a first download.
     * It selects the IsDownload request value and what onDownloadWoComplete does afterwards.
     */
    boolean isFromrRefresh=false;
    DownloadWorkorderFragment downloadWorkorderFragment;

    /**
     * This field and the two below are filled by the component inject call in each constructor.
     * They are null until that call has run.
     */
    @Inject
    public CommonFunctions commonFuntionObj;
    @Inject
    public MasterLanguage masterLanguage;
    @Inject
    public SettingPreferences preferencesObj;

    /**
     * Builds the adapter for the plain download screen. Injection must come first because the
     * later setup and every click handler use the injected objects.
     */
    public DownloadWOAdapter(Context context, List<Wo_Details> woList, boolean isFromInvoice,
                             DownloadWorkorderFragment downloadWorkorderFragment) {
        Log.v("In","First");
        Im3Application.getInstance().getiM3Component().inject(this);
        this.downloadWorkorderFragment = downloadWorkorderFragment;
        this.woList = woList;
        this.context = context;
        this.isFromInvoice = isFromInvoice;
        controller_Wo_Details = new DBController_Wo_Details(context);
        // Snapshot of locally stored IWO numbers. It decides for each row whether the download
        // icon or the refresh icon is shown.
        iwoNoList = controller_Wo_Details.getWOIwoListData();
        resultInterface = this;
        downloadInterfaceObj = this;
    }

    /**
     * Same setup as the other constructor, plus the dashboard flag and mode. These turn on the
     * priority colouring, and mode 2 also shows the unassign button.
     */
    public DownloadWOAdapter(Context context, List<Wo_Details> woList, boolean isFromInvoice,
                             DownloadWorkorderFragment downloadWorkorderFragment,Boolean fromDashboardWo,int mode) {
        Log.v("In","second");
        Im3Application.getInstance().getiM3Component().inject(this);
        this.downloadWorkorderFragment = downloadWorkorderFragment;
        this.woList = woList;
        this.context = context;
        this.isFromInvoice = isFromInvoice;
        controller_Wo_Details = new DBController_Wo_Details(context);
        iwoNoList = controller_Wo_Details.getWOIwoListData();
        resultInterface = this;
        downloadInterfaceObj = this;
        this.fromDashboardWo = fromDashboardWo;
        this.dashboardMode = mode;
    }

    /**
     * Holds the views of one row inflated from view_download_workorder_list. The lookups happen
     * once per holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvWoId, tvWoStatus, tvWoDate, tvWoDescription, tvUnitTrailer, tvSerial;
        LinearLayout llFavourite,llContent;
        ImageView iv_DwnRef;
        LinearLayout downloadLayout;
        Button  unassignBtn;
        TextView trPriority;
        LinearLayout mainLaypot;
        TextView dowloadWoCustomernameTextview;

        public MyViewHolder(View view) {
            super(view);
            tvWoId = (TextView) view.findViewById(R.id.tv_woId);
            tvWoDate = (TextView) view.findViewById(R.id.tv_woDate);
            tvWoDescription = (TextView) view.findViewById(R.id.tv_woDescription);
            tvWoStatus = (TextView) view.findViewById(R.id.tv_woStatus);
            tvUnitTrailer = (TextView) view.findViewById(R.id.tv_UnitTrailer);
            tvSerial = (TextView) view.findViewById(R.id.tv_SerialNo);
            llFavourite = view.findViewById(R.id.ll_favorite);
            llContent = view.findViewById(R.id.ll_Content);
            iv_DwnRef=view.findViewById(R.id.iv_down_ref);
            downloadLayout=view.findViewById(R.id.downloadLayout);
            trPriority=view.findViewById(R.id.tr_priority);
            mainLaypot=view.findViewById(R.id.main_layout);

            unassignBtn=view.findViewById(R.id.unassignBtn);
            dowloadWoCustomernameTextview=view.findViewById(R.id.dowload_wo_customername_textview);
        }
    }


    /**
     * Inflates one row without attaching it to the parent; RecyclerView attaches it itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_download_workorder_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Wo_Details woDetail= woList.get(position);
        holder.tvWoId.setText(CommonFunctions.setDisplayText(woDetail.Wo_No));
        holder.tvWoDescription.setText(CommonFunctions.setDisplayText(woDetail.WO_Description));
        holder.tvWoDate.setText(MasterFragmentActivity.getFormattedDisplayDateWithTime(woDetail.Start_Date));
        holder.tvUnitTrailer.setText(CommonFunctions.setDisplayText(woDetail.ContainerTrailer));
        holder.tvSerial.setText(CommonFunctions.setDisplayText(woDetail.SerialNos));
        holder.trPriority.setText(CommonFunctions.setDisplayText(woDetail.WO_Priority_Code));
        holder.tvWoStatus.setVisibility(View.VISIBLE);
        holder.tvWoStatus.setText(CommonFunctions.setDisplayText(woDetail.Status_Description));
        holder.dowloadWoCustomernameTextview.setText(CommonFunctions.setDisplayText(woDetail.Customer_Name));

        holder.iv_DwnRef.setImageResource(R.drawable.download);
        // Download tag format is the downloaded state followed by the index, for example "false3".
        // The download click handler parses this tag back.
        holder.downloadLayout.setTag("false" + position);

        // The plain position tag lets the content and unassign handlers look up the row in woList
        // when the click happens.
        holder.llContent.setTag(position);
        holder.unassignBtn.setTag(position);

        //change icon  depend on wo downloaded
        for (String iwo : iwoNoList){
            if (iwo.equals(String.valueOf(woDetail.IWO_No))){
                holder.downloadLayout.setTag("true" + position);
                holder.iv_DwnRef.setImageResource(R.drawable.refreshs);
            }
        }


        try {

            // Priority rank "1", "2" and "3" map to the high, medium and low background colours.
            // Any other rank leaves the background as it is.
            if(fromDashboardWo ){

                if(woDetail.PriorityRank.equalsIgnoreCase("1")){
                    holder.mainLaypot.setBackgroundColor(context.getResources().getColor(R.color.high));

                }else if (woDetail.PriorityRank.equalsIgnoreCase("2")){
                    holder.mainLaypot.setBackgroundColor(context.getResources().getColor(R.color.medium));

                }else if (woDetail.PriorityRank.equalsIgnoreCase("3")){
                    holder.mainLaypot.setBackgroundColor(context.getResources().getColor(R.color.low));

                }

            }
        }catch (Exception e){

        }


        //visible unassign button if u can not attend the wo
        try {

            // The unassign button is only made visible here and is never hidden in this method.
            if(fromDashboardWo && dashboardMode == 2){
              holder.unassignBtn.setVisibility(View.VISIBLE);

            }
        }catch (Exception e){

        }

        holder.unassignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag stored at bind time selects the row, and its IWO number is sent in the
                // request.
                final Wo_Details wo_Details= woList.get((Integer) (view.getTag()));

                AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyDialogTheme);
                builder.setMessage("\n"+masterLanguage.getMaping("rusureucantattendwo", "Are you sure you cannot attend the wo?")+"\n");
                String positiveText = context.getString(android.R.string.ok);
                String negativeText =masterLanguage.getMaping("cancel",context.getString(android.R.string.cancel));


                builder.setPositiveButton(positiveText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                // Marks the next response as an unable-to-attend reply, so
                                // onSuccess handles it with the isFromUnableToAttend branch.
                                isFromGenrateInvoiceFromWo = false;
                                isFromGetAllInvoice = false;
                                isfromDownloadWo = false;
                                isFromUnableToAttend = true;

                                RequestHandler rh = new RequestHandler();
                                // The endpoint is built from the signature URL stored in
                                // preferences, not from NetworkUrl like the other requests.
                                String url=SettingPreferences.getSignatureURL(context)+"/web/services/netxertapp.svc/UnableToAttendWO";
                                JSONObject jsonObject=new JSONObject();
                                try {
                                    // A failure in either put leaves that key out of the body, and
                                    // the request is still sent.
                                    jsonObject.put("EmployeeID",SettingPreferences.getStrEmployeeId(context));
                                } catch (Exception e) {

                                }

                                try {
                                    jsonObject.put("IWONo",wo_Details.IWO_No);
                                } catch (Exception e) {

                                }


                                // Posts the JSON body. The reply reaches onSuccess through
                                // resultInterface, which is this adapter.
                                rh.postJSONObjectData(context, url, jsonObject,
                                        resultInterface,preferencesObj,false);


                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(negativeText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                final AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.setCancelable(false);
                alert.show();

            }
        });


        // Opens the work order only if it is already stored locally; tapping a row that has not
        // been downloaded does nothing here.
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.v("v.getTag",v.getTag()+"");

                Wo_Details wo_Details= woList.get((Integer) (v.getTag()));

                try {

                    // Stores the selected work order on a static list view of another fragment.
                    // Any exception, such as that view not existing yet, is ignored.
                    WorkOrderListFragment.lvMenu.setTag(wo_Details);

                } catch (Exception e) {

                }

                if (iwoNoList.contains(Integer.toString(wo_Details.IWO_No))) {

                    try {
                        // Replaces the list row with the full local record. If the lookup throws,
                        // the list row is used instead.
                        wo_Details = controller_Wo_Details.getWODetails(wo_Details.IWO_No);
                    } catch (Exception e) {
                    }
                    // On the invoice screen the tap starts invoice generation instead of opening
                    // the details screen.
                    if (isFromInvoice) {

                        callWebserviceToGetInvoice(wo_Details.IWO_No, wo_Details.Wo_No);
                    } else {

                        DBController_Screen_Permission dbController_Screen_Permission = new DBController_Screen_Permission(context);
                        // The WO_Task_Attachments screen permission record decides whether details
                        // may be opened.
                        Cd_ScreenID userPermission = dbController_Screen_Permission.getScreenDetail(UserPermission.WO_Task_Attachments);
                        try {
                            if (userPermission != null) {
                                // A view value of "0" means access is denied. A missing record
                                // shows a different access message instead.
                                if (userPermission.view.equals("0")) {

                                    Toast.makeText(context, masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow), Toast.LENGTH_SHORT).show();

                                } else {

                                    // The details screen is started before the current IWO number,
                                    // status and work order number are saved to preferences.
                                    MasterFragmentActivity.startFragment(WorkOrderDetailsFragment.newInstance(wo_Details, null), false, true);

                                    preferencesObj.setIwoNo(context, String.valueOf(wo_Details.IWO_No));
                                    preferencesObj.setWOStatusCode(context, wo_Details.Status_Code);

                                    // A work order number equal to the text "null", in any letter
                                    // case, is not saved to preferences, so the previous value
                                    // stays.
                                    if (!wo_Details.Wo_No.equalsIgnoreCase("null")){
                                        preferencesObj.setWoNo(context, wo_Details.Wo_No);
                                    }

                                    // Switches the drawer to menu set 2 and clears the favourite
                                    // flag for the opened work order.
                                    MainMenu.setMenuAdapter(2);

                                    preferencesObj.setIsFavUpc(context, false);
                                }
                            }else{
                                Toast.makeText(context, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();

                            }


                        }
                        catch (Exception e){

                        }
                    }
                }
            }
        });

        // The row's download tag decides whether the tap offers a refresh or a first download.
        // Both choices end in processDownload.
        holder.downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                String text = (String) v.getTag();

                Boolean status = true;

                // Any tag containing "false" means the work order is not stored locally; every
                // other tag is handled as a refresh.
                if (text.contains("false")) {

                    status = false;
                } else {

                    status = true;
                }
                // Removes the state word to get the index; for example "true7" with status true
                // becomes "7", so positionOfView is 7.
                positionOfView = Integer.parseInt(text.replaceAll("" + status, ""));
                if(status) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    // The result of checkLocalUpdate picks which prompt is shown: the plain
                    // refresh question, or a warning that local changes not yet uploaded will be
                    // overwritten.
                    if(MasterFragment.checkLocalUpdate(woDetail.IWO_No)) {
                        builder.setMessage("\n" + masterLanguage.getMaping("doyouwantrefreshwo", "Do you want to refresh the WO?") + "\n");
                    }else {
                        builder.setMessage("\n" + masterLanguage.getMaping("uhavmadesomechangesinthiswo", "You have made some changes in this work order instruction and those changes are not uploaded on the server yet. Refresh will overwrite the changes done by you. Do you still want to continue?\n"));

                    }

                    String positiveText = context.getString(android.R.string.ok);
                    String negativeText =masterLanguage.getMaping("cancel",context.getString(android.R.string.cancel));

                    builder.setPositiveButton(positiveText,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // The captured woDetail from bind time is used for the
                                    // request. positionOfView, taken from the tag, decides which
                                    // list element is replaced later.
                                    woDetails = woDetail;

                                    // Must be set before processDownload, which reads it to send
                                    // IsDownload as false.
                                    isFromrRefresh=true;

                                    processDownload(woDetail.IWO_No);
                                }
                            });
                    builder.setNegativeButton(negativeText,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    final AlertDialog alert = builder.create();
                    alert.setCanceledOnTouchOutside(false);
                    alert.setCancelable(false);
                    alert.show();
                }else{

                    // First download branch. isFromrRefresh is cleared so the request sends
                    // IsDownload as true and completion offers to open the work order.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyDialogTheme);
                    builder.setMessage("\n"+masterLanguage.getMaping("douwantdownloadwo", "Do you want to Download this WorkOrder?\n"));
                    String positiveText = context.getString(android.R.string.ok);
                    String negativeText =masterLanguage.getMaping("cancel",context.getString(android.R.string.cancel));


                    builder.setPositiveButton(positiveText,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    woDetails = null;

                                    isFromrRefresh=false;

                                    processDownload(woDetail.IWO_No);


                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton(negativeText,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    final AlertDialog alert = builder.create();
                    alert.setCanceledOnTouchOutside(false);
                    alert.setCancelable(false);
                    alert.show();
                }

            }
        });
    }

    /**
     * The position is used as the item id, so an id follows the slot in the list, not the work
     * order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports its own view type, so RecyclerView keeps a separate holder pool
        // per row and does not reuse a holder across different rows.
        return position;
    }

    @Override
    public int getItemCount(){
        return woList.size();
    }

    /**
     * Sends the response to one handler according to the mode flags, checked in this order:
     * invoice generation, invoice list, unable to attend, and then everything else.
     */
    @Override
    public void onSuccess(String result) {

        if (isFromGenrateInvoiceFromWo) {
            // Server error codes are found by substring search. "-2" means an invoice already
            // exists and offers to open it; the others show a message, and an unmatched code shows
            // nothing.
            if (result.contains("error")) {
                if (result.contains("-1")) {
                    Util.displayToast(context, masterLanguage.getMaping("errorwhilegenerate", "Error while generating Invoice"));

                } else if (result.contains("-2")) {
                        /* Invoice already exist for this workorder */
                    openPopup(wo_No);
                } else if (result.contains("-3")) {

                    Util.displayToast(context, masterLanguage.getMaping("cantcreateinvoicecustomerexit", "Can't create invoice, Customer not exist for the workorder"));

                } else if (result.contains("-4")) {

                    Util.displayToast(context, masterLanguage.getMaping("cantcreateinvoicecustomerpartnotadded", "Can't create invoice, Part or labor are not added"));
                } else if (result.contains("-5")) {

                    Util.displayToast(context, masterLanguage.getMaping("ucantcreateinvoiceformanufacturingwo", "You can not create invoice for the manufacturing workorder"));
                }
            } else if (result.contains("success")) {
                try {
                    // Reading the "success" key throws if the body is not JSON or has no such key.
                    // The empty catch then skips loading the invoice list.
                    JSONObject jsonObject = new JSONObject(result);

                    jsonObject.getString("success");

                    callWebServiceForallInvoice(wo_No);


                } catch (Exception e) {

                }

            }
        } else if (isFromGetAllInvoice) {

            // A response containing "Table" is passed whole to the invoice acceptance list screen.
            // Any other response shows a record-not-found alert.
            if (result.contains("Table")) {

                MasterFragmentActivity.startFragment(InvoiceWoAcceptanceListFragment.newInstance(result, null, 1, true), false, true);

            } else {
                MasterFragmentActivity.showAlert(context, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("noRecord", context.getResources().getString(R.string.record_not_found)));
            }
        } else if(isFromUnableToAttend){

                // A response containing "d" is treated as success and makes the fragment reload
                // its work order counts; anything else shows a generic error alert.
                if(result.contains("d")){

                  downloadWorkorderFragment.getWOCountDetails();

                }else{


                    MasterFragmentActivity.showAlert(context, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("error", "Error"));

                }

        }
        else {

            // Any response not claimed by the branches above, including every download and refresh
            // reply, is parsed and saved here. Completion is reported through downloadInterfaceObj
            // to onDownloadWoComplete.
            ProcessDownloadedWoClass woClass = new ProcessDownloadedWoClass(context, result, downloadInterfaceObj, false);
            woClass.processWO("");

        }

    }

    @Override
    public void onError() {

    }

    /**
     * Remembers both work order numbers for the follow-up calls and switches onSuccess to the
     * invoice generation branch before sending the request.
     */
    private void callWebserviceToGetInvoice(int iWONo, String woNo) {
        this.wo_No = woNo;
        this.invoiceIwoNo = String.valueOf(iWONo);
        isFromGenrateInvoiceFromWo = true;
        isFromGetAllInvoice = false;
        isfromDownloadWo = false;
        isFromUnableToAttend = false;
        RequestHandler rh = new RequestHandler();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("pintCompanyCode", SettingPreferences.getCompanyCode(context));
        parms.put("pintIWoNo", "" + iWONo);
        parms.put("GenerateInvoiceFor", preferencesObj.getGenerateInvoiceForFlag(context));
        // The date format is sent as a fixed pattern, not taken from the user's settings.
        parms.put("DateFormat", "MM/dd/yyyy");
        parms.put("UserID", SettingPreferences.getStrUserId(context));
        rh.sendPostRequest(context, NetworkUrl.GenrateInvoiceFromWo, parms, resultInterface);

    }

    /*Method to show Alert popup*/
    private void openPopup(final String woNo) {

        // Uses the default dialog style, unlike the other dialogs in this class. Choosing Yes
        // fetches the existing invoices for the given work order number.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);


        builder.setMessage(masterLanguage.getMaping("invoicealreadyexitforwoopenit", "Invoice already exist for this Workorder.\nDo you want to open it?")).setPositiveButton(masterLanguage.getMaping("yes", "Yes"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                callWebServiceForallInvoice(woNo);
            }
        }).setNegativeButton(masterLanguage.getMaping("cancel", "Cancel"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        AlertDialog ad = builder.create();

        ad.show();
    }

    protected void callWebServiceForallInvoice(String woNo) {
        // Switches onSuccess to the invoice list branch, so a "Table" response opens the
        // acceptance list.
        isFromGenrateInvoiceFromWo = false;
        isFromGetAllInvoice = true;
        isfromDownloadWo = false;
        isFromUnableToAttend = false;

        RequestHandler rh = new RequestHandler();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("pintCompanyCode", SettingPreferences.getCompanyCode(context));
        parms.put("pstrWoNo", "" + woNo);
        // Invoice number, customer and sales order filters are sent empty, so the search is
        // limited only by the work order number and the facility.
        parms.put("pstrInvoiceNo", "");
        parms.put("pstrCustomerId", "");
        parms.put("pstrSONo", "");
        try {
            // The facility comes from the work order sent for invoice generation, else the one
            // stored in preferences. A missing or unparsable IWO number, or no local record,
            // falls back to the default facility code.
            String iwoNo = invoiceIwoNo != null ? invoiceIwoNo : SettingPreferences.getIwoNo(context);
            Wo_Details wo_Details = controller_Wo_Details.getWODetails(Integer.parseInt(iwoNo));
            parms.put("pintIFacilityCode", wo_Details.SL_IFacility_Code);

        } catch (Exception e) {
            parms.put("pintIFacilityCode", preferencesObj.getDefaultIFacilityCode(context));
        }

        rh.sendPostRequest(context, NetworkUrl.GET_ALL_INVOICES_FOR_WORKORDER, parms, resultInterface);


    }

    /**
     * Requests one work order by IWO number. For example, a refresh of IWO 1052 sends pintIWoNo
     * "1052" with IsDownload "false", while a first download sends "true".
     */
    protected void processDownload(int pintWoNo) {

        isFromGenrateInvoiceFromWo = false;
        isFromGetAllInvoice = false;
        // Makes onSuccess fall through to the download processing branch, because none of the
        // other three flags is set.
        isfromDownloadWo = true;
        isFromUnableToAttend = false;
        RequestHandler rh = new RequestHandler();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("pintCompany_Code", SettingPreferences.getCompanyCode(context));
        parms.put("pintIWoNo", "" + pintWoNo);
        parms.put("EmployeeID", SettingPreferences.getStrEmployeeId(context));
        if (isFromrRefresh) {
            parms.put("IsDownload", "false");

        }else{
            parms.put("IsDownload", "true");
        }
        parms.put("UserID", SettingPreferences.getStrUserId(context));
        parms.put("DeviceName", SettingPreferences.getDeviceName(context));
        parms.put("DevicePlatForm", CommonFunctions.DevicePlatForm);
        rh.sendPostRequest(context, NetworkUrl.DOWNLOAD_WORKORDER, parms, resultInterface);

    }

    /**
     * Called once the downloaded work order has been saved. It updates the row, resets the
     * fragment's adapter, and then either shows a refresh message or continues to invoice
     * generation or to an open prompt.
     */
    @Override
    public void onDownloadWoComplete(final Wo_Details wo_Details) {

        /*replace the item at the clicked position, keeping its customer name */
        try {
            // The customer name is read before the element is replaced and then copied onto the
            // new object. If positionOfView is out of range, the exception is swallowed and the
            // list stays as it was.
            String customerNameOld=woList.get(positionOfView).Customer_Name;
            woList.set(positionOfView,wo_Details);
            wo_Details.Customer_Name=customerNameOld;
        }catch (Exception e){

        }

        // After a refresh only a confirmation message is shown; nothing is opened.
        if (isFromrRefresh){
            downloadWorkorderFragment.setAdapter();
            commonFuntionObj.showToastMsg(context, masterLanguage.getMaping("worefreshsuccess", context.getResources().getString(R.string.refresh_message)));

        }else {

            downloadWorkorderFragment.setAdapter();

            // On the invoice screen a fresh download goes straight on to invoice generation, and
            // its response is handled by onSuccess.
            if (isFromInvoice) {
                callWebserviceToGetInvoice(wo_Details.IWO_No, wo_Details.Wo_No);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                builder.setMessage("\n" + masterLanguage.getMaping("wodownloadsuccessopenit", "WO Downloaded Successfully\nDo you want to open it?"));
                String positiveText = context.getString(android.R.string.ok);
                String negativeText = masterLanguage.getMaping("cancel",context.getString(android.R.string.cancel));

                builder.setPositiveButton(positiveText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The same screen permission rule as the row tap applies: "0"
                                // shows access denied, and a missing record shows the access
                                // message.
                                DBController_Screen_Permission dbController_Screen_Permission = new DBController_Screen_Permission(context);
                                Cd_ScreenID userPermission = dbController_Screen_Permission.getScreenDetail(UserPermission.WO_Task_Attachments);
                                try {
                                    if (userPermission != null) {
                                        if (userPermission.view.equals("0")) {
                                            Toast.makeText(context, masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow), Toast.LENGTH_SHORT).show();
                                        } else {
                                            dialog.dismiss();
                                            DBController_Wo_Details controller = new DBController_Wo_Details(context);
                                            // Reloads the saved record from the database instead
                                            // of using the callback object, so the details screen
                                            // gets the stored version.
                                            Wo_Details wo_Details1 = controller.getWODetails(wo_Details.IWO_No);

                                            Log.v("woDetail", "" + wo_Details1);

                                            try {

                                                Log.v("In","try");
                                                WorkOrderListFragment.lvMenu.setTag(wo_Details1);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            Log.v("In","if");
                                            MasterFragmentActivity.startFragment(WorkOrderDetailsFragment.newInstance(wo_Details1,null),false,true);

                                            Log.v("preferencesObj", 1+" "+preferencesObj);
                                            Log.v("wo_Details1.IWO_No", 2+" "+wo_Details1.IWO_No);

                                            preferencesObj.setIwoNo(context, String.valueOf(wo_Details1.IWO_No));
                                            preferencesObj.setWOStatusCode(context, wo_Details1.Status_Code);

                                            // As with a row tap, a work order number equal to
                                            // "null" is not written to preferences.
                                            if (!wo_Details1.Wo_No.equalsIgnoreCase("null")){
                                                preferencesObj.setWoNo(context, wo_Details1.Wo_No);
                                            }

                                            MainMenu.setMenuAdapter(2);

                                            preferencesObj.setIsFavUpc(context, false);
                                        }
                                    }else{
                                        // The localized lookup is nested, so the outer lookup uses
                                        // the inner result as its fallback text.
                                        Toast.makeText(context, masterLanguage.getMaping("accessPermission", masterLanguage.getMaping("accessPermission", UserPermission.accessPermission)), Toast.LENGTH_SHORT).show();
                                    }

                                }catch (Exception ee){
                                    ee.getMessage();
                                }
                            }
                        });
                builder.setNegativeButton(negativeText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                final AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.setCancelable(false);
                alert.show();
            }
        }
    }
}
