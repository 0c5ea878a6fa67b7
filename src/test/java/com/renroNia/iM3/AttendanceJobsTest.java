/*
 * Robolectric tests that run the app's attendance, clock in/out, daily time summary, EQ work
 * request, part request and WO template flows through taps on real screens. Each test then checks
 * what the server received or stored, and what the user saw in toasts, alerts and views. Each test
 * logs in through StandInHarness and builds an activity. When that activity starts another screen
 * (scanner, image chooser, crop, unit search), the test answers it by handing a result back with
 * receiveResult. Attendance tests first move the default time zone with halfPastTwelve and push a
 * GPS fix with phoneAt before scanning, and tearDown restores the zone.
 */
package com.renroNia.iM3;

import static com.renroNia.iM3.StandInHarness.click;
import static com.renroNia.iM3.StandInHarness.dialogWith;
import static com.renroNia.iM3.StandInHarness.nextStarted;
import static com.renroNia.iM3.StandInHarness.type;
import static com.renroNia.iM3.StandInHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renroNia.iM3.activities.AttendanceDashboard;
import com.renroNia.iM3.activities.DashboardHomeActivity;
import com.renroNia.iM3.activities.LandingActivity;
import com.renroNia.iM3.activities.PartRequestListActivity;
import com.renroNia.iM3.activities.TimeSummaryActivity;
import com.renroNia.iM3.activities.WoTemplateActivity;
import com.renroNia.iM3.activities.WorkRequestActivity;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.equipment.AddEquipmentDialog;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import standin.StandIn;

