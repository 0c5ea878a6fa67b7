/*
 * Lets the user type or scan a part number and turns it into one part's details, which it hands
 * back to whoever opened the dialog. A search either reads the local part table through
 * getPartInfoHelp when the offline preference is set, or posts to a web service whose JSON reply
 * arrives in onSuccess. Both paths choose by match count. One match is packed into an Intent and
 * delivered according to mParam1. No match shows a no-record alert. Several matches open
 * PartHelpList, whose pick returns through onActivityResult with PART_TAG. initviews must run
 * before any search, since it binds the views and loads the work order details.
 */
package com.renroNia.iM3.workorder.part;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.CreatePOActivity;
import com.renroNia.iM3.activities.ManageInventoryActivity;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Company_INV_Part_Master;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartSearchDialogFragment extends BaseDialogFragment implements WebserviceResultInterface {
    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so every instance shares it and the most recent onCreate with arguments overwrites
     * it for any instance still showing. Compared case-insensitively against "WO", "FromInventory"
     * and "FromPO" to pick the endpoint and the delivery route.
     */
    private static String mParam1;
    private static String mParam2;
    private static final String MyStr = "Move to Equipment";
    View view;
    Button btSearch, btScan, btCancel;
    EditText etPartNo;
    List<Company_INV_Part_Master> lstPart;
    ProgressDialog ringProgressDialog;
    DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;
    /**
     * Set to this in initviews and passed to RequestHandler, so the web reply comes back to
     * onSuccess or onError here.
     */
    WebserviceResultInterface resultInterface;
    private TextView partHeader, partLabel;
    /**
     * Filled by processGetPartHelp from the work order details, then the default facility
     * preference, then "0" when still empty.
     */
    private String iFacilityCode;
    /**
     * Loaded once in initviews from the current work order number in preferences; it stays null
     * when that number is not numeric or the lookup throws.
     */
    private Wo_Details detailsObj;
    /**
     * Serves as the request code when this dialog is set as PartHelpList's target, and as the
     * result code passed to this dialog's own target fragment.
     */
    private static final int PART_TAG = 1;
    protected static final Object YES = null;

    public PartSearchDialogFragment() {
    }

    /**
     * param1 becomes mParam1 and decides how a found part is delivered and which service is
     * queried.
     */
    public static PartSearchDialogFragment newInstance(String param1, String param2) {
        PartSearchDialogFragment fragment = new PartSearchDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated into the view field, which initviews later searches for its
        // widgets.
        view = inflater.inflate(R.layout.part_search_dialog_fragment,
                container);
        // requestFeature only takes effect before the window's content is set, which is why the
        // title is removed here while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has assigned view, so every findViewById in initviews has a
        // layout to search and getActivity is available.
        initviews();
    }

    private void initviews() {
        resultInterface = this;
        DBController_Wo_Details dbController_wo_details = new DBController_Wo_Details(
                getActivity());

        // parseInt throws on a missing or non-numeric stored work order number; the empty catch
        // then leaves detailsObj null and processGetPartHelp falls back to preference values.
        try {
            detailsObj = dbController_wo_details.getWODetails(Integer
                    .parseInt(preferencesObj.getIwoNo(getActivity())));
        } catch (Exception e) {
        }
        etPartNo = (EditText) view.findViewById(R.id.et_PartNo);
        controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(
                getActivity());
        btScan = (Button) view.findViewById(R.id.bt_add_part_scan);
        btSearch = (Button) view.findViewById(R.id.bt_Search);
        btCancel = (Button) view.findViewById(R.id.bt_Cancel);
        partHeader = (TextView) view
                .findViewById(R.id.part_search_dialog_header);
        partLabel = (TextView) view.findViewById(R.id.part);

        btScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanQRCode();
            }
        });

        // Cancel calls clearPart whatever the mode, dropping any exception it throws so that
        // dismiss is still reached.
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ManageInventoryActivity.clearPart();
                } catch (Exception e) {
                }

                Intent i = new Intent();
                i.putExtra("isCancel", true);
                dismiss();
            }
        });

        // The field is checked before any lookup, so an empty or blank part number never reaches
        // the local table or the service.
        btSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isValid()) {
                    // The offline lookup is synchronous and its list goes straight to
                    // processPartList; the online request is asynchronous and its result lands in
                    // onSuccess.
                    if (preferencesObj.getIsOffline(getActivity())) {
                        ArrayList<Company_INV_Part_Master> listPart = controller_Company_INV_Part_Master
                                .getPartInfoHelp(etPartNo.getText().toString());
                        processPartList(listPart);
                    } else
                        processGetPartHelp();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels are re-mapped on every resume, so a language mapping that changed while the
        // dialog was hidden is applied when it returns.
        setLabel();
    }

    void setLabel() {
        // getMaping takes a key and a fallback; the widget's current text serves as the fallback
        // when the key has no mapping.
        partHeader.setText(masterLanguage.getMaping("part",
                partHeader.getText().toString()));
        btCancel.setText(masterLanguage.getMaping("cancel",
                btCancel.getText().toString()));
        btSearch.setText(masterLanguage.getMaping("Search",
                btSearch.getText().toString()));
        btScan.setText(masterLanguage.getMaping("scan",
                btScan.getText().toString()));
        // Built from a literal fallback rather than the current text, so the "#" suffix does not
        // pile up across resumes; with no mapping it reads "Part#".
        partLabel.setText(masterLanguage.getMaping("part", "Part") + "#");
    }

    /**
     * Exactly one match returns that part at once. No match shows the "no record" alert used
     * online. Any larger count opens PartHelpList with the array.
     */
    private void processPartList(ArrayList<Company_INV_Part_Master> listPart) {
        if (listPart.size() == 1) {
            Company_INV_Part_Master objPart = listPart.get(0);
            Intent intent = new Intent();
            intent.putExtra("isCancel", false);
            // Every extra sits in its own try, so an exception while reading one field skips only
            // that extra and the rest are still delivered.
            try {
                intent.putExtra("partNo", objPart.Part_No);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("desc",
                        commonFuntionObj.setDisplayPartText(objPart.Part_Description));
            } catch (Exception e) {
            }
            try {
                intent.putExtra("iPartNo", objPart.Ipart_No);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("room_code", objPart.Room_Code);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("facility_code", objPart.Facility_Code);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("room_area_code", objPart.Room_Area_Code);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("IInvTypecode", objPart.IInvTypecode);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("PartSrNo", objPart.PartSrNo);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("IEquipmentBaseCode",
                        objPart.IEquipmentBaseCode);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("EquipmentBaseCode",
                        objPart.Equipment_Code_Base);
            } catch (Exception e) {
            }

            try {
                intent.putExtra("UOM_Code", objPart.UOM_Code);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("IUOM_Code", objPart.IUOM_Code);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("Serial_Number_Required",
                        objPart.Serial_Number_Required);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("conversionfactor", objPart.conversionfactor);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("Manufacturer_Code", objPart.Manufacturer_Code);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("Manufacturer_Name", objPart.Manufacturer_Name);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("Billing_Type_Code", objPart.Billing_Type_Code);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("Billing_Type_Description",
                        objPart.Billing_Type_Description);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("IBilling_Type_Code",
                        objPart.IBilling_Type_Code);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("Tax_Required", objPart.Tax_Required);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("IRoomCode", objPart.IRoomCode);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("IRoomAreaCode", objPart.IRoomAreaCode);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("IFacilityCode", objPart.IFacilityCode);
            } catch (Exception e) {
            }

            // "WO" mode forwards the Intent to the target fragment with PART_TAG as result code,
            // which requires the opener to have called setTargetFragment. Any other mode goes to
            // an activity's static dismissDialog instead.
            if (mParam1.equalsIgnoreCase("WO")) {
                getTargetFragment().onActivityResult(getTargetRequestCode(),
                        PART_TAG, intent);
                getDialog().dismiss();
            } else if (mParam1.equalsIgnoreCase("FromInventory")) {
                ManageInventoryActivity.dismissDialog(intent);
                try {

                    getDialog().dismiss();
                } catch (Exception e) {

                }
            } else {
                getDialog().dismiss();
                CreatePOActivity.dismissDialog(intent);
            }

        } else if (listPart.isEmpty()) {
            try {
                // Uses the localized "noRecord" text, falling back to the record_not_found string
                // resource; any exception while showing it is dropped.
                MasterFragmentActivity.showAlert(getActivity(), null, masterLanguage
                        .getMaping("noRecord", getResources().getString(R.string.record_not_found)));
            } catch (Exception e) {
            }
        } else {
            // Each object uses the key names that onSuccess reads from the service reply, such as
            // "IPart_No", "Stock_Sr_No" and "IInv_Type_Code", so PartHelpList receives one format
            // whichever source produced the list.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < listPart.size(); i++) {
                Company_INV_Part_Master objPart = listPart.get(i);
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("Inv_Type_Description",
                            objPart.Inv_Type_Description);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("Part_No", objPart.Part_No);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("IPart_No", objPart.Ipart_No);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("Part_Description",
                            commonFuntionObj.setDisplayPartText(objPart.Part_Description));
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("Facility_Code", objPart.Facility_Code);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("Room_Area_Code", objPart.Room_Area_Code);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("Room_Code", objPart.Room_Code);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("Serial_Number_Required",
                            objPart.Serial_Number_Required);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("Equipment_Code_Base",
                            objPart.Equipment_Code_Base);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("IInv_Type_Code", objPart.IInvTypecode);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("Stock_Sr_No", objPart.PartSrNo);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("IEquipment_Code_Base",
                            objPart.IEquipmentBaseCode);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("UOM_Code", objPart.UOM_Code);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("IUOM_Code", objPart.IUOM_Code);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("Tax_Required", objPart.Tax_Required);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("conversionfactor", objPart.conversionfactor);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("Manufacturer_Code",
                            objPart.Manufacturer_Code);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("Manufacturer_Name",
                            objPart.Manufacturer_Name);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("Billing_Type_Code",
                            objPart.Billing_Type_Code);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("Billing_Type_Description",
                            objPart.Billing_Type_Description);
                } catch (Exception e) {
                }
                try {
                    jsonObject
                            .put("IBilling_Type_Code", objPart.IBilling_Type_Code);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("IRoomCode", objPart.IRoomCode);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("IRoomAreaCode", objPart.IRoomAreaCode);
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("IFacilityCode", objPart.IFacilityCode);
                } catch (Exception e) {
                }

                jsonArray.put(jsonObject);
            }

            try {
                // Relies on the static fragment manager in MasterFragmentActivity; if showing
                // fails here, the exception is dropped and no list appears.
                FragmentManager fragmentManager = MasterFragmentActivity.fManager;
                PartHelpList partHelpList = PartHelpList.newInstance(
                        jsonArray.toString(), null);
                // Targeting this dialog with PART_TAG makes the user's pick come back through
                // onActivityResult below.
                partHelpList.setTargetFragment(this, PART_TAG);
                partHelpList.show(fragmentManager, "dialogPartHelpList");
            } catch (Exception e) {
            }
        }
    }

    private boolean isValid() {
        boolean isValid = true;
        // The text is trimmed first, so text made only of spaces is rejected.
        if (TextUtils.isEmpty(etPartNo.getText().toString().trim())) {
            isValid = false;
            // The error text is a fixed English string and does not go through masterLanguage.
            etPartNo.setError("Please enter Part No.");
        }
        return isValid;
    }

    protected void processGetPartHelp() {

        // Starts at "0", which is also the value sent for inventory searches because they are not
        // tied to a work order.
        String woId = "0";
        try {

            Log.v("mParam1", "" + mParam1);
            // If mParam1 is null this call throws, and the catch below reads the work order number
            // from preferences instead.
            if (!mParam1.equalsIgnoreCase("FromInventory")) {
                woId = preferencesObj.getIwoNo(getActivity());
            } else {
                woId = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            woId = preferencesObj.getIwoNo(getActivity());
        }

        // When detailsObj is null the field access throws, and the default facility from
        // preferences is used in its place.
        try {
            iFacilityCode = detailsObj.SL_IFacility_Code;
        } catch (Exception e) {
            iFacilityCode = preferencesObj.getDefaultIFacilityCode(getActivity());
        }

        try {
            // A null or empty facility code becomes "0", so the request always carries a value.
            // For example, an unset default facility sends pintIFacilityCode "0".
            if (TextUtils.isEmpty(iFacilityCode)) {
                iFacilityCode = "0";
            }
        } catch (Exception e) {
            iFacilityCode = "0";
        }

        try {

            // Inventory mode posts company, part number and user to GetPartHelpMaster, with no
            // work order or facility.
            if (mParam1.equalsIgnoreCase("FromInventory")) {
                RequestHandler rh = new RequestHandler();
                Map<String, String> params = new HashMap<String, String>();
                params.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
                params.put("pstrPartNo", commonFuntionObj.trimText(etPartNo
                        .getText().toString()));
                params.put("pstrUSerID", preferencesObj.getStrUserId(getActivity()));
                rh.sendPostRequest(getActivity(), NetworkUrl.GetPartHelpMaster, params,
                        resultInterface);
            } else if (mParam1.equalsIgnoreCase("FromPO")) {

                // PO mode posts to GetPartHelpPO under the key "IFacilityCode", using the default
                // facility preference rather than the work order's facility.
                RequestHandler rh = new RequestHandler();
                Map<String, String> params = new HashMap<String, String>();
                params.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
                params.put("pstrPartNo", commonFuntionObj.trimText(etPartNo
                        .getText().toString()));
                params.put("pstrUSerID", preferencesObj.getStrUserId(getActivity()));
                params.put("IFacilityCode", preferencesObj.getDefaultIFacilityCode(getActivity()));
                rh.sendPostRequest(getActivity(), NetworkUrl.GetPartHelpPO, params,
                        resultInterface);
            } else {
                // "WO" and any other mode post to GET_PART_HELP with the work order and the
                // facility resolved above. The remaining filters are sent as "0" or blank, with
                // offset 0 and fetch 100.
                RequestHandler rh = new RequestHandler();
                Map<String, String> params = new HashMap<String, String>();
                params.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
                params.put("pstrPartNo", commonFuntionObj.trimText(etPartNo
                        .getText().toString()));
                params.put("pintIWoNo", woId);
                params.put("pintIFacilityCode", iFacilityCode);
                params.put("pstrUSerID", preferencesObj.getStrUserId(getActivity()));

                params.put("checkcount", "0");
                params.put("IManufacturer_Code", "0");
                params.put("IEquipmentModelMasterNo", "0");
                params.put("Year", "");
                params.put("AssetTypeID", "0");
                params.put("IEqType", "0");
                params.put("offset", "0");
                params.put("fetch", "100");
                params.put("sortBy", "");
                params.put("UseLegacySearchForWOTaskPart", "true");
                rh.sendPostRequest(getActivity(), NetworkUrl.GET_PART_HELP, params,
                        resultInterface);
            }
        } catch (Exception e) {
            // Reached when building or sending the request above throws, for example when mParam1
            // is null. It sends the GET_PART_HELP request again, taking the facility directly from
            // the default preference.
            RequestHandler rh = new RequestHandler();
            Map<String, String> params = new HashMap<String, String>();
            params.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
            params.put("pstrPartNo", commonFuntionObj.trimText(etPartNo
                    .getText().toString()));
            params.put("pintIWoNo", woId);
            params.put("pintIFacilityCode", preferencesObj.getDefaultIFacilityCode(getActivity()));
            params.put("pstrUSerID", preferencesObj.getStrUserId(getActivity()));

            params.put("checkcount", "0");
            params.put("IManufacturer_Code", "0");
            params.put("IEquipmentModelMasterNo", "0");
            params.put("Year", "");
            params.put("AssetTypeID", "0");
            params.put("IEqType", "0");
            params.put("offset", "0");
            params.put("fetch", "100");
            params.put("sortBy", "");
            params.put("UseLegacySearchForWOTaskPart", "true");
            rh.sendPostRequest(getActivity(), NetworkUrl.GET_PART_HELP, params,
                    resultInterface);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 0 is the one scanQRCode uses, so this branch handles the camera result.
        if (requestCode == 0) {

            if (resultCode == getActivity().RESULT_OK) {
                String scanResult = intent.getStringExtra("SCAN_RESULT");
                Util.v(scanResult);
                // The scanned text is written into the field and the search runs directly, without
                // going through isValid.
                etPartNo.setText(scanResult);
                if (preferencesObj.getIsOffline(getActivity())) {
                    ArrayList<Company_INV_Part_Master> listPart = controller_Company_INV_Part_Master
                            .getPartInfoHelp(etPartNo.getText().toString());
                    processPartList(listPart);
                } else
                    processGetPartHelp();
            }
        }
        // PART_TAG results come from the PartHelpList opened in processPartList or onSuccess.
        if (requestCode == PART_TAG) {

            // When the extra is missing, the default of true treats the result as a cancel.
            boolean isCancel = intent.getBooleanExtra("isCancel", true);
            if (isCancel == true) {
                Log.v("In", "isCancel");
                try {
                    // Outside inventory mode a cancelled pick just returns, leaving this dialog
                    // open for another search. Inventory mode also clears the part held by
                    // ManageInventoryActivity.
                    if (!mParam1.equalsIgnoreCase("FromInventory")) {
                        return;
                    }

                    Log.v("In", "mParam1 = " + mParam1);
                    try {
                        ManageInventoryActivity.clearPart();
                    } catch (Exception e) {

                    }
                } catch (Exception e) {
                    // Reached when mParam1 is null; clearPart is still attempted, so the inventory
                    // screen's part is reset.
                    try {
                        ManageInventoryActivity.clearPart();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } else {
                try {
                    // getTargetFragment returns null when the opener set no target; the call then
                    // throws, and the catch routes the part to an activity's static dismissDialog
                    // instead.
                    getTargetFragment().onActivityResult(
                            getTargetRequestCode(), PART_TAG, intent);
                    getDialog().dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Inventory mode goes to ManageInventoryActivity. Any other mode, or a
                        // failure in this check, goes to CreatePOActivity.
                        if (mParam1.equalsIgnoreCase("FromInventory")) {
                            ManageInventoryActivity.dismissDialog(intent);

                        } else {
                            CreatePOActivity.dismissDialog(intent);
                        }
                    } catch (Exception e1) {
                        CreatePOActivity.dismissDialog(intent);
                    }
                    // The dialog is closed on this fallback route too, after the activity has
                    // received the part.
                    getDialog().dismiss();
                }
            }
        }

    }

    @Override
    public void onSuccess(String output) {
        try {
            // A reply that is not a JSON array throws JSONException, which ends in the no-record
            // alert at the bottom of this method.
            JSONArray array = new JSONArray(output);
            Log.v("array", "array" + array);
            // The raw reply text is passed to PartHelpList unchanged. Three fragment managers are
            // tried in turn: MasterFragmentActivity's, then CreatePOActivity's, then this
            // fragment's own.
            if (array.length() > 1) {
                try {
                    FragmentManager fragmentManager = MasterFragmentActivity.fManager;
                    PartHelpList partHelpList = PartHelpList.newInstance(output, null);
                    partHelpList.setTargetFragment(this, PART_TAG);
                    partHelpList.show(fragmentManager, "dialogPartHelpList");
                } catch (Exception e) {
                    try {
                        FragmentManager fragmentManager = CreatePOActivity.managerObj;
                        PartHelpList partHelpList = PartHelpList.newInstance(
                                output, null);
                        partHelpList.setTargetFragment(this, PART_TAG);
                        partHelpList.show(fragmentManager, "dialogPartHelpList");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        PartHelpList partHelpList = PartHelpList.newInstance(
                                output, null);
                        partHelpList.setTargetFragment(this, PART_TAG);
                        partHelpList.show(getFragmentManager(), "dialogPartHelpList");
                    }
                }

            } else if (array.length() == 1) {
                // Builds the same extras as processPartList, but from the reply's keys. These
                // extras stop at Tax_Required; the room, room area and facility integer codes set
                // in processPartList are not added on this path.
                JSONObject jsonObject = array.getJSONObject(0);


                Intent intent = new Intent();
                intent.putExtra("isCancel", false);
                try {
                    intent.putExtra("partNo", jsonObject.getString("Part_No"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("desc", commonFuntionObj.setDisplayPartText(jsonObject
                            .getString("Part_Description")));
                } catch (Exception e) {
                }
                try {
                    // IPart_No is read as a string and parsed; a non-numeric value throws, and the
                    // iPartNo extra is skipped.
                    intent.putExtra("iPartNo",
                            Integer.parseInt(jsonObject.getString("IPart_No")));
                } catch (Exception e) {
                }

                try {
                    intent.putExtra("room_code", jsonObject.getString("Room_Code"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("facility_code",
                            jsonObject.getString("Facility_Code"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("room_area_code",
                            jsonObject.getString("Room_Area_Code"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("IInvTypecode",
                            jsonObject.getString("IInv_Type_Code"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("PartSrNo",
                            jsonObject.getString("Stock_Sr_No"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("IEquipmentBaseCode",
                            jsonObject.getString("IEquipment_Code_Base"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("EquipmentBaseCode",
                            jsonObject.getString("Equipment_Code_Base"));
                } catch (Exception e) {
                }

                try {
                    intent.putExtra("UOM_Code", jsonObject.getString("UOM_Code"));
                } catch (Exception e) {
                }
                try {
                    // IUOM_Code is read with getInt, so a numeric string in the reply is
                    // converted; a value that cannot be converted skips the extra.
                    intent.putExtra("IUOM_Code", jsonObject.getInt("IUOM_Code"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("Serial_Number_Required",
                            jsonObject.getString("Serial_Number_Required"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("conversionfactor",
                            jsonObject.getString("conversionfactor"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("Manufacturer_Code",
                            jsonObject.getString("Manufacturer_Code"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("Manufacturer_Name",
                            jsonObject.getString("Manufacturer_Name"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("Billing_Type_Code",
                            jsonObject.getString("Billing_Type_Code"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("Billing_Type_Description",
                            jsonObject.getString("Billing_Type_Description"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("IBilling_Type_Code",
                            jsonObject.getString("IBilling_Type_Code"));
                } catch (Exception e) {
                }
                try {
                    intent.putExtra("Tax_Required",
                            jsonObject.getString("Tax_Required"));
                } catch (Exception e) {
                }

                // Delivery follows the same mode rules as processPartList: target fragment for
                // "WO", ManageInventoryActivity for inventory, CreatePOActivity otherwise.
                if (mParam1.equalsIgnoreCase("WO")) {
                    getTargetFragment().onActivityResult(
                            getTargetRequestCode(), PART_TAG, intent);
                    getDialog().dismiss();
                } else if (mParam1.equalsIgnoreCase("FromInventory")) {

                    ManageInventoryActivity.dismissDialog(intent);
                    try {
                        getDialog().dismiss();
                    } catch (Exception e) {

                    }
                } else {
                    Log.v("In", "diamiss");
                    getDialog().dismiss();
                    CreatePOActivity.dismissDialog(intent);
                }

            } else {
                // An empty array reaches this branch and shows the localized no-record alert.
                try {
                    MasterFragmentActivity.showAlert(getActivity(), null, masterLanguage
                            .getMaping("noRecord", getResources().getString(R.string.record_not_found)));
                } catch (Exception e) {

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MasterFragmentActivity.showAlert(getActivity(), null, masterLanguage
                    .getMaping("noRecord", getResources().getString(R.string.record_not_found)));
        }
    }

    /**
     * A failed request produces no message and leaves the dialog open, so the user can search
     * again.
     */
    @Override
    public void onError() {

    }

    /**
     * Starts the camera activity with request code 0, which onActivityResult matches to fill the
     * field and search. The localized toast is shown before the camera opens.
     */
    private void scanQRCode() {
        try {
            Toast.makeText(getActivity(), masterLanguage
                    .getMaping("plzscanqrcode", "Please scan QR Code"), Toast.LENGTH_LONG).show();
            Intent i = new Intent(getActivity(), CameraTestActivity.class);
            startActivityForResult(i, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
