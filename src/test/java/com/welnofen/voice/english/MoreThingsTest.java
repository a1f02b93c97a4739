package com.welnofen.voice.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;
import com.welnofen.voice.english.Datas.AppConstantsKt;
import com.welnofen.voice.english.services.KeyboardInputMethodService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreThingsTest {
    private MoreThings more;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        Host.reset();
        more = Robolectric.buildActivity(MoreThings.class).setup().get();
        shadow = shadowOf(more);
    }

    private Intent click(int id) {
        more.findViewById(id).performClick();
        return shadow.getNextStartedActivity();
    }

    @Test
    public void testOpensTheTestingScreenWhereTheKeyboardTypes() {
        Intent opened = click(R.id.test_me);
        Testing testing = Robolectric.buildActivity(Testing.class, opened).setup().get();
        EditText field = testing.findViewById(R.id.testKeyboard);
        KeyboardInputMethodService ime = Host.keyboardOn(field);
        ime.onKey('a', null);
        assertEquals("a", field.getText().toString());
    }

    @Test
    public void rowsOpenTheirPages() {
        String store = "https://play.google.com/store/apps/details?id=" + more.getPackageName();
        assertNull(click(R.id.disable_rel));
        assertEquals("At this time our sponsor not available!", ShadowToast.getTextOfLatestToast());
        Intent privacy = click(R.id.privacy_pro);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(AppConstantsKt.getSiteUrl(), privacy.getDataString());
        Intent chooser = click(R.id.share_rel);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(more.getString(R.string.share_app) + "\n" + store, share.getStringExtra(Intent.EXTRA_TEXT));
        Intent moreApps = click(R.id.more_rel);
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", moreApps.getDataString());
        assertEquals(store, click(R.id.rate_rel).getDataString());
    }
}
