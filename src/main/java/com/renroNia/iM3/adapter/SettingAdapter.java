package com.renroNia.iM3.adapter;

import android.widget.Button;

import com.renroNia.iM3.activities.SettingActivity;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.List;

/**
 * Single-choice list of text sizes for SettingActivity. The stored size starts checked (Medium,
 * the size MasterLanguage.getFontSize uses when none is stored), and Done stores the marked size.
 */
public class SettingAdapter extends SingleChoiceAdapter {
    SettingActivity activity;
    SettingPreferences preferencesObj;

    public SettingAdapter(SettingActivity activity, List<String> sizeList, Button btnDone,
                          SettingPreferences preferencesObj) {
        super(sizeList, preferencesObj.getFontSize(activity), "Medium", btnDone);
        this.activity = activity;
        this.preferencesObj = preferencesObj;
    }

    @Override
    void done(String size) {
        preferencesObj.setFontSize(activity, size);
        activity.finish();
    }
}
