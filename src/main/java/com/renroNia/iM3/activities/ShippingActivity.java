/*
 * Shows a paged, filterable list of shipping manifests fetched as JSON from the signature server.
 * onCreate reads this screen's permission record and starts a cookie-loading web view through
 * setUp, and the onPageLoad callback makes the first request with empty filters. callService
 * records the filter, builds the request body and posts it. onSuccess then either replaces the
 * list and rebuilds the adapter, or, for a later page, appends rows and refreshes the existing
 * adapter. The text field, the filter dialog and the scroll listener each set the shared offset,
 * isFromLoadMore and isLoading values before calling callService, so the order of those
 * assignments matters.
 */
package com.renroNia.iM3.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.ShippingManifestAdapter;
import com.renroNia.iM3.db.DBController_Screen_Permission;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WebviewLoadInterface;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.ShippingObject;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShippingActivity extends BaseActivity implements  WebserviceResultInterface, WebviewLoadInterface {

    ImageView homeIV, addButton;
    RecyclerView shippingListview;

    ArrayList<ShippingObject> shippingObjectsList = new ArrayList<>();
    ShippingManifestAdapter manifestAdapter;
    WebserviceResultInterface resultInterface;

    /**
     * Total rows the server reports for the current filter, read from TotalRowCount in parseList.
     * The scroll listener stops asking for pages once offset plus fetchCount reaches it.
     */
    int totalCount;

    /**
     * True while the request in flight is a later page. callService then reuses lastStatus, and
     * onSuccess appends rows instead of rebuilding the adapter.
     */
    private boolean isFromLoadMore = false;
    /**
     * Page size and starting row, sent as fetch and offset. Example: with 45 rows, pages start at
     * 0, 20 and 40. At offset 40 the check 45 > 60 fails, so no fourth page is requested.
     */
    int fetchCount = 20;
    int offset = 0;

    /**
     * Blocks repeated loadMore calls while a page request is outstanding. onSuccess and onError
     * clear it.
     */
    boolean isLoading = false;

    /**
     * Filter of the request that started the current list, saved by callService so loadMore can
     * repeat it for later pages.
     */
    String lastShippingManifest = "", lastFromDate = "", lastToDate = "";
    /**
     * Status value written into the body of that first request. It is typed Object because it
     * holds whatever the spinner returned, and it is null from opt when no status key was written.
     */
    Object lastStatus = "";

    EditText filterET;
    ImageView filterIV;
    /**
     * Filter dialog, null until openFilterDialog first runs. callService and onSuccess read it
     * inside try blocks whose catch covers the null case.
     */
    AlertDialog dialog;
    /**
     * Date field the picker writes into. Each date field's click listener sets it just before
     * calling openDatePicker.
     */
    EditText selectedEdittext;
    private Calendar myCalendar;

    Spinner statusSpn;

    WebviewLoadInterface webviewLoadInterface;

    /**
     * Permission record for this screen. Its add flag controls the add button, and the record is
     * handed to the list adapter.
     */
    Cd_ScreenID ScreenpojoShipping ;

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the language mapping to the header each time the screen returns to the front.
        setMapping();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping);

        DBController_Screen_Permission controllerscreenpermission = new DBController_Screen_Permission(ShippingActivity.this);
        ScreenpojoShipping =  controllerscreenpermission.getScreenDetail(UserPermission.Shipping_Manifest);


        resultInterface = this;
        webviewLoadInterface = this;

        shippingListview = findViewById(R.id.activity_shipping_listview);
        filterET = findViewById(R.id.shipping_list_filter_edittext);
        addButton = findViewById(R.id.add_button);
        filterIV = findViewById(R.id.filterIV);
        // A value of "0" in the add flag hides the add button, and any other value shows it. The
        // record is used without a null check, so a null from getScreenDetail would throw here.
        if (ScreenpojoShipping.add.equals("0")) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }

        homeIV = findViewById(R.id.homeIV);
        homeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        filterET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke restarts the list from offset zero, using the typed text as the
                // manifest number and no dates, with the progress indicator shown. Whether a
                // status key is sent depends on callService's dialog check.
                shippingObjectsList.clear();
                offset = 0;
                isFromLoadMore = false;
                callService(s + "","","",true);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        filterIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilterDialog();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail screen with manifest number 0 and empty data.
                Intent intent = new Intent(ShippingActivity.this, ShippingDetail.class);
                intent.putExtra(commonFuntionObj.IShippingManifestNo, 0);
                intent.putExtra(commonFuntionObj.SHIPPINGDATA,"");
                startActivity(intent);
            }
        });
        // No list request is made here. The first one waits for onPageLoad after the cookie web
        // view has loaded.
        setUp();

    }

    private void setMapping() {
        TextView textView=findViewById(R.id.new_po_header_textview);
        // Replaces the header with the text mapped for the key, passing the current text as the
        // second argument.
        textView.setText(masterLanguage.getMaping("Shippingmanifest",textView.getText().toString()));
    }

    /**
     * Builds a new dialog on each call and stores it in the shared field, so callService's status
     * check and onSuccess's dismiss both see the latest one. Back and outside touches cannot close
     * it; only Cancel or a successful search does.
     */
    private void openFilterDialog() {
        final android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(ShippingActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.shipping_filter_dialog_layout, null);
        dialogBuilder.setView(dialogView);

        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);


        // Transparent window background, so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(back);

        Button cancelBT = dialogView.findViewById(R.id.btCancel);
        cancelBT.setText(masterLanguage.getMaping("cancel", cancelBT.getText().toString()));
        Button searchBT= dialogView.findViewById(R.id.btnSearch);
        searchBT.setText(masterLanguage.getMaping("Search", searchBT.getText().toString()));
        TextView dialogTitleTV = dialogView.findViewById(R.id.txtTitle);
        TextView status= dialogView.findViewById(R.id.status);
        TextView fromDate= dialogView.findViewById(R.id.fromDate);
        TextView toDate= dialogView.findViewById(R.id.toDate);
        TextView Shippingmanifest = dialogView.findViewById(R.id.ShippingManifest);
        fromDate.setText(masterLanguage.getMaping("fromDate",fromDate.getText().toString()));
        toDate.setText(masterLanguage.getMaping("toDate",toDate.getText().toString()));
        dialogTitleTV.setText(masterLanguage.getMaping("advsearch",dialogTitleTV.getText().toString()));
        status.setText(masterLanguage.getMaping("status", status.getText().toString()));
        Shippingmanifest.setText(masterLanguage.getMaping("Shippingmanifest",Shippingmanifest.getText().toString()));

        statusSpn = dialogView.findViewById(R.id.shippingStatusSpn);

        final EditText idEt = dialogView.findViewById(R.id.shippingIDET);
        final EditText fromDateET = dialogView.findViewById(R.id.fromDateET);
        final EditText toDateET = dialogView.findViewById(R.id.toDateET);

        // statusSpn must be assigned before setStatusData attaches its adapter to it.
        setStatusData();

        fromDateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedEdittext = fromDateET;
                openDatePicker();
            }
        });

        toDateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedEdittext = toDateET;
                openDatePicker();
            }
        });

        cancelBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        searchBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search starts a fresh list. The dialog stays open until onSuccess dismisses it,
                // so while callService runs, isShowing is true and the spinner's status is read.
                shippingObjectsList.clear();
                offset = 0;
                isFromLoadMore = false;

                callService(idEt.getText().toString(),fromDateET.getText().toString(),toDateET.getText().toString(),false);
            }
        });

        dialog.show();
    }

    /**
     * Opens a picker set to today. Cancelling it empties whichever field was selected, which drops
     * that date bound from the next search. The local dialog variable shadows the filter dialog
     * field.
     */
    private void openDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(ShippingActivity.this, dateListener, year, month, day);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                selectedEdittext.setText("");
            }
        });
        dialog.show();
    }

    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


            // Writes the date only when the picker view is on screen; otherwise the field keeps
            // its current text.
            if (view.isShown()) {
                myCalendar = Calendar.getInstance();
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        }
    };

    /**
     * Formats myCalendar as MM/dd/yyyy with Locale.US into the selected field, and this text is
     * sent unchanged as the date filter. Example: month index 2 and day 5 from the picker give
     * "03/05/" plus the year, because Calendar months count from zero.
     */
    private void updateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        selectedEdittext.setText(sdf.format(myCalendar.getTime()));

    }

    /**
     * Position 0, All, makes callService send an empty status. Positions 1 and 2 send the item
     * text itself.
     */
    private void setStatusData() {
        String[] mStringArray = new String[3];
        mStringArray[0] = "All";
        mStringArray[1] = "Open";
        mStringArray[2] = "Shipped";

        ArrayAdapter aa = new ArrayAdapter(ShippingActivity.this, R.layout.simple_spinner_view, mStringArray);
        aa.setDropDownViewResource(R.layout.simple_spinner_view);
        statusSpn.setAdapter(aa);
    }

    public void setUp() {
        // Hands this activity over as the WebviewLoadInterface. onPageLoad below is where the
        // first list request is made.
        commonFuntionObj.loadWebviewForCookies(this,webviewLoadInterface);
    }


    /**
     * Posts one page request. The offset in the body is whatever the caller left in the field, so
     * callers reset or advance it first. Each put has its own try, so a failing key does not stop
     * the others. is_shown_progress is passed on to RequestHandler unchanged.
     */
    public void callService(String shippingManifest,String fromDate,String toDate,boolean is_shown_progress) {
        final RequestHandler requestHandler = new RequestHandler();
        HashMap<String, String> params = new HashMap<>();

        final String url = SettingPreferences.getSignatureURL(this) + "/web/services/netxertapp.svc/getAllShippingManifest";

        JSONObject jo = new JSONObject();

        // Saved before sending so that loadMore repeats exactly this filter.
        lastShippingManifest = shippingManifest;
        lastFromDate = fromDate;
        lastToDate = toDate;

        try {
            jo.put("shippingManifestNo", shippingManifest);
        } catch (Exception e) {
        }

        try {
            jo.put("fromShippingManifestDate", fromDate);
        } catch (Exception e) {
        }

        try {
            jo.put("toShippingManifestDate", toDate);
        } catch (Exception e) {
        }

        try {
            jo.put("offset", offset);
        } catch (Exception e) {
        }

        try {
            jo.put("fetch", fetchCount);
        } catch (Exception e) {
        }

        try {
            jo.put("sortBy", "");
        } catch (Exception e) {
        }

        try {
            // Status is sent only while the dialog is showing. If the dialog was never opened, the
            // null reference throws and the catch sends an empty status. If it was opened and then
            // closed, no status key is sent. A later page repeats the status of the request that
            // started the list.
            if (isFromLoadMore) {
                jo.put("status", lastStatus);
            } else if(dialog.isShowing()) {
                if(statusSpn.getSelectedItemPosition() == 0){
                    jo.put("status", "");
                }else {
                    jo.put("status", statusSpn.getSelectedItem());
                }
            }
        } catch (Exception e) {
            try {
                jo.put("status", "");
            } catch (Exception e1) {

            }
        }

        // Only a request that starts a list sets lastStatus. Later pages keep it, so every page of
        // one list is sent the same status.
        if (!isFromLoadMore) {
            lastStatus = jo.opt("status");
        }

        // resultInterface is this activity.
        requestHandler.postJSONObjectData(ShippingActivity.this, url, jo, resultInterface, preferencesObj,is_shown_progress);
    }


    private void setScrollListner() {
        // Drops earlier listeners first, because onSuccess calls this for every fresh list;
        // otherwise each search would add one more listener.
        shippingListview.clearOnScrollListeners();
        shippingListview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.v("totalCount", "" + totalCount);
                Log.v("offset", "" + (offset + fetchCount));
                // A further page exists only while rows remain past the current page. Example:
                // totalCount 45 at offset 20 gives 45 > 40, so it loads; at offset 40, 45 > 60
                // stops.
                if (totalCount > (offset + fetchCount)) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    if (!isLoading) {
                        // Fires only when the last row of the list is fully visible.
                        if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == shippingObjectsList.size() - 1) {
                            //bottom of list!
                            loadMore();
                            // Raised after loadMore returns, blocking further triggers until
                            // onSuccess or onError clears it.
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Advances offset by one page and requests that page with the saved filter. Does nothing when
     * the list holds fewer than two rows.
     */
    private void loadMore() {
        try {
            if (shippingObjectsList.size() > 1) {
                // A null row is inserted and then removed at once, and the adapter is told of both
                // changes, so the list ends up unchanged.
                shippingObjectsList.add(null);
                manifestAdapter.notifyItemInserted(shippingObjectsList.size() - 1);
                offset = offset + fetchCount;
                shippingObjectsList.remove(shippingObjectsList.size() - 1);
                int scrollPos = shippingObjectsList.size();
                manifestAdapter.notifyItemRemoved(scrollPos);

                isFromLoadMore = true;

                // Later pages are requested with the same filter as the request that started
                // the list.
                callService(lastShippingManifest,lastFromDate,lastToDate,false);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onSuccess(String response) {
        // dialog is null if the filter was never opened, and the catch covers that case.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {}
        // parseList appends to the list. A fresh result replaces whatever earlier responses
        // added.
        if (!isFromLoadMore) {
            shippingObjectsList.clear();
        }
        parseList(response);
        isLoading = false;

        // A later page only refreshes the existing adapter. A fresh list gets a new layout
        // manager, animator, adapter and scroll listener.
        if (isFromLoadMore) {
            manifestAdapter.notifyDataSetChanged();
            isLoading = false;
        } else {
            shippingListview.setLayoutManager(new LinearLayoutManager(ShippingActivity.this));
            shippingListview.setItemAnimator(new DefaultItemAnimator());
            manifestAdapter = new ShippingManifestAdapter(ShippingActivity.this, shippingObjectsList,ScreenpojoShipping);
            shippingListview.setAdapter(manifestAdapter);
            setScrollListner();
        }
    }

    /**
     * The "d" field holds JSON as a string, so it is parsed a second time. Table may be a single
     * object or an array, and a lone object is wrapped into a one-element array. A missing field
     * or parse error stops parsing silently and keeps rows already appended. Without a Table key
     * no rows are added, but totalCount is still updated.
     */
    public void parseList(String jsonString) {
        try {
            JSONObject wholeJO = new JSONObject(jsonString);
            String dVal = wholeJO.getString("d");
            JSONObject dJO = new JSONObject(dVal);

            JSONObject dataJO = dJO.getJSONObject("Data");
            totalCount = Integer.parseInt(dJO.getString("TotalRowCount"));
            JSONArray tablesArray = new JSONArray();
            if (dataJO.has("Table")) {
                if (dataJO.get("Table") instanceof JSONObject) {
                    tablesArray.put(dataJO.getJSONObject("Table"));
                } else if (dataJO.get("Table") instanceof JSONArray) {
                    tablesArray = dataJO.getJSONArray("Table");
                }
                Log.v("tableArray", "" + tablesArray);

                for (int i = 0; i < tablesArray.length(); i++) {
                    JSONObject tableJo = tablesArray.getJSONObject(i);
                    final ShippingObject manifestObject = new ShippingObject();
                    manifestObject.setShippingManifestNo(tableJo.getString("ShippingManifestNo"));
                    manifestObject.setIShippingManifestNo(tableJo.getInt("IShippingManifestNo"));
                    manifestObject.setConvertedShippingDate(tableJo.getString("ConvertedShippingDate"));
                    manifestObject.setNotes(tableJo.getString("Notes"));
                    manifestObject.setDeliveryMode(tableJo.getString("DeliveryMode"));
                    manifestObject.setShippingCarrier(tableJo.getString("ShippingCarrier"));
                    manifestObject.setCarrierVehicleNo(tableJo.getString("CarrierVehicleNo"));
                    manifestObject.setStatus(tableJo.getString("Status"));
                    shippingObjectsList.add(manifestObject);
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onPageLoad() {
        // First load: clears the list and requests with empty filters, using offset as it stands,
        // which is 0 at startup.
        isFromLoadMore = false;
        shippingObjectsList.clear();
        callService("","","",false);
    }

    @Override
    public void onPageLoadError() {

    }

    @Override
    public void onError() {
        // Only re-enables scroll-triggered loading; the list, offset and other flags stay as they
        // are.
        isLoading = false;
    }
}
