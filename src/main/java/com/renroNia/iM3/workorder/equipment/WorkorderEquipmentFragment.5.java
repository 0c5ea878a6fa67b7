package com.renroNia.iM3.workorder.equipment;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentManager;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.activities.RequestPartsActivity;
import com.renroNia.iM3.adapter.ModelAdapter;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_Cm_Meter;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.customer.CustomerSearchDialogFragment;
import com.renroNia.iM3.workorder.woDetails.AddWODialogFragment;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Equipment screen inside a work order. The radio buttons act as tabs over one content area, and
 * each tab toggles its panels and, for some tabs, issues a webservice request answered through
 * this class.
 */
public class WorkorderEquipmentFragment extends MasterFragment
        implements WebserviceResultInterface, DownloadInterface,
        ModelAdapter.ListItemClickInterface {
    WebserviceResultInterface resultInterface;
    boolean isDeliverService = false;
    boolean isFromCustomer = false;
    boolean isFromInspectionDetails = false;
    boolean isFromMeterReading = false;
    boolean isFromServiceContract = false;
    /**
     * Unlike the other request flags, this one starts true.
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
    boolean isFromAddEmployee= false;
    Wo_Details WoDetails;
    /**
     * Static, so a value set by one instance is seen by any other instance of this fragment.
     */
    private static int backFrag;
    String fromWO;
    /**
     * Static equipment codes shared across instances. eqCOde is sent as "EqCode" in the PMSC and
     * PM task requests.
     */
    public static String eqCOde, ieqCode;
    Button partRequestButton, btnSave, changeCustomerButton, btnEquipmentHistory, btnAddWO, btnAddMeter ;
    ListView lvHistory, lvMeterReading;
    Company_EQ_Equipment mCompany_EQ_Equipment;
    LinearLayout llInfoMsg, llMainInfo, llPMSCContent, llInfoContent, llInfo1Content, PMSCBottomButtonLayout, llMHList, llPmTaskContent;
    ImageView ivScan, ivHelp;
    Company_EQ_Equipment equipment;
    RadioButton rbInfo, rbInfo1, rbMeterReading, rbHistory,rbPmTask, rbPMSC;
    Context mContext;
    List<Cd_Cm_Meter> lstMeterReading;
    ScrollView scrollView;
    LinearLayout ivScanTitleBar;
    private FragmentManager manager;

    // Wires up the tab radio buttons, icons and action buttons of the equipment screen.
    private void setListeners() {
        rbInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                    // All content is hidden first, then only this tab's panels are made visible,
                    // so panels from the previously selected tab do not stay on screen.
                    hideAllContent();
                    scrollView.setVisibility(View.VISIBLE);
                    llInfoContent.setVisibility(View.VISIBLE);
                    llInfo1Content.setVisibility(View.GONE);
                    llPMSCContent.setVisibility(View.GONE);
                    PMSCBottomButtonLayout.setVisibility(View.GONE);
                    llMainInfo.setVisibility(View.VISIBLE);
                    // backFrag is static, so its value is shared by every instance of this
                    // fragment. Only when it is 1 are the work-order-dependent buttons adjusted
                    // here; otherwise they keep whatever visibility they already had.
                    if (backFrag == 1) {
                        try {
                            // fromWO may be null. Then equals throws and the catch below applies
                            // the same layout as any value other than "FROM_WO": the PMSC tab and
                            // change-customer button are shown and the part request button is
                            // hidden.
                            if (fromWO.equals("FROM_WO")) {
                                partRequestButton.setVisibility(View.GONE);
                                rbPMSC.setVisibility(View.GONE);
                                changeCustomerButton.setVisibility(View.GONE);
                            } else {
                                partRequestButton.setVisibility(View.GONE);
                                rbPMSC.setVisibility(View.VISIBLE);
                                changeCustomerButton.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            partRequestButton.setVisibility(View.GONE);
                            rbPMSC.setVisibility(View.VISIBLE);
                            changeCustomerButton.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }

        });

        rbInfo1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                    hideAllContent();
                    scrollView.setVisibility(View.VISIBLE);
                    llInfoContent.setVisibility(View.GONE);
                    llInfo1Content.setVisibility(View.VISIBLE);
                    llPMSCContent.setVisibility(View.GONE);
                    PMSCBottomButtonLayout.setVisibility(View.GONE);
                    llMainInfo.setVisibility(View.VISIBLE);
                    if (backFrag == 1) {
                        try {
                            if (fromWO.equals("FROM_WO")) {
                                changeCustomerButton.setVisibility(View.GONE);
                            } else {
                                changeCustomerButton.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            changeCustomerButton.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
        });

        rbPMSC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                    partRequestButton.setVisibility(View.GONE);
                    rbPMSC.setVisibility(View.VISIBLE);
                    changeCustomerButton.setVisibility(View.GONE);
                    llInfoMsg.setVisibility(View.GONE);
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                    hideAllContent();
                    llMHList.setVisibility(View.VISIBLE);
                    llPMSCContent.setVisibility(View.VISIBLE);
                    PMSCBottomButtonLayout.setVisibility(View.VISIBLE);
                    // Every other request flag is cleared so isFromServiceContract is the only
                    // true one when the service-contract response comes back through
                    // resultInterface. A flag left set from an earlier call would make this
                    // response look like a different request.
                    isFromServiceContract = true;
                    isFromGenerateWo = false;
                    isFromGetBatchID = false;
                    isFromInspectionDetails = false;
                    isFromPMWorkorder = false;
                    isGetEQForPM = false;
                    isDeliverService = false;
                    isFromCustomer = false;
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
                    isFromGetAllEQStatus=false;
                    isFromGetPMTaskListForAddInWo = false;
                    isFromAddPmTaskToExistingWO = false;
                    isFromAddEmployee= false;
                    RequestHandler requestHandler = new RequestHandler();
                    Map<String, String> params = new HashMap<>();
                    params.put("companyCode", SettingPreferences.getCompanyCode(getActivity()));
                    params.put("EqCode", eqCOde);
                    requestHandler.sendPostRequest(getActivity(), NetworkUrl.getEQServiceContracts, params, resultInterface);
                } else {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }

        });

        rbMeterReading.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    partRequestButton.setVisibility(View.GONE);
                    rbPMSC.setVisibility(View.GONE);
                    changeCustomerButton.setVisibility(View.GONE);
                    llInfoMsg.setVisibility(View.GONE);
                    // The meter reading fetch starts before the panels are switched, so the list
                    // view it fills is made visible right after.
                    processGetMeterReadingWO(mCompany_EQ_Equipment);
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                    hideAllContent();
                    // rbPMSC was hidden a few lines above. It is shown again only in the backFrag
                    // == 1 case, matching the Info tab.
                    if (backFrag == 1) {
                        rbPMSC.setVisibility(View.VISIBLE);
                    }
                    llMHList.setVisibility(View.VISIBLE);
                    lvMeterReading.setVisibility(View.VISIBLE);
                    btnAddMeter.setVisibility(View.VISIBLE);

                } else {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }

        });
        rbHistory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Offline, the History tab is still marked checked and turns orange, but the
                    // method returns before any panel changes or history request. The previously
                    // shown content stays on screen.
                    if (SettingPreferences.getIsOffline(getActivity())) {
                        buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                        commonFuntionObj.showAlert(getActivity(), masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                        return;
                    }
                }
                if (isChecked) {
                    llInfoMsg.setVisibility(View.GONE);
                    btnEquipmentHistory.setVisibility(View.GONE);
                    // If mCompany_EQ_Equipment is null, the exception is swallowed. The history
                    // panel is then shown without a new history request.
                    try {
                        processGetEQHistory(mCompany_EQ_Equipment.IEQ_Code);
                    } catch (Exception e) {

                    }
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                    hideAllContent();
                    llMHList.setVisibility(View.VISIBLE);
                    lvHistory.setVisibility(View.VISIBLE);
                    partRequestButton.setVisibility(View.GONE);
                    if (backFrag == 1) {
                        rbPMSC.setVisibility(View.VISIBLE);
                    }
                    changeCustomerButton.setVisibility(View.GONE);

                    // As on the Info tabs, a null fromWO falls into the catch, so Add WO is
                    // offered unless the screen was opened with "FROM_WO".
                    if (backFrag == 1) {
                        try {
                            if (fromWO.equals("FROM_WO")) {
                                btnAddWO.setVisibility(View.GONE);
                            } else {
                                btnAddWO.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            btnAddWO.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    btnEquipmentHistory.setVisibility(View.GONE);
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }

        });
        rbPmTask.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                    partRequestButton.setVisibility(View.GONE);
                    rbPMSC.setVisibility(View.GONE);
                    changeCustomerButton.setVisibility(View.GONE);
                    llInfoMsg.setVisibility(View.GONE);
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                    hideAllContent();
                    llMHList.setVisibility(View.VISIBLE);
                    llPmTaskContent.setVisibility(View.VISIBLE);
                    // Same rule as the PMSC tab: only isFromGetPMTaskListForAddInWo stays true
                    // before the PM request is sent, so the shared result callback can tell which
                    // call answered.
                    isFromGetPMTaskListForAddInWo = true;
                    isFromServiceContract = false;
                    isFromGenerateWo = false;
                    isFromGetBatchID = false;
                    isFromInspectionDetails = false;
                    isFromPMWorkorder = false;
                    isGetEQForPM = false;
                    isDeliverService = false;
                    isFromCustomer = false;
                    isFromViewEqHistory = false;
                    isFromInfoSave = false;
                    isFromManufactureHelp = false;
                    isFromMeterReading = false;
                    isFromGetEqDetails = false;
                    isFromGetEqHistory = false;
                    isFromAddUpdateWoEq = false;
                    isFromDownloadWO = false;
                    isGetAllWorkRequest = false;
                    isFromGetAllEQStatus=false;
                    isFromAddPmTaskToExistingWO = false;
                    isFromAddEmployee= false;
                    RequestHandler requestHandler = new RequestHandler();
                    Map<String, String> params = new HashMap<>();
                    params.put("companyCode", SettingPreferences.getCompanyCode(getActivity()));
                    params.put("EqCode", eqCOde);
                    requestHandler.sendPostRequest(getActivity(), NetworkUrl.getEQForPM, params, resultInterface);
                } else {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }

        });

        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager = MasterFragmentActivity.fManager;
                EquipmentSearchDialogFragment editNameDialogFragment = EquipmentSearchDialogFragment.newInstance(true, "FROM_WO");
                // Target request codes identify which dialog is returning a result: 1 equipment
                // search, 4 add WO, 5 meter reading, 6 customer search. Changing one here means
                // changing the code that reads results for it.
                editNameDialogFragment.setTargetFragment(WorkorderEquipmentFragment.this, 1);
                editNameDialogFragment.show(manager, "eq_search");
            }
        });

        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar scan icon below passes 3 instead of 2, so processScan can tell the
                // two scan entry points apart.
                processScan(2);
            }
        });
        ivScanTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processScan(3);
            }
        });
        btnAddMeter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A Status_Type of 2 (closed WO) or 3 (completed WO) blocks adding a meter
                    // reading. Any other status opens the meter reading dialog with the current
                    // list.
                    if (WoDetails.Status_Type == 2) {
                        MasterFragmentActivity.showAlert(mContext, null, masterLanguage.getMaping("ucannotaddmetereadingclosedwo", "You can not add meter reading for the closed WO"));
                    } else if (WoDetails.Status_Type == 3) {
                        MasterFragmentActivity.showAlert(mContext, null, masterLanguage.getMaping("ucannotaddmetereadingcomletedwo", "You can not add meter reading for the completed WO"));
                    } else {
                        manager = MasterFragmentActivity.fManager;
                        Cd_Cm_Meter cd_cm_meter = new Cd_Cm_Meter();
                        cd_cm_meter.lstMeter = lstMeterReading;
                        // Request code 5 marks this dialog's result when it returns to this
                        // fragment as target.
                        WoEqMeterReadingUpdate editNameDialogFragment = WoEqMeterReadingUpdate.newInstance(null, cd_cm_meter, String.valueOf(mCompany_EQ_Equipment.IEQ_Code), backFrag, false, null, false);
                        editNameDialogFragment.setTargetFragment(WorkorderEquipmentFragment.this, 5);
                        editNameDialogFragment.show(manager, "meter_reading");
                    }
                } catch (Exception e) {
                    manager = MasterFragmentActivity.fManager;
                    Cd_Cm_Meter cd_cm_meter = new Cd_Cm_Meter();
                    cd_cm_meter.lstMeter = lstMeterReading;
                    WoEqMeterReadingUpdate editNameDialogFragment = WoEqMeterReadingUpdate.newInstance(null, cd_cm_meter, String.valueOf(mCompany_EQ_Equipment.IEQ_Code), backFrag, false, null, false);
                    editNameDialogFragment.setTargetFragment(WorkorderEquipmentFragment.this, 5);
                    editNameDialogFragment.show(manager, "meter_reading");
                }
            }
        });

        btnAddWO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager = MasterFragmentActivity.fManager;
                Log.v("ieqCode", "" + ieqCode);
                AddWODialogFragment addWoDialogFragment = AddWODialogFragment.newInstance(String.valueOf(mCompany_EQ_Equipment.IEQ_Code), ieqCode);
                addWoDialogFragment.setTargetFragment(WorkorderEquipmentFragment.this, 4);
                addWoDialogFragment.show(manager, "AddWO");
            }
        });

        partRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Part requests need the network; offline they only show the alert.
                if (SettingPreferences.getIsOffline(getActivity())) {
                    commonFuntionObj.showAlert(getActivity(), masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                } else {
                    Intent i = new Intent(getActivity(), RequestPartsActivity.class);
                    i.putExtra("EQUIPMENT_VALUE", equipment);
                    i.putExtra("TASK_CODE", "0");
                    // IS_FROM_WO is true exactly when this screen has work order details loaded,
                    // not when fromWO says "FROM_WO".
                    if (WoDetails != null) {
                        i.putExtra("IS_FROM_WO", true);
                    } else {
                        i.putExtra("IS_FROM_WO", false);
                    }
                    startActivity(i);
                }
            }
        });

        changeCustomerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager = MasterFragmentActivity.fManager;
                CustomerSearchDialogFragment customerSearchFragment = CustomerSearchDialogFragment.newInstance(false, null, false, true, false);
                customerSearchFragment.setTargetFragment(WorkorderEquipmentFragment.this, 6);
                customerSearchFragment.show(manager, "customer");

            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processAddEq();
            }
        });

        // Checking rbInfo last, after all listeners are attached, runs its listener and applies
        // the initial Info layout. CompoundButton only notifies on an actual change, so if rbInfo
        // is already checked, this call does not rerun that layout.
        rbInfo.setChecked(true);


    }

}
