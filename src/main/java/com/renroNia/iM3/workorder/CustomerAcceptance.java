/*
 * A fragment that shows a translated header and three buttons leading to InvoiceWoAcceptance.
 * Android calls onCreate, onCreateView and then onActivityCreated in that order. onCreate reads
 * the optional arguments, onCreateView inflates and keeps the root view, and onActivityCreated
 * looks up the widgets and attaches the click handlers. Each button resets the stored IEQ number
 * to "0" and then opens the acceptance screen in its own mode: 1 for invoices, 2 for quotes or
 * estimates and 3 for work orders.
 */
package com.renroNia.iM3.workorder;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.interfacePackage.WebviewLoadInterface;
import com.renroNia.iM3.workorder.invoice.InvoiceWoAcceptance;

public class CustomerAcceptance extends MasterFragment implements WebviewLoadInterface {


	/**
	 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	Button btnInvoice, btnQuotes, btnWo;
	TextView tv_quote_header;
	String mParam1;
	String mParam2;
	private Dialog progressDialog;

	View view;

	public CustomerAcceptance() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment CustomerAcceptance.
	 */
	public static CustomerAcceptance newInstance(String param1, String param2) {
		// The values travel through the argument Bundle rather than the constructor, because
		// Android recreates fragments through the empty constructor and then restores the
		// arguments.
		CustomerAcceptance fragment = new CustomerAcceptance();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment built without newInstance has no arguments, and then mParam1 and mParam2 stay
		// null.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.customer_acceptance, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initView must run before setListeners, because setListeners uses the button fields that
		// initView fills from the inflated view.
		initView();
		setListeners();
	}

	private void setListeners() {
		btnInvoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears the stored IEQ number before the invoice screen opens, so it does not
				// start with a value left by an earlier selection.
				preferencesObj.setIEQNo(getActivity(), "0");
				// For Invoice
				MasterFragmentActivity.startFragment(InvoiceWoAcceptance.newInstance(1, "", ""), false, true);
			}
		});

		btnQuotes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same reset as the invoice button, followed by mode 2.
				preferencesObj.setIEQNo(getActivity(), "0");
				// For Quotes/ESt
				MasterFragmentActivity.startFragment(InvoiceWoAcceptance.newInstance(2, "", ""), false, true);
			}
		});

		btnWo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same reset again, followed by mode 3.
				preferencesObj.setIEQNo(getActivity(), "0");
				// For WorkOrders

				MasterFragmentActivity.startFragment(InvoiceWoAcceptance.newInstance(3, "", ""), false, true);
			}
		});
	}

	private void initView() {
		btnInvoice = view.findViewById(R.id.bt_Invoice);
		// Passes the layout's current label as the second argument of getMaping, next to the
		// lookup key. The same pattern is used for every widget below.
		btnInvoice.setText(masterLanguage.getMaping("invoice", btnInvoice.getText().toString()));

		btnQuotes = view.findViewById(R.id.bt_Quotes);
		btnQuotes.setText(masterLanguage.getMaping("quoteestimate", btnQuotes.getText().toString()));

		btnWo = view.findViewById(R.id.bt_WO);
		btnWo.setText(masterLanguage.getMaping("WorkOrder", btnWo.getText().toString()));

		tv_quote_header = view.findViewById(R.id.tv_quote_header);
		tv_quote_header.setText(masterLanguage.getMaping("custapproval", tv_quote_header.getText().toString()));

	}


	@Override
	public void onPageLoad() {
		// Both WebviewLoadInterface callbacks dismiss progressDialog, so they depend on
		// displayProgressDialog having assigned it first.
		progressDialog.dismiss();
	}

	@Override
	public void onPageLoadError() {
		progressDialog.dismiss();
	}

	private void displayProgressDialog() {
		// Builds a modal spinner with no title bar and a transparent background, which neither the
		// back key nor an outside touch can dismiss. It only goes away when one of the page-load
		// callbacks dismisses it.
		progressDialog = new Dialog(getActivity());
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.dialog_progress);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		progressDialog.show();
	}
}
