/*
 * Shows the work-order quotes, either all of them or, when created with fromUpload true, only the
 * selected ones, and opens AddQuotes for a new quote. onResume reloads the list from
 * DBController_WO_quotes on each resume. notifyAdapter lets other code rebuild the list from the
 * selected quotes without a fragment reference, which is why most fields are static. Those statics
 * are cleared in onDestroy only when the activity that set them is finishing.
 */
package com.renroNia.iM3.workorder.quotes;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.QuoteAdapter;
import com.renroNia.iM3.db.DBController_WO_quotes;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.objects.WO_quotes;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import java.util.ArrayList;

public class QuoteListFragment extends MasterFragment {

    private View view;
    /**
     * Public and static, so other classes read this list view directly.
     */
    public static ListView lvQuotes;
    private Button btAddQuote;
    /**
     * These fields are static so that notifyAdapter can reach the list from outside. It works only
     * after initialize has run in an instance whose activity has not finished.
     */
    private static ArrayList<WO_quotes> list;
    private static DBController_WO_quotes controller_WO_quotes;
    /**
     * Static, so notifyAdapter uses the flag of the most recently created instance.
     */
    private static boolean fromUpload;
    private Bundle bundle;
    private static QuoteAdapter adapter;
    private static Activity activity;
    private static TextView quoteListQuotesLabelTextview;

    public static QuoteListFragment newInstance(boolean fromUpload) {
        QuoteListFragment quote_List = new QuoteListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromUpload", fromUpload);
        quote_List.setArguments(bundle);
        return quote_List;
    }

    public QuoteListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        if (bundle != null) {
            // Without arguments the flag keeps its previous static value, which is false before
            // any instance has set it.
            fromUpload = bundle.getBoolean("fromUpload");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.quote_list, container, false);
        return view;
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
        MainMenu.setMenuAdapter(1);
        controller_WO_quotes = new DBController_WO_quotes(getActivity());
        lvQuotes = (ListView) view.findViewById(R.id.lv_quote_list);
        btAddQuote = (Button) view.findViewById(R.id.bt_add_quote);
        quoteListQuotesLabelTextview=(TextView)view.findViewById(R.id.quote_list_quotes_label_textview);

        list = new ArrayList<WO_quotes>();
        lvQuotes.setTag(null);
        // The activity is saved so that the static notifyAdapter can build an adapter and so that
        // onDestroy can tell which activity owns these fields.
        activity = getActivity();
        btAddQuote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                // go to AddQuotes screen to add quotes
                MasterFragmentActivity.startFragment(AddQuotes.newInstance(null, 0,0, 0, null, 0, null,"","","","",0),
                        false, true);
                WorkorderMainActivity.setVisibilityDrawerLayout(false);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // fromUpload picks the selected-only query; otherwise every quote is loaded.
        if (fromUpload) {
            Log.v("In","fromUpload");
            list = controller_WO_quotes.getQuoteListSelected();
        }else{
            Log.v("else","fromUpload");
            list = controller_WO_quotes.getQuoteList();
        }
        // The two checks are complementary. An empty or null result hides the list and keeps the
        // old adapter, while a non-empty result gets a new adapter.
        if(list == null || list.isEmpty()){
            lvQuotes.setVisibility(View.GONE);
        }

        if (list != null && !list.isEmpty()) {
            lvQuotes.setVisibility(View.VISIBLE);
            adapter = new QuoteAdapter(getActivity(), list, fromUpload);
            lvQuotes.setAdapter(adapter);

        }

    }

    /**
     * Always loads the selected quotes, whatever fromUpload is, while passing fromUpload to the
     * adapter. Unlike onResume, it does not change visibility.
     */
    public static void notifyAdapter() {

        list = controller_WO_quotes.getQuoteListSelected();
        adapter = new QuoteAdapter(activity, list, fromUpload);
        lvQuotes.setAdapter(adapter);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The side menu reads the selected quote from lvQuotes after this list is gone, so the
        // fields are released only with their finishing activity.
        if (activity == getActivity() && getActivity().isFinishing()) {
            // The identity check stops an instance in one activity from clearing statics that a
            // later instance in another activity has set.
            lvQuotes = null;
            adapter = null;
            activity = null;
            quoteListQuotesLabelTextview = null;
            list = null;
            controller_WO_quotes = null;
        }
    }

}
