// Replacement for Firebase's FirebaseMessagingService, not Firebase's code. There is no messaging
// server here: the host delivers a message by starting the service with ACTION_MESSAGING_EVENT and
// the message as extras.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // Runs on the main thread; Firebase calls this on a background thread.
            onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
