/*
 * Shows work order task instructions as numbered rows with the SOP code, the description and a
 * pass radio button. The pass state of each row is kept in the checkbox array by position. Each
 * getView builds a new row and rebinds it from the list and that array. Tapping a row opens a
 * dialog filled from that row's instruction: translated labels, a rework spinner preselected from
 * Is_Rework_Required, and the initials, results and inspected-by values. The checkbox array is
 * sized once in the constructor, so the list's size is fixed for the life of the adapter.
 */
package com.renroNia.iM3.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Shortcut;
import com.renroNia.iM3.objects.Shortcuts;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.util.CommonFunctions;

import java.util.List;

public class WorkOrderTaskInstructionListAdapter extends BaseAdapterClass {


    List<WO_Task_Instruction> arrayList = null;
    /**
     * Shared by getView and the row click handlers, and overwritten each time a row is bound, so a
     * handler must reload it by position before reading it.
     */
    WO_Task_Instruction wo_Task_Instruction;
    private Context context = null;
    TextView numberTV, descTV;
    /**
     * One pass flag per list position, so the state survives when a row's view is thrown away and
     * inflated again.
     */
    boolean[] checkbox;
    LinearLayout layout;
    RadioButton passRB, failRB, notStartedRB;
    TextView tvWoId;

    /**
     * The shortcut list is read once, with argument 3, when the adapter is built.
     */
    DBController_Shortcut controller_Shortcut;
    List<Shortcuts> shotcutList;

    /**
     * Spinner index 0 is the prompt, 1 means yes and 2 means no, which matches the setSelection
     * calls in the dialog code.
     */
    String[] reworkActionList = new String[]{"Select Option", "Yes", "No"};
    String[] reworkActionList1 = new String[]{"Seleccionar opción", "sí", "No"};

    public WorkOrderTaskInstructionListAdapter(Context context, List<WO_Task_Instruction> arrayList) {

        this.context = context;
        this.arrayList = arrayList;
        controller_Shortcut = new DBController_Shortcut(context);
        shotcutList = controller_Shortcut.getShortcutList(3);
        // The length equals the list size at construction, and every position passed to getView
        // indexes into it.
        checkbox = new boolean[arrayList.size()];
    }


    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call instead of reusing vi, so row state has to come from
        // the list and the checkbox array, never from an old view.
        vi = inflater.inflate(R.layout.task_instruction_list_item, parent, false);

        tvWoId = (TextView) vi.findViewById(R.id.instruction_name_textview);
        numberTV = (TextView) vi.findViewById(R.id.instruction_number);
        descTV = (TextView) vi.findViewById(R.id.instruction_desc_textview);
        layout = (LinearLayout) vi.findViewById(R.id.task_instruction_layout);
        passRB = (RadioButton) vi.findViewById(R.id.rbPass);
        failRB = (RadioButton) vi.findViewById(R.id.rbFail);
        notStartedRB = (RadioButton) vi.findViewById(R.id.rbNotStarted);

        // The displayed number is 1-based, so position 0 shows "1.".
        numberTV.setText((position + 1) + ".");


        wo_Task_Instruction = arrayList.get(position);


        tvWoId.setText(CommonFunctions.setDisplayText(wo_Task_Instruction.SOP_Code));
        descTV.setText(CommonFunctions.setDisplayText(wo_Task_Instruction.SOP_Description));

        // Restores the saved pass state for this position. The new row has no listener yet, so
        // this does not write back into the array.
        passRB.setChecked(checkbox[position]);

        passRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener captures the final position, so each row updates its own slot no
                // matter which row was bound last.
                checkbox[position] = isChecked;
            }
        });

        failRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // show the instruction of the clicked row, not the last one bound
                wo_Task_Instruction = arrayList.get(position);

                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_instruction);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                // Screen width in pixels, used below to size the dialog.
                int wm_width = wm.getDefaultDisplay().getWidth();


                final EditText resultsET = (EditText) dialog.findViewById(R.id.etInstructionResults);
                final EditText initialET = (EditText) dialog.findViewById(R.id.etInitialInstruction);
                final EditText inspByET = (EditText) dialog.findViewById(R.id.etInstructionInspectionBy);

                final Spinner spnReworkAction = (Spinner) dialog.findViewById(R.id.spnReWorkAction);
                TextView btnCancelDialog = (TextView) dialog.findViewById(R.id.btnCancelInstructiondialog);

                TextView results = (TextView) dialog.findViewById(R.id.results);
                TextView inspBy = (TextView) dialog.findViewById(R.id.inspBy);
                TextView initial= (TextView) dialog.findViewById(R.id.initial);
                TextView reworkAction= (TextView) dialog.findViewById(R.id.reworkAction);


                // masterLanguage comes from BaseAdapterClass. Each label is looked up by key, with
                // the layout's current text passed along.
                results.setText(masterLanguage.getMaping("result", results.getText().toString()));
                inspBy.setText(masterLanguage.getMaping("inspectedby", inspBy.getText().toString()));
                initial.setText(masterLanguage.getMaping("initial", initial.getText().toString()));
                reworkAction.setText(masterLanguage.getMaping("reworkAction", reworkAction.getText().toString()));
                btnCancelDialog.setText(masterLanguage.getMaping("close", btnCancelDialog.getText().toString()));



                Button btnSave = (Button) dialog.findViewById(R.id.btnSaveInstruction);
                Button btnPrev = (Button) dialog.findViewById(R.id.previous);
                Button btnNext = (Button) dialog.findViewById(R.id.next);

                btnSave.setText(masterLanguage.getMaping("submit", btnSave.getText().toString()));
                btnPrev.setText(masterLanguage.getMaping("previous", btnPrev.getText().toString()));
                btnNext.setText(masterLanguage.getMaping("next", btnNext.getText().toString()));

                // The spinner takes its entries from reworkActionList1, in the same index order as
                // reworkActionList.
                ArrayAdapter<String> languagesAdapter = new ArrayAdapter(context,
                        R.layout.simple_spinner_view, reworkActionList1);
                spnReworkAction.setAdapter(languagesAdapter);

                // A flag of 1 selects index 1 and any other value selects index 2. If reading the
                // flag throws, the catch falls back to the prompt at index 0.
                try {
                    if (wo_Task_Instruction.Is_Rework_Required == 1) {
                        spnReworkAction.setSelection(1);
                    } else {
                        spnReworkAction.setSelection(2);
                    }
                } catch (Exception e) {
                    spnReworkAction.setSelection(0);
                    e.printStackTrace();
                }


                btnCancelDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                // A stored text "null", in any letter case, is shown as an empty field, and any
                // other value is shown as it is.
                initialET.setText(wo_Task_Instruction.Initials_Value.equalsIgnoreCase("null") ? "" : wo_Task_Instruction.Initials_Value);
                resultsET.setText(wo_Task_Instruction.Results_Value.equalsIgnoreCase("null") ? "" : wo_Task_Instruction.Results_Value);
                inspByET.setText(wo_Task_Instruction.Inspected_By_Value.equalsIgnoreCase("null") ? "" : wo_Task_Instruction.Inspected_By_Value);


                // The dialog is 60 px narrower than the screen: on a 1080 px display it is 1020 px
                // wide, and its height wraps the content.
                dialog.getWindow().setLayout(wm_width - 60, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();

            }
        });

        // The click handler stays on the row's layout and opens a fresh dialog on each tap.
        return vi;
    }


    private class ViewHolder {
    }

}
