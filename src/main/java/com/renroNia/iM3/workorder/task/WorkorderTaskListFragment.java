/*
 * Fills a ListView with work order tasks from the local database and lets the user add a task or
 * search. The mode comes from the arguments: a non-empty date wins, then favourites, then
 * upcoming, else the current work order's tasks, found by IWO number or GUID when offline. The
 * live instance, list view, error text, adapter, DB controller and permission row sit in static
 * fields, so the static displaySearchData can refill the list with no reference to the fragment.
 * onActivityCreated loads the permission row, then initView builds the screen and list, then
 * getScreenRights may hide the add button last.
 */
package com.renroNia.iM3.workorder.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;


import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.WorkOrderTaskListAdapter;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_Screen_Permission;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.workorder.woDetails.WorkOrderSearchDialog;

import java.util.List;

/**
 * This task list fragment will display list of task.
 */
public class WorkorderTaskListFragment extends MasterFragment {
    /**
     * Points at the instance whose view is live: set in initView and cleared in onDestroyView.
     */
    public static WorkorderTaskListFragment listFragment;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static String mParam2;
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    /**
     * Static mode flags, set from arguments in onCreate and read again by displaySearchData to
     * choose its query.
     */
    public static boolean isFav=false;
    public static boolean isUpcoming=false;
    private static final String ARG_PARAM5 = "param5";
    public static String mDate;
    private static int mListType;
    static List<Wo_Task> arrayList;
    static Cd_ScreenID pojo;
    View view;
    static ListView lvMenu;
    static WorkOrderTaskListAdapter workOrderTaskListAdapter;
    ImageView ivSearch;
    static DBController_Wo_Task controller_Wo_Task;
    static TextView tvError;
    TextView tvWorkOrderId;
    TextView tvWorkOrderHeading;
    Wo_Details detailsObj;
    private Button btAddPart;
    Button btn;

    public WorkorderTaskListFragment() {
    }

    /**
     * In setDataToList a non-empty date overrides both isFav and isUpcoming.
     */
    public static WorkorderTaskListFragment newInstance(int listType, String param2,
                                                        boolean isFav, boolean isUpcoming, String date) {
        WorkorderTaskListFragment fragment = new WorkorderTaskListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, listType);
        args.putString(ARG_PARAM2, param2);
        args.putBoolean(ARG_PARAM3, isFav);
        args.putBoolean(ARG_PARAM4, isUpcoming);
        args.putString(ARG_PARAM5,date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mListType = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            isFav=getArguments().getBoolean(ARG_PARAM3);
            isUpcoming=getArguments().getBoolean(ARG_PARAM4);
            mDate=getArguments().getString(ARG_PARAM5);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.workorder_task_list_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DBController_Screen_Permission controller_screen_permission = new DBController_Screen_Permission(getContext());
        // Loaded before initView because the adapter built there receives this row;
        // getScreenRights runs after so its hiding of the add button comes last.
        pojo = controller_screen_permission.getScreenDetail(UserPermission.WO_Task);
        initView();
        getScreenRights();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the current instance clears the statics, so an older instance torn down after a
        // newer one took over leaves the newer one's views alone.
        if (listFragment == this) {
            listFragment = null;
            lvMenu = null;
            tvError = null;
            workOrderTaskListAdapter = null;
        }
    }

