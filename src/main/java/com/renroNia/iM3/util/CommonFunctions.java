package com.renroNia.iM3.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.DialogClickInterface;
import com.renroNia.iM3.interfacePackage.DismissDialogInterface;
import com.renroNia.iM3.interfacePackage.OfflineResultInterface;
import com.renroNia.iM3.interfacePackage.TrimmedVideoInterface;
import com.renroNia.iM3.interfacePackage.UpdateCount;
import com.renroNia.iM3.interfacePackage.VoiceInterface;
import com.renroNia.iM3.interfacePackage.WebviewLoadInterface;
import com.renroNia.iM3.objects.PathObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Shared helpers: null-safe text and number formatting, dates, dialogs, connectivity, the offline
 * sync flags of a work order, the cookie login and file transfers. One instance is provided by the
 * Dagger module; the fields below carry state that screens hand to each other through it.
 */
public class CommonFunctions {

    /** Sent as "DevicePlatForm" with every work order download. */
    public static final String DevicePlatForm = "Android";
    /** Intent extra keys between the shipping list and the shipping detail screen. */
    public static final String IShippingManifestNo = "IShippingManifestNo";
    public static final String SHIPPINGDATA = "SHIPPINGDATA";
    /** Interval of the repeating TrailReceiver alarm, in milliseconds. */
    public static final long ALARM_REPEAT_TIME = 15 * 60 * 1000L;
    /** Page under the signature URL that answers UID/PWD with the session cookies. */
    static final String COOKIE_LOGIN_PAGE = "/web/Login.aspx";
    private static final String PLACEHOLDER = " ---";

    public PathObject SELECTED_OBJECT;
    public ArrayList<PathObject> pathList;
    public DismissDialogInterface dismissInterfaceObj;
    public VoiceInterface voiveInterfaceObj;
    public TrimmedVideoInterface trimmedVideoInterface;
    public UpdateCount updateCountObj;

    private static final MasterLanguage masterLanguage = new MasterLanguage();

    public CommonFunctions() {
    }

    private static boolean isNullText(String text) {
        return text == null || text.trim().length() == 0 || text.trim().equalsIgnoreCase("null");
    }

    /** Text for display: null, blank and "null" show as " ---". */
    public static String setDisplayText(String text) {
        return isNullText(text) ? PLACEHOLDER : text;
    }

    /** The text less the given suffix, when it ends with it: a label re-translated on each bind drops the suffix it was given. */
    public static String withoutSuffix(String text, String suffix) {
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }

    /** Text for fields and requests: null and "null" become "", anything else is trimmed. */
    public static String setDisplayPartText(String text) {
        return isNullText(text) ? "" : text.trim();
    }

    public static String trimText(String text) {
        return text == null ? "" : text.trim();
    }

    public static String getTrimString(String text) {
        return isNullText(text) ? "" : text.trim();
    }

    public String trimDate(String date) {
        return date == null ? "" : date.trim();
    }

    /** The trimmed date, or today's date (MM/dd/yyyy) when it is blank. */
    public String trimTodaysDate(String date) {
        return isNullText(date) ? getDate() : date.trim();
    }

    /** True for null, blank, "null" and "0", the value of an unset number or key. */
    public boolean isBlank(String text) {
        return isNullText(text) || text.trim().equals("0");
    }

    public String handleNullValue(String text) {
        return isNullText(text) ? "" : text;
    }

    /** Number for a request: null, blank and "null" become "0". */
    public String setIntText(String text) {
        return isNullText(text) ? "0" : text.trim();
    }

    public String setDisplayNumber(String text) {
        return isNullText(text) ? "0" : text.trim();
    }

    /** Like setIntText, and a whole number written with decimals loses them ("3.0" gives "3"). */
    public String trimNumber(String text) {
        if (isNullText(text)) {
            return "0";
        }
        String number = text.trim();
        try {
            double value = Double.parseDouble(number);
            if (value == Math.rint(value) && !Double.isInfinite(value)) {
                return String.valueOf((long) value);
            }
        } catch (NumberFormatException e) {
        }
        return number;
    }

