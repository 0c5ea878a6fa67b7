package com.renroNia.iM3.workorder.equipment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.ModelAdapter;
import com.renroNia.iM3.objects.EQ_Model;

import java.util.List;

/**
 * Dialog listing equipment models with a close button. Build it with newInstance.
 */
public class ModelListFragment extends DialogFragment {

    /**
     * Static and set by newInstance, so all instances share the latest list and callback. They are
     * not stored in arguments, so a fragment the system recreates sees whatever the statics hold,
     * which is null in a fresh process; only the callback is then taken from the new screens.
     */
    private static List<EQ_Model> eqModelList;
    private static ModelAdapter.ListItemClickInterface clickInterfaceObj;
    MasterLanguage masterLaguage = new MasterLanguage();

    ModelListFragment modelListFragment;

    //generating new instance of fragment
    public static ModelListFragment newInstance(List<EQ_Model> equipmentModelList,
                                                ModelAdapter.ListItemClickInterface listItemClickInterface) {
        ModelListFragment modelListFragment = new ModelListFragment();
        eqModelList = equipmentModelList;
        clickInterfaceObj = listItemClickInterface;
        // A listener that is a fragment is also made the target fragment, so a list the system
        // builds again after a rotation finds it.
        if (listItemClickInterface instanceof Fragment) {
            modelListFragment.setTargetFragment((Fragment) listItemClickInterface, 0);
        }
        return modelListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.issue_unit_dialog_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        modelListFragment = this;
        // Built again by the system: the static field holds the old screen's listener, so the
        // listener is taken from the new screens.
        if (savedInstanceState != null) {
            clickInterfaceObj = (ModelAdapter.ListItemClickInterface) (getTargetFragment() != null ? getTargetFragment() : getActivity());
        }

        // The views are looked up on the dialog, whose content view is the layout from
        // onCreateView by this point.
        ListView list = (ListView) getDialog().findViewById(R.id.issue_unit_listview);
        final Button closeButton = (Button) getDialog().findViewById(R.id.issue_unit_close_button);
        // The current button text is the fallback when "close" has no mapping.
        closeButton.setText(masterLaguage.getMaping("close", closeButton.getText().toString()));

        TextView listHeader= (TextView)getDialog().findViewById(R.id.dialog_list_header_textview);
        // Set first so "Models" becomes the fallback text for the "models" key.
        listHeader.setText("Models");
        listHeader.setText(masterLaguage.getMaping("models",listHeader.getText().toString()));
        list.setAdapter(new ModelAdapter(getActivity(), eqModelList, clickInterfaceObj,modelListFragment));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is set, and DialogFragment sets the
        // content only after onCreateDialog returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

}
