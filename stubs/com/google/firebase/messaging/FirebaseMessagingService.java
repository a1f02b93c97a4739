// Stand-in for Firebase Cloud Messaging: the push host, which is not available here. Not the real SDK.
// FirebaseMessagingService: a plain Service; whoever delivers a push message (an example, a test)
// calls onMessageReceived with a RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public FirebaseMessagingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding gives null here, unlike the real service, which returns a binder.
        return null;
    }

    /** Called with each push message; subclasses override it. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called with a new registration token; subclasses may override it. */
    public void onNewToken(String token) {
    }
}
