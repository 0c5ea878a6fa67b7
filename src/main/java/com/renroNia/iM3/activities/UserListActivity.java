/*
 * Shows a fixed list of three names, each paired with a description string, in a vertical
 * RecyclerView through UserListAdapter. Both lists are built in onCreate and passed to the
 * adapter. The item at index i in one list goes with index i in the other, so they must be added
 * in matching order and stay the same length.
 */
package com.renroNia.iM3.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.UserListAdapter;

import java.util.ArrayList;

public class UserListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList<String> usersList;
    ArrayList<String> usersListDesc;
    UserListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        recyclerView = (RecyclerView)findViewById(R.id.rcList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        usersList = new ArrayList<>();
        usersListDesc = new ArrayList<>();
        usersList.add("Jordan Ellis");
        usersList.add("Casey Lane");
        usersList.add("Riley Brooks");
        usersListDesc.add("This app is amazing");
        usersListDesc.add("You are so cute");
        usersListDesc.add("Tonight We party!");
        adapter = new UserListAdapter(this, usersList, usersListDesc);
        recyclerView.setAdapter(adapter);
    }
}
