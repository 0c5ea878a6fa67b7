package com.renroNia.iM3.workorder.equipment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.ModelAdapter;
import com.renroNia.iM3.db.DBController_Company_CD_Customer;
import com.renroNia.iM3.db.DBController_Company_EQ_Equipment;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Equipment;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Company_CD_Customer;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.WO_Equipment;
import com.renroNia.iM3.objects.Wo_Customer;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.workorder.woDetails.WorkOrderDetailsFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderListFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This fragment shows one piece of equipment for a work order. It sends its own web service and
 * download requests and handles their replies, using the isFrom flags below to tell which request
 * a reply belongs to.
 */
public class WorkorderEquipmentFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface, ModelAdapter.ListItemClickInterface {
    Button btnSave, infoSaveButton;
    Button changeCustomerButton;
    Button btnAddMeter;
    LinearLayout llMainInfo;
    ScrollView scrollView;
    LinearLayout llInfoContent;
    LinearLayout llInfo1Content;
    LinearLayout llPmTaskContent;
    LinearLayout PMSCBottomButtonLayout;
    LinearLayout llPMSCContent;
    ListView lvMeterReading;
    ListView lvHistory;
    RadioButton rbMeterReading, rbInfo1, rbPMSC, rbHistory;
    Button btnAddWO;
    Button partRequestButton;
    Wo_Details WoDetails;
    /**
     * These codes are static, so they are shared by every instance of this fragment. ieqCode is
     * kept as text and parsed to an integer only when the equipment is saved offline.
     */
    public static String ieqCode;
    public static String eqCOde;
    LinearLayout llEqInspection;
    Context mContext;
    DBController_Company_EQ_Equipment controller_Company_EQ_Equipment;
    Company_EQ_Equipment saveEq;
    boolean isFromCustomer = false;
    boolean isFromInspectionDetails = false;
    boolean isFromMeterReading = false;
    WorkorderEquipmentFragment equipmentFragmentObj;
    Company_EQ_Equipment equipment;
    LinearLayout llMHList;
    boolean isFromServiceContract = false;
    boolean isFromViewEqHistory = true;
    boolean isFromGenerateWorkorder = false;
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
    WebserviceResultInterface resultInterface;
    boolean isGetAllWorkRequest = false;
    boolean isFromGetPMTaskListForAddInWo = false;
    boolean isFromAddPmTaskToExistingWO = false;
    boolean isFromAddEmployee = false, isFromAddPmTask = false;
    boolean isDeliverService = false;
    AlertDialog dialog;

