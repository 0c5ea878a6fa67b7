package com.renroNia.iM3.workorder.task;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows one WO_Part at a time with its serial, vendor lot and expiration fields and lets the user
 * step through the part list.
 */
public class AddEditTaskFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface {

    

    ImageView scanImageView, scanDisableImageView, cancleButton;
    private boolean isFromDownload, isFromGetFaultCode, isFromAddEmployee, isFromGetAlarmList, isFromGetTimeEntry;



    EditText issuedQuantityEditText, quantityEditText, putBackQuantityEditText, serialNoEditText, vendorLotNoEditText, expirationDateEditText;

    Button okButton, nextButton, previousButton, nextDisableButton, previousDisableButton;


    TextView serialPartHeaderTextView, serialNoTextView, serialNoStarTextView, vemdorLotNoTextView, vemdorLotNoStarTextView, expirationDateTextView, expirationDateStarTextView;

    WebserviceResultInterface resultInterface;


    ArrayList<WO_Part> finalPartArryList;


    //************Set value in all fields *******************************

    public void setDataToFields(ArrayList<WO_Part> finalPartArraylist, int position) {

        try {

            // Labels are reset to the no-star form first because the checks below only ever switch
            // stars on; without this a star from an earlier part would stay.
            serialNoTextView.setVisibility(View.VISIBLE);
            serialNoStarTextView.setVisibility(View.GONE);
            vemdorLotNoTextView.setVisibility(View.VISIBLE);
            vemdorLotNoStarTextView.setVisibility(View.GONE);
            expirationDateTextView.setVisibility(View.VISIBLE);
            expirationDateStarTextView.setVisibility(View.GONE);


            WO_Part wopartObject = finalPartArraylist.get(position);

            serialPartHeaderTextView.setText("" + wopartObject.PartNo);
            quantityEditText.setText(wopartObject.Quantity + "");
            issuedQuantityEditText.setText(wopartObject.Actual_Quantity + "");
            putBackQuantityEditText.setText(wopartObject.PutBack_Quantity + "");

            serialNoEditText.setText("" + CommonFunctions.setDisplayPartText(wopartObject.part_serial_no));
            vendorLotNoEditText.setText("" + CommonFunctions.setDisplayPartText(wopartObject.Vendor_Lot_ID));
            expirationDateEditText.setText("" + commonFuntionObj.getdisplayDate(wopartObject.Expiration_date));

            // A fully issued part locks the serial field and swaps in the disabled scan icon.
            if (wopartObject.Actual_Quantity == wopartObject.Quantity) {

                serialNoEditText.setBackgroundResource(R.drawable.edit_text_disable_border);

                scanImageView.setVisibility(View.GONE);

                serialNoEditText.setEnabled(false);

                scanDisableImageView.setVisibility(View.VISIBLE);
            } else {

                serialNoEditText.setBackgroundResource(R.drawable.edit_text_background_rounded);
                serialNoEditText.setEnabled(true);
                scanImageView.setVisibility(View.VISIBLE);
                scanDisableImageView.setVisibility(View.GONE);
            }


            if (finalPartArraylist.size() > 1) {
                if (position == 0) {
                    okButton.setVisibility(View.INVISIBLE);
                    cancleButton.setVisibility(View.INVISIBLE);
                    previousButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    // The enable and disable helpers run after the setVisibility calls and set
                    // GONE or VISIBLE again, so their result is what stays on screen.
                    disablePrevious();
                    enableNext();
                } else if (position > 0) {
                    okButton.setVisibility(View.INVISIBLE);
                    cancleButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                    enablePrevious();
                    enableNext();
                }
                // Runs after the position checks above, so on the last item its settings win; with
                // two parts, position 1 passes both checks and ends with Ok and Cancel shown and
                // Next disabled.
                if (position == finalPartArraylist.size() - 1) {
                    okButton.setVisibility(View.VISIBLE);
                    cancleButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.INVISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                    enablePrevious();
                    disableNext();
                }

            } else {
                okButton.setVisibility(View.VISIBLE);
                cancleButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                previousButton.setVisibility(View.INVISIBLE);
                disablePrevious();
                disableNext();
            }

            if (wopartObject.Actual_Quantity > 0) {

                try {
                    putBackQuantityEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_rounded));

                    putBackQuantityEditText.setPadding(10, 5, 10, 5);
                } catch (Exception e) {

                }
                putBackQuantityEditText.setEnabled(true);

            }

