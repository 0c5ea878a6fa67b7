/*
 * Shows the meter readings recorded against one equipment item on one work order in a dialog that
 * cannot be cancelled, and lets the user open an editor to add a reading. The equipment code and
 * work order number arrive as arguments and are copied into static fields in onCreate. Both the
 * fetch request and the editor read them from there. initviews posts the request with this
 * fragment as the callback, and onSuccess parses the NewDataSet response into lstMeterReading and
 * binds a new adapter. The editor is shown with this fragment as its target under request code 5,
 * and its result triggers a refetch unless it says not to refresh.
 */
package com.renroNia.iM3.workorder.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.EqMeterReadingAdapter;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_Cm_Meter;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddWoHistoryMeterDialogFragment extends BaseDialogFragment implements WebserviceResultInterface {
	private View view;
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	//Varibles
	public static String ieqCode;
	/**
	 * Together with ieqCode above, this is static, so the values stored by the latest onCreate are
	 * seen by every instance of this dialog.
	 */
	public static String iwoNo;
	//UI Var
	private Button btCancel;

	private ListView lvMR;
	private EditText etSearch;
	private Button btnAddMeter;
	WebserviceResultInterface resultInterface;
	/**
	 * Set to true before each request; onSuccess ignores a response while this is false.
	 */
	boolean isFromUpdtEqDetails = false;
	List<Cd_Cm_Meter> lstMeterReading;
	private ArrayList<Wo_Details> lstWO;
	private FragmentTransaction fragmentTransaction;
	Wo_Details WoDetails;
	EqMeterReadingAdapter meterReadingAdapter;
	public static AddWoHistoryMeterDialogFragment newInstance(String param1, String param2) {
		AddWoHistoryMeterDialogFragment fragment = new AddWoHistoryMeterDialogFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.add_wo_history_meter_dialog_fragment, container,
				false);
		// Back presses and touches outside do not close the dialog, so the Cancel button is the
		// only way out.
		setCancelable(false);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return view;
	}

	TextView tvHeading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			ieqCode = getArguments().getString(ARG_PARAM1);
			iwoNo = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This runs after onCreateView, so the inflated view that initviews searches is already in
		// place.
		initviews();
	}

	private void initviews() {
		tvHeading = (TextView) view.findViewById(R.id.tvHeading);
		// Must be set before processGetMeterReadingWO at the end of this method, which hands it to
		// the request as the callback.
		resultInterface = this;
		lvMR = (ListView) view.findViewById(R.id.lv_quotes_equipment_info);
		btCancel = (Button) view.findViewById(R.id.bt_quotes_equipment_cancel);
		btCancel = (Button) view.findViewById(R.id.bt_quotes_equipment_cancel);
		btnAddMeter = (Button) view.findViewById(R.id.bt_AddMeterReading);

		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override	
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});

        btnAddMeter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                FragmentManager fManager = MasterFragmentActivity.fManager;
                Cd_Cm_Meter obj_meter_reading = new Cd_Cm_Meter();

                // The editor gets the currently loaded list wrapped in a new Cd_Cm_Meter; the list
                // is null if the first response has not arrived yet.
                obj_meter_reading.lstMeter=lstMeterReading;
                WoEqMeterReadingUpdate fragment = WoEqMeterReadingUpdate.newInstance(null, obj_meter_reading, ieqCode,
                        2, true,iwoNo,false);
                // Request code 5 routes the editor's result back to onActivityResult below.
                fragment.setTargetFragment(AddWoHistoryMeterDialogFragment.this, 5);
                fragment.show(fManager, "meter_reading");
            }
        });

		etSearch = (EditText) view
				.findViewById(R.id.et_quotes_equipment_search);
		etSearch.setVisibility(View.GONE);
		processGetMeterReadingWO();


	}

	@Override
	public void onResume() {
		super.onResume();
		// Labels are set here rather than in initviews; by onResume, onActivityCreated has already
		// bound the views. Each lookup falls back to the text given as its second argument.
		setLabel();

	}

	void setLabel() {
		btCancel.setText(masterLanguage.getMaping("close","Close"));
        btnAddMeter.setText(masterLanguage.getMaping("addmeter","Add Meter"));
		tvHeading.setText(masterLanguage.getMaping("meterreading","Meter Reading"));
	}


	private void processGetMeterReadingWO() {
		isFromUpdtEqDetails=true;
		RequestHandler requestHandler = new RequestHandler();
		Map<String, String> mapPara = new HashMap<>();
		mapPara.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
		mapPara.put("pintIEQCode", ieqCode);
		mapPara.put("pintIWo_No", iwoNo);


		requestHandler.sendPostRequest(getActivity(), NetworkUrl.GET_METER_READING_WO, mapPara, resultInterface);
	}

	private void parseGetMeterReadingWOResponse(String serverRespone) {
		// A new list is made for every response, so a refresh replaces the rows instead of adding
		// to them.
		lstMeterReading = new ArrayList<>();

		try {
			JSONObject obj = new JSONObject(serverRespone);
			JSONObject nds = obj.getJSONObject("NewDataSet");
			// Rows are nested under NewDataSet.Table, which holds a single object when there is
			// one row and an array otherwise; both shapes go through parseMeterReadingObject. A
			// malformed response stops parsing and keeps whatever rows were added before the
			// error.
			if (nds.get("Table") instanceof JSONObject) {
				JSONObject jObj = nds.getJSONObject("Table");
				parseMeterReadingObject(jObj);

			} else {
				JSONArray jsonArray = nds.getJSONArray("Table");

				for (int index = 0; index < jsonArray.length(); index++) {
					JSONObject jObj = jsonArray.getJSONObject(index);
					parseMeterReadingObject(jObj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseMeterReadingObject(JSONObject json) {
		Cd_Cm_Meter cd_cm_meter = new Cd_Cm_Meter();
		try {
			cd_cm_meter.Company_Code = json.getString("Company_Code");
			cd_cm_meter.Create_Date_Time = json.getString("Create_Date_Time");
			cd_cm_meter.Create_User_ID = json.getString("Create_User_ID");
			cd_cm_meter.Current_Meter_Reading = json.getString("Current_Meter_Reading");
			cd_cm_meter.Current_Meter_Reading_Date = json.getString("Current_Meter_Reading_Date");
			cd_cm_meter.EQ_Code = json.getString("EQ_Code");
			cd_cm_meter.EQ_Short_Description = json.getString("EQ_Short_Description");
			cd_cm_meter.IEQ_Code = json.getString("IEQ_Code");
			cd_cm_meter.IEQ_Hour_Meter = json.getString("IEQ_Hour_Meter");
			cd_cm_meter.Last_Meter_Reading = json.getString("Last_Meter_Reading");
			cd_cm_meter.Last_Meter_Reading_Date = json.getString("Last_Meter_Reading_Date");
			cd_cm_meter.Last_Update_Date_time = json.getString("Last_Update_Date_time");
			cd_cm_meter.Last_Update_User_ID = json.getString("Last_Update_User_ID");
			cd_cm_meter.USAGE = json.getString("USAGE");
			cd_cm_meter.YTD_Meter_Reading = json.getString("YTD_Meter_Reading");
			cd_cm_meter.Meter_Type = json.getString("Meter_Type");
			cd_cm_meter.IMeter_ID = json.getInt("IMeter_ID");
			// A row is added only after every field has been read, so a row missing any key throws
			// before this line and is left out while the other rows still load.
			lstMeterReading.add(cd_cm_meter);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void setMeterReadingListAdapter() {
         // A new adapter is built for each response rather than updating the old one, so it always
         // holds the list made by the latest parse.
         meterReadingAdapter =
                new EqMeterReadingAdapter(getActivity(), lstMeterReading, this,2 ,true,iwoNo,-1);
		lvMR.setAdapter(meterReadingAdapter);
	}

	@Override
	public void onSuccess(String serverRespone) {
		if (isFromUpdtEqDetails) {
			parseGetMeterReadingWOResponse(serverRespone);
			setMeterReadingListAdapter();
		}

	}

	@Override
	public void onError() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5) {
			// A result without the isrefresh extra counts as true, so the list is refetched unless
			// the editor passes false.
			boolean isrefresh = data.getBooleanExtra("isrefresh",true);
			if (isrefresh) {
				processGetMeterReadingWO();
			}
		}
	}


}
