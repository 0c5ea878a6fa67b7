/*
 * Binds each labour line of a quote into a row showing task code, bracketed task description,
 * craft, category and duration, with an edit button on every row. The list passed in is used
 * directly, not copied. Row labels are localized through masterLanguage when a row is first
 * inflated. Tapping edit opens AddQuotes through MasterFragmentActivity.startFragment with that
 * row's labour object and the adapter's quoteId.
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
import com.renroNia.iM3.objects.QuoteLabour;
import com.renroNia.iM3.workorder.quotes.AddQuotes;

import java.util.ArrayList;

public class QuoteLabourListAdapter extends BaseAdapterClass {
	private Context context;
	private ArrayList<QuoteLabour> listPart;
	/**
	 * Passed unchanged to AddQuotes each time an edit button is tapped.
	 */
	private String quoteId;
	public QuoteLabourListAdapter(Context context, ArrayList<QuoteLabour> listPart, String quoteId) {
		this.context = context;
		this.listPart = listPart;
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
		// Final so the click listener below captures this row's labour object.
		final QuoteLabour quote_labour = listPart.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.custom_quote_labour_row, parent, false);

			holder.tvTaskCode = (TextView) convertView.findViewById(R.id.tv_quote_labour_taskCode);
			holder.tvTaskDesc = (TextView) convertView.findViewById(R.id.tv_quote_labour_taskDesc);
			holder.tvCraft = (TextView) convertView.findViewById(R.id.tv_quote_labour_craft);
			holder.tvCategory = (TextView) convertView.findViewById(R.id.tv_quote_labour_category);
			holder.tvDuration = (TextView) convertView.findViewById(R.id.tv_quote_labour_duration);
			holder.btEditQuoteLabour = (Button) convertView.findViewById(R.id.bt_edit_quote_labour);
			holder.customQuoteLabourRowCraftLabelTextview = (TextView) convertView.findViewById(R.id.custom_quote_labour_row_craft_label_textview);
			holder.customQuoteLabourRowCategoryLabelTextview = (TextView) convertView.findViewById(R.id.custom_quote_labour_row_category_label_textview);
			holder.customQuoteLabourRowDraftLabelTextview = (TextView) convertView.findViewById(R.id.custom_quote_labour_row_draft_label_textview);
			// Labels are localized only at inflation, and recycled rows keep the text set here.
			// The layout's current text is passed along with each key.
			holder.customQuoteLabourRowCraftLabelTextview.setText(masterLanguage.getMaping("craft", holder.customQuoteLabourRowCraftLabelTextview.getText().toString()));
			holder.customQuoteLabourRowCategoryLabelTextview.setText(masterLanguage.getMaping("category", holder.customQuoteLabourRowCategoryLabelTextview.getText().toString()));
			holder.customQuoteLabourRowDraftLabelTextview.setText(masterLanguage.getMaping("duration", holder.customQuoteLabourRowDraftLabelTextview.getText().toString()));

			convertView.setTag(holder);
		} 
		else 
			holder = (ViewHolder) convertView.getTag();

		holder.tvTaskCode.setText(commonFuntionObj.setDisplayText(quote_labour.taskCode));
		holder.tvTaskDesc.setText("[" + commonFuntionObj.setDisplayText(quote_labour.taskDesc) + "]");
		holder.tvCraft.setText(commonFuntionObj.setDisplayText(quote_labour.craftName));
		holder.tvCategory.setText(commonFuntionObj.setDisplayText(quote_labour.categoryName));
		// Hours and minutes are joined as text, so 2 and 30 show as "2hrs    30mins".
		holder.tvDuration.setText("" + quote_labour.hrs + "hrs" + "    " + quote_labour.mins + "mins");

		// A new listener is set on every bind, replacing the one from the row's earlier position,
		// so a recycled row edits the labour it now shows.
		holder.btEditQuoteLabour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The labour object goes in the seventh slot, quoteId in the eleventh, and the
				// last argument is 1. The part adapter fills different slots.
				MasterFragmentActivity.startFragment(AddQuotes.newInstance(null, 0, 0,0, 
						null,0, quote_labour,"" , "", "", quoteId, 1), false, true);

			}
		});

		return convertView;
	}

	/**
	 * Caches a row's views. It is stored as the row's tag on inflation and read back on reuse.
	 */
	private class ViewHolder
	{
		
		TextView tvTaskCode, tvTaskDesc, tvCraft, tvCategory, tvDuration;
		Button btEditQuoteLabour;
		TextView customQuoteLabourRowCraftLabelTextview,customQuoteLabourRowCategoryLabelTextview,customQuoteLabourRowDraftLabelTextview;
	}
}
