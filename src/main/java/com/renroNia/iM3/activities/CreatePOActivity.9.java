package com.renroNia.iM3.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseFragmentActivity;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.interfacePackage.DownloadFileInterface;
import com.renroNia.iM3.interfacePackage.PopupOKInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WebviewLoadInterface;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for building a purchase order. Parts are listed from partJSONArray, and picker and notes
 * lists come from JSON arrays returned by web service calls.
 */
public class CreatePOActivity extends BaseFragmentActivity implements View.OnClickListener,PopupOKInterface,WebserviceResultInterface,WebviewLoadInterface,DownloadFileInterface {

    private Dialog progressDialog = null;

    String selectedLineItemSrNo;
    JSONObject selectedPartObject;
    static AlertDialog dialog;
    static EditText purchesUnitEditText,serviceLocationEditText;
    private JSONArray jsonArray;

    private String RoomCode = "", IRoomCode = "0", IRoomAreaCode = "0", iPONO;
    /**
     * These flags mark which request the shared WebserviceResultInterface callback is answering.
     * isFromTogetPrice starts true, and the delete path clears it along with the rest.
     */
    private boolean  isFromServiceLocation = false, isFromAddPart = false,
            isFromAddPO = false, isFromTogetPrice = true, isFromPurchesUnitHelp = false,
            isFromReceivingPO = false, isFromSerialNoValidity = false,
            isFromDeletePart = false, isFromUpdatePart = false, isFromGetPONotes = false,
            isFromEditNotes = false, isFromPOEmail = false;

    JSONArray partJSONArray = new JSONArray();

    WebserviceResultInterface resultInterface;

    boolean isFromAddButtonClick;

    @Inject
    MasterLanguage masterLanguage;

    /*Custom Method*/
    //Display ProgressBar
    private void displayProgressDialog(){
        // Each call creates a new dialog and replaces the reference. It cannot be cancelled by the
        // user, so it stays up until code dismisses it. The transparent window background leaves
        // only the dialog_progress layout visible.
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.show();
    }

    /*Part Adapter*/
    public class PartAdapter extends BaseAdapter {

        TextView partNameTextView, partQuantityTestView, partPriceTextView, conversionUnitTextView;
        ImageView deletePartImageview;

        public PartAdapter() {
            Log.v("partJSONArray.length()", "" + partJSONArray.length());
        }

        @Override
        public int getCount() {
            return partJSONArray.length();
        }

        @Override
        public Object getItem(int i) {
            // Always null. Rows read their data directly from partJSONArray by position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            // Always 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Always inflates a fresh row and ignores the recycled view. The adapter's TextView
            // fields are reassigned on every call, so they only ever point at the most recently
            // bound row.
            view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.po_part_list_adapter_layout, null, false);
            partNameTextView = (TextView) view.findViewById(R.id.po_part_list_adapter_name_textview);
            partQuantityTestView = (TextView) view.findViewById(R.id.po_part_list_adapter_quantity_textview);
            partPriceTextView = (TextView) view.findViewById(R.id.po_part_list_adapter_price_textview);
            conversionUnitTextView = (TextView) view.findViewById(R.id.po_part_list_adapter_conversion_unit_textview);
            deletePartImageview = (ImageView) view.findViewById(R.id.delete_part_imageview);

            TextView costTv = (TextView) view.findViewById(R.id.cost);
            TextView quantityTv = (TextView) view.findViewById(R.id.quantity);
            TextView conversionUnitTv = (TextView) view.findViewById(R.id.conversion_unit);

            // The current label text is passed as the fallback for each mapping key.
            costTv.setText(masterLanguage.getMaping("cost", costTv.getText().toString()));
            quantityTv.setText(masterLanguage.getMaping("quantity", quantityTv.getText().toString()));
            conversionUnitTv.setText(masterLanguage.getMaping("conversion_unit", conversionUnitTv.getText().toString()));


            /*Edit Adapter imageview*/
            ImageView editPartImageView = (ImageView) view.findViewById(R.id.edit_part_imageview);

            try {
                editPartImageView.setVisibility(view.VISIBLE);

                JSONObject jsonObject = partJSONArray.getJSONObject(i);

                // Each field has its own catch, so one missing or bad value blanks only that field
                // and the rest of the row still fills.
                try {
                    partNameTextView.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("PartNo")));
                }catch (Exception e){
                    partNameTextView.setText("");
                }

