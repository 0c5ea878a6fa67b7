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
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for building a purchase order. It implements several callback interfaces so it can handle
 * popups, web service results, web views and downloads itself.
 */
public class CreatePOActivity extends BaseFragmentActivity implements View.OnClickListener, PopupOKInterface, WebserviceResultInterface,WebviewLoadInterface,DownloadFileInterface{



    /**
     * These views are static, so every instance of this activity shares them. Each call to
     * openPartDialog inflates a new layout and reassigns them, and the listeners always read
     * whichever dialog was opened last.
     */
    static EditText serviceLocationEditText;
    static EditText partEdittext;
    static EditText quantityEditText, purchesUnitEditText, purchesCostEditText, conversionEditText;
    static AlertDialog partDialog;
    static Spinner taxSpinner;
    static CheckBox taxableCheckbox;
    HashMap<String, String> partInfoHashMap;

    @Inject
    MasterLanguage masterLanguage;

//----------------- variable Declaration ------------------//

    private static String IPartNo = "";
    /**
     * Static part fields keep their values from an earlier dialog. In saved PO mode a field is
     * only overwritten when its key can be read, so an old value can survive into a new dialog.
     */
    private static String UOM_Code = "";
    static int IUomCode;
    private static String IssueIuomCode = "";
    /**
     * The string "0" is the default code for billing type, vendor and rooms. The vendor value is
     * posted as IVendorCode when the price is fetched.
     */
    private static String IBillingTypeCode = "0";
    private String IVendorID = "0";
    private String RoomCode = "";
    private String IRoomCode = "0";
    private String IRoomAreaCode = "0";
    /**
     * When editing a saved PO, the order quantity must be strictly greater than this. For example,
     * with 5 received, entering 5 is rejected and 6 is accepted. With the default 0.0, zero and
     * negative quantities are rejected.
     */
    double receivedQuantity = 0.0;

    /**
     * Before each request, the request path sets its own flag to true and the others to false. The
     * flags therefore record which request was sent last.
     */
    private boolean isFromServiceLocation = false, isFromAddPart = false, isFromAddPO = false,
            isFromTogetPrice = true, isFromPurchesUnitHelp = false, isFromReceivingPO = false,
            isFromSerialNoValidity = false, isFromDeletePart = false, isFromUpdatePart = false,
            isFromGetPONotes = false, isFromEditNotes = false, isFromPOEmail = false;

    /**
     * These three lists stay parallel by index. Spinner position i maps to ITaxList[i] and
     * taxDetailsList[i].
     */
    ArrayList<String> ITaxList, TaxNameList, taxDetailsList;
    String intentPartNo, intentIPartNo;
    boolean isFromPart = false;
    boolean isFromSavedPO, isFromAddButtonClick;
//--------------------- end -----------------------//



    WebserviceResultInterface resultInterface;
    /**
     * In saved PO mode the dialog fields are read from this object. Any failure while reading it,
     * including a missing key or a null object, is swallowed and leaves that field unchanged.
     */
    JSONObject selectedPartObject;


