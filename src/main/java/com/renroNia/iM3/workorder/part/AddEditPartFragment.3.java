package com.renroNia.iM3.workorder.part;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.OnSelectPartInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen for adding or editing a part on a work order or one of its tasks. It saves locally when
 * offline and posts to the server otherwise.
 */
public class AddEditPartFragment extends MasterFragment implements AdapterView.OnItemSelectedListener,
        WebserviceResultInterface, OnSelectPartInterface {

    WebserviceResultInterface resultInterface;

    private EditText etPartNo;
    private EditText etDescription;
    private EditText etQuantity;
    private EditText etCaseSize;
    private EditText etRoomCode;
    EditText discountPerEdittext, unitePriceEdittext;

    private Button btSave;

    private String strActionCode;
    private String strIInvTypecode;
    int IFacilityCode;

    private WO_Part newPartObject;
    private WO_Part partObject;
    private WO_Part selectedPartInfo;
    private String selectedPartNo;
    String TaxRequired;

    DbController_WO_Part controller_WO_Part;
    DBController_Wo_Task controller_Wo_Task;
    Wo_Details detailsObj;

    private String isSerialRequired;

    /**
     * Only one of these isFrom flags is true at a time. Each request sets them just before
     * sending, so the shared result callback can tell which call answered.
     */
    boolean isFromLocation;
    boolean isFromAddEditWOTaskPart;
    boolean isFromGetWarehouseOnAction;
    boolean isFromAddEditWoPart;
    boolean isFromDownloadWorkorder;
    boolean isFromGetTax;
    private EditText mprEdittext;
    Boolean isEditfromWoTask;


    /**
     * GONE removes the button from layout as well as hiding it, so surrounding views shift into
     * its space.
     */
    private void disableSave() {
        btSave.setVisibility(View.GONE);
    }

    private void enableSave() {
        btSave.setVisibility(View.VISIBLE);
    }

    /**
     * Checks only that both unit price and discount are non-empty. Values like "abc" still pass.
     */
    private boolean isPriceLayoutValid() {
        if (TextUtils.isEmpty(unitePriceEdittext.getText().toString()))
            return false;

        if (TextUtils.isEmpty(discountPerEdittext.getText().toString()))
            return false;

        return true;
    }

    /**
     * Copies the form into partObject, preferring newPartObject when one exists. Afterward
     * partObject refers to the same object as newPartObject, so edits reach both.
     */
    private void setUp() {

        if (newPartObject != null) {
            partObject = newPartObject;
        }


        partObject.PartNo = etPartNo.getText().toString();
        partObject.Part_Description = etDescription.getText().toString();
        // An empty quantity only shows an error and leaves the previous Quantity unchanged.
        // Non-numeric text throws NumberFormatException.
        if (etQuantity.getText().toString().equals(""))
            etQuantity.setError("Please enter a quantity");
        else
            partObject.Quantity = Double.parseDouble(etQuantity.getText().toString());
        partObject.CaseNo = (etCaseSize.getText().toString());
        // A blank case size is stored as "0", so later code never sees an empty CaseNo.
        if (TextUtils.isEmpty(etCaseSize.getText().toString())) {
            partObject.CaseNo = "0";
        }

        // strActionCode must hold an integer, otherwise NumberFormatException propagates out of
        // setUp.
        partObject.INV_Action_Code = Integer.parseInt(strActionCode);

    }

    Spinner taxSpinner, pricingtaxSpinner;

    ArrayList<String> ITaxList = new ArrayList<>();
    EditText serialNoEditText;

    /**
     * Saves a part against the current task. Offline builds a local row from preferences and part;
     * online posts part's own fields.
     */
    protected void processToAddEditWOTaskPart(boolean isEdit, WO_Part part) {
        int woTaskPartSrNo = 0;
        // Mode "N" means new and "E" means edit. The provincial tax stays "0" unless a spinner
        // selection replaces it.
        String partSerialNo = "", actionMode = "N", taxiProvincial = "0";

        boolean isSerializedData;

        // serialNoEditText may not exist in every layout. Any failure leaves partSerialNo as "",
        // which is then stored and sent.
        try {
            partSerialNo = serialNoEditText.getText().toString();
        } catch (Exception ex) {

        }
        // This is outside any try, so isSerialRequired must be set before either save path runs.
        // Text containing "Yes" or "true" counts as serialized; anything else counts as false.
        isSerializedData = isSerialRequired.contains("Yes") ? true : isSerialRequired.contains("true") ? true : false;

        if (isEdit) {
            actionMode = "E";
            woTaskPartSrNo = part.Part_Sr_No;
            try {
                // Spinner positions map one-to-one onto ITaxList indexes. Position 0 means no tax
                // was picked, so taxiProvincial stays "0". Editing reads pricingtaxSpinner and
                // adding reads taxSpinner.
                if (pricingtaxSpinner.getSelectedItemPosition() != 0)
                    taxiProvincial = ITaxList.get(pricingtaxSpinner.getSelectedItemPosition());
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            try {
                if (taxSpinner.getSelectedItemPosition() != 0)
                    taxiProvincial = ITaxList.get(taxSpinner.getSelectedItemPosition());
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
        selectedPartNo = part.PartNo;
        isEditfromWoTask = isEdit;


        isFromLocation = false;
        isFromAddEditWOTaskPart = true;
        isFromGetWarehouseOnAction = false;
        isFromAddEditWoPart = false;
        isFromDownloadWorkorder = false;
        isFromGetTax = false;

        // Offline: store the part locally and flag the task for later sync
        if (preferencesObj.getIsOffline(getActivity())) {


            // Each field is copied in its own try. A failed copy leaves just that field at its
            // WO_Part default and the rest are still filled.
            WO_Part parts = new WO_Part();

            try {
                parts.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
            } catch (Exception ex) {

            }
            try {
                parts.IWO_No = Integer.parseInt(preferencesObj.getIwoNo(mContext));
            } catch (Exception ex) {

            }
            try {
                parts.ITask_No = Integer.parseInt(preferencesObj.getItaskNo(mContext));
            } catch (Exception ex) {

            }
            try {
                parts.Part_No = part.PartNo;
            } catch (Exception ex) {

            }
            try {
                parts.Quantity = part.Quantity;
            } catch (Exception ex) {

            }
            try {
                parts.INV_Action_Code = part.INV_Action_Code;
            } catch (Exception ex) {

            }
            try {
                parts.Part_Description = part.Part_Description;
            } catch (Exception ex) {

            }
            try {
                parts.Room_Code = part.Room_Code;
            } catch (Exception ex) {

            }
            try {
                parts.Room_Area_Code = part.Room_Area_Code;
            } catch (Exception ex) {

            }
            try {
                parts.Part_Status_Description = "open";
            } catch (Exception ex) {

            }
            try {
                parts.BuildingCode = preferencesObj.getDefaultIFacilityCode(mContext);
            } catch (Exception ex) {

            }
            try {
                parts.Case_Size = part.Case_Size;
            } catch (Exception ex) {

            }
            try {
                parts.Is_Serialize = String.valueOf(isSerializedData);
            } catch (Exception ex) {

            }
            try {
                parts.part_serial_no = partSerialNo;
            } catch (Exception ex) {

            }

            try {
                parts.IPartNo = part.IPartNo;
                System.out.println("IPartNo" + parts.IPartNo);
            } catch (Exception ex) {

            }
            try {
                parts.Facility_code = preferencesObj.getDefaultFacilityCode(mContext);
            } catch (Exception ex) {

            }
            try {
                parts.Part_Sr_No = woTaskPartSrNo;
            } catch (Exception ex) {

            }
            try {
                parts.MPRNo = (commonFuntionObj.setDisplayPartText(mprEdittext.getText().toString()));
            } catch (Exception ex) {
            }


            try {
                parts.IEquipment_Code_Base = part.IEquipment_Code_Base;
            } catch (Exception ex) {

            }
            try {
                parts.Vendor_Lot_ID = "";
            } catch (Exception ex) {

            }
            try {
                parts.IInv_Type_Code = part.IInv_Type_Code;
            } catch (Exception ex) {

            }
            try {
                parts.ShowGeneratePOButton = part.ShowGeneratePOButton;
            } catch (Exception ex) {

            }
            try {
                parts.PO_NO = part.PO_NO;
            } catch (Exception ex) {

            }
            try {
                parts.ProvincialITax = taxiProvincial;
            } catch (Exception ex) {

            }
            try {
                parts.IsTaxable = TaxRequired;
            } catch (Exception ex) {

            }
            try {
                parts.WO_GUID = detailsObj.GUID;
            } catch (Exception ex) {

            }
            try {
                // Every row written by this offline path is stored with Is_Sync "1", whether new
                // or edited.
                parts.Is_Sync = "1";
            } catch (Exception ex) {

            }


            try {
                parts.mode = actionMode;
            } catch (Exception ex) {

            }
            try {
                parts.IFacility_Code = preferencesObj.getDefaultIFacilityCode(mContext);
            } catch (Exception ex) {

            }

            // Part_Code is never assigned in this method, so the match uses whatever value WO_Part
            // starts with.
            if (selectedPartNo.equalsIgnoreCase(parts.Part_Code)) {
                selectedPartInfo = parts;
            }

            if (isEdit) {
                // Edits are matched by the internal IPartNo, while new rows are added by the
                // visible Part_No.
                controller_WO_Part.edit(parts, parts.IPartNo);

            } else {
                controller_WO_Part.add(parts, parts.Part_No);

            }
            // The task flag is updated before the work order, so the task is marked for sync. The
            // work-order-only path below skips this step.
            controller_Wo_Task.updateWOTaskFlag(detailsObj.IWO_No, detailsObj.GUID, Integer.parseInt(preferencesObj.getItaskNo(mContext)));
            commonFuntionObj.updateOnlyWO(getActivity(), detailsObj.IWO_No,
                    detailsObj.GUID);

            // Offline saves get no server reply, so the screen closes here. The result callback
            // never runs for them.
            getActivity().onBackPressed();


        } else {
            RequestHandler rh = new RequestHandler();
            Map<String, String> parameters = new HashMap<String, String>();

            parameters.put("pintCompany_Code", preferencesObj.getCompanyCode(mContext));
            parameters.put("pintIWoNo", (part.IWO_No) + "");
            parameters.put("pintIWoTaskNo", (part.ITask_No) + "");
            parameters.put("pstrPartNo", part.PartNo);
            parameters.put("pstrQuantity", (part.Quantity) + "");
            parameters.put("pintInvActionCode", (part.INV_Action_Code) + "");
            parameters.put("pstrPartDesc", part.Part_Description);
            parameters.put("pstrRoomCode", part.Room_Code);
            parameters.put("pstrRoomAreaCode", part.Room_Area_Code);
            parameters.put("pstrBuildingCode", part.Facility_code);
            // String concatenation turns a null CaseNo into the text "null" instead of sending
            // nothing.
            parameters.put("pintCaseSize", (part.CaseNo) + "");
            parameters.put("pstrCreateUserID", preferencesObj.getStrUserId(mContext));
            parameters.put("pintIPart_No", (part.IPartNo) + "");
            parameters.put("GenDateFormat", preferencesObj.getDateFormat(mContext));
            parameters.put("pstrEmpID", preferencesObj.getStrEmployeeId(mContext));
            parameters.put("pintIInvTypecode", (part.IInv_Type_Code) + "");
            parameters.put("pintPartSrNo", woTaskPartSrNo + "");
            parameters.put("pintIEquipmentBaseCode", (part.IEquipment_Code_Base) + "");
            parameters.put("pstrVendorPartID", "");
            parameters.put("pintIFacilityCode", preferencesObj.getDefaultIFacilityCode(mContext));
            parameters.put("ProvincialITax", "0");
            parameters.put("IsTaxable", TaxRequired);
            parameters.put("isSerialNumberRequired", String.valueOf(isSerializedData));
            parameters.put("SerialNo", partSerialNo);


            // The reply arrives through resultInterface. isFromAddEditWOTaskPart is already set,
            // so the handler treats it as a task-part save.
            rh.sendPostRequest(getActivity(), NetworkUrl.ADD_EDIT_TASK_PART, parameters, resultInterface);
        }


    }

    /**
     * Loads warehouse or room choices for the entered part and action code.
     */
    protected void callWebserviceToGetRoomInfo() {


        // Offline, the room list comes from preferences and no request or flag change is made.
        if (preferencesObj.getIsOffline(mContext)) {
            loadWarehouse(preferencesObj.getRoomList(getActivity()));
        } else {
            isFromLocation = false;
            isFromAddEditWOTaskPart = false;
            isFromGetWarehouseOnAction = true;
            isFromAddEditWoPart = false;
            isFromDownloadWorkorder = false;
            isFromGetTax = false;
            RequestHandler rh = new RequestHandler();

            Map<String, String> parameters = new HashMap<String, String>();

            parameters.put("pintCompanyCode", preferencesObj.getCompanyCode(mContext));
            parameters.put("pstrPartNo", etPartNo.getText().toString());
            parameters.put("pintActionCode", strActionCode);
            parameters.put("pintIFacilityCode", preferencesObj.getDefaultIFacilityCode(mContext));
            parameters.put("pstrUSerID", preferencesObj.getStrUserId(mContext));


            rh.sendPostRequest(mContext, NetworkUrl.GetWarehouseOnAction, parameters, resultInterface);


        }
    }

    /**
     * Same flow as the task version, but for a part on the work order itself, and it leaves the
     * task flag untouched.
     */
    protected void processAddEditWOPart(boolean isEdit, WO_Part part) {
        int woPartSrNo = 0;
        String actionMode = "N", partSerialNo = "", provincialTax = "0";
        boolean isSerializedData;

        try {
            partSerialNo = serialNoEditText.getText().toString();
        } catch (Exception ex) {

        }

        if (isEdit) {
            actionMode = "E";
            woPartSrNo = part.Part_Sr_No;
            try {
                System.out.println("taxSpinner value at 0th position__" + pricingtaxSpinner.getSelectedItemPosition());
                if (pricingtaxSpinner.getSelectedItemPosition() != 0)
                    provincialTax = ITaxList.get(pricingtaxSpinner.getSelectedItemPosition());
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            try {
                // -1 is the position an empty spinner reports. It is excluded here as well as 0,
                // so an empty tax list falls back to "0" instead of reaching ITaxList.get.
                if (taxSpinner.getSelectedItemPosition() != 0 && taxSpinner.getSelectedItemPosition() != -1)
                    provincialTax = ITaxList.get(taxSpinner.getSelectedItemPosition());
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
        isSerializedData = isSerialRequired.contains("Yes") ? true : isSerialRequired.contains("true") ? true : false;

        isFromLocation = false;
        isFromAddEditWOTaskPart = false;
        isFromGetWarehouseOnAction = false;
        isFromAddEditWoPart = true;
        isFromDownloadWorkorder = false;
        selectedPartNo = part.PartNo;
        isFromGetTax = false;

        if (preferencesObj.getIsOffline(getActivity())) {

            WO_Part parts = new WO_Part();

            try {
                parts.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
            } catch (Exception ex) {

            }

            try {
                parts.Facility_code = preferencesObj.getDefaultIFacilityCode(mContext);
            } catch (Exception ex) {

            }
            try {
                parts.INV_Action_Code = part.INV_Action_Code;
            } catch (Exception ex) {

            }
            try {
                parts.IPartNo = part.IPartNo;
            } catch (Exception ex) {

            }
            try {
                parts.IWO_No = Integer.parseInt(preferencesObj.getIwoNo(mContext));
            } catch (Exception ex) {

            }
            try {
                parts.Part_Description = part.Part_Description;
            } catch (Exception ex) {

            }
            try {
                parts.Part_No = part.PartNo;
            } catch (Exception ex) {

            }
            try {
                parts.Part_Sr_No = woPartSrNo;
            } catch (Exception ex) {

            }
            try {
                // Here the facility comes from the IFacilityCode field. The task-part path takes
                // it from preferences.
                parts.IFacility_Code = IFacilityCode + "";
            } catch (Exception ex) {

            }

            try {
                parts.Quantity = part.Quantity;
            } catch (Exception ex) {

            }
            try {
                parts.Part_Status_Description = "open";
            } catch (Exception ex) {

            }
            try {
                parts.MPRNo = (commonFuntionObj.setDisplayPartText(mprEdittext.getText().toString()));
            } catch (Exception ex) {
            }


            try {
                parts.Room_Area_Code = part.Room_Area_Code;
            } catch (Exception ex) {

            }
            try {
                parts.Room_Code = part.Room_Code;
            } catch (Exception ex) {

            }
            try {
                parts.Case_Size = part.Case_Size;
            } catch (Exception ex) {

            }
            try {
                parts.IEquipment_Code_Base = part.IEquipment_Code_Base;
            } catch (Exception ex) {

            }
            try {
                parts.ShowGeneratePOButton = part.ShowGeneratePOButton;
            } catch (Exception ex) {

            }
            try {
                parts.PO_NO = part.PO_NO;
            } catch (Exception ex) {

            }
            try {
                // The type code is parsed from strIInvTypecode, not copied from part. If the text
                // is null or not numeric, the WO_Part default stays.
                parts.IInv_Type_Code = Integer.parseInt(strIInvTypecode);
            } catch (Exception ex) {

            }
            try {
                parts.Is_Serialize = String.valueOf(isSerializedData);
            } catch (Exception ex) {

            }
            try {
                parts.part_serial_no = partSerialNo;
            } catch (Exception ex) {

            }
            try {
                parts.ProvincialITax = provincialTax;
            } catch (Exception ex) {

            }
            try {
                parts.IsTaxable = TaxRequired;
            } catch (Exception ex) {

            }
            try {
                parts.WO_GUID = detailsObj.GUID;
            } catch (Exception ex) {

            }
            try {
                parts.Is_Sync = "1";
            } catch (Exception ex) {

            }
            try {
                parts.BuildingCode = part.BuildingCode;
            } catch (Exception ex) {

            }


            try {
                parts.mode = actionMode;
            } catch (Exception ex) {

            }


            // Part_Code is not assigned above, so this match depends on whatever WO_Part gives it
            // by default.
            if (selectedPartNo.equalsIgnoreCase(parts.Part_Code)) {
                selectedPartInfo = parts;
            }

            if (isEdit) {

                System.out.println("isEdit_" + isEdit);
                controller_WO_Part.edit(parts, parts.IPartNo);


            } else {
                controller_WO_Part.add(parts, parts.Part_No);


            }

            commonFuntionObj.updateOnlyWO(getActivity(), detailsObj.IWO_No,
                    detailsObj.GUID);

            getActivity().onBackPressed();

        } else {
            RequestHandler rh = new RequestHandler();
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("pintCompany_Code", preferencesObj.getCompanyCode(mContext));
            parameters.put("pintIWoNo", part.IWO_No + "");
            parameters.put("pstrPartNo", part.PartNo + "");
            parameters.put("pstrQuantity", part.Quantity + "");
            parameters.put("pintInvActionCode", part.INV_Action_Code + "");
            parameters.put("pstrPartDesc", part.Part_Description);
            parameters.put("pstrRoomCode", part.Room_Code);
            parameters.put("pstrRoomAreaCode", part.Room_Area_Code);
            parameters.put("pstrBuildingCode", part.Facility_code);
            parameters.put("pintCaseSize", part.CaseNo);
            parameters.put("pstrCreateUserID", preferencesObj.getStrUserId(mContext));
            parameters.put("pintIPart_No", part.IPartNo + "");
            // Only the work-order request carries pstrWoNo and mode. The task request sends the
            // task number instead.
            parameters.put("pstrWoNo", preferencesObj.getWoNo(mContext));
            parameters.put("GenDateFormat", preferencesObj.getDateFormat(mContext));
            parameters.put("pstrEmpID", preferencesObj.getStrEmployeeId(mContext));
            parameters.put("mode", actionMode);
            parameters.put("pintIInvTypecode", part.IInv_Type_Code + "");
            parameters.put("pintPartSrNo", woPartSrNo + "");
            parameters.put("pintIEquipmentBaseCode", part.IEquipment_Code_Base + "");
            parameters.put("pintIFacilityCode", preferencesObj.getDefaultIFacilityCode(mContext));

            parameters.put("strSerialNo", partSerialNo);
            parameters.put("isSerialNumberRequired", String.valueOf(isSerializedData));
            parameters.put("ProvincialITax", "0");
            // Unlike the offline copy, this read is not wrapped in a try, so mprEdittext must
            // exist on the online path.
            parameters.put("MPRNo", (commonFuntionObj.setDisplayPartText(mprEdittext.getText().toString())));
            parameters.put("IsTaxable", TaxRequired);

            rh.sendPostRequest(getActivity(), NetworkUrl.ADD_EDIT_WO_PART, parameters, resultInterface);
        }


    }

    /**
     * The part number is checked first and returns at once, so its error shows alone. Any
     * exception while reading it counts as invalid.
     */
    protected boolean isValid() {
        try {
            if (etPartNo.getText().toString().equals("")) {
                etPartNo.setError("Please enter part");
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
        // Quantity and room code are both checked so each field shows its own error
        boolean valid = true;
        if (etQuantity.getText().toString().equals("")) {
            etQuantity.setError("Please enter a quantity");
            valid = false;
        }
        if (etRoomCode.getText().toString().equals("")) {
            etRoomCode.setError("Please Enter Room Code");
            valid = false;
        }
        return valid;
    }

}
