/*
 * Drives the navigation drawer's list. Each row shows a translated title and an optional icon, and
 * a tap routes by the row's class name to an activity, a fragment, a dialog or the logout flow.
 * Three parallel arrays given to the constructor (icons, titles, class names) share one index, and
 * menuId, the drawer level, picks whether a shared screen opens for the work order, the current
 * task or the task's instruction. Most routes first check offline mode and a per-screen permission
 * row, then close the drawer and start the target. The invoice row starts a chain of POST requests
 * whose replies all come back to this adapter's onSuccess, where three boolean flags, set before
 * each request, tell which reply is being handled.
 */
package com.renroNia.iM3.adapter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.CreatePOActivity;
import com.renroNia.iM3.activities.CreatePartActivity;
import com.renroNia.iM3.activities.CreateVenderActivity;
import com.renroNia.iM3.activities.DashboardHomeActivity;
import com.renroNia.iM3.activities.LandingActivity;
import com.renroNia.iM3.activities.ManageInventoryActivity;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.calendar.DisplayCalenderFragment;
import com.renroNia.iM3.db.DBController_Quote_Labours;
import com.renroNia.iM3.db.DBController_Screen_Permission;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WebviewLoadInterface;
import com.renroNia.iM3.invoice.AddInvoiceCustomer;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.MasterPartQuote;
import com.renroNia.iM3.objects.QuoteLabour;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.objects.WO_quotes;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.receiver.TrailReceiver;
import com.renroNia.iM3.service.GPSTracker;
import com.renroNia.iM3.service.LocationClass;
import com.renroNia.iM3.util.Global;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.CustomerAcceptance;
import com.renroNia.iM3.workorder.LocateWoFragment;
import com.renroNia.iM3.workorder.LogoutFragment;
import com.renroNia.iM3.workorder.TotalCost;
import com.renroNia.iM3.workorder.WODurationFragment;
import com.renroNia.iM3.workorder.attachment.WorkOrderAttachmentListFragment;
import com.renroNia.iM3.workorder.customer.AddCustomCustomerFragment;
import com.renroNia.iM3.workorder.customer.WorkOrderCustomerListFragment;
import com.renroNia.iM3.workorder.download.DownloadOptDialogFragment;
import com.renroNia.iM3.workorder.download.DownloadWorkorderFragment;
import com.renroNia.iM3.workorder.employee.WorkOrderEmployeeListFragment;
import com.renroNia.iM3.workorder.equipment.AddEquipmentDialog;
import com.renroNia.iM3.workorder.equipment.WorkorderEquipmentFragment;
import com.renroNia.iM3.workorder.instructions.WorkorderInstructionListFragment;
import com.renroNia.iM3.workorder.invoice.InvoiceSignature;
import com.renroNia.iM3.workorder.invoice.InvoiceWOWebViewFragment;
import com.renroNia.iM3.workorder.invoice.InvoiceWoAcceptanceListFragment;
import com.renroNia.iM3.workorder.notes.WorkOrderNoteFragment;
import com.renroNia.iM3.workorder.part.WorkOrderPartListFragment;
import com.renroNia.iM3.workorder.quotes.AddQuotes;
import com.renroNia.iM3.workorder.quotes.QuoteLabourList;
import com.renroNia.iM3.workorder.quotes.QuoteListFragment;
import com.renroNia.iM3.workorder.quotes.QuotePartListFragment;
import com.renroNia.iM3.workorder.task.WorkOrderTaskDetailsFragment;
import com.renroNia.iM3.workorder.task.WorkOrderTaskInstructinAttachment;
import com.renroNia.iM3.workorder.task.WorkorderTaskListFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderDetailsFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderListFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderUploadListFragment;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends BaseAdapterClass, which supplies the masterLanguage, preferencesObj and commonFuntionObj
 * used throughout for translated text, stored session values and alerts. Implementing
 * WebserviceResultInterface lets the adapter hand itself in as the callback of its own requests.
 */
