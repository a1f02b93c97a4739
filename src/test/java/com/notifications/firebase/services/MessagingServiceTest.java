package com.notifications.firebase.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.prefs.AppUpdateUtils;
import app.prefs.PrefsManager;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.PicassoProvider;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;
import com.welnofen.voice.english.Host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
    private Thread.UncaughtExceptionHandler previous;
    private MessagingService service;
    private NotificationManager manager;

    @Before
    public void setUp() {
        Host.reset();
        Robolectric.setupContentProvider(PicassoProvider.class);
        service = Robolectric.buildService(MessagingService.class).create().get();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    /** Uncaught, an exception ends the app on a device: picture loads must fail quietly. */
    @After
    public void noCrash() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
        assertEquals(Collections.emptyList(), crashes);
    }

    /** The push server's part: a promotion, its pictures on a host that does not answer. */
    private void deliver(String pkg, String longDesc, String without) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Try " + pkg);
        data.put("short_desc", "Short text");
        data.put("long_desc", longDesc);
        data.put("icon", "http://127.0.0.1:9/icon.png");
        data.put("feature", "http://127.0.0.1:9/feature.png");
        data.put("app_url", STORE + pkg);
        data.put("should_open_app", "yes");
        data.remove(without);
        service.onMessageReceived(new RemoteMessage(data));
    }

    private View posted() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && shadowOf(manager).getAllNotifications().isEmpty(); Thread.sleep(20)) {
            Host.idle();
        }
        Thread.sleep(200);
        Host.idle();
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification n = notifications.get(0);
        assertEquals(STORE + "com.example.other", shadowOf(n.contentIntent).getSavedIntent().getDataString());
        assertNotNull(manager.getNotificationChannel(n.getChannelId()));
        View view = n.contentView.apply(app, new FrameLayout(app));
        assertEquals("Try com.example.other", text(view, R.id.tv_title));
        assertEquals("Short text", text(view, R.id.tv_short_desc));
        return view;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void deliveredMessagePostsThePromotion() throws Exception {
        deliver("com.example.other", "Long text", null);
        View view = posted();
        assertEquals("Long text", text(view, R.id.tv_long_desc));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_long_desc).getVisibility());
    }

    @Test
    public void noPromotionForPremiumInstalledOrIncompleteMessages() throws Exception {
        PrefsManager.getInstance(app).putBoolean("is_premium", true);
        deliver("com.example.premium", "x", null);
        PrefsManager.getInstance(app).putBoolean("is_premium", false);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        deliver("com.example.installed", "x", null);
        deliver("com.example.incomplete", "x", "icon");
        deliver("com.example.other", "", "should_open_app");
        assertEquals(View.GONE, posted().findViewById(R.id.tv_long_desc).getVisibility());
    }

    @Test
    public void saveUpdateInfoKeepsMessageUrlAndCancelable() {
        PrefsManager prefs = PrefsManager.getInstance(app);
        Map<String, String> data = new HashMap<>();
        data.put("update_msg", "Please update");
        data.put("app_url", STORE + "x.y");
        data.put("is_cancelable", "true");
        AppUpdateUtils.INSTANCE.saveUpdateInfo(prefs, data);
        assertEquals("Please update", prefs.getString("update_msg"));
        assertEquals(STORE + "x.y", prefs.getString("app_url"));
        assertTrue(prefs.getBoolean("is_cancelable"));
        AppUpdateUtils.INSTANCE.saveUpdateInfo(prefs, Collections.singletonMap("is_cancelable", "false"));
        assertEquals("", prefs.getString("update_msg"));
        assertFalse(prefs.getBoolean("is_cancelable"));
        AppUpdateUtils.INSTANCE.saveUpdateInfo(prefs, null);
    }
}
