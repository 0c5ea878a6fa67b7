/*
 * Shows a work-order document in a WebView and lets the user add the current equipment to that
 * work order. The document address and the work order arrive as factory arguments. The address is
 * loaded through the Google Docs viewer. Confirming "add equipment" posts an add request, and a
 * reply containing "success" triggers a download of the updated work order. Both replies arrive at
 * the same onSuccess, and the isFromDownload flag, set before each request, tells them apart. The
 * downloaded order is processed with this dialog as its DownloadInterface. Its completion alert
 * can open the order's details screen and close the related dialogs.
 */
package com.renroNia.iM3.workorder.equipment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.workorder.woDetails.WorkOrderDetailsFragment;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as both the web-service callback for its two requests and the DownloadInterface for
 * processing the downloaded work order.
 */
public class WoEqHistoryWOWebViewFragmentDialog extends BaseDialogFragment implements WebserviceResultInterface,
        DownloadInterface {

    Context context;
    View view;
    /**
     * False while the add request is pending and true while the download is pending, so onSuccess
     * can tell which reply it has received.
     */
    boolean isFromDownload = false;
    ProgressBar bar;
    WebView webView;
    Button btnAddEquipment;
    WebserviceResultInterface resultInterface;
    DownloadInterface downloadInterfaceObj;
    /**
     * Equipment code shown in the confirmation text, copied from WorkorderEquipmentFragment when
     * the views are set up.
     */
    String mEq_code;
    public Wo_Details wo_Details;
    Button btnCanel;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so every instance of this dialog shares it; it holds the document address passed to
     * newInstance.
     */
    public static String mResponse;


    /**
     * The work order is stored with putSerializable, so Wo_Details must be Serializable for the
     * Bundle.
     */
    public static WoEqHistoryWOWebViewFragmentDialog newInstance(String iMobileNo, Wo_Details wo_objJob) {
        WoEqHistoryWOWebViewFragmentDialog dialog = new WoEqHistoryWOWebViewFragmentDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, iMobileNo);
        args.putSerializable(ARG_PARAM2, wo_objJob);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.wo_eq_history_wo_webview_dialog, container);
        Dialog dialog = getDialog();
        // The title feature is requested while the view is created, before the dialog's content is
        // set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mResponse = getArguments().getString(ARG_PARAM1);
            // Without arguments, mResponse keeps its earlier value and wo_Details stays null.
            wo_Details = (Wo_Details) getArguments().getSerializable(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initviews needs the inflated view and the activity, both of which are available here.
        initviews();
    }

    /**************************************
     * Initialize Views
     *************************************/

    private void initviews() {
        context = getActivity();
        resultInterface = this;
        downloadInterfaceObj = this;

        webView = (WebView) view.findViewById(R.id.webViewAcceptance);
        btnAddEquipment = (Button) view.findViewById(R.id.btnAccept);
        btnCanel = (Button) view.findViewById(R.id.bt_cancel);
        bar = (ProgressBar) view.findViewById(R.id.progressBar);
        TextView tv_heading = (TextView) view.findViewById(R.id.tvHeading);
        tv_heading.setText(masterLanguage.getMaping("wodetails", tv_heading.getText().toString()));
        btnCanel.setText(masterLanguage.getMaping("close", btnCanel.getText().toString()));
        btnAddEquipment.setText(masterLanguage.getMaping("addequipment", btnAddEquipment.getText().toString()));
        // Read once at setup, so a later change to eqCOde does not update the confirmation
        // message.
        mEq_code = WorkorderEquipmentFragment.eqCOde;

        // Listener of canel button
        btnCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        //Listener of add equipment button
        btnAddEquipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                // The message is built from two mapped phrases around "# " and the equipment code.
                // For example, with code E7 it reads "Do you want to add Eq# E7 into selected
                // WO?".
                builder.setMessage(masterLanguage.getMaping("douwantaddeq", "Do you want to add Eq") + "# " + mEq_code + " " + masterLanguage.getMaping("intoselectedwo", "into selected WO?"));

                builder.setPositiveButton(context.getString(android.R.string.ok), new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts the add-then-download chain; the confirmation only closes after
                        // the request has been sent.
                        processAddEq();
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(masterLanguage.getMaping("no", "No"), new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.setCancelable(false);
                alert.show();
            }
        });

        setWebView();
    }

    /*********************************
     * Set webview
     **********************************/
    public void setWebView() {
        try {
            webView.setScrollContainer(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            webView.setFocusableInTouchMode(true);
            webView.setClickable(true);
            // The cache, form data, history and SSL choices are cleared, so each opening starts
            // without state from an earlier document.
            webView.clearSslPreferences();
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            webView.clearView();
            webView.freeMemory();
            webView.requestFocus(View.FOCUS_DOWN);
            // The custom client below decides which links stay inside the WebView and reloads
            // blank viewer pages.
            webView.setWebViewClient(new MPayWebViewClient());
            // The page starts at 90 percent scale, and built-in zoom lets the user change it.
            webView.setInitialScale(90);
            // The whole address is encoded, because it is appended as the viewer's url value.
            // For example, "a b.pdf" becomes "a+b.pdf". A null mResponse throws here, the
            // exception is caught, and the view stays blank.
            webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(mResponse, "UTF-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /* MPaywebviewClient */

    private class MPayWebViewClient extends WebViewClient {

        // Reloads made because the viewer page came back blank.
        int blankReloads = 0;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            // Each URL the WebView starts loading, redirects included, is logged under the "Url"
            // tag.
            Log.v("Url", "" + url);

        }

        //handle loading error
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            super.onReceivedError(view, request, error);


        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            String title = webView.getTitle();
            // An empty title is treated as a blank viewer page and triggers a reload, three times
            // at most, so a document the viewer cannot fetch is not asked for without end.
            if ("".equals(title) && blankReloads < 3) {
                blankReloads++;
                webView.reload();
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView  view, String url) {
            // Only http(s) URLs are loaded inside the WebView; other schemes are blocked
            return !url.startsWith("http:") && !url.startsWith("https:");
        }

    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(String response) {
        if (isFromDownload) {
            // Any stored copy of this work order is deleted once the fresh copy has arrived.
            DBController_Wo_Details db = new DBController_Wo_Details(getActivity());
            if (db.isWOPresent(wo_Details.IWO_No)) {
                db.deleteWO(wo_Details.IWO_No);
            }
            // The reply text is handed to ProcessDownloadedWoClass, with this dialog passed as its
            // DownloadInterface.
            ProcessDownloadedWoClass processDownloadedWoClass = new ProcessDownloadedWoClass(getActivity(), response, downloadInterfaceObj, false);
            processDownloadedWoClass.processWO("");
        } else {
            // Only a reply containing the substring "success" continues to the download, and any
            // other reply ends the chain without a message.
            if (response.contains("success")) {
                processAddEqWo();
            }
        }

    }

    @Override
    public void onDownloadWoComplete(final Wo_Details wo_obj) {

        // Runs after the downloaded work order has been processed; wo_obj is the processed order.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        builder.setMessage(masterLanguage.getMaping("eqaddedsuccessintoselectedwo", "Equipment has been added successfully into the selected workorder."));
        context.getString(android.R.string.ok);
        builder.setPositiveButton(masterLanguage.getMaping("openwo", "Open WO"), new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the details screen for the downloaded order, then saves its internal and
                // display numbers in preferences.
                MasterFragmentActivity.startFragment(WorkOrderDetailsFragment.newInstance(wo_obj, null), false,true);
                preferencesObj.setIwoNo(context, String.valueOf(wo_obj.IWO_No));
                preferencesObj.setWoNo(context, wo_obj.Wo_No);
                // The other dialogs are closed by tag before this one, and any exception from
                // dismissing this dialog is ignored.
                dismissAllDialogs();
                try{
                    dismiss();}catch (Exception e){
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(masterLanguage.getMaping("cancel", "Cancel"), new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();

    }

    /*********************************
     * Process ADD EQ Api
     **********************************/
    private void processAddEq() {
        // The equipment's internal code is read from WorkorderEquipmentFragment's static field
        // when the request is built.
        String iwoNo = String.valueOf(wo_Details.IWO_No);
        String ieqCode = WorkorderEquipmentFragment.ieqCode;
        // Cleared before sending, so that onSuccess treats the reply as the add result.
        isFromDownload = false;

        RequestHandler rh = new RequestHandler();
        Map<String, String> postDataParams = new HashMap<>();

        postDataParams.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
        postDataParams.put("pintIEQCode", ieqCode);
        postDataParams.put("pintIWoNo", iwoNo);
        postDataParams.put("UserID", preferencesObj.getStrUserId(getActivity()));
        rh.sendPostRequest(getActivity(), NetworkUrl.ADD_UPDATE_WO_EQ, postDataParams, resultInterface);

    }

    /*********************************
     * Download the updated work order
     **********************************/
    private void processAddEqWo() {
        // Set before sending, so that onSuccess treats the reply as the downloaded work order.
        isFromDownload = true;
        RequestHandler rh = new RequestHandler();
        Map<String, String> postDataParams = new HashMap<>();

        postDataParams.put("pintCompany_Code", preferencesObj.getCompanyCode(getActivity()));
        postDataParams.put("pintIWoNo", "" + wo_Details.IWO_No);
        postDataParams.put("EmployeeID", preferencesObj.getStrEmployeeId(getActivity()));
        // IsDownload is sent as the string "true", and DevicePlatForm comes from commonFuntionObj.
        postDataParams.put("IsDownload", "true");
        postDataParams.put("UserID", preferencesObj.getStrUserId(getActivity()));
        postDataParams.put("DeviceName", preferencesObj.getDeviceName(getActivity()));
        postDataParams.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);
        rh.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER, postDataParams, resultInterface);
    }

    /*********************************
     * Dismiss all opened dialogs
     **********************************/
    protected void dismissAllDialogs() {
        // Only dialogs under these three tags are closed; a tag with no matching fragment is
        // skipped.
        DialogFragment prev = (DialogFragment) getFragmentManager().findFragmentByTag("equipmentlist");
        if (prev != null) {
            prev.dismiss();
        }
        DialogFragment prevHistoryWoDown = (DialogFragment) getFragmentManager().findFragmentByTag("HistoryWoDown");
        if (prevHistoryWoDown != null) {
            prevHistoryWoDown.dismiss();
        }
        DialogFragment prevAddWo = (DialogFragment) getFragmentManager().findFragmentByTag("AddWO");
        if (prevAddWo != null) {
            prevAddWo.dismiss();
        }
    }

}
