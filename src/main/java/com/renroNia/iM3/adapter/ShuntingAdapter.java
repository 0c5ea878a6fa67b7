/*
 * Shows one row per shunting entry with either a Start or a Done button, and drives a two-step
 * network exchange when a button is pressed. A press posts the row's allotment numbers, the stored
 * employee id and an action code to the update endpoint. onSuccess then sees that reply; if it
 * contains "Success", onSuccess posts the row's yard number to the yard-reload service and waits
 * again. The second reply, recognised through the isFromReload flag, makes the hosting
 * ShuntingListActivity refresh its list. filter narrows the shown rows against a snapshot taken at
 * construction.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.ShuntingListActivity;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.ShuntingObject;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ShuntingAdapter extends BaseAdapterClass implements WebserviceResultInterface{

    /**
     * This is the same list object the caller passed in, not a copy, so the clear and refill in
     * filter change the caller's list too; getCount and getView read from it.
     */
    ArrayList<ShuntingObject> tableArray;
    Context context;
    /**
     * Set to this adapter in the constructor, so every request sent here reports back to onSuccess
     * and onError below.
     */
    WebserviceResultInterface resultInterface;
    /**
     * One flag for the whole adapter that tells onSuccess which request a reply belongs to: false
     * for a Start or Done update, true for the follow-up yard reload. Each button press sets it
     * back to false.
     */
    private boolean isFromReload = false;
    /**
     * Snapshot of every row taken at construction; filter always rebuilds tableArray from it, so
     * rows dropped by one search come back in the next.
     */
    private ArrayList <ShuntingObject> arraylist;
    /**
     * Yard number of the last pressed row, shared by all rows; each press overwrites it, and the
     * reload request reads whatever value is current when the success reply arrives.
     */
    private String selectedIYardNo;

    public ShuntingAdapter(Context context, ArrayList<com.renroNia.iM3.objects.ShuntingObject> tableArray) {
        this.context = context;
        this.resultInterface = this;
        this.tableArray = tableArray;
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(tableArray);
    }

    @Override
    public int getCount() {
        return tableArray.size();
    }

    @Override
    public Object getItem(int i) {
        return tableArray.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses a recycled row view when one is offered; labels, visibility, tags and listeners
        // below are all set again on each call, so nothing carries over from the row the view
        // showed before.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.shunting_adapter_layout, null);
        }

        TextView srtTextView = (TextView)view.findViewById(R.id.shunting_string1_textview);
        TextView activityTextView = (TextView)view.findViewById(R.id.shunting_string2_textview);
        TextView ackAckTextView = (TextView)view.findViewById(R.id.shunting_ack_string_textview);
        Button doneButton = (Button) view.findViewById(R.id.shunting_adapter_done_button);
        Button startButton = (Button) view.findViewById(R.id.shunting_adapter_start_button);

        // Both button labels go through masterLanguage under the keys "done" and "start", with the
        // button's current text as the second argument.
        doneButton.setText(masterLanguage.getMaping("done",doneButton.getText().toString()));
        startButton.setText(masterLanguage.getMaping("start",startButton.getText().toString()));

        ShuntingObject shuntingObject = tableArray.get(i);
        srtTextView.setText(CommonFunctions.setDisplayText(shuntingObject.string2));
        activityTextView.setText(CommonFunctions.setDisplayText(shuntingObject.string1));

        // The acknowledgement line shows only when string3 is not blank. Otherwise, or if setting
        // the text throws, the line is hidden, so a recycled view does not keep an older row's
        // text.
        if(!commonFuntionObj.isBlank(shuntingObject.string3)){
            try{
                ackAckTextView.setText(CommonFunctions.setDisplayText("Ack By : "+shuntingObject.string3));
                ackAckTextView.setVisibility(View.VISIBLE);
            }catch (Exception e){
                ackAckTextView.setVisibility(View.GONE);
            }
        }else{
            ackAckTextView.setVisibility(View.GONE);
        }
        
        // EmployeeID is compared against the literal text "null", not a Java null. That text shows
        // only Start; any other value shows only Done.
        if(shuntingObject.EmployeeID.equalsIgnoreCase("null")){
            doneButton.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
        }else{
            startButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
        }

        // Both buttons carry the row's object as their tag, and the click handlers read it back
        // from the tag, so a recycled view always acts on the row it currently shows.
        doneButton.setTag(shuntingObject);
        startButton.setTag(shuntingObject);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the coming reply as an update reply rather than a reload reply.
                isFromReload=false;
                ShuntingObject shuntingObject1 = (ShuntingObject) v.getTag();

                selectedIYardNo = shuntingObject1.IYardNo;

                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> params = new HashMap<>();
                try{
                    params.put("IZoneSpaceAllotmentMasterNo", shuntingObject1.IZoneSpaceAllotmentMasterNo);
                }catch (Exception e){}
                try{
                    params.put("IZoneSpaceAllotmentNo", shuntingObject1.IZoneSpaceAllotmentNo);
                }catch (Exception e){}
                try{
                    params.put("EmpID", preferencesObj.getStrEmployeeId(context));
                }catch (Exception e){}
                try{
                    // Start sends Action "1"; the Done handler sends the same parameters with
                    // Action "2".
                    params.put("Action", "1");
                }catch (Exception e){}

                requestHandler.sendPostRequest(context, NetworkUrl.UpdtShuntingList, params, resultInterface);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromReload=false;
                ShuntingObject shuntingObject1 = (ShuntingObject) v.getTag();

                selectedIYardNo = shuntingObject1.IYardNo;

                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> params = new HashMap<>();
                try{
                    params.put("IZoneSpaceAllotmentMasterNo", shuntingObject1.IZoneSpaceAllotmentMasterNo);
                }catch (Exception e){}
                try{
                    params.put("IZoneSpaceAllotmentNo", shuntingObject1.IZoneSpaceAllotmentNo);
                }catch (Exception e){}
                try{
                    params.put("EmpID", preferencesObj.getStrEmployeeId(context));
                }catch (Exception e){}
                try{
                    params.put("Action", "2");
                }catch (Exception e){}

                requestHandler.sendPostRequest(context, NetworkUrl.UpdtShuntingList, params, resultInterface);
            }
        });

        return view;
    }

    @Override
    public void onSuccess(String result) {
        // The reload reply itself is not inspected. The context must be a ShuntingListActivity or
        // this cast throws.
        if(isFromReload){
            ((ShuntingListActivity)context).updateList();
        }else{
            // An update reply without the text "Success" is shown to the user unchanged in an OK
            // alert, and no reload is sent.
            if(result.contains("Success")){
                isFromReload = true;
                RequestHandler requestHandler = new RequestHandler();
                HashMap<String,String> params = new HashMap<>();

                try{
                    params.put("iyardno", selectedIYardNo);
                }catch (Exception e){}
                // The reload URL is the stored signature URL plus the mobile service path plus the
                // ReloadYard name.
                requestHandler.sendPostMobileRequest(context, preferencesObj.getSignatureURL(context)+"/web/services/Mobile.asmx/"+NetworkUrl.ReloadYard, params, resultInterface,null);
            }else{
                commonFuntionObj.showOKAlert(context,result);
            }
        }
    }

    @Override
    public void onError() {

    }


    public void filter(String charText) {
        // The search ignores case in the device's default locale, so "ab" matches a row whose
        // string1 is "TAB-01". An empty string restores every snapshot row.
        charText = charText.toLowerCase(Locale.getDefault());
        this.tableArray.clear();
        if (charText.length() == 0) {
            this.tableArray.addAll(this.arraylist);
        } else {
            for (com.renroNia.iM3.objects.ShuntingObject shuntingObject : this.arraylist) {
                
                // A row is kept when any one of these five fields contains the search text.
                if (shuntingObject.string2.toLowerCase(Locale.getDefault()).contains(charText) ||
                        shuntingObject.string1.toLowerCase(Locale.getDefault()).contains(charText) ||
                        shuntingObject.IZoneSpaceAllotmentNo.toLowerCase(Locale.getDefault()).contains(charText) ||
                        shuntingObject.IZoneSpaceAllotmentMasterNo.toLowerCase(Locale.getDefault()).contains(charText) ||
                        shuntingObject.ISpaceNo.toLowerCase(Locale.getDefault()).contains(charText)) {
                    this.tableArray.add(shuntingObject);
                }
            }
        }
        // Makes the list redraw from the refilled tableArray.
        notifyDataSetChanged();
    }

}
