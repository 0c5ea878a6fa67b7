/*
 * Shows a JSON array of employee, contractor, account or wage records as a list in a
 * non-cancelable dialog, and hands the tapped record back to the fragment that opened it.
 * newInstance stores the JSON text, a second value and a mode string in the arguments, and
 * onCreate copies them into static fields. onCreateView parses the JSON and gives it to the inner
 * adapter. The mode decides which JSON keys the adapter reads, both to draw rows and to build the
 * result. A tap goes from onItemClick to the adapter's getItem, which sends an Intent to the
 * target fragment's onActivityResult and closes the dialog.
 */
package com.renroNia.iM3.workorder.employee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeDataSearchList extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    /**
     * Bundle keys under which newInstance stores its three arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_MODE = "mode";

    /**
     * These fields are static, so every instance shares them and the most recently created
     * dialog's values win; mResponse holds the JSON array text parsed in onCreateView.
     */
    private static String mResponse;
    private static String mParam2;

    /**
     * Set in onAttach; the adapter's getView uses it to get the inflater, so rows can only be
     * drawn after attachment.
     */
    private Activity activityObj;
    /**
     * Assigned only when onCreateView parses mResponse without a JSONException.
     */
    EmployeeDataAdapter adapter;
    /**
     * Held in a static field and also in the arguments, so onCreate restores it from the Bundle.
     */
    private static String modeString;

    /**
     * modeString is set at once and also put in the arguments. The caller has to set a target
     * fragment, because getItem reports the choice through getTargetFragment().
     */
    public static EmployeeDataSearchList newInstance(String response, String param2,
                                                     String mode) {
        modeString = mode;
        EmployeeDataSearchList fragment = new EmployeeDataSearchList();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, response);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_MODE, mode);
        fragment.setArguments(args);

        return fragment;
    }

    public EmployeeDataSearchList() {
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View itemView, int position, long itemId) {
        // Closes the dialog before the result is built; getItem dismisses again after sending it.
        getDialog().dismiss();

        // getItem delivers the selection to the target fragment
        JSONObject object = (JSONObject) adapter.getItem(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mResponse = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            modeString = getArguments().getString(ARG_MODE);
            // Appending an empty string makes a null response log as "null".
            Log.v("mResponse++++++++", mResponse + "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.workorder_task_list_fragment,
                container, false);
        // Back and outside taps do not close the dialog, so only the cancel button or a row
        // selection dismisses it.
        getDialog().setCancelable(false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        TextView titleHeadingTextView = (TextView) rootView
                .findViewById(R.id.tv_workorder_heading);
        titleHeadingTextView.setText(masterLanguage.getMaping("Workordertask", titleHeadingTextView
                .getText().toString()));
        TextView tvWorkOrderId = (TextView) rootView
                .findViewById(R.id.tv_workorder_id);
        // The heading is translated but made INVISIBLE, so it keeps its space, while the id line
        // is GONE and takes none.
        titleHeadingTextView.setVisibility(View.INVISIBLE);
        tvWorkOrderId.setVisibility(View.GONE);

        Button addButton = (Button) rootView
                .findViewById(R.id.bt_add_customer);
        addButton.setVisibility(View.GONE);

        Button cancleDialogButton = (Button) rootView
                .findViewById(R.id.bt_cancleDialog);
        cancleDialogButton.setVisibility(View.VISIBLE);
        // Both sizes are in pixels.
        cancleDialogButton.setWidth(30);
        cancleDialogButton.setHeight(20);

        ListView menuListView = (ListView) rootView
                .findViewById(R.id.lv_workorder_list);
        menuListView.setOnItemClickListener(this);

        cancleDialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {

                getDialog().dismiss();

            }
        });

        try {
            // If the text is not a valid JSON array, the trace is printed and the list is left
            // with no adapter.
            JSONArray array = new JSONArray(mResponse);
            adapter = new EmployeeDataAdapter(array);
            menuListView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activityObj = activity;
    }

    /**
     * Inner, non-static adapter: it reads rows by position straight from the parsed array and uses
     * the outer modeString, activityObj and target fragment.
     */
    public class EmployeeDataAdapter extends BaseAdapter {

        JSONArray jsonArray;

        public EmployeeDataAdapter(JSONArray array) {
            jsonArray = array;
        }

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            JSONObject object = null;
            try {

                object = jsonArray.getJSONObject(position);

                String id = null;
                int iIidText=0;
                switch(modeString){
                    case "contractor":
                        id = object.getString("Employee_ID");
                        break;
                    case "employee1":
                        id = object.getString("Employee_ID");
                        break;
                    case "account":
                        id = object.getString("Account_Code");
                        // A missing or non-integer IAccountNo leaves UniqueID at 0, but the
                        // account code is still sent.
                        try {
                            iIidText=object.getInt("IAccountNo");

                        }catch (Exception e){}
                        System.out.println("SelectedIidText"+iIidText);
                        break;

                    case "wage":
                        id = object.getString("Labor_Code");
                        try {
                            iIidText  = object.getInt("ILaborCode");
                        }catch (Exception ex){}
                        System.out.println("SelectedIidText"+iIidText);
                        break;

                }

                // If a getString above throws, the code jumps to the catch, no Intent is sent, and
                // the row object is still returned.
                Intent intent = new Intent();
                intent.putExtra("ID", id);
                intent.putExtra("mode", modeString);
                intent.putExtra("UniqueID", iIidText);
                // Result code is 1; the request code is the one set with setTargetFragment.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 1,
                        intent);
                getDialog().dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }

        /**
         * Always 0; onItemClick works from the position and ignores the id.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) activityObj
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(
                    R.layout.workorder_employee_data_list_items, parent, false);
            TextView textView = (TextView) rowView
                    .findViewById(R.id.dataIdTextView);
            TextView descriptiontextView = (TextView) rowView
                    .findViewById(R.id.dataDescriptionTextView);
            try {
                JSONObject object = jsonArray.getJSONObject(position);

                String id = null;
                String name = null;
                switch(modeString){
                    case "contractor":
                        id = object.getString("Employee_ID");
                        name = object.getString("Employee_First_Name")+" "+object.getString("Employee_Last_Name");
                        break;
                    case "employee1":
                        id = object.getString("Employee_ID");
                        name = object.getString("Employee_First_Name")+" "+object.getString("Employee_Last_Name");
                        break;
                    case "account":
                        id = object.getString("Account_Code");
                        name = object.getString("Account_Description");
                        break;
                    case "wage":
                        id = object.getString("Labor_Code");
                        name = object.getString("Labor_Name");
                        break;

                }

                textView.setText(id);
                descriptiontextView.setText(name);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return rowView;
        }
    }

}
