package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.objects.BillingAddress;

import java.util.ArrayList;

/**
 * Billing addresses for BillingAddressList: the bill name and code over the customer address. A
 * tap is handled by the list's item click listener, which reads the row back through getItem.
 */
public class BillingAdapter extends BaseAdapterClass {
    private Context context;
    private ArrayList<BillingAddress> addressList;

    public BillingAdapter(Context context, ArrayList<BillingAddress> addressList) {
        this.context = context;
        this.addressList = addressList;
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public BillingAddress getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        BillingAddress address = addressList.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(address.BillName + " (" + address.BillCode + ")");
        ((TextView) view.findViewById(android.R.id.text2)).setText(address.CustomerAddress);
        return view;
    }
}
