/*
 * Lets a user add files to the current work order. A bottom sheet offers camera, gallery, document
 * and video sources, and each result is resolved to a local File. That file is kept either as the
 * single selectedFile or, after a multi-pick, in selectedFileList, and its name or names are shown
 * in tvlink. When online, Save sends images and documents as Base64 JSON one file at a time, and
 * each reply in onSuccess starts the next upload; trimmed videos go as multipart data through the
 * sig task instead. After the last upload, processDownload fetches the work order again, and the
 * isFromDownloadWo flag makes onSuccess pass that reply to ProcessDownloadedWoClass; the
 * fragment's onDownloadWoComplete then pops this screen. When offline, Save writes one local
 * Attachment record per selected file instead.
 */
package com.renroNia.iM3.workorder.attachment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gowtham.library.utils.CompressOption;
import com.gowtham.library.utils.TrimType;
import com.gowtham.library.utils.TrimVideo;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.TrimmedVideoInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Attachment;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.FilePath;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the receiver for three kinds of callback: web-service replies (onSuccess), completion of
 * the work-order download, and trimmed video files. onViewCreated stores this instance in the
 * fields and in the shared helper that deliver them.
 */
public class AddAttachmentFragment extends MasterFragment implements AdapterView.OnItemSelectedListener, WebserviceResultInterface, DownloadInterface, TrimmedVideoInterface{
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so it outlives the fragment instance. The offline Save path sets it from the link
     * text just before saveAttachmentsOffline reads it.
     */
    public static String capturedImage;
    View view;
    /**
     * Set by whichever picker option was chosen. uploadPhoto and the offline save overwrite it
     * from the chosen file's own name when that name contains a dot, so the picker's value only
     * survives for dotless names.
     */
    public String extension;
    public String fileName;
    /**
     * Holds a single-file selection. It and selectedFileList are used as alternatives: a
     * multi-pick sets this to null and fills the list, while camera, video trim and single picks
     * set this field. Save checks it to choose between one upload and a chained list upload.
     */
    private File selectedFile;
    Spinner spntype;
    EditText etDesc, etLocation;
    Wo_Details detailsObj;
    Button btnSave, btnFile;
    TextView tvHeader;
    /**
     * Shows the chosen path, or the names from a multi-pick with a line break after each. When
     * online, Save treats empty text as nothing selected.
     */
    public TextView tvlink;
    /**
     * Static copies of the two newInstance arguments, filled in onCreate. Being static, they are
     * shared by every instance of this fragment.
     */
    public static String mIeqCode;
    public static String mParam2;
    List<Attachment> lsType;
    DBController_Attachment controller_Attachment;
    String[] strType = {"Drawing", "Manual", "Form", "Other"};
    /**
     * Parallel lists filled by setSpinnerData. The display names feed the spinner, and the entry
     * at the same index in the second list holds that type's IAttachmentType value.
     */
    ArrayList<String> attachmentTypeList, iAttachmentTypeList;
    ArrayAdapter<String> aaType;
    private DBController_Wo_Details controller_Wo_Details;
    WebserviceResultInterface resultInterface;
    ProgressDialog ringProgressDialog;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH_mm_ss");
    DownloadInterface downloadInterfaceObj;
    public Context context;
    private Attachment Object;
    /**
     * isFromDownloadWo tells onSuccess whether a reply belongs to the work-order refresh or to an
     * attachment upload. isFromVideo makes Save use the multipart video task instead of the JSON
     * upload.
     */
    boolean isFromDownloadWo = false, isFromVideo = false;
    private Dialog progressDialog;
    private Uri imageUri;
    private Uri mCropImageUri;
    /**
     * Index into selectedFileList of the file whose upload is in flight during a chained
     * multi-file upload. Save resets it to 0 before the first upload.
     */
    int backcount = 0;

