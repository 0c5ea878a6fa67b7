/*
 * Finds the first task-instruction attachment for the current work order task and shows it as an
 * image. Instruction rows come from the local database, and the first row's fields build both a
 * download URL and a local file name. A file already in the cache folder opens at once in an
 * outside image viewer. Otherwise a background thread downloads it and then opens the viewer on
 * the UI thread. If no app can take the view intent, the image is drawn in the WebView instead,
 * and when the viewer returns, the fragment pops itself off the back stack.
 */
package com.renroNia.iM3.workorder.task;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.objects.WO_Task_Instruction;

import java.io.File;
import java.util.List;

public class WorkOrderTaskInstructinAttachment extends MasterFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    WebView webView;
    /**
     * Static, so every instance shares one value: whichever instance ran onCreate last sets it.
     */
    public static String mParam2;
    private String mParam1;
    View view;
    DBController_WO_Task_Instruction controller_WO_Task_Instruction;
    List<WO_Task_Instruction> instructionsList;
    TextView tvError;
    TextView tvWorkOrderId;
    TextView tv_workorder_heading;

    public WorkOrderTaskInstructinAttachment() {
        // Required empty public constructor
    }

    public static WorkOrderTaskInstructinAttachment newInstance(String param1, String param2) {
        WorkOrderTaskInstructinAttachment fragment = new WorkOrderTaskInstructinAttachment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.attachment_task_instruction_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView reads the view field set in onCreateView, so it must run after that method,
        // which this lifecycle step ensures.
        initView();
    }

    private void initView() {

        tvError = (TextView) view.findViewById(R.id.tv_Error);
        tvWorkOrderId = (TextView) view.findViewById(R.id.tv_workorder_id);

        tv_workorder_heading = (TextView) view.findViewById(R.id.tv_workorder_heading);
        // The layout's own heading text is handed to getMaping with the key "taskinstructions",
        // and the returned string replaces it.
        String aShow = tv_workorder_heading.getText().toString();
        aShow = masterLanguage.getMaping("taskinstructions", aShow);
        tv_workorder_heading.setText(aShow);

        webView = (WebView) view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // Outside favourite/upcoming mode the header reads as a path, e.g. work order 1001, task
        // 2, SOP code A gives "1001 >> 2 >> A".
        if (!preferencesObj.getIsFavUpc(mContext)) {
            String desc = (preferencesObj.getWoNo(mContext)) + " >> " +
                    (preferencesObj.getWoTaskNo(mContext)) + " >> " +
                    (preferencesObj.getWoTaskSOPCode(mContext));
            tvWorkOrderId.setText(desc);
        }

        controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(mContext);
        instructionsList = controller_WO_Task_Instruction.getWOTaskInstructionData();

        // Only the first row is used; a null or empty list skips everything below and shows
        // nothing.
        if (instructionsList != null && instructionsList.size() > 0) {
            WO_Task_Instruction instruction = instructionsList.get(0);
            // A File_Name holding the text "null" in any case, e.g. "NULL", counts as no
            // attachment and shows the translated not-found message.
            if (instruction.File_Name.equalsIgnoreCase("null")) {
                tvError.setVisibility(View.VISIBLE);
                String dataError = masterLanguage.getMaping("noRecord", getResources().getString(R.string.record_not_found));
                tvError.setText(dataError);
            } else {

                // File_Ext is joined straight on, so it carries its own dot: IWO_No 12, ITask_No
                // 3, SOP_Sr_No 1, File_Name "pump", File_Ext ".jpg" gives
                // <base>/attachment/WoSOPImages/12_3_1_pump.jpg.
                final String dwnload_file_path = preferencesObj.getBaseURL(mContext) + "/attachment/WoSOPImages/" + instruction.IWO_No + "_" + instruction.ITask_No + "_" + instruction.SOP_Sr_No + "_" + instruction.File_Name + instruction.File_Ext;
                File cacheDir = null;
                // With external storage mounted, files go under im3/Attachment/Inst at its root;
                // otherwise into the app's own cache directory.
                if (android.os.Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)) {
                    cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "/im3/Attachment/Inst");
                } else {
                    cacheDir = mContext.getCacheDir();
                }
                // The folder must exist before the download writes into it.
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // Same name as the remote file, so a finished download is found by the exists
                // check on the next visit and not fetched again.
                final String dest_file_path = instruction.IWO_No + "_" + instruction.ITask_No + "_" + instruction.SOP_Sr_No + "_" + instruction.File_Name + instruction.File_Ext;
                final File imageFile = new File(cacheDir, dest_file_path);
                // Existence alone decides: a file already present is never downloaded again by
                // this code, even if the server copy changed.
                if (!imageFile.exists()) {
                    // cacheDir is assigned twice, so it is not effectively final and the Runnable
                    // cannot capture it; this final copy can.
                    final File finalCacheDir = cacheDir;
                    new Thread(new Runnable() {
                        public void run() {
                            // When downloadFile returns false nothing more happens: no viewer, no
                            // WebView image, no message.
                            if (downloadFile(dwnload_file_path, finalCacheDir, dest_file_path)) {
                                BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                                // Starting an activity and touching the WebView must happen on the
                                // main thread, not the download thread.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Left before the image came: nothing is opened, and the
                                        // stored copy is shown on the next visit.
                                        if (!isAdded()) {
                                            return;
                                        }
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction(android.content.Intent.ACTION_VIEW);
                                            intent.setDataAndType(Uri.fromFile(imageFile), "image/*");
                                            // Request code 1; the viewer's return reaches
                                            // onActivityResult, which closes this fragment.
                                            startActivityForResult(intent, 1);

                                        } catch (ActivityNotFoundException ane) {
                                            // The fallback wraps the local file in an img tag so
                                            // the WebView can show it without an outside viewer.
                                            ane.printStackTrace();
                                            String imageUrl = "file://" + imageFile.getAbsolutePath();
                                            String html = "<html><head></head><body><img src=\"" + imageUrl + "\"></body></html>";
                                            webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    // Same open-or-fallback steps as the download path, run directly because the
                    // file is already stored.
                    try {
                        //code for opening image in gallery
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(imageFile), "image/*");
                        startActivityForResult(intent, 1);
                    } catch (ActivityNotFoundException ane) {
                        ane.printStackTrace();
                        String imageUrl = "file://" + imageFile.getAbsolutePath();
                        String html = "<html><head></head><body><img src=\"" + imageUrl + "\"></body></html>";
                        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
                    }

                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, pops this fragment, so returning from the viewer
        // goes back past this screen.
        getFragmentManager().popBackStack();
    }
}
