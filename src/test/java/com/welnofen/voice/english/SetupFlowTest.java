package com.welnofen.voice.english;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.prefs.PrefsManager;

import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;
import com.welnofen.keyboard.arabickeypad.view.activity.SettingsActivity;
import com.welnofen.voice.english.Datas.AppConstantsKt;
import com.welnofen.voice.english.services.KeyboardInputMethodService;
import com.welnofen.voice.english.viewss.activities_u.MainActivity;
import com.welnofen.voice.english.viewss.activities_u.PermissonActivity;
import com.welnofen.voice.english.viewss.activities_u.SplashActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

/** The set-up flow from the launcher: Splash, EnableKeypad, SwitchKeypad, MainActivity, PermissonActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SetupFlowTest.Picker.class)
public class SetupFlowTest {
    private static final String MIC = android.Manifest.permission.RECORD_AUDIO;
    private Application app;
    private PrefsManager prefs;

    /** The system's input-method picker. */
    @Implements(InputMethodManager.class)
    public static class Picker extends ShadowInputMethodManager {
        static boolean shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown = true;
        }
    }

    @Before
    public void setUp() {
        Host.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = PrefsManager.getInstance(app);
        Picker.shown = false;
        setDefaultIme("com.example/.Ime");
    }

    @After
    public void tearDown() {
        ShadowInputMethodManager.reset(); // the Picker shadow doesn't inherit its resetter
    }

    @Test
    public void splashFirstRunAcceptThenEnableKeypadAfterTheDelay() {
        shadowOf(app) // Chrome's custom-tabs service answers the bind
                .setComponentNameAndServiceForBindService(new ComponentName("com.android.chrome", "Tabs"), new Binder());
        SplashActivity splash = launch().get();
        View accept = splash.findViewById(R.id.btnAccept);
        TextView terms = splash.findViewById(R.id.tvTermsAndConditions);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        Intent tab = started();
        assertEquals(AppConstantsKt.getSiteUrl(), tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        assertNull(after(10));

        accept.performClick();
        assertTrue(prefs.getBoolean(AppConstantsKt.getAgreedWithTermsConditions()));
        assertEquals(View.GONE, accept.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.avi).getVisibility());
        assertNull(after(4));
        assertEquals(EnableKeypad.class.getName(), after(2).getComponent().getClassName());
    }

    @Test
    public void splashLaterRunSkipsTermsAndPauseRestartsTheCountdown() {
        prefs.putBoolean(AppConstantsKt.getAgreedWithTermsConditions(), true);
        ActivityController<SplashActivity> splash = launch();
        assertEquals(View.GONE, splash.get().findViewById(R.id.btnAccept).getVisibility());
        assertNull(after(3));
        splash.pause();
        assertNull(after(10));
        splash.resume();
        assertNull(after(4));
        assertEquals(EnableKeypad.class.getName(), after(2).getComponent().getClassName());
    }

    @Test
    public void enableKeypadOpensImeSettingsThenSwitchKeypadOnceEnabled() {
        ActivityController<EnableKeypad> enable = Robolectric.buildActivity(EnableKeypad.class).setup();
        assertNull(started());
        enable.get().findViewById(R.id.btnselect).performClick();
        assertEquals(app.getString(R.string.selections), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, started().getAction());
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(List.of(
                new InputMethodInfo(app.getPackageName(), KeyboardInputMethodService.class.getName(), "Ime", null)));
        enable.pause().resume();
        assertEquals(SwitchKeypad.class.getName(), startedName());
        assertTrue(enable.get().isFinishing());
    }

    @Test
    public void switchKeypadOpensPickerThenMainActivityOnceDefault() {
        ActivityController<SwitchKeypad> choose = Robolectric.buildActivity(SwitchKeypad.class).setup();
        assertNull(started());
        choose.get().findViewById(R.id.choosebtn).performClick();
        assertTrue(Picker.shown);
        setDefaultIme(app.getPackageName() + "/" + KeyboardInputMethodService.class.getName());
        choose.get().onWindowFocusChanged(true);
        assertEquals(MainActivity.class.getName(), startedName());
        assertTrue(choose.get().isFinishing());
        choose.pause().resume();
        assertNull(started());
    }

    /** Back on either set-up screen: No stays, Rate Us opens the store page, Yes closes. */
    @Test
    public void setupExitDialogButtons() {
        for (Class<? extends Activity> screen : List.of(EnableKeypad.class, SwitchKeypad.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            exitDialog(activity, BUTTON_NEGATIVE);
            assertFalse(activity.isFinishing());
            exitDialog(activity, BUTTON_NEUTRAL);
            assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), started().getDataString());
            exitDialog(activity, BUTTON_POSITIVE);
            assertTrue(activity.isFinishing());
        }
    }

    /** Tiles (Themes: ThemesTest); PermissonActivity only without the microphone permission. */
    @Test
    public void mainTilesAndPermission() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(PermissonActivity.class.getName(), startedName());
        main.findViewById(R.id.btnEnableKeyboard).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, started().getAction());
        main.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), startedName());
        main.findViewById(R.id.more_options).performClick();
        assertEquals(MoreThings.class.getName(), startedName());
        shadowOf(app).grantPermissions(MIC);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(started());
    }

    /** The first start switches key preview and prediction on; a later start keeps the user's choice. */
    @Test
    public void mainFirstStartSwitchesPreviewAndPredictionOnOnce() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(prefs.getBoolean("prefKeyPreview") && prefs.getBoolean("prefPrediction"));
        prefs.putBoolean("prefPrediction", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(prefs.getBoolean("prefPrediction"));
    }

    @Test
    public void mainExitDialogCancelStaysExitCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing() || main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionAlreadyGrantedOrCancelFinishes() {
        PermissonActivity asking = Robolectric.buildActivity(PermissonActivity.class).setup().get();
        assertFalse(asking.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(asking.isFinishing());
        shadowOf(app).grantPermissions(MIC);
        assertTrue(Robolectric.buildActivity(PermissonActivity.class).setup().get().isFinishing());
    }

    /** Allow asks for RECORD_AUDIO: granted finishes, denied finishes with its toast, denied for good opens app settings. */
    @Test
    public void permissionAllowAndEachAnswer() {
        assertTrue(answer(PackageManager.PERMISSION_GRANTED, false).isFinishing());
        assertTrue(answer(PackageManager.PERMISSION_DENIED, true).isFinishing());
        assertEquals(app.getString(R.string.permisson_denied), ShadowToast.getTextOfLatestToast());
        answer(PackageManager.PERMISSION_DENIED, false);
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    private PermissonActivity answer(int result, boolean rationale) {
        PermissonActivity activity = Robolectric.buildActivity(PermissonActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        Host.idle();
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(MIC), List.of(asked.requestedPermissions));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(MIC, rationale);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {result});
        Host.idle();
        return activity;
    }

    private static void exitDialog(Activity activity, int button) {
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Host.idle();
    }

    private static ActivityController<SplashActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    private Intent after(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return started();
    }

    private String startedName() {
        return started().getComponent().getClassName();
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void setDefaultIme(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }
}
