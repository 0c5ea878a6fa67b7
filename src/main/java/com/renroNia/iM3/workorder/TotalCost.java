/*
 * Shows the cost breakdown of one work-order quote, lets the user edit misc parts, shop supplies,
 * sales tax, discounts and shipping, keeps a grand total current as they type, and saves the
 * figures through the quotes database controller. The quote id comes in through the fragment
 * arguments. initialize loads labour, part total, tax and discount, stored costs and the
 * non-billed cost into the fields, then attaches one text watcher per editable field. The numeric
 * fields are state shared by initialize, the watchers and the save handler. Save turns that state
 * into a WO_quotes record, writes it and leaves the screen.
 */
package com.renroNia.iM3.workorder;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_WO_quotes;
import com.renroNia.iM3.objects.TotalCostObject;
import com.renroNia.iM3.objects.WO_quotes;

import java.util.ArrayList;

public class TotalCost extends MasterFragment {

    private View view;
    private Button btSave;
    DBController_WO_quotes controller_WO_quotes;
    TotalCostObject costObject;
    WO_quotes wo_quotes;
    ArrayList<TotalCostObject> list;
    /**
     * Empty until onCreate reads the "quoteId" argument. Every controller query and the save are
     * keyed by it.
     */
    private String strQuoteId = "";
    private String strLabourCost = "";
    /**
     * Running cost figures. initialize fills them from the database, and each watcher rereads them
     * from the fields. The save handler copies them as they stand, so they must match what the
     * screen shows.
     */
    double labourCost = 0, shopSupplies = 0, partTotal = 0, miscParts = 0, salesTax = 0, discounts = 0, shipping = 0, grandTotal = 0, discountsTv = 0, nonBilledCost = 0;
    TextView tv_quote_header, lblDiscounts, lblShipping, lblGrandTotal, lblSalesTax, lblShopSupplies, lblLabourCost, lblMiscPart, lblPartTotal, lblGrandTotalNIP;
    /**
     * Editable inputs. Part total and labour are also read back from their fields by every
     * watcher.
     */
    private EditText etMiscPart, etShopSupplies, etSalesTax, etDiscounts, etShipping, etGrandTotal, etPartTotal, etGrandTotalNIP, etLabourCost;
    private TextView tvSalesTax, tvDiscounts;
    /**
     * Puts the quote id in the arguments Bundle rather than a constructor field, so Android hands
     * it back when it recreates the fragment.
     */
    public static TotalCost newInstance(String strQuoteId) {
        TotalCost fragmentFirst = new TotalCost();
        Bundle args = new Bundle();
        args.putString("quoteId", strQuoteId);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    /**
     * Builds the controller and takes the quote id before any view exists. The layout is inflated
     * later in onCreateView.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller_WO_quotes = new DBController_WO_quotes(mContext);
        if (getArguments() != null) {
            strQuoteId = getArguments().getString("quoteId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.total_cost, container, false);
        return view;
    }

    /**
     * initialize looks up widgets through view, so it can only run after onCreateView has inflated
     * the layout. It runs here for that reason.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initialize();
    }

    /**
     * Loads in a fixed order: labour first, because part total and shop supplies are read after
     * it. The grand total is computed from all stored values before the watchers are attached. The
     * non-billed cost comes last and is shown only, never added to the total.
     */
    private void initialize() {
        controller_WO_quotes = new DBController_WO_quotes(mContext);
        initializeViews();

        /*Object Of Labour Cost*/
        list = controller_WO_quotes.getLabourCost(strQuoteId);
        // Only the first row of the labour query is used.
        costObject = list.get(0);
        if (costObject != null) {
            strLabourCost = String.valueOf(costObject.labourCost);
            etLabourCost.setText(""+commonFuntionObj.doubleDigit(mContext, costObject.labourCost));
        } else
            etLabourCost.setText("");

        /*Object Of SalesTax Discounts*/
        costObject = null;
        list = null;
        list = controller_WO_quotes.getSaleTaxCostD(strQuoteId);
        costObject = list.get(0);
        if (costObject != null) {
            // This discount comes from the sales-tax query and cannot be edited. Every total
            // subtracts it in addition to the editable discount in etDiscounts.
            discountsTv = costObject.discounts;
            tvSalesTax.setText(""+commonFuntionObj.doubleDigit(mContext, costObject.salesTax));
            tvDiscounts.setText(""+commonFuntionObj.doubleDigit(mContext, costObject.discounts));
            etPartTotal.setText(""+commonFuntionObj.doubleDigit(mContext, costObject.totalCost));

            // Both values are read back from the formatted text, not the raw doubles. This relies
            // on doubleDigit producing text that Double.parseDouble accepts, and it keeps the
            // totals matched to the rounded figures on screen.
            partTotal = Double.parseDouble(etPartTotal.getText().toString());
            labourCost = Double.parseDouble(etLabourCost.getText().toString());
        }
        /*Object Of Shop Supplies*/
        list = null;
        // Shop supplies is a percentage of labour taken from preferences. For example, labour 200
        // at 5 gives 10. The stored value shown in the field then replaces this figure, so totals
        // and saves match the screen.
        shopSupplies = labourCost * (preferencesObj.getShopSupplies(mContext) / 100.0F);
        // Uses costObject from the sales-tax query, since the labour list has been replaced by
        // then.
        etShopSupplies.setText(""+commonFuntionObj.doubleDigit(mContext, costObject.shopSupplies));
        shopSupplies = Double.parseDouble(etShopSupplies.getText().toString());
        // Misc, tax, shipping and discounts are not included yet; they are added once the stored
        // costs are loaded below.
        etGrandTotal.setText(""+commonFuntionObj.doubleDigit(mContext, partTotal + labourCost + shopSupplies));
        // Loads the saved misc, tax, shipping and discount figures. If the query returns null,
        // those four keep their initial 0. grandTotal read here is replaced at once by the
        // recalculation below.
        ArrayList<WO_quotes> wo_quotesArrayList = controller_WO_quotes.getCosts(strQuoteId);
        if (wo_quotesArrayList != null) {
            wo_quotes = new WO_quotes();
            wo_quotes = wo_quotesArrayList.get(0);
            miscParts = wo_quotes.Misc_Part;
            salesTax = wo_quotes.Total_Tax;
            shipping = wo_quotes.Shipping_Charges;
            discounts = wo_quotes.Discount;
            grandTotal = wo_quotes.Total_cost;
            etMiscPart.setText(""+commonFuntionObj.doubleDigit(mContext, miscParts));
            etSalesTax.setText(""+commonFuntionObj.doubleDigit(mContext, salesTax));
            etShipping.setText(""+commonFuntionObj.doubleDigit(mContext, shipping));
            etDiscounts.setText(""+commonFuntionObj.doubleDigit(mContext, discounts));
        }
        // Worked example: parts 100, labour 200, misc 10, shop supplies 10, shipping 5, tax 20,
        // shown discount 15 and edited discount 5 give 345 - 20 = 325.
        grandTotal = (partTotal + labourCost + miscParts + shopSupplies + shipping + salesTax) - (discountsTv + discounts);
        etGrandTotal.setText(""+commonFuntionObj.doubleDigit(mContext, grandTotal));

        // Watchers are attached only after the stored values are written above, so those setText
        // calls don't trigger a recalculation. Until the user edits a field, the grand total stays
        // at the figure computed from the loaded values.
        etShipping.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher follows the same pattern. Part and labour are reread
                // unconditionally. The edited field is parsed with a fallback of 0 on blank or bad
                // input. Every other field is parsed only when non-empty, so an empty field keeps
                // its previous value. The grand total is then rewritten.
                partTotal = Double.parseDouble(etPartTotal.getText().toString());
                labourCost = Double.parseDouble(etLabourCost.getText().toString());
                if (!TextUtils.isEmpty(etMiscPart.getText().toString()))
                    miscParts = Double.parseDouble(etMiscPart.getText().toString());
                if (!TextUtils.isEmpty(etShopSupplies.getText().toString()))
                    shopSupplies = Double.parseDouble(etShopSupplies.getText().toString());
                if (!TextUtils.isEmpty(etSalesTax.getText().toString()))
                    salesTax = Double.parseDouble(etSalesTax.getText().toString());
                if (!TextUtils.isEmpty(etDiscounts.getText().toString()))
                    discounts = Double.parseDouble(etDiscounts.getText().toString());
                // Clearing the shipping field makes its value 0 rather than keeping the old
                // figure, so the total drops at once.
                try {
                    shipping = Double.parseDouble(s.toString());
                } catch (Exception e) {
                    shipping = 0;
                }


                // Same formula as the load-time total. All five watchers must keep it identical,
                // or the total will depend on which field was edited last.
                grandTotal = (partTotal + labourCost + miscParts + shopSupplies + shipping + salesTax) - (discountsTv + discounts);
                etGrandTotal.setText(""+commonFuntionObj.doubleDigit(mContext, grandTotal));
            }
        });

        // Misc parts watcher, with the same pattern as shipping and the misc value as the one
        // parsed with a fallback.
        etMiscPart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                partTotal = Double.parseDouble(etPartTotal.getText().toString());
                labourCost = Double.parseDouble(etLabourCost.getText().toString());
                // Blank or unparseable misc input counts as 0.
                try {
                    miscParts = Double.parseDouble(s.toString());
                } catch (Exception e) {
                    miscParts = 0;
                }
                if (!TextUtils.isEmpty(etShopSupplies.getText().toString()))
                    shopSupplies = Double.parseDouble(etShopSupplies.getText().toString());
                if (!TextUtils.isEmpty(etSalesTax.getText().toString()))
                    salesTax = Double.parseDouble(etSalesTax.getText().toString());
                if (!TextUtils.isEmpty(etDiscounts.getText().toString()))
                    discounts = Double.parseDouble(etDiscounts.getText().toString());
                if (!TextUtils.isEmpty(etShipping.getText().toString()))
                    shipping = Double.parseDouble(etShipping.getText().toString());

                grandTotal = partTotal + labourCost + miscParts + shopSupplies + salesTax + shipping - (discountsTv + discounts);
                etGrandTotal.setText(""+commonFuntionObj.doubleDigit(mContext, grandTotal));
            }
        });

        // Shop supplies watcher. An edit here replaces the stored figure. Nothing recomputes the
        // preference percentage after load.
        etShopSupplies.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                partTotal = Double.parseDouble(etPartTotal.getText().toString());
                labourCost = Double.parseDouble(etLabourCost.getText().toString());
                // Blank or unparseable shop supplies input counts as 0.
                try {
                    shopSupplies = Double.parseDouble(s.toString());
                } catch (Exception e) {
                    shopSupplies = 0;
                }
                if (!TextUtils.isEmpty(etMiscPart.getText().toString()))
                    miscParts = Double.parseDouble(etMiscPart.getText().toString());
                if (!TextUtils.isEmpty(etSalesTax.getText().toString()))
                    salesTax = Double.parseDouble(etSalesTax.getText().toString());
                if (!TextUtils.isEmpty(etDiscounts.getText().toString()))
                    discounts = Double.parseDouble(etDiscounts.getText().toString());
                if (!TextUtils.isEmpty(etShipping.getText().toString()))
                    shipping = Double.parseDouble(etShipping.getText().toString());

                grandTotal = partTotal + labourCost + miscParts + shopSupplies + salesTax + shipping - (discounts + discountsTv);
                etGrandTotal.setText(""+commonFuntionObj.doubleDigit(mContext, grandTotal));
            }
        });

        // Sales tax watcher. Tax is taken as an amount added to the total, not as a rate.
        etSalesTax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                partTotal = Double.parseDouble(etPartTotal.getText().toString());
                labourCost = Double.parseDouble(etLabourCost.getText().toString());
                // Blank or unparseable tax input counts as 0.
                try {
                    salesTax = Double.parseDouble(s.toString());
                } catch (Exception e) {
                    salesTax = 0;
                }

                if (!TextUtils.isEmpty(etMiscPart.getText().toString()))
                    miscParts = Double.parseDouble(etMiscPart.getText().toString());
                if (!TextUtils.isEmpty(etShopSupplies.getText().toString()))
                    shopSupplies = Double.parseDouble(etShopSupplies.getText().toString());
                if (!TextUtils.isEmpty(etDiscounts.getText().toString()))
                    discounts = Double.parseDouble(etDiscounts.getText().toString());
                if (!TextUtils.isEmpty(etShipping.getText().toString()))
                    shipping = Double.parseDouble(etShipping.getText().toString());

                grandTotal = partTotal + labourCost + miscParts + shopSupplies + salesTax + shipping - (discounts + discountsTv);
                etGrandTotal.setText(""+commonFuntionObj.doubleDigit(mContext, grandTotal));
            }
        });


        // Discounts watcher. The edited discount is subtracted together with discountsTv, never in
        // place of it.
        etDiscounts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                partTotal = Double.parseDouble(etPartTotal.getText().toString());
                labourCost = Double.parseDouble(etLabourCost.getText().toString());

                if (!TextUtils.isEmpty(etMiscPart.getText().toString()))
                    miscParts = Double.parseDouble(etMiscPart.getText().toString());
                if (!TextUtils.isEmpty(etShopSupplies.getText().toString()))
                    shopSupplies = Double.parseDouble(etShopSupplies.getText().toString());
                if (!TextUtils.isEmpty(etSalesTax.getText().toString()))
                    salesTax = Double.parseDouble(etSalesTax.getText().toString());
                // Blank or unparseable discount input counts as 0.
                try {
                    discounts = Double.parseDouble(s.toString());
                } catch (Exception e) {
                    discounts = 0;
                }
                if (!TextUtils.isEmpty(etShipping.getText().toString()))
                    shipping = Double.parseDouble(etShipping.getText().toString());


                grandTotal = partTotal + labourCost + miscParts + shopSupplies + salesTax + shipping - (discounts + discountsTv);
                etGrandTotal.setText(""+commonFuntionObj.doubleDigit(mContext, grandTotal));
            }
        });

        // Fills the not-included figure from the first row. It feeds no total and is not saved.
        list = controller_WO_quotes.getNonBilledCost(strQuoteId);
        if (list != null) {
            costObject = list.get(0);
            nonBilledCost = costObject.nonBilledCost;
            etGrandTotalNIP.setText(""+commonFuntionObj.doubleDigit(mContext, nonBilledCost));
        }

    }

    /**
     * Binds every widget and replaces each label's text with the mapped text for its key, passing
     * the layout text as the second argument. It also wires the save button, which reads the state
     * fields only when clicked.
     */
    private void initializeViews() {
        tv_quote_header = (TextView) view.findViewById(R.id.tv_tc_sales_tax);
        tv_quote_header.setText(masterLanguage.getMaping("cost", tv_quote_header.getText().toString()));
        lblMiscPart = (TextView) view.findViewById(R.id.misc_parts);
        lblMiscPart.setText(masterLanguage.getMaping("miscparts", lblMiscPart.getText().toString()));
        lblShopSupplies = (TextView) view.findViewById(R.id.shop_supplies);
        lblShopSupplies.setText(masterLanguage.getMaping("shopsupplies", lblShopSupplies.getText().toString()));
        lblSalesTax = (TextView) view.findViewById(R.id.sales_tax);
        lblSalesTax.setText(masterLanguage.getMaping("salestax", lblSalesTax.getText().toString()));
        lblLabourCost = (TextView) view.findViewById(R.id.labour_cost);
        lblLabourCost.setText(masterLanguage.getMaping("laborprice", lblLabourCost.getText().toString()));
        lblPartTotal = (TextView) view.findViewById(R.id.part_total);
        lblPartTotal.setText(masterLanguage.getMaping("Parttotal", lblPartTotal.getText().toString()));
        lblDiscounts = (TextView) view.findViewById(R.id.discounts);
        lblDiscounts.setText(masterLanguage.getMaping("discounts", lblDiscounts.getText().toString()));
        lblShipping = (TextView) view.findViewById(R.id.shipping);
        lblShipping.setText(masterLanguage.getMaping("shipping", lblShipping.getText().toString()));
        lblGrandTotal = (TextView) view.findViewById(R.id.grand_total);
        lblGrandTotal.setText(masterLanguage.getMaping("grandtotal", lblGrandTotal.getText().toString()));
        lblGrandTotalNIP = (TextView) view.findViewById(R.id.not_included_part);
        lblGrandTotalNIP.setText(masterLanguage.getMaping("notincludedpart", lblGrandTotalNIP.getText().toString()));

        etMiscPart = (EditText) view.findViewById(R.id.et_tc_misc_part);
        etShopSupplies = (EditText) view.findViewById(R.id.et_tc_shop_supplies);
        etSalesTax = (EditText) view.findViewById(R.id.et_tc_sales_tax);
        etLabourCost = (EditText) view.findViewById(R.id.et_tc_labour_cost);
        etDiscounts = (EditText) view.findViewById(R.id.et_tc_discounts);
        etShipping = (EditText) view.findViewById(R.id.et_tc_shipping);
        etGrandTotal = (EditText) view.findViewById(R.id.et_tc_grand_total);
        etPartTotal = (EditText) view.findViewById(R.id.et_tc_part_total);
        etGrandTotalNIP = (EditText) view.findViewById(R.id.et_tc_not_included);

        // Uses the same view id as tv_quote_header above, so this widget and the header are one
        // TextView.
        tvSalesTax = (TextView) view.findViewById(R.id.tv_tc_sales_tax);
        tvDiscounts = (TextView) view.findViewById(R.id.tv_tc_discounts);

        btSave = (Button) view.findViewById(R.id.bt_tc_save);

        // Copies the current state into a new WO_quotes, stores it under strQuoteId, confirms with
        // a toast and closes the screen. Non-billed cost and discountsTv are not part of the
        // record.
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wo_quotes = new WO_quotes();
                wo_quotes.Sub_Total = partTotal;
                wo_quotes.Total_Tax = salesTax;
                // The total is taken from the field's formatted text, while the other figures come
                // from the fields last set by initialize or a watcher.
                wo_quotes.Total_cost = Double.parseDouble(etGrandTotal.getText().toString());
                wo_quotes.Misc_Part = miscParts;
                wo_quotes.Discount = discounts;
                wo_quotes.Shipping_Charges = shipping;
                wo_quotes.Shop_Supplies = shopSupplies;
                wo_quotes.labour_cost = labourCost;

                controller_WO_quotes.addTotalCost(strQuoteId, wo_quotes);
                Toast.makeText(MasterFragment.mContext, "Successfull", Toast.LENGTH_SHORT).show();
                // Leaves the screen right after the write. The record is built fresh on each
                // click, so repeated clicks save the same values again.
                getActivity().onBackPressed();
            }
        });


    }


}
