/*
 * Collects a customer's acceptance and either stores it locally or uploads it. onCreate reads the
 * mode and the object it refers to from the intent into fields, titles the screen through
 * getSubjectText and wires clear, cancel and submit. submit checks the form in order, takes the
 * pad's drawing as a Base64 PNG, then branches on offline mode: an offline work order becomes a
 * Customer_Approval row, anything online becomes a JSON model sent through RequestHandler. The
 * server's answer comes back through onSuccess or onError, and both the stored and the sent paths
 * end in sendResult. SignatureView keeps the drawn path and a signed flag that submit reads.
 */
package com.renroNia.iM3.workorder.invoice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Customer_Approval;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.CustomerApproval;
import com.renroNia.iM3.objects.WO_quotes;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * Customer acceptance: the customer's name, contact and comments with a signature drawn on the
 * pad, uploaded as a PNG through UploadFile (the userAcceptanceModel body the other uploads send).
 * The "mode" extra says what is accepted: "WorkOrder" ("wo_details"), "Quotes" ("wo_quotes"),
 * "MAIN_INVOICE" (the invoice ids stored in the preferences) or "PARKING" (an equipment delivery,
 * "INTENT_VALUE_OF_PARKING_ID" and "INTENT_VALUE_OF_PARKING_FROM_FLAG"). A work order accepted in
 * offline mode is kept in the Customer_Approval table for the next sync. On success the screen
 * returns RESULT_OK with "IS_SEND" true.
 */
public class InvoiceSignature extends BaseActivity implements WebserviceResultInterface {

