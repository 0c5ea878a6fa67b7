/*
 * Logs in again with the stored credentials and this device's identity, then replaces cached
 * settings and master data with what the server sends back. The constructor sends the request and
 * names this object as the result callback, so onSuccess receives the reply. It copies the reply's
 * "Table" object into user and company preferences, clears and refills local database tables from
 * the numbered tables, and saves other numbered tables as JSON text in preferences. If no cookies
 * are stored, a web view load runs next, and both of its callbacks end in reloadPage. reloadPage
 * closes the progress dialog, shows a toast and may switch to the attendance dashboard. Every step
 * shares context, preferencesObj and progressDialog.
 */
package com.renroNia.iM3.workorder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Window;
import android.widget.Toast;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.AttendanceDashboard;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBContoller_WO_CD_INV_Type;
import com.renroNia.iM3.db.DBController_CD_Inv_Action;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_CD_Wo_Task_Status;
import com.renroNia.iM3.db.DBController_Cd_Country;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.db.DBController_Cd_Invoice_Terms;
import com.renroNia.iM3.db.DBController_Cd_Labour_Time;
import com.renroNia.iM3.db.DBController_Cd_State;
import com.renroNia.iM3.db.DBController_Cd_Wo_Type;
import com.renroNia.iM3.db.DBController_Cd_catagory_Terms;
import com.renroNia.iM3.db.DBController_Company_CD_Customer;
import com.renroNia.iM3.db.DBController_Company_EQ_Equipment;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_Parking_description;
import com.renroNia.iM3.db.DBController_Parking_slots;
import com.renroNia.iM3.db.DBController_Screen_Permission;
import com.renroNia.iM3.db.DbController_Cd_Cm_Meter;
import com.renroNia.iM3.db.DbController_Warehouse_Type;
import com.renroNia.iM3.db.DbController_Wo_Location_Type;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WebviewLoadInterface;
import com.renroNia.iM3.objects.Wo_Warehouse_Type;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own web-service callback and web-view load callback, so the whole refresh is driven
 * by the callbacks on this one instance.
 */
public class RefreshMasterDataClass implements WebserviceResultInterface, WebviewLoadInterface {

    /**
     * Credentials read from preferences, after each '&' is replaced by "#|#". strPassword is
     * written back to preferences in this escaped form once a reply arrives.
     */
    private String strUserName = "", strPassword;
    /**
     * The last parsed reply: the root object, its "NewDataSet" member and that member's "Table"
     * object. Each reply overwrites them.
     */
    private JSONObject jsonObject, NewDataSet, Table;


    @Inject
    MasterLanguage masterLanguage = new MasterLanguage();

    Context context;

    WebserviceResultInterface resultInterface;
    SettingPreferences preferencesObj;
    CommonFunctions commonFuntionObj;
    DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;
    DBController_Company_CD_Customer cd_Customer;
    DBController_Company_EQ_Equipment dbController_Company_EQ_Equipment;
    DbController_Warehouse_Type controller_Warehouse_Type;
    /**
     * Created anew on every non-error reply. It is dismissed either by the JSONException handler
     * or by reloadPage and the web-view callbacks.
     */
    public Dialog progressDialog;

    /**
     * Creating the object starts the refresh at once, because the login request is sent before the
     * constructor returns. Callers need nothing beyond the constructor.
     */
    public RefreshMasterDataClass(Context context, SettingPreferences preferencesObj, CommonFunctions commonFuntionObj) {
        this.context = context;
        // The request handler is given this field rather than a new object, so replies come back
        // to onSuccess and onError on this instance.
        resultInterface = this;
        this.preferencesObj = preferencesObj;
        this.commonFuntionObj = commonFuntionObj;
        callWebserviceToRefreshMasterdata();
        Im3Application.getInstance().getiM3Component().inject(context);
    }

