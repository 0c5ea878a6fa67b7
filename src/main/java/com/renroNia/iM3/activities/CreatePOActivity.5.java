package com.renroNia.iM3.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.renroNia.iM3.BaseClass.BaseFragmentActivity;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.interfacePackage.DownloadFileInterface;
import com.renroNia.iM3.interfacePackage.PopupOKInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WebviewLoadInterface;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.part.PartSearchDialogFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purchase order line screen. Each webservice call clears every isFrom flag and sets only its own
 * before sending, so the flags record which request was sent last.
 */
public class CreatePOActivity extends BaseFragmentActivity implements
        View.OnClickListener, PopupOKInterface,WebserviceResultInterface,WebviewLoadInterface,
        DownloadFileInterface {

    /**
     * Static so the static dismissDialog can write them. They keep the last picked part across
     * instances of this screen.
     */
    private static String UOM_Code = "";
    private static String ConversionFactor = "";
    private static String IS_Serialize = "false";
    private static String StockType = "";

    private static String IPartNo = "";
    private static String IBillingTypeCode = "0";
    private static String BillingDesc = "";
    private static String BillingType = "";

    /**
     * Static for the same reason as the part fields above. dismissDialog reaches these views
     * without an instance.
     */
    static EditText serviceLocationEditText;
    static EditText partEdittext;
    static EditText purchesUnitEditText;
    static EditText purchesCostEditText;
    static EditText conversionEditText;
    static EditText quantityEditText;
    static CheckBox taxableCheckbox;
    EditText commentEditText;
    EditText vendorEdittext;
    private String iPONO;

    @Inject
    MasterLanguage masterLanguage;

    private String VendorType = "";
    private String IVendorID = "0";
    private String RoomCode = "";
    private String IRoomCode = "0";
    private String IRoomAreaCode = "0";

    private boolean isFromServiceLocation = false;
    private boolean isFromAddPart = false;
    private boolean isFromAddPO = false;
    /**
     * Starts true, so before any request the flags point at the price lookup.
     */
    private boolean isFromTogetPrice = true;
    private boolean isFromPurchesUnitHelp = false;
    private boolean isFromReceivingPO = false;
    private boolean isFromSerialNoValidity = false;
    private boolean isFromDeletePart = false;
    private boolean isFromUpdatePart = false;
    private boolean isFromGetPONotes = false;
    private boolean isFromEditNotes = false;
    private boolean isFromPOEmail = false;

    /**
     * Last conversion factor that parsed, rounded to a whole number.
     */
    long finalConversionFactor = 0;

    static Spinner taxSpinner;
    ArrayList<String> ITaxList;

    static int IUomCode;
    JSONObject selectedPartObject;

    private static String ManufacturerCode = "";
    private static String PartDescription = "";
    private static String IssueIuomCode = "";
    private static String ManufacturerName = "";

    WebserviceResultInterface resultInterface;

    /**
     * Sends the edited quantity, price, units, location, vendor and tax of selectedPartObject's
     * line to EditPOItem. Any exception in building the request, such as a null
     * selectedPartObject, is printed and no request is sent.
     */
    private void callWebserviceToUpdatePart() {
        try {
        isFromServiceLocation = false;
        isFromAddPart = false;
        isFromAddPO = false;
        isFromTogetPrice = false;
        isFromPurchesUnitHelp = false;
        isFromReceivingPO = false;
        isFromDeletePart = false;
        isFromEditNotes = false;
        isFromGetPONotes = false;
        isFromSerialNoValidity = false;
        isFromUpdatePart = true;

        isFromPOEmail = false;

        RequestHandler requestHandler = new RequestHandler();

        Map<String, String> postParam = new HashMap<String, String>();

        postParam.put("CompanyCode",commonFuntionObj.trimText(preferencesObj.getCompanyCode(this)));

        postParam.put("IPoNo", commonFuntionObj.trimText(iPONO));

        // The line number may come under either key. If neither key is present, the fallback
        // throws too and the outer catch drops the whole request.
        try {
            postParam.put("LineItemSrNo", selectedPartObject.getString("LineItemSrNo"));
        } catch (Exception e) {
            postParam.put("LineItemSrNo", selectedPartObject.getString("Line_Item_Sr_No"));
        }

        postParam.put("Quantity",commonFuntionObj.trimText(quantityEditText.getText().toString()));
        postParam.put("POPrice", commonFuntionObj.trimText(purchesCostEditText.getText().toString()));
        postParam.put("PurchaseUOM", commonFuntionObj.trimText(purchesUnitEditText.getText().toString()));

        postParam.put("IssueUOM", commonFuntionObj.trimText(UOM_Code));


        postParam.put("IUomCode", commonFuntionObj.trimNumber(IUomCode + ""));

        postParam.put("IssueIuomCode", commonFuntionObj.trimNumber(IUomCode + ""));

        // Rounds to the nearest whole number: "2.4" sends 2 and "2.5" sends 3. Blank or
        // non-numeric text sends "0", and finalConversionFactor then keeps its previous value
        // because the assignment never happens.
        try {
            finalConversionFactor = Math.round(Double.parseDouble(conversionEditText.getText().toString()));
            postParam.put("ConversionFactor", finalConversionFactor + "");
        } catch (Exception e) {
            postParam.put("ConversionFactor", "0");
        }




        postParam.put("RoomCode", commonFuntionObj.trimText(RoomCode));
        postParam.put("FacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultFacilityCode(this)));
        postParam.put("RoomAreaCode", commonFuntionObj.trimText(serviceLocationEditText.getText().toString()));
        postParam.put("GenDateFormat", commonFuntionObj.trimText(preferencesObj.getDateFormat(this)));

        postParam.put("VendorCode", commonFuntionObj.trimText(vendorEdittext.getText().toString()+""));
        postParam.put("UserID", commonFuntionObj.trimText(preferencesObj.getStrUserId(this)));

        postParam.put("IFacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultIFacilityCode(this)));
        postParam.put("IRoomAreaCode", commonFuntionObj.trimText(IRoomAreaCode));
        postParam.put("IPartNo", commonFuntionObj.trimText(IPartNo));
        postParam.put("IRoomCode", commonFuntionObj.trimText(IRoomCode));
        postParam.put("IBillingTypeCode", commonFuntionObj.trimText(IBillingTypeCode));

        postParam.put("AllowStockForPOItem", commonFuntionObj.trimText(preferencesObj.getAllowStockForPOItem(this)));

        // Spinner position 0 means no tax chosen. Any other position reads ITaxList at the same
        // index, so the list must line up with the spinner items. A null list or an out-of-range
        // index falls back to "0".
        String tax = "0";

        try {
            if (taxSpinner.getSelectedItemPosition() != 0) {
                int posValue = taxSpinner.getSelectedItemPosition();
                tax = ITaxList.get(posValue);
            } else {
                tax = "0";
            }
        } catch (Exception e) {
            tax = "0";
        }

        // The tax code is sent only for a taxable line, and Taxable goes as "true" or "false".
        if (taxableCheckbox.isChecked()) {
            postParam.put("ProvincialITax", tax);
        } else {
            postParam.put("ProvincialITax", "0");
        }
        postParam.put("Taxable", taxableCheckbox.isChecked() + "");

        requestHandler.sendPostRequest(this, NetworkUrl.EditPOItem, postParam,resultInterface);
         } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs a part in the part field and a stored service location. Otherwise it shows a prompt
     * and sends nothing.
     */
    private void callWebserviceOfServiceLocation() {
        if (isValid()) {
            if(isServiceLocationAvailable()) {
                isFromServiceLocation = true;
                isFromAddPart = false;
                isFromTogetPrice = false;
                isFromAddPO = false;
                isFromPurchesUnitHelp = false;
                isFromReceivingPO = false;
                isFromDeletePart = false;
                isFromEditNotes = false;
                isFromGetPONotes = false;
                isFromSerialNoValidity = false;
                isFromUpdatePart = false;
                isFromPOEmail = false;

                // An empty part number is kept as "0" so later requests carry a number.
                if (IPartNo.length() < 1) {
                    IPartNo = "0";
                }
                RequestHandler requestHandler = new RequestHandler();
                Map<String, String> postParam = new HashMap<String, String>();


                postParam.put("pintCompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(this)));
                postParam.put("IFacilityCode", commonFuntionObj.trimText(preferencesObj.getPOIFacilityCode(this)));
                postParam.put("IRoomCode", commonFuntionObj.trimText(preferencesObj.getPOIRoomCode(this)));

                postParam.put("IPartNo", "0");

                requestHandler.sendPostRequest(this, NetworkUrl.GetStockingLoc,postParam,resultInterface);
            }
        } else {
            commonFuntionObj.showOKAlert(this, "Select part");
        }
    }
    /**
     * Only null counts as unset, so empty strings pass. The dialog cannot be cancelled or
     * dismissed by touching outside. The method returns false at once without waiting for OK.
     */
    private boolean isServiceLocationAvailable() {
        String serviceType = preferencesObj.getServiceType(this);
        String serviceLocation = preferencesObj.getServiceLocation(this);
        if(serviceType != null && serviceLocation != null) {
            return true;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
            builder.setMessage(masterLanguage.getMaping("uhavsetservicelocplzset", "You have not set the Service location yet. Please set Service location"));
            builder.setPositiveButton(masterLanguage.getMaping("ok", "OK"), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            getString(android.R.string.ok);
            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            alert.show();



            return false;
        }
    }
    /**
     * Checks only that the part field is not empty.
     */
    private boolean isValid() {
        if (TextUtils.isEmpty(partEdittext.getText().toString())) {
            return false;
        }
        return true;
    }


    private void openPartSearchDialog() {
        PartSearchDialogFragment searchDialogFragment = PartSearchDialogFragment.newInstance("FromPO",null);
        searchDialogFragment.show(getSupportFragmentManager(),"Dialog");
    }

    /**
     * Static so the part search can call it. It needs the static views already assigned and a
     * non-null data. It clears the entry fields, then fills them and the static part fields from
     * the chosen part.
     */
    public static void dismissDialog(Intent data) {
        Log.v("data",data+"");
        purchesUnitEditText.setText("");
        purchesCostEditText.setText("");
        conversionEditText.setText("");
        partEdittext.setText("");
        serviceLocationEditText.setText("");
        quantityEditText.setText("");

        partEdittext.setText(data.getStringExtra("partNo"));
        // A missing extra gives 0, so IPartNo becomes "0".
        IPartNo = data.getIntExtra("iPartNo", 0) +"";
        PartDescription  = data.getStringExtra("desc");

        ConversionFactor = CommonFunctions.setDisplayPartText(data.getStringExtra("conversionfactor"));
        ManufacturerCode = CommonFunctions.setDisplayPartText(data.getStringExtra("ManufacturerCode"));
        ManufacturerName = CommonFunctions.setDisplayPartText(data.getStringExtra("ManufacturerName"));
        BillingType = CommonFunctions.setDisplayPartText(data.getStringExtra("BillingType"));
        IBillingTypeCode = data.getStringExtra("IBilling_Type_Code");
        BillingDesc = CommonFunctions.setDisplayPartText(data.getStringExtra("BillingDesc"));
        StockType = CommonFunctions.setDisplayPartText(data.getStringExtra("IInvTypecode"));

        UOM_Code = data.getStringExtra("UOM_Code");
        IUomCode = data.getIntExtra("IUOM_Code", 0);
        Log.v("IUomCode", IUomCode + "");

        try {
            IssueIuomCode = data.getIntExtra("IUOM_Code", 0) + "";
        } catch (Exception e) {
        }
        IS_Serialize = data.getStringExtra("Serial_Number_Required");

        String taxReqd = data.getStringExtra("Tax_Required");

        Log.v("IS_Serialize", IS_Serialize + "");

        // Tax_Required must be present. Any value other than "1" disables the tax spinner and
        // unchecks taxable. Nothing here enables it again.
        if(!taxReqd.equalsIgnoreCase("1")){
            taxSpinner.setEnabled(false);
            taxSpinner.setFocusable(false);
            taxableCheckbox.setChecked(false);
        }

        try {
            purchesUnitEditText.setText(CommonFunctions.setDisplayPartText(UOM_Code));
        } catch (Exception e) {
           serviceLocationEditText.setText("");
        }
    }

    /**
     * popupName holds the vendor lookup JSON. NewDataSet.Table arrives as one object or as an
     * array, so both are copied into vendorArray. More than one vendor opens the picker (1002),
     * exactly one fills the fields directly, and none, no Table, or unparseable text offers to
     * create a vendor.
     */
    @Override
    public void onOkClick(String popupName) {

        JSONArray vendorArray = new JSONArray();

        try {
            JSONObject object = new JSONObject(popupName);
            object = object.getJSONObject("NewDataSet");
            if(object.has("Table")){
                if(object.get("Table") instanceof JSONObject) {
                    vendorArray.put(object.getJSONObject("Table"));
                } else {
                    vendorArray = object.getJSONArray("Table");
                }
                if(vendorArray.length() > 1) {
                    Intent intent = new Intent(CreatePOActivity.this, VendorListDialogActivity.class);
                    intent.putExtra("VENDOR_INTENT_DATA", vendorArray.toString());
                    startActivityForResult(intent, 1002);
                } else if(vendorArray.length() == 1) {
                    try {
                        JSONObject jsonObject = vendorArray.getJSONObject(0);
                        vendorEdittext.setText(jsonObject.getString("Vendor_Code"));
                        VendorType = jsonObject.getString("Vendor_Type");
                        IVendorID = jsonObject.getString("IVendor_Code");
                        Log.v("IVendorID",""+IVendorID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    displayDialogForNewVendor();
                }

            }else{
                displayDialogForNewVendor();
            }
        } catch (JSONException e) {
            displayDialogForNewVendor();
        }


    }

    /**
     * Create opens vendor creation for result 1003. The extra flag marks that it was opened from
     * another screen. Cancel just closes the dialog.
     */
    private void displayDialogForNewVendor() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CreatePOActivity.this,R.style.MyDialogTheme);
        alertDialogBuilder.setMessage(masterLanguage.getMaping("vendorfounddouawantaddnewvendor", "Vendor not found.\nDo you want to add new Vendor?"));
        alertDialogBuilder
                .setPositiveButton("Create",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                Intent intentCreatePO = new Intent(
                                        CreatePOActivity.this,
                                        CreateVenderActivity.class);
                                intentCreatePO.putExtra(
                                        "INTENT_VALUE_IS_FROM_ANOTHER_ACTIVITY",
                                        true);
                                startActivityForResult(intentCreatePO,
                                        1003);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(masterLanguage.getMaping("cancel", "Cancel"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * 1002 returns a picked vendor, 1003 a newly created vendor, and 5001 spoken comment text. For
     * 1002 and 1003, data is read without a null check when the result is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // vendor picked from the vendor list
            case 1002:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("VENDOR_RESULT_DATA");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        vendorEdittext.setText(jsonObject.getString("Vendor_Code"));
                        VendorType = jsonObject.getString("Vendor_Type");
                        IVendorID = jsonObject.getString("IVendor_Code");
                        Log.v("IVendorID",""+IVendorID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // new vendor created
            case 1003:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");
                    vendorEdittext.setText(result);
                    // A vendor created here is always given type "V".
                    VendorType = "V";
                    try {
                        // A missing IVENDORID extra leaves IVendorID null.
                        IVendorID = data.getStringExtra("IVENDORID");
                    } catch (Exception e) {

                    }
                }
                break;

            // speech input for the comment
            case 5001: {
                Log.v("In","REQ_CODE_SPEECH_INPUT");
                if (resultCode == RESULT_OK && null != data) {
                    Log.v("In","RESULT_OK");
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Appends the first recognised phrase with a leading space so it does not run
                    // into text already in the comment.
                    commentEditText.append(" "+result.get(0));
                }
                break;
            }

        }
    }

}
