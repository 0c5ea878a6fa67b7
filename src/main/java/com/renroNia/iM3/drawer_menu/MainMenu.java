/*
 * Builds the navigation drawer's list. The fragment inflates a list layout and fills a header with
 * the stored user id, company and facility. It then fills the list from one of six fixed menus.
 * setMenuAdapter picks a menu's parallel arrays by an integer id, wraps them in a
 * DrawerListAdapter and sets that on the list. The list, header, adapter and activity are kept in
 * static fields so menus can be swapped through the static method, but only initView fills those
 * fields, so onActivityCreated must have run first. The home menu is shown on first display.
 */
package com.renroNia.iM3.drawer_menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.CreatePOActivity;
import com.renroNia.iM3.activities.CreatePartActivity;
import com.renroNia.iM3.activities.CreateVenderActivity;
import com.renroNia.iM3.activities.DashboardHomeActivity;
import com.renroNia.iM3.activities.ManageInventoryActivity;
import com.renroNia.iM3.adapter.DrawerListAdapter;
import com.renroNia.iM3.adapter.QuoteLabourListAdapter;
import com.renroNia.iM3.calendar.DisplayCalenderFragment;
import com.renroNia.iM3.invoice.AddInvoiceCustomer;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.CustomerAcceptance;
import com.renroNia.iM3.workorder.LocateWoFragment;
import com.renroNia.iM3.workorder.LogoutFragment;
import com.renroNia.iM3.workorder.TotalCost;
import com.renroNia.iM3.workorder.WODurationFragment;
import com.renroNia.iM3.workorder.attachment.WorkOrderAttachmentListFragment;
import com.renroNia.iM3.workorder.customer.AddCustomCustomerFragment;
import com.renroNia.iM3.workorder.customer.WorkOrderCustomerListFragment;
import com.renroNia.iM3.workorder.download.DownloadWorkorderFragment;
import com.renroNia.iM3.workorder.employee.WorkOrderEmployeeListFragment;
import com.renroNia.iM3.workorder.equipment.AddEquipmentDialog;
import com.renroNia.iM3.workorder.equipment.WorkorderEquipmentFragment;
import com.renroNia.iM3.workorder.instructions.WorkorderInstructionListFragment;
import com.renroNia.iM3.workorder.invoice.InvoiceSignature;
import com.renroNia.iM3.workorder.invoice.InvoiceWOWebViewFragment;
import com.renroNia.iM3.workorder.notes.WorkOrderNoteFragment;
import com.renroNia.iM3.workorder.part.WorkOrderPartListFragment;
import com.renroNia.iM3.workorder.quotes.AddQuotes;
import com.renroNia.iM3.workorder.quotes.QuoteListFragment;
import com.renroNia.iM3.workorder.quotes.QuotePartListFragment;
import com.renroNia.iM3.workorder.task.WorkOrderTaskDetailsFragment;
import com.renroNia.iM3.workorder.task.WorkOrderTaskInstructinAttachment;
import com.renroNia.iM3.workorder.task.WorkorderTaskListFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderDetailsFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderListFragment;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

/**
 * Extends MasterFragment, which supplies the mContext passed to every DrawerListAdapter built
 * here.
 */
