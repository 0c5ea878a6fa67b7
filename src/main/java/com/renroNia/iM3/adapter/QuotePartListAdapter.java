/*
 * Binds each part line of a quote into a row showing part number, bracketed description, quantity,
 * discount, unit price and item cost, with an edit button on every row. Rows and getItem read
 * listPart, the list passed in, while originalList holds a shallow copy taken in the constructor.
 * Row labels are localized through masterLanguage on inflation. Tapping edit opens AddQuotes
 * through MasterFragmentActivity.startFragment with that row's part and the quoteId.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.objects.MasterPartQuote;
import com.renroNia.iM3.workorder.quotes.AddQuotes;

import java.util.ArrayList;

public class QuotePartListAdapter extends BaseAdapterClass {
	private Context context;
	private ArrayList<MasterPartQuote> listPart,originalList ;
	private String quoteId;
	public QuotePartListAdapter(Context context, ArrayList<MasterPartQuote> listPart, String quoteId) {
		this.context = context;
		this.listPart = listPart;
		originalList = new ArrayList<MasterPartQuote>();
		// listPart must not be null, since addAll on null throws NullPointerException.
		originalList.addAll(listPart);
		this.quoteId = quoteId;
	}

	@Override
	public int getCount() {
		return listPart.size();
	}

	@Override
	public Object getItem(int position) {
		return listPart.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Final so the edit listener captures this row's part.
		final MasterPartQuote part_Master = listPart.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.custom_quote_part_list_row, parent, false);

			holder.tvPartNo = (TextView) convertView.findViewById(R.id.tv_quote_part_partNo);
			holder.tvPartDesc = (TextView) convertView.findViewById(R.id.tv_quote_part_partDesc);
			holder.tvUnits = (TextView) convertView.findViewById(R.id.tv_quote_part_quantity);
			holder.tvDiscounts = (TextView) convertView.findViewById(R.id.tv_quote_part_discount);
			holder.tvUnitPrice = (TextView) convertView.findViewById(R.id.tv_quote_part_unitPrice);
			holder.tvItemCosts = (TextView) convertView.findViewById(R.id.tv_quote_part_itemCosts);
			holder.btEditQuotePart = (Button) convertView.findViewById(R.id.bt_edit_quote_part);
			holder.customQuotePartListRowUnitsLabelTextview = (TextView) convertView.findViewById(R.id.custom_quote_part_list_row_units_label_textview);
			holder.customQuotePartListRowDiscountLabelTextview = (TextView) convertView.findViewById(R.id.custom_quote_part_list_row_discount_label_textview);
			holder.customQuotePartListRowUnitPriceLabelTextview = (TextView) convertView.findViewById(R.id.custom_quote_part_list_row_unit_price_label_textview);
			holder.customQuotePartListRowItemCostLabelTextview = (TextView) convertView.findViewById(R.id.custom_quote_part_list_row_item_cost_label_textview);

			// Labels are localized once per inflated row, passing the layout's own text with each
			// key. Recycled rows keep that text.
			holder.customQuotePartListRowUnitsLabelTextview.setText(masterLanguage.getMaping("units", holder.customQuotePartListRowUnitsLabelTextview.getText().toString()));
			holder.customQuotePartListRowDiscountLabelTextview.setText(masterLanguage.getMaping("discounts", holder.customQuotePartListRowDiscountLabelTextview.getText().toString()));
			holder.customQuotePartListRowUnitPriceLabelTextview.setText(masterLanguage.getMaping("unitprice", holder.customQuotePartListRowUnitPriceLabelTextview.getText().toString()));
			holder.customQuotePartListRowItemCostLabelTextview.setText(masterLanguage.getMaping("costlabel", holder.customQuotePartListRowItemCostLabelTextview.getText().toString()));
			convertView.setTag(holder);
		} 
		else 
			holder = (ViewHolder) convertView.getTag();

		// The part number is shown as is, while the description goes through setDisplayText and is
		// wrapped in square brackets.
		holder.tvPartNo.setText(part_Master.partNo);
		holder.tvPartDesc.setText("[" + commonFuntionObj.setDisplayText(part_Master.desc) + "]");
		// Numbers become text by concatenation with an empty string, so a quantity of 3 shows as
		// "3".
		holder.tvUnits.setText("" + part_Master.quantity);
		holder.tvDiscounts.setText("" + part_Master.discount);
		holder.tvUnitPrice.setText("" + part_Master.unitPrice);
		holder.tvItemCosts.setText("" + part_Master.itemCost);

		// Replaced on every bind so a recycled row edits the part it now shows.
		holder.btEditQuotePart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The part goes in the first slot with 1 in the second, and quoteId goes in the
				// ninth. The labour adapter passes its quoteId in the eleventh.
				MasterFragmentActivity.startFragment(AddQuotes.newInstance(part_Master, 1, 0,0, 
						null,0, null,"" , quoteId, "", "", 0),false, true);

			}
		});

		return convertView;
	}

	/**
	 * Caches a row's views. It is stored as the row's tag on inflation and read back on reuse.
	 */
	private class ViewHolder 
	{
		TextView tvPartNo, tvPartDesc, tvUnits, tvDiscounts, tvUnitPrice, tvItemCosts;
		Button btEditQuotePart;
		TextView customQuotePartListRowUnitsLabelTextview,customQuotePartListRowDiscountLabelTextview,customQuotePartListRowUnitPriceLabelTextview, customQuotePartListRowItemCostLabelTextview;
	}


}
