/*
 * Shows a message that no equipment was found and offers to add equipment or cancel. Cancel sends
 * an intent with isCancel true to the target fragment's onActivityResult under result code 2. Add
 * opens AddNewEquipmentDialog with this dialog as its target, so that dialog's reply arrives in
 * this dialog's onActivityResult. For a reply that is not a cancel, fromFragment decides whether
 * the reply is forwarded to the target fragment or WorkorderMainActivity is started with the
 * equipment code. The message and fromFragment survive being rebuilt through onSaveInstanceState
 * and onCreate.
 */
package com.renroNia.iM3.workorder.equipment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

public class NoEquipmentDialog extends BaseDialogFragment implements View.OnClickListener {
    public Context c;
    String message;
    Fragment fragmentObject;
    /**
     * The request code set on AddNewEquipmentDialog and checked in onActivityResult to pick out
     * its reply.
     */
    int EQUIPMENT_TAG = 1;
    public Dialog d;
    /**
     * The literal "FROM_WO" makes onActivityResult forward the reply to the target fragment; any
     * other value opens the work order screen.
     */
    String fromFragment;

    /**
     * These values are kept only in fields, not in arguments; onSaveInstanceState carries message
     * and fromFragment across a rebuild.
     */
    public NoEquipmentDialog(Context context, String message, String fromFragment) {
        this.c = context;
        this.message = message;
        this.fromFragment = fromFragment;
    }

    // The system rebuilds the dialog with this after a rotation; onCreate takes the message and
    // fromFragment back from the saved state.
    public NoEquipmentDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.no_equipment_custom_dialog, container, false);
        Button eqAddButton = (Button) view.findViewById(R.id.eqAddButton);
        Button cancelEqAddButton = (Button) view.findViewById(R.id.cancelEqAdd);
        TextView message = (TextView) view.findViewById(R.id.noEqTextView);
        eqAddButton.setText(masterLanguage.getMaping("AddNewEquipment",eqAddButton.getText().toString()));
        cancelEqAddButton.setText(masterLanguage.getMaping("cancel",cancelEqAddButton.getText().toString()));
        // The local TextView hides the field, so this.message is needed to reach the saved string.
        message.setText(this.message);

        eqAddButton.setOnClickListener(this);
        cancelEqAddButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            message = savedInstanceState.getString("message");
            fromFragment = savedInstanceState.getString("fromFragment");
        }
        int style = STYLE_NORMAL;
        // setStyle runs in onCreate because it must be called before onCreateDialog builds the
        // dialog.
        int theme = android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth;
        setStyle(style, theme);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message", message);
        outState.putString("fromFragment", fromFragment);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.eqAddButton:

                openDialogToAddEquipment(fragmentObject);

                break;
            case R.id.cancelEqAdd:
                // With no target fragment, or if its handler throws, the catch still dismisses the
                // dialog.
                try {
                    Intent intent = new Intent();
                    intent.putExtra("isCancel", true);
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 2, intent);
                    getDialog().dismiss();
                } catch (Exception e) {
                    getDialog().dismiss();
                }
                break;
            default:
                break;
        }

    }
    public void openDialogToAddEquipment(Fragment fragmentObject) {
        FragmentManager fm = getFragmentManager();
        // This dialog, not the original caller, is the target, so the add result is handled in
        // onActivityResult here first.
        AddNewEquipmentDialog addNewEquipmentDialog = new AddNewEquipmentDialog(getActivity(),false,null,null);
        addNewEquipmentDialog.setTargetFragment(this, EQUIPMENT_TAG);
        addNewEquipmentDialog.show(fm, "eq_search");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EQUIPMENT_TAG) {
            // A missing isCancel extra counts as a cancel. A cancel only logs, and this dialog
            // stays open.
            boolean isFromCancel = data.getBooleanExtra("isCancel", true);
            if (isFromCancel) {
                Log.v("In", "If");
            } else {
                Log.v("getTargetRequestCode()", "" + getTargetRequestCode());
                Company_EQ_Equipment company_EQ_Equipment = (Company_EQ_Equipment) data.getSerializableExtra("equipment");
                try {
                    Log.v("company_EQ_Equipment", "" + company_EQ_Equipment);
                } catch (NullPointerException exception) {
                    Log.v("company_EQ_Equipment -exception", "" + exception);
                }
                // Stays "0" when the reply carries no equipment, because the catch swallows the
                // failed read.
                String IEqCode = "0";
                try {
                    IEqCode = Integer.toString(company_EQ_Equipment.IEQ_Code);
                } catch (Exception e) {
                }
                Log.v("fromFragment.equals(FROM_WO)", "" + fromFragment);
                Log.v("IEqCode+", "" + IEqCode);
                try {
                    Log.v("fromFragment=", "" + fromFragment);
                    // A null fromFragment throws here, and the outer catch then starts
                    // WorkorderMainActivity just as the else branch does, with a null FROM_WO
                    // extra.
                    if (fromFragment.equals("FROM_WO")) {
                        Log.v("In", "fromFragment.equals=FROM_WO" );
                        Log.v("getTargetRequestCode(),", "" + getTargetRequestCode());
                        Log.v("data", "" + data.getExtras());
                        try {
                            // Forwards the add dialog's own intent, including its equipment extra,
                            // under the same result code 2 that the cancel path uses.
                            getTargetFragment().onActivityResult(getTargetRequestCode(), 2, data);
                            getDialog().dismiss();
                        } catch (Exception e) {
                            getDialog().dismiss();
                        }
                    } else {
                        Log.v("In", "fromFragment.equals=FROM_WO -" + "else");
                        Intent intent = new Intent(getActivity(), WorkorderMainActivity.class);
                        // CLEAR_TOP clears any activities above an existing WorkorderMainActivity
                        // in the task; start_menu and IEQ_CODE are passed to it as extras.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("start_menu", 12);
                        intent.putExtra("IEQ_CODE", IEqCode);
                        intent.putExtra("FROM_WO", fromFragment);
                        startActivity(intent);
                        getDialog().dismiss();
                    }
                } catch (Exception e) {
                    Log.v("In", "texception" + e);
                    Intent intent = new Intent(getActivity(), WorkorderMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("start_menu", 12);
                    intent.putExtra("IEQ_CODE", IEqCode);
                    intent.putExtra("FROM_WO", fromFragment);
                    startActivity(intent);
                    getDialog().dismiss();
                }
            }
        }
    }
}
