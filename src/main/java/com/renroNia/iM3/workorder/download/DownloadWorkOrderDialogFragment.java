/*
 * Collects download criteria for work orders and hands them back to the fragment that opened it,
 * without loading anything itself. The user either types or scans a WO number, customer, equipment
 * serial or unit/trailer and presses Go, or picks a period of 1, 3 or 7 days. Each path fills an
 * Intent, calls the target fragment's onActivityResult directly and dismisses. Scans run through
 * CameraTestActivity and return to this fragment's onActivityResult, which fills the matching
 * field and presses Go. The isBack flag, shared by the buttons and onDismiss, decides whether
 * closing the dialog also leaves the calling screen.
 */
package com.renroNia.iM3.workorder.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.Util;

public class DownloadWorkOrderDialogFragment extends BaseDialogFragment {
    ImageView scanButton,eqScanImageview,custScanImageview;
    /**
     * Request code for the WO-number scan; the other two codes select the customer and equipment
     * fields, and onActivityResult tells the three scans apart only by these values.
     */
    int SCAN_REQUEST_CODE = 1111;
    private static final int SCAN_REQUEST_CODE_EQ = 1010;
    private static final int SCAN_REQUEST_CODE_CUST = 1011;
    View view;
    Button btnGo, btnToday, btnNext3Day, btnNext7Day;
    TextView tvOr,custName,eqSerial,unittrailer,wo;
    LinearLayout llButtonsPeriod;
    EditText etWoNo,eqEdittext,custEdittext,unitEdittext;
    String tag;
    /**
     * Stays true unless a button has delivered a result, so onDismiss can tell a real choice from
     * a plain close.
     */
    boolean isBack = true;

    public DownloadWorkOrderDialogFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.download_workorder_dialog_fragment, container);
        // requestFeature only works before the dialog's content view is set, which is why it runs
        // here in onCreateView and not later.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initviews();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Dismissed without a selection: leave the calling screen as well
        if (isBack)
            if (DownloadWorkorderFragment.backAct == 1) {
                // Any exception from finishing, such as a null activity after the fragment has
                // detached, is swallowed.
                try {
                    getActivity().finish();
                } catch (Exception e) {
                }
            } else{
                // When backAct is not 1, the top entry of this fragment manager's back stack is
                // popped instead.
                getFragmentManager().popBackStack();
            }

    }


    private void initviews() {
        llButtonsPeriod = (LinearLayout) view.findViewById(R.id.ll_buttonsPeriod);
        scanButton = (ImageView) view.findViewById(R.id.download_wo_scan_button);
        tvOr = (TextView) view.findViewById(R.id.tv_Or);
        etWoNo = (EditText) view.findViewById(R.id.et_WoNo);
        btnGo = (Button) view.findViewById(R.id.bt_go);
        btnGo.setText(masterLanguage.getMaping("go",btnGo.getText().toString()));
        btnToday = (Button) view.findViewById(R.id.bt_Today);
        btnNext3Day = (Button) view.findViewById(R.id.bt_Next3Days);
        btnNext7Day = (Button) view.findViewById(R.id.bt_Next7Days);

        custEdittext = (EditText) view.findViewById(R.id.et_download_wo_dialog_cust_edittext);
        eqEdittext= (EditText) view.findViewById(R.id.et_download_wo_dialog_eq_serial_edittext);
        unitEdittext= (EditText) view.findViewById(R.id.et_download_wo_dialog_unit_trailer_edittext);
        wo= (TextView) view.findViewById(R.id.wo);
        custName= (TextView) view.findViewById(R.id.custName);
        custName.setText(masterLanguage.getMaping("custName", custName.getText().toString()));
        eqSerial= (TextView) view.findViewById(R.id.wqSerial);
        eqSerial.setText(masterLanguage.getMaping("eqSerial", eqSerial.getText().toString()));
        unittrailer= (TextView) view.findViewById(R.id.unit_n_trailer);
        unittrailer.setText(masterLanguage.getMaping("unitTrailer", unittrailer.getText().toString()));

        eqScanImageview= (ImageView) view.findViewById(R.id.et_download_wo_dialog_eq_serial_scan_imageview);
        custScanImageview= (ImageView) view.findViewById(R.id.et_download_wo_dialog_cust_scan_imageview);

        // The tag given to show() picks the mode and must not be null, since equals is called on
        // it. MyWorkorder keeps everything visible, AllWorkorder hides the period buttons and the
        // "or" label, and any other tag behaves like MyWorkorder.
        tag = getTag();
        if (tag.equals("MyWorkorder")) {

        } else if (tag.equals("AllWorkorder")) {
            tvOr.setVisibility(View.GONE);
            llButtonsPeriod.setVisibility(View.GONE);
        }

        // All three scanners open the same activity; calling startActivityForResult on the
        // fragment routes the result back to this fragment's onActivityResult with the code given
        // here.
        scanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CameraTestActivity.class);
                startActivityForResult(intent, SCAN_REQUEST_CODE);
            }

        });
        eqScanImageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CameraTestActivity.class);
                startActivityForResult(intent, SCAN_REQUEST_CODE_EQ);
            }

        });
        custScanImageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CameraTestActivity.class);
                startActivityForResult(intent, SCAN_REQUEST_CODE_CUST);
            }

        });
        btnGo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Go needs at least one non-blank field among the four; with all of them blank,
                // the error goes on the WO field, isBack stays true and the dialog stays open.
                if (TextUtils.isEmpty(etWoNo.getText().toString().trim())
                        && TextUtils.isEmpty(custEdittext.getText().toString().trim())
                        && TextUtils.isEmpty(eqEdittext.getText().toString().trim())
                        && TextUtils.isEmpty(unitEdittext.getText().toString().trim())) {
                    etWoNo.setError("Please enter WO#");
                    return;
                }
                // Cleared before dismiss so that onDismiss does not also finish or pop the caller.
                isBack = false;

                Intent intent = new Intent();
                intent.putExtra("is_wo_no", true);
                // Blank fields are still sent, as empty strings, so a customer-only search arrives
                // with wo_no, eq_no and unit_trailer all "".
                intent.putExtra("wo_no", etWoNo.getText().toString().trim());
                intent.putExtra("eq_no", eqEdittext.getText().toString().trim());
                intent.putExtra("custName", custEdittext.getText().toString().trim());
                intent.putExtra("unit_trailer", unitEdittext.getText().toString().trim());
                // The opener must have called setTargetFragment. The result code is the literal 1,
                // the value of Activity.RESULT_FIRST_USER rather than RESULT_OK (-1), and is_wo_no
                // is true even when only customer, equipment or unit text was entered.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
                dismiss();

            }
        });

        btnToday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isBack = false;
                Intent intent = new Intent();
                intent.putExtra("is_wo_no", false);
                // Period searches send is_wo_no false and a day count: 1 for Today, 3 and 7 for
                // the next two buttons. Any text typed in the fields is not sent.
                intent.putExtra("days", 1);
                getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
                dismiss();
            }
        });
        btnNext3Day.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isBack = false;
                Intent intent = new Intent();
                intent.putExtra("is_wo_no", false);
                intent.putExtra("days", 3);
                getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
                dismiss();
            }

        });
        btnNext7Day.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isBack = false;
                Intent intent = new Intent();
                intent.putExtra("is_wo_no", false);
                intent.putExtra("days", 7);
                getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
                dismiss();
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String scanResult = null;

        super.onActivityResult(requestCode, resultCode, data);

        // A result other than RESULT_OK, such as a cancelled scan, is ignored and the dialog stays
        // as it was.
        if (requestCode == SCAN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                scanResult = data.getStringExtra("SCAN_RESULT");
                Log.v("result", "" + scanResult);
                if (!TextUtils.isEmpty(scanResult)) {
                    Util.e(scanResult);
                    etWoNo.setText(scanResult);

                    // Pressing Go at once submits the scanned value together with whatever is
                    // already typed in the other fields, then dismisses.
                    btnGo.performClick();
                }else{
                    // An OK result with an empty or missing SCAN_RESULT leaves the field unchanged
                    // and only shows this message.
                    Toast.makeText(getActivity(), masterLanguage.getMaping("errorScanBarCode", "Error is scanning barcode.\nPlease try again."), Toast.LENGTH_LONG).show();
                }

            }
        }else if (requestCode == SCAN_REQUEST_CODE_CUST) {
            if (resultCode == Activity.RESULT_OK) {
                scanResult = data.getStringExtra("SCAN_RESULT");
                Log.v("result", "" + scanResult);
                if (!TextUtils.isEmpty(scanResult)) {
                   Util.e(scanResult);
                   // Same flow as the WO scan, except that the value goes into the customer field
                   // before Go is pressed.
                   custEdittext.setText(scanResult);
                    btnGo.performClick();
                }else{
                    Toast.makeText(getActivity(), masterLanguage.getMaping("errorScanBarCode", "Error is scanning barcode.\nPlease try again."), Toast.LENGTH_LONG).show();
                }
            }
        }else if (requestCode == SCAN_REQUEST_CODE_EQ) {
            if (resultCode == Activity.RESULT_OK) {
                scanResult = data.getStringExtra("SCAN_RESULT");
                Log.v("result", "" + scanResult);
                if (!TextUtils.isEmpty(scanResult)) {
                    Util.e(scanResult);
                    // Equipment scans fill the serial field; 1010 and 1011 are static constants
                    // while 1111 is an instance field, but all three are compared the same way.
                    eqEdittext.setText(scanResult);
                    btnGo.performClick();
                }else{
                    Toast.makeText(getActivity(), masterLanguage.getMaping("errorScanBarCode", "Error is scanning barcode.\nPlease try again."), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
