/*
 * Shows equipment records in a searchable list and returns the one tapped to the screen that
 * started it. The records arrive as a JSON string inside a serialized ResponceObject extra.
 * onCreate injects masterLanguage and reads that extra, then initialize builds the views, parses
 * the JSON into lstEquipments through parseEQHelp and parseJsonObject, and attaches the adapter
 * only when records were found. Typing filters that adapter. Tapping a row or Close sets result
 * code 102 and finishes, and the boolean extra "isCancel" tells the caller which of the two
 * happened.
 */
package com.renroNia.iM3.workorder.equipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.QuoteEquipmentAdapter;
import com.renroNia.iM3.db.DBController_Company_EQ_Equipment;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.ResponceObject;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentListDialogActivity extends Activity implements AdapterView.OnItemClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int EQUIPMENT_TAG = 2;

    private static String mEqResponse;
    private static String mParam2;

    private EditText etEquipmentSearch;
    private Button btCancel;
    private ListView lvEquipmentInfo;

    private ArrayList<Company_EQ_Equipment> data;
    List<Company_EQ_Equipment> lstEquipments;
    private QuoteEquipmentAdapter adapter;
    private FragmentTransaction fragmentTransaction;

    private DBController_Company_EQ_Equipment cd_Equipment;

    @Inject
    MasterLanguage masterLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quotes_equipment_list);

        // Injection has to come before initialize, because initialize reads masterLanguage for the
        // Close label.
        Im3Application.getInstance().getiM3Component().inject(this);

        // The "Responce" extra is required, because a missing one gives null here and the next
        // line dereferences it.
        ResponceObject responceObject = (ResponceObject)getIntent().getSerializableExtra("Responce");
        mEqResponse = responceObject.responce;

        initialize();
    }

    private void initialize() {
        Log.v("QuoteEquipmentList","QuoteEquipmentList");
        cd_Equipment = new DBController_Company_EQ_Equipment(this);
        lvEquipmentInfo = (ListView) findViewById(R.id.lv_quotes_equipment_info);
        btCancel = (Button) findViewById(R.id.bt_quotes_equipment_cancel);

        // If the label lookup fails, the error is swallowed and the button keeps the text from the
        // layout.
        try {
            btCancel.setText(masterLanguage.getMaping("close", "Close"));
        } catch (Exception exc) {}

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("isCancel", true);
                // Close and a picked row both use code 102, so the caller tells them apart only by
                // "isCancel".
                setResult(102, resultIntent);
                finish();
            }
        });

        // Parsing has to finish before the check below, which decides from lstEquipments whether
        // an adapter is created.
        parseEQHelp(mEqResponse);

        // If the response is empty or cannot be parsed, no adapter is set: the list stays blank,
        // search does nothing and a tap cannot return a record.
        if (lstEquipments != null && lstEquipments.size() > 0) {
            adapter = new QuoteEquipmentAdapter(this, lstEquipments);
            lvEquipmentInfo.setAdapter(adapter);
        }

        lvEquipmentInfo.setOnItemClickListener(this);

        etEquipmentSearch = (EditText) findViewById(R.id.et_quotes_equipment_search);
        etEquipmentSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // the adapter only exists when equipment was found
                if (adapter != null) {
                    adapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // Any exception here, such as a tap with no adapter set, is only logged, and the
            // activity stays open without a result.
            Company_EQ_Equipment some = (Company_EQ_Equipment) adapter.getItem(i);

            Intent resultIntent = new Intent();
            resultIntent.putExtra("isCancel", false);
            resultIntent.putExtra("equipmentCode", some.EQ_Code);
            resultIntent.putExtra("iEquipmentCode", some.IEQ_Code);
            resultIntent.putExtra("eqDesc", some.EQ_Short_Description);
            // Besides the three key fields pulled out above, the whole record is also passed under
            // "eq_info".
            resultIntent.putExtra("eq_info", some);

            setResult(102, resultIntent);
            finish();

        } catch (Exception exc) {
            Log.e("Exception", "" + exc);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Inside "NewDataSet", "Table" may be a single object (one record) or an array (several
     * records), and both shapes feed each record to parseJsonObject. Malformed JSON or a missing
     * key stops parsing at that point and keeps the records added so far, possibly none.
     */
    private void parseEQHelp(String response) {
        System.out.println("parseEQHelp response" + response);

        // The list is recreated on each call, so records from an earlier parse never carry over.
        // parseJsonObject appends to it.
        lstEquipments = new ArrayList<Company_EQ_Equipment>();

        try {
            JSONObject jdProperties = null;
            JSONObject jObject = new JSONObject(response);
            jObject = jObject.getJSONObject("NewDataSet");
            if (jObject.get("Table") instanceof JSONObject) {
                jdProperties = jObject.getJSONObject("Table");
                parseJsonObject(jdProperties);
            } else {
                if (jObject.get("Table") instanceof JSONArray) {
                    JSONArray jsonDueArray = jObject.getJSONArray("Table");
                    for (int i = 0; i < jsonDueArray.length(); i++) {
                        jdProperties = jsonDueArray.getJSONObject(i);
                        parseJsonObject(jdProperties);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each field is read in its own try block. A missing key or a non-numeric ID leaves only that
     * field at its default, and the record is still added. Company_Code comes from the stored
     * settings rather than the JSON, and the JSON key "Company_Name" fills Customer_Name.
     */
    private void parseJsonObject(JSONObject jObject) {

        Company_EQ_Equipment eq_Object = new Company_EQ_Equipment();
        try {
            eq_Object.Company_Code = Integer.parseInt(SettingPreferences.getCompanyCode(this));
        } catch (Exception exc) {}
        try {
            eq_Object.EQ_Code = jObject.getString("EQ_Code");
        } catch (Exception exc) {}
        try {
            eq_Object.EQ_Short_Description = jObject.getString("EQ_Short_Description");
        } catch (Exception exc) {}
        try {
            eq_Object.ICustomer_Id = Integer.parseInt(jObject.getString("ICustomer_ID"));
        } catch (Exception exc) {}
        try {
            eq_Object.IEQ_Code = Integer.parseInt(jObject.getString("IEQ_Code"));
        } catch (Exception exc) {}
        try {
            eq_Object.Installed_Date = jObject.getString("Installed_Date");
        } catch (Exception exc) {}
        try {
            eq_Object.Manufacturer_Name = jObject.getString("Manufacturer_Name");
        } catch (Exception exc) {}
        try {
            eq_Object.Model = jObject.getString("Model");
        } catch (Exception exc) {}
        try {
            eq_Object.Serial_No = jObject.getString("Serial_No");
        } catch (Exception exc) {}
        try {
            eq_Object.Trailer_No = jObject.getString("Trailer_No");
        } catch (Exception exc) {}
        try {
            eq_Object.Customer_Name = jObject.getString("Company_Name");
        } catch (Exception exc) {}

        lstEquipments.add(eq_Object);
    }
}
