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

import java.util.List;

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
                LanguageAdapter.this.masterLanguage.setMap(LanguageAdapter.this.activity);
                LanguageAdapter.this.activity.finish();
            }
        });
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
