/*
 * Lists the meter readings of an equipment item, one row per Cd_Cm_Meter, and opens an update
 * dialog when a row is tapped. The adapter-wide Status_Type picks the row layout at inflation: -3
 * gives a compact row of meter type, current reading and its date, and any other value gives a
 * full row that also shows the last reading and date under mapped labels. Each row view is tagged
 * with its Cd_Cm_Meter, and the shared click handler reads that tag back. Status_Type 2 and 3
 * block editing with an alert; other values show a WoEqMeterReadingUpdate dialog targeted at the
 * host fragment.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.objects.Cd_Cm_Meter;
import com.renroNia.iM3.workorder.equipment.WoEqMeterReadingUpdate;

import java.util.List;

public class EqMeterReadingAdapter extends BaseAdapterClass {

    /**
     * Request code under which the host fragment is targeted by the update dialog.
     */
    final int METER_READING = 5;
    private Context context;
    List<Cd_Cm_Meter> arrayList;
    Fragment fragment;
    /**
     * backFrag, isWoHistryDialog and iwoNo are not used here except to pass them to
     * WoEqMeterReadingUpdate.newInstance.
     */
    int backFrag;
    boolean isWoHistryDialog;
    String iwoNo;
    /**
     * Fixed for the adapter's life: -3 selects the compact layout, and 2 and 3 block editing in
     * the click handler.
     */
    int Status_Type;
    boolean isFromExistingMeter = false;

    public EqMeterReadingAdapter(Context con, List<Cd_Cm_Meter> arrayList, Fragment fagment,
                                 int backFrag, boolean isWoHistryDialog, String iwoNo, int Status_Type) {
        context = con;
        this.arrayList = arrayList;
        this.fragment = fagment;
        this.backFrag = backFrag;
        this.isWoHistryDialog = isWoHistryDialog;
        this.iwoNo = iwoNo;
        this.Status_Type = Status_Type;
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
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Status_Type never changes after construction, so a recycled convertView always has
            // the layout this branch would choose and the two layouts never mix.
            if (Status_Type == -3) {
                view = vi.inflate(R.layout.meter_reading_adapter_layout, null);
            } else {
                view = vi.inflate(R.layout.view_eq_meter_reading_list, null);
            }

        }
        TextView tvMeterType, tvCurReading, tvCurDate, tvLstReading, tvLstReadingDate;
        TextView tvCurReadingLabel, tvCurDateLabel, tvLstReadingLabel,
                tvLstReadingDateLabel;


        final Cd_Cm_Meter history = arrayList.get(i);
        // In the compact layout the views named name, desc and quantity hold the meter type, the
        // current reading and the current reading date.
        if (Status_Type == -3) {
            TextView meterReadingAdapterName, meterReadingAdapterDesc, meterReadingAdapterQuantity;

            meterReadingAdapterName = view.findViewById(R.id.meter_reading_adapter_name);
            meterReadingAdapterDesc = view.findViewById(R.id.meter_reading_adapter_desc);
            meterReadingAdapterQuantity = view.findViewById(R.id.meter_reading_adapter_qantity);

            meterReadingAdapterName.setText(commonFuntionObj.setDisplayText(history.Meter_Type));
            meterReadingAdapterDesc.setText(commonFuntionObj.setDisplayText(history.Current_Meter_Reading));
            meterReadingAdapterQuantity.setText(commonFuntionObj.setDisplayText(history.Current_Meter_Reading_Date));

        } else {
            tvMeterType = (TextView) view.findViewById(R.id.tv_MeterType);
            tvCurReading = (TextView) view.findViewById(R.id.tv_CurrentReading);
            tvCurDate = (TextView) view.findViewById(R.id.tv_Current_Date);
            tvLstReading = (TextView) view.findViewById(R.id.tv_LastMeterReading);
            tvLstReadingDate = (TextView) view.findViewById(R.id.tv_LastDate);


            tvCurReadingLabel = (TextView) view.findViewById(R.id.view_eq_meter_reading_list_current_reading_label_textview);
            tvCurDateLabel = (TextView) view.findViewById(R.id.view_eq_meter_reading_list_current_date_label_textview);
            tvLstReadingLabel = (TextView) view.findViewById(R.id.view_eq_meter_reading_list_last_meter_reading_label_textview);
            tvLstReadingDateLabel = (TextView) view.findViewById(R.id.view_eq_meter_reading_list_last_date_label_textview);
            // Labels are mapped on each bind, even for reused rows, with the label's current text
            // as the second argument.
            tvCurReadingLabel.setText(masterLanguage.getMaping("currentreading", tvCurReadingLabel.getText().toString()));
            tvCurDateLabel.setText(masterLanguage.getMaping("currentdate", tvCurDateLabel.getText().toString()));
            tvLstReadingLabel.setText(masterLanguage.getMaping("lastmeterreading", tvLstReadingLabel.getText().toString()));
            tvLstReadingDateLabel.setText(masterLanguage.getMaping("lastdate", tvLstReadingDateLabel.getText().toString()));


            LinearLayout meterLinear = (LinearLayout) view.findViewById(R.id.adapter_last_reading_layout);
            LinearLayout dateLinear = (LinearLayout) view.findViewById(R.id.adapter_last_date_layout);


            tvMeterType.setText(commonFuntionObj.setDisplayText(history.Meter_Type));
            tvCurReading.setText(commonFuntionObj.setDisplayText(history.Current_Meter_Reading));
            tvCurDate.setText(commonFuntionObj.setDisplayText(history.Current_Meter_Reading_Date));
            tvLstReading.setText(commonFuntionObj.setDisplayText(history.Last_Meter_Reading));
            tvLstReadingDate.setText(commonFuntionObj.setDisplayText(history.Last_Meter_Reading_Date));

            if (Status_Type == -3) {
                meterLinear.setVisibility(View.GONE);
                dateLinear.setVisibility(View.GONE);
            }
        }
        // The tag lets the click listener recover the tapped row's meter from the clicked view.
        view.setTag(history);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Cd_Cm_Meter eq_code = (Cd_Cm_Meter) view.getTag();
                try {
                    // For example, Status_Type 2 shows the closed-WO alert and 3 the completed-WO
                    // alert; -3, 0 or any other value opens the update dialog.
                    if (Status_Type == 2) {
                        MasterFragmentActivity.showAlert(context,
                                null, masterLanguage.getMaping("YoucannotupdatemeterreadingClosedWO",
                                        "You can not update meter reading for the closed WO"));
                    } else if (Status_Type == 3) {
                        MasterFragmentActivity.showAlert(context,
                                null, masterLanguage.getMaping("Cannotupdatemeterreading",
                                        "You can not update meter reading for the completed WO"));
                    } else {
                        // The dialog is shown on MasterFragmentActivity's static fManager rather
                        // than the host fragment's manager, and targets the host fragment under
                        // METER_READING.
                        FragmentManager fm = MasterFragmentActivity.fManager;
                        WoEqMeterReadingUpdate fragment1 = WoEqMeterReadingUpdate.newInstance(eq_code, null, eq_code.IEQ_Code, backFrag,
                                isWoHistryDialog, iwoNo, true);
                        fragment1.setTargetFragment(fragment, METER_READING); // REQ_CODE
                        fragment1.show(fm, "MeterReading");
                    }
                } catch (Exception ee) {
                    try {
                        ee.printStackTrace();

                        FragmentManager fm = MasterFragmentActivity.fManager;
                        WoEqMeterReadingUpdate fragment1 = WoEqMeterReadingUpdate.newInstance(eq_code, null, eq_code.IEQ_Code, backFrag,
                                isWoHistryDialog, iwoNo, false);
                        fragment1.setTargetFragment(fragment, METER_READING); // REQ_CODE
                        fragment1.show(fm, "MeterReading");
                    } catch (Exception e) {
                        e.printStackTrace();
                        MasterFragmentActivity.showAlert(context,
                                null, masterLanguage.getMaping("Unabletoopenmeterreading",
                                        "Unable to open meter reading update"));
                    }
                }
            }
        });
        return view;
    }
}
