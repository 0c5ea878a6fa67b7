/*
 * Each instance works in one of three modes that newInstance sets and that stays fixed for its
 * life. onCreateView shows only that mode's layout and fills it from the passed object when
 * editing, and the save button routes to saveQuote, savePart or saveLabour. Customer and equipment
 * choices come back from target-fragment dialogs through onActivityResult and are held in fields
 * that saveQuote reads. A part is looked up either directly in the local master or through a
 * server request whose reply arrives in onSuccess; both paths end in the two-argument savePart.
 * Each successful save then opens the quote's part list or labour list.
 */
package com.renroNia.iM3.workorder.quotes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.db.DBController_Company_CD_Customer;
import com.renroNia.iM3.db.DBController_Company_CD_Task;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_Quote_Labours;
import com.renroNia.iM3.db.DBController_Quote_Parts;
import com.renroNia.iM3.db.DBController_WO_quotes;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_Craft;
import com.renroNia.iM3.objects.Company_CD_Customer;
import com.renroNia.iM3.objects.Company_INV_Part_Master;
import com.renroNia.iM3.objects.MasterPartQuote;
import com.renroNia.iM3.objects.QuoteLabour;
import com.renroNia.iM3.objects.QuotePart;
import com.renroNia.iM3.objects.WO_quotes;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.workorder.Company_INV_Task_Master;
import com.renroNia.iM3.workorder.equipment.EquipmentSearchDialogFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds or edits one piece of a locally kept quote, chosen by the newInstance flags: the quote
 * itself (number, description, customer, equipment, approver), one of its parts (or the part
 * passed in for editing) or one of its labour lines (or the line passed in). The quote number of a
 * new part comes in the 8th argument and of an edited part in the 9th; for labour the 10th and the
 * 11th. A saved quote is marked edited so the quote list can upload it. Online a part is looked
 * up through the server's part help, offline in the local part master.
 */
public class AddQuotes extends MasterFragment implements WebserviceResultInterface {

    /**
     * onActivityResult checks only the request code for customers, not the result code.
     */
    private static final int CUSTOMER_REQUEST = 1501;
    /**
     * EquipmentSearchDialogFragment hands its choice to its target with request code 1 and result
     * code 2, whatever code the target was set with.
     */
    private static final int EQUIPMENT_REQUEST = 1;
    private static final int EQUIPMENT_RESULT = 2;
    /**
     * Stored under the "mode" argument; exactly one of the three layouts is visible for each
     * value.
     */
    private static final int MODE_QUOTE = 0, MODE_PART = 1, MODE_LABOUR = 2;
    /**
     * Indexed by the category spinner position: 0 ("Prev.Maint") gives 20 and 1 ("Production")
     * gives 24.
     */
    private static final int[] CATEGORY_CODES = {20, 24};

    private int mode;
    private boolean isEdit;
    /**
     * Set only in part and labour mode; in quote mode it stays null and the number comes from
     * quoteNoEdittext.
     */
    private String quoteNo;
    private WO_quotes quote;
    private MasterPartQuote partQuote;
    private QuoteLabour labour;
    private View view;

    private EditText quoteNoEdittext, descriptionEdittext, approverNameEdittext, approverPhoneEdittext, approverEmailEdittext;
    private TextView customerTextview, equipmentTextview;
    /**
     * An iCustomerId of 0 means no customer is chosen, and saveQuote refuses it; an iEqCode of 0
     * is saved as it is.
     */
    private int iCustomerId, iEqCode;
    private String customerName = "", eqCode = "";

    private EditText partNoEdittext, quantityEdittext, unitPriceEdittext, discountEdittext, taxEdittext;
    private TextView partDescriptionTextview;

    private EditText taskCodeEdittext, taskDescriptionEdittext, hoursEdittext, minutesEdittext;
    private Spinner craftSpinner, categorySpinner;
    private List<Cd_Craft> craftList = new ArrayList<Cd_Craft>();

