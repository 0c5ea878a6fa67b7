/*
 * Lists users by name with a message line under each, reading two parallel lists by position, and
 * opens a ChatBoxActivity for the user whose name is tapped.
 */
package com.renroNia.iM3.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.ChatBoxActivity;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.MyHolder>{
    Activity activity;
    List<String> usersList;
    /**
     * Read at the same position as usersList, so it must hold at least as many entries.
     */
    List<String> usersListDesc;



    public UserListAdapter(Activity activity, List<String> usersList, ArrayList<String> usersListDesc) {
       this.activity = activity;
       this.usersList= usersList;
       this.usersListDesc= usersListDesc;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.item_user,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
     holder.name.setText(usersList.get(position));
     holder.userMessage.setText(usersListDesc.get(position));

     // Only the name text is clickable, not the whole row; the chat screen receives the displayed
     // name as the "name" extra.
     holder.name.setOnClickListener((view) ->{
         Intent intent = new Intent(activity, ChatBoxActivity.class);
         intent.putExtra("name", holder.name.getText().toString());
         activity.startActivity(intent);
     });
    }

    @Override
    public int getItemCount() {
        // The count comes from usersList alone, so a shorter usersListDesc makes onBindViewHolder
        // throw IndexOutOfBoundsException.
        return usersList.size();
    }

    /**
     * Holds the two text views, found once per inflated row.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        TextView name ,userMessage;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            name= itemView.findViewById(R.id.userName);
            userMessage=itemView.findViewById(R.id.userMessage);

        }
    }
}
