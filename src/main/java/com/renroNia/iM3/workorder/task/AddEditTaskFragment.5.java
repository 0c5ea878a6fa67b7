package com.renroNia.iM3.workorder.task;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AddEditTaskFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface{

	EditText estDurationEditText, startdateEditText, startTimeEditText, 
	enddateEditText, endTimeEditText, billablehrsEdittext;

    SimpleDateFormat dateFormat,timeFormat,HHFormat,MMFormat,completeFormat;

	int mTotalHours = 0;
	int mTotalMinutes = 0;
    String estimatedTimeHH, estimatedTimeMM;
	String endDateHH, endDateMM;
	DBController_Wo_Details controller_Wo_DetailsObj;
	DBController_CD_Wo_Status dbController_CD_Wo_StatusObj;
	WebserviceResultInterface resultInterface;

    private boolean isFromDownload,isFromGetFaultCode,isFromAddEmployee,isFromGetAlarmList,isFromGetTimeEntry;

	/*
     *  converts an "HH:MM" duration into total minutes
     * */
	private String getTaskDuration(String srtTime)
	{
        // Converts an "HH:MM" duration into total minutes as a string, so "02:30" gives "150". As
        // a side effect it stores the two parts in estimatedTimeHH and estimatedTimeMM. Text
        // without ':' or with a part that won't parse (such as "2:" or "ab:10") gives "0" and
        // resets both parts to "0".
        Log.v("srtTime----", "" + srtTime);
        try
        {
			String estTime="0";
			if (srtTime.contains(":")) {
				String arr[]= srtTime.split("[:]");
                estimatedTimeHH =arr[0];
                estimatedTimeMM =arr[1];
				
				estTime = ((Integer.parseInt(estimatedTimeHH)*60)+Integer.parseInt(estimatedTimeMM))+"";
			} else {
				estimatedTimeHH ="0";
				estimatedTimeMM="0";
			}
			return estTime;
		}catch (Exception e) {
			estimatedTimeHH ="0";
			estimatedTimeMM="0";
			return "0";
		}
	}

	private void updateWoStatus(String wono, String strTechCode, String strToBeStatus){
		Log.v("In", "updateWoStatus");
		// Maps the status description to its STATUS_CODE and STATUS_TYPE before the work order row
		// is updated.
		HashMap<String, String> s = dbController_CD_Wo_StatusObj.getWoStatusCodeFromDesc(strToBeStatus);
		controller_Wo_DetailsObj.updateWoStatus(wono, strTechCode, s.get("STATUS_CODE"), s.get("STATUS_TYPE"));

	}

	private String getBillableMin(){
		try {
			// Returns "00" when the billable text does not parse with timeFormat.
			return MMFormat.format(timeFormat.parse(billablehrsEdittext.getText().toString()));
		} catch (ParseException e) {
			return "00";
		}
	}
	
	private String getBillableHR(){
		try {
			// Returns "00" when the billable text does not parse with timeFormat.
			return HHFormat.format(timeFormat.parse(billablehrsEdittext.getText().toString()));
		} catch (ParseException e) {
			return "00";
		}
	}

    protected void processDownload(int wono) {
        // Only isFromDownload is set, which marks the pending request as the work order download.
        isFromDownload=true;
        isFromGetFaultCode=false;
        isFromAddEmployee=false;
        isFromGetAlarmList=false;
        isFromGetTimeEntry=false;
        RequestHandler rh = new RequestHandler();
        Map<String,String> param = new HashMap<>();
        param.put("pintCompany_Code", preferencesObj.getCompanyCode(mContext));
        param.put("pintIWoNo", wono+"");
        param.put("EmployeeID",preferencesObj.getStrEmployeeId(mContext));
        // Sent as the string "false".
        param.put("IsDownload", "false");
        param.put("UserID", preferencesObj.getStrUserId(mContext));
        param.put("DeviceName", preferencesObj.getDeviceName(mContext));
        param.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);
        rh.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER,param,resultInterface);

    }

    /*
       *  calculate starttime and end time diffrence and then show it as the estimated duration
       * */
    public void printDifference(Date startDate, Date endDate){
        Log.v("Start Time", startDate + "");
        Log.v("endDate Time", endDate + "");
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();
        long seconds = different / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        System.out.println("seconds : " + seconds);
        System.out.println("minutes : " + minutes);
        System.out.println("hours : " + hours);
        System.out.println("days : " + days);

        long diffSeconds = different / 1000 % 60;
        long diffMinutes = different / (60 * 1000) % 60;
        long diffHours = different / (60 * 60 * 1000) % 24;
        long diffDays = different / (24 * 60 * 60 * 1000);

        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                diffDays,
                diffHours,
                diffMinutes,
                diffSeconds);
        

        // Division truncates toward zero, so an end up to 59 seconds before the start gives
        // minutes 0 and is accepted. Only a gap of a full minute or more is rejected, and it
        // clears both end fields.
        if(minutes < 0){
            Toast.makeText(getActivity(), masterLanguage.getMaping("startdatemustgreaterthanenddate","Start date must be greater than end date"), Toast.LENGTH_SHORT).show();
            enddateEditText.setText("");
            endTimeEditText.setText("");
        }
        else{
            estDurationEditText.setText(hours+":"+diffMinutes);
            String hrs = hours+"";
            String min = diffMinutes+"";

            // Pads single-digit parts to two digits: 3h 7m gives "03:07", 3h 12m gives "03:12" and
            // 12h 5m gives "12:05".
            if(hrs.length() == 1 && min.length() == 1){
                estDurationEditText.setText("0"+hrs+":"+"0"+min);
            }else if(hrs.length() == 1 || min.length() == 1){
                if(hrs.length() == 1){
                    hrs = "0"+hrs;
                }else if(min.length() == 1){
                    min = "0"+min;
                }else{
                    hrs = null;
                    min = null;
                }
                estDurationEditText.setText(hrs+":"+min);
            }
        }
        // These are set on both branches, including after a rejected end time.
        estimatedTimeHH = hours+"";
        estimatedTimeMM = diffMinutes+"";
    }

    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener date;

    EditText selectedEditText;
    private void updateLabel() {
        // Fixed pattern in Locale.US, so the digits stay ASCII whatever the device language.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        selectedEditText.setText(sdf.format(myCalendar.getTime()));
        // Compares dates only once an end time has been entered.
        if (!endTimeEditText.getText().toString().equals("")) {
            compareDate();
        }
    }

    EditText selectedScanEditText;
    int SCAN_REQUEST_CODE;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("AddEditTaskFragment", "onActivityResult");
        // requestCode 1 is checked first. If SCAN_REQUEST_CODE were also 1, scan results would go
        // to updateData instead.
        if (requestCode == 1) {
            Log.v("onActivityResult", "==1");
            updateData(data);
        } else if (requestCode == SCAN_REQUEST_CODE) {
            // Cancelling the scan leaves the target field unchanged.
            if (resultCode == getActivity().RESULT_OK) {
                String scanResult = data.getStringExtra("SCAN_RESULT");
                if (!TextUtils.isEmpty(scanResult)) {
                    Util.e(scanResult);

                    selectedScanEditText.setText(scanResult);
                } else {
                    Toast.makeText(getActivity(), masterLanguage.getMaping("errorScanBarCode","Error is scanning barcode.\nPlease try again."), Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == getActivity().RESULT_CANCELED) {

            }
        } else {
            Log.v("onActivityResult", "else");
        }
    }


	protected void openTimePopup(final boolean isFromSRT) {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.number_picker_layout);

		TextView title = (TextView)dialog.findViewById(R.id.title);
		title.setText(masterLanguage.getMaping("work", title.getText().toString()));

		TextView hr = (TextView)dialog.findViewById(R.id.hour);
		hr.setText(masterLanguage.getMaping("hours", hr.getText().toString()));

		TextView min = (TextView)dialog.findViewById(R.id.min);
		min.setText(masterLanguage.getMaping("minutes", min.getText().toString()));

		TextView wo = (TextView)dialog.findViewById(R.id.wo);
		wo.setText(masterLanguage.getMaping("work", wo.getText().toString()));

		TextView timetype = (TextView)dialog.findViewById(R.id.timetype);
		timetype.setText(masterLanguage.getMaping("timetype", timetype.getText().toString()));

		TextView dateworked = (TextView)dialog.findViewById(R.id.dateworked);
		dateworked.setText(masterLanguage.getMaping("dateworked", dateworked.getText().toString()));

		TextView startTime = (TextView)dialog.findViewById(R.id.startTime);
		startTime.setText(masterLanguage.getMaping("starttime", startTime.getText().toString()));

		TextView endTime = (TextView)dialog.findViewById(R.id.endTime);
		endTime.setText(masterLanguage.getMaping("endtime", endTime.getText().toString()));

		final NumberPicker hrsNumberPicker = (NumberPicker) dialog
				.findViewById(R.id.hr_number_picker);
		final NumberPicker minNumberPicker = (NumberPicker) dialog
				.findViewById(R.id.mn_number_picker);

		minNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		hrsNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		Button applyBtn = (Button) dialog.findViewById(R.id.apply_button);
		LinearLayout header = (LinearLayout) dialog.findViewById(R.id.number_picker_header);
		header.setVisibility(View.GONE);

		LinearLayout workLayout = (LinearLayout) dialog.findViewById(R.id.HoursWorkedLinearlayout);
		workLayout.setVisibility(View.GONE);
		LinearLayout datelayout = (LinearLayout) dialog.findViewById(R.id.dateWorkedLinearlayout);
		datelayout.setVisibility(View.GONE);
		LinearLayout timelayout = (LinearLayout) dialog.findViewById(R.id.startEndTimeLinearlayout);
		timelayout.setVisibility(View.GONE);
		LinearLayout timetypelayout = (LinearLayout) dialog.findViewById(R.id.timetypeLayout);
		timetypelayout.setVisibility(View.GONE);

        // Hours run from 0 to 100 and minutes from 0 to 59. A value outside these bounds cannot be
        // picked.
        hrsNumberPicker.setMinValue(0);
        hrsNumberPicker.setMaxValue(100);
        minNumberPicker.setMinValue(0);
        minNumberPicker.setMaxValue(59);
        hrsNumberPicker.setWrapSelectorWheel(true);
        minNumberPicker.setWrapSelectorWheel(true);
		// Pre-fills from the duration text. If it is malformed, the pickers keep their defaults,
		// but mTotalHours may already hold the hour if only the minute part failed. mTotalHours
		// and mTotalMinutes are fields, so without a pre-fill they keep the values from the last
		// time the dialog was opened.
		if (isFromSRT && estDurationEditText.getText().toString() != null) {
			try {
				String estime = estDurationEditText.getText().toString();
                Log.v("estTime", estime + "");
				String a[] = estime.split("[:]");
				String hrTime = a[0];
                Log.v("HRTime", hrTime + "");
				mTotalHours=Integer.parseInt(hrTime);
				hrsNumberPicker.setValue(Integer.parseInt(hrTime));
				String minTime = a[1];
                Log.v("MINTime", minTime + "");
				mTotalMinutes=Integer.parseInt(minTime);
				minNumberPicker.setValue(Integer.parseInt(minTime));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		hrsNumberPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
                                              int newVal) {
						mTotalHours = newVal;
					}
				});
		minNumberPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
                                              int newVal) {
						mTotalMinutes = newVal;
					}
				});

		applyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strHour = Integer.toString(mTotalHours);
					String strMin = Integer.toString(mTotalMinutes);
				// Pads to at least two digits. 100 hours stays "100".
				if (strHour.length() == 1) {
					strHour = "0" + strHour;
				}
				if (strMin.length() == 1) {
					strMin = "0" + strMin;
				}
				if (isFromSRT) {
					estDurationEditText.setText(strHour + ":" + strMin);

					Date startDate = null;
					
					// First tries the start date and time together. If that fails, it tries the
					// start time field alone with dateFormat.
					try {
						startDate = completeFormat.parse(startdateEditText.getText()
								.toString()
								+ " "
								+ startTimeEditText.getText()
								.toString());
					} catch (Exception e) {
						
						try {
							startDate = dateFormat.parse(startTimeEditText.getText().toString());
						} catch (Exception ex) {
						}
					}

					// End = start + picked duration. For example, 10:30 plus 01:45 gives 12:15,
					// and the end date moves forward when midnight is crossed. If startDate is
					// still null, setTime throws. The catch then empties endDateHH and endDateMM
					// and keeps the padded duration strings.
					try {
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(startDate);
						calendar.add(Calendar.HOUR,mTotalHours);
						calendar.add(Calendar.MINUTE,mTotalMinutes);

						enddateEditText.setText(dateFormat.format(calendar.getTime()));
						endTimeEditText.setText(timeFormat.format(calendar.getTime()));

						endDateHH=HHFormat.format(calendar.getTime());
						endDateMM=MMFormat.format(calendar.getTime());

						estimatedTimeHH =Integer.toString(mTotalHours);
						estimatedTimeMM =Integer.toString(mTotalMinutes);

					} catch (Exception e) {
						endDateHH="";
						endDateMM="";
						try {
							estimatedTimeHH =strHour;
							estimatedTimeMM =strMin;
						} catch (Exception ee) {
							estimatedTimeHH ="00";
							estimatedTimeMM ="00";
						}
					}
				} else {
					billablehrsEdittext.setText(strHour + ":" + strMin);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}


    /**
     * Whitespace-only text and the literal text "null" both count as empty. Any exception, such as
     * a null EditText, also counts as empty.
     */
    private boolean isEmpty(EditText etText) {
        try {
            if (etText.getText().toString().trim().length() > 0 && !etText.getText().toString().trim().equals("null") && !etText.getText().toString().trim().equals(""))
                return false;
            else
                return true;
        } catch (Exception e) {
            return true;
        }

    }
}
