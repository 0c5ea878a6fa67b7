/*
 * Shows the payment transactions of the current work order as a list, built from the
 * NewDataSet.Table part of a server reply into Wo_Authrize rows and shown through
 * AuthorizeAdapter. initView runs from onActivityCreated: it binds the views, sets the heading and
 * work order number, and makes the add button open AddAuthorizeFrgment with the static param1 and
 * param2. onSuccess takes one of two paths depending on isFromChange: it parses the list, or it
 * reports an error message from the reply. onError re-binds whatever list is held.
 */
package com.renroNia.iM3.workorder.Athorise;

import android.content.Context;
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
import com.renroNia.iM3.adapter.AuthorizeAdapter;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Wo_Authrize;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderAuthoriseListFragment extends MasterFragment implements WebserviceResultInterface {
    View view;
    Context mContext;
    ListView lvMenu;
    TextView tvWorkOrderHeading, tvWorkOrderId;
    Button btnadd;
    WebserviceResultInterface resultInterface;
    /**
     * tvError points at the error view of this instance.
     */
    TextView tvError;
    /**
     * Picks the onSuccess path: false parses the reply into the list, true only looks for an error
     * message.
     */
    boolean isFromChange = false;
    /**
     * Null until a reply has been parsed; setListData hands it to the adapter as it is, null
     * included.
     */
    List<Wo_Authrize> arrayList = null;
    AuthorizeAdapter customerAdapter;
    /**
     * Static, so all instances share these; they are passed unchanged to
     * AddAuthorizeFrgment.newInstance.
     */
    public static  String param1, param2;

    /**
     * Stores the work order in the arguments bundle under the key "wo_details".
     */
    public static WorkOrderAuthoriseListFragment newInstance(Wo_Details workorder) {
        WorkOrderAuthoriseListFragment fragment = new WorkOrderAuthoriseListFragment();
        Bundle args = new Bundle();
        args.putSerializable("wo_details", workorder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.workorder_task_list_fragment, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        resultInterface = this;
        mContext = getActivity();
        lvMenu = (ListView) view.findViewById(R.id.lv_workorder_list);
        tvWorkOrderHeading = (TextView) view
                .findViewById(R.id.tv_workorder_heading);
        tvWorkOrderId = (TextView) view.findViewById(R.id.tv_workorder_id);
        tvWorkOrderId.setText(preferencesObj.getWoNo(mContext));
        tvError = (TextView) view.findViewById(R.id.tv_Error);
        btnadd = (Button) view.findViewById(R.id.bt_add_customer);

        tvWorkOrderHeading.setText(masterLanguage.getMaping("authpay", "Authorize Payment"));
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MasterFragmentActivity.startFragment(
                        AddAuthorizeFrgment.newInstance(param1,param2), false,
                        true);

            }
        });

        if (!preferencesObj.getIsFavUpc(mContext))
            tvWorkOrderId.setText(preferencesObj.getWoNo(mContext));
        // On first creation arrayList is still null, so the list starts with an adapter over null
        // until a reply is parsed.
        setListData();
    }

    /**
     * Builds a new AuthorizeAdapter on every call, with this fragment as its third argument, and
     * replaces the list's adapter.
     */
    private void setListData() {
        if (arrayList != null && arrayList.size() > 0) {
            customerAdapter = new AuthorizeAdapter(mContext, arrayList, this);
            lvMenu.setAdapter(customerAdapter);
        } else {
            customerAdapter = new AuthorizeAdapter(mContext, arrayList, this);
            lvMenu.setAdapter(customerAdapter);
        }
    }

    @Override
    public void onSuccess(String response) {
        if (!isFromChange) {
            // In offline mode the reply is ignored and the current list stays as it is.
            if (!preferencesObj.getIsOffline(getActivity())) {

                    JSONObject answerObj;
                    try {
                        answerObj = new JSONObject(response);
                        // get throws JSONException when Table is missing, and that sends the
                        // reply to the "no record" path. One row comes as an object, several as
                        // an array.
                        JSONObject newdataset = answerObj.getJSONObject("NewDataSet");
                        Object table = newdataset.get("Table");
                        // Wrapping a single object lets the loop below handle both shapes the same
                        // way; for example, {"Txn_No":"5"} becomes a one-element array.
                        JSONArray rows = table instanceof JSONArray ? (JSONArray) table : new JSONArray().put(table);
                        // A fresh list replaces the old one, so each reply replaces the rows
                        // instead of adding to them.
                        arrayList = new ArrayList<>();
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject jsonObject = rows.getJSONObject(i);
                            Wo_Authrize locationObj = new Wo_Authrize();
                            // optString gives "" for a missing key. For the two optInt fields, a
                            // numeric string converts, and a missing or non-numeric value becomes
                            // 0.
                            locationObj.Txn_No = jsonObject.optString("Txn_No");
                            locationObj.Amount = jsonObject.optString("Amount");
                            locationObj.TransType = jsonObject.optString("TransType");
                            locationObj.TransStatus = jsonObject.optString("TransStatus");
                            locationObj.order = jsonObject.optString("order");
                            locationObj.AuthorizationCode = jsonObject.optInt("AuthorizationCode");
                            locationObj.reference = jsonObject.optInt("reference");
                            arrayList.add(locationObj);
                        }
                        setListData();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse failure the adapter is not rebuilt; the error text and the
                        // add button are shown instead.
                        tvError.setVisibility(View.VISIBLE);
                        btnadd.setVisibility(View.VISIBLE);
                        // Uses the "noRecord" mapping if there is one, and otherwise falls back to
                        // the app's record_not_found string.
                        String msg = masterLanguage.getMaping("noRecord",
                                getResources().getString(R.string.record_not_found));
                        tvError.setText(msg);
                    }
            }

        } else {

            // This is a substring test on the raw reply; if the reply does not parse or has no
            // "error" key, nothing is shown.
            if (response.contains("error")) {
                try {
                    JSONObject answerObj = new JSONObject(response);
                    String mErrorMessage = answerObj.getString("error");
                    CommonFunctions.showOKAlert(getActivity(), mErrorMessage);

                } catch (Exception e2) {
                }
            }
        }
    }

    @Override
    public void onError() {
        // Re-binds the list held from the last parse, or null if nothing has been parsed yet.
        setListData();
    }
}
