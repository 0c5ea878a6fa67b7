/*
 * Lets the user search time entries by a date range and a work-order number, and lists the
 * results. onCreate finds the views and fills both date fields with today's date. It then clicks
 * the search button itself, so a search for today runs at once. getTimeEntry posts the form values
 * through RequestHandler with this activity as the callback, and onSuccess turns the reply into a
 * JSON array for a TimeSummaryAdapter. Both date fields share one picker: a tap records the active
 * field in selectedET, and the shared listener writes the picked date back to that field through
 * myCalendar.
 */
package com.renroNia.iM3.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.TimeSummaryAdapter;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeSummaryActivity extends BaseActivity implements WebserviceResultInterface {

    /**
     * The field that the shared date listener and the cancel handler write to. A click handler
     * sets it just before the picker opens.
     */
    private EditText selectedET;
    RecyclerView summaryList;
    WebserviceResultInterface resultInterface;
    EditText dateET, todateET, woNoET;
    Button searchBtn;
    /**
     * Holds the last picked date for both fields. Only the year, month and day set in onDateSet
     * feed the text written by updateLabel.
     */
    Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Dates delivered while the picker view is not on screen are ignored, so no field text
            // changes.
            if (view.isShown()) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);
                updateLabel();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so labels are remapped each time the activity returns to the
        // front. It needs searchBtn, which onCreate assigns before the first onResume.
        setMapping();
    }


    private void setMapping() {
        TextView title = (TextView) findViewById(R.id.timesummary);
        TextView date = (TextView) findViewById(R.id.date);
        TextView to = (TextView) findViewById(R.id.to);
        TextView wo = (TextView) findViewById(R.id.wo);
        title.setText(masterLanguage.getMaping("TimeSummary", title.getText().toString()));
        searchBtn.setText(masterLanguage.getMaping("Search", searchBtn.getText().toString()));
        date.setText(masterLanguage.getMaping("date", date.getText().toString()));
        to.setText(masterLanguage.getMaping("to", to.getText().toString()));
        wo.setText(masterLanguage.getMaping("wo", wo.getText().toString()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_summary);

        summaryList = (RecyclerView) findViewById(R.id.summary_list);
        // The activity receives the search reply through its own onSuccess and onError.
        resultInterface = this;
        dateET = (EditText) findViewById(R.id.dateET);
        todateET = (EditText) findViewById(R.id.todateET);
        woNoET = (EditText) findViewById(R.id.woNoET);
        searchBtn = (Button) findViewById(R.id.searchBtn);
        // Must run after both date fields are found and before the automatic search below, which
        // sends these dates.
        setTodaysDate();

        dateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recorded before the picker opens so that updateLabel and the cancel handler
                // change the field that was tapped.
                selectedET = dateET;
                openDatePicker();
            }
        });
        todateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedET = todateET;
                openDatePicker();
            }
        });
        ImageView home = (ImageView) findViewById(R.id.home_imageview);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTimeEntry();
            }
        });
        // Starts an initial search with today's date as both StartDate and EndDate and whatever
        // the work-order field holds.
        searchBtn.performClick();
    }


    /**
     * Writes the same date into both fields, month first with a four-digit year. Locale.US keeps
     * the digits and order fixed whatever the device locale.
     */
    private void setTodaysDate(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String todaysDate = simpleDateFormat.format(c.getTime());
        dateET.setText(todaysDate);
        todateET.setText(todaysDate);
    }

    private void openDatePicker() {
        // The picker always opens on the current date, not on the date already in the field or in
        // myCalendar.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Cancelling clears the field that opened the picker, so the next search sends an empty
        // StartDate or EndDate.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                selectedET.setText("");
            }
        });
        datePickerDialog.show();
    }

    /**
     * Builds the POST parameters from stored settings and the current field texts. Dates go out as
     * shown in MM/dd/yyyy, and WoNo may be empty.
     */
    private void getTimeEntry() {
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> paramsHashMap = new HashMap<>();
        paramsHashMap.put("CompanyCode", SettingPreferences.getCompanyCode(this));
        paramsHashMap.put("WoNo", woNoET.getText().toString());
        paramsHashMap.put("Employee_ID", SettingPreferences.getStrEmployeeId(this));
        paramsHashMap.put("StartDate", dateET.getText().toString());
        paramsHashMap.put("EndDate", todateET.getText().toString());
        requestHandler.sendPostRequest(this, NetworkUrl.TimeEntrySearch, paramsHashMap, resultInterface);

    }


    private void updateLabel() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // Uses the same pattern as setTodaysDate, so both paths leave the fields in one format.
        selectedET.setText(simpleDateFormat.format(myCalendar.getTime()));
    }


    @Override
    public void onSuccess(String response) {
        // Starts empty, so a reply without a Table key still gives the adapter an empty array.
        JSONArray itemArray = new JSONArray();
        try {
            JSONObject rootObject = new JSONObject(response);
            JSONObject dataObject = rootObject.getJSONObject("NewDataSet");
            // Table may arrive as a single JSONObject or as a JSONArray. A single object is
            // wrapped into a one-item array, so the adapter always gets an array.
            if (dataObject.has("Table")) {
                if (dataObject.get("Table") instanceof JSONObject) {
                    itemArray.put(dataObject.getJSONObject("Table"));
                } else {
                    itemArray = dataObject.getJSONArray("Table");
                }
            }
        } catch (JSONException e) {
            // A malformed reply or a missing NewDataSet ends up here, and itemArray keeps whatever
            // was put in it so far.
            e.printStackTrace();
        }

        // A new adapter and layout manager are set on every successful reply, replacing the
        // previous list.
        TimeSummaryAdapter adapter = new TimeSummaryAdapter(TimeSummaryActivity.this, itemArray);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        summaryList.setLayoutManager(layoutManager);
        summaryList.setItemAnimator(new DefaultItemAnimator());
        summaryList.setAdapter(adapter);
    }

    @Override
    public void onError() {

    }
}
