/*
 * Lets the user add a new work-order note or edit an existing one. The mode depends on whether a
 * note arrived in the arguments. onCreate reads that note, and onActivityCreated builds the views
 * with initView and then fills them with setdata. Save validates the form, then either writes the
 * note to the local database in offline mode or posts it to the server. A successful server reply
 * in onSuccess starts a second request that downloads the whole work order; once that download is
 * processed, the note list opens. The isFromDownload flag, shared by both requests, tells
 * onSuccess which reply it is handling.
 */
package com.renroNia.iM3.workorder.notes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_CD_Wo_Task_Status;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.db.DBController_Cd_catagory_Terms;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Note;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link MasterFragment} subclass.
 * Use the {@link WoNoteAddUpdate#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WoNoteAddUpdate extends MasterFragment implements DownloadInterface, WebserviceResultInterface {
    /**
     * Bundle keys used by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static String mIwoNo;
    /**
     * Static, so each instance's onCreate overwrites the one value shared by all instances.
     */
    public static String mParam2;
    View view;
    /**
     * Today's date as MM/dd/yyyy, built in initView and stored as the creation time of new notes.
     */
    String date;
    Spinner spType;
    EditText etNote;
    Button btnCancel;
    Button btnSave;
    TextView typeHeader;
    TextView notesHeader;
    TextView tvWorkOrderId;
    /**
     * Numeric type code sent to the server; the spinner listener maps positions 1 to 4 onto codes
     * 3 to 6.
     */
    int noteType;
    private Wo_Details detailsObj;
    String woId;
    private DBController_Wo_Details controller_Wo_Details;
    DBController_Cd_Craft dbController_Cd_CraftObj;
    DBController_CD_Wo_Status dbController_CD_Wo_StatusObj;
    DBController_Wo_Task controller_Wo_Task;
    DBController_Cd_catagory_Terms catagory_TermsObj;
    ArrayAdapter<String> aaType;
    DBController_Attachment controller_Attachment;
    DBController_WO_Task_Instruction controller_WO_Task_Instruction;
    DBController_CD_Wo_Task_Status controller_WO_TAsk_Status;
    DbController_WO_Part controller_WO_Part;
    DBController_WO_Customer controller_WO_Customer;
    DBController_WO_Employee controller_WO_Employee;
    DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;
    DownloadInterface downloadInterfaceObj;
    DBController_Wo_Note controller_Wo_Note;
    /**
     * The note being edited, or null when adding; this null check is what sets isEdit in setdata.
     */
    Wo_Note wo_Note;
    /**
     * True while the pending request is the work-order download rather than the note save, so
     * onSuccess can route the reply.
     */
    boolean isFromDownload = false;
    /**
     * Serial number returned by the server in the "success" field after a save.
     */
    int srno = 0;
    /**
     * Spinner labels. Index 0 is a prompt that isValid rejects. The other labels are matched in
     * setdata and stored as Note_Type by offline saves.
     */
    String[] Type = {"Select Type", "WO Notes", "Final Summary", "Shift Notes", "Part Notes"};

    Calendar c;
    int cyear;
    int cmonth;
    int cday;
    Calendar cal;
    WebserviceResultInterface resultInterface;
    /**
     * Serial number of the note being edited, or 0 for a new note; sent as pintNoteSrNo.
     */
    int noteSrNo;


    public WoNoteAddUpdate() {
        // Required empty public constructor
    }

    Boolean isEdit = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param wo_Note The note to edit, or null to add a new one.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WoNoteAddUpdate.
     */
    public static WoNoteAddUpdate newInstance(Wo_Note wo_Note, String param2) {
        WoNoteAddUpdate fragment = new WoNoteAddUpdate();
        Bundle args = new Bundle();
        // Stored with putSerializable, so the Wo_Note instance must be serializable for the bundle
        // to carry it.
        args.putSerializable(ARG_PARAM1, wo_Note);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            wo_Note = (Wo_Note) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.wo_note_add_update_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // setdata must run after initView, because it writes into the spinner and text field that
        // initView looks up.
        setdata();
    }

    private void setdata() {
        if (wo_Note != null) {
            isEdit = true;
            etNote.setText(wo_Note.Note);
            noteSrNo = wo_Note.Note_Sr_No;
            // Labels are compared ignoring case. A Note_Type matching none of the four leaves the
            // spinner on the prompt, so the user must pick a type before saving.
            if (wo_Note.Note_Type.equalsIgnoreCase("WO Notes"))
                spType.setSelection(1);
            else if (wo_Note.Note_Type.equalsIgnoreCase("Final Summary"))
                spType.setSelection(2);
            else if (wo_Note.Note_Type.equalsIgnoreCase("Shift Notes"))
                spType.setSelection(3);
            else if (wo_Note.Note_Type.equalsIgnoreCase("Part Notes"))
                spType.setSelection(4);

        } else {
            isEdit = false;
            etNote.setText("");
            noteSrNo = 0;
        }
    }

    private void initView() {
        downloadInterfaceObj = this;
        resultInterface = this;
        controller_Wo_Details = new DBController_Wo_Details(mContext);
        // The current work order is loaded by the IWO number held in preferences, and parseInt
        // throws if that value is not numeric.
        detailsObj = controller_Wo_Details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));
        dbController_Cd_CraftObj = new DBController_Cd_Craft(getActivity());
        dbController_CD_Wo_StatusObj = new DBController_CD_Wo_Status(getActivity());
        controller_Wo_Task = new DBController_Wo_Task(getActivity());
        catagory_TermsObj = new DBController_Cd_catagory_Terms(getActivity());
        controller_Wo_Task = new DBController_Wo_Task(getActivity());
        controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(getActivity());
        controller_WO_Part = new DbController_WO_Part(getActivity());
        controller_Attachment = new DBController_Attachment(getActivity());
        controller_WO_Customer = new DBController_WO_Customer(getActivity());
        controller_WO_Employee = new DBController_WO_Employee(getActivity());
        controller_Wo_Note = new DBController_Wo_Note(getActivity());
        controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(getActivity());
        controller_WO_TAsk_Status = new DBController_CD_Wo_Task_Status(getActivity());
        c = Calendar.getInstance();
        cyear = c.get(Calendar.YEAR);
        cmonth = c.get(Calendar.MONTH);
        cday = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, hence the +1. Month and day are zero-padded, so month
        // index 2 and day 5 give "03/05/" followed by the four-digit year.
        date = ((cmonth + 1 < 10) ? "0" + String.valueOf(cmonth + 1) : String.valueOf(cmonth + 1)) + "/" + ((cday < 10) ? "0" + String.valueOf(cday) : String.valueOf(cday)) + "/" + String.valueOf(cyear);
        btnSave = view.findViewById(R.id.bt_Save);
        controller_Wo_Note = new DBController_Wo_Note(mContext);
        spType = view.findViewById(R.id.sp_Note_Type);
        etNote = view.findViewById(R.id.et_Note);
        ImageView layout_image_voice_notes = view.findViewById(R.id.layout_image_voice_notes);
        // The voice-notes icon is wired to fill etNote through the inherited setOnClickEvent.
        setOnClickEvent(layout_image_voice_notes, etNote);
        btnCancel = view.findViewById(R.id.bt_Cancel);
        tvWorkOrderId = view.findViewById(R.id.tv_workorder_id);
        woId = preferencesObj.getWoNo(mContext);
        tvWorkOrderId.setText(woId);
        typeHeader = view.findViewById(R.id.type);
        notesHeader = view.findViewById(R.id.tv_workorder_heading);

        // The same layout serves both the closed spinner and its drop-down rows.
        aaType = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_view, Type);
        aaType.setDropDownViewResource(R.layout.simple_spinner_view);
        spType.setAdapter(aaType);

        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView,
                                       int position, long id) {
                // Map the spinner position to the server's note type code
                if (position == 1) {
                    // Position 0, the prompt, assigns no code; isValid blocks saving in that
                    // state.
                    noteType = 3;
                } else if (position == 2) {
                    noteType = 4;
                } else if (position == 3) {
                    noteType = 5;
                } else if (position == 4) {
                    noteType = 6;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                hideKeyBoard(clickedView);
                // Cancel leaves without saving by popping back to the previous screen.
                getFragmentManager().popBackStack();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                hideKeyBoard(clickedView);
                if (isValid()) {
                    // Offline mode saves only locally and sends nothing. Online without a
                    // connection, the click has no effect.
                    if (preferencesObj.getIsOffline(getActivity())) {
                        saveEditOfflineData();
                    } else {
                        if (commonFuntionObj.isConnected(mContext)) {
                            String note = etNote.getText().toString();
                            try {
                                // Every ampersand becomes "and" before posting, so "A & B" is sent
                                // as "A and B".
                                note = note.replaceAll("&", "and");

                            } catch (Exception e) {
                            }
                            // Marks this request as the note save, so onSuccess shows the add or
                            // update toast instead of processing a download.
                            isFromDownload = false;
                            RequestHandler rh = new RequestHandler();
                            Map<String, String> postVars = new HashMap<String, String>();
                            postVars.put("pintCompanyCode", preferencesObj.getCompanyCode(mContext));
                            // Sends 0 for a new note, or the existing serial number when editing.
                            postVars.put("pintNoteSrNo", "" + noteSrNo);

                            postVars.put("IWo_No", preferencesObj.getIwoNo(mContext));
                            postVars.put("pstrNotes", "" + note);
                            postVars.put("pintNotesType", "" + noteType);
                            postVars.put("pstrUSerID", "" + preferencesObj.getStrUserId(mContext));
                            // The reply comes back through resultInterface, which is this
                            // fragment, into onSuccess or onError.
                            rh.sendPostRequest(getActivity(),
                                    NetworkUrl.ADD_UPDATE_WO_NOTES, postVars,
                                    resultInterface);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        setLabel();
    }

    void setLabel() {
        // Each label is looked up by key, with the current text as the fallback.
        btnSave.setText(masterLanguage.getMaping("save", btnSave.getText().toString()));
        btnCancel.setText(masterLanguage.getMaping("cancel", btnCancel.getText().toString()));
        typeHeader.setText(masterLanguage.getMaping("type", typeHeader.getText().toString()));
        notesHeader.setText(masterLanguage.getMaping("notes", notesHeader.getText().toString()));
    }


    /**
     * Builds a fresh Wo_Note from the form and the loaded work order, then writes it locally; the
     * local variable hides the field, so this.wo_Note means the edited note. An edit keeps the
     * edited note's iNote_Sr_No and updates by work-order GUID plus that number. An add takes a
     * new number from commonFuntionObj and stores it in preferences. Both paths then update the
     * work order and close the screen.
     */
    private void saveEditOfflineData() {
        Wo_Note wo_Note = new Wo_Note();
        wo_Note.Company_code = Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));

        // Any exception while reading IWO_No stores 0 instead.
        try {
            wo_Note.IWO_No = detailsObj.IWO_No;
        } catch (Exception e) {
            wo_Note.IWO_No = 0;
        }

        wo_Note.Note_GUID = commonFuntionObj.getGUID();
        wo_Note.WO_GUID = detailsObj.GUID;
        wo_Note.IsSync = "1";
        // Stores the spinner label rather than the numeric code sent online; for example, position
        // 3 stores "Shift Notes".
        wo_Note.Note_Type = "" + Type[spType.getSelectedItemPosition()];
        wo_Note.Note = etNote.getText().toString();
        wo_Note.Note_Create_Date_Time = date;
        wo_Note.Created_by = preferencesObj.getStrUserId(mContext);

        if (isEdit) {
            wo_Note.Note_Sr_No = noteSrNo;
            // Copies the edited note's local serial number as a string; the update call below
            // parses it back to an int.
            wo_Note.iNote_Sr_No = ""+this.wo_Note.iNote_Sr_No;
            wo_Note.IsTaskNotes = "0";
            controller_Wo_Note.updateNote(wo_Note.WO_GUID,Integer.parseInt(wo_Note.iNote_Sr_No),wo_Note);
        } else {
            wo_Note.Note_Sr_No = noteSrNo;
            wo_Note.iNote_Sr_No = ""+commonFuntionObj.getNoteSrNo(getActivity());
            // Records the number just assigned in preferences.
            preferencesObj.setNoteSRNumber(getActivity(),Integer.parseInt(wo_Note.iNote_Sr_No));
            wo_Note.IsTaskNotes = "0";
            controller_Wo_Note.add(wo_Note);
        }
        commonFuntionObj.updateOnlyWO(getActivity(), detailsObj.IWO_No, detailsObj.GUID);
        getFragmentManager().popBackStack();
    }

    /**
     * Checks both conditions before showing a single alert. An empty note with no type selected
     * gives both messages, joined by a newline. Returns true only when neither problem applies.
     */
    protected boolean isValid() {
        String toast = "";
        boolean isValid = true;
        if (TextUtils.isEmpty(etNote.getText().toString())) {
            toast = masterLanguage.getMaping("plzenternote", "Please enter note");
            isValid = false;
        }
        if (spType.getSelectedItemPosition() == 0) {
            toast += "\n" + masterLanguage.getMaping("plzselecttype", "Please select type.");
            isValid = false;
        }
        if (!isValid) {
            MasterFragmentActivity.showAlert(mContext, null, toast);
        }
        return isValid;
    }

    @Override
    public void onDownloadWoComplete(Wo_Details woDetails) {
        // Called after the downloaded work order has been processed; opens the note list for that
        // work order.
        MasterFragmentActivity.startFragment(WorkOrderNoteFragment.newInstance(woDetails.IWO_No + "", null), false, true);
    }

    /**
     * Asks the server for the full work order. Setting isFromDownload first makes onSuccess pass
     * the reply to ProcessDownloadedWoClass, which reports back through onDownloadWoComplete.
     */
    public void processDownload(int iWONo) {
        isFromDownload = true;
        RequestHandler rh = new RequestHandler();
        Map<String, String> postVars = new HashMap<String, String>();
        postVars.put("pintCompany_Code", preferencesObj.getCompanyCode(getActivity()));
        postVars.put("pintIWoNo", "" + iWONo);
        postVars.put("EmployeeID", preferencesObj.getStrEmployeeId(getActivity()));
        // The boolean is sent as the text "false".
        postVars.put("IsDownload", "" + false);
        postVars.put("UserID", preferencesObj.getStrUserId(getActivity()));
        postVars.put("DeviceName", preferencesObj.getDeviceName(getActivity()));
        postVars.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);
        rh.sendPostRequest(getActivity(),
                NetworkUrl.DOWNLOAD_WORKORDER, postVars,
                resultInterface);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(String result) {
        // A download reply is handed over whole; the note-save branch below runs only for the save
        // request.
        if (isFromDownload) {
            new ProcessDownloadedWoClass(getActivity(), result,
                    downloadInterfaceObj, false).processWO("");
        } else {
            // A reply counts as success whenever its text contains "success" anywhere.
            if (result.contains("success")) {
                if (isEdit) {
                    Util.displayToast(getActivity(), masterLanguage.getMaping("NoteUpdatedSuccessfully", "Note Updated Successfully. "));
                } else {
                    Util.displayToast(getActivity(), masterLanguage.getMaping("NoteAddedSuccessfully", "Note Added Successfully. "));
                }

                //Success
                try {
                    // Reads the new serial number from the "success" field. A value that cannot be
                    // read as an integer only prints the stack trace and leaves srno as it was.
                    JSONObject jsn = new JSONObject(result);
                    srno = jsn.getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uses the edited note itself when editing, so the assignments below change
                // this.wo_Note. When adding, it fills a new object from preferences and the
                // returned serial number. Its IWO_No is then passed to processDownload.
                Wo_Note wo_Note = new Wo_Note();
                if (this.wo_Note != null) {
                    wo_Note = this.wo_Note;
                } else {
                    wo_Note.Note_Sr_No = srno;
                    // For a new note the work-order number comes from preferences, and parseInt
                    // throws if that value is not numeric.
                    wo_Note.IWO_No = Integer.parseInt(preferencesObj.getIwoNo(mContext));
                    wo_Note.Company_code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
                    wo_Note.Created_by = preferencesObj.getStrUserId(mContext);
                    wo_Note.Note_Create_Date_Time = date;
                }
                wo_Note.Note = etNote.getText().toString();
                wo_Note.Note_Type = spType.getSelectedItem().toString();
                wo_Note.IsTaskNotes = "0";
                processDownload(wo_Note.IWO_No);

            } else {

                // A failed reply shows an error toast and keeps the form open so the user can
                // retry.
                if (isEdit) {
                    Util.displayToast(getActivity(), masterLanguage.getMaping("errorwhileupdatenote", "Error while updating Note. "));
                } else {
                    Util.displayToast(getActivity(), masterLanguage.getMaping("Errorwhileaddingnotes", "Error while adding Note. "));
                }
            }
        }
    }
}
