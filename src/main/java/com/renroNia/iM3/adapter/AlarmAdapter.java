/*
 * Shows company faults as a filterable RecyclerView list of code, description and checkbox.
 * mFaultList is the full list and mFilteredFaults is the list on screen; both start as the same
 * list object. CustomFilter replaces mFilteredFaults with the faults whose code or description
 * matches the query. Checking the box or tapping the row flips the fault's select flag and reports
 * it to AddEditTaskFragment.setCheckedItem. getSelectedDescriptions collects the selected
 * descriptions from the shown list.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.R;
import com.renroNia.iM3.objects.Company_Fault;
import com.renroNia.iM3.workorder.task.AddEditTaskFragment;

import java.util.ArrayList;
import java.util.List;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.ItemViewHolder>implements Filterable{
    private Context mContext;
    private List<Company_Fault> mFaultList = new ArrayList<>();
    private List<Company_Fault> mFilteredFaults = new ArrayList<>();
    private CustomFilter mFilter;
    AddEditTaskFragment addEditTaskFragment;
    /**
     * Cleared and refilled on every getSelectedDescriptions call, so a caller holding the returned
     * list sees it change on the next call.
     */
    public List<String> mSelectedDescriptions = new ArrayList<>();
    public onItemClickListener onItemClickListener;
    public void setOnItemClickListener(AlarmAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface onItemClickListener {
        void onClick(Company_Fault fault);
    }


    public AlarmAdapter(Context context, List<Company_Fault> faultList,AddEditTaskFragment addEditTaskFragment) {
        mContext = context;
        mFaultList = faultList;
        // Shares the caller's list rather than copying it, so until a filter runs, changes made to
        // faultList show up here directly.
        mFilteredFaults = mFaultList;
        mFilter = new CustomFilter();
        this.addEditTaskFragment =addEditTaskFragment;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_list_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, int i) {

        // Positions index the filtered list, not mFaultList.
        final Company_Fault fault =mFilteredFaults.get(i);
        itemViewHolder.alarmCode.setText(fault.getFaultCode().trim());
        itemViewHolder.alarmDesc.setText(fault.getFaultDescription().trim());
        // The old listener is cleared first, so setting the checked state on a recycled holder
        // does not fire the previous row's listener and change a different fault.
        itemViewHolder.alarmCB.setOnCheckedChangeListener(null);
        if (fault.isSelect() == true){
            itemViewHolder.alarmCB.setChecked(true);
        }

        else {
            itemViewHolder.alarmCB.setChecked(false);
        }
        itemViewHolder.alarmCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b != true)
                {
                    fault.setSelect(false);
                    // setChecked with the state the box already has does not fire onCheckedChanged
                    // again, so this call does not loop.
                    itemViewHolder.alarmCB.setChecked(false);
                    addEditTaskFragment.setCheckedItem(fault,false);
                }
                else
                {
                    fault.setSelect(true);
                    itemViewHolder.alarmCB.setChecked(true);
                    addEditTaskFragment.setCheckedItem(fault,true);
                }
            }
        });

        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A row tap also changes the checkbox through setChecked, which fires the listener
                // above. That listener sets the same flag and calls setCheckedItem, so one tap
                // sends the same value to setCheckedItem twice.
                if (fault.isSelect() == true)
                {
                    fault.setSelect(false);
                    itemViewHolder.alarmCB.setChecked(false);
                    addEditTaskFragment.setCheckedItem(fault,false);
                }
                else
                {
                    fault.setSelect(true);
                    itemViewHolder.alarmCB.setChecked(true);
                    addEditTaskFragment.setCheckedItem(fault,true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilteredFaults.size();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView alarmCode,alarmDesc;
        private CheckBox alarmCB;

        public ItemViewHolder(View itemView) {
            super(itemView);
            alarmCode = (TextView) itemView.findViewById(R.id.alarm_code);
            alarmDesc = (TextView) itemView.findViewById(R.id.alarm_desc);
            alarmCB = (CheckBox) itemView.findViewById(R.id.alarmCB);

        }
    }
    public List<String> getSelectedDescriptions(){

        mSelectedDescriptions.clear();
        // Only faults in the current filtered list are checked, so selected faults hidden by a
        // filter are left out.
        for (Company_Fault fault : mFilteredFaults) {
            if (fault.isSelect()) {
                mSelectedDescriptions.add(fault.getFaultDescription());
            }
        }
        return mSelectedDescriptions;
    }

    class CustomFilter extends Filter {

        /**
         * Filter runs this on a worker thread, and it reads mFaultList there without any lock.
         */
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // Example: for "ab" the query becomes "AB", and a fault with code "x1" and description
            // "Tab stop" matches because "TAB STOP" contains "AB". Null or empty input returns the
            // full mFaultList object itself.
            if (charSequence != null && charSequence.length() > 0) {
                ArrayList<Company_Fault>tempList = new ArrayList<Company_Fault>();

                // match code or description, case-insensitive
                charSequence = charSequence.toString().toUpperCase();

                for(int i=0; i < mFaultList.size(); i++){

                    // Both getters must return non-null text here, as they must in
                    // onBindViewHolder where the values are trimmed.
                    if(mFaultList.get(i).getFaultCode().toUpperCase().contains(charSequence) || mFaultList.get(i).getFaultDescription().toUpperCase().contains(charSequence)){
                        // Matches are the entries of mFaultList themselves, so selecting one
                        // changes the entry in mFaultList as well.
                        tempList.add(mFaultList.get(i));
                    }
                }
                filterResults.count = tempList.size();
                filterResults.values = tempList;

            } else {

                filterResults.count = mFaultList.size();
                filterResults.values = mFaultList;
            }

            return filterResults;

        }

        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Filter calls publishResults on the main thread, so the list swap and the redraw
            // happen on the thread where the RecyclerView reads mFilteredFaults.
            mFilteredFaults = (ArrayList<Company_Fault>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
