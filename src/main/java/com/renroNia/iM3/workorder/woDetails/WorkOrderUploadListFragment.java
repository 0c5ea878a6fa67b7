/*
 * Lists work-order task instructions that were changed locally and are waiting to be uploaded, or
 * shows a translated "nothing to upload" message when there are none. Arguments packed by
 * newInstance are copied into static fields in onCreate. onCreateView inflates the layout, and
 * onActivityCreated then runs initView, which binds the views, queries the controller and fills
 * the list. The list, message view, adapter and controller are kept in static fields so the static
 * displaySearchData can refresh the same screen. onDestroyView clears those fields only when they
 * still belong to this instance's view.
 */
package com.renroNia.iM3.workorder.woDetails;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.WorkOrderUploadListAdapter;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.objects.WO_Task_Instruction;

import java.util.List;

public class WorkOrderUploadListFragment extends MasterFragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads back; both sides must use the same
     * key for each value.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    /**
     * Being static, these values are shared by every instance, and each onCreate that has
     * arguments overwrites them.
     */
    public static String mParam2;
    public static boolean isFav, isUpcoming;

    private static int mListType;
    View view;
    ImageView ivSearch;
    static ListView lvMenu;
    static TextView tvError;
    static WorkOrderUploadListAdapter workOrderUploadListAdapter;
    TextView tvWorkOrderId, tvWorkOrderHeading;
    static Dialog dialog;
    // Only instructions changed locally and not yet uploaded
    static String where = "local_update=1";
    static DBController_WO_Task_Instruction controller_WO_Task_Instruction;
    static List<WO_Task_Instruction> arrayList;

    public WorkOrderUploadListFragment() {
        // Required empty public constructor
    }

    /**
     * The values go into the arguments Bundle, which the fragment manager restores when it
     * recreates the fragment, so onCreate sees them again after recreation.
     */
    public static WorkOrderUploadListFragment newInstance(int param1, String param2, boolean fav, boolean isUpcoming) {
        WorkOrderUploadListFragment fragment = new WorkOrderUploadListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putBoolean(ARG_PARAM3, fav);
        args.putBoolean(ARG_PARAM4, isUpcoming);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the empty constructor has no arguments, so the static fields keep
        // whatever an earlier instance stored.
        if (getArguments() != null) {
            mListType = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            isFav = getArguments().getBoolean(ARG_PARAM3);
            isUpcoming = getArguments().getBoolean(ARG_PARAM4);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.workorder_list_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The identity check clears the static references only if they still point at this view's
        // list. A newer instance that has already bound its own views keeps them when an older one
        // is torn down.
        if (view != null && lvMenu == view.findViewById(R.id.lv_workorder_list)) {
            lvMenu = null;
            tvError = null;
            workOrderUploadListAdapter = null;
        }
    }

    private void initView() {
        lvMenu = (ListView) view.findViewById(R.id.lv_workorder_list);
        tvWorkOrderHeading = (TextView) view.findViewById(R.id.tv_workorder_heading);
        tvWorkOrderHeading.setText(masterLanguage.getMaping("WorkOrder", tvWorkOrderHeading.getText().toString()));
        ivSearch = (ImageView) view.findViewById(R.id.iv_Search);
        ivSearch.setVisibility(View.GONE);
        tvError = (TextView) view.findViewById(R.id.tv_Error);
        Button bt_add = (Button) view.findViewById(R.id.bt_add);
        bt_add.setVisibility(View.GONE);
        // This replaces the translated heading set a few lines above, so the heading always shows
        // this fixed text.
        tvWorkOrderHeading.setText("Upload Work Order");
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                WorkOrderSearchDialog fav = new WorkOrderSearchDialog();
                fav.show(fm, "woSearch");
            }
        });


        // Stored statically so displaySearchData can query again later; initView must have run
        // before that call.
        controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(mContext);
        arrayList = controller_WO_Task_Instruction.getWOTaskInstructionListData(where);
        // A null result and an empty list both take the message branch.
        if (arrayList != null && arrayList.size() > 0) {
            tvError.setVisibility(View.GONE);
            workOrderUploadListAdapter = new WorkOrderUploadListAdapter(mContext, arrayList);
            lvMenu.setAdapter(workOrderUploadListAdapter);
        } else {
            // Removing the adapter keeps rows from an earlier load from staying on screen beside
            // the message.
            lvMenu.setAdapter(null);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(masterLanguage.getMaping("nowoavailableupload", "No work order available to upload."));
        }
    }

    /**
     * This is static and uses the controller, list and message views that initView assigns. It
     * must only be called after the fragment has been set up, and does nothing while its views are gone.
     */
    public static void displaySearchData(String where, MasterLanguage masterLanguage) {
        // Both views are null before initView runs and after onDestroyView, so the method returns
        // without touching the list.
        if (lvMenu == null || tvError == null) {
            return;
        }

        arrayList = controller_WO_Task_Instruction.getWOTaskInstructionListData(WorkOrderUploadListFragment.where);
        if (arrayList != null && arrayList.size() > 0) {
            tvError.setVisibility(View.GONE);
            // Each refresh builds a new adapter over the new query result instead of changing the
            // old adapter's list.
            workOrderUploadListAdapter = new WorkOrderUploadListAdapter(mContext, arrayList);
            lvMenu.setAdapter(workOrderUploadListAdapter);
        } else {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(masterLanguage.getMaping("nowoavailableupload", "No work order available to upload."));
            lvMenu.setAdapter(null);
        }
    }

    protected void showSearchDialog() {
    }

}
