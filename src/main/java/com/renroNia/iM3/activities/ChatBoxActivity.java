/*
 * Shows a chat thread in a RecyclerView that starts with three hard-coded messages and lets the
 * user send new ones. onCreate posts one request to the chat-list URL with no parameters and
 * reports it to the activity itself, whose onSuccess does nothing with the response. Each tap on
 * send posts sender, receiver and the typed text to the same URL with its own callback. That
 * callback appends the text to the local list only on success.
 */
package com.renroNia.iM3.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.AdapterChatList;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.ChatMessageModel;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatBoxActivity extends AppCompatActivity implements WebserviceResultInterface {

    /**
     * Backing list shared with adapterChatList; each addition must be followed by
     * notifyDataSetChanged for the view to update.
     */
    List<ChatMessageModel> usersList;
    AdapterChatList adapterChatList;
    RecyclerView recyclerView;
    EditText messageBox;
    /**
     * Holds this activity and is passed as the callback for the initial load.
     */
    WebserviceResultInterface resultInterface;

    /**
     * showList marks which request was last started: true for the initial load, false for a
     * send. A send reports to its own callback, so a late load response is never taken as a send's.
     */
    Boolean sendMessage = false,showList=false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_box);
        resultInterface=this;
        ImageView buttonSend = findViewById(R.id.buttonSend);
        messageBox = findViewById(R.id.messageBox);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        usersList=new ArrayList<>();
        // Seed messages appear before any response arrives, and nothing in this class replaces
        // them.
        usersList.add(new ChatMessageModel("1","2","3","Hi"));
        usersList.add(new ChatMessageModel("1","2","3","How are you?"));
        usersList.add(new ChatMessageModel("1","3","2","I am Good what about you?"));
        adapterChatList=new AdapterChatList(this,usersList);
        recyclerView.setAdapter(adapterChatList);
        buttonSend.setOnClickListener(v -> {
            showList=false;
            sendMessage=true;
            RequestHandler requestHandler = new RequestHandler();
            Map<String, String> params = new HashMap<>();
            params.put("senderId", "2");
            params.put("recieverId", "3");
            // The text is captured at tap time, so later edits to the box change neither what is
            // sent nor what is appended.
            String text = messageBox.getText().toString();
            params.put("message", text);
            requestHandler.sendPostRequest(this, NetworkUrl.getChatList,params , new WebserviceResultInterface() {
                @Override
                public void onSuccess(String response) {
                    // The message is appended from the captured text, and the response body is
                    // ignored.
                    addSentMessage(text);
                }

                @Override
                public void onError() {
                }
            });
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle=findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Jordan");
        toolbar.setNavigationOnClickListener(v -> finish());

        showList=true;
        sendMessage=false;
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> params = new HashMap<>();

        // The parameter map is empty, and the result goes to this activity's onSuccess or onError.
        requestHandler.sendPostRequest(this, NetworkUrl.getChatList,params , resultInterface);

    }

    @Override
    public void onSuccess(String response) {

        // Only the initial load reports here; it adds nothing.
    }

    /**
     * Called only from the send callback. For example, if "Hi" is sent and the user types "Hi
     * there" before success arrives, "Hi" is appended and "Hi there" stays in the box.
     */
    private void addSentMessage(String text) {
        try {
            // An empty message adds nothing; the box is cleared only if it still holds the sent text.
            if (!text.equals(""))
            {
                usersList.add(new ChatMessageModel("1","2","3",text));
                adapterChatList.notifyDataSetChanged();
                if (messageBox.getText().toString().equals(text)) messageBox.setText("");
            }

        }catch (Exception e){
            // A failure while appending is logged and swallowed, so the send tap itself never
            // crashes here.
            e.printStackTrace();
        }
    }

    /**
     * A failed initial load adds nothing and leaves the typed text in the box.
     */
    @Override
    public void onError() {
    }
}
