/*
 * Shows the popup that appears once an invoice has been created, with one button to view the
 * invoice report and one to take customer acceptance. Viewing the report runs in three steps. A
 * click shows a progress dialog and asks commonFuntionObj to load a webview for cookies, passing
 * this popup as the webview callback. onPageLoad then builds the report URL from stored
 * preferences and posts it with the saved cookie header, naming this popup as the result callback.
 * onSuccess opens InvoiceWOWebViewFragment with the response and dismisses the popup.
 * selectedIInvoice and invoiceId are written on the click and read later by those callbacks.
 */
package com.renroNia.iM3.invoice;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WebviewLoadInterface;
import com.renroNia.iM3.objects.WoInavoice;
import com.renroNia.iM3.util.Global;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.workorder.invoice.InvoiceSignature;
import com.renroNia.iM3.workorder.invoice.InvoiceWOWebViewFragment;

import java.util.HashMap;

/**
 * Implements both callback interfaces so it receives the cookie-webview outcome and the report
 * request's result itself.
 */
public class SuccessPopup extends BaseDialogFragment implements WebserviceResultInterface, WebviewLoadInterface 
{
	View view;
	TextView message;
	Button viewButton, acceptanceButton;
	/**
	 * Set to this in initviews and handed to RequestHandler, so the report response comes back to
	 * onSuccess or onError here.
	 */
	WebserviceResultInterface resultInterface;

	/**
	 * Created in displayProgressDialog and dismissed in onPageLoad or onPageLoadError, so one of
	 * those must run after each show.
	 */
	private Dialog progressDialog;
	/**
	 * selectedIInvoice goes into the report URL, and invoiceId is the fallback id passed to
	 * InvoiceWOWebViewFragment in onSuccess.
	 */
	String selectedIInvoice;
	String invoiceId;
	
	public SuccessPopup() 
	{
	}
	
