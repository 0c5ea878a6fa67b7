/*
 * Shows a no-equipment message with Add and Cancel buttons. Cancel just finishes without setting a
 * result. Add starts HomeAddNewEquipmentDialog for a result under EQUIPMENT_TAG. When that child
 * returns, this activity finishes as well, handing the child's own result code and intent back to
 * its caller.
 */
package com.renroNia.iM3.workorder.equipment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renroNia.iM3.R;

public class HomNoEqDialog extends Activity implements View.OnClickListener {

    public Activity c;
    public Dialog d;


    int EQUIPMENT_TAG = 2;
    String message;
    Fragment fragmentObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.no_equipment_custom_dialog);
        Button addButton = findViewById(R.id.eqAddButton);
        Button cancelButton = findViewById(R.id.cancelEqAdd);
        TextView tv = (TextView) findViewById(R.id.noEqTextView);
        tv.setText(message);
        addButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eqAddButton:
                openDialogToAddEquipment(fragmentObject);
                break;
            case R.id.cancelEqAdd:
                //return to fragment or activity
                this.finish();
                break;
            default:
                break;
        }

    }

    /**
     * The fragment argument is not used. Only the request code links the child's result to
     * onActivityResult.
     */
    public void openDialogToAddEquipment(Fragment fragment) {
        Intent intent = new Intent(this, HomeAddNewEquipmentDialog.class);
        // Request code EQUIPMENT_TAG identifies this child's result.
        startActivityForResult(intent, EQUIPMENT_TAG);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive under any other request code are ignored, and this activity stays
        // open.
        if (requestCode == EQUIPMENT_TAG) {
            // A missing result or "isCancel" extra counts as a cancel.
            boolean result = data == null || data.getBooleanExtra("isCancel", true);
            // Both branches forward the child's code and intent unchanged, so the caller reads
            // "isCancel" from the child's extras. If the child sent no intent, the caller receives
            // null.
            if (result) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("isCancel", true);
                setResult(resultCode, data);
                this.finish();
            } else {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result", data);
                resultIntent.putExtra("isCancel", false);
                setResult(resultCode, data);
                this.finish();
            }
        }
    }
}
