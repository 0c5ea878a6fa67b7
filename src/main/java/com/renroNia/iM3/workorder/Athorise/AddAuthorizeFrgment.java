/*
 * Collects an email address, amount and card details in a form and posts them, with the company
 * code, IWO number and user id from stored preferences, to the AddPayment endpoint through
 * RequestHandler. The reply comes back to this same fragment through its WebserviceResultInterface
 * callbacks. onCreate copies the two creation arguments into static fields. onCreateView inflates
 * the layout. onActivityCreated then wires the views and buttons: Save posts the form once isValid
 * passes, and Cancel leaves through a back press.
 */
package com.renroNia.iM3.workorder.Athorise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddAuthorizeFrgment extends MasterFragment implements WebserviceResultInterface {
    View view;
    Activity activityObj;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Static, so every instance shares these; each onCreate that has arguments overwrites them
     * with its own values.
     */
    public static String mIeqCode;
    public static String mParam2;

    Button btnSave, btnCancel;
    TextView etuserID;
    TextView tvmail,tvamount;
    TextView  tvorderType;
    WebserviceResultInterface resultInterface;
    MasterLanguage masterLanguage;

    private FragmentManager manager;

    String taxId;
    String TermId;
    TextView tvHeader,tvcardholdername,tvcardno,tv_cardcvv,tv_cardmonth,tv_cardyear;

    ArrayList<String> terms;
    Intent data;
    String termDescription;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityObj = activity;
    }

    public AddAuthorizeFrgment() {
        // Required empty public constructor
    }

    /**
     * The values go into the arguments bundle rather than fields, because the framework keeps
     * arguments when it recreates a fragment; onCreate reads them back under the same keys.
     */
    public static AddAuthorizeFrgment newInstance(String param1, String param2) {
        AddAuthorizeFrgment fragment = new AddAuthorizeFrgment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_authorize_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // processAddWoForCustomer hands resultInterface to the request, so it has to be set before
        // the Save button can be pressed.
        resultInterface = this;

        // initviews creates masterLanguage and finds tvHeader, so it has to run before the header
        // text is set on the next line; in the other order that line would hit null fields.
        initviews();

        tvHeader.setText(masterLanguage.getMaping("paymentgatway", "Payment Gateway"));
        terms = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIeqCode = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    private void initviews() {
        // onSuccess also relies on this instance for its fallback and confirmation texts.
        masterLanguage = new MasterLanguage();

        tvHeader = (TextView) view.findViewById(R.id.add_cust_customer_header);

        etuserID = (TextView) view.findViewById(R.id.et_userID);
        // The fields are typed TextView, but these casts need the ids to be EditText views in the
        // layout, or the cast throws ClassCastException.
        tvmail = (EditText) view.findViewById(R.id.tv_mail);
        tvorderType = (TextView) view.findViewById(R.id.tv_orderType);
        tvamount = (EditText) view.findViewById(R.id.tv_amount);
        tvcardno = (EditText) view.findViewById(R.id.tv_cardno);
        tvcardholdername = (EditText) view.findViewById(R.id.tv_cardholdername);
        tv_cardyear = (EditText) view.findViewById(R.id.tv_cardyear);
        tv_cardmonth = (EditText) view.findViewById(R.id.tv_cardmonth);
        tv_cardcvv = (EditText) view.findViewById(R.id.tv_cardcvv);

        btnSave = (Button) view.findViewById(R.id.bt_Save);
        btnCancel = (Button) view.findViewById(R.id.bt_Cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends nothing and just returns to the previous screen.
                getActivity().onBackPressed();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    processAddWoForCustomer();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private boolean isValid() {
        return true;
    }

    /**
     * Sends the card payment for the current work order to the server's AddPayment method.
     */
    private void processAddWoForCustomer() {
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> param = new HashMap<String, String>();
        // Every value is sent as a string; the form fields are trimmed, so a blank field goes out
        // as an empty string, for example "  " becomes "".
        param.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
        param.put("pintIWoNo", preferencesObj.getIwoNo(getActivity()));
        param.put("pstrEmail", tvmail.getText().toString().trim());
        param.put("Amount", tvamount.getText().toString().trim());
        param.put("CardNo", tvcardno.getText().toString().trim());
        param.put("CardHolderName", tvcardholdername.getText().toString().trim());
        param.put("ExpMonth", tv_cardmonth.getText().toString().trim());
        param.put("ExpYear", tv_cardyear.getText().toString().trim());
        param.put("CVV", tv_cardcvv.getText().toString().trim());
        param.put("pstrUserID", preferencesObj.getStrUserId(getActivity()));
        // Because resultInterface is this fragment, the server reply lands in onSuccess or onError
        // below.
        requestHandler.sendPostRequest(getActivity(), NetworkUrl.AddPayment, param, resultInterface);
    }

    @Override
    public void onError() {

    }

    /**
     * A reply holding "error" carries the server's message under that key; any other reply
     * authorises the payment and goes back to the list.
     */
    @Override
    public void onSuccess(String response) {
        // This is a substring test on the raw reply, so any reply containing the text "error"
        // anywhere takes this branch, even outside an "error" key.
        if (response.contains("error")) {
            try {
                // If the reply is not JSON or has no "error" key, the exception falls through to
                // the generic failure message.
                CommonFunctions.showOKAlert(getActivity(), new JSONObject(response).getString("error"));
            } catch (Exception e) {
                CommonFunctions.showOKAlert(getActivity(), masterLanguage.getMaping("paymentfailed", "Payment failed"));
            }
        } else {
            Toast.makeText(getActivity(), masterLanguage.getMaping("paymentauthorized", "Payment authorized"), Toast.LENGTH_SHORT).show();
            getActivity().onBackPressed();
        }
    }


}
