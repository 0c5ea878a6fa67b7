/*
 * Binds shipping-manifest packages to RecyclerView rows, showing either a selection checkbox when
 * adding packages or a delete icon otherwise. Checkbox changes are reported to the hosting
 * ShippingDetail through updatePackageList. On rebinding, the checked state comes from the
 * adapter's own uncheckedIds list in all-checked mode, or otherwise from
 * ShippingDetail.isContains. The delete icon posts the package ID to the DeleteSHMPackages service
 * with this adapter as the callback. onSuccess uses the isFromDelete and isFromPrint flags to
 * choose between refreshing ShippingDetail and opening a new ShippingDetail with the raw reply;
 * the context is cast to ShippingDetail for the checkbox, binding and refresh calls.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.ShippingDetail;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.PackageObject;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONObject;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.MyViewHolder> implements WebserviceResultInterface {

    Context context;
    /**
     * These three are set through the application component in the constructor, so they are in
     * place before any binding.
     */
    @Inject
    public SettingPreferences preferencesObj;
    @Inject
    public MasterLanguage masterLanguage;
    @Inject
    public CommonFunctions commonFuntionObj;

    /**
     * The caller's list, held by reference; the count and the binding read it, so changes to it
     * show once the adapter is notified.
     */
    ArrayList<PackageObject> tableArray;
    /**
     * A separate copy of the rows taken at construction; later changes to tableArray do not reach
     * it.
     */
    private ArrayList<PackageObject> arraylist;
    /**
     * Manifest number sent with each delete request and passed to ShippingDetail when a reply is
     * opened.
     */
    int IShippingManifestNo = 0;
    boolean isFromDelete = false;
    boolean isFromPrint = false;
    boolean isFromAllChecked = false;
    /**
     * IDs the user unchecked while isFromAllChecked is on; the listener keeps it free of
     * duplicates, and binding uses it to show those rows unchecked.
     */
    private ArrayList<String> uncheckedIds = new ArrayList<String>();

    WebserviceResultInterface resultInterface;

    boolean isFromAddPackage;

    public PackageAdapter(Context context, ArrayList<PackageObject> tableArray, boolean isFromAddPackage, boolean isFromAllChecked) {
        // Injection must run first, because onBindViewHolder and the delete handler use the
        // injected fields.
        Im3Application.getInstance().getiM3Component().inject(this);
        this.context = context;
        resultInterface = this;
        this.tableArray = tableArray;

        this.arraylist = new ArrayList<PackageObject>();
        this.arraylist.addAll(tableArray);
        this.isFromAddPackage = isFromAddPackage;
        this.isFromAllChecked = isFromAllChecked;


    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is only reused for
        // a row at that same position.
        return position;
    }

    @Override
    public long getItemId(int position) {

        // IDs are positions, so a row's ID changes when rows before it are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return tableArray.size();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.package_adapter_layout, parent, false);

        // create ViewHolder

        MyViewHolder viewHolder = new MyViewHolder(itemLayoutView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData
        if (isFromAddPackage) {
            // Only one control is made visible here; the other keeps the visibility the layout
            // gives it.
            holder.selectCB.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIV.setVisibility(View.VISIBLE);
        }

        PackageObject tObj = tableArray.get(position);

        holder.idTV.setText(CommonFunctions.setDisplayText(tObj.getPackageID()));
        holder.partTV.setText(CommonFunctions.setDisplayText(tObj.getPartNo()));
        holder.dateTV.setText(CommonFunctions.setDisplayText(tObj.getPackageDate()));
        holder.orderTV.setText(CommonFunctions.setDisplayText(tObj.getSalesOrderNo()));
        holder.weightTV.setText(CommonFunctions.setDisplayText(tObj.getPackageWeight()));
        holder.orderDateTV.setText(CommonFunctions.setDisplayText(tObj.getSalesOrderDate()));
        holder.notOfItrmTV.setText(CommonFunctions.setDisplayText(tObj.getQuantity()));
        holder.invoiceTV.setText(CommonFunctions.setDisplayText(tObj.getInvoiceNo()));
        holder.invoiceDateTV.setText(CommonFunctions.setDisplayText(tObj.getInvoiceDate()));
        holder.custTV.setText(CommonFunctions.setDisplayText(tObj.getCustomerName()));
        holder.addressTV.setText(CommonFunctions.setDisplayText(tObj.getShippingLocation()));

        // Labels are looked up by key; most pass their current layout text as the second argument,
        // while the two number labels pass an English text and get "#" appended.
        holder.packageID.setText(masterLanguage.getMaping("packageid", "Package ID") + "#");
        holder.packageDate.setText(masterLanguage.getMaping("packagedate", holder.packageDate.getText().toString()));
        holder.invoice_part_quantity_desc_label_textview.setText(masterLanguage.getMaping("order", holder.invoice_part_quantity_desc_label_textview.getText().toString()));
        holder.orderDate.setText(masterLanguage.getMaping("orderdate", holder.orderDate.getText().toString()));
        holder.invoice.setText(masterLanguage.getMaping("invoice", "Invoice") + "#");
        holder.invoiceDate.setText(masterLanguage.getMaping("invicedate", holder.invoiceDate.getText().toString()));
        holder.cust.setText(masterLanguage.getMaping("cust", holder.cust.getText().toString()));
        holder.part.setText(masterLanguage.getMaping("part", holder.part.getText().toString()));
        holder.myTextViewBold.setText(masterLanguage.getMaping("quantity", holder.myTextViewBold.getText().toString()));
        holder.packageWeight.setText(masterLanguage.getMaping("packageweight", holder.packageWeight.getText().toString()));
        holder.noitempackage.setText(masterLanguage.getMaping("noitempackage", holder.noitempackage.getText().toString()));

        // Both controls carry the package's manifest-package ID, so their listeners read it from
        // the view when the event happens.
        holder.deleteIV.setTag(tObj.getIShippingManifestPackageID());
        holder.selectCB.setTag(tObj.getIShippingManifestPackageID());

        // The listener is attached before setChecked below, so setting the state during binding
        // also fires it whenever the state changes, and that package is reported to
        // ShippingDetail.
        holder.selectCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isFromAllChecked) {
                    if (isChecked) {
                        // remove drops the ID if it is present, and adding on uncheck is skipped
                        // when the ID is already listed, so each ID appears at most once.
                        uncheckedIds.remove(buttonView.getTag());
                    } else if (!uncheckedIds.contains(buttonView.getTag())) {
                        uncheckedIds.add((String) buttonView.getTag());
                    }
                }
                ((ShippingDetail) context).updatePackageList((String) buttonView.getTag(), isChecked);
            }
        });

        // In all-checked mode every row is checked unless the user unchecked it. Otherwise the
        // checked state comes from ShippingDetail's selection, so it survives rebinding.
        if (isFromAllChecked) {
            // Example: with uncheckedIds holding "12", the row for package "12" shows unchecked
            // and every other row shows checked.
            holder.selectCB.setChecked(!uncheckedIds.contains(tObj.getIShippingManifestPackageID()));
        } else {
            if (((ShippingDetail) context).isContains(tObj.getIShippingManifestPackageID())) {
                holder.selectCB.setChecked(true);
            } else {
                holder.selectCB.setChecked(false);
            }
        }


        holder.deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Marks the coming reply as a delete reply for onSuccess.
                isFromDelete = true;
                isFromPrint = false;
                String shippingPackageID = (String) view.getTag();

                RequestHandler requestHandler = new RequestHandler();
                // The service address is built from the signature URL stored in preferences.
                String url = preferencesObj.getSignatureURL(context) + "/web/services/netxertapp.svc/DeleteSHMPackages";
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("IShippingManifestNo", IShippingManifestNo);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("IShippingManifestPackageID", shippingPackageID);
                } catch (Exception e) {
                }

                // With manifest number 5 and package "12" the posted body is
                // {"manifestPackages":{"IShippingManifestNo":5,"IShippingManifestPackageID":"12"}}.
                JSONObject mainJsonObject = new JSONObject();
                try {
                    mainJsonObject.put("manifestPackages", jsonObject);
                } catch (Exception e) {
                }

                requestHandler.postJSONObjectData(context, url, mainJsonObject, resultInterface, preferencesObj, false);
            }
        });
    }

    @Override
    public void onSuccess(String response) {
        // Replies are routed by the flags as they stand on arrival: a delete reply refreshes
        // ShippingDetail's detail view, a print reply does nothing, and any other reply opens
        // ShippingDetail.
        if (isFromDelete) {
            if (response.contains("d")) {
                ((ShippingDetail) context).performdetailRBClick(true);
            }
        } else if (isFromPrint) {
        } else {
            // The response string is passed on unparsed, under the SHIPPINGDATA key, next to the
            // manifest number.
            Intent mIntent = new Intent(context, ShippingDetail.class);
            mIntent.putExtra(commonFuntionObj.IShippingManifestNo, IShippingManifestNo);
            mIntent.putExtra(commonFuntionObj.SHIPPINGDATA, response);
            context.startActivity(mIntent);
        }
    }

    /**
     * Failures are ignored: no message is shown and the flags keep their values.
     */
    @Override
    public void onError() {

    }

    // inner class to hold a reference to each item of RecyclerView
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        TextView idTV, partTV, dateTV, orderTV, weightTV, orderDateTV, notOfItrmTV, invoiceTV, invoiceDateTV, custTV, addressTV;
        ImageView printIV, deleteIV;
        CheckBox selectCB;
        TextView packageID, packageDate, invoice_part_quantity_desc_label_textview, orderDate, invoice, invoiceDate, cust, part, myTextViewBold, packageWeight, noitempackage;

        public MyViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            // Every row view is looked up once per holder, so binding needs no further
            // findViewById calls.
            mainLayout = (LinearLayout) itemLayoutView.findViewById(R.id.shipping_layout);
            idTV = (TextView) itemLayoutView.findViewById(R.id.idTV);
            partTV = (TextView) itemLayoutView.findViewById(R.id.partTV);
            dateTV = (TextView) itemLayoutView.findViewById(R.id.dateTV);
            orderTV = (TextView) itemLayoutView.findViewById(R.id.orderTV);
            weightTV = (TextView) itemLayoutView.findViewById(R.id.weightTV);
            orderDateTV = (TextView) itemLayoutView.findViewById(R.id.orderDateTV);
            selectCB = (CheckBox) itemLayoutView.findViewById(R.id.selctCB);
            notOfItrmTV = (TextView) itemLayoutView.findViewById(R.id.notOfItrmTV);
            invoiceTV = (TextView) itemLayoutView.findViewById(R.id.invoiceTV);
            invoiceDateTV = (TextView) itemLayoutView.findViewById(R.id.invoiceDateTV);
            custTV = (TextView) itemLayoutView.findViewById(R.id.custTV);
            addressTV = (TextView) itemLayoutView.findViewById(R.id.addressTV);
            deleteIV = (ImageView) itemLayoutView.findViewById(R.id.deleteIV);
            printIV = (ImageView) itemLayoutView.findViewById(R.id.printIV);
            packageID = (TextView) itemLayoutView.findViewById(R.id.packageID);
            packageDate = (TextView) itemLayoutView.findViewById(R.id.packageDate);
            invoice_part_quantity_desc_label_textview = (TextView) itemLayoutView.findViewById(R.id.invoice_part_quantity_desc_label_textview);
            orderDate = (TextView) itemLayoutView.findViewById(R.id.orderDate);
            invoice = (TextView) itemLayoutView.findViewById(R.id.invoice);
            invoiceDate = (TextView) itemLayoutView.findViewById(R.id.invoiceDate);
            cust = (TextView) itemLayoutView.findViewById(R.id.cust);
            part = (TextView) itemLayoutView.findViewById(R.id.part);
            myTextViewBold = (TextView) itemLayoutView.findViewById(R.id.myTextViewBold);
            packageWeight = (TextView) itemLayoutView.findViewById(R.id.packageWeight);
            noitempackage = (TextView) itemLayoutView.findViewById(R.id.noitempackage);
        }
    }

}
