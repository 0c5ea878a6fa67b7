package com.renroNia.iM3.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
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
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that creates purchase orders.
 */
public class CreatePOActivity extends BaseFragmentActivity implements
        OnClickListener, PopupOKInterface, WebserviceResultInterface, WebviewLoadInterface, DownloadFileInterface {

    @Inject
    MasterLanguage masterLanguage;
    // declaring all resource variables.
    ListView partListView;
    EditText vendorEdittext, notesEditText, vendorNameEdittext, commentEditText, autoPOEditText;
    Button vendorHelpButton, addPartButton, saveButton, receivePOButton;
    ImageView voiceSearch, homeImageview, emailImageview, historyImageView, getNotesImageView;

    LinearLayout vendorLayout, partLayout, activity_create_po_button_layout;
    RelativeLayout notesLayout;
    PartAdapter partAdapter;
    JSONObject selectedPartObject;
    String selectedLineItemSrNo;
    /**
     * Static, so its value outlives this activity and carries over to the next instance unless it
     * is reset.
     */
    private static String IPartNo = "";
    public static FragmentManager managerObj;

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
    CheckBox checkBox;

    // declaring all popup dialogs.
    static AlertDialog dialog;
    static AlertDialog historyListViewDialog; // History listview Dialog
    ListViewAdapter listViewAdapter;
    ListView listView;

    // progress dialog shown while the cookies are loaded.
    private Dialog progressDialog;

    private String subject, body, CC, TO;
    private String fileName;

    JSONObject addedJsonObject;

    private JSONArray jsonArray;
    private String iPONO, footer, bodyHeader;

    // declaring variables for Part Popup.
    static EditText partEdittext, purchesUnitEditText, quantityEditText, purchesCostEditText, conversionEditText,
            serviceLocationEditText;
    /**
     * These part-popup values are static, so they carry over between openings of the screen until
     * they are overwritten.
     */
    private static String UOM_Code = "", ConversionFactor = "", IssueIuomCode = "", IS_Serialize = "false";
    static int IUomCode;
    static Spinner taxSpinner;
    private static String BillingType = "", IBillingTypeCode = "0", PartDescription = "",
            ManufacturerName = "", ManufacturerCode = "", StockType = "";
    private String VendorType = "", IVendorID = "0", RoomCode = "", IRoomCode = "0", IRoomAreaCode = "0";
    String intentPartNo, intentIPartNo;

    static AlertDialog partDialog;//Dailog for Purchase Po
    static AlertDialog notesListDialog;//Dailog for Get Notes of Purchase Po
    HashMap<String, String> partInfoHashMap;
    static private String BillingDesc = "";
    private String poNo = "";
    double receivedQuantity = 0.00;


    JSONArray partJSONArray = new JSONArray();
    long finalConversionFactor = 0l;

    private boolean isAutoGenerated = false;
    boolean isFromVendor = false, isFromPart = false, isRedirectedFromPart = false;

    static CheckBox taxableCheckbox;

    private int validityCount = 0, errorCount = 0;
    private final int REQ_CODE_SPEECH_CREATE_PO = 5001;
    boolean isFromSavedPO = false, isFromAddButtonClick = false;

    JSONArray postJSONArray = new JSONArray();
    JSONArray serializeJSONArray = new JSONArray();
    ArrayList<String> keysArrayList = new ArrayList<>();
    ArrayList<String> IPartArrayList = new ArrayList<>();
    ArrayList<EditText> allEditTextArrayList = new ArrayList<>();
    ArrayList<HashMap<String, ArrayList<EditText>>> edittextHashmapArraylist = new ArrayList<>();
    ArrayList<String> ITaxList = new ArrayList<>();
    ArrayList<String> TaxNameList = new ArrayList<>();
    ArrayList<String> taxDetailsList = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();

        // Labels are re-mapped on every resume. Each lookup falls back to the view's current text,
        // so once a label has been mapped, that mapped text becomes its fallback.
        setMapping();

    }

    /**
     * The OnCreate() method for Activity Create. setContentView() method call to set .xml file.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the form has several
        // edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Injection has to run before initViews(), because the checkbox setup there can call
        // setStandardCustomer(), which reads masterLanguage.
        Im3Application.getInstance().getiM3Component().inject(this);

        setContentView(R.layout.activity_create_po);
        // call all resources and method.
        initViews();

        // Load the cookies through a web view.
        displayProgressDialog();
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
        // This local shadows the addPartButton field; both are found by the same id.
        Button addPartButton = (Button) findViewById(R.id.activity_create_po_vendor_add_part_button);


        createPOHeaderTextview.setText(masterLanguage.getMaping("newpo", createPOHeaderTextview.getText().toString()));
        partPOLabelTextview.setText(masterLanguage.getMaping("po", partPOLabelTextview.getText().toString()));
        vendorLabelTextview.setText(masterLanguage.getMaping("vendor", vendorLabelTextview.getText().toString()));
        notesLabelTextview.setText(masterLanguage.getMaping("notes", notesLabelTextview.getText().toString()));
        // The "+" prefix is added to a fixed fallback rather than to the current text, so repeated
        // resumes do not stack prefixes.
        addPartButton.setText("+\t\t" + masterLanguage.getMaping("parts", "PARTS"));
        // saveButton and receivePOButton are fields set in initViews(), so this method relies on
        // onCreate having run first.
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
        resultInterface = this;
        downloadFileInterface = this;

        // vendorNameEdittext and vendorEdittext are looked up from the same id, so both refer to
        // one view.
        vendorNameEdittext = (EditText) findViewById(R.id.activity_create_po_vendor_edittext);
        notesEditText = (EditText) findViewById(R.id.activity_create_po_vendor_notes_edittext);
        addPartButton = (Button) findViewById(R.id.activity_create_po_vendor_add_part_button);
        saveButton = (Button) findViewById(R.id.activity_create_po_save_button);
        receivePOButton = (Button) findViewById(R.id.activity_create_po_receive_po_button);
        getNotesImageView = (ImageView) findViewById(R.id.get_po_notes_imageview);
        // Hidden at start, so the notes request below can only be triggered after the icon is
        // shown again.
        getNotesImageView.setVisibility(View.GONE);
        dbTable_poHistory = new DBController_PO_History(this);

        voiceSearch = (ImageView) findViewById(R.id.layout_image_voice_create_po);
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


        getNotesImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // All flags are set so that only isFromGetPONotes is true when the response
                // reaches resultInterface, with no flag left over from an earlier request.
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

        historyImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                try {
                    // Any failure here, including a cast or database error, falls through to the
                    // same "No records found" alert as an empty list.
                    ArrayList<POHistoryObject> poHistoryObjects = (ArrayList<POHistoryObject>) dbTable_poHistory.getPOHistoryData();
                    if (poHistoryObjects.size() == 0)
                        commonFuntionObj.showOKAlert(CreatePOActivity.this, masterLanguage.getMaping("noRecord", "No records found"));
                    else {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CreatePOActivity.this);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.activity_list_adapter_layout, null);

                        dialogBuilder.setView(dialogView);

                        // This dialog is static and shared with updateList() and
                        // updateDisplayList(), which dismiss it too.
                        historyListViewDialog = dialogBuilder.create();
                        // The dialog cannot be dismissed by touching outside it or by pressing
                        // back; only the close button or the update methods close it.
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


        emailImageview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                System.out.println("Choose email application and set subject and body");
                // Only isFromPOEmail stays true; the rest are cleared for the same reason as the
                // notes request.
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

                // If encoding fails, the PO number stays empty and the vendor code is sent
                // unencoded. iPONO is appended as it is.
                String encodedPonNo = "";
                String encodedVendorCode = vendorEdittext.getText().toString();
                try {
                    encodedPonNo = URLEncoder.encode(poNo, "utf-8");
                    encodedVendorCode = URLEncoder.encode(encodedVendorCode, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                // All report parameters go in the query string. Unused ones are sent empty or as
                // "0", and postMap stays empty.
                String urlString = preferencesObj.getSignatureURL(CreatePOActivity.this) + "/web/Reports/ReportServices.aspx?mode=PO&CC="
                        + preferencesObj.getCompanyCode(CreatePOActivity.this) + "&IIN=0&IWN=0&IEQ=0&IN=&CSN=&WTC=&QID="
                        + "&WN=&PONO=" + encodedPonNo + "&IPONO=" + iPONO + "&VC=" + encodedVendorCode;
                HashMap<String, String> headers = new HashMap<String, String>();

                // If no cookie can be read, the header is simply left out and the request is still
                // sent.
                try {
                    String cookie = preferencesObj.getCookies(CreatePOActivity.this);
                    headers.put("cookie", cookie);
                } catch (Exception ex) {

                }

                postObj.sendPostMobileRequest(CreatePOActivity.this, urlString, postMap, resultInterface, headers);

            }
        });

        addPartButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        receivePOButton.setOnClickListener(this);

        // The adapter is attached before the intent is read, so the list exists even if parsing
        // the extras fails.
        isFromSavedPO = false;
        partAdapter = new PartAdapter();
        partListView.setAdapter(partAdapter);

        // get data from intent extra.
        Intent intent = getIntent();
        // Any exception while reading extras is swallowed. Fields assigned before the failure keep
        // their new values, and the rest keep their defaults.
        try {
            isFromVendor = intent.getBooleanExtra("IS_FROM_VENDOR", false);
            if (isFromVendor) {
                vendorEdittext.setText(intent.getStringExtra("VENDOR_CODE"));
                VendorType = intent.getStringExtra("VENDOR_TYPE");
                // getStringExtra returns null when the extra is absent, which replaces the "0"
                // default.
                IVendorID = intent.getStringExtra("IVENDOR_ID");
            } else {
                isFromPart = intent.getBooleanExtra("IS_FROM_PART", false);
                if (isFromPart) {
                    isRedirectedFromPart = true;
                    // If PART_INFO is missing, the next line throws, and the part and vendor
                    // fields after it are not set.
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
                if (isChecked) {

                    isAutoGenerated = true;
                    setCustomCustomer();
                } else {
                    isAutoGenerated = false;
                    setStandardCustomer();
                }
            }
        });

        // With only overwrite enabled, the box is checked and hidden, so the user must type the PO
        // number.
        if (preferencesObj.getPO_over_Write(this).equalsIgnoreCase("true")) {
            Log.v("In", "true");
            checkBox.setChecked(true);
            checkBox.setVisibility(View.GONE);

        } else if (preferencesObj.getPO_Auto_Generate(this).equalsIgnoreCase("true")) {
            Log.v("In", "false");
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);

        }
        // With both enabled, the first branch checks the box and this one unchecks it again. The
        // screen ends in auto-generate mode with the box visible, so the user can choose. With
        // neither enabled, the box is left as the layout defines it.
        if (preferencesObj.getPO_over_Write(this).equalsIgnoreCase("true") &&
                preferencesObj.getPO_Auto_Generate(this).equalsIgnoreCase("true")) {
            Log.v("In", "both");
            checkBox.setChecked(false);
            checkBox.setVisibility(View.VISIBLE);

        }


        // Tapping the vendor field and pressing the help button open the same vendor popup; its
        // result comes back through okInterface.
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
        // Resets the history list, closes the history dialog and then leaves this screen.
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
        // This query sits outside the try, so the fallback below covers only the size check and
        // the adapter update.
        ArrayList<POHistoryObject> poHistoryObjects = (ArrayList<POHistoryObject>) dbTable_poHistory.getPOHistoryData();

        try {
            Log.v("poHistoryObjects", "" + poHistoryObjects.size());
            // When the last history record is gone, the alert is shown, the dialog is closed and
            // the activity finishes.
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

        autoPOEditText.setEnabled(false);
        autoPOEditText.setText(null);

        // Styling errors are ignored, so the enabled state and the cleared text above still apply.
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
        // Clears any previous text and the "Auto Generated" hint before the user types a number.
        autoPOEditText.setText(null);
        autoPOEditText.setHint("");

        try {
            autoPOEditText.setBackgroundResource(R.drawable.edit_text_background_rounded);
            // Padding is set after the background because setting a background drawable can
            // replace the view's padding with the drawable's own.
            autoPOEditText.setPadding(20, 0, 0, 0);
        } catch (NoSuchMethodError ex) {
        } catch (Exception ex) {
        }

    }

    public void setOnClickEvent(ImageView imageView, EditText editText) {
        // The target field is kept in commentEditText; this listener only launches recognition.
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
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            // REQ_CODE_SPEECH_CREATE_PO identifies this request when the result comes back to the
            // activity.
            startActivityForResult(intent, REQ_CODE_SPEECH_CREATE_PO);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(
					CreatePOActivity.this,
					masterLanguage.getMaping("urdevicenotsupportspeechinpute",
							getString(R.string.speech_not_supported)), Toast.LENGTH_SHORT)
					.show();
        }
    }


}
