/*
 * Drives the yard, parking, shunting, container work order, shipping manifest, warehouse map and
 * chat screens under Robolectric, against a server object whose tables and received requests the
 * tests read and edit. Each test logs in through the harness, builds the dashboard, and follows
 * the app screen by screen: it reads each Intent the current activity started and builds the next
 * activity from it with open, which first checks the target class. The shared server field serves
 * the table rows the screens load, and tests may change those rows before a screen asks for them.
 * Tests wait for asynchronous work by polling a condition with waitFor, often the number of
 * requests the server has received for an endpoint.
 */
package com.renroNia.iM3;

import static com.renroNia.iM3.StandInHarness.click;
import static com.renroNia.iM3.StandInHarness.nextStarted;
import static com.renroNia.iM3.StandInHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renroNia.iM3.activities.AllotParkingActivity;
import com.renroNia.iM3.activities.ChatBoxActivity;
import com.renroNia.iM3.activities.UserListActivity;
import com.renroNia.iM3.workorder.WarehouseMapFragment;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;
import com.renroNia.iM3.container.ContainerActivity;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.workorder.invoice.InvoiceSignature;
import com.renroNia.iM3.container.ContainerTaskFragment;
import com.renroNia.iM3.container.ContainerTrailerFragment;
import com.renroNia.iM3.container.ContainerWODetails;
import com.renroNia.iM3.activities.DashboardHomeActivity;
import com.renroNia.iM3.activities.ParkingWebActivity;
import com.renroNia.iM3.activities.ScanActivity;
import com.renroNia.iM3.activities.ShippingActivity;
import com.renroNia.iM3.activities.ShippingDetail;
import com.renroNia.iM3.activities.ShuntingListActivity;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.util.SettingPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import standin.StandIn;

