/*
 * Builds one warranty page for a ViewPager from each JSONObject in warrentyList. instantiateItem
 * inflates the page, replaces each label with its mapped text and fills in the values from named
 * JSON keys. It then adds the page to the container and returns the page view itself as the key.
 * destroyItem removes that view, and isViewFromObject matches pages by identity. Each value is
 * read in its own try block, so a missing or unreadable key leaves only that field at its layout
 * default.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.util.CommonFunctions;

import java.util.ArrayList;

import org.json.JSONObject;

public class CustomPagerAdapter extends PagerAdapter {
    private Context mContext;
    MasterLanguage masterLaguage;
    ArrayList<JSONObject> warrentyList;

    public CustomPagerAdapter(Context context, ArrayList<JSONObject> warrentyList, MasterLanguage masterLaguage) {
        mContext = context;
        this.masterLaguage = masterLaguage;
        this.warrentyList = warrentyList;
        Log.v("warrentyList", "" + warrentyList.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.v("instantiateItem", "" + position);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.view_warrenty_pager, container, false);
        JSONObject jsonObject = warrentyList.get(position);
        TextView tv_Provider = layout.findViewById(R.id.tv_Provider);
        TextView tv_warrentyno = layout.findViewById(R.id.tv_warrentyno);
        TextView tv_Start_Date = layout.findViewById(R.id.tv_Start_Date);
        TextView tv_Review_Date = layout.findViewById(R.id.tv_Review_Date);
        TextView tv_Expiry_Date = layout.findViewById(R.id.tv_Expiry_Date);
        TextView tv_Status_Date = layout.findViewById(R.id.tv_Status_Date);
        TextView tv_Warranty_Standby_Hours = layout.findViewById(R.id.tv_Warranty_Standby_Hours);
        TextView tv_Current_Standby_Hours = layout.findViewById(R.id.tv_Current_Standby_Hours);
        TextView tv_Notes_Coverage = layout.findViewById(R.id.tv_Notes_Coverage);
        
        TextView tv_view_warranty_provider_label_textview = layout.findViewById(R.id.view_warranty_provider_label_textview);
        TextView tv_view_warranty_start_date_label_textview = layout.findViewById(R.id.view_warranty_start_date_label_textview);
        TextView tv_view_warranty_review_date_label_textview = layout.findViewById(R.id.view_warranty_review_date_label_textview);
        TextView tv_view_warranty_expiry_date_label_textview = layout.findViewById(R.id.view_warranty_expiry_date_label_textview);
        TextView tv_view_warranty_status_label_textview = layout.findViewById(R.id.view_warranty_status_label_textview);
        TextView tv_view_warranty_Warranty_Hours_label_textview = layout.findViewById(R.id.tv_Warranty_Standby_Hours_header);
        TextView tv_view_warranty_Current_Hours_label_textview = layout.findViewById(R.id.tv_Current_Standby_Hours_header);
        TextView tv_view_warranty_notes_and_coverage_label_textview = layout.findViewById(R.id.view_warranty_notes_and_coverage_label_textview);
        
        // Each label is looked up by key with its current layout text as the default, so an
        // unmapped key keeps the layout wording.
        tv_view_warranty_provider_label_textview.setText(masterLaguage.getMaping("provider",tv_view_warranty_provider_label_textview.getText().toString()));
        tv_view_warranty_start_date_label_textview.setText(masterLaguage.getMaping("Startdate",tv_view_warranty_start_date_label_textview.getText().toString()));
        tv_view_warranty_review_date_label_textview.setText(masterLaguage.getMaping("Reviewdate",tv_view_warranty_review_date_label_textview.getText().toString()));
        tv_view_warranty_expiry_date_label_textview.setText(masterLaguage.getMaping("Expireddate",tv_view_warranty_expiry_date_label_textview.getText().toString()));
        tv_view_warranty_status_label_textview.setText(masterLaguage.getMaping("status",tv_view_warranty_status_label_textview.getText().toString()));
        tv_view_warranty_Warranty_Hours_label_textview.setText(masterLaguage.getMaping("warrantystandbyhr",tv_view_warranty_Warranty_Hours_label_textview.getText().toString()));
        tv_view_warranty_Current_Hours_label_textview.setText(masterLaguage.getMaping("currentstandbyhr",tv_view_warranty_Current_Hours_label_textview.getText().toString()));
        tv_view_warranty_notes_and_coverage_label_textview.setText(masterLaguage.getMaping("notecoverage",tv_view_warranty_notes_and_coverage_label_textview.getText().toString()));
         
        
        // These look up the same ids as the hours header labels above, so they are the same views.
        // The Meter_Name block below overwrites the mapped text set on them.
        TextView title_Warranty_Hours = layout.findViewById(R.id.tv_Warranty_Standby_Hours_header);
        TextView title_Current_Hours = layout.findViewById(R.id.tv_Current_Standby_Hours_header);

        try {
            tv_Provider.setText(CommonFunctions.setDisplayText(jsonObject.getString("VendorCodeWithName")));
        } catch (Exception e) {
        }
        try {
            tv_warrentyno.setText(CommonFunctions.setDisplayText(jsonObject.getString("Warranty_Number")));
        } catch (Exception e) {
        }
        try {
            // Dates pass through getdisplayDateWithDash; if the lookup or the formatting throws,
            // the layout text stays.
            tv_Start_Date.setText(CommonFunctions.getdisplayDateWithDash(jsonObject.getString("Start_Date")));
        } catch (Exception e) {
        }
        try {
            tv_Review_Date.setText(CommonFunctions.getdisplayDateWithDash(jsonObject.getString("Review_Date")));
        } catch (Exception e) {
        }
        try {
            tv_Expiry_Date.setText(CommonFunctions.getdisplayDateWithDash(jsonObject.getString("Expiry_Date")));
        } catch (Exception e) {
        }
        try {
            String status = jsonObject.getString("Status");
            // A Status of "1" shows "Active" and any other value shows "Expired". A missing key
            // leaves the layout text.
            if (status.equalsIgnoreCase("1")) {
                tv_Status_Date.setText("Active");
            } else {
                tv_Status_Date.setText("Expired");
            }
        } catch (Exception e) {
        }
        try {
            tv_Warranty_Standby_Hours.setText(CommonFunctions.setDisplayText(jsonObject.getString("Service_Time")));
        } catch (Exception e) {
        }
        try {
            tv_Current_Standby_Hours.setText(CommonFunctions.setDisplayText(jsonObject.getString("Initial_Reading")));
        } catch (Exception e) {
        }
        try {
            tv_Notes_Coverage.setText(CommonFunctions.setDisplayText(jsonObject.getString("Notes")));
        } catch (Exception e) {
        }
        try {
            String meterTypeName = jsonObject.getString("Meter_Name");
            // A Meter_Name that is empty or the text "null", which getString returns for a JSON
            // null, takes the fallback. The titles become "Warranty Hours" and "Current Hours",
            // and both hour values are forced to "0" even if Service_Time and Initial_Reading were
            // set above. Any other name becomes part of both titles: "Km" gives "Warranty Km" and
            // "Current Km".
            if (!meterTypeName.equals("") && !meterTypeName.equals("null")) {
                title_Warranty_Hours.setText("Warranty " + CommonFunctions.setDisplayText(meterTypeName));
                title_Current_Hours.setText("Current " + CommonFunctions.setDisplayText(meterTypeName));
            } else {
                tv_Warranty_Standby_Hours.setText("0");
                tv_Current_Standby_Hours.setText("0");
                title_Warranty_Hours.setText("Warranty Hours");
                title_Current_Hours.setText("Current Hours");
            }
        } catch (Exception e) {
            // A missing Meter_Name key takes the same fallback as an empty one.
            tv_Warranty_Standby_Hours.setText("0");
            tv_Current_Standby_Hours.setText("0");
            title_Warranty_Hours.setText("Warranty Hours");
            title_Current_Hours.setText("Current Hours");
        }
        // The page must be attached to the container here. The returned layout is the key that
        // isViewFromObject later compares and destroyItem removes.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return warrentyList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page has an empty title.
        return "";
    }
}
