package com.renroNia.iM3.adapter;

import android.widget.Button;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.activities.LanguageActivity;
import com.renroNia.iM3.util.SettingPreferences;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

/**
 * Single-choice list of languages for LanguageActivity. The stored language starts checked
 * (English when none is stored), and Done stores the marked language and reloads MasterLanguage.
 */
public class LanguageAdapter extends SingleChoiceAdapter {
    LanguageActivity activity;
    SettingPreferences preferencesObj;
    MasterLanguage masterLanguage;

    public LanguageAdapter(LanguageActivity activity, List<String> langList, Button btnDone,
                           SettingPreferences preferencesObj, MasterLanguage masterLanguage) {
        super(langList, preferencesObj.getLanguageID(activity), "English", btnDone);
        this.activity = activity;
        this.preferencesObj = preferencesObj;
        this.masterLanguage = masterLanguage;
    }

    @Override
    void done(String language) {
        // MasterLanguage.getMaping switches to the loaded Spanish texts once this is "Spanish".
        preferencesObj.setLanguageID(activity, language);
        loadSpanishTexts();
        masterLanguage.setMap(activity);
        activity.finish();
    }

    /**
     * The Spanish texts ship with the app in assets/language_es.json as the three arrays of
     * {"L": key, "N": text} that MasterLanguage.setMap reads from the preferences.
     */
    private void loadSpanishTexts() {
        try (InputStream in = activity.getAssets().open("language_es.json")) {
            JSONArray arrays = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            preferencesObj.setLanguageArray1(activity, arrays.getJSONArray(0).toString());
            preferencesObj.setLanguageArray2(activity, arrays.getJSONArray(1).toString());
            preferencesObj.setLanguageArray3(activity, arrays.getJSONArray(2).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
