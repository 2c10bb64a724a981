/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (see FirebaseMessagingService): a push
 * message's id and data.
 */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String messageId;
    private final Map<String, String> data;

    /**
     * The real class is built from a Bundle instead.
     */
    public RemoteMessage(String messageId, Map<String, String> data) {
        this.messageId = messageId;
        this.data = new HashMap<>(data);
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getData() {
        return data;
    }
}
