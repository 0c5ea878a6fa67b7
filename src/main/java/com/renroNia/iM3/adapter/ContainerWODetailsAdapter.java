/*
 * Lists the tasks of a container work order, each row showing the task code, a status derived from
 * the task's fields and the task's HTML description. Edit pops two back-stack entries from the
 * fragment passed third to the constructor and opens a ContainerTaskFragment for the row's task.
 * Delete asks for confirmation first. In offline mode it removes rows from the local task, time
 * entry and part tables and reloads through that same fragment. Online, it posts to the delete
 * endpoint and handles the reply in onSuccess, which clears this list and reloads through the
 * fragment passed fifth.
 */
package com.renroNia.iM3.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.container.ContainerTaskFragment;
import com.renroNia.iM3.container.ContainerWODetails;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DBController_Wo_TimeEntry;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.ContainerWOTaskDetails;
import com.renroNia.iM3.objects.TimeEntry_wo;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContainerWODetailsAdapter extends BaseAdapterClass implements WebserviceResultInterface {
    private Context context;
    TextView tvTaskCode, tvTaskDesc, tvTaskStatus;
    Button btDelete, btEdit;
    ContainerWODetailsAdapter containerWODetailsAdapter;
    private List<ContainerWOTaskDetails> listtaskDetails;
    WebserviceResultInterface resultInterface;
    ContainerWODetails containerWODetailsFragment;
    ContainerWODetails containerWODetails;
    int ICustomerID;
    DBController_Wo_Task controller_wo_task;
    DbController_WO_Part controller_wo_part;
    DBController_Wo_TimeEntry controller_wo_timeEntry;

    /**
     * The third argument is stored in containerWODetailsFragment, which the Edit button and the
     * offline delete use. The fifth goes to containerWODetails, which only onSuccess uses. The
     * three database controllers are built once here and reused for every delete.
     */
    public ContainerWODetailsAdapter(Context context, List<ContainerWOTaskDetails> listtaskDetails, ContainerWODetails containerWODetails, int ICustomerID, ContainerWODetails container_wo_details_fragment) {
        this.context = context;
        this.containerWODetailsAdapter = this;
        resultInterface = this;
        this.listtaskDetails = listtaskDetails;
        this.containerWODetails = container_wo_details_fragment;
        this.ICustomerID = ICustomerID;
        this.containerWODetailsFragment = containerWODetails;
        controller_wo_timeEntry = new DBController_Wo_TimeEntry(context);
        controller_wo_part = new DbController_WO_Part(context);
        controller_wo_task = new DBController_Wo_Task(context);
    }

    @Override
    public int getCount() {
        return listtaskDetails.size();
    }

    @Override
    public Object getItem(int position) {
        // Neither getItem nor getItemId returns row data; rows are reached only through
        // listtaskDetails.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Its tags and listeners are reset below on every call,
        // so they point at the task for the current position.
        if (convertView == null) {
            LayoutInflater inflater;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.container_wo_item_layout, null, false);
        }
        final ContainerWOTaskDetails taskDetails = listtaskDetails.get(position);
        tvTaskCode = convertView.findViewById(R.id.tv_task_code);
        tvTaskStatus = convertView.findViewById(R.id.tv_task_status);
        tvTaskDesc = convertView.findViewById(R.id.tv_task_desc);
        btDelete = convertView.findViewById(R.id.bt_delete_task);
        LinearLayout ll_wo_adapter = convertView.findViewById(R.id.ll_wo_adapter);
        // The customer ID is written into the shared task object itself, so the task handed to
        // ContainerTaskFragment on Edit carries it.
        taskDetails.ICustomerID = ICustomerID;
        ll_wo_adapter.setTag(taskDetails);
        btDelete.setTag(taskDetails);
        btEdit = convertView.findViewById(R.id.bt_cancleDialog);
        btEdit.setTag(taskDetails);

        btEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Two entries are popped before the task fragment opens. Any exception here is
                    // only printed and the click does nothing more.
                    containerWODetailsFragment.getFragmentManager().popBackStack();
                    containerWODetailsFragment.getFragmentManager().popBackStack();

                    ContainerTaskFragment containerTaskFragment = ContainerTaskFragment.newInstance((ContainerWOTaskDetails) v.getTag(), false, true);
                    containerWODetailsFragment.openFragment(containerTaskFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ContainerWOTaskDetails containerWOTaskDetails = (ContainerWOTaskDetails) v.getTag();

                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                builder.setMessage(masterLanguage.getMaping("douwantdeletethistask","Do you want to delete this task?"));
                String positiveText = context.getString(android.R.string.ok);
                // The Cancel label comes from the language mapping, with the platform's cancel
                // text as fallback. The OK label always uses the platform text.
                String  negativeText = masterLanguage.getMaping("cancel",context.getString(android.R.string.cancel));
                builder.setPositiveButton(positiveText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                if (preferencesObj.getIsOffline(context)) {


                                    // ITaskCode must be a decimal integer string; otherwise
                                    // parseInt throws before anything is deleted.
                                    List<TimeEntry_wo> list = controller_wo_timeEntry.getTaskTimeEntryList(containerWOTaskDetails.GUID, Integer.parseInt(containerWOTaskDetails.ITaskCode));

                                    // With exactly one time entry for this task, the task, its
                                    // parts and the entry are all removed. With more than one,
                                    // only the entry with this Id is removed and the task stays.
                                    // With none, nothing is deleted, but the list is still
                                    // reloaded.
                                    if (list.size() == 1) {
                                        controller_wo_task.deleteOfflineWOTask(containerWOTaskDetails.GUID, Integer.parseInt(containerWOTaskDetails.ITaskCode));
                                        controller_wo_timeEntry.deleteTimeEntryByGUIDiTask(containerWOTaskDetails.GUID, containerWOTaskDetails.ITaskCode, containerWOTaskDetails.Id);
                                        controller_wo_part.deleteWOTaskPartByGuid(containerWOTaskDetails.GUID, 0, Integer.parseInt(containerWOTaskDetails.ITaskCode));

                                        controller_wo_timeEntry.deleteTimeEntryByGUIDiTask(containerWOTaskDetails.GUID, containerWOTaskDetails.ITaskCode, containerWOTaskDetails.Id);


                                    } else if (list.size() > 1) {
                                        controller_wo_timeEntry.deleteTimeEntryByGUIDiTask(containerWOTaskDetails.GUID, containerWOTaskDetails.ITaskCode, containerWOTaskDetails.Id);
                                    }

                                    containerWODetailsFragment.getTaskList();


                                } else {
                                    RequestHandler requestHandler = new RequestHandler();

                                    // This request body identifies the company, work order, task,
                                    // employee and user for the server-side delete. The reply
                                    // arrives in this adapter's onSuccess or onError.
                                    Map data = new HashMap<>();
                                    data.put("CompanyCode", preferencesObj.getCompanyCode(context));
                                    data.put("IWoNo", containerWOTaskDetails.IWONo + "");
                                    data.put("IWoTaskNo", containerWOTaskDetails.ITaskCode + "");
                                    data.put("EmployeeSrNo", containerWOTaskDetails.Employee_Sr_No);
                                    data.put("IEmployeeSrNo", containerWOTaskDetails.IEmployee_Sr_No);
                                    data.put("UserID", preferencesObj.getStrUserId(context));
                                    requestHandler.sendPostRequest(context, NetworkUrl.delTimeEntryForContainerWO, data, resultInterface);
                                }
                            }
                        });
                builder.setNegativeButton(negativeText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                // Touching outside the dialog or pressing back does not close it, so only OK or
                // Cancel ends it.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        });

        tvTaskCode.setText(taskDetails.TaskCode);
       // The status is chosen in this order. A WO_Status_Code of "8" gives a green COMPLETED.
       // Otherwise, a non-empty EndDateTime other than "01/01/1900" gives CLOCKED OUT. Anything
       // else gives CLOCKED IN, so an EndDateTime of "01/01/1900" counts as no end time.
       // WO_Status_Code must not be null.
       if (taskDetails.WO_Status_Code.equals("8")) {
            tvTaskStatus.setTextColor(Color.GREEN);
            tvTaskStatus.setText(masterLanguage.getMaping("complete","COMPLETED"));
        } else if (!TextUtils.isEmpty(taskDetails.EndDateTime)&& !taskDetails.EndDateTime.equals("01/01/1900")) {
            tvTaskStatus.setTextColor(Color.RED);
            tvTaskStatus.setText(masterLanguage.getMaping("clockout","CLOCKED OUT"));
        } else {
            tvTaskStatus.setTextColor(Color.RED);
            tvTaskStatus.setText(masterLanguage.getMaping("clockin","CLOCKED IN"));
        }

        // The description is parsed as HTML, so any tags in it are rendered rather than shown as
        // text.
        tvTaskDesc.setText(Html.fromHtml(taskDetails.Task_Description));
        return convertView;
    }

    @Override
    public void onSuccess(String response) {
        // Any reply containing "Error" or "error" is treated as a failure: it only shows a toast
        // and leaves the list as it is.
        if (response.contains("Error") || response.contains("error")) {
            Toast.makeText(context, masterLanguage.getMaping("errorwhileaddWO","Error while adding workorder"), Toast.LENGTH_SHORT).show();
        } else {
            System.out.println("DeletWoTask_response_" + response);

            // The backing list is emptied only once the delete succeeded, and the list view is told
            // at once. It is refilled through getTaskList.
            listtaskDetails.clear();
            notifyDataSetChanged();
            containerWODetails.getTaskList();
        }
    }

    /**
     * Request failures reported here change nothing and show no message.
     */
    @Override
    public void onError() {

    }
}
