package com.splunk.mint;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the crash reporter (com.splunk.mint), an outside service that no registry here
 * serves; written from the app's calls. It reports nothing and only logs that no session started.
 */
public final class Mint {

    private Mint() {
    }

    public static void initAndStartSession(Application application, String apiKey) {
        Log.i("Mint", "Crash reporting is not available; no session started for " + application.getPackageName());
    }
}
