/*
 * Shows the tasks of one work order from a JSON array, one row per object with its serial number,
 * code and description. Tapping a row passes that row's task number, together with the work order
 * number, to the hosting DashboardHomeActivity to start a time card entry.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.DashboardHomeActivity;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeEntryTaskAdapter extends BaseAdapterClass implements WebserviceResultInterface {
    Context context;
    WebserviceResultInterface resultInterface;
    JSONArray jsonArray;
    /**
     * Passed unchanged as the first argument of processTimeCardEntry on every tap.
     */
    String woNo;

    public TimeEntryTaskAdapter(Context context, JSONArray jsonArray, String woNo) {
        this.context = context;
        this.jsonArray = jsonArray;
        this.resultInterface = this;
        this.woNo = woNo;
    }
    @Override
    public int getCount() {
        // One row per element of the JSON array.
        return jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object; callers must read the JSON array directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.wo_task_list_adapter, null);
        }

        // A missing key leaves that field empty and the row untappable. Other exceptions are only printed.
        try{
            // Throws when the element at this position is not a JSON object; the catch below then
            // leaves the view with whatever text and tag it already had.
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            TextView taskTV = (TextView)view.findViewById(R.id.taskName);
            TextView indexTV = (TextView)view.findViewById(R.id.index);
            TextView taskdesc = (TextView)view.findViewById(R.id.taskDesc);

            taskTV.setText(jsonObject.optString("Task_Code", ""));
            indexTV.setText(jsonObject.optString("SrNo", ""));
            taskdesc.setText(jsonObject.optString("Task_Description", ""));
            // The tag and the click listener are set again on every bind, so a recycled view
            // reports the task number of the row it now shows.
            view.setTag(jsonObject.optString("IWO_Task_No", null));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String iwoTaskNo = (String) v.getTag();
                    if (iwoTaskNo == null) {
                        return;
                    }
                    ((DashboardHomeActivity)context).processTimeCardEntry(woNo, iwoTaskNo);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onError() {

    }
}
