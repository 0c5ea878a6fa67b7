/*
 * Shows a read-only list of work orders, one row per Wo_Details, with number, description, status
 * and schedule date. getView reuses a passed row view or inflates view_eq_history_wo_list, maps
 * the three label texts through masterLanguage, then fills the four value fields, putting a
 * placeholder in any that has no value. No click handling is attached to the rows.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.objects.Wo_Details;

import java.util.List;

public class EqHistoryWoListAdapter extends BaseAdapterClass {

    private Context context;
    List<Wo_Details> arrayList;

    /**
     * The list is held by reference, not copied; getCount, getItem and getView read it at call
     * time.
     */
    public EqHistoryWoListAdapter(Context con, List<Wo_Details> arrayList) {
        context = con;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View view = convertView;
        // Only a null convertView is inflated; every path below writes all four value fields, so a
        // reused row never keeps text from its earlier item.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.view_eq_history_wo_list, null);
        }
        TextView tvWo, tvWoDesc, tvStatus, tvDate;
        TextView tvStatusLabel, tvWoDescLabel, tvDateLabel;
        tvWo = (TextView) view.findViewById(R.id.tv_WO);
        tvWoDesc = (TextView) view.findViewById(R.id.tv_WODesc);
        tvStatus = (TextView) view.findViewById(R.id.tv_Status);
        tvDate = (TextView) view.findViewById(R.id.tv_Date);
        tvStatusLabel = (TextView) view.findViewById(R.id.view_eq_history_wo_list_status_label_textview);
        tvWoDescLabel = (TextView) view.findViewById(R.id.view_eq_history_wo_list_wo_desc_label_textview);
        tvDateLabel = (TextView) view.findViewById(R.id.view_eq_history_date_status_label_textview);
        // Labels are remapped on every bind, including reused rows whose label text was already
        // mapped once.
        tvStatusLabel.setText(masterLanguage.getMaping("status", tvStatusLabel.getText().toString()));
        tvWoDescLabel.setText(masterLanguage.getMaping("wodesc", tvWoDescLabel.getText().toString()));
        tvDateLabel.setText(masterLanguage.getMaping("Date", tvDateLabel.getText().toString()));

        // Each field below shows "  ---" when it holds the literal "null". An empty or null field
        // shows the same placeholder. The catch writes the same
        // placeholder if reading or setting the field throws.
        final Wo_Details woDetils = arrayList.get(i);
        // For example, a Wo_No of "null" or "NULL" shows "  ---" because the check ignores case,
        // while "WO-17" is shown unchanged.
        try {
            if (!TextUtils.isEmpty(woDetils.Wo_No)) {
                tvWo.setText(woDetils.Wo_No.equalsIgnoreCase("null") ? "  ---" : woDetils.Wo_No);
            } else {
                tvWo.setText("  ---");
            }
        } catch (Exception e) {
            tvWo.setText("  ---");
        }

        try {
            if (!TextUtils.isEmpty(woDetils.WO_Description)) {
                tvWoDesc.setText(woDetils.WO_Description.equalsIgnoreCase("null") ? "  ---" : woDetils.WO_Description);
            } else {
                tvWoDesc.setText("  ---");
            }
        } catch (Exception e) {
            tvWoDesc.setText("  ---");
        }

        try {
            if (!TextUtils.isEmpty(woDetils.Status_Description)) {
                tvStatus.setText(woDetils.Status_Description.equalsIgnoreCase("null") ? "  ---" : woDetils.Status_Description);
            } else {
                tvStatus.setText("  ---");
            }
        } catch (Exception e) {
            tvStatus.setText("  ---");
        }

        try {
            if (!TextUtils.isEmpty(woDetils.Schedule_Date)) {
                tvDate.setText(woDetils.Schedule_Date.equalsIgnoreCase("null") ? "  ---" : woDetils.Schedule_Date);
            } else {
                tvDate.setText("  ---");
            }
        } catch (Exception e) {
            tvDate.setText("  ---");
        }

        return view;
    }

}
