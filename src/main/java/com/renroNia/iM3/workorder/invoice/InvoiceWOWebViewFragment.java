/*
 * The fragment is built through newInstance, and onCreate copies those arguments back into fields,
 * so a recreated fragment shows the same report again. onCreateView sets the heading from the
 * type, wires the accept button and then calls loadReport. loadReport wraps the cleaned link in
 * the viewer address and ties the activity's progress indicator to the page's start, finish and
 * error callbacks. The accept button leads to openSignature, which picks the InvoiceSignature mode
 * from the type and from which of the passed objects is non-null.
 */
package com.renroNia.iM3.workorder.invoice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.objects.AcceptanceQuote;
import com.renroNia.iM3.objects.WO_quotes;
import com.renroNia.iM3.objects.WoInavoice;
import com.renroNia.iM3.objects.Wo_Details;

/**
 * Shows the report page whose link the report request returned (an invoice, a quote or a work
 * order), through the document viewer the other report screens use, and takes the customer's
 * acceptance of it in InvoiceSignature. Type 2 is a quote, type 3 a work order; any other type
 * (1 from the acceptance list, or the invoice-creation type) is an invoice.
 */
public class InvoiceWOWebViewFragment extends MasterFragment {

    /**
     * Argument keys shared by newInstance and onCreate; if the two sides stop matching, the read
     * side gets null for strings and objects and 0 for the type.
     */
    private static final String ARG_REPORT_URL = "report_url";
    private static final String ARG_INVOICE = "invoice_obj";
    private static final String ARG_QUOTE = "quote_obj";
    private static final String ARG_WO_DETAILS = "wo_details_obj";
    private static final String ARG_TYPE = "acceptance_type";
    private static final String ARG_INVOICE_ID = "invoice_id";

    private View view;
    private String reportUrl, invoiceId;
    private WoInavoice invoiceObj;
    private AcceptanceQuote quoteObj;
    private Wo_Details woDetailsObj;
    /**
     * A missing argument leaves this at 0, which falls into the invoice branch of both the heading
     * and openSignature.
     */
    private int acceptanceType;
    WebView webView;

