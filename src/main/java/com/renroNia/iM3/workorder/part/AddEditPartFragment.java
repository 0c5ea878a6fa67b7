/*
 * Adds a part line to a work order or work order task, edits an existing line, and edits that
 * line's pricing. newInstance packs the origin flags, the part and an edit flag into arguments.
 * onCreate copies them into fields, onActivityCreated calls initialize to bind views, listeners
 * and database controllers, and for edits setText fills the form. Saving writes a WO_Part row
 * locally when the offline preference is set, or posts to a web service otherwise. All web
 * requests share one callback, onSuccess, which tells replies apart by the isFrom... flags that
 * each request method sets just before sending. After an online save succeeds, the work order is
 * downloaded again, its local rows are replaced table by table, and a unit-price prompt may follow
 * when the saved part has no price.
 */
package com.renroNia.iM3.workorder.part;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBContoller_WO_CD_INV_Type;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_CD_Inv_Action;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_CD_Wo_Task_Status;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.db.DBController_Cd_Wo_Type;
import com.renroNia.iM3.db.DBController_Cd_catagory_Terms;
import com.renroNia.iM3.db.DBController_Company_CD_Customer;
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
import com.renroNia.iM3.objects.Attachment;
import com.renroNia.iM3.objects.CD_Inv_Action;
import com.renroNia.iM3.objects.Company_CD_Customer;
import com.renroNia.iM3.objects.Table9Object;
import com.renroNia.iM3.objects.WO_Employee;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.objects.Wo_Customer;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Note;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.woDetails.WorkOrderDetailsFragment;
import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for adding or editing a part of a work order, a work order task or a task instruction,
 * with an info tab and a pricing tab.
 */
public class AddEditPartFragment extends MasterFragment implements AdapterView.OnItemSelectedListener, WebserviceResultInterface, OnSelectPartInterface {

    /**
     * Root of the layout inflated in onCreateView. initialize and setLabel find every child view
     * through it, so both depend on onCreateView having run first.
     */
    private View view;
    private
    Im3OpenHelper helper;
    /**
     * Work order row loaded in initialize for the IWO number kept in preferences. Its GUID,
     * IWO_No, Status_Type, WO_Type, StateName and SL_IFacility_Code feed the Save rules, the
     * action list, offline saves, tax requests and the delete-before-download step.
     */
    Wo_Details detailsObj;
    /**
     * Origin flags from the arguments, each 0 or 1. They pick the header text and the stored
     * preference flags in onActivityCreated. On save they decide whether the part goes through the
     * work order part path or the task part path.
     */
    private int fromWorkOrder, fromTask, fromInstruction;
    /**
     * Holds the arguments read in onCreate; it is null when the fragment was created without them.
     */
    private Bundle bundle, bundle1;

    private
    Button btScan, btSave, btCancel, btRoom;
    /**
     * Room, area and facility ids from a part or room picker result. IFacilityCode is also written
     * into offline work order part rows as IFacility_Code.
     */
    int IFacilityCode, IRoomCode, IRoomAreaCode;
    private
    EditText etPartNo, etDescription, etQuantity, etCaseSize, etSerialNo,etRoomCode;
    private
    LinearLayout llCaseSize;
    /**
     * Action names shown in spActions. The adapter wraps this same list, so adding or removing
     * "Move to Equipment" here and then calling notifyDataSetChanged changes the spinner's
     * choices.
     */
    ArrayList<String> getSelectedAction;
    private Spinner spActions;
    /**
     * Part values from the passed part or from a picker result. strActionCode is the numeric code
     * of the chosen action as text and is parsed to an int on save. selectedPartNo is the part
     * number of the last save, used to find that part again among downloaded rows.
     */
    private
    String strpartNo, strDescription, strQuantity, strCaseSize, strSerialNo, strActionCode, strActionName,
            strIEquipmentBaseCode, strEquipmentBaseCode,
            strPartSrNo, strIInvTypecode, strIPartNo, isSerialRequired, taxPercentage, partNo, selectedPartNo;
    /**
     * srNo comes from scanned QR data. TaxRequired holds the part's IsTaxable value. It is matched
     * against the customer's tax type ("1" with Taxable, "2" with Rolling Stock) to show the tax
     * picker, and it is sent or stored with every part save.
     */
    String srNo, TaxRequired, strIEquipment_Code_Base;
    /**
     * isEdit is 1 when an existing part is being edited. It shows the tab row, runs setText and
     * makes saves use mode "E". ICustomerID is taken from the local customer row in setText.
     */
    private
    int isEdit, ICustomerID;
    private
    Button scanSerialNoButton;
    /**
     * This fragment, handed to AdvancePartSearchFragment so the search can report back through
     * OnSelectPartInterface.
     */
    AddEditPartFragment editPartFragment;
    private TextView tvHeader,tvStockinglocation,tvBuilding;
    /**
     * newPartObject is the part from the arguments, and the pricing listeners write their computed
     * strings into it. partObject is what gets saved; setUp makes it the same instance as
     * newPartObject when one was passed. selectedPartInfo is the stored or downloaded row whose
     * part code matched selectedPartNo; the price prompt reads its percentages.
     */
    private
    WO_Part newPartObject,partObject,selectedPartInfo;
    private
    DbController_WO_Part part;
    /**
     * Set to this in onCreate and passed to every RequestHandler call, so each reply arrives in
     * onSuccess.
     */
    WebserviceResultInterface resultInterface;
    LinearLayout serialNoLinearLayout;
    EditText serialNoEditText;
    private EditText mprEdittext;
    private LinearLayout mprLayout;
    /**
     * MPRNo and partSerialNo come from the passed part and seed the MPR and serial fields. Guid is
     * the work order GUID; an offline edit is saved only when it is non-empty.
     */
    private String MPRNo, Guid,partSerialNo;

    /**
     * Parallel lists: entry i of ITaxList, TaxNameList and taxDetailsList describe the same tax,
     * and a spinner position is used directly as the index into them. setTaxToSpinner puts a
     * "Select" entry with ITax "-1" at index 0, and every save sends "0" instead when position 0
     * is chosen.
     */
    ArrayList<String> ITaxList = new ArrayList<>();
    ArrayList<String> TaxNameList = new ArrayList<>();
    ArrayList<String> taxDetailsList = new ArrayList<>();
    //pricing fields and tab layout
    Button infoTab, pricingTab;
    ScrollView infoTabLayout, pricingTabLayout;
    /**
     * Pricing tab fields. Unit price, discount percent and tax percent are typed in; discount, tax
     * and item price are derived from them and the quantity.
     */
    EditText unitePriceEdittext, discountEdittext, taxEdittext, totalEditText, itemCostEdittext, discountPerEdittext, taxPerEdittext;
    LinearLayout taxLayout,priningTaxLayout,pricingBottomTaxLayout, pricingTaxLayout;
    Spinner taxSpinner,pricingtaxSpinner;
    ArrayAdapter<String> spinnerAdapter;
    TextView add_part_unitprice_label_textview, add_part_tax_per_label_textview, add_part_tax_label_textview,
            add_part_desc_per_label_textview, add_part_diacount_label_textview, add_part_item_price_label_textview,
            lblTax, total;


    /**
     * Used by parseTable1 to split task start and end times into hour and minute strings. The
     * yyyy-MM-dd form is tried first and the MM/dd/yyyy form second.
     */
    SimpleDateFormat timeHourFormat = new SimpleDateFormat("HH");
    SimpleDateFormat timeMinuteFormat = new SimpleDateFormat("mm");
    SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat MMddyyyyFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
    /**
     * Scratch values written for each task by parseTable1 and getTotalHHMM and then copied onto
     * that task. They are fields, so a value from one task could carry into the next; parseTable1
     * clears TotalH and TotalM before each use for that reason.
     */
    public String WoStartDateHH = "", WoStartDateMM = "", WoEndDateHH = "", WoEndDateMM = "", TotalH = "", TotalM = "";
    /**
     * Request code for the serial number scan, checked in onActivityResult. It differs from 0, 1
     * and 2, which carry QR data, picker results and room and part results.
     */
    int SCAN_REQUEST_CODE = 1111;
    /**
     * Built when the fragment object is constructed, from the static mContext, before any
     * lifecycle call. It maps action names to codes and lists action rows.
     */
    DBController_CD_Inv_Action controller_CD_Inv_Action = new DBController_CD_Inv_Action(mContext);
    /**
     * Price prompt results. The OK handler of showPricingPopup fills them, and onSuccess uses them
     * to update the local part price when the form is not in edit mode.
     */
    Double UnitPrice = 0.00, discount = 0.00, tax = 0.00, ItemCost = 0.00;
    Double discountPer = 0.00, taxPer = 0.00;
    /**
     * The price prompt from showPricingPopup. onSuccess dismisses it inside a try because the
     * prompt may never have been built.
     */
    AlertDialog partPriceDialog;
    //layout, linear
    TextView workOrderHeader,descriptionLabel,actionLabel,caseSizeLebal,serialnoLabel,roomCodeLabel,quantityLabel,addPartHeader,addPartLabel,stockingLocation,buildingLabel;
    RelativeLayout actionLayout;
    LinearLayout tabLayout;

    /**
     * isInfoEnable is true while the info tab shows; the Save handler uses it to choose between
     * saving the part and saving its pricing. isEditfromWoTask records the edit flag of the last
     * part save so the reply picks "updated" or "added" wording.
     */
    Boolean isInfoEnable = true, isEditfromWoTask=false;
    /**
     * Formats derived money values. The pattern drops trailing zeros and keeps at most two
     * decimals, and US symbols force a dot, so the text can be parsed back with
     * Double.parseDouble: 3.0 shows as "3" and 1.35 as "1.35". pricingdf keeps up to three
     * decimals and is used only for the tax percentage in breakdown labels, so 4.875 shows as
     * "4.875".
     */
    DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
    DecimalFormat pricingdf = new DecimalFormat("##.###");

    /**
     * Building, room and stocking location codes shown on the form. On save they are copied into
     * partObject before it is sent or stored.
     */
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
    /**
     * Mark which request is in flight. Each request method sets all six before sending, with at
     * most one true. onSuccess tests them in a fixed order, and when all are false a reply
     * containing "success" is handled as a price save.
     */
    boolean isFromLocation = false, isFromAddEditWOTaskPart = false, isFromGetWarehouseOnAction = false,isFromAddEditWoPart = false, isFromDownloadWorkorder = false, isFromGetTax = false;

