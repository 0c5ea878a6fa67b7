package com.renroNia.iM3.workorder.equipment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.CustomPagerAdapter;
import com.renroNia.iM3.adapter.EqMeterReadingAdapter;
import com.renroNia.iM3.adapter.ModelAdapter;
import com.renroNia.iM3.adapter.WO_EquipmentWarrentyListadapter;
import com.renroNia.iM3.db.DBController_Company_EQ_Equipment;
import com.renroNia.iM3.db.DBController_Wo_Eq_Meter;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_Cm_Meter;
import com.renroNia.iM3.objects.Company_CD_Customer;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Eq_Meter;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment showing one piece of equipment with its warranties, customer or work order info, and
 * meter readings. It answers its own web requests, telling them apart by the isFrom… flags.
 */
public class WorkorderEquipmentFragment extends MasterFragment implements WebserviceResultInterface,
        DownloadInterface, ModelAdapter.ListItemClickInterface {

    View view;
    Context mContext;

    LinearLayout llInfo, llCust;

    DBController_Company_EQ_Equipment controller_Company_EQ_Equipment;

    WebserviceResultInterface resultInterface;
    boolean isDeliverService = false;
    boolean isFromCustomer = false;
    /**
     * The only request flag that starts true. The others start false until a request sets them.
     */
    boolean isFromViewEqHistory = true;
    boolean isFromManufactureHelp = false;
    boolean isFromDownloadWO = false;
    boolean isFromInspectionDetails = false;
    boolean isFromMeterReading = false;

    private String IVendorCode;
    boolean isFromServiceContract = false;
    String fromWO;
    EqMeterReadingAdapter meterReadingAdapter;
    /**
     * Static, so every instance shares it. It is sent as the IEQ code of the meter reading request
     * and the offline lookup.
     */
    public static String ieqCode;
    Company_EQ_Equipment equipment;
    Company_EQ_Equipment mCompany_EQ_Equipment;

    WO_EquipmentWarrentyListadapter warrentyAdapter;
    ArrayList<JSONObject> WarrentyList = new ArrayList<>();
    JSONObject jsonObject = null;
    List<Cd_Cm_Meter> lstMeterReading;
    boolean isFromInfoSave = false;

    boolean isFromGetBatchID = false;
    boolean isFromGenerateWo = false;
    boolean isFromGetEqDetails = false;
    boolean isFromGetEqHistory = false;
    boolean isFromAddUpdateWoEq = false;
    boolean isFromGetAllEQStatus = false;
    boolean isGetEQForPM = false;
    boolean isFromPMWorkorder = false;
    boolean isGetAllWorkRequest = false;
    boolean isFromAddEmployee = false;
    boolean isFromGetPMTaskListForAddInWo = false;
    boolean isFromAddPmTaskToExistingWO = false;

    ListView warrentyList;

    TextView warrentyHeading;

    //Customer Details
    TextView tvAddress;
    TextView tvContactNo;
    TextView tvEmail;

    TextView tvtaxType;

    TextView tvTerms;
    TextView tvName;

    ListView lvMeterReading;

    Button infoSaveButton;

    Button btnSave;

    Wo_Details WoDetails;

    /**
     * Static and shared across instances. Value 1 picks the work order or customer panel in
     * parseGetEQDetailsResponse and sends work order number 0 for meter readings.
     */
    private static int backFrag;

    Company_EQ_Equipment saveEq;

    /**
     * Reads NewDataSet.Table into equipment and stores it, then fills the warranty list and, when
     * backFrag is 1, the info or customer panel. Keys read outside a try are required. A missing
     * one throws JSONException and shows the no-equipment dialog. Only JSONException is caught, so
     * a non-numeric company code (NumberFormatException) reaches the caller.
     */
    private void parseGetEQDetailsResponse(String mobileResponse) {
        try {
            JSONObject jsonObjectMain = new JSONObject(mobileResponse);
            JSONObject jsonObjectNew = jsonObjectMain.getJSONObject("NewDataSet");

            JSONObject table = jsonObjectNew.getJSONObject("Table");
            equipment = new Company_EQ_Equipment();
            // The company code comes from preferences, not from the response.
            equipment.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
            equipment.EQ_Code = commonFuntionObj.setDisplayPartText(table.getString("EQ_Code"));
            equipment.EQ_Short_Description = commonFuntionObj.setDisplayPartText(
                    table.getString("EQ_Short_Description"));
            equipment.ICustomer_Id = table.getInt("ICustomer_ID");
            equipment.IEQ_Code = table.getInt("IEQ_Code");
            equipment.Installed_Date = table.getString("Installed_Date");
            equipment.Manufacturer_Name = commonFuntionObj.setDisplayPartText(
                    table.getString("Manufacturer_Name"));
            equipment.Model = commonFuntionObj.setDisplayPartText(table.getString("Model"));
            equipment.Serial_No = table.getString("Serial_No");
            equipment.Trailer_No = table.getString("Trailer_No");
            equipment.Asset_No = commonFuntionObj.setDisplayPartText(table.getString("Asset_No"));
            equipment.Vehicle_year_Manufacture = table.getString("Vehicle_year_Manufacture");
            equipment.vehicle_manufacturer = table.getString("vehicle_manufacturer");

            // IVendor_Code, IEQ_Status_Code and unit_on_page are optional. When absent, the
            // earlier value is kept.
            try {
                IVendorCode = table.getString("IVendor_Code");
            } catch (Exception e) {
            }

            equipment.License_Plate_No = table.getString("License_Plate_No");
            equipment.ModelYear = table.getString("ModelYear");

            try {
                equipment.IEQStatusCode = table.getString("IEQ_Status_Code");
            } catch (Exception e) {
            }

            try {
                equipment.unit_on_page = table.getString("unit_on_page");
            } catch (Exception e) {
            }

            equipment.EQ_Long_Description = commonFuntionObj
                    .setDisplayPartText(table.getString("EQ_Long_Description"));
            // Stored locally before display, so the record exists even if later steps throw.
            controller_Company_EQ_Equipment.add(equipment);

            setEqInfoText(equipment);

            // This tests the raw response text, not the parsed keys.
            if (mobileResponse.contains("Table1")) {
                // Cleared first so a repeated response does not duplicate warranties.
                WarrentyList.clear();
                String value = jsonObjectNew.get("Table1").toString();

                // Table1 arrives either as an array of warranties or as a single object
                if (value.startsWith("[")) {
                    JSONArray warrentyArray = jsonObjectNew.getJSONArray("Table1");

                    if (warrentyArray != null && warrentyArray.length() > 0) {
                        for (int j = 0; j < warrentyArray.length(); j++) {
                            JSONObject jsonObjectWarrenty = warrentyArray.getJSONObject(j);
                            WarrentyList.add(jsonObjectWarrenty);
                        }
                    }

                } else if (value.startsWith("{")) {
                    JSONObject jsonObjectWarrenty = jsonObjectNew.getJSONObject("Table1");
                    WarrentyList.add(jsonObjectWarrenty);
                }

                // Reached with an empty list when Table1 is an empty array or neither an array nor
                // an object.
                if (WarrentyList.size() == 0) {
                    warrentyHeading.setVisibility(View.GONE);
                } else {
                    warrentyHeading.setVisibility(View.VISIBLE);
                }

                warrentyAdapter = new WO_EquipmentWarrentyListadapter(getActivity(), WarrentyList);
                warrentyList.setAdapter(warrentyAdapter);
            } else {
                warrentyHeading.setVisibility(View.GONE);
            }

            // Set even when no warranties arrived. The position indexes WarrentyList, which
            // openWarrentyDialog pages through.
            warrentyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.v("setOnItemClickListener", "" + position);
                    openWarrentyDialog(position);
                }
            });

            if (backFrag == 1) {
                try {
                    // A null fromWO throws here and lands in the catch below. That catch fills the
                    // customer panel the same way as the else branch.
                    if (fromWO.equals("FROM_WO")) {
                        if (equipment != null) {
                            // saveEq holds the parsed equipment. The main info is locked and only
                            // btnSave stays visible.
                            saveEq = equipment;
                            setEqInfoText(saveEq);
                            llInfo.setVisibility(View.VISIBLE);
                            btnSave.setVisibility(View.VISIBLE);
                            disableMainInfo();
                            infoSaveButton.setVisibility(View.GONE);
                        }
                    } else {
                        Company_CD_Customer customer = new Company_CD_Customer();
                        customer.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
                        customer.Address_1 = commonFuntionObj.setDisplayPartText(table.getString("Address_1"));
                        customer.Address_2 = commonFuntionObj.setDisplayPartText(table.getString("Address_2"));
                        customer.City = table.getString("City");

                        try {
                            customer.Country_Code = table.getString("Country_Code");
                        } catch (Exception e) {
                        }

                        try {
                            customer.Customer_ID = table.getString("Customer_ID");
                        } catch (Exception e) {
                        }

                        try {
                            customer.Customer_Type = table.getString("Customer_Type");
                        } catch (Exception e) {
                        }

                        customer.Email_ID = table.getString("Email_ID");
                        customer.Fax = table.getString("Fax");
                        // ICustomer_ID is read as text and parsed. A non-numeric value falls to
                        // the catch, which tries the same parse again.
                        customer.ICustomer_ID = Integer.parseInt(table.getString("ICustomer_ID"));
                        customer.Phone_1_Ext = table.getString("Phone_1_Ext");
                        customer.Phone_No = table.getString("Phone_No");
                        customer.State_Code = table.getString("State_Code");
                        customer.State_Name = table.getString("State_Name");

                        // Title_ID is optional. A missing or non-numeric value leaves the default.
                        try {
                            customer.Title_ID = Integer.parseInt(table.getString("Title_ID"));
                        } catch (Exception e) {
                        }

                        customer.Zip = table.getString("Zip");
                        customer.Tax_Type = table.getString("Is_Taxable");
                        customer.Terms = table.getString("Term_Description");
                        customer.Cust_Name = commonFuntionObj.setDisplayPartText(table.getString("Customer_Name"));
                        setCustomerData(customer);
                    }
                } catch (Exception e) {
                    // Inside this handler, a missing required key throws JSONException to the
                    // outer catch, which shows the no-equipment dialog.
                    Company_CD_Customer customer = new Company_CD_Customer();
                    customer.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
                    customer.Address_1 = commonFuntionObj.setDisplayPartText(table.getString("Address_1"));
                    customer.Address_2 = commonFuntionObj.setDisplayPartText(table.getString("Address_2"));
                    customer.City = table.getString("City");

                    try {
                        customer.Country_Code = table.getString("Country_Code");
                    } catch (Exception ee) {
                    }

                    try {
                        customer.Customer_ID = table.getString("Customer_ID");
                    } catch (Exception ee) {
                    }

                    try {
                        customer.Customer_Type = table.getString("Customer_Type");
                    } catch (Exception ee) {
                    }

                    customer.Email_ID = table.getString("Email_ID");
                    customer.Fax = table.getString("Fax");
                    customer.ICustomer_ID = Integer.parseInt(table.getString("ICustomer_ID"));
                    customer.Phone_1_Ext = table.getString("Phone_1_Ext");
                    customer.Phone_No = table.getString("Phone_No");
                    customer.State_Code = table.getString("State_Code");
                    customer.State_Name = table.getString("State_Name");

                    try {
                        customer.Title_ID = Integer.parseInt(table.getString("Title_ID"));
                    } catch (Exception ee) {
                    }

                    customer.Zip = table.getString("Zip");
                    customer.Tax_Type = table.getString("Is_Taxable");
                    customer.Terms = table.getString("Term_Description");
                    customer.Cust_Name = commonFuntionObj.setDisplayPartText(table.getString("Customer_Name"));
                    setCustomerData(customer);
                }
            }
            // History is requested for mCompany_EQ_Equipment, not for the equipment just parsed.
            processGetEQHistory(mCompany_EQ_Equipment.IEQ_Code);
        } catch (JSONException e) {
            e.printStackTrace();
            callNoeqFound();
        }
    }

    /**
     * Shows all warranties in a pager that opens at the tapped entry, so the user can swipe to the
     * others.
     */
    private void openWarrentyDialog(int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the dialog supplies the container when setView is used.
        final View view = inflater.inflate(R.layout.warrenty_dialog_layout, null);
        builder.setView(view);
        // The dialog is built before the button listener is attached, so the listener can dismiss
        // this instance.
        final Dialog dialog = builder.create();

        CustomPagerAdapter adapter = new CustomPagerAdapter(getActivity(), WarrentyList, masterLanguage);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);

        Button warrenty_details_dialog_cancel_button
                = (Button) view.findViewById(R.id.warranty_details_dialog_cancel_button);
        warrenty_details_dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * org.json returns JSON nulls from getString as the text "null", so that text counts as absent
     * here. The order is Address_1, City, Zip, State_Name, joined by ", ". Example: "A1", "null",
     * "Z", "S" gives "A1, Z, S". If Address_1 is "null" and City is "C", the result starts ", C".
     */
    private void setCustomerData(Company_CD_Customer customer) {
        llCust.setVisibility(View.VISIBLE);

        String address = "";
        String name = customer.Cust_Name.equalsIgnoreCase("null") ? "" : customer.Cust_Name;

        // Parts whose value is the text "null" are left out of the address
        if (!customer.Address_1.equalsIgnoreCase("null")) {
            address = customer.Address_1;
        }
        if (!customer.City.equalsIgnoreCase("null")) {
            address = address + ", " + customer.City;
        }
        if (!customer.Zip.equalsIgnoreCase("null")) {
            address = address + ", " + customer.Zip;
        }
        if (!customer.State_Name.equalsIgnoreCase("null")) {
            address = address + ", " + customer.State_Name;
        }

        tvName.setText(commonFuntionObj.setDisplayText(name));
        tvAddress.setText(commonFuntionObj.setDisplayText(address));
        tvContactNo.setText(commonFuntionObj.setDisplayText(customer.Phone_No));
        tvEmail.setText(commonFuntionObj.setDisplayText(customer.Email_ID));
        tvtaxType.setText(commonFuntionObj.setDisplayText(customer.Tax_Type));
        tvTerms.setText(commonFuntionObj.setDisplayText(customer.Terms));
    }

    /**
     * Shown when the equipment response cannot be parsed. The message comes from masterLanguage,
     * with English as the fallback.
     */
    private void callNoeqFound() {
        FragmentManager fm = getFragmentManager();
        NoEquipmentDialog dialogFragment = new NoEquipmentDialog(getActivity(),
                masterLanguage.getMaping("NoEqfoundagainsttheScannedqrcode",
                        "No equipment found against the scanned QR code."), null);
        // Request code 1 makes this fragment the dialog's target, so the dialog can report back
        // here.
        dialogFragment.setTargetFragment(WorkorderEquipmentFragment.this, 1);
        dialogFragment.show(fm, "eq_search");
    }

    /**
     * Loads meter readings for ieqCode, from the local database when offline or from the server
     * otherwise. Any exception, including a null WoDetails when backFrag is not 1, is swallowed
     * and the list is left as it was.
     */
    private void processGetMeterReadingWO(Company_EQ_Equipment equipment) {
        try {

            int woNo = 0;

            // Work order number 0 is sent when backFrag is 1. Otherwise it is taken from
            // WoDetails.
            if (backFrag == 1) {
                woNo = 0;
            } else {
                woNo = WoDetails.IWO_No;
            }

            if (preferencesObj.getIsOffline(getActivity())) {
                System.out.println("offline meter");
                List<Wo_Eq_Meter> Wo_Equipment_Meter_List_offline = new ArrayList<>();

                DBController_Wo_Eq_Meter controller_wo_eq_meter = new DBController_Wo_Eq_Meter(getActivity());
                // The offline lookup reads WoDetails.GUID and IWO_No, so WoDetails has to be set
                // on this path.
                Wo_Equipment_Meter_List_offline = controller_wo_eq_meter.getEqMeterListByGUID(ieqCode,
                        WoDetails.GUID, WoDetails.IWO_No);

                lstMeterReading = new ArrayList<>();

                System.out.println("wo_eq_meter list size" + Wo_Equipment_Meter_List_offline.size());

                // Each Wo_Eq_Meter row is copied into a Cd_Cm_Meter because the adapter takes that
                // type. Each field copy has its own try, so one failing field does not drop the
                // row.
                for (int i = 0; i < Wo_Equipment_Meter_List_offline.size(); i++) {
                    Cd_Cm_Meter meterObj = new Cd_Cm_Meter();

                    try {
                        meterObj.Company_Code = Wo_Equipment_Meter_List_offline.get(i).Company_Code;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Create_Date_Time = Wo_Equipment_Meter_List_offline.get(i).Create_Date_Time;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Create_User_ID = Wo_Equipment_Meter_List_offline.get(i).Create_User_ID;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Current_Meter_Reading = Wo_Equipment_Meter_List_offline.get(i).Current_Meter_Reading;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Current_Meter_Reading_Date = Wo_Equipment_Meter_List_offline.get(i).Current_Meter_Reading_Date;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.EQ_Code = Wo_Equipment_Meter_List_offline.get(i).EQ_Code;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.EQ_Short_Description = Wo_Equipment_Meter_List_offline.get(i).EQ_Short_Description;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.IEQ_Code = Wo_Equipment_Meter_List_offline.get(i).IEQ_Code;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.IEQ_Hour_Meter = Wo_Equipment_Meter_List_offline.get(i).IEQ_Hour_Meter;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Last_Meter_Reading = Wo_Equipment_Meter_List_offline.get(i).Last_Meter_Reading;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Last_Meter_Reading_Date = Wo_Equipment_Meter_List_offline.get(i).Last_Meter_Reading_Date;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Last_Update_Date_time = Wo_Equipment_Meter_List_offline.get(i).Last_Update_Date_time;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Last_Update_User_ID = Wo_Equipment_Meter_List_offline.get(i).Last_Update_User_ID;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.USAGE = Wo_Equipment_Meter_List_offline.get(i).USAGE;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.YTD_Meter_Reading = Wo_Equipment_Meter_List_offline.get(i).YTD_Meter_Reading;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Meter_Type = Wo_Equipment_Meter_List_offline.get(i).Meter_Type;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.IMeter_ID = Wo_Equipment_Meter_List_offline.get(i).IMeter_ID;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Meter_Name = Wo_Equipment_Meter_List_offline.get(i).Meter_Name;
                    } catch (Exception e) {
                    }

                    lstMeterReading.add(meterObj);
                }

                // Without work order details, -1 is passed as the status type.
                if (WoDetails != null) {
                    meterReadingAdapter = new EqMeterReadingAdapter(mContext, lstMeterReading,
                            WorkorderEquipmentFragment.this, backFrag, false, null, WoDetails.Status_Type);
                } else {
                    meterReadingAdapter = new EqMeterReadingAdapter(mContext, lstMeterReading,
                            WorkorderEquipmentFragment.this, backFrag, false, null, -1);
                }
                lvMeterReading.setAdapter(meterReadingAdapter);

            } else {
                // Every request flag is cleared and only isFromMeterReading is left true, so the
                // response reaching resultInterface is handled as meter readings.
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
                isFromInspectionDetails = false;
                isFromMeterReading = true;
                isFromGetEqDetails = false;
                isFromGetEqHistory = false;
                isFromAddUpdateWoEq = false;
                isFromDownloadWO = false;
                isGetAllWorkRequest = false;
                isFromGetAllEQStatus = false;
                isFromGetPMTaskListForAddInWo = false;
                isFromAddPmTaskToExistingWO = false;
                isFromAddEmployee = false;
                RequestHandler requestHandler = new RequestHandler();
                Map<String, String> postParams = new HashMap<>();
                postParams.put("pintCompanyCode", preferencesObj.getCompanyCode(mContext));
                postParams.put("pintIEQCode", ieqCode);
                // Sent as text, so 0 when backFrag is 1.
                postParams.put("pintIWo_No", "" + woNo);
                requestHandler.sendPostRequest(getActivity(), NetworkUrl.GET_METER_READING_WO,
                        postParams, resultInterface);
            }
        } catch (Exception e) {
        }
    }

}
