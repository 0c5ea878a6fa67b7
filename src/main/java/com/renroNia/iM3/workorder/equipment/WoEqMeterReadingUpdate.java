/*
 * Records a new meter reading for a piece of equipment in a dialog, then either posts it to a web
 * service or, when offline, writes it to the local equipment meter table. newInstance packs the
 * arguments and onCreate unpacks them and loads the current work order. onActivityCreated binds
 * the views and fills in the date and meter fields, and the Submit button runs
 * processAddUpdateHourMeter. The history flag and backFrag together choose the endpoint, or the
 * work order number to store. Both the server reply in onSuccess and the offline write end in
 * showAlertDialog, which reports back to the target fragment and closes this dialog.
 */
package com.renroNia.iM3.workorder.equipment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.MeterTypeSpinnerAdapter;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Eq_Meter;
import com.renroNia.iM3.db.DbController_Cd_Cm_Meter;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_Cm_Meter;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Eq_Meter;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is also its own WebserviceResultInterface, so replies to the POST requests it sends
 * come back to onSuccess.
 */
public class WoEqMeterReadingUpdate extends BaseDialogFragment implements WebserviceResultInterface {

    /**
     * Set from newInstance's param3. A value of 2 posts to the work-order hour meter endpoint with
     * the stored work order number, and 1 posts to the equipment hour meter endpoint. It is
     * consulted only when isWOHistoryDialog is false.
     */
    int backFrag;

    EditText etMrMeter;
    EditText etMrCurrentMeterReading;
    EditText etMrCurrentDate;
    CheckBox checkBoxMeterReplace;
    Button btnCancel, btnSubmit;
    RelativeLayout rrSpinner;
    Spinner spMeterType;

    /*CURRENT DATE START*/

    int cyear;
    /**
     * Today's date, set in initviews. The month is zero-based as Calendar returns it, so January
     * is 0.
     */
    int cmonth;
    int cday;
    Calendar c, cal;
    /*CURRENT DATE END*/

    int mrYear, mrMonth, mrDay;

    /**
     * Kept so the OK listener in showAlertDialog can dismiss this fragment rather than only the
     * alert.
     */
    WoEqMeterReadingUpdate eqMeterReadingUpdateObj;

    WebserviceResultInterface resultInterface;
    /**
     * Carries in lstMeter the meters already attached to the equipment. It is used only when
     * mMeter is null, to build the spinner of meters that can still be added.
     */
    private Cd_Cm_Meter mMeterListObj;

    View view;
    /**
     * The meter being read, when the dialog is opened for a known meter. If it is set, the meter
     * field is shown read-only and no spinner is built.
     */
    private Cd_Cm_Meter mMeter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";
    private static final String ARG_PARAM7 = "param7";

    private static String mParam2;


    DbController_Cd_Cm_Meter controller_Cd_Cm_Meter;
    List<Cd_Cm_Meter> lstMeterDbList;
    List<Integer> lstMeterId;
    /**
     * lstMeterSpinnerList is what the spinner shows, with a placeholder at index 0.
     * lstMeterJsonList holds the already attached meters.
     */
    List<Cd_Cm_Meter> lstMeterSpinnerList, lstMeterJsonList;

    MeterTypeSpinnerAdapter spinnerAdapter;

    private static String mIEQCode;
    boolean isWOHistoryDialog;
    private static String mIwoNo;
    Wo_Details woDetails;
    /**
     * Used offline only. True updates the stored row matched by equipment code and meter name, and
     * false adds a new row.
     */
    boolean isFromExistingMeter=false;

    public WoEqMeterReadingUpdate() {
        // Required empty public constructor
    }

