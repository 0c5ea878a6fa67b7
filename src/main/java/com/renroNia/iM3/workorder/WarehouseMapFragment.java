/*
 * Shows a spinner of "Room_Code - Facility_Code" labels loaded from the local warehouse table,
 * with a Google MapView. Picking a label posts that warehouse's IFacility_Code to
 * GetRNSAndSubLocationDetails. The reply's Table, Table1 and Table2 arrays of coordinate rows are
 * each drawn as one polygon. onCreateView creates the MapView and the spinner listener, onStart
 * loads the spinner and requests the map asynchronously, and the other lifecycle methods are
 * forwarded to the MapView. warehouseList is shared by the spinner and the label lookup, googleMap
 * by the map callback and drawPolygon, and isFromGetRNSAndSubLocationDetails by the request and
 * onSuccess.
 */
package com.renroNia.iM3.workorder;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DbController_Warehouse_Type;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Wo_Warehouse_Type;
import com.renroNia.iM3.util.NDSpinner;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarehouseMapFragment extends MasterFragment implements
        GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, LocationListener , WebserviceResultInterface
{

    private View view;
    private Bundle bundle;
    TextView txtHead;
    MapView mapView ;
    GoogleMap googleMap;
    NDSpinner warehouseSpinner;
    DbController_Warehouse_Type controller_Warehouse_Type;
    private ArrayList<Wo_Warehouse_Type> warehouseList;
    /**
     * Static, so all instances share it; it is set in onActivityCreated and cleared in onDestroy.
     */
    private static Activity mActivityObj ;
    private static boolean fromUpload;
    WebserviceResultInterface resultInterface;
    boolean isFromGetRNSAndSubLocationDetails = false;

    public static WarehouseMapFragment newInstance(boolean param1) {
        return new WarehouseMapFragment();
    }

    public WarehouseMapFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        resultInterface = this;
        view = inflater.inflate(R.layout.warehouse_layout, container, false);
        warehouseSpinner = (NDSpinner) view.findViewById(R.id.warehouse_warehouseSpinner);
        txtHead =(TextView) view.findViewById(R.id.txtHead);
        txtHead.setText(masterLanguage.getMaping("warehouse", txtHead.getText().toString()));
        mapView = (MapView) view.findViewById(R.id.warehouse_mapview);
        // A MapView needs its host's lifecycle calls forwarded to it; this one gets onCreate here,
        // and onResume, onPause, onLowMemory and onDestroy further down.
        mapView.onCreate(savedInstanceState);
        warehouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            int count = 0;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback comes from the initial adapter setup, not from the user
                if (count >= 1) {
                    // The label resolves to the first matching entry in warehouseList. Several
                    // warehouses that share one label therefore always send the first one's
                    // IFacility_Code, and a label with no match returns null, which throws here.
                    String facilityCode = findWarehouseByLabel(parent.getItemAtPosition(position)).IFacility_Code;
                    callWebserviceToGetCoordinates(facilityCode);
                }
                count++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }


    /**
     * Must build the label exactly as setdataToSpinner does; for example, Room_Code "R1" and
     * Facility_Code "F2" give "R1 - F2".
     */
    private Wo_Warehouse_Type findWarehouseByLabel(Object label) {
        for (Wo_Warehouse_Type w : warehouseList) {
            if ((w.Room_Code + " - " + w.Facility_Code).equals(label)) {
                return w;
            }
        }
        return null;
    }

    protected void callWebserviceToGetCoordinates(String facilityCode) {
        // onSuccess parses a reply only once this flag is set, so it is raised before the request
        // goes out.
        isFromGetRNSAndSubLocationDetails = true;
        RequestHandler rh = new RequestHandler();
        Map<String, String> map = new HashMap<String, String>();
        map.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
        map.put("pintIFacilityCode", facilityCode);
        rh.sendPostRequest(getActivity(), NetworkUrl.GetRNSAndSubLocationDetails, map, resultInterface);
    }
    /**
     * Each table is read in its own try block, so one missing or bad table skips only its own
     * polygon. getJSONArray throws when a table is absent or is a single object rather than an
     * array.
     */
    private void parseResponce(String response) {
        JSONArray arrayList = null;

        JSONObject json;
        try {
            json = new JSONObject(response);

            JSONObject answerObj = json.getJSONObject("NewDataSet");
            try {
                arrayList = answerObj.getJSONArray("Table");
                ArrayList<HashMap<String, String>> latlngArray = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < arrayList.length(); i++) {
                    latlngArray.add(getLatLng(arrayList.getJSONObject(i)));
                }
                // Table is drawn with the green stroke; Table1 and Table2 use the red stroke. All
                // three use the green fill.
                drawPolygon(latlngArray, R.color.polygon_stroke_colour_green,R.color.polygon_filled_colour_green);
            } catch (Exception e) {

            }
            try {
                arrayList = answerObj.getJSONArray("Table1");
                ArrayList<HashMap<String, String>> latlngArray = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < arrayList.length(); i++) {
                    latlngArray.add(getLatLng(arrayList.getJSONObject(i)));
                }
                drawPolygon(latlngArray, R.color.polygon_stroke_colour_red,R.color.polygon_filled_colour_green);


            } catch (Exception e) {
            }
            try {
                arrayList = answerObj.getJSONArray("Table2");
                ArrayList<HashMap<String, String>> latlngArray = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < arrayList.length(); i++) {
                    latlngArray.add(getLatLng(arrayList.getJSONObject(i)));
                }

                drawPolygon(latlngArray, R.color.polygon_stroke_colour_red,R.color.polygon_filled_colour_green);


            } catch (Exception e) {
            }
        } catch (JSONException e) {

            // Reached when the reply is not JSON or has no NewDataSet object.
            MasterFragmentActivity.showAlert(mContext, "errorwhilefetchingloc", "Error while fetching locations");
        }


    }


    /**
     * Each key is copied only if the row has it, so missing keys are simply absent from the map.
     * getString turns numbers into text, so 12.5 becomes "12.5".
     */
    private HashMap<String, String> getLatLng(JSONObject productInfoObj) {
        HashMap<String, String> latLngMap = new HashMap<String, String>();
        try {

            latLngMap.put("Lattitude", productInfoObj.getString("Lattitude"));

        } catch (Exception e) {

        }

        try {
            latLngMap.put("Longitude", productInfoObj.getString("Longitude"));

        } catch (Exception e) {

        }
        try {
            latLngMap.put("IFacility_Code", productInfoObj.getString("IFacility_Code"));

        } catch (Exception e) {
        }
        try {
            latLngMap.put("ILoc_CO_ID", productInfoObj.getString("ILoc_CO_ID"));

        } catch (Exception e) {
        }
        try {
            latLngMap.put("ILoc_ID", productInfoObj.getString("ILoc_ID"));

        } catch (Exception e) {

        }
        try {
            latLngMap.put("Location_Title", productInfoObj.getString("Location_Title"));

        } catch (Exception e) {

        }

        return latLngMap;
    }

    private void initViews() {
        // Initializes the Maps library before the map is requested in setUpMap.
        MapsInitializer.initialize(getActivity());
        setUpMap();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the spinner is reloaded from the database each time the
        // fragment becomes visible.
        controller_Warehouse_Type = new DbController_Warehouse_Type(getActivity());
        setdataToSpinner();
        initViews();
    }


    @SuppressWarnings({"rawtypes", "unchecked"})
    private void setdataToSpinner() {
        ArrayAdapter adpt2;
        ArrayList arr = new ArrayList();
        try {
            warehouseList = controller_Warehouse_Type.getWarehouseInfo();

            for (int i = 0; i < warehouseList.size(); i++) {
                Wo_Warehouse_Type wo_Warehouse_Type = warehouseList.get(i);
                // Skips duplicate labels; two rows with Room_Code "R1" and Facility_Code "F2" add
                // one entry, "R1 - F2".
                if (!arr.contains(wo_Warehouse_Type.Room_Code + " - " + wo_Warehouse_Type.Facility_Code)) {
                    arr.add(wo_Warehouse_Type.Room_Code + " - " + wo_Warehouse_Type.Facility_Code);
                }
            }
            adpt2 = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, arr);
            warehouseSpinner.setAdapter(adpt2);

        } catch (Exception e) {
            // If reading the table fails in any way, the spinner gets an empty adapter.
            arr.clear();
            adpt2 = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, arr);
            warehouseSpinner.setAdapter(adpt2);
        }
    }

    private void setUpMap() {
        // drawPolygon draws on this map once it is ready.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                // googleMap stays null until this runs, so drawPolygon throws if called earlier;
                // parseResponce's per-table catch then drops that polygon.
                googleMap = map;
            }
        });
    }


    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();

    }

    private void initialize() {
        mActivityObj = getActivity();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    protected void drawPolygon(ArrayList<HashMap<String, String>> latlngArray, int strokeColor, int fillColor) {
        ArrayList<LatLng> pointArrayList = new ArrayList();

        for (int i = 0; i < latlngArray.size(); i++) {
            HashMap<String, String> latlongHashmap = latlngArray.get(i);
            // A row with no "Lattitude" or "Longitude" makes parseDouble(null) throw; the caller's
            // catch then drops the whole polygon for that table.
            Double latittude = Double.parseDouble(latlongHashmap.get("Lattitude"));
            Double longitude = Double.parseDouble(latlongHashmap.get("Longitude"));
            pointArrayList.add(new LatLng(latittude, longitude));
            LatLng latLng = new LatLng(latittude, longitude);
        }

        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(pointArrayList);
        // The color arguments are resource ids, which are turned into color values here.
        polygonOptions.strokeColor(getResources().getColor(strokeColor));
        polygonOptions.strokeWidth(4);
        polygonOptions.fillColor(getResources().getColor(fillColor));
        // Polygons are only ever added, so each new selection draws on top of the ones already on
        // the map.
        googleMap.addPolygon(polygonOptions);


    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The static field is cleared only if it still holds this fragment's activity, so a value
        // set by a newer instance is kept.
        if (mActivityObj == getActivity()) {
            mActivityObj = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(String response) {
        // Replies that arrive before any coordinate request has been sent are ignored.
        if (isFromGetRNSAndSubLocationDetails) {
            parseResponce(response);
        }
    }
}
