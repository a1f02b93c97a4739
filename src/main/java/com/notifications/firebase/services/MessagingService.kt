/*
 * A Firebase Cloud Messaging service that passes each incoming message's data map to
 * AppUpdateUtils to show an update notification. Its companion subscribes the app to a topic named
 * after its package name and hands out notification ids; topic messages can arrive only after
 * initialize has subscribed.
 */
package com.notifications.firebase.services

import android.content.Context
import app.prefs.AppUpdateUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.atomic.AtomicInteger

class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        AppUpdateUtils.showUpdateNotification(this, message.data)
    }

    companion object {
        private val lastNotificationId = AtomicInteger(0)

        fun initialize(context: Context) {
            FirebaseMessaging.getInstance().subscribeToTopic(context.packageName)
        }

        /**
         * The first call gives 1; ids are unique within one process, but the counter starts again
         * from 0 when the process restarts.
         */
        fun getNotificationId(): Int = lastNotificationId.incrementAndGet()
    }
}
