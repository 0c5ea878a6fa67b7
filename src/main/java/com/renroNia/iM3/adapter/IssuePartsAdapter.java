/*
 * Lists work-order parts for issuing; each row has a checkbox, part details and an editable
 * quantity prefilled with what remains after issued and back-ordered amounts. Checking a row, or
 * moving focus out of its quantity field, checks the entry against that remainder and against
 * zero. An invalid entry opens a modal dialog that returns focus to the field, while a valid one
 * is stored in the part's issuedQuantity. A row's checked state is not stored; every bind works it
 * out again from the isChecked flag or selectedWoPArtList, so issuedQuantity on each WO_Part is
 * what holds a user's choice.
 */
package com.renroNia.iM3.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.util.CommonFunctions;

import java.util.List;

public class IssuePartsAdapter extends BaseAdapterClass {
    /**
     * Set from the context here and set again in getView before inflating.
     */
    private LayoutInflater mInflater;
    private List<WO_Part> partList;
    Context cntxts;
    /**
     * These view fields are overwritten on every bind and point at the row drawn last; the
     * listeners look up their own views through tags instead.
     */
    TextView status, quantity, desc;
    TextView tvPartNo, tvPartStatus, tvPartQuantity, tvPartDescription;
    CheckBox checkboxPartNo;
    EditText etPartQuantity;
    boolean isChecked;
    /**
     * IPartNo values whose rows start checked when isChecked is false.
     */
    List<Integer> selectedWoPArtList;

    public IssuePartsAdapter(Context context, List<WO_Part> partList, boolean
            isChecked, List<Integer> selectedWoPArtList) {
        mInflater = LayoutInflater.from(context);
        this.cntxts = context;
        this.isChecked = isChecked;
        this.partList = partList;
        this.selectedWoPArtList = selectedWoPArtList;
    }

    @Override
    public int getCount() {
        return partList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its views, and the whole bind below runs again on it.
        if (convertView == null) {
            mInflater = (LayoutInflater) cntxts.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.issue_part_item_layout, null);
        }

        final WO_Part partObj = partList.get(position);
        checkboxPartNo = (CheckBox) convertView.findViewById(R.id.cbIssueParts);
        tvPartNo = (TextView) convertView.findViewById(R.id.tvPartNo);
        tvPartStatus = (TextView) convertView.findViewById(R.id.tvPartStatus);
        tvPartQuantity = (TextView) convertView.findViewById(R.id.tvPartQuantity);
        tvPartDescription = (TextView) convertView.findViewById(R.id.tvPartDescription);
        status = (TextView) convertView.findViewById(R.id.status);
        quantity = (TextView) convertView.findViewById(R.id.quantity);
        desc = (TextView) convertView.findViewById(R.id.desc);

        //label set
        status.setText(masterLanguage.getMaping("status", status.getText().toString()));
        // The current label text goes to getMaping as the fallback; on a recycled row that is the
        // text already set by the previous bind.
        quantity.setText(masterLanguage.getMaping("quantity", quantity.getText().toString()));
        desc.setText(masterLanguage.getMaping("Description", desc.getText().toString()));


        etPartQuantity = (EditText) convertView.findViewById(R.id.etPartQuantity);
        // The quantity field is made editable again on every bind, whatever state the recycled row
        // was in.
        etPartQuantity.setClickable(true);
        etPartQuantity.setFocusable(true);
        etPartQuantity.setEnabled(true);
        tvPartNo.setText(commonFuntionObj.setDisplayText(partObj.PartNo));
        tvPartStatus.setText(partObj.Part_Status_Description);
        // The raw double is shown through string concatenation, so 10 reads as "10.0".
        tvPartQuantity.setText(partObj.Quantity + "");
        tvPartDescription.setText(commonFuntionObj.setDisplayText(partObj.Part_Description));
        int availableQuantity;
        // The difference is truncated to int after subtracting. For example, 10.0 − 3.5 − 2.0 gives
        // 4.5, shown as 4. The result can be negative.
        // Kept from the bind for the listeners below.
        final double available = partObj.Quantity - partObj.Actual_Quantity - partObj.BackOrder_Quantity;
        availableQuantity = (int) available;
        // Every bind rewrites the field, so a value typed into a row that scrolls off and back is
        // replaced by the remainder again.
        etPartQuantity.setText(availableQuantity + "");


        // The row holds the part, and the checkbox and quantity field hold the row, so either
        // listener can reach its sibling views and the current part from the view it fires on.
        convertView.setTag(partObj);
        checkboxPartNo.setTag(convertView);
        etPartQuantity.setTag(convertView);

