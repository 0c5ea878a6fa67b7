package com.renroNia.iM3.workorder.part;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_CD_Inv_Action;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_CD_Wo_Task_Status;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.db.DBController_Cd_catagory_Terms;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.db.Im3OpenHelper;
import com.renroNia.iM3.interfacePackage.OnSelectPartInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.CD_Inv_Action;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.Wo_Customer;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Form for adding or editing a part of a work order, a work order task or a task instruction,
 * with an info tab and a pricing tab.
 */
public class AddEditPartFragment extends MasterFragment implements AdapterView.OnItemSelectedListener, WebserviceResultInterface, OnSelectPartInterface {

    private View view;
    private
    Im3OpenHelper helper;
    Wo_Details detailsObj;
    private int fromWorkOrder, fromTask, fromInstruction;
    private Bundle bundle, bundle1;

    private
    Button btScan, btSave, btCancel, btRoom;
    int IFacilityCode, IRoomCode, IRoomAreaCode;
    private
    EditText etPartNo, etDescription, etQuantity, etCaseSize, etSerialNo,etRoomCode;
    private
    LinearLayout llCaseSize;
    ArrayList<String> getSelectedAction;
    private Spinner spActions;
    private
    String strpartNo, strDescription, strQuantity, strCaseSize, strSerialNo, strActionCode, strActionName,
            strIEquipmentBaseCode, strEquipmentBaseCode,
            strPartSrNo, strIInvTypecode, strIPartNo, isSerialRequired, taxPercentage, partNo, selectedPartNo;
    String srNo, TaxRequired, strIEquipment_Code_Base;
    private
    int isEdit, ICustomerID;
    private
    Button scanSerialNoButton;
    AddEditPartFragment editPartFragment;
    private TextView tvHeader,tvStockinglocation,tvBuilding;
    private
    WO_Part newPartObject,partObject,selectedPartInfo;
    private
    DbController_WO_Part part;
    WebserviceResultInterface resultInterface;
    LinearLayout serialNoLinearLayout;
    EditText serialNoEditText;
    private EditText mprEdittext;
    private LinearLayout mprLayout;
    private String MPRNo, Guid,partSerialNo;

    ArrayList<String> ITaxList = new ArrayList<>();
    ArrayList<String> TaxNameList = new ArrayList<>();
    ArrayList<String> taxDetailsList = new ArrayList<>();
    //pricing fields and tab layout
    Button infoTab, pricingTab;
    ScrollView infoTabLayout, pricingTabLayout;
    EditText unitePriceEdittext, discountEdittext, taxEdittext, totalEditText, itemCostEdittext, discountPerEdittext, taxPerEdittext;
    LinearLayout taxLayout,priningTaxLayout,pricingBottomTaxLayout, pricingTaxLayout;
    Spinner taxSpinner,pricingtaxSpinner;
    ArrayAdapter<String> spinnerAdapter;
    TextView add_part_unitprice_label_textview, add_part_tax_per_label_textview, add_part_tax_label_textview,
            add_part_desc_per_label_textview, add_part_diacount_label_textview, add_part_item_price_label_textview,
            lblTax, total;


    SimpleDateFormat timeHourFormat = new SimpleDateFormat("HH");
    SimpleDateFormat timeMinuteFormat = new SimpleDateFormat("mm");
    SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat MMddyyyyFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
    public String WoStartDateHH = "", WoStartDateMM = "", WoEndDateHH = "", WoEndDateMM = "", TotalH = "", TotalM = "";
    int SCAN_REQUEST_CODE = 1111;
    DBController_CD_Inv_Action controller_CD_Inv_Action = new DBController_CD_Inv_Action(mContext);
    Double UnitPrice = 0.00, discount = 0.00, tax = 0.00, ItemCost = 0.00;
    Double discountPer = 0.00, taxPer = 0.00;
    AlertDialog partPriceDialog;
    //layout, linear
    TextView workOrderHeader,descriptionLabel,actionLabel,caseSizeLebal,serialnoLabel,roomCodeLabel,quantityLabel,addPartHeader,addPartLabel,stockingLocation,buildingLabel;
    RelativeLayout actionLayout;
    LinearLayout tabLayout;

    Boolean isInfoEnable = true, isEditfromWoTask=false;
    /**
     * df keeps at most two decimals and drops trailing zeros, so 3.14159 shows as "3.14" and 2.50
     * as "2.5". pricingdf keeps three, so 3.14159 shows as "3.142".
     */
    DecimalFormat df = new DecimalFormat("##.##");
    DecimalFormat pricingdf = new DecimalFormat("##.###");

