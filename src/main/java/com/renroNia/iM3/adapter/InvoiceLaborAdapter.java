/*
 * Lists invoice labor lines, each row showing work-order category, craft and labor charges under
 * translated captions, and passes a tapped line to AddInvoiceLabour for editing. The view fields
 * are shared across calls and hold whichever row was built last: each getView inflates a new row,
 * fills those fields and returns the row. getItem and getItemId return fixed values, so the
 * clicked line reaches the form only through the row layout's tag.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.invoice.AddInvoiceLabour;
import com.renroNia.iM3.objects.InvoiceLaborObject;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;

public class InvoiceLaborAdapter extends BaseAdapterClass{

    Context context;
    ArrayList<InvoiceLaborObject> invoiceLaborArrayList;
    AddInvoiceLabour addInvoiceLabourObj;
    /**
     * These fields point only at the most recently inflated row. They do not cache anything per
     * row.
     */
    TextView catagoryTextView,craftTextView,laborCostTextView,invoice_labour_row_woCatagory_label_textview,invoice_labour_row_craft_label_textview,invoice_labour_row_labour_price_label_textview;
    LinearLayout rowLayout;

    public InvoiceLaborAdapter(Context context, ArrayList<InvoiceLaborObject> invoiceLaborArrayList, AddInvoiceLabour addInvoiceLabour){
        this.context=context;
        this.invoiceLaborArrayList=invoiceLaborArrayList;
        this.addInvoiceLabourObj=addInvoiceLabour;
    }
    @Override
    public int getCount() {
        return invoiceLaborArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The convertView argument is ignored and a fresh row is inflated every time, so the
        // captions below always start from the layout's own text.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.invoice_labour_row_layout, null, false);
        catagoryTextView=(TextView)v.findViewById(R.id.invoice_labour_row_woCatagory_textview);
        craftTextView=(TextView)v.findViewById(R.id.invoice_labour_row_craft_textview);
        laborCostTextView=(TextView)v.findViewById(R.id.invoice_labour_row_labor_cost_textview);
        rowLayout=(LinearLayout)v.findViewById(R.id.invoice_labour_row_linear_layout);

        invoice_labour_row_woCatagory_label_textview=v.findViewById(R.id.invoice_labour_row_woCatagory_label_textview);
        invoice_labour_row_craft_label_textview=v.findViewById(R.id.invoice_labour_row_craft_label_textview);
        invoice_labour_row_labour_price_label_textview=v.findViewById(R.id.invoice_labour_row_labour_price_label_textview);

        // masterLanguage comes from BaseAdapterClass. Each caption is looked up by key, together
        // with its layout text.
        invoice_labour_row_woCatagory_label_textview.setText(masterLanguage.getMaping("wocategory",invoice_labour_row_woCatagory_label_textview.getText().toString()));
        invoice_labour_row_craft_label_textview.setText(masterLanguage.getMaping("craft",invoice_labour_row_craft_label_textview.getText().toString()));
        invoice_labour_row_labour_price_label_textview.setText(masterLanguage.getMaping("laborprice",invoice_labour_row_labour_price_label_textview.getText().toString()));

        final InvoiceLaborObject labourObject=invoiceLaborArrayList.get(i);

        final String woCategory=labourObject.WO_Category_Code;
        // Joins code and name with a hyphen: Craft_Code "C1" and Craft_Name "Electrician" give
        // "C1-Electrician". Java string concatenation writes a null part as "null".
        final String craft=labourObject.Craft_Code+"-"+labourObject.Craft_Name;
        final String laborCost=labourObject.Labor_Charges;

        catagoryTextView.setText(Util.displayString(woCategory));
        craftTextView.setText(Util.displayString(craft));
        laborCostTextView.setText(Util.displayString(laborCost));

        // The tag carries the labor object to the click handler, which hands that same object to
        // displayFormToUpdate.
        rowLayout.setTag(labourObject);
        rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvoiceLaborObject tag= (InvoiceLaborObject) v.getTag();
                addInvoiceLabourObj.displayFormToUpdate(tag);
            }
        });
        return v;
    }
}
