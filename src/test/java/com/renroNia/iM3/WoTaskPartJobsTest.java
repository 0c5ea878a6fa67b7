package com.renroNia.iM3;

import static com.renroNia.iM3.StandInHarness.click;
import static com.renroNia.iM3.StandInHarness.nextStarted;
import static com.renroNia.iM3.StandInHarness.type;
import static com.renroNia.iM3.StandInHarness.waitFor;
import static com.renroNia.iM3.WorkOrderJobsTest.clickMenuRow;
import static com.renroNia.iM3.WorkOrderJobsTest.content;
import static com.renroNia.iM3.WorkOrderJobsTest.dialog;
import static com.renroNia.iM3.WorkOrderJobsTest.message;
import static com.renroNia.iM3.WorkOrderJobsTest.openDownloadedWo;
import static com.renroNia.iM3.WorkOrderJobsTest.pressOk;
import static com.renroNia.iM3.WorkOrderJobsTest.showing;
import static com.renroNia.iM3.WorkOrderJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renroNia.iM3.activities.RequestPartsActivity;
import com.renroNia.iM3.db.DBController_Shortcut;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.employee.AddEmployeeFragment;
import com.renroNia.iM3.workorder.employee.WorkOrderEmployeeListFragment;
import com.renroNia.iM3.workorder.instructions.WorkorderInstructionDetailsFragment;
import com.renroNia.iM3.workorder.instructions.WorkorderInstructionListFragment;
import com.renroNia.iM3.workorder.part.AddEditPartFragment;
import com.renroNia.iM3.workorder.part.WorkOrderPartDetails;
import com.renroNia.iM3.workorder.part.WorkOrderPartListFragment;
import com.renroNia.iM3.workorder.task.AddEditTaskFragment;
import com.renroNia.iM3.workorder.task.WorkOrderTaskDetailsFragment;
import com.renroNia.iM3.workorder.task.WorkOrderTaskInstructinAttachment;
import com.renroNia.iM3.workorder.task.WorkorderTaskListFragment;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import standin.StandIn;