    private void initView() {
        listFragment=this;
        lvMenu = (ListView) view.findViewById(R.id.lv_workorder_list);
        tvWorkOrderHeading = (TextView) view.findViewById(R.id.tv_workorder_heading);
        String aShow = tvWorkOrderHeading.getText().toString();
        aShow = masterLanguage.getMaping("Workordertask", aShow);
        tvWorkOrderHeading.setText(aShow);
        tvWorkOrderId = (TextView) view.findViewById(R.id.tv_workorder_id);
        tvError = (TextView) view.findViewById(R.id.tv_Error);
        btAddPart = (Button) view.findViewById(R.id.bt_part_add_edit);
        btn = (Button) view.findViewById(R.id.bt_add_customer);
        DBController_Wo_Details controller_Wo_details =new DBController_Wo_Details(getActivity());
        DBController_CD_Wo_Status controller_cd_wo_status =new DBController_CD_Wo_Status(getActivity());

        // A blank stored IWO number means the work order has no server number yet, so it is
        // fetched by its GUID instead.
        if (commonFuntionObj.isBlank(preferencesObj.getIwoNo(getActivity()))){

            detailsObj = controller_Wo_details.getOfflineWODetails(preferencesObj.getGuid(getActivity()));

        }else{
            detailsObj = controller_Wo_details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));

        }
        // The GUID shown here is replaced by the work order number by a later step unless
        // favourite/upcoming mode is set.
        if(preferencesObj.getIsOffline(getActivity()))
        {
            tvWorkOrderId.setText(detailsObj.GUID);
        }
        String status_Code= detailsObj.Status_Code;
        // Any exception in parsing the status code or comparing its description is swallowed,
        // leaving the add button visible.
        try {
            String status = controller_cd_wo_status.getWoStatusDescription(Integer.parseInt(status_Code));


            // The add button is hidden when the description is Closed, Completed or Cancelled, or
            // the raw code is 18 or 85; e.g. description "Completed" hides it.
            if (status.equals("Closed") || status.equals("Completed") || status.equals("Cancelled")
                    || detailsObj.Status_Code.equals("18") || detailsObj.Status_Code.equals("85")) {
                btn.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MasterFragmentActivity.startFragment(AddEditTaskFragment.newInstance(false,true,null), false, true);
            }
        });
        if (!preferencesObj.getIsFavUpc(mContext)) {
            tvWorkOrderId.setText(preferencesObj.getWoNo(mContext));
        }
        // Needs btn, tvWorkOrderId and detailsObj, all set above, so it must stay after them.
        setDataToList();
        ivSearch=(ImageView) view.findViewById(R.id.iv_Search);
        ivSearch.setVisibility(View.VISIBLE);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new WorkOrderSearchDialog().show(getFragmentManager(),"taskSearch");
            }
        });

    }

    public void setDataToList(){
        controller_Wo_Task =new DBController_Wo_Task(mContext);
        // For example, with mDate empty and isFav true, the favourites query runs and both the
        // work order id and add button are hidden.
        if(!TextUtils.isEmpty(mDate)){
            Log.v("mDate+++++++",mDate);
            arrayList = controller_Wo_Task.getWOTaskListData(mDate);
            btn.setVisibility(View.GONE);
            tvWorkOrderId.setVisibility(View.GONE);
        }else if (isFav) {
            arrayList = controller_Wo_Task.getWOTaskFavListData(null);
            tvWorkOrderId.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
        } else if(isUpcoming){
            arrayList = controller_Wo_Task.getWOTaskUpcomingListData(null);
            tvWorkOrderId.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
        }else {

            if(preferencesObj.getIsOffline(getActivity())){
                // IWO_No 0 means no server number yet, so tasks are found by the stored GUID; e.g.
                // IWO_No 57 queries by "57".
                if (detailsObj.IWO_No != 0) {
                    arrayList =controller_Wo_Task.getWOTaskListDataByIwo(detailsObj.IWO_No  + "");
                } else {
                    arrayList =controller_Wo_Task.getWOTaskListDataBuGUID(preferencesObj.getGuid(getActivity()));
                }
            }else {
                arrayList = controller_Wo_Task.getWOTaskListData(null);
            }

        }

        // A new adapter replaces the old one on each fill; on a null or empty result the adapter
        // is cleared so stale rows do not remain under the error text.
        if (arrayList != null && arrayList.size() > 0) {
            workOrderTaskListAdapter = new WorkOrderTaskListAdapter(mContext, arrayList, this, pojo);
            lvMenu.setAdapter(workOrderTaskListAdapter);
            tvError.setVisibility(View.GONE);
        } else {
            tvError.setVisibility(View.VISIBLE);
            String dataError = masterLanguage.getMaping("noRecord", getResources().getString(R.string.record_not_found));
            tvError.setText(dataError);
            lvMenu.setAdapter(null);
        }
    }

    /**
     * Works only while a fragment view is live, since it uses the static views set in initView.
     * Unlike setDataToList it has no date or offline branch: outside favourite/upcoming mode it
     * always queries getWOTaskListData with the search text.
     */
    public static void displaySearchData(MasterLanguage aMaster, String inputText) {
        if(isFav){
            arrayList = controller_Wo_Task.getWOTaskFavListData(inputText);
        }else if(isUpcoming){
            arrayList = controller_Wo_Task.getWOTaskUpcomingListData(inputText);
        }else {
            arrayList = controller_Wo_Task.getWOTaskListData(inputText);
        }
        if (arrayList != null && arrayList.size() > 0) {
            tvError.setVisibility(View.GONE);
            // mContext and mActivity are reached from a static method, so they are static fields
            // shared through MasterFragment.
            workOrderTaskListAdapter = new WorkOrderTaskListAdapter(mContext, arrayList, listFragment, pojo);
            lvMenu.setAdapter(workOrderTaskListAdapter);
        } else {
            tvError.setVisibility(View.VISIBLE);
            String dataError = aMaster.getMaping("noRecord", mActivity.getResources().getString(R.string.record_not_found));
            tvError.setText(dataError);
            lvMenu.setAdapter(null);
        }

    }

    /**
     * Runs after initView. An add flag of "0" hides the button; any other or a null add flag
     * leaves the visibility set by the status checks and list mode as it is.
     */
    private void getScreenRights()
    {
        if(pojo!=null)
        {
            if(pojo.add!=null)
            {
                if(pojo.add.equals("0"))
                {
                    btn.setVisibility(View.GONE);
                }
                else
                {
                    // The visibility set by initView is kept.
                }
            }
        }
        else
        {
            // With no permission row only a toast appears; the button keeps the visibility set
            // earlier.
            Toast.makeText(getContext(),masterLanguage.getMaping("accessPermission",UserPermission.accessPermission),Toast.LENGTH_SHORT).show();
        }
    }
}