            // Runs after the Actual_Quantity check and sets the enabled state again, so put-back
            // ends editable only when Actual_Quantity equals Quantity, e.g. 5 of 5 issued.
            if (wopartObject.Quantity == wopartObject.Actual_Quantity) {

                putBackQuantityEditText.setEnabled(true);
                putBackQuantityEditText.setFocusable(true);
                putBackQuantityEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_rounded));
                putBackQuantityEditText.setPadding(10, 5, 10, 5);
            } else {

                putBackQuantityEditText.setEnabled(false);
                putBackQuantityEditText.setFocusable(false);
                putBackQuantityEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_disable_border));
            }

            String partSerial = wopartObject.Is_Serialize;
            String vendorLot= wopartObject.Is_VendorLotNumber;
            String experationDate = wopartObject.Is_ExpirationDate;

            // For non-serialized parts the serial field is made unfocusable and the scan icon
            // hidden, whatever the full-issue check above decided.
            if (partSerial.equalsIgnoreCase("true")) {

                serialNoTextView.setVisibility(View.GONE);
                serialNoStarTextView.setVisibility(View.VISIBLE);
            } else {
                try {

                    serialNoEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_disable_border));
                } catch (Exception e) {

                }
                serialNoEditText.setFocusable(false);
                scanImageView.setVisibility(View.GONE);
                scanDisableImageView.setVisibility(View.VISIBLE);

            }

            if (vendorLot.equalsIgnoreCase("true")) {

                vemdorLotNoTextView.setVisibility(View.GONE);
                vemdorLotNoStarTextView.setVisibility(View.VISIBLE);
            }

            if (experationDate.equalsIgnoreCase("true")) {

                expirationDateTextView.setVisibility(View.GONE);
                expirationDateStarTextView.setVisibility(View.VISIBLE);
            }

            // Assigned last, so if any earlier step throws, the stored list keeps its previous
            // value and the fields stay partly filled.
            finalPartArryList = finalPartArraylist;

        } catch (Exception ex) {

        }
    }

    


    /********* get Time Entry     *************/


    private void callServiceForTimeEntry() {

        // Exactly one request flag is set, marking time entry as the pending call.
        isFromDownload = false;
        isFromGetFaultCode = false;
        isFromAddEmployee = false;
        isFromGetAlarmList = false;
        isFromGetTimeEntry = true;
        RequestHandler requestHandler = new RequestHandler();

        Map<String, String> params = new HashMap<>();

        params.put("pintCompanyCode", SettingPreferences.getCompanyCode(mContext));
        params.put("pstrEmpID", SettingPreferences.getStrEmployeeId(mContext));
        params.put("pstrDateWorked", "");
        params.put("pintIwo_No", SettingPreferences.getIwoNo(getActivity()));


        requestHandler.sendPostRequest(mContext, NetworkUrl.GET_TIME_CARD, params, resultInterface);
    }




    /**
     * Each helper shows exactly one of the active and disabled versions of a button.
     */
    private void enableNext() {

        nextDisableButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
    }

    private void enablePrevious() {

        previousDisableButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.VISIBLE);

    }

    private void disableNext() {

        nextDisableButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
    }

    private void disablePrevious() {

        previousDisableButton.setVisibility(View.VISIBLE);
        previousButton.setVisibility(View.GONE);
    }

    //************** checking mandatory fields and put back Qty ********

    public boolean isValidSerialPopup(ArrayList<WO_Part> finalPartArraylist, int position) {

        boolean isValid = true;
        try {

            WO_Part wopartObject = finalPartArraylist.get(position);

            String partSerial = wopartObject.Is_Serialize;
            String vendorLot= wopartObject.Is_VendorLotNumber;
            String experationDate = wopartObject.Is_ExpirationDate;


            if (partSerial.equalsIgnoreCase("true")) {

                if (serialNoEditText.getText().toString().length() == 0) {

                    isValid = false;
                }

            }

            if (vendorLot.equalsIgnoreCase("true")) {

                if (vendorLotNoEditText.getText().toString().length() == 0) {
                    isValid = false;
                }
            }
            if (experationDate.equalsIgnoreCase("true")) {

                if (expirationDateEditText.getText().toString().length() == 0) {

                    isValid = false;
                }
            }

            // Text that does not parse as a number throws, the put-back check is skipped, and
            // isValid keeps what the mandatory checks set.
            double putBack = Double.parseDouble(putBackQuantityEditText.getText().toString());

            // Put-back may equal but not exceed the issued amount, e.g. 5 issued allows 5 but
            // rejects 6.
            if (wopartObject.Actual_Quantity < putBack) {

                Toast.makeText(getActivity(), masterLanguage.getMaping("putbackquantitymustbelessthasameissueqty", "PutBack quantity must be less than or same as Issued Quantity."), Toast.LENGTH_SHORT).show();
                isValid = false;

            }




        } catch (Exception e) {

        }

        if (!isValid) {

            // Shown for every invalid result, so an excess put-back also shows this toast after
            // the one above.
            Toast.makeText(getActivity(), masterLanguage.getMaping("feildmarkwithmandatory", "fields marked with * are mandatory."), Toast.LENGTH_SHORT).show();
        }

        return isValid;

    }

    public ArrayList<WO_Part> saveCurrentData(ArrayList<WO_Part> finalPartArraylist, int position) {

        try {

            // Only serial, vendor lot and expiration text are written back; the object is changed
            // in place and the same list is returned.
            WO_Part wopartObject = finalPartArraylist.get(position);

            wopartObject.part_serial_no = serialNoEditText.getText().toString();
            wopartObject.Vendor_Lot_ID = vendorLotNoEditText.getText().toString();

            wopartObject.Expiration_date = expirationDateEditText.getText().toString();

            finalPartArraylist.set(position, wopartObject);
        } catch (Exception e) {

        }

        return finalPartArraylist;
    }


    @Override
    public void onError() {

    }


}
