/*
 * Shows a modal filter dialog over a list of work orders and hands a filtered list back to the
 * DownloadWorkorderFragment that opened it. initviews sets up localized labels, a status spinner
 * read from the work-order status table, a priority spinner built from a JSON list held in
 * preferences, and date pickers that write MM/dd/yyyy text. Search runs isValid, then
 * processWoSearch keeps each work order that matches every filled-in criterion and passes the
 * result to showList before dismissing. Clear Filter passes the unfiltered list instead. The
 * dialog needs an attached activity before initviews runs, because the spinners, database
 * controllers and pickers all use getActivity().
 */
package com.renroNia.iM3.workorder.download;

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
import com.renroNia.iM3.objects.Wo_Details;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderFilterDialog extends BaseDialogFragment {
	View view;
	EditText etWoNo, etStartDate, etEndDate;
	Button btnSearch, btnCancel, btnClearFilter;
	Calendar c, cal;
	int startDay, startMonth, startYear, cyear, cmonth, cday, endDay,
			endMonth, endYear;
	String startDate, endDate;
	ImageView ivCancel;
	Spinner spStatus;
	ArrayAdapter<String> aaStatusCode;
	List<CD_Wo_Status> arrayListWo;
	DBController_CD_Wo_Status controller_CD_Wo_Status;
	DBController_CD_Wo_Task_Status controller_CD_Wo_Task_Status;
	List<CD_Wo_Task_Status> arrayListTask;
	TextView tvCode, hdrStatus, hdrPriority, tv_Start_Date;
	Spinner prioritySpn;
	/**
	 * Parallel to priorityArray: index i holds the code for the label at index i, and index 0
	 * holds "-1" for the "Select" entry, so a spinner position can index this list directly.
	 */
	ArrayList<String> priorityIDList = new ArrayList<>();
	ArrayList<String> priorityArray = new ArrayList<>();
	String tag;
	List<String> status;
	String[] eventStatus;
	/**
	 * The full list from the caller; it is never modified here, so Clear Filter can always restore
	 * it.
	 */
	List<Wo_Details> originalArrayList = new ArrayList<Wo_Details>();
	List<Wo_Details> subArrayList = new ArrayList<Wo_Details>();
	DownloadWorkorderFragment workorderFragmentObj;

	/**
	 * subArrayList starts out as the same list object as originalArrayList, and processWoSearch
	 * later replaces it with a new list.
	 */
	public WorkOrderFilterDialog(List<Wo_Details> originalArrayList,
			DownloadWorkorderFragment workorderFragmentObj) {
		super();
		this.originalArrayList = originalArrayList;
		this.subArrayList = originalArrayList;
		this.workorderFragmentObj = workorderFragmentObj;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.workorder_search_update_dialog,
				container);
		// Removes the title bar and makes the window background transparent, so only the inflated
		// layout's own background is drawn.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog cannot be closed by Back or by touching outside it, so it only closes through
		// Cancel, the close icon, Search or Clear Filter.
		getDialog().setCancelable(false);
		initviews();
	}

	private void initviews() {

		tag = getTag();
		// Today's date is captured once here, and both date pickers always open on it, not on a
		// date chosen earlier.
		c = Calendar.getInstance();

		cyear = c.get(Calendar.YEAR);
		cmonth = c.get(Calendar.MONTH);
		cday = c.get(Calendar.DAY_OF_MONTH);

		etWoNo = (EditText) view.findViewById(R.id.et_SearchWoNo);
		etStartDate = (EditText) view.findViewById(R.id.et_SearchStartDate);
		etEndDate = (EditText) view.findViewById(R.id.et_SearchEndDate);
		btnSearch = (Button) view.findViewById(R.id.bt_Search);
		// Each label is looked up by key through masterLanguage, with the layout's current text
		// passed as the second argument.
		btnSearch.setText(masterLanguage.getMaping("Search",
				btnSearch.getText().toString()));
		btnCancel = (Button) view.findViewById(R.id.bt_Cancel);
		btnCancel.setText(masterLanguage.getMaping("cancel",
				btnCancel.getText().toString()));

		btnClearFilter = (Button) view.findViewById(R.id.bt_ClearFilter);
		btnClearFilter.setText(masterLanguage.getMaping("clearfilter",
				btnClearFilter.getText().toString()));
		ivCancel = (ImageView) view.findViewById(R.id.iv_Close);
		spStatus = (Spinner) view.findViewById(R.id.sp_status_code);

		tvCode = (TextView) view.findViewById(R.id.tv_code);

		prioritySpn = (Spinner) view.findViewById(R.id.sp_priority);

		hdrStatus = (TextView) view.findViewById(R.id.status);
		hdrStatus.setText(masterLanguage.getMaping("status",
				hdrStatus.getText().toString()));
		hdrPriority = (TextView) view.findViewById(R.id.priority);
		hdrPriority.setText(masterLanguage.getMaping("priority",
				hdrPriority.getText().toString()));

		tv_Start_Date = (TextView) view.findViewById(R.id.tv_Start_Date);
		tv_Start_Date.setText(masterLanguage.getMaping("startdate",
				tv_Start_Date.getText().toString()));
		getPriorityList();
		controller_CD_Wo_Status = new DBController_CD_Wo_Status(getActivity());
		controller_CD_Wo_Task_Status = new DBController_CD_Wo_Task_Status(
				getActivity());

		status = new ArrayList<String>();

		tvCode.setText("WO #");
		try {
			// Index 0 of status is a "Select Status" placeholder, so spinner position p
			// corresponds to arrayListWo.get(p - 1). If the query returns nothing or throws,
			// status stays empty and no adapter is set, so the spinner reports no selection and
			// every "> 0" check on it fails.
			arrayListWo = controller_CD_Wo_Status.getWOStatusListData();

			if (arrayListWo != null && arrayListWo.size() > 0) {
				status.add("Select Status");
				for (int i = 0; i < arrayListWo.size(); i++) {
					status.add(arrayListWo.get(i).Status_Description);
				}
			}

		} catch (Exception e) {

		}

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
				if (isValid()) {
					processWoSearch();

				}

			}
		});

		btnClearFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restores the unfiltered list whatever the fields contain.
				workorderFragmentObj.showList(originalArrayList);
				dismiss();
			}
		});

		etStartDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(getActivity(), mStartDateListener, cyear,
						cmonth, cday).show();

			}
		});

		etEndDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new DatePickerDialog(getActivity(), mEndDateListener, cyear,
						cmonth, cday).show();

			}
		});
	}

	private void getPriorityList() {
		try {
			JSONArray jsonArray = new JSONArray(preferencesObj
					.getPriorityList(getActivity()));
			// The placeholder pair is added before parsing, so even an empty JSON array leaves
			// "Select"/"-1" at index 0. A JSONException partway through leaves the entries read so
			// far in both lists and sets no adapter.
			priorityArray.add("Select");
			priorityIDList.add("-1");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				priorityArray.add(jsonObject
						.getString("WO_Priority_Description"));
				// Reads the key "IWO_Priority_Code", which processWoSearch later compares with
				// each work order's WO_Priority_Code.
				priorityIDList.add(jsonObject.getString("IWO_Priority_Code"));
			}

			ArrayAdapter<String> aaWoTypeSpin= new ArrayAdapter<String>(getActivity(),
					R.layout.simple_spinner_view, priorityArray);
			aaWoTypeSpin.setDropDownViewResource(R.layout.view_list_textview);
			prioritySpn.setAdapter(aaWoTypeSpin);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires at least one of WO number, start date, status or priority. The end date is not
	 * considered, so a search with only an end date is rejected. A WO field holding only spaces
	 * counts as blank here.
	 */
	private boolean isValid() {

		if (TextUtils.isEmpty(etWoNo.getText().toString().trim())
				&& TextUtils.isEmpty(etStartDate.getText().toString())
				&& spStatus.getSelectedItemPosition() <= 0
				&& prioritySpn.getSelectedItemPosition() <= 0) {
			MasterFragmentActivity.showAlert(
					getActivity(),
					"",
					"\n"
							+ masterLanguage.getMaping("fieldshouldnotblank",
									"Fields should not be blank.") + "\n");
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Each work order is kept only if it passes every criterion that is set; the branches test WO
	 * number, then status, then priority, then start date, in that order. The nesting repeats the
	 * same priority and date tests under each combination of WO number and status being set or
	 * not.
	 */
	protected void processWoSearch() {

		subArrayList = new ArrayList<Wo_Details>();

		for (int i = 0; i < originalArrayList.size(); i++) {
			Wo_Details wo = originalArrayList.get(i);

			// Emptiness is tested before trimming. A query of only spaces passes this check, then
			// trims to "" and matches every number. Otherwise matching is a case-insensitive
			// substring test, so "12" matches "WO-0120".
			if (!TextUtils.isEmpty(etWoNo.getText().toString())) {

				if (wo.Wo_No.toLowerCase().contains(
						etWoNo.getText().toString().trim().toLowerCase())) {

					if (spStatus.getSelectedItemPosition() > 0) {

						// The work order's Status_Code string is parsed as an int and compared
						// with the code of the selected status row, shifted down by one for the
						// placeholder.
						if (Integer.parseInt(wo.Status_Code) == arrayListWo
								.get(spStatus.getSelectedItemPosition() - 1).Status_Code) {

							if (prioritySpn.getSelectedItemPosition() > 0) {

								// Priority uses the spinner position without an offset, because
								// priorityIDList carries its own placeholder at index 0.
								if (wo.WO_Priority_Code
										.equalsIgnoreCase(priorityIDList
												.get(prioritySpn
														.getSelectedItemPosition()))) {
									if (!TextUtils.isEmpty(etStartDate
											.getText().toString())) {
										if (isSameDate(wo.Start_Date,
												etStartDate.getText()
														.toString().trim())) {
											subArrayList.add(wo);
										}

									} else {
										subArrayList.add(wo);
									}
								}

							} else {
								if (!TextUtils.isEmpty(etStartDate.getText()
										.toString())) {
									if (isSameDate(wo.Start_Date, etStartDate
											.getText().toString().trim())) {
										subArrayList.add(wo);
									}

								} else {
									subArrayList.add(wo);
								}
							}

						}
					} else {
						if (prioritySpn.getSelectedItemPosition() > 0) {

							if (wo.WO_Priority_Code
									.equalsIgnoreCase(priorityIDList
											.get(prioritySpn
													.getSelectedItemPosition()))) {
								if (!TextUtils.isEmpty(etStartDate.getText()
										.toString())) {
									if (isSameDate(wo.Start_Date, etStartDate
											.getText().toString().trim())) {
										subArrayList.add(wo);
									}

								} else {
									subArrayList.add(wo);
								}
							}

						} else {
							if (!TextUtils.isEmpty(etStartDate.getText()
									.toString())) {
								if (isSameDate(wo.Start_Date, etStartDate
										.getText().toString().trim())) {
									subArrayList.add(wo);
								}

							} else {
								subArrayList.add(wo);
							}
						}
					}
				}

			} else {

				// This branch handles searches with no WO number. The remaining status, priority
				// and date tests mirror the branch above.
				Log.v("IN1", "else");

				if (spStatus.getSelectedItemPosition() > 0) {

					if (Integer.parseInt(wo.Status_Code) == arrayListWo.get(
							spStatus.getSelectedItemPosition() - 1).Status_Code) {

						if (prioritySpn.getSelectedItemPosition() > 0) {

							if (wo.WO_Priority_Code
									.equalsIgnoreCase(priorityIDList
											.get(prioritySpn
													.getSelectedItemPosition()))) {
								if (!TextUtils.isEmpty(etStartDate.getText()
										.toString())) {
									if (isSameDate(wo.Start_Date, etStartDate
											.getText().toString().trim())) {
										subArrayList.add(wo);
									}

								} else {
									subArrayList.add(wo);
								}
							}

						} else {
							if (!TextUtils.isEmpty(etStartDate.getText()
									.toString())) {
								if (isSameDate(wo.Start_Date, etStartDate
										.getText().toString().trim())) {
									subArrayList.add(wo);
								}

							} else {
								subArrayList.add(wo);
							}
						}

					}
				} else {
					if (prioritySpn.getSelectedItemPosition() > 0) {

						if (wo.WO_Priority_Code.equalsIgnoreCase(priorityIDList
								.get(prioritySpn.getSelectedItemPosition()))) {
							if (!TextUtils.isEmpty(etStartDate.getText()
									.toString())) {
								if (isSameDate(wo.Start_Date, etStartDate
										.getText().toString().trim())) {
									subArrayList.add(wo);
								}

							} else {
								subArrayList.add(wo);
							}
						}

					} else {
						if (!TextUtils.isEmpty(etStartDate.getText()
								.toString())) {
							Log.v("etStartDate1", "" + wo.Start_Date);
							Log.v("etStartDate2", ""
									+ etStartDate.getText().toString());
							if (isSameDate(wo.Start_Date, etStartDate.getText()
									.toString().trim())) {
								subArrayList.add(wo);
							}

						} else {
							subArrayList.add(wo);
						}
					}
				}

			}

		}

		// An empty result still goes to showList as an empty list.
		workorderFragmentObj.showList(subArrayList);
		dismiss();
	}

	// Compares the day part of a "MM/dd/yyyy HH:mm" value with a "MM/dd/yyyy" value
	private boolean isSameDate(String val1, String val2) {

		// Any failure leaves isSame false, so a null or unparsable Start_Date never matches.
		boolean isSame = false;

		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM/dd/yyyy");

		try {
			// SimpleDateFormat is lenient by default and parse reads from the start of the string.
			// The value is reformatted to MM/dd/yyyy, so only its day part is compared with the
			// picker text in the same format.
			Date val1Date = dateFormat.parse(val1);
			String val1TempDate = dateFormat1.format(val1Date);

			if (val1TempDate.equalsIgnoreCase(val2)) {
				isSame = true;
			}
		} catch (Exception e) {
		}

		return isSame;
	}

	private DatePickerDialog.OnDateSetListener mStartDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
				int dayOfMonth) {
			String monthStr, dateStr;
			// DatePicker months are zero-based, so monthOfYear 2 becomes 3 and is padded to "03".
			// dayOfMonth 7 is padded to "07", which gives the MM/dd/yyyy text that isSameDate
			// expects.
			monthOfYear = monthOfYear + 1;
			monthStr = (monthOfYear < 10) ? "0" + String.valueOf(monthOfYear)
					: String.valueOf(monthOfYear);
			dateStr = (dayOfMonth < 10) ? "0" + String.valueOf(dayOfMonth)
					: String.valueOf(dayOfMonth);
			String dateStr1 = monthStr + "/" + dateStr + "/"
					+ String.valueOf(year);
			// startDate keeps a year-month-day form with dashes, separate from the MM/dd/yyyy text
			// shown in the field and used for filtering.
			startDate = String.valueOf(year) + "-" + monthStr + "-" + dateStr;
			etStartDate.setText(dateStr1);

		}
	};

	private DatePickerDialog.OnDateSetListener mEndDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
				int dayOfMonth) {

			String monthStr, dateStr;
			monthOfYear = monthOfYear + 1;
			monthStr = (monthOfYear < 10) ? "0" + String.valueOf(monthOfYear)
					: String.valueOf(monthOfYear);
			dateStr = (dayOfMonth < 10) ? "0" + String.valueOf(dayOfMonth)
					: String.valueOf(dayOfMonth);
			String dateStr1 = monthStr + "/" + dateStr + "/"
					+ String.valueOf(year);
			// endDate uses month-day-year with dashes, unlike startDate's year-first order.
			endDate = monthStr + "-" + dateStr + "-" + String.valueOf(year);
			etEndDate.setText(dateStr1);

		}
	};

}
