/*
 * Shows a fixed list of five options in a vertical RecyclerView, with dividers. Row handling is
 * delegated to SettingAdapter, which also receives the done button and the preferences object.
 * Injection must run before the adapter is built, because preferencesObj is passed to it.
 */
package com.renroNia.iM3.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.SettingAdapter;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SettingActivity extends AppCompatActivity {

    List<String> langList;
    SettingAdapter adapter;
    @Inject
    public SettingPreferences preferencesObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fontsize);

        // Fills preferencesObj. This must precede the SettingAdapter construction, which receives
        // that field.
        Im3Application.getInstance().getiM3Component().inject(this);
        getSupportActionBar().hide();

        // The list is filled before the adapter is created, so the adapter sees all entries from
        // its first bind.
        langList = new ArrayList<>();
        getList();

        RecyclerView rcList = findViewById(R.id.rcList);
        Button btnDone = findViewById(R.id.btnDone);
        ImageView imgback = findViewById(R.id.imgback);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rcList.setLayoutManager(layoutManager);

        // The adapter receives btnDone and preferencesObj along with the list.
        adapter = new SettingAdapter(this, langList, btnDone, preferencesObj);
        rcList.setAdapter(adapter);
        // The divider uses the layout manager's orientation, vertical by default for
        // LinearLayoutManager, so it separates rows.
        rcList.addItemDecoration(new DividerItemDecoration(rcList.getContext(),
                ((LinearLayoutManager) layoutManager).getOrientation()));
    }

    /**
     * Insertion order fixes each entry's row position in the adapter.
     */
    private void getList() {
        langList.add("Light");
        langList.add("Small");
        langList.add("Medium");
        langList.add("Large");
        langList.add("Larger");
    }
}