public class DrawerListAdapter  extends BaseAdapterClass implements WebviewLoadInterface,
		WebserviceResultInterface {

	private Context context;
	/**
	 * Icon resource ids indexed like strTitle. An entry of 0 means the row gets no icon from here.
	 */
	int[] imgIcon;
	/**
	 * Row titles. Their length is the adapter's count, and each one is both matched against the
	 * known titles in getView and passed to getMaping with its key.
	 */
	String[] strTitle;
	/**
	 * Fully qualified class names indexed like strTitle. startNavigation compares the tapped entry
	 * with each target's getName(), so the array must be at least as long as strTitle.
	 */
	String[] strClass;
	Activity activity;
	/**
	 * Drawer level this adapter was built for. startNavigation reads 2, 3, 4, 5 and 6 from it to
	 * choose the scope of the parts, employee, attachment, signature and back-menu routes.
	 */
	int menuId;
	DBController_Wo_Details controller_Wo_Details;
	List<WO_Task_Instruction> instructionsList;
	DBController_WO_Task_Instruction controller_WO_Task_Instruction;
	Double latPoint, lngPoint;
	/**
	 * Opened once in the constructor and used only by the quote parts route.
	 */
	private DbController_WO_Part controller_WO_Part;
	
	/**
	 * Result of the most recent part-quote lookup. It is replaced on each tap of the quote parts
	 * row, and null there means no part quotes are stored for that quote.
	 */
	private ArrayList<MasterPartQuote> data;
	
	/**
	 * Labour lookups for the quote labour route. It is opened once in the constructor.
	 */
	private DBController_Quote_Labours labours;
	
	/**
	 * Result of the most recent labour lookup. Null sends the user to AddQuotes instead of the
	 * labour list.
	 */
	private ArrayList<QuoteLabour> labourList;
	
	private String invoiceId;

	/**
	 * Work order number carried through the invoice chain. It is set by callWebserviceToGetInvoice
	 * and callWebServiceForallInvoice, and read again when a generate reply asks to open an
	 * existing invoice, when it reports success, and in onPageLoad.
	 */
	String selectedWO;
	public String wo_No;


	/**
	 * Keeps the caller's arrays as given and opens the part, work order and quote labour
	 * controllers up front. The task-instruction controller and the screen-permission controller
	 * are created per tap instead.
	 */
	public DrawerListAdapter(Activity activity, Context context,
			int[] imgIcon, String[] strTitle, String[] strClass, int menuId) {
		this.context = context;
		this.imgIcon = imgIcon;
		this.strTitle = strTitle;
		this.strClass = strClass;
		this.activity = activity;
		this.menuId = menuId;
		controller_WO_Part = new DbController_WO_Part(context);
		controller_Wo_Details  = new DBController_Wo_Details(context);
		data = new ArrayList<MasterPartQuote>();
		labours = new DBController_Quote_Labours(context);
	}

	@Override
	public int getCount() {
		// Row count comes from the titles alone, so imgIcon and strClass must have an entry for
		// every title or getView and the click handler index past their end.
		return strTitle.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the raw, untranslated title.
		return strTitle[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call and does not use convertView. position is final because the
	 * click listener below captures it to pick the row's class name and title when tapped.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the row is not attached here and the list adds it after
		// getView returns.
		View itemView = inflater.inflate(R.layout.view_menu_item, null);
		
		ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_menu_icon);
		TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_menu_title);
		
		// 0 marks a row without an icon, and setImageResource is skipped so the ImageView keeps
		// whatever the layout gives it.
		if(imgIcon[position]!=0)
			ivIcon.setImageResource(imgIcon[position]);

		// Translate known menu titles through the language mapping
		if(strTitle[position].equals("WorkOrder")){

			// Each branch passes a translation key and the row's own title, e.g. the title "Home"
			// is looked up under the key "home". The first title that matches wins, so later
			// branches for the same title are never reached.
			tvTitle.setText(masterLanguage.getMaping("WorkOrder" , strTitle[position]));

		}else if(strTitle[position].equals("Back To Main Menu")){

			tvTitle.setText(masterLanguage.getMaping("baclmainmenu" , strTitle[position]));

		}
		else if(strTitle[position].equals("Home")){

			tvTitle.setText(masterLanguage.getMaping("home" , strTitle[position]));

		}else if(strTitle[position].equals("WO Details")){

			tvTitle.setText(masterLanguage.getMaping("wodetails" , strTitle[position]));

		}else if(strTitle[position].equals("Quote")){

			tvTitle.setText(masterLanguage.getMaping("quote" , strTitle[position]));

		}else if(strTitle[position].equals("Parts")){

			tvTitle.setText(masterLanguage.getMaping("parts" , strTitle[position]));

		}else if(strTitle[position].equals("Labours")){

			tvTitle.setText(masterLanguage.getMaping("labours" , strTitle[position]));

		}else if(strTitle[position].equals("Cost")){

			tvTitle.setText(masterLanguage.getMaping("cost" , strTitle[position]));

		}else if(strTitle[position].equals("Customer Acceptance")){

			tvTitle.setText(masterLanguage.getMaping("custAccept" , strTitle[position]));

		}else if(strTitle[position].equals("Back To Quotes")){

			tvTitle.setText(masterLanguage.getMaping("backquotes" , strTitle[position]));

		}else if(strTitle[position].equals("employees")){

			// The key is not the title lowercased: the title "employees" is looked up under
			// "employess".
			tvTitle.setText(masterLanguage.getMaping("employess" , strTitle[position]));

		}else if(strTitle[position].equals("Notes")){

			tvTitle.setText(masterLanguage.getMaping("notes" , strTitle[position]));

		}else if(strTitle[position].equals("Attachments")){

			tvTitle.setText(masterLanguage.getMaping("attachments" , strTitle[position]));

		}else if(strTitle[position].equals("WO Duration")){

			tvTitle.setText(masterLanguage.getMaping("woduration" , strTitle[position]));

		}else if(strTitle[position].equals("Locate WO")){

			tvTitle.setText(masterLanguage.getMaping("locateWO" , strTitle[position]));

		}else if(strTitle[position].equals("Create/View Invoice")){

			tvTitle.setText(masterLanguage.getMaping("createviewinvoice" , strTitle[position]));

		}else if(strTitle[position].equals("Back To WO Menu")){

			tvTitle.setText(masterLanguage.getMaping("backwomenu" , strTitle[position]));

		}else if(strTitle[position].equals("Back To Task Menu")){

			tvTitle.setText(masterLanguage.getMaping("backtaskdetails" , strTitle[position]));

		}else if(strTitle[position].equals("WO Task Details")){

			tvTitle.setText(masterLanguage.getMaping("wotaskdetails" , strTitle[position]));

		}else if(strTitle[position].equals("Task Parts")){

			tvTitle.setText(masterLanguage.getMaping("taskparts" , strTitle[position]));

		}else if(strTitle[position].equals("Task Instructions")){

			tvTitle.setText(masterLanguage.getMaping("taskinstructions" , strTitle[position]));

		}else if(strTitle[position].equals("Task Employees")){

			tvTitle.setText(masterLanguage.getMaping("taskemp" , strTitle[position]));

		}else if(strTitle[position].equals("Task Attachments")){

			tvTitle.setText(masterLanguage.getMaping("taskattachment" , strTitle[position]));

		}

		else if(strTitle[position].equals("Instruction Parts")){

			tvTitle.setText(masterLanguage.getMaping("instructionParts" , strTitle[position]));

		}
		else if(strTitle[position].equals("Instruction Employees")){

			tvTitle.setText(masterLanguage.getMaping("instructionemp" , strTitle[position]));

		}
		else if(strTitle[position].equals("Instruction Attachments")){

			tvTitle.setText(masterLanguage.getMaping("instructionattachment" , strTitle[position]));

		}
		else if(strTitle[position].equals("Download WO")){

			tvTitle.setText(masterLanguage.getMaping("downloadWo" , strTitle[position]));

		}

		else if(strTitle[position].equals("Scan EQ")){

			tvTitle.setText(masterLanguage.getMaping("scanEQ" , strTitle[position]));

		}else if(strTitle[position].equals("New Customer")){

			tvTitle.setText(masterLanguage.getMaping("newcustomer" , strTitle[position]));

		}else if(strTitle[position].equals("New Part")){

			tvTitle.setText(masterLanguage.getMaping("newpart" , strTitle[position]));

		}else if(strTitle[position].equals("New Vendor")){

			tvTitle.setText(masterLanguage.getMaping("newVendor" , strTitle[position]));

		}else if(strTitle[position].equals("New PO")){

			tvTitle.setText(masterLanguage.getMaping("newpo" , strTitle[position]));

		}

		else if(strTitle[position].equals("Invoice")){

			tvTitle.setText(masterLanguage.getMaping("invoice" , strTitle[position]));

		}

		else if(strTitle[position].equals("Customer Approval")){

			tvTitle.setText(masterLanguage.getMaping("custapproval" , strTitle[position]));

		}

		else if(strTitle[position].equals("Check Inventory")){

			tvTitle.setText(masterLanguage.getMaping("checkinventory" , strTitle[position]));

		}

		else if(strTitle[position].equals("Calendar")){

			tvTitle.setText(masterLanguage.getMaping("calender" , strTitle[position]));

		}

		else if(strTitle[position].equals("Logout")){

			tvTitle.setText(masterLanguage.getMaping("logout" , strTitle[position]));

		}

		else if(strTitle[position].equals("Map")){

			tvTitle.setText(masterLanguage.getMaping("map" , strTitle[position]));

		}

		else if(strTitle[position].equals("Task")){

			tvTitle.setText(masterLanguage.getMaping("task" , strTitle[position]));

		}
		else if(strTitle[position].equals("Customer")){

			tvTitle.setText(masterLanguage.getMaping("customer" , strTitle[position]));

		}
		else if(strTitle[position].equals("Part")){

			tvTitle.setText(masterLanguage.getMaping("part" , strTitle[position]));

		}
		else if(strTitle[position].equals("Equipment")){

			tvTitle.setText(masterLanguage.getMaping("equipment" , strTitle[position]));

		}

		else if(strTitle[position].equals("Locate WO")){

			tvTitle.setText(masterLanguage.getMaping("locateWO" , strTitle[position]));

		}

		else if(strTitle[position].equals("Create/View Invoice")){

			tvTitle.setText(masterLanguage.getMaping("createviewinvoice" , strTitle[position]));

		}

		else if(strTitle[position].equals("WO Duration")){

			tvTitle.setText(masterLanguage.getMaping("woduration" , strTitle[position]));

		}
		else{

			// Titles with no branch are shown exactly as given, without a language lookup.
			tvTitle.setText(strTitle[position]);

		}

		// The listener is on the whole row view, so a tap anywhere on the row navigates.
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A permission controller is opened for each tap and lent to startNavigation,
				// which reads one screen row from it for the routes that are gated.
				DBController_Screen_Permission  dcsp = new DBController_Screen_Permission(activity);
				startNavigation(strClass[position], strTitle[position] , dcsp);

			}
		});

		return itemView;
	}

	/**
	 * Compares clsName with each target's class name in turn and runs only the first branch that
	 * matches. A name matching none does nothing. The whole body sits in one try whose catch is
	 * empty, so any exception, such as a failed parseInt on a stored number or a failed cast, ends
	 * the tap with no message.
	 */
	private void startNavigation(String clsName, String screenName , DBController_Screen_Permission dcsp) {

		try{
			if (clsName
					.equals(DashboardHomeActivity.class.getName())) {
				// The drawer is closed before leaving. finish() removes the current activity, so
				// Back from the dashboard does not return to it.
				WorkorderMainActivity.toggleDrawer();
				Intent intent = new Intent(context, DashboardHomeActivity.class);
				activity.startActivity(intent);
				activity.finish();
				return;

			}else if (clsName
					.equals(CreatePOActivity.class.getName())) {
				// Offline mode stops this route and the other create, inventory, download, logout,
				// calendar, quote, invoice-customer and acceptance routes before any permission
				// lookup. It shows an alert rather than a toast.
				if(preferencesObj.getIsOffline(context)) {
					
					commonFuntionObj.showAlert(context, masterLanguage.getMaping("alert" , "Alert") , 
							masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", context.getResources().getString(R.string.offline_alert)));
					return;
				}
				// Permission rule shared by the gated routes: no row for the screen id shows the
				// generic access toast; a row whose view field is "0" shows the not-allowed toast
				// and returns; any other view value lets the route continue.
				Cd_ScreenID screenPermission = dcsp.getScreenDetail(UserPermission.New_PO);

				if (screenPermission != null) {
					
					if(screenPermission.view.equals("0")){
						Toast.makeText(
								activity,
								masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow),
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Here the drawer closes only after the permission check passes, so a denied
					// tap leaves the drawer open.
					WorkorderMainActivity.toggleDrawer();
					Intent intent = new Intent(context, CreatePOActivity.class);
					activity.startActivity(intent);
					activity.finish();
					return;
				}
				else{
					Toast.makeText(
							activity,
							masterLanguage.getMaping("accessPermission", masterLanguage.getMaping("accessPermission" , UserPermission.accessPermission)),
							Toast.LENGTH_SHORT).show();
				}

			}
			else if (clsName
					.equals(CreatePartActivity.class.getName())) {
				if(preferencesObj.getIsOffline(context)) {
					commonFuntionObj.showAlert(context, masterLanguage.getMaping("alert" , "Alert") , 
							masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", context.getResources().getString(R.string.offline_alert)));
					return;
				}
				// Same offline, permission and navigation steps as the PO route, keyed by the
				// New_Part screen id.
				Cd_ScreenID screenPermission = dcsp.getScreenDetail(UserPermission.New_Part);

				if (screenPermission != null) {
					
					if(screenPermission.view.equals("0")){
						Toast.makeText(
								activity,
								masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow),
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					WorkorderMainActivity.toggleDrawer();
					Intent intent = new Intent(context, CreatePartActivity.class);
					activity.startActivity(intent);
					activity.finish();
					return;
				}
				else{
					Toast.makeText(
							activity,
							masterLanguage.getMaping("accessPermission" , UserPermission.accessPermission),
							Toast.LENGTH_SHORT).show();
				}

			}
			else if (clsName
					.equals(CreateVenderActivity.class.getName())) {
				if(preferencesObj.getIsOffline(context)) {
					commonFuntionObj.showAlert(context, masterLanguage.getMaping("alert" , "Alert") , 
							masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", context.getResources().getString(R.string.offline_alert)));
					return;
				}
				// Same steps again for the New_Vendor screen id.
				Cd_ScreenID screenPermission = dcsp.getScreenDetail(UserPermission.New_Vendor);

				if (screenPermission != null) {
					
					if(screenPermission.view.equals("0")){
						Toast.makeText(
								activity,
								masterLanguage.getMaping("accessPermissionNotAllow",
								UserPermission.accessPermissionNotAllow),
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					WorkorderMainActivity.toggleDrawer();
					Intent intent = new Intent(context, CreateVenderActivity.class);
					activity.startActivity(intent);
					activity.finish();
					return;
				}
				else{
					Toast.makeText(
							activity,
							masterLanguage.getMaping("accessPermission" , UserPermission.accessPermission),
							Toast.LENGTH_SHORT).show();
				}
			}
			else if (clsName
					.equals(ManageInventoryActivity.class.getName())) {

				if(preferencesObj.getIsOffline(context)) {
					commonFuntionObj.showAlert(context, masterLanguage.getMaping("alert" , "Alert") , 
							masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", context.getResources().getString(R.string.offline_alert)));
					return;
				}

				Cd_ScreenID screenPermission = dcsp.getScreenDetail(UserPermission.ViewCheck_Inventory);

				// Unlike the PO, part and vendor routes, the drawer closes before the permission
				// result is read, so a denied tap closes it too.
				WorkorderMainActivity.toggleDrawer();
				if (screenPermission != null) {
					
					if(screenPermission.view.equals("0")){
						Toast.makeText(
								activity,
								masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow),
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					Intent intent = new Intent(context, ManageInventoryActivity.class);
					activity.startActivity(intent);
					activity.finish();
					return;
				}
				else{
					Toast.makeText(
							activity,
							masterLanguage.getMaping("accessPermission" , UserPermission.accessPermission),
							Toast.LENGTH_SHORT).show();
				}
			
			}else if (clsName.equals(AddEquipmentDialog.class.getName())) {

				// Equipment entry has only the offline gate and no permission lookup.
				// AddEquipmentDialog is started as an activity through an Intent.
				if(preferencesObj.getIsOffline(context)) {
					commonFuntionObj.showAlert(context, masterLanguage.getMaping("alert" , "Alert") , 
							masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", context.getResources().getString(R.string.offline_alert)));
					return;
				}
				
				WorkorderMainActivity.toggleDrawer();
				Intent intent = new Intent(context, AddEquipmentDialog.class);
				activity.startActivity(intent);
				activity.finish();
				return;
			}

			else if (clsName.equals(WorkOrderDetailsFragment.class
					.getName())) {

				// Gated on the WorkOrder screen row. The details are then rebuilt from the local
				// database by the stored internal work order number.
				Cd_ScreenID screenPermission = dcsp.getScreenDetail(UserPermission.WorkOrder);
				
				
				if (screenPermission != null) {
					
					if(screenPermission.view.equals("0")){
						Toast.makeText(
								activity,
								masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow),
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					WorkorderMainActivity.toggleDrawer();
					String taskNo = preferencesObj.getIwoNo(context);
					// getIwoNo returns a string. An empty or non-numeric value makes parseInt
					// throw, and the outer catch ends the tap with the drawer already closed.
					Wo_Details wODetails = new DBController_Wo_Details(context).getWODetails(Integer.parseInt(taskNo));

					MasterFragmentActivity.startFragment(WorkOrderDetailsFragment.newInstance(
							wODetails, null), false, true);

					
				}
				else{
					Toast.makeText(
							activity,
							masterLanguage.getMaping("accessPermission" , UserPermission.accessPermission),
							Toast.LENGTH_SHORT).show();
				}

			}
			else if (clsName.equals(WorkOrderListFragment.class
					.getName())) {
				// The work order list has no permission gate and opens with fixed default
				// arguments.
				WorkorderMainActivity.toggleDrawer();
				MasterFragmentActivity.startFragment(WorkOrderListFragment.newInstance(0,
						null, false, false, null, "0" , false), false, true);

			}else if (clsName.equals(WorkorderTaskListFragment.class
					.getName())) {
				// The drawer is closed before the WO_Task permission row is read, so it closes
				// even when access is refused.
				WorkorderMainActivity.toggleDrawer();
				Cd_ScreenID screenPermission = dcsp.getScreenDetail(UserPermission.WO_Task);
				
				if (screenPermission != null) {
					
					if(screenPermission.view.equals("0")){
						Toast.makeText(
								activity,
								masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow),
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					MasterFragmentActivity.startFragment(WorkorderTaskListFragment.newInstance(
								0, null, false, false, null), false, true);
				
				}
				else{
					Toast.makeText(
							activity,
							masterLanguage.getMaping("accessPermission" , UserPermission.accessPermission),
							Toast.LENGTH_SHORT).show();
				}


			}
			else if (clsName.equals(WorkOrderUploadListFragment.class
					.getName())) {
				WorkorderMainActivity.toggleDrawer();
				MasterFragmentActivity.startFragment(WorkOrderUploadListFragment.newInstance(0, null, false, false), false, true);

			}
			else if (clsName.equals(WorkorderInstructionListFragment.class
					.getName())) {

				// Gated on WO_Task_Instruction. The row's edit value is handed to the list
				// fragment along with the other arguments.
				Cd_ScreenID screenPermission = dcsp.getScreenDetail(UserPermission.WO_Task_Instruction);
				
				if (screenPermission != null) {
					
					if(screenPermission.view.equals("0")){
						Toast.makeText(
								activity,
								masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow),
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					Log.v("IN" , " -- WorkorderInstructionListFragment");
					WorkorderMainActivity.toggleDrawer();
					
					MasterFragmentActivity.startFragment(WorkorderInstructionListFragment.newInstance(0, null, false, false, null, screenPermission.edit), false, true);
					
				}
				else{
					Toast.makeText(
							activity,
							masterLanguage.getMaping("accessPermission" , UserPermission.accessPermission),
							Toast.LENGTH_SHORT).show();
				}
				
			}else if (clsName.equals(WorkOrderTaskDetailsFragment.class
					.getName())) {

				Log.v("IN" , " -- WorkOrderTaskDetailsFragment");

				Log.v("getCurrentTask" , " test "+  preferencesObj.getCurrentTask(context));

				WorkorderMainActivity.toggleDrawer();
				Log.v("In" , " -- ");

				// Opens the details of the task stored as current in preferences, with no
				// permission check.
				MasterFragmentActivity.startFragment(WorkOrderTaskDetailsFragment.newInstance(preferencesObj.getCurrentTask(context), null), false, true);
				
			}
			else if (clsName.equals(DownloadWorkorderFragment.class
					.getName())) {

				if(preferencesObj.getIsOffline(context)) {
					commonFuntionObj.showAlert(context, masterLanguage.getMaping("alert" , "Alert") , 
							masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", context.getResources().getString(R.string.offline_alert)));
					return;
				}
				
				// The drawer closes before connectivity is tested, so with no connection the user
				// sees the server alert over the closed drawer.
				WorkorderMainActivity.toggleDrawer();

				if (commonFuntionObj
						.isConnected(context)) {
					// The option dialog opens DownloadWorkorderFragment for "My" or "All" work orders.
					new DownloadOptDialogFragment().show(MasterFragmentActivity.fManager, "downloadOpt");

				} else {
					MasterFragmentActivity.showCustomAlert(context , masterLanguage.getMaping("notabletoconnectserver" ,  "Not able to connect to the server") , 
							masterLanguage.getMaping("plzcheckurnetworkconnection" , "Please check your network connection and try again"));
				}
			}
			else if (clsName.equals(LogoutFragment.class
					.getName())) {

				// Logout is refused while offline. Otherwise it goes through the confirmation
				// dialog in performLogoutFunction.
				if(preferencesObj.getIsOffline(context)) {
					commonFuntionObj.showAlert(context, masterLanguage.getMaping("alert" , "Alert") , 
							masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", context.getResources().getString(R.string.offline_alert)));
					return;
				}

				WorkorderMainActivity.toggleDrawer();
				performLogoutFunction();

			}else if (clsName.equals(WorkOrderCustomerListFragment.class
					.getName())) {

				WorkorderMainActivity.toggleDrawer();
				// The customer list opens with no permission check and no arguments.
				MasterFragmentActivity.startFragment(new WorkOrderCustomerListFragment(), false, true);

			}else if (clsName.equals(WorkorderEquipmentFragment.class
					.getName())) {

				WorkorderMainActivity.toggleDrawer();
				// The equipment list opens with fixed arguments and no permission check.
				MasterFragmentActivity.startFragment(WorkorderEquipmentFragment
						.newInstance(null, "String", null, 2, null), false, true);

			}else if (clsName.equals(WorkOrderTaskInstructinAttachment.class
					.getName())) {

				WorkorderMainActivity.toggleDrawer();

				controller_WO_Task_Instruction= new DBController_WO_Task_Instruction(context);
				instructionsList = controller_WO_Task_Instruction.getWOTaskInstructionData();

				if(instructionsList==null){
					MasterFragmentActivity.startFragment(new WorkOrderTaskInstructinAttachment(), false, true);

				}else{
					MasterFragmentActivity.startFragment(new WorkOrderTaskInstructinAttachment(), false, true);

				}



			}else if(clsName.equals(WorkOrderPartListFragment.class.getName())){
				// The same parts list serves four levels, with its scope set by the arguments.
				// Level 2 passes the work order number with "0","0". Level 3 adds the stored task
				// number. Level 4 adds the task's SOP serial number as well. Level 6 passes the
				// level 2 arguments with no permission check and true as the first flag. At any
				// other level the tap only closes the drawer.
				WorkorderMainActivity.toggleDrawer();

				if(menuId==2){
					// Parts at work order level are gated on the WO_Task screen row, while task
					// level uses WO_Task_Parts.
					Cd_ScreenID screenPermission = dcsp.getScreenDetail(UserPermission.WO_Task);
					
					if (screenPermission != null) {
						
						if(screenPermission.view.equals("0")){
							Toast.makeText(
									activity,
									masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow),
									Toast.LENGTH_SHORT).show();
							return;
						}
					MasterFragmentActivity.startFragment(
							WorkOrderPartListFragment.newInstance(preferencesObj.getIwoNo(context), "0", "0"), false, true);
					}
					else{
						Toast.makeText(
								activity,
								masterLanguage.getMaping("accessPermission" , UserPermission.accessPermission),
								Toast.LENGTH_SHORT).show();
					}

				}else if(menuId==6){

					MasterFragmentActivity.startFragment(
							WorkOrderPartListFragment.newInstance(preferencesObj.getIwoNo(context), "0", "0"), true, true);

				}else if(menuId==3){
					Cd_ScreenID screenPermission = dcsp.getScreenDetail(UserPermission.WO_Task_Parts);
					
					if (screenPermission != null) {
						
						if(screenPermission.view.equals("0")){
							Toast.makeText(
									activity,
									masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow),
									Toast.LENGTH_SHORT).show();
							return;
						}
					MasterFragmentActivity.startFragment(
							WorkOrderPartListFragment.newInstance(preferencesObj.getIwoNo(context), preferencesObj.getItaskNo(context), "0"), false, true);
					
					}else{
						Toast.makeText(
								activity,
								masterLanguage.getMaping("accessPermission" , UserPermission.accessPermission),
								Toast.LENGTH_SHORT).show();
					}

				}
				else if(menuId==4){

					MasterFragmentActivity.startFragment(
							WorkOrderPartListFragment.newInstance(preferencesObj.getIwoNo(context), preferencesObj.getItaskNo(context), preferencesObj.getWoTaskSOPSrNo(context)), false, true);

				}



			}else if(clsName.equals(WorkOrderEmployeeListFragment.class.getName())){
				// Employees follow the parts pattern. Levels 2 and 3 are gated on Wo_Employee and
				// WO_Task_Employee and pass the row's edit and add values to the fragment. Levels
				// 6 and 4 use the three-argument factory with no permission check.
				WorkorderMainActivity.toggleDrawer();

				if(menuId==2){
					Cd_ScreenID screenPermission = dcsp.getScreenDetail(UserPermission.Wo_Employee);

					// This inner try turns an exception from the lookup or the fragment into a
					// toast of its message, instead of letting the outer catch swallow it.
					try {
						if (screenPermission != null) {
						
						if(screenPermission.view.equals("0")){
							Toast.makeText(
									activity,
									masterLanguage.getMaping("accessPermissionNotAllow" , UserPermission.accessPermissionNotAllow),
									Toast.LENGTH_SHORT).show();
							return;
						}
					
						MasterFragmentActivity.startFragment(WorkOrderEmployeeListFragment.newInstance(preferencesObj.getIwoNo(context), "0", "0", screenPermission.edit , screenPermission.add), false, true);

					}
					else{
						Toast.makeText(
								activity,
								masterLanguage.getMaping("accessPermission" , UserPermission.accessPermission),
								Toast.LENGTH_SHORT).show();
					}
					} catch (Exception e) {
						Toast.makeText(activity,e.getMessage(),Toast.LENGTH_SHORT).show();
					}


				}else if(menuId==6){

					MasterFragmentActivity.startFragment(WorkOrderEmployeeListFragment.newInstance(preferencesObj.getIwoNo(context), "0", "0"), false, true);

				}else if(menuId==3){
					Cd_ScreenID screenPermission = dcsp.getScreenDetail(UserPermission.WO_Task_Employee);
					
					try {
						if (screenPermission != null) {
							
							if(screenPermission.view.equals("0")){
								Toast.makeText(
										activity,
										masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow),
										Toast.LENGTH_SHORT).show();
								return;
							}
							
							MasterFragmentActivity.startFragment(WorkOrderEmployeeListFragment.newInstance(preferencesObj.getIwoNo(context), preferencesObj.getItaskNo(context), "0", screenPermission.edit , screenPermission.add), false, true);
					}
					else{
						Toast.makeText(
								activity,
								masterLanguage.getMaping("accessPermission" , UserPermission.accessPermission),
								Toast.LENGTH_SHORT).show();
					}
					} catch (Exception e) {
						Toast.makeText(activity,e.getMessage(),Toast.LENGTH_SHORT).show();
					}
				
				}
				else if(menuId==4){

					MasterFragmentActivity.startFragment(WorkOrderEmployeeListFragment.newInstance(preferencesObj.getIwoNo(context), preferencesObj.getItaskNo(context), preferencesObj.getWoTaskSOPSrNo(context)), false, true);

				}



			}else if(clsName.equals(WorkOrderAttachmentListFragment.class.getName())){
				// Attachments pass an owner type as the third argument: "WO" at levels 2 and 6,
				// and "WO_Task" with the task number at level 3. Levels 2 and 3 forward the
				// permission row's delete and add values. Level 6 passes empty strings and has no
				// gate. Level 4 has no branch, so there the tap only closes the drawer.
				WorkorderMainActivity.toggleDrawer();

				if(menuId==2){
					Cd_ScreenID screenPermission = dcsp.getScreenDetail(UserPermission.WO_Attachments);
					
					if (screenPermission != null) {
						
						if(screenPermission.view.equals("0")){
							Toast.makeText(
									activity,
									masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow),
									Toast.LENGTH_SHORT).show();
							return;
						}
					MasterFragmentActivity.startFragment(WorkOrderAttachmentListFragment.newInstance(preferencesObj.getIwoNo(context), "0", "WO" , screenPermission.delete , screenPermission.add), false, true);
					
				}
				else{
					Toast.makeText(
							activity,
							masterLanguage.getMaping("accessPermission" , UserPermission.accessPermission),
							Toast.LENGTH_SHORT).show();
				}

				}else if(menuId==6){

					MasterFragmentActivity.startFragment(WorkOrderAttachmentListFragment.newInstance(preferencesObj.getIwoNo(context), "0", "WO", "" , ""), false, true);

				}else if(menuId==3){
					Cd_ScreenID screenPermission = dcsp.getScreenDetail(UserPermission.WO_Task_Attachments);
					
					if (screenPermission != null) {	
						
						if(screenPermission.view.equals("0")){
							Toast.makeText(
									activity,
									masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow),
									Toast.LENGTH_SHORT).show();
							return;
						}
						
					MasterFragmentActivity.startFragment(WorkOrderAttachmentListFragment.newInstance(preferencesObj.getIwoNo(context), preferencesObj.getItaskNo(context), "WO_Task", screenPermission.delete , screenPermission.add), false, true);

				}else{
					Toast.makeText(
							activity,
							masterLanguage.getMaping("accessPermission" , UserPermission.accessPermission),
							Toast.LENGTH_SHORT).show();
				}
				
				}



			}else if (clsName.equals(MainMenu.class
					.getName())) {

				// Back rows rebuild the drawer one level up: 2 and 6 go to level 1, 3 goes to 2,
				// and 4 goes to 3. toggleDrawer is not called, so the drawer stays open showing
				// the new menu.
				if(menuId==2){
					MainMenu.setMenuAdapter(1);
				}else if(menuId==6){
					MainMenu.setMenuAdapter(1);
				}
				else if(menuId==3){
					MainMenu.setMenuAdapter(2);
				}
				else if(menuId==4){
					MainMenu.setMenuAdapter(3);
				}

			}
			else if (clsName.equals(DisplayCalenderFragment.class
					.getName())) {

				if(preferencesObj.getIsOffline(context)) {
					commonFuntionObj.showAlert(context, masterLanguage.getMaping("alert" , "Alert") , 
							masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", context.getResources().getString(R.string.offline_alert)));
					return;
				}

				// The calendar opens after the offline gate only, with no permission lookup.
				WorkorderMainActivity.toggleDrawer();
				MasterFragmentActivity.startFragment(new DisplayCalenderFragment(), false, true);

			}else if(clsName.equals(AddQuotes.class.getName())){
				if(preferencesObj.getIsOffline(context)) {
					commonFuntionObj.showAlert(context, masterLanguage.getMaping("alert" , "Alert") , 
							masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", context.getResources().getString(R.string.offline_alert)));
					return;
				}

				WorkorderMainActivity.toggleDrawer();
				// The home menu's "Quote" lists all quotes; a quote's own menu ("Back To Quotes")
				// lists the edited ones for upload, as start_menu 10 with fromUpload does.
				MasterFragmentActivity.startFragment(QuoteListFragment.newInstance(menuId == MainMenu.MENU_WORKORDER_QUOTES), false, true);

			}
			else if(clsName.equals(AddInvoiceCustomer.class.getName())){
				if(preferencesObj.getIsOffline(context)) {

					commonFuntionObj.showAlert(context, masterLanguage.getMaping("alert" , "Alert") , 
							masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", context.getResources().getString(R.string.offline_alert)));
					return;
				}

				WorkorderMainActivity.toggleDrawer();
				// The invoice customer screen has the offline gate only and opens with no
				// arguments.
				MasterFragmentActivity.startFragment(new AddInvoiceCustomer(), false, true);

			}
			else if(clsName.equals(AddCustomCustomerFragment.class.getName())){
				if(preferencesObj.getIsOffline(context)) {

					commonFuntionObj.showAlert(context, masterLanguage.getMaping("alert" , "Alert") , 
							masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", context.getResources().getString(R.string.offline_alert)));
					return;
				}

				WorkorderMainActivity.toggleDrawer();
				// The new-customer form has the offline gate only and opens with no arguments.
				MasterFragmentActivity.startFragment(new AddCustomCustomerFragment(), false, true);

			}
			else if(clsName.equals(QuoteListFragment.class.getName())){
				// The quote list keeps the selected quote as the tag of its static list view. With
				// no tag the drawer still closes but nothing opens.
				WorkorderMainActivity.toggleDrawer();
				
				if(QuoteListFragment.lvQuotes.getTag()!=null){
				MasterFragmentActivity.startFragment(AddQuotes.newInstance(null, 0, 0 , 0, (WO_quotes)QuoteListFragment.lvQuotes.getTag(), 1, null,"","","","",0), false, true);
					
				}
				
			}else if(clsName.equals(QuotePartListFragment.class.getName())){

				// The quote number comes from the tagged quote when there is one, else from the
				// stored quote id. If the local database has no part quotes for it, AddQuotes
				// opens with 1 as its third argument; otherwise the part list opens for that
				// quote.
				if(QuoteListFragment.lvQuotes.getTag()!=null){
					WO_quotes quote = (WO_quotes) QuoteListFragment.lvQuotes.getTag();
					WorkorderMainActivity.toggleDrawer();

					// The company code is stored as a string and parsed here. A non-numeric value
					// throws, and the outer catch ends the tap.
					data = controller_WO_Part.getPartQuote(quote.wo_no,Integer.parseInt(preferencesObj.getCompanyCode(context)));

					if(data!=null){
						MasterFragmentActivity.startFragment(QuotePartListFragment.newInstance(quote.wo_no), false, true);
					}else{
						
						MasterFragmentActivity.startFragment(AddQuotes.newInstance(null, 0, 1, 0, null, 0, null,quote.wo_no, "", "","",0), false, true);

					}
				}else{
					WorkorderMainActivity.toggleDrawer();

					data = controller_WO_Part.getPartQuote(preferencesObj.getQuoteId(context),Integer.parseInt(preferencesObj.getCompanyCode(context)));

					if(data!=null){
						MasterFragmentActivity.startFragment(QuotePartListFragment.newInstance(preferencesObj.getQuoteId(context)), false, true);
					}else{
						
						MasterFragmentActivity.startFragment(AddQuotes.newInstance(null, 0, 1, 0, null, 0, null,preferencesObj.getQuoteId(context), "", "","",0), false, true);
					}
				}

			}else if(clsName.equals(TotalCost.class.getName())){

				// The cost screen uses the same quote-number choice as the parts route, tag first
				// and then the stored quote id, and always opens.
				if(QuoteListFragment.lvQuotes.getTag()!=null){
					WO_quotes quote = (WO_quotes) QuoteListFragment.lvQuotes.getTag();
					WorkorderMainActivity.toggleDrawer();

					MasterFragmentActivity.startFragment(TotalCost.newInstance(quote.wo_no), false, true);

				}else{
					WorkorderMainActivity.toggleDrawer();

					MasterFragmentActivity.startFragment(TotalCost.newInstance(preferencesObj.getQuoteId(context)), false, true);
				}
			}
	else if(clsName.equals(QuoteLabourListAdapter.class.getName())){

				// Labour follows the parts route: the tagged quote or else the stored quote id. A
				// null labour list opens AddQuotes with 1 as its fourth argument and the quote
				// number in the tenth position instead of the labour list.
				if(QuoteListFragment.lvQuotes.getTag()!=null){
					WO_quotes quote = (WO_quotes) QuoteListFragment.lvQuotes.getTag();
					WorkorderMainActivity.toggleDrawer();

					labourList = labours.getLabours(quote.wo_no);
					if(labourList!=null){
						MasterFragmentActivity.startFragment(QuoteLabourList.newInstance(quote.wo_no), false, true);
					}else{
						MasterFragmentActivity.startFragment(AddQuotes.newInstance(null, 0, 0, 1, null, 0, null,"" , "", quote.wo_no,"",0), false, true);
					}
				}
				else{
					WorkorderMainActivity.toggleDrawer();

					labourList = labours.getLabours(preferencesObj.getQuoteId(context));
					if(labourList!=null){
						MasterFragmentActivity.startFragment(QuoteLabourList.newInstance(preferencesObj.getQuoteId(context)), false, true);
					}else{
						MasterFragmentActivity.startFragment(AddQuotes.newInstance(null, 0, 0, 1, null, 0, null,"" , "", preferencesObj.getQuoteId(context),"",0), false, true);
					}

				}
			}
	else if(clsName.equals(InvoiceSignature.class.getName())){
				
				// The signature screen is started straight from context, without closing the
				// drawer or finishing the activity. Level 5 needs a tagged quote, and without one
				// nothing happens.
				if(menuId==5){
					/**For Quote ID mode*/
					if(QuoteListFragment.lvQuotes.getTag()!=null){
						WO_quotes quote = (WO_quotes) QuoteListFragment.lvQuotes.getTag();
						
						Intent intent = new Intent(context, InvoiceSignature.class);
						intent.putExtra("mode", "Quotes");
						intent.putExtra("wo_quotes", quote);
						context.startActivity(intent);
					}
				}

				if(menuId==2){
				/**For Workorder mode*/
					try{
					// The selected work order is read from the work order list's static tag. A
					// null tag only logs. If reading the tag throws, the catch below reloads the
					// work order from the database by the stored internal number and opens the
					// same screen.
					if(WorkOrderListFragment.lvMenu.getTag()!=null){
						Wo_Details wODetails = (Wo_Details)WorkOrderListFragment.lvMenu.getTag();
						
						Intent intent = new Intent(context, InvoiceSignature.class);
						intent.putExtra("mode", "WorkOrder");
						intent.putExtra("wo_details", wODetails);
						context.startActivity(intent);
					}else{
						Log.v("In Else","Else++++++++++++");
					}
					
					}
					catch (Exception e) {
						try{
							// Fallback path: if this also throws, for example when parseInt fails,
							// the exception is only logged and no screen opens.
							Wo_Details wODetails=controller_Wo_Details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(context)));
							Intent intent = new Intent(context, InvoiceSignature.class);
							intent.putExtra("mode", "WorkOrder");
							intent.putExtra("wo_details", wODetails);
							context.startActivity(intent);
						}catch (Exception e2) {
							try{
								Log.v("Exception",""+e2);
							}catch (Exception e3) {
							}
						}
						
					}
				}

				// Level 6 repeats the level 2 steps exactly, including the database fallback.
				if(menuId == 6){
					try{
					if(WorkOrderListFragment.lvMenu.getTag()!=null){
						Wo_Details wODetails = (Wo_Details)WorkOrderListFragment.lvMenu.getTag();
						
						Intent intent = new Intent(context, InvoiceSignature.class);
						intent.putExtra("mode", "WorkOrder");
						intent.putExtra("wo_details", wODetails);
						context.startActivity(intent);
					}else{
						Log.v("In Else","Else++++++++++++");
					}
					}catch (Exception e) {
						try{
							Wo_Details wODetails=controller_Wo_Details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(context)));
							Intent intent = new Intent(context, InvoiceSignature.class);
							intent.putExtra("mode", "WorkOrder");
							intent.putExtra("wo_details", wODetails);
							context.startActivity(intent);
						}catch (Exception e2) {
							try{
								Log.v("Exception",""+e2);
							}catch (Exception e3) {
							}
						}
					}
				}
				
			}
			
			else if(clsName.equals(AddQuotes.class.getName())){
				
				WorkorderMainActivity.toggleDrawer();
				if(QuoteListFragment.lvQuotes.getTag()!=null){
					MasterFragmentActivity.startFragment(new QuoteListFragment(), false, true);
				}
				
			}
			
			else if(clsName.equals(DashboardHomeActivity.class.getName())){
				
				WorkorderMainActivity.toggleDrawer();
				Intent intent = new Intent(context, DashboardHomeActivity.class);
				activity.startActivity(intent);
				activity.finish();
				return;
				
			}
			
			else if(clsName.equals(CustomerAcceptance.class.getName())){
				
				if(preferencesObj.getIsOffline(context)) {

					commonFuntionObj.showAlert(context, masterLanguage.getMaping("alert" , "Alert") , 
							masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", context.getResources().getString(R.string.offline_alert)));
					return;
				}
				
				WorkorderMainActivity.toggleDrawer();
				MasterFragmentActivity.startFragment(CustomerAcceptance.newInstance("", ""), false, true);
				
			}
			else if(clsName.equals(WorkOrderNoteFragment.class.getName())){

				WorkorderMainActivity.toggleDrawer();
				
				Cd_ScreenID screenPermission=dcsp.getScreenDetail(UserPermission.Wo_Notes);
				if(screenPermission==null){
					Toast.makeText(
							activity,
							masterLanguage.getMaping("accessPermission" , UserPermission.accessPermission),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if(screenPermission.view.equals("0")){
					Toast.makeText(
							activity,
							masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow),
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				MasterFragmentActivity.startFragment(WorkOrderNoteFragment.newInstance(preferencesObj.getIwoNo(context), ""), false, true);

			}

			else if(clsName.equals(WODurationFragment.class.getName())){

				WorkorderMainActivity.toggleDrawer();
				
				// The stored internal work order number is parsed to load the work order whose
				// duration is shown. There is no permission check.
				String taskNo=preferencesObj.getIwoNo(context);
				Wo_Details wODetails=new DBController_Wo_Details(context).getWODetails(Integer.parseInt(taskNo));
				
				MasterFragmentActivity.startFragment(WODurationFragment.newInstance(wODetails), false, true);

			}else if(clsName.equals(LocateWoFragment.class.getName())){

				WorkorderMainActivity.toggleDrawer();

				// At levels 2 and 6 the map centres on the current work order. At every other
				// level it opens with true and no work order.
				if(menuId==2 || menuId==6){
					// The current work order is loaded by the stored internal number, and a parse
					// failure ends the tap through the outer catch.
					String taskNo=preferencesObj.getIwoNo(context);
					Wo_Details wODetails=new DBController_Wo_Details(context).getWODetails(Integer.parseInt(taskNo));
					MasterFragmentActivity.startFragment(LocateWoFragment.newInstance(false, wODetails), false, true);

				}else{
					MasterFragmentActivity.startFragment(LocateWoFragment.newInstance(true, null), false, true);
				}
			}
			
			else if(clsName.equals(InvoiceWOWebViewFragment.class.getName())){

				WorkorderMainActivity.toggleDrawer();
				String taskNo=preferencesObj.getIwoNo(context);
				// Loads the current work order and starts the invoice chain with its internal
				// number and display number. The outcome arrives later in onSuccess, not here.
				Wo_Details wODetails=new DBController_Wo_Details(context).getWODetails(Integer.parseInt(taskNo));
				
				callWebserviceToGetInvoice(wODetails.IWO_No , wODetails.Wo_No);
			}
		
		
		} catch (Exception e) {
			
		}	

	}


	private void getLocationValues(){

		boolean gps_enabled =false;
		boolean network_enabled=false;
		LocationManager locationManager =(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

		try
		{
			gps_enabled= locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		catch(Exception e1){}
		try
		{
			network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}
		catch(Exception e1){}

		if(!gps_enabled && !network_enabled)
		{
			commonFuntionObj.showOKAlert(context, masterLanguage.getMaping("urgpsdisableplztryagain" , "Your GPS seems to be disabled, Please enable it"));
		}else{
			getLocation();
		}
	}

	private void getLocation() {

		GPSTracker gpsTracker = new GPSTracker(context);
		if (gpsTracker.canGetLocation) {

			latPoint = gpsTracker.getLatitude();
			lngPoint = gpsTracker.getLongitude();

			String taskNo=preferencesObj.getIwoNo(context);
			Wo_Details wODetails = new DBController_Wo_Details(context).getWODetails(Integer.parseInt(taskNo));

			try{
				if(!wODetails.Latetude.contains("0.00000") && !wODetails.Longitude.contains("0.00000"))
				{
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
							Uri.parse("http://maps.google.com/maps?saddr=" +latPoint+","+lngPoint+"&daddr="+ wODetails.Latetude +","+wODetails.Longitude+"&mode=d"));

					intent.setPackage("com.google.android.apps.maps");

					if (null != intent.resolveActivity(context.getPackageManager())) {
						context.startActivity(intent);
					}
				}
				else
				{
					commonFuntionObj.showOKAlert(context, masterLanguage.getMaping("invalideWOLoc" , "Invalid Workorder Location"));
				}
			}catch(Exception e)
			{
				commonFuntionObj.showOKAlert(context, masterLanguage.getMaping("invalideWOLoc" , "Invalid Workorder Location"));
			}
		}
	}


	/**
	 * Asks for confirmation in a dialog that Back and outside taps cannot close, so only OK or
	 * Cancel ends it. OK clears the session, opens the landing screen in a fresh task, stops
	 * background tracking and finishes the activity. Cancel only dismisses.
	 */
	private void performLogoutFunction() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context ,  R.style.MyDialogTheme);
		// The message is padded with a newline on each side.
		builder.setMessage("\n"+masterLanguage.getMaping("Doyouwanttologout" , "Do you want to logout?")+"\n");
		String positiveText = context.getString(android.R.string.ok);
		// The cancel label is looked up under "cancel", with the platform's own cancel text as the
		// second argument.
		String negativeText = masterLanguage.getMaping("cancel" , context.getString(android.R.string.cancel));

		builder.setPositiveButton(positiveText,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Session values are cleared before the landing screen starts. The database name
				// becomes empty and the service location, type, base and signature URLs become
				// null.
				preferencesObj.setDbName(context, "");
				preferencesObj.setIsLoggedIn(context, false);
				preferencesObj.setServiceLocation(context, null);
				preferencesObj.setServiceType(context, null);
				preferencesObj.setBaseURL(context, null);
				preferencesObj.setSignatureURL(context, null);

				Intent intent = new Intent(context , LandingActivity.class);
				// CLEAR_TASK with NEW_TASK starts the landing screen as the only activity of a new
				// task, so Back cannot return to the work order screens.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(intent);
				// The service-started flag is cleared before the alarm and the service are stopped
				// below.
				preferencesObj.setIsServiceStarted(context, false);

				try{
				Intent Trailintent = new Intent(context, TrailReceiver.class);
				// Builds a TrailReceiver broadcast PendingIntent with this request code so
				// AlarmManager.cancel can drop the matching alarm. Then the location service is
				// stopped. Any exception in this block is ignored, so the activity still finishes.
				PendingIntent sender = PendingIntent
						.getBroadcast(context.getApplicationContext(),234324243, Trailintent,PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(sender);

				Intent locationService = new Intent(context , LocationClass.class);
				context.stopService(locationService);
				}catch (Exception e) {
					
				}

				((Activity) context).finish();

			}
		});
		builder.setNegativeButton(negativeText,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		Dialog dialog = builder.create();
		// Both calls keep the dialog up until a button is pressed.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

	}
	
	/**
	 * First step of the invoice chain. Only isFromGenrateInvoiceFromWo is set true, so onSuccess
	 * reads the reply as a generate result. wo_No is kept in selectedWO for the list request that
	 * follows a success or an "already exists" reply.
	 */
	private void callWebserviceToGetInvoice(int wOID , String wo_No) {
		this.selectedWO = wo_No;
		isFromGenrateInvoiceFromWo = true;
		isFromGetAllInvoiceForWorkorder = false;
		isFromSaveInvoiceReportsforWorkOrders = false;
		
		RequestHandler reqHandler = new RequestHandler();
		Map<String, String> hashMap = new HashMap<String, String>();
		
		// pintCompanyCode
		hashMap.put("pintCompanyCode", preferencesObj.getCompanyCode(context));

		// pintIWoNo
		hashMap.put("pintIWoNo", "" + wOID);
		
		// GenerateInvoiceFor
		hashMap.put("GenerateInvoiceFor", preferencesObj.getGenerateInvoiceForFlag(context));
		
		// DateFormat
		hashMap.put("DateFormat", "MM/dd/yyyy");
		
		// UserID
		hashMap.put("UserID", preferencesObj.getStrUserId(context));
		
		// The reply is delivered to resultInterface, which is this adapter.
		reqHandler.sendPostRequest(context, NetworkUrl.GenrateInvoiceFromWo,
				hashMap, resultInterface);
		
	}
	
	private void callWebserviceToGetURL(int wOID , String ivoiceID) {
		this.invoiceId = ivoiceID;
		isFromGenrateInvoiceFromWo = false;
		isFromGetAllInvoiceForWorkorder = false;
		isFromSaveInvoiceReportsforWorkOrders = true;
		
		RequestHandler reqHandler = new RequestHandler();
		Map<String, String> hashMap = new HashMap<String, String>();
		
		// pstrMode
		hashMap.put("pstrMode", "invoice");
		
		// pintCompanyCode
		hashMap.put("pintCompanyCode", "" + preferencesObj.getCompanyCode(context));
		
		// pintIInvoiceNo
		hashMap.put("pintIInvoiceNo", ivoiceID);
		
		// pintIWoID
		hashMap.put("pintIWoID", "" + wOID);
		
		reqHandler.sendPostRequest(context, preferencesObj.getSignatureURL(context) + "/web/services/Mobile.asmx/SaveInvoiceReportsforWorkOrders",
				hashMap, resultInterface);
		
	}
	
	/**
	 * Shown when the generate reply reports an existing invoice. Yes fetches every invoice for the
	 * given work order number, and No only closes. Back and outside taps are disabled.
	 */
	private void openPopup(final String  wo_No) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				context , R.style.MyDialogTheme);

		builder.setMessage(masterLanguage.getMaping("invoicealreadyexitforwoopenit" , "Invoice already exist for this Workorder.\nDo you want to open it?"));
		context.getString(android.R.string.ok);

		builder.setPositiveButton(masterLanguage.getMaping("yes" , "Yes"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						// The request goes out before the dialog is dismissed.
						callWebServiceForallInvoice(wo_No);
						dialog.dismiss();

					}
				});
		builder.setNegativeButton(masterLanguage.getMaping("no" , "No"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Second step of the invoice chain. Only isFromGetAllInvoiceForWorkorder is set true, so
	 * onSuccess reads the reply as the invoice list. The invoice, customer and SO filters are sent
	 * empty, so only the work order number filters.
	 */
	protected void callWebServiceForallInvoice(String wo_No) {
		this.selectedWO = wo_No;
		isFromGenrateInvoiceFromWo = false;
		isFromGetAllInvoiceForWorkorder = true;
		isFromSaveInvoiceReportsforWorkOrders = false;
		
		RequestHandler reqHandler = new RequestHandler();
		Map<String, String> hashMap = new HashMap<String, String>();
		
		// pintCompanyCode
		hashMap.put("pintCompanyCode", preferencesObj.getCompanyCode(context));
		
		// pstrWoNo
		hashMap.put("pstrWoNo", "" + selectedWO);
		
		// pstrInvoiceNo
		hashMap.put("pstrInvoiceNo", "");
		
		// pstrCustomerId
		hashMap.put("pstrCustomerId", "");
		
		// pstrSONo
		hashMap.put("pstrSONo", "");
		
		//pintIFacilityCode
		try {
			// The facility code is taken from the stored current work order, not from wo_No. If
			// loading or parsing fails, the default facility code from preferences is sent
			// instead.
			Wo_Details wODetails=controller_Wo_Details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(context)));

			hashMap.put("pintIFacilityCode", wODetails.SL_IFacility_Code);
		} catch (Exception e) {
			hashMap.put("pintIFacilityCode", preferencesObj.getDefaultIFacilityCode(context));
		}
		
		reqHandler.sendPostRequest(context, NetworkUrl.GET_ALL_INVOICES_FOR_WORKORDER,
				hashMap, resultInterface);
	}
	
	Dialog progressDialog;
	/**
	 * Passed with every request so that replies come back to this object's onSuccess.
	 */
	WebserviceResultInterface resultInterface = this;
	/**
	 * Every request method in this class sets exactly one of these three flags to true before
	 * sending. onSuccess tests them in this order, so the flag set by the latest request decides
	 * how a reply is read.
	 */
	boolean isFromGenrateInvoiceFromWo = false;
	boolean isFromGetAllInvoiceForWorkorder = false;
	boolean isFromSaveInvoiceReportsforWorkOrders = false;
	
	private void displayProgressDialog() {
		progressDialog = new Dialog(context);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.dialog_progress);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		progressDialog.show();
	}
	
	@Override
	public void onSuccess(String data) {
		
		// A generate reply is classified by substring. Any reply containing "error" is matched
		// against "-1" to "-5" in that order, so a reply holding both "-1" and "-2" counts as -1.
		// An error reply with none of these codes does nothing.
		if(isFromGenrateInvoiceFromWo){

			if(data.contains("error")){
				if(data.contains("-1")){
					Util.displayToast(context, masterLanguage.getMaping("errorwhilegenerate" , "Error while generating Invoice"));

				}else if(data.contains("-2")){
					// -2 means an invoice already exists for the work order. The user is asked
					// whether to open it, and selectedWO still holds the number from the generate
					// request.
					openPopup(selectedWO);
				}else if(data.contains("-3")){
					Util.displayToast(context, masterLanguage.getMaping("cantcreateinvoicecustomerexit" , "Can't create invoice, Customer not exist for the workorder"));

				}
				else if(data.contains("-4")){
					Util.displayToast(context, masterLanguage.getMaping("cantcreateinvoicecustomerpartnotadded" , "Can't create invoice, Part or labor are not added"));
				}
				else if(data.contains("-5")){
					Util.displayToast(context, masterLanguage.getMaping("ucantcreateinvoiceformanufacturingwo" , "You can not create invoice for the manufacturing workorder"));
				}

			}else if(data.contains("success")){

				// A success reply must parse as JSON and have a "success" key, otherwise getString
				// throws, the empty catch swallows it, and no list request follows. On success the
				// list request goes out for the same work order.
				try {
					JSONObject jObject = new JSONObject(data);
					jObject.getString("success");
					
					callWebServiceForallInvoice(selectedWO);

				} catch (Exception e) {

				}
			}
			
		} 
		else if (isFromGetAllInvoiceForWorkorder) {
			
			// A reply containing "Table" is treated as a list of invoices and handed to the
			// acceptance list fragment as raw text. Any other reply shows the no-record alert.
			if(data.contains("Table")){
				MasterFragmentActivity.startFragment(InvoiceWoAcceptanceListFragment.newInstance(data, null, 1, true), false, true);
			}
			else{
				MasterFragmentActivity.showAlert(context, masterLanguage.getMaping("alert" , "Alert") , 
						masterLanguage.getMaping("noRecord" , context.getResources().getString(R.string.record_not_found)));
			}

		}else if (isFromSaveInvoiceReportsforWorkOrders) {
			
			// The raw reply is handed to the web view fragment along with invoiceId, which the
			// request method stored before sending.
			MasterFragmentActivity.startFragment(InvoiceWOWebViewFragment.newInstance(data, null, null, null, Global.CUSTOMER_ACCEPTANCE_INVOICE_FOR_INVOICE , invoiceId), false, true);
			
		}
		
		
		
	}

	@Override
	public void onError() {
	}
	@Override
	public void onPageLoad() {
		// After dismissing the progress dialog, this sends the same all-invoices request as
		// callWebServiceForallInvoice for selectedWO, with only the list flag set.
		progressDialog.dismiss();
		isFromGenrateInvoiceFromWo = false;

		isFromGetAllInvoiceForWorkorder = true;
		isFromSaveInvoiceReportsforWorkOrders = false;
		
		RequestHandler reqHandler = new RequestHandler();
		Map<String, String> hashMap = new HashMap<String, String>();
		
		// pintCompanyCode
		hashMap.put("pintCompanyCode", preferencesObj.getCompanyCode(context));
		
		// pstrWoNo
		hashMap.put("pstrWoNo", "" + selectedWO);
		
		// pstrInvoiceNo
		hashMap.put("pstrInvoiceNo", "");
		
		// pstrCustomerId
		hashMap.put("pstrCustomerId", "");
		
		// pstrSONo
		hashMap.put("pstrSONo", "");
		
		//pintIFacilityCode
		try {
			// Same facility rule as the list request: the stored current work order's facility
			// code, or the default facility code if loading it fails.
			Wo_Details wODetails=controller_Wo_Details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(context)));
			hashMap.put("pintIFacilityCode", wODetails.SL_IFacility_Code);
		}catch (Exception e) {
			hashMap.put("pintIFacilityCode", preferencesObj.getDefaultIFacilityCode(context));
		}
		
		reqHandler.sendPostRequest(context, NetworkUrl.GET_ALL_INVOICES_FOR_WORKORDER,
				hashMap, resultInterface);

	}
	@Override
	public void onPageLoadError() {
		// A failed page load only dismisses the progress dialog. No request is sent and the flags
		// are left unchanged.
		progressDialog.dismiss();
	}

}
