/*
 * Shows a dialog with three ways to attach a work order to an equipment item: create a new one,
 * create one from a server template, or pick one from history. It also has a cancel button.
 * onCreate copies both equipment codes from the arguments into static fields and stores the first
 * in preferences. Each click handler passes a code to the next dialog, which is shown on the
 * activity's shared fragment manager with this fragment as its target. The template button posts
 * the company code, and the reply arrives in onSuccess, which turns NewDataSet.Table into an array
 * and lists it in an alert dialog.
 */
package com.renroNia.iM3.workorder.woDetails;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.WoTemplateAdapter;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.workorder.equipment.EqWODownloadDialogFragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddWODialogFragment extends BaseDialogFragment implements WebserviceResultInterface {
    /**
     * Request codes given to setTargetFragment so the child dialogs' results can be told apart;
     * they are not read elsewhere in this class.
     */
    final int EQ_SELECT_HISTORY_WO = 1;
    final int EQ_CREATE_WO = 2;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so every instance shares these and the latest onCreate overwrites them.
     */
    public static String mIEQCode;
    public static String EQCode;
    View view;
    Button btnCreateWO, btnSelectWO, btnCancel, btnCreateWOFromTemplate;
    protected FragmentManager manager;
    WebserviceResultInterface resultInterface;

    public AddWODialogFragment() {
        // Required empty public constructor
    }

    /**
     * param1 becomes mIEQCode, which is saved to preferences and passed to the create dialog;
     * param2 becomes EQCode, which is used for history and templates.
     */
    public static AddWODialogFragment newInstance(String param1, String param2) {
        AddWODialogFragment fragment = new AddWODialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIEQCode = getArguments().getString(ARG_PARAM1);
            // preferencesObj is not declared in this class; the code is written there in addition
            // to being kept in the static field.
            preferencesObj.setIEQNo(getActivity(),mIEQCode);
            EQCode = getArguments().getString(ARG_PARAM2);
            Log.v("EQCode", "" + EQCode);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_wo_dialog_fragment, container);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);  // to remove the title bar

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: setListerners attaches to the buttons that initviews looks up, so
        // reversing the calls would dereference null buttons.
        initviews();
        setListerners();
    }

    private void initviews() {
        // Keeps a reference to this fragment so the anonymous template listener can hand it to
        // RequestHandler as the callback.
        resultInterface = this;
        btnCreateWO = (Button) view.findViewById(R.id.btn_CreateNew);
        // The layout's own button text is passed as the fallback, so the caption stays as laid out
        // when no mapping exists for the key.
        btnCreateWO.setText(masterLanguage.getMaping("CreateNewWO", btnCreateWO.getText().toString()));
        btnCreateWOFromTemplate = (Button) view.findViewById(R.id.btn_create_templete);
        btnCreateWOFromTemplate.setText(masterLanguage.getMaping("Createwofromtemplate", btnCreateWOFromTemplate.getText().toString()));
        btnSelectWO = (Button) view.findViewById(R.id.btn_SelectExisting);
        btnSelectWO.setText(masterLanguage.getMaping("SelectExistingwo", btnSelectWO.getText().toString()));
        btnCancel = (Button) view.findViewById(R.id.btn_Cancel);
        btnCancel.setText(masterLanguage.getMaping("cancel", btnCancel.getText().toString()));
    }
    private void setListerners() {
        //to close dialog
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddWODialogFragment.this.getDialog().dismiss();
            }
        });

        // create new wo dialog
        btnCreateWO.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog is shown on the activity's static fragment manager rather than this
                // fragment's child manager.
                manager = MasterFragmentActivity.fManager;
                // Only the IEQ code is supplied; the remaining arguments are null, false and null.
                CreateWODialogFragment createWo = CreateWODialogFragment.newInstance(mIEQCode, null,false,null);
                createWo.setTargetFragment(AddWODialogFragment.this, EQ_CREATE_WO);
                createWo.show(manager, "CreateWo");
            }
        });

        btnCreateWOFromTemplate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                RequestHandler handler = new RequestHandler();
                HashMap<String, String> stringRequest = new HashMap<>();
                stringRequest.put("CompanyCode", preferencesObj.getCompanyCode(getActivity()));
                // The response returns through resultInterface, meaning this fragment's onSuccess
                // or onError.
                handler.sendPostRequest(getActivity(), NetworkUrl.getWorkorderTemplate, stringRequest, resultInterface);
            }
        });

        // select an existing wo from the history
        btnSelectWO.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                manager = MasterFragmentActivity.fManager;
                // History is looked up by EQCode, not by the IEQ code used for creating a work
                // order.
                EqWODownloadDialogFragment eqWoDown = EqWODownloadDialogFragment.newInstance(EQCode, null);
                eqWoDown.setTargetFragment(AddWODialogFragment.this,EQ_SELECT_HISTORY_WO);
                eqWoDown.show(manager, "HistoryWoDown");
            }
        });
    }

    /**
     * Normalises the reply so showWoTemplateListDialog always receives an array.
     * {"NewDataSet":{"Table":{...}}} becomes a one-element array, and
     * {"NewDataSet":{"Table":[a,b]}} is used as is. With no Table key nothing is shown. Malformed
     * JSON or a missing NewDataSet is only logged.
     */
    @Override
    public void onSuccess(String result) {
        try {
            JSONObject rootObject = new JSONObject(result);
            rootObject = rootObject.getJSONObject("NewDataSet");
            if (rootObject.has("Table")) {
                JSONArray woTemplateList = new JSONArray();
                if (rootObject.get("Table") instanceof JSONObject) {
                    woTemplateList.put(rootObject.getJSONObject("Table"));
                } else {
                    woTemplateList = rootObject.getJSONArray("Table");
                }
                showWoTemplateListDialog(woTemplateList);
            }
        } catch (Exception e) {
            Log.e("AddWODialogFragment", "Failed to parse WO template list", e);
        }
    }

    /**
     * A failed template request leaves the screen unchanged, with no dialog and no message.
     */
    @Override
    public void onError() {

    }

    /**
     * Reuses the time-entry list layout for templates. The close button is the only way out
     * because the dialog cannot be cancelled.
     */
    private void showWoTemplateListDialog(JSONArray woTemplateList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.time_entry_list_dialog, null);
        builder.setView(dialogView);
        Dialog woTemplateListDialog = builder.create();
        // Both flags are off, so neither a touch outside the dialog nor the back key closes it.
        woTemplateListDialog.setCanceledOnTouchOutside(false);
        woTemplateListDialog.setCancelable(false);

        TextView tvHeader = (TextView) dialogView.findViewById(R.id.time_entry_wo_list_header);
        // The literal title is set first so getMaping on the next line falls back to it when no
        // "wotemp" mapping exists.
        tvHeader.setText("WO Templates");
        tvHeader.setText(masterLanguage.getMaping("wotemp", tvHeader.getText().toString()));
        woTemplateListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnCancel = (Button) dialogView.findViewById(R.id.time_entry_list_dialog_cancel_button);
        btnCancel.setText(masterLanguage.getMaping("close", btnCancel.getText().toString()));
        ListView woTemplateListView = (ListView) dialogView.findViewById(R.id.time_entry_list_dialog_listview);
        Button bottomButton = (Button) dialogView.findViewById(R.id.time_entry_list_bottom_button);
        // This layout's bottom button has no use for templates, so it is removed from the layout.
        bottomButton.setVisibility(View.GONE);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                woTemplateListDialog.dismiss();
            }
        });

        // The adapter receives the template array, EQCode and this fragment.
        woTemplateListView.setAdapter(new WoTemplateAdapter(getActivity(), woTemplateList, EQCode,this));
        woTemplateListDialog.show();
    }

    /**
     * Finishes the whole host activity, not just this dialog.
     */
    public void finishActivity() {
        getActivity().finish();
    }
}
