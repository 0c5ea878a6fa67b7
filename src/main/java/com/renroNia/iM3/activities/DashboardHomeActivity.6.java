package com.renroNia.iM3.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.CustomerNavidationDrawerAdapter;
import com.renroNia.iM3.db.DBController_Shortcut;
import com.renroNia.iM3.db.DBController_WO_quotes;
import com.renroNia.iM3.interfacePackage.DialogClickInterface;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.OfflineDataInterface;
import com.renroNia.iM3.interfacePackage.UpdateCount;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WoSyncedInterface;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.Global;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;
import java.util.HashMap;
import java.util.Map;

/**
 * Home dashboard screen. It registers itself as the handler for every callback interface it
 * implements, so results from requests, dialogs, downloads and count updates all come back into
 * this activity.
 */
public class DashboardHomeActivity extends MasterFragmentActivity implements
    WoSyncedInterface, WebserviceResultInterface, LocationListener,
    DialogClickInterface, OfflineDataInterface, DownloadInterface,UpdateCount {
        LinearLayout ivParking, ivAddCustomer, ivCalendar, gridlayout, hiddenLayout, ivCustAcceptance;
        LinearLayout ivDownload, ivWorkorder,ivCheckInventory, ivScanEquipment;
        LinearLayout ivAutoTimeEntry, ivAttendance, ivAddInVoice, ivNewPart, ivNewPO, ivNewVendor;
        /**
         * These are static, so all instances of this activity share one controller each. Every
         * initView call replaces them with controllers bound to the newest activity.
         */
        static DBController_Shortcut controller_Shortcut;
        static DBController_WO_quotes controller_WO_quotes;
        TextView tvServer, assignedWoCountTextView, inprogressWoCountTextView,
                completedWoCountTextView, moreTextView;
        TextView tvNoOfAssigned, tvNoOfInprogress, tvNoOfCompleted;
        TextView attendanceTimeTV,partRequestTextView;
        LinearLayout assignedLayout, inProgressLayout, completedLayout;
        LinearLayout ivMap;
        ImageView ivLogout,menuImageview;
        ListView navList;
        ImageView logoImageView,moreImageView;
        CustomerNavidationDrawerAdapter drawerAdapter;
        DrawerLayout drawer;
        LinearLayout ivMore;
        LinearLayout templateLayout;
        /** Class Objects**/
        WebserviceResultInterface resultInterface;
        OfflineDataInterface dataInterfaceObj;
        DialogClickInterface dialogClickInterfaceObj;
        WoSyncedInterface woSyncedInterfaceObj;
        DownloadInterface downloadInterfaceObj;
        /**
         * Sent unchanged as the IWO_NO extra when the work order tile opens. It stays "0" unless
         * something reassigns it.
         */
        String iWoNo = "0";
        Map<String, String> stringMap;
        Cd_ScreenID ScreenpojoCheckInventory,ScreenpojoCal, ScreenpojoMap, ScreenpojoWOTemp, ScreenpojoAtendance, ScreenpojoDownload, ScreenpojoYardMng,
                ScreenpojoViewPartReq;
        boolean isFromNotification = false;
        /**
         * Selector flags for the shared result callback. Each handler that sends a request through
         * resultInterface first sets exactly one flag true and all others false. isFromGetCount
         * starts true, which matches the count request issued at the end of initView. isFromLogout
         * also starts true.
         */
        boolean isFromGetCount = true, isFromTimeEntry = false, isFromPriority = false
            , isFromGetTaskList = false, isFromGetCheckonWo = false, isFromTemplate = false
            , isFromPostImage = false, isFromLogout = true, isFromGetModels = false
            , isFromGetPendingRequests = false, isFromAddUpdtEmpAttendance = false
            , isFromSyncOffline = false, isFromDownloadWorkOder = false, isFromGetEqDetails = false;
        /**
         * Finds the views, sizes the tile grid from the screen width, attaches every tile
         * listener, and starts the logo download. It fetches work order counts only when the app
         * is not in offline mode. navList and drawer are not assigned here, so they must be set
         * before either drawer icon is tapped.
         */
        private void initView() {
            // A failed lookup is ignored and tvServer stays unset. The setText further down is
            // wrapped the same way, so a missing server label never stops the rest of the setup.
            try {
                tvServer = (TextView) findViewById(R.id.version_name_textview);
            } catch (Exception ex) {

            }
            dataInterfaceObj = this;
            dialogClickInterfaceObj = this;
            woSyncedInterfaceObj = this;
            // Gives CommonFunctions a reference back to this activity so it can push count updates
            // through UpdateCount.
            commonFuntionObj.updateCountObj=this;
            ivParking = (LinearLayout) findViewById(R.id.iv_parking);
            ivAddCustomer = (LinearLayout) findViewById(R.id.iv_addCustomer);
            ivLogout = (ImageView) findViewById(R.id.iv_Logout);
            ivCalendar = (LinearLayout) findViewById(R.id.iv_calendar);
            ivDownload = (LinearLayout) findViewById(R.id.iv_download);
            ivWorkorder = (LinearLayout) findViewById(R.id.iv_workorder);
            ivScanEquipment = (LinearLayout) findViewById(R.id.iv_Scan);
            ivAddInVoice = (LinearLayout) findViewById(R.id.iv_invoice);
            ivCustAcceptance = (LinearLayout) findViewById(R.id.ivCustAcceptance);
            ivNewPart = (LinearLayout) findViewById(R.id.iv_new_part);
            ivNewVendor = (LinearLayout) findViewById(R.id.iv_new_vendor);
            ivNewPO = (LinearLayout) findViewById(R.id.iv_new_po);
            ivCheckInventory = (LinearLayout) findViewById(R.id.iv_check_inventory);
            ivMap = (LinearLayout) findViewById(R.id.iv_map);
            ivMore = (LinearLayout) findViewById(R.id.iv_more);
            ivAutoTimeEntry = (LinearLayout) findViewById(R.id.iv_auto_time_entry);
            ivAttendance = (LinearLayout) findViewById(R.id.iv_attendance);
            templateLayout = (LinearLayout) findViewById(R.id.dashboard_wo_template_button);
            menuImageview = (ImageView) findViewById(R.id.home_main_menu_imageview);
            hiddenLayout = (LinearLayout) findViewById(R.id.hideden_linear_layout);
            gridlayout = (LinearLayout) findViewById(R.id.gridlayout);
            moreImageView = (ImageView) findViewById(R.id.moreImageview);
            moreTextView = (TextView) findViewById(R.id.moreTextView);
            logoImageView = (ImageView) findViewById(R.id.user_logo_imageview);
            attendanceTimeTV = (TextView) findViewById(R.id.attendanceTimeTV);
            RequestHandler requestHandler = new RequestHandler();
            // The logo path is built from the stored signature URL and company code. For company
            // code ABC, the path ends in /web/RDLCImage/th_ABC.jpg.
            String url = preferencesObj.getSignatureURL(this) + "/web/RDLCImage/th_"
                + preferencesObj.getCompanyCode(this) + ".jpg";
            Log.v("companyLogoUrl", "" + url);
            // Retrieves the company logo specified by the URL and displays it in the UI.
            ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        logoImageView.setImageBitmap(bitmap);
                    }
                }, 0, 0, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the error is only logged, and the logo view keeps whatever image
                    // the layout gives it.
                    Log.v("error_image", "" + error.toString());
                }
            });
            // A new request queue is built just for this one logo request.
            Volley.newRequestQueue(this).add(request);

            // These three fields point to the same views as tvNoOfAssigned, tvNoOfInprogress and
            // tvNoOfCompleted. Writing through either name changes the same TextView.
            assignedWoCountTextView = (TextView) findViewById(R.id.no_of_assigned);
            inprogressWoCountTextView = (TextView) findViewById(R.id.no_of_inprogress);
            completedWoCountTextView = (TextView) findViewById(R.id.no_of_completed);
            assignedLayout = (LinearLayout) findViewById(R.id.dashboard_assigned_layout);
            inProgressLayout = (LinearLayout) findViewById(R.id.dashboard_inprogress_layout);
            completedLayout = (LinearLayout) findViewById(R.id.dashboard_completed_layout);
            tvNoOfAssigned = (TextView) findViewById(R.id.no_of_assigned);
            tvNoOfInprogress = (TextView) findViewById(R.id.no_of_inprogress);
            tvNoOfCompleted = (TextView) findViewById(R.id.no_of_completed);

            resultInterface = this;
            downloadInterfaceObj=this;
            int screenWidth=getWindowManager().getDefaultDisplay().getWidth();
            Log.v("width",""+screenWidth);
            // The division happens before the multiplication, so the width is first truncated to a
            // multiple of 4. A width of 1080 gives 270 * 2 = 540, and a width of 1083 also gives
            // 540, not 541.
            int height=screenWidth/4*2;
            Log.v("width",""+height);
            gridlayout.getLayoutParams().height=height;
            gridlayout.getLayoutParams().width=screenWidth;
            gridlayout.requestLayout();

            // The hidden layout gets exactly the same size as the grid.
            hiddenLayout.getLayoutParams().height=height;
            hiddenLayout.getLayoutParams().width=screenWidth;
            hiddenLayout.requestLayout();

            menuImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The adapter is rebuilt on every tap with true. The logout icon builds it
                    // with false and toggles the same drawer, so the drawer's contents depend on
                    // which icon opened it.
                    drawerAdapter = new CustomerNavidationDrawerAdapter(DashboardHomeActivity.this, true);
                    navList.setAdapter(drawerAdapter);
                    if (drawer.isDrawerOpen(Gravity.LEFT))
                        drawer.closeDrawers();
                    else
                        drawer.openDrawer(Gravity.LEFT);
                }
            });

            partRequestTextView = (TextView) findViewById(R.id.dashboard_part_request_button);
            controller_Shortcut = new DBController_Shortcut(this);
            controller_WO_quotes = new DBController_WO_quotes(this);
            try {
                tvServer.setText(preferencesObj.getServer(this));
            } catch (Exception ex) {

            }
            // Checks run in this order. A missing screen permission object shows the access toast.
            // A view value of "0" shows the same toast. A null view value does nothing. After
            // that, offline mode shows an alert; otherwise the part request call is made.
            partRequestTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ScreenpojoViewPartReq != null) {
                        if (ScreenpojoViewPartReq.view != null) {
                            if (ScreenpojoViewPartReq.view.equals("0")) {
                                Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();

                            } else {
                                if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                                    commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                                } else {
                                    callWebserviceToGetPartRequest();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();

                    }

                }
            });

            templateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same permission checks as the part request tile, except that a view value of
                    // "0" returns silently with no toast.
                    if (ScreenpojoWOTemp != null) {
                        if (ScreenpojoWOTemp.view != null) {
                            if (ScreenpojoWOTemp.view.equals("0")) {

                            } else {
                                if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                                    commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                                } else {
                                    // Only isFromTemplate is left true, so the shared result
                                    // callback can tell that this response is the template list.
                                    isFromGetCount = false; isFromTimeEntry = false; isFromGetCheckonWo = false; isFromTemplate = true;
                                    isFromLogout = false; isFromPostImage = false; isFromGetPendingRequests = false;
                                    isFromAddUpdtEmpAttendance = false; isFromSyncOffline = false; isFromDownloadWorkOder = false;
                                    isFromGetEqDetails = false;  isFromGetModels = false; isFromPriority = false;
                                    isFromGetTaskList = false;
                                    RequestHandler requestHandler = new RequestHandler();
                                    stringMap = new HashMap<String, String>();
                                    stringMap.put("CompanyCode", preferencesObj.getCompanyCode(DashboardHomeActivity.this));
                                    // The response arrives in resultInterface, which initView set
                                    // to this activity.
                                    requestHandler.sendPostRequest(DashboardHomeActivity.this, NetworkUrl.getWorkorderTemplate, stringMap, resultInterface);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();

                    }

                }
            });
            // Get clocked in Wo to clock out
            ivAutoTimeEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // This tile checks only offline mode and has no screen permission gate.
                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        isFromGetCount = false; isFromTimeEntry = false; isFromLogout = false;
                        // isFromGetCheckonWo is the only flag left true for the clocked-in work
                        // order lookup.
                        isFromGetCheckonWo = true; isFromTemplate = false; isFromPostImage = false;
                        isFromGetPendingRequests = false; isFromAddUpdtEmpAttendance = false;
                        isFromSyncOffline = false; isFromDownloadWorkOder = false; isFromGetEqDetails = false;
                        isFromGetModels = false; isFromPriority = false; isFromGetTaskList = false;
                        RequestHandler requestHandler = new RequestHandler();
                        stringMap = new HashMap<String, String>();
                        stringMap.put("CompanyCode", preferencesObj.getCompanyCode(DashboardHomeActivity.this));
                        stringMap.put("EmployeeID", preferencesObj.getStrEmployeeId(DashboardHomeActivity.this));
                        requestHandler.sendPostRequest(DashboardHomeActivity.this, NetworkUrl.GetClockedInWo, stringMap, resultInterface);
                    }

                }
            });


            ivAttendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unlike most tiles, the offline check comes before the permission checks
                    // here. Each permission failure has its own message: "0" means rejected, a
                    // null view value means permission is not set, and a missing object means no
                    // permission.
                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        if(ScreenpojoAtendance != null){
                            if(ScreenpojoAtendance.view != null){
                                if(ScreenpojoAtendance.view.equals("0") ){
                                    Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessRejected",UserPermission.accessRejected), Toast.LENGTH_SHORT).show();
                                }else{
                                    showAttendanceDialog();
                                }
                            }else{
                                Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermissionNUll",UserPermission.accessPermissionNUll), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission",UserPermission.accessPermission), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });



            ivLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    drawerAdapter = new CustomerNavidationDrawerAdapter(DashboardHomeActivity.this, false);
                    navList.setAdapter(drawerAdapter);
                    if (drawer.isDrawerOpen(Gravity.LEFT))
                        drawer.closeDrawers();
                    else
                        drawer.openDrawer(Gravity.LEFT);
                }
            });
            ivCalendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A null view value on an existing permission object falls through with no
                    // feedback. The calendar opens as start_menu 1.
                    if (ScreenpojoCal != null) {
                        if (ScreenpojoCal.view != null) {
                            if (ScreenpojoCal.view.equals("0")) {
                                Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow), Toast.LENGTH_SHORT).show();

                            } else {
                                if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                                    commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                                } else {
                                    Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                                    intent.putExtra("start_menu", 1);
                                    startActivity(intent);
                                }
                            }
                        }

                    } else {
                        Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Two separate gates apply. The offline preference is the user's chosen mode, and
            // isConnected checks the actual network. Both must pass before the download screen
            // (start_menu 2, wo_opt 1) opens.
            ivDownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ScreenpojoDownload != null) {
                        if (ScreenpojoDownload.view != null) {
                            if (ScreenpojoDownload.view.equals("0")) {
                                Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow), Toast.LENGTH_SHORT).show();

                            } else {
                                if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                                    commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                                } else {
                                    if (commonFuntionObj.isConnected(DashboardHomeActivity.this)) {
                                        Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                                        intent.putExtra("start_menu", 2);
                                        intent.putExtra("wo_opt", 1);
                                        startActivity(intent);
                                    } else {
                                        // These strings are not looked up through masterLanguage,
                                        // so they are shown exactly as written.
                                        showCustomAlert(DashboardHomeActivity.this, "Not able to connect to the server", " Please check your network connection and try again");
                                    }

                                }
                            }
                        }
                    } else {
                        Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();

                    }
                }
            });
            // This tile has no offline or permission check, so it always opens.
            ivWorkorder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clears the favourite UPC setting before every launch of the work order list.
                    preferencesObj.setIsFavUpc(DashboardHomeActivity.this, false);
                    Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                    intent.putExtra("start_menu", 3);
                    intent.putExtra("filter_opt", Global.FILTER_ALL);

                    // Passes the current values of isFromNotification and iWoNo, so the list sees
                    // whatever they hold at tap time.
                    intent.putExtra("from_notification", isFromNotification);

                    intent.putExtra("IWO_NO", iWoNo);
                    startActivity(intent);
                }
            });

            ivScanEquipment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        // Clears any stored work order number before the equipment dialog opens.
                        preferencesObj.setIwoNo(DashboardHomeActivity.this, null);
                        openEquipmentDialogFragment();
                    }
                }
            });
            ivAddInVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        final android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(DashboardHomeActivity.this);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.dashboard_invoice_popup, null);
                        alertDialog.setView(dialogView);
                        final Dialog dialogggg = alertDialog.create();
                        // A transparent window background lets the popup layout's own shape show
                        // instead of the default dialog frame.
                        dialogggg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button manualInvoiceButton = (Button) dialogView.findViewById(R.id.dashboard_invoice_popup_manual_invoice_button);
                        Button workOrderButton = (Button) dialogView.findViewById(R.id.dashboard_invoice_popup_workorder_button);
                        // The layout's own button text is the fallback when no translation exists
                        // for these keys.
                        manualInvoiceButton.setText(masterLanguage.getMaping("manualinvoice", manualInvoiceButton.getText().toString()));
                       workOrderButton.setText(masterLanguage.getMaping("WorkOrder", workOrderButton.getText().toString()));
                        // The dialog is shown before the button listeners are attached. That works
                        // because nothing can be tapped until this click handler returns.
                        dialogggg.show();
                        manualInvoiceButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                                intent.putExtra("fromUpload", false);
                                // start_menu 14 opens the manual invoice screen, and start_menu 23
                                // (in the second button) opens the work order invoice. Both
                                // buttons dismiss the popup after launching.
                                intent.putExtra("start_menu", 14);
                                startActivity(intent);
                                dialogggg.dismiss();
                            }
                        });
                        workOrderButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                                intent.putExtra("fromUpload", false);
                                intent.putExtra("start_menu", 23);
                                startActivity(intent);
                                dialogggg.dismiss();
                            }
                        });

                    }
                }
            });

            ivCustAcceptance.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                        // Customer acceptance opens as start_menu 11 and has no permission gate,
                        // only the offline check.
                        intent.putExtra("start_menu", 11);
                        startActivity(intent);
                    }
                }
            });

            ivNewPart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        // The new part, new vendor and new PO tiles check only offline mode and
                        // open their own activities directly.
                        Intent intent = new Intent(DashboardHomeActivity.this, CreatePartActivity.class);
                        startActivity(intent);
                    }

                }
            });

            ivNewVendor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        Intent intent = new Intent(DashboardHomeActivity.this, CreateVenderActivity.class);
                        startActivity(intent);
                    }

                }
            });

            ivNewPO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        Intent intent = new Intent(DashboardHomeActivity.this, CreatePOActivity.class);
                        startActivity(intent);
                    }

                }
            });

            ivCheckInventory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        if (ScreenpojoCheckInventory.view.equals("0")) {
                            Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(DashboardHomeActivity.this, ManageInventoryActivity.class);
                            startActivity(intent);
                        }
                    }

                }
            });

            ivMap.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Permission handling matches the calendar tile. The map opens as start_menu
                    // 17.
                    if (ScreenpojoMap != null) {
                        if (ScreenpojoMap.view != null) {
                            if (ScreenpojoMap.view.equals("0")) {
                                Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow), Toast.LENGTH_SHORT).show();

                            } else {
                                if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                                    commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                                } else {
                                    Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                                    intent.putExtra("start_menu", 17);
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();

                    }
                }
            });

            ivMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The More tile does no checks and only switches to the hidden tile set.
                    openHiddenView();
                }
            });

            ivParking.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        if (ScreenpojoYardMng.view.equals("0")) {
                            Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(DashboardHomeActivity.this, ScanActivity.class);
                            startActivity(intent);
                        }
                    }

                }
            });
            ivAddCustomer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        // Add customer opens as start_menu 13 with fromUpload false and no
                        // permission gate.
                        Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                        intent.putExtra("fromUpload", false);
                        intent.putExtra("start_menu", 13);
                        startActivity(intent);
                    }

                }
            });
            // The three count tiles all open start_menu 2 from the dashboard. Each pairs a
            // DASHBOARD_MODE with a wo_type: assigned is 2/0, in progress is 3/1, completed is
            // 1/2. The mode numbers do not follow the wo_type order, so change each pair together.
            assignedLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                        intent.putExtra("start_menu", 2);
                        intent.putExtra("FROM_DASHBOARD", true);
                        intent.putExtra("DASHBOARD_MODE", 2);
                        intent.putExtra("wo_type", 0);
                        startActivity(intent);
                    }
                }
            });
            inProgressLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                        intent.putExtra("start_menu", 2);
                        intent.putExtra("FROM_DASHBOARD", true);
                        intent.putExtra("DASHBOARD_MODE", 3);
                        intent.putExtra("wo_type", 1);
                        startActivity(intent);
                    }
                }
            });
            completedLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                        intent.putExtra("start_menu", 2);
                        intent.putExtra("FROM_DASHBOARD", true);
                        intent.putExtra("DASHBOARD_MODE", 1);
                        intent.putExtra("wo_type", 2);
                        startActivity(intent);
                    }
                }
            });
            // Load the work order counts only when not in offline mode
            if (!preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                // No count request is sent in offline mode, so the count views keep their layout
                // values.
                callWebserviceToGetCount();
            }
        }
    }
