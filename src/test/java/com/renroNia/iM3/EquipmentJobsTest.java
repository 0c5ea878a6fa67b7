/*
 * Drives the app's equipment, meter, note, attachment, time card, PM and inspection screens
 * through their views under Robolectric, one flow per test, against a `server` object whose tables
 * each test reads with rows(name) and whose requests it reads with received(endpoint). A test
 * usually logs in and opens the dashboard or a downloaded WO, clicks views, then waits until a
 * screen, dialog, toast or alert shows, and asserts what the UI shows, what the server tables hold
 * and what the local database holds. Robolectric does not carry results between activities, so the
 * helpers read started intents from the shadows and tests hand results back with receiveResult.
 * Some tests edit server rows before opening a screen so that the screen loads the changed data,
 * and several rebuild a screen with StandInHarness.restored to check that an open dialog still
 * works after the rebuild.
 */
package com.renroNia.iM3;

import static com.renroNia.iM3.StandInHarness.click;
import static com.renroNia.iM3.StandInHarness.type;
import static com.renroNia.iM3.StandInHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gowtham.library.utils.TrimVideo;
import com.gowtham.library.utils.VideoTrimmerActivity;
import com.renroNia.iM3.Inspection.CanvasActivity;
import com.renroNia.iM3.Inspection.ImageListActivity;
import com.renroNia.iM3.Inspection.PreviewImageActivity;
import com.renroNia.iM3.activities.AllotParkingActivity;
import com.renroNia.iM3.activities.AttachmentListActivity;
import com.renroNia.iM3.activities.AttachmentPreview;
import com.renroNia.iM3.activities.DashboardHomeActivity;
import com.renroNia.iM3.activities.EQReportActivity;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.objects.Attachment;
import com.renroNia.iM3.objects.Cd_Cm_Meter;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.widget.PreviewCanvas;
import com.renroNia.iM3.workorder.TimeCard;
import com.renroNia.iM3.workorder.WODurationFragment;
import com.renroNia.iM3.workorder.attachment.AddAttachmentFragment;
import com.renroNia.iM3.workorder.attachment.WorkOrderAttachmentListFragment;
import com.renroNia.iM3.workorder.equipment.AddEquipmentDialog;
import com.renroNia.iM3.workorder.equipment.EquipmentListDialogActivity;
import com.renroNia.iM3.workorder.equipment.WorkorderEquipmentFragment;
import com.renroNia.iM3.workorder.notes.WoNoteAddUpdate;
import com.renroNia.iM3.workorder.notes.WorkOrderNoteFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderDetailsFragment;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.StandIn;

/** Equipment, meters, history, PM, notes, attachments, time cards and inspection (jobs 39-47, 67, 74). */
@RunWith(RobolectricTestRunner.class)
public class EquipmentJobsTest {
    /**
     * Taken fresh from StandInHarness.server() before every test; tests read and edit its tables
     * through rows(name) and check the requests it got through received(endpoint).
     */
    private StandIn server;
    /**
     * The application context, used for the cache directory where test files are written, the
     * package manager and string resources.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Assigned in @Before, so every test starts from whatever StandInHarness.server() returns
        // at that point, and edits a test makes to its rows are made on that object.
        server = StandInHarness.server();
        app = RuntimeEnvironment.getApplication();
        // Granting camera, storage and location up front lets the screens that check these
        // permissions go on at once, with no permission request left open for a test to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        // @After runs whether the test passed or failed, so this harness call is made at the end
        // of every test.
        StandInHarness.forgetRequestsInFlight();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails with a readable assertion when the app started a different screen than the test
        // expects; an intent with no component throws a NullPointerException here rather than an
        // assertion error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its views exist and its
        // first loads have been started when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        // A view that is missing gives a NullPointerException and a view that is not a TextView
        // gives a ClassCastException, both failing the test at that call.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String latestAlertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The app shows both platform and AppCompat alert dialogs; the platform one's message is
        // read from its shadow, and String.valueOf turns a missing message into the text "null"
        // rather than a null.
        if (dialog instanceof android.app.AlertDialog) return String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage());
        // The AppCompat dialog has no shadow getter for its message, so the text is read from the
        // framework's message view inside it.
        if (dialog instanceof AlertDialog) return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Null stands for "no alert": the latest dialog is some other kind, or none has been
        // shown. Callers that compare with equals therefore just keep waiting.
        return null;
    }

    /** Clicks the WO side menu row with the given title and returns the screen it shows. */
    private static Fragment sideMenu(WorkorderMainActivity wo, String title) {
        // Only the WO screen's side menu list is searched, so this works only on a
        // WorkorderMainActivity.
        ListView menu = wo.findViewById(R.id.lv_menu_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so its title and
            // click listener are the ones the adapter binds for that position.
            View row = menu.getAdapter().getView(i, null, menu);
            // Titles are compared exactly, so a test running in another language has to pass the
            // translated title, as the Spanish test does with "Duración de WO".
            if (title.equals(((TextView) row.findViewById(R.id.tv_menu_title)).getText().toString())) {
                row.performClick();
                // The first matching row is clicked and the content fragment the click brings up
                // is returned; later rows with the same title are never reached.
                return WorkOrderJobsTest.content(wo);
            }
        }
        throw new AssertionError("no side menu row " + title);
    }

