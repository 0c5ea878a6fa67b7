/*
 * Fills each row of a work order's employee list with code and name, phone, email, wage code and
 * labour type, and adds an edit button. The edit button appears only when Util.displayEdit allows
 * it, the adapter was built with isEditDisplay true and edit is not "0". Tapping it opens
 * AddEmployeeFragment for that row's employee. The static param1 and param2 are shared by every
 * instance and passed unchanged to that fragment.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.objects.WO_Employee;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.employee.AddEmployeeFragment;

import java.util.List;

public class WorkOrderEmployeeAdapter extends BaseAdapterClass {
	private Context context;
	List<WO_Employee> arrayList;
	public static String param1;
	public static String param2;
	boolean isEditDisplay;
	String itask_no;
	/**
	 * "0" hides the edit button even when editing is otherwise allowed.
	 */
	String edit;

	public WorkOrderEmployeeAdapter(Context context, List<WO_Employee> arrayList, boolean isEditDisplay,
			String itask_no, String edit) {
		super();
		this.edit = edit;
		this.context = context;
		this.arrayList = arrayList;
		this.isEditDisplay = isEditDisplay;
		this.itask_no = itask_no;

	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arrayList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.view_employee, null);
		}
		TextView nameTextView = (TextView) view.findViewById(R.id.tv_Name);
		TextView nameTextView2 = (TextView) view.findViewById(R.id.contactTextView);
		TextView nameTextView3 = (TextView) view.findViewById(R.id.EmailTextView);
		TextView nameTextView4 = (TextView) view.findViewById(R.id.wagecodeTextView);
		TextView nameTextView5 = (TextView) view.findViewById(R.id.labourtypeTextView);
		TextView wagecode = (TextView) view.findViewById(R.id.wage_code);

		TextView labour = (TextView) view.findViewById(R.id.labour_type);
		// Uses the layout's current label text as the fallback when the language table has no
		// entry for the key.
		wagecode.setText(masterLanguage.getMaping("wagecode", wagecode.getText().toString()));
		labour.setText(masterLanguage.getMaping("labourtype", labour.getText().toString()));
		WO_Employee wo_Employee = arrayList.get(position);

		// Each field goes through setDisplayText, and the code and name are joined with " - ".
		nameTextView.setText(commonFuntionObj.setDisplayText((wo_Employee.Employee_Code)) + " - "
				+ commonFuntionObj.setDisplayText((wo_Employee.Employee_Name)));
		nameTextView2.setText(commonFuntionObj.setDisplayText((wo_Employee.Phone_No)));
		nameTextView3.setText(commonFuntionObj.setDisplayText((wo_Employee.Email_Id)));
		nameTextView4.setText(commonFuntionObj.setDisplayText((wo_Employee.Wage_Code)));
		Log.v("wo_Employee.Labour_Type", "" + wo_Employee.Labour_Type);
		try {
			// "true" or "Inside" shows Inside, and any other value, null included, shows Outside.
			if ("true".equals(wo_Employee.Labour_Type) || "Inside".equals(wo_Employee.Labour_Type)) {
				nameTextView5.setText(masterLanguage.getMaping("inside", "Inside"));
			} else {
				nameTextView5.setText(masterLanguage.getMaping("outside", "Outside"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ImageView edit = (ImageView) view.findViewById(R.id.editEmpButton);
		// Storing the position in the tag lets the shared click handler fetch the right employee
		// at tap time, even when the row view is reused.
		edit.setTag(position);

		if (Util.displayEdit(context)) {
			if (isEditDisplay) {
				if (this.edit.equals("0")) {
					edit.setVisibility(View.GONE);
				} else {
					edit.setVisibility(View.VISIBLE);
				}
			} else {
				edit.setVisibility(View.GONE);
			}
		} else {
			edit.setVisibility(View.GONE);
		}

		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WO_Employee wo_Employee = arrayList.get((Integer) v.getTag());
				// Passes true with the chosen employee and this task number, so the fragment
				// receives an existing entry to edit.
				MasterFragmentActivity.startFragment(
						AddEmployeeFragment.newInstance(param1, param2, true, wo_Employee, itask_no), false, true);
			}
		});
		return view;
	}
}
