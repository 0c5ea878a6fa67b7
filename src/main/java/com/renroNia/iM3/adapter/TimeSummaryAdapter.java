/*
 * Binds a JSON array of time records to RecyclerView rows, showing work order, task code, SRT
 * hours, start and end times and total time, with field labels passed through masterLanguage. Its
 * language, preferences and common-function objects are public fields that the application
 * component fills in the constructor, so they are set before any row is bound.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeSummaryAdapter extends RecyclerView.Adapter<TimeSummaryAdapter.MyViewHolder> {
    Context context;
    JSONArray jsonArray;
    /**
     * These injected fields must stay non-private, because TimeSummaryAdapter_MembersInjector
     * assigns them directly from outside this class.
     */
    @Inject
    public SettingPreferences preferencesObj;
    @Inject
    public MasterLanguage masterLanguage;
    @Inject
    public CommonFunctions commonFuntionObj;
    /**
     * Looks up all eleven text views once per inflated row, so binding only has to set text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView totalTime, intime, outtime, srthr, task, woTV, taskTV, srtHoursTV, inTimeTV, outTimeTV, totalTimeTV;

        public MyViewHolder(View view) {
            super(view);
            totalTime = view.findViewById(R.id.totalTime);
            intime = view.findViewById(R.id.intime);
            outtime = view.findViewById(R.id.outtime);
            srthr = view.findViewById(R.id.srthr);
            task = view.findViewById(R.id.task);
            woTV = view.findViewById(R.id.woTV);
            taskTV = view.findViewById(R.id.taskTV);
            srtHoursTV = view.findViewById(R.id.srtHoursTV);
            inTimeTV = view.findViewById(R.id.inTimeTV);
            outTimeTV = view.findViewById(R.id.outTimeTV);
            totalTimeTV = view.findViewById(R.id.totalTimeTV);
        }
    }

    public TimeSummaryAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
        // Must run in the constructor: onBindViewHolder uses masterLanguage, which stays null
        // until this injection.
        Im3Application.getInstance().getiM3Component().inject(this);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.time_summary_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try{
            // If this throws, the outer catch skips the whole bind silently, and a recycled holder
            // keeps the values of the row it showed before.
            JSONObject jsonObject = jsonArray.getJSONObject(position);

            // Each value has its own try, so a missing key blanks only that field and
            // the rest still fill.
            try{
                holder.woTV.setText(CommonFunctions.setDisplayText(jsonObject.getString("WO_No")));
            }catch (Exception e){holder.woTV.setText("");}

            try{
                holder.taskTV.setText(CommonFunctions.setDisplayText(jsonObject.getString("Task_Code")));
            }catch (Exception e){holder.taskTV.setText("");}

            try{
                holder.srtHoursTV.setText(CommonFunctions.setDisplayText(jsonObject.getString("SRT_Hours")));
            }catch (Exception e){holder.srtHoursTV.setText("");}

            try{
                holder.inTimeTV.setText(CommonFunctions.setDisplayText(jsonObject.getString("Start_Date_Time")));
            }catch (Exception e){holder.inTimeTV.setText("");}

            try{
                holder.outTimeTV.setText(CommonFunctions.setDisplayText(jsonObject.getString("End_Date_Time")));
            }catch (Exception e){holder.outTimeTV.setText("");}

            try{
                holder.totalTimeTV.setText(CommonFunctions.setDisplayText(jsonObject.getString("Total_Time")));
            }catch (Exception e){holder.totalTimeTV.setText("");}

            // The five labels go through masterLanguage on every bind, each under its own key,
            // with the label's current text as the second argument.
            holder.totalTime.setText(masterLanguage.getMaping("totaltime",holder.totalTime.getText().toString()));
            holder.intime.setText(masterLanguage.getMaping("intime",holder.intime.getText().toString()));
            holder.outtime.setText(masterLanguage.getMaping("outtime",holder.outtime.getText().toString()));
            holder.srthr.setText(masterLanguage.getMaping("srthouse",holder.srthr.getText().toString()));
            holder.task.setText(masterLanguage.getMaping("task",holder.task.getText().toString()));





        }catch(Exception e){

        }
    }

    @Override
    public int getItemCount() {
        // One row per array element; the length is read at call time.
        return jsonArray.length();
    }
}
