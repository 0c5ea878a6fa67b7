/*
 * Fills a navigation drawer list with icon and label rows and passes each tap to
 * DashboardHomeActivity.performDrawerClick. Rows come from the parallel newImageArray and
 * newHeader arrays, which both hold twelve entries read at the same position. getCount shows all
 * twelve only when the inherited preferencesObj reports the user as allowed, and none otherwise.
 * Labels for eight entries are looked up through masterLanguage; the other four show their English
 * text.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.DashboardHomeActivity;

public class CustomerNavidationDrawerAdapter extends BaseAdapterClass {
    Context context;
    boolean isDefault = true;
    /**
     * These English strings serve both as the text passed to getMaping or shown directly, and as
     * the values getView compares with equals to choose a translation key.
     */
    String WorkOrder = "WorkOrder", Download_WO = "Download WorkOrder", Scan_EQ = "Scan EQ", New_Customer = "New Customer",
            New_Part = "New Part", New_Vendor = "New Vendor", New_PO = "New PO", Invoice = "Invoice", Customer_Approval = "Customer Approval";
    String Check_Inventory = "Check Inventory", Locate_wo = "Map", Calender = "Calendar", Container_Management = "Container/Trailer Management";
    String shipping_manifest = "Shipping Manifest";
    String Service_Location = "Service Location/Facility",Workorder_Settings = "Default WO Settings",Reload_Master_Data = "Reload Online Master Data",
    language = "Language",setting = "Font Size",Attendance = "Attendance",time_summary = "Daily Time Summary";
    String Logout = "Logout";
    String Set_Restricted_Area = "Set Restricted Area", Work_Request = "EQ Work Request";
    String Warehouse_Map = "Warehouse Map", Chat = "Chat", Favorites = "Favorites";


    String[] defaultHeaderheader = {WorkOrder, Download_WO, Scan_EQ, New_Customer, New_Part, New_Vendor, New_PO, Invoice,
    Customer_Approval, Check_Inventory, Locate_wo, Calender};
    int[] defaultImageArray = {R.drawable.new_wo, R.drawable.download, R.drawable.qr_code, R.drawable.main_user,
            R.drawable.create_part, R.drawable.create_vendor, R.drawable.purchase_order, R.drawable.invoice,
            R.drawable.contract, R.drawable.check_inventory, R.drawable.locate_wo, R.drawable.new_cal};

    /**
     * Icon i belongs to newHeader entry i, e.g. position 2 pairs refresh with Reload_Master_Data,
     * so both arrays must be reordered together.
     */
    int[] newImageArray = {R.drawable.building, R.drawable.new_wo, R.drawable.refresh,R.drawable.attendance,R.drawable.workrequest,R.drawable.container_iv,R.drawable.purchase_order,R.drawable.locate_wo,R.drawable.time_summary,R.drawable.notes,R.drawable.favorites_yellow,R.drawable.txt};
    String[] newHeader = {Service_Location,Workorder_Settings,Reload_Master_Data,Attendance,Work_Request,Container_Management,shipping_manifest,Warehouse_Map,time_summary,Chat,Favorites,setting};


    public CustomerNavidationDrawerAdapter(Context context, boolean isDefault) {
        this.context = context;
        this.isDefault = isDefault;

    }

    @Override
    public int getCount() {

        // When the user is not allowed the count is 0 and the drawer list stays empty.
        if (preferencesObj.getIsUserAllowed(context)) {
            return newImageArray.length;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call, ignoring convertView, so each row starts without
        // an old tag or listener.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.navigation_drawer_custom_view, null);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.drawer_image);
        TextView textView = (TextView) convertView.findViewById(R.id.drawer_textview);
        LinearLayout drawer_linear_layout = (LinearLayout) convertView.findViewById(R.id.drawer_linear_layout);

        try {

            imageView.setImageResource(newImageArray[position]);

        } catch (Exception e) {
        }
        // Each branch compares the entry with a field's value and looks it up under its own key;
        // Warehouse_Map, Chat, Favorites and setting match none and are shown as they are.
        if (Service_Location.equals(newHeader[position]))
        {
            textView.setText(masterLanguage.getMaping("servicelocationfacility",newHeader[position]));
        }
        else if (Workorder_Settings.equals(newHeader[position]))
        {
            textView.setText(masterLanguage.getMaping("defaultWOsetting",newHeader[position]));
        }
        else if (Reload_Master_Data.equals(newHeader[position]))
        {
            textView.setText(masterLanguage.getMaping("reloadonlinemasterdata",newHeader[position]));
        }
        else if (Attendance.equals(newHeader[position]))
        {
            textView.setText(masterLanguage.getMaping("attendance",newHeader[position]));
        }
        else if (Work_Request.equals(newHeader[position]))
        {
            textView.setText(masterLanguage.getMaping("eqworkrequest",newHeader[position]));
        }
        else if (Container_Management.equals(newHeader[position]))
        {
            textView.setText(masterLanguage.getMaping("containertrailermangement",newHeader[position]));
        }
        else if (shipping_manifest.equals(newHeader[position]))
        {
            textView.setText(masterLanguage.getMaping("Shippingmanifest",newHeader[position]));
        }
        else if (time_summary.equals(newHeader[position]))
        {
            textView.setText(masterLanguage.getMaping("dailytimesummery",newHeader[position]));
        }
        else {
            textView.setText(newHeader[position]);
        }
        // The tag is the label as displayed, so performDrawerClick receives the translated text
        // rather than the English constant whenever getMaping returns something different.
        drawer_linear_layout.setTag(textView.getText().toString());

        drawer_linear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header is read back from the tag and the context is cast to
                // DashboardHomeActivity, which throws if the adapter was built with another
                // context.
                String header = (String) v.getTag();
                Log.v("header", "" + header);
                ((DashboardHomeActivity) context).performDrawerClick(header);
            }
        });

        return convertView;
    }
}
