package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;

/**
 * Stand-in for the image cropper library (com.theartofdev.edmodo.cropper), which no registry here
 * serves; written from the app's calls. It picks an image (gallery or camera) and crops it in
 * {@link CropImageActivity}, which returns the cropped file's URI.
 */
public final class CropImage {

    /** The app's screens handle the picker's result under request code 200. */
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /** Result code of a crop that failed; the result's error tells why. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "com.theartofdev.edmodo.cropper.SOURCE";
    static final String EXTRA_GUIDELINES = "com.theartofdev.edmodo.cropper.GUIDELINES";
    static final String EXTRA_ASPECT_X = "com.theartofdev.edmodo.cropper.ASPECT_X";
    static final String EXTRA_ASPECT_Y = "com.theartofdev.edmodo.cropper.ASPECT_Y";
    static final String EXTRA_WIDTH = "com.theartofdev.edmodo.cropper.WIDTH";
    static final String EXTRA_HEIGHT = "com.theartofdev.edmodo.cropper.HEIGHT";
    static final String EXTRA_MULTI_TOUCH = "com.theartofdev.edmodo.cropper.MULTI_TOUCH";
    static final String EXTRA_RESULT_URI = "com.theartofdev.edmodo.cropper.RESULT_URI";
    static final String EXTRA_ERROR = "com.theartofdev.edmodo.cropper.ERROR";

    /** The camera writes its photo here, in the cache dir, shared through the app's file provider. */
    private static final String CAPTURE_FILE = "pickImageResult.jpeg";

    private CropImage() {
    }

    /**
     * Starts a chooser between the gallery and the camera; the result arrives under
     * {@link #PICK_IMAGE_CHOOSER_REQUEST_CODE} and {@link #getPickImageResultUri} reads it.
     */
    public static void startPickImageActivity(Activity activity) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        Intent chooser = Intent.createChooser(gallery, null);
        Uri captureUri = getCaptureUri(activity);
        if (captureUri != null) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            camera.setClipData(ClipData.newRawUri("", captureUri));
            camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        activity.startActivityForResult(chooser, PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * The picked image: the gallery hands back its URI in the data; the camera hands back none and
     * has written the photo to the capture file.
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        if (data == null || data.getData() == null || MediaStore.ACTION_IMAGE_CAPTURE.equals(data.getAction())) {
            return getCaptureUri(context);
        }
        return data.getData();
    }

    /**
     * True when the image can't be read yet and the storage permission, not yet granted, would
     * allow it.
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        return uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && !isReadable(context, uri);
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop's outcome from the result intent, or null when the crop returned none (cancelled). */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    private static Uri getCaptureUri(Context context) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                    new File(context.getCacheDir(), CAPTURE_FILE));
        } catch (IllegalArgumentException e) {
            // No file provider covers the cache dir: the chooser offers the gallery alone.
            return null;
        }
    }

    private static boolean isReadable(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Options of one crop, then {@link #start(Activity)}. */
    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        private ActivityBuilder(Uri source) {
            intent.putExtra(EXTRA_SOURCE, source);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            intent.putExtra(EXTRA_GUIDELINES, guidelines == CropImageView.Guidelines.ON);
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            intent.putExtra(EXTRA_ASPECT_X, aspectRatioX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectRatioY);
            return this;
        }

        /** RESIZE_EXACT, the one option, scales the crop to exactly width by height. */
        public ActivityBuilder setRequestedSize(int width, int height, CropImageView.RequestSizeOptions options) {
            intent.putExtra(EXTRA_WIDTH, width);
            intent.putExtra(EXTRA_HEIGHT, height);
            return this;
        }

        /** With multi-touch, a pinch resizes the crop window. */
        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            intent.putExtra(EXTRA_MULTI_TOUCH, multiTouchEnabled);
            return this;
        }

        /** The result arrives under {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}. */
        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The cropped image's URI, or the error that stopped the crop. */
    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
