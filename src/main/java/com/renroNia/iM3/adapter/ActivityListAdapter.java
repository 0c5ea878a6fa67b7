/*
 * Lists labour time types as tappable rows, each showing typeDesc and carrying typeId as its view
 * tag. A tap reads the tag back and opens a scanner for that id on the hosting activity. It uses
 * DashboardHomeActivity when preferencesObj.getIsUserAllowed is true and AttendanceDashboard
 * otherwise. The adapter's context must therefore be an instance of whichever activity that flag
 * selects, or the cast throws.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.AttendanceDashboard;
import com.renroNia.iM3.activities.DashboardHomeActivity;
import com.renroNia.iM3.objects.Cd_Labour_Time;

import java.util.ArrayList;

public class ActivityListAdapter extends BaseAdapterClass {

    ArrayList<Cd_Labour_Time> timeDescriptionList;
    Context context;


    public ActivityListAdapter(Context context,
                               ArrayList<Cd_Labour_Time> list) {
        this.context = context;
        this.timeDescriptionList = list;
    }

    @Override
    public int getCount() {
        return timeDescriptionList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is never reused.
        View rowView = inflater.inflate(R.layout.activity_row_layout, null,
                false);
        TextView activityName = (TextView) rowView.findViewById(R.id.activity_name_textview);

        activityName.setText(timeDescriptionList.get(position).typeDesc);
        // The tag is set on the text view, not the row, because only the text view gets the click
        // listener.
        activityName.setTag(timeDescriptionList.get(position).typeId);

        activityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is unboxed to int, so typeId must be stored as an Integer. A null tag
                // would throw here.
                int id = (int)v.getTag();
                Log.v("activityName",""+id);
                if(preferencesObj.getIsUserAllowed(context)){
                    ((DashboardHomeActivity)context).openScannerWithActivity(id);
                }else{
                    ((AttendanceDashboard)context).openScannerWithActivity(id);
                }

            }
        });
        return rowView;
    }
}