    /**
     * Packs the arguments read in onCreate. The three origin flags are expected as 0 or 1, part
     * may be null when adding, and isEdit is 1 for an existing part. The WO_Part travels as a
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




    /**
     * Only inflates the layout. Views are looked up later in initialize, once onActivityCreated
     * runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_part_details_fragment, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize runs first because the header view and detailsObj used below are set up
        // there.
        initialize();
        Guid = detailsObj.GUID;
        // The three checks are not exclusive. If more than one flag is 1, the later block
        // overwrites the header and the stored flags, so instruction wins over task, and task over
        // work order.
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
            tvHeader.setText(preferencesObj.getWoNo(mContext) + ">>" + preferencesObj.getWoTaskNo(mContext) + ">>" + preferencesObj.getWoTaskSOPSrNo(mContext));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = new Bundle();
        // The arguments replace the empty bundle just created. When none were set, the toast below
        // is the only effect and every field keeps its default.
        bundle = getArguments();
        resultInterface = this;
        if (bundle != null) {
            fromWorkOrder = bundle.getInt("fromWorkOrder");
            fromTask = bundle.getInt("fromTask");
            fromInstruction = bundle.getInt("fromInstruction");
            isEdit = bundle.getInt("isEdit");
            // Edit data is copied to string fields here, before views exist, so initialize and
            // setText can fill the form. Quantity becomes text through String.valueOf on a double,
            // so 2 becomes "2.0"; IPartNo becomes plain integer text.
            if (bundle.getSerializable("woPart") != null) {
                newPartObject = (WO_Part) bundle.getSerializable("woPart");
                strpartNo = newPartObject.PartNo;
                strDescription = newPartObject.Part_Description;
                strQuantity = String.valueOf(newPartObject.Quantity);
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
        // Labels are translated on every resume. This relies on initialize having bound the label
        // views in onActivityCreated, which runs before onResume.
        setLabel();
    }

    /**
     * Each label is passed to masterLanguage.getMaping with a key and its current text, which
     * serves as the fallback. The pricing labels are looked up here rather than in initialize.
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


    /**
     * Fills the form for an existing part. initialize calls it only when isEdit is 1, after btSave
     * is bound. It reads newPartObject directly, so it needs the part from the arguments.
     */
    private void setText() {

        try {
            // This strips leftover entity text, so "A&amp;B" shows as "A&B". A null part number or
            // description throws, and the catch leaves both fields as they were.
            etPartNo.setText(strpartNo.replaceAll("amp;", ""));
            etDescription.setText(strDescription.replaceAll("amp;", ""));
        } catch (Exception e) {

        }

        // The description is editable only for inventory type codes 3 and 4. For any other code it
        // is locked and drawn with the disabled border.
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

        // For serialized parts the quantity is fixed at 1 and locked. If isSerialRequired is null,
        // the outer catch swallows the failure and the quantity field stays as initialize left it.
        if (strQuantity != null) {
            try {
                if (isSerialRequired.contains("true")) {
                    serialNoLinearLayout.setVisibility(View.VISIBLE);
                    enableSave();
                    etQuantity.setText("1");
                    etQuantity.setEnabled(false);
                    etQuantity.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_disable_border));

                } else {
                    serialNoLinearLayout.setVisibility(View.GONE);
                    // Remaining quantity, with each term truncated to int: Quantity 5, Actual 2
                    // and BackOrder 1 give 2. Because 5 > 2, the field is locked. It stays
                    // editable only when nothing has been consumed or backordered, so the
                    // remaining amount equals the full quantity.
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
            mprEdittext.setText(CommonFunctions.trimText(MPRNo));
        } catch (Exception e) {

        }
        // The stored serial number is shown through setDisplayPartText; if that throws, the field
        // is cleared.
        if (partSerialNo != null) {
            try {
                serialNoEditText.setText(CommonFunctions.setDisplayPartText(partSerialNo));
            } catch (Exception e) {
                serialNoEditText.setText("");
            }
        }

        // The index i in the action object list is used as the spinner position, so that list must
        // be in the same order as the names in the spinner. The first matching action code wins.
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


            // An existing part's action cannot be changed, so the spinner is locked and its frame
            // drawn as disabled.
            spActions.setFocusable(false);
            spActions.setEnabled(false);
            actionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_bg_disabled));
        }
        // Decides whether the pricing tax row appears. The customer row is looked up by the IWO
        // number from preferences. The row shows when the customer tax type is Taxable and the
        // part's IsTaxable is "1", or Rolling Stock with "2". Any exception hides the row, shows
        // the info tab and returns early, skipping the tax selection below.
        try {
            DBController_WO_Customer woCustomer = new DBController_WO_Customer(getActivity());
            int ICustomerId = Integer.parseInt(preferencesObj.getIwoNo(getActivity()));
            Wo_Customer newCustomer = woCustomer.getCustomerInfo(ICustomerId);
            ICustomerID = newCustomer.ICustomer_Id;
            String TaxType = newCustomer.Tax_Type;
            TaxRequired = newPartObject.IsTaxable;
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

            // Selects the tax whose ITax equals the part's stored ProvincialITax. A code not in
            // the list gives index -1; any exception from that is ignored and the spinner keeps
            // its current item.
            pricingtaxSpinner.setSelection(ITaxList.indexOf(newPartObject.ProvincialITax));

        } catch (Exception e) {

        }
        // Clicking the info tab applies its Save-visibility rules to the freshly filled form.
        infoTab.performClick();
    }

    /**
     * Builds the database controllers, loads the work order row, binds views and wires listeners.
     * detailsObj must be loaded before loadSpinnerData, which reads its WO_Type. btSave must be
     * bound before setText, which changes its visibility.
     */
    private void initialize() {
        helper = new Im3OpenHelper(mContext);
        editPartFragment = this;
        controller_Wo_Details = new DBController_Wo_Details(mContext);
        // The IWO number in preferences is parsed as an int; non-numeric text throws out of
        // initialize.
        detailsObj = controller_Wo_Details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));
        dbController_Cd_CraftObj = new DBController_Cd_Craft(getActivity());
        dbController_CD_Wo_StatusObj = new DBController_CD_Wo_Status(getActivity());
        controller_Wo_Task = new DBController_Wo_Task(getActivity());
        catagory_TermsObj = new DBController_Cd_catagory_Terms(getActivity());
        controller_Wo_Task = new DBController_Wo_Task(getActivity());
        controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(getActivity());
        controller_WO_Part = new DbController_WO_Part(getActivity());
        controller_Attachment = new DBController_Attachment(getActivity());
        controller_WO_Customer = new DBController_WO_Customer(getActivity());
        controller_WO_Employee = new DBController_WO_Employee(getActivity());
        controller_Wo_Note = new DBController_Wo_Note(getActivity());
        controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(getActivity());
        controller_WO_TAsk_Status = new DBController_CD_Wo_Task_Status(getActivity());
        part = new DbController_WO_Part(mContext);
        taxLayout = (LinearLayout) view.findViewById(R.id.add_part_tax_layout);
        actionLayout = (RelativeLayout) view.findViewById(R.id.action_layout);
        mprLayout = (LinearLayout) view.findViewById(R.id.tv_add_part_mpr_layout);
        mprEdittext = (EditText) view.findViewById(R.id.tv_add_part_mpr_edittext);
        serialNoEditText = (EditText) view.findViewById(R.id.tv_add_part_serial_no_textview);
        serialNoLinearLayout = (LinearLayout) view.findViewById(R.id.tv_add_part_serial_no_layout);
        scanSerialNoButton = (Button) view.findViewById(R.id.tv_add_part_serial_no_scan_imageview);
        addPartHeader = (TextView) view.findViewById(R.id.add_part_add_part_header_textview);
        workOrderHeader = (TextView) view.findViewById(R.id.tv_add_edit_part_header);
        addPartLabel = (TextView) view.findViewById(R.id.add_part_part_no_label_textview);
        descriptionLabel = (TextView) view.findViewById(R.id.add_part_part_description_label_textview);
        caseSizeLebal = (TextView) view.findViewById(R.id.add_part_case_size_label_textview);
        serialnoLabel = (TextView) view.findViewById(R.id.add_part_serial_no_label_textview);
        quantityLabel = (TextView) view.findViewById(R.id.add_part_quantity_label_textview);
        actionLabel = (TextView) view.findViewById(R.id.add_part_action_label_textview);
        roomCodeLabel = (TextView) view.findViewById(R.id.add_part_room_code_label_textview);
        stockingLocation = (TextView) view.findViewById(R.id.add_part_stocking_location_label_textview);
        buildingLabel = (TextView) view.findViewById(R.id.add_part_building_label_textview);
        partObject = new WO_Part();
        btScan = (Button) view.findViewById(R.id.bt_add_part_scan);
        btCancel = (Button) view.findViewById(R.id.bt_Cancel);
        taxSpinner = (Spinner) view.findViewById(R.id.add_part_detail_tax_spinner);
        // The info-tab tax spinner is shown for reading only; the choice is made on the pricing
        // tab.
        taxSpinner.setEnabled(false);
        taxSpinner.setClickable(false);
        taxLayout = (LinearLayout) view.findViewById(R.id.add_part_tax_layout);
        pricingBottomTaxLayout = (LinearLayout) view.findViewById(R.id.add_pricing_part_tax_layout);
        pricingtaxSpinner = (Spinner) view.findViewById(R.id.add_part_pricing_detail_tax_spinner);
        totalEditText = (EditText) view.findViewById(R.id.add_part_pricing_total_textview);

        priningTaxLayout = (LinearLayout) view.findViewById(R.id.pricing_tax_layout);
        etPartNo = (EditText) view.findViewById(R.id.et_add_part_part_no);
        etDescription = (EditText) view.findViewById(R.id.et_add_part_description);
        spActions = (Spinner) view.findViewById(R.id.sp_add_part_actions);
        llCaseSize = (LinearLayout) view.findViewById(R.id.ll_case_size);
        // Actions are loaded before the listener is attached. A Spinner reports its initial
        // selection to the listener once laid out, and that call to onItemSelected is what gives
        // strActionCode a value before Save parses it.
        loadSpinnerData();
        spActions.setOnItemSelectedListener(this);
        etQuantity = (EditText) view.findViewById(R.id.et_add_part_quantity);
        etCaseSize = (EditText) view.findViewById(R.id.et_add_part_case_size);
        etRoomCode = (EditText) view.findViewById(R.id.tv_add_part_room_code);
        tvStockinglocation = (TextView) view.findViewById(R.id.tv_add_part_stocking_location);
        tvBuilding = (TextView) view.findViewById(R.id.tv_add_part_building_code);
        tvHeader = (TextView) view.findViewById(R.id.tv_add_edit_part_header);
        btRoom = (Button) view.findViewById(R.id.bt_add_room_scan);

        // Room lookup needs a part number, so it stays off until a part is picked or an existing
        // part is loaded.
        btRoom.setEnabled(false);
        etQuantity.setPadding(10,0,0,0);
        tabLayout = view.findViewById(R.id.add_part_tab_layout);


        // The info and pricing tabs appear only for an existing part; a new part has no pricing
        // tab.
        if (isEdit == 1) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        infoTabLayout = view.findViewById(R.id.add_part_info_layout);
        pricingTabLayout = view.findViewById(R.id.add_part_pricing_layout);
        infoTab = view.findViewById(R.id.add_part_ifo_edit_tab);
        pricingTab = view.findViewById(R.id.add_part_price_edit_tab);
        unitePriceEdittext = view.findViewById(R.id.add_part_edit_pricing_unit_price_edittext);
        taxPerEdittext = view.findViewById(R.id.add_part_edit_pricing_tax_per_edittext);
        taxEdittext = view.findViewById(R.id.add_part_edit_pricing_tax_edittext);
        discountPerEdittext = view.findViewById(R.id.add_part_edit_pricing_discount_per_edittext);
        discountEdittext = view.findViewById(R.id.add_part_edit_pricing_discount_edittext);
        itemCostEdittext = view.findViewById(R.id.add_part_edit_pricing_item_price_edittext);
        // Recomputes pricing when the unit price loses focus. With unit price 10, quantity 3,
        // discount 10% and tax 5%, the line total is 30, the discount 3, the item price 27 and the
        // tax 1.35, shown as "3", "1.35" and "27". Any input that does not parse counts as 0, so a
        // blank quantity gives a line total of 0. The results are stored on newPartObject before
        // getTaxes runs, because getTaxes reads the unit price and discount from there.
        unitePriceEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(unitePriceEdittext.getText().toString())) {
                        Double unitPrice = 0.0, lineTotal = 0.0, percentage = 0.0, discountAmount = 0.0,
                                afterDiscoutnAmount = 0.0, taxPercentage = 0.0, tax = 0.0;
                        try {
                            unitPrice = Double.parseDouble(unitePriceEdittext.getText().toString());
                        } catch (Exception e) {
                        }
                        try {
                            lineTotal = unitPrice * Double.parseDouble(etQuantity.getText().toString());
                        } catch (Exception e) {

                        }
                        try {
                            percentage = Double.parseDouble(discountPerEdittext.getText().toString()) / 100;
                        } catch (Exception e) {

                        }
                        discountAmount = percentage * lineTotal;
                        afterDiscoutnAmount = lineTotal - discountAmount;
                        try {
                            taxPercentage = Double.parseDouble(taxPerEdittext.getText().toString()) / 100;
                        } catch (Exception e) {

                        }
                        tax = afterDiscoutnAmount * taxPercentage;
                        try {
                            discountEdittext.setText(df.format(discountAmount));
                        } catch (Exception e) {
                            discountEdittext.setText("0.00");
                        }
                        try {
                            taxEdittext.setText(df.format(tax));
                        } catch (Exception e) {
                            taxEdittext.setText("0.00");
                        }
                        try {
                            itemCostEdittext.setText(df.format(afterDiscoutnAmount));
                        } catch (Exception e) {
                            itemCostEdittext.setText("0.00");
                        }
                        newPartObject.Unit_Price = unitePriceEdittext.getText().toString();
                        newPartObject.TaxPerc = taxPerEdittext.getText().toString();
                        newPartObject.Tax = df.format(tax);
                        newPartObject.DiscountPerc = discountPerEdittext.getText().toString();
                        newPartObject.Discount = df.format(discountAmount);
                        newPartObject.Item_Cost = df.format(afterDiscoutnAmount);
                        getTaxes(pricingtaxSpinner.getSelectedItemPosition());
                    }
                }
            }
        });
        // Same calculation as the unit price listener, run when the discount percentage loses
        // focus, so either edit keeps discount, tax, item price and the tax breakdown in step.
        discountPerEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(discountPerEdittext.getText().toString())) {
                        Double unitPrice = 0.0, lineTotal = 0.0, percentage = 0.0, discountAmount = 0.0,
                                afterDiscoutnAmount = 0.0, taxPercentage = 0.0, tax = 0.0;
                        try {
                            unitPrice = Double.parseDouble(unitePriceEdittext.getText().toString());
                        } catch (Exception e) {

                        }
                        try {
                            lineTotal = unitPrice * Double.parseDouble(etQuantity.getText().toString());
                        } catch (Exception e) {

                        }
                        try {
                            percentage = Double.parseDouble(discountPerEdittext.getText().toString()) / 100;
                        } catch (Exception e) {

                        }
                        discountAmount = percentage * lineTotal;
                        afterDiscoutnAmount = lineTotal - discountAmount;
                        try {
                            taxPercentage = Double.parseDouble(taxPerEdittext.getText().toString()) / 100;
                        } catch (Exception e) {

                        }
                        tax = afterDiscoutnAmount * taxPercentage;
                        try {
                            discountEdittext.setText(df.format(discountAmount));
                        } catch (Exception e) {
                            discountEdittext.setText("0.00");
                        }
                        try {
                            taxEdittext.setText(df.format(tax));
                        } catch (Exception e) {
                            taxEdittext.setText("0.00");
                        }
                        try {
                            itemCostEdittext.setText(df.format(afterDiscoutnAmount));
                        } catch (Exception e) {
                            itemCostEdittext.setText("0.00");
                        }
                        newPartObject.Unit_Price = unitePriceEdittext.getText().toString();
                        newPartObject.TaxPerc = taxPerEdittext.getText().toString();
                        newPartObject.Tax = df.format(tax);
                        newPartObject.DiscountPerc = discountPerEdittext.getText().toString();
                        newPartObject.Discount = df.format(discountAmount);
                        newPartObject.Item_Cost = df.format(afterDiscoutnAmount);
                        getTaxes(pricingtaxSpinner.getSelectedItemPosition());

                    }
                }
            }
        });


        // Shows the info tab and applies the Save-visibility rules in order: the online check may
        // hide Save, then the work order status can override it. Nothing here shows Save except
        // status 11, so a Save made visible by the pricing tab stays visible unless a rule hides
        // it.
        infoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pricingTab.setBackgroundColor(getResources().getColor(R.color.orange_background));
                pricingTab.setTextColor(getResources().getColor(R.color.white));
                infoTab.setBackgroundColor(getResources().getColor(R.color.white));
                infoTab.setTextColor(getResources().getColor(R.color.orange_background));
                infoTabLayout.setVisibility(View.VISIBLE);
                pricingTabLayout.setVisibility(View.GONE);
                isInfoEnable = true;
                // Online only. Save is hidden when nothing remains and nothing is backordered, or
                // when any quantity has already been used: Quantity 4 with Actual 0 keeps Save,
                // while Quantity 4 with Actual 4 hides it.
                if (!preferencesObj.getIsOffline(getActivity())) {
                    try {
                        double finalQuantity = ((int) newPartObject.Quantity - (int) newPartObject.Actual_Quantity - (int) newPartObject.BackOrder_Quantity);
                        Log.v("finalQuantity", "" + finalQuantity);
                        Log.v("BackOrder_Quantity", "" + newPartObject.BackOrder_Quantity);
                        if ((finalQuantity == 0 && newPartObject.BackOrder_Quantity == 0) || ((int) newPartObject.Actual_Quantity > 0)) {
                            btSave.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                    }
                }
                Log.v("detailsObj.Status_Type", "" + detailsObj.Status_Type);
                // Status 11 reopens the quantity for editing and shows Save when nothing has been
                // used yet. Statuses 10 and 2 always hide Save. Other statuses leave Save as the
                // online check set it.
                if (detailsObj.Status_Type == 11) {
                    Log.v("In", "if");
                    if (newPartObject.Actual_Quantity == 0) {
                        Log.v("In", "if-if");
                        btSave.setVisibility(View.VISIBLE);
                        etQuantity.setEnabled(true);
                        etQuantity.setFocusable(true);
                        etQuantity.setFocusableInTouchMode(true);
                        etQuantity.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_rounded));
                        etQuantity.setPadding(10,0,0,0);
                    } else {
                        Log.v("In", "if-else");
                        btSave.setVisibility(View.GONE);
                    }
                } else if (detailsObj.Status_Type == 10) {
                    btSave.setVisibility(View.GONE);
                } else if (detailsObj.Status_Type == 2) {
                    btSave.setVisibility(View.GONE);
                }
            }
        });
        // Shows the pricing tab with Save always visible, refills the fields from the stored part,
        // then recomputes discount, tax and item price from them.
        pricingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btSave.setVisibility(View.VISIBLE);
                infoTab.setBackgroundColor(getResources().getColor(R.color.orange_background));
                infoTab.setTextColor(getResources().getColor(R.color.white));
                pricingTab.setBackgroundColor(getResources().getColor(R.color.white));
                pricingTab.setTextColor(getResources().getColor(R.color.orange_background));
                infoTabLayout.setVisibility(View.GONE);
                pricingTabLayout.setVisibility(View.VISIBLE);
                isInfoEnable = false;
                // Each stored value passes through setDisplayNumber and df. A value that cannot be
                // parsed shows as "0.00", so every field holds a number afterwards.
                try {
                    unitePriceEdittext.setText(df.format(Double.parseDouble(commonFuntionObj.setDisplayNumber(newPartObject.Unit_Price))));
                } catch (Exception e) {
                    unitePriceEdittext.setText("0.00");
                }
                try {
                    taxPerEdittext.setText(df.format(Double.parseDouble(commonFuntionObj.setDisplayNumber(newPartObject.TaxPerc))));
                } catch (Exception e) {
                    taxPerEdittext.setText("0.00");
                }
                try {
                    taxEdittext.setText(df.format(Double.parseDouble(commonFuntionObj.setDisplayNumber(newPartObject.Tax))));
                } catch (Exception e) {
                    taxEdittext.setText("0.00");
                }
                try {
                    discountPerEdittext.setText(df.format(Double.parseDouble(commonFuntionObj.setDisplayNumber(newPartObject.DiscountPerc))));
                } catch (Exception e) {
                    discountPerEdittext.setText("0.00");
                }
                try {
                    discountEdittext.setText(df.format(Double.parseDouble(commonFuntionObj.setDisplayNumber(newPartObject.Discount))));
                } catch (Exception e) {
                    discountEdittext.setText("0.00");
                }
                try {
                    itemCostEdittext.setText(df.format(Double.parseDouble(commonFuntionObj.setDisplayNumber(newPartObject.Item_Cost))));
                } catch (Exception e) {
                    itemCostEdittext.setText("0.00");
                }
                Double unitPrice = 0.0, lineTotal = 0.0, percentage = 0.0, discountAmount = 0.0,
                        afterDiscoutnAmount = 0.0, taxPercentage = 0.0, tax = 0.0;
                // Unlike the focus listeners, these parses are not wrapped in a try. The fields
                // were filled just above from df output or "0.00".
                unitPrice = Double.parseDouble(unitePriceEdittext.getText().toString());
                // without a valid quantity the line total stays at the unit price
                lineTotal = unitPrice;
                try {
                    lineTotal = unitPrice * Double.parseDouble(etQuantity.getText().toString());
                } catch (Exception e) {

                }
                percentage = Double.parseDouble(discountPerEdittext.getText().toString()) / 100;
                discountAmount = percentage * lineTotal;
                afterDiscoutnAmount = lineTotal - discountAmount;
                taxPercentage = Double.parseDouble(taxPerEdittext.getText().toString()) / 100;
                tax = afterDiscoutnAmount * taxPercentage;
                try {
                    discountEdittext.setText(df.format(discountAmount));
                } catch (Exception e) {
                    discountEdittext.setText("0.00");
                }
                try {
                    taxEdittext.setText(df.format(tax));
                } catch (Exception e) {
                    taxEdittext.setText("0.00");
                }
                try {
                    itemCostEdittext.setText(df.format(afterDiscoutnAmount));
                } catch (Exception e) {
                    itemCostEdittext.setText("0.00");
                }
                // The recomputed strings are stored back so getTaxes and the price save read
                // current values.
                newPartObject.Unit_Price = unitePriceEdittext.getText().toString();
                newPartObject.TaxPerc = taxPerEdittext.getText().toString();
                newPartObject.Tax = df.format(tax);
                newPartObject.DiscountPerc = discountPerEdittext.getText().toString();
                newPartObject.Discount = df.format(discountAmount);
                newPartObject.Item_Cost = df.format(afterDiscoutnAmount);

            }
        });

        // Lists warehouse locations for the chosen part and action; see
        // callWebserviceToGetRoomInfo.
        btRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebserviceToGetRoomInfo();
            }
        });

        // Starts the camera scanner with SCAN_REQUEST_CODE. onActivityResult puts the scanned text
        // into the serial number field.
        scanSerialNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CameraTestActivity.class);
                startActivityForResult(intent, SCAN_REQUEST_CODE);
            }
        });


        // Prefills the form from the passed part. For a new part these strings are null and the
        // fields stay empty.
        if (!TextUtils.isEmpty(strpartNo)) {
            etPartNo.setText(strpartNo);
        }
        if (!TextUtils.isEmpty(strDescription)) {
            etDescription.setText(Util.displayString(strDescription));
        }
        if (!TextUtils.isEmpty(strCaseSize)) {
            etCaseSize.setText(strCaseSize);
        }

        etRoomCode.setText(Util.displayString(strPartRoomCode));
        tvStockinglocation.setText(Util.displayString(strPartRoomAreaCode));
        Log.v("In - AddEditPart----", "" + strPartFacilityCode);
        tvBuilding.setText(Util.displayString(strPartFacilityCode));
        // Cancel only pops the back stack; nothing entered is stored.
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });

        // Picks the part search dialog. Offline always uses the legacy PartSearchDialogFragment;
        // online uses AdvancePartSearchFragment unless the legacy-search preference is set. Each
        // dialog targets this fragment with request code 1, which onActivityResult routes to
        // updateData. The advanced search also receives this fragment for its
        // OnSelectPartInterface callback.
        etPartNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fManager = MasterFragmentActivity.fManager;
                if (preferencesObj.getIsOffline(getActivity())) {
                    PartSearchDialogFragment alertFragment = PartSearchDialogFragment.newInstance("WO", null);
                    alertFragment.setTargetFragment(AddEditPartFragment.this, 1);
                    alertFragment.show(fManager,
                            "dialogPartSearch");
                } else {
                    if (!preferencesObj.getUseLegacySearchForWOTaskPart(getActivity())) {
                        AdvancePartSearchFragment alertFragment = new AdvancePartSearchFragment(editPartFragment);
                        alertFragment.setTargetFragment(AddEditPartFragment.this, 1);
                        alertFragment.show(fManager, "dialogPartSearch");
                    } else {
                        PartSearchDialogFragment alertFragment = PartSearchDialogFragment.newInstance("WO", null);
                        alertFragment.setTargetFragment(AddEditPartFragment.this, 1);
                        alertFragment.show(fManager, "dialogPartSearch");
                    }

                }

            }
        });


        // Same choice of search dialog as tapping the part number field.
        btScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fManager = MasterFragmentActivity.fManager;
                if (preferencesObj.getIsOffline(getActivity())) {
                    PartSearchDialogFragment alertFragment = PartSearchDialogFragment.newInstance("WO", null);
                    alertFragment.setTargetFragment(AddEditPartFragment.this, 1);
                    alertFragment.show(fManager,
                            "dialogPartSearch");
                } else {
                    if (!preferencesObj.getUseLegacySearchForWOTaskPart(getActivity())) {
                        AdvancePartSearchFragment alertFragment = new AdvancePartSearchFragment(editPartFragment);
                        alertFragment.setTargetFragment(AddEditPartFragment.this, 1);
                        alertFragment.show(fManager, "dialogPartSearch");
                    } else {
                        PartSearchDialogFragment alertFragment = PartSearchDialogFragment.newInstance("WO", null);
                        alertFragment.setTargetFragment(AddEditPartFragment.this, 1);
                        alertFragment.show(fManager, "dialogPartSearch");
                    }

                }
            }
        });
        // Save is bound here, after the tab listeners that change its visibility and before
        // setText below, which needs it.
        btSave = (Button) view.findViewById(R.id.bt_add_part_save);
        btSave.setText(masterLanguage.getMaping("save", btSave.getText().toString()));

        // On the info tab this validates, fills partObject and chooses a save path. On the pricing
        // tab it posts the price fields to SaveWOPartCost. isInfoEnable tells the two apart.
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInfoEnable) {
                    if (isValid()) {
                        setUp();
                        // The location fields and action code are copied after setUp, which may
                        // have replaced partObject with newPartObject.
                        partObject.Room_Code = strPartRoomCode;
                        partObject.Room_Area_Code = strPartRoomAreaCode;
                        partObject.Facility_code = strPartFacilityCode;
                        partObject.INV_Action_Code = Integer.parseInt(strActionCode);
                        // New part. The work order, task and SOP numbers come from preferences
                        // according to the origin flags, and a work order origin zeroes the task
                        // and SOP numbers.
                        if (isEdit == 0) {
                            System.out.println("isEdit is now_0" + isEdit);
                            partObject.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
                            if (fromWorkOrder == 1) {
                                partObject.IWO_No = Integer.parseInt(preferencesObj.getIwoNo(mContext));
                                partObject.ITask_No = 0;
                                partObject.SOP_Sr_No = 0;
                            }
                            if (fromTask == 1) {
                                partObject.IWO_No = Integer.parseInt(preferencesObj.getIwoNo(mContext));
                                partObject.ITask_No = Integer.parseInt(preferencesObj.getItaskNo(mContext));
                                partObject.SOP_Sr_No = 0;
                            }
                            if (fromInstruction == 1) {
                                partObject.IWO_No = Integer.parseInt(preferencesObj.getIwoNo(mContext));
                                partObject.ITask_No = Integer.parseInt(preferencesObj.getItaskNo(mContext));
                                partObject.SOP_Sr_No = Integer.parseInt(preferencesObj.getWoTaskSOPSrNo(mContext));
                            }
                            partObject.Part_Code = strpartNo;
                            // srNo from a QR scan sets the serial number first. A parseable
                            // strPartSrNo from a picker result then overwrites it.
                            if (!TextUtils.isEmpty(srNo)) {
                                partObject.Part_Sr_No = Integer.parseInt(srNo);
                            }

                            if (!TextUtils.isEmpty(strIPartNo)) {
                                partObject.IPartNo = Integer.parseInt(strIPartNo);
                            }
                            // Picker codes may be null or non-numeric. Each parse failure is only
                            // logged and leaves that field as it was.
                            try {
                                partObject.IInv_Type_Code = Integer.parseInt(strIInvTypecode);
                            } catch (Exception e) {
                                Util.e("" + e);
                            }
                            try {
                                partObject.IEquipment_Code_Base = Integer.parseInt(strIEquipmentBaseCode);
                            } catch (Exception e) {
                                Util.e("" + e);
                            }
                            try {
                                partObject.Part_Sr_No = Integer.parseInt(strPartSrNo);
                            } catch (Exception e) {
                                Util.e("" + e);
                            }
                            // Case size must be above 0 and at most the quantity. Case 2 with
                            // quantity 5 saves; case 6 with quantity 5, or case 0, shows a toast.
                            // A blank case size (its row hidden) or a non-integer quantity such as
                            // "2.5" makes parseInt throw, and the catch then saves without the
                            // check.
                            try {
                                if (Integer.parseInt(etCaseSize.getText().toString()) <= Integer.parseInt(etQuantity.getText().toString())) {
                                    if (Integer.parseInt(etCaseSize.getText().toString()) > 0) {
                                        // A work order origin saves through processAddEditWOPart,
                                        // a task origin through processToAddEditWOTaskPart.
                                        if (fromWorkOrder == 1) {
                                            processAddEditWOPart(false, partObject);
                                        } else if (fromTask == 1) {
                                            processToAddEditWOTaskPart(false, partObject);
                                        }
                                    } else {
                                        Util.displayToast(getActivity(), masterLanguage.getMaping("casesizegreaterthanzero", "Case size should be greater than zero . "));
                                    }
                                } else {
                                    Util.displayToast(getActivity(), masterLanguage.getMaping("casesizelessthanqty", "Case size should be less than quantity . "));
                                }
                            } catch (NumberFormatException e) {
                                Log.e("Exception", "" + e);
                                if (e instanceof NumberFormatException) {
                                    if (fromWorkOrder == 1) {
                                        processAddEditWOPart(false, partObject);
                                    } else if (fromTask == 1) {
                                        processToAddEditWOTaskPart(false, partObject);
                                    }
                                } else {
                                    Util.displayToast(getActivity(), masterLanguage.getMaping("casesizegreaterthanzero", "Case size should be greater than zero . "));
                                }
                            }
                        } else {
                            // Existing part, same case-size rule. Online, a work order origin with
                            // no task saves as a work order part, and one with a task saves as a
                            // task part. Offline, a save happens only when the work order GUID is
                            // non-empty.
                            try {
                                if (Integer.parseInt(etCaseSize.getText().toString()) <= Integer.parseInt(etQuantity.getText().toString())) {
                                    if (Integer.parseInt(etCaseSize.getText().toString()) > 0) {
                                        if (!preferencesObj.getIsOffline(getActivity())) {
                                            if ((fromWorkOrder != 0 && fromTask == 0) ) {
                                                processAddEditWOPart(true, partObject);
                                            } else if ((fromWorkOrder != 0 && fromTask != 0) ) {
                                                processToAddEditWOTaskPart(true, partObject);
                                            }
                                        }else{
                                            if(!TextUtils.isEmpty(Guid) && fromTask==0){
                                                processAddEditWOPart(true, partObject);
                                            }else if (!TextUtils.isEmpty(Guid) && fromTask != 0) {
                                                processToAddEditWOTaskPart(true, partObject);
                                            }
                                        }
                                    } else {
                                        Util.displayToast(getActivity(), masterLanguage.getMaping("casesizegreaterthanzero", "Case size should be greater than zero . "));
                                    }
                                } else {
                                    Util.displayToast(getActivity(), masterLanguage.getMaping("casesizelessthanqty", "Case size should be less than quantity . "));
                                }
                            } catch (Exception e) {
                                Log.e("Exception", "" + e);
                                if (e instanceof NumberFormatException) {
                                    if (!preferencesObj.getIsOffline(getActivity())) {
                                        if ((fromWorkOrder != 0 && fromTask == 0) ) {
                                            processAddEditWOPart(true, partObject);
                                        } else if ((fromWorkOrder != 0 && fromTask != 0) ) {
                                            processToAddEditWOTaskPart(true, partObject);
                                        }
                                    }else{
                                        if(!TextUtils.isEmpty(Guid) && fromTask==0){
                                            processAddEditWOPart(true, partObject);
                                        }else if (!TextUtils.isEmpty(Guid) && fromTask != 0) {
                                            processToAddEditWOTaskPart(true, partObject);
                                        }
                                    }
                                } else {
                                    Util.displayToast(getActivity(), masterLanguage.getMaping("casesizegreaterthanzero", "Case size should be greater than zero . "));
                                }
                            }
                        }
                    }
                } else {
                    // Pricing save. Unit price and discount percent must not be blank. The values
                    // are recomputed from the current text with the focus-listener formula, so the
                    // request matches what the fields show.
                    if (isPriceLayoutValid()) {
                        if (!TextUtils.isEmpty(unitePriceEdittext.getText().toString())) {
                            Double unitPrice = 0.0, lineTotal = 0.0, percentage = 0.0, discountAmount = 0.0,
                                    afterDiscoutnAmount = 0.0, taxPercentage = 0.0, tax = 0.0;
                            unitPrice = Double.parseDouble(unitePriceEdittext.getText().toString());
                            // without a valid quantity the line total stays at the unit price
                            lineTotal = unitPrice;
                            try {
                                lineTotal = unitPrice * Double.parseDouble(etQuantity.getText().toString());
                            } catch (Exception e) {

                            }
                            percentage = Double.parseDouble(discountPerEdittext.getText().toString()) / 100;
                            discountAmount = percentage * lineTotal;
                            afterDiscoutnAmount = lineTotal - discountAmount;
                            taxPercentage = Double.parseDouble(taxPerEdittext.getText().toString()) / 100;
                            tax = afterDiscoutnAmount * taxPercentage;
                            try {
                                discountEdittext.setText(df.format(discountAmount));
                            } catch (Exception e) {
                                discountEdittext.setText("0.00");
                            }
                            try {
                                taxEdittext.setText(df.format(tax));
                            } catch (Exception e) {
                                taxEdittext.setText("0.00");
                            }
                            try {
                                itemCostEdittext.setText(df.format(afterDiscoutnAmount));
                            } catch (Exception e) {
                                itemCostEdittext.setText("0.00");
                            }

                            newPartObject.Unit_Price = unitePriceEdittext.getText().toString();
                            newPartObject.TaxPerc = taxPerEdittext.getText().toString();
                            newPartObject.Tax = df.format(tax);
                            newPartObject.DiscountPerc = discountPerEdittext.getText().toString();
                            newPartObject.Discount = df.format(discountAmount);
                            newPartObject.Item_Cost = df.format(afterDiscoutnAmount);

                        }
                        // The work order row is read again for the IWO number and status type sent
                        // below.
                        DBController_Wo_Details controller_Wo_Details = new DBController_Wo_Details(mContext);
                        Wo_Details woDetails = controller_Wo_Details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(mContext)));
                        // Position 0 is the "Select" entry, so it sends "0"; any other position
                        // sends that entry's ITax.
                        String taxCode = "0";
                        try {
                            if (pricingtaxSpinner.getSelectedItemPosition() != 0) {
                                taxCode = ITaxList.get(pricingtaxSpinner.getSelectedItemPosition());
                            }
                        } catch (Exception e) {

                        }
                        // All flags are false, so the reply is handled by the final branch of
                        // onSuccess, which updates the local price and closes the form when the
                        // reply contains "success".
                        isFromLocation = false;
                        isFromAddEditWOTaskPart = false;
                        isFromGetWarehouseOnAction = false;
                        isFromAddEditWoPart = false;
                        isFromDownloadWorkorder =false;
                        isFromGetTax = false;
                        RequestHandler requestHandler = new RequestHandler();
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("CompanyCode", preferencesObj.getCompanyCode(mContext));
                        hashMap.put("IWoNo", "" + woDetails.IWO_No);
                        hashMap.put("IPartSrNo", "" + newPartObject.Part_Sr_No);
                        hashMap.put("UserID", preferencesObj.getStrUserId(mContext));
                        hashMap.put("UnitPrice", "" + unitePriceEdittext.getText().toString());
                        hashMap.put("TaxPerc", commonFuntionObj.trimText(taxPerEdittext.getText().toString()));
                        hashMap.put("Tax", commonFuntionObj.trimText("" + taxEdittext.getText().toString()));
                        hashMap.put("DiscPer", commonFuntionObj.trimText(discountPerEdittext.getText().toString()));
                        hashMap.put("Discount",commonFuntionObj.trimText("" + discountEdittext.getText().toString()));
                        hashMap.put("ItemCost", commonFuntionObj.trimText("" + itemCostEdittext.getText().toString()));
                        hashMap.put("WoStatusType", commonFuntionObj.trimText("" + woDetails.Status_Type));
                        hashMap.put("ledgerCost", commonFuntionObj.trimText(newPartObject.Item_Ledger_Cost));
                        hashMap.put("ProvincialITax", taxCode);
                        requestHandler.sendPostRequest(mContext, NetworkUrl.SaveWOPartCost, hashMap, resultInterface);
                    } else {
                        // Shown when either required price field is blank.
                        CommonFunctions.showOKAlert(mContext, "Unit Price and Discount percentage shound not be blank");
                    }
                }
            }
        });
        // Existing part. The part number and scan button are locked out, room lookup is allowed,
        // and setText fills the rest, ending with a click on the info tab.
        if (isEdit == 1) {
            tvHeader.setText(preferencesObj.getWoNo(mContext));
            btRoom.setEnabled(true);
            etPartNo.setEnabled(false);
            btScan.setVisibility(View.GONE);
            setText();
        }


        // The keyboard's Done action clears focus, which fires the focus listener and its
        // recompute. Returning false lets the default Done handling continue.
        unitePriceEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                if (i == EditorInfo.IME_ACTION_DONE) {
                    unitePriceEdittext.clearFocus();
                }
                return false;
            }
        });

        // As with the unit price field, Done clears focus so the discount recompute runs.
        discountPerEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                if (i == EditorInfo.IME_ACTION_DONE) {
                    discountPerEdittext.clearFocus();
                }
                return false;
            }
        });
   }

    private void disableSave() {
        btSave.setVisibility(View.GONE);
    }

    private void enableSave() {
        btSave.setVisibility(View.VISIBLE);
    }

    /**
     * Checks only that both fields have text; the tax percentage may be blank.
     */
    private boolean isPriceLayoutValid() {
        if (TextUtils.isEmpty(unitePriceEdittext.getText().toString()))
            return false;

        if (TextUtils.isEmpty(discountPerEdittext.getText().toString()))
            return false;

        return true;
    }

    /**
     * Copies form values onto partObject. When a part was passed in, partObject becomes that same
     * instance, so the edits land on newPartObject too.
     */
    private void setUp() {

        if (newPartObject != null) {
            partObject = newPartObject;
        }


        partObject.PartNo = etPartNo.getText().toString();
        partObject.Part_Description = etDescription.getText().toString();
        // A blank quantity only sets an error and leaves Quantity unchanged; isValid has already
        // rejected that case before setUp is reached.
        if (etQuantity.getText().toString().equals(""))
            etQuantity.setError("Please enter a quantity");
        else
            partObject.Quantity = Double.parseDouble(etQuantity.getText().toString());
        // A blank case size is stored as "0".
        partObject.CaseNo = (etCaseSize.getText().toString());
        if (TextUtils.isEmpty(etCaseSize.getText().toString())) {
            partObject.CaseNo = "0";
        }

        // strActionCode must hold a numeric code by now; onItemSelected sets it.
        partObject.INV_Action_Code = Integer.parseInt(strActionCode);

    }

    /**
     * Saves a task part. The tax code comes from the pricing spinner when editing and from the
     * info spinner when adding, with position 0 mapping to "0". Offline, it writes a new WO_Part
     * row, marks the task, updates the work order and goes back. Online, it posts to
     * ADD_EDIT_TASK_PART and onSuccess handles the reply.
     */
    protected void processToAddEditWOTaskPart(boolean isEdit, WO_Part part) {
        int woTaskPartSrNo = 0;
        String partSerialNo = "", actionMode = "N", taxiProvincial = "0";

        boolean isSerializedData;

        try {
            partSerialNo = serialNoEditText.getText().toString();
        } catch (Exception ex) {

        }
        // The part counts as serialized when the flag text contains "Yes" or "true"; a value such
        // as "1" counts as not serialized here.
        isSerializedData = isSerialRequired.contains("Yes") ? true : isSerialRequired.contains("true") ? true : false;

        if (isEdit) {
            actionMode = "E";
            // A new part sends serial number 0; an edit sends the part's own Part_Sr_No.
            woTaskPartSrNo = part.Part_Sr_No;
            try {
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
        // Remembered so the downloaded rows can be searched for this part after the save, and so
        // the reply chooses the right toast.
        selectedPartNo = part.PartNo;
        isEditfromWoTask = isEdit;


        // Only the task part flag is set, so an online reply goes to the task part branch of
        // onSuccess.
        isFromLocation = false;
        isFromAddEditWOTaskPart = true;
        isFromGetWarehouseOnAction = false;
        isFromAddEditWoPart = false;
        isFromDownloadWorkorder = false;
        isFromGetTax = false;

        // Offline: store the part locally and flag the task for later sync
        if (preferencesObj.getIsOffline(getActivity())) {


            // A fresh row is built rather than reusing part. Each field is copied in its own try,
            // so a failing parse, such as non-numeric company code text, leaves only that field at
            // its default while the rest are still copied.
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
                // BuildingCode takes the default IFacility code, while Facility_code below takes
                // the default facility code, both from preferences.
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
                // Rows written here get Is_Sync "1"; rows parsed from a download in parseTable3
                // get "0".
                parts.Is_Sync = "1";
            } catch (Exception ex) {

            }


            try {
                // "E" for an edit, "N" for a new part.
                parts.mode = actionMode;
            } catch (Exception ex) {

            }
            try {
                parts.IFacility_Code = preferencesObj.getDefaultIFacilityCode(mContext);
            } catch (Exception ex) {

            }

            if (selectedPartNo.equalsIgnoreCase(parts.Part_Code)) {
                selectedPartInfo = parts;
            }

            // Edits are keyed by IPartNo and additions by the part number.
            if (isEdit) {
                controller_WO_Part.edit(parts, parts.IPartNo);

            } else {
                controller_WO_Part.add(parts, parts.Part_No);

            }
            // The task is flagged and the work order updated for this IWO number and GUID, then
            // the form closes.
            controller_Wo_Task.updateWOTaskFlag(detailsObj.IWO_No, detailsObj.GUID, Integer.parseInt(preferencesObj.getItaskNo(mContext)));
            commonFuntionObj.updateOnlyWO(getActivity(), detailsObj.IWO_No,
                    detailsObj.GUID);

            getActivity().onBackPressed();


        } else {
            // Online request. The reply is handled in onSuccess under isFromAddEditWOTaskPart.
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
            parameters.put("ProvincialITax", taxiProvincial);
            parameters.put("IsTaxable", TaxRequired);
            parameters.put("isSerialNumberRequired", String.valueOf(isSerializedData));
            parameters.put("SerialNo", partSerialNo);


            rh.sendPostRequest(getActivity(), NetworkUrl.ADD_EDIT_TASK_PART, parameters, resultInterface);
        }


    }

    /**
     * Lists locations for the room button. Offline, the room list JSON saved in preferences is
     * shown. Online, the part number and action code are posted to GetWarehouseOnAction, and
     * onSuccess passes the reply to the same loadWarehouse.
     */
    protected void callWebserviceToGetRoomInfo() {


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
     * Saves a work order part, following processToAddEditWOTaskPart with these differences. The
     * add path also treats position -1 as "0". Offline rows take IFacility_Code from the picked
     * facility and BuildingCode from the part, and only the work order is updated afterwards. The
     * online request also carries mode, the work order number and the MPR number.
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
                // Position -1 means the spinner has no selection, for example when no tax list was
                // loaded.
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
        isEditfromWoTask = isEdit;
        isFromGetTax = false;

        // Offline, one row is written locally with each field copied in its own try; then the work
        // order is updated and the form closes.
        if (preferencesObj.getIsOffline(getActivity())) {

            WO_Part parts = new WO_Part();

            try {
                parts.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
            } catch (Exception ex) {

            }

            try {
                parts.Facility_code = preferencesObj.getDefaultFacilityCode(mContext);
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
                // The type code is parsed from strIInvTypecode, the picker value, rather than
                // taken from part.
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


            if (selectedPartNo.equalsIgnoreCase(parts.Part_Code)) {
                selectedPartInfo = parts;
            }

            // Edits are keyed by IPartNo and additions by part number.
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
            // Online request. onSuccess handles the reply under isFromAddEditWoPart.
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
            parameters.put("ProvincialITax", provincialTax);
            parameters.put("MPRNo", (commonFuntionObj.setDisplayPartText(mprEdittext.getText().toString())));
            parameters.put("IsTaxable", TaxRequired);

            rh.sendPostRequest(getActivity(), NetworkUrl.ADD_EDIT_WO_PART, parameters, resultInterface);
        }


    }

    /**
     * The part number is checked alone and returns at once; quantity and room code are then
     * checked together.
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

    /**
     * The work order type decides which actions are offered. A type description of "Warranty" or
     * "Extended Warranty Repair", in any case, asks getSelectedAction for the warranty set. The
     * adapter is built on getSelectedAction itself, so later changes to that list show after
     * notifyDataSetChanged.
     */
    private void loadSpinnerData() {
        DBController_Cd_Wo_Type controller = new DBController_Cd_Wo_Type(getActivity());
        boolean isWarranty = false;

        if(controller.getWoTypeDescription(detailsObj.WO_Type).equalsIgnoreCase("Warranty")||controller.getWoTypeDescription(detailsObj.WO_Type).equalsIgnoreCase("Extended Warranty Repair"))
            isWarranty = true;

        getSelectedAction = controller_CD_Inv_Action.getSelectedAction(isWarranty);

        spinnerAdapter = new ArrayAdapter<String>(AddEditPartFragment.mContext, R.layout.simple_spinner_view, getSelectedAction);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
        spActions.setAdapter(spinnerAdapter);
    }

    /**
     * Starts the camera scanner with request code 0; onActivityResult passes its result to
     * processScanData.
     */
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

    /**
     * Routes results by request code. Code 0 is QR data, 1 is a picker result handled by
     * updateData, 2 is a room and part result handled inline, and SCAN_REQUEST_CODE is a serial
     * number. The last check is a separate if, but its code differs from the others, so no result
     * is handled twice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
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

            // Request code 2 replaces the part and location fields from the result and then
            // adjusts the action list.
            strpartNo = intent.getStringExtra("partNo");
            strDescription=intent.getStringExtra("desc");
            strIPartNo=String.valueOf(intent.getIntExtra("iPartNo", 0));
            strPartRoomCode = intent.getStringExtra("room_code");
            strPartFacilityCode = intent.getStringExtra("facility_code");
            strPartRoomAreaCode = intent.getStringExtra("room_area_code");

            // A missing "iPartNo" extra gives "0", which still parses.
            partObject.IPartNo=Integer.parseInt(strIPartNo);
            IRoomCode = intent.getIntExtra("IRoomCode",0);
            IRoomAreaCode = intent.getIntExtra("IRoomAreaCode",0);

            // Online, the facility id is the intent extra, defaulting to 0 when absent.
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

            // Offline, blank room or facility codes fall back to the defaults saved in
            // preferences.
            if(SettingPreferences.getIsOffline(getActivity())){
                if(commonFuntionObj.isBlank(strPartRoomCode))
                strPartRoomCode = preferencesObj.getRoomCode(getActivity());

                if(commonFuntionObj.isBlank(strPartFacilityCode))
                strPartFacilityCode = SettingPreferences.getDefaultFacilityCode(getActivity());
            }


            // "Move to Equipment" is offered only when the part has an equipment base code other
            // than "0" and its inventory type is not "3". A null code throws and is ignored,
            // leaving the list as it was.
            try {
                if(strIEquipmentBaseCode.equals("0") || strIInvTypecode.equals("3")){
                    if(getSelectedAction.contains("Move to Equipment")){
                        getSelectedAction.remove(getSelectedAction.indexOf("Move to Equipment"));
                        spinnerAdapter.notifyDataSetChanged();
                    }
                }else{
                    if(!getSelectedAction.contains("Move to Equipment")){
                        getSelectedAction.add("Move to Equipment");
                    }
                    spinnerAdapter.notifyDataSetChanged();
                }
            }catch (Exception e){

            }

        }

        // A non-empty scan fills the serial number field and an empty one shows a retry toast; a
        // cancel does nothing.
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
     * Requests the tax list for the work order's province and service facility, the picked part
     * and the customer. onSuccess fills both tax spinners from the reply under isFromGetTax.
     */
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
        dataMap.put("CustomerProvince", ""+detailsObj.StateName);
        dataMap.put("Ifacilitycode", ""+detailsObj.SL_IFacility_Code);
        dataMap.put("TaxType", "Salestax");
        dataMap.put("Mode", "");
        dataMap.put("IPartNo", ""+partObject.IPartNo);
        dataMap.put("ICustomerID", controller_WO_Customer.getICustId()+"");

        requestHandler.sendPostRequest(getActivity(), NetworkUrl.GetAllProvincialTax, dataMap, resultInterface);
    }

    /**
     * Fills both tax spinners from the facility tax JSON stored in preferences. The first entry
     * whose IFacility_Code matches the default facility code, ignoring case, supplies the list: a
     * "Select" entry at index 0, then each of its ApplicableTaxes with its ITax, TaxName and Taxes
     * details. When no entry matches, the lists keep their previous contents.
     */
    private void setTaxToSpinner() {

        try {

            JSONArray jsonArray = new JSONArray(preferencesObj.getFacilityTax(getActivity()));
            Log.v("jsonArray", ""+jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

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
                    // Only the first matching facility is used.
                    break;
                }
            }
            Log.v("TaxNameList", ""+TaxNameList);

            ArrayAdapter<String> taxArrayAdapter = new ArrayAdapter<String>(AddEditPartFragment.mContext, R.layout.simple_spinner_view, TaxNameList);

            spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
            // Both spinners share one adapter, so their positions index the same lists.
            taxSpinner.setAdapter(taxArrayAdapter);
            pricingtaxSpinner.setAdapter(taxArrayAdapter);

            // Choosing a tax on the pricing tab redraws the breakdown rows and the total for that
            // position.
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
            // A malformed stored string is only logged, and the spinners get no new adapter.
            e.printStackTrace();
        }

    }

    /**
     * Draws one row for each sales tax of the tax at position, then sets the total. Each row shows
     * "name @ p%" and the item price times p/100. The total is unit price times quantity, minus
     * the stored discount, plus the sum of the rows. With unit price 10, quantity 3, discount "3",
     * item price 27 and one 5% tax, the row shows 1.35 and the total is 30 - 3 + 1.35 = 28.35.
     */
    private void getTaxes(int position) {

        try{

            // Index 0, the "Select" entry, holds "", which is not a JSON array, so the inner catch
            // clears the rows and shows the item price as the total. A position outside the list
            // lands in the outer catch and changes nothing.
            String taxDetails = taxDetailsList.get(position);

            try {
                JSONArray jsonArray = new JSONArray(taxDetails);
                double totalTax = 0;

                priningTaxLayout.removeAllViews();

                // Unit price and discount come from newPartObject, not from the text fields, so
                // callers store their recomputed values there first.
                String unitPricing = commonFuntionObj.setDisplayNumber(newPartObject.Unit_Price);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Only rows whose TaxType is "SalesTax", in any case, are shown and summed.
                    if (jsonObject.getString("TaxType").equalsIgnoreCase("SalesTax")) {

                        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View partview = li.inflate(R.layout.part_tax_layout, null, false);

                        TextView tvPricing_taxlable = (TextView) partview.findViewById(R.id.add_part_pricing_tax_lable_textview);
                        TextView tvPricing_taxValue = (TextView) partview.findViewById(R.id.add_part_pricing_tax_value_textview);

                        // The field keeps the last sales tax percentage seen.
                        taxPercentage = jsonObject.getString("TaxPercentage");

                        tvPricing_taxlable.setText(jsonObject.getString("Tax")+" @ "+pricingdf.format(Double.parseDouble(taxPercentage))+"%");
                        double taxValue = Double.parseDouble(itemCostEdittext.getText().toString()) * (Double.parseDouble(jsonObject.getString("TaxPercentage")) / 100);

                        totalTax = totalTax + taxValue;

                        tvPricing_taxValue.setText(""+df.format(taxValue));

                        priningTaxLayout.addView(partview);

                    }
                }

                // If the quantity text does not parse, the unit price counts once.
                try{
                    double total = (Double.parseDouble(unitPricing) * Double.parseDouble(etQuantity.getText().toString()))- Double.parseDouble(newPartObject.Discount) + totalTax;
                    totalEditText.setText("" + df.format(total));

                }catch(Exception e){
                    e.printStackTrace();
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
     * Reads a scanned JSON label, and all seven keys are required. A missing key throws at that
     * key: fields assigned before it keep their new values and the form is left unchanged. Only
     * part number and description reach the form; srNo is used on save.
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
     * Maps the chosen name to its code, then shows the extra fields that action needs. Put-back,
     * production complete and Core Return show the case size. Warranty Return shows the MPR field
     * and leaves the case-size row as it was. Any other action hides and clears both.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int positon, long id) {
        strActionName = parent.getItemAtPosition(positon).toString();
        strActionCode = controller_CD_Inv_Action.getActionCode(strActionName)+"";

        // Editing keeps the stored case size, with "0" shown as "1". Adding starts the case size
        // at 1 and requests a default location for the action.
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
     * Online only, asks getLocationHelpforWO for the default location of the part under the chosen
     * action. onSuccess, under isFromLocation, puts the returned quarantine room, area and
     * facility codes into the form. Offline nothing is requested.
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
     * Fetches the whole work order again after a part save. Only isFromDownloadWorkorder is set,
     * so onSuccess hands the reply to processJsonResponse. Without a connection an alert is shown
     * and the form stays open.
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

	/**
	 * Rebuilds the local copy of the work order from a download reply. It proceeds only when the
	 * text contains "Table": { exactly as written; otherwise it shows the no-work-order alert, and
	 * an empty reply does nothing. Table holds the work order, Tables 1 to 7 hold the tasks,
	 * instructions, parts, employees, customer, attachments and notes, and Table9 goes to
	 * preferences. It finishes by deciding whether to prompt for a unit price or close the form.
	 */
	private void processJsonResponse(String response){

		if (TextUtils.isEmpty(response)){
		}else if(response.contains("\"Table\": {")) {
			JSONObject NewDataSet, Table;
			try{
				/*Delete all old data from all table*/
				deleteOldData();
				NewDataSet = new JSONObject(response).getJSONObject("NewDataSet");
				if (NewDataSet != null) {
					Table = NewDataSet.getJSONObject("Table");
					Wo_Details woDetails = new Wo_Details();
					try{woDetails.Company_Code = Table.getInt("Company_Code");}catch(Exception e){}
					try{woDetails.End_Date = Table.getString("End_Date");}catch(Exception e){}
					try{woDetails.Eq_Code = Table.getString("EQ_Code");}catch(Exception e){}
					try{woDetails.IEQ_Code = Table.getInt("IEQ_Code");}catch(Exception e){}
					try{woDetails.Model_No = Table.getString("Model_No");}catch(Exception e){}
					// IS_PM is read outside a try. A missing key throws a JSONException, which
					// ends all parsing at the outer catch.
					if (Table.getString("IS_PM").equalsIgnoreCase("false"))
						woDetails.Is_PM = 0;
					else
						woDetails.Is_PM = 1;
					try{woDetails.IWO_No = Table.getInt("IWO_No");}catch(Exception e){}
					try{woDetails.Status_Code = Table.getString("IWO_Status_Code");}catch(Exception e){}
					// The status type arrives as text and is parsed; a missing or non-numeric
					// value leaves the default.
					try{woDetails.Status_Type = Integer.parseInt(Table.getString("WO_Status_Type"));}catch(Exception e){}
					try{woDetails.Start_Date = Table.getString("Start_Date");}catch(Exception e){}
					try{woDetails.Act_End_Date = Table.getString("WO_Actaul_End_Date");}catch(Exception e){}
					try{woDetails.Act_Start_Date = Table.getString("WO_Actaul_Start_Date");}catch(Exception e){}
					try{woDetails.Wo_No= Table.getString("Wo_No");}catch(Exception e){}
					try{woDetails.WO_Description = Table.getString("Work_Order_Description");}catch(Exception e){}
					try{woDetails.WO_Type = Table.getString("IWO_Type_Code");}catch(Exception e){}
					try{woDetails.Craft = Table.getString("ICraft_Code");}catch(Exception e){}
					try{
						woDetails.SL_IFacility_Code  =  Table.getString("SL_IFacility_Code");
					} catch(Exception e){}
					try{
						woDetails.SL_ILocationID  =  Table.getString("SL_ILocationID");
					} catch(Exception e){}
					try{
						woDetails.SL_IRoom_Code  =  Table.getString("SL_IRoom_Code");
					} catch(Exception e){}
					try{
						woDetails.SL_Location_Type  =  Table.getString("SL_Location_Type");
					} catch(Exception e){}
					try{
						woDetails.address = Table.getString("WoServiceLocation");
					}catch (Exception e){}

					try{
						woDetails.IWO_Category_Code = Table.getString("IWO_Category_Code");
					}catch (Exception e){}

					try{
						woDetails.Part_Request_Count = Table.getString("Part_Request_Count");
					}catch (Exception e){}
					try{
						woDetails.TimeType = Table.getString("TimeType");
					}catch (Exception e){}
					try{
						woDetails.Is_Invoice_WO = Table.getString("Is_Invoice_WO");
					}catch (Exception e){}
					try{
						woDetails.GUID = Table.getString("GUID");
					}catch (Exception e){}
					try{
						woDetails.TruckID = Table.getString("TruckID");
					}catch (Exception e){}
					try{
						woDetails.ContainerTrailer = Table.getString("ContainerTrailer");
					}catch (Exception e){}
					try{
						woDetails.SerialNos = Table.getString("Serial_No");
					}catch (Exception e){}
					try{
						woDetails.StateName = Table.getString("StateName");
					}catch (Exception e){}
					try{
						woDetails.IWO_Priority_Code = Table.getString("IWO_Priority_Code");
					}catch (Exception e){}
					try{
						woDetails.WO_Priority_Code = Table.getString("WO_Priority_Code");
					}catch (Exception e){}
					try{
						woDetails.Parent_WO_ID = Table.getString("Parent_WO_ID");
					}catch (Exception e){}
					try{
						woDetails.Latetude = Table.getString("Latetude");
					}catch (Exception e){}
					try{
						woDetails.Longitude = Table.getString("Longitude");
					}catch (Exception e){}
					try{
						woDetails.Unit = Table.getString("Unit");
					}catch (Exception e){}
					try{
						woDetails.CurrentDateTime = commonFuntionObj.getCurrentDateTime();
					}catch (Exception e){}


					// Table9 may be one object or an array; either way a list is built and saved
					// to preferences.
					if (NewDataSet.has("Table9")) {
						List<Table9Object> table9list = new ArrayList<Table9Object>();
						JSONObject table9;
						if (NewDataSet.get("Table9") instanceof JSONObject) {
							table9 = NewDataSet.getJSONObject("Table9");

							Table9Object table9Object = new Table9Object();
							table9Object.IWO_No = table9.getString("IWO_No");
							table9Object.IWO_Task_No = table9.getString("IWO_Task_No");
							table9Object.IWO_Task_SOP_Sr_No=table9.getString("IWO_Task_SOP_Sr_No");
							table9Object.Task_Code=table9.getString("Task_Code");
							table9Object.StartDateTime=table9.getString("StartDateTime");
							table9list.add(table9Object);
						} else {
							JSONArray table9Array = NewDataSet.getJSONArray("Table9");
							for (int i = 0; i < table9Array.length(); i++) {
								table9 =  table9Array.getJSONObject(i);
								Table9Object table9Object = new Table9Object();
								table9Object.IWO_No = table9.getString("IWO_No");
								table9Object.IWO_Task_No = table9.getString("IWO_Task_No");
								table9Object.IWO_Task_SOP_Sr_No=table9.getString("IWO_Task_SOP_Sr_No");
								table9Object.Task_Code=CommonFunctions.setDisplayText(table9.getString("Task_Code"));
								table9Object.StartDateTime=table9.getString("StartDateTime");
								table9list.add(table9Object);
							}
						}
						SettingPreferences.setTable9(getActivity(), table9list);
					}



					// After saving, the row is read back and set as the shared wo_Details of
					// WorkOrderDetailsFragment.
					controller_Wo_Details.add(woDetails);
					List<Wo_Details> woList = controller_Wo_Details.getWOListData("IWO_No= "
							+ woDetails.IWO_No);
					if (woList != null) {
						if (woList.size() > 0) {

							WorkOrderDetailsFragment.wo_Details = woList.get(0);

						}
					}
				}


				/*Save Table 1*/
				if(response.contains("\"Table1\":")) {
					// Each table may arrive as an array or as a single object, and the first
					// character of its text tells which. The response.contains check comes first
					// because NewDataSet.get throws when the key is absent.
					if (NewDataSet.get("Table1").toString().startsWith("[")) {
						JSONArray Table1Array = NewDataSet.getJSONArray("Table1");
						if (Table1Array != null) {
							if (Table1Array.length() > 0) {
								for (int i = 0; i < Table1Array.length(); i++) {
									JSONObject Table1 = Table1Array.getJSONObject(i);


									parseTable1(Table1);

								}
							}
						}
					} else if (NewDataSet.get("Table1").toString().startsWith("{")) {
						JSONObject Table1 = NewDataSet.getJSONObject("Table1");

						parseTable1(Table1);
					}
				}

				/*Save Table 2*/
				if(response.contains("\"Table2\":")) {
					if (NewDataSet.get("Table2").toString().startsWith("[")) {
						JSONArray Table2Array = NewDataSet.getJSONArray("Table2");

						if (Table2Array != null) {
							if (Table2Array.length() > 0) {
								for (int i = 0; i < Table2Array.length(); i++) {
									JSONObject table2 = Table2Array.getJSONObject(i);

									parseTable2(table2);
								}
							}
						}
					} else if (NewDataSet.get("Table2").toString().startsWith("{")) {
						JSONObject table2 = NewDataSet.getJSONObject("Table2");

						parseTable2(table2);
					}
				}

				/*Save Table 3*/
				if(response.contains("\"Table3\":")) {
					if (NewDataSet.get("Table3").toString().startsWith("[")) {
						JSONArray Table3Array = NewDataSet.getJSONArray("Table3");

						if (Table3Array != null) {
							if (Table3Array.length() > 0) {
								for (int i = 0; i < Table3Array.length(); i++) {
									JSONObject table3 = Table3Array.getJSONObject(i);

									parseTable3(table3);

								}
							}
						}

					} else if (NewDataSet.get("Table3").toString().startsWith("{")) {
						JSONObject table3 = NewDataSet.getJSONObject("Table3");

						parseTable3(table3);
					}
				}



				/*Save Table 4*/
				if(response.contains("\"Table4\":")) {
					if (NewDataSet.get("Table4").toString().startsWith("[")) {
						JSONArray Table4Array = NewDataSet.getJSONArray("Table4");

						if (Table4Array != null) {
							if (Table4Array.length() > 0) {

								for (int i = 0; i < Table4Array.length(); i++) {
									JSONObject table4 = Table4Array.getJSONObject(i);

									parseTable4(table4);
								}

							}
						}
					} else if (NewDataSet.get("Table4").toString().startsWith("{")) {
						JSONObject table4 = NewDataSet.getJSONObject("Table4");

						parseTable4(table4);
					}
				}

				/*Save Table 5*/
				if(response.contains("\"Table5\":")) {
					if (NewDataSet.get("Table5").toString().startsWith("[")) {
						JSONArray Table5Array = NewDataSet
								.getJSONArray("Table5");

						if (Table5Array != null) {
							if (Table5Array.length() > 0) {
								for (int i = 0; i < Table5Array.length(); i++) {
									JSONObject table5 = Table5Array.getJSONObject(i);

									parseTable5(table5);
								}
							}
						}
					} else if (NewDataSet.get("Table5").toString().startsWith("{")) {
						JSONObject table5 = NewDataSet.getJSONObject("Table5");

						parseTable5(table5);
					}
				}
				if(response.contains("\"Table6\":")) {
					if (NewDataSet.get("Table6").toString().startsWith("[")) {
						JSONArray Table6Array = NewDataSet
								.getJSONArray("Table6");

						if (Table6Array != null) {
							if (Table6Array.length() > 0) {

								for (int i = 0; i < Table6Array.length(); i++) {

									JSONObject table6 = Table6Array.getJSONObject(i);
									parseTable6(table6);
								}

							}
						}
					} else if (NewDataSet.get("Table6").toString().startsWith("{")) {

						JSONObject table6 = NewDataSet.getJSONObject("Table6");

						parseTable6(table6);
					}
				}

				if(response.contains("\"Table7\":")) {
					if (NewDataSet.get("Table7").toString().startsWith("[")) {
						JSONArray Table7Array = NewDataSet.getJSONArray("Table7");

						if (Table7Array != null) {
							if (Table7Array.length() > 0) {

								for (int i = 0; i < Table7Array.length(); i++) {
									JSONObject table7 = Table7Array.getJSONObject(i);

									parseTable7(table7);

								}

							}
						}
					} else if (NewDataSet.get("Table7").toString().startsWith("{")) {

						JSONObject table7 = NewDataSet.getJSONObject("Table7");

						parseTable7(table7);
					}
				}
				// After a download, a missing price triggers a prompt. If selectedPartInfo, the
				// row matched by part number in parseTable3, has unit price 0 and the current
				// task's Price_Type is "1", the price prompt opens; a failed task lookup also
				// opens it. Otherwise, or when that row is missing or its price does not parse,
				// the form closes.
				try {
					if (Double.parseDouble(selectedPartInfo.Unit_Price) == 0) {
						try {
							DBController_Wo_Task taskController = new DBController_Wo_Task(getActivity());
							Wo_Task selectedTask = taskController.getTaskDetails(SettingPreferences.getIwoNo(mContext), preferencesObj.getWoTaskNo(mContext));
							if (selectedTask != null) {
								if (selectedTask.Price_Type.equals("1")) {
									showPricingPopup();
								} else {
									getActivity().onBackPressed();
								}
							}else {
								getActivity().onBackPressed();
							}
						}catch (Exception e){
							e.printStackTrace();
							showPricingPopup();
						}
                    } else {
						getActivity().onBackPressed();
					}
				}catch (Exception e){
					e.printStackTrace();
					try {
						getActivity().onBackPressed();
					}catch (Exception e2){
					}
				}
			}catch(JSONException e3){
				e3.printStackTrace();
			}
		}else{
			MasterFragmentActivity.showAlert(getActivity(), masterLanguage
					.getMaping("alert", "Alert"), "No work order to download");
		}
	}

	/**
	 * Asks for a unit price for the part just saved and posts it to SaveWOPartCost. Touching
	 * outside and pressing back do not close the dialog; Cancel closes it and the form.
	 */
	private void showPricingPopup() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.add_edit_part_price_dialog_layout, null);
		alertDialog.setView(view);
		partPriceDialog = alertDialog.create();
		partPriceDialog.setCanceledOnTouchOutside(false);
		partPriceDialog.setCancelable(false);
		partPriceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView unitpricelabel=(TextView)view.findViewById(R.id.unit_price_nus);
		unitpricelabel.setText(masterLanguage.getMaping("unitprice", unitpricelabel.getText().toString()));
		Button cancelBtn=(Button)view.findViewById(R.id.add_edit_part_price_dialog_layout_cancel_button);
		Button okBtn=(Button)view.findViewById(R.id.add_edit_part_price_dialog_layout_ok_button);
		final EditText priceEdittext=(EditText)view.findViewById(R.id.add_edit_part_price_dialog_layout_edittext);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				partPriceDialog.dismiss();
				getActivity().onBackPressed();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// On OK, discount and tax are each a percentage of the entered unit price alone,
				// not of a line total, and tax is taken before the discount: price 20, discount
				// 10% and tax 5% give discount 2, tax 1 and item cost 19. The values are kept in
				// fields because onSuccess stores them locally when the reply says success.
				if (TextUtils.isEmpty(priceEdittext.getText().toString())){
					priceEdittext.setError("Unit Price should not be blank");
				}else {
					UnitPrice=Double.parseDouble(priceEdittext.getText().toString());
					discount = (Double.parseDouble(selectedPartInfo.DiscountPerc)/100) * UnitPrice;
					tax = (Double.parseDouble(selectedPartInfo.TaxPerc)/ 100) * UnitPrice;
					discountPer = Double.parseDouble(selectedPartInfo.DiscountPerc);
					taxPer = Double.parseDouble(selectedPartInfo.TaxPerc);
					ItemCost=UnitPrice - discount + tax;
					DBController_Wo_Details controller = new DBController_Wo_Details(mContext);
					Wo_Details wo_details = controller.getWODetails(Integer.parseInt(SettingPreferences.getIwoNo(mContext)));

					// All flags are false, so a "success" reply reaches the final branch of
					// onSuccess.
					isFromLocation=false;
					isFromAddEditWOTaskPart=false;
					isFromGetWarehouseOnAction=false;
					isFromAddEditWoPart=false;
					isFromDownloadWorkorder=false;
					isFromGetTax=false;
					RequestHandler rh = new RequestHandler();
					Map hashmap = new HashMap<>();
					hashmap.put("CompanyCode",SettingPreferences.getCompanyCode(mContext));
					hashmap.put("IWoNo", "" + wo_details.IWO_No);
					hashmap.put("IPartSrNo", "" + selectedPartInfo.Part_Sr_No);
					hashmap.put("UserID", SettingPreferences.getStrUserId(mContext));
					hashmap.put("UnitPrice","" + UnitPrice);
					hashmap.put("TaxPerc", selectedPartInfo.TaxPerc);
					hashmap.put("Tax", ""+tax);
					hashmap.put("DiscPer", selectedPartInfo.DiscountPerc);
					hashmap.put("Discount", ""+discount);
					hashmap.put("ItemCost", "" + ItemCost);
					hashmap.put("WoStatusType", ""+wo_details.Status_Type);
					hashmap.put("ledgerCost",selectedPartInfo.Item_Ledger_Cost);
					// Same rule as the pricing tab save: position 0 sends "0".
					String taxCode="0";
					try {
						if (pricingtaxSpinner.getSelectedItemPosition() != 0) {
							taxCode = ITaxList.get(pricingtaxSpinner.getSelectedItemPosition());
						}
					}catch (Exception e){

					}

					hashmap.put("ProvincialITax",taxCode);

					rh.sendPostRequest(mContext, NetworkUrl.SaveWOPartCost, hashmap,
							resultInterface);
				}
			}
		});




		partPriceDialog.show();
	}

    /**
     * Dispatches each reply by the isFrom... flags in a fixed order. Only the flags set by the
     * latest request count, so a new request sent before an earlier reply arrives changes how that
     * reply is read.
     */
    @Override
    public void onSuccess(String Result) {
        // Tax reply, where "Table" may be one object or an array. The name and ITax lists are
        // rebuilt without a "Select" entry. The last row marked Selected "1" becomes the info
        // spinner's choice, so rows A, B(1), C select B at position 1.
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
                TaxNameList = new ArrayList<String>();
                ITaxList = new ArrayList<String>();
                int pos = 0;
                for (int i = 0; i < tableArray.length(); i++) {
                    JSONObject taxRow = tableArray.getJSONObject(i);
                    TaxNameList.add(taxRow.getString("TaxName"));
                    ITaxList.add(taxRow.getString("ITax"));
                    if (taxRow.getString("Selected").equalsIgnoreCase("1")) {
                        pos = i;
                    }
                }
                ArrayAdapter<String> priceSpinnertaxAdapter = new ArrayAdapter<String>(
                        mContext, R.layout.simple_spinner_view, TaxNameList);
                spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
                taxSpinner.setAdapter(priceSpinnertaxAdapter);
                taxSpinner.setSelection(pos);
                pricingtaxSpinner.setAdapter(priceSpinnertaxAdapter);
            } catch (Exception e) {
            }
        } else if (isFromLocation) {
            // Location reply, of which only the first row is used. Its quarantine room, area and
            // facility codes replace the form's location and partObject's room code. A missing key
            // stops at that key, and the text fields are then not refreshed.
            JSONArray jsonArr = new JSONArray();
            try {
                JSONObject jobj = new JSONObject(Result);
                JSONObject q_DataJobj = jobj.getJSONObject("NewDataSet");
                if (q_DataJobj.has("Table")) {
                    if (q_DataJobj.get("Table") instanceof JSONObject) {
                        jsonArr.put(q_DataJobj.getJSONObject("Table"));
                    } else if (q_DataJobj.get("Table") instanceof JSONArray) {
                        JSONArray j_arr = q_DataJobj.getJSONArray("Table");
                        jsonArr.put(j_arr.getJSONObject(0));
                    }
                }
                JSONObject jsonObject = jsonArr.getJSONObject(0);
                strPartRoomCode = jsonObject.getString("QuarantineRoom_Code");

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
            // Any reply containing "success" counts as success and triggers a fresh download.
            // Otherwise, a reply containing "error" shows the server's "error" text, falling back
            // to a generic add or update message when that text cannot be read. Anything else
            // shows a retry alert.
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
            // Same as the task part reply, except the error text is cut at "|" and only the first
            // piece is shown: "Out of stock|12" shows "Out of stock".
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
                    String errorMsg = jobj2.getString("error");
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
                if (pricingtaxSpinner.getSelectedItemPosition() == 0) {
                    itax = "0";
                } else {
                    itax = ITaxList.get(pricingtaxSpinner.getSelectedItemPosition());
                }
            } catch (Exception e) {
            }
            if (isEdit == 1) {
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
            try {
                partPriceDialog.dismiss();
            } catch (Exception e) {
            }
            getActivity().onBackPressed();
        }
    }

    /**
     * Expects a JSON array of locations. A non-empty array opens PartRoomSearchList with this
     * fragment as target and request code 1, so its result arrives in onActivityResult under code
     * 1. An empty array shows the no-record alert, and text that is not an array is only logged.
     */
    private void loadWarehouse(String Result) {
        try {
            JSONArray jsonArr = new JSONArray(Result);
            if (jsonArr.length() > 0) {
                FragmentManager fManager = MasterFragmentActivity.fManager;
                PartRoomSearchList fragmentObj = PartRoomSearchList
                        .newInstance(Result, null);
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
     * Attachment files are removed first because their names come from the attachment and
     * instruction rows, which are deleted right after.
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

    /**
     * Deletes each stored attachment file of the work order. Files live under im3/Attachment on
     * mounted external storage, otherwise in the cache dir, and are named document id, "_1",
     * extension: id 42 with ".pdf" gives "42_1.pdf". The folder is created if missing.
     */
    private void deleteAttachmentFromSdCard(int selectedWOId) {
        List<Attachment> Attachment_list = controller_Attachment
                .getWOAttachmentListData(
                        String.valueOf(selectedWOId), null);
        if (Attachment_list == null) {
            return;
        }
        for (int j = 0; j < Attachment_list.size(); j++) {
            Attachment attachment = Attachment_list.get(j);
            File mediaStorageDir = null;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                mediaStorageDir = new File(
                        Environment.getExternalStorageDirectory(),
                        "/im3/Attachment/");
            } else {
                mediaStorageDir = getActivity().getCacheDir();
            }
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
            String FileName = attachment.Document_ID + "_"
                    + 1 + attachment.File_Ext;
            File oldfile = new File(mediaStorageDir, FileName);
            if (oldfile.exists()) {
                oldfile.delete();
            }
        }
    }

    /**
     * Deletes instruction files the same way, under im3/Attachment/Inst, named IWO_Task_SOP_File
     * plus extension: 100, 2, 3, "manual" and ".pdf" give "100_2_3_manual.pdf".
     */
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
            String FileName = ins.IWO_No + "_"
                    + ins.ITask_No + "_" + ins.SOP_Sr_No
                    + "_" + ins.File_Name + ins.File_Ext;
            File oldfile = new File(mediaStorageDir, FileName);
            if (oldfile.exists()) {
                oldfile.delete();
            }
        }

    }

    /**
     * Builds and stores one task from a Table1 row. Each key is read in its own try, so a missing
     * key leaves that field at its default. The start and end times are then split into hour and
     * minute text, and the span into total hours and minutes.
     */
    private void parseTable1(JSONObject jsonObject) {
        try {
            Wo_Task task = new Wo_Task();
            try {
                task.Company_Code = jsonObject.getInt("Company_Code");
            } catch (Exception e) {
            }
            try {
                task.Is_PM = jsonObject.getInt("IS_PM");
            } catch (Exception e) {
            }
            try {
                task.ITask_No = jsonObject.getInt("ITask_No");
            } catch (Exception e) {
            }
            try {
                task.IWO_No = jsonObject.getInt("IWO_No");
            } catch (Exception e) {
            }
            try {
                task.Status_Code = jsonObject.getString("status_Code");
            } catch (Exception e) {
            }
            try {
                task.Task_Code = jsonObject.getString("Task_Code");
            } catch (Exception e) {
            }
            try {
                task.Task_Description = jsonObject
                        .getString("Task_Description");
            } catch (Exception e) {
            }
            try {
                task.End_Date = jsonObject.getString("Task_End_Date");
            } catch (Exception e) {
            }
            try {
                task.Task_No = jsonObject.getString("Task_No");
            } catch (Exception e) {
            }
            try {
                task.Start_Date = jsonObject.getString("Task_Start_Date");
            } catch (Exception e) {
            }

            // Actual start and end date
            try {
                task.Act_End_Date = jsonObject
                        .getString("WO_Actaul_End_Date");
            } catch (Exception e) {
            }
            try {
                task.Act_Start_Date = jsonObject
                        .getString("WO_Actaul_Start_Date");
            } catch (Exception e) {
            }

            try {
                task.ICraft_Code = jsonObject.getString("ICraft_Code");
            } catch (Exception e) {
            }
            try {
                task.Category_Code = jsonObject
                        .getString("IWo_Category_Code");
            } catch (Exception e) {
            }
            try {
                task.Expected_Duration = jsonObject
                        .getString("Expected_Duration");
            } catch (Exception e) {
            }
            try {
                task.Task_Duration = jsonObject.getString("WO_Task_Duration");
            } catch (Exception e) {
            }
            try {
                task.Price_Type = jsonObject.getString("Price_Type");
            } catch (Exception e) {
            }
            try {
                task.Part_Price = jsonObject.getString("Part_Price");
            } catch (Exception e) {
            }
            try {
                task.Labor_Price = jsonObject.getString("Labor_Price");
            } catch (Exception e) {
            }
            try {
                task.Task_Notes = jsonObject.getString("Task_Notes");
            } catch (Exception e) {
            }
            try {
                task.TotalBillableHr =
                        CommonFunctions.getHours(jsonObject
                                .getString("WO_Billable_Duration"));
            } catch (Exception e) {
            }
            try {
                task.TotalBillableMin = CommonFunctions
                        .getMinutes(jsonObject
                                .getString("WO_Billable_Duration"));
            } catch (Exception e) {
            }
            try {
                task.iTaskType = jsonObject.getString("iTaskType");
            } catch (Exception e) {
            }

            try {
                task.IReason_Code = jsonObject.getString("IReason_Code");
            } catch (Exception e) {
            }
            try {
                task.IRepair_Code = jsonObject.getString("IRepair_Code");
            } catch (Exception e) {
            }
            try {
                task.Reason_Code = jsonObject.getString("Reason_Code");
            } catch (Exception e) {
            }
            try {
                task.Repair_Code = jsonObject.getString("Repair_Code");
            } catch (Exception e) {
            }
            try {
                task.IEQFaultCode = jsonObject.getString("IEQFaultCode");
            } catch (Exception e) {
            }
            try {
                task.FaultCode = jsonObject.getString("FaultCode");
            } catch (Exception e) {
            }
            try {
                task.IStandardTaskNo = jsonObject
                        .getString("IStandardTaskNo");
            } catch (Exception e) {
            }

            try {
                task.MaxEndDateTime = jsonObject.getString("MaxEndDateTime");
            } catch (Exception e) {
            }
            try {
                task.MinStartDateTime = jsonObject
                        .getString("MinStartDateTime");
            } catch (Exception e) {
            }
            try {
                task.IStandardTaskNo = jsonObject
                        .getString("IStandardTaskNo");
            } catch (Exception e) {
            }
            try {
                task.WO_GUID = jsonObject
                        .getString("GUID");
            } catch (Exception e) {
            }
            try {
                task.ISCustomTask = jsonObject
                        .getString("ISCustomTask");
            } catch (Exception e) {
            }

            try {
                task.ITask_Sr_No = jsonObject.getString("ITask_Sr_No");
            } catch (Exception e) {
            }

            ////////// Date Time Section////////////////////////
            try {
                // Each part tries the yyyy-MM-dd form, then MM/dd/yyyy, and falls back to "00". A
                // start of 14:05 in either form gives "14" and "05".
                WoStartDateHH = timeHourFormat.format(yyyyMMddFormat
                        .parse(task.Start_Date));
            } catch (Exception ex_1) {
                try {
                    WoStartDateHH = timeHourFormat.format(MMddyyyyFormat
                            .parse(task.Start_Date));
                } catch (Exception ex_2) {
                    WoStartDateHH = "00";
                }
            }

            try {
                WoStartDateMM = timeMinuteFormat.format(yyyyMMddFormat
                        .parse(task.Start_Date));
            } catch (Exception ex_1) {
                try {
                    WoStartDateMM = timeMinuteFormat.format(MMddyyyyFormat
                            .parse(task.Start_Date));
                } catch (Exception ex_2) {
                    WoStartDateMM = "00";
                }
            }

            try {
                WoEndDateHH = timeHourFormat.format(yyyyMMddFormat
                        .parse(task.End_Date));
            } catch (Exception ex_1) {
                try {
                    WoEndDateHH = timeHourFormat.format(MMddyyyyFormat
                            .parse(task.End_Date));
                } catch (Exception ex_2) {
                    WoEndDateHH = "00";
                }
            }

            try {
                WoEndDateMM = timeMinuteFormat.format(yyyyMMddFormat
                        .parse(task.End_Date));
            } catch (Exception ex_1) {
                try {
                    WoEndDateMM = timeMinuteFormat.format(MMddyyyyFormat
                            .parse(task.End_Date));
                } catch (Exception ex_2) {
                    WoEndDateMM = "00";
                }
            }

            // Cleared so a span that cannot be parsed, or is under a minute, stores empty totals
            // rather than the previous task's values.
            TotalH = "";
            TotalM = "";
            try {
                getTotalHHMM(yyyyMMddFormat.parse(task.Start_Date),
                        yyyyMMddFormat.parse(task.End_Date));
            } catch (Exception ex_1) {
                try {
                    getTotalHHMM(MMddyyyyFormat.parse(task.Start_Date),
                            MMddyyyyFormat.parse(task.End_Date));
                } catch (Exception ex_2) {
                }
            }

            try {
                // These copy the fragment-level fields set above for this task.
                task.TaskStartDateHH = WoStartDateHH;
            } catch (Exception e) {
            }
            try {
                task.TaskStartDateMM = WoStartDateMM;
            } catch (Exception e) {
            }

            try {
                task.TaskEndDateHH = WoEndDateHH;
            } catch (Exception e) {
            }
            try {
                task.TaskEndDateM = WoEndDateMM;
            } catch (Exception e) {
            }

            try {
                task.TaskTotalHr = TotalH;
            } catch (Exception e) {
            }
            try {
                task.TaskTotalM = TotalM;
            } catch (Exception e) {
            }

            try {
                task.Task_cause = jsonObject.getString("cause");
            } catch (Exception e) {
            }
            try {
                task.Task_correction = jsonObject.getString("correction");
            } catch (Exception e2) {
            }
            try {
                task.IsDeferredTask = "false";
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failure outside the inner tries skips adding this task; other rows are unaffected.
            controller_Wo_Task.add(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the span from d1 to d2 into TotalH and TotalM and returns whether it reached one
     * minute. For a span of 26 hours 30 minutes, TotalH is "26" and TotalM "30". A span under one
     * minute, negative included, returns false and leaves both unchanged.
     */
    public boolean getTotalHHMM(Date d1, Date d2) {

        long diff = d2.getTime() - d1.getTime();

        long diffSeconds = diff / 1000;
        long diffMinutes = diff / (60 * 1000);
        long diffHours = diff / (60 * 60 * 1000);
        long diffDays = diffHours / 24;

        System.out.println("seconds : " + diffSeconds);
        System.out.println("minutes : " + diffMinutes);
        System.out.println("hours : " + diffHours);
        System.out.println("days : " + diffDays);

        long diffInMillSec = d2.getTime() - d1.getTime();

        long days = diffInMillSec / (1000 * 60 * 60 * 24);
        long hours = (diffInMillSec % (1000 * 60 * 60 * 24))
                / (1000 * 60 * 60);
        long min = (diffInMillSec % (1000 * 60 * 60)) / (1000 * 60);
        long sec = (diffInMillSec % (1000 * 60)) / (1000);

        System.out.printf("%d days, %d hours, %d minutes, %d seconds%n",
                days, hours, min, sec);

        // Total hours of the span, plus the minutes left over within the last hour
        if (diffMinutes <= 0) {
            return false;
        } else {
            TotalH = "" + diffHours;
            TotalM = "" + min;
            return true;
        }
    }

    /**
     * Builds and stores one instruction row. Yes/no flags become 1 when the text is "true" in any
     * case and 0 otherwise, and keep their default when the key is missing.
     */
    private void parseTable2(JSONObject jsonObject) {
        WO_Task_Instruction task_Instruction = new WO_Task_Instruction();
        try {
            task_Instruction.File_Name = jsonObject
                    .getString("Attach_file_Name");
        } catch (Exception e) {
        }
        try {
            task_Instruction.File_Ext = jsonObject
                    .getString("Attach_file_Name_Ext");
        } catch (Exception e) {
        }

        // Removes the extension from the file name, so "manual.pdf" with ".pdf" gives "manual".
        // replace removes every occurrence, not only the trailing one.
        try {
            task_Instruction.File_Name = task_Instruction.File_Name.replace(
                    task_Instruction.File_Ext, "");
        } catch (Exception e) {
        }

        // An empty name is stored as the text "null", which then becomes part of the file name
        // built in deleteInstructionAttachement.
        if (TextUtils.isEmpty(task_Instruction.File_Name)) {
            task_Instruction.File_Name = "null";
        }

        try {
            task_Instruction.Company_Code = jsonObject.getInt("Company_Code");
        } catch (Exception e) {
        }

        try {
            task_Instruction.End_Date = jsonObject.getString("End_Date");
        } catch (Exception e) {
        }

        try {
            task_Instruction.Initials_Value = jsonObject
                    .getString("Initials_Value");
        } catch (Exception e) {
        }

        try {
            task_Instruction.Inspected_By_Value = jsonObject
                    .getString("Inspected_By_Value");
        } catch (Exception e) {
        }

        try {
            task_Instruction.Is_Attachment =
                    jsonObject.getString("Is_Attachment")
                            .equalsIgnoreCase("true") ? 1 : 0;
        } catch (Exception e) {
        }

        try {
            task_Instruction.Is_Initial_Required =
                    jsonObject.getString("Is_Initial_Required")
                            .equalsIgnoreCase("true") ? 1 : 0;
        } catch (Exception e) {
        }

        try {
            task_Instruction.Is_InspectedBy_Required = jsonObject.getString(
                    "Is_Inspectedby_Required").equalsIgnoreCase("true") ? 1
                    : 0;
        } catch (Exception e) {
        }

        try {
            task_Instruction.Is_Pass_Fail_Required =
                    jsonObject.getString("Is_Pass_Fail_Required")
                            .equalsIgnoreCase("true") ? 1 : 0;
        } catch (Exception e) {
        }

        try {
            task_Instruction.Is_Results_Required =
                    jsonObject.getString("IS_Results_Required")
                            .equalsIgnoreCase("true") ? 1 : 0;
        } catch (Exception e) {
        }

        try {
            task_Instruction.Is_Rework_Required =
                    jsonObject.getString("Is_Rework_Required")
                            .equalsIgnoreCase("true") ? 1 : 0;
        } catch (Exception e) {
        }

        try {
            task_Instruction.ITask_No = jsonObject.getInt("ITask_No");
        } catch (Exception e) {
        }

        try {
            task_Instruction.IWO_No = jsonObject.getInt("IWO_No");
        } catch (Exception e) {
        }

        try {
            task_Instruction.Pass_Fail_Value = jsonObject
                    .getString("Pass_Fail_Value");
        } catch (Exception e) {
        }

        try {
            task_Instruction.Results_Value = jsonObject
                    .getString("Results_Value");
        } catch (Exception e) {
        }

        try {
            task_Instruction.Rework_Action_Value = jsonObject
                    .getString("Rework_Action_Value");
        } catch (Exception e) {
        }

        try {
            task_Instruction.SOP_Code = jsonObject.getString("SOP_Code");
        } catch (Exception e) {
        }

        try {
            task_Instruction.SOP_Description = jsonObject
                    .getString("SOP_Description");
        } catch (Exception e) {
        }

        try {
            task_Instruction.SOP_Sr_No = jsonObject.getInt("SOP_Sr_No");
        } catch (Exception e) {
        }

        try {
            task_Instruction.Start_Date = jsonObject.getString("Start_date");
        } catch (Exception e) {
        }

        try {
            task_Instruction.Status = jsonObject.getString("Status");
        } catch (Exception e) {
        }

        // Actual start and end date
        try {
            task_Instruction.Act_End_Date =
                    jsonObject.getString("WO_Actaul_End_Date");
        } catch (Exception e) {
        }
        try {
            task_Instruction.Act_Start_Date =
                    jsonObject.getString("WO_Actaul_Start_Date");
        } catch (Exception e) {
        }

        controller_WO_Task_Instruction.add(task_Instruction);
    }

    /**
     * Builds and stores one part row from the download, reading each key in its own try.
     */
    private void parseTable3(JSONObject jsonObject) {
        WO_Part wo_Part = new WO_Part();
        try {
            wo_Part.Company_Code = jsonObject.getInt("Company_Code");
        } catch (Exception e) {

        }
        try {
            wo_Part.Facility_code = jsonObject.getString("Facility_code");
        } catch (Exception e) {
        }
        try {
            wo_Part.INV_Action_Code = jsonObject.getInt("Inv_Action_Code");
        } catch (Exception e) {
        }
        try {
            wo_Part.inv_action_name = jsonObject.getString("Inv_Action_Name");
        } catch (Exception e) {
        }
        try {
            wo_Part.ITask_No = jsonObject.getInt("ITask_No");
        } catch (Exception e) {
        }

        try {
            wo_Part.MPRNo = jsonObject.getString("MPRNo");
        } catch (Exception e) {
        }

        try {
            wo_Part.IWO_No = jsonObject.getInt("IWO_No");
        } catch (Exception e) {

        }
        try {
            wo_Part.IPartNo = jsonObject.getInt("IPart_No");
        } catch (Exception e) {
        }
        try {
            wo_Part.Part_Description = jsonObject
                    .getString("Part_description");
        } catch (Exception e) {
        }
        try {
            wo_Part.ProvincialITax = jsonObject.getString("ProvincialITax");
        } catch (Exception e) {
        }
        try {
            wo_Part.IsTaxable = jsonObject.getString("IsTaxable");
        } catch (Exception e) {
        }
        try {
            wo_Part.Part_Code = jsonObject.getString("Part_No");
        } catch (Exception e) {
        }
        try {
            wo_Part.Part_Sr_No = jsonObject.getInt("Part_Sr_No");
        } catch (Exception e) {
        }
        try {
            wo_Part.Quantity = jsonObject.getDouble("Quantity");
        } catch (Exception e) {
        }
        try {
            wo_Part.Room_Area_Code = jsonObject.getString("Room_Area_Code");
        } catch (Exception e) {
        }
        try {
            wo_Part.Room_Code = jsonObject.getString("Room_Code");
        } catch (Exception e) {
        }
        try {
            wo_Part.Iroom_Area_code = jsonObject.getString("Iroom_Area_code");
        } catch (Exception e) {
        }
        try {
            wo_Part.IRoom_code = jsonObject.getString("IRoom_code");
        } catch (Exception e) {
        }
        try {
            wo_Part.SOP_Sr_No = jsonObject.getInt("SOP_Sr_No");
        } catch (Exception e) {
        }
        try {
            wo_Part.IWO_No = jsonObject.getInt("IWO_No");
        } catch (Exception e) {
        }
        try {
            wo_Part.CaseNo = jsonObject.getString("Case_No");
        } catch (Exception e) {
        }

        try {
            wo_Part.Stock_Serial_No = jsonObject.getInt("Stock_Sr_No");
        } catch (Exception e) {
        }

        try {
            wo_Part.Case_Size = jsonObject.getInt("Case_Size");
        } catch (Exception e) {
        }

        try {
            wo_Part.IEquipment_Code_Base = jsonObject.getInt("IEquipment_Code_Base");
        } catch (Exception e) {
        }

        try {
            wo_Part.IInv_Type_Code = jsonObject.getInt("Iinv_Type_Code");
        } catch (Exception e) {
        }

        try {
            wo_Part.Part_Status_Description = jsonObject.getString(
                    "WO_Part_Status_Description");
        } catch (Exception e) {
        }

        try {
            wo_Part.Is_Serialize = jsonObject.getString("Is_Serialize");
        } catch (Exception e) {
        }

        try {
            wo_Part.part_serial_no = jsonObject.getString("Serial_Number");
        } catch (Exception e) {
        }

        try {
            wo_Part.Is_VendorLotNumber = jsonObject.getString("Is_VendorLotNumber");
        } catch (Exception e) {
        }

        try {
            wo_Part.Is_ExpirationDate = jsonObject.getString("Is_ExpirationDate");
        } catch (Exception e) {
        }

        try {
            // Quantities arrive as text and are parsed; a missing or non-numeric value leaves the
            // field as it was.
            wo_Part.Actual_Quantity = Double.parseDouble(jsonObject.getString("Actual_Quantity"));

        } catch (Exception e) {
        }

        try {
            wo_Part.BackOrder_Quantity = Double.parseDouble(jsonObject.getString("BackOrder_Quantity"));

        } catch (Exception e) {
        }

        try {
            wo_Part.PutBack_Quantity = Double.parseDouble(jsonObject.getString("PutBack_Quantity"));

        } catch (Exception e) {
        }

        try {
            wo_Part.Expiration_date = jsonObject.getString("Expiration_date");
        } catch (Exception e) {
        }

        try {
            wo_Part.Vendor_Lot_ID = jsonObject.getString("Vendor_Lot_ID");
        } catch (Exception e) {
        }

        try {
            wo_Part.Discount = jsonObject.getString("Discount");
        } catch (Exception e) {
        }

        try {
            wo_Part.DiscountPerc = jsonObject.getString("DiscountPerc");
        } catch (Exception e) {
        }

        try {
            wo_Part.Tax = jsonObject.getString("Tax");
        } catch (Exception e) {
        }

        try {
            wo_Part.TaxPerc = jsonObject.getString("TaxPerc");
        } catch (Exception e) {
        }

        try {
            wo_Part.Item_Ledger_Cost = jsonObject.getString("Item_Ledger_Cost");
        } catch (Exception e) {
        }

        try {
            wo_Part.Item_Cost = jsonObject.getString("Item_Cost");
        } catch (Exception e) {
        }

        try {
            wo_Part.Unit_Price = jsonObject.getString("Unit_Price");
        } catch (Exception e) {
        }

        try {
            wo_Part.showPartUsedInfoIcon = jsonObject.getString("showPartUsedInfoIcon");
        } catch (Exception e) {
        }

        try {
            wo_Part.ShowGeneratePOButton = jsonObject.getString("ShowGeneratePOButton");
        } catch (Exception e) {
        }

        try {
            wo_Part.PO_NO = jsonObject.getString("PO_NO");
        } catch (Exception e) {
        }


        try {
            wo_Part.IUOM_Code = jsonObject.getString("IUOM_Code");
        } catch (Exception e) {
        }
        try {
            wo_Part.IBilling_Type_Code = jsonObject.getString("IBilling_Type_Code");
        } catch (Exception e) {
        }

        try {
            wo_Part.WO_GUID = jsonObject
                    .getString("GUID");
        } catch (Exception e) {
        }

        try {
            wo_Part.iPart_Sr_No = jsonObject
                    .getString("iPart_Sr_No");
        } catch (Exception e) {
        }

        try {
            wo_Part.ITask_Sr_No = jsonObject.getString("ITask_Sr_No");
        } catch (Exception e) {
        }

        try {
            wo_Part.iSOP_Sr_No = jsonObject.getString("iSOP_Sr_No");
        } catch (Exception e) {
        }

        try {
            // Rows from the server get "0"; offline saves use "1".
            wo_Part.Is_Sync = "0";
        } catch (Exception e) {
        }

        // This is how the part just saved is found again: its code is matched, ignoring case,
        // against selectedPartNo set during the save, and the match feeds the price prompt check
        // in processJsonResponse.
        if (selectedPartNo.equalsIgnoreCase(wo_Part.Part_Code)) {
            selectedPartInfo = wo_Part;
        }
        // Stored keyed by part code.
        controller_WO_Part.add(wo_Part, wo_Part.Part_Code);
    }

    /**
     * Builds and stores one labor row for the work order, reading each key in its own try.
     */
    private void parseTable4(JSONObject jsonObject) {
        WO_Employee wo_Employee = new WO_Employee();
        try {
            wo_Employee.Date_Worked = jsonObject.getString("Date_Worked");
        } catch (Exception e) {
        }
        try {
            wo_Employee.Notes = jsonObject.getString("Notes");
        } catch (Exception e) {
        }
        try {
            wo_Employee.Employee_Seriol_No = jsonObject.getInt("Employee_Sr_no");
        } catch (Exception e) {
        }

        try {
            wo_Employee.SOP_Sr_No = jsonObject.getInt("SOP_Sr_No");
        } catch (Exception e) {
        }

        try {
            wo_Employee.Phone_No = jsonObject.getString("Phone_No");
        } catch (Exception e) {
        }
        try {
            wo_Employee.IWo_No = jsonObject.getInt("IWO_No");
        } catch (Exception e) {
        }
        try {
            wo_Employee.ITask_No = jsonObject.getInt("ITask_No");
        } catch (Exception e) {
        }
        try {
            wo_Employee.Account_No = jsonObject.getString("Account_Code");
        } catch (Exception e) {
        }
        try {
            wo_Employee.Activity_Descrption = jsonObject.getString("Labor_Time_Type_Description");
        } catch (Exception e) {
        }
        try {
            wo_Employee.Labour_Type = jsonObject.getString("Is_Inside_Labor");
        } catch (Exception e) {
        }

        try {
            wo_Employee.Wage_Code = jsonObject.getString("Labor_Code");
        } catch (Exception e) {
        }

        try {
            wo_Employee.Employee_Name = jsonObject.getString("Employee_Name");
        } catch (Exception e) {
        }
        try {
            wo_Employee.Employee_Code = jsonObject.getString("Employee_Id");
        } catch (Exception e) {
        }
        try {
            wo_Employee.Email_Id = jsonObject.getString("Email_Id");
        } catch (Exception e) {
        }
        try {
            wo_Employee.Company_Code = jsonObject.getInt("Company_Code");
        } catch (Exception e) {
        }

        try {
            wo_Employee.WO_GUID = jsonObject.getString("GUID");
        } catch (Exception e) {
        }


        try {
            wo_Employee.iEmployee_Sr_no = jsonObject.getString("iEmployee_Sr_no");
        } catch (Exception e) {
        }

        try {
            wo_Employee.ITask_Sr_No = jsonObject.getString("ITask_Sr_No");
        } catch (Exception e) {
        }

        try {
            wo_Employee.iSOP_Sr_No = jsonObject.getString("iSOP_Sr_No");
        } catch (Exception e) {
        }

        controller_WO_Employee.add(wo_Employee);

    }

    /**
     * Builds and stores the work order's customer. Is_Taxable becomes Tax_Type, the value that
     * setText and the picker handlers compare with "Taxable" and "Rolling Stock". User_First_Name
     * comes from the first matching company customer row.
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
        // The customer name is split at "-", so "C100-North Depot" gives id "C100" and company
        // "North Depot". Only the first two pieces are used, and a name with no "-" leaves the
        // company name unset.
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
        controller_WO_Customer.add(Wo_Customer_Object);
    }

    /**
     * Builds and stores one attachment row. The extension is stripped from the name as in
     * parseTable2, and an empty name is stored as "null".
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
        try {
            Attachment_Object.File_Name = Attachment_Object.File_Name
                    .replace(Attachment_Object.File_Ext, "");
        } catch (Exception e) {
        }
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
            Attachment_Object.location = "";
        } catch (Exception e) {
        }
        controller_Attachment.add(Attachment_Object);
    }

    /**
     * Builds and stores one note; IsTaskNotes is always "0" for notes from this table.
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

    /**
     * Callback from the advanced part search. Like updateData, it copies the picked part, location
     * and codes into the form, but it leaves the description's editability alone and treats only
     * "Yes" as serialized.
     */
    @Override
    public void onPartSelect(Intent data) {
        Log.v("In", "1");
        btRoom.setEnabled(true);
        strpartNo = data.getStringExtra("partNo");
        strDescription = data.getStringExtra("desc");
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
        // Any text containing "Yes" makes the part serialized; null or other text does not.
        try {
            if (PartListData.contains("Yes")) {
                isSerialRequired = "true";

            } else {
                isSerialRequired = "false";

            }
        } catch (Exception e) {
            isSerialRequired = "false";

        }

        // Parts whose inventory type does not have a stock room flag of 1 carry no location, so
        // room, area and facility are cleared.
        try {
            DBContoller_WO_CD_INV_Type controller_wo_cd_inv_type = new DBContoller_WO_CD_INV_Type(
                    getActivity());
            controller_wo_cd_inv_type.getWOCD_INV_TypeListData();
            int idStockRoomFlag = controller_wo_cd_inv_type
                    .getStockRoomFlag(strIInvTypecode);
            if (idStockRoomFlag != 1) {
                strPartRoomCode = "";
                strPartFacilityCode = "";
                strPartRoomAreaCode = "";
                try {
                    partObject.Room_Code = "";
                } catch (Exception e) {
                }
            }
            // Without an inventory type code, the picked location is kept.
            if (strIInvTypecode == null) {
                strPartFacilityCode = data.getStringExtra("facility_code");
                strPartRoomAreaCode = data.getStringExtra("room_area_code");
                strPartRoomCode = data.getStringExtra("room_code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Offline, blank room or facility codes fall back to the defaults in preferences.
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

            // Same "Move to Equipment" rule as for request code 2 in onActivityResult.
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
        // Quantity resets to 1 for every picked part. Serialized parts also lock it and show the
        // serial field.
        try {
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
            // Shows the info-tab tax row when the customer tax type and the part's Tax_Required
            // match as in setText.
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
     * Handles a part picked through a search dialog under request code 1. It fills the part number
     * and description and makes the description editable only for inventory types 3 and 4. It then
     * copies ids and location, adjusts the action list, resets the quantity and decides on the tax
     * row.
     */
    public void updateData(Intent data) {
        Log.v("In", "1");
        btRoom.setEnabled(true);
        strpartNo = data.getStringExtra("partNo");
        Log.v("strpartNo", "" + strpartNo);
        strDescription = data.getStringExtra("desc");

        etPartNo.setText(Util.displayString(strpartNo));
        etDescription.setText(Util.displayString(strDescription));

        // The IInvTypecode extra must be present; it is compared as text.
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
            // The part counts as serialized when the extra contains "Yes", "yes" or "1".
            if (PartListData.contains("Yes") || PartListData.contains("yes") || PartListData.contains("1")) {
                isSerialRequired = "true";

            } else {
                isSerialRequired = "false";

            }
        } catch (Exception e) {
            isSerialRequired = "false";

        }
        // Same stock room rule as onPartSelect: a flag other than 1 clears the location.
        try {
            DBContoller_WO_CD_INV_Type controller_wo_cd_inv_type = new DBContoller_WO_CD_INV_Type(
                    getActivity());
            int idStockRoomFlag = controller_wo_cd_inv_type
                    .getStockRoomFlag(strIInvTypecode);
            if (idStockRoomFlag != 1) {
                strPartRoomCode = "";
                strPartFacilityCode = "";
                strPartRoomAreaCode = "";
                try {
                    partObject.Room_Code = "";
                } catch (Exception e) {
                }
            }
            if (strIInvTypecode == null) {
                strPartFacilityCode = data.getStringExtra("facility_code");
                strPartRoomAreaCode = data.getStringExtra("room_area_code");
                strPartRoomCode = data.getStringExtra("room_code");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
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

            // Same "Move to Equipment" rule as onPartSelect.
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
        // Quantity resets to 1, and serialized parts lock it.
        try {
            Log.v("isSerialRequired", "" + isSerialRequired);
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
            // Same tax row rule as onPartSelect; an exception hides the row.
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
