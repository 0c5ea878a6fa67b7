/*
 * Robolectric tests that log in against the StandIn server, open DashboardHomeActivity and follow
 * its tiles, drawer rows and footer into the screens they start, then check views, stored
 * settings, toasts, dialogs and the requests the server received. home() builds the dashboard,
 * waits for the first visit's master-data reload to end and takes the permission request off the
 * started activities, so that nextStarted in each test returns the screen the test opened. Tests
 * change server rows before that login to shape what the dashboard loads. open() then checks the
 * started intent and builds the screen it names. The server, application context and
 * SettingPreferences are shared by the helpers and the tests.
 */
package com.renroNia.iM3;

import static com.renroNia.iM3.StandInHarness.click;
import static com.renroNia.iM3.StandInHarness.nextStarted;
import static com.renroNia.iM3.StandInHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renroNia.iM3.activities.DashboardHomeActivity;
import com.renroNia.iM3.activities.DefaultWoSettingActivity;
import com.renroNia.iM3.activities.InventoryListActivity;
import com.renroNia.iM3.activities.LandingActivity;
import com.renroNia.iM3.activities.LanguageActivity;
import com.renroNia.iM3.activities.NotificationActivity;
import com.renroNia.iM3.activities.ServiceLocationSettingActivity;
import com.renroNia.iM3.activities.SettingActivity;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.service.LocationClass;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.StandIn;

