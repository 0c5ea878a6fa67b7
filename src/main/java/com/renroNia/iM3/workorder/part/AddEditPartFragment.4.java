package com.renroNia.iM3.workorder.part;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_CD_Inv_Action;
import com.renroNia.iM3.db.DBController_Cd_Wo_Type;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.interfacePackage.OnSelectPartInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding or editing a part on a work order. It handles the inventory-action spinner,
 * the scan and part-pick activity results, and the web service replies for the requests it sends.
 */
public class AddEditPartFragment extends MasterFragment implements AdapterView.OnItemSelectedListener, WebserviceResultInterface, OnSelectPartInterface{
    int IFacilityCode;
    int IRoomAreaCode;
    int IRoomCode;
    Wo_Details detailsObj;
    DBController_WO_Customer controller_WO_Customer;
    EditText mprEdittext, totalEditText, serialNoEditText;
    Spinner taxSpinner, pricingtaxSpinner;
    ArrayList<String> ITaxList = new ArrayList<String>();
    ArrayList<String> TaxNameList = new ArrayList<String>();
    ArrayList<String> taxDetailsList = new ArrayList<String>();
    LinearLayout priningTaxLayout;
    int SCAN_REQUEST_CODE=1111;
    String srNo;
    String strPartFacilityCode;
    String strPartRoomCode;
    String strPartRoomAreaCode;
    DecimalFormat pricingdf;
    private EditText etPartNo, etDescription, etQuantity, etCaseSize;
    private LinearLayout llCaseSize;
    private LinearLayout mprLayout;
    private TextView tvStockinglocation;
    private View view;
    private Spinner spActions;
    EditText itemCostEdittext; 
    private EditText etRoomCode;
    private String MPRNo;
    private String partNo, strpartNo;
    private String strDescription;
    private String strActionName, strActionCode;
    private String strCaseSize;
    private String strPartSrNo;
    private String strIPartNo;
    private String strIInvTypecode;
    private String taxPercentage;
    private WO_Part newPartObject;
    private WO_Part partObject;
    ArrayAdapter<String> spinnerAdapter;

    /**
     * Built when the fragment object is constructed, so it uses whatever the static mContext holds
     * at that moment.
     */
    DBController_CD_Inv_Action controller_CD_Inv_Action = new DBController_CD_Inv_Action(AddEditPartFragment.mContext);
    ArrayList<String> getSelectedAction;
    private TextView tvBuilding;
    DecimalFormat df;
    
    private String strIEquipmentBaseCode;

    private int isEdit;



    private void loadSpinnerData() {
        DBController_Cd_Wo_Type controller = new DBController_Cd_Wo_Type(getActivity());
        boolean isWarranty = false;

        // Warranty is decided by the type's description text, compared case-insensitively, not by
        // its code.
        if(controller.getWoTypeDescription(detailsObj.WO_Type).equalsIgnoreCase("Warranty")||controller.getWoTypeDescription(detailsObj.WO_Type).equalsIgnoreCase("Extended Warranty Repair"))
            isWarranty = true;

        getSelectedAction = controller_CD_Inv_Action.getSelectedAction(isWarranty);

        spinnerAdapter = new ArrayAdapter<String>(AddEditPartFragment.mContext, R.layout.simple_spinner_view, getSelectedAction);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
        spActions.setAdapter(spinnerAdapter);
    }
    
