/*
 * Shows a full-width, non-cancelable dialog that lists equipment parsed from a JSON response
 * string, passed in as the first argument. Typing in the search box narrows the list, and the
 * user's choice is reported back to the target fragment. onCreate stores the arguments,
 * onCreateView inflates the layout, and onActivityCreated calls initialize, which parses the
 * response into lstEquipments and binds the adapter. Both the close button and an item tap call
 * the target fragment's onActivityResult with the target request code and result code 2, then
 * dismiss the dialog. The Intent's "isCancel" flag tells the two apart, and only a tap adds the
 * chosen "equipment", so a target fragment has to be set before the dialog is shown.
 */
package com.renroNia.iM3.workorder.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.EquipmentDialogAdapter;
import com.renroNia.iM3.db.DBController_Company_EQ_Equipment;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.workorder.woDetails.WorkOrderListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoEquipmentListDialogFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Rebuilt from scratch by each parseEQHelp call, holding one entry per row in the order the
     * rows appear in the response's "Table".
     */
    List<Company_EQ_Equipment> lstEquipments;

    private static String mEqResponse;
    private static String mParam2;
    private ArrayList<Company_EQ_Equipment> data;
    private EquipmentDialogAdapter adapter;
    private DBController_Company_EQ_Equipment cd_Equipment;
    private ListView lvEquipmentInfo;
    Wo_Details WoDetails;

    private EditText etEquipmentSearch;
    private Button btCancel;
    private FragmentTransaction fragmentTransaction;
    private View view;
    TextView tvHeading;

    public WoEquipmentListDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the arguments Bundle under ARG_PARAM1 and ARG_PARAM2 so onCreate can
     * read them back; param1 is the JSON text that parseEQHelp later reads.
     */
    public static WoEquipmentListDialogFragment newInstance(String param1, String param2) {
        WoEquipmentListDialogFragment fragment = new WoEquipmentListDialogFragment();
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
            mEqResponse = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs in onResume, once the dialog window exists; the attributes are changed and
        // then set back so the window applies the full-width layout.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.quotes_equipment_list, container, false);
        // Back press and outside touches do not dismiss the dialog, so the close button and an
        // item tap are the only ways out.
        setCancelable(false);
        // A window feature must be requested before the window's content is set, which is why this
        // call sits here rather than later.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize looks up widgets through view, which onCreateView has already assigned by
        // this point.
        initialize();
    }

    private void initialize() {

        tvHeading=(TextView) view.findViewById(R.id.tvHeading);
        // The label text comes from masterLanguage under the key "Eqdetails", with the English
        // text passed as the fallback.
        tvHeading.setText(masterLanguage.getMaping("Eqdetails","Equipments Details"));
        try {
            // Any failure here, such as a missing list view or a tag of another type, is swallowed
            // and leaves WoDetails null.
            WoDetails= (Wo_Details) WorkOrderListFragment.lvMenu.getTag();
        }catch (Exception e){}

        cd_Equipment = new DBController_Company_EQ_Equipment(getActivity());
        lvEquipmentInfo = (ListView) view.findViewById(R.id.lv_quotes_equipment_info);

        btCancel = (Button) view.findViewById(R.id.bt_quotes_equipment_cancel);
        btCancel.setText(masterLanguage.getMaping("close",btCancel.getText().toString()));
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isCancel", true);
                // On this cancel path the Intent carries isCancel true and no equipment extra.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 2, intent);
                getDialog().dismiss();
            }
        });

        parseEQHelp(mEqResponse);

        // With an empty or unparsable response no adapter is created, so the list stays blank and
        // the search watcher below does nothing.
        if (lstEquipments != null && lstEquipments.size() > 0) {
            adapter = new EquipmentDialogAdapter(getActivity(), lstEquipments);
            lvEquipmentInfo.setAdapter(adapter);
        }

        lvEquipmentInfo.setOnItemClickListener(this);

        etEquipmentSearch = (EditText) view.findViewById(R.id.et_quotes_equipment_search);
        etEquipmentSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter only exists when the list had entries
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter, which the search filter acts on, rather than from
        // lstEquipments directly.
        Company_EQ_Equipment equipment = (Company_EQ_Equipment) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("isCancel", false);
        intent.putExtra("equipment", equipment);
        getTargetFragment().onActivityResult(getTargetRequestCode(), 2, intent);
        getDialog().dismiss();
    }

    /**
     * Expects {"NewDataSet":{"Table":...}}. For example, one row arrives as a Table object and
     * gives one entry, while three rows arrive as an array and give three entries in order. If
     * Table is neither an object nor an array, the list stays empty. A JSONException is caught and
     * printed, which keeps any rows added before the failure.
     */
    private void parseEQHelp(String response) {
        // Resetting first means the list never carries rows from an earlier call and is empty, not
        // null, when parsing fails.
        lstEquipments = new ArrayList<>();
        try {
            JSONObject loParentJSON = new JSONObject(response);
            JSONObject loParent_ResultJSON = loParentJSON.getJSONObject("NewDataSet");
            // "Table" holds a single object for one row, an array for several
            if (loParent_ResultJSON.get("Table") instanceof JSONObject) {
                parseJsonObject(loParent_ResultJSON.getJSONObject("Table"));
            } else if (loParent_ResultJSON.get("Table") instanceof JSONArray) {
                JSONArray loChildParameterArray = loParent_ResultJSON.getJSONArray("Table");
                for (int i = 0; i < loChildParameterArray.length(); i++) {
                    JSONObject loJsonObj = loChildParameterArray.getJSONObject(i);
                    parseJsonObject(loJsonObj);
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }

    }

    /**
     * Each field is read inside its own try, so a missing key or a non-numeric value leaves only
     * that field at its default while the rest still fill, and the object is added in every case.
     * For example, {"EQ_Code":"A1","IEQ_Code":"x"} yields EQ_Code "A1" with IEQ_Code left unset.
     */
    private void parseJsonObject(JSONObject loJSON) {
        Company_EQ_Equipment eq = new Company_EQ_Equipment();
        try {
            // The company code comes from stored preferences, not from the JSON, so every row gets
            // the same value.
            eq.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));
        } catch (Exception ex) {
        }

        try {
            eq.EQ_Code = loJSON.getString("EQ_Code");
        } catch (Exception ex) {
        }
        try {
            eq.EQ_Short_Description = loJSON.getString("EQ_Short_Description");
        } catch (Exception ex) {
        }
        try {
            // Numeric ids arrive as strings and are parsed here; the JSON key is "ICustomer_ID",
            // spelled differently from the field name.
            eq.ICustomer_Id = Integer.parseInt(loJSON.getString("ICustomer_ID"));
        } catch (Exception ex) {
        }
        try {
            eq.IEQ_Code = Integer.parseInt(loJSON.getString("IEQ_Code"));
        } catch (Exception ex) {
        }
        try {
            eq.Installed_Date = loJSON.getString("Installed_Date");
        } catch (Exception ex) {
        }
        try {
            eq.Manufacturer_Name = loJSON.getString("Manufacturer_Name");
        } catch (Exception ex) {
        }
        try {
            eq.Model = loJSON.getString("Model");
        } catch (Exception ex) {
        }
        try {
            eq.Serial_No = loJSON.getString("Serial_No");
        } catch (Exception ex) {
        }
        try {
            eq.Trailer_No = loJSON.getString("Trailer_No");
        } catch (Exception ex) {
        }
        try {
            // Customer_Name is filled from the "Company_Name" key.
            eq.Customer_Name = loJSON.getString("Company_Name");
        } catch (Exception ex) {
        }
        lstEquipments.add(eq);
    }

}
