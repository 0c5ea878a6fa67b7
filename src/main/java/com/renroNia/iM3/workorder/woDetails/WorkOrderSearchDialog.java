/*
 * Shows a filter dialog that turns the user's input into a SQL WHERE fragment and hands it to one
 * of three list screens. The fragment tag given when the dialog is shown ("woSearch", "taskSearch"
 * or "instSearch") chooses the code label, the status rows loaded from the database, the column
 * names in the condition, and which list's static displaySearchData receives the result. Both
 * spinners start with a placeholder entry, so position 0 means no filter. The date pickers store
 * their dates in yyyy-MM-dd form in fields that the search methods read later. Clear Filter sends
 * null instead of a condition.
 */
package com.renroNia.iM3.workorder.woDetails;

import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_CD_Wo_Task_Status;
import com.renroNia.iM3.objects.CD_Wo_Status;
import com.renroNia.iM3.objects.CD_Wo_Task_Status;
import com.renroNia.iM3.workorder.instructions.WorkorderInstructionListFragment;
import com.renroNia.iM3.workorder.task.WorkorderTaskListFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderSearchDialog extends BaseDialogFragment {

	/**
	 * c supplies today's year, month and day, which both date pickers use as their starting value.
	 */
	Calendar c,cal;
	
	
	/**
	 * Only the date listeners set these, in yyyy-MM-dd form. The search methods read them only
	 * when the matching text field is non-empty, and that happens only after a listener has run.
	 */
	String startDate;
	String endDate;
	String[] eventStatus;
	Spinner spStatus;
	Button btnCancel, btnSearch, btnClearFilter;
	TextView tv_code;
	ImageView ivCancel;
	EditText etWoNo, etStartDate, etEndDate;
	ArrayAdapter<String> aaStatusCode;
	/**
	 * arrayListWo is filled only in woSearch mode and arrayListTask in the other two modes.
	 * Element n-1 matches spinner position n because of the placeholder.
	 */
	List<CD_Wo_Status> arrayListWo;
	List<CD_Wo_Task_Status> arrayListTask;
	List<String> status;
	DBController_CD_Wo_Status controller_CD_Wo_Status;
	DBController_CD_Wo_Task_Status controller_CD_Wo_Task_Status;
	View view;
	String tag;
	TextView tvCode;
	int cyear, cmonth, cday;
	int startYear, endYear, startDay, endDay, startMonth, endMonth;

	Spinner prioritySpn;
	TextView lblstatus;
	TextView tv_Start_Date;
	TextView priority;
	/**
	 * These two lists run in parallel, and index 0 holds the "Select"/"-1" placeholder, so a
	 * priority spinner position indexes both lists directly.
	 */
	ArrayList<String> priorityIDList = new ArrayList<String>();
	ArrayList<String> priorityArray = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.workorder_search_update_dialog,
				container);
		// requestFeature has to run before the dialog's content is installed, which is why it is
		// called here and not in onActivityCreated.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A zero-valued ColorDrawable is fully transparent, so only the inflated layout is drawn.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Back presses and outside touches no longer close the dialog, so the Cancel, close icon,
		// Search and Clear Filter handlers are the only paths shown that call dismiss().
		getDialog().setCancelable(false);
		// initviews relies on the view inflated in onCreateView and on the tag set when the dialog
		// was shown.
		initviews();
		
		
	}

	private void initviews() {
		// The tag must be non-null because every branch below calls tag.equals. Any other tag
		// leaves the status list empty, and then Search and Clear Filter do nothing.
		tag = getTag();

		c = Calendar.getInstance();
		cyear = c.get(Calendar.YEAR);
		cmonth = c.get(Calendar.MONTH);
		cday = c.get(Calendar.DAY_OF_MONTH);

		tv_code = (TextView) view.findViewById(R.id.et_SearchWoNo);

		lblstatus = (TextView) view.findViewById(R.id.status);
		lblstatus.setText(masterLanguage.getMaping("status",
				lblstatus.getText().toString()));

		priority = (TextView) view.findViewById(R.id.priority);
		priority.setText(masterLanguage.getMaping("priority",
				priority.getText().toString()));

		tv_Start_Date = (TextView) view.findViewById(R.id.tv_Start_Date);
		tv_Start_Date.setText(masterLanguage.getMaping("Startdate",
				tv_Start_Date.getText().toString()));
		
		etWoNo = (EditText) view.findViewById(R.id.et_SearchWoNo);
		
		etStartDate = (EditText) view.findViewById(R.id.et_SearchStartDate);
		etEndDate = (EditText) view.findViewById(R.id.et_SearchEndDate);

		btnSearch = (Button) view.findViewById(R.id.bt_Search);
		btnSearch.setText(masterLanguage.getMaping("find",
				btnSearch.getText().toString()));

		btnCancel = (Button) view.findViewById(R.id.bt_Cancel);
		btnCancel.setText(masterLanguage.getMaping("cancel",
				btnCancel.getText().toString()));

		btnClearFilter = (Button) view.findViewById(R.id.bt_ClearFilter);
		btnClearFilter.setText(masterLanguage.getMaping("clear",
				btnClearFilter.getText().toString()));

		ivCancel = (ImageView) view.findViewById(R.id.iv_Close);
		spStatus = (Spinner) view.findViewById(R.id.sp_status_code);
		tvCode = (TextView) view.findViewById(R.id.tv_code);

		prioritySpn = (Spinner) view.findViewById(R.id.sp_priority);

		// The priority spinner is filled the same way in all three modes.
		getPriorityList();

		controller_CD_Wo_Status = new DBController_CD_Wo_Status(getActivity());
		controller_CD_Wo_Task_Status = new DBController_CD_Wo_Task_Status(
				getActivity());
		status = new ArrayList<String>();
		if (tag.equals("woSearch")) {
			tvCode.setText("WO #");
			// Any exception from the status query is swallowed, which leaves status empty.
			try {
				arrayListWo = controller_CD_Wo_Status.getWOStatusListData();
				if (arrayListWo != null && arrayListWo.size() > 0) {
					// The placeholder is added only when rows exist. With no rows the spinner gets
					// no adapter and reports position -1, which the <= 0 and > 0 checks treat as
					// no filter.
					status.add("Select Status");
					for (int i = 0; i < arrayListWo.size(); i++) {
						status.add(arrayListWo.get(i).Status_Description);
					}
				}
			} catch (Exception e) {
			}

		} else if (tag.equals("taskSearch")) {
			
				tvCode.setText(masterLanguage.getMaping("taskcode",
						"Task Code"));
			 
			
			arrayListTask = controller_CD_Wo_Task_Status.getWOStatusListData();
			if (arrayListTask != null && arrayListTask.size() > 0) {
				status.add("Select status");
				for (int i = 0; i < arrayListTask.size(); i++) {
					status.add(arrayListTask.get(i).Status_Description);
				}
			}
		} else if (tag.equals("instSearch")) {
			
			
			
				tvCode.setText(masterLanguage.getMaping("sopcode",
						"SOP Code"));
			 
			// Instruction search draws its statuses from the same task-status table as task
			// search.
			arrayListTask = controller_CD_Wo_Task_Status.getWOStatusListData();
			if (arrayListTask != null && arrayListTask.size() > 0) {
				status.add("Select status");
				for (int i = 0; i < arrayListTask.size(); i++) {
					status.add(arrayListTask.get(i).Status_Description);
				}
			}
		}
		// The adapter is attached only when at least the placeholder and one status are present.
		if (status.size() > 0) {
			aaStatusCode = new ArrayAdapter<String>(getActivity(),
					R.layout.simple_spinner_view, status);
			aaStatusCode.setDropDownViewResource(R.layout.simple_spinner_view);
			spStatus.setAdapter(aaStatusCode);
		}

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		ivCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each mode builds its own condition, and each builder dismisses the dialog
				// itself.
				if (isValid()) {
					if (tag.equals("woSearch")) {
						processWoSearch();
					} else if (tag.equals("taskSearch")) {
						processTaskSearch();
					} else if (tag.equals("instSearch")) {
						processInstSearch();
					}
				}
			}
		});

		btnClearFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tag.equals("woSearch")) {
					// A null condition tells the list to drop its filter.
					WorkOrderListFragment.displaySearchData(null,
							WorkOrderSearchDialog.this.getContext(),masterLanguage);
					dismiss();
				} else if (tag.equals("taskSearch")) {
					WorkorderTaskListFragment.displaySearchData(masterLanguage, null);
					dismiss();
				} else if (tag.equals("instSearch")) {
					WorkorderInstructionListFragment.displaySearchData(masterLanguage, null);
					dismiss();
				}
			}
		});

		etStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker always opens on today, not on the date chosen earlier.
				DatePickerDialog datePickerDialog = new DatePickerDialog(
						getActivity(), mStartDateListener, cyear, cmonth, cday);
				datePickerDialog.show();
			}
		});

		etEndDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog datePickerDialog = new DatePickerDialog(
						getActivity(), mEndDateListener, cyear, cmonth, cday);
				datePickerDialog.show();
			}
		});

	}

	private void getPriorityList() {
		try {
			// The stored string must be a JSON array of objects with WO_Priority_Description and
			// IWO_Priority_Code. A JSONException stops the method before an adapter is set, so the
			// priority spinner reports -1 and is ignored.
			JSONArray jsArray = new JSONArray(
					preferencesObj.getPriorityList(getActivity()));
			priorityArray.add("Select");
			priorityIDList.add("-1");
			for (int i = 0; i < jsArray.length(); i++) {
				JSONObject obj = jsArray.getJSONObject(i);

				priorityArray.add(obj.getString("WO_Priority_Description"));
				priorityIDList.add(obj.getString("IWO_Priority_Code"));

			}
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					getActivity(), R.layout.simple_spinner_view, priorityArray);
			dataAdapter.setDropDownViewResource(R.layout.view_list_textview);
			prioritySpn.setAdapter(dataAdapter);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private boolean isValid() {

		// At least one of WO text, start date, status or priority must be set; an end date alone
		// is not enough. Positions <= 0 cover both the placeholder and a spinner with no adapter.
		if (TextUtils.isEmpty(etWoNo.getText().toString().trim())
				&& TextUtils.isEmpty(etStartDate.getText().toString())
				&& spStatus.getSelectedItemPosition() <= 0
				&& prioritySpn.getSelectedItemPosition() <= 0) {
			MasterFragmentActivity.showAlert(
					getActivity(),
					"",
					"\n"
							+ masterLanguage.getMaping(
									"fieldshouldnotblank",
									"Fields should not be blank.") + "\n");
			return false;
		}

		return true;

	}

	/**
	 * DatePicker months are zero-based, hence the +1. For example, month index 2 and day 5 become
	 * "03" and "05", shown as 03/05/<year> and stored as <year>-03-05.
	 */
	private DatePickerDialog.OnDateSetListener mStartDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String tempMonthOfYear = "";
			String tempDayOfMonth = "";
			monthOfYear = monthOfYear + 1;
			if (monthOfYear < 10) {
				tempMonthOfYear = "0" + String.valueOf(monthOfYear);
			} else {
				tempMonthOfYear = String.valueOf(monthOfYear);
			}
			if (dayOfMonth < 10) {
				tempDayOfMonth = "0" + String.valueOf(dayOfMonth);
			} else {
				tempDayOfMonth = String.valueOf(dayOfMonth);
			}
			String displayDate = tempMonthOfYear + "/" + tempDayOfMonth + "/"
					+ String.valueOf(year);
			startDate = String.valueOf(year) + "-" + tempMonthOfYear + "-"
					+ tempDayOfMonth;
			etStartDate.setText(displayDate);
		}
	};

	/**
	 * Same formatting as the start listener, but it writes endDate and etEndDate.
	 */
	private DatePickerDialog.OnDateSetListener mEndDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String tempMonthOfYear = "";
			String tempDayOfMonth = "";
			monthOfYear = monthOfYear + 1;
			if (monthOfYear < 10) {
				tempMonthOfYear = "0" + String.valueOf(monthOfYear);
			} else {
				tempMonthOfYear = String.valueOf(monthOfYear);
			}
			if (dayOfMonth < 10) {
				tempDayOfMonth = "0" + String.valueOf(dayOfMonth);
			} else {
				tempDayOfMonth = String.valueOf(dayOfMonth);
			}
			String displayDate = tempMonthOfYear + "/" + tempDayOfMonth + "/"
					+ String.valueOf(year);
			endDate = String.valueOf(year) + "-" + tempMonthOfYear + "-"
					+ tempDayOfMonth;
			etEndDate.setText(displayDate);
		}
	};

	/**
	 * Each clause adds " AND " only when something is already in the condition. For example, text
	 * A'1 plus status position 2 gives Wo_No LIKE '%A''1%' AND wd.Status_Code='<Status_Code of
	 * arrayListWo[1]>'.
	 */
	protected void processWoSearch() {
		String whereCondition = "";
		if (!TextUtils.isEmpty(etWoNo.getText().toString())) {
			// quotes are doubled so the text stays inside the SQL literal
			whereCondition += "Wo_No LIKE '%"
					+ etWoNo.getText().toString().trim().replace("'", "''") + "%'";
		}

		if (!TextUtils.isEmpty(etStartDate.getText().toString())) {
			if (!TextUtils.isEmpty(whereCondition)) {
				whereCondition += " AND ";
			}
			// The trailing % matches any stored value that begins with the date, including values
			// with a time part after it.
			whereCondition += "Start_Date LIKE '" + startDate + "%'";
		}
		if (!TextUtils.isEmpty(etEndDate.getText().toString())) {
			if (!TextUtils.isEmpty(whereCondition)) {
				whereCondition += " AND ";
			}
			whereCondition += "End_Date LIKE '" + endDate + "%'";
		}

		if (spStatus.getSelectedItemPosition() > 0) {
			if (!TextUtils.isEmpty(whereCondition)) {
				whereCondition += " AND ";
			}
			// Subtract one to skip the placeholder that arrayListWo does not contain.
			whereCondition += "wd.Status_Code='"
					+ arrayListWo.get(spStatus.getSelectedItemPosition() - 1).Status_Code
					+ "'";
		}

		if (prioritySpn.getSelectedItemPosition() > 0) {
			if (!TextUtils.isEmpty(whereCondition)) {
				whereCondition += " AND ";
			}
			// No offset is needed here, because priorityIDList has its own placeholder at index 0.
			whereCondition += "wd.WO_Priority_Code='" + priorityIDList.get(prioritySpn.getSelectedItemPosition())
					+ "'";
		}

		WorkOrderListFragment.displaySearchData(whereCondition,
				WorkOrderSearchDialog.this.getContext(),masterLanguage);
		dismiss();
	}

	/**
	 * This follows the same pattern as the work-order search, using SOP_Code and the wti alias.
	 * Priority is not used here, so a search with only a priority set sends an empty string rather
	 * than null.
	 */
	protected void processInstSearch() {
		String whereCondition = "";

		if (!TextUtils.isEmpty(etWoNo.getText().toString())) {
			whereCondition += "SOP_Code LIKE '%"
					+ etWoNo.getText().toString().trim().replace("'", "''") + "%'";
		}
		if (!TextUtils.isEmpty(etStartDate.getText().toString())) {
			if (!TextUtils.isEmpty(whereCondition)) {
				whereCondition += " AND ";
			}
			whereCondition += "Start_Date LIKE '" + startDate + "%'";
		}
		if (!TextUtils.isEmpty(etEndDate.getText().toString())) {
			if (!TextUtils.isEmpty(whereCondition)) {
				whereCondition += " AND ";
			}
			whereCondition += "End_Date LIKE '" + endDate + "%'";
		}
		if (spStatus.getSelectedItemPosition() > 0) {
			if (!TextUtils.isEmpty(whereCondition)) {
				whereCondition += " AND ";
			}
			whereCondition += "wti.Status_Code='"
					+ arrayListTask.get(spStatus.getSelectedItemPosition() - 1).Status_Code
					+ "'";
		}

		WorkorderInstructionListFragment.displaySearchData(masterLanguage,whereCondition);
		dismiss();
	}

	protected void processTaskSearch() {
		String whereCondition = "";

		if (!TextUtils.isEmpty(etWoNo.getText().toString())) {
			// Plain assignment works the same as += here because the condition is still empty.
			whereCondition = "Task_Code LIKE '%"
					+ etWoNo.getText().toString().trim().replace("'", "''") + "%'";
		}
		if (!TextUtils.isEmpty(etStartDate.getText().toString())) {
			if (!TextUtils.isEmpty(whereCondition)) {
				whereCondition += " AND ";
			}
			whereCondition += "Start_Date LIKE '" + startDate + "%'";
		}
		if (!TextUtils.isEmpty(etEndDate.getText().toString())) {
			if (!TextUtils.isEmpty(whereCondition)) {
				whereCondition += " AND ";
			}
			whereCondition += "End_Date LIKE '" + endDate + "%'";
		}
		if (spStatus.getSelectedItemPosition() > 0) {
			if (!TextUtils.isEmpty(whereCondition)) {
				whereCondition += " AND ";
			}
			// The task search filters on the wt alias and ignores priority, just like the
			// instruction search.
			whereCondition += "wt.Status_Code='"
					+ arrayListTask.get(spStatus.getSelectedItemPosition() - 1).Status_Code
					+ "'";
		}

		Log.v("whereCondition", "" + whereCondition);

		WorkorderTaskListFragment.displaySearchData(masterLanguage,whereCondition);
		dismiss();
	}

}