/** The dashboard, its drawer and the settings screens (jobs 5-13, 68, 69), from a login against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {
    /**
     * Fetched anew in setUp; tests edit its tables through rows(name) to change what the app
     * loads, and read received(method) to see the requests the app sent.
     */
    private StandIn server;
    private Context app;
    /**
     * Every call on it in this file passes a Context, so tests read and write the same stored
     * settings the activities use.
     */
    private final SettingPreferences prefs = new SettingPreferences();

    @Before
    public void setUp() throws Exception {
        server = StandInHarness.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the harness's record of requests still in flight, so a request left over from one
        // test cannot be matched in the next.
        StandInHarness.forgetRequestsInFlight();
    }

    /**
     * Login as tech1 and the dashboard Login opens, once its first visit's master-data reload is done;
     * its runtime-permission request is taken off the started activities.
     */
    private DashboardHomeActivity dashboard() {
        // For tests that never pause or restart the dashboard, so they have no use for the
        // controller.
        return home().get();
    }

    private ActivityController<DashboardHomeActivity> home() {
        // The login intent is what starts the dashboard, as the app's own login flow would.
        Intent home = StandInHarness.login("tech1", "tech123");
        ActivityController<DashboardHomeActivity> controller = Robolectric.buildActivity(DashboardHomeActivity.class, home).setup();
        // The first visit sets the reload flag and clears it when the master data is in; until
        // then counts and drawer rows may still be empty.
        waitFor(() -> !prefs.getIsReload(app));
        DashboardHomeActivity dashboard = controller.get();
        // The dashboard's runtime-permission request is an intent with no component; taking it
        // here, and checking that it names no screen, keeps later nextStarted calls pointed at the
        // screen a test opened.
        if (shadowOf(dashboard).peekNextStartedActivity() != null) assertNull(shadowOf(dashboard).getNextStartedActivity().getComponent());
        return controller;
    }

    /** The user comes back to the dashboard left open, once its drawer list is there. */
    private static DashboardHomeActivity back(ActivityController<DashboardHomeActivity> home) {
        // A full pause-to-resume round trip runs onRestart, so the activity reapplies settings
        // changed while it was away, such as the chosen language.
        home.pause().stop().restart().start().resume();
        // drawerRows casts this adapter, so the helper waits until the restarted activity has set
        // it again.
        waitFor(() -> ((ListView) home.get().findViewById(R.id.left_drawer)).getAdapter() != null);
        DashboardHomeActivity dashboard = home.get();
        if (shadowOf(dashboard).peekNextStartedActivity() != null) assertNull(shadowOf(dashboard).getNextStartedActivity().getComponent());
        return dashboard;
    }

    /** Opens the drawer from the menu icon: its rows by the label they show. */
    private static Map<String, View> drawerRows(DashboardHomeActivity dashboard) {
        // The menu icon opens the drawer; the rows are read after that tap, as a user would see
        // them.
        click(dashboard, R.id.home_main_menu_imageview);
        ListView list = dashboard.findViewById(R.id.left_drawer);
        // The ListView wraps its adapter to add header and footer views; unwrapping gives only the
        // menu rows, without the profile header or the footer.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Map<String, View> byLabel = new HashMap<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is inflated fresh with no convert view. Its tag, not its visible text,
            // gives the map key, so keys follow the current language. A repeated tag keeps the
            // last row.
            View item = rows.getView(i, null, list).findViewById(R.id.drawer_linear_layout);
            byLabel.put((String) item.getTag(), item);
        }
        return byLabel;
    }

    private static void clickDrawerRow(DashboardHomeActivity dashboard, String label) {
        // A label missing from the drawer gives null here and the test fails with a
        // NullPointerException.
        drawerRows(dashboard).get(label).performClick();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails when the dashboard started a different screen than expected, before any activity
        // is built from the intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree that returns the first Button, in child order, whose
     * text equals label, or null when no Button matches.
     */
    private static Button button(View root, String label) {
        // contentEquals compares the characters of any CharSequence, so styled button text still
        // matches a plain label.
        if (root instanceof Button && label.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    // Home dashboard.
    @Test
    public void dashboardShowsCountsAttendanceAndPermittedDrawer() {
        // Dates the first attendance row today, as MM/dd/yyyy with US digits; the assertion below
        // expects that row's times to appear on the dashboard.
        server.rows("Attendance").get(0).addProperty("Date", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()));
        DashboardHomeActivity dashboard = dashboard();
        // Counts arrive after the screen is built, so this waits on the assigned count; the other
        // two are asserted without waiting, so they must be set in the same pass.
        waitFor(() -> "2".equals(text(dashboard, R.id.no_of_assigned)));
        assertEquals("1", text(dashboard, R.id.no_of_inprogress));
        assertEquals("1", text(dashboard, R.id.no_of_completed));
        // startsWith allows more text after the two times.
        waitFor(() -> text(dashboard, R.id.attendanceTimeTV).startsWith("Time In: 08:00  Time Out: 16:30"));
        // The profile logo loads after setup; a BitmapDrawable shows it has been set from a
        // decoded image.
        waitFor(() -> ((ImageView) dashboard.findViewById(R.id.user_logo_imageview)).getDrawable() instanceof BitmapDrawable);
        // containsAll only requires these rows, so any other rows the user's permissions add are
        // allowed.
        assertTrue(drawerRows(dashboard).keySet().containsAll(Arrays.asList("Service Location/Facility", "Default WO Settings",
                "Reload Online Master Data", "Attendance", "Font Size")));
        assertEquals("tech1,", text(dashboard, R.id.tv_UserName));
    }

    @Test
    public void dashboardWithoutAttendanceSaysSo() {
        // With no attendance rows at all, the dashboard must say so rather than show times.
        server.rows("Attendance").clear();
        DashboardHomeActivity dashboard = dashboard();
        waitFor(() -> "Attendance not recorded".equals(text(dashboard, R.id.attendanceTimeTV)));
    }

    // WO count drill-down.
    @Test
    public void assignedCountOpensItsWorkOrders() {
        DashboardHomeActivity dashboard = dashboard();
        click(dashboard, R.id.dashboard_assigned_layout);
        WorkorderMainActivity main = open(WorkorderMainActivity.class, nextStarted(dashboard));
        waitFor(() -> !server.received("GetWoCountDetails").isEmpty());
        // The tile sends Mode "2" in its count-details request; the list that follows must hold as
        // many rows as the assigned tile showed, 2.
        assertEquals("2", server.received("GetWoCountDetails").get(0).get("Mode").getAsString());
        RecyclerView list = main.findViewById(R.id.lv_download_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void countTilesRefuseOffline() {
        DashboardHomeActivity dashboard = dashboard();
        // Going offline after the dashboard loaded: the tile must start nothing and explain with
        // an alert dialog.
        prefs.setIsOffline(dashboard, true);
        click(dashboard, R.id.dashboard_completed_layout);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertNotNull(ShadowAlertDialog.getLatestDialog());
    }

    // Profile picture.
    private void pickAndCrop(DashboardHomeActivity dashboard, File picked) {
        // The order matters: the avatar tap starts a chooser for result; its answer makes the
        // dashboard start the crop screen for result; that screen's result then goes back to the
        // dashboard.
        ListView drawer = dashboard.findViewById(R.id.left_drawer);
        drawer.findViewById(R.id.iv_new_user).performClick();
        Intent chooser = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        // The chooser's result carries the picked file as a file URI, as a gallery app would
        // return.
        shadowOf(dashboard).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropIntent = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        ActivityController<CropImageActivity> crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup();
        // If the crop screen is already finishing, for example because it could not load the
        // image, OK is not pressed and its error result is passed on as it is.
        if (!crop.get().isFinishing()) button(crop.get().getWindow().getDecorView(), app.getString(android.R.string.ok)).performClick();
        // Result code and data are copied from the crop screen, success or failure alike.
        shadowOf(dashboard).receiveResult(cropIntent, shadowOf(crop.get()).getResultCode(), shadowOf(crop.get()).getResultIntent());
    }

    /**
     * Robolectric's legacy ImageDecoder lacks the file-descriptor entry that SDK 31+ takes for file
     * URIs (ImageView.setImageURI): it decodes the file's stream instead.
     */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation(minSdk = 31)
        protected static ImageDecoder createFromAssetFileDescriptor(AssetFileDescriptor file, boolean preferAnimation, ImageDecoder.Source source) {
            // Reads the image through a stream opened on the descriptor's file, with a scratch
            // buffer for the reads.
            return nCreate(new FileInputStream(file.getFileDescriptor()), new byte[8192], preferAnimation, source);
        }
    }

    @Test
    @Config(shadows = FileImageDecoder.class)
    public void profilePictureIsCroppedUploadedAndShown() throws Exception {
        DashboardHomeActivity dashboard = dashboard();
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 900x600 PNG in the cache directory gives the picker a real file to return.
            Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickAndCrop(dashboard, photo);
        // The upload is sent after the crop result is handled, so the test waits for the server to
        // record it.
        waitFor(() -> !server.rows("Uploads").isEmpty());
        JsonObject model = server.rows("Uploads").get(0);
        assertEquals("DP", model.get("Mode").getAsString());
        // The upload names the logged-in user's employee ID and carries non-empty file data.
        assertEquals("E100", model.get("EmployeeID").getAsString());
        assertFalse(model.getAsJsonArray("Attachments").get(0).getAsJsonObject().get("FileData").getAsString().isEmpty());
        waitFor(() -> "Profile Picture Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) ((ListView) dashboard.findViewById(R.id.left_drawer))
                .findViewById(R.id.iv_new_user)).getDrawable()).getBitmap();
        // Although the source is 900x600, the picture shown in the drawer is square at 640 by 640,
        // so the crop and scaling decide its size.
        assertEquals(640, shown.getWidth());
        assertEquals(640, shown.getHeight());
    }

    @Test
    public void pickedFileThatIsGoneFailsTheCrop() {
        // Read permission is granted first, so the flow gets as far as the crop and fails there
        // because the file does not exist.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DashboardHomeActivity dashboard = dashboard();
        // The file is never written, so the crop screen cannot open it.
        pickAndCrop(dashboard, new File(app.getCacheDir(), "gone.png"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed:"));
        // A failed crop must not reach the upload request.
        assertTrue(server.received("UploadFile").isEmpty());
    }

    // Play in-app update through the real play core package, whose host is absent here.
    @Test
    public void updateCheckWithoutPlayStoreLetsTheDashboardGoOn() {
        // Built without home(), so nothing waits for the reload or removes the permission request;
        // the test only needs the dashboard to keep running.
        Intent home = StandInHarness.login("tech1", "tech123");
        ActivityController<DashboardHomeActivity> controller = Robolectric.buildActivity(DashboardHomeActivity.class, home).setup();
        // A second resume runs the resume-time work again while the Play update service cannot be
        // reached.
        controller.pause().resume();
        DashboardHomeActivity dashboard = controller.get();
        waitFor(() -> "2".equals(text(dashboard, R.id.no_of_assigned)));
        assertFalse(dashboard.isFinishing());
        // Stopping and destroying the dashboard must also go through without a crash.
        controller.pause().stop().destroy();
    }

    // Notifications.
    @Test
    public void bellListsNotificationsAndOpensDetail() {
        DashboardHomeActivity dashboard = dashboard();
        click(dashboard, R.id.notification);
        NotificationActivity notifications = open(NotificationActivity.class, nextStarted(dashboard));
        ListView list = notifications.findViewById(R.id.notification_listview);
        waitFor(() -> list.getAdapter() != null);
        // The notification log is requested for the logged-in user.
        assertEquals("tech1", server.received("getNotificationLog").get(0).get("UserID").getAsString());
        assertEquals(1, list.getAdapter().getCount());
        // The row is built from the adapter, so its text can be read without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Part request PR-7 for WO-1001 is Pending", ((TextView) row.findViewById(R.id.notification_text_textview)).getText().toString());
        // Tapping a row opens a detail dialog filled from that notification's part request.
        row.performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Part Request Pending", ((TextView) detail.findViewById(R.id.notification_popup_title)).getText().toString());
        assertEquals("Oil filter", ((TextView) detail.findViewById(R.id.notification_popup_part_desc_textview)).getText().toString());
        assertEquals("TK-100", ((TextView) detail.findViewById(R.id.notification_popup_model_textview)).getText().toString());
    }

    @Test
    public void noNotificationsSaysTheInboxIsEmpty() {
        server.rows("Notifications").clear();
        DashboardHomeActivity dashboard = dashboard();
        click(dashboard, R.id.notification);
        NotificationActivity notifications = open(NotificationActivity.class, nextStarted(dashboard));
        // An empty log shows an alert and leaves the list without an adapter.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        assertNull(((ListView) notifications.findViewById(R.id.notification_listview)).getAdapter());
    }

    // Reload master data.
    @Test
    public void reloadMasterDataRewritesTheMasterTables() {
        DashboardHomeActivity dashboard = dashboard();
        // A third craft row added after login, so only a fresh fetch can bring it into the local
        // table.
        JsonObject craft = new JsonObject();
        craft.addProperty("ICraft_Code", 3);
        craft.addProperty("Craft_Code", "WELD");
        craft.addProperty("Craft_Name", "Welder");
        craft.addProperty("Rate", 55);
        server.rows("Table4").add(craft);
        // Resets toasts so that an earlier toast cannot satisfy the wait below.
        ShadowToast.reset();
        clickDrawerRow(dashboard, "Reload Online Master Data");
        waitFor(() -> "Master Data Updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, server.received("GetStatusTaskActionForMob").size());
        // The local craft table has three rows, the server's Table4 count after the row was added,
        // so the reload refilled it from the server.
        assertEquals(3, new DBController_Cd_Craft(dashboard).getCraftListData().size());
    }

    @Test
    public void reloadWithChangedPasswordIsRefused() {
        DashboardHomeActivity dashboard = dashboard();
        // The password is changed on the server after login, so the reload's check of the stored
        // credentials fails.
        server.rows("Users").get(0).addProperty("Password", "changed");
        clickDrawerRow(dashboard, "Reload Online Master Data");
        waitFor(() -> "Please enter correct Username and Password".equals(ShadowToast.getTextOfLatestToast()));
    }

    // Service location / facility, with its inventory.
    @Test
    public void serviceLocationIsSetAndItsInventoryListed() {
        server.rows("Table9").get(0).addProperty("ShowMobileOfflineMenu", false);
        DashboardHomeActivity dashboard = dashboard();
        clickDrawerRow(dashboard, "Service Location/Facility");
        ServiceLocationSettingActivity settings = open(ServiceLocationSettingActivity.class, nextStarted(dashboard));
        click(settings, R.id.set_change_serviceLocation_Button);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        // The popup's spinners are filled by posted work; idling the main looper runs it before OK
        // is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        popup.findViewById(R.id.serviceLocation_ok_Button).performClick();
        // With the default selections, type, location name and location ID all come from the first
        // entry and are stored in preferences.
        assertEquals("Shop", prefs.getServiceType(settings));
        assertEquals("Shop", prefs.getServiceLocation(settings));
        assertEquals("1", prefs.getILocationID(settings));
        assertEquals("Shop", text(settings, R.id.setting_service_location_textView));
        click(settings, R.id.inventary_Button);
        InventoryListActivity inventory = open(InventoryListActivity.class, nextStarted(settings));
        // The inventory request carries the ID just stored.
        assertEquals("1", server.received("GetServiceLocInventory").get(0).get("pintILocationID").getAsString());
        assertEquals(2, ((ListView) inventory.findViewById(R.id.inventory_list)).getAdapter().getCount());
    }

    @Test
    public void serviceLocationWithoutTypeIsRefused() {
        DashboardHomeActivity dashboard = dashboard();
        clickDrawerRow(dashboard, "Service Location/Facility");
        ServiceLocationSettingActivity settings = open(ServiceLocationSettingActivity.class, nextStarted(dashboard));
        click(settings, R.id.set_change_serviceLocation_Button);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((Spinner) popup.findViewById(R.id.sp_wo_type_add_ser_location)).setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        popup.findViewById(R.id.serviceLocation_ok_Button).performClick();
        assertEquals("Select Type", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the stored type unset.
        assertNull(prefs.getServiceType(settings));
    }

    // Default WO settings.
    @Test
    public void defaultWoSettingsAreSavedShownAndCleared() {
        DashboardHomeActivity dashboard = dashboard();
        clickDrawerRow(dashboard, "Default WO Settings");
        Intent intent = nextStarted(dashboard);
        DefaultWoSettingActivity settings = open(DefaultWoSettingActivity.class, intent);
        ((Spinner) settings.findViewById(R.id.default_setting_wo_type_spinner)).setSelection(2);
        ((Spinner) settings.findViewById(R.id.default_setting_wo_craft_spinner)).setSelection(1);
        ((Spinner) settings.findViewById(R.id.default_setting_wo_catagory_spinner)).setSelection(2);
        // Runs the spinners' selection callbacks so the chosen values are in place before Apply.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(settings, R.id.wo_setting_apply_button);
        assertTrue(settings.isFinishing());
        assertEquals("Warranty", prefs.getDefaultWoType(settings));
        // The craft is stored as name and code joined by a hyphen, the category as "2".
        assertEquals("Mechanic-MECH", prefs.getDefaultWoCraft(settings));
        assertEquals("2", prefs.getDefaultWocatagory(settings));

        // Reopening from the same intent must preselect the saved type at position 2.
        DefaultWoSettingActivity again = open(DefaultWoSettingActivity.class, intent);
        Spinner type = again.findViewById(R.id.default_setting_wo_type_spinner);
        assertEquals(2, type.getSelectedItemPosition());
        // Choosing the prompt at position 0 and applying clears the stored type to an empty
        // string.
        type.setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(again, R.id.wo_setting_apply_button);
        assertEquals("", prefs.getDefaultWoType(again));
    }

    // Logout.
    @Test
    public void logoutTellsServerClearsSessionStopsTrailAndGoesToLanding() {
        // With every permission granted, the dashboard starts LocationClass and, after a delay,
        // schedules an alarm, which logout must undo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DashboardHomeActivity dashboard = dashboard();
        assertEquals(LocationClass.class.getName(), shadowOf(dashboard).getNextStartedService().getComponent().getClassName());
        // Advancing the main looper six seconds runs the delayed work that schedules the alarm.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        ListView drawer = dashboard.findViewById(R.id.left_drawer);
        drawer.findViewById(R.id.drawer_logout_layout).performClick();
        // Logout asks first; only the positive button goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent landing = nextStarted(dashboard);
        assertEquals(LandingActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("tech1", server.received("logoutTechnician").get(0).get("UserID").getAsString());
        assertFalse(prefs.getIsLoggedIn(app));
        // LocationClass is stopped and no alarm is left scheduled after logout.
        assertEquals(LocationClass.class.getName(), shadowOf(dashboard).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void logoutIsRefusedOffline() {
        DashboardHomeActivity dashboard = dashboard();
        // Offline, the logout row shows a dialog and neither calls the server nor clears the
        // session.
        prefs.setIsOffline(dashboard, true);
        ((ListView) dashboard.findViewById(R.id.left_drawer)).findViewById(R.id.drawer_logout_layout).performClick();
        assertNotNull(ShadowAlertDialog.getLatestDialog());
        assertTrue(server.received("logoutTechnician").isEmpty());
        assertTrue(prefs.getIsLoggedIn(app));
    }

    // Language.
    @Test
    public void languageIsChosenFromTheDrawerFooter() {
        // The controller is kept so the test can come back to the same dashboard after each
        // language change.
        ActivityController<DashboardHomeActivity> home = home();
        DashboardHomeActivity dashboard = home.get();
        LanguageActivity language = openLanguage(dashboard);
        RecyclerView list = language.findViewById(R.id.rcList);
        // Position 0 is checked at first, the current language; position 1 is then picked and
        // saved as Spanish.
        assertTrue(((android.widget.CheckedTextView) list.getChildAt(0)).isChecked());
        list.getChildAt(1).performClick();
        click(language, R.id.btnDone);
        assertEquals("Spanish", prefs.getLanguageID(language));
        assertTrue(language.isFinishing());
        // Back on the dashboard left open, it shows Spanish, from the texts the app ships, and its rows open their screens.
        dashboard = back(home);
        assertEquals("Idioma", ((TextView) dashboard.findViewById(R.id.tvLanguage)).getText().toString());
        // Row tags follow the language, so the Spanish label finds the same row.
        clickDrawerRow(dashboard, "Configuración predeterminada de WO");
        assertEquals(DefaultWoSettingActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
        // English again, chosen from the Spanish footer, works the same way.
        language = openLanguage(dashboard);
        ((RecyclerView) language.findViewById(R.id.rcList)).getChildAt(0).performClick();
        click(language, R.id.btnDone);
        dashboard = back(home);
        assertEquals("Language", ((TextView) dashboard.findViewById(R.id.tvLanguage)).getText().toString());
        clickDrawerRow(dashboard, "Default WO Settings");
        assertEquals(DefaultWoSettingActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
    }

    /** The drawer footer's language row, tapped: the language screen, its list laid out. */
    static LanguageActivity openLanguage(DashboardHomeActivity dashboard) {
        // The language row sits in the drawer list's footer, outside the wrapped adapter, so it is
        // found through the ListView itself.
        View languageRow = ((ListView) dashboard.findViewById(R.id.left_drawer)).findViewById(R.id.language_layout);
        assertEquals(View.VISIBLE, languageRow.getVisibility());
        languageRow.performClick();
        LanguageActivity language = open(LanguageActivity.class, nextStarted(dashboard));
        RecyclerView list = language.findViewById(R.id.rcList);
        // A RecyclerView creates no child rows until it is measured and laid out, so getChildAt
        // would return null without this; 480 by 800 leaves room for the rows to be laid out.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return language;
    }

    @Test
    public void languageRowIsHiddenWhenTheCompanyDisallowsSwitching() {
        // The company setting is turned off before login, so the dashboard hides the row when it
        // first builds the drawer.
        server.rows("Table9").get(0).addProperty("AllowLanguageSwitch", false);
        DashboardHomeActivity dashboard = dashboard();
        View languageRow = ((ListView) dashboard.findViewById(R.id.left_drawer)).findViewById(R.id.language_layout);
        assertEquals(View.GONE, languageRow.getVisibility());
    }

    // Font size.
    @Test
    public void fontSizeIsChosenFromTheDrawer() {
        DashboardHomeActivity dashboard = dashboard();
        clickDrawerRow(dashboard, "Default WO Settings");
        // Both intents are taken before the font changes, so the same screens can be opened before
        // and after.
        Intent woSettings = nextStarted(dashboard);
        clickDrawerRow(dashboard, "Service Location/Facility");
        Intent serviceLocation = nextStarted(dashboard);
        // Baseline sizes are measured at the Medium setting that the list below starts with.
        float woText = textSize(open(DefaultWoSettingActivity.class, woSettings), R.id.tvHeading);
        float locationText = textSize(open(ServiceLocationSettingActivity.class, serviceLocation), R.id.setting_service_location_textView);
        clickDrawerRow(dashboard, "Font Size");
        SettingActivity setting = open(SettingActivity.class, nextStarted(dashboard));
        RecyclerView list = setting.findViewById(R.id.rcList);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Position 2, Medium, is checked at first; position 3 is picked and saved as Large.
        assertTrue(((android.widget.CheckedTextView) list.getChildAt(2)).isChecked());
        list.getChildAt(3).performClick();
        click(setting, R.id.btnDone);
        assertEquals("Large", prefs.getFontSize(setting));
        // Large maps to a scale factor of "1.1".
        assertEquals("1.1", new MasterLanguage().getFontSize());
        // The screens opened next, on either base, show their text 1.1 times its Medium size (to the whole pixel).
        assertEquals(woText * 1.1f, textSize(open(DefaultWoSettingActivity.class, woSettings), R.id.tvHeading), 1f);
        assertEquals(locationText * 1.1f, textSize(open(ServiceLocationSettingActivity.class, serviceLocation), R.id.setting_service_location_textView), 1f);
    }

    private static float textSize(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getTextSize();
    }
}
