package com.renroNia.iM3.util;

import android.text.TextUtils;

import com.renroNia.iM3.Im3Application;

/**
 * App-wide constants: the work order list filters passed as "filter_opt", the report mode for an
 * invoice opened from the invoice screens, and the name of the database to open.
 */
public class Global {
    public static final int FILTER_ALL = 1;
    public static final int FILTER_FAV = 2;
    public static final int FILTER_UPCOMING = 3;
    /** Report mode of InvoiceWOWebViewFragment after 1 invoice, 2 quote and 3 work order acceptance. */
    public static final int CUSTOMER_ACCEPTANCE_INVOICE_FOR_INVOICE = 4;
    private static final String DEFAULT_DB_NAME = "IM3.db";

    /** The signed-in user's database ("IM3_<user>.db" once logged in), else the default one. */
    public static String getName() {
        String name = Im3Application.getInstance() == null ? null
                : SettingPreferences.getDbName(Im3Application.getInstance());
        return TextUtils.isEmpty(name) ? DEFAULT_DB_NAME : name;
    }
}
