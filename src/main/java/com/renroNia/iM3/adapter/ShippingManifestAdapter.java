/*
 * Lists shipping manifests in a RecyclerView. A null entry in the list is drawn as a loading row.
 * Each item row shows the manifest's fields and has three tap targets tagged with its
 * IShippingManifestNo: the row requests the manifest's details, the print icon requests a report,
 * and the delete icon asks the service to delete it. Each tap sets isFromDelete, isFromPrint and
 * IShippingManifestNo, then sends a request with this adapter as the callback. onSuccess reads
 * those shared fields to decide what a reply means, so the most recent tap decides how a reply is
 * handled.
 */
package com.renroNia.iM3.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.ShippingActivity;
import com.renroNia.iM3.activities.ShippingDetail;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.ShippingObject;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONObject;

public class ShippingManifestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements WebserviceResultInterface{

    Activity activity;
    /**
     * Number of the manifest tapped last. onSuccess puts it into the detail screen's intent.
     */
    int IShippingManifestNo = 0;
    WebserviceResultInterface resultInterface;
    Cd_ScreenID screenpojoShipping;
    ArrayList<ShippingObject> tableArray;
    /**
     * When both flags are false, the pending reply is taken to be a detail request.
     */
    boolean isFromDelete = false;
    boolean isFromPrint = false;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Filled by ShippingManifestAdapter_MembersInjector when the constructor injects.
     */
    @Inject
    public SettingPreferences preferencesObj;
    @Inject
    public MasterLanguage masterLanguage;
    @Inject
    public CommonFunctions commonFuntionObj;

    public ShippingManifestAdapter(Activity activity, ArrayList<ShippingObject> orders,Cd_ScreenID screenID) {
        // Runs first, so preferencesObj, masterLanguage and commonFuntionObj are set before any
        // row is bound or tapped.
        Im3Application.getInstance().getiM3Component().inject(this);
        this.activity = activity;
        // Points at this adapter, so every request's reply arrives in onSuccess or onError below.
        this.resultInterface = this;
        this.screenpojoShipping = screenID;
        tableArray = orders;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound.
        return (tableArray == null) ? 0 : tableArray.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks a loading placeholder and gets the progress layout instead of a
        // manifest row.
        return tableArray.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.shipping_adapter_layout, parent, false);
            RecyclerView.ViewHolder holder = new MyViewHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            RecyclerView.ViewHolder holder = new LoadingViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's class, chosen in onCreateViewHolder from the view type, decides how the row
        // is filled.
        if (holder instanceof MyViewHolder) {
            populateItemRows((MyViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView idTV,statusTV ,dateTV, carrierTV,modeTV, vehicalTV;
        LinearLayout mainLayout;
        ImageView deleteIV,printIV;
        TextView shippingDate,shippingCarrier,deliverMode,carrierVehicle,txtStatus;
        public MyViewHolder(View view) {
            super(view);
            mainLayout = (LinearLayout) view.findViewById(R.id.shipping_layout);
            idTV = (TextView) view.findViewById(R.id.shippingID);
            statusTV = (TextView) view.findViewById(R.id.status);
            dateTV = (TextView) view.findViewById(R.id.shippingDate);
            carrierTV= (TextView) view.findViewById(R.id.carrier);
            modeTV = (TextView) view.findViewById(R.id.mode);
            vehicalTV = (TextView) view.findViewById(R.id.vehical);
            deleteIV = (ImageView) view.findViewById(R.id.deleteIV);
            printIV = (ImageView) view.findViewById(R.id.printIV);

            // Label views. populateItemRows replaces their text with masterLanguage.getMaping,
            // given a key and the label's current text. On a recycled row, that current text is
            // the value mapped the previous time.
            shippingDate = (TextView) view.findViewById(R.id.invoice_part_uom_desc_label_textview);
            shippingCarrier = (TextView) view.findViewById(R.id.invoice_part_quantity_desc_label_textview);
            deliverMode = (TextView) view.findViewById(R.id.myTextViewBold);
            carrierVehicle = (TextView) view.findViewById(R.id.invoice_part_row_unit_price_dollar_label_textview);
            txtStatus = (TextView)view.findViewById(R.id.txtstatus);

                  }
    }

    public void populateItemRows(MyViewHolder holder,int position) {

        // Must only be called for a non-null element. Item-type holders are created only for
        // those.
        ShippingObject shippingObject = tableArray.get(position);
        holder.idTV.setText(CommonFunctions.setDisplayText(shippingObject.getShippingManifestNo()));
        holder.statusTV.setText(CommonFunctions.setDisplayText(shippingObject.getStatus()));
        holder.dateTV.setText(CommonFunctions.setDisplayText(shippingObject.getConvertedShippingDate()));
        holder.carrierTV.setText(CommonFunctions.setDisplayText(shippingObject.getShippingCarrier()));
        holder.modeTV.setText(CommonFunctions.setDisplayText(shippingObject.getDeliveryMode()));
        holder.vehicalTV.setText(CommonFunctions.setDisplayText(shippingObject.getCarrierVehicleNo()));

        holder.shippingDate.setText(masterLanguage.getMaping("shippingDate",holder.shippingDate.getText().toString()));
        holder.shippingCarrier.setText(masterLanguage.getMaping("shippingCarrier",holder.shippingCarrier.getText().toString()));
        holder.deliverMode.setText(masterLanguage.getMaping("deliveryMode",holder.deliverMode.getText().toString()));
        holder.carrierVehicle.setText(masterLanguage.getMaping("carrierVehicle",holder.carrierVehicle.getText().toString()));
        holder.txtStatus.setText(masterLanguage.getMaping("status",holder.txtStatus.getText().toString()));


        // The three tap targets carry the manifest number. The click handlers unbox it with (int),
        // so the stored value must be an Integer.
        holder.mainLayout.setTag(shippingObject.getIShippingManifestNo());
        holder.deleteIV.setTag(shippingObject.getIShippingManifestNo());
        holder.printIV.setTag(shippingObject.getIShippingManifestNo());

        // The delete icon is hidden only when the screen's delete setting is exactly "0". Any
        // other value shows it.
        if(screenpojoShipping.delete.equals("0")){
            holder.deleteIV.setVisibility(View.GONE);
        } else  {
            holder.deleteIV.setVisibility(View.VISIBLE);
        }

        holder.printIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromPrint = true;
                isFromDelete = false;
                IShippingManifestNo = (int) v.getTag();
                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> param = new HashMap<>();
                // Builds the report URL from the signature URL, mode SHM, the manifest number as
                // ISHM and the company code as CC. For example, manifest 42 ends in "&ISHM=42&CC="
                // followed by the code.
                String url = preferencesObj.getSignatureURL(activity)+ "/web/Reports/ReportServices.aspx?mode=SHM&ISHM=" + IShippingManifestNo+"&CC="+preferencesObj.getCompanyCode(activity);
                HashMap<String, String> headers = new HashMap<>();
                try
                {
                    headers.put("cookie", preferencesObj.getCookies(activity));
                }
                catch (Exception e)
                {
                }
                // Sent as a POST with an empty parameter map. The cookie header carries the
                // session.
                requestHandler.sendPostMobileRequest(activity, url, param, resultInterface, headers);
            }
        });

