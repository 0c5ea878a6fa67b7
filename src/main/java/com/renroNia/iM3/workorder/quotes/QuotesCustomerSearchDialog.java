/*
 * Collects customer search criteria, posts them to the customer-help web service and passes the
 * customer picked from the results on to its own target fragment. initviews wires a
 * Company/Personal spinner that switches which name fields are shown. The Search button validates
 * with isValid and then calls processGetCustHelp, which sends the request with this dialog as the
 * result callback. onSuccess opens QuotesCustomerListDialogFragment with the raw response and sets
 * this dialog as its target under CUSOMER_TAG. onActivityResult forwards a non-cancel pick to this
 * dialog's target and then closes.
 */
package com.renroNia.iM3.workorder.quotes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;

import java.util.HashMap;
import java.util.Map;

public class QuotesCustomerSearchDialog extends BaseDialogFragment implements
        WebserviceResultInterface {
    View view;
    Button btSearch, btCancel;
    LinearLayout llCompany, llFirstName, llLastName;
    /**
     * Set to this in initviews and passed with the request, so that onSuccess and onError are
     * called on this dialog.
     */
    WebserviceResultInterface resultInterface;
    ArrayAdapter<String> aaType;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private static String mParam2;
    /**
     * Static, so the value read in onCreate is shared by every instance.
     */
    private static boolean isWoEq;

    EditText etCustId, etCompanyName, etFirstName, etLastName;
    Spinner spType;
    /**
     * When true, processGetCustHelp sends IEqCode 0 in place of the work order's equipment code.
     */
    Boolean isZeroValue = false;
    TextView customerSearchDialogTypeLabelTextview, customerSearchDialogCustomerNoLabelTextview;


    public QuotesCustomerSearchDialog() {
    }


    /**
     * Request code given to the list dialog. onActivityResult acts only on results that carry it.
     */
    private static final int CUSOMER_TAG = 1005;

    public static QuotesCustomerSearchDialog newInstance(boolean param1, String param2, Boolean isZeroValue) {
        QuotesCustomerSearchDialog fragment = new QuotesCustomerSearchDialog();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putBoolean(ARG_PARAM3, isZeroValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.customer_search_dialog_fragment, container);

        // Window features must be requested before the content is installed.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    /**
     * Runs from onActivityCreated because it needs the view inflated in onCreateView.
     */
    private void initviews() {
        resultInterface = this;
        llCompany = (LinearLayout) view.findViewById(R.id.ll_CompanyName);
        llFirstName = (LinearLayout) view.findViewById(R.id.ll_FirstName);
        llLastName = (LinearLayout) view.findViewById(R.id.ll_LastName);
        etCustId = (EditText) view.findViewById(R.id.et_CustId);
        etCompanyName = (EditText) view.findViewById(R.id.et_CompanyName);
        etFirstName = (EditText) view.findViewById(R.id.et_FirstName);
        etLastName = (EditText) view.findViewById(R.id.et_LastName);
        spType = (Spinner) view.findViewById(R.id.sp_Type);
        btSearch = (Button) view.findViewById(R.id.bt_Search);
        btCancel = (Button) view.findViewById(R.id.bt_Cancel);
        customerSearchDialogTypeLabelTextview = (TextView) view.findViewById(R.id.customer_search_dialog_type_label_textview);
        customerSearchDialogCustomerNoLabelTextview = (TextView) view.findViewById(R.id.customer_search_dialog_customer_no_label_textview);

        // The spinner rows come from Type: position 0 is "Company" and position 1 is "Personal".
        // The listener below maps those positions to type 0 and type 1.
        aaType = new ArrayAdapter<String>(getActivity(),
                R.layout.simple_spinner_view, Type);
        aaType.setDropDownViewResource(R.layout.simple_spinner_view);
        spType.setAdapter(aaType);

        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // The listener also fires for the spinner's initial selection, so the company
                // layout is set up when the dialog opens.
                if (position == 0) {
                    type = 0;
                    llCompany.setVisibility(View.VISIBLE);

                    llFirstName.setVisibility(View.GONE);
                    llLastName.setVisibility(View.GONE);


                    // Hidden name fields are cleared so a company search does not also send names.
                    // Switching to Personal clears the hidden company name the same way.
                    etFirstName.setText("");
                    etLastName.setText("");

                } else if (position == 1) {
                    type = 1;

                    llCompany.setVisibility(View.GONE);
                    etCompanyName.setText("");

                    llFirstName.setVisibility(View.VISIBLE);
                    llLastName.setVisibility(View.VISIBLE);

                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent iCancel = new Intent();
                iCancel.putExtra("isCancel", true);
                // Result code 1 with isCancel true is the same cancel convention the list dialog
                // uses.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 1, iCancel);
                dismiss();
            }
        });

        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid())
                    processGetCustHelp();
            }
        });
    }

    /**
     * Requires at least one field for the selected type. For example, Personal with an empty
     * Customer Id and first name "Ann" is valid. Only one type branch can match, so at most one
     * message is shown. A value made only of spaces counts as entered here, but processGetCustHelp
     * trims it before sending.
     */
    private boolean isValid() {
        boolean isvalid = true;
        String msg = "";

        if (spType.getSelectedItemPosition() == 0) {
            if (TextUtils.isEmpty(etCustId.getText().toString()) && TextUtils.isEmpty(etCompanyName.getText().toString())) {
                isvalid = false;
                msg = "\n" + masterLanguage.getMaping("Enetreithercustomeridcompanyname", "Please enter either Customer Id or Company Name");

            }
        }

        if (spType.getSelectedItemPosition() == 1) {
            if (TextUtils.isEmpty(etCustId.getText().toString()) && TextUtils.isEmpty(etFirstName.getText().toString()) && TextUtils.isEmpty(etLastName.getText().toString())) {
                isvalid = false;
                msg = msg + "\n" + masterLanguage.getMaping("pleaseentereithercustidorfnameorlname", "Please enter either Customer Id or First Name or Last Name.");

            }
        }


        if (!isvalid) {
            MasterFragmentActivity.showLeftAlert(getActivity(), null, msg);
        }

        return isvalid;
    }


    /**
     * Sent as CustomerType. It starts at 0 to match the spinner's first row and is changed only by
     * the spinner listener.
     */
    int type = 0;

    String[] Type = new String[]{"Company", "Personal"};

    /**
     * Checks connectivity first and shows an alert when offline. The equipment code is read from
     * the work order whose number is stored in preferences. Any failure in that lookup, such as a
     * non-numeric number or a missing record, leaves it at 0. For example, IEQ_Code 57 with
     * isZeroValue false sends "57", while isZeroValue true sends "0".
     */
    protected void processGetCustHelp() {
        if (commonFuntionObj.isConnected(getActivity())) {
            DBController_Wo_Details objWo = new DBController_Wo_Details(getActivity());
            int intIEQCode = 0;

            try {
                intIEQCode = objWo.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity()))).IEQ_Code;
            } catch (Exception e) {

            }

            try {
                if (isZeroValue)
                    intIEQCode = 0;
            } catch (Exception e) {
            }
            String strURL = NetworkUrl.GET_CUST_HELP;

            RequestHandler handler = new RequestHandler();
            Map<String, String> parameter = new HashMap<String, String>();

            // All eight parameters are always sent. Name fields hidden for the current type were
            // cleared by the spinner listener, and MobileNo is always empty.
            parameter.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
            parameter.put("CustomerType", type + "");
            parameter.put("CustomerID", commonFuntionObj.trimText(etCustId.getText().toString()));
            parameter.put("FirstName", commonFuntionObj.trimText(etFirstName.getText().toString()));
            parameter.put("LastName", commonFuntionObj.trimText(etLastName.getText().toString()));
            parameter.put("CompanyName", commonFuntionObj.trimText(etCompanyName.getText().toString()));
            parameter.put("IEqCode", intIEQCode + "");
            parameter.put("MobileNo", "");

            // The reply arrives through resultInterface's onSuccess or onError.
            handler.sendPostRequest(getActivity(), strURL, parameter, resultInterface);
        } else {
            MasterFragmentActivity.showAlert(getActivity(), masterLanguage.getMaping("alert", "Alert"),
                    masterLanguage.getMaping("notabletoconnectserver", "Not able to connect to the server") + "\n " +
                            masterLanguage.getMaping("plzcheckurnetworkconnection", "Please check your network connection and try again"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing "isCancel" extra counts as a cancel because the default is true. On a cancel
        // this dialog stays open so another search can be made. A pick forwards the same intent
        // with result code 1 and closes the dialog.
        if (requestCode == CUSOMER_TAG) {
            if (!data.getBooleanExtra("isCancel", true)) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), 1, data);
                getDialog().dismiss();
            }
        }
    }

    @Override
    public void onSuccess(String result) {
        // The presence of the text "Table" is the only test for results, and anything else is
        // shown as no records. The spinner position is passed on so the list builds names that
        // match the searched type.
        if (result.contains("Table")) {
            FragmentManager fm = getFragmentManager();
            QuotesCustomerListDialogFragment customerListDialogFragment = QuotesCustomerListDialogFragment.newInstance(result, null, spType.getSelectedItemPosition());
            customerListDialogFragment.setTargetFragment(this, CUSOMER_TAG);
            customerListDialogFragment.show(fm, "eq_search");
        } else {
            MasterFragmentActivity.showAlert(getActivity(), null, masterLanguage.getMaping("noRecord", getResources().getString(R.string.record_not_found)));
        }

    }

    @Override
    public void onError() {

    }


}
