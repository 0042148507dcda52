// Replacement for Firebase's FirebaseInstanceId, not Firebase's code: the app's push token, made
// once and kept for the process until FirebaseInstanceIdService renews it.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        // Never null, unlike Firebase's before registration.
        if (token == null) {
            renewToken();
        }
        return token;
    }

    synchronized void renewToken() {
        token = UUID.randomUUID().toString().replace("-", "");
    }
}
