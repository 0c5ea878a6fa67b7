package com.renroNia.iM3.workorder.task;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_Craft;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.Util;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

public class AddEditTaskFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface {

	EditText taskCodeEditText, taskDescriptionEditText, estDurationEditText, billablehrsEdittext, notesEditText;
	Spinner typeSpinner, priceTypeSpinner, craftSpinner, catagoryCodeSpinner;
	TextView expirationDateStarTextView, issuedQuantityStarTextView, quantityStarTextView, putBackQuantityStarTextView, serialNoStarTextView, vemdorLotNoStarTextView;
	EditText quantityEditText, issuedQuantityEditText, putBackQuantityEditText, serialNoEditText, vendorLotNoEditText, expirationDateEditText, causeEdittext,
			correctionEdittext, LaborPriceEditText, partPriceEditText;
	ImageView scanImageView, scanDisableImageView;
	String selectedITaskNumber, estimatedTimeHH, estimatedTimeMM, expectedDuration;
	JSONObject selectedTaskJSONObject;
	String INV_Action_Code;
	EditText selectedScanEditText;
	int SCAN_REQUEST_CODE;
	List<String> woTypeString;
	ArrayList<String> craftCodeList = new ArrayList<String>();
	ArrayList<Cd_Craft> cratList;
	Calendar myCalendar;
	DatePickerDialog.OnDateSetListener dateListener;
	SimpleDateFormat dateFormat;
	Dialog serialNoDialog;
	String taskDesc;
	String IStandardTaskNo;
	String catagoryCodefromHelp;
	ArrayList<String> catagoryCodeList;
	DBController_Cd_Craft dbController_Cd_CraftObj;
	ArrayList<String> craftStringList;
	ArrayList<WO_Part> finalPartArryList;
	int currentPartCount;
	Button previousButton, nextButton, previousDisableButton, nextDisableButton, okButton, saveButton;
	EditText selectedDateEditText;
	ImageView cancleButton;
	TextView serialPartHeaderTextView, quantityTextView, issuedQuantityTextView, putBackQuantityTextView, serialNoTextView, vemdorLotNoTextView,
			expirationDateTextView;

