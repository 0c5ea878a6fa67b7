/*
 * Screen that lists the languages the user can choose and hands the list, the Done button, the
 * injected preferences and the shared MasterLanguage to LanguageAdapter, which handles selection.
 * The title and Done label are localized with their layout text as fallback, and the back image
 * simply closes the screen.
 */
package com.renroNia.iM3.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.LanguageAdapter;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LanguageActivity extends AppCompatActivity {
    List<String> langList;
    @Inject
    public SettingPreferences preferencesObj;
    LanguageAdapter adapter;
    MasterLanguage masterLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // Injection comes before LanguageAdapter is constructed below, because the adapter
        // receives preferencesObj, which is null until injected.
        Im3Application.getInstance().getiM3Component().inject(this);
        getSupportActionBar().hide();
        masterLanguage=new MasterLanguage();
        langList = new ArrayList<>();
        getList();
        RecyclerView rcList = findViewById(R.id.rcList);
        Button btnDone = findViewById(R.id.btnDone);
        TextView tvTitle = findViewById(R.id.add_part_header_textview);
        tvTitle.setText(masterLanguage.getMaping("selectLang", tvTitle.getText().toString()));
        btnDone.setText(masterLanguage.getMaping("done", btnDone.getText().toString()));
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcList.setLayoutManager(layoutManager);
        adapter = new LanguageAdapter(this, langList, btnDone, preferencesObj,masterLanguage);
        rcList.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(rcList.getContext(),
                layoutManager.getOrientation());
        rcList.addItemDecoration(itemDecoration);
    }

    /**
     * Fixed list whose order sets the row order in the adapter, with English first and then
     * Spanish.
     */
    private void getList() {
        langList.add("English");
        langList.add("Spanish");

    }
}
