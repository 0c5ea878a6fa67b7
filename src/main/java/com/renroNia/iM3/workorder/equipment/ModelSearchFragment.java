/*
 * Lets the user look up an equipment model by name in the local model table and hands a chosen or
 * newly created model to the listener in the static clickInterfaceObj. A search with hits opens
 * ModelListFragment with that same listener. With no hits, the user gets either a toast or an
 * offer to create a model. Creating a model opens a form whose manufacturer is filled through a
 * manufacturer search web call, and the Add button posts the new model to the server. Both web
 * calls answer in onSuccess, which reads the two flags set just before each request to tell which
 * reply it holds. IVendorCode carries the picked manufacturer id from the search into the add
 * request.
 */
package com.renroNia.iM3.workorder.equipment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.ManufactureAdapter;
import com.renroNia.iM3.adapter.ModelAdapter;
import com.renroNia.iM3.db.DBController_EQ_Model;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.EQ_Model;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment to show search option for Model .
 *
 */
public class ModelSearchFragment extends BaseDialogFragment implements  WebserviceResultInterface{

    /**
     * Static, so every instance shares it and it reaches onActivityCreated without going through
     * the fragment arguments; the most recent newInstance call decides which listener it holds.
     */
    static ModelAdapter.ListItemClickInterface clickInterfaceObj;
    /**
     * Set to this in onActivityCreated and handed to ManufactureAdapter when the manufacturer list
     * is built.
     */
    ModelSearchFragment modelListFragment;
    DBController_EQ_Model controllerEqModel;
    /**
     * Each request sets one of these two flags true and the other false, so onSuccess reads a
     * reply by the kind of the latest request sent.
     */
    boolean isFromManufactureHelp = false;
    boolean isFromAddEQMasterModel = false;
    /**
     * Set to this; passed to RequestHandler so that both web replies come back to onSuccess and
     * onError here.
     */
    WebserviceResultInterface resultInterface;

