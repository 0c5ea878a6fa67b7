/*
 * Lists notifications from a JSON array. Each row shows the notification text and creation time,
 * plus a colour strip chosen by keywords in the text. Tapping a row opens a centered dialog that
 * shows further fields from the same JSON object, with its width set from the screen's diagonal
 * size. The row's object reaches the dialog through the row view's tag.
 */
package com.renroNia.iM3.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdapter extends BaseAdapterClass{
    Context context;
    JSONArray jsonArray;

    /**
     * The context must be an Activity, because the click handler casts it to Activity to read the
     * display metrics.
     */
    public NotificationAdapter(Context context,JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns null and getItemId returns 0; the row's data is reached only through the view
        // tag.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View itemView, ViewGroup parent) {
        // A fresh row is inflated on every call; the passed-in view is not reused.
        itemView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notification_adapter, null, false);

        TextView notificationNameTextView = itemView.findViewById(R.id.notification_text_textview);
        TextView notificationDateTextView = itemView.findViewById(R.id.notification_text_date_textview);

        TextView notificationListAdapterStatusColourTextView = itemView.findViewById(R.id.notification_list_adapter_status_colour_textview);

        try {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            // If Notification_Text or Create_DateTime is missing, getString throws. Everything
            // after that point is skipped, including the tag and the click listener.
            notificationNameTextView.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("Notification_Text")));

            itemView.setTag(jsonObject);

            notificationDateTextView.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("Create_DateTime")));

            // The keyword checks use the raw text, not the formatted display text.
            String notificationText =jsonObject.getString("Notification_Text");

            // The first matching keyword wins, and String.contains is case-sensitive. Text
            // containing both "Pending" and "Completed" gets the pending colour. "Cancelled"
            // shares the completed colour, and text with no keyword gets white.
            if(notificationText.contains("Pending")){
                notificationListAdapterStatusColourTextView.setBackgroundResource(R.color.pending_status_colour);
            }else if(notificationText.contains("In Process")){
                notificationListAdapterStatusColourTextView.setBackgroundResource(R.color.inprocess_status_colour);
            }else if(notificationText.contains("Ready For Delivery")){
                notificationListAdapterStatusColourTextView.setBackgroundResource(R.color.ready_for_delivery_status_colour);
            }else if(notificationText.contains("Recieved(Partial)")){
                notificationListAdapterStatusColourTextView.setBackgroundResource(R.color.partial_received);
            }else if(notificationText.contains("Completed")){
                notificationListAdapterStatusColourTextView.setBackgroundResource(R.color.completed_status_colour);
            }else if(notificationText.contains("Cancelled")){
                notificationListAdapterStatusColourTextView.setBackgroundResource(R.color.completed_status_colour);
            }else {
                notificationListAdapterStatusColourTextView.setBackgroundResource(R.color.white);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The object comes from the tag, not from a captured variable, so the dialog
                    // shows the data of the row that was tapped.
                    JSONObject jsonObject = (JSONObject) view.getTag();

                    Dialog dialog = new Dialog(context);
                    // This must run before setContentView, because Android rejects window feature
                    // requests after content is added.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // With this setting a touch outside does not close the dialog; only the back
                    // button in the layout dismisses it.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    Window window = dialog.getWindow();
                    Rect displayRectangle = new Rect();
                    // The width of this visible frame is the base for the minimum width set below.
                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view_toRead = inflater.inflate(R.layout.notification_popup, null);
                    dialog.setContentView(view_toRead);

                    // Size the popup according to the screen diagonal
                    DisplayMetrics metrics = new DisplayMetrics();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.gravity = Gravity.CENTER;

                    // Inches are pixels divided by dpi. For example, 1080x2340 px at 400 dpi on
                    // both axes gives 2.7 x 5.85 in. The diagonal is then about 6.44 in, which is
                    // below 6.5, so the popup gets 80% of the frame width.
                    float yInches = metrics.heightPixels / metrics.ydpi;
                    float xInches = metrics.widthPixels / metrics.xdpi;
                    double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);

                    Log.v("diagonalInches",""+diagonalInches);

                    // Screens of 6.5 inches or more get 60% of the frame width; smaller screens
                    // get 80%.
                    if (diagonalInches >= 6.5) {
                        // 6.5inch device or bigger
                        view_toRead.setMinimumWidth((int) (displayRectangle.width() * 0.6f));
                    } else {
                        // smaller device
                        view_toRead.setMinimumWidth((int) (displayRectangle.width() * 0.8f));
                    }

                    // The width keeps whatever value lp already holds, and the height wraps the
                    // content; the minimum width set above still limits the popup.
                    dialog.getWindow().setLayout(lp.width, WindowManager.LayoutParams.WRAP_CONTENT);

                    // Applying lp here is what makes the centered gravity set earlier take effect.
                    dialog.getWindow().setAttributes(lp);

                    TextView notificationTitleTextView = dialog.findViewById(R.id.notification_popup_title);
                    TextView notificationDateTextView = dialog.findViewById(R.id.notification_popup_date);
                    TextView notificationDescriptionTextView = dialog.findViewById(R.id.notification_popup_description);
                    ImageView notificationBackButton = dialog.findViewById(R.id.notification_back_button);
                    TextView notificationPopupTrailerTextview = dialog.findViewById(R.id.notification_popup_trailer_textview);
                    TextView notificationPopupSerialTextview = dialog.findViewById(R.id.notification_popup_serial_textview);
                    TextView notificationPopupModelTextview = dialog.findViewById(R.id.notification_popup_model_textview);
                    TextView notificationPopupCustomerTextview = dialog.findViewById(R.id.notification_popup_customer_textview);
                    TextView notificationPopupPartDescTextview = dialog.findViewById(R.id.notification_popup_part_desc_textview);

                    LinearLayout partDescLayout=dialog.findViewById(R.id.partDescLayout);

                    // partDescLayout becomes visible when Notification_Name contains any one of
                    // the six keywords. Otherwise it keeps the visibility from the popup layout,
                    // and a missing Notification_Name is ignored.
                    try {
                        if (jsonObject.getString("Notification_Name").contains("Pending")) {
                            partDescLayout.setVisibility(View.VISIBLE);
                        }else if(jsonObject.getString("Notification_Name").contains("In Process")){
                            partDescLayout.setVisibility(View.VISIBLE);
                        }else if (jsonObject.getString("Notification_Name").contains("Ready For Delivery")){
                            partDescLayout.setVisibility(View.VISIBLE);
                        }else if (jsonObject.getString("Notification_Name").contains("Recieved(Partial)")){
                            partDescLayout.setVisibility(View.VISIBLE);
                        }else if (jsonObject.getString("Notification_Name").contains("Completed")){
                            partDescLayout.setVisibility(View.VISIBLE);
                        }else if (jsonObject.getString("Notification_Name").contains("Cancelled")){
                            partDescLayout.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e){

                    }

                    // Each field is set in its own try, so a missing key blanks only that field
                    // and the rest still fill in.
                    try {
                        notificationTitleTextView.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("Notification_Name")));
                    }catch (Exception e){

                    }
                    try {
                        notificationDateTextView.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("Create_DateTime")));
                    }catch (Exception e){

                    }
                    try {
                        notificationDescriptionTextView.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("Notification_Text")));
                    }catch (Exception e){

                    }
                    try {
                        notificationPopupTrailerTextview.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("Trailer_No")));
                    }catch (Exception e){

                    }

                    try {
                        notificationPopupSerialTextview.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("Serial_No")));
                    }catch (Exception e2){

                    }

                    try {
                        notificationPopupModelTextview.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("Model")));
                    }catch (Exception e2){

                    }

                    try {
                        notificationPopupCustomerTextview.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("Customer_Name")));
                    }catch (Exception e2){

                    }

                    try {
                        notificationPopupPartDescTextview.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("Description")));
                    }catch (Exception e2){

                    }

                    // This button is the dialog's only dismiss path apart from the system back
                    // key.
                    notificationBackButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        } catch (JSONException e) {
            // On a JSON failure the row is returned without a listener, so tapping it does
            // nothing.
            e.printStackTrace();
        }

        return itemView;
    }
}
