/*
 * Shows the task instructions of the current work order as rows, each with Pass, Fail and Not
 * Started radio buttons, and saves status changes to a web service. initView loads the rows from
 * the local database, choosing the date, favourite, upcoming or default list, and setListToAdapter
 * inflates one row per instruction while keeping its buttons in three parallel lists. A row click
 * or a header button turns instructions into InstructionDetail entries through
 * addInstructionToList, splitting those that need input, which pass through the entry dialog, from
 * the rest. callWebserviceToSaveData posts every entry; on success processDownload fetches the
 * work order again and onDownloadWoComplete rebuilds the screen. Several fields are static and
 * shared with the search dialog through displaySearchData.
 */
package com.renroNia.iM3.workorder.instructions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.WorkOrderTaskInstructionListAdapter;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.InstructionDetail;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.workorder.woDetails.WorkOrderSearchDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the checked-change listener for the header buttons, as the web service callback for both
 * the save and the download request, and as its own download listener; isFromDownload tells
 * onSuccess which of the two requests answered.
 */
public class WorkorderInstructionListFragment extends MasterFragment implements CompoundButton.OnCheckedChangeListener, WebserviceResultInterface, DownloadInterface {

    /**
     * Bundle keys for the newInstance arguments: list type, a string parameter, favourite flag,
     * upcoming flag and date, read back in onCreate under the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    /**
     * mParam2, isFav, isUpcoming and mDate are static, so they hold the values of the most
     * recently created instance, and displaySearchData reads isFav and isUpcoming from here.
     */
    public static String mParam2;
    public static boolean isFav, isUpcoming;
    public static String mDate;
    /**
     * Task number of the last instruction passed through addInstructionToList;
     * callWebserviceToSaveData sends it as IWOTaskNo, so it stays 0 until a row or header button
     * has been used.
     */
    public int ItaskNumber;

    private static int mListType;
    View view;
    LinearLayout lvMenu;
    LinearLayout layout;
    TextView tvWoId, numberTV, descTV;
    EditText etInspectionBy, etInitial;
    EditText etResults;
    /**
     * Header buttons that apply one status to every row at once; their changes arrive in
     * onCheckedChanged.
     */
    RadioButton passRB, failRB, notStartedRB;
    /**
     * Buttons of the row currently being inflated; setListToAdapter reassigns them for each row,
     * so after the loop they refer to the last row.
     */
    RadioButton passRBList, failRBList, notStartedRBList;
    /**
     * Per-row buttons in display order, so index i in each list belongs to row i; initView
     * replaces them with new lists and displaySearchData empties them before rebuilding.
     */
    ArrayList<RadioButton> passList, failList, notStartedlist;
    TextView tvWorkOrderHeading, tvWorkOrderId;
    /**
     * Static so that displaySearchData can show or hide the no-record message.
     */
    static TextView tvError;
    ImageView ivSearch;
    Button btnPrevious, btnNext;
    /**
     * Index into detailArrayList of the entry shown in the dialog; showInstructionDialog resets it
     * to 0 and the Previous and Next buttons move it.
     */
    int position = 1;
    Spinner spnReWorkAction;
    TextView instructionPosition;
    Dialog instructionDialog;
    /**
     * Spinner choices by index: 1 maps to a rework value of "true", 2 to "false", and 0 leaves the
     * stored value unchanged in saveEnteredValue.
     */
    String[] reworkActionList = {"Select Option", "Yes", "No",};
    RelativeLayout reworkLayout;
    /**
     * Entries that need input and are edited in the dialog, in the order addInstructionToList
     * added them.
     */
    ArrayList<InstructionDetail> detailArrayList = new ArrayList<>();
    /**
     * Entries that need no input; callWebserviceToSaveData appends them to detailArrayList just
     * before building the request.
     */
    ArrayList<InstructionDetail> otherList = new ArrayList<>();
    /**
     * Instruction of the row being built; each row's buttons and layout keep their own instruction
     * as a tag, so click handlers read the tag rather than this field.
     */
    private WO_Task_Instruction wo_Task_Instruction;
    /**
     * Shown while rows are inflated and dismissed after the last one is added.
     */
    private Dialog progressDialog;
    DownloadInterface downloadInterfaceObj;
    /**
     * Instructions currently listed; static, and replaced by both initView and displaySearchData.
     */
    static List<WO_Task_Instruction> arrayList;
    static DBController_WO_Task_Instruction controller_Wo_Task_Instruction;
    WebserviceResultInterface resultInterface;
    boolean isFromDownload;
    static WorkOrderTaskInstructionListAdapter workOrderTaskInstructionListAdapter;
    /**
     * The instance that last ran initView; the static displaySearchData rebuilds rows on it.
     */
    static WorkorderInstructionListFragment listFragment;
    /**
     * Set by newInstance before the fragment exists and not carried in the arguments Bundle, so it
     * is shared by every instance.
     */
    static String edit = "";

