/*
 * Shows a work order's attachments in one list, split into check-in, check-out and general tabs
 * that three buttons choose between. When the intent sets IS_FROM_SCAN, initViews parses a JSON
 * array from the intent once and sorts each item into one of three in-memory lists by ActionType.
 * Otherwise each button press queries the attachment database for the stored IWO number and that
 * tab's action type. onClick sets attachmentList, restyles the buttons through performClick and
 * unselectAll, and gives the recycler view a new adapter. onCreate runs initViews before the first
 * simulated check-in click, because the click needs the buttons, the scan flag and the database
 * controller.
 */
package com.renroNia.iM3.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.AttachmentAdapter;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.objects.Attachment;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentListActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    Button checkInButton, checkoutButton, otherButton;
    ImageView homeImageview;
    /**
     * Raw JSON array text from the intent; it is only set when the screen is opened from a scan.
     */
    String attachmentStringList;
    /**
     * These three lists are filled once in initViews from the scanned JSON and are read only when
     * isFromScan is true. An item whose ActionType is not "1", "2" or "0" lands in none of them.
     */
    List<Attachment> checkInList = new ArrayList<>();
    List<Attachment> checkOutList = new ArrayList<>();
    List<Attachment> otherList = new ArrayList<>();
    /**
     * Chooses where every click gets its data: the in-memory lists when true, the database when
     * false.
     */
    boolean isFromScan = false;
    DBController_Attachment controllerAttachment;
    /**
     * The list that onClick chose last; each click replaces it and builds a new adapter around it.
     */
    List<Attachment> attachmentList;
    AttachmentAdapter mAdapter;
    /**
     * Set by the injector in onCreate and read by setMapping to translate the labels.
     */
    @Inject
    MasterLanguage masterLanguage;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_list);
        // Injection has to happen before setMapping, which reads masterLanguage; until this call
        // the field is null.
        Im3Application.getInstance().getiM3Component().inject(this);
        initViews();
        // Simulates a tap so the screen opens on the check-in tab, loaded and highlighted through
        // onClick.
        checkInButton.performClick();
        setMapping();
    }

    private void setMapping() {
        TextView tvHeader = findViewById(R.id.add_part_header_textview);
        Button btnCheckIn = findViewById(R.id.attachment_checkin_button);
        Button btnCheckout = findViewById(R.id.attachment_checkout_button);
        Button btnGeneral = findViewById(R.id.attachment_other_button);
        // Each label is looked up by a key, with the layout's current text passed as the second
        // argument.
        tvHeader.setText(masterLanguage.getMaping("insplist", tvHeader.getText().toString()));
        btnCheckIn.setText(masterLanguage.getMaping("checkin", btnCheckIn.getText().toString()));
        btnCheckout.setText(masterLanguage.getMaping("checkout", btnCheckout.getText().toString()));
        btnGeneral.setText(masterLanguage.getMaping("general", btnGeneral.getText().toString()));
    }

    private void initViews() {
        recyclerView = findViewById(R.id.activity_attachment_list_image_listview);
        checkInButton = findViewById(R.id.attachment_checkin_button);
        checkoutButton = findViewById(R.id.attachment_checkout_button);
        otherButton = findViewById(R.id.attachment_other_button);
        homeImageview = findViewById(R.id.attachment_list_home_imageview);
        checkInButton.setOnClickListener(this);
        checkoutButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        homeImageview.setOnClickListener(this);
        Intent intentObj = getIntent();
        // A missing extra gives false, so a plain launch takes the database path.
        isFromScan = intentObj.getBooleanExtra("IS_FROM_SCAN", false);
        if (isFromScan) {
            attachmentStringList = intentObj.getStringExtra("ATTACHEMNT_LIST_OBJECT");
            try {
                // A malformed array, or a non-object element, throws JSONException and is caught
                // below. The lists keep whatever items were sorted before the failure.
                JSONArray IWo_AttachmentsArray = new JSONArray(attachmentStringList);
                JSONObject Attachschk_IWOObj;
                for (int j = 0; j < IWo_AttachmentsArray.length(); j++) {
                    Attachschk_IWOObj = IWo_AttachmentsArray.getJSONObject(j);
                    Attachment model = new Attachment();
                    // Each field is optional; a missing one leaves the default value
                    try {
                        model.ActionType = Attachschk_IWOObj.getString("ActionType");
                    } catch (Exception ignore) {
                    }
                    try {
                        model.Attachment_Description = Attachschk_IWOObj.getString("Attachment_Description");
                    } catch (Exception ignore) {
                    }
                    try {
                        model.File_Ext = Attachschk_IWOObj.getString("Attachment_File_Extension");
                    } catch (Exception ignore) {
                    }
                    try {
                        model.File_Name = Attachschk_IWOObj.getString("Attachment_File_Name");
                    } catch (Exception ignore) {
                    }
                    try {
                        // getInt also accepts a numeric string, so "42" gives 42. A non-numeric
                        // value throws, and the field keeps its default.
                        model.Document_ID = Attachschk_IWOObj.getInt("Document_Id");
                    } catch (Exception ignore) {
                    }
                    try {
                        model.IWO_No = Attachschk_IWOObj.getInt("IWO_No");
                    } catch (Exception ignore) {
                    }
                    // "1" goes to check-in, "2" to check-out and "0" to general, so an item with
                    // ActionType "2" appears only under the check-out button. onClick passes the
                    // same codes to the database query.
                    if (model.ActionType.equals("1"))
                        checkInList.add(model);
                    else if (model.ActionType.equals("2"))
                        checkOutList.add(model);
                    else if (model.ActionType.equals("0"))
                        otherList.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The controller is created in both modes, but only the database branch of onClick reads
        // it.
        controllerAttachment = new DBController_Attachment(this);
    }

    @Override
    public void onClick(View view) {
        // Each tab branch sets attachmentList and marks its button through performClick with 1, 2
        // or 3.
        if (isFromScan) {
            switch (view.getId()) {
                case R.id.attachment_checkin_button:
                    attachmentList = checkInList;
                    performClick(1);
                    break;
                case R.id.attachment_checkout_button:
                    attachmentList = checkOutList;
                    performClick(2);
                    break;
                case R.id.attachment_other_button:
                    attachmentList = otherList;
                    performClick(3);
                    break;
                // finish() does not return here, so the adapter code after the switch still runs
                // with the previous attachmentList.
                case R.id.attachment_list_home_imageview:
                    finish();
                    break;
            }
        } else {
            switch (view.getId()) {
                case R.id.attachment_checkin_button:
                    // The IWO number is read from preferences on every press. The codes "1", "2"
                    // and "0" are the same ones the scan path uses for ActionType.
                    attachmentList = controllerAttachment.getWOAttachments(SettingPreferences.getIwoNo(this), "1");
                    performClick(1);
                    break;
                case R.id.attachment_checkout_button:
                    attachmentList = controllerAttachment.getWOAttachments(SettingPreferences.getIwoNo(this), "2");
                    performClick(2);
                    break;
                case R.id.attachment_other_button:
                    attachmentList = controllerAttachment.getWOAttachments(SettingPreferences.getIwoNo(this), "0");
                    performClick(3);
                    break;
                case R.id.attachment_list_home_imageview:
                    finish();
                    break;
            }
        }
        // A new adapter and layout manager are made on every click, so the list shows exactly the
        // current attachmentList.
        mAdapter = new AttachmentAdapter(this, attachmentList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Maps 1, 2 and 3 to the check-in, check-out and general buttons. The pressed one gets the
     * unselected_yard_background drawable and text_color, the reverse of what unselectAll gives
     * the rest. Any other value leaves all three in unselectAll's style.
     */
    private void performClick(int value) {
        // Resetting first means only one button carries the pressed style at a time.
        unselectAll();
        switch (value) {
            case 1:
                checkInButton.setBackground(getResources().getDrawable(R.drawable.unselected_yard_background));
                checkInButton.setTextColor(getResources().getColor(R.color.text_color));
                break;
            case 2:
                checkoutButton.setBackground(getResources().getDrawable(R.drawable.unselected_yard_background));
                checkoutButton.setTextColor(getResources().getColor(R.color.text_color));
                break;
            case 3:
                otherButton.setBackground(getResources().getDrawable(R.drawable.unselected_yard_background));
                otherButton.setTextColor(getResources().getColor(R.color.text_color));
                break;
        }
    }

    /**
     * Gives all three buttons the selected_yard_background drawable with white text; performClick
     * then restyles the pressed one.
     */
    private void unselectAll() {
        checkInButton.setBackground(getResources().getDrawable(R.drawable.selected_yard_background));
        checkoutButton.setBackground(getResources().getDrawable(R.drawable.selected_yard_background));
        otherButton.setBackground(getResources().getDrawable(R.drawable.selected_yard_background));
        checkInButton.setTextColor(getResources().getColor(R.color.white));
        checkoutButton.setTextColor(getResources().getColor(R.color.white));
        otherButton.setTextColor(getResources().getColor(R.color.white));
    }
}
