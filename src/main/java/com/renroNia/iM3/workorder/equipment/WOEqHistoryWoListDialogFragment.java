/*
 * Lists the work orders from an equipment-history response and opens a report for the one the user
 * taps. The JSON text arrives as a factory argument. It is parsed into lstWO when the activity is
 * created and then shown through EqHistoryWoListAdapter. A tap stores the chosen order in
 * wo_DetailObj and shows a progress dialog, and a cookie-loading webview is then started. When
 * that load finishes, onPageLoad posts the report request with the saved cookies. onSuccess then
 * opens WoEqHistoryWOWebViewFragmentDialog with the response and the chosen order. The Cancel
 * button reports back to the target fragment before the dialog closes.
 */
package com.renroNia.iM3.workorder.equipment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.EqHistoryWoListAdapter;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WebviewLoadInterface;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.RequestHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own list-click listener, web-service callback and webview-load callback, so every
 * step of the tap-to-report chain returns to this instance.
 */
public class WOEqHistoryWoListDialogFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener, WebserviceResultInterface,
        WebviewLoadInterface {


    /**
     * Rebuilt on every parse, so it only holds rows from the current mResponse.
     */
    private ArrayList<Wo_Details> lstWO;

    private ListView lvWO;
    private Dialog progressDialog;
    private EditText etSearch;
    EqHistoryWoListAdapter eqHistoryWoListAdapter;

    private View view;
    private FragmentTransaction fragmentTransaction;
    TextView tvHeading;
    WebserviceResultInterface resultInterface;
    WebviewLoadInterface webviewLoadInterface;
    /**
     * wo_DetailObj keeps the tapped order from onItemClick until getWoReport and onSuccess read
     * it.
     */
    Wo_Details wo_DetailObj, WoDetails;
    private Button btCancel;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static fields, so every instance of this class shares them; mResponse holds the JSON text
     * that parseResponse reads.
     */
    public static String mResponse;
    public static String mParam2;
    /**
     * Request code given to the report dialog together with this fragment as its target.
     */
    final int EQ_WO_WEB = 1;

    public WOEqHistoryWoListDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment WOEqHistoryWoListDialogFragment.
     */
    public static WOEqHistoryWoListDialogFragment newInstance(String param1, String param2) {
        WOEqHistoryWoListDialogFragment fragment = new WOEqHistoryWoListDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both static fields keep whatever values they already held.
        if (getArguments() != null) {
            mResponse = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Stored so that onItemClick can pass this fragment as the callback for the cookie load.
        webviewLoadInterface = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.quotes_equipment_list, container, false);
        // Back press and outside touches do not close the list, so the Cancel button is the only
        // way out and it always reports to the target fragment.
        setCancelable(false);
        Dialog dialog = getDialog();
        // The no-title feature must be requested before the dialog's content is set, which is why
        // it is done here while the view is still being created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because initialize needs both the inflated view and the host activity.
        initialize();

    }

    private void initialize() {
        resultInterface = this;
        tvHeading = (TextView) view.findViewById(R.id.tvHeading);
        tvHeading.setText(masterLanguage.getMaping("wordorder", "WorkOrder"));
        lvWO = (ListView) view.findViewById(R.id.lv_quotes_equipment_info);
        btCancel = (Button) view.findViewById(R.id.bt_quotes_equipment_cancel);
        // The mapped "close" text is used, with the layout's own label as the fallback.
        btCancel.setText(masterLanguage.getMaping("close", btCancel.getText().toString()));

        // Listener of cancel button
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("isCancel", true);
                // Result code 2 with isCancel=true tells the caller that the list was closed. This
                // needs the caller to have set a target fragment.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 2, intent);
                getDialog().dismiss();
            }
        });

        lvWO.setOnItemClickListener(this);
        etSearch = (EditText) view.findViewById(R.id.et_quotes_equipment_search);
        // The search box shared with the equipment-list layout is hidden here.
        etSearch.setVisibility(View.GONE);
        setListData();
    }

    /****************************************************
     * Set List Data
     ***************************************************/
    private void setListData() {
        parseResponse();
        // The adapter is set only when at least one row parsed, so an empty or unparsable response
        // leaves the list blank.
        if (lstWO != null && lstWO.size() > 0) {
            eqHistoryWoListAdapter = new EqHistoryWoListAdapter(getActivity(), lstWO);
            lvWO.setAdapter(eqHistoryWoListAdapter);
        }

    }

    private void parseResponse() {
        lstWO = new ArrayList<Wo_Details>();
        try {
            // Expected shape is {"NewDataSet":{"Table":...}}, where Table is a single object for
            // one row and an array for several. For example, {"Table":[{...},{...}]} adds two
            // rows.
            JSONObject jObject = new JSONObject(mResponse);
            jObject = jObject.getJSONObject("NewDataSet");
            if (jObject.get("Table") instanceof JSONObject) {
                parseWOObject(jObject.getJSONObject("Table"));
            } else {
                JSONArray jArray = jObject.getJSONArray("Table");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject childJSONObject = jArray.getJSONObject(i);
                    parseWOObject(childJSONObject);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void parseWOObject(JSONObject object) {
        Wo_Details woObject = new Wo_Details();
        try {
            // Iwo_No is required, and a missing or non-integer value throws and drops the whole
            // row.
            woObject.IWO_No = object.getInt("Iwo_No");

            // Each optional field is read in its own try, so a missing key leaves only that field
            // at its default.
            try {
                woObject.Schedule_Date = object.getString("Schedule_Date");
            } catch (Exception e) {

            }

            try {
                woObject.Wo_No = object.getString("WO_No");
            } catch (Exception e) {

            }

            try {
                woObject.Status_Description = object.getString("WO_Status_Description");
            } catch (Exception e) {

            }

            // The description is required too, so without it the row is dropped even after the
            // fields above were filled.
            woObject.WO_Description = object.getString("work_order_description");

            lstWO.add(woObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions match lstWO order because the adapter was built from that list.
        wo_DetailObj = (Wo_Details) eqHistoryWoListAdapter.getItem(position);
        displayProgressDialog();
        // The report request needs session cookies, so it waits until onPageLoad signals that the
        // cookie page has loaded.
        commonFuntionObj.loadWebviewForCookies(getActivity(), webviewLoadInterface);

    }

    @Override
    public void onSuccess(String response) {
        // Show the work order web view dialog
        WoEqHistoryWOWebViewFragmentDialog dialog = WoEqHistoryWOWebViewFragmentDialog
                .newInstance(response, wo_DetailObj);
        // Shown on the activity's shared FragmentManager under tag "equipment", with this fragment
        // as target and EQ_WO_WEB as the request code.
        dialog.setTargetFragment(WOEqHistoryWoListDialogFragment.this, EQ_WO_WEB);
        dialog.show(MasterFragmentActivity.fManager, "equipment");

    }

    @Override
    public void onError() {

    }

    @Override
    public void onPageLoad() {
        // Closes the progress dialog that onItemClick opened, before the report request starts.
        progressDialog.dismiss();
        System.out.println("Inside - onPageLoad()");
        getWoReport();
    }

    @Override
    public void onPageLoadError() {

    }

    /******************************************
     * Display the Progress Dialog.
     *****************************************/

    private void displayProgressDialog() {
        progressDialog = new Dialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        progressDialog.show();

    }

    public void getWoReport() {

        // Both values come from the order tapped in onItemClick.
        String iwoNo = String.valueOf(wo_DetailObj.IWO_No);
        String Wo_No = wo_DetailObj.Wo_No;


        RequestHandler rh = new RequestHandler();
        HashMap<String, String> postDataParams = new HashMap<>();
        try {
            // Example: for IWO_No 42 and Wo_No "W1" the query ends
            // "&IWN=42&IEQ=0&IN=&CSN=&WTC=&QID=&WN=W1". IIN and IEQ are always 0, and the other
            // keys are sent empty. Wo_No is trimmed and URL-encoded.
            String url = preferencesObj.getSignatureURL(getActivity()) + "/web/Reports/ReportServices.aspx?" +
                    "mode=WO&CC=" + preferencesObj.getCompanyCode(getActivity()) + "&IIN=0&IWN=" + iwoNo
                    + "&IEQ=0&IN=&CSN=&WTC=&QID=&WN=" + URLEncoder.encode(String.valueOf(commonFuntionObj.trimText(Wo_No)), "UTF-8");
            HashMap<String, String> header = new HashMap<>();
            // Cookies saved by the webview load go out as the cookie header, so the server sees
            // the same session.
            header.put("cookie", preferencesObj.getCookies(getActivity()));
            // The reply returns through resultInterface to onSuccess below.
            rh.sendPostMobileRequest(getActivity(), url, postDataParams, resultInterface, header);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
