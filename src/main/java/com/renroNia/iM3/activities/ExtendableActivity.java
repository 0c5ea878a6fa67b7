/*
 * Shows an expandable list grouped by the "header" field of an embedded JSON string, with a
 * SearchView that filters the adapter. onCreate wires the search and back controls, then
 * displayList parses the JSON and sets the adapter, and then expandAll opens every group. That
 * order is needed because expandAll reads the adapter's group count. Each query change, submit or
 * close reapplies the filter and expands the groups again. onResume maps the title through
 * masterLanguage.
 */
package com.renroNia.iM3.activities;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.ExpandableListAdapter;
import com.renroNia.iM3.objects.Continent;
import com.renroNia.iM3.objects.Country;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtendableActivity extends BaseActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
	String[] country = new String[] {"India","USA","China","Japan","Other" };
	private ExpandableListView myList;
	private ExpandableListAdapter listAdapter;
	private ArrayList<Continent> continentList = new ArrayList<Continent>();

	private SearchView search;

	/**
	 * Sample data with ten entries under "NewDataSet". "A4" appears twice, and both copies become
	 * separate children, because nothing removes duplicates.
	 */
	String JSON = "{  \n" +
			"   \"NewDataSet\":[  \n" +
			"      {  \n" +
			"         \"header\":\"A\",\n" +
			"         \"value\":\"A1\"\n" +
			"      },\n" +
			"      {  \n" +
			"         \"header\":\"A\",\n" +
			"         \"value\":\"A2\"\n" +
			"      },\n" +
			"      {  \n" +
			"         \"header\":\"A\",\n" +
			"         \"value\":\"A3\"\n" +
			"      },\n" +
			"      {  \n" +
			"         \"header\":\"A\",\n" +
			"         \"value\":\"A4\"\n" +
			"      },\n" +
			"      {  \n" +
			"         \"header\":\"A\",\n" +
			"         \"value\":\"A4\"\n" +
			"      },\n" +
			"      {  \n" +
			"         \"header\":\"B\",\n" +
			"         \"value\":\"B1\"\n" +
			"      },\n" +
			"      {  \n" +
			"         \"header\":\"B\",\n" +
			"         \"value\":\"B2\"\n" +
			"      },\n" +
			"      {  \n" +
			"         \"header\":\"B\",\n" +
			"         \"value\":\"B3\"\n" +
			"      },\n" +
			"      {  \n" +
			"         \"header\":\"C\",\n" +
			"         \"value\":\"C1\"\n" +
			"      },\n" +
			"      {  \n" +
			"         \"header\":\"C\",\n" +
			"         \"value\":\"C2\"\n" +
			"      }\n" +
			"   ]\n" +
			"}";

	@Override
	protected void onResume() {
		super.onResume();
		setMapping();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extendable);


		SearchManager searchManager = (SearchManager)
				getSystemService(Context.SEARCH_SERVICE);
		search = (SearchView) findViewById(R.id.search);

		// Assumes current activity is the searchable activity
		search.setSearchableInfo(
				searchManager.getSearchableInfo(getComponentName()));
		search.setIconifiedByDefault(false);

		search.setOnQueryTextListener(this);
		search.setOnCloseListener(this);

		ImageView iv_back = (ImageView)findViewById(R.id.activity_eapandable_imageview);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		displayList();
		expandAll();
	}

	private void setMapping() {
		TextView header = (TextView)findViewById(R.id.txtTitle);
		header.setText(masterLanguage.getMaping("eq_details",header.getText().toString()));
	}

	/**
	 * Expands every group the adapter currently reports, so listAdapter must already be set.
	 */
	private void expandAll() {
		int count = listAdapter.getGroupCount();
		for (int i = 0; i < count; i++){
			myList.expandGroup(i);
		}


	}

	private void displayList() {

		loadSomeData();

		myList = (ExpandableListView)findViewById(R.id.lvExp);
		listAdapter = new ExpandableListAdapter(ExtendableActivity.this, continentList);
		myList.setAdapter(listAdapter);
	}

	/**
	 * Groups entries in the order they first appear. headerList and continentList share indexes,
	 * so a header's position in headerList finds its Continent. With the sample data this gives
	 * three groups: A with five children, B with three and C with two.
	 */
	private void loadSomeData() {


		ArrayList<String> headerList = new ArrayList<String>();

		continentList = new ArrayList<Continent>();

		// Group the values by header: each new header becomes a continent,
		// and every value is added to its header's country list

		try {
			JSONArray arr = new JSONObject(JSON).getJSONArray("NewDataSet");
			for (int i =0;i<arr.length();i++) {
				JSONObject obj = arr.getJSONObject(i);
				String header = obj.getString("header");
				String data = obj.getString("value");

				// A header seen before adds a child to the existing group. A new header starts a
				// group with this value as its first child.
				if (headerList.contains(header)) {
					Country countryA11 = new Country(data);
					continentList.get(headerList.indexOf(header)).getCountryList().add(countryA11);
				}
				else {

					Country countryA = new Country(data);
					ArrayList<Country> countryListTemp = new ArrayList<Country>();
					countryListTemp.add(countryA);
					headerList.add(header);
					Continent continent = new Continent(header, countryListTemp);
					continentList.add(continent);
				}
			}
		} catch (JSONException e) {
			// A parse error keeps only the groups built before the failing entry.
			e.printStackTrace();
		}
	}



	/**
	 * Clears the filter to show everything. Returning false lets the SearchView run its default
	 * close behaviour.
	 */
	@Override
	public boolean onClose() {
		listAdapter.filterData("");
		expandAll();
		return false;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		listAdapter.filterData(query);
		expandAll();
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		listAdapter.filterData(query);
		expandAll();
		return false;
	}
}
