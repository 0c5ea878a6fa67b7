/*
 * Shows a title-less dialog that the user cannot cancel. It lists parts parsed from a JSON array
 * string given as the first argument and hands the tapped part back to the target fragment.
 * newInstance packs the two strings into the arguments bundle, onCreate copies them into static
 * fields, and onActivityCreated runs initialize. initialize builds one Company_INV_Part_Master per
 * JSON element and binds them to a PartHelpAdapter. A row tap and the close button both call the
 * target fragment's onActivityResult with result code 1, and the "isCancel" extra tells the two
 * apart; an empty or unparsable response shows a no-record alert and closes the dialog at once.
 */
package com.renroNia.iM3.workorder.part;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.PartHelpAdapter;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.objects.Company_INV_Part_Master;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartHelpList extends BaseDialogFragment implements AdapterView.OnItemClickListener {


    /**
     * Bundle keys shared by newInstance and onCreate; the first carries the parts JSON text.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so the JSON text last read by any instance's onCreate is what initialize parses.
     */
    private static String mResponse;
    private static String mParam2;
    private View view;
    private ListView lvPartHelp;
    private Button btCancel;
    private EditText etPartSearch;
    private ArrayList<Company_INV_Part_Master> data;
    private DBController_Company_INV_Part_Master company_INV_Part_Master;
    private PartHelpAdapter partHelpAdapter;
    private TextView partDetailsHeader;
    private FragmentTransaction fragmentTransaction;

    /**
     * param1 must be the JSON array text of parts; param2 is only copied into mParam2.
     */
    public static PartHelpList newInstance(String param1, String param2) {
        PartHelpList fragment = new PartHelpList();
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
            mResponse = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.help_part_list, container, false);
        // Back press and outside taps do not close the dialog; only the close button, a row tap or
        // the empty-list path dismiss it.
        setCancelable(false);
        // A window feature must be requested before the dialog's content is set, which is why this
        // happens while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize needs both the inflated view from onCreateView and an attached activity, and
        // both exist at this point.
        initialize();
    }

    private void initialize() {
        company_INV_Part_Master = new DBController_Company_INV_Part_Master(getActivity());
        lvPartHelp = (ListView) view.findViewById(R.id.lv_part_info);
        btCancel = (Button) view.findViewById(R.id.bt_part_help_cancel);

        partDetailsHeader = (TextView) view.findViewById(R.id.part_details);

        // setLabel reads partDetailsHeader and btCancel, so it must follow their lookups.
        setLabel();

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.putExtra("isCancel", true);
                    // Sends result code 1 with isCancel true; if this throws, for example with no
                    // target fragment set, the trace is printed and the dialog still closes.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                }

            }
        });

        data = new ArrayList<>();

        // A null or empty response skips parsing, which leaves data empty and leads to the
        // no-record branch below.
        if (!TextUtils.isEmpty(mResponse)) {
            try {
                JSONArray itemArray = new JSONArray(mResponse);
                if (itemArray.length() > 0) {
                    for (int j = 0; j < itemArray.length(); j++) {
                        JSONObject jItem = (JSONObject) itemArray.get(j);
                        Company_INV_Part_Master object = new Company_INV_Part_Master();
                        // Each field sits in its own try, so a missing key or a non-numeric value
                        // leaves only that field at its default. For example, a row without
                        // "IPart_No" still gets its Part_No and description.
                        try {

                            // The company code comes from stored settings, not from the JSON, so
                            // every row gets the same value.
                            object.Company_Code = Integer.parseInt(SettingPreferences.getCompanyCode(getActivity()));
                        } catch (Exception e) {


                        }
                        try {
                            object.Inv_Type_Description = jItem.getString("Inv_Type_Description");
                        } catch (Exception e) {


                        }
                        try {
                            // The value is read as a string and then parsed, so both "42" and 42
                            // in the JSON give 42, while "42.0" leaves the field unset.
                            object.Ipart_No = Integer.parseInt(jItem.getString("IPart_No"));
                        } catch (Exception e) {

                        }
                        try {
                            object.Part_Description = jItem.getString("Part_Description");
                        } catch (Exception e) {

                        }

                        try {
                            object.Part_No = jItem.getString("Part_No");
                        } catch (Exception e) {


                        }
                        try {
                            object.Facility_Code = jItem.getString("Facility_Code");
                        } catch (Exception e) {


                        }
                        try {
                            object.Room_Area_Code = jItem.getString("Room_Area_Code");
                        } catch (Exception e) {


                        }
                        try {
                            object.Room_Code = jItem.getString("Room_Code");
                        } catch (Exception e) {


                        }
                        try {
                            object.Equipment_Code_Base = jItem.getString("Equipment_Code_Base");
                        } catch (Exception e) {


                        }
                        try {
                            object.IInvTypecode = jItem.getString("IInv_Type_Code");
                        } catch (Exception e) {

                        }
                        try {
                            object.PartSrNo = jItem.getString("Stock_Sr_No");
                        } catch (Exception e) {


                        }
                        try {
                            object.IEquipmentBaseCode = jItem.getString("IEquipment_Code_Base");
                        } catch (Exception e) {


                        }
                        try {
                            object.UOM_Code = jItem.getString("UOM_Code");
                        } catch (Exception e) {


                        }
                        try {
                            object.IUOM_Code = Integer.parseInt(jItem.getString("IUOM_Code"));
                        } catch (Exception e) {


                        }
                        try {
                            object.Serial_Number_Required = jItem.getString("Serial_Number_Required");
                        } catch (Exception e) {

                        }
                        try {
                            object.Tax_Required = jItem.getString("Tax_Required");
                        } catch (Exception e) {

                        }

                        try {
                            object.conversionfactor = jItem.getString("conversionfactor");
                        } catch (Exception e) {


                        }
                        try {
                            object.Manufacturer_Code = jItem.getString("Manufacturer_Code");
                        } catch (Exception e) {


                        }
                        try {
                            object.Manufacturer_Name = jItem.getString("Manufacturer_Name");
                        } catch (Exception e) {


                        }
                        try {
                            object.Billing_Type_Code = jItem.getString("Billing_Type_Code");
                        } catch (Exception e) {


                        }
                        try {
                            object.Billing_Type_Description = jItem.getString("Billing_Type_Description");
                        } catch (Exception e) {


                        }
                        try {
                            object.IBilling_Type_Code = jItem.getString("IBilling_Type_Code");
                        } catch (Exception e) {


                        }
                        try {
                            // getInt accepts a JSON number or a numeric string; anything else
                            // leaves the field at its default.
                            object.IFacilityCode = jItem.getInt("IFacilityCode");

                        } catch (Exception e) {


                        }
                        try {
                            object.IRoomAreaCode = jItem.getInt("IRoomAreaCode");

                        } catch (Exception e) {


                        }
                        try {
                            object.IRoomCode = jItem.getInt("IRoomCode");

                        } catch (Exception e) {


                        }

                        // Every element is added, even one whose fields all failed to parse.
                        data.add(object);

                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only a non-empty list gets an adapter, the tap listener and search wiring.
        if (data != null && data.size() > 0) {
            partHelpAdapter = new PartHelpAdapter(getActivity(), data);
            lvPartHelp.setAdapter(partHelpAdapter);
            lvPartHelp.setOnItemClickListener(this);

            etPartSearch = (EditText) view.findViewById(R.id.et_part_info_search);
            etPartSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(final CharSequence cs, int start, int count, int after) {
                    // Each keystroke refilters the adapter, and onItemClick reads the tapped row
                    // from the adapter, so the selection is whatever the adapter returns for that
                    // position.
                    partHelpAdapter.getFilter().filter(cs);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


        } else {
            // Warns that there are no records and closes the dialog; the key is "noRecord", with
            // the string resource passed as the second argument.
            MasterFragmentActivity.showAlert(getActivity(), null, masterLanguage.getMaping("noRecord", getResources().getString(R.string.record_not_found)));
            dismiss();
        }

        // Hides the search field in both branches. In the empty-list branch etPartSearch was never
        // assigned, and the resulting exception is swallowed here.
        try {
            etPartSearch.setVisibility(View.GONE);

        } catch (Exception e) {
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the header and button text with mapped labels keyed "partdetail" and "close",
     * passing each view's current layout text as the second argument.
     */
    void setLabel() {


        partDetailsHeader.setText(masterLanguage.getMaping("partdetail", partDetailsHeader.getText().toString()));
        btCancel.setText(masterLanguage.getMaping("close", btCancel.getText().toString()));


    }

    /**
     * Copies the tapped part's fields into extras under the keys the target fragment reads, sets
     * isCancel to false, and reports result code 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Company_INV_Part_Master partHelpBean = (Company_INV_Part_Master) partHelpAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("isCancel", false);
        intent.putExtra("partNo", partHelpBean.Part_No);
        intent.putExtra("desc", partHelpBean.Part_Description);
        intent.putExtra("iPartNo", partHelpBean.Ipart_No);
        intent.putExtra("room_code", partHelpBean.Room_Code);
        intent.putExtra("facility_code", partHelpBean.Facility_Code);
        intent.putExtra("room_area_code", partHelpBean.Room_Area_Code);
        intent.putExtra("IInvTypecode", partHelpBean.IInvTypecode);
        intent.putExtra("PartSrNo", partHelpBean.PartSrNo);
        intent.putExtra("IEquipmentBaseCode", partHelpBean.IEquipmentBaseCode);
        intent.putExtra("EquipmentBaseCode", partHelpBean.Equipment_Code_Base);
        intent.putExtra("UOM_Code", partHelpBean.UOM_Code);
        intent.putExtra("IUOM_Code", partHelpBean.IUOM_Code);
        intent.putExtra("Serial_Number_Required", partHelpBean.Serial_Number_Required);
        intent.putExtra("conversionfactor", partHelpBean.conversionfactor);
        intent.putExtra("Manufacturer_Code", partHelpBean.Manufacturer_Code);
        intent.putExtra("Manufacturer_Name", partHelpBean.Manufacturer_Name);
        intent.putExtra("Billing_Type_Code", partHelpBean.Billing_Type_Code);
        intent.putExtra("Billing_Type_Description", partHelpBean.Billing_Type_Description);
        intent.putExtra("IBilling_Type_Code", partHelpBean.IBilling_Type_Code);
        intent.putExtra("Tax_Required", partHelpBean.Tax_Required);
        intent.putExtra("IRoomCode", partHelpBean.IRoomCode);
        intent.putExtra("IRoomAreaCode", partHelpBean.IRoomAreaCode);
        intent.putExtra("IFacilityCode", partHelpBean.IFacilityCode);


        try {
            // A failure to reach the target fragment is only printed; the dialog is dismissed
            // either way.
            getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getDialog().dismiss();
    }


}
