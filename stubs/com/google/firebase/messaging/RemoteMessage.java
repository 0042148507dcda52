// Replacement for Firebase's RemoteMessage, not Firebase's code: a push message made from the
// messaging intent's extras, "from" and the other string extras as its data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        from = extras.getString("from");
        for (String key : extras.keySet()) {
            // Unlike Firebase, reserved keys other than from stay in the data.
            if (!key.equals("from") && extras.get(key) instanceof String) {
                data.put(key, extras.getString(key));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