    /**
     * Each argument goes under its own key so the values survive fragment recreation. param3 ends
     * up in backFrag.
     */
    public static WoEqMeterReadingUpdate newInstance(Cd_Cm_Meter pobjMeter, Cd_Cm_Meter pobjMeterList, String pIEQCode, int param3, boolean pWoHistoryDlg, String pIWoNo,boolean isFromExistingMeter) {
        WoEqMeterReadingUpdate fragment = new WoEqMeterReadingUpdate();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, pobjMeter);
        args.putSerializable(ARG_PARAM2, pobjMeterList);
        args.putString(ARG_PARAM3, pIEQCode);
        args.putInt(ARG_PARAM4, param3);
        args.putBoolean(ARG_PARAM5, pWoHistoryDlg);
        args.putString(ARG_PARAM6, pIWoNo);
        args.putBoolean(ARG_PARAM7, isFromExistingMeter);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.meter_reading_update_dialog_fragment, container);
        // Removes the dialog title bar. requestFeature has to run before the window content is
        // set, which is why it is called here and not in onResume.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eqMeterReadingUpdateObj = this;
        resultInterface = WoEqMeterReadingUpdate.this;

        if (getArguments() != null) {
            mMeter = (Cd_Cm_Meter) getArguments().getSerializable(ARG_PARAM1);
            mMeterListObj = (Cd_Cm_Meter) getArguments().getSerializable(ARG_PARAM2);
            mIEQCode = getArguments().getString(ARG_PARAM3);
            backFrag = getArguments().getInt(ARG_PARAM4);
            isWOHistoryDialog = getArguments().getBoolean(ARG_PARAM5);
            mIwoNo = getArguments().getString(ARG_PARAM6);
            isFromExistingMeter = getArguments().getBoolean(ARG_PARAM7);
        }

        DBController_Wo_Details controller_wo_details = new DBController_Wo_Details(getActivity());

        try {
            // The work order number is stored in preferences as text. If it is missing or not
            // numeric, the exception is swallowed and woDetails stays null, so the offline path
            // leaves WO_GUID unset and skips updateOnlyWO.
            woDetails = controller_wo_details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));
        } catch (Exception ex) {

        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initviews must run first because it sets today's date fields, binds the views and
        // creates controller_Cd_Cm_Meter, all of which setdata and setSpinner read.
        initviews();
        setdata();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Widens the dialog to the full screen width each time it resumes.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }

    private void setdata() {
        // Builds MM/DD/YYYY with zero padding. For example, cmonth = 2 and cday = 5 give "03/05/"
        // followed by the four-digit year.
        String date = ((cmonth + 1) < 10 ? "0" + String.valueOf((cmonth + 1)) : String.valueOf((cmonth + 1))) + "/" +
                ((cday < 10 ? "0" + String.valueOf(cday) : String.valueOf(cday))) + "/" +
                String.valueOf(cyear);

        etMrCurrentDate.setText(date);

        // If neither meter object was passed, the meter field stays empty and editable and no
        // spinner is shown.
        if (mMeter != null) {
            etMrMeter.setText(mMeter.Meter_Type);
            etMrMeter.setEnabled(false);
        } else if (mMeterListObj != null) {
            setSpinner();

        }


    }

    private void setSpinner() {
        // Swaps the fixed meter field for the spinner, because the user must pick which meter to
        // add.
        etMrMeter.setVisibility(View.GONE);
        rrSpinner.setVisibility(View.VISIBLE);

        lstMeterSpinnerList = new ArrayList<>();
        lstMeterJsonList = new ArrayList<>();
        lstMeterId = new ArrayList<>();

        lstMeterDbList = controller_Cd_Cm_Meter.getMeterListData();
        // Replaces the empty list created above with the attached-meter list from the argument,
        // which may be null.
        lstMeterJsonList = mMeterListObj.lstMeter;

        // Placeholder row at position 0. processAddUpdateHourMeter treats selecting it as having
        // no meter chosen.
        Cd_Cm_Meter objPos0 = new Cd_Cm_Meter();
        objPos0.Meter_Name = "Select Meter";
        lstMeterSpinnerList.add(objPos0);

        if (lstMeterJsonList != null && lstMeterJsonList.size() > 0) {
            for (int i = 0; i < lstMeterJsonList.size(); i++) {
                lstMeterId.add(lstMeterJsonList.get(i).IMeter_ID);
            }

        }

        // Offer only meters that are not already attached
        if (lstMeterDbList != null && lstMeterDbList.size() > 0) {
            for (int i = 0; i < lstMeterDbList.size(); i++) {
                // Keeps only meters from the local master list whose ID is not attached yet. For
                // example, attached IDs {4, 7} and master IDs {4, 5, 7, 9} give a spinner of
                // placeholder, 5, 9.
                if (!lstMeterId.contains(lstMeterDbList.get(i).IMeter_ID)) {
                    lstMeterSpinnerList.add(lstMeterDbList.get(i));
                }
            }
        }

        spinnerAdapter = new MeterTypeSpinnerAdapter(getActivity(), lstMeterSpinnerList);
        spMeterType.setAdapter(spinnerAdapter);
    }

    private void initviews() {
        controller_Cd_Cm_Meter = new DbController_Cd_Cm_Meter(getActivity());
        c = Calendar.getInstance();

        cyear = c.get(Calendar.YEAR);
        cmonth = c.get(Calendar.MONTH);
        cday = c.get(Calendar.DAY_OF_MONTH);

        checkBoxMeterReplace = (CheckBox) view.findViewById(R.id.checkBoxMeterReplace);
        etMrMeter = (EditText) view.findViewById(R.id.et_meter);
        etMrCurrentMeterReading = (EditText) view.findViewById(R.id.et_current_meter_reading);
        etMrCurrentDate = (EditText) view.findViewById(R.id.et_current_date);

        TextView txt_meter = (TextView) view.findViewById(R.id.meter);
        TextView txt_current_meter_reading = (TextView) view.findViewById(R.id.current_meter_reading);
        TextView txt_current_date = (TextView) view.findViewById(R.id.tv_To_Date);

        // Each label is looked up by key in the language map, passing the layout's own text as the
        // fallback.
        checkBoxMeterReplace.setText(masterLanguage.getMaping("MeterReplaced", checkBoxMeterReplace.getText().toString()));
        txt_meter.setText(masterLanguage.getMaping("meter", txt_meter.getText().toString()));
        txt_current_meter_reading.setText(masterLanguage.getMaping("meterreading", txt_current_meter_reading.getText().toString()));
        txt_current_date.setText(masterLanguage.getMaping("currentdate", txt_current_date.getText().toString()));

        btnCancel = (Button) view.findViewById(R.id.bt_mrUPdateCancel);
        btnSubmit = (Button) view.findViewById(R.id.bt_mrUpdateSubmit);
        rrSpinner = (RelativeLayout) view.findViewById(R.id.rrSpinner);

        btnCancel.setText(masterLanguage.getMaping("cancel", btnCancel.getText().toString()));
        btnSubmit.setText(masterLanguage.getMaping("submit", btnSubmit.getText().toString()));


        spMeterType = (Spinner) view.findViewById(R.id.sp_Meter_Type);

        btnSubmit.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                processAddUpdateHourMeter();
            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        etMrCurrentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today's date, because choosing a date updates the mr
                // fields and not cyear, cmonth or cday.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), mMRCurrentDateListener, cyear, cmonth, cday);
                datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, masterLanguage.getMaping("cancel","Cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            dialog.dismiss();
                        }
                    }
                });
                datePickerDialog.show();
            }
        });

    }

    protected void processAddUpdateHourMeter() {
        // Position 0 is the "Select Meter" placeholder
        if(spMeterType.getSelectedItemPosition() == 0){
            MasterFragmentActivity.showAlert(getActivity(), null, masterLanguage.getMaping("nometeravailabletoadd", "No meter available to add."));
        }
        else {


            final int EQ_METER_READING = 1;
            // Both values default to "0". The hour meter is filled only from mMeter, and the
            // reading is used only if the user typed one.
            String ieq_hourMeter = "0";
            String strEqMeterReading = "0";
            Cd_Cm_Meter objMeter;

            final String pstrDate = etMrCurrentDate.getText().toString(),
                    pstrWOMeterReading;

            // A known meter takes precedence. Otherwise the chosen spinner row supplies the meter
            // ID and name.
            if (mMeter != null) {
                ieq_hourMeter = mMeter.IEQ_Hour_Meter;
                objMeter = mMeter;
            } else {
                objMeter = (Cd_Cm_Meter) spMeterType.getSelectedItem();
            }

            String pstrweometerreading = etMrCurrentMeterReading.getText().toString();
            if (!TextUtils.isEmpty(pstrweometerreading)) {
                strEqMeterReading = pstrweometerreading;
            }

            // An empty reading field is therefore sent or stored as "0".
            pstrWOMeterReading = strEqMeterReading;

            // Online mode sends a POST request, and the reply arrives later in onSuccess. Offline
            // mode writes locally and shows success at once.
            if (!preferencesObj.getIsOffline(getActivity())) {

                RequestHandler rh = new RequestHandler();

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
                map.put("pintIEQCode", mIEQCode);
                map.put("pstrWOMeterReading", pstrWOMeterReading);
                map.put("pstrCurrDate", pstrDate);
                map.put("pintIMeterCode", objMeter.IMeter_ID + "");
                map.put("pstrUSerID", preferencesObj.getStrUserId(getActivity()));
                map.put("pintIEQHourMeter", ieq_hourMeter);


                // Sent as the text "true" or "false" from the checkbox.
                map.put("MeterReplaced", String.valueOf(checkBoxMeterReplace.isChecked()));
                // In history mode the work order number passed to newInstance is used, and
                // backFrag is not consulted.
                if (isWOHistoryDialog) {
                    map.put("pintIWoNo", mIwoNo);
                    rh.sendPostRequest(getActivity(), NetworkUrl.ADD_UPDATE_HOUR_METER, map, resultInterface);
                } else {


                    // With any backFrag other than 1 or 2, no request is sent.
                    if (backFrag == 2) {
                        map.put("pintIWoNo", preferencesObj.getIwoNo(getActivity()));
                        rh.sendPostRequest(getActivity(), NetworkUrl.ADD_UPDATE_HOUR_METER, map, resultInterface);
                    } else if (backFrag == 1) {
                        map.put("pintIEQHourMeter", ieq_hourMeter);
                        rh.sendPostRequest(getActivity(), NetworkUrl.ADD_UPDATE_EQ_HOUR_METER, map, resultInterface);
                    }
                }
            } else {
                // The local row is filled field by field, with each assignment guarded on its own
                // so one failure does not stop the rest.
                DBController_Wo_Eq_Meter controller_wo_eq_meter = new DBController_Wo_Eq_Meter(getActivity());
                Wo_Eq_Meter Eq_Meter = new Wo_Eq_Meter();

                try {
                    Eq_Meter.Company_Code = preferencesObj.getCompanyCode(getActivity());
                } catch (Exception ex) {

                }


                try {
                    Eq_Meter.IEQ_Code = mIEQCode;
                } catch (Exception ex) {

                }

                try {
                    Eq_Meter.Current_Meter_Reading = pstrWOMeterReading;
                } catch (Exception ex) {

                }
                try {
                    Eq_Meter.Current_Meter_Reading_Date = etMrCurrentDate.getText().toString();
                } catch (Exception ex) {

                }

                try {
                    Eq_Meter.IMeter_ID = objMeter.IMeter_ID;
                } catch (Exception ex) {

                }

                try {
                    Eq_Meter.Create_User_ID = preferencesObj.getStrUserId(getActivity());
                } catch (Exception ex) {

                }

                try {
                    Eq_Meter.IEQ_Hour_Meter = ieq_hourMeter;
                } catch (Exception ex) {

                }

                try {
                    // Stored as name, dash, type; for example "Main" and "Hours" give
                    // "Main-Hours".
                    Eq_Meter.Meter_Type = objMeter.Meter_Name + "-" + objMeter.Meter_Type;
                } catch (Exception ex) {

                }

                try {
                    Eq_Meter.Meter_Name = objMeter.Meter_Name;
                } catch (Exception ex) {

                }

                try {
                    // On the spinner path mMeter is null, so this and the last reading date throw,
                    // are caught, and stay at their defaults.
                    Eq_Meter.Last_Meter_Reading = mMeter.Current_Meter_Reading;
                } catch (Exception ex) {

                }

                try {
                    Eq_Meter.WO_GUID = woDetails.GUID;
                } catch (Exception exception) {

                }

                try {
                    Eq_Meter.Last_Meter_Reading_Date = mMeter.Current_Meter_Reading_Date;
                } catch (Exception ex) {

                }

                try {
                    // Stored with IsSync "1".
                    Eq_Meter.IsSync = "1";
                } catch (Exception ex) {

                }

                if (isWOHistoryDialog) {
                    // mIwoNo must be numeric here, because this parse is not guarded by a try
                    // block.
                    Eq_Meter.IWO_No = Integer.parseInt(mIwoNo);

                    if(isFromExistingMeter){
                        controller_wo_eq_meter.getMeterReading(Eq_Meter.IEQ_Code);
                        // The existing row is located by equipment code together with meter name.
                        controller_wo_eq_meter.update(Eq_Meter,Eq_Meter.IEQ_Code,Eq_Meter.Meter_Name);
                    }else {
                        controller_wo_eq_meter.add(Eq_Meter);
                    }

                } else {
                    // The same add-or-update choice is used for both backFrag values. Only the
                    // source of the work order number differs.
                    if (backFrag == 2) {
                        Eq_Meter.IWO_No = Integer.parseInt(preferencesObj.getIwoNo(getActivity()));

                        if(isFromExistingMeter){
                            controller_wo_eq_meter.update(Eq_Meter,Eq_Meter.IEQ_Code,Eq_Meter.Meter_Name);
                        }else {
                            controller_wo_eq_meter.add(Eq_Meter);
                        }
                    } else if (backFrag == EQ_METER_READING) {
                        try {
                            Eq_Meter.IEQ_Hour_Meter = ieq_hourMeter;
                        } catch (Exception ex) {

                        }

                        if(isFromExistingMeter){
                            controller_wo_eq_meter.update(Eq_Meter,Eq_Meter.IEQ_Code,Eq_Meter.Meter_Name);
                        }else {
                            controller_wo_eq_meter.add(Eq_Meter);
                        }

                    }
                }

                // Update the WO Details table
                if (woDetails != null) {
                    // Refreshes the work order row for this number and GUID after the meter write.
                    // It is skipped when the work order could not be loaded in onCreate.
                    commonFuntionObj.updateOnlyWO(getActivity(), woDetails.IWO_No, woDetails.GUID);
                }

                showAlertDialog(masterLanguage.getMaping("Meterreadingaddedsuccessfully", "Meter reading added successfully."));

            }

        }
    }

    /**
     * Shared success path for online and offline saves. It relies on a target fragment having been
     * set by the caller.
     */
    private void showAlertDialog(String pstrmsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setMessage(pstrmsg);

        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent();
                i.putExtra("isrefresh", true);
                // Hands the target fragment result code 5 with isrefresh set, then closes both the
                // alert and this dialog.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 5, i);
                dialog.dismiss();
                eqMeterReadingUpdateObj.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        // The alert can be closed only with OK, so the refresh callback always runs before the
        // dialog goes away.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Any reply whose raw text contains "error" is handled as a failure. If that text is
            // there but there is no "error" key, getString throws and the exception is only
            // printed.
            if (result.contains("error")) {
                String errormessage = jsonObject.getString("error");
                // Shows only the part before the first "|"; for example "Invalid reading|trace"
                // shows "Invalid reading".
                String error = errormessage.split("\\|")[0];

                MasterFragmentActivity.showAlert(getActivity(), null, error);

            } else {

                showAlertDialog(masterLanguage.getMaping("Meterreadingaddedsuccessfully", "Meter reading added successfully."));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError() {

    }

    private DatePickerDialog.OnDateSetListener mMRCurrentDateListener = new DatePickerDialog.OnDateSetListener() {


        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // The picker month is zero-based like Calendar's, so it is increased by one before
            // padding, matching the format built in setdata.
            String date = ((month + 1) < 10 ? "0" + String.valueOf((month + 1)) : String.valueOf((month + 1))) + "/" +
                    ((day < 10 ? "0" + String.valueOf(day) : String.valueOf(day))) + "/" +
                    String.valueOf(year);

            etMrCurrentDate.setText(date);
            // Remembers the picked date, while the submitted value is taken from the field text.
            mrYear = year;
            mrMonth = month;
            mrDay = day;
        }
    };


}
