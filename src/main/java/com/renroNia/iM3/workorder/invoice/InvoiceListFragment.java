/*
 * Shows the invoice list screen and lets the user start a new invoice. newInstance puts a flag in
 * the arguments and onCreate copies it to a static field. onCreateView inflates the layout, then
 * onActivityCreated runs initialize, which relies on that stored view. initialize switches the
 * drawer menu, translates the heading through masterLanguage, and makes the add button open the
 * add-invoice customer fragment. The host activity is held in a static field, which onDestroy
 * clears only while it still matches this fragment's activity.
 */
package com.renroNia.iM3.workorder.invoice;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.invoice.AddInvoiceCustomer;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

public class InvoiceListFragment extends MasterFragment {

    private static Activity activity;
    Button addInvoice;
    public static ListView lvInvoice;


    private View view;
    private Bundle bundle;
    TextView tv_invoice_heading;
    /**
     * Static, so the value copied in onCreate is shared by every instance, and the most recently
     * created fragment's argument wins.
     */
    private static boolean fromUpload;

    public static InvoiceListFragment newInstance(boolean fromUpload) {
        InvoiceListFragment fragment = new InvoiceListFragment();
        final Bundle args = new Bundle();
        args.putBoolean("fromUpload", fromUpload);

        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        if (bundle != null)
            fromUpload = bundle.getBoolean("fromUpload");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.invoice_list, container, false);

        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    private void initialize() {
        MainMenu.setMenuAdapter(1);
        activity = getActivity();
        addInvoice = (Button) view.findViewById(R.id.bt_invoice_add);
        tv_invoice_heading = (TextView) view.findViewById(R.id.tv_invoice_heading);
        // The layout's own heading text is the fallback when the "invoice" key has no mapping.
        tv_invoice_heading.setText(masterLanguage.getMaping("invoice", tv_invoice_heading.getText().toString()));

        addInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentActivity.startFragment(AddInvoiceCustomer.newInstance(false, false, null), false, true);
                WorkorderMainActivity.setVisibilityDrawerLayout(true);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Another instance may already have stored its own activity in the shared static field;
        // comparing first leaves that newer reference in place.
        if (activity == getActivity()) {
            activity = null;
        }
    }
}
