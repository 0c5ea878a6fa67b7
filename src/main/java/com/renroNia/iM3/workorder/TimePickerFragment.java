/*
 * Shows a 24-hour time picker that opens at the given hour and minute, and sends the chosen time
 * to the target fragment's onActivityResult with result code 1. The intent carries the time set on
 * the current date as "yyyy/MM/dd HH:mm:ss", the same time as zero-padded "HH:mm", and the raw
 * hour and minute. A target fragment has to be set before the picker is shown.
 */
package com.renroNia.iM3.workorder;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TimePicker;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimePickerFragment extends BaseDialogFragment implements TimePickerDialog.OnTimeSetListener {
    public String time;
    /**
     * These give the picker's opening time. With the no-argument constructor they are 0, which is
     * 00:00.
     */
    public  int hour;
    public  int min;
    Calendar c;

    public TimePickerFragment(int hour, int min){
        this.hour = hour;
        this.min = min;
    }
    // The system rebuilds the picker with this after a rotation; the dialog's saved state brings
    // back the hour and minute shown, and the target fragment is restored with it.
    public TimePickerFragment(){
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar, this, hour, min, true);
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.setTitle(masterLanguage.getMaping("selecttime","Select Time"));
        return timePickerDialog;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The pick is handled only while the picker view is on screen. Otherwise nothing is sent.
        if (view.isShown()) {


            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.AM_PM, calendar.get(Calendar.AM_PM));
            // The date, seconds and milliseconds come from the current moment. HH keeps the
            // 24-hour hour, so 21:07 formats with "21:07" plus the current seconds.
            String stringDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(calendar.getTime());

            // Zero-pad hour and minute to HH:mm
            String mainTime = String.valueOf(hourOfDay) + ":" + String.valueOf(minute);
            Log.v("mainTime", "" + mainTime);
            Log.v("mainTime.length()", "" + mainTime.length());
            // For example, 9 and 5 give "09:05", 9 and 30 give "09:30", 14 and 5 give "14:05", and
            // 14 and 30 stay "14:30".
            if (String.valueOf(hourOfDay).length() == 1 && String.valueOf(minute).length() == 1) {
                mainTime = "0" + String.valueOf(hourOfDay) + ":" + "0" + String.valueOf(minute);
            } else if (String.valueOf(hourOfDay).length() == 1 || String.valueOf(minute).length() == 1) {
                String hour = null,min = null;
                if(String.valueOf(hourOfDay).length()==1)
                {
                    hour = "0"+hourOfDay;
                    min = String.valueOf(minute);
                }
                else if(String.valueOf(minute).length()==1)
                {
                    min = "0"+minute;
                    hour = String.valueOf(hourOfDay);
                }
                mainTime = hour + ":" + min;
            }


            Intent intent = new Intent();
            intent.putExtra("TIME", stringDate);
            intent.putExtra("mainTime", mainTime);
            intent.putExtra("hrs", hourOfDay);
            intent.putExtra("mins", minute);
            // The request code the caller set with the target fragment is passed back, so the
            // caller can tell this result from others.
            getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
            getDialog().hide();
        }
    }

    public String onTimeSelected() {
        return this.time;
    }

}