/** WO tasks, instructions, parts and employees (jobs 28-38), from a downloaded WO. */
@RunWith(RobolectricTestRunner.class)
public class WoTaskPartJobsTest {
    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandInHarness.server();
        // Spinners select as on a device: setSelection(-1) (no such entry) selects nothing.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        StandInHarness.forgetRequestsInFlight();
    }

    /** Opens WO-1001's task list from the side menu, as the user does. */
    static ListView taskList(WorkorderMainActivity wo) {
        clickMenuRow(wo, "Task");
        assertTrue(content(wo) instanceof WorkorderTaskListFragment);
        return wo.findViewById(R.id.lv_workorder_list);
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    // The task list shows the WO's tasks; star one as favourite, delete one on the server: the other task keeps its instruction.
    @Test
    public void taskListFavouritesAndDeletes() {
        JsonObject fanSop = server.rows("WOInstructions").get(0).deepCopy();
        fanSop.addProperty("ITask_No", "12");
        fanSop.addProperty("SOP_Sr_No", "103");
        server.rows("WOInstructions").add(fanSop);
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        ListView list = taskList(wo);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("T-COOL", ((TextView) row(list, 0).findViewById(R.id.tv_woId)).getText().toString());
        row(list, 0).findViewById(R.id.rb_favorite).performClick();
        pressOk();
        assertEquals(11, new DBController_Shortcut(wo).getShortcutList(2).get(0).ITask_No);
        row(list, 0).findViewById(R.id.rb_delete).performClick();
        pressOk();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("11", server.received("DeleteWoTask").get(0).get("IWo_task_No").getAsString());
        assertEquals(1, server.rows("WOTasks").size());
        assertEquals(103, new DBController_WO_Task_Instruction(wo).getWOTaskInstructionListDataIWONo(1).get(0).SOP_Sr_No);
    }

    // Error path: the server refuses the delete (task gone there): alert, task kept.
    @Test
    public void taskDeleteRefusedKeepsTask() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        ListView list = taskList(wo);
        server.rows("WOTasks").clear();
        row(list, 1).findViewById(R.id.rb_delete).performClick();
        pressOk();
        waitFor(() -> "error".equals(message()));
        assertEquals(2, new DBController_Wo_Task(wo).getWOTaskListDataByIwo("1").size());
    }

    // A completed WO's task list offers no Add, even to a user with the add right.
    @Test
    public void completedWoTaskListOffersNoAdd() {
        JsonObject addRight = server.rows("Table32").get(0).deepCopy();
        addRight.addProperty("I", "WO_Task");
        server.rows("Table32").add(addRight);
        WorkorderMainActivity wo = openDownloadedWo("WO-1004");
        clickMenuRow(wo, "Task");
        assertTrue(content(wo) instanceof WorkorderTaskListFragment);
        assertEquals(View.GONE, wo.findViewById(R.id.bt_add_customer).getVisibility());
    }

    /** Taps the first task of WO-1001's list: the task details screen, as the app opens it. */
    static void openFirstTask(WorkorderMainActivity wo) {
        row(taskList(wo), 0).findViewById(R.id.ll_Content).performClick();
        assertTrue(content(wo) instanceof WorkOrderTaskDetailsFragment);
    }

    /** Clock icon, then OK on the clock-in dialog with the date and time it offers. */
    static void clockIn(WorkorderMainActivity wo) {
        wo.findViewById(R.id.time_entry_imageview_task).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    // The task's details show it; clock in on it, then out a minute later: the server books the
    // minute, and the re-downloaded WO has no open entry.
    @Test
    public void taskDetailsClockInAndOut() {
        server.rows("TimeEntries").removeIf(entry -> entry.get("End_Date_Time").getAsString().isEmpty());
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        openFirstTask(wo);
        assertEquals("T-COOL", text(wo, R.id.tv_WoTaskCode));
        assertEquals("Check refrigerant", text(wo, R.id.tv_WoTaskDescription));
        clockIn(wo);
        waitFor(() -> server.received("DownloadWorkOrder").size() == 2);
        assertEquals("11", server.received("AddTimeEntry").get(0).get("pintIWoTaskCode").getAsString());
        assertEquals("Time entry updated successfully", ShadowToast.getTextOfLatestToast().trim());
        waitFor(() -> new SettingPreferences().getTable9(wo).size() == 1);
        assertEquals("11", new SettingPreferences().getTable9(wo).get(0).IWO_Task_No);
        // Clock out a minute later from the open entry the icon lists.
        JsonObject open = server.rows("TimeEntries").get(server.rows("TimeEntries").size() - 1);
        LocalDateTime out = LocalDateTime.parse(open.get("StartDateTime").getAsString(), DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm")).plusMinutes(1);
        // The screen takes the open entries once the WO's equipment reply completes the download.
        StandInHarness.settle();
        wo.findViewById(R.id.time_entry_imageview_task).performClick();
        ListView entries = ShadowDialog.getLatestDialog().findViewById(R.id.time_entry_list_dialog_listview);
        row(entries, 0).findViewById(R.id.time_entry_adapter_checkout_imageview).performClick();
        Dialog outDialog = ShadowDialog.getLatestDialog();
        ((EditText) outDialog.findViewById(R.id.etStartDate)).setText(out.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
        ((EditText) outDialog.findViewById(R.id.etStartTime)).setText(out.format(DateTimeFormatter.ofPattern("HH:mm")));
        outDialog.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> server.received("DownloadWorkOrder").size() == 3 && new SettingPreferences().getTable9(wo).isEmpty());
        assertEquals("00:01", open.get("Total_Time").getAsString());
    }

    // In Spanish the task details' labels are translated on their own views, the task description's too.
    @Test
    public void taskDetailsLabelsInSpanish() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        WorkOrderJobsTest.chooseSpanish();
        clickMenuRow(wo, "Tarea");
        row(wo.findViewById(R.id.lv_workorder_list), 0).findViewById(R.id.ll_Content).performClick();
        assertTrue(content(wo) instanceof WorkOrderTaskDetailsFragment);
        assertEquals("Descripción de la tarea", text(wo, R.id.taskDesc));
        assertEquals("Causa", text(wo, R.id.cause));
    }

    // Error path: clocked in on another WO already: the server refuses and says so.
    @Test
    public void clockInRefusedWhenClockedInElsewhere() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        openFirstTask(wo);
        clockIn(wo);
        waitFor(() -> !server.received("AddTimeEntry").isEmpty() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Already ClockedIn For Another WorkOrder", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.received("DownloadWorkOrder").size());
    }

    // Add Task from the WO's action menu: search the task code, take its duration, save: the
    // server stores the task with the user as its employee, and the re-downloaded task list shows it.
    @Test
    public void addTaskFromSearchIsSavedAndListed() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        WorkOrderJobsTest.menu(wo, R.id.workorder_popup_add_task_layout);
        assertTrue(content(wo) instanceof AddEditTaskFragment);
        click(wo, R.id.bt_add_task_scan);
        Dialog search = dialog(wo, "dialogPartSearch");
        ((EditText) search.findViewById(R.id.et_task_code)).setText("OIL");
        search.findViewById(R.id.bt_task_search).performClick();
        waitFor(() -> "T-OIL".equals(text(wo, R.id.et_add_task_code)));
        assertEquals("Change compressor oil", text(wo, R.id.et_add_task_description));
        click(wo, R.id.et_add_task_estimated_duration);
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_button).performClick();
        click(wo, R.id.bt_add_part_save);
        waitFor(() -> content(wo) instanceof WorkorderTaskListFragment && server.received("DownloadWorkOrder").size() == 2);
        JsonObject task = server.rows("WOTasks").get(2);
        assertEquals("T-OIL", task.get("Task_Code").getAsString());
        assertEquals("13", server.received("AddEditWoEmp").get(0).get("pintIWoTaskNo").getAsString());
        waitFor(() -> ((ListView) wo.findViewById(R.id.lv_workorder_list)).getAdapter().getCount() == 3);
    }

    // Edit a task from its row, with notes and a repair code picked from the server's list: the
    // changes go to the server and the WO is downloaded again.
    @Test
    public void editTaskFromListSendsChanges() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        row(taskList(wo), 1).findViewById(R.id.bt_edit_part).performClick();
        assertTrue(content(wo) instanceof AddEditTaskFragment);
        assertEquals("T-FAN", text(wo, R.id.et_add_task_code));
        shown();
        type(wo, R.id.et_add_task_notes, "Belt was cracked");
        click(wo, R.id.repair_search_button);
        Dialog repairSearch = ShadowDialog.getLatestDialog();
        ((EditText) repairSearch.findViewById(R.id.et_fault_code)).setText("REPL");
        repairSearch.findViewById(R.id.bt_Search).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_quotes_equipment_info) != null);
        RecyclerView repairs = ShadowDialog.getLatestDialog().findViewById(R.id.lv_quotes_equipment_info);
        repairs.measure(0, 0);
        repairs.layout(0, 0, 1000, 1000);
        repairs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fault_layout).performClick();
        assertEquals("REPL", text(wo, R.id.repair_edittext));
        click(wo, R.id.bt_add_part_save);
        waitFor(() -> content(wo) instanceof WorkorderTaskListFragment && server.received("DownloadWorkOrder").size() == 2);
        assertEquals("12", server.received("AddditWoTask").get(0).get("pintIwoTaskNo").getAsString());
        assertEquals("Belt was cracked", server.rows("WOTasks").get(1).get("Task_Notes").getAsString());
        assertEquals("1", server.received("AddditWoTask").get(0).get("iRepairCode").getAsString());
        assertEquals(2, server.rows("WOTasks").size());
    }

    // A fault ticked in the filtered alarm list is the one sent with the task.
    @Test
    public void faultTickedInFilteredListIsSent() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        row(taskList(wo), 1).findViewById(R.id.bt_edit_part).performClick();
        shown();
        click(wo, R.id.fault_alarm_search_button);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alarmDoneBtn) != null);
        Dialog faults = ShadowDialog.getLatestDialog();
        RecyclerView list = faults.findViewById(R.id.lv_quotes_equipment_info);
        ((EditText) faults.findViewById(R.id.filter_search)).setText("cool");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.alarmCB)).setChecked(true);
        faults.findViewById(R.id.alarmDoneBtn).performClick();
        click(wo, R.id.bt_add_part_save);
        waitFor(() -> !server.received("AddditWoTask").isEmpty());
        assertEquals("22", server.received("AddditWoTask").get(0).get("iFaultCode").getAsString());
    }

    // Error path: saving without a task is refused and nothing is sent.
    @Test
    public void addTaskWithoutTaskCodeIsRefused() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        WorkOrderJobsTest.menu(wo, R.id.workorder_popup_add_task_layout);
        click(wo, R.id.bt_add_part_save);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("-Task Code"));
        assertTrue(server.received("AddditWoTask").isEmpty());
    }

    /** WO-1001's first task, then "Task Instructions" in its side menu: the instruction rows. */
    static LinearLayout instructions(WorkorderMainActivity wo) {
        openFirstTask(wo);
        clickMenuRow(wo, "Task Instructions");
        assertTrue(content(wo) instanceof WorkorderInstructionListFragment);
        return wo.findViewById(R.id.lv_workorder_list);
    }

    /** Taps an instruction row of WO-1001's first task: the instruction's details. */
    static void instructionDetails(WorkorderMainActivity wo, int row) {
        instructions(wo).getChildAt(row).findViewById(R.id.task_instruction_layout).performClick();
        assertTrue(content(wo) instanceof WorkorderInstructionDetailsFragment);
    }

    // Pass an instruction that needs a result: the dialog takes it, the server stores both,
    // the WO is downloaded again and the row shows it passed; Not Started on another row that
    // needs a result then sends that row's own result; a row opens the instruction's details.
    @Test
    public void instructionPassedWithResultIsSaved() {
        JsonObject first = server.rows("WOInstructions").get(0);
        first.addProperty("IS_Results_Required", "true");
        first.addProperty("Results_Value", "3 bar");
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        LinearLayout rows = instructions(wo);
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).findViewById(R.id.rbPassListItem).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInstructionResults)).setText("-12 F");
        dialog.findViewById(R.id.btnSaveInstruction).performClick();
        waitFor(() -> server.received("DownloadWorkOrder").size() == 2 && ShadowDialog.getLatestDialog() != dialog);
        StandInHarness.settle();
        JsonObject sop = server.rows("WOInstructions").get(1);
        assertEquals("true", sop.get("Pass_Fail_Value").getAsString());
        assertEquals("-12 F", sop.get("Results_Value").getAsString());
        LinearLayout reloaded = wo.findViewById(R.id.lv_workorder_list);
        assertTrue(((RadioButton) reloaded.getChildAt(1).findViewById(R.id.rbPassListItem)).isChecked());
        reloaded.getChildAt(0).findViewById(R.id.rbNotStartedListItem).performClick();
        waitFor(() -> server.received("DownloadWorkOrder").size() == 3);
        StandInHarness.settle();
        assertEquals("3 bar", first.get("Results_Value").getAsString());
        reloaded.getChildAt(1).findViewById(R.id.task_instruction_layout).performClick();
        assertTrue(content(wo) instanceof WorkorderInstructionDetailsFragment);
        assertEquals("SOP-2", text(wo, R.id.tv_WoTaskInsCode));
    }

    // A row's dialog shows that row's own rework answer, not the last row's, and saves it; a row
    // whose rework answer the server never set opens its dialog as well.
    @Test
    public void instructionDialogTakesItsRowsRework() {
        JsonObject first = server.rows("WOInstructions").get(0);
        first.addProperty("Is_Rework_Required", "true");
        first.addProperty("Rework_Action_Value", "true");
        server.rows("WOInstructions").get(1).remove("Rework_Action_Value");
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        LinearLayout rows = instructions(wo);
        rows.getChildAt(1).findViewById(R.id.rbPassListItem).performClick();
        Dialog unset = ShadowDialog.getLatestDialog();
        assertEquals("SOP-2", ((TextView) unset.findViewById(R.id.instruction_name_tv)).getText().toString());
        unset.findViewById(R.id.btnCancelInstructiondialog).performClick();
        rows.getChildAt(0).findViewById(R.id.rbPassListItem).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Yes", ((Spinner) dialog.findViewById(R.id.spnReWorkAction)).getSelectedItem());
        dialog.findViewById(R.id.btnSaveInstruction).performClick();
        waitFor(() -> server.received("DownloadWorkOrder").size() == 2);
        assertEquals("true", first.get("Rework_Action_Value").getAsString());
    }

    // The instruction search by SOP code shows only the matching row.
    @Test
    public void instructionSearchShowsMatchingRows() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        LinearLayout rows = instructions(wo);
        click(wo, R.id.iv_Search);
        Dialog search = dialog(wo, "instSearch");
        ((EditText) search.findViewById(R.id.et_SearchWoNo)).setText("SOP-2");
        search.findViewById(R.id.bt_Search).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals("SOP-2", ((TextView) rows.getChildAt(0).findViewById(R.id.instruction_name_textview)).getText().toString());
    }

    // The header's Pass, when no instruction needs input, saves every row as passed.
    @Test
    public void headerPassWithoutInputSavesAllRows() {
        server.rows("WOInstructions").get(1).addProperty("IS_Results_Required", "false");
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        // The header's Pass, in the screen's radio group: the rows hold buttons of the same id.
        ViewGroup screen = (ViewGroup) instructions(wo).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i) instanceof RadioGroup) screen.getChildAt(i).findViewById(R.id.rbPass).performClick();
        }
        waitFor(() -> server.received("DownloadWorkOrder").size() == 2);
        assertEquals("true", server.rows("WOInstructions").get(0).get("Pass_Fail_Value").getAsString());
        assertEquals("true", server.rows("WOInstructions").get(1).get("Pass_Fail_Value").getAsString());
    }

    // Error path: the server does not know the instruction: an error, nothing re-downloaded.
    @Test
    public void instructionUpdateRefusedShowsError() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        LinearLayout rows = instructions(wo);
        server.rows("WOInstructions").clear();
        rows.getChildAt(0).findViewById(R.id.rbFailListItem).performClick();
        waitFor(() -> "Error while updating Instructions".equals(message()));
        assertEquals(1, server.received("DownloadWorkOrder").size());
    }

    // An instruction's details, then "Instruction Attachments": its SOP image comes from the
    // server and goes to an image viewer.
    @Test
    public void instructionImageIsDownloadedAndShown() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        instructionDetails(wo, 0);
        clickMenuRow(wo, "Instruction Attachments");
        Intent viewer = nextStarted(wo);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/*", viewer.getType());
        assertTrue(viewer.getData().toString().endsWith("/1_11_101_gauge.png"));
        assertTrue(new File(viewer.getData().getPath()).exists());
        assertFalse(server.received("1_11_101_gauge.png").isEmpty());
    }

    // Without an image viewer the SOP image is shown in the screen's own web view, from the downloaded file.
    @Test
    public void instructionImageWithoutViewerIsShownInPlace() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        shadowOf(wo.getApplication()).checkActivities(true);
        instructionDetails(wo, 0);
        clickMenuRow(wo, "Instruction Attachments");
        WebView web = wo.findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(new File(html.substring(html.indexOf("file://") + 7, html.indexOf("\">"))).exists());
    }

    // Left before its SOP image has come: nothing opens over the screen gone back to.
    @Test
    public void instructionImageLeftBeforeItCameOpensNothing() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        instructionDetails(wo, 0);
        ListView menu = wo.findViewById(R.id.lv_menu_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if ("Instruction Attachments".equals(((TextView) row.findViewById(R.id.tv_menu_title)).getText().toString())) row.performClick();
        }
        // Shown and left at once: the download's hand-over to the screen can only run once the screen is gone.
        wo.getSupportFragmentManager().executePendingTransactions();
        wo.onBackPressed();
        // Once the download thread has ended, its hand-over is queued; the next wait runs it.
        String download = WorkOrderTaskInstructinAttachment.class.getName() + "$";
        waitFor(() -> !server.received("1_11_101_gauge.png").isEmpty() && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(download))));
        waitFor(() -> true);
        assertTrue(content(wo) instanceof WorkorderInstructionDetailsFragment);
        for (Intent next; (next = shadowOf(wo).getNextStartedActivity()) != null; ) assertNotEquals(Intent.ACTION_VIEW, next.getAction());
    }

    // Error path: an instruction without an image says so and opens nothing.
    @Test
    public void instructionWithoutImageShowsNoRecord() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        instructionDetails(wo, 1);
        clickMenuRow(wo, "Instruction Attachments");
        assertTrue(wo.findViewById(R.id.tv_Error).isShown());
        assertEquals(wo.getString(R.string.record_not_found), text(wo, R.id.tv_Error));
    }

    /** WO-1001's side menu "Part": the WO's part list. */
    static ListView partList(WorkorderMainActivity wo) {
        clickMenuRow(wo, "Part");
        assertTrue(content(wo) instanceof WorkOrderPartListFragment);
        return wo.findViewById(R.id.lv_workorder_list);
    }

    // The WO's parts are listed; the filter's use on the equipment's other WO and the WO's
    // suggested parts are shown; a row shows the part's details; delete one on the server.
    @Test
    public void partListShowsAndDeletes() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        ListView list = partList(wo);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("FLT-10", ((TextView) row(list, 0).findViewById(R.id.tv_woId)).getText().toString());
        assertEquals("BLT-22", ((TextView) row(list, 1).findViewById(R.id.tv_woId)).getText().toString());
        assertEquals("1", ((WO_Part) list.getAdapter().getItem(0)).showPartUsedInfoIcon);
        assertEquals("0", ((WO_Part) list.getAdapter().getItem(1)).showPartUsedInfoIcon);
        row(list, 0).findViewById(R.id.bt_part_usr_info_part).performClick();
        waitFor(() -> showing(R.id.parts_wo_dialog_listview) != null);
        Dialog history = showing(R.id.parts_wo_dialog_listview);
        ListView uses = history.findViewById(R.id.parts_wo_dialog_listview);
        assertEquals(1, uses.getAdapter().getCount());
        assertEquals("WO-1004", ((TextView) row(uses, 0).findViewById(R.id.part_wo_adapter_wo_textview)).getText().toString());
        assertEquals("1", ((TextView) row(uses, 0).findViewById(R.id.part_wo_adapter_quantity_textview)).getText().toString());
        history.findViewById(R.id.parts_wo_cancel_button).performClick();
        assertEquals("1", new DBController_Wo_Details(wo).getWODetails(1).Part_Request_Count);
        click(wo, R.id.bt_part_request);
        ListView suggested = dialog(wo, "fragment_name").findViewById(R.id.part_request_list_listview);
        assertEquals("Oil filter", ((TextView) row(suggested, 0).findViewById(R.id.part_list_adapter_description_textview)).getText().toString().trim());
        dialog(wo, "fragment_name").dismiss();
        row(list, 0).performClick();
        assertTrue(content(wo) instanceof WorkOrderPartDetails);
        assertEquals("Oil filter", text(wo, R.id.tv_WoPartDescription));
        wo.getSupportFragmentManager().popBackStackImmediate();
        ListView back = wo.findViewById(R.id.lv_workorder_list);
        row(back, 0).findViewById(R.id.rb_delete).performClick();
        pressOk();
        waitFor(() -> server.received("DownloadWorkOrder").size() == 2 && back.getAdapter().getCount() == 1);
        assertEquals("1", server.received("DeleteWoPart").get(0).get("Part_Sr_No").getAsString());
        assertEquals("BLT-22", server.rows("WOParts").get(0).get("Part_No").getAsString());
    }

    // The suggested parts, open when the app is put away and brought back, are still listed.
    @Test
    public void suggestedPartsOpenOverARestoreAreStillListed() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        partList(wo);
        click(wo, R.id.bt_part_request);
        dialog(wo, "fragment_name");
        WorkorderMainActivity back = StandInHarness.restored(wo);
        ListView suggested = dialog(back, "fragment_name").findViewById(R.id.part_request_list_listview);
        assertEquals("Oil filter", ((TextView) row(suggested, 0).findViewById(R.id.part_list_adapter_description_textview)).getText().toString().trim());
    }

    // The WO's part list, left for a task's parts and come back to, lists the WO's parts again.
    @Test
    public void partListAfterTaskPartsIsTheWosAgain() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        partList(wo);
        openFirstTask(wo);
        clickMenuRow(wo, "Task Parts");
        assertEquals("WO Task Part", text(wo, R.id.tv_workorder_heading));
        for (int i = 0; i < 3; i++) wo.getSupportFragmentManager().popBackStackImmediate();
        assertEquals("Work Order Part", text(wo, R.id.tv_workorder_heading));
        assertEquals(2, ((ListView) wo.findViewById(R.id.lv_workorder_list)).getAdapter().getCount());
    }

    // Error path: the server refuses the delete: an error, the part stays.
    @Test
    public void partDeleteRefusedKeepsPart() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        ListView list = partList(wo);
        server.rows("WOParts").clear();
        row(list, 0).findViewById(R.id.rb_delete).performClick();
        pressOk();
        waitFor(() -> "Error while deleting part".equals(message()));
        assertEquals(2, list.getAdapter().getCount());
    }

    // A back-ordered part goes on a PO to its suggested vendor: the server makes the PO, and
    // the part carries its number.
    @Test
    public void backOrderedPartGoesOnPo() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1003");
        ListView list = partList(wo);
        row(list, 0).findViewById(R.id.rb_check).performClick();
        click(wo, R.id.bt_generatePO);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_generate) != null);
        Dialog vendors = ShadowDialog.getLatestDialog();
        ListView suggested = vendors.findViewById(R.id.rcList);
        assertEquals(1, suggested.getAdapter().getCount());
        vendors.findViewById(R.id.btn_generate).performClick();
        waitFor(() -> message().endsWith(" generated and email send successfully"));
        String po = server.rows("WOParts").get(2).get("PO_No").getAsString();
        assertEquals(po + " generated and email send successfully", message());
        assertEquals("1", server.received("GeneratePOFromWOBOParts").get(0).getAsJsonArray("lstPart").get(0).getAsJsonObject().get("IVendorCode").getAsString());
    }

    // Back-ordered parts of two vendors go on a PO each: each part carries its own vendor's PO
    // number, and the part also on another downloaded WO takes none there.
    @Test
    public void backOrderedPartsOfTwoVendorsGoOnTheirOwnPo() {
        JsonObject filter = server.rows("WOParts").get(2).deepCopy();
        filter.addProperty("Part_Sr_No", "5");
        filter.addProperty("IPart_No", "1");
        filter.addProperty("Part_No", "FLT-10");
        filter.addProperty("IVendor_Code", "2");
        server.rows("WOParts").add(filter);
        openDownloadedWo("WO-1004");
        WorkorderMainActivity wo = WorkOrderJobsTest.downloadWo("WO-1003");
        ListView list = partList(wo);
        row(list, 0).findViewById(R.id.rb_check).performClick();
        row(list, 1).findViewById(R.id.rb_check).performClick();
        click(wo, R.id.bt_generatePO);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_generate) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_generate).performClick();
        waitFor(() -> message().endsWith(" generated and email send successfully"));
        String compressorPo = server.rows("WOParts").get(2).get("PO_No").getAsString();
        assertEquals(compressorPo, ((WO_Part) list.getAdapter().getItem(0)).PO_NO);
        assertEquals(filter.get("PO_No").getAsString(), ((WO_Part) list.getAdapter().getItem(1)).PO_NO);
        assertEquals(compressorPo, new DbController_WO_Part(wo).getParts("7d1f0c52-0003-4a7e-9a51-2b8c3f000003", 3, "").get(0).PO_NO);
        assertNull(new DbController_WO_Part(wo).getParts("7d1f0c52-0004-4a7e-9a51-2b8c3f000004", 4, "").get(0).PO_NO);
    }

    /** The part list's "+": a new WO part; its part number searched and picked. */
    static void newPart(WorkorderMainActivity wo, String partNo) {
        partList(wo);
        click(wo, R.id.bt_add_customer);
        assertTrue(content(wo) instanceof AddEditPartFragment);
        shown();
        click(wo, R.id.et_add_part_part_no);
        Dialog search = dialog(wo, "dialogPartSearch");
        ((EditText) search.findViewById(R.id.et_PartNo)).setText(partNo);
        search.findViewById(R.id.bt_Search).performClick();
        waitFor(() -> !search.isShowing());
    }

    // Add a part to the WO: search it, take its stock room, pick another room of its stock,
    // then another action, whose location comes from the server; give the quantity, save: the
    // server stores it and the re-downloaded WO holds it.
    @Test
    public void addPartIsSavedAndDownloaded() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        newPart(wo, "BLT");
        assertEquals("BLT-22", text(wo, R.id.et_add_part_part_no));
        assertEquals("BAY1", text(wo, R.id.tv_add_part_room_code));
        assertFalse(wo.findViewById(R.id.et_add_part_case_size).isShown());
        click(wo, R.id.bt_add_room_scan);
        ListView rooms = dialog(wo, "dialogPartHelpList").findViewById(R.id.lv_workorder_list);
        assertEquals(2, rooms.getAdapter().getCount());
        assertEquals("Bay 2", ((TextView) row(rooms, 1).findViewById(R.id.room_desc_textview)).getText().toString());
        rooms.performItemClick(null, 1, 0);
        assertEquals("BAY2", text(wo, R.id.tv_add_part_room_code));
        assertEquals("B1", text(wo, R.id.tv_add_part_stocking_location));
        ((Spinner) wo.findViewById(R.id.sp_add_part_actions)).setSelection(1);
        waitFor(() -> "BAY1".equals(text(wo, R.id.tv_add_part_room_code)));
        assertEquals("A2", text(wo, R.id.tv_add_part_stocking_location));
        type(wo, R.id.et_add_part_quantity, "3");
        click(wo, R.id.bt_add_part_save);
        waitFor(() -> server.received("DownloadWorkOrder").size() == 2);
        JsonObject added = server.rows("WOParts").get(server.rows("WOParts").size() - 1);
        assertEquals("BLT-22", added.get("Part_No").getAsString());
        assertEquals("3.0", added.get("Quantity").getAsString());
        assertEquals("Return", added.get("Inv_Action_Name").getAsString());
        assertEquals("A2", added.get("Room_Area_Code").getAsString());
        waitFor(() -> new DbController_WO_Part(wo).getPartList(1, "0", "0", 101).size() == 3);
    }

    // Error path: no quantity: the field says so and nothing is sent.
    @Test
    public void addPartWithoutQuantityIsRefused() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        newPart(wo, "FLT");
        type(wo, R.id.et_add_part_quantity, "");
        click(wo, R.id.bt_add_part_save);
        assertEquals("Please enter a quantity", ((EditText) wo.findViewById(R.id.et_add_part_quantity)).getError().toString());
        assertTrue(server.received("AddEditWOPart").isEmpty());
    }

    // Edit a part's pricing: a unit price and a discount give its cost, which the server keeps.
    @Test
    public void partPricingIsSaved() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        row(partList(wo), 0).findViewById(R.id.bt_edit_part).performClick();
        assertTrue(content(wo) instanceof AddEditPartFragment);
        click(wo, R.id.add_part_price_edit_tab);
        assertEquals("12.5", text(wo, R.id.add_part_edit_pricing_unit_price_edittext));
        type(wo, R.id.add_part_edit_pricing_unit_price_edittext, "15");
        type(wo, R.id.add_part_edit_pricing_discount_per_edittext, "10");
        click(wo, R.id.bt_add_part_save);
        waitFor(() -> content(wo) instanceof WorkOrderPartListFragment);
        JsonObject part = server.rows("WOParts").get(0);
        assertEquals("15", part.get("Unit_Price").getAsString());
        assertEquals("3", part.get("Discount").getAsString());
        assertEquals("27", part.get("Item_Cost").getAsString());
    }

    // Part pricing on a device set to German: the amounts still read back, and the cost is saved.
    @Test
    public void partPricingIsSavedInGerman() {
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            partPricingIsSaved();
        } finally {
            Locale.setDefault(device);
        }
    }

    // Offline, a part edited on one WO leaves the same part on another downloaded WO as it was.
    @Test
    public void offlinePartEditLeavesTheSamePartOnAnotherWo() {
        openDownloadedWo("WO-1004");
        WorkorderMainActivity wo = WorkOrderJobsTest.downloadWo("WO-1001");
        new SettingPreferences().setIsOffline(wo, true);
        row(partList(wo), 0).findViewById(R.id.bt_edit_part).performClick();
        assertTrue(content(wo) instanceof AddEditPartFragment);
        shown();
        type(wo, R.id.et_add_part_quantity, "3");
        click(wo, R.id.bt_add_part_save);
        waitFor(() -> content(wo) instanceof WorkOrderPartListFragment);
        assertEquals(3.0, new DbController_WO_Part(wo).getParts("7d1f0c52-0001-4a7e-9a51-2b8c3f000001", 1, "").get(0).Quantity, 0);
        WO_Part other = new DbController_WO_Part(wo).getParts("7d1f0c52-0004-4a7e-9a51-2b8c3f000004", 4, "").get(0);
        assertEquals(4, other.IWO_No);
        assertEquals(1.0, other.Quantity, 0);
    }

    /** "Issue Parts" in the WO's action menu, FLT-10 ticked with the given quantity, then Issue. */
    static Dialog issue(WorkorderMainActivity wo, String quantity) {
        WorkOrderJobsTest.menu(wo, R.id.bt_issue_parts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView parts = dialog.findViewById(R.id.issue_part_list_dialog_listview);
        assertEquals(2, parts.getAdapter().getCount());
        View flt = row(parts, 0);
        assertEquals("FLT-10", ((TextView) flt.findViewById(R.id.tvPartNo)).getText().toString());
        ((CheckBox) flt.findViewById(R.id.cbIssueParts)).setChecked(true);
        ((EditText) flt.findViewById(R.id.etPartQuantity)).setText(quantity);
        dialog.findViewById(R.id.confirmSlelectedIssuePart).performClick();
        return dialog;
    }

    // Issue the filters of the WO: the server books them, the WO is downloaded again.
    @Test
    public void issuePartsBooksThemAndReloads() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        Dialog dialog = issue(wo, "2");
        waitFor(() -> !dialog.isShowing());
        assertEquals("Part Issued Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("2.0", server.rows("WOParts").get(0).get("Actual_Quantity").getAsString());
        assertEquals("Issued", server.rows("WOParts").get(0).get("WO_Part_Status_Description").getAsString());
        assertEquals(2, server.received("DownloadWorkOrder").size());
    }

    // Error path: more than is left to issue is refused before anything is sent.
    @Test
    public void issueMoreThanLeftIsRefused() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        issue(wo, "5");
        assertEquals("You can issue maximum 2 Quantity", message());
        assertTrue(server.received("issuePartsFromWo").isEmpty());
    }

    // A row drawn again stays ticked, and the quantity typed there is the one issued.
    @Test
    public void redrawnRowKeepsTickAndIssuesItsQuantity() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        WorkOrderJobsTest.menu(wo, R.id.bt_issue_parts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView parts = dialog.findViewById(R.id.issue_part_list_dialog_listview);
        ((CheckBox) row(parts, 0).findViewById(R.id.cbIssueParts)).setChecked(true);
        View redrawn = row(parts, 0);
        assertTrue(((CheckBox) redrawn.findViewById(R.id.cbIssueParts)).isChecked());
        ((EditText) redrawn.findViewById(R.id.etPartQuantity)).setText("1");
        dialog.findViewById(R.id.confirmSlelectedIssuePart).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("1.0", server.rows("WOParts").get(0).get("Actual_Quantity").getAsString());
    }

    /** The part list's "New PR": the request screen as the app starts it for the WO's equipment. */
    static RequestPartsActivity requestScreen(WorkorderMainActivity wo) {
        partList(wo);
        click(wo, R.id.iv_part_request);
        return Robolectric.buildActivity(RequestPartsActivity.class, nextStarted(wo)).setup().get();
    }

    // Request a part for the WO's equipment: the server keeps the request and its part.
    @Test
    public void partRequestIsSubmitted() {
        RequestPartsActivity request = requestScreen(openDownloadedWo("WO-1001"));
        ((Spinner) request.findViewById(R.id.priority_spn)).setSelection(1);
        type(request, R.id.dynamic_part_description, "Compressor gasket");
        type(request, R.id.notesET, "Leaking at the flange");
        click(request, R.id.request_part_save_button);
        waitFor(() -> message().startsWith("Your request has been submited"));
        JsonObject stored = server.rows("PartRequests").get(1);
        assertEquals("Compressor gasket", stored.get("Description").getAsString());
        assertEquals("1", stored.get("IWo_No").getAsString());
        assertEquals("1", stored.get("IPriority").getAsString());
        assertEquals("Compressor gasket", server.rows("PartRequestItems").get(1).get("Part_Description").getAsString());
    }

    // Error path: no part description: refused, nothing sent.
    @Test
    public void partRequestNeedsDescription() {
        RequestPartsActivity request = requestScreen(openDownloadedWo("WO-1001"));
        click(request, R.id.request_part_save_button);
        assertEquals("Please enter Part description", message());
        assertTrue(server.received("AddPartRequest").isEmpty());
    }

    /** WO-1001's side menu "Employees", then its "+": the add-employee screen. */
    static void addEmployee(WorkorderMainActivity wo) {
        clickMenuRow(wo, "Employees");
        assertTrue(content(wo) instanceof WorkOrderEmployeeListFragment);
        assertEquals(1, ((ListView) wo.findViewById(R.id.lv_workorder_list)).getAdapter().getCount());
        click(wo, R.id.bt_add_customer);
        assertTrue(content(wo) instanceof AddEmployeeFragment);
        shown();
    }

    // Add an employee picked from the server's list: the server adds them to the WO, and the
    // WO's employee list shows them.
    @Test
    public void addEmployeePickedFromList() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        addEmployee(wo);
        click(wo, R.id.bt_search_empcode);
        ListView employees = dialog(wo, "dialogPartHelpList").findViewById(R.id.lv_workorder_list);
        employees.performItemClick(null, 1, 0);
        assertEquals("E200", text(wo, R.id.et_emp_code));
        click(wo, R.id.bt_save_emp);
        waitFor(() -> content(wo) instanceof WorkOrderEmployeeListFragment);
        JsonObject added = server.rows("WOEmployees").get(1);
        assertEquals("E200", added.get("Employee_Id").getAsString());
        assertEquals("Cleo Hart", added.get("Employee_Name").getAsString());
        assertEquals("employee1", server.received("GetEmpWageAccHelp").get(0).get("pstrMode").getAsString());
        assertEquals(2, ((ListView) wo.findViewById(R.id.lv_workorder_list)).getAdapter().getCount());
    }

    // Error paths: no employee is refused on the screen; an unknown one by the server.
    @Test
    public void addEmployeeNeedsAKnownEmployee() {
        WorkorderMainActivity wo = openDownloadedWo("WO-1001");
        addEmployee(wo);
        click(wo, R.id.bt_save_emp);
        assertEquals("Emp Id cannot be blank", message());
        assertTrue(server.received("AddEditWoEmp").isEmpty());
        type(wo, R.id.et_emp_code, "E999");
        click(wo, R.id.bt_save_emp);
        waitFor(() -> "Error while adding Employee.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.rows("WOEmployees").size());
    }

    /** Lets the screen be laid out and drawn, as it is before a user taps it (spinners report their selection then). */
    static void shown() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
