/*
 * Shows invoice tasks in a list, one row per InvoiceTaskObject, with task code, description,
 * category code, price, price type, craft code and labor price. Every getView call inflates a new
 * row, looks up its views into the adapter's fields, translates six labels through masterLanguage
 * and fills the values through Util.displayString. getItem and getItemId return null and 0 for
 * every position, so task data is reached only through the list passed to the constructor.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.objects.InvoiceTaskObject;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;

public class InvoiveTaskAdapter extends BaseAdapterClass {

    Context context;
    /**
     * Held as given and read by position in getView; getCount follows its size.
     */
    ArrayList<InvoiceTaskObject> invoiceTaskArrayList;
    /**
     * These view fields are overwritten on every getView call, so they only ever point at the
     * views of the row bound last.
     */
    private TextView taskNoTextView;
    private TextView taskDescTextView;
    private TextView catCodeTextView;
    private TextView fixedPriceTextView;
    private TextView typeTextView;
    private TextView craftCodeTextView;
    private TextView laborPriceTextView;
    private TextView invoiceaTaskAdapterTaskDescLabelTextview;
    private TextView invoiceTaskAdapterCatCodeLabelTextview;
    private TextView invoiceTaskAdapterFixedPriceLabelTextview;
    private TextView invoiceTaskAdapterTypeLabelTextview;
    private TextView invoiceTaskAdapterCraftCodeLabelTextview;
    private TextView invoiceTaskAdapterLabourPriceLabelTextview;

    public InvoiveTaskAdapter(Context context, ArrayList<InvoiceTaskObject> invoiceTaskArrayList) {
        super();
        this.context = context;
        this.invoiceTaskArrayList = invoiceTaskArrayList;
    }

    public int getCount() {

        return invoiceTaskArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call, and the recycled view passed in is never used.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and not attached; the list attaches the returned row itself.
        View gridView = inflater.inflate(R.layout.invoice_task_row_layout, null, false);

        taskNoTextView = (TextView) gridView.findViewById(R.id.invoice_Task_name_textview);
        taskDescTextView = (TextView) gridView.findViewById(R.id.invoice_Task_description_textview);
        catCodeTextView = (TextView) gridView.findViewById(R.id.invoice_Task_row_cat_code_textview);
        fixedPriceTextView = (TextView) gridView.findViewById(R.id.invoice_Task_row_fixed_price_textview);
        typeTextView = (TextView) gridView.findViewById(R.id.invoice_Task_row_type_textview);
        craftCodeTextView = (TextView) gridView.findViewById(R.id.invoice_Task_row_craft_code_textview);
        laborPriceTextView = (TextView) gridView.findViewById(R.id.invoice_Task_row_labor_price_textview);
        invoiceaTaskAdapterTaskDescLabelTextview = (TextView) gridView.findViewById(R.id.invoice_task_adapter_task_desc_label_textview);
        invoiceTaskAdapterCatCodeLabelTextview = (TextView) gridView.findViewById(R.id.invoice_task_adapter_cat_code_label_textview);
        invoiceTaskAdapterFixedPriceLabelTextview = (TextView) gridView.findViewById(R.id.invoice_task_adapter_fixed_price_label_textview);
        invoiceTaskAdapterTypeLabelTextview = (TextView) gridView.findViewById(R.id.invoice_task_adapter_type_label_textview);
        invoiceTaskAdapterCraftCodeLabelTextview = (TextView) gridView.findViewById(R.id.invoice_task_adapter_craft_code_label_textview);
        invoiceTaskAdapterLabourPriceLabelTextview = (TextView) gridView.findViewById(R.id.invoice_task_adapter_labour_price_label_textview);

        //label set
        invoiceaTaskAdapterTaskDescLabelTextview.setText(masterLanguage.getMaping("taskdesc", invoiceaTaskAdapterTaskDescLabelTextview.getText().toString()) + " : ");
        // Only the description label gets a trailing " : ", and because each row is freshly
        // inflated, its fallback text always comes from the layout, so the separator is never
        // added twice.
        invoiceTaskAdapterCatCodeLabelTextview.setText(masterLanguage.getMaping("catcode", invoiceTaskAdapterCatCodeLabelTextview.getText().toString()));
        invoiceTaskAdapterFixedPriceLabelTextview.setText(masterLanguage.getMaping("fixedprice", invoiceTaskAdapterFixedPriceLabelTextview.getText().toString()));
        invoiceTaskAdapterTypeLabelTextview.setText(masterLanguage.getMaping("type", invoiceTaskAdapterTypeLabelTextview.getText().toString()));
        invoiceTaskAdapterCraftCodeLabelTextview.setText(masterLanguage.getMaping("craftcode", invoiceTaskAdapterCraftCodeLabelTextview.getText().toString()));
        invoiceTaskAdapterLabourPriceLabelTextview.setText(masterLanguage.getMaping("laborprice", invoiceTaskAdapterLabourPriceLabelTextview.getText().toString()));

        // Fails with an out-of-range error if position is not below the list's size.
        InvoiceTaskObject tempInvoiceTaskObject = invoiceTaskArrayList.get(position);
        String taskNo = tempInvoiceTaskObject.Task_Code;
        String taskDesc = tempInvoiceTaskObject.Task_Description;
        String catCode = tempInvoiceTaskObject.WO_Category_Code;
        // The field shown as the fixed price is read from Part_Price.
        String fixedPrice = tempInvoiceTaskObject.Part_Price;
        String type = tempInvoiceTaskObject.PriceType;
        String laborPrice = tempInvoiceTaskObject.Labor_Price;
        String craftCode = tempInvoiceTaskObject.Craft_Code;

        // Each value is passed through Util.displayString before it is shown.
        taskNoTextView.setText(Util.displayString(taskNo));
        taskDescTextView.setText(Util.displayString(taskDesc));
        catCodeTextView.setText(Util.displayString(catCode));
        fixedPriceTextView.setText(Util.displayString(fixedPrice));
        typeTextView.setText(Util.displayString(type));
        craftCodeTextView.setText(Util.displayString(craftCode));
        laborPriceTextView.setText(Util.displayString(laborPrice));


        return gridView;
    }
}
