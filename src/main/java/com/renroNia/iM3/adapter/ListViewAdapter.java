/*
 * Shows one of three locally stored lists (vendors, parts or purchase orders) in a list view, and
 * for purchase orders runs the receive and delete flows against the web service. The constructor
 * picks the stored list by number and reverses it, and getView builds each row from that reversed
 * array. The adapter is also the callback for every request it sends, and onSuccess reads the
 * three public mode flags, set just before each request, to decide how to parse the reply.
 * Receiving goes from a parts lookup, through an optional serial-number popup and one serial check
 * per part, to the final receive post, and it marks the PO as received in preferences.
 */
package com.renroNia.iM3.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.CreatePOActivity;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on preferencesObj, masterLanguage and commonFuntionObj inherited from BaseAdapterClass.
 * Every request's reply returns to this same instance.
 */
public class ListViewAdapter extends BaseAdapterClass implements WebserviceResultInterface {
    Context context;
    WebserviceResultInterface resultInterface;
    ListViewAdapter listViewAdapter;
    /**
     * Rows in display order, which is the stored list reversed, so the last stored item is at
     * position 0.
     */
    JSONArray preferanceJsonArray=new JSONArray();
    JSONArray jsonArray=new JSONArray();
    /**
     * Selects the list and row layout: 1 is vendors, 2 is parts, 3 is POs. Any other value leaves
     * the list empty.
     */
    int no;
    AlertDialog serialNoDialog;
    /**
     * PO number of the row whose receive button was tapped, and the IPoNo of the row chosen for
     * deletion. Both are read later in the reply handlers.
     */
    String poNo,selectedIPoNo;
    /**
     * At most one flag is meant to be true at a time. With all three false, the next reply is
     * treated as the parts lookup for a receive.
     */
    public boolean isFromSerialNoValidity=false,isFromReceivingPO=false,isFromdeletingPO=false;
    /**
     * Number of serial-check replies received in the current save. The receive post is sent once
     * this equals the number of serialized parts.
     */
    private int validityCount=0;
    /**
     * Count of error entries across all serial-check replies in the current save. A single error
     * blocks the receive post.
     */
    private int catchedError=0;
    /**
     * keysArrayList, IPartArrayList and edittextHashmapArraylist are index-aligned, one entry per
     * serialized part, in the order the popup builds them.
     */
    ArrayList<String> keysArrayList=new ArrayList<>();
    ArrayList<String> IPartArrayList=new ArrayList<>();
    /**
     * Every serial field across all parts, in display order. Position n here is ControlId n+1 in
     * the serial checks.
     */
    ArrayList<EditText> allEditTextArrayList=new ArrayList<>();
    ArrayList<HashMap<String,ArrayList<EditText>>> edittextHashmapArraylist=new ArrayList<>();
    /**
     * serializeJSONArray holds the serialized parts of the current PO, postJSONArray holds the
     * LineItemSrNo/SerialNo pairs for the receive post, and partJSONArray holds all parts from the
     * lookup.
     */
    JSONArray serializeJSONArray=new JSONArray();
    JSONArray postJSONArray=new JSONArray();
    JSONArray partJSONArray=new JSONArray();
    boolean error;

    /**
     * Any parse failure is swallowed and leaves jsonArray empty, so the list shows no rows.
     */
    public ListViewAdapter(final Context context,int number) {
        this.context=context;
        resultInterface=this;
        listViewAdapter=this;
        this.no=number;
        try {
            if (number ==1){
                jsonArray = new JSONArray(preferencesObj.getVendorList(context));
            }else if (number==2){
                jsonArray = new JSONArray(preferencesObj.getPartList(context));
            }else if (number==3){
                jsonArray = new JSONArray(preferencesObj.getPoList(context));
            }
            // Copies the array back to front. For example, stored [A,B,C] becomes [C,B,A], so row
            // 0 shows the last stored item.
            JSONArray newJsonArray=new JSONArray();
            for (int i=jsonArray.length()-1;i>=0;i--){
                newJsonArray.put(jsonArray.get(i));
            }
            jsonArray=new JSONArray();
            jsonArray=newJsonArray;
        }catch (Exception e){}
    }


