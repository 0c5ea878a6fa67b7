package com.renroNia.iM3.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Single-choice list with a Done button, shared by the language and text-size screens. The stored
 * choice starts checked (the given default when none is stored); a tap moves the mark, and Done
 * hands the marked choice to done.
 */
public abstract class SingleChoiceAdapter extends RecyclerView.Adapter<SingleChoiceAdapter.MyViewHolder> {
    List<String> choices;
    String selectedChoice;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView choiceTextView;

        public MyViewHolder(View view) {
            super(view);
            choiceTextView = view.findViewById(android.R.id.text1);
        }
    }

    SingleChoiceAdapter(List<String> choices, String storedChoice, String defaultChoice, Button btnDone) {
        this.choices = choices;
        selectedChoice = storedChoice.equals("") ? defaultChoice : storedChoice;
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done(selectedChoice);
            }
        });
    }

    /** Stores the marked choice and closes the screen. */
    abstract void done(String choice);

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final String choice = choices.get(position);
        holder.choiceTextView.setText(choice);
        holder.choiceTextView.setChecked(choice.equals(selectedChoice));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedChoice = choice;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return choices.size();
    }
}
