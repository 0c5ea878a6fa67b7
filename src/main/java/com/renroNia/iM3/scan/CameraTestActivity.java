/*
 * Opens the camera in onResume once permission is held, and starts the preview in whichever of
 * openCamera and surfaceCreated runs second, since both a camera and a ready surface are needed.
 * Each preview frame goes to onPreviewFrame, which decodes one frame at a time on a worker thread
 * through a synchronized decode that decodeBitmap also uses. The first hit goes to deliverResult,
 * which releases the camera, sets the result and finishes. The decoding and delivered flags gate
 * this path, so frames arriving during a decode and any later hits are dropped. onPause always
 * releases the camera and onResume opens it again.
 */
package com.renroNia.iM3.scan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Barcode and QR scanner that callers start for a result. It shows the device camera's preview,
 * decodes the frames with ZXing and returns the first decoded text as RESULT_OK with the
 * "SCAN_RESULT" extra; Cancel or Back returns RESULT_CANCELED. A screen that passes
 * "IS_FROM_DASHBOARD_boolen" shows the "IS_FROM_DASHBOARD" text as its header.
 */
public class CameraTestActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String SCAN_RESULT = "SCAN_RESULT";
    /**
     * Matched in onRequestPermissionsResult so replies to other permission requests are ignored.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 1301;

    /**
     * One reader keeps state between calls and is shared by frame and bitmap decoding, which is
     * why decode is synchronized and resets it after every attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private boolean surfaceReady = false;
    /**
     * True while a worker thread decodes a frame and cleared on the UI thread when it ends; while
     * it is true, incoming frames are dropped.
     */
    private volatile boolean decoding = false;
    /**
     * Set once by deliverResult; after that no frame is decoded and no second result is sent, even
     * if a worker finishes later.
     */
    private boolean delivered = false;
    /**
     * onResume runs again after the permission dialog closes; without this flag a denial would
     * trigger the request again in a loop.
     */
    private boolean permissionRequested = false;
    private TextView statusTextview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_test_scanner_layout);

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER spends more time on each frame; because frames are skipped while one decodes,
        // a slower decode only lowers how many frames get tried.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);

        TextView headerTextview = (TextView) findViewById(R.id.camera_test_header_textview);
        String header = getIntent().getStringExtra("IS_FROM_DASHBOARD");
        // The dashboard header is used only when the flag is set and the text is non-empty;
        // otherwise the layout's own text is the fallback for the language lookup.
        if (getIntent().getBooleanExtra("IS_FROM_DASHBOARD_boolen", false) && !TextUtils.isEmpty(header)) {
            headerTextview.setText(header);
        } else {
            headerTextview.setText(masterLanguage.getMaping("scan", headerTextview.getText().toString()));
        }
        statusTextview = (TextView) findViewById(R.id.camera_test_status_textview);

        Button cancelButton = (Button) findViewById(R.id.camera_test_cancel_button);
        cancelButton.setText(masterLanguage.getMaping("cancel", cancelButton.getText().toString()));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.camera_test_surfaceview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before Android M camera permission is granted at install time, so the camera opens
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (!permissionRequested) {
            permissionRequested = true;
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // An empty grantResults means the request was interrupted, and it is treated like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                showStatus(masterLanguage.getMaping("camerapermissiondenied", "Camera permission is needed to scan"));
            }
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        // The permission callback and onResume can both call this, so an already held camera is
        // kept rather than opened twice.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() returns null when there is no back-facing camera and throws when the
            // camera is busy or fails; both cases end in the same status message.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            showStatus(masterLanguage.getMaping("cameranotavailable", "Camera is not available"));
            return;
        }
        // If the surface is not ready yet, surfaceCreated starts the preview later.
        if (surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Rotates only the displayed preview; the bytes handed to onPreviewFrame keep the
            // sensor's orientation, so decoding works on the unrotated frame.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.v("CameraTestActivity", "Preview not started: " + e);
            showStatus(masterLanguage.getMaping("cameranotavailable", "Camera is not available"));
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // The callback is cleared first so no frame arrives during teardown; stopPreview
                // errors are swallowed so that release still runs.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception e) {
            }
            camera.release();
            // Clearing the field lets openCamera open the camera again on the next onResume.
            camera = null;
        }
    }

    private void showStatus(String message) {
        statusTextview.setText(message);
        statusTextview.setVisibility(View.VISIBLE);
    }

    /**
     * Preview frames come in NV21, whose first width*height bytes are the luminance plane. One
     * frame is decoded at a time off the main thread; frames arriving meanwhile are skipped.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decoding || delivered || data == null) {
            return;
        }
        final Camera.Size size;
        try {
            // The size is read for each frame; if the camera is being released this can throw, and
            // the frame is then skipped.
            size = cam.getParameters().getPreviewSize();
        } catch (Exception e) {
            return;
        }
        // Set before the thread starts so that frames arriving while it runs return early.
        decoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The source spans the whole frame with no flip and reads only the luminance
                // plane, e.g. a 640x480 frame uses its first 307200 bytes.
                final String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared whatever the outcome, so the next frame is tried after a miss.
                        decoding = false;
                        if (text != null) {
                            deliverResult(text);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Decodes a still image, for example a frame handed over by a test or a picked photo. When a
     * code is found, its text is returned to the caller and this screen closes; otherwise null.
     */
    public String decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Fills one ARGB int per pixel, row by row with stride width, for RGBLuminanceSource to
        // turn into luminance; a 100x50 bitmap needs 5000 ints.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        String text = decode(new RGBLuminanceSource(width, height, pixels));
        if (text != null) {
            deliverResult(text);
        }
        return text;
    }

    private synchronized String decode(LuminanceSource source) {
        try {
            // HybridBinarizer turns luminance into black and white, and decodeWithState keeps the
            // hints set in onCreate instead of resetting them.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void deliverResult(String text) {
        if (delivered) {
            return;
        }
        // Set before anything else so a second call, from a later frame or from decodeBitmap,
        // returns at once.
        delivered = true;
        releaseCamera();
        Intent data = new Intent();
        data.putExtra(SCAN_RESULT, text);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview needs a live surface, so it is stopped when the surface goes; the camera
        // stays open until onPause.
        surfaceReady = false;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
            }
        }
    }
}
