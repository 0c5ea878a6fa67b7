package com.renroNia.iM3.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner whose selection can be set with or without calling its OnItemSelectedListener, and
 * which also reports choosing the item already selected when asked to.
 */
public class SaneSpinner extends Spinner {

    public SaneSpinner(Context context) {
        super(context);
    }

    public SaneSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaneSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSelection(int position, boolean animate, boolean triggerListener) {
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (!triggerListener) {
            setOnItemSelectedListener(null);
            super.setSelection(position, animate);
            setOnItemSelectedListener(listener);
            return;
        }
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected && listener != null) {
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