/** Yard and parking, shunting, container WOs, shipping manifests, warehouse map and chat (jobs 60-66, 70). */
@RunWith(RobolectricTestRunner.class)
public class YardShippingJobsTest {
    /**
     * Set before every test. Tests use it two ways: rows(name) to seed or inspect a table, and
     * received(name) to read the request bodies sent to an endpoint, whose growing size marks
     * progress.
     */
    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandInHarness.server();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after each test whether it passed or failed, so requests still in flight
        // are dropped with the harness even after a failed assertion.
        StandInHarness.forgetRequestsInFlight();
    }

    /**
     * Logs in with the fixed technician account and builds the dashboard from the Intent the login
     * returns. It then waits until at least one GetWoCount request has reached the server, so the
     * dashboard's startup loading has begun before a caller taps a tile or drawer row.
     */
    private DashboardHomeActivity dashboard() {
        Intent home = StandInHarness.login("tech1", "tech123");
        DashboardHomeActivity dashboard = Robolectric.buildActivity(DashboardHomeActivity.class, home).setup().get();
        waitFor(() -> !server.received("GetWoCount").isEmpty());
        return dashboard;
    }

    /**
     * Checks that the intent names exactly the expected activity class before building it. A wrong
     * navigation then fails as a clear class-name mismatch rather than as a cast or view-lookup
     * error. setup() takes the activity through create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The intent must be explicit. getComponent() is null for an implicit intent, and this
        // line would then throw.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the activity opened, past the permission requests its base class makes. */
    private static Intent started(Activity from) {
        // A one-element array because the lambda can only capture effectively final locals. The
        // poll writes the intent it finds into slot 0.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes one intent per call. Each poll therefore consumes and
        // skips intents without a component, such as the permission requests, until an explicit
        // one turns up.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** The next screen the activity opened for a result that is of the given type. */
    private static Intent startedForResult(Activity from, Class<?> type) {
        // Same consume-and-skip approach for launches made for a result. It also passes over
        // explicit intents whose class is not the requested one.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
            return started != null && (next[0] = started.intent).getComponent() != null && type.getName().equals(next[0].getComponent().getClassName());
        });
        return next[0];
    }

    /** Runs the action and returns the message of the alert it leads to. */
    private static String alertAfter(Runnable action) {
        // Captured before the action so the wait below can tell a new dialog by identity. Checking
        // for non-null would pass at once if an earlier step had left a dialog behind.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * activity has no such view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The dashboard's Parking tile: the yard picker with the yard's equipment. */
    private ScanActivity yard() {
        // Ready once the header ends in "(2)", the count of equipment rows loaded from the server.
        // The scan test below sees "(0)" after a lookup that matches nothing.
        DashboardHomeActivity dashboard = dashboard();
        click(dashboard, R.id.iv_parking);
        ScanActivity yard = open(ScanActivity.class, nextStarted(dashboard));
        waitFor(() -> text(yard, R.id.scan_activity_result_header_textview).endsWith("(2)"));
        return yard;
    }

    // Yard management.
    @Test
    public void parkingTileShowsTheYardsEquipmentAndSpaces() {
        ScanActivity yard = yard();
        ListView list = yard.findViewById(R.id.scan_activity_result_listview);
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("EQ-1001"));
        // The Spaces button reloads the same ListView with spaces. Index 2 is the third space, A3,
        // which the seed data leaves free.
        click(yard, R.id.scan_activity_spaces_button);
        waitFor(() -> text(yard, R.id.scan_activity_result_header_textview).startsWith("Spaces"));
        assertEquals("A3 - Free", list.getAdapter().getItem(2));
    }

    @Test
    public void scannedEquipmentNotInTheYardIsNotFound() {
        ScanActivity yard = yard();
        click(yard, R.id.scan_activity_scan_button);
        // The scan button launches the camera screen for a result. receiveResult then hands the
        // activity a made-up scanner answer in place of a real scan.
        Intent scan = startedForResult(yard, CameraTestActivity.class);
        assertEquals("No records found", alertAfter(() -> shadowOf(yard).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "7|EQ-7"))));
        // Index 1 because the first GetYardEQDetails request is the load done in yard(). The
        // assertion shows that the part before the bar of the scanned value, 7, is what goes out
        // as IEQCode.
        assertEquals("7", server.received("GetYardEQDetails").get(1).get("IEQCode").getAsString());
        assertTrue(text(yard, R.id.scan_activity_result_header_textview).endsWith("(0)"));
    }

    /** Taps the yard's row of EQ-1001 and picks the given option (0 allot parking, 1 yard map). */
    private Intent equipmentOption(ScanActivity yard, int option) {
        // Tapping row 0 opens a list dialog of options. clickOnItem picks the option by its
        // position, and the explicit intent that follows is returned for open to check.
        ListView list = yard.findViewById(R.id.scan_activity_result_listview);
        shadowOf(list).performItemClick(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        return nextStarted(yard);
    }

    // Yard web map.
    @Test
    public void yardMapAllotsTheSpaceThePageChoosesAndQueuesTheMove() throws Exception {
        ParkingWebActivity map = open(ParkingWebActivity.class, equipmentOption(yard(), 1));
        WebView page = map.findViewById(R.id.parking_webview);
        // Only the prefix is compared, so the value after the final t= is never checked. The other
        // query values must match exactly.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/Web/yardmanagement/yard.html?c=101&i=1&e=1&w=0&s=0&t="));
        choose(page, "3");
        waitFor(() -> "Parking Lot Alloted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Row 2 of YardSpaces is space A3 and now holds equipment 1, while row 0 has an empty
        // IEQ_Code. The allotment therefore moved the equipment out of its earlier space instead
        // of giving it a second one.
        assertEquals("1", server.rows("YardSpaces").get(2).get("IEQ_Code").getAsString());
        assertEquals("", server.rows("YardSpaces").get(0).get("IEQ_Code").getAsString());
        // The new move is read at index 1, after the move already at index 0, and its text names
        // both the equipment and the space.
        assertEquals("Move EQ-1001 to A3", server.rows("ShuntingQueue").get(1).get("string2").getAsString());
        assertEquals("1", server.received("ReloadYard").get(0).get("iyardno").getAsString());
    }

    @Test
    public void yardMapRefusesATakenSpace() throws Exception {
        ParkingWebActivity map = open(ParkingWebActivity.class, equipmentOption(yard(), 1));
        // Space 2 is taken in the seed data, so the page's choice is refused. The server's error
        // text comes back as a toast, and the yard is not reloaded.
        choose(map.findViewById(R.id.parking_webview), "2");
        waitFor(() -> "error: space 2 is not free".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.received("ReloadYard").isEmpty());
    }

    /** What the yard page does when a space is tapped: calls the app's "ok" bridge. */
    private static void choose(WebView page, String spaceNo) throws Exception {
        // Finds the object registered as the JavaScript interface named "ok" and calls
        // openEmployeePopup on it by reflection, as the page's script would. getMethod finds only
        // public methods, and setAccessible lets the call through even when the bridge's class
        // itself is not public.
        Object bridge = shadowOf(page).getJavascriptInterface("ok");
        Method method = bridge.getClass().getMethod("openEmployeePopup", String.class);
        method.setAccessible(true);
        method.invoke(bridge, spaceNo);
    }

    // Allot parking and deliver.
    @Test
    public void parkingSlotIsAllottedThenDelivered() {
        AllotParkingActivity allot = open(AllotParkingActivity.class, equipmentOption(yard(), 0));
        // chkIsEqCodeAllot is the screen's first request. Waiting for it keeps the spinner and
        // name field from being used before the screen has loaded.
        waitFor(() -> !server.received("chkIsEqCodeAllot").isEmpty());
        assertEquals("EQ-1001", text(allot, R.id.track_eq_textview));
        ((Spinner) allot.findViewById(R.id.parkingSpinner)).setSelection(1);
        // Runs the callbacks that setSelection posted to the main looper, so the lot choice has
        // taken effect before the slot name is typed.
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView name = allot.findViewById(R.id.allot_parking_name_edittext);
        name.setText("Row A");
        // IME_ACTION_DONE validates the typed slot name and opens the confirm dialog. Its positive
        // button sends the allotment.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Parking # changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject allotment = server.rows("ParkingAllotments").get(0);
        assertEquals("North Lot", allotment.get("ParkingLotName").getAsString());
        assertEquals("false", allotment.get("isDelivered").getAsString());
        click(allot, R.id.track_deliver_button);
        // Delivering opens the signature screen for a result in PARKING mode. The server row
        // already shows isDelivered true at this point, before any signature comes back.
        assertEquals("PARKING", startedForResult(allot, InvoiceSignature.class).getStringExtra("mode"));
        assertEquals("true", server.rows("ParkingAllotments").get(0).get("isDelivered").getAsString());
    }

    @Test
    public void parkingSlotChangeSendsTheNextTrackingId() {
        // deepCopy lets the clone be edited without changing the seeded row. Adding the clone
        // gives Table14 a second valid slot, Row B with id 2, so the loop below can switch between
        // two names.
        JsonObject rowB = server.rows("Table14").get(0).deepCopy();
        rowB.addProperty("IParkingId", "2");
        rowB.addProperty("ParkingName", "Row B");
        server.rows("Table14").add(rowB);
        AllotParkingActivity allot = open(AllotParkingActivity.class, equipmentOption(yard(), 0));
        waitFor(() -> !server.received("chkIsEqCodeAllot").isEmpty());
        ((Spinner) allot.findViewById(R.id.parkingSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView name = allot.findViewById(R.id.allot_parking_name_edittext);
        for (String slot : new String[]{"Row A", "Row B"}) {
            // Cleared on each round so the wait for the success toast cannot be met by the toast
            // left from the previous round.
            ShadowToast.reset();
            name.setText(slot);
            name.onEditorAction(EditorInfo.IME_ACTION_DONE);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> "Parking # changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals("Row B", server.rows("ParkingAllotments").get(0).get("ParkingName").getAsString());
        // Row 0 ends with Row B and TrackingId 2 after two changes. The second change therefore
        // updated this row and sent the next tracking id.
        assertEquals("2", server.rows("ParkingAllotments").get(0).get("TrackingId").getAsString());
    }

    @Test
    public void unknownParkingSlotIsRefused() {
        AllotParkingActivity allot = open(AllotParkingActivity.class, equipmentOption(yard(), 0));
        waitFor(() -> !server.received("chkIsEqCodeAllot").isEmpty());
        ((Spinner) allot.findViewById(R.id.parkingSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView name = allot.findViewById(R.id.allot_parking_name_edittext);
        name.setText("Row Z");
        // Row Z is not one of the lot's slots. The check runs on IME_ACTION_DONE, shows an alert,
        // empties the field and sends no AddEqParkingAllotment.
        assertEquals("You have selected wrong Parking slot", alertAfter(() -> name.onEditorAction(EditorInfo.IME_ACTION_DONE)));
        assertEquals("", name.getText().toString());
        assertTrue(server.received("AddEqParkingAllotment").isEmpty());
    }

    // Shunting queue.
    private ShuntingListActivity shunting() {
        ScanActivity yard = yard();
        click(yard, R.id.scan_activity_shunting_button);
        ShuntingListActivity queue = open(ShuntingListActivity.class, nextStarted(yard));
        ListView list = queue.findViewById(R.id.activity_shunting_listview);
        // Waits for exactly one queued move. The tests below expect the single move from the seed
        // data and go through row 0 only.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return queue;
    }

    private static View row(ShuntingListActivity queue) {
        ListView list = queue.findViewById(R.id.activity_shunting_listview);
        // A null convertView makes the adapter build a new row on every call. The tests call row()
        // again after each reload instead of keeping a view bound to old data.
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void shuntingMoveIsStartedThenDone() {
        ShuntingListActivity queue = shunting();
        row(queue).findViewById(R.id.shunting_adapter_start_button).performClick();
        // The second getShuntingList request is the reload that follows Start. The done button and
        // the Ack By text appear only after that reload.
        waitFor(() -> server.received("getShuntingList").size() == 2);
        waitFor(() -> row(queue).findViewById(R.id.shunting_adapter_done_button).getVisibility() == View.VISIBLE);
        assertEquals("Ack By : tech1", ((TextView) row(queue).findViewById(R.id.shunting_ack_string_textview)).getText().toString());
        // Starting the move also writes the logged-in technician's EmployeeID onto the server's
        // queue row.
        assertEquals("E100", server.rows("ShuntingQueue").get(0).get("EmployeeID").getAsString());
        row(queue).findViewById(R.id.shunting_adapter_done_button).performClick();
        // The third fetch follows Done. The move is then gone from both the list and the server's
        // table.
        waitFor(() -> server.received("getShuntingList").size() == 3);
        waitFor(() -> ((ListView) queue.findViewById(R.id.activity_shunting_listview)).getAdapter().getCount() == 0);
        assertTrue(server.rows("ShuntingQueue").isEmpty());
    }

    @Test
    public void shuntingMoveTakenOffTheQueueMeanwhileIsRefused() {
        ShuntingListActivity queue = shunting();
        // Clearing the server's queue after the list has loaded leaves the row on screen pointing
        // at a move that no longer exists. Start then shows the server's error and does not reload
        // the yard.
        server.rows("ShuntingQueue").clear();
        assertEquals("error: no such move", alertAfter(() -> row(queue).findViewById(R.id.shunting_adapter_start_button).performClick()));
        assertTrue(server.received("ReloadYard").isEmpty());
    }

    // Container / trailer WOs.
    /** The fragment the container screen shows now. */
    private static Fragment shown(ContainerActivity screen) {
        // Idling the main looper first makes pending fragment transactions commit, so the lookup
        // returns the fragment now on show.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragContainer);
    }

    private static View view(ContainerActivity screen, int id) {
        // Looks the id up in the shown fragment's own view. It throws if no fragment is shown or
        // if the fragment has no view yet.
        return shown(screen).getView().findViewById(id);
    }

    private static void type(ContainerActivity screen, int id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    /** The drawer's Container/Trailer Management row, Container, the customer looked up and the container number typed. */
    private ContainerActivity container(DashboardHomeActivity dashboard, String customer, String containerNo) {
        // Fills the first container page but does not press Next, so each caller chooses what
        // follows. It waits until the customer name has been filled in from the search before
        // typing the container number.
        drawerRow(dashboard, "Container/Trailer Management");
        ContainerActivity screen = open(ContainerActivity.class, nextStarted(dashboard));
        view(screen, R.id.bt_Container).performClick();
        type(screen, R.id.et_customer, customer);
        view(screen, R.id.bt_search_customer).performClick();
        waitFor(() -> !((TextView) view(screen, R.id.tv_container_customer_name)).getText().toString().isEmpty());
        type(screen, R.id.et_container_no, containerNo);
        return screen;
    }

    /** Picks T-WASH, then opens the WO details with its one task listed. */
    private ListView washTaskDetails(ContainerActivity screen) {
        task(screen, "T-WASH");
        // Waits for the lookup count to be exactly one. The details list is opened only after the
        // T-WASH lookup has reached the server.
        waitFor(() -> server.received("GetTaskInfoForContainerWO").size() == 1);
        view(screen, R.id.btn_wo_details).performClick();
        waitFor(() -> shown(screen) instanceof ContainerWODetails);
        ListView tasks = (ListView) view(screen, R.id.lv_wo_task_info);
        waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 1);
        return tasks;
    }

    /** Types the task code and searches it. */
    private static void task(ContainerActivity screen, String code) {
        type(screen, R.id.et_add_task, code);
        view(screen, R.id.bt_search_task).performClick();
    }

    @Test
    public void containerWorkOrderIsStartedClockedOutAndCompleted() {
        ContainerActivity screen = container(dashboard(), "C001", "CN-42");
        assertEquals("Lee Logistics", ((TextView) view(screen, R.id.tv_container_customer_name)).getText().toString());
        view(screen, R.id.bt_Next).performClick();
        waitFor(() -> shown(screen) instanceof ContainerTaskFragment);
        task(screen, "T-COOL");
        waitFor(() -> server.received("GetTaskInfoForContainerWO").size() == 1);
        // Hands pending work to the harness to finish before the task description is read.
        StandInHarness.settle();
        assertEquals("Check refrigerant", ((TextView) view(screen, R.id.tv_task_description)).getText().toString());
        // 86,400,000 ms is 24 × 60 × 60 × 1000, one day, so the start date is the day before now.
        // It is formatted in the device's default time zone, with the pattern the date field uses.
        String yesterday = new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        type(screen, R.id.et_add_container_task_start_date, yesterday);
        type(screen, R.id.et_add_container_task_start_time, "08:00");
        view(screen, R.id.btn_add_new_task).performClick();
        waitFor(() -> !server.received("DownloadWorkOrder").isEmpty());
        // The new work order is read at index 4. It keeps this reference, so the later status
        // check reads the same row object.
        JsonObject wo = server.rows("WorkOrders").get(4);
        assertEquals("CN-42", wo.get("ContainerTrailer").getAsString());
        // The server stores the start as the date and time joined by a single space.
        assertEquals(yesterday + " 08:00", server.rows("ContainerTasks").get(0).get("StartDateTime").getAsString());
        task(screen, "T-COOL");
        // Searching the same task again on this work order now shows the end-date fields, which
        // marks the task as open. The start time typed earlier is shown again.
        waitFor(() -> view(screen, R.id.ll_container_end_date_edittext).getVisibility() == View.VISIBLE);
        assertEquals("08:00", ((TextView) view(screen, R.id.et_add_container_task_start_time)).getText().toString());
        view(screen, R.id.btn_wo_complete).performClick();
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(screen) instanceof ContainerTrailerFragment);
        assertFalse(server.rows("ContainerTasks").get(0).get("EndDateTime").getAsString().isEmpty());
        // Completion fills EndDateTime on the task, returns to the trailer fragment, and sets the
        // work order's status type to 11.
        assertEquals("11", wo.get("WO_Status_Type").getAsString());
    }

    // A completion refused while the task is open goes through once the task is clocked out.
    @Test
    public void containerWorkOrderRefusedForAnOpenTaskIsCompletedOnceClockedOut() {
        ContainerActivity screen = container(dashboard(), "C001", "CN-42");
        view(screen, R.id.bt_Next).performClick();
        waitFor(() -> shown(screen) instanceof ContainerTaskFragment);
        task(screen, "T-COOL");
        // Also waits for the latest dialog to close, so the next typing does not race the progress
        // dialog of the lookup.
        waitFor(() -> server.received("GetTaskInfoForContainerWO").size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        String yesterday = new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        type(screen, R.id.et_add_container_task_start_date, yesterday);
        type(screen, R.id.et_add_container_task_start_time, "08:00");
        view(screen, R.id.btn_add_new_task).performClick();
        waitFor(() -> !server.received("DownloadWorkOrder").isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        // Completing while the task is still open does not finish the work order. It shows the WO
        // details with the task list, and Back returns to the task fragment.
        view(screen, R.id.btn_wo_complete).performClick();
        waitFor(() -> shown(screen) instanceof ContainerWODetails && ((ListView) view(screen, R.id.lv_wo_task_info)).getAdapter() != null);
        screen.onBackPressed();
        waitFor(() -> shown(screen) instanceof ContainerTaskFragment);
        task(screen, "T-COOL");
        // The second search shows the end-date fields. Completing after that succeeds, and the
        // work order's status becomes 11.
        waitFor(() -> view(screen, R.id.ll_container_end_date_edittext).getVisibility() == View.VISIBLE);
        view(screen, R.id.btn_wo_complete).performClick();
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("11", server.rows("WorkOrders").get(4).get("WO_Status_Type").getAsString());
    }

    @Test
    public void containerWorkOrderWithAnOpenTaskIsNotCompleted() {
        // Container T7 brings up existing work order WO-1001, as the header checked below shows.
        ContainerActivity screen = container(dashboard(), "C001", "T7");
        view(screen, R.id.bt_Next).performClick();
        waitFor(() -> shown(screen) instanceof ContainerTaskFragment);
        assertEquals("WO-1001", ((TextView) view(screen, R.id.container_management_task_header)).getText().toString());
        task(screen, "T-NONE");
        waitFor(() -> "No results found".equals(ShadowToast.getTextOfLatestToast()));
        ListView tasks = washTaskDetails(screen);
        assertEquals("T-WASH", ((TextView) tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.tv_task_code)).getText().toString());
        view(screen, R.id.btn_wo_complete).performClick();
        // The toast is checked right after the click without waiting, and no
        // CompleteWOForContainerWO request is sent.
        assertEquals(screen.getString(R.string.container_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("CompleteWOForContainerWO").isEmpty());
    }

    // Error path: the server refuses the task delete (the entry is gone there): the task stays listed.
    @Test
    public void containerTaskDeleteRefusedKeepsTheTaskListed() {
        ContainerActivity screen = container(dashboard(), "C001", "T7");
        view(screen, R.id.bt_Next).performClick();
        waitFor(() -> shown(screen) instanceof ContainerTaskFragment);
        ListView tasks = washTaskDetails(screen);
        // Emptying the server's task table makes the delete fail there, while the adapter still
        // holds the task it loaded.
        server.rows("ContainerTasks").clear();
        tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.bt_delete_task).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Error while adding workorder".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, tasks.getAdapter().getCount());
    }

    // Offline: a container WO made while offline, with its task from the offline data, stays on the device.
    @Test
    public void offlineContainerWorkOrderIsStoredLocally() {
        // Uses the dashboard and offline mode set up by the work-order tests, through their static
        // state, instead of this class's dashboard().
        WorkOrderJobsTest.home();
        WorkOrderJobsTest.goOffline();
        ContainerActivity screen = container(WorkOrderJobsTest.dashboard, "C001", "CN-77");
        view(screen, R.id.bt_Next).performClick();
        waitFor(() -> shown(screen) instanceof ContainerTaskFragment);
        task(screen, "T-COOL");
        assertEquals("Check refrigerant", ((TextView) view(screen, R.id.tv_task_description)).getText().toString());
        // The reads below follow the click with no wait. The local database rows must therefore
        // already be written when performClick returns.
        view(screen, R.id.btn_add_new_task).performClick();
        // The device's GUID keys both the offline work-order details and its task rows.
        String guid = SettingPreferences.getGuid(screen);
        assertEquals("CN-77", new DBController_Wo_Details(screen).getOfflineWODetails(guid).ContainerTrailer);
        assertEquals("T-COOL", new DBController_Wo_Task(screen).getWOTaskListDataBuGUID(guid).get(0).Task_Code);
        assertTrue(server.received("AddContainerWO").isEmpty());
    }

    // Shipping manifests.
    /** Opens the dashboard drawer and clicks the row showing the given label. */
    private static void drawerRow(DashboardHomeActivity dashboard, String label) {
        // Opens the drawer and builds each row with getView. It matches rows on the tag of
        // drawer_linear_layout, not on their visible text, clicks the first match and stops. If no
        // row matches it throws AssertionError.
        click(dashboard, R.id.home_main_menu_imageview);
        ListView drawer = dashboard.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View item = drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.drawer_linear_layout);
            if (item != null && label.equals(item.getTag())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no drawer row " + label);
    }

    /** A row of a RecyclerView as its adapter binds it. */
    @SuppressWarnings("unchecked")
    private static View item(RecyclerView list, int position) {
        // The unchecked cast is needed because getAdapter returns a wildcard adapter type.
        // Creating and binding a holder by hand works for any position, on screen or off, and
        // clicks on the returned view run the listeners the adapter bound.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The drawer's Shipping Manifest row: the manifest list, loaded once the cookie page has answered. */
    private ShippingActivity manifests() {
        DashboardHomeActivity dashboard = dashboard();
        drawerRow(dashboard, "Shipping Manifest");
        ShippingActivity shipping = open(ShippingActivity.class, nextStarted(dashboard));
        RecyclerView list = shipping.findViewById(R.id.activity_shipping_listview);
        // Ready when the adapter's count equals the rows the server holds, so rows a test added
        // beforehand are counted as well.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == server.rows("ShippingManifests").size());
        return shipping;
    }

    /** Taps the first manifest of the list: the detail screen the list opens with the manifest fetched. */
    private ShippingDetail firstManifest(ShippingActivity shipping) {
        item(shipping.findViewById(R.id.activity_shipping_listview), 0).findViewById(R.id.shipping_layout).performClick();
        // Uses started rather than nextStarted, so the permission requests the detail screen makes
        // before opening are skipped.
        return open(ShippingDetail.class, started(shipping));
    }

    @Test
    public void manifestIsListedOpenedAndSaved() {
        ShippingActivity shipping = manifests();
        View first = item(shipping.findViewById(R.id.activity_shipping_listview), 0);
        assertEquals("SHM-0001", text(first, R.id.shippingID));
        assertEquals("UPS", text(first, R.id.carrier));
        ShippingDetail detail = firstManifest(shipping);
        assertEquals("SHM-0001", text(detail, R.id.shippingIDET));
        assertEquals("03/10/2024", text(detail, R.id.shippingDateET));
        assertEquals("UPS", ((Spinner) detail.findViewById(R.id.shippingCarrierSpn)).getSelectedItem());
        StandInHarness.type(detail, R.id.shippingNotesET, "Weekly parts run, 2 pallets");
        ((Spinner) detail.findViewById(R.id.shippingStatusSpn)).setSelection(1);
        click(detail, R.id.bt_save);
        // The second GetShippingManifest request is the reload after Save. The saved row and the
        // status spinner are checked after it.
        waitFor(() -> server.received("GetShippingManifest").size() == 2);
        JsonObject saved = server.rows("ShippingManifests").get(0);
        assertEquals("Weekly parts run, 2 pallets", saved.get("Notes").getAsString());
        assertEquals("Shipped", saved.get("Status").getAsString());
        waitFor(() -> ((Spinner) detail.findViewById(R.id.shippingStatusSpn)).getSelectedItemPosition() == 1);
    }

    @Test
    public void newManifestNeedsAShippingDateThenGetsItsNumber() {
        ShippingActivity shipping = manifests();
        click(shipping, R.id.add_button);
        ShippingDetail detail = open(ShippingDetail.class, started(shipping));
        // Adding packages stays disabled until the new manifest has been saved and given a number.
        assertFalse(detail.findViewById(R.id.btn_add_package).isEnabled());
        assertEquals("Shipping Date cannot be blank", alertAfter(() -> click(detail, R.id.bt_save)));
        assertTrue(server.received("SaveShippingManifest").isEmpty());
        StandInHarness.type(detail, R.id.shippingDateET, "03/12/2024");
        click(detail, R.id.bt_save);
        // The saved manifest comes back with the next number, SHM-0003, and is stored as row index
        // 2.
        waitFor(() -> "SHM-0003".equals(text(detail, R.id.shippingIDET)));
        assertTrue(detail.findViewById(R.id.btn_add_package).isEnabled());
        assertEquals("03/12/2024", server.rows("ShippingManifests").get(2).get("ShippingDate").getAsString());
    }

    @Test
    public void packagesAreAddedToTheManifestAndTakenOff() {
        ShippingDetail detail = firstManifest(manifests());
        ((RadioButton) detail.findViewById(R.id.detailRB)).setChecked(true);
        RecyclerView packages = detail.findViewById(R.id.package_listview);
        waitFor(() -> packages.getAdapter() != null && packages.getAdapter().getItemCount() == 1);
        assertEquals("12.5 lbs", text(detail, R.id.totalWeight));
        click(detail, R.id.btn_add_package);
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        // The filter dialog's dock spinner uses the id shippingStatusSpn. It is filled from
        // getDynamicHelp, so the wait covers both the adapter and that request.
        Spinner docks = filter.findViewById(R.id.shippingStatusSpn);
        waitFor(() -> docks.getAdapter() != null && !server.received("getDynamicHelp").isEmpty());
        docks.setSelection(1);
        filter.findViewById(R.id.seatchBtn).performClick();
        // Searching replaces the filter dialog with a second dialog that lists the packages not
        // yet on a manifest.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != filter);
        AlertDialog found = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView free = found.findViewById(R.id.packageListview);
        assertEquals(1, free.getAdapter().getItemCount());
        ((CheckBox) item(free, 0).findViewById(R.id.selctCB)).setChecked(true);
        found.findViewById(R.id.saveBtn).performClick();
        waitFor(() -> packages.getAdapter().getItemCount() == 2);
        // The total goes from 12.5 to 18.5 lbs, so the added package weighs 6 lbs. On the server
        // its row, index 2, now points to manifest 1.
        assertEquals("18.5 lbs", text(detail, R.id.totalWeight));
        assertEquals("1", server.rows("Packages").get(2).get("IShippingManifestNo").getAsString());
        item(packages, 0).findViewById(R.id.deleteIV).performClick();
        waitFor(() -> packages.getAdapter().getItemCount() == 1);
        // Taking a package off clears its IShippingManifestNo, and the package row stays in the
        // server's table.
        assertEquals("", server.rows("Packages").get(0).get("IShippingManifestNo").getAsString());
    }

    @Test
    public void manifestIsPrintedAndDeletedFromTheList() {
        ShippingActivity shipping = manifests();
        RecyclerView list = shipping.findViewById(R.id.activity_shipping_listview);
        // Row 1 is the second manifest. Printing calls ReportServices.aspx in SHM mode with ISHM
        // 2, and the test waits until the PDF has been requested.
        item(list, 1).findViewById(R.id.printIV).performClick();
        waitFor(() -> !server.received("SHM_1.pdf").isEmpty());
        assertEquals("SHM", server.received("ReportServices.aspx").get(0).get("mode").getAsString());
        assertEquals("2", server.received("ReportServices.aspx").get(0).get("ISHM").getAsString());
        item(list, 1).findViewById(R.id.deleteIV).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, server.rows("ShippingManifests").size());
    }

    // A manifest deleted from a list longer than the screen, the list scrolled before its reload arrives.
    @Test
    public void manifestListScrolledWhileReloadingAfterADelete() {
        // Adds ten copies of the first manifest with numbers 3 to 12, so the list has twelve rows
        // and is longer than the screen.
        for (int i = 3; i <= 12; i++) {
            JsonObject more = server.rows("ShippingManifests").get(0).deepCopy();
            more.addProperty("IShippingManifestNo", i);
            more.addProperty("ShippingManifestNo", "SHM-00" + i);
            server.rows("ShippingManifests").add(more);
        }
        RecyclerView list = manifests().findViewById(R.id.activity_shipping_listview);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.deleteIV).performClick();
        // The count drops to 0 after the delete, and the list is scrolled by 2000 pixels while it
        // is still empty. The reload must then still arrive with 12 − 1 = 11 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        list.scrollBy(0, 2000);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    // Warehouse map.
    /** The drawer's Warehouse Map row: the WO screen showing the map, its warehouses listed. */
    private WarehouseMapFragment warehouseMap() {
        DashboardHomeActivity dashboard = dashboard();
        drawerRow(dashboard, "Warehouse Map");
        Intent intent = nextStarted(dashboard);
        // The intent must carry start_menu 15. The map fragment is then looked up in fragContent
        // of the WO screen.
        assertEquals(15, intent.getIntExtra("start_menu", 0));
        WorkorderMainActivity main = open(WorkorderMainActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return (WarehouseMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragContent);
    }

    @Test
    public void warehouseChosenOnTheMapFetchesItsLocations() {
        WarehouseMapFragment map = warehouseMap();
        Spinner warehouses = map.getView().findViewById(R.id.warehouse_warehouseSpinner);
        assertEquals("BAY2 - MAIN", warehouses.getAdapter().getItem(1));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        warehouses.setSelection(1);
        waitFor(() -> !server.received("GetRNSAndSubLocationDetails").isEmpty());
        assertEquals("1", server.received("GetRNSAndSubLocationDetails").get(0).get("pintIFacilityCode").getAsString());
        // After the request, the looper runs one more second of queued work. No new alert may have
        // appeared in that time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void warehouseWithoutLocationsSaysSo() {
        // With no locations on the server, choosing a warehouse shows the error alert instead.
        server.rows("RNSLocations").clear();
        WarehouseMapFragment map = warehouseMap();
        assertEquals("Error while fetching locations", alertAfter(() -> ((Spinner) map.getView().findViewById(R.id.warehouse_warehouseSpinner)).setSelection(1)));
    }

    // Chat.
    private ChatBoxActivity chat() {
        DashboardHomeActivity dashboard = dashboard();
        drawerRow(dashboard, "Chat");
        // Opens the user list and taps the first user's name. The chat is ready once one chat_list
        // request, the history load, has arrived.
        UserListActivity users = open(UserListActivity.class, nextStarted(dashboard));
        View first = item(users.findViewById(R.id.rcList), 0);
        assertEquals("Jordan Ellis", text(first, R.id.userName));
        first.findViewById(R.id.userName).performClick();
        ChatBoxActivity chat = open(ChatBoxActivity.class, nextStarted(users));
        waitFor(() -> server.received("chat_list").size() == 1);
        return chat;
    }

    @Test
    public void chatMessageIsSentAndShown() {
        ChatBoxActivity chat = chat();
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        StandInHarness.type(chat, R.id.messageBox, "On my way to bay 2");
        click(chat, R.id.buttonSend);
        // The history holds three messages, so the sent one is the fourth, at index 3. The test
        // also checks that the box is cleared and that the message went to receiver 3.
        waitFor(() -> messages.getAdapter().getItemCount() == 4);
        assertEquals("On my way to bay 2", text(item(messages, 3), R.id.senderTextMessage));
        assertEquals("", text(chat, R.id.messageBox));
        JsonObject sent = server.rows("ChatMessages").get(0);
        assertEquals("3", sent.get("Receiver_ID").getAsString());
        assertEquals("On my way to bay 2", sent.get("Message").getAsString());
    }

    @Test
    public void emptyChatMessageIsNeitherStoredNorShown() {
        ChatBoxActivity chat = chat();
        // An empty send still triggers a second chat_list fetch, but the list stays at three
        // messages and nothing is stored on the server.
        click(chat, R.id.buttonSend);
        waitFor(() -> server.received("chat_list").size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((RecyclerView) chat.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(server.rows("ChatMessages").isEmpty());
    }
}
