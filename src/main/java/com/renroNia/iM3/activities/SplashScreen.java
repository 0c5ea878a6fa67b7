package com.renroNia.iM3.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;

/**
 * Shown by LandingActivity when a login is stored. After a short pause it opens the home screen
 * the way LoginActivity does after a login: DashboardHomeActivity, or AttendanceDashboard when the
 * stored mobile-access flag is false.
 */
public class SplashScreen extends BaseActivity {

    private static final int SPLASH_TIME_OUT = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_layout);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                startActivity(preferencesObj.getIsUserAllowed(SplashScreen.this) ?
                        new Intent(SplashScreen.this, DashboardHomeActivity.class)
                        : new Intent(SplashScreen.this, AttendanceDashboard.class));
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
