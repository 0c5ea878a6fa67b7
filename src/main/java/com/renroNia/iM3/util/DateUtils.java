package com.renroNia.iM3.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date helpers injected into fragments.
 */
public class DateUtils {

    public DateUtils() {
    }

    /**
     * A date (MM/dd/yyyy) with an hour and minute as "MM/dd/yyyy HH:mm", e.g. "3/7/2024", "9", "5"
     * gives "03/07/2024 09:05". A blank date gives "".
     */
    public String getStartDateTime(String date, String hour, String minute) {
        if (date == null || date.trim().length() == 0) {
            return "";
        }
        String day = date.trim();
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            format.setLenient(false);
            day = format.format(format.parse(day));
        } catch (Exception e) {
        }
        return day + " " + twoDigits(hour) + ":" + twoDigits(minute);
    }

    private static String twoDigits(String value) {
        try {
            return String.format(Locale.US, "%02d", Integer.parseInt(value.trim()));
        } catch (Exception e) {
            return "00";
        }
    }
}