        holder.deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromDelete = true;
                isFromPrint = false;
                IShippingManifestNo = (int) v.getTag();
                RequestHandler objRequestHandler = new RequestHandler();
                // The delete request posts the JSON body {"iShippingManifestNo": n} to the
                // DeleteShippingManifest endpoint.
                String url = preferencesObj.getSignatureURL(activity) + "/web/services/netxertapp.svc/" + "DeleteShippingManifest";
                JSONObject json = new JSONObject();
                    try {
                        json.put("iShippingManifestNo", IShippingManifestNo);
                    } catch (Exception e) {
                    }
                objRequestHandler.postJSONObjectData(activity, url, json, resultInterface, preferencesObj,false);
                }
        });

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromDelete = false;
                isFromPrint = false;
                IShippingManifestNo = (int) v.getTag();
                RequestHandler objRequestHandler = new RequestHandler();
                // Same body shape as the delete request, but sent to GetShippingManifest. The
                // reply becomes the detail screen's data.
                String url = preferencesObj.getSignatureURL(activity) + "/web/services/netxertapp.svc/" + "GetShippingManifest";
                JSONObject json = new JSONObject();
                try {
                    json.put("iShippingManifestNo", IShippingManifestNo);
                } catch (Exception e) {
                }
                objRequestHandler.postJSONObjectData(activity, url, json, resultInterface, preferencesObj,false);
            }
        });
    }

    @Override
    public void onSuccess(String result) {
        // The branch is picked by the flags set in the last click handler, not by anything in the
        // reply.
        if(isFromDelete){
            if (result.contains("d")) {

                // The list is shared with ShippingActivity, whose reply handler appends to it. The
                // list view is told at once, so no row is bound from the emptied list meanwhile.
                tableArray.clear();
                notifyDataSetChanged();
                ((ShippingActivity)activity).callService("","","",false);
            }
        }else if(isFromPrint){
            // For a print, the whole reply text is passed to printDocument.
            commonFuntionObj.printDocument(activity,result);
        }
        else{
            // Opens the detail screen with the manifest number and the raw reply, under keys read
            // from commonFuntionObj.
            Intent intent = new Intent(activity, ShippingDetail.class);
            intent.putExtra(commonFuntionObj.IShippingManifestNo, IShippingManifestNo);
            intent.putExtra(commonFuntionObj.SHIPPINGDATA, result);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onError() {

    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        //ProgressBar would be displayed
    }

}
