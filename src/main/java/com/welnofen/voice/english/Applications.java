/*
 * Installs multidex support as the base context is attached, before other startup code, then
 * initializes the messaging service once per process in onCreate.
 */
package com.welnofen.voice.english;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.notifications.firebase.services.MessagingService;

public final class Applications extends MultiDexApplication {
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MessagingService.Companion.initialize(this);
    }
}
