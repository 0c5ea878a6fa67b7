/*
 * Shows a help web page inside the app with JavaScript enabled, a header icon that closes the
 * screen, and a translated title. MyWebViewClient opens a progress dialog when each page load
 * starts and closes it when the load finishes or fails. The back key steps through the WebView
 * history before it leaves the activity.
 */
package com.renroNia.iM3.activities;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;

public class InvoiceHelpActivity extends BaseActivity {

    ImageView ivHeader;
    WebView webView;
    /**
     * Holds only the latest progress dialog; displayProgressDialog dismisses the previous one
     * before replacing it, so several load starts in a row do not stack dialogs.
     */
    private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_help);

        ivHeader = (ImageView) findViewById(R.id.invoice_home_imageview);
        ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		webView = (WebView) findViewById(R.id.help_webview);
		// With a client installed, link taps load inside this WebView instead of going to an
		// outside browser, and each load drives the progress dialog.
		webView.setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl("https://help.example/");
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        setMapping();
    }

    private void setMapping() {
        TextView txtTitle = (TextView) findViewById(R.id.tv_help);
        txtTitle.setText(masterLanguage.getMaping("help", txtTitle.getText().toString()));
    }

	/**
	 * Consumes only the back key: each press goes back one page, and on the first page it finishes
	 * the activity. Any other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				InvoiceHelpActivity.this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
 
		@Override
		public void onPageStarted(WebView view,String url,Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            displayProgressDialog();
			Log.v("onPageStarted",""+url);
		}
 
		@Override
		public void onLoadResource(WebView view,String url) {
			super.onLoadResource(view, url);
		}
	 
		@Override
		public void onPageFinished(WebView view,String url) {
            progressDialog.dismiss();
			super.onPageFinished(view, url);
		}
 
		/**
		 * An error also closes the dialog, so a failed load does not leave the page covered.
		 */
		@Override
		public void onReceivedError(WebView view,int errorCode, String description, String failingUrl) {
            progressDialog.dismiss();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

    private void displayProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        // Tapping outside or pressing back can remove the dialog if a page never reports that it
        // finished.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.show();
    }

}
