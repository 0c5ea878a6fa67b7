/*
 * Binds a list of work-order tasks to list rows, showing each task's code, start date,
 * description, status and deferred marker, with a favourite star and edit and delete buttons.
 * Favourites are stored as shortcut rows of type 2 matched on ITask_No. Delete works offline by
 * removing the task, its parts and its time entries from the local database. Online, it posts a
 * request, and onSuccess clears the task's local data once the reply reports success. Tapping a
 * row stores the task's keys in preferences before opening its details, so later screens read the
 * work-order and task numbers from there.
 */
package com.renroNia.iM3.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_CD_Wo_Task_Status;
import com.renroNia.iM3.db.DBController_Shortcut;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DBController_Wo_TimeEntry;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.CD_Wo_Task_Status;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.Shortcuts;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.task.AddEditTaskFragment;
import com.renroNia.iM3.workorder.task.WorkOrderTaskDetailsFragment;
import com.renroNia.iM3.workorder.task.WorkorderTaskListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the web-service callback (resultInterface is this instance), so delete
 * replies arrive in this object's onSuccess and onError.
 */
public class WorkOrderTaskListAdapter extends BaseAdapterClass implements WebserviceResultInterface {

	private Context context;
	/**
	 * Rows read this list by position, and the edit button looks its task up again by the stored
	 * position when clicked, so changing the list between rendering and the click changes which
	 * task is edited.
	 */
	List<Wo_Task> arrayList;
	/**
	 * Holds the task number of the last delete confirmed online. onSuccess reads it when the server
	 * answers, so a second delete confirmed before the answer arrives replaces the first.
	 */
	private int selectedIWo_task_No;
	private Dialog progressDialog;
	DBController_Shortcut controller_Shortcut;
	/**
	 * Loaded once with shortcut type 2 in the constructor and reloaded by each favourite click;
	 * getView colours the star from whatever this list holds at render time.
	 */
	List<Shortcuts> shotcutList;
	WebserviceResultInterface resultInterface;
	WorkorderTaskListFragment fragment;
	Cd_ScreenID screenPojo;
	/**
	 * Reloaded from the database on every getView call, so each row sees the current status table.
	 */
	List<CD_Wo_Task_Status> statusList;
	DBController_CD_Wo_Task_Status controller_WO_TAsk_Status;
	DBController_WO_Employee controller_wo_employee;

	/**
	 * The work order whose number is in preferences when the adapter is built; offline delete
	 * takes IWO_No and GUID from here, not from the task.
	 */
	Wo_Details detailsObj;

