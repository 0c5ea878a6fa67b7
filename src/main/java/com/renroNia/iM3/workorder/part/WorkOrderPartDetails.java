/*
 * Shows one work-order part read-only. newInstance stores the part and an extra string in the
 * argument bundle, onCreate reads them back, onCreateView inflates the layout, and
 * onActivityCreated fills every value view from the part. The header joins the work order id from
 * WorkOrderPartListFragment.woId with the part number when the part belongs to a task, and the
 * case size and serial number rows are hidden when they do not apply. onResume then replaces the
 * label texts through the language mapping, which relies on initView having already bound those
 * label views.
 */
package com.renroNia.iM3.workorder.part;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.Util;

/**
 * @description This class shows work order part information in detail
 * 
 */
public class WorkOrderPartDetails extends MasterFragment {
	/**
	 * Bundle keys shared by newInstance and onCreate: the part is stored under the first key and
	 * the extra string under the second.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	View view;
	private WO_Part wo_Part;
	/**
	 * Static, so it holds the value from the most recently created instance for every instance and
	 * for other classes.
	 */
	public static String mParam2;
	int iPartNo;
	DbController_WO_Part controller_WO_Part;
	TextView tvPartCode,tvStockSerialNo, tcPartAction, tvPartDescription, tvPartQuantity, tvPartRoomCode, tvPartRoomAreaCode, tvPartFacilityCode,tvCaseSize, tvSerialNo;
	TextView tvWorkOrderHeading, tvWorkOrderId;

	TextView workOrderHeader, partNoLabel, partDescriptionLabel, quantityLabel, actionLabel,
			roomLabel, stockingLocation, buildingLabel, caseSizeLabel, serialNoLabel;
	View serialNoDeviderView, caseSizeDeviderView;

	/*
	 * This is an empty constructor. If no constructor is defined then a default
	 * constructor is a compiler responsibility.
	 */
	public WorkOrderPartDetails() {

	}

