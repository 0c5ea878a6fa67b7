/*
 * A base Fragment that injects its helpers on creation and stores the host activity, plus a set of
 * database controllers, in static fields so that its static helpers can run without an instance.
 * downloadFile reads a URL into memory and writes it to a file, with a progress dialog that is
 * shown and dismissed through runOnUiThread. checkLocalUpdate scans one work order's task
 * instructions. Speech input is started with a fixed request code, and onActivityResult appends
 * the top match to the EditText stored last.
 */
package com.renroNia.iM3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.TimeEntryListAdapter;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.TimeEntryInterface;
import com.renroNia.iM3.objects.Table9Object;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.CompressFile;
import com.renroNia.iM3.util.DateUtils;
import com.renroNia.iM3.util.SettingPreferences;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class MasterFragment extends Fragment {

    /**
     * Both are set from getActivity() in initData, so they point at the host of the most recently
     * created instance. downloadFile, hideProgressIndicator and checkLocalUpdate depend on them,
     * so they work only after some instance has passed onCreate.
     */
    static public Context mContext;
    public static Activity mActivity;
    /**
     * Shared progress dialog for downloadFile; it stays null if ProgressDialog.show throws, and
     * hideProgressIndicator checks for that.
     */
    public static ProgressDialog dialog;

    /**
     * Target for recognised speech: onActivityResult appends to whichever EditText was stored here
     * last.
     */
    EditText commentEditText;

    /**
     * These are written by MasterFragment_MembersInjector during onCreate and are null before that
     * call.
     */
    @Inject public SettingPreferences preferencesObj;
    @Inject public DateUtils dateUtilsObj;
    @Inject public CompressFile compressFileObj;
    @Inject public CommonFunctions commonFuntionObj;

    @Inject public MasterLanguage masterLanguage;

    /**
     * Static, so each new instance's initData replaces every controller with one bound to its own
     * activity context.
     */
    static DBController_Wo_Details controller_Wo_Details;
    static DBController_Wo_Task controller_Wo_Task;
    static DbController_WO_Part controller_WO_Part;
    static DBController_Attachment controller_Attachment;
    static DBController_WO_Customer controller_WO_Customer;
    static DBController_WO_Employee controller_WO_Employee;
    static DBController_Wo_Note controller_Wo_Note;
    static DBController_WO_Task_Instruction controller_WO_Task_Instruction ;
    static DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("In","MasterFragment");
        // Injection has to run before initData and before any use of masterLanguage, because those
        // fields stay null until then.
        Im3Application.getInstance().getiM3Component().inject(this);
        initData();
    }

    private void initData()
    {
        mContext = this.getActivity();
        mActivity = this.getActivity();

        controller_Wo_Details = new DBController_Wo_Details(mContext);
        controller_Wo_Task = new DBController_Wo_Task(mContext);
        controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(mContext);
        controller_WO_Part = new DbController_WO_Part(mContext);
        controller_Attachment = new DBController_Attachment(mContext);

        controller_WO_Customer = new DBController_WO_Customer(mContext);
        controller_WO_Employee = new DBController_WO_Employee(mContext);
        controller_Wo_Note = new DBController_Wo_Note(mContext);
        controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(mContext);

    }

    public static void hideKeyBoard(View view)
    {
    }

    /**
     * Blocks the calling thread for the whole network read and file write; only the dialog work is
     * posted to the UI thread. Returns true once the bytes are written, and false on any
     * IOException.
     */
    public static boolean downloadFile(final String urlStr, final File downloadFile, final String fileName) {
        // Posted because the dialog must be created on the UI thread; the download below does not
        // wait for it to appear.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog = ProgressDialog.show(mContext, "",
                            "Downloading file...", true);
                } catch (Exception e) {
                    dialog = null;
                }

            }
        });

        try {
            // The target is fileName inside the downloadFile directory; an existing file with that
            // name is overwritten when written below.
            File file = new File(downloadFile, fileName);

            URL url = new URL(urlStr);
            // This connection is used only for its length header; the bytes themselves come from a
            // second connection opened by url.openStream().
            URLConnection ucon = url.openConnection();
            int contentLenght = ucon.getContentLength();
            byte[] buffer;
            try (DataInputStream stream = new DataInputStream(url.openStream())) {
                // A known length, for example 2048, is read in one readFully into an exact-size
                // buffer, which throws EOFException if the stream ends early. A length of -1 means
                // unknown, so the data is copied in 8192-byte chunks until read returns -1.
                if (contentLenght >= 0) {
                    buffer = new byte[contentLenght];
                    stream.readFully(buffer);
                } else {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    int read;
                    while ((read = stream.read(chunk)) != -1) {
                        bos.write(chunk, 0, read);
                    }
                    buffer = bos.toByteArray();
                }
            }

            try (DataOutputStream fos = new DataOutputStream(new FileOutputStream(
                    file))) {
                fos.write(buffer);
                fos.flush();
            }
            hideProgressIndicator();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            hideProgressIndicator();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MasterFragmentActivity.showAlert(mContext, "Alert","Document not found on server.");
                }
            });
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            hideProgressIndicator();
            return false;
        }
    }

    /**
     * Dismissal is posted to the UI thread and skipped when the dialog was never created.
     */
    static void hideProgressIndicator() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Returns false as soon as any task instruction for the work order has Local_Update equal to
     * 1, and true otherwise; a null or empty list gives true. For example, flags 0, 0, 1 stop at
     * the third row with false. An exception during the scan also gives false, but the query
     * itself is outside the try.
     */
    public static boolean checkLocalUpdate(int woNo)
    {
        boolean localUpdate = true;
        DBController_WO_Task_Instruction dbController = new DBController_WO_Task_Instruction(mContext);
        // The number is written straight into the where clause, so 42 gives IWO_No=42.
        String Where = "IWO_No=" + woNo;
        List<WO_Task_Instruction> data = dbController.getWOTaskInstructionListData(Where);
        try {
            if (data != null) {
                if (data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).Local_Update == 1) {
                            localUpdate = false;
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            localUpdate = false;
        }
        return localUpdate;
    }

    /**
     * Ties the recogniser's result back to the switch in onActivityResult; both launch methods use
     * this code.
     */
    private final int REQ_CODE_SPEECH_INPUT = 500;

    //call for any imageview click
    public void setOnClickEvent(ImageView currentImageView,EditText commentEditText)
    {
        this.commentEditText = commentEditText;
        currentImageView.setOnClickListener(new View.OnClickListener() {
            // using OnClickListener
            @Override
            public void onClick(View view) {
                promptSpeechInput();
            }
        });
    }

    // define microphone click event for any
    protected void promptSpeechInput() {
        // Free-form recognition in the device's default locale, with the prompt text taken from
        // resources.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));

        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);

        } catch (android.content.ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    masterLanguage.getMaping("urdevicenotsupportspeechinpute", getString(R.string.speech_not_supported)),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same launch as promptSpeechInput, but the target EditText is set at call time, so the result
     * goes to the field passed here.
     */
    protected void openSpeechInput(EditText commentEditText) {

        this.commentEditText = commentEditText;

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));

        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);

        } catch (android.content.ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    masterLanguage.getMaping("urdevicenotsupportspeechinpute", getString(R.string.speech_not_supported)),
                    Toast.LENGTH_SHORT).show();
        }
    }


    public View.OnTouchListener spinnerHideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            MasterFragment.hideKeyBoard(view);
            // Returning false leaves the touch unconsumed, so the spinner still opens after
            // hideKeyBoard runs.
            return false;
        }
    };

    /**
     * Holds the most recently built time entry dialog. A second call to displayTimeEntryListDialog
     * replaces this reference, and dismissDialog acts only on the newest one.
     */
    public AlertDialog timeEntryDialog;

    /**
     * Builds a list dialog whose adapter receives both the dialog and the callback interface, so a
     * row can dismiss it or report back.
     */
    public void displayTimeEntryListDialog(List<Table9Object> timeEntryValueList,final TimeEntryInterface timeEntryInterface)
    {
         AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.time_entry_list_dialog, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);

        timeEntryDialog = builder.create();
        // Outside taps and the back key do not close it; only the cancel button or the adapter can
        // dismiss it.
        timeEntryDialog.setCanceledOnTouchOutside(false);
        timeEntryDialog.setCancelable(false);
        // A transparent window background lets the inflated layout's own background and shape
        // show.
        timeEntryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

         Button closeButton= (Button)view.findViewById(R.id.time_entry_list_dialog_cancel_button);
         ListView listView = (ListView)view.findViewById(R.id.time_entry_list_dialog_listview);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeEntryDialog.dismiss();
            }
        });

        TimeEntryListAdapter timeEntryListAdapter = new TimeEntryListAdapter(getActivity(),timeEntryValueList,timeEntryDialog,false,timeEntryInterface);
        listView.setAdapter(timeEntryListAdapter);

        timeEntryDialog.show();

    }

    /**
     * Needs displayTimeEntryListDialog to have run first, since timeEntryDialog is null until
     * then.
     */
    public void dismissDialog()
    {
        timeEntryDialog.dismiss();
    }


    //handle the result for any
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Log.v("MasterFragment", "onActivityResult");

            switch (requestCode) {
                case REQ_CODE_SPEECH_INPUT: {
                    Log.v("In", "REQ_CODE_SPEECH_INPUT");
                    // Only a successful result that carries data is used. The first entry of
                    // EXTRA_RESULTS, the recogniser's top match, is appended after a space, so
                    // "Checked pump" plus "replaced seal" becomes "Checked pump replaced seal".
                    if (resultCode == getActivity().RESULT_OK && null != data) {
                        Log.v("In", "RESULT_OK");
                        ArrayList<String> result = data
                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        commentEditText.append( " "+result.get(0));
                    }
                    break;
                }
            }
    }

    public void openFragment(FragmentManager fragmentManager,Fragment fragment)
    {
        // Replaces whatever is in fragContainer, tags the new fragment "fragment", and adds the
        // transaction to the back stack so Back restores the previous fragment.
        fragmentManager.beginTransaction().replace(R.id.fragContainer, fragment,"fragment").addToBackStack(null).commit();
    }

}
