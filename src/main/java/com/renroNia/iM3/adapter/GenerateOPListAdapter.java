/*
 * Binds each work-order part to a row that shows its part number, vendor code and vendor name,
 * with two captions translated through MasterLanguage. Rows are recycled, so every field is
 * written on each call, including empty text when a value is null.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.util.CommonFunctions;

import java.util.List;

public class GenerateOPListAdapter extends BaseAdapterClass
{
    private Context context;
    List<WO_Part> arrayList;
    /**
     * Supplies the translated captions. getMaping receives a key and the caption's current text.
     */
    MasterLanguage masterLanguage;

    public GenerateOPListAdapter(Context context, List<WO_Part> list, MasterLanguage masterLanguage)
    {
        this.context =context;
        arrayList= list;
        this.masterLanguage=masterLanguage;
        }

    @Override
    public int getCount()
    {
        return arrayList.size();
    }

    /**
     * Returns the WO_Part itself, unlike getItemId, which is just the position.
     */
    @Override
    public Object getItem(int position) { return arrayList.get(position); }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.view_part_send_mail, null);
        }

        LinearLayout btPartUserInfo = (LinearLayout) view.findViewById(R.id.btPartUserInfo);
        TextView tvPartNo =(TextView)view.findViewById(R.id.part_no);
        TextView tvPartNoContent =(TextView)view.findViewById(R.id.partno_textview);
        EditText etVenderName =(EditText)view.findViewById(R.id.vendor_search_popup_name_edittext);
        TextView tvVenderName =(TextView)view.findViewById(R.id.txtVenderName);
        TextView tvVenderNameContent =(TextView)view.findViewById(R.id.vender_name);

        // A null vendor field clears the text the view already shows.
        if (arrayList.get(position).vendorCode != null )
        {
            etVenderName.setText(arrayList.get(position).vendorCode);
        }
        else
        {
            etVenderName.setText("");
        }

        // The vendor name goes through setDisplayPartText, while the vendor code above is shown
        // raw.
        if(arrayList.get(position).VendorName !=null)
        {
            tvVenderName.setText(CommonFunctions.setDisplayPartText(arrayList.get(position).VendorName));
        }
        else
        {
            tvVenderName.setText("");
        }

        // PartNo must be non-null. The literal text "null" shows as "  ---", and every "amp;" is
        // removed, so "A&amp;B" shows as "A&B".
        tvPartNoContent.setText(arrayList.get(position).PartNo.equalsIgnoreCase("null")?"  ---":arrayList.get(position).PartNo.replace("amp;",""));
        // On a recycled row the caption already holds translated text, so that text, not the
        // layout's own, is what gets passed to getMaping.
        tvPartNo.setText(masterLanguage.getMaping("partno", tvPartNo.getText().toString()));
        // The "vendor" caption lands on tvVenderNameContent, while tvVenderName above carries the
        // vendor name value.
        tvVenderNameContent.setText(masterLanguage.getMaping("vendor",tvVenderNameContent.getText().toString()));
        return view;
    }
}
