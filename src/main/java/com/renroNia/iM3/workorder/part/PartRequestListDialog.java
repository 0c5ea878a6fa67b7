/*
 * Shows a title-less dialog with a close icon that lists the "Description" of each JSON object in
 * an array of part requests. The rows come in through the constructor and survive recreation as
 * text in the saved state. onStart binds a new PartRequestAdapter each time the dialog starts, and
 * onResume applies the mapped header label.
 */
package com.renroNia.iM3.workorder.part;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartRequestListDialog extends BaseDialogFragment {

    TextView header;
    JSONArray tableArray;
    ListView requestListView;
    ImageView closeImageview;

    /**
     * Used when code opens the dialog directly with its rows.
     */
    public PartRequestListDialog(JSONArray tableArray) {
        this.tableArray = tableArray;
    }

    // The system rebuilds the dialog with this once the app was put away (the retained instance
    // covers a rotation); onCreate takes the rows back from the saved state.
    public PartRequestListDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved text is parsed back into tableArray; a missing or malformed
        // string is ignored and leaves tableArray unset.
        try {
            if (savedInstanceState != null)
                tableArray = new JSONArray(savedInstanceState.getString("tableArray"));
        } catch (Exception e) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as text because a Bundle cannot hold a JSONArray directly; onCreate parses it
        // back.
        outState.putString("tableArray", tableArray.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_part_request_dialog_fragment, container);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        requestListView = view.findViewById(R.id.part_request_list_listview);
        closeImageview = view.findViewById(R.id.part_request_close_imageview);

        header = (TextView) view.findViewById(R.id.header);

        closeImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter reads tableArray directly, so its row count and contents follow the field
        // each time the list asks.
        PartRequestAdapter partRequestAdapter = new PartRequestAdapter();
        requestListView.setAdapter(partRequestAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        setLabel();
    }

    void setLabel() {


        // Swaps the header text for the label mapped to "partreq", passing the layout's text as
        // the second argument.
        header.setText(masterLanguage.getMaping("partreq", header.getText().toString()));

    }

    /**
     * Row count is tableArray's length. getItem returns null and every id is 0, so only getView
     * carries data.
     */
    public class PartRequestAdapter extends BaseAdapter {

        TextView descriptionTextView;

        @Override
        public int getCount() {
            return tableArray.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Each call inflates a new row; convertView is not reused.
            View view = inflater.inflate(R.layout.layout_part_list_adapter_layout, null, false);

            descriptionTextView = view.findViewById(R.id.part_list_adapter_description_textview);

            try {
                JSONObject jsonObject = tableArray.getJSONObject(position);
                // A row whose element is not an object or has no "Description" key shows "  ---"
                // instead.
                descriptionTextView.setText(Util.displayString(jsonObject.getString("Description")));
            } catch (Exception e) {
                descriptionTextView.setText("  ---");
            }

            return view;

        }
    }
}
