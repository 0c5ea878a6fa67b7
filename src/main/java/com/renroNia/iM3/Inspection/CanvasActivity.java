/*
 * Lets an inspector choose a background photo (camera thumbnail, gallery pick or an IMAGE_URI
 * passed in), draw numbered freehand marks over it, and give each mark a side and a comment before
 * handing the marks to ImageListActivity. The inner DrawView keeps the strokes on screen in its
 * paths list; each finished stroke becomes a PathObject labelled with the running count and, once
 * its comment dialog closes, is appended to finalPathObjectList, which undo and clear-all also
 * trim. Done puts that list in commonFuntionObj.pathList and starts ImageListActivity for request
 * 1101; an OK result reads the list back, resets the canvas and reopens the picker, while a cancel
 * closes this screen. The activity also takes webservice callbacks: a signature upload triggers a
 * yard reload, and a plain success clears inspection prefs and returns RESULT_OK.
 */
package com.renroNia.iM3.Inspection;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.R;
import com.renroNia.iM3.interfacePackage.DialogClickInterface;
import com.renroNia.iM3.interfacePackage.InspectionInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.PathObject;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.splunk.mint.Mint;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The fields used here but not declared here (masterLanguage, commonFuntionObj, preferencesObj,
 * IYardNo, the isfrom* flags, the side counters and selectedButton) are inherited from
 * InspectionBaseActivity, so their values persist across dialogs for the life of this activity.
 */
public class CanvasActivity extends InspectionBaseActivity implements DialogClickInterface, InspectionInterface, WebserviceResultInterface {

