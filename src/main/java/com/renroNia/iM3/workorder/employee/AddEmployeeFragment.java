/*
 * Shows a form for adding a labour entry (employee or contractor) to the current work order, or
 * for editing one, and saves it either to the local database or to a web service. newInstance puts
 * the entry to edit, the task number and the edit flag into static fields; onActivityCreated reads
 * them to build the views, load the work order and its activity list, and, in edit mode, prefill
 * and lock the fields. Search buttons and code fields call CallWebserviceToSearch, which loads a
 * cached list offline or posts a help request online; a non-empty list opens
 * EmployeeDataSearchList, whose pick comes back through onActivityResult with request code 1.
 * Saving offline writes a WO_Employee row straight away. Saving online posts AddEditWoEmp; for a
 * new entry a GetEmpDetails request follows and its answer is stored locally. The three isFrom
 * flags are shared state: each online request sets exactly one of them just before sending, and
 * onSuccess reads them to decide which response it has received.
 */
package com.renroNia.iM3.workorder.employee;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Cd_Labour_Time;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.WO_Employee;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself for three kinds of event: selections on the labour type spinner, clicks on the
 * save and search controls, and the callbacks of every RequestHandler request it sends.
 */
public class AddEmployeeFragment extends MasterFragment implements AdapterView.OnItemSelectedListener,
        View.OnClickListener, WebserviceResultInterface {
    public static String mIeqCode;
    public static String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    WebserviceResultInterface resultInterface;
    TextView tvHeader;
    private Wo_Details detailsObj;
    Spinner spnLaborType, spnActivity;
    EditText etDate, etEmpCode, etAccountNo, etWageCode, etNotes;
    Button btnsave;
    /**
     * Static, so it is shared by every instance, and the most recent newInstance call decides it;
     * it picks the prefill and locking in onActivityCreated and the add or update path when
     * saving.
     */
    static boolean isEditMode;
    /**
     * Filled in onCreate with index 0 as inside labour and index 1 as outside. Code elsewhere
     * tests the spinner position, not the text: 0 means IsInsideLabour 1 and an "employee1"
     * search, 1 means a "contractor" search and the Contractor ID label.
     */
    ArrayList<String> strLaborType = new ArrayList<String>();
    View view;
    /**
     * Holds the date most recently picked in the dialog, and the dialog opens on this date; until
     * a pick is made it holds the time the fragment was created.
     */
    Calendar myCalendar = Calendar.getInstance();
    Button wageSearchButton, empSearchButton, accountSearchButton;
    /**
     * Before each online request exactly one of these is set to true, so onSuccess can tell an
     * add/edit reply, an employee details reply and a search list reply apart. If neither of the
     * first two is true, the reply is treated as a search list.
     */
    boolean isFromAddEditWoEmp = false, isFromGetEmpDetails = false,
            isFromGetEmpWageAccHelp = false;
    String myFormat = "MM/dd/yyyy";
    /**
     * With pattern MM/dd/yyyy, day 5 of March is written as 03/05 followed by the four-digit year;
     * the same format is used for the default date, the prefilled date and every picked date.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
    String mode, Employee_Id;
    private DBController_Wo_Details controller_Wo_Details;
    private DBController_WO_Employee dbControllerWOEmployeeObj;
    DBController_Cd_Labour_Time dbControllerCdLabourTimeObj;
    Activity activityObj;
    TextView employeeCodeTextView, add_emp_employee_header_textview, add_emp_date_worked_textview, add_emp_activity_textview, add_emp_vage_code_textview,
            add_emp_labor_type_textview, add_emp_account_no_textview, add_emp_notes_textview;
    ArrayList<String> TimeDescriptionList;
    /**
     * Type id of the selected activity, looked up from its description in the spinner listener; it
     * is saved as ActivityType offline and sent as pintActivityType online.
     */
    int activityId;
    static String itaskNo;
    DBController_Wo_Task controller_Wo_Task;
    static WO_Employee wo_EmployeeObject;
    /**
     * pintIWoTaskNo is the task number parsed from itaskNo, where 0 means no task. IWageCode and
     * IAccountCode are the unique ids chosen in the search dialog and stay 0 until a wage or
     * account is picked.
     */
    int pintIWoTaskNo, IWageCode, IAccountCode;
    ArrayAdapter<String> aaLaborType;
    /**
     * Only param1 and param2 go into the arguments bundle; the entry, the task number and the edit
     * flag are written to static fields, so any later newInstance call overwrites them for
     * fragments that already exist.
     */
    public static AddEmployeeFragment newInstance(String param1, String param2, boolean editMode,
                                                  WO_Employee dm, String tastNo) {
        AddEmployeeFragment fragment = new AddEmployeeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        AddEmployeeFragment.wo_EmployeeObject = dm;
        itaskNo = tastNo;
        fragment.setArguments(args);
        isEditMode = editMode;
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each label is replaced by the text masterLanguage.getMaping returns for a key, given the
     * layout's current text as the second argument; the save button is given the literal "Save".
     * The views must be found first, which is why initviews calls this at its end.
     */
    private void getLanguageSet() {

        add_emp_employee_header_textview.setText(masterLanguage.getMaping("employees", add_emp_employee_header_textview.getText().toString()));
        add_emp_date_worked_textview.setText(masterLanguage.getMaping("dateworked", add_emp_date_worked_textview.getText().toString()));
        add_emp_activity_textview.setText(masterLanguage.getMaping("activity", add_emp_activity_textview.getText().toString()));
        add_emp_vage_code_textview.setText(masterLanguage.getMaping("wagecode", add_emp_vage_code_textview.getText().toString()));
        add_emp_labor_type_textview.setText(masterLanguage.getMaping("labortype", add_emp_labor_type_textview.getText().toString()));
        add_emp_account_no_textview.setText(masterLanguage.getMaping("accountno", add_emp_account_no_textview.getText().toString()));
        add_emp_notes_textview.setText(masterLanguage.getMaping("notes", add_emp_notes_textview.getText().toString()));
        btnsave.setText(masterLanguage.getMaping("save", "Save"));
        employeeCodeTextView.setText(masterLanguage.getMaping("employees", employeeCodeTextView.getText().toString()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order of these two add calls fixes the meaning of spinner positions 0 and 1 used
        // throughout the class.
        strLaborType.add(masterLanguage.getMaping("inside", "Inside"));
        strLaborType.add(masterLanguage.getMaping("outside", "Outside"));
        if (getArguments() != null) {
            mIeqCode = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activityObj = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because initviews finds all its child views through it later, in
        // onActivityCreated.
        view = inflater.inflate(R.layout.add_wo_employee_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Passed to every RequestHandler request so that the replies arrive in onSuccess or
            // onError.
            resultInterface = this;
            initviews();
            preferencesObj.setFromWorkOrder(mContext, 1);
            preferencesObj.setFromTask(mContext, 0);
            preferencesObj.setFromInstruction(mContext, 0);
            tvHeader.setText(preferencesObj.getWoNo(mContext));
            controller_Wo_Details = new DBController_Wo_Details(getActivity());
            // Loads the work order whose internal number is stored in preferences; its IWO_No and
            // GUID are used later when saving offline. If the stored number is not numeric,
            // parseInt throws, and the outer catch skips all of the setup that follows.
            detailsObj = controller_Wo_Details.getWODetails(Integer
                    .parseInt(preferencesObj.getIwoNo(getActivity())));
            dbControllerCdLabourTimeObj = new DBController_Cd_Labour_Time(activityObj);
            dbControllerWOEmployeeObj = new DBController_WO_Employee(activityObj);
            controller_Wo_Task = new DBController_Wo_Task(activityObj);
            // Must run after initviews, because spnLaborType is only assigned there.
            setSpinnerData();
            // Defaults the date worked to today in MM/dd/yyyy, passed through getValidDate; in
            // edit mode it is replaced further down.
            etDate.setText(commonFuntionObj.getValidDate(
                    sdf.format(Calendar.getInstance().getTime()), sdf));
            etDate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog starts at the date held in myCalendar and hands the chosen date
                    // to the date listener below.
                    new DatePickerDialog(activityObj, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
            // The activity spinner shows this list in the same order, so a spinner position is
            // also an index into TimeDescriptionList, which both the selection listener and the
            // save code depend on.
            TimeDescriptionList = dbControllerCdLabourTimeObj.getList();
            ArrayAdapter<String> aa = new ArrayAdapter<String>(
                    activityObj, R.layout.simple_spinner_view,
                    TimeDescriptionList);
            Log.v("spnActivity", "" + TimeDescriptionList);
            spnActivity.setAdapter(aa);
            spnActivity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    int siteNo = dbControllerCdLabourTimeObj
                            .getTypeId(TimeDescriptionList.get(position));
                    activityId = siteNo;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            try {
                // A null or non-numeric itaskNo throws here, and the catch leaves pintIWoTaskNo
                // unchanged, which is 0 in a new instance.
                if (Integer.parseInt(itaskNo) != 0) {
                    pintIWoTaskNo = Integer.parseInt(itaskNo);
                } else {
                    pintIWoTaskNo = 0;
                }
            } catch (Exception e) {

            }
            String dateWorked = "", activityDesc = "", wageCode = "", laborType = "", accountNumber = "", notes = "";
            // In add mode setup ends here; everything below only prefills and locks the form for
            // an existing entry.
            if (!isEditMode) {

                Log.v("Not In", "b1");
                return;
            }
            if (isEditMode) {
                Log.v("In", "b1");
                // Locks the labour type, the employee code, its search button and the activity,
                // which identify the entry. The date, wage code, account and notes stay editable,
                // and these are the fields updateEmpData writes.
                spnLaborType.setEnabled(false);
                etEmpCode.setEnabled(false);
                empSearchButton.setEnabled(false);
                empSearchButton.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.help1));
                spnActivity.setEnabled(false);
            }
            Log.v("In", "b1");
            dateWorked = wo_EmployeeObject.Date_Worked;
            Log.v("date", "" + dateWorked);
            activityDesc = wo_EmployeeObject.Activity_Descrption;
            wageCode = wo_EmployeeObject.Wage_Code;
            laborType = wo_EmployeeObject.Labour_Type;
            Employee_Id = wo_EmployeeObject.Employee_Code;
            accountNumber = wo_EmployeeObject.Account_No;
            notes = wo_EmployeeObject.Notes;
            etDate.setText(commonFuntionObj.getValidDate(dateWorked, sdf));
            // Stored values that are the string "null" are shown as a single space rather than as
            // the word.
            etAccountNo
                    .setText(accountNumber.equalsIgnoreCase("null") ? " " : accountNumber);
            etWageCode.setText(wageCode.equalsIgnoreCase("null") ? " " : wageCode);
            try {
                etNotes.setText(notes.equalsIgnoreCase("null") ? " " : notes);
            } catch (Exception e) {
            }
            etEmpCode.setText(Employee_Id.equalsIgnoreCase("null") ? " " : Employee_Id);
            try {
                // The lowercased description is looked up first. If the spinner then reports
                // position -1, the exact-case description is looked up instead: for example, a
                // stored "Travel" in a list that holds "Travel" fails the lowercase lookup and
                // then matches.
                spnActivity.setSelection(TimeDescriptionList.indexOf(activityDesc.toLowerCase()));
            } catch (Exception e) {

            }
            try {
                Log.v("spnActivity", "" + spnActivity.getSelectedItemPosition());
                if (spnActivity.getSelectedItemPosition() == -1) {
                    spnActivity
                            .setSelection(TimeDescriptionList.indexOf(activityDesc));
                }
            } catch (Exception e) {
                try {
                    Log.v("Exception", "" + e);
                    spnActivity.setSelection(TimeDescriptionList.indexOf(activityDesc));
                } catch (Exception e2) {
                    return;
                }
            }
            try {
                // "true", "Inside" and "inside" select position 0 (inside); any other stored
                // value, such as "false" or "Outside", selects position 1.
                if (laborType.equals("true") || laborType.equals("Inside")
                        || laborType.equals("inside")) {
                    spnLaborType.setSelection(0);
                } else {
                    spnLaborType.setSelection(1);
                }
            } catch (Exception e) {

            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * monthOfYear is zero-based like Calendar.MONTH, so it is copied without adjustment: picking 5
     * March gives 2, and updateLabel shows 03/05 followed by the year.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    @Override
    public void onError() {
    }

    private void updateLabel() {
        etDate.setText(sdf.format(myCalendar.getTime()));

    }

    /**
     * Binds the form views and registers this fragment as the click listener for the save button,
     * the three search buttons and the three code fields, so tapping a code field starts the same
     * search as its button. The voice icon and the notes field are passed to the inherited
     * setOnClickEvent.
     */
    private void initviews() {
        add_emp_employee_header_textview = (TextView) view.findViewById(R.id.add_emp_employee_header_textview);
        add_emp_date_worked_textview = (TextView) view.findViewById(R.id.add_emp_date_worked_textview);
        add_emp_activity_textview = (TextView) view.findViewById(R.id.add_emp_activity_textview);
        add_emp_vage_code_textview = (TextView) view.findViewById(R.id.add_emp_vage_code_textview);
        add_emp_labor_type_textview = (TextView) view.findViewById(R.id.add_emp_labor_type_textview);
        add_emp_account_no_textview = (TextView) view.findViewById(R.id.add_emp_account_no_textview);
        add_emp_notes_textview = (TextView) view.findViewById(R.id.add_emp_notes_textview);

        etAccountNo = (EditText) view.findViewById(R.id.et_account_no);
        etDate = (EditText) view.findViewById(R.id.et_date_worked);
        etEmpCode = (EditText) view.findViewById(R.id.et_emp_code);
        etWageCode = (EditText) view.findViewById(R.id.et_wage_code);
        etNotes = (EditText) view.findViewById(R.id.et_notes);
        tvHeader = (TextView) view.findViewById(R.id.tv_add_emp_header);
        btnsave = (Button) view.findViewById(R.id.bt_save_emp);
        spnLaborType = (Spinner) view.findViewById(R.id.sp_labor_type);
        spnActivity = (Spinner) view.findViewById(R.id.sp_activity);
        etNotes.setEnabled(true);
        spnLaborType.setOnItemSelectedListener(this);
        wageSearchButton = (Button) view.findViewById(R.id.bt_search_wagecode);
        empSearchButton = (Button) view.findViewById(R.id.bt_search_empcode);
        accountSearchButton = (Button) view.findViewById(R.id.bt_search_accntno);
        ImageView voiceIcon = (ImageView) view.findViewById(R.id.layout_image_voice_employee);
        setOnClickEvent(voiceIcon, etNotes);
        wageSearchButton.setOnClickListener(this);
        empSearchButton.setOnClickListener(this);
        accountSearchButton.setOnClickListener(this);
        etEmpCode.setOnClickListener(this);
        etWageCode.setOnClickListener(this);
        etAccountNo.setOnClickListener(this);
        employeeCodeTextView = (TextView) view.findViewById(R.id.employeeCodeTextView);
        btnsave.setOnClickListener(this);
        getLanguageSet();
    }

    /**
     * The labour type adapter starts on position 0, inside labour, which is the default for a new
     * entry.
     */
    private void setSpinnerData() {
        aaLaborType = new ArrayAdapter<String>(activityObj,
                R.layout.simple_spinner_view, strLaborType);
        aaLaborType.setDropDownViewResource(R.layout.simple_spinner_view);
        spnLaborType.setAdapter(aaLaborType);
        spnLaborType.setSelection(0);
    }

    /**
     * Whenever the labour type changes, the code field is cleared and its label switches to
     * Contractor ID for position 1 or Employee ID otherwise. In add mode Employee_Id is still
     * null, so the call below throws and is swallowed, leaving the field empty; in edit mode the
     * stored code is put back.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        etEmpCode.setText(null);
        if (position == 1) {
            employeeCodeTextView.setText(masterLanguage.getMaping("custractorid", "Contractor ID"));
        } else {
            employeeCodeTextView.setText(masterLanguage.getMaping("empID", "Employee ID"));
        }
        try {
            etEmpCode.setText(Employee_Id.equalsIgnoreCase("null") ? " " : Employee_Id);
        } catch (Exception e) {

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Saving requires a non-empty employee code; otherwise an alert is shown and nothing is sent.
     * Each code field and its search button start the same search, and the employee search asks
     * for "employee1" or "contractor" depending on the labour type position.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_save_emp:
                if (TextUtils.isEmpty(etEmpCode.getText().toString())) {
                    String vas = masterLanguage.getMaping("empidblank", "Emp Id cannot be blank");
                    MasterFragmentActivity.showLeftAlert(activityObj, null, vas);
                } else {
                    callWebserviceToSaveEmployee();
                }
                break;
            case R.id.bt_search_wagecode:
                CallWebserviceToSearch("wage");
                break;

            case R.id.et_wage_code:
                CallWebserviceToSearch("wage");
                break;

            case R.id.bt_search_accntno:
                CallWebserviceToSearch("account");
                break;

            case R.id.et_account_no:
                CallWebserviceToSearch("account");
                break;

            case R.id.bt_search_empcode:
                if (spnLaborType.getSelectedItemPosition() == 0) {
                    CallWebserviceToSearch("employee1");
                } else {
                    CallWebserviceToSearch("contractor");
                }
                break;
            case R.id.et_emp_code:
                if (spnLaborType.getSelectedItemPosition() == 0) {
                    CallWebserviceToSearch("employee1");
                } else {
                    CallWebserviceToSearch("contractor");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the form, then takes the offline or the online path. IsInsideLabour becomes 1 only for
     * labour type position 0. empSrNo stays "0" for a new entry and takes the stored serial number
     * in edit mode, which tells the service whether to add or to update.
     */
    private void callWebserviceToSaveEmployee() {
        String dateWorked = etDate.getText().toString();
        int activityType = activityId;
        String wageCode = etWageCode.getText().toString();
        String employeeId = etEmpCode.getText().toString();
        String accountNumber = etAccountNo.getText().toString();
        String notes = etNotes.getText().toString();
        int IsInsideLabour = 0;
        if (spnLaborType.getSelectedItemPosition() == 0) {
            IsInsideLabour = 1;
        }
        String empSrNo = "0";
        if (isEditMode) {
            empSrNo = Integer.toString(wo_EmployeeObject.Employee_Seriol_No);
        }
        // Offline path: every field is set inside its own try, so if one fails, for example a
        // non-numeric company code, that field keeps its default and the rest are still filled.
        // IsSync is set to "1".
        if (preferencesObj.getIsOffline(mContext)) {
            WO_Employee dmEmployee = new WO_Employee();
            try {
                dmEmployee.Company_Code = (Integer.parseInt(preferencesObj
                        .getCompanyCode(mContext)));
            } catch (Exception e) {
            }
            try {
                dmEmployee.Email_Id = "";
            } catch (Exception e) {
            }
            try {
                dmEmployee.Employee_Code = commonFuntionObj.trimText(employeeId);
            } catch (Exception e) {
            }
            try {
                dmEmployee.Employee_Name = "";
            } catch (Exception e) {
            }
            try {
                dmEmployee.Wage_Code = commonFuntionObj.trimText(wageCode);
            } catch (Exception e) {
            }
            try {
                dmEmployee.Labour_Type = (String) spnLaborType.getSelectedItem();
            } catch (Exception e) {
            }
            try {
                dmEmployee.ITask_No = pintIWoTaskNo;
            } catch (Exception e) {
            }
            try {
                dmEmployee.IWo_No = Integer.parseInt(preferencesObj
                        .getIwoNo(mContext));
            } catch (Exception e) {
            }
            try {
                dmEmployee.ActivityType = activityType;
            } catch (Exception e) {
            }
            try {
                dmEmployee.Activity_Descrption = TimeDescriptionList.get(spnActivity.getSelectedItemPosition());
            } catch (Exception e) {
            }
            try {
                dmEmployee.Account_No = etAccountNo.getText().toString();
            } catch (Exception e) {
            }
            try {
                dmEmployee.Phone_No = "";
            } catch (Exception e) {
            }
            try {
                dmEmployee.SOP_Sr_No = 0;
            } catch (Exception e) {
            }
            try {
                dmEmployee.Employee_Seriol_No = (Integer.parseInt(commonFuntionObj
                        .trimText(empSrNo)));
            } catch (Exception e) {
            }
            try {
                dmEmployee.Notes = commonFuntionObj.trimText(notes);
            } catch (Exception e) {
            }
            try {
                dmEmployee.Date_Worked = commonFuntionObj
                        .trimText(dateWorked);
            } catch (Exception e) {
            }
            try {
                dmEmployee.WO_GUID = detailsObj.GUID;
            } catch (Exception e) {
            }
            try {
                dmEmployee.IsSync = ("1");
            } catch (Exception e) {
            }
            dmEmployee.IWageCode = IWageCode;
            dmEmployee.IAccountCode = IAccountCode;
            // Add mode closes the screen only if the insert returns true. Edit mode
            // closes only if the update returns true.
            if (isEditMode == false) {
                if (dbControllerWOEmployeeObj.add(dmEmployee)) {
                    Util.displayToast(activityObj, masterLanguage.getMaping("empaddedsuccess", "Employee Added Successfully ."));
                    getFragmentManager().popBackStack();
                } else {
                    Util.displayToast(activityObj, masterLanguage.getMaping("errorwhileaddingemp", "Error while adding Employee."));
                }
            } else if (isEditMode == true) {
                Util.displayToast(activityObj, masterLanguage.getMaping("empaddedsuccess", "Employee Added Successfully ."));
                updateEmpData(wo_EmployeeObject.Employee_Seriol_No);
            }
            // Runs whether or not the local add or update succeeded: a non-zero task number has
            // its task flagged through updateWOTaskFlag, and the work order is then passed to
            // updateOnlyWO.
            if (pintIWoTaskNo != 0) {
                controller_Wo_Task.updateWOTaskFlag(detailsObj.IWO_No,
                        detailsObj.GUID,
                        pintIWoTaskNo);
            }
            commonFuntionObj.updateOnlyWO(activityObj, detailsObj.IWO_No,
                    detailsObj.GUID);
        } else {
            // Online path: marks the reply as an add/edit result before posting. The labour type
            // goes as "1" or "0", the task number as text, and the SOP serial is always "0".
            isFromAddEditWoEmp = true;
            isFromGetEmpDetails = false;
            isFromGetEmpWageAccHelp = false;
            RequestHandler handler = new RequestHandler();
            Map<String, String> postDataParams = new HashMap<String, String>();

            postDataParams.put("pintCompanyCode",
                    preferencesObj.getCompanyCode(getActivity()));
            postDataParams.put("pintEmpSrNo",
                    commonFuntionObj.trimText(empSrNo));
            postDataParams.put("pintIWoNo", preferencesObj.getIwoNo(getActivity()));
            postDataParams.put("pintEmployeeCode",
                    commonFuntionObj.trimText(employeeId));
            postDataParams.put("pstrUserID",
                    preferencesObj.getStrUserId(getActivity()));
            postDataParams.put("pstrDateWorked",
                    commonFuntionObj.trimText(dateWorked));
            postDataParams.put("pstrAcoountNo",
                    commonFuntionObj.trimText(accountNumber));
            postDataParams.put("pintActivityType", "" + activityType);
            postDataParams.put("pstrNotes",
                    commonFuntionObj.trimText(notes));
            postDataParams.put("IsInsideLabour", "" + IsInsideLabour);
            postDataParams.put("pstrWageCode", commonFuntionObj.trimText(wageCode));
            postDataParams.put("pintIWoTaskNo", "" + pintIWoTaskNo);
            postDataParams.put("pintIWoTaskSOPSrNo", "0");
            handler.sendPostRequest(activityObj, NetworkUrl.AddEditWoEmp,
                    postDataParams, resultInterface);
        }
    }

    /**
     * Writes the editable fields of the entry with this serial number to the local database,
     * together with the wage and account ids picked in the search dialog. The screen closes only
     * if the update reports success; otherwise the form stays open.
     */
    private void updateEmpData(int empSrno) {
        String dateWorked = etDate.getText().toString();
        String wageCode = etWageCode.getText().toString();
        String employeeId = etEmpCode.getText().toString();
        String accountNumber = etAccountNo.getText().toString();
        String notes = etNotes.getText().toString();
        boolean result = dbControllerWOEmployeeObj.updateWOEmp(
                Integer.toString(empSrno), wageCode, accountNumber, notes,
                dateWorked, IWageCode, IAccountCode);
        if (result) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Called after a successful online add, with the raw response body as the serial number, which
     * trimText cleans before it is sent. The flag makes onSuccess parse the reply as employee
     * details.
     */
    private void callwebserviceToGetEmployeeDetails(String empSrno) {
        isFromAddEditWoEmp = false;
        isFromGetEmpDetails = true;
        isFromGetEmpWageAccHelp = false;
        RequestHandler handler = new RequestHandler();
        Map<String, String> postDataParams = new HashMap<String, String>();

        postDataParams.put("pintCompanyCode",
                preferencesObj.getCompanyCode(getActivity()));
        postDataParams.put("EmpSrNo", commonFuntionObj.trimText(empSrno));
        handler.sendPostRequest(activityObj, NetworkUrl.GetEmpDetails,
                postDataParams, resultInterface);
    }

    /**
     * Stores the mode so that performListLoading can pass it to the dialog and the pick can come
     * back tagged with it. Offline, the wage, account and employee1 lists come from strings cached
     * in preferences. Online, the help service is asked with an empty code, the current work order
     * and the mode.
     */
    private void CallWebserviceToSearch(String string) {
        mode = string;
        if (preferencesObj.getIsOffline(getActivity())) {
            if (string.equalsIgnoreCase("wage")) {
                String result = preferencesObj.getWageList(getActivity());
                performListLoading(result);
            } else if (string.equalsIgnoreCase("account")) {
                String result = preferencesObj.getAccountList(getActivity());
                performListLoading(result);
            } else if (string.equalsIgnoreCase("employee1")) {
                String result = preferencesObj.getEmployeeList(getActivity());
                performListLoading(result);
            }
        } else {
            isFromAddEditWoEmp = false;
            isFromGetEmpDetails = false;
            isFromGetEmpWageAccHelp = true;
            RequestHandler handler = new RequestHandler();
            Map<String, String> postDataParams = new HashMap<String, String>();

            postDataParams.put("pintCompanyCode",
                    preferencesObj.getCompanyCode(getActivity()));
            postDataParams.put("pstrCode", "");
            postDataParams.put("pintIwoNo",
                    preferencesObj.getIwoNo(getActivity()));
            postDataParams.put("pstrMode", string);
            handler.sendPostRequest(activityObj, NetworkUrl.GetEmpWageAccHelp,
                    postDataParams, resultInterface);
        }
    }

    /**
     * Request code 1 matches the target request code set in performListLoading. The "mode" extra
     * chooses the field to fill: account and wage picks store both the shown code and its unique
     * id, while employee and contractor picks only fill the code field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String SelectedID = "";
        int SelectedUniqueID = 0;
        if (requestCode == 1) {
            String result = data.getStringExtra("mode");
            SelectedID = data.getStringExtra("ID");
            SelectedUniqueID = data.getIntExtra("UniqueID", 0);
            switch (result) {
                case "account":
                    etAccountNo.setText(SelectedID);
                    IAccountCode = SelectedUniqueID;
                    break;
                case "wage":
                    etWageCode.setText(SelectedID);
                    IWageCode = SelectedUniqueID;
                    System.out.println("SelectedUniqueID" + SelectedUniqueID);
                    break;
                case "employee1":
                    etEmpCode.setText(SelectedID);
                    break;
                case "contractor":
                    etEmpCode.setText(SelectedID);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A reply counts as successful when it does not contain the substring "error". After an add,
     * the reply body is taken as the new serial number and the details are fetched; after an edit,
     * the local row is updated.
     */
    @Override
    public void onSuccess(String result) {
        if (isFromAddEditWoEmp) {
            if (!result.contains("error")) {
                if (isEditMode == false) {
                    Util.displayToast(activityObj, masterLanguage.getMaping("empaddedsuccess", "Employee Added Successfully ."));
                    callwebserviceToGetEmployeeDetails(result);
                } else if (isEditMode == true) {
                    Util.displayToast(activityObj, masterLanguage.getMaping("empaddedsuccess", "Employee Updated Successfully ."));
                    updateEmpData(wo_EmployeeObject.Employee_Seriol_No);
                }
            } else {
                Util.displayToast(activityObj, masterLanguage.getMaping("errorwhileaddingemp", "Error while adding Employee."));
            }
        } else if (isFromGetEmpDetails) {
            // The details reply must hold an object NewDataSet with an object Table. The local row
            // combines server values (task, SOP serial, employee, name, contact details, serial
            // number, date) with the form's current activity, wage, labour type, account and
            // notes. The screen closes only if the insert succeeds; a JSONException is printed and
            // the form stays open.
            if (!result.contains("error")) {
                JSONObject mainObject;
                try {
                    mainObject = new JSONObject(result);
                    JSONObject NewDataSet = mainObject
                            .getJSONObject("NewDataSet");
                    JSONObject table = NewDataSet.getJSONObject("Table");
                    WO_Employee dmEmployee = new WO_Employee();
                    dmEmployee.Company_Code = Integer.parseInt(preferencesObj
                            .getCompanyCode(getActivity()));
                    dmEmployee.IWo_No = Integer.parseInt(preferencesObj
                            .getIwoNo(getActivity()));
                    dmEmployee.ITask_No = Integer.parseInt(table
                            .getString("ITask_No"));
                    dmEmployee.SOP_Sr_No = Integer.parseInt(table
                            .getString("SOP_Sr_No"));

                    dmEmployee.Employee_Code = table.getString("Employee_Id");
                    dmEmployee.Employee_Name = table.getString("Employee_Name");
                    dmEmployee.Email_Id = table.getString("Email_Id");
                    dmEmployee.Phone_No = table.getString("Phone_No");
                    dmEmployee.Employee_Seriol_No = Integer.parseInt(table
                            .getString("Employee_Sr_no"));
                    dmEmployee.Activity_Descrption = TimeDescriptionList.get(spnActivity.getSelectedItemPosition());
                    dmEmployee.Wage_Code = etWageCode.getText().toString();
                    dmEmployee.Labour_Type = (String) spnLaborType.getSelectedItem();
                    dmEmployee.Employee_Id = etEmpCode.getText().toString();
                    dmEmployee.Account_No = etAccountNo.getText().toString();
                    dmEmployee.Notes = etNotes.getText().toString();
                    dmEmployee.Date_Worked = table.getString("Date_Worked");
                    boolean res = dbControllerWOEmployeeObj
                            .add(dmEmployee);
                    if (res) {
                        getFragmentManager().popBackStack();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activityObj, masterLanguage.getMaping("empalreadyexitWO", "Employee Already Exits For WO"),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any reply not marked as add/edit or details is treated as a search list.
            performListLoading(result);
        }
    }

    /**
     * The result must be a JSON array. A non-empty array opens the search dialog, with this
     * fragment as its target under request code 1 and with the raw JSON and the current mode. An
     * empty array shows a no-record alert. Text that is not an array is printed as an exception,
     * and nothing is shown.
     */
    private void performListLoading(String result) {
        FragmentManager fManager = null;
        Log.v("successResult", "" + result);
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                fManager = MasterFragmentActivity.fManager;
                EmployeeDataSearchList alert = EmployeeDataSearchList
                        .newInstance(result, null, mode);
                alert.setTargetFragment(this, 1);
                alert.show(fManager, "dialogPartHelpList");
            } else {
                MasterFragmentActivity.showAlert(activityObj, null, masterLanguage.getMaping("noRecord", getResources().getString(R.string.record_not_found)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
