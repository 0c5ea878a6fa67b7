/*
 * Drives the app's part, vendor, purchase order and inventory screens under Robolectric after a
 * tech1 login, and checks both what the screens show and what the StandIn server stored or
 * received. setUp builds a fresh dashboard for every test. Helpers turn user steps into calls:
 * fromTile and next open screens, pickRow and confirm work popups, and savedPO, addLine and
 * poFromHistory build a PO step by step. Those PO helpers depend on call order: setServiceLocation
 * must run before addLine, and poFromHistory only finds a PO that savedPO already stored on the
 * server.
 */
package com.renroNia.iM3;

import static com.renroNia.iM3.StandInHarness.click;
import static com.renroNia.iM3.StandInHarness.dialogWith;
import static com.renroNia.iM3.StandInHarness.nextStarted;
import static com.renroNia.iM3.StandInHarness.type;
import static com.renroNia.iM3.StandInHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renroNia.iM3.activities.CreatePOActivity;
import com.renroNia.iM3.activities.CreatePartActivity;
import com.renroNia.iM3.activities.CreateVenderActivity;
import com.renroNia.iM3.activities.DashboardHomeActivity;
import com.renroNia.iM3.activities.InventoryListActivity;
import com.renroNia.iM3.activities.LocationListDialog;
import com.renroNia.iM3.activities.ManageInventoryActivity;
import com.renroNia.iM3.activities.ServiceLocationSettingActivity;
import com.renroNia.iM3.activities.VendorListDialogActivity;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.scan.CameraTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandIn;