    /**
     * Opaque red in ARGB. It seeds the picker and colours every stroke started after it changes;
     * strokes already drawn keep the colour stored in their PathObject.
     */
    private int mSelectedColor = 0xffff0000;
    private Uri uri, fileUri;
    LinearLayout mContent;
    LinearLayout linearLayout2;
    DrawView dp;
    String EQCode, IEQCode, videoUri;
    Button topViewButton, bottomViewButton, leftViewButton, rightViewButton, otherViewButton;
    private TextView tvColor, tvUndo, tvAllClear, tvMedia;
    Intent oldIntent;
    Boolean isCheckIn;
    public String mode, IWONo;
    private Button btnDone;
    private Paint strokePaint;
    private String isView;
    /**
     * Number of strokes on the current photo. Each new PathObject takes it as its text label, so
     * undo must decrement it and remove the entry labelled count + 1.
     */
    private int count = 0;
    Im3Application app;
    /**
     * Background image of the current canvas; it is copied into backImage of each PathObject when
     * its comment dialog closes.
     */
    private Uri mCropImageUri;
    String selectedWo;
    LinearLayout cameraButton;
    /**
     * Marks whose comment dialog has closed, across photos; DrawView.paths holds only the strokes
     * shown on the current canvas.
     */
    private ArrayList<PathObject> finalPathObjectList = new ArrayList<>();
    DialogClickInterface dialogClickInterface;
    private int PICK_IMAGE_GALLERY = 1001;
    private int PICK_IMAGE_CAMERA = 1005;
    private int PICK_VIDEO_CAMERA = 1006;
    Boolean isFromEqDetails = false;
    private int CHECKIN_FLAG = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canvas);
        // Points the inherited callback fields at this activity so request results and inspection
        // events come back to the methods below.
        resultInterface = this;
        inspectionInterfaceObj = this;
        Im3Application application = (Im3Application) getApplication();

        Mint.initAndStartSession(this.getApplication(), "YOUR_MINT_API_KEY");

        isCheckIn = getIntent().getBooleanExtra("isCheckIn", false);
        isFromEqDetails = getIntent().getBooleanExtra("IS_FROM_EQ_DETAILS", false);
        selectedWo = getIntent().getStringExtra("selectedWo");

        oldIntent = getIntent();
        dialogClickInterface = this;

        // Stored unchanged on every PathObject built in the comment dialog.
        isView = preferencesObj.getButton(CanvasActivity.this);

        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        cameraButton = (LinearLayout) findViewById(R.id.canvas_capture_layout);
        tvColor = (TextView) findViewById(R.id.color);
        tvColor.setText(masterLanguage.getMaping("color", tvColor.getText().toString()));
        tvUndo = (TextView) findViewById(R.id.undo);
        tvUndo.setText(masterLanguage.getMaping("undo", tvUndo.getText().toString()));
        tvAllClear = (TextView) findViewById(R.id.allclear);
        tvAllClear.setText(masterLanguage.getMaping("allclear", tvAllClear.getText().toString()));
        tvMedia = (TextView) findViewById(R.id.media);
        tvMedia.setText(masterLanguage.getMaping("media", tvMedia.getText().toString()));
        btnDone = (Button) findViewById(R.id.canvas_done_button);
        btnDone.setText(masterLanguage.getMaping("done", btnDone.getText().toString()));

        // The drawing view sits inside linearLayout2, whose background is set to the chosen photo,
        // so strokes appear over the image.
        dp = new DrawView(this);
        linearLayout2.addView(dp);

        Intent intentData = getIntent();
        IYardNo = intentData.getStringExtra("SELECTED_IYARD");
        selectedYardName = intentData.getStringExtra("SELECTED_YARD");
        try {
            eqCustomerID = intentData.getStringExtra("EQUIPMENT_CUSTOMER");
        } catch (Exception e) {
        }

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches show the picker; when marks exist the count and on-screen strokes
                // are also reset, so numbering on the next photo restarts at 1 while
                // finalPathObjectList keeps its entries.
                if (finalPathObjectList.size() == 0) {
                    openCameraDialog();
                } else {
                    openCameraDialog();
                    count = 0;
                    dp.clearPath();
                }
            }
        });
        LinearLayout undoBtn = (LinearLayout) findViewById(R.id.canvas_undo_layout);
        undoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dp.onClickUndo();
            }
        });

        LinearLayout colorBtn = (LinearLayout) findViewById(R.id.canvas_color_layout);
        colorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColourPicker();
            }
        });

        LinearLayout clearBtn = (LinearLayout) findViewById(R.id.canvas_clear_layout);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmation reaches okClick through dialogClickInterface, which does the
                // actual clearing.
                commonFuntionObj.showOKCancelAlert(CanvasActivity.this,
                        masterLanguage.getMaping("clearallsection", "Do you want to clear all the selection?"), dialogClickInterface);
            }
        });

        Button doneBtn = (Button) findViewById(R.id.canvas_done_button);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("size", "" + finalPathObjectList.size());
                // The list is passed through the shared commonFuntionObj field rather than as an
                // extra; the 1101 branch of onActivityResult reads the same field back.
                commonFuntionObj.pathList = finalPathObjectList;
                Intent i = new Intent(CanvasActivity.this, ImageListActivity.class);
                i.putExtra("EQ_Code", oldIntent.getStringExtra("EQ_Code"));
                i.putExtra("IEQ_Code", oldIntent.getStringExtra("IEQ_Code"));
                i.putExtra("IS_FROM_EQ_DETAILS", isFromEqDetails);
                i.putExtra("VIDEO_LINK", videoUri);
                i.putExtra("EQUIPMENT_CUSTOMER", eqCustomerID);
                i.putExtra("isCheckIn", isCheckIn);
                i.putExtra("selectedWo", selectedWo);
                i.putExtra("SELECTED_IYARD", IYardNo);
                i.putExtra("SELECTED_YARD", selectedYardName);
                startActivityForResult(i, 1101);
            }
        });

        EQCode = oldIntent.getStringExtra("EQ_Code");
        IEQCode = oldIntent.getStringExtra("IEQ_Code");
        videoUri = oldIntent.getStringExtra("VIDEO_LINK");


        // From equipment details the photo is loaded asynchronously into an off-screen ImageView
        // and only becomes the background if loading succeeds; if parsing throws, the picker opens
        // instead.
        if (oldIntent.getBooleanExtra("IS_FROM_EQ_DETAILS", false)) {
            try {
                Uri imageUri = Uri.parse(oldIntent.getStringExtra("IMAGE_URI"));
                final ImageView img = new ImageView(this);


                Picasso.with(img.getContext()).
                        load(imageUri)
                        .into(img, new Callback() {
                            @Override
                            public void onSuccess() {
                                linearLayout2.setBackgroundDrawable(img.getDrawable());

                            }

                            @Override
                            public void onError() {

                            }
                        });
            } catch (Exception e) {
                openCameraDialog();
            }
        } else {
            openCameraDialog();
        }
    }

    /**
     * Recycles source, so the caller must use only the returned bitmap. For example a 4000x3000
     * bitmap rotated by 90 comes back as 3000x4000.
     */
    private Bitmap rotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
        source.recycle();

        return rotatedBitmap;
    }

    /**
     * Reads the EXIF orientation and rotates to match; orientations other than the three
     * rotations, including normal and flipped, return img unchanged.
     */
    private Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri selectedImage) throws IOException {
        // Detect rotation
        InputStream input = context.getContentResolver().openInputStream(selectedImage);
        ExifInterface ei;
        // The InputStream constructor of ExifInterface exists only from API 24, so older devices
        // read the file by the Uri's path.
        if (Build.VERSION.SDK_INT > 23)
            ei = new ExifInterface(input);
        else
            ei = new ExifInterface(selectedImage.getPath());

        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    /**
     * The dialog cannot be dismissed by Back or an outside tap; every option dismisses it after
     * acting.
     */
    private void openCameraDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.gallery_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvInspectionDialogCancel);
        TextView tvGallery = (TextView) dialog.findViewById(R.id.tvGallery);
        TextView tvCamera = (TextView) dialog.findViewById(R.id.tvCamera);
        TextView tvSkip = (TextView) dialog.findViewById(R.id.tvSkip);
        TextView tvVideo = (TextView) dialog.findViewById(R.id.tvVideo);
        TextView tvCapture = (TextView) dialog.findViewById(R.id.captureImageVideo);

        tvCapture.setText(masterLanguage.getMaping("captureimagvideo", tvCapture.getText().toString()));
        tvGallery.setText(masterLanguage.getMaping("selectgallery", tvGallery.getText().toString()));
        tvCamera.setText(masterLanguage.getMaping("capturecamera", tvCamera.getText().toString()));
        tvSkip.setText(masterLanguage.getMaping("skip", tvSkip.getText().toString()));
        tvCancel.setText(masterLanguage.getMaping("cancel", tvCancel.getText().toString()));
        tvVideo.setText(masterLanguage.getMaping("captureimagvideo", tvVideo.getText().toString()));

        // Only one video is offered per session: once a link is recorded the option is hidden
        // until the 1101 result clears it.
        if (!TextUtils.isEmpty(videoUri)) {
            tvVideo.setVisibility(View.GONE);
        }

        // Skip is hidden when the screen was opened from equipment details.
        if (isFromEqDetails) {
            tvSkip.setVisibility(View.GONE);
        }

        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    // Limits the recording to 60 seconds.
                    takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                    startActivityForResult(takeVideoIntent, PICK_VIDEO_CAMERA);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGallery();
                dialog.dismiss();
            }
        });

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                dialog.dismiss();
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip goes straight to the check-in signature popup without drawing any marks.
                openCheckInSignaturePopup(isCheckIn, CHECKIN_FLAG, IEQCode);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // No EXTRA_OUTPUT is given, so the camera returns only a thumbnail bitmap in the
            // "data" extra, which onActivityResult saves to a file.
            fileUri = null;
            startActivityForResult(cameraIntent, PICK_IMAGE_CAMERA);
        } else {
            CommonFunctions.showOKAlert(this, "cameraIntent.resolveActivity == null");
        }
    }

    /**
     * Content picker restricted to images; the result arrives under PICK_IMAGE_GALLERY.
     */
    private void startGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent,
                masterLanguage.getMaping("selectpicvideo", "Select Picture & Video")), PICK_IMAGE_GALLERY);
    }

    /**
     * Each request code is checked in its own if block, and every branch except 1101 acts only on
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent photoResultIntent) {
        super.onActivityResult(requestCode, resultCode, photoResultIntent);

        // This request code belongs to the cropper library's picker. When read permission is still
        // needed only the URI is stored and the permission request is made; the background is not
        // set in that case.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, photoResultIntent);
            // For API >= 23 we need to check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                // no permissions required or already granted, show the picked image as background
                mCropImageUri = imageUri;
                Log.v("mCropImageUri", "" + mCropImageUri);
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    Drawable d = new BitmapDrawable(bitmap);
                    linearLayout2.setBackgroundDrawable(d);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        if (requestCode == PICK_IMAGE_GALLERY && resultCode == RESULT_OK) {
            try {
                Uri uri = photoResultIntent.getData();
                mCropImageUri = uri;
                Log.v("uri", "" + uri);
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    Drawable d = new BitmapDrawable(bitmap);
                    linearLayout2.setBackgroundDrawable(d);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (requestCode == PICK_IMAGE_CAMERA && resultCode == RESULT_OK) {
            // The thumbnail is written to a PNG file so showImage can load it by URI and record it
            // as mCropImageUri.
            Uri tempFile = savebitmap((Bitmap) photoResultIntent.getExtras().get("data"));
            showImage(tempFile);
        }

        if (requestCode == PICK_VIDEO_CAMERA && resultCode == RESULT_OK) {
            Log.v("In", "PICK_VIDEO_CAMERA");
            // The recorded link is passed to ImageListActivity as VIDEO_LINK and hides the video
            // option in the picker.
            videoUri = photoResultIntent.getData().toString();
        }

        if (requestCode == 1101) {
            Log.v("In", "1101");
            if (resultCode == RESULT_OK) {
                try {
                    // When ImageListActivity reports no video, the link is cleared so the video
                    // option shows again.
                    boolean isVideo = photoResultIntent.getBooleanExtra("IS_VIDEO_EXIST", false);
                    if (!isVideo) {
                        videoUri = null;
                    }
                } catch (Exception e) {

                }
                // The list may have been edited by ImageListActivity; the canvas, background and
                // count are then reset for the next photo.
                finalPathObjectList = commonFuntionObj.pathList;
                openCameraDialog();
                count = 0;
                linearLayout2.setBackgroundDrawable(null);
                dp.clearPath();
            } else if (resultCode == RESULT_CANCELED) {
                // Backing out of ImageListActivity also closes this screen.
                finish();
            }
        }
    }

    /**
     * Writes the bitmap as PNG under the public Documents/iM3 folder, creating it if needed. The
     * name is "JPEG_" plus the second-resolution timestamp, so two captures in the same second map
     * to the same file and the second overwrites the first. The quality of 100 has no effect for
     * PNG. Returns the file URI, also kept in fileUri, or null on any exception.
     */
    private Uri savebitmap(Bitmap bmp) {

        Bitmap bitmap = bmp;
        OutputStream outStream = null;
        try {
            String dir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()
                    + File.separator + "iM3/";
            File newdir = new File(dir);
            if (!newdir.exists())
                newdir.mkdirs();

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            File file = new File(newdir, imageFileName + ".png");
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            fileUri = Uri.fromFile(file);
            boolean isFileExists = file.exists();
            return fileUri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }

    /**
     * mCropImageUri is set before loading, so marks drawn while Picasso is still loading already
     * refer to this image; a failed load leaves the old background.
     */
    private void showImage(Uri uri) {
        mCropImageUri = uri;
        final ImageView img = new ImageView(this);


        Picasso.with(img.getContext()).
                load(uri)
                .into(img, new Callback() {
                    @Override
                    public void onSuccess() {
                        linearLayout2.setBackgroundDrawable(img.getDrawable());

                    }

                    @Override
                    public void onError() {

                    }
                });

    }

    /**
     * Only the colour takes effect, and only for strokes started after OK; cancelling keeps the
     * previous colour.
     */
    private void openColourPicker() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, mSelectedColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                mSelectedColor = color;
            }


            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Confirmation of the clear-all alert: resets numbering and empties both the drawn strokes and
     * finalPathObjectList.
     */
    @Override
    public void okClick() {
        count = 0;
        dp.onClearAllClick();
    }

    @Override
    public void cancelClick() {

    }

    /**
     * Finished strokes are drawn with mPaint at width 6 in their own colour. The stroke in
     * progress uses strokePaint at width 4 in the current colour.
     */
    public class DrawView extends View implements View.OnTouchListener {
        private Bitmap im;
        private Paint mPaint, textpaint;
        private Path mPath;
        private Canvas mCanvas;
        private float mX, mY;
        /**
         * Minimum move in pixels on either axis before a segment is added. From (100,100), a move
         * to (102,103) is ignored, since 2 and 3 are both under 4; a move to (105,101) adds a
         * curve with control (100,100) ending at (102.5,100.5).
         */
        private static final float TOUCH_TOLERANCE = 4;
        /**
         * Strokes drawn on the current canvas in order; onDraw repaints all of them and undo
         * removes from the end.
         */
        private List<PathObject> paths = new ArrayList<PathObject>();
        /**
         * Receives undone strokes and is emptied whenever a new stroke begins.
         */
        private List<PathObject> undonePaths = new ArrayList<PathObject>();

        public DrawView(Context context) {
            super(context);
            setFocusable(true);
            setFocusableInTouchMode(true);

            setOnTouchListener(this);

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setColor(mSelectedColor);
            mPaint.setTextSize(40);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(6);

            textpaint = new Paint();
            textpaint.setColor(mSelectedColor);
            textpaint.setTextSize(40);

            mCanvas = new Canvas();
            mPath = new Path();

            im = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher);
        }

        /**
         * Unlike clearPath, this also empties finalPathObjectList, so no committed marks survive.
         */
        public void onClearAllClick() {
            finalPathObjectList.clear();
            this.paths.clear();
            mPath = new Path();
            mCanvas = new Canvas();
            invalidate();
        }

        /**
         * Clears only what is shown; committed marks in finalPathObjectList stay.
         */
        public void clearPath() {
            this.paths.clear();
            mPath = new Path();
            mCanvas = new Canvas();
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            try {
                for (int i = 0; i < paths.size(); i++) {
                    PathObject pathObj = paths.get(i);
                    mPaint.setColor(pathObj.colour);
                    textpaint.setTextSize(40);
                    Path displayPath = pathObj.path;
                    canvas.drawPath(displayPath, mPaint);
                }
                strokePaint = new Paint();
                strokePaint.setAntiAlias(true);
                strokePaint.setDither(true);
                strokePaint.setColor(mSelectedColor);
                strokePaint.setTextSize(40);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                strokePaint.setStrokeWidth(4);

                canvas.drawPath(mPath, strokePaint);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Starting a stroke discards the undone history.
         */
        private void touch_start(float x, float y) {
            undonePaths.clear();
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
        }

        /**
         * Smooths the line with quadratic curves whose end is the midpoint between the last
         * accepted point and the new one.
         */
        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
            }
        }

        /**
         * Closes the path at the last accepted point, records it with the current colour, end
         * point and next count label, then starts a fresh Path so later touches cannot alter the
         * stored one. The object reaches finalPathObjectList only when Add or Cancel is pressed in
         * the comment dialog.
         */
        private void touch_up() {
            mPath.lineTo(mX, mY);
            mCanvas.drawPath(mPath, mPaint);
            PathObject pathObj = new PathObject();
            pathObj.path = mPath;
            pathObj.colour = mSelectedColor;

            pathObj.x = mX;
            pathObj.y = mY;

            mPaint.setTextSize(40);
            // The shared mPaint instance is stored here, and the comment dialog later overwrites
            // it with strokePaint.
            pathObj.mPaint = mPaint;
            count++;
            pathObj.text = "" + count;

            paths.add(pathObj);
            mPath = new Path();
            openCommentDialog(pathObj);


        }

        /**
         * With strokes labelled "1", "2" and "3" and count 3, one undo makes count 2, drops the
         * last stroke from the screen and removes every entry labelled "3" from
         * finalPathObjectList. Nothing happens when no strokes are shown.
         */
        public void onClickUndo() {
            if (paths.size() > 0) {
                count--;
                undonePaths.add(paths.remove(paths.size() - 1));
                invalidate();
                removePathObjectFromList(count + 1);
            }
        }

        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
            return true;
        }
    }

    @Override
    public void onSuccess(String response) {
        Log.v("In", "Canvas activity");
        if (isfromAllotParking) {
            performAllotParkingSuccess(response);
        } else if (isfromSignaturePost) {
            performSignatureSuccess(response);
        } else if (isfromDownload) {
            displayWoList(response);
        } else {
            preferencesObj.deleteInspectionPrefs(this);
            dismissAllDialog();
            setResult(RESULT_OK, getIntent());
            finish();
            new CanvasActivity().finish();
        }


    }

    @Override
    public void onSignatureUpload(String response) {
        reloadYard();
    }

    /**
     * Posts iyardno to the ReloadYard service at the signature URL; the reply arrives in onSuccess
     * through resultInterface.
     */
    public void reloadYard() {
        isfromAllotParking = false;
        isfromSignaturePost = false;
        isfromDownload = false;
        RequestHandler reqHandler = new RequestHandler();
        HashMap params = new HashMap<>();
        try {
            params.put("iyardno", IYardNo);

        } catch (Exception e) {

        }
        reqHandler.sendPostMobileRequest(this, SettingPreferences.getSignatureURL(this) + "/web/services/Mobile.asmx/" + NetworkUrl.ReloadYard,
                params, resultInterface, null);

    }

    @Override
    public void onError() {

    }

    @Override
    public void onParkingAllotment() {
        dismissAllDialog();
        Toast.makeText(CanvasActivity.this, masterLanguage.getMaping("parkinglotallotedsuccess", "Parking Lot Alloted Successfully"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps every entry whose text differs, ignoring case, from the given number, then refills the
     * same list object so references to it see the change.
     */
    private void removePathObjectFromList(int count) {
        ArrayList<PathObject> tempPathObjectList = new ArrayList<>();
        for (int i = 0; i < finalPathObjectList.size(); i++) {
            PathObject pathObject = finalPathObjectList.get(i);
            if (!pathObject.text.equalsIgnoreCase("" + count)) {
                tempPathObjectList.add(pathObject);
            }
        }
        finalPathObjectList.clear();
        finalPathObjectList.addAll(tempPathObjectList);

    }

    /**
     * signatureDialog may be null or never shown; the exception is swallowed so callers can always
     * call this.
     */
    private void dismissAllDialog() {
        try {
            signatureDialog.dismiss();
        } catch (Exception ex) {

        }
    }

    /**
     * The dialog is modal and opens with the keyboard visible and Other preselected. Add and
     * Cancel both commit the mark; Cancel just stores an empty comment.
     */
    private void openCommentDialog(final PathObject finalPathObj) {
        PathObject pathObj = new PathObject();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_add_comment, null);

        builder.setView(view);

        final Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        topViewButton = (Button) view.findViewById(R.id.comment_dialog_top_button);
        bottomViewButton = (Button) view.findViewById(R.id.comment_dialog_bottom_button);
        leftViewButton = (Button) view.findViewById(R.id.comment_dialog_left_button);
        rightViewButton = (Button) view.findViewById(R.id.comment_dialog_right_button);
        otherViewButton = (Button) view.findViewById(R.id.comment_dialog_other_button);

        topViewButton.setText(masterLanguage.getMaping("top", topViewButton.getText().toString()));
        bottomViewButton.setText(masterLanguage.getMaping("bottom", bottomViewButton.getText().toString()));
        leftViewButton.setText(masterLanguage.getMaping("left", leftViewButton.getText().toString()));
        rightViewButton.setText(masterLanguage.getMaping("right", rightViewButton.getText().toString()));
        otherViewButton.setText(masterLanguage.getMaping("other", otherViewButton.getText().toString()));

        topViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                performClick(1);
            }
        });

        bottomViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                performClick(2);
            }
        });

        leftViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                performClick(3);
            }
        });

        rightViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                performClick(4);
            }
        });
        otherViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                performClick(5);
            }
        });
        unselectAll();
        selectedButton = "Other";
        selectedButtonNumber = 5;
        setSelection(otherViewButton);

        dialog.setCancelable(false);
        final EditText etComment = (EditText) view.findViewById(R.id.etCommentdialog);
        Button btnAdd = (Button) view.findViewById(R.id.btnAddCommentdialog);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancelCommentdialog);

        btnAdd.setText(masterLanguage.getMaping("add", btnAdd.getText().toString()));

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With Other still selected, Add advances otherCount so the name gets a fresh
                // number: with otherCount at 0 the mark becomes "Other1_" followed by the EQ_Code
                // extra.
                if (selectedButton.equals("Other")) {
                    otherCount++;
                }
                finalPathObj.comment = etComment.getText().toString();
                // The name is the side, that side's counter and the EQ_Code extra; tapping Top
                // once with topCount at 0 gives "Top1_" plus the code.
                finalPathObj.imageName = selectedButton + getButtonCount() + "_" + oldIntent.getStringExtra("EQ_Code");
                finalPathObj.isView = isView;
                finalPathObj.mPaint = strokePaint;
                finalPathObj.backImage = mCropImageUri;
                finalPathObjectList.add(finalPathObj);
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalPathObj.comment = "";
                // Cancel does not advance otherCount, so with Other selected the name reuses the
                // current counter.
                finalPathObj.imageName = selectedButton + getButtonCount() + "_" + oldIntent.getStringExtra("EQ_Code");
                finalPathObj.isView = isView;
                finalPathObj.mPaint = strokePaint;
                finalPathObj.backImage = mCropImageUri;
                finalPathObjectList.add(finalPathObj);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns the counter of the side selected in the comment dialog, or 0 for any other number.
     */
    private int getButtonCount() {
        switch (selectedButtonNumber) {
            case 1:
                return topCount;
            case 2:
                return bottomCount;
            case 3:
                return leftCount;
            case 4:
                return rightCount;
            case 5:
                return otherCount;
            default:
                return 0;
        }
    }

    /**
     * Every tap advances that side's counter, even when the same button is tapped again, so
     * tapping Top twice gives "Top2" for the mark.
     */
    private void performClick(int buttonNo) {
        unselectAll();
        selectedButtonNumber = buttonNo;
        switch (buttonNo) {
            case 1:
                selectedButton = "Top";
                topCount++;
                setSelection(topViewButton);
                break;
            case 2:
                selectedButton = "Bottom";
                bottomCount++;
                setSelection(bottomViewButton);
                break;
            case 3:
                selectedButton = "Left";
                leftCount++;
                setSelection(leftViewButton);
                break;
            case 4:
                selectedButton = "Right";
                rightCount++;
                setSelection(rightViewButton);
                break;
            case 5:
                selectedButton = "Other";
                otherCount++;
                setSelection(otherViewButton);
                break;
        }
    }

    /**
     * Call after unselectAll so that only one side button appears highlighted.
     */
    private void setSelection(Button viewButton) {
        viewButton.setBackground(getResources().getDrawable(R.drawable.selected_yard_background));
        viewButton.setTextColor(getResources().getColor(R.color.white));
    }

    private void unselectAll() {
        topViewButton.setBackground(getResources().getDrawable(R.drawable.unselected_yard_background));
        bottomViewButton.setBackground(getResources().getDrawable(R.drawable.unselected_yard_background));
        leftViewButton.setBackground(getResources().getDrawable(R.drawable.unselected_yard_background));
        rightViewButton.setBackground(getResources().getDrawable(R.drawable.unselected_yard_background));
        otherViewButton.setBackground(getResources().getDrawable(R.drawable.unselected_yard_background));

        topViewButton.setTextColor(getResources().getColor(R.color.app_color));
        bottomViewButton.setTextColor(getResources().getColor(R.color.app_color));
        leftViewButton.setTextColor(getResources().getColor(R.color.app_color));
        rightViewButton.setTextColor(getResources().getColor(R.color.app_color));
        otherViewButton.setTextColor(getResources().getColor(R.color.app_color));
    }
}
