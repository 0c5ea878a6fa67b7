/*
 * Shows a work order's attachments in a list and lets the user open or delete each one. getView
 * picks an icon from each attachment's extension and wires two listeners. Tapping a row either
 * builds a server download address (online) or uses the stored local path (offline), then hands it
 * to a viewer. Deleting online posts a request whose reply comes back through onSuccess, with the
 * clicked id first copied into the shared docId field. Deleting offline flags the local row and
 * refreshes the fragment's list directly. The WebView helpers share the file_Ext and webView
 * fields, so openWebView must set both before setWebView runs.
 */
package com.renroNia.iM3.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.AttachmentPreview;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Attachment;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.workorder.attachment.WorkOrderAttachmentListFragment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own WebserviceResultInterface, so delete replies from RequestHandler arrive at
 * onSuccess below.
 */
public class WorkOrderAttachmentAdapter extends BaseAdapterClass implements WebserviceResultInterface {
	private Context context;
	private Attachment attachment = new Attachment();
	WorkOrderAttachmentListFragment fragmentObj1;
	Activity activity;
	WebserviceResultInterface resultInterfaceObj;
	private Wo_Details detailsObj;
	private DBController_Wo_Details controller_Wo_Details;
	/**
	 * position is overwritten by every getView call, so it only holds the last row drawn; docId
	 * holds the id of the last attachment confirmed for deletion.
	 */
	int position, docId;
	WebView webView;
	/**
	 * Set by openWebView and read by setWebView and MPayWebViewClient to decide how the page is
	 * loaded and whether progress is shown.
	 */
	String file_Ext;
	File attchment;
	List<Attachment> arrayList;
	String menu_id;
	MasterFragment fragmentObj;
	/**
	 * An empty string or any value other than "0" shows each row's delete button; "0" hides it.
	 */
	String delete;
	DBController_Attachment controller_Attachment;

