/*
 * Lists the time entries of the current work order in a dialog that only its cancel button can
 * close. onCreate loads the work-order details for the IWO number held in preferences. initialize
 * then fills lstTimeEntry either from the local database when offline, or by parsing the JSON text
 * passed as param1 when online. setListData hands the list to the adapter. For offline rows,
 * getTotalHHMM writes the duration into the shared fields pstrWOTotalH and pstrWOTotalM, and
 * offlineTimeEntryList reads those fields back right after each call.
 */
package com.renroNia.iM3.workorder.woDetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.WoTimeEntryListAdapter;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_TimeEntry;
import com.renroNia.iM3.objects.TimeEntry_wo;
import com.renroNia.iM3.objects.WO_TimeEntry;
import com.renroNia.iM3.objects.Wo_Details;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoTimeEntryListDialogFragment extends BaseDialogFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so they are shared across instances and replaced by each onCreate. mParam1 carries
     * the server's JSON response used in online mode.
     */
    public static String mParam1;
    public static String mParam2;
    WO_TimeEntry wo_TimeEntry;
    WoTimeEntryListAdapter entryListAdapter;
    private Wo_Details detailsObj;

    private ArrayList<WO_TimeEntry> lstTimeEntry;
    /**
     * Parses a date and time joined by one space: month/day/year, then 24-hour hours and minutes.
     */
    SimpleDateFormat completeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
    /**
     * Output slots for getTotalHHMM, overwritten for each offline entry; they start as empty
     * strings.
     */
    String pstrWOTotalH = "", pstrWOTotalM = "";

    private FragmentTransaction fragmentTransaction;
    TextView tvHeading;
    private EditText etSearch;
    private ListView lvWOTimeEntry;
    private Button btCancel;
    DBController_Wo_TimeEntry controller_wo_timeEntry;
    View view;

    public WoTimeEntryListDialogFragment() {
        // Required empty public constructor
    }

    public static WoTimeEntryListDialogFragment newInstance(String param1, String param2) {
        WoTimeEntryListDialogFragment fragment = new WoTimeEntryListDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        controller_wo_timeEntry = new DBController_Wo_TimeEntry(getActivity());
        DBController_Wo_Details controller_wo_details = new DBController_Wo_Details(getActivity());
        // Integer.parseInt throws if the stored IWO number is not numeric. detailsObj is only read
        // by the offline path.
        detailsObj = controller_wo_details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.quotes_equipment_list, container, false);
        // Inflate the layout for this fragment
        setCancelable(false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);  // to remove the title bar
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    private void initialize() {
        tvHeading = (TextView) view.findViewById(R.id.tvHeading);
        tvHeading.setText(masterLanguage.getMaping("timecardhistory", "Time Card History"));
        lvWOTimeEntry = (ListView) view.findViewById(R.id.lv_quotes_equipment_info);
        btCancel = (Button) view.findViewById(R.id.bt_quotes_equipment_cancel);
        btCancel.setText(masterLanguage.getMaping("cancel", btCancel.getText().toString()));
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        etSearch = (EditText) view.findViewById(R.id.et_quotes_equipment_search);
        // The shared layout's search box is not used for time entries.
        etSearch.setVisibility(View.GONE);

        // The source depends on the offline flag. Both branches rebuild lstTimeEntry before
        // setListData reads it.
        if (preferencesObj.getIsOffline(getActivity()))
            offlineTimeEntryList();
        else
            parseTimeEntryRecord(mParam1);
        setListData();
    }

    /**
     * Table may be a single object or an array of objects. A missing NewDataSet or Table, or
     * malformed JSON, is caught here; entries added before the failure are kept, so the list may
     * be empty or partial.
     */
    private void parseTimeEntryRecord(String response) {
        lstTimeEntry = new ArrayList<>();
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(response);
            jsonObj = jsonObj.getJSONObject("NewDataSet");
            if (jsonObj.get("Table") instanceof JSONObject) {
                JSONObject rootObject = jsonObj.getJSONObject("Table");
                parseTimeEntryObj(rootObject);
            } else {
                JSONArray woEntryArray = jsonObj.getJSONArray("Table");
                for (int i = 0; i < woEntryArray.length(); i++) {
                    JSONObject rootObject = woEntryArray.getJSONObject(i);
                    parseTimeEntryObj(rootObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any of the five required keys missing drops the entry, because the exception fires before
     * add. Time_Type alone is optional.
     */
    private void parseTimeEntryObj(JSONObject rootObject) {
        WO_TimeEntry wo_TimeEntry = new WO_TimeEntry();
        try {
            wo_TimeEntry.Task_Description = rootObject.getString("Task_Description");
            wo_TimeEntry.SOP_Code_Display = rootObject.getString("SOP_Code_Display");
            wo_TimeEntry.Start_Date_Time_Display = rootObject.getString("Start_Date_Time_Display");
            wo_TimeEntry.End_Date_Time_Display = rootObject.getString("End_Date_Time_Display");
            wo_TimeEntry.TotalHH = rootObject.getString("TotalHH");
            // The inner catch lets an entry without Time_Type still be added, with TimeType left
            // unset.
            try {
                wo_TimeEntry.TimeType = rootObject.getString("Time_Type");
            } catch (Exception e) {

            }
            lstTimeEntry.add(wo_TimeEntry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void offlineTimeEntryList() {
        // Rows are selected by the work order's GUID and its IWO number passed as a string.
        List<TimeEntry_wo> offlineTimeEnt = controller_wo_timeEntry.getAllTimeEntryList(detailsObj.GUID, "" + detailsObj.IWO_No);
        lstTimeEntry = new ArrayList<>();
        for (int i = 0; i < offlineTimeEnt.size(); i++) {
            TimeEntry_wo timeEntry_wo = offlineTimeEnt.get(i);
            WO_TimeEntry wo_timeEntry = new WO_TimeEntry();
            wo_timeEntry.Task_Description = timeEntry_wo.TaskCode;
            // The display strings use the same date-space-time shape that completeFormat parses on
            // the next lines.
            wo_timeEntry.Start_Date_Time_Display = timeEntry_wo.TimeInDate + " " + timeEntry_wo.TimeInTime;
            wo_timeEntry.End_Date_Time_Display = timeEntry_wo.TimeOutDate + " " + timeEntry_wo.TimeOutTime;
            try {
                Date d1 = completeFormat.parse(timeEntry_wo.TimeInDate + " " + timeEntry_wo.TimeInTime);
                Date d2 = completeFormat.parse(timeEntry_wo.TimeOutDate + " " + timeEntry_wo.TimeOutTime);
                // no positive duration: do not keep the previous entry's total
                if (!getTotalHHMM(d1, d2)) {
                    pstrWOTotalH = "0";
                    pstrWOTotalM = "0";
                }
            } catch (ParseException e) {
                // An unparsable date or time shows the total as "0:0".
                e.printStackTrace();
                pstrWOTotalH = "0";
                pstrWOTotalM = "0";
            }
            // Example: time in 09:00 and time out 10:45 give 105 total minutes, 1 hour and 45
            // leftover minutes, so "1:45". Minutes are not zero-padded, so 5 minutes shows as
            // "0:5".
            wo_timeEntry.TotalHH = pstrWOTotalH + ":" + pstrWOTotalM;
            wo_timeEntry.TimeType = "" + timeEntry_wo.TimeType;
            lstTimeEntry.add(wo_timeEntry);
        }
    }

    private void setListData() {
        // An empty or null list leaves the ListView without an adapter, so it stays blank.
        if (lstTimeEntry != null && lstTimeEntry.size() > 0) {
            entryListAdapter = new WoTimeEntryListAdapter(getActivity(), lstTimeEntry);
            lvWOTimeEntry.setAdapter(entryListAdapter);
        }
    }

    /**
     * Returns false when the span from d1 to d2 is under one whole minute, including negative
     * spans, and leaves the total fields untouched. Otherwise it stores whole hours and leftover
     * minutes. Example: 1 day 2 h 30 min gives totalHours 26 and elapsedMinutes 30, so days fold
     * into the hours.
     */
    public boolean getTotalHHMM(Date d1, Date d2) {
        //milliseconds
        long different = d2.getTime() - d1.getTime();

        // Integer division truncates, so 59 seconds counts as 0 minutes.
        long totalSeconds = different / 1000;
        long totalMinutes = totalSeconds / 60;
        long totalHours = totalMinutes / 60;
        long totalDays = totalHours / 24;

        System.out.println("seconds : " + totalSeconds);
        System.out.println("minutes : " + totalMinutes);
        System.out.println("hours : " + totalHours);
        System.out.println("days : " + totalDays);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // The day, hour and second breakdown is only printed; of these values, elapsedMinutes is
        // the only one kept.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays,
                elapsedHours, elapsedMinutes, elapsedSeconds);

        // totalMinutes rather than the raw milliseconds decides, so a positive span under a minute
        // also returns false.
        if (totalMinutes <= 0) {
            return false;
        } else {
            // total hours, plus minutes within the last hour
            pstrWOTotalH = "" + totalHours;
            pstrWOTotalM = "" + elapsedMinutes;
            return true;
        }
    }
}
