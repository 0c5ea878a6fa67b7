package com.renroNia.iM3.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseFragmentActivity;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.interfacePackage.DownloadFileInterface;
import com.renroNia.iM3.interfacePackage.PopupOKInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WebviewLoadInterface;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for creating or editing a purchase order. One set of isFrom flags lets the shared result
 * and error callbacks tell which request answered.
 */
public class CreatePOActivity extends BaseFragmentActivity implements View.OnClickListener, PopupOKInterface, WebserviceResultInterface, WebviewLoadInterface, DownloadFileInterface {

    private String IVendorID = "0";
    private String RoomCode = "";
    private String IRoomCode = "0";
    private String IRoomAreaCode = "0";
    @Inject
    MasterLanguage masterLanguage;
    /**
     * Before each request, the shown code sets exactly one of these flags true and the rest false.
     * onError reads isFromReceivingPO to decide whether to alert.
     */
    private boolean isFromServiceLocation, isFromAddPart, isFromAddPO, isFromTogetPrice = true, isFromPurchesUnitHelp, isFromReceivingPO = false, isFromSerialNoValidity = false, isFromDeletePart = false, isFromUpdatePart = false, isFromGetPONotes = false, isFromEditNotes = false, isFromPOEmail = false;
    ArrayList<String> ITaxList, TaxNameList, taxDetailsList;
    double receivedQuantity = 0.0;
    WebserviceResultInterface resultInterface;

    String intentPartNo, intentIPartNo;
    boolean isFromSavedPO, isFromAddButtonClick;
    HashMap<String, String> partInfoHashMap;

    /**
     * These views are static, so every call to openEditPartDialog points them at the newest
     * dialog's views, replacing the previous ones.
     */
    static EditText purchesUnitEditText, purchesCostEditText, conversionEditText, partEdittext, serviceLocationEditText, quantityEditText;

    static AlertDialog partDialog;
    static Spinner taxSpinner;
    static CheckBox taxableCheckbox;
    JSONObject selectedPartObject;

    private static String IssueIuomCode = "";
    private static String IBillingTypeCode = "0";

    private static String IPartNo = "";

    private static String UOM_Code = "";
    static int IUomCode;

    boolean isFromPart = false;