    /**
     * One row per entry in the reversed list.
     */
    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Inflates a new row on every call instead of reusing the recycled view. Each field is filled
     * in its own try, so a missing key leaves only that text blank.
     */
    @Override
    public View getView(final int position, final View view, ViewGroup viewGroup) {
        View listViewLayoutAdapterView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_layout_adapter_view, null, false);
        TextView title,sutitle,time;
        Button recievedBtn;
        ImageView deleteImage;
        try {
            JSONObject jsonObject=jsonArray.getJSONObject(position);
           title= (TextView) listViewLayoutAdapterView.findViewById(R.id.listview_layout_adapter_view_title);
           sutitle= (TextView) listViewLayoutAdapterView.findViewById(R.id.listview_layout_adapter_view_subtitle);
           time= (TextView) listViewLayoutAdapterView.findViewById(R.id.listview_layout_adapter_view_time);
           recievedBtn= (Button) listViewLayoutAdapterView.findViewById(R.id.listview_layout_adapter_view_receive_button);
           deleteImage= (ImageView) listViewLayoutAdapterView.findViewById(R.id.list_item_delete_button);
            if (no == 1){
                try {
                    title.setText(Util.displayString(jsonObject.getString("VendorCode")));
                }catch (Exception e){}
                try {
                    sutitle.setText(Util.displayString(jsonObject.getString("VendorName")));
                }catch (Exception e){}
            }else if (no==2){
                try {
                    title.setText(Util.displayString(jsonObject.getString("PartNo")));
                }catch (Exception e){}
                try {
                    sutitle.setText(Util.displayString(jsonObject.getString("Description")));
                }catch (Exception e){}
            }else if (no==3){
                try {
                    title.setText(Util.displayString(jsonObject.getString("PoNo")));
                }catch (Exception e){}
                try {
                    sutitle.setText(Util.displayString(jsonObject.getString("VendorCode")));
                }catch (Exception e){}

                // Only PO rows use the receive button and delete icon. The button's tag carries
                // the PoNo for the receive request, and the icon's tag carries the IPoNo for
                // deletion.
                try {
                    recievedBtn.setVisibility(View.VISIBLE);
                    // "0" is kept as the delete tag when the item has no IPoNo.
                    String IPoNo="0";
                    try {
                        IPoNo =  jsonObject.getString("IPoNo");
                    }catch (Exception e) {
                    }
                    deleteImage.setTag(IPoNo);
                    recievedBtn.setTag(Util.displayString(jsonObject.getString("PoNo")));
                    try {
                        // A received PO hides both actions. If isReceived is missing, only the
                        // receive button is hidden and the delete icon keeps the layout's
                        // visibility.
                        if (jsonObject.getString("isReceived").equalsIgnoreCase("true")){
                            recievedBtn.setVisibility(View.GONE);
                            deleteImage.setVisibility(View.GONE);
                        }else {
                            recievedBtn.setVisibility(View.VISIBLE);
                            deleteImage.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e){
                        recievedBtn.setVisibility(View.GONE);
                    }

                }catch (Exception e){
                    // If PoNo cannot be read, the row is returned without its time or listeners.
                    return listViewLayoutAdapterView;
                }
            }
            // Without a valid date the row gets no click listeners
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(jsonObject.getLong("currentDate"));
            // Formats with a 12-hour clock and AM/PM marker, for example "03-07-2021 02:05
            // PM"-style output, from the epoch milliseconds in currentDate.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy hh:mm aa");
            time.setText(dateFormat.format(calendar.getTime()));
            // Clearing all three flags makes the reply go to the parts-lookup branch of onSuccess.
            // The counters are reset so a new receive starts fresh.
            recievedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isFromSerialNoValidity=false;
                    isFromReceivingPO=false;
                    isFromdeletingPO=false;
                    poNo= (String) view.getTag();
                    error=false;
                    validityCount=0;
                    RequestHandler handler=new RequestHandler();
                    Map<String,String> params=new HashMap<>();
                    params.put("CompanyCode",preferencesObj.getCompanyCode(context));
                    params.put("PONO",poNo);
                    params.put("UserID",preferencesObj.getStrUserId(context));
                    handler.sendPostRequest(context, NetworkUrl.GetPORecievingParts,params,resultInterface);
                }
            });
            // The delete flag is set as soon as the icon is tapped, before the user confirms.
            // Pressing No leaves it set until another action changes the flags.
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isFromSerialNoValidity=false;
                    isFromReceivingPO=false;
                    isFromdeletingPO=true;
                    selectedIPoNo= (String) view.getTag();

                    AlertDialog.Builder Builder = new AlertDialog.Builder(context,R.style.MyDialogTheme);
                    Builder.setMessage("\n"+masterLanguage.getMaping("DoyouwanttodeletethisPO","Do you want to delete this PO?"));
                    // Only Yes sends DeletePO, with the IPoNo taken from the tapped icon's tag.
                    Builder.setPositiveButton(masterLanguage.getMaping("yes","Yes"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            RequestHandler handler=new RequestHandler();
                            Map<String,String> params=new HashMap<>();
                            params.put("CompanyCode",preferencesObj.getCompanyCode(context));
                            params.put("IPONO",selectedIPoNo);
                            params.put("UserID",preferencesObj.getStrUserId(context));
                            handler.sendPostRequest(context, NetworkUrl.DeletePO,params,resultInterface);
                            dialog.dismiss();
                        }
                    });

                    Builder.setNegativeButton(masterLanguage.getMaping("no","No"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    // Cannot be dismissed by touching outside or by the back button, so the user
                    // must pick Yes or No.
                    AlertDialog errorAlert = Builder.create();
                    errorAlert.setCanceledOnTouchOutside(false);
                    errorAlert.setCancelable(false);
                    errorAlert.show();
                }
            });
        }catch (Exception e){}
        return listViewLayoutAdapterView;
    }

    /**
     * Dispatches on the mode flags. The serial-check branch comes first, then the receive post,
     * then delete, and the parts lookup is the fallback.
     */
    @Override
    public void onSuccess(String result) {
        // One reply arrives per serialized part. Each entry's ControlId is the 1-based position
        // across all serial fields, so ControlId "3" colours allEditTextArrayList index 2.
        if (isFromSerialNoValidity){
            validityCount++;
            try {
                JSONArray jsonArray=new JSONArray(result);
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    if (jsonObject.getString("Type").equalsIgnoreCase("error")){
                        error=true;
                        catchedError++;
                        int position= Integer.parseInt(jsonObject.getString("ControlId"))-1;
                        allEditTextArrayList.get(position).setBackgroundResource(R.drawable.edit_text_red_background_rounded);
                        Toast.makeText(context,jsonObject.getString("Message"),Toast.LENGTH_SHORT).show();
                    }else {
                        int position= Integer.parseInt(jsonObject.getString("ControlId"))-1;
                        allEditTextArrayList.get(position).setBackgroundResource(R.drawable.edit_text_background_rounded);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("validityCount",""+validityCount);
            Log.v("edittextlist",""+edittextHashmapArraylist.size());
            // Every part's serial check has answered and none reported an error
            if (validityCount==edittextHashmapArraylist.size() && !(catchedError>0)){
                postJSONArray=new JSONArray();

                // Joins each part's serials in field order. For example, fields "S1" and "S2" give
                // "S1,S2" under that part's Line_Item_Sr_No.
                for (int i=0;i<edittextHashmapArraylist.size();i++){
                    ArrayList<EditText> editTexts=edittextHashmapArraylist.get(i).get(keysArrayList.get((i)));
                    String serialNos="";
                    for (int j=0;j<editTexts.size();j++){
                        if (j==0){
                            serialNos=editTexts.get(j).getText().toString();
                        }else {
                            serialNos=serialNos.concat(","+editTexts.get(j).getText().toString());
                        }
                    }
                    try{
                        JSONObject jsonObject =new JSONObject();
                        jsonObject.put("LineItemSrNo",keysArrayList.get(i));
                        jsonObject.put("SerialNo",serialNos);
                        postJSONArray.put(jsonObject);
                    }catch (Exception e){}
                }
                callWebserviceToRequestPO();
            }
        }else if (isFromReceivingPO){
            Log.v("successResult",""+result);
            if (result.contains("success")){
                AlertDialog.Builder Builder = new AlertDialog.Builder(context,R.style.MyDialogTheme);
                Builder.setMessage(masterLanguage.getMaping("porecsuccess","PO received successfully"));
                // On OK, the matching stored PO is marked received by PoNo (case-insensitive),
                // saved, and the activity refreshes its list. This only works when the context is
                // a CreatePOActivity. Otherwise the cast fails and the error is printed.
                Builder.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            JSONArray jsonArray=new JSONArray(preferencesObj.getPoList(context));
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                if (jsonObject.getString("PoNo").equalsIgnoreCase(poNo)){
                                    jsonObject.remove("isReceived");
                                    jsonObject.put("isReceived","true");
                                }
                            }
                            preferencesObj.setPoList(context,jsonArray.toString());
                            ((CreatePOActivity) context).updateDisplayList();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        // Closes the serial popup if one was opened. When the PO had no serialized
                        // parts, serialNoDialog is not from this receive, and any failure is
                        // ignored.
                        try {
                            serialNoDialog.dismiss();
                        }catch (Exception e){}
                    }
                });
                AlertDialog errorAlert = Builder.create();
                errorAlert.setCanceledOnTouchOutside(false);
                errorAlert.setCancelable(false);
                errorAlert.show();
            }else {
                commonFuntionObj.showOKAlert(context,masterLanguage.getMaping("errorinrecpo","Error in receiving PO"));
            }
        }else if (isFromdeletingPO){
            if (result.contains("success")){
                JSONArray newJsonArray=new JSONArray();
                // The list is rebuilt from the adapter's reversed copy read back to front, so it
                // is written back in the order read in the constructor. An item without IPoNo
                // is dropped.
                for (int i=jsonArray.length()-1;i>=0;i--){
                    try {
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        if (!jsonObject.getString("IPoNo").equalsIgnoreCase(selectedIPoNo)){
                            newJsonArray.put(jsonObject);
                        }
                        Log.v("newJsonArray",""+newJsonArray);
                        // The stored list is rewritten on each pass. The write from the last
                        // successful pass holds every kept item.
                        preferencesObj.setPoList(context,newJsonArray.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((CreatePOActivity) context).updateDisplayList();
            }else {
                commonFuntionObj.showOKAlert(context,masterLanguage.getMaping("errorwhiledeletingPO","Error while deleting PO"));
            }
        }else {
            // Parts-lookup reply shaped as {"NewDataSet":{"Table":...}}. Table is a single object
            // for one part and an array for several, so both forms are normalised into
            // partJSONArray.
            try {
                JSONObject object = new JSONObject(result);
                object = object.getJSONObject("NewDataSet");
                if (object.has("Table")) {
                    if (object.get("Table") instanceof JSONObject) {
                        JSONObject jsonObject = object.getJSONObject("Table");
                        partJSONArray = new JSONArray();
                        partJSONArray.put(jsonObject);
                    } else {
                        partJSONArray = object.getJSONArray("Table");
                    }
                    // Clears the state from any earlier receive before the popup rebuilds it.
                    // Without this, the fields and keys of a previous PO would be checked and
                    // posted again.
                    allEditTextArrayList=new ArrayList<>();
                    keysArrayList=new ArrayList<>();
                    IPartArrayList=new ArrayList<>();
                    edittextHashmapArraylist=new ArrayList<>();
                    serializeJSONArray=new JSONArray();
                    postJSONArray=new JSONArray();
                    if (isContainSerialPart()){
                        openSerialNoPopup();
                    }else {
                        // No serialized parts means the receive is posted with an empty
                        // objPORecieve array.
                        callWebserviceToRequestPO();
                    }
                }
                else {
                    // A lookup with no Table, or a reply that cannot be parsed, is treated as an
                    // already-received PO.
                    OpenReceivedDialog();
                }
            }catch (JSONException e) {
                e.printStackTrace();
                OpenReceivedDialog();
            }

        }
    }

    /**
     * Shows the already-received message. On OK it applies the same local isReceived update as a
     * successful receive, so the row loses its actions.
     */
    private void OpenReceivedDialog() {
        AlertDialog.Builder Builder = new AlertDialog.Builder(context,R.style.MyDialogTheme);
        Builder.setMessage(masterLanguage.getMaping("poalreadyrec","PO already received"));
        Builder.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    JSONArray jsonArray=new JSONArray(preferencesObj.getPoList(context));
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        if (jsonObject.getString("PoNo").equalsIgnoreCase(poNo)){
                            jsonObject.remove("isReceived");
                            jsonObject.put("isReceived","true");
                        }
                    }
                    preferencesObj.setPoList(context,jsonArray.toString());
                    ((CreatePOActivity) context).updateDisplayList();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        AlertDialog errorAlert = Builder.create();
        errorAlert.setCanceledOnTouchOutside(false);
        errorAlert.setCancelable(false);
        errorAlert.show();
    }

    /**
     * Switching to the receiving flag first makes the reply go to the receive branch.
     * Over-receiving is always sent as false.
     */
    private void callWebserviceToRequestPO() {
        try {
            isFromReceivingPO=true;
            isFromSerialNoValidity=false;
            isFromdeletingPO=false;
            JSONObject jsonObject =new JSONObject();
            jsonObject.put("CompanyCode",preferencesObj.getCompanyCode(context));
            jsonObject.put("PONO",poNo);
            jsonObject.put("AllowPOOverReceiving",false);
            jsonObject.put("UserID",preferencesObj.getStrUserId(context));
            jsonObject.put("objPORecieve",postJSONArray);
            RequestHandler handler = new RequestHandler();
            // Sends a JSON body, unlike the other requests, which send form parameters.
            handler.postJSONObjectData(context, NetworkUrl.PORecieving, jsonObject, resultInterface);
        }catch (Exception e){}
    }


    /**
     * A part is serialized when Serial_Number is "Yes" or "true", compared case-insensitively.
     * Matching parts are appended to serializeJSONArray, which the caller must clear first. A part
     * whose Serial_Number cannot be read is skipped.
     */
    private boolean isContainSerialPart() {
        int count=0;
        for (int i=0;i<partJSONArray.length();i++){
            try{
                JSONObject jsonObject=partJSONArray.getJSONObject(i);
                if (jsonObject.getString("Serial_Number").equalsIgnoreCase("Yes") || jsonObject.getString("Serial_Number").equalsIgnoreCase("true")){
                    count++;
                    serializeJSONArray.put(jsonObject);
                }
            }catch (Exception e){}
        }
        if (count>0){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Builds one section per serialized part: a header with Part_No, then one field per unit of
     * quantity. It fills the index-aligned lists that the save handler and serial-check replies
     * depend on.
     */
    private void openSerialNoPopup() {
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(context);
        View dialogView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.po_part_serial_no_dialog,null);
        dialogBuilder.setView(dialogView);
        serialNoDialog=dialogBuilder.create();
        serialNoDialog.setCancelable(false);
        serialNoDialog.setCanceledOnTouchOutside(false);
        serialNoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout layout= (LinearLayout) dialogView.findViewById(R.id.part_serial_no_edittext_layout);
        Button saveBtn= (Button) dialogView.findViewById(R.id.receive_po_popup_save_button);
        Button cancelBtn= (Button) dialogView.findViewById(R.id.receive_po_popup_cancel_button);

        // Cancel only hides the popup. The collected fields stay until the next parts lookup
        // clears them.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serialNoDialog.dismiss();
            }
        });

        // Sends nothing unless every field is filled and no serial repeats across parts.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ifAllEdittextValid()){
                    if (!isSerialNoRepeating()) {
                        validityCount=0;
                        catchedError=0;
                        // count runs across all parts, so ControlIDs are global. For example, part
                        // A with two fields sends "1,2" and part B with one field sends "3".
                        int count=0;
                        for (int i = 0; i < edittextHashmapArraylist.size(); i++) {
                            ArrayList<EditText> editTexts = edittextHashmapArraylist.get(i).get(keysArrayList.get((i)));
                            String result = "";
                            String controlId = "";
                            for (int j = 0; j < editTexts.size(); j++) {
                                count++;
                                if (j == 0) {
                                    result = editTexts.get(j).getText().toString();
                                    controlId = "" + (count);
                                } else {
                                    result = result.concat("," + editTexts.get(j).getText().toString());
                                    controlId = controlId + "," + (count);
                                }
                            }
                            // The flag is set before each request so the replies reach the
                            // serial-check branch.
                            isFromSerialNoValidity=true;
                            isFromReceivingPO=false;
                            isFromdeletingPO=false;
                            RequestHandler handler = new RequestHandler();
                            Map<String,String> params=new HashMap<>();
                            params.put("CompanyCode",preferencesObj.getCompanyCode(context));
                            // Uses the part's ipart_no at the same index as the fields, which
                            // relies on IPartArrayList matching edittextHashmapArraylist.
                            params.put("iPartNo",IPartArrayList.get(i));
                            params.put("serialNo",result);
                            params.put("ControlID",controlId);
                            handler.sendPostRequest(context, NetworkUrl.checkSerialNo, params,resultInterface);

                        }
                    }else {
                        commonFuntionObj.showOKAlert(context, masterLanguage.getMaping("srnoshouldbeduplicate", "Serial no. shound not be duplicate"));
                    }
                }
            }
        });

        for (int i=0;i<serializeJSONArray.length();i++){
            try {
                JSONObject jsonObject=serializeJSONArray.getJSONObject(i);
                LinearLayout linearLayout=new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                LayoutInflater headerInflater = LayoutInflater.from(context);
                View headerLayout = headerInflater.inflate(R.layout.serial_popup_layout_part_header, null);
                TextView titleTextView = (TextView) headerLayout.findViewById(R.id.serial_popup_part_header_textview);
                titleTextView.setText(jsonObject.getString("Part_No"));
                linearLayout.addView(headerLayout);

                // Rounds the decimal quantity to a field count. "2.6" gives 3 fields, "2.4" gives
                // 2, and zero or a negative value gives none.
                long quantity=Math.round(Double.parseDouble(jsonObject.getString("Issue_UOM_Order_Quantity")));
                ArrayList<EditText> editTextsArrayList=new ArrayList<>();
                for (int j=0;j<quantity;j++){
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View inflatedLayout = inflater.inflate(R.layout.po_popup_edittext_view, null);
                    EditText editText = (EditText) inflatedLayout.findViewById(R.id.po_popup_edittext);
                    // The tag is Po_No, "|" and the field's index within its part. For example,
                    // the third field of PO "P1" is tagged "P1|2".
                    editText.setTag(jsonObject.getString("Po_No")+"|"+j);
                    editTextsArrayList.add(editText);
                    allEditTextArrayList.add(editText);
                    linearLayout.addView(inflatedLayout);

                }
                // Each map has a single key, Line_Item_Sr_No, which is the same value stored at
                // the same index in keysArrayList and used to look the fields up.
                HashMap<String,ArrayList<EditText>> hashMap=new HashMap<>();
                hashMap.put(jsonObject.getString("Line_Item_Sr_No"),editTextsArrayList);
                keysArrayList.add(jsonObject.getString("Line_Item_Sr_No"));
                IPartArrayList.add(jsonObject.getString("ipart_no"));
                edittextHashmapArraylist.add(hashMap);
                layout.addView(linearLayout);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        serialNoDialog.show();
    }

    /**
     * Counts empty fields across all parts. If any is empty, it shows one alert and returns false.
     */
    private boolean ifAllEdittextValid() {
        int countVal=0;
        for (int i=0;i<allEditTextArrayList.size();i++){
            if (TextUtils.isEmpty(allEditTextArrayList.get(i).getText().toString())){
                countVal++;
            }
        }
        if (countVal>0){
            commonFuntionObj.showOKAlert(context,masterLanguage.getMaping("allfeildmandtory","All fields are mandatory"));
            return false;
        }else {
            return true;
        }
    }

    /**
     * Compares serials exactly (case-sensitive) across every part, and stops at the first value
     * seen twice. For example, "A1", "B2", "A1" returns true at the third field.
     */
    private boolean isSerialNoRepeating() {
        List<String> serials = new ArrayList<>();
        for (EditText editText : allEditTextArrayList){
            String serial = editText.getText().toString();

            if (serials.contains(serial))
            {
                return true;

            }else {
                serials.add(serial);
            }
        }
        return false;
    }

    /**
     * A failed request shows nothing and leaves the mode flags and counters as they were.
     */
    @Override
    public void onError() {

    }
}
