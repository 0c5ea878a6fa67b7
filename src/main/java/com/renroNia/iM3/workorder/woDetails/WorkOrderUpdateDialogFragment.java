/*
 * A dialog that edits the status and the actual start and end date-time of a work order, a work
 * order task or a task instruction. newInstance stores the current status code and the actual
 * dates in the arguments, onViewCreated reads them back, and initviews then fills the date and
 * time fields and loads the status list chosen by the fragment tag. The date and time pickers
 * rewrite the edit texts and the startDate/endDate fields. The Update button asks for
 * confirmation, joins dates and times, rejects an end before the start, and passes the values to
 * the UpdateWo method of the class the tag selects.
 */
package com.renroNia.iM3.workorder.woDetails;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_CD_Wo_Task_Status;
import com.renroNia.iM3.objects.CD_Wo_Status;
import com.renroNia.iM3.objects.CD_Wo_Task_Status;
import com.renroNia.iM3.workorder.instructions.WorkorderInstructionDetailsFragment;
import com.renroNia.iM3.workorder.task.WorkOrderTaskDetailsFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WorkOrderUpdateDialogFragment extends BaseDialogFragment {
	ArrayAdapter<String> aaStatusCode;
	EditText etStartDate, etEndDate;
	TextView lblstatus, priority, tv_Start_Date,tvStartDate,tvEndDate;
	Spinner spStatus;
	Button btnUpdate, btnCancel;
	View view;
	TextView tv_code;
	/**
	 * Status code of the record being edited; initviews compares it as text against each loaded
	 * Status_Code to choose the spinner's starting row.
	 */
	String statusCode;
	Calendar cal,calActStartDate, calActEndDate;
	/**
	 * status_code holds the index, in the loaded status list, of the entry whose code matches
	 * statusCode; it stays 0 when nothing matches.
	 */
	int status_code, cday, cmonth, cyear,startDay, startMonth, startYear,
			endDay, endMonth, endYear;
	LinearLayout llCode,llEndDate,llStartTime,llEndTime;
	String[] eventStatus;
	List<CD_Wo_Status> arrayListWo;
	DBController_CD_Wo_Status controller_CD_Wo_Status;
	DBController_CD_Wo_Task_Status controller_CD_Wo_Task_Status;
	List<CD_Wo_Task_Status> arrayListTask;
	/**
	 * Spinner rows: a "Select status" placeholder at position 0 followed by one description per
	 * loaded status, so spinner position p maps to list index p - 1.
	 */
	List<String> status;
	/**
	 * Actual dates as passed to newInstance; they are parsed after swapping "-" for "/" and split
	 * on a space, so they must hold a date, then a space, then a time.
	 */
	String actualStartDate, actualEndDate;
	EditText etStartTime, etEndTime;
	int cStartHr,cStartMin,cEndHr,cEndMin, selStartHr,selStartMin,selEndHr,selEndMin;
	Date dateActSart, dateActEnd;
	/**
	 * Dates picked in the pickers, kept as year-month-day; they stay null until a date is picked,
	 * and the update step then falls back to the date part of the actual dates.
	 */
	String startDate, endDate;
	/**
	 * Tag given when the dialog is shown; only "woUpdate", "taskUpdate" and "instUpdate" load a
	 * status list and trigger an update.
	 */
	String tag;
	Calendar calendar;
	boolean isTask = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept in a field because initviews finds its widgets through it
		// after onCreateView has returned.
		view = inflater.inflate(R.layout.workorder_search_update_dialog,
				container);
		// Window features must be requested before the dialog gets its content view, so the title
		// bar is removed here rather than later.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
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
		// Arguments are read here because onActivityCreated runs afterwards and initviews parses
		// actualStartDate and actualEndDate at once.
		isTask = getArguments().getBoolean("isTask");
		statusCode = getArguments().getString("statusCode");
		actualStartDate = getArguments().getString(
				"act_start_date");
		actualEndDate = getArguments().getString(
				"act_end_date");
	}

	/**
	 * Packs the status code, the task flag and the actual start and end dates into the arguments
	 * so they are restored along with the fragment.
	 */
	public static WorkOrderUpdateDialogFragment newInstance(
			String statusCode,boolean isTask,String asd, String aed) {
		WorkOrderUpdateDialogFragment f = new WorkOrderUpdateDialogFragment();
		Bundle args = new Bundle();
		args.putString("statusCode", statusCode);
		args.putBoolean("isTask", isTask);
		args.putString("act_start_date", asd);
		args.putString("act_end_date", aed);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Back presses and outside touches no longer close the dialog, so it closes only through
		// Cancel or a confirmed update.
		getDialog().setCancelable(false);

		initviews();

	}

	private void initviews() {

		// getTag returns the tag the dialog was shown with, and every later branch tests it, so it
		// must not be null.
		tag = getTag();

		calendar = Calendar.getInstance();
		cyear = calendar.get(Calendar.YEAR);
		cmonth = calendar.get(Calendar.MONTH);
		cday = calendar.get(Calendar.DAY_OF_MONTH);

		calActStartDate = Calendar.getInstance();
		// The deprecated Date(String) parser accepts slashes, so "yyyy-MM-dd HH:mm" becomes
		// "yyyy/MM/dd HH:mm" before parsing; the Calendar then seeds the pickers' starting values.
		dateActSart = new Date(actualStartDate.replaceAll("-", "/"));
		calActStartDate.setTime(dateActSart);

		calActEndDate = Calendar.getInstance();
	
		dateActEnd = new Date(actualEndDate.replaceAll("-", "/"));
		calActEndDate.setTime(dateActEnd);

		etStartDate = (EditText) view.findViewById(R.id.et_SearchStartDate);
		etEndDate = (EditText) view.findViewById(R.id.et_SearchEndDate);

		btnUpdate = (Button) view.findViewById(R.id.bt_Search);
		btnUpdate.setText(masterLanguage.getMaping("find", btnUpdate.getText()
				.toString()));
		btnCancel = (Button) view.findViewById(R.id.bt_Cancel);
		btnCancel.setText(masterLanguage.getMaping("cancel", btnCancel
				.getText().toString()));
		spStatus = (Spinner) view.findViewById(R.id.sp_status_code);

		tvStartDate = (TextView)view.findViewById(R.id.tv_Start_Date);
		tvEndDate = (TextView)view.findViewById(R.id.tv_End_Date);

		llCode = (LinearLayout) view.findViewById(R.id.ll_Code);

		llEndDate = (LinearLayout) view.findViewById(R.id.ll_EndDate);

		llStartTime = (LinearLayout) view.findViewById(R.id.ll_StartDateTime);
		llEndTime = (LinearLayout) view.findViewById(R.id.ll_EndDateTime);

		etStartTime = (EditText) view.findViewById(R.id.et_StartDateTime);
		etEndTime = (EditText) view.findViewById(R.id.et_EndDateTime);

		// Replaces the text set a few lines above, so the button ends up labelled with the
		// "update" mapping.
		btnUpdate.setText(masterLanguage.getMaping("update", "Update"));
		llCode.setVisibility(View.GONE);
		llEndDate.setVisibility(View.VISIBLE);

		tvStartDate.setText(masterLanguage.getMaping("actualstartdate", "Actual Start Date"));
		llStartTime.setVisibility(View.VISIBLE);
		llEndTime.setVisibility(View.VISIBLE);
		
		// Initializing all the class level objects

		controller_CD_Wo_Status = new DBController_CD_Wo_Status(getActivity());
		controller_CD_Wo_Task_Status = new DBController_CD_Wo_Task_Status(
				getActivity());
		status = new ArrayList<String>();

		// The formatted value is split on its first space: index 0 is the date and index 1 the
		// time. Output without a space would make startParts[1] throw.
		String[] startParts =  MasterFragmentActivity.getFormattedDisplayDateWithTime(actualStartDate).split("\\ ");
		String[] endParts =  MasterFragmentActivity.getFormattedDisplayDateWithTime(actualEndDate).split("\\ ");
		
		etStartDate.setText(startParts[0]);
		etStartTime.setText(startParts[1]);
		
		etEndDate.setText(endParts[0]);
		etEndTime.setText(endParts[1]);
		// A work order update lists work order statuses; the two other tags load task statuses
		// instead.
		if (tag.equals("woUpdate")) {
			try {
				arrayListWo = controller_CD_Wo_Status.getWOStatusListData();

				// An empty or null result adds no placeholder, leaving status empty so the adapter
				// step below is skipped.
				if (arrayListWo != null && arrayListWo.size() > 0) {
					status.add("Select status");
					for (int i = 0; i < arrayListWo.size(); i++) {
						status.add(arrayListWo.get(i).Status_Description);
						if (String.valueOf(statusCode).equals(
								String.valueOf(arrayListWo.get(i).Status_Code))) {
							// Stores the list index without the placeholder offset; the
							// setSelection call adds the 1.
							status_code = i;
						}
					}

				}
			} catch (Exception ex) {

			}
		} else if (tag.equals("taskUpdate")) {
			arrayListTask = controller_CD_Wo_Task_Status.getWOStatusListData();

			if (arrayListTask != null && arrayListTask.size() > 0) {
				status.add("Select status");
				for (int i = 0; i < arrayListTask.size(); i++) {
					status.add(arrayListTask.get(i).Status_Description);
					if (String.valueOf(statusCode).equals(
							String.valueOf(arrayListTask.get(i).Status_Code))) {
						status_code = i;
					}
				}

			}
		} else if (tag.equals("instUpdate")) {
			// Instructions share the task status list, so the update step also indexes
			// arrayListTask for this tag.
			arrayListTask = controller_CD_Wo_Task_Status.getWOStatusListData();

			if (arrayListTask != null && arrayListTask.size() > 0) {
				status.add("Select status");
				for (int i = 0; i < arrayListTask.size(); i++) {
					status.add(arrayListTask.get(i).Status_Description);
					if (String.valueOf(statusCode).equals(
							String.valueOf(arrayListTask.get(i).Status_Code))) {
						status_code = i;
					}
				}

			}
		}

		if (status != null && status.size() > 0) {

			aaStatusCode = new ArrayAdapter<String>(getActivity(),
					R.layout.simple_spinner_view, status);
			// Drop down layout style
			aaStatusCode
					.setDropDownViewResource(R.layout.simple_spinner_view);

			// attaching data adapter to spinner
			spStatus.setAdapter(aaStatusCode);
			// first entry is the "Select status" placeholder
			spStatus.setSelection(status_code + 1);
		}

		// Cancel only closes the dialog; nothing is saved.
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WorkOrderUpdateDialogFragment.this.dismiss();
			}
		});
		// Opens a Yes/No confirmation; only Yes runs the checks and the update.
		btnUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setCancelable(false);
				// Any other tag leaves the confirmation without a message.
				if (tag.equals("woUpdate")) 
					builder.setMessage("\n"+masterLanguage.getMaping("updatewo",
							"Update work order") + " ?\n");
				else if (tag.equals("taskUpdate")) 
					builder.setMessage("\n"+masterLanguage.getMaping("updatewotask",
							"Update work order task") + " ?\n");
				else if (tag.equals("instUpdate")) 
					builder.setMessage("\n"+masterLanguage.getMaping("updatewotaskinstruction",
							"Update work order task instruction") + " ?\n");
				
				builder.setPositiveButton(
						masterLanguage.getMaping("yes", "Yes"),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// flag becomes 1 when the date-time order check fails, which
								// blocks both the update and the dismissal.
								int flag = 0;


								// Index 0 of each split is the original date part, used when the
								// user picked no new date.
								String[] strActStartDate = actualStartDate
										.split("\\ ");
								String[] strActEndDate = actualEndDate
										.split("\\ ");

								String sd = strActStartDate[0];
								String ed = strActEndDate[0];


								String startDateTimeFinal = "",endDateTimeFinal = "";
								
								// The time field holds text such as "09 : 05"; removing spaces
								// gives "09:05", so a picked start date yields "yyyy-MM-dd 09:05".
								if(!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(etStartTime.getText().toString()))
									 startDateTimeFinal = startDate+ " "+ etStartTime.getText().toString().replaceAll(" ", "");
								else
									 startDateTimeFinal = sd + " "+ etStartTime.getText().toString().replaceAll(" ", "");
								
								// Same rule as for the start: the picked end date if one exists,
								// else the original end date, joined with the time text without
								// spaces.
								if(!TextUtils.isEmpty(endDate) && !TextUtils.isEmpty(etEndTime.getText().toString()))
									 endDateTimeFinal = endDate+ " "+ etEndTime.getText().toString().replaceAll(" ", "");
								else
									 endDateTimeFinal = ed + " "+ etEndTime.getText().toString().replaceAll(" ", "");
									 
										Date dateOne, dateTwo;
										// Dashes become slashes again so the Date(String) parser
										// can read both combined values.
										dateOne = new Date(startDateTimeFinal.replaceAll("-", "/"));
										dateTwo = new Date(endDateTimeFinal.replaceAll("-", "/"));

								// A start equal to the end passes; only a start later than the end
								// shows the alert and keeps this dialog open for editing.
								if (dateOne.getTime() > dateTwo.getTime()) {
									flag = 1;
									MasterFragmentActivity
											.showAlert(
													getActivity(),
													masterLanguage
															.getMaping("alert",
																	"Alert"),"End date should be grater than or equal to start date");
								} else {
									flag = 0;
								}

								// Spinner position 0 is the placeholder and gives -1, which sends
								// status code 0 and a null description; position 3, for example,
								// reads list index 2.
								int itemSelected = -1;
								if (spStatus.getSelectedItemPosition() != 0)
								itemSelected = spStatus.getSelectedItemPosition() - 1;
								
								
								if (flag != 1) {
									if (tag.equals("woUpdate")) {

										WorkOrderDetailsFragment wof = new WorkOrderDetailsFragment();
										// A work order update reads its code and description from
										// arrayListWo, the list loaded for "woUpdate".
										wof.UpdateWo(startDateTimeFinal,endDateTimeFinal, itemSelected >= 0 ? arrayListWo.get(itemSelected).Status_Code: 0,itemSelected >= 0 ? arrayListWo.get(itemSelected).Status_Description : null);

									} else if (tag.equals("taskUpdate")) {
										try{
										WorkOrderTaskDetailsFragment taskF = new WorkOrderTaskDetailsFragment();
										taskF.UpdateWo(startDateTimeFinal, endDateTimeFinal,itemSelected >= 0 ?  arrayListTask.get(itemSelected).Status_Code : 0,itemSelected >= 0 ? arrayListTask.get(itemSelected).Status_Description : null);
										}catch (Exception e) {
										}
									} else if (tag.equals("instUpdate")) {
										WorkorderInstructionDetailsFragment.UpdateWo(startDateTimeFinal, endDateTimeFinal,itemSelected >= 0 ? arrayListTask.get(itemSelected).Status_Code : 0,itemSelected >= 0 ? arrayListTask.get(itemSelected).Status_Description : null );
									}
									// Runs only after a successful order check, so a rejected
									// range leaves the values on screen.
									dismiss();
								}

							}

						});

				// No closes only the confirmation, leaving the edit dialog open.
				builder.setNegativeButton(masterLanguage.getMaping("no", "No"),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				// Create the AlertDialog object and show it centered

				MasterFragmentActivity.showCenterAlert(builder.create());

			}
		});

		etStartDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens on the original actual start date, not on a date picked
				// earlier; Calendar months are zero-based, as DatePickerDialog expects.
				new DatePickerDialog(getActivity(), mStartDateListener,
						calActStartDate.get(Calendar.YEAR),
						calActStartDate.get(calendar.MONTH),
						calActStartDate.get(calendar.DAY_OF_MONTH)).show();

			}
		});
		etEndDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(getActivity(), mEndDateListener,
						calActEndDate.get(Calendar.YEAR),
						calActEndDate.get(calendar.MONTH),
						calActEndDate.get(calendar.DAY_OF_MONTH)).show();

			}
		});

		etStartTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				
				// Opens a 24-hour time picker at the original start hour and minute, styled with a
				// transparent background and a localized title.
				TimePickerDialog tmpd = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
				         new StartTimeListener(),calActStartDate.get(Calendar.HOUR_OF_DAY), calActStartDate.get(Calendar.MINUTE),true);

				        tmpd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				        tmpd.setTitle(masterLanguage.getMaping("selecttime", "Select Time"));
				        tmpd.show();
			}
		});
		etEndTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				TimePickerDialog tmpd = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
				        new EndTimeListener(),calActEndDate.get(Calendar.HOUR_OF_DAY), calActEndDate.get(Calendar.MINUTE), true);

				    tmpd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				    tmpd.setTitle(masterLanguage.getMaping("selecttime", "Select Time"));
				    tmpd.show();
			}
		});
	}

	/**
	 * Stores the picked start time and writes it to the start time field as two-digit hour and
	 * minute.
	 */
	class StartTimeListener implements TimePickerDialog.OnTimeSetListener {
	    @Override
	    public void onTimeSet(TimePicker view, int selectedHour,
	            int selectedMinute) {
	    	selStartHr = selectedHour;
	    	selStartMin = selectedMinute;
	    	 String strhr,strmin;
	    	 
	    	 // A char plus a String concatenates, so hour 9 becomes "09"; values of 10 or more
	    	 // keep their own digits.
	    	 if(selectedHour < 10) strhr= '0' + String.valueOf(selectedHour);
	    	 else strhr = String.valueOf(selectedHour);

	    	 if(selectedMinute < 10) strmin= '0' + String.valueOf(selectedMinute);
	    	 else strmin = String.valueOf(selectedMinute);
	    	 
	            // Spaces around the colon give "09 : 05"; the update step removes them again
	            // before parsing.
	            etStartTime.setText(strhr + " : " + strmin);
	    }
	}	
	/**
	 * Same formatting as the start listener, for the end time field and the selEnd fields.
	 */
	class EndTimeListener implements TimePickerDialog.OnTimeSetListener {
	    @Override
	    public void onTimeSet(TimePicker view, int selectedHour,
	            int selectedMinute) {
	    	selEndHr = selectedHour;
	    	selEndMin = selectedMinute;

	    	 String strhr,strmin;
	    	 
	    	 if(selectedHour < 10) strhr= '0' + String.valueOf(selectedHour);
	    	 else strhr = String.valueOf(selectedHour);

	    	 if(selectedMinute < 10) strmin= '0' + String.valueOf(selectedMinute);
	    	 else strmin = String.valueOf(selectedMinute);
	    	 
	            etEndTime.setText(strhr + " : " + strmin);
	    }
	}
	/**
	 * Builds two forms of the picked start date: month-day-year for display and year-month-day for
	 * the value sent on update.
	 */
	private DatePickerDialog.OnDateSetListener mStartDateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String strdate, strmonth, strDate;
			// monthOfYear is zero-based, so it is raised by 1 before padding; index 2 gives "03".
			if ((monthOfYear + 1) < 10)
				strmonth = '0' + String.valueOf((monthOfYear + 1));
			else
				strmonth = String.valueOf((monthOfYear + 1));
			if (dayOfMonth < 10)
				strdate = '0' + String.valueOf(dayOfMonth);
			else
				strdate = String.valueOf(dayOfMonth);
			// With monthOfYear 2 and day 7 the field shows "03-07-" plus the year, while startDate
			// becomes the year followed by "-03-07".
			strDate = strmonth + "-" + strdate + "-" + String.valueOf(year);
			startDate = String.valueOf(year) + "-"+ strmonth + "-" + strdate;

			etStartDate.setText(strDate);
		}
	};

	/**
	 * Same conversion as the start listener, filling endDate and the end date field.
	 */
	private DatePickerDialog.OnDateSetListener mEndDateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String stroi, strmonth, strDate;
			if ((monthOfYear + 1) < 10)
				strmonth = '0' + String.valueOf((monthOfYear + 1));
			else
				strmonth = String.valueOf((monthOfYear + 1));
			if (dayOfMonth < 10)
				stroi = '0' + String.valueOf(dayOfMonth);
			else
				stroi = String.valueOf(dayOfMonth);

			strDate = strmonth + "-" + stroi + "-" + String.valueOf(year);
			endDate = String.valueOf(year) + "-"+ strmonth + "-" + stroi;

			etEndDate.setText(strDate);
		}
	};

}