    /*process of Add Equipment in work order */
    private void processAddEq() {
        // Online, the equipment is attached through the web service. Offline, it is written into
        // the local tables and the same completion handler runs directly.
        if (!preferencesObj.getIsOffline(getActivity())) {
            // The work order number sent to the web service comes from preferences, not from
            // WoDetails.
            String strIwoNo = String.valueOf(preferencesObj.getIwoNo(mContext));

            // Every other request flag is cleared so that only isFromAddUpdateWoEq is set when the
            // reply comes back through resultInterface. isFromGenerateWorkorder and
            // isFromAddPmTask are left as they are, and onDownloadWoComplete uses them to pick its
            // branch.
            isFromAddUpdateWoEq = true;
            isFromGetEqHistory = false;
            isFromGetEqDetails = false;
            isFromCustomer = false;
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
            isFromDownloadWO = false;
            isGetAllWorkRequest = false;
            isFromGetAllEQStatus = false;
            isFromGetPMTaskListForAddInWo = false;
            isFromAddPmTaskToExistingWO = false;
            isFromAddEmployee = false;

            RequestHandler handler = new RequestHandler();
            Map<String, String> data = new HashMap<>();
            data.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
            data.put("pintIEQCode", ieqCode);
            data.put("pintIWoNo", strIwoNo);
            data.put("UserID", preferencesObj.getStrUserId(getActivity()));

            handler.sendPostRequest(getActivity(), NetworkUrl.ADD_UPDATE_WO_EQ, data, resultInterface);
        } else {
//            Save Equipment Offline
            DBController_Wo_Details controller_wo_details = new DBController_Wo_Details(getActivity());
            DBController_Company_CD_Customer controller_company_cd_customer = new DBController_Company_CD_Customer(getActivity());
            DBController_WO_Customer controller_wo_customer = new DBController_WO_Customer(getActivity());

            // The work order row gets the serial number and a trailer line prefixed with
            // "Unit/Trailer #: ". A missing value is passed through handleNullValue first.
            controller_wo_details.updateEQInWo(WoDetails.GUID, ieqCode, commonFuntionObj.handleNullValue(saveEq.Serial_No), "Unit/Trailer #: " + commonFuntionObj.handleNullValue((saveEq.Trailer_No)));

            // ieqCode must hold a decimal integer. This parse is not guarded, and it runs after
            // updateEQInWo has already written the work order row.
            WoDetails.IEQ_Code = Integer.parseInt(ieqCode);

            WO_Equipment wo_equipment = new WO_Equipment();
            // Each field is copied in its own try block so that one failing parse leaves only that
            // field at its default and the rest are still copied. For example, a company code that
            // is not an integer leaves Company_Code unset.
            try {
                wo_equipment.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
            } catch (Exception e) {
            }
            try {
                wo_equipment.EQ_Code = saveEq.EQ_Code;
            } catch (Exception e) {
            }
            try {
                wo_equipment.EQ_Short_Description = saveEq.EQ_Short_Description;
            } catch (Exception e) {
            }
            try {
                wo_equipment.ICustomer_Id = saveEq.ICustomer_Id;
            } catch (Exception e) {
            }
            try {
                wo_equipment.IEQ_Code = saveEq.IEQ_Code;
            } catch (Exception e) {
            }
            try {
                wo_equipment.Installed_Date = saveEq.Installed_Date;
            } catch (Exception e) {
            }
            try {
                wo_equipment.Manufacturer_Name = commonFuntionObj.handleNullValue(saveEq.Manufacturer_Name);
            } catch (Exception e) {
            }
            try {
                wo_equipment.Model = commonFuntionObj.handleNullValue(saveEq.Model);
            } catch (Exception e) {
            }
            try {
                wo_equipment.Serial_No = commonFuntionObj.handleNullValue(saveEq.Serial_No);
            } catch (Exception e) {
            }
            try {
                wo_equipment.Trailer_No = commonFuntionObj.handleNullValue(saveEq.Trailer_No);
            } catch (Exception e) {
            }
            try {
                wo_equipment.Asset_No = commonFuntionObj.handleNullValue(saveEq.Asset_No);
            } catch (Exception e) {
            }
            try {
                wo_equipment.Vehicle_year_Manufacture = commonFuntionObj.handleNullValue(saveEq.Vehicle_year_Manufacture);
            } catch (Exception e) {
            }
            try {
                wo_equipment.vehicle_manufacturer = commonFuntionObj.handleNullValue(saveEq.vehicle_manufacturer);
            } catch (Exception e) {
            }
            try {
                wo_equipment.License_Plate_No = commonFuntionObj.handleNullValue(saveEq.License_Plate_No);
            } catch (Exception e) {
            }
            try {
                wo_equipment.ModelYear = commonFuntionObj.handleNullValue(saveEq.ModelYear);
            } catch (Exception e) {
            }
            try {
                wo_equipment.unit_on_page = commonFuntionObj.handleNullValue(saveEq.unit_on_page);
            } catch (Exception e) {
            }
            try {
                wo_equipment.EQ_Long_Description = commonFuntionObj.handleNullValue(saveEq.EQ_Long_Description);
            } catch (Exception e) {
            }
            try {
                wo_equipment.WO_GUID = WoDetails.GUID;
            } catch (Exception e) {
            }
            try {
                wo_equipment.IsSync = "1";
            } catch (Exception e) {
            }
            try {
                wo_equipment.IWO_NO = WoDetails.IWO_No;
            } catch (Exception e) {
            }
            DBController_WO_Equipment controller_wo_equipment = new DBController_WO_Equipment(getActivity());
            // The equipment is added to the work order equipment table before the work order
            // itself is updated, and both happen before its customers are copied.
            controller_wo_equipment.add(wo_equipment);

            commonFuntionObj.updateOnlyWO(getActivity(), WoDetails.IWO_No, WoDetails.GUID);

            //Copy the customers of the equipment into the work order customer table
            ArrayList<Company_CD_Customer> customerArrayList = controller_company_cd_customer.getCustFromEQ(WoDetails.IEQ_Code);

            // With no customers for the equipment, the loop does nothing and the existing work
            // order customer rows are left as they are.
            for (int i = 0; i < customerArrayList.size(); i++) {
                Company_CD_Customer objCust = customerArrayList.get(i);
                Wo_Customer wo_customer = new Wo_Customer();
                try {
                    wo_customer.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));
                } catch (Exception e) {
                }
                try {
                    wo_customer.IWO_No = 0;
                } catch (Exception e) {
                }
                try {
                    // The display name joins the customer ID and the company name with a hyphen,
                    // e.g. "C100" and "Northside Repair" give "C100-Northside Repair".
                    wo_customer.Customer_Name = objCust.Customer_ID + "-" + objCust.Company_Name;
                } catch (Exception e) {
                }
                try {
                    wo_customer.Address_1 = commonFuntionObj.trimText(objCust.Address_1);
                } catch (Exception e) {
                }
                try {
                    wo_customer.Address_2 = commonFuntionObj.trimText(objCust.Address_2);
                } catch (Exception e) {
                }
                try {
                    wo_customer.City = objCust.City;
                } catch (Exception e) {
                }
                try {
                    wo_customer.State_Code = objCust.State_Code;
                } catch (Exception e) {
                }
                try {
                    wo_customer.Zip = objCust.Zip;
                } catch (Exception e) {
                }
                try {
                    wo_customer.CountryCode = objCust.Country_Code;
                } catch (Exception e) {
                }
                try {
                    wo_customer.ICustomer_Id = objCust.ICustomer_ID;
                } catch (Exception e) {
                }
                try {
                    wo_customer.User_First_Name = objCust.User_First_Name;
                } catch (Exception e) {
                }
                try {
                    wo_customer.User_Last_Name = objCust.User_Last_Name;
                } catch (Exception e) {
                }
                try {
                    wo_customer.Company_Name = objCust.Company_Name;
                } catch (Exception e) {
                }
                try {
                    wo_customer.Customer_ID_INString = objCust.Customer_ID;
                } catch (Exception e) {
                }
                try {
                    // Customer_Type and ItermID arrive as strings. If a value does not parse, the
                    // field keeps its default and the copy goes on.
                    wo_customer.Customer_Type = Integer.parseInt(objCust.Customer_Type);
                } catch (Exception e) {
                }
                try {
                    wo_customer.Contact_No = objCust.Phone_No;
                } catch (Exception e) {
                }
                try {
                    wo_customer.Fax = objCust.Fax;
                } catch (Exception e) {
                }
                try {
                    wo_customer.Email_Id = objCust.Email_ID;
                } catch (Exception e) {
                }
                try {
                    wo_customer.Tax_Type = objCust.Tax_Type;
                } catch (Exception e) {
                }
                try {
                    wo_customer.ItermID = Integer.parseInt(objCust.ITerm_ID);
                } catch (Exception e) {
                }
                try {
                    wo_customer.Notes = objCust.Notes;
                } catch (Exception e) {
                }
                try {
                    wo_customer.Terms = objCust.Terms;
                } catch (Exception e) {
                }
                try {
                    wo_customer.IWO_Customer_Address = "0";
                } catch (Exception e) {
                }
                try {
                    wo_customer.WO_GUID = WoDetails.GUID;
                } catch (Exception e) {
                }
                try {
                    wo_customer.IsSync = "1";
                } catch (Exception e) {
                }

                // The existing customer rows for this work order GUID are removed before each new
                // row is added.
                controller_wo_customer.deleteWOCustomerByGUID(WoDetails.GUID);
                controller_wo_customer.add(wo_customer);
            }

