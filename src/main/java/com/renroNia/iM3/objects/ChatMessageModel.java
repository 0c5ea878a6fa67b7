/*
 * Holds one message's four strings, set once by the constructor; with no setters they never change
 * afterwards, and only the sender id and the text can be read back.
 */
package com.renroNia.iM3.objects;

/**
 * One chat message: sender and receiver ids and the text.
 */
public class ChatMessageModel {

    private String id;
    private String senderID;
    private String receiverID;
    private String message;

    public ChatMessageModel(String id, String senderID, String receiverID, String message) {
        this.id = id;
        this.senderID = senderID;
        this.receiverID = receiverID;
        this.message = message;
    }

    public String getSenderID() {
        return senderID;
    }

    public String getMessage() {
        return message;
    }
}
