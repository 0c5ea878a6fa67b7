/*
 * Shows a dialog with month and year wheels and reports only the chosen year, as a string, to a
 * SetYearClickListener, while Cancel tells the listener to clear its year instead. The listener
 * comes from the constructor or, when none was given, from the hosting activity once
 * onCreateDialog runs, and both button handlers use it.
 */
package com.renroNia.iM3.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renroNia.iM3.R;
import com.renroNia.iM3.interfacePackage.SetYearClickListener;

import java.util.Calendar;

public class MonthYearPickerDialog extends DialogFragment {
    private static final int MAX_YEAR = 2099;
    SetYearClickListener setYearClickListener;
    public MonthYearPickerDialog(SetYearClickListener setYearClickListener) {
        this.setYearClickListener=setYearClickListener;
    }
    // The system rebuilds the picker with this after a rotation; the year then goes to the
    // activity when it takes years, as SearchPartActivity does.
    public MonthYearPickerDialog() {
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Takes the activity only when no listener was passed in, so a listener given to the
        // constructor takes precedence over the activity.
        if (setYearClickListener == null && getActivity() instanceof SetYearClickListener)
            setYearClickListener = (SetYearClickListener) getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AlertDialogStyle);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        Calendar cal = Calendar.getInstance();
        View dialog = inflater.inflate(R.layout.month_year_picker_dialog, null);
        final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.picker_year);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from 0, so adding 1 fits the 1 to 12 range: a Calendar value of 2
        // shows as 3.
        monthPicker.setValue(cal.get(Calendar.MONTH) + 1);
        int year = cal.get(Calendar.YEAR);
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(3500);
        yearPicker.setValue(year);
        builder.setView(dialog)
                .setPositiveButton((Html.fromHtml("<font color='#3F51B5'>Ok</font>")), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Concatenating with an empty string turns the int into text, so 2024
                        // becomes "2024".
                        setYearClickListener.onYearClick(yearPicker.getValue()+"");
                    }
                }).setNegativeButton(Html.fromHtml("<font color='#3F51B5'>Cancel</font>"),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The listener's year is cleared first, then the dialog is cancelled through the
                // fragment's own dialog reference.
                setYearClickListener.clearYear();
                MonthYearPickerDialog.this.getDialog().cancel();
            }
        });
        return builder.create();


    }



}
