/*
 * Lets a user complete one work-order task instruction. The instruction arrives as a fragment
 * argument. initView fills spinners from the local status and inventory-action tables and
 * pre-selects the saved values. On Save the input is validated, copied into the instruction,
 * stored locally and, when a connection exists, posted to the server, whose reply comes back
 * through onSuccess. The filtered lists arrStaList and arrActList are kept index-aligned with the
 * status and action-type spinners, so a spinner position maps straight to a code. onCreate must
 * set task_Instruction and onCreateView must set view before onActivityCreated runs initView.
 */
package com.renroNia.iM3.workorder.instructions;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_CD_Inv_Action;
import com.renroNia.iM3.db.DBController_CD_Wo_Task_Status;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.CD_Inv_Action;
import com.renroNia.iM3.objects.CD_Wo_Task_Status;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.IM3Request;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkOrderInstructionCompletion extends MasterFragment
		implements WebserviceResultInterface {
	/**
	 * Bundle keys: param1 carries the serialized instruction and param2 carries a plain string.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	View view;
	private WO_Task_Instruction task_Instruction;
	/**
	 * Static, so it is shared by every instance; each onCreate that has arguments overwrites it.
	 */
	public static String mParam2;

	// Web Controls
	Spinner spStatus, spPassFail, spReworkAction, spActionType;
	EditText etResults, etInspectdBy, etInitial, etTimeHr, etTimeMin;
	TextView tvWorkOrderId, tvStatus, tvPassFail, tvResults, tvInspectedBy, tvReworkAction,
			tvInitial, tvTimeHr, tvTimeMin;
	Button btnSave, btnCancel;

	DBController_WO_Task_Instruction controller_WO_Task_Instruction;
	DBController_CD_Inv_Action controller_CD_Inv_Action;
	DBController_CD_Wo_Task_Status controller_CD_Wo_Task_Status;
	ArrayAdapter<String> aaStatusCode, aaPassFail, aaReworkAction, aaActionType;

	/**
	 * passfail and reworkAction come straight from string-array resources, so only positions 0 and
	 * 1 are read back. status and actionType hold the display text for the filtered arrStaList and
	 * arrActList entries at the same index.
	 */
	String[] passfail, reworkAction;
	List<String> status, actionType;
	List<CD_Inv_Action> arrActionList, arrActList;
	List<CD_Wo_Task_Status> arrStatusList, arrStaList;
	WebserviceResultInterface resultInterface;
	/**
	 * Set to true just before the completion request is posted; onSuccess ignores any reply that
	 * arrives while it is false.
	 */
	boolean isFromTaskCompletion = false;

	/**
	 * Packs the instruction and the string into the argument bundle, so they are restored through
	 * getArguments in onCreate.
	 */
	public static WorkOrderInstructionCompletion newInstance(WO_Task_Instruction objTaskInstruction,
															  String mParam1) {
		WorkOrderInstructionCompletion fragment = new WorkOrderInstructionCompletion();
		Bundle args = new Bundle();
		args.putSerializable(ARG_PARAM1, objTaskInstruction);
		args.putString(ARG_PARAM2, mParam1);
		fragment.setArguments(args);
		return fragment;
	}

	public WorkOrderInstructionCompletion() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The instruction must be supplied here, because setMandatoryFields and setPreviousData
		// dereference task_Instruction during initView.
		if (getArguments() != null) {
			task_Instruction = (WO_Task_Instruction) getArguments().getSerializable(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
		// Passed to sendPostRequest so the server reply is delivered to onSuccess or onError on
		// this fragment.
		resultInterface = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.workorder_completion_fragment, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initView runs here rather than in onCreateView because it needs the inflated view and
		// the fragment attached to its activity.
		initView();
	}

	private void initView() {
		
		// Initialization
		controller_CD_Wo_Task_Status = new DBController_CD_Wo_Task_Status(mContext);
		controller_CD_Inv_Action = new DBController_CD_Inv_Action(mContext);
		controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(mContext);

		// Web Control Initialization
		spStatus = (Spinner) view.findViewById(R.id.sp_status_code);
		spPassFail = (Spinner) view.findViewById(R.id.sp_PassFail);
		spReworkAction = (Spinner) view.findViewById(R.id.sp_ReworkAction);
		spActionType = (Spinner) view.findViewById(R.id.sp_ActionType);
		tvWorkOrderId = (TextView) view.findViewById(R.id.tv_WoNo);
		etResults = (EditText) view.findViewById(R.id.et_Results);
		etInspectdBy = (EditText) view.findViewById(R.id.et_InspectedBy);
		etInitial = (EditText) view.findViewById(R.id.et_Initial);
		etTimeHr = (EditText) view.findViewById(R.id.et_TimeToCompleteInHours);
		etTimeMin = (EditText) view.findViewById(R.id.et_TimeToCompleteInMinutes);
		
		tvStatus =(TextView) view.findViewById(R.id.tv_IStatus);
		// Each label passes its layout text as the second argument to getMaping, along with a
		// language key.
		tvStatus.setText(masterLanguage.getMaping("status", tvStatus.getText().toString()));
		
		tvPassFail =(TextView) view.findViewById(R.id.tv_IPassFail);
		tvPassFail.setText(masterLanguage.getMaping("passfail", tvPassFail.getText().toString()));
		
		tvResults =(TextView) view.findViewById(R.id.tv_IResults);
		tvResults.setText(masterLanguage.getMaping("results", tvResults.getText().toString()));
		
		tvInspectedBy =(TextView) view.findViewById(R.id.tv_IInspectedBy);
		tvInspectedBy.setText(masterLanguage.getMaping("Inspectedby", tvInspectedBy.getText().toString()));
		
		tvReworkAction =(TextView) view.findViewById(R.id.tv_IReworkAction);
		tvReworkAction.setText(masterLanguage.getMaping("Reworkaction", tvReworkAction.getText().toString()));
		
		tvInitial =(TextView) view.findViewById(R.id.tv_IInitial);
		tvInitial.setText(masterLanguage.getMaping("initial", tvInitial.getText().toString()));
		
		tvTimeHr =(TextView) view.findViewById(R.id.tv_ITimeHr);
		tvTimeHr.setText(masterLanguage.getMaping("timetoCompleteinHours", tvTimeHr.getText().toString()));
		
		tvTimeMin =(TextView) view.findViewById(R.id.tv_ITimeMin);
		tvTimeMin.setText(masterLanguage.getMaping("timetoCompleteinMin", tvTimeMin.getText().toString()));

		btnSave = (Button) view.findViewById(R.id.bt_Save);
		btnSave.setText(masterLanguage.getMaping("save", btnSave.getText().toString()));
		btnCancel = (Button) view.findViewById(R.id.bt_Cancel);
		btnCancel.setText(masterLanguage.getMaping("cancel", btnCancel.getText().toString()));

		// Only outside the favourite-UPC mode is the header built as work order >> task >> SOP
		// code from preferences; otherwise it keeps its layout text.
		if (!preferencesObj.getIsFavUpc(mContext)) {
			tvWorkOrderId.setText(preferencesObj.getWoNo(mContext) + " >> "
					+ preferencesObj.getWoTaskNo(mContext) + " >> "
					+ preferencesObj.getWoTaskSOPCode(mContext));
		}

		passfail = getResources().getStringArray(R.array.pass_fail);
		reworkAction = getResources().getStringArray(R.array.yes_no);
		status = new ArrayList<String>();
		actionType = new ArrayList<String>();
		// Status Code
		arrStatusList = controller_CD_Wo_Task_Status.getWOStatusListData();
		arrStaList = new ArrayList<CD_Wo_Task_Status>();
		arrActList = new ArrayList<CD_Inv_Action>();
		// Every status except "Draft" (any case) is added to both lists in the same step, which
		// keeps them aligned. For example, statuses [Draft, Open, Closed] give spinner items
		// [Open, Closed], so position 0 maps to arrStaList.get(0), which is Open.
		for (int i = 0; i < arrStatusList.size(); i++) {
			if (!arrStatusList.get(i).Status_Description.equalsIgnoreCase("Draft")) {
				status.add(arrStatusList.get(i).Status_Description);
				arrStaList.add(arrStatusList.get(i));
			}
		}

		// Action Type
		arrActionList = controller_CD_Inv_Action.getInvActionListData();
		for (int i = 0; i < arrActionList.size(); i++) {
			// Only actions with codes 1, 4, 12, 13 or 15 are offered; they are added to actionType
			// and arrActList together so the indexes match.
			if (arrActionList.get(i).INV_Action_Code == 1 || arrActionList.get(i).INV_Action_Code == 4
					|| arrActionList.get(i).INV_Action_Code == 12
					|| arrActionList.get(i).INV_Action_Code == 13
					|| arrActionList.get(i).INV_Action_Code == 15) {
					actionType.add(arrActionList.get(i).INV_Action_Name);
					arrActList.add(arrActionList.get(i));
			}
		}

		// The same row layout is used for the closed spinner and its drop-down items.
		aaStatusCode = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, status);
		aaStatusCode.setDropDownViewResource(R.layout.simple_spinner_view);
		spStatus.setAdapter(aaStatusCode);

		aaPassFail = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, passfail);
		aaPassFail.setDropDownViewResource(R.layout.simple_spinner_view);
		spPassFail.setAdapter(aaPassFail);

		aaReworkAction = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, reworkAction);
		aaReworkAction.setDropDownViewResource(R.layout.simple_spinner_view);
		spReworkAction.setAdapter(aaReworkAction);

		aaActionType = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, actionType);
		aaActionType.setDropDownViewResource(R.layout.simple_spinner_view);
		spActionType.setAdapter(aaActionType);

		// Spinner hide keyboard
		spStatus.setOnTouchListener(spinnerHideKeyboardListener);
		spPassFail.setOnTouchListener(spinnerHideKeyboardListener);
		spActionType.setOnTouchListener(spinnerHideKeyboardListener);
		spReworkAction.setOnTouchListener(spinnerHideKeyboardListener);

		// Set mandatory fields
		setMandatoryFields();

		// Set the previous saved data
		setPreviousData();

		// Save data
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isValid flags every empty required field at once, and nothing is saved unless
				// all of them pass.
				if (isValid()) {
					processTaskCompletion();
				}
			}
		});

		// Cancle button
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves without touching the instruction or the local database.
				getFragmentManager().popBackStack();
			}
		});

		// On focus, a value that parses to 0 (for example "0" or "00") is cleared so the user can
		// type straight away. On losing focus, an empty box is set back to "0", so a visited box
		// normally passes the emptiness check in isValid. Integer.parseInt expects numeric text
		// here.
		etTimeHr.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!TextUtils.isEmpty(etTimeHr.getText().toString())) {
						if (Integer.parseInt(etTimeHr.getText().toString()) == 0) {
							etTimeHr.setText("");
						}
					}
				} else {
					if (TextUtils.isEmpty(etTimeHr.getText().toString())) {
						etTimeHr.setText("0");
					}
				}
			}
		});

		// Same focus behaviour as the hours box, applied to minutes.
		etTimeMin.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!TextUtils.isEmpty(etTimeMin.getText().toString())) {
						if (Integer.parseInt(etTimeMin.getText().toString()) == 0) {
							etTimeMin.setText("");
						}
					}
				} else {
					if (TextUtils.isEmpty(etTimeMin.getText().toString())) {
						etTimeMin.setText("0");
					}
				}
			}
		});
	}


	/**
	 * Save instruction data to the local database and, if a connection is
	 * available, send it to the server.
	 */
	protected void processTaskCompletion() {
		// The local save happens before the connectivity check, so the entered values are kept
		// locally even when nothing is sent.
		setInstructionData();
		if (CommonFunctions.isConnected(mContext)) {

			// Lets onSuccess know that the next reply belongs to this completion request.
			isFromTaskCompletion = true;
			RequestHandler requestObj = new RequestHandler();
			Map<String, String> dicParam = new HashMap<String, String>();
			// The fields mirror the instruction as just updated by setInstructionData. The
			// task-level action code is fixed at "0", and the task and work-order time fields are
			// sent as empty strings.
			dicParam.put("pintCompany_Code", String.valueOf(task_Instruction.Company_Code));
			dicParam.put("pintIWoNo", String.valueOf(task_Instruction.IWO_No));
			dicParam.put("pstrPassFail", task_Instruction.Pass_Fail_Value);
			dicParam.put("pstrResults", task_Instruction.Results_Value);
			dicParam.put("pstrInspectedBy", task_Instruction.Inspected_By_Value);
			dicParam.put("pstrRework", task_Instruction.Rework_Action_Value);
			dicParam.put("pstrInitial", task_Instruction.Initials_Value);
			dicParam.put("pintIWOTaskSOPSrNo", String.valueOf(task_Instruction.SOP_Sr_No));
			dicParam.put("pintIWOTaskNo", String.valueOf(task_Instruction.ITask_No));
			// The work-order status code comes from preferences, while the instruction's own
			// status goes in pstrInstructionStatusCode.
			dicParam.put("pstrWOStatusCode", preferencesObj.getWOTaskStatusCode(mContext));
			dicParam.put("pstrInstructionStatusCode", task_Instruction.Status);
			dicParam.put("pstrTimeToCompleteHours", String.valueOf(task_Instruction.Time_Hr));
			dicParam.put("pstrTimeToCompleteMinutes", String.valueOf(task_Instruction.Time_Min));
			dicParam.put("pintInstInvActionCode", String.valueOf(task_Instruction.INV_Action_Code));
			dicParam.put("pintTaskInvActionCode", "0");
			dicParam.put("pstrIsInspectedByRequiredByFlag", String.valueOf(task_Instruction.Is_InspectedBy_Required));
			dicParam.put("pstrIsInitialByRequiredByFlag", String.valueOf(task_Instruction.Is_Initial_Required));
			dicParam.put("pstrLastUpdatedUserID", preferencesObj.getStrUserId(mContext));
			dicParam.put("pintTimeToCompleteTaskHH", "");
			dicParam.put("pintTimeToCompleteTaskMM", "");
			dicParam.put("pintTimeToCompleteWOHH", "");
			dicParam.put("pintTimeToCompleteWOMM", "");
			// No result is returned here; the reply reaches onSuccess through resultInterface.
			requestObj.sendPostRequest(mContext, NetworkUrl.TASK_COMPLETION, dicParam, resultInterface);
		} else {

			// Offline case: only the alert is shown, and the instruction stays in the local
			// database with Local_Update set to 1.
			MasterFragmentActivity.showCustomAlert(
					getActivity(), masterLanguage.getMaping("notabletoconnectserver", "Not able to connect to the server"),
							masterLanguage.getMaping("plzcheckurnetworkconnection", "Please check your network connection and try again"));

		}
	}

	@Override
	public void onSuccess(String result) {
		if (isFromTaskCompletion) {
			processJsonResponse(result);
		}
	}

	@Override
	public void onError() {
	}

	private void processJsonResponse(String result) {
		if (!TextUtils.isEmpty(result)) {
			// Success is detected by substring, so any reply containing "success" anywhere counts.
			// An empty reply shows nothing and leaves the local record untouched.
			if (result.contains("success")) {

				MasterFragmentActivity.showAlert(
						mContext,
						null,
						masterLanguage.getMaping("Taskinstructionsavedsuccessfully", "Task instruction saved successfully"));
				// After the server accepts the data, updateLocal is called with 0 for this
				// instruction's SOP serial number; setInstructionData had set Local_Update to 1.
				controller_WO_Task_Instruction.updateLocal(task_Instruction.SOP_Sr_No, 0);

			} else {

				// Any other non-empty reply is shown to the user as it was received.
				MasterFragmentActivity.showAlert(mContext, "Error", result);
			}
		}
	}

	/**
	 * Set the previous entered data for selected instruction.
	 */
	private void setPreviousData() {
		// Status Code
		for (int i = 0; i < arrStaList.size(); i++) {
			// Status_Code is compared as text, ignoring case. There is no break, so the last match
			// wins, and with no match the spinner stays at its default position 0.
			if (String.valueOf(arrStaList.get(i).Status_Code)
					.equalsIgnoreCase(task_Instruction.Status)) {
				spStatus.setSelection(i);
			}
		}

		// PassFail
		try {
			// "false" (case ignored) or "0" selects position 1. Any other value selects position 0.
			// A null value throws, and the catch also selects 0.
			if (task_Instruction.Pass_Fail_Value.equalsIgnoreCase("false")
					|| task_Instruction.Pass_Fail_Value.equals("0"))
				spPassFail.setSelection(1);
			else
				spPassFail.setSelection(0);
		} catch (Exception e) {
			spPassFail.setSelection(0);
		}

		// Results
		try {
			// The literal text "null" is shown as an empty box. A null field throws inside the try
			// and leaves the box unchanged; the same pattern applies to Inspected By and Initial
			// below.
			etResults.setText(task_Instruction.Results_Value.equals("null") ? "" : task_Instruction.Results_Value);
		} catch (Exception e) {
		}

		// Inspected By
		try {
			etInspectdBy.setText(task_Instruction.Inspected_By_Value.equals("null") ? "" : task_Instruction.Inspected_By_Value);
		} catch (Exception e) {

		}

		// Initial
		try {
			etInitial.setText(task_Instruction.Initials_Value.equals("null") ? "" : task_Instruction.Initials_Value);
		} catch (Exception e) {
		}

		// Rework Action
		try {
			// Uses the same mapping as pass/fail: "false" or "0" selects position 1 and anything
			// else selects 0. For example, "1" selects 0, which setInstructionData writes back as
			// "1", so stored values round-trip.
			if (task_Instruction.Rework_Action_Value.equalsIgnoreCase("false")
					|| task_Instruction.Rework_Action_Value.equals("0"))
				spReworkAction.setSelection(1);
			else
				spReworkAction.setSelection(0);
		} catch (Exception e) {
			spReworkAction.setSelection(0);
		}

		// Time Hour
		try {
			// The stored hour and minute texts are shown as they are.
			etTimeHr.setText(String.valueOf(task_Instruction.Time_Hr));
		} catch (Exception e) {
		}

		// TimeMin
		try {
			etTimeMin.setText(String.valueOf(task_Instruction.Time_Min));
		} catch (Exception e) {
		}

		// Action Type
		for (int i = 0; i < arrActList.size(); i++) {
			// Matches on the numeric action code. The last match wins, and with no match the
			// spinner stays at position 0.
			if (arrActList.get(i).INV_Action_Code == task_Instruction.INV_Action_Code) {
				spActionType.setSelection(i);
			}
		}

	}

	/**
	 * Copy the entered values into the task instruction and save it locally.
	 */
	private void setInstructionData() {
		// Marks the instruction as changed locally; a successful server reply passes 0 to
		// updateLocal for this instruction.
		task_Instruction.Local_Update = 1;
		// Status
		task_Instruction.Status = String.valueOf(arrStaList
				.get(spStatus.getSelectedItemPosition()).Status_Code);
		// Passfail
		task_Instruction.Pass_Fail_Value = spPassFail
				.getSelectedItemPosition() == 0 ? "1" : "0";
		// Results
		task_Instruction.Results_Value = etResults.getText().toString();
		// Inspected By
		task_Instruction.Inspected_By_Value = etInspectdBy.getText()
				.toString();
		// Rework Action
		task_Instruction.Rework_Action_Value = spReworkAction
				.getSelectedItemPosition() == 0 ? "1" : "0";
		// Initial
		task_Instruction.Initials_Value = etInitial.getText().toString();
		// Time Hour and Min
		task_Instruction.Time_Hr = etTimeHr.getText().toString();
		task_Instruction.Time_Min = etTimeMin.getText().toString();
		// Action Type
		task_Instruction.INV_Action_Code = arrActList.get(spActionType.getSelectedItemPosition()).INV_Action_Code;

		// Hands the updated instruction to the local instruction controller before any network
		// call is made.
		controller_WO_Task_Instruction.add(task_Instruction);
	}


	/**
	 * Builds the same parameter set as processTaskCompletion into an IM3Request string, logs it
	 * through Util.v and returns it.
	 */
	private String getParams() {

		IM3Request request = new IM3Request();
		request.addParameter("pintCompany_Code", String.valueOf(task_Instruction.Company_Code));
		request.addParameter("pintIWoNo", String.valueOf(task_Instruction.IWO_No));

		request.addParameter("pstrPassFail",task_Instruction.Pass_Fail_Value);
		request.addParameter("pstrResults",task_Instruction.Results_Value);
		request.addParameter("pstrInspectedBy",task_Instruction.Inspected_By_Value);
		request.addParameter("pstrRework",task_Instruction.Rework_Action_Value);
		request.addParameter("pstrInitial",task_Instruction.Initials_Value);

		request.addParameter("pintIWOTaskSOPSrNo", String.valueOf(task_Instruction.SOP_Sr_No));
		request.addParameter("pintIWOTaskNo", String.valueOf(task_Instruction.ITask_No));
		request.addParameter("pstrWOStatusCode", preferencesObj.getWOTaskStatusCode(mContext));
		request.addParameter("pstrInstructionStatusCode",task_Instruction.Status);
		request.addParameter("pstrTimeToCompleteHours",String.valueOf(task_Instruction.Time_Hr));
		request.addParameter("pstrTimeToCompleteMinutes", String.valueOf(task_Instruction.Time_Min));
		request.addParameter("pintInstInvActionCode", String.valueOf(task_Instruction.INV_Action_Code));
		request.addParameter("pintTaskInvActionCode", "0");
		request.addParameter("pstrIsInspectedByRequiredByFlag", String.valueOf(task_Instruction.Is_InspectedBy_Required));
		request.addParameter("pstrIsInitialByRequiredByFlag",String.valueOf(task_Instruction.Is_Initial_Required));
		request.addParameter("pstrLastUpdatedUserID", preferencesObj.getStrUserId(mContext));
		request.addParameter("pintTimeToCompleteTaskHH", "");
		request.addParameter("pintTimeToCompleteTaskMM", "");
		request.addParameter("pintTimeToCompleteWOHH", "");
		request.addParameter("pintTimeToCompleteWOMM", "");

		String params = request.getRequestString();
		Util.v(params);
		return params;
	}

	/**
	 * Set mandatory fields
	 */
	private void setMandatoryFields() {
		// Pass Fail
		if (task_Instruction.Is_Pass_Fail_Required == 1) {
			tvPassFail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star,
					0, 0, 0);

		} else {
			spPassFail.setEnabled(false);
		}
		// Results
		if (task_Instruction.Is_Results_Required == 1) {
			tvResults.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star,
					0, 0, 0);

		} else {
			etResults.setEnabled(false);
			etResults.setBackgroundResource(R.drawable.edit_text_bg_disabled);
		}

		// Inspected By
		if (task_Instruction.Is_InspectedBy_Required == 1) {
			tvInspectedBy.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.star, 0, 0, 0);

		} else {
			etInspectdBy.setEnabled(false);
			etInspectdBy
					.setBackgroundResource(R.drawable.edit_text_bg_disabled);
		}

		// Rework Action
		if (task_Instruction.Is_Rework_Required == 1) {
			tvReworkAction.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.star, 0, 0, 0);
		} else {
			spReworkAction.setEnabled(false);
		}

		// Initial
		if (task_Instruction.Is_Initial_Required == 1) {
			tvInitial.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star,
					0, 0, 0);
		} else {
			etInitial.setEnabled(false);
			etInitial.setBackgroundResource(R.drawable.edit_text_bg_disabled);
		}

	}

	/**
	 * Every check runs even after one fails, so all errors are shown together. The hour and minute
	 * boxes are always required regardless of the flags, and only emptiness is checked, so "0"
	 * passes. The pass/fail and rework spinners are not checked.
	 */
	protected boolean isValid() {
		boolean isValid = true;

		// Results
		if (task_Instruction.Is_Results_Required == 1) {
			if (TextUtils.isEmpty(etResults.getText().toString())) {
				etResults.setError(masterLanguage.getMaping("plzenterresultvalue", "Plaese enter result value."));
				isValid = false;
			}
		}

		// Inspected By
		if (task_Instruction.Is_InspectedBy_Required == 1) {
			if (TextUtils.isEmpty(etInspectdBy.getText().toString())) {
				etInspectdBy.setError(masterLanguage.getMaping("plzenterinspectbyvalue", "Plaese enter inspected by value."));
				isValid = false;
			}
		}

		// Initial
		if (task_Instruction.Is_Initial_Required == 1) {
			if (TextUtils.isEmpty(etInitial.getText().toString())) {
				etInitial.setError(masterLanguage.getMaping("plzenterinitialvalue", "`Plaese enter initial value.`"));
				isValid = false;
			}
		}

		// Time Hour
		if (TextUtils.isEmpty(etTimeHr.getText().toString())) {
			etTimeHr.setError(masterLanguage.getMaping("plzentertimetocompleteinhr", "Plaese enter time to complete in hours."));
			isValid = false;
		}

		// Time Min
		if (TextUtils.isEmpty(etTimeMin.getText().toString())) {
			etTimeMin.setError(masterLanguage.getMaping("plzentertimecompleteinmin", "Plaese enter time to complete in minutes."));
			isValid = false;
		}

		return isValid;
	}

}
