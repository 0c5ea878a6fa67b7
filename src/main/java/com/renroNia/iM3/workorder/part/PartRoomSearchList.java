/*
 * Shows a title-less dialog that the user cannot cancel, reusing the work-order task list layout
 * with its heading, id and add button hidden. It lists rooms from a JSON array string given as the
 * first argument, and each row shows room, facility and room-area codes and names. Selecting a row
 * calls RoomDataAdapter.getItem, which builds an Intent of part and location extras from that row,
 * passes it to the target fragment's onActivityResult with request and result code 2, and closes
 * the dialog. newInstance, onCreate and onCreateView must run in that order so that mResponse is
 * set before the array is parsed.
 */
package com.renroNia.iM3.workorder.part;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartRoomSearchList extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    LinearLayout roomLayout;
    private Activity activityObj;
    RoomDataAdapter adapter;
    /**
     * Static, so the JSON text last read by any instance's onCreate is what onCreateView parses.
     */
    private static String mResponse;
    private static String mParam2;

    public static PartRoomSearchList newInstance(String param1, String param2) {
        PartRoomSearchList fragment = new PartRoomSearchList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Dismisses first, then calls getItem, which is what actually sends the selection to the
     * target fragment.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getDialog().dismiss();
        JSONObject obj = (JSONObject) adapter.getItem(position);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mResponse = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.workorder_task_list_fragment, container, false);
        setCancelable(false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        TextView head = (TextView) view.findViewById(R.id.tv_workorder_heading);
        TextView id = (TextView) view.findViewById(R.id.tv_workorder_id);
        head.setText(masterLanguage.getMaping("Workordertask", head.getText().toString()));
        roomLayout = view.findViewById(R.id.workorder_task_list_header_linear_layout);
        head.setVisibility(View.INVISIBLE);
        id.setVisibility(View.GONE);
        Button addTask = view.findViewById(R.id.bt_add_customer);
        addTask.setVisibility(View.GONE);
        Button button = (Button) view.findViewById(R.id.bt_cancleDialog);
        button.setVisibility(View.VISIBLE);
        // Both sizes are in pixels.
        button.setWidth(30);
        button.setHeight(20);
        ListView listView = (ListView) view.findViewById(R.id.lv_workorder_list);
        listView.setOnItemClickListener(this);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        // If the response cannot be parsed, the trace is printed and no adapter is set, so the
        // dialog shows an empty list with only the close button.
        try {
            JSONArray array = new JSONArray(mResponse);
            adapter = new RoomDataAdapter(array);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Keeps the activity because getView inflates rows through it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityObj = activity;
    }

    /**
     * Adapts the room JSON array; getItem does more than return a row, since it also delivers the
     * selection.
     */
    public class RoomDataAdapter extends BaseAdapter {
        JSONArray jsonArray;

        public RoomDataAdapter(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        /**
         * Every call sends a result and closes the dialog, so calling getItem only to read a row
         * would also end the dialog.
         */
        @Override
        public Object getItem(int position) {

            JSONObject jItem = null;
            try {
                jItem = jsonArray.getJSONObject(position);

                Intent intent = new Intent();

                // Each extra has its own try, so a missing key leaves out only that extra and the
                // receiver sees its default.
                try {
                    intent.putExtra("partNo", jItem.getString("Part_No"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("desc", jItem.getString("Part_Description"));
                } catch (Exception e) {
                }
                try {
                    // IPart_No is parsed from its string form into an int; a non-numeric value
                    // leaves the extra out.
                    intent.putExtra("iPartNo", Integer.parseInt(jItem.getString("IPart_No")));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("room_code", jItem.getString("Room_Code"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("facility_code", jItem.getString("Facility_Code"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("room_area_code", jItem.getString("Room_Area_Code"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("IInvTypecode", jItem.getString("IInv_Type_Code"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("PartSrNo", jItem.getString("Stock_Sr_No"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("IEquipmentBaseCode", jItem.getString("IEquipment_Code_Base"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("EquipmentBaseCode", jItem.getString("Equipment_Code_Base"));
                } catch (Exception e) {
                }

                // Request and result code are both the literal 2, not getTargetRequestCode, so the
                // receiving fragment has to match on 2.
                getTargetFragment().onActivityResult(2, 2, intent);
                getDialog().dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jItem;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) activityObj.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a new row; convertView is not reused.
            View viewItem = inflater.inflate(R.layout.wo_part_room_item_layout, parent, false);
            TextView partSearchRoomCodeTV = (TextView) viewItem.findViewById(R.id.room_code_textview);
            TextView partSearchRoomDescTV = (TextView) viewItem.findViewById(R.id.room_desc_textview);
            TextView partSearchFacCodeTV = (TextView) viewItem.findViewById(R.id.facility_code_textview);
            TextView partSearchFacNameTV = (TextView) viewItem.findViewById(R.id.facility_name_textview);
            TextView partSearchStLocCodeTV = (TextView) viewItem.findViewById(R.id.stLoc_code_textview);
            TextView partSearhcStLocNameTV = (TextView) viewItem.findViewById(R.id.stLoc_Name_textview);

            // The first missing key stops filling this row, and earlier fields keep their text.
            // For example, with no "Facility_Name" the room code, room description and facility
            // code show, while the facility name and both area fields keep their layout text.
            try {
                JSONObject obj = jsonArray.getJSONObject(position);
                partSearchRoomCodeTV.setText(obj.getString("Room_Code"));
                partSearchRoomDescTV.setText(obj.getString("Room_Description"));
                partSearchFacCodeTV.setText(obj.getString("Facility_Code"));
                partSearchFacNameTV.setText(obj.getString("Facility_Name"));
                partSearchStLocCodeTV.setText(obj.getString("Room_Area_Code"));
                partSearhcStLocNameTV.setText(obj.getString("Room_Area_Name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return viewItem;
        }
    }
}