    /**
     * Builds a readable device label from the build constants. When the model already begins with
     * the manufacturer (case-sensitive), only the model is used. For example, manufacturer
     * "vendor" with model "vendor z1" gives "Vendor z1", while model "Z1" gives "Vendor Z1".
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest as it is, so "abc" becomes "Abc"
     * and "aBC" becomes "ABC". Null or empty input returns "" and does not throw.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        // A string that already starts with a capital is returned as is, which avoids building a
        // new string.
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Collects the login parameters and posts them to the login URL. The reply is delivered
     * through resultInterface.
     */
    private void callWebserviceToRefreshMasterdata() {

        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> params = new HashMap<String, String>();
        // The user ID comes from a static preference getter, but the password comes from the
        // instance passed to the constructor.
        strUserName = SettingPreferences.getStrUserId(context);
        strPassword = preferencesObj.getPassword(context);
        try {
            // replaceAll uses a regex character class matching one '&', and "#|#" contains no '$'
            // or '\', so it is taken literally. "a&b&c" becomes "a#|#b#|#c". If the value is null,
            // the exception is caught and the value is sent unchanged.
            strUserName = strUserName.replaceAll("[&]", "#|#");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Same escaping as the user ID. The escaped result is also what setPassword stores
            // later in onSuccess.
            strPassword = strPassword.replaceAll("[&]", "#|#");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The parameter names "pstrUserID", "pstrPass", "DeviceID" and "DeviceName" are the keys
        // the login endpoint reads, so they must not be renamed here alone.
        params.put("pstrUserID", strUserName);
        params.put("pstrPass", strPassword);
        params.put("DeviceID", SettingPreferences.getDeviceId(context));
        params.put("DeviceName", getDeviceName());
        requestHandler.sendPostRequest(context, NetworkUrl.Login, params, resultInterface);
    }

    @Override
    public void onError() {

    }

    /**
     * Handles the login reply. The literal "error", in any letter case, is treated as rejected
     * credentials. Any other text is parsed as JSON with a root "NewDataSet" holding "Table" (user
     * and company fields) and optional "Table1" to "Table32".
     */
    @Override
    public void onSuccess(String result) {
        // On this branch nothing is parsed, no dialog is created and the reload flag keeps its
        // value. Only the toast and the progress call run.
        if (result.equalsIgnoreCase("error")) {
            Util.displayToast(context, masterLanguage.getMaping("plzEnterCorrectUserPass", "Please enter correct Username and Password"));
            MasterFragmentActivity.showProgress(context, "", false);
        } else {
            // The reload flag is cleared before parsing. It stays cleared even if the reply then
            // turns out not to be valid JSON.
            preferencesObj.setIsReload(context, false);
            // The dialog is shown before any database work, so the user cannot interact while
            // tables are being cleared and refilled.
            displayProgressDialog();

            try {

                // A missing "NewDataSet" or "Table", or a "Table" that is an array rather than an
                // object, throws JSONException here. Control then jumps to the final catch, which
                // only dismisses the dialog.
                jsonObject = new JSONObject(result);
                NewDataSet = jsonObject.getJSONObject("NewDataSet");
                Table = NewDataSet.getJSONObject("Table");
                try {
                    // Each field has its own try, so a missing key makes only that getString
                    // throw. The preference then keeps its previous value and the remaining fields
                    // are still read.
                    preferencesObj.setCompanyCode(context, Table.getString("Company_Code"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    preferencesObj.setCompanyName(context, Table.getString("Company_Name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    preferencesObj.setStockFacilityCode(context, Table.getString("IFacility_Code"), "");
                } catch (Exception e) {
                }
                try {
                    preferencesObj.setStockRoomAreaCode(context, Table.getString("IRoom_Area_Code"), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    preferencesObj.setStockRoomCode(context, Table.getString("IRoom_Code"), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    preferencesObj.setStockSerialNo(context, Table.getString("IStock_no"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    preferencesObj.setStrEmployeeID(context, Table.getString("Employee_ID"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    preferencesObj.setGlobalCustomerID(context, Table.getString("GlobalCustomer"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    preferencesObj.setStrUserID(context, Table.getString("User_ID"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    preferencesObj.setLastName(context, Table.getString("User_Last_Name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    preferencesObj.setFirstName(context, Table.getString("User_First_Name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The reply's "version" value is saved through setServer.
                    preferencesObj.setServer(context, Table.getString("version"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    preferencesObj.setToken(context, Table.getString("Token"));
                } catch (Exception e) {
                }
                try {
                    preferencesObj.setInv_Auto_Generate(context, Table.getString("Inv_Auto_Generate"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    preferencesObj.setInv_over_Write(context, Table.getString("Inv_over_Write"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    preferencesObj.setPO_Auto_Generate(context, Table.getString("PO_Auto_Generate"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    preferencesObj.setPO_over_Write(context, Table.getString("PO_over_Write"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    preferencesObj.setVen_Auto_Generate(context, Table.getString("Ven_Auto_Generate"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    preferencesObj.setVen_over_Write(context, Table.getString("Ven_over_Write"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    preferencesObj.setCust_Auto_Generate(context, Table.getString("Cust_Auto_Generate"));
                } catch (Exception e) {
                }
                try {
                    preferencesObj.setCust_over_Write(context, Table.getString("Cust_over_Write"));
                } catch (Exception e) {
                }
                try {
                    preferencesObj.setEQ_Auto_Generate(context, Table.getString("EQ_Auto_Generate"));
                } catch (Exception e) {
                }
                try {
                    preferencesObj.setEQ_over_Write(context, Table.getString("EQ_over_Write"));
                } catch (Exception e) {
                }
                try {
                    // "PWD" and "UID" are saved as the cookie credentials, separate from the login
                    // password saved just below.
                    preferencesObj.setCookiePassword(context, Table.getString("PWD"));
                } catch (Exception e) {
                }
                try {
                    preferencesObj.setCookieUserName(context, Table.getString("UID"));
                } catch (Exception e) {
                }
                try {
                    // Saves the locally escaped password from the request, not a value taken from
                    // the reply.
                    preferencesObj.setPassword(context, strPassword);
                } catch (Exception e) {
                }

                try {
                    // getBoolean accepts a JSON boolean or the strings "true"/"false". Any other
                    // value or a missing key leaves the stored flag unchanged. reloadPage reads
                    // this flag to decide where to navigate.
                    preferencesObj.setIsUserAllowed(context, Table.getBoolean("HasMobileAccess"));
                } catch (Exception e) {
                }
                // These four controllers are only assigned here, and deleteOldMasterTableData
                // needs all four to be non-null, so they must be created first.
                try {
                    controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(context);
                    cd_Customer = new DBController_Company_CD_Customer(context);
                    dbController_Company_EQ_Equipment = new DBController_Company_EQ_Equipment(context);
                    controller_Warehouse_Type = new DbController_Warehouse_Type(context);
                    // Clears the warehouse, part master, customer and equipment tables. Of these,
                    // only the warehouse table is refilled in this method, from Table10. The other
                    // three stay empty after a refresh.
                    deleteOldMasterTableData();
                    // A single row comes back as an object, several rows as an array
                    if (NewDataSet.has("Table1")) {
                        // If Table1 is neither an object nor an array, the array stays empty. The
                        // table below is then wiped and nothing is added.
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table1") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table1"));
                        } else if (NewDataSet.get("Table1") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table1");
                        }
                        // Deleting before addAll makes the refresh replace rows instead of
                        // appending, so repeated refreshes do not duplicate codes. When the key is
                        // absent, the existing rows are left alone.
                        DBController_CD_Wo_Status dbController_cd_wo_status = new DBController_CD_Wo_Status(context);
                        dbController_cd_wo_status.deleteTableData();
                        dbController_cd_wo_status.addAll(jsonArray);
                    }
                    // Table2 to Table8 follow the same pattern as Table1. Since all of them share
                    // the enclosing try, an exception in one skips every later table up to
                    // Table13, except Table10, which has its own try.
                    if (NewDataSet.has("Table2")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table2") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table2"));
                        } else if (NewDataSet.get("Table2") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table2");
                        }
                        DBController_CD_Wo_Task_Status dbController_cd_wo_task_status = new DBController_CD_Wo_Task_Status(context);
                        dbController_cd_wo_task_status.deleteTableData();
                        dbController_cd_wo_task_status.addAll(jsonArray);
                    }
                    if (NewDataSet.has("Table3")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table3") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table3"));
                        } else if (NewDataSet.get("Table3") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table3");
                        }
                        DBController_CD_Inv_Action dbController_cd_inv_action = new DBController_CD_Inv_Action(context);
                        dbController_cd_inv_action.deleteTableData();
                        dbController_cd_inv_action.addAll(jsonArray);
                    }
                    if (NewDataSet.has("Table4")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table4") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table4"));
                        } else if (NewDataSet.get("Table4") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table4");
                        }
                        DBController_Cd_Craft dbController_cd_craft = new DBController_Cd_Craft(context);
                        dbController_cd_craft.deleteTableData();
                        dbController_cd_craft.addAll(jsonArray);
                    }
                    if (NewDataSet.has("Table5")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table5") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table5"));
                        } else if (NewDataSet.get("Table5") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table5");
                        }
                        DbController_Wo_Location_Type dbController_wo_location_type = new DbController_Wo_Location_Type(context);
                        dbController_wo_location_type.deleteTableData();
                        dbController_wo_location_type.addAll(jsonArray);
                    }
                    if (NewDataSet.has("Table6")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table6") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table6"));
                        } else if (NewDataSet.get("Table6") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table6");
                        }
                        DBContoller_WO_CD_INV_Type dbContoller_wo_cd_inv_type = new DBContoller_WO_CD_INV_Type(context);
                        dbContoller_wo_cd_inv_type.deleteTableData();
                        dbContoller_wo_cd_inv_type.addAll(jsonArray);
                    }
                    if (NewDataSet.has("Table7")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table7") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table7"));
                        } else if (NewDataSet.get("Table7") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table7");
                        }
                        DBController_Cd_Invoice_Terms dbController_cd_invoice_terms = new DBController_Cd_Invoice_Terms(context);
                        dbController_cd_invoice_terms.deleteTableData();
                        dbController_cd_invoice_terms.addAll(jsonArray);
                    }
                    if (NewDataSet.has("Table8")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table8") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table8"));
                        } else if (NewDataSet.get("Table8") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table8");
                        }
                        DBController_Cd_catagory_Terms dbController_cd_catagory_terms = new DBController_Cd_catagory_Terms(context);
                        dbController_cd_catagory_terms.deleteTableData();
                        dbController_cd_catagory_terms.addAll(jsonArray);
                    }
                    if (NewDataSet.has("Table9")) {
                        // Table9 is only read when it is a single object. An array in its place is
                        // skipped and no Table9 settings change.
                        if (NewDataSet.get("Table9") instanceof JSONObject) {
                            JSONObject jsonObject1 = NewDataSet.getJSONObject("Table9");
                            try {
                                // Each setting has its own try, so a missing key skips only that
                                // setting and keeps its stored value.
                                preferencesObj.setIsReq_VendorPartID_For_Spcl_Part_In_WO(context, jsonObject1.getString("IsReq_VendorPartID_For_Spcl_Part_In_WO"));
                            } catch (Exception e) {

                            }
                            try {
                                preferencesObj.setFacilityDepartmentFlag(context, jsonObject1.getString("Facility_Department_Flag"));
                            } catch (Exception e) {

                            }
                            try {
                                preferencesObj.setCraftCodeFlag(context, jsonObject1.getString("Is_Craft_Code_Required"));
                            } catch (Exception e) {

                            }
                            try {
                                preferencesObj.setBenchFee(context, jsonObject1.getString("Bench_Fee"));
                            } catch (Exception e) {
                            }
                            try {
                                preferencesObj.setShowCarrierLogoFlag(context, jsonObject1.getString("IsShowCarrierLogo"));
                            } catch (Exception e) {
                            }
                            try {
                                preferencesObj.setGenerateInvoiceForFlag(context, jsonObject1.getString("Generate_Invoice_for"));
                            } catch (Exception e) {
                            }

                            try {
                                preferencesObj.setDateFormat(context, jsonObject1.getString("GEN_Date_Format"));
                            } catch (Exception e) {
                            }

                            try {
                                preferencesObj.setAllowClockInDate(context, jsonObject1.getString("Allow_Select_Clock_In_Date_Time"));
                            } catch (Exception e) {
                            }
                            try {
                                preferencesObj.setAllowScheduleDateOnWo(context, jsonObject1.getString("Allow_schedule_date_on_wo"));
                            } catch (Exception e) {
                            }
                            try {
                                preferencesObj.setApply_FET(context, jsonObject1.getString("Apply_FET"));
                            } catch (Exception e) {
                            }
                            try {
                                preferencesObj.setFET_Percentage(context, jsonObject1.getString("FET_Percentage"));
                            } catch (Exception e) {
                            }
                            try {
                                preferencesObj.setGEN_Currency_Code(context, jsonObject1.getString("GEN_Currency_Code"));
                            } catch (Exception e) {
                            }
                            try {
                                preferencesObj.setAllowStockForPOItem(context, jsonObject1.getString("Allow_Stock_For_PO_Item"));
                            } catch (Exception e) {
                            }
                            try {
                                // Boolean.parseBoolean gives true only for "true" in any letter
                                // case. "TRUE" becomes true, while "1", "yes" or an empty string
                                // become false and are still saved.
                                preferencesObj.setIsClassCodeRequired(context, Boolean.parseBoolean(jsonObject1.getString("IsClassCodeRequired")));
                            } catch (Exception e) {
                            }
                            try {
                                preferencesObj.setIsPOTaxRequired(context, jsonObject1.getString("PO_Tax_Required"));
                            } catch (Exception e) {
                            }
                            try {
                                // Unlike the class-code flag above, these flags use getBoolean. A
                                // value other than a boolean or "true"/"false" throws, and the
                                // stored value is kept.
                                preferencesObj.setShowMobileOfflineMenu(context, jsonObject1.getBoolean("ShowMobileOfflineMenu"));
                            } catch (Exception e) {

                            }
                            try {
                                preferencesObj.AllowTechsToOnlyClockInOnTask(context, jsonObject1.getBoolean("AllowTechsToOnlyClockInOnTask"));
                            } catch (Exception e) {

                            }
                            try {
                                preferencesObj.setRestrictEmployeeToOwnTask(context, jsonObject1.getBoolean("RestrictEmployeeToOwnTask"));
                            } catch (Exception e) {

                            }
                            try {
                                preferencesObj.RequiredMeterReadingOnWorkComplete(context, jsonObject1.getBoolean("RequiredMeterReadingOnWorkComplete"));
                            } catch (Exception e) {

                            }
                            try {
                                preferencesObj.RequiredTimeEntryOnWorkComplete(context, jsonObject1.getBoolean("RequiredTimeEntryOnWorkComplete"));
                            } catch (Exception e) {

                            }
                            try {
                                preferencesObj.setUseLegacySearchForWOTaskPart(context, jsonObject1.getBoolean("UseLegacySearchForWOTaskPart"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Saved as a string of seconds, exactly as received. It is not
                                // parsed or range-checked here.
                                preferencesObj.setRefreshLocation(context, jsonObject1.getString("RefreshGeoLocationInSeconds"));
                            } catch (Exception e) {

                            }
                        }
                    }
                    // Table10 has its own try. A failure anywhere in the facility loop stops the
                    // loop silently, but warehouse rows already added stay in the table.
                    try {
                        if (NewDataSet.has("Table10")) {
                            JSONArray jsonArray = new JSONArray();
                            JSONArray jsonArray1;

                            // Here any value that is not an array goes to getJSONObject. A string
                            // or number therefore throws and skips the whole table.
                            if (NewDataSet.get("Table10") instanceof JSONArray) {
                                jsonArray = NewDataSet.getJSONArray("Table10");
                            } else {
                                jsonArray.put((NewDataSet.getJSONObject("Table10")));
                            }
                            // The full facility list is saved as JSON text before the rooms are
                            // expanded. This happens even if the room loop below fails partway.
                            preferencesObj.setFacilityTax(context, jsonArray.toString());
                            // One warehouse entry per room of every facility
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // "Rooms" is read as text and parsed again as an array. A facility
                                // without that key, or with text that is not an array, throws and
                                // ends the loop. A facility with an empty array adds no rows.
                                jsonArray1 = new JSONArray(jsonObject1.getString("Rooms"));
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                    // Each room becomes one warehouse row, which repeats its
                                    // facility's fields. Two facilities with 3 and 1 rooms give 4
                                    // rows, each with its own IRoomCode and RoomCode.
                                    Wo_Warehouse_Type wo_warehouse_type = new Wo_Warehouse_Type();
                                    try {
                                        // Each field is read in its own try. A missing key leaves
                                        // that field of the new row at whatever its default is,
                                        // and the row is still added.
                                        wo_warehouse_type.Default_IFacility_Code = jsonObject1.getString("Default_IFacility_Code");
                                    } catch (Exception e) {
                                    }
                                    try {
                                        wo_warehouse_type.Facility_Code = jsonObject1.getString("Facility_Code");
                                    } catch (Exception e) {
                                    }

                                    try {
                                        wo_warehouse_type.IFacility_Code = jsonObject1.getString("IFacility_Code");
                                    } catch (Exception e) {
                                    }
                                    try {
                                        wo_warehouse_type.IRoom_Code = jsonObject2.getString("IRoomCode");
                                    } catch (Exception e) {
                                    }
                                    try {
                                        wo_warehouse_type.Room_Code = jsonObject2.getString("RoomCode");
                                    } catch (Exception e) {
                                    }
                                    try {
                                        wo_warehouse_type.Facility_City = jsonObject1.getString("Facility_City");
                                    } catch (Exception e) {
                                    }
                                    try {
                                        wo_warehouse_type.Facility_Country_Code = jsonObject1.getString("Facility_Country_Code");
                                    } catch (Exception e) {
                                    }
                                    try {
                                        wo_warehouse_type.Facility_State_Code = jsonObject1.getString("Facility_State_Code");
                                    } catch (Exception e) {
                                    }
                                    try {
                                        wo_warehouse_type.Facility_Zip = jsonObject1.getString("Facility_Zip");
                                    } catch (Exception e) {
                                    }
                                    try {
                                        wo_warehouse_type.latitude = jsonObject1.getString("latitude");
                                    } catch (Exception e) {
                                    }
                                    try {
                                        wo_warehouse_type.longitude = jsonObject1.getString("longitude");
                                    } catch (Exception e) {
                                    }
                                    try {
                                        // This runs once per room, so a flagged facility writes
                                        // the same defaults once for each of its rooms. If several
                                        // facilities are flagged, the last one processed wins.
                                        setDefaultFacilityCode(wo_warehouse_type.Default_IFacility_Code, wo_warehouse_type.Facility_Code, wo_warehouse_type.IFacility_Code, wo_warehouse_type.latitude, wo_warehouse_type.longitude);
                                    } catch (Exception e) {
                                    }
                                    // Adds to a table that deleteOldMasterTableData has already
                                    // emptied, so after a refresh it holds only rows from this
                                    // reply.
                                    controller_Warehouse_Type.add(wo_warehouse_type);
                                }
                            }

                        }
                    } catch (Exception e) {
                    }

                    if (NewDataSet.has("Table11")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table11") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table11"));
                        } else if (NewDataSet.get("Table11") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table11");
                        }
                        // Country and state codes are cleared and refilled in the same way as
                        // Table1 to Table8.
                        DBController_Cd_Country dbController_cd_country = new DBController_Cd_Country(context);
                        dbController_cd_country.deleteTableData();
                        dbController_cd_country.addAll(jsonArray);
                    }
                    if (NewDataSet.has("Table12")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table12") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table12"));
                        } else if (NewDataSet.get("Table12") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table12");
                        }
                        DBController_Cd_State dbController_cd_state = new DBController_Cd_State(context);
                        dbController_cd_state.deleteTableData();
                        dbController_cd_state.addAll(jsonArray);
                    }
                    if (NewDataSet.has("Table13")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table13") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table13"));
                        } else if (NewDataSet.get("Table13") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table13");
                        }
                        // Billing types go to preferences as JSON array text rather than to a
                        // table. A single row is still saved as an array of one.
                        preferencesObj.setBillingTypeData(context, jsonArray.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // From here on, most tables have their own try. A failure in one then only
                    // skips that table.
                    if (NewDataSet.has("Table15")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table15") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table15"));
                        } else if (NewDataSet.get("Table15") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table15");
                        }
                        DBController_Parking_slots dbController_parking_slots = new DBController_Parking_slots(context);
                        dbController_parking_slots.deleteTableData();
                        dbController_parking_slots.addAll(jsonArray);
                    }
                } catch (Exception e) {

                }