    /**
     * A flag counts only when it equals 1. Part flags win over labour flags, and labour flags win
     * over the quote, so isAddPart 1 with isEditLabour 1 gives part mode. A quote is edited only
     * if isEditQuote is 1 and quote is non-null; otherwise a new quote is added. Only the object
     * and quote number for the chosen mode go into the arguments.
     */
    public static AddQuotes newInstance(MasterPartQuote partQuote, int isEditPart, int isAddPart, int isAddLabour,
                                        WO_quotes quote, int isEditQuote, QuoteLabour labour, String addPartQuoteNo,
                                        String editPartQuoteNo, String addLabourQuoteNo, String editLabourQuoteNo,
                                        int isEditLabour) {
        AddQuotes fragment = new AddQuotes();
        Bundle args = new Bundle();
        if (isEditPart == 1 || isAddPart == 1) {
            args.putInt("mode", MODE_PART);
            args.putBoolean("isEdit", isEditPart == 1);
            args.putString("quoteNo", isEditPart == 1 ? editPartQuoteNo : addPartQuoteNo);
            args.putSerializable("partQuote", partQuote);
        } else if (isEditLabour == 1 || isAddLabour == 1) {
            args.putInt("mode", MODE_LABOUR);
            args.putBoolean("isEdit", isEditLabour == 1);
            args.putString("quoteNo", isEditLabour == 1 ? editLabourQuoteNo : addLabourQuoteNo);
            args.putSerializable("labour", labour);
        } else {
            args.putInt("mode", MODE_QUOTE);
            args.putBoolean("isEdit", isEditQuote == 1 && quote != null);
            args.putSerializable("quote", quote);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // This relies on the arguments that newInstance always sets; a fragment created another
        // way has no bundle here.
        mode = args.getInt("mode");
        isEdit = args.getBoolean("isEdit");
        quoteNo = args.getString("quoteNo");
        quote = (WO_quotes) args.getSerializable("quote");
        partQuote = (MasterPartQuote) args.getSerializable("partQuote");
        labour = (QuoteLabour) args.getSerializable("labour");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_quotes_fragment, container, false);
        TextView headingTextview = (TextView) view.findViewById(R.id.add_quotes_heading_textview);
        view.findViewById(R.id.add_quotes_quote_layout).setVisibility(mode == MODE_QUOTE ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.add_quotes_part_layout).setVisibility(mode == MODE_PART ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.add_quotes_labour_layout).setVisibility(mode == MODE_LABOUR ? View.VISIBLE : View.GONE);
        if (mode == MODE_PART) {
            // The quote number from the arguments is appended to the heading, for example "Quote
            // Part - Q12".
            headingTextview.setText(masterLanguage.getMaping("quotepart", "Quote Part") + " - " + quoteNo);
            initPartViews();
        } else if (mode == MODE_LABOUR) {
            headingTextview.setText(masterLanguage.getMaping("quotelabour", "Quote Labour") + " - " + quoteNo);
            initLabourViews();
        } else {
            headingTextview.setText(masterLanguage.getMaping("quote", "Quote"));
            initQuoteViews();
        }

        Button cancelButton = (Button) view.findViewById(R.id.add_quotes_cancel_button);
        cancelButton.setText(masterLanguage.getMaping("cancel", cancelButton.getText().toString()));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves through the activity's back handling without saving anything.
                getActivity().onBackPressed();
            }
        });
        Button saveButton = (Button) view.findViewById(R.id.add_quotes_save_button);
        saveButton.setText(masterLanguage.getMaping("save", saveButton.getText().toString()));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_PART) {
                    savePart();
                } else if (mode == MODE_LABOUR) {
                    saveLabour();
                } else {
                    saveQuote();
                }
            }
        });
        return view;
    }

    private void initQuoteViews() {
        quoteNoEdittext = (EditText) view.findViewById(R.id.add_quotes_quote_no_edittext);
        descriptionEdittext = (EditText) view.findViewById(R.id.add_quotes_description_edittext);
        customerTextview = (TextView) view.findViewById(R.id.add_quotes_customer_textview);
        equipmentTextview = (TextView) view.findViewById(R.id.add_quotes_equipment_textview);
        approverNameEdittext = (EditText) view.findViewById(R.id.add_quotes_approver_name_edittext);
        approverPhoneEdittext = (EditText) view.findViewById(R.id.add_quotes_approver_phone_edittext);
        approverEmailEdittext = (EditText) view.findViewById(R.id.add_quotes_approver_email_edittext);
        // In quote mode isEdit is true only when quote is non-null, so the dereferences below are
        // covered.
        if (isEdit) {
            quoteNoEdittext.setText(quote.wo_no);
            // The number keys the quote's parts and labour, so it stays as it is.
            quoteNoEdittext.setEnabled(false);
            descriptionEdittext.setText(quote.wo_description);
            iCustomerId = quote.Icustomer_Code;
            customerName = quote.CustomerCompanyName == null ? "" : quote.CustomerCompanyName;
            customerTextview.setText(customerName);
            iEqCode = quote.IEQ_Code;
            // A non-empty EQ_Code wins, then eqCode, then an empty string: EQ_Code "" with eqCode
            // "E1" gives "E1".
            eqCode = !TextUtils.isEmpty(quote.EQ_Code) ? quote.EQ_Code : (quote.eqCode == null ? "" : quote.eqCode);
            equipmentTextview.setText(eqCode);
            approverNameEdittext.setText(quote.Approver_name);
            approverPhoneEdittext.setText(quote.Approver_phone);
            approverEmailEdittext.setText(quote.Approver_email);
        }
        view.findViewById(R.id.add_quotes_customer_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice returns to onActivityResult through the target fragment with
                // CUSTOMER_REQUEST.
                QuotesCustomerSearchDialog dialog = QuotesCustomerSearchDialog.newInstance(false, null, true);
                dialog.setTargetFragment(AddQuotes.this, CUSTOMER_REQUEST);
                dialog.show(getParentFragmentManager(), "quote_customer_search");
            }
        });
        view.findViewById(R.id.add_quotes_equipment_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EquipmentSearchDialogFragment dialog = EquipmentSearchDialogFragment.newInstance(false, null);
                dialog.setTargetFragment(AddQuotes.this, EQUIPMENT_REQUEST);
                dialog.show(getParentFragmentManager(), "quote_equipment_search");
            }
        });
    }

    private void initPartViews() {
        partNoEdittext = (EditText) view.findViewById(R.id.add_quotes_part_no_edittext);
        partDescriptionTextview = (TextView) view.findViewById(R.id.add_quotes_part_description_textview);
        quantityEdittext = (EditText) view.findViewById(R.id.add_quotes_quantity_edittext);
        unitPriceEdittext = (EditText) view.findViewById(R.id.add_quotes_unit_price_edittext);
        discountEdittext = (EditText) view.findViewById(R.id.add_quotes_discount_edittext);
        taxEdittext = (EditText) view.findViewById(R.id.add_quotes_tax_edittext);
        // Null amounts are shown as empty fields by valueText.
        if (isEdit && partQuote != null) {
            partNoEdittext.setText(partQuote.partNo);
            partDescriptionTextview.setText(CommonFunctions.setDisplayText(partQuote.desc));
            quantityEdittext.setText(valueText(partQuote.quantity));
            unitPriceEdittext.setText(valueText(partQuote.unitPrice));
            discountEdittext.setText(valueText(partQuote.discount));
            taxEdittext.setText(valueText(partQuote.tax));
        }
    }

    private void initLabourViews() {
        taskCodeEdittext = (EditText) view.findViewById(R.id.add_quotes_task_code_edittext);
        taskDescriptionEdittext = (EditText) view.findViewById(R.id.add_quotes_task_description_edittext);
        hoursEdittext = (EditText) view.findViewById(R.id.add_quotes_hours_edittext);
        minutesEdittext = (EditText) view.findViewById(R.id.add_quotes_minutes_edittext);
        craftSpinner = (Spinner) view.findViewById(R.id.add_quotes_craft_spinner);
        categorySpinner = (Spinner) view.findViewById(R.id.add_quotes_category_spinner);

        // Spinner entries are built in craftList order, so a spinner position is also an index
        // into craftList, and saveLabour relies on this.
        List<Cd_Craft> crafts = new DBController_Cd_Craft(getActivity()).getCraftListData();
        craftList = crafts == null ? new ArrayList<Cd_Craft>() : crafts;
        List<String> craftNames = new ArrayList<String>();
        for (Cd_Craft craft : craftList) {
            craftNames.add(craft.craft_name + "-" + craft.craft_code);
        }
        craftSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, craftNames));
        categorySpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                new String[]{"Prev.Maint", "Production"}));

        if (isEdit && labour != null) {
            taskCodeEdittext.setText(labour.taskCode);
            taskDescriptionEdittext.setText(labour.taskDesc);
            hoursEdittext.setText("" + labour.hrs);
            minutesEdittext.setText("" + labour.mins);
            // The stored craftName matches only when it equals a "name-code" entry; no match gives
            // -1, and Math.max turns it into the first craft.
            craftSpinner.setSelection(Math.max(craftNames.indexOf(labour.craftName), 0));
            // Only the exact text "Production" selects position 1; anything else, including null,
            // selects "Prev.Maint".
            categorySpinner.setSelection("Production".equals(labour.categoryName) ? 1 : 0);
        }
    }

    /**
     * Gives "" for null and Double's own text otherwise, so 2 shows as "2.0".
     */
    private static String valueText(Double value) {
        return value == null ? "" : "" + value;
    }

    /**
     * Blank or non-numeric text counts as 0: " 3.5 " gives 3.5, and "" or "abc" gives 0.
     */
    private static double parseAmount(EditText editText) {
        try {
            return Double.parseDouble(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A missing or non-numeric company code preference gives 0, because Integer.parseInt throws
     * NumberFormatException for null as well.
     */
    private int getCompanyCode() {
        try {
            return Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an explicit isCancel of false is ignored, since the extra defaults to
        // true when absent.
        if (data == null || data.getBooleanExtra("isCancel", true)) {
            return;
        }
        if (requestCode == CUSTOMER_REQUEST) {
            iCustomerId = data.getIntExtra("iCustomerId", 0);
            String company = data.getStringExtra("compName");
            // The company name is used unless it is empty or the literal text "null"; otherwise
            // the first and last names are joined by a space and trimmed, so an empty last name
            // leaves no trailing space.
            customerName = !TextUtils.isEmpty(company) && !company.equalsIgnoreCase("null") ? company
                    : (CommonFunctions.setDisplayText(data.getStringExtra("fn")) + " " + CommonFunctions.setDisplayText(data.getStringExtra("ln"))).trim();
            customerTextview.setText(customerName);
            // The quote list and its upload read the customer from the local customer master.
            DBController_Company_CD_Customer customers = new DBController_Company_CD_Customer(getActivity());
            // A row is written only when the customer id is absent from the local master; an
            // existing row is not updated with the dialog's data.
            if (customers.getCustInfo("" + iCustomerId).isEmpty()) {
                Company_CD_Customer customer = new Company_CD_Customer();
                customer.Company_Code = getCompanyCode();
                customer.ICustomer_ID = iCustomerId;
                customer.Customer_ID = data.getStringExtra("CustomerId");
                customer.User_First_Name = data.getStringExtra("fn");
                customer.User_Last_Name = data.getStringExtra("ln");
                customer.Company_Name = company;
                customer.Customer_Type = data.getStringExtra("type");
                customer.Address_1 = data.getStringExtra("add1");
                customer.Address_2 = data.getStringExtra("add2");
                customer.City = data.getStringExtra("city");
                customer.State_Code = data.getStringExtra("state");
                customer.State_Name = data.getStringExtra("state_Name");
                customer.Country_Code = data.getStringExtra("country");
                customer.Zip = data.getStringExtra("zip");
                customer.Phone_No = data.getStringExtra("Phone_No");
                customer.Email_ID = data.getStringExtra("Email_ID");
                customer.Fax = data.getStringExtra("Fax");
                customers.add(customer);
            }
        } else if (requestCode == EQUIPMENT_REQUEST && resultCode == EQUIPMENT_RESULT) {
            iEqCode = data.getIntExtra("iEquipmentCode", 0);
            eqCode = data.getStringExtra("equipmentCode");
            // The label shows "code [description]", but only the bare code is kept in eqCode for
            // saving.
            equipmentTextview.setText(eqCode + " [" + CommonFunctions.setDisplayText(data.getStringExtra("eqDesc")) + "]");
        }
    }

    /**
     * Checks run in order: an empty number stops first, then a missing customer.
     */
    private void saveQuote() {
        String number = quoteNoEdittext.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            quoteNoEdittext.setError(masterLanguage.getMaping("plzenterquoteno", "Please enter quote number"));
            return;
        }
        if (iCustomerId == 0) {
            CommonFunctions.showOKAlert(getActivity(), masterLanguage.getMaping("plzselectcustomer", "Please select customer"));
            return;
        }
        // In edit mode the passed quote object itself is changed in place.
        WO_quotes item = isEdit ? quote : new WO_quotes();
        item.Company_Code = getCompanyCode();
        item.wo_no = number;
        item.wo_description = descriptionEdittext.getText().toString().trim();
        item.Icustomer_Code = iCustomerId;
        item.CustomerCompanyName = customerName;
        item.IEQ_Code = iEqCode;
        item.EQ_Code = eqCode;
        item.eqCode = eqCode;
        item.Approver_name = approverNameEdittext.getText().toString().trim();
        item.Approver_phone = approverPhoneEdittext.getText().toString().trim();
        item.Approver_email = approverEmailEdittext.getText().toString().trim();
        // The stored date is the current time in the device's default date-time format.
        item.date = DateFormat.getDateTimeInstance().format(new Date());
        item.isEditted = 1;
        // Only new quotes get status 15, from-type 1 and zeroed totals; an edited quote keeps its
        // existing totals.
        if (!isEdit) {
            item.IWO_Status_Code = 15;
            item.WO_From_Type = 1;
            item.Sub_Total = 0.0;
            item.Total_Tax = 0.0;
            item.Discount = 0.0;
            item.Shipping_Charges = 0.0;
            item.Total_cost = 0.0;
            item.Bench_Fee = 0.0;
            item.Misc_Part = 0.0;
            item.Shop_Supplies = 0.0;
            item.labour_cost = 0.0;
        }
        DBController_WO_quotes controller = new DBController_WO_quotes(getActivity());
        // In edit mode item and quote are the same object, so quote.wo_no already holds the
        // entered number, which the disabled field keeps equal to the stored one. A false result
        // from either add or edit shows the duplicate message.
        boolean saved = isEdit ? controller.edit(item, quote.wo_no, item.IWO_No) : controller.add(item);
        if (!saved) {
            CommonFunctions.showOKAlert(getActivity(), masterLanguage.getMaping("quotepresent", "Quote already present"));
            return;
        }
        // The quote number is stored as the current quote before its part list opens.
        preferencesObj.setQuoteId(getActivity(), number);
        MasterFragmentActivity.startFragment(QuotePartListFragment.newInstance(number), false, true);
    }

    /**
     * Online, nothing is saved here: the reply arrives later in onSuccess or onError. Offline, the
     * local master decides at once.
     */
    private void savePart() {
        String partNo = partNoEdittext.getText().toString().trim();
        if (!preferencesObj.getIsOffline(getActivity())) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
            params.put("pstrPartNo", partNo);
            params.put("pstrUSerID", preferencesObj.getStrUserId(getActivity()));
            new RequestHandler().sendPostRequest(getActivity(), NetworkUrl.GetPartHelpMaster, params, this);
            return;
        }
        savePart(partNo, localPart(partNo));
    }

    private Company_INV_Part_Master localPart(String partNo) {
        // Only a case-insensitive exact match on the part number is accepted from the help rows;
        // the first such row wins.
        for (Company_INV_Part_Master candidate : new DBController_Company_INV_Part_Master(getActivity()).getPartInfoHelp(partNo)) {
            if (candidate.Part_No != null && candidate.Part_No.equalsIgnoreCase(partNo)) {
                return candidate;
            }
        }
        return null;
    }

    /** The server's part help rows: the one with the typed part number is the quote's part. */
    @Override
    public void onSuccess(String response) {
        String partNo = partNoEdittext.getText().toString().trim();
        Company_INV_Part_Master part = null;
        try {
            JSONArray rows = new JSONArray(response);
            // The loop stops at the first matching row. A row without Part_No or IPart_No throws
            // JSONException and leads to the alert, while a missing description becomes "" through
            // optString.
            for (int i = 0; i < rows.length() && part == null; i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.getString("Part_No").equalsIgnoreCase(partNo)) {
                    part = new Company_INV_Part_Master();
                    part.Company_Code = getCompanyCode();
                    part.Ipart_No = row.getInt("IPart_No");
                    part.Part_No = row.getString("Part_No");
                    part.Part_Description = row.optString("Part_Description");
                }
            }
        } catch (JSONException e) {
            CommonFunctions.showOKAlert(getActivity(), masterLanguage.getMaping("servererror", "Unable to read the server response, please try again"));
            return;
        }
        // The quote part list reads the part's number and description from the local master.
        if (part != null && localPart(partNo) == null) {
            new DBController_Company_INV_Part_Master(getActivity()).add(part);
        }
        // A null part, meaning no row matched, ends in the invalid-part error inside savePart.
        savePart(partNo, part);
    }

    @Override
    public void onError() {
    }

    /**
     * The part must be resolved and the quantity above 0; the price, discount and tax fields
     * default to 0 when blank.
     */
    private void savePart(String partNo, Company_INV_Part_Master part) {
        if (TextUtils.isEmpty(partNo) || part == null) {
            partNoEdittext.setError(masterLanguage.getMaping("invalidpart", "Please enter a valid part number"));
            return;
        }
        double quantity = parseAmount(quantityEdittext);
        if (quantity <= 0) {
            quantityEdittext.setError(masterLanguage.getMaping("plzenterquantity", "Please enter quantity"));
            return;
        }
        partDescriptionTextview.setText(part.Part_Description);
        QuotePart item = new QuotePart();
        item.CompanyCode = getCompanyCode();
        item.WO = quoteNo;
        item.IpartNo = part.Ipart_No;
        item.quantity = quantity;
        item.unitPrice = parseAmount(unitPriceEdittext);
        item.discount = parseAmount(discountEdittext);
        item.tax = parseAmount(taxEdittext);
        // The discount and tax are amounts, not percentages: quantity 2 at 10.0 with discount 1.0
        // and tax 0.5 gives 2 × 10.0 − 1.0 + 0.5 = 19.5.
        item.itemCost = quantity * item.unitPrice - item.discount + item.tax;
        item.disc_perc = 0.0;
        item.tax_perc = 0.0;
        item.isBillable = 1;
        item.is_Edit = 1;
        item.date = DateFormat.getDateTimeInstance().format(new Date());
        DBController_Quote_Parts controller = new DBController_Quote_Parts(getActivity());
        // The edit targets the row of the part's original number in this quote, so a different
        // part number can be saved over it. A false result shows the already-added message.
        boolean saved = isEdit ? controller.edit(item, partQuote.iPartNo, quoteNo) : controller.add(item);
        if (!saved) {
            CommonFunctions.showOKAlert(getActivity(), masterLanguage.getMaping("partalreadyadded", "Part already added to this quote"));
            return;
        }
        MasterFragmentActivity.startFragment(QuotePartListFragment.newInstance(quoteNo), false, true);
    }

    private void saveLabour() {
        String taskCode = taskCodeEdittext.getText().toString().trim();
        if (TextUtils.isEmpty(taskCode)) {
            taskCodeEdittext.setError(masterLanguage.getMaping("plzentertaskcode", "Please enter task code"));
            return;
        }
        // Fractions are truncated: "1.5" hours counts as 1.
        int hours = (int) parseAmount(hoursEdittext);
        int minutes = (int) parseAmount(minutesEdittext);
        // The total in minutes must be positive; for example, 1 hour and −30 minutes passes as 30
        // minutes.
        if (hours * 60 + minutes <= 0) {
            hoursEdittext.setError(masterLanguage.getMaping("plzenterduration", "Please enter duration"));
            return;
        }
        QuoteLabour item = new QuoteLabour();
        item.Company_Code = getCompanyCode();
        item.Wo_No = quoteNo;
        item.taskCode = taskCode;
        item.taskDesc = taskDescriptionEdittext.getText().toString().trim();
        // The first task row with this code supplies the standard task number, and also the
        // description if none was typed; with no match, Istd_task_no keeps its default.
        List<Company_INV_Task_Master> tasks = new DBController_Company_CD_Task(getActivity()).getTask(taskCode);
        if (!tasks.isEmpty()) {
            Company_INV_Task_Master task = tasks.get(0);
            item.Istd_task_no = parseInt(task.IStd_Task_No);
            if (TextUtils.isEmpty(item.taskDesc)) {
                item.taskDesc = task.Task_Description;
            }
        }
        item.Wo_Task_duration = hours * 60 + minutes;
        // With no category selected the position is −1, so index 0 is used and the code is 20.
        item.Iwo_Category_Code = CATEGORY_CODES[categorySpinner.getSelectedItemPosition() < 0 ? 0 : categorySpinner.getSelectedItemPosition()];
        double rate = 0;
        int craftPosition = craftSpinner.getSelectedItemPosition();
        // With no crafts, or no selection, ICraft_Code keeps its default and the rate stays 0, so
        // the cost is 0.
        if (craftPosition >= 0 && craftPosition < craftList.size()) {
            item.ICraft_Code = craftList.get(craftPosition).Icraft_code;
            rate = craftList.get(craftPosition).rate;
        }
        // The cost is the hourly rate times the minutes divided by 60: rate 40 for 90 minutes
        // gives 60.0.
        item.labour_cost = rate * item.Wo_Task_duration / 60.0;
        item.Sheduled_Date = DateFormat.getDateTimeInstance().format(new Date());
        item.date = item.Sheduled_Date;
        item.isEdited = 1;
        DBController_Quote_Labours controller = new DBController_Quote_Labours(getActivity());
        // An edit is keyed by the line's original task code. If the controller returns false, no
        // message is shown and the form stays open.
        if (isEdit ? controller.edit(item, quoteNo, labour.taskCode) : controller.add(item)) {
            MasterFragmentActivity.startFragment(QuoteLabourList.newInstance(quoteNo), false, true);
        }
    }

    /**
     * Null or non-numeric text gives 0; catching Exception also covers the NullPointerException
     * from calling trim on null.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
