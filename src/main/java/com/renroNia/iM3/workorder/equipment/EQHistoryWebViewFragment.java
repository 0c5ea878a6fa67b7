/*
 * Shows a remote document inside a dialog's WebView by passing its URL, taken from the third
 * factory argument, to an embedded online viewer. onCreate reads that argument before onCreateView
 * builds the WebView and starts the load. A private WebViewClient shows the shared progress
 * indicator while each page loads. It also swaps in an empty page when loading fails and keeps
 * link navigation inside the same WebView.
 */
package com.renroNia.iM3.workorder.equipment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;

public class EQHistoryWebViewFragment extends BaseDialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    WebView webView;
    View view;
    public String IEQCode, EQCode, params, companyCode, mode;
    String mParam1;
    private static String mParam2;

    public static EQHistoryWebViewFragment newInstance(String param1, String param2, String param3) {
        EQHistoryWebViewFragment fragment = new EQHistoryWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.equipment_history_dialog_fragment, container, false);

        ImageView eq_his_cancle = (ImageView) view.findViewById(R.id.eq_history_cancle);
        eq_his_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        webView = (WebView) view.findViewById(R.id.eq_history_webView);
        // Called here, after onCreate has stored mParam1, so the document address is known when
        // loading starts.
        setWebView();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Only the third argument is read; it is the address of the document to show.
            mParam1 = getArguments().getString(ARG_PARAM3);
        }
    }

    /**
     * Clears caches, form data and history and turns caching off before loading, so each opening
     * fetches the document again. The document address is percent-encoded with Uri.encode, so
     * characters such as ? and & in it stay inside the single url query parameter of the viewer
     * address. Any exception during setup or loading is only printed, and the dialog stays open
     * showing whatever the WebView holds.
     */
    private void setWebView() {
        try {
            webView.setScrollContainer(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            webView.setFocusableInTouchMode(true);
            webView.setClickable(true);
            webView.clearSslPreferences();
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            webView.clearView();
            webView.freeMemory();
            webView.requestFocus(View.FOCUS_DOWN);

            webView.setWebViewClient(new MPayWebViewClient());
            // The initial scale is a percentage, so the page opens at 90 percent zoom.
            webView.setInitialScale(90);
            webView.getSettings().setCacheMode(
                    WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

            // Hardware layers are used on KITKAT and later; earlier releases render the WebView in
            // software.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // Show the document through the Google Docs viewer
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(mParam1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Custom WebViewClient subclass
    private class MPayWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            view.clearCache(true);
            view.clearHistory();

            // Every page start, redirects included, shows the progress indicator, and
            // onPageFinished hides it again.
            MasterFragmentActivity.showProgress(getActivity(), masterLanguage.getMaping("processing","Processing"), true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.v("", "WebPage Finished :\n" + url);
            MasterFragmentActivity.showProgress(getActivity(), masterLanguage.getMaping("processing","Processing"), false);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            // Replaces the failed page with an empty HTML document so no error page is shown; the
            // description and code go only to the log.
            view.loadData("<html><body></body></html>", "text/html", "UTF-8");
            Log.e("", "OnReceivedError () Called" + "\nDescription = "
                    + description + "\nError Code = " + errorCode);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of handing it to another app.
            return true;
        }
    }
}
