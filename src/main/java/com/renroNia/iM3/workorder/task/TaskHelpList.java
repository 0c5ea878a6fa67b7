/*
 * Shows a dialog that cannot be cancelled and lists tasks parsed from a JSON array string given as
 * the first argument. It reports either the chosen task or a cancel back to its target fragment
 * through onActivityResult. The order is newInstance, then onCreate, which stores the arguments in
 * static fields, then onCreateView, which inflates and removes the title, then onActivityCreated,
 * which calls initialize to parse, fill the list and wire listeners. A cancel is sent with result
 * code 1, and a selection with result code 105. Both call getTargetFragment() without a null
 * check, so a target must be set before the dialog is shown.
 */
package com.renroNia.iM3.workorder.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.TaskHelpAdapter;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.workorder.Company_INV_Task_Master;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskHelpList extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * The param1 value is read back as mResponse (the JSON text), and the param2 value is read
     * back as mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View view;
    private Button btCancel;
    private ArrayList<Company_INV_Task_Master> data;
    private EditText etPartSearch;
    private ListView lvTaskHelp;
    private TaskHelpAdapter taskHelpAdapter;
    /**
     * This field is static, so every instance shares it and onCreate overwrites it each time
     * arguments are present.
     */
    private static String mParam2;
    private DBController_Company_INV_Part_Master company_INV_Part_Master;
    private FragmentTransaction fragmentTransaction;
    private TextView txtTitle;

    /**
     * This is the raw JSON array text that initialize parses. Being static, it keeps the value
     * from the last instance whose onCreate had arguments.
     */
    private static String mResponse;

    public TaskHelpList() {
        // Required empty public constructor
    }

    /**
     * The bundle built here is what onCreate reads. For example,
     * newInstance("[{\"Task_Code\":\"T1\"}]", x) leads to a one-row list.
     */
    public static TaskHelpList newInstance(String param1, String param2) {
        TaskHelpList fragment = new TaskHelpList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the static fields keep whatever an earlier instance stored.
        if (getArguments() != null) {
            mResponse = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.task_part_list, container, false);
        // Back press and outside taps do not close the dialog, so it closes only through the close
        // button, an item click, or the empty-list path.
        setCancelable(false);
        // This runs in onCreateView, before the dialog's content is set, which is when a window
        // feature can still be requested.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize uses the view inflated in onCreateView and the activity, so it must run after
        // both exist.
        initialize();
    }

    private void initialize() {
        company_INV_Part_Master = new DBController_Company_INV_Part_Master(getActivity());
        lvTaskHelp = (ListView) view.findViewById(R.id.lv_task_info);
        btCancel = (Button) view.findViewById(R.id.bt_task_help_cancel);
        // The layout's current label is passed as the second argument to getMaping under the key
        // "close".
        btCancel.setText(masterLanguage.getMaping("close", btCancel.getText().toString()));

        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText(masterLanguage.getMaping("wotaskdetails", txtTitle.getText().toString()));


        btCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel result: isCancel is true and no task extras are added, so the target can
                // tell it apart from a selection by this flag or by result code 1.
                Intent taskInfo = new Intent();
                taskInfo.putExtra("isCancel", true);

                // The target gets back the request code it was registered with, so it can tell
                // this dialog apart from other callers.
                getTargetFragment().onActivityResult(getTargetRequestCode(),
                        1, taskInfo);
                getDialog().dismiss();
            }
        });

        // The list is rebuilt from scratch on every initialize, so items are never duplicated
        // across calls.
        data = new ArrayList<Company_INV_Task_Master>();

        // Build the task list from the JSON response passed in as the first argument
        if (!TextUtils.isEmpty(mResponse)) {
            try {
                // Text that is not a valid JSON array throws here, goes to the JSONException
                // catch, and leaves data empty.
                JSONArray jsonObj = new JSONArray(mResponse);

                if (jsonObj.length() > 0) {
                    for (int i = 0; i < jsonObj.length(); i++) {
                        JSONObject itemObj = (JSONObject) jsonObj.get(i);
                        Company_INV_Task_Master task = new Company_INV_Task_Master();

                        // Each field is read in its own try because getString throws for a missing
                        // key. For example, an object without "Notes" still gets Task_Code and
                        // every other field present, and only Notes stays at its default.
                        try {
                            // Only Task_Code and Task_Description go through
                            // CommonFunctions.setDisplayText; all other fields are stored as the
                            // raw strings from the JSON.
                            task.Task_Code = CommonFunctions.setDisplayText(itemObj.getString("Task_Code"));
                        } catch (Exception e) {
                        }

                        try {
                            task.Task_Description = CommonFunctions.setDisplayText(itemObj.getString("Task_Description"));
                        } catch (Exception e) {
                        }

                        try {
                            task.Time_to_Complete_Task_HH = itemObj.getString("Time_to_Complete_Task_HH");
                        } catch (Exception e) {

                        }

                        try {
                            task.Time_to_Complete_Task_MM = itemObj.getString("Time_to_Complete_Task_MM");
                        } catch (Exception e) {

                        }

                        try {
                            task.Meter_Interval = itemObj.getString("Meter_Interval");
                        } catch (Exception e) {

                        }

                        try {
                            task.Day_Interval = itemObj.getString("Day_Interval");
                        } catch (Exception e) {

                        }

                        try {
                            task.Meter_Reading = itemObj.getString("Meter_Reading");
                        } catch (Exception e) {

                        }

                        try {
                            task.Is_PM_While_Machine_Down = itemObj.getString("Is_PM_While_Machine_Down");
                        } catch (Exception e) {

                        }
                        try {
                            task.Frequency_ID = itemObj.getString("Frequency_ID");
                        } catch (Exception e) {

                        }
                        try {
                            task.IWO_Category_Code = itemObj.getString("IWO_Category_Code");
                        } catch (Exception e) {

                        }
                        try {
                            task.INV_Action_Code = itemObj.getString("INV_Action_Code");
                        } catch (Exception e) {

                        }

                        try {
                            task.IMeter_Id = itemObj.getString("IMeter_Id");
                        } catch (Exception e) {

                        }
                        try {
                            task.Model_No = itemObj.getString("Model_No");
                        } catch (Exception e) {

                        }
                        try {
                            task.Price_Type = itemObj.getString("Price_Type");
                        } catch (Exception e) {

                        }
                        try {
                            task.IPrice_Type = itemObj.getString("IPrice_Type");
                        } catch (Exception e) {

                        }
                        try {
                            task.Part_Price = itemObj.getString("Part_Price");
                        } catch (Exception e) {

                        }
                        try {
                            task.Labor_Price = itemObj.getString("Labor_Price");
                        } catch (Exception e) {

                        }
                        try {
                            task.ICraft_Code = itemObj.getString("ICraft_Code");
                        } catch (Exception e) {

                        }
                        try {
                            task.Craft_Code = itemObj.getString("Craft_Code");
                        } catch (Exception e) {

                        }
                        try {
                            task.Craft_Name = itemObj.getString("Craft_Name");
                        } catch (Exception e) {

                        }
                        try {
                            task.WO_Category_Code = itemObj.getString("WO_Category_Code");
                        } catch (Exception e) {

                        }
                        try {
                            task.WO_Category_Description = itemObj.getString("WO_Category_Description");
                        } catch (Exception e) {

                        }
                        try {
                            task.Frequency_Description = itemObj.getString("Frequency_Description");
                        } catch (Exception e) {

                        }
                        try {
                            task.PM_Work_Type_Code = itemObj.getString("PM_Work_Type_Code");
                        } catch (Exception e) {

                        }
                        try {
                            task.PM_Work_Type_Description = itemObj.getString("PM_Work_Type_Description");
                        } catch (Exception e) {

                        }

                        try {
                            task.IStd_Task_No = itemObj.getString("IStd_Task_No");
                        } catch (Exception e) {

                        }
                        try {
                            task.Task_Type = itemObj.getString("Task_Type");
                        } catch (Exception e) {

                        }
                        try {
                            task.Billable_HH = itemObj.getString("Billable_HH");
                        } catch (Exception e) {

                        }
                        try {
                            task.Billable_MM = itemObj.getString("Billable_MM");
                        } catch (Exception e) {

                        }
                        try {
                            task.Notes = itemObj.getString("Notes");
                        } catch (Exception e) {

                        }
                        try {
                            // The whole object text is kept so the caller gets every key through
                            // TASK_OBJECT, including ones not sent as separate extras, such as
                            // Meter_Interval or Craft_Name.
                            task.TotalObj = itemObj.toString();
                        } catch (Exception e) {

                        }
                        // A task is added even if every field lookup failed, so each array element
                        // produces exactly one row.
                        data.add(task);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter, click listener and search box are wired only when at least one task was
        // parsed.
        if (data != null && data.size() > 0) {

            taskHelpAdapter = new TaskHelpAdapter(getActivity(), data);
            lvTaskHelp.setAdapter(taskHelpAdapter);
            lvTaskHelp.setOnItemClickListener(this);
            etPartSearch = (EditText) view.findViewById(R.id.et_task_info_search);
            etPartSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                    // Every keystroke re-runs the adapter's filter with the full current text.
                    taskHelpAdapter.getFilter().filter(s);

                }
            });
        } else {
            // With no tasks, an alert is shown and the dialog closes without calling the target's
            // onActivityResult, so the caller gets no result at all.
            MasterFragmentActivity.showAlert(getActivity(), null, masterLanguage.getMaping("noRecord", getResources().getString(R.string.record_not_found)));
            dismiss();
        }
        // etPartSearch is assigned only in the non-empty branch, so this null check covers the
        // empty case; when it is set, the box is hidden.
        if (etPartSearch != null) {
            etPartSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The task is taken from the adapter rather than from data, so the row comes from whatever
        // list the adapter currently holds.
        Company_INV_Task_Master task = (Company_INV_Task_Master) taskHelpAdapter.getItem(position);

        // Selection result: isCancel is false, and it carries TASK_OBJECT plus a chosen set of
        // fields as separate string extras.
        Intent part = new Intent();
        part.putExtra("isCancel", false);
        part.putExtra("TASK_OBJECT", task.TotalObj);
        part.putExtra("Task_Code", task.Task_Code);
        part.putExtra("Task_Description",
                task.Task_Description);
        part.putExtra("INV_Action_Code",
                task.INV_Action_Code);
        part.putExtra("Time_to_Complete_Task_HH",
                task.Time_to_Complete_Task_HH);
        part.putExtra("Time_to_Complete_Task_MM",
                task.Time_to_Complete_Task_MM);

        part.putExtra("IWO_Category_Code",
                task.IWO_Category_Code);
        part.putExtra("ICraft_Code",
                task.ICraft_Code);
        part.putExtra("WO_Category_Code",
                task.WO_Category_Code);
        part.putExtra("IStd_Task_No",
                task.IStd_Task_No);

        part.putExtra("Price_Type", task.Price_Type);
        part.putExtra("IPrice_Type", task.IPrice_Type);
        part.putExtra("Part_Price", task.Part_Price);
        part.putExtra("Labor_Price", task.Labor_Price);
        part.putExtra("Billable_MM", task.Billable_MM);
        part.putExtra("Billable_HH", task.Billable_HH);
        part.putExtra("Notes", task.Notes);
        part.putExtra("Task_Type", task.Task_Type);


        // Result code 105 marks a selection, unlike code 1 for a cancel; the target's request code
        // is passed back unchanged.
        getTargetFragment().onActivityResult(getTargetRequestCode(),
                105, part);

        // The dialog is dismissed only after the target has received the result.
        getDialog().dismiss();
    }


}
