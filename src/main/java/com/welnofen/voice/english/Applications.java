package com.welnofen.voice.english;

import android.content.Context;

import b.o.a_2;

import com.notifications.firebase.services.MessagingService;

public final class Applications extends b.o.b_2 {
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        a_2.c(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MessagingService.Companion.initialize(this);
    }
}
