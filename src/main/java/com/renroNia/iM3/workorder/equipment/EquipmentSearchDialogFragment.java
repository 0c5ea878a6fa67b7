/*
 * Lets the user find one equipment record by equipment code, serial number or unit number, either
 * typed in or read by a camera scan, and hands the chosen record back to whoever opened the
 * dialog. Offline searches read the local equipment table and rebuild the rows into the same
 * NewDataSet/Table JSON shape the web service returns, so both paths end in the same handling: one
 * row is delivered at once, several rows open a list dialog, and no rows open a NoEquipmentDialog.
 * Online requests go through RequestHandler, and the reply arrives in onSuccess, which uses the
 * isFromGetInvoiceDetails flag to tell a field search reply from a scanned-code details reply.
 * Child dialogs are targeted back at this fragment with EQUIPMENT_TAG, so their results return
 * through onActivityResult. From there the result is forwarded to the target fragment or, if that
 * throws, to the Listener.
 */
package com.renroNia.iM3.workorder.equipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Company_CD_Customer;
import com.renroNia.iM3.db.DBController_Company_EQ_Equipment;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.quotes.QuoteEquipmentList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentSearchDialogFragment extends BaseDialogFragment implements WebserviceResultInterface
{
    /**
     * Request code for the serial-number scan; when the camera activity returns, onActivityResult
     * only copies the scanned text into the serial field, and the user still has to press Search.
     */
    private static final int SERIOL_SCAN_HELP = 1033;
    /**
     * Request code for the unit-number scan; its result only fills the unit field, like the serial
     * scan.
     */
    private static final int UNIT_SCAN_HELP = 1034;
    /**
     * Request code for the equipment scan; unlike the two field scans, a result here is turned
     * into ieqCode and starts a details lookup at once.
     */
    private int EQ_SCAN_HELP = 111;

    /**
     * Receives the result when handing it to the target fragment throws; while it is null, the
     * calls to it throw inside try blocks whose catch is empty, so nothing is delivered that way.
     */
    private Listener mListener;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Target request code given to every child dialog (equipment list and no-equipment), so their
     * results come back to onActivityResult under this value.
     */
    private static final int EQUIPMENT_TAG = 1;
    /**
     * Set from ARG_PARAM1; picks the work-order list dialog over QuoteEquipmentList for several
     * matches, and picks request code 1 plus the fallback Listener for a single match. Being
     * static, the value is shared by all instances and holds whatever the last onCreate with
     * arguments stored.
     */
    private static boolean isWoEq;
    /**
     * Compared with "FROM_WO" to choose the flag passed to NoEquipmentDialog; when it is null,
     * equals throws, and the catch blocks build the dialog with a null flag instead.
     */
    private static String mParam2;

    DBController_Company_CD_Customer cdCustomer;
    DBController_WO_Customer controller_WO_Customer;
    DBController_Company_EQ_Equipment dbController_Company_EQ_Equipment;
    /**
     * Set to this in initviews and passed to RequestHandler, so server replies come back to
     * onSuccess and onError below.
     */
    WebserviceResultInterface resultInterface;
    EditText etEqCode, etSrNo,etUnitNo;
    MasterLanguage masterLanguage;
    Fragment fragmentObj;
    ImageView scanEqImageView;
    ImageView scanEqForUnitOnHelp;
    /**
     * Internal equipment code taken from a scan; the value "0" is swapped for the one saved in
     * preferences before it is used in a request or local lookup.
     */
    String ieqCode;
    DBController_Company_EQ_Equipment controller_Company_EQ_Equipment;
    Button btSearch, btCancel;
    View view;
    /**
     * Set to true just before the GET_EQ_HELP search and to false just before the GET_EQ_DETAILS
     * lookup; onSuccess reads it to pick a parser, so a reply is handled by the kind of the
     * request sent most recently.
     */
    boolean isFromGetInvoiceDetails = false;

    /**
     * param1 becomes isWoEq and param2 becomes mParam2 in onCreate; for example, newInstance(true,
     * "FROM_WO") gives the work-order list for several matches and the FROM_WO flag on the
     * no-equipment dialog.
     */
    public static EquipmentSearchDialogFragment newInstance(boolean param1,String param2)
    {
        EquipmentSearchDialogFragment fragment = new EquipmentSearchDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to re-create the fragment; its settings
     * come only from the arguments Bundle.
     */
    public EquipmentSearchDialogFragment()
    {
    }




    /**
     * Fallback channel for the result Intent; returnData gets the selected equipment, and
     * skipCustomer is called when a child dialog reports isCancel.
     */
    public interface Listener
    {
        void returnData(Intent eq_info);
        void skipCustomer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        view = inflater.inflate(R.layout.equipment_search_dialog_fragment, container);
        // The title bar is removed here because window features must be requested before the
        // dialog's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Only the width is changed, to fill the screen; the height keeps what the layout gives
        // it. It is done each time the fragment resumes, once the dialog window exists.
        android.view.WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without arguments, such as when the constructor is used directly, both static fields
        // keep the values from an earlier instance.
        if (getArguments() != null)
        {
            isWoEq = getArguments().getBoolean(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            Log.v("mParam2", mParam2+"");

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are wired here and not in onCreate because initviews needs the inflated view from
        // onCreateView and a live activity for the DB controllers.
        initviews();
    }



    // Initialises the views, their texts and click listeners
    private void initviews()
    {
        // Stored so the anonymous listeners and request helpers can pass this fragment as the
        // web-service callback.
        resultInterface = this;
        masterLanguage = new MasterLanguage();
        controller_WO_Customer = new DBController_WO_Customer(getActivity());
        cdCustomer = new DBController_Company_CD_Customer(getActivity());

        etEqCode = (EditText)view.findViewById(R.id.et_EqCode);
        etSrNo = (EditText)view.findViewById(R.id.et_SrNo);
        etUnitNo = (EditText)view.findViewById(R.id.etUnitNo);
        btSearch = (Button)view.findViewById(R.id.bt_Search);
        btCancel= (Button)view.findViewById(R.id.bt_Cancel);
        scanEqImageView= (ImageView)view.findViewById(R.id.scan_eq_onHelp);
        scanEqForUnitOnHelp= (ImageView)view.findViewById(R.id.scan_eq_forUnit_onHelp);
        TextView tvHeading= (TextView)view.findViewById(R.id.tvHeading);
        TextView tvUnitNo= (TextView)view.findViewById(R.id.unit);


        // Each label is looked up by key in MasterLanguage, with the layout's current text passed
        // as the fallback, so an unmapped key leaves the label as designed.
        btSearch.setText(masterLanguage.getMaping("search",btSearch.getText().toString()));
        btCancel.setText(masterLanguage.getMaping("cancel",btCancel.getText().toString()));
        tvHeading.setText(masterLanguage.getMaping("eqcode",tvHeading.getText().toString()));
        tvUnitNo.setText(masterLanguage.getMaping("unitH",tvUnitNo.getText().toString()));

        fragmentObj=this;

        controller_Company_EQ_Equipment=new DBController_Company_EQ_Equipment(getActivity());

        // The serial scan icon is only needed here to attach its listener, so it is kept in a
        // local and not a field.
        ImageView scan_eq_forSeriol_onHelp= (ImageView)view.findViewById(R.id.scan_eq_forSeriol_onHelp);

        scan_eq_forSeriol_onHelp.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Each scan icon launches the same camera activity; only the request code differs,
                // and onActivityResult uses it to decide where the scanned text goes.
                processScan(SERIOL_SCAN_HELP);
            }
        });

        scanEqForUnitOnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                processScan(UNIT_SCAN_HELP);
            }
        });

        scanEqImageView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                processScan(EQ_SCAN_HELP);
            }
        });


        btCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel just closes the dialog, without calling the Listener or the target
                // fragment.
                dismiss();
            }
        });


        btSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Nothing happens unless at least one of the three fields has text; isValid shows
                // the alert itself.
                if(isValid())
                {
                    // In offline mode the search runs against the local table with the same three
                    // inputs, an empty string being passed as the second argument.
                    if(preferencesObj.getIsOffline(getActivity()))
                    {
                        ArrayList<Company_EQ_Equipment>  offlineEquipmntList= controller_Company_EQ_Equipment.getEquipmentWithCustomer(etEqCode.getText().toString(), "", etSrNo.getText().toString(),etUnitNo.getText().toString());
                        // An empty local result shows an alert and leaves the dialog open; any
                        // rows go through processList so they get the same handling as an online
                        // reply.
                        if(offlineEquipmntList.size() == 0)
                        {
                            commonFuntionObj.showAlert(getActivity(), masterLanguage.getMaping("alert","Alert"),masterLanguage.getMaping("norecordavailable",getResources().getString(R.string.offline_eqalert)));
                        }
                        else
                        {
                            processList(offlineEquipmntList);
                        }

                    }
                    else
                    {
                        // Online mode sends the fields to the server, and the reply is handled
                        // later in onSuccess.
                        processGetEQHelp();
                    }
                }
            }
        });

    }


    // Wraps the offline results in the same JSON shape as the web service response
    private void processList(ArrayList<Company_EQ_Equipment> listEq) {

        JSONArray array = new JSONArray();

        for (int i = 0; i < listEq.size(); i++) {
            JSONObject eq = new JSONObject();

            Company_EQ_Equipment equipment=listEq.get(i);

            try {
                eq.put("EQ_Code", equipment.EQ_Code);
            } catch (Exception e)
            {

            }
            try {
                eq.put("EQ_Short_Description", equipment.EQ_Short_Description);
            } catch (Exception e)
            {
            }

            try {
                eq.put("ICustomer_ID", equipment.ICustomer_Id);
            } catch (Exception e)
            {

            }
            try {
                eq.put("IEQ_Code", equipment.IEQ_Code);
            } catch (Exception e)
            {

            }
            try {
                eq.put("Installed_Date", equipment.Installed_Date);
            } catch (Exception e)
            {

            }
            try {
                eq.put("Manufacturer_Name", equipment.Manufacturer_Name);
            } catch (Exception e)
            {

            }
            try {
                eq.put("Model", equipment.Model);
            } catch (Exception e)
            {

            }
            try {
                eq.put("Serial_No", equipment.Serial_No);
            } catch (Exception e)
            {

            }
            try {
                eq.put("Trailer_No", equipment.Trailer_No);
            } catch (Exception e)
            {

            }
            try {
                eq.put("Company_Name", equipment.Customer_Name);
            } catch (Exception e)
            {

            }
            try {
                eq.put("VendorName", equipment.VendorName);
            } catch (Exception e)
            {
            }

            // Row order is kept from the list, so a list dialog shows the matches in the order the
            // local query gave them.
            array.put(eq);
        }

        // The two nested objects must match the online shape exactly; processResponce first tests
        // the text for "Table" and then reads NewDataSet.Table.
        JSONObject eq_list = new JSONObject();
        JSONObject eq_table = new JSONObject();

        try {
            eq_list.put("Table", array);
        } catch (Exception e) {

        }
        try {
            eq_table.put("NewDataSet", eq_list);
        } catch (Exception e) {
        }

        // The JSON is turned back into text because processResponce takes the same string form as
        // a server reply; for example, two local rows give a Table array of length 2 and open the
        // list dialog.
        processResponce(eq_table.toString());
    }


    /**
     * The request code passed in comes back unchanged in onActivityResult and is the only thing
     * that tells the three scan kinds apart.
     */
    protected void processScan(final int scanTag)
    {
        Intent intent = new Intent(getActivity(), CameraTestActivity.class);
        startActivityForResult(intent, scanTag);

    }



    /**
     * Fails only when all three fields are empty; TextUtils.isEmpty does not trim, so a field
     * holding only spaces passes here even though the request later trims it to nothing.
     */
    protected boolean isValid()
    {
        String errorMessage = "";
        boolean isValid=true;


        if(TextUtils.isEmpty(etEqCode.getText().toString()) && TextUtils.isEmpty(etSrNo.getText().toString()) && TextUtils.isEmpty(etUnitNo.getText().toString()))
        {
            isValid=false;
            // The message starts with a newline and is appended, so further checks could add lines
            // to the same alert.
            errorMessage+="\nPlease enter either EQ Code or Serial# or Unit#";
        }

        if(!isValid)
            MasterFragmentActivity.showLeftAlert(getActivity(), null, errorMessage);
        return isValid;
    }

    protected void processGetEQHelp()
    {
        try
        {
            // The typed serial number is saved to preferences before any request; if saving
            // throws, an empty string is stored instead, so the preference does not keep an older
            // value.
            preferencesObj.setSeriolNo(getActivity(), etSrNo.getText().toString());
        }
        catch (Exception e)
        {
            preferencesObj.setSeriolNo(getActivity(), "");
        }

        // The connection check comes first; without a network, an alert is shown and no request is
        // sent, so isFromGetInvoiceDetails is left unchanged.
        if(commonFuntionObj.isConnected(getActivity()))
        {
            DBController_WO_Customer controller_wo_customer;
            // Defaults to 0, and that value is sent as "0" when reading the current work-order
            // customer throws.
            int iCustId = 0;
            try {
                controller_wo_customer = new DBController_WO_Customer(getActivity());

                iCustId=controller_wo_customer.getICustId();

                Log.v("In - processGetEQHelp","in");

            } catch (Exception e) {
                e.printStackTrace();

                Log.v("In - processGetEQHelp","in");

            }
            // Must be set before sending so onSuccess parses the reply as a search result and not
            // as a single-equipment details reply.
            isFromGetInvoiceDetails = true;
            RequestHandler reqHandler = new RequestHandler();
            Map<String, String> map = new HashMap<>();
            map.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
            // Each field is trimmed before it is sent; the unit number goes under the key "vin".
            map.put("pstrEQCode",  commonFuntionObj.trimText(etEqCode.getText().toString()));
            map.put("pstrSrNo",  commonFuntionObj.trimText(etSrNo.getText().toString()));
            map.put("pintIcustomerID", iCustId + "");
            map.put("vin", commonFuntionObj.trimText(etUnitNo.getText().toString()));

            reqHandler.sendPostRequest(getActivity(), NetworkUrl.GET_EQ_HELP, map, resultInterface);

        }
        else
            MasterFragmentActivity.showCustomAlert(getActivity(), masterLanguage.getMaping("notabletoconnectserver","Not able to connect to the server"), masterLanguage.getMaping("plzcheckurnetworkconnection","Please check your network connection and try again"));
    }


    /**
     * Handles three sources: child dialogs (EQUIPMENT_TAG), the equipment scan, and the two field
     * scans. The scan branches act only on RESULT_OK with non-empty SCAN_RESULT text, so a
     * cancelled or empty scan changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == EQUIPMENT_TAG)
        {
            Log.v("In", "requestCode == EQUIPMENT_TAG");

            // A missing isCancel extra defaults to true, so a child result without it is treated
            // as a cancel and calls skipCustomer.
            if(data.getBooleanExtra("isCancel",true))
            {
                Log.v("In", "cancle");


                try {
                    mListener.skipCustomer();
                } catch (Exception e) {
                }

            }
            else
            {
                Log.v("In", "success");

                try
                {
                    Log.v("Data", data.hasExtra("equipmentCode")+"");

                    // A chosen row is passed on with request code 1 and result code 2; if there is
                    // no target or it throws, the catch hands the same Intent to the Listener, and
                    // the dialog closes either way.
                    getTargetFragment().onActivityResult(
                            1, 2, data);

                    getDialog().dismiss();

                }
                catch (Exception e)
                {
                    Log.v("Data", "In Exception");

                    try {
                        mListener.returnData(data);
                    } catch (Exception e1) {
                    }
                    getDialog().dismiss();
                }

            }
        }
        else if (requestCode == EQ_SCAN_HELP)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                String contents = data.getStringExtra("SCAN_RESULT");
                Log.v("result", contents + "");

                if(!TextUtils.isEmpty(contents))
                {
                    // The raw scan text is converted by MasterFragmentActivity.getIeqCode; the
                    // result can be empty or "0", which processEqInfoForScan handles.
                    ieqCode=MasterFragmentActivity.getIeqCode(contents);
                    processEqInfoForScan();
                }
            }

        }
        else if (requestCode == SERIOL_SCAN_HELP)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                String contents = data.getStringExtra("SCAN_RESULT");

                if(!TextUtils.isEmpty(contents))
                {
                    // Only fills the field; the search still waits for the Search button and
                    // isValid.
                    etSrNo.setText(contents);
                }



            }
        }
        else if (requestCode == UNIT_SCAN_HELP)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                String contents = data.getStringExtra("SCAN_RESULT");

                if(!TextUtils.isEmpty(contents))
                {
                    etUnitNo.setText(contents);
                }
            }
        }

    }

    /**
     * An empty code opens the no-equipment dialog straight away. "0" is replaced by the stored IEQ
     * number before the lookup, which processGetEQDetails would also do, so both branches send the
     * same value.
     */
    private void processEqInfoForScan()
    {
        if (!TextUtils.isEmpty(ieqCode))
        {
            if (!ieqCode.equals("0")) {

                processGetEQDetails();
            } else {
                ieqCode = preferencesObj.getIEQNo(getActivity());
                processGetEQDetails();
            }

            Log.v("ieqCode+++++++++++++", ieqCode + "");
        }
        else
        {
            callNoeqFound();
        }
    }

    /**
     * Should be set before any result can arrive, because both the single-match and child-dialog
     * paths may fall back to it.
     */
    public void setListener(Listener listener)
    {
        mListener = listener;
    }


    /**
     * Routes by isFromGetInvoiceDetails: true means a field search reply, handled step for step
     * like processResponce apart from extra logging; false means a scanned-code details reply,
     * parsed by parseGetEQDetailsResponse. The two copies of the search handling have to be kept
     * in step when changed.
     */
    @Override
    public void onSuccess(String response)
    {
        if(isFromGetInvoiceDetails)
        {
            // This is a plain substring test on the raw reply, so any reply containing "Table"
            // anywhere takes the parsing path, and a parse failure only prints the JSONException.
            if (response.contains("Table")) {

                FragmentManager fM = MasterFragmentActivity.fManager;

                try {

                    JSONArray eqTableArray;
                    JSONObject jo = new JSONObject(response).getJSONObject("NewDataSet");
                    eqTableArray = new JSONArray();

                    // The server may send Table as one object or as an array. A single object is
                    // wrapped in a new array so both shapes are counted by length; any other type
                    // leaves the array empty, and nothing is shown.
                    if (jo.get("Table") instanceof JSONObject) {
                        eqTableArray.put(jo.getJSONObject("Table"));
                    } else if (jo.get("Table") instanceof JSONArray) {
                        eqTableArray = jo.getJSONArray("Table");


                    }

                    // Exactly one row is turned into a Company_EQ_Equipment and delivered without
                    // showing a list.
                    if (eqTableArray.length() == 1) {


                        JSONObject eqRow = eqTableArray.getJSONObject(0);
                        Company_EQ_Equipment eqItem = new Company_EQ_Equipment();


                        try {

                            // The company code comes from preferences, not from the reply; parsing
                            // it as an int is inside its own try, so a bad value leaves the field
                            // at its default.
                            eqItem.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));
                        } catch (Exception e) {

                        }


                        try {

                            eqItem.EQ_Code = eqRow.getString("EQ_Code");
                        } catch (Exception e) {

                        }


                        try {

                            eqItem.EQ_Short_Description = eqRow.getString("EQ_Short_Description");
                        } catch (Exception e) {

                        }


                        try {

                            // The numeric ids arrive as strings and are parsed; a missing key or a
                            // non-numeric value leaves the field at its default instead of
                            // stopping the delivery.
                            eqItem.ICustomer_Id = Integer.parseInt(eqRow.getString("ICustomer_ID"));
                        } catch (Exception e) {

                        }


                        try {

                            eqItem.IEQ_Code = Integer.parseInt(eqRow.getString("IEQ_Code"));
                        } catch (Exception e) {

                        }


                        try {

                            eqItem.Installed_Date = eqRow.getString("Installed_Date");
                        } catch (Exception e) {

                        }


                        try {

                            eqItem.Manufacturer_Name = eqRow.getString("Manufacturer_Name");
                        } catch (Exception e) {

                        }


                        try {

                            eqItem.Model = eqRow.getString("Model");
                        } catch (Exception e) {

                        }


                        try {

                            eqItem.Serial_No = eqRow.getString("Serial_No");
                        } catch (Exception e) {

                        }


                        try {

                            eqItem.Trailer_No = eqRow.getString("Trailer_No");
                        } catch (Exception e) {

                        }


                        try {

                            eqItem.Customer_Name = eqRow.getString("Company_Name");
                        } catch (Exception e) {

                        }


                        try {

                            eqItem.VendorName = eqRow.getString("VendorName");
                        } catch (Exception e) {

                        }



                        // For work orders the Intent also carries the full object under
                        // "equipment", goes to the target with request code 1, and falls back to
                        // the Listener if that throws.
                        if (isWoEq)
                        {

                            Intent data = new Intent();
                            data.putExtra("isCancel", false);
                            data.putExtra("equipment", eqItem);
                            data.putExtra("equipmentCode", eqItem.EQ_Code);
                            data.putExtra("iEquipmentCode", eqItem.IEQ_Code);
                            data.putExtra("eqDesc", eqItem.EQ_Short_Description);
                            data.putExtra("eq_info", eqItem);

                            try
                            {
                                Log.v("Data", data.hasExtra("equipmentCode")+"");

                                getTargetFragment().onActivityResult(
                                        1, 2, data);

                                getDialog().dismiss();

                            }
                            catch (Exception e)
                            {
                                Log.v("Data", "In Exception");

                                try {
                                    mListener.returnData(data);
                                } catch (Exception e1) {
                                }
                                getDialog().dismiss();
                            }

                        }
                        else
                        {
                            try {

                               Intent data = new Intent();
                                data.putExtra("isCancel", false);
                                data.putExtra("equipmentCode", eqItem.EQ_Code);
                                data.putExtra("iEquipmentCode", eqItem.IEQ_Code);
                                data.putExtra("eqDesc", eqItem.EQ_Short_Description);
                                data.putExtra("eq_info", eqItem);

                                // Outside work orders the target's own request code is used. If
                                // building or sending the result throws, a second Intent with
                                // isCancel true is sent to the same target so it is not left
                                // waiting.
                                getTargetFragment().onActivityResult(
                                        getTargetRequestCode(), 2, data);
                                getDialog().dismiss();


                            } catch (Exception e) {

                                Intent data = new Intent();
                                data.putExtra("isCancel", true);
                                getTargetFragment().onActivityResult(
                                        getTargetRequestCode(), 2, data);
                                getDialog().dismiss();
                            }

                        }

                    } else if (eqTableArray.length() > 1) {
                        Log.v("JSON", ">1");
                        if (isWoEq)
                        {

                            Log.v("JSON", "IF");
                            WoEquipmentListDialogFragment equipmentListDialog = WoEquipmentListDialogFragment
                                    .newInstance(response, null);
                            equipmentListDialog.setTargetFragment(EquipmentSearchDialogFragment.this,
                                    EQUIPMENT_TAG);
                            equipmentListDialog.show(fM, "eq_search");
                        } else
                        {
                            Log.v("JSON", "ELSE");
                            QuoteEquipmentList equipmentListDialog = QuoteEquipmentList
                                    .newInstance(response, null);
                            equipmentListDialog.setTargetFragment(EquipmentSearchDialogFragment.this,
                                    EQUIPMENT_TAG);
                            equipmentListDialog.show(fM, "eq_search");
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {

                // A reply with no "Table" text at all means no match, and a NoEquipmentDialog is
                // shown through the activity's shared fragment manager.
                FragmentManager fM = MasterFragmentActivity.fManager;
                NoEquipmentDialog dialog1;

                try {

                    // A null mParam2 makes equals throw; the catch below then builds the same
                    // dialog with a null flag.
                    if (mParam2.equals("FROM_WO")) {
                        Log.v("In", "mParam2 = FROM_WO " + mParam2);


                        dialog1 = new NoEquipmentDialog(
                                getActivity(),
                                masterLanguage
                                        .getMaping(
                                                "noeqfoundcreateeqdialog",
                                                "No Equipment Found In The System , Click 'Add New Equipmnet' To Create The Equipment."),
                                "FROM_WO");
                    } else {
                        Log.v("In", "mParam2 != FROM_WO");

                        dialog1 = new NoEquipmentDialog(
                                getActivity(),
                                masterLanguage
                                        .getMaping(
                                                "noeqfoundcreateeqdialog",
                                                "No Equipment Found In The System , Click 'Add New Equipmnet' To Create The Equipment."),
                                null);

                    }


                }
                catch (Exception e)
                {
                    Log.v("In - exception", "mParam2 != FROM_WO" + e);

                    dialog1 = new NoEquipmentDialog(
                            getActivity(),
                            masterLanguage
                                    .getMaping(
                                            "noeqfoundcreateeqdialog",
                                            "No Equipment Found In The System , Click 'Add New Equipmnet' To Create The Equipment."), null);
                }
                // Targeted with EQUIPMENT_TAG, so whatever that dialog returns is handled like a
                // list selection or a cancel in onActivityResult.
                dialog1.setTargetFragment(EquipmentSearchDialogFragment.this, EQUIPMENT_TAG);
                dialog1.show(fM, "eq_search");
            }
        }
        else
        {

            // Reached after processGetEQDetails set the flag to false; the reply is expected to
            // hold a single equipment record.
            parseGetEQDetailsResponse(response);
        }

    }

    /**
     * Offline entry point fed by processList; it applies the same one-row, many-row and no-row
     * rules as the online search reply in onSuccess.
     */
    private void processResponce(String response)
    {
        if (response.contains("Table")) {

            FragmentManager fM = MasterFragmentActivity.fManager;

            try {

                JSONArray eqTableArray;
                JSONObject jo = new JSONObject(response).getJSONObject("NewDataSet");
                eqTableArray = new JSONArray();

                // A single Table object and a Table array are both brought to an array, so that
                // one length check picks the outcome.
                if (jo.get("Table") instanceof JSONObject) {
                    eqTableArray.put(jo.getJSONObject("Table"));
                } else if (jo.get("Table") instanceof JSONArray) {
                    eqTableArray = jo.getJSONArray("Table");


                }

                // One row is delivered directly; the key names read here are the ones processList
                // writes.
                if (eqTableArray.length() == 1) {


                    JSONObject eqRow = eqTableArray.getJSONObject(0);
                    Company_EQ_Equipment eqItem = new Company_EQ_Equipment();


                    try {

                        // Each field is read in its own try, so one missing or unparsable key does
                        // not stop the record from being delivered.
                        eqItem.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));
                    } catch (Exception e) {

                    }


                    try {

                        eqItem.EQ_Code = eqRow.getString("EQ_Code");
                    } catch (Exception e) {

                    }


                    try {

                        eqItem.EQ_Short_Description = eqRow.getString("EQ_Short_Description");
                    } catch (Exception e) {

                    }


                    try {

                        eqItem.ICustomer_Id = Integer.parseInt(eqRow.getString("ICustomer_ID"));
                    } catch (Exception e) {

                    }


                    try {

                        eqItem.IEQ_Code = Integer.parseInt(eqRow.getString("IEQ_Code"));
                    } catch (Exception e) {

                    }


                    try {

                        eqItem.Installed_Date = eqRow.getString("Installed_Date");
                    } catch (Exception e) {

                    }


                    try {

                        eqItem.Manufacturer_Name = eqRow.getString("Manufacturer_Name");
                    } catch (Exception e) {

                    }


                    try {

                        eqItem.Model = eqRow.getString("Model");
                    } catch (Exception e) {

                    }


                    try {

                        eqItem.Serial_No = eqRow.getString("Serial_No");
                    } catch (Exception e) {

                    }


                    try {

                        eqItem.Trailer_No = eqRow.getString("Trailer_No");
                    } catch (Exception e) {

                    }


                    try {

                        eqItem.Customer_Name = eqRow.getString("Company_Name");
                    } catch (Exception e) {

                    }


                    try {

                        eqItem.VendorName = eqRow.getString("VendorName");
                    } catch (Exception e) {

                    }



                    // The work-order case uses request code 1 with the Listener as fallback;
                    // otherwise the target's request code is used, and a failure sends isCancel
                    // true.
                    if (isWoEq)
                    {

                        Intent data = new Intent();
                        data.putExtra("isCancel", false);
                        data.putExtra("equipment", eqItem);
                        data.putExtra("equipmentCode", eqItem.EQ_Code);
                        data.putExtra("iEquipmentCode", eqItem.IEQ_Code);
                        data.putExtra("eqDesc", eqItem.EQ_Short_Description);
                        data.putExtra("eq_info", eqItem);

                        try
                        {
                            Log.v("Data", data.hasExtra("equipmentCode")+"");

                            getTargetFragment().onActivityResult(
                                    1, 2, data);

                            getDialog().dismiss();

                        }
                        catch (Exception e)
                        {
                            Log.v("Data", "In Exception");

                            try {
                                mListener.returnData(data);
                            } catch (Exception e1) {
                            }
                            getDialog().dismiss();
                        }

                    }
                    else
                    {
                        try {

                            Intent data = new Intent();
                            data.putExtra("isCancel", false);
                            data.putExtra("equipmentCode", eqItem.EQ_Code);
                            data.putExtra("iEquipmentCode", eqItem.IEQ_Code);
                            data.putExtra("eqDesc", eqItem.EQ_Short_Description);
                            data.putExtra("eq_info", eqItem);

                            getTargetFragment().onActivityResult(
                                    getTargetRequestCode(), 2, data);
                            getDialog().dismiss();


                        } catch (Exception e) {

                            Intent data = new Intent();
                            data.putExtra("isCancel", true);
                            getTargetFragment().onActivityResult(
                                    getTargetRequestCode(), 2, data);
                            getDialog().dismiss();
                        }

                    }

                } else if (eqTableArray.length() > 1) {

                    if (isWoEq)
                    {

                        WoEquipmentListDialogFragment equipmentListDialog = WoEquipmentListDialogFragment
                                .newInstance(response, null);
                        equipmentListDialog.setTargetFragment(EquipmentSearchDialogFragment.this,
                                EQUIPMENT_TAG);
                        equipmentListDialog.show(fM, "eq_search");
                    } else
                    {

                        QuoteEquipmentList equipmentListDialog = QuoteEquipmentList
                                .newInstance(response, null);
                        equipmentListDialog.setTargetFragment(EquipmentSearchDialogFragment.this,
                                EQUIPMENT_TAG);
                        equipmentListDialog.show(fM, "eq_search");
                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {

            // processList never sends an empty list here, so this no-match branch is only reached
            // if the rebuilt text lacks "Table".
            FragmentManager fM = MasterFragmentActivity.fManager;
            NoEquipmentDialog dialog1;

            try
            {

                // Same null handling as the online branch: a null mParam2 throws, and the catch
                // builds the dialog with a null flag.
                if (mParam2.equals("FROM_WO"))
                {
                    Log.v("In", "mParam2 = FROM_WO " + mParam2);


                    dialog1 = new NoEquipmentDialog(
                            getActivity(),
                            masterLanguage
                                    .getMaping(
                                            "noeqfoundcreateeqdialog",
                                            "No Equipment Found In The System , Click 'Add New Equipmnet' To Create The Equipment."),
                            "FROM_WO");
                } else
                {
                    Log.v("In", "mParam2 != FROM_WO");

                    dialog1 = new NoEquipmentDialog(
                            getActivity(),
                            masterLanguage
                                    .getMaping(
                                            "noeqfoundcreateeqdialog",
                                            "No Equipment Found In The System , Click 'Add New Equipmnet' To Create The Equipment."),
                            null);

                }


            }
            catch (Exception e)
            {
                Log.v("In - exception", "mParam2 != FROM_WO" + e);

                dialog1 = new NoEquipmentDialog(
                        getActivity(),
                        masterLanguage
                                .getMaping(
                                        "noeqfoundcreateeqdialog",
                                        "No Equipment Found In The System , Click 'Add New Equipmnet' To Create The Equipment."), null);
            }
            dialog1.setTargetFragment(EquipmentSearchDialogFragment.this, EQUIPMENT_TAG);
            dialog1.show(fM, "eq_search");
        }
    }

    /**
     * Looks up one equipment record by internal code. Online it posts GET_EQ_DETAILS with the flag
     * cleared, so onSuccess calls parseGetEQDetailsResponse. Offline it reads the local table and,
     * when rows are found, runs them through processList, so a single offline match is delivered
     * like a search result.
     */
    private void processGetEQDetails()
    {
        // "0" is replaced by the IEQ number saved in preferences, both when called from
        // processEqInfoForScan and if called directly.
        if(ieqCode.equals("0"))
        {
            ieqCode=preferencesObj.getIEQNo(getActivity());
        }

        // This path tests only the offline preference and not the network, unlike
        // processGetEQHelp.
        if(!preferencesObj.getIsOffline(getActivity()))
        {
            isFromGetInvoiceDetails = false;
            RequestHandler reqHandler = new RequestHandler();
            Map<String, String> map = new HashMap<>();
            map.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
            map.put("pintIEQCode", ieqCode);

            reqHandler.sendPostRequest(getActivity(), NetworkUrl.GET_EQ_DETAILS, map, resultInterface);
        }
        else
        {
            // No local row opens the scan-specific no-equipment dialog; one or more rows go
            // through processList, and several rows therefore still open a list dialog.
            ArrayList<Company_EQ_Equipment> scannedEqList = controller_Company_EQ_Equipment.getEquipment("",ieqCode);
            if (scannedEqList.size() == 0)
                callNoeqFound();
            else
                processList(scannedEqList);
        }
    }

    /**
     * A failed request does nothing here, so the dialog stays open with the user's input and no
     * message.
     */
    @Override
    public void onError() {

    }

    /**
     * Expects NewDataSet.Table to be a single object. An array or a missing key makes
     * getJSONObject, getString or getInt throw JSONException, which ends in the no-equipment
     * dialog. getInt also accepts numbers sent as strings.
     */
    private void parseGetEQDetailsResponse(String response)
    {
        Util.v(response);
        try {
            JSONObject jsonObject=new JSONObject(response).getJSONObject("NewDataSet").getJSONObject("Table");

            Company_EQ_Equipment equipment=new Company_EQ_Equipment();
            // Company_Code comes from preferences, and Customer_Name is not filled on this path,
            // unlike the search path, which reads "Company_Name".
            equipment.Company_Code=Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));
            equipment.EQ_Code=jsonObject.getString("EQ_Code");
            equipment.EQ_Short_Description=jsonObject.getString("EQ_Short_Description");
            equipment.ICustomer_Id=jsonObject.getInt("ICustomer_ID");
            equipment.IEQ_Code=jsonObject.getInt("IEQ_Code");
            equipment.Installed_Date=jsonObject.getString("Installed_Date");
            equipment.Manufacturer_Name=jsonObject.getString("Manufacturer_Name");
            equipment.Model=jsonObject.getString("Model");
            equipment.Serial_No=jsonObject.getString("Serial_No");
            equipment.Trailer_No=jsonObject.getString("Trailer_No");

            // VendorName is the only optional key here; if it is missing, the other fields are
            // still used.
            try
            {
                equipment.VendorName = jsonObject.getString("VendorName");
            }
            catch (Exception e)
            {

            }

            // The fetched record is written to the local equipment table before delivery, so a
            // later offline lookup by the same code can find it.
            controller_Company_EQ_Equipment.add(equipment);

            Log.v("Eq Table", jsonObject+"");

            Intent data = new Intent();
            data.putExtra("equipment", equipment);
            data.putExtra("equipmentCode", equipment.EQ_Code);
            data.putExtra("iEquipmentCode", equipment.IEQ_Code);
            data.putExtra("eqDesc", equipment.EQ_Short_Description);
            data.putExtra("eq_info", equipment);

            data.putExtra("isCancel", false);

            // Delivered with the target's own request code and result code 2; there is no Listener
            // fallback on this path.
            getTargetFragment().onActivityResult(
                    getTargetRequestCode(), 2, data);

            getDialog().dismiss();

        } catch (JSONException e) {
            e.printStackTrace();

            // Any parse failure is reported to the user as no equipment found for the scanned
            // code.
            callNoeqFound();

        }
    }

    /**
     * Shows the no-match dialog for a scanned code; it uses the "noeqfounddialog" text key, not
     * the search path's key, and this fragment's own fragment manager, not the activity's shared
     * one.
     */
    private void callNoeqFound() {
        FragmentManager fM = getFragmentManager();
        NoEquipmentDialog dialog1;

        try {

            // As in the search path, a null mParam2 throws here, and the catch builds the dialog
            // with a null flag.
            if (mParam2.equals("FROM_WO")) {

                dialog1 = new NoEquipmentDialog(
                        getActivity(),
                        masterLanguage
                                .getMaping(
                                        "noeqfounddialog",
                                        "No Equipment Found In The System , Click 'Add New Equipment' To Create The Equipment. against the scanned QR code."),
                        "FROM_WO");
            } else {

                dialog1 = new NoEquipmentDialog(
                        getActivity(),
                        masterLanguage
                                .getMaping(
                                        "noeqfounddialog",
                                        "No Equipment Found In The System , Click 'Add New Equipment' To Create The Equipment. against the scanned QR code."),
                        null);

            }


        } catch (Exception e) {

            dialog1 = new NoEquipmentDialog(
                    getActivity(),
                    masterLanguage
                            .getMaping(
                                    "noeqfounddialog",
                                    "No Equipment Found In The System , Click 'Add New Equipment' To Create The Equipment. against the scanned QR code."),
                    null);
        }
        // Targeted with EQUIPMENT_TAG, so the dialog's cancel or result is handled in
        // onActivityResult like any child result.
        dialog1.setTargetFragment(EquipmentSearchDialogFragment.this,
                EQUIPMENT_TAG);
        dialog1.show(fM, "eq_search");
    }
}
