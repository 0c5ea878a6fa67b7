/*
 * Builds a map screen of work order markers. newInstance packs the show-all flag and a work order
 * into the arguments, and onCreate reads them back. onCreateView picks the work orders, keeps the
 * ones getLatLng can place in locatedWoList, fills the heading and count and asks the MapView for
 * its map. onMapReady then reads that same list to place markers and move the camera, so the list
 * is filled before the map arrives. The lifecycle overrides forward each fragment event to the
 * MapView, which needs them to work.
 */
package com.renroNia.iM3.workorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.objects.Wo_Details;

import java.util.ArrayList;
import java.util.List;

/**
 * The work order map: a marker at each work order's stored latitude and longitude. Opened with
 * true it shows every work order on the device; opened with false it shows the one passed in.
 * Work orders without a position (no value, or 0 for both) are left out.
 */
public class LocateWoFragment extends MasterFragment implements OnMapReadyCallback {

    private static final String ARG_SHOW_ALL = "show_all";
    private static final String ARG_WO_DETAILS = "wo_details";

    private boolean showAll;
    private Wo_Details woDetails;
    private MapView mapView;
    /**
     * Only work orders for which getLatLng gives a position, so onMapReady can use that position
     * without a null check.
     */
    private List<Wo_Details> locatedWoList = new ArrayList<Wo_Details>();

    public static LocateWoFragment newInstance(boolean showAll, Wo_Details woDetails) {
        LocateWoFragment fragment = new LocateWoFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_ALL, showAll);
        args.putSerializable(ARG_WO_DETAILS, woDetails);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showAll = getArguments().getBoolean(ARG_SHOW_ALL);
            woDetails = (Wo_Details) getArguments().getSerializable(ARG_WO_DETAILS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.locate_wo_map_fragment, container, false);
        TextView headingTextview = (TextView) view.findViewById(R.id.locate_wo_heading_textview);
        headingTextview.setText(masterLanguage.getMaping("locatewo", headingTextview.getText().toString()));

        List<Wo_Details> woList = new ArrayList<Wo_Details>();
        if (showAll) {
            // A null list from the database is treated as no work orders.
            List<Wo_Details> all = new DBController_Wo_Details(getActivity()).getWOListData(null);
            if (all != null) {
                woList.addAll(all);
            }
        } else if (woDetails != null) {
            woList.add(woDetails);
        }
        // Made anew each time the view is built, so a recreated view does not add the same work
        // orders twice.
        locatedWoList = new ArrayList<Wo_Details>();
        for (Wo_Details wo : woList) {
            if (getLatLng(wo) != null) {
                locatedWoList.add(wo);
            }
        }
        TextView countTextview = (TextView) view.findViewById(R.id.locate_wo_count_textview);
        // An empty list, whether nothing was passed or no work order has a position, shows the
        // invalid-location text instead of a count of 0.
        if (locatedWoList.isEmpty()) {
            countTextview.setText(masterLanguage.getMaping("invalideWOLoc", "Invalid Workorder Location"));
        } else {
            countTextview.setText(masterLanguage.getMaping("workorders", "Work Orders") + ": " + locatedWoList.size());
        }

        mapView = (MapView) view.findViewById(R.id.locate_wo_mapview);
        // The MapView gets the saved state before getMapAsync, and onMapReady later runs on this
        // fragment.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        return view;
    }

    /**
     * Null when the work order has no usable position.
     */
    static LatLng getLatLng(Wo_Details wo) {
        try {
            // A null coordinate field throws, and so does text that is not a number such as "abc";
            // both end in the catch below. " 12.5 " trims and parses to 12.5.
            double latitude = Double.parseDouble(wo.Latetude.trim());
            double longitude = Double.parseDouble(wo.Longitude.trim());
            // Only both zero counts as missing: latitude 0 with longitude 30 is kept.
            if (latitude == 0 && longitude == 0) {
                return null;
            }
            return new LatLng(latitude, longitude);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // With no markers the camera is left where the map starts.
        if (locatedWoList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (Wo_Details wo : locatedWoList) {
            LatLng latLng = getLatLng(wo);
            googleMap.addMarker(new MarkerOptions().position(latLng).title("WO # " + wo.Wo_No)
                    .snippet(commonFuntionObj.setDisplayText(wo.WO_Description)));
            bounds.include(latLng);
        }
        // One work order is centred at a fixed zoom of 14 instead of fitting bounds around a
        // single point.
        if (locatedWoList.size() == 1) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getLatLng(locatedWoList.get(0)), 14f));
        } else {
            try {
                // Fits all markers with 100 pixels of padding at the map's edges.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
            } catch (IllegalStateException e) {
                // The map has no size yet: centre on the first work order instead.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getLatLng(locatedWoList.get(0)), 10f));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // Teardown events reach the MapView before the fragment's own, start-up events after it.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The MapView belongs to the view made in onCreateView, so it is destroyed with that view,
        // not in onDestroy.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
