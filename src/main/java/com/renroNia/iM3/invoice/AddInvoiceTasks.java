/*
 * Shows the work-order tasks of the current invoice in a list and, when Next is pressed, loads the
 * invoice's items and opens the part screen with them. onStart posts the task request and the Next
 * button posts the item request. Both replies come back to onSuccess, which picks its branch from
 * the two Boolean flags that each request and each reply set. Task rows are parsed into
 * invoiceTaskArrayList and bound to the ListView. Item rows fill invoicePartArrayList, which is
 * handed to AddInvoicePart.
 */
package com.renroNia.iM3.invoice;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.InvoiveTaskAdapter;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.InvoiceLaborObject;
import com.renroNia.iM3.objects.InvoicePartObject;
import com.renroNia.iM3.objects.InvoiceTaskObject;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddInvoiceTasks extends MasterFragment implements View.OnClickListener, WebserviceResultInterface {

    private Activity activity;
    TextView task;
    ListView taskListView;
    Button previousButton;
    Button nextButton;
    TextView headerTextView;
    private View view;
    private Bundle bundle;
    WebserviceResultInterface resultInterface;
    /**
     * Rows of the last task reply. It is cleared only when a reply has a Table, so a reply without
     * one leaves the earlier rows in place.
     */
    private ArrayList<InvoiceTaskObject> invoiceTaskArrayList = new ArrayList<InvoiceTaskObject>();
    ArrayList<InvoiceLaborObject> invoiceLaborArrayList = new ArrayList<InvoiceLaborObject>();
    /**
     * Rows of the last item reply, passed to AddInvoicePart. It is cleared before each fill, so
     * pressing Next again does not add the same rows twice.
     */
    ArrayList<InvoicePartObject> invoicePartArrayList = new ArrayList<InvoicePartObject>();
	/**
	 * Exactly one of these is true once a request has been sent; each request method sets them
	 * just before posting, and each reply sets them again to its own kind before it is handled.
	 */
	Boolean GetInvoiceWOTask = false, GetInvoiceItem = false;

    /**
     * Attaches an empty argument Bundle so that getArguments in onCreate does not return null.
     */
    public static AddInvoiceTasks newInstance() {
        AddInvoiceTasks fragment = new AddInvoiceTasks();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs each time the fragment starts, not only the first time, so the task list is
        // fetched again and rebuilt whenever the screen comes back.
        callWebserviceToGetTasksList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.invoice_add_tasks, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    private void initialize() {
        MainMenu.setMenuAdapter(1);
        activity = getActivity();
        // Must be set before any request, since both requests pass their replies on to
        // resultInterface; onActivityCreated runs before onStart, so it is.
        resultInterface = this;
        task = (TextView) view.findViewById(R.id.task);
        task.setText(masterLanguage.getMaping("task", task.getText().toString()));
        taskListView = (ListView) view.findViewById(R.id.invoice_tasks_list_listview);
        previousButton = (Button) view.findViewById(R.id.invoice_task_previous_button);
        nextButton = (Button) view.findViewById(R.id.invoice_task_next_button);
        headerTextView = (TextView) view.findViewById(R.id.tasks_header_invoice_no_textView);
        // The header shows getInvoiceId, while both requests send getIInvoiceId.
        headerTextView.setText(preferencesObj.getInvoiceId(getActivity()));
        previousButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pops the top back stack entry to return to the previous screen.
                getFragmentManager().popBackStack();

            }
        });


        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the item request is sent here; moving to the part screen waits for its
                // reply in onSuccess.
                callWebserviceToGetPartList();
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * Posts the task request for the company and invoice taken from the preferences. The flags are
     * set before posting so that a reply handled through resultInterface finds the task branch
     * chosen.
     */
    private void callWebserviceToGetTasksList() {
		GetInvoiceItem = false;
		GetInvoiceWOTask = true;

        RequestHandler rq = new RequestHandler();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
        params.put("pintIInvoiceNO", preferencesObj.getIInvoiceId(getActivity()));
        params.put("pintType", "0");
        // replyFor(false) marks this reply as a task reply.
        rq.sendPostRequest(getActivity(), NetworkUrl.GetInvoiceWOTask, params, replyFor(false));
    }

    /**
     * Builds the callback for one request from resultInterface plus a step that sets
     * GetInvoiceItem to item and GetInvoiceWOTask to its opposite. item is captured when the
     * request is made, so the kind travels with that request rather than with the shared fields,
     * which a later request overwrites. For example, replyFor(true) gives GetInvoiceItem true and
     * GetInvoiceWOTask false.
     */
    private WebserviceResultInterface replyFor(final boolean item) {
        return WebserviceResultInterface.onSuccessFirst(() -> {
            GetInvoiceItem = item;
            GetInvoiceWOTask = !item;
        }, resultInterface);
    }

    /**
     * A new adapter is made over the list on every task reply, so the view shows the rows just
     * parsed.
     */
    private void setAdapterToList() {
        InvoiveTaskAdapter invoiveTaskAdapter = new InvoiveTaskAdapter(getActivity(), invoiceTaskArrayList);
        taskListView.setAdapter(invoiveTaskAdapter);
    }

    /**
     * Each field is read in its own try block. A key missing from the row leaves only that field
     * unset, and the row is still added. Each call appends exactly one InvoiceTaskObject.
     */
    private void processTaskListData(JSONObject jsonObject) {
        InvoiceTaskObject invoiceTaskObject = new InvoiceTaskObject();
        try {
            invoiceTaskObject.Company_Code = jsonObject.getString("Company_Code");
        } catch (Exception e) {
        }
        try {
            invoiceTaskObject.Craft_Code = jsonObject.getString("Craft_Code");
        } catch (Exception e) {
        }
        try {
            invoiceTaskObject.Craft_Name = jsonObject.getString("Craft_Name");
        } catch (Exception e) {
        }
        try {
            invoiceTaskObject.ICraft_Code = jsonObject.getString("ICraft_Code");

        } catch (Exception e) {
        }
        try {
            invoiceTaskObject.IInvoice_No = jsonObject.getString("IInvoice_No");
        } catch (Exception e) {
        }
        try {
            invoiceTaskObject.IInvoice_Wo_Task_No = jsonObject.getString("IInvoice_Wo_Task_No");
        } catch (Exception e) {
        }
        try {
            invoiceTaskObject.IStd_Task_No = jsonObject.getString("IStd_Task_No");
        } catch (Exception e) {
        }
        try {
            invoiceTaskObject.IWO_Category_Code = jsonObject.getString("IWO_Category_Code");
        } catch (Exception e) {
        }
        try {
            invoiceTaskObject.IWO_No = jsonObject.getString("IWO_No");
        } catch (Exception e) {
        }
        try {
            invoiceTaskObject.IWO_Task_No = jsonObject.getString("IWO_Task_No");
        } catch (Exception e) {
        }
        try {
            invoiceTaskObject.Labor_Price = jsonObject.getString("Labor_Price");
        } catch (Exception e) {
        }
        try {
            invoiceTaskObject.Part_Price = jsonObject.getString("Part_Price");
        } catch (Exception e) {
        }
        try {
            invoiceTaskObject.PriceType = jsonObject.getString("PriceType");
        } catch (Exception e) {
        }
        try {
            invoiceTaskObject.Task_Code = jsonObject.getString("Task_Code");
        } catch (Exception e) {
        }
        try {
            invoiceTaskObject.Task_Description = jsonObject.getString("Task_Description");
        } catch (Exception e) {
        }
        try {
            invoiceTaskObject.WO_Category_Code = jsonObject.getString("WO_Category_Code");
        } catch (Exception e) {
        }
        try {
            invoiceTaskObject.WO_Custom_Task = jsonObject.getString("WO_Custom_Task");
        } catch (Exception e) {
        }
        invoiceTaskArrayList.add(invoiceTaskObject);
    }

    /**
     * Posts the item request, setting the flags first in the same way as the task request.
     */
    private void callWebserviceToGetPartList() {
		GetInvoiceItem = true;
		GetInvoiceWOTask = false;

        RequestHandler rq = new RequestHandler();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
        // The invoice key here is spelled pintIInvoiceNo, while the task request uses
        // pintIInvoiceNO; each is sent exactly as written.
        params.put("pintIInvoiceNo", preferencesObj.getIInvoiceId(getActivity()));
        rq.sendPostRequest(getActivity(), NetworkUrl.GetInvoiceItem, params, replyFor(true));
    }

    /**
     * Reads one item row. Several JSON keys map to fields with other names: Invoiced_Quantity goes
     * to Quantity, Price to Unit_Price, Total_Price to Gross_Amount, ItemCost to Net_Amount, and
     * the two Display_Total keys to Discount and Tax. A missing key leaves only that field unset.
     */
    private void processPartListData(JSONObject responseObj) {
        InvoicePartObject invoicePartObject = new InvoicePartObject();


        try {
            invoicePartObject.IPart_no = responseObj.getString("IPart_no");
        } catch (Exception e) {
        }

        try {
            invoicePartObject.Part_No = responseObj.getString("Part_No");
        } catch (Exception e) {
        }

        try {
            invoicePartObject.Part_Description = responseObj.getString("Part_Description");
        } catch (Exception e) {
        }

        try {
            invoicePartObject.UOM_Code = responseObj.getString("UOM_Code");
        } catch (Exception e) {
        }
        try {
            invoicePartObject.IUOM_Code = responseObj.getString("IUOM_Code");
        } catch (Exception e) {
        }
        try {
            invoicePartObject.Tax_Type = responseObj.getString("Tax_Type");
        } catch (Exception e) {
        }
        try {
            invoicePartObject.Quantity = responseObj.getString("Invoiced_Quantity");
        } catch (Exception e) {
        }

        try {
            invoicePartObject.Unit_Price = responseObj.getString("Price");
        } catch (Exception e) {
        }

        try {
            invoicePartObject.Gross_Amount = responseObj.getString("Total_Price");
        } catch (Exception e) {
        }
        try {
            invoicePartObject.Discount = responseObj.getString("Display_Total_discount");
        } catch (Exception e) {
        }
        try {
            invoicePartObject.Net_Amount = responseObj.getString("ItemCost");
        } catch (Exception e) {
        }
        try {
            invoicePartObject.Tax = responseObj.getString("Display_Total_Tax");
        } catch (Exception e) {
        }


        invoicePartArrayList.add(invoicePartObject);
    }

    /**
     * Checks the item flag first, then the task flag, so when both are false nothing happens. A
     * reply whose raw text contains the lowercase substring error anywhere, even inside a data
     * value, is treated as a failure and only shows a toast instead of being parsed.
     */
    @Override
    public void onSuccess(String result) {

        if (GetInvoiceItem) {

            if (result.contains("error")) {
                Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccuredgetingaddress", "Error occurred while getting Address"));
            } else {

                try {
                    // Text that is not a JSON object, or a reply without NewDataSet, throws
                    // JSONException here and is handled by the catch below.
                    JSONObject json = new JSONObject(result);
                    JSONObject newJsonObject = json.getJSONObject("NewDataSet");

                    JSONArray jar;
                    JSONObject jobj;
                    // NewDataSet.Table holds one row as an object or several rows as an array.
                    // Without Table, the part screen is not opened and the reply is only logged.
                    if (newJsonObject.has("Table")) {
                        invoicePartArrayList.clear();
                        if (newJsonObject.get("Table") instanceof JSONObject) {
                            jobj = newJsonObject.getJSONObject("Table");
                            processPartListData(jobj);
                        } else {
                            // A Table that is neither an object nor an array makes getJSONArray
                            // throw, which also ends in the catch.
                            jar = newJsonObject.getJSONArray("Table");
                            for (int i = 0; i < jar.length(); i++) {
                                jobj = jar.getJSONObject(i);
                                processPartListData(jobj);
                            }
                        }

						// Both outcomes open AddInvoicePart with the list and call the same two
						// WorkorderMainActivity visibility setters, so an empty Table still leads
						// to the part screen.
						if(invoicePartArrayList.size() > 0){
							MasterFragmentActivity.startNewFragment(AddInvoicePart.newInstance(invoicePartArrayList), false, true);
							WorkorderMainActivity.setVisibilityDrawerLayout(false);
							WorkorderMainActivity.setVisibilityDrawerHomeLayout(true);
						}else{
							MasterFragmentActivity.startNewFragment(AddInvoicePart.newInstance(invoicePartArrayList), false, true);
							WorkorderMainActivity.setVisibilityDrawerLayout(false);
							WorkorderMainActivity.setVisibilityDrawerHomeLayout(true);
						}

                    } else {
                        Log.v("In", "has not Table");
                    }
                } catch (JSONException e) {
					// A parse error shows the error message and opens the part screen with an
					// empty list.
					invoicePartArrayList.clear();
					Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccuredgetingaddress", "Error occurred while getting Address"));
					MasterFragmentActivity.startNewFragment(AddInvoicePart.newInstance(invoicePartArrayList), false, true);
					WorkorderMainActivity.setVisibilityDrawerHomeLayout(true);
					WorkorderMainActivity.setVisibilityDrawerLayout(false);
                }

            }
        } else if (GetInvoiceWOTask) {

            // The task branch shows the same erroroccuredgetingaddress message as the item branch.
            if (result.contains("error")) {
                Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccuredgetingaddress", "Error occurred while getting Address"));
            } else {

                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject newJsonObject = json.getJSONObject("NewDataSet");

                    JSONArray jar;
                    JSONObject jobj;
                    // Table has the same shape here as in the item reply: one row as an object or
                    // several as an array.
                    if (newJsonObject.has("Table")) {
                        invoiceTaskArrayList.clear();
                        if (newJsonObject.get("Table") instanceof JSONObject) {
                            jobj = newJsonObject.getJSONObject("Table");
                            processTaskListData(jobj);
                        } else {
                            jar = newJsonObject.getJSONArray("Table");
                            for (int i = 0; i < jar.length(); i++) {
                                jobj = jar.getJSONObject(i);
                                processTaskListData(jobj);
                            }
                        }
                        // The list is bound only after every row has been parsed.
                        setAdapterToList();
                    } else {
                        // Without Table, the earlier task rows stay in the list, because clearing
                        // happens only inside the branch above.
                        Toast.makeText(getActivity(), masterLanguage.getMaping("notaskfound", "No task found"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parse failure shows the same No task found toast as a reply without Table,
                    // and setAdapterToList is skipped.
                    Toast.makeText(getActivity(), masterLanguage.getMaping("notaskfound", "No task found"), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    public void onError() {
    }
}
