/*
 * Shows a list of faults as code-and-description rows in a RecyclerView and hands the tapped fault
 * to whichever screen asked for it. The constructor fixes both the list and the routing. At click
 * time, the three boolean flags and the two fragment references decide whether the selected
 * Company_Fault goes to a task fragment or to the hosting WorkRequestActivity. Each bound row
 * stores its fault in the layout's tag, and the click listener reads it back from there.
 */
package com.renroNia.iM3.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.WorkRequestActivity;
import com.renroNia.iM3.objects.Company_Fault;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.workorder.task.AddEditTaskFragment;
import com.renroNia.iM3.workorder.task.AdvanceTaskSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class FaultAdapter extends RecyclerView.Adapter<FaultAdapter.MyViewHolder> {

    List<Company_Fault> companyFaultsList= new ArrayList<Company_Fault>();
    Context context;
    /**
     * If any of fromFault, fromReason or fromRepair is true, clicks go to a fragment. If all three
     * are false, the context must be a WorkRequestActivity, or the cast in the click handler
     * throws.
     */
    boolean fromFault;
    boolean fromReason;
    boolean fromRepair;
    AddEditTaskFragment addEditTaskFragment;
    AdvanceTaskSearchFragment advanceTaskSearchFragment;
    private Dialog progressDialog;

    /**
     * Stores the caller's list reference rather than a copy, so the caller's later edits to that
     * list are what this adapter shows.
     */
    public FaultAdapter(Context context, List<Company_Fault> companyFaultsList, boolean fromFault, boolean fromReason, boolean fromRepair, AddEditTaskFragment addEditTaskFragment, AdvanceTaskSearchFragment advanceTaskSearchFragment) {
        this.companyFaultsList = companyFaultsList;
        this.context= context;
        this.fromFault=fromFault;
        this.fromReason=fromReason;
        this.fromRepair=fromRepair;
        this.addEditTaskFragment=addEditTaskFragment;
        this.advanceTaskSearchFragment=advanceTaskSearchFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fault_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Company_Fault company_fault = companyFaultsList.get(position);

        Log.v("company_fault", company_fault.getFaultCode() + "");

        try { holder.faultCodeTV.setText(CommonFunctions.setDisplayText(company_fault.getFaultCode())); } catch (Exception e) { }
        try { holder.descriptionTextview.setText(CommonFunctions.setDisplayText(company_fault.getFaultDescription())); } catch (Exception e) { }

        // The fault rides on the tag, so the listener sends the item currently bound to this row
        // even after the holder is recycled for another position.
        holder.faultLayout.setTag(company_fault);

        holder.faultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromFault || fromReason || fromRepair) {
                    // A non-null advanceTaskSearchFragment takes the fault. Otherwise
                    // addEditTaskFragment must be non-null whenever one of the flags is set.
                    if (advanceTaskSearchFragment == null)
                        addEditTaskFragment.setFaultValue((Company_Fault) v.getTag());
                    else
                        advanceTaskSearchFragment.setFaultValue((Company_Fault) v.getTag());
                } else
                    ((WorkRequestActivity) context).setFaultValue((Company_Fault) v.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return companyFaultsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView faultCodeTV, descriptionTextview;
        LinearLayout faultLayout;

        public MyViewHolder(View view) {
            super(view);
            faultCodeTV = (TextView) view.findViewById(R.id.fault_code_tv);
            descriptionTextview = (TextView) view.findViewById(R.id.fault_desc_tv);
            faultLayout = (LinearLayout) view.findViewById(R.id.fault_layout);
        }
    }
}