    private static void pressOk() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Latest dialog only: when no dialog is up this throws a NullPointerException, and a
        // dialog that is neither kind of AlertDialog gives a ClassCastException.
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is already true, so this is one pass of the harness's wait, used to let
        // the work the click queued run before the test goes on.
        waitFor(() -> true);
    }

    private static Button button(View root, String label) {
        // contentEquals compares the button's characters with the label, so a label that differs
        // only in case does not match.
        if (root instanceof Button && label.contentEquals(((Button) root).getText())) return (Button) root;
        // Depth first through the children; a view that is not a ViewGroup ends the loop at once
        // because of the instanceof check in its condition.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            Button found = button(((ViewGroup) root).getChildAt(i), label);
            if (found != null) return found;
        }
        // Null when no button in the tree has that text; the trimmer's OK button is found this way
        // by its label.
        return null;
    }

    /** The intent of the next activity of the given type that the other one started (others started meanwhile are passed over). */
    private static Intent started(Activity from, Class<?> type) {
        // A one-element array, because the lambda may not assign a local variable of the method.
        Intent[] next = new Intent[1];
        // Every poll takes one intent off the shadow's queue, so intents of other screens started
        // before the wanted one are dropped and cannot be read later.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null
                && type.getName().equals(next[0].getComponent().getClassName()));
        // Holds the intent that met the condition on the last poll, which is the first started
        // intent of the wanted type.
        return next[0];
    }

    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // The intent is first matched by type here, and open then builds the activity from that
        // same intent.
        return open(type, started(from, type));
    }

    /** The next activity of the given type started for a result (others started meanwhile are passed over). */
    private static Intent startedForResult(Activity from, Class<?> type) {
        // As in started, but reading the shadow's queue of activities started for a result, whose
        // intent is wrapped in IntentForResult.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
            // A null IntentForResult means nothing was started for a result yet, so the condition
            // is false and the wait goes on.
            next[0] = started == null ? null : started.intent;
            // The component check guards implicit intents, such as a picker or a camera capture,
            // which have no class name to compare.
            return next[0] != null && next[0].getComponent() != null && type.getName().equals(next[0].getComponent().getClassName());
        });
        return next[0];
    }

    /** The dialog fragment shown under the tag, once it is up. */
    private static DialogFragment waitForDialog(FragmentActivity host, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        waitFor(() -> {
            // show() on a DialogFragment commits a transaction that runs later; executing pending
            // ones here puts the fragment in the manager before it is looked up.
            host.getSupportFragmentManager().executePendingTransactions();
            // Throws a ClassCastException if the tag belongs to a fragment that is not a
            // DialogFragment.
            found[0] = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
            // The fragment can be in the manager before its dialog is created, so both are needed
            // before views in the dialog can be found.
            return found[0] != null && found[0].getDialog() != null;
        });
        return found[0];
    }

    /** The equipment screen shows the equipment and has loaded its WO history, the last of the replies it asks for. */
    private static void showsEquipment(WorkorderMainActivity main, String code) {
        // The code alone is not enough: the history list gets its adapter last, so waiting on it
        // keeps later steps from racing the screen's loads.
        waitFor(() -> code.equals(text(main, R.id.tv_InfoEqCode1)) && ((ListView) main.findViewById(R.id.lv_History)).getAdapter() != null);
    }

    /** Dashboard tile "Scan EQ", the code typed and searched: the equipment screen the search opens. */
    private WorkorderMainActivity findEquipment(String code) {
        // Logs in as tech1 and builds the dashboard from the intent that the login returns.
        DashboardHomeActivity dashboard = open(DashboardHomeActivity.class, StandInHarness.login("tech1", "tech123"));
        click(dashboard, R.id.iv_Scan);
        // AddEquipmentDialog is an activity; opened fails unless the scan tile started exactly
        // that screen.
        AddEquipmentDialog search = opened(dashboard, AddEquipmentDialog.class);
        type(search, R.id.dialog_EqCode, code);
        click(search, R.id.dialog_Search_button);
        // Typing a code that matches one equipment opens the equipment screen directly, with no
        // list to pick from.
        return opened(search, WorkorderMainActivity.class);
    }

    // A scanned code, or one of several matches picked from the list, opens the equipment screen.
    @Test
    public void scannedOrPickedEquipmentOpensItsScreen() {
        DashboardHomeActivity dashboard = open(DashboardHomeActivity.class, StandInHarness.login("tech1", "tech123"));
        click(dashboard, R.id.iv_Scan);
        AddEquipmentDialog search = opened(dashboard, AddEquipmentDialog.class);
        // The scan layout starts CameraTestActivity for a result; that activity is never built,
        // and its reply is made up in the next steps.
        click(search, R.id.dialog_scanLayout);
        Intent scan = startedForResult(search, CameraTestActivity.class);
        // The scanner's reply "1|EQ-1001" comes in under the SCAN_RESULT extra.
        shadowOf(search).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "1|EQ-1001"));
        // The equipment screen is started with IEQ_CODE "1" from that reply.
        assertEquals("1", started(search, WorkorderMainActivity.class).getStringExtra("IEQ_CODE"));

        click(dashboard, R.id.iv_Scan);
        AddEquipmentDialog picker = opened(dashboard, AddEquipmentDialog.class);
        // Searching by serial "SN100" matches more than one equipment, so a list to pick from is
        // started for a result instead of the equipment screen.
        type(picker, R.id.dialog_SrNo, "SN100");
        click(picker, R.id.dialog_Search_button);
        Intent listIntent = startedForResult(picker, EquipmentListDialogActivity.class);
        EquipmentListDialogActivity list = open(EquipmentListDialogActivity.class, listIntent);
        ListView rows = list.findViewById(R.id.lv_quotes_equipment_info);
        // Position 1 is the second row, which must be EQ-1002 for the assertions on the opened
        // screen to hold.
        assertEquals("EQ-1002", ((Company_EQ_Equipment) rows.getAdapter().getItem(1)).EQ_Code);
        // performItemClick with a null view and position and id 1 runs the list's item click
        // listener just as a tap on that row would.
        rows.performItemClick(null, 1, 1);
        // Robolectric does not hand one activity's result to another, so the list's result code
        // and intent are passed back to the search screen here.
        shadowOf(picker).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        WorkorderMainActivity main = opened(picker, WorkorderMainActivity.class);
        showsEquipment(main, "EQ-1002");
        assertEquals("SN1002", text(main, R.id.tv_InfoSrNo));
        // The customer name comes from a separate load, so the test waits for it rather than
        // asserting it at once.
        waitFor(() -> "Patel Farms".equals(text(main, R.id.tv_Name)));
    }

    // The equipment's warranty is shown, its details saved with a new model of a found maker, then with another maker,
    // its customer changed, and its parking allotted.
    @Test
    public void equipmentDetailsAreSavedAndCustomerChanged() {
        WorkorderMainActivity main = findEquipment("EQ-1001");
        showsEquipment(main, "EQ-1001");
        // EQ-1001 starts on customer "Lee Logistics"; the customer change below moves it to "Patel
        // Farms".
        assertEquals("Lee Logistics", text(main, R.id.tv_Name));
        ListView warranties = main.findViewById(R.id.wo_equipment_warranty_listview);
        // The row view from getView is passed so that the listener gets a real row, and the click
        // opens the warranty dialog.
        warranties.performItemClick(warranties.getAdapter().getView(0, null, warranties), 0, 0);
        Dialog warranty = ShadowDialog.getLatestDialog();
        // The dialog can be shown before its content is set, so the test waits until the warranty
        // number field exists.
        waitFor(() -> warranty.findViewById(R.id.tv_warrentyno) != null);
        assertEquals("W-77", ((TextView) warranty.findViewById(R.id.tv_warrentyno)).getText().toString());
        warranty.dismiss();
        // Only a local edit: the description reaches the server only with the save below.
        type(main, R.id.tv_InfoDescription, "Reefer, rebuilt");
        click(main, R.id.new_eq_model_help_button);
        Dialog models = waitForDialog(main, "ModelListFragment").getDialog();
        ((EditText) models.findViewById(R.id.et_model)).setText("ZX-9");
        models.findViewById(R.id.bt_model_search).performClick();
        // "ZX-9" matches no model, so an alert says so; pressing OK on it brings up the new-model
        // form, which is then the latest dialog.
        assertEquals("No model found in the system.", latestAlertMessage());
        pressOk();
        Dialog newModel = ShadowDialog.getLatestDialog();
        ((EditText) newModel.findViewById(R.id.modelNameET)).setText("ZX-9");
        ((EditText) newModel.findViewById(R.id.modelDescET)).setText("Compact reefer");
        // The manufacturer help opens a search dialog over the new-model form, and the maker it
        // finds is written back into that form.
        newModel.findViewById(R.id.manufacturerHelpIV).performClick();
        Dialog makers = ShadowDialog.getLatestDialog();
        ((EditText) makers.findViewById(R.id.manufacturer_search_edittext)).setText("cold");
        makers.findViewById(R.id.bt_Search_manufacturer).performClick();
        // The search "cold" finds ColdCo, which lands in the form's manufacturer field without a
        // row being picked, so only one maker matches here.
        waitFor(() -> "ColdCo".equals(((EditText) newModel.findViewById(R.id.manufacturerET)).getText().toString()));
        newModel.findViewById(R.id.addBtn).performClick();
        waitFor(() -> "ZX-9".equals(text(main, R.id.tv_InfoModel)));
        // The new model is the third Models row (index 2), stored with maker id "11", the same id
        // the equipment gets as IVendor_Code when it is saved.
        assertEquals("11", server.rows("Models").get(2).get("IManufacturer_ID").getAsString());
        click(main, R.id.eq_fragment_save_info2_button);
        waitFor(() -> "EQ info saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 of the Equipment table is EQ-1001; the save carries the description typed earlier
        // and the new model.
        assertEquals("Reefer, rebuilt", server.rows("Equipment").get(0).get("EQ_Short_Description").getAsString());
        assertEquals("ZX-9", server.rows("Equipment").get(0).get("Model").getAsString());
        assertEquals("11", server.rows("Equipment").get(0).get("IVendor_Code").getAsString());
        // A second maker search, "flow", sets FlowWorks directly on the equipment screen, and
        // saving again changes IVendor_Code from "11" to "12".
        click(main, R.id.bt_manufacture_help);
        Dialog maker = ShadowDialog.getLatestDialog();
        ((EditText) maker.findViewById(R.id.manufacturer_search_edittext)).setText("flow");
        maker.findViewById(R.id.bt_Search_manufacturer).performClick();
        waitFor(() -> "FlowWorks".equals(text(main, R.id.tv_InfoManufacturer)));
        click(main, R.id.eq_fragment_save_info2_button);
        waitFor(() -> "12".equals(server.rows("Equipment").get(0).get("IVendor_Code").getAsString()));
        StandInHarness.settle();
        click(main, R.id.wo_equipment_fragment_chnge_cust_button);
        // The customer search is a dialog fragment under the tag "customer"; searching C002 picks
        // that customer without a list.
        DialogFragment customers = waitForDialog(main, "customer");
        ((EditText) customers.getDialog().findViewById(R.id.et_CustId)).setText("C002");
        customers.getDialog().findViewById(R.id.bt_Search).performClick();
        waitFor(() -> "Patel Farms".equals(text(main, R.id.tv_Name)));
        // C002 is stored on the equipment as ICustomer_ID "2".
        assertEquals("2", server.rows("Equipment").get(0).get("ICustomer_ID").getAsString());
        // Changing the customer must leave the maker set earlier in place on the screen.
        assertEquals("FlowWorks", text(main, R.id.tv_InfoManufacturer));
        StandInHarness.settle();
        click(main, R.id.iv_allot_parking);
        AllotParkingActivity allot = opened(main, AllotParkingActivity.class);
        // The allot screen makes two chkIsEqCodeAllot requests while it opens; the test waits for
        // both before it touches the screen.
        waitFor(() -> server.received("chkIsEqCodeAllot").size() == 2);
        assertEquals("FlowWorks", text(allot, R.id.track_manufacturer_textview));
        ((Spinner) allot.findViewById(R.id.parkingSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView slot = allot.findViewById(R.id.allot_parking_name_edittext);
        slot.setText("Row A");
        // The DONE action on the slot field submits the allotment, and pressing OK on the alert it
        // raises confirms it.
        slot.onEditorAction(EditorInfo.IME_ACTION_DONE);
        pressOk();
        waitFor(() -> "Parking # changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The allotment row is stored for IEQ_Code "1", the id of EQ-1001.
        assertEquals("1", server.rows("ParkingAllotments").get(0).get("IEQ_Code").getAsString());
        // The equipment screen behind the allot screen still lists both WOs of its history.
        assertEquals(2, ((ListView) main.findViewById(R.id.lv_History)).getAdapter().getCount());
    }

    // The model search, open when the screen is built again (a rotation), clears the model on that screen when
    // cancelled; its list of models, open over a rotation, puts the picked model on the screen as built last.
    @Test
    public void modelSearchOpenOverARotationStillSetsTheModel() {
        WorkorderMainActivity main = findEquipment("EQ-1001");
        showsEquipment(main, "EQ-1001");
        click(main, R.id.new_eq_model_help_button);
        // Waits until the model search is really up before the screen is rebuilt, so the rebuild
        // carries an open dialog.
        waitForDialog(main, "ModelListFragment");
        // restored rebuilds the screen as after a rotation; later steps use the rebuilt screen,
        // not the old one.
        WorkorderMainActivity back = StandInHarness.restored(main);
        // The model search is looked up again on the rebuilt screen, because the fragment manager
        // there holds a new copy of it.
        waitForDialog(back, "ModelListFragment").getDialog().findViewById(R.id.bt_model_cancel).performClick();
        // Cancelling clears the model on the rebuilt screen to an empty text.
        assertEquals("", text(back, R.id.tv_InfoModel));
        click(back, R.id.new_eq_model_help_button);
        Dialog models = waitForDialog(back, "ModelListFragment").getDialog();
        ((EditText) models.findViewById(R.id.et_model)).setText("PX");
        models.findViewById(R.id.bt_model_search).performClick();
        // Waits until the dialog with the list of found models is up, so that the second rebuild
        // happens while it is open.
        StandInHarness.dialogWith(R.id.issue_unit_listview);
        WorkorderMainActivity again = StandInHarness.restored(back);
        // After the rebuild the list dialog is found again, since the one from before the rebuild
        // is not used.
        ListView rows = StandInHarness.dialogWith(R.id.issue_unit_listview).findViewById(R.id.issue_unit_listview);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.issue_unit_adapter_layout).performClick();
        // The picked first model, "PX-20", must reach the screen built last, not one of the two
        // screens before it.
        assertEquals("PX-20", text(again, R.id.tv_InfoModel));
    }

    @Test
    public void savingEquipmentTheServerNoLongerHasFails() {
        WorkorderMainActivity main = findEquipment("EQ-1001");
        showsEquipment(main, "EQ-1001");
        // Removing the only copy of EQ-1001 from the server after it was shown makes the save
        // below fail on the server side.
        server.rows("Equipment").remove(0);
        click(main, R.id.eq_fragment_save_info2_button);
        // The save must end with the error toast and not the success toast.
        waitFor(() -> "Error while saving EQ info".equals(ShadowToast.getTextOfLatestToast()));
    }

    // Nothing found, so a new equipment is added, refused first for a serial in use.
    @Test
    public void unknownEquipmentIsAddedAfterTheDuplicateSerialCheck() {
        DashboardHomeActivity dashboard = open(DashboardHomeActivity.class, StandInHarness.login("tech1", "tech123"));
        click(dashboard, R.id.iv_Scan);
        AddEquipmentDialog search = opened(dashboard, AddEquipmentDialog.class);
        // Searching with all fields empty is refused before any request; the asserted message
        // starts with a newline.
        click(search, R.id.dialog_Search_button);
        assertEquals("\nPlease enter either Eq Code or Serial number or Unit#", latestAlertMessage());
        type(search, R.id.dialog_SrNo, "SN9");
        click(search, R.id.dialog_Search_button);
        // The serial "SN9" matches nothing, so the "no equipment" dialog comes up under the tag
        // "EQUIPMENT_TAG".
        DialogFragment none = waitForDialog(search, "EQUIPMENT_TAG");
        none.getDialog().findViewById(R.id.eqAddButton).performClick();
        DialogFragment add = waitForDialog(search, "eq_search");
        // The form's fields are inside the dialog's window, so the decor view of that window is
        // the root searched for them.
        View page = add.getDialog().getWindow().getDecorView();
        ((EditText) page.findViewById(R.id.new_eq_eq_description)).setText("Yard compressor");
        ((EditText) page.findViewById(R.id.new_eq_eq_seriolVin)).setText("SN1002");
        page.findViewById(R.id.bt_add_new_eq_next).performClick();
        waitFor(() -> "Serial No already exists for equipment EQ-1002.".equals(latestAlertMessage()));
        ((EditText) page.findViewById(R.id.new_eq_eq_seriolVin)).setText("SN9");
        page.findViewById(R.id.bt_add_new_eq_next).performClick();
        // Only a serial that passes the check moves the form on to the page with the save button.
        waitFor(() -> page.findViewById(R.id.bt_add_new_eq_save).isShown());
        page.findViewById(R.id.bt_add_new_eq_save).performClick();
        Intent opened = started(search, WorkorderMainActivity.class);
        // The new equipment gets id "3" and code EQ-1003, after the two equipment already in the
        // table, and its screen is opened with that id.
        assertEquals("3", opened.getStringExtra("IEQ_CODE"));
        JsonObject stored = server.rows("Equipment").get(2);
        assertEquals("EQ-1003", stored.get("EQ_Code").getAsString());
        assertEquals("Yard compressor", stored.get("EQ_Short_Description").getAsString());
        // The started intent is built into the equipment screen so the test can check what the new
        // equipment shows.
        WorkorderMainActivity main = open(WorkorderMainActivity.class, opened);
        showsEquipment(main, "EQ-1003");
        assertEquals("Yard compressor", text(main, R.id.tv_InfoDescription));
        assertEquals("SN9", text(main, R.id.tv_InfoSrNo));
    }

    // The "no equipment" dialog, open over a rotation, still says so and still offers the add.
    @Test
    public void noEquipmentDialogOpenOverARotationStillOffersTheAdd() {
        DashboardHomeActivity dashboard = open(DashboardHomeActivity.class, StandInHarness.login("tech1", "tech123"));
        click(dashboard, R.id.iv_Scan);
        AddEquipmentDialog search = opened(dashboard, AddEquipmentDialog.class);
        type(search, R.id.dialog_SrNo, "SN9");
        click(search, R.id.dialog_Search_button);
        waitForDialog(search, "EQUIPMENT_TAG");
        // The "no equipment" dialog is open when the screen is rebuilt, so its text and add button
        // are checked on the rebuilt screen.
        AddEquipmentDialog back = StandInHarness.restored(search);
        DialogFragment none = waitForDialog(back, "EQUIPMENT_TAG");
        assertEquals("No Equipment Found In The System , Click 'Add New Equipmnet' To Create The Equipment.",
                ((TextView) none.getDialog().findViewById(R.id.noEqTextView)).getText().toString());
        none.getDialog().findViewById(R.id.eqAddButton).performClick();
        // The add button on the rebuilt dialog still opens the add form under the tag "eq_search".
        waitForDialog(back, "eq_search");
    }

    // On a WO without equipment, equipment is searched for and put on the WO.
    @Test
    public void equipmentIsFoundAndPutOnAWoWithoutOne() {
        // `first` is the server's own row for WO-1001; clearing its equipment before the download
        // makes the WO download with none, and the same object later shows the server's change.
        JsonObject first = server.rows("WorkOrders").get(0);
        first.addProperty("IEQ_Code", "0");
        first.addProperty("EQ_Code", "");
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        sideMenu(wo, "Equipment");
        // With no equipment on the WO the search icon shows and the history stays hidden.
        waitFor(() -> wo.findViewById(R.id.iv_Help).isShown());
        assertFalse(wo.findViewById(R.id.history).isShown());
        click(wo, R.id.iv_Help);
        Dialog search = waitForDialog(wo, "eq_search").getDialog();
        ((EditText) search.findViewById(R.id.et_EqCode)).setText("EQ-1002");
        search.findViewById(R.id.bt_Search).performClick();
        // Finding EQ-1002 fills the WO's equipment screen but does not save it yet.
        showsEquipment(wo, "EQ-1002");
        click(wo, R.id.bt_Save);
        waitFor(() -> "Equipment saved successfully.".equals(latestAlertMessage()));
        assertEquals("EQ-1002", first.get("EQ_Code").getAsString());
        // The local copy of WO 1 must now point at equipment 2, EQ-1002, so exactly one row
        // matches this where clause.
        assertEquals(1, new DBController_Wo_Details(wo).getWOListData("IWO_No = 1 AND IEQ_Code = 2").size());
    }

    // A meter reading below the current one is refused by the server, a higher one is stored and listed.
    @Test
    public void meterReadingIsCheckedStoredAndListed() {
        WorkorderMainActivity main = findEquipment("EQ-1001");
        showsEquipment(main, "EQ-1001");
        // Waits until the meter list holds its one meter.
        ListView meters = openMeterList(main);
        // Tapping the meter row opens the reading form as a dialog fragment tagged "MeterReading".
        meters.getAdapter().getView(0, null, meters).performClick();
        DialogFragment reading = waitForDialog(main, "MeterReading");
        View form = reading.getDialog().getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.et_current_meter_reading)).setText("1150");
        form.findViewById(R.id.bt_mrUpdateSubmit).performClick();
        // 1150 is below the current reading 1200, so the server refuses it with this message.
        waitFor(() -> "Meter reading can not be less than the current reading 1200.".equals(latestAlertMessage()));
        ((EditText) form.findViewById(R.id.et_current_meter_reading)).setText("1250");
        form.findViewById(R.id.bt_mrUpdateSubmit).performClick();
        // 1250 is above 1200, so it is taken, and the success alert has to be dismissed with OK
        // before the list refreshes.
        waitFor(() -> "Meter reading added successfully.".equals(latestAlertMessage()));
        pressOk();
        waitFor(() -> meters.getAdapter().getCount() == 1 && "1250".equals(((Cd_Cm_Meter) meters.getAdapter().getItem(0)).Current_Meter_Reading));
        // On the server the reading 1200 that was current moves into Last_Meter_Reading, and 1250
        // becomes the current one shown in the list.
        assertEquals("1200", server.rows("Meters").get(0).get("Last_Meter_Reading").getAsString());
    }

    /** Opens the shown equipment's meter list and waits until its one meter is listed. */
    static ListView openMeterList(WorkorderMainActivity main) {
        // The meter button fills lv_MeterReading on the same screen; no new screen is opened.
        click(main, R.id.btnEqMeterReading);
        ListView meters = main.findViewById(R.id.lv_MeterReading);
        // Returns only once the list has exactly one row, so callers can tap row 0 at once.
        waitFor(() -> meters.getAdapter() != null && meters.getAdapter().getCount() == 1);
        return meters;
    }

    // Offline: a reading on equipment found from the dashboard, with no WO open, is taken without the server.
    @Test
    public void meterReadingIsTakenOfflineWithNoWoOpen() {
        WorkorderMainActivity main = findEquipment("EQ-1001");
        showsEquipment(main, "EQ-1001");
        ListView meters = openMeterList(main);
        // Offline is switched on only after the meter list has loaded, so only the reading itself
        // is taken without the server.
        new SettingPreferences().setIsOffline(main, true);
        meters.getAdapter().getView(0, null, meters).performClick();
        View form = waitForDialog(main, "MeterReading").getDialog().getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.et_current_meter_reading)).setText("1250");
        form.findViewById(R.id.bt_mrUpdateSubmit).performClick();
        waitFor(() -> "Meter reading added successfully.".equals(latestAlertMessage()));
        // Success with no AddUpdateEQHourMeter request shows that the reading was kept on the
        // device.
        assertTrue(server.received("AddUpdateEQHourMeter").isEmpty());
    }

    // From the equipment's history, a reading of another meter is added on one of its WOs.
    @Test
    public void meterReadingIsAddedOnAWoFromTheHistory() {
        WorkorderMainActivity main = findEquipment("EQ-1001");
        showsEquipment(main, "EQ-1001");
        click(main, R.id.btnEqHistory);
        ListView history = main.findViewById(R.id.lv_History);
        // Two WOs are in EQ-1001's history; row 0's add view opens that WO's meters.
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
        history.getAdapter().getView(0, null, history).findViewById(R.id.ll_add).performClick();
        // The meter list of that WO is shown in a dialog tagged "eq_search", with one meter in it
        // at first.
        ListView meters = waitForDialog(main, "eq_search").getDialog().findViewById(R.id.lv_quotes_equipment_info);
        waitFor(() -> meters.getAdapter() != null && meters.getAdapter().getCount() == 1);
        waitForDialog(main, "eq_search").getDialog().findViewById(R.id.bt_AddMeterReading).performClick();
        View form = waitForDialog(main, "meter_reading").getDialog().getWindow().getDecorView();
        ((Spinner) form.findViewById(R.id.sp_Meter_Type)).setSelection(1);
        ((EditText) form.findViewById(R.id.et_current_meter_reading)).setText("5400");
        form.findViewById(R.id.bt_mrUpdateSubmit).performClick();
        waitFor(() -> "Meter reading added successfully.".equals(latestAlertMessage()));
        pressOk();
        // The new reading adds a second row to the WO's meter list once the success alert is
        // dismissed.
        waitFor(() -> meters.getAdapter().getCount() == 2);
        JsonObject miles = server.rows("Meters").get(1);
        assertEquals("Miles", miles.get("Meter_Name").getAsString());
        // The reading is stored as the second Meters row, on IWO_No "1", the WO of history row 0.
        assertEquals("1", miles.get("IWO_No").getAsString());
    }

    @Test
    public void meterReadingIsRefusedOnACompletedWo() {
        // WO-1004 is a completed WO, the one history shows with its download and add views hidden.
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1004");
        sideMenu(wo, "Equipment");
        showsEquipment(wo, "EQ-1001");
        click(wo, R.id.btnEqMeterReading);
        click(wo, R.id.bt_AddMeterReading);
        // The refusal comes straight after the tap, with no wait, since it needs no reply.
        assertEquals("You can not add meter reading for the completed WO", latestAlertMessage());
        // No request reaches the server for the refused reading.
        assertTrue(server.received("AddUpdateHourMeter").isEmpty());
    }

    // A note is refused without text and type, added (and the WO downloaded again), then deleted.
    @Test
    public void noteIsAddedAndDeleted() {
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        assertTrue(sideMenu(wo, "Notes") instanceof WorkOrderNoteFragment);
        ListView notes = wo.findViewById(R.id.lv_note_list);
        // WO-1001 starts with one note.
        assertEquals(1, notes.getAdapter().getCount());
        click(wo, R.id.bt_add);
        assertTrue(WorkOrderJobsTest.content(wo) instanceof WoNoteAddUpdate);
        click(wo, R.id.bt_Save);
        // With both the note and its type missing, both messages come together on two lines in one
        // alert.
        assertEquals("Please enter note\nPlease select type.", latestAlertMessage());
        type(wo, R.id.et_Note, "Replaced fan motor");
        ((Spinner) wo.findViewById(R.id.sp_Note_Type)).setSelection(3);
        // Lets the spinner's selection callback run before the save reads it.
        waitFor(() -> true);
        click(wo, R.id.bt_Save);
        // The save goes back to the note list, and the WO is downloaded again before it shows.
        waitFor(() -> WorkOrderJobsTest.content(wo) instanceof WorkOrderNoteFragment);
        ListView updated = wo.findViewById(R.id.lv_note_list);
        // The list shows the new note beside the old one, read from the list view found again
        // after the screen changed.
        assertEquals(2, updated.getAdapter().getCount());
        assertEquals("Shift Notes", server.rows("WONotes").get(1).get("Note_Type").getAsString());
        // Deletes the note of row 0, and the OK on the confirm below lets the delete go on,
        // leaving one row on the server and in the list.
        updated.getAdapter().getView(0, null, updated).findViewById(R.id.view_wo_note_list_adapter_delete_imageview).performClick();
        pressOk();
        waitFor(() -> updated.getAdapter().getCount() == 1);
        assertEquals(1, server.rows("WONotes").size());
    }

    private File png(String name) throws Exception {
        // Files go into the app's cache directory; a second call with the same name overwrites the
        // file.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 bitmap; PNG is lossless, so the quality 100 has no effect, and the
            // preview later checks this 40 pixel width.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** On the attachment screen: "Choose file", then the sheet's row, and the picked file's result for the picker started. */
    private static void chooseFile(WorkorderMainActivity wo, int sheetRow, File picked) {
        // Opens the source sheet; the row id chooses gallery, video, camera or document.
        click(wo, R.id.bt_choose_file);
        ShadowDialog.getLatestDialog().findViewById(sheetRow).performClick();
        // Takes the next activity started for a result with no check of its type, so it throws a
        // NullPointerException if the sheet row started nothing.
        Intent pick = shadowOf(wo).getNextStartedActivityForResult().intent;
        // The picked file comes back as a file Uri in the result data, the way a picker returns
        // one.
        shadowOf(wo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    // A gallery photo is uploaded, listed after the WO's new download, previewed from the server and deleted.
    @Test
    public void galleryPhotoIsUploadedListedPreviewedAndDeleted() throws Exception {
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        sideMenu(wo, "Attachments");
        click(wo, R.id.bt_add_customer);
        assertTrue(WorkOrderJobsTest.content(wo) instanceof AddAttachmentFragment);
        // Saving before any file is chosen is refused with a toast, and nothing is sent.
        click(wo, R.id.bt_Save_attachment);
        assertEquals("Please select a file", ShadowToast.getTextOfLatestToast());
        chooseFile(wo, R.id.galleryLayout, png("coil.png"));
        type(wo, R.id.et_Description, "Frost on coil");
        click(wo, R.id.bt_Save_attachment);
        // After the upload the WO is downloaded again, and the attachment list screen shows.
        waitFor(() -> WorkOrderJobsTest.content(wo) instanceof WorkOrderAttachmentListFragment);
        ListView list = wo.findViewById(R.id.lv_workorder_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Frost on coil", server.rows("WOAttachments").get(0).get("Attachment_Description").getAsString());
        // The local copy of the attachment and its downloaded file are written after the list
        // shows, so the test waits until the stored path points at a file that exists.
        waitFor(() -> {
            List<Attachment> stored = new DBController_Attachment(wo).getWOAttachmentListData("1", "0");
            return stored.size() == 1 && stored.get(0).Image_Path != null && new File(stored.get(0).Image_Path).exists();
        });
        list.getAdapter().getView(0, null, list).performClick();
        AttachmentPreview preview = opened(wo, AttachmentPreview.class);
        // The preview loads the image from the server, so it waits for a bitmap to be set.
        waitFor(() -> ((ImageView) preview.findViewById(R.id.preview_imageview)).getDrawable() instanceof BitmapDrawable);
        // Width 40 matches the bitmap png wrote, so the shown image is the uploaded photo.
        assertEquals(40, ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.preview_imageview)).getDrawable()).getBitmap().getWidth());
        list.getAdapter().getView(0, null, list).findViewById(R.id.attackemt_list_delete_button).performClick();
        pressOk();
        // When the list becomes empty it has no adapter at all, so the check is for null rather
        // than a count of zero.
        waitFor(() -> server.rows("WOAttachments").isEmpty() && ((ListView) wo.findViewById(R.id.lv_workorder_list)).getAdapter() == null);
    }

    // A recorded video goes through the trimmer, which cuts it, and is uploaded as multipart form data.
    @Test
    public void recordedVideoIsTrimmedAndUploaded() throws Exception {
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        sideMenu(wo, "Attachments");
        click(wo, R.id.bt_add_customer);
        WorkOrderJobsTest.content(wo);
        // The file is a PNG under an .mp4 name; only the extractor's registered track below makes
        // it a video for the app.
        Uri recorded = Uri.fromFile(png("clip.mp4"));
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        // KEY_DURATION is in microseconds, so 20_000_000 is a 20 second clip.
        format.setLong(MediaFormat.KEY_DURATION, 20_000_000L);
        // Registers a 320 by 240 H.264 track of that length for this file's data source, so the
        // trimmer's MediaExtractor finds a video in it.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, recorded, null), format, "frames of the clip".getBytes());
        // Picking a video starts the trimmer for a result rather than taking the file as it is.
        chooseFile(wo, R.id.videoLayout, new File(recorded.getPath()));
        Intent trim = startedForResult(wo, VideoTrimmerActivity.class);
        VideoTrimmerActivity trimmer = open(VideoTrimmerActivity.class, trim);
        // The trimmer's OK button is found by its label rather than by an id.
        button(trimmer.getWindow().getDecorView(), app.getString(android.R.string.ok)).performClick();
        waitFor(trimmer::isFinishing);
        // Passes the trimmer's result back to the WO screen by hand, since Robolectric does not
        // deliver it.
        shadowOf(wo).receiveResult(trim, shadowOf(trimmer).getResultCode(), shadowOf(trimmer).getResultIntent());
        // TrimVideo reads the path of the trimmed file from the result intent.
        File cut = new File(TrimVideo.getTrimmedVideoPath(shadowOf(trimmer).getResultIntent()));
        // The attachment form shows the trimmed file's path, not the recorded one, so the cut file
        // is the one uploaded.
        assertEquals(cut.getAbsolutePath(), text(wo, R.id.tv_link_disp));
        click(wo, R.id.bt_Save_attachment);
        waitFor(() -> WorkOrderJobsTest.content(wo) instanceof WorkOrderAttachmentListFragment);
        // The upload is stored with the extension ".mp4".
        assertEquals(".mp4", server.rows("WOAttachments").get(0).get("Attachment_File_Extension").getAsString());
        assertEquals(1, ((ListView) wo.findViewById(R.id.lv_workorder_list)).getAdapter().getCount());
    }

    // Offline, a camera photo is stored on the device for the later sync.
    @Test
    public void cameraPhotoIsStoredOfflineOnTheDevice() {
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        // Offline is switched on before the attachment screen opens.
        new SettingPreferences().setIsOffline(wo, true);
        sideMenu(wo, "Attachments");
        click(wo, R.id.bt_add_customer);
        WorkOrderJobsTest.content(wo);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Without an activity that resolves ACTION_IMAGE_CAPTURE the camera intent would find no
        // app; this registers one so the capture is started.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(wo, R.id.bt_choose_file);
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraLayout).performClick();
        Intent capture = shadowOf(wo).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The captured photo comes back as a Bitmap in the "data" extra, the form a camera returns
        // without an output Uri.
        shadowOf(wo).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        type(wo, R.id.et_Description, "Door seal");
        click(wo, R.id.bt_Save_attachment);
        // The asserted toast text ends with a space, and it comes at once, since nothing is sent.
        assertEquals("Attachment saved to local database ", ShadowToast.getTextOfLatestToast());
        assertTrue(WorkOrderJobsTest.content(wo) instanceof WorkOrderAttachmentListFragment);
        // The stored attachments are looked up by this GUID and 1, and exactly one row is
        // expected.
        List<Attachment> stored = new DBController_Attachment(wo).getWOAttachmentListDataByGUID("7d1f0c52-0001-4a7e-9a51-2b8c3f000001", 1);
        assertEquals(1, stored.size());
        // The row is stored with Is_Sync "1", and its photo is written to a file on the device.
        assertEquals("1", stored.get(0).Is_Sync);
        assertTrue(new File(stored.get(0).Image_Path).exists());
        // No UploadFile request reached the server.
        assertTrue(server.received("UploadFile").isEmpty());
    }

    // A PDF picked after a video capture was left goes up as a document, not as a video.
    @Test
    public void documentPickedAfterALeftVideoCaptureIsUploaded() throws Exception {
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        sideMenu(wo, "Attachments");
        click(wo, R.id.bt_add_customer);
        WorkOrderJobsTest.content(wo);
        click(wo, R.id.bt_choose_file);
        ShadowDialog.getLatestDialog().findViewById(R.id.videoLayout).performClick();
        // The video capture is left with RESULT_CANCELED and no data, so no file is chosen.
        shadowOf(wo).receiveResult(shadowOf(wo).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        click(wo, R.id.bt_choose_file);
        ShadowDialog.getLatestDialog().findViewById(R.id.documentLayout).performClick();
        // The document row opens a second sheet, where the PDF row starts the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.pdfLayout).performClick();
        File manual = new File(app.getCacheDir(), "manual.pdf");
        try (FileOutputStream out = new FileOutputStream(manual)) {
            // Only a PDF header is written; the test checks the type the attachment is sent as,
            // not a readable PDF.
            out.write("%PDF-1.4".getBytes());
        }
        shadowOf(wo).receiveResult(shadowOf(wo).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(manual)));
        click(wo, R.id.bt_Save_attachment);
        waitFor(() -> WorkOrderJobsTest.content(wo) instanceof WorkOrderAttachmentListFragment);
        // Exactly one upload is made, so the cancelled video left nothing to send.
        assertEquals(1, server.received("UploadFile").size());
        // The attachment goes up with the extension ".pdf" rather than a video one.
        assertEquals(".pdf", server.rows("WOAttachments").get(0).get("Attachment_File_Extension").getAsString());
    }

    // Offline, two gallery photos picked together are stored as two attachments.
    @Test
    public void galleryPhotosPickedTogetherAreStoredOffline() throws Exception {
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        new SettingPreferences().setIsOffline(wo, true);
        sideMenu(wo, "Attachments");
        click(wo, R.id.bt_add_customer);
        WorkOrderJobsTest.content(wo);
        Intent picked = new Intent();
        // Two photos come back in ClipData, as a picker returns a multiple pick: coil.png first,
        // fan.png added as the second item.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(png("coil.png"))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(png("fan.png"))));
        click(wo, R.id.bt_choose_file);
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryLayout).performClick();
        shadowOf(wo).receiveResult(shadowOf(wo).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        click(wo, R.id.bt_Save_attachment);
        // Offline saving goes straight to the list with no wait.
        assertTrue(WorkOrderJobsTest.content(wo) instanceof WorkOrderAttachmentListFragment);
        List<Attachment> stored = new DBController_Attachment(wo).getWOAttachmentListDataByGUID("7d1f0c52-0001-4a7e-9a51-2b8c3f000001", 1);
        assertEquals(2, stored.size());
        // The second stored row is fan.png, so the order of the pick is kept and each photo gets
        // its own attachment.
        assertEquals(new File(app.getCacheDir(), "fan.png").getAbsolutePath(), stored.get(1).Image_Path);
    }

    /** Taps the time field and sets the picker it opens. */
    private static void pickTime(WorkorderMainActivity wo, int field, int hour, int minute) {
        click(wo, field);
        // The field opens a TimePickerDialog; the wait needs it both latest and showing before it
        // is set.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour is from 0 to 23, so (0, 45) is a quarter to one in the morning.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    // A time card entry is checked, saved with its chosen activity type, then counted in the WO duration and its history.
    @Test
    public void timeCardEntryIsSavedAndCountedInTheWoDuration() {
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        assertTrue(sideMenu(wo, "WO Duration") instanceof WODurationFragment);
        // The WO duration starts at "00:00" before any entry is added.
        waitFor(() -> "00:00".equals(text(wo, R.id.duration_actual_hours)));
        sideMenu(wo, "WO Details");
        // The time card is reached from the WO details' menu, and the content then has to be a
        // TimeCard.
        WorkOrderJobsTest.menu(wo, R.id.bt_entry);
        assertTrue(WorkOrderJobsTest.content(wo) instanceof TimeCard);
        click(wo, R.id.bt_time_card_save);
        // Saving with no start time is refused with a toast.
        assertEquals("Start Time cannot be empty", ShadowToast.getTextOfLatestToast());
        pickTime(wo, R.id.et_time_card_start_time, 0, 0);
        pickTime(wo, R.id.et_time_card_end_time, 0, 45);
        // Start 00:00 and end 00:45 give a total of 45 minutes, shown as "00:45".
        assertEquals("00:45", text(wo, R.id.et_time_card_total_time));
        ((Spinner) wo.findViewById(R.id.sp_time_card_activity_type)).setSelection(1);
        click(wo, R.id.bt_time_card_save);
        waitFor(() -> "Time Entry added successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", server.received("AddEditTimeCard").get(0).get("ActivityType").getAsString());
        sideMenu(wo, "WO Duration");
        // The WO duration now counts the one 45-minute entry, which is also its one row in the
        // list.
        waitFor(() -> "00:45".equals(text(wo, R.id.duration_actual_hours)));
        assertEquals(1, ((ListView) wo.findViewById(R.id.durationList)).getAdapter().getCount());
        sideMenu(wo, "WO Details");
        WorkOrderJobsTest.menu(wo, R.id.bt_entry);
        click(wo, R.id.iv_history);
        DialogFragment history = waitForDialog(wo, "timeentry");
        // The history opened from the time card, a dialog fragment tagged "timeentry", lists that
        // entry.
        assertEquals(1, ((ListView) history.getDialog().findViewById(R.id.lv_quotes_equipment_info)).getAdapter().getCount());
    }

    // A start picked after the end recomputes the total that is sent.
    @Test
    public void timeCardStartPickedAfterEndRecomputesTotal() {
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        WorkOrderJobsTest.menu(wo, R.id.bt_entry);
        pickTime(wo, R.id.et_time_card_start_time, 0, 0);
        pickTime(wo, R.id.et_time_card_end_time, 0, 45);
        // Picking the start again after the end is set recomputes the total: 00:45 minus 00:30
        // gives 15 minutes.
        pickTime(wo, R.id.et_time_card_start_time, 0, 30);
        assertEquals("00:15", text(wo, R.id.et_time_card_total_time));
        click(wo, R.id.bt_time_card_save);
        waitFor(() -> !server.received("AddEditTimeCard").isEmpty());
        // The request carries the recomputed total, "15" minutes, not the 45 minutes computed
        // before.
        assertEquals("15", server.received("AddEditTimeCard").get(0).get("TotalMin").getAsString());
    }

    // The start time picker, open when the screen is built again (a rotation), still sets the start.
    @Test
    public void timePickerOpenOverARotationStillSetsTheStart() {
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        WorkOrderJobsTest.menu(wo, R.id.bt_entry);
        // Opens the start picker and leaves it open before the rebuild.
        click(wo, R.id.et_time_card_start_time);
        WorkorderMainActivity back = StandInHarness.restored(wo);
        // The picker is looked up on the rebuilt screen under the tag "startTime".
        TimePickerDialog picker = (TimePickerDialog) WorkOrderJobsTest.dialog(back, "startTime");
        picker.updateTime(0, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time set on the picker after the rebuild reaches the start field of the rebuilt
        // screen.
        assertEquals("00:30", text(back, R.id.et_time_card_start_time));
    }

    // The WO duration adds its entries up past a day, not wrapped at 24 hours.
    @Test
    public void woDurationCountsPastADay() {
        for (String total : new String[]{"20:00", "05:00"}) {
            // Each copy is taken from the first row and put on WO 1, with totals of 20:00 and
            // 05:00.
            JsonObject entry = server.rows("TimeEntries").get(0).deepCopy();
            entry.addProperty("IWO_No", "1");
            entry.addProperty("Total_Time", total);
            server.rows("TimeEntries").add(entry);
        }
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        sideMenu(wo, "WO Duration");
        // 20:00 plus 05:00 must show as "25:00", not wrap round at 24 hours to "01:00".
        waitFor(() -> "25:00".equals(text(wo, R.id.duration_actual_hours)));
    }

    // In Spanish the WO duration's header and labels are translated on their own views.
    @Test
    public void woDurationLabelsInSpanish() {
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        // Spanish is chosen after the WO is open, so the side menu titles below are already in
        // Spanish.
        WorkOrderJobsTest.chooseSpanish();
        assertTrue(sideMenu(wo, "Duración de WO") instanceof WODurationFragment);
        // The header and the actual hours label are each checked on their own view.
        assertEquals("Duración de WO", text(wo, R.id.txtHead));
        assertEquals("Horas reales", text(wo, R.id.actual_hours));
    }

    @Test
    public void overlappingTimeCardEntryIsRefused() {
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        WorkOrderJobsTest.menu(wo, R.id.bt_entry);
        pickTime(wo, R.id.et_time_card_start_time, 0, 0);
        // The first entry runs from 00:00 to 00:45, and it is saved before the second is tried.
        pickTime(wo, R.id.et_time_card_end_time, 0, 45);
        click(wo, R.id.bt_time_card_save);
        waitFor(() -> "Time Entry added successfully".equals(ShadowToast.getTextOfLatestToast()));
        WorkOrderJobsTest.menu(wo, R.id.bt_entry);
        pickTime(wo, R.id.et_time_card_start_time, 0, 30);
        // The second entry, 00:30 to 01:00, overlaps the first from 00:30 to 00:45.
        pickTime(wo, R.id.et_time_card_end_time, 1, 0);
        click(wo, R.id.bt_time_card_save);
        // The alert is compared by its start only; it is null until it shows, hence the null check
        // first.
        waitFor(() -> latestAlertMessage() != null && latestAlertMessage().startsWith("Time entry overlaps the entry of "));
        // Only the first entry is kept for WO 1 on the server.
        assertEquals(1, server.rows("TimeEntries").stream().filter(row -> "1".equals(row.get("IWO_No").getAsString())).count());
    }

    /** From the WO details: the time icon, then OK on the time-in popup (date and time now). */
    private static void timeIn(WorkorderMainActivity wo) {
        // The time icon opens a popup whose OK keeps the date and time it shows.
        click(wo, R.id.time_entry_imageview);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    // Time in on the WO from its details, refused while clocked in on another WO.
    @Test
    public void timeInFromTheDetailsClocksIn() {
        // Removes every entry whose end is empty, so that time-in is not refused for an entry
        // still open on another WO.
        server.rows("TimeEntries").removeIf(row -> row.get("End_Date_Time").getAsString().isEmpty());
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        timeIn(wo);
        // The asserted toast text starts with a newline.
        waitFor(() -> "\nTime entry updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The last row is the new entry: on WO-1001 and with an empty end, so it is still open.
        JsonObject entry = server.rows("TimeEntries").get(server.rows("TimeEntries").size() - 1);
        assertEquals("WO-1001", entry.get("WO_No").getAsString());
        assertEquals("", entry.get("End_Date_Time").getAsString());
        waitFor(() -> {
            ImageView icon = wo.findViewById(R.id.time_entry_imageview);
            // Once clocked in, the icon shows the out_red drawable, read from the shadow of the
            // drawable's resource id.
            return icon != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.out_red;
        });
    }

    @Test
    public void timeInWhileClockedInOnAnotherWoIsRefused() {
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        // The entries still open are left in place here, so the time-in below is refused; the
        // count taken before is compared after.
        int entries = server.rows("TimeEntries").size();
        timeIn(wo);
        waitFor(() -> "Already ClockedIn For Another WorkOrder".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(entries, server.rows("TimeEntries").size());
    }

    // The equipment's WO history, and the report of one of its WOs, alone or paged through.
    @Test
    public void equipmentHistoryListsItsWosAndTheirReports() {
        WorkorderMainActivity main = findEquipment("EQ-1001");
        showsEquipment(main, "EQ-1001");
        click(main, R.id.btnEqHistory);
        ListView history = main.findViewById(R.id.lv_History);
        // EQ-1001's history holds two WOs; row 1 is the completed WO-1004.
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
        View completed = history.getAdapter().getView(1, null, history);
        assertEquals("WO-1004", ((TextView) completed.findViewById(R.id.tv_WO)).getText().toString());
        // On the completed WO both the download icon and the row holding the add view are hidden.
        assertEquals(View.GONE, completed.findViewById(R.id.eq_details_wo_list_download_imageview).getVisibility());
        assertEquals(View.GONE, ((View) completed.findViewById(R.id.ivAdd).getParent()).getVisibility());
        // Tapping the row's content opens the report of that one WO.
        completed.findViewById(R.id.ll_Content).performClick();
        EQReportActivity report = opened(main, EQReportActivity.class);
        waitFor(() -> "WO-1004".equals(text(report, R.id.eq_report_wo_name_textview)));
        assertEquals("TK-100", text(report, R.id.eq_report_wo_model_textview));
        // The history request opens the report as pages, starting at WO-1001, and next moves on to
        // WO-1004.
        click(main, R.id.iv_eq_history_request);
        EQReportActivity pages = opened(main, EQReportActivity.class);
        waitFor(() -> "WO-1001".equals(text(pages, R.id.eq_report_wo_name_textview)));
        click(pages, R.id.activity_eq_report_next_button);
        waitFor(() -> "WO-1004".equals(text(pages, R.id.eq_report_wo_name_textview)));
    }

    // The equipment is added to an existing WO picked from those it is not on yet.
    @Test
    public void equipmentIsAddedToAnExistingWo() {
        WorkorderMainActivity main = findEquipment("EQ-1002");
        showsEquipment(main, "EQ-1002");
        click(main, R.id.btnEqHistory);
        // Adding a WO asks to create one or select an existing one; this picks an existing one.
        click(main, R.id.bt_AddWo);
        waitForDialog(main, "AddWO").getDialog().findViewById(R.id.btn_SelectExisting).performClick();
        Dialog search = waitForDialog(main, "HistoryWoDown").getDialog();
        ((EditText) search.findViewById(R.id.et_WoNo)).setText("WO-1003");
        search.findViewById(R.id.bt_Search).performClick();
        // WO-1003 is not found by this search, so only WO-1001 is offered below.
        waitFor(() -> "Record not found".equals(latestAlertMessage()));
        ((EditText) search.findViewById(R.id.et_WoNo)).setText("WO-1001");
        search.findViewById(R.id.bt_Search).performClick();
        ListView wos = waitForDialog(main, "equipmentlist").getDialog().findViewById(R.id.lv_quotes_equipment_info);
        // Picks the first WO found and goes on to the equipment dialog, whose accept asks for a
        // confirm.
        wos.performItemClick(wos.getAdapter().getView(0, null, wos), 0, 0);
        waitForDialog(main, "equipment").getDialog().findViewById(R.id.btnAccept).performClick();
        pressOk();
        waitFor(() -> "Equipment has been added successfully into the selected workorder.".equals(latestAlertMessage()));
        // Row 0 of WorkOrders, WO-1001, now carries EQ-1002.
        assertEquals("EQ-1002", server.rows("WorkOrders").get(0).get("EQ_Code").getAsString());
        pressOk();
        // After the success alert the screen shows the WO's details.
        assertTrue(WorkOrderJobsTest.content(main) instanceof WorkOrderDetailsFragment);
    }

    /** Ticks the check box of the list's first row. */
    private static void tick(ListView list, int box) {
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(box)).setChecked(true);
    }

    // A PM task of the service contract and an open work request become a new PM WO, downloaded and opened.
    @Test
    public void pmTaskAndWorkRequestMakeAPmWo() {
        // The work request is added to the server before the screen loads, so the requests list
        // has a row to tick.
        server.rows("WorkRequests").add(JsonParser.parseString("{\"IWorkRequest\": 1, \"Company_Code\": \"101\", \"Serial_No\": \"SN1001\","
                + " \"Description\": \"Alarm 23 on start-up\", \"Request_Date\": \"03/03/2024\", \"User_ID\": \"tech1\"}").getAsJsonObject());
        WorkorderMainActivity main = findEquipment("EQ-1001");
        showsEquipment(main, "EQ-1001");
        click(main, R.id.btnPMSC);
        ListView tasks = main.findViewById(R.id.EQ_PM_SC_task_listview), requests = main.findViewById(R.id.EQ_work_request_listview);
        // Waits for both lists, tasks and requests, before ticking anything.
        waitFor(() -> tasks.getAdapter() != null && requests.getAdapter() != null);
        assertEquals("SC-100", text(main, R.id.service_contract_name_textview));
        click(main, R.id.PM_SC_create_button);
        // Creating a WO with nothing ticked is refused with this alert.
        assertEquals("Select Task to continue", latestAlertMessage());
        tick(tasks, R.id.eq_pm_sc_task_list_layout_checkbox);
        tick(requests, R.id.work_request_checkbox);
        click(main, R.id.PM_SC_create_button);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pm_wo_list_dialog_listview) != null);
        // The new WO is the fifth row (index 4) on the server and is marked as PM.
        JsonObject pm = server.rows("WorkOrders").get(4);
        assertEquals("true", pm.get("IS_PM").getAsString());
        // The work request now points at the new WO; JsonElement equals compares the two values.
        assertEquals(pm.get("IWO_No"), server.rows("WorkRequests").get(0).get("IWO_No"));
        ListView wos = ShadowDialog.getLatestDialog().findViewById(R.id.pm_wo_list_dialog_listview);
        wos.getAdapter().getView(0, null, wos).findViewById(R.id.pm_wo_list_adapter_download_layout).performClick();
        // String.valueOf keeps the contains check from failing while no alert is up yet.
        waitFor(() -> String.valueOf(latestAlertMessage()).contains("WO Downloaded Successfully"));
        pressOk();
        assertTrue(WorkOrderJobsTest.content(main) instanceof WorkOrderDetailsFragment);
        // The downloaded PM WO is WO 5 on the device, with one task, the one ticked.
        assertEquals(1, new DBController_Wo_Task(main).getWOTaskListData("IWO_No = 5").size());
    }

    // A ticked work request stays ticked when the list binds its row again, as on scrolling back.
    @Test
    public void tickedWorkRequestStaysTickedWhenItsRowIsBoundAgain() {
        server.rows("WorkRequests").add(JsonParser.parseString("{\"IWorkRequest\": 1, \"Company_Code\": \"101\", \"Serial_No\": \"SN1001\","
                + " \"Description\": \"Alarm 23 on start-up\", \"Request_Date\": \"03/03/2024\", \"User_ID\": \"tech1\"}").getAsJsonObject());
        WorkorderMainActivity main = findEquipment("EQ-1001");
        click(main, R.id.btnPMSC);
        ListView requests = main.findViewById(R.id.EQ_work_request_listview);
        waitFor(() -> requests.getAdapter() != null);
        // The row is built fresh with no view to reuse.
        View row = requests.getAdapter().getView(0, null, requests);
        CheckBox box = row.findViewById(R.id.work_request_checkbox);
        // A click toggles the box, so the unticked box becomes ticked.
        box.performClick();
        // Binding position 0 again into the same row, as a ListView does when it reuses a row,
        // must keep the box ticked.
        requests.getAdapter().getView(0, row, requests);
        assertTrue(box.isChecked());
    }

    // The repair/service contract generates a repair WO for the equipment.
    @Test
    public void serviceContractGeneratesARepairWo() {
        WorkorderMainActivity main = findEquipment("EQ-1001");
        showsEquipment(main, "EQ-1001");
        click(main, R.id.btnPMSC);
        waitFor(() -> "SC-100".equals(text(main, R.id.service_contract_name_textview)));
        // Next moves from the first contract, SC-100, to SC-200, the contract the repair WO is
        // generated from.
        click(main, R.id.PM_SC_next_button);
        assertEquals("SC-200", text(main, R.id.service_contract_name_textview));
        StandInHarness.settle();
        click(main, R.id.tvGenerateRepairWo);
        waitFor(() -> String.valueOf(latestAlertMessage()).contains("WO Downloaded Successfully"));
        // The generated WO is stored as the fifth WorkOrders row, with the description "Repair of
        // EQ-1001".
        assertEquals("Repair of EQ-1001", server.rows("WorkOrders").get(4).get("Work_Order_Description").getAsString());
        pressOk();
        // Pressing OK on the download alert leaves the WO's details showing.
        assertTrue(WorkOrderJobsTest.content(main) instanceof WorkOrderDetailsFragment);
    }

    // On the equipment of a downloaded WO, a PM task is added to that WO.
    @Test
    public void pmTaskIsAddedToTheOpenWo() {
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        assertTrue(sideMenu(wo, "Equipment") instanceof WorkorderEquipmentFragment);
        showsEquipment(wo, "EQ-1001");
        click(wo, R.id.btnPmTask);
        ListView tasks = wo.findViewById(R.id.EQ_PM_task_listview_for_Wo);
        // The PM task list for the open WO loads after the click, so the test waits for its
        // adapter.
        waitFor(() -> tasks.getAdapter() != null);
        tick(tasks, R.id.eq_pm_sc_task_list_layout_checkbox);
        click(wo, R.id.btn_add_to_wo);
        waitFor(() -> "Task added successfully".equals(latestAlertMessage()));
        // WO 1 on the device now has three tasks, one more than the two it was downloaded with.
        assertEquals(3, new DBController_Wo_Task(wo).getWOTaskListData("IWO_No = 1").size());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times are both 0 and the meta state is 0; the event goes straight to the
        // view, skipping the activity's dispatch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // An inspection photo with a numbered, commented mark is uploaded for the equipment, then viewed.
    @Test
    public void inspectionMarkIsUploadedAndViewed() throws Exception {
        WorkorderMainActivity main = findEquipment("EQ-1001");
        showsEquipment(main, "EQ-1001");
        click(main, R.id.iv_eq_inspection);
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.inspection_dialog_view_button).performClick();
        // Before any mark is uploaded, viewing shows "No records found.".
        waitFor(() -> "No records found.".equals(latestAlertMessage()));
        choice.findViewById(R.id.inspection_dialog_add_button).performClick();
        CanvasActivity canvas = opened(main, CanvasActivity.class);
        // The canvas asks for a source at once; the gallery row starts a picker whose result gives
        // the photo.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
        Intent pick = shadowOf(canvas).getNextStartedActivityForResult().intent;
        shadowOf(canvas).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("door.png"))));
        // The drawing view is the first child of the layout the canvas fills.
        View drawing = ((ViewGroup) canvas.findViewById(R.id.linearLayout2)).getChildAt(0);
        // A stroke from (20, 20) to (60, 40) makes one mark; on the up event the comment dialog
        // comes up.
        touch(drawing, MotionEvent.ACTION_DOWN, 20, 20);
        touch(drawing, MotionEvent.ACTION_MOVE, 60, 40);
        touch(drawing, MotionEvent.ACTION_UP, 60, 40);
        Dialog comment = ShadowDialog.getLatestDialog();
        // The top button sets the side of the mark, and the stored file name later starts with
        // "Top".
        comment.findViewById(R.id.comment_dialog_top_button).performClick();
        ((EditText) comment.findViewById(R.id.etCommentdialog)).setText("Dent on door");
        comment.findViewById(R.id.btnAddCommentdialog).performClick();
        click(canvas, R.id.canvas_done_button);
        // Done starts the list of marks for a result, with one mark in it.
        Intent listIntent = startedForResult(canvas, ImageListActivity.class);
        ImageListActivity marks = open(ImageListActivity.class, listIntent);
        assertEquals(1, ((ListView) marks.findViewById(R.id.inspection_image_list_listview)).getAdapter().getCount());
        ListView markList = marks.findViewById(R.id.inspection_image_list_listview);
        markList.getAdapter().getView(0, null, markList).findViewById(R.id.previewImageInList).performClick();
        // The preview shows the marked photo as the canvas view's background.
        PreviewCanvas mark = opened(marks, PreviewImageActivity.class).findViewById(R.id.DoodleCanvas);
        waitFor(() -> mark.getBackground() instanceof BitmapDrawable);
        click(marks, R.id.inspection_image_list_submit_button);
        waitFor(marks::isFinishing);
        JsonObject stored = server.rows("EQAttachments").get(0);
        assertEquals("Dent on door", stored.get("Attachment_Description").getAsString());
        // The file name begins with "Top", the side chosen in the comment dialog.
        assertTrue(stored.get("Attachment_File_Name").getAsString().startsWith("Top"));
        // The list's result goes back with no data; the canvas then finishes.
        shadowOf(canvas).receiveResult(listIntent, shadowOf(marks).getResultCode(), null);
        assertTrue(canvas.isFinishing());

        // The inspection choice dialog is still there, and viewing now opens the attachment list.
        choice.findViewById(R.id.inspection_dialog_view_button).performClick();
        AttachmentListActivity inspections = opened(main, AttachmentListActivity.class);
        click(inspections, R.id.attachment_other_button);
        RecyclerView rows = inspections.findViewById(R.id.activity_attachment_list_image_listview);
        assertEquals(1, rows.getAdapter().getItemCount());
        // A RecyclerView creates no view holders until it is measured and laid out, so this is
        // needed before the first row can be found.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row opens the preview, which loads the uploaded image.
        AttachmentPreview preview = opened(inspections, AttachmentPreview.class);
        waitFor(() -> ((ImageView) preview.findViewById(R.id.preview_imageview)).getDrawable() instanceof BitmapDrawable);
    }

    // Undo takes back the last mark, and only the marks left are uploaded.
    @Test
    public void undoneInspectionMarkIsNotUploaded() throws Exception {
        WorkorderMainActivity main = findEquipment("EQ-1001");
        showsEquipment(main, "EQ-1001");
        click(main, R.id.iv_eq_inspection);
        ShadowDialog.getLatestDialog().findViewById(R.id.inspection_dialog_add_button).performClick();
        CanvasActivity canvas = opened(main, CanvasActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
        Intent pick = shadowOf(canvas).getNextStartedActivityForResult().intent;
        shadowOf(canvas).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("door.png"))));
        View drawing = ((ViewGroup) canvas.findViewById(R.id.linearLayout2)).getChildAt(0);
        // Two marks are drawn the same way, each with its own comment, and neither picks a side.
        for (String note : new String[]{"Dent on door", "Scratch on hinge"}) {
            touch(drawing, MotionEvent.ACTION_DOWN, 20, 20);
            touch(drawing, MotionEvent.ACTION_MOVE, 60, 40);
            touch(drawing, MotionEvent.ACTION_UP, 60, 40);
            Dialog comment = ShadowDialog.getLatestDialog();
            ((EditText) comment.findViewById(R.id.etCommentdialog)).setText(note);
            comment.findViewById(R.id.btnAddCommentdialog).performClick();
        }
        // Undo takes back only the last mark, "Scratch on hinge".
        click(canvas, R.id.canvas_undo_layout);
        click(canvas, R.id.canvas_done_button);
        ImageListActivity marks = open(ImageListActivity.class, startedForResult(canvas, ImageListActivity.class));
        click(marks, R.id.inspection_image_list_submit_button);
        waitFor(marks::isFinishing);
        // Only the mark left, "Dent on door", is uploaded.
        assertEquals(1, server.rows("EQAttachments").size());
        assertEquals("Dent on door", server.rows("EQAttachments").get(0).get("Attachment_Description").getAsString());
    }
}