    /**
     * Kept as fields because onSuccess and updateManufacturer read the form and close these
     * dialogs after the request that opened them has returned.
     */
    AlertDialog modelDialog;
    EditText modelNameET;
    EditText modelDescET;
    EditText manufacturerET;
    AlertDialog manufactureHelpDialog;
    AlertDialog manufacturerListDialog;
    /**
     * Sent as ImanufacturerId. It is reset to "0" when the form opens and when manufacturer help
     * is cancelled, and set from IVendor_Code once a manufacturer is chosen.
     */
    String IVendorCode = "0";
    TextView part_search_dialog_header;
    TextView tvHeading;
    /**
     * The listener goes into the static field, not into the fragment arguments. A listener that is
     * a fragment is also made the target fragment, so a search the system builds again finds it.
     */
    public static ModelSearchFragment newInstance(ModelAdapter.ListItemClickInterface interfaceObj) {
        ModelSearchFragment modelListFragment = new ModelSearchFragment();
        clickInterfaceObj = interfaceObj;
        if (interfaceObj instanceof Fragment) {
            modelListFragment.setTargetFragment((Fragment) interfaceObj, 0);
        }
        return modelListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_model_dialog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built again by the system (a rotation, or the app put away): the static field holds the
        // old screen's listener, or nothing, so the listener is taken from the new screens.
        if (savedInstanceState != null) {
            clickInterfaceObj = (ModelAdapter.ListItemClickInterface) (getTargetFragment() != null ? getTargetFragment() : getActivity());
        }
        modelListFragment = this;
        resultInterface = this;
        controllerEqModel = new DBController_EQ_Model(getActivity());
        // The views are looked up through getDialog(), which already holds the layout inflated in
        // onCreateView.
        final EditText    modelET                   = (EditText) getDialog().findViewById(R.id.et_model);
        part_search_dialog_header = (TextView) getDialog().findViewById(R.id.part_search_dialog_header);
        // Each label passes its layout text to getMaping as the fallback for its key.
        part_search_dialog_header.setText(masterLanguage.getMaping("model",part_search_dialog_header.getText().toString()));
        tvHeading = (TextView) getDialog().findViewById(R.id.tvHeading);
        tvHeading.setText(masterLanguage.getMaping("model",tvHeading.getText().toString()));
        Button            cancel                    = (Button) getDialog().findViewById(R.id.bt_model_cancel);
        Button            search                    = (Button) getDialog().findViewById(R.id.bt_model_search);

        cancel.setText(masterLanguage.getMaping("cancel",cancel.getText().toString()));
        search.setText(masterLanguage.getMaping("Search",search.getText().toString()));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener hears of the cancel before this dialog closes.
                clickInterfaceObj.onCancelClick("ok");
                getDialog().dismiss();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input that is empty or only spaces puts an error on the field; a search that
                // passes this check uses the untrimmed text.
                if (!TextUtils.isEmpty(modelET.getText().toString().trim())) {
                    // A local database lookup with no network call.
                    List<EQ_Model> equipmentModelList = controllerEqModel.getEQModel(modelET.getText().toString());
                    if (equipmentModelList.size() > 0) {
                        openModelList(equipmentModelList);
                    }
                    else {
                        // When the company code is the string "108", the user only gets a toast;
                        // any other code is offered the create-model flow.
                        if(preferencesObj.getCompanyCode(getActivity()).equals("108")){
                            Toast.makeText(getActivity(), "No Model Found In The System.",
                                    Toast.LENGTH_SHORT).show();
                        }else{
                            askForNewModelAddDialog();
                        }
                    }
                }
                else{
                    modelET.setError("Enter Model");
                }
            }
        });
    }



    /**
     * A prompt that cannot be cancelled. "Add New Model" opens the form before dismissing this
     * prompt, and the search dialog stays open beneath both.
     */
    private void askForNewModelAddDialog(){
        final AlertDialog.Builder outerBuilder = new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);
        outerBuilder.setMessage("No model found in the system.");

        outerBuilder.setPositiveButton("Add New Model", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                openNewModelDialog();
                dialog.dismiss();
            }
        });

        outerBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = outerBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void openNewModelDialog(){
        // Each new form starts with no manufacturer, so an id picked for an earlier form is not
        // sent with this one.
        IVendorCode = "0";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.my_dialog);

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.activity_new_model_dialog_layout, null);
        builder.setView(layout);
        modelDialog = builder.create();
        // Neither a touch outside nor back closes the form; only Cancel or a successful add in
        // onSuccess dismisses it.
        modelDialog.setCanceledOnTouchOutside(false);
        modelDialog.setCancelable(false);
        modelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        modelNameET = (EditText) layout.findViewById(R.id.modelNameET);
        modelDescET = (EditText) layout.findViewById(R.id.modelDescET);
        manufacturerET = (EditText) layout.findViewById(R.id.manufacturerET);
        Button addBtn = (Button) layout.findViewById(R.id.addBtn);
        Button cancelBtn = (Button) layout.findViewById(R.id.cancelBtn);
        ImageView manufacturerHelpIV = (ImageView) layout.findViewById(R.id.manufacturerHelpIV);

        // A tap on the manufacturer field opens the same manufacturer search as the help icon.
        manufacturerET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHelpForManufacturer();
            }
        });
        manufacturerHelpIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHelpForManufacturer();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modelDialog.dismiss();
            }
        });
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Name and description are checked only for being empty, without trimming. The
                // manufacturer is optional and is sent as "0" when none has been picked.
                if(TextUtils.isEmpty(modelNameET.getText().toString())){
                    CommonFunctions.showOKAlert(getActivity(),"Enter Model Name");
                    return;
                }
                if(TextUtils.isEmpty(modelDescET.getText().toString())){
                    CommonFunctions.showOKAlert(getActivity(),"Enter Model Description");
                    return;
                }
                // Set before sending so that onSuccess treats the reply as the new model's master
                // number.
                isFromAddEQMasterModel = true;
                isFromManufactureHelp = false;
                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> registerMap = new HashMap<String, String>();
                registerMap.put("companyCode",preferencesObj.getCompanyCode(getActivity()));
                registerMap.put("model",modelNameET.getText().toString());
                registerMap.put("ModelDesc",modelDescET.getText().toString());
                registerMap.put("ImanufacturerId", IVendorCode);
                registerMap.put("createUserId", SettingPreferences.getStrUserId(getActivity()));
                requestHandler.sendPostRequest(getActivity(), NetworkUrl.addEQMasterModel, registerMap,resultInterface);
            }
        });
        modelDialog.show();
    }

    /**
     * Opens a search-term dialog. Each Search press posts the term to GetManufacturerHelp, and the
     * dialog stays open until onSuccess takes a single match or updateManufacturer takes a row
     * from the list.
     */
    private void openHelpForManufacturer(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.my_dialog);

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.manufacture_help_dialog_layout, null);
        builder.setView(layout);
        manufactureHelpDialog = builder.create();
        manufactureHelpDialog.setCanceledOnTouchOutside(false);
        manufactureHelpDialog.setCancelable(false);
        manufactureHelpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText nameTextView = (EditText) layout.findViewById(R.id.manufacturer_search_edittext);
        Button cancelBtn = (Button) layout.findViewById(R.id.bt_Cancel_manufacturer);
        Button searchBtn = (Button) layout.findViewById(R.id.bt_Search_manufacturer);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromManufactureHelp = true;
                isFromAddEQMasterModel = false;
                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> registerMap = new HashMap<String, String>();
                registerMap.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
                registerMap.put("SearchTerm", nameTextView.getText().toString());
                requestHandler.sendPostRequest(getActivity(), NetworkUrl.GetManufacturerHelp, registerMap,resultInterface);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both the id and the shown name, so a cancelled search leaves the form
                // with no manufacturer.
                IVendorCode = "0";
                manufacturerET.setText(null);
                manufactureHelpDialog.dismiss();
            }
        });
        manufactureHelpDialog.show();
    }


    private void openModelList(List<EQ_Model> equipmentModelList) {
        FragmentManager manager = getFragmentManager();
        // A row picked in the list goes straight to the shared listener, not back through this
        // fragment.
        ModelListFragment modelListDialog = ModelListFragment.newInstance(equipmentModelList,clickInterfaceObj);
        modelListDialog.show(manager, "ModelListFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must come before the dialog's content is set, so it runs right after the
        // dialog is built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(String result) {
        if(isFromManufactureHelp){
            try {
                JSONArray jsonArray = new JSONArray();
                // A reply containing "[" is parsed as an array; any other reply is parsed as one
                // object and wrapped. For example, a single {"IVendor_Code":…} reply becomes an
                // array of length 1, so both shapes reach the count check.
                if (result.contains("[")) {
                    jsonArray = new JSONArray(result);
                } else {
                    jsonArray.put(new JSONObject(result));
                }
                // Several matches open a pick list and leave the help dialog open. One match fills
                // the form and falls through to close the help dialog. Zero matches return at once
                // and leave the help dialog open.
                if (jsonArray.length() > 1) {
                    shoManufactureList(jsonArray);
                    return;
                } else if (jsonArray.length() == 1) {
                    try {
                        JSONObject jso = jsonArray.getJSONObject(0);
                        IVendorCode = jso.getString("IVendor_Code");
                        manufacturerET.setText(jso.getString("Manufacturer_Name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    return;
                }
            }
            catch (Exception e){
                CommonFunctions.showOKAlert(getActivity(),masterLanguage.getMaping("noRecord", "No records found"));
                return;
            }
            try{
                manufactureHelpDialog.dismiss();
            }
            catch (Exception e){

            }
        }
        else if(isFromAddEQMasterModel && !commonFuntionObj.isBlank(result)){
            System.out.println("isFromAddEQMasterModel--"+result);
            EQ_Model equipment = new EQ_Model();
            // The company code must be a decimal integer string, since parseInt throws on anything
            // else.
            equipment.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));
            equipment.Name = modelNameET.getText().toString();
            equipment.Description = modelDescET.getText().toString();
            equipment.IEquipmentModelMasterNo = result;
            // The model is stored locally so that later searches find it without the server, and
            // the listener then gets it as if it had been picked from the list.
            new DBController_EQ_Model(getActivity()).add(equipment);
            clickInterfaceObj.onRowClick(equipment);
            modelDialog.dismiss();
        }
    }

    /**
     * Shows the manufacturer matches in a list dialog whose rows come from the JSON array as
     * received.
     */
    private void shoManufactureList(JSONArray jsonArray){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View partDialogView = inflater.inflate(R.layout.pm_wo_list_dialog, null);
        builderSingle.setView(partDialogView);
        manufacturerListDialog = builderSingle.create();
        manufacturerListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        TextView headerTextView = (TextView) partDialogView.findViewById(R.id.pm_wo_header_textview);
        ListView pmWoListDialogListview = (ListView) partDialogView.findViewById(R.id.pm_wo_list_dialog_listview);
        Button cancelButton = (Button) partDialogView.findViewById(R.id.pm_wo_dialog_cancel_button);

        headerTextView.setText("" + getResources().getString(R.string.manufacturer));
        pmWoListDialogListview.setAdapter(new ManufactureAdapter(getActivity(), jsonArray, null, modelListFragment,null,null));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes both the list and the help dialog to return to the form. Unlike the help
                // dialog's own Cancel, it keeps IVendorCode and the field text.
                manufactureHelpDialog.dismiss();
                manufacturerListDialog.dismiss();
            }
        });

        manufacturerListDialog.show();
    }

    /**
     * Fills the form from a picked manufacturer row and closes the help and list dialogs. If
     * IVendor_Code is missing, neither the id nor the field changes; if only Manufacturer_Name is
     * missing, the id is set but the text is not. Both dialogs close in every case.
     */
    public void updateManufacturer(JSONObject jsonObject){
        Log.v("selectedJSONObject", "" + jsonObject);
        try {
            IVendorCode = jsonObject.getString("IVendor_Code");
            manufacturerET.setText(jsonObject.getString("Manufacturer_Name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        manufactureHelpDialog.dismiss();
        manufacturerListDialog.dismiss();
    }
}
