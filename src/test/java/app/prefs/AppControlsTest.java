package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;
import com.welnofen.voice.english.Datas.AdPreferences;
import com.welnofen.voice.english.Host;
import com.welnofen.voice.english.textstickers.TextStickerCanvas;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppControlsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void appStartSubscribesToItsTopic() {
        Set<String> topics = ReflectionHelpers.getField(FirebaseMessaging.getInstance(), "topics");
        assertTrue(topics.contains(app.getPackageName()));
    }

    @Test
    public void updateDialogShowsItsTextsAndRunsTheButtonsListener() {
        boolean[] clicked = {false};
        AppUpdateUtils.INSTANCE.showUpdateDialog(app, "New version", "Please update", false, v -> clicked[0] = true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Please update", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        dialog.findViewById(R.id.btn_positive).performClick();
        assertTrue(clicked[0]);
        assertEquals(app.getString(R.string.app_name), AppUpdateUtils.INSTANCE.getAppName(app));
    }

    @Test
    public void adPreferenceHidesItsEmptyPlaceholderAndStickerCanvasHasItsFont() {
        View view = new AdPreferences(app).onCreateView(new FrameLayout(app));
        Host.idle();
        assertEquals(View.GONE, view.findViewById(R.id.fl_adplaceholder).getVisibility());

        TextStickerCanvas canvas = new TextStickerCanvas(app, null);
        Paint paint = canvas.getMeasuringPaint();
        assertNotNull(paint.getTypeface());
        assertEquals(Paint.Align.CENTER, paint.getTextAlign());
    }
}
