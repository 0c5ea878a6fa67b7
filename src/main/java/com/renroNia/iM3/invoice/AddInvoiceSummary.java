/*
 * Shows and edits one invoice's charge summary. Its figures come from an InvoiceSummaryObject and
 * a list of per-tax rows passed in the fragment arguments, and its tax labels are resolved against
 * the default facility's taxes stored in preferences. After onActivityCreated binds the views,
 * onStart fills them through setSummaryData, and losing focus on several edit fields recomputes
 * sales tax and the invoice total from the text on screen. The OK button posts the edited values;
 * a successful reply triggers a fetch whose result replaces summaryObject, refreshes the screen
 * and opens SuccessPopup. Two boolean flags tell the shared onSuccess callback which request
 * answered.
 */
package com.renroNia.iM3.invoice;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.InvoiceSummaryObject;
import com.renroNia.iM3.objects.InvoiceTaxObject;
import com.renroNia.iM3.objects.InvoiceTaxSummaryObject;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own focus listener for the editable charge fields and as the callback for both web
 * requests, so every reply arrives in onSuccess whichever method sent it.
 */
public class AddInvoiceSummary extends MasterFragment implements
		View.OnFocusChangeListener, WebserviceResultInterface {

	private Activity activity;
	private View view;

	/**
	 * Set by callWebserviceToUpdateSummary and cleared by callWebserviceToGetSummary, with
	 * GetInvoiceSummary set the opposite way, so exactly one of the two flags is true after either
	 * call; before any request both are false and onSuccess does nothing.
	 */
	private boolean updtInvoiceSummary = false;
	private boolean GetInvoiceSummary = false;
	TextView partTotalTextView, laborChargeTextView,
			invoiceTotalTextView, totalMiscChargeTextview;
	EditText miscMaterialTextView, shopSuppliesTextView,
			salesTaxTextView, discountTextView, shippingTextView,
			applyAdvanceTextView, disposalFeesEditText, calloutFeesEditText,
			tradeInEditText, handlingEditText, deductableChargesEditText;
	/**
	 * Kept from onCreateView so setSummaryData can later inflate one row per tax into llTax.
	 */
	LayoutInflater inflater;
	ViewGroup container;
	TextView invoiceTax, invoiceTaxValue;
	TextView netAmountTextView;

	Button previousButton, nextButton, okButton;

	TextView taxLabourChargeTextView, taxMiscMaterialTextView,
			taxCalloutTextview, taxShippingTextView, taxTradeInTextView,
			taxHandlingTextView, taxDeductableTextView;

	/**
	 * Assigned to this in setSummaryData and handed to RequestHandler by both request methods; it
	 * stays null until onStart has run.
	 */
	WebserviceResultInterface resultInterface;
	/**
	 * Current summary, read by setSummaryData, calculateSalesTax and the discount handler, and
	 * replaced as a whole in onSuccess after a fetch.
	 */
	InvoiceSummaryObject summaryObject;
	/**
	 * Taxes for the default facility, parsed from preferences in setSummaryData and used only to
	 * turn each charge's ITax code into a display name.
	 */
	ArrayList<InvoiceTaxObject> ITaxList = new ArrayList<InvoiceTaxObject>();
	/**
	 * Rows of tax name and amount shown in llTax, taken from the arguments in onCreate.
	 */
	ArrayList<InvoiceTaxSummaryObject> summaryObjectArrayList = new ArrayList<InvoiceTaxSummaryObject>();

	private Bundle bundle;

	TextView hdrSummary, charge, tax, parttotal, laborcharge, miscmaterials,
			shipping, tradeIn, handlingCharges, invoiceTotal, totalmisccharges,
			dudcutibleCharges,callOutFees;

	/**
	 * Container for the tax rows that setSummaryData rebuilds.
	 */
	LinearLayout llTax;

	/**
	 * Stores both values in the arguments under the keys onCreate reads back; creating the
	 * fragment any other way leaves getArguments null and onCreate throws.
	 */
	public static AddInvoiceSummary newInstance(InvoiceSummaryObject summaryObject,
			ArrayList<InvoiceTaxSummaryObject> summaryObjectArrayList2) {

		AddInvoiceSummary fragment = new AddInvoiceSummary();
		Bundle bundle = new Bundle();
		bundle.putSerializable("SUMMARY_OBJECT", summaryObject);
		bundle.putSerializable("SUMMARY_LIST", summaryObjectArrayList2);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs once per fragment instance, so the arguments are the only data source until a fetch
		// replaces summaryObject.
		bundle = getArguments();
		summaryObject = (InvoiceSummaryObject) bundle
				.getSerializable("SUMMARY_OBJECT");
		summaryObjectArrayList = bundle
				.getParcelableArrayList("SUMMARY_LIST");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		this.inflater = inflater;
		this.container = container;
		view = inflater.inflate(R.layout.invoice_summery, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// onActivityCreated comes before onStart, so every view field is bound before
		// setSummaryData writes to it.
		super.onActivityCreated(savedInstanceState);
		initialize();
	}

	@Override
	public void onStart() {
		// onStart runs again whenever the fragment becomes visible again, for example after
		// returning from the back stack, so whatever the fields held is overwritten with
		// summaryObject's values.
		super.onStart();
		setSummaryData();
	}

	/**
	 * Writes summaryObject into the fields, sets whether shop supplies can be edited, rebuilds the
	 * tax rows and resolves each charge's tax label; it is called from onStart and again after a
	 * successful fetch.
	 */
	private void setSummaryData() {
		resultInterface = this;

		partTotalTextView.setText(Util
				.displayString(summaryObject.Part_Total_rate));
		laborChargeTextView.setText(Util
				.displayString(summaryObject.Labor_Total_Cost));

		miscMaterialTextView.setText(Util
				.displayString(summaryObject.Total_Misc_Material));
		shopSuppliesTextView.setText(Util
				.displayString(summaryObject.Shaft_supply));
		disposalFeesEditText.setText(Util
				.displayString(summaryObject.Disposal_Fees));

		salesTaxTextView.setText(Util.displayString(summaryObject.Tax));
		discountTextView.setText(Util.displayString(summaryObject.discount));

		shippingTextView.setText(Util
				.displayString(summaryObject.Shipping_Charges));
		tradeInEditText.setText(Util.displayString(summaryObject.TradeIn));
		handlingEditText.setText(Util
				.displayString(summaryObject.Handling_Charges));
		deductableChargesEditText.setText(Util
				.displayString(summaryObject.Deductable_Charges));

		// Unlike the neighbouring fields, these two values are parsed and shown with exactly two
		// decimals, e.g. "12.5" becomes "12.50"; the parsing sits outside any try, so both must be
		// numeric strings.
		double totalMiscCharges = Double
				.parseDouble(summaryObject.TotalMiscCharges);
		totalMiscChargeTextview.setText(String.format("%.2f", totalMiscCharges));
		
		double callOutFees = Double
			.parseDouble(summaryObject.CallOutFees);
		calloutFeesEditText.setText(String.format("%.2f", callOutFees));

		applyAdvanceTextView.setText(Util
				.displayString(summaryObject.Apply_Advance));

		invoiceTotalTextView.setText(Util
				.displayString(summaryObject.Total_Invoice_Cost));

		// Only the text "true", in any letter case, enables editing shop supplies; if
		// Charge_Shop_Supplies is null the NullPointerException is swallowed and the field keeps
		// its current state.
		try {
			if (summaryObject.Charge_Shop_Supplies.equalsIgnoreCase("true")) {
				shopSuppliesTextView.setEnabled(true);
				shopSuppliesTextView
						.setBackgroundResource(R.drawable.edit_text_background_rounded);
			} else {
				shopSuppliesTextView.setEnabled(false);
				shopSuppliesTextView
						.setBackgroundResource(R.drawable.edit_text_disable_border);
			}
		} catch (Exception e) {
		}

		// Finds the first facility whose IFacility_Code matches the default facility code,
		// ignoring case, and rebuilds ITaxList from its ApplicableTaxes, a JSON array stored as a
		// string. If nothing matches, the list keeps its previous contents; any JSON error stops
		// parsing silently and can leave a partly filled list.
		try {

			JSONArray jsonArray = new JSONArray(
					preferencesObj.getFacilityTax(getActivity()));

			Log.v("jsonArray", "" + jsonArray);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjectResponse = jsonArray.getJSONObject(i);

				String IFCode = jsonObjectResponse.getString("IFacility_Code");

				if (IFCode
						.equalsIgnoreCase(preferencesObj
								.getDefaultIFacilityCode(getActivity()))) {

					String jsonArrayObject = jsonObjectResponse
							.getString("ApplicableTaxes");

					JSONArray array = new JSONArray(jsonArrayObject);

					ITaxList.clear();
					for (int jsonObject2 = 0; jsonObject2 < array.length(); jsonObject2++) {
						JSONObject jsonObjectResponse1 = array
								.getJSONObject(jsonObject2);

						InvoiceTaxObject taxObject = new InvoiceTaxObject();

						taxObject.ITax = jsonObjectResponse1.getString("ITax");

						taxObject.TaxName = jsonObjectResponse1
								.getString("TaxName");

						ITaxList.add(taxObject);
					}

					// Stops at the first match, so a later entry with the same facility code is
					// never read.
					break;
				}
			}

		} catch (Exception e) {
		}

		// Cleared first because this method runs on every onStart and after each fetch; without
		// it, rows would pile up.
		llTax.removeAllViews();
		ArrayList<InvoiceTaxSummaryObject> summaryObjectArrayList2 = new ArrayList<InvoiceTaxSummaryObject>();
		for (int i = 0; i < summaryObjectArrayList.size(); i++) {
			// This reassigns the fragment's view field, so after the loop it refers to the last
			// inflated tax row rather than the root layout; initialize has already done its
			// lookups by then.
			view = inflater.inflate(R.layout.invoice_tax_dynamic_view,
					container, false);
			invoiceTax = (TextView) view
					.findViewById(R.id.invoice_tax_textView);
			invoiceTaxValue = (TextView) view
					.findViewById(R.id.invoice_tax_edittext);
			// addView comes after the parse, so a row whose Value is null or not numeric is never
			// shown; a Value of "7.5" appears as "7.50".
			try {

				invoiceTax.setText(summaryObjectArrayList.get(i).Tax);
				double value = Double.parseDouble(summaryObjectArrayList.get(i).Value);
				
				invoiceTaxValue.setText(String.format("%.2f",
						value));
				llTax.addView(view);
			} catch (Exception e) {
			}
		}

		// Each charge's ITax code is compared with every tax entry, ignoring case; a code with no
		// match leaves that label as it was.
		for (int i = 0; i < ITaxList.size(); i++) {
			if (Util.displayString(summaryObject.LaborCostProvincialITax)
					.equalsIgnoreCase(ITaxList.get(i).ITax)) {
				taxLabourChargeTextView.setText(Util
						.displayString(ITaxList.get(i).TaxName));
			}
			if (Util.displayString(summaryObject.MiscPartProvincialITax)
					.equalsIgnoreCase(ITaxList.get(i).ITax)) {
				taxMiscMaterialTextView.setText(Util
						.displayString(ITaxList.get(i).TaxName));
			}
			if (Util.displayString(summaryObject.CallOutProvincialITax)
					.equalsIgnoreCase(ITaxList.get(i).ITax)) {
				taxCalloutTextview.setText(Util
						.displayString(ITaxList.get(i).TaxName));
			}
			if (Util.displayString(summaryObject.ShippingProvincialITax)
					.equalsIgnoreCase(ITaxList.get(i).ITax)) {
				taxShippingTextView.setText(Util
						.displayString(ITaxList.get(i).TaxName));
			}
			if (Util.displayString(summaryObject.TradeInProvincialITax)
					.equalsIgnoreCase(ITaxList.get(i).ITax)) {
				taxTradeInTextView.setText(Util
						.displayString(ITaxList.get(i).TaxName));
			}
			if (Util.displayString(summaryObject.HandlingProvincialITax)
					.equalsIgnoreCase(ITaxList.get(i).ITax)) {
				taxHandlingTextView.setText(Util
						.displayString(ITaxList.get(i).TaxName));
			}
			if (Util.displayString(summaryObject.DeductableProvincialITax)
					.equalsIgnoreCase(ITaxList.get(i).ITax)) {
				taxDeductableTextView.setText(Util
						.displayString(ITaxList.get(i).TaxName));
			}

		}

		// A code of "0" means no tax was chosen; these checks run after the loop, so they win over
		// any tax entry whose ITax is also "0", and the label shows the localized "Select".
		if (Util.displayString(summaryObject.LaborCostProvincialITax)
				.equalsIgnoreCase("0")) {
			taxLabourChargeTextView.setText(masterLanguage.getMaping("select", "Select"));
		}
		if (Util.displayString(summaryObject.MiscPartProvincialITax)
				.equalsIgnoreCase("0")) {
			taxMiscMaterialTextView.setText(masterLanguage.getMaping("select", "Select"));
		}
		if (Util.displayString(summaryObject.CallOutProvincialITax)
				.equalsIgnoreCase("0")) {
			taxCalloutTextview.setText(masterLanguage.getMaping("select", "Select"));
		}
		if (Util.displayString(summaryObject.ShippingProvincialITax)
				.equalsIgnoreCase("0")) {
			taxShippingTextView.setText(masterLanguage.getMaping("select", "Select"));
		}
		if (Util.displayString(summaryObject.TradeInProvincialITax)
				.equalsIgnoreCase("0")) {
			taxTradeInTextView.setText(masterLanguage.getMaping("select", "Select"));
		}
		if (Util.displayString(summaryObject.HandlingProvincialITax)
				.equalsIgnoreCase("0")) {
			taxHandlingTextView.setText(masterLanguage.getMaping("select", "Select"));
		}
		if (Util.displayString(summaryObject.DeductableProvincialITax)
				.equalsIgnoreCase("0")) {
			taxDeductableTextView.setText(masterLanguage.getMaping("select", "Select"));
		}

	}

	/**
	 * Recomputes sales tax from the current field text when the invoice is taxable; otherwise it
	 * restores the server's Tax and greys out the field. In both cases it then recalculates the
	 * invoice total so the total includes the new tax figure.
	 */
	private void calculateSalesTax() {

		// Any other value, including "0", takes the else branch.
		if (summaryObject.Is_Taxable.equalsIgnoreCase("1")) {

			double Part_Tax = 0;
			try {
				Part_Tax = Double.parseDouble(summaryObject.Part_Tax);
			} catch (Exception e) {
			}

			double laborCharge = 0;
			try {
				laborCharge = Double.parseDouble(laborChargeTextView.getText()
						.toString());
			} catch (Exception e) {
			}

			double miscMaterial = 0;
			try {
				miscMaterial = Double.parseDouble(miscMaterialTextView
						.getText().toString());
			} catch (Exception e) {
			}
			
			double calloutFees = 0;
			try {
				calloutFees = Double.parseDouble(calloutFeesEditText
						.getText().toString());
			} catch (Exception e) {
			}
			
			double shipping = 0;
			try {
				shipping = Double.parseDouble(shippingTextView
						.getText().toString());
			} catch (Exception e) {
			}
			
			double tradeIn = 0;
			try {
				tradeIn = Double.parseDouble(tradeInEditText
						.getText().toString());
			} catch (Exception e) {
			}
			
			double handling = 0;
			try {
				handling = Double.parseDouble(handlingEditText
						.getText().toString());
			} catch (Exception e) {
			}
			
			double deductable = 0;
			try {
				deductable = Double.parseDouble(deductableChargesEditText
						.getText().toString());
			} catch (Exception e) {
			}

			double shopSupplies = 0;
			try {
				shopSupplies = Double.parseDouble(shopSuppliesTextView
						.getText().toString());
			} catch (Exception e) {
			}

			double disposalFees = 0;
			try {
				disposalFees = Double.parseDouble(disposalFeesEditText.getText()
						.toString());
			} catch (Exception e) {
			}

			double POTax = 0;
			try {
				POTax = Double.parseDouble(summaryObject.POTax);
			} catch (Exception e) {
			}

			// Taxable base is every charge except the parts total; parts contribute only their
			// precomputed Part_Tax. Any field that fails to parse counts as 0. Example: labor 100,
			// misc 50, POTax 8 gives 12, plus Part_Tax 3.4 gives 15.4, rounded to two decimals,
			// shown as "15.4".
			double saleTax = Math.round((((laborCharge + miscMaterial
					+ shopSupplies + disposalFees+calloutFees+shipping+tradeIn+handling+deductable) * POTax / 100) + Part_Tax) * 100) / 100.0;

			// Concatenation gives Java's double text, e.g. 15.0 shows as "15.0", which
			// calculateInvoiceTotal parses back.
			salesTaxTextView.setText(saleTax + "");
		} else {
			salesTaxTextView.setText(Util.displayString(summaryObject.Tax));
			try {
				salesTaxTextView
						.setBackgroundResource(R.drawable.edit_text_disable_border);
			} catch (Exception e) {
			}
		}
		calculateInvoiceTotal();

	}

	/**
	 * Sums every charge field as currently shown, adds sales tax and the apply-advance value, and
	 * subtracts the discount; any field whose text fails to parse counts as 0. Example: parts 200,
	 * labor 100, tax 15.4, discount 20 and all else 0 gives 295.4. The sum is shown without
	 * rounding.
	 */
	private void calculateInvoiceTotal() {
		double partTotal = 0;
		try {
			partTotal = Double.parseDouble(partTotalTextView.getText()
					.toString());
		} catch (Exception e) {
		}

		double laborCharge = 0;
		try {
			laborCharge = Double.parseDouble(laborChargeTextView.getText()
					.toString());
		} catch (Exception e) {
		}

		double miscMarterial = 0;
		try {
			miscMarterial = Double.parseDouble(miscMaterialTextView.getText()
					.toString());
		} catch (Exception e) {
		}

		double shopSupplies = 0;
		try {
			shopSupplies = Double.parseDouble(shopSuppliesTextView.getText()
					.toString());
		} catch (Exception e) {
		}

		double salesTax = 0;
		try {
			salesTax = Double
					.parseDouble(salesTaxTextView.getText().toString());
		} catch (Exception e) {
		}

		double shipping = 0;
		try {
			shipping = Double.parseDouble(shippingTextView.getText().toString());
		} catch (Exception e) {
		}

		double applyAdvance = 0;
		try {
			applyAdvance = Double.parseDouble(applyAdvanceTextView.getText()
					.toString());
		} catch (Exception e) {
		}

		double discount = 0;
		try {
			discount = Double.parseDouble(discountTextView.getText().toString());
		} catch (Exception e) {
		}

		double disposalFees = 0;
		try {
			disposalFees = Double.parseDouble(disposalFeesEditText.getText()
					.toString());
		} catch (Exception e) {
		}

		double invoiceTotal = 0;
		double calloutFees = 0;
		try {
			calloutFees = Double.parseDouble(calloutFeesEditText
					.getText().toString());
		} catch (Exception e) {
		}
		
		double tradeIn = 0;
		try {
			tradeIn = Double.parseDouble(tradeInEditText
					.getText().toString());
		} catch (Exception e) {
		}
		
		double handling = 0;
		try {
			handling = Double.parseDouble(handlingEditText
					.getText().toString());
		} catch (Exception e) {
		}
		
		double deductable = 0;
		try {
			deductable = Double.parseDouble(deductableChargesEditText
					.getText().toString());
		} catch (Exception e) {
		}

		invoiceTotal = partTotal + laborCharge + miscMarterial + shopSupplies
				+ salesTax + shipping + applyAdvance + disposalFees+calloutFees+tradeIn+handling+deductable
				- discount;

		invoiceTotalTextView.setText(invoiceTotal + "");

	}

	/**
	 * Binds every view from the root layout, shows the invoice number from preferences, attaches
	 * focus and click listeners, and replaces each static label with its localized text, passing
	 * the layout's own text as the second argument. It must run while view still holds the root
	 * layout, before setSummaryData inflates tax rows into it.
	 */
	private void initialize() {

		MainMenu.setMenuAdapter(1);
		activity = getActivity();
		previousButton = (Button) view
				.findViewById(R.id.invoice_summary_previous_button);
		nextButton = (Button) view
				.findViewById(R.id.invoice_summary_next_button);
		okButton = (Button) view.findViewById(R.id.invoice_summary_ok_button);
		okButton.setText(masterLanguage.getMaping("ok", okButton.getText().toString()));
		partTotalTextView = (TextView) view
				.findViewById(R.id.invoice_summary_part_total_editText);
		laborChargeTextView = (TextView) view
				.findViewById(R.id.invoice_summary_labour_charges_editText);
		miscMaterialTextView = (EditText) view
				.findViewById(R.id.invoice_summary_misc_material_editText);
		shopSuppliesTextView = (EditText) view
				.findViewById(R.id.invoice_summary_shop_supplies_editText);
		salesTaxTextView = (EditText) view
				.findViewById(R.id.invoice_summary_sales_tax_editText);
		discountTextView = (EditText) view
				.findViewById(R.id.invoice_summary_Discount_editText);
		shippingTextView = (EditText) view
				.findViewById(R.id.invoice_summary_shipping_editText);
		applyAdvanceTextView = (EditText) view
				.findViewById(R.id.invoice_summary_apply_advance_editText);
		invoiceTotalTextView = (TextView) view
				.findViewById(R.id.invoice_invoice_total_editText);

		disposalFeesEditText = (EditText) view
				.findViewById(R.id.invoice_summary_disposal_fees_editText);

		totalMiscChargeTextview = (TextView) view
				.findViewById(R.id.invoice_summary_total_misc_textview);
		calloutFeesEditText = (EditText) view
				.findViewById(R.id.invoice_summary_callout_editText);
		tradeInEditText = (EditText) view
				.findViewById(R.id.invoice_summary_tradein_editText);
		handlingEditText = (EditText) view
				.findViewById(R.id.invoice_summary_handling_charges_editText);
		deductableChargesEditText = (EditText) view
				.findViewById(R.id.invoice_summary_deductable_charges_editText);
		TextView invoiceNoTextView = (TextView) view
				.findViewById(R.id.summary_header_invoice_no_textView);

		// The header shows getInvoiceId, while both requests send getIInvoiceId.
		invoiceNoTextView.setText(preferencesObj.getInvoiceId(activity));

		// Only these seven fields recalculate on focus loss; edits to callout, trade-in, handling
		// and deductible are picked up only when one of these fields triggers a recalculation.
		miscMaterialTextView.setOnFocusChangeListener(this);
		discountTextView.setOnFocusChangeListener(this);
		shopSuppliesTextView.setOnFocusChangeListener(this);
		shippingTextView.setOnFocusChangeListener(this);
		applyAdvanceTextView.setOnFocusChangeListener(this);
		salesTaxTextView.setOnFocusChangeListener(this);
		disposalFeesEditText.setOnFocusChangeListener(this);

		// Posts the edited values; through onSuccess, the reply leads to a fetch and then to the
		// success popup.
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callWebserviceToUpdateSummary();
			}
		});

		// Opens the popup directly, without sending the edited values.
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openSuccessPopup();
			}
		});

		previousButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to the previous screen, leaving any edits unsent.
				getFragmentManager().popBackStack();
			}
		});

		taxLabourChargeTextView = (TextView) view
				.findViewById(R.id.tax_labour_charges_textview);
		taxMiscMaterialTextView = (TextView) view
				.findViewById(R.id.tax_misc_material_textview);
		taxCalloutTextview = (TextView) view
					.findViewById(R.id.tax_callout_fees_textview);
		taxShippingTextView = (TextView) view
				.findViewById(R.id.tax_shipping_textview);
		taxTradeInTextView = (TextView) view
				.findViewById(R.id.tax_trade_in_textview);
		taxHandlingTextView = (TextView) view
				.findViewById(R.id.tax_handling_charges_textview);
		taxDeductableTextView = (TextView) view
				.findViewById(R.id.tax_deductable_charges_textview);
		llTax = (LinearLayout) view.findViewById(R.id.ll_invoice_tax);

		// Each label is looked up by key, with the layout's text passed alongside.
		hdrSummary = (TextView) view.findViewById(R.id.summary);
		hdrSummary.setText(masterLanguage.getMaping("summary", hdrSummary.getText().toString()));
		charge = (TextView) view.findViewById(R.id.change);
		charge.setText(masterLanguage.getMaping("charge", charge.getText().toString()));
		tax = (TextView) view.findViewById(R.id.tax);
		tax.setText(masterLanguage.getMaping("tax", tax.getText().toString()));
		parttotal = (TextView) view.findViewById(R.id.parts_total_us);
		parttotal.setText(masterLanguage.getMaping("Parttotal", parttotal.getText().toString()));
		laborcharge = (TextView) view.findViewById(R.id.labor_charges_us);
		laborcharge.setText(masterLanguage.getMaping("laborchange", laborcharge.getText().toString()));
		miscmaterials = (TextView) view.findViewById(R.id.misc_materials_us);
		miscmaterials.setText(masterLanguage.getMaping("miscmaterial", miscmaterials.getText().toString()));
		totalmisccharges = (TextView) view.findViewById(R.id.total_misc_charges);
		totalmisccharges.setText(masterLanguage.getMaping("totalmisccharge", totalmisccharges.getText().toString()));
		callOutFees = (TextView) view.findViewById(R.id.callout_fees);
		callOutFees.setText(masterLanguage.getMaping("calloutfees", callOutFees.getText().toString()));
		shipping = (TextView) view.findViewById(R.id.shipping_us);
		shipping.setText(masterLanguage.getMaping("shipping", shipping.getText().toString()));
		tradeIn = (TextView) view.findViewById(R.id.trade_in);
		tradeIn.setText(masterLanguage.getMaping("tradein", tradeIn.getText().toString()));
		handlingCharges = (TextView) view.findViewById(R.id.handling_charges);
		handlingCharges.setText(masterLanguage.getMaping("handlingcharge", handlingCharges.getText().toString()));
		dudcutibleCharges = (TextView) view.findViewById(R.id.deductable_charges);
		dudcutibleCharges.setText(masterLanguage.getMaping("deductablecharge", dudcutibleCharges.getText().toString()));
		invoiceTotal = (TextView) view.findViewById(R.id.invoice_total_us);
		invoiceTotal.setText(masterLanguage.getMaping("invoicetotal", invoiceTotal.getText().toString()));
	}

	/**
	 * Collects seven field texts, keeping "0" for any read that throws, sets the flags so
	 * onSuccess treats the reply as an update, and posts them with the company code and invoice
	 * id. Callout, trade-in, handling, deductible and apply-advance values are not part of this
	 * request.
	 */
	protected void callWebserviceToUpdateSummary() {

		String discount = "0", totalInvoiceCost = "0", shaftSupply = "0", salesTax = "0", toatlMisc = "0", shipping = "0", disposalFees = "0";

		try {
			discount = discountTextView.getText().toString();
		} catch (Exception e) {
		}

		try {
			totalInvoiceCost = invoiceTotalTextView.getText().toString();
		} catch (Exception e) {
		}

		try {
			shaftSupply = shopSuppliesTextView.getText().toString();
		} catch (Exception e) {
		}

		try {
			salesTax = salesTaxTextView.getText().toString();
		} catch (Exception e) {
		}

		try {
			toatlMisc = miscMaterialTextView.getText().toString();
		} catch (Exception e) {
		}

		try {
			shipping = shippingTextView.getText().toString();
		} catch (Exception e) {
		}

		try {
			disposalFees = disposalFeesEditText.getText().toString();
		} catch (Exception e) {
		}

		// Must be set before the request, because the reply arrives in onSuccess, which reads
		// these flags to choose its branch.
		updtInvoiceSummary = true;
		GetInvoiceSummary = false;

		RequestHandler handler = new RequestHandler();

		Map<String, String> nameValuePair = new HashMap<String, String>();
		nameValuePair.put("pintCompanyCode",
				SettingPreferences.getCompanyCode(getActivity()));
		nameValuePair.put("pintInvoiceNo",
				preferencesObj.getIInvoiceId(getActivity()));
		nameValuePair.put("Discount", discount);
		nameValuePair.put("TotalInvoiceCost", totalInvoiceCost);
		nameValuePair.put("ShaftSupply", shaftSupply);
		nameValuePair.put("SalesTax", salesTax);
		nameValuePair.put("MiscMaterails", toatlMisc);
		nameValuePair.put("Shipping", shipping);
		nameValuePair.put("DisposalFees", disposalFees);
		handler.sendPostRequest(getActivity(), NetworkUrl.updtInvoiceSummary,
				nameValuePair, resultInterface);
	}

	/**
	 * Each case acts only when its field loses focus; misc material and shop supplies go through
	 * calculateSalesTax, which ends by recalculating the total, while the other fields update the
	 * total directly.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		double discount = 0;

		double totalInvoiceCost = 0;

		switch (v.getId()) {

		case R.id.invoice_summary_misc_material_editText:
			if (!hasFocus) {
				calculateSalesTax();
			}
		case R.id.invoice_summary_shop_supplies_editText:
			if (!hasFocus) {
				calculateSalesTax();
			}
			break;

		case R.id.invoice_summary_sales_tax_editText:
			if (!hasFocus) {
				calculateInvoiceTotal();
			}
			break;

		case R.id.invoice_summary_apply_advance_editText:
			if (!hasFocus) {
				calculateInvoiceTotal();
			}
			break;
		case R.id.invoice_summary_disposal_fees_editText:
			if (!hasFocus) {
				calculateInvoiceTotal();
			}
			break;

		// Adjusts the total stored in summaryObject, not the one on screen, by adding back the
		// original discount and subtracting the new one. Example: stored total 500, stored
		// discount 20, new discount 50 gives 470. Changes to other fields since loading are not
		// reflected in this result.
		case R.id.invoice_summary_Discount_editText:

			if (!hasFocus) {

				try {
					discount = Double.parseDouble(discountTextView.getText()
							.toString());
				} catch (Exception e) {
				}

				double prevDiscount = Double
						.parseDouble(summaryObject.discount);
				double Total_Invoice_Cost = Double
						.parseDouble(summaryObject.Total_Invoice_Cost);

				totalInvoiceCost = Total_Invoice_Cost + prevDiscount - discount;
				invoiceTotalTextView.setText(totalInvoiceCost + "");
			}
			break;

		case R.id.invoice_summary_shipping_editText:
			if (!hasFocus) {
				calculateInvoiceTotal();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Marks the next reply as a fetch and requests the summary for the current invoice and default
	 * facility; in this class it is called only from onSuccess after an update succeeds.
	 */
	protected void callWebserviceToGetSummary() {

		updtInvoiceSummary = false;
		GetInvoiceSummary = true;

		RequestHandler handler = new RequestHandler();

		Map<String, String> nameValuePair = new HashMap<String, String>();
		nameValuePair.put("pintCompanyCode",
				SettingPreferences.getCompanyCode(getActivity()));
		nameValuePair.put("pintIInvoiceNo",
				preferencesObj.getIInvoiceId(getActivity()));
		nameValuePair.put("pintIFacilityCode",
				preferencesObj.getDefaultIFacilityCode(getActivity()));
		handler.sendPostRequest(getActivity(), NetworkUrl.GetInvoiceSummary,
				nameValuePair, resultInterface);
	}

	/**
	 * Registers this fragment as the dialog's target with request code 103, so the dialog can
	 * reach it through getTargetFragment, then shows it under the tag ADDRESS_DIALOG.
	 */
	private void openSuccessPopup() {
		SuccessPopup successPopup = SuccessPopup.newInstance();
		successPopup.setTargetFragment(AddInvoiceSummary.this, 103);
		successPopup.show(getFragmentManager(), "ADDRESS_DIALOG");
	}

	/**
	 * A failed request shows nothing and leaves both flags as they were, so the next successful
	 * reply is still routed by them.
	 */
	@Override
	public void onError() {

	}

	@Override
	public void onSuccess(String responce) {

		// Any reply that contains the text "error", case-sensitive and anywhere in the body,
		// counts as a failure.
		if (updtInvoiceSummary) {
			if (responce.contains("error")) {
				Util.displayToast(
						getActivity(),
						masterLanguage.getMaping("erroroccuredupdatingsummary", "Error occurred while updating summary"));
			} else {
				callWebserviceToGetSummary();
			}
		} else if (GetInvoiceSummary) {

			if (responce.contains("error")) {
				Util.displayToast(
						getActivity(),
						masterLanguage.getMaping("erroroccuredgetingaddress", "Error occurred while getting Address"));
			} else {

				try {

					JSONObject response = new JSONObject(responce);

					JSONObject object = response.getJSONObject("NewDataSet");

					// Only a single Table object is handled; if Table is an array or missing,
					// nothing is updated and no popup appears.
					if (object.has("Table")) {
						if (object.get("Table") instanceof JSONObject) {
							object = object.getJSONObject("Table");

							// Each field is copied in its own try, so a missing key leaves only
							// that field at its default instead of skipping the rest.
							InvoiceSummaryObject summaryObject = new InvoiceSummaryObject();

							try {
								summaryObject.Apply_Advance = object
										.getString("Apply_Advance");
							} catch (Exception e) {
							}

							try {
								summaryObject.Deductable_Charges = object
										.getString("Deductable_Charges");
							} catch (Exception e) {
							}

							try {
								summaryObject.discount = object
										.getString("discount");
							} catch (Exception e) {
							}

							try {
								summaryObject.Handling_Charges = object
										.getString("Handling_Charges");
							} catch (Exception e) {
							}

							try {
								summaryObject.IInvoiceNo = object
										.getString("IInvoiceNo");
							} catch (Exception e) {
							}

							try {
								summaryObject.InvoiceNo = object
										.getString("InvoiceNo");
							} catch (Exception e) {
							}

							try {
								summaryObject.Labor_Total_Cost = object
										.getString("Labor_Total_Cost");
							} catch (Exception e) {
							}

							try {
								summaryObject.Part_Total_rate = object
										.getString("Part_Total_rate");
							} catch (Exception e) {
							}

							try {
								summaryObject.Shaft_supply = object
										.getString("Shaft_supply");
							} catch (Exception e) {
							}

							try {
								summaryObject.Shipping_Charges = object
										.getString("Shipping_Charges");
							} catch (Exception e) {
							}

							try {
								summaryObject.Tax = object.getString("Tax");
							} catch (Exception e) {
							}

							try {
								summaryObject.Total_Invoice_Cost = object
										.getString("Total_Invoice_Cost");
							} catch (Exception e) {
							}

							try {
								summaryObject.Total_Misc_Material = object
										.getString("Total_Misc_Material");
							} catch (Exception e) {
							}

							try {
								summaryObject.Total_Sales_Tax = object
										.getString("Total_Sales_Tax");
							} catch (Exception e) {
							}

							try {
								summaryObject.Is_Taxable = object
										.getString("Is_Taxable");
							} catch (Exception e) {
							}

							try {
								summaryObject.POTax = object.getString("POTax");
							} catch (Exception e) {
							}

							try {
								summaryObject.Charge_Shop_Supplies = object
										.getString("Charge_Shop_Supplies");
							} catch (Exception e) {
							}

							try {
								summaryObject.Part_Tax = object
										.getString("Part_Tax");
							} catch (Exception e) {
							}

							try {
								summaryObject.Disposal_Fees = object
										.getString("Disposal_Fees");
							} catch (Exception e) {
							}

							try {
								summaryObject.TotalMiscCharges = object
										.getString("TotalMiscCharges");
							} catch (Exception e) {
							}

							try {
								summaryObject.CallOutFees = object
										.getString("CallOutFees");
							} catch (Exception e) {
							}

							try {
								summaryObject.TradeIn = object
										.getString("TradeIn");
							} catch (Exception e) {
							}

							try {
								summaryObject.LaborCostProvincialITax = object
										.getString("LaborCostProvincialITax");
							} catch (Exception e) {
							}

							try {
								summaryObject.MiscPartProvincialITax = object
										.getString("MiscPartProvincialITax");
							} catch (Exception e) {
							}

							try {
								summaryObject.CallOutProvincialITax = object
										.getString("CallOutProvincialITax");
							} catch (Exception e) {
							}

							try {
								summaryObject.ShippingProvincialITax = object
										.getString("ShippingProvincialITax");
							} catch (Exception e) {
							}

							try {
								summaryObject.TradeInProvincialITax = object
										.getString("TradeInProvincialITax");
							} catch (Exception e) {
							}

							try {
								summaryObject.HandlingProvincialITax = object
										.getString("HandlingProvincialITax");
							} catch (Exception e) {
							}

							try {
								summaryObject.DeductableProvincialITax = object
										.getString("DeductableProvincialITax");
							} catch (Exception e) {
							}

							// The new object replaces the old one before setSummaryData runs, so
							// the screen, later tax calculations and the discount handler all use
							// the fetched values.
							AddInvoiceSummary.this.summaryObject = summaryObject;

							setSummaryData();
							openSuccessPopup();
						}
					}
				} catch (JSONException e) {
				}
			}
		}
	}
	/**
	 * Rounds by formatting with at most two decimals and parsing the text back, so 3.14159 becomes
	 * "3.14" and then 3.14, while 2.5 stays 2.5 because the pattern drops trailing zeros.
	 */
	double roundTwoDecimals(double d) {

		DecimalFormat twoDForm = new DecimalFormat("#.##");
		return Double.valueOf(twoDForm.format(d));

	}
}
