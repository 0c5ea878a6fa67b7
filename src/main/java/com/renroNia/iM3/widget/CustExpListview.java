package com.renroNia.iM3.widget;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * Inner expandable list that RootAdapter hands out as the single child of each top group. A list
 * inside a list gets no height of its own from its parent, so it measures itself at its full
 * content height and every group and row shows.
 */
public class CustExpListview extends ExpandableListView {

    public CustExpListview(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a measure spec can carry, so the height is never clipped.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
