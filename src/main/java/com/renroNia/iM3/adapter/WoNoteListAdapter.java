/*
 * Lists a work order's notes, opens a note for editing when it is tapped, and deletes a note after
 * the user confirms. The constructor loads the current work order's details using the work order
 * number stored in preferencesObj. getView binds a Wo_Note to the row, shows or hides the delete
 * icon from the screen's delete setting, and attaches the click handlers. Deleting takes one of
 * two paths. Offline, the note is marked deleted in the local database and the fragment reloads
 * its list. Online, the adapter posts to DeleteWoNotes as its own WebserviceResultInterface and
 * removes the note locally in onSuccess.
 */
package com.renroNia.iM3.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Note;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.workorder.notes.WoNoteAddUpdate;
import com.renroNia.iM3.workorder.notes.WorkOrderNoteFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoNoteListAdapter extends BaseAdapterClass implements
		WebserviceResultInterface {

	private Context context;
	List<Wo_Note> arrayList;
	WorkOrderNoteFragment fragment;
	WebserviceResultInterface resultInterface;
	Cd_ScreenID screenpojoNote;
	/**
	 * Holds the number of the note most recently chosen for deletion. It is set when the delete
	 * icon is clicked and read later by both the online request and onSuccess, which carries the
	 * choice across the network round trip.
	 */
	private int selectedNote_sr_no;
	final int METER_READING = 1;
	Wo_Details detailsObj;

	public WoNoteListAdapter(Context context, List<Wo_Note> arrayList,
			WorkOrderNoteFragment fragment, Cd_ScreenID screenpojoNote) {
		this.context = context;
		this.arrayList = arrayList;
		this.fragment = fragment;
		this.screenpojoNote = screenpojoNote;
		resultInterface = this;
		// parseInt throws NumberFormatException when the stored work order number is not an
		// integer string, so building the adapter fails in that case. detailsObj is later needed
		// for the offline delete.
		detailsObj = new DBController_Wo_Details(context).getWODetails(Integer
				.parseInt(preferencesObj.getIwoNo(context)));
	}

	public int getCount() {
		// The catch turns a null list into a count of 0 instead of a NullPointerException, so the
		// list simply shows as empty.
		try {
			return arrayList.size();
		} catch (Exception e) {
			return 0;
		}
	}

	public Object getItem(int position) {
		return arrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View mView = convertView;
		// Rows are recycled, so a layout is inflated only when there is no convertView. The
		// captions, tag, texts and listeners below are set again on every call because a recycled
		// row still holds the previous position's state. On such a row the caption already holds
		// the earlier lookup result, and that result is then passed in as the fallback.
		if (mView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = inflater.inflate(R.layout.view_wo_note_list, null);
		}

		TextView tvCreatedBy = (TextView) mView.findViewById(R.id.tv_CreatedBy);
		TextView tvNoteType = (TextView) mView.findViewById(R.id.tv_NoteType);
		TextView tvNote = (TextView) mView.findViewById(R.id.tv_Note);
		TextView tvDate = (TextView) mView.findViewById(R.id.tv_Date);
		
		ImageView deleteImageView = (ImageView) mView.findViewById(R.id.view_wo_note_list_adapter_delete_imageview);
		
		LinearLayout llContent = (LinearLayout) mView.findViewById(R.id.ll_Content);
		
		TextView mNoteTypeLabelView = (TextView) mView.findViewById(R.id.view_wo_note_list_note_type_label_textview);
		TextView mNoteLabelView = (TextView) mView.findViewById(R.id.view_wo_note_list_note_label_textview);
		TextView mDateLabelView = (TextView) mView.findViewById(R.id.view_wo_note_list_date_label_textview);
		
		// Only the exact string "0" hides the delete icon. Any other value, such as "1", shows it.
		if(screenpojoNote.delete.equals("0")){
			deleteImageView.setVisibility(View.GONE);
		}else{
		deleteImageView.setVisibility(View.VISIBLE);
		}

		String label;
		
		label = mNoteTypeLabelView.getText().toString();
		label = masterLanguage.getMaping("notetype", label);
		mNoteTypeLabelView.setText(label);
		
		label = mNoteLabelView.getText().toString();
		label = masterLanguage.getMaping("note", label);
		mNoteLabelView.setText(label);
		
		label = mDateLabelView.getText().toString();
		label = masterLanguage.getMaping("date", label);
		mDateLabelView.setText(label);
		
		final Wo_Note note = arrayList.get(position);
		// The note is stored as the icon's tag, so the delete listener reads the note bound to
		// this view at click time.
		deleteImageView.setTag(note);
		tvCreatedBy.setText(commonFuntionObj
				.setDisplayText(note.Created_by));
		tvNoteType.setText(commonFuntionObj
				.setDisplayText(note.Note_Type));
		tvNote.setText(commonFuntionObj.setDisplayText(note.Note));
		tvDate.setText(commonFuntionObj
				.setDisplayText(note.Note_Create_Date_Time));

		// The content area and three of the text views each open WoNoteAddUpdate for this note
		// with a null second argument. tvCreatedBy gets no listener of its own.
		llContent.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					MasterFragmentActivity.startFragment(
							WoNoteAddUpdate.newInstance(note, null), false, true);
				}
			});
		tvNoteType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MasterFragmentActivity.startFragment(
						WoNoteAddUpdate.newInstance(note, null), false, true);
			}
		});
		tvNote.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MasterFragmentActivity.startFragment(
						WoNoteAddUpdate.newInstance(note, null), false, true);
			}
		});
		tvDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MasterFragmentActivity.startFragment(
						WoNoteAddUpdate.newInstance(note, null), false, true);
			}
		});
		deleteImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click copies the note number into the field so that the OK handler and the
				// later onSuccess callback can both use it after this listener returns.
				final Wo_Note tag = (Wo_Note) v.getTag();
				selectedNote_sr_no = tag.Note_Sr_No;
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						context , R.style.MyDialogTheme);
				alertDialog.setMessage(masterLanguage.getMaping("douwantdeleteitem", "Do you want to delete this note?"));
			
				// The offline flag is read at click time, not when the adapter is built, so which
				// button handlers get attached follows the current setting.
				if (preferencesObj.getIsOffline(context)) {
					alertDialog.setPositiveButton(
							context.getString(android.R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									// The offline path marks the note by iNote_Sr_No with the
									// value 1, and the online path sends Note_Sr_No. The work
									// order is then updated using its IWO_No and GUID. setListData
									// runs after the database change, so the reloaded list
									// reflects the deletion.
									new DBController_Wo_Note(context).isDelete(tag.iNote_Sr_No, 1);
									commonFuntionObj.updateOnlyWO(context, detailsObj.IWO_No, detailsObj.GUID);
									fragment.setListData();
									dialog.dismiss();
								}
							});
			
					// Setting Negative Button
					alertDialog.setNegativeButton(masterLanguage.getMaping("cancel", "Cancel"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
				} else {
						alertDialog.setPositiveButton(
							context.getString(android.R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									RequestHandler reqhandler = new RequestHandler();
									Map<String, String> map = new HashMap<String, String>();
									map.put("CompanyCode",
											preferencesObj
													.getCompanyCode(context));
									map.put("IWoNo", preferencesObj.getIwoNo(context));
									// Appending an empty string converts the int to its decimal
									// text, for example 7 becomes "7".
									map.put("Note_Sr_No", selectedNote_sr_no+"");
									map.put("UserID",
											preferencesObj.getStrUserId(context));
									reqhandler.sendPostRequest(context,
											NetworkUrl.DeleteWoNotes, map,
											resultInterface);
									dialog.dismiss();
								}
							});
	
					// Setting Negative Button
					alertDialog.setNegativeButton(masterLanguage.getMaping("cancel", "Cancel"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
				}
				// Showing Alert Message
				AlertDialog dialog = alertDialog.create();
				// Touching outside the dialog and pressing back are both disabled, so the dialog
				// closes only through OK or Cancel.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();
			}
		});
		return mView;
	}

	@Override
	public void onSuccess(String data) {
		// The request counts as successful if the word "success" appears anywhere in the response
		// text. In that case the note is deleted by work order number and note number, and the
		// list is reloaded. Any other response shows the translated error alert.
		if (data.contains("success")) {
			DBController_Wo_Note controllerNote = new DBController_Wo_Note(
					context);
			controllerNote.deleteNoteInWO(
					Integer.parseInt(preferencesObj.getIwoNo(context)),
					selectedNote_sr_no);
			fragment.setListData();
		} else {
			commonFuntionObj.showOKAlert(context, masterLanguage.getMaping("errorwhiledeletenote", "Error while deleting note"));
		}
	}

	@Override
	public void onError() {

	}

}
