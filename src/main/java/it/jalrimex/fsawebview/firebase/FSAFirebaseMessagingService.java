/*
 * Sends incoming push messages to one static handler. A topic message is passed on with its data
 * map only if its topic is in the allowed list. A direct message is routed by its "type" data
 * field to the matching typed callback. setHandler must be called before any message arrives,
 * because handler is read without a null check.
 */
package it.jalrimex.fsawebview.firebase;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FSAFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMessaging";

    /**
     * Static, so every service instance uses the one receiver set through setHandler.
     */
    private static FirebaseMessaging handler;

    public enum MessageType {
        CHALLENGE,
        ADD_FRIEND,
        FRIEND_ACCEPTED,
        INVALID
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String topic = remoteMessage.getFrom();
        if(topic.startsWith("/topics/")) {
            // For a sender of "/topics/votes", the split gives "", "topics" and "votes", so index
            // 2 is the topic name.
            String topic_name = topic.split("/")[2];
            if(FSAFirebaseInstanceIDService.AllowedSubscriptionTopics.contains(topic_name)) {
                handler.OnFirebaseMessageReceived(topic_name, remoteMessage.getData());
            } else {
                Log.w(TAG, "Unsupported Firebase topic received (" + topic_name + ")");
            }
        } else {
            if(remoteMessage.getData().containsKey("type")) {
                MessageType t = getTypeOfMessage(remoteMessage.getData().get("type"));

                // INVALID has no case, so a message with an unknown type is dropped without
                // notice.
                switch (t) {
                    case CHALLENGE:
                        // Missing name, turn or cash keys reach the handler as null values.
                        handler.OnChallengeNotifyReceived(remoteMessage.getData().get("name"),
                                remoteMessage.getData().get("turn"),
                                remoteMessage.getData().get("cash"));
                        break;
                    case ADD_FRIEND:
                        handler.OnAddFriendNotifyReceived(remoteMessage.getData().get("name"));
                        break;
                    case FRIEND_ACCEPTED:
                        handler.OnFriendAcceptedNotifyReceived(remoteMessage.getData().get("name"));
                        break;
                }
            }
        }
    }

    /**
     * Maps the type string to the enum; a null or unrecognised value gives INVALID.
     */
    private static MessageType getTypeOfMessage(String s) {
        if(s != null) {
            switch(s) {
                case "challenge":
                    return MessageType.CHALLENGE;
                case "add_friend":
                    return MessageType.ADD_FRIEND;
                case "friend_accepted":
                    return MessageType.FRIEND_ACCEPTED;
            }
        }
        return MessageType.INVALID;
    }

    public static void setHandler(FirebaseMessaging h) {
        FSAFirebaseMessagingService.handler = h;
    }

    /**
     * Classifies a Bundle with the same mapping as a data message; a Bundle without a "type" key
     * gives INVALID.
     */
    public static MessageType getMessageType(Bundle bundle) {
        if(bundle.containsKey("type")) {
            String t = bundle.getString("type");
            return getTypeOfMessage(t);
        }

        return MessageType.INVALID;
    }

    /**
     * Receiver for the routed messages; only one can be registered at a time.
     */
    public interface FirebaseMessaging {

        void OnFirebaseMessageReceived(String t, Map<String, String> map);

        void OnChallengeNotifyReceived(String username, String turn, String cash);
        void OnAddFriendNotifyReceived(String username);

        void OnFriendAcceptedNotifyReceived(String username);
    }
}
