package com.renroNia.iM3.workorder.part;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBContoller_WO_CD_INV_Type;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_Company_CD_Customer;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.interfacePackage.OnSelectPartInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Attachment;
import com.renroNia.iM3.objects.Company_CD_Customer;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.Wo_Customer;
import com.renroNia.iM3.objects.Wo_Note;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Screen for adding or editing a work-order part. A chosen part arrives as Intent extras, which
 * fill the form fields, the location codes, the action list, the serial and quantity controls and
 * the tax option.
 */
public class AddEditPartFragment extends MasterFragment implements
        WebserviceResultInterface, OnSelectPartInterface,
        AdapterView.OnItemSelectedListener {

    int IFacilityCode, IRoomCode, IRoomAreaCode;
    private String strIPartNo, strpartNo, strDescription;
    String strPartRoomCode, strPartFacilityCode, strPartRoomAreaCode;
    DBController_WO_Customer controller_WO_Customer;
    DBController_Attachment controller_Attachment;
    DBController_Wo_Note controller_Wo_Note;
    private String strIInvTypecode;
    private WO_Part partObject;
    private EditText etRoomCode, etQuantity, etPartNo, etDescription;
    private TextView tvStockinglocation, tvBuilding;
    private Button btRoom;
    ArrayAdapter<String> spinnerAdapter;
    private String strPartSrNo, strEquipmentBaseCode, strIEquipmentBaseCode,
            isSerialRequired;
    LinearLayout serialNoLinearLayout;
    String TaxRequired;
    LinearLayout taxLayout;
    private View view;
    ArrayList<String> getSelectedAction;

    /**
     * Builds a Wo_Customer from one JSON row and stores it. Each field is read in its own try, so
     * a missing or mistyped key leaves that field at its default and the rest are still read.
     */
    private void parseTable5(JSONObject json) {
        Wo_Customer Wo_Customer_Object = new Wo_Customer();

        try {
            Wo_Customer_Object.Terms = json
                    .getString("Term_Description");
        } catch (Exception e) {
        }
        try {
            Wo_Customer_Object.Tax_Type = json
                    .getString("Is_Taxable");
        } catch (Exception e) {
        }
        try {
            Wo_Customer_Object.ICustomer_Id = json
                    .getInt("ICustomer_ID");
        } catch (Exception e) {
        }
        DBController_Company_CD_Customer controller_company_cd_customer = new DBController_Company_CD_Customer(
                getActivity());
        // If ICustomer_ID was absent the lookup runs with the default id. An empty result makes
        // get(0) throw, which is caught, so User_First_Name stays unset.
        List list = controller_company_cd_customer
                .getCustInfo("" + Wo_Customer_Object.ICustomer_Id);
        try {
            Wo_Customer_Object.User_First_Name = ((Company_CD_Customer) list.get(0)).User_First_Name;
        } catch (Exception e) {
        }
        try {
            Wo_Customer_Object.IWO_No = json.getInt("IWO_No");
        } catch (Exception e) {
        }
        try {
            Wo_Customer_Object.Email_Id = json.getString("Email_Id");
        } catch (Exception e) {
        }
        try {
            Wo_Customer_Object.Customer_Name = json
                    .getString("Customer_Name");
        } catch (Exception e) {
        }
        // Customer_Name is expected as "id-company". For "C100-Acme-West" the id is "C100" and
        // Company_Name is "Acme": text after a second hyphen is dropped.
        String customerData[] = Wo_Customer_Object.Customer_Name.split("-");
        try {
            Wo_Customer_Object.Customer_ID = customerData[0].replace("-", "");
        } catch (Exception e) {
        }
        try {
            Wo_Customer_Object.Customer_ID_INString = customerData[0].replace(
                    "-", "");
        } catch (Exception e) {
        }
        try {
            // A name with no hyphen has no element 1. The exception is caught and Company_Name
            // keeps its default.
            Wo_Customer_Object.Company_Name = customerData[1];
        } catch (Exception e) {
        }
        try {
            Wo_Customer_Object.Contact_No = json
                    .getString("Contact_No");
        } catch (Exception e) {
        }
        try {
            Wo_Customer_Object.Company_Code = json
                    .getInt("Company_Code");
        } catch (Exception e) {
        }
        try {
            Wo_Customer_Object.Address = json.getString("Address");
        } catch (Exception e) {
        }
        try {
            Wo_Customer_Object.IWO_Customer_Address = json
                    .getString("IWO_Customer_Address");
        } catch (Exception e) {
        }
        try {
            Wo_Customer_Object.WO_GUID = json.getString("GUID");
        } catch (Exception e) {
        }
        // The row is stored even when every field failed to parse.
        controller_WO_Customer.add(Wo_Customer_Object);
    }

    /**
     * Builds an Attachment from one JSON row and stores it. Fields are parsed independently, as in
     * parseTable5.
     */
    private void parseTable6(JSONObject json) {
        Attachment Attachment_Object = new Attachment();

        try {
            Attachment_Object.File_Ext = json
                    .getString("Attachment_File_Extension");
        } catch (Exception e) {
        }
        try {
            Attachment_Object.File_Name = json
                    .getString("Attachment_File_Name");
        } catch (Exception e) {
        }
        // Removes the extension from the file name, so "report.pdf" with extension ".pdf" becomes
        // "report". replace removes every occurrence, not just the trailing one.
        try {
            Attachment_Object.File_Name = Attachment_Object.File_Name
                    .replace(Attachment_Object.File_Ext, "");
        } catch (Exception e) {
        }
        // A missing or empty name is stored as the literal text "null", never as an empty value.
        if (TextUtils.isEmpty(Attachment_Object.File_Name)) {
            Attachment_Object.File_Name = "null";
        }
        try {
            Attachment_Object.Company_Code = json
                    .getInt("Company_Code");
        } catch (Exception e) {
        }
        try {
            Attachment_Object.Document_ID = json.getInt("Document_Id");
        } catch (Exception e) {
        }
        try {
            Attachment_Object.ITask_No = json.getInt("ITask_No");
        } catch (Exception e) {
        }
        try {
            Attachment_Object.IWO_No = json.getInt("IWO_No");
        } catch (Exception e) {
        }
        try {
            Attachment_Object.ActionType = json.getString("ActionType");
        } catch (Exception e) {
        }
        try {
            Attachment_Object.Attachment_Description = json
                    .getString("Attachment_Description");
        } catch (Exception e) {
        }
        try {
            // Attachments from this path always start with an empty location.
            Attachment_Object.location = "";
        } catch (Exception e) {
        }
        controller_Attachment.add(Attachment_Object);
    }

    /**
     * Builds a Wo_Note from one JSON row and stores it. Notes stored here are always flagged as
     * non-task notes ("0").
     */
    private void parseTable7(JSONObject json) {
        Wo_Note Wo_Note_Object = new Wo_Note();

        try {
            Wo_Note_Object.Company_code = json
                    .getInt("Company_Code");
        } catch (Exception e) {
        }
        try {
            Wo_Note_Object.IWO_No = json.getInt("IWO_No");
        } catch (Exception e) {
        }
        try {
            Wo_Note_Object.Note_Sr_No = json.getInt("Note_Sr_No");
        } catch (Exception e) {
        }
        try {
            Wo_Note_Object.Note_Type = json.getString("Note_Type");
        } catch (Exception e) {
        }
        try {
            Wo_Note_Object.Note = json.getString("Note");
        } catch (Exception e) {
        }
        try {
            Wo_Note_Object.Note_Create_Date_Time = json
                    .getString("Note_Create_Date_Time");
        } catch (Exception e) {
        }
        try {
            Wo_Note_Object.Created_by = json.getString("Created_By");
        } catch (Exception e) {
        }
        try {
            Wo_Note_Object.IsTaskNotes = "0";
        } catch (Exception e) {
        }
        controller_Wo_Note.add(Wo_Note_Object);
    }

    @Override
    public void onPartSelect(Intent data) {
        Log.v("In", "1");
        btRoom.setEnabled(true);
        strpartNo = data.getStringExtra("partNo");
        strDescription = data.getStringExtra("desc");
        // A missing iPartNo becomes "0", so the parse at the end of this method gets a number.
        strIPartNo = String.valueOf(data.getIntExtra("iPartNo", 0));
        strPartRoomCode = data.getStringExtra("room_code");
        IRoomCode = data.getIntExtra("IRoomCode", 0);
        IRoomAreaCode = data.getIntExtra("IRoomAreaCode", 0);
        if (SettingPreferences.getIsOffline(getActivity())) {
            if (commonFuntionObj.isBlank("" + IFacilityCode)) {
                IFacilityCode = Integer.parseInt(preferencesObj
                        .getDefaultIFacilityCode(getActivity()));
            } else {
                IFacilityCode = data.getIntExtra("IFacilityCode", 0);
            }
        } else {
            IFacilityCode = data.getIntExtra("IFacilityCode", 0);
        }
        try {
            partObject.Room_Code = data.getStringExtra("room_code");
        } catch (Exception e) {
        }
        strPartFacilityCode = data.getStringExtra("facility_code");
        strPartRoomAreaCode = data.getStringExtra("room_area_code");
        strIInvTypecode = data.getStringExtra("IInvTypecode");
        strPartSrNo = data.getStringExtra("PartSrNo");
        strIEquipmentBaseCode = data.getStringExtra("IEquipmentBaseCode");
        strEquipmentBaseCode = data.getStringExtra("EquipmentBaseCode");
        String PartListData = data.getStringExtra("Serial_Number_Required");
        try {
            // Only "Yes" (case-sensitive) counts here. A null extra throws, and the catch treats
            // it as not required.
            if (PartListData.contains("Yes")) {
                isSerialRequired = "true";

            } else {
                isSerialRequired = "false";

            }
        } catch (Exception e) {
            isSerialRequired = "false";

        }

        try {
            DBContoller_WO_CD_INV_Type controller_wo_cd_inv_type = new DBContoller_WO_CD_INV_Type(
                    getActivity());
            controller_wo_cd_inv_type.getWOCD_INV_TypeListData();
            int idStockRoomFlag = controller_wo_cd_inv_type
                    .getStockRoomFlag(strIInvTypecode);
            // Inventory types whose stock-room flag is not 1 carry no room, facility or area.
            if (idStockRoomFlag != 1) {
                strPartRoomCode = "";
                strPartFacilityCode = "";
                strPartRoomAreaCode = "";
                try {
                    partObject.Room_Code = "";
                } catch (Exception e) {
                }
            }
            // With no inventory type, the location extras are restored as given, undoing the
            // clearing above.
            if (strIInvTypecode == null) {
                strPartFacilityCode = data.getStringExtra("facility_code");
                strPartRoomAreaCode = data.getStringExtra("room_area_code");
                strPartRoomCode = data.getStringExtra("room_code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs after the clearing, so offline a cleared room or facility still gets the
        // device defaults.
        if (SettingPreferences.getIsOffline(getActivity())) {
            if (commonFuntionObj.isBlank(strPartRoomCode)) {
                strPartRoomCode = preferencesObj.getRoomCode(getActivity());
            }
            if (commonFuntionObj.isBlank(strPartFacilityCode)) {
                strPartFacilityCode = SettingPreferences
                        .getDefaultFacilityCode(getActivity());
            }
        }

        partObject.IPartNo = Integer.parseInt(strIPartNo);
        etPartNo.setText(Util.displayString(strpartNo));
        etDescription.setText(Util.displayString(strDescription));
        etRoomCode.setText(Util.displayString(strPartRoomCode));
        tvStockinglocation.setText(strPartRoomAreaCode);
        tvBuilding.setText(strPartFacilityCode);
        try {

            // "Move to Equipment" is offered only for parts with a non-"0" equipment base code and
            // an inventory type other than "3". The contains checks keep at most one copy in the
            // list. A null code throws and is swallowed, leaving the list as it was.
            if (strIEquipmentBaseCode.equals("0") || strIInvTypecode.equals("3")) {
                if (getSelectedAction.contains("Move to Equipment")) {
                    getSelectedAction.remove(getSelectedAction.indexOf("Move to Equipment"));
                    spinnerAdapter.notifyDataSetChanged();
                }
            } else if (!strIEquipmentBaseCode.equals("0")) {
                if (!getSelectedAction.contains("Move to Equipment"))
                    getSelectedAction.add("Move to Equipment");
                spinnerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
        try {
            // A serial-numbered part is fixed at quantity 1 with the field disabled, since each
            // serial is one unit. Other parts start at 1 but can be edited.
            if (isSerialRequired.contains("Yes") || isSerialRequired.contains("true") || isSerialRequired.contains("1")) {
                serialNoLinearLayout.setVisibility(View.VISIBLE);
                etQuantity.setText("1");
                etQuantity.setPadding(10, 0, 0, 0);
                etQuantity.setEnabled(false);
                etQuantity.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_disable_border));
            } else {
                serialNoLinearLayout.setVisibility(View.GONE);
                etQuantity.setText("1");
                etQuantity.setPadding(10, 0, 0, 0);
                etQuantity.setEnabled(true);
                etQuantity.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_rounded));
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }
        /**  Condition for showing the tax selection option **/
        try {
            // The tax option appears only for a Taxable customer with Tax_Required "1", or a
            // Rolling Stock customer with Tax_Required "2". In any other case its visibility is
            // left unchanged.
            DBController_WO_Customer customercontroller = new DBController_WO_Customer(getActivity());
            Wo_Customer customerObj = customercontroller.getCustomerInfo(Integer.parseInt(SettingPreferences.getIwoNo(getActivity())));
            String customerTaxType = customerObj.Tax_Type;
            TaxRequired = data.getStringExtra("Tax_Required");
            if (customerTaxType.equalsIgnoreCase("Taxable") && TaxRequired.equalsIgnoreCase("1")) {
                taxLayout.setVisibility(View.VISIBLE);
                setTaxToSpinner();
            }
            if (customerTaxType.equalsIgnoreCase("Rolling Stock") && TaxRequired.equalsIgnoreCase("2")) {
                taxLayout.setVisibility(View.VISIBLE);
                setTaxToSpinner();
            }
        } catch (Exception e) {
            // Any failure hides the tax option: no customer row, a non-numeric work-order number,
            // or a missing Tax_Required extra.
            taxLayout.setVisibility(View.GONE);
        }
    }


    public  void saveOfflineWoPart() {
    }

    @Override
    public void onError() {
    }



    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Applies part data when editing. It follows onPartSelect, but it also sets whether the
     * description can be edited and accepts more spellings of the serial flag.
     */
    public void updateData(Intent data) {
        Log.v("In", "1");
        btRoom.setEnabled(true);
        strpartNo = data.getStringExtra("partNo");
        Log.v("strpartNo", "" + strpartNo);
        strDescription = data.getStringExtra("desc");

        etPartNo.setText(Util.displayString(strpartNo));
        etDescription.setText(Util.displayString(strDescription));

        // The description can be edited only for inventory types "3" and "4". For other types it
        // comes from the part record and is locked.
        if (data.getStringExtra("IInvTypecode").equals("3") || data.getStringExtra("IInvTypecode").equals("4")) {
            etDescription.setFocusable(true);
            etDescription.setFocusableInTouchMode(true);
            etDescription.setEnabled(true);
            etDescription.setBackground(getActivity().getResources().getDrawable(R.drawable.edit_text_background_rounded));
        } else {
            etDescription.setFocusable(false);
            etDescription.setFocusableInTouchMode(false);
            etDescription.setEnabled(false);
            etDescription.setBackground(getActivity().getResources().getDrawable(R.drawable.edit_text_disable_border));
        }
        strIPartNo = String.valueOf(data.getIntExtra("iPartNo", 0));
        // The part number is parsed at once here, unlike in onPartSelect where it is parsed after
        // the location handling.
        partObject.IPartNo = Integer.parseInt(strIPartNo);
        strPartRoomCode = data.getStringExtra("room_code");
        IRoomCode = data.getIntExtra("IRoomCode", 0);
        IRoomAreaCode = data.getIntExtra("IRoomAreaCode", 0);
        if (SettingPreferences.getIsOffline(getActivity())) {
            if (commonFuntionObj.isBlank("" + IFacilityCode)) {
                IFacilityCode = Integer.parseInt(preferencesObj
                        .getDefaultIFacilityCode(getActivity()));
            } else {
                IFacilityCode = data.getIntExtra("IFacilityCode", 0);
            }
        } else {
            IFacilityCode = data.getIntExtra("IFacilityCode", 0);
        }
        try {
            partObject.Room_Code = data.getStringExtra("room_code");
        } catch (Exception e) {
        }
        strPartFacilityCode = data.getStringExtra("facility_code");
        strPartRoomAreaCode = data.getStringExtra("room_area_code");
        strIInvTypecode = data.getStringExtra("IInvTypecode");
        strPartSrNo = data.getStringExtra("PartSrNo");
        strIEquipmentBaseCode = data.getStringExtra("IEquipmentBaseCode");
        strEquipmentBaseCode = data.getStringExtra("EquipmentBaseCode");
        String PartListData = data.getStringExtra("Serial_Number_Required");
        try {
            // Any value containing "Yes", "yes" or "1" marks the part as serial-numbered, which is
            // wider than the check in onPartSelect.
            if (PartListData.contains("Yes") || PartListData.contains("yes") || PartListData.contains("1")) {
                isSerialRequired = "true";

            } else {
                isSerialRequired = "false";

            }
        } catch (Exception e) {
            isSerialRequired = "false";

        }
        try {
            DBContoller_WO_CD_INV_Type controller_wo_cd_inv_type = new DBContoller_WO_CD_INV_Type(
                    getActivity());
            int idStockRoomFlag = controller_wo_cd_inv_type
                    .getStockRoomFlag(strIInvTypecode);
            // Non-stock-room types lose their location codes, as in onPartSelect.
            if (idStockRoomFlag != 1) {
                strPartRoomCode = "";
                strPartFacilityCode = "";
                strPartRoomAreaCode = "";
                try {
                    partObject.Room_Code = "";
                } catch (Exception e) {
                }
            }
            // With no inventory type, the location extras are put back.
            if (strIInvTypecode == null) {
                strPartFacilityCode = data.getStringExtra("facility_code");
                strPartRoomAreaCode = data.getStringExtra("room_area_code");
                strPartRoomCode = data.getStringExtra("room_code");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Offline defaults are applied last, so they also fill codes that were cleared above.
        if (SettingPreferences.getIsOffline(getActivity())) {
            if (commonFuntionObj.isBlank(strPartRoomCode)) {
                strPartRoomCode = preferencesObj.getRoomCode(getActivity());
            }
            if (commonFuntionObj.isBlank(strPartFacilityCode)) {
                strPartFacilityCode = SettingPreferences
                        .getDefaultFacilityCode(getActivity());
            }
        }

        etRoomCode.setText(Util.displayString(strPartRoomCode));
        tvStockinglocation.setText(strPartRoomAreaCode);
        tvBuilding.setText(strPartFacilityCode);
        try {

            // Keeps "Move to Equipment" in step with the equipment base code and inventory type,
            // with no duplicate entries.
            if (strIEquipmentBaseCode.equals("0") || strIInvTypecode.equals("3")) {
                if (getSelectedAction.contains("Move to Equipment")) {
                    getSelectedAction.remove(getSelectedAction.indexOf("Move to Equipment"));
                    spinnerAdapter.notifyDataSetChanged();
                }
            } else if (!strIEquipmentBaseCode.equals("0")) {
                if (!getSelectedAction.contains("Move to Equipment"))
                    getSelectedAction.add("Move to Equipment");
                spinnerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
        try {
            Log.v("isSerialRequired", "" + isSerialRequired);
            // isSerialRequired only ever holds "true" or "false" here, so the "Yes" and "1" checks
            // never match on their own.
            if (isSerialRequired.contains("Yes") || isSerialRequired.contains("true") || isSerialRequired.contains("1")) {
                serialNoLinearLayout.setVisibility(View.VISIBLE);
                etQuantity.setText("1");
                etQuantity.setPadding(10, 0, 0, 0);
                etQuantity.setEnabled(false);
                etQuantity.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_disable_border));
            } else {
                serialNoLinearLayout.setVisibility(View.GONE);
                etQuantity.setText("1");
                etQuantity.setPadding(10, 0, 0, 0);
                etQuantity.setEnabled(true);
                etQuantity.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_rounded));
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }
        /**  Condition for showing the tax selection option **/
        try {
            DBController_WO_Customer customercontroller = new DBController_WO_Customer(getActivity());
            Wo_Customer customerObj = customercontroller.getCustomerInfo(Integer.parseInt(SettingPreferences.getIwoNo(getActivity())));
            String customerTaxType = customerObj.Tax_Type;
            TaxRequired = data.getStringExtra("Tax_Required");
            if (customerTaxType.equalsIgnoreCase("Taxable") && TaxRequired.equalsIgnoreCase("1")) {
                taxLayout.setVisibility(View.VISIBLE);
                setTaxToSpinner();
            }

            if (customerTaxType.equalsIgnoreCase("Rolling Stock") && TaxRequired.equalsIgnoreCase("2")) {
                taxLayout.setVisibility(View.VISIBLE);
                setTaxToSpinner();
            }


        } catch (Exception e) {
            e.printStackTrace();
            taxLayout.setVisibility(View.GONE);
        }

    }
}