	/**
	 * Passing the part through the arguments bundle rather than a setter lets the framework
	 * restore it when it recreates the fragment.
	 */
	public static WorkOrderPartDetails newInstance(WO_Part param1, String param2) {
		WorkOrderPartDetails fragment = new WorkOrderPartDetails();
		Bundle args = new Bundle();
		args.putSerializable(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// newInstance must have been used, because initView reads wo_Part.IPartNo without a
			// null check.
			wo_Part = (WO_Part) getArguments().getSerializable(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because initView looks up all child views from it after onCreateView
		// returns.
		view = inflater.inflate(R.layout.workorder_part_details_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	/**
	 * @caller OnActivityCreated();
	 * @description initialization of views
	 */
	private void initView() {
		 
		controller_WO_Part = new DbController_WO_Part(mContext);
		iPartNo = wo_Part.IPartNo;
		controller_WO_Part.getActionName(iPartNo);

		tvPartCode = (TextView) view.findViewById(R.id.tv_WoPartCode);
		tcPartAction = (TextView) view.findViewById(R.id.tv_WoPartAction);
		tvPartDescription = (TextView) view
				.findViewById(R.id.tv_WoPartDescription);
		tvPartQuantity = (TextView) view
				.findViewById(R.id.tv_WoPartQuantity);
		tvPartRoomCode = (TextView) view
				.findViewById(R.id.tv_WoPartRoomCode);
		tvPartRoomAreaCode = (TextView) view
				.findViewById(R.id.tv_WoPartRoomAreaCode);
		tvPartFacilityCode = (TextView) view
				.findViewById(R.id.tv_WoPartFacilityCode);
        tvStockSerialNo=view.findViewById(R.id.tv_WoPartStockSerialNo);
		
		tvWorkOrderHeading = (TextView) view
				.findViewById(R.id.tv_workorder_heading);
		tvWorkOrderId = (TextView) view.findViewById(R.id.tv_workorder_id);
		tvCaseSize = (TextView) view.findViewById(R.id.tv_CaseSize);
		tvSerialNo = (TextView) view.findViewById(R.id.tv_Serial);
		
		serialNoDeviderView  = view.findViewById(R.id.part_serialno_divider_view);
		caseSizeDeviderView = view.findViewById(R.id.case_size_divider);

		// Same view id as tvWorkOrderHeading, so setLabel in onResume passes whichever heading
		// initView chose through the "wopart" mapping, with that heading as the fallback text.
		workOrderHeader = (TextView) view.findViewById(R.id.tv_workorder_heading);
		partNoLabel = (TextView) view.findViewById(R.id.partno);
		partDescriptionLabel = (TextView) view.findViewById(R.id.partdesc);
		quantityLabel = (TextView) view.findViewById(R.id.quantity);
		actionLabel = (TextView) view.findViewById(R.id.action);
		roomLabel = (TextView) view.findViewById(R.id.room);
		stockingLocation = (TextView) view.findViewById(R.id.stocking_location);
		buildingLabel = (TextView) view.findViewById(R.id.building_code);
		caseSizeLabel = (TextView) view.findViewById(R.id.caseSizeTextView);
		serialNoLabel = (TextView) view.findViewById(R.id.serial_NoTextView);

		// The id comes from a static field of the list fragment, so it reflects whichever work
		// order that list last set.
		tvWorkOrderId.setText(WorkOrderPartListFragment.woId);
		tvWorkOrderHeading.setText(masterLanguage.getMaping("wopartdetail", "Work Order Part Details"));

		Log.v("wo_Part.SOP_Sr_No ", "" + wo_Part.SOP_Sr_No);
		Log.v(" wo_Part.ITask_No", "" + wo_Part.ITask_No);
		try {
			// SOP_Sr_No and ITask_No both non-zero selects the task instruction heading, only
			// ITask_No non-zero selects the task heading, and otherwise the plain heading set
			// above stays. For example, with id text "42" and part "AB", both task branches show
			// "42 >> AB". An exception here also leaves the plain heading.
			if (wo_Part.SOP_Sr_No != 0 && wo_Part.ITask_No != 0) {
				tvWorkOrderHeading.setText(masterLanguage.getMaping("wotaskinstpartdetail", "WO Task Instruction Part Details"));
				tvWorkOrderId.append(" >> " + wo_Part.PartNo );
			} else if (wo_Part.ITask_No != 0) {
				tvWorkOrderHeading.setText(masterLanguage.getMaping("wotaskpartdetail", "WO Task Part Details"));
				tvWorkOrderId.append(" >> " +  wo_Part.PartNo );
			}
		} catch (Exception e) {
		}

		// A part number of "null" in any case shows as "  ---". Otherwise every "amp;" is removed,
		// so "A&amp;B" shows as "A&B".
		tvPartCode
				.setText(wo_Part.PartNo.equalsIgnoreCase("null") ? "  ---" : wo_Part.PartNo.replaceAll("amp;", ""));

		// Setting the text for the action of the part
		try {
			// A failure here leaves the action view with its layout text and does not stop the
			// remaining fields.
			tcPartAction.setText(wo_Part.inv_action_name);

		} catch (Exception e) {
		}

		tvPartDescription.setText(wo_Part.Part_Description
				.equalsIgnoreCase("null") ? "  ---" : wo_Part.Part_Description
				.replaceAll("amp;", ""));

		// Quantity is turned into a string first because Util.convertToFormated takes text.
		tvPartQuantity.setText(Util.convertToFormated(String.valueOf(wo_Part.Quantity)));

		// These look up the same ids as caseSizeLabel and serialNoLabel, the row labels that are
		// hidden together with their values below.
		TextView tv_CaseSize = (TextView) view.findViewById(R.id.caseSizeTextView);

		TextView tv_serialNo = (TextView) view.findViewById(R.id.serial_NoTextView);

		// Any exception in this block, for example from a null Room_Code, is logged and hides the
		// case size label. Later steps in the block are skipped and keep their layout state.
		try {
			tvPartRoomCode
					.setText(wo_Part.Room_Code.equalsIgnoreCase("null") ? "  ---" :
                            wo_Part.Room_Code);

			tvPartRoomAreaCode.setText(wo_Part.Room_Area_Code
					.equalsIgnoreCase("null") ? "  ---"
					: wo_Part.Room_Area_Code);
			tvPartFacilityCode.setText(wo_Part.Facility_code
					.equalsIgnoreCase("null") ? "  ---"
					: wo_Part.Facility_code);


			// A Case_Size of 0 hides the label, the value and the divider. Any other value, for
			// example 12, is shown as "12".
			if (wo_Part.Case_Size == 0) {
				tv_CaseSize.setVisibility(View.GONE);
				tvCaseSize.setVisibility(View.GONE);
				caseSizeDeviderView.setVisibility(View.GONE);
			} else {
				tvCaseSize.setText(String.valueOf(wo_Part.Case_Size));
				caseSizeDeviderView.setVisibility(View.VISIBLE);
			}

			// Is_Serialize is text. Any value containing "false" hides the serial row. contains is
			// case-sensitive, so "False" still shows the serial number.
			if (wo_Part.Is_Serialize.contains("false")) {
				tv_serialNo.setVisibility(View.GONE);
				tvSerialNo.setVisibility(View.GONE);
				serialNoDeviderView.setVisibility(View.GONE);
			} else {
				tvSerialNo.setText(String.valueOf(CommonFunctions
						.setDisplayPartText(wo_Part.part_serial_no)));
				serialNoDeviderView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e("Part Details Exception", "" + e);
			tv_CaseSize.setVisibility(View.GONE);
		}

		// The stock serial number comes from preferences rather than from the part, and the view
		// keeps its layout text when none is stored.
		if (preferencesObj.getStockSerialNo(mContext) != null) {
			tvStockSerialNo
					.setText(preferencesObj.getStockSerialNo(mContext));

		}

	}

	@Override
	public void onResume(){
		super.onResume();
		this.setLabel();
	}

	/**
	 * Each label's current text is passed to getMaping as the fallback, the same role the English
	 * defaults play in initView. Because this runs on every resume, it is applied to text that an
	 * earlier resume may already have mapped.
	 */
	void setLabel(){
		workOrderHeader.setText(masterLanguage.getMaping("wopart", workOrderHeader.getText().toString()));
		partNoLabel.setText(masterLanguage.getMaping("partno", partNoLabel.getText().toString()));
		partDescriptionLabel.setText(masterLanguage.getMaping("partDesc", partDescriptionLabel.getText().toString()));
		quantityLabel.setText(masterLanguage.getMaping("quantity", quantityLabel.getText().toString()));
		actionLabel.setText(masterLanguage.getMaping("action", actionLabel.getText().toString()));
		roomLabel.setText(masterLanguage.getMaping("room", roomLabel.getText().toString()));
		stockingLocation.setText(masterLanguage.getMaping("stockingloc", stockingLocation.getText().toString()));
		buildingLabel.setText(masterLanguage.getMaping("building", buildingLabel.getText().toString()));
		caseSizeLabel.setText(masterLanguage.getMaping("Casesize", caseSizeLabel.getText().toString()));
		serialNoLabel.setText(masterLanguage.getMaping("Serialno", serialNoLabel.getText().toString()));
	}
}
