/*
 * Binds a list of meters to a spinner. Position 0 shows the meter name through the inherited
 * display formatter. Every other position shows the raw "name-type" text.
 */
package com.renroNia.iM3.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.objects.Cd_Cm_Meter;

import java.util.List;

public class MeterTypeSpinnerAdapter extends BaseAdapterClass {
    Activity activity;
    List<Cd_Cm_Meter> arrMeterList;
    /**
     * Holds the meter from the most recent getView call; it is overwritten on every bind.
     */
    Cd_Cm_Meter meter;

    public MeterTypeSpinnerAdapter(Activity activity, List<Cd_Cm_Meter> arrMeterList) {
        this.activity = activity;
        this.arrMeterList = arrMeterList;
    }

    @Override
    public int getCount() {
        return arrMeterList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrMeterList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View itemView, ViewGroup parent) {
        // A new row is inflated on every call, so the view passed in is never reused.
        itemView = activity.getLayoutInflater().inflate(R.layout.simple_spinner_view, parent, false);

        TextView simpleSpinnerTextView = itemView.findViewById(R.id.simple_spinner_view_textview);

        meter = arrMeterList.get(i);

        try {
            // For example, Meter_Name "M1" with Meter_Type "Hour" shows "M1-Hour". Any exception
            // here is swallowed and leaves the text unset.
            if (i != 0) {
                simpleSpinnerTextView.setText(meter.Meter_Name + "-" + meter.Meter_Type);
            } else {
                simpleSpinnerTextView.setText(commonFuntionObj.setDisplayText(meter.Meter_Name));
            }
        }catch (Exception e){

        }

        return itemView;
    }
}
