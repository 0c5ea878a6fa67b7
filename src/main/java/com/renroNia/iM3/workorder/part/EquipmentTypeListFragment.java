/*
 * Shows a dialog that lists the entries of a JSON array through EquipmentTypeAdapter and passes
 * item clicks to a ListItemClickInterface. newInstance stores the array and the callback in static
 * fields, so they must be set before the dialog is shown. onActivityCreated reads those fields to
 * build the adapter, and onDestroy clears them unless the activity is only being recreated for a
 * configuration change. The header and close button texts are then replaced through
 * masterLanguage.
 */
package com.renroNia.iM3.workorder.part;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.EquipmentTypeAdapter;
import com.renroNia.iM3.interfacePackage.ListItemClickInterface;

import javax.inject.Inject;

import org.json.JSONArray;

public class EquipmentTypeListFragment extends DialogFragment
{
    /**
     * Static fields outlive the fragment instance, so a recreated fragment still finds them. They
     * are shared by every instance, and a later newInstance call replaces them for any list dialog
     * still open.
     */
    static JSONArray jsonArrayList;
    static ListItemClickInterface itemClickInterface;
    EquipmentTypeListFragment modelListFragment;
    Button closeButton;
    TextView headertextView;

    /**
     * Set by Dagger member injection. It must be set before onActivityCreated calls setLabel.
     */
    @Inject
    public MasterLanguage masterLanguage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.issue_unit_dialog_layout, container, false);
    }

    public static EquipmentTypeListFragment newInstance(JSONArray jsonArray, ListItemClickInterface listItemClickInterface) {
        EquipmentTypeListFragment listFragment = new EquipmentTypeListFragment();
        jsonArrayList = jsonArray;
        itemClickInterface = listItemClickInterface;
        return listFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        modelListFragment = this;
        ListView listView = (ListView) getDialog().findViewById(R.id.issue_unit_listview);
        closeButton = (Button) getDialog().findViewById(R.id.issue_unit_close_button);
        headertextView = (TextView) getDialog().findViewById(R.id.dialog_list_header_textview);

        // The adapter gets both the callback and this fragment itself.
        EquipmentTypeAdapter modelListAdapter = new EquipmentTypeAdapter(getActivity(), jsonArrayList, itemClickInterface, this);
        listView.setAdapter(modelListAdapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        setLabel();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it happens here and not later.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null activity counts as a final destroy. During a rotation the statics are kept so the
        // recreated fragment can rebuild its list.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            jsonArrayList = null;
            itemClickInterface = null;
        }
    }

    /**
     * Each call passes a key and the view's current layout text to getMaping. It needs the views
     * that onActivityCreated looks up first.
     */
    void setLabel() {
        headertextView.setText(masterLanguage.getMaping("issueunitmessure", headertextView.getText().toString()));
        closeButton.setText(masterLanguage.getMaping("close", closeButton.getText().toString()));
    }
}
