/*
 * Turns a parts JSON array, passed in by the caller, into a searchable list from which one part is
 * picked. onCreate stores the "param1" extra, and initialize parses it into
 * Company_INV_Part_Master rows. It then either wires the adapter and the search box, or shows a
 * no-record alert and closes when nothing was parsed. Both the Close button and a row tap end with
 * RESULT_OK, so the caller tells them apart by the boolean "isCancel" extra.
 */
package com.renroNia.iM3.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.PartHelpAdapter;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.objects.Company_INV_Part_Master;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists parts parsed from the static mResponse JSON, taken from the starting intent's "param1"
 * extra. Tapping a part returns its fields to the caller through setResult with RESULT_OK.
 */
public class PartHelpListActivityDialog extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so the last launch's JSON is shared by every instance of this activity.
     */
    private static String mResponse;
    private static String mParam2;
    private Button btCancel;
    private EditText etPartSearch;
    private PartHelpAdapter partHelpAdapter;
    private ListView lvPartHelp;
    private ArrayList<Company_INV_Part_Master> data;
    private DBController_Company_INV_Part_Master company_INV_Part_Master;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onResume() {
        super.onResume();
        setMapping();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_part_list);
        // initialize reads this value, so the value must be stored before initialize is called.
        mResponse = getIntent().getStringExtra(ARG_PARAM1);

        initialize();

    }

    private void initialize() {

        company_INV_Part_Master = new DBController_Company_INV_Part_Master(this);
        lvPartHelp = (ListView) findViewById(R.id.lv_part_info);
        btCancel = (Button) findViewById(R.id.bt_part_help_cancel);

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.putExtra("isCancel", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        data = new ArrayList<>();

        // A null or empty extra skips parsing and leaves data empty, which leads to the no-record
        // branch.
        if (!TextUtils.isEmpty(mResponse)) {
            try {
                JSONArray jsonArray = new JSONArray(mResponse);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                        Company_INV_Part_Master object = new Company_INV_Part_Master();
                        // Each field has its own try block. A missing key or an unparsable number
                        // leaves just that field at its default, and the rest of the row is still
                        // filled.
                        try {
                            // The company code comes from preferences, not from the JSON, so every
                            // row gets the same value.
                            object.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(this));
                        } catch (Exception e) {

                        }
                        try {
                            object.Inv_Type_Description = jsonObject.getString("Inv_Type_Description");
                        } catch (Exception e) {

                        }
                        try {
                            // IPart_No is read as text and then parsed to an int. A value such as
                            // "12a" fails and leaves Ipart_No at its default.
                            object.Ipart_No = Integer.parseInt(jsonObject.getString("IPart_No"));
                        } catch (Exception e) {

                        }
                        try {
                            object.Part_Description = jsonObject.getString("Part_Description");

                        } catch (Exception e) {

                        }
                        try {
                            object.Part_No = jsonObject.getString("Part_No");

                        } catch (Exception e) {

                        }
                        try {
                            object.Facility_Code = jsonObject.getString("Facility_Code");

                        } catch (Exception e) {

                        }
                        try {
                            object.Room_Area_Code = jsonObject.getString("Room_Area_Code");

                        } catch (Exception e) {

                        }
                        try {
                            object.Room_Code = jsonObject.getString("Room_Code");

                        } catch (Exception e) {

                        }
                        try {
                            object.Equipment_Code_Base = jsonObject.getString("Equipment_Code_Base");

                        } catch (Exception e) {

                        }

                        try {
                            // Several JSON keys differ from the field names, for example
                            // IInv_Type_Code goes to IInvTypecode and Stock_Sr_No goes to
                            // PartSrNo.
                            object.IInvTypecode = jsonObject.getString("IInv_Type_Code");
                        } catch (Exception e) {

                        }
                        try {
                            object.PartSrNo = jsonObject.getString("Stock_Sr_No");
                        } catch (Exception e) {

                        }
                        try {
                            object.IEquipmentBaseCode = jsonObject.getString("IEquipment_Code_Base");
                        } catch (Exception e) {

                        }
                        try {
                            object.UOM_Code = jsonObject.getString("UOM_Code");
                        } catch (Exception e) {

                        }
                        try {
                            object.Serial_Number_Required = jsonObject.getString("Serial_Number_Required");
                        } catch (Exception e) {

                        }


                        data.add(object);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (data != null && data.size() > 0) {
            partHelpAdapter = new PartHelpAdapter(this, data);
            lvPartHelp.setAdapter(partHelpAdapter);
            lvPartHelp.setOnItemClickListener(this);
            etPartSearch = (EditText) findViewById(R.id.et_part_info_search);
            etPartSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Each keystroke passes the full current text to the adapter's filter.
                    partHelpAdapter.getFilter().filter(charSequence);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } else {
            // With no rows, the activity alerts and finishes without setting a result.
            MasterFragmentActivity.showAlert(this, null, masterLanguage.getMaping("noRecord", getResources().getString(R.string.record_not_found)));
            finish();
        }

        // etPartSearch is only set when there are records
        try {
            // When there are no records, etPartSearch is null here, and the catch absorbs the
            // resulting exception.
            etPartSearch.setVisibility(View.GONE);
        } catch (Exception e) {

        }

    }
    /**
     * Runs from onResume, after onCreate has called initialize, so btCancel is already assigned. A
     * null hint falls back to an empty string.
     */
    private void setMapping() {
        TextView part_details_tv = (TextView) findViewById(R.id.part_details);
        EditText et_part_info_search_et = (EditText) findViewById(R.id.et_part_info_search);
        part_details_tv.setText(masterLanguage.getMaping("partreq",part_details_tv.getText().toString()));
        btCancel.setText(masterLanguage.getMaping("close",btCancel.getText().toString()));
        et_part_info_search_et.setHint(masterLanguage.getMaping("partno",et_part_info_search_et.getHint() == null ? "" : et_part_info_search_et.getHint().toString()));

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The part is read from the adapter whose rows the list shows, since the search text goes
        // to that adapter's filter.
        Company_INV_Part_Master part = (Company_INV_Part_Master) partHelpAdapter.getItem(i);

        Intent intent = new Intent();
        intent.putExtra("isCancel", false);
        intent.putExtra("partNo", part.Part_No);
        intent.putExtra("desc", part.Part_Description);
        // Sent as an int extra, unlike the other extras, which are strings.
        intent.putExtra("iPartNo", part.Ipart_No);
        intent.putExtra("room_code", part.Room_Code);
        intent.putExtra("facility_code", part.Facility_Code);
        intent.putExtra("room_area_code", part.Room_Area_Code);

        intent.putExtra("IInvTypecode", part.IInvTypecode);
        intent.putExtra("PartSrNo", part.PartSrNo);
        intent.putExtra("IEquipmentBaseCode", part.IEquipmentBaseCode);
        intent.putExtra("EquipmentBaseCode", part.Equipment_Code_Base);

        intent.putExtra("UOM_Code", part.UOM_Code);
        intent.putExtra("Serial_Number_Required", part.Serial_Number_Required);

        setResult(RESULT_OK, intent);

        finish();
    }
}
