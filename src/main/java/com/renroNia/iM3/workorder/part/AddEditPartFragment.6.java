package com.renroNia.iM3.workorder.part;
import android.os.Environment;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.OnSelectPartInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Attachment;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding or editing a work-order part; onSuccess routes each webservice result
 * according to the flag set before the call.
 */
public class AddEditPartFragment extends MasterFragment implements
        AdapterView.OnItemSelectedListener, WebserviceResultInterface, OnSelectPartInterface {

    boolean isFromAddEditWOTaskPart;
    DbController_WO_Part controller_WO_Part;
    boolean isFromGetWarehouseOnAction;
    boolean isFromAddEditWoPart;
    boolean isFromDownloadWorkorder;
    AlertDialog partPriceDialog;

    private WO_Part selectedPartInfo;

    private TextView tvBuilding, tvStockinglocation;
    private EditText etRoomCode;

    boolean isFromLocation;
    String strPartRoomCode, strPartFacilityCode, strPartRoomAreaCode;
    private WO_Part partObject;
    private DBController_Wo_Details controller_Wo_Details;
    DBController_Wo_Task controller_Wo_Task;
    DBController_Attachment controller_Attachment;
    DBController_WO_Customer controller_WO_Customer;
    DBController_WO_Employee controller_WO_Employee;
    DBController_Wo_Note controller_Wo_Note;
    DBController_WO_Task_Instruction controller_WO_Task_Instruction;
    Wo_Details detailsObj;
    Boolean isEditfromWoTask;
    private int isEdit;
    private WO_Part newPartObject;
    EditText unitePriceEdittext, taxEdittext, itemCostEdittext, discountEdittext, discountPerEdittext, taxPerEdittext;
    /**
     * Parallel lists: the same index gives a tax name and its ITax value.
     */
    ArrayList<String> ITaxList = new ArrayList<>(), TaxNameList = new ArrayList<>();
    Spinner taxSpinner, pricingtaxSpinner;
    ArrayAdapter<String> spinnerAdapter;
    Double UnitPrice, discount, tax, ItemCost, discountPer, taxPer;
    boolean isFromGetTax;

    @Override
    public void onSuccess(String Result) {
        // Only the first flag set, in this order, picks the branch; the last branch runs only when
        // no flag is set and the result contains "success".
        if (isFromGetTax) {
            JSONArray tableArray = new JSONArray();
            try {
                JSONObject obj = new JSONObject(Result);
                JSONObject jsonObj = obj.getJSONObject("NewDataSet");
                // "Table" comes as a single object or as an array of rows
                if (jsonObj.has("Table")) {
                    if (jsonObj.get("Table") instanceof JSONObject) {
                        tableArray.put(jsonObj.getJSONObject("Table"));
                    } else if (jsonObj.get("Table") instanceof JSONArray) {
                        tableArray = jsonObj.getJSONArray("Table");
                    }
                }
                // The lists are replaced before the rows are read, so a row missing a key leaves
                // them partly filled while the spinners keep their earlier adapter.
                TaxNameList = new ArrayList<String>();
                ITaxList = new ArrayList<String>();
                // With no row marked "1" the first entry is selected; with several, the last
                // marked row wins.
                int pos = 0;
                for (int i = 0; i < tableArray.length(); i++) {
                    JSONObject temp = tableArray.getJSONObject(i);
                    // Both lists are filled in the same row order, so a spinner position also
                    // indexes ITaxList.
                    TaxNameList.add(temp.getString("TaxName"));
                    ITaxList.add(temp.getString("ITax"));
                    if (temp.getString("Selected").equalsIgnoreCase("1")) {
                        pos = i;
                    }
                }
                ArrayAdapter<String> priceSpinnertaxAdapter = new ArrayAdapter<String>(
                        mContext, R.layout.simple_spinner_view, TaxNameList);
                spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
                taxSpinner.setAdapter(priceSpinnertaxAdapter);
                taxSpinner.setSelection(pos);
                // Both spinners share one adapter, but only taxSpinner gets the selected position.
                pricingtaxSpinner.setAdapter(priceSpinnertaxAdapter);
            } catch (Exception e) {
            }
        } else if (isFromLocation) {
            JSONArray jsonArr = new JSONArray();
            try {
                JSONObject jobj = new JSONObject(Result);
                JSONObject q_DataJobj = jobj.getJSONObject("NewDataSet");
                if (q_DataJobj.has("Table")) {
                    if (q_DataJobj.get("Table") instanceof JSONObject) {
                        jsonArr.put(q_DataJobj.getJSONObject("Table"));
                    } else if (q_DataJobj.get("Table") instanceof JSONArray) {
                        // When "Table" is an array, only its first row is used.
                        JSONArray j_arr = q_DataJobj.getJSONArray("Table");
                        jsonArr.put(j_arr.getJSONObject(0));
                    }
                }
                // If "Table" is absent, this throws and the outer catch leaves the location fields
                // unchanged.
                JSONObject jsonObject = jsonArr.getJSONObject(0);
                strPartRoomCode = jsonObject.getString("QuarantineRoom_Code");

                // This has its own try so that a null partObject does not skip filling the
                // facility and area codes below.
                try {
                    partObject.Room_Code = jsonObject.getString("QuarantineRoom_Code");
                } catch (Exception e) {
                }
                strPartFacilityCode = jsonObject.getString("QuarantineFacility_Code");
                strPartRoomAreaCode = jsonObject.getString("QuarantineRoom_Area_Code");

                etRoomCode.setText(Util.displayString(strPartRoomCode));
                tvStockinglocation.setText(strPartRoomAreaCode);
                tvBuilding.setText(strPartFacilityCode);


            } catch (Exception e) {
            }
        } else if (isFromAddEditWOTaskPart) {
            // The result is matched by substring, and "success" is tested before "error", so a
            // response containing both counts as success.
            if (Result.contains("success")) {
                processDownload(detailsObj.IWO_No);
                if (isEditfromWoTask) {
                    Util.displayToast(getActivity(), masterLanguage.getMaping("PartUpdatedSuccessfully", "Part Updated successfully"));
                } else {
                    Util.displayToast(getActivity(), masterLanguage.getMaping("PartAddedSuccessfully", "Part added successfully"));
                }
            } else if (Result.contains("error")) {
                try {
                    JSONObject jobj2 = new JSONObject(Result);
                    // A non-JSON result or one without "error" falls through to the localized
                    // message.
                    String errorMsg = jobj2.getString("error");

                    Util.displayToast(getActivity(), errorMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isEditfromWoTask) {
                        Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccuredupdatepart", "Error occurred while updating part"));
                    } else {
                        Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccurredaddingpart", "Error occurred while adding part"));
                    }
                }
            } else {
                MasterFragmentActivity.showAlert(mContext, "",
                        masterLanguage.getMaping("errorwhileperformingoperation", "Error while performing operation,please try again"));
            }
        } else if (isFromGetWarehouseOnAction) {
            loadWarehouse(Result);
        } else if (isFromAddEditWoPart) {
            if (Result.contains("success")) {
                processDownload(detailsObj.IWO_No);
                if (isEditfromWoTask) {
                    Util.displayToast(getActivity(), masterLanguage.getMaping("PartUpdatedSuccessfully", "Part Updated successfully"));
                    // Only an edit leaves the screen; after an add the user stays here.
                    getActivity().onBackPressed();
                } else {
                    Util.displayToast(getActivity(), masterLanguage.getMaping("PartAddedSuccessfully", "Part added successfully"));
                }
            } else if (Result.contains("error")) {
                try {
                    JSONObject jobj2 = new JSONObject(Result);
                    String errorMsg = jobj2.getString("error");
                    // The pipe is escaped because split takes a regex, and only the first segment
                    // is shown; "Bad qty|12" shows "Bad qty".
                    ArrayList<String> errorList = new ArrayList<String>(Arrays.asList(errorMsg.split("\\|")));
                    Log.v("errorList", errorList + "");
                    if (isEditfromWoTask) {
                        Util.displayToast(getActivity(), errorList.get(0));
                    } else {
                        Util.displayToast(getActivity(), errorList.get(0));
                    }
                } catch (Exception e) {
                    if (isEditfromWoTask) {
                        Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccuredupdatepart", "Error occurred while updating part"));
                    } else {
                        Util.displayToast(getActivity(), masterLanguage.getMaping("erroroccurredaddingpart", "Error occurred while adding part"));
                    }
                }
            } else {
                MasterFragmentActivity.showAlert(mContext, "",
                        masterLanguage.getMaping("errorwhileperformingoperation", "Error while performing operation,please try again"));
            }
        } else if (isFromDownloadWorkorder) {
            processJsonResponse(Result);
        } else if (Result.contains("success")) {
            String itax = "0";
            try {
                // Position 0 always sends "0", whatever ITaxList holds there; an index error also
                // leaves "0".
                if (pricingtaxSpinner.getSelectedItemPosition() == 0) {
                    itax = "0";
                } else {
                    itax = ITaxList.get(pricingtaxSpinner.getSelectedItemPosition());
                }
            } catch (Exception e) {
            }
            // Edit mode takes values from the pricing inputs and newPartObject; otherwise it uses
            // the stored fields and selectedPartInfo.
            if (isEdit == 1) {
                // Each field is parsed on its own, so a blank or non-numeric entry becomes 0.0
                // without affecting the others.
                Double unitPrice = 0.0, tax = 0.0, discount = 0.0, itemCost = 0.0, discountpecentage = 0.0, taxpecentage = 0.0;
                try {
                    unitPrice = Double.parseDouble(unitePriceEdittext.getText().toString());
                } catch (Exception ex) {
                }
                try {
                    tax = Double.parseDouble(taxEdittext.getText().toString());
                } catch (Exception ex) {
                }
                try {
                    discount = Double.parseDouble(discountEdittext.getText().toString());
                } catch (Exception ex) {
                }
                try {
                    itemCost = Double.parseDouble(itemCostEdittext.getText().toString());
                } catch (Exception ex) {
                }
                try {
                    discountpecentage = Double.parseDouble(discountPerEdittext.getText().toString());
                } catch (Exception ex) {
                }
                try {
                    taxpecentage = Double.parseDouble(taxPerEdittext.getText().toString());
                } catch (Exception ex) {
                }
                controller_WO_Part.updatePartPrice(unitPrice, tax, discount, itemCost, newPartObject.Part_Sr_No,
                        discountpecentage, taxpecentage, itax);
            } else {
                controller_WO_Part.updatePartPrice(UnitPrice, tax, discount, ItemCost, selectedPartInfo.Part_Sr_No,
                        discountPer, taxPer, itax);
            }
            // Dismissal is guarded so that a null or detached dialog cannot stop the back
            // navigation below.
            try {
                partPriceDialog.dismiss();
            } catch (Exception e) {
            }
            getActivity().onBackPressed();
        }
    }

    private void loadWarehouse(String Result) {
        try {
            JSONArray jsonArr = new JSONArray(Result);
            // An empty array shows "not found"; a result that is not a JSON array only prints a
            // stack trace.
            if (jsonArr.length() > 0) {
                FragmentManager fManager = MasterFragmentActivity.fManager;
                PartRoomSearchList fragmentObj = PartRoomSearchList
                        .newInstance(Result, null);
                // Request code 1 lets the picker return the chosen room to this fragment.
                fragmentObj.setTargetFragment(this, 1);
                fragmentObj.show(fManager, "dialogPartHelpList");
            } else {
                MasterFragmentActivity.showAlert(getActivity(), null,
                        masterLanguage.getMaping("noRecord", getResources().getString(R.string.record_not_found)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Files are deleted before the rows, because their names are read from the attachment and
     * instruction rows; deleting the rows first would leave the files on storage.
     */
    private void deleteOldData() {
        deleteAttachmentFromSdCard(detailsObj.IWO_No);
        deleteInstructionAttachement(detailsObj.IWO_No);
        controller_Wo_Details.deleteWO(detailsObj.IWO_No);
        controller_Wo_Task.deleteWOTask(detailsObj.IWO_No);
        controller_WO_Task_Instruction.deleteWOTaskInst(detailsObj.IWO_No);
        controller_WO_Part.deleteWOPart(detailsObj.IWO_No);
        controller_Attachment.deleteWOAttachment(detailsObj.IWO_No);
        controller_WO_Customer.deleteWOCustomer(detailsObj.IWO_No);
        controller_WO_Employee.deleteWOEmp(detailsObj.IWO_No);
        controller_Wo_Note.deleteNote(detailsObj.IWO_No);

    }

    private void deleteAttachmentFromSdCard(int selectedWOId) {
        List<Attachment> Attachment_list = controller_Attachment
                .getWOAttachmentListData(
                        String.valueOf(selectedWOId), null);
        // A null list means there is nothing to delete.
        if (Attachment_list == null) {
            return;
        }
        for (int j = 0; j < Attachment_list.size(); j++) {
            Attachment attachment = Attachment_list.get(j);
            File mediaStorageDir = null;
            // External storage is checked for every item, so files are looked up in the cache
            // directory whenever it is not mounted.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                mediaStorageDir = new File(
                        Environment.getExternalStorageDirectory(),
                        "/im3/Attachment/");
            } else {
                mediaStorageDir = getActivity().getCacheDir();
            }
            // The directory is created even though it is only used to look up files to delete.
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
            // The "_" + 1 concatenates as text; Document_ID 42 with ".pdf" gives "42_1.pdf".
            String FileName = attachment.Document_ID + "_"
                    + 1 + attachment.File_Ext;
            File oldfile = new File(mediaStorageDir, FileName);
            if (oldfile.exists()) {
                oldfile.delete();
            }
        }
    }

    private void deleteInstructionAttachement(int selectedWOId) {
        List<WO_Task_Instruction> WOIns_list = controller_WO_Task_Instruction
                .getWOTaskInstructionListDataIWONo(selectedWOId);
        if (WOIns_list == null) {
            return;
        }
        for (int i = 0; i < WOIns_list.size(); i++) {
            WO_Task_Instruction ins = WOIns_list.get(i);
            File mediaStorageDir = null;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                mediaStorageDir = new File(
                        Environment.getExternalStorageDirectory(),
                        "/im3/Attachment/Inst");
            } else {
                mediaStorageDir = getActivity().getCacheDir();
            }
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
            // IWO_No 7, ITask_No 2, SOP_Sr_No 3, File_Name "img" and ".jpg" give "7_2_3_img.jpg".
            String FileName = ins.IWO_No + "_"
                    + ins.ITask_No + "_" + ins.SOP_Sr_No
                    + "_" + ins.File_Name + ins.File_Ext;
            File oldfile = new File(mediaStorageDir, FileName);
            if (oldfile.exists()) {
                oldfile.delete();
            }
        }

    }
}
