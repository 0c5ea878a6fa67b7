/*
 * A full-width, untitled activity that looks up equipment by EQ code, serial number or unit
 * number. Each value can be typed or filled in from a barcode scan. The Search button checks that
 * at least one field is filled, then posts the three values, the company code and a customer id to
 * the equipment-help service. The reply arrives in onSuccess, because the activity registers
 * itself as the result interface. A single match is routed at once, while several matches are
 * shown in a list, and a choice from EquipmentListDialogActivity comes back through
 * onActivityResult under request code 102. With IS_FROM_TEMPLATE set, the equipment or a cancel
 * flag goes back to the caller with result code 1001 instead of opening WorkorderMainActivity.
 */
package com.renroNia.iM3.workorder.equipment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.BaseClass.BaseFragmentActivity;
import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.ResponceObject;
import com.renroNia.iM3.objects.Wo_Customer;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.quotes.QuoteEquipmentList;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddEquipmentDialog extends BaseFragmentActivity implements
        WebserviceResultInterface {
    /**
     * When true, the customer id comes from the first stored work order customer, and several
     * matches are shown in WoEquipmentListDialogFragment instead of the list activity.
     */
    Boolean isWoEq = false;

    Button scanLayout;
    EditText eqCodeEditText;
    EditText srlNoEditText;
    EditText dialogUnitEdittext;
    Button scanButton;
    Button cancleButton;
    Context context;
    WebserviceResultInterface resultInterface;
    FragmentManager manager;
    DBController_WO_Customer controller_WO_Customer;
    QuoteEquipmentList eqdialogFragment;
    /**
     * Request code handed to setTargetFragment when NoEquipmentDialog is shown.
     */
    private static final int EQUIPMENT_TAG = 2;
    ImageView SeriolScanImageView;
    /**
     * Request codes for the two small scan icons; their results only fill a field and never start
     * a search.
     */
    private final static int SERIOL_SCAN_HELP = 1033;
    private final static int SCAN_UNIT_NO = 1034;
    ImageView ScanEqForUnitNo;
    @Inject
    MasterLanguage masterLanguage;
    /**
     * Looked up once, when the instance is constructed, by the same tag under which
     * NoEquipmentDialog is later shown; it becomes that dialog's target fragment.
     */
    Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(
            "EQUIPMENT_TAG");
    /**
     * Set from the IS_FROM_TEMPLATE extra at the end of onCreate. It hides the top scan button,
     * relabels cancel as Skip, and sends every outcome back via setResult(1001).
     */
    boolean isFromTemplate = false;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside the window does not close it, so the user leaves only through cancel or
        // a result.
        this.setFinishOnTouchOutside(false);
        // Injection has to happen before the label block below, which reads masterLanguage.
        Im3Application.getInstance().getiM3Component().inject(this);
        setContentView(R.layout.scan_eqipment_dialog);
        resultInterface = this;
        context = this;
        // Stretches the dialog-styled window to the full display width, with height fitting its
        // content.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        scanLayout = (Button) findViewById(R.id.dialog_scanLayout);
        eqCodeEditText = (EditText) findViewById(R.id.dialog_EqCode);
        srlNoEditText = (EditText) findViewById(R.id.dialog_SrNo);
        dialogUnitEdittext = (EditText) findViewById(R.id.dialog_unit_edittext);
        scanButton = (Button) findViewById(R.id.dialog_Search_button);
        cancleButton = (Button) findViewById(R.id.dialog_cancle_button);
        TextView eqCodeTv = (TextView) findViewById(R.id.tvHeading);
        TextView unitTv = (TextView) findViewById(R.id.ubit);
        // If one lookup throws, the labels after it keep the text from the layout.
        try {
            scanLayout.setText(masterLanguage.getMaping("scanequipment", "Scan Equipment"));
            eqCodeTv.setText(masterLanguage.getMaping("eqcode", "EQ Code"));
            unitTv.setText(masterLanguage.getMaping("unit", "Unit") + "#");
            cancleButton.setText(masterLanguage.getMaping("cancel", "Cancel"));
            scanButton.setText(masterLanguage.getMaping("Search", "Search"));
        } catch (Exception ex) {

        }
        SeriolScanImageView = (ImageView) findViewById(R.id.scan_eq_forSeriol);
        ScanEqForUnitNo = (ImageView) findViewById(R.id.scan_eq_forUnitNo);
        controller_WO_Customer = new DBController_WO_Customer(this);

        // The top scan uses request code 1, whose result skips the search and opens the work order
        // screen directly.
        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText(
                            AddEquipmentDialog.this,
                            masterLanguage.getMaping("plzScanBarcode", "Please scan barcode"),
                            Toast.LENGTH_LONG).show();

                    Intent intent = new Intent(AddEquipmentDialog.this,
                            CameraTestActivity.class);
                    AddEquipmentDialog.this.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AddEquipmentDialog.this, "ERROR:.." + e,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // In template mode the caller gets isCancel=true with code 1001, so it can tell a skip
        // from a pick; otherwise the activity closes with no result set.
        cancleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFromTemplate) {
                    Intent intent = new Intent();
                    intent.putExtra("isCancel", true);
                    setResult(1001, intent);
                }
                finish();
            }
        });

        SeriolScanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText(
                            AddEquipmentDialog.this,
                            masterLanguage.getMaping("plzScanBarcode", "Please scan barcode"),
                            Toast.LENGTH_LONG).show();

                    Intent intent = new Intent(AddEquipmentDialog.this,
                            CameraTestActivity.class);
                    AddEquipmentDialog.this.startActivityForResult(intent,
                            SERIOL_SCAN_HELP);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AddEquipmentDialog.this, "ERROR:.." + e,
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        ScanEqForUnitNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText(
                            AddEquipmentDialog.this,
                            masterLanguage.getMaping("plzScanBarcode", "Please scan barcode"),
                            Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(AddEquipmentDialog.this,
                            CameraTestActivity.class);
                    AddEquipmentDialog.this.startActivityForResult(intent,
                            SCAN_UNIT_NO);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AddEquipmentDialog.this, "ERROR:.." + e,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Read after the listeners are attached, but they check the flag only when clicked, so
        // they see the value set here.
        isFromTemplate = getIntent().getBooleanExtra("IS_FROM_TEMPLATE", false);
        if (isFromTemplate) {
            scanLayout.setVisibility(View.GONE);
            // Replaces the Cancel label set in the try block above.
            cancleButton.setText(masterLanguage.getMaping("skip", "Skip"));
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // setOnClickListener replaces any earlier listener, so attaching it on every resume still
        // leaves exactly one.
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid())
                    processGetEQHelp();
            }
        });
    }

    /**
     * Passes when at least one of the three fields has any text. Whitespace-only text counts as
     * filled here, because the check uses the raw text. Example: code "", serial "AB12", unit ""
     * is valid; all three empty shows the alert and returns false.
     */
    protected boolean isValid() {
        boolean isValid = true;
        String errorMessage = "";

        if (TextUtils.isEmpty(eqCodeEditText.getText().toString())
                && TextUtils.isEmpty(srlNoEditText.getText().toString())
                && TextUtils.isEmpty(dialogUnitEdittext.getText().toString())) {
            isValid = false;
            errorMessage += "\n" + masterLanguage.getMaping("plzEnterEQCode", "Please enter either Eq Code or Serial number or Unit#");
        }

        if (!isValid) {
            MasterFragmentActivity.showLeftAlert(this, null, errorMessage);
        }

        return isValid;
    }

    /**
     * Saves the serial number, then sends the search only when a connection is available.
     */
    protected void processGetEQHelp() {
        try {
            // The serial is stored before the connectivity check, so even an offline attempt
            // records it; if reading it throws, an empty string is stored instead.
            preferencesObj.setSeriolNo(this, srlNoEditText.getText()
                    .toString());
        } catch (Exception ex) {
            preferencesObj.setSeriolNo(this, "");
        }
        // Without a connection no request is sent and a no-connection alert is shown.
        if (CommonFunctions.isConnected(this)) {
            // Starts at 0. Work-order mode takes the first stored work order customer, and
            // template mode then overrides that with TEMPLATE_CUSTOMER, defaulting to 0. Example:
            // a stored customer 57 and a template extra 12 send 12.
            int customerID = 0;
            List<Wo_Customer> corList;
            if (isWoEq) {
                corList = controller_WO_Customer.getWOCustomerListData();
                if (corList != null && corList.size() > 0) {
                    Wo_Customer wo_Customer = corList.get(0);
                    customerID = wo_Customer.ICustomer_Id;
                }
            }
            if (isFromTemplate)
                customerID = getIntent().getIntExtra("TEMPLATE_CUSTOMER", 0);
            RequestHandler requestHandler = new RequestHandler();

            Map<String, String> request = new HashMap<String, String>();
            request.put("pintCompanyCode",
                    SettingPreferences.getCompanyCode(context));
            request.put("pstrEQCode",
                    CommonFunctions.trimText(eqCodeEditText.getText()
                            .toString()));
            request.put("pstrSrNo",
                    CommonFunctions.trimText(srlNoEditText.getText().toString()));
            // Sent as a decimal string, so "0" when no customer applies.
            request.put("pintIcustomerID", customerID + "");
            request.put("vin", CommonFunctions.trimText(dialogUnitEdittext
                    .getText().toString()));

            // The reply reaches this activity's onSuccess or onError through resultInterface,
            // which onCreate set to this.
            requestHandler.sendPostRequest(context, NetworkUrl.GET_EQ_HELP,
                    request, resultInterface);
        } else {
            CommonFunctions.showOKAlert(AddEquipmentDialog.this, masterLanguage.getMaping("plzcheckurnetworkconnection", "Please check your network connection and try again"));
        }
    }

    /**
     * Dispatches on request code: 1 for the top scan, 102 and 2 for list choices, and
     * SERIOL_SCAN_HELP and SCAN_UNIT_NO for the field scans.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.v("requestCode", requestCode + "");

        // Only RESULT_OK is handled; a cancelled scan leaves the dialog open.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String scannedResult = intent.getStringExtra("SCAN_RESULT");
                if (!TextUtils.isEmpty(scannedResult)) {
                    Util.e(scannedResult);
                    // MasterFragmentActivity.getIeqCode derives the equipment code from the raw
                    // scan text.
                    String IEqCode = MasterFragmentActivity.getIeqCode(scannedResult);

                    Intent i = new Intent(this, WorkorderMainActivity.class);
                    // CLEAR_TOP reuses an existing WorkorderMainActivity in the task and removes
                    // the activities above it; start_menu 12 and IEQ_CODE tell it what to show.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("start_menu", 12);
                    Log.v("IEqCode", IEqCode + "");
                    i.putExtra("IEQ_CODE", IEqCode);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(
                            this,
                            masterLanguage.getMaping("errorScanBarCode", "Error is scanning barcode.\nPlease try again."),
                            Toast.LENGTH_LONG).show();
                }
            }

        } else if (requestCode == 102) {
            // No resultCode check is made. A missing isCancel extra counts as a cancel, and any
            // exception, including one from a null intent, just closes this activity.
            try {
                boolean isCancel = intent.getBooleanExtra("isCancel", true);
                // The chosen equipment is returned to the caller in template mode; otherwise its
                // IEQ_Code opens the work order screen.
                if (!isCancel) {
                    Company_EQ_Equipment company_EQ_Equipment = (Company_EQ_Equipment) intent
                            .getSerializableExtra("eq_info");
                    try {
                        Log.v("company_EQ_Equipment", company_EQ_Equipment + "");
                    } catch (NullPointerException npe) {
                        Log.v("-exception", npe + "");
                    }

                    if (isFromTemplate) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("isCancel", false);
                        returnIntent.putExtra("eq_info", company_EQ_Equipment);
                        setResult(1001, returnIntent);
                    } else {
                        String IEqCode = Integer
                                .toString(company_EQ_Equipment.IEQ_Code);
                        Intent i = new Intent(this,
                                WorkorderMainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("start_menu", 12);
                        i.putExtra("IEQ_CODE", IEqCode);
                        startActivity(i);
                    }
                    finish();
                } else if (isFromTemplate) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("isCancel", true);
                    setResult(1001, returnIntent);
                    finish();
                }
            } catch (Exception e) {
                finish();
            }
        } else if (requestCode == 102) {
            boolean isCancel = intent.getBooleanExtra("isCancel", true);
            if (isCancel)
                finish();
            else
                finish();
        } else if (requestCode == 2) {
            // A missing isCancel extra counts as cancel and closes the dialog; otherwise the
            // chosen equipment's IEQ_Code opens the work order screen.
            boolean isCancel = intent.getBooleanExtra("isCancel", true);
            if (isCancel)
                finish();
            else {
                Company_EQ_Equipment company_EQ_Equipment = (Company_EQ_Equipment) intent
                        .getSerializableExtra("eq_info");
                String IEqCode = Integer
                        .toString(company_EQ_Equipment.IEQ_Code);
                Intent i = new Intent(this, WorkorderMainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("start_menu", 12);
                i.putExtra("IEQ_CODE", IEqCode);
                startActivity(i);
                finish();
            }
        } else if (requestCode == SERIOL_SCAN_HELP) {
            if (resultCode == Activity.RESULT_OK) {
                String scannedResult = intent.getStringExtra("SCAN_RESULT");
                if (!TextUtils.isEmpty(scannedResult))
                    srlNoEditText.setText(scannedResult);
            }
        } else if (requestCode == SCAN_UNIT_NO) {
            if (resultCode == Activity.RESULT_OK) {
                String scannedResult = intent.getStringExtra("SCAN_RESULT");
                if (!TextUtils.isEmpty(scannedResult))
                    dialogUnitEdittext.setText(scannedResult);
            }
        }
    }

    /**
     * A failed request leaves the dialog as it is, with no message.
     */
    @Override
    public void onError() {
    }

    @Override
    public void onSuccess(String responce) {
        // Any reply containing "Table" anywhere is parsed as results; anything else takes the
        // no-equipment path below. Parse errors are swallowed, leaving the dialog open.
        if (responce.contains("Table")) {
            // Taken from MasterFragmentActivity's static fManager and used only to show
            // WoEquipmentListDialogFragment.
            manager = MasterFragmentActivity.fManager;
            try {
                JSONArray jsonarray = new JSONArray();
                JSONObject responseJson = new JSONObject(responce);
                JSONObject jsonNewDataSet = responseJson.getJSONObject("NewDataSet");

                // Table may be a single object or an array; both end up in jsonarray, so its
                // length decides the route. Example: {"NewDataSet":{"Table":{...}}} gives length
                // 1.
                if (jsonNewDataSet.get("Table") instanceof JSONObject) {
                    jsonarray.put(jsonNewDataSet.getJSONObject("Table"));
                } else if (jsonNewDataSet.get("Table") instanceof JSONArray) {
                    jsonarray = jsonNewDataSet.getJSONArray("Table");
                }

                // Length 0 happens when Table is neither an object nor an array; then nothing is
                // shown and the dialog stays open.
                if (jsonarray.length() > 0) {
                    if (jsonarray.length() == 1) {

                        // Each field is read in its own try, so a missing or unparseable key
                        // leaves only that field at the value a new Company_EQ_Equipment holds.
                        JSONObject jsonTable = jsonarray.getJSONObject(0);
                        Company_EQ_Equipment company_EQ_Equipment = new Company_EQ_Equipment();
                        try {
                            // The company code is kept in settings as text and parsed here.
                            company_EQ_Equipment.Company_Code = Integer
                                    .parseInt(SettingPreferences
                                            .getCompanyCode(this));
                        } catch (Exception exception) {
                        }

                        try {
                            company_EQ_Equipment.EQ_Code = jsonTable
                                    .getString("EQ_Code");
                        } catch (Exception exception) {

                        }

                        try {
                            company_EQ_Equipment.EQ_Short_Description = jsonTable
                                    .getString("EQ_Short_Description");
                        } catch (Exception exception) {

                        }

                        try {
                            company_EQ_Equipment.ICustomer_Id = Integer
                                    .parseInt(jsonTable
                                            .getString("ICustomer_ID"));
                        } catch (Exception exception) {

                        }

                        try {
                            company_EQ_Equipment.IEQ_Code = Integer
                                    .parseInt(jsonTable.getString("IEQ_Code"));
                        } catch (Exception exception) {

                        }

                        try {
                            company_EQ_Equipment.Installed_Date = jsonTable
                                    .getString("Installed_Date");
                        } catch (Exception exception) {

                        }

                        try {
                            company_EQ_Equipment.Manufacturer_Name = jsonTable
                                    .getString("Manufacturer_Name");
                        } catch (Exception exception) {

                        }

                        try {
                            company_EQ_Equipment.Model = jsonTable
                                    .getString("Model");
                        } catch (Exception exception) {

                        }

                        try {
                            company_EQ_Equipment.Serial_No = jsonTable
                                    .getString("Serial_No");
                        } catch (Exception exception) {

                        }

                        try {
                            company_EQ_Equipment.Trailer_No = jsonTable
                                    .getString("Trailer_No");
                        } catch (Exception exception) {

                        }

                        // The customer name is read from the Company_Name key.
                        try {
                            company_EQ_Equipment.Customer_Name = jsonTable
                                    .getString("Company_Name");
                        } catch (Exception exception) {

                        }

                        // The work order screen gets both the IEQ_CODE string and the whole object
                        // under "equipment", while the scan path above passes only the code.
                        if (isFromTemplate) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("isCancel", false);
                            returnIntent.putExtra("eq_info", company_EQ_Equipment);
                            setResult(1001, returnIntent);
                        } else {
                            String IEqCode = Integer
                                    .toString(company_EQ_Equipment.IEQ_Code);
                            Intent i = new Intent(this,
                                    WorkorderMainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("start_menu", 12);
                            i.putExtra("IEQ_CODE", IEqCode);
                            i.putExtra("equipment", company_EQ_Equipment);
                            startActivity(i);
                        }
                        finish();

                    } else if (jsonarray.length() > 1) {
                        // Template mode always uses the list activity. Its choice, or a cancel,
                        // returns through request code 102, and the raw response travels wrapped
                        // in a ResponceObject.
                        if (isFromTemplate) {
                            Intent i = new Intent(this, EquipmentListDialogActivity.class);
                            ResponceObject responceObject = new ResponceObject();
                            responceObject.responce = responce;
                            i.putExtra("Responce", responceObject);
                            startActivityForResult(i, 102);
                        } else {
                            if (isWoEq) {
                                WoEquipmentListDialogFragment
                                        .newInstance(responce, null).show(manager,
                                        "eq_search");
                            } else {
                                Intent i = new Intent(this, EquipmentListDialogActivity.class);
                                ResponceObject responceObject = new ResponceObject();
                                responceObject.responce = responce;
                                i.putExtra("Responce", responceObject);
                                startActivityForResult(i, 102);
                            }
                        }
                    }
                }

            } catch (Exception ex) {
            }
        } else {
            // In template mode the alert appears and the dialog stays open for another search.
            // Otherwise NoEquipmentDialog is shown under tag "EQUIPMENT_TAG", targeting
            // currentFragment with request code EQUIPMENT_TAG.
            if (isFromTemplate) {
                CommonFunctions.showOKAlert(this, masterLanguage.getMaping("noEqupmentfount", "No Equipment Found In The System."));
            } else {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                NoEquipmentDialog noEquipmentList = new NoEquipmentDialog(getApplicationContext(), masterLanguage.getMaping("noEqupmentfountclickAdd", "No Equipment Found In The System , Click 'Add New Equipmnet' To Create The Equipment."), null);
                noEquipmentList.setTargetFragment(currentFragment, EQUIPMENT_TAG);
                noEquipmentList.show(supportFragmentManager, "EQUIPMENT_TAG");
            }
        }
    }

}
