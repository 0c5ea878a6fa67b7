/*
 * Drives the quote, invoice, customer acceptance and signature screens hosted in
 * WorkorderMainActivity, and checks server tables, local database controllers and preferences.
 * setUp only fetches the server; each test logs in through its own helper, or opens a downloaded
 * work order through WorkOrderJobsTest. fromTile, manualInvoice and the work-order helpers give a
 * host activity whose content fragment changes as the user moves through a flow; content reports
 * which fragment is current, and waitFor polls it until a step's answer arrives. menu and dialog
 * reach side-menu rows and tagged dialog fragments, so the tests only need row titles and fragment
 * tags.
 */
package com.renroNia.iM3;

import static com.renroNia.iM3.StandInHarness.click;
import static com.renroNia.iM3.StandInHarness.nextStarted;
import static com.renroNia.iM3.StandInHarness.type;
import static com.renroNia.iM3.StandInHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.renroNia.iM3.activities.DashboardHomeActivity;
import com.renroNia.iM3.db.DBController_Customer_Approval;
import com.renroNia.iM3.db.DBController_WO_quotes;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.invoice.AddInvoiceBillingAddress;
import com.renroNia.iM3.invoice.AddInvoiceCustomer;
import com.renroNia.iM3.invoice.AddInvoiceLabour;
import com.renroNia.iM3.invoice.AddInvoicePart;
import com.renroNia.iM3.invoice.AddInvoiceSummary;
import com.renroNia.iM3.invoice.SuccessPopup;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.invoice.InvoiceSignature;
import com.renroNia.iM3.workorder.invoice.InvoiceWOWebViewFragment;
import com.renroNia.iM3.workorder.invoice.InvoiceWoAcceptanceListFragment;
import com.renroNia.iM3.workorder.quotes.QuotePartListFragment;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Quotes, invoices, customer acceptance and payment authorisation (jobs 48-52), from a login against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuoteInvoiceJobsTest {
    private StandIn server;

    @Before
    public void setUp() throws Exception {
        // The same server instance answers the logins the helpers perform later.
        server = StandInHarness.server();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including failed ones, so the harness drops requests a test left
        // pending.
        StandInHarness.forgetRequestsInFlight();
    }

    /** Login as tech1, then the dashboard tile's screen in the work-order host. */
    private static WorkorderMainActivity fromTile(int tile) {
        // Each call logs in again and builds a new dashboard, so every host from this helper
        // starts from a fresh session.
        DashboardHomeActivity dashboard = Robolectric.buildActivity(DashboardHomeActivity.class, StandInHarness.login("tech1", "tech123")).setup().get();
        click(dashboard, tile);
        // The tile starts the host directly, so the first started intent is used without skipping
        // any.
        return Robolectric.buildActivity(WorkorderMainActivity.class, nextStarted(dashboard)).setup().get();
    }

    /** Taps the side-menu row with the given title. */
    private static void menu(WorkorderMainActivity host, String title) {
        ListView menu = host.findViewById(R.id.lv_menu_list);
        // Adapter items are compared to the title as objects, so only rows whose item equals that
        // string are clicked, and if none does nothing happens.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(menu.getAdapter().getItem(i))) menu.getAdapter().getView(i, null, menu).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the dialog fragment shown under the tag. */
    private static View dialog(WorkorderMainActivity host, String tag) {
        // Idling commits pending fragment transactions, so a dialog fragment shown by the last
        // click can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The returned view is the dialog's content root, and search fields and lists are looked
        // up inside it.
        return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(android.R.id.content);
    }

    private static Fragment content(WorkorderMainActivity host) {
        // Reuses the helper from WorkOrderJobsTest so both classes find the current content
        // fragment the same way.
        return WorkOrderJobsTest.content(host);
    }

    /** From the side menu's Quote row (in the host the Customer Approval tile opens): a new quote with its number, description and a customer found on the server. */
    private static WorkorderMainActivity newQuote(String number) {
        // Quotes are reached from the side menu of the host that the Customer Approval tile opens.
        WorkorderMainActivity host = fromTile(R.id.ivCustAcceptance);
        menu(host, "Quote");
        click(host, R.id.bt_add_quote);
        // Idling lets the add-quote form replace the quote list before its fields are typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(host, R.id.add_quotes_quote_no_edittext, number);
        type(host, R.id.add_quotes_description_edittext, "New compressor");
        click(host, R.id.add_quotes_customer_button);
        View search = dialog(host, "quote_customer_search");
        ((EditText) search.findViewById(R.id.et_CustId)).setText("C001");
        search.findViewById(R.id.bt_Search).performClick();
        // The customer results appear in a second dialog fragment tagged eq_search once the server
        // answers.
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("eq_search") != null);
        // The first result is picked; the tests expect customer C001, Lee Logistics.
        shadowOf((ListView) dialog(host, "eq_search").findViewById(R.id.lv_quotes_customer_info)).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // With an empty number the save is refused with a field error and the form stays open,
        // which quoteWithoutNumberOrTakenNumberIsRefused relies on.
        click(host, R.id.add_quotes_save_button);
        return host;
    }

    /** The quote upload screen (start_menu 10 with fromUpload) and its first row. */
    private static View uploadRow(WorkorderMainActivity from) {
        // A separate host started with start_menu 10 and fromUpload opens the quote list from
        // which locally kept quotes are uploaded.
        Intent upload = new Intent(from, WorkorderMainActivity.class).putExtra("start_menu", 10).putExtra("fromUpload", true);
        ListView quotes = Robolectric.buildActivity(WorkorderMainActivity.class, upload).setup().get().findViewById(R.id.lv_quote_list);
        // Row 0 is the quote just made, since the tests keep one quote on the device.
        return quotes.getAdapter().getView(0, null, quotes);
    }

    // A quote made from the side menu is kept on the device, then uploaded with its customer.
    @Test
    public void quoteFromSideMenuIsStoredAndUploaded() {
        WorkorderMainActivity host = newQuote("Q-1");
        // Saving the quote moves the host straight to the quote's part list.
        assertTrue(content(host) instanceof QuotePartListFragment);
        // Online the part is found through the server's part help.
        click(host, R.id.bt_quote_part_add);
        content(host);
        type(host, R.id.add_quotes_part_no_edittext, "XX-9");
        type(host, R.id.add_quotes_quantity_edittext, "2");
        click(host, R.id.add_quotes_save_button);
        EditText partNo = host.findViewById(R.id.add_quotes_part_no_edittext);
        // XX-9 is checked against the server's part help and refused with a field error, leaving
        // the part form open.
        waitFor(() -> partNo.getError() != null && "Please enter a valid part number".equals(partNo.getError().toString()));
        type(host, R.id.add_quotes_part_no_edittext, "BLT-22");
        click(host, R.id.add_quotes_save_button);
        // A valid part saves the line and returns to the part list.
        waitFor(() -> content(host) instanceof QuotePartListFragment);
        ListView parts = host.findViewById(R.id.lv_quote_part_list);
        assertEquals("BLT-22", ((TextView) parts.getAdapter().getView(0, null, parts).findViewById(R.id.tv_quote_part_partNo)).getText().toString());
        // Next leads from parts to the labour form.
        click(host, R.id.bt_quote_part_next);
        content(host);
        ((Spinner) host.findViewById(R.id.add_quotes_craft_spinner)).setSelection(1);
        type(host, R.id.add_quotes_task_code_edittext, "T-COOL");
        type(host, R.id.add_quotes_hours_edittext, "2");
        click(host, R.id.add_quotes_save_button);
        content(host);
        ListView labour = host.findViewById(R.id.lv_quote_labour_list);
        assertEquals(1, labour.getAdapter().getCount());
        // Back To Quotes returns to the list of quotes kept on the device.
        menu(host, "Back To Quotes");
        ListView quotes = host.findViewById(R.id.lv_quote_list);
        View row = quotes.getAdapter().getView(0, null, quotes);
        // A quote not yet uploaded shows its refresh button, which sends it.
        assertEquals(View.VISIBLE, row.findViewById(R.id.bt_Refresh).getVisibility());
        assertEquals("Q-1", ((TextView) row.findViewById(R.id.tv_quote_id)).getText().toString());
        assertEquals("Lee Logistics", ((TextView) row.findViewById(R.id.tv_quote_cust)).getText().toString());
        row.findViewById(R.id.bt_Refresh).performClick();
        // The upload is confirmed with a Successful toast.
        waitFor(() -> "Successful".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = server.rows("Quotes").get(server.rows("Quotes").size() - 1);
        assertEquals("Q-1", sent.get("WO_NO").getAsString());
        assertEquals("C001", sent.get("Customer_ID").getAsString());
        // The city comes from the customer record found on the server, not from the form.
        assertEquals("Springfield", sent.get("pstrCuCity").getAsString());
        // After a successful upload the quote is no longer in the local selected list.
        assertTrue(new DBController_WO_quotes(host).getQuoteListSelected().isEmpty());
    }

    // The uploaded quote names the customer's company, not the customer's first name.
    @Test
    public void quoteUploadSendsCustomerCompanyName() {
        WorkorderMainActivity host = newQuote("Q-2");
        uploadRow(host).findViewById(R.id.bt_Refresh).performClick();
        waitFor(() -> "Successful".equals(ShadowToast.getTextOfLatestToast()));
        // Customer_Name carries the company, Lee Logistics, for customer C001.
        assertEquals("Lee Logistics", server.rows("Quotes").get(server.rows("Quotes").size() - 1).get("Customer_Name").getAsString());
    }

    // Error paths: a quote needs a number, and one whose number the server has already is refused.
    @Test
    public void quoteWithoutNumberOrTakenNumberIsRefused() {
        // Saving with an empty number leaves the error on the field and the form open.
        WorkorderMainActivity host = newQuote("");
        assertEquals("Please enter quote number", ((EditText) host.findViewById(R.id.add_quotes_quote_no_edittext)).getError().toString());
        type(host, R.id.add_quotes_quote_no_edittext, "Q-100");
        click(host, R.id.add_quotes_save_button);
        // Q-100 already exists on the server, so the upload is refused with a toast.
        uploadRow(host).findViewById(R.id.bt_Refresh).performClick();
        waitFor(() -> "Quote already present".equals(ShadowToast.getTextOfLatestToast()));
        // The refused quote stays in the local list.
        assertEquals(1, new DBController_WO_quotes(host).getQuoteListSelected().size());
    }

    // The WO menu does not offer Authorize, whose wrapper is hidden for every status.
    @Test
    public void authorizeIsNotOffered() {
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        // The header icon opens the work-order menu as a popup window.
        click(wo, R.id.iv_sub_menu_header_bar);
        assertFalse(shadowOf(wo.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_wo_authorize).isShown());
    }

    /** Draws a stroke on the signature pad. */
    private static void sign(InvoiceSignature screen) {
        View pad = screen.findViewById(R.id.invoice_signature_pad);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state: a press at
        // (10,10), a move to (60,40) after 10 ms, and a release at (90,50) after 20 ms give the
        // pad one stroke.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 50, 0));
    }

    // Customer Approval -> Quotes finds the quote, shows its report and takes the customer's signature to the server.
    @Test
    public void quoteAcceptanceIsSignedAndSent() {
        WorkorderMainActivity host = fromTile(R.id.ivCustAcceptance);
        click(host, R.id.bt_Quotes);
        content(host);
        // In Quotes mode the work-order number field is hidden and only the quote number is
        // searched.
        assertFalse(host.findViewById(R.id.et_workorder).isShown());
        type(host, R.id.et_Quote, "Q-100");
        click(host, R.id.bt_invoice_find);
        waitFor(() -> content(host) instanceof InvoiceWoAcceptanceListFragment);
        ListView quotes = host.findViewById(R.id.lv_invoce_workorder_list);
        // Clicking the found quote opens its report in a web view.
        quotes.getAdapter().getView(0, null, quotes).performClick();
        waitFor(() -> content(host) instanceof InvoiceWOWebViewFragment);
        assertTrue(shadowOf((WebView) host.findViewById(R.id.invoice_wo_webview)).getLastLoadedUrl().contains("Reports"));
        click(host, R.id.invoice_wo_webview_accept_button);
        // Accepting starts the signature screen, which is built from the host's next started
        // intent.
        InvoiceSignature signature = Robolectric.buildActivity(InvoiceSignature.class, shadowOf(host).getNextStartedActivity()).setup().get();
        type(signature, R.id.invoice_signature_first_name_edittext, "Ann");
        sign(signature);
        click(signature, R.id.invoice_signature_submit_button);
        // The signature screen closes only after the upload has finished.
        waitFor(signature::isFinishing);
        // The upload records the mode, the quote and the signer's first name.
        JsonObject model = server.rows("Uploads").get(0);
        assertEquals("Quotes", model.get("Mode").getAsString());
        assertEquals("Q-100", model.get("QuoteID").getAsString());
        assertEquals("Ann", model.get("FirstName").getAsString());
    }

    // Error and offline paths: no signature is refused; offline, a WO acceptance waits in Customer_Approval.
    @Test
    public void unsignedAcceptanceIsRefusedAndOfflineOneIsKept() {
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        menu(wo, "Customer Approval");
        InvoiceSignature signature = Robolectric.buildActivity(InvoiceSignature.class, shadowOf(wo).getNextStartedActivity()).setup().get();
        type(signature, R.id.invoice_signature_first_name_edittext, "Ann");
        // Without a stroke on the pad the submit is refused and the screen stays open.
        click(signature, R.id.invoice_signature_submit_button);
        assertFalse(signature.isFinishing());
        // Switching to offline mode makes the next submit store the acceptance on the device
        // instead of sending it.
        new SettingPreferences().setIsOffline(signature, true);
        sign(signature);
        click(signature, R.id.invoice_signature_submit_button);
        assertTrue(signature.isFinishing());
        assertTrue(server.rows("Uploads").isEmpty());
        // The acceptance waits in the local Customer_Approval table with the signer's name.
        assertEquals("Ann", new DBController_Customer_Approval(signature).getOfflineCustomerApproval("", 1).get(0).FirstName);
        // The work order is kept among the offline work orders as well.
        assertEquals(1, new DBController_Wo_Details(signature).getOfflineWo().get(0).IWO_No);
    }

    // A completed WO's menu Invoice makes the WO's invoice on the server, lists it and opens it with the WO's customer.
    @Test
    public void invoiceIsGeneratedFromWoAndOpened() {
        // The first work order's status type is changed before it is downloaded, so it opens as
        // the completed WO the comment above describes.
        server.rows("WorkOrders").get(0).addProperty("WO_Status_Type", "3");
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1001");
        // The menu's Invoice asks the server to make the invoice, which the host then lists.
        WorkOrderJobsTest.menu(wo, R.id.bt_invoice);
        waitFor(() -> content(wo) instanceof InvoiceWoAcceptanceListFragment);
        ListView invoices = wo.findViewById(R.id.lv_invoce_workorder_list);
        View row = invoices.getAdapter().getView(0, null, invoices);
        assertEquals("INV-1001", ((TextView) row.findViewById(R.id.tv_invoice_woId)).getText().toString());
        // Making the invoice copies the work order's two tasks onto it on the server.
        assertEquals(2, server.rows("InvoiceTasks").size());
        row.performClick();
        waitFor(() -> content(wo) instanceof AddInvoiceCustomer);
        assertEquals("Work Order : WO-1001", ((TextView) wo.findViewById(R.id.customer_header_invoice_no_textView)).getText().toString());
        assertEquals("C001", ((TextView) wo.findViewById(R.id.invoice_cust_id_editText)).getText().toString());
        // Opening the invoice saves its id in the preferences.
        assertEquals("1", new SettingPreferences().getIInvoiceId(wo));
    }

    // Error path: a WO without tasks or parts gets the server's refusal, and no invoice is made.
    @Test
    public void invoiceForWoWithoutLabourIsRefused() {
        WorkorderMainActivity wo = WorkOrderJobsTest.openDownloadedWo("WO-1004");
        WorkOrderJobsTest.menu(wo, R.id.bt_invoice);
        // WO-1004 has no labour or parts, so the server refuses and the refusal is shown as a
        // toast.
        waitFor(() -> "Can't create invoice, Part or labor are not added".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.rows("Invoices").isEmpty());
    }

    /** Login, the dashboard's Invoice tile and its Manual button: the first wizard step. */
    private static WorkorderMainActivity manualInvoice() {
        DashboardHomeActivity dashboard = Robolectric.buildActivity(DashboardHomeActivity.class, StandInHarness.login("tech1", "tech123")).setup().get();
        click(dashboard, R.id.iv_invoice);
        // The Invoice tile shows a popup offering a manual invoice; its Manual button starts the
        // host.
        ShadowDialog.getLatestDialog().findViewById(R.id.dashboard_invoice_popup_manual_invoice_button).performClick();
        return Robolectric.buildActivity(WorkorderMainActivity.class, nextStarted(dashboard)).setup().get();
    }

    /** The wizard's first step with customer C001 searched and saved: its billing address step, with C001's address. */
    private static WorkorderMainActivity billingAddressForC001() {
        WorkorderMainActivity host = manualInvoice();
        click(host, R.id.invoice_cust_search_button);
        View search = dialog(host, "customer");
        ((EditText) search.findViewById(R.id.et_CustId)).setText("C001");
        search.findViewById(R.id.bt_Search).performClick();
        // contentEquals compares the field's CharSequence directly, without converting it to a
        // String first.
        waitFor(() -> "C001".contentEquals(((TextView) host.findViewById(R.id.invoice_cust_id_editText)).getText()));
        click(host, R.id.add_invoice_customer_save_button);
        // Saving the customer moves to the billing address step, filled with C001's main address
        // B-MAIN.
        waitFor(() -> content(host) instanceof AddInvoiceBillingAddress && "B-MAIN".contentEquals(((TextView) host.findViewById(R.id.invoice_bill_to_code_editText)).getText()));
        return host;
    }

    // The manual invoice wizard: customer, billing address, labour, parts and the summary's discount, then its report.
    @Test
    public void manualInvoiceWizardMakesInvoiceAndShowsReport() {
        WorkorderMainActivity host = billingAddressForC001();
        click(host, R.id.invoice_billing_address_search_button);
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("ADDRESS_DIALOG") != null);
        // Row 1 of the address list is B-YARD, picked in place of the main address.
        shadowOf((ListView) dialog(host, "ADDRESS_DIALOG").findViewById(R.id.invoice_billing_address_listView)).performItemClick(1);
        // The picked address is confirmed with the OK helper from WorkOrderJobsTest.
        WorkOrderJobsTest.pressOk();
        waitFor(() -> "B-YARD".contentEquals(((TextView) host.findViewById(R.id.invoice_bill_to_code_editText)).getText()));
        click(host, R.id.invoice_billing_next_button);
        waitFor(() -> content(host) instanceof AddInvoiceLabour);
        ((Spinner) host.findViewById(R.id.invoice_labour_craft_editText)).setSelection(1);
        type(host, R.id.invoice_labour_cost_editText, "150");
        click(host, R.id.invoice_labour_save_button);
        waitFor(() -> ((ListView) host.findViewById(R.id.invoice_labor_list_listview)).getAdapter() != null);
        click(host, R.id.invoice_labour_next_button);
        waitFor(() -> content(host) instanceof AddInvoicePart);
        click(host, R.id.invoice_part_search_button);
        View parts = dialog(host, "dialogPartSearch");
        ((EditText) parts.findViewById(R.id.et_PartNo)).setText("FLT-10");
        parts.findViewById(R.id.bt_Search).performClick();
        waitFor(() -> "FLT-10".contentEquals(((TextView) host.findViewById(R.id.invoice_part_no_editText)).getText()));
        type(host, R.id.invoice_Quantity_editText, "2");
        click(host, R.id.invoice_part_save_button);
        waitFor(() -> ((ListView) host.findViewById(R.id.invoice_part_listview)).getAdapter() != null);
        click(host, R.id.invoice_part_next_button);
        waitFor(() -> content(host) instanceof AddInvoiceSummary);
        // The total is the labour of 150 plus the part line of 25.00 for two FLT-10, which makes
        // 175.00.
        assertEquals("175.00", ((TextView) host.findViewById(R.id.invoice_invoice_total_editText)).getText().toString());
        type(host, R.id.invoice_summary_Discount_editText, "5");
        click(host, R.id.invoice_summary_ok_button);
        // After OK the success popup is shown under the tag ADDRESS_DIALOG, the same tag the
        // address list used.
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("ADDRESS_DIALOG") instanceof SuccessPopup);
        // A discount of 5 lowers 175.00 to 170.00.
        assertEquals("170.00", ((TextView) host.findViewById(R.id.invoice_invoice_total_editText)).getText().toString());
        JsonObject invoice = server.rows("Invoices").get(0);
        // The invoice header carries the billing id 2, after B-YARD was picked in place of the
        // main address.
        assertEquals("2", invoice.get("ICustomer_Billing_ID").getAsString());
        assertEquals("1", server.rows("InvoiceLabor").get(0).get("ICraft_Code").getAsString());
        assertEquals("25.00", server.rows("InvoiceItems").get(0).get("Total_Price").getAsString());
        dialog(host, "ADDRESS_DIALOG").findViewById(R.id.invoice_success_view_invoice_button).performClick();
        waitFor(() -> content(host) instanceof InvoiceWOWebViewFragment);
        // The view button loads the invoice report into the web view.
        assertTrue(shadowOf((WebView) host.findViewById(R.id.invoice_wo_webview)).getLastLoadedUrl().contains("Invoice"));
    }

    // After a labour line was opened for editing, the add button adds a new line and leaves that one as it was.
    @Test
    public void labourAddedAfterAnEditIsANewLine() {
        WorkorderMainActivity host = billingAddressForC001();
        click(host, R.id.invoice_billing_next_button);
        waitFor(() -> content(host) instanceof AddInvoiceLabour);
        ((Spinner) host.findViewById(R.id.invoice_labour_craft_editText)).setSelection(1);
        type(host, R.id.invoice_labour_cost_editText, "150");
        click(host, R.id.invoice_labour_save_button);
        ListView labour = host.findViewById(R.id.invoice_labor_list_listview);
        waitFor(() -> labour.getAdapter() != null);
        // Clicking the saved row opens that labour line for editing.
        labour.getAdapter().getView(0, null, labour).findViewById(R.id.invoice_labour_row_linear_layout).performClick();
        // The add button has to start a new line, not overwrite the line being edited.
        click(host, R.id.labor_add_relativelayout);
        ((Spinner) host.findViewById(R.id.invoice_labour_craft_editText)).setSelection(1);
        type(host, R.id.invoice_labour_cost_editText, "80");
        click(host, R.id.invoice_labour_save_button);
        waitFor(() -> server.rows("InvoiceLabor").size() == 2);
        // The first line keeps its 150 after the second line of 80 is saved.
        assertEquals("150", server.rows("InvoiceLabor").get(0).get("Labor_Charges").getAsString());
    }

    // Error path: the invoice needs a customer; without one nothing is sent.
    @Test
    public void manualInvoiceWithoutCustomerIsRefused() {
        WorkorderMainActivity host = manualInvoice();
        click(host, R.id.add_invoice_customer_save_button);
        // Without a customer the first step shows a toast and stays put.
        assertEquals("Please select customer", ShadowToast.getTextOfLatestToast());
        // No invoice header request reaches the server.
        assertTrue(server.received("AddInvoiceHeader").isEmpty());
    }
}
