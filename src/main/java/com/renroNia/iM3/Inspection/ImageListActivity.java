/*
 * Turns each marked defect into a full-screen PNG and posts them, with the optional video, through
 * the base class's sendInspectionUpload. onCreate reads the equipment, yard and video extras and
 * binds CommentAdapter to the same list object that commonFuntionObj holds, so deletions and the
 * clear after success show in both. Submit runs uploadInspection, and the reply comes back to
 * onSuccess because resultInterface is this activity. The inherited isfromSignaturePost flag tells
 * the image reply from the signature reply. A check-in opens the signature popup after its upload,
 * and the screen closes only when onSignatureUpload is called.
 */
package com.renroNia.iM3.Inspection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.CommentAdapter;
import com.renroNia.iM3.interfacePackage.InspectionInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.PathObject;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Lists the marked defects that CanvasActivity shares through commonFuntionObj.pathList and
 * uploads them, each drawn over its photo, as attachments of the equipment. "Add More" returns
 * RESULT_OK (with IS_VIDEO_EXIST) to go on drawing; after the upload (and, for a check-in, the
 * signature) it returns RESULT_CANCELED, which closes the canvas too.
 */
public class ImageListActivity extends InspectionBaseActivity implements WebserviceResultInterface, InspectionInterface {

    /**
     * The same object as commonFuntionObj.pathList, not a copy, so removing or clearing here
     * changes what the canvas sees.
     */
    private ArrayList<PathObject> pathList;
    private CommentAdapter adapter;
    /**
     * videoLink is a URI string opened through the content resolver; it is set to null after a
     * successful upload so that a later submit sends no video.
     */
    private String IEQCode, videoLink;
    private boolean isCheckIn;
    /**
     * Sent as ActionType "1" for a check-in, while every other upload uses "0"; the same number is
     * passed to the signature popup as its flag.
     */
    private static final int CHECKIN_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inspection_image_list_activity);
        // The upload reply and the signature callback both reach this activity through these
        // inherited fields, so they must be set before any upload starts.
        resultInterface = this;
        inspectionInterfaceObj = this;
        Intent intent = getIntent();
        IEQCode = intent.getStringExtra("IEQ_Code");
        videoLink = intent.getStringExtra("VIDEO_LINK");
        isCheckIn = intent.getBooleanExtra("isCheckIn", false);
        // These are stored in fields inherited from InspectionBaseActivity.
        IYardNo = intent.getStringExtra("SELECTED_IYARD");
        selectedYardName = intent.getStringExtra("SELECTED_YARD");
        eqCustomerID = intent.getStringExtra("EQUIPMENT_CUSTOMER");

        // The list is created here when the canvas has not set one, so the adapter and the loop in
        // uploadInspection never get null.
        if (commonFuntionObj.pathList == null) {
            commonFuntionObj.pathList = new ArrayList<>();
        }
        pathList = commonFuntionObj.pathList;

        TextView header = findViewById(R.id.inspection_image_list_header_textview);
        header.setText(masterLanguage.getMaping("insplist", header.getText().toString()));
        ListView listView = findViewById(R.id.inspection_image_list_listview);
        adapter = new CommentAdapter(this, pathList, null);
        listView.setAdapter(adapter);

        TextView videoTextView = findViewById(R.id.inspection_image_list_video_textview);
        if (!TextUtils.isEmpty(videoLink)) {
            videoTextView.setVisibility(View.VISIBLE);
            videoTextView.setText(masterLanguage.getMaping("video", "Video") + " : " + videoLink);
        }

        Button addButton = findViewById(R.id.inspection_image_list_add_button);
        addButton.setText(masterLanguage.getMaping("addmore", addButton.getText().toString()));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // This tells the caller whether a video is still attached; after a successful
                // upload videoLink is null, so the value is false.
                data.putExtra("IS_VIDEO_EXIST", !TextUtils.isEmpty(videoLink));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        Button submitButton = findViewById(R.id.inspection_image_list_submit_button);
        submitButton.setText(masterLanguage.getMaping("submit", submitButton.getText().toString()));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadInspection();
            }
        });
    }

    /**
     * Called by CommentAdapter once the user confirms deleting a defect.
     */
    public void deleteDefect(PathObject pathObject) {
        // Removes the first element equal to pathObject from the shared list; because the adapter
        // holds that same list, notifyDataSetChanged is enough to refresh the rows.
        pathList.remove(pathObject);
        adapter.notifyDataSetChanged();
    }

    private void uploadInspection() {
        String actionType = isCheckIn ? "" + CHECKIN_FLAG : "0";
        JSONArray attachments = new JSONArray();
        try {
            for (PathObject pathObject : pathList) {
                JSONObject attachment = new JSONObject();
                // Each defect is redrawn at full screen size and encoded by Util.getStringImage;
                // its comment becomes the description and imageName plus ".png" becomes the file
                // name.
                attachment.put("FileData", Util.getStringImage(drawDefect(pathObject)));
                attachment.put("TypeCode", "");
                attachment.put("Description", pathObject.comment);
                attachment.put("FileName", pathObject.imageName + ".png");
                attachment.put("ActionType", actionType);
                attachments.put(attachment);
            }
            // The video is added last, as one more attachment with the same ActionType; for
            // example, IEQCode "123" gives the name Video_123.mp4.
            if (!TextUtils.isEmpty(videoLink)) {
                JSONObject attachment = new JSONObject();
                attachment.put("FileData", readBase64(Uri.parse(videoLink)));
                attachment.put("TypeCode", "");
                attachment.put("Description", "");
                attachment.put("FileName", "Video_" + IEQCode + ".mp4");
                attachment.put("ActionType", actionType);
                attachments.put(attachment);
            }
            // With nothing to send, a check-in still needs its signature, so the popup opens at
            // once; otherwise the user only sees a message and the screen stays open.
            if (attachments.length() == 0) {
                if (isCheckIn) {
                    openCheckInSignaturePopup(true, CHECKIN_FLAG, IEQCode);
                } else {
                    Toast.makeText(this, masterLanguage.getMaping("noimagetoupload", "No image to upload"), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // The request declares ".png" even when a video is among the attachments; false marks
            // it as the image upload, so onSuccess does not route the reply to the signature
            // handler.
            sendInspectionUpload(IEQCode, ".png", attachments, false);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, masterLanguage.getMaping("erroaddingattach", "Error while adding attachment"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The photo stretched to the screen, as the canvas showed it, with the stroke and its number.
     */
    private Bitmap drawDefect(PathObject pathObject) {
        // The bitmap is sized to the display so stroke coordinates land where they were drawn; on
        // a 1080 by 2280 display the photo is stretched to 1080 by 2280 whatever its own aspect
        // ratio.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White remains wherever there is no photo, or where the photo cannot be decoded.
        canvas.drawColor(Color.WHITE);
        if (pathObject.backImage != null) {
            Bitmap background = CommonFunctions.decodeUriToBitmap(this, pathObject.backImage);
            if (background != null) {
                canvas.drawBitmap(background, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
            }
        }
        // Copying the paint means that setting colour and style here leaves the PathObject's own
        // Paint unchanged; a defect without a paint gets a default one.
        Paint paint = pathObject.mPaint != null ? new Paint(pathObject.mPaint) : new Paint();
        paint.setColor(pathObject.colour);
        paint.setStyle(Paint.Style.STROKE);
        if (pathObject.path != null) {
            canvas.drawPath(pathObject.path, paint);
        }
        Paint textPaint = new Paint();
        textPaint.setColor(pathObject.colour);
        textPaint.setTextSize(40);
        // Draws the defect's label at its stored x and y in 40 px text of the stroke colour; the
        // string concatenation accepts whatever type text has.
        canvas.drawText("" + pathObject.text, pathObject.x, pathObject.y, textPaint);
        return bitmap;
    }

    /**
     * Reads the whole stream into memory and Base64-encodes it with Base64.DEFAULT, which inserts
     * line breaks, so a large video becomes a large string in memory.
     */
    private String readBase64(Uri uri) throws Exception {
        InputStream in = getContentResolver().openInputStream(uri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    @Override
    public void onSuccess(String response) {
        // A reply that follows the signature upload goes to the base class; sendInspectionUpload
        // sets this flag just before each request.
        if (isfromSignaturePost) {
            performSignatureSuccess(response);
        } else if (response != null && response.contains("Success")) {
            Toast.makeText(this, masterLanguage.getMaping("attachmentaddsuccess", "Attachment added successfully"), Toast.LENGTH_SHORT).show();
            // After success the stored inspection preferences and the shared defects are cleared,
            // so neither the canvas nor another submit sends them again.
            preferencesObj.deleteInspectionPrefs(this);
            pathList.clear();
            videoLink = null;
            adapter.notifyDataSetChanged();
            if (isCheckIn) {
                // A check-in closes only after its signature upload reaches onSignatureUpload;
                // cancelling the popup leaves this screen open with an empty list.
                openCheckInSignaturePopup(true, CHECKIN_FLAG, IEQCode);
            } else {
                closeInspection();
            }
        } else {
            Toast.makeText(this, masterLanguage.getMaping("erroaddingattach", "Error while adding attachment"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSignatureUpload(String filePath) {
        // The signature path is not used here; the signature has been uploaded, so the screen
        // returns RESULT_CANCELED.
        closeInspection();
    }

    /**
     * No parking is allotted from this screen.
     */
    @Override
    public void onParkingAllotment() {
    }

    private void closeInspection() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
