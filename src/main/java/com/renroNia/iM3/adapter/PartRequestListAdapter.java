/*
 * Binds part requests to RecyclerView rows, showing description, request id, status, customer,
 * date, trailer and serial, with localised labels and a colour strip chosen from the status text.
 * The constructor asks the application's Dagger component to fill the @Inject fields, which
 * binding then uses for label text and the description dialog. Each row stores its request in the
 * main layout's tag, so a click reads the object bound most recently instead of a captured
 * position. A tap on a qualifying row hands the request to PartRequestListActivity to fetch part
 * details. A "view more" button appears only when the description is cut off after layout.
 */
package com.renroNia.iM3.adapter;

import android.app.Activity;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.PartRequestListActivity;
import com.renroNia.iM3.objects.PartRequestObject;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;

import javax.inject.Inject;

public class PartRequestListAdapter extends RecyclerView.Adapter<PartRequestListAdapter.MyViewHolder> {

    @Inject
    public SettingPreferences preferencesObj;

    @Inject
    public MasterLanguage masterLanguage;

    @Inject
    public CommonFunctions commonFuntionObj;

    /**
     * Replaced by the caller's list in the constructor; the adapter keeps that reference rather
     * than a copy.
     */
    private ArrayList<PartRequestObject> requestObjectsList = new ArrayList<PartRequestObject>();
    Activity activity;

    public PartRequestListAdapter(Activity activity, ArrayList<PartRequestObject> requestObjects) {
        this.requestObjectsList = requestObjects;
        this.activity = activity;
        // Must run before any bind, since onBindViewHolder calls masterLanguage and
        // commonFuntionObj.
        Im3Application.getInstance().getiM3Component().inject(this);

    }

