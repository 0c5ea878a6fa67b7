/*
 * Lists the employees attached to the current work order, task or task instruction, and decides
 * whether the Add button is shown. newInstance stores the work order value, task number and
 * instruction serial in the arguments and sets the static add/edit flags. onCreate and
 * onActivityCreated copy the arguments into static fields, then initView runs. initView sets the
 * heading and title, then decides the Add button through a chain of checks where each later check
 * overrides the earlier ones. Last, it loads rows through the local employee DB controller and
 * shows them in the adapter, or shows a localized no-record message.
 */
package com.renroNia.iM3.workorder.employee;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.WorkOrderEmployeeAdapter;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.objects.WO_Employee;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.List;

public class WorkOrderEmployeeListFragment extends MasterFragment {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private static final String ARG_PARAM3 = "param3";
	/**
	 * Static flags shared by all instances and overwritten by each newInstance call: "0" in add
	 * hides the button at first, and edit is passed to the adapter.
	 */
	static String add = "1", edit = "1";

	View view;
	TextView tvWorkOrderHeading,tvWorkOrderId;
	ListView lvMenu;
	TextView tvError;
	Button btnadd;
	WorkOrderEmployeeAdapter employeeAdapter;
	DBController_WO_Employee controllereEmployee;
	List<WO_Employee> arrayList;
	/**
	 * Static, so every instance sees the values from the arguments read most recently.
	 */
	private static String iwo_no;
	public static String itask_no;
	public static String sop_sr_no;
	public static String Activity_Descrption;
	public static String param1,param2;
	public static WorkOrderEmployeeListFragment newInstance(String response,
															String param2, String sop_sr_no,String modeEdit,String ModeNew) {
		WorkOrderEmployeeListFragment fragment = new WorkOrderEmployeeListFragment();
		edit=modeEdit;
		add=ModeNew;
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, response);
		args.putString(ARG_PARAM2, param2);
		args.putString(ARG_PARAM3, sop_sr_no);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Sets both flags to an empty string, so initView skips the first add check.
	 */
	public static WorkOrderEmployeeListFragment newInstance(String response,
															String param2, String sop_sr_no) {
		WorkOrderEmployeeListFragment fragment = new WorkOrderEmployeeListFragment();


		Bundle args = new Bundle();
		edit="";
		add="";
		args.putString(ARG_PARAM1, response);
		args.putString(ARG_PARAM2, param2);
		args.putString(ARG_PARAM3, sop_sr_no);

		fragment.setArguments(args);



		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			iwo_no = getArguments().getString(ARG_PARAM1);
			itask_no =getArguments().getString(ARG_PARAM2);
			sop_sr_no= getArguments().getString(ARG_PARAM3);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.workorder_task_list_fragment, container,
				false);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reading the arguments again sets the shared static fields to this instance's values just
		// before initView uses them.
		if (getArguments() != null) {
			iwo_no = getArguments().getString(ARG_PARAM1);
			itask_no = getArguments().getString(ARG_PARAM2);
			sop_sr_no = getArguments().getString(ARG_PARAM3);
		}

