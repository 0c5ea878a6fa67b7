package com.renroNia.iM3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.renroNia.iM3.service.LocationClass;
import com.renroNia.iM3.util.SettingPreferences;

/**
 * Receives the repeating trail alarm that the dashboard sets and starts LocationClass, whose start
 * command posts the current position. After logout the alarm is cancelled; a stray tick without a
 * stored login does nothing.
 */
public class TrailReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SettingPreferences.getIsLoggedIn(context)) {
            return;
        }
        Intent service = new Intent(context, LocationClass.class);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        } catch (Exception e) {
            Log.v("TrailReceiver", "LocationClass not started: " + e);
        }
    }
}
