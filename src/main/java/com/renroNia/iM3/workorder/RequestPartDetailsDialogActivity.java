/*
 * Lists the parts of one part request in a dialog, lets the user tick issued parts as received,
 * and posts the receiving status of every row to the server. The rows in tableArray are shared
 * state: the adapter draws from them, each checkbox rewrites its row's Is_Recieved text in place,
 * and the receive button reads them back to build the request body. onStart attaches the adapter
 * and decides whether the receive button shows. AsyncT runs the POST off the main thread; on a
 * JSON reply it notifies the hosting activity through OnCompleteListener and closes the dialog.
 */
package com.renroNia.iM3.workorder;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.objects.PartRequestObject;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestPartDetailsDialogActivity extends BaseDialogFragment {

    ListView requestListView;
    Button closeImageview;
    TextView requestIdTextView;
    Button receiveButton;
    /**
     * Holds one JSONObject per part row. The adapter's count, the checkboxes and the submitted
     * status list all use this same array, so ticks made in the list are exactly what the receive
     * button sends.
     */
    JSONArray tableArray;
    PartRequestObject object;

    /**
     * Set by AsyncT.doInBackground from the whole response body. If the request fails before a
     * body is read, it keeps its earlier value, null on the first run, and the JSON parse in
     * onPostExecute decides the outcome.
     */
    String result;
    String IRequest_ID;
    String IWo_No;
    TextView partRequestDetailsDialogpartsHeaderTextview;

    /**
     * Takes the part rows, the request whose id is shown in the header, and the request and work
     * order ids copied into every status entry the receive button sends.
     */
    public RequestPartDetailsDialogActivity(JSONArray jsonArray, PartRequestObject partRequestObject, String request_id, String Wo_No) {
        tableArray = jsonArray;
        object = partRequestObject;
        try {
            IRequest_ID = request_id;
            IWo_No = Wo_No;
            Log.v("IRequest_ID", "" + IRequest_ID);
            Log.v("IWo_No", "" + IWo_No);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // The system rebuilds the dialog with this after a rotation or once the app was put away;
    // onCreate takes the rows, the request id and the ids to send back from the saved state.
    public RequestPartDetailsDialogActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (savedInstanceState != null) {
                // Rebuilds the fields from the strings written by onSaveInstanceState. Of the
                // PartRequestObject only the request id is kept, and its other fields come back as
                // null. Any failure here is swallowed, which leaves the fields as the no-argument
                // constructor left them.
                tableArray = new JSONArray(savedInstanceState.getString("tableArray"));
                object = new PartRequestObject(savedInstanceState.getString("requestId"), null, null, null, null, null, null, null, null, null);
                IRequest_ID = savedInstanceState.getString("IRequest_ID");
                IWo_No = savedInstanceState.getString("IWo_No");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The rows are saved as JSON text, so checkbox ticks already written into them survive a
        // rotation.
        outState.putString("tableArray", tableArray.toString());
        outState.putString("requestId", object.getRequestId());
        outState.putString("IRequest_ID", IRequest_ID);
        outState.putString("IWo_No", IWo_No);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.part_request_details_dialog_layout, container);
        // The fragment hands the returned view to the dialog only after this method, so the
        // no-title feature is requested before any content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        requestListView = (ListView) view.findViewById(R.id.part_request_detail_dialog_listview);
        closeImageview = (Button) view.findViewById(R.id.part_request_close_imageview);
        closeImageview.setText(masterLanguage.getMaping("close", closeImageview.getText().toString()));

        requestIdTextView = (TextView) view.findViewById(R.id.part_request_detail_dialog_request_id_textview);
        // The translated label set here is replaced by the request id just below. It stays visible
        // only if reading the request id throws.
        requestIdTextView.setText(masterLanguage.getMaping("parts", requestIdTextView.getText().toString()));

        receiveButton = (Button) view.findViewById(R.id.part_request_detail_dialog_receive_button);

        partRequestDetailsDialogpartsHeaderTextview = (TextView) view.findViewById(R.id.part_request_details_dialog_parts_header_textview);
        partRequestDetailsDialogpartsHeaderTextview.setText(masterLanguage.getMaping("parts", partRequestDetailsDialogpartsHeaderTextview.getText().toString()));
        try {
            requestIdTextView.setText(Util.displayString(object.getRequestId()));
        } catch (Exception e) {

        }

        closeImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Build the receiving status of every part in the request
                JSONArray statuslist = new JSONArray();
                // Each row becomes one entry holding both ids plus the row's part number, serial
                // number and current Is_Recieved text. This includes rows whose checkbox is
                // hidden. A row missing any of those keys throws and is left out while the others
                // still go; for example, three rows where the second lacks Part_Sr_No give a list
                // of two.
                for (int i = 0; i < tableArray.length(); i++) {

                    try {
                        JSONObject jsonObject = tableArray.getJSONObject(i);
                        JSONObject object = new JSONObject();
                        object.put("IRequest_ID", IRequest_ID);
                        object.put("IPart_No", jsonObject.getString("IPart_No"));
                        object.put("Part_Sr_No", jsonObject.getString("Part_Sr_No"));
                        object.put("IWo_No", IWo_No);
                        object.put("Is_Recieved", jsonObject.getString("Is_Recieved"));
                        statuslist.put(object);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Company_Code", preferencesObj.getCompanyCode(getActivity()));
                    jsonObject.put("UserID", preferencesObj.getStrUserId(getActivity()));
                    jsonObject.put("RecievingStatusList", statuslist);

                    // The body carries company code, user id and the status list. AsyncT's
                    // constructor adds DeviceID and Token before sending.
                    String url = preferencesObj.getBaseURL(getActivity()) + "/web/service/MobileServiceForWO.asmx/AddTechPartReqRecStatus";
                    Log.v("url", "" + url);
                    Log.v("jsonObject", "" + jsonObject);
                    new AsyncT(url, jsonObject).execute();

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Makes the dialog 90% of the screen width, so a display 1080 px wide gives 972 px. The
        // height wraps the content.
        window.setLayout((int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The hosting activity has to implement OnCompleteListener. The cast fails here at
            // attach time rather than later, when a reply arrives and onComplete is called.
            mListener = (OnCompleteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnCompleteListener");
        }
    }

    public interface OnCompleteListener {
        public abstract void onComplete();
    }

    public OnCompleteListener mListener;

    @Override
    public void onStart() {
        super.onStart();
        // Setting the adapter in onStart rebuilds the list from the current rows each time the
        // dialog starts.
        PartRequestAdapter adapter = new PartRequestAdapter();
        requestListView.setAdapter(adapter);

        // Show the receive button when any issued part is not yet received
        for (int i = 0; i < tableArray.length(); i++) {
            try {
                JSONObject jsonObject = tableArray.getJSONObject(i);
                String status = " ---";
                String isReceived = "false";
                try {
                    status = jsonObject.getString("Status");
                    isReceived = jsonObject.getString("Is_Recieved");
                    // This only ever makes the button visible, so its hidden state has to come
                    // from the layout. One issued, unreceived row is enough, and both comparisons
                    // ignore case. A row missing either key is skipped.
                    if (status.equalsIgnoreCase("Issued") && (isReceived.equalsIgnoreCase("false"))) {
                        receiveButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public class PartRequestAdapter extends BaseAdapter {

        TextView descriptionTextView, partNoTextView, quantityTextView, statusTextView, layoutRequestDetailsAdapterQuantityLabelTextview;
        CheckBox checkBox;

        @Override
        public int getCount() {
            return tableArray.length();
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

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row view is inflated on every call and convertView is ignored. A row's
            // checkbox and listener are therefore never reused for another position. The adapter's
            // view fields point at the last row built.
            convertView = inflater.inflate(R.layout.layout_request_details_adapter, null, false);

            descriptionTextView = (TextView) convertView.findViewById(R.id.layout_request_details_adapter_description);
            partNoTextView = (TextView) convertView.findViewById(R.id.layout_request_details_adapter_part_id);
            quantityTextView = (TextView) convertView.findViewById(R.id.layout_request_details_adapter_quantity);
            statusTextView = (TextView) convertView.findViewById(R.id.layout_request_details_adapter_part_status);
            checkBox = (CheckBox) convertView.findViewById(R.id.layout_request_details_adapter_part_checkbox);
            layoutRequestDetailsAdapterQuantityLabelTextview = (TextView) convertView.findViewById(R.id.layout_request_details_adapter_quantity_label_textview);

            try {

                JSONObject jsonObject = tableArray.getJSONObject(position);
                try {

                    descriptionTextView.setText(Util.displayString(jsonObject.getString("Part_Description")));

                } catch (Exception e) {

                }
                try {
                    partNoTextView.setText(Util.displayString(jsonObject.getString("Part_No")));
                } catch (Exception e) {

                }
                try {
                    // Quantity is parsed as an int, so "05" shows as 5. Text such as "2.5", or a
                    // missing key, shows "0".
                    quantityTextView.setText(String.valueOf(Integer.parseInt(jsonObject.getString("Quantity"))));
                } catch (Exception e) {
                    quantityTextView.setText("0");
                }
                String status = " ---";
                String isReceived = "false";

                try {
                    status = jsonObject.getString("Status");
                } catch (Exception e) {

                }
                try {
                    isReceived = jsonObject.getString("Is_Recieved");
                } catch (Exception e) {

                }


                statusTextView.setText(Util.displayString(status));
                // Only issued parts can be marked as received; already received ones are locked
                if (status.equalsIgnoreCase("Issued")) {
                    checkBox.setVisibility(View.VISIBLE);

                    // Only "true", in any case, locks the box as received. Any other value,
                    // including the "false" default used when the key is missing, leaves the box
                    // editable.
                    if (isReceived.equalsIgnoreCase("true")) {
                        checkBox.setChecked(true);
                        checkBox.setEnabled(false);
                    } else {
                        checkBox.setChecked(false);
                        checkBox.setEnabled(true);
                    }
                } else {
                    checkBox.setVisibility(View.GONE);
                }

                // The row index is kept in the tag so the listener can find the row it belongs to.
                checkBox.setTag(position);

                // The listener is attached after setChecked, so drawing the row does not rewrite
                // its data.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        int position = (Integer) buttonView.getTag();

                        try {
                            JSONObject jsonObject = tableArray.getJSONObject(position);
                            String status = " ---";
                            String isReceived = "false";

                            try {
                                status = jsonObject.getString("Status");
                            } catch (Exception e) {

                            }
                            try {
                                isReceived = jsonObject.getString("Is_Recieved");
                            } catch (Exception e) {

                            }
                            // Writes the box's state as the text "true" or "false" into the shared
                            // row. This is the value the receive button reads and
                            // onSaveInstanceState stores.
                            jsonObject.remove("Is_Recieved");
                            if (isChecked) {
                                jsonObject.put("Is_Recieved", "true");
                            } else {
                                jsonObject.put("Is_Recieved", "false");
                            }
                        } catch (Exception e) {

                        }

                    }
                });

            } catch (Exception e) {
                // Any failure reading the row leaves a placeholder description and still returns
                // the view.
                descriptionTextView.setText("  ---");
            }

            return convertView;
        }
    }

    /**
     * Sends one JSON body by POST and hands the reply text to onPostExecute on the main thread. A
     * progress dialog covers the time in between.
     */
    class AsyncT extends AsyncTask<Void, Void, String> {
        String uri;
        JSONObject json;
        Dialog loading;

        public AsyncT(String uri, JSONObject json) {
            this.uri = uri;
            try {
                // Adds DeviceID and Token to the caller's own object. Each has its own try block,
                // so a failure on one does not stop the other.
                json.put("DeviceID", preferencesObj.getDeviceId(getActivity()));
            } catch (Exception e) {

            }
            try {
                json.put("Token", preferencesObj.getToken(getActivity()));
            } catch (Exception e) {

            }
            this.json = json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The progress dialog is indeterminate and not cancelable, so the user waits until
                // onPostExecute dismisses it.
                loading = ProgressDialog.show(getActivity(), "", masterLanguage.getMaping("processing", "Processing"), true, false);
            } catch (Exception e) {

            }
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection conn = null;
            BufferedReader br = null;
            try {
                URL url = new URL(uri);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.connect();

                DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                os.write(json.toString().getBytes("UTF-8"));

                os.flush();
                os.close();
                br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = "";
                // readLine drops the line breaks, so a reply spread over several lines is joined
                // into one string.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                result = sb.toString();


            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block runs on success and on error alike. Closing an already closed
                // BufferedReader does nothing, and the connection is always disconnected.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                loading.dismiss();
            } catch (Exception e) {

            }
            try {

                // A response that parses as JSON counts as success
                new JSONObject(s);

                Toast.makeText(getActivity(), masterLanguage.getMaping("Acknowledgementsavedsucc", "Acknowledgement has been saved successfully"), Toast.LENGTH_SHORT).show();
                // On success the host is notified first and then the dialog closes. On an
                // unparseable or null reply only the error toast shows, and the dialog stays open
                // so the user can press receive again.
                mListener.onComplete();
                dismiss();


            } catch (Exception e) {
                Toast.makeText(getActivity(), masterLanguage.getMaping("erroracknowlegement", "Error in acknowledgement"), Toast.LENGTH_SHORT).show();


            }
        }
    }
}
