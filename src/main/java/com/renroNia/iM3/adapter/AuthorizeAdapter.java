/*
 * Renders each Wo_Authrize as three text lines in a recycled row. The type and status labels come
 * from the masterLanguage inherited from BaseAdapterClass, and the code and reference labels come
 * from string resources.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.objects.Wo_Authrize;
import com.renroNia.iM3.workorder.Athorise.WorkOrderAuthoriseListFragment;

import java.util.List;

/**
 * Payment authorisations of a work order: transaction number and amount, type and status, and
 * the authorisation code and reference. The fragment binds it with a null list when there is
 * nothing to show, which reads as an empty list.
 */
public class AuthorizeAdapter extends BaseAdapterClass {
    private Context context;
    private List<Wo_Authrize> arrayList;
    WorkOrderAuthoriseListFragment fragment;

    public AuthorizeAdapter(Context context, List<Wo_Authrize> arrayList, WorkOrderAuthoriseListFragment fragment) {
        this.context = context;
        this.arrayList = arrayList;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks for no row views or items.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are reused, and the text views are looked up again on every call. All three texts
        // are overwritten, so nothing from the previous position remains.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.authorize_adapter_row, parent, false);
        }
        Wo_Authrize authorize = arrayList.get(position);
        TextView txnTextView = view.findViewById(R.id.authorize_adapter_txn_textview);
        TextView statusTextView = view.findViewById(R.id.authorize_adapter_status_textview);
        TextView codeTextView = view.findViewById(R.id.authorize_adapter_code_textview);
        // Values are joined by string concatenation, so a null field shows as the text "null". The
        // three spaces only separate the pairs.
        txnTextView.setText(authorize.Txn_No + "   " + authorize.Amount);
        statusTextView.setText(masterLanguage.getMaping("type", "Type") + ": " + authorize.TransType + "   "
                + masterLanguage.getMaping("status", "Status") + ": " + authorize.TransStatus);
        codeTextView.setText(context.getString(R.string.authorize_adapter_code) + ": " + authorize.AuthorizationCode
                + "   " + context.getString(R.string.authorize_adapter_reference) + ": " + authorize.reference);
        return view;
    }
}
