/*
 * Holds the state and the requests shared by the inspection screens. Subclasses assign
 * resultInterface and inspectionInterfaceObj in onCreate. sendInspectionUpload posts a
 * userAcceptanceModel and sets the isfrom flags so the subclass's onSuccess can pick a handler.
 * For the signature, openCheckInSignaturePopup leads to uploadSignature on Submit, and then to
 * performSignatureSuccess, which dismisses signatureDialog and passes the cached PNG path to
 * inspectionInterfaceObj.onSignatureUpload. SignatureView is the drawing pad inside that popup.
 */
package com.renroNia.iM3.Inspection;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.interfacePackage.InspectionInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Base of the inspection screens: the section counters of the comment dialog, the yard extras,
 * and the check-in signature popup whose upload reply comes back through resultInterface.
 */
public class InspectionBaseActivity extends BaseActivity {

    /**
     * This receives the replies of the requests posted here, so a subclass must assign it before
     * calling sendInspectionUpload.
     */
    protected WebserviceResultInterface resultInterface;
    /**
     * This must be non-null whenever performSignatureSuccess or performAllotParkingSuccess finds a
     * successful reply, because both call it.
     */
    protected InspectionInterface inspectionInterfaceObj;
    /**
     * The section of the current stroke; 1 to 5 stand for Top, Bottom, Left, Right, Other.
     */
    protected String selectedButton = "Other";
    /**
     * The default of 5 matches the default section "Other".
     */
    protected int selectedButtonNumber = 5;
    /**
     * These per-section counters are kept for subclasses; no method in this class reads or changes
     * them.
     */
    protected int topCount, bottomCount, leftCount, rightCount, otherCount;
    protected String IYardNo, selectedYardName, eqCustomerID;
    /**
     * Tell onSuccess which request the reply belongs to.
     */
    protected boolean isfromAllotParking, isfromSignaturePost, isfromDownload;
    /**
     * Kept in a field so that performSignatureSuccess can dismiss the dialog when the reply
     * arrives; each call to openCheckInSignaturePopup replaces it.
     */
    protected Dialog signatureDialog;
    /**
     * The absolute path of the last signature PNG written to the cache directory; it is passed on
     * after a successful upload.
     */
    private String signatureFilePath;