        // The listener is attached before the setChecked calls below, so checking a row in code
        // also runs this validation. Unchecking does nothing. Empty or unreadable text counts as
        // zero.
        checkboxPartNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EditText quantityEt;
                Log.v("In", "checked");
                WO_Part woPartObj = new WO_Part();
                View view = (View) buttonView.getTag();
                // The part comes from the row's tag, which was set during the same bind as the
                // captured available value, so the two always match.
                final WO_Part woPartObj2 = (WO_Part) view.getTag();
                Log.v("wopartobj", woPartObj2.IPartNo + "");
                if (isChecked) {
                    quantityEt = (EditText) view.findViewById(R.id.etPartQuantity);
                    // The entry is compared with the amount that remains after issued and
                    // back-ordered quantities.
                    if (available < parseQuantity(quantityEt.getText().toString())) {
                        showInvalidQuantityDailog(quantityEt, masterLanguage.getMaping("issuepartreqqtyisgreaterthanavailable", "Issue Part Request quantity is greater than available quantity"));
                        // Unchecking fires this listener again with isChecked false, which does
                        // nothing, so there is no loop.
                        buttonView.setChecked(false);

                    } else if (parseQuantity(quantityEt.getText().toString()) == 0) {
                        // For example, an entry of "abc" parses to 0 and lands here even when
                        // stock remains.
                        showInvalidQuantityDailog(quantityEt, masterLanguage.getMaping(
                                "qtycantzero", "Quantity Cannot Be Zero"));
                        buttonView.setChecked(false);

                    } else {
                        // The entered value is the quantity to issue; Quantity stays the part's
                        // own, so redraws of this row still show and check what is left.
                        woPartObj2.issuedQuantity = Double.valueOf(quantityEt.getText().toString());
                        // Text that reaches here parsed as a non-zero number, so Double.valueOf
                        // above does not throw.
                        Log.v("success", woPartObj2.issuedQuantity + "");
                    }
                }

            }
        });

        // When isChecked is true every row starts checked. Otherwise only parts whose IPartNo is
        // in selectedWoPArtList are checked. A part with nothing left to issue starts unchecked,
        // so drawing the list shows no zero-quantity alert.
        if (isChecked) {
            // The remainder is compared after truncation, so a part with 0.5 left has
            // availableQuantity 0 and starts unchecked.
            checkboxPartNo.setChecked(availableQuantity > 0);
        } else {
            if (selectedWoPArtList.contains(partObj.IPartNo) && availableQuantity > 0) {
                checkboxPartNo.setChecked(true);
            } else {
                checkboxPartNo.setChecked(false);
            }

        }

        // Checks the entry again when focus leaves the field; invalid entries show the dialog but
        // leave the checkbox as it was.
        etPartQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    View view = (View) v.getTag();
                    final WO_Part woPartObj = (WO_Part) view.getTag();
                    EditText quantityEt = (EditText) view.findViewById(R.id.etPartQuantity);
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.cbIssueParts);


                    if (available < parseQuantity(quantityEt.getText().toString())) {
                        showInvalidQuantityDailog(quantityEt, masterLanguage.getMaping("issuepartreqqtyisgreaterthanavailable", "Issue Part Request quantity is greater than available quantity"));



                    } else if (parseQuantity(quantityEt.getText().toString()) == 0) {

                        showInvalidQuantityDailog(quantityEt, masterLanguage.getMaping("qtycantzero", "Quantity Cannot Be Zero"));


                    } else {
                        // Checking a row that was unchecked fires the checked listener, which
                        // repeats the same validation and stores issuedQuantity before the line
                        // below sets it again.
                        checkBox.setChecked(true);
                        woPartObj.issuedQuantity = Double.valueOf(quantityEt.getText().toString());
                        Log.v("success", woPartObj.issuedQuantity + "");
                    }

                }
            }
        });

        return convertView;

    }

    /**
     * Double.parseDouble trims surrounding whitespace, so " 3 " reads as 3.0; anything it rejects
     * returns 0, which both callers treat as a zero quantity.
     */
    private double parseQuantity(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Shows a message with only an OK button; pressing it closes the dialog and puts focus back on
     * the quantity field being checked.
     */
    private void showInvalidQuantityDailog(final EditText quantityEdittext, String message) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                cntxts, R.style.MyDialogTheme);

        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(masterLanguage.getMaping("ok", "OK"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        quantityEdittext.requestFocus();
                    }
                });


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Touches outside the dialog and the back key cannot close it, so OK is the only way out
        // and always returns focus to the field.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
