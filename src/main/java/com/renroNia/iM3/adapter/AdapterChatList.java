/*
 * Binds chat messages into a RecyclerView using a single layout that holds both a sent and a
 * received text view. For each position exactly one of the two is visible. Messages whose sender
 * id equals "2" use senderTextMessage, and all others use reciverTextMessage.
 */
package com.renroNia.iM3.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.R;
import com.renroNia.iM3.objects.ChatMessageModel;

import java.util.List;

public class AdapterChatList extends RecyclerView.Adapter<AdapterChatList.MyHolder> {


    Activity activity;
    List<ChatMessageModel> usersList;

    public AdapterChatList(Activity activity, List<ChatMessageModel> usersList) {
        this.activity = activity;
        this.usersList = usersList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflated with the parent but not attached (false), as RecyclerView attaches holder views
        // itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_message_send, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int position) {
        // Both views get their visibility set on every bind, because holders are recycled and
        // would otherwise keep the previous message's state. A null sender id throws here.
        if(usersList.get(position).getSenderID().equals("2")){
            myHolder.senderTextMessage.setVisibility(View.VISIBLE);
            myHolder.reciverTextMessage.setVisibility(View.GONE);
            myHolder.senderTextMessage.setText(usersList.get(position).getMessage());
        }else{
            myHolder.senderTextMessage.setVisibility(View.GONE);
            myHolder.reciverTextMessage.setVisibility(View.VISIBLE);
            myHolder.reciverTextMessage.setText(usersList.get(position).getMessage());

        }

    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder, so binding avoids repeated findViewById calls.
         */
        TextView senderTextMessage, reciverTextMessage;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            senderTextMessage = itemView.findViewById(R.id.senderTextMessage);
            reciverTextMessage = itemView.findViewById(R.id.reciverTextMessage);
        }
    }
}
