/*
 * Shows a month grid. onCreateView loads the work dates once, showMonth passes the first day of
 * the shown month to DayAdapter, and showCounts queries one day's three counts and redraws the
 * grid to highlight that day. The shared month Calendar stays on day 1 and moves by whole months.
 * Dates pass between the grid, the database calls and the highlight as yyyy-MM-dd strings from one
 * formatter.
 */
package com.renroNia.iM3.calendar;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Calendar;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar of the work on the device: days on which a work order, task or task
 * instruction starts are marked, and tapping a day shows how many of each start that day.
 */
public class DisplayCalenderFragment extends MasterFragment {

    /**
     * Locale.US keeps the digits and layout the same on every device. Cell dates, today's date and
     * the strings compared with workDates therefore share one form.
     */
    private final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * The shown month. It must stay on its first day, because DayAdapter.setMonth reads this
     * date's weekday to place the blanks.
     */
    private final Calendar month = Calendar.getInstance();
    private DBController_Calendar controller_Calendar;
    /**
     * Starts empty, so a null result from getDateListData marks no days.
     */
    private List<String> workDates = new ArrayList<String>();
    /**
     * The day whose counts are shown. getView gives it the selected colours, which take precedence
     * over the work-date colours.
     */
    private String selectedDate;
    private TextView monthTextview, selectedDateTextview, woCountTextview, taskCountTextview, instructionCountTextview;
    private DayAdapter dayAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.display_calender_fragment, container, false);
        TextView headingTextview = (TextView) view.findViewById(R.id.display_calender_heading_textview);
        headingTextview.setText(masterLanguage.getMaping("calendar", headingTextview.getText().toString()));
        monthTextview = (TextView) view.findViewById(R.id.display_calender_month_textview);
        selectedDateTextview = (TextView) view.findViewById(R.id.display_calender_selected_date_textview);
        woCountTextview = (TextView) view.findViewById(R.id.display_calender_wo_count_textview);
        taskCountTextview = (TextView) view.findViewById(R.id.display_calender_task_count_textview);
        instructionCountTextview = (TextView) view.findViewById(R.id.display_calender_instruction_count_textview);

        controller_Calendar = new DBController_Calendar(getActivity());
        List<String> dates = controller_Calendar.getDateListData();
        if (dates != null) {
            workDates = dates;
        }
        // Moves to day 1 before any month arithmetic, so stepping from a late day such as the 31st
        // cannot clamp. The grid offset also comes from the month's first weekday.
        month.set(Calendar.DAY_OF_MONTH, 1);

        Button previousButton = (Button) view.findViewById(R.id.display_calender_previous_button);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From day 1 the step rolls the year as needed: January 1 minus one month is
                // December 1 of the year before.
                month.add(Calendar.MONTH, -1);
                showMonth();
            }
        });
        Button nextButton = (Button) view.findViewById(R.id.display_calender_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                showMonth();
            }
        });

        GridView gridView = (GridView) view.findViewById(R.id.display_calender_gridview);
        dayAdapter = new DayAdapter();
        gridView.setAdapter(dayAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Weekday names and blanks have a null date, so the check skips them.
                String date = dayAdapter.getItem(position);
                if (date != null) {
                    showCounts(date);
                }
            }
        });
        showMonth();
        // Opens on today's counts, which also highlights today when it lies in the shown month.
        showCounts(isoFormat.format(Calendar.getInstance().getTime()));
        return view;
    }

    private void showMonth() {
        monthTextview.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        dayAdapter.setMonth(month);
    }

    /**
     * The counts come in the order work orders, tasks, task instructions.
     */
    private void showCounts(String date) {
        selectedDate = date;
        selectedDateTextview.setText(date);
        List<String> counts = controller_Calendar.getCountListData(date);
        // Missing counts stay "0". A null result or a list shorter than three fills only what is
        // there, and entries past the third are ignored. Example: a result of ["2", "5"] shows 2
        // work orders, 5 tasks and 0 instructions.
        String[] values = {"0", "0", "0"};
        if (counts != null) {
            for (int i = 0; i < counts.size() && i < values.length; i++) {
                values[i] = counts.get(i);
            }
        }
        woCountTextview.setText(masterLanguage.getMaping("workorders", "Work Orders") + ": " + values[0]);
        taskCountTextview.setText(masterLanguage.getMaping("tasks", "Tasks") + ": " + values[1]);
        instructionCountTextview.setText(masterLanguage.getMaping("taskinstructions", "Task Instructions") + ": " + values[2]);
        // Redraws the grid so the highlight moves to the new selectedDate.
        dayAdapter.notifyDataSetChanged();
    }

    /**
     * Seven weekday names, blanks up to the first weekday of the month, then one cell a day. An
     * item is the day's yyyy-MM-dd date, or null for a name or a blank.
     */
    private class DayAdapter extends BaseAdapter {
        /**
         * labels and dates run in parallel, index for index: each cell's text and its date.
         */
        private final List<String> labels = new ArrayList<String>();
        private final List<String> dates = new ArrayList<String>();

        void setMonth(Calendar firstOfMonth) {
            labels.clear();
            dates.clear();
            // getShortWeekdays is indexed from Calendar.SUNDAY (1) to SATURDAY (7), with element 0
            // unused. The loop therefore reads exactly the seven names.
            String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
            for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
                labels.add(weekdays[day]);
                dates.add(null);
            }
            Calendar day = (Calendar) firstOfMonth.clone();
            // Adds one blank per weekday before the first of the month. Example: a first on a
            // Wednesday (DAY_OF_WEEK 4) adds blanks for 1, 2 and 3, putting day 1 in the fourth
            // column; a 31-day month then gives 7 + 3 + 31 = 41 cells.
            for (int i = Calendar.SUNDAY; i < day.get(Calendar.DAY_OF_WEEK); i++) {
                labels.add("");
                dates.add(null);
            }
            int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 1; i <= daysInMonth; i++) {
                // Changes only the clone, so the fragment's month stays on day 1.
                day.set(Calendar.DAY_OF_MONTH, i);
                labels.add("" + i);
                dates.add(isoFormat.format(day.getTime()));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public String getItem(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return dates.get(position) != null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is a TextView; otherwise a new cell is made.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 18, 0, 18);
            cell.setText(labels.get(position));
            String date = dates.get(position);
            // Names and blanks are bold and days are normal. Style, background and text colour are
            // set on every call because cells are recycled across positions.
            cell.setTypeface(null, date == null ? Typeface.BOLD : Typeface.NORMAL);
            if (date != null && date.equals(selectedDate)) {
                cell.setBackgroundColor(Color.parseColor("#1565C0"));
                cell.setTextColor(Color.WHITE);
            } else if (date != null && workDates.contains(date)) {
                cell.setBackgroundColor(Color.parseColor("#FFB74D"));
                cell.setTextColor(Color.BLACK);
            } else {
                cell.setBackgroundColor(Color.TRANSPARENT);
                cell.setTextColor(Color.parseColor("#212121"));
            }
            return cell;
        }
    }
}
