package com.renroNia.iM3;

import static com.renroNia.iM3.StandInHarness.click;
import static com.renroNia.iM3.StandInHarness.nextStarted;
import static com.renroNia.iM3.StandInHarness.type;
import static com.renroNia.iM3.StandInHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.EditText;

import com.renroNia.iM3.activities.AttendanceDashboard;
import com.renroNia.iM3.activities.DashboardHomeActivity;
import com.renroNia.iM3.activities.LandingActivity;
import com.renroNia.iM3.activities.LoginActivity;
import com.renroNia.iM3.activities.SplashScreen;
import com.renroNia.iM3.util.SettingPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandIn;

/** The start path: launcher, company code, login, and the start of a user who is logged in already. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private StandIn server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = StandInHarness.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after failing tests too, so a test that stops mid-request still leaves
        // nothing queued for the next one.
        StandInHarness.forgetRequestsInFlight();
    }

    @Test
    public void launcherOpensLandingWithCompanyCodeField() {
        assertTrue(app instanceof Im3Application);
        // The package manager resolves the manifest's launcher activity, so the next assert checks
        // the manifest itself.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LandingActivity.class.getName(), launch.getComponent().getClassName());
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, launch).setup().get();
        View code = landing.findViewById(R.id.landing_app_code_edittext);
        assertTrue(code instanceof EditText);
        // isShown is true only when the field and all its ancestors are visible and attached, so a
        // hidden form fails here.
        assertTrue(code.isShown());
    }

    // A crash on any thread relaunches the dashboard and ends the crashed process, whose main thread can't run it.
    @Test
    public void uncaughtCrashRelaunchesDashboardAndEndsTheProcess() throws Exception {
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        crashing.start();
        // join returns once the thread has ended, including the uncaught-exception handler run on
        // it, so the asserts below see its effects.
        crashing.join();
        assertEquals(DashboardHomeActivity.class.getName(), shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void knownCompanyCodeStoresServerAndOpensLogin() {
        Intent login = StandInHarness.enterCompanyCode("DEMO");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        SettingPreferences prefs = new SettingPreferences();
        assertEquals(server.url(), prefs.getBaseURL(app));
        assertEquals(server.url(), prefs.getSignatureURL(app));
    }

    @Test
    public void emptyOrUnknownCompanyCodeIsRefused() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, launch).setup().get();
        click(landing, R.id.landing_ok_button);
        assertEquals("Please enter Mobile App Code", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("GetCompanyUrl").isEmpty());

        type(landing, R.id.landing_app_code_edittext, "NOPE");
        click(landing, R.id.landing_ok_button);
        waitFor(() -> "Please enter correct Code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(landing).getNextStartedActivity());
    }

    @Test
    public void loginFillsDatabaseRegistersDeviceAndOpensDashboard() {
        Intent home = StandInHarness.login("tech1", "tech123");
        assertEquals(DashboardHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(new SettingPreferences().getIsLoggedIn(app));
        assertFalse(server.received("AddDeviceDetails").isEmpty());
        // The database file is named after the user, so tech1's is IM3_tech1.db.
        File db = app.getDatabasePath("IM3_tech1.db");
        assertTrue(db.exists());
    }

    @Test
    public void userWithoutMobileAccessGetsAttendanceHome() {
        Intent home = StandInHarness.login("clerk1", "clerk123");
        assertEquals(AttendanceDashboard.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        Intent loginIntent = StandInHarness.enterCompanyCode("DEMO");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        type(login, R.id.et_Username, "tech1");
        type(login, R.id.et_Password, "wrong");
        click(login, R.id.bt_Login);
        waitFor(() -> "Please enter correct Username and Password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loggedInUserStartsThroughSplashToDashboard() {
        // This first login leaves the logged-in flag in preferences, which is what sends the
        // second launch below to the splash screen.
        StandInHarness.login("tech1", "tech123");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, launch).setup().get();
        Intent splash = nextStarted(landing);
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        SplashScreen screen = Robolectric.buildActivity(SplashScreen.class, splash).setup().get();
        // nextStarted moves the looper clock on 20 ms per pass for up to 20 s, so a start the
        // splash posts with a delay is still seen.
        assertEquals(DashboardHomeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
