/*
 * Lets the user pick a default work-order type, craft and category from three spinners filled from
 * local database tables. Save writes the current picks through preferencesObj and closes the
 * screen. onCreate must build the type and craft lists before setCatagorySpinner runs, because
 * that method attaches listeners to all three spinners and preselects the saved defaults by
 * searching the craft and woType label lists. The type and craft lists put a "Select" placeholder
 * at index 0, so a spinner position p maps to database row p-1. onResume re-labels the headers
 * through masterLanguage.
 */
package com.renroNia.iM3.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.db.DBController_Cd_Wo_Type;
import com.renroNia.iM3.db.DBController_Cd_catagory_Terms;
import com.renroNia.iM3.objects.Cd_Craft;
import com.renroNia.iM3.objects.Cd_Wo_Type;
import com.renroNia.iM3.objects.Wo_cd_catagoty_terms;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DefaultWoSettingActivity extends BaseActivity {

    Spinner woTypeSpinner, woCatagorySpinner, woCraftSpinner;
    DBController_Cd_Craft controller_Cd_Craft ;
    DBController_Cd_Wo_Type controller_Cd_Wo_Type;
    List<Cd_Craft > lstCrafts;
    List<Cd_Wo_Type > lstWoType;
    /**
     * Spinner labels: "Select" at index 0, followed by one label per database row. For example,
     * three crafts give four labels, and the craft at row 1 appears at position 2.
     */
    List<String> craft,woType;
    /**
     * Set to null when the placeholder is chosen, because get(-1) throws and the catch clears the
     * value.
     */
    private String selectedCraft;
    private String selectedWoType;
    DBController_Cd_catagory_Terms catagory_TermsObj;
    ArrayList<String> catagoryCodeList;
    ArrayList<String> catagoryDescriptionList;
    Button saveButton;
    /**
     * "0" matches the placeholder code at index 0 of catagoryCodeList, so saving with nothing
     * picked stores "0".
     */
    String selectedCatagoryDesc = "",selectedCatagoryCode="0";
    ArrayAdapter<String> aaCraft,aaWotype,aaCatagory;
    TextView tv_wotype,tv_craft_header,tv_catagory_header,tvHeading;

    /**
     * Runs on every return to the foreground, so the headers are mapped again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setMapping();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_wo_setting);

        woTypeSpinner = (Spinner)findViewById(R.id.default_setting_wo_type_spinner);
        woCatagorySpinner = (Spinner)findViewById(R.id.default_setting_wo_catagory_spinner);
        woCraftSpinner = (Spinner) findViewById(R.id.default_setting_wo_craft_spinner);
        saveButton = (Button)findViewById(R.id.wo_setting_apply_button);

        tv_wotype = (TextView)findViewById(R.id.tv_wotype);
        tv_craft_header = (TextView)findViewById(R.id.tv_craft_header);
        tv_catagory_header = (TextView)findViewById(R.id.tv_catagory_header);
        tvHeading = (TextView)findViewById(R.id.tvHeading);

        controller_Cd_Craft = new DBController_Cd_Craft(this);
        controller_Cd_Wo_Type = new DBController_Cd_Wo_Type(this);


        // If setTypeSpinnerData throws, setCatagorySpinner is skipped, and none of the three
        // spinners gets a listener or a preselection.
        try {
            setTypeSpinnerData();
            setCatagorySpinner();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView iv_back = (ImageView)findViewById(R.id.activiyt_dsefault_wo_app_icon);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saves whatever the listeners last recorded. Type and craft may be null if the
                // placeholder was selected.
                preferencesObj.setDefaultWoType(DefaultWoSettingActivity.this, selectedWoType);
                preferencesObj.setDefaultWoCraft(DefaultWoSettingActivity.this, selectedCraft);
                preferencesObj.setDefaultWocatagory(DefaultWoSettingActivity.this, selectedCatagoryCode);
                finish();
            }
        });
    }

    /**
     * Looks up each header's key through masterLanguage, passing the view's current text with it.
     * Any failure is logged and leaves the remaining labels unchanged.
     */
    private void setMapping() {
       try {
           TextView header = (TextView)findViewById(R.id.header_textview_default);
           header.setText(masterLanguage.getMaping("workordersettings",header.getText().toString()));

           TextView wo = (TextView)findViewById(R.id.tv_add_wo_header);
           wo.setText(masterLanguage.getMaping("WorkOrder",wo.getText().toString()));

           TextView woType = (TextView)findViewById(R.id.tv_wotype);
           woType.setText(masterLanguage.getMaping("wotype",woType.getText().toString()));

           TextView catHeader = (TextView)findViewById(R.id.tv_catagory_header);
           catHeader.setText(masterLanguage.getMaping("category",catHeader.getText().toString()));

           TextView craftHeader = (TextView)findViewById(R.id.tv_craft_header);
           craftHeader.setText(masterLanguage.getMaping("craft",craftHeader.getText().toString()));

           Button applyBtn = (Button)findViewById(R.id.wo_setting_apply_button);
           applyBtn.setText(masterLanguage.getMaping("save",applyBtn.getText().toString()));
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }
    }

    /**
     * Builds two parallel lists: descriptions to display and codes to save, index for index. Both
     * start with the placeholder entry. It then attaches the listeners for all three spinners and
     * restores the saved defaults.
     */
    private void setCatagorySpinner() {

        // Add Catagory list
        catagoryDescriptionList = new ArrayList<String>();
        catagoryCodeList = new ArrayList<String>();
        catagory_TermsObj = new DBController_Cd_catagory_Terms(this);
        catagoryDescriptionList.add(masterLanguage.getMaping("SelectCategory","Select Category"));

        catagoryCodeList.add("0");
        List<Wo_cd_catagoty_terms > lstCatagory = catagory_TermsObj.getWOCD_Invoice_TermsData();
        // An exception stops the loop, but the two lists stay aligned because the code is added
        // only after its description. A null result from the database leaves just the placeholder.
        try {
            for (int i = 0 ;i<lstCatagory.size();i++) {
                Wo_cd_catagoty_terms objCatagory = lstCatagory.get(i);
                // The label is the category code and description joined with "-", for example
                // "C1-Pump". The saved code comes from a different field, IWO_Category_Code.
                catagoryDescriptionList.add(Util.displayString(objCatagory.WO_Category_Code + "-" +
                        objCatagory.WO_Category_Description));
                catagoryCodeList.add(objCatagory.IWO_Category_Code);
            }
        }
        catch (Exception e)
        {

        }
        // Always true, because the placeholder was added above.
        if (catagoryDescriptionList.size()>0) {
            aaCatagory = new ArrayAdapter<String>
                    (this, R.layout.simple_spinner_view, catagoryDescriptionList);
            aaCatagory.setDropDownViewResource(R.layout.simple_spinner_view);
            woCatagorySpinner.setAdapter(aaCatagory);

        }



        woTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // Position 0 (the placeholder) becomes index -1, which throws, so the value is
                    // null. Position 2 reads lstWoType.get(1).
                    selectedWoType = lstWoType.get((position-1)).wo_type;
                }catch (Exception e){
                    selectedWoType = null;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        woCraftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Builds the same "name-code" form as the craft labels, so the saved value can
                    // be found again with craft.indexOf on the next load.
                    selectedCraft = lstCrafts.get((position-1)).craft_name + "-" + lstCrafts.get((position-1)).craft_code ;
                }catch (Exception e){
                    selectedCraft = null;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        woCatagorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // No offset is needed here, because the code list holds the "0" placeholder at the
                // same index as the description list.
                selectedCatagoryCode = catagoryCodeList.get(position);
                selectedCatagoryDesc = catagoryDescriptionList.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The saved craft string is looked up in the label list, and its index there is the
        // spinner position. A value that is absent or null gives -1 and leaves the spinner at its
        // first item.
        try {
            String craftCode = preferencesObj.getDefaultWoCraft(this);
            Log.v("craftcode","" + craftCode);
            if (craft.indexOf(craftCode)!=-1) {
                woCraftSpinner.setSelection(craft.indexOf(craftCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            String catagoryCode = preferencesObj.getDefaultWocatagory(DefaultWoSettingActivity.this);
            // On an exception the spinner is reset to the placeholder. A code that is not found
            // leaves the current selection unchanged.
            if (catagoryCodeList.indexOf(catagoryCode) != -1) {
                woCatagorySpinner.setSelection(catagoryCodeList.indexOf(catagoryCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
            woCatagorySpinner.setSelection(0);

        }

        try {
            // The saved type is a plain wo_type value, which equals its label, so indexOf gives
            // the spinner position directly.
            String woTypeCode = preferencesObj.getDefaultWoType(this);
            if (woType.indexOf(woTypeCode)!=-1) {
                woTypeSpinner.setSelection(woType.indexOf(woTypeCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the four header texts from string resources instead of from masterLanguage.
     */
    private void updateTexts() {
        tv_wotype.setText(R.string.wo_type);
        tv_catagory_header.setText(R.string.category);
        tv_craft_header.setText(R.string.craft);
        tvHeading.setText(R.string.language);
    }

    /**
     * Fills the craft and type label lists from the database. When a query returns null or no
     * rows, that list stays empty with no placeholder, and its spinner gets no adapter.
     */
    private void setTypeSpinnerData() {
        craft = new ArrayList<>();
        woType = new ArrayList<>();
        lstCrafts = controller_Cd_Craft.getCraftListData();
        lstWoType = controller_Cd_Wo_Type.getTypeAll();

        if (lstWoType != null && lstWoType.size()>0)
        {

            woType.add("Select");

            for (int i = 0 ;i<lstWoType.size();i++)
            {

                woType.add(lstWoType.get(i).wo_type);

            }
        }

        if (lstCrafts != null && lstCrafts.size()>0)
        {
            craft.add("Select");

            for (int i = 0; i<lstCrafts.size(); i++) {
               craft.add(lstCrafts.get(i).craft_name + "-" +lstCrafts.get(i).craft_code);

            }
        }

        // An adapter is attached only when the list has the placeholder plus at least one row.
        if (craft.size()>0) {
            aaCraft = new ArrayAdapter<String>
                    (this, R.layout.simple_spinner_view, craft);
            aaCraft.setDropDownViewResource(R.layout.simple_spinner_view);
            woCraftSpinner.setAdapter(aaCraft);

        }

        if (woType.size()>0) {
            aaWotype = new ArrayAdapter<String>
                    (this, R.layout.simple_spinner_view, woType);
            aaWotype.setDropDownViewResource(R.layout.simple_spinner_view);
            woTypeSpinner.setAdapter(aaWotype);

        }
    }
}
