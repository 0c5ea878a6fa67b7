package com.renroNia.iM3.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.interfacePackage.DownloadFileInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's network layer: every call is a Volley POST to the company's server. A method name is
 * posted to the base URL's ASMX service, an absolute URL is used as given. Form replies come
 * wrapped as {@code <string xmlns="http://tempuri.org/">PAYLOAD</string>} and onSuccess gets
 * PAYLOAD; JSON replies ({@code {"d": ...}}) are handed on as they are. A timeout reaches onSuccess
 * as "Connection Timeout.", any other failure is shown to the user and then reaches onError.
 */
public class RequestHandler {

    private static final int TIMEOUT_MS = 60000;
    private static final int UPLOAD_TIMEOUT_MS = 300000;

    private static RequestQueue requestQueue;
    private static Context queueContext;

    /** Form POST of params to a server method, or to an absolute URL. */
    public void sendPostRequest(Context context, String methodOrUrl, Map<String, String> params, WebserviceResultInterface resultInterface) {
        Map<String, String> form = formOf(params);
        if (!form.containsKey("DeviceID")) form.put("DeviceID", valueOf(SettingPreferences.getDeviceId(context)));
        if (!form.containsKey("Token")) form.put("Token", valueOf(SettingPreferences.getToken(context)));
        send(context, urlOf(context, methodOrUrl), form, null, null, resultInterface, "", TIMEOUT_MS);
    }

    /** Form POST to an absolute URL (Mobile.asmx, report pages) with optional headers. */
    public void sendPostMobileRequest(Context context, String url, Map<String, String> params, WebserviceResultInterface resultInterface, Map<String, String> headers) {
        send(context, url, formOf(params), null, headers, resultInterface, "", TIMEOUT_MS);
    }

    /** JSON POST to a method of the ASMX service; onSuccess gets the raw {"d": ...} reply. */
    public void postJSONObjectData(Context context, String method, JSONObject body, WebserviceResultInterface resultInterface) {
        send(context, urlOf(context, method), null, body.toString(), null, resultInterface, "", TIMEOUT_MS);
    }

    /** JSON POST to an absolute URL (netxertapp.svc) carrying the stored cookie. */
    public void postJSONObjectData(Context context, String url, JSONObject body, WebserviceResultInterface resultInterface, SettingPreferences preferences, boolean showProgress) {
        Map<String, String> headers = new HashMap<>();
        headers.put("cookie", preferences.getCookies(context));
        send(context, url, null, body.toString(), headers, resultInterface, showProgress ? "" : null, TIMEOUT_MS);
    }

    /** JSON upload (files as base64 in the body) with its own progress message. */
    public void postImageWithJSONObject(Context context, String method, JSONObject body, WebserviceResultInterface resultInterface, String progressMessage) {
        send(context, urlOf(context, method), null, body.toString(), null, resultInterface, valueOf(progressMessage), UPLOAD_TIMEOUT_MS);
    }

    /** Tells the user why a request failed. */
    public void parseVolleyError(Context context, VolleyError error) {
        Log.e("RequestHandler", "" + error, error);
        MasterLanguage language = new MasterLanguage();
        String message = (error instanceof TimeoutError || error instanceof NoConnectionError)
                ? language.getMaping("plzcheckurnetworkconnection", "Please check your network connection and try again")
                : language.getMaping("notabletoconnectserver", "Not able to connect to the server");
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** GETs a PDF, saves it as fileName.pdf in the app's files and hands the file on. */
    public void downloadPdf(final Context context, String pdfUrl, final DownloadFileInterface downloadFileInterface, final String fileName, MasterLanguage masterLanguage) {
        final ProgressDialog dialog = showProgress(context, masterLanguage.getMaping("loading", "Loading..."));
        Request<byte[]> request = new Request<byte[]>(Request.Method.GET, pdfUrl.trim(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress(context, dialog, null);
                parseVolleyError(context, error);
            }
        }) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] data) {
                hideProgress(context, dialog, null);
                File dir = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
                File file = new File(dir, fileName + ".pdf");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (Exception e) {
                    parseVolleyError(context, new VolleyError(e));
                    return;
                }
                downloadFileInterface.onDownloadFile(file);
            }
        };
        request.setShouldCache(false);
        queue(context).add(request);
    }

    /**
     * progress: null shows nothing, "" the shared dialog of MasterFragmentActivity, any other
     * text a dialog with that message.
     */
    private void send(final Context context, String url, final Map<String, String> form, final String json, final Map<String, String> headers,
                      final WebserviceResultInterface resultInterface, final String progress, int timeout) {
        final ProgressDialog dialog = showProgress(context, progress);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgress(context, dialog, progress);
                resultInterface.onSuccess(form != null ? unwrap(response) : response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress(context, dialog, progress);
                if (error instanceof TimeoutError) {
                    resultInterface.onSuccess("Connection Timeout.");
                } else {
                    parseVolleyError(context, error);
                    resultInterface.onError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return form;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json != null ? json.getBytes(StandardCharsets.UTF_8) : super.getBody();
            }

            @Override
            public String getBodyContentType() {
                return json != null ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers != null ? headers : new HashMap<String, String>();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        queue(context).add(request);
    }

    /** The XML-wrapped payload of an ASMX form reply; other text is returned as it is. */
    private static String unwrap(String response) {
        if (!response.trim().startsWith("<")) return response;
        String payload = response.replaceAll("<[^>]*>", "").replaceAll("[\r\n]", "").trim();
        return payload.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String urlOf(Context context, String methodOrUrl) {
        if (methodOrUrl.startsWith("http")) return methodOrUrl;
        return SettingPreferences.getBaseURL(context) + "/" + NetworkUrl.WEB_URL + methodOrUrl.trim();
    }

    private static Map<String, String> formOf(Map<String, String> params) {
        Map<String, String> form = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.put(entry.getKey(), valueOf(entry.getValue()));
            }
        }
        return form;
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static ProgressDialog showProgress(Context context, String progress) {
        if (progress == null || !(context instanceof Activity)) return null;
        if (progress.isEmpty()) {
            MasterFragmentActivity.showProgress(context, "", true);
            return null;
        }
        return ProgressDialog.show(context, "", progress, true, false);
    }

    private static void hideProgress(Context context, ProgressDialog dialog, String progress) {
        if (dialog != null) {
            dialog.dismiss();
        } else if ("".equals(progress) && context instanceof Activity) {
            MasterFragmentActivity.showProgress(context, "", false);
        }
    }

    /** One queue per application, made again when the application changes. */
    public static synchronized RequestQueue queue(Context context) {
        Context application = context.getApplicationContext();
        if (requestQueue == null || queueContext != application) {
            if (requestQueue != null) requestQueue.stop();
            requestQueue = Volley.newRequestQueue(application);
            queueContext = application;
        }
        return requestQueue;
    }
}
