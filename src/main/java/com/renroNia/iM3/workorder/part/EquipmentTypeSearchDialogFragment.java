/*
 * Shows a search dialog that filters a JSON list of equipment types, read from preferences, by a
 * typed substring. When there are matches it opens EquipmentTypeListFragment with them, and
 * otherwise it shows an alert. newInstance keeps the selection callback in a static field. The
 * search button hands that callback on to the list dialog, and the cancel button notifies it
 * before dismissing. masterLanguage, preferencesObj and commonFuntionObj are inherited from the
 * base class, and the labels are re-translated on every onResume.
 */
package com.renroNia.iM3.workorder.part;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.interfacePackage.ListItemClickInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;

import org.json.JSONArray;
import org.json.JSONObject;

public class EquipmentTypeSearchDialogFragment extends BaseDialogFragment implements WebserviceResultInterface{

    EditText equipmentTypeET;
    Button search, cancel;
    TextView header,eqTypeLabel;
    static JSONArray typeArray;
    /**
     * Set by newInstance and shared by every instance, so newInstance must run before either
     * button is pressed.
     */
    static ListItemClickInterface itemClickInterfaceObj;
    WebserviceResultInterface resultInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.search_equipment_type_dialog, container, false);
        equipmentTypeET = (EditText) rootview.findViewById(R.id.equipmentTypeET);
        search = (Button) rootview.findViewById(R.id.bt_eqType_search);
        cancel = (Button) rootview.findViewById(R.id.bt_eqType_cancel);
        header = (TextView) rootview.findViewById(R.id.part_search_dialog_header);
        eqTypeLabel= (TextView) rootview.findViewById(R.id.tvHeading);

        return rootview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        resultInterface = this;
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected. A string of spaces passes and is matched
                // literally.
                if (TextUtils.isEmpty(equipmentTypeET.getText().toString()))
                {
                    equipmentTypeET.setError(masterLanguage.getMaping("entereqtype","`Enter Equipment type`"));
                }
                else
                {
                    // The stored list is kept as one JSON array string and is parsed again on
                    // every search.
                    String equipmentTypeList = preferencesObj.getEquipmentTypeList(getActivity());
                    // Rebuilt on every search so that matches from an earlier query are not
                    // carried over.
                    typeArray = new JSONArray();
                    try {
                        String eqTypeName = equipmentTypeET.getText().toString();
                        JSONArray jsonArray = new JSONArray(equipmentTypeList);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Case-insensitive substring test on EQ_Type_Code. For example, typing
                            // "pu" matches a code "PUMP-01" because "pump-01" contains "pu".
                            if (jsonObject.getString("EQ_Type_Code").toLowerCase().contains(eqTypeName.toLowerCase())) {
                                typeArray.put(jsonObject);
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Zero matches, including when the stored string cannot be parsed, leads to
                    // the "noRecord" alert.
                    if (typeArray.length() > 0) {
                        EquipmentTypeListFragment eqTypesListFragment = EquipmentTypeListFragment.newInstance(typeArray, itemClickInterfaceObj);
                        // Shown on this fragment's own manager, so the list opens on top while the
                        // search dialog stays open behind it.
                        eqTypesListFragment.show(getFragmentManager(), "ModelListFragment");
                    } else {
                        commonFuntionObj.showOKAlert(getActivity(), masterLanguage.getMaping("noRecord","No records found"));
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is told about the cancel before the dialog closes.
                itemClickInterfaceObj.onCancelClick();
                getDialog().dismiss();
            }
        });
    }

    public static EquipmentTypeSearchDialogFragment newInstance(ListItemClickInterface listItemClickInterface) {
        EquipmentTypeSearchDialogFragment partFragment = new EquipmentTypeSearchDialogFragment();
        itemClickInterfaceObj = listItemClickInterface;
        return partFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        setLabel();
    }

    /**
     * The header and the field label use the same "eqtype" key. Each keeps its own layout text as
     * the second argument.
     */
    void setLabel()
    {
        header.setText(masterLanguage.getMaping("eqtype", header.getText().toString()));
        eqTypeLabel.setText(masterLanguage.getMaping("eqtype", eqTypeLabel.getText().toString()));
        search.setText(masterLanguage.getMaping("Search", search.getText().toString()));
        cancel.setText(masterLanguage.getMaping("cancel", cancel.getText().toString()));
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(String result) {

    }
}