    @Override
    public PartRequestListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.part_request_list_adapter_layout, parent, false);
        return new PartRequestListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PartRequestListAdapter.MyViewHolder holder, int position) {
        // Starts empty, so if reading the row throws before status is set, the colour chain below
        // falls through to white.
        String status = "";
        try {
            final PartRequestObject requestObject = requestObjectsList.get(position);
            status = requestObject.getStatus();
            // The click listener reads the request back from this tag, so a recycled row always
            // acts on its current item.
            holder.mainLayout.setTag(requestObject);

            // Each field gets its own try block, so a failure on one field leaves the rest filled.
            try {
                holder.descriptionTextView.setText((Util.displayString(requestObject.getDescription())));
            } catch (Exception e) {

            }

            try {
                holder.requestIdTextView.setText(Util.displayString(requestObject.getRequestId()));
            } catch (Exception e) {

            }
            try {
                holder.statusTextView.setText(Util.displayString(status));
            } catch (Exception e) {

            }
            try {
                holder.customerTextView.setText(Util.displayString(requestObject.getCust()));
            } catch (Exception e) {

            }
            try {
                holder.dateTextView.setText(Util.displayString(requestObject.getRequestedDateTime()));
            } catch (Exception e) {

            }
            try {
                holder.trailerTextView.setText(Util.displayString(requestObject.getTrailer()));
            } catch (Exception e) {

            }
            try {
                holder.serialTextView.setText(Util.displayString(requestObject.getSerial()));
            } catch (Exception e) {

            }


            try {
                // The full description rides on the view-more button's tag, so its click can show
                // the text without finding the row again.
                holder.viewMoreTV.setTag(Util.displayString(requestObject.getDescription()));
            } catch (Exception e) {

            }
            holder.descriptionTextView.setTag(holder.viewMoreTV);


            // Label text comes from masterLanguage.getMaping with a key and either the label's
            // current text or a literal; the trailer and serial labels get "#" appended.
            holder.status.setText(masterLanguage.getMaping("status", holder.status.getText().toString()));
            holder.desc.setText(masterLanguage.getMaping("desc", holder.desc.getText().toString()));
            holder.trailer.setText(masterLanguage.getMaping("trailer","Trailer")+"#");
            holder.cust.setText(masterLanguage.getMaping("cust", holder.cust.getText().toString()));
            holder.serial.setText(masterLanguage.getMaping("serial", "Serial")+"#");


            // getLayout is null until the view is laid out, so this logs false whenever it runs
            // before the first layout pass.
            Log.v("" + requestObject.getRequestId(), "" + isTextViewEllipsized(holder.descriptionTextView));

            // Show "view more" only when the description is cut off after layout
            ViewTreeObserver vto1 = holder.descriptionTextView.getViewTreeObserver();
            vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Layout l = holder.descriptionTextView.getLayout();
                    Log.v("Layout", "" + l);
                    // The listener waits until a Layout exists, then removes itself so the check
                    // runs once per bind. Only the last line's ellipsis count matters, and
                    // INVISIBLE keeps the button's space in the row.
                    if (l != null) {
                        holder.descriptionTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int lines = l.getLineCount();
                        if (lines > 0)
                            if (l.getEllipsisCount(lines - 1) > 0) {
                                holder.viewMoreTV.setVisibility(View.VISIBLE);

                            } else {
                                holder.viewMoreTV.setVisibility(View.INVISIBLE);

                            }
                    }
                }
            });

        } catch (Exception e) {
        }

        // Case-insensitive match against the exact status strings; "Cancelled" shares the
        // completed colour, and any other value, including empty, gives white.
        if (status.equalsIgnoreCase("Pending")) {
            holder.statusColourTextview.setBackgroundResource(R.color.pending_status_colour);
        } else if (status.equalsIgnoreCase("In Process")) {
            holder.statusColourTextview.setBackgroundResource(R.color.inprocess_status_colour);
        } else if (status.equalsIgnoreCase("Ready For Delivery")) {
            holder.statusColourTextview.setBackgroundResource(R.color.ready_for_delivery_status_colour);
        } else if (status.equalsIgnoreCase("Recieved(Partial)")) {
            holder.statusColourTextview.setBackgroundResource(R.color.partial_received);
        } else if (status.equalsIgnoreCase("Completed")) {
            holder.statusColourTextview.setBackgroundResource(R.color.completed_status_colour);
        } else if (status.equalsIgnoreCase("Cancelled")) {
            holder.statusColourTextview.setBackgroundResource(R.color.completed_status_colour);
        } else {
            holder.statusColourTextview.setBackgroundResource(R.color.white);
        }

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PartRequestObject partRequestObject = (PartRequestObject) v.getTag();
                try {
                    String iWO_No = partRequestObject.getIWONo();
                    Log.v("IWo_No", "" + iWO_No);
                    // Only a request whose IWO number is not "0" and whose current status id is 3,
                    // 5, 6 or 7 asks the activity for part details. If the activity is not a
                    // PartRequestListActivity, the cast throws and the catch below prints it.
                    if (!iWO_No.equalsIgnoreCase("0")) {

                        String current_IStatus_ID = partRequestObject.getCurrent_IStatus_ID();
                        if (current_IStatus_ID.equalsIgnoreCase("3") || current_IStatus_ID.equalsIgnoreCase("5") ||
                                current_IStatus_ID.equalsIgnoreCase("6") || current_IStatus_ID.equalsIgnoreCase("7")) {
                            ((PartRequestListActivity) activity).callWebserviceTogetPartdetails(partRequestObject);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.viewMoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the description stored in the tag during binding and shows it in a dialog
                // through commonFuntionObj.
                String msg = (String) v.getTag();
                commonFuntionObj.showDescription(activity, msg, "Part Request Description");


            }
        });
    }

    @Override
    public int getItemCount() {
        return requestObjectsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * These five fields are the static label views, as opposed to the value views declared
         * below them.
         */
        TextView status, desc, trailer, cust, serial;

        TextView descriptionTextView;
        TextView requestIdTextView;
        TextView statusTextView;
        TextView customerTextView;
        TextView dateTextView;
        TextView trailerTextView;
        TextView serialTextView;
        TextView viewMoreTV;
        LinearLayout mainLayout;
        TextView statusColourTextview;

        public MyViewHolder(View view) {
            super(view);

            status = view.findViewById(R.id.status);
            desc = view.findViewById(R.id.desc);
            trailer = view.findViewById(R.id.trailer);
            cust = view.findViewById(R.id.cust);
            serial = view.findViewById(R.id.serial);

            this.descriptionTextView = (TextView) view.findViewById(R.id.part_request_list_adapter_description);
            this.requestIdTextView = (TextView) view.findViewById(R.id.part_request_list_adapter_request_id);
            this.statusTextView = (TextView) view.findViewById(R.id.part_request_list_adapter_status);
            this.customerTextView = (TextView) view.findViewById(R.id.part_request_list_adapter_customer);
            this.dateTextView = (TextView) view.findViewById(R.id.part_request_list_adapter_time);
            this.trailerTextView = (TextView) view.findViewById(R.id.part_request_list_adapter_trailer);
            this.serialTextView = (TextView) view.findViewById(R.id.part_request_list_adapter_serial);
            this.viewMoreTV = (TextView) view.findViewById(R.id.viewMore);
            this.mainLayout = (LinearLayout) view.findViewById(R.id.part_request_list_adapter_linear_layout);
            this.statusColourTextview = (TextView) view.findViewById(R.id.part_request_list_adapter_status_colour_textview);

        }
    }

    /**
     * Returns true only when the view has a Layout with at least one line and its last line has
     * ellipsized characters. For example, three lines of text in a view limited to two lines with
     * end ellipsizing give true, and an unmeasured view gives false.
     */
    public boolean isTextViewEllipsized(TextView textView) {
        boolean ellipsized = false;
        Layout layout = textView.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0)
                if (layout.getEllipsisCount(lines - 1) > 0) {
                    ellipsized = true;
                }
        }
        return ellipsized;
    }

}
