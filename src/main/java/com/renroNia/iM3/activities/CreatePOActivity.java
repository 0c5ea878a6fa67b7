/*
 * Drives purchase-order work for one PO: saving its header, adding, editing and deleting part
 * lines, receiving it with serial numbers for serialized lines, editing its notes and emailing its
 * report. Every server call reports to this activity's onSuccess, so each request site first sets
 * its own isFrom flag and clears others, and onSuccess takes the first true flag in its if-else
 * order. The Save reply supplies iPONO and poNo, which later line, notes, receive and email
 * requests send; setList fills them from history instead. Lines live in partJSONArray, which
 * PartAdapter draws and the receive path splits into serialized and plain lines.
 */
package com.renroNia.iM3.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.BaseClass.BaseFragmentActivity;
import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.ListViewAdapter;
import com.renroNia.iM3.adapter.POHistoryListAdapter;
import com.renroNia.iM3.db.DBController_PO_History;
import com.renroNia.iM3.interfacePackage.DownloadFileInterface;
import com.renroNia.iM3.interfacePackage.PopupOKInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WebviewLoadInterface;
import com.renroNia.iM3.objects.POHistoryObject;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.part.PartSearchDialogFragment;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that creates purchase orders.
 */
public class CreatePOActivity extends BaseFragmentActivity implements
        OnClickListener, PopupOKInterface, WebserviceResultInterface, WebviewLoadInterface, DownloadFileInterface {

    /**
     * Filled by the inject(this) call in onCreate, before initViews and the first onResume run;
     * until then it is null. Every visible label goes through getMaping with a key and either the
     * text the label already holds or a literal English string.
     */
    @Inject
    MasterLanguage masterLanguage;
    // declaring all resource variables.
    ListView partListView;
    /**
     * vendorEdittext and vendorNameEdittext are bound in initViews to the same view id, so they
     * are one on-screen field: Save reads VendorCode through vendorNameEdittext while line
     * requests and isValidForPO read it through vendorEdittext. commentEditText is whichever field
     * setOnClickEvent last bound, and speech results are appended to it.
     */
    EditText vendorEdittext, notesEditText, vendorNameEdittext, commentEditText, autoPOEditText;
    /**
     * receivePOButton is shown only while partJSONArray has lines, and saveButton is hidden once a
     * PO exists. The add-part, save and receive buttons all route to the activity's onClick
     * switch.
     */
    Button vendorHelpButton, addPartButton, saveButton, receivePOButton;
    /**
     * getNotesImageView and emailImageview become visible only after a PO has an iPONO, either
     * from the Save reply or from setList, because their requests send that number.
     */
    ImageView voiceSearch, homeImageview, emailImageview, historyImageView, getNotesImageView;

    /**
     * partLayout, which holds the line list, is revealed at the same moments as the notes icon:
     * after a successful Save or when setList loads a PO from history.
     */
    LinearLayout vendorLayout, partLayout, activity_create_po_button_layout;
    RelativeLayout notesLayout;
    /**
     * Reads partJSONArray directly on every getCount, so replacing or appending to that array and
     * then calling notifyDataSetChanged is all a refresh needs.
     */
    PartAdapter partAdapter;
    /**
     * The line being edited, taken from the edit icon's tag. That tag is the very JSONObject
     * stored in partJSONArray, so the update reply handler writes the new values into the list
     * entry in place.
     */
    JSONObject selectedPartObject;
    /**
     * LineItemSrNo of the line chosen for deletion, read from the delete icon's tag; after a
     * successful delete every line whose number matches it, ignoring case, is dropped from
     * partJSONArray.
     */
    String selectedLineItemSrNo;
    /**
     * Internal number of the part in the open part dialog. It is static because the static
     * dismissDialog writes it from a search result; it is also set from the intent's part or from
     * selectedPartObject, and it keys the cost lookup and the add and update requests.
     */
    private static String IPartNo = "";
    public static FragmentManager managerObj;

    /**
     * Local history of POs created here: a row is added after Save succeeds and removed after the
     * PO is received, and the history icon lists its rows.
     */
    DBController_PO_History dbTable_poHistory;

    // declaring all flags.
    private boolean isFromServiceLocation = false, isFromAddPart = false, isFromAddPO = false, isFromTogetPrice = true,
            isFromPurchesUnitHelp = false, isFromReceivingPO = false, isFromSerialNoValidity = false,
            isFromDeletePart = false, isFromUpdatePart = false, isFromGetPONotes = false, isFromEditNotes = false,
            isFromPOEmail = false;

    // declaring WebserviceResultInterface
    WebserviceResultInterface resultInterface; // WebserviceResultInterface
    // declaring PopupOKInterface
    PopupOKInterface okInterface;
    // declaring DownloadFileInterface
    DownloadFileInterface downloadFileInterface;
    /**
     * When checked, isAutoGenerated is true and autoPOEditText is enabled for the user to type the
     * PO number, which Save then sends as PoNo; when unchecked the field is disabled and PoNo is
     * sent empty.
     */
    CheckBox checkBox;

    // declaring all popup dialogs.
    static AlertDialog dialog;
    /**
     * Built by the history icon's handler. setList, updateList and updateDisplayList dismiss it,
     * so each of them needs that dialog to have been shown first in this process.
     */
    static AlertDialog historyListViewDialog; // History listview Dialog
    ListViewAdapter listViewAdapter;
    /**
     * The history dialog's list, assigned when that dialog is built; updateList and
     * updateDisplayList swap in a fresh adapter on it.
     */
    ListView listView;

    // progress dialog shown while the cookies are loaded.
    private Dialog progressDialog;

    /**
     * Email subject and body, filled by onDownloadFile just before the send intent is built.
     */
    private String subject, body, CC, TO;
    private String fileName;

    /**
     * Local copy of the line being added, built beside the request in callWebserviceToAddPart. The
     * add-part reply handler gives it the server's LineItemSrNo and the typed conversion factor,
     * then appends it to partJSONArray, so the list shows the line without fetching it again.
     */
    JSONObject addedJsonObject;

    /**
     * Rows of the last service-location or purchase-unit lookup. CustomAdapter reads this field,
     * so onSuccess assigns it before the adapter is attached to the choice dialog.
     */
    private JSONArray jsonArray;
    /**
     * iPONO is the internal PO number taken from field 1 of the Save reply or from a history row;
     * notes, line, delete and email requests send it. footer and bodyHeader wrap the email body in
     * onDownloadFile.
     */
    private String iPONO, footer, bodyHeader;

    // declaring variables for Part Popup.
    static EditText partEdittext, purchesUnitEditText, quantityEditText, purchesCostEditText, conversionEditText,
            serviceLocationEditText;
    /**
     * Attributes of the part in the dialog, static so the static dismissDialog can write them from
     * a search result. They are also filled from the intent's part info or from the line being
     * edited, and the add and update requests read them.
     */
    private static String UOM_Code = "", ConversionFactor = "", IssueIuomCode = "", IS_Serialize = "false";
    /**
     * Unit code of the part, sent both as IUomCode and IssueIuomCode; dismissDialog takes it from
     * the IUOM_Code extra, with 0 when that extra is absent.
     */
    static int IUomCode;
    /**
     * Its item 0 is the Select placeholder, matched by ITax -1 in ITaxList. Requests send tax 0
     * when position 0 is chosen or when the taxable box is unchecked.
     */
    static Spinner taxSpinner;
    private static String BillingType = "", IBillingTypeCode = "0", PartDescription = "",
            ManufacturerName = "", ManufacturerCode = "", StockType = "";
    /**
     * Vendor and stocking-location codes for the current PO or line. IVendorID starts at 0 and is
     * set by the launch intent, the vendor picker results or a line being edited; the room codes
     * come from a chosen stocking location and fall back to 0 when that row lacks them.
     */
    private String VendorType = "", IVendorID = "0", RoomCode = "", IRoomCode = "0", IRoomAreaCode = "0";
    /**
     * Part number and internal part number passed by the launching screen when IS_FROM_PART is
     * set; the part dialogs prefill from them while isFromPart is true.
     */
    String intentPartNo, intentIPartNo;

    /**
     * Shared by openPartDialog and openEditPartDialog; the add and update reply handlers dismiss
     * whichever of them was built last.
     */
    static AlertDialog partDialog;//Dailog for Purchase Po
    /**
     * The notes list shown when a PO has more than one note; a successful notes save dismisses it
     * before the notes are reloaded.
     */
    static AlertDialog notesListDialog;//Dailog for Get Notes of Purchase Po
    /**
     * Part details from the PART_INFO extra. The code reads keys such as VendorCode, VendorType,
     * uom, IUomCode, Description, BillingTypeCode, BillingTypeDesc, IInvTypeCode, IBillingTypeCode
     * and SrNo from it.
     */
    HashMap<String, String> partInfoHashMap;
    static private String BillingDesc = "";
    /**
     * PO number shown to the user, taken from field 2 of the Save reply or from a history row.
     * Receiving sends it, the saved PO list is matched on it, and the email subject and download
     * use it.
     */
    private String poNo = "";
    /**
     * Quantity already received on the line being edited; a new order quantity is accepted only
     * when greater, so with 5 received, 5 is rejected and 6 passes.
     */
    double receivedQuantity = 0.00;


    /**
     * Every line on the current PO. Lines added here arrive through the add reply, setList
     * replaces the array with a copy of a history PO's lines, and a delete replaces it with a
     * filtered copy.
     */
    JSONArray partJSONArray = new JSONArray();
    /**
     * Conversion factor rounded with Math.round for the add and update requests; typed 2.5 becomes
     * 3, 2.4 becomes 2, and text that does not parse sends 0.
     */
    long finalConversionFactor = 0l;

    private boolean isAutoGenerated = false;
    /**
     * Launch source. The add-part button clears isFromPart so later dialogs stop prefilling the
     * intent's part, while isRedirectedFromPart keeps the origin so receiving can still return
     * RESULT_OK to that screen.
     */
    boolean isFromVendor = false, isFromPart = false, isRedirectedFromPart = false;

    /**
     * The taxable box of the part dialog last opened; when unchecked, requests send ProvincialITax
     * 0 whatever the spinner shows.
     */
    static CheckBox taxableCheckbox;

    /**
     * validityCount counts serial-check replies and errorCount the error rows inside them;
     * receiving goes ahead only when validityCount reaches the number of serialized lines and
     * errorCount is still 0.
     */
    private int validityCount = 0, errorCount = 0;
    private final int REQ_CODE_SPEECH_CREATE_PO = 5001;
    /**
     * isFromSavedPO is true once setList loads a history PO, which adds the received-quantity
     * checks to the part dialogs. isFromAddButtonClick tells a dialog opened by the add button
     * apart from one opened by a line's edit icon.
     */
    boolean isFromSavedPO = false, isFromAddButtonClick = false;

    /**
     * Body of the receive request under objPORecieve: one object per line with its LineItemSrNo
     * and, for serialized lines, a comma-joined SerialNo.
     */
    JSONArray postJSONArray = new JSONArray();
    /**
     * Serialized lines collected by isContainSerialPart for the serial popup; the receive button's
     * handler replaces it with a new array before each scan.
     */
    JSONArray serializeJSONArray = new JSONArray();
    /**
     * keysArrayList, IPartArrayList and edittextHashmapArraylist are parallel: index i holds the
     * IPartNo key, the originalIPartNo and the single-key input map of the i-th serialized line,
     * in popup order.
     */
    ArrayList<String> keysArrayList = new ArrayList<>();
    ArrayList<String> IPartArrayList = new ArrayList<>();
    /**
     * Every serial input in popup order; an input's index plus 1 is the ControlID number sent for
     * it. With two lines of 2 and 3 inputs, the first line uses 1 and 2 and the second uses 3 to
     * 5.
     */
    ArrayList<EditText> allEditTextArrayList = new ArrayList<>();
    ArrayList<HashMap<String, ArrayList<EditText>>> edittextHashmapArraylist = new ArrayList<>();
    /**
     * ITaxList, TaxNameList and taxDetailsList are parallel with the tax spinner's positions: item
     * 0 is the placeholder, followed by one entry per tax of the default facility.
     */
    ArrayList<String> ITaxList = new ArrayList<>();
    ArrayList<String> TaxNameList = new ArrayList<>();
    ArrayList<String> taxDetailsList = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();

        // Labels are remapped on every resume, after onCreate has bound the views that setMapping
        // writes to.
        setMapping();

    }

    /**
     * The OnCreate() method for Activity Create. setContentView() method call to set .xml file.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Must run before initViews and the first onResume, since both use masterLanguage.
        Im3Application.getInstance().getiM3Component().inject(this);

        setContentView(R.layout.activity_create_po);
        // call all resources and method.
        initViews();

        // Load the cookies through a web view.
        displayProgressDialog();
        // The progress dialog shown just above is closed only by onPageLoad or onPageLoadError, so
        // it must exist before this load can report back; the activity serves both as the context
        // and as the load callback.
        commonFuntionObj.loadWebviewForCookies(this, this);
    }


    /**
     * This is to set Mapping on Views
     */
    private void setMapping() {

        TextView createPOHeaderTextview = (TextView) findViewById(R.id.new_po_header_textview);
        TextView partPOLabelTextview = (TextView) findViewById(R.id.add_part_PO_label_textview);
        TextView vendorLabelTextview = (TextView) findViewById(R.id.add_po_vendor_label_textview);
        TextView notesLabelTextview = (TextView) findViewById(R.id.add_po_notes_label_textview);
        // A local lookup of the same view held by the addPartButton field.
        Button addPartButton = (Button) findViewById(R.id.activity_create_po_vendor_add_part_button);


        // Each label passes its own layout text along with the key, so the text it already had is
        // what getMaping is given to work from.
        createPOHeaderTextview.setText(masterLanguage.getMaping("newpo", createPOHeaderTextview.getText().toString()));
        partPOLabelTextview.setText(masterLanguage.getMaping("po", partPOLabelTextview.getText().toString()));
        vendorLabelTextview.setText(masterLanguage.getMaping("vendor", vendorLabelTextview.getText().toString()));
        notesLabelTextview.setText(masterLanguage.getMaping("notes", notesLabelTextview.getText().toString()));
        // The add label is built from a plus sign, two tabs and the translated parts text instead
        // of from the layout text.
        addPartButton.setText("+\t\t" + masterLanguage.getMaping("parts", "PARTS"));
        // saveButton and receivePOButton are fields bound in initViews, which onCreate runs before
        // the first onResume reaches here.
        saveButton.setText(masterLanguage.getMaping("save", saveButton.getText().toString()));
        receivePOButton.setText(masterLanguage.getMaping("porecieve", receivePOButton.getText().toString()));

    }


    /**
     * This method initialize all reference to the Edittext,ImageView and
     * TextView and set onClick Listener w.r.t reference type.
     */
    private void initViews() {

        /***************** Declare interface for result ********************/
        okInterface = this;
        // Aliases for this activity, handed to request, popup and download helpers so their
        // replies come back to onSuccess, onOkClick and onDownloadFile.
        resultInterface = this;
        downloadFileInterface = this;

        vendorNameEdittext = (EditText) findViewById(R.id.activity_create_po_vendor_edittext);
        notesEditText = (EditText) findViewById(R.id.activity_create_po_vendor_notes_edittext);
        addPartButton = (Button) findViewById(R.id.activity_create_po_vendor_add_part_button);
        saveButton = (Button) findViewById(R.id.activity_create_po_save_button);
        receivePOButton = (Button) findViewById(R.id.activity_create_po_receive_po_button);
        getNotesImageView = (ImageView) findViewById(R.id.get_po_notes_imageview);
        // Hidden until a PO number exists, because its request sends iPONO.
        getNotesImageView.setVisibility(View.GONE);
        dbTable_poHistory = new DBController_PO_History(this);

        voiceSearch = (ImageView) findViewById(R.id.layout_image_voice_create_po);
        // Binds the voice icon to the notes field, so recognized speech is appended to the notes.
        setOnClickEvent(voiceSearch, notesEditText);

        vendorLayout = (LinearLayout) findViewById(R.id.create_po_vendor_layout);
        activity_create_po_button_layout = (LinearLayout) findViewById(R.id.activity_create_po_button_layout);
        vendorEdittext = (EditText) findViewById(R.id.activity_create_po_vendor_edittext);
        vendorHelpButton = (Button) findViewById(R.id.activity_create_po_vendor_search_button);
        autoPOEditText = (EditText) findViewById(R.id.po_auto_edittext);
        checkBox = (CheckBox) findViewById(R.id.po_auto_checkbox);
        partLayout = (LinearLayout) findViewById(R.id.create_po_part_layout);
        partListView = (ListView) findViewById(R.id.create_po_listvie);
        historyImageView = (ImageView) findViewById(R.id.activity_create_po_history_imageview);
        homeImageview = (ImageView) findViewById(R.id.po_home_imageview);
        emailImageview = (ImageView) findViewById(R.id.activity_create_po_email_imageview);
        notesLayout = (RelativeLayout) findViewById(R.id.activity_create_po_notes_layout);


        // Loads this PO's notes; the isFromGetPONotes branch of onSuccess then shows a list for
        // several notes or an edit dialog for a single one.
        getNotesImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                isFromServiceLocation = false;
                isFromUpdatePart = false;
                isFromAddPart = false;
                isFromAddPO = false;
                isFromTogetPrice = false;
                isFromPurchesUnitHelp = false;
                isFromReceivingPO = false;
                isFromDeletePart = false;
                isFromSerialNoValidity = false;
                isFromGetPONotes = true;
                isFromEditNotes = false;
                isFromPOEmail = false;

                RequestHandler postObj = new RequestHandler();

                Map<String, String> postMap = new HashMap<String, String>();

                postMap.put("CompanyCode", preferencesObj.getCompanyCode(CreatePOActivity.this));
                // iPONO is set only once a PO exists, which is also when this icon is made
                // visible.
                postMap.put("IPoNo", iPONO);


                postObj.sendPostRequest(CreatePOActivity.this, NetworkUrl.GetPONotes, postMap, resultInterface);

            }
        });

        homeImageview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Lists POs from the local history table; an empty table or any failure while building the
        // dialog shows the same no-records alert.
        historyImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                try {
                    ArrayList<POHistoryObject> poHistoryObjects = (ArrayList<POHistoryObject>) dbTable_poHistory.getPOHistoryData();
                    if (poHistoryObjects.size() == 0)
                        commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("noRecord", "No records found"));
                    else {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CreatePOActivity.this);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.activity_list_adapter_layout, null);

                        dialogBuilder.setView(dialogView);

                        // Kept in a static field because setList, updateList and updateDisplayList
                        // dismiss it later.
                        historyListViewDialog = dialogBuilder.create();
                        historyListViewDialog.setCanceledOnTouchOutside(false);
                        historyListViewDialog.setCancelable(false);
                        historyListViewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                Color.TRANSPARENT));

                        Button buttonActivityList = (Button) dialogView.findViewById(R.id.activity_list_adapter_close_button);
                        listView = (ListView) dialogView.findViewById(R.id.activity_list_adapter_listview);
                        TextView listHeaderTextView = (TextView) dialogView.findViewById(R.id.activity_list_adapter_header_textview);
                        listHeaderTextView.setText(masterLanguage.getMaping("purchaseorders", "Purchase Orders"));
                        buttonActivityList.setText(masterLanguage.getMaping("close", buttonActivityList.getText().toString()));
                        buttonActivityList.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                historyListViewDialog.dismiss();
                            }
                        });

                        // Rows are drawn by POHistoryListAdapter, which receives this activity as
                        // its context.
                        POHistoryListAdapter historyListAdapter = new POHistoryListAdapter(CreatePOActivity.this,
                                poHistoryObjects);
                        listView.setAdapter(historyListAdapter);

                        historyListViewDialog.show();

                    }
                } catch (Exception ex) {
                    commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("noRecord", "No records found"));
                }

            }
        });


        // Requests the PO report for this PO. The isFromPOEmail branch of onSuccess treats the
        // reply as the report's link and downloads it, and onDownloadFile then opens an email
        // chooser with the file.
        emailImageview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                System.out.println("Choose email application and set subject and body");
                isFromPOEmail = true;
                isFromServiceLocation = false;
                isFromAddPart = false;
                isFromTogetPrice = false;
                isFromAddPO = false;
                isFromPurchesUnitHelp = false;
                isFromReceivingPO = false;
                isFromDeletePart = false;
                isFromEditNotes = false;
                isFromGetPONotes = false;
                isFromSerialNoValidity = false;
                isFromUpdatePart = false;

                RequestHandler postObj = new RequestHandler();

                HashMap<String, String> postMap = new HashMap<String, String>();

                String encodedPonNo = "";
                String encodedVendorCode = vendorEdittext.getText().toString();
                // Only the PO number and vendor code are URL-encoded; the company code and iPONO
                // go into the query as they are. Every Java platform supports UTF-8, and if the
                // catch ran the PO number would stay empty and the vendor code raw.
                try {
                    encodedPonNo = URLEncoder.encode(poNo, "utf-8");
                    encodedVendorCode = URLEncoder.encode(encodedVendorCode, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                // All request values travel in this query string; the post map stays empty.
                String urlString = preferencesObj.getSignatureURL(CreatePOActivity.this) + "/web/Reports/ReportServices.aspx?mode=PO&CC="
                        + preferencesObj.getCompanyCode(CreatePOActivity.this) + "&IIN=0&IWN=0&IEQ=0&IN=&CSN=&WTC=&QID="
                        + "&WN=&PONO=" + encodedPonNo + "&IPONO=" + iPONO + "&VC=" + encodedVendorCode;
                HashMap<String, String> headers = new HashMap<String, String>();

                try {
                    // The stored cookie is sent as a header; if reading it throws, the request
                    // goes out without one.
                    String cookie = preferencesObj.getCookies(CreatePOActivity.this);
                    headers.put("cookie", cookie);
                } catch (Exception ex) {

                }

                postObj.sendPostMobileRequest(CreatePOActivity.this, urlString, postMap, resultInterface, headers);

            }
        });

        // These three buttons share the onClick switch below.
        addPartButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        receivePOButton.setOnClickListener(this);

        isFromSavedPO = false;
        // Starts over the empty partJSONArray; setList later replaces this adapter when a history
        // PO is loaded.
        partAdapter = new PartAdapter();
        partListView.setAdapter(partAdapter);

        // get data from intent extra.
        Intent intent = getIntent();
        // Either a vendor screen or a part screen may launch this activity. Any failure while
        // reading the extras is ignored and the defaults stay, such as IVendorID 0.
        try {
            isFromVendor = intent.getBooleanExtra("IS_FROM_VENDOR", false);
            if (isFromVendor) {
                vendorEdittext.setText(intent.getStringExtra("VENDOR_CODE"));
                VendorType = intent.getStringExtra("VENDOR_TYPE");
                IVendorID = intent.getStringExtra("IVENDOR_ID");
            } else {
                isFromPart = intent.getBooleanExtra("IS_FROM_PART", false);
                if (isFromPart) {
                    isRedirectedFromPart = true;
                    // From a part screen the vendor code comes from the part info map, while the
                    // vendor's internal id comes from the separate I_VENDOR_ID extra.
                    partInfoHashMap = (HashMap<String, String>) intent.getSerializableExtra("PART_INFO");
                    vendorNameEdittext.setText(partInfoHashMap.get("VendorCode"));
                    VendorType = partInfoHashMap.get("VendorType");
                    intentPartNo = intent.getStringExtra("PART_NO");
                    intentIPartNo = intent.getStringExtra("IPART_NO");
                    IVendorID = intent.getStringExtra("I_VENDOR_ID");
                }
            }
        } catch (Exception ex) {

        }

            /*************************Create PO Checrbox************************/

        checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking enables autoPOEditText for a typed PO number; unchecking disables and
                // clears it. Save reads isAutoGenerated to decide whether that number is sent.
                if (isChecked) {

                    isAutoGenerated = true;
                    setCustomCustomer();
                } else {
                    isAutoGenerated = false;
                    setStandardCustomer();
                }
            }
        });

        // Preference cases: overwrite alone checks and hides the box, so a typed number is
        // required; auto-generate alone unchecks and hides it; both true ends unchecked and
        // visible so the user chooses. setChecked notifies the listener only on a change of state,
        // so with neither preference set the listener does not run here.
        if (preferencesObj.getPO_over_Write(this).equalsIgnoreCase("true")) {
            Log.v("In", "true");
            checkBox.setChecked(true);
            checkBox.setVisibility(View.GONE);

        } else if (preferencesObj.getPO_Auto_Generate(this).equalsIgnoreCase("true")) {
            Log.v("In", "false");
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);

        }
        if (preferencesObj.getPO_over_Write(this).equalsIgnoreCase("true") &&
                preferencesObj.getPO_Auto_Generate(this).equalsIgnoreCase("true")) {
            Log.v("In", "both");
            checkBox.setChecked(false);
            checkBox.setVisibility(View.VISIBLE);

        }


        // Both the field and the search button open the vendor popup, passing okInterface so its
        // result reaches onOkClick.
        vendorEdittext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                UtilsClass utilsClass = new UtilsClass();
                utilsClass.displayVendorPopup(CreatePOActivity.this, okInterface, masterLanguage);
            }
        });

        vendorHelpButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                UtilsClass utilsClass = new UtilsClass();
                utilsClass.displayVendorPopup(CreatePOActivity.this, okInterface, masterLanguage);
            }
        });

    }

    /**
     * To update Purchase Order History data in listview
     */
    public void updateDisplayList() {
        // Swaps the history list's adapter, then closes the history dialog and this activity; it
        // needs the history dialog to have been built.
        ListViewAdapter listAdapter = new ListViewAdapter(CreatePOActivity.this, 3);
        // Change the data behind the adapter
        listView.setAdapter(listAdapter);
        historyListViewDialog.dismiss();
        finish();
    }

    /**
     * To update Purchase Order List if any deletion is done in the list
     */
    public void updateList() {
        // Re-reads the history table after a deletion. The read sits outside the try, so only
        // failures after it reach the catch, which, like an empty table, shows the alert and
        // closes both the dialog and the activity.
        ArrayList<POHistoryObject> poHistoryObjects = (ArrayList<POHistoryObject>) dbTable_poHistory.getPOHistoryData();

        try {
            Log.v("poHistoryObjects", "" + poHistoryObjects.size());
            if (poHistoryObjects.size() == 0) {
                commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("noRecord", "No records found"));
                historyListViewDialog.dismiss();
                finish();
            } else {
                POHistoryListAdapter poHistoryListAdapter = new POHistoryListAdapter(CreatePOActivity.this, poHistoryObjects);
                listView.setAdapter(poHistoryListAdapter);
            }
        } catch (Exception e) {
            commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("noRecord", "No records found"));
            historyListViewDialog.dismiss();
            finish();
        }
    }

    /**
     * set enabled false from autogenerated textview and set hint "Auto
     * Generated"
     */
    protected void setStandardCustomer() {

        // Used when the box is unchecked, in which case Save sends PoNo empty. The catch blocks
        // swallow failures while setting the background or hint, and the field stays disabled and
        // cleared either way.
        autoPOEditText.setEnabled(false);
        autoPOEditText.setText(null);

        try {
            autoPOEditText.setBackgroundResource(R.drawable.edit_text_disable_border);
            autoPOEditText.setHint(masterLanguage.getMaping("autogen", "Auto Generated"));
        } catch (NoSuchMethodError ex) {
        } catch (Exception ex) {
        }
    }

    /**
     * set enabled true from autogenerated textView and set hint ""
     */
    protected void setCustomCustomer() {

        autoPOEditText.setEnabled(true);
        autoPOEditText.setText(null);
        autoPOEditText.setHint("");

        try {
            autoPOEditText.setBackgroundResource(R.drawable.edit_text_background_rounded);
            // Setting a background can replace the view's padding with the drawable's, so the
            // 20-pixel left padding is applied after the background.
            autoPOEditText.setPadding(20, 0, 0, 0);
        } catch (NoSuchMethodError ex) {
        } catch (Exception ex) {
        }

    }

    /**
     * Remembers editText as the target for speech results; a later call replaces it, so only the
     * most recently bound field receives them.
     */
    public void setOnClickEvent(ImageView imageView, EditText editText) {
        commentEditText = editText;
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }

        });
    }

    /**
     * Showing google speech input dialog
     */
    protected void promptSpeechInput() {
        // Free-form recognition in the device's default locale; the result comes back to
        // onActivityResult under REQ_CODE_SPEECH_CREATE_PO.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_CREATE_PO);
        } catch (ActivityNotFoundException a) {
            // Thrown when no app handles speech recognition; the user sees a short toast and
            // nothing else changes.
            Toast.makeText(
					CreatePOActivity.this,
					masterLanguage.getMaping("urdevicenotsupportspeechinpute",
							getString(R.string.speech_not_supported)), Toast.LENGTH_SHORT)
					.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Save sends the PO header after isValidForPO passes; its reply is handled in the
            // isFromAddPO branch, whose OK button stores iPONO and poNo.
            case R.id.activity_create_po_save_button:
                /*Create a new PO*/
                if (isValidForPO()) {
                    isFromServiceLocation = false;
                    isFromUpdatePart = false;
                    isFromAddPart = false;
                    isFromAddPO = true;
                    isFromTogetPrice = false;
                    isFromPurchesUnitHelp = false;
                    isFromReceivingPO = false;
                    isFromDeletePart = false;
                    isFromEditNotes = false;
                    isFromSerialNoValidity = false;
                    isFromGetPONotes = false;
                    isFromPOEmail = false;
                    RequestHandler requestHandler = new RequestHandler();
                    Map<String, String> params = new HashMap<>();
                    params.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
                    // isAutoGenerated is true when the box is checked and the number field is
                    // enabled, so the typed number is sent; otherwise PoNo is empty and
                    // AutoGenerate carries false.
                    if (isAutoGenerated) {
                        params.put("PoNo", commonFuntionObj.trimText(autoPOEditText.getText().toString()));
                    } else {
                        params.put("PoNo", "");
                    }
                    params.put("GenDateFormat", commonFuntionObj.trimText(preferencesObj.getDateFormat(CreatePOActivity.this)));
                    // Reads the same view as vendorEdittext, which isValidForPO checked for
                    // emptiness.
                    params.put("VendorCode", commonFuntionObj.trimText(vendorNameEdittext.getText().toString()));
                    params.put("userID", commonFuntionObj.trimText(preferencesObj.getStrUserId(CreatePOActivity.this)));
                    params.put("UserName", commonFuntionObj.trimText(preferencesObj.getFirstName(CreatePOActivity.this)));
                    params.put("AutoGenerate", commonFuntionObj.trimText(isAutoGenerated + ""));
                    params.put("FacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultFacilityCode(CreatePOActivity.this)));
                    params.put("IFacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this)));
                    params.put("Notes", commonFuntionObj.trimText(notesEditText.getText().toString()));
                    // IVendorID is sent without trimming; it is 0 unless a launch extra or a
                    // vendor pick set it.
                    params.put("iVendorCode", IVendorID);
                    requestHandler.sendPostRequest(CreatePOActivity.this, NetworkUrl.AddPO, params, resultInterface);
                }
                break;

            case R.id.activity_create_po_vendor_add_part_button:
                // Clearing isFromPart stops openPartDialog from refilling the part passed by the
                // launching screen.
                isFromPart = false;
                isFromAddButtonClick = true;
                openPartDialog();
                break;

            case R.id.activity_create_po_receive_po_button:
                /*Receive the PO; serialized parts need their serial numbers first*/
                allEditTextArrayList.clear();
                // Each receive attempt starts from empty serial inputs, key lists and payloads,
                // because isContainSerialPart and openSerialNoPopup append to them.
                keysArrayList.clear();
                IPartArrayList.clear();
                edittextHashmapArraylist.clear();
                serializeJSONArray = new JSONArray();
                postJSONArray = new JSONArray();
                // Serialized lines need their serial numbers checked before receiving; otherwise
                // the plain lines already put into postJSONArray are sent at once.
                if (isContainSerialPart()) {
                    openSerialNoPopup();
                } else {
                    callWebserviceToRequestPO();
                }
                break;
        }
    }

    /**
     * Sends the receive request with every line collected in postJSONArray, with
     * AllowPOOverReceiving fixed at false. Any exception while building the body is swallowed and
     * no request is sent. The reply goes to the isFromReceivingPO branch and a failed call to
     * onError.
     */
    private void callWebserviceToRequestPO() {
        try {
            isFromServiceLocation = false;
            isFromUpdatePart = false;
            isFromAddPart = false;
            isFromAddPO = false;
            isFromTogetPrice = false;
            isFromPurchesUnitHelp = false;
            isFromReceivingPO = true;
            isFromDeletePart = false;
            isFromEditNotes = false;
            isFromGetPONotes = false;
            isFromSerialNoValidity = false;
            isFromPOEmail = false;

            RequestHandler requestHandler = new RequestHandler();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
            jsonObject.put("PONO", commonFuntionObj.trimText(poNo));
            jsonObject.put("AllowPOOverReceiving", false);
            jsonObject.put("iFacilityCode", preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this));
            jsonObject.put("UserID", commonFuntionObj.trimText(preferencesObj.getStrUserId(CreatePOActivity.this)));
            jsonObject.put("objPORecieve", postJSONArray);

            requestHandler.postJSONObjectData(CreatePOActivity.this, NetworkUrl.PORecieving, jsonObject, resultInterface);

        } catch (Exception e) {

        }
    }

    /**
     * Splits partJSONArray: lines whose IS_Serialize is Yes or true, in any case, go to
     * serializeJSONArray whole, and every other line goes to postJSONArray as an object holding
     * only its line number. A line missing IS_Serialize throws, is logged and lands in neither
     * list. Returns whether any serialized line was found.
     */
    private boolean isContainSerialPart() {
        //returns if part is serialize or not
        Log.v("partJSONArray", partJSONArray + "");
        int containSerialPartCount = 0;
        for (int i = 0; i < partJSONArray.length(); i++) {
            try {
                JSONObject jsonObject = partJSONArray.getJSONObject(i);
                if (jsonObject.getString("IS_Serialize").equalsIgnoreCase("Yes") || jsonObject.getString("IS_Serialize").equalsIgnoreCase("true")) {
                    containSerialPartCount++;
                    Log.v("In", "if");
                    serializeJSONArray.put(jsonObject);
                } else {
                    JSONObject jsonObject1 = new JSONObject();
                    // Lines built in this activity carry LineItemSrNo; the fallback reads
                    // Line_Item_Sr_No for lines that use that key instead.
                    try {
                        jsonObject1.put("LineItemSrNo", jsonObject.getString("LineItemSrNo"));
                    } catch (Exception e) {
                        jsonObject1.put("LineItemSrNo", jsonObject.getString("Line_Item_Sr_No"));
                    }
                    postJSONArray.put(jsonObject1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (containSerialPartCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds one block per serialized line with one input per unit to receive, then shows the
     * dialog. Its Save button checks the inputs locally and then with the server, one request per
     * line.
     */
    private void openSerialNoPopup() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.po_part_serial_no_dialog, null);
        alertDialogBuilder.setView(layout);

        final AlertDialog dialog = alertDialogBuilder.create();

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



        final LinearLayout serialNoEditTextLayout = (LinearLayout) layout.findViewById(R.id.part_serial_no_edittext_layout);
        Button mSaveButton = (Button) layout.findViewById(R.id.receive_po_popup_save_button);
        Button mCancelButton = (Button) layout.findViewById(R.id.receive_po_popup_cancel_button);

        mSaveButton.setText(masterLanguage.getMaping("save", mSaveButton.getText().toString()));

        mCancelButton.setText(masterLanguage.getMaping("cancel", mCancelButton.getText().toString()));


        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View1) {
                dialog.dismiss();

            }
        });

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*check that every serial no. is filled in*/
                if (ifAllEdittextValid()) {
                    // Inputs are first checked for emptiness, then for duplicates across all
                    // lines, before any server check is made.
                    if (!isSerialNoRepeating()) {

                        /*Get serialno from edittext and check it with the webservice*/
                        validityCount = 0;
                        // Both counters restart for each round, so after errors are corrected and
                        // Save is pressed again, only that round's replies decide whether
                        // receiving is sent.
                        errorCount = 0;
                        // Runs across all lines, so ControlID positions are 1-based over the whole
                        // popup and match indexes in allEditTextArrayList plus 1.
                        int edittextQuantityCount = 0;

                        for (int i = 0; i < edittextHashmapArraylist.size(); i++) {
                            ArrayList<EditText> _editTextArraylist;
                            String serialNo = "", highlightNo = "";
                            // Each map in edittextHashmapArraylist holds only the key stored at
                            // the same index of keysArrayList.
                            _editTextArraylist = edittextHashmapArraylist.get(i).get(keysArrayList.get(i));

                            for (int j = 0; j < _editTextArraylist.size(); j++) {
                                edittextQuantityCount = edittextQuantityCount + 1;
                                // Joins the line's serials and positions with commas: a line whose
                                // inputs are the 3rd and 4th in the popup sends serialNo s3,s4 and
                                // ControlID 3,4.
                                if (j == 0) {
                                    serialNo = _editTextArraylist.get(j).getText().toString();
                                    highlightNo = edittextQuantityCount + "";
                                } else {
                                    serialNo = serialNo.concat("," + _editTextArraylist.get(j).getText().toString());
                                    highlightNo = highlightNo + "," + edittextQuantityCount;
                                }
                            }

                            // Set for every line, but all requests in this loop share the same
                            // flag, so each reply is routed to the isFromSerialNoValidity branch.
                            isFromServiceLocation = false;
                            isFromUpdatePart = false;
                            isFromAddPart = false;
                            isFromAddPO = false;
                            isFromTogetPrice = false;
                            isFromPurchesUnitHelp = false;
                            isFromReceivingPO = false;
                            isFromDeletePart = false;
                            isFromEditNotes = false;
                            isFromGetPONotes = false;
                            isFromSerialNoValidity = true;
                            isFromPOEmail = false;

                            RequestHandler requestHandler = new RequestHandler();
                            Map<String, String> params = new HashMap<>();
                            params.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
                            params.put("iPartNo", commonFuntionObj.trimText(IPartArrayList.get(i)));
                            params.put("serialNo", commonFuntionObj.trimText(serialNo));
                            params.put("ControlID", commonFuntionObj.trimText(highlightNo));
                            // Requests go out without waiting for earlier replies; onSuccess
                            // counts the replies in validityCount.
                            requestHandler.sendPostRequest(CreatePOActivity.this, NetworkUrl.checkSerialNo, params, resultInterface);
                        }
                    } else {
                        commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("srnoshouldbeduplicate", "Serial no. shound not be duplicate"));
                    }
                }
            }
        });

        for (int i = 0; i < serializeJSONArray.length(); i++) {
            try {
                JSONObject jsonObject = serializeJSONArray.getJSONObject(i);
                LinearLayout linearLayout = new LinearLayout(CreatePOActivity.this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                View headerView = getLayoutInflater().inflate(R.layout.serial_popup_layout_part_header, null);
                TextView partNoTextView = (TextView) headerView.findViewById(R.id.serial_popup_part_header_textview);
                partNoTextView.setText(jsonObject.getString("PartNo"));
                linearLayout.addView(headerView);

                // The number of inputs is round(Quantity × finalConversionFactor): quantity 2 with
                // factor 1.5 gives 3 inputs, and quantity 0.4 with factor 1 gives none. A value
                // that does not parse skips the rest of that line.
                Double quantity = Double.parseDouble(jsonObject.getString("Quantity"));
                Double finalconversionfactor = Double.parseDouble(jsonObject.getString("finalConversionFactor"));
                long totalQuantity = Math.round(quantity * finalconversionfactor);
                ArrayList<EditText> editTextArrayList = new ArrayList<EditText>();
                for (int j = 0; j < totalQuantity; j++) {
                    View popupEdittextView = getLayoutInflater().inflate(R.layout.po_popup_edittext_view, null);
                    EditText partnoEdiText = (EditText) popupEdittextView.findViewById(R.id.po_popup_edittext);
                    // The tag joins the part number and the input's index within its line with a
                    // pipe, such as P1|0.
                    partnoEdiText.setTag(jsonObject.getString("PartNo") + "|" + j);
                    editTextArrayList.add(partnoEdiText);
                    allEditTextArrayList.add(partnoEdiText);
                    linearLayout.addView(popupEdittextView);
                }
                HashMap<String, ArrayList<EditText>> editTextNameArrayListHashMap = new HashMap<>();
                // Keyed by IPartNo, which getPartDetails later uses to find the line again;
                // originalIPartNo, sent to the serial check, is stored at the same index. A
                // missing key throws part-way through, after the line's inputs are already on
                // screen and in allEditTextArrayList.
                editTextNameArrayListHashMap.put(jsonObject.getString("IPartNo"), editTextArrayList);
                keysArrayList.add(jsonObject.getString("IPartNo"));
                IPartArrayList.add(jsonObject.getString("originalIPartNo"));
                edittextHashmapArraylist.add(editTextNameArrayListHashMap);

                serialNoEditTextLayout.addView(linearLayout);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        dialog.show();
    }

    /**
     * Exact string comparison over every input, so A1 and a1 count as different and surrounding
     * spaces matter; empty inputs never reach here because ifAllEdittextValid runs first.
     */
    private boolean isSerialNoRepeating() {
        List<String> serialNoStringArrayList = new ArrayList<>();
        for (EditText editText : allEditTextArrayList) {
            String serialNo = editText.getText().toString();

            if (serialNoStringArrayList.contains(serialNo)) {
                return true;
            } else {
                serialNoStringArrayList.add(serialNo);
            }
        }
        return false;
    }

    /**
     * Shows a single alert however many inputs are empty; with no inputs at all it returns true.
     */
    private boolean ifAllEdittextValid() {
        //returns if all edittext are valid are not
        int quantityCount = 0;
        for (int i = 0; i < allEditTextArrayList.size(); i++) {
            if (TextUtils.isEmpty(allEditTextArrayList.get(i).getText().toString())) {
                quantityCount = quantityCount + 1;
            }
        }
        if (quantityCount > 0) {
            commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("allfeildmandtory", "All fields are mandatory"));
            return false;
        }
        return true;
    }

    /**
     * Checks, in order, the typed PO number (only when the box is checked), the vendor and the
     * notes, alerting on the first that is empty.
     */
    private boolean isValidForPO() {
        if (isAutoGenerated && TextUtils.isEmpty(autoPOEditText.getText().toString())) {
            commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("POshouldnotbeblank", "PO should not be blank"));
            return false;
        } else if (TextUtils.isEmpty(vendorEdittext.getText().toString())) {
            commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("Vendorshouldnotbeblank", "Vendor should not be blank"));
            return false;
        } else if (TextUtils.isEmpty(notesEditText.getText().toString())) {
            commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("notesshouldnotblank", "Notes should not be blank"));
            return false;
        }
        return true;
    }

    //----------- method to open add part dialog ----------------//
    private void openPartDialog() {
        // Builds the add-part dialog and points the static field references at its views,
        // replacing those of any earlier part dialog; dismissDialog and the reply handlers then
        // write to this dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(CreatePOActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.add_part_for_create_po_layout, null);
        builder.setView(view);
        partDialog = builder.create();
        partDialog.setCancelable(false);
        partDialog.setCanceledOnTouchOutside(false);
        partDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        partDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //-------------- add part dialog components ----------------//
        purchesUnitEditText = (EditText) view.findViewById(R.id.add_part_dialog_purches_unit_edittext);
        purchesCostEditText = (EditText) view.findViewById(R.id.add_part_dialog_purches_cost_edittext);
        conversionEditText = (EditText) view.findViewById(R.id.add_part_dialog_conversion_edittext);
        partEdittext = (EditText) view.findViewById(R.id.add_part_dialog_part_edittext);
        serviceLocationEditText = (EditText) view.findViewById(R.id.add_part_dialog_service_location_edittext);
        quantityEditText = (EditText) view.findViewById(R.id.add_part_dialog_quantity_edittext);
        TextView tv_addPartHint = (TextView) view.findViewById(R.id.textView8);
        TextView tv_widerTypeHint = (TextView) view.findViewById(R.id.tv_warehouseType);
        TextView tv_purchesUnitHint = (TextView) view.findViewById(R.id.purchaseUnit);
        TextView tv_quantityHint = (TextView) view.findViewById(R.id.quantity);
        TextView tv_purchesCostHint = (TextView) view.findViewById(R.id.purchase_cost_us);
        TextView tv_conversionUnitHint = (TextView) view.findViewById(R.id.conversion_to_issue_unit);
        TextView tv_stockingLocation = (TextView) view.findViewById(R.id.stocking_location);
        TextView tv_tax = (TextView) view.findViewById(R.id.tax);
        taxableCheckbox = (CheckBox) view.findViewById(R.id.po_texable_checkbox);
        tv_addPartHint.setText(masterLanguage.getMaping("addpart", tv_addPartHint.getText().toString()));
        tv_widerTypeHint.setText(masterLanguage.getMaping("part", tv_widerTypeHint.getText().toString()));
        tv_purchesUnitHint.setText(masterLanguage.getMaping("purchaseunit", tv_purchesUnitHint.getText().toString()));
        tv_quantityHint.setText(masterLanguage.getMaping("quantity", tv_quantityHint.getText().toString()));
        tv_purchesCostHint.setText(masterLanguage.getMaping("purchasecostus", tv_purchesCostHint.getText().toString()));
        tv_conversionUnitHint.setText(masterLanguage.getMaping("conversionissueunit", tv_conversionUnitHint.getText().toString()));
        tv_stockingLocation.setText(masterLanguage.getMaping("stockingloc", tv_stockingLocation.getText().toString()));
        tv_tax.setText(masterLanguage.getMaping("tax", tv_tax.getText().toString()));
        taxableCheckbox.setText(masterLanguage.getMaping("add", taxableCheckbox.getText().toString()));


        taxSpinner = (Spinner) view.findViewById(R.id.po_tax_spinner);

        // The initial taxable state follows the tax-required preference. The listener is attached
        // afterwards, so this setChecked does not trigger it and the spinner state is set directly
        // here.
        if (preferencesObj.getIsPOTaxRequired(CreatePOActivity.this).equalsIgnoreCase("true")) {
            taxSpinner.setEnabled(true);
            taxSpinner.setFocusable(true);
            taxableCheckbox.setChecked(true);
        } else {
            taxSpinner.setEnabled(false);
            taxSpinner.setFocusable(false);
            taxableCheckbox.setChecked(false);
        }

        // Keeps the spinner usable only while taxable is checked; the inner setChecked repeats the
        // current state and so does not notify again.
        taxableCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    taxSpinner.setEnabled(true);
                    taxSpinner.setFocusable(true);
                    taxableCheckbox.setChecked(true);
                } else {
                    taxSpinner.setEnabled(false);
                    taxSpinner.setFocusable(false);
                    taxableCheckbox.setChecked(false);
                }
            }
        });

        try {
            // Finds the default facility's entry in the stored facility tax JSON and rebuilds the
            // three tax lists from its ApplicableTaxes, stopping at the first match. When no
            // facility matches, the lists keep whatever an earlier dialog left in them. A failure,
            // such as unparsable JSON, is logged and leaves the spinner without an adapter.
            JSONArray facilityJSONArray = new JSONArray(preferencesObj.getFacilityTax(CreatePOActivity.this));

            for (int i = 0; i < facilityJSONArray.length(); i++) {
                JSONObject facilityJSONObject = facilityJSONArray.getJSONObject(i);
                if (facilityJSONObject.getString("IFacility_Code").equalsIgnoreCase(preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this))) {
                    String taxJSONDetails = facilityJSONObject.getString("ApplicableTaxes");

                    JSONArray taxJSONArray = new JSONArray(taxJSONDetails);
                    ITaxList.clear();
                    TaxNameList.clear();
                    taxDetailsList.clear();
                    // The placeholder at index 0 keeps each list aligned with spinner positions,
                    // so position n reads item n of ITaxList.
                    ITaxList.add("-1");
                    TaxNameList.add("Select");
                    taxDetailsList.add("");
                    Log.v("taxJSONArray", "" + taxJSONArray);
                    for (int j = 0; j < taxJSONArray.length(); j++) {
                        JSONObject taxJSONObject = taxJSONArray.getJSONObject(j);
                        ITaxList.add(taxJSONObject.getString("ITax"));
                        TaxNameList.add(taxJSONObject.getString("TaxName"));
                        taxDetailsList.add(taxJSONObject.getString("Taxes"));

                    }
                    break;
                }
            }
            Log.v("TaxNameList", "" + TaxNameList + "-0");
            ArrayAdapter<String> TaxNameAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_view, TaxNameList);
            TaxNameAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
            taxSpinner.setAdapter(TaxNameAdapter);
            taxSpinner.setSelection(0);
        }catch (Exception e){
            e.printStackTrace();
        }


        Button addButton = (Button) view.findViewById(R.id.add_part_create_po_add_button);
        Button dismissButton = (Button) view.findViewById(R.id.add_part_create_po_dismiss_button);
        Button partSearchButton = (Button) view.findViewById(R.id.add_part_dialog_part_search_button);
        Button serviceLocationButton = (Button) view.findViewById(R.id.add_part_dialog_service_location_button);
        Button purchesUnitHelpButton = (Button) view.findViewById(R.id.add_part_dialog_purches_unit_button);

        addButton.setText(masterLanguage.getMaping("add", addButton.getText().toString()));
        dismissButton.setText(masterLanguage.getMaping("back", dismissButton.getText().toString()));

        // Prefills the part passed by the launching screen; the add-part button clears isFromPart,
        // so this happens for the dialog opened automatically after Save.
        if (isFromPart) {
            partEdittext.setText(intentPartNo);
            IPartNo = intentIPartNo;
            purchesUnitEditText.setText(partInfoHashMap.get("uom"));
        }

        //        ---------- assinging value in fileds when comming from edit part ---------//
        Log.v("isFromSavedPO","" + isFromSavedPO);
        // For a history PO the dialog is prefilled from selectedPartObject, each field in its own
        // try, so a missing key or a null selectedPartObject leaves that field as it was while the
        // rest still load.
        if (isFromSavedPO) {
            try {
                // From a part screen, the part info's IUomCode is written into the selected line
                // before that line is read below.
                if(isFromPart){
                    try {
                        selectedPartObject.put("IUomCode",partInfoHashMap.get("IUomCode"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
            }
            try {
                purchesUnitEditText.setText(selectedPartObject.getString("PurchaseUOM"));
            } catch (Exception e) {
            }
            try {
                purchesCostEditText.setText(selectedPartObject.getString("POSingleItemPrice"));
            } catch (Exception e) {
            }
            try {
                conversionEditText.setText(selectedPartObject.getString("ConversionFactor"));
            } catch (Exception e) {
            }
            try {
                partEdittext.setText(selectedPartObject.getString("PartNo"));
            } catch (Exception e) {
            }
            try {
                serviceLocationEditText.setText(selectedPartObject.getString("RoomAreaCode"));
            } catch (Exception e) {
            }
            try {
                quantityEditText.setText(selectedPartObject.getString("Quantity"));
            } catch (Exception e) {
            }
            try {
                IPartNo = selectedPartObject.getString("IPartNo");
            } catch (Exception e) {
            }
            try {
                IVendorID = selectedPartObject.getString("IVendorID");
            } catch (Exception e) {
            }
            try {
                RoomCode = selectedPartObject.getString("RoomCode");
            } catch (Exception e) {
            }
            try {
                IRoomAreaCode = selectedPartObject.getString("IRoomAreaCode");
            } catch (Exception e) {
            }
            try {
                IRoomCode = selectedPartObject.getString("IRoomCode");
            } catch (Exception e) {
            }
            try {
                IBillingTypeCode = selectedPartObject.getString("IBillingTypeCode");
            } catch (Exception e) {
            }
            try {
                UOM_Code = selectedPartObject.getString("IssueUOM");
            } catch (Exception e) {
            }
            try {
                IUomCode = selectedPartObject.getInt("IUomCode");
            } catch (Exception e) {
            }
            try {
                IssueIuomCode = selectedPartObject.getString("IUomCode");
            } catch (Exception e) {
            }
            try {
                receivedQuantity = Double.parseDouble(selectedPartObject.getString("Quantity_Received_Till_Date"));
            } catch (Exception e) {
            }

            //-------check part is from edit part or not -----------//
            if (!isFromAddButtonClick) {
                // Only a dialog opened from a line's edit icon gets the Update label.
                addButton.setText("Update");
            }
            //-------------------------------end ---------------------------------//
        }
//-------------------------------- end -------------------------//




        //------ add button click ---------//
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a history PO the quantity must exceed what is already received, and then an
                // add or an update request runs depending on how the dialog was opened; for a PO
                // created here every press adds a line.
                if (isPartValid()) {
                    if (isFromSavedPO) {
                        if (Double.parseDouble(quantityEditText.getText().toString()) <= receivedQuantity) {
                            commonFuntionObj.showOKAlert(CreatePOActivity.this,masterLanguage.getMaping("Orderqtyshouldbegreaterthenreceivedqty","Order Quantity should be greater than Received Quantity"));
                            quantityEditText.requestFocus();

                        } else {
                            if (isFromAddButtonClick) {
                                callWebserviceToAddPart();
                            } else {
                                callWebserviceToUpdatePart();
                            }
                        }
                    } else {
                        callWebserviceToAddPart();
                    }
                }
            }
        });
        //-------------- end --------------//

        //------- dismiss button click -------//
        dismissButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                partDialog.dismiss();
            }
        });
        //-------------- end --------------//

        //-------- select part edittext click ------------//
        partEdittext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openPartSearchDialog();
            }
        });
        //-------------- end --------------//

        //--------- part search button click ----------//
        partSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openPartSearchDialog();
            }
        });
        //----------- end ----------------//

        //----------- service location select edit text click ----------//
        serviceLocationEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both the field and its button look up stocking locations, provided a part is
                // chosen.
                callWebserviceOfServiceLocation();
            }
        });
        //----------- end -----------//

        //-------------- service button click -----------//
        serviceLocationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callWebserviceOfServiceLocation();
            }
        });
        //-------------- end ------------//

        //----------- purches unit help click ----------//
        purchesUnitHelpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The unit list needs a chosen part; its reply, a plain JSON array, is handled in
                // the isFromPurchesUnitHelp branch.
                if (isValid()) {
                    isFromTogetPrice = false;
                    isFromServiceLocation = false;
                    isFromUpdatePart = false;
                    isFromAddPart = false;
                    isFromAddPO = false;
                    isFromPurchesUnitHelp = true;
                    isFromReceivingPO = false;
                    isFromDeletePart = false;
                    isFromEditNotes = false;
                    isFromGetPONotes = false;
                    isFromSerialNoValidity = false;
                    isFromPOEmail = false;

                    RequestHandler requestHandler = new RequestHandler();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
                    params.put("uom", "");
                    params.put("UserID", commonFuntionObj.trimText(preferencesObj.getStrUserId(CreatePOActivity.this)));
                    requestHandler.sendPostRequest(CreatePOActivity.this, NetworkUrl.GetUomHelp, params, resultInterface);
                } else {
                    commonFuntionObj.showOKAlert(CreatePOActivity.this,masterLanguage.getMaping("pleaseselectpart","Please select part"));
                }
            }
        });
        //----------- end --------------//

        //---------------- qunetity edittext on focus change ----------------//
        quantityEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the quantity field loses focus with a part chosen, the cost for that
                // quantity is fetched, and the isFromTogetPrice branch then overwrites the cost
                // and conversion fields. A line being edited on a history PO is only checked
                // against its received quantity and no cost is fetched.
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(quantityEditText.getText().toString())) {
                        if (isValid()) {
                            if (!isFromSavedPO) {
                                isFromTogetPrice = true;
                                isFromServiceLocation = false;
                                isFromUpdatePart = false;
                                isFromAddPart = false;
                                isFromAddPO = false;
                                isFromPurchesUnitHelp = false;
                                isFromReceivingPO = false;
                                isFromDeletePart = false;
                                isFromEditNotes = false;
                                isFromGetPONotes = false;
                                isFromSerialNoValidity = false;
                                isFromPOEmail = false;
                                RequestHandler requestHandler = new RequestHandler();
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
                                params.put("IPartNo", commonFuntionObj.trimText(IPartNo));
                                params.put("IVendorCode", commonFuntionObj.trimText(IVendorID));
                                params.put("Quantity", commonFuntionObj.trimText(quantityEditText.getText().toString()));
                                params.put("IFacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this)));
                                requestHandler.sendPostRequest(CreatePOActivity.this, NetworkUrl.GetPOCost, params, resultInterface);
                            } else {
                                if (isFromAddButtonClick) {
                                    isFromTogetPrice = true;
                                    isFromServiceLocation = false;
                                    isFromUpdatePart = false;
                                    isFromAddPart = false;
                                    isFromAddPO = false;
                                    isFromPurchesUnitHelp = false;
                                    isFromReceivingPO = false;
                                    isFromDeletePart = false;
                                    isFromEditNotes = false;
                                    isFromGetPONotes = false;
                                    isFromSerialNoValidity = false;
                                    RequestHandler requestHandler = new RequestHandler();
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
                                    params.put("IPartNo", commonFuntionObj.trimText(IPartNo));
                                    params.put("IVendorCode", commonFuntionObj.trimText(IVendorID));
                                    params.put("Quantity", commonFuntionObj.trimText(quantityEditText.getText().toString()));
                                    params.put("IFacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this)));
                                    requestHandler.sendPostRequest(CreatePOActivity.this, NetworkUrl.GetPOCost, params, resultInterface);
                                } else {
                                    if (Double.parseDouble(quantityEditText.getText().toString()) <= receivedQuantity) {
                                        commonFuntionObj.showOKAlert(CreatePOActivity.this,masterLanguage.getMaping("orderqtygreaterthanrec","Order Quantity should be greater than Received Quantity"));
                                        quantityEditText.requestFocus();
                                        purchesCostEditText.clearFocus();

                                    }
                                }
                            }
                        } else {
                            commonFuntionObj.showOKAlert(CreatePOActivity.this,masterLanguage.getMaping("pleaseselectpart","Please select part"));
                        }
                    } else {
                        commonFuntionObj.showOKAlert(CreatePOActivity.this,masterLanguage.getMaping("pleaseselectpart","Please select part"));
                    }
                }
            }
        });
        //---------------------- end --------------------//

        //------- to show dialog ---------//
        partDialog.show();
        //------------ end --------------//

    }
    //------------- end ----------------//

    /**
     * Validates the add/edit PO part form before the part is added.
     */
    private boolean isPartValid() {
        // Fails when any of the six fields is empty; one alert covers them all, and parsing of the
        // numbers is left to the callers.
        boolean flag = true;

        if (TextUtils.isEmpty(purchesUnitEditText.getText().toString())) {
            flag = false;
        }
        if (TextUtils.isEmpty(purchesCostEditText.getText().toString())) {
            flag = false;
        }
        if (TextUtils.isEmpty(conversionEditText.getText().toString())) {
            flag = false;
        }
        if (TextUtils.isEmpty(partEdittext.getText().toString())) {
            flag = false;
        }
        if (TextUtils.isEmpty(serviceLocationEditText.getText().toString())) {
            flag = false;
        }
        if (TextUtils.isEmpty(quantityEditText.getText().toString())) {
            flag = false;
        }

        if(!flag)
            CommonFunctions.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("feildmarkwithmandatory", "fields marked with * are mandatory.") );
        return flag;

    }

    /**
     * Prepares the request parameters and calls the backend API to add a part to the PO.
     */
    private void callWebserviceToAddPart() {

        // From a part screen, the part attributes that dismissDialog would set from a search
        // result are taken from the part info map instead.
        if(isFromPart)
        {
            IPartNo=""+intentIPartNo;
            PartDescription=partInfoHashMap.get("Description");
            ConversionFactor=partInfoHashMap.get("Description");
            ManufacturerCode="";
            ManufacturerName="";
            BillingType=partInfoHashMap.get("BillingTypeCode");
            BillingDesc=partInfoHashMap.get("BillingTypeDesc");
            StockType=partInfoHashMap.get("IInvTypeCode");
            UOM_Code=partInfoHashMap.get("uom");
            IUomCode=Integer.parseInt(partInfoHashMap.get("IUomCode"));
            IssueIuomCode=partInfoHashMap.get("IUomCode");
            IBillingTypeCode=partInfoHashMap.get("IBillingTypeCode");
            IS_Serialize=partInfoHashMap.get("SrNo");

            Log.v("IS_Serialize", "" + IS_Serialize);
        }

        isFromServiceLocation=false;
        isFromUpdatePart=false;
        isFromAddPart=true;
        isFromAddPO=false;
        isFromTogetPrice=false;
        isFromPurchesUnitHelp=false;
        isFromReceivingPO=false;
        isFromDeletePart=false;
        isFromGetPONotes=false;
        isFromEditNotes=false;
        isFromSerialNoValidity=false;
        isFromPOEmail=false;
        RequestHandler reqObj = new RequestHandler();

        Map params = new HashMap<>();
        params.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
        params.put("IPoNo", commonFuntionObj.trimText(iPONO));
        // 0 asks for a new line; the add reply carries the assigned number in its field 1.
        params.put("LineItemSrNo", "0");
        params.put("PartNo", commonFuntionObj.trimText(partEdittext.getText().toString()));
        params.put("PartDescription", commonFuntionObj.trimText(PartDescription));
        params.put("Quantity", commonFuntionObj.trimText(quantityEditText.getText().toString()));
        params.put("POPrice", commonFuntionObj.trimText(purchesCostEditText.getText().toString()));
        params.put("PurchaseUOM", commonFuntionObj.trimText(purchesUnitEditText.getText().toString()));
        params.put("IssueUOM", commonFuntionObj.trimText(UOM_Code));
        params.put("IUomCode", commonFuntionObj.trimNumber(""+IUomCode));
        params.put("IssueIuomCode", commonFuntionObj.trimText(""+IUomCode));
            try {
                // Rounded, so typed 2.5 sends 3, and text that does not parse sends 0.
                // finalConversionFactor keeps the rounded value.
                finalConversionFactor = Math.round(Double.parseDouble(conversionEditText.getText().toString()));
                params.put("ConversionFactor", "" + finalConversionFactor);
            } catch (Exception e) {
                params.put("ConversionFactor", "" + 0);
            }

        params.put("RoomCode", commonFuntionObj.trimText(RoomCode));
        params.put("FacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultFacilityCode(CreatePOActivity.this)));
        params.put("RoomAreaCode", commonFuntionObj.trimText(serviceLocationEditText.getText().toString()));
        params.put("GenDateFormat", commonFuntionObj.trimText(preferencesObj.getDateFormat(CreatePOActivity.this)));
        params.put("VendorCode", ""+commonFuntionObj.trimText(vendorEdittext.getText().toString()));
        params.put("InventoryCode", "");
        params.put("ManufacturerCode", commonFuntionObj.trimText(ManufacturerCode));
        params.put("ManufacturerName", commonFuntionObj.trimText(ManufacturerName));
        params.put("BillingType", ""+commonFuntionObj.trimText(BillingType));
        params.put("BillingDesc", commonFuntionObj.trimText(BillingDesc));
        params.put("UserID", commonFuntionObj.trimText(preferencesObj.getStrUserId(CreatePOActivity.this)));
        params.put("StockType", commonFuntionObj.trimText(StockType));
        params.put("SupplItemFlag", "" + false);

        params.put("AllowStockForPOItem", commonFuntionObj.trimText(preferencesObj.getAllowStockForPOItem(CreatePOActivity.this)));
        params.put("IRoomCode", commonFuntionObj.trimText(IRoomCode));
        params.put("IFacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this)));
        params.put("IRoomAreaCode", commonFuntionObj.trimText(IRoomAreaCode));
        params.put("IPartNo", commonFuntionObj.trimText(IPartNo));
        params.put("IBillingTypeCode", commonFuntionObj.trimText(IBillingTypeCode));

        // Position 0 is the Select placeholder and sends 0; any other position sends the ITax at
        // the same index of ITaxList, and an unchecked taxable box sends 0 regardless.
        String taxRate = "0";
        try {
            if (taxSpinner.getSelectedItemPosition() != 0) {
                taxRate = ITaxList.get(taxSpinner.getSelectedItemPosition());
            }
        } catch (Exception e) {
            taxRate = "0";
        }

        if (taxableCheckbox.isChecked()) {
            params.put("ProvincialITax", taxRate);
        } else {
            params.put("ProvincialITax", "0");
        }

        params.put("Taxable", "" + taxableCheckbox.isChecked());


        // The request's POPrice is the unit cost, while this copy stores the line total in POPrice
        // and the unit cost in POSingleItemPrice: 3 units at 12.50 give 37.5. A quantity or cost
        // that does not parse leaves the total at 0.0.
        addedJsonObject=new JSONObject();

        Double totalCost = 0.0d;
            try {
                totalCost = (Double.parseDouble(quantityEditText.getText().toString()) * Double.parseDouble(purchesCostEditText.getText().toString()));
            } catch (Exception e) {
            }
            try {
                addedJsonObject.put("POPrice", totalCost);
            } catch (Exception e) {

            }

            try {
                addedJsonObject.put("POSingleItemPrice", "" + purchesCostEditText.getText().toString());
            } catch (Exception e) {
            }

        try {
            addedJsonObject.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("IPoNo", commonFuntionObj.trimText(iPONO));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("LineItemSrNo", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("PartNo", commonFuntionObj.trimText(partEdittext.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("PartDescription", commonFuntionObj.trimText(PartDescription));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("Quantity", commonFuntionObj.trimText(quantityEditText.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put(" ", commonFuntionObj.trimText(purchesCostEditText.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("PurchaseUOM", commonFuntionObj.trimText(purchesUnitEditText.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("IssueUOM", commonFuntionObj.trimText(UOM_Code));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            finalConversionFactor = Math.round(Double.parseDouble(conversionEditText.getText().toString()));
            try {
                addedJsonObject.put("ConversionFactor", "" + finalConversionFactor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            try {
                addedJsonObject.put("ConversionFactor", "" + 0);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        try {
            addedJsonObject.put("RoomCode", commonFuntionObj.trimText(RoomCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("FacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultFacilityCode(CreatePOActivity.this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("RoomAreaCode", commonFuntionObj.trimText(serviceLocationEditText.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("GenDateFormat", commonFuntionObj.trimText(preferencesObj.getDateFormat(CreatePOActivity.this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("VendorCode", "" + commonFuntionObj.trimText(vendorEdittext.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("InventoryCode", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("ManufacturerCode", commonFuntionObj.trimText(ManufacturerCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("ManufacturerName", commonFuntionObj.trimText(ManufacturerName));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            addedJsonObject.put("BillingType", ""+commonFuntionObj.trimText(BillingType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("BillingDesc", commonFuntionObj.trimText(BillingDesc));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            addedJsonObject.put("UserID", commonFuntionObj.trimText(preferencesObj.getStrUserId(CreatePOActivity.this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("StockType", commonFuntionObj.trimText(StockType));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            addedJsonObject.put("SupplItemFlag", "" + false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            addedJsonObject.put("AllowStockForPOItem", commonFuntionObj.trimText(preferencesObj.getAllowStockForPOItem(CreatePOActivity.this)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            addedJsonObject.put("IRoomCode", commonFuntionObj.trimText(IRoomCode));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Kept so isContainSerialPart can later tell whether this line needs serial numbers
            // before receiving.
            addedJsonObject.put("IS_Serialize", ""+IS_Serialize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("IFacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("IRoomAreaCode", commonFuntionObj.trimText(IRoomAreaCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("IPartNo", commonFuntionObj.trimText(IPartNo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("IssueIuomCode", commonFuntionObj.trimText(""+IUomCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedJsonObject.put("IUomCode", commonFuntionObj.trimNumber(""+IUomCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
            try {
                addedJsonObject.put("IBillingTypeCode", commonFuntionObj.trimText(IBillingTypeCode));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Stored separately so the serial check still has the part's number;
                // openSerialNoPopup sends it as iPartNo.
                addedJsonObject.put("originalIPartNo", commonFuntionObj.trimText(IPartNo));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike the request, position 0 stores the placeholder -1 here, which
            // openEditPartDialog maps back to position 0 through ITaxList.indexOf.
            if (taxableCheckbox.isChecked()) {
                try {
                    addedJsonObject.put("ProvincialITax", ITaxList.get(taxSpinner.getSelectedItemPosition()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    addedJsonObject.put("ProvincialITax", "0");
                } catch (Exception e) {
                }

            }

            // These puts replace the IUomCode and IssueIuomCode values written above, storing the
            // trimNumber result as text in both.
            try {
                addedJsonObject.put("IUomCode", "" + commonFuntionObj.trimNumber("" + IUomCode));
            } catch (Exception e) {
            }
            try {
                addedJsonObject.put("IssueIuomCode", "" + commonFuntionObj.trimNumber("" + IUomCode));
            } catch (Exception e) {
            }
            try {
                addedJsonObject.put("Taxable", "" + taxableCheckbox.isChecked());
            } catch (Exception e) {
                e.printStackTrace();
            }

        // The reply goes to the isFromAddPart branch, which completes addedJsonObject and appends
        // it to the list.
        reqObj.sendPostRequest(CreatePOActivity.this, NetworkUrl.AddEditPOItem, params, resultInterface);

    }

    /**
     * Edits the line in selectedPartObject, identified by its line number. As in the add request,
     * POPrice carries the unit cost and the conversion factor is rounded. If the object has
     * neither line-number key, or any other step throws, the exception is logged and nothing is
     * sent. The reply goes to the isFromUpdatePart branch.
     */
    private void callWebserviceToUpdatePart() {
        try {
        isFromServiceLocation = false;
        isFromAddPart = false;
        isFromAddPO = false;
        isFromTogetPrice = false;
        isFromPurchesUnitHelp = false;
        isFromReceivingPO = false;
        isFromDeletePart = false;
        isFromEditNotes = false;
        isFromGetPONotes = false;
        isFromSerialNoValidity = false;
        isFromUpdatePart = true;

        isFromPOEmail = false;

        RequestHandler requestHandler = new RequestHandler();

        Map<String, String> postParam = new HashMap<String, String>();

        postParam.put("CompanyCode",commonFuntionObj.trimText(preferencesObj.getCompanyCode(this)));

        postParam.put("IPoNo", commonFuntionObj.trimText(iPONO));

        try {
            // Lines built here carry LineItemSrNo; the fallback covers lines keyed
            // Line_Item_Sr_No.
            postParam.put("LineItemSrNo", selectedPartObject.getString("LineItemSrNo"));
        } catch (Exception e) {
            postParam.put("LineItemSrNo", selectedPartObject.getString("Line_Item_Sr_No"));
        }

        postParam.put("Quantity",commonFuntionObj.trimText(quantityEditText.getText().toString()));
        postParam.put("POPrice", commonFuntionObj.trimText(purchesCostEditText.getText().toString()));
        postParam.put("PurchaseUOM", commonFuntionObj.trimText(purchesUnitEditText.getText().toString()));

        postParam.put("IssueUOM", commonFuntionObj.trimText(UOM_Code));


        postParam.put("IUomCode", commonFuntionObj.trimNumber(IUomCode + ""));

        postParam.put("IssueIuomCode", commonFuntionObj.trimNumber(IUomCode + ""));

        try {
            finalConversionFactor = Math.round(Double.parseDouble(conversionEditText.getText().toString()));
            postParam.put("ConversionFactor", finalConversionFactor + "");
        } catch (Exception e) {
            postParam.put("ConversionFactor", "0");
        }




        postParam.put("RoomCode", commonFuntionObj.trimText(RoomCode));
        postParam.put("FacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultFacilityCode(this)));
        postParam.put("RoomAreaCode", commonFuntionObj.trimText(serviceLocationEditText.getText().toString()));
        postParam.put("GenDateFormat", commonFuntionObj.trimText(preferencesObj.getDateFormat(this)));

        postParam.put("VendorCode", commonFuntionObj.trimText(vendorEdittext.getText().toString()+""));
        postParam.put("UserID", commonFuntionObj.trimText(preferencesObj.getStrUserId(this)));

        postParam.put("IFacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultIFacilityCode(this)));
        postParam.put("IRoomAreaCode", commonFuntionObj.trimText(IRoomAreaCode));
        postParam.put("IPartNo", commonFuntionObj.trimText(IPartNo));
        postParam.put("IRoomCode", commonFuntionObj.trimText(IRoomCode));
        postParam.put("IBillingTypeCode", commonFuntionObj.trimText(IBillingTypeCode));

        postParam.put("AllowStockForPOItem", commonFuntionObj.trimText(preferencesObj.getAllowStockForPOItem(this)));

        String tax = "0";

        // Same tax rule as the add request: position 0 or a failure gives 0.
        try {
            if (taxSpinner.getSelectedItemPosition() != 0) {
                int posValue = taxSpinner.getSelectedItemPosition();
                tax = ITaxList.get(posValue);
            } else {
                tax = "0";
            }
        } catch (Exception e) {
            tax = "0";
        }

        if (taxableCheckbox.isChecked()) {
            postParam.put("ProvincialITax", tax);
        } else {
            postParam.put("ProvincialITax", "0");
        }
        postParam.put("Taxable", taxableCheckbox.isChecked() + "");

        requestHandler.sendPostRequest(this, NetworkUrl.EditPOItem, postParam,resultInterface);
         } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a chosen part and stored service-location settings. The request sends the PO facility
     * and room codes from preferences with a part number of 0, and the reply goes to the
     * isFromServiceLocation branch.
     */
    private void callWebserviceOfServiceLocation() {
        if (isValid()) {
            if(isServiceLocationAvailable()) {
                isFromServiceLocation = true;
                isFromAddPart = false;
                isFromTogetPrice = false;
                isFromAddPO = false;
                isFromPurchesUnitHelp = false;
                isFromReceivingPO = false;
                isFromDeletePart = false;
                isFromEditNotes = false;
                isFromGetPONotes = false;
                isFromSerialNoValidity = false;
                isFromUpdatePart = false;
                isFromPOEmail = false;

                if (IPartNo.length() < 1) {
                    IPartNo = "0";
                }
                RequestHandler requestHandler = new RequestHandler();
                Map<String, String> postParam = new HashMap<String, String>();


                postParam.put("pintCompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(this)));
                postParam.put("IFacilityCode", commonFuntionObj.trimText(preferencesObj.getPOIFacilityCode(this)));
                postParam.put("IRoomCode", commonFuntionObj.trimText(preferencesObj.getPOIRoomCode(this)));

                postParam.put("IPartNo", "0");

                requestHandler.sendPostRequest(this, NetworkUrl.GetStockingLoc,postParam,resultInterface);
            }
        } else {
            commonFuntionObj.showOKAlert(this, "Select part");
        }
    }

    /**
     * Both stored values only need to be non-null, so empty strings pass. Otherwise an OK-only
     * alert explains the missing setting and the caller skips the lookup.
     */
    private boolean isServiceLocationAvailable() {
        String serviceType = preferencesObj.getServiceType(this);
        String serviceLocation = preferencesObj.getServiceLocation(this);
        if(serviceType != null && serviceLocation != null) {
            return true;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
            builder.setMessage(masterLanguage.getMaping("uhavsetservicelocplzset", "You have not set the Service location yet. Please set Service location"));
            builder.setPositiveButton(masterLanguage.getMaping("ok", "OK"), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            getString(android.R.string.ok);
            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            alert.show();



            return false;
        }
    }

    /**
     * A part counts as chosen when the part field holds any text.
     */
    private boolean isValid() {
        if (TextUtils.isEmpty(partEdittext.getText().toString())) {
            return false;
        }
        return true;
    }

    /**
     * Opens the part search in its FromPO mode as a dialog fragment on the support fragment
     * manager.
     */
    private void openPartSearchDialog() {
        PartSearchDialogFragment searchDialogFragment = PartSearchDialogFragment.newInstance("FromPO",null);
        searchDialogFragment.show(getSupportFragmentManager(),"Dialog");
    }

    /**
     * Fills the open part dialog from a part-search result. It is static and writes only static
     * fields, so one of the part dialogs must already have been built; otherwise the view fields
     * are null. The six fields are cleared first, then the part number, attributes and issue unit
     * are set. RoomCode, IRoomCode and IRoomAreaCode are not reset, although the location field is
     * cleared.
     */
    public static void dismissDialog(Intent data) {
        Log.v("data",data+"");
        purchesUnitEditText.setText("");
        purchesCostEditText.setText("");
        conversionEditText.setText("");
        partEdittext.setText("");
        serviceLocationEditText.setText("");
        quantityEditText.setText("");

        partEdittext.setText(data.getStringExtra("partNo"));
        // Missing int extras read as 0, so a result without iPartNo gives IPartNo 0.
        IPartNo = data.getIntExtra("iPartNo", 0) +"";
        PartDescription  = data.getStringExtra("desc");

        ConversionFactor = CommonFunctions.setDisplayPartText(data.getStringExtra("conversionfactor"));
        ManufacturerCode = CommonFunctions.setDisplayPartText(data.getStringExtra("Manufacturer_Code"));
        ManufacturerName = CommonFunctions.setDisplayPartText(data.getStringExtra("Manufacturer_Name"));
        BillingType = CommonFunctions.setDisplayPartText(data.getStringExtra("Billing_Type_Code"));
        IBillingTypeCode = data.getStringExtra("IBilling_Type_Code");
        BillingDesc = CommonFunctions.setDisplayPartText(data.getStringExtra("Billing_Type_Description"));
        StockType = CommonFunctions.setDisplayPartText(data.getStringExtra("IInvTypecode"));

        UOM_Code = data.getStringExtra("UOM_Code");
        IUomCode = data.getIntExtra("IUOM_Code", 0);
        Log.v("IUomCode", IUomCode + "");

        try {
            IssueIuomCode = data.getIntExtra("IUOM_Code", 0) + "";
        } catch (Exception e) {
        }
        IS_Serialize = data.getStringExtra("Serial_Number_Required");

        // getStringExtra returns null for a missing extra, so Tax_Required must be present here.
        // Any value other than 1 turns tax off for this part; 1 leaves the current tax state
        // unchanged.
        String taxReqd = data.getStringExtra("Tax_Required");

        Log.v("IS_Serialize", IS_Serialize + "");

        if(!taxReqd.equalsIgnoreCase("1")){
            taxSpinner.setEnabled(false);
            taxSpinner.setFocusable(false);
            taxableCheckbox.setChecked(false);
        }

        try {
            purchesUnitEditText.setText(CommonFunctions.setDisplayPartText(UOM_Code));
        } catch (Exception e) {
           serviceLocationEditText.setText("");
        }
    }

    /**
     * Receives the vendor popup's result as a JSON string. NewDataSet.Table may be one object or
     * an array, so both are gathered into vendorArray: several vendors open
     * VendorListDialogActivity for request 1002, one is applied directly, and none, a missing
     * Table or unparsable text offers to create a vendor.
     */
    @Override
    public void onOkClick(String popupName) {

        JSONArray vendorArray = new JSONArray();

        try {
            JSONObject object = new JSONObject(popupName);
            object = object.getJSONObject("NewDataSet");
            if(object.has("Table")){
                if(object.get("Table") instanceof JSONObject) {
                    vendorArray.put(object.getJSONObject("Table"));
                } else {
                    vendorArray = object.getJSONArray("Table");
                }
                if(vendorArray.length() > 1) {
                    Intent intent = new Intent(CreatePOActivity.this, VendorListDialogActivity.class);
                    intent.putExtra("VENDOR_INTENT_DATA", vendorArray.toString());
                    startActivityForResult(intent, 1002);
                } else if(vendorArray.length() == 1) {
                    try {
                        JSONObject jsonObject = vendorArray.getJSONObject(0);
                        vendorEdittext.setText(jsonObject.getString("Vendor_Code"));
                        VendorType = jsonObject.getString("Vendor_Type");
                        IVendorID = jsonObject.getString("IVendor_Code");
                        Log.v("IVendorID",""+IVendorID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    displayDialogForNewVendor();
                }

            }else{
                displayDialogForNewVendor();
            }
        } catch (JSONException e) {
            displayDialogForNewVendor();
        }


    }

    /**
     * Create opens CreateVenderActivity for request 1003, flagged as opened from another screen;
     * Cancel only closes the alert.
     */
    private void displayDialogForNewVendor() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CreatePOActivity.this,R.style.MyDialogTheme);
        alertDialogBuilder.setMessage(masterLanguage.getMaping("vendorfounddouawantaddnewvendor", "Vendor not found.\nDo you want to add new Vendor?"));
        alertDialogBuilder
                .setPositiveButton("Create",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                Intent intentCreatePO = new Intent(
                                        CreatePOActivity.this,
                                        CreateVenderActivity.class);
                                intentCreatePO.putExtra(
                                        "INTENT_VALUE_IS_FROM_ANOTHER_ACTIVITY",
                                        true);
                                startActivityForResult(intentCreatePO,
                                        1003);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(masterLanguage.getMaping("cancel", "Cancel"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * 1002 returns a picked vendor, 1003 a newly created vendor, and REQ_CODE_SPEECH_CREATE_PO spoken comment text. For
     * 1002 and 1003, data is read without a null check when the result is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // vendor picked from the vendor list
            case 1002:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("VENDOR_RESULT_DATA");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        vendorEdittext.setText(jsonObject.getString("Vendor_Code"));
                        VendorType = jsonObject.getString("Vendor_Type");
                        IVendorID = jsonObject.getString("IVendor_Code");
                        Log.v("IVendorID",""+IVendorID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // new vendor created
            case 1003:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");
                    vendorEdittext.setText(result);
                    // A vendor created from here is recorded with type V; the vendor code comes
                    // from the result extra.
                    VendorType = "V";
                    try {
                        IVendorID = data.getStringExtra("IVENDORID");
                    } catch (Exception e) {

                    }
                }
                break;

            // speech input for the comment
            case REQ_CODE_SPEECH_CREATE_PO: {
                Log.v("In","REQ_CODE_SPEECH_INPUT");
                if (resultCode == RESULT_OK && null != data) {
                    Log.v("In","RESULT_OK");
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first recognition result is appended, after a space, to the field bound
                    // by setOnClickEvent.
                    commentEditText.append(" "+result.get(0));
                }
                break;
            }

        }
    }

	/**
	 * Routes each reply by the first true isFrom flag in this if-else order: service location,
	 * receiving, Save, unit help, price, add line, serial check, delete, update, get notes, edit
	 * notes and email. The flags describe the most recent request sent, and each branch parses the
	 * reply in the format of its own request.
	 */
	@Override
	public void onSuccess(String successResult) {

		if (isFromServiceLocation) {
			try {
				// The lookup returns NewDataSet.Table as a single object for one row and an array
				// for several, so both shapes are gathered into jsonArray, which CustomAdapter
				// reads.
				jsonArray = new JSONArray();
				JSONObject rootJsonObject = new JSONObject(successResult);
				JSONObject mainjsonObject = rootJsonObject.getJSONObject("NewDataSet");
				if (mainjsonObject.get("Table") instanceof JSONObject) {
					jsonArray.put(mainjsonObject.getJSONObject("Table"));
				} else {
					jsonArray = mainjsonObject.getJSONArray("Table");
				}

				// Several rows open a choice list whose taps fill the location and dismiss the
				// dialog; a single row is applied at once.
				if (jsonArray.length() > 1) {

					// dialog for choosing one of the service locations
					final AlertDialog.Builder alert = new AlertDialog.Builder(CreatePOActivity.this);
					LayoutInflater inflaterObj = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = inflaterObj.inflate(R.layout.issue_unit_dialog_layout, null);
					alert.setView(view);
					// Stored in the static dialog field so the close button and CustomAdapter's
					// row taps can dismiss this list.
					dialog = alert.create();
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					ListView lisView = (ListView) view.findViewById(R.id.issue_unit_listview);
					Button closeButton = (Button) view.findViewById(R.id.issue_unit_close_button);
					((TextView) view.findViewById(R.id.dialog_list_header_textview))
							.setText(masterLanguage.getMaping("servicelocation", "Service Locations"));
					closeButton.setText(masterLanguage.getMaping("close", closeButton.getText()
							.toString()));
					lisView.setAdapter(new CustomAdapter());
					closeButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else if (jsonArray.length() == 1) {
					JSONObject jsonObject = jsonArray.getJSONObject(0);

					// callWebserviceOfServiceLocation clears isFromPurchesUnitHelp, so the
					// stocking-location branch below is the one taken here.
					if (isFromPurchesUnitHelp) {
						try {
							purchesUnitEditText.setText(commonFuntionObj.setDisplayPartText(jsonObject
									.getString("UOM_Code")));
						} catch (Exception e) {
							serviceLocationEditText.setText("");
						}
					} else {
						try {
							serviceLocationEditText.setText(commonFuntionObj.setDisplayPartText(jsonObject
									.getString("Room_Area_Code")));
							RoomCode = jsonObject
									.getString("Room_Code");

							// Rows lacking the internal room codes fall back to 0; a missing
							// Room_Area_Code or Room_Code instead clears the location field and
							// RoomCode.
							try {
								IRoomCode = jsonObject.getString("IRoom_Code");
							} catch (Exception e) {
								IRoomCode = "0";
							}
							try {
								IRoomAreaCode = jsonObject.getString("IRoom_Area_Code");
							} catch (Exception e) {
								IRoomAreaCode = "0";
							}

						} catch (Exception e) {

							serviceLocationEditText.setText("");
							RoomCode = "";
						}

					}
				} else {

					Log.v("Records not found", "Records not found");
					commonFuntionObj.showOKAlert(this, "Records not found");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				commonFuntionObj.showOKAlert(this, "Records not found");
			}
		} else if (isFromReceivingPO) {
			// contains is case-sensitive: this reply must hold Success with a capital S, while the
			// other branches look for lowercase success.
			if (successResult.contains("Success")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
				builder.setMessage(masterLanguage.getMaping("porecsuccess", "PO received successfully"));
				builder.setPositiveButton(getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								// Mark the PO as received in the saved PO list
								try {
									// Marks the matching entry, compared ignoring case, as
									// received in the saved PO list kept in preferences; a failure
									// there is logged and the remaining steps still run.
									JSONArray history_poArray = new JSONArray(preferencesObj.getPoList(CreatePOActivity.this));
									for (int i = 0; i < history_poArray.length(); i++) {
										JSONObject history_poobj = history_poArray.getJSONObject(i);
										String PoNo = history_poobj.getString("PoNo");
										Log.v("poNumber", "" + PoNo);
										Log.v("poNo", "" + poNo);
										if (PoNo.equalsIgnoreCase(poNo)) {
											history_poobj.remove("isReceived");
											history_poobj.put("isReceived", "true");
										}
										Log.v("jsonObject", "" + history_poobj);
									}
									preferencesObj.setPoList(CreatePOActivity.this, history_poArray.toString());
								} catch (Exception e) {
									e.printStackTrace();
								}

								// remove po from history

								try {
									// Drops the PO from the local history table, so it no longer
									// appears in the history list.
									dbTable_poHistory.removePoFromHistory(poNo);
								} catch (Exception e) {
								}

								// Screens that launched this activity from a vendor or a part
								// receive RESULT_OK; other launches finish with the default
								// result.
								if (isFromVendor) {
									Intent returnIntent = new Intent();
									setResult(Activity.RESULT_OK, returnIntent);
								}
								if (isRedirectedFromPart) {
									Intent returnIntent = new Intent();
									setResult(Activity.RESULT_OK, returnIntent);
								}

								dialog.dismiss();
								finish();

							}
						});
				AlertDialog alert1 = builder.create();
				alert1.setCanceledOnTouchOutside(false);
				alert1.setCancelable(false);
				alert1.show();
			} else {

				commonFuntionObj.showOKAlert(this, masterLanguage.getMaping("errorinrecpo", "Error in receiving PO"));
			}

		} else if (isFromAddPO) {
			// The reply is pipe-separated: for success|123|PO9, iPONO becomes 123 and poNo PO9.
			// These are stored inside the OK handler, so they are set only after the user taps OK
			// on the success message.
			if (successResult.contains("success")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
				builder.setMessage(masterLanguage.getMaping("poaddedsuccess", "PO has been added successfully"));
				builder.setPositiveButton(getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								partLayout.setVisibility(View.VISIBLE);
								getNotesImageView.setVisibility(View.VISIBLE);
								List<String> aList = Arrays.asList(successResult.split("\\|"));
								poNo = aList.get(2);
								iPONO = aList.get(1);

								// Appends the new PO to the saved PO list in preferences; the
								// history table row is added next.
								saveValuesToOffline(aList);

								POHistoryObject poHistoryObject = new POHistoryObject();
								poHistoryObject.IPONo = iPONO;
								poHistoryObject.PONo = poNo;
								poHistoryObject.IVENDERID = IVendorID;
								poHistoryObject.VENDER_CODE = "";
								poHistoryObject.VENDER_NAME = vendorNameEdittext.getText().toString();
								// The history date uses the pattern MM/dd/yyyy HH:mm in the
								// device's default locale and time zone.
								SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
								Calendar cal = Calendar.getInstance();
								Date currentDate = cal.getTime();
								poHistoryObject.DATE = sdf.format(currentDate);
								poHistoryObject.Notes = notesEditText.getText().toString();
								dbTable_poHistory.add(poHistoryObject); //add po in history

								// Once saved, the header cannot change: the PO number, auto box,
								// vendor, notes and voice input are locked and Save is hidden.
								emailImageview.setVisibility(View.VISIBLE);
								autoPOEditText.setText(poNo);
								autoPOEditText.setEnabled(false);
								autoPOEditText.setFocusable(false);
								autoPOEditText.setBackground(getResources()
										.getDrawable(R.drawable.edit_text_disable_border));

								checkBox.setEnabled(false);
								checkBox.setFocusable(false);

								vendorHelpButton.setEnabled(false);
								vendorHelpButton.setFocusable(false);

								vendorEdittext.setEnabled(false);
								vendorEdittext.setFocusable(false);

								notesEditText.setEnabled(false);
								notesEditText.setFocusable(false);

								saveButton.setVisibility(View.GONE);

								voiceSearch.setFocusable(false);
								voiceSearch.setEnabled(false);

								notesLayout.setBackground(getResources()
										.getDrawable(R.drawable.edit_text_disable_border));

								dialog.dismiss();

								// From a part screen, the add dialog opens straight away with the
								// launching part prefilled, since isFromPart is still true.
								if (isFromPart) {
									isFromAddButtonClick = true;
									openPartDialog();
								}
							}
						});
				AlertDialog alert1 = builder.create();
				alert1.setCanceledOnTouchOutside(false);
				alert1.setCancelable(false);
				alert1.show();
			} else {
				commonFuntionObj.showOKAlert(this, "Error in adding PO");
			}

		} else if (isFromPurchesUnitHelp) {
			try {
				// The unit lookup replies with a plain JSON array, unlike the NewDataSet shape of
				// the location lookup.
				jsonArray = new JSONArray(successResult);
				if (jsonArray.length() > 1) {

					// dialog for choosing one of the purchase units
					final AlertDialog.Builder alert = new AlertDialog.Builder(CreatePOActivity.this);
					LayoutInflater inflaterObj = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = inflaterObj.inflate(R.layout.issue_unit_dialog_layout, null);
					alert.setView(view);
					dialog = alert.create();
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					ListView lisView = (ListView) view.findViewById(R.id.issue_unit_listview);
					Button closeButton = (Button) view.findViewById(R.id.issue_unit_close_button);
					((TextView) view.findViewById(R.id.dialog_list_header_textview))
							.setText(masterLanguage.getMaping("purchaseunit", "Purchase Unit"));
					closeButton.setText(masterLanguage.getMaping("close", closeButton.getText()
							.toString()));
					lisView.setAdapter(new CustomAdapter());
					closeButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else if (jsonArray.length() == 1) {
					JSONObject jsonObject = jsonArray.getJSONObject(0);

					// The flag is still true in this branch, so the unit is set and the location
					// code below does not run.
					if (isFromPurchesUnitHelp) {
						try {
							purchesUnitEditText.setText(commonFuntionObj.setDisplayPartText(jsonObject
									.getString("UOM_Code")));
						} catch (Exception e) {
							serviceLocationEditText.setText("");
						}
					} else {
						try {
							serviceLocationEditText.setText(commonFuntionObj.setDisplayPartText(jsonObject
									.getString("Room_Area_Code")));
							RoomCode = jsonObject
									.getString("Room_Code");
							try {
								IRoomCode = jsonObject.getString("IRoom_Code");
							} catch (Exception e) {
								IRoomCode = "0";
							}
							try {
								IRoomAreaCode = jsonObject.getString("IRoom_Area_Code");
							} catch (Exception e) {
								IRoomAreaCode = "0";
							}
						} catch (Exception e) {

							serviceLocationEditText.setText("");
							RoomCode = "";
						}

					}
				} else {
					commonFuntionObj.showOKAlert(this, "Records not found");
				}
			} catch (JSONException e) {
				commonFuntionObj.showOKAlert(this, "Records not found");
			}

		} else if (isFromTogetPrice) {
			try {
				// The cost reply must hold a single Table object; an array or other shape throws a
				// JSONException, which is logged, and the fields stay unchanged. Both values are
				// shown with two decimals, so a cost of 12.5 appears as 12.50.
				JSONObject rootJsonObject = new JSONObject(successResult);
				JSONObject jsonObject = rootJsonObject.getJSONObject("NewDataSet");
				JSONObject resultJsonObject = jsonObject.getJSONObject("Table");
				String totalPrice = resultJsonObject.getString("Purchase_Cost");
				purchesCostEditText.setText(String.format("%.2f", Double.parseDouble(totalPrice)));
				String conversionFactor = resultJsonObject.getString("Conversion_Factor");
				conversionEditText.setText(String.format("%.2f", Double.parseDouble(conversionFactor)));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (isFromAddPart) {

			// Success replies carry the new line number in field 1: success|7 makes the copy's
			// LineItemSrNo 7.
			List<String> aList = Arrays.asList(successResult.split("\\|"));
			if (successResult.contains("success")) {
				try {
					addedJsonObject.put("LineItemSrNo", aList.get(1));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					try {
						// Stores the conversion factor as typed, while the request sent the
						// rounded value: typed 1.5 was sent as 2 but stays 1.5 here, which the
						// serial popup and the list display use.
						addedJsonObject.put("finalConversionFactor", "" + conversionEditText.getText().toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					partJSONArray.put(addedJsonObject);
					Log.v("partJSONArray", "" + partJSONArray);

					if (partJSONArray.length() > 0) {
						receivePOButton.setVisibility(View.VISIBLE);
					}

					// Update PO is Received status to false
					try {
						// A PO with open lines is marked not received in the saved PO list;
						// failures there are ignored.
						JSONArray history_poArray = new JSONArray(preferencesObj.getPoList(CreatePOActivity.this));
						for (int i = 0; i < history_poArray.length(); i++) {
							JSONObject history_poobj = history_poArray.getJSONObject(i);
							if (history_poobj.getString("PoNo").equalsIgnoreCase(poNo)) {
								history_poobj.remove("isReceived");
								history_poobj.put("isReceived", "false");
							}
						}
						preferencesObj.setPoList(CreatePOActivity.this, history_poArray.toString());
					} catch (Exception e) {
					}

					partAdapter.notifyDataSetChanged();

					// The dialog closes only on success; after a failure it stays open for another
					// try.
					partDialog.dismiss();

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				commonFuntionObj.showOKAlert(this, "Error while adding part");
			}

		} else if (isFromSerialNoValidity) {
			// One reply arrives per serialized line. Each row names a ControlId and a Type:
			// ControlId 3 maps to allEditTextArrayList index 2, which turns red on error, with the
			// message in a toast, and gets the normal background otherwise.
			validityCount++;
			Log.v("successResult", "" + successResult);
			JSONArray validityJSONArray;
			JSONObject validityJSONObject;
			try {
				validityJSONArray = new JSONArray(successResult);

				for (int i = 0; i < validityJSONArray.length(); i++) {

					validityJSONObject = validityJSONArray.getJSONObject(i);
					if (validityJSONObject.getString("Type").equalsIgnoreCase("error")) {
						errorCount = errorCount + 1;
						int id = Integer.parseInt(validityJSONObject.getString("ControlId")) - 1;
						allEditTextArrayList.get(id).setBackgroundResource(R.drawable.edit_text_red_background_rounded);
						Toast.makeText(this, validityJSONObject.getString("Message"), Toast.LENGTH_SHORT)
								.show();

					} else {
						int id = Integer.parseInt(validityJSONObject.getString("ControlId")) - 1;
						allEditTextArrayList.get(id).setBackgroundResource(R.drawable.edit_text_background_rounded);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.v("keysArrayList", "" + keysArrayList);
			Log.v("validityCount", "" + validityCount);

			// Receiving is sent only after the last line's reply and only when no reply in the
			// round had an error; otherwise the user corrects the red inputs and presses Save
			// again. A serial check that ends in onError is never counted here, so that round does
			// not reach receiving.
			if (validityCount == edittextHashmapArraylist.size()) {
				Log.v("In", "if");
				Log.v("errorCount", "" + errorCount);
				if (errorCount == 0) {
					// Adds each serialized line with its comma-joined serials to postJSONArray,
					// after the plain lines that isContainSerialPart placed there.
					for (int i = 0; i < edittextHashmapArraylist.size(); i++) {
						String SerialNo = "";
						HashMap<String, ArrayList<EditText>> hashMap = edittextHashmapArraylist.get(i);
						ArrayList<EditText> editTextArrayList = hashMap.get(keysArrayList.get(i));
						for (int j = 0; j < editTextArrayList.size(); j++) {
							if (j == 0) {
								SerialNo = editTextArrayList.get(j).getText().toString();
							} else {
								SerialNo = SerialNo.concat(",").concat(editTextArrayList.get(j).getText().toString());
							}

						}

						try {
							// getPartDetails returns the first line with the key's IPartNo, so
							// when two lines share a part both entries take the first line's
							// number; a null result throws, is logged and that line is left out.
							JSONObject jsonObject = getPartDetails(keysArrayList.get(i));
							JSONObject postedJsonObject = new JSONObject();
							try {
								postedJsonObject.put("LineItemSrNo", jsonObject.getString("LineItemSrNo"));
							} catch (Exception e) {
								postedJsonObject.put("LineItemSrNo", jsonObject.getString("Line_Item_Sr_No"));
							}
							postedJsonObject.put("SerialNo", SerialNo);
							postJSONArray.put(postedJsonObject);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					callWebserviceToRequestPO();
				}
			}

		} else if (isFromDeletePart) {
			Log.v("isFromDeletePart", "isFromDeletePart");
			if (successResult.contains("success")) {
				Log.v("In", "If");
				// Rebuilds the list without the deleted line number; an entry that cannot be read
				// is dropped as well.
				JSONArray tempJsonArray = new JSONArray();
				for (int j = 0; j < partJSONArray.length(); j++) {
					try {
						JSONObject tempjsonObject = partJSONArray.getJSONObject(j);
						String Line_Item_Sr_No = "";
						try {
							Line_Item_Sr_No = tempjsonObject.getString("LineItemSrNo");
						} catch (Exception e) {
							Line_Item_Sr_No = tempjsonObject.getString("Line_Item_Sr_No");
						}
						if (!Line_Item_Sr_No
								.equalsIgnoreCase(selectedLineItemSrNo)) {
							tempJsonArray.put(tempjsonObject);
						}

					} catch (Exception e) {
					}
				}
				partJSONArray = new JSONArray();
				partJSONArray = tempJsonArray;
				// With lines left, receiving stays available; with none, the saved PO list marks
				// the PO received and the receive button is hidden.
				if (tempJsonArray.length() > 0) {
					receivePOButton.setVisibility(View.VISIBLE);
				} else {
					// Update PO is Received status to true

					try {
						JSONArray history_poArray = new JSONArray(preferencesObj.getPoList(CreatePOActivity.this));
						for (int i = 0; i < history_poArray.length(); i++) {
							JSONObject history_poobj = history_poArray.getJSONObject(i);
							if (history_poobj.getString("PoNo").equalsIgnoreCase(poNo)) {
								history_poobj.remove("isReceived");
								history_poobj.put("isReceived", "true");
							}
						}
						preferencesObj.setPoList(CreatePOActivity.this, history_poArray.toString());
					} catch (Exception e) {
					}
					receivePOButton.setVisibility(View.GONE);
				}
				partAdapter.notifyDataSetChanged();
			} else {
				commonFuntionObj.showOKAlert(this, "Error occured while deleting part .\n Please try again later..");

			}

		} else if (isFromUpdatePart) {
			if (successResult.contains("success")) {

				// Finds the edited line by IPartNo and writes into selectedPartObject, which is
				// the same object as that list entry, so the list shows the change after
				// notifyDataSetChanged.
				for (int i = 0; i < partJSONArray.length(); i++) {
					try {
						JSONObject oldPartObject = partJSONArray
								.getJSONObject(i);
						String oldPartNo = oldPartObject.getString("IPartNo");
						if (oldPartNo
								.equalsIgnoreCase(selectedPartObject.getString("IPartNo"))) {
							selectedPartObject.put("Quantity",
									"" + quantityEditText.getText()
											.toString());
							// As when adding, POPrice stores the line total, quantity times unit
							// cost, and 0.0 when either does not parse.
							Double totalPrice = 0.0;
							try {
								totalPrice = Double.parseDouble(quantityEditText.getText()
										.toString())
										* Double.parseDouble(purchesCostEditText.getText().toString());
							} catch (Exception e) {
							}
							selectedPartObject.put("POPrice", totalPrice);
							selectedPartObject.put("POSingleItemPrice", ""
									+ purchesCostEditText.getText().toString());
							selectedPartObject.put("finalConversionFactor",
									conversionEditText.getText().toString());
							selectedPartObject.put("PurchaseUOM",
									purchesUnitEditText.getText().toString());
							selectedPartObject.put("IssueUOM", UOM_Code);
							selectedPartObject.put("IUomCode", IUomCode);
							selectedPartObject.put("IssueIuomCode", IUomCode);
							selectedPartObject
									.put("RoomAreaCode",
											commonFuntionObj.trimText(serviceLocationEditText
													.getText().toString()));
							selectedPartObject
									.put("IRoomAreaCode",
											commonFuntionObj.trimText(IRoomAreaCode));
							selectedPartObject
									.put("IRoomCode",
											commonFuntionObj.trimText(IRoomCode));
							selectedPartObject
									.put("ConversionFactor",
											conversionEditText.getText()
													.toString());
							selectedPartObject
									.put("AllowStockForPOItem",
											preferencesObj.getAllowStockForPOItem(CreatePOActivity.this));

							String ItaxID = "0";
							try {
								if (taxSpinner.getSelectedItemPosition() != 0) {
									ItaxID = ITaxList.get(taxSpinner
											.getSelectedItemPosition());
								} else {
									ItaxID = "0";
								}
							} catch (Exception e) {
								ItaxID = "0";
							}

							if (taxableCheckbox.isChecked()) {
								selectedPartObject.put("ProvincialITax",
										ItaxID);
							} else {
								selectedPartObject.put("ProvincialITax", "0");
							}
							selectedPartObject
									.put("Taxable", "" + taxableCheckbox.isChecked());
						}
						partAdapter.notifyDataSetChanged();
						partDialog.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else {
				// On failure the text after the first pipe is shown as a toast; a reply without a
				// pipe shows nothing.
				try {
					List<String> aList = Arrays
							.asList(successResult.split("\\|"));
					Toast.makeText(this, "" + aList.get(1),
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}

			}

		} else if (isFromGetPONotes) {
			try {
				// This local array shadows the jsonArray field, leaving CustomAdapter's data
				// untouched.
				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObject = new JSONObject(successResult);
				JSONObject mainjsonObject = jsonObject.getJSONObject("NewDataSet");
				if (mainjsonObject.has("Table")) {
					if (mainjsonObject.get("Table") instanceof JSONObject) {
						jsonArray.put(mainjsonObject.getJSONObject("Table"));
					} else {
						jsonArray = mainjsonObject.getJSONArray("Table");
					}
					Log.v("jsonArray", "" + jsonArray);

					// Several notes open a list with edit icons and an Add button, where note
					// number 0 asks for a new note; a single note opens its edit dialog directly;
					// an empty Table shows an alert, and a reply without Table shows nothing.
					if (jsonArray.length() > 1) {

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View notesView = inflate.inflate(R.layout.notes_list_dialog_layout, null);
						builder.setView(notesView);
						notesListDialog = builder.create();
						notesListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						TextView headerText = (TextView) notesView.findViewById(R.id.txthead);
						headerText.setText(masterLanguage.getMaping("notes", headerText.getText().toString()));
						ListView lisView = (ListView) notesView.findViewById(R.id.po_notes_listview);
						NotesListAdapter adapter = new NotesListAdapter(jsonArray);
						lisView.setAdapter(adapter);
						Button addButton = (Button) notesView.findViewById(R.id.po_notes_add_button);
						addButton.setText(masterLanguage.getMaping("add", addButton.getText().toString()));
						addButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								try {
									openNotesAddEditDialog(false, "", "0");
								} catch (Exception e) {
								}

							}
						});
						Button closeButton = (Button) notesView.findViewById(R.id.po_notes_close_button);
						closeButton.setText(masterLanguage.getMaping("close", closeButton.getText().toString()));
						closeButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								notesListDialog.dismiss();

							}
						});

						notesListDialog.show();

					} else if (jsonArray.length() == 1) {
						JSONObject notesObject = jsonArray.getJSONObject(0);
						try {
							openNotesAddEditDialog(true, notesObject
									.getString("Note"), notesObject
									.getString("Note_Sr_No"));
						} catch (Exception e) {
						}
					} else {

						Log.v("Records not found", "Records not found");
						commonFuntionObj.showOKAlert(this, "Records not found");
					}
				}
			} catch (JSONException e) {
			}

		} else if (isFromEditNotes) {
			// After a successful save the notes list, if open, is closed and the notes icon's
			// click is replayed to reload the notes. When the list was never built the dismiss
			// throws and is logged.
			if (successResult.contains("success")) {
				try {
					notesListDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				getNotesImageView.performClick();
			}

		} else if (isFromPOEmail) {

			// The reply text is used as the report's download link, and poNo is passed along with
			// it; the downloaded file comes back through onDownloadFile.
			System.out.println("Po Pdf link" + successResult);

			new RequestHandler().downloadPdf(this, successResult, downloadFileInterface, poNo, masterLanguage);

		}

	}

    /**
     * Linear search by IPartNo, ignoring case; returns the first match, or null when none matches.
     */
    private JSONObject getPartDetails(String id) {
        Log.v("s", "" + id);
        for (int i = 0; i < partJSONArray.length(); i++) {
            try {
                JSONObject dataObject = partJSONArray.getJSONObject(i);
                if (dataObject.getString("IPartNo").equalsIgnoreCase(id)) {
                    return dataObject;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // create po
    private void saveValuesToOffline(List<String> linesInList) {
        // Appends a JSON record of the new PO to the saved PO list in preferences, starting a new
        // list when the stored one cannot be parsed. The record starts as received; adding a line
        // flips it to not received and deleting the last line flips it back. Any other failure is
        // swallowed and nothing is stored.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CompanyCode", SettingPreferences.getCompanyCode(CreatePOActivity.this));
            jsonObject.put("PoNo", linesInList.get(2));
            jsonObject.put("IPoNo", iPONO);
            jsonObject.put("GenDateFormat", preferencesObj.getDateFormat(CreatePOActivity.this));
            jsonObject.put("VendorCode", vendorNameEdittext.getText().toString());
            jsonObject.put("userID", SettingPreferences.getStrUserId(CreatePOActivity.this));
            jsonObject.put("UserName", preferencesObj.getFirstName(CreatePOActivity.this));
            jsonObject.put("AutoGenerate", isAutoGenerated + "");
            jsonObject.put("FacilityCode", SettingPreferences.getDefaultFacilityCode(this));
            jsonObject.put("IFacilityCode", preferencesObj.getDefaultIFacilityCode(this));
            jsonObject.put("Notes", notesEditText.getText().toString());
            jsonObject.put("currentDate", System.currentTimeMillis());
            jsonObject.put("isReceived", "true");
            JSONArray poListJSONArray;
            try {
                poListJSONArray = new JSONArray(preferencesObj.getPoList(this));
            } catch (Exception e) {
                poListJSONArray = new JSONArray();
            }

            poListJSONArray.put(jsonObject);
            preferencesObj.setPoList(this, poListJSONArray.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Loads a PO chosen from history: it copies the lines, rebuilds the adapter, locks the header
     * fields as after Save and closes the history dialog, which must exist. Setting isFromSavedPO
     * switches the part dialogs to the received-quantity checks.
     */
    public void setList(JSONArray jsonArray, POHistoryObject myList) {
        iPONO = myList.IPONo;
        getNotesImageView.setVisibility(View.VISIBLE);

        try {
            // The string round trip gives partJSONArray its own copy, so later edits to lines do
            // not change the caller's array.
            partJSONArray = new JSONArray(jsonArray.toString());

            if (partJSONArray.length() > 0) {
                receivePOButton.setVisibility(View.VISIBLE);
                partLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            partLayout.setVisibility(View.VISIBLE);
        }
        Log.v("In", "setList");
        partLayout.setVisibility(View.VISIBLE);
        isFromSavedPO = true;
        partAdapter = new PartAdapter();
        partListView.setAdapter(partAdapter);
        poNo = myList.PONo;
        autoPOEditText.setText(myList.PONo);
        autoPOEditText.setEnabled(false);
        autoPOEditText.setFocusable(false);
        autoPOEditText.setBackground(getResources().getDrawable(R.drawable.edit_text_disable_border));

        checkBox.setEnabled(false);
        checkBox.setFocusable(false);

        vendorHelpButton.setEnabled(false);
        vendorHelpButton.setFocusable(false);

        // The vendor field shows the stored vendor name, the value that Save put into VENDER_NAME.
        vendorEdittext.setText(myList.VENDER_NAME);
        vendorEdittext.setEnabled(false);
        vendorEdittext.setFocusable(false);

        notesEditText.setText(myList.Notes);
        notesEditText.setEnabled(false);
        notesEditText.setFocusable(false);


        saveButton.setVisibility(View.GONE);
        voiceSearch.setFocusable(false);
        voiceSearch.setEnabled(false);
        notesLayout.setBackground(getResources().getDrawable(R.drawable.edit_text_disable_border));

        emailImageview.setVisibility(View.VISIBLE);
        historyListViewDialog.dismiss();
    }

    /**
     * Closes the progress dialog opened in onCreate once the cookie page has loaded.
     */
    @Override
    public void onPageLoad() {
        progressDialog.dismiss();
    }

    /**
     * A failed load closes the dialog too, so the screen is not left blocked by it.
     */
    @Override
    public void onPageLoadError() {
        progressDialog.dismiss();
    }

    /**
     * Attaches the downloaded PO file to an email chooser. The file is shared through a
     * FileProvider whose authority is the package name plus .provider, and the URI is set both as
     * clip data and as EXTRA_STREAM with read and write grants so the receiving app can open it.
     */
    @Override
    public void onDownloadFile(File file) {
        Log.v("File", "" + file.getAbsolutePath());

        bodyHeader = "";
        String reqName = preferencesObj.getFirstName(CreatePOActivity.this);
        String cname = preferencesObj.getLastName(CreatePOActivity.this);
        // The signature uses the user's first and last names and the company name from
        // preferences.
        footer = "\n\nSincerely,\n" + reqName + " " + cname + "\n" + CommonFunctions.setDisplayPartText(SettingPreferences.getCompanyName(CreatePOActivity.this));
        subject = "Purchase Order Notification PO Number:" + poNo;
        body = "Hi," + "\n" +
                "You have received Purchase Order." + "\n" + "Purchase Order: " + poNo + "." + "\n" + "Please find attached Purchase Order.";
        fileName = poNo;
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.setType("vnd.android.cursor.dir/email");
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri photoURI = FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".provider", file);
        emailIntent.setClipData(ClipData.newRawUri("", photoURI));
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        emailIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, bodyHeader + body + footer);
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * isEdit only switches the button label between Update and Add. noteNo is sent unchanged as
     * NotesSrNo in both cases.
     */
    private void openNotesAddEditDialog(boolean isEdit, String notes, String noteNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.notes_edit_dialog_layout, null);
        builder.setView(view);
        // Reuses the static dialog field, which the location and unit choice dialogs also use.
        dialog = builder.create();
        //noinspection ConstantConditions
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText notesEdittext = (EditText) view.findViewById(R.id.edit_notes_dialog_edittext);
        notesEdittext.setText(notes);
        Button addButton = (Button) view.findViewById(R.id.edit_notes_dialog_add_button);
        if (isEdit) {
            addButton.setText(masterLanguage.getMaping("update", "Update"));
        } else {
            addButton.setText(masterLanguage.getMaping("add", "Add"));
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(notesEdittext.getText().toString())) {
                    CommonFunctions.showOKAlert(CreatePOActivity.this, "Please enter Notes");
                } else {
                    isFromServiceLocation = false;
                    isFromUpdatePart = false;
                    isFromAddPart = false;
                    isFromAddPO = false;
                    isFromTogetPrice = false;
                    isFromPurchesUnitHelp = false;
                    isFromReceivingPO = false;
                    isFromDeletePart = false;
                    isFromSerialNoValidity = false;
                    isFromGetPONotes = false;
                    isFromEditNotes = true;
                    isFromPOEmail = false;

                    // This map holds the form parameters of the request. The dialog closes without
                    // waiting for the reply, which goes to the isFromEditNotes branch.
                    RequestHandler handlerObj = new RequestHandler();
                    Map<String, String> headers = new HashMap<>();
                    headers.put("CompanyCode", CommonFunctions.trimText(SettingPreferences.getCompanyCode(CreatePOActivity.this)));
                    headers.put("IPONO", CommonFunctions.trimText(iPONO));
                    headers.put("NotesSrNo", CommonFunctions.trimText(noteNo));
                    headers.put("Notes", CommonFunctions.trimText(notesEdittext.getText().toString()));
                    headers.put("UserID", CommonFunctions.trimText(SettingPreferences.getStrUserId(CreatePOActivity.this)));

                    handlerObj.sendPostRequest(CreatePOActivity.this, NetworkUrl.AddEditPONotes, headers, resultInterface);
                    dialog.dismiss();
                }
            }
        });

        Button backButton = (Button) view.findViewById(R.id.edit_notes_dialog_back_button);
        backButton.setText(masterLanguage.getMaping("back", backButton.getText().toString()));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the part dialog for the existing line in selectedPartObject. The part cannot be
     * changed, the tax and taxable state are restored from the line, and its button always sends
     * an update after the received-quantity check.
     */
    private void openEditPartDialog() {
        Log.v("selectedPartObject", "" + selectedPartObject);

        android.app.AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View dialogView = inflater.inflate(R.layout.add_part_for_create_po_layout, null);
        dialogBuilder.setView(dialogView);

        partDialog = dialogBuilder.create();
        partDialog.setCancelable(false);
        partDialog.setCanceledOnTouchOutside(false);
        partDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        partDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        purchesUnitEditText = (EditText) dialogView.findViewById(R.id.add_part_dialog_purches_unit_edittext);
        purchesCostEditText = (EditText) dialogView.findViewById(R.id.add_part_dialog_purches_cost_edittext);
        conversionEditText = (EditText) dialogView.findViewById(R.id.add_part_dialog_conversion_edittext);
        partEdittext = (EditText) dialogView.findViewById(R.id.add_part_dialog_part_edittext);
        serviceLocationEditText = (EditText) dialogView.findViewById(R.id.add_part_dialog_service_location_edittext);
        quantityEditText = (EditText) dialogView.findViewById(R.id.add_part_dialog_quantity_edittext);

        Button addButton = (Button) dialogView.findViewById(R.id.add_part_create_po_add_button);
        Button dissmisButton = (Button) dialogView.findViewById(R.id.add_part_create_po_dismiss_button);

        Button serviceLoactionButton = (Button) dialogView.findViewById(R.id.add_part_dialog_service_location_button);
        Button purchesUnitButton = (Button) dialogView.findViewById(R.id.add_part_dialog_purches_unit_button);

        // The part cannot be changed while editing
        Button searchPartButton = (Button) dialogView.findViewById(R.id.add_part_dialog_part_search_button);
        searchPartButton.setEnabled(false);
        searchPartButton.setAlpha(0.5f);

        TextView textView8 = (TextView) dialogView.findViewById(R.id.textView8);
        TextView tvPart = (TextView) dialogView.findViewById(R.id.tv_warehouseType);
        TextView purchaseUnit = (TextView) dialogView.findViewById(R.id.purchaseUnit);
        TextView quantity = (TextView) dialogView.findViewById(R.id.quantity);
        TextView purchaseCost = (TextView) dialogView.findViewById(R.id.purchase_cost_us);
        TextView conversionFactor = (TextView) dialogView.findViewById(R.id.conversion_to_issue_unit);
        TextView stockingLocation = (TextView) dialogView.findViewById(R.id.stocking_location);
        TextView tax = (TextView) dialogView.findViewById(R.id.tax);

        taxableCheckbox = (CheckBox) dialogView.findViewById(R.id.po_texable_checkbox);

        addButton.setText(masterLanguage.getMaping("add", addButton.getText().toString()));
        dissmisButton.setText(masterLanguage.getMaping("back", dissmisButton.getText().toString()));
        textView8.setText(masterLanguage.getMaping("addpart", textView8.getText().toString()));
        tvPart.setText(masterLanguage.getMaping("part", tvPart.getText().toString()));
        purchaseUnit.setText(masterLanguage.getMaping("purchaseunit", purchaseUnit.getText().toString()));
        quantity.setText(masterLanguage.getMaping("quantity", quantity.getText().toString()));
        purchaseCost.setText(masterLanguage.getMaping("purchasecostus", purchaseCost.getText().toString()));
        conversionFactor.setText(masterLanguage.getMaping("conversionissueunit", conversionFactor.getText().toString()));
        stockingLocation.setText(masterLanguage.getMaping("stockingloc", stockingLocation.getText().toString()));
        tax.setText(masterLanguage.getMaping("tax", tax.getText().toString()));
        taxableCheckbox.setText(masterLanguage.getMaping("add", taxableCheckbox.getText().toString()));

        if (isFromPart) {
            partEdittext.setText(intentPartNo);
            IPartNo = intentIPartNo;
            purchesUnitEditText.setText(partInfoHashMap.get("uom"));
        }

        taxSpinner = (Spinner) dialogView.findViewById(R.id.po_tax_spinner);

        Log.v("IsRequired", "" + preferencesObj.getIsPOTaxRequired(CreatePOActivity.this));

        // Same facility tax lookup as in openPartDialog; any failure leaves the spinner without an
        // adapter.
        try {
            // Fill the tax spinner with the taxes of the default facility
            JSONArray facilityTaxArray = new JSONArray(preferencesObj.getFacilityTax(CreatePOActivity.this));
            for (int i = 0; i < facilityTaxArray.length(); i++) {
                JSONObject obj = facilityTaxArray.getJSONObject(i);
                if (obj.getString("IFacility_Code").equalsIgnoreCase(preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this))) {

                    String ApplicableTaxes = obj.getString("ApplicableTaxes");
                    JSONArray taxArray = new JSONArray(ApplicableTaxes);
                    ITaxList.clear();
                    TaxNameList.clear();
                    ITaxList.add("-1");
                    TaxNameList.add("Select");
                    taxDetailsList.add("");
                    for (int j = 0; j < taxArray.length(); j++) {
                        JSONObject taxObj = taxArray.getJSONObject(j);
                        ITaxList.add(taxObj.getString("ITax"));
                        TaxNameList.add(taxObj.getString("TaxName"));
                        taxDetailsList.add(taxObj.getString("Taxes"));
                    }
                    break;
                }
            }

            ArrayAdapter<String> bayAdapter1 = new ArrayAdapter<String>(CreatePOActivity.this, R.layout.simple_spinner_view, TaxNameList);
            bayAdapter1.setDropDownViewResource(R.layout.simple_spinner_view);
            taxSpinner.setAdapter(bayAdapter1);

        } catch (Exception ex) {
        }

        // Attached before the saved Taxable value is restored below, so restoring a different
        // check state also sets the spinner's enabled state.
        taxableCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked == true) {
                    taxSpinner.setEnabled(true);
                    taxSpinner.setFocusable(true);
                    taxableCheckbox.setChecked(true);
                } else {
                    taxSpinner.setEnabled(false);
                    taxSpinner.setFocusable(false);
                    taxableCheckbox.setChecked(false);
                }
            }
        });

        try {
            // Selects the stored tax by its ITax, so a stored -1 selects the placeholder. A value
            // missing from ITaxList gives index -1, and any failure is ignored.
            taxSpinner.setSelection(ITaxList.indexOf(selectedPartObject.getString("ProvincialITax")));

        } catch (Exception ex) {
        }

        try {
            taxableCheckbox.setChecked(Boolean.parseBoolean(selectedPartObject.getString("Taxable")));
        } catch (Exception ex) {
        }

        Log.v("isFromSavedPO", "" + isFromSavedPO);

        {
            // Lines carry some values under either a plain or an underscored key, so several
            // fields below fall back to the second form, such as Room_Area_Code for RoomAreaCode.
            try {
                purchesUnitEditText.setText(selectedPartObject.getString("PurchaseUOM"));
            } catch (Exception e) {
            }

            try {
                purchesCostEditText.setText(selectedPartObject.getString("POSingleItemPrice"));
            } catch (Exception e) {
            }

            try {
                conversionEditText.setText(selectedPartObject.getString("ConversionFactor"));
            } catch (Exception e) {
            }

            try {
                partEdittext.setText(selectedPartObject.getString("PartNo"));
            } catch (Exception e) {
            }

            try {
                serviceLocationEditText.setText(selectedPartObject.getString("RoomAreaCode"));
            } catch (Exception e) {
                try {
                    serviceLocationEditText.setText(selectedPartObject.getString("Room_Area_Code"));
                } catch (Exception e1) {
                }
            }

            try {
                quantityEditText.setText(selectedPartObject.getString("Quantity"));
            } catch (Exception e) {
            }

            try {
                IPartNo = selectedPartObject.getString("IPartNo");
            } catch (Exception e) {
            }

            try {
                IVendorID = selectedPartObject.getString("IVendorID");
            } catch (Exception e) {
            }

            try {
                RoomCode = selectedPartObject.getString("RoomCode");
            } catch (Exception e) {
                try {
                    RoomCode = selectedPartObject.getString("Room_Code");
                } catch (Exception e1) {
                }
            }

            try {
                IRoomAreaCode = selectedPartObject.getString("IRoomAreaCode");
            } catch (Exception e) {
                try {
                    IRoomAreaCode = selectedPartObject.getString("IRoom_Area_Code");
                } catch (Exception e1) {
                }
            }
            try {
                IRoomCode = selectedPartObject.getString("IRoomCode");
            } catch (Exception e) {
                try {
                    IRoomCode = selectedPartObject.getString("IRoom_Code");
                } catch (Exception e1) {
                }
            }
            try {
                IBillingTypeCode = selectedPartObject.getString("IBillingTypeCode");
            } catch (Exception e) {
                try {
                    IBillingTypeCode = selectedPartObject.getString("IBilling_Type_Code");
                } catch (Exception e1) {
                }
            }

            try {
                UOM_Code = selectedPartObject.getString("IssueUOM");
            } catch (Exception e) {
                try {
                    UOM_Code = selectedPartObject.getString("IssueUOMCode");
                } catch (Exception e2) {
                }
            }

            try {
                // Parses the stored text; a line holding an int value still reads through
                // getString, and text that is not an integer leaves IUomCode unchanged.
                IUomCode = Integer.parseInt(selectedPartObject.getString("IUomCode"));
            } catch (Exception e) {
            }

            try {
                IssueIuomCode = selectedPartObject.getString("IUomCode");
            } catch (Exception e) {
            }

            try {
                receivedQuantity = Double.parseDouble(selectedPartObject.getString("Quantity_Received_Till_Date"));
            } catch (Exception e) {
            }


        }


        // The add branch is empty; only the edit path relabels the button Update.
        if (isFromAddButtonClick) {
        } else {
            addButton.setText("Update");
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPartValid()) {
                    Log.v("isFromSavedPO", "" + isFromSavedPO);

                    Log.v("isFromSavedPO", "" + isFromSavedPO);

                    // Every save from this dialog is an update, gated by the received quantity:
                    // with 2 received, 2 is refused and 3 accepted.
                    if (Double.parseDouble(quantityEditText.getText().toString()) <= receivedQuantity) {
                        commonFuntionObj.showOKAlert(CreatePOActivity.this, "Order Quantity should be greater than Received Quantity");
                        quantityEditText.requestFocus();
                    } else {

                        Log.v("isFromAddButtonClick", "" + isFromAddButtonClick);

                        callWebserviceToUpdatePart();
                    }


                }
            }
        });

        dissmisButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.v("Onclick", "cancel");
                partDialog.dismiss();
            }
        });

        serviceLoactionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callWebserviceOfServiceLocation();
            }
        });

        purchesUnitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isValid()) {

                    isFromTogetPrice = false;
                    isFromServiceLocation = false;
                    isFromUpdatePart = false;
                    isFromAddPart = false;
                    isFromAddPO = false;
                    isFromPurchesUnitHelp = true;
                    isFromReceivingPO = false;
                    isFromDeletePart = false;
                    isFromEditNotes = false;
                    isFromGetPONotes = false;
                    isFromSerialNoValidity = false;
                    isFromPOEmail = false;

                    RequestHandler obj = new RequestHandler();
                    Map<String, String> postDataParams = new HashMap<String, String>();
                    postDataParams.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
                    postDataParams.put("uom", "");
                    postDataParams.put("UserID", commonFuntionObj.trimText(preferencesObj.getStrUserId(CreatePOActivity.this)));
                    obj.sendPostRequest(CreatePOActivity.this, NetworkUrl.GetUomHelp, postDataParams, resultInterface);
                } else {
                    commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("pleaseselectpart", "Please select part"));
                }
            }
        });

        // Same focus behaviour as in openPartDialog: a cost fetch for new or added lines,
        // otherwise only the received-quantity check.
        quantityEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(quantityEditText.getText().toString())) {
                        if (isValid()) {

                            if (!isFromSavedPO) {
                                isFromTogetPrice = true;
                                isFromServiceLocation = false;
                                isFromUpdatePart = false;
                                isFromAddPart = false;
                                isFromAddPO = false;
                                isFromPurchesUnitHelp = false;
                                isFromReceivingPO = false;
                                isFromDeletePart = false;
                                isFromEditNotes = false;
                                isFromGetPONotes = false;
                                isFromSerialNoValidity = false;
                                isFromPOEmail = false;

                                RequestHandler obj = new RequestHandler();
                                Map<String, String> postDataParams = new HashMap<String, String>();
                                postDataParams.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
                                postDataParams.put("IPartNo", commonFuntionObj.trimText(IPartNo));
                                postDataParams.put("IVendorCode", commonFuntionObj.trimText(IVendorID));
                                postDataParams.put("Quantity", commonFuntionObj.trimText(quantityEditText.getText().toString()));
                                postDataParams.put("IFacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this)));
                                obj.sendPostRequest(CreatePOActivity.this, NetworkUrl.GetPOCost, postDataParams, resultInterface);

                            } else {

                                if (isFromAddButtonClick) {
                                    isFromTogetPrice = true;
                                    isFromServiceLocation = false;
                                    isFromUpdatePart = false;
                                    isFromAddPart = false;
                                    isFromAddPO = false;
                                    isFromPurchesUnitHelp = false;
                                    isFromReceivingPO = false;
                                    isFromDeletePart = false;
                                    isFromEditNotes = false;
                                    isFromGetPONotes = false;
                                    isFromSerialNoValidity = false;

                                    RequestHandler obj = new RequestHandler();
                                    Map<String, String> postDataParams = new HashMap<String, String>();
                                    postDataParams.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
                                    postDataParams.put("IPartNo", commonFuntionObj.trimText(IPartNo));
                                    postDataParams.put("IVendorCode", commonFuntionObj.trimText(IVendorID));
                                    postDataParams.put("Quantity", commonFuntionObj.trimText(quantityEditText.getText().toString()));
                                    postDataParams.put("IFacilityCode", commonFuntionObj.trimText(preferencesObj.getDefaultIFacilityCode(CreatePOActivity.this)));
                                    obj.sendPostRequest(CreatePOActivity.this, NetworkUrl.GetPOCost, postDataParams, resultInterface);

                                } else {
                                    if (Double.parseDouble(quantityEditText.getText().toString()) <= receivedQuantity) {
                                        commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("Orderqtyshouldbegreaterthenreceivedqty", "Order Quantity should be greater than Received Quantity"));
                                        quantityEditText.requestFocus();
                                        purchesCostEditText.clearFocus();
                                    }
                                }
                            }

                        } else {
                            commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("pleaseselectpart", "Please select part"));
                        }
                    } else {
                        commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("pleaseselectpart", "Please select part"));
                    }
                }
            }
        });

        partDialog.show();
    }

    /**
     * Only receiving failures are reported to the user; other failed requests end silently, and a
     * failed serial check leaves validityCount short so receiving is not sent.
     */
    @Override
    public void onError() {
        if (isFromReceivingPO) {
            commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("errorinrecpo", "Error in receiving PO"));
        }
    }

    /*Custom Method*/
    //Display ProgressBar
    private void displayProgressDialog(){
        // Untitled, transparent and not cancelable, so only onPageLoad or onPageLoadError closes
        // it.
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.show();
    }

    /*Part Adapter*/
    public class PartAdapter extends BaseAdapter {

        /**
         * Row views are kept in fields only while getView runs; each call inflates a new row and
         * ignores the recycled view.
         */
        TextView partNameTextView, partQuantityTestView, partPriceTextView, conversionUnitTextView;
        ImageView deletePartImageview;

        public PartAdapter() {
            Log.v("partJSONArray.length()", "" + partJSONArray.length());
        }

        @Override
        public int getCount() {
            // Reads the current partJSONArray, so a replaced array is picked up on the next
            // refresh.
            return partJSONArray.length();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.po_part_list_adapter_layout, null, false);
            partNameTextView = (TextView) view.findViewById(R.id.po_part_list_adapter_name_textview);
            partQuantityTestView = (TextView) view.findViewById(R.id.po_part_list_adapter_quantity_textview);
            partPriceTextView = (TextView) view.findViewById(R.id.po_part_list_adapter_price_textview);
            conversionUnitTextView = (TextView) view.findViewById(R.id.po_part_list_adapter_conversion_unit_textview);
            deletePartImageview = (ImageView) view.findViewById(R.id.delete_part_imageview);

            TextView costTv = (TextView) view.findViewById(R.id.cost);
            TextView quantityTv = (TextView) view.findViewById(R.id.quantity);
            TextView conversionUnitTv = (TextView) view.findViewById(R.id.conversion_unit);

            costTv.setText(masterLanguage.getMaping("cost", costTv.getText().toString()));
            quantityTv.setText(masterLanguage.getMaping("quantity", quantityTv.getText().toString()));
            conversionUnitTv.setText(masterLanguage.getMaping("conversion_unit", conversionUnitTv.getText().toString()));


            /*Edit Adapter imageview*/
            ImageView editPartImageView = (ImageView) view.findViewById(R.id.edit_part_imageview);

            try {
                editPartImageView.setVisibility(view.VISIBLE);

                JSONObject jsonObject = partJSONArray.getJSONObject(i);

                try {
                    partNameTextView.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("PartNo")));
                }catch (Exception e){
                    partNameTextView.setText("");
                }

                try {
                    partQuantityTestView.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("Quantity")));
                }catch (Exception e){
                    partQuantityTestView.setText("");
                }

                try {
                    // POPrice holds the line total, shown with two decimals; an entry that cannot
                    // be read or parsed shows empty text.
                    partPriceTextView.setText(commonFuntionObj.setDisplayPartText(String.format("%.2f",Double.parseDouble(jsonObject.getString("POPrice")))));
                }catch (Exception e){
                    partPriceTextView.setText("");
                }

                try {
                    // Shows finalConversionFactor, the typed value, instead of the rounded one
                    // sent to the server.
                    conversionUnitTextView.setText(commonFuntionObj.setDisplayPartText(String.format("%.2f",Double.parseDouble(jsonObject.getString("finalConversionFactor")))));
                }catch (Exception e){
                    conversionUnitTextView.setText("");
                }

                try {
                    // The delete tag is the line number under either key; if neither exists, the
                    // exception leaves this row without click listeners.
                    deletePartImageview.setTag(jsonObject.getString("LineItemSrNo"));
                }catch (Exception e){
                    deletePartImageview.setTag(jsonObject.getString("Line_Item_Sr_No"));
                }
                // The edit tag is the list's own JSONObject, which lets the update handler change
                // the entry in place.
                editPartImageView.setTag(jsonObject);

                editPartImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedPartObject = new JSONObject();
                        selectedPartObject = (JSONObject) view.getTag();
                        // Clearing isFromAddButtonClick makes the dialog and its quantity focus
                        // handler treat this as an edit.
                        isFromAddButtonClick = false;
                        openEditPartDialog();
                    }
                });

                deletePartImageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The number is kept in a field because the delete reply handler filters
                        // the list by it.
                        selectedLineItemSrNo = (String) view.getTag();

                        AlertDialog.Builder builder = new AlertDialog.Builder(CreatePOActivity.this, R.style.MyDialogTheme);
                        builder.setMessage(masterLanguage.getMaping("douwantdeleteitem", "Do you want to delete this item?"));

                        String positiveText = getString(android.R.string.ok);
                        builder.setPositiveButton(masterLanguage.getMaping("yes", "Yes"),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which) {
                                        //send delete item request
                                        isFromServiceLocation = false;
                                        isFromUpdatePart = false;
                                        isFromAddPart = false;
                                        isFromTogetPrice = false;
                                        isFromAddPO = false;
                                        isFromPurchesUnitHelp = false;
                                        isFromReceivingPO = false;
                                        isFromSerialNoValidity = false;
                                        isFromDeletePart = true;
                                        isFromGetPONotes = false;
                                        isFromEditNotes = false;
                                        isFromPOEmail = false;

                                        RequestHandler requestHandler = new RequestHandler();
                                        Map<String, String> postMap = new HashMap<>();
                                        postMap.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
                                        postMap.put("IPONo", commonFuntionObj.trimText(iPONO));
                                        postMap.put("LineItemSrNo", commonFuntionObj.trimText("" + selectedLineItemSrNo));
                                        postMap.put("UserID", commonFuntionObj.trimText(preferencesObj.getStrUserId(CreatePOActivity.this)));

                                        // The reply goes to the isFromDeletePart branch, which
                                        // removes the line locally only on success.
                                        requestHandler.sendPostRequest(CreatePOActivity.this, NetworkUrl.DeletePOItem, postMap, resultInterface);

                                        dialog.dismiss();
                                    }
                                });

                        builder.setNegativeButton(masterLanguage.getMaping("no", "No"),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.setCancelable(false);
                        alert.show();
                    }
                });





            } catch (JSONException e) {
                e.printStackTrace();
            }

            return view;
        }
    }

    /*CustomAdapter Class*/
    public class CustomAdapter extends BaseAdapter {
        /**
         * Lists the rows of the jsonArray field for either the unit or the location lookup,
         * choosing the row shape by isFromPurchesUnitHelp at the moment each row is drawn or
         * tapped.
         */
        TextView uomCodeTextView, uomDescriptionTextView;

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the row view when one is passed in, inflating only when none is given.
            if (view==null){
                view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.issue_unit_adapter_layout, null, false);
            }
            uomCodeTextView = (TextView) view.findViewById(R.id.uom_code_textview);
            uomDescriptionTextView = (TextView) view.findViewById(R.id.uom_description_textview);

            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.issue_unit_adapter_layout);

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String uomCode = "", uomDescription = "";
                if (isFromPurchesUnitHelp) {

                    try {
                        uomCode = jsonObject.getString("UOM_Code");
                    } catch (Exception e) {

                    }

                    try {
                        uomDescription = jsonObject.getString("UOM_Description");
                    } catch (Exception e) {

                    }

                }else {
                    try {
                        uomCode = jsonObject.getString("Room_Area_Code");
                    } catch (Exception e) {

                    }
                }


                try {
                    uomCodeTextView.setText(commonFuntionObj.setDisplayText(uomCode));
                }catch (Exception e){
                    uomCodeTextView.setText("---");
                }

                if (isFromPurchesUnitHelp){
                    try {
                        uomDescriptionTextView.setText(commonFuntionObj.setDisplayText(uomDescription));
                    }catch (Exception e){
                        uomDescriptionTextView.setText("0");
                    }
                }else {
                    // Location rows show only the code.
                    uomDescriptionTextView.setVisibility(view.GONE);
                }

                // The row's JSONObject is kept as its tag for the click handler.
                linearLayout.setTag(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A tap copies the row into the dialog's unit or location fields, with the same
            // fallbacks as a one-row reply, and closes the choice dialog.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    JSONObject jsonObject = (JSONObject) view.getTag();
                    if (isFromPurchesUnitHelp){

                        try {
                            purchesUnitEditText.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("UOM_Code")));
                        }catch (Exception e){
                            purchesUnitEditText.setText("");
                        }

                    }else {
                        try {
                            serviceLocationEditText.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("Room_Area_Code")));
                            RoomCode = jsonObject.getString("Room_Code");
                            try {
                                IRoomCode = jsonObject.getString("IRoom_Code");
                            }catch (Exception e){
                                IRoomCode = "0";
                            }
                            try {
                                IRoomAreaCode = jsonObject.getString("IRoom_Area_Code");
                            }catch (Exception e){
                                IRoomAreaCode = "0";
                            }
                        }catch (Exception e){
                            serviceLocationEditText.setText("");
                            RoomCode = "";
                        }
                    }
                    dialog.dismiss();
                }
            });



            return view;
        }
    }

    // Notes List adapter
    public class NotesListAdapter extends BaseAdapter {

        /**
         * Holds the notes of one reply, separate from the activity's jsonArray field.
         */
        JSONArray jsonArray;

        TextView uomCodeTextView, uomDescriptionTextView;

        public NotesListAdapter(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }

        @Override
        public int getCount() {
            return this.jsonArray.length();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view==null){
                view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.po_notes_adapter_layout, null, false);
            }

            TextView notesTextView = (TextView) view.findViewById(R.id.po_notes_adapter_notes_textview);

            try {
                JSONObject jsonObject = this.jsonArray.getJSONObject(i);

                //set note
                notesTextView.setText(jsonObject.getString("Note"));

                /*Edit Notes*/
                ImageView editImageView = (ImageView) view.findViewById(R.id.po_notes_adapter_edit_imageview);
                // Editing passes the row's Note_Sr_No, whereas the list's Add button passes 0.
                editImageView.setTag(jsonObject);
                editImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject edittJSONObject = (JSONObject) view.getTag();
                        try {
                            // show add edit dialog
                            openNotesAddEditDialog(true, edittJSONObject.getString("Note"), edittJSONObject.getString("Note_Sr_No"));
                        }catch (Exception e){}
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return view;
        }
    }


}
