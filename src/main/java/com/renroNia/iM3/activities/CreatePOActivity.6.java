package com.renroNia.iM3.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseFragmentActivity;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_PO_History;
import com.renroNia.iM3.interfacePackage.DownloadFileInterface;
import com.renroNia.iM3.interfacePackage.PopupOKInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WebviewLoadInterface;
import com.renroNia.iM3.objects.POHistoryObject;
import com.renroNia.iM3.util.RequestHandler;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatePOActivity extends BaseFragmentActivity implements View.OnClickListener, PopupOKInterface, WebserviceResultInterface, WebviewLoadInterface, DownloadFileInterface {

	/**
	 * These static fields are shared by every instance of this activity, so the most recent
	 * assignment wins.
	 */
	static int IUomCode;
	private static String UOM_Code = "";
	static EditText conversionEditText, purchesCostEditText, purchesUnitEditText, quantityEditText, serviceLocationEditText;
	static AlertDialog dialog, notesListDialog, partDialog;
	static Spinner taxSpinner;
	static CheckBox taxableCheckbox;
	JSONObject addedJsonObject;
	EditText autoPOEditText, notesEditText, vendorEdittext, vendorNameEdittext;
	CheckBox checkBox;
	DBController_PO_History dbTable_poHistory;
	DownloadFileInterface downloadFileInterface;
	ImageView emailImageview, getNotesImageView, voiceSearch;
	private String iPONO;
	private JSONArray jsonArray;

	@Inject
	MasterLanguage masterLanguage;

	RelativeLayout notesLayout;
	PartAdapter partAdapter;
	LinearLayout partLayout;
	Button receivePOButton, saveButton, vendorHelpButton;
	String selectedLineItemSrNo;
	JSONObject selectedPartObject;
	/**
	 * "0" is the value used when no ID is known or the reply omits it.
	 */
	private String IVendorID = "0";
	private String RoomCode = "";
	private String IRoomCode = "0";
	private String IRoomAreaCode = "0";
	private String poNo = "";

	/**
	 * These flags route the next reply in onSuccess. Because the branches are tested in a fixed
	 * order, an earlier true flag hides every later one.
	 */
	private boolean isFromServiceLocation = false, isFromAddPart = false, isFromAddPO = false, isFromTogetPrice = true, isFromPurchesUnitHelp = false,
			isFromReceivingPO = false, isFromSerialNoValidity = false, isFromDeletePart = false, isFromUpdatePart = false, isFromGetPONotes = false, isFromEditNotes = false, isFromPOEmail = false;
	JSONArray partJSONArray = new JSONArray();
	boolean isFromVendor = false, isFromPart = false, isRedirectedFromPart = false;
	private int validityCount = 0;
	private int errorCount = 0;
	boolean isFromAddButtonClick;
	JSONArray postJSONArray;
	ArrayList<String> keysArrayList;
	ArrayList<EditText> allEditTextArrayList;
	ArrayList<HashMap<String, ArrayList<EditText>>> edittextHashmapArraylist;
	ArrayList<String> ITaxList;

	/**
	 * Every web-service reply lands here, and the isFrom* flags pick the branch. The first flag
	 * that is true wins, in the order tested. Because isFromTogetPrice starts true, a reply with
	 * no earlier flag set is parsed as a price lookup.
	 */
	@Override
	public void onSuccess(String successResult) {

		if (isFromServiceLocation) {
			try {
				jsonArray = new JSONArray();
				JSONObject rootJsonObject = new JSONObject(successResult);
				JSONObject mainjsonObject = rootJsonObject.getJSONObject("NewDataSet");
				// "Table" comes back as a single object for one row and as an array for several,
				// so both forms are put into one array. If "Table" is missing, get throws and
				// "Records not found" is shown.
				if (mainjsonObject.get("Table") instanceof JSONObject) {
					jsonArray.put(mainjsonObject.getJSONObject("Table"));
				} else {
					jsonArray = mainjsonObject.getJSONArray("Table");
				}

				if (jsonArray.length() > 1) {

					// dialog for choosing one of the service locations
					final AlertDialog.Builder alert = new AlertDialog.Builder(CreatePOActivity.this);
					LayoutInflater inflaterObj = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = inflaterObj.inflate(R.layout.issue_unit_dialog_layout, null);
					alert.setView(view);
					dialog = alert.create();
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					ListView lisView = (ListView) view.findViewById(R.id.issue_unit_listview);
					Button closeButton = (Button) view.findViewById(R.id.issue_unit_close_button);
					((TextView) view.findViewById(R.id.dialog_list_header_textview))
							.setText(masterLanguage.getMaping("servicelocation", "Service Locations"));
					closeButton.setText(masterLanguage.getMaping("close", closeButton.getText()
							.toString()));
					lisView.setAdapter(new CustomAdapter());
					closeButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else if (jsonArray.length() == 1) {
					JSONObject jsonObject = jsonArray.getJSONObject(0);

					if (isFromPurchesUnitHelp) {
						try {
							purchesUnitEditText.setText(commonFuntionObj.setDisplayPartText(jsonObject
									.getString("UOM_Code")));
						} catch (Exception e) {
							serviceLocationEditText.setText("");
						}
					} else {
						try {
							serviceLocationEditText.setText(commonFuntionObj.setDisplayPartText(jsonObject
									.getString("Room_Area_Code")));
							// If Room_Area_Code or Room_Code is missing, the field and RoomCode
							// are cleared, but IRoomCode and IRoomAreaCode keep their earlier
							// values.
							RoomCode = jsonObject
									.getString("Room_Code");

							// IRoom_Code and IRoom_Area_Code are optional and fall back to "0".
							try {
								IRoomCode = jsonObject.getString("IRoom_Code");
							} catch (Exception e) {
								IRoomCode = "0";
							}
							try {
								IRoomAreaCode = jsonObject.getString("IRoom_Area_Code");
							} catch (Exception e) {
								IRoomAreaCode = "0";
							}

						} catch (Exception e) {

							serviceLocationEditText.setText("");
							RoomCode = "";
						}

					}
				} else {

					Log.v("Records not found", "Records not found");
					commonFuntionObj.showOKAlert(this, "Records not found");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				commonFuntionObj.showOKAlert(this, "Records not found");
			}
		} else if (isFromReceivingPO) {
			// contains is case-sensitive. This branch looks for "Success", while the other
			// branches look for "success".
			if (successResult.contains("Success")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
				builder.setMessage(masterLanguage.getMaping("porecsuccess", "PO received successfully"));
				builder.setPositiveButton(getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								// Mark the PO as received in the saved PO list
								try {
									// The saved PO list is a JSON array keyed by PoNo, matched
									// without regard to case. isReceived is stored as the string
									// "true" or "false".
									JSONArray history_poArray = new JSONArray(preferencesObj.getPoList(CreatePOActivity.this));
									for (int i = 0; i < history_poArray.length(); i++) {
										JSONObject history_poobj = history_poArray.getJSONObject(i);
										String PoNo = history_poobj.getString("PoNo");
										Log.v("poNumber", "" + PoNo);
										Log.v("poNo", "" + poNo);
										if (PoNo.equalsIgnoreCase(poNo)) {
											history_poobj.remove("isReceived");
											history_poobj.put("isReceived", "true");
										}
										Log.v("jsonObject", "" + history_poobj);
									}
									preferencesObj.setPoList(CreatePOActivity.this, history_poArray.toString());
								} catch (Exception e) {
									e.printStackTrace();
								}

								// remove po from history

								try {
									// A failure here is ignored, so the dialog still closes and
									// the activity still finishes.
									dbTable_poHistory.removePoFromHistory(poNo);
								} catch (Exception e) {
								}

								// RESULT_OK is set only when the screen was opened from a vendor
								// or a part. Otherwise the caller gets the default result.
								if (isFromVendor) {
									Intent returnIntent = new Intent();
									setResult(Activity.RESULT_OK, returnIntent);
								}
								if (isRedirectedFromPart) {
									Intent returnIntent = new Intent();
									setResult(Activity.RESULT_OK, returnIntent);
								}

								// This is the DialogInterface parameter, not the static dialog
								// field it shadows.
								dialog.dismiss();
								finish();

							}
						});
				AlertDialog alert1 = builder.create();
				// The dialog cannot be cancelled, so OK is the only way out and the bookkeeping
				// below always runs before finish.
				alert1.setCanceledOnTouchOutside(false);
				alert1.setCancelable(false);
				alert1.show();
			} else {

				commonFuntionObj.showOKAlert(this, masterLanguage.getMaping("errorinrecpo", "Error in receiving PO"));
			}

		} else if (isFromAddPO) {
			if (successResult.contains("success")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
				builder.setMessage(masterLanguage.getMaping("poaddedsuccess", "PO has been added successfully"));
				builder.setPositiveButton(getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								partLayout.setVisibility(View.VISIBLE);
								getNotesImageView.setVisibility(View.VISIBLE);
								// The reply is pipe-separated: field 1 is iPONO and field 2 is
								// poNo, so "success|123|P7" gives iPONO "123" and poNo "P7". At
								// least three fields are required. The pipe is escaped because
								// split takes a regex.
								List<String> aList = Arrays.asList(successResult.split("\\|"));
								poNo = aList.get(2);
								iPONO = aList.get(1);

								saveValuesToOffline(aList);

								POHistoryObject poHistoryObject = new POHistoryObject();
								poHistoryObject.IPONo = iPONO;
								poHistoryObject.PONo = poNo;
								poHistoryObject.IVENDERID = IVendorID;
								poHistoryObject.VENDER_CODE = "";
								poHistoryObject.VENDER_NAME = vendorNameEdittext.getText().toString();
								SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
								Calendar cal = Calendar.getInstance();
								Date currentDate = cal.getTime();
								poHistoryObject.DATE = sdf.format(currentDate);
								poHistoryObject.Notes = notesEditText.getText().toString();
								dbTable_poHistory.add(poHistoryObject); //add po in history

								// Once the PO exists, the header fields are locked and the save
								// button is hidden, so only parts can change after this point.
								emailImageview.setVisibility(View.VISIBLE);
								autoPOEditText.setText(poNo);
								autoPOEditText.setEnabled(false);
								autoPOEditText.setFocusable(false);
								autoPOEditText.setBackground(getResources()
										.getDrawable(R.drawable.edit_text_disable_border));

								checkBox.setEnabled(false);
								checkBox.setFocusable(false);

								vendorHelpButton.setEnabled(false);
								vendorHelpButton.setFocusable(false);

								vendorEdittext.setEnabled(false);
								vendorEdittext.setFocusable(false);

								notesEditText.setEnabled(false);
								notesEditText.setFocusable(false);

								saveButton.setVisibility(View.GONE);

								voiceSearch.setFocusable(false);
								voiceSearch.setEnabled(false);

								notesLayout.setBackground(getResources()
										.getDrawable(R.drawable.edit_text_disable_border));

								// Here too, dialog is the click parameter, so the service-location
								// and unit pickers are left untouched.
								dialog.dismiss();

								// When the flow started from a part, the part dialog opens right
								// away in add mode.
								if (isFromPart) {
									isFromAddButtonClick = true;
									openPartDialog();
								}
							}
						});
				AlertDialog alert1 = builder.create();
				alert1.setCanceledOnTouchOutside(false);
				alert1.setCancelable(false);
				alert1.show();
			} else {
				commonFuntionObj.showOKAlert(this, "Error in adding PO");
			}

		} else if (isFromPurchesUnitHelp) {
			try {
				jsonArray = new JSONArray(successResult);
				// This reply is a bare JSON array with no NewDataSet wrapper.
				if (jsonArray.length() > 1) {

					// dialog for choosing one of the purchase units
					final AlertDialog.Builder alert = new AlertDialog.Builder(CreatePOActivity.this);
					LayoutInflater inflaterObj = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = inflaterObj.inflate(R.layout.issue_unit_dialog_layout, null);
					alert.setView(view);
					dialog = alert.create();
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					ListView lisView = (ListView) view.findViewById(R.id.issue_unit_listview);
					Button closeButton = (Button) view.findViewById(R.id.issue_unit_close_button);
					((TextView) view.findViewById(R.id.dialog_list_header_textview))
							.setText(masterLanguage.getMaping("purchaseunit", "Purchase Unit"));
					closeButton.setText(masterLanguage.getMaping("close", closeButton.getText()
							.toString()));
					lisView.setAdapter(new CustomAdapter());
					closeButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else if (jsonArray.length() == 1) {
					JSONObject jsonObject = jsonArray.getJSONObject(0);

					if (isFromPurchesUnitHelp) {
						try {
							purchesUnitEditText.setText(commonFuntionObj.setDisplayPartText(jsonObject
									.getString("UOM_Code")));
						} catch (Exception e) {
							serviceLocationEditText.setText("");
						}
					} else {
						try {
							serviceLocationEditText.setText(commonFuntionObj.setDisplayPartText(jsonObject
									.getString("Room_Area_Code")));
							RoomCode = jsonObject
									.getString("Room_Code");
							try {
								IRoomCode = jsonObject.getString("IRoom_Code");
							} catch (Exception e) {
								IRoomCode = "0";
							}
							try {
								IRoomAreaCode = jsonObject.getString("IRoom_Area_Code");
							} catch (Exception e) {
								IRoomAreaCode = "0";
							}
						} catch (Exception e) {

							serviceLocationEditText.setText("");
							RoomCode = "";
						}

					}
				} else {
					commonFuntionObj.showOKAlert(this, "Records not found");
				}
			} catch (JSONException e) {
				commonFuntionObj.showOKAlert(this, "Records not found");
			}

		} else if (isFromTogetPrice) {
			try {
				// Here "Table" must be a single object; an array would throw a JSONException.
				JSONObject rootJsonObject = new JSONObject(successResult);
				JSONObject jsonObject = rootJsonObject.getJSONObject("NewDataSet");
				JSONObject resultJsonObject = jsonObject.getJSONObject("Table");
				String totalPrice = resultJsonObject.getString("Purchase_Cost");
				// The value is shown with two decimals, so "12.5" becomes "12.50". The default
				// locale sets the decimal separator.
				purchesCostEditText.setText(String.format("%.2f", Double.parseDouble(totalPrice)));
				String conversionFactor = resultJsonObject.getString("Conversion_Factor");
				conversionEditText.setText(String.format("%.2f", Double.parseDouble(conversionFactor)));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (isFromAddPart) {

			// On success, field 1 of the pipe-separated reply is the new line item number.
			List<String> aList = Arrays.asList(successResult.split("\\|"));
			if (successResult.contains("success")) {
				try {
					addedJsonObject.put("LineItemSrNo", aList.get(1));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					try {
						addedJsonObject.put("finalConversionFactor", "" + conversionEditText.getText().toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The part is appended even if storing LineItemSrNo failed.
					partJSONArray.put(addedJsonObject);
					Log.v("partJSONArray", "" + partJSONArray);

					if (partJSONArray.length() > 0) {
						receivePOButton.setVisibility(View.VISIBLE);
					}

					// Update PO is Received status to false
					try {
						JSONArray history_poArray = new JSONArray(preferencesObj.getPoList(CreatePOActivity.this));
						for (int i = 0; i < history_poArray.length(); i++) {
							JSONObject history_poobj = history_poArray.getJSONObject(i);
							if (history_poobj.getString("PoNo").equalsIgnoreCase(poNo)) {
								history_poobj.remove("isReceived");
								history_poobj.put("isReceived", "false");
							}
						}
						preferencesObj.setPoList(CreatePOActivity.this, history_poArray.toString());
					} catch (Exception e) {
					}

					partAdapter.notifyDataSetChanged();

					partDialog.dismiss();

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				commonFuntionObj.showOKAlert(this, "Error while adding part");
			}

		} else if (isFromSerialNoValidity) {
			// One validation reply arrives per part. validityCount counts the replies and
			// errorCount sums errors across all of them. The PO is posted only after the last
			// reply, and only if no reply reported an error.
			validityCount++;
			Log.v("successResult", "" + successResult);
			JSONArray validityJSONArray;
			JSONObject validityJSONObject;
			try {
				validityJSONArray = new JSONArray(successResult);

				for (int i = 0; i < validityJSONArray.length(); i++) {

					validityJSONObject = validityJSONArray.getJSONObject(i);
					if (validityJSONObject.getString("Type").equalsIgnoreCase("error")) {
						errorCount = errorCount + 1;
						// ControlId is 1-based, so ControlId "3" marks allEditTextArrayList entry
						// 2.
						int id = Integer.parseInt(validityJSONObject.getString("ControlId")) - 1;
						allEditTextArrayList.get(id).setBackgroundResource(R.drawable.edit_text_red_background_rounded);
						Toast.makeText(this, validityJSONObject.getString("Message"), Toast.LENGTH_SHORT)
								.show();

					} else {
						int id = Integer.parseInt(validityJSONObject.getString("ControlId")) - 1;
						allEditTextArrayList.get(id).setBackgroundResource(R.drawable.edit_text_background_rounded);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.v("keysArrayList", "" + keysArrayList);
			Log.v("validityCount", "" + validityCount);

			// The parts are posted only when the number of replies equals the number of parts.
			if (validityCount == edittextHashmapArraylist.size()) {
				Log.v("In", "if");
				Log.v("errorCount", "" + errorCount);
				if (errorCount == 0) {
					for (int i = 0; i < edittextHashmapArraylist.size(); i++) {
						String SerialNo = "";
						HashMap<String, ArrayList<EditText>> hashMap = edittextHashmapArraylist.get(i);
						// keysArrayList and edittextHashmapArraylist are parallel, so entry i of
						// one pairs with entry i of the other.
						ArrayList<EditText> editTextArrayList = hashMap.get(keysArrayList.get(i));
						// The serial numbers of one part are joined with commas, so "A1" and "A2"
						// become "A1,A2".
						for (int j = 0; j < editTextArrayList.size(); j++) {
							if (j == 0) {
								SerialNo = editTextArrayList.get(j).getText().toString();
							} else {
								SerialNo = SerialNo.concat(",").concat(editTextArrayList.get(j).getText().toString());
							}

						}

						try {
							JSONObject jsonObject = getPartDetails(keysArrayList.get(i));
							JSONObject postedJsonObject = new JSONObject();
							// A part object may carry either LineItemSrNo or Line_Item_Sr_No, so
							// both are tried.
							try {
								postedJsonObject.put("LineItemSrNo", jsonObject.getString("LineItemSrNo"));
							} catch (Exception e) {
								postedJsonObject.put("LineItemSrNo", jsonObject.getString("Line_Item_Sr_No"));
							}
							postedJsonObject.put("SerialNo", SerialNo);
							postJSONArray.put(postedJsonObject);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					callWebserviceToRequestPO();
				}
			}

		} else if (isFromDeletePart) {
			Log.v("isFromDeletePart", "isFromDeletePart");
			if (successResult.contains("success")) {
				Log.v("In", "If");
				// The list is rebuilt without the deleted line, matched without regard to case. An
				// entry that has neither line-number key is dropped as well.
				JSONArray tempJsonArray = new JSONArray();
				for (int j = 0; j < partJSONArray.length(); j++) {
					try {
						JSONObject tempjsonObject = partJSONArray.getJSONObject(j);
						String Line_Item_Sr_No = "";
						try {
							Line_Item_Sr_No = tempjsonObject.getString("LineItemSrNo");
						} catch (Exception e) {
							Line_Item_Sr_No = tempjsonObject.getString("Line_Item_Sr_No");
						}
						if (!Line_Item_Sr_No
								.equalsIgnoreCase(selectedLineItemSrNo)) {
							tempJsonArray.put(tempjsonObject);
						}

					} catch (Exception e) {
					}
				}
				partJSONArray = new JSONArray();
				partJSONArray = tempJsonArray;
				// When no parts remain, the PO is marked received and the receive button is
				// hidden.
				if (tempJsonArray.length() > 0) {
					receivePOButton.setVisibility(View.VISIBLE);
				} else {
					// Update PO is Received status to true

					try {
						JSONArray history_poArray = new JSONArray(preferencesObj.getPoList(CreatePOActivity.this));
						for (int i = 0; i < history_poArray.length(); i++) {
							JSONObject history_poobj = history_poArray.getJSONObject(i);
							if (history_poobj.getString("PoNo").equalsIgnoreCase(poNo)) {
								history_poobj.remove("isReceived");
								history_poobj.put("isReceived", "true");
							}
						}
						preferencesObj.setPoList(CreatePOActivity.this, history_poArray.toString());
					} catch (Exception e) {
					}
					receivePOButton.setVisibility(View.GONE);
				}
				partAdapter.notifyDataSetChanged();
			} else {
				commonFuntionObj.showOKAlert(this, "Error occured while deleting part .\n Please try again later..");

			}

		} else if (isFromUpdatePart) {
			if (successResult.contains("success")) {

				for (int i = 0; i < partJSONArray.length(); i++) {
					try {
						JSONObject oldPartObject = partJSONArray
								.getJSONObject(i);
						String oldPartNo = oldPartObject.getString("IPartNo");
						// Parts are matched by IPartNo, not by line item number.
						if (oldPartNo
								.equalsIgnoreCase(selectedPartObject.getString("IPartNo"))) {
							selectedPartObject.put("Quantity",
									"" + quantityEditText.getText()
											.toString());
							// POPrice is quantity times unit cost, so 3 × 2.50 gives 7.5. Text
							// that does not parse gives 0.0.
							Double totalPrice = 0.0;
							try {
								totalPrice = Double.parseDouble(quantityEditText.getText()
										.toString())
										* Double.parseDouble(purchesCostEditText.getText().toString());
							} catch (Exception e) {
							}
							selectedPartObject.put("POPrice", totalPrice);
							selectedPartObject.put("POSingleItemPrice", ""
									+ purchesCostEditText.getText().toString());
							selectedPartObject.put("finalConversionFactor",
									conversionEditText.getText().toString());
							selectedPartObject.put("PurchaseUOM",
									purchesUnitEditText.getText().toString());
							selectedPartObject.put("IssueUOM", UOM_Code);
							selectedPartObject.put("IUomCode", IUomCode);
							selectedPartObject.put("IssueIuomCode", IUomCode);
							selectedPartObject
									.put("RoomAreaCode",
											commonFuntionObj.trimText(serviceLocationEditText
													.getText().toString()));
							selectedPartObject
									.put("IRoomAreaCode",
											commonFuntionObj.trimText(IRoomAreaCode));
							selectedPartObject
									.put("IRoomCode",
											commonFuntionObj.trimText(IRoomCode));
							selectedPartObject
									.put("ConversionFactor",
											conversionEditText.getText()
													.toString());
							selectedPartObject
									.put("AllowStockForPOItem",
											preferencesObj.getAllowStockForPOItem(CreatePOActivity.this));

							String ItaxID = "0";
							try {
								// Spinner position 0 means no tax and maps to "0". Other positions
								// index ITaxList, which runs parallel to the spinner.
								if (taxSpinner.getSelectedItemPosition() != 0) {
									ItaxID = ITaxList.get(taxSpinner
											.getSelectedItemPosition());
								} else {
									ItaxID = "0";
								}
							} catch (Exception e) {
								ItaxID = "0";
							}

							// The tax ID is sent only when the part is taxable; otherwise "0" is
							// sent.
							if (taxableCheckbox.isChecked()) {
								selectedPartObject.put("ProvincialITax",
										ItaxID);
							} else {
								selectedPartObject.put("ProvincialITax", "0");
							}
							selectedPartObject
									.put("Taxable", "" + taxableCheckbox.isChecked());
						}
						partAdapter.notifyDataSetChanged();
						partDialog.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else {
				// A failure reply is shown only when it has a second pipe-separated field.
				try {
					List<String> aList = Arrays
							.asList(successResult.split("\\|"));
					Toast.makeText(this, "" + aList.get(1),
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}

			}

		} else if (isFromGetPONotes) {
			try {
				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObject = new JSONObject(successResult);
				JSONObject mainjsonObject = jsonObject.getJSONObject("NewDataSet");
				// With no "Table" nothing is shown, and a parse error is ignored silently.
				if (mainjsonObject.has("Table")) {
					if (mainjsonObject.get("Table") instanceof JSONObject) {
						jsonArray.put(mainjsonObject.getJSONObject("Table"));
					} else {
						jsonArray = mainjsonObject.getJSONArray("Table");
					}
					Log.v("jsonArray", "" + jsonArray);

					if (jsonArray.length() > 1) {

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View notesView = inflate.inflate(R.layout.notes_list_dialog_layout, null);
						builder.setView(notesView);
						notesListDialog = builder.create();
						notesListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						TextView headerText = (TextView) notesView.findViewById(R.id.txthead);
						headerText.setText(masterLanguage.getMaping("notes", headerText.getText().toString()));
						ListView lisView = (ListView) notesView.findViewById(R.id.po_notes_listview);
						NotesListAdapter adapter = new NotesListAdapter(jsonArray);
						lisView.setAdapter(adapter);
						Button addButton = (Button) notesView.findViewById(R.id.po_notes_add_button);
						addButton.setText(masterLanguage.getMaping("add", addButton.getText().toString()));
						addButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								try {
									// false with "" and "0" opens the dialog for a new note.
									openNotesAddEditDialog(false, "", "0");
								} catch (Exception e) {
								}

							}
						});
						Button closeButton = (Button) notesView.findViewById(R.id.po_notes_close_button);
						closeButton.setText(masterLanguage.getMaping("close", closeButton.getText().toString()));
						closeButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								notesListDialog.dismiss();

							}
						});

						notesListDialog.show();

					} else if (jsonArray.length() == 1) {
						JSONObject notesObject = jsonArray.getJSONObject(0);
						try {
							openNotesAddEditDialog(true, notesObject
									.getString("Note"), notesObject
									.getString("Note_Sr_No"));
						} catch (Exception e) {
						}
					} else {

						Log.v("Records not found", "Records not found");
						commonFuntionObj.showOKAlert(this, "Records not found");
					}
				}
			} catch (JSONException e) {
			}

		} else if (isFromEditNotes) {
			if (successResult.contains("success")) {
				try {
					notesListDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Re-clicking the notes icon fetches the updated notes list again.
				getNotesImageView.performClick();
			}

		} else if (isFromPOEmail) {

			System.out.println("Po Pdf link" + successResult);

			// The reply body is the PDF link, which is downloaded under the PO number.
			new RequestHandler().downloadPdf(this, successResult, downloadFileInterface, poNo, masterLanguage);

		}

	}

}