    /**
     * Passes the two values through the argument Bundle, which is kept with the fragment across
     * re-creation and read back in onCreate.
     */
    public static Fragment newInstance(String param1, String param2) {
        AddAttachmentFragment fragment = new AddAttachmentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_wo_attachment_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this instance as the receiver for upload replies, download completion and
        // trimmed videos. The trimmer callback is reached through the shared helper's field that
        // is set here.
        resultInterface = this;
        downloadInterfaceObj = this;
        commonFuntionObj.trimmedVideoInterface = this;
        // initviews must run before the header text and spinner setup below, because it assigns
        // the views and lists they use.
        initviews();

        // Sets the work-order flag to 1 and the task and instruction flags to 0 in the shared
        // preferences before the header is filled.
        preferencesObj.setFromWorkOrder(mContext, 1);
        preferencesObj.setFromTask(mContext, 0);
        preferencesObj.setFromInstruction(mContext, 0);
        tvHeader.setText(preferencesObj.getWoNo(mContext));

        setSpinnerData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller_Attachment = new DBController_Attachment(mContext);
        if (getArguments() != null) {
            mIeqCode = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Activity Result API launchers must be registered while the fragment is being created,
        // before it is started. That is why the gallery launcher is set up here rather than when
        // the button is tapped.
        registerForActivityResult();
    }

    private void initviews() {
        // A fresh list is made each time the view is created, so list selections do not carry over
        // from an earlier view of this fragment.
        selectedFileList = new ArrayList<>();
        btnSave = view.findViewById(R.id.bt_Save_attachment);
        btnFile = view.findViewById(R.id.bt_choose_file);
        tvHeader = view.findViewById(R.id.tv_add_attachment);
        tvlink = view.findViewById(R.id.tv_link_disp);

        TextView attachment_type_label_textview = view.findViewById(R.id.attachment_type_label_textview);
        TextView attachment_description_label_textview = view.findViewById(R.id.attachment_description_label_textview);
        TextView attachment_header_textview = view.findViewById(R.id.attachment_header_textview);
        TextView attachment_location_label_textview = view.findViewById(R.id.attachment_location_label_textview);

        // Each label is replaced by the language mapping for its key, with the layout's current
        // text passed as the second argument.
        attachment_header_textview.setText(masterLanguage.getMaping("attachments",attachment_header_textview.getText().toString()));
        attachment_type_label_textview.setText(masterLanguage.getMaping("type",attachment_type_label_textview.getText().toString()));
        attachment_description_label_textview.setText(masterLanguage.getMaping("Description",attachment_description_label_textview.getText().toString()));
        attachment_location_label_textview.setText(masterLanguage.getMaping("location",attachment_location_label_textview.getText().toString()));
        btnSave.setText(masterLanguage.getMaping("save",btnSave.getText().toString()));
        btnFile.setText(masterLanguage.getMaping("choosefile",btnFile.getText().toString()));

        etDesc = view.findViewById(R.id.et_Description);
        etLocation = view.findViewById(R.id.et_location);
        spntype = view.findViewById(R.id.sp_attachment_type);


        attachmentTypeList = new ArrayList<>();
        iAttachmentTypeList = new ArrayList<>();
        controller_Wo_Details = new DBController_Wo_Details(getActivity());
        // Loads the work-order record that offline saves are linked to. The stored IWO number must
        // parse as an int; otherwise a NumberFormatException ends view setup.
        detailsObj = controller_Wo_Details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));

        ImageView ivImage = view.findViewById(R.id.layout_image_voice_attachment);
        setOnClickEvent(ivImage,etDesc);

        spntype.setOnItemSelectedListener(this);

        btnFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh bottom sheet on each tap, with five source options plus cancel.
                // Each source option dismisses the sheet after trying to launch its picker.
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.SheetDialog);
                View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet, null);
                mBottomSheetDialog.setContentView(sheetView);
                TextView cameraLayout = sheetView.findViewById(R.id.cameraLayout);
                TextView galleryLayout = sheetView.findViewById(R.id.galleryLayout);
                TextView documentLayout = sheetView.findViewById(R.id.documentLayout);
                TextView openVideoLayout = sheetView.findViewById(R.id.openVideoLayout);
                TextView videoLayout = sheetView.findViewById(R.id.videoLayout);
                TextView cancel = sheetView.findViewById(R.id.cancel);

                cameraLayout.setText(masterLanguage.getMaping("takephoto",cameraLayout.getText().toString()));
                galleryLayout.setText(masterLanguage.getMaping("photogal",galleryLayout.getText().toString()));
                documentLayout.setText(masterLanguage.getMaping("document",documentLayout.getText().toString()));
                openVideoLayout.setText(masterLanguage.getMaping("videogallery",openVideoLayout.getText().toString()));
                videoLayout.setText(masterLanguage.getMaping("capturevideo",videoLayout.getText().toString()));
                cancel.setText(masterLanguage.getMaping("cancel",cancel.getText().toString()));
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                    }
                });

                videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both video sources set isFromVideo and share REQUEST_TAKE_VIDEO, so
                        // their results go through the same trim step in onActivityResult.
                        isFromVideo = true;
                        extension = ".mp4";
                        fileName = "Video_";
                        // create new Intent
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60); // set the video maximum duration in second
                            startActivityForResult(intent, REQUEST_TAKE_VIDEO); // start video recording
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mBottomSheetDialog.dismiss();
                    }
                });

                openVideoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            isFromVideo = true;
                            extension = ".mp4";
                            fileName = "Video_";
                            Intent intent = new Intent();
                            intent.setType("video/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            // A failure to open the chooser is only logged; the sheet is still
                            // dismissed below.
                            startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_TAKE_VIDEO);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        mBottomSheetDialog.dismiss();
                    }
                });
                cameraLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isFromVideo = false;
                        // The camera is started without an output URI, so the result carries only
                        // a small bitmap in the "data" extra. Request code 108 routes it to
                        // savebitmap in onActivityResult.
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // resolveActivity returns null when no app can take the picture. The user
                        // then gets an alert instead of an ActivityNotFoundException from
                        // startActivityForResult.
                        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            clickedImageFile = null;
                            startActivityForResult(cameraIntent, 108);
                        } else {
                            commonFuntionObj.showOKAlert(getActivity(), "cameraIntent.resolveActivity == null");
                        }
                        mBottomSheetDialog.dismiss();
                    }
                });

                galleryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isFromVideo = false;
                        extension = ".png";
                        fileName = "Image_";
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        // Allowing multiple items means the result may come back as ClipData
                        // rather than as a single data URI.
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // The gallery uses the registered launcher, so its result is handled by
                        // the lambda in registerForActivityResult, not by onActivityResult.
                        pickImageFromGallaryResult.launch(intent);
                        mBottomSheetDialog.dismiss();
                    }
                });

                documentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        documentType();
                        mBottomSheetDialog.dismiss();
                    }
                });
                mBottomSheetDialog.show();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Online mode requires a non-empty link. A video then goes to the multipart task,
                // a multi-pick starts the chained upload at index 0, and anything else uploads
                // selectedFile alone. Offline mode skips the link check here and leaves the blank
                // check to saveAttachmentsOffline.
                if (!preferencesObj.getIsOffline(getActivity())) {
                    if (!TextUtils.isEmpty(tvlink.getText().toString())) {
                        if (isFromVideo) {
                            Log.v(" selectedFile.getName()", "" +selectedFile.getName());
                            sig s = new sig();
                            s.execute();
                        } else if (selectedFile == null) {
                            // If the list is empty and there is no single file, nothing is sent
                            // and no message is shown.
                            if (selectedFileList.size() > 0) {
                                backcount = 0;
                                uploadPhoto(selectedFileList.get(0));
                            }
                        } else {
                            Log.v(" selectedFile.getName()", "" +selectedFile.getName());
                            uploadPhoto(selectedFile);
                        }
                    } else {
                        Toast.makeText(getActivity(), masterLanguage.getMaping("selectfile", getActivity().getResources().getString(R.string.Please_select_file)), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Offline saving stores the text shown in the link for a single file. After a
                    // multi-pick, that text is a newline-separated list of names, so each picked
                    // file's own path is stored instead.
                    capturedImage=tvlink.getText().toString();
                    saveAttachmentsOffline();
                }
            }
        });
    }

    /**
     * Each of the three document buttons sets a fallback extension, allows multiple picks and
     * starts a chooser with request code 1212. All three results are handled by the same branch of
     * onActivityResult.
     */
    public void documentType(){

        AlertDialog.Builder langAlert = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
        View view = inflater.inflate(R.layout.document_type_layout, null);
        langAlert.setView(view);
        final AlertDialog dialog = langAlert.create();
        // A transparent window background lets the custom layout draw its own shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView pdfLayout = view.findViewById(R.id.pdfLayout);
        TextView excelLayout = view.findViewById(R.id.excelLayout);
        TextView textLayout = view.findViewById(R.id.textLayout);

        pdfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromVideo = false;
                extension = ".pdf";
                fileName = "Document_";
                Intent intent = new Intent();
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, masterLanguage.getMaping("select","Select Pdf")), 1212);
                dialog.dismiss();
            }
        });

        excelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromVideo = false;
                // Uploads take the extension from the picked file's own name, so .xlsx is only
                // used when that name has no dot.
                extension = ".xlsx";
                fileName = "Document_";
                Intent intent_upload = new Intent();
                intent_upload.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent_upload.setType("application/vnd.ms-excel");
                intent_upload.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent_upload, masterLanguage.getMaping("select","Select Excel")), 1212);
                dialog.dismiss();
            }
        });

        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromVideo = false;
                extension = ".txt";
                fileName = "Document_";
                Intent intent1 = new Intent();
                intent1.setType("text/plain");
                intent1.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent1.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent1, masterLanguage.getMaping("select","Select Text File")), 1212);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends one file as a JSON body. The body holds fixed acceptance-model fields, the work-order
     * number, and an Attachments array with one entry whose FileData is the file's Base64 text.
     * The reply arrives in onSuccess, which either starts the next file of a multi-pick or
     * refreshes the work order.
     */
    private void uploadPhoto(File imageFile) {
        // Cleared so that onSuccess treats the reply as an upload result, not as work-order data.
        isFromDownloadWo = false;
        RequestHandler rh = new RequestHandler();
        JSONObject params = new JSONObject();

        // Takes everything from the last '.' of the file name, dot included, so "a.b.pdf" gives
        // ".pdf". This replaces the extension set by the picker unless the name has no dot.
        String imageName = imageFile.getName();
        if (imageName.lastIndexOf(".") != -1) {
            extension = imageName.substring(imageName.lastIndexOf("."));
        }

        JSONObject stringMap = new JSONObject();
        // Each put sits in its own try block. A failure on one field, such as a null preference
        // making replaceAll throw, is swallowed, and the request is still sent without that field.
        try {
            stringMap.put("ID", "0");
        } catch (Exception as) {
        }

        try {
            // Spaces in the company code become '+' before it is sent; the employee id below is
            // treated the same way.
            stringMap.put("CompanyCode", preferencesObj.getCompanyCode(getActivity()).replaceAll(" ", "+"));
        } catch (Exception as) {
        }

        try {
            stringMap.put("Mode", "Att");
        } catch (Exception as) {
        }

        try {
            stringMap.put("FirstName", "");
        } catch (Exception as) {
        }

        try {
            stringMap.put("LastName", "");
        } catch (Exception as) {
        }

        try {
            stringMap.put("MobileNo", "");
        } catch (Exception as) {
        }

        try {
            stringMap.put("EmailID", "");
        } catch (Exception as) {
        }

        try {
            stringMap.put("UserID", preferencesObj.getStrUserId(getActivity()));
        } catch (Exception as) {
        }

        try {
            stringMap.put("AcceptanceFor", "0");
        } catch (Exception as) {
        }

        try {
            stringMap.put("Location", commonFuntionObj.trimText(etLocation.getText().toString()));
        } catch (Exception as) {
        }

        try {
            stringMap.put("IWONo", preferencesObj.getIwoNo(getActivity()));
        } catch (Exception as) {
        }

        try {
            stringMap.put("FileExtension", extension);
        } catch (Exception as) {
        }

        try {
            stringMap.put("EmployeeID", preferencesObj.getStrEmployeeId(getActivity()).replaceAll(" ", "+"));
        } catch (Exception as) {
        }

        try {
            stringMap.put("DocumentID", "0");
        } catch (Exception as) {
        }

        try {
            stringMap.put("Comments", "");
        } catch (Exception as) {
        }

        try {
            stringMap.put("IEqCode", "0");
        } catch (Exception as) {
        }

        try {
            stringMap.put("IZoneSpaceAllotmentMasterNo", "0");
        } catch (Exception as) {
        }

        try {
            stringMap.put("InvoiceNo", "");
        } catch (Exception as) {
        }

        try {
            stringMap.put("WoType", "");
        } catch (Exception as) {
        }

        try {
            stringMap.put("QuoteID", "");
        } catch (Exception as) {
        }

        try {
            stringMap.put("WoNo", "");
        } catch (Exception as) {
        }

        try {
            stringMap.put("IsDeleted", "false");
        } catch (Exception as) {
        }

        try {
            stringMap.put("VersionNo", 0);
        } catch (Exception as) {
        }

        JSONArray attachements = new JSONArray();
        JSONObject object = new JSONObject();

        try {
            // TypeCode is the spinner position plus one: the first listed type sends 1 and the
            // third sends 3. The value is not taken from iAttachmentTypeList.
            object.put("TypeCode", spntype.getSelectedItemPosition() + 1);
        } catch (Exception as) {
            as.printStackTrace();
        }

        try {
            object.put("Description", etDesc.getText().toString());
        } catch (Exception as) {
            as.printStackTrace();
        }

        try {
            // The sent name is the base name plus the extension worked out above. For
            // "scan.final.PDF" that gives "scan.final" + ".PDF", so the name is unchanged; a
            // dotless "notes" picked as a PDF becomes "notes.pdf".
            object.put("FileName", getBaseName(imageFile.getName()) + extension);
        } catch (Exception as) {
            as.printStackTrace();
        }

        try {
            object.put("ActionType", "0");
        } catch (Exception as) {
            as.printStackTrace();
        }

        try {
            // The whole file is held in memory as Base64. A read failure yields an empty string,
            // which is still sent.
            object.put("FileData", getStringFile(imageFile));
        } catch (Exception as) {
            as.printStackTrace();
        }

        attachements.put(object);

        try {
            stringMap.put("Attachments", attachements);
        } catch (Exception as) {
        }

        try {
            params.put("userAcceptanceModel", stringMap);
        } catch (Exception as) {
        }

        Log.v("stringMap", "" + stringMap);

        // RequestHandler posts the JSON body and delivers the reply to resultInterface, which is
        // this fragment.
        rh.postImageWithJSONObject(getActivity(), NetworkUrl.USER_ACCEPTANCE, params, resultInterface, masterLanguage.getMaping("loading","loading..."));
    }

    /**
     * Called only by the video task. It shows a titleless dialog that cannot be cancelled or
     * dismissed by an outside touch, and stays up until onPostExecute dismisses it.
     */
    private void showLoader() {
        progressDialog = new Dialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.show();
    }

    /**
     * Form-encodes with UTF-8, so "pump room & valve" becomes "pump+room+%26+valve". UTF-8 is a
     * charset every Java platform must support, so the branch that returns the raw value is not
     * expected to run.
     */
    private static String encodeFormValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Cuts at the last dot. "report.v2.pdf" gives "report.v2", a dotless "README" is returned
     * whole, and ".hidden" gives an empty string.
     */
    public static String getBaseName(String filename) {
        int index = filename.lastIndexOf('.');
        if (index == -1) {
            return filename;
        } else {
            return filename.substring(0, index);
        }
    }

    /**
     * Request code shared by video capture and video gallery picks.
     */
    private static final int REQUEST_TAKE_VIDEO = 552;
    /**
     * Files from a multi-pick, uploaded in order by the chained upload that backcount drives.
     */
    private ArrayList<File> selectedFileList;

    /**
     * Reads the file in chunks of up to 10240 bytes and passes each through Base64OutputStream, so
     * encoding happens as the file is read. DEFAULT flags add a line break after every 76 output
     * characters. Any open or read error returns an empty string; a 3-byte file gives 4
     * characters.
     */
    public String getStringFile(File inputFile) {
        InputStream inputStream = null;
        String encodedFile = "";

        try {
            inputStream = new FileInputStream(inputFile.getAbsolutePath());
            byte[] buffer = new byte[10240];//specify the size to allow
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            android.util.Base64OutputStream output64 = new Base64OutputStream(output, Base64.DEFAULT);

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output64.write(buffer, 0, bytesRead);
            }
            // Closing the Base64 stream writes the last partial group and its padding. Reading the
            // buffer before this would cut off the tail.
            output64.close();
            encodedFile = output.toString();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return encodedFile;

    }

    private File clickedImageFile;

    /**
     * Handles the pickers started with startActivityForResult, by request code. Codes 1 and 1212
     * read one or many files, 108 stores the camera bitmap, and REQUEST_TAKE_VIDEO hands the video
     * to the trimmer. A result other than RESULT_OK, such as a cancel, leaves the previous
     * selection untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        Log.v("In-onActivityResult", AddAttachmentFragment.class.getSimpleName() +""+ requestCode);
        if (resultCode == Activity.RESULT_OK) {
            String selectedFileName = "";

            if (requestCode == 1) {
                // A multi-pick arrives as ClipData. Each URI is tried first with getLocalPath and
                // then with getStoreFile; an unresolved item only raises a toast, so the list may
                // hold fewer files than were picked.
                if (imageReturnedIntent.getClipData() != null) {
                    selectedFile = null;
                    selectedFileList.clear();
                    ClipData mClipData = imageReturnedIntent.getClipData();
                    int cout = mClipData.getItemCount();
                    for (int i = 0; i < cout; i++) {
                        ClipData.Item item = mClipData.getItemAt(i);
                        Uri uri = item.getUri();
                        String realPath =FilePath.getLocalPath(getActivity(), uri);

                        if(realPath!=null){
                            File selectedImageFile = new File(realPath);
                            // Splitting the absolute path on '/' and taking the last piece gives
                            // just the file name for display. Picking a.png and b.png shows both
                            // names, each followed by a line break.
                            String[] filePathArray = selectedImageFile.getAbsolutePath().split("/");
                            selectedFileList.add(selectedImageFile);
                            selectedFileName = selectedFileName + filePathArray[filePathArray.length-1]+"\n";
                        }else{
                            realPath =FilePath.getStoreFile(getActivity(), uri);
                            if(realPath!=null){
                                File selectedImageFile = new File(realPath);
                                String[] filePathArray = selectedImageFile.getAbsolutePath().split("/");
                                selectedFileList.add(selectedImageFile);
                                selectedFileName = selectedFileName + filePathArray[filePathArray.length-1]+"\n";
                            }else{
                                Toast.makeText(getActivity(), masterLanguage.getMaping("urinull","Image uri is null"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    if(!selectedFileName.isEmpty()){
                        tvlink.setVisibility(View.VISIBLE);
                        tvlink.setText(selectedFileName);
                    }
                } else {
                    // A single pick clears the list and sets selectedFile. The link only changes
                    // when the resolved file exists.
                    selectedFileList.clear();
                    Uri currImageURI = imageReturnedIntent.getData();
                    Log.v("currImageURI", ""+currImageURI);
                    String realPath = FilePath.getLocalPath(getActivity(), currImageURI);
                    if (realPath != null) {
                        selectedFile = new File(realPath);
                        if (selectedFile.exists()) {
                            tvlink.setVisibility(View.VISIBLE);
                            tvlink.setText(selectedFile.getAbsolutePath());
                        }
                    }else{
                        realPath = FilePath.getStoreFile(getActivity(), currImageURI);
                        if (realPath != null) {
                            selectedFile = new File(realPath);
                            if (selectedFile.exists()) {
                                tvlink.setVisibility(View.VISIBLE);
                                tvlink.setText(selectedFile.getAbsolutePath());
                            }
                        }
                    }
                }
            } else if (requestCode == 108) {
                if (resultCode == Activity.RESULT_OK) {
                    selectedFileList.clear();
                    // The bitmap comes from the "data" extra of the camera result; savebitmap
                    // writes it to disk and selects it.
                    Bitmap thumbnail = (Bitmap) imageReturnedIntent.getExtras().get("data");
                    savebitmap(thumbnail);
                }
            } else if (requestCode == 1212) {
                if (resultCode == Activity.RESULT_OK) {
                    if (imageReturnedIntent.getClipData() != null) {
                        selectedFile = null;
                        selectedFileList.clear();
                        ClipData mClipData = imageReturnedIntent.getClipData();
                        int cout = mClipData.getItemCount();
                        for (int i = 0; i < cout; i++) {
                            // Unlike the image branch, each item is wrapped in try, so an
                            // exception on one document only skips that document.
                            try {
                                ClipData.Item item = mClipData.getItemAt(i);
                                Uri uri = item.getUri();
                                String realPath =FilePath.getLocalPath(getActivity(), uri);
                                if(realPath!=null){
                                    File selectedImageFile = new File(realPath);
                                    String[] filePathArray = selectedImageFile.getAbsolutePath().split("/");
                                    selectedFileList.add(selectedImageFile);
                                    selectedFileName = selectedFileName + filePathArray[filePathArray.length-1]+"\n";
                                }else{
                                    realPath =FilePath.getStoreFile(getActivity(), uri);
                                    if(realPath!=null){
                                        File selectedImageFile = new File(realPath);
                                        String[] filePathArray = selectedImageFile.getAbsolutePath().split("/");
                                        selectedFileList.add(selectedImageFile);
                                        selectedFileName = selectedFileName + filePathArray[filePathArray.length-1]+"\n";
                                    } else{
                                        Toast.makeText(getActivity(), masterLanguage.getMaping("urinull","File uri is null"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        if(!selectedFileName.isEmpty()){
                            tvlink.setVisibility(View.VISIBLE);
                            tvlink.setText(selectedFileName);
                        }
                    } else {
                        // Here the list is not cleared before selectedFile is set. Save checks
                        // selectedFile first, so the single file is what gets uploaded or saved.
                        Uri selectedImageUri = imageReturnedIntent.getData();
                        Log.v("selectedImageUri", ""+selectedImageUri);
                        String realPath = FilePath.getLocalPath(getActivity(), selectedImageUri);
                        if (realPath != null) {
                            Log.v("PdfPathHolder", ""+realPath);
                            selectedFile = new File(realPath);
                            if (selectedFile.exists()) {
                                Log.v("File", "exist");
                                tvlink.setVisibility(View.VISIBLE);
                                tvlink.setText(selectedFile.getAbsolutePath());
                            }
                        }else{
                            realPath = FilePath.getStoreFile(getActivity(), selectedImageUri);
                            if (realPath != null) {
                                Log.v("PdfPathHolder", ""+realPath);
                                selectedFile = new File(realPath);
                                if (selectedFile.exists()) {
                                    Log.v("File", "exist");
                                    tvlink.setVisibility(View.VISIBLE);
                                    tvlink.setText(selectedFile.getAbsolutePath());
                                }
                            }
                        }
                    }
                }
            } else if (requestCode == REQUEST_TAKE_VIDEO) {
                if (resultCode == Activity.RESULT_OK) {

                    if (imageReturnedIntent.getData() != null) {
                        selectedFileList.clear();
                        Log.v("Video path:: ", ""+imageReturnedIntent.getData());
                        // Starts the trimmer on the activity with a fixed-duration trim between 10
                        // and 60 seconds and the given compression settings. The trimmed file is
                        // expected at onVideoTrimmed, the TrimmedVideoInterface callback
                        // registered in onViewCreated.
                        TrimVideo.activity(String.valueOf(imageReturnedIntent.getData()))
                                .setTrimType(TrimType.FIXED_DURATION)
                                .setCompressOption(new CompressOption(30, "1M", 460, 320))
                                .setMinToMax(10, 60)
                                .start(getActivity());

                    } else {
                        Toast.makeText(getActivity(), masterLanguage.getMaping("urinull","Video uri is null"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Writes the bitmap as a PNG into the public Documents/iM3 folder, creating the folder if
     * needed. The name is "JPEG_", then a yyyyMMdd_HHmmss stamp, then "_" and ".png". The file is
     * then selected as a single image. Any I/O failure is only logged and leaves the previous
     * selection in place.
     */
    private void savebitmap(Bitmap bmp)  {
        try {
            String path = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()) + File.separator + "iM3/";
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
            File fLocal = new File(folder, imageFileName + ".png");

            FileOutputStream out = new FileOutputStream(fLocal);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

            // The extension and link change only if the write produced a file.
            selectedFile = fLocal;
            if (selectedFile.exists()) {
                extension = ".png";
                fileName = "Image_";
                tvlink.setVisibility(View.VISIBLE);
                tvlink.setText(selectedFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Takes the trimmed file as the single selection. isFromVideo, set when a video option was
     * chosen, then sends it through the multipart task on Save.
     */
    @Override
    public void onVideoTrimmed(File f) {
        selectedFile = f;
        if (selectedFile.exists()) {
            Log.v("File", "exist");
            tvlink.setVisibility(View.VISIBLE);
            tvlink.setText(selectedFile.getAbsolutePath());
        }
    }

    /**
     * Uploads the selected video off the UI thread as multipart data through the shared helper's
     * sendFile, with the loader shown meanwhile. A reply containing "mp4" is treated as success
     * and triggers a refresh of the work order.
     */
    public class sig extends AsyncTask<Void, Void, String> {
        String description, location;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoader();

            // The text fields are read here on the UI thread, so doInBackground works only with
            // these copies.
            description = etDesc.getText().toString();
            location = etLocation.getText().toString();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Example: with user id 7, company code 12 and IWO 345, the tail reads
            // "&UID=7&CC=12&DT=1&AT=0&IEC=0&IWNO=345", and a description of "pump room" is sent as
            // "DD=pump+room".
            String data = "&UID="
                    + preferencesObj.getStrUserId(getActivity()) + "&CC=" + preferencesObj.getCompanyCode(getActivity()) + "&DT=1&AT=0&IEC=0&IWNO="
                    + preferencesObj.getIwoNo(getActivity());
            // Spaces become '+' for form encoding, and every literal "null" is removed so that
            // unset preference values are sent empty. The description and location are
            // form-encoded on their own and keep their text.
            data = "Mode=Att&DID=" + 0 + "&DD=" + encodeFormValue(description) + "&CCA=0&DL=" + encodeFormValue(location)
                    + data.replaceAll(" ", "+").replaceAll("null", "");
            // The target URL is the stored base URL plus a fixed page path. sendFile's reply
            // string is passed to onPostExecute.
            return commonFuntionObj.sendFile(getActivity(), preferencesObj.getBaseURL(getActivity()) + "/Web/Useracceptance.aspx/", data, "compress_video", selectedFile);
        }

        @Override
        protected void onPostExecute(String jstrmac) {
            super.onPostExecute(jstrmac);
            // The loader is dismissed before the reply is checked, so it closes on both outcomes.
            progressDialog.dismiss();
            Log.v("In", "" + jstrmac);
            // Any reply without "mp4", including an empty one, shows the error toast and does not
            // refresh the work order.
            if (jstrmac.contains("mp4")) {
                try {
                    // Starts the work-order refresh; its reply reaches onSuccess with
                    // isFromDownloadWo set.
                    processDownload(preferencesObj.getIwoNo(getActivity()));
                    Util.displayToast(getActivity(), masterLanguage.getMaping("attachmentaddsuccess",getString(R.string.attachment_added_successfully)));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), masterLanguage.getMaping("erroaddingattach",getResources().getString(R.string.error_while_adding_attachment)), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), masterLanguage.getMaping("erroroccurreduploadingsign", "Error occurred while uploading signature."), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fills the spinner from the attachment-type JSON array held in preferences. A parse error
     * stops the loop but keeps the entries added so far. If the third entry lacks
     * "IAttachmentType", its AttachmentType has already been added, so the name list ends up one
     * longer than the id list.
     */
    private void setSpinnerData() {
        JSONArray attachTypes = null;
        String strAttachmentType = preferencesObj.getAttachmentType(getActivity());
        try {
            attachTypes = new JSONArray(strAttachmentType);
            for (int i = 0; i < attachTypes.length(); i++) {
                JSONObject json = attachTypes.getJSONObject(i);
                attachmentTypeList.add(json.getString("AttachmentType"));
                iAttachmentTypeList.add(json.getString("IAttachmentType"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        aaType = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, attachmentTypeList);
        aaType.setDropDownViewResource(R.layout.simple_spinner_view);
        spntype.setAdapter(aaType);
        spntype.setSelection(0);
    }

    @Override
    public void onSuccess(String result) {
        // The flag routes the reply. After processDownload, the reply is work-order data for
        // ProcessDownloadedWoClass, which receives this fragment as its DownloadInterface;
        // onDownloadWoComplete then pops this screen.
        if (isFromDownloadWo) {
            new ProcessDownloadedWoClass(getActivity(), result, downloadInterfaceObj, false).processWO("");
        } else {
            // The literal reply "Error" shows the error toast, and no further files are sent.
            if (result.equals("Error")) {
                Toast.makeText(getActivity(), masterLanguage.getMaping("erroaddingattach",getResources().getString(R.string.error_while_adding_attachment)), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Parsing only checks that the reply is JSON. A non-JSON reply goes to the
                    // catch, shows the error toast and stops the chain.
                    JSONObject json = new JSONObject(result);
                    Util.displayToast(getActivity(),  masterLanguage.getMaping("attachmentaddsuccess",getString(R.string.attachment_added_successfully)));
                    if (selectedFile != null) {
                        processDownload(preferencesObj.getIwoNo(getActivity()));
                    } else {
                        // With three listed files: file 0 is sent and its reply sees backcount 0
                        // (not 2), so file 1 is sent; that reply moves on to file 2; the next
                        // reply sees backcount 2 equal to size minus one and refreshes the work
                        // order.
                        if ((backcount) == selectedFileList.size() - 1) {
                            processDownload(preferencesObj.getIwoNo(getActivity()));
                        } else {
                            // upload the remaining selected files one at a time
                            backcount = backcount + 1;
                            // Posting to the main looper starts the next upload after this
                            // callback returns, rather than inside it.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    uploadPhoto(selectedFileList.get(backcount));
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),  masterLanguage.getMaping("erroaddingattach",getResources().getString(R.string.error_while_adding_attachment)), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onError() {
    }

    /**
     * Uses selectedFile, or each file of selectedFileList after a multi-pick, whose name supplies
     * the extension (unless it has no dot) and file name.
     * capturedImage only has to be non-blank.
     */
    public void saveAttachmentsOffline() {
        Bitmap bitmap;
        DBController_Attachment db;
        Log.v("capturedImage", ""+capturedImage);

        // A blank value skips saving and shows the select-file toast, but the updateWOSync call at
        // the end still runs.
        if (!commonFuntionObj.isBlank(capturedImage)) {
            // After a multi-pick selectedFile is null, so each listed file is stored as its own
            // record with its own path.
            List<File> offlineFiles = new ArrayList<>();
            if (selectedFile != null) {
                offlineFiles.add(selectedFile);
            } else {
                offlineFiles.addAll(selectedFileList);
            }
            String currentDateandTime = dateFormat.format(new Date());

            bitmap = BitmapFactory.decodeFile(capturedImage);

            db = new DBController_Attachment(getActivity());
            isFromDownloadWo = false;
            for (File offlineFile : offlineFiles) {
                // Each record takes its extension from its own file name, so picking a.pdf and
                // b.png gives ".pdf" and ".png". A dotless name reuses whatever value the field
                // held before.
                if (offlineFile.getName().lastIndexOf(".") != -1) {
                    extension = offlineFile.getName().substring(offlineFile.getName().lastIndexOf("."));
                }
                Attachment sqlAttachObj = new Attachment();
                sqlAttachObj.Document_ID = 0;
                // The company code must be numeric after its spaces become '+'. Otherwise parseInt
                // throws NumberFormatException and the save ends, while records already added stay
                // in the database.
                sqlAttachObj.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(getActivity()).replaceAll(" ", "+"));
                sqlAttachObj.Mode = "Att";
                sqlAttachObj.File_Ext = extension;
                sqlAttachObj.Attachment_Description = etDesc.getText().toString();
                sqlAttachObj.location = etLocation.getText().toString();
                // The spinner position plus one is stored in ActionType; it is the same value the
                // online upload sends as TypeCode.
                sqlAttachObj.ActionType = "" + (spntype.getSelectedItemPosition() + 1);
                sqlAttachObj.File_Name = getBaseName(offlineFile.getName()) + extension;
                sqlAttachObj.Is_Sync = "1";
                sqlAttachObj.IWO_No = detailsObj.IWO_No;
                sqlAttachObj.WO_GUID = detailsObj.GUID;
                // A single file stores capturedImage, which is the link text and therefore that
                // file's absolute path. A list entry stores its own path.
                sqlAttachObj.Image_Path = selectedFile != null ? capturedImage : offlineFile.getAbsolutePath();

                db.add(sqlAttachObj);
            }

            Toast.makeText(getActivity(), masterLanguage.getMaping("attachmentsavedb","Attachment saved to local database "), Toast.LENGTH_SHORT).show();
            // After the records and toast, this screen is popped off the back stack.
            getFragmentManager().popBackStack();

        } else {
            Toast.makeText(getActivity(), masterLanguage.getMaping("selectfile",getActivity().getResources().getString(R.string.Please_select_file)), Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not anything was saved, calling updateWOSync with the work order's IWO
        // number and GUID.
        controller_Wo_Details.updateWOSync(detailsObj.IWO_No, detailsObj.GUID);
    }

    /**
     * Called back once the refreshed work order has been processed; closes this screen by popping
     * the activity's back stack.
     */
    @Override
    public void onDownloadWoComplete(Wo_Details result) {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Requests the work order again after an upload. isFromDownloadWo is set before sending, so
     * onSuccess hands the reply to ProcessDownloadedWoClass instead of treating it as an upload
     * result.
     */
    protected void processDownload(String iwoNo) {
        isFromDownloadWo = true;
        RequestHandler rh = new RequestHandler();
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("pintCompany_Code", preferencesObj.getCompanyCode(mContext));
        stringMap.put("pintIWoNo", commonFuntionObj.trimText(iwoNo));
        stringMap.put("EmployeeID", preferencesObj.getStrEmployeeId(mContext));
        stringMap.put("IsDownload", "false");
        stringMap.put("UserID", preferencesObj.getStrUserId(mContext));
        stringMap.put("DeviceName", preferencesObj.getDeviceName(mContext));
        stringMap.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);
        rh.sendPostRequest(mContext, NetworkUrl.DOWNLOAD_WORKORDER, stringMap, resultInterface);
    }

    /**
     * Gallery launcher, created in onCreate and used by the gallery option of the bottom sheet.
     */
    ActivityResultLauncher<Intent> pickImageFromGallaryResult;

    /**
     * Handles gallery results. A multi-pick fills selectedFileList and shows the names; a single
     * pick sets selectedFile. In both cases the previous list is cleared first.
     */
    private void registerForActivityResult() {
        pickImageFromGallaryResult = registerForActivityResult(new
                        ActivityResultContracts.StartActivityForResult(),
                result -> {
                    //compare the resultCode with RESULT_OK
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        String realPath = null;
                        Intent data = result.getData();
                        ClipData mClipData = data.getClipData();
                        String selectedFileName="";
                        if(mClipData!=null){
                            selectedFile = null;
                            selectedFileList.clear();
                            ClipData clipData = data.getClipData();
                            int count = clipData.getItemCount();
                            for (int i = 0; i < count; i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                Uri uri = item.getUri();
                                // realPath is declared once outside the loop and is resolved only
                                // on Android N and above. Below N it stays null, so every item
                                // raises the toast. Unlike the document branch, getStoreFile is
                                // not tried.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                    realPath = FilePath.getLocalPath(getActivity(), uri);
                                }
                                if(realPath!=null){
                                    File selectedImageFile = new File(realPath);
                                    String[] filePathArray = selectedImageFile.getAbsolutePath().split("/");
                                    selectedFileList.add(selectedImageFile);
                                    selectedFileName = selectedFileName + filePathArray[filePathArray.length-1]+"\n";
                                }else{
                                    Toast.makeText(getActivity(), masterLanguage.getMaping("urinull","Image uri is null"), Toast.LENGTH_SHORT).show();
                                }

                            }
                            if(!selectedFileName.isEmpty()){
                                tvlink.setVisibility(View.VISIBLE);
                                tvlink.setText(selectedFileName);
                            }

                        }else{
                            // A single gallery pick clears the list and sets selectedFile. The
                            // link updates only if the resolved file exists.
                            selectedFileList.clear();
                            Uri currImageURI = data.getData();
                            Log.v("currImageURI", ""+currImageURI);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                realPath = FilePath.getLocalPath(getActivity(), currImageURI);
                            }

                            if (realPath != null) {
                                selectedFile = new File(realPath);
                                if (selectedFile.exists()) {
                                    tvlink.setVisibility(View.VISIBLE);
                                    tvlink.setText(selectedFile.getAbsolutePath());
                                }
                            }
                        }
                    }
                });
    }
}
