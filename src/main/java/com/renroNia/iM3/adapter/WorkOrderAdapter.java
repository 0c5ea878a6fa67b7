/*
 * Shows a fixed two-row list whose text depends on the listType given at construction: task rows,
 * a single work-order row with a download link, or instruction rows. Type 1 leaves the layout's
 * own text. In every row, the customer and priority captions are relabelled through
 * masterLanguage. Tapping the download link asks for confirmation in a dialog. Tapping a row opens
 * the details fragment that matches listType, then switches the main menu to the matching menu.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.workorder.instructions.WorkorderInstructionDetailsFragment;
import com.renroNia.iM3.workorder.task.WorkOrderTaskDetailsFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderDetailsFragment;

public class WorkOrderAdapter extends BaseAdapterClass {

	private Context context;
	int[] imgIcon;
	/**
	 * Set once in the constructor; it chooses both the row text in getView and the screen a row
	 * click opens. The code handles the values 1 to 4.
	 */
	int listType = 0;
	String[] strTitle;
	Wo_Details wo_Details;

	public WorkOrderAdapter(Context context, int listType) {
		this.context = context;
		this.listType = listType;
	}

	@Override
	public int getCount() {
		// Always two rows, whatever the listType.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return strTitle[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is reused; a new one is inflated only when none is supplied.
		if (convertView == null)
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.view_workorder_list_item, null);

		// Initialize variables
		TextView tv_woId = (TextView) convertView.findViewById(R.id.tv_woId);
		TextView tv_woDate = (TextView) convertView.findViewById(R.id.tv_woDate);
		TextView tv_woDescription = (TextView) convertView.findViewById(R.id.tv_woDescription);
		TextView tv_woStatus = (TextView) convertView.findViewById(R.id.tv_woStatus);
		TextView tv_download = (TextView) convertView.findViewById(R.id.tv_download);
		TextView tv_customer = (TextView) convertView.findViewById(R.id.tvCustomerName1);
		TextView tvPriority = (TextView) convertView.findViewById(R.id.Priority);
		TextView tv_sr = (TextView) convertView.findViewById(R.id.sr);
		LinearLayout ll_favorite = (LinearLayout) convertView.findViewById(R.id.ll_favorite);
		tv_customer.setText(masterLanguage.getMaping("customerName", tv_customer.getText().toString()));
		// A colon is appended after the mapped priority caption.
		tvPriority.setText(masterLanguage.getMaping("priority", tvPriority.getText().toString()) + ":");

		// setOnClickListener replaces any listener left on a recycled row, so each row holds one
		// download handler.
		tv_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// Not cancelable, so the back key or a touch outside does not close it; only a
				// button does.
				builder.setCancelable(false);
				// The message is padded with a blank line above and below.
				builder.setMessage("\n" + masterLanguage.getMaping("downloadwo", "Download work order?") + "\n");
				builder.setPositiveButton(masterLanguage.getMaping("yes", "Yes"), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				});

				builder.setNegativeButton(masterLanguage.getMaping("no", "No"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				AlertDialog alertDialog = builder.create();
				// Shown through MasterFragmentActivity.showCenterAlert instead of calling show()
				// on the dialog directly.
				MasterFragmentActivity.showCenterAlert(alertDialog);
			}
		});

		// listType 1 matches a case that sets nothing, so the row keeps the text from its layout.
		switch (listType) {
			case 1:
				break;

			case 2:
				tv_woDate.setText("02/28/2014");
				// getCount returns 2, so position is only ever 0 or 1 here.
				if (position == 0) {
					tv_woId.setText("Task 1");
					tv_woDescription.setText("Task 1 description");
				} else if (position == 1) {
					tv_woId.setText("Task 2");
					tv_woDescription.setText("Task 2 description");
				}
				tv_woStatus.setText("Scheduled");
				break;

			case 3:
				tv_woId.setText("Wo001");
				tv_woDate.setText("02/28/2014");
				tv_woDescription.setText("Wo description");
				tv_woStatus.setText("Scheduled");
				// listType 3 is the only one that sets the download link visible; the other
				// branches leave its visibility unchanged.
				tv_download.setVisibility(View.VISIBLE);
				break;

			case 4:
				tv_woDate.setText("02/28/2014");
				tv_woStatus.setText("Scheduled");
				if (position == 0) {
					tv_woId.setText("Task Instruction 1");
					tv_woDescription.setText("Task Instruction 1 description");
				} else if (position == 1) {
					tv_woId.setText("Task Instruction 2");
					tv_woDescription.setText("Task Instruction 2 description");
				}
			// Case 4 has no break and reaches this default, which only breaks, so nothing more
			// happens.
			default:
				break;
		}

		// For listType 1, 2 and 4, the click starts a details fragment, then sets the menu to 2, 3
		// or 4. For listType 3, the click does nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listType == 1) {
					MasterFragmentActivity.startFragment(new WorkOrderDetailsFragment(), false, true);
					MainMenu.setMenuAdapter(2);
				} else if (listType == 2) {
					MasterFragmentActivity.startFragment(new WorkOrderTaskDetailsFragment(), false, true);
					MainMenu.setMenuAdapter(3);
				} else if (listType == 4) {
					MasterFragmentActivity.startFragment(new WorkorderInstructionDetailsFragment(), false, true);
					MainMenu.setMenuAdapter(4);
				}
			}
		});
		// The same view comes back, now holding fresh text and listeners for this position.
		return convertView;
	}
}
