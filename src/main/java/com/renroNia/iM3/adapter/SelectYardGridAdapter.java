/*
 * Fills a grid with yard names, one text cell for each list entry, and highlights the cell at the
 * position given to the constructor. Tapping a cell passes its position to
 * ScanActivity.selectYard, so the context must be a ScanActivity.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.ScanActivity;

import java.util.ArrayList;

public class SelectYardGridAdapter extends BaseAdapterClass {

    Context context;
    ArrayList<String> yardList = new ArrayList<String>();
    TextView tvYardItem;
    int selectedYardPosition;
    private LayoutInflater mInflater;


    public SelectYardGridAdapter(Context context, ArrayList<String> arrayList, int selectedYardPosition) {
        this.context = context;
        this.yardList = arrayList;
        this.selectedYardPosition = selectedYardPosition;
    }


    @Override
    public int getCount() {
        return yardList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflater is looked up only when a new cell has to be made. Reused cells skip
            // this step.
            mInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.select_yard_grid_item, null);
        }
        // There is no holder, so the text view is looked up again on every bind.
        tvYardItem = (TextView) convertView.findViewById(R.id.yardItem);
        tvYardItem.setText(yardList.get(position));
        // The position is stored as a boxed Integer, and the click handler unboxes it.
        tvYardItem.setTag(position);
        tvYardItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer yardPosition = (Integer) v.getTag();
                ((ScanActivity) context).selectYard(yardPosition);
            }
        });

        // The cell is reset to unselected first, so a recycled cell that was highlighted does not
        // stay highlighted. For example, with selectedYardPosition 3, the cell from position 3
        // reused for position 0 ends up unselected.
        tvYardItem.setBackground(context.getResources().getDrawable(R.drawable.unselected_yard_background));
        if (position == selectedYardPosition) {
            tvYardItem.setBackground(context.getResources().getDrawable(R.drawable.selected_yard_background));
        }


        return convertView;
    }


}
