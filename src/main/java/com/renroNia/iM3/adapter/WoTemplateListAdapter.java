/*
 * Renders template rows of one of four kinds from a JSONArray: 1 gives parts, 2 tasks, 3 notes and
 * 4 employees. The kind is chosen by the constructor's typeId, and any other value sets no flag.
 * getView inflates the layout for the kind, fills it from the JSON object at that position with
 * the delete or edit control hidden, and returns mView2 for notes and mView for everything else.
 * The current JSON object and the work-order-item text views are kept in fields, which getView
 * assigns and reads within the same call.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class WoTemplateListAdapter extends BaseAdapterClass {

	Context context;
	JSONArray resultArray;
	
	boolean FROM_PARTS = false;
	boolean FROM_TASKS = false;
	boolean FROM_NOTES = false;
	boolean FROM_EMPLOYEE = false;
	
	public WoTemplateListAdapter(Context context, JSONArray resultArray,
			 int typeId) {
		this.context = context;
		this.resultArray = resultArray;
		
		// Each typeId sets at most one flag. For example, typeId 2 sets only FROM_TASKS, and
		// typeId 0 leaves all four false, so getView inflates the work order item layout and fills
		// no data.
		if (typeId==1) {
			this.FROM_PARTS = true;
		} else if (typeId==2) {
			this.FROM_TASKS = true;
		} else if (typeId==3) {
			this.FROM_NOTES = true;
		} else if (typeId==4) {
			this.FROM_EMPLOYEE = true;
		}
}
	@Override
	public int getCount() {
		return resultArray.length();
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * These fields are reused across getView calls, so whatever one call assigns stays visible to
	 * the next. For parts and tasks the text views are found again on each call.
	 */
	JSONObject jsonObject;
	TextView tvWoId, tvWoDate, tvWoDescription, tvWoStatus,tvCustomer;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both references start as convertView, so on a recycled row the row handed back is reused
		// as-is, and only the data-filling steps below run.
		View mView = convertView, mView2 = convertView;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// For notes, the else branch below also runs because FROM_NOTES is not FROM_EMPLOYEE.
			// A work order item layout is therefore inflated into mView as well, although only
			// mView2 is returned.
			if (FROM_NOTES) {
				mView2 = mInflater.inflate(R.layout.view_wo_note_list, null);
				TextView notetype_label_textview = (TextView) mView2.findViewById(R.id.view_wo_note_list_note_type_label_textview);
				TextView note_label_textview = (TextView) mView2.findViewById(R.id.view_wo_note_list_note_label_textview);
				TextView date_label_textview = (TextView) mView2.findViewById(R.id.view_wo_note_list_date_label_textview);
				notetype_label_textview.setText(masterLanguage.getMaping("notetype", notetype_label_textview.getText().toString()));
				note_label_textview.setText(masterLanguage.getMaping("note", note_label_textview.getText().toString()));
				date_label_textview.setText(masterLanguage.getMaping("date", date_label_textview.getText().toString()));
			}
			if(FROM_EMPLOYEE) {
				mView = mInflater.inflate(R.layout.view_employee, null);
				TextView wagcode_textview = (TextView) mView.findViewById(R.id.wage_code);
				TextView labour_textView = (TextView) mView.findViewById(R.id.labour_type);
				wagcode_textview.setText(masterLanguage.getMaping("wagecode", wagcode_textview.getText().toString()));
				labour_textView.setText(masterLanguage.getMaping("labourtype", labour_textView.getText().toString()));
			} else {
				try {

					mView = mInflater.inflate(
							R.layout.view_workorder_list_item, null);
					TextView priority_label = (TextView) mView.findViewById(R.id.Priority);
					TextView sr_label = (TextView) mView.findViewById(R.id.sr);
					// The priority caption is translated and gets a colon appended. The empty
					// catch lets the lookups below still run if this step throws.
					priority_label.setText(masterLanguage.getMaping("priority", priority_label.getText().toString()) + ":");


				} catch (Exception e) {
				}
				tvWoId = (TextView) mView.findViewById(R.id.tv_woId);
				tvWoDate = (TextView) mView.findViewById(R.id.tv_woDate);
				tvWoDescription = (TextView) mView
						.findViewById(R.id.tv_woDescription);
				tvWoStatus = (TextView) mView.findViewById(R.id.tv_woStatus);
				tvCustomer = (TextView) mView.findViewById(R.id.tvCustomerName1);
				Button rb_delete = (Button) mView.findViewById(R.id.rb_delete);
				// The customer line and the delete button start hidden. The parts branch makes the
				// customer line visible again to show the part status.
				tvCustomer.setVisibility(View.GONE);
				rb_delete.setVisibility(View.GONE);

			}
		}
		
		// The text views are found again from the current row because on a recycled row the fields
		// may still point at views found for another row.
		if (FROM_TASKS || FROM_PARTS) {
			tvWoId = (TextView) mView.findViewById(R.id.tv_woId);
			tvWoDate = (TextView) mView.findViewById(R.id.tv_woDate);
			tvWoDescription = (TextView) mView
					.findViewById(R.id.tv_woDescription);
			tvWoStatus = (TextView) mView.findViewById(R.id.tv_woStatus);
			tvCustomer = (TextView) mView.findViewById(R.id.tvCustomerName1);
		}

		// If reading the object fails, jsonObject keeps the value from the previous call.
		try {
			jsonObject = resultArray.getJSONObject(position);
		} catch (Exception e) {
		}
		
		if (FROM_NOTES){
			Log.v("is", "in_notes");
			try {
			TextView tvCreatedBy = (TextView) mView2.findViewById(R.id.tv_CreatedBy);
			TextView tvNoteType = (TextView) mView2.findViewById(R.id.tv_NoteType);
			TextView tvNote = (TextView) mView2.findViewById(R.id.tv_Note);
			TextView tvDate = (TextView) mView2.findViewById(R.id.tv_Date);
			ImageView deleteImageView = (ImageView) mView2.findViewById(R.id.view_wo_note_list_adapter_delete_imageview);
			deleteImageView.setVisibility(View.GONE);
			tvCreatedBy.setText(commonFuntionObj.setDisplayText(jsonObject.getString("Created_By")));
			tvNote.setText(commonFuntionObj.setDisplayText(jsonObject.getString("Note")));
			tvNoteType.setText(commonFuntionObj.setDisplayText(jsonObject.getString("Note_Type")));
			// The note date goes through getdisplayDate, while the other three note fields go
			// through setDisplayText.
			tvDate.setText(commonFuntionObj.getdisplayDate(jsonObject.getString("Note_Create_Date_Time")));
		}catch (Exception e) {
			e.printStackTrace();
		}
		} else if(FROM_EMPLOYEE)
		{
			try {
				TextView nameTextView = (TextView) mView.findViewById(R.id.tv_Name);
				TextView contactTextView = (TextView) mView.findViewById(R.id.contactTextView);
				TextView EmailTextView = (TextView) mView.findViewById(R.id.EmailTextView);	
				TextView wagecodeTextView = (TextView) mView.findViewById(R.id.wagecodeTextView);	
				TextView labourtypeTextView = (TextView) mView.findViewById(R.id.labourtypeTextView);
				ImageView deleteImageView = (ImageView) mView.findViewById(R.id.editEmpButton);
				deleteImageView.setVisibility(View.GONE);
				// The name line joins Employee_Id and Employee_Name with a hyphen, for example id
				// "E7" and name "Ann" give "E7-Ann".
				nameTextView.setText(commonFuntionObj.setDisplayText(jsonObject.getString("Employee_Id"))+"-"+commonFuntionObj.setDisplayText(jsonObject.getString("Employee_Name")));
				contactTextView.setText(commonFuntionObj.setDisplayText(jsonObject.getString("Phone_No")));
				EmailTextView.setText(commonFuntionObj.setDisplayText(jsonObject.getString("Email_Id")));
				wagecodeTextView.setText(commonFuntionObj.getdisplayDate(jsonObject.getString("Labor_Code")));
				// Is_Inside_Labor equal to "true" or "Inside" gives the translated Inside label.
				// Any other text, such as "false", gives Outside. A missing key throws, and the
				// empty catch leaves this row's remaining views unchanged.
				if(jsonObject.getString("Is_Inside_Labor").equals("true") || jsonObject.getString("Is_Inside_Labor").equals("Inside")){
					labourtypeTextView.setText(masterLanguage.getMaping("inside", "Inside"));
				}else{
					labourtypeTextView.setText(masterLanguage.getMaping("outside", "Outside"));
				}
			}catch (Exception e) {
			}
		}
		else if (FROM_TASKS) {
			try {
				tvWoId.setText(commonFuntionObj.setDisplayText(jsonObject
						.getString("Task_Code")));
				tvWoDescription.setText(commonFuntionObj.setDisplayText(jsonObject
						.getString("Task_Description")));
				tvWoDate.setText( MasterFragmentActivity.getFormattedDisplayDateWithTime(jsonObject
						.getString("Task_Start_Date")));

				// status_Code is parsed to an int and looked up through DBController_CD_Wo_Status
				// to get its description. A non-numeric code throws inside the try, so the code,
				// description and date stay set while the status keeps its previous text.
				DBController_CD_Wo_Status controller=new DBController_CD_Wo_Status(context);
				String wostatusText=controller.getWoStatusDescriptionFtomType(Integer.parseInt(jsonObject
						.getString("status_Code")));

				tvWoStatus.setText(commonFuntionObj.setDisplayText(wostatusText));
				tvWoStatus.setVisibility(View.VISIBLE);

			} catch (Exception e) {
			}
		} else if (FROM_PARTS) {
			try {
				tvWoId.setText(commonFuntionObj.setDisplayText(jsonObject.getString("Part_No")));
				tvWoDescription.setText(commonFuntionObj.setDisplayText(jsonObject
						.getString("Part_description")));
				// The quantity is formatted by Util.convertToFormated and prefixed with the
				// translated caption. The part status goes into the customer line, and the task
				// status view is hidden.
				tvWoDate.setText( masterLanguage.getMaping("quantity", "Quantity")+" :  "
						+ Util.convertToFormated(jsonObject
								.getString("Quantity")));

				tvCustomer.setText(masterLanguage.getMaping("status", "Status")+"     :  "
						+ commonFuntionObj.setDisplayText(jsonObject.getString("WO_Part_Status_Description")));
				tvWoStatus.setVisibility(View.GONE);
				tvCustomer.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}
		
		// Notes were drawn into mView2, and every other kind into mView.
		if (FROM_NOTES) {
			return mView2;
		} else {
			return mView;
		}

	}
	@Override
	public Object getItem(int position) {
		return null;
	}

}