    //----------- method to open add part dialog ----------------//
    private void openPartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CreatePOActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.add_part_for_create_po_layout, null);
        builder.setView(view);
        partDialog = builder.create();
        // The dialog cannot be closed by back or an outside touch, only through the dismiss
        // button.
        partDialog.setCancelable(false);
        partDialog.setCanceledOnTouchOutside(false);
        // The keyboard stays hidden when the dialog opens.
        partDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // A transparent window lets the layout's own background show.
        partDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //-------------- add part dialog components ----------------//
        purchesUnitEditText = (EditText) view.findViewById(R.id.add_part_dialog_purches_unit_edittext);
        purchesCostEditText = (EditText) view.findViewById(R.id.add_part_dialog_purches_cost_edittext);
        conversionEditText = (EditText) view.findViewById(R.id.add_part_dialog_conversion_edittext);
        partEdittext = (EditText) view.findViewById(R.id.add_part_dialog_part_edittext);
        serviceLocationEditText = (EditText) view.findViewById(R.id.add_part_dialog_service_location_edittext);
        quantityEditText = (EditText) view.findViewById(R.id.add_part_dialog_quantity_edittext);
        TextView tv_addPartHint = (TextView) view.findViewById(R.id.textView8);
        TextView tv_widerTypeHint = (TextView) view.findViewById(R.id.tv_warehouseType);
        TextView tv_purchesUnitHint = (TextView) view.findViewById(R.id.purchaseUnit);
        TextView tv_quantityHint = (TextView) view.findViewById(R.id.quantity);
        TextView tv_purchesCostHint = (TextView) view.findViewById(R.id.purchase_cost_us);
        TextView tv_conversionUnitHint = (TextView) view.findViewById(R.id.conversion_to_issue_unit);
        TextView tv_stockingLocation = (TextView) view.findViewById(R.id.stocking_location);
        TextView tv_tax = (TextView) view.findViewById(R.id.tax);
        taxableCheckbox = (CheckBox) view.findViewById(R.id.po_texable_checkbox);
        tv_addPartHint.setText(masterLanguage.getMaping("addpart", tv_addPartHint.getText().toString()));
        tv_widerTypeHint.setText(masterLanguage.getMaping("part", tv_widerTypeHint.getText().toString()));
        tv_purchesUnitHint.setText(masterLanguage.getMaping("purchaseunit", tv_purchesUnitHint.getText().toString()));
        tv_quantityHint.setText(masterLanguage.getMaping("quantity", tv_quantityHint.getText().toString()));
        tv_purchesCostHint.setText(masterLanguage.getMaping("purchasecostus", tv_purchesCostHint.getText().toString()));
        tv_conversionUnitHint.setText(masterLanguage.getMaping("conversionissueunit", tv_conversionUnitHint.getText().toString()));
        tv_stockingLocation.setText(masterLanguage.getMaping("stockingloc", tv_stockingLocation.getText().toString()));
        tv_tax.setText(masterLanguage.getMaping("tax", tv_tax.getText().toString()));
        taxableCheckbox.setText(masterLanguage.getMaping("add", taxableCheckbox.getText().toString()));


        taxSpinner = (Spinner) view.findViewById(R.id.po_tax_spinner);

        // The preference is a string. Only "true", in any case, enables the tax spinner and ticks
        // the box; any other value disables both.
        if (preferencesObj.getIsPOTaxRequired(CreatePOActivity.this).equalsIgnoreCase("true")) {
            taxSpinner.setEnabled(true);
            taxSpinner.setFocusable(true);
            taxableCheckbox.setChecked(true);
        } else {
            taxSpinner.setEnabled(false);
            taxSpinner.setFocusable(false);
            taxableCheckbox.setChecked(false);
        }

        // Ticking the box enables the spinner and unticking disables it. The spinner's current
        // selection is not reset either way.
        taxableCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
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

        // Builds the tax choices from the facility tax JSON held in preferences. If parsing fails,
        // the exception is printed and the spinner gets no new adapter.
        try {
            JSONArray facilityJSONArray = new JSONArray(preferencesObj.getFacilityTax(CreatePOActivity.this));

            for (int i = 0; i < facilityJSONArray.length(); i++) {
                JSONObject facilityJSONObject = facilityJSONArray.getJSONObject(i);
                // Only the first facility whose IFacility_Code matches the default facility,
                // ignoring case, is used. If none matches, the lists are not cleared and keep
                // their earlier contents.
                if (facilityJSONObject.getString("IFacility_Code").equalsIgnoreCase(preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this))) {
                    String taxJSONDetails = facilityJSONObject.getString("ApplicableTaxes");

                    JSONArray taxJSONArray = new JSONArray(taxJSONDetails);
                    ITaxList.clear();
                    TaxNameList.clear();
                    taxDetailsList.clear();
                    // Index 0 is a placeholder: ITax "-1", name "Select" and empty details.
                    // Selection 0 therefore means no tax has been chosen.
                    ITaxList.add("-1");
                    TaxNameList.add("Select");
                    taxDetailsList.add("");
                    Log.v("taxJSONArray", "" + taxJSONArray);
                    for (int j = 0; j < taxJSONArray.length(); j++) {
                        JSONObject taxJSONObject = taxJSONArray.getJSONObject(j);
                        ITaxList.add(taxJSONObject.getString("ITax"));
                        TaxNameList.add(taxJSONObject.getString("TaxName"));
                        taxDetailsList.add(taxJSONObject.getString("Taxes"));

                    }
                    break;
                }
            }
            Log.v("TaxNameList", "" + TaxNameList + "-0");
            ArrayAdapter<String> TaxNameAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_view, TaxNameList);
            TaxNameAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
            taxSpinner.setAdapter(TaxNameAdapter);
            // The spinner always starts on the placeholder.
            taxSpinner.setSelection(0);
        }catch (Exception e){
            e.printStackTrace();
        }


        Button addButton = (Button) view.findViewById(R.id.add_part_create_po_add_button);
        Button dismissButton = (Button) view.findViewById(R.id.add_part_create_po_dismiss_button);
        Button partSearchButton = (Button) view.findViewById(R.id.add_part_dialog_part_search_button);
        Button serviceLocationButton = (Button) view.findViewById(R.id.add_part_dialog_service_location_button);
        Button purchesUnitHelpButton = (Button) view.findViewById(R.id.add_part_dialog_purches_unit_button);

        addButton.setText(masterLanguage.getMaping("add", addButton.getText().toString()));
        dismissButton.setText(masterLanguage.getMaping("back", dismissButton.getText().toString()));

        // When the dialog is opened for a known part, the part number, IPartNo and purchase unit
        // are filled in. The saved PO block below can overwrite them.
        if (isFromPart) {
            partEdittext.setText(intentPartNo);
            IPartNo = intentIPartNo;
            purchesUnitEditText.setText(partInfoHashMap.get("uom"));
        }

        //        ---------- assinging value in fileds when comming from edit part ---------//
        Log.v("isFromSavedPO","" + isFromSavedPO);
        // Each value is read in its own try block, so a missing or malformed key skips only that
        // one field.
        if (isFromSavedPO) {
            try {
                // The part's IUomCode is copied into selectedPartObject before the IUomCode reads
                // below, so those reads pick up the part's value.
                if(isFromPart){
                    try {
                        selectedPartObject.put("IUomCode",partInfoHashMap.get("IUomCode"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
            }
            try {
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
                serviceLocationEditText.setText(selectedPartObject.getString("RoomAreaCode"));
            } catch (Exception e) {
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
            }
            try {
                IRoomAreaCode = selectedPartObject.getString("IRoomAreaCode");
            } catch (Exception e) {
            }
            try {
                IRoomCode = selectedPartObject.getString("IRoomCode");
            } catch (Exception e) {
            }
            try {
                IBillingTypeCode = selectedPartObject.getString("IBillingTypeCode");
            } catch (Exception e) {
            }
            try {
                UOM_Code = selectedPartObject.getString("IssueUOM");
            } catch (Exception e) {
            }
            // IUomCode is kept both as an int and as a string. getInt accepts a numeric string; a
            // non-numeric value leaves IUomCode unchanged.
            try {
                IUomCode = selectedPartObject.getInt("IUomCode");
            } catch (Exception e) {
            }
            try {
                IssueIuomCode = selectedPartObject.getString("IUomCode");
            } catch (Exception e) {
            }
            // A missing or non-numeric received quantity leaves the previous receivedQuantity in
            // place.
            try {
                receivedQuantity = Double.parseDouble(selectedPartObject.getString("Quantity_Received_Till_Date"));
            } catch (Exception e) {
            }

            //-------check part is from edit part or not -----------//
            if (!isFromAddButtonClick) {
                addButton.setText("Update");
            }
            //-------------------------------end ---------------------------------//
        }
//-------------------------------- end -------------------------//




        //------ add button click ---------//
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a saved PO, the quantity must exceed the received quantity before anything
                // is sent. isFromAddButtonClick then chooses between adding a new line and
                // updating the existing one. A new PO always adds.
                if (isPartValid()) {
                    if (isFromSavedPO) {
                        // The comparison uses <=, so a quantity equal to the received amount is
                        // also rejected.
                        if (Double.parseDouble(quantityEditText.getText().toString()) <= receivedQuantity) {
                            commonFuntionObj.showOKAlert(CreatePOActivity.this,masterLanguage.getMaping("Orderqtyshouldbegreaterthenreceivedqty","Order Quantity should be greater than Received Quantity"));
                            quantityEditText.requestFocus();

                        } else {
                            if (isFromAddButtonClick) {
                                callWebserviceToAddPart();
                            } else {
                                callWebserviceToUpdatePart();
                            }
                        }
                    } else {
                        callWebserviceToAddPart();
                    }
                }
            }
        });
        //-------------- end --------------//

        //------- dismiss button click -------//
        dismissButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                partDialog.dismiss();
            }
        });
        //-------------- end --------------//

        //-------- select part edittext click ------------//
        partEdittext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openPartSearchDialog();
            }
        });
        //-------------- end --------------//

        //--------- part search button click ----------//
        partSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openPartSearchDialog();
            }
        });
        //----------- end ----------------//

        //----------- service location select edit text click ----------//
        serviceLocationEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callWebserviceOfServiceLocation();
            }
        });
        //----------- end -----------//

        //-------------- service button click -----------//
        serviceLocationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callWebserviceOfServiceLocation();
            }
        });
        //-------------- end ------------//

        //----------- purches unit help click ----------//
        purchesUnitHelpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The unit help list is only requested after isValid passes. On failure the
                // message asks the user to select a part.
                if (isValid()) {
                    isFromTogetPrice = false;
                    isFromServiceLocation = false;
                    isFromUpdatePart = false;
                    isFromAddPart = false;
                    isFromAddPO = false;
                    isFromPurchesUnitHelp = true;
                    isFromReceivingPO = false;
                    isFromDeletePart = false;
                    isFromEditNotes = false;
                    isFromGetPONotes = false;
                    isFromSerialNoValidity = false;
                    isFromPOEmail = false;

                    // Only the unit help flag is set before the request, so the result is handled
                    // as unit help.
                    RequestHandler requestHandler = new RequestHandler();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
                    params.put("uom", "");
                    params.put("UserID", commonFuntionObj.trimText(preferencesObj.getStrUserId(CreatePOActivity.this)));
                    requestHandler.sendPostRequest(CreatePOActivity.this, NetworkUrl.GetUomHelp, params, resultInterface);
                } else {
                    commonFuntionObj.showOKAlert(CreatePOActivity.this,masterLanguage.getMaping("pleaseselectpart","Please select part"));
                }
            }
        });
        //----------- end --------------//

        //---------------- qunetity edittext on focus change ----------------//
        quantityEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This runs when the quantity field loses focus. A new PO always fetches the price
                // for the entered quantity. A saved PO in add mode also fetches it. A saved line
                // being edited only checks the quantity against the received quantity and fetches
                // no price.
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
                                RequestHandler requestHandler = new RequestHandler();
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
                                params.put("IPartNo", commonFuntionObj.trimText(IPartNo));
                                params.put("IVendorCode", commonFuntionObj.trimText(IVendorID));
                                params.put("Quantity", commonFuntionObj.trimText(quantityEditText.getText().toString()));
                                params.put("IFacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this)));
                                requestHandler.sendPostRequest(CreatePOActivity.this, NetworkUrl.GetPOCost, params, resultInterface);
                            } else {
                                // This branch is the same price request as the new PO branch
                                // above.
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
                                    RequestHandler requestHandler = new RequestHandler();
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
                                    params.put("IPartNo", commonFuntionObj.trimText(IPartNo));
                                    params.put("IVendorCode", commonFuntionObj.trimText(IVendorID));
                                    params.put("Quantity", commonFuntionObj.trimText(quantityEditText.getText().toString()));
                                    params.put("IFacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this)));
                                    requestHandler.sendPostRequest(CreatePOActivity.this, NetworkUrl.GetPOCost, params, resultInterface);
                                } else {
                                    if (Double.parseDouble(quantityEditText.getText().toString()) <= receivedQuantity) {
                                        commonFuntionObj.showOKAlert(CreatePOActivity.this,masterLanguage.getMaping("orderqtygreaterthanrec","Order Quantity should be greater than Received Quantity"));
                                        // Focus is sent back to quantity and removed from the cost
                                        // field so the user corrects the quantity first.
                                        quantityEditText.requestFocus();
                                        purchesCostEditText.clearFocus();

                                    }
                                }
                            }
                        } else {
                            commonFuntionObj.showOKAlert(CreatePOActivity.this,masterLanguage.getMaping("pleaseselectpart","Please select part"));
                        }
                    } else {
                        commonFuntionObj.showOKAlert(CreatePOActivity.this,masterLanguage.getMaping("pleaseselectpart","Please select part"));
                    }
                }
            }
        });
        //---------------------- end --------------------//

        //------- to show dialog ---------//
        partDialog.show();
        //------------ end --------------//

    }
    //------------- end ----------------//



}
