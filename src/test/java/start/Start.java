/*
 * Two Robolectric entry points that start the app or its keyboard without a device, print what is
 * on screen and save a PNG under target. app builds a launcher-started screen and, for each tapped
 * id, clicks it, runs the main looper and reports any new toast. It then follows the last activity
 * the tap started into a newly built screen. keyboard first turns on boolean preferences, then
 * starts the keyboard through Typing, presses key codes, and prints the key labels, the keyboard's
 * texts and the field's contents. Both read their inputs from system properties, and native
 * graphics with the fixed 360x640dp xxhdpi qualifier gives drawn pictures of a fixed size.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.welnofen.voice.english.Testing;
import com.welnofen.voice.english.services.KeyboardInputMethodService;
import com.welnofen.voice.english.services.Typing;
import com.welnofen.voice.english.viewss.activities_u.SplashActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start on its host, Robolectric: does what Android does to start the app and the keyboard, and no more.
 * mvn -B test -Dtest=Start#app       launches SplashActivity as the launcher does (-Dscreen=class: that screen, as
 *                                    "am start -n" does); -Dtaps=btnAccept,... taps views by id
 *                                    name, each on the screen reached, and the system opens the screen it starts.
 * mvn -B test -Dtest=Start#keyboard  starts the keyboard on the Testing screen's field, as the system does (Typing);
 *                                    -Dkeys=3370,3390 presses keys (codes) on it; -Don=prefPrediction,... turns settings on first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    @Test
    public void app() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class); // the manifest's provider, which Android creates at app start
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The screen property must name an Activity subclass: Class.forName throws for an unknown
        // name and asSubclass throws ClassCastException for any other class.
        Class<? extends Activity> screen = Class.forName(System.getProperty("screen", SplashActivity.class.getName()))
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        settle();
        print(activity);
        int toasts = 0;
        // An unset taps property splits into one empty string, which the check below skips, so no
        // tap runs.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            // Drains and prints the intents started before the tap, so the one read after the tap
            // is the tap's own.
            started(activity);
            // The id name is resolved in the app's package, so a tap names a layout id such as
            // btnAccept.
            activity.findViewById(activity.getResources().getIdentifier(tap.trim(), "id", activity.getPackageName())).performClick();
            // Six seconds of looper time lets posts delayed by up to six seconds run before the
            // result is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            System.out.println("Tapped " + tap.trim()
                    + (ShadowToast.shownToastCount() > toasts ? ", toast \"" + ShadowToast.getTextOfLatestToast() + "\"" : ""));
            toasts = ShadowToast.shownToastCount();
            Intent started = started(activity);
            // Only an intent naming a component is followed into a new screen; an implicit intent
            // is just printed by started.
            if (started != null && started.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
                settle();
            }
            print(activity);
        }
        // Passing null as the keyboard draws only the current screen's decor view.
        save(draw(activity.getWindow().getDecorView(), null), "target/start-app.png");
    }

    /** Lets the screen's looper run a second, and its background work (pictures) finish. */
    private static void settle() throws InterruptedException {
        // idleFor moves the looper's clock on by a second. The real sleep then gives background
        // threads wall-clock time, and the last idle runs whatever those threads posted back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the screens started since the last call; returns the last one. */
    private static Intent started(Activity activity) {
        Intent last = null;
        // Pops each queued intent until the queue gives null. last keeps the final one, or null
        // when nothing was started.
        for (Intent next; (next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; last = next) {
            System.out.println("Started " + next);
        }
        return last;
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println("Texts: " + texts(activity.getWindow().getDecorView(), new ArrayList<>()));
    }

    @Test
    public void keyboard() throws Exception {
        for (String setting : System.getProperty("on", "").split(",")) {
            // commit writes synchronously, so each named preference is true before Typing starts
            // the keyboard.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putBoolean(setting.trim(), true).commit();
        }
        // These flags form the input type the keyboard is started for: text, multi-line,
        // capitalising sentences.
        Typing typing = new Typing(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        KeyboardInputMethodService ime = typing.ime;
        EditText field = typing.field;
        for (String key : System.getProperty("keys", "").split(",")) {
            if (!key.trim().isEmpty()) {
                // Each key is a numeric key code; a non-number throws NumberFormatException.
                typing.keys(Integer.parseInt(key.trim()));
            }
        }
        List<String> keys = new ArrayList<>();
        for (Keyboard.Key key : ime.keyboardView.getKeyboard().getKeys()) {
            // String.valueOf turns a key without a label into the text "null".
            keys.add(String.valueOf(key.label));
        }
        View keyboard = ime.inputRoot;
        System.out.println("Screen: " + Testing.class.getName() + " with " + ime.getClass().getName()
                + (ime.isInputViewShown() ? " shown" : " hidden"));
        System.out.println("Keys: " + keys);
        System.out.println("Keyboard texts: " + texts(keyboard, new ArrayList<>()));
        System.out.println("Field: \"" + field.getText() + "\"");
        // The keyboard's root is drawn over the bottom of the field's screen, giving one picture
        // of both.
        save(draw(field.getRootView(), keyboard), "target/start-keyboard.png");
    }

    private static List<String> texts(View view, List<String> out) {
        // Switches and checkboxes print as [on] or [off] instead of their text. Views that are not
        // shown and empty texts are skipped, while children are still visited.
        if (view.isShown() && view instanceof CompoundButton) {
            out.add(((CompoundButton) view).isChecked() ? "[on]" : "[off]");
        } else if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The screen, with the keyboard window (if any) drawn over its bottom. */
    private static Bitmap draw(View screen, View keyboard) {
        // The bitmap takes the screen's laid-out size; createBitmap throws
        // IllegalArgumentException if either size is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (keyboard != null) {
            // The keyboard is measured to the screen's exact width and at most its height. It is
            // laid out at the origin, then shifted down so its bottom meets the screen's bottom:
            // for example, a 1920 px screen and a 780 px keyboard give a shift of 1140 px.
            keyboard.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
            keyboard.layout(0, 0, keyboard.getMeasuredWidth(), keyboard.getMeasuredHeight());
            canvas.translate(0, screen.getHeight() - keyboard.getMeasuredHeight());
            keyboard.draw(canvas);
        }
        return bitmap;
    }

    private static void save(Bitmap bitmap, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 does not change the output. The
            // target folder must exist, or FileOutputStream throws FileNotFoundException.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + path);
    }
}
