/*
 * Dialog that lists equipment parsed from a JSON response and reports the user's choice to its
 * target fragment. newInstance stores the response string, initialize parses it into lstEquipments
 * with one Company_EQ_Equipment per "Table" entry, and QuoteEquipmentAdapter shows them with a
 * filter driven by the search box. A row click and the cancel button both call the target
 * fragment's onActivityResult with result code EQUIPMENT_TAG and an Intent whose "isCancel" extra
 * tells the two apart, and then dismiss the dialog. The caller must set a target fragment, since
 * every exit path calls getTargetFragment() directly.
 */
package com.renroNia.iM3.workorder.quotes;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.QuoteEquipmentAdapter;
import com.renroNia.iM3.db.DBController_Company_CD_Customer;
import com.renroNia.iM3.db.DBController_Company_EQ_Equipment;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteEquipmentList extends BaseDialogFragment implements AdapterView.OnItemClickListener{

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View view;
    List<Company_EQ_Equipment> lstEquipments;
    private FragmentTransaction fragmentTransaction;
    /**
     * Static, so it holds the response of the most recently created instance.
     */
    private static String mEqResponse;
    private static String mParam2;
    private DBController_Company_EQ_Equipment cd_Equipment;
    private ListView lvEquipmentInfo;
    private EditText etEquipmentSearch;
    private Button btCancel;
    /**
     * Sent as the resultCode of onActivityResult; the request code comes from
     * getTargetRequestCode.
     */
    private static final int EQUIPMENT_TAG = 2;
    private ArrayList<Company_EQ_Equipment> data;
    private QuoteEquipmentAdapter adapter;
    DBController_Company_CD_Customer cdCustomer;

    public static QuoteEquipmentList newInstance(String equipments, String param2) {
        QuoteEquipmentList fragment = new QuoteEquipmentList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, equipments);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEqResponse = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Widened here because the dialog window exists by onResume; the width is set to
        // MATCH_PARENT on each resume.
        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.quotes_equipment_list, container, false);
        // Back and outside touches do not close the dialog, so it closes only through cancel or a
        // row click, and both report a result.
        setCancelable(false);
        // The no-title feature must be requested before the dialog's content is set, which
        // onCreateView precedes.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    /**
     * @caller onActivityCreated
     * @description Initialization of views
     */
    private void initialize() {
        cdCustomer=new DBController_Company_CD_Customer(getActivity());
        cd_Equipment = new DBController_Company_EQ_Equipment(getActivity());
        lvEquipmentInfo = (ListView) view.findViewById(R.id.lv_quotes_equipment_info);
        btCancel = (Button) view.findViewById(R.id.bt_quotes_equipment_cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                Intent i = new Intent();
                i.putExtra("isCancel", true);
                getTargetFragment().onActivityResult(getTargetRequestCode(),
                        EQUIPMENT_TAG, i);
                getDialog().dismiss();
            }
        });

        // Parsing happens before the adapter is built because the adapter is created from the
        // parsed list.
        parseEQHelp(mEqResponse);
        // An empty or unparsable response leaves adapter null, so the list stays blank and the
        // search box has no effect.
        if (lstEquipments != null && lstEquipments.size() > 0) {
            adapter = new QuoteEquipmentAdapter(getActivity(), lstEquipments);
            lvEquipmentInfo.setAdapter(adapter);
        }
        lvEquipmentInfo.setOnItemClickListener(this);
        etEquipmentSearch = (EditText) view.findViewById(R.id.et_quotes_equipment_search);
        etEquipmentSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // no adapter exists when the equipment list is empty
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, final int position,
                            long id) {

        // The row is read from the adapter, not from lstEquipments, because filtering changes
        // which item sits at each position.
        final Company_EQ_Equipment values = (Company_EQ_Equipment) adapter.getItem(
                position);
        try {

            // The code and description are sent as separate extras and also as the whole record
            // under "eq_info".
            Intent i = new Intent();
            i.putExtra("isCancel", false);
            i.putExtra("equipmentCode", values.EQ_Code);
            i.putExtra("iEquipmentCode", values.IEQ_Code);
            i.putExtra("eqDesc", values.EQ_Short_Description);
            i.putExtra("eq_info", values);

            Log.v("values.EQ_Code",""+values.EQ_Code);
            getTargetFragment().onActivityResult(getTargetRequestCode(),
                    EQUIPMENT_TAG, i);

            getDialog().dismiss();
        } catch (Exception e) {
            // Any exception while building or sending the selection, for example a null item, is
            // reported to the target as a cancel.
            Intent i = new Intent();
            i.putExtra("isCancel", true);
            getTargetFragment().onActivityResult(getTargetRequestCode(),
                    EQUIPMENT_TAG, i);
            getDialog().dismiss();
        }

    }

    /**
     * @description JSON parsing
     */
    private void parseEQHelp(String eqHelpresponse) {

        // A fresh list is built on each call, so entries parsed before a JSONException remain and
        // nothing is kept from earlier calls.
        lstEquipments = new ArrayList<Company_EQ_Equipment>();
        JSONObject jsonobj;
        try {
            jsonobj = new JSONObject(eqHelpresponse);
            JSONObject serverresponse = jsonobj.getJSONObject("NewDataSet");
            // Expects {"NewDataSet":{"Table":...}} where Table is either one object or an array of
            // objects. A Table of any other type adds nothing, and a missing key throws and is
            // only printed.
            if (serverresponse.get("Table") instanceof JSONObject) {

                JSONObject json = serverresponse.getJSONObject("Table");
                parseJsonObject(json);
            } else if (serverresponse.get("Table") instanceof JSONArray) {

                JSONArray jArray = serverresponse.getJSONArray("Table");
                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject json = jArray.getJSONObject(i);
                    parseJsonObject(json);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each field is read in its own try, so a missing or malformed key leaves only that field at
     * its default. Every entry is added to the list, even one whose fields all failed.
     */
    private void parseJsonObject(JSONObject json) {
        Company_EQ_Equipment eqItem = new Company_EQ_Equipment();
        try {
            // Company_Code comes from the stored company setting, not from the JSON entry.
            eqItem.Company_Code = Integer.parseInt(SettingPreferences
                    .getCompanyCode(getActivity()));
        } catch (Exception e) {

        }
        try {
            eqItem.EQ_Code = json.getString("EQ_Code");

        } catch (Exception e) {

        }
        try {
            eqItem.EQ_Short_Description = json
                    .getString("EQ_Short_Description");

        } catch (Exception e) {

        }
        try {
            // getString accepts numbers as well as strings, so 15 and "15" both give 15, while
            // "abc" leaves the default. The key is "ICustomer_ID" with a capital D.
            eqItem.ICustomer_Id = Integer.parseInt(json.getString("ICustomer_ID"));

        } catch (Exception e) {

        }
        try {
            eqItem.IEQ_Code = Integer.parseInt(json.getString("IEQ_Code"));

        } catch (Exception e) {

        }
        try {
            eqItem.Installed_Date = json.getString("Installed_Date");

        } catch (Exception e) {

        }
        try {
            eqItem.Manufacturer_Name = json.getString("Manufacturer_Name");

        } catch (Exception e) {

        }
        try {
            eqItem.Model = json.getString("Model");

        } catch (Exception e) {

        }
        try {
            eqItem.Serial_No = json.getString("Serial_No");

        } catch (Exception e) {

        }
        try {
            eqItem.Trailer_No = json.getString("Trailer_No");

        } catch (Exception e) {

        }
        try {
            // Customer_Name is filled from the "Company_Name" key.
            eqItem.Customer_Name = json.getString("Company_Name");

        } catch (Exception e) {

        }
        try {
            eqItem.VendorName = json.getString("VendorName");

        } catch (Exception e) {

        }

        lstEquipments.add(eqItem);
    }
}