                try {
                    partQuantityTestView.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("Quantity")));
                }catch (Exception e){
                    partQuantityTestView.setText("");
                }

                try {
                    // Formats the price to two decimals, e.g. "12.5" becomes "12.50".
                    // String.format uses the default locale, so the separator may be a comma. A
                    // missing or non-numeric value leaves the field empty.
                    partPriceTextView.setText(commonFuntionObj.setDisplayPartText(String.format("%.2f",Double.parseDouble(jsonObject.getString("POPrice")))));
                }catch (Exception e){
                    partPriceTextView.setText("");
                }

                try {
                    conversionUnitTextView.setText(commonFuntionObj.setDisplayPartText(String.format("%.2f",Double.parseDouble(jsonObject.getString("finalConversionFactor")))));
                }catch (Exception e){
                    conversionUnitTextView.setText("");
                }

                // The line number is read from "LineItemSrNo", falling back to "Line_Item_Sr_No".
                // If both keys are missing, the fallback's JSONException jumps to the outer catch,
                // so this row gets no edit or delete listener.
                try {
                    deletePartImageview.setTag(jsonObject.getString("LineItemSrNo"));
                }catch (Exception e){
                    deletePartImageview.setTag(jsonObject.getString("Line_Item_Sr_No"));
                }
                // The edit tag holds the row's JSONObject itself, and that object becomes
                // selectedPartObject on click.
                editPartImageView.setTag(jsonObject);

                editPartImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedPartObject = new JSONObject();
                        selectedPartObject = (JSONObject) view.getTag();
                        // False marks the part dialog as editing an existing line rather than
                        // adding one.
                        isFromAddButtonClick = false;
                        openEditPartDialog();
                    }
                });

                deletePartImageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is the String stored by the LineItemSrNo setTag above. The Yes
                        // handler reads it later from selectedLineItemSrNo.
                        selectedLineItemSrNo = (String) view.getTag();

                        AlertDialog.Builder builder = new AlertDialog.Builder(CreatePOActivity.this, R.style.MyDialogTheme);
                        builder.setMessage(masterLanguage.getMaping("douwantdeleteitem", "Do you want to delete this item?"));

                        String positiveText = getString(android.R.string.ok);
                        builder.setPositiveButton(masterLanguage.getMaping("yes", "Yes"),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which) {
                                        //send delete item request
                                        isFromServiceLocation = false;
                                        isFromUpdatePart = false;
                                        isFromAddPart = false;
                                        isFromTogetPrice = false;
                                        isFromAddPO = false;
                                        isFromPurchesUnitHelp = false;
                                        isFromReceivingPO = false;
                                        isFromSerialNoValidity = false;
                                        isFromDeletePart = true;
                                        isFromGetPONotes = false;
                                        isFromEditNotes = false;
                                        isFromPOEmail = false;

                                        RequestHandler requestHandler = new RequestHandler();
                                        Map<String, String> postMap = new HashMap<>();
                                        postMap.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(CreatePOActivity.this)));
                                        postMap.put("IPONo", commonFuntionObj.trimText(iPONO));
                                        postMap.put("LineItemSrNo", commonFuntionObj.trimText("" + selectedLineItemSrNo));
                                        postMap.put("UserID", commonFuntionObj.trimText(preferencesObj.getStrUserId(CreatePOActivity.this)));

                                        requestHandler.sendPostRequest(CreatePOActivity.this, NetworkUrl.DeletePOItem, postMap, resultInterface);

                                        dialog.dismiss();
                                    }
                                });

                        builder.setNegativeButton(masterLanguage.getMaping("no", "No"),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        // The confirmation can only be closed with Yes or No, not by back or an
                        // outside tap.
                        alert.setCanceledOnTouchOutside(false);
                        alert.setCancelable(false);
                        alert.show();
                    }
                });





            } catch (JSONException e) {
                e.printStackTrace();
            }

            return view;
        }
    }

    /*CustomAdapter Class*/
    public class CustomAdapter extends BaseAdapter {
        TextView uomCodeTextView, uomDescriptionTextView;

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycles the row view when one is passed in, unlike PartAdapter.
            if (view==null){
                view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.issue_unit_adapter_layout, null, false);
            }
            uomCodeTextView = (TextView) view.findViewById(R.id.uom_code_textview);
            uomDescriptionTextView = (TextView) view.findViewById(R.id.uom_description_textview);

            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.issue_unit_adapter_layout);

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Both default to empty when a key is absent. In location mode only the code
                // column is shown.
                String uomCode = "", uomDescription = "";
                if (isFromPurchesUnitHelp) {

                    try {
                        uomCode = jsonObject.getString("UOM_Code");
                    } catch (Exception e) {

                    }

                    try {
                        uomDescription = jsonObject.getString("UOM_Description");
                    } catch (Exception e) {

                    }

                }else {
                    try {
                        uomCode = jsonObject.getString("Room_Area_Code");
                    } catch (Exception e) {

                    }
                }


                try {
                    uomCodeTextView.setText(commonFuntionObj.setDisplayText(uomCode));
                }catch (Exception e){
                    // "---" is shown only if setDisplayText throws.
                    uomCodeTextView.setText("---");
                }

                if (isFromPurchesUnitHelp){
                    try {
                        uomDescriptionTextView.setText(commonFuntionObj.setDisplayText(uomDescription));
                    }catch (Exception e){
                        // "0" is shown only if setDisplayText throws.
                        uomDescriptionTextView.setText("0");
                    }
                }else {
                    // Location rows have no description, so the second column is hidden.
                    uomDescriptionTextView.setVisibility(view.GONE);
                }

                linearLayout.setTag(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    JSONObject jsonObject = (JSONObject) view.getTag();
                    if (isFromPurchesUnitHelp){

                        try {
                            purchesUnitEditText.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("UOM_Code")));
                        }catch (Exception e){
                            purchesUnitEditText.setText("");
                        }

                    }else {
                        try {
                            serviceLocationEditText.setText(commonFuntionObj.setDisplayPartText(jsonObject.getString("Room_Area_Code")));
                            // Room_Area_Code and Room_Code are both required here. If either is
                            // missing, the field and RoomCode are cleared, but IRoomCode and
                            // IRoomAreaCode keep their earlier values.
                            RoomCode = jsonObject.getString("Room_Code");
                            try {
                                IRoomCode = jsonObject.getString("IRoom_Code");
                            }catch (Exception e){
                                // "0" matches the initial value given to IRoomCode and
                                // IRoomAreaCode.
                                IRoomCode = "0";
                            }
                            try {
                                IRoomAreaCode = jsonObject.getString("IRoom_Area_Code");
                            }catch (Exception e){
                                IRoomAreaCode = "0";
                            }
                        }catch (Exception e){
                            serviceLocationEditText.setText("");
                            RoomCode = "";
                        }
                    }
                    // Closes the static picker dialog after any choice, including a failed read.
                    dialog.dismiss();
                }
            });



            return view;
        }
    }

    // Notes List adapter
    public class NotesListAdapter extends BaseAdapter {

        /**
         * Holds its own notes array, separate from the outer jsonArray used by CustomAdapter.
         */
        JSONArray jsonArray;

        TextView uomCodeTextView, uomDescriptionTextView;

        public NotesListAdapter(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }

        @Override
        public int getCount() {
            return this.jsonArray.length();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view==null){
                view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.po_notes_adapter_layout, null, false);
            }

            TextView notesTextView = (TextView) view.findViewById(R.id.po_notes_adapter_notes_textview);

            try {
                JSONObject jsonObject = this.jsonArray.getJSONObject(i);

                //set note
                notesTextView.setText(jsonObject.getString("Note"));

                /*Edit Notes*/
                ImageView editImageView = (ImageView) view.findViewById(R.id.po_notes_adapter_edit_imageview);
                // Stores the whole note object so the click handler can read both "Note" and
                // "Note_Sr_No".
                editImageView.setTag(jsonObject);
                editImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject edittJSONObject = (JSONObject) view.getTag();
                        // Passes true with the note's current text and serial number. If either
                        // key is missing, the exception is swallowed and no dialog opens.
                        try {
                            // show add edit dialog
                            openNotesAddEditDialog(true, edittJSONObject.getString("Note"), edittJSONObject.getString("Note_Sr_No"));
                        }catch (Exception e){}
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return view;
        }
    }
}