		initView();
	}

	private void initView() {
		lvMenu = (ListView) view.findViewById(R.id.lv_workorder_list);
		tvWorkOrderHeading = (TextView) view
				.findViewById(R.id.tv_workorder_heading);
		// Overwritten at once below, and the checks that follow can replace it again.
		tvWorkOrderHeading.setText(masterLanguage.getMaping("Workordertask", tvWorkOrderHeading.getText().toString()));
		tvWorkOrderId = (TextView) view.findViewById(R.id.tv_workorder_id);
		tvError=(TextView) view.findViewById(R.id.tv_Error);
		tvWorkOrderHeading.setText(masterLanguage.getMaping("woemp","Work Order Employee"));
		btnadd=(Button)view.findViewById(R.id.bt_add_customer);
		if(!add.equals("")) {
			if (add.equals("0")) {

				btnadd.setVisibility(View.GONE);
			} else {
				btnadd.setVisibility(View.VISIBLE);
			}
		}

		btnadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the add screen for the current task number.
				MasterFragmentActivity.startFragment(AddEmployeeFragment.newInstance(param1,param2,false, null,itask_no), false,true);
			}
		});
		String mTitle;
		mTitle = preferencesObj.getWoNo(mContext);

		try {
			// A null or non-numeric serial falls into the catch and is treated like zero. For
			// example, "3" gives the instruction heading and hides Add, while "0" gives the work
			// order heading.
			if (Integer.parseInt(sop_sr_no)!=0) {
				mTitle = mTitle + " >> "+ this.preferencesObj.getWoTaskSOPCode(mContext);

				tvWorkOrderHeading.setText("WO Task Instruction Employee");
				btnadd.setVisibility(View.GONE);
			} else {
				tvWorkOrderHeading.setText("Work Order Employee");
				btnadd.setVisibility(View.VISIBLE);
			}

		}catch (Exception e){
			tvWorkOrderHeading.setText("Work Order Employee");
			btnadd.setVisibility(View.VISIBLE);
		}


		// This parse is not guarded. With task "5" and serial "3", the instruction heading set
		// above stays; Add is shown here and then hidden again by the heading check below. With
		// task "0", the heading becomes "Work Order Employee" whatever the serial is.
		if (Integer.parseInt(itask_no)!=0) {
			mTitle = mTitle + " >> "+ this.preferencesObj.getWoTaskNo(mContext);
			if ("0".equals(sop_sr_no))
			{
				tvWorkOrderHeading.setText("WO Task Employee");
			}
			else {
				btnadd.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			tvWorkOrderHeading.setText("Work Order Employee");
			btnadd.setVisibility(View.VISIBLE);
		}


		// Final decision from the heading alone: only the instruction heading hides Add.
		if(tvWorkOrderHeading.getText().toString().equals("WO Task Instruction Employee"))
			btnadd.setVisibility(View.GONE);
		else
			btnadd.setVisibility(View.VISIBLE);


		Wo_Details wo_details;
		DBController_Wo_Details dbController_wo_details =new DBController_Wo_Details(getActivity());
		DBController_CD_Wo_Status dbController_cd_wo_status=new DBController_CD_Wo_Status(getActivity());
		// The work order is looked up by the number kept in SettingPreferences, not by the
		// fragment arguments.
		wo_details= dbController_wo_details.getWODetails(Integer.parseInt(SettingPreferences.getIwoNo(getActivity())));
		String description="";
		description= dbController_cd_wo_status.getWoStatusDescription(Integer.parseInt(wo_details.Status_Code));
		// No new employees on finished or cancelled work orders
		if  (
				(description.equals("Closed")) ||  (description.equals("Completed")) ||  (description.equals("Cancelled")) ||
						(wo_details.Status_Code.equals("18")) || (wo_details.Status_Code.equals("85"))
		)
		{
			btnadd.setVisibility(View.GONE);
		}


		// Title is the work order number, followed by " >> SOP code" and/or " >> task number"
		// where those levels apply.
		tvWorkOrderId.setText(mTitle);

		controllereEmployee = new DBController_WO_Employee(mContext);
		// Replaces the value read from the arguments.
		iwo_no=SettingPreferences.getIwoNo(mActivity);


		Log.v("itask_no", itask_no + "");
		Log.v("iwo_no", iwo_no + "");
		// Offline, rows are found by the work order's GUID and IWO_No; online, by the number
		// strings plus the instruction serial.
		if (SettingPreferences.getIsOffline(mContext)) {
			arrayList = controllereEmployee.getWOEmployeeListDataFromGUID(wo_details.GUID,Integer.parseInt(itask_no),wo_details.IWO_No);
		} else {
			arrayList = controllereEmployee.getWOEmployeeListData(iwo_no,
					itask_no,sop_sr_no);
		}

		if(arrayList!=null && arrayList.size()>0)
		{
			tvError.setVisibility(View.GONE);
			// The third argument is false only for the instruction heading.
			employeeAdapter = new WorkOrderEmployeeAdapter(mContext,
					arrayList,tvWorkOrderHeading.getText().toString().equals("WO Task Instruction Employee")?false:true,itask_no,edit);

			lvMenu.setAdapter(employeeAdapter);
		}
		else
		{
			// Also shown when the controller returns null.
			tvError.setVisibility(View.VISIBLE);
			tvError.setText(masterLanguage.getMaping("noRecord" , this.getResources().getString(R.string.record_not_found)));
		}

	}
}
