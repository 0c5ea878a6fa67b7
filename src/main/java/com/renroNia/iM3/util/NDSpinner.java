package com.renroNia.iM3.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner that also reports choosing the item that is already selected, which the stock Spinner
 * does not report.
 */
public class NDSpinner extends Spinner {
    public NDSpinner (Context context) {
        super(context);
    }

    public NDSpinner (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NDSpinner (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection (int position, boolean animate) {
        // Compare before calling super. Afterwards the selected position already equals the new
        // one, so the check would always be true.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected && getOnItemSelectedListener() != null) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection (int position) {
        // Same check as above, taken before super changes the selection.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected && getOnItemSelectedListener() != null) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
