package com.renroNia.iM3.workorder.equipment;

import android.app.Activity;

/**
 * Empty activity; HomNoEqDialog starts it with request code 2 (EQUIPMENT_TAG).
 */
public class HomeAddNewEquipmentDialog extends Activity {
}
