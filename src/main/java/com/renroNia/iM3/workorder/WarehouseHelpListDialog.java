/*
 * Lets the user pick a warehouse from the local warehouse table and hands the choice back to the
 * target fragment. The choice goes through onActivityResult with result code 2 and an intent with
 * "isCancel" and, when a warehouse is chosen, "Warehouse". When the table has exactly one row,
 * that row is returned and the dialog closes without asking. The database controller is made in
 * the Activity constructor or, if the dialog was built with the empty constructor, in onCreate.
 */
package com.renroNia.iM3.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DbController_Warehouse_Type;
import com.renroNia.iM3.objects.Wo_Warehouse_Type;

import java.util.ArrayList;

public class WarehouseHelpListDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    public Activity activityObj;
    ListView warehouseListView;
    DbController_Warehouse_Type controller_Warehouse_Type;
    ArrayList<Wo_Warehouse_Type> warehouseList;

    public WarehouseHelpListDialog() {
    }

    public WarehouseHelpListDialog(Activity activity) {
        this.activityObj = activity;
        controller_Warehouse_Type = new DbController_Warehouse_Type(activityObj);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.warehouselist_custom_dialog, container, false);

        // The list is filled before the click listener is set; with a single warehouse, filling it
        // already returns the result and dismisses the dialog.
        warehouseListView = (ListView) view.findViewById(R.id.watehouseList);
        setdataToList();
        warehouseListView.setOnItemClickListener(this);

        Button cancleButton = (Button) view.findViewById(R.id.cancle_warehouse_list_Button);
        TextView txtHead= (TextView)view.findViewById(R.id.txtHead);
        txtHead.setText(masterLanguage.getMaping("warehouse",txtHead.getText().toString()));

        cancleButton.setText(masterLanguage.getMaping("close",cancleButton.getText().toString()));
        // Cancel sends "isCancel" true with no "Warehouse" extra to the target fragment.
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isCancel", true);
                getTargetFragment().onActivityResult(getTargetRequestCode(), 2, intent);
                getDialog().dismiss();
            }
        });

        return view;
    }


    /**
     * With more than one warehouse, each row shows its room code and facility code on two lines.
     * The rows are added in the same order as warehouseList, so onItemClick can look up a
     * warehouse by the clicked position. With zero warehouses no adapter is set. Any exception
     * binds an empty list.
     */
    private void setdataToList() {

        ArrayList<String> list = new ArrayList<String>();
        try {
            warehouseList = controller_Warehouse_Type.getWarehouseListData();

            if (warehouseList.size() == 1) {
                Wo_Warehouse_Type data = warehouseList.get(0);
                Intent intent = new Intent();
                intent.putExtra("isCancel", false);
                intent.putExtra("Warehouse", data);
                getTargetFragment().onActivityResult(getTargetRequestCode(), 2, intent);
                getDialog().dismiss();

            }
            else if (warehouseList.size() > 1) {

                for (int i = 0; i < warehouseList.size(); i++) {

                    Wo_Warehouse_Type data = warehouseList.get(i);
                    String Room_Code = data.Room_Code,
                            Facility_Code = data.Facility_Code;
                    Spanned text;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        text = Html.fromHtml("<font color=\"#000000\">Room Code    : </font>" +
                                Room_Code + "\n" +
                                "<br><font color=\"#000000\">Facility Code : </font>" +
                                Facility_Code, Html.FROM_HTML_MODE_LEGACY);

                    } else {
                        text = Html.fromHtml("<font color=\"#000000\">Room Code    : </font>" +
                                Room_Code + "\n"+
                                "<br><font color=\"#000000\">Facility Code : </font>" +
                                Facility_Code);

                    }
                    // toString keeps only the text, so the font color is dropped. The line break
                    // comes from "<br>", because HTML parsing treats the "\n" as plain whitespace.
                    list.add(text.toString());

                }

                ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_custom_adapter_textview, list);
                warehouseListView.setAdapter(listAdapter);
            }
        } catch (Exception ex) {
            list.clear();
            ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_custom_adapter_textview, list);
            warehouseListView.setAdapter(listAdapter);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (controller_Warehouse_Type == null) {
            activityObj = getActivity();
            controller_Warehouse_Type = new DbController_Warehouse_Type(activityObj);
        }
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Wo_Warehouse_Type  data = warehouseList.get(position);
        Intent intent = new Intent();
        intent.putExtra("isCancel", false);
        intent.putExtra("Warehouse", data);
        getTargetFragment().onActivityResult(getTargetRequestCode(), 2, intent);
        getDialog().dismiss();
    }
}
