/*
 * Shows a screen with one work-order number field and a Search button. A non-empty entry opens the
 * download screen for that number, and an empty one shows an alert. Help opens a help activity.
 * Labels are localized through masterLanguage.
 */
package com.renroNia.iM3.workorder.woDetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.InvoiceHelpActivity;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.workorder.download.DownloadWorkorderFragment;

public class WorkOrderSearchFragment extends MasterFragment {

	private View view;
	EditText woEdittext;
	Button searchButton;
	Button btHelp;
	
		TextView search_work_order;
		TextView workorder;
	/**
	 * The factory takes no arguments, and the fragment keeps no state beyond its views.
	 */
	public static WorkOrderSearchFragment newInstance() {
		return new WorkOrderSearchFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * init needs view, so it runs only from onCreateView after inflation.
	 */
	private void init() {
		
		search_work_order=(TextView)view.findViewById(R.id.search_work_order);
		search_work_order.setText(masterLanguage.getMaping("Search",
				search_work_order.getText().toString()));
		
		workorder=(TextView)view.findViewById(R.id.workorder);
		workorder.setText(masterLanguage.getMaping("WorkOrder",
				workorder.getText().toString()));
		
		woEdittext = (EditText) view
				.findViewById(R.id.workorder_search_wo_edittext);

		searchButton = (Button) view.findViewById(R.id.workorder_search_button);
		searchButton.setText(masterLanguage.getMaping("Search",
				searchButton.getText().toString()));

		
btHelp=(Button)view.findViewById(R.id.bt_help);
		
		btHelp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), InvoiceHelpActivity.class);
		    	  startActivity(intent);
				
			}
		});
		
		
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only emptiness is checked. Whitespace counts as input and is passed on
				// untrimmed.
				if (TextUtils.isEmpty(woEdittext.getText().toString())) {
					CommonFunctions
							.showOKAlert(
									getActivity(),
									masterLanguage
											.getMaping("wonoblank",
													"Workorder no. shound not be blank"));
				} else {
					// The entered text is the last argument, and the other arguments are fixed.
					MasterFragmentActivity
							.startFragment(
									DownloadWorkorderFragment.newInstance(1, 1,
											false, 0, true, woEdittext
													.getText().toString()),
									false, true);
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery attaches the returned view itself.
		view = inflater.inflate(R.layout.workorder_search_fragment, container,
				false);
		init();
		return view;
	}
}
