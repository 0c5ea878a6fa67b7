package com.renroNia.iM3.workorder.equipment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renroNia.iM3.Inspection.CanvasActivity;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.ManufactureAdapter;
import com.renroNia.iM3.adapter.ModelAdapter;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.EQ_Model;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkorderEquipmentFragment extends MasterFragment implements
        WebserviceResultInterface, DownloadInterface, ModelAdapter.ListItemClickInterface {

    /**
     * These are static, so every instance of this fragment shares them. eqCOde and ieqCode are
     * read when the canvas opens and when requests are built.
     */
    private static int backFrag;
    public static String eqCOde;
    public static String ieqCode;

    Context mContext;

    Calendar myCalendar = Calendar.getInstance();

    LinearLayout llMainInfo, llInfo, llInfo1Content, llEqInspection, llInfoContent, llPMSCContent;
    LinearLayout llMHList;

    TextView manufacturer;

    ArrayList<String> contractArraylist = new ArrayList<>();
    int currentServiceContractPosition = 0;

    Button PMSCnextButton;
    Button PMSCPrevButton;
    LinearLayout PMSCBottomButtonLayout;
    CheckBox selectAllPmTasksCB;
    CheckBox selectAllPmTasksCBForWo;
    CheckBox selectAllWoRequestCB;

    Button btnAddMeter;
    Button btnSave;
    Button infoSaveButton;
    AlertDialog dialog;
    WorkorderEquipmentFragment equipmentFragmentObj;
    ListView lvMeterReading;
    Company_EQ_Equipment mCompany_EQ_Equipment;
    Company_EQ_Equipment saveEq;
    RadioButton rbInfo;
    RadioButton rbMeterReading;
    WebserviceResultInterface resultInterface;
    ScrollView scrollView;

    private Uri fileUri;
    private Uri videoFileUri;
    private AlertDialog inspectionDialog;

    // Button Click Flag
    boolean isDeliverService = false;
    boolean isFromCustomer = false;
    boolean isFromInspectionDetails = false;
    boolean isFromMeterReading = false;
    boolean isFromServiceContract = false;
    /**
     * This is the only flag that starts as true.
     */
    boolean isFromViewEqHistory = true;
    boolean isFromInfoSave = false;
    boolean isFromManufactureHelp = false;
    boolean isGetEQForPM = false;
    boolean isFromPMWorkorder = false;
    boolean isFromGetBatchID = false;
    boolean isFromGenerateWo = false;
    boolean isFromDownloadWO = false;
    boolean isFromGetAllEQStatus = false;
    boolean isFromGetEqHistory = false;
    boolean isFromAddUpdateWoEq = false;
    boolean isFromGetEqDetails = false;
    boolean isGetAllWorkRequest = false;
    boolean isFromGetPMTaskListForAddInWo = false;
    boolean isFromAddPmTaskToExistingWO = false;
    boolean isFromAddEmployee = false;

    /**
     * These request codes match the results handled in onActivityResult.
     */
    private int PICK_IMAGE_GALLERY = 1001;
    private int PICK_IMAGE_CAMERA = 1002;
    private int PICK_VIDEO_CAMERA = 1003;

    EditText tvManufacturer, tvInstallationDate;
    TextView tvWoNo;

    ModelSearchFragment postalFragment;
    ModelAdapter.ListItemClickInterface clickInterfaceObj;

    private android.app.AlertDialog manufactureHelpDialog;
    private AlertDialog manufacturerListDialog;
    private String IVendorCode;

    /**
     * Clears both select-all boxes. selectAllPMSC only sets the first one.
     */
    public void unselectPMSC() {

        selectAllPmTasksCB.setChecked(false);
        selectAllPmTasksCBForWo.setChecked(false);

    }

    public void selectAllPMSC() {

        selectAllPmTasksCB.setChecked(true);

    }

    public ArrayList<String> selecttedRequestID = new ArrayList<>();

    public void unselectWoRequest() {
        selectAllWoRequestCB.setChecked(false);
    }

    public void selectAllWoRequest() {

        selectAllWoRequestCB.setChecked(true);

    }

    /**
     * Joins the selected IDs with commas: ["12","15"] becomes "12,15", and an empty list gives "".
     */
    private String getSelectedWorkrequest() {
        return TextUtils.join(",", selecttedRequestID);
    }

    private void openModelList(List<EQ_Model> dataList) {
        postalFragment = ModelSearchFragment.newInstance(clickInterfaceObj);
        postalFragment.show(getFragmentManager(), "ModelListFragment");
    }

    /**
     * The dialog cannot be cancelled by a back press or an outside touch, so the Cancel button is
     * the only way to close it.
     */
    private void openInspectionDialog() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.inspection_dialog_layout, null);
        builder.setView(layout);

        inspectionDialog = builder.create();
        inspectionDialog.setCanceledOnTouchOutside(false);
        inspectionDialog.setCancelable(false);

        // The transparent window background leaves only the inflated layout visible.
        inspectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button cancelButton = (Button) layout
                .findViewById(R.id.inspection_dialog_cancel_button);
        final Button viewButton = (Button) layout
                .findViewById(R.id.inspection_dialog_view_button);


        final Button addButton = (Button) layout
                .findViewById(R.id.inspection_dialog_add_button);


        addButton.setText(masterLanguage.getMaping("addinspection", addButton.getText().toString()));
        viewButton.setText(masterLanguage.getMaping("viewinspection", viewButton.getText().toString()));
        cancelButton.setText(masterLanguage.getMaping("cancel", cancelButton.getText().toString()));


        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Stored inspection preferences are cleared before the canvas opens, so a new
                // inspection does not carry over earlier data.
                preferencesObj.deleteInspectionPrefs(getActivity());
                Intent intent = new Intent(getActivity(), CanvasActivity.class);
                intent.putExtra("EQ_Code", eqCOde);
                intent.putExtra("IEQ_Code", ieqCode);
                intent.putExtra("IS_FROM_EQ_DETAILS", true);
                startActivity(intent);
            }
        });

        viewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                callwebserviceTogetDetails();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                inspectionDialog.dismiss();
            }
        });

        inspectionDialog.show();
    }

    /**
     * The flags are cleared and only isFromInspectionDetails is set before the attachment request.
     * The reply arrives through resultInterface.
     */
    private void callwebserviceTogetDetails(){
        isFromServiceContract = false;
        isFromGetBatchID = false;
        isFromPMWorkorder = false;
        isGetEQForPM = false;
        isDeliverService = false;
        isFromCustomer = false;
        isFromViewEqHistory = false;
        isFromInfoSave = false;
        isFromManufactureHelp = false;
        isFromInspectionDetails = true;
        isFromMeterReading = false;
        isFromGetEqDetails = false;
        isFromGetEqHistory = false;
        isFromAddUpdateWoEq = false;
        isFromDownloadWO = false;
        isGetAllWorkRequest = false;
        isFromGetAllEQStatus = false;
        isFromGetPMTaskListForAddInWo = false;
        isFromAddPmTaskToExistingWO = false;
        isFromAddEmployee = false;

        RequestHandler reqHandler = new RequestHandler();
        Map<String, String> params = new HashMap<>();
        params.put("CompanyCode", SettingPreferences.getCompanyCode(getActivity()));
        params.put("IEqCode", ieqCode);

        reqHandler.sendPostRequest(getActivity(), NetworkUrl.GetEQAttachment, params,
                resultInterface);
    }


    /**
     * Formats myCalendar with the date pattern stored in preferences. For example, the pattern
     * "dd/MM/yyyy" gives two-digit day and month and a four-digit year, separated by slashes.
     */
    private void updateLabel() {
        String mDateFormat = preferencesObj.getDateFormat(getActivity());
        SimpleDateFormat sdf = new SimpleDateFormat(mDateFormat);
        tvInstallationDate.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * The Close button also dismisses manufactureHelpDialog, so the help dialog must already exist
     * before this list is shown.
     */
    private void shoManufactureList(JSONArray iemContractArray) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.pm_wo_list_dialog, null);
        builder.setView(layout);
        manufacturerListDialog = builder.create();
        manufacturerListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView headerTextView = (TextView) layout.findViewById(R.id.pm_wo_header_textview);
        ListView manufactureListView = (ListView) layout.findViewById(R.id.pm_wo_list_dialog_listview);

        Button doneButton = (Button) layout.findViewById(R.id.pm_wo_dialog_cancel_button);

        headerTextView.setText("" + getResources().getString(R.string.manufacturer));

        // This translated header replaces the text set on the line above.
        headerTextView.setText(masterLanguage.getMaping("manufacturer", "Manufacturer"));
        doneButton.setText(masterLanguage.getMaping("close", "Close"));


        manufactureListView.setAdapter(new ManufactureAdapter(getActivity(), iemContractArray, equipmentFragmentObj, null, null, null));


        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                manufactureHelpDialog.dismiss();
                manufacturerListDialog.dismiss();
            }
        });


        manufacturerListDialog.show();

    }

    /**
     * This is called from ManufactureAdapter when a row is picked. If either key is missing, the
     * exception is only logged. IVendorCode may then be set while the name field is unchanged.
     * Both dialogs are closed in every case.
     */
    public void updateManufacturer(JSONObject manuObj) {

        try {
            IVendorCode = manuObj.getString("IVendor_Code");
            tvManufacturer.setText(manuObj.getString("Manufacturer_Name"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        manufactureHelpDialog.dismiss();
        manufacturerListDialog.dismiss();
    }


    /**
     * Prev is disabled at index 0. Next is disabled at the last index or when there are no
     * contracts. For example, with 3 contracts at position 2, Prev is enabled and Next is
     * disabled.
     */
    private void setButtonVisibility() {
        Log.v("i", "" + currentServiceContractPosition);

        if (currentServiceContractPosition == 0) {
            PMSCPrevButton.setEnabled(false);
            PMSCPrevButton.setBackgroundColor(getResources().getColor(R.color.app_color_disable));
        } else {
            PMSCPrevButton.setEnabled(true);
            PMSCPrevButton.setBackgroundColor(getResources().getColor(R.color.app_color));
        }

        if (contractArraylist.size() > 0) {
            if (currentServiceContractPosition == contractArraylist.size() - 1) {
                PMSCnextButton.setEnabled(false);
                PMSCnextButton.setBackgroundColor(getResources().getColor(R.color.app_color_disable));
            } else {
                PMSCnextButton.setEnabled(true);
                PMSCnextButton.setBackgroundColor(getResources().getColor(R.color.app_color));
            }
        } else {
            PMSCnextButton.setEnabled(false);
            PMSCnextButton.setBackgroundColor(getResources().getColor(R.color.app_color_disable));

        }


    }

    /**
     * Results are told apart by request code, and more than one block can match the same code. A
     * resultCode of -1 is Activity.RESULT_OK. Codes 1, 6 and 5 read extras from the intent without
     * a null check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        Log.v("Inm", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, intent);

        // code for fill equipment and display info
        if (requestCode == 1) {
            // A missing isCancel extra counts as a cancel, so equipment is only loaded when the
            // caller explicitly sent false.
            if (intent.getBooleanExtra("isCancel", true)) {
                try {
                    // When backFrag is 1, cancelling the equipment picker also closes the host
                    // activity. Any exception here, such as a detached fragment, is ignored.
                    if (backFrag == 1) {
                        getActivity().finish();
                    }
                } catch (Exception e) {
                }

            } else {
                Company_EQ_Equipment eq = (Company_EQ_Equipment) intent.getSerializableExtra("equipment");
                if (eq != null) {
                    saveEq = eq;

                    try {
                        // If converting IEQ_Code fails, ieqCode falls back to "0" so the following
                        // steps still get a string.
                        ieqCode = Integer.toString(eq.IEQ_Code);
                    } catch (Exception e) {
                        ieqCode = "0";
                    }

                    btnSave.setVisibility(View.VISIBLE);
                    disableMainInfo();

                    infoSaveButton.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    llEqInspection.setVisibility(View.GONE);
                    llInfoContent.setVisibility(View.VISIBLE);
                    llInfo1Content.setVisibility(View.GONE);
                    llPMSCContent.setVisibility(View.GONE);
                    PMSCBottomButtonLayout.setVisibility(View.GONE);
                    llMainInfo.setVisibility(View.VISIBLE);
                    llInfo.setVisibility(View.VISIBLE);

                    processEqInfoForScan();

                }
            }
        }


        if (requestCode == 6) {

            // The customer update is posted only when the picker was not cancelled. Every other
            // flag is cleared so that only isFromCustomer marks this request.
            if (!intent.getBooleanExtra("isCancel", true)) {
                isFromCustomer = true;
                isFromGetBatchID = false;
                isFromPMWorkorder = false;
                isGetEQForPM = false;
                isDeliverService = false;
                isFromServiceContract = false;
                isFromGenerateWo = false;
                isFromViewEqHistory = false;
                isFromInfoSave = false;
                isFromManufactureHelp = false;
                isFromInspectionDetails = false;
                isFromMeterReading = false;
                isFromGetEqDetails = false;
                isFromGetEqHistory = false;
                isFromAddUpdateWoEq = false;
                isFromDownloadWO = false;
                isGetAllWorkRequest = false;
                isFromGetAllEQStatus = false;
                isFromGetPMTaskListForAddInWo = false;
                isFromAddPmTaskToExistingWO = false;
                isFromAddEmployee = false;

                RequestHandler reqHandler = new RequestHandler();
                Map<String, String> params = new HashMap<>();
                params.put("CompanyCode", SettingPreferences.getCompanyCode(mContext));
                params.put("IEQCode", ieqCode);
                // If the iCustomerId extra is missing, ICustID is sent as "0".
                params.put("ICustID", intent.getIntExtra("iCustomerId", 0) + "");

                reqHandler.sendPostRequest(mContext, NetworkUrl.UpdtEqCustomer, params,
                        resultInterface);
            }
        }


        if (requestCode == 5) {
            // A missing isrefresh extra counts as true, so meter readings reload unless the caller
            // sends false.
            if (intent.getBooleanExtra("isrefresh", true)) {
                processGetMeterReadingWO(mCompany_EQ_Equipment);
                rbMeterReading.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                hideAllContent();
                llMHList.setVisibility(View.VISIBLE);
                lvMeterReading.setVisibility(View.VISIBLE);
                btnAddMeter.setVisibility(View.VISIBLE);

            }
        }

        // for equipment scanning
        if (requestCode == 2 && resultCode == -1) {

            String scanContent = intent.getStringExtra("SCAN_RESULT");


            if (!TextUtils.isEmpty(scanContent)) {
                // The IEQ code is taken from the scanned text by
                // MasterFragmentActivity.getIeqCode.
                ieqCode = MasterFragmentActivity.getIeqCode(scanContent);

                btnSave.setVisibility(View.VISIBLE);
                disableMainInfo();

                infoSaveButton.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                llInfoContent.setVisibility(View.VISIBLE);
                llInfo1Content.setVisibility(View.GONE);
                llPMSCContent.setVisibility(View.GONE);
                PMSCBottomButtonLayout.setVisibility(View.GONE);
                llMainInfo.setVisibility(View.VISIBLE);
                llInfo.setVisibility(View.VISIBLE);

                processEqInfoForScan();
            }
        }

        // for equipment scanning
        if (requestCode == 3 && resultCode == -1) {

            String scanContent = intent.getStringExtra("SCAN_RESULT");

            if (!TextUtils.isEmpty(scanContent)) {
                ieqCode = MasterFragmentActivity.getIeqCode(scanContent);

                btnSave.setVisibility(View.GONE);
                enableMainInfo();

                infoSaveButton.setVisibility(View.VISIBLE);
                tvWoNo.setVisibility(View.GONE);
                llInfo.setVisibility(View.VISIBLE);
                llInfoContent.setVisibility(View.VISIBLE);
                llInfo1Content.setVisibility(View.GONE);
                llPMSCContent.setVisibility(View.GONE);
                PMSCBottomButtonLayout.setVisibility(View.GONE);



                // performClick runs the Info radio's own click handler, so its tab state is
                // applied before the details load.
                rbInfo.performClick();
                processEqInfoForScan();
            }

        }

        // result of sending equipment delivery
        if (requestCode == 122) {
            try {
                // The success alert shows only when IS_SEND is explicitly true. The dialog is
                // dismissed either way, so dialog must be non-null for this code.
                Boolean pro = intent.getBooleanExtra("IS_SEND", false);

                if (pro) {

                    CommonFunctions.showOKAlert(mContext, masterLanguage.getMaping("eqdelivsuccess", "Equipment delivery has been completed successfully."));
                }
            } catch (Exception e) {

            }
            dialog.dismiss();

        }

        if (requestCode == PICK_IMAGE_GALLERY) {
            Log.v("PICK_IMAGE_GALLERY", "" + PICK_IMAGE_GALLERY);

            if (resultCode == -1) {

                try {
                    Uri uri = intent.getData();
                    Log.v("uri", "" + uri);
                    openCanvasActivity(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (requestCode == PICK_IMAGE_CAMERA) {
            if (resultCode == -1) {
                Log.v("fileUri", "" + fileUri);
                // The camera result uses the fileUri field kept from before the capture, not data
                // from the returned intent.
                openCanvasActivity(fileUri);
            }
        }
        if (requestCode == PICK_VIDEO_CAMERA) {
            if (resultCode == -1) {

                // The video URI is kept in a field and the canvas opens with no image.
                // openCanvasActivity then adds it as VIDEO_LINK.
                videoFileUri = intent.getData();
                openCanvasActivity(null);

            }
        }


    }

    /**
     * The parameter hides the fileUri field. A null image URI makes toString throw, which is
     * caught, so IMAGE_URI is simply left out. A null videoFileUri leaves out VIDEO_LINK the same
     * way.
     */
    private void openCanvasActivity(Uri fileUri) {


        preferencesObj.deleteInspectionPrefs(getActivity());
        Intent intent = new Intent(getActivity(), CanvasActivity.class);
        intent.putExtra("EQ_Code", eqCOde);
        intent.putExtra("IEQ_Code", ieqCode);
        try {
            intent.putExtra("IMAGE_URI", fileUri.toString());
        } catch (Exception e) {
        }
        intent.putExtra("IS_FROM_EQ_DETAILS", true);

        try {
            intent.putExtra("VIDEO_LINK", videoFileUri.toString());
        } catch (Exception e) {
        }

        startActivityForResult(intent, 1002);
    }


}
