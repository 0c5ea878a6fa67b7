/*
 * Lists customers to pick for a quote and narrows them by a search string. The constructor copies
 * the given list into originalList, which the filter always searches, while listCustomer holds the
 * rows shown now. publishResults replaces listCustomer with each filter result and redraws.
 * getView shows either a company name or a person's first and last name, depending on
 * Customer_Type.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.objects.Company_CD_Customer;

import java.util.ArrayList;
import java.util.List;

public class QuoteCustomerAdapter extends BaseAdapterClass implements Filterable {

    /**
     * The rows shown now: the caller's own list at first, then whatever list the last filter
     * produced.
     */
    private List<Company_CD_Customer> listCustomer;
    /**
     * A snapshot taken at construction; every search starts from it, so later changes to the
     * caller's list are not searched.
     */
    private List<Company_CD_Customer> originalList;
    private Context context;
    /**
     * Holds the customer of the row drawn most recently, since getView assigns it on each call.
     */
    private Company_CD_Customer cd_Customer;

    public QuoteCustomerAdapter(Context context, List<Company_CD_Customer> listCustomer) {
        this.context = context;
        this.listCustomer = listCustomer;
        originalList = new ArrayList<Company_CD_Customer>();
        // A null list leaves originalList empty.
        if(listCustomer!=null){
            originalList.addAll(listCustomer);
        }
    }

    @Override
    public int getCount() {
        return listCustomer.size();
    }

    @Override
    public Object getItem(int i) {
        return listCustomer.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        cd_Customer = listCustomer.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.quotes_customer_custom_row, parent, false);
            viewHolder.tvCustomerId = (TextView) convertView.findViewById(R.id.tv_quptes_customer_customerid);
            viewHolder.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_quotes_customer_customerName);
            viewHolder.tvCustomerAddress = (TextView) convertView.findViewById(R.id.tv_quotes_customer_address);
            viewHolder.tvCustomerEmail = (TextView) convertView.findViewById(R.id.tv_quotes_customer_email);
            viewHolder.tvCustomerNo = (TextView) convertView.findViewById(R.id.tv_quotes_customer_phone);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvCustomerId.setText(commonFuntionObj.setDisplayText(cd_Customer.Customer_ID));
        if (cd_Customer.Customer_Type.equals("0")) {
            // Company
            viewHolder.tvCustomerName.setText(commonFuntionObj.setDisplayText(cd_Customer.Company_Name));
        } else {
            // Individual
            viewHolder.tvCustomerName.setText(commonFuntionObj.setDisplayText(cd_Customer.User_First_Name) + " " + commonFuntionObj.setDisplayText(cd_Customer.User_Last_Name));
        }
        // The email shows "  ---" when the stored value is the text "null".
        viewHolder.tvCustomerEmail.setText(cd_Customer.Email_ID.equalsIgnoreCase("null") ? "  ---" : cd_Customer.Email_ID);
        // The address is joined with spaces; for example Address_1 "12 Main", City "Leeds", Zip
        // "LS1", State_Name "WY" gives "12 Main Leeds LS1 WY" if setDisplayText returns the text
        // unchanged, and an empty Address_1 leaves a leading space.
        viewHolder.tvCustomerAddress.setText((TextUtils.isEmpty(cd_Customer.Address_1) ? "" : (cd_Customer.Address_1.equalsIgnoreCase("null") ? "  ---" : cd_Customer.Address_1)) + " " + commonFuntionObj.setDisplayText(cd_Customer.City) + " " + commonFuntionObj.setDisplayText(cd_Customer.Zip) + " " + commonFuntionObj.setDisplayText(cd_Customer.State_Name));
        viewHolder.tvCustomerNo.setText(commonFuntionObj.setDisplayText(cd_Customer.Phone_No));

        return convertView;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Null values mean no list was produced, so the current rows stay on screen.
                if (filterResults.values != null) {
                    listCustomer = (ArrayList<Company_CD_Customer>) filterResults.values;
                    notifyDataSetChanged();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // Lowercased once so that matching against the lowercased fields ignores case.
                String filterString = query.toString().toLowerCase();

                FilterResults filterResults = new FilterResults();

                if (filterString.toString().length() > 0) {
                    ArrayList<Company_CD_Customer> filterList = new ArrayList<Company_CD_Customer>();
                    for (int i = 0; i < originalList.size(); i++) {
                        Company_CD_Customer customer = originalList.get(i);
                        // Customers without a company name are matched on "first last" and ID, and
                        // the rest on company name and ID; for example the query "SMI" becomes
                        // "smi" and matches John Smith through "john smith".
                        if (commonFuntionObj.isBlank(customer.Company_Name)) {

                            if ((customer.User_First_Name + " " + customer.User_Last_Name).toLowerCase().contains(filterString) || customer.Customer_ID.toLowerCase().contains(filterString)) {
                                filterList.add(originalList.get(i));
                            }
                        } else {
                            if (customer.Company_Name.toLowerCase().contains(filterString) || customer.Customer_ID.toLowerCase().contains(filterString)) {
                                filterList.add(originalList.get(i));
                            }
                        }
                        // Count and values are set inside the loop, so with an empty originalList
                        // they stay unset and publishResults keeps the current rows.
                        filterResults.count = filterList.size();
                        filterResults.values = filterList;
                    }
                } else {
                    // An empty query brings back the whole snapshot.
                    filterResults.count = originalList.size();
                    filterResults.values = originalList;
                }
                return filterResults;
            }
        };
    }

    private class ViewHolder {
        TextView tvCustomerId;
        TextView tvCustomerName;
        TextView tvCustomerAddress;
        TextView tvCustomerEmail;
        TextView tvCustomerNo;
    }
}
