/*
 * Holds process-wide state: a static instance and context, plus a Dagger component built from
 * iM3Module. Android calls attachBaseContext before onCreate, so multidex, the Mint session and
 * the crash handler are set up before onCreate builds the component; getiM3Component returns null
 * until then.
 */
package com.renroNia.iM3;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.renroNia.iM3.activities.DashboardHomeActivity;
import com.renroNia.iM3.dagger.DaggeriM3Component;
import com.renroNia.iM3.dagger.iM3Component;
import com.renroNia.iM3.dagger.iM3Module;
import com.splunk.mint.Mint;

public class Im3Application extends Application {
    public static Context context;
    private static Im3Application instance;
    private iM3Component iM3Component;

    public void onCreate() {
        super.onCreate();
        // The static context is set only here, so it stays null until onCreate runs.
        instance = this;
        context = this;
        this.iM3Component = DaggeriM3Component.builder().iM3Module(new iM3Module(this)).build();
    }

    public static Im3Application getInstance() {
        return instance;
    }

    public iM3Component getiM3Component() {
        return this.iM3Component;
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run before any class in a secondary dex file is loaded.
        MultiDex.install(this);
        instance = this;
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        // An empty builder replaces the VM policy with one that detects nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable throwable) {
                Im3Application.this.handleUncaughtException(thread, throwable);
            }
        });
    }

    // Relaunches the dashboard after an uncaught exception and ends the crashed process, whose main
    // thread can no longer run the new screen.
    private void handleUncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        Intent intent = new Intent(getApplicationContext(), DashboardHomeActivity.class);
        // Needed to start an activity from the Application context rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        Process.killProcess(Process.myPid());
    }
}
