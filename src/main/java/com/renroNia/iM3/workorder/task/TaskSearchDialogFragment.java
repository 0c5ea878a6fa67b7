/*
 * Shows a dialog where a task code can be typed or scanned and a work-order category picked, and
 * then looks up matching tasks. Pressing Search reads the current work order's model number from
 * the local database and calls processGetTaskHelp. When the app is offline, that method builds a
 * JSON array from locally stored tasks; otherwise it posts a search to the web service, whose
 * reply comes back through onSuccess. Both paths end in procressResponce, which opens a pick list
 * for several matches, returns a single match to the target fragment, or shows an alert when there
 * is none. A task picked from the list returns through onActivityResult under TASK_TAG and is
 * forwarded to the target fragment in the same way.
 */
package com.renroNia.iM3.workorder.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Cd_catagory_Terms;
import com.renroNia.iM3.db.DBController_Company_CD_Task;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Company_INV_Part_Master;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_cd_catagoty_terms;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.Company_INV_Task_Master;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskSearchDialogFragment extends BaseDialogFragment implements WebserviceResultInterface {
    protected static final Object YES = null;
    private static final String MyStr = "Move to Equipment";
    /**
     * Request code under which TaskHelpList reports a chosen task back to this dialog;
     * onActivityResult uses it to tell that result apart from the scanner's request code 1.
     */
    private static final int TASK_TAG = 105;

    View view;
    EditText etTaskCode;
    Button btSearch, btCancel;

    String strEquipment = "";
    String strIEquipmentCode = "";
    /**
     * Set to this fragment in initviews and passed to RequestHandler, so the web reply arrives in
     * onSuccess or onError here.
     */
    WebserviceResultInterface resultInterface;

    ProgressDialog ringProgressDialog;

    List<Company_INV_Part_Master> lstPart;


    /**
     * These are static, so every instance of this class shares the values read from the most
     * recently created instance's arguments.
     */
    private static String mParam1;
    private static String mParam2;
    ImageView scanIV;
    DBController_Wo_Details controller_Wo_DetailsObj;

    Spinner categorySpinner, taskSearchSpinner;
    /**
     * Parallel lists: index i of catagoryDescriptionList is the spinner text and index i of
     * catagoryCodeList is the code sent to the web search. Both start with a placeholder entry
     * whose code is "0".
     */
    ArrayList<String> catagoryDescriptionList, catagoryCodeList;
    DBController_Cd_catagory_Terms catagory_TermsObj;
    /**
     * The code starts as the placeholder "0", so a search made before any category is chosen sends
     * ICatCode "0".
     */
    String selectedCatagoryDesc = "", selectedCatagoryCode = "0";


    int iCategoryValuePos, categoryValuePos;
    ArrayAdapter<String> aaCatagory;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TextView lblCategory, lblTaskCode;


    /**
     * Both parameters go into the argument bundle so they survive when the framework recreates the
     * fragment; onCreate reads them back into mParam1 and mParam2.
     */
    public static TaskSearchDialogFragment newInstance(String param1, String param2) {
        TaskSearchDialogFragment fragment = new TaskSearchDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.task_search_dialog_fragment, container);
        // requestFeature must run before the window's content is set, and DialogFragment sets that
        // content only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The controller must exist before initviews wires the Search button, because that click
        // handler reads the work order through it.
        controller_Wo_DetailsObj = new DBController_Wo_Details(getActivity());
        initviews();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs in onStart, once the dialog window exists, and stretches it to the full display
        // width; the height follows the content.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    private void initviews() {

        resultInterface = this;
        catagory_TermsObj = new DBController_Cd_catagory_Terms(getActivity());

        lblTaskCode = view.findViewById(R.id.lblTaskCode);
        lblTaskCode.setText(masterLanguage.getMaping("scantaskcode", lblTaskCode.getText().toString()));

        lblCategory = view.findViewById(R.id.lblCategory);
        lblCategory.setText(masterLanguage.getMaping("category", lblCategory.getText().toString()));

        etTaskCode = (EditText) view.findViewById(R.id.et_task_code);
        btSearch = (Button) view.findViewById(R.id.bt_task_search);
        btCancel = (Button) view.findViewById(R.id.bt_task_search_cancle_button);


        btSearch.setText(masterLanguage.getMaping("Search", btSearch.getText().toString()));
        btCancel.setText(masterLanguage.getMaping("cancel", btCancel.getText().toString()));


        scanIV = (ImageView) view.findViewById(R.id.scan_taskIV);
        categorySpinner = (Spinner) view.findViewById(R.id.task_search_category_spinner);

        btCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("isCancel", true);
                dismiss();
            }
        });

        // Starts the camera scanner with request code 1; onActivityResult puts the scanned text
        // into the task field and presses Search.
        scanIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    Toast.makeText(getActivity(), masterLanguage.getMaping("plzScanBarcode", "Please scan barcode"), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getActivity(), CameraTestActivity.class);
                    startActivityForResult(intent, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "ERROR:.." + e, Toast.LENGTH_SHORT).show();
                }

            }
        });

        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Search depends on the work order number stored in SettingPreferences.
                // Integer.parseInt throws if that stored value is not numeric, and the work order
                // found supplies the Model_No used to narrow the search.
                Wo_Details wo_details = controller_Wo_DetailsObj.getWODetails(Integer.parseInt(SettingPreferences.getIwoNo(getActivity())));

                processGetTaskHelp(wo_details.Model_No);

            }
        });


        //---- Catagory ---
        catagoryDescriptionList = new ArrayList<>();
        catagoryCodeList = new ArrayList<>();
        // Because the placeholder sits at position 0 of both lists, spinner position p always maps
        // to catagoryCodeList.get(p).
        catagoryDescriptionList.add("Select catagory");
        catagoryCodeList.add("0");

        List<Wo_cd_catagoty_terms> cdCatagoryTerms = catagory_TermsObj.getWOCD_Invoice_TermsData();
        // An exception while reading the terms, including a null list, is swallowed, and the
        // spinner keeps only the entries added before it.
        try {
            for (int i = 0; i < cdCatagoryTerms.size(); i++) {
                Wo_cd_catagoty_terms wo_cd_catagoty_terms = cdCatagoryTerms.get(i);
                // The spinner text joins code and description: code "EL" with description
                // "Electrical" becomes "EL-Electrical" before Util.displayString is applied.
                String concateStr = wo_cd_catagoty_terms.WO_Category_Code + "-" + wo_cd_catagoty_terms.WO_Category_Description;
                catagoryDescriptionList.add(Util.displayString(concateStr));


                catagoryCodeList.add(wo_cd_catagoty_terms.IWO_Category_Code);
            }
        } catch (Exception e) {
        }

        // The placeholder guarantees at least one entry, so this adapter is always created;
        // onResume calls aaCatagory.getPosition and relies on that.
        if (catagoryDescriptionList.size() > 0) {
            aaCatagory = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, catagoryDescriptionList);
            aaCatagory.setDropDownViewResource(R.layout.simple_spinner_view);
            categorySpinner.setAdapter(aaCatagory);
        }

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int position, long arg3) {
                // The position indexes both parallel lists; the code chosen here is what the
                // online search sends as ICatCode.
                selectedCatagoryCode = catagoryCodeList.get(position);
                selectedCatagoryDesc = catagoryDescriptionList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // --- Catagory----
    }


    // Checks that a task code has been entered
    private boolean isValid() {
        boolean flag = true;
        if (TextUtils.isEmpty(etTaskCode.getText().toString())) {
            etTaskCode.setError(masterLanguage.getMaping("Pleaseentertask", "Please enter Task No."));
            flag = false;
        }

        return flag;
    }


    // Searches tasks in the local database when offline, otherwise through the web service
    protected void processGetTaskHelp(String modelNO) {

        // A null model number throws inside this try and is replaced with an empty string, so
        // later code can treat it as text.
        try {
            if (modelNO.length() == 0) {
                modelNO = "";
            }
        } catch (Exception exp) {
            modelNO = "";
        }


        // Offline search uses only the typed task code; category and model number are not applied.
        // Each local row is rebuilt as a JSON object with the keys procressResponce reads, so both
        // sources share one handler.
        if (SettingPreferences.getIsOffline(getActivity())) {

            DBController_Company_CD_Task companyCDTaskObj = new DBController_Company_CD_Task(getActivity());
            List<Company_INV_Task_Master> lstTask = companyCDTaskObj.getTaskListData(etTaskCode.getText().toString());

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < lstTask.size(); i++) {
                JSONObject taskObject = new JSONObject();

                Company_INV_Task_Master taskObj = lstTask.get(i);
                // Each put has its own try so that one failing field does not stop the rest;
                // JSONObject.put throws JSONException, for example, for a NaN or infinite number.
                try {
                    taskObject.put("Task_Code", taskObj.Task_Code);
                } catch (Exception exe) {
                }

                try {
                    // When a field is null, JSONObject.put removes the key instead of storing it.
                    // procressResponce's getString on that key then throws and ends in its error
                    // toast.
                    taskObject.put("Task_Description", taskObj.Task_Description);
                } catch (Exception exe) {
                }

                try {
                    taskObject.put("Time_to_Complete_Task_HH", taskObj.Time_to_Complete_Task_HH);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Time_to_Complete_Task_MM", taskObj.Time_to_Complete_Task_MM);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Billable_HH", taskObj.Billable_HH);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Billable_MM", taskObj.Billable_MM);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Meter_Interval", taskObj.Meter_Interval);
                } catch (Exception exe) {
                }

                try {
                    // Fields with no local counterpart are written as empty strings, so the key
                    // still exists in the TASK_OBJECT passed on to the target fragment.
                    taskObject.put("Day_Interval", "");
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Meter_Reading", taskObj.Meter_Reading);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Is_PM_While_Machine_Down", taskObj.Is_PM_While_Machine_Down);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Frequency_ID", taskObj.Frequency_ID);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("IWO_Category_Code", taskObj.IWO_Category_Code);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("INV_Action_Code", taskObj.INV_Action_Code);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("IMeter_Id", taskObj.IMeter_Id);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Model_No", taskObj.Model_No);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("IPrice_Type", taskObj.IPrice_Type);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Part_Price", taskObj.Part_Price);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Labor_Price", taskObj.Labor_Price);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("MiscellaneousCharges", taskObj.MiscellaneousCharges);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Notes", taskObj.Notes);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("PM_date", "");
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("ICraft_Code", taskObj.ICraft_Code);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Craft_Code", taskObj.Craft_Code);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Craft_Name", taskObj.Craft_Name);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("WO_Category_Code", taskObj.WO_Category_Code);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Task_Type", taskObj.Task_Type);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Frequency_ID", taskObj.Frequency_ID);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Frequency_Description", taskObj.Frequency_Description);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("PM_Work_Type_Code", taskObj.PM_Work_Type_Code);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("PM_Work_Type_Description", taskObj.PM_Work_Type_Description);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("IStd_Task_No", taskObj.IStd_Task_No);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Alarm_Code", "");
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Billed_Hours", "");
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("SRT_Hours", taskObj.SRT_Hours);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("Price_Type", taskObj.Price_Type);
                } catch (Exception exe) {
                }


                try {
                    taskObject.put("IEQFaultCode", "");
                } catch (Exception exe) {
                }


                jsonArray.put(taskObject);

            }

            // The array is handed over as a string, the same form onSuccess receives from the
            // network.
            procressResponce(jsonArray.toString());

        } else {
            // Online search: only company, model number, category and typed code vary, and the
            // other filters are fixed values. The reply arrives asynchronously in onSuccess or
            // onError.
            RequestHandler requestHandler = new RequestHandler();
            Map<String, String> params = new HashMap<>();

            params.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
            params.put("pstrModelNo", CommonFunctions.setDisplayPartText(modelNO));
            params.put("ICatCode", selectedCatagoryCode);
            params.put("pstrTaskCode", CommonFunctions.trimText(etTaskCode.getText().toString()));
            params.put("AssetTypeID", "0");

            params.put("IClassCode", "0");
            params.put("IVendorCode", "0");
            params.put("Year", "");

            params.put("IEqModelMasterNo", "0");
            params.put("IEqType", "0");
            params.put("IFaultCode", "0");
            params.put("DivisionID", "0");

            params.put("sortBy", "Task_Code");

            params.put("UseLegacySearchForWOTaskPart", "true");

            requestHandler.sendPostRequest(getActivity(), NetworkUrl.GET_TASK_HELP, params, resultInterface);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the scanner. A successful scan fills the task field and triggers the Search
        // click, so the scanned code is looked up at once with the same model number and category
        // as a manual search.
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                String scanResult = data.getStringExtra("SCAN_RESULT");
                Util.v(scanResult);
                etTaskCode.setText(scanResult);
                btSearch.performClick();

            }
        }
        // Results from TaskHelpList arrive here. getBooleanExtra defaults isCancel to true, so
        // only an intent that explicitly carries false is forwarded to the target fragment with
        // result code 1, and only then does this dialog close.
        if (requestCode == TASK_TAG) {
            if (!data.getBooleanExtra("isCancel", true)) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), 1, data);
                getDialog().dismiss();
            }
        }

    }


    @Override
    public void onSuccess(String response) {

        // The web-service reply goes through the same handler as the array built offline.
        procressResponce(response);

    }

    /**
     * Routes a search result by how many tasks it holds. More than one opens TaskHelpList for
     * picking. Exactly one is returned straight to this dialog's target fragment. None shows a
     * "record not found" alert. Input that does not parse as a JSON array, or lacks a required
     * key, is reported in an error message, and the dialog stays open.
     */
    private void procressResponce(String response) {
        try {
            JSONArray parts = new JSONArray(response);

            // With several matches, the whole response string goes to TaskHelpList, whose target
            // is this fragment under TASK_TAG, so the choice comes back through onActivityResult
            // rather than directly to the caller.
            if (parts.length() > 1) {

                FragmentManager fm = MasterFragmentActivity.fManager;
                TaskHelpList part_helpList = TaskHelpList.newInstance(response, null);
                part_helpList.setTargetFragment(TaskSearchDialogFragment.this, TASK_TAG);
                part_helpList.show(fm, "dialogPartHelpList");

            } else if (parts.length() == 1) {

                JSONObject jsonobject = parts.getJSONObject(0);
                Intent mIntent = new Intent();
                mIntent.putExtra("isCancel", false);
                // TASK_OBJECT carries the complete record, including fields not copied into
                // separate extras below; Task_Code and Task_Description are passed through
                // setDisplayText first.
                mIntent.putExtra("TASK_OBJECT", jsonobject.toString());
                mIntent.putExtra("Task_Code", CommonFunctions.setDisplayText(jsonobject.getString("Task_Code")));
                mIntent.putExtra("Task_Description", CommonFunctions.setDisplayText(jsonobject.getString("Task_Description")));
                mIntent.putExtra("INV_Action_Code", jsonobject.getString("INV_Action_Code"));
                mIntent.putExtra("Time_to_Complete_Task_HH", jsonobject.getString("Time_to_Complete_Task_HH"));
                mIntent.putExtra("Time_to_Complete_Task_MM", jsonobject.getString("Time_to_Complete_Task_MM"));
                mIntent.putExtra("IWO_Category_Code", jsonobject.getString("IWO_Category_Code"));

                mIntent.putExtra("ICraft_Code", jsonobject.getString("ICraft_Code"));
                mIntent.putExtra("WO_Category_Code", jsonobject.getString("WO_Category_Code"));
                mIntent.putExtra("IStd_Task_No", jsonobject.getString("IStd_Task_No"));
                mIntent.putExtra("Price_Type", jsonobject.getString("Price_Type"));
                mIntent.putExtra("IPrice_Type", jsonobject.getString("IPrice_Type"));
                mIntent.putExtra("Part_Price", jsonobject.getString("Part_Price"));
                mIntent.putExtra("Labor_Price", jsonobject.getString("Labor_Price"));
                mIntent.putExtra("Billable_MM", jsonobject.getString("Billable_MM"));
                mIntent.putExtra("Billable_HH", jsonobject.getString("Billable_HH"));
                mIntent.putExtra("Notes", jsonobject.getString("Notes"));
                mIntent.putExtra("Task_Type", jsonobject.getString("Task_Type"));

                // The target fragment's onActivityResult is called directly with result code 1,
                // the same code used when a choice is forwarded from TaskHelpList, so the receiver
                // handles both paths alike.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 1, mIntent);
                getDialog().dismiss();

            } else {
                try {
                    // A failure while showing the alert is swallowed; the dialog stays open so
                    // that another code can be tried.
                    MasterFragmentActivity.showAlert(getActivity(), null, masterLanguage.getMaping("noRecord", getResources().getString(R.string.record_not_found)));
                } catch (Exception e) {
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "ERROR:.." + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * AsyncTask whose onPostExecute, run on the main thread, shows the returned string as an alert
     * when it is non-null.
     */
    public class clickOperation extends AsyncTask<Void, String, String> {


        @Override
        protected String doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            if (s != null) {
                MasterFragmentActivity.showAlert(getActivity(), null, s);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onActivityCreated, so aaCatagory already exists. The stored value is
        // looked up among the displayed strings, so it matches only when it equals a shown
        // "code-description" text; ArrayAdapter.getPosition returns -1 when nothing matches.
        String categoryCodeValue = preferencesObj.getCategoryCodeValue(getActivity());
        categoryValuePos = aaCatagory.getPosition(categoryCodeValue);


        categorySpinner.setSelection(categoryValuePos);


    }

    /**
     * A failed web request leaves the dialog as it is, with no message shown.
     */
    @Override
    public void onError() {

    }

}