    private void scanQRCode() {
        try {
            String pleaseScanQrCode = masterLanguage.getMaping("plzscanqrcode", "Please scan QR Code");
            Toast.makeText(getActivity(), pleaseScanQrCode, Toast.LENGTH_LONG).show();
            startActivityForResult(new Intent(getActivity(), CameraTestActivity.class), 0);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "ERROR:.." + e, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes: 0 is the QR scan from scanQRCode, 1 goes to updateData, 2 is a picked
        // part, and SCAN_REQUEST_CODE (1111) is the serial-number barcode.
        if (requestCode == 0) {
            if (resultCode == getActivity().RESULT_OK) {

                String scan_result = intent.getStringExtra("SCAN_RESULT");
                Util.v(scan_result);

                processScanData(scan_result);

            } else if (resultCode == getActivity().RESULT_CANCELED) {

            }
        }else if(requestCode==1){

            updateData(intent);

        }else if(requestCode==2){

            strpartNo = intent.getStringExtra("partNo");
            strDescription=intent.getStringExtra("desc");
            // A missing "iPartNo" extra becomes "0", so the parseInt below still succeeds.
            strIPartNo=String.valueOf(intent.getIntExtra("iPartNo", 0));
            strPartRoomCode = intent.getStringExtra("room_code");
            strPartFacilityCode = intent.getStringExtra("facility_code");
            strPartRoomAreaCode = intent.getStringExtra("room_area_code");

            partObject.IPartNo=Integer.parseInt(strIPartNo);
            IRoomCode = intent.getIntExtra("IRoomCode",0);
            IRoomAreaCode = intent.getIntExtra("IRoomAreaCode",0);

            if(SettingPreferences.getIsOffline(getActivity())){
                if(commonFuntionObj.isBlank(IFacilityCode+""))
                    IFacilityCode=Integer.parseInt(preferencesObj.getDefaultIFacilityCode(getActivity()));
                else
                    IFacilityCode= intent.getIntExtra("IFacilityCode",0);
            }else {
                IFacilityCode= intent.getIntExtra("IFacilityCode",0);
            }

            etRoomCode.setText(Util.displayString(strPartRoomCode));

            tvStockinglocation.setText(Util.displayString(strPartRoomAreaCode));

            tvBuilding.setText(Util.displayString(strPartFacilityCode));

            strIInvTypecode = intent.getStringExtra("IInvTypecode");
            strPartSrNo = intent.getStringExtra("PartSrNo");
            strIEquipmentBaseCode =intent.getStringExtra("IEquipmentBaseCode");
            strEquipmentBaseCode =intent.getStringExtra("EquipmentBaseCode");

            // These fallbacks run after the room and building views were filled, so they change
            // only the stored strings, not what is shown.
            if(SettingPreferences.getIsOffline(getActivity())){
                if(commonFuntionObj.isBlank(strPartRoomCode))
                strPartRoomCode = preferencesObj.getRoomCode(getActivity());

                if(commonFuntionObj.isBlank(strPartFacilityCode))
                strPartFacilityCode = SettingPreferences.getDefaultFacilityCode(getActivity());
            }


            // "Move to Equipment" is offered only when the part has an equipment base other than
            // "0" and its inventory type is not "3". If either extra is null, the exception is
            // swallowed and the list stays as it was.
            try {
                if(strIEquipmentBaseCode.equals("0") || strIInvTypecode.equals("3")){
                    if(getSelectedAction.contains("Move to Equipment")){
                        // The contains check guarantees indexOf is not -1 here.
                        getSelectedAction.remove(getSelectedAction.indexOf("Move to Equipment"));
                        spinnerAdapter.notifyDataSetChanged();
                    }
                }else{
                    // Added only when absent, so repeated picks never duplicate the entry.
                    if(!getSelectedAction.contains("Move to Equipment")){
                        getSelectedAction.add("Move to Equipment");
                    }
                    spinnerAdapter.notifyDataSetChanged();
                }
            }catch (Exception e){

            }

        }

        // Checked apart from the chain above. Its code differs from 0, 1 and 2, so only one branch
        // runs per result.
        if (requestCode == SCAN_REQUEST_CODE) {
            if (resultCode == getActivity().RESULT_OK) {
                String barCode = intent.getStringExtra("SCAN_RESULT");

                if (!TextUtils.isEmpty(barCode)) {
                    Util.e(barCode);
                    serialNoEditText.setText(barCode);
                } else {
                    String errorScanBarCode = masterLanguage.getMaping("errorScanBarCode", "Error is scanning barcode.\nPlease try again.");
                    Toast.makeText(getActivity(), errorScanBarCode, Toast.LENGTH_LONG).show();
                }

            } else if (resultCode == getActivity().RESULT_CANCELED) {
            }
        }
    }


    /**
     * Each request method sets exactly one of these flags true and the rest false, marking which
     * call was sent last.
     */
    boolean isFromLocation,isFromAddEditWOTaskPart,isFromGetWarehouseOnAction,isFromAddEditWoPart,isFromDownloadWorkorder, isFromGetTax;
    WebserviceResultInterface resultInterface;
    private void callServiceForTax() {

        isFromLocation=false;
        isFromAddEditWOTaskPart=false;
        isFromGetWarehouseOnAction=false;
        isFromAddEditWoPart=false;
        isFromDownloadWorkorder=false;
        isFromGetTax = true;

        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("CompanyCode", SettingPreferences.getCompanyCode(mContext));
        // String concatenation sends the text "null" when the field is null.
        dataMap.put("CustomerProvince", ""+detailsObj.StateName);
        dataMap.put("Ifacilitycode", ""+detailsObj.SL_IFacility_Code);
        dataMap.put("TaxType", "Salestax");
        dataMap.put("Mode", "");
        dataMap.put("IPartNo", ""+partObject.IPartNo);
        dataMap.put("ICustomerID", controller_WO_Customer.getICustId()+"");

        requestHandler.sendPostRequest(getActivity(), NetworkUrl.GetAllProvincialTax, dataMap, resultInterface);
    }

    private String strEquipmentBaseCode;
    /**
     * Fills both tax spinners from the cached facility-tax JSON for the default facility. Index 0
     * is a "Select" placeholder with empty tax details.
     */
    private void setTaxToSpinner() {

        try {

            JSONArray jsonArray = new JSONArray(preferencesObj.getFacilityTax(getActivity()));
            Log.v("jsonArray", ""+jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Only the first facility whose code matches, case-insensitively, is used. The
                // break below stops the scan.
                if(jsonObject.getString("IFacility_Code").equalsIgnoreCase(preferencesObj.getDefaultIFacilityCode(getActivity()))){

                    JSONArray taxArray = new JSONArray(jsonObject.getString("ApplicableTaxes"));

                    ITaxList.clear();
                    TaxNameList.clear();

                    ITaxList.add("-1");
                    TaxNameList.add("Select");
                    taxDetailsList.add("");

                    for (int j = 0; j < taxArray.length(); j++) {

                        JSONObject jsonObject2 = taxArray.getJSONObject(j);

                        try{
                            jsonObject2.getString("DefaultSalesTax").equalsIgnoreCase("1");
                        }catch(Exception e){

                        }

                        ITaxList.add(jsonObject2.getString("ITax"));
                        TaxNameList.add(jsonObject2.getString("TaxName"));
                        taxDetailsList.add(jsonObject2.getString("Taxes"));

                    }
                    break;
                }
            }
            Log.v("TaxNameList", ""+TaxNameList);

            ArrayAdapter<String> taxArrayAdapter = new ArrayAdapter<String>(AddEditPartFragment.mContext, R.layout.simple_spinner_view, TaxNameList);

            spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
            taxSpinner.setAdapter(taxArrayAdapter);
            // Both spinners share one adapter and so show the same list. Only the pricing spinner
            // recalculates taxes.
            pricingtaxSpinner.setAdapter(taxArrayAdapter);

            pricingtaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                    getTaxes(position);

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the tax rows and total for the chosen tax position. For the placeholder, new
     * JSONArray("") throws JSONException, so the rows are cleared and the total becomes the item
     * cost text.
     */
    private void getTaxes(int position) {

        try{

            String taxDetails = taxDetailsList.get(position);

            try {
                JSONArray jsonArray = new JSONArray(taxDetails);
                double totalTax = 0;

                priningTaxLayout.removeAllViews();

                String unitPricing = commonFuntionObj.setDisplayNumber(newPartObject.Unit_Price);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Only entries of type SalesTax add a row and count toward the total.
                    if (jsonObject.getString("TaxType").equalsIgnoreCase("SalesTax")) {

                        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View partview = li.inflate(R.layout.part_tax_layout, null, false);

                        TextView tvPricing_taxlable = (TextView) partview.findViewById(R.id.add_part_pricing_tax_lable_textview);
                        TextView tvPricing_taxValue = (TextView) partview.findViewById(R.id.add_part_pricing_tax_value_textview);

                        taxPercentage = jsonObject.getString("TaxPercentage");

                        tvPricing_taxlable.setText(jsonObject.getString("Tax")+" @ "+pricingdf.format(Double.parseDouble(taxPercentage))+"%");
                        // Tax is a percentage of the item cost field, e.g. a cost of 200 at 13%
                        // gives 26. A non-numeric cost throws NumberFormatException, which skips
                        // to the outer catch and leaves the rows built so far and the old total.
                        double taxValue = Double.parseDouble(itemCostEdittext.getText().toString()) * (Double.parseDouble(jsonObject.getString("TaxPercentage")) / 100);

                        totalTax = totalTax + taxValue;

                        tvPricing_taxValue.setText(""+df.format(taxValue));

                        priningTaxLayout.addView(partview);

                    }
                }

                try{
                    // Total = unit price × quantity − discount + tax, e.g. 10 × 3 − 5 + 26 = 51.
                    double total = (Double.parseDouble(unitPricing) * Double.parseDouble(etQuantity.getText().toString()))- Double.parseDouble(newPartObject.Discount) + totalTax;
                    totalEditText.setText("" + df.format(total));

                }catch(Exception e){
                    e.printStackTrace();
                    // Used when quantity is not a number, which treats it as 1: 10 − 5 + 26 = 31.
                    // A non-numeric discount throws here too and falls to the outer catch.
                    double total = Double.parseDouble(unitPricing) - Double.parseDouble(newPartObject.Discount) + totalTax;
                    totalEditText.setText("" + df.format(total));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                priningTaxLayout.removeAllViews();
                totalEditText.setText(""+itemCostEdittext.getText().toString());

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The scanned text must be JSON with every key read below, including "SrNo." with its trailing
     * dot. Any missing key aborts before the fields are filled. Only the part number and
     * description are shown; the serial number is kept in srNo.
     */
    private void processScanData(String resultData) {
        try {
            JSONObject jsonObjectResult = new JSONObject(resultData);
            partNo = jsonObjectResult.getString("Part_No");
            String partDescription = jsonObjectResult.getString("Part_Desc");
            String partPrice = jsonObjectResult.getString("price");
            String partWeight = jsonObjectResult.getString("weight");
            String unitOfMeasure = jsonObjectResult.getString("UnitofMeasure");
            String manCode = jsonObjectResult.getString("ManCode");
            srNo = jsonObjectResult.getString("SrNo.");

            Util.v("Data " + partNo + "," + partDescription + "," + partPrice + "," + partWeight + "," + unitOfMeasure + "," + manCode + "," + srNo);

            etPartNo.setText(partNo);
            etDescription.setText(partDescription);

        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }

    }


    /**
     * The selected action decides which extra fields show. In edit mode the stored case size is
     * kept ("0" becomes 1) and no location request is sent. For a new part the case size starts at
     * 1 and location help is requested.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int positon, long id) {
        strActionName = parent.getItemAtPosition(positon).toString();
        strActionCode = controller_CD_Inv_Action.getActionCode(strActionName)+"";

        if(isEdit == 1){

            if(strActionName.equalsIgnoreCase("put-back")||strActionName.equalsIgnoreCase("production complete")||strActionName.equalsIgnoreCase("Core Return")){
                llCaseSize.setVisibility(View.VISIBLE);
                if(strCaseSize.equalsIgnoreCase("0"))
                    etCaseSize.setText("1");
                else
                    etCaseSize.setText(strCaseSize);
                mprLayout.setVisibility(View.GONE);
                mprEdittext.setText("");
            }else if(strActionName.equalsIgnoreCase("Warranty Return")){
                mprLayout.setVisibility(View.VISIBLE);
                try{
                    // Any exception while trimming leaves the MPR field unchanged.
                    mprEdittext.setText(CommonFunctions.trimText(MPRNo));
                }catch(Exception e){

                }
            }else{
                llCaseSize.setVisibility(View.GONE);
                mprLayout.setVisibility(View.GONE);
                etCaseSize.setText("");
                mprEdittext.setText("");
            }

        }else{

            if(strActionName.equalsIgnoreCase("put-back")||strActionName.equalsIgnoreCase("production complete")||strActionName.equalsIgnoreCase("Core Return")){
                llCaseSize.setVisibility(View.VISIBLE);
                etCaseSize.setText("1");
                mprLayout.setVisibility(View.GONE);
                mprEdittext.setText("");
            }else if(strActionName.equalsIgnoreCase("Warranty Return")){
                mprLayout.setVisibility(View.VISIBLE);
                try{
                    mprEdittext.setText(CommonFunctions.trimText(MPRNo));
                }catch(Exception e){

                }
            }else{
                llCaseSize.setVisibility(View.GONE);
                mprLayout.setVisibility(View.GONE);
                etCaseSize.setText("");
                mprEdittext.setText("");
            }

            callWebserviceTogetInfo();

        }

    }

    /**
     * Sends nothing while offline. The part number goes through handleNullValue, so a part not yet
     * picked does not put a raw null into the request.
     */
    private void callWebserviceTogetInfo() {
        if (!SettingPreferences.getIsOffline(getActivity())) {

            isFromLocation=true;
            isFromAddEditWOTaskPart=false;
            isFromGetWarehouseOnAction=false;
            isFromAddEditWoPart=false;
            isFromDownloadWorkorder=false;
            isFromGetTax = false;
            RequestHandler rh = new RequestHandler();
            Map<String, String> map = new HashMap<String, String>();
            map.put("CompanyCode", SettingPreferences.getCompanyCode(getActivity()));
            map.put("PartNo", commonFuntionObj.handleNullValue(strIPartNo));
            map.put("IWoNo",SettingPreferences.getIwoNo(getActivity()));
            map.put("IFacilityCode", preferencesObj.getDefaultIFacilityCode(getActivity()));
            map.put("USerID",SettingPreferences.getStrUserId(getActivity()));
            map.put("checkcount","0");
            map.put("invActionCode", strActionCode);
            rh.sendPostRequest(getActivity(), NetworkUrl.getLocationHelpforWO, map, resultInterface);
        }
    }

    /**
     * Requests the work order with IsDownload "false". Without a connection it shows an alert and
     * sends nothing.
     */
    public void processDownload(int woNo) {
        // Download work order

        if(CommonFunctions.isConnected(getActivity())){
            isFromLocation=false;
            isFromAddEditWOTaskPart=false;
            isFromGetWarehouseOnAction=false;
            isFromAddEditWoPart=false;
            isFromDownloadWorkorder=true;
            isFromGetTax = false;
            RequestHandler requestHandler = new RequestHandler();
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("pintCompany_Code", SettingPreferences.getCompanyCode(getActivity()));
            dataMap.put("pintIWoNo", woNo+"");
            dataMap.put("EmployeeID", SettingPreferences.getStrEmployeeId(getActivity()));
            dataMap.put("IsDownload","false");
            dataMap.put("UserID", SettingPreferences.getStrUserId(getActivity()));
            dataMap.put("DeviceName", SettingPreferences.getDeviceName(getActivity()));
            dataMap.put("DevicePlatForm",CommonFunctions.DevicePlatForm);

            requestHandler.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER, dataMap, resultInterface);
        }else {
            String notabletoconnectserver = masterLanguage.getMaping("notabletoconnectserver", "Not able to connect to the server");
            String plzcheckurnetworkconnection = masterLanguage.getMaping("plzcheckurnetworkconnection", "Please check your network connection and try again");
            MasterFragmentActivity.showCustomAlert(getActivity(), notabletoconnectserver, plzcheckurnetworkconnection);
        }

    }

}