    /** The amount with the company's number of decimals (2 unless set), digits in ASCII. */
    public String doubleDigit(Context context, double value) {
        return String.format(Locale.US, "%." + SettingPreferences.getDecimalDigit(context) + "f", value);
    }

    /** An hour or minute as two digits: "5" gives "05", blank gives "00". */
    public String getTime(String value) {
        if (isNullText(value)) {
            return "00";
        }
        String time = value.trim();
        return time.length() == 1 ? "0" + time : time;
    }

    public String getTime() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }

    public String getDate() {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
    }

    /** Now in the layout of the actual start and end dates, "yyyy-MM-dd HH:mm". */
    public String getCurrentDateHM() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    public String getCurrentDateTime() {
        return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).format(new Date());
    }

    public String formatHoursAndMinutes(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    private static Date parseDate(String text) {
        if (isNullText(text)) {
            return null;
        }
        String[] layouts = {"yyyy-MM-dd", "MM/dd/yyyy"};
        for (String layout : layouts) {
            SimpleDateFormat format = new SimpleDateFormat(layout, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException e) {
            }
        }
        return null;
    }

    private static boolean isNoDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) == 1900;
    }

    /**
     * A server or stored date ("yyyy-MM-dd...", "MM/dd/yyyy...") as MM/dd/yyyy. The year 1900 and
     * missing values give "", and text that is not a date is returned as it is.
     */
    public String getdisplayDate(String text) {
        Date date = parseDate(text);
        if (date == null) {
            return isNullText(text) ? "" : text;
        }
        return isNoDate(date) ? "" : new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date);
    }

    /** Like getdisplayDate, with " ---" for a missing date or the year 1900. */
    public static String getdisplayDateWithDash(String text) {
        Date date = parseDate(text);
        if (date == null) {
            return isNullText(text) ? PLACEHOLDER : text;
        }
        return isNoDate(date) ? PLACEHOLDER : new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date);
    }

    /** The date in the caller's format, or "" when it cannot be read. */
    public String getValidDate(String text, SimpleDateFormat format) {
        Date date = parseDate(text);
        if (date == null) {
            try {
                date = format.parse(text);
            } catch (Exception e) {
                return "";
            }
        }
        return format.format(date);
    }

    private static String[] splitDuration(String duration) {
        if (isNullText(duration)) {
            return new String[]{"0", "0"};
        }
        String text = duration.trim();
        if (text.contains(":")) {
            String[] parts = text.split(":");
            return new String[]{parts[0].trim(), parts.length > 1 ? parts[1].trim() : "0"};
        }
        // Decimal hours, e.g. "1.5" is 1 hour 30 minutes.
        double hours = Double.parseDouble(text);
        int whole = (int) hours;
        return new String[]{String.valueOf(whole), String.valueOf(Math.round((hours - whole) * 60))};
    }

    /** Hours of a duration written "HH:mm" or as decimal hours. */
    public static String getHours(String duration) {
        return splitDuration(duration)[0];
    }

    public static String getMinutes(String duration) {
        return splitDuration(duration)[1];
    }

    public String getGUID() {
        return UUID.randomUUID().toString();
    }

    /** A positive six-digit number for a task created offline. */
    public int getRandomNumber() {
        return 100000 + new Random().nextInt(900000);
    }

    /** Next note number, one above the last one stored with setNoteSRNumber. */
    public int getNoteSrNo(Context context) {
        return SettingPreferences.getNoteSRNumber(context) + 1;
    }

    /** The last path segment of a URL without its extension, e.g. ".../crop_12.jpg" gives "crop_12". */
    public String getFileNameFromUrl(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            name = url.substring(url.lastIndexOf('/') + 1);
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public String getStringImage(Bitmap bitmap) {
        return Util.getStringImage(bitmap);
    }

    public static Bitmap decodeUriToBitmap(Context context, Uri uri) {
        try {
            InputStream stream = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(stream);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            Util.e("decodeUriToBitmap " + e);
            return null;
        }
    }

    /** Logs text of any length in pieces that fit one log line. */
    public static void LargeLog(String tag, String content) {
        if (content == null) {
            content = "null";
        }
        for (int start = 0; start < content.length(); start += 4000) {
            Log.v(tag, content.substring(start, Math.min(content.length(), start + 4000)));
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showToastMsg(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** A message with an OK button that only closes it. */
    public static void showOKAlert(Context context, String message) {
        alert(context, null, message);
    }

    /** Like showOKAlert with a title; a blank title is left out. */
    public void showAlert(Context context, String title, String message) {
        alert(context, title, message);
    }

    private static void alert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(masterLanguage.getMaping("ok", "OK"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /** A long text under its heading, closed with OK. */
    public void showDescription(Context context, String description, String heading) {
        showAlert(context, heading, description);
    }

    /** OK calls okClick and Cancel calls cancelClick; both close the dialog. */
    public void showOKCancelAlert(Context context, String message, final DialogClickInterface clickInterface) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(masterLanguage.getMaping("ok", "OK"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clickInterface.okClick();
            }
        });
        builder.setNegativeButton(masterLanguage.getMaping("cancel", "Cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clickInterface.cancelClick();
            }
        });
        builder.create().show();
    }

    /**
     * Marks the work order changed locally (Is_sync 1) so the next offline sync sends it, by
     * number, or by GUID for one created offline (number 0), and lets the dashboard recount.
     */
    public void updateOnlyWO(Context context, int iwoNo, String guid) {
        new DBController_Wo_Details(context).updateWOSync(iwoNo, guid);
        notifyCountChanged();
    }

    /** Like updateOnlyWO, and also flags the work order's tasks, parts and employees. */
    public void updateWO(Context context, int iwoNo, String guid) {
        new DBController_Wo_Details(context).updateIsSyncFlag(iwoNo, guid);
        notifyCountChanged();
    }

    private void notifyCountChanged() {
        if (updateCountObj != null) {
            try {
                updateCountObj.onUpdateCount();
            } catch (Exception e) {
                Util.e("onUpdateCount " + e);
            }
        }
    }

    /**
     * Logs in to the signature site with the cookie user and password from the login reply, keeps
     * the session cookies in preferences (read back for the cookie headers) and in the WebView
     * CookieManager, then calls onPageLoad, or onPageLoadError when the page cannot be had.
     */
    public void loadWebviewForCookies(final Context context, final WebviewLoadInterface webviewLoadInterface) {
        final String siteUrl = SettingPreferences.getSignatureURL(context);
        String url;
        try {
            url = siteUrl + COOKIE_LOGIN_PAGE
                    + "?UID=" + URLEncoder.encode(SettingPreferences.getCookieUserName(context), "UTF-8")
                    + "&PWD=" + URLEncoder.encode(SettingPreferences.getCookiePassword(context), "UTF-8");
        } catch (Exception e) {
            webviewLoadInterface.onPageLoadError();
            return;
        }
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String setCookies) {
                String cookies = setCookies;
                try {
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    for (String cookie : setCookies.split("\n")) {
                        if (cookie.length() > 0) {
                            cookieManager.setCookie(siteUrl, cookie);
                        }
                    }
                    cookieManager.flush();
                    String stored = cookieManager.getCookie(siteUrl);
                    if (!TextUtils.isEmpty(stored)) {
                        cookies = stored;
                    }
                } catch (Exception e) {
                    Util.e("CookieManager " + e);
                }
                SettingPreferences.setCookies(context, cookieHeader(cookies));
                webviewLoadInterface.onPageLoad();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Util.e("loadWebviewForCookies " + error);
                webviewLoadInterface.onPageLoadError();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Hands on the Set-Cookie headers, one a line, instead of the page.
                StringBuilder setCookies = new StringBuilder();
                if (response.allHeaders != null) {
                    for (Header header : response.allHeaders) {
                        if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                            setCookies.append(header.getValue()).append("\n");
                        }
                    }
                }
                return Response.success(setCookies.toString(), HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        RequestHandler.queue(context).add(request);
    }

    /** "a=1; path=/\nb=2" or "a=1; b=2" as a Cookie header value "a=1; b=2". */
    private static String cookieHeader(String cookies) {
        if (!cookies.contains("\n")) {
            return cookies.trim();
        }
        StringBuilder header = new StringBuilder();
        for (String cookie : cookies.split("\n")) {
            String pair = cookie.split(";")[0].trim();
            if (pair.length() > 0) {
                header.append(header.length() > 0 ? "; " : "").append(pair);
            }
        }
        return header.toString();
    }

    /**
     * Uploads a file as multipart/form-data to url, with data (already form-encoded,
     * "a=1&b=2") as the query string. Blocks, so call it off the main thread. Returns the reply
     * text, or "" when the upload fails.
     */
    public String sendFile(Context context, String url, String data, String fieldName, File file) {
        String boundary = "----iM3" + System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url + "?" + data).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(300000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + file.getName() + "\"\r\n");
            out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            FileInputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.flush();
            out.close();
            InputStream reply = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (reply != null) {
                copy(reply, text);
                reply.close();
            }
            return text.toString("UTF-8");
        } catch (Exception e) {
            Util.e("sendFile " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /** Relative server paths (as getDataForOffline answers them) hang under the base URL. */
    private static String serverUrl(Context context, String path) {
        if (path.startsWith("http")) {
            return path;
        }
        String relative = path.replace('\\', '/');
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        return SettingPreferences.getBaseURL(context) + "/" + relative;
    }

    /**
     * Fetches the offline data file named by the server, reporting the percentage read through
     * setDialogProgress, and hands its text to onDownloadComplete ("" when it fails), on the main
     * thread.
     */
    public void downloadJSON(final Context context, final String fileName, final OfflineResultInterface resultInterface) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(serverUrl(context, fileName)).openConnection();
                    connection.setConnectTimeout(60000);
                    connection.setReadTimeout(60000);
                    int length = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        if (length > 0) {
                            final int percent = (int) (out.size() * 100L / length);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    resultInterface.setDialogProgress(percent);
                                }
                            });
                        }
                    }
                    in.close();
                    result = out.toString("UTF-8");
                } catch (Exception e) {
                    Util.e("downloadJSON " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final String text = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resultInterface.onDownloadComplete(text);
                    }
                });
            }
        }).start();
    }

    /**
     * Downloads the PDF that a report request answered with (sending the session cookie) and
     * hands it to the system print service.
     */
    public void printDocument(final Activity activity, final String pdfUrl) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final String cookies = new SettingPreferences().getCookies(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File pdf = new File(activity.getCacheDir(), "print_" + System.currentTimeMillis() + ".pdf");
                HttpURLConnection connection = null;
                boolean saved = false;
                try {
                    connection = (HttpURLConnection) new URL(pdfUrl.trim()).openConnection();
                    connection.setRequestProperty("cookie", cookies);
                    connection.setConnectTimeout(60000);
                    connection.setReadTimeout(60000);
                    InputStream in = connection.getInputStream();
                    FileOutputStream out = new FileOutputStream(pdf);
                    try {
                        copy(in, out);
                    } finally {
                        out.close();
                    }
                    in.close();
                    saved = true;
                } catch (Exception e) {
                    Util.e("printDocument " + e);
                } finally {
                    if (!saved) {
                        pdf.delete();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final boolean ready = saved;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ready) {
                            showToastMsg(activity, masterLanguage.getMaping("errorloadingreport", "Error while loading Report"));
                            return;
                        }
                        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
                        printManager.print(pdf.getName(), new PdfPrintAdapter(pdf), new PrintAttributes.Builder().build());
                    }
                });
            }
        }).start();
    }

    /** Passes a finished PDF file to the print framework as it is. */
    private static class PdfPrintAdapter extends PrintDocumentAdapter {
        private final File pdf;

        PdfPrintAdapter(File pdf) {
            this.pdf = pdf;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                             LayoutResultCallback callback, Bundle extras) {
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            callback.onLayoutFinished(new PrintDocumentInfo.Builder(pdf.getName())
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                            WriteResultCallback callback) {
            try {
                FileInputStream in = new FileInputStream(pdf);
                FileOutputStream out = new FileOutputStream(destination.getFileDescriptor());
                copy(in, out);
                in.close();
                out.close();
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (Exception e) {
                callback.onWriteFailed(e.toString());
            }
        }
    }
}
