/*
 * Shows a part-request form for one piece of equipment and posts it as JSON to the server.
 * onCreate reads the equipment, task code and work-order flag from the Intent, fills the priority
 * spinner from a stored JSON list and, when opened from a work order, fills the task spinner from
 * the local task table. The save button builds a one-item details array and passes it to
 * callWebserviceToRequestPart, which gathers equipment, user, priority, task and work-order values
 * and hands them to AsyncT for the network call. selectedITask and IWoNo are shared state: spinner
 * callbacks and disableTaskSpinner write them, and the request body reads them. onResume's
 * setMapping relies on saveButton having been found in onCreate.
 */
package com.renroNia.iM3.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.Wo_Task;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestPartsActivity extends BaseActivity {

    EditText notesET, partDescriptionEditText;
    Company_EQ_Equipment company_EQ_Equipment;
    Button saveButton;
    /**
     * Response body that AsyncT.doInBackground writes and then returns to onPostExecute. It stays
     * null until a read completes.
     */
    String result = null;
    Spinner prioritySpn, tasklistSpinner;
    boolean IS_FROM_WO = false;
    RelativeLayout taskListLayout;
    ArrayList<View> viewArrayList = new ArrayList<>();
    /**
     * Parallel to the priority spinner's entries: index 0 holds "0" for the "Select" placeholder,
     * and index n holds the IWO_Priority_Code of the n-th stored priority.
     */
    ArrayList<String> priorityIDList = new ArrayList<>();
    String itask_no;
    /**
     * Task ID sent as iTaskCode. "0" means no task. The task spinner's listener sets it, and
     * disableTaskSpinner resets it.
     */
    private String selectedITask = "0";
    /**
     * Work-order number sent as iWoNo. It stays "0" unless the screen was opened from a work
     * order.
     */
    private String IWoNo = "0";

    @Override
    protected void onResume() {
        super.onResume();
        setMapping();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_parts_layout);

        Intent intent = getIntent();
        // The equipment object is dereferenced for the header below and again when the request is
        // built, so the caller must supply it.
        company_EQ_Equipment = (Company_EQ_Equipment) intent.getSerializableExtra("EQUIPMENT_VALUE");
        itask_no = intent.getStringExtra("TASK_CODE");
        // Defaults to false when the extra is absent, which sends the flow to the branch that
        // locks task selection.
        IS_FROM_WO = intent.getBooleanExtra("IS_FROM_WO", false);
        Log.v("itask_no", "--" + itask_no);

        saveButton = findViewById(R.id.request_part_save_button);
        prioritySpn = findViewById(R.id.priority_spn);
        notesET = findViewById(R.id.notesET);

        partDescriptionEditText = findViewById(R.id.dynamic_part_description);

        tasklistSpinner = findViewById(R.id.tasklistSpinner);
        taskListLayout = findViewById(R.id.taskListLayout);
        ImageView back = findViewById(R.id.r1_home);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_add_request_header)).setText(company_EQ_Equipment.EQ_Code);

        // Fills the priority spinner before any save click can read getPriorityID.
        getPriorityList();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh array is built on each click. It holds at most one object, the single
                // description entered.
                JSONArray reqPartDetailsArray = new JSONArray();

                // A blank description shows an alert and leaves the array empty, so the length
                // check below sends nothing.
                if (commonFuntionObj.isBlank(partDescriptionEditText.getText().toString())) {
                    commonFuntionObj.showAlert(RequestPartsActivity.this, "", masterLanguage.getMaping("plzenterpartdesc", "Please enter Part description"));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Description", partDescriptionEditText.getText().toString());
                        reqPartDetailsArray.put(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The request is sent only when a description object was added.
                if (reqPartDetailsArray.length() > 0)
                    callWebserviceToRequestPart(reqPartDetailsArray);
            }
        });

        // Only work-order launches get a task list. They also take the work-order number from
        // preferences instead of "0".
        if (IS_FROM_WO) {
            IWoNo = preferencesObj.getIwoNo(RequestPartsActivity.this);
            DBController_Wo_Task dbController_wo_task = new DBController_Wo_Task(RequestPartsActivity.this);
            List<Wo_Task> woTaskList = dbController_wo_task.getWOTaskListData(null);
            ArrayList<String> taskListString = new ArrayList<>();
            ArrayList<String> taskListID = new ArrayList<>();
            // The placeholder at position 0 with ID "0" keeps taskListID aligned with spinner
            // positions. For example, the third loaded task sits at position 3, and
            // taskListID.get(3) is its ITask_No.
            taskListString.add(masterLanguage.getMaping("selecttask", "Select Task"));
            taskListID.add("0");
            for (int i = 0; i < woTaskList.size(); i++) {
                Wo_Task object = woTaskList.get(i);
                taskListString.add(commonFuntionObj.setDisplayPartText(object.Task_Code));
                taskListID.add(object.ITask_No + "");
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_view, taskListString);
            dataAdapter.setDropDownViewResource(R.layout.view_list_textview);
            tasklistSpinner.setAdapter(dataAdapter);
            tasklistSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Converts the chosen spinner position into its task ID through the parallel
                    // list. Choosing the placeholder yields "0".
                    selectedITask = taskListID.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // When the caller passed a TASK_CODE, the spinner is locked on that task.
            // disableTaskSpinner clears selectedITask first, so the value is restored only through
            // the selection listener reacting to setSelection.
            if (!commonFuntionObj.isBlank(itask_no)) {
                disableTaskSpinner();
                // indexOf gives -1 when the passed code is not among the loaded tasks. The
                // try/catch keeps a failing selection from stopping onCreate.
                try {
                    tasklistSpinner.setSelection(taskListID.indexOf(itask_no));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // Outside a work order, both iWoNo and iTaskCode are sent from "0".
            IWoNo = "0";
            disableTaskSpinner();
        }
    }

    /**
     * Each label keeps its current layout text as the fallback when its key has no mapping.
     * Because this runs after onCreate, the header's fallback is the EQ_Code set there, and a
     * "part" mapping replaces that code.
     */
    private void setMapping() {
        // working on master language
        TextView reqPartTV = findViewById(R.id.t1);
        TextView tv_headeCaption = findViewById(R.id.tv_add_request_header);
        TextView priorityTV = findViewById(R.id.priority);
        TextView partDescTV = findViewById(R.id.part_description);
        TextView taskTV = findViewById(R.id.task);
        TextView notesTV = findViewById(R.id.notes);

        reqPartTV.setText(masterLanguage.getMaping("reqpart", reqPartTV.getText().toString()));
        tv_headeCaption.setText(masterLanguage.getMaping("part", tv_headeCaption.getText().toString()));
        priorityTV.setText(masterLanguage.getMaping("priority", priorityTV.getText().toString()));
        partDescTV.setText(masterLanguage.getMaping("partdesc", partDescTV.getText().toString()));
        taskTV.setText(masterLanguage.getMaping("task", taskTV.getText().toString()));
        notesTV.setText(masterLanguage.getMaping("notes", notesTV.getText().toString()));
        saveButton.setText(masterLanguage.getMaping("save", saveButton.getText().toString()));
    }

    /**
     * Greys the task row and spinner, then blocks selection. It also clears selectedITask, so a
     * locked spinner reports no task unless a later selection callback sets one.
     */
    private void disableTaskSpinner() {
        tasklistSpinner.setEnabled(false);
        tasklistSpinner.setFocusable(false);
        taskListLayout.setBackground(getResources().getDrawable(R.drawable.edit_text_disable_border));
        tasklistSpinner.setBackground(getResources().getDrawable(R.drawable.disable_without_border));
        selectedITask = "0";
    }

    /**
     * Parses the stored priority JSON into display texts and a parallel ID list, with "Select"/"0"
     * at index 0. If parsing fails, the spinner gets no adapter and getPriorityID falls back to
     * "0".
     */
    private void getPriorityList() {
        priorityIDList = new ArrayList<>();
        try {
            JSONArray jarray = new JSONArray(preferencesObj.getPriorityList(RequestPartsActivity.this));
            ArrayList<String> priorityListString = new ArrayList<String>();
            priorityListString.add("Select");
            priorityIDList.add("0");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                priorityListString.add(object.getString("WO_Priority_Description"));
                priorityIDList.add(object.getString("IWO_Priority_Code"));
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_view, priorityListString);
            dataAdapter.setDropDownViewResource(R.layout.view_list_textview);
            prioritySpn.setAdapter(dataAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callWebserviceToRequestPart(JSONArray reqPartArray) {

        // The endpoint path is appended to the stored base URL.
        String uri = preferencesObj.getBaseURL(getApplicationContext()) + "/web/service/MobileServiceForWO.asmx/AddPartRequest";
        Log.v("base url", uri);

        try {
            JSONObject mainObject = new JSONObject();
            mainObject.put("company_Code", preferencesObj.getCompanyCode(getApplicationContext()));
            mainObject.put("iEq_Code", commonFuntionObj.setIntText(company_EQ_Equipment.IEQ_Code + ""));
            mainObject.put("eq_Code", commonFuntionObj.setDisplayPartText(company_EQ_Equipment.EQ_Code));
            mainObject.put("model", commonFuntionObj.setDisplayPartText(company_EQ_Equipment.Model));
            mainObject.put("serial_No", commonFuntionObj.setDisplayPartText(company_EQ_Equipment.Serial_No));
            mainObject.put("trailer_No", commonFuntionObj.setDisplayPartText(company_EQ_Equipment.Trailer_No));
            mainObject.put("requested_By_UserID", preferencesObj.getStrUserId(RequestPartsActivity.this));
            mainObject.put("requested_By_EmplployeeID", preferencesObj.getStrEmployeeId(RequestPartsActivity.this));
            mainObject.put("current_IStatus_ID", "1");
            mainObject.put("name", preferencesObj.getFirstName(RequestPartsActivity.this) + " " + preferencesObj.getLastName(RequestPartsActivity.this));
            mainObject.put("iCustomerID", commonFuntionObj.setIntText(company_EQ_Equipment.ICustomer_Id + ""));
            mainObject.put("iFacilityCode", preferencesObj.getDefaultIFacilityCode(RequestPartsActivity.this));
            mainObject.put("notes", notesET.getText().toString());
            mainObject.put("iPriority", getPriorityID());
            mainObject.put("iTaskCode", commonFuntionObj.setIntText(selectedITask));
            mainObject.put("iWoNo", commonFuntionObj.setIntText(IWoNo));
            // The details array built by the save click goes into the body unchanged.
            mainObject.put("partRequestDeails", reqPartArray);

            Log.v("mainObject", "" + mainObject);

            // The task starts only when a connection is reported. Otherwise an alert is shown and
            // nothing is sent.
            if (commonFuntionObj.isConnected(RequestPartsActivity.this))
                new AsyncT(uri, mainObject).execute();
            else
                MasterFragmentActivity.showCustomAlert(RequestPartsActivity.this, masterLanguage.getMaping("notabletoconnectserver", "Not able to connect to the server"), masterLanguage.getMaping("plzcheckurnetworkconnection", "Please check your network connection and try again"));
        } catch (Exception e) {
        }
    }

    /**
     * Maps the priority spinner's selected position through priorityIDList. For example, position
     * 2 returns the code of the second stored priority, and the placeholder returns "0". An
     * out-of-range position, such as -1 when the spinner has no adapter, throws, and the method
     * returns "0".
     */
    private String getPriorityID() {
        String priorityID = "0";
        try {
            priorityID = priorityIDList.get(prioritySpn.getSelectedItemPosition());
        } catch (Exception e) {
        }

        return priorityID;
    }

    /**
     * Posts one JSON body off the main thread. The constructor runs on the caller's thread,
     * onPreExecute shows a blocking progress dialog, doInBackground performs the HTTP exchange,
     * and onPostExecute dismisses the dialog and reports the outcome.
     */
    class AsyncT extends AsyncTask<Void, Void, String> {
        String uri;
        JSONObject json;
        ProgressDialog loading;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Show progress bar
            loading = ProgressDialog.show(RequestPartsActivity.this, "", masterLanguage.getMaping("loading", "Loading..."), true, false);
        }

        // Constructor
        public AsyncT(String uri, JSONObject json) {
            this.uri = uri;

            try {
                // Adds the device ID and token directly into the caller's JSONObject. Each put has
                // its own catch, so one failure does not skip the other.
                json.put("deviceID", preferencesObj.getDeviceId(RequestPartsActivity.this));
            } catch (Exception e) {
            }
            try {
                json.put("token", preferencesObj.getToken(RequestPartsActivity.this));
            } catch (Exception e) {
            }
            this.json = json;
        }

        @Override
        protected String doInBackground(Void... arg0) {

            HttpURLConnection con = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(uri);
                con = (HttpURLConnection) url.openConnection();
                // Output must be enabled before connect for the POST body to be written.
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/json");

                con.connect();

                DataOutputStream output = new DataOutputStream(con.getOutputStream());
                // The JSON body is sent encoded as UTF-8.
                output.write(json.toString().getBytes("UTF-8"));

                output.flush();
                output.close();

                // HttpURLConnection throws IOException here for an error status. In that case
                // result is not assigned by this call.
                reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);
                }

                reader.close();
                result = sb.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the reader again in case an exception skipped the earlier close. The
                // connection is released in every case.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
                if (con != null)
                    con.disconnect();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.v("In", "" + result);
            loading.dismiss();
            try {
                // Any response that parses as a JSON object counts as success, and its fields are
                // not read. A null or non-JSON response throws and shows the error alert instead.
                JSONObject jsonObject = new JSONObject(result);
                showCustomDialog(RequestPartsActivity.this, masterLanguage.getMaping("reqhasbeensubmittedreadytodelivery", "Your request has been submited .You will get the notification once it will be ready for delivery. "), true);
            } catch (Exception e) {
                MasterFragmentActivity.showCustomAlert(RequestPartsActivity.this, masterLanguage.getMaping("error", "Error"), masterLanguage.getMaping("errorinreqpart", "Error in requesting part"));
            }

        }
    }

    /**
     * The dialog cannot be cancelled by the back key or an outside touch, so only OK closes it.
     * When isFinishActivity is true, OK also closes this screen.
     */
    public void showCustomDialog(Context context, String message, final boolean isFinishActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        builder.setMessage(message);

        builder.setPositiveButton(context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            if (isFinishActivity)
                                finish();
                        } catch (Exception e) {
                        }

                    }
                });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
