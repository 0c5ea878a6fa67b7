/*
 * Drives sign-in: it reads the user name and password, posts them to the login service, and on a
 * good reply copies the returned user, company and setting values into preferences and refills
 * local lookup tables from the numbered tables in the reply. One onSuccess callback handles two
 * different replies, and the isFromRegisterDevice flag decides which: false means the reply
 * carries login data, true means it answers the device registration posted after that data is
 * saved. After registration a web view is loaded for cookies, and only its onPageLoad callback
 * opens the next screen and closes this one. The password field also has a show/hide toggle whose
 * label and input type follow isPasswordShow.
 */
package com.renroNia.iM3.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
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
import com.renroNia.iM3.db.Im3OpenHelper;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WebviewLoadInterface;
import com.renroNia.iM3.objects.Wo_Warehouse_Type;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own WebserviceResultInterface for both network posts and as the
 * WebviewLoadInterface for the cookie page. preferencesObj, commonFuntionObj, mContext and
 * progressDialog are not declared in this class and are inherited through MasterFragmentActivity.
 */
public class LoginActivity extends MasterFragmentActivity implements WebserviceResultInterface,WebviewLoadInterface
{
    /**
     * Set to this activity in initView and passed to every RequestHandler post, so both the login
     * reply and the device-registration reply come back to onSuccess below.
     */
    WebserviceResultInterface resultInterface;
    EditText etUserName,etPassword;
    Button btnLogin;
    /**
     * Reused across the login round trip. processLogin leaves the '&'-escaped forms here, and
     * onSuccess later saves strPassword back into preferences in that escaped form.
     */
    private String strUserName = "", strPassword;
    /**
     * Routes onSuccess. processLogin clears it before the login post, and
     * CallWebserviceToRegisterDevice sets it before the registration post, so the next reply is
     * read as a registration answer and not as login data.
     */
    boolean isFromRegisterDevice = false;
    /**
     * Hold the parsed login reply: the root object, its NewDataSet wrapper, and the Table object
     * that holds the user's own row. onSuccess fills all three before it reads any setting.
     */
    private JSONObject jsonObject, NewDataSet, Table;
    /**
     * Holds the row being built for the current room in the Table10 loop. A new object is created
     * for each room before it is added to the warehouse-type table.
     */
    Wo_Warehouse_Type warehouseTypeObj;
    /**
     * True while the password is shown as plain text. The toggle reads it to pick the next input
     * type and label, then flips it.
     */
    Boolean isPasswordShow = false;
    TextView showPassTextview;
    /**
     * Length of the password text as last seen by the text watcher. The toggle uses it to place
     * the caret at the end after switching the input type.
     */
    int textLength;
    /**
     * Looks up display text by key through getMaping. It is created in onCreate before initView,
     * because initView uses it for hints and labels.
     */
    MasterLanguage masterLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Injection runs on this activity before any view is wired up or any listener can fire.
        Im3Application.getInstance().getiM3Component().inject(this);
        // Must exist before initView runs, since the hint and button label lookups there call it
        // straight away.
        masterLanguage = new MasterLanguage();

