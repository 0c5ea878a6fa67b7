/*
 * Shows the parts on one quote, named by the "quoteNo" argument, and lets the user add a part, go
 * back, or move on to labour. initialize reads the quote number from the arguments, loads the
 * labour list and the part list through the local database controllers, and wires the three
 * buttons. onResume repeats the part query so the list shows current rows when the user returns
 * from the add screen. onResume relies on fields that initialize sets, and onActivityCreated runs
 * before onResume in the fragment lifecycle.
 */
package com.renroNia.iM3.workorder.quotes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.QuotePartListAdapter;
import com.renroNia.iM3.db.DBController_Quote_Labours;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.objects.MasterPartQuote;
import com.renroNia.iM3.objects.QuoteLabour;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;

public class QuotePartListFragment extends MasterFragment {

    private View view;
    private Button btAdd, btNext, btPrev;
    private ListView lvQuotePart;
    private ArrayList<MasterPartQuote> data;
    private QuotePartListAdapter listAdapter;
    private DbController_WO_Part part;
    private Bundle bundle;
    private DBController_Quote_Labours labours;
    private ArrayList<QuoteLabour> labourList;
    private TextView quotePartListPartLabelTextview;

    /**
     * The quote number is stored under "quoteNo". initialize, onResume and every click handler
     * read it back from here.
     */
    public static QuotePartListFragment newInstance(String quoteNo){
        QuotePartListFragment fragment = new QuotePartListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("quoteNo",quoteNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.quote_part_list,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    /**
     * Sets bundle, part and lvQuotePart, which onResume uses, so it must run first.
     */
    private void initialize() {
        bundle = getArguments();
        labours = new DBController_Quote_Labours(mContext);
        // Read only once, here; the Next handler decides its target from this stored result.
        labourList = labours.getLabours(bundle.getString("quoteNo"));
        btAdd = view.findViewById(R.id.bt_quote_part_add);
        btNext = view.findViewById(R.id.bt_quote_part_next);
        btPrev = view.findViewById(R.id.bt_quote_part_prev);
        lvQuotePart = view.findViewById(R.id.lv_quote_part_list);
        quotePartListPartLabelTextview = (TextView) view.findViewById(R.id.quote_part_list_part_label_textview);
        data = new ArrayList<>();
        part = new DbController_WO_Part(getActivity());
        
        // The company code is kept as a string in settings and parsed here, so a non-numeric value
        // throws. On a null result no adapter is set and the list keeps its layout visibility.
        if ((data = part.getPartQuote(bundle.getString("quoteNo"), Integer.parseInt(SettingPreferences.getCompanyCode(getActivity())))) != null) {
            lvQuotePart.setVisibility(View.VISIBLE);
            listAdapter = new QuotePartListAdapter(getActivity(), data,bundle.getString("quoteNo"));
            lvQuotePart.setAdapter(listAdapter);
        }

        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen with 1 and 0 in the third and fourth arguments and the
                // quote number as the eighth; Next's fallback passes 0 and 1 and puts the quote
                // number tenth.
                MasterFragmentActivity.startFragment(AddQuotes.newInstance(null,0,1, 0,null,0,null,bundle.getString("quoteNo"),"","","",0),false,true);
            }
        });

        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null labour list leads to the labour listing; null leads straight to the
                // add screen.
                if(labourList != null){
                    MasterFragmentActivity.startFragment(QuoteLabourList.newInstance(bundle.getString("quoteNo")),false,true);

                }else {
                    MasterFragmentActivity.startFragment(AddQuotes.newInstance(null, 0, 0, 1, null, 0, null, "", "", bundle.getString("quoteNo"), "",0), false, true);
                }
            }
        });

        btPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Same query as initialize, building a fresh adapter so rows added elsewhere appear after
        // returning.
        if ((data = part.getPartQuote(bundle.getString("quoteNo"), Integer.parseInt(SettingPreferences.getCompanyCode(getActivity())))) != null) {
            lvQuotePart.setVisibility(View.VISIBLE);
            listAdapter = new QuotePartListAdapter(getActivity(), data,bundle.getString("quoteNo"));
            lvQuotePart.setAdapter(listAdapter);
        }
    }
}
