package com.renroNia.iM3.workorder.part;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Attachment;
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

/**
 * Fragment for adding or editing a work order part, with an info tab and a pricing tab.
 */
public class AddEditPartFragment extends MasterFragment implements AdapterView.OnItemSelectedListener,
        WebserviceResultInterface, OnSelectPartInterface {
    boolean isFromAddEditWOTaskPart;
    boolean isFromAddEditWoPart;
    boolean isFromLocation;
    private int fromTask;
    private int fromWorkOrder;
    private int fromInstruction;
    private String strpartNo;
    private String strDescription;
    private EditText etPartNo;
    private EditText etDescription, etCaseSize;
    private EditText etQuantity, etRoomCode;
    private Button btRoom;
    private TextView tvBuilding;
    private TextView tvStockinglocation;
    private Button btScan, btSave, btCancel;
    private Spinner spActions;
    Spinner taxSpinner, pricingtaxSpinner;
    private String strActionCode;
    DbController_WO_Part controller_WO_Part;
    private WO_Part partObject;
    private int isEdit;
    private LinearLayout llCaseSize;
    private String strCaseSize;
    private String strIPartNo;
    private String strIInvTypecode;
    private String strIEquipmentBaseCode;
    private String strPartSrNo;
    LinearLayout serialNoLinearLayout;
    private LinearLayout mprLayout;
    private Button scanSerialNoButton;
    private EditText mprEdittext;

    String strPartRoomCode, strPartRoomAreaCode, strPartFacilityCode;

    private String Guid;

    private Im3OpenHelper helper;
    /**
     * Index-aligned with the pricing tax spinner entries, with position 0 meaning no tax.
     */
    ArrayList<String> ITaxList = new ArrayList<>();
    String srNo;
    /**
     * Matches scan results returned to this fragment.
     */
    int SCAN_REQUEST_CODE = 1111;
    LinearLayout taxLayout, pricingBottomTaxLayout;
    TextView roomCodeLabel, stockingLocation, serialnoLabel, addPartHeader, addPartLabel, descriptionLabel, buildingLabel, actionLabel, quantityLabel, caseSizeLebal;
    LinearLayout priningTaxLayout;
    EditText totalEditText;
    RelativeLayout actionLayout;
    TextView workOrderHeader;
    Wo_Details detailsObj;
    EditText serialNoEditText;
    //controller object
    DBController_Cd_catagory_Terms catagory_TermsObj;
    DBController_WO_Employee controller_WO_Employee;
    DBController_Cd_Craft dbController_Cd_CraftObj;
    DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;

    DBController_CD_Wo_Status dbController_CD_Wo_StatusObj;
    DBController_Wo_Task controller_Wo_Task;
    DBController_WO_Task_Instruction controller_WO_Task_Instruction;
    DBController_Attachment controller_Attachment;
    DBController_WO_Customer controller_WO_Customer;
    DBController_Wo_Note controller_Wo_Note;
    DBController_CD_Wo_Task_Status controller_WO_TAsk_Status;

    private DBController_Wo_Details controller_Wo_Details;
    WebserviceResultInterface resultInterface;
    Button infoTab, pricingTab;
    ScrollView infoTabLayout, pricingTabLayout;
    EditText unitePriceEdittext, taxPerEdittext, taxEdittext, discountPerEdittext, discountEdittext, itemCostEdittext;
    private WO_Part newPartObject;
    /**
     * Holds which tab's save path btSave runs.
     */
    Boolean isInfoEnable;
    AddEditPartFragment editPartFragment;
    DecimalFormat df;
    boolean isFromGetWarehouseOnAction;
    boolean isFromDownloadWorkorder;
    boolean isFromGetTax;
    private TextView tvHeader;
    private DbController_WO_Part part;
    LinearLayout tabLayout;
    private View view;

    /**
     * Binds views, controllers and listeners. view must already be inflated, and isEdit, the
     * origin flags and the part strings must be set before the call, since they are read here.
     */
    private void initialize() {
        helper = new Im3OpenHelper(mContext);
        editPartFragment = this;
        controller_Wo_Details = new DBController_Wo_Details(mContext);
        // The current work order number in preferences must be numeric. This snapshot drives the
        // status checks on the info tab.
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
        // The info tab tax spinner is display only.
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
        loadSpinnerData();
        spActions.setOnItemSelectedListener(this);
        etQuantity = (EditText) view.findViewById(R.id.et_add_part_quantity);
        etCaseSize = (EditText) view.findViewById(R.id.et_add_part_case_size);
        etRoomCode = (EditText) view.findViewById(R.id.tv_add_part_room_code);
        tvStockinglocation = (TextView) view.findViewById(R.id.tv_add_part_stocking_location);
        tvBuilding = (TextView) view.findViewById(R.id.tv_add_part_building_code);
        tvHeader = (TextView) view.findViewById(R.id.tv_add_edit_part_header);
        btRoom = (Button) view.findViewById(R.id.bt_add_room_scan);

        // Room lookup stays disabled until edit mode enables it.
        btRoom.setEnabled(false);
        // This left inset has to be restored whenever the quantity background is changed.
        etQuantity.setPadding(10,0,0,0);
        tabLayout = view.findViewById(R.id.add_part_tab_layout);


        // The info and pricing tabs are shown only in edit mode. In add mode only the info layout
        // is reachable.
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
        unitePriceEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (!TextUtils.isEmpty(unitePriceEdittext.getText().toString())) {
                        // This runs when unit price loses focus with text in it. The discount
                        // applies to price times quantity, and tax applies to the amount left
                        // after the discount. Example: price 10, quantity 3, discount 10, tax 5
                        // gives line total 30, discount 3.00, item cost 27.00 and tax 1.35. Any
                        // field that fails to parse counts as 0, so a blank quantity gives all
                        // zeros.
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
                        // The percentages and unit price are stored as typed, while tax, discount
                        // and item cost are stored as df output. The same split is used on the
                        // pricing tab and in the pricing save.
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
        discountPerEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (!TextUtils.isEmpty(discountPerEdittext.getText().toString())) {
                        // This is the same calculation as the unit price listener, run when the
                        // discount percent loses focus. The formula must stay in step with that
                        // listener, the pricing tab and the pricing save.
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


        infoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected tab is white with orange text and the other is orange with white
                // text. The pricing tab uses the reverse.
                pricingTab.setBackgroundColor(getResources().getColor(R.color.orange_background));
                pricingTab.setTextColor(getResources().getColor(R.color.white));
                infoTab.setBackgroundColor(getResources().getColor(R.color.white));
                infoTab.setTextColor(getResources().getColor(R.color.orange_background));
                infoTabLayout.setVisibility(View.VISIBLE);
                pricingTabLayout.setVisibility(View.GONE);
                // This flag sends the next save tap down the info path.
                isInfoEnable = true;
                if (!preferencesObj.getIsOffline(getActivity())) {
                    try {
                        // Each quantity is cut to an int before subtracting. For example, 5.7
                        // ordered, 2.0 actual and 0 backordered gives 3. Save is hidden when
                        // nothing remains and nothing is backordered, or once any actual quantity
                        // is recorded. Any exception leaves the save visibility as it was.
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
                // These checks run after the online check and can override it. For status type 11,
                // save is shown again and quantity made editable while Actual_Quantity is 0.
                // Status types 10 and 2 always hide save. The status comes from the detailsObj
                // snapshot loaded in initialize.
                if (detailsObj.Status_Type == 11) {
                    Log.v("In", "if");
                    if (newPartObject.Actual_Quantity == 0) {
                        Log.v("In", "if-if");
                        btSave.setVisibility(View.VISIBLE);
                        etQuantity.setEnabled(true);
                        etQuantity.setFocusable(true);
                        etQuantity.setFocusableInTouchMode(true);
                        etQuantity.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_rounded));
                        // Setting a background drawable replaces the view's padding with the
                        // drawable's own, so the 10 px left inset is applied again.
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
        pricingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pricing tab always shows save, whatever the work order status or quantities.
                btSave.setVisibility(View.VISIBLE);
                infoTab.setBackgroundColor(getResources().getColor(R.color.orange_background));
                infoTab.setTextColor(getResources().getColor(R.color.white));
                pricingTab.setBackgroundColor(getResources().getColor(R.color.white));
                pricingTab.setTextColor(getResources().getColor(R.color.orange_background));
                infoTabLayout.setVisibility(View.GONE);
                pricingTabLayout.setVisibility(View.VISIBLE);
                isInfoEnable = false;
                try {
                    // Stored pricing values are reloaded through setDisplayNumber and df. Any
                    // value that fails to parse shows "0.00".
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
                // These fields were just filled with df output or "0.00", so they are parsed
                // without a try. That relies on df producing text Double.parseDouble accepts.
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
        });

        btRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebserviceToGetRoomInfo();
            }
        });

        scanSerialNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CameraTestActivity.class);
                // The scan result comes back to this fragment's onActivityResult under
                // SCAN_REQUEST_CODE.
                startActivityForResult(intent, SCAN_REQUEST_CODE);
            }
        });


        // Only non-empty part values are prefilled. The room, stocking location and building views
        // are always set through Util.displayString.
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
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel pops the back stack without saving anything.
                getFragmentManager().popBackStack();
            }
        });

        etPartNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline always uses the simple part search dialog. Online uses the advanced
                // search unless the legacy search preference is set. Request code 1 ties the
                // selection back to this fragment.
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


        // The scan button opens the same search as tapping the part number field, so both branches
        // must stay alike.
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
        // btSave is assigned here, after the tab listeners that use it. Those only run on a click,
        // after initialize has returned, so the field is set by then.
        btSave = (Button) view.findViewById(R.id.bt_add_part_save);
        btSave.setText(masterLanguage.getMaping("save", btSave.getText().toString()));

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isInfoEnable decides which save path runs. It is a Boolean, so it must hold a
                // value before save is tapped, since unboxing null throws.
                if (isInfoEnable) {
                    if (isValid()) {
                        setUp();
                        // The location fields are taken from the room values, not from the text
                        // views.
                        partObject.Room_Code = strPartRoomCode;
                        partObject.Room_Area_Code = strPartRoomAreaCode;
                        partObject.Facility_code = strPartFacilityCode;
                        // strActionCode must hold an integer. This parse is outside any try, so a
                        // bad value throws from the click handler.
                        partObject.INV_Action_Code = Integer.parseInt(strActionCode);
                        // In add mode the keys come from preferences according to which origin
                        // flag is 1. The checks run in order work order, task, instruction, so a
                        // later match overwrites an earlier one.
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
                            // Part_Sr_No is set from srNo first and overwritten below if
                            // strPartSrNo parses.
                            if (!TextUtils.isEmpty(srNo)) {
                                partObject.Part_Sr_No = Integer.parseInt(srNo);
                            }

                            if (!TextUtils.isEmpty(strIPartNo)) {
                                partObject.IPartNo = Integer.parseInt(strIPartNo);
                            }
                            // These codes are optional. A parse failure is logged and the field
                            // keeps its previous value.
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
                            // Save is allowed only when 0 < case size <= quantity. For example,
                            // case size 6 with quantity 12 passes, while 12 with quantity 6 shows
                            // the "less than quantity" toast. If either field is not a whole
                            // number (an empty case size, or a quantity such as 2.5), parsing
                            // throws and the catch below saves without this check.
                            try {
                                if (Integer.parseInt(etCaseSize.getText().toString()) <= Integer.parseInt(etQuantity.getText().toString())) {
                                    if (Integer.parseInt(etCaseSize.getText().toString()) > 0) {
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
                                // A NumberFormatException always lands here, so non-integer case
                                // size or quantity text skips the range check and goes straight to
                                // the save call. In add mode only fromWorkOrder or fromTask leads
                                // to a save, with fromWorkOrder checked first.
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
                            try {
                                // Edit mode applies the same case size rule. Online, a work order
                                // part is saved when only fromWorkOrder is set, and a task part
                                // when both are set. Offline, the choice rests on fromTask alone
                                // and needs a non-empty Guid. Any other combination does nothing.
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
                                // Non-integer case size or quantity skips the range check here
                                // too, using the same online and offline routing as the block
                                // above.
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
                    // Totals are recomputed from the current fields before posting. This means a
                    // value typed without leaving its field, so no focus listener has run, is
                    // still included in what is sent.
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
                        // Work order details are reloaded here rather than reusing detailsObj, so
                        // the IWO_No and status type sent match the stored record at save time.
                        DBController_Wo_Details controller_Wo_Details = new DBController_Wo_Details(mContext);
                        Wo_Details woDetails = controller_Wo_Details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(mContext)));
                        // Spinner position 0 means no tax and is sent as "0". Any other position
                        // takes the code at the same index of ITaxList, so the list must stay
                        // index-aligned with the spinner entries. An index out of range leaves
                        // "0".
                        String taxCode = "0";
                        try {
                            if (pricingtaxSpinner.getSelectedItemPosition() != 0) {
                                taxCode = ITaxList.get(pricingtaxSpinner.getSelectedItemPosition());
                            }
                        } catch (Exception e) {

                        }
                        // None of the isFrom flags applies to this request, so any left set by an
                        // earlier request are cleared before sending.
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
                        // Unit price is sent as typed. The other pricing values pass through
                        // trimText.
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
                        CommonFunctions.showOKAlert(mContext, "Unit Price and Discount percentage shound not be blank");
                    }
                }
            }
        });
        // Edit mode keeps the part identity fixed. The part number is locked and the scan hidden,
        // the room lookup is enabled, and setText fills the fields. This runs after btSave is
        // assigned.
        if (isEdit == 1) {
            tvHeader.setText(preferencesObj.getWoNo(mContext));
            btRoom.setEnabled(true);
            etPartNo.setEnabled(false);
            btScan.setVisibility(View.GONE);
            setText();
        }


        unitePriceEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // Clearing focus fires the focus listener that recalculates pricing. Returning
                // false leaves the done action unconsumed so its default handling still runs.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    unitePriceEdittext.clearFocus();
                }
                return false;
            }
        });

        discountPerEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                if (i == EditorInfo.IME_ACTION_DONE) {
                    unitePriceEdittext.clearFocus();
                }
                return false;
            }
        });
   }
}