    /**
     * Opens the part dialog prefilled from selectedPartObject. Add and Update both go through
     * callWebserviceToUpdatePart, and only when the order quantity is above the quantity already
     * received.
     */
    private void openEditPartDialog() {
        Log.v("selectedPartObject", "" + selectedPartObject);

        android.app.AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View dialogView = inflater.inflate(R.layout.add_part_for_create_po_layout, null);
        dialogBuilder.setView(dialogView);

        partDialog = dialogBuilder.create();
        // The dialog cannot be dismissed by back press or outside touch; only the back button in
        // the layout closes it.
        partDialog.setCancelable(false);
        partDialog.setCanceledOnTouchOutside(false);
        partDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        partDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        purchesUnitEditText = (EditText) dialogView.findViewById(R.id.add_part_dialog_purches_unit_edittext);
        purchesCostEditText = (EditText) dialogView.findViewById(R.id.add_part_dialog_purches_cost_edittext);
        conversionEditText = (EditText) dialogView.findViewById(R.id.add_part_dialog_conversion_edittext);
        partEdittext = (EditText) dialogView.findViewById(R.id.add_part_dialog_part_edittext);
        serviceLocationEditText = (EditText) dialogView.findViewById(R.id.add_part_dialog_service_location_edittext);
        quantityEditText = (EditText) dialogView.findViewById(R.id.add_part_dialog_quantity_edittext);

        Button addButton = (Button) dialogView.findViewById(R.id.add_part_create_po_add_button);
        Button dissmisButton = (Button) dialogView.findViewById(R.id.add_part_create_po_dismiss_button);

        Button serviceLoactionButton = (Button) dialogView.findViewById(R.id.add_part_dialog_service_location_button);
        Button purchesUnitButton = (Button) dialogView.findViewById(R.id.add_part_dialog_purches_unit_button);

        // The part cannot be changed while editing
        Button searchPartButton = (Button) dialogView.findViewById(R.id.add_part_dialog_part_search_button);
        searchPartButton.setEnabled(false);
        searchPartButton.setAlpha(0.5f);

        TextView textView8 = (TextView) dialogView.findViewById(R.id.textView8);
        TextView tvPart = (TextView) dialogView.findViewById(R.id.tv_warehouseType);
        TextView purchaseUnit = (TextView) dialogView.findViewById(R.id.purchaseUnit);
        TextView quantity = (TextView) dialogView.findViewById(R.id.quantity);
        TextView purchaseCost = (TextView) dialogView.findViewById(R.id.purchase_cost_us);
        TextView conversionFactor = (TextView) dialogView.findViewById(R.id.conversion_to_issue_unit);
        TextView stockingLocation = (TextView) dialogView.findViewById(R.id.stocking_location);
        TextView tax = (TextView) dialogView.findViewById(R.id.tax);

        taxableCheckbox = (CheckBox) dialogView.findViewById(R.id.po_texable_checkbox);

        addButton.setText(masterLanguage.getMaping("add", addButton.getText().toString()));
        dissmisButton.setText(masterLanguage.getMaping("back", dissmisButton.getText().toString()));
        textView8.setText(masterLanguage.getMaping("addpart", textView8.getText().toString()));
        tvPart.setText(masterLanguage.getMaping("part", tvPart.getText().toString()));
        purchaseUnit.setText(masterLanguage.getMaping("purchaseunit", purchaseUnit.getText().toString()));
        quantity.setText(masterLanguage.getMaping("quantity", quantity.getText().toString()));
        purchaseCost.setText(masterLanguage.getMaping("purchasecostus", purchaseCost.getText().toString()));
        conversionFactor.setText(masterLanguage.getMaping("conversionissueunit", conversionFactor.getText().toString()));
        stockingLocation.setText(masterLanguage.getMaping("stockingloc", stockingLocation.getText().toString()));
        tax.setText(masterLanguage.getMaping("tax", tax.getText().toString()));
        taxableCheckbox.setText(masterLanguage.getMaping("add", taxableCheckbox.getText().toString()));

        // These intent values are set first, so any matching keys read from selectedPartObject
        // below overwrite them (PartNo, IPartNo, PurchaseUOM).
        if (isFromPart) {
            partEdittext.setText(intentPartNo);
            IPartNo = intentIPartNo;
            purchesUnitEditText.setText(partInfoHashMap.get("uom"));
        }

        taxSpinner = (Spinner) dialogView.findViewById(R.id.po_tax_spinner);

        Log.v("IsRequired", "" + preferencesObj.getIsPOTaxRequired(CreatePOActivity.this));

        // A JSON error anywhere in this block skips setAdapter, so the spinner is left without
        // taxes.
        try {
            // Fill the tax spinner with the taxes of the default facility
            JSONArray facilityTaxArray = new JSONArray(preferencesObj.getFacilityTax(CreatePOActivity.this));
            // Only the first facility whose IFacility_Code matches the default facility (ignoring
            // case) is used. With no match, the lists keep their earlier contents.
            for (int i = 0; i < facilityTaxArray.length(); i++) {
                JSONObject obj = facilityTaxArray.getJSONObject(i);
                if (obj.getString("IFacility_Code").equalsIgnoreCase(preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this))) {

                    String ApplicableTaxes = obj.getString("ApplicableTaxes");
                    JSONArray taxArray = new JSONArray(ApplicableTaxes);
                    // Position 0 is a "Select" placeholder with ITax "-1", so spinner position i
                    // maps to ITaxList.get(i) and TaxNameList.get(i).
                    ITaxList.clear();
                    TaxNameList.clear();
                    ITaxList.add("-1");
                    TaxNameList.add("Select");
                    taxDetailsList.add("");
                    for (int j = 0; j < taxArray.length(); j++) {
                        JSONObject taxObj = taxArray.getJSONObject(j);
                        ITaxList.add(taxObj.getString("ITax"));
                        TaxNameList.add(taxObj.getString("TaxName"));
                        taxDetailsList.add(taxObj.getString("Taxes"));
                    }
                    break;
                }
            }

            ArrayAdapter<String> bayAdapter1 = new ArrayAdapter<String>(CreatePOActivity.this, R.layout.simple_spinner_view, TaxNameList);
            bayAdapter1.setDropDownViewResource(R.layout.simple_spinner_view);
            taxSpinner.setAdapter(bayAdapter1);

        } catch (Exception ex) {
        }

        taxableCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                // setChecked with the current state does not fire this listener again, because
                // CompoundButton only notifies on a change.
                if (isChecked == true) {
                    taxSpinner.setEnabled(true);
                    taxSpinner.setFocusable(true);
                    taxableCheckbox.setChecked(true);
                } else {
                    taxSpinner.setEnabled(false);
                    taxSpinner.setFocusable(false);
                    taxableCheckbox.setChecked(false);
                }
            }
        });

        try {
            // The part's ProvincialITax is looked up in ITaxList to find the spinner position. A
            // missing key throws and keeps the default selection.
            taxSpinner.setSelection(ITaxList.indexOf(selectedPartObject.getString("ProvincialITax")));

        } catch (Exception ex) {
        }

        try {
            // The listener is registered above, so restoring a true value here also enables the
            // spinner. Boolean.parseBoolean gives true only for "true" in any case; any other text
            // means unchecked.
            taxableCheckbox.setChecked(Boolean.parseBoolean(selectedPartObject.getString("Taxable")));
        } catch (Exception ex) {
        }

        Log.v("isFromSavedPO", "" + isFromSavedPO);

        {
            try {
                // Each field is read in its own try, so a missing key leaves only that field
                // unchanged.
                purchesUnitEditText.setText(selectedPartObject.getString("PurchaseUOM"));
            } catch (Exception e) {
            }

            try {
                purchesCostEditText.setText(selectedPartObject.getString("POSingleItemPrice"));
            } catch (Exception e) {
            }

            try {
                conversionEditText.setText(selectedPartObject.getString("ConversionFactor"));
            } catch (Exception e) {
            }

            try {
                partEdittext.setText(selectedPartObject.getString("PartNo"));
            } catch (Exception e) {
            }

            try {
                // Parts come with either CamelCase or underscore key names. The second name is
                // tried only when the first is absent.
                serviceLocationEditText.setText(selectedPartObject.getString("RoomAreaCode"));
            } catch (Exception e) {
                try {
                    serviceLocationEditText.setText(selectedPartObject.getString("Room_Area_Code"));
                } catch (Exception e1) {
                }
            }

            try {
                quantityEditText.setText(selectedPartObject.getString("Quantity"));
            } catch (Exception e) {
            }

            try {
                IPartNo = selectedPartObject.getString("IPartNo");
            } catch (Exception e) {
            }

            try {
                IVendorID = selectedPartObject.getString("IVendorID");
            } catch (Exception e) {
            }

            try {
                RoomCode = selectedPartObject.getString("RoomCode");
            } catch (Exception e) {
                try {
                    RoomCode = selectedPartObject.getString("Room_Code");
                } catch (Exception e1) {
                }
            }

            try {
                IRoomAreaCode = selectedPartObject.getString("IRoomAreaCode");
            } catch (Exception e) {
                try {
                    IRoomAreaCode = selectedPartObject.getString("IRoom_Area_Code");
                } catch (Exception e1) {
                }
            }
            try {
                IRoomCode = selectedPartObject.getString("IRoomCode");
            } catch (Exception e) {
                try {
                    IRoomCode = selectedPartObject.getString("IRoom_Code");
                } catch (Exception e1) {
                }
            }
            try {
                IBillingTypeCode = selectedPartObject.getString("IBillingTypeCode");
            } catch (Exception e) {
                try {
                    IBillingTypeCode = selectedPartObject.getString("IBilling_Type_Code");
                } catch (Exception e1) {
                }
            }

            try {
                UOM_Code = selectedPartObject.getString("IssueUOM");
            } catch (Exception e) {
                try {
                    UOM_Code = selectedPartObject.getString("IssueUOMCode");
                } catch (Exception e2) {
                }
            }

            try {
                // A missing or non-numeric IUomCode keeps the earlier value. This field is static,
                // so that value can be left over from a previous dialog.
                IUomCode = Integer.parseInt(selectedPartObject.getString("IUomCode"));
            } catch (Exception e) {
            }

            try {
                // This reads the same key as IUomCode, but keeps the raw string.
                IssueIuomCode = selectedPartObject.getString("IUomCode");
            } catch (Exception e) {
            }

            try {
                // If the key is missing or not a number, receivedQuantity keeps its current value
                // (0.0 at start), and the quantity checks compare against that value.
                receivedQuantity = Double.parseDouble(selectedPartObject.getString("Quantity_Received_Till_Date"));
            } catch (Exception e) {
            }


        }


        // The button keeps its add label only when the dialog was opened by the add button;
        // otherwise it reads "Update".
        if (isFromAddButtonClick) {
        } else {
            addButton.setText("Update");
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPartValid()) {
                    Log.v("isFromSavedPO", "" + isFromSavedPO);

                    Log.v("isFromSavedPO", "" + isFromSavedPO);

                    // The new quantity must be strictly greater than the received quantity. For
                    // example, with 5 received, 5 is rejected and 6 is accepted.
                    if (Double.parseDouble(quantityEditText.getText().toString()) <= receivedQuantity) {
                        commonFuntionObj.showOKAlert(CreatePOActivity.this, "Order Quantity should be greater than Received Quantity");
                        quantityEditText.requestFocus();
                    } else {

                        Log.v("isFromAddButtonClick", "" + isFromAddButtonClick);

                        callWebserviceToUpdatePart();
                    }


                }
            }
        });

        dissmisButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.v("Onclick", "cancel");
                partDialog.dismiss();
            }
        });

        serviceLoactionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callWebserviceOfServiceLocation();
            }
        });

        purchesUnitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The unit-of-measure help is only requested once isValid passes; otherwise the
                // user is asked to pick a part.
                if (isValid()) {

                    isFromTogetPrice = false;
                    isFromServiceLocation = false;
                    isFromUpdatePart = false;
                    isFromAddPart = false;
                    isFromAddPO = false;
                    // Only isFromPurchesUnitHelp is set, so the GetUomHelp response is routed as
                    // unit help.
                    isFromPurchesUnitHelp = true;
                    isFromReceivingPO = false;
                    isFromDeletePart = false;
                    isFromEditNotes = false;
                    isFromGetPONotes = false;
                    isFromSerialNoValidity = false;
                    isFromPOEmail = false;

                    RequestHandler obj = new RequestHandler();
                    Map<String, String> postDataParams = new HashMap<String, String>();
                    postDataParams.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
                    postDataParams.put("uom", "");
                    postDataParams.put("UserID", commonFuntionObj.trimText(preferencesObj.getStrUserId(CreatePOActivity.this)));
                    obj.sendPostRequest(CreatePOActivity.this, NetworkUrl.GetUomHelp, postDataParams, resultInterface);
                } else {
                    commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("pleaseselectpart", "Please select part"));
                }
            }
        });

        // When quantity loses focus, the price is refetched for a new PO or for a part added
        // through the add button. For other parts on a saved PO, only the received-quantity rule
        // is checked.
        quantityEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(quantityEditText.getText().toString())) {
                        if (isValid()) {

                            if (!isFromSavedPO) {
                                isFromTogetPrice = true;
                                isFromServiceLocation = false;
                                isFromUpdatePart = false;
                                isFromAddPart = false;
                                isFromAddPO = false;
                                isFromPurchesUnitHelp = false;
                                isFromReceivingPO = false;
                                isFromDeletePart = false;
                                isFromEditNotes = false;
                                isFromGetPONotes = false;
                                isFromSerialNoValidity = false;
                                isFromPOEmail = false;

                                RequestHandler obj = new RequestHandler();
                                Map<String, String> postDataParams = new HashMap<String, String>();
                                postDataParams.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
                                postDataParams.put("IPartNo", commonFuntionObj.trimText(IPartNo));
                                postDataParams.put("IVendorCode", commonFuntionObj.trimText(IVendorID));
                                postDataParams.put("Quantity", commonFuntionObj.trimText(quantityEditText.getText().toString()));
                                postDataParams.put("IFacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this)));
                                // GetPOCost is asked with the part, the vendor, the entered
                                // quantity and the default facility, each trimmed.
                                obj.sendPostRequest(CreatePOActivity.this, NetworkUrl.GetPOCost, postDataParams, resultInterface);

                            } else {

                                if (isFromAddButtonClick) {
                                    isFromTogetPrice = true;
                                    isFromServiceLocation = false;
                                    isFromUpdatePart = false;
                                    isFromAddPart = false;
                                    isFromAddPO = false;
                                    isFromPurchesUnitHelp = false;
                                    isFromReceivingPO = false;
                                    isFromDeletePart = false;
                                    isFromEditNotes = false;
                                    isFromGetPONotes = false;
                                    isFromSerialNoValidity = false;

                                    RequestHandler obj = new RequestHandler();
                                    Map<String, String> postDataParams = new HashMap<String, String>();
                                    postDataParams.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
                                    postDataParams.put("IPartNo", commonFuntionObj.trimText(IPartNo));
                                    postDataParams.put("IVendorCode", commonFuntionObj.trimText(IVendorID));
                                    postDataParams.put("Quantity", commonFuntionObj.trimText(quantityEditText.getText().toString()));
                                    postDataParams.put("IFacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this)));
                                    obj.sendPostRequest(CreatePOActivity.this, NetworkUrl.GetPOCost, postDataParams, resultInterface);

                                } else {
                                    // This is the same rule as the add button: focus goes back to
                                    // quantity and leaves purchase cost, so the user corrects the
                                    // value first.
                                    if (Double.parseDouble(quantityEditText.getText().toString()) <= receivedQuantity) {
                                        commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("Orderqtyshouldbegreaterthenreceivedqty", "Order Quantity should be greater than Received Quantity"));
                                        quantityEditText.requestFocus();
                                        purchesCostEditText.clearFocus();
                                    }
                                }
                            }

                        } else {
                            commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("pleaseselectpart", "Please select part"));
                        }
                    } else {
                        // An empty quantity on focus loss shows the same "select part" alert as an
                        // invalid part.
                        commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("pleaseselectpart", "Please select part"));
                    }
                }
            }
        });

        // The dialog is shown only after every field is filled and every listener is attached.
        partDialog.show();
    }


    @Override
    public void onError() {
        // Only a failed receiving request shows an alert; errors from any other request are not
        // reported here.
        if (isFromReceivingPO) {
            commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("errorinrecpo", "Error in receiving PO"));
        }
    }
}
