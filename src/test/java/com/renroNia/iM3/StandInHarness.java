package com.renroNia.iM3;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.renroNia.iM3.activities.LandingActivity;
import com.renroNia.iM3.activities.LoginActivity;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.util.RequestHandler;

import com.android.volley.RequestQueue;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.StandIn;

/** Test helper: the server stand-in in-process on a free loopback port, and the user's start path. */
public final class StandInHarness {
    static StandIn server;

    private StandInHarness() {
    }

    /** Starts the stand-in (once per test JVM, fresh records) and points the app's lookup setting at it. */
    public static synchronized StandIn server() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = StandIn.start(0, Paths.get("stubs/server/seed.json"));
        RuntimeEnvironment.getApplication().getSharedPreferences("IM3_server", Context.MODE_PRIVATE).edit()
                .putString("company_lookup_url", server.url() + "/web/service/MobileServiceForWO.asmx/").commit();
        return server;
    }

    /**
     * Runs the main looper, its clock going on as real time does, until the condition holds: Volley answers on its
     * own threads, then posts to the main one.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (holds(condition)) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Run after each test: the requests its screens left in flight are cancelled, and the shared progress dialog they
     * showed is closed (both live in static fields of the app). A reply that came later would otherwise reach the old
     * screens while Robolectric sets up the next test, before its application exists, and fail that test.
     */
    public static void forgetRequestsInFlight() throws Exception {
        Field queue = RequestHandler.class.getDeclaredField("requestQueue");
        Field progress = MasterFragmentActivity.class.getDeclaredField("progressDialog");
        queue.setAccessible(true);
        progress.setAccessible(true);
        if (queue.get(null) != null) ((RequestQueue) queue.get(null)).cancelAll(request -> true);
        try {
            if (progress.get(null) != null) ((Dialog) progress.get(null)).dismiss();
        } catch (RuntimeException fromAnEarlierTest) {
        }
        progress.set(null, null);
    }

    /** Waits until every request the app has sent is answered and its reply handed to the screen that sent it. */
    public static void settle() {
        waitFor(() -> {
            try {
                Field queueField = RequestHandler.class.getDeclaredField("requestQueue");
                queueField.setAccessible(true);
                Object queue = queueField.get(null);
                if (queue == null) return true;
                Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
                current.setAccessible(true);
                Set<?> requests = (Set<?>) current.get(queue);
                synchronized (requests) {
                    return requests.isEmpty();
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** A condition whose views or replies are not there yet (a null on the way) does not hold yet. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The latest showing dialog that holds the view with the given id, waiting for one (a progress dialog may show after it). */
    public static Dialog dialogWith(int id) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> (found[0] = WorkOrderJobsTest.showing(id)) != null);
        return found[0];
    }

    /** The next activity the given one started, waiting for it. */
    public static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The screen as the system builds it again from its saved state, after a rotation or once the app was put away. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T restored(T screen) {
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, state);
        return Robolectric.buildActivity((Class<T>) screen.getClass(), screen.getIntent()).setup(state).get();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    /** The launcher's first screen with the company code typed and sent; returns the Login intent it starts. */
    public static Intent enterCompanyCode(String code) {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, launch).setup().get();
        type(landing, R.id.landing_app_code_edittext, code);
        click(landing, R.id.landing_ok_button);
        return nextStarted(landing);
    }

    /** Company code, then login with the given user: returns the intent of the home screen Login opens. */
    public static Intent login(String user, String password) {
        Intent loginIntent = enterCompanyCode("DEMO");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        type(login, R.id.et_Username, user);
        type(login, R.id.et_Password, password);
        click(login, R.id.bt_Login);
        return nextStarted(login);
    }
}