	/**
	 * Attaches an empty arguments Bundle; the popup reads no arguments.
	 */
	public static SuccessPopup newInstance() 
	{
		SuccessPopup f = new SuccessPopup();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.invoice_success_fragment, container);
		// Drops the dialog title bar; a window feature has to be requested before the window
		// receives its content, which is why this runs in onCreateView.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// DialogFragment reads the style when it builds its dialog, so setStyle has to run here in
		// onCreate, before that happens.
		setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// Relies on view having been set by onCreateView, which runs before this callback.
		initviews();
	}

	private void initviews() 
	{
		resultInterface = this;
		
		viewButton = (Button)view.findViewById(R.id.invoice_success_view_invoice_button);
		// Each label is looked up in masterLanguage by key, and the text already in the layout
		// serves as the default.
		viewButton.setText(masterLanguage.getMaping("viewinvoicereport", viewButton.getText().toString()));
		acceptanceButton = (Button)view.findViewById(R.id.invoice_success_take_accptnce_button);
		acceptanceButton.setText(masterLanguage.getMaping("takecustaccept", acceptanceButton.getText().toString()));
		message = (TextView)view.findViewById(R.id.message);
		message.setText(masterLanguage.getMaping("invoicecreatedsuccessfully", message.getText().toString()));
		
		viewButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The invoice id is read from preferences at click time, so it reflects whatever
				// invoice was stored last.
				String invoiceFromPref = preferencesObj.getIInvoiceId(getActivity());
				
				callWebserviceToGetURL(0, invoiceFromPref);
			}
		});
		
		acceptanceButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(getActivity(), InvoiceSignature.class);
				// Starts the signature screen with mode MAIN_INVOICE for a result under request
				// code 122.
				i.putExtra("mode", "MAIN_INVOICE");
				startActivityForResult(i, 122);	
			}
		});
	}

	// Loads the cookie webview first; the report request is sent from onPageLoad.
	private void callWebserviceToGetURL(int CID, String IInvoice) {

		displayProgressDialog();
		
		// This popup is passed as the webview callback, so onPageLoad or onPageLoadError follows
		// and does the rest of the work.
		commonFuntionObj.loadWebviewForCookies(getActivity(), this);
		selectedIInvoice = IInvoice;
		// Both fields get the same id; onPageLoad reads selectedIInvoice and onSuccess falls back
		// to invoiceId.
		invoiceId = IInvoice;
	}

	@Override
	public void onSuccess(String result) 
	{
		InvoiceWOWebViewFragment invoiceWOWebViewFragment;
		try {
			// If a stored invoice object exists, its IInvoiceNo is used; if it is null or reading
			// it throws, the id from the click is used instead.
			WoInavoice woInvoice = preferencesObj.getInvoiceObject(getActivity());
			Log.v("invoiceObj", "ii " + invoiceId);
			if(woInvoice == null)
			{
				Log.v("invoiceObj - null", "" + woInvoice);
				invoiceWOWebViewFragment = InvoiceWOWebViewFragment.newInstance(result, null, null, null, Global.CUSTOMER_ACCEPTANCE_INVOICE_FOR_INVOICE, invoiceId);
			}
			else
			{
				Log.v("invoiceObj - else", "" + woInvoice.InvoiceNo);
				invoiceWOWebViewFragment = InvoiceWOWebViewFragment.newInstance(result, woInvoice, null, null, Global.CUSTOMER_ACCEPTANCE_INVOICE_FOR_INVOICE, woInvoice.IInvoiceNo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			invoiceWOWebViewFragment = InvoiceWOWebViewFragment.newInstance(result, null, null, null, Global.CUSTOMER_ACCEPTANCE_INVOICE_FOR_INVOICE, invoiceId);
		}

		MasterFragmentActivity.startFragment(invoiceWOWebViewFragment, false, true);
		// Dismisses only after the report fragment has been started, so the popup does not stay on
		// top of the report.
		dismiss();
	}

	/**
	 * Does nothing, so a failed report request leaves the popup open with no message; the spinner
	 * was already closed in onPageLoad.
	 */
	@Override
	public void onError() 
	{
		
	}
	
	private void displayProgressDialog()
	{
		progressDialog = new Dialog(getActivity());
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		progressDialog.setContentView(R.layout.dialog_progress);
		// Neither back nor an outside touch closes the spinner; only onPageLoad or onPageLoadError
		// removes it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// Makes the window background transparent so only the dialog_progress layout is visible.
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		progressDialog.show();
	}

	@Override
	public void onPageLoad()
	{
		// The spinner is closed before the POST is sent, so no progress is shown while the report
		// request runs.
		progressDialog.dismiss();
		RequestHandler requestHandler = new RequestHandler();
		// Stays empty, so the POST carries no form fields; every parameter travels in the query
		// string.
		HashMap<String, String> items = new HashMap<String, String>();
		
		String webURL = preferencesObj.getSignatureURL(getActivity());
		// With base B, company code 5 and invoice 42 this gives
		// B/web/Reports/ReportServices.aspx?mode=Invoice&CC=5&IIN=42&IWN=0&IEQ=0&IN=&CSN=&WTC=&QID=&WN=
		// and only CC and IIN vary.
		webURL = webURL + "/web/Reports/ReportServices.aspx?mode=Invoice&CC=" + preferencesObj.getCompanyCode(getActivity()) + "&IIN=" + selectedIInvoice +"&IWN=0&IEQ=0&IN=&CSN=&WTC=&QID=&WN=";
		
		HashMap<String, String> header = new HashMap<String, String>();
		String cookies = null;
		try
		{	
			// Any exception here is swallowed, and the request is still sent, possibly without a
			// cookie header.
			cookies = preferencesObj.getCookies(getActivity());
			header.put("cookie", cookies);
		}catch (Exception e) {
		
		}
		
		requestHandler.sendPostMobileRequest(getActivity(),webURL, items, resultInterface, header);
	}

	@Override
	public void onPageLoadError() 
	{
		progressDialog.dismiss();
			try
			{
				// Shows the localized error text, falling back to the English default; any
				// exception raised while showing it is ignored.
				commonFuntionObj.showToastMsg(getActivity(), masterLanguage.getMaping("errorloadingreport", "Error while loading Report"));
			}
			catch (Exception e) {
			}
	}
}