public class MainMenu extends MasterFragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Menu ids accepted by setMenuAdapter. Each id selects one icon/title/class array triple; the
     * values are not in menu order, and closed work order is 6.
     */
    public static final int MENU_HOME = 1;
    public static final int MENU_WORKORDER = 2;
    public static final int MENU_WORKORDER_TASK = 3;
    public static final int MENU_WORKORDER_INSTRUCTION = 4;
    public static final int MENU_WORKORDER_QUOTES = 5;
    public static final int MENU_WORKORDER_CLOSED=6;

    /**
     * Static, so every instance's onCreate overwrites the same value, and the last instance
     * created with arguments wins.
     */
    private static int mMenuId;

    public static String mParam2;
    /**
     * These statics point at the views of whichever instance last ran initView. A newer instance
     * replaces them, and setMenuAdapter then works on the newer list.
     */
    static ListView lvMenu;
    static DrawerListAdapter drawerListAdapter;
    View view;
    static LinearLayout drawerHeaderLayout;
    static Activity activity;


    /**
     * Android recreates fragments through a public no-argument constructor, so arguments must
     * travel in the Bundle built by newInstance, not in constructor parameters.
     */
    public MainMenu() {

    }

    /**
     * Packs the menu id and the string into the argument Bundle, which outlives re-creation.
     * onCreate unpacks them.
     */
    public static MainMenu newInstance(int param1, String param2) {
        MainMenu fragment = new MainMenu();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, for example when the bare constructor is used, both static fields
        // keep whatever an earlier instance stored.
        if (getArguments() != null) {
            mMenuId = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.menu_list_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView reads the view field, so it must run after onCreateView. That holds here
        // because onActivityCreated follows onCreateView.
        initView();

    }

    private void initView() {
        activity=getActivity();
        lvMenu = view.findViewById(R.id.lv_menu_list);
        drawerHeaderLayout = view.findViewById(R.id.drawer_header_layout);
        // The header is hidden here and again in every non-home branch of setMenuAdapter, so in
        // the shown code it is never visible.
        drawerHeaderLayout.setVisibility(View.GONE);
        TextView txt_userName = view.findViewById(R.id.tv_UserName);
        TextView tv_facilityCodeName = view
                .findViewById(R.id.tv_FacilityCodeName);
        // A comma is appended to the stored user id, and any escaped "&amp;" is turned back into
        // "&". For example, "A&amp;B" becomes "A&B,".
        String UserName= SettingPreferences.getStrUserId(activity)+",";
        try {
            // "&amp;" has no regex metacharacters, so replaceAll acts as a plain literal replace.
            // The catch swallows any failure and leaves the comma-suffixed id unchanged.
            UserName=UserName.replaceAll("&amp;","&");
        }catch (Exception e){}
        // Company and facility code go on two lines. For company "X" and code "F1" the text is "X,
        // " then a newline, then "F1".
        String mfacilityCodeName = SettingPreferences
                .getCompanyName(activity)
                + ", \n" + SettingPreferences.getDefaultFacilityCode(activity);
        try {
            tv_facilityCodeName.setText(mfacilityCodeName);
        }catch (Exception e){

        }

        txt_userName.setText(UserName);
        // Always starts on the home menu, regardless of the id stored in onCreate.
        setMenuAdapter(MENU_HOME);
        // Any row tap only toggles the drawer through WorkorderMainActivity; this listener does no
        // position-based navigation.
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WorkorderMainActivity.toggleDrawer();
            }
        });
    }

    /**
     * Each menu is three parallel arrays of icons, titles and class names, passed together to
     * DrawerListAdapter. They are matched by position, so an insert or removal must hit all three
     * at the same index with the same length. Home has 15 rows, work order 12, closed work order
     * 13, task 6, instruction 4, quotes 7.
     */
    static int[] imgIconHome = {R.drawable.home, R.drawable.new_wo, R.drawable.download, R.drawable.qr_code, R.drawable.main_user
            , R.drawable.create_part, R.drawable.create_vendor, R.drawable.purchase_order, R.drawable.invoice, R.drawable.quote, R.drawable.contract, R.drawable.check_inventory, R.drawable.locate_wo,R.drawable.new_cal, R.drawable.logout};

    /**
     * Label constants. Of these, only WorkOrder is used in the arrays below, supplying the text of
     * home row 1.
     */
    static String WorkOrder="WorkOrder",Download_WO="Download WO",Scan_EQ="Scan EQ",New_Customer="New Customer",New_Part="New Part",New_Vendor="New Vendor",New_PO="New PO",
            Invoice="Invoice",Customer_Approval="Customer Approval",Check_Inventory="Check Inventory",Locate_wo="Map",Calender="Calendar",Language="Language";

    /**
     * A row is read at the same index in all three home arrays. For example, index 3 gives the
     * qr_code icon, the title "Scan EQ" and the AddEquipmentDialog class name.
     */
    static String[] strTitleHome = {"Home", WorkOrder, "Download WO", "Scan EQ", "New Customer", "New Part", "New Vendor","New PO","Invoice","Quote","Customer Approval", "Check Inventory", "Map","Calendar","Logout"};

    static String []strClassNameHome=
            {DashboardHomeActivity.class.getName(),WorkOrderListFragment.class.getName(),DownloadWorkorderFragment.class.getName(),AddEquipmentDialog.class.getName(),
                    AddCustomCustomerFragment.class.getName(), CreatePartActivity.class.getName(), CreateVenderActivity.class.getName(),
                    CreatePOActivity.class.getName(), AddInvoiceCustomer.class.getName(), AddQuotes.class.getName(), CustomerAcceptance.class.getName(), ManageInventoryActivity.class.getName(),
                    LocateWoFragment.class.getName(),DisplayCalenderFragment.class.getName(),LogoutFragment.class.getName()};

    /**
     * Open work order menu. Row 0, "Back To Main Menu", maps to MainMenu's own class name; rows 9
     * and 10 are WO Duration (history icon) and Customer Approval (approval icon).
     */
    static int[] imgIconWorkOrder = {R.drawable.home, R.drawable.workorder, R.drawable.customer, R.drawable.equipment, R.drawable.task,
            R.drawable.part, R.drawable.employee, R.drawable.notes,R.drawable.attachment, R.drawable.history, R.drawable.approval,
            R.drawable.locate_wo};

    static String[] strTitleWorkOrder = {"Back To Main Menu", "WO Details", "Customer ", "Equipment", "Task", "Part", "Employees","Notes","Attachments","WO Duration","Customer Approval","Locate WO"};

    static String[] strClassNameWorkoreder = {MainMenu.class.getName(),WorkOrderDetailsFragment.class.getName(),WorkOrderCustomerListFragment.class.getName(),WorkorderEquipmentFragment.class.getName(),
            WorkorderTaskListFragment.class.getName(),WorkOrderPartListFragment.class.getName(),WorkOrderEmployeeListFragment.class.getName(), WorkOrderNoteFragment.class.getName(), WorkOrderAttachmentListFragment.class.getName(),
            WODurationFragment.class.getName(), InvoiceSignature.class.getName(),LocateWoFragment.class.getName()};

    /**
     * Closed work order menu. It swaps the order of those two rows, so Customer Approval is at 9
     * and WO Duration at 11. It also inserts "Create/View Invoice" at 10, backed by
     * InvoiceWOWebViewFragment. Any edit must keep this new order in all three closed-menu arrays.
     */
    static int[] imgIconClosedWorkOrder = {R.drawable.home, R.drawable.workorder, R.drawable.customer,
            R.drawable.equipment, R.drawable.task,R.drawable.part,
            R.drawable.employee, R.drawable.notes,R.drawable.attachment, R.drawable.approval,
            R.drawable.invoicelogo_new, R.drawable.history, R.drawable.locate_wo
    };

    static String[] strTitleClosedWorkOrder =
            {"Back To Main Menu", "WO Details", "Customer ", "Equipment", "Task", "Part",
                    "Employees","Notes","Attachments","Customer Approval",
                    "Create/View Invoice","WO Duration","Locate WO"};

    static String []strClassNameClosedWorkoreder =
            {MainMenu.class.getName(),WorkOrderDetailsFragment.class.getName(),WorkOrderCustomerListFragment.class.getName(),WorkorderEquipmentFragment.class.getName(),WorkorderTaskListFragment.class.getName(),WorkOrderPartListFragment.class.getName(),
                    WorkOrderEmployeeListFragment.class.getName(), WorkOrderNoteFragment.class.getName(), WorkOrderAttachmentListFragment.class.getName(),InvoiceSignature.class.getName(),InvoiceWOWebViewFragment.class.getName(),
                    WODurationFragment.class.getName(),LocateWoFragment.class.getName()
            };



    /**
     * Task menu. The task icon is used twice, for details and instructions, and rows 3 to 5 reuse
     * the work order part, employee and attachment list classes.
     */
    static int[] imgIconTask = {R.drawable.home, R.drawable.task, R.drawable.task,
            R.drawable.part, R.drawable.employee,
            R.drawable.attachment};

    static String[] strTitleTask = {"Back To WO Menu", "WO Task Details", "Task Instructions", "Task Parts", "Task Employees","Task Attachments"};

    static String []strClassNameTask={MainMenu.class.getName(),WorkOrderTaskDetailsFragment.class.getName(),WorkorderInstructionListFragment.class.getName(),WorkOrderPartListFragment.class.getName(),
     WorkOrderEmployeeListFragment.class.getName() ,WorkOrderAttachmentListFragment.class.getName()};

    /**
     * Instruction menu. Rows 1 and 2 reuse the same part and employee list classes as the task
     * menu, while attachments use WorkOrderTaskInstructinAttachment.
     */
    static int[] imgIconInstruction = {R.drawable.home, R.drawable.part, R.drawable.employee,
            R.drawable.attachment};

    static String[] strTitleInstruction = {"Back To Task Menu", "Instruction Parts", "Instruction Employees","Instruction Attachments"};

    static String []strClassNameInstruction={MainMenu.class.getName(), WorkOrderPartListFragment.class.getName(), WorkOrderEmployeeListFragment.class.getName(),
            WorkOrderTaskInstructinAttachment.class.getName()};

    /**
     * Quotes menu. Row 0 goes to DashboardHomeActivity instead of MainMenu, and the last row,
     * "Back To Quotes", maps to AddQuotes.
     */
    static int[] imgIconQuotes = {R.drawable.home, R.drawable.quote, R.drawable.part, R.drawable.labour,
            R.drawable.cost1, R.drawable.approval,R.drawable.back1};

    static String[] strTitleQuotes = {"Home", "Quote", "Parts", "Labours", "Cost", "Customer Acceptance","Back To Quotes"};

    static String []strClassNameQuotes={DashboardHomeActivity.class.getName(),QuoteListFragment.class.getName(),QuotePartListFragment.class.getName(),QuoteLabourListAdapter.class.getName(),
            TotalCost.class.getName(),InvoiceSignature.class.getName(),AddQuotes.class.getName()};


    /**
     * Static, but it uses lvMenu, drawerHeaderLayout and activity, which are only set by initView.
     * Before that, the home branch fails with a NullPointerException at setAdapter and the other
     * branches fail at setVisibility.
     */
    public static void setMenuAdapter(int id) {

        // Only the home branch leaves header visibility as it is.
        if (id == MENU_HOME) {
            drawerListAdapter = new DrawerListAdapter(activity, mContext, imgIconHome, strTitleHome, strClassNameHome, id);

        } else if (id == MENU_WORKORDER) {
            drawerListAdapter = new DrawerListAdapter(activity, mContext, imgIconWorkOrder, strTitleWorkOrder, strClassNameWorkoreder, id);
            drawerHeaderLayout.setVisibility(View.GONE);
        } else if (id == MENU_WORKORDER_CLOSED) {
            drawerListAdapter = new DrawerListAdapter(activity, mContext, imgIconClosedWorkOrder, strTitleClosedWorkOrder, strClassNameClosedWorkoreder, id);
            drawerHeaderLayout.setVisibility(View.GONE);
        } else if (id == MENU_WORKORDER_TASK) {
            drawerListAdapter = new DrawerListAdapter(activity, mContext, imgIconTask, strTitleTask, strClassNameTask, id);
            drawerHeaderLayout.setVisibility(View.GONE);
        } else if (id == MENU_WORKORDER_INSTRUCTION) {
            drawerListAdapter = new DrawerListAdapter(activity, mContext, imgIconInstruction, strTitleInstruction, strClassNameInstruction, id);
            drawerHeaderLayout.setVisibility(View.GONE);
        } else if (id == MENU_WORKORDER_QUOTES) {
            drawerListAdapter = new DrawerListAdapter(activity, mContext, imgIconQuotes, strTitleQuotes, strClassNameQuotes, id);
            drawerHeaderLayout.setVisibility(View.GONE);
        }
        lvMenu.setAdapter(drawerListAdapter);
    }


}
