/*
 * Keeps two lists: originalList is the caller's list itself, and continentList is a separate copy
 * that filterData clears and refills and that every getter reads. Filtering never changes the
 * original Continent objects; a group with matches is rebuilt as a new Continent holding only its
 * matching countries. Group and child ids are plain positions.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.renroNia.iM3.objects.Continent;
import com.renroNia.iM3.objects.Country;

import java.util.ArrayList;

/**
 * Groups are the continents (headers) and children their countries (values). filterData keeps
 * only the values that contain the query, ignoring case, and drops the groups left empty; an
 * empty query shows everything again.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<Continent> continentList;
    /**
     * Left untouched by filtering so that an empty query can restore it. Changes the caller makes
     * to this list show up at the next filterData call.
     */
    private ArrayList<Continent> originalList;

    public ExpandableListAdapter(Context context, ArrayList<Continent> continentList) {
        this.context = context;
        // A copy, so clearing it in filterData does not empty the caller's list.
        this.continentList = new ArrayList<Continent>(continentList);
        this.originalList = continentList;
    }

    public void filterData(String query) {
        // Lowercasing both sides makes the match ignore case. Example: query "AN" against Europe
        // with France and Spain keeps Europe with only France, since "spain" holds no "an". A
        // single space is not empty, so it keeps only names containing a space.
        query = query.toLowerCase();
        continentList.clear();
        if (query.isEmpty()) {
            continentList.addAll(originalList);
        } else {
            for (Continent continent : originalList) {
                ArrayList<Country> matches = new ArrayList<Country>();
                for (Country country : continent.getCountryList()) {
                    if (country.getName().toLowerCase().contains(query)) {
                        matches.add(country);
                    }
                }
                if (matches.size() > 0) {
                    continentList.add(new Continent(continent.getName(), matches));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return continentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return continentList.get(groupPosition).getCountryList().size();
    }

    @Override
    public Continent getGroup(int groupPosition) {
        return continentList.get(groupPosition);
    }

    @Override
    public Country getChild(int groupPosition, int childPosition) {
        return continentList.get(groupPosition).getCountryList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change whenever filterData rebuilds the list, so they are
        // reported as not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(getChild(groupPosition, childPosition).getName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