    /**
     * Any of the objects may be null; invoiceId is read only when invoiceObj is null and the type
     * is neither a usable quote nor a usable work order.
     */
    public static InvoiceWOWebViewFragment newInstance(String reportUrl, WoInavoice invoiceObj, AcceptanceQuote quoteObj,
                                                       Wo_Details woDetails, int acceptanceType, String invoiceId) {
        InvoiceWOWebViewFragment fragment = new InvoiceWOWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_REPORT_URL, reportUrl);
        args.putSerializable(ARG_INVOICE, invoiceObj);
        args.putSerializable(ARG_QUOTE, quoteObj);
        args.putSerializable(ARG_WO_DETAILS, woDetails);
        args.putInt(ARG_TYPE, acceptanceType);
        args.putString(ARG_INVOICE_ID, invoiceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments every field keeps its default: the type is 0, so the screen acts as an
        // invoice, and a null link becomes an empty one in loadReport.
        if (args != null) {
            reportUrl = args.getString(ARG_REPORT_URL);
            invoiceObj = (WoInavoice) args.getSerializable(ARG_INVOICE);
            quoteObj = (AcceptanceQuote) args.getSerializable(ARG_QUOTE);
            woDetailsObj = (Wo_Details) args.getSerializable(ARG_WO_DETAILS);
            acceptanceType = args.getInt(ARG_TYPE);
            invoiceId = args.getString(ARG_INVOICE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.invoice_wo_webview_fragment, container, false);

        TextView headingTextview = (TextView) view.findViewById(R.id.invoice_wo_webview_heading_textview);
        if (acceptanceType == 2) {
            headingTextview.setText(masterLanguage.getMaping("quote", "Quote"));
        } else if (acceptanceType == 3) {
            headingTextview.setText(masterLanguage.getMaping("workorder", "Work Order"));
        } else {
            // For an invoice the layout's own heading text is the fallback when no mapping exists,
            // unlike the fixed fallbacks for quotes and work orders.
            headingTextview.setText(masterLanguage.getMaping("invoice", headingTextview.getText().toString()));
        }

        Button acceptButton = (Button) view.findViewById(R.id.invoice_wo_webview_accept_button);
        acceptButton.setText(masterLanguage.getMaping("takecustaccept", acceptButton.getText().toString()));
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignature();
            }
        });

        // loadReport dereferences webView, so it must be assigned before that call.
        webView = (WebView) view.findViewById(R.id.invoice_wo_webview);
        loadReport();
        return view;
    }

    /**
     * The reply is the link of the generated report; the viewer page shows it.
     */
    private void loadReport() {
        // The reply can arrive wrapped in double quotes and padding: for example, a value made of
        // a quote, abc.pdf, a quote and a trailing space becomes abc.pdf.
        String link = reportUrl == null ? "" : reportUrl.trim().replace("\"", "");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        // Each load goes to the network instead of the cache, so a report regenerated under the
        // same link shows its current content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress indicator is shown at every page start and hidden again in
                // onPageFinished or onReceivedError.
                MasterFragmentActivity.showProgress(getActivity(), masterLanguage.getMaping("processing", "Processing"), true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MasterFragmentActivity.showProgress(getActivity(), masterLanguage.getMaping("processing", "Processing"), false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                MasterFragmentActivity.showProgress(getActivity(), masterLanguage.getMaping("processing", "Processing"), false);
                // An empty document replaces the WebView's own error page, leaving a blank viewer
                // once the indicator is hidden.
                view.loadData("<html><body></body></html>", "text/html", "UTF-8");
            }
        });
        // Uri.encode also escapes ':' and '/', so the whole report link travels as the single url
        // query value of the viewer page.
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(link));
    }

    /**
     * Opens the signature screen in the mode for this report: a work order with its details, a
     * quote with its number, or an invoice whose ids go to the preferences the screen reads.
     */
    private void openSignature() {
        Intent intent = new Intent(getActivity(), InvoiceSignature.class);
        // Each mode needs its object: type 3 without details, or type 2 without a quote, falls
        // through to the invoice mode.
        if (acceptanceType == 3 && woDetailsObj != null) {
            intent.putExtra("mode", "WorkOrder");
            intent.putExtra("wo_details", woDetailsObj);
        } else if (acceptanceType == 2 && quoteObj != null) {
            // The signature screen takes a WO_quotes extra, so one is built from the acceptance
            // quote's number and equipment fields.
            WO_quotes quote = new WO_quotes();
            quote.wo_no = quoteObj.WO_NO;
            quote.eqCode = quoteObj.EQ_Code;
            // IWO_No is parsed first, so if it is null or not numeric, IEQ_Code is not parsed
            // either, and both keep whatever values a new WO_quotes has.
            try {
                quote.IWO_No = Integer.parseInt(quoteObj.IWO_No);
                quote.IEQ_Code = Integer.parseInt(quoteObj.IEQ_Code);
            } catch (Exception e) {
            }
            intent.putExtra("mode", "Quotes");
            intent.putExtra("wo_quotes", quote);
        } else {
            // With only invoiceId, just the IInvoiceId preference is written and the InvoiceId
            // preference keeps its earlier value.
            if (invoiceObj != null) {
                preferencesObj.setIInvoiceId(getActivity(), invoiceObj.IInvoiceNo);
                preferencesObj.setInvoiceId(getActivity(), invoiceObj.InvoiceNo);
            } else if (invoiceId != null) {
                preferencesObj.setIInvoiceId(getActivity(), invoiceId);
            }
            intent.putExtra("mode", "MAIN_INVOICE");
        }
        startActivity(intent);
    }
}
