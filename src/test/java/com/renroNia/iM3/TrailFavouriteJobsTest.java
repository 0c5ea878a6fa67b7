package com.renroNia.iM3;

import static com.renroNia.iM3.StandInHarness.click;
import static com.renroNia.iM3.StandInHarness.nextStarted;
import static com.renroNia.iM3.StandInHarness.waitFor;
import static com.renroNia.iM3.WorkOrderJobsTest.content;
import static com.renroNia.iM3.WorkOrderJobsTest.message;
import static com.renroNia.iM3.WorkOrderJobsTest.openDownloadedWo;
import static com.renroNia.iM3.WorkOrderJobsTest.pressOk;
import static com.renroNia.iM3.WorkOrderJobsTest.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renroNia.iM3.activities.DashboardHomeActivity;
import com.renroNia.iM3.db.DBController_Shortcut;
import com.renroNia.iM3.receiver.TrailReceiver;
import com.renroNia.iM3.service.LocationClass;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.task.WorkOrderTaskDetailsFragment;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.TimeUnit;

import standin.StandIn;

/** The GPS trail and favourites, from a login against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrailFavouriteJobsTest {
    private StandIn server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StandInHarness.server();
    }

    @After
    public void tearDown() throws Exception {
        StandInHarness.forgetRequestsInFlight();
    }

    /** Logs in with the permissions the dashboard asks for granted; returns the dashboard. */
    private DashboardHomeActivity dashboard() {
        // Granted before login, so any permission check during the dashboard's setup already
        // passes.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // login goes through the landing and login screens and returns the intent Login started;
        // the dashboard is built from it.
        return Robolectric.buildActivity(DashboardHomeActivity.class, StandInHarness.login("tech1", "tech123")).setup().get();
    }

    /** The device's GPS gives this fix. */
    private void gpsFix(double latitude, double longitude) {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before the fix is simulated, so a check for an enabled GPS
        // provider passes when the service reads it.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
    }

    /** The service the app started, created and handed its start command. */
    private static void run(Intent started) {
        assertEquals(LocationClass.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is built by
        // hand: a new instance each call, start flags 0 and start id 1.
        Robolectric.buildService(LocationClass.class, started).create().startCommand(0, 1);
    }

    // Login starts the trail service and sets the repeating alarm; its tick starts the service, which posts the GPS fix.
    @Test
    public void trailAlarmStartsServiceThatPostsPosition() {
        DashboardHomeActivity dashboard = dashboard();
        // The service intent login started is kept so the service can be run by hand after the
        // alarm tick.
        Intent started = shadowOf(dashboard).getNextStartedService();
        // Moves the main looper clock on 6 s, running posts delayed up to then, before the alarm
        // manager is read.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(CommonFunctions.ALARM_REPEAT_TIME, alarm.getIntervalMs());
        // The alarm's PendingIntent keeps the intent it broadcasts; TrailReceiver gets it directly
        // below, as when the alarm fires.
        Intent tick = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TrailReceiver.class.getName(), tick.getComponent().getClassName());
        new TrailReceiver().onReceive(app, tick);
        assertEquals(started.getComponent(), shadowOf(app).getNextStartedService().getComponent());

        gpsFix(-33.8688, 151.2093);
        run(started);
        waitFor(() -> server.rows("GeoLocations").size() == 1);
        JsonObject posted = server.received("AddUsersGeoLocation").get(0);
        assertEquals("-33.8688", posted.get("Latitude").getAsString());
        assertEquals("151.2093", posted.get("Longitude").getAsString());
        assertEquals("tech1", posted.get("UserID").getAsString());
        assertEquals("E100", posted.get("EmployeeID").getAsString());
    }

    // Error paths: offline the service posts nothing; after logout a stray tick starts no service.
    @Test
    public void trailPostsNothingOfflineOrAfterLogout() {
        DashboardHomeActivity dashboard = dashboard();
        Intent started = shadowOf(dashboard).getNextStartedService();
        SettingPreferences prefs = new SettingPreferences();
        // Offline for the first run, online for the second, each with its own fix: a single post
        // with latitude -27.4698 shows only the online run had posted by the time of the check.
        prefs.setIsOffline(app, true);
        gpsFix(-33.8688, 151.2093);
        run(started);
        prefs.setIsOffline(app, false);
        gpsFix(-27.4698, 153.0251);
        run(started);
        waitFor(() -> !server.received("AddUsersGeoLocation").isEmpty());
        assertEquals(1, server.received("AddUsersGeoLocation").size());
        assertEquals("-27.4698", server.received("AddUsersGeoLocation").get(0).get("Latitude").getAsString());

        prefs.deleteAllSharePrefs(app);
        // Clearing the recorded starts after wiping preferences means the null below can only mean
        // the receiver started nothing.
        shadowOf(app).clearStartedServices();
        new TrailReceiver().onReceive(app, new Intent(app, TrailReceiver.class));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Opens the dashboard drawer from the menu icon and clicks the row with this label. */
    private static void drawerRow(DashboardHomeActivity dashboard, String label) {
        click(dashboard, R.id.home_main_menu_imageview);
        ListView list = dashboard.findViewById(R.id.left_drawer);
        // The list view wraps its adapter with header support, so on the wrapped adapter index i
        // counts only the drawer rows.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row view is fresh from getView; its tag holds the label it is matched on, and
            // clicking it runs the listener the adapter set.
            View item = rows.getView(i, null, list).findViewById(R.id.drawer_linear_layout);
            if (label.equals(item.getTag())) {
                item.performClick();
                return;
            }
        }
        // A label not in the drawer fails the test here instead of clicking nothing.
        throw new AssertionError("no drawer row " + label);
    }

    // A starred task of a downloaded WO is listed under the drawer's "Favorites", opens from there, and is removed there.
    @Test
    public void starredTaskOpensFromFavourites() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        ListView tasks = WoTaskPartJobsTest.taskList(wo);
        WoTaskPartJobsTest.row(tasks, 0).findViewById(R.id.rb_favorite).performClick();
        pressOk();
        DashboardHomeActivity dashboard = WorkOrderJobsTest.dashboard;
        // Clears earlier starts on the dashboard, so nextStarted below returns the screen the
        // favourites row opens.
        shadowOf(dashboard).clearNextStartedActivities();
        drawerRow(dashboard, "Favorites");
        ListView favourites = showing(R.id.activity_list_dialog_listview).findViewById(R.id.activity_list_dialog_listview);
        assertEquals(1, favourites.getAdapter().getCount());
        View row = favourites.getAdapter().getView(0, null, favourites);
        // The row shows task id 1 and its description; the WO number WO-1001 is checked after the
        // task opens, through preferences.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_WoId)).getText().toString());
        assertEquals("Check refrigerant", ((TextView) row.findViewById(R.id.tv_WoDescription)).getText().toString());
        row.performClick();

        WorkorderMainActivity task = Robolectric.buildActivity(WorkorderMainActivity.class, nextStarted(dashboard)).setup().get();
        assertTrue(content(task) instanceof WorkOrderTaskDetailsFragment);
        assertEquals("T-COOL", WorkOrderJobsTest.text(task, R.id.tv_WoTaskCode));
        assertEquals("WO-1001", new SettingPreferences().getWoNo(task));

        // The delete icon sits on the same row view; afterwards the list is empty and the shortcut
        // table returns null, not an empty list.
        row.findViewById(R.id.iv_Delete).performClick();
        assertEquals(0, favourites.getAdapter().getCount());
        assertNull(new DBController_Shortcut(wo).getShortcutDetailList());
    }

    // Empty path: with nothing starred the drawer's "Favorites" says there are no records.
    @Test
    public void favouritesWithNoneSaysNoRecords() {
        DashboardHomeActivity dashboard = WorkOrderJobsTest.home();
        drawerRow(dashboard, "Favorites");
        // waitFor counts a throw as not yet holding, so reading message() before the dialog shows
        // just means another pass.
        waitFor(() -> message().contains("No records found"));
        assertNull(showing(R.id.activity_list_dialog_listview));
    }
}
