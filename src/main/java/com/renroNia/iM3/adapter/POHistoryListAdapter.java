/*
 * Shows purchase-order history rows and lets the user either reopen a PO's items or delete the PO,
 * both through server requests. getView binds each POHistoryObject to a row and stores it as the
 * tag of the row and of its delete icon. The click handlers read that tag into selectedPO, set
 * isFromdeletingPO and post a request with this adapter as the callback. onSuccess uses the flag
 * to read the reply: a delete removes the PO from the local history table and asks
 * CreatePOActivity to refresh. An item load converts each returned item into a JSONObject and
 * hands the array, with selectedPO, to CreatePOActivity, so the context must be a
 * CreatePOActivity.
 */
package com.renroNia.iM3.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.CreatePOActivity;
import com.renroNia.iM3.db.DBController_PO_History;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.POHistoryObject;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POHistoryListAdapter extends BaseAdapterClass implements WebserviceResultInterface {

  Context context;
  ArrayList<POHistoryObject> poHistoryArrayList;
  /**
   * The PO of the last tapped row or delete icon; both onSuccess branches and saveToJSONArray read
   * it, so a click must set it before any response arrives.
   */
  POHistoryObject selectedPO;
  /**
   * Always this adapter; it is passed as the callback of every request so that replies come back
   * to onSuccess.
   */
  WebserviceResultInterface resultInterface;
  DBController_PO_History dbTablePoHistoryObj;
  ArrayList<POHistoryObject> updatedList = new ArrayList<POHistoryObject>();
  /**
   * Chooses the onSuccess branch; it is read when the reply arrives, so with two requests in
   * flight both replies follow the value set by the later click.
   */
  boolean isFromdeletingPO = false;
  /**
   * Item objects built for the current item-load reply; recreated at the start of each reply and
   * filled by saveToJSONArray.
   */
  JSONArray globleJSONArray;

  public POHistoryListAdapter(Context context, ArrayList<POHistoryObject> poHistoryArrayList) {
    this.context = context;
    this.poHistoryArrayList = poHistoryArrayList;
    resultInterface = this;
    dbTablePoHistoryObj = new DBController_PO_History(context);
  }

  @Override
  public int getCount() {
    // The count follows the list passed to the constructor, which the adapter holds by reference,
    // so the caller's changes to it show here.
    return poHistoryArrayList.size();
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

    LayoutInflater vi =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A new row is inflated on every call, so the tags and listeners set below only ever belong to
    // this position's row.
    View itemLayout = vi.inflate(R.layout.po_history_adapter_layout, null, false);

    // The outer catch means a failed lookup, for example a position outside the list, still
    // returns the bare inflated row instead of throwing.
    try {
      //Get data object for particular row and show it on labels
      POHistoryObject poHeader_tObj = poHistoryArrayList.get(position);
      TextView titleTV = (TextView) itemLayout.findViewById(R.id.po_history_listview_layout_adapter_view_title);
      TextView subTitleTV = (TextView) itemLayout.findViewById(R.id.po_history_listview_layout_adapter_view_subtitle);
      TextView timeTV = (TextView) itemLayout.findViewById(R.id.po_history_listview_layout_adapter_view_time);
      TextView notesTV = (TextView) itemLayout.findViewById(R.id.tvPoNotes);
      LinearLayout linearLayout = (LinearLayout) itemLayout.findViewById(R.id.po_history_adapter_item_linaerlayout);
      ImageView deleteIV = (ImageView) itemLayout.findViewById(R.id.po_history_item_delete_imageview);


      // Each label is set in its own try block, so a failure on one field still leaves the others
      // filled.
      try {
        titleTV.setText(Util.displayString(poHeader_tObj.PONo));
      } catch (Exception e) {
      }
      try {
        subTitleTV.setText(Util.displayString(poHeader_tObj.VENDER_NAME));
      } catch (Exception e) {
      }
      try {
        timeTV.setText(Util.displayString(poHeader_tObj.DATE));
      } catch (Exception e) {
      }

      try {
        notesTV.setText(Util.displayString(poHeader_tObj.Notes));
      } catch (Exception e) {
      }
      try {
        String iponoTV = poHeader_tObj.IPONo;
      } catch (Exception e) {

      }

      // The row object is kept as the view tag so that the listeners read the right PO from the
      // clicked view at click time.
      linearLayout.setTag(poHeader_tObj);
      deleteIV.setTag(poHeader_tObj);

      linearLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Cleared before sending so that onSuccess treats the reply as the item list for
          // selectedPO.
          isFromdeletingPO = false;
          selectedPO = (POHistoryObject) v.getTag();
          RequestHandler requestHandler = new RequestHandler();
          Map<String, String> params = new HashMap<String, String>();
          params.put("CompanyCode", preferencesObj.getCompanyCode(context));
          params.put("IPoNo", selectedPO.IPONo);
          requestHandler.sendPostRequest(context, NetworkUrl.GetAllPOItem, params, resultInterface);
        }
      });

      deleteIV.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          selectedPO = (POHistoryObject) view.getTag();

          AlertDialog.Builder dialog =
              new AlertDialog.Builder(context, R.style.MyDialogTheme);
          // Texts are looked up by key, with the English text passed as the second argument.
          dialog.setMessage("\n" + masterLanguage.getMaping("DoyouwanttodeletethisPO", "Do you want to delete this PO?"));

          String ok = context.getString(android.R.string.ok);

          dialog.setPositiveButton(masterLanguage.getMaping("yes", "Yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

              // Set before sending so that onSuccess takes the delete branch; the request carries
              // the company code, the PO number and the user ID.
              isFromdeletingPO = true;
              RequestHandler requestHandler = new RequestHandler();
              Map<String, String> params = new HashMap<String, String>();
              params.put("CompanyCode", preferencesObj.getCompanyCode(context));
              params.put("IPONO", selectedPO.IPONo);
              params.put("UserID", preferencesObj.getStrUserId(context));
              requestHandler.sendPostRequest(context, NetworkUrl.DeletePO, params, resultInterface);
              dialogInterface.dismiss();
            }
          });

          dialog.setNegativeButton(masterLanguage.getMaping("no", "No"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              dialogInterface.dismiss();
            }
          });
          AlertDialog alert = dialog.create();
          // Back and outside touches do not close the dialog; only Yes or No does.
          alert.setCanceledOnTouchOutside(false);
          alert.setCancelable(false);
          alert.show();
        }
      });
    } catch (Exception e) {
    }
    return itemLayout;
  }

  @Override
  public void onSuccess(String jsonString) {
    if (isFromdeletingPO) {
      updatedList = new ArrayList<POHistoryObject>();
      // Any reply whose text contains "success" counts as a completed delete: the PO is removed
      // from the local table by its PONo and CreatePOActivity reloads its list. Otherwise an alert
      // is shown and nothing changes locally.
      if (jsonString.contains("success")) {
        dbTablePoHistoryObj.removePoFromHistory(selectedPO.PONo);
        ((CreatePOActivity) context).updateList();
      } else {
        commonFuntionObj.showOKAlert(context, masterLanguage.getMaping("errorwhiledeletingPO", "Error while deleting PO"));
      }
    } else {
      // Started empty for each reply so that items from an earlier PO never mix in.
      globleJSONArray = new JSONArray();

      try {
        JSONObject jsonObjectMain = new JSONObject(jsonString).getJSONObject("NewDataSet");

        // "Table" is a single object for one item and an array for several
        if (jsonObjectMain.has("Table")) {
          // Both shapes end in the same per-item conversion and keep the server's order.
          if (jsonObjectMain.get("Table") instanceof JSONObject) {
            saveToJSONArray(jsonObjectMain.getJSONObject("Table"));
          } else {
            JSONArray arr = jsonObjectMain.getJSONArray("Table");
            for (int i = 0; i < arr.length(); i++) {
              saveToJSONArray(arr.getJSONObject(i));
            }
          }
          ((CreatePOActivity) context).setList(globleJSONArray, selectedPO);
        }
      } catch (JSONException jse) {
        // On a parse error the activity still receives whatever items were converted before the
        // failure, possibly none.
        jse.printStackTrace();
        ((CreatePOActivity) context).setList(globleJSONArray, selectedPO);
      }
    }
  }

  /**
   * A failed request changes neither the list nor the flags and shows nothing.
   */
  @Override
  public void onError() {

  }

  /**
   * Converts one server item into the key names CreatePOActivity reads, adding the date format and
   * stock setting from preferences and the PO and vendor IDs from selectedPO. getString returns
   * numbers as text, so every server field is copied as a string. If a field is absent, the
   * exception is caught here: only that item is skipped and the loop in onSuccess goes on.
   */
  private void saveToJSONArray(JSONObject jsonObjectMain) {
    try {
      JSONObject localObj = new JSONObject();
      localObj.put("PartNo", jsonObjectMain.getString("Part_No"));
      localObj.put("Quantity", jsonObjectMain.getString("Item_Quantity"));
      localObj.put("POPrice", jsonObjectMain.getString("PO_Item_Cost"));
      // PO_Cost fills both POSingleItemPrice and, below, Item_Rate; in the same way
      // Issue_UOM_Quantity feeds both conversion-factor keys and Uom_Code feeds both UOM keys.
      localObj.put("POSingleItemPrice", jsonObjectMain.getString("PO_Cost"));
      localObj.put("IPartNo", jsonObjectMain.getString("IPart_No"));
      // IPart_No is also kept under originalIPartNo; the second IPartNo put below writes the same
      // value again.
      localObj.put("originalIPartNo", jsonObjectMain.getString("IPart_No"));
      localObj.put("IS_Serialize", jsonObjectMain.getString("Serial_Number"));
      localObj.put("finalConversionFactor", jsonObjectMain.getString("Issue_UOM_Quantity"));
      localObj.put("Item_Rate", jsonObjectMain.getString("PO_Cost"));
      localObj.put("Line_Item_Sr_No", jsonObjectMain.getString("Line_Item_Sr_No"));
      localObj.put("PurchaseUOM", jsonObjectMain.getString("Uom_Code"));
      localObj.put("IssueUOM", jsonObjectMain.getString("Uom_Code"));
      localObj.put("IUomCode", jsonObjectMain.getString("IUOM_Code"));
      localObj.put("ConversionFactor", jsonObjectMain.getString("Issue_UOM_Quantity"));
      localObj.put("RoomCode", jsonObjectMain.getString("Room_Code"));
      localObj.put("FacilityCode", jsonObjectMain.getString("Facility_Code"));
      localObj.put("RoomAreaCode", jsonObjectMain.getString("Room_Area_Code"));
      localObj.put("GenDateFormat", preferencesObj.getDateFormat(context));
      localObj.put("UserID", jsonObjectMain.getString("Create_User_ID"));
      localObj.put("IFacilityCode", jsonObjectMain.getString("IFacility_Code"));
      localObj.put("IRoomAreaCode", jsonObjectMain.getString("IRoom_Area_Code"));
      localObj.put("IPartNo", jsonObjectMain.getString("IPart_No"));
      localObj.put("IRoomCode", jsonObjectMain.getString("IRoom_Code"));
      localObj.put("IBillingTypeCode", jsonObjectMain.getString("IBilling_Type_Code"));
      localObj.put("AllowStockForPOItem", preferencesObj.getAllowStockForPOItem(context));
      // These three come from the tapped PO rather than from the item, so every item in one reply
      // carries the same values.
      localObj.put("IPONo", selectedPO.IPONo);
      localObj.put("vendor_code", selectedPO.VENDER_CODE);
      localObj.put("IVendorID", selectedPO.IVENDERID);
      localObj.put("ProvincialITax", jsonObjectMain.getString("ProvincialITax"));
      localObj.put("Taxable", jsonObjectMain.getString("Taxable"));
      localObj.put("Quantity_Received_Till_Date", jsonObjectMain.getString("Quantity_Received_Till_Date"));
      globleJSONArray.put(localObj);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
