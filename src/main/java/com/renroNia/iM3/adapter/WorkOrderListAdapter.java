/*
 * Binds a list of work orders to list rows, showing number, description, customer, unit/trailer,
 * serial numbers, start date, priority and status, and wires each row's refresh, delete and open
 * actions. Opening a row while online, or confirming a refresh, posts a download request. The
 * reply comes back through onSuccess, which hands it to ProcessDownloadedWoClass with this adapter
 * as the callback, which then reaches onDownloadWoComplete; the fields forUpdateWo, WOStartDate
 * and replyWo carry the request's settings across these callbacks. Offline, opening a row goes
 * straight to the details screen. Deleting, whether by the row button or after a reply that fails
 * to process, clears the work order's rows from many local tables and its attachment files, then
 * drops it from the list.
 */
package com.renroNia.iM3.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_Customer_Approval;
import com.renroNia.iM3.db.DBController_Shortcut;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Equipment;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Eq_Meter;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DBController_Wo_TimeEntry;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Attachment;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.Shortcuts;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.workorder.woDetails.WorkOrderDetailsFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapter is its own download and web-service callback: the constructor points
 * downloadInterfaceObj and resultInterface at this instance, so replies return here.
 */
public class WorkOrderListAdapter extends BaseAdapterClass implements
		DownloadInterface, WebserviceResultInterface {

	public static Wo_Details wo_Details;
	boolean isfromNotification;
	String IWO_NO;
	DownloadInterface downloadInterfaceObj;
	WebserviceResultInterface resultInterface;
	List<Wo_Details> arrayList;
	/**
	 * Set by the refresh and open click handlers to the position of the clicked row.
	 */
	int pos;
	/**
	 * Loaded with getShortcutList(1) in the constructor and loaded again each time a delete dialog
	 * opens.
	 */
	List<Shortcuts> shotcutList;
	private Context context;
	/**
	 * The work order a download request is for; both click handlers set it just before calling
	 * processDownload.
	 */
	Wo_Details woDetails;
	/**
	 * True when the request came from opening a row, false when it came from a refresh;
	 * onDownloadWoComplete branches on it.
	 */
	boolean forUpdateWo;
	Cd_ScreenID Screenpojo;
	DBController_Shortcut controller_Shortcut;
	DBController_Wo_TimeEntry woTimeEntry;
	DBController_Wo_Details controller_Wo_Details;
	DBController_Wo_Task controller_Wo_Task;
	DBController_WO_Task_Instruction controller_WO_Task_Instruction;
	DbController_WO_Part controller_WO_Part;
	DBController_Attachment controller_Attachment;
	DBController_WO_Customer controller_WO_Customer;
	DBController_WO_Employee controller_WO_Employee;
	DBController_Wo_Note controller_Wo_Note;
	DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;
	DBController_CD_Wo_Status dbControllerCdWoStatus;
	DBController_Wo_Eq_Meter controller_wo_eq_meter;
	DBController_WO_Equipment controller_wo_equipment;
	DBController_Wo_TimeEntry controller_wo_timeEntry;
	DBController_Customer_Approval controller_customer_approval;
	/**
	 * Lets the anonymous dialog listeners call notifyDataSetChanged on the adapter, since inside
	 * them "this" is the listener.
	 */
	WorkOrderListAdapter workOrderListAdapter = this;
	/**
	 * Start date from the latest processDownload call, later handed to processWO in onSuccess.
	 */
	private String WOStartDate;
	/**
	 * The work order that getDalete acts on once a reply has arrived.
	 */
	private Wo_Details replyWo;

	public WorkOrderListAdapter(Context context,
			List<Wo_Details> arrayListInfo, boolean isfromNotification,
			String IWO_NO, Cd_ScreenID Screenpojo) {
		this.isfromNotification = isfromNotification;
		this.IWO_NO = IWO_NO;
		this.downloadInterfaceObj = this;
		resultInterface = this;
		this.context = context;
		this.Screenpojo = Screenpojo;
		this.arrayList = arrayListInfo;
		controller_Shortcut = new DBController_Shortcut(context);
		shotcutList = controller_Shortcut.getShortcutList(1);
		woTimeEntry = new DBController_Wo_TimeEntry(context);
		controller_Wo_Details = new DBController_Wo_Details(context);
		controller_Wo_Task = new DBController_Wo_Task(context);
		controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(
				context);
		controller_WO_Part = new DbController_WO_Part(context);
		controller_Attachment = new DBController_Attachment(context);
		controller_WO_Customer = new DBController_WO_Customer(context);
		controller_WO_Employee = new DBController_WO_Employee(context);
		controller_Wo_Note = new DBController_Wo_Note(context);
		controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(
				context);
		dbControllerCdWoStatus = new DBController_CD_Wo_Status(context);
		controller_wo_eq_meter = new DBController_Wo_Eq_Meter(context);
		controller_wo_equipment = new DBController_WO_Equipment(context);
		controller_wo_timeEntry = new DBController_Wo_TimeEntry(context);
		controller_customer_approval = new DBController_Customer_Approval(
				context);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when an earlier item is removed from
		// arrayList.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			// this is were we do the actual inflation
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.view_workorder_list_item,
					null);
		}
		TextView tvWoNo = (TextView) convertView.findViewById(R.id.tv_woId);
		TextView tvWoDate = (TextView) convertView.findViewById(R.id.tv_woDate);
		TextView tvWoDescription = (TextView) convertView
				.findViewById(R.id.tv_woDescription);
		TextView tvWoStatus = (TextView) convertView
				.findViewById(R.id.tv_woStatus);
		TextView tvWODownload = (TextView) convertView
				.findViewById(R.id.tv_download);

		TextView tvUnitTrailer = (TextView) convertView
				.findViewById(R.id.tv_UnitTrailer);
		TextView tvSerialNo = (TextView) convertView
				.findViewById(R.id.tv_SerialNo);
		LinearLayout ll_favorite = (LinearLayout) convertView
				.findViewById(R.id.ll_favorite);
		LinearLayout ll_Content = (LinearLayout) convertView
				.findViewById(R.id.ll_Content);
		TextView Priority = (TextView) convertView.findViewById(R.id.Priority);
		TextView sr = (TextView) convertView.findViewById(R.id.sr);
		// Label text comes from the "priority" mapping, with the layout's own text as the
		// fallback, and a colon appended.
		Priority.setText(masterLanguage.getMaping("priority",
				Priority.getText().toString())
				+ ":");
		TextView headercount = (TextView) convertView
				.findViewById(R.id.headercount);
		// Shows the zero-based position, so the first row shows "0".
		headercount.setText("" + position);
		TextView tvCustomerName = (TextView) convertView
				.findViewById(R.id.tvCustomerName1);
		Button rb_delete = (Button) convertView.findViewById(R.id.rb_delete);

		// A delete value of "0" hides ll_favorite and any other value shows it; with no Screenpojo
		// the visibility is left unchanged, so a recycled view keeps what its previous row set.
		if (Screenpojo != null) {
			if (Screenpojo.delete.equals("0")) {
				ll_favorite.setVisibility(View.GONE);
			} else {
				ll_favorite.setVisibility(View.VISIBLE);
			}
		}

		ImageView imRefresh = (ImageView) convertView
				.findViewById(R.id.iv_Refresh);

		Button bt_Part = (Button) convertView.findViewById(R.id.bt_edit_part);
		// The tags hold the bind-time position; the delete confirmation reads the tag back to know
		// which index to remove.
		bt_Part.setTag(position);
		rb_delete.setTag(position);
		TextView tvwoprio = (TextView) convertView
				.findViewById(R.id.tv_WoDetailsPriority);
		DBController_WO_Customer customerController = new DBController_WO_Customer(
				context);
		final Wo_Details wo_Details = arrayList.get(position);
		// Any exception while setting the priority is ignored, which leaves the previous text on a
		// recycled view.
		try {
			tvwoprio.setText(commonFuntionObj
					.setDisplayText(wo_Details.WO_Priority_Code)

			);
		} catch (Exception e) {
		}
		tvCustomerName.setText(commonFuntionObj
				.setDisplayPartText(customerController.getCustName(
						wo_Details.IWO_No, wo_Details.GUID)));
		tvWoNo.setText(commonFuntionObj.setDisplayText(wo_Details.Wo_No));
		tvWoDescription.setText(commonFuntionObj
				.setDisplayText(wo_Details.WO_Description));
		// An empty value or one containing "---" shows only the label, for example "---" becomes
		// "Unit/Trailer #:"; any other value replaces the label entirely.
		if (TextUtils.isEmpty(wo_Details.ContainerTrailer)
				|| wo_Details.ContainerTrailer.contains("---")) {
			tvUnitTrailer.setText("Unit/Trailer #:");
		} else {
			tvUnitTrailer.setText(commonFuntionObj
					.setDisplayText(wo_Details.ContainerTrailer));
		}
		tvSerialNo
				.setText(commonFuntionObj.setDisplayText(wo_Details.SerialNos));
		try {

			Log.v("wo_Details.Start_Date", wo_Details.Start_Date + "");

			// Only the literal text "null" is skipped here. A real null Start_Date throws, and the
			// catch shows " ---". The text "null" also shows " ---".
			if (!wo_Details.Start_Date.equalsIgnoreCase("null")) {
				String formattedDisplayDateWithTime = MasterFragmentActivity
						.getFormattedDisplayDateWithTime(wo_Details.Start_Date);
				tvWoDate.setText(formattedDisplayDateWithTime);
			} else {
				tvWoDate.setText(" ---");
			}
		} catch (Exception e) {
			tvWoDate.setText(" ---");
		}

		// The status code is turned into its description from local data before display.
		String wo_Status_name = dbControllerCdWoStatus
				.getWoStatusDescriptionFtomCode(wo_Details.Status_Code);

		tvWoStatus.setText(commonFuntionObj.setDisplayText(wo_Status_name));
		// The check is on the displayed text, so the edit-part button is hidden for exactly the
		// descriptions "Closed", "Completed" and "Cancelled"; any other status, such as "Open",
		// shows it.
		if (tvWoStatus.getText().toString().equals("Closed")
				|| tvWoStatus.getText().toString().equals("Completed")
				|| tvWoStatus.getText().toString().equals("Cancelled")) {
			bt_Part.setVisibility(View.GONE);
		} else {
			bt_Part.setVisibility(View.VISIBLE);
		}

		if (shotcutList != null && shotcutList.size() > 0) {
			for (int i = 0; i < shotcutList.size(); i++) {
				int WOIWO = shotcutList.get(i).IWO_No;
				int ListWo = wo_Details.IWO_No;
			}
		}

		// Records the row and work order, then asks for confirmation before downloading it again.
		imRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				pos = position;
				woDetails = wo_Details;
				processRefresh(wo_Details);
			}
		});
		// In offline mode refresh is not offered on this row.
		if (preferencesObj.getIsOffline(context)) {
			imRefresh.setVisibility(View.GONE);
		}

		rb_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The shortcut list is read fresh when the button is pressed rather than reusing
				// the constructor's copy.
				DBController_Shortcut shortcutController = new DBController_Shortcut(context);
				shotcutList = shortcutController.getShortcutList(1);
				AlertDialog.Builder builder = new AlertDialog.Builder(context,
						R.style.MyDialogTheme);
				builder.setMessage(masterLanguage
						.getMaping(
								"Doyouwanttoremovethisworkorderfromyourdevice",
								context.getResources().getString(
										R.string.delete_wo)));
				String positiveText = context.getString(android.R.string.ok);
				String masterCancel = masterLanguage.getMaping("cancel",
						context.getString(android.R.string.cancel));
				builder.setPositiveButton(positiveText,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// This local pos shadows the field and comes from the tag set at
								// bind time; removal is by index, so the index must still point at
								// this row when OK is pressed.
								int pos = (Integer) view.getTag();
								// deleteOldData chooses by IWO_No or, when it is 0, by GUID; the
								// work order row and customer row are then deleted by IWO_No.
								deleteOldData(wo_Details.IWO_No,
										wo_Details.GUID);
								controller_Wo_Details
										.deleteWO(wo_Details.IWO_No);
								controller_WO_Customer
										.deleteWOCustomer(wo_Details.IWO_No);
								arrayList.remove(pos);
								workOrderListAdapter.notifyDataSetChanged();
							}
						});
				builder.setNegativeButton(masterCancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.setCanceledOnTouchOutside(false);
				// The dialog can't be dismissed by touching outside or pressing back, so the user
				// must choose OK or Cancel.
				alert.setCancelable(false);
				alert.show();
			}
		});

		ll_Content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				pos = position;
				// With no Screenpojo the row can't be opened at all; with one, a view value of "0"
				// blocks opening and any other value proceeds.
				if (Screenpojo != null) {
					if (Screenpojo.view.equals("0")) {
						Toast.makeText(
								context,
								masterLanguage
										.getMaping("accessPermissionNotAllow",
												UserPermission.accessPermissionNotAllow),
								Toast.LENGTH_SHORT).show();
					} else {
						// The chosen work order is stored on the menu list's tag and in
						// preferences before either path runs.
						WorkOrderListFragment.lvMenu.setTag(wo_Details);
						preferencesObj.putWO_Details(context, wo_Details);
						woDetails = wo_Details;
						// Online, the date sent is CurrentDateTime if set, else Start_Date if set,
						// else "": for example an empty CurrentDateTime and a Start_Date of
						// "2020-01-01" sends the Start_Date.
						if (!preferencesObj.getIsOffline(context)) {
							if (TextUtils.isEmpty(wo_Details.CurrentDateTime)) {
								if (TextUtils.isEmpty(wo_Details.Start_Date)) {
									processDownload(wo_Details.IWO_No, true,
											"", true);
								} else {
									processDownload(wo_Details.IWO_No, true,
											wo_Details.Start_Date, true);
								}
							} else {
								processDownload(wo_Details.IWO_No, true,
										wo_Details.CurrentDateTime, true);
							}
						} else {
							// Offline, the details screen opens right away from the row's own data
							// and the same preferences as in onDownloadWoComplete are saved.
							WorkOrderDetailsFragment workOrderDetailsFragment = WorkOrderDetailsFragment
									.newInstance(wo_Details, null);
							MasterFragmentActivity.startFragment(
									workOrderDetailsFragment, false, true);
							preferencesObj.setIwoNo(context,
									String.valueOf(wo_Details.IWO_No));
							preferencesObj.setGuid(context,
									String.valueOf(wo_Details.GUID));
							preferencesObj.setWOStatusCode(context,
									wo_Details.Status_Code);
							// The literal text "null" is not stored as the work order number.
							if (!wo_Details.Wo_No.equalsIgnoreCase("null")) {
								preferencesObj.setWoNo(context,
										wo_Details.Wo_No);
							}
							MainMenu.setMenuAdapter(2);
							preferencesObj.setIsFavUpc(context, false);
						}
					}
				} else {
					Toast.makeText(
							context,
							masterLanguage.getMaping("accessPermission",
									UserPermission.accessPermission),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Only checked while isfromNotification is true, so IWO_NO must parse as an int then; the
		// flag is cleared before the click so the matching row opens once, not on every later
		// bind.
		if (isfromNotification
				&& wo_Details.IWO_No == Integer.parseInt(IWO_NO)) {
			isfromNotification = false;
			ll_Content.performClick();
		}
		return convertView;
	}

	/**
	 * Removes everything stored for one work order, keyed by IWO_No when it is nonzero and by GUID
	 * otherwise.
	 */
	private void deleteOldData(int iwo_No, String guid) {
		if (iwo_No != 0) {
			// Files go first because both helpers find the file names by reading the attachment
			// and instruction rows that the calls below delete.
			deleteAttachmentFromSdCard(iwo_No);
			deleteInstructionAttachement(iwo_No);
			controller_Wo_Details.deleteWO(iwo_No);
			controller_Wo_Task.deleteWOTask(iwo_No);
			controller_WO_Task_Instruction.deleteWOTaskInst(iwo_No);
			controller_WO_Part.deleteWOPart(iwo_No);
			controller_Attachment.deleteWOAttachment(iwo_No);
			controller_WO_Customer.deleteWOCustomer(iwo_No);
			controller_WO_Employee.deleteWOEmp(iwo_No);
			controller_Wo_Note.deleteNote(iwo_No);
			controller_wo_equipment.deleteWOEqupmentByIWO(iwo_No + "");
			controller_wo_timeEntry.deleteTimeEntryRecordBy(iwo_No);
			controller_wo_eq_meter.deleteMeterReadings(iwo_No, "0");
			controller_customer_approval.deleteTableData("0", iwo_No);
		} else {
			// With IWO_No 0 the rows are matched by GUID, and no attachment files are removed.
			controller_Wo_Note.deleteNoteByGUID(guid);
			controller_Wo_Task.deleteWOTaskByGuid(guid);
			controller_WO_Task_Instruction.deleteWOTaskInstByGuid(guid);
			controller_WO_Part.deleteWOPartByGuid(guid);
			controller_Attachment.deleteWOAttachmentByGuid(guid);
			controller_WO_Customer.deleteWOCustomerByGUID(guid);
			controller_WO_Employee.deleteWOEmpByGuid(guid);
			controller_wo_equipment.deleteWOEqupmentByGuid(guid);
			controller_wo_timeEntry.deleteTimeEntryRecordByGUID(guid);
			controller_wo_eq_meter.deleteMeterReadings(0, guid);
			controller_customer_approval.deleteTableData(guid, 0);
		}
	}

	// ---------------------------------
	public JSONArray remove(final int idx, final JSONArray from) {
		Log.e("In", "removeArray");
		final List<JSONObject> objs = asList(from);

		objs.remove(idx);

		final JSONArray ja = new JSONArray();
		for (final JSONObject obj : objs) {
			ja.put(obj);
		}

		return ja;
	}

	/**
	 * Entries for which optJSONObject returns null, such as numbers or strings, are left out, so
	 * the list can be shorter than the array.
	 */
	public static List<JSONObject> asList(final JSONArray ja) {
		final int len = ja.length();
		final ArrayList<JSONObject> result = new ArrayList<JSONObject>(len);
		for (int i = 0; i < len; i++) {
			final JSONObject obj = ja.optJSONObject(i);
			if (obj != null) {
				result.add(obj);
			}
		}
		return result;
	}

	// ---------------------------------

	protected FragmentManager getFragmentManager() {
		return null;
	}

	/*
	 * Purpose: asks for confirmation and downloads the work order again when
	 * its "Refresh" button is pressed
	 */
	private void processRefresh(final Wo_Details wo_details) {
		// Which message is shown depends on checkLocalUpdate: true gives the plain question, false
		// warns that unsent changes will be overwritten.
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context, R.style.MyDialogTheme);
		alertDialogBuilder.setCancelable(false);

		if (MasterFragment.checkLocalUpdate(wo_details.IWO_No)) {
			alertDialogBuilder.setMessage("\n"
					+ masterLanguage.getMaping("doyouwantrefreshwo",
							"Do you want to refresh the WO?") + "\n");
		} else {
			alertDialogBuilder
					.setMessage("\n"
							+ masterLanguage
									.getMaping(
											"uhavmadesomechangesinthiswo",
											"You have made some changes in this work order instruction and those changes are not uploaded on the server yet. Refresh will overwrite the changes done by you. Do you still want to continue?")
							+ "\n");
		}
		alertDialogBuilder.setPositiveButton(
				masterLanguage.getMaping("yes", "Yes"),
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int which) {
						dialog.dismiss();
						// Offline mode is checked again when Yes is pressed, not when the dialog
						// was built.
						if (preferencesObj.getIsOffline(context)) {
							Toast.makeText(
									context,
									masterLanguage
											.getMaping(
													"couldnotconnecttonetwork",
													"Could not connect to network. Service offline"),
									Toast.LENGTH_SHORT).show();
						} else {
							// Passing false for the update-screen flag makes onDownloadWoComplete
							// redraw the list and show the refresh message rather than open the
							// details screen.
							processDownload(wo_details.IWO_No, false,
									wo_details.CurrentDateTime, false);
						}
					}
				});
		alertDialogBuilder.setNegativeButton(
				masterLanguage.getMaping("no", "No"),
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * @param IWO_NO
	 *            IWO_No for which details to download
	 */
	protected void processDownload(int IWO_NO, boolean isforUpdateScreen,
			String Start_Date, boolean isfromDownload) {
		Log.v("isfromDownload", isfromDownload + "");
		// These fields hold only the latest call's values; onSuccess and onDownloadWoComplete read
		// them when the reply arrives.
		WOStartDate = Start_Date;
		forUpdateWo = isforUpdateScreen;
		RequestHandler requestHandler = new RequestHandler();
		Map<String, String> requestParams = new HashMap<String, String>();
		// All values are sent as strings, including the IWO number and the IsDownload flag, as
		// "true" or "false".
		requestParams.put("pintCompany_Code",
				preferencesObj.getCompanyCode(context));
		requestParams.put("pintIWoNo", IWO_NO + "");
		requestParams.put("EmployeeID",
				preferencesObj.getStrEmployeeId(context));
		requestParams.put("IsDownload", isfromDownload + "");
		requestParams.put("UserID", preferencesObj.getStrUserId(context));
		requestParams.put("DeviceName", preferencesObj.getDeviceName(context));
		requestParams.put("DevicePlatForm",
				commonFuntionObj.DevicePlatForm);
		// Copying woDetails into a local means the action given with resultInterface sets replyWo
		// to the order this request was for, even if woDetails changes before the reply.
		final Wo_Details requestedWo = woDetails;
		requestHandler.sendPostRequest(context,
				NetworkUrl.DOWNLOAD_WORKORDER, requestParams,
				WebserviceResultInterface.onSuccessFirst(() -> replyWo = requestedWo, resultInterface));
	}

	// Deletes the stored instruction attachment files of the work order
	private void deleteInstructionAttachement(int iwo_No) {

		List<WO_Task_Instruction> wo_Task_Instruction_List = controller_WO_Task_Instruction
				.getWOTaskInstructionListDataIWONo(iwo_No);
		if (wo_Task_Instruction_List == null) {
			return;
		}
		File file = null;
		for (int i = 0; i < wo_Task_Instruction_List.size(); i++) {
			WO_Task_Instruction wo_Task_Instruction = wo_Task_Instruction_List
					.get(i);
			// The directory is chosen per instruction: the "im3/Attachment/Inst" folder on
			// external storage when it is mounted, otherwise the app cache folder, and it is
			// created if missing.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				file = new File(Environment.getExternalStorageDirectory(),
						"/im3/Attachment/Inst");
			} else {
				file = context.getCacheDir();
			}

			if (!file.exists()) {
				file.mkdirs();
			}
			// The name joins IWO number, task number and SOP number with underscores, then the
			// file name and extension: IWO 12, task 3, SOP 1, name "pump", ext ".pdf" gives
			// "12_3_1_pump.pdf".
			String wo_Attachment_data_fil_name = wo_Task_Instruction.IWO_No
					+ "_" + wo_Task_Instruction.ITask_No + "_"
					+ wo_Task_Instruction.SOP_Sr_No + "_"
					+ wo_Task_Instruction.File_Name
					+ wo_Task_Instruction.File_Ext;
			File imagefile = new File(file, wo_Attachment_data_fil_name);

			if (imagefile.exists()) {
				imagefile.delete();
			}
		}
	}

	/**
	 * Deletes each stored attachment file of the work order, looking the names up from its
	 * attachment rows.
	 */
	private void deleteAttachmentFromSdCard(int iwo_No) {

		List<Attachment> attachmentList = controller_Attachment.getWOAttachmentListData(
				String.valueOf(iwo_No), null);
		if (attachmentList == null) {
			return;
		}
		File file = null;
		for (int i = 0; i < attachmentList.size(); i++) {
			Attachment wo_Attachment = attachmentList.get(i);
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				file = new File(Environment.getExternalStorageDirectory(),
						"/im3/Attachment/");
			} else {
				file = context.getCacheDir();
			}

			if (!file.exists()) {
				file.mkdirs();

			}
			// The name is the document id, "_1", then the extension: document 45 with ".jpg" gives
			// "45_1.jpg".
			String wo_Attachment_data_fil_name = wo_Attachment.Document_ID
					+ "_" + 1 + wo_Attachment.File_Ext;
			File imagefile = new File(file, wo_Attachment_data_fil_name);

			if (imagefile.exists()) {
				imagefile.delete();
			}
		}
	}

	@Override
	public void onDownloadWoComplete(Wo_Details detailsObj) {

		Log.v("wo_details", detailsObj + "");
		// A refresh reloads the list through the fragment and shows a confirmation; opening a row
		// shows the downloaded work order's details and saves its identifiers in preferences.
		if (!forUpdateWo) {
			WorkOrderListFragment.displaySearchData(null, context, masterLanguage);
			String messageRefreshWo = masterLanguage.getMaping(
					"worefreshsuccess", context.getResources()
							.getString(R.string.refresh_message));
			commonFuntionObj.showToastMsg(context, messageRefreshWo);

		} else if (forUpdateWo) {
			WorkOrderDetailsFragment workOrderDetailsFragment = WorkOrderDetailsFragment
					.newInstance(detailsObj, null);
			MasterFragmentActivity.startFragment(workOrderDetailsFragment,
					false, true);
			preferencesObj.setIwoNo(context, String.valueOf(detailsObj.IWO_No));
			preferencesObj.setGuid(context, String.valueOf(detailsObj.GUID));
			preferencesObj.setWOStatusCode(context, detailsObj.Status_Code);
			// The try also covers a null Wo_No, in which case no number is stored.
			try {
				if (!detailsObj.Wo_No.equalsIgnoreCase("null")) {
					preferencesObj.setWoNo(context, detailsObj.Wo_No);
				}
			} catch (Exception e) {

			}
			MainMenu.setMenuAdapter(2);
			preferencesObj.setIsFavUpc(context, false);
		}
	}

	@Override
	public void onSuccess(String response) {

		try {
			// Building the JSONObject throws on a reply that isn't a JSON object, sending control
			// to the catch before any processing.
			JSONObject jsonObject = new JSONObject(response);

			new ProcessDownloadedWoClass(context, response,
					downloadInterfaceObj, false).processWO(WOStartDate);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in parsing or in processWO offers to remove the work order from the
			// device.
			getDalete();
		}

	}

	/**
	 * Works on the work order whose download request produced this reply. On OK it deletes the
	 * local data first, then removes the list entry, then redraws.
	 */
	private void getDalete() {

		// Reads replyWo once so the OK handler works on the same order even if another reply
		// arrives while the dialog is open.
		final Wo_Details target = replyWo;
		shotcutList = new DBController_Shortcut(context).getShortcutList(1);
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				R.style.MyDialogTheme);

		builder.setMessage(masterLanguage.getMaping("woremovemeg", context
				.getResources().getString(R.string.delete_wo_msg)));
		String positiveText = context.getString(android.R.string.ok);
		String masterCancel = masterLanguage.getMaping("cancel",
				context.getString(android.R.string.cancel));
		builder.setPositiveButton(positiveText,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteOldData(target.IWO_No, target.GUID);
						controller_Wo_Details
								.deleteWO(target.IWO_No);
						controller_WO_Customer
								.deleteWOCustomer(target.IWO_No);
						// This is removal by object rather than by index, so it removes the
						// matching entry wherever it now sits, and nothing if it is no longer in
						// the list.
						arrayList.remove(target);
						workOrderListAdapter.notifyDataSetChanged();
					}
				});
		builder.setNegativeButton(masterCancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);
		alert.show();
	}

	@Override
	public void onError() {

	}

}
