/*
 * Robolectric tests of the exit screen. Each test calls Host.reset(), builds an ExitActivity, taps
 * views by id, and checks either the Intent the screen starts next or whether the screen finishes.
 * The click and rate helpers both return the next started activity from the shadow, so each
 * assertion reads one queued intent in turn.
 */
package com.welnofen.voice.english.viewss.activities_u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;

import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;
import com.welnofen.voice.english.Datas.AppConstantsKt;
import com.welnofen.voice.english.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    private ExitActivity exit;

    @Before
    public void setUp() {
        Host.reset();
        // setup() drives create, start and resume, so the layout's views exist before findViewById
        // is called.
        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    private Intent click(int id) {
        exit.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // later click sees only its own intent. It gives null when the click started nothing.
        return shadowOf(exit).getNextStartedActivity();
    }

    private void assertFeedbackMail(Intent mail) {
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + AppConstantsKt.getSupportEmail(), mail.getDataString());
        assertEquals(exit.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void buttonsLeadOnOrClose() {
        assertFeedbackMail(click(R.id.feedback));
        Intent developer = click(R.id.more_apps);
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        assertEquals(AppConstantsKt.getDeveloperUrl(), developer.getDataString());
        assertEquals(MainActivity.class.getName(), click(R.id.back_to_app).getComponent().getClassName());
        assertTrue(exit.isFinishing());
        // Each of these ids gets a freshly built screen, because the first one is already
        // finishing after back_to_app and a finish check on it would prove nothing.
        for (int id : new int[] {R.id.back_btn, R.id.exit_layout}) {
            ExitActivity screen = Robolectric.buildActivity(ExitActivity.class).setup().get();
            screen.findViewById(id).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    private Intent rate(float stars) {
        exit.findViewById(R.id.rate_us).performClick();
        // This is the dialog the rate_us tap just opened; each call to rate opens a new one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        dialog.findViewById(R.id.submit).performClick();
        return shadowOf(exit).getNextStartedActivity();
    }

    @Test
    public void ratingOfThreeOrLessSendsFeedbackMoreOpensTheStore() {
        // Three stars is the highest rating on the mail side and four the lowest on the store
        // side. rate(4) opens a second dialog, and the last check is that this dialog is no longer
        // showing after submit.
        assertFeedbackMail(rate(3));
        Intent store = rate(4);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + exit.getPackageName(), store.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