    /**
     * Asks for the signature of the check-in or check-out and uploads it as an attachment of the
     * equipment, with flag as its ActionType. The reply reaches performSignatureSuccess.
     */
    public void openCheckInSignaturePopup(Boolean isCheckIn, final int flag, final String ieqCode) {
        final SignatureView signatureView = new SignatureView(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setPadding(24, 24, 24, 24);
        // isCheckIn is a boxed Boolean, so null counts as false and gives the plain "Signature"
        // title.
        title.setText(isCheckIn != null && isCheckIn ? masterLanguage.getMaping("checkinsignature", "Check-in signature")
                : masterLanguage.getMaping("signature", "Signature"));
        layout.addView(title);
        // The pad spans the full width and is 600 px high; the view's size sets the size of the
        // bitmap that is uploaded.
        layout.addView(signatureView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        LinearLayout buttons = new LinearLayout(this);
        Button clear = new Button(this);
        clear.setText(masterLanguage.getMaping("clear", "Clear"));
        Button cancel = new Button(this);
        cancel.setText(masterLanguage.getMaping("cancel", "Cancel"));
        Button submit = new Button(this);
        submit.setText(masterLanguage.getMaping("submit", "Submit"));
        buttons.addView(clear, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);

        signatureDialog = new Dialog(this);
        // The dialog is not cancelable, so Back or a tap outside cannot close it; only Cancel or a
        // successful upload dismisses it.
        signatureDialog.setCancelable(false);
        signatureDialog.setContentView(layout);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog and no callback runs, so the calling screen
                // stays as it was.
                signatureDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any event after the first touch marks the pad as drawn, including the lift of a
                // single tap, so one tap passes this check.
                if (signatureView.isEmpty()) {
                    Toast.makeText(InspectionBaseActivity.this, masterLanguage.getMaping("plzsign", "Please sign first"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each press starts a new upload, and the dialog stays open until a reply reports
                // success.
                uploadSignature(signatureView.getBitmap(), flag, ieqCode);
            }
        });
        signatureDialog.show();
    }

    private void uploadSignature(Bitmap signature, int flag, String ieqCode) {
        // One file per equipment: ieqCode "123" gives Signature_123.png, so a later signature for
        // the same equipment overwrites the cached file.
        String fileName = "Signature_" + ieqCode + ".png";
        try {
            File file = new File(getCacheDir(), fileName);
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            signature.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The path is recorded before the upload so that performSignatureSuccess can pass it
            // to the screen.
            signatureFilePath = file.getAbsolutePath();

            JSONObject attachment = new JSONObject();
            attachment.put("FileData", Util.getStringImage(signature));
            attachment.put("TypeCode", "");
            attachment.put("Description", masterLanguage.getMaping("signature", "Signature"));
            attachment.put("FileName", fileName);
            // flag becomes the ActionType, the same value the calling screen uses for its images.
            attachment.put("ActionType", "" + flag);
            JSONArray attachments = new JSONArray();
            attachments.put(attachment);
            // true sets isfromSignaturePost, so ImageListActivity's onSuccess routes the reply to
            // performSignatureSuccess.
            sendInspectionUpload(ieqCode, ".png", attachments, true);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, masterLanguage.getMaping("erroroccurreduploadingsign", "Error occurred while uploading signature."), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the attachments of the equipment ieqCode to the upload service; the reply goes to
     * resultInterface with isfromSignaturePost telling a signature from the inspection images.
     */
    protected void sendInspectionUpload(String ieqCode, String extension, JSONArray attachments, boolean isSignature) throws Exception {
        JSONObject model = new JSONObject();
        model.put("ID", "0");
        // Company and employee codes go through commonFuntionObj.trimText and then have each space
        // replaced by "+"; for example, "AB C" is sent as "AB+C".
        model.put("CompanyCode", commonFuntionObj.trimText(SettingPreferences.getCompanyCode(this)).replaceAll(" ", "+"));
        model.put("Mode", "Att");
        model.put("FirstName", "");
        model.put("LastName", "");
        model.put("MobileNo", "");
        model.put("EmailID", "");
        model.put("UserID", SettingPreferences.getStrUserId(this));
        model.put("AcceptanceFor", "0");
        model.put("Location", "");
        // The zero and empty values mean the request carries only attachments for one equipment,
        // with no work order, quote or invoice.
        model.put("IWONo", "0");
        model.put("FileExtension", extension);
        model.put("EmployeeID", commonFuntionObj.trimText(SettingPreferences.getStrEmployeeId(this)).replaceAll(" ", "+"));
        model.put("DocumentID", "0");
        model.put("Comments", "");
        model.put("IEqCode", commonFuntionObj.trimText(ieqCode));
        model.put("WoType", "");
        model.put("QuoteID", "");
        model.put("WoNo", "");
        model.put("InvoiceNo", "");
        model.put("Attachments", attachments);
        JSONObject params = new JSONObject();
        // The model is wrapped under the single key userAcceptanceModel.
        params.put("userAcceptanceModel", model);
        // The other two flags are reset so this reply is not read as a parking or download reply;
        // only isfromSignaturePost follows the caller.
        isfromAllotParking = false;
        isfromDownload = false;
        isfromSignaturePost = isSignature;
        new RequestHandler().postImageWithJSONObject(this, NetworkUrl.USER_ACCEPTANCE, params, resultInterface,
                masterLanguage.getMaping("uploadimg", "Uploading image"));
    }

    /**
     * Reply to the signature upload: on success the popup closes and the saved signature file is
     * handed to inspectionInterfaceObj.
     */
    public void performSignatureSuccess(String response) {
        // The flag is cleared first, whatever the outcome, so the next reply goes back to the
        // image handling.
        isfromSignaturePost = false;
        // A reply without "Success" keeps the popup open for another try.
        if (response != null && response.contains("Success")) {
            signatureDialog.dismiss();
            inspectionInterfaceObj.onSignatureUpload(signatureFilePath);
        } else {
            Toast.makeText(this, masterLanguage.getMaping("erroroccurreduploadingsign", "Error occurred while uploading signature."), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reply to a parking allotment: "success" in any case means allotted.
     */
    public void performAllotParkingSuccess(String response) {
        // Lower-casing makes "Success", "SUCCESS" and "success" all count, unlike the
        // case-sensitive check on the signature reply.
        isfromAllotParking = false;
        if (response != null && response.toLowerCase().contains("success")) {
            inspectionInterfaceObj.onParkingAllotment();
        } else {
            Toast.makeText(this, masterLanguage.getMaping("parkingnotalloted", "Parking Lot not alloted"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the work orders of a reply (DS Table rows, one object or an array) by their Wo_No.
     */
    public void displayWoList(String response) {
        isfromDownload = false;
        ArrayList<String> woList = new ArrayList<>();
        try {
            // A parse failure, a missing NewDataSet or Table, or a row without Wo_No stops the
            // loop; numbers read before the failure are still shown.
            Object table = new JSONObject(response).getJSONObject("NewDataSet").get("Table");
            // A single row arrives as one object, so it is wrapped in a one-element array to share
            // the loop; {"Table":{"Wo_No":"W1"}} gives the list [W1].
            JSONArray rows = table instanceof JSONArray ? (JSONArray) table : new JSONArray().put(table);
            for (int i = 0; i < rows.length(); i++) {
                woList.add(rows.getJSONObject(i).getString("Wo_No"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty list covers both a reply with no rows and a reply that could not be read.
        if (woList.isEmpty()) {
            Toast.makeText(this, masterLanguage.getMaping("norecordfound", "No record found"), Toast.LENGTH_SHORT).show();
            return;
        }
        // The items have no click listener, so the list is for reading only and OK just closes it.
        new AlertDialog.Builder(this)
                .setTitle(masterLanguage.getMaping("workorders", "Work Orders"))
                .setItems(woList.toArray(new String[0]), null)
                .setPositiveButton(masterLanguage.getMaping("ok", "OK"), null)
                .show();
    }

    /**
     * A pad that records a finger-drawn signature in black on white.
     */
    static class SignatureView extends View {
        /**
         * One Path holds every stroke; each ACTION_DOWN starts a new subpath in it.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint();
        /**
         * Stays true until a touch event other than ACTION_DOWN arrives, and becomes true again
         * after clear.
         */
        private boolean empty = true;

        SignatureView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every other action, including ACTION_UP and ACTION_CANCEL, adds a line to the touch
            // point.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
                empty = false;
            }
            invalidate();
            // Returning true claims the gesture, so move and up events keep arriving.
            return true;
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        boolean isEmpty() {
            return empty;
        }

        Bitmap getBitmap() {
            // The size is at least 1 by 1 because createBitmap rejects a zero size, which a view
            // has before it is laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // White is painted into the bitmap because the view's background is not part of it;
            // only the path is redrawn on top.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