        initView();
    }

    /**
     * These four controllers are created in onSuccess right after the database name is chosen.
     * deleteOldMasterTableData needs all of them assigned before it runs.
     */
    DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;
    DBController_Company_CD_Customer cd_Customer;
    DBController_Company_EQ_Equipment dbController_Company_EQ_Equipment;
    DbController_Warehouse_Type controller_Warehouse_Type;
    /**
     * Finds the views, swaps the login labels for text from masterLanguage, and wires the password
     * watcher, the login button and the show/hide toggle. It holds no login logic itself.
     */
    private void initView() {

        // The activity passes itself as the result callback, so network replies for this screen
        // land in onSuccess.
        resultInterface = LoginActivity.this;

        btnLogin = (Button) findViewById(R.id.bt_Login);

        etUserName = (EditText) findViewById(R.id.et_Username);
        etPassword = (EditText) findViewById(R.id.et_Password);
        showPassTextview= (TextView) findViewById(R.id.login_password_show_textview);

        TextInputLayout textInputLayout = (TextInputLayout) findViewById(R.id.TextInputLayout2);
        TextInputLayout textInputLayout1 = (TextInputLayout) findViewById(R.id.TextInputLayout1);

        // The toggle starts hidden because the password field starts empty. The text watcher shows
        // it once text is typed.
        showPassTextview.setVisibility(View.GONE);

        // Each label lookup passes the layout's current text as the second argument. If any step
        // throws, including on a null hint, the remaining lookups are skipped and the layout text
        // stays as it is.
        try {
            String tempStr = textInputLayout.getHint().toString();
            textInputLayout.setHint(masterLanguage.getMaping("username", tempStr));
            textInputLayout1.setHint(masterLanguage.getMaping("password", textInputLayout1.getHint().toString()));
            btnLogin.setText(masterLanguage.getMaping("login", btnLogin.getText().toString()));

        } catch (Exception e) {

        }


        // Keeps the show/hide toggle in step with the field: hidden while the field is empty,
        // shown otherwise. It also records the length the toggle needs.
        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Example: deleting the last character gives length 0, so the toggle is hidden
                // again even though beforeTextChanged has just made it visible.
                if (s.length() == 0) {
                    showPassTextview.setVisibility(View.GONE);
                } else {
                    // Moves the caret to the end after every edit. With 5 characters, the
                    // selection is set to 5..5.
                    textLength = etPassword.getText().length();
                    etPassword.setSelection(textLength, textLength);
                    showPassTextview.setVisibility(View.VISIBLE);

                }

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Runs before every change, so the toggle is visible between this call and
                // onTextChanged. That is why onTextChanged must hide it again for an empty field.
                showPassTextview.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });

        btnLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // All validation and the request itself live in processLogin.
                processLogin();
            }
        });


        // Switches the password field between masked and plain text. The caret is put back at the
        // recorded end position on each switch.
        showPassTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shown state: switch back to a masked password field and offer Show again.
                if (isPasswordShow) {
                    etPassword.setSelection(textLength, textLength);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPassTextview.setText(masterLanguage.getMaping("show", "Show"));
                    isPasswordShow = false;
                } else {
                    // Masked state: switch to the visible-password variation so the text reads in
                    // plain form, and offer Hide.
                    etPassword.setSelection(textLength, textLength);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPassTextview.setText(masterLanguage.getMaping("hide", "Hide"));
                    isPasswordShow = true;
                }
            }
        });
    }

    /**
     * Final step after the cookie page loads. It picks the next screen from the HasMobileAccess
     * value saved during login, marks the user logged in, and finishes this activity so it is
     * removed from the back stack.
     */
    private void loadDashBoard() {
        MasterFragmentActivity.showProgress(this, "", false);

        // Clears the service-started flag before the next screen opens, as part of each fresh
        // login.
        preferencesObj.setIsServiceStarted(LoginActivity.this, false);
        Util.displayToast(LoginActivity.this, masterLanguage.getMaping("loginsuccesss", "You are Logged In Successfully "));
        Log.v("isAllowed", "" + preferencesObj.getIsUserAllowed(LoginActivity.this));
        // Example: a stored HasMobileAccess of true opens DashboardHomeActivity. A stored false
        // opens AttendanceDashboard instead.
        startActivity(preferencesObj.getIsUserAllowed(LoginActivity.this) ?
                new Intent(mContext, DashboardHomeActivity.class)
                : new Intent(mContext, AttendanceDashboard.class));
        // The logged-in flag is set only here, after the cookie page has loaded, and not when the
        // login reply first arrives.
        preferencesObj.setIsLoggedIn(LoginActivity.this, true);
        LoginActivity.this.finish();
        MasterFragmentActivity.showProgress(this, "", false);
    }

    /*
    Perform Login functionality
     */
    protected void processLogin() {
        // Both fields are checked before the method decides, so each empty field shows its own
        // error in the same attempt.
        boolean return_login;

        // Typed values are written to preferences before validation. Because of this, even an
        // empty or rejected attempt replaces the stored user ID and password.
        strUserName = etUserName.getText().toString();
        strPassword = etPassword.getText().toString();

        preferencesObj.setStrUserID(LoginActivity.this, strUserName);
        preferencesObj.setPassword(LoginActivity.this, strPassword);
        // return_login first means "user name is empty" and is then flipped to mean "may proceed".
        return_login = TextUtils.isEmpty(etUserName.getText().toString());

        if (return_login) {
            etUserName.setError("Please enter user name");
            return_login = false;
        } else {

            return_login = true;
        }
        // Example: user name "tech1" with an empty password sets the flag true above. This check
        // then sets it false and marks the password field, so no request is sent.
        if (TextUtils.isEmpty(etPassword.getText().toString())) {
            etPassword.setError("Please enter password");
            return_login = false;
        }
        if (return_login) {
            // Cleared so that the reply to this post is treated as login data in onSuccess.
            isFromRegisterDevice = false;
            RequestHandler requestHandler = new RequestHandler();
            Map<String, String> postData = new HashMap<>();
            // The values are read back from preferences, which hold the forms written at the top
            // of this method, rather than from the fields.
            strUserName = SettingPreferences.getStrUserId(LoginActivity.this);
            strPassword = preferencesObj.getPassword(LoginActivity.this);

            try {
                // Each '&' in the user name becomes '#|#' before posting. Example: "a&b" becomes
                // "a#|#b". A failure only logs and leaves the text as it was.
                strUserName = strUserName.replaceAll("[&]", "#|#");

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Applies the same '&' replacement to the password. The escaped form stays in
                // strPassword and is what onSuccess saves later.
                strPassword = strPassword.replaceAll("[&]", "#|#");

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The login post carries the user ID, the password, the stored device ID and a
            // readable device name. As a side effect, getDeviceName also saves that name to
            // preferences.
            postData.put("pstrUserID", strUserName);
            postData.put("pstrPass", strPassword);
            postData.put("DeviceID", SettingPreferences.getDeviceId(LoginActivity.this));
            postData.put("DeviceName", getDeviceName());
            // The reply arrives in onSuccess through resultInterface.
            requestHandler.sendPostRequest(LoginActivity.this, NetworkUrl.Login, postData, resultInterface);
        }
    }

    /**
     * Handles both replies. With the flag set, it ignores the body and moves on to the cookie
     * page. Otherwise it parses the login data, saves it, and starts device registration; that
     * final call is what leads to the second reply.
     */
    @Override
    public void onSuccess(String response)
    {
        // The registration reply is not inspected, so any success callback while the flag is set
        // moves on.
        if (isFromRegisterDevice) {
            performDashboardFunctanality();
        } else {

            // A failed login is detected by substring: any reply whose text contains "error" shows
            // the wrong-credentials toast and stops here with nothing parsed.
            if (response.contains("error")) {
                Util.displayToast(LoginActivity.this, masterLanguage.getMaping("plzEnterCorrectUserPass", "Please enter correct Username and Password"));
                MasterFragmentActivity.showProgress(this, "", false);
            } else {
                try {
                    // Expects a root object with NewDataSet, which holds Table for the user row
                    // and optional Table1 onward for lookups. A missing NewDataSet or Table throws
                    // a JSONException, which skips all saving and the registration call and leaves
                    // the user on this screen.
                    jsonObject = new JSONObject(response);
                    NewDataSet = jsonObject.getJSONObject("NewDataSet");
                    Table = NewDataSet.getJSONObject("Table");

                    try {
                        // A missing Employee_ID key throws and lands in the catch, so a missing
                        // value and an empty one show the same alert. Both end handling here, and
                        // no settings, tables or registration follow.
                        if (TextUtils.isEmpty(Table.getString("Employee_ID")) || Table.getString("Employee_ID").equalsIgnoreCase("")) {
                            commonFuntionObj.showAlert(this, "", "Employee is not assigned to this user,\nplease contact the administrator for more help");
                            return;
                        }
                    } catch (Exception e) {
                        commonFuntionObj.showAlert(this, "", "Employee is not assigned to this user,\nplease contact the administrator for more help");
                        return;
                    }

                    // Each field below has its own try, so a missing key only skips that one value
                    // and the rest are still saved.
                    try {
                        // The company code saved here is sent again in the device-registration
                        // post.
                        preferencesObj.setCompanyCode(LoginActivity.this, Table.getString("Company_Code"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        preferencesObj.setCompanyName(LoginActivity.this, Table.getString("Company_Name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        preferencesObj.setStockFacilityCode(LoginActivity.this, Table.getString("IFacility_Code"), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        preferencesObj.setStockRoomAreaCode(LoginActivity.this, Table.getString("IRoom_Area_Code"), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        preferencesObj.setStockRoomCode(LoginActivity.this, Table.getString("IRoom_Code"), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        preferencesObj.setStockSerialNo(LoginActivity.this, Table.getString("IStock_no"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The employee ID saved here is sent as pstrEmployeeID in the
                        // device-registration post.
                        preferencesObj.setStrEmployeeID(LoginActivity.this, Table.getString("Employee_ID"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        preferencesObj.setGlobalCustomerID(LoginActivity.this, Table.getString("GlobalCustomer"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // User_ID from the server replaces the user ID that processLogin stored
                        // from the typed text.
                        preferencesObj.setStrUserID(LoginActivity.this, Table.getString("User_ID"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        preferencesObj.setLastName(LoginActivity.this, Table.getString("User_Last_Name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        preferencesObj.setFirstName(LoginActivity.this, Table.getString("User_First_Name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        // The reply's "version" value is saved through setServer.
                        preferencesObj.setServer(LoginActivity.this, Table.getString("version"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        preferencesObj.setToken(LoginActivity.this, Table.getString("Token"));
                    } catch (Exception e) {
                    }

                    try {
                        preferencesObj.setInv_Auto_Generate(LoginActivity.this, Table.getString("Inv_Auto_Generate"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        preferencesObj.setInv_over_Write(LoginActivity.this, Table.getString("Inv_over_Write"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        preferencesObj.setPO_Auto_Generate(LoginActivity.this, Table.getString("PO_Auto_Generate"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        preferencesObj.setPO_over_Write(LoginActivity.this, Table.getString("PO_over_Write"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        preferencesObj.setVen_Auto_Generate(LoginActivity.this, Table.getString("Ven_Auto_Generate"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        preferencesObj.setVen_over_Write(LoginActivity.this, Table.getString("Ven_over_Write"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        preferencesObj.setCust_Auto_Generate(LoginActivity.this, Table.getString("Cust_Auto_Generate"));
                    } catch (Exception e) {
                    }
                    try {
                        preferencesObj.setCust_over_Write(LoginActivity.this, Table.getString("Cust_over_Write"));
                    } catch (Exception e) {
                    }
                    try {
                        preferencesObj.setEQ_Auto_Generate(LoginActivity.this, Table.getString("EQ_Auto_Generate"));
                    } catch (Exception e) {
                    }
                    try {
                        preferencesObj.setEQ_over_Write(LoginActivity.this, Table.getString("EQ_over_Write"));
                    } catch (Exception e) {
                    }
                    // PWD and UID are saved as cookie credentials, separate from the login
                    // password.
                    try {
                        preferencesObj.setCookiePassword(LoginActivity.this, Table.getString("PWD"));
                    } catch (Exception e) {
                    }
                    try {
                        preferencesObj.setCookieUserName(LoginActivity.this, Table.getString("UID"));
                    } catch (Exception e) {
                    }

                    try {
                        // Saves strPassword again. At this point it holds the '&'-escaped form
                        // built in processLogin, not the text as typed.
                        preferencesObj.setPassword(mContext, strPassword);
                    } catch (Exception e) {
                    }
                    try {
                        // HasMobileAccess is read as a boolean and later decides, in
                        // loadDashBoard, between the full dashboard and the attendance screen. If
                        // it is missing, the earlier stored value stays.
                        preferencesObj.setIsUserAllowed(LoginActivity.this, Table.getBoolean("HasMobileAccess"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        preferencesObj.setUseLegacySearchForWOTaskPart(LoginActivity.this, Table.getBoolean("UseLegacySearchForWOTaskPart"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Everything from the database choice through Table13 shares this try. An
                    // exception in one table skips all later tables in this block, though Table14
                    // onward still run in their own tries.
                    try {

                        // The database is chosen before any controller is built, so every
                        // controller created from here on is constructed after
                        // Im3OpenHelper.DB_NAME has been set for this user.
                        checkOrCreateDatabase(Table.getString("User_ID"));
                        controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(this);
                        cd_Customer = new DBController_Company_CD_Customer(this);
                        dbController_Company_EQ_Equipment = new DBController_Company_EQ_Equipment(this);
                        controller_Warehouse_Type = new DbController_Warehouse_Type(mContext);

                        // Clears warehouse types, parts, customers and equipment. Of these, only
                        // warehouse types are refilled in this method, from Table10.
                        deleteOldMasterTableData();

                        // Each numbered table may arrive as one object or as an array. A lone
                        // object is wrapped in a one-element array so addAll always gets an array,
                        // and old rows are deleted before the new ones are added. A value of any
                        // other type leaves an empty array, which still clears the table.
                        if (NewDataSet.has("Table1")) {
                            JSONArray table1array = new JSONArray();
                            if (NewDataSet.get("Table1") instanceof JSONObject) {
                                table1array.put(NewDataSet.getJSONObject("Table1"));
                            } else if (NewDataSet.get("Table1") instanceof JSONArray) {
                                table1array = NewDataSet.getJSONArray("Table1");
                            }
                            DBController_CD_Wo_Status controller_cd_wo_status = new DBController_CD_Wo_Status(LoginActivity.this);
                            // Delete comes first, so the table ends up holding only the rows from
                            // this reply.
                            controller_cd_wo_status.deleteTableData();
                            controller_cd_wo_status.addAll(table1array);
                        }

                        // Applies the same object-or-array handling to the work-order task status
                        // table.
                        if (NewDataSet.has("Table2")) {
                            JSONArray table2array = new JSONArray();
                            if (NewDataSet.get("Table2") instanceof JSONObject) {
                                table2array.put(NewDataSet.getJSONObject("Table2"));
                            } else if (NewDataSet.get("Table2") instanceof JSONArray) {
                                table2array = NewDataSet.getJSONArray("Table2");
                            }
                            DBController_CD_Wo_Task_Status controller_cd_wo_task_status = new DBController_CD_Wo_Task_Status(LoginActivity.this);
                            controller_cd_wo_task_status.deleteTableData();
                            controller_cd_wo_task_status.addAll(table2array);
                        }

                        // Applies the same handling to Table3, replacing the inventory action
                        // rows.
                        if (NewDataSet.has("Table3")) {
                            JSONArray table3array = new JSONArray();
                            if (NewDataSet.get("Table3") instanceof JSONObject) {
                                table3array.put(NewDataSet.getJSONObject("Table3"));
                            } else if (NewDataSet.get("Table3") instanceof JSONArray) {
                                table3array = NewDataSet.getJSONArray("Table3");
                            }
                            DBController_CD_Inv_Action controller_cd_inv_action = new DBController_CD_Inv_Action(LoginActivity.this);
                            controller_cd_inv_action.deleteTableData();
                            controller_cd_inv_action.addAll(table3array);
                        }

                        if (NewDataSet.has("Table4")) {
                            JSONArray table4array = new JSONArray();
                            if (NewDataSet.get("Table4") instanceof JSONObject) {
                                table4array.put(NewDataSet.getJSONObject("Table4"));
                            } else if (NewDataSet.get("Table4") instanceof JSONArray) {
                                table4array = NewDataSet.getJSONArray("Table4");
                            }
                            DBController_Cd_Craft controller_cd_craft = new DBController_Cd_Craft(LoginActivity.this);
                            controller_cd_craft.deleteTableData();
                            controller_cd_craft.addAll(table4array);
                        }

                        // Applies the same handling to Table5, replacing the location type rows
                        // held by DbController_Wo_Location_Type.
                        if (NewDataSet.has("Table5")) {
                            JSONArray table5array = new JSONArray();
                            if (NewDataSet.get("Table5") instanceof JSONObject) {
                                table5array.put(NewDataSet.getJSONObject("Table5"));
                            } else if (NewDataSet.get("Table5") instanceof JSONArray) {
                                table5array = NewDataSet.getJSONArray("Table5");
                            }
                            DbController_Wo_Location_Type controller_wo_location_type = new DbController_Wo_Location_Type(LoginActivity.this);
                            controller_wo_location_type.deleteTableData();
                            controller_wo_location_type.addAll(table5array);
                        }

                        if (NewDataSet.has("Table6")) {
                            JSONArray table6array = new JSONArray();
                            if (NewDataSet.get("Table6") instanceof JSONObject) {
                                table6array.put(NewDataSet.getJSONObject("Table6"));
                            } else if (NewDataSet.get("Table6") instanceof JSONArray) {
                                table6array = NewDataSet.getJSONArray("Table6");
                            }
                            DBContoller_WO_CD_INV_Type controller_wo_cd_inv_type = new DBContoller_WO_CD_INV_Type(LoginActivity.this);
                            controller_wo_cd_inv_type.deleteTableData();
                            controller_wo_cd_inv_type.addAll(table6array);
                        }

                        if (NewDataSet.has("Table7")) {
                            JSONArray table7array = new JSONArray();
                            if (NewDataSet.get("Table7") instanceof JSONObject) {
                                table7array.put(NewDataSet.getJSONObject("Table7"));
                            } else if (NewDataSet.get("Table7") instanceof JSONArray) {
                                table7array = NewDataSet.getJSONArray("Table7");
                            }
                            DBController_Cd_Invoice_Terms controller_cd_invoice_terms = new DBController_Cd_Invoice_Terms(LoginActivity.this);
                            controller_cd_invoice_terms.deleteTableData();
                            controller_cd_invoice_terms.addAll(table7array);
                        }

                        // Applies the same handling to Table8, replacing the rows of
                        // DBController_Cd_catagory_Terms.
                        if (NewDataSet.has("Table8")) {
                            JSONArray table8array = new JSONArray();
                            if (NewDataSet.get("Table8") instanceof JSONObject) {
                                table8array.put(NewDataSet.getJSONObject("Table8"));
                            } else if (NewDataSet.get("Table8") instanceof JSONArray) {
                                table8array = NewDataSet.getJSONArray("Table8");
                            }
                            DBController_Cd_catagory_Terms controller_cd_catagory_terms = new DBController_Cd_catagory_Terms(LoginActivity.this);
                            controller_cd_catagory_terms.deleteTableData();
                            controller_cd_catagory_terms.addAll(table8array);
                        }

                        // Table9 is one settings row and is read only when it is an object. An
                        // array here is skipped and no setting changes.
                        if (NewDataSet.has("Table9")) {
                            if (NewDataSet.get("Table9") instanceof JSONObject) {
                                JSONObject object = NewDataSet.getJSONObject("Table9");
                                try {
                                    // Each setting has its own silent try, so a missing key keeps
                                    // whatever value was stored before.
                                    preferencesObj.setIsReq_VendorPartID_For_Spcl_Part_In_WO(LoginActivity.this, object.getString("IsReq_VendorPartID_For_Spcl_Part_In_WO"));
                                } catch (Exception e) {
                                }
                                try {
                                    preferencesObj.setFacilityDepartmentFlag(LoginActivity.this, object.getString("Facility_Department_Flag"));
                                } catch (Exception e) {
                                }
                                try {
                                    preferencesObj.setCraftCodeFlag(LoginActivity.this, object.getString("Is_Craft_Code_Required"));
                                } catch (Exception e) {
                                }
                                try {
                                    preferencesObj.setBenchFee(LoginActivity.this, object.getString("Bench_Fee"));
                                } catch (Exception e) {
                                }
                                try {
                                    preferencesObj.setShowCarrierLogoFlag(LoginActivity.this, object.getString("IsShowCarrierLogo"));
                                } catch (Exception e) {
                                }
                                try {
                                    preferencesObj.setGenerateInvoiceForFlag(LoginActivity.this, object.getString("Generate_Invoice_for"));
                                } catch (Exception e) {
                                }
                                try {
                                    preferencesObj.setDateFormat(LoginActivity.this, object.getString("GEN_Date_Format"));
                                } catch (Exception e) {
                                }
                                try {
                                    preferencesObj.setAllowClockInDate(LoginActivity.this, object.getString("Allow_Select_Clock_In_Date_Time"));
                                } catch (Exception e) {
                                }
                                try {
                                    preferencesObj.setAllowScheduleDateOnWo(LoginActivity.this, object.getString("Allow_schedule_date_on_wo"));
                                } catch (Exception e) {
                                }
                                try {
                                    preferencesObj.setApply_FET(LoginActivity.this, object.getString("Apply_FET"));
                                } catch (Exception e) {
                                }
                                try {
                                    preferencesObj.setFET_Percentage(LoginActivity.this, object.getString("FET_Percentage"));
                                } catch (Exception e) {
                                }
                                try {
                                    preferencesObj.setGEN_Currency_Code(LoginActivity.this, object.getString("GEN_Currency_Code"));
                                } catch (Exception e) {
                                }
                                try {
                                    preferencesObj.setAllowStockForPOItem(LoginActivity.this, object.getString("Allow_Stock_For_PO_Item"));
                                } catch (Exception e) {
                                }
                                try {
                                    // This flag is stored as a boolean parsed from text, so only
                                    // "true" in any letter case gives true and anything else gives
                                    // false.
                                    preferencesObj.setIsClassCodeRequired(LoginActivity.this, Boolean.parseBoolean(object.getString("IsClassCodeRequired")));
                                } catch (Exception e) {
                                }
                                try {
                                    preferencesObj.setIsPOTaxRequired(LoginActivity.this, object.getString("PO_Tax_Required"));
                                } catch (Exception e) {
                                }
                                try {
                                    // These flags use getBoolean, which accepts a JSON boolean or
                                    // the strings "true" and "false". Other values throw and leave
                                    // the stored setting unchanged.
                                    preferencesObj.setShowMobileOfflineMenu(LoginActivity.this, object.getBoolean("ShowMobileOfflineMenu"));
                                } catch (Exception e) {
                                }
                                try {
                                    preferencesObj.setRestrictEmployeeToOwnTask(LoginActivity.this, object.getBoolean("RestrictEmployeeToOwnTask"));
                                } catch (Exception e) {
                                }
                                try {
                                    preferencesObj.AllowTechsToOnlyClockInOnTask(LoginActivity.this, object.getBoolean("AllowTechsToOnlyClockInOnTask"));
                                } catch (Exception e) {
                                }
                                try {
                                    preferencesObj.RequiredMeterReadingOnWorkComplete(LoginActivity.this, object.getBoolean("RequiredMeterReadingOnWorkComplete"));
                                } catch (Exception e) {
                                }
                                try {
                                    preferencesObj.RequiredTimeEntryOnWorkComplete(LoginActivity.this, object.getBoolean("RequiredTimeEntryOnWorkComplete"));
                                } catch (Exception e) {
                                }
                                try {
                                    // The refresh interval is stored as the raw text from the
                                    // reply, with no parsing to a number here.
                                    preferencesObj.setRefreshLocation(LoginActivity.this, object.getString("RefreshGeoLocationInSeconds"));
                                } catch (Exception e) {
                                }
                                try {
                                    // This is the only setting with a fallback: if the value is
                                    // missing or not a boolean, language switching is stored as
                                    // off.
                                    preferencesObj.setAllowLanguageSwitch(LoginActivity.this, object.getBoolean("AllowLanguageSwitch"));
                                } catch (Exception e) {
                                    preferencesObj.setAllowLanguageSwitch(LoginActivity.this, false);
                                }
                            }
                        }

                        // Table10 lists facilities, each with a Rooms field that holds a JSON
                        // array as text. The whole list is also kept in preferences as the
                        // facility tax string.
                        if (NewDataSet.has("Table10")) {
                            try {
                                JSONArray table10array = new JSONArray();
                                if (NewDataSet.get("Table10") instanceof JSONArray) {
                                    table10array = NewDataSet.getJSONArray("Table10");
                                } else {
                                    table10array.put(NewDataSet.getJSONObject("Table10"));
                                }
                                // Saved before the loop, so the stored string is complete even if
                                // a later room fails.
                                preferencesObj.setFacilityTax(LoginActivity.this, String.valueOf(table10array));
                                // Builds one warehouse-type row per room, copying the facility
                                // fields onto each. Example: a facility with 3 rooms adds 3 rows
                                // that differ only in IRoom_Code and Room_Code.
                                for (int i = 0; i < table10array.length(); i++) {
                                    JSONObject object = table10array.getJSONObject(i);
                                    JSONArray subDetailarray;
                                    try {
                                        // Rooms is parsed from a string. A facility whose Rooms is
                                        // missing or not valid array text is skipped and adds no
                                        // rows.
                                        subDetailarray = new JSONArray(object.getString("Rooms"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        continue;
                                    }
                                    for (int j = 0; j < subDetailarray.length(); j++) {
                                        JSONObject subDetailobject = subDetailarray.getJSONObject(j);
                                        warehouseTypeObj = new Wo_Warehouse_Type();
                                        try {
                                            // Each copy has its own try, so a missing facility or
                                            // room key leaves that field at its default in the row
                                            // and does not drop the row.
                                            warehouseTypeObj.Default_IFacility_Code = object.getString("Default_IFacility_Code");
                                        } catch (Exception e) {
                                        }
                                        try {
                                            warehouseTypeObj.Facility_Code = object.getString("Facility_Code");
                                        } catch (Exception e) {
                                        }
                                        try {
                                            warehouseTypeObj.IFacility_Code = object.getString("IFacility_Code");
                                        } catch (Exception e) {
                                        }
                                        try {
                                            warehouseTypeObj.IRoom_Code = subDetailobject.getString("IRoomCode");
                                        } catch (Exception e) {
                                        }
                                        try {
                                            warehouseTypeObj.Room_Code = subDetailobject.getString("RoomCode");
                                        } catch (Exception e) {
                                        }
                                        try {
                                            warehouseTypeObj.Facility_City = object.getString("Facility_City");
                                        } catch (Exception e) {
                                        }
                                        try {
                                            warehouseTypeObj.Facility_Country_Code = object.getString("Facility_Country_Code");
                                        } catch (Exception e) {
                                        }
                                        try {
                                            warehouseTypeObj.Facility_State_Code = object.getString("Facility_State_Code");
                                        } catch (Exception e) {
                                        }
                                        try {
                                            warehouseTypeObj.Facility_Zip = object.getString("Facility_Zip");
                                        } catch (Exception e) {
                                        }
                                        try {
                                            warehouseTypeObj.latitude = object.getString("latitude");
                                        } catch (Exception e) {
                                        }
                                        try {
                                            warehouseTypeObj.longitude = object.getString("longitude");
                                        } catch (Exception e) {
                                        }
                                        try {
                                            // Called once per room, so a default facility with
                                            // several rooms writes the same default values that
                                            // many times. A failure here does not stop the row
                                            // from being added.
                                            setDefaultFacilityCode(warehouseTypeObj.Default_IFacility_Code, warehouseTypeObj.Facility_Code
                                                    , warehouseTypeObj.IFacility_Code, warehouseTypeObj.latitude, warehouseTypeObj.longitude);
                                        } catch (Exception e) {
                                        }
                                        // An exception escaping the loop, such as from
                                        // getJSONObject or from add, is caught by the Table10 try.
                                        // It ends the remaining rooms and facilities, while
                                        // Table11 onward still run.
                                        controller_Warehouse_Type.add(warehouseTypeObj);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (NewDataSet.has("Table11")) {
                            JSONArray table11array = new JSONArray();
                            if (NewDataSet.get("Table11") instanceof JSONObject) {
                                table11array.put(NewDataSet.getJSONObject("Table11"));
                            } else if (NewDataSet.get("Table11") instanceof JSONArray) {
                                table11array = NewDataSet.getJSONArray("Table11");
                            }
                            // Country rows are replaced, then state rows from Table12, in the same
                            // delete-then-add way.
                            DBController_Cd_Country controller_cd_country = new DBController_Cd_Country(LoginActivity.this);
                            controller_cd_country.deleteTableData();
                            controller_cd_country.addAll(table11array);
                        }

                        if (NewDataSet.has("Table12")) {
                            JSONArray table12array = new JSONArray();
                            if (NewDataSet.get("Table12") instanceof JSONObject) {
                                table12array.put(NewDataSet.getJSONObject("Table12"));
                            } else if (NewDataSet.get("Table12") instanceof JSONArray) {
                                table12array = NewDataSet.getJSONArray("Table12");
                            }
                            DBController_Cd_State controller_cd_state = new DBController_Cd_State(LoginActivity.this);
                            controller_cd_state.deleteTableData();
                            controller_cd_state.addAll(table12array);
                        }
                        if (NewDataSet.has("Table13")) {
                            JSONArray table13array = new JSONArray();
                            if (NewDataSet.get("Table13") instanceof JSONObject) {
                                table13array.put(NewDataSet.getJSONObject("Table13"));
                            } else if (NewDataSet.get("Table13") instanceof JSONArray) {
                                table13array = NewDataSet.getJSONArray("Table13");
                            }
                            // Billing types go to preferences as JSON text rather than into a
                            // table.
                            preferencesObj.setBillingTypeData(LoginActivity.this, String.valueOf(table13array));
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        // From here on each table has its own try, so one failure does not stop
                        // the next table.
                        if (NewDataSet.has("Table14")) {
                            JSONArray table14array = new JSONArray();
                            if (NewDataSet.get("Table14") instanceof JSONObject) {
                                table14array.put(NewDataSet.getJSONObject("Table14"));
                            } else if (NewDataSet.get("Table14") instanceof JSONArray) {
                                table14array = NewDataSet.getJSONArray("Table14");
                            }
                            // Parking descriptions are replaced here, and parking slots from
                            // Table15 just below.
                            DBController_Parking_description controller_parking_description = new DBController_Parking_description(LoginActivity.this);
                            controller_parking_description.deleteTableData();
                            controller_parking_description.addAll(table14array);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        if (NewDataSet.has("Table15")) {
                            JSONArray table15array = new JSONArray();
                            if (NewDataSet.get("Table15") instanceof JSONObject) {
                                table15array.put(NewDataSet.getJSONObject("Table15"));
                            } else if (NewDataSet.get("Table15") instanceof JSONArray) {
                                table15array = NewDataSet.getJSONArray("Table15");
                            }
                            DBController_Parking_slots controller_parking_slots = new DBController_Parking_slots(LoginActivity.this);
                            controller_parking_slots.deleteTableData();
                            controller_parking_slots.addAll(table15array);
                        }
                    } catch (Exception e) {
                    }


                    try {
                        if (NewDataSet.has("Table17")) {
                            JSONArray table17array = new JSONArray();
                            if (NewDataSet.get("Table17") instanceof JSONObject) {
                                table17array.put(NewDataSet.getJSONObject("Table17"));
                            } else if (NewDataSet.get("Table17") instanceof JSONArray) {
                                table17array = NewDataSet.getJSONArray("Table17");
                            }
                            // Yard data is kept as JSON text in preferences.
                            preferencesObj.setYardArray(LoginActivity.this, String.valueOf(table17array));
                        }
                    } catch (Exception e) {
                    }

                    try {
                        if (NewDataSet.has("Table18")) {
                            JSONArray table18array = new JSONArray();
                            if (NewDataSet.get("Table18") instanceof JSONObject) {
                                table18array.put(NewDataSet.getJSONObject("Table18"));
                            } else if (NewDataSet.get("Table18") instanceof JSONArray) {
                                table18array = NewDataSet.getJSONArray("Table18");
                            }
                            preferencesObj.setCustomerGroupArray(LoginActivity.this, String.valueOf(table18array));
                        }
                    } catch (Exception e) {
                    }

                    /**Table19 for the class Code array*/
                    try {
                        // Table19 is stored only when it is a single object, as that object's
                        // text. An array here is skipped.
                        if (NewDataSet.has("Table19")) {
                            JSONArray table19array = new JSONArray();
                            if (NewDataSet.get("Table19") instanceof JSONObject) {
                                JSONObject jsonObject = NewDataSet.getJSONObject("Table19");
                                preferencesObj.setClassCodeArray(LoginActivity.this, String.valueOf(jsonObject));
                            }
                        }
                    } catch (Exception e) {
                    }

                    /**Table20 for the WO Type Array*/
                    try {
                        if (NewDataSet.has("Table20")) {
                            JSONArray table20array = new JSONArray();
                            if (NewDataSet.get("Table20") instanceof JSONObject) {
                                table20array.put(NewDataSet.getJSONObject("Table20"));
                            } else if (NewDataSet.get("Table20") instanceof JSONArray) {
                                table20array = NewDataSet.getJSONArray("Table20");
                            }
                            // Work-order types are replaced in the local table with the rows from
                            // Table20.
                            DBController_Cd_Wo_Type controller_cd_wo_type = new DBController_Cd_Wo_Type(LoginActivity.this);
                            controller_cd_wo_type.deleteTableData();
                            controller_cd_wo_type.addAll(table20array);
                        }
                    } catch (Exception e) {
                    }


                    /**Table21 for the Meter Array*/
                    try {
                        if (NewDataSet.has("Table21")) {
                            JSONArray table21array = new JSONArray();
                            if (NewDataSet.get("Table21") instanceof JSONObject) {
                                table21array.put(NewDataSet.getJSONObject("Table21"));
                            } else if (NewDataSet.get("Table21") instanceof JSONArray) {
                                table21array = NewDataSet.getJSONArray("Table21");
                            }
                            // Meter rows from Table21 replace the old rows in the local table.
                            DbController_Cd_Cm_Meter controller_cd_cm_meter = new DbController_Cd_Cm_Meter(LoginActivity.this);
                            controller_cd_cm_meter.deleteTableData();
                            controller_cd_cm_meter.addAll(table21array);
                        }
                    } catch (Exception e) {
                    }

                    /**Table22 for the WO Location Type*/
                    try {
                        if (NewDataSet.has("Table22")) {
                            JSONArray table22array = new JSONArray();
                            if (NewDataSet.get("Table22") instanceof JSONObject) {
                                table22array.put(NewDataSet.getJSONObject("Table22"));
                            } else if (NewDataSet.get("Table22") instanceof JSONArray) {
                                table22array = NewDataSet.getJSONArray("Table22");
                            }
                            // Location types from Table22 are also kept as JSON text in
                            // preferences, alongside the Table5 rows stored in the database.
                            preferencesObj.setWoLocationType(LoginActivity.this, String.valueOf(table22array));
                        }
                    } catch (Exception e) {
                    }

                    /**Table23 for the Wo AttachmentType*/
                    try {
                        if (NewDataSet.has("Table23")) {
                            JSONArray table23array = new JSONArray();
                            if (NewDataSet.get("Table23") instanceof JSONObject) {
                                table23array.put(NewDataSet.getJSONObject("Table23"));
                            } else if (NewDataSet.get("Table23") instanceof JSONArray) {
                                table23array = NewDataSet.getJSONArray("Table23");
                            }
                            // Attachment types are stored as JSON text and also printed to
                            // standard output.
                            preferencesObj.setAttachmentType(LoginActivity.this, String.valueOf(table23array));
                            System.out.println("setAttachmentType" + String.valueOf(table23array));
                        }
                    } catch (Exception e) {
                    }

                    try {
                        if (NewDataSet.has("Table24")) {
                            JSONArray table24array = new JSONArray();
                            if (NewDataSet.get("Table24") instanceof JSONObject) {
                                table24array.put(NewDataSet.getJSONObject("Table24"));
                            } else if (NewDataSet.get("Table24") instanceof JSONArray) {
                                table24array = NewDataSet.getJSONArray("Table24");

                            }
                            // Currency types from Table24 are stored as JSON text.
                            preferencesObj.setCurrencyType(LoginActivity.this, String.valueOf(table24array));
                        }
                    } catch (Exception e) {
                    }

                    try {
                        if (NewDataSet.has("Table25")) {
                            JSONArray syncWoCreationArray = new JSONArray();
                            if (NewDataSet.get("Table25") instanceof JSONObject) {
                                syncWoCreationArray.put(NewDataSet.getJSONObject("Table25"));
                            } else if (NewDataSet.get("Table25") instanceof JSONArray) {
                                syncWoCreationArray = NewDataSet.getJSONArray("Table25");

                            }
                            System.out.println("setHoldReasonType" + String.valueOf(syncWoCreationArray));
                            // Table25 is stored as the hold-reasons text and also printed to
                            // standard output.
                            preferencesObj.setHoldReasons(LoginActivity.this, String.valueOf(syncWoCreationArray));
                        }
                    } catch (Exception e) {
                    }

                    //cd_labour_time
                    try {
                        if (NewDataSet.has("Table26")) {
                            JSONArray table26array = new JSONArray();
                            if (NewDataSet.get("Table26") instanceof JSONObject) {
                                table26array.put(NewDataSet.getJSONObject("Table26"));
                            } else if (NewDataSet.get("Table26") instanceof JSONArray) {
                                table26array = NewDataSet.getJSONArray("Table26");
                            }
                            // Labour time rows from Table26 replace the old rows in the local
                            // table.
                            DBController_Cd_Labour_Time controller_cd_labour = new DBController_Cd_Labour_Time(LoginActivity.this);
                            controller_cd_labour.deleteTableData();
                            controller_cd_labour.addAll(table26array);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        if (NewDataSet.has("Table27")) {
                            JSONArray table26array = new JSONArray();
                            if (NewDataSet.get("Table27") instanceof JSONObject) {
                                table26array.put(NewDataSet.getJSONObject("Table27"));
                            } else if (NewDataSet.get("Table27") instanceof JSONArray) {
                                table26array = NewDataSet.getJSONArray("Table27");
                            }
                            // Table27 uses the same wrapping and is stored through saveAllStatus.
                            preferencesObj.saveAllStatus(this, String.valueOf(table26array));
                        }
                    } catch (Exception e) {
                    }

                    try {
                        if (NewDataSet.has("Table28")) {
                            JSONArray table28array = new JSONArray();
                            if (NewDataSet.get("Table28") instanceof JSONObject) {
                                table28array.put(NewDataSet.getJSONObject("Table28"));
                            } else if (NewDataSet.get("Table28") instanceof JSONArray) {
                                table28array = NewDataSet.getJSONArray("Table28");
                            }
                            // Table28 goes to saveTaskStatus, Table29 to saveAssetTypeList,
                            // Table30 to saveClassList and Table31 to saveEquipmentTypeList, each
                            // as JSON text.
                            preferencesObj.saveTaskStatus(this, String.valueOf(table28array));
                        }
                    } catch (Exception e) {
                    }

                    try {
                        if (NewDataSet.has("Table29")) {
                            JSONArray table29array = new JSONArray();
                            if (NewDataSet.get("Table29") instanceof JSONObject) {
                                table29array.put(NewDataSet.getJSONObject("Table29"));
                            } else if (NewDataSet.get("Table29") instanceof JSONArray) {
                                table29array = NewDataSet.getJSONArray("Table29");
                            }
                            preferencesObj.saveAssetTypeList(this, String.valueOf(table29array));
                        }
                    } catch (Exception e) {
                    }

                    try {
                        if (NewDataSet.has("Table30")) {
                            JSONArray table30array = new JSONArray();
                            if (NewDataSet.get("Table30") instanceof JSONObject) {
                                table30array.put(NewDataSet.getJSONObject("Table30"));
                            } else if (NewDataSet.get("Table30") instanceof JSONArray) {
                                table30array = NewDataSet.getJSONArray("Table30");
                            }
                            preferencesObj.saveClassList(this, String.valueOf(table30array));
                        }
                    } catch (Exception e) {
                    }

                    try {
                        if (NewDataSet.has("Table31")) {
                            JSONArray table31array = new JSONArray();
                            if (NewDataSet.get("Table31") instanceof JSONObject) {
                                table31array.put(NewDataSet.getJSONObject("Table31"));
                            } else if (NewDataSet.get("Table31") instanceof JSONArray) {
                                table31array = NewDataSet.getJSONArray("Table31");
                            }
                            preferencesObj.saveEquipmentTypeList(this, String.valueOf(table31array));
                        }
                    } catch (Exception e) {
                    }

                    try {
                        if (NewDataSet.has("Table32")) {
                            JSONArray table32array = new JSONArray();
                            if (NewDataSet.get("Table32") instanceof JSONObject) {
                                table32array.put(NewDataSet.getJSONObject("Table32"));
                            } else if (NewDataSet.get("Table32") instanceof JSONArray) {
                                table32array = NewDataSet.getJSONArray("Table32");
                            }
                            // Screen permission rows from Table32 replace the old rows in the
                            // local table.
                            DBController_Screen_Permission controller_screen_permission = new DBController_Screen_Permission(LoginActivity.this);
                            controller_screen_permission.deleteTableData();
                            controller_screen_permission.addAll(table32array);
                        }
                    } catch (Exception e) {
                    }

                    // Runs after all saving, so registration is sent only once the login data is
                    // stored. It is not reached when the JSON parse failed or the Employee_ID
                    // check returned.
                    CallWebserviceToRegisterDevice();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the facility marked as default using a substring test. Example: "true" passes and
     * saves all four values; "false" or null does nothing.
     */
    public void setDefaultFacilityCode(String Default_IFacility_Code, String Facility_Code, String IFacility_Code, String lat, String lng) {

        if (Default_IFacility_Code != null && Default_IFacility_Code.contains("true")) {
            preferencesObj.setDefaultFacilityCode(LoginActivity.this, Facility_Code);
            preferencesObj.setDefaultIFacilityCode(LoginActivity.this, IFacility_Code);
            preferencesObj.setDefaultIFacilityLatitude(LoginActivity.this, lat);
            preferencesObj.setDefaultIFacilityLongitude(LoginActivity.this, lng);
        }
    }

    /**
     * Second stage after device registration. It shows a non-cancelable progress dialog and loads
     * the cookie web view, whose onPageLoad or onPageLoadError callback dismisses the dialog.
     */
    public void performDashboardFunctanality() {
        displayProgressDialog();
        commonFuntionObj.loadWebviewForCookies(this, this);
    }


    /**
     * Posts the stored company code, employee ID and device ID to register this device, with
     * pintDeviceType always "1". The flag is set first so the reply is routed to
     * performDashboardFunctanality.
     */
    private void CallWebserviceToRegisterDevice() {
        isFromRegisterDevice = true;
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> postData = new HashMap<>();
        postData.put("pintCompanyCode", SettingPreferences.getCompanyCode(LoginActivity.this));
        postData.put("pstrEmployeeID", SettingPreferences.getStrEmployeeId(LoginActivity.this));
        postData.put("pstrDeviceID", SettingPreferences.getDeviceId(LoginActivity.this));
        postData.put("pintDeviceType", "1");
        requestHandler.sendPostRequest(LoginActivity.this, NetworkUrl.AddDeviceDetails, postData, resultInterface);
    }

    /**
     * Assigns the shared progressDialog field, which onPageLoad and onPageLoadError dismiss.
     * Cancelling by Back or by an outside touch is blocked, so the user waits for the page.
     */
    private void displayProgressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.show();
    }

    /**
     * Picks this user's database file name in the form IM3_ plus an ID plus .db. The DbName
     * argument is used only for the existence check; the stored name is built from the user ID
     * read through SettingPreferences.
     */
    public void checkOrCreateDatabase(String DbName) {

        // Looks for the file at the path written here, under the platform data directory.
        File dbPath = new File(Environment.getDataDirectory() + "/data/com.megasys.im3_new/databases/" + "IM3_" + DbName + ".db");

        if (dbPath.exists()) {
            // An existing file is set on DB_NAME by its absolute path, while the preference holds
            // only the file name.
            Im3OpenHelper.DB_NAME = dbPath.getAbsolutePath();

            preferencesObj.setDbName(LoginActivity.mContext, "IM3_" + SettingPreferences.getStrUserId(LoginActivity.mContext) + ".db");
        } else {
            // With no file yet, DB_NAME is set to the bare file name read back from preferences.
            // Example: a stored user ID "tech1" gives "IM3_tech1.db".
            preferencesObj.setDbName(LoginActivity.mContext, "IM3_" + SettingPreferences.getStrUserId(LoginActivity.mContext) + ".db");
            Im3OpenHelper.DB_NAME = SettingPreferences.getDbName(LoginActivity.mContext);
        }
    }

    /**
     * Needs the four controllers that onSuccess assigns just before calling it. It removes old
     * master rows so that only this login's data remains.
     */
    public void deleteOldMasterTableData() {
        controller_Warehouse_Type.deleteTableData();
        controller_Company_INV_Part_Master.deleteTableData();
        cd_Customer.deleteTableData();
        dbController_Company_EQ_Equipment.deleteTableData();
    }

    /**
     * Reads the platform ANDROID_ID setting. The login and registration posts take their device ID
     * from SettingPreferences.getDeviceId instead.
     */
    public String getDeviceID() {
        String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    /**
     * The cookie page has loaded. The dialog is dismissed, with any error ignored, and then the
     * next screen opens.
     */
    @Override
    public void onPageLoad() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {

        }
        loadDashBoard();
    }

    /**
     * On a page error only the dialog is closed. No screen change happens, and the user stays on
     * this screen and can press login again, which resets isFromRegisterDevice.
     */
    @Override
    public void onPageLoadError() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onError() {

    }

    /**
     * Builds a readable device name from the platform build fields and saves it to preferences
     * before returning it.
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive. Example: manufacturer "maker" with model "maker One" gives
        // "Maker One", while manufacturer "maker" with model "M1" gives "Maker M1".
        if (model.startsWith(manufacturer)) {
            preferencesObj.setDeviceName(LoginActivity.this, capitalize(model));
            return capitalize(model);
        } else {
            preferencesObj.setDeviceName(LoginActivity.this, capitalize(manufacturer) + " " + model);
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character. Null or empty input gives "", text already starting
     * upper-case is returned as it is, and "x1" becomes "X1".
     */
    private String capitalize(String s) {

        if (s == null || s.length() == 0) {
            return "";
        }

        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
