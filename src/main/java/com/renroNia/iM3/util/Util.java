package com.renroNia.iM3.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.objects.Wo_Details;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Static helpers for logging, toasts, null-safe display text and Base64 file data, plus the
 * screen size published by MasterFragmentActivity.
 */
public class Util {

    /** Debug builds copy the app database to external storage; this build does not. */
    public static boolean DEBUG = false;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    private static final String TAG = "iM3";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void v(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void displayToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Text for a field: null and "null" become "", and a decimal amount is shown with two
     * decimals ("12.5" and "12.5000" give "12.50"). Other text, codes and whole numbers included,
     * is kept as it is.
     */
    public static String displayString(String text) {
        if (text == null || text.trim().equalsIgnoreCase("null")) {
            return "";
        }
        if (text.trim().matches("-?\\d*\\.\\d+")) {
            return String.format(Locale.US, "%.2f", Double.parseDouble(text.trim()));
        }
        return text;
    }

    /** A quantity without needless decimals: "2.0" gives "2", "2.50" gives "2.5". */
    public static CharSequence convertToFormated(String number) {
        try {
            return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(number.trim()));
        } catch (Exception e) {
            return displayString(number);
        }
    }

    /**
     * Whether lines of the open work order may be edited: not once it has been invoiced
     * (Is_Invoice_WO "true").
     */
    public static boolean displayEdit(Context context) {
        try {
            DBController_Wo_Details controller = new DBController_Wo_Details(context);
            String iwoNo = SettingPreferences.getIwoNo(context);
            Wo_Details details = new CommonFunctions().isBlank(iwoNo)
                    ? controller.getOfflineWODetails(SettingPreferences.getGuid(context))
                    : controller.getWODetails(Integer.parseInt(iwoNo.trim()));
            return details == null || !"true".equalsIgnoreCase(details.Is_Invoice_WO);
        } catch (Exception e) {
            e("displayEdit " + e);
            return true;
        }
    }

    /** The file's bytes in Base64, "" when it cannot be read. */
    public static String getBase64OfVideo(String path) {
        try {
            File file = new File(path);
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int offset = 0;
                int read;
                while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                    offset += read;
                }
            } finally {
                in.close();
            }
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (IOException e) {
            e("getBase64OfVideo " + e);
            return "";
        }
    }

    /** The image as a JPEG in Base64. */
    public static String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
