/*
 * Shows one attachment full screen, picking the view by the file extension passed in the intent.
 * Video plays in a VideoView, pdf and xls open through a web document viewer in a WebView, txt is
 * handed to another app, and anything else is shown as an image. Offline there are only two
 * branches, video and a bitmap decoded from a local file. onCreate first shows a progress dialog
 * that cannot be cancelled, and each branch closes it, either at once or from a load or playback
 * callback. For txt the activity waits for the launched viewer and closes itself when it returns.
 */
package com.renroNia.iM3.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.VideoView;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.util.SettingPreferences;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class AttachmentPreview extends BaseActivity {
    /**
     * imagePath is a path or URL, and ext is matched by substring, so an ext of ".mp4" takes the
     * video branch.
     */
    String imagePath, ext;
    private Dialog progressDialog;
    VideoView videoView;
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_preview);
        // The dialog is shown before any loading starts, because every branch and callback below
        // dismisses it.
        displayProgressDialog();
        ImageView previewImageview = (ImageView) findViewById(R.id.preview_imageview);
        videoView = (VideoView) findViewById(R.id.videoView);
        webview = (WebView) findViewById(R.id.webview);
        Intent intentObj = getIntent();
        imagePath = intentObj.getStringExtra("dwnload_file_path");
        ext = intentObj.getStringExtra("file_Ext");
        Log.v("imagePath", "" + imagePath);

        if (!SettingPreferences.getIsOffline(this)) {
            // The substring tests are case-sensitive: "mov" catches lowercase and ".MOV" catches
            // uppercase with a dot. An ext of ".MP4" matches none of them and falls through to the
            // image branch.
            if (ext.contains("mp4") || ext.contains("mov") || ext.contains("mkv") || ext.contains("mpeg") || ext.contains(".MOV")) {
                Log.v("In", "1");
                videoView.setVideoPath(imagePath);
                videoView.start();
                videoView.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Online, the dialog stays up during playback and closes only when
                        // playback completes or fails.
                        progressDialog.dismiss();
                    }
                });
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        progressDialog.dismiss();
                        // Returning false leaves VideoView to report the error to the user itself.
                        return false;
                    }
                });
            } else if (ext.contains("pdf") || ext.contains("xls")) {
                Log.v("In_If", "xls");
                webview.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                previewImageview.setVisibility(View.GONE);
                // The dialog is closed from onPageFinished in the WebView client.
                loadUrlInWebview(imagePath);
            } else if (ext.contains("txt")) {
                // Nothing is drawn here; the file is opened by whichever app handles ACTION_VIEW
                // for this URI.
                progressDialog.dismiss();
                webview.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                previewImageview.setVisibility(View.GONE);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(imagePath));
                // onActivityResult matches request code 1152 and closes this screen once the
                // viewer returns.
                startActivityForResult(intent, 1152);
            } else {
                videoView.setVisibility(View.GONE);
                webview.setVisibility(View.GONE);
                // Picasso loads asynchronously, and both callbacks close the dialog, so a failed
                // load leaves the image view empty.
                Picasso.with(this)
                        .load(imagePath).into(previewImageview, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError() {
                        progressDialog.dismiss();
                    }
                });
            }
        } else {
            if (ext.contains("mp4") || ext.contains("mov") || ext.contains("mkv") || ext.contains("mpeg") || ext.contains(".MOV")) {
                Log.v("In", "1");
                videoView.setVideoPath(imagePath);
                videoView.start();
                videoView.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        progressDialog.dismiss();
                    }
                });
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        progressDialog.dismiss();
                        return false;
                    }
                });
                // Offline, the dialog is closed right after playback starts; the listeners above
                // may dismiss it again later.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            } else {
                // Offline, every non-video extension, pdf and txt included, reaches this decode.
                // decodeFile returns null for an unreadable file, and setImageBitmap(null) leaves
                // the view empty.
                previewImageview.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Configures the WebView, then loads the document through an online viewer's embed address,
     * with the file URL as a query parameter.
     */
    private void loadUrlInWebview(String pdfUrl) {
        webview.setWebViewClient(new WebViewClient() {
            // The flag belongs to this client instance, so each call allows at most one reload. If
            // the reloaded page also has no title, the dialog is dismissed anyway.
            private boolean reloaded;

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.v("Url", "" + url);
            }

            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                super.onReceivedError(view, req, rerr);
            }

            public void onPageFinished(WebView view, String url) {
                // The document viewer sometimes finishes with an empty page; retry once if it has no title
                String title = view.getTitle();
                if ((title == null || title.equals("")) && !reloaded) {
                    reloaded = true;
                    view.reload();
                } else {
                    progressDialog.dismiss();
                }
            }

            // http and https links stay inside the WebView. Any other scheme is blocked, because
            // returning true tells the WebView the load was already handled.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                return true;
            }
        });
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.setVerticalScrollBarEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        try {
            // Uri.encode escapes the file URL, so its own "?" and "&" do not split the viewer's
            // query string.
            webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdfUrl));
        } catch (Exception e) {
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the screen stays blocked
     * until a branch calls dismiss. The transparent window background leaves only the layout's own
     * content visible.
     */
    private void displayProgressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the txt branch uses 1152, and the screen closes whatever result the viewer returns.
        if (requestCode == 1152) {
            finish();
        }
    }
}
