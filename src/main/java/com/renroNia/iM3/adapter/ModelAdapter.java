/*
 * Lists equipment models, showing each model's name and description in the issue-unit row layout.
 * Tapping a row passes its EQ_Model to the click interface and then dismisses the model list
 * fragment. Data moves from the list to the row layout's tag, and from there to the callback.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroNia.iM3.R;
import com.renroNia.iM3.objects.EQ_Model;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.workorder.equipment.ModelListFragment;

import java.util.List;

public class ModelAdapter extends BaseAdapter {
    Context context;
    ModelListFragment modelListFragment;
    List<EQ_Model> eqModelList;
    ListItemClickInterface clickInterface;
    /**
     * Callback for row choices from this list; only onRowClick is called in this adapter.
     */
    public interface ListItemClickInterface{
        public void onCancelClick(String message);
        public void onRowClick(EQ_Model eq_model);
    }

    public ModelAdapter(Context context, List<EQ_Model> eqModelList,ListItemClickInterface clickInterface,ModelListFragment modelListFragment) {
        this.context = context;
        this.eqModelList = eqModelList;
        this.clickInterface = clickInterface;
        this.modelListFragment = modelListFragment;
    }

    @Override
    public int getCount() {
        return eqModelList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and getItemId returns 0; the click handler reads the model from the row
        // layout's tag instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when no recycled row is passed in; otherwise the old row is
        // rebound.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.issue_unit_adapter_layout, null, false);
        }

        EQ_Model eq_model = eqModelList.get(position);

        TextView uomCodeTextView = convertView.findViewById(R.id.uom_code_textview);
        TextView uomDescriptionTextView = convertView.findViewById(R.id.uom_description_textview);

        LinearLayout issueUnitAdapterLayout = convertView.findViewById(R.id.issue_unit_adapter_layout);
        // The tag goes on the inner layout that owns the listener, so the click reads this
        // position's model even after the row is recycled.
        issueUnitAdapterLayout.setTag(eq_model);

        // Both fields go through the static CommonFunctions formatter rather than an inherited
        // instance.
        uomCodeTextView.setText(CommonFunctions.setDisplayText(eq_model.Name));
        uomDescriptionTextView.setText(CommonFunctions.setDisplayText(eq_model.Description));
        issueUnitAdapterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("In","click");
                EQ_Model eq_model = (EQ_Model) view.getTag();
                // The callback runs before the dismiss, so the callback's code executes while the
                // fragment is still open.
                clickInterface.onRowClick(eq_model);
                modelListFragment.dismiss();
            }
        });
        return convertView;
    }
}
