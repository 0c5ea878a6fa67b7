/*
 * Lists the labour lines of one quote and offers a button to add another. The quote id comes from
 * the arguments set by newInstance and is read in initialize. onResume reloads the labours for
 * that id every time the fragment returns to the front, so lines added on the AddQuotes screen
 * appear on return. The done button is hidden.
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
import com.renroNia.iM3.adapter.QuoteLabourListAdapter;
import com.renroNia.iM3.db.DBController_Quote_Labours;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.objects.QuoteLabour;

import java.util.ArrayList;

public class QuoteLabourList extends MasterFragment {

    private View view;
    private ListView lvlabours;
    private Button btAddQuote;
    private QuoteLabourListAdapter adapter;
    private Button btDone;
    private String quoteId;
    private DBController_Quote_Labours controller_labours;
    private ArrayList<QuoteLabour> list = null;
    private TextView quoteLabourListLabourLabelTextview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.quote_labour_list, container, false);
        return view;
    }

    public static QuoteLabourList newInstance(String quoteId) {
        QuoteLabourList quoteLabourList = new QuoteLabourList();
        Bundle bundle = new Bundle();
        bundle.putString("quoteId", quoteId);
        quoteLabourList.setArguments(bundle);
        return quoteLabourList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    /**
     * @caller OnActivityCreated();
     * @description initialization of views
     */
    private void initialize() {
        MainMenu.setMenuAdapter(5);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments quoteId stays null, and both the reload and the add button pass
            // that null on.
            quoteId = bundle.getString("quoteId");
        }
        controller_labours = new DBController_Quote_Labours(getActivity());
        lvlabours = (ListView) view.findViewById(R.id.lv_quote_labour_list);
        btAddQuote = (Button) view.findViewById(R.id.bt_quote_labour_add);
        btDone = (Button) view.findViewById(R.id.bt_quote_labour_done);
        btDone.setVisibility(View.GONE);
        quoteLabourListLabourLabelTextview=(TextView)view.findViewById(R.id.quote_labour_list_labour_label_textview);

        // Placeholder only; onResume replaces it with the database result.
        list = new ArrayList<QuoteLabour>();
        btAddQuote.setOnClickListener(new View.OnClickListener() {

            // Of this screen's state, only quoteId is passed to AddQuotes; the other arguments are
            // fixed.
            @Override
            public void onClick(View clickedView) {
                // go to AddQuotes screen to add quote
                MasterFragmentActivity.startFragment(AddQuotes.newInstance(null, 0, 0, 1, null, 0,
                        null,"","",quoteId,"",0), false, true);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // A null result leaves the previous adapter and visibility in place. An empty, non-null
        // list still gets an adapter.
        list = controller_labours.getLabours(quoteId);
        if (list != null) {
            lvlabours.setVisibility(View.VISIBLE);
            adapter = new QuoteLabourListAdapter(mContext, list, quoteId);
            lvlabours.setAdapter(adapter);
        }
    }
}
