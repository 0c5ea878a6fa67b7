/*
 * Offers a choice between downloading the user's own work orders or all of them, as a list dialog
 * with a Cancel row at the bottom. The layout is inflated in onCreateView, then initviews runs
 * from onActivityCreated, once the dialog and its title view exist, to style the title and wire
 * the list. Picking a row either sends its index to WorkorderMainActivity as extras or passes it
 * straight to a DownloadWorkorderFragment, depending on which activity hosts the dialog, and then
 * closes the dialog.
 */
package com.renroNia.iM3.workorder.download;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.DashboardHomeActivity;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

public class DownloadOptDialogFragment extends BaseDialogFragment {
    View view;
    ListView lvDownloadOpt;

    public DownloadOptDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initviews styles the dialog's title, which the app theme's dialogs leave out.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.download_dialog_list_fragment,
                container);

        // Back presses and outside touches no longer close the dialog, so it closes only through
        // the Cancel footer or a chosen row.
        getDialog().setCancelable(false);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initviews();

    }

    private void initviews() {

        // The platform title view is reached through the dialog rather than the inflated layout;
        // it is made multi-line and centred so a long translated title is not cut off.
        TextView tvTitle = (TextView) getDialog().findViewById(android.R.id.title);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine(false);
        tvTitle.setTextSize(19);
        getDialog().setTitle(masterLanguage.getMaping("selectoptiondownloadwo", "Select option to download Wo"));
        getDialog().setCancelable(false);

        View footerView = getActivity().getLayoutInflater().inflate(R.layout.view_list_textview, null);
        TextView tvName = (TextView) footerView.findViewById(android.R.id.text1);
        tvName.setText(masterLanguage.getMaping("cancel", "Cancel"));
        tvName.setTypeface(null, Typeface.BOLD);

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        lvDownloadOpt = (ListView) view.findViewById(R.id.lv_download_opt_list);
        // Added before setAdapter, as older ListView versions require; the footer's own click
        // listener dismisses, so the item listener below serves the option rows.
        lvDownloadOpt.addFooterView(footerView);

        // Row order fixes the index that is passed on: 0 for My Workorders, 1 for All Workorders.
        lvDownloadOpt.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.view_list_textview, android.R.id.text1, new String[]{"My Workorders", "All Workorders"}));
        lvDownloadOpt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // From the dashboard a new activity is opened, otherwise the fragment is shown in place
                if (getActivity().getClass().getName().toString().equals(DashboardHomeActivity.class.getName().toString())) {
                    // The class-name test matches DashboardHomeActivity itself only, so a subclass
                    // of it takes the else branch.
                    Intent in = new Intent(getActivity(), WorkorderMainActivity.class);
                    in.putExtra("start_menu",2);
                    in.putExtra("wo_opt", i);
                    startActivity(in);
                } else {
                    // newInstance receives the same row index and the same 2 that the other branch
                    // sends as wo_opt and start_menu.
                    MasterFragmentActivity.startFragment(DownloadWorkorderFragment.newInstance(i,2, false, 0, false, "0"),false,true);
                }
                dismiss();
            }
        });


    }
}
