/*
 * Shows the notes of the current work order, with an Add button that opens WoNoteAddUpdate for a
 * new note. The list comes from the local database. Online, it is looked up by the IWO number from
 * the arguments; offline, by the loaded work order's GUID and number. The notes screen-permission
 * record hides Add when its add flag is "0", and it is also passed to the list adapter. initView
 * runs from onActivityCreated, after onCreateView has inflated the layout it searches.
 */
package com.renroNia.iM3.workorder.notes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.WoNoteListAdapter;
import com.renroNia.iM3.db.DBController_Screen_Permission;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Note;
import com.renroNia.iM3.permission.UserPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link MasterFragment} subclass.
 * Use the {@link WorkOrderNoteFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WorkOrderNoteFragment extends MasterFragment {
    /**
     * Bundle keys written by newInstance and read in onCreate and initView.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static and set in onCreate and when the view is built, so it holds the value of the screen
     * most recently shown.
     */
    public static String mIwoNo;
    public static String mParam2;
    View view;
    ListView lvNotes;
    TextView notesHeader;
    Button btnAdd;
    TextView tvWorkOrderId;
    TextView tvError;
    Cd_ScreenID ScreenpojoNote;
    String woId;
    private DBController_Wo_Details controller_Wo_Details;
    DBController_Wo_Note controller_Wo_Note;
    /**
     * Current rows shown by the list adapter; setListData replaces this list on every call.
     */
    List<Wo_Note> lstNotes = new ArrayList<Wo_Note>();
    private Wo_Details detailsObj;
    WoNoteListAdapter listAdapter;
    public WorkOrderNoteFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 The work order number.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WorkOrderNoteFragment.
     */
    public static WorkOrderNoteFragment newInstance(String param1, String param2) {
        WorkOrderNoteFragment fragment = new WorkOrderNoteFragment();
        Bundle args = new Bundle();
        // The IWO number is passed as text; WoNoteAddUpdate builds it with woDetails.IWO_No + "".
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIwoNo = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.wo_note_list_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        // Permission record for the notes screen; its add flag controls Add below and it is also
        // given to each adapter.
        ScreenpojoNote = new DBController_Screen_Permission(getContext()).
                getScreenDetail(UserPermission.Wo_Notes);
        controller_Wo_Note = new DBController_Wo_Note(mContext);
        controller_Wo_Details = new DBController_Wo_Details(mContext);
        notesHeader = view.findViewById(R.id.tv_workorder_heading);
        tvWorkOrderId = view.findViewById(R.id.tv_workorder_id);
        lvNotes = view.findViewById(R.id.lv_note_list);
        btnAdd = view.findViewById(R.id.bt_add);
        tvError = view.findViewById(R.id.tv_Error);
        woId = preferencesObj.getWoNo(mContext);
        tvWorkOrderId.setText(woId);
        // Reads the argument again, so the static mIwoNo matches this instance even if another
        // instance changed it after onCreate.
        if (getArguments() != null) {
            mIwoNo = getArguments().getString(ARG_PARAM1);
        }
        // Loaded by the IWO number in preferences rather than mIwoNo; the offline branch of
        // setListData reads its GUID and IWO_No.
        detailsObj = controller_Wo_Details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));
        setListData();

        if(ScreenpojoNote.add.equals("0")){
            btnAdd.setVisibility(View.GONE);
        }else {
            btnAdd.setVisibility(View.VISIBLE);
        }
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null note opens WoNoteAddUpdate in add mode.
                MasterFragmentActivity.startFragment(WoNoteAddUpdate.newInstance(null, null), false, true);
            }
        });

    }


    /**
     * Queries notes for the current mode and replaces the adapter with a new one, which also
     * receives this fragment and the permission record.
     */
    public void setListData() {
        lstNotes = new ArrayList<Wo_Note>();
        try {
            lstNotes.clear();
        } catch (Exception e) {
        }
        if (!preferencesObj.getIsOffline(getActivity())) {
            lstNotes = controller_Wo_Note.getMeterListData(mIwoNo);
        } else {
            lstNotes = controller_Wo_Note.
                    getMeterListDataFromGUID(detailsObj.GUID, detailsObj.IWO_No);
        }
        // The no-record text is translated each time; it is shown only when the query returns null
        // or an empty list.
        tvError.setText(masterLanguage.getMaping("noRecord", tvError.getText().toString()));
        if (lstNotes != null && lstNotes.size() > 0)
            tvError.setVisibility(View.GONE);
        else
            tvError.setVisibility(View.VISIBLE);

        listAdapter = new WoNoteListAdapter(mContext, lstNotes, this, ScreenpojoNote);
        lvNotes.setAdapter(listAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        setLabel();
    }

    void setLabel() {
        notesHeader.setText(masterLanguage.getMaping("notes", notesHeader.getText().toString()));
    }
}
