/*
 * Shows locally stored task instructions in a list and lets the user either send each one's
 * completion data to the server or open it for editing. getView binds one row per
 * WO_Task_Instruction. The upload button asks for confirmation, then posts the instruction's
 * fields together with its work order's status code to NetworkUrl.TASK_COMPLETION. The reply
 * reaches onSuccess and then processJsonResponse, which reads woTaskInstructionObj to know which
 * instruction to update locally after a successful upload. Tapping the row body instead stores the
 * work order's status code in preferences and opens the completion screen.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.workorder.instructions.WorkOrderInstructionCompletion;
import com.renroNia.iM3.workorder.woDetails.WorkOrderUploadListFragment;

import java.util.HashMap;
import java.util.List;

public class WorkOrderUploadListAdapter extends BaseAdapterClass implements
		WebserviceResultInterface {

	/**
	 * Used only after a successful upload, to update the uploaded instruction's local record by
	 * its SOP_Sr_No.
	 */
	DBController_WO_Task_Instruction controller_WO_Task_Instruction;
	/**
	 * The instruction whose upload reply is being handled. It is set by the callback built in
	 * processUpload and read in processJsonResponse, so it holds one instruction at a time.
	 */
	WO_Task_Instruction woTaskInstructionObj;
	/**
	 * Backing list: getCount, getItem and getView index straight into it, and getItemId returns
	 * the position itself.
	 */
	List<WO_Task_Instruction> arrayList;
	/**
	 * Each upload's callback forwards to this, so that onSuccess and onError on this adapter receive
	 * the server reply.
	 */
	WebserviceResultInterface resultInterface = this;
	private Context context;
	/**
	 * Looks up work orders by IWO_No, both for the status code sent with an upload and for the one
	 * saved before the completion screen opens.
	 */
	DBController_Wo_Details controller_Wo_Details;

	public WorkOrderUploadListAdapter(Context context,
			List<WO_Task_Instruction> arr) {
		this.context = context;
		this.arrayList = arr;
		controller_Wo_Details = new DBController_Wo_Details(context);
		controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(
				context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every view below is set on each call, including the visibility of
		// the favorite and refresh views, rather than only when a row is first inflated.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.view_workorder_list_item, null);

		}
		TextView woIdTV = (TextView) convertView.findViewById(R.id.tv_woId);
		TextView woDateTV = (TextView) convertView.findViewById(R.id.tv_woDate);
		TextView woDescTV = (TextView) convertView
				.findViewById(R.id.tv_woDescription);
		TextView woStatusTV = (TextView) convertView
				.findViewById(R.id.tv_woStatus);

		TextView priority = (TextView) convertView.findViewById(R.id.Priority);
		TextView sr = (TextView) convertView.findViewById(R.id.sr);

		// The label's current text, passed through withoutSuffix with ":", is the default for the
		// "priority" lookup, and a colon is appended to the result.
		priority.setText(masterLanguage
				.getMaping("priority", CommonFunctions.withoutSuffix(priority.getText().toString(), ":")) + ":");

		LinearLayout favorite = (LinearLayout) convertView
				.findViewById(R.id.ll_favorite);

		LinearLayout instructionLL = (LinearLayout) convertView
				.findViewById(R.id.ll_Content);

		Button uploadBtn = (Button) convertView.findViewById(R.id.rb_favorite);
		favorite.setVisibility(View.VISIBLE);

		ImageView refresh = (ImageView) convertView
				.findViewById(R.id.iv_Refresh);
		refresh.setVisibility(View.GONE);

		final WO_Task_Instruction task_Instruction = arrayList.get(position);
		woIdTV.setText(commonFuntionObj
				.setDisplayText(task_Instruction.SOP_Code));
		woDescTV.setText(commonFuntionObj
				.setDisplayText(task_Instruction.SOP_Description));

		// If date formatting throws, the date view is cleared so that a recycled row does not
		// show the date of another item.
		try {
			woDateTV.setText(MasterFragmentActivity
					.getFormattedDisplayDateWithTime(task_Instruction.Start_Date));
		} catch (Exception e) {
			woDateTV.setText("");
		}
		woStatusTV.setText(commonFuntionObj
				.setDisplayText(task_Instruction.Status_Description));

		// The button carries its own row's instruction as a tag, so the click handler reads the
		// instruction from the clicked view rather than from a captured position.
		uploadBtn.setBackgroundResource(R.drawable.uploadgray);
		uploadBtn.setTag(task_Instruction);
		uploadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final WO_Task_Instruction task_Instruction = (WO_Task_Instruction) v
						.getTag();
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						context);
				// With cancelling turned off, the dialog closes only through Yes or No.
				alertDialog.setCancelable(false);

				alertDialog.setMessage("\n"
						+ masterLanguage.getMaping("uploadwodata",
								"Upload work order data?") + "\n");
				alertDialog.setPositiveButton(masterLanguage.getMaping("yes",
						"Yes"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The upload request is issued first, and then the upload list is
						// redisplayed with a null argument.
						processUpload();
						WorkOrderUploadListFragment.displaySearchData(null,
								masterLanguage);

					}

					private void processUpload() {

						// Parameters are built from the instruction's saved completion values;
						// fields that are not Strings are sent as their String.valueOf text.
						RequestHandler rh = new RequestHandler();
						HashMap<String, String> postDataParams = new HashMap<>();

						postDataParams.put("pintCompany_Code", String.valueOf(task_Instruction.Company_Code));
						postDataParams.put("pintIWoNo",String.valueOf(task_Instruction.IWO_No));
						postDataParams.put("pstrPassFail",task_Instruction.Pass_Fail_Value);
						postDataParams.put("pstrResults",task_Instruction.Results_Value);
						postDataParams.put("pstrInspectedBy",task_Instruction.Inspected_By_Value);
						postDataParams.put("pstrRework",task_Instruction.Rework_Action_Value);
						postDataParams.put("pstrInitial",task_Instruction.Initials_Value);
						postDataParams.put("pintIWOTaskSOPSrNo",String.valueOf(task_Instruction.SOP_Sr_No));
						postDataParams.put("pintIWOTaskNo",String.valueOf(task_Instruction.ITask_No));
						// Taken from this instruction's work order; the value stored in
						// preferences is used only if that work order is not found.
						String woStatusCode = preferencesObj.getWOStatusCode(context);
						Wo_Details uploadWo = controller_Wo_Details.getWODetails(task_Instruction.IWO_No);
						if (uploadWo.Status_Code != null) {
							woStatusCode = uploadWo.Status_Code;
						}
						postDataParams.put("pstrWOStatusCode",woStatusCode);
						postDataParams.put("pstrInstructionStatusCode",task_Instruction.Status);
						postDataParams.put("pstrTimeToCompleteHours", String.valueOf(task_Instruction.Time_Hr));
						postDataParams.put("pstrTimeToCompleteMinutes",String.valueOf(task_Instruction.Time_Min));
						postDataParams.put("pintInstInvActionCode",String.valueOf(task_Instruction.INV_Action_Code));
						// This value and the four time fields at the end are fixed and do not come
						// from the instruction.
						postDataParams.put("pintTaskInvActionCode", "0");
						postDataParams.put("pstrIsInspectedByRequiredByFlag",String.valueOf(task_Instruction.Is_InspectedBy_Required));
						postDataParams.put("pstrIsInitialByRequiredByFlag",String.valueOf(task_Instruction.Is_Initial_Required));
						postDataParams.put("pstrLastUpdatedUserID",preferencesObj.getStrUserId(context));
						postDataParams.put("pintTimeToCompleteTaskHH","");
						postDataParams.put("pintTimeToCompleteTaskMM", "");
						postDataParams.put("pintTimeToCompleteWOHH","");
						postDataParams.put("pintTimeToCompleteWOMM","");

						// The lambda passed to onSuccessFirst records this instruction in
						// woTaskInstructionObj. resultInterface, which is this adapter, receives
						// the reply in onSuccess or onError.
						rh.sendPostRequest(context,NetworkUrl.TASK_COMPLETION,postDataParams,WebserviceResultInterface.onSuccessFirst(() -> woTaskInstructionObj = task_Instruction, resultInterface));

					}
				});
				alertDialog.setNegativeButton(
						masterLanguage.getMaping("no", "No"),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = alertDialog.create();
				MasterFragmentActivity.showCenterAlert(alert);
			}
		});

		// Tapping the row body opens the instruction for editing instead of uploading it.
		instructionLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The filter is a condition string built from the work order number; for example,
				// IWO_No 42 gives "IWO_No=42". Only the first match is used.
				List<Wo_Details> list = controller_Wo_Details.getWOListData("IWO_No="+task_Instruction.IWO_No);

                if (list!= null && list.size() >0) {

                    Wo_Details detail = list.get(0);
                    // Stored before the completion screen opens. An upload from this list falls
                    // back to it when the work order is not found.
                    preferencesObj.setWOStatusCode(context,
                            detail.Status_Code);

                }

				// Opens the completion screen for this instruction with an empty second argument,
				// then switches the drawer menu.
				WorkOrderInstructionCompletion instructionCompletion = WorkOrderInstructionCompletion
						.newInstance(task_Instruction, "");
				MasterFragmentActivity.startFragment(instructionCompletion,
						false, true);
				MainMenu.setMenuAdapter(2);
			}
		});

		return convertView;
	}

	@Override
	public void onSuccess(String response) {
		processJsonResponse(response);
	}

	/**
	 * Failures get no handling here, so no alert is shown and no local record changes.
	 */
	@Override
	public void onError() {
	}

	private void processJsonResponse(String response) {

		// An empty or null reply is ignored without any message.
		if (TextUtils.isEmpty(response)) {
			return;
		}

		// This exact text, compared ignoring case, is treated as a network failure and shown as a
		// connection alert rather than as a server error.
		if (response.equalsIgnoreCase("Connection Timeout.")) {
			MasterFragmentActivity.showCustomAlert(context, masterLanguage
							.getMaping("notabletoconnectserver",
									"Not able to connect to the server"),
					masterLanguage.getMaping("plzcheckurnetworkconnection",
							"Please check your network connection and try again"));
			return;
		}

		// Any reply containing "success" counts as a successful upload; any other non-empty reply
		// is shown unchanged under an Error title.
		if (response.contains("success")) {
			MasterFragmentActivity.showAlert(
					context,
					null,
					"\n"
							+ masterLanguage.getMaping("uploadsuccess",
									"Uploaded successfully.") + "\n");


			// Uses the instruction stored by the upload callback, not a position in the list.
			controller_WO_Task_Instruction.updateLocal(woTaskInstructionObj.SOP_Sr_No,0);
		} else {

			MasterFragmentActivity.showAlert(context,
					masterLanguage.getMaping("error", "Error"), response);
		}
	}
}