    String strPartFacilityCode,strPartRoomCode,strPartRoomAreaCode;
    DBController_WO_Employee controller_WO_Employee;
    DBController_Attachment controller_Attachment;
    DBController_Wo_Task controller_Wo_Task;
    DBController_WO_Task_Instruction controller_WO_Task_Instruction;
    DBController_Wo_Note controller_Wo_Note;
    DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;
    DBController_WO_Customer controller_WO_Customer;
    DbController_WO_Part controller_WO_Part;
    private DBController_Wo_Details controller_Wo_Details;

    DBController_Cd_catagory_Terms catagory_TermsObj;
    DBController_Cd_Craft dbController_Cd_CraftObj;
    DBController_CD_Wo_Status dbController_CD_Wo_StatusObj;
    DBController_CD_Wo_Task_Status controller_WO_TAsk_Status;
    boolean isFromLocation = false, isFromAddEditWOTaskPart = false, isFromGetWarehouseOnAction = false,isFromAddEditWoPart = false, isFromDownloadWorkorder = false, isFromGetTax = false;

    /**
     * Builds the fragment with its state in the arguments so it can be recreated. The three origin
     * flags and isEdit are ints that the fragment compares to 1. The part travels as a
     * Serializable.
     */
    public static AddEditPartFragment newInstance(int isFromWorkOrder, int isFromTask, int isfromInstruction, WO_Part part, int isEdit) {

        AddEditPartFragment filterFragment = new AddEditPartFragment();
        Bundle args = new Bundle();
        args.putInt("fromWorkOrder", isFromWorkOrder);
        args.putInt("fromTask", isFromTask);
        args.putInt("fromInstruction", isfromInstruction);
        args.putSerializable("woPart", part);
        args.putInt("isEdit", isEdit);
        filterFragment.setArguments(args);

        return filterFragment;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_part_details_fragment, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        // detailsObj is read only after initialize() has run. That call must come first.
        Guid = detailsObj.GUID;
        // These checks are independent, so if several flags are 1 the last one wins for both the
        // preferences and the header. The preferences always end with at most one of the three
        // flags set to 1.
        if (fromWorkOrder == 1) {
            preferencesObj.setFromWorkOrder(mContext, 1);
            preferencesObj.setFromTask(mContext, 0);
            preferencesObj.setFromInstruction(mContext, 0);
            tvHeader.setText(preferencesObj.getWoNo(mContext));
        }
        if (fromTask == 1) {
            preferencesObj.setFromWorkOrder(mContext, 0);
            preferencesObj.setFromTask(mContext, 1);
            preferencesObj.setFromInstruction(mContext, 0);
            tvHeader.setText(preferencesObj.getWoNo(mContext) + " >> " + preferencesObj.getWoTaskNo(mContext));
        }
        if (fromInstruction == 1) {
            preferencesObj.setFromWorkOrder(mContext, 0);
            preferencesObj.setFromTask(mContext, 0);
            preferencesObj.setFromInstruction(mContext, 1);
            // The instruction header has no spaces around ">>", while the task header does.
            tvHeader.setText(preferencesObj.getWoNo(mContext) + ">>" + preferencesObj.getWoTaskNo(mContext) + ">>" + preferencesObj.getWoTaskSOPSrNo(mContext));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = new Bundle();
        // The new Bundle created just above is replaced at once. When there are no arguments,
        // every part field stays null.
        bundle = getArguments();
        resultInterface = this;
        if (bundle != null) {
            fromWorkOrder = bundle.getInt("fromWorkOrder");
            fromTask = bundle.getInt("fromTask");
            fromInstruction = bundle.getInt("fromInstruction");
            isEdit = bundle.getInt("isEdit");
            // Part fields are copied only when a part was passed. Without one they remain null,
            // and later reads such as newPartObject.IInv_Type_Code would throw.
            if (bundle.getSerializable("woPart") != null) {
                newPartObject = (WO_Part) bundle.getSerializable("woPart");
                strpartNo = newPartObject.PartNo;
                strDescription = newPartObject.Part_Description;
                strQuantity = String.valueOf(newPartObject.Quantity);
                // String concatenation turns the number into text, so 12 becomes "12".
                strCaseSize = ""+ newPartObject.Case_Size;
                strIPartNo = Integer.toString(newPartObject.IPartNo);
                System.out.println("strIPartNo" + strIPartNo);
                strPartRoomCode = newPartObject.Room_Code;
                strPartRoomAreaCode = newPartObject.Room_Area_Code;
                strPartFacilityCode = newPartObject.Facility_code;
                strIInvTypecode = String.valueOf(newPartObject.IInv_Type_Code);
                strIEquipment_Code_Base = String.valueOf(newPartObject.IEquipment_Code_Base);
                isSerialRequired = newPartObject.Is_Serialize;
                partSerialNo = newPartObject.part_serial_no;
                MPRNo = newPartObject.MPRNo;
            }
        } else {
            Toast.makeText(mContext, "bundle is null", Toast.LENGTH_SHORT).show();
        }

    }



    @Override
    public void onResume() {
        super.onResume();
        setLabel();
    }

    /**
     * This runs on every resume, so the labels follow the current language mapping. The pricing
     * labels are looked up again here each time. The key is passed together with the label's
     * current text.
     */
    void setLabel() {
        addPartHeader.setText(masterLanguage.getMaping("addpart", addPartHeader.getText().toString()));
        caseSizeLebal.setText(masterLanguage.getMaping("casesize", caseSizeLebal.getText().toString()));
        serialnoLabel.setText(masterLanguage.getMaping("Serialno", serialnoLabel.getText().toString()));
        workOrderHeader.setText(masterLanguage.getMaping("wordorder", workOrderHeader.getText().toString()));
        infoTab.setText(masterLanguage.getMaping("info", infoTab.getText().toString()));
        pricingTab.setText(masterLanguage.getMaping("Pricing", pricingTab.getText().toString()));
        addPartLabel.setText(masterLanguage.getMaping("partno", addPartLabel.getText().toString()));
        descriptionLabel.setText(masterLanguage.getMaping("partDesc", descriptionLabel.getText().toString()));
        quantityLabel.setText(masterLanguage.getMaping("quantity", quantityLabel.getText().toString()));
        actionLabel.setText(masterLanguage.getMaping("action", actionLabel.getText().toString()));
        roomCodeLabel.setText(masterLanguage.getMaping("roomcode", roomCodeLabel.getText().toString()));
        stockingLocation.setText(masterLanguage.getMaping("stockingloc", stockingLocation.getText().toString()));
        buildingLabel.setText(masterLanguage.getMaping("building", buildingLabel.getText().toString()));
        add_part_unitprice_label_textview = view.findViewById(R.id.add_part_unitprice_label_textview);
        add_part_unitprice_label_textview.setText(masterLanguage.getMaping("unitprice", add_part_unitprice_label_textview.getText().toString()));
        add_part_tax_per_label_textview = view.findViewById(R.id.add_part_tax_per_label_textview);
        add_part_tax_per_label_textview.setText(masterLanguage.getMaping("tax", add_part_tax_per_label_textview.getText().toString()));
        add_part_tax_label_textview = view.findViewById(R.id.add_part_tax_label_textview);
        add_part_tax_label_textview.setText(masterLanguage.getMaping("tax", add_part_tax_label_textview.getText().toString()));
        add_part_desc_per_label_textview = view.findViewById(R.id.add_part_desc_per_label_textview);
        add_part_desc_per_label_textview.setText(masterLanguage.getMaping("discount", add_part_desc_per_label_textview.getText().toString()));
        add_part_diacount_label_textview = view.findViewById(R.id.add_part_diacount_label_textview);
        add_part_diacount_label_textview.setText(masterLanguage.getMaping("discount", add_part_diacount_label_textview.getText().toString()));
        add_part_item_price_label_textview = view.findViewById(R.id.add_part_item_price_label_textview);
        add_part_item_price_label_textview.setText(masterLanguage.getMaping("itemprice", add_part_item_price_label_textview.getText().toString()));
        lblTax = view.findViewById(R.id.tax);
        lblTax.setText(masterLanguage.getMaping("tax", lblTax.getText().toString()));
        total = view.findViewById(R.id.total);
        total.setText(masterLanguage.getMaping("Parttotal", total.getText().toString()));

    }


    private void setText() {

        try {
            // This strips leftover entity text, so "A&amp;B" shows as "A&B". A null part number or
            // description throws, and the catch leaves both fields as they were.
            etPartNo.setText(strpartNo.replaceAll("amp;", ""));
            etDescription.setText(strDescription.replaceAll("amp;", ""));
        } catch (Exception e) {

        }

        // Only inventory types 3 and 4 let the user edit the description. Every other type shows
        // it read-only with the disabled border.
        if (newPartObject.IInv_Type_Code == 3 || newPartObject.IInv_Type_Code == 4) {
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

        // strQuantity is filled from String.valueOf whenever a part was passed, so this check only
        // skips the block when no part came in.
        if (strQuantity != null) {
            try {
                // Serialized parts always get quantity 1 and a locked quantity field, since one
                // serial number identifies one item. A null isSerialRequired throws here and the
                // outer catch skips the rest of the quantity setup.
                if (isSerialRequired.contains("true")) {
                    serialNoLinearLayout.setVisibility(View.VISIBLE);
                    enableSave();
                    etQuantity.setText("1");
                    etQuantity.setEnabled(false);
                    etQuantity.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_disable_border));

                } else {
                    serialNoLinearLayout.setVisibility(View.GONE);
                    // Each count is cut to an int before subtracting, so Quantity 5,
                    // Actual_Quantity 2 and BackOrder_Quantity 1 give 2. Any positive used or
                    // back-ordered amount makes finalQuantity smaller than the requested count,
                    // which locks the field below.
                    double finalQuantity = (int) newPartObject.Quantity - (int) newPartObject.Actual_Quantity - (int) newPartObject.BackOrder_Quantity;
                    try {
                        int partQuantity = (int) newPartObject.Quantity;
                        Log.v("partQuantity", "" + partQuantity);
                        Log.v("finalQuantity", "" + finalQuantity);
                        etQuantity.setText("" + partQuantity);
                        if (partQuantity > finalQuantity) {
                            etQuantity.setEnabled(false);
                            etQuantity.setFocusable(false);
                            etQuantity.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_disable_border));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            } catch (Exception e) {

            }

        }
        try {
            // Any failure while trimming the MPR number leaves the field unchanged.
            mprEdittext.setText(CommonFunctions.trimText(MPRNo));
        } catch (Exception e) {

        }
        // When a serial number exists but cannot be formatted for display, the field is cleared
        // rather than showing raw text.
        if (partSerialNo != null) {
            try {
                serialNoEditText.setText(CommonFunctions.setDisplayPartText(partSerialNo));
            } catch (Exception e) {
                serialNoEditText.setText("");
            }
        }

        // The spinner position is looked up by index in getSelectedActionObject(), so that list
        // must be in the same order as the spinner's items. With no matching action code the
        // current selection is kept.
        if (isEdit == 1) {
            List<CD_Inv_Action> CD_Inv_Actions = controller_CD_Inv_Action.getSelectedActionObject();
            for (int i = 0; i < CD_Inv_Actions.size(); i++) {
                if (newPartObject.INV_Action_Code == CD_Inv_Actions.get(i).INV_Action_Code) {
                    spActions.setSelection(i);
                    break;
                }
            }
            try {
                etCaseSize.setText(strCaseSize);
                etSerialNo.setText(strSerialNo);
            } catch (Exception e) {

            }


            // Once a part is being edited its action stays fixed; only new parts can pick one.
            spActions.setFocusable(false);
            spActions.setEnabled(false);
            actionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_bg_disabled));
        }
        try {
            DBController_WO_Customer woCustomer = new DBController_WO_Customer(getActivity());
            // The value stored as the work order's internal number is parsed here as the customer
            // id passed to getCustomerInfo.
            int ICustomerId = Integer.parseInt(preferencesObj.getIwoNo(getActivity()));
            Wo_Customer newCustomer = woCustomer.getCustomerInfo(ICustomerId);
            ICustomerID = newCustomer.ICustomer_Id;
            String TaxType = newCustomer.Tax_Type;
            TaxRequired = newPartObject.IsTaxable;
            // The tax row appears only for a "Taxable" customer with IsTaxable "1", or a "Rolling
            // Stock" customer with IsTaxable "2". Any other pairing hides it. Both checks ignore
            // case.
            if (TaxType.equalsIgnoreCase("Taxable")) {
                if (TaxRequired.equalsIgnoreCase("1")) {

                    pricingBottomTaxLayout.setVisibility(View.VISIBLE);
                    setTaxToSpinner();

                } else {
                    pricingBottomTaxLayout.setVisibility(View.GONE);
                }

            } else if (TaxType.equalsIgnoreCase("Rolling Stock")) {
                if (TaxRequired.equalsIgnoreCase("2")) {
                    pricingBottomTaxLayout.setVisibility(View.VISIBLE);
                    setTaxToSpinner();
                } else {
                    pricingBottomTaxLayout.setVisibility(View.GONE);
                }

            } else {
                pricingBottomTaxLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){
            pricingBottomTaxLayout.setVisibility(View.GONE);
            infoTab.performClick();
            return;
        }
        try {

            // This assumes ITaxList is ordered like the spinner's items. When the part's tax is
            // not in the list, indexOf gives -1, and any exception from that is swallowed.
            pricingtaxSpinner.setSelection(ITaxList.indexOf(newPartObject.ProvincialITax));

        } catch (Exception e) {

        }
        // Both the normal path and the early return finish on the info tab, whatever tab was
        // active before.
        infoTab.performClick();
    }

}
