/*
 * Shows a work order's estimated duration, its actual hours and a list of its time card entries.
 * After the layout is inflated, initviews sets the labels and then fills the actual hours in one
 * of two ways. Online, it posts a web service request and parses the JSON rows that come back in
 * onSuccess. Offline, it reads local rows and works out each entry's length from its start and end
 * times. The estimated hours come from the summed task minutes, or else from the work order's own
 * start and end dates. lstTimeEntry, totalTime and the pstrWOTotal fields are shared state that
 * the parsing helpers fill and initviews and setListData read.
 */
package com.renroNia.iM3.workorder;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.WoTimeEntryListAdapter;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DBController_Wo_TimeEntry;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.TimeEntry_wo;
import com.renroNia.iM3.objects.WO_TimeEntry;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class WODurationFragment extends MasterFragment implements WebserviceResultInterface {
    View view;
    static Wo_Details wo_Details;
    ListView lvWOTimeEntry;
    DBController_Wo_Task controller_Wo_Task;
    DBController_Wo_TimeEntry controller_wo_timeEntry;
    WebserviceResultInterface resultInterface;
    TextView woIdTextView,estHours,actHours,listheader,estimated_duration,hh_min,actual_hours,hh_min1,lblTmeCardEntry,txtHead;

    /**
     * Pads a whole number to two digits, so 9 becomes "09"; getTotalHHMM uses it to build its hour
     * and minute strings.
     */
    NumberFormat f = new DecimalFormat("00");
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat format3 = new SimpleDateFormat("HH:mm");
    List<Double> lstActualTime = new ArrayList<>();

    /**
     * Builds the fragment and stores the details both in the static field and in the argument
     * bundle.
     */
    public static WODurationFragment newInstance(Wo_Details wodetails) {
        // Being static, this value is shared by every instance. setValuesOfEstimatedDuration
        // reads the bundle's own entry under "WO_DETAILS" instead.
        wo_Details = wodetails;
        WODurationFragment fragment = new WODurationFragment();
        Bundle args = new Bundle();
        args.putSerializable("WO_DETAILS", wo_Details);
        fragment.setArguments(args);
        return fragment;
    }

    public WODurationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = new Bundle();
        Log.v("wo_Details", wo_Details + "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.wo_duration_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here, not in onCreate, because initviews looks up views in the layout that
        // onCreateView inflated.
        initviews();

    }

    /**
     * Finds and labels the views, then fills the actual hours, the entry list and the estimated
     * hours. When online, the actual hours and the list are filled later by onSuccess, after the
     * request returns.
     */
    private void initviews() {

        resultInterface = this;
        controller_Wo_Task = new DBController_Wo_Task(getActivity());
        controller_wo_timeEntry = new DBController_Wo_TimeEntry(getActivity());
        woIdTextView = (TextView) view.findViewById(R.id.tv_workorder_id_duration);
        woIdTextView.setText(preferencesObj.getWoNo(getActivity()));

        listheader = (TextView) view.findViewById(R.id.listheader);

        estHours = (TextView) view.findViewById(R.id.duration_estimated_hours);
        actHours = (TextView) view.findViewById(R.id.duration_actual_hours);

        lvWOTimeEntry = (ListView) view.findViewById(R.id.durationList);

        estimated_duration= (TextView)view.findViewById(R.id.estimated_duration);
        estimated_duration.setText(masterLanguage.getMaping("srthouse",estimated_duration.getText().toString()));

        hh_min= (TextView)view.findViewById(R.id.hh_min);
        hh_min.setText(masterLanguage.getMaping("hours",hh_min.getText().toString()));

        actual_hours= (TextView)view.findViewById(R.id.actual_hours);
        actual_hours.setText(masterLanguage.getMaping("actual_hours",actual_hours.getText().toString()));

        hh_min1= (TextView)view.findViewById(R.id.hh_min1);
        hh_min1.setText(masterLanguage.getMaping("hours",hh_min1.getText().toString()));

        lblTmeCardEntry= (TextView)view.findViewById(R.id.lblTmeCardEntry);
        lblTmeCardEntry.setText(masterLanguage.getMaping("timecardhistory",lblTmeCardEntry.getText().toString()));


        txtHead= (TextView)view.findViewById(R.id.txtHead);
        txtHead.setText(masterLanguage.getMaping("woduration",txtHead.getText().toString()));


        // Online mode asks the server for the time card. Offline mode builds the same WO_TimeEntry
        // rows from the local database and sums them at once.
        if(!preferencesObj.getIsOffline(getActivity())){
            processGetTimeCard();
        }else{
            List<TimeEntry_wo> lstTimeEntry_woObj = controller_wo_timeEntry.getAllTimeEntryList(preferencesObj.getGuid(getActivity()),preferencesObj.getIwoNo(getActivity()));
            lstTimeEntry = new ArrayList<>();
            ArrayList<String> totalHours=new ArrayList<>();
            // Each local row gets a display start, a display end and a length "H:M". The length is
            // held in the shared pstrWOTotalH and pstrWOTotalM fields.
            for(int i=0;i<lstTimeEntry_woObj.size();i++){
                TimeEntry_wo tempObj= lstTimeEntry_woObj.get(i);
                WO_TimeEntry obj=new WO_TimeEntry();
                obj.Task_Description=tempObj.TaskCode;
                obj.Start_Date_Time_Display=tempObj.TimeInDate+" "+tempObj.TimeInTime;
                obj.End_Date_Time_Display=tempObj.TimeOutDate+" "+ tempObj.TimeOutTime;
                try {
                    // Local dates are read with completeFormat as "MM/dd/yyyy HH:mm".
                    Date d1= completeFormat.parse(tempObj.TimeInDate+" "+tempObj.TimeInTime);
                    Date d2= completeFormat.parse(tempObj.TimeOutDate+" "+tempObj.TimeOutTime);
                    // getTotalHHMM only sets the fields when the span is at least one whole
                    // minute. The reset keeps an earlier row's value from carrying over, so a zero
                    // or negative span shows as "0:0".
                    if(!getTotalHHMM(d1,d2)){
                        pstrWOTotalH = "0";
                        pstrWOTotalM = "0";
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                    pstrWOTotalH = "0";
                    pstrWOTotalM = "0";
                }

                obj.TotalHH=pstrWOTotalH + ":" + pstrWOTotalM;
                totalHours.add(obj.TotalHH);
                obj.TimeType = tempObj.TimeType+"";
                lstTimeEntry.add(obj);
            }
            // The per-row "H:M" lengths are summed into one "HH:MM" total for the actual hours
            // label.
            String br= getSRTTime(totalHours);
            actHours.setText(br);
            setListData();
            listheader.setVisibility(View.VISIBLE);

        }

        setValuesOfEstimatedDuration();
    }


    /**
     * Turns each "H:M" string into seconds, adds them up and splits the sum back into hours and
     * minutes; the hours do not wrap at a day. For example, "01:30" and "02:45" give 5400 + 9900 =
     * 15300 seconds, which is 4 hours and 900 seconds, or 15 minutes, so the result is "04:15".
     * Any bad entry, such as one with no colon, sends the whole result to "00:00".
     */
    private String  getSRTTime(ArrayList<String> totalHours){

       try {
           long hours=0;

           for(int i=0;i<totalHours.size();i++){
               String   dateCreated=totalHours.get(i).toString();
               String [] time = dateCreated.split(":"); //split the String "2:04" by ":"
               int timeInSeconds = Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[0]) * 3600; //Convert the hour to seconds then convert all of them to int and add them
               hours += timeInSeconds; //add time to time from previous pair

           }

           long hourCount = hours / 3600; //convert seconds to hours
           long remainder = hours % 3600; //seconds left over after the full hours
           long mins = remainder / 60;
           long secs = remainder % 60;

           Log.v("test",format(hourCount)+":" +format(mins));
           return format(hourCount) +":" +format(mins);
       }catch (Exception ex){
           ex.printStackTrace();
           return "00:00";
       }

    }
    /**
     * Pads a value below 10 with a leading zero, so 4 gives "04" and 25 gives "25".
     */
    private static String format (long value){
        if (value < 10){
            return "0" + value;
        }
        else{
            return "" + value;
        }
        //easy method to add a 0 before if under 10
    }



    /**
     * The request is posted with this fragment as the callback, so its result arrives in onSuccess
     * or onError. pstrDateWorked is sent empty, and the work order number comes from preferences.
     */
    private void processGetTimeCard() {
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> postdata = new HashMap<String, String>();
        postdata.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
        postdata.put("pstrEmpID", preferencesObj.getStrEmployeeId(getActivity()));
        postdata.put("pstrDateWorked", "");
        postdata.put("pintIwo_No", preferencesObj.getIwoNo(getActivity()));
        requestHandler.sendPostRequest(getActivity(), NetworkUrl.GET_TIME_CARD, postdata, resultInterface);
    }

    /**
     * The server's "Table" member is a single object when there is one row and an array when there
     * are more. Both forms are turned into one array before parsing.
     */
    private void parseTimeEntryRecord(String result) {
        lstTimeEntry = new ArrayList<>();
        try {
            JSONObject jsOnData = new JSONObject(result);
            JSONObject resultData = jsOnData.getJSONObject("NewDataSet");
            JSONArray resultArray = new JSONArray();
            if (resultData.has("Table")) {
                if (resultData.get("Table") instanceof JSONObject) {
                    resultArray.put(resultData.getJSONObject("Table"));
                } else if (resultData.get("Table") instanceof JSONArray) {
                    resultArray = resultData.getJSONArray("Table");
                }
                // The total is reset before the rows are summed, because parseTimeEntryObj adds to
                // this field on every call.
                totalTime = 0L;
                if (resultArray.length() > 0 ) {
                    // Setting UTC before parsing is needed for the sum to work. With UTC, parsing
                    // "02:30" gives 9,000,000 ms since the epoch, which is exactly the length of
                    // the entry. In any other time zone the value would be shifted by that zone's
                    // offset.
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject jsonObject = resultArray.getJSONObject(i);
                        parseTimeEntryObj(jsonObject);
                    }
                    // The sum is shown as total hours and minutes, not wrapped at a day. For
                    // example, "02:30" plus "01:45" is 15,300,000 ms, shown as "04:15", and
                    // "20:00" plus "05:00" shows "25:00".
                    Date date=new Date(totalTime);
                    String dateNew=format(totalTime / 3600000L) + ":" + format((totalTime / 60000L) % 60);
                    actHours.setText(dateNew);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Running sum, in milliseconds, of each row's TotalHH; parseTimeEntryObj adds to it and
     * parseTimeEntryRecord resets it and formats it.
     */
    long totalTime=0;
    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm"),
            completeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
    /**
     * Output of getTotalHHMM, which the offline branch in initviews reads for each row.
     */
    String        pstrWOTotalH="",
            pstrWOTotalM="";
    /**
     * Each field is read in its own try, so a missing or bad key leaves only that field unset and
     * the row is still added. A TotalHH that does not parse as "HH:mm" adds nothing to totalTime,
     * but its row still appears in the list.
     */
    private void parseTimeEntryObj(JSONObject jsonObject) {
        WO_TimeEntry objTimeEntry = new WO_TimeEntry();
        try {
            objTimeEntry.Task_Description = jsonObject.getString("Task_Description");
        } catch (Exception ex) {

        }
        try {
            objTimeEntry.SOP_Code_Display = jsonObject.getString("SOP_Code_Display");
        } catch (Exception ex) {

        }
        try {
            objTimeEntry.Start_Date_Time_Display = jsonObject.getString("Start_Date_Time_Display");
        } catch (Exception ex) {

        }
        try {
            objTimeEntry.End_Date_Time_Display = jsonObject.getString("End_Date_Time_Display");
        } catch (Exception ex) {

        }
        try {
            objTimeEntry.TotalHH = jsonObject.getString("TotalHH");
        } catch (Exception ex) {

        }

        try {
            objTimeEntry.TimeType = jsonObject.getString("Time_Type");
        } catch (Exception ex) {

        }
        try {
            Date mDate=dateFormat.parse(objTimeEntry.TotalHH);
            totalTime+=mDate.getTime();
        }catch (Exception ex){
        }
        lstTimeEntry.add(objTimeEntry);

    }


    private ArrayList<WO_TimeEntry> lstTimeEntry;

    /**
     * Nothing is bound when there are no entries, so an empty or null list leaves any adapter
     * already set in place.
     */
    private void setListData() {
        if (lstTimeEntry != null && lstTimeEntry.size() > 0) {
            WoTimeEntryListAdapter timeEntryListAdapter = new WoTimeEntryListAdapter(getActivity(), lstTimeEntry);
            lvWOTimeEntry.setAdapter(timeEntryListAdapter);
        }
    }


    /**
     * Estimated hours first use the summed task time in minutes. For example, 150 gives
     * formatHours "02" and formatMinutes "30", so the label shows "02:30". If that total is zero
     * or less, the work order's start and end, read as "yyyy-MM-dd HH:mm", are used instead.
     */
    private void setValuesOfEstimatedDuration() {
       int totalTaskTime = controller_Wo_Task.getTotalTimeOfAllTasksWithoutFixedPart(getActivity());
       if(totalTaskTime > 0){
           String hours = formatHours(totalTaskTime);
           String mins = formatMinutes(totalTaskTime);
           if(hours.length() == 1){
               hours = "0"+hours;
           }
           if(mins.length() == 1){
               mins = "0"+mins;
           }
           estHours.setText(hours + ":" + mins);
       }else{
           try {
               Bundle args = getArguments();
               // The bundle's copy is preferred; the static field is used only when there are no
               // arguments.
               Wo_Details details = args != null ? (Wo_Details) args.getSerializable("WO_DETAILS") : wo_Details;
               Date date1 = format1.parse(details.Start_Date);
               Date date2 = format1.parse(details.End_Date);
               String dateTime = getDifference(date1, date2);

               String data[] = dateTime.split("[:]");

               String hours = data[0];
               String mins = data[1];

               if(hours.length() == 1){
                   hours = "0"+hours;
               }
               if(mins.length() == 1){
                   mins = "0"+mins;
               }
               estHours.setText(hours + ":" + mins);

           } catch (ParseException e) {
               e.printStackTrace();
           }
           }

       }




    /**
     * Returns the total hours between the two dates, not wrapped at a day, and the minutes left
     * within the last hour, with no padding. For example, a span of 1 day, 2 hours and 30 minutes
     * gives "26:30". A negative span gives "00:00".
     */
    public String getDifference(Date startDate, Date endDate) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        long seconds = different / secondsInMilli;
        long minutes = different / minutesInMilli;
        long hours = different / hoursInMilli;
        long days = different / daysInMilli;
        System.out.println("seconds : " + seconds);
        System.out.println("minutes : " + minutes);
        System.out.println("hours : " + hours);
        System.out.println("days : " + days);
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;
        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;
        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;
        long elapsedSeconds = different / secondsInMilli;
        System.out.printf("%d days, %d hours, %d minutes, %d seconds%n", elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds);
        // total hours (not wrapped at a day) and the minutes within the last hour
        if (elapsedMinutes < 0 || hours < 0) {
            return "00:00";
        } else {
            return hours + ":" + elapsedMinutes;
        }
    }






    /**
     * Whole hours of a minute count, padded to two digits; 150 gives "02" and 600 gives "10".
     */
    public String formatHours(int input) {
        String hoursFormatted;
        String numberString;
        int hours = input / 60;
        numberString = Integer.toString(hours);
        if (numberString.length() == 1) {
            hoursFormatted = "0" + numberString;
        } else {
            hoursFormatted = numberString;
        }
        return hoursFormatted;
    }


    /**
     * Minutes left after whole hours, padded to two digits; 150 gives "30" and 125 gives "05".
     */
    public String formatMinutes(int input) {
        String minutesFormatted;
        String numberString;
        int minutes = input % 60;
        numberString = Integer.toString(minutes);
        if (numberString.length() == 1) {
            minutesFormatted = "0" + numberString;
        } else {
            minutesFormatted = numberString;
        }
        return minutesFormatted;
    }

    @Override
    public void onSuccess(String result) {

        // A text search for "Table" decides whether there are rows. If there are none, the actual
        // hours are shown as "00:00" and the list header is hidden.
        if (result.contains("Table")) {
            parseTimeEntryRecord(result);
            setListData();

            listheader.setVisibility(View.VISIBLE);
        } else {
            actHours.setText("00:00");
            listheader.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError() {

    }


    /**
     * Sets pstrWOTotalH to the total hours, not wrapped at a day, and pstrWOTotalM to the minutes
     * within the last hour, both two-digit. For example, 08:00 to 17:15 on the same day is 555
     * minutes, giving "09" and "15". It returns true only when the span is at least one full
     * minute; otherwise it returns false and leaves the fields untouched.
     */
    public boolean getTotalHHMM(Date date1, Date date2){
        long different = date2.getTime() - date1.getTime();
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long totalSeconds = different / secondsInMilli;
        long totalMinutes = different / minutesInMilli;
        long totalHours = different / hoursInMilli;
        long totalDays = different / daysInMilli;
        System.out.println("seconds : " + totalSeconds);
        System.out.println("minutes : " + totalMinutes);
        System.out.println("hours : " + totalHours);
        System.out.println("days : " + totalDays);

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

        if (totalMinutes > 0){
            pstrWOTotalH = f.format(totalHours);
            pstrWOTotalM = f.format(elapsedMinutes);
            return true;
        } else
            return false;
    }

}
