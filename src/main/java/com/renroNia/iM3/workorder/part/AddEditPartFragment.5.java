package com.renroNia.iM3.workorder.part;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.interfacePackage.OnSelectPartInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Table9Object;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.woDetails.WorkOrderDetailsFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddEditPartFragment extends MasterFragment implements AdapterView.OnItemSelectedListener, WebserviceResultInterface, OnSelectPartInterface  {

	Spinner pricingtaxSpinner;
	private WO_Part selectedPartInfo;
	ArrayList<String> ITaxList = new ArrayList<String>();
	private DBController_Wo_Details controller_Wo_Details;
	AlertDialog partPriceDialog;
	Double UnitPrice, discount, tax, ItemCost;
	boolean isFromLocation, isFromAddEditWOTaskPart, isFromGetWarehouseOnAction, isFromAddEditWoPart, isFromDownloadWorkorder, isFromGetTax;


	WebserviceResultInterface resultInterface;


	/**
	 * Handles a downloaded work-order response. An empty response does nothing. A response without
	 * a single-object "Table" shows a "No work order" alert. Otherwise the stored work-order data
	 * is replaced and the part price is checked.
	 */
	private void processJsonResponse(String response){

		if (TextUtils.isEmpty(response)){
		}else if(response.contains("\"Table\": {")) {
			JSONObject NewDataSet, Table;
			try{
				/*Delete all old data from all table*/
				deleteOldData();
				NewDataSet = new JSONObject(response).getJSONObject("NewDataSet");
				if (NewDataSet != null) {
					Table = NewDataSet.getJSONObject("Table");
					Wo_Details woDetails = new Wo_Details();
					try{woDetails.Company_Code = Table.getInt("Company_Code");}catch(Exception e){}
					try{woDetails.End_Date = Table.getString("End_Date");}catch(Exception e){}
					try{woDetails.Eq_Code = Table.getString("EQ_Code");}catch(Exception e){}
					try{woDetails.IEQ_Code = Table.getInt("IEQ_Code");}catch(Exception e){}
					try{woDetails.Model_No = Table.getString("Model_No");}catch(Exception e){}
					// Unlike the other fields, this is not wrapped in its own try, so a missing
					// IS_PM key ends the whole parse at the outer catch. Any value other than
					// "false", in any case, gives Is_PM = 1.
					if (Table.getString("IS_PM").equalsIgnoreCase("false"))
						woDetails.Is_PM = 0;
					else
						woDetails.Is_PM = 1;
					try{woDetails.IWO_No = Table.getInt("IWO_No");}catch(Exception e){}
					try{woDetails.Status_Code = Table.getString("IWO_Status_Code");}catch(Exception e){}
					// The status type is read as a string and parsed. A missing or non-numeric
					// value leaves the default.
					try{woDetails.Status_Type = Integer.parseInt(Table.getString("WO_Status_Type"));}catch(Exception e){}
					try{woDetails.Start_Date = Table.getString("Start_Date");}catch(Exception e){}
					try{woDetails.Act_End_Date = Table.getString("WO_Actaul_End_Date");}catch(Exception e){}
					try{woDetails.Act_Start_Date = Table.getString("WO_Actaul_Start_Date");}catch(Exception e){}
					try{woDetails.Wo_No= Table.getString("Wo_No");}catch(Exception e){}
					try{woDetails.WO_Description = Table.getString("Work_Order_Description");}catch(Exception e){}
					try{woDetails.WO_Type = Table.getString("IWO_Type_Code");}catch(Exception e){}
					try{woDetails.Craft = Table.getString("ICraft_Code");}catch(Exception e){}
					try{
						woDetails.SL_IFacility_Code  =  Table.getString("SL_IFacility_Code");
					} catch(Exception e){}
					try{
						woDetails.SL_ILocationID  =  Table.getString("SL_ILocationID");
					} catch(Exception e){}
					try{
						woDetails.SL_IRoom_Code  =  Table.getString("SL_IRoom_Code");
					} catch(Exception e){}
					try{
						woDetails.SL_Location_Type  =  Table.getString("SL_Location_Type");
					} catch(Exception e){}
					try{
						woDetails.address = Table.getString("WoServiceLocation");
					}catch (Exception e){}

					try{
						woDetails.IWO_Category_Code = Table.getString("IWO_Category_Code");
					}catch (Exception e){}

					try{
						woDetails.Part_Request_Count = Table.getString("Part_Request_Count");
					}catch (Exception e){}
					try{
						woDetails.TimeType = Table.getString("TimeType");
					}catch (Exception e){}
					try{
						woDetails.Is_Invoice_WO = Table.getString("Is_Invoice_WO");
					}catch (Exception e){}
					try{
						woDetails.GUID = Table.getString("GUID");
					}catch (Exception e){}
					try{
						woDetails.TruckID = Table.getString("TruckID");
					}catch (Exception e){}
					try{
						woDetails.ContainerTrailer = Table.getString("ContainerTrailer");
					}catch (Exception e){}
					try{
						woDetails.SerialNos = Table.getString("Serial_No");
					}catch (Exception e){}
					try{
						woDetails.StateName = Table.getString("StateName");
					}catch (Exception e){}
					try{
						woDetails.IWO_Priority_Code = Table.getString("IWO_Priority_Code");
					}catch (Exception e){}
					try{
						woDetails.WO_Priority_Code = Table.getString("WO_Priority_Code");
					}catch (Exception e){}
					try{
						woDetails.Parent_WO_ID = Table.getString("Parent_WO_ID");
					}catch (Exception e){}
					try{
						woDetails.Latetude = Table.getString("Latetude");
					}catch (Exception e){}
					try{
						woDetails.Longitude = Table.getString("Longitude");
					}catch (Exception e){}
					try{
						woDetails.Unit = Table.getString("Unit");
					}catch (Exception e){}
					try{
						woDetails.CurrentDateTime = commonFuntionObj.getCurrentDateTime();
					}catch (Exception e){}


					// Table9 arrives as an object when there is one row and as an array when there
					// are several, so both shapes are handled. The stored list in preferences is
					// replaced with whatever is read here.
					if (NewDataSet.has("Table9")) {
						List<Table9Object> table9list = new ArrayList<Table9Object>();
						JSONObject table9;
						if (NewDataSet.get("Table9") instanceof JSONObject) {
							table9 = NewDataSet.getJSONObject("Table9");

							// In this single-row branch, Task_Code is stored as received. The
							// array branch passes it through setDisplayText.
							Table9Object table9Object = new Table9Object();
							table9Object.IWO_No = table9.getString("IWO_No");
							table9Object.IWO_Task_No = table9.getString("IWO_Task_No");
							table9Object.IWO_Task_SOP_Sr_No=table9.getString("IWO_Task_SOP_Sr_No");
							table9Object.Task_Code=table9.getString("Task_Code");
							table9Object.StartDateTime=table9.getString("StartDateTime");
							table9list.add(table9Object);
						} else {
							JSONArray table9Array = NewDataSet.getJSONArray("Table9");
							for (int i = 0; i < table9Array.length(); i++) {
								table9 =  table9Array.getJSONObject(i);
								Table9Object table9Object = new Table9Object();
								table9Object.IWO_No = table9.getString("IWO_No");
								table9Object.IWO_Task_No = table9.getString("IWO_Task_No");
								table9Object.IWO_Task_SOP_Sr_No=table9.getString("IWO_Task_SOP_Sr_No");
								table9Object.Task_Code=CommonFunctions.setDisplayText(table9.getString("Task_Code"));
								table9Object.StartDateTime=table9.getString("StartDateTime");
								table9list.add(table9Object);
							}
						}
						SettingPreferences.setTable9(getActivity(), table9list);
					}



					// The row is read back by IWO_No after insert, and the first match becomes the
					// static work order used by WorkOrderDetailsFragment. An empty result leaves
					// that static field unchanged.
					controller_Wo_Details.add(woDetails);
					List<Wo_Details> woList = controller_Wo_Details.getWOListData("IWO_No= "
							+ woDetails.IWO_No);
					if (woList != null) {
						if (woList.size() > 0) {

							WorkOrderDetailsFragment.wo_Details = woList.get(0);

						}
					}
				}


				/*Save Table 1*/
				if(response.contains("\"Table1\":")) {
					if (NewDataSet.get("Table1").toString().startsWith("[")) {
						JSONArray Table1Array = NewDataSet.getJSONArray("Table1");
						// An empty array stores nothing for this table.
						if (Table1Array != null) {
							if (Table1Array.length() > 0) {
								for (int i = 0; i < Table1Array.length(); i++) {
									JSONObject Table1 = Table1Array.getJSONObject(i);


									parseTable1(Table1);

								}
							}
						}
					} else if (NewDataSet.get("Table1").toString().startsWith("{")) {
						JSONObject Table1 = NewDataSet.getJSONObject("Table1");

						parseTable1(Table1);
					}
				}

				/*Save Table 2*/
				if(response.contains("\"Table2\":")) {
					if (NewDataSet.get("Table2").toString().startsWith("[")) {
						JSONArray Table2Array = NewDataSet.getJSONArray("Table2");

						if (Table2Array != null) {
							if (Table2Array.length() > 0) {
								for (int i = 0; i < Table2Array.length(); i++) {
									JSONObject table2 = Table2Array.getJSONObject(i);

									parseTable2(table2);
								}
							}
						}
					} else if (NewDataSet.get("Table2").toString().startsWith("{")) {
						JSONObject table2 = NewDataSet.getJSONObject("Table2");

						parseTable2(table2);
					}
				}

				/*Save Table 3*/
				if(response.contains("\"Table3\":")) {
					if (NewDataSet.get("Table3").toString().startsWith("[")) {
						JSONArray Table3Array = NewDataSet.getJSONArray("Table3");

						if (Table3Array != null) {
							if (Table3Array.length() > 0) {
								for (int i = 0; i < Table3Array.length(); i++) {
									JSONObject table3 = Table3Array.getJSONObject(i);

									parseTable3(table3);

								}
							}
						}

					} else if (NewDataSet.get("Table3").toString().startsWith("{")) {
						JSONObject table3 = NewDataSet.getJSONObject("Table3");

						parseTable3(table3);
					}
				}



				/*Save Table 4*/
				if(response.contains("\"Table4\":")) {
					if (NewDataSet.get("Table4").toString().startsWith("[")) {
						JSONArray Table4Array = NewDataSet.getJSONArray("Table4");

						if (Table4Array != null) {
							if (Table4Array.length() > 0) {

								for (int i = 0; i < Table4Array.length(); i++) {
									JSONObject table4 = Table4Array.getJSONObject(i);

									parseTable4(table4);
								}

							}
						}
					} else if (NewDataSet.get("Table4").toString().startsWith("{")) {
						JSONObject table4 = NewDataSet.getJSONObject("Table4");

						parseTable4(table4);
					}
				}

				/*Save Table 5*/
				if(response.contains("\"Table5\":")) {
					if (NewDataSet.get("Table5").toString().startsWith("[")) {
						JSONArray Table5Array = NewDataSet
								.getJSONArray("Table5");

						if (Table5Array != null) {
							if (Table5Array.length() > 0) {
								for (int i = 0; i < Table5Array.length(); i++) {
									JSONObject table5 = Table5Array.getJSONObject(i);

									parseTable5(table5);
								}
							}
						}
					} else if (NewDataSet.get("Table5").toString().startsWith("{")) {
						JSONObject table5 = NewDataSet.getJSONObject("Table5");

						parseTable5(table5);
					}
				}
				if(response.contains("\"Table6\":")) {
					if (NewDataSet.get("Table6").toString().startsWith("[")) {
						JSONArray Table6Array = NewDataSet
								.getJSONArray("Table6");

						if (Table6Array != null) {
							if (Table6Array.length() > 0) {

								for (int i = 0; i < Table6Array.length(); i++) {

									JSONObject table6 = Table6Array.getJSONObject(i);
									parseTable6(table6);
								}

							}
						}
					} else if (NewDataSet.get("Table6").toString().startsWith("{")) {

						JSONObject table6 = NewDataSet.getJSONObject("Table6");

						parseTable6(table6);
					}
				}

				if(response.contains("\"Table7\":")) {
					if (NewDataSet.get("Table7").toString().startsWith("[")) {
						JSONArray Table7Array = NewDataSet.getJSONArray("Table7");

						if (Table7Array != null) {
							if (Table7Array.length() > 0) {

								for (int i = 0; i < Table7Array.length(); i++) {
									JSONObject table7 = Table7Array.getJSONObject(i);

									parseTable7(table7);

								}

							}
						}
					} else if (NewDataSet.get("Table7").toString().startsWith("{")) {

						JSONObject table7 = NewDataSet.getJSONObject("Table7");

						parseTable7(table7);
					}
				}
				// A zero Unit_Price asks for a price only when the current task has Price_Type
				// "1". Any other task type, or a missing task, simply goes back. A null or
				// non-numeric Unit_Price falls to the outer catch and also goes back.
				try {
					if (Double.parseDouble(selectedPartInfo.Unit_Price) == 0) {
						try {
							DBController_Wo_Task taskController = new DBController_Wo_Task(getActivity());
							Wo_Task selectedTask = taskController.getTaskDetails(SettingPreferences.getIwoNo(mContext), preferencesObj.getWoTaskNo(mContext));
							if (selectedTask != null) {
								if (selectedTask.Price_Type.equals("1")) {
									showPricingPopup();
								} else {
									getActivity().onBackPressed();
								}
							}else {
								getActivity().onBackPressed();
							}
						}catch (Exception e){
							e.printStackTrace();
							showPricingPopup();
						}
                    } else {
						getActivity().onBackPressed();
					}
				}catch (Exception e){
					e.printStackTrace();
					try {
						getActivity().onBackPressed();
					}catch (Exception e2){
					}
				}
			}catch(JSONException e3){
				e3.printStackTrace();
			}
		}else{
			MasterFragmentActivity.showAlert(getActivity(), masterLanguage
					.getMaping("alert", "Alert"), "No work order to download");
		}
	}

	/**
	 * Builds the modal unit-price dialog. It cannot be dismissed by touch or back, so Cancel or OK
	 * are the only ways out. Cancel also leaves the screen.
	 */
	private void showPricingPopup() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.add_edit_part_price_dialog_layout, null);
		alertDialog.setView(view);
		partPriceDialog = alertDialog.create();
		partPriceDialog.setCanceledOnTouchOutside(false);
		partPriceDialog.setCancelable(false);
		// A transparent window background lets the layout's own background show.
		partPriceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView unitpricelabel=(TextView)view.findViewById(R.id.unit_price_nus);
		// The label's layout text is the fallback when no translation is mapped.
		unitpricelabel.setText(masterLanguage.getMaping("unitprice", unitpricelabel.getText().toString()));
		Button cancelBtn=(Button)view.findViewById(R.id.add_edit_part_price_dialog_layout_cancel_button);
		Button okBtn=(Button)view.findViewById(R.id.add_edit_part_price_dialog_layout_ok_button);
		final EditText priceEdittext=(EditText)view.findViewById(R.id.add_edit_part_price_dialog_layout_edittext);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				partPriceDialog.dismiss();
				getActivity().onBackPressed();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A blank price keeps the dialog open with an error on the field.
				if (TextUtils.isEmpty(priceEdittext.getText().toString())){
					priceEdittext.setError("Unit Price should not be blank");
				}else {
					UnitPrice=Double.parseDouble(priceEdittext.getText().toString());
					// Discount and tax are both taken from the entered unit price, not from the
					// discounted price. For example, UnitPrice 100 with DiscountPerc 10 and
					// TaxPerc 5 gives discount 10, tax 5 and ItemCost 100 - 10 + 5 = 95.
					discount = (Double.parseDouble(selectedPartInfo.DiscountPerc)/100) * UnitPrice;
					tax = (Double.parseDouble(selectedPartInfo.TaxPerc)/ 100) * UnitPrice;
					ItemCost=UnitPrice - discount + tax;
					DBController_Wo_Details controller = new DBController_Wo_Details(mContext);
					// The work order is looked up by the IWO_No held in preferences. Its IWO_No
					// and Status_Type are sent with the cost.
					Wo_Details wo_details = controller.getWODetails(Integer.parseInt(SettingPreferences.getIwoNo(mContext)));

					// Every request-origin flag is cleared, so none of them marks the result of
					// this save.
					isFromLocation=false;
					isFromAddEditWOTaskPart=false;
					isFromGetWarehouseOnAction=false;
					isFromAddEditWoPart=false;
					isFromDownloadWorkorder=false;
					isFromGetTax=false;
					RequestHandler rh = new RequestHandler();
					Map hashmap = new HashMap<>();
					hashmap.put("CompanyCode",SettingPreferences.getCompanyCode(mContext));
					hashmap.put("IWoNo", "" + wo_details.IWO_No);
					hashmap.put("IPartSrNo", "" + selectedPartInfo.Part_Sr_No);
					hashmap.put("UserID", SettingPreferences.getStrUserId(mContext));
					hashmap.put("UnitPrice","" + UnitPrice);
					hashmap.put("TaxPerc", selectedPartInfo.TaxPerc);
					hashmap.put("Tax", ""+tax);
					hashmap.put("DiscPer", selectedPartInfo.DiscountPerc);
					hashmap.put("Discount", ""+discount);
					hashmap.put("ItemCost", "" + ItemCost);
					hashmap.put("WoStatusType", ""+wo_details.Status_Type);
					hashmap.put("ledgerCost",selectedPartInfo.Item_Ledger_Cost);
					// "0" is sent when no tax is chosen. Spinner position 0 counts as no
					// selection, and other positions index ITaxList directly, so the list must
					// stay in step with the spinner items. Any failure here also leaves "0".
					String taxCode="0";
					try {
						if (pricingtaxSpinner.getSelectedItemPosition() != 0) {
							taxCode = ITaxList.get(pricingtaxSpinner.getSelectedItemPosition());
						}
					}catch (Exception e){

					}

					hashmap.put("ProvincialITax",taxCode);

					// The server reply is delivered to resultInterface, not handled inside this
					// dialog.
					rh.sendPostRequest(mContext, NetworkUrl.SaveWOPartCost, hashmap,
							resultInterface);
				}
			}
		});




		partPriceDialog.show();
	}
}