    TextView instructionName;

    /**
     * Creates a new instance of this fragment with the given list type,
     * favourite/upcoming flags, date filter and edit mode.
     */
    public static WorkorderInstructionListFragment newInstance(int param1, String param2, boolean isFav, boolean isUpcoming, String date, String edit) {

        WorkorderInstructionListFragment.edit = edit;
        WorkorderInstructionListFragment fragment = new WorkorderInstructionListFragment();
        // The Bundle is kept with the fragment and read again in onCreate, which copies it into
        // the static fields.
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putBoolean(ARG_PARAM3, isFav);
        args.putBoolean(ARG_PARAM4, isUpcoming);
        args.putString(ARG_PARAM5, date);
        fragment.setArguments(args);
        return fragment;
    }

    public WorkorderInstructionListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the static fields keep whatever an earlier instance set.
        if (getArguments() != null) {
            mListType = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            isFav = getArguments().getBoolean(ARG_PARAM3);
            isUpcoming = getArguments().getBoolean(ARG_PARAM4);
            mDate = getArguments().getString(ARG_PARAM5);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field because initView, run later, looks up every widget from this view.
        view = inflater.inflate(R.layout.workorder_task_instruction_list_fragment,
                container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView is also called again after a dialog cancel and after a completed download, each
        // time rebuilding the whole screen.
        initView();
    }

    /**
     * Builds the screen from scratch: looks up widgets, sets translated labels, creates new button
     * lists, reloads instructions from the database and inflates rows. Because it reruns after a
     * save or a cancel, row buttons always end up reflecting the database state rather than
     * unsaved clicks.
     */
    private void initView() {

        resultInterface = this;
        downloadInterfaceObj = this;
        listFragment = this;
        lvMenu = (LinearLayout) view.findViewById(R.id.lv_workorder_list);
        tvWorkOrderHeading = (TextView) view.findViewById(R.id.tv_workorder_heading);
        // The label is set first so its text can be read back and passed to getMaping with the
        // translation key; the three header buttons below use the same pattern.
        tvWorkOrderHeading.setText("WO Task Instruction");
        tvWorkOrderHeading.setText(masterLanguage.getMaping("wotaskinstruction", tvWorkOrderHeading.getText().toString()));
        tvWorkOrderId = (TextView) view.findViewById(R.id.tv_workorder_id);
        tvError = (TextView) view.findViewById(R.id.tv_Error);

        passList = new ArrayList<>();
        failList = new ArrayList<>();
        notStartedlist = new ArrayList<>();

        passRB = (RadioButton) view.findViewById(R.id.rbPass);
        passRB.setText(masterLanguage.getMaping("pass", passRB.getText().toString()));
        failRB = (RadioButton) view.findViewById(R.id.rbFail);
        failRB.setText(masterLanguage.getMaping("fail", failRB.getText().toString()));
        notStartedRB = (RadioButton) view.findViewById(R.id.rbNotStarted);
        notStartedRB.setText(masterLanguage.getMaping("notstarted", notStartedRB.getText().toString()));

        // Changes on the header buttons go to onCheckedChanged, which acts only when a button
        // becomes checked.
        passRB.setOnCheckedChangeListener(this);
        failRB.setOnCheckedChangeListener(this);
        notStartedRB.setOnCheckedChangeListener(this);


        TextView bt_add_customer = (TextView) view.findViewById(R.id.bt_add_customer);
        bt_add_customer.setVisibility(View.GONE);

        // The work order and task numbers, joined as "WO >> Task", are shown only outside the
        // favourite/upcoming mode stored in preferences.
        if (!preferencesObj.getIsFavUpc(mContext))
            tvWorkOrderId.setText(preferencesObj.getWoNo(mContext) + " >> " + preferencesObj.getWoTaskNo(mContext));
        arrayList = new ArrayList<>();
        controller_Wo_Task_Instruction = new DBController_WO_Task_Instruction(mContext);

        // A date filter takes precedence over the favourite and upcoming flags; with none of them
        // set, the task's own list is loaded without a filter. Favourite and upcoming lists span
        // tasks, so the single work order id is hidden for them.
        if (!TextUtils.isEmpty(mDate)) {
            arrayList = controller_Wo_Task_Instruction.getWOTaskInstructionListData(mDate);
        } else if (isFav) {
            arrayList = controller_Wo_Task_Instruction.getWOTaskInstructionFavListData(null);
            tvWorkOrderId.setVisibility(View.GONE);
        } else if (isUpcoming) {
            arrayList = controller_Wo_Task_Instruction.getWOTaskInstructionUpcomingListData(null);
            tvWorkOrderId.setVisibility(View.GONE);
        } else {
            arrayList = controller_Wo_Task_Instruction.getWOTaskInstructionListData(null);
        }

        // Old rows are removed before the reload so rows are not duplicated when initView runs
        // again.
        lvMenu.removeAllViews();

        // A null or empty list shows the no-record message, hides the work order id and inflates
        // no rows.
        if (arrayList != null && arrayList.size() > 0) {
            tvError.setVisibility(View.GONE);
            setListToAdapter();
        } else {
            tvError.setVisibility(View.VISIBLE);
            tvWorkOrderId.setVisibility(View.GONE);
            tvError.setText(masterLanguage.getMaping("noRecord", mContext.getResources().getString(R.string.record_not_found)));
            lvMenu.removeAllViews();
        }

        ivSearch = (ImageView) view.findViewById(R.id.iv_Search);
        ivSearch.setVisibility(View.VISIBLE);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                WorkOrderSearchDialog dialog = new WorkOrderSearchDialog();
                dialog.show(fragmentManager, "instSearch");
            }
        });
    }

    /**
     * Inflates one row per instruction into lvMenu and appends its three buttons to passList,
     * failList and notStartedlist, so list indices match row order. The progress dialog shown
     * first is dismissed in the last iteration; both callers enter only with a non-empty list, so
     * that iteration always runs.
     */
    private void setListToAdapter() {

        displayProgressDialog(getActivity());

        for (int i = 0; i < arrayList.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.task_instruction_list_item, null);

            tvWoId = (TextView) view.findViewById(R.id.instruction_name_textview);
            numberTV = (TextView) view.findViewById(R.id.instruction_number);
            descTV = (TextView) view.findViewById(R.id.instruction_desc_textview);
            layout = (LinearLayout) view.findViewById(R.id.task_instruction_layout);
            passRBList = (RadioButton) view.findViewById(R.id.rbPassListItem);
            failRBList = (RadioButton) view.findViewById(R.id.rbFailListItem);
            notStartedRBList = (RadioButton) view.findViewById(R.id.rbNotStartedListItem);

            // Shown numbers start at 1: the first row reads "1.", the second "2.".
            numberTV.setText((i + 1) + ".");
            wo_Task_Instruction = arrayList.get(i);
            // Each button carries its row's instruction as a tag; addInstructionToList reads it
            // back, so the tags must be set before any click can reach it.
            passRBList.setTag(wo_Task_Instruction);
            // The row opens the instruction's details, as a favourite instruction does.
            layout.setTag(wo_Task_Instruction);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WO_Task_Instruction instruction = (WO_Task_Instruction) v.getTag();
                    preferencesObj.setWoTaskSOPSrNo(mContext, instruction.SOP_Sr_No + "");
                    preferencesObj.setWoTaskSOPCode(mContext, instruction.SOP_Code);
                    MasterFragmentActivity.startFragment(WorkorderInstructionDetailsFragment.newInstance(instruction, null), false, true);
                }
            });
            failRBList.setTag(wo_Task_Instruction);
            notStartedRBList.setTag(wo_Task_Instruction);
            tvWoId.setText(CommonFunctions.setDisplayText(wo_Task_Instruction.SOP_Code));
            descTV.setText(CommonFunctions.setDisplayText(wo_Task_Instruction.SOP_Description));

            try {
                // A stored "false" or "0" checks Fail and "true" or "1" checks Pass; comparison
                // ignores case. Any other value checks Not Started, as does a null value, which
                // lands in the catch.
                if (wo_Task_Instruction.Pass_Fail_Value.equalsIgnoreCase("false") || wo_Task_Instruction.Pass_Fail_Value.equals("0")) {
                    failRBList.setChecked(true);
                } else if (wo_Task_Instruction.Pass_Fail_Value.equalsIgnoreCase("true") || wo_Task_Instruction.Pass_Fail_Value.equals("1")) {
                    passRBList.setChecked(true);
                } else
                    notStartedRBList.setChecked(true);
            } catch (Exception e) {
                notStartedRBList.setChecked(true);
            }

            // Rows are added in order, so index i of each list refers to arrayList.get(i).
            passList.add(passRBList);
            failList.add(failRBList);
            notStartedlist.add(notStartedRBList);

            // Pass/fail codes sent to the service: "1" pass, "0" fail, "-1" not started
            passRBList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v("In", "setOnClickListener");
                    Log.v("In", "isChecked");
                    // A row click saves only its own instruction: both lists are emptied, one
                    // entry is built with code "1", and it goes to the dialog in single mode if it
                    // needs input, otherwise straight to the service.
                    otherList.clear();
                    detailArrayList.clear();
                    addInstructionToList((RadioButton) v, "1");
                    if (detailArrayList.size() > 0) {
                        showInstructionDialog(true);
                    } else
                        callWebserviceToSaveData();
                }
            });
            failRBList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v("In", "setOnClickListener");
                    Log.v("In", "isChecked");
                    // Same flow as Pass, with code "0".
                    otherList.clear();
                    detailArrayList.clear();
                    addInstructionToList((RadioButton) v, "0");
                    if (detailArrayList.size() > 0) {
                        showInstructionDialog(true);
                    } else
                        callWebserviceToSaveData();
                }
            });
            notStartedRBList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v("In", "setOnClickListener");
                    Log.v("In", "isChecked");
                    otherList.clear();
                    detailArrayList.clear();
                    // Not Started skips the dialog even for an instruction that needs input, so
                    // its stored values are sent as they are.
                    addInstructionToList((RadioButton) v, "-1");
                    callWebserviceToSaveData();
                }
            });
            lvMenu.addView(view);

            // Closing on the last index dismisses the progress dialog once all rows have been
            // added.
            if (i == arrayList.size() - 1) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Creates a new untitled, non-cancellable dialog on each call and stores it in progressDialog,
     * which setListToAdapter dismisses.
     */
    private void displayProgressDialog(Context context) {
        progressDialog = new Dialog(context);

        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        progressDialog.show();
    }


    /**
     * Opens a dialog to edit the entries in detailArrayList, starting at index 0. In single mode
     * the Previous/Next bar is hidden and the header reads 1 of 1; otherwise the user steps
     * through entries, each step first writing the visible fields back into the current entry.
     */
    private void showInstructionDialog(boolean isFromSingleClick) {
        position = 0;
        instructionDialog = new Dialog(getActivity());

        instructionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        instructionDialog.setContentView(R.layout.dialog_instruction);
        instructionDialog.setCancelable(false);
        instructionDialog.setCanceledOnTouchOutside(false);
        instructionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The display width in pixels sizes the dialog further down.
        int displayWidth = display.getWidth();

        etResults = (EditText) instructionDialog.findViewById(R.id.etInstructionResults);
        etInitial = (EditText) instructionDialog.findViewById(R.id.etInitialInstruction);
        etInspectionBy = (EditText) instructionDialog.findViewById(R.id.etInstructionInspectionBy);
        spnReWorkAction = (Spinner) instructionDialog.findViewById(R.id.spnReWorkAction);
        reworkLayout = (RelativeLayout) instructionDialog.findViewById(R.id.reworkLayout);
        TextView btnCancel = (TextView) instructionDialog.findViewById(R.id.btnCancelInstructiondialog);
        instructionName = (TextView) instructionDialog.findViewById(R.id.instruction_name_tv);
        Button btnOk = (Button) instructionDialog.findViewById(R.id.btnSaveInstruction);
        Button btnSave = (Button) instructionDialog.findViewById(R.id.btnSaveInstruction);
        btnPrevious = (Button) instructionDialog.findViewById(R.id.previous);
        LinearLayout nextPrevious = (LinearLayout) instructionDialog.findViewById(R.id.next_previous_layout);
        btnNext = (Button) instructionDialog.findViewById(R.id.next);
        instructionPosition = (TextView) instructionDialog.findViewById(R.id.instruction_position);

        setHeader(isFromSingleClick);

        if (isFromSingleClick)
            nextPrevious.setVisibility(View.GONE);

        // Needs at least one entry in detailArrayList. Row and header clicks open the dialog only
        // when the list is non-empty.
        InstructionDetail detail = detailArrayList.get(position);
        // Fills the fields from the entry and enables only those the entry requires.
        setValue(detail);
        // Items by index: 0 "Select Option", 1 "Yes", 2 "No"; the rework selection is set again
        // below, after the adapter is attached.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getActivity(),
                R.layout.simple_spinner_view, reworkActionList);
        spnReWorkAction.setAdapter(adapter);
        setButton(position);

        // A "true" rework value, in any case, selects Yes and any other value No; a null value
        // throws in equalsIgnoreCase and falls back to index 0, Select Option, whereas setValue
        // picks No for null.
        try {
            Log.v("Is_Rework_Required", "" + detail.Is_Rework_Required);
            if (detail.Rework_Action_Value.equalsIgnoreCase("true"))
                spnReWorkAction.setSelection(1);
            else
                spnReWorkAction.setSelection(2);
        } catch (Exception e) {
            spnReWorkAction.setSelection(0);
            e.printStackTrace();
        }

        setEnableDisableEdittext(detail);

        // Cancel discards the edits and rebuilds the screen through initView, which also resets
        // the row buttons to their stored statuses.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                instructionDialog.dismiss();
                initView();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instructionDialog.dismiss();
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible fields are saved into the current entry before moving, so edits
                // survive stepping back and forth.
                saveEnteredValue(detailArrayList.get(position));

                // At index 0 the position stays where it is; setButton still runs so Previous
                // remains disabled.
                if (position >= 1) {
                    position--;
                    setHeader(isFromSingleClick);
                    try {
                        setValue(detailArrayList.get(position));
                    } catch (Exception e) {

                    }
                }
                setButton(position);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the visible fields into the current entry before stepping forward, as
                // Previous does.
                saveEnteredValue(detailArrayList.get(position));

                if (position < detailArrayList.size()) {
                    position++;
                    setHeader(isFromSingleClick);
                    setValue(detailArrayList.get(position));
                }
                setButton(position);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving sends every entry, including ones never displayed, with values from
                // addInstructionToList or from the dialog.
                callWebserviceToSaveData();
            }
        });

        Window window = instructionDialog.getWindow();
        // Leaves 60 pixels of margin: on a 1080-pixel-wide display the dialog is 1020 pixels wide,
        // and its height wraps the content.
        int dialogWidth = displayWidth - 60;
        window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        instructionDialog.show();
    }

    /**
     * Each Is_*_Required flag equal to 1 enables its field; any other value, including 0, disables
     * it and swaps to the disabled background.
     */
    private void setEnableDisableEdittext(InstructionDetail detail) {

        if (detail.Is_Results_Required == 1) {
            enableResult();
        } else {
            disableResult();
        }

        if (detail.Is_Initial_Required == 1) {
            enableInitial();
        } else {
            disableInitial();
        }

        if (detail.Is_InspectedBy_Required == 1) {
            enableInspectedBy();
        } else {
            disableInspectedBy();
        }

        if (detail.Is_Rework_Required == 1) {
            enableRework();
        } else {
            disableRework();
        }
    }

    /**
     * Builds one JSON request: company, work order, the task number from the last
     * addInstructionToList call, user id and an array WOSopType with one object per entry. Entries
     * from otherList are appended to detailArrayList first, so both groups travel in the same
     * request.
     */
    private void callWebserviceToSaveData() {

        // Stores the edits shown in the dialog into the current entry before sending. A closed
        // dialog's fields belong to another save, so without a dialog on screen, or if none was
        // ever opened, the stored values are sent.
        try {
            if (instructionDialog.isShowing())
                saveEnteredValue(detailArrayList.get(position));
        } catch (Exception e) {

        }
        // Marks the coming reply for onSuccess as a save response, not a download.
        isFromDownload = false;
        JSONObject parameters = new JSONObject();

        // Each put has its own try, so an exception from one value leaves that key out and the
        // rest is still sent.
        try {
            parameters.put("CompanyCode", preferencesObj.getCompanyCode(getActivity()));
        } catch (Exception e) {

        }
        try {
            parameters.put("IWoNO", preferencesObj.getIwoNo(getActivity()));
        } catch (Exception e) {

        }
        try {
            parameters.put("IWOTaskNo", ItaskNumber);
        } catch (Exception e) {

        }
        try {
            parameters.put("UserID", preferencesObj.getStrUserId(getActivity()));
        } catch (Exception e) {

        }

        // Appended after the dialog edits were stored, so entries needing no input are sent
        // unchanged alongside the edited ones.
        detailArrayList.addAll(otherList);

        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < detailArrayList.size(); i++) {
            JSONObject obj = new JSONObject();
            InstructionDetail detail = detailArrayList.get(i);

            try {
                obj.put("WOSOPSrNo", detail.SOP_Sr_No);
            } catch (Exception e) {

            }
            try {
                obj.put("PassFailValue", detail.Pass_Fail_Value);
            } catch (Exception e) {

            }
            try {
                // Text values pass through setDisplayPartText before sending, as they do when
                // shown in the dialog.
                obj.put("ResultsValue", CommonFunctions.setDisplayPartText(detail.Results_Value));
            } catch (Exception e) {

            }
            try {
                obj.put("InspectedByValue", CommonFunctions.setDisplayPartText(detail.Inspected_By_Value));
            } catch (Exception e) {

            }
            try {
                obj.put("ReworkActionValue", detail.Rework_Action_Value);
            } catch (Exception e) {

            }
            try {
                obj.put("InitialsValue", CommonFunctions.setDisplayPartText(detail.Initials_Value));
            } catch (Exception e) {

            }
            jsonArray.put(obj);
        }
        try {
            // The array is attached after the loop, so it holds every entry.
            parameters.put("WOSopType", jsonArray);
        } catch (Exception e) {

        }
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> map = new HashMap<>();

        // The reply returns through resultInterface, this fragment, to onSuccess or onError.
        requestHandler.postJSONObjectData(getActivity(), NetworkUrl.UpdtWOInstructionCheckList, parameters, resultInterface);

    }

    /**
     * Requests the whole work order again as form fields, with IsDownload sent as "false". Setting
     * isFromDownload makes onSuccess hand the reply to ProcessDownloadedWoClass, which receives
     * this fragment as its DownloadInterface.
     */
    public void processDownload() {
        isFromDownload = true;
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> map = new HashMap<>();
        map.put("pintCompany_Code", preferencesObj.getCompanyCode(getActivity()));
        // The work order number is concatenated into a string because the map holds only strings.
        map.put("pintIWoNo", "" + preferencesObj.getIwoNo(getActivity()));
        map.put("EmployeeID", preferencesObj.getStrEmployeeId(getActivity()));
        map.put("IsDownload", "false");
        map.put("UserID", preferencesObj.getStrUserId(getActivity()));
        map.put("DeviceName", preferencesObj.getDeviceName(getActivity()));
        map.put("DevicePlatForm", CommonFunctions.DevicePlatForm);

        requestHandler.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER, map, resultInterface);
    }

    /**
     * In multi-entry mode the header counts from 1: at position 1 of 3 entries it reads "Inst # (2
     * of 3)".
     */
    private void setHeader(boolean isFromSingleClick) {
        if (isFromSingleClick)
            instructionPosition.setText("Inst # (1 of 1)");
        else
            instructionPosition.setText("Inst # (" + (position + 1) + " of " + detailArrayList.size() + ")");
    }

    /**
     * Copies the three text fields into the entry. The rework value changes only for Yes (index 1)
     * or No (index 2); Select Option keeps the existing value. Pass_Fail_Value is left alone, so
     * the code chosen by the clicked button stays.
     */
    private void saveEnteredValue(InstructionDetail detail) {
        detail.Results_Value = etResults.getText().toString();
        detail.Inspected_By_Value = etInspectionBy.getText().toString();
        detail.Initials_Value = etInitial.getText().toString();
        if (spnReWorkAction.getSelectedItemPosition() == 1)
            detail.Rework_Action_Value = "true";
        else if (spnReWorkAction.getSelectedItemPosition() == 2)
            detail.Rework_Action_Value = "false";

    }

    /**
     * Previous is off at index 0 and Next is off at the last index: with 3 entries, Next is
     * disabled at position 2, and with one entry both are disabled.
     */
    private void setButton(int pos) {
        if (pos <= 0) {
            disablePrevious();
        } else {
            enablePrevious();
        }
        if (pos >= (detailArrayList.size() - 1)) {
            disableNext();
        } else {
            enableNext();
        }
    }

    /**
     * Disabled navigation buttons are dimmed to 70% opacity; enabling restores full opacity.
     */
    private void disableNext() {
        btnNext.setEnabled(false);
        btnNext.setAlpha(0.7f);
    }

    private void enableNext() {

        btnNext.setEnabled(true);
        btnNext.setAlpha(1.0f);
    }

    /**
     * Shows the entry's SOP code and values in the dialog. Rework shows Yes only for "true" in any
     * case and No otherwise, including null, because the literal is the receiver of
     * equalsIgnoreCase.
     */
    private void setValue(InstructionDetail detail) {
        instructionName.setText(CommonFunctions.setDisplayPartText(detail.SOP_Code));
        etInitial.setText(CommonFunctions.setDisplayPartText(detail.Initials_Value));
        etResults.setText(CommonFunctions.setDisplayPartText(detail.Results_Value));
        etInspectionBy.setText(CommonFunctions.setDisplayPartText(detail.Inspected_By_Value));
        if ("true".equalsIgnoreCase(detail.Rework_Action_Value))
            spnReWorkAction.setSelection(1);
        else
            spnReWorkAction.setSelection(2);

        setEnableDisableEdittext(detail);
    }

    private void enablePrevious() {
        btnPrevious.setEnabled(true);
        btnPrevious.setAlpha(1.0f);
    }

    public void disablePrevious() {
        btnPrevious.setEnabled(false);
        btnPrevious.setAlpha(0.7f);
    }

    /**
     * Enabled fields get the normal background and disabled ones the disabled background;
     * Inspected By, Initial and Rework follow the same pattern.
     */
    private void enableResult() {
        etResults.setEnabled(true);
        etResults.setFocusable(true);
        etResults.setBackground(getActivity().getResources().getDrawable(R.drawable.edittext_back));
    }

    public void disableResult() {
        etResults.setEnabled(false);
        etResults.setFocusable(false);
        etResults.setBackground(getActivity().getResources().getDrawable(R.drawable.edittext_back_disable));
    }

    private void enableInspectedBy() {
        etInspectionBy.setEnabled(true);
        etInspectionBy.setFocusable(true);
        etInspectionBy.setBackground(getActivity().getResources().getDrawable(R.drawable.edittext_back));
    }

    public void disableInspectedBy() {
        etInspectionBy.setEnabled(false);
        etInspectionBy.setFocusable(false);
        etInspectionBy.setBackground(getActivity().getResources().getDrawable(R.drawable.edittext_back_disable));
    }

    private void enableInitial() {
        etInitial.setEnabled(true);
        etInitial.setFocusable(true);
        etInitial.setBackground(getActivity().getResources().getDrawable(R.drawable.edittext_back));
    }

    public void disableInitial() {
        etInitial.setEnabled(false);
        etInitial.setFocusable(false);
        etInitial.setBackground(getActivity().getResources().getDrawable(R.drawable.edittext_back_disable));
    }

    /**
     * For rework the background goes on the surrounding layout rather than on the spinner.
     */
    private void enableRework() {
        spnReWorkAction.setEnabled(true);
        spnReWorkAction.setFocusable(true);
        reworkLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.edittext_back));
    }

    public void disableRework() {
        spnReWorkAction.setEnabled(false);
        spnReWorkAction.setFocusable(false);
        reworkLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.edittext_back_disable));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The header buttons apply one status to every row, then open the dialog in multi-entry
        // mode, or save at once when no row needs input. Not Started needs no input and saves at
        // once.
        switch (buttonView.getId()) {
            case R.id.rbPass:
                // Only the change to checked triggers work; an unchecked event does nothing.
                if (isChecked) {
                    otherList.clear();
                    detailArrayList.clear();
                    // Entries are built from the row buttons in row order, so the dialog steps
                    // through instructions in the order they are listed.
                    for (int i = 0; i < passList.size(); i++) {
                        addInstructionToList(passList.get(i), "1");
                    }
                    if (detailArrayList.size() > 0) {
                        showInstructionDialog(false);
                    } else
                        callWebserviceToSaveData();
                }
                break;
            case R.id.rbFail:
                if (isChecked) {
                    otherList.clear();
                    detailArrayList.clear();
                    for (int i = 0; i < failList.size(); i++) {
                        addInstructionToList(passList.get(i), "0");
                    }
                    if (detailArrayList.size() > 0) {
                        showInstructionDialog(false);
                    } else
                        callWebserviceToSaveData();
                }
                break;
            case R.id.rbNotStarted:
                // Code "-1" is applied to every row and sent without opening the dialog.
                if (isChecked) {
                    otherList.clear();
                    detailArrayList.clear();
                    for (int i = 0; i < failList.size(); i++) {
                        addInstructionToList(passList.get(i), "-1");
                    }
                    callWebserviceToSaveData();
                }
                break;
        }
    }

    /**
     * Reads the instruction from the button's tag and copies it into a new InstructionDetail
     * carrying the given pass/fail code. ItaskNumber is overwritten on each call, so after a
     * header action it holds the last row's task number.
     */
    private void addInstructionToList(RadioButton passRb, String type) {
        Log.v("in", "addInstructionToList");
        WO_Task_Instruction obj = (WO_Task_Instruction) passRb.getTag();
        InstructionDetail detail = new InstructionDetail();
        detail.IWO_No = obj.IWO_No;
        detail.ITask_No = obj.ITask_No;
        ItaskNumber = detail.ITask_No;
        detail.SOP_Sr_No = obj.SOP_Sr_No;
        // A blank SOP code is replaced by the description, so the dialog still shows a name for
        // the instruction.
        if (commonFuntionObj.isBlank(obj.SOP_Code))
            detail.SOP_Code = obj.SOP_Description;
        else
            detail.SOP_Code = obj.SOP_Code;
        Log.v("SOP_Code", "" + detail.SOP_Code);
        detail.Initials_Value = obj.Initials_Value;
        detail.Results_Value = obj.Results_Value;
        detail.Inspected_By_Value = obj.Inspected_By_Value;
        detail.Pass_Fail_Value = type;
        detail.Is_Results_Required = obj.Is_Results_Required;
        detail.Is_Initial_Required = obj.Is_Initial_Required;
        detail.Is_InspectedBy_Required = obj.Is_InspectedBy_Required;
        detail.Is_Rework_Required = obj.Is_Rework_Required;
        detail.Rework_Action_Value = obj.Rework_Action_Value;
        Log.v("Is_Initial_Required", "" + obj.Is_Initial_Required);
        Log.v("Is_InspectedBy_Required", "" + obj.Is_InspectedBy_Required);
        Log.v("Is_Results_Required", "" + obj.Is_Results_Required);
        Log.v("Is_Rework_Required", "" + obj.Is_Rework_Required);

        // Instructions needing input go to the dialog list, the rest are saved as they are
        if (obj.Is_Initial_Required == 1 || obj.Is_InspectedBy_Required == 1 || obj.Is_Results_Required == 1 || obj.Is_Rework_Required == 1 || obj.Is_Pass_Fail_Required == 1) {
            Log.v("in", "If");
            detailArrayList.add(detail);
        } else {
            otherList.add(detail);
        }
        Log.v("detailArrayList", "" + detailArrayList.size());
    }

    /**
     * Static so the search dialog can call it. It relies on the static fields set by the last
     * initView and rebuilds that screen's rows, and the button lists, from the filtered list.
     */
    public static void displaySearchData(MasterLanguage language, String filter) {
        // Unlike initView, no date filter applies here; the favourite and upcoming flags choose
        // the query and the filter is passed through.
        if (isFav)
            arrayList = controller_Wo_Task_Instruction.getWOTaskInstructionFavListData(filter);
        else if (isUpcoming)
            arrayList = controller_Wo_Task_Instruction.getWOTaskInstructionUpcomingListData(filter);
        else
            arrayList = controller_Wo_Task_Instruction.getWOTaskInstructionListData(filter);
        listFragment.lvMenu.removeAllViews();
        // The button lists are emptied so the rebuilt rows start again at index 0 and match the
        // new arrayList.
        listFragment.passList.clear();
        listFragment.failList.clear();
        listFragment.notStartedlist.clear();
        if (arrayList != null && arrayList.size() > 0) {
            tvError.setVisibility(View.GONE);
            listFragment.setListToAdapter();
        } else {
            tvError.setVisibility(View.VISIBLE);
            // Resources come from the static mActivity because this static method has no instance
            // of its own.
            tvError.setText(language.getMaping("noRecord", mActivity.getResources().getString(R.string.record_not_found)));
        }
    }

    @Override
    public void onSuccess(String result) {
        // isFromDownload, set by whichever request was sent last, tells the two kinds of reply
        // apart.
        if (isFromDownload) {
            ProcessDownloadedWoClass downloadedWoClass = new ProcessDownloadedWoClass(getActivity(), result, downloadInterfaceObj, false);
            downloadedWoClass.processWO("");
        } else {
            // A reply counts as a success if it contains "success" or "Success" anywhere; the work
            // order is then downloaded again so local data follows the server, and the entry
            // dialog is closed. The try covers a dialog that was never created, as when a save ran
            // without it.
            if (result.contains("success") || result.contains("Success")) {
                processDownload();
                try {
                    instructionDialog.dismiss();
                } catch (Exception e) {
                }
            } else {
                // Any other reply leaves the entry dialog open, so the edits can be sent again.
                commonFuntionObj.showAlert(getActivity(), "", masterLanguage.getMaping("errorupdateinstruction", "Error while updating Instructions"));
            }
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onDownloadWoComplete(Wo_Details obj) {
        // Rebuilds the list from the freshly downloaded data, then confirms the save.
        initView();
        commonFuntionObj.showAlert(getActivity(), "", masterLanguage.getMaping("SavedSuccessfully", "Saved successfully"));
    }
}
