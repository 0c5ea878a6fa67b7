package com.renroNia.iM3.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.activities.LanguageActivity;
import com.renroNia.iM3.util.SettingPreferences;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

/**
 * Single-choice list of languages for LanguageActivity. The stored language starts checked
 * (English when none is stored); a tap moves the mark, and Done stores the marked language and
 * closes the screen.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder> {
    LanguageActivity activity;
    List<String> langList;
    SettingPreferences preferencesObj;
    MasterLanguage masterLanguage;
    String selectedLanguage;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView languageTextView;

        public MyViewHolder(View view) {
            super(view);
            languageTextView = view.findViewById(android.R.id.text1);
        }
    }

    public LanguageAdapter(LanguageActivity activity, List<String> langList, Button btnDone,
                           SettingPreferences preferencesObj, MasterLanguage masterLanguage) {
        this.activity = activity;
        this.langList = langList;
        this.preferencesObj = preferencesObj;
        this.masterLanguage = masterLanguage;
        selectedLanguage = preferencesObj.getLanguageID(activity);
        if (selectedLanguage.equals("")) {
            selectedLanguage = "English";
        }
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MasterLanguage.getMaping switches to the loaded Spanish texts once this is "Spanish".
                LanguageAdapter.this.preferencesObj.setLanguageID(LanguageAdapter.this.activity, selectedLanguage);
                loadSpanishTexts();
                LanguageAdapter.this.masterLanguage.setMap(LanguageAdapter.this.activity);
                LanguageAdapter.this.activity.finish();
            }
        });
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

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final String language = langList.get(position);
        holder.languageTextView.setText(language);
        holder.languageTextView.setChecked(language.equals(selectedLanguage));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLanguage = language;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return langList.size();
    }
}
