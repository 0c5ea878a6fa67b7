/*
 * Shows the preventive-maintenance tasks of one contract as checkbox rows and keeps
 * WorkorderEquipmentFragment's static checkedTaskList in step with those checkboxes. The
 * constructor picks the contract's task list once. getView binds each row, translates its labels
 * and sets the checkbox's state, which runs the add or remove helpers through its listener. Tasks
 * are matched by Task_Code, ignoring case. The helpers report back to the fragment: selectAllPMSC
 * once every task here is checked, unselectPMSC on any uncheck.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.objects.TaskClass;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.workorder.equipment.WorkorderEquipmentFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class EqPmScTaskAdapter extends BaseAdapterClass
{
    ArrayList<String> contractArraylist;
    HashMap<String,ArrayList <TaskClass>> listHashMap;
    TextView taskTextView,descTextView,frequencyTextView,lastServiceTextView,nextserviceTextView,meterReadingTV,meterIntervalTV;
    CheckBox pnScCheckbox;
    Context context;
    int currentPosition;
    /**
     * The tasks of the chosen contract; every row position indexes into this list.
     */
    ArrayList<TaskClass> taskClassesList;
    /**
     * When true, every bound row is forced to checked, whatever checkedTaskList holds.
     */
    boolean isFromSelectAll;
    WorkorderEquipmentFragment equipmentFragmentObj;
    LinearLayout nextServiceLayout,meterIntervalLayout,meterReadingLayout;

    public EqPmScTaskAdapter(Context context, ArrayList<String> contractArraylist, HashMap<String,
            ArrayList<TaskClass>> listHashMap, int currentPosition, boolean isFromSelectAll, WorkorderEquipmentFragment equipmentFragmentObj)
    {
        this.context = context;
        this.contractArraylist = contractArraylist;
        this.listHashMap = listHashMap;
        this.currentPosition=currentPosition;
        // The list is looked up once: with contracts ["A","B"] and currentPosition 1 it is
        // listHashMap.get("B"). Later edits reach the adapter only if they change that same list
        // object.
        this.taskClassesList=listHashMap.get(contractArraylist.get(currentPosition));
        this.isFromSelectAll=isFromSelectAll;
        this.equipmentFragmentObj=equipmentFragmentObj;
    }

    @Override
    public int getCount()
    {
        // The row count follows the list fetched in the constructor, not the contract keys.
        return taskClassesList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Rows are not exposed through getItem; each bound task travels as its checkbox's tag
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only for a new row. A recycled view keeps its old text and
        // listener until the steps below overwrite them.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.eq_pm_sc_task_list_adapter_layout,
                    null, false);
        }

        // These view fields are shared by all rows and overwritten on each call, so they are only
        // valid for the row being bound.
        taskTextView=(TextView)convertView.findViewById(R.id.eq_pm_sc_task_list_adapter_layout_task_textview);
        descTextView=(TextView)convertView.findViewById(R.id.eq_pm_sc_task_list_adapter_layout_desc_textview);
        frequencyTextView=(TextView)convertView.findViewById(R.id.eq_pm_sc_task_list_adapter_layout_frequency_textview);
        lastServiceTextView=(TextView)convertView.findViewById(R.id.eq_pm_sc_task_list_adapter_layout_last_service_textview);
        nextserviceTextView=(TextView)convertView.findViewById(R.id.eq_pm_sc_task_list_adapter_layout_next_service_textview);
        pnScCheckbox=(CheckBox) convertView.findViewById(R.id.eq_pm_sc_task_list_layout_checkbox);
        meterReadingTV=(TextView) convertView.findViewById(R.id.eq_pm_sc_task_list_adapter_layout_meter_reading_textview);
        meterIntervalTV=(TextView) convertView.findViewById(R.id.eq_pm_sc_task_list_adapter_layout_meter_interval_textview);

        //adding multilanguage
        TextView descLabelTextView=(TextView) convertView.findViewById(R.id.desc);
        TextView frequencyLabelTextView=(TextView) convertView.findViewById(R.id.freq);
        TextView lastServiceLabelTextView=(TextView) convertView.findViewById(R.id.lastService);
        TextView nextServiceLabelTextView=(TextView) convertView.findViewById(R.id.nextService);
        TextView meterReadingLabelTextView=(TextView) convertView.findViewById(R.id.reading);
        TextView meterIntervalLabelTextView=(TextView) convertView.findViewById(R.id.interval);

        // The labels are re-translated on every binding. The key and the label's current text are
        // both passed to the inherited masterLanguage.
        descLabelTextView.setText(masterLanguage.getMaping("Description",descLabelTextView.getText().toString()));
        frequencyLabelTextView.setText(masterLanguage.getMaping(" frequency",frequencyLabelTextView.getText().toString()));
        lastServiceLabelTextView.setText(masterLanguage.getMaping("lastService",lastServiceLabelTextView.getText().toString()));
        nextServiceLabelTextView.setText(masterLanguage.getMaping("nextservice",nextServiceLabelTextView.getText().toString()));
        meterReadingLabelTextView.setText(masterLanguage.getMaping("meterreading",meterReadingLabelTextView.getText().toString()));
        meterIntervalLabelTextView.setText(masterLanguage.getMaping("Meterinterval",meterIntervalLabelTextView.getText().toString()));

        nextServiceLayout=(LinearLayout) convertView.findViewById(R.id.next_service_layout);
        meterIntervalLayout=(LinearLayout) convertView.findViewById(R.id.next_interval_layout);
        meterReadingLayout=(LinearLayout) convertView.findViewById(R.id.meter_reading_layout);
        TaskClass taskClass=taskClassesList.get(position);
        // The tag ties the task to this checkbox, so the listener below acts on the row's current
        // task even after the view is recycled.
        pnScCheckbox.setTag(taskClass);
        taskTextView.setText(CommonFunctions.setDisplayText(taskClass.Task_Code));
        descTextView.setText(CommonFunctions.setDisplayText(taskClass.Task_Description));
        frequencyTextView.setText(CommonFunctions.setDisplayText(taskClass.Frequency));
        lastServiceTextView.setText(CommonFunctions.setDisplayText(taskClass.Done_Date));
        // The next-service row is hidden when Due_Date is blank by the inherited helper's test.
        if(!commonFuntionObj.isBlank(taskClass.Due_Date)) {
            nextServiceLayout.setVisibility(View.VISIBLE);
            nextserviceTextView.setText(CommonFunctions.setDisplayText(taskClass.Due_Date));
        }else {
            nextServiceLayout.setVisibility(View.GONE);
        }
        // Only rows whose Frequency_ID equals "14", ignoring case, show the meter reading and
        // interval. All other rows hide both layouts, so a recycled row shows no stale values.
        if(taskClass.Frequency_ID.equalsIgnoreCase("14")){
            meterIntervalLayout.setVisibility(View.VISIBLE);
            meterReadingLayout.setVisibility(View.VISIBLE);
            meterReadingTV.setText(CommonFunctions.setDisplayText(taskClass.MeterReading));
            meterIntervalTV.setText(CommonFunctions.setDisplayText(taskClass.Day_INTerval));
        }else {
            meterIntervalLayout.setVisibility(View.GONE);
            meterReadingLayout.setVisibility(View.GONE);
        }
        // The listener has to be set before setChecked below. That call then fires it whenever the
        // state changes, so binding a row with select-all adds its task; without select-all the
        // row shows whether its task is in checkedTaskList. Setting the listener also replaces the one left on a recycled
        // view.
        pnScCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                TaskClass task=(TaskClass)buttonView.getTag();
                if(isChecked)
                {
                    addToList(task);
                }else {
                    removeFromList(task);
                }
            }
        });

        // The checked state comes from isFromSelectAll, or else from checkedTaskList.
        if(isFromSelectAll)
        {
            pnScCheckbox.setChecked(true);
        }else
        {
            pnScCheckbox.setChecked(isInCheckedList(taskClass));
        }
        return convertView;
    }

    /**
     * method removes task from checkedTaskList
     * @param task {@link TaskClass}
     */
    private void removeFromList(TaskClass task)
    {
        // Only the first entry whose Task_Code matches is removed, so a duplicate code left in the
        // list would stay.
        int pos=-1;
        boolean isContain=false;
        for(int i=0;i<WorkorderEquipmentFragment.checkedTaskList.size();i++)
        {
            if(WorkorderEquipmentFragment.checkedTaskList.get(i).Task_Code.equalsIgnoreCase(task.Task_Code)){
                isContain=true;
                pos=i;
                break;
            }
        }
        if(isContain&&pos!=-1)
        {
            WorkorderEquipmentFragment.checkedTaskList.remove(pos);
        }
        // The fragment is told to clear its select-all state even when no entry was found and
        // nothing was removed.
        equipmentFragmentObj.unselectPMSC();
    }

    /**
     * method adds task to checkedTaskList
     * @param task {@link TaskClass}
     */
    private void addToList(TaskClass task)
    {
        boolean isContain=false;
        // A task whose code is already present, in any case, is not added again. The shared list
        // holds every contract's tasks, so a matching code from another contract also blocks the
        // add.
        for(int i=0;i<WorkorderEquipmentFragment.checkedTaskList.size();i++)
        {
            if(WorkorderEquipmentFragment.checkedTaskList.get(i).Task_Code.equalsIgnoreCase(task.Task_Code)){
                isContain=true;
                break;
            }
        }
        if(!isContain)
        {
            WorkorderEquipmentFragment.checkedTaskList.add(task);
            // Each task of this contract is counted if the shared list holds its code. With 3
            // tasks here and 2 already checked, checking the third gives checkedHere 3, which
            // equals the size, so selectAllPMSC is called.
            int checkedHere=0;
            for(TaskClass t:taskClassesList)
            {
                if(isInCheckedList(t)) checkedHere++;
            }
            if(checkedHere==taskClassesList.size())
            {
                equipmentFragmentObj.selectAllPMSC();
            }
        }
    }

    private boolean isInCheckedList(TaskClass task)
    {
        // This is a linear scan of the shared list that ignores case, so a task counts as checked
        // if any entry has its code.
        for(TaskClass t:WorkorderEquipmentFragment.checkedTaskList)
        {
            if(t.Task_Code.equalsIgnoreCase(task.Task_Code)) return true;
        }
        return false;
    }
}