/** Parts, vendors, purchase orders and inventory (jobs 53-59), from a login against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PartPoJobsTest {
    /**
     * Tests read the server's stored tables through rows(name) and the request bodies it received
     * through received(name); both are asserted after the screens act.
     */
    private StandIn server;
    /**
     * The home screen that fromTile clicks on and the drawer helpers start from; it is rebuilt for
     * each test, so no screen state carries over.
     */
    private DashboardHomeActivity dashboard;

    @Before
    public void setUp() throws Exception {
        // The server is fetched first, so every later assertion on rows or received requests reads
        // the same instance the login talks to.
        server = StandInHarness.server();
        // The login returns the intent the dashboard is started with, so the dashboard opens
        // already signed in as tech1.
        Intent home = StandInHarness.login("tech1", "tech123");
        // setup() takes the activity through create, start and resume, so its views exist before
        // any click.
        dashboard = Robolectric.buildActivity(DashboardHomeActivity.class, home).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after every test, including failed ones, so requests a test left pending
        // are dropped by the harness before the next test starts.
        StandInHarness.forgetRequestsInFlight();
    }

    /** The screen that the dashboard tile with the given id opens. */
    private <T extends Activity> T fromTile(int tile, Class<T> type) {
        // The tile click only records a start request; next turns that request into a built
        // screen.
        click(dashboard, tile);
        return next(dashboard, type);
    }

    /** The screen of the given type that the given one starts next (after any permission request), set up. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Screens can fire implicit intents first, such as a permission request, whose component
        // is null; the loop skips them until it reaches the first explicit screen intent.
        Intent intent = nextStarted(from);
        while (intent.getComponent() == null) intent = nextStarted(from);
        // Checking the class name makes a wrong screen fail here, before an activity of the wrong
        // type is built from its intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the started intent itself, so its extras (for example PART_NO)
        // reach the new activity as they would on a device.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The service location set from the drawer's settings screen, as the stocking location help needs. */
    private void setServiceLocation() {
        // The drawer entry is matched by its visible title, so a renamed menu text breaks this
        // helper.
        dashboard.performDrawerClick("Service Location/Facility");
        ServiceLocationSettingActivity settings = next(dashboard, ServiceLocationSettingActivity.class);
        // The set/change button opens a dialog; pressing its OK button accepts the location it
        // proposes.
        click(settings, R.id.set_change_serviceLocation_Button);
        dialogWith(R.id.serviceLocation_ok_Button).findViewById(R.id.serviceLocation_ok_Button).performClick();
    }

    /** The inventory list of the service location, opened from the settings screen once more (the first one loads offline data). */
    private InventoryListActivity locationInventory() {
        // The first pass through the settings screen only sets the location; the inventory button
        // is pressed on a second settings screen opened afterwards.
        setServiceLocation();
        dashboard.performDrawerClick("Service Location/Facility");
        ServiceLocationSettingActivity settings = next(dashboard, ServiceLocationSettingActivity.class);
        click(settings, R.id.inventary_Button);
        return next(settings, InventoryListActivity.class);
    }

    private static String alertText() {
        // The main looper is idled first so any alert posted by the last click is actually shown
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert has been shown, which lets waitFor callers keep polling
        // instead of failing.
        return alert == null ? null : String.valueOf(shadowOf(alert).getMessage());
    }

    private static String text(Activity a, int id) {
        // The cast covers EditText and Button too, because both extend TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the message dialog with the given text and presses its positive button. */
    private static void confirm(String message) {
        // Polls until the newest alert carries exactly this message; an alert with any other text
        // keeps it waiting.
        waitFor(() -> message.equals(alertText()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click runs whatever the button posted, such as a new dialog or a
        // started screen, before the next step looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the given item of a row in the list of the showing dialog that holds that list. */
    private static void pickRow(int list, int row, int item) {
        ListView view = dialogWith(list).findViewById(list);
        // The row view is built fresh from the adapter and the click goes to the inner item, so
        // the listener the adapter attaches to that item runs, not a ListView item click.
        view.getAdapter().getView(row, null, view).findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The vendor search popup of the given screen, searched with the given text in the given field. */
    private static void searchVendor(Activity screen, int button, int field, String text) {
        click(screen, button);
        // The search popup is found through its search button id, so it must already be showing
        // when the button click returns.
        Dialog vendor = dialogWith(R.id.vendor_search_search_button);
        ((EditText) vendor.findViewById(field)).setText(text);
        vendor.findViewById(R.id.vendor_search_search_button).performClick();
    }

    /** New PO for vendor ACME, saved. */
    private CreatePOActivity savedPO() {
        CreatePOActivity po = fromTile(R.id.iv_new_po, CreatePOActivity.class);
        // The vendor is looked up by its code ACME; the screen fills its vendor field from the
        // search result.
        searchVendor(po, R.id.activity_create_po_vendor_search_button, R.id.vendor_search_popup_code_edittext, "ACME");
        // Waits until the search result lands in the vendor field, since the save needs a vendor.
        waitFor(() -> "ACME".equals(text(po, R.id.activity_create_po_vendor_edittext)));
        // Notes are required; poWithoutNotesIsRefused shows the save refused without them.
        type(po, R.id.activity_create_po_vendor_notes_edittext, "Rush order");
        click(po, R.id.activity_create_po_save_button);
        // The tests then expect the number field to read PO-1 and the server to have received an
        // AddPO request.
        confirm("PO has been added successfully");
        return po;
    }

    /** Adds a line for the part found by the given search, at its purchase cost, in the second stocking location. */
    private void addLine(CreatePOActivity po, String search, String quantity) {
        click(po, R.id.activity_create_po_vendor_add_part_button);
        // The line popup's own search button opens a second dialog, the part finder, on top of it.
        Dialog line = dialogWith(R.id.add_part_dialog_part_search_button);
        line.findViewById(R.id.add_part_dialog_part_search_button).performClick();
        Dialog finder = dialogWith(R.id.bt_Search);
        ((EditText) finder.findViewById(R.id.et_PartNo)).setText(search);
        finder.findViewById(R.id.bt_Search).performClick();
        // The part field is filled from the finder's result, so the test waits on it rather than
        // on the finder closing.
        EditText part = line.findViewById(R.id.add_part_dialog_part_edittext);
        waitFor(() -> part.getText().length() > 0);
        EditText qty = line.findViewById(R.id.add_part_dialog_quantity_edittext);
        // Focus is moved to each field before it is used, as a user would; the test types no cost
        // and instead waits until the screen has filled one in after focus reaches the cost field.
        qty.requestFocus();
        qty.setText(quantity);
        EditText cost = line.findViewById(R.id.add_part_dialog_purches_cost_edittext);
        cost.requestFocus();
        waitFor(() -> cost.getText().length() > 0);
        line.findViewById(R.id.add_part_dialog_service_location_button).performClick();
        // Row 1 of the location help is the second stocking location;
        // poIsCreatedWithALineThatIsEditedAndDeleted expects it to store A2 as Room_Area_Code.
        pickRow(R.id.issue_unit_listview, 1, R.id.issue_unit_adapter_layout);
        line.findViewById(R.id.add_part_create_po_add_button).performClick();
        ListView lines = po.findViewById(R.id.create_po_listvie);
        // The list count must match the server's POItems table and that table must be non-empty;
        // without the second check an empty list would match an empty table before the line
        // arrives.
        waitFor(() -> lines.getAdapter().getCount() == server.rows("POItems").size() && !server.rows("POItems").isEmpty());
    }

    /** The PO history of a fresh PO screen, with the first PO opened from it. */
    private CreatePOActivity poFromHistory() {
        CreatePOActivity po = fromTile(R.id.iv_new_po, CreatePOActivity.class);
        // The history icon opens a dialog list of the server's POs; row 0 is the one opened.
        click(po, R.id.activity_create_po_history_imageview);
        pickRow(R.id.activity_list_adapter_listview, 0, R.id.po_history_adapter_item_linaerlayout);
        // The receive button becomes visible only once the chosen PO has loaded, so it serves as
        // the signal that loading ended.
        waitFor(() -> po.findViewById(R.id.activity_create_po_receive_po_button).isShown());
        return po;
    }

    /** Types the serials into the receiving popup of the given PO screen and saves them. */
    private static void receiveWithSerials(CreatePOActivity po, String... serials) {
        click(po, R.id.activity_create_po_receive_po_button);
        Dialog popup = dialogWith(R.id.receive_po_popup_save_button);
        for (int i = 0; i < serials.length; i++) {
            ((EditText) popup.getWindow().getDecorView().findViewWithTag("CMP-30|" + i)).setText(serials[i]);
        }
        popup.findViewById(R.id.receive_po_popup_save_button).performClick();
    }

    // A part with its unit, stock room, put-away location and vendor; kept in the local history; a PO started for it.
    @Test
    public void partIsCreatedAndAPOStartedForIt() {
        // The form has two pages: description and billing type on the first, unit, stock room,
        // put-away location, vendor and serial flag on the second.
        CreatePartActivity part = fromTile(R.id.iv_new_part, CreatePartActivity.class);
        type(part, R.id.activity_create_part_notes_edittext, "Door seal");
        ((Spinner) part.findViewById(R.id.activity_add_vendor_billing_type_code_spinner)).setSelection(1);
        // Moves to the form's second page, where the unit and location helps live.
        click(part, R.id.activity_create_part_next_button);
        click(part, R.id.issue_unit_help_button);
        // Row 0 of the unit help is the unit later stored as UOM_Code EA.
        pickRow(R.id.issue_unit_listview, 0, R.id.issue_unit_adapter_layout);
        click(part, R.id.create_part_stock_room_spinner);
        // The stock room spinner reuses the same list layout; its row 1 is stored as Room_Code
        // BAY2.
        pickRow(R.id.issue_unit_listview, 1, R.id.issue_unit_adapter_layout);
        click(part, R.id.putaway_location_button);
        // The put-away button fills the field from the server without a popup, so the test only
        // waits for B1.
        waitFor(() -> "B1".equals(text(part, R.id.putaway_location_edittext)));
        // Searching vendors by name with "p" opens a separate list screen instead of filling the
        // field directly.
        searchVendor(part, R.id.activity_create_part_vendor_search_button, R.id.vendor_search_popup_name_edittext, "p");
        VendorListDialogActivity vendors = next(part, VendorListDialogActivity.class);
        ListView found = vendors.findViewById(R.id.vendor_list_dialog_listview);
        // The search is expected to match two vendors; row 1 is NORTH.
        assertEquals(2, found.getAdapter().getCount());
        found.getAdapter().getView(1, null, found).findViewById(R.id.vendor_adapter_layout).performClick();
        // Robolectric does not pass the list screen's result back by itself, so the test hands its
        // result code and intent to the part screen.
        shadowOf(part).receiveResult(vendors.getIntent(), shadowOf(vendors).getResultCode(), shadowOf(vendors).getResultIntent());
        assertEquals("NORTH", text(part, R.id.activity_create_part_vendor_edittext));
        // Checking this box is what makes Serial_Number_Required arrive as "true" on the server.
        click(part, R.id.serial_no_checkbox);
        click(part, R.id.activity_create_part_two_save_button);
        confirm("Part added successfully");
        // The newest part is the last row of the Parts table.
        JsonObject saved = server.rows("Parts").get(server.rows("Parts").size() - 1);
        assertEquals("P-31", saved.get("Part_No").getAsString());
        assertEquals("Door seal", saved.get("Part_Description").getAsString());
        assertEquals("EA", saved.get("UOM_Code").getAsString());
        assertEquals("BAY2", saved.get("Room_Code").getAsString());
        assertEquals("B1", saved.get("Room_Area_Code").getAsString());
        assertEquals("true", saved.get("Serial_Number_Required").getAsString());
        // The request carries the picked vendor's internal code, 2 for NORTH, while the field
        // shows the vendor name.
        assertEquals("2", server.received("AddEditPart").get(0).get("IvendorCode").getAsString());

        // After the part is saved, a dialog offers to start a PO; its add button opens the PO
        // screen with the part number as the PART_NO extra.
        dialogWith(R.id.add_new_po_dialog_add_button).findViewById(R.id.add_new_po_dialog_add_button).performClick();
        CreatePOActivity po = next(part, CreatePOActivity.class);
        assertEquals("P-31", po.getIntent().getStringExtra("PART_NO"));
        // The PO screen also takes the vendor chosen on the part form.
        assertEquals("NORTH", text(po, R.id.activity_create_po_vendor_edittext));

        // The part history is kept on the device, and row 0 is the part just saved.
        click(part, R.id.activity_create_part_history_imageview);
        ListView history = dialogWith(R.id.activity_list_adapter_listview).findViewById(R.id.activity_list_adapter_listview);
        assertEquals("P-31", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.listview_layout_adapter_view_title)).getText().toString());
    }

    @Test
    public void partWithoutDescriptionOrUnitIsRefused() {
        CreatePartActivity part = fromTile(R.id.iv_new_part, CreatePartActivity.class);
        // With an empty description the first page refuses to move on and shows an alert.
        click(part, R.id.activity_create_part_next_button);
        assertEquals("Part description shound not be blank", alertText());
        type(part, R.id.activity_create_part_notes_edittext, "Door seal");
        ((Spinner) part.findViewById(R.id.activity_add_vendor_billing_type_code_spinner)).setSelection(1);
        // A description and billing type pass the first page; saving without picking a unit is
        // refused on the second.
        click(part, R.id.activity_create_part_next_button);
        click(part, R.id.activity_create_part_two_save_button);
        assertEquals("Issue Unit of Measure Code cannot be blank", alertText());
        // Neither refusal sends a request to the server.
        assertTrue(server.received("AddEditPart").isEmpty());
    }

    // A vendor, kept in the local history, with a PO started for it.
    @Test
    public void vendorIsCreatedAndAPOStartedForIt() {
        CreateVenderActivity vendor = fromTile(R.id.iv_new_vendor, CreateVenderActivity.class);
        // Only name and email are typed; the server assigns the code, V-3 here.
        type(vendor, R.id.activity_add_vendor_name_textview, "Delta Tools");
        type(vendor, R.id.activity_add_vendor_email_textview, "sales@delta.example");
        click(vendor, R.id.activity_create_vendor_save_button);
        confirm("Vendor added successfully");
        // Index 2 is the third vendor row; the test expects the new vendor there, after the two
        // the server already holds.
        JsonObject saved = server.rows("Vendors").get(2);
        assertEquals("V-3", saved.get("Vendor_Code").getAsString());
        assertEquals("Delta Tools", saved.get("Vendor_Name").getAsString());
        // As with parts, the save is followed by a new-PO dialog, and the new PO screen shows the
        // vendor code.
        dialogWith(R.id.add_new_po_dialog_add_button).findViewById(R.id.add_new_po_dialog_add_button).performClick();
        CreatePOActivity po = next(vendor, CreatePOActivity.class);
        assertEquals("V-3", text(po, R.id.activity_create_po_vendor_edittext));

        click(vendor, R.id.activity_create_vender_history_imageview);
        ListView history = dialogWith(R.id.activity_list_adapter_listview).findViewById(R.id.activity_list_adapter_listview);
        // The vendor history shows the name as the row subtitle.
        assertEquals("Delta Tools", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.listview_layout_adapter_view_subtitle)).getText().toString());
    }

    @Test
    public void vendorWithBadEmailIsRefused() {
        CreateVenderActivity vendor = fromTile(R.id.iv_new_vendor, CreateVenderActivity.class);
        type(vendor, R.id.activity_add_vendor_name_textview, "Delta Tools");
        // An address with no @ or domain is rejected before anything is sent.
        type(vendor, R.id.activity_add_vendor_email_textview, "delta");
        click(vendor, R.id.activity_create_vendor_save_button);
        assertEquals("Enter Valid Email ID", alertText());
        assertTrue(server.received("AddEditVendor").isEmpty());
    }

    // A PO for a vendor, with a line for a part at its purchase cost; the line edited and deleted; notes.
    @Test
    public void poIsCreatedWithALineThatIsEditedAndDeleted() {
        // The location must be set before a line is added, because addLine picks from the location
        // help.
        setServiceLocation();
        CreatePOActivity po = savedPO();
        assertEquals("PO-1", text(po, R.id.po_auto_edittext));
        // The request carries ACME's internal code 1 as iVendorCode.
        assertEquals("1", server.received("AddPO").get(0).get("iVendorCode").getAsString());
        addLine(po, "CMP", "2");
        JsonObject line = server.rows("POItems").get(0);
        assertEquals("CMP-30", line.get("Part_No").getAsString());
        // Two units at a purchase cost of 400 give a stored PO_Item_Cost of 800.0.
        assertEquals("800.0", line.get("PO_Item_Cost").getAsString());
        assertEquals("A2", line.get("Room_Area_Code").getAsString());
        assertEquals("STD", server.received("AddEditPOItem").get(0).get("BillingType").getAsString());

        ListView lines = po.findViewById(R.id.create_po_listvie);
        // Each row has its own edit and delete icons; the edit icon reopens the line popup filled
        // with the row's values.
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.edit_part_imageview).performClick();
        Dialog edit = dialogWith(R.id.add_part_create_po_add_button);
        ((EditText) edit.findViewById(R.id.add_part_dialog_quantity_edittext)).setText("3");
        ((EditText) edit.findViewById(R.id.add_part_dialog_conversion_edittext)).setText("10");
        edit.findViewById(R.id.add_part_create_po_add_button).performClick();
        // The wait polls the same JsonObject fetched earlier, so it relies on the server updating
        // that row in place.
        waitFor(() -> "1200.0".equals(line.get("PO_Item_Cost").getAsString()));
        // Reopened from the history, the line shows and sends its stored conversion.
        ListView reopened = poFromHistory().findViewById(R.id.create_po_listvie);
        reopened.getAdapter().getView(0, null, reopened).findViewById(R.id.edit_part_imageview).performClick();
        Dialog again = dialogWith(R.id.add_part_create_po_add_button);
        assertEquals("10", ((EditText) again.findViewById(R.id.add_part_dialog_conversion_edittext)).getText().toString());
        ((EditText) again.findViewById(R.id.add_part_dialog_quantity_edittext)).setText("4");
        again.findViewById(R.id.add_part_create_po_add_button).performClick();
        // Quantity 4 at 400 gives 1600.0, while the stored conversion 10 is sent unchanged.
        waitFor(() -> "1600.0".equals(line.get("PO_Item_Cost").getAsString()));
        assertEquals("10", line.get("Issue_UOM_Quantity").getAsString());
        // The delete goes through the first screen's list, whose row still shows the line.
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.delete_part_imageview).performClick();
        confirm("Do you want to delete this item?");
        // After the confirmed delete, the first screen reloads its list and the server table is
        // empty.
        waitFor(() -> lines.getAdapter().getCount() == 0);
        assertTrue(server.rows("POItems").isEmpty());

        // The notes popup opens showing the note saved with the PO.
        click(po, R.id.get_po_notes_imageview);
        Dialog note = dialogWith(R.id.edit_notes_dialog_edittext);
        assertEquals("Rush order", ((EditText) note.findViewById(R.id.edit_notes_dialog_edittext)).getText().toString());
        ((EditText) note.findViewById(R.id.edit_notes_dialog_edittext)).setText("Rush order, call first");
        note.findViewById(R.id.edit_notes_dialog_add_button).performClick();
        // The wait ends once the server has received GetPONotes twice, and only then is the stored
        // note checked.
        waitFor(() -> server.received("GetPONotes").size() == 2);
        assertEquals("Rush order, call first", server.rows("PONotes").get(0).get("Note").getAsString());
    }

    @Test
    public void poWithoutNotesIsRefused() {
        CreatePOActivity po = fromTile(R.id.iv_new_po, CreatePOActivity.class);
        // The vendor is typed directly rather than searched, so only the blank notes cause the
        // refusal.
        type(po, R.id.activity_create_po_vendor_edittext, "ACME");
        click(po, R.id.activity_create_po_save_button);
        assertEquals("Notes should not be blank", alertText());
        assertTrue(server.received("AddPO").isEmpty());
    }

    // A PO from the history received with a serial per unit, and one deleted.
    @Test
    public void poFromHistoryIsReceivedWithSerials() {
        setServiceLocation();
        // One line of 2 units of CMP-30, so the receiving popup has two serial fields.
        addLine(savedPO(), "CMP", "2");
        CreatePOActivity po = poFromHistory();
        receiveWithSerials(po, "CMP-A", "CMP-B");
        confirm("PO received successfully");
        // Both units count as received, so the received-to-date quantity is 2 and one serial row
        // is stored per unit.
        assertEquals("2", server.rows("POItems").get(0).get("Quantity_Received_Till_Date").getAsString());
        assertEquals(2, server.rows("Serials").size());
        // After a successful receipt the PO screen closes.
        assertTrue(po.isFinishing());
    }

    @Test
    public void poIsDeletedFromHistory() {
        savedPO();
        CreatePOActivity po = fromTile(R.id.iv_new_po, CreatePOActivity.class);
        click(po, R.id.activity_create_po_history_imageview);
        pickRow(R.id.activity_list_adapter_listview, 0, R.id.po_history_item_delete_imageview);
        // The confirmation text starts with a line break, and the match must be exact.
        confirm("\nDo you want to delete this PO?");
        // With its only PO deleted, the history reports that it has no records.
        waitFor(() -> "No records found".equals(alertText()));
        assertTrue(server.rows("POs").isEmpty());
        assertTrue(po.isFinishing());
    }

    @Test
    public void heldSerialStopsReceiving() {
        setServiceLocation();
        addLine(savedPO(), "CMP", "1");
        // A Serials row with CMP-A for part number 30 is placed on the server before receiving.
        JsonObject held = new JsonObject();
        held.addProperty("IPart_No", "30");
        held.addProperty("Serial_No", "CMP-A");
        server.rows("Serials").add(held);
        CreatePOActivity po = poFromHistory();
        receiveWithSerials(po, "CMP-A");
        // The clash is reported as a toast and the receipt request is never sent.
        waitFor(() -> "Serial No. CMP-A already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.received("PORecieving").isEmpty());
    }

    // The PO report downloaded and handed to an e-mail app through the file provider.
    @Test
    public void poReportIsMailedAsAttachment() {
        CreatePOActivity po = savedPO();
        click(po, R.id.activity_create_po_email_imageview);
        // The email icon may start other intents first; the loop skips them until the chooser
        // arrives.
        Intent chooser = nextStarted(po);
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = nextStarted(po);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent, which carries the subject with the PO number and the
        // PDF as a stream.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Purchase Order Notification PO Number:PO-1", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is a content URI from the app's FileProvider authority, not a plain file
        // path.
        assertEquals("com.renroNia.iM3.provider", attachment.getAuthority());
        assertTrue(attachment.getPath().endsWith("PO-1.pdf"));
        // The PDF is written to the app's external files directory before it is shared, and must
        // not be empty.
        assertTrue(new File(po.getExternalFilesDir(null), "PO-1.pdf").length() > 0);
        // The report is requested from the server with the PO number as PONO.
        assertEquals("PO-1", server.received("ReportServices.aspx").get(0).get("PONO").getAsString());
    }

    @Test
    public void unreachableReportServerIsReported() {
        CreatePOActivity po = savedPO();
        // Stopping the server after the PO is saved means only the report download fails.
        server.stop();
        click(po, R.id.activity_create_po_email_imageview);
        waitFor(() -> "Please check your network connection and try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    // Stock of a part picked from the part search, in a location picked from the location help.
    @Test
    public void inventoryIsCheckedForAPickedPartAndLocation() {
        ManageInventoryActivity inventory = fromTile(R.id.iv_check_inventory, ManageInventoryActivity.class);
        // The part button opens the part finder; its result fills the part field.
        click(inventory, R.id.manage_inventory_activity_part_name_button);
        Dialog finder = dialogWith(R.id.bt_Search);
        ((EditText) finder.findViewById(R.id.et_PartNo)).setText("BLT");
        finder.findViewById(R.id.bt_Search).performClick();
        // Searching with "BLT" is expected to fill in BLT-22.
        waitFor(() -> "BLT-22".equals(text(inventory, R.id.manage_inventory_activity_part_name_edittext)));
        click(inventory, R.id.manage_inventory_activity_search_button);
        ListView stock = inventory.findViewById(R.id.manage_inventory_activity_inventory_listview);
        // The stock adapter is set only when the answer arrives, so a null adapter means the
        // search has not finished yet.
        waitFor(() -> stock.getAdapter() != null);
        assertEquals(1, stock.getAdapter().getCount());
        assertEquals("4", ((TextView) stock.getAdapter().getView(0, null, stock).findViewById(R.id.inventory_adapter_on_hand_room)).getText().toString());

        click(inventory, R.id.manage_inventory_activity_part_location_button);
        // The location button opens a separate list screen whose result is handed back by hand, as
        // with the vendor list.
        LocationListDialog locations = next(inventory, LocationListDialog.class);
        ListView list = locations.findViewById(R.id.location_dialog_listview);
        // Row 1 of the location list is A2.
        list.getAdapter().getView(1, null, list).findViewById(R.id.location_adapter_layout).performClick();
        shadowOf(inventory).receiveResult(new Intent(inventory, LocationListDialog.class), shadowOf(locations).getResultCode(), shadowOf(locations).getResultIntent());
        assertEquals("A2", text(inventory, R.id.manage_inventory_activity_part_location_edittext));
        click(inventory, R.id.manage_inventory_activity_search_button);
        // The second chkInventory request is the one sent after A2 was picked, and it carries that
        // location.
        waitFor(() -> server.received("chkInventory").size() == 2);
        assertEquals("A2", server.received("chkInventory").get(1).get("Location").getAsString());
    }

    // Offline: the part's stock read from the stock table of the offline data.
    @Test
    public void offlineInventoryIsReadFromTheDownloadedStock() {
        // Turning offline mode on asks to download data first and then asks for a service
        // location.
        dashboard.findViewById(R.id.drawer_offline_toggle).performClick();
        confirm("Do you want to download offline data?");
        confirm("Please set service location!");
        // Confirming the second message opens the settings screen without a drawer click.
        ServiceLocationSettingActivity settings = next(dashboard, ServiceLocationSettingActivity.class);
        click(settings, R.id.set_change_serviceLocation_Button);
        dialogWith(R.id.serviceLocation_ok_Button).findViewById(R.id.serviceLocation_ok_Button).performClick();
        // The download counts as finished once the local part master table holds rows.
        waitFor(() -> new DBController_Company_INV_Part_Master(settings).getProfilesCount() > 0);
        dashboard.performDrawerClick("Check Inventory");
        ManageInventoryActivity inventory = next(dashboard, ManageInventoryActivity.class);
        click(inventory, R.id.manage_inventory_activity_part_name_button);
        Dialog finder = dialogWith(R.id.bt_Search);
        ((EditText) finder.findViewById(R.id.et_PartNo)).setText("FLT");
        finder.findViewById(R.id.bt_Search).performClick();
        // No wait is used; the test expects the offline lookup to fill the field before the click
        // returns.
        assertEquals("FLT-10", text(inventory, R.id.manage_inventory_activity_part_name_edittext));
        click(inventory, R.id.manage_inventory_activity_search_button);
        ListView stock = inventory.findViewById(R.id.manage_inventory_activity_inventory_listview);
        assertEquals(1, stock.getAdapter().getCount());
        assertEquals("12", ((TextView) stock.getAdapter().getView(0, null, stock).findViewById(R.id.inventory_adapter_on_hand_room)).getText().toString());
        // The stock comes from the local table, so no chkInventory request reaches the server.
        assertTrue(server.received("chkInventory").isEmpty());
    }

    @Test
    public void inventoryCheckNeedsAPartOrALocationThatHoldsStock() {
        ManageInventoryActivity inventory = fromTile(R.id.iv_check_inventory, ManageInventoryActivity.class);
        // With both fields blank, the check is refused before any request.
        click(inventory, R.id.manage_inventory_activity_search_button);
        assertEquals("Please select Part No or Location", alertText());
        // A location alone is enough to search; Z9 holds no stock, so the server's empty answer is
        // reported.
        type(inventory, R.id.manage_inventory_activity_part_location_edittext, "Z9");
        click(inventory, R.id.manage_inventory_activity_search_button);
        waitFor(() -> "Records not found".equals(alertText()));
    }

    // The service location's inventory filtered by a scanned part number.
    @Test
    public void locationInventoryIsFilteredByAScannedPart() {
        InventoryListActivity inventory = locationInventory();
        click(inventory, R.id.filterInventory);
        Dialog filter = dialogWith(R.id.search_filter_inventory);
        filter.findViewById(R.id.scan_filter).performClick();
        // The scan button starts the camera screen, which is not run; the test delivers its result
        // directly.
        Intent scan = nextStarted(inventory);
        assertEquals(CameraTestActivity.class.getName(), scan.getComponent().getClassName());
        // The scanned part number arrives in the SCAN_RESULT extra and fills the filter.
        shadowOf(inventory).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "FLT-10"));
        filter.findViewById(R.id.search_filter_inventory).performClick();
        ListView rows = inventory.findViewById(R.id.inventory_list);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        // Index 1 is the filtered request; the first GetServiceLocInventory came from opening the
        // list unfiltered.
        assertEquals("FLT-10", server.received("GetServiceLocInventory").get(1).get("pstrPartNo").getAsString());
        assertEquals("12", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.On_Hand_id)).getText().toString());
    }

    @Test
    public void locationInventoryFilterWithoutMatchIsReported() {
        InventoryListActivity inventory = locationInventory();
        click(inventory, R.id.filterInventory);
        Dialog filter = dialogWith(R.id.search_filter_inventory);
        ((EditText) filter.findViewById(R.id.filter_part_no)).setText("NOPE");
        filter.findViewById(R.id.search_filter_inventory).performClick();
        waitFor(() -> "No inventory found for selected Service Location".equals(alertText()));
        // A filter without matches leaves the list with the two rows it loaded before.
        assertEquals(2, ((ListView) inventory.findViewById(R.id.inventory_list)).getAdapter().getCount());
    }
}