/** Attendance, clocking, time summary, work requests, part requests and WO templates (jobs 71-73, 75, 76, 14, 15). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttendanceJobsTest {
    /** The default facility's position in the seed (Table10). */
    private static final double FACILITY_LAT = 39.7817, FACILITY_LON = -89.6501;
    /**
     * Server the app talks to. received(name) lists the JSON bodies sent to the named call, read
     * here by position. rows(table) gives its stored rows, which tests read and also edit (clear,
     * removeIf, addProperty) to set up a case before tapping.
     */
    private StandIn server;
    private Context app;
    /**
     * JUnit creates a new instance for each test, so this holds the zone in force before
     * halfPastTwelve changes the JVM-wide default. tearDown puts it back so later tests format
     * times in it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        server = StandInHarness.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(zone);
        StandInHarness.forgetRequestsInFlight();
    }

    /** The phone's clock shows half past twelve now: its time zone is set so (one without summer time). */
    private static void halfPastTwelve() {
        // Picks the offset that puts local time at 45,000,000 ms past midnight, which is 12:30:00.
        // Example: at 20:00 UTC (72,000,000 ms into the day), floorMod(45,000,000 - 72,000,000,
        // 86,400,000) gives 59,400,000, which is +16.5 h.
        long day = 86400000L, offset = Math.floorMod(45000000L - System.currentTimeMillis(), day);
        // Offsets above half a day are moved back one day, so the raw offset stays within -12
        // h..+12 h and fits the int cast. The +16.5 h above becomes -7.5 h, and 20:00 UTC minus
        // 7.5 h is still 12:30. At midday, QRs made up to 60 seconds earlier keep today's date.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "HalfPastTwelve"));
    }

    private DashboardHomeActivity dashboard() {
        Intent home = StandInHarness.login("tech1", "tech123");
        DashboardHomeActivity dashboard = Robolectric.buildActivity(DashboardHomeActivity.class, home).setup().get();
        // Its start has settled once the models are stored, today's attendance shows and the
        // master-data reload that follows is over (its last step stores the cookies): later
        // replies would meet the flags of a tap, and the reload's dialog would show over a tap's.
        TextView attendance = dashboard.findViewById(R.id.attendanceTimeTV);
        waitFor(() -> new SettingPreferences().getIsGetModels(app) && attendance.getText().length() > 0
                && !new SettingPreferences().getCookies(app).isEmpty());
        return dashboard;
    }

    /** The screen the app started last, past the system's permission prompts. */
    private static Intent started(Activity from) {
        // One-slot array because the lambda can't assign a local; it carries the found intent out
        // of the wait.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each check drains the queue of started intents. Permission requests are consumed and
            // dropped, and the first other intent ends the wait, so later calls don't meet those
            // prompts again.
            while ((next[0] = shadowOf(from).getNextStartedActivity()) != null) {
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction())) return true;
            }
            return false;
        });
        return next[0];
    }

    /** What the phone's GPS reports, with location permission granted. */
    private void phoneAt(double lat, double lon) {
        // Both permissions are granted before the fix is pushed. The fix is stamped with the
        // current time rather than zero.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** The facility's attendance QR: Base64 of "empId|MM/dd/yyyy|HH:mm:ss", made ageSeconds ago. */
    private static String facilityQr(String employee, int ageSeconds) {
        // Formatted in the default zone that halfPastTwelve set. ageSeconds * 1000L is long
        // arithmetic, so 60 gives a moment 60,000 ms back. The tests accept 1 or 2 seconds old and
        // refuse 45 or 60 seconds old as expired.
        String when = new SimpleDateFormat("MM/dd/yyyy|HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - ageSeconds * 1000L));
        // Example: employee E100 gives the Base64 of "E100|" followed by the date and the time,
        // joined by another "|".
        return Base64.getEncoder().encodeToString((employee + "|" + when).getBytes(StandardCharsets.UTF_8));
    }

    /** The scanner the activity started answers with the scanned text. */
    private static void scan(Activity from, String text) {
        Intent scanner = started(from);
        // Fails the test if the activity started anything other than the scanner, such as a screen
        // reached by a wrong tap.
        assertEquals(CameraTestActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanned text travels in the SCAN_RESULT extra of an OK result.
        shadowOf(from).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
    }

    /** In the open activity list, picks the first activity (the scanner opens next). */
    private static void pickFirstActivity() {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.activity_list_dialog_listview);
        // The row is built straight from the adapter and never attached to the list. The click
        // therefore reaches the name view's own click listener, not the list's item listener.
        list.getAdapter().getView(0, null, list).findViewById(R.id.activity_name_textview).performClick();
    }

    /** The dashboard's attendance popup: scan facility code, pick the first activity, scan the QR. */
    private static void dashboardAttendance(DashboardHomeActivity dashboard, String qr) {
        click(dashboard, R.id.iv_attendance);
        ShadowDialog.getLatestDialog().findViewById(R.id.dashboard_attendance_popup_scan_button).performClick();
        pickFirstActivity();
        scan(dashboard, qr);
    }

    /** The view showing the given text, under root. */
    private static View labelled(View root, String label) {
        // contentEquals compares against any CharSequence, so styled text matches too. The search
        // goes depth first and returns the first match in child order, or null when there is none.
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = labelled(((ViewGroup) root).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    private static String alertMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null". The waitFor conditions that
        // call equals or startsWith on it then stay false instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The text of the QR code that the latest dialog shows. */
    private static String shownQr() throws Exception {
        // Reads back the drawn QR. The bitmap's ARGB pixels are copied into an int array, wrapped
        // as a luminance source, binarized and decoded. This relies on the class's NATIVE graphics
        // mode, under which bitmaps hold real pixels.
        ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.qr_code_imageview);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    // Attendance with the facility QR, the on-road facility scan and "My QR code".
    @Test
    public void facilityQrScanRecordsAttendanceAndRefreshesTimes() throws Exception {
        // Set before the dashboard starts, so the times the app formats and the one facilityQr
        // writes share one zone.
        halfPastTwelve();
        DashboardHomeActivity dashboard = dashboard();
        // 0.0005 degrees of latitude is about 55 m north of the facility, which is accepted.
        phoneAt(FACILITY_LAT + 0.0005, FACILITY_LON);
        dashboardAttendance(dashboard, facilityQr("E100", 2));
        waitFor(() -> server.received("AddUpdtEmpAttendance").size() == 1);
        JsonObject sent = server.received("AddUpdtEmpAttendance").get(0);
        assertEquals("E100", sent.get("pstrEmployeeID").getAsString());
        assertEquals("1", sent.get("iFacilityCode").getAsString());
        assertEquals("1", sent.get("pstrActivityType").getAsString());
        // The time the app sent must also appear in the dashboard's attendance text and in the
        // toast, so a request and display that disagree fail here.
        String time = sent.get("pstrTime").getAsString();
        TextView times = dashboard.findViewById(R.id.attendanceTimeTV);
        waitFor(() -> times.getText().toString().contains("Time In: " + time));
        assertEquals("Time In recorded at " + time, toast());

        // The truck scan button goes straight to the scanner with no activity list. The scanned
        // JSON names location 2, room 1 and facility 1.
        click(dashboard, R.id.iv_attendance);
        ShadowDialog.getLatestDialog().findViewById(R.id.dashboard_attendance_popup_truck_scan_button).performClick();
        scan(dashboard, "{\"ILocationID\":\"2\",\"IRoomCode\":\"1\",\"IFacilityCode\":\"1\"}");
        waitFor(() -> server.received("AddUpdtEmpAttendance").size() == 2);
        // The second attendance call carries the scanned location, and the app reports it as a
        // Time Out following the first call's Time In.
        assertEquals("2", server.received("AddUpdtEmpAttendance").get(1).get("iLocationId").getAsString());
        waitFor(() -> toast().startsWith("Time Out recorded at"));

        click(dashboard, R.id.iv_attendance);
        ShadowDialog.getLatestDialog().findViewById(R.id.dashboard_attendance_popup_get_button).performClick();
        // "My QR code" holds the Base64 of the employee ID alone: E100 gives "RTEwMA==".
        assertEquals(Base64.getEncoder().encodeToString("E100".getBytes(StandardCharsets.UTF_8)), shownQr());
    }

    @Test
    public void facilityQrAfterCancelledOnRoadScanSendsDefaultFacility() {
        halfPastTwelve();
        DashboardHomeActivity dashboard = dashboard();
        phoneAt(FACILITY_LAT, FACILITY_LON);
        click(dashboard, R.id.iv_attendance);
        ShadowDialog.getLatestDialog().findViewById(R.id.dashboard_attendance_popup_truck_scan_button).performClick();
        // The on-road scanner answers RESULT_CANCELED; the facility QR that follows still sends
        // facility code 1.
        shadowOf(dashboard).receiveResult(started(dashboard), Activity.RESULT_CANCELED, new Intent());
        dashboardAttendance(dashboard, facilityQr("E100", 2));
        waitFor(() -> server.received("AddUpdtEmpAttendance").size() == 1);
        assertEquals("1", server.received("AddUpdtEmpAttendance").get(0).get("iFacilityCode").getAsString());
    }

    @Test
    public void facilityQrRefusedWhenOldFarAwayOrUnreadable() {
        halfPastTwelve();
        DashboardHomeActivity dashboard = dashboard();
        phoneAt(FACILITY_LAT, FACILITY_LON);
        // A QR 60 seconds old is refused as expired.
        dashboardAttendance(dashboard, facilityQr("E100", 60));
        assertEquals("Qr code has been expire", alertMessage());
        // A scanned text the app can't read as an attendance QR.
        dashboardAttendance(dashboard, "bm8gZmllbGRz");
        assertEquals("Scan valid QR Code", alertMessage());
        // 0.01 degrees of latitude is about 1.1 km away, so even a fresh QR is refused.
        phoneAt(FACILITY_LAT + 0.01, FACILITY_LON);
        dashboardAttendance(dashboard, facilityQr("E100", 2));
        assertEquals("You are not in facility", alertMessage());
        // None of the three refusals reaches the server.
        assertTrue(server.received("AddUpdtEmpAttendance").isEmpty());
    }

    // The attendance-only home of a user without mobile access.
    private AttendanceDashboard attendanceHome() {
        Intent home = StandInHarness.login("clerk1", "clerk123");
        // clerk1's login routes to AttendanceDashboard instead of the full dashboard; the
        // assertion catches a login that lands elsewhere.
        assertEquals(AttendanceDashboard.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(AttendanceDashboard.class, home).setup().get();
    }

    private static void homeAttendance(AttendanceDashboard home, String qr) {
        // On this home the scan button sits on the screen itself, with no popup to open first.
        click(home, R.id.dashboard_attendance_popup_scan_button);
        pickFirstActivity();
        scan(home, qr);
    }

    @Test
    public void attendanceHomeScansShowsQrUploadsPhotoAndLogsOut() throws Exception {
        halfPastTwelve();
        AttendanceDashboard home = attendanceHome();
        // At about 39.8° north, one degree of longitude is roughly 111 km × cos 39.8° ≈ 85 km. An
        // offset of 0.001 is therefore about 85 m, which is accepted.
        phoneAt(FACILITY_LAT, FACILITY_LON + 0.001);
        homeAttendance(home, facilityQr("E200", 1));
        waitFor(() -> server.received("AddUpdtEmpAttendance").size() == 1);
        assertEquals("E200", server.received("AddUpdtEmpAttendance").get(0).get("pstrEmployeeID").getAsString());
        waitFor(() -> toast().startsWith("Time In recorded at"));
        // The last Attendance row records the logged-in user, while the request carried the QR's
        // employee.
        assertEquals("clerk1", server.rows("Attendance").get(server.rows("Attendance").size() - 1).get("User_ID").getAsString());

        click(home, R.id.dashboard_attendance_popup_get_button);
        assertEquals(Base64.getEncoder().encodeToString("E200".getBytes(StandardCharsets.UTF_8)), shownQr());

        // A real 800×600 PNG in the cache dir, so the image handed to the crop screen exists and
        // decodes.
        File photo = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((ListView) home.findViewById(R.id.left_drawer)).findViewById(R.id.iv_new_user).performClick();
        Intent chooser = started(home);
        // The app first starts an image chooser, answered OK with the PNG's file URI. It then
        // starts the crop screen, which is built from that same intent.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = started(home);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // The crop screen's OK-labelled view is found by the platform's own "OK" string, and
        // clicked only if the screen hasn't already finished.
        if (!crop.isFinishing()) labelled(crop.getWindow().getDecorView(), app.getString(android.R.string.ok)).performClick();
        // The crop screen's result code and intent go back to the home as the answer to the crop
        // intent.
        shadowOf(home).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> "Profile Picture Updated Successfully".equals(toast()));
        // The upload is tied to E200, the same employee the attendance scan above used.
        assertEquals("E200", server.rows("Uploads").get(0).get("EmployeeID").getAsString());

        click(home, R.id.iv_Logout);
        // Logout asks for confirmation, which the positive button gives.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent landing = started(home);
        assertEquals(LandingActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("clerk1", server.received("logoutTechnician").get(0).get("UserID").getAsString());
    }

    @Test
    public void attendanceHomeRefusesOldQrAndFarAwayPhone() {
        halfPastTwelve();
        AttendanceDashboard home = attendanceHome();
        phoneAt(FACILITY_LAT, FACILITY_LON);
        // 45 seconds old is refused as expired here too, like 60 on the dashboard.
        homeAttendance(home, facilityQr("E200", 45));
        assertEquals("Qr code has been expire", alertMessage());
        // 0.01 degrees of longitude here is about 855 m and is refused, while 0.001 (about 85 m)
        // was accepted above.
        phoneAt(FACILITY_LAT, FACILITY_LON + 0.01);
        homeAttendance(home, facilityQr("E200", 1));
        assertEquals("You are not in facility", alertMessage());
        assertTrue(server.received("AddUpdtEmpAttendance").isEmpty());
    }

    // Quick clock in/out from the dashboard tile.
    /** The "Scan Workorder#" prompt opens the scanner a second later. */
    private static void afterPrompt() {
        // Advances the main looper's clock by one second so the delayed scanner start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private JsonObject timeEntry(String wo) {
        // Linear search of the server's time entry rows. Returns the first row for the WO, or null
        // when it has none, which the refusal test checks.
        for (JsonObject row : server.rows("TimeEntries")) if (wo.equals(row.get("WO_No").getAsString())) return row;
        return null;
    }

    @Test
    public void clockOutOfOpenEntryThenClockInByScannedWoAndTask() {
        DashboardHomeActivity dashboard = dashboard();
        click(dashboard, R.id.iv_auto_time_entry);
        ListView open = dialogWith(R.id.time_entry_list_dialog_listview).findViewById(R.id.time_entry_list_dialog_listview);
        View row = open.getAdapter().getView(0, null, open);
        // Row 0 of the open entries list must be the seeded open entry for WO-1003.
        assertEquals("WO-1003", ((TextView) row.findViewById(R.id.time_entry_adapter_wo_textview)).getText().toString().trim());
        // Its check-out icon, confirmed with OK, closes the entry: the server row's end time
        // becomes non-empty.
        row.findViewById(R.id.time_entry_adapter_checkout_imageview).performClick();
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        waitFor(() -> !timeEntry("WO-1003").get("End_Date_Time").getAsString().isEmpty());
        // The second GetClockedInWo call marks the app's reload of open entries after the update.
        waitFor(() -> toast().contains("Time entry updated successfully") && server.received("GetClockedInWo").size() == 2);

        click(dashboard, R.id.iv_auto_time_entry);
        // With no open entry left, the tile asks the server again (third call) and prompts for a
        // WO number before opening the scanner.
        waitFor(() -> server.received("GetClockedInWo").size() == 3);
        afterPrompt();
        scan(dashboard, "WO-1001");
        dialogWith(R.id.bt_OK).findViewById(R.id.bt_OK).performClick();
        // After the WO scan and OK, a task is scanned; the scanned "T-" leads to the task list
        // dialog.
        scan(dashboard, "T-");
        ListView tasks = dialogWith(R.id.time_entry_task_list_dialog_listview).findViewById(R.id.time_entry_task_list_dialog_listview);
        // The row at position 1 shows index 2. Clicking and confirming it stores task number 12
        // for WO-1001 with an empty end time, which is an open clock-in.
        View fan = tasks.getAdapter().getView(1, null, tasks);
        assertEquals("2", ((TextView) fan.findViewById(R.id.index)).getText().toString());
        fan.performClick();
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        waitFor(() -> timeEntry("WO-1001") != null);
        assertEquals("12", timeEntry("WO-1001").get("IWO_Task_No").getAsString());
        assertEquals("", timeEntry("WO-1001").get("End_Date_Time").getAsString());
        waitFor(() -> toast().equals("Time entry updated successfully"));
    }

    @Test
    public void clockInWhileClockedInElsewhereShowsTheServersRefusal() {
        DashboardHomeActivity dashboard = dashboard();
        click(dashboard, R.id.iv_auto_time_entry);
        // The list's bottom button starts a new clock-in while the seeded WO-1003 entry is still
        // open.
        dialogWith(R.id.time_entry_list_bottom_button).findViewById(R.id.time_entry_list_bottom_button).performClick();
        afterPrompt();
        scan(dashboard, "WO-1001");
        dialogWith(R.id.bt_Skip).findViewById(R.id.bt_Skip).performClick();
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        waitFor(() -> server.received("AddTimeEntry").size() == 1);
        // Skipping the task sends task code 0.
        assertEquals("0", server.received("AddTimeEntry").get(0).get("pintIWoTaskCode").getAsString());
        waitFor(() -> toast().equals("Already ClockedIn For Another WorkOrder"));
        // After the server's refusal, no row for WO-1001 exists.
        assertEquals(null, timeEntry("WO-1001"));
    }

    /** Opens the drawer from the menu icon and clicks the row showing the given label. */
    private static void drawerRow(DashboardHomeActivity dashboard, String label) {
        click(dashboard, R.id.home_main_menu_imageview);
        ListView list = dashboard.findViewById(R.id.left_drawer);
        // Each row is built from the adapter and matched by the tag of its drawer_linear_layout,
        // not by its shown text. A missing label fails with an AssertionError naming it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list).findViewById(R.id.drawer_linear_layout);
            if (item != null && label.equals(item.getTag())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no drawer row " + label);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks the started intent targets the expected class, then builds the activity from that
        // intent so its extras reach it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // Daily time summary.
    private TimeSummaryActivity timeSummary() {
        DashboardHomeActivity dashboard = dashboard();
        drawerRow(dashboard, "Daily Time Summary");
        TimeSummaryActivity summary = open(TimeSummaryActivity.class, started(dashboard));
        waitFor(() -> ((RecyclerView) summary.findViewById(R.id.summary_list)).getAdapter() != null);
        return summary;
    }

    private static void search(TimeSummaryActivity summary, String from, String to, String wo) {
        type(summary, R.id.dateET, from);
        type(summary, R.id.todateET, to);
        type(summary, R.id.woNoET, wo);
        click(summary, R.id.searchBtn);
    }

    @Test
    public void timeSummaryListsTheEntriesOfTheDateRange() {
        // Moves the seeded WO-1003 entry to today's date before the screen opens, so the list for
        // today holds exactly that entry.
        timeEntry("WO-1003").addProperty("Date_Worked", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()));
        TimeSummaryActivity summary = timeSummary();
        RecyclerView list = summary.findViewById(R.id.summary_list);
        RecyclerView.Adapter<?> today = list.getAdapter();
        assertEquals(1, today.getItemCount());
        // measure(0, 0) passes UNSPECIFIED specs and the layout gives a 1000×1000 box, so the
        // RecyclerView creates child rows that getChildAt can return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("WO-1003", ((TextView) list.getChildAt(0).findViewById(R.id.woTV)).getText().toString().trim());
        search(summary, "03/01/2024", "03/04/2024", "");
        // The test relies on each search installing a new adapter: a change of adapter identity
        // marks the search reply, as opposed to the list for today.
        waitFor(() -> list.getAdapter() != today && list.getAdapter().getItemCount() == 1);
        assertEquals("E100", server.received("TimeEntrySearch").get(0).get("Employee_ID").getAsString());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals("WO-1002", ((TextView) row.findViewById(R.id.woTV)).getText().toString().trim());
        // The one entry in the searched range is WO-1002, with a total of 02:30.
        assertEquals("02:30", ((TextView) row.findViewById(R.id.totalTimeTV)).getText().toString().trim());
    }

    @Test
    public void timeSummaryWithNoEntriesShowsAnEmptyList() {
        TimeSummaryActivity summary = timeSummary();
        search(summary, "03/01/2024", "03/31/2024", "");
        RecyclerView list = summary.findViewById(R.id.summary_list);
        // The wider range lists 2 entries; adding the WO filter "WO-9" matches none and empties
        // the list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        search(summary, "03/01/2024", "03/31/2024", "WO-9");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    // EQ work request.
    @Test
    public void workRequestForAScannedUnitIsPlaced() {
        DashboardHomeActivity dashboard = dashboard();
        drawerRow(dashboard, "EQ Work Request");
        WorkRequestActivity request = open(WorkRequestActivity.class, started(dashboard));
        click(request, R.id.eq_serial_help_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.scan_unit_serial).performClick();
        scan(request, "SN1002");
        ListView units = dialogWith(R.id.lv_quotes_equipment_info).findViewById(R.id.lv_quotes_equipment_info);
        // performItemClick goes through the list's item listener, unlike the detached-row clicks
        // elsewhere.
        units.performItemClick(units.getAdapter().getView(0, null, units), 0, 0);
        assertEquals("SN1002", ((TextView) request.findViewById(R.id.activity_work_request_eq_serial_no_edittext)).getText().toString());
        Spinner priority = request.findViewById(R.id.priority_autocompleteTV);
        waitFor(() -> priority.getAdapter() != null && priority.getAdapter().getCount() == 3);
        // Position 2 is the last of the 3 priorities and is stored as Priority 3240.
        priority.setSelection(2);
        click(request, R.id.fault_alarm_search_button);
        Dialog faultSearch = ShadowDialog.getLatestDialog();
        ((TextView) faultSearch.findViewById(R.id.et_fault_code)).setText("LEAK");
        faultSearch.findViewById(R.id.bt_Search).performClick();
        // The fault results reuse the id lv_quotes_equipment_info but are a RecyclerView, so they
        // are laid out before the first row can be clicked. That pick shows F-LEAK and is stored
        // as fault code 21.
        RecyclerView faults = dialogWith(R.id.lv_quotes_equipment_info).findViewById(R.id.lv_quotes_equipment_info);
        faults.measure(0, 0);
        faults.layout(0, 0, 1000, 1000);
        faults.getChildAt(0).findViewById(R.id.fault_layout).performClick();
        assertEquals("F-LEAK", ((TextView) request.findViewById(R.id.fault_alarm_edittext)).getText().toString().trim());
        type(request, R.id.activity_work_request_edittext, "Unit leaks oil");
        // Row count before saving, so the new request is the row at that index.
        int seeded = server.rows("WorkRequests").size();
        click(request, R.id.activity_work_request_save_button);
        waitFor(() -> server.rows("WorkRequests").size() == seeded + 1);
        JsonObject stored = server.rows("WorkRequests").get(seeded);
        assertEquals("SN1002", stored.get("Serial_No").getAsString());
        assertEquals("Unit leaks oil", stored.get("Description").getAsString());
        assertEquals("3240", stored.get("Priority").getAsString());
        assertEquals("21", stored.get("IEQFaultCode").getAsString());
        waitFor(() -> toast().equals("EQ Work Request placed successfully"));
        // After success the form is cleared.
        assertEquals("", ((TextView) request.findViewById(R.id.activity_work_request_eq_serial_no_edittext)).getText().toString());
    }

    @Test
    public void workRequestWithoutUnitIsRefused() {
        DashboardHomeActivity dashboard = dashboard();
        drawerRow(dashboard, "EQ Work Request");
        WorkRequestActivity request = open(WorkRequestActivity.class, started(dashboard));
        type(request, R.id.activity_work_request_edittext, "Unit leaks oil");
        click(request, R.id.activity_work_request_save_button);
        assertEquals("Eq Serial# should not be blank", alertMessage());
        // The blank serial raises an alert and AddWorkRequestFromMobile is never called.
        assertTrue(server.received("AddWorkRequestFromMobile").isEmpty());
    }

    /** The dashboard's part-request tile, then the first request: its parts dialog is open over the list. */
    private PartRequestListActivity firstRequestOpened() {
        DashboardHomeActivity dashboard = dashboard();
        click(dashboard, R.id.dashboard_part_request_button);
        PartRequestListActivity requests = open(PartRequestListActivity.class, started(dashboard));
        RecyclerView list = requests.findViewById(R.id.part_request_list_listview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // After layout the first request row is clicked. Its parts dialog is a DialogFragment
        // tagged "Dialog Fragment", which is how the tests find it again.
        list.getChildAt(0).findViewById(R.id.part_request_list_adapter_linear_layout).performClick();
        waitFor(() -> requests.getSupportFragmentManager().findFragmentByTag("Dialog Fragment") != null);
        return requests;
    }

    /** In a request's parts dialog, FLT-10 ticked and received: the server marks it received. */
    private void receiveFirstPart(Dialog details) {
        ListView parts = details.findViewById(R.id.part_request_detail_dialog_listview);
        View part = parts.getAdapter().getView(0, null, parts);
        assertEquals("FLT-10", ((TextView) part.findViewById(R.id.layout_request_details_adapter_part_id)).getText().toString().trim());
        ((CheckBox) part.findViewById(R.id.layout_request_details_adapter_part_checkbox)).setChecked(true);
        details.findViewById(R.id.part_request_detail_dialog_receive_button).performClick();
        waitFor(() -> server.rows("PartRequestItems").get(0).get("Is_Recieved").getAsString().equals("true"));
    }

    // View part requests and mark parts received.
    @Test
    public void issuedPartOfARequestIsMarkedReceived() {
        PartRequestListActivity requests = firstRequestOpened();
        Dialog details = ((DialogFragment) requests.getSupportFragmentManager().findFragmentByTag("Dialog Fragment")).getDialog();
        receiveFirstPart(details);
        // The success toast plus a second GetPendingRequests call mark the list's reload after the
        // acknowledgement.
        waitFor(() -> toast().equals("Acknowledgement has been saved successfully") && server.received("GetPendingRequests").size() == 2);
    }

    // A request's parts, open when the app is put away and brought back, are still listed and marked received.
    @Test
    public void requestPartsOpenOverARestoreAreStillMarkedReceived() {
        PartRequestListActivity requests = firstRequestOpened();
        PartRequestListActivity back = StandInHarness.restored(requests);
        // The fragment is looked up on the returned activity, so the dialog checked is the one
        // held there. It must still name PR-7 and receive the part.
        Dialog details = ((DialogFragment) back.getSupportFragmentManager().findFragmentByTag("Dialog Fragment")).getDialog();
        assertEquals("PR-7", ((TextView) details.findViewById(R.id.part_request_detail_dialog_request_id_textview)).getText().toString().trim());
        receiveFirstPart(details);
    }

    @Test
    public void noPendingPartRequestsShowsNoRecords() {
        DashboardHomeActivity dashboard = dashboard();
        // Clearing the server's request rows after the dashboard settles leaves the tile nothing
        // to list.
        server.rows("PartRequests").clear();
        click(dashboard, R.id.dashboard_part_request_button);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "No records found".equals(alertMessage()));
        // When nothing was started, String.valueOf gives "null", which passes.
        assertFalse(String.valueOf(shadowOf(dashboard).getNextStartedActivity()).contains("PartRequestListActivity"));
    }

    // WO from a template.
    /** The dashboard's template list, opened from its tile. */
    private static ListView templates(DashboardHomeActivity dashboard) {
        click(dashboard, R.id.dashboard_wo_template_button);
        // The template list shows in a dialog that reuses the time entry list's id.
        return dialogWith(R.id.time_entry_list_dialog_listview).findViewById(R.id.time_entry_list_dialog_listview);
    }

    /** The first template of the list, opened on its own screen. */
    private static WoTemplateActivity firstTemplate(DashboardHomeActivity dashboard) {
        ListView templates = templates(dashboard);
        // Clicking the row view itself opens the template's screen; the row's generate button
        // opens the customer search instead, as the last test shows.
        templates.getAdapter().getView(0, null, templates).performClick();
        return open(WoTemplateActivity.class, started(dashboard));
    }

    /** The unit screen the template opened: serial SN1001 searched, and its result handed back. */
    private static void pickUnitSN1001(WoTemplateActivity template) {
        Intent unitIntent = started(template);
        // AddEquipmentDialog is an activity here, started by the template for the unit search.
        AddEquipmentDialog unit = open(AddEquipmentDialog.class, unitIntent);
        type(unit, R.id.dialog_SrNo, "SN1001");
        click(unit, R.id.dialog_Search_button);
        // The search finishes the screen once SN1001 is found; its result code and intent then go
        // back to the template.
        waitFor(unit::isFinishing);
        shadowOf(template).receiveResult(unitIntent, shadowOf(unit).getResultCode(), shadowOf(unit).getResultIntent());
    }

    @Test
    public void templateGeneratesAWoForTheChosenCustomerAndUnitAndOpensIt() {
        DashboardHomeActivity dashboard = dashboard();
        // A template WO without a customer: Generate goes to the customer search.
        server.rows("WOCustomers").removeIf(row -> "3".equals(row.get("IWO_No").getAsString()));
        WoTemplateActivity template = firstTemplate(dashboard);
        assertEquals("WO-1003", ((TextView) template.findViewById(R.id.activity_wo_template_wo_textview)).getText().toString().trim());
        click(template, R.id.activity_wo_template_generate_button);
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.et_CustId)).setText("C001");
        search.findViewById(R.id.bt_Search).performClick();
        ListView customers = dialogWith(R.id.lv_quotes_customer_info).findViewById(R.id.lv_quotes_customer_info);
        // Picking C001 is followed by the unit search that the template starts next.
        customers.performItemClick(customers.getAdapter().getView(0, null, customers), 0, 0);
        pickUnitSN1001(template);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && alertMessage().startsWith("WO generated Successfully"));
        // The new WO is the last WorkOrders row: WO-1005, with C001's customer name and the unit's
        // code EQ-1001.
        JsonObject generated = server.rows("WorkOrders").get(server.rows("WorkOrders").size() - 1);
        assertEquals("WO-1005", generated.get("Wo_No").getAsString());
        assertEquals("Lee Logistics", generated.get("Customer_Name").getAsString());
        assertEquals("EQ-1001", generated.get("EQ_Code").getAsString());
        // Answering the success alert opens the new WO. getIntExtra defaults to 0, so a missing
        // start_menu extra fails the check for 24.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent opened = started(template);
        assertEquals(WorkorderMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(24, opened.getIntExtra("start_menu", 0));
        assertEquals("5", opened.getStringExtra("iwo_no"));
    }

    @Test
    public void templateGeneratesAWoWhenTheCustomerIsSkippedAfterASearch() {
        DashboardHomeActivity dashboard = dashboard();
        server.rows("WOCustomers").removeIf(row -> "3".equals(row.get("IWO_No").getAsString()));
        WoTemplateActivity template = firstTemplate(dashboard);
        click(template, R.id.activity_wo_template_generate_button);
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.et_CustId)).setText("C999");
        search.findViewById(R.id.bt_Search).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // C999 finds no customer and an alert shows. Cancelling the search skips the customer, so
        // after the unit pick the WO is generated with CustomerID sent empty.
        search.findViewById(R.id.bt_Cancel).performClick();
        pickUnitSN1001(template);
        waitFor(() -> alertMessage().startsWith("WO generated Successfully"));
        assertEquals("", server.received("generateWOFromTemplate").get(0).get("CustomerID").getAsString());
    }

    // A template WO with a customer: Generate asks whether to keep it; both answers generate a WO.
    @Test
    public void templateWithACustomerAsksForTheSameOrANewOne() {
        DashboardHomeActivity dashboard = dashboard();
        WoTemplateActivity template = firstTemplate(dashboard);
        assertEquals("Service", ((TextView) template.findViewById(R.id.activity_wo_template_wo_type_textview)).getText().toString().trim());
        click(template, R.id.activity_wo_template_generate_button);
        // With the customer left in the seed, Generate asks instead, naming C002 and WO-1003.
        Dialog popup = dialogWith(R.id.dashboars_wo_template_add_new_button);
        String question = ((TextView) popup.findViewById(R.id.dashboars_wo_template_popup_textview)).getText().toString();
        assertTrue(question, question.startsWith("C002-Patel Farms ") && question.contains("WO-1003."));
        // "Add new" generates a WO without a customer. The negative button then closes the success
        // alert, leaving the template open for a second Generate.
        popup.findViewById(R.id.dashboars_wo_template_add_new_button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && alertMessage().startsWith("WO generated Successfully"));
        assertEquals("", server.received("generateWOFromTemplate").get(0).get("CustomerID").getAsString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        click(template, R.id.activity_wo_template_generate_button);
        // "Continue" keeps the template's customer, sent as ID 2 for C002.
        dialogWith(R.id.dashboars_wo_template_continue_button).findViewById(R.id.dashboars_wo_template_continue_button).performClick();
        // The earlier alert was closed, so the latest alert showing is the new success alert,
        // awaited together with the third DownloadWorkOrder call.
        waitFor(() -> server.received("DownloadWorkOrder").size() == 3 && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("2", server.received("generateWOFromTemplate").get(1).get("CustomerID").getAsString());
        JsonObject generated = server.rows("WorkOrders").get(server.rows("WorkOrders").size() - 1);
        assertEquals("WO-1006", generated.get("Wo_No").getAsString());
        assertEquals("Patel Farms", generated.get("Customer_Name").getAsString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The positive button opens WO-1006, passed as iwo_no "6".
        assertEquals("6", started(template).getStringExtra("iwo_no"));
    }

    @Test
    public void templateCustomerSearchWithoutMatchShowsRecordNotFound() {
        DashboardHomeActivity dashboard = dashboard();
        ListView templates = templates(dashboard);
        // The generate button on the list row opens the customer search without the template
        // screen.
        templates.getAdapter().getView(0, null, templates).findViewById(R.id.wo_template_list_wo_generate_button).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.et_CustId)).setText("C999");
        search.findViewById(R.id.bt_Search).performClick();
        // Both the GetCustHelp call and an alert must have happened before the message is read. No
        // WO is generated.
        waitFor(() -> !server.received("GetCustHelp").isEmpty() && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.record_not_found), alertMessage());
        assertTrue(server.received("generateWOFromTemplate").isEmpty());
    }
}
