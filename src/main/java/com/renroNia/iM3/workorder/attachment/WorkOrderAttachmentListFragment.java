/*
 * Lists the attachments of a work order, or of one of its tasks, and offers an add button that
 * screen permissions control. newInstance seeds the static add and delete flags and puts the work
 * order number, task number and menu id in the bundle. Each onResume reads the bundle again,
 * replaces the flags from the stored screen permission record when one exists, and calls initView.
 * initView rebuilds the headings and buttons and then calls setDataToList. The list comes from the
 * local database: when online it is queried by work order and task number, and when offline by the
 * work order's GUID.
 */
package com.renroNia.iM3.workorder.attachment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.WorkOrderAttachmentAdapter;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_Screen_Permission;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.objects.Attachment;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.List;

public class WorkOrderAttachmentListFragment extends MasterFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    View view;
    ListView lvMenu;

    TextView tvWorkOrderHeading, tvWorkOrderId;
    /**
     * These are static, so the task number and menu id are shared by every instance and hold
     * whatever values were written last.
     */
    public static String itask_no, menu_id;
    public static String woId;
    private static String iwo_no;
    public static String param1, param2;
    WorkOrderAttachmentAdapter attachmentAdapter;
    private DBController_Wo_Details controller_Wo_Details;
    private Wo_Details detailsObj;
    TextView tvError;

    /**
     * These are static permission flags written by both newInstance and onResume; an add value of
     * "0" hides the add button.
     */
    static String add = "";
    static String delete = "";
    static Cd_ScreenID Screenpojo;

    Button btnaddattachment;

    DBController_Attachment controller_Attachment;
    WorkOrderAttachmentListFragment fragmentObj;
    List<Attachment> arrayList;

    private int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE=11001;

    /**
     * del and add go straight into the static flags rather than the bundle, so they are not
     * restored from arguments, and onResume may overwrite them.
     */
    public static WorkOrderAttachmentListFragment newInstance(String param1, String param2, String param3,String del,String add) {
        WorkOrderAttachmentListFragment fragment = new WorkOrderAttachmentListFragment();
        delete = del;
        WorkOrderAttachmentListFragment.add = add;
        Bundle args = new Bundle();

        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentObj = this;
        if (getArguments() != null) {
            iwo_no = getArguments().getString(ARG_PARAM1);
            itask_no = getArguments().getString(ARG_PARAM2);
            menu_id = getArguments().getString(ARG_PARAM3);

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
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("In", "onResume");
        // The arguments are read again on every resume, so the static fields hold this instance's
        // values even if another instance changed them in the meantime.
        if (getArguments() != null) {
            iwo_no = getArguments().getString(ARG_PARAM1);
            itask_no = getArguments().getString(ARG_PARAM2);
            menu_id = getArguments().getString(ARG_PARAM3);
        }

          /*Check CD-Screen Permission*/
        DBController_Screen_Permission dbController_screen_permission = new DBController_Screen_Permission(getContext());
        Screenpojo = dbController_screen_permission.getScreenDetail(UserPermission.WO_Attachments);

        // When there is no screen record, the add and delete values given to newInstance stay in
        // effect.
        if(Screenpojo != null) {
            add = Screenpojo.add;
            delete = Screenpojo.delete;
        }
        initView();
    }

    private void initView() {

        requestPermissionForImages();

        lvMenu = (ListView) view.findViewById(R.id.lv_workorder_list);
        tvWorkOrderHeading = (TextView) view.findViewById(R.id.tv_workorder_heading);
        tvWorkOrderHeading.setText(masterLanguage.getMaping("Workordertask", tvWorkOrderHeading.getText().toString()));
        tvWorkOrderId = (TextView) view.findViewById(R.id.tv_workorder_id);
        btnaddattachment = (Button) view.findViewById(R.id.bt_add_customer);

        // add must not be null here; any value other than "0" shows the button.
        if(add.equals("0"))
            btnaddattachment.setVisibility(View.GONE);
        else
            btnaddattachment.setVisibility(View.VISIBLE);

        // This replaces the heading that was mapped a few lines above.
        tvWorkOrderHeading.setText(masterLanguage.getMaping("attachments", "Attachments"));
        controller_Wo_Details = new DBController_Wo_Details(mContext);
        // The work order number comes from preferences, not from the arguments, and it must parse
        // as an integer or parseInt throws; the offline branch of setDataToList uses detailsObj.
        detailsObj = controller_Wo_Details.getWODetails(Integer.parseInt(SettingPreferences.getIwoNo(getActivity())));
        btnaddattachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentActivity.startFragment(AddAttachmentFragment.newInstance(param1,param2),false,true);
            }
        });


        tvError = (TextView) view.findViewById(R.id.tv_Error);


        woId = preferencesObj.getWoNo(mContext);

        // itask_no must not be null. Any task number other than "0" switches to the task view: the
        // id shows as work order >> task (for example "W1 >> T2"), and adding is hidden even when
        // the permission allows it.
        if (!itask_no.equals("0")){
            woId = woId+" >> "+preferencesObj.getWoTaskNo(mContext);
            tvWorkOrderHeading.setText(masterLanguage.getMaping("wotaskattachment", "WO Task Attachments "));
            btnaddattachment.setVisibility(View.GONE);
        }
        tvWorkOrderId.setText(woId);

        setDataToList();





    }

    public void setDataToList() {
        controller_Attachment = new DBController_Attachment(mContext);

        // When online, attachments are fetched by work order and task number. When offline, they
        // are fetched by the GUID and IWO number of the details loaded in initView, so initView
        // must have run first.
        if(!SettingPreferences.getIsOffline(getActivity())) {
            arrayList = controller_Attachment.getWOAttachmentListData(iwo_no, itask_no);
        }else{
            arrayList = controller_Attachment.getWOAttachmentListDataByGUID(detailsObj.GUID, detailsObj.IWO_No);
            System.out.println("Current GUID in attachment"+detailsObj.GUID);
        }

        // A null or empty result shows the not-found message and clears the adapter, so no earlier
        // rows remain on screen.
        if (arrayList != null && arrayList.size() > 0) {
            tvError.setVisibility(View.GONE);
            // The adapter receives this fragment and the delete flag along with the menu id.
            attachmentAdapter = new WorkOrderAttachmentAdapter(mActivity, mContext, arrayList, menu_id, fragmentObj, delete);
            lvMenu.setAdapter(attachmentAdapter);
        } else {

            tvError.setVisibility(View.VISIBLE);
            tvError.setText(masterLanguage.getNoRecordFound(R.string.record_not_found));
            lvMenu.setAdapter(null);
        }
    }

    private void requestPermissionForImages() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A request is made when any of the three permissions is missing and, for at least one
            // of them, no rationale is due. The request goes through the host activity with
            // request code 11001.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
            }
        }
    }

}
