package com.renroNia.iM3.activities;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.renroNia.iM3.BaseClass.BaseFragmentActivity;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.interfacePackage.DownloadFileInterface;
import com.renroNia.iM3.interfacePackage.PopupOKInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WebviewLoadInterface;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import org.json.JSONObject;

/**
 * Screen that builds and submits a purchase-order line item. Part details are held in static
 * fields, so they are shared by every instance of this activity and outlive any one of them.
 */
public class CreatePOActivity extends BaseFragmentActivity implements View.OnClickListener, PopupOKInterface,
        WebserviceResultInterface, WebviewLoadInterface, DownloadFileInterface {
    /**
     * These statics keep the last part's values until callWebserviceToAddPart overwrites them. If
     * isFromPart is false, whatever was stored earlier is what gets sent.
     */
    private static String PartDescription="";
    private static String ManufacturerCode="";
    private static String ManufacturerName="";

    private static String BillingType="";
    private static String BillingDesc="";
    private static String StockType="";

    private static String IS_Serialize="false";

    private static String IPartNo="";
    private static String UOM_Code="";
    private static String IBillingTypeCode="0";
    static int IUomCode;
    private static String IssueIuomCode="";
    private static String ConversionFactor="";
    private String RoomCode="";
    private String IRoomCode="0";
    private String IRoomAreaCode="0";
    private boolean isFromServiceLocation=false;
    private boolean isFromAddPart=false;
    private boolean isFromAddPO=false;
    /**
     * This is the only flag that starts true. callWebserviceToAddPart clears it along with the
     * others.
     */
    private boolean isFromTogetPrice=true;
    private boolean isFromPurchesUnitHelp=false;
    private boolean isFromReceivingPO=false;
    private boolean isFromSerialNoValidity=false;
    private boolean isFromDeletePart=false;
    private boolean isFromUpdatePart=false;
    private boolean isFromGetPONotes=false;
    private boolean isFromEditNotes=false;
    private boolean isFromPOEmail=false;
    private String iPONO;
    static EditText  purchesUnitEditText, conversionEditText, partEdittext, purchesCostEditText,quantityEditText,serviceLocationEditText ;
    @Inject
    MasterLanguage masterLanguage;

    JSONObject addedJsonObject;
    long finalConversionFactor = 0;
    WebserviceResultInterface resultInterface;
    EditText vendorEdittext ;
    static Spinner taxSpinner;
    static CheckBox taxableCheckbox ;

    ArrayList<String> ITaxList;
    String intentIPartNo;
    HashMap<String, String> partInfoHashMap;

    boolean isFromPart=false;

    /**
     * Validates the add/edit PO part form before the part is added.
     */
    private boolean isPartValid() {
        // Every field is checked, with no early return, so at most one alert is shown. Only
        // emptiness is tested: whitespace or non-numeric text passes.
        boolean flag = true;

        if (TextUtils.isEmpty(purchesUnitEditText.getText().toString())) {
            flag = false;
        }
        if (TextUtils.isEmpty(purchesCostEditText.getText().toString())) {
            flag = false;
        }
        if (TextUtils.isEmpty(conversionEditText.getText().toString())) {
            flag = false;
        }
        if (TextUtils.isEmpty(partEdittext.getText().toString())) {
            flag = false;
        }
        if (TextUtils.isEmpty(serviceLocationEditText.getText().toString())) {
            flag = false;
        }
        if (TextUtils.isEmpty(quantityEditText.getText().toString())) {
            flag = false;
        }

        // The mandatory-fields alert appears only when at least one field is empty.
        if(!flag)
            CommonFunctions.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("feildmarkwithmandatory", "fields marked with * are mandatory.") );
        return flag;

    }

    /**
     * Prepares the request parameters and calls the backend API to add a part to the PO.
     */
    private void callWebserviceToAddPart() {

        // When adding from a part, values come from partInfoHashMap and replace the shared statics
        // before the request is built.
        if(isFromPart)
        {
            IPartNo=""+intentIPartNo;
            PartDescription=partInfoHashMap.get("Description");
            ConversionFactor=partInfoHashMap.get("Description");
            ManufacturerCode="";
            ManufacturerName="";
            BillingType=partInfoHashMap.get("BillingTypeCode");
            BillingDesc=partInfoHashMap.get("BillingTypeDesc");
            StockType=partInfoHashMap.get("IInvTypeCode");
            UOM_Code=partInfoHashMap.get("uom");
            // Integer.parseInt throws if "IUomCode" is missing or not an integer. The exception is
            // not caught here, so no request is sent.
            IUomCode=Integer.parseInt(partInfoHashMap.get("IUomCode"));
            IssueIuomCode=partInfoHashMap.get("IUomCode");
            IBillingTypeCode=partInfoHashMap.get("IBillingTypeCode");
            IS_Serialize=partInfoHashMap.get("SrNo");

            Log.v("IS_Serialize", "" + IS_Serialize);
        }

        // Exactly one flag, isFromAddPart, is left true before this request goes out. Every other
        // flag is cleared.
        isFromServiceLocation=false;
        isFromUpdatePart=false;
        isFromAddPart=true;
        isFromAddPO=false;
        isFromTogetPrice=false;
        isFromPurchesUnitHelp=false;
        isFromReceivingPO=false;
        isFromDeletePart=false;
        isFromGetPONotes=false;
        isFromEditNotes=false;
        isFromSerialNoValidity=false;
        isFromPOEmail=false;
        RequestHandler reqObj = new RequestHandler();

        // Raw Map with all values as strings, except ConversionFactor, which is also built as a
        // string.
        Map params = new HashMap<>();
        params.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
        params.put("IPoNo", commonFuntionObj.trimText(iPONO));
        params.put("LineItemSrNo", "0");
        params.put("PartNo", commonFuntionObj.trimText(partEdittext.getText().toString()));
        params.put("PartDescription", commonFuntionObj.trimText(PartDescription));
        params.put("Quantity", commonFuntionObj.trimText(quantityEditText.getText().toString()));
        params.put("POPrice", commonFuntionObj.trimText(purchesCostEditText.getText().toString()));
        params.put("PurchaseUOM", commonFuntionObj.trimText(purchesUnitEditText.getText().toString()));
        params.put("IssueUOM", commonFuntionObj.trimText(UOM_Code));
        params.put("IUomCode", commonFuntionObj.trimNumber(""+IUomCode));
        params.put("IssueIuomCode", commonFuntionObj.trimText(""+IUomCode));
            try {
                // The conversion factor is rounded to the nearest whole number: "2.5" becomes 3
                // and "2.4" becomes 2. Empty or non-numeric text sends "0" instead of failing.
                finalConversionFactor = Math.round(Double.parseDouble(conversionEditText.getText().toString()));
                params.put("ConversionFactor", "" + finalConversionFactor);
            } catch (Exception e) {
                params.put("ConversionFactor", "" + 0);
            }

        params.put("RoomCode", commonFuntionObj.trimText(RoomCode));
        params.put("FacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultFacilityCode(CreatePOActivity.this)));
        params.put("RoomAreaCode", commonFuntionObj.trimText(serviceLocationEditText.getText().toString()));
        params.put("GenDateFormat", commonFuntionObj.trimText(preferencesObj.getDateFormat(CreatePOActivity.this)));
        params.put("VendorCode", ""+commonFuntionObj.trimText(vendorEdittext.getText().toString()));
        params.put("InventoryCode", "");
        params.put("ManufacturerCode", commonFuntionObj.trimText(ManufacturerCode));
        params.put("ManufacturerName", commonFuntionObj.trimText(ManufacturerName));
        params.put("BillingType", ""+commonFuntionObj.trimText(BillingType));
        params.put("BillingDesc", commonFuntionObj.trimText(BillingDesc));
        params.put("UserID", commonFuntionObj.trimText(preferencesObj.getStrUserId(CreatePOActivity.this)));
        params.put("StockType", commonFuntionObj.trimText(StockType));
        params.put("SupplItemFlag", "" + false);

        params.put("AllowStockForPOItem", commonFuntionObj.trimText(preferencesObj.getAllowStockForPOItem(CreatePOActivity.this)));
        params.put("IRoomCode", commonFuntionObj.trimText(IRoomCode));
        params.put("IFacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this)));
        params.put("IRoomAreaCode", commonFuntionObj.trimText(IRoomAreaCode));
        params.put("IPartNo", commonFuntionObj.trimText(IPartNo));
        params.put("IBillingTypeCode", commonFuntionObj.trimText(IBillingTypeCode));

        // Spinner position 0 means no rate and keeps "0". ITaxList entries must line up with
        // spinner positions. A null list or an out-of-range index also falls back to "0".
        String taxRate = "0";
        try {
            if (taxSpinner.getSelectedItemPosition() != 0) {
                taxRate = ITaxList.get(taxSpinner.getSelectedItemPosition());
            }
        } catch (Exception e) {
            taxRate = "0";
        }

        // When the box is unchecked, "0" is sent whatever the spinner shows.
        if (taxableCheckbox.isChecked()) {
            params.put("ProvincialITax", taxRate);
        } else {
            params.put("ProvincialITax", "0");
        }

        params.put("Taxable", "" + taxableCheckbox.isChecked());


        // A fresh object is built on each call. It is not sent with the request. It holds the
        // request values plus POSingleItemPrice, IS_Serialize and originalIPartNo.
        addedJsonObject=new JSONObject();

        // Line total is quantity × unit cost, for example 3 × 12.50 = 37.5. It stays 0.0 if either
        // field does not parse. Here POPrice is the total, while the request's POPrice is the unit
        // cost.
        Double totalCost = 0.0d;
            try {
                totalCost = (Double.parseDouble(quantityEditText.getText().toString()) * Double.parseDouble(purchesCostEditText.getText().toString()));
            } catch (Exception e) {
            }
            try {
                // put throws if the product is NaN or infinite, for example when "Infinity" is
                // typed. In that case POPrice is left out.
                addedJsonObject.put("POPrice", totalCost);
            } catch (Exception e) {

            }

            try {
                addedJsonObject.put("POSingleItemPrice", "" + purchesCostEditText.getText().toString());
            } catch (Exception e) {
            }

        try {
            addedJsonObject.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("IPoNo", commonFuntionObj.trimText(iPONO));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("LineItemSrNo", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("PartNo", commonFuntionObj.trimText(partEdittext.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("PartDescription", commonFuntionObj.trimText(PartDescription));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("Quantity", commonFuntionObj.trimText(quantityEditText.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put(" ", commonFuntionObj.trimText(purchesCostEditText.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("PurchaseUOM", commonFuntionObj.trimText(purchesUnitEditText.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("IssueUOM", commonFuntionObj.trimText(UOM_Code));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This uses the same rounding and "0" fallback as the request, so both carry the same
        // conversion factor.
        try {
            finalConversionFactor = Math.round(Double.parseDouble(conversionEditText.getText().toString()));
            try {
                addedJsonObject.put("ConversionFactor", "" + finalConversionFactor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            try {
                addedJsonObject.put("ConversionFactor", "" + 0);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        try {
            addedJsonObject.put("RoomCode", commonFuntionObj.trimText(RoomCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("FacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultFacilityCode(CreatePOActivity.this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("RoomAreaCode", commonFuntionObj.trimText(serviceLocationEditText.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("GenDateFormat", commonFuntionObj.trimText(preferencesObj.getDateFormat(CreatePOActivity.this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("VendorCode", "" + commonFuntionObj.trimText(vendorEdittext.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("InventoryCode", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("ManufacturerCode", commonFuntionObj.trimText(ManufacturerCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("ManufacturerName", commonFuntionObj.trimText(ManufacturerName));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            addedJsonObject.put("BillingType", ""+commonFuntionObj.trimText(BillingType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("BillingDesc", commonFuntionObj.trimText(BillingDesc));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            addedJsonObject.put("UserID", commonFuntionObj.trimText(preferencesObj.getStrUserId(CreatePOActivity.this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("StockType", commonFuntionObj.trimText(StockType));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            addedJsonObject.put("SupplItemFlag", "" + false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            addedJsonObject.put("AllowStockForPOItem", commonFuntionObj.trimText(preferencesObj.getAllowStockForPOItem(CreatePOActivity.this)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            addedJsonObject.put("IRoomCode", commonFuntionObj.trimText(IRoomCode));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // IS_Serialize is stored as text, so a null from partInfoHashMap becomes "null".
            addedJsonObject.put("IS_Serialize", ""+IS_Serialize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("IFacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("IRoomAreaCode", commonFuntionObj.trimText(IRoomAreaCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("IPartNo", commonFuntionObj.trimText(IPartNo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("IssueIuomCode", commonFuntionObj.trimText(""+IUomCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("IUomCode", commonFuntionObj.trimNumber(""+IUomCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
            try {
                addedJsonObject.put("IBillingTypeCode", commonFuntionObj.trimText(IBillingTypeCode));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                addedJsonObject.put("originalIPartNo", commonFuntionObj.trimText(IPartNo));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike the request, position 0 is read straight from ITaxList here. If the lookup
            // throws, ProvincialITax is left out rather than set to "0".
            if (taxableCheckbox.isChecked()) {
                try {
                    addedJsonObject.put("ProvincialITax", ITaxList.get(taxSpinner.getSelectedItemPosition()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    addedJsonObject.put("ProvincialITax", "0");
                } catch (Exception e) {
                }

            }

            // put replaces existing keys. These two lines overwrite the earlier IUomCode and
            // IssueIuomCode, so both end up in trimNumber form.
            try {
                addedJsonObject.put("IUomCode", "" + commonFuntionObj.trimNumber("" + IUomCode));
            } catch (Exception e) {
            }
            try {
                addedJsonObject.put("IssueIuomCode", "" + commonFuntionObj.trimNumber("" + IUomCode));
            } catch (Exception e) {
            }
            try {
                addedJsonObject.put("Taxable", "" + taxableCheckbox.isChecked());
            } catch (Exception e) {
                e.printStackTrace();
            }

        // Only params is posted. The reply is delivered to resultInterface.
        reqObj.sendPostRequest(CreatePOActivity.this, NetworkUrl.AddEditPOItem, params, resultInterface);

    }

}
