/*
 * Shows a preview of an edited photo: it takes the selected PathObject from the shared
 * commonFuntionObj, loads the object's back image into a PreviewCanvas background through Picasso,
 * and draws the object's stored path with its paint on top. The header text is run through
 * masterLanguage with the key "preview".
 */
package com.renroNia.iM3.Inspection;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.R;
import com.renroNia.iM3.objects.PathObject;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.widget.PreviewCanvas;
import com.splunk.mint.Mint;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class PreviewImageActivity extends BaseActivity {

    Bitmap editedImage;
    TextView tvPreviewHeader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        final Im3Application ctx = (Im3Application) getApplication();
        Mint.initAndStartSession(this.getApplication(), "YOUR_MINT_API_KEY");
        // SELECTED_OBJECT must be set before this activity starts; if it is null, the next line
        // fails when it reads ob.backImage.
        final PathObject ob = commonFuntionObj.SELECTED_OBJECT;
        editedImage = CommonFunctions.decodeUriToBitmap(this, ob.backImage);
        tvPreviewHeader = (TextView) findViewById(R.id.tvHeaderPreview);
        // The layout's own header text is passed to getMaping as the second argument, beside the
        // key "preview".
        String header = tvPreviewHeader.getText().toString();
        tvPreviewHeader.setText(masterLanguage.getMaping("preview", header));



        final PreviewCanvas doodleCanvas = (PreviewCanvas) findViewById(R.id.DoodleCanvas);
        // This ImageView is never added to the layout; it only receives Picasso's decoded drawable
        // so that the drawable can be copied onto the canvas.
        final ImageView img = new ImageView(this);
        // Load the image off-screen and use it as the canvas background once ready
        Picasso.with(this).load(ob.backImage).into(img, new Callback() {
            @Override
            public void onSuccess() {
                doodleCanvas.setBackground(img.getDrawable());
            }

            @Override
            public void onError() {

            }
        });

        // Drawing runs right after the load request, so the path can appear before the background
        // does; an exception here is printed and the activity stays open.
        try {
            doodleCanvas.drawPath(ob.mPaint, ob.path);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
