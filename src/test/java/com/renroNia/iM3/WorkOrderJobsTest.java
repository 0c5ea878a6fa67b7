package com.renroNia.iM3;

import static com.renroNia.iM3.StandInHarness.click;
import static com.renroNia.iM3.StandInHarness.nextStarted;
import static com.renroNia.iM3.StandInHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.activities.DashboardHomeActivity;
import com.renroNia.iM3.activities.LanguageActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renroNia.iM3.activities.ServiceLocationSettingActivity;
import com.renroNia.iM3.db.DBController_Company_CD_Customer;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Equipment;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.customer.AddNewCustomer;
import com.renroNia.iM3.workorder.customer.WorkOrderCustomerListFragment;
import com.renroNia.iM3.workorder.invoice.InvoiceWOWebViewFragment;
import com.renroNia.iM3.workorder.woDetails.AddWO;
import com.renroNia.iM3.workorder.woDetails.UpdateWorkorderFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderDetailsFragment;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Calendar;

import standin.StandIn;

/** Work orders (jobs 16-27, 77, 78, 80), from a login against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderJobsTest {
    private StandIn server;
    /** The dashboard that openDownloadedWo logged in to. */
    static DashboardHomeActivity dashboard;

    @Before
    public void setUp() throws Exception {
        server = StandInHarness.server();
    }

    @After
    public void tearDown() throws Exception {
        StandInHarness.forgetRequestsInFlight();
    }

    /**
     * For every WO job: logs in as tech1, taps the dashboard's "Download WO" tile, searches the WO
     * number, downloads its row and opens it: returns the WO screen showing its details fragment.
     */
    public static WorkorderMainActivity openDownloadedWo(String woNo) {
        home();
        return downloadWo(woNo);
    }

    /** From the dashboard, the "Download WO" tile: downloads the WO's row and opens it. */
    static WorkorderMainActivity downloadWo(String woNo) {
        WorkorderMainActivity wo = tile(R.id.iv_download);
        Dialog search = dialog(wo, "AllWorkorder");
        ((EditText) search.findViewById(R.id.et_WoNo)).setText(woNo);
        search.findViewById(R.id.bt_go).performClick();
        RecyclerView list = wo.findViewById(R.id.lv_download_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        row(wo, 0).findViewById(R.id.downloadLayout).performClick();
        pressOk();
        waitFor(() -> message().startsWith("\nWO Downloaded Successfully"));
        pressOk();
        waitFor(() -> content(wo) instanceof WorkOrderDetailsFragment);
        return wo;
    }

    /** The latest alert on screen with buttons, waiting for one. */
    static Dialog alert() {
        return StandInHarness.dialogWith(android.R.id.button1);
    }

    /** The latest dialog on screen holding the given view, or null. */
    static Dialog showing(int id) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing() && dialog.findViewById(id) != null) found = dialog;
        return found;
    }

    /** Presses OK (the positive button) on the alert on screen. */
    static void pressOk() {
        press(android.R.id.button1);
    }

    /** Presses the button (android.R.id.button1, 2 or 3) of the alert on screen. */
    static void press(int button) {
        alert().findViewById(button).performClick();
        waitFor(() -> true);
    }

    /** The message of the latest alert on screen, "" when there is none. */
    static String message() {
        Dialog dialog = showing(android.R.id.message);
        return dialog == null ? "" : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The dialog of the dialog fragment shown under the given tag. */
    static Dialog dialog(FragmentActivity activity, String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static Fragment content(FragmentActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragContent);
    }

    /** Opens the details screen's action menu and clicks the entry with the given id. */
    static void menu(WorkorderMainActivity wo, int entry) {
        click(wo, R.id.iv_sub_menu_header_bar);
        View shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry);
        assertTrue(shown.isShown());
        shown.performClick();
        waitFor(() -> true);
    }

    /** Google Maps, there to take the directions that Locate WO starts. */
    static void installMaps(WorkorderMainActivity wo) {
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        shadowOf(wo.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(wo.getPackageManager()).addIntentFilterForActivity(maps, view);
    }

    static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in as tech1 and builds the dashboard Login opens. */
    static DashboardHomeActivity home() {
        return dashboard = Robolectric.buildActivity(DashboardHomeActivity.class, StandInHarness.login("tech1", "tech123")).setup().get();
    }

    /** From the dashboard's drawer footer, as the user does: Spanish, then Done. */
    static void chooseSpanish() {
        LanguageActivity language = DashboardJobsTest.openLanguage(dashboard);
        ((RecyclerView) language.findViewById(R.id.rcList)).getChildAt(1).performClick();
        click(language, R.id.btnDone);
    }

    /** Taps a dashboard tile and builds the WO screen it starts. */
    static WorkorderMainActivity tile(int id) {
        click(dashboard, id);
        return Robolectric.buildActivity(WorkorderMainActivity.class, nextStarted(dashboard)).setup().get();
    }

    // The "Work Order" tile lists the WOs on the device; a row refreshes, search filters, remove deletes.
    @Test
    public void woListShowsSearchesAndRemoves() {
        openDownloadedWo("WO-1001");
        WorkorderMainActivity list = tile(R.id.iv_workorder);
        ListView rows = list.findViewById(R.id.lv_workorder_list);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("WO-1001", ((TextView) row.findViewById(R.id.tv_woId)).getText().toString());
        server.rows("WorkOrders").get(0).addProperty("Work_Order_Description", "Reefer iced up");
        row.findViewById(R.id.iv_Refresh).performClick();
        pressOk();
        waitFor(() -> "Reefer iced up".equals(((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_woDescription)).getText().toString()));
        row = rows.getAdapter().getView(0, null, rows);
        click(list, R.id.iv_Search);
        Dialog search = dialog(list, "woSearch");
        ((EditText) search.findViewById(R.id.et_SearchWoNo)).setText("1002");
        search.findViewById(R.id.bt_Search).performClick();
        assertNull(rows.getAdapter());
        assertEquals(list.getString(R.string.record_not_found), text(list, R.id.tv_Error));
        row.findViewById(R.id.rb_delete).performClick();
        pressOk();
        assertNull(new DBController_Wo_Details(list).getWOListData("IWO_No = 1"));
    }

    // In Spanish the WO search's labels are translated on their own views: the WO # field stays empty.
    @Test
    public void woSearchInSpanishLeavesWoNumberEmpty() {
        openDownloadedWo("WO-1001");
        chooseSpanish();
        WorkorderMainActivity list = tile(R.id.iv_workorder);
        click(list, R.id.iv_Search);
        Dialog search = dialog(list, "woSearch");
        assertEquals("", ((EditText) search.findViewById(R.id.et_SearchWoNo)).getText().toString());
        assertEquals("Fecha de inicio", ((TextView) search.findViewById(R.id.tv_Start_Date)).getText().toString());
    }

    // Download a WO by search, stored with its tasks, customer and equipment, then opened.
    @Test
    public void downloadedWoIsStoredAndOpens() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        assertEquals("WO-1001", server.received("getAllWorkOrdes").get(0).get("pstrWoNo").getAsString());
        assertEquals(1, new DBController_Wo_Details(wo).getWOListData("IWO_No = 1").size());
        assertEquals(2, new DBController_Wo_Task(wo).getWOTaskListDataByIwo("1").size());
        assertEquals("EQ-1001", new DBController_WO_Equipment(wo).getEquipmentInfo("1", "7d1f0c52-0001-4a7e-9a51-2b8c3f000001", 1).get(0).EQ_Code);
    }

    // A WO customer without a name still lets the tables after it, here the WO's note, be stored.
    @Test
    public void woCustomerWithoutNameKeepsTheWoNote() {
        server.rows("WOCustomers").get(0).remove("Customer_Name");
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        assertEquals(1, new DBController_Wo_Note(wo).getMeterListData("1").size());
    }

    // Error path: a clocked-in entry without its task code fails the download, not shown as downloaded.
    @Test
    public void clockedInEntryWithoutTaskCodeFailsTheDownload() {
        server.rows("TimeEntries").get(1).remove("Task_Code");
        home();
        WorkorderMainActivity wo = tile(R.id.iv_download);
        Dialog search = dialog(wo, "AllWorkorder");
        ((EditText) search.findViewById(R.id.et_WoNo)).setText("WO-1003");
        search.findViewById(R.id.bt_go).performClick();
        RecyclerView list = wo.findViewById(R.id.lv_download_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        row(wo, 0).findViewById(R.id.downloadLayout).performClick();
        pressOk();
        waitFor(() -> "Something went wrong".equals(message()) || message().startsWith("\nWO Downloaded Successfully"));
        assertEquals("Something went wrong", message());
    }

    // Equipment whose details lack a field (its model year) still ends the download and opens the WO.
    @Test
    public void woWhoseEquipmentLacksModelYearStillOpens() {
        server.rows("Equipment").get(0).remove("ModelYear");
        assertTrue(content(openDownloadedWo("WO-1001")) instanceof WorkOrderDetailsFragment);
    }

    // The side menu's "Download WO" offers My Workorders; "7 Days" lists the technician's WOs starting this week.
    @Test
    public void myWorkOrdersOfTheWeek() {
        home();
        WorkorderMainActivity wo = tile(R.id.iv_workorder);
        server.rows("WorkOrders").get(1).addProperty("Start_Date", java.time.LocalDate.now().plusDays(2) + " 10:00");
        clickMenuRow(wo, "Download WO");
        ListView options = dialog(wo, "downloadOpt").findViewById(R.id.lv_download_opt_list);
        options.performItemClick(null, 0, 0);
        dialog(wo, "MyWorkorder").findViewById(R.id.bt_Next7Days).performClick();
        RecyclerView list = wo.findViewById(R.id.lv_download_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("WO-1002", ((TextView) row(wo, 0).findViewById(R.id.tv_woId)).getText().toString());
        assertEquals("E100", server.received("getMyWorkOrder").get(0).get("pStrEmployeeId").getAsString());
    }

    // Error path: Go with no search field is refused and nothing is asked of the server.
    @Test
    public void downloadSearchNeedsAField() {
        home();
        WorkorderMainActivity wo = tile(R.id.iv_download);
        Dialog search = dialog(wo, "AllWorkorder");
        search.findViewById(R.id.bt_go).performClick();
        assertEquals("Please enter WO#", ((EditText) search.findViewById(R.id.et_WoNo)).getError().toString());
        assertTrue(search.isShowing());
        assertTrue(server.received("getAllWorkOrdes").isEmpty());
    }

    // An invoice WO search from the dashboard is not narrowed by an earlier download search's customer.
    @Test
    public void invoiceWoSearchDropsEarlierDownloadFilter() {
        home();
        Dialog search = dialog(tile(R.id.iv_download), "AllWorkorder");
        ((EditText) search.findViewById(R.id.et_download_wo_dialog_cust_edittext)).setText("Patel");
        search.findViewById(R.id.bt_go).performClick();
        waitFor(() -> server.received("getAllWorkOrdes").size() == 1);
        click(dashboard, R.id.iv_invoice);
        showing(R.id.dashboard_invoice_popup_workorder_button).findViewById(R.id.dashboard_invoice_popup_workorder_button).performClick();
        WorkorderMainActivity invoice = Robolectric.buildActivity(WorkorderMainActivity.class, nextStarted(dashboard)).setup().get();
        ((EditText) invoice.findViewById(R.id.workorder_search_wo_edittext)).setText("WO-1001");
        click(invoice, R.id.workorder_search_button);
        content(invoice);
        RecyclerView list = invoice.findViewById(R.id.lv_download_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The download list's row views, laid out. */
    static View row(WorkorderMainActivity wo, int position) {
        RecyclerView list = wo.findViewById(R.id.lv_download_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // An assigned WO the technician cannot attend is handed back and leaves the assigned list.
    @Test
    public void cannotAttendHandsWoBack() {
        home();
        WorkorderMainActivity wo = tile(R.id.dashboard_assigned_layout);
        RecyclerView list = wo.findViewById(R.id.lv_download_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        row(wo, 0).findViewById(R.id.unassignBtn).performClick();
        pressOk();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, server.received("UnableToAttendWO").get(0).get("IWONo").getAsInt());
        assertEquals("", server.rows("WorkOrders").get(0).get("Employee_ID").getAsString());
    }

    // "+" on the WO list, a type and a description: the server creates the WO, which is downloaded and opened.
    @Test
    public void createWoAddsDownloadsAndOpens() {
        home();
        WorkorderMainActivity wo = tile(R.id.iv_workorder);
        click(wo, R.id.bt_add);
        assertTrue(content(wo) instanceof AddWO);
        ((Spinner) wo.findViewById(R.id.sp_wo_wotype)).setSelection(1);
        ((EditText) wo.findViewById(R.id.et_wo_Description)).setText("Door seal torn");
        click(wo, R.id.bt_save);
        waitFor(() -> content(wo) instanceof WorkOrderDetailsFragment);
        assertEquals("Door seal torn", server.rows("WorkOrders").get(4).get("Work_Order_Description").getAsString());
        assertEquals("WO-1005", text(wo, R.id.tv_WoNo));
        assertEquals("Door seal torn", new DBController_Wo_Details(wo).getWODetails(5).WO_Description);
    }

    // Error path: without a description nothing is sent and the screen stays.
    @Test
    public void createWoNeedsDescription() {
        home();
        WorkorderMainActivity wo = tile(R.id.iv_workorder);
        click(wo, R.id.bt_add);
        assertTrue(content(wo) instanceof AddWO);
        ((Spinner) wo.findViewById(R.id.sp_wo_wotype)).setSelection(1);
        click(wo, R.id.bt_save);
        assertTrue(message().contains("-Description"));
        assertTrue(server.received("AddWoFromMobile").isEmpty());
        assertTrue(content(wo) instanceof AddWO);
    }

    // The details screen shows the WO, and its side menu opens the WO's screens.
    @Test
    public void detailsShowWoAndSideMenu() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        assertEquals("WO-1001", text(wo, R.id.tv_WoNo));
        assertEquals("Open", text(wo, R.id.tv_WoStatus));
        assertEquals("Reefer not cooling", text(wo, R.id.tv_WoDescription));
        assertEquals("EQ-1001", text(wo, R.id.tv_WoEqCode));
        assertFalse(wo.findViewById(R.id.tv_ACtualEndDate).isShown());
        click(wo, R.id.iv_sub_menu_header_bar);
        View menu = shadowOf(wo.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(menu.findViewById(R.id.bt_Update).isShown());
        assertFalse(menu.findViewById(R.id.bt_invoice).isShown());
        clickMenuRow(wo, "Customer ");
        assertTrue(content(wo) instanceof WorkOrderCustomerListFragment);
    }

    // Completed WO: no Edit in its action menu, and "Create/View Invoice" in its side menu.
    @Test
    public void completedWoCannotBeEdited() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1004");
        assertEquals("Completed", text(wo, R.id.tv_WoStatus));
        assertTrue(wo.findViewById(R.id.tv_ACtualEndDate).isShown());
        click(wo, R.id.iv_sub_menu_header_bar);
        View menu = shadowOf(wo.getApplication()).getLatestPopupWindow().getContentView();
        assertFalse(menu.findViewById(R.id.bt_Update).isShown());
        assertTrue(menu.findViewById(R.id.bt_invoice).isShown());
        clickMenuRow(wo, "Create/View Invoice");
        waitFor(() -> !server.received("GenrateInvoiceFromWo").isEmpty());
    }

    /** Clicks the side menu row with the given title. */
    static void clickMenuRow(WorkorderMainActivity wo, String title) {
        ListView list = wo.findViewById(R.id.lv_menu_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.tv_menu_title)).getText().toString())) {
                row.performClick();
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    // Locate gives driving directions from the device's position to the WO; the Map tile marks it.
    @Test
    public void locateWoGivesDirectionsAndMap() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        shadowOf(wo.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) wo.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.8);
        here.setLongitude(-89.6);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        installMaps(wo);
        menu(wo, R.id.bt_locate_wo);
        Uri directions = shadowOf(wo).getNextStartedActivity().getData();
        assertEquals("39.8,-89.6", directions.getQueryParameter("saddr"));
        assertEquals("39.7817,-89.6501", directions.getQueryParameter("daddr"));
        WorkorderMainActivity map = tile(R.id.iv_map);
        assertEquals("Work Orders: 1", text(map, R.id.locate_wo_count_textview));
        server.rows("WorkOrders").get(3).addProperty("Latetude", "39.8");
        server.rows("WorkOrders").get(3).addProperty("Longitude", "-89.6");
        WorkorderMainActivity completed = downloadWo("WO-1004");
        clickMenuRow(completed, "Locate WO");
        assertEquals("Work Orders: 1", text(completed, R.id.locate_wo_count_textview));
    }

    // Without a position fix: Maps starts the directions from the device, not from "null,null".
    @Test
    public void locateWoWithoutPositionFixLeavesTheStartToMaps() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        installMaps(wo);
        menu(wo, R.id.bt_locate_wo);
        Uri directions = shadowOf(wo).getNextStartedActivity().getData();
        assertNull(directions.getQueryParameter("saddr"));
        assertEquals("39.7817,-89.6501", directions.getQueryParameter("daddr"));
    }

    // Error path: a WO without a position cannot be located.
    @Test
    public void locateWoWithoutPositionIsRefused() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1002");
        menu(wo, R.id.bt_locate_wo);
        assertEquals("Invalid Workorder Location", message());
    }

    // The Calendar tile marks the days work starts and counts a day's WOs.
    @Test
    public void calendarCountsADaysWork() {
        openDownloadedWo("WO-1001");
        WorkorderMainActivity calendar = tile(R.id.iv_calendar);
        GridView days = calendar.findViewById(R.id.display_calender_gridview);
        Calendar month = Calendar.getInstance();
        while (month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH) > 2024 * 12 + Calendar.MARCH) {
            click(calendar, R.id.display_calender_previous_button);
            month.add(Calendar.MONTH, -1);
        }
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            if ("2024-03-01".equals(days.getAdapter().getItem(i))) days.performItemClick(null, i, i);
        }
        assertEquals("2024-03-01", text(calendar, R.id.display_calender_selected_date_textview));
        assertEquals("Work Orders: 1", text(calendar, R.id.display_calender_wo_count_textview));
    }

    // Change on the WO's customer finds another customer, which the server puts on the WO.
    @Test
    public void woCustomerChanges() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        clickMenuRow(wo, "Customer ");
        assertEquals(1, ((ListView) wo.findViewById(R.id.lv_workorder_list)).getAdapter().getCount());
        click(wo, R.id.add_custmer_new_imageview);
        Dialog search = dialog(wo, "customer");
        ((EditText) search.findViewById(R.id.et_CustId)).setText("C002");
        search.findViewById(R.id.bt_Search).performClick();
        waitFor(() -> server.received("DownloadWorkOrder").size() == 2 && "C002-Patel Farms".equals(
                new DBController_WO_Customer(wo).getCustName(1, "7d1f0c52-0001-4a7e-9a51-2b8c3f000001")));
        assertEquals("2", server.received("AddWOCustomer").get(0).get("pintICustomerID").getAsString());
    }

    // A Rolling Stock customer put on the WO through Change is sent with its tax type, 2.
    @Test
    public void woCustomerChangeSendsRollingStockTaxType() {
        server.rows("Customers").get(1).addProperty("Is_Taxable", "Rolling Stock");
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        clickMenuRow(wo, "Customer ");
        click(wo, R.id.add_custmer_new_imageview);
        Dialog search = dialog(wo, "customer");
        ((EditText) search.findViewById(R.id.et_CustId)).setText("C002");
        search.findViewById(R.id.bt_Search).performClick();
        waitFor(() -> !server.received("AddWOCustomer").isEmpty());
        assertEquals("2", server.received("AddWOCustomer").get(0).get("pintTaxType").getAsString());
    }

    // A customer added on the WO's customer screen is sent with the WO's type name, as Change sends it.
    @Test
    public void woCustomerAddedIsSentWithTheWoTypeName() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        clickMenuRow(wo, "Customer ");
        click(wo, R.id.bt_add_customer);
        content(wo);
        click(wo, R.id.bt_search_customer);
        Dialog search = dialog(wo, "customer");
        ((EditText) search.findViewById(R.id.et_CustId)).setText("C002");
        search.findViewById(R.id.bt_Search).performClick();
        waitFor(() -> text(wo, R.id.et_customer).startsWith("C002"));
        click(wo, R.id.bt_Save_customer);
        waitFor(() -> !server.received("AddWOCustomer").isEmpty());
        assertEquals("Service", server.received("AddWOCustomer").get(0).get("WoType").getAsString());
    }

    // Error path: no customer found offers a new one, which is refused without its required fields.
    @Test
    public void unknownWoCustomerLeadsToNewCustomerForm() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        clickMenuRow(wo, "Customer ");
        click(wo, R.id.add_custmer_new_imageview);
        Dialog search = dialog(wo, "customer");
        ((EditText) search.findViewById(R.id.et_CustId)).setText("C999");
        search.findViewById(R.id.bt_Search).performClick();
        waitFor(() -> message().startsWith("No Customer found"));
        pressOk();
        AddNewCustomer form = Robolectric.buildActivity(AddNewCustomer.class, nextStarted(wo)).setup().get();
        click(form, R.id.bt_Save_custom_customer);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("-Corporate Phone"));
        assertTrue(server.received("AddEditCustomer").isEmpty());
    }

    // Where customer IDs are typed (Cust_over_Write), the new-customer form sends the searched ID.
    @Test
    public void newCustomerFormSendsTypedId() {
        server.rows("Users").get(0).addProperty("Cust_over_Write", "true");
        server.rows("Users").get(0).addProperty("Cust_Auto_Generate", "false");
        home();
        AddNewCustomer form = Robolectric.buildActivity(AddNewCustomer.class, new Intent(dashboard, AddNewCustomer.class).putExtra("cust_id", "C999")).setup().get();
        for (int id : new int[]{R.id.custom_customer_company_name_EditText, R.id.custom_customer_Address_EditText,
                R.id.custom_customer_city_EditText, R.id.custom_customer_zip_EditText, R.id.custom_customer_phone_EditText}) {
            ((EditText) form.findViewById(id)).setText("Hill Dairy 5");
        }
        click(form, R.id.bt_Save_custom_customer);
        waitFor(() -> !server.received("AddEditCustomer").isEmpty());
        assertEquals("C999", server.received("AddEditCustomer").get(0).get("pstrCustomerID").getAsString());
    }

    // The New Customer tile adds a customer, then a WO for it, which opens.
    @Test
    public void newCustomerGetsAWo() {
        home();
        WorkorderMainActivity wo = tile(R.id.iv_addCustomer);
        for (int[] field : new int[][]{{R.id.custom_customer_company_name_EditText}, {R.id.custom_customer_Address_EditText},
                {R.id.custom_customer_city_EditText}, {R.id.custom_customer_zip_EditText}, {R.id.custom_customer_phone_EditText}}) {
            ((EditText) wo.findViewById(field[0])).setText("Hill Dairy 5");
        }
        click(wo, R.id.bt_Save_custom_customer);
        waitFor(() -> showing(R.id.success_add_WO_Button) != null);
        assertEquals("Customer Id : C003", ((TextView) showing(R.id.success_customer_ID).findViewById(R.id.success_customer_ID)).getText().toString());
        showing(R.id.success_add_WO_Button).findViewById(R.id.success_add_WO_Button).performClick();
        Dialog create = dialog(wo, "CreateWo");
        ((Spinner) create.findViewById(R.id.sp_wotype)).setSelection(1);
        ((EditText) create.findViewById(R.id.et_Description)).setText("Milk cooler check");
        create.findViewById(R.id.btn_CreateWO).performClick();
        waitFor(() -> message().contains("added successfully for the selected customer"));
        press(android.R.id.button2);
        waitFor(() -> content(wo) instanceof WorkOrderDetailsFragment);
        assertEquals("WO-1005", text(wo, R.id.tv_WoNo));
        assertEquals("C003-Hill Dairy 5", new DBController_WO_Customer(wo).getCustName(5, server.rows("WorkOrders").get(4).get("GUID").getAsString()));
    }

    // Error path: a new customer without its required fields is refused.
    @Test
    public void newCustomerNeedsRequiredFields() {
        home();
        WorkorderMainActivity wo = tile(R.id.iv_addCustomer);
        ((EditText) wo.findViewById(R.id.custom_customer_company_name_EditText)).setText("Hill Dairy");
        click(wo, R.id.bt_Save_custom_customer);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("-Zip"));
        assertTrue(server.received("AddEditCustomer").isEmpty());
    }

    /** From the dashboard: the drawer's offline switch, Yes to the offline data, then a service location set. */
    static ServiceLocationSettingActivity goOffline() {
        dashboard.findViewById(R.id.drawer_offline_toggle).performClick();
        assertEquals("Do you want to download offline data?", message());
        pressOk();
        pressOk();
        ServiceLocationSettingActivity settings = Robolectric.buildActivity(ServiceLocationSettingActivity.class, nextStarted(dashboard)).setup().get();
        click(settings, R.id.set_change_serviceLocation_Button);
        waitFor(() -> true);
        showing(R.id.serviceLocation_ok_Button).findViewById(R.id.serviceLocation_ok_Button).performClick();
        waitFor(() -> new DBController_Company_INV_Part_Master(settings).getProfilesCount() == StandInHarness.server.rows("Parts").size());
        return settings;
    }

    // Going offline downloads the offline data (part master, customers, equipment) of the service location.
    @Test
    public void goingOfflineDownloadsOfflineData() {
        home();
        ServiceLocationSettingActivity settings = goOffline();
        assertEquals("1", server.received("getDataForOffline").get(0).get("IFacilityCode").getAsString());
        assertEquals("Patel Farms", new DBController_Company_CD_Customer(settings).getCustomerInfo("C002", "", "", "").get(0).Company_Name);
        assertTrue(SettingPreferences.getIsOffline(settings));
    }

    // Declined: No to the offline data keeps the app online and asks nothing.
    @Test
    public void declinedOfflineDataStaysOnline() {
        home().findViewById(R.id.drawer_offline_toggle).performClick();
        press(android.R.id.button2);
        assertFalse(SettingPreferences.getIsOffline(dashboard));
        assertTrue(server.received("getDataForOffline").isEmpty());
    }

    /** Logs in, goes offline and adds a WO from the list's "+": it stays on the device. */
    static WorkorderMainActivity addOfflineWo() {
        WorkorderMainActivity wo = fillOfflineWo();
        click(wo, R.id.bt_save);
        waitFor(() -> content(wo) instanceof WorkOrderDetailsFragment);
        return wo;
    }

    /** Logs in, goes offline and fills the type and description of a new WO from the list's "+", unsaved. */
    static WorkorderMainActivity fillOfflineWo() {
        home();
        goOffline();
        WorkorderMainActivity wo = tile(R.id.iv_workorder);
        click(wo, R.id.bt_add);
        assertTrue(content(wo) instanceof AddWO);
        ((Spinner) wo.findViewById(R.id.sp_wo_wotype)).setSelection(1);
        ((EditText) wo.findViewById(R.id.et_wo_Description)).setText("Compressor noise");
        return wo;
    }

    // Offline: an equipment description typed without picking equipment still stores the WO.
    @Test
    public void offlineWoWithTypedEquipmentDescriptionIsStored() {
        WorkorderMainActivity wo = fillOfflineWo();
        ((EditText) wo.findViewById(R.id.et_wo_desc)).setText("Reefer unit");
        click(wo, R.id.bt_save);
        waitFor(() -> content(wo) instanceof WorkOrderDetailsFragment);
        assertEquals("Compressor noise", text(wo, R.id.tv_WoDescription));
    }

    // A WO made offline is synced when the switch goes back on, gets its number and is downloaded again.
    @Test
    public void offlineWoIsSyncedAndRenumbered() {
        WorkorderMainActivity wo = addOfflineWo();
        assertTrue(server.received("AddWoFromMobile").isEmpty());
        ListView rows = tile(R.id.iv_workorder).findViewById(R.id.lv_workorder_list);
        assertEquals("Compressor noise", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_woDescription)).getText().toString());
        dashboard.findViewById(R.id.drawer_offline_toggle).performClick();
        waitFor(() -> message().equals("Data synced successfully"));
        JsonObject synced = server.rows("WorkOrders").get(4);
        assertEquals("Compressor noise", synced.get("Work_Order_Description").getAsString());
        assertEquals("Compressor noise", new DBController_Wo_Details(wo).getWODetails(5).WO_Description);
        assertEquals(synced.get("GUID").getAsString(), new DBController_Wo_Details(wo).getWODetails(5).GUID);
        assertFalse(SettingPreferences.getIsOffline(wo));
    }

    // Offline, MANUAL.PDF put on WO-1001 before a new WO is added is synced under WO-1001 with the file's data.
    @Test
    public void offlineAttachmentIsSyncedUnderItsWoWithItsData() throws Exception {
        openDownloadedWo("WO-1001");
        goOffline();
        WorkorderMainActivity wo = tile(R.id.iv_workorder);
        ListView rows = wo.findViewById(R.id.lv_workorder_list);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.ll_Content).performClick();
        waitFor(() -> content(wo) instanceof WorkOrderDetailsFragment);
        clickMenuRow(wo, "Attachments");
        click(wo, R.id.bt_add_customer);
        content(wo);
        click(wo, R.id.bt_choose_file);
        ShadowDialog.getLatestDialog().findViewById(R.id.documentLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pdfLayout).performClick();
        File manual = new File(wo.getCacheDir(), "MANUAL.PDF");
        Files.write(manual.toPath(), "%PDF-1.4".getBytes());
        shadowOf(wo).receiveResult(shadowOf(wo).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(manual)));
        click(wo, R.id.bt_Save_attachment);
        WorkorderMainActivity list = tile(R.id.iv_workorder);
        click(list, R.id.bt_add);
        content(list);
        ((Spinner) list.findViewById(R.id.sp_wo_wotype)).setSelection(1);
        ((EditText) list.findViewById(R.id.et_wo_Description)).setText("Compressor noise");
        click(list, R.id.bt_save);
        waitFor(() -> content(list) instanceof WorkOrderDetailsFragment);
        dashboard.findViewById(R.id.drawer_offline_toggle).performClick();
        waitFor(() -> message().equals("Data synced successfully"));
        JsonObject attachment = null;
        for (JsonElement synced : server.received("SyncOfflineData").get(0).getAsJsonArray("WorkOrderList")) {
            if (synced.getAsJsonObject().get("iWONo").getAsInt() == 1) attachment = synced.getAsJsonObject().getAsJsonArray("Attachment").get(0).getAsJsonObject();
        }
        assertEquals("1", attachment.get("IWONo").getAsString());
        String data = attachment.getAsJsonArray("Attachments").get(0).getAsJsonObject().get("FileData").getAsString();
        assertEquals("%PDF-1.4", new String(Base64.getMimeDecoder().decode(data)));
    }

    // Offline, the drive belt on WO-1001's fan-belt task, not taxable, is edited and synced as not taxable.
    @Test
    public void offlineTaskPartIsSyncedAsNotTaxable() {
        server.rows("WOParts").get(1).addProperty("IsTaxable", "0");
        // The task comes down with its WO's GUID, as its parts do, so an offline change marks it for the sync.
        server.rows("WOTasks").get(1).add("GUID", server.rows("WorkOrders").get(0).get("GUID"));
        openDownloadedWo("WO-1001");
        goOffline();
        WorkorderMainActivity wo = tile(R.id.iv_workorder);
        ListView rows = wo.findViewById(R.id.lv_workorder_list);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.ll_Content).performClick();
        waitFor(() -> content(wo) instanceof WorkOrderDetailsFragment);
        WoTaskPartJobsTest.row(WoTaskPartJobsTest.taskList(wo), 1).findViewById(R.id.ll_Content).performClick();
        clickMenuRow(wo, "Task Parts");
        WoTaskPartJobsTest.row(wo.findViewById(R.id.lv_workorder_list), 0).findViewById(R.id.bt_edit_part).performClick();
        content(wo);
        ((EditText) wo.findViewById(R.id.et_add_part_quantity)).setText("2");
        click(wo, R.id.bt_add_part_save);
        dashboard.findViewById(R.id.drawer_offline_toggle).performClick();
        waitFor(() -> message().equals("Data synced successfully"));
        JsonObject task = server.received("SyncOfflineData").get(0).getAsJsonArray("WorkOrderList").get(0).getAsJsonObject().getAsJsonArray("WOTask").get(0).getAsJsonObject();
        JsonObject part = task.getAsJsonArray("TaskParts").get(0).getAsJsonObject();
        assertEquals("BLT-22", part.get("PartNo").getAsString());
        assertEquals("0", part.get("IsTaxable").getAsString());
    }

    // Error path: a sync the server cannot take leaves the app offline with its work kept.
    @Test
    public void failedSyncStaysOffline() {
        addOfflineWo();
        server.stop();
        dashboard.findViewById(R.id.drawer_offline_toggle).performClick();
        waitFor(() -> SettingPreferences.getIsOffline(dashboard));
    }

    // Edit, change the description and save: the server gets it and the WO is downloaded again.
    @Test
    public void updateWoSendsChangesAndReloads() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        menu(wo, R.id.bt_Update);
        assertTrue(content(wo) instanceof UpdateWorkorderFragment);
        ((EditText) wo.findViewById(R.id.updateWo_type_description)).setText("Reefer fixed");
        click(wo, R.id.bt_update_wo_save);
        waitFor(() -> content(wo) instanceof WorkOrderDetailsFragment);
        assertEquals("Reefer fixed", server.received("UpdtWoFromMobile").get(0).get("pstrWorkOrderDescription").getAsString());
        assertEquals("Reefer fixed", new DBController_Wo_Details(wo).getWODetails(1).WO_Description);
    }

    // Error path: an empty description is refused before anything is sent.
    @Test
    public void updateWoNeedsDescription() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        menu(wo, R.id.bt_Update);
        ((EditText) wo.findViewById(R.id.updateWo_type_description)).setText("");
        click(wo, R.id.bt_update_wo_save);
        assertEquals("WO Type is mandatory", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("UpdtWoFromMobile").isEmpty());
    }

    // Completion: WO-1002, in progress, has its only time entry clocked out and is completed.
    @Test
    public void completingWoWithAllTimeEntriesClockedOutIsSent() {
        server.rows("WorkOrders").get(1).addProperty("IWO_Status_Code", "4");
        server.rows("WorkOrders").get(1).addProperty("WO_Status_Type", "4");
        WorkorderMainActivity wo = openDownloadedWo("WO-1002");
        menu(wo, R.id.bt_Update);
        ((Spinner) wo.findViewById(R.id.updateWo_status_spinner)).setSelection(1);
        waitFor(() -> showing(R.id.bt_Cancel_time_entry) != null);
        showing(R.id.bt_Cancel_time_entry).findViewById(R.id.bt_Cancel_time_entry).performClick();
        click(wo, R.id.bt_update_wo_save);
        pressOk();
        waitFor(() -> !server.received("UpdtWoFromMobile").isEmpty());
        assertEquals("3", server.received("UpdtWoFromMobile").get(0).get("pintWoStatusCode").getAsString());
    }

    // Completion check: a WO with a time entry still clocked in cannot be completed.
    @Test
    public void completingWoWithOpenTimeEntryIsRefused() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1003");
        menu(wo, R.id.bt_Update);
        Spinner status = wo.findViewById(R.id.updateWo_status_spinner);
        status.setSelection(1);
        assertEquals("Completed", status.getSelectedItem());
        waitFor(() -> showing(R.id.bt_Cancel_time_entry) != null);
        showing(R.id.bt_Cancel_time_entry).findViewById(R.id.bt_Cancel_time_entry).performClick();
        click(wo, R.id.bt_update_wo_save);
        assertTrue(message().startsWith("Schedule End Date is not set"));
        pressOk();
        assertEquals(wo.getString(R.string.container_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("UpdtWoFromMobile").isEmpty());
    }

    // Refresh downloads the WO again and shows what changed on the server.
    @Test
    public void refreshShowsServerChanges() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        server.rows("WorkOrders").get(0).addProperty("Work_Order_Description", "Reefer iced up");
        menu(wo, R.id.bt_Refresh);
        pressOk();
        waitFor(() -> "Reefer iced up".equals(text(wo, R.id.tv_WoDescription)));
        assertEquals(2, server.received("DownloadWorkOrder").size());
    }

    // Report finds the WO, logs the web view in and asks for the WO report.
    @Test
    public void reportAsksForWoReport() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        menu(wo, R.id.bt_wo_report);
        waitFor(() -> content(wo) instanceof InvoiceWOWebViewFragment);
        JsonObject report = server.received("ReportServices.aspx").get(0);
        assertEquals("WO", report.get("mode").getAsString());
        assertEquals("1", report.get("IWN").getAsString());
    }
}
