package com.renroNia.iM3.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.activities.SettingActivity;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.List;

/**
 * Single-choice list of text sizes for SettingActivity. The stored size starts checked (Medium,
 * the size MasterLanguage.getFontSize uses when none is stored); a tap moves the mark, and Done
 * stores the marked size and closes the screen.
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.MyViewHolder> {
    SettingActivity activity;
    List<String> sizeList;
    SettingPreferences preferencesObj;
    String selectedSize;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView sizeTextView;

        public MyViewHolder(View view) {
            super(view);
            sizeTextView = view.findViewById(android.R.id.text1);
        }
    }

    public SettingAdapter(SettingActivity activity, List<String> sizeList, Button btnDone,
                          SettingPreferences preferencesObj) {
        this.activity = activity;
        this.sizeList = sizeList;
        this.preferencesObj = preferencesObj;
        selectedSize = preferencesObj.getFontSize(activity);
        if (selectedSize.equals("")) {
            selectedSize = "Medium";
        }
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingAdapter.this.preferencesObj.setFontSize(SettingAdapter.this.activity, selectedSize);
                SettingAdapter.this.activity.finish();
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
        final String size = sizeList.get(position);
        holder.sizeTextView.setText(size);
        holder.sizeTextView.setChecked(size.equals(selectedSize));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedSize = size;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return sizeList.size();
    }
}
