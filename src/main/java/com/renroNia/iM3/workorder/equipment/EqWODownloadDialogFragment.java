/*
 * Collects search filters for the work orders of one equipment item: an optional work order number
 * and an optional date range. It then posts them to the server. The equipment code comes from the
 * first factory argument and is stored in a static field. Two date pickers write MM/dd/yyyy text
 * into the date fields and keep the chosen year, month and day in fields that isValid compares
 * when both dates are present. A response containing Table is handed unparsed to
 * WOEqHistoryWoListDialogFragment; any other response shows a not-found alert.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class EqWODownloadDialogFragment extends BaseDialogFragment implements
        WebserviceResultInterface {

    View view;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Static, so it holds the code from the latest onCreate for every instance; the search request
     * reads it from here.
     */
    public static String mIEQCode;
    public static String mParam2;

    /**
     * Today's date, captured in initviews and used as the starting date of both pickers.
     */
    int cyear, cmonth, cday;
    /**
     * These hold the picked dates, with the month zero-based as the picker gives it. They stay 0
     * until a date is chosen and keep their values when the field text is cleared.
     */
    int fromYear;
    int fromDay;
    int fromMonth;
    int toYear;
    int toDay;
    int toMonth;
    EditText etWoNo, etFromDate, etToDate;
    Button btnCancel, btnSearch;
    Calendar c;
    Calendar cal;
    /**
     * Request code under which the result list dialog is shown with this fragment as its target.
     */
    final int EQ_HISTORY_WO = 1;

    WebserviceResultInterface resultInterface;

    /**
     * An empty public constructor lets the framework recreate the fragment; arguments are passed
     * through newInstance.
     */
    public EqWODownloadDialogFragment() {

    }

    public static EqWODownloadDialogFragment newInstance(String param1, String param2) {
        EqWODownloadDialogFragment fragment = new EqWODownloadDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.eq_wo_search_dialog_fragment, container);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIEQCode = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initviews needs the view inflated in onCreateView, which has run by this point.
        initviews();
    }

    private void initviews() {

        resultInterface = this;

        c = Calendar.getInstance();

        cyear = c.get(Calendar.YEAR);
        cmonth = c.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, which matches the month value DatePickerDialog expects.
        cday = c.get(Calendar.DAY_OF_MONTH);

        etWoNo = (EditText) view.findViewById(R.id.et_WoNo);

        btnCancel = (Button) view.findViewById(R.id.bt_Cancel);
        btnSearch = (Button) view.findViewById(R.id.bt_Search);
        etFromDate = (EditText) view.findViewById(R.id.et_FromDate);
        etToDate = (EditText) view.findViewById(R.id.et_ToDate);

        // UI Labels
        TextView woLabel = (TextView) view.findViewById(R.id.wo);
        TextView dateFromLabel = (TextView) view.findViewById(R.id.tv_From_Date);
        TextView dateToLabel = (TextView) view.findViewById(R.id.tv_To_Date);

        // Each label falls back to the text already set in the layout when no mapping is found.
        btnCancel.setText(masterLanguage.getMaping("cancel",btnCancel.getText().toString()));
        btnSearch.setText(masterLanguage.getMaping("search",btnSearch.getText().toString()));

        dateFromLabel.setText(masterLanguage.getMaping("Fromdate",dateFromLabel.getText().toString()));
        dateToLabel.setText(masterLanguage.getMaping("todate",dateToLabel.getText().toString()));

        etFromDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog datePicker = new DatePickerDialog(getActivity(),
                        mFromDateListener, cyear, cmonth, cday);
                datePicker.setButton(DialogInterface.BUTTON_NEGATIVE,
                        masterLanguage.getMaping("cancel","Cancel"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Cancel clears the field's text, so the date range check is
                                // skipped at search time; the stored year, month and day are left
                                // unchanged.
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    dialog.dismiss();
                                    etFromDate.setText("");
                                }
                            }
                        });
                datePicker.show();
            }
        });

        etToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePicker = new DatePickerDialog(getActivity(),
                        mToDateListener, cyear, cmonth, cday);
                datePicker.setButton(DialogInterface.BUTTON_NEGATIVE,
                        masterLanguage.getMaping("cancel","Cancel"), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    dialog.dismiss();
                                    etToDate.setText("");
                                }
                            }
                        });
                datePicker.show();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The date range is only checked when both dates are filled in
                if (!TextUtils.isEmpty(etFromDate.getText().toString()) && !TextUtils.isEmpty(etToDate.getText()
                        .toString())) {
                    // An invalid range shows an alert from isValid and stops here, so no request
                    // is sent. With one or neither date filled, the search goes ahead and the
                    // empty field is sent as an empty string.
                    if (!isValid())
                        return;
                }

                String Wo_No = etWoNo.getText().toString();
                RequestHandler requestHandler = new RequestHandler();
                Map<String, String> mapPara = new HashMap<String, String>();
                // The company code and both dates are trimmed; an empty work order number is sent
                // as an empty string.
                mapPara.put("pintCompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(getActivity())));
                mapPara.put("pintIEQCode", mIEQCode);
                mapPara.put("pstrWoNo", Wo_No + "");
                mapPara.put("FromDate", commonFuntionObj.trimText(etFromDate.getText().toString()));
                mapPara.put("ToDate", commonFuntionObj.trimText(etToDate.getText().toString()));

                // The response arrives in onSuccess through resultInterface, which initviews set
                // to this fragment.
                requestHandler.sendPostRequest(getActivity(), NetworkUrl.GET_WO_LIST_TO_ADD_EQ, mapPara, resultInterface);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private DatePickerDialog.OnDateSetListener mFromDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {

            String day;
            StringBuilder sbMonth = new StringBuilder();
            // monthOfYear is zero-based, so one is added for display. For example, month index 2
            // and day 5 become 03 and 05 after zero padding, giving the text 03/05/ followed by
            // the year.
            int cmonth = monthOfYear + 1;

            if (cmonth < 10) {
                sbMonth.append("0").append(String.valueOf(cmonth));
            } else {
                sbMonth.append(String.valueOf(cmonth));
            }
            StringBuilder sbDay = new StringBuilder();
            int cday = dayOfMonth;
            if (cday < 10) {
                sbDay.append("0").append(String.valueOf(cday));
            } else {
                sbDay.append(String.valueOf(cday));
            }

            day = sbMonth.toString() + "/" + sbDay.toString() + "/"
                    + String.valueOf(year);

            etFromDate.setText(day);
            fromYear = year;
            // The month is kept zero-based here; isValid only compares it with the other
            // zero-based month, so the offset does not change the result.
            fromMonth = monthOfYear;
            fromDay = dayOfMonth;
        }
    };

    private DatePickerDialog.OnDateSetListener mToDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            String day;

            StringBuilder sbMonth = new StringBuilder();

            // Same zero-based month adjustment and zero padding as the from listener, producing
            // the same MM/dd/yyyy text.
            int cmonth = monthOfYear + 1;
            if (cmonth < 10) {
                sbMonth.append("0").append(String.valueOf(cmonth));
            } else {
                sbMonth.append(String.valueOf(cmonth));
            }

            StringBuilder sbDay = new StringBuilder();
            int cday = dayOfMonth;
            if (cday < 10) {
                sbDay.append("0").append(String.valueOf(cday));
            } else {
                sbDay.append(String.valueOf(cday));
            }
            day = sbMonth.toString() + "/" + sbDay.toString() + "/"
                    + String.valueOf(year);
            etToDate.setText(day);

            // These fields feed the same year, month and day comparison in isValid as the from
            // fields.
            toYear = year;
            toMonth = monthOfYear;
            toDay = dayOfMonth;
        }
    };

    /**
     * Compares the picked dates year first, then month, then day, and treats equal dates as valid.
     * For example, take from year Y, month 5, day 10 and to year Y, month 5, day 9. The years and
     * months match and 9 is less than 10, so isdate becomes false, an alert with the range message
     * appears, and false is returned. When the range is valid, errorString stays empty and no
     * alert is shown.
     */
    public boolean isValid() {
        boolean isValid = false;
        boolean isdate = true;
        String errorString = "";
        if (toYear >= fromYear) {
            if (toYear == fromYear) {
                if (toMonth < fromMonth) {
                    isdate = false;
                } else if (toMonth == fromMonth) {
                    if (toDay < fromDay) {
                        isdate = false;
                    }
                }
            }
        } else {
            isdate = false;
        }
        if (!isdate) {
            errorString = errorString
                    + "\nTo Date should be same or greater than From Date";
        }
        isValid = (isdate);
        if (!TextUtils.isEmpty(errorString)) {
            commonFuntionObj.showOKAlert(getActivity(), errorString);
        }

        return isValid;
    }

    @Override
    public void onSuccess(String serverRespone) {
        // This is a plain substring test: any response text containing Table is treated as having
        // rows and passed whole to the list dialog, which parses it.
        if (serverRespone.contains("Table")) {
            FragmentManager fManager = MasterFragmentActivity.fManager;
            WOEqHistoryWoListDialogFragment fragment = WOEqHistoryWoListDialogFragment.newInstance(serverRespone, null);
            fragment.setTargetFragment(this, EQ_HISTORY_WO);
            // Shown through the activity's shared fragment manager with this fragment as its
            // target under EQ_HISTORY_WO; onActivityResult here only passes results on to the
            // superclass.
            fragment.show(fManager, "equipmentlist");
        } else
            commonFuntionObj.showOKAlert(getActivity(), masterLanguage.getMaping("noRecord",getResources()
                    .getString(R.string.record_not_found)));

    }

    @Override
    public void onError() {

    }

}
