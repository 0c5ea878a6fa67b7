/*
 * Shows a vendor search dialog that the user cannot dismiss by mistake, and hands the web-service
 * reply to the caller. displayVendorPopup stores the context and the PopupOKInterface, inflates
 * and relabels the dialog through masterLanguage, and wires its buttons. Search checks that a code
 * or a name is filled in, then posts both values with this object as the callback. onSuccess
 * passes the raw response string to okInterface.onOkClick and closes the dialog, so parsing is
 * left to the caller. Each call overwrites the fields, so one instance tracks only its latest
 * popup.
 */
package com.renroNia.iM3.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.interfacePackage.PopupOKInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.HashMap;
import java.util.Map;

public class UtilsClass implements WebserviceResultInterface {

    /**
     * Shared by the back button and onSuccess, which both dismiss it.
     */
    AlertDialog dialog;
    PopupOKInterface okInterface;
    Context context;
    EditText codeEditText, nameEditText;

    public void displayVendorPopup(Context context, PopupOKInterface okInterface, MasterLanguage masterLanguage) {
        this.okInterface = okInterface;
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.vendor_search_layuot, null);
        builder.setView(layout);
        dialog = builder.create();
        // Neither the back key nor an outside touch closes the dialog. It closes only through the
        // back button or a successful reply.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Keeps the keyboard hidden when the dialog appears. The transparent drawable replaces the
        // default window background.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        codeEditText = (EditText) layout.findViewById(R.id.vendor_search_popup_code_edittext);
        nameEditText = (EditText) layout.findViewById(R.id.vendor_search_popup_name_edittext);
        TextView lblVendorSearch = (TextView) layout.findViewById(R.id.textView8);
        TextView vendorcode = (TextView) layout.findViewById(R.id.tv_warehouseType);
        TextView vendorname = (TextView) layout.findViewById(R.id.VendorName);

        lblVendorSearch.setText(masterLanguage.getMaping("vendor", lblVendorSearch.getText().toString()));
        vendorcode.setText(masterLanguage.getMaping("VendorCode", vendorcode.getText().toString()));
        vendorname.setText(masterLanguage.getMaping("VendorName", vendorname.getText().toString()));
        // A final reference, so the anonymous click listener below can pass this object as the
        // request callback.
        final WebserviceResultInterface webinterface = this;
        Button searchButton = (Button) layout.findViewById(R.id.vendor_search_search_button);
        searchButton.setText(masterLanguage.getMaping("Search", searchButton.getText().toString()));
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent when both fields are empty; isValid shows an alert instead.
                if (isValid()) {
                    RequestHandler requestHandler = new RequestHandler();
                    Map<String, String> params = new HashMap<>();
                    params.put("CompanyCode", SettingPreferences.getCompanyCode(context));
                    params.put("VendorCode", CommonFunctions.trimText(codeEditText.getText().toString()));
                    params.put("VendorName", CommonFunctions.trimText(nameEditText.getText().toString()));
                    requestHandler.sendPostRequest(context, NetworkUrl.GetVendorHelp, params, webinterface);
                }
            }
        });
        Button backButton = (Button) layout.findViewById(R.id.vendor_search_back_button);
        backButton.setText(masterLanguage.getMaping("back", backButton.getText().toString()));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Valid when at least one of vendor code or vendor name is entered
    private boolean isValid() {
        boolean isTextValid;
        isTextValid = true;
        if (TextUtils.isEmpty(codeEditText.getText().toString())
                && TextUtils.isEmpty(nameEditText.getText().toString())) {
            isTextValid = false;
        }
        if (!isTextValid) {
            // This alert text is fixed and is not passed through masterLanguage, unlike the dialog
            // labels.
            CommonFunctions.showOKAlert(context, "Please enter Vendor No. or Vendor name");
        }
        return isTextValid;
    }

    @Override
    public void onSuccess(String response) {
        // The caller receives the unparsed response before the dialog is closed.
        okInterface.onOkClick(response);
        dialog.dismiss();
    }

    @Override
    public void onError() {

    }
}