	/**
	 * Fills the task form from the intent extras. A missing or unparsable TASK_OBJECT is only
	 * logged, and selectedTaskJSONObject keeps its previous value.
	 */
	public void updateData(Intent data) {
		try {
			String extrastring = data.getStringExtra("TASK_OBJECT");
			JSONObject obj1 = new JSONObject(extrastring);
			selectedTaskJSONObject = obj1;
		}catch (Exception e){
			e.printStackTrace();
		}

		taskCodeEditText.setText(data.getStringExtra("Task_Code"));
		taskDesc = data.getStringExtra("Task_Description");
		taskDescriptionEditText.setText(Util.displayString(taskDesc));
		INV_Action_Code = data.getStringExtra("INV_Action_Code");
		// Pads billable hours and minutes to two digits, so "3" and "5" show as "03:05". Missing
		// or non-numeric values leave the field as it was.
		try{
			billablehrsEdittext.setText(String.format("%02d", Integer.parseInt(data.getStringExtra("Billable_HH"))) + ":" +
					String.format("%02d", Integer.parseInt(data.getStringExtra("Billable_MM"))));
		}catch (Exception e){
			e.printStackTrace();
		}
		notesEditText.setText(CommonFunctions.setDisplayPartText(data.getStringExtra("Notes")));
		causeEdittext.setText(CommonFunctions.setDisplayPartText(data.getStringExtra("cause")));
		correctionEdittext.setText(CommonFunctions.setDisplayPartText(data.getStringExtra("correction")));
		selectedITaskNumber = data.getStringExtra("IStd_Task_No");
		try {

			// A missing action code, or "null" or "0", falls back to "1". When the extra is
			// absent, equals() throws and the catch also applies "1".
			if (INV_Action_Code.equals("null") || INV_Action_Code.equals("0")) {
				INV_Action_Code = "1";
			}
		} catch (Exception e) {
			INV_Action_Code = "1";
		}
		String craftCode = data.getStringExtra("ICraft_Code");

		String catagoryCode = data.getStringExtra("WO_Category_Code");
		Log.v("estDuration",
				data.getStringExtra("Time_to_Complete_Task_HH") + ":" + data.getStringExtra("Time_to_Complete_Task_MM"));
		// The raw "HH:MM" text is shown first. The padding below replaces it only when one of the
		// parts is a single digit.
		estDurationEditText.setText(data.getStringExtra("Time_to_Complete_Task_HH") + ":"
				+ data.getStringExtra("Time_to_Complete_Task_MM"));
		IStandardTaskNo = data.getStringExtra("IStd_Task_No");
		String sHour = data.getStringExtra("Time_to_Complete_Task_HH");
		String sMinute = data.getStringExtra("Time_to_Complete_Task_MM");
		Log.v("sHour", "" + sHour);
		Log.v("sMinute", "" + sMinute);
		// Both parts are one digit, so "2" and "5" become "02:05". Clearing sHour and sMinute only
		// affects the log line that follows.
		if (sHour.length() == 1 && sMinute.length() == 1) {
			Log.v("estDurationEditText", "" + sHour + sMinute);
			estDurationEditText.setText("0" + sHour + ":" + "0" + sMinute);
			sHour = null;
			sMinute = null;
		} else if (sHour.length() == 1 || sMinute.length() == 1) {
			if (sHour.length() == 1) {
				sHour = "0" + sHour;
			} else if (sMinute.length() == 1) {
				sMinute = "0" + sMinute;
			} else {
				sHour = null;
				sMinute = null;
			}
			estDurationEditText.setText(sHour + ":" + sMinute);
		} else {
			sHour = null;
			sMinute = null;
		}
		Log.v("estDurationEditText", "" + sHour + sMinute);
		estimatedTimeHH = data.getStringExtra("Time_to_Complete_Task_HH");
		estimatedTimeMM = data.getStringExtra("Time_to_Complete_Task_MM");
		// The expected duration is stored in minutes, so HH "2" and MM "30" give "150". Both
		// extras must be integers here, because this parse has no catch around it.
		expectedDuration = Integer.toString(
				Integer.parseInt(data.getStringExtra("Time_to_Complete_Task_HH")) * 60 + Integer.parseInt(data.getStringExtra("Time_to_Complete_Task_MM")));

		catagoryCodefromHelp = data.getStringExtra("IWO_Category_Code");
		if (catagoryCodefromHelp.equals("0")) {
			catagoryCodeSpinner.setSelected(false);
		}

		try {

			// The saved craft code is resolved to its "code - name" text and looked up in the
			// spinner list. If it is not found (index -1) or the lookup throws, the list is
			// rebuilt from cratList with "Select" at position 0, and that placeholder is selected.
			String craftcodedescriptionsttring = dbController_Cd_CraftObj.getCraftInfo(Integer.parseInt(craftCode));
			int itemNumber1 = craftStringList.indexOf(craftcodedescriptionsttring);
			craftSpinner.setSelection(itemNumber1);
			if (itemNumber1 == -1) {
				craftStringList.clear();
				craftStringList.add(0, "Select");
				Cd_Craft outObj;
				for (int j = 0; j < cratList.size(); j++) {
					outObj = cratList.get(j);
					craftStringList.add(outObj.craft_code + " - " + outObj.craft_name);
					craftCodeList.add(outObj.craft_code);
				}
				craftSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, craftStringList));
				craftSpinner.setSelection(0);
			}
		} catch (Exception e) {
			craftStringList.clear();
			craftStringList.add(0, "Select");
			Cd_Craft outObj;
			for (int j = 0; j < cratList.size(); j++) {
				outObj = cratList.get(j);
				craftStringList.add(outObj.craft_code + " - " + outObj.craft_name);
				craftCodeList.add(outObj.craft_code);
			}
			craftSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, craftStringList));
			craftSpinner.setSelection(0);
		}
		try {
			// Task type is matched by its exact text in woTypeString. Failures are ignored and the
			// previous selection stays.
			int itemNumber = woTypeString.indexOf(data.getStringExtra("Task_Type"));
			typeSpinner.setSelection(itemNumber);
		} catch (Exception e) {
		}

		try {
			// IPrice_Type "1" to "5" maps to spinner positions 0 to 4, and any other value selects
			// 0. A missing extra throws, which is caught, so the selection is left unchanged.
			if (data.getStringExtra("IPrice_Type").equals("1")) {
				priceTypeSpinner.setSelection(0);
			} else if (data.getStringExtra("IPrice_Type").equals("2")) {
				priceTypeSpinner.setSelection(1);
			} else if (data.getStringExtra("IPrice_Type").equals("3")) {
				priceTypeSpinner.setSelection(2);
			} else if (data.getStringExtra("IPrice_Type").equals("4")) {
				priceTypeSpinner.setSelection(3);
			} else if (data.getStringExtra("IPrice_Type").equals("5")) {
				priceTypeSpinner.setSelection(4);
			} else {
				priceTypeSpinner.setSelection(0);
			}
		} catch (Exception e) {
		}

		try {
			partPriceEditText.setText(data.getStringExtra("Part_Price"));
		} catch (Exception e) {
		}

		try {
			LaborPriceEditText.setText(data.getStringExtra("Labor_Price"));
		} catch (Exception e) {
		}

		try {
			// The spinner position is one less than the index in catagoryCodeList, so index 4
			// selects position 3. A result of 0 or less (code absent, or at index 0 or 1) leaves
			// the current selection.
			int spinnerpostion = catagoryCodeList.indexOf(catagoryCode) - 1;
			if(spinnerpostion>0){
				catagoryCodeSpinner.setSelection(spinnerpostion);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Once the work order has downloaded, the screen moves to the task list.
	 */
	@Override
	public void onDownloadWoComplete(Wo_Details wod) {

		MasterFragmentActivity.startFragment(WorkorderTaskListFragment.newInstance(0, null, false, false, null), false, true);
	}

	/**
	 * This method is used to display serial popup
	 * 
	 * @param partList
	 */
	private void displaySerialPartPopup(final ArrayList<WO_Part> partList) {
		serialNoDialog = new Dialog(getActivity());
		serialNoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		serialNoDialog.setCanceledOnTouchOutside(true);
		serialNoDialog.setContentView(R.layout.serial_part_layout);
		currentPartCount = 0;

		TextView serialPopupHeader = (TextView) serialNoDialog.findViewById(R.id.serial_part_header_textview);
		serialPopupHeader.setText(masterLanguage.getMaping("Serialno", serialPopupHeader.getText().toString()));
		TextView serialPopupQuantityheader = (TextView) serialNoDialog.findViewById(R.id.serial_part_quantity_header_textview);
		serialPopupQuantityheader.setText(masterLanguage.getMaping("quantity", serialPopupQuantityheader.getText().toString()));
		TextView serialPopupIssuedHeader = (TextView) serialNoDialog.findViewById(R.id.serial_part_issued_quantity_header_textview);
		serialPopupIssuedHeader.setText(masterLanguage.getMaping("Issuedquantity", serialPopupIssuedHeader.getText().toString()));

		TextView serialPopupPutBackQuantityHeader = (TextView) serialNoDialog.findViewById(R.id.serial_part_putback_quantity_header_textview);
		serialPopupPutBackQuantityHeader.setText(masterLanguage.getMaping("Putbackquantity", serialPopupPutBackQuantityHeader.getText().toString()));
		TextView serialPopupSerialNoHeader = (TextView) serialNoDialog.findViewById(R.id.serial_part_serial_no_header_textview);
		serialPopupSerialNoHeader.setText(masterLanguage.getMaping("Serialno", serialPopupSerialNoHeader.getText().toString()));
		TextView serialPopupVendorLotHeader = (TextView) serialNoDialog.findViewById(R.id.serial_part_vendor_lot_no_header_textview);
		serialPopupVendorLotHeader.setText(masterLanguage.getMaping("Vendorlotno", serialPopupVendorLotHeader.getText().toString()));
		TextView serialPopupExpirationHeader = (TextView) serialNoDialog.findViewById(R.id.serial_part_expiration_date_header_textview);
		serialPopupExpirationHeader.setText(masterLanguage.getMaping("Expirationdate", serialPopupExpirationHeader.getText().toString()));

		// These are the same header views relabelled above, kept in fields for use outside this
		// method.
		serialPartHeaderTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_header_textview);
		quantityTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_quantity_header_textview);
		issuedQuantityTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_issued_quantity_header_textview);
		putBackQuantityTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_putback_quantity_header_textview);
		serialNoTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_serial_no_header_textview);
		vemdorLotNoTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_vendor_lot_no_header_textview);
		expirationDateTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_expiration_date_header_textview);

		quantityStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_quantity_header_textview_star);
		issuedQuantityStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_issued_quantity_header_textview_star);
		putBackQuantityStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_putback_quantity_header_textview_star);
		serialNoStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_serial_no_header_textview_star);
		vemdorLotNoStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_vendor_lot_no_header_textview_star);
		expirationDateStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_expiration_date_header_textview_star);

		quantityEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_quantity_edittext);
		issuedQuantityEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_issued_quantity_edittext);
		putBackQuantityEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_putback_quantity_edittext);
		serialNoEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_serial_edittext);
		vendorLotNoEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_vendor_no_edittext);
		expirationDateEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_expiry_date_edittext);
		scanImageView = (ImageView) serialNoDialog.findViewById(R.id.serial_popup_scan_imageview);
		scanDisableImageView = (ImageView) serialNoDialog.findViewById(R.id.serial_popup_scan_imageview_disable);
		previousButton = (Button) serialNoDialog.findViewById(R.id.serial_part_previous_button);
		cancleButton = (ImageView) serialNoDialog.findViewById(R.id.serial_part_cancle_button);
		nextButton = (Button) serialNoDialog.findViewById(R.id.serial_part_next_button);
		okButton = (Button) serialNoDialog.findViewById(R.id.serial_part_ok_button);
		previousDisableButton = (Button) serialNoDialog.findViewById(R.id.serial_part_previous_button_disable);
		nextDisableButton = (Button) serialNoDialog.findViewById(R.id.serial_part_next_button_disable);
		// Remembers which field receives the scan, so the result of SCAN_REQUEST_CODE can be
		// written into it.
		scanImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedScanEditText = serialNoEditText;
				Intent cameraIntent = new Intent(getActivity(), CameraTestActivity.class);
				startActivityForResult(cameraIntent, SCAN_REQUEST_CODE);
			}
		});
		expirationDateEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openDatePicker((EditText) v);
			}
		});
		setDataToFields(partList, currentPartCount);
		previousButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index is changed first and restored if it goes below 0 or the part being
				// left fails validation. The part being left is saved before the new one is shown.
				currentPartCount--;
				if (currentPartCount >= 0) {

					boolean isValid = isValidSerialPopup(partList, currentPartCount + 1);
					if (isValid) {
						ArrayList<WO_Part> list = saveCurrentData(partList, currentPartCount + 1);
						setDataToFields(list, currentPartCount);
					} else {
						currentPartCount++;
					}
				} else {
					currentPartCount++;
				}
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors previous: on the last part this does nothing, and an invalid current
				// part stays on screen.
				currentPartCount++;
				if (currentPartCount < partList.size()) {
					boolean isValid = isValidSerialPopup(partList, currentPartCount - 1);
					if (isValid) {
						ArrayList<WO_Part> list = saveCurrentData(partList, currentPartCount - 1);
						setDataToFields(list, currentPartCount);
					} else {
						currentPartCount--;
					}
				} else {
					currentPartCount--;
				}
			}
		});
		// Restores the save button before closing. Touching outside the dialog also dismisses it,
		// but that path does not run this listener.
		cancleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				saveButton.setEnabled(true);
				saveButton.setFocusable(true);
				saveButton.setClickable(true);
				serialNoDialog.dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the part at the last index is validated and saved here. Parts visited
				// earlier were saved when paging away from them.
				boolean isValid = isValidSerialPopup(partList, partList.size() - 1);
				if (isValid) {
					saveCurrentData(partList, partList.size() - 1);
					String finalString = null;
					// Builds "Sr|serial|lot|expiry|qty" entries joined by commas, for example
					// "3|A1|L2||1.0,4|B7|L2||1.0". Every entry takes the quantity in the put-back
					// field at the moment OK is pressed.
					for (int i = 0; i < finalPartArryList.size(); i++) {
						WO_Part part_obj = finalPartArryList.get(i);
						int part_Sr_No = part_obj.Part_Sr_No;
						String part_serial_no = part_obj.part_serial_no;
						String vendor_No = part_obj.Vendor_Lot_ID;
						String expire_date = part_obj.Expiration_date;
						double part_quantity = Double.parseDouble(putBackQuantityEditText.getText().toString());
						if (i == 0) {
							finalString = part_Sr_No + "|" + part_serial_no + "|" + vendor_No + "|" + expire_date + "|" + part_quantity;
						} else {
							finalString = finalString + "," + part_Sr_No + "|" + part_serial_no + "|" + vendor_No + "|" + expire_date + "|" + part_quantity;
						}

					}

					Log.v("finalString", finalString);

					// Null fields are concatenated as the text "null", so "3|null|null|null|1.0"
					// becomes "3||||1.0". Any real value containing "null" loses those letters as
					// well.
					finalString = finalString.replaceAll("null", "");
					callWebserviceToAddTasks(finalString);

				}
			}
		});
		serialNoDialog.show();
	}

	/**
	 * The picker opens on the date already in the field when dateFormat can parse it, and on today
	 * otherwise.
	 */
	private void openDatePicker(EditText editText) {
		selectedDateEditText = editText;
		// This local calendar shadows the myCalendar field, which updateLabelForSerialPopup
		// formats.
		Calendar myCalendar = Calendar.getInstance();
		try {
			if (selectedDateEditText.getText().toString().length() > 0) {
				Date date = dateFormat.parse(selectedDateEditText.getText().toString());
				myCalendar.setTime(date);
			}
		} catch (Exception e) {

		}
		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
				myCalendar.get(Calendar.DAY_OF_MONTH));
		// Cancelling the picker clears the field rather than keeping the old date.
		datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				selectedDateEditText.setText("");
			}
		});
		datePickerDialog.show();
	}

	/**
	 * Writes the myCalendar field as MM/dd/yyyy into the field last passed to openDatePicker.
	 * Locale.US keeps the digits and separators the same whatever the device locale.
	 */
	private void updateLabelForSerialPopup() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		selectedDateEditText.setText(dateFormat.format(myCalendar.getTime()));
	}
}
