package com.github.angads25.toggle.interfaces;

import com.github.angads25.toggle.model.ToggleableView;

/**
 * Stand-in for the toggle switch library (com.github.angads25.toggle), which no registry here
 * serves; written from the app's calls. Told when the user flips a switch.
 */
public interface OnToggledListener {
    void onSwitched(ToggleableView toggleableView, boolean isOn);
}
