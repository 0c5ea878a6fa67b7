/*
 * Shows a list of time-entry records, one row per entry. getCount and getItem read the supplied
 * list directly, and getView builds each row from it. A row's caption views are relabelled through
 * masterLanguage, and its value views are filled from the entry at that position. The entry's
 * numeric time-type code is turned into a readable label.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.objects.WO_TimeEntry;

import java.util.List;

public class WoTimeEntryListAdapter extends BaseAdapterClass {

	private  Context context;
	/**
	 * Kept as the same list that was passed in, not a copy, so every call reads whatever the list
	 * holds at that moment.
	 */
	List<WO_TimeEntry> arrayList;

	public WoTimeEntryListAdapter(Context context, List<WO_TimeEntry> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the item id, so ids carry no meaning beyond position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is reused as is; a new one is inflated only when none is supplied, and it
		// is inflated with no parent.
		if (convertView == null)
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.view_time_entry_history_list, null);
		// Value views, filled from the entry further down.
		TextView tv_Task=(TextView)convertView.findViewById(R.id.tv_Task);
		TextView tv_Instruction=(TextView)convertView.findViewById(R.id.tv_Instruction);
		TextView tv_StartTime=(TextView)convertView.findViewById(R.id.tv_StartTime);
		TextView tv_EndTime=(TextView)convertView.findViewById(R.id.tv_EndTime);
		TextView tv_TotalTime=(TextView)convertView.findViewById(R.id.tv_TotalTime);
		TextView tv_time_type=(TextView)convertView.findViewById(R.id.tv_time_type);

		// Caption views; on each call their current text goes to getMaping as the second argument,
		// together with a lookup key.
		TextView tv_task=(TextView)convertView.findViewById(R.id.task);
		TextView tv_instruction=(TextView)convertView.findViewById(R.id.instruction);
		TextView tv_time_type2=(TextView)convertView.findViewById(R.id.time_type);
		TextView tv_start_time=(TextView)convertView.findViewById(R.id.start_time);
		TextView tv_end_time=(TextView)convertView.findViewById(R.id.end_time);
		TextView tv_total_time=(TextView)convertView.findViewById(R.id.total_time);

		tv_task.setText(masterLanguage.getMaping("task",
				tv_task.getText().toString()));
		tv_instruction.setText(masterLanguage.getMaping("instruction",
				tv_instruction.getText().toString()));
		tv_time_type2.setText(masterLanguage.getMaping("timetype",
				tv_time_type2.getText().toString()));
		tv_start_time.setText(masterLanguage.getMaping("starttime",
				tv_start_time.getText().toString()));
		tv_end_time.setText(masterLanguage.getMaping("endtime",
				tv_end_time.getText().toString()));
		tv_total_time.setText(masterLanguage.getMaping("totaltime",
				tv_total_time.getText().toString()));

		// position must lie in 0..getCount()-1, or the list get throws.
		WO_TimeEntry wo_TimeEntry=arrayList.get(position);
		tv_Task.setText(commonFuntionObj.setDisplayPartText(wo_TimeEntry.Task_Description));
		tv_Instruction.setText(commonFuntionObj.setDisplayPartText(wo_TimeEntry.SOP_Code_Display));
		tv_StartTime.setText(commonFuntionObj.setDisplayPartText(wo_TimeEntry.Start_Date_Time_Display));
		tv_EndTime.setText(commonFuntionObj.setDisplayPartText(wo_TimeEntry.End_Date_Time_Display));
		tv_TotalTime.setText(commonFuntionObj.setDisplayPartText(wo_TimeEntry.TotalHH));

		try {
			// Code "1" takes the Regular label through the language map, while "2" and "3" get
			// fixed overtime strings; any other code sets nothing, so the view keeps its current
			// text.
			if (wo_TimeEntry.TimeType.equalsIgnoreCase("1")) {
				tv_time_type.setText(masterLanguage.getMaping("regular", "Regular"
				));
			}else if(wo_TimeEntry.TimeType.equalsIgnoreCase("2")){
				tv_time_type.setText("1.5 OT");
			}else if(wo_TimeEntry.TimeType.equalsIgnoreCase("3")){
				tv_time_type.setText("2.0 OT");
			}
		} catch (Exception e) {
			tv_time_type.setText(masterLanguage.getMaping("regular", "Regular"
			));
		}


		return convertView;
	}
}
