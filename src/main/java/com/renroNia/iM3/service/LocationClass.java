/*
 * Runs as a service: onCreate goes foreground where required, seeds lastLocation with the newest
 * last-known fix, and registers for GPS and network updates that keep replacing it. Each start
 * command, the first one included, takes a newer last-known fix if there is one and posts the kept
 * position once through RequestHandler; replies are only logged. START_STICKY lets Android
 * recreate the service after it is killed, and onDestroy unregisters the listener.
 */
package com.renroNia.iM3.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.renroNia.iM3.BaseClass.BaseService;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The GPS trail. The dashboard starts it after login (as a foreground service from Android O) and
 * TrailReceiver starts it again on every alarm. The service keeps the newest position from
 * Android's location manager, at the interval the login reply gives in RefreshGeoLocationInSeconds,
 * and each start command posts that position to AddUsersGeoLocation.
 */
public class LocationClass extends BaseService implements LocationListener, WebserviceResultInterface {

    private static final String CHANNEL_ID = "im3_gps_trail";
    /**
     * startForeground needs a non-zero id; this one is used for the only notification of the
     * service.
     */
    private static final int NOTIFICATION_ID = 4201;
    /**
     * Used when the stored interval is missing, not a number, zero or negative.
     */
    private static final int DEFAULT_REFRESH_SECONDS = 60;

    private LocationManager locationManager;
    /**
     * Newest known position; it stays null until some provider has a fix, and then postLocation
     * sends nothing.
     */
    private Location lastLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        // Called first, so the foreground requirement of startForegroundService is met before the
        // location setup runs.
        startInForeground();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        lastLocation = GPSTracker.getBestLastKnownLocation(locationManager);
        // Seconds become milliseconds in long arithmetic, e.g. 60 gives 60000, so large intervals
        // cannot overflow an int.
        long minTime = getRefreshSeconds() * 1000L;
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                if (locationManager != null && locationManager.isProviderEnabled(provider)) {
                    // A minimum distance of 0 limits updates only by time, and the main looper
                    // delivers them on the main thread, where onStartCommand also runs.
                    locationManager.requestLocationUpdates(provider, minTime, 0f, this, Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // A missing permission or a provider absent on the device skips only that
                // provider, and the other one may still register.
                Log.v("LocationClass", "No updates from " + provider + ": " + e);
            }
        }
    }

    private int getRefreshSeconds() {
        try {
            // E.g. " 30 " gives 30; "0" or "-5" give 60; "abc" or a null value throw and give 60.
            int seconds = Integer.parseInt(preferencesObj.getRefreshLocation(this).trim());
            return seconds > 0 ? seconds : DEFAULT_REFRESH_SECONDS;
        } catch (Exception e) {
            return DEFAULT_REFRESH_SECONDS;
        }
    }

    /**
     * From Android O a service started with startForegroundService must call startForeground.
     */
    private void startInForeground() {
        // Before Android O a started service need not go foreground, so no notification is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        try {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second one, so recreating
            // the service reuses it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    masterLanguage.getMaping("locationtracking", "Location tracking"), NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(masterLanguage.getMaping("locationtracking", "Location tracking"))
                    .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            // The failure is only logged and the service keeps running without a notification.
            Log.v("LocationClass", "Not started in foreground: " + e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (locationManager != null) {
            Location known = GPSTracker.getBestLastKnownLocation(locationManager);
            // Only a strictly later fix time replaces the kept one: a time of 1500 ms replaces
            // 1000, while an equal time keeps the current fix.
            if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime())) {
                lastLocation = known;
            }
        }
        // Sends even when the position has not changed since the last post, so each start command
        // gives one record.
        postLocation(lastLocation);
        // After a kill Android may recreate the service and call this again with a null intent,
        // which this method never reads.
        return START_STICKY;
    }

    /**
     * Sends one position of the logged-in user. Nothing is sent without a position, without a
     * login or in offline mode.
     */
    private void postLocation(Location location) {
        if (location == null || !SettingPreferences.getIsLoggedIn(this) || SettingPreferences.getIsOffline(this)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("CompanyCode", SettingPreferences.getCompanyCode(this));
        params.put("UserID", SettingPreferences.getStrUserId(this));
        params.put("EmployeeID", SettingPreferences.getStrEmployeeId(this));
        // Concatenation uses Double.toString, e.g. 12.5 gives "12.5", and values below 0.001 in
        // size take exponent form such as "1.0E-4".
        params.put("Latitude", "" + location.getLatitude());
        params.put("Longitude", "" + location.getLongitude());
        // Uses the fix's own time rather than the current time; Locale.US keeps the digits ASCII
        // whatever the device language.
        params.put("LocationDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime())));
        new RequestHandler().sendPostRequest(this, NetworkUrl.AddUsersGeoLocation, params, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update replaces the kept fix without comparing time or accuracy, so the latest
        // report from either provider wins.
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onSuccess(String response) {
        // A failed post is not retried; the next start command sends the position current at that
        // moment.
        Log.v("AddUsersGeoLocation", "" + response);
    }

    @Override
    public void onError() {
        Log.v("AddUsersGeoLocation", "not sent");
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            // Stops provider callbacks to this service once it is destroyed.
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }
}
