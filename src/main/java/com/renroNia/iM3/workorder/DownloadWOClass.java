/*
 * Downloads one work order from the server and reports when the last position in a batch has
 * finished. The caller constructs one instance per work order and calls start, which posts the
 * company, work-order, employee, user and device values to the download endpoint. On success the
 * response goes to ProcessDownloadedWoClass, which calls back onDownloadWoComplete on this object.
 * The listener passed in is notified from that callback or from onError.
 */
package com.renroNia.iM3.workorder;

import android.content.Context;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WoSyncedInterface;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class DownloadWOClass implements WebserviceResultInterface, DownloadInterface {
    Context context;
    /**
     * iWONo identifies the work order on the server. woNumber and woArraySize are only this item's
     * position in the batch and the batch size.
     */
    int iWONo, woNumber, woArraySize;
    WebserviceResultInterface resultInterface;
    DownloadInterface downloadInterfaceObj;
    WoSyncedInterface syncedInterfaceObj;

    @Inject
    public SettingPreferences preferencesObj;
    @Inject
    public MasterLanguage masterLanguage;

    public DownloadWOClass(Context context, int iWONo, int woNumber, int woArraySize, WoSyncedInterface syncedInterface) {
        Im3Application.getInstance().getiM3Component().inject(context);
        this.woNumber = woNumber;
        this.iWONo = iWONo;
        this.woArraySize = woArraySize;
        this.context = context;
        // Both interface fields point at this object, so the request handler and the processor
        // report back to the callbacks below.
        this.resultInterface = this;
        this.downloadInterfaceObj = this;
        this.syncedInterfaceObj = syncedInterface;
    }

    public void start() {
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("pintCompany_Code", SettingPreferences.getCompanyCode(context));
        // Every parameter travels as text, so the integer work-order number is concatenated into a
        // String.
        parameters.put("pintIWoNo", "" + iWONo);
        parameters.put("EmployeeID", SettingPreferences.getStrEmployeeId(context));
        parameters.put("IsDownload", "false");
        parameters.put("UserID", SettingPreferences.getStrUserId(context));
        parameters.put("DeviceName", SettingPreferences.getDeviceName(context));
        parameters.put("DevicePlatForm", CommonFunctions.DevicePlatForm);
        
        requestHandler.sendPostRequest(context, NetworkUrl.DOWNLOAD_WORKORDER, parameters, resultInterface);

    }

    @Override
    public void onSuccess(String response) {
        ProcessDownloadedWoClass processDownloadedWoClass = new ProcessDownloadedWoClass(context, response, downloadInterfaceObj, false);
        // Parsing and saving of the response happen inside ProcessDownloadedWoClass. This class
        // only waits for its completion callback.
        processDownloadedWoClass.processWO("");
    }

    @Override
    public void onError() {
        if (woNumber + 1 == woArraySize) {
            syncedInterfaceObj.onWoSynced();
        }
    }

    @Override
    public void onDownloadWoComplete(Wo_Details wo_details) {
        // Completion is judged by position, not by counting finished downloads. With woArraySize
        // 5, only woNumber 4 fires onWoSynced. onError fires it the same way.
        if (woNumber + 1 == woArraySize) {
            syncedInterfaceObj.onWoSynced();
        }
    }
}