    /**
     * Set from the intent in onCreate; which of woDetails, quote and the parking values are used
     * depends on mode.
     */
    String mode, parkingId;
    int parkingFromFlag;
    Wo_Details woDetails;
    WO_quotes quote;
    EditText firstNameEdittext, lastNameEdittext, mobileEdittext, emailEdittext, commentsEdittext;
    SignatureView signatureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_signature_activity);

        Intent intent = getIntent();
        mode = intent.getStringExtra("mode");
        woDetails = (Wo_Details) intent.getSerializableExtra("wo_details");
        quote = (WO_quotes) intent.getSerializableExtra("wo_quotes");
        // -1 when the extra is absent; in PARKING mode that is then sent as AcceptanceFor "-1".
        parkingFromFlag = intent.getIntExtra("INTENT_VALUE_OF_PARKING_FROM_FLAG", -1);
        parkingId = intent.getStringExtra("INTENT_VALUE_OF_PARKING_ID");

        TextView headingTextview = (TextView) findViewById(R.id.invoice_signature_heading_textview);
        // The translated heading gets the subject from getSubjectText appended, or nothing when
        // the mode has no subject.
        headingTextview.setText(masterLanguage.getMaping("customerApproval", headingTextview.getText().toString()) + getSubjectText());
        firstNameEdittext = (EditText) findViewById(R.id.invoice_signature_first_name_edittext);
        lastNameEdittext = (EditText) findViewById(R.id.invoice_signature_last_name_edittext);
        mobileEdittext = (EditText) findViewById(R.id.invoice_signature_mobile_edittext);
        emailEdittext = (EditText) findViewById(R.id.invoice_signature_email_edittext);
        commentsEdittext = (EditText) findViewById(R.id.invoice_signature_comments_edittext);
        signatureView = (SignatureView) findViewById(R.id.invoice_signature_pad);

        Button clearButton = (Button) findViewById(R.id.invoice_signature_clear_button);
        clearButton.setText(masterLanguage.getMaping("clear", clearButton.getText().toString()));
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });
        Button cancelButton = (Button) findViewById(R.id.invoice_signature_cancel_button);
        cancelButton.setText(masterLanguage.getMaping("cancel", cancelButton.getText().toString()));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button submitButton = (Button) findViewById(R.id.invoice_signature_submit_button);
        submitButton.setText(masterLanguage.getMaping("submit", submitButton.getText().toString()));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Example: mode "WorkOrder" with Wo_No 1024 gives " - WO # 1024"; PARKING, an unknown mode, or
     * a missing work order or quote gives "".
     */
    private String getSubjectText() {
        if ("WorkOrder".equals(mode) && woDetails != null) {
            return " - WO # " + woDetails.Wo_No;
        } else if ("Quotes".equals(mode) && quote != null) {
            return " - " + quote.wo_no;
        } else if ("MAIN_INVOICE".equals(mode)) {
            return " - " + preferencesObj.getInvoiceId(this);
        }
        return "";
    }

    /**
     * Checks stop at the first failure and nothing is saved or sent: a first name is required, an
     * email is optional but must match the address pattern when given, and the pad must be signed.
     */
    private void submit() {
        String firstName = commonFuntionObj.trimText(firstNameEdittext.getText().toString());
        String email = commonFuntionObj.trimText(emailEdittext.getText().toString());
        if (TextUtils.isEmpty(firstName)) {
            firstNameEdittext.setError(masterLanguage.getMaping("plzenterfirstname", "Please enter first name"));
            return;
        }
        if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEdittext.setError(masterLanguage.getMaping("plzentervalidemail", "Please enter valid email"));
            return;
        }
        // Any move or lift after a touch sets the flag, so even a single tap counts as signed.
        if (!signatureView.isSigned()) {
            CommonFunctions.showOKAlert(this, masterLanguage.getMaping("plzsign", "Please sign in the box"));
            return;
        }
        // Taken once here and used by both the offline row and the online attachment.
        String fileData = signatureView.getBase64Png();

        if (preferencesObj.getIsOffline(this)) {
            // Only a work order acceptance can wait for the sync, which sends it with the WO.
            if ("WorkOrder".equals(mode) && woDetails != null) {
                CustomerApproval approval = new CustomerApproval();
                approval.IWONo = woDetails.IWO_No;
                approval.GUID = woDetails.GUID;
                approval.FirstName = firstName;
                approval.LastName = commonFuntionObj.trimText(lastNameEdittext.getText().toString());
                approval.MobileNo = commonFuntionObj.trimText(mobileEdittext.getText().toString());
                approval.EmailID = email;
                approval.Comments = commentsEdittext.getText().toString();
                approval.FileData = fileData;
                approval.IsSync = "1";
                // Only when the row is stored is the work order updated and the screen closed with
                // a result; otherwise the screen stays open.
                if (new DBController_Customer_Approval(this).add(approval)) {
                    commonFuntionObj.updateOnlyWO(this, woDetails.IWO_No, woDetails.GUID);
                    Toast.makeText(this, masterLanguage.getMaping("savedoffline", "Saved offline, it will be sent with the next sync"), Toast.LENGTH_SHORT).show();
                    sendResult();
                }
            } else {
                // Quote, invoice and parking acceptances cannot be stored offline, so they end
                // here with an alert.
                CommonFunctions.showOKAlert(this, masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getString(R.string.offline_alert)));
            }
            return;
        }

        try {
            // Every field first gets a default, "0" or "", and the mode-specific branch below
            // overwrites only the ones it knows.
            JSONObject model = new JSONObject();
            model.put("ID", "0");
            // Spaces become "+", so a code "AB C" is sent as "AB+C"; the employee id below is
            // treated the same way.
            model.put("CompanyCode", preferencesObj.getCompanyCode(this).replaceAll(" ", "+"));
            model.put("Mode", mode);
            model.put("FirstName", firstName);
            model.put("LastName", commonFuntionObj.trimText(lastNameEdittext.getText().toString()));
            model.put("MobileNo", commonFuntionObj.trimText(mobileEdittext.getText().toString()));
            model.put("EmailID", email);
            model.put("UserID", preferencesObj.getStrUserId(this));
            model.put("AcceptanceFor", "0");
            model.put("Location", "");
            model.put("IWONo", "0");
            model.put("FileExtension", ".png");
            model.put("EmployeeID", preferencesObj.getStrEmployeeId(this).replaceAll(" ", "+"));
            model.put("DocumentID", "0");
            model.put("FileName", "Signature");
            model.put("Comments", commentsEdittext.getText().toString());
            model.put("IEqCode", "0");
            model.put("WoType", "");
            model.put("QuoteID", "");
            model.put("WoNo", "");
            model.put("InvoiceNo", "");
            // A mode matching no branch, or WorkOrder or Quotes with a missing object, is sent
            // with the defaults only.
            if ("WorkOrder".equals(mode) && woDetails != null) {
                model.put("IWONo", "" + woDetails.IWO_No);
                model.put("WoNo", woDetails.Wo_No);
                model.put("IEqCode", "" + woDetails.IEQ_Code);
                model.put("WoType", woDetails.WO_Type);
            } else if ("Quotes".equals(mode) && quote != null) {
                model.put("IWONo", "" + quote.IWO_No);
                model.put("QuoteID", quote.wo_no);
                model.put("IEqCode", "" + quote.IEQ_Code);
            } else if ("MAIN_INVOICE".equals(mode)) {
                // Both values come from the preferences, through getIInvoiceId and getInvoiceId,
                // not from the intent.
                model.put("ID", preferencesObj.getIInvoiceId(this));
                model.put("InvoiceNo", preferencesObj.getInvoiceId(this));
            } else if ("PARKING".equals(mode)) {
                model.put("ID", parkingId);
                model.put("AcceptanceFor", "" + parkingFromFlag);
            }
            // A single attachment carries the signature image; the model's own FileName and
            // FileExtension describe it.
            JSONObject attachment = new JSONObject();
            attachment.put("TypeCode", "0");
            attachment.put("Description", "");
            attachment.put("FileName", "Signature");
            attachment.put("ActionType", "0");
            attachment.put("FileData", fileData);
            model.put("Attachments", new JSONArray().put(attachment));

            JSONObject params = new JSONObject();
            params.put("userAcceptanceModel", model);
            // Sent as an upload, with the longer upload timeout and a dialog showing this message;
            // the reply comes back to this activity's onSuccess or onError.
            new RequestHandler().postImageWithJSONObject(this, NetworkUrl.USER_ACCEPTANCE, params, this,
                    masterLanguage.getMaping("uploadsignature", "Uploading signature"));
        } catch (JSONException e) {
            // On a JSON error nothing is sent and the screen stays as it is.
            e.printStackTrace();
        }
    }

    /**
     * UploadFile answers "Error" on failure and a JSON object containing "Success" otherwise.
     */
    @Override
    public void onSuccess(String result) {
        // A JSON reply is passed on raw, so "Success" is looked for anywhere in it. A timeout
        // arrives here as "Connection Timeout.", which has no "Success" and so shows the error
        // alert.
        if (result != null && !result.trim().equals("Error") && result.contains("Success")) {
            Toast.makeText(this, masterLanguage.getMaping("signaturesentsuccess", "Customer acceptance sent successfully"), Toast.LENGTH_SHORT).show();
            sendResult();
        } else {
            CommonFunctions.showOKAlert(this, masterLanguage.getMaping("errorwhileuploadsignature", "Error while uploading signature. Please try again."));
        }
    }

    @Override
    public void onError() {
        // RequestHandler has already shown a toast for the failure; this alert adds the retry
        // message.
        CommonFunctions.showOKAlert(this, masterLanguage.getMaping("errorwhileuploadsignature", "Error while uploading signature. Please try again."));
    }

    /**
     * Shared by the offline save and the successful upload; the caller reads "IS_SEND" from the
     * result.
     */
    private void sendResult() {
        Intent data = new Intent();
        data.putExtra("IS_SEND", true);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The signature pad: black strokes drawn with the finger on a white ground.
     */
    public static class SignatureView extends View {
        /**
         * Holds every stroke since the last clear, each begun by a moveTo on touch-down.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Read by submit through isSigned; only clear sets it back to false.
         */
        private boolean signed = false;

        public SignatureView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The white fill is part of each draw, so the PNG from getBase64Png has a white
            // ground, not a transparent one.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Keeps a scrolling parent from taking over the gesture, so a vertical stroke
                    // is not read as a scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    signed = true;
                    break;
                // Other actions, such as a cancel, are not consumed and draw nothing.
                default:
                    return false;
            }
            invalidate();
            return true;
        }

        public boolean isSigned() {
            return signed;
        }

        public void clear() {
            path.reset();
            signed = false;
            invalidate();
        }

        String getBase64Png() {
            // At least 1x1, since createBitmap rejects a zero width or height, as happens before
            // the view is laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            // Renders the view, background and onDraw included, into the bitmap at its on-screen
            // size.
            draw(new Canvas(bitmap));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Base64.DEFAULT breaks the text into lines; it goes into FileData as it is.
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        }
    }
}
