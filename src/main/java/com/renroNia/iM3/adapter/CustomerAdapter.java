/*
 * Binds a list of Wo_Customer records to rows of the view_customer layout, showing customer,
 * contact and driver names, address, phone numbers, emails, tax type and payment terms. getView
 * first translates the static labels through the inherited masterLanguage. It then turns each raw
 * field into display text, using a dash placeholder for values that are missing, null or the
 * literal string "null". Tapping any of the three phone fields opens the dialer with that number.
 * When the app is not offline, each bind also hands the row's ICustomer_Id to the owning
 * WorkOrderCustomerListFragment.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Cd_Invoice_Terms;
import com.renroNia.iM3.objects.Wo_Customer;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.customer.WorkOrderCustomerListFragment;

import java.util.List;

public class CustomerAdapter extends BaseAdapterClass {


    /**
     * Backing list kept by reference from the caller; getCount, getItem and getView index into it
     * by position, so later changes to it appear in rows bound after them.
     */
    List<Wo_Customer> arrayList;
    private Context context;
    /**
     * Receives the ICustomer_Id of each row bound while online; see the end of getView.
     */
    WorkOrderCustomerListFragment workOrderCustomerListFragment;


    public CustomerAdapter(Context context, List<Wo_Customer> arrayList, WorkOrderCustomerListFragment workOrderCustomerListFragment) {
        this.workOrderCustomerListFragment = workOrderCustomerListFragment;
        this.context = context;

        this.arrayList = arrayList;
    }


    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its ID, so an ID is not tied to a customer once the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every text field below is set again on each bind, so no
        // value from the previous customer stays visible.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_customer, null);
        }

        TextView tv_CustName = (TextView) convertView.findViewById(R.id.tv_custname);
        TextView tv_Name = (TextView) convertView.findViewById(R.id.tv_Name);
        TextView tv_Address = (TextView) convertView.findViewById(R.id.tv_Address);
        TextView tv_ContactNumber = (TextView) convertView.findViewById(R.id.tv_ContactNumber);
        TextView tv_EmailID = (TextView) convertView.findViewById(R.id.tv_EmailID);
        TextView tvTaxType = (TextView) convertView.findViewById(R.id.tv_TaxType);
        TextView tvTerms = (TextView) convertView.findViewById(R.id.tv_Terms);

        TextView tvCustomerNameLabel = (TextView) convertView.findViewById(R.id.view_customer_name);
        TextView tvPhoneNoHeader = (TextView) convertView.findViewById(R.id.view_phone_no);
        TextView tvCustomerPhoneNo = (TextView) convertView.findViewById(R.id.tv_phoneno);
        TextView tvCustomerEmail = (TextView) convertView.findViewById(R.id.tv_email);

        TextView tvDriverName = (TextView) convertView.findViewById(R.id.tv_drivername);
        TextView tvPhoneNo = (TextView) convertView.findViewById(R.id.tv_driverno);

        TextView tvEmailId = (TextView) convertView.findViewById(R.id.view_email);
        TextView tvDriverNameHeader = (TextView) convertView.findViewById(R.id.view_driver_name);
        TextView tvPhoneNoHeader1 = (TextView) convertView.findViewById(R.id.view_driver_no);


        TextView taxTypeLableTextView = (TextView) convertView.findViewById(R.id.view_customer_tax_type_label_textview);
        TextView customerTermsLableTextView = (TextView) convertView.findViewById(R.id.view_customer_terms_label_textview);

        // Each label passes its current layout text as the second argument of getMaping along with
        // a lookup key; on a recycled row that text is the value already mapped on the earlier
        // bind.
        taxTypeLableTextView.setText(masterLanguage.getMaping("taxtype", taxTypeLableTextView.getText().toString()));
        customerTermsLableTextView.setText(masterLanguage.getMaping("terms", customerTermsLableTextView.getText().toString()));

        tvCustomerNameLabel.setText(masterLanguage.getMaping("custName", tvCustomerNameLabel.getText().toString()));
        tvPhoneNoHeader.setText(masterLanguage.getMaping("phoneno", tvPhoneNoHeader.getText().toString()));
        tvEmailId.setText(masterLanguage.getMaping("contactemail", tvEmailId.getText().toString()));
        tvDriverNameHeader.setText(masterLanguage.getMaping("drivername", tvDriverNameHeader.getText().toString()));
        tvPhoneNoHeader1.setText(masterLanguage.getMaping("driverphone", tvPhoneNoHeader1.getText().toString()));

        final Wo_Customer wo_customer = arrayList.get(position);


        // Tax_Type holds a numeric code: 0, 1 and 2 map to the reseller/non-taxable, taxable and
        // rolling-stock labels, so "2" shows Rolling Stock. Text that is not a number, such as
        // "Exempt", makes parseInt throw and is shown as it is; any other number leaves strTaxType
        // null.
        String strTaxType = null;
        try {
            int taxTypePosition = Integer.parseInt(wo_customer.Tax_Type);
            if (taxTypePosition == 1) {
                strTaxType = masterLanguage.getMaping("taxable", "Taxable");
            } else if (taxTypePosition == 2) {
                strTaxType = masterLanguage.getMaping("rollingStock", "Rolling Stock");
            } else if (taxTypePosition == 0) {
                strTaxType = masterLanguage.getMaping("resellerNonTaxable", "Reseller/Non Taxable");
            }

        } catch (Exception e) {
            try {
                strTaxType = wo_customer.Tax_Type;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // A numeric Terms value is an ID looked up through DBController_Cd_Invoice_Terms, so "30"
        // shows the stored description for term 30; text that does not parse, such as "Net 30", is
        // shown unchanged. A new database helper is created on every bind.
        String termDescription = null;
        try {
            int termId = Integer.parseInt(wo_customer.Terms);
            DBController_Cd_Invoice_Terms db_cd_invoice_terms = new DBController_Cd_Invoice_Terms(context);
            termDescription = db_cd_invoice_terms.getTermDescription(termId);

        } catch (Exception e) {
            try {
                termDescription = wo_customer.Terms;
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

        // The name is "ID - Company" when both are present, e.g. "C100" and "Acme" give "C100 -
        // Acme". If either field is null, the string call throws and the code falls back to
        // Customer_Name, and to the dash placeholder when that is also missing.
        String customerName="";
        try {
            if (wo_customer.Customer_ID_INString.equals("null"))
                customerName = " ---";
            else {
                if (!wo_customer.Company_Name.equalsIgnoreCase("null")) {
                    customerName = wo_customer.Customer_ID_INString + " - " + wo_customer.Company_Name;
                } else {
                    customerName = "  ---";
                }
            }
        }catch (Exception e){
            try {
                if (!wo_customer.Customer_Name.equalsIgnoreCase("null")) {
                    customerName = wo_customer.Customer_Name;
                } else {
                    customerName = "  ---";
                }
            }catch (Exception e1){
                customerName = "  ---";
            }
        }
        try{
            // This turns an escaped ampersand back into "&", e.g. "A &amp; B" becomes "A & B".
            customerName=customerName.replaceAll("amp;","");
        }catch (Exception e){}
        tv_Name.setText(customerName);

        // Contact and driver names follow the same pattern: the literal string "null" or a null
        // field becomes the dash placeholder, and "amp;" is stripped as for the customer name.
        String contactName="";
        try {
            if (!wo_customer.CustomerContactName.equalsIgnoreCase("null"))
                contactName = wo_customer.CustomerContactName;
            else
                contactName = "  ---";
        }catch (Exception e){
            contactName = "  ---";
        }
        try{
            contactName=contactName.replaceAll("amp;","");
        }catch (Exception e){}
        tv_CustName.setText(contactName);

        String drivername="";
        try {
            if (!wo_customer.DriverName.equalsIgnoreCase("null"))
                drivername = wo_customer.DriverName;
            else
                drivername = "  ---";
        }catch (Exception e){
            drivername = "  ---";
        }
        try{
            drivername=drivername.replaceAll("amp;","");
        }catch (Exception e){}
        tvDriverName.setText(drivername);

       // An Address equal to " ---" is replaced by Address_1. Each "null" fragment is then removed
       // and ", ," collapsed, e.g. "12 Main St, null, Springfield" becomes "12 Main St,
       // Springfield". A null field lands in the catch and shows " ---".
       try {
           String address = wo_customer.Address;

           if(address.equalsIgnoreCase(" ---")){
               address=wo_customer.Address_1;
           }
           tv_Address.setText(address.replaceAll("null", "").trim().replaceAll(", ,", ",").trim());

       }catch (Exception e){
           tv_Address.setText(" ---");
       }

        try{
        tv_ContactNumber.setText(formatPhoneNumber(wo_customer.Contact_No.equalsIgnoreCase("null") ? "  ---" : wo_customer.Contact_No));
        }catch(Exception e){
            tv_ContactNumber.setText(" ---");
        }

        // The listener captures this row's wo_customer and is replaced on every bind, so a
        // recycled row dials the current customer's number. ACTION_DIAL only opens the dialer with
        // the number filled in; any failure to start it, such as no dialer app, is ignored.
        tv_ContactNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + (wo_customer.Contact_No.equalsIgnoreCase("null") ? "  ---" : wo_customer.Contact_No)));
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // The customer phone and driver phone fields repeat this pattern, but a null field clears
        // the text instead of showing the placeholder.
        try {
            tvCustomerPhoneNo.setText(formatPhoneNumber(wo_customer.CustomerPhoneNo.equalsIgnoreCase("null") ? "  ---" : wo_customer.CustomerPhoneNo));
        }catch (Exception e){
            tvCustomerPhoneNo.setText("");
        }

        tvCustomerPhoneNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + (wo_customer.CustomerPhoneNo.equalsIgnoreCase("null") ? "  ---" : wo_customer.CustomerPhoneNo)));
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        try {
            tvPhoneNo.setText(formatPhoneNumber(wo_customer.DriverPhoneNo.equalsIgnoreCase("null") ? "  ---" : wo_customer.DriverPhoneNo));
        }catch (Exception e){
            tvPhoneNo.setText("");
        }
        tvPhoneNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + (wo_customer.DriverPhoneNo.equalsIgnoreCase("null") ? "  ---" : wo_customer.DriverPhoneNo)));
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });




        tv_EmailID.setText(wo_customer.Email_Id.equalsIgnoreCase("null") ? "  ---" : wo_customer.Email_Id);

        try {
            tvCustomerEmail.setText(wo_customer.CustomerContactEmail.equalsIgnoreCase("null") ? "  ---" : wo_customer.CustomerContactEmail);
        }catch (Exception e){
            tvCustomerEmail.setText("  ---");
        }
        Log.v("Tax_Type", "" + wo_customer.Tax_Type);
        // Only while online, this bind overwrites the fragment's customer ID with this row's, so
        // after scrolling the fragment holds whichever row was bound last.
        if (!SettingPreferences.getIsOffline(context)) {
            workOrderCustomerListFragment.setICusrID(wo_customer.ICustomer_Id);
        }
        tvTaxType.setText(wo_customer.Tax_Type.equalsIgnoreCase("null") ? "  ---" : strTaxType);
        tvTerms.setText(wo_customer.Terms.equalsIgnoreCase("null") ? "  ---" : termDescription);
        return convertView;
    }

    public static String formatPhoneNumber(String s) {
        return s.replaceAll("[\\D]]", "");
    }
}