	public WorkOrderTaskListAdapter(Context context, List<Wo_Task> arrayList,WorkorderTaskListFragment fragment,Cd_ScreenID screenPojo) {
		this.screenPojo=screenPojo;
		this.context = context;
		this.arrayList = arrayList;
		controller_Shortcut = new DBController_Shortcut(context);
		shotcutList = controller_Shortcut.getShortcutList(2);
		resultInterface = this;
		this.fragment = fragment;
		DBController_Wo_Details controller_WO_details = new DBController_Wo_Details(context);
		controller_WO_TAsk_Status = new DBController_CD_Wo_Task_Status(context);
		controller_wo_employee = new DBController_WO_Employee(context);
		// Integer.parseInt throws if the stored work-order number is not numeric, so building the
		// adapter needs that preference set.
		detailsObj = controller_WO_details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(context)));
		
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the task number.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only a freshly inflated row stores the layout's original background in its tag; recycled
		// rows keep that tag, so the restore further down can undo the grey set for a previous
		// task.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.view_task_list_item, null);
			View inflatedTaskLayout = view.findViewById(R.id.taskLayout);
			inflatedTaskLayout.setTag(inflatedTaskLayout.getBackground());
		}
		// get id
		TextView taskId = (TextView) view.findViewById(R.id.tv_woId);
		TextView customerNameLabel = (TextView) view.findViewById(R.id.tvCustomerName1);
		TextView tasDate = (TextView) view.findViewById(R.id.tv_woDate);
		TextView taskDescription = (TextView) view
				.findViewById(R.id.tv_woDescription);
		TextView taskStatus = (TextView) view
				.findViewById(R.id.tv_woStatus);
		TextView tvDownload = (TextView) view.findViewById(R.id.tv_download);
		LinearLayout ll_download = (LinearLayout) view.findViewById(R.id.ll_favorite);
		TextView tvDefer=(TextView) view.findViewById(R.id.IsDeferredTaskTV);
		final Button cbFavourite = (Button) view.findViewById(R.id.rb_favorite);
		Button btnEditNotes = (Button) view.findViewById(R.id.bt_edit_part);
		Button btnDelete = (Button) view.findViewById(R.id.rb_delete);
		ImageView ivRefresh=(ImageView)view.findViewById(R.id.iv_Refresh);
		ivRefresh.setVisibility(View.GONE);
		LinearLayout contentLayout=(LinearLayout) view.findViewById(R.id.ll_Content);
		ll_download.setVisibility(View.VISIBLE);
		Wo_Task dto = arrayList.get(position);
		// The content click listener reads the task from this tag instead of capturing the
		// position.
		contentLayout.setTag(dto);
		customerNameLabel.setVisibility(View.GONE);
		
		// Offline, a custom task (flag "true" or "1", any case) shows a fixed label instead of its
		// code; online the code is always shown.
		if(preferencesObj.getIsOffline(context))
		{
			if(dto.ISCustomTask.equalsIgnoreCase("true") || dto.ISCustomTask.equalsIgnoreCase("1"))
			{
				taskId.setText("Custom Task");
			}else{
				taskId.setText(commonFuntionObj.setDisplayText(dto.Task_Code));
			}
		}else{
		taskId.setText(commonFuntionObj.setDisplayText(dto.Task_Code));
		}
		
		taskDescription.setText(commonFuntionObj.setDisplayText(dto.Task_Description));
		// The delete button carries the task number and the edit button the row position; their
		// listeners read these tags back.
		btnDelete.setTag(dto.ITask_No);
		btnEditNotes.setTag(position);

		 tasDate.setText(MasterFragmentActivity.getFormattedDisplayDateWithTime(dto.Start_Date));

		// Status_Code is parsed to int and compared with each status row, and a match writes the
		// description into the task object itself, so the list item keeps it. For example, code
		// "3" takes the description of status 3; with no match the old description stays.
		statusList = controller_WO_TAsk_Status.getWOStatusListData();
		for (int i = 0; i < statusList.size(); i++) {
			CD_Wo_Task_Status wo_task_status = statusList.get(i);
			if (Integer.parseInt(dto.Status_Code) == wo_task_status.Status_Code) {
				try {
					dto.Status_Description = wo_task_status.Status_Description;
				} catch (Exception e) {

				}
			}
		}
		try {
			taskStatus.setText(commonFuntionObj.setDisplayText(dto.Status_Description));
		} catch (Exception e) {
		}
		
		// The star is reset to not-favourite first because recycled rows may carry another task's
		// state; the Boolean tag is what the favourite listener reads.
		cbFavourite.setTag(false);
		cbFavourite.setBackgroundResource(R.drawable.favorites_grey);
		if (shotcutList != null && shotcutList.size() > 0) {

			for (int i = 0; i < shotcutList.size(); i++) {
				if (shotcutList.get(i).ITask_No == dto.ITask_No) {
					cbFavourite.setBackgroundResource(R.drawable.favorites_yellow);
				
					cbFavourite.setTag(true);
					
				}
			}
		}
		View taskLayout = view.findViewById(R.id.taskLayout);
		// Puts back the background saved at inflation, clearing any grey from a row this view
		// showed before.
		taskLayout.setBackground((Drawable) taskLayout.getTag());
		// task work restricted to own employee.
		if(preferencesObj.getRestrictEmployeeToOwnTask(context))
		{
			if(!controller_wo_employee.isEmployeeOwnTask(dto.ITask_No, preferencesObj.getStrEmployeeId(context),dto.IWO_No,dto.WO_GUID))
			{
				btnDelete.setVisibility(View.GONE);
				LinearLayout llyout = (LinearLayout) view.findViewById(R.id.taskLayout);
				llyout.setBackgroundColor(context.getResources().getColor(R.color.disable_gray));
			}
		}
		
		try {
			tvDefer.setVisibility(View.GONE);
			// Only "true" (any case) shows the deferred label; if the check throws, the label
			// stays hidden because GONE was set first.
			if(dto.IsDeferredTask.equalsIgnoreCase("true")){
				tvDefer.setVisibility(View.VISIBLE);
			}
			
		} catch (Exception e) {

		}

		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int taskNo = (Integer) v.getTag();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
				alertDialogBuilder
						.setMessage(masterLanguage.getMaping("douwantdeletetask", "Do you want to delete this task?"));
						// Offline or online is checked when the button is clicked, and that
						// decides which OK action the dialog gets.
						if(preferencesObj.getIsOffline(context))
						{
							alertDialogBuilder.setPositiveButton(context.getString(android.R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
										
											
											DBController_Wo_Task wo_Task = new DBController_Wo_Task(context);
											DbController_WO_Part part_Task =new DbController_WO_Part(context);
											DBController_Wo_TimeEntry controller_wo_time_entry = new DBController_Wo_TimeEntry(context);

											// Any time entry for this task under the work order
											// blocks the delete with an alert, and nothing is
											// removed.
											boolean isEmployeeTimeActivity=controller_wo_time_entry.getTimeEntryiTask(detailsObj.IWO_No, detailsObj.GUID,dto.ITask_No+"");
											if(isEmployeeTimeActivity==true)
											{
											commonFuntionObj.showOKAlert(context, "Cannot Delete WO Task - WO Task Employee Time Entry Present in WO Time Entry Screen");
											return;
											}
											else if(detailsObj.IWO_No == 0)
											{
												
												System.out.println("IN - delete call" + detailsObj.GUID);
												wo_Task.isDelete(detailsObj.GUID, dto.ITask_No, 1);
												part_Task.deleteWOTaskPartByGUID(detailsObj.GUID, dto.ITask_No);
												controller_wo_time_entry.deleteTimeEntryiTask(detailsObj.IWO_No, detailsObj.GUID, dto.ITask_No+"");

											}else
											{
												System.out.println("ELSE - delete call" + detailsObj.IWO_No);
												wo_Task.isDeleteFromIWO(detailsObj.IWO_No + "", dto.ITask_No, 1);
												part_Task.deleteWOTaskPart(detailsObj.IWO_No, dto.ITask_No);
												controller_wo_time_entry.deleteTimeEntryiTask(detailsObj.IWO_No, detailsObj.GUID, dto.ITask_No+"");

											}
											// The list is refreshed from the database before the
											// work order itself is updated.
											fragment.setDataToList();
											commonFuntionObj.updateOnlyWO(context, detailsObj.IWO_No, detailsObj.GUID);
											dialog.dismiss();
										}
									});
							alertDialogBuilder.setNegativeButton(masterLanguage.getMaping("cancel", "Cancel"),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.dismiss();

										}
									});
						}else
						{
							
							alertDialogBuilder.setPositiveButton(context.getString(android.R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											RequestHandler handler = new RequestHandler();
											Map<String, String> data = new HashMap<String, String>();
											data.put("CompanyCode", preferencesObj.getCompanyCode(context));
											data.put("IWoNo", preferencesObj.getIwoNo(context));
											// Saved in the field before the request because the
											// reply arrives later in onSuccess, which reads the
											// task number from here.
											selectedIWo_task_No = taskNo;
											data.put("IWo_task_No", selectedIWo_task_No + "");
											data.put("UserID", preferencesObj.getStrUserId(context));
											// Posts company code, the work-order number from
											// preferences, the task number and the user ID.
											handler.sendPostRequest(context, NetworkUrl.DeleteWoTask, data, resultInterface);
											dialog.dismiss();
										}
									});
							alertDialogBuilder.setNegativeButton(masterLanguage.getMaping("cancel", "Cancel"),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.dismiss();

										}
									});
						}

				 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// The dialog cannot be cancelled by back or by tapping outside, so the user must
				// pick OK or Cancel.
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setCancelable(false);
				alertDialog.show();
			}
		});

		cbFavourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads shortcuts so a removal sees the current database rows, including ones
				// added since this row was drawn.
				DBController_Shortcut controller = new DBController_Shortcut(context);
				shotcutList = controller.getShortcutList(2);

				// 2 for wo task
				androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(
						context);
				alertDialogBuilder.setCancelable(false);
				// The Boolean tag picks the message here and is read again in the Yes handler to
				// pick add or remove.
				if ((boolean) cbFavourite.getTag())
					alertDialogBuilder.setMessage("\n"+masterLanguage.getMaping("removetaskfavorites", "Remove this task from favorites?")+"\n");
				else
					alertDialogBuilder.setMessage("\n"+masterLanguage.getMaping("addtasktofav", "Add this task to favorites?")+"\n");
				alertDialogBuilder.setPositiveButton(masterLanguage.getMaping("yes", "Yes"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (!(boolean) cbFavourite.getTag()) {
									// A new favourite is a type-2 shortcut for this task and work
									// order with SOP_Sr_No 0.
									Shortcuts sh = new Shortcuts();
									sh.Company_Code = dto.Company_Code;
									sh.Short_Type = 2;
									sh.IWO_No = dto.IWO_No;
									sh.ITask_No = dto.ITask_No;
									sh.SOP_Sr_No = 0;
									controller.add(sh);
									cbFavourite.setBackgroundResource(R.drawable.favorites_yellow);
									cbFavourite.setTag(true);
								} else {
									// Every reloaded shortcut with this task number is deleted by
									// its Sr_No; the match uses ITask_No only.
									if (shotcutList != null && shotcutList.size() > 0) {

										for (int i1 = 0; i1 < shotcutList.size(); i1++) {
											Shortcuts shortcuts = shotcutList.get(i1);
											if (shortcuts.ITask_No == dto.ITask_No) {
												controller.deleteFavoList(shortcuts.Sr_No);
												cbFavourite.setBackgroundResource(R.drawable.favorites_grey);
												cbFavourite.setTag(false);
											}
										}
									}
								}
								// Asks the task list fragment, through its static method, to
								// redisplay its data after the change.
								WorkorderTaskListFragment.displaySearchData(masterLanguage,null);
							}
						});
				alertDialogBuilder.setNegativeButton(masterLanguage.getMaping("no", "No"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();

							}
						});

				MasterFragmentActivity.showCenterAlert(alertDialogBuilder.create());
			}
		});

		btnEditNotes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position comes from the tag set at render time and indexes the adapter's
				// current list.
				int taskPosition = ((Integer) (v.getTag())).intValue();
				Wo_Task dto = arrayList.get(taskPosition);
				MasterFragmentActivity.startFragment(AddEditTaskFragment.newInstance(true, false, dto), false, true);
			}
		});

		contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Wo_Task dto = (Wo_Task) v.getTag();
                // task work restricted to own employee.
				if(preferencesObj.getRestrictEmployeeToOwnTask(context))
				{
					
				if(!controller_wo_employee.isEmployeeOwnTask(dto.ITask_No, preferencesObj.getStrEmployeeId(context),dto.IWO_No,dto.WO_GUID))
				{
					return;
				}
				}
				// Work-order and task numbers are stored before opening the details screen; the
				// task code is stored only when it is not the text "null".
				preferencesObj.setIwoNo(context, String.valueOf(dto.IWO_No));
				preferencesObj.setItaskNo(context, String.valueOf(dto.ITask_No));
				if (!dto.Task_Code.equalsIgnoreCase("null"))
					preferencesObj.setWoTaskNo(context, dto.Task_Code);
				MasterFragmentActivity.startFragment(WorkOrderTaskDetailsFragment.newInstance(dto, null), false, true);

				MainMenu.setMenuAdapter(3);
				preferencesObj.setIsFavUpc(context, false);
				preferencesObj.setWOTaskStatusCode(context, dto.Status_Code);
			}
		});

		// Screen permission: a delete flag of "0" hides the button and any other non-null value
		// shows it. A null flag leaves the visibility set above, and a missing screen object shows
		// a permission toast each time a row is drawn.
		if(screenPojo!=null)
		{
		if(screenPojo.delete !=null)
		{
			if(screenPojo.delete.equals("0"))
			{
				btnDelete.setVisibility(View.GONE);
			}else{
				btnDelete.setVisibility(View.VISIBLE);

			}
		}
		}else
		{
			Toast.makeText(context, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();
		}
		return view;
	}

	@Override
	public void onSuccess(String result) {
		Log.v("successResult", "" + result);
		// Any reply containing the text "success" counts as a completed delete.
		if (result.contains("success")) {
			progressDialog = new Dialog(context);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.dialog_progress);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			progressDialog.show();

			DBController_WO_Task_Instruction controller_WO_TAsk_Instruction = new DBController_WO_Task_Instruction(context);
			DbController_WO_Part controller_WO_Parts = new DbController_WO_Part(context);
			DBController_WO_Employee controller_WO_Employee = new DBController_WO_Employee(context);
			DBController_Attachment controller_wo_attachment = new DBController_Attachment(context);
			// The loop removes, for the selected task under the current work order, the
			// instruction parts and employees matching each instruction's SOP_Sr_No, and the
			// attachments matching its File_Name. An exception stops the loop and is only logged,
			// and the remaining deletes still run.
			List<WO_Task_Instruction> tasklist = controller_WO_TAsk_Instruction.getWOTaskInstructionData();

			try {
				for (int i = 0; i < tasklist.size(); i++) {
					WO_Task_Instruction Favlist = tasklist.get(i);

					controller_WO_Parts.deleteWOTaskInstructionPart(Integer.parseInt(preferencesObj.getIwoNo(context)),
							selectedIWo_task_No, Favlist.SOP_Sr_No);

					controller_WO_Employee.deleteWOTaskInstructionEmployee(Integer.parseInt(preferencesObj.getIwoNo(context)),
							selectedIWo_task_No, Favlist.SOP_Sr_No);

                    controller_wo_attachment.deleteWOTaskInstructionattachment(Integer.parseInt(preferencesObj.getIwoNo(context)),
                            selectedIWo_task_No, Favlist.File_Name);
					
				}
			} catch (Exception e) {
				Log.v("Instructions", "Not Found");
			}
			// Only the deleted task's instructions are removed; the other tasks keep theirs.
			controller_WO_TAsk_Instruction.deleteWOTaskInst(Integer.parseInt(preferencesObj.getIwoNo(context)), selectedIWo_task_No);

			controller_WO_Parts.deleteWOTaskPart(Integer.parseInt(preferencesObj.getIwoNo(context)), selectedIWo_task_No);
			controller_WO_Employee.deleteWOTaskEmployee(Integer.parseInt(preferencesObj.getIwoNo(context)), selectedIWo_task_No);
			controller_wo_attachment.deleteWOTaskattachment(Integer.parseInt(preferencesObj.getIwoNo(context)), selectedIWo_task_No);
			// The progress dialog is shown and dismissed within this one call, before the task row
			// itself is deleted.
			progressDialog.dismiss();
			DBController_Wo_Task controller = new DBController_Wo_Task(context);
			// The task row is removed last, after its dependent rows, and the list is then
			// reloaded.
			controller.deleteTaskInWO(Integer.parseInt(preferencesObj.getIwoNo(context)), selectedIWo_task_No);
			fragment.setDataToList(); 

		} else {
			
			try {
				// The server's reply is shown with "|" characters removed; if showing it throws, a
				// fixed localized message is shown instead.
				commonFuntionObj.showOKAlert(context, result.replace("|", ""));
			} catch (Exception e) {
				commonFuntionObj.showOKAlert(context, masterLanguage.getMaping("errorwhiledeletenote", "Error while deleting note"));
			}
		}

	}

	@Override
	public void onError() {

	}

}
