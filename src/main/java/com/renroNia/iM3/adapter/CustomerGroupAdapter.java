/*
 * Shows customer groups as a list of checkboxes inside CreatePartActivity and reports each check
 * change back to that activity. Names and IDs come from two parallel lists read at the same
 * position, with each ID stored as the checkbox tag. A row starts checked when the isChecked flag
 * is set or when its ID is in selectedCustomerGroupArryList.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.CreatePartActivity;

import java.util.ArrayList;

public class CustomerGroupAdapter extends BaseAdapterClass {
    /**
     * Holds only the checkbox of the row bound most recently; each row's listener reads its own
     * box from the callback argument instead.
     */
    CheckBox customerGroupCheckBox;
    Context cntxts;
    private LayoutInflater mInflater;
    private ArrayList<String> ICustGroupIDList,CustGroupNameList;
    Boolean isChecked;
    ArrayList<String> selectedCustomerGroupArryList;
    public CustomerGroupAdapter(Context cntxts,ArrayList<String> CustGroupNameList,ArrayList<String> ICustGroupIDList,Boolean isChecked,ArrayList<String> selectedCustomerGroupArryList) {
        mInflater = LayoutInflater.from(cntxts);
        this.cntxts=cntxts;
        this.CustGroupNameList=CustGroupNameList;
        this.ICustGroupIDList=ICustGroupIDList;
        this.isChecked=isChecked;
        this.selectedCustomerGroupArryList=selectedCustomerGroupArryList;
    }

    @Override
    public int getCount() {

        return CustGroupNameList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new view is inflated for every row, so convertView is never reused and no listener
        // from an earlier row is carried over.
        final View vi = mInflater.inflate(R.layout.issue_parts_layout_adapter_view, null, false);
        customerGroupCheckBox = (CheckBox) vi.findViewById(R.id.checkBox);
        customerGroupCheckBox.setText(""+CustGroupNameList.get(position));
        customerGroupCheckBox.setTag(ICustGroupIDList.get(position));

        if(isChecked){
            customerGroupCheckBox.setChecked(true);
        }
        else
            customerGroupCheckBox.setChecked(false);

        if(selectedCustomerGroupArryList.contains(ICustGroupIDList.get(position))){
            customerGroupCheckBox.setChecked(true);
        }
        // The listener is attached after the initial setChecked calls, so setting the starting
        // state does not call back into the activity. The context must be a CreatePartActivity or
        // the cast throws.
        customerGroupCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String customerGroupID = (String)buttonView.getTag();

                // "-1" is the tag of the "select all" entry
                if(customerGroupID.equalsIgnoreCase("-1")){
                    ((CreatePartActivity)cntxts).performSelectAll(isChecked);
                }else{
                    ((CreatePartActivity)cntxts).performSelect(customerGroupID,isChecked);
                }
            }
        });
        return vi;
    }
}
