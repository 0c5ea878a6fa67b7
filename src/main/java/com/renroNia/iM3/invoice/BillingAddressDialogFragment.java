/*
 * Shows a dialog with localized Bill To code, Search and Cancel labels and reports a cancel back
 * to the fragment that opened it. onCreate reads the three arguments from newInstance.
 * onActivityCreated wires the views that onCreateView inflated. Cancel sends the target fragment
 * an Intent with isCancel true and result code 1 through onActivityResult, then dismisses the
 * dialog.
 */
package com.renroNia.iM3.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;

public class BillingAddressDialogFragment extends BaseDialogFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * Static, so every instance shares it and the most recent onCreate with arguments sets it;
     * mParam2 is shared in the same way.
     */
    private static boolean isWoEq;
    private static String mParam2;
    Button btSearch, btCancel;
    TextView billToCode;
    View view;
    /**
     * Per instance, unlike the two static fields, and filled from the third argument.
     */
    Boolean isZeroValue = false;


    public BillingAddressDialogFragment() {
    }

    public static BillingAddressDialogFragment newInstance(boolean param1, String param2, Boolean param3) {
        BillingAddressDialogFragment fragment = new BillingAddressDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putBoolean(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.customer_search_billing_fragment, container);
        // The no-title feature must be requested before the dialog's content view is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        if (getArguments() != null) {
            isWoEq = getArguments().getBoolean(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            isZeroValue = getArguments().getBoolean(ARG_PARAM3);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initviews();
    }

    private void initviews() {
        btSearch = (Button) view.findViewById(R.id.bt_billing_Search);
        btSearch.setText(masterLanguage.getMaping("Search", btSearch.getText().toString()));
        btCancel = (Button) view.findViewById(R.id.bt_billing_Cancel);
        btCancel.setText(masterLanguage.getMaping("cancel", btCancel.getText().toString()));
        billToCode = (TextView) view.findViewById(R.id.bill_to_code);
        billToCode.setText(masterLanguage.getMaping("billcode", billToCode.getText().toString()));

        btCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isCancel", true);
                // The opener must have set a target fragment and request code; otherwise
                // getTargetFragment returns null and this call throws.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
                dismiss();
            }
        });

        btSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


}