	public WorkOrderAttachmentAdapter(Activity activity, Context context, List<Attachment> arrayList, String menu_id,
			WorkOrderAttachmentListFragment fragment, String delete) {
		this.delete = delete;
		this.context = context;
		this.arrayList = arrayList;
		this.menu_id = menu_id;
		this.activity = activity;
		this.fragmentObj1 = fragment;
		this.resultInterfaceObj = this;
		controller_Wo_Details = new DBController_Wo_Details(context);
		detailsObj = new Wo_Details();
		// Loads the current work order from the id stored in preferences; Integer.parseInt throws
		// NumberFormatException if that value is not numeric. Only the offline delete path reads
		// GUID and IWO_No from this object.
		detailsObj = controller_Wo_Details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(context)));

	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arrayList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		this.position = position;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.view_attachment, null);
		}
		TextView nameTextView = (TextView) view.findViewById(R.id.tv_AttachmentName);
		ImageView ext = (ImageView) view.findViewById(R.id.iv_attachmentExt);
		final Attachment attachment = arrayList.get(position);
		ImageView delete_button = (ImageView) view.findViewById(R.id.attackemt_list_delete_button);
		// The tag carries the attachment's id, so the delete listener reads the id from the tapped
		// button rather than from the position field.
		delete_button.setTag(attachment.Document_ID);
		if (delete.equals("")) {
			delete_button.setVisibility(View.VISIBLE);
		} else if (delete.equals("0")) {
			delete_button.setVisibility(View.GONE);
		} else {
			delete_button.setVisibility(View.VISIBLE);
		}
		// Drops a doubled extension from the shown name: File_Name "report.pdf" with File_Ext
		// ".pdf" gives "report.pdf.pdf", which becomes "report.pdf".
		nameTextView.setText((attachment.File_Name + attachment.File_Ext).replaceAll(
				attachment.File_Ext + attachment.File_Ext, attachment.File_Ext));
		System.out.println("path-adapter" + attachment.Image_Path);
		Log.v("attachment.File_Ext", "" + attachment.File_Ext);
		// Matching is case-sensitive except for the explicit upper-case video forms, so ".PDF" or
		// ".png" falls through to the generic image icon.
		if (attachment.File_Ext.equals(".pdf")) {
			ext.setImageResource(R.drawable.pdf);
		} else if (attachment.File_Ext.equals(".doc") || attachment.File_Ext.equals(".docx")
				|| attachment.File_Ext.equals(".txt")) {
			ext.setImageResource(R.drawable.txt);
		} else if (attachment.File_Ext.equals(".xls") || attachment.File_Ext.equals(".xlsx")) {
			ext.setImageResource(R.drawable.excel);
		} else if (attachment.File_Ext.equals(".mp4") || attachment.File_Ext.equals(".MP4")
				|| attachment.File_Ext.equals(".mov") || attachment.File_Ext.equals(".MOV")) {
			ext.setImageResource(R.drawable.video_icon);
		} else {
			ext.setImageResource(R.drawable.image);
		}

		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Online mode opens the server copy by document id; offline mode opens the path
				// saved on the device.
				if (!preferencesObj.getIsOffline(context)) {
					processAttachment(String.valueOf(attachment.Document_ID), menu_id, attachment.File_Ext);
				} else {

					System.out.println("path" + attachment.Image_Path);
					processOfflineAttachment(attachment.Image_Path, attachment.File_Ext);

				}
			}
		});
		delete_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// onSuccess only receives the response text, so this id is handed to it through
				// the request's own callback to remove the local row.
				final int clickedDocId = Integer.parseInt(arg0.getTag() + "");
				// The OK handler calls setDataToList on the fragment, so the list is rebuilt with
				// fresh rows once the offline delete is done.
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
				alertBuilder.setMessage(masterLanguage.getMaping("douwanttodeletethisattachment",
						"Do you want to delete this attachment?"));
				alertBuilder.setPositiveButton(context.getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								if (!preferencesObj.getIsOffline(context)) {
									RequestHandler obj = new RequestHandler();
									Map<String, String> map = new HashMap<String, String>();

									map.put("CompanyCode", preferencesObj.getCompanyCode(context));
									map.put("DocumentID", clickedDocId + "");
									// Version "1" matches the "_1" suffix that processAttachment
									// uses when building download addresses.
									map.put("Version_No", "1");
									map.put("UserID", preferencesObj.getStrUserId(context));
									obj.sendPostRequest(context, NetworkUrl.DeleteAttachment, map,
											WebserviceResultInterface.onSuccessFirst(() -> docId = clickedDocId, resultInterfaceObj));
									dialogInterface.dismiss();
								} else {
									controller_Attachment = new DBController_Attachment(context);
									// Offline, the row is flagged with 1 by work order GUID,
									// number and file path rather than by document id.
									// updateWOSync is then called so the work order is marked for
									// the next sync.
									controller_Attachment.isDelete(detailsObj.GUID, detailsObj.IWO_No,
											attachment.Image_Path, 1);
									fragmentObj1.setDataToList();
									System.out.println("deleted " + detailsObj.GUID + " __" + attachment.Image_Path);
									dialogInterface.dismiss();
									controller_Wo_Details.updateWOSync(detailsObj.IWO_No, detailsObj.GUID);
								}
							}
						});
				alertBuilder.setNegativeButton(masterLanguage.getMaping("cancel", "Cancel"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
							}
						});
				AlertDialog alertDialog = alertBuilder.create();
				// Touches outside the dialog and the back key do nothing, so only OK or Cancel
				// closes it.
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setCancelable(false);
				alertDialog.show();

			}
		});
		return view;
	}

	protected void processAttachment(String docID, String menuID, String file_Ext) {

		String dwnload_file_path = preferencesObj.getBaseURL(context) + "/attachment/" + docID + "_1" + file_Ext;
		Log.v("dwnload_file_path", dwnload_file_path);
		if (file_Ext.equals(".mp4")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(dwnload_file_path), "video/*");
			context.startActivity(intent);
		} else {
			Intent i = new Intent(context, AttachmentPreview.class);
			i.putExtra("dwnload_file_path", "" + dwnload_file_path);
			i.putExtra("file_Ext", "" + file_Ext);
			context.startActivity(i);
		}

	}

	/**
	 * Manages the progress indicator and errors while a page loads in the attachment WebView.
	 */
	private class MPayWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView webview, String url, Bitmap favicon) {
			super.onPageStarted(webview, url, favicon);
			webview.clearCache(true);
			webview.clearHistory();
			// Passes true to showProgress for every type except ".mp4"; onPageFinished always
			// passes false.
			if (file_Ext.equals(".mp4")) {
				MasterFragmentActivity.showProgress(context, masterLanguage.getMaping("processing", "Processing"),
						false);
			} else {
				MasterFragmentActivity.showProgress(context, masterLanguage.getMaping("processing", "Processing"),
						true);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Any exception from showProgress is swallowed so a finished page never crashes the
			// adapter.
			try {
				MasterFragmentActivity.showProgress(context, masterLanguage.getMaping("processing", "Processing"),
						false);
			} catch (Exception e) {
			}
		}

		@Override
		public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			// Replaces the failed page with an empty HTML body so no browser error page is shown.
			webView.loadData("<html><body></body></html>", "text/html", "UTF-8");
			Log.e("", "OnReceivedError () Called" + "\n" + "Description = " + description + "\n" + "Error Code = "
					+ errorCode);
		}

		/**
		 * Loads followed links inside the same WebView and returns true so no outside browser is
		 * launched.
		 */
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			webView.loadUrl(url);
			return true;
		}
	}

	private void openWebView(String image_path, String fileExt) {
		// Stored first because setWebView and the WebViewClient read the field rather than a
		// parameter.
		file_Ext = fileExt;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.attachment_dialog_layout, null);

		alertDialog.setView(view);

		final AlertDialog alertDialog1 = alertDialog.create();
		// Colour 0 is fully transparent, so only the inflated layout's own background shows around
		// the WebView.
		ColorDrawable colorDrawable = new ColorDrawable(0);
		alertDialog1.getWindow().setBackgroundDrawable(colorDrawable);

		// The field must be assigned before setWebView, which works on this field and not on a
		// parameter.
		webView = (WebView) view.findViewById(R.id.eq_history_webView);

		setWebView(image_path);
		alertDialog1.show();
	}

	private void setWebView(String image_path) {
		try {
			Log.v("webView", "" + webView);
			webView.setScrollContainer(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
			webView.setFocusableInTouchMode(true);
			webView.setClickable(true);

			webView.clearSslPreferences();
			webView.clearCache(true);
			webView.clearFormData();
			webView.clearHistory();
			webView.clearView();
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.freeMemory();
			webView.requestFocus(View.FOCUS_DOWN);
			webView.setWebViewClient(new MPayWebViewClient());
			// Sets the starting zoom to 90 percent of the page's size.
			webView.setInitialScale(90);
			// Documents are shown through the Google Docs viewer
			if (file_Ext.equals(".pdf") || file_Ext.equals(".xlsx") || file_Ext.equals(".docx")) {
				// The whole address is encoded, because it is passed as the viewer's url value.
				String pdfURL = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(image_path);
				webView.loadUrl(pdfURL);
			} else {
				webView.loadUrl(image_path.replaceAll(" ", "%20"));
			}

		} catch (Exception e) {
			// Any setup or load failure is only printed, and openWebView still shows the dialog.
			e.printStackTrace();
		}

	}

	@Override
	public void onSuccess(String response) {
		// A reply is treated as success when it contains "success" anywhere; the local row is then
		// removed using the current work order number and the docId set just before the request.
		if (response.contains("success")) {

			DBController_Attachment controller = new DBController_Attachment(context);
			controller.deleteattachmentInWo(Integer.parseInt(preferencesObj.getIwoNo(context)), docId);
			fragmentObj1.setDataToList();
		} else {
			commonFuntionObj.showOKAlert(context, "Error while deleting attachemnt");
		}
	}

	@Override
	public void onError() {

	}

	/**
	 * Passes the stored local path unchanged to AttachmentPreview under the same extra keys that
	 * processAttachment uses.
	 */
	protected void processOfflineAttachment(String image_Path, String file_Ext) {
		System.out.println("dwnload_file_path" + image_Path);
		Intent i = new Intent(context, AttachmentPreview.class);
		i.putExtra("dwnload_file_path", "" + image_Path);
		i.putExtra("file_Ext", "" + file_Ext);
		context.startActivity(i);

	}

	/**
	 * Sends ".doc", ".docx", ".xls" and ".pdf" (any case) to an app store page when
	 * MasterFragmentActivity.isAppAvailable returns false. Otherwise it views the attchment file
	 * with no-history flags, and ".xlsx" always takes this viewer path. If no app can handle the
	 * view intent, the same store pages are opened from the catch block.
	 */
	private void openFile(String file_Ext) {

		try {

			if ((file_Ext.equalsIgnoreCase(".doc") || file_Ext.equalsIgnoreCase(".docx")
					|| file_Ext.equalsIgnoreCase(".xls") || file_Ext.equalsIgnoreCase(".pdf"))
					&& !MasterFragmentActivity.isAppAvailable()) {

				if (file_Ext.equalsIgnoreCase(".doc") || file_Ext.equalsIgnoreCase(".docx")
						|| file_Ext.equalsIgnoreCase(".xls") || file_Ext.equalsIgnoreCase(".xlsx")
						|| file_Ext.equalsIgnoreCase(".pdf")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse("market://details?id=cn.wps.moffice_eng&hl=en");
					intent.setData(uri);
					activity.startActivity(intent);
				} else if (file_Ext.equalsIgnoreCase(".pdf")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse("market://details?id=com.adobe.reader&hl=en");
					intent.setData(uri);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse("market://details?id=com.coolandroidappzfree.media&hl=en");
					intent.setData(uri);
					activity.startActivity(intent);
				}

			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);

				if (file_Ext.equalsIgnoreCase(".doc") || file_Ext.equalsIgnoreCase(".docx")
						|| file_Ext.equalsIgnoreCase(".xls") || file_Ext.equalsIgnoreCase(".xlsx")
						|| file_Ext.equalsIgnoreCase(".pdf")) {

					// Office and PDF files are opened with the type "text/plain".
					intent.setDataAndType(Uri.fromFile(attchment), "text/plain");

				} else if (file_Ext.equalsIgnoreCase(".pdf")) {
					intent.setDataAndType(Uri.fromFile(attchment), "application/pdf");
				} else {
					intent.setDataAndType(Uri.fromFile(attchment), "image/*");
				}

				// NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

				activity.startActivity(intent);
			}
		} catch (android.content.ActivityNotFoundException ex) {

			if (file_Ext.equalsIgnoreCase(".doc") || file_Ext.equalsIgnoreCase(".docx")
					|| file_Ext.equalsIgnoreCase(".xls") || file_Ext.equalsIgnoreCase(".xlsx")
					|| file_Ext.equalsIgnoreCase(".pdf")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse("market://details?id=cn.wps.moffice_eng&hl=en");
				intent.setData(uri);
				activity.startActivity(intent);
			} else if (file_Ext.equalsIgnoreCase(".pdf")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse("market://details?id=com.adobe.reader&hl=en");
				intent.setData(uri);
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse("market://details?id=com.coolandroidappzfree.media&hl=en");
				intent.setData(uri);
				activity.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