            // The offline save finishes through the same handler, so the dialog or screen update
            // shown is chosen by the flags, as it is for a web service reply.
            onDownloadWoComplete(WoDetails);

        }
    }

    /**
     * This method has three outcomes. For a generated work order, it offers to open it. After a PM
     * task is added, it requests the PM equipment list. Otherwise, it shows the saved-equipment
     * state and stores saveEq locally.
     */
    @Override
    public void onDownloadWoComplete(Wo_Details woDetails) {
        if (isFromGenerateWorkorder) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            alert.setMessage("\n" + masterLanguage.getMaping("wodownloadsuccessopenit", "WO Downloaded Successfully\nDo you want to open it?"));
            String positiveText = getActivity().getString(android.R.string.ok);
            String negativeText = masterLanguage.getMaping("cancel", getActivity().getString(android.R.string.cancel));
            alert.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    //Close the dialog opened by the equipment fragment
                    try {
                        // equipmentFragmentObj may not be set; any failure here is ignored so that
                        // opening the work order still goes ahead.
                        equipmentFragmentObj.dismissOpenedDialog();
                    } catch (Exception e) {
                    }
                    DBController_Wo_Details controller = new DBController_Wo_Details(getActivity());

                    // The work order is reloaded from the local table by IWO_No instead of using
                    // the object passed in, so the details screen gets the stored row.
                    Wo_Details obj = controller.getWODetails(woDetails.IWO_No);
                    Log.v("wo_Details", "" + obj);
                    // store the selected work order on the menu list view
                    try {
                        Log.v("In", "try");
                        // lvMenu is static and may not exist yet; a failure is only logged.
                        WorkOrderListFragment.lvMenu.setTag(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // obj comes from the local lookup. If no row matches IWO_No, this line and the
                    // ones below throw.
                    Log.v("iwoNoList", obj.Wo_No);
                    Log.v("In", "if");
                    MasterFragmentActivity.startFragment(WorkOrderDetailsFragment.newInstance(obj, null), false, true);

                    // The preferences are updated after the details fragment is started, in this
                    // order: work order number, status code, then WO number.
                    preferencesObj.setIwoNo(getActivity(), String.valueOf(obj.IWO_No));
                    preferencesObj.setWOStatusCode(getActivity(), obj.Status_Code);
                    // Wo_No can hold the literal text "null". It is stored only when it holds
                    // anything else.
                    if (!obj.Wo_No.equalsIgnoreCase("null")) {
                        preferencesObj.setWoNo(getActivity(), obj.Wo_No);
                    }
                    MainMenu.setMenuAdapter(2);
                    preferencesObj.setIsFavUpc(getActivity(), false);
                    dialogInterface.dismiss();
                }
            });
            alert.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        } else if (isFromAddPmTask) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            alertDialog.setMessage(masterLanguage.getMaping("TaskAddedSuccessfully", "Task added successfully"));
            alertDialog.setPositiveButton(getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Only the PM task list flag is set, so the reply to the getEQForPM request
                    // below is handled as the list used for adding tasks to the work order.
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
                    isFromGetAllEQStatus = false;
                    isFromAddPmTaskToExistingWO = false;
                    isFromAddEmployee = false;
                    RequestHandler handler = new RequestHandler();
                    Map<String, String> data = new HashMap<>();
                    data.put("companyCode", preferencesObj.getCompanyCode(getActivity()));
                    // The request uses the static eqCOde, so it must have been set before this
                    // dialog is confirmed.
                    data.put("EqCode", eqCOde);
                    handler.sendPostRequest(getActivity(), NetworkUrl.getEQForPM, data, resultInterface);
                    dialog.dismiss();
                }
            });
            AlertDialog alert = alertDialog.create();
            // The dialog can only be closed with OK, so the follow-up request is always sent.
            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            alert.show();
        } else {
            // This is the plain equipment save. It unlocks the inspection, meter reading, info and
            // history tabs and hides the buttons that only apply before saving.
            MasterFragmentActivity.showAlert(mContext, null, masterLanguage.getMaping("eqsavesuccess", "Equipment saved successfully."));
            btnSave.setVisibility(View.GONE);
            enableMainInfo();
            llEqInspection.setVisibility(View.VISIBLE);
            infoSaveButton.setVisibility(View.VISIBLE);
            rbMeterReading.setEnabled(true);
            rbInfo1.setEnabled(true);
            rbPMSC.setEnabled(true);
            rbHistory.setEnabled(true);
            btnAddWO.setVisibility(View.GONE);
            partRequestButton.setVisibility(View.GONE);
            // rbPMSC is enabled above but then hidden here, so that tab stays out of view after a
            // save.
            rbPMSC.setVisibility(View.GONE);
            changeCustomerButton.setVisibility(View.GONE);
            // saveEq is added to the company equipment table only in this branch; the other two
            // outcomes do not store it here.
            controller_Company_EQ_Equipment.add(saveEq);
        }
    }

    /**
     * resultCode is not used; every call opens AddEquipmentDialog.
     */
    protected void processScan(int resultCode) {
        startActivity(new Intent(getActivity(), AddEquipmentDialog.class));
    }

    /**
     * This hides every content panel and action button, except infoSaveButton, which is made
     * visible. enableMainInfo is still called, so the main info fields are left enabled while
     * hidden.
     */
    protected void hideAllContent() {
        llMainInfo.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
        enableMainInfo();
        llInfoContent.setVisibility(View.GONE);
        llInfo1Content.setVisibility(View.GONE);
        llPMSCContent.setVisibility(View.GONE);
        PMSCBottomButtonLayout.setVisibility(View.GONE);
        llPmTaskContent.setVisibility(View.GONE);
        lvMeterReading.setVisibility(View.GONE);
        lvHistory.setVisibility(View.GONE);
        btnAddMeter.setVisibility(View.GONE);
        btnAddWO.setVisibility(View.GONE);
        partRequestButton.setVisibility(View.GONE);
        infoSaveButton.setVisibility(View.VISIBLE);
        changeCustomerButton.setVisibility(View.GONE);
        llMHList.setVisibility(View.GONE);
    }
}
