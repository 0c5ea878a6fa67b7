/*
 * Lists invoice part lines, each under captions translated through masterLanguage: part number,
 * description, unit of measure, tax type, quantity, unit price, gross amount, discount, net amount
 * and tax. getView inflates a new row on each call, points the shared TextView fields at it, fills
 * them from the InvoicePartObject at that index and returns the row. Tapping a row logs the line's
 * IInvoiceDetailID and passes the object to AddInvoicePart.displayFormToUpdate. Because getItem
 * always gives null, this click handler is how a selected line reaches the form.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.invoice.AddInvoicePart;
import com.renroNia.iM3.objects.InvoicePartObject;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;

public class InvoicePartAdapter extends BaseAdapterClass{

    Context context;
    ArrayList<InvoicePartObject> invoicePartArrayList;
    /**
     * These value views belong to the row built last. Each getView call reassigns them, so they
     * never refer to earlier rows.
     */
    TextView partNoTextView, partDescTextView, uomTextView, taxTypeTextView, quantityTextView, unitPriceTextView, grossAmountTextView, discountTextView, netAmountTextView, taxTextView,myTextViewBold ;
    LinearLayout rowLayout;
    AddInvoicePart addInvoicePartObj;
    /**
     * Caption views, refilled with translated text on every getView call.
     */
    TextView invoicePartRowPartDescLabelTextview,invoicePartUomDescLabelTextview,invoicePartQuantityDescLabelTextview,invoicePartGrossAmtDescLabelTextview,invoicePartRowNetAmtLabelTextview,invoicePartRowUnitPriceDollarLabelTextview,invoicePartRowDiscountLabelTextview,invoicePartRowTaxPercemtLabelTextview ;

    /**
     * Keeps the caller's list reference and the AddInvoicePart screen that receives clicked rows.
     */
    public InvoicePartAdapter(Context context, ArrayList<InvoicePartObject> invoicePartArrayList, AddInvoicePart addInvoicePartObj)
    {
        this.context=context;
        this.invoicePartArrayList=invoicePartArrayList;
        this.addInvoicePartObj=addInvoicePartObj;
    }

    @Override
    public int getCount() {
        return invoicePartArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null, so callers must not rely on getItem to find the part behind a row. The
        // click path uses the view tag instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so nothing in this adapter tells rows apart by id.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        // convertView is ignored, so each call builds a fresh row. That is why the suffixes added
        // below never pile up on a reused caption.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.invoice_part_row_layout, null, false);
        partNoTextView=(TextView)v.findViewById(R.id.invoice_part_name_textview);
        partDescTextView=(TextView)v.findViewById(R.id.invoice_part_description_textview);
        uomTextView=(TextView)v.findViewById(R.id.invoice_part_row_uom_textview);
        taxTypeTextView=(TextView)v.findViewById(R.id.invoice_part_row_tax_type_textview);
        quantityTextView=(TextView)v.findViewById(R.id.invoice_part_row_quantity_textview);
        unitPriceTextView=(TextView)v.findViewById(R.id.invoice_part_row_unit_price_textview);
        grossAmountTextView=(TextView)v.findViewById(R.id.invoice_part_row_gross_amount_textview);
        discountTextView=(TextView)v.findViewById(R.id.invoice_part_row_discount_textview);
        netAmountTextView=(TextView)v.findViewById(R.id.invoice_part_row_net_amount_textview);
        taxTextView=(TextView)v.findViewById(R.id.invoice_part_row_tax_textview);

        invoicePartRowPartDescLabelTextview=v.findViewById(R.id.invoice_part_row_part_desc_label_textview);
        invoicePartUomDescLabelTextview=v.findViewById(R.id.invoice_part_uom_desc_label_textview);
        invoicePartQuantityDescLabelTextview=v.findViewById(R.id.invoice_part_quantity_desc_label_textview);
        invoicePartGrossAmtDescLabelTextview=v.findViewById(R.id.invoice_part_gross_amt_desc_label_textview);
        invoicePartRowNetAmtLabelTextview=v.findViewById(R.id.invoice_part_row_net_amt_label_textview);
        invoicePartRowUnitPriceDollarLabelTextview=v.findViewById(R.id.invoice_part_row_unit_price_dollar_label_textview);
        invoicePartRowDiscountLabelTextview=v.findViewById(R.id.invoice_part_row_discount_label_textview);
        invoicePartRowTaxPercemtLabelTextview=v.findViewById(R.id.invoice_part_row_tax_percemt_label_textview);
        myTextViewBold=v.findViewById(R.id.myTextViewBold);

        // The description caption gets " : " after the translation, and the tax caption below gets
        // "%".
        invoicePartRowPartDescLabelTextview.setText(masterLanguage.getMaping("partDesc",invoicePartRowPartDescLabelTextview.getText().toString())+" : ");
        invoicePartUomDescLabelTextview.setText(masterLanguage.getMaping("uom",invoicePartUomDescLabelTextview.getText().toString()));
        invoicePartQuantityDescLabelTextview.setText(masterLanguage.getMaping("quantity",invoicePartQuantityDescLabelTextview.getText().toString()));
        invoicePartGrossAmtDescLabelTextview.setText(masterLanguage.getMaping("grossamt",invoicePartGrossAmtDescLabelTextview.getText().toString()));
        invoicePartRowNetAmtLabelTextview.setText(masterLanguage.getMaping("netamt",invoicePartRowNetAmtLabelTextview.getText().toString()));
        invoicePartRowUnitPriceDollarLabelTextview.setText(masterLanguage.getMaping("unitprice",invoicePartRowUnitPriceDollarLabelTextview.getText().toString()));
        invoicePartRowDiscountLabelTextview.setText(masterLanguage.getMaping("discount",invoicePartRowDiscountLabelTextview.getText().toString()));
        invoicePartRowTaxPercemtLabelTextview.setText(masterLanguage.getMaping("tax",invoicePartRowTaxPercemtLabelTextview.getText().toString())+"%");
        // myTextViewBold is the tax-type caption, translated under the "taxtype" key.
        myTextViewBold.setText(masterLanguage.getMaping("taxtype",myTextViewBold.getText().toString()));


        rowLayout=(LinearLayout)v.findViewById(R.id.invoice_part_row_layout);

        // Reads the part at index i. Its values are copied into the TextViews now, so later
        // changes to this object show only after the row is rebuilt.
        final InvoicePartObject invoicePartObject= invoicePartArrayList.get(i);

        // Every value, including quantity and the amounts, is held as a String and shown through
        // Util.displayString, with no arithmetic here.
        String partNo=invoicePartObject.Part_No;
        String partDesc=invoicePartObject.Part_Description;
        String uom=invoicePartObject.UOM_Code;
        String taxTypeCode=invoicePartObject.Tax_Type;
        String qty=invoicePartObject.Quantity;
        String unitprice=invoicePartObject.Unit_Price;
        String grossAmt=invoicePartObject.Gross_Amount;
        String discount=invoicePartObject.Discount;
        String netAmt=invoicePartObject.Net_Amount;
        String tax=invoicePartObject.Tax;

        partNoTextView.setText(Util.displayString(partNo));
        partDescTextView.setText(Util.displayString(partDesc));
        uomTextView.setText(Util.displayString(uom));
        taxTypeTextView.setText(Util.displayString(taxTypeCode));
        quantityTextView.setText(Util.displayString(qty));
        unitPriceTextView.setText(Util.displayString(unitprice));
        grossAmountTextView.setText(Util.displayString(grossAmt));
        discountTextView.setText(Util.displayString(discount));
        netAmountTextView.setText(Util.displayString(netAmt));
        taxTextView.setText(Util.displayString(tax));

        // Tagging the layout with the part line lets the listener recover it from the clicked view
        // instead of from the index.
        rowLayout.setTag(invoicePartObject);
        rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvoicePartObject tag=(InvoicePartObject)view.getTag();

                // Logs the line's detail id at verbose level before the edit form is filled.
                Log.v(" IInvoiceDetailID", tag.IInvoiceDetailID + "");
                addInvoicePartObj.displayFormToUpdate(tag);
            }
        });
        return  v;
    }
}