                // Table17 has no try of its own. A JSONException here jumps to the final catch,
                // which skips every later table and the cookie and reload step and leaves only a
                // dismissed dialog.
                if (NewDataSet.has("Table17")) {
                    JSONArray jsonArray = new JSONArray();
                    if (NewDataSet.get("Table17") instanceof JSONObject) {
                        jsonArray.put(NewDataSet.getJSONObject("Table17"));
                    } else if (NewDataSet.get("Table17") instanceof JSONArray) {
                        jsonArray = NewDataSet.getJSONArray("Table17");
                    }
                    preferencesObj.setYardArray(context, jsonArray.toString());
                }
                try {
                    // Parking descriptions are handled after Table15 and Table17, not in numeric
                    // order. The tables do not depend on each other, so the order only matters for
                    // which tables a failure skips.
                    if (NewDataSet.has("Table14")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table14") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table14"));
                        } else if (NewDataSet.get("Table14") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table14");
                        }
                        DBController_Parking_description dbController_parking_description = new DBController_Parking_description(context);
                        dbController_parking_description.deleteTableData();
                        dbController_parking_description.addAll(jsonArray);
                    }
                } catch (Exception e) {

                }

                try {
                    if (NewDataSet.has("Table18")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table18") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table18"));
                        } else if (NewDataSet.get("Table18") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table18");
                        }
                        preferencesObj.setCustomerGroupArray(context, jsonArray.toString());
                    }
                } catch (Exception e) {

                }
                // Table19 is not wrapped in a try, and only an object form is saved. An array in
                // its place saves nothing.
                if (NewDataSet.has("Table19")) {
                    JSONArray jsonArray = new JSONArray();
                    if (NewDataSet.get("Table19") instanceof JSONObject) {
                        JSONObject jsonObject1 = NewDataSet.getJSONObject("Table19");
                        // The object's own JSON text is saved, not an array wrapping it, so
                        // readers of this preference get a single object.
                        preferencesObj.setClassCodeArray(context, jsonObject1.toString());
                    }
                }
                try {
                    if (NewDataSet.has("Table21")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table21") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table21"));
                        } else if (NewDataSet.get("Table21") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table21");
                        }
                        DbController_Cd_Cm_Meter dbController_cd_cm_meter = new DbController_Cd_Cm_Meter(context);
                        dbController_cd_cm_meter.deleteTableData();
                        dbController_cd_cm_meter.addAll(jsonArray);
                    }
                } catch (Exception e) {

                }
                try {
                    if (NewDataSet.has("Table20")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table20") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table20"));
                        } else if (NewDataSet.get("Table20") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table20");
                        }
                        DBController_Cd_Wo_Type dbController_cd_wo_type = new DBController_Cd_Wo_Type(context);
                        dbController_cd_wo_type.deleteTableData();
                        dbController_cd_wo_type.addAll(jsonArray);
                    }
                } catch (Exception e) {

                }
                // Table22 is not wrapped in a try either, so a JSONException here skips everything
                // after it up to the final catch.
                if (NewDataSet.has("Table22")) {
                    JSONArray jsonArray = new JSONArray();
                    if (NewDataSet.get("Table22") instanceof JSONObject) {
                        jsonArray.put(NewDataSet.getJSONObject("Table22"));
                    } else if (NewDataSet.get("Table22") instanceof JSONArray) {
                        jsonArray = NewDataSet.getJSONArray("Table22");
                    }
                    preferencesObj.setWoLocationType(context, jsonArray.toString());
                }
                try {
                    if (NewDataSet.has("Table23")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table23") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table23"));
                        } else if (NewDataSet.get("Table23") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table23");
                        }
                        preferencesObj.setAttachmentType(context, jsonArray.toString());
                        // Prints the attachment types saved for this refresh to standard output.
                        System.out.println("setAttachmentType" + jsonArray.toString());
                    }
                } catch (Exception e) {

                }
                try {
                    if (NewDataSet.has("Table24")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table24") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table24"));
                        } else if (NewDataSet.get("Table24") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table24");
                        }
                        preferencesObj.setCurrencyType(context, jsonArray.toString());
                    }
                } catch (Exception e) {

                }
                // Table25 is not wrapped in a try. Its hold reasons are printed and then saved as
                // JSON array text.
                if (NewDataSet.has("Table25")) {
                    JSONArray jsonArray = new JSONArray();
                    if (NewDataSet.get("Table25") instanceof JSONObject) {
                        jsonArray.put(NewDataSet.getJSONObject("Table25"));
                    } else if (NewDataSet.get("Table25") instanceof JSONArray) {
                        jsonArray = NewDataSet.getJSONArray("Table25");
                    }
                    System.out.println("setHoldReasonType" + jsonArray.toString());
                    preferencesObj.setHoldReasons(context, jsonArray.toString());
                }
                try {
                    if (NewDataSet.has("Table26")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table26") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table26"));
                        } else if (NewDataSet.get("Table26") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table26");
                        }
                        DBController_Cd_Labour_Time labourTime = new DBController_Cd_Labour_Time(context);
                        labourTime.deleteTableData();
                        labourTime.addAll(jsonArray);
                    }
                } catch (Exception e) {

                }
                try {
                    if (NewDataSet.has("Table27")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table27") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table27"));
                        } else if (NewDataSet.get("Table27") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table27");
                        }
                        // Table27 to Table31 are saved to preferences as JSON array text, each
                        // under its own setter, with a single object wrapped into an array of one.
                        preferencesObj.saveAllStatus(context, jsonArray.toString());

                    }
                } catch (Exception e) {

                }
                try {
                    if (NewDataSet.has("Table28")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table28") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table28"));
                        } else if (NewDataSet.get("Table28") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table28");
                        }
                        preferencesObj.saveTaskStatus(context, jsonArray.toString());

                    }
                } catch (Exception e) {

                }
                try {
                    if (NewDataSet.has("Table29")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table29") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table29"));
                        } else if (NewDataSet.get("Table29") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table29");
                        }
                        preferencesObj.saveAssetTypeList(context, jsonArray.toString());

                    }
                } catch (Exception e) {

                }
                try {
                    if (NewDataSet.has("Table30")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table30") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table30"));
                        } else if (NewDataSet.get("Table30") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table30");
                        }
                        preferencesObj.saveClassList(context, jsonArray.toString());
                    }
                } catch (Exception e) {

                }
                try {
                    if (NewDataSet.has("Table31")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table31") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table31"));
                        } else if (NewDataSet.get("Table31") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table31");
                        }
                        preferencesObj.saveEquipmentTypeList(context, jsonArray.toString());
                    }
                } catch (Exception e) {

                }
                try {
                    if (NewDataSet.has("Table32")) {
                        JSONArray jsonArray = new JSONArray();
                        if (NewDataSet.get("Table32") instanceof JSONObject) {
                            jsonArray.put(NewDataSet.getJSONObject("Table32"));
                        } else if (NewDataSet.get("Table32") instanceof JSONArray) {
                            jsonArray = NewDataSet.getJSONArray("Table32");
                        }
                        // Screen permissions are replaced in the local table like the other code
                        // tables. When Table32 is absent, the existing permissions stay.
                        DBController_Screen_Permission screen_permission = new DBController_Screen_Permission(context);
                        screen_permission.deleteTableData();
                        screen_permission.addAll(jsonArray);
                    }
                } catch (Exception e) {

                }
                // Without cookies the web view has to log in first; the page load callbacks then finish up
                if (commonFuntionObj.isBlank(preferencesObj.getCookies(context))) {

                    // Passes this object as the load listener. onPageLoad or onPageLoadError then
                    // finishes the refresh, and the progress dialog stays up until one of them
                    // runs.
                    commonFuntionObj.loadWebviewForCookies(context, this);
                } else {

                    // With cookies already stored, the refresh finishes at once without a web view
                    // load.
                    reloadPage();

                }

            } catch (JSONException e) {
                // Only a JSONException reaches here. No toast is shown and no navigation happens,
                // and any tables cleared before the failure stay cleared. The dismiss is wrapped
                // because it may fail.
                try {
                    progressDialog.dismiss();
                } catch (Exception e1) {
                }
                e.printStackTrace();
            }
        }
    }
    /**
     * Builds a new untitled dialog from the dialog_progress layout and shows it right away. Each
     * successful reply replaces the field with a new instance.
     */
    private void displayProgressDialog() {
        progressDialog = new Dialog(context);
        // Removing the title must come before setContentView, because Android rejects window
        // features requested after content is set.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        // Neither the back key nor a touch outside closes the dialog, so only the dismiss calls in
        // this class remove it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // A transparent window background makes only the layout's own drawing visible.
        progressDialog.getWindow()
                .setBackgroundDrawableResource(
                        android.R.color.transparent);
        progressDialog.show();
    }
    /**
     * Saves a facility's codes and coordinates as the defaults only when its flag text contains
     * "true". A null flag, or one such as "True" or "false", changes nothing.
     */
    public void setDefaultFacilityCode(String Default_IFacility_Code,String Facility_Code,String IFacility_Code ,String latitude,String longitude){

        if(Default_IFacility_Code!=null){
            // This is a case-sensitive substring test, so "true" or "istrue" match, but "TRUE"
            // does not.
            if(Default_IFacility_Code.contains("true")){
                preferencesObj.setDefaultFacilityCode(context, Facility_Code);
                preferencesObj.setDefaultIFacilityCode(context, IFacility_Code);
                preferencesObj.setDefaultIFacilityLatitude(context, latitude);
                preferencesObj.setDefaultIFacilityLongitude(context, longitude);

            }
        }
    }
    /**
     * Requires the four controller fields to be assigned, which happens only in onSuccess just
     * before this call. Calling it earlier would fail on a null field.
     */
    public void deleteOldMasterTableData(){
        controller_Warehouse_Type.deleteTableData();
        controller_Company_INV_Part_Master.deleteTableData();
        cd_Customer.deleteTableData();
        dbController_Company_EQ_Equipment.deleteTableData();
    }
    /**
     * Called once the web view has loaded for cookies. It closes the dialog and then finishes
     * through reloadPage, as onPageLoadError does.
     */
    @Override
    public void onPageLoad() {

        try {
            // The try covers a dialog that was never created or is already gone. A second dismiss
            // on the same dialog has no effect.
            progressDialog.dismiss();
        } catch (Exception e) {

        }
        reloadPage();

    }


    /**
     * Final step of every refresh that reaches the cookie check. It closes the dialog, confirms
     * with a toast, and sends users without mobile access to the attendance dashboard.
     */
    private void reloadPage() {

        try {
            progressDialog.dismiss();
        } catch (Exception e) {

        }
        try {
            // The toast text comes from the language mapping, with the English text as fallback. A
            // failure is only printed, so navigation still happens.
            Toast.makeText(context, masterLanguage.getMaping("masterdataupdated", "Master Data Updated successfully"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This reads the HasMobileAccess value saved in onSuccess. If the flag is true, the user
        // stays on the current screen.
        if(!preferencesObj.getIsUserAllowed(context)){
            Intent homeIntent = new Intent(context, AttendanceDashboard.class);
            // NEW_TASK together with CLEAR_TASK clears the existing back stack, so the dashboard
            // becomes the only screen. NEW_TASK also lets a context that is not an activity start
            // it.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(homeIntent);
        }
    }

    /**
     * A failed web-view load ends the same way as a successful one: dialog dismissed, toast shown
     * and the access check done, even though no cookies were obtained.
     */
    @Override
    public void onPageLoadError() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {

        }
        reloadPage();
    }
}
