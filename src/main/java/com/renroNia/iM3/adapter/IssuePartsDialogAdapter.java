/*
 * Binds work-order parts to rows of an issue-parts dialog list and hands the rows of checked parts
 * to that dialog. Each row is filled from one part, with its field labels translated through
 * masterLanguage. A checkbox listener records the state per position in checkedStates and adds or
 * removes the row on the dialog. addedRows keeps the row view given to the dialog for each
 * position, so a redrawn row replaces the old one instead of being added twice. Positions never
 * toggled take isAllChecked as their state.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.workorder.part.IssuePartDialog;

import java.util.List;

public class IssuePartsDialogAdapter extends ArrayAdapter<WO_Part>{

	Context context;
	CheckBox checkboxPartNo;
	List<WO_Part> partList;

	LayoutInflater mInflater;

	/**
	 * Default check state for any position not yet stored in checkedStates.
	 */
	boolean isAllChecked;

	// Check state per position, and the row currently handed to the dialog for each position.
	SparseBooleanArray checkedStates = new SparseBooleanArray();
	SparseArray<View> addedRows = new SparseArray<View>();

	IssuePartDialog issuePartDialogObj;
	MasterLanguage masterLanguage;
	
	public IssuePartsDialogAdapter(Context context, List<WO_Part> partList, IssuePartDialog issuePartDialogObj, 
			boolean isAllChecked, MasterLanguage masterLanguage) {
		super(context, R.layout.issue_part_item_layout, partList);

		this.context = context;
		this.masterLanguage = masterLanguage;
		this.partList = partList;
		this.isAllChecked = isAllChecked;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.issuePartDialogObj = issuePartDialogObj;

	}

	@Override
	public int getCount() {
		// Counts straight from partList, so the list's current size is always used.
		return partList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call, so each drawing of a position is a distinct view
		// object, which the addedRows swap depends on.
		View rowView = mInflater.inflate(R.layout.issue_part_item_layout, null);
		TextView partNo = (TextView) rowView.findViewById(R.id.tvPartNo);
		CheckBox cbIssueParts = (CheckBox) rowView.findViewById(R.id.cbIssueParts);
		TextView tvPartStatus = (TextView) rowView.findViewById(R.id.tvPartStatus);
		TextView tvPartQuantity = (TextView) rowView.findViewById(R.id.tvPartQuantity);
		TextView tvPartDescription = (TextView) rowView.findViewById(R.id.tvPartDescription);
		EditText etPartQuantity = (EditText) rowView.findViewById(R.id.etPartQuantity);
		
		TextView status = (TextView) rowView.findViewById(R.id.status);
		TextView quantity = (TextView) rowView.findViewById(R.id.quantity);
		TextView desc = (TextView) rowView.findViewById(R.id.desc);
		
		// Each label is passed to getMaping with its key and the layout's own text.
		status.setText(masterLanguage.getMaping("status", status.getText().toString()));
		quantity.setText(masterLanguage.getMaping("quantity", quantity.getText().toString()));
		desc.setText(masterLanguage.getMaping("Description", desc.getText().toString()));

		WO_Part part = partList.get(position);
		// Tags chain the checkbox to its row and the row to its part, so the listener and the
		// dialog can reach both.
		rowView.setTag(part);
		cbIssueParts.setTag(rowView);
		
		partNo.setText(partList.get(position).PartNo);
		partNo.setText(CommonFunctions.setDisplayText(part.PartNo));
		tvPartStatus.setText(part.Part_Status_Description);
		tvPartQuantity.setText("" + (int) part.Quantity);
		tvPartDescription.setText(CommonFunctions.setDisplayText(part.Part_Description));
		// Remaining quantity: each value is truncated to int before subtracting
		int def = (int) part.Quantity - (int) part.Actual_Quantity - (int) part.BackOrder_Quantity;
		// For example, Quantity 10.0, Actual 3.7 and BackOrder 2.0 give 10 - 3 - 2 = 5.
		etPartQuantity.setText("" + def);
		// The ordered quantity, as an Integer, is kept on the field's tag.
		etPartQuantity.setTag((int)part.Quantity);
		
		cbIssueParts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				 Log.v("isChecked",""+isChecked); 
				 View rowView = (View) buttonView.getTag();
				 // The state is stored before the dialog changes, so a later redraw of this
				 // position restores it.
				 checkedStates.put(position, isChecked);
				 View addedRow = addedRows.get(position);
				 if(isChecked) {
					 // A row drawn again replaces the detached one, so its quantity is the one issued.
					 if(addedRow != null)
						 issuePartDialogObj.removeView(addedRow);
					 issuePartDialogObj.addView(rowView);
					 addedRows.put(position, rowView);
				 } else if(addedRow != null) {
					 // Unchecking removes the tracked row and forgets it; if none was tracked,
					 // nothing changes.
					 issuePartDialogObj.removeView(addedRow);
					 addedRows.remove(position);
				 }
			}
		});

		// The listener is already attached; the stored state for this position is restored, and a
		// checked part is handed to the dialog with this row in place of the earlier one.
		cbIssueParts.setChecked(checkedStates.get(position, isAllChecked));
		
		return rowView;
	}

	
}
