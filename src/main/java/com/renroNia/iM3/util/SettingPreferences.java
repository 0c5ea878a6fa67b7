/*
 * Persists the app's settings, session values and cached lookup data in Android SharedPreferences,
 * mostly as one getter and setter pair per key. Most pairs use the private store named by
 * PREFS_NAME. Language, font size and inspection data each have their own store, and the device id
 * and location-policy flag live in a store named "iM3_token". Each method opens its store from the
 * Context passed in and keeps nothing in the instance, so static and instance methods see the same
 * data, and a getter returns its hard-coded default until the matching setter has run. Objects and
 * lists are stored as Gson JSON and bitmaps as Base64 PNG text, and deleteAllSharePrefs and
 * deleteInspectionPrefs wipe the main and inspection stores.
 */
package com.renroNia.iM3.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renroNia.iM3.objects.PathObject;
import com.renroNia.iM3.objects.Table9Object;
import com.renroNia.iM3.objects.WoInavoice;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Task;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SettingPreferences implements Serializable {

    /**
     * File name of the main store that most methods here open. It is static so the static getters
     * can use it. Renaming it would make the app open a new, empty file while values saved on
     * installed devices stay in the old one.
     */
    private static final String PREFS_NAME = "IM3_API";
    /**
     * Key constants declared static are the ones read by static methods such as getBaseURL,
     * getCompanyCode, getCompanyName, getDbName and getSignatureURL. A static method cannot read
     * the non-static key fields, so a key must stay static as long as any static method uses it.
     */
    private static final String PREF_BASE_URL = "base_url";
    private static final String PREF_COMPANY_CODE = "company_code";
    private static final String PREF_COMPANY_NAME = "company_name";
    private static final String PREF_DB_NAME = "db_name";
    private static final String PREF_SIGNATURE_URL = "signature_url";
    /**
     * An instance field rather than a static one, so only the instance methods getGCMRegID and
     * setGCMRegID can use this key.
     */
    private  final String PREF_GCM_REGISTER_ID = "gcm_reg_id";
    /**
     * Read by the static getIwoNo, which is why this key is static even though its setter is an
     * instance method.
     */
    private static final String PREF_WO_IWO_NO = "wo_iwo_no";
    /**
     * Key for the last searched serial number, shared by setSeriolNo and getSeriolNo.
     */
    private final String SERIOL_NUMBER = "searched_seriol_number";
    private final String PREF_WO_IEQ_NO = "wo_ieq_no";
    /**
     * Key for setGuid and getGuid. It differs from the literal "setWOGUID" used by setWOGUID and
     * getWOGUID, so the two pairs hold separate values and one cannot be read through the other.
     */
    private static final String PREF_WO_GUID = "wo_Guid";
    /**
     * These flag keys hold String values such as "true" or "false", not booleans, because their
     * setters call putString. Reading one with getBoolean would throw a ClassCastException, since
     * SharedPreferences checks the stored type against the getter used.
     */
    private final String IsReq_VendorPartID_For_Spcl_Part_In_WO = "IsReq_VendorPartID_For_Spcl_Part_In_WO";
    private final String Facility_Department_Flag = "Facility_Department_Flag";
    private final String Craft_Flag = "Craft_Flag";
    private final String Bench_Fee = "Bench_Fee";
    private final String IsShowCarrierLogo = "IsShowCarrierLogo";
    /**
     * Holds only the normalised text "true" or "false", because setGenerateInvoiceForFlag rewrites
     * its input before storing it.
     */
    private final String GENERATE_INVOICE_FOR = "generate_invoice_for";
    private final String PREF_WO_ITASK_NO = "wo_itask_no";
    private final String PREF_WO_SOP_SR_NO = "sop_sr_no";
    private final String PREF_WO_NO = "wo_no";
    private final String PREF_WO_TASK_NO = "wo_task_no";
    private final String PREF_WO_SOP_CODE = "sop_code";
    private final String PREF_IS_FAV = "is_fav";
    private final String PREF_IS_MODELS = "is_models";
    private final String PREF_USER_PASSWORD = "password";
    private final String PREF_IS_FIRST_START = "is_first_start";
    private final String PREF_WO_STATUS_CODE = "wo_status_code";
    private final String PREF_WO_TASK_STATUS_CODE = "wo_task_status_code";
    /**
     * The stock area, room and facility keys each hold a combined "code,text" string built by
     * their setters. The stored key names differ from the constant names; for example, the room
     * key is "building_code".
     */
    private final String PREF_STOCK_ROOM_AREA = "area_code";
    private final String PREF_STOCK_ROOM = "building_code";
    private final String PREF_STOCK_FACILITY = "facility_code";
    private final String PREF_STOCK_SERIAL_NO = "stock_serial_no";
    /**
     * Key used by setBenchFee and getBenchFee. SharedPreferences keys are case-sensitive, so
     * "bench_fee" and the "Bench_Fee" key above would be two separate entries.
     */
    private final String PREF_BENCH_FEE = "bench_fee";
    /**
     * The device, work-order, work-request and WQ prefix keys each have a different default in
     * their getters: "a", "Wo", "WR" and "WQ".
     */
    private final String PREF_DEVICE_PREF_ID = "device_pref_id";
    private final String Billing_Type = "Billing_Type";
    /**
     * Static because the static getters getStrUserId and getStrEmployeeId read these keys.
     */
    private static final String PREF_USER_ID = "user_id";
    private static final String PREF_EMPLOYEE_ID = "emp_id";
    private final String PREF_WO_PREF_ID = "wo_pref_id";
    private final String PREF_WR_PREF_ID = "wr_pref_id";
    private final String PREF_WQ_PREF_ID = "wq_pref_id";
    private final String PREF_Tax = "tax";
    private final String PREF_SERVER = "server";
    private final String PREF_ILOCATION = "IlocationID";
    private final String PREF_I_INVOICE_ID = "iInvoiceId";
    private final String PREF_INVOICE_ID = "invoiceId";
    private final String PREF_INVOICE_ICUSTOMER_ID = "invoiceICustomerId";
    private final String PREF_INVOICE_CUSTOMER_ID = "invoiceCustomerId";
    /**
     * Names a separate preferences file, not a key. The button value, captured image, final
     * drawable image, view-image URIs, path list and selected image are kept there.
     * deleteAllSharePrefs therefore leaves them alone, and deleteInspectionPrefs clears them.
     */
    private final String PREF_INSPECTION = "PREF_INSPECTION";
    private  String DATE_FORMAT_FOR_INVOICE = "date_format";
    private  String ALLOWW_SCHEDULED_DATE_ON_WO = "Allow_schedule_date_on_wo";
    private  String IS_FROM_WORKORDER = "is_from_wo";
    /**
     * Static because the static getDefaultFacilityCode reads it. It is private and not reassigned
     * in this class, so it acts as a fixed key even though it is not final.
     */
    private static String DEFAULT_FACILITY_CODE = "default_facility_code";
    private String DEFAULT_IFACILITY_CODE = "default_Ifacility_code";
    private String PREF_POS_ICUSTOMER_ID = "pos_customer_id";
    /**
     * These three fields and setAllowStockForPOItem below share their names with methods. Java
     * keeps fields and methods in separate namespaces, so inside those methods the bare name
     * refers to the key string.
     */
    private String setApply_FET = "setApply_FET";
    private String setFET_Percentage = "setFET_Percentage";
    private String setGEN_Currency_Code = "setGEN_Currency_Code";

    private String DEVICE_SCANNER_ENABLE = "device_scanner_enable";
    private String POS_CUSTOMER_EMAIL_ID = "pos_customer_email_id";
    /**
     * Key for the skip flag written by setIsInvoiceFromSkip, which may also overwrite the POS
     * customer id.
     */
    private String IS_INVOICE_FROM_SKIP = "is_invoice_from_skip";
    /**
     * Key for the global customer id that setIsInvoiceFromSkip copies into the POS customer id.
     */
    private String GLOBLE_CUSTOMER = "globle_customer";
    private final String IS_SERVICE_STARTED = "is_service_started";

    private String setAllowStockForPOItem = "setAllowStockForPOItem";

    /**
     * The list and category keys hold raw strings whose format is set by the callers; this class
     * stores and returns them without parsing.
     */
    private String PO_LIST = "polist";
    private String VENDOR_LIST = "vendorlist";
    private String PART_LIST = "partlist";
    private String CATEGORY_CODE_DESR = "category_code_desr";
    private String CATEGORY_CODE = "category_code";

    /**
     * These two fields name separate preference files, not keys. Language and font-size settings
     * therefore survive deleteAllSharePrefs.
     */
    private String PREF_Language = "Language";
    private String PREF_Font_SIZE = "fontSize";
    /**
     * Both service keys are read with a null default, so callers must handle null before anything
     * has been saved.
     */
    private final String PREF_SERVICE_TYPE = "service_type";
    private final String PREF_SERVICE_LOCATION = "service_location";

    private final long serialVersionUID = -4141012173410072155L;


    /**
     * Holds no state, so any instance behaves like any other. All data lives in the stores opened
     * from the Context passed to each method.
     */
    public SettingPreferences() {
    }

    /**
     * Removes every key from the main store and commits synchronously. The "iM3_token", Language,
     * fontSize and PREF_INSPECTION files are separate, so the device id, location-policy flag,
     * language, font size and inspection data keep their values. Afterwards the main-store getters
     * return their defaults; for example, getIsFirstStart gives true again and getBenchFee gives
     * "500".
     */
    public void deleteAllSharePrefs(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
    }

    /**
     * Returns the stored registration id, or "" if none has been saved or the main store was
     * cleared.
     */
    public String getGCMRegID(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_GCM_REGISTER_ID, "");
    }

    /**
     * commit writes to disk before returning, so the value is persisted once this call ends; its
     * boolean success result is discarded. The setters in this class follow the same open, put,
     * commit pattern, one key at a time.
     */
    public  void setGCMRegID(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_GCM_REGISTER_ID, value);
        edit.commit();
    }

    /**
     * Instance setter paired with a static getter. Both reach the same value because the key is
     * static and the store is looked up from the Context on each call.
     */
    public void setIwoNo(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_WO_IWO_NO, value);
        edit.commit();
    }

    /**
     * Static, so callers can read it without an instance; returns "" when unset.
     */
    public static String getIwoNo(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_WO_IWO_NO, "");
    }

    /**
     * Writes "wo_Guid", which is unrelated to the "setWOGUID" entry written by setWOGUID.
     */
    public void setGuid(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_WO_GUID, value);
        edit.commit();
    }

    public static String getGuid(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_WO_GUID, "");
    }

    /**
     * Stored as an int under the literal key "setICustmerId". Because the getter defaults to 0, a
     * saved 0 cannot be told apart from a value that was never saved.
     */
    public  void setICustmerId(Context pContext, int value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setICustmerId", value);
        edit.commit();
    }

    /**
     * Static reader for the int above; returns 0 when unset.
     */
    public static int getICustmerId(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt("setICustmerId", 0);
    }

    /**
     * Uses the literal key "setWOGUID", which is separate from setGuid's "wo_Guid".
     */
    public  void setWOGUID(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setWOGUID", value);
        edit.commit();
    }

    /**
     * Static reader for "setWOGUID"; returns "" when unset.
     */
    public static String getWOGUID(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setWOGUID", "");
    }

    /**
     * Stores the searched serial number under "searched_seriol_number".
     */
    public void setSeriolNo(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(SERIOL_NUMBER, value);
        edit.commit();
    }

    public  String getSeriolNo(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(SERIOL_NUMBER, "");
    }

    /**
     * Stores the IEQ number as a String.
     */
    public void setIEQNo(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_WO_IEQ_NO, value);
        edit.commit();
    }

    /**
     * Defaults to "0" rather than "", so a caller that parses the result as a number gets 0 before
     * anything has been saved, instead of an empty string.
     */
    public  String getIEQNo(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_WO_IEQ_NO, "0");
    }

    /**
     * The work-order number, task numbers and SOP values below are separate String keys, each
     * defaulting to "" when unset.
     */
    public void setWoNo(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_WO_NO, value);
        edit.commit();
    }

    public  String getWoNo(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_WO_NO, "");
    }

    /**
     * Stores the ITask number under "wo_itask_no".
     */
    public void setItaskNo(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_WO_ITASK_NO, value);
        edit.commit();
    }

    public  String getItaskNo(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_WO_ITASK_NO, "");
    }

    /**
     * Stores the task number under "wo_task_no", which is separate from the ITask key above.
     */
    public void setWoTaskNo(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_WO_TASK_NO, value);
        edit.commit();
    }

    public  String getWoTaskNo(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_WO_TASK_NO, "");
    }

    /**
     * Stores the SOP serial number under "sop_sr_no".
     */
    public void setWoTaskSOPSrNo(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_WO_SOP_SR_NO, value);
        edit.commit();
    }

    public  String getWoTaskSOPSrNo(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_WO_SOP_SR_NO, "");
    }

    /**
     * Stores the SOP code under "sop_code".
     */
    public  void setWoTaskSOPCode(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_WO_SOP_CODE, value);
        edit.commit();
    }

    public String getWoTaskSOPCode(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_WO_SOP_CODE, "");
    }

    /**
     * Stores the employee id as a String under the static key "emp_id".
     */
    public void setStrEmployeeID(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_EMPLOYEE_ID, value);
        edit.commit();
    }

    /**
     * Defaults to null, unlike getStrUserId's "", so callers must null-check before using the
     * result.
     */
    public static String getStrEmployeeId(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_EMPLOYEE_ID, null);
    }

    /**
     * Stores the user id under the static key "user_id".
     */
    public  void setStrUserID(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_USER_ID, value);
        edit.commit();
    }

    /**
     * Static; returns "" when no user id has been saved.
     */
    public  static String getStrUserId(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_USER_ID, "");
    }

    /**
     * The name keys are the literals "lastName" and "firstname", which differ in letter case. Keys
     * are case-sensitive, so each getter must use exactly the same spelling as its setter.
     */
    public  void setLastName(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("lastName", value);
        edit.commit();
    }

    public  String getLastName(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("lastName", "");
    }

    public  void setFirstName(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("firstname", value);
        edit.commit();
    }

    public  String getFirstName(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("firstname", "");
    }

    /**
     * Stores the company code under a static key so the static getter can read it.
     */
    public void setCompanyCode(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_COMPANY_CODE, value);
        edit.commit();
    }

    /**
     * Static; returns "" until setCompanyCode has run.
     */
    public static String getCompanyCode(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_COMPANY_CODE, "");
    }

    public void setCompanyName(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_COMPANY_NAME, value);
        edit.commit();
    }

    /**
     * Static; returns "" until setCompanyName has run.
     */
    public  static String getCompanyName(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_COMPANY_NAME, "");
    }

    /**
     * Stores a real boolean under "is_fav".
     */
    public void setIsFavUpc(Context pContext, boolean value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(PREF_IS_FAV, value);
        edit.commit();
    }

    /**
     * Defaults to true, so the favourite-UPC mode counts as on until it is explicitly set to
     * false.
     */
    public  boolean getIsFavUpc(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(PREF_IS_FAV, true);
    }

    public  void setIsGetModels(Context pContext, boolean value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(PREF_IS_MODELS, value);
        edit.commit();
    }

    /**
     * Defaults to false until setIsGetModels stores true.
     */
    public  boolean getIsGetModels(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(PREF_IS_MODELS, false);
    }

    /**
     * Stores the first-start flag as a boolean.
     */
    public  void setIsFirstStart(Context pContext, boolean value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(PREF_IS_FIRST_START, value);
        edit.commit();
    }

    /**
     * Defaults to true. It reads true on a fresh install and again after deleteAllSharePrefs,
     * until setIsFirstStart(false) is called.
     */
    public  boolean getIsFirstStart(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(PREF_IS_FIRST_START, true);
    }

    /**
     * The work-order status code and task status code are two independent String keys.
     */
    public  void setWOStatusCode(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_WO_STATUS_CODE, value);
        edit.commit();
    }

    public  String getWOStatusCode(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_WO_STATUS_CODE, "");
    }

    public  void setWOTaskStatusCode(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_WO_TASK_STATUS_CODE, value);
        edit.commit();
    }

    public  String getWOTaskStatusCode(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_WO_TASK_STATUS_CODE, "");
    }

    /**
     * Stores the database name under a static key for the static getter.
     */
    public  void setDbName(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_DB_NAME, value);
        edit.commit();
    }

    /**
     * Static; returns "" until setDbName has run.
     */
    public static String getDbName(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_DB_NAME, "");
    }

    /**
     * Joins value and text with a comma into one stored string; for example, value "12" and text
     * "Yard A" give "12,Yard A". Java string concatenation turns a null text into "12,null". If
     * value itself contains a comma, the boundary between code and text can no longer be found
     * from the stored string alone.
     */
    public  void setStockRoomAreaCode(Context pContext, String value, String text) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_STOCK_ROOM_AREA, value + "," + text);
        edit.commit();
    }

    /**
     * Returns the combined "code,text" string without splitting it, or "" if unset.
     */
    public  String getStockRoomAreaCode(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_STOCK_ROOM_AREA, "");
    }

    /**
     * Same comma-joined format as the area setter, stored under the "building_code" key.
     */
    public  void setStockRoomCode(Context pContext, String value, String text) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_STOCK_ROOM, value + "," + text);
        edit.commit();
    }

    /**
     * Returns the unsplit "code,text" string for the room, or "" if unset.
     */
    public  String getStockRoomCode(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_STOCK_ROOM, "");
    }

    /**
     * Same comma-joined format, stored under "facility_code"; for example, "3" and "North" give
     * "3,North".
     */
    public  void setStockFacilityCode(Context pContext, String value, String text) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_STOCK_FACILITY, value + "," + text);
        edit.commit();
    }

    /**
     * Reader for the facility pair (the method name is spelled "Faciltiy"); returns the combined
     * string or "".
     */
    public  String getStockFaciltiyCode(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_STOCK_FACILITY, "");
    }

    /**
     * Stores the stock serial number as a String.
     */
    public void setStockSerialNo(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_STOCK_SERIAL_NO, value);
        edit.commit();
    }

    public  String getStockSerialNo(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_STOCK_SERIAL_NO, "");
    }

    /**
     * The three "from" markers are separate int keys ("fromWorkOrder", "fromtask",
     * "fromInstruction"). Each reads 0 when unset, so 0 also stands for "not set".
     */
    public  void setFromWorkOrder(Context pContext, int value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("fromWorkOrder", value);
        edit.commit();
    }

    /**
     * Returns 0 when nothing has been saved.
     */
    public  int getFromWorkOrder(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt("fromWorkOrder", 0);
    }

    public  void setFromTask(Context pContext, int value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("fromtask", value);
        edit.commit();
    }

    /**
     * Returns 0 when nothing has been saved.
     */
    public  int getFromTask(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt("fromtask", 0);
    }

    public  void setFromInstruction(Context pContext, int value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("fromInstruction", value);
        edit.commit();
    }

    /**
     * Returns 0 when nothing has been saved.
     */
    public  int getFromInstruction(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt("fromInstruction", 0);
    }

    /**
     * Stores the customer name under the literal key "customer".
     */
    public  void setCustomerName(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("customer", value);
        edit.commit();
    }

    /**
     * Defaults to the literal text "empty" rather than "", so checks for "no customer" must
     * compare against that text.
     */
    public  String getCustomerName(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("customer", "empty");
    }

    public  void setEquipmentName(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("equipment", value);
        edit.commit();
    }

    /**
     * Also defaults to the literal text "empty" when no equipment name has been saved.
     */
    public  String getEquipmentName(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("equipment", "empty");
    }

    /**
     * Stores the bench fee as a String, not as a number.
     */
    public  void setBenchFee(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_BENCH_FEE, value);
        edit.commit();
    }

    /**
     * Defaults to the string "500", so callers that parse it get 500 before a fee has been saved.
     */
    public  String getBenchFee(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_BENCH_FEE, "500");
    }

    public  void setDevicePrefId(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_DEVICE_PREF_ID, value);
        edit.commit();
    }
    /**
     * Defaults to "a" when no device prefix has been saved.
     */
    public String getDevicePrefId(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_DEVICE_PREF_ID, "a");
    }

    public void setWoPrefId(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_WO_PREF_ID, value);
        edit.commit();
    }
    /**
     * Defaults to "Wo" when no work-order prefix has been saved.
     */
    public  String getWoPrefId(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_WO_PREF_ID, "Wo");
    }

    public  void setWrPrefId(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_WR_PREF_ID, value);
        edit.commit();
    }
    /**
     * Defaults to "WR" when no prefix has been saved.
     */
    public String getWrPrefId(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_WR_PREF_ID, "WR");
    }

    public  void setWqPrefId(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_WQ_PREF_ID, value);
        edit.commit();
    }
    /**
     * Defaults to "WQ" when no prefix has been saved.
     */
    public String getWqPrefId(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_WQ_PREF_ID, "WQ");
    }


    /**
     * Takes a boxed Float that is auto-unboxed for putFloat, so a null argument throws a
     * NullPointerException before anything is written.
     */
    public void setTax(Context pContext, Float value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat(PREF_Tax, value);
        edit.commit();
    }
    /**
     * Defaults to 15 when no tax has been saved.
     */
    public  float getTax(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getFloat(PREF_Tax, 15);
    }

    /**
     * Defaults to "$" under the literal key "benchCurrency".
     */
    public String getBenchCurrency(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("benchCurrency", "$");
    }

    public  void setBenchCurrency(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("benchCurrency", value);
        edit.commit();
    }

    /**
     * Returns the stored quote id, or "" when unset.
     */
    public  String getQuoteId(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("quoteId", "");
    }

    public  void setQuoteId(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("quoteId", value);
        edit.commit();
    }

    /**
     * Logs the new value at verbose level before writing it under "isLoggedIn".
     */
    public  void setIsLoggedIn(Context pContext, boolean value) {
        Log.v("setIsLoggedIn", "" + value);
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isLoggedIn", value);
        edit.commit();

    }


    /**
     * Static; returns false until setIsLoggedIn(true) has run, and false again after
     * deleteAllSharePrefs.
     */
    public static boolean getIsLoggedIn(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("isLoggedIn", false);
    }

    /**
     * Like setTax, this auto-unboxes its Float argument, so null cannot be passed.
     */
    public  void setShopSupplies(Context pContext, Float value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat("shopSupplies", value);
        edit.commit();
    }

    /**
     * Defaults to 2 when no shop-supplies value has been saved.
     */
    public  float getShopSupplies(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getFloat("shopSupplies", 2);
    }

    /**
     * Stores the decimal-digit count under the int key "digits".
     */
    public  void setDecimalDigit(Context pContext, int value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("digits", value);
        edit.commit();
    }

    /**
     * Static; defaults to 2 decimal digits when unset.
     */
    public static int getDecimalDigit(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt("digits", 2);
    }

    /**
     * Stores the server value under the key "server".
     */
    public  void setServer(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_SERVER, value);
        edit.commit();
    }

    public String getServer(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_SERVER, "");
    }

    /**
     * Stores the token under the literal key "setToken".
     */
    public  void setToken(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setToken", value);
        edit.commit();
    }

    /**
     * Static; returns "" when no token has been saved.
     */
    public static String getToken(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setToken", "");
    }

    /**
     * Stores the value under the key "PWD" in the main store, so deleteAllSharePrefs removes it.
     */
    public  void setCookiePassword(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("PWD", value);
        edit.commit();
    }

    /**
     * Static; returns "" when nothing is stored under "PWD".
     */
    public  static String getCookiePassword(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("PWD", "");
    }

    /**
     * Stores the value under the key "UID" in the main store.
     */
    public  void setCookieUserName(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("UID", value);
        edit.commit();
    }

    /**
     * Static; returns "" when nothing is stored under "UID".
     */
    public  static String getCookieUserName(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("UID", "");
    }

    /**
     * This pair shares the literal key "getInv_Auto_Generate"; the setter writes under the
     * getter's name, and both must keep the same literal.
     */
    public  String getInv_Auto_Generate(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("getInv_Auto_Generate", "");
    }

    public  void setInv_Auto_Generate(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("getInv_Auto_Generate", value);
        edit.commit();
    }

    /**
     * Reads "getInv_over_Write", the same literal key its setter writes; returns "" when unset.
     */
    public String getInv_over_Write(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("getInv_over_Write", "");
    }

    public  void setInv_over_Write(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("getInv_over_Write", value);
        edit.commit();
    }

    /**
     * The PO, vendor and equipment auto-generate and over-write pairs use "set..." literals as
     * keys, while the customer pair uses "Cust_..." without a prefix. Each getter returns "" when
     * unset.
     */
    public  void setPO_Auto_Generate(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setPO_Auto_Generate", value);
        edit.commit();
    }

    public String getPO_Auto_Generate(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setPO_Auto_Generate", "");
    }

    public  void setPO_over_Write(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setPO_over_Write", value);
        edit.commit();
    }

    public  String getPO_over_Write(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setPO_over_Write", "");
    }

    public  void setVen_Auto_Generate(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setVen_Auto_Generate", value);
        edit.commit();
    }

    public  String getVen_Auto_Generate(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setVen_Auto_Generate", "");
    }

    public  void setVen_over_Write(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setVen_over_Write", value);
        edit.commit();
    }

    public  String getVen_over_Write(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setVen_over_Write", "");
    }

    /**
     * Stores under "Cust_Auto_Generate", which has no "set" prefix, unlike the neighbouring pairs.
     */
    public  void setCust_Auto_Generate(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("Cust_Auto_Generate", value);
        edit.commit();
    }

    public  String getCust_Auto_Generate(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("Cust_Auto_Generate", "");
    }

    /**
     * Stores under "Cust_over_Write".
     */
    public  void setCust_over_Write(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("Cust_over_Write", value);
        edit.commit();
    }

    public  String getCust_over_Write(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("Cust_over_Write", "");
    }

    /**
     * Stores under "setEQ_Auto_Generate".
     */
    public  void setEQ_Auto_Generate(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setEQ_Auto_Generate", value);
        edit.commit();
    }

    public  String getEQ_Auto_Generate(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setEQ_Auto_Generate", "");
    }

    public  void setEQ_over_Write(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setEQ_over_Write", value);
        edit.commit();
    }

    public  String getEQ_over_Write(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setEQ_over_Write", "");
    }


    /**
     * Gson serialises the object's fields by reflection and stores the JSON under
     * "MyObjectOFWO_Details". This is a snapshot: later changes to wistObj are not persisted until
     * this method is called again.
     */
    public  void putWO_Details(Context context, Wo_Details wistObj) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(wistObj);
        editor.putString("MyObjectOFWO_Details", json);
        editor.commit();
    }
    /**
     * Gson returns null for empty input, so this returns null until putWO_Details has run. Each
     * call builds a new Wo_Details, so changes to the returned object are not saved unless it is
     * passed back to putWO_Details.
     */
    public  Wo_Details getWO_Details(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("MyObjectOFWO_Details", "");
        return gson.fromJson(json, Wo_Details.class);

    }

    /**
     * Stores the flag as text under a key of the same name.
     */
    public  void setIsReq_VendorPartID_For_Spcl_Part_In_WO(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(IsReq_VendorPartID_For_Spcl_Part_In_WO, value);
        edit.commit();
    }

    /**
     * Returns "" when unset, whereas the neighbouring flags default to "false".
     */
    public  String getIsReq_VendorPartID_For_Spcl_Part_In_WO(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(IsReq_VendorPartID_For_Spcl_Part_In_WO, "");
    }

    public  void setFacilityDepartmentFlag(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(Facility_Department_Flag, value);
        edit.commit();
    }

    /**
     * Defaults to the text "false", not a boolean.
     */
    public  String getFacilityDepartmentFlag(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(Facility_Department_Flag, "false");
    }

    /**
     * Stores the value under "password" in the main store, which deleteAllSharePrefs clears.
     */
    public void setPassword(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_USER_PASSWORD, value);
        edit.commit();
    }

    public  String getPassword(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_USER_PASSWORD, "");
    }

    public  void setServiceType(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_SERVICE_TYPE, value);
        edit.commit();
    }

    /**
     * Returns null when no service type has been saved.
     */
    public  String getServiceType(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_SERVICE_TYPE, null);
    }

    /**
     * Stores the location type as an int under "setLocationType".
     */
    public void setLocationType(Context pContext, int value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setLocationType", value);
        edit.commit();
    }

    /**
     * The Integer return is auto-boxed from getInt, so it is never null and is 0 when unset.
     */
    public  Integer getLocationType(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt("setLocationType", 0);
    }

    /**
     * Logs the value, then stores it under "setPOIRoomCode", which is a separate key from
     * setRoomCode's "setRoomCode".
     */
    public void setPOIRoomCode(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        Log.v("setPOIRoomCode", "" + value);
        edit.putString("setPOIRoomCode", value);
        edit.commit();
    }

    /**
     * Defaults to "0" when no POI room code has been saved.
     */
    public  String getPOIRoomCode(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setPOIRoomCode", "0");
    }

    /**
     * Logs the value, then stores it under "setPOIFacilityCode".
     */
    public void setPOIFacilityCode(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        Log.v("setPOIFacilityCode", "" + value);
        edit.putString("setPOIFacilityCode", value);
        edit.commit();
    }

    /**
     * Defaults to "0" when no POI facility code has been saved.
     */
    public  String getPOIFacilityCode(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setPOIFacilityCode", "0");
    }

    public void setServiceLocation(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_SERVICE_LOCATION, value);
        edit.commit();
    }

    /**
     * Returns null when no service location has been saved.
     */
    public  String getServiceLocation(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_SERVICE_LOCATION, null);
    }

    /**
     * The location id is stored as a String even though it reads like a number.
     */
    public  void setILocationID(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_ILOCATION, value);
        edit.commit();
    }

    /**
     * Defaults to "0", so a caller that parses it gets 0 before any location has been saved.
     */
    public String getILocationID(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_ILOCATION, "0");
    }

    /**
     * Stores the base URL under a static key so the static getter can reach it.
     */
    public  void setBaseURL(Context pContext, String baseUrl) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_BASE_URL, baseUrl);
        edit.commit();
    }


    /**
     * Logs the value it reads and returns null until setBaseURL has run, so callers that build
     * requests from it must handle null.
     */
    public static String getBaseURL(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String baseUrl = prefs.getString(PREF_BASE_URL, null);
        Log.v("baseUrl", "baseUrl = " + baseUrl);
        return baseUrl;
    }

    /**
     * Stores the signature URL; the parameter is named baseUrl but is written under
     * "signature_url".
     */
    public void setSignatureURL(Context pContext, String baseUrl) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_SIGNATURE_URL, baseUrl);
        edit.commit();
    }


    /**
     * Static; returns null when unset.
     */
    public static String getSignatureURL(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_SIGNATURE_URL, null);
    }

    /**
     * The four invoice and customer id pairs below each store a String and read back null when
     * unset.
     */
    public void setIInvoiceId(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_I_INVOICE_ID, value);
        edit.commit();
    }

    /**
     * Returns null until setIInvoiceId has run.
     */
    public String getIInvoiceId(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_I_INVOICE_ID, null);
    }

    public void setInvoiceId(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_INVOICE_ID, value);
        edit.commit();
    }

    /**
     * Returns null until setInvoiceId has run.
     */
    public String getInvoiceId(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_INVOICE_ID, null);
    }

    public void setInvoiceICustomerId(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_INVOICE_ICUSTOMER_ID, value);
        edit.commit();
    }

    /**
     * Returns null until setInvoiceICustomerId has run.
     */
    public String getInvoiceICustomerId(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_INVOICE_ICUSTOMER_ID, null);
    }

    public void setInvoiceCustomerId(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_INVOICE_CUSTOMER_ID, value);
        edit.commit();
    }

    /**
     * Returns null until setInvoiceCustomerId has run.
     */
    public String getInvoiceCustomerId(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_INVOICE_CUSTOMER_ID, null);
    }

    /**
     * Stores the craft flag as text under "Craft_Flag".
     */
    public  void setCraftCodeFlag(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(Craft_Flag, value);
        edit.commit();
    }

    /**
     * Defaults to the text "false".
     */
    public  String getCraftCodeFlag(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(Craft_Flag, "false");
    }

    public  void setShowCarrierLogoFlag(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(IsShowCarrierLogo, value);
        edit.commit();
    }

    /**
     * Defaults to the text "false" for the carrier-logo flag.
     */
    public  String getShowCarrierLogoFlag(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(IsShowCarrierLogo, "false");
    }

    /**
     * Examples: "1" and "10" are stored as "true", while "0" and "" are stored as "false". The
     * value must not be null, because contains is called on it before anything is stored.
     */
    public  void setGenerateInvoiceForFlag(Context pContext, String value) {
        // Any value containing "1" is stored as "true"
        String flag;
        if (value.contains("1")) {
            flag = "true";
        } else {
            flag = "false";
        }
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(GENERATE_INVOICE_FOR, flag);
        edit.commit();
    }

    /**
     * Returns the normalised "true" or "false" text, defaulting to "false".
     */
    public  String getGenerateInvoiceForFlag(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(GENERATE_INVOICE_FOR, "false");
    }

    /**
     * Stores the invoice date pattern as given, without validating it.
     */
    public  void setDateFormat(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(DATE_FORMAT_FOR_INVOICE, value);
        edit.commit();
    }

    /**
     * Defaults to the pattern "MM/dd/yyyy", meaning a two-digit month, a two-digit day and a
     * four-digit year in the usual date-pattern letters.
     */
    public String getDateFormat(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(DATE_FORMAT_FOR_INVOICE, "MM/dd/yyyy");
    }

    /**
     * Stores the clock-in date flag as text under "Allow_Select_Clock_In_Date_Time".
     */
    public  void setAllowClockInDate(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("Allow_Select_Clock_In_Date_Time", value);
        edit.commit();
    }

    /**
     * Defaults to the text "false".
     */
    public  String getAllowClockInDate(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("Allow_Select_Clock_In_Date_Time", "false");
    }


    public void setAllowScheduleDateOnWo(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(ALLOWW_SCHEDULED_DATE_ON_WO, value);
        edit.commit();
    }

    /**
     * Defaults to the text "false" for the schedule-date flag.
     */
    public String getAllowScheduleDateOnWo(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(ALLOWW_SCHEDULED_DATE_ON_WO, "false");
    }

    /**
     * Despite its name, this is the setter; it writes the boolean read back by getisInvoiceFromWo
     * under "is_from_wo".
     */
    public  void isInvoiceFromWo(Context pContext, boolean value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(IS_FROM_WORKORDER, value);
        edit.commit();
    }

    /**
     * Defaults to false when the flag has not been saved.
     */
    public boolean getisInvoiceFromWo(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(IS_FROM_WORKORDER, false);
    }

    /**
     * Logs the code, then stores it under the static key read by the static
     * getDefaultFacilityCode.
     */
    public  void setDefaultFacilityCode(Context pContext, String value) {
        Log.v("facility_Code", value);
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(DEFAULT_FACILITY_CODE, value);
        edit.commit();
    }

    /**
     * Static; returns "" when unset.
     */
    public static String getDefaultFacilityCode(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(DEFAULT_FACILITY_CODE, "");
    }

    public  void setDefaultIFacilityCode(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(DEFAULT_IFACILITY_CODE, value);
        edit.commit();
    }

    /**
     * Defaults to "0", unlike getDefaultFacilityCode's "".
     */
    public String getDefaultIFacilityCode(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(DEFAULT_IFACILITY_CODE, "0");
    }

    /**
     * Latitude and longitude are stored as Strings under the short keys "LAT" and "LONG".
     */
    public void setDefaultIFacilityLatitude(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("LAT", value);
        edit.commit();
    }

    /**
     * Defaults to "0", so Double.parseDouble on the result gives 0.0 when no latitude has been
     * saved.
     */
    public String getDefaultIFacilityLatitude(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("LAT", "0");
    }

    public void setDefaultIFacilityLongitude(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("LONG", value);
        edit.commit();
    }

    /**
     * Defaults to "0" when no longitude has been saved.
     */
    public String getDefaultIFacilityLongitude(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("LONG", "0");
    }

    /**
     * Stores the POS customer id. setIsInvoiceFromSkip also writes this key.
     */
    public  void setPOSICustomerId(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_POS_ICUSTOMER_ID, value);
        edit.commit();
    }

    /**
     * Defaults to "0" when no POS customer id has been saved.
     */
    public  String getPOSICustomerId(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_POS_ICUSTOMER_ID, "0");
    }

    /**
     * Writes under the key held by the field setApply_FET, whose text is also "setApply_FET".
     */
    public void setApply_FET(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(setApply_FET, value);
        edit.commit();
    }

    /**
     * Defaults to the text "false".
     */
    public String getApply_FET(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(setApply_FET, "false");
    }

    public  void setFET_Percentage(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(setFET_Percentage, value);
        edit.commit();
    }

    /**
     * Defaults to "0", so a parsed percentage is 0 when unset.
     */
    public String getFET_Percentage(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(setFET_Percentage, "0");
    }

    public  void setGEN_Currency_Code(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(setGEN_Currency_Code, value);
        edit.commit();
    }

    /**
     * Returns "" when no currency code has been saved.
     */
    public String getGEN_Currency_Code(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(setGEN_Currency_Code, "");
    }

    public  void setAllowStockForPOItem(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(setAllowStockForPOItem, value);
        edit.commit();
    }

    /**
     * Returns "" when unset, rather than "false" as the other text flags do.
     */
    public String getAllowStockForPOItem(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(setAllowStockForPOItem, "");
    }
    public  void setIfDeviceScannerEnable(Context pContext, boolean value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(DEVICE_SCANNER_ENABLE, value);
        edit.commit();
    }
    /**
     * The Boolean return is auto-boxed from getBoolean, so it is never null and defaults to false.
     */
    public  Boolean getIfDeviceScannerEnable(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(DEVICE_SCANNER_ENABLE, false);
    }
    public  void setPOSCustomerEmailId(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(POS_CUSTOMER_EMAIL_ID, value);
        edit.commit();
    }

    /**
     * Returns "" when no email has been saved.
     */
    public String getPOSCustomerEmailId(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(POS_CUSTOMER_EMAIL_ID, "");
    }

    /**
     * The two writes are separate commits, so the POS customer id is changed even if the later
     * flag write fails. Passing false leaves the POS id as it is, so turning skip off does not
     * restore an earlier customer.
     */
    public  void setIsInvoiceFromSkip(Context pContext, boolean value) {
        // Skipping customer selection falls back to the global customer
        if (value) {
            // This runs before the flag is written, so by the time the flag reads true the POS id
            // has already been replaced, possibly with getGlobalCustomerID's default if no global
            // id was ever saved.
            setPOSICustomerId(pContext, getGlobalCustomerID(pContext));
        }
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(IS_INVOICE_FROM_SKIP, value);
        edit.commit();
    }

    public boolean getIsInvoiceFromSkip(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(IS_INVOICE_FROM_SKIP, false);
    }
    /**
     * Stores the global customer id that setIsInvoiceFromSkip copies.
     */
    public  void setGlobalCustomerID(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(GLOBLE_CUSTOMER, value);
        edit.commit();
    }
    public String getGlobalCustomerID(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(GLOBLE_CUSTOMER, "");
    }

    /**
     * Writes to the separate "iM3_token" store, which deleteAllSharePrefs does not clear, so the
     * device id survives a wipe of the main store.
     */
    static public void setDeviceId(Context context, String deviceId) {
        SharedPreferences prefs = context.getSharedPreferences("iM3_token", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("device_id", deviceId);
        edit.commit();
    }

    /**
     * Returns the literal "test_foldable" when no device id has been saved in "iM3_token".
     */
    static public String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("iM3_token", Context.MODE_PRIVATE);
        return prefs.getString("device_id", "test_foldable");
    }


    /**
     * Defaults to true when the service flag has not been saved.
     */
    public Boolean getIsServiceStarted(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(IS_SERVICE_STARTED, true);
    }

    public void setIsServiceStarted(Context context, boolean isStart) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(IS_SERVICE_STARTED, isStart);
        edit.commit();
    }

    /**
     * Stores under "setIsFirstAfterLogin"; the getter reads that same literal.
     */
    public void setIsFirstAfterLogin(Context context, boolean isStart) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setIsFirstAfterLogin", isStart);
        edit.commit();
    }

    /**
     * Defaults to true until false is stored.
     */
    public Boolean getIsFirstAfterLogin(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("setIsFirstAfterLogin", true);
    }

    /**
     * Stores the billing-type data as a raw String under "Billing_Type".
     */
    public void setBillingTypeData(Context pContext, String data) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(Billing_Type, data);
        edit.commit();
    }

    public  String getBillingTypeData(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(Billing_Type, "");
    }

    /**
     * The PO, part and vendor list setters store caller-formatted text without parsing it.
     */
    public void setPoList(Context pContext, String values) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PO_LIST, values);
        edit.commit();
    }

    public  String getPoList(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PO_LIST, "");
    }

    public void setPartList(Context pContext, String values) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PART_LIST, values);
        edit.commit();
    }

    public  String getPartList(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PART_LIST, "");
    }

    /**
     * Writes under the literal key "getPriorityList", which its getter also reads.
     */
    public  void setPriorityList(Context pContext, String values) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("getPriorityList", values);
        edit.commit();

    }

    /**
     * Returns null when unset, unlike most list getters here, which return "".
     */
    public String getPriorityList(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("getPriorityList", null);
    }


    /**
     * Stores under "setEQStatusList".
     */
    public  void setEQStatusList(Context pContext, String values) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setEQStatusList", values);
        edit.commit();

    }

    /**
     * Returns null when no equipment-status list has been saved.
     */
    public String getEQStatusList(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setEQStatusList", null);
    }

    public void setVendorList(Context pContext, String values) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(VENDOR_LIST, values);
        edit.commit();
    }

    public String getVendorList(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(VENDOR_LIST, "");
    }

    /**
     * Writes under "category_code_desr". The "category_code" key field is not written by any
     * method in this class.
     */
    public void setCategoryCodeValue(Context pContext, String values) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(CATEGORY_CODE_DESR, values);
        edit.commit();
    }

    public String getCategoryCodeValue(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(CATEGORY_CODE_DESR, "");
    }

    public void setDefaultWoType(Context pContext, String values) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setDefaultWoType", values);
        edit.commit();
    }

    public String getDefaultWoType(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setDefaultWoType", "");
    }

    /**
     * Stored under the literal "getDefaultWoCraftContext", which the getter must match exactly.
     */
    public  void setDefaultWoCraft(Context pContext, String values) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("getDefaultWoCraftContext", values);
        edit.commit();
    }

    public String getDefaultWoCraft(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("getDefaultWoCraftContext", "");
    }

    /**
     * Stores under "setDefaultWocatagory".
     */
    public  void setDefaultWocatagory(Context pContext, String values) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setDefaultWocatagory", values);
        edit.commit();
    }

    public String getDefaultWocatagory(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setDefaultWocatagory", "");
    }


    /**
     * The language id and the three language arrays are stored in the separate "Language" file, so
     * they survive deleteAllSharePrefs.
     */
    public  void setLanguageID(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_Language, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("languageID", value);
        edit.commit();
    }
    public  void setLanguageArray1(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_Language, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("languageArray1", value);
        edit.commit();
    }

    public  void setLanguageArray2(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_Language, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("languageArray2", value);
        edit.commit();
    }
    public  void setLanguageArray3(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_Language, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("languageArray3", value);
        edit.commit();
    }

    /**
     * Returns "" when unset; arrays 2 and 3 below behave the same way with their own keys.
     */
    public  String getLanguageArray1(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_Language, Context.MODE_PRIVATE);
        return prefs.getString("languageArray1", "");
    }
    public  String getLanguageArray2(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_Language, Context.MODE_PRIVATE);
        return prefs.getString("languageArray2", "");
    }
    public  String getLanguageArray3(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_Language, Context.MODE_PRIVATE);
        return prefs.getString("languageArray3", "");
    }
    /**
     * Reads "languageID" from the Language store and returns "" when unset.
     */
    public  String getLanguageID(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_Language, Context.MODE_PRIVATE);
        return prefs.getString("languageID", "");
    }


    /**
     * Uses a store file named "fontSize" with a key of the same name.
     */
    public  void setFontSize(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_Font_SIZE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("fontSize", value);
        edit.commit();
    }

    public  String getFontSize(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_Font_SIZE, Context.MODE_PRIVATE);
        return prefs.getString("fontSize", "");
    }

    /**
     * Writes to the inspection store, so deleteInspectionPrefs clears it but deleteAllSharePrefs
     * does not.
     */
    public  void setButton(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setButton", value);
        edit.commit();
    }
    public  String getButton(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        return prefs.getString("setButton", "");
    }

    /**
     * Static, unlike getTable9. Gson turns the list into a JSON array stored under "myJson" in the
     * main store.
     */
    public static void setTable9(Context ctx, List<Table9Object> data) {
        SharedPreferences appSharedPrefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(data);
        prefsEditor.putString("myJson", json);
        prefsEditor.commit();
    }

    /**
     * Returns an empty list when nothing is stored. Otherwise it parses through a TypeToken,
     * because generic type erasure would leave Gson without the element type, and the elements
     * would not come back as Table9Object instances.
     */
    public  List<Table9Object> getTable9(Context ctx) {
        List<Table9Object> model = new ArrayList<>();

        SharedPreferences appSharedPrefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = appSharedPrefs.getString("myJson", "");
        if (json.isEmpty()) {
            model = new ArrayList<>();
        } else {
            Type type = new TypeToken<List<Table9Object>>() {
            }.getType();
            model = gson.fromJson(json, type);
        }

        return model;
    }

    /**
     * Stores the yard array as a raw String under "YardArray"; its getter appears further down.
     */
    public  void setYardArray(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("YardArray", value);
        edit.commit();
    }

    /**
     * Stores the attachment type under "AttachmentType".
     */
    public  void setAttachmentType(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("AttachmentType", value);
        edit.commit();
    }

    public  String getAttachmentType(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("AttachmentType", "");
    }

    public  void setCurrencyType(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("CurrencyType", value);
        edit.commit();
    }

    public  String getCurrencyType(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("CurrencyType", "");
    }

    /**
     * Returns the facility tax as text, or "" when unset, unlike getTax's float default of 15.
     */
    public  String getFacilityTax(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("FacilityTax", "");
    }

    public  void setFacilityTax(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("FacilityTax", value);
        edit.commit();
    }

    public  String getYardArray(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("YardArray", "");
    }

    /**
     * Stores under "setCustomerGroupArray".
     */
    public  void setCustomerGroupArray(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setCustomerGroupArray", value);
        edit.commit();
    }
    public  String getCustomerGroupArray(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setCustomerGroupArray", "");
    }

    /**
     * Stores the work-order location type as a String, separate from setLocationType's int key.
     */
    public  void setWoLocationType(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setWoLocationType", value);
        edit.commit();
    }

    public  String getWoLocationType(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setWoLocationType", "");
    }


    /**
     * Stores under "setClassCodeArray".
     */
    public  void setClassCodeArray(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setClassCodeArray", value);
        edit.commit();
    }
    public  String getClassCodeArray(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setClassCodeArray", "");
    }

    /**
     * The wage, employee, account and room list setters each store a raw String under their own
     * "set..." key.
     */
    public  void setWageList(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setWageList", value);
        edit.commit();
    }

    public  String getWageList(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setWageList", "");
    }

    public  void setEmployeeList(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setEmployeeList", value);
        edit.commit();
    }

    public  String getEmployeeList(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setEmployeeList", "");
    }

    public  void setAccountList(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setAccountList", value);
        edit.commit();
    }

    public  String getAccountList(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setAccountList", "");
    }


    public  void setRoomList(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setRoomList", value);
        edit.commit();
    }

    public  String getRoomList(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setRoomList", "");
    }


    /**
     * Gson serialises the invoice object's fields into JSON stored under "setInvoiceObject".
     */
    public  void setInvoiceObject(Context pContext, WoInavoice invoice) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(invoice);
        edit.putString("setInvoiceObject", json);
        edit.commit();
        edit.commit();
    }
    /**
     * Returns null until setInvoiceObject has run, because Gson gives null for empty input; each
     * call returns a new object.
     */
    public  WoInavoice getInvoiceObject(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("setInvoiceObject", "");
        return gson.fromJson(json, WoInavoice.class);
    }


    /**
     * Stores a real boolean under "IsClassCodeRequired".
     */
    public void setIsClassCodeRequired(Context pContext, boolean value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("IsClassCodeRequired", value);
        edit.commit();
    }

    /**
     * Auto-boxed from getBoolean; defaults to false.
     */
    public  Boolean getIsClassCodeRequired(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("IsClassCodeRequired", false);
    }

    /**
     * Reads the Base64 text under "IMAGE" from the inspection store, decodes it into PNG bytes and
     * builds a Bitmap from them. setRealCapturedImage must have run first, because the stored
     * default is null. BitmapFactory returns null if the bytes cannot be decoded.
     */
    public Bitmap getRealCapturedImage(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        String image = prefs.getString("IMAGE", null);
        byte[] b = Base64.decode(image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    public void setRealCapturedImage(Context pContext, Bitmap imageBitmap) {
        // Stored as Base64-encoded PNG
        ByteArrayOutputStream bYtE = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, bYtE);
        byte[] byteArray = bYtE.toByteArray();
        // Base64.DEFAULT inserts line breaks into the text; the matching Base64.decode call in
        // getRealCapturedImage accepts them.
        String image = Base64.encodeToString(byteArray, Base64.DEFAULT);
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("IMAGE", image);
        edit.commit();
    }

    /**
     * Reads the stored list, appends value to it and writes the whole list back; nothing is
     * replaced or de-duplicated. For example, 2 stored entries plus 3 passed in gives 5 saved, in
     * that order. A null value fails at addAll before anything is written. To start over, call
     * deleteInspectionPrefs first, which also clears the other inspection data.
     */
    public  void AddPathObjectList(Context pContext, ArrayList<PathObject> value) {
        ArrayList<PathObject> list = getPathObjectList(pContext);
        list.addAll(value);
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
         Gson gson = new Gson();
        String json = gson.toJson(list);
         // Logs the entire serialised list at verbose level, which grows as more entries are
         // added.
         Log.v("AddPathObjectList-json",""+json);
        edit.putString("setPathObjectList", json);
         edit.commit();

    }

    /**
     * Returns an empty list when nothing is stored, which lets AddPathObjectList append to it
     * without a null check. Otherwise it parses through a TypeToken so the elements come back as
     * PathObject.
     */
    public ArrayList<PathObject> getPathObjectList(Context pContext) {
        ArrayList<PathObject> model = new ArrayList<>();
        SharedPreferences appSharedPrefs = pContext.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = appSharedPrefs.getString("setPathObjectList", "");
         Log.v("String-json",""+json);
        if (json.isEmpty()) {
            model = new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<PathObject>>() {
            }.getType();
            model = gson.fromJson(json, type);
        }
        return model;
    }

    /**
     * Clears the whole inspection store: the button value, IMAGE, FinalDrawableImage, view-image
     * URIs, the path list and the selected PathObject. The main store is left untouched.
     */
    public void deleteInspectionPrefs(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
    }

    /**
     * Returns the raw Base64 PNG text rather than a Bitmap, unlike getRealCapturedImage, and
     * returns "" when unset.
     */
    public  String getFinalDrawableImage(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);

        return prefs.getString("FinalDrawableImage", "");
    }

    /**
     * Uses the same PNG and Base64 encoding as setRealCapturedImage, but under the key
     * "FinalDrawableImage".
     */
    public  void setFinalDrawableImage(Context pContext, Bitmap image) {
        ByteArrayOutputStream bYtE = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, bYtE);
        byte[] byteArray = bYtE.toByteArray();
        String imageStr = Base64.encodeToString(byteArray, Base64.DEFAULT);
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("FinalDrawableImage", imageStr);
        edit.commit();
    }

    /**
     * Stores the PO tax setting as text under "PO_Tax_Required".
     */
    public void setIsPOTaxRequired(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("PO_Tax_Required", value);
        edit.commit();

    }

    public  String getIsPOTaxRequired(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("PO_Tax_Required", "");
    }


    /**
     * Saves only the Uri text, not the image bytes, so the content must still be reachable at that
     * Uri when getTopViewImage reads it.
     */
    public  void setTopViewImage(Context pContext, Uri image) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("TopViewImage", image.toString());
        edit.commit();

    }

    /**
     * Parses the stored Uri and passes it to CommonFunctions.decodeUriToBitmap. setTopViewImage
     * must have run first, because the default passed to Uri.parse is null.
     */
    public  Bitmap getTopViewImage(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        Uri imageURI = Uri.parse(prefs.getString("TopViewImage", null));
        return CommonFunctions.decodeUriToBitmap(pContext, imageURI);
    }

    /**
     * Stores the Uri text under "setRearViewImage" in the inspection store.
     */
    public  void setRearViewImage(Context pContext, Uri image) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setRearViewImage", image.toString());
        edit.commit();

    }

    /**
     * Requires setRearViewImage to have run first; otherwise null is passed to Uri.parse.
     */
    public  Bitmap getRearViewImage(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        Uri imageURI = Uri.parse(prefs.getString("setRearViewImage", null));
        return CommonFunctions.decodeUriToBitmap(pContext, imageURI);
    }

    /**
     * Stores the Uri text under "setLeftViewImage".
     */
    public  void setLeftViewImage(Context pContext, Uri image) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setLeftViewImage", image.toString());
        edit.commit();

    }

    /**
     * Requires setLeftViewImage to have run first, for the same reason as the other view getters.
     */
    public  Bitmap getLeftViewImage(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        Uri imageURI = Uri.parse(prefs.getString("setLeftViewImage", null));
        return CommonFunctions.decodeUriToBitmap(pContext, imageURI);
    }

    /**
     * Stores the Uri text under "setRightViewImage".
     */
    public  void setRightViewImage(Context pContext, Uri image) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setRightViewImage", image.toString());
        edit.commit();

    }

    /**
     * Requires setRightViewImage to have run first.
     */
    public  Bitmap getRightViewImage(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        Uri imageURI = Uri.parse(prefs.getString("setRightViewImage", null));
        return CommonFunctions.decodeUriToBitmap(pContext, imageURI);
    }

    /**
     * Serialises a single PathObject under the key "PathObject" in the inspection store, separate
     * from the list kept by AddPathObjectList.
     */
    public  void setSelectedImage(Context context, PathObject value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(value);
        edit.putString("PathObject", json);
        edit.commit();

    }

    /**
     * Returns null when no image has been selected, because Gson gives null for empty input.
     */
    public  PathObject getSelectedImage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_INSPECTION, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("PathObject", "");
        return gson.fromJson(json, PathObject.class);
    }
    public  void setIsForFirstLocationCall(Context pContext, boolean value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("getIsForFirstLocationCall", value);
        edit.commit();
    }

    /**
     * Defaults to true until false is stored.
     */
    public Boolean getIsForFirstLocationCall(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("getIsForFirstLocationCall", true);
    }

    /**
     * Static, while getCookies is an instance method; both use the key "Cookies".
     */
    public static void setCookies(Context context, String config) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("Cookies", config);
        edit.commit();
    }

    public String getCookies(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return (prefs.getString("Cookies", ""));
    }


    public void loadWebviewForCookies() {
        Log.v("In", "loadWebviewForCookies");
    }

    /**
     * Static pair storing the offline flag under "setIsOffline"; it reads false when unset.
     */
    public static void setIsOffline(Context context, boolean isOffline) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setIsOffline", isOffline);
        edit.commit();
    }

    public static Boolean getIsOffline(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("setIsOffline", false);
    }

    /**
     * Static pair storing the custom-task flag; it reads false when unset.
     */
    public static void setIsCustomTask(Context context, boolean isCustomTask) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setIsCustomTask", isCustomTask);
        edit.commit();
    }

    public static Boolean getIsCustomTask(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("setIsCustomTask", false);
    }

    /**
     * Stores the int under the literal key "getNoreSRNumber", which the getter must match exactly.
     */
    public static void setNoteSRNumber(Context context, int isNoteAdded) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("getNoreSRNumber", isNoteAdded);
        edit.commit();
    }

    /**
     * Returns 0 when no note serial number has been saved.
     */
    public static int getNoteSRNumber(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt("getNoreSRNumber", 0);
    }

    /**
     * Stores the task serial number as an int under "setTaskSRNumber".
     */
    public static void setTaskSRNumber(Context context, int isAddedOrEdited) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setTaskSRNumber", isAddedOrEdited);
        edit.commit();
    }

    public static int getTaskSRNumber(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt("setTaskSRNumber", 0);
    }


    public  void setShowMobileOfflineMenu(Context pContext, boolean value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setShowMobileOfflineMenu", value);
        edit.commit();
    }


    /**
     * Static reader that defaults to false.
     */
    public  static Boolean getShowMobileOfflineMenu(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("setShowMobileOfflineMenu", false);
    }


    /**
     * Returns "" when no container IWO number has been saved.
     */
    public  String getContainerIWONo(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setContainerIWONo", "");
    }

    public  void setContainerIWONo(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setContainerIWONo", value);
        edit.commit();
    }

    /**
     * Writes "setRoomCode", which is separate from setPOIRoomCode's key and from the
     * "building_code" stock room entry.
     */
    public  void setRoomCode(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setRoomCode", value);
        edit.commit();
    }

    public  String getRoomCode(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("setRoomCode", "");
    }

    /**
     * Stores under "getIsUserAllowed", the same literal its getter reads.
     */
    public  void setIsUserAllowed(Context pContext, boolean value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("getIsUserAllowed", value);
        edit.commit();

    }


    /**
     * Defaults to true, so the user counts as allowed until false is stored.
     */
    public boolean getIsUserAllowed(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("getIsUserAllowed", true);
    }

    public void setRestrictEmployeeToOwnTask(Context pContext, boolean value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setRestrictEmployeeToOwnTask", value);
        edit.commit();
    }

    /**
     * Auto-boxed; defaults to false.
     */
    public  Boolean getRestrictEmployeeToOwnTask(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("setRestrictEmployeeToOwnTask", false);
    }

    /**
     * Overloaded: the one-argument version below is the getter, and this two-argument version is
     * the setter. Both use the same key literal.
     */
    public  void AllowTechsToOnlyClockInOnTask(Context pContext, boolean value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("AllowTechsToOnlyClockInOnTask", value);
        edit.commit();
    }

    public  Boolean AllowTechsToOnlyClockInOnTask(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("AllowTechsToOnlyClockInOnTask", false);
    }

    /**
     * Same overloading pattern: passing a boolean writes the flag, and omitting it reads the flag.
     */
    public  void RequiredMeterReadingOnWorkComplete(Context pContext, boolean value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("RequiredMeterReadingOnWorkComplete", value);
        edit.commit();
    }

    public  Boolean RequiredMeterReadingOnWorkComplete(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("RequiredMeterReadingOnWorkComplete", false);
    }

    /**
     * Same overloading pattern, for the time-entry requirement flag.
     */
    public  void RequiredTimeEntryOnWorkComplete(Context pContext, boolean value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("RequiredTimeEntryOnWorkComplete", value);
        edit.commit();
    }

    public  Boolean RequiredTimeEntryOnWorkComplete(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("RequiredTimeEntryOnWorkComplete", false);
    }


    /**
     * Stores the hold reasons under the key "ReasonType".
     */
    public  void setHoldReasons(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("ReasonType", value);
        edit.commit();
    }

    /**
     * Stores the refresh-location value under "RefreshLocation".
     */
    public  void setRefreshLocation(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("RefreshLocation", value);
        edit.commit();
    }

    public  String getHoldReasons(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("ReasonType", "");
    }

    public  String getRefreshLocation(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("RefreshLocation", "");
    }


    /**
     * Stores the device name under "DEVICENAME" in the main store, unlike setDeviceId, which
     * writes to "iM3_token".
     */
    public  void setDeviceName(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("DEVICENAME", value);
        edit.commit();
    }

    public  static String getDeviceName(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("DEVICENAME", "");
    }

    /**
     * The save and get names differ, but both use the key "saveAllStatus".
     */
    public void saveAllStatus(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("saveAllStatus", value);
        edit.commit();
    }

    public  static String getAllStatus(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("saveAllStatus", "");
    }

    /**
     * Stores under "saveSubStatus", which getTaskStatus reads.
     */
    public void saveTaskStatus(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("saveSubStatus", value);
        edit.commit();

    }

    public  static String getTaskStatus(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("saveSubStatus", "");
    }

    public void setIsReload(Context pContext, boolean value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setIsReload", value);
        edit.commit();
    }

    /**
     * Defaults to true until false is stored.
     */
    public Boolean getIsReload(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("setIsReload", true);
    }

    /**
     * Stores a Gson snapshot of the task under "setCurrentTask"; later changes to the task are not
     * saved until this is called again.
     */
    public  void setCurrentTask(Context context, Wo_Task task) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(task);
        edit.putString("setCurrentTask", json);
        edit.commit();

    }

    /**
     * Returns null when no task has been stored, and a new Wo_Task on each call otherwise.
     */
    public  Wo_Task getCurrentTask(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("setCurrentTask", "");
        return gson.fromJson(json, Wo_Task.class);
    }

    public void setUseLegacySearchForWOTaskPart(Context pContext, boolean value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setUseLegacySearchForWOTaskPart", value);
        edit.commit();
    }

    /**
     * Defaults to true, so the legacy part search is used until false is stored.
     */
    public boolean getUseLegacySearchForWOTaskPart(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("setUseLegacySearchForWOTaskPart", true);
    }

    /**
     * The asset, equipment and class list pairs store raw Strings and have static getters that
     * return "" when unset.
     */
    public  void saveAssetTypeList(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("saveAssetTypeList", value);
        edit.commit();
    }

    public  static String getAssetTypeList(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("saveAssetTypeList", "");
    }

    public  void saveEquipmentTypeList(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("saveEquipmentTypeList", value);
        edit.commit();
    }

    public  static String getEquipmentTypeList(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("saveEquipmentTypeList", "");
    }

    public  void saveClassList(Context pContext, String value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("saveClassList", value);
        edit.commit();
    }

    public  static String getClassList(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("saveClassList", "");
    }

    /**
     * Overloaded with the static getter below and stored in "iM3_token", so this flag survives
     * deleteAllSharePrefs.
     */
    public  void showLocationPolicy(Context pContext, boolean value) {
        SharedPreferences prefs = pContext.getSharedPreferences("iM3_token", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("showLocationPolicy", value);
        edit.commit();
    }

    /**
     * Static; defaults to true, so the location policy is shown until false is stored.
     */
    public   static boolean showLocationPolicy(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences("iM3_token", Context.MODE_PRIVATE);
        return prefs.getBoolean("showLocationPolicy", true);
    }

    public void setAllowLanguageSwitch(Context pContext, boolean value) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("AllowLanguageSwitch", value);
        edit.commit();
    }

    /**
     * Defaults to false when nothing has been saved.
     */
    public  boolean getAllowLanguageSwitch(Context pContext) {
        SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("AllowLanguageSwitch", false);
    }
}
