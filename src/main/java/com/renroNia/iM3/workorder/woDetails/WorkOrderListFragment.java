/*
 * Shows the locally stored work orders in a list, in one of four modes chosen by the launch
 * arguments: a date-filtered paged list, favourites, upcoming, or the full paged list. onCreate
 * copies the arguments into static fields, onActivityCreated reads screen permissions, and
 * initView builds the list and loads further pages as the user scrolls to the end. The list,
 * adapter, views and database controller are static, so the static displaySearchData can replace
 * the list contents without an instance. When opened for a notification whose work order is not
 * loaded, it downloads that order if online; the reply goes through onSuccess into
 * ProcessDownloadedWoClass and back to onDownloadWoComplete, which opens the order's details.
 */
package com.renroNia.iM3.workorder.woDetails;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.WorkOrderListAdapter;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_Screen_Permission;
import com.renroNia.iM3.db.DBController_Shortcut;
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
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.Shortcuts;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.download.DownloadWorkorderFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This fragment class use for show Workorder List
 */
public class WorkOrderListFragment extends MasterFragment implements
        DownloadInterface, WebserviceResultInterface {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";
    private static final String ARG_PARAM7 = "param7";
    private static int mListType;

    public static ListView lvMenu;
    ImageView ivSearch;
    ImageView tvWorkOrderId;
    DBController_Wo_Task controller_Wo_Task;
    Button btnadd;
    /**
     * Rows backing the adapter; getData appends each page to it, while the favourite, upcoming and
     * search paths replace it with a new list.
     */
    static List<Wo_Details> arrayList;
    DBController_WO_Task_Instruction controller_WO_Task_Instruction;
    DbController_WO_Part controller_WO_Part;
    DownloadInterface downloadInterfaceObj;
    DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;
    public static String mIEQCode;
    public static String mParam2, mDate;
    public static boolean isFav, isUpcoming;
    static WorkOrderListAdapter workOrderListAdapter;
    public static String param1, param2;
    /**
     * Shortcuts Db Controller
     */
    DBController_Shortcut controller_Shortcut;
    static Dialog dialog;
    DBController_WO_Customer controller_WO_Customer;
    DBController_WO_Employee controller_WO_Employee;
    RelativeLayout progressLayout;
    DBController_Attachment controller_Attachment;
    WebserviceResultInterface resultInterface;
    /**
     * Set by processDownload and read when the download completes: true opens the downloaded
     * order's details, false reloads the list and shows a toast.
     */
    boolean forUpdateWo;

    /**
     * Wo_Note db Controller
     */
    DBController_Wo_Note controller_Wo_Note;
    static boolean isfromNotification;
    /**
     * Work order number kept as text; it is parsed with Integer.parseInt in the notification path,
     * so a non-numeric value throws NumberFormatException there.
     */
    static String IWO_NO = "0";
    View view; TextView tvWorkOrderHeading;
    List<Shortcuts> shotcutList;


    /**
     * Permission rows for the work order screen and the download screen; an add or view value of
     * "0" hides the add button or the refresh icon.
     */
    static Cd_ScreenID Screenpojo, ScreenpojoDownload;
    private int mCurrentPage = 0;                   // Keep current page
    private boolean isLoadMore = false;             // Implement paging
    private Handler mHandler = new Handler();
    /**
     * Total work order count from getWoCount; paging stops once mCurrentPage * 10 reaches it.
     */
    long mTotalData = 0;
    static TextView tvError;
    static DBController_Wo_Details controller_Wo_Details;
    /**
     * True when a list is loaded whole (favourites or upcoming without a date) or after a search
     * has replaced the list; getData and the scroll listener then load no more pages.
     */
    static boolean isPagingStopped;



    /**
     * Creates a new instance of the work order list
     */
    public static WorkOrderListFragment newInstance(int param1, String param2, boolean param3, boolean param4, String param5, String param6, boolean param7) {
        WorkOrderListFragment fragment = new WorkOrderListFragment();
        Bundle args = new Bundle();
        // param1 is the list type, param2 goes to mParam2, param3 and param4 select favourites and
        // upcoming, and param5 is the date filter.
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putBoolean(ARG_PARAM3, param3);
        args.putBoolean(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, param5);
        // The sixth key stores the boolean seventh parameter and the seventh key stores the string
        // sixth parameter; onCreate reads them back the same way, as the notification flag and the
        // work order number.
        args.putBoolean(ARG_PARAM6, param7);
        args.putString(ARG_PARAM7, param6);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {//This method called first
        super.onCreate(savedInstanceState);
        // Without arguments the static fields keep whatever values an earlier instance left in
        // them.
        if (getArguments() != null) {//Getting arguments
            mListType = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            isFav = getArguments().getBoolean(ARG_PARAM3);
            isUpcoming = getArguments().getBoolean(ARG_PARAM4);
            mDate = getArguments().getString(ARG_PARAM5);
            isfromNotification = getArguments().getBoolean(ARG_PARAM6);
            IWO_NO = getArguments().getString(ARG_PARAM7);

            Log.v("isfromNotification", "" + isfromNotification);
            Log.v("IWO_NO", "" + IWO_NO);

        }
    }

    /**
     * called to have the fragment instantiate its user interface view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.workorder_list_fragment, container,
                false);
        return view;
    }


    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both permission rows are loaded before initView, which reads them to show or hide the
        // add and refresh controls.
        DBController_Screen_Permission obj = new DBController_Screen_Permission(getContext());
        Screenpojo = obj.getScreenDetail(UserPermission.WorkOrder);
        ScreenpojoDownload = obj.getScreenDetail(UserPermission.Download_WO);

        initView();
    }

    /**
     * Set adapter on list view
     */
    private void initView() {
        // This fragment is both the download-processing callback and the web request callback, so
        // the chain processDownload, onSuccess, onDownloadWoComplete stays within it.
        downloadInterfaceObj = this;//setting download workorder interface object
        arrayList = new ArrayList<Wo_Details>();//Creating array list of work order details
        this.resultInterface = this;

        controller_Shortcut = new DBController_Shortcut(mContext);
        shotcutList = controller_Shortcut.getShortcutList(1);

        controller_Wo_Details = new DBController_Wo_Details(mContext);
        //CAllING CONSTRCTOR OF DATATABASECLASS
        controller_Wo_Task = new DBController_Wo_Task(mContext);
        controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(mContext);
        controller_WO_Part = new DbController_WO_Part(mContext);
        progressLayout = (RelativeLayout) view.findViewById(R.id.loader_progress_layout);
        controller_Attachment = new DBController_Attachment(mContext);

        controller_WO_Customer = new DBController_WO_Customer(mContext);
        controller_WO_Employee = new DBController_WO_Employee(mContext);
        controller_Wo_Note = new DBController_Wo_Note(mContext);
        controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(mContext);
        lvMenu = (ListView) view.findViewById(R.id.lv_workorder_list);
        tvWorkOrderHeading=(TextView)view.findViewById(R.id.tv_workorder_heading);
        tvWorkOrderHeading.setText(masterLanguage.getMaping("WorkOrder",tvWorkOrderHeading.getText().toString()));
        tvWorkOrderId = (ImageView) view.findViewById(R.id.tv_workorder_id);
        tvError = (TextView) view.findViewById(R.id.tv_Error);
        btnadd = (Button) view.findViewById(R.id.bt_add);
        ivSearch = (ImageView) view.findViewById(R.id.iv_Search);
        ivSearch.setVisibility(View.VISIBLE);

        // The refresh icon follows the download permission; a null row or view value leaves the
        // layout default.
        if (ScreenpojoDownload != null && ScreenpojoDownload.view != null) {
            if (ScreenpojoDownload.view.equals("0")) {
                tvWorkOrderId.setVisibility(View.GONE);
            } else
                tvWorkOrderId.setVisibility(View.VISIBLE);
        }


        // The add button follows the add permission; a null row leaves the layout default.
        if (Screenpojo != null) {
            if (Screenpojo.add.equals("0")) {
                btnadd.setVisibility(View.GONE);
            } else
                btnadd.setVisibility(View.VISIBLE);

        }
        //////////Add////////////////
        //Click even on add button
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //AddWO fragment
                MasterFragmentActivity.startFragment(AddWO.newInstance(param1, param2), false, true);
            }
        });

        // Offline mode hides the refresh icon even when the permission showed it; this runs after
        // the permission checks so it wins.
        if (SettingPreferences.getIsOffline(mContext)) {
            tvWorkOrderId.setVisibility(View.GONE);
        }
        //////////Work Order Refresh/////////////
        //click event on refresh button
        tvWorkOrderId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonFunctions.isConnected(mContext)) {//checking network connection
                    //downloading work order
                    MasterFragmentActivity.startFragment(DownloadWorkorderFragment.newInstance(1, 2, false, 0, false, "0"), false, true);
                } else {
                    commonFuntionObj.showAlert(getActivity(), "", masterLanguage.getMaping("notabletoconnectserver", "Not able to connect to the server") + "\n " + masterLanguage.getMaping("plzcheckurnetworkconnection", "Please check your network connection and try again"));
                }
            }
        });

        //////////Work Order search/////////////
        //Searching work order data
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                WorkOrderSearchDialog dialog = new WorkOrderSearchDialog();
                dialog.show(fm, "woSearch");
            }
        });
        // The total count is read before any page loads, because getData compares the page counter
        // against mTotalData.
        controller_Wo_Details = new DBController_Wo_Details(mContext);
        mTotalData = controller_Wo_Details.getWoCount();
        Log.v("mTotalData",""+mTotalData);
        // Example: mDate empty and isFav true gives true, so the favourites list loads whole; with
        // a date set, paging stays on whatever the flags say.
        isPagingStopped = TextUtils.isEmpty(mDate) && (isFav || isUpcoming);
        // Only the first matching mode runs, so a date outranks favourites and favourites outrank
        // upcoming; the three filtered modes hide the add and refresh controls.
        if (mDate != null && !TextUtils.isEmpty(mDate)) {
            Log.v("In","first");
            getData();
            btnadd.setVisibility(View.GONE);
            tvWorkOrderId.setVisibility(View.GONE);
        } else if (isFav) {
            Log.v("In","second");
            arrayList = controller_Wo_Details.getWOFavListData(null);
            btnadd.setVisibility(View.GONE);
            tvWorkOrderId.setVisibility(View.GONE);
        } else if (isUpcoming) {
            Log.v("In","third");
            arrayList = controller_Wo_Details.getWOUpcomingListData(null);
            btnadd.setVisibility(View.GONE);
            tvWorkOrderId.setVisibility(View.GONE);
        } else {
            // Starting at page 0, getData appends the first page and moves mCurrentPage to 1.
            mCurrentPage = 0;
            Log.v("In","four");
            getData();
        }
        if (arrayList != null && arrayList.size() > 0) {
            tvError.setVisibility(View.GONE);
            Log.v("In","if");
            if (isfromNotification) {
                Log.v("isfromNotification", "isfromNotification");
                Boolean IsDataFound = false;
                for (int i = 0; i < arrayList.size(); i++) {
                    // In the paged modes only the first page is loaded at this point, so an order
                    // beyond it counts as not found and is downloaded.
                    if (arrayList.get(i).IWO_No == Integer.parseInt(IWO_NO)) {
                        IsDataFound = true;
                        workOrderListAdapter = new WorkOrderListAdapter(mContext, arrayList, isfromNotification, IWO_NO, Screenpojo);
                        lvMenu.setAdapter(workOrderListAdapter);
                        break;
                    }
                }
                // When the order is not found no adapter is set here, and the download starts with
                // openWo true so its details open once processed.
                if (!IsDataFound) {
                    if (CommonFunctions.isConnected(getActivity())) {
                        processDownload(Integer.parseInt(IWO_NO),true);
                    } else {
                        CommonFunctions.showOKAlert(getActivity(), masterLanguage.getMaping("checkinternetConn", "Check Internet connection"));
                    }
                }

            } else {
                workOrderListAdapter = new WorkOrderListAdapter(mContext, arrayList, isfromNotification, IWO_NO, Screenpojo);
                lvMenu.setAdapter(workOrderListAdapter);
            }
        } else {
            // With no rows, the error text stays hidden while a notification download runs;
            // otherwise the no-record message is shown and the adapter cleared.
            tvError.setVisibility(View.GONE);
            if (isfromNotification) {
                Log.v("isfromNotification", "isfromNotification");

                if (CommonFunctions.isConnected(getActivity())) {
                    processDownload(Integer.parseInt(IWO_NO),true);
                } else {
                    CommonFunctions.showOKAlert(getActivity(), masterLanguage.getMaping("checkinternetConn", "Check Internet connection"));
                }
            } else {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(masterLanguage.getMaping("noRecord",getResources().getString(R.string.record_not_found)));
                lvMenu.setAdapter(null);
            }
        }
        // The notification is handled once; a list rebuilt on return does not open it again.
        isfromNotification = false;


        lvMenu.setOnScrollListener(new AbsListView.OnScrollListener() {
            //interface member of scroll state changed
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            //interface member of on scroll
            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // lastItem equals totalItemCount once the bottom row is on screen; for example
                // first 5, visible 5, total 10 gives 10, which triggers a load.
                final int lastItem = firstVisibleItem + visibleItemCount;
                Log.d("TEST","first : " + firstVisibleItem);
                Log.d("TEST","visible : " + visibleItemCount);
                Log.d("TEST","total : " + totalItemCount);

                // Example: with 25 orders, pages 0, 1 and 2 load because 0, 10 and 20 are below
                // 25; at page 3, 30 >= 25, so the loader is hidden and nothing more is fetched.
                if(isPagingStopped || ( mCurrentPage * 10) >= mTotalData){
                    progressLayout.setVisibility(View.GONE);
                    return;
                }
                if (lastItem == totalItemCount) {
                    // isLoadMore blocks new loads while one is pending, since onScroll fires
                    // repeatedly at the bottom; firstVisibleItem != 0 skips the case where the
                    // whole list fits on screen.
                    if (!isLoadMore && firstVisibleItem != 0) {
                        isLoadMore = true;
                        progressLayout.setVisibility(View.VISIBLE);
                        // The page loads after 1500 ms with the loader shown; getData appends to
                        // arrayList and notifyDataSetChanged redraws the list before the flag is
                        // cleared.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getData();
                                workOrderListAdapter.notifyDataSetChanged();
                                isLoadMore = false;
                                progressLayout.setVisibility(View.GONE);
                            }
                        }, 1500);
                    }
                }
            }
        });

    }

    /**
     * Loads the next page of work orders into the list
     */
    private void getData() {
        Log.v("10 * mCurrentPage",""+mCurrentPage * 10);
        Log.v("mTotalData",""+mTotalData);
        // Repeats the scroll listener's stop check so the first call from initView also respects
        // it.
        if(isPagingStopped || ( mCurrentPage * 10) >= mTotalData){
            Log.v("In","return");
            return;
        }
        try{
            Log.v("arrayList", ""+ arrayList);
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            // If the query throws, the exception is dropped and mCurrentPage still advances, so
            // that page is skipped rather than retried.
            arrayList.addAll(controller_Wo_Details.getWOListData(mDate, mCurrentPage));
        }catch (Exception e){

        }


        mCurrentPage += 1;
    }


    /**
     * Create dialog for search screen
     */
    protected void showSearchDialog() {
        // The dialog is kept in the static field; setCancelable(false) means the back key and
        // outside taps do not close it.
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.workorder_search_update_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.show();
    }


    /**
     * display the search data
     */
    public static void displaySearchData(String param,Context context,MasterLanguage masterLanguage) {
        // Paging stops first so a later scroll does not append default pages to the search result.
        isPagingStopped = true;
        if (isFav) {
            arrayList = controller_Wo_Details.getWOFavListData(param);
        } else if (isUpcoming) {
            arrayList = controller_Wo_Details.getWOUpcomingListData(param);
        } else{
            // This query takes no page index, so its whole result replaces the list in one step.
            arrayList = controller_Wo_Details.getWOListData(param);
        }
        // A new adapter is built each time because arrayList now names a different list from the
        // one the old adapter was given.
        if (arrayList != null && arrayList.size() > 0) {
            tvError.setVisibility(View.GONE);
            workOrderListAdapter = new WorkOrderListAdapter(mContext, arrayList, isfromNotification, IWO_NO, Screenpojo);
            lvMenu.setAdapter(workOrderListAdapter);

        } else {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(masterLanguage.getMaping("noRecord",context.getResources().getString(R.string.record_not_found)));
            lvMenu.setAdapter(null);

        }
    }

    /**
     * called when fragment become visible to the user
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the drawer menu with setMenuAdapter(1); onDownloadWoComplete switches
        // it with 2 when it opens details.
        MainMenu.setMenuAdapter(1);
    }


    protected void processDownload(int Iwono,boolean openWo) {
        // forUpdateWo is recorded before the request because onDownloadWoComplete reads it when
        // the reply has been processed.
        forUpdateWo=openWo;
        RequestHandler requestHandler = new RequestHandler();
        // All values are sent as text fields: the work order number is turned into a string and
        // IsDownload is the literal "true".
        Map postData = new HashMap<>();
        postData.put("pintCompany_Code", SettingPreferences.getCompanyCode(mContext));
        postData.put("pintIWoNo", "" + Iwono);
        postData.put("EmployeeID", SettingPreferences.getStrEmployeeId(mContext));
        postData.put("IsDownload", "true");
        postData.put("UserID", SettingPreferences.getStrUserId(mContext));
        postData.put("DeviceName", SettingPreferences.getDeviceName(mContext));
        postData.put("DevicePlatForm", CommonFunctions.DevicePlatForm);

        // The result arrives in onSuccess or onError through resultInterface, which initView set
        // to this fragment.
        requestHandler.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER, postData, resultInterface);


    }

    @Override
    public void onDownloadWoComplete(Wo_Details obj_Wo_Details) {
        // The details fragment starts, then the stored work order number, status and number are
        // updated and the favourite/upcoming flag cleared; Wo_No is skipped when it holds the text
        // "null".
        if(forUpdateWo) {
            MasterFragmentActivity.startFragment(WorkOrderDetailsFragment.newInstance(obj_Wo_Details, null), false, true);
            preferencesObj.setIwoNo(mContext, String.valueOf(obj_Wo_Details.IWO_No));
            preferencesObj.setWOStatusCode(mContext, obj_Wo_Details.Status_Code);
            if (!obj_Wo_Details.Wo_No.equalsIgnoreCase("null"))
                preferencesObj.setWoNo(mContext, obj_Wo_Details.Wo_No);
            MainMenu.setMenuAdapter(2);
            preferencesObj.setIsFavUpc(mContext, false);
        }

        if (!forUpdateWo) {
            // With openWo false, the list reloads whole through displaySearchData with no filter,
            // which also stops paging, and a refresh toast is shown.
            displaySearchData(null,getContext(),masterLanguage);
            commonFuntionObj.showToastMsg(mContext,masterLanguage.getMaping("worefreshsuccess", mContext.getResources().getString(R.string.refresh_message)));
        }
    }

    @Override
    public void onSuccess(String response) {
        // The raw response goes to ProcessDownloadedWoClass with downloadInterfaceObj as the
        // callback, so a processed order comes back through onDownloadWoComplete.
        ProcessDownloadedWoClass processDownloadObj = new ProcessDownloadedWoClass(getActivity(), response, downloadInterfaceObj, false);
        processDownloadObj.processWO("");
    }

    @Override
    public void onError() {
    }
}
