/*
 * Shows a popup with voice input controls at the bottom of the anchor's window. The constructor
 * inflates one of fourteen layouts chosen by number and sizes the window to the keyboard height
 * dimension. Taps on back, start, dot, comma and space go to optional listeners set by callers,
 * while the eng and engg buttons set the shared voiceEnabled flag, close the popup and restart the
 * recognition view. registerLayoutListener watches the anchor's visible frame to detect the soft
 * keyboard, resizes the popup to the measured height and shows it once the keyboard appears if
 * pendingShow was set. updateTextColor, setMessage and showProgress switch between idle and
 * listening states and pick text colors from the current emoji theme.
 */
package com.welnofen.voice.english.viewss.activities_u;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnofen.voice.english.viewss.emojicons_u.emoji.EmojiTheme;
import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

public class VoicePopupWindow extends PopupWindow {
    /**
     * Static, so it is shared by every popup; the eng and engg buttons set it to true and nothing
     * in this class clears it.
     */
    public static boolean voiceEnabled = true;
    View anchorView;
    CommaListener commaListener;
    Context context;
    DotListener dotListener;
    /**
     * Last gap measured by the layout listener, in pixels; stays 0 until a keyboard has been
     * detected.
     */
    public int keyboardHeight = 0;
    KeyboardListener keyboardListener;
    /**
     * Tracks whether the last layout pass saw the keyboard, so onKeyboardHeightChanged fires only
     * on the change from hidden to shown.
     */
    public Boolean keyboardShown = false;
    int layoutType;
    TextView languageView;
    TextView messageView;
    /**
     * Set by callers to defer showAtBottom until the layout listener next detects the keyboard;
     * the listener clears it after showing.
     */
    public Boolean pendingShow = false;
    public RecognitionProgressView recognitionView;
    SpaceListener spaceListener;
    ImageView startButton;
    StartListener startListener;
    BackListener backListener;

    public VoicePopupWindow(View anchor, Context context, int layout, String message) {
        super(context);
        this.context = context;
        this.anchorView = anchor;
        this.layoutType = layout;
        // Content must be inflated before sizing; the height starts at the keyboard_height
        // dimension and is replaced by the measured keyboard height once registerLayoutListener
        // sees the keyboard.
        setContentView(inflateLayout());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.keyboard_height));
    }

    private View inflateLayout() {
        View contentView;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Values 1 to 13 choose the matching numbered layout; any other value, including 0 or
        // negatives, falls back to the unnumbered one. Each layout must contain every id looked up
        // below, or the listener calls fail on a null view.
        int layout = this.layoutType;
        if (layout == 1) {
            contentView = inflater.inflate(R.layout.custome_voice1, null, false);
        } else if (layout == 2) {
            contentView = inflater.inflate(R.layout.custome_voice2, null, false);
        } else if (layout == 3) {
            contentView = inflater.inflate(R.layout.custome_voice3, null, false);
        } else if (layout == 4) {
            contentView = inflater.inflate(R.layout.custome_voice4, null, false);
        } else if (layout == 5) {
            contentView = inflater.inflate(R.layout.custome_voice5, null, false);
        } else if (layout == 6) {
            contentView = inflater.inflate(R.layout.custome_voice6, null, false);
        } else if (layout == 7) {
            contentView = inflater.inflate(R.layout.custome_voice7, null, false);
        } else if (layout == 8) {
            contentView = inflater.inflate(R.layout.custome_voice8, null, false);
        } else if (layout == 9) {
            contentView = inflater.inflate(R.layout.custome_voice9, null, false);
        } else if (layout == 10) {
            contentView = inflater.inflate(R.layout.custome_voice10, null, false);
        } else if (layout == 11) {

            contentView = inflater.inflate(R.layout.custome_voice11, null, false);
        } else if (layout == 12) {

            contentView = inflater.inflate(R.layout.custome_voice12, null, false);
        } else if (layout == 13) {

            contentView = inflater.inflate(R.layout.custome_voice13, null, false);
        } else {
            contentView = inflater.inflate(R.layout.custome_voice, null, false);
        }
        this.recognitionView = (RecognitionProgressView) contentView.findViewById(R.id.recognition_view);
        this.startButton = (ImageView) contentView.findViewById(R.id.start);
        this.languageView = (TextView) contentView.findViewById(R.id.textview_language);
        this.messageView = (TextView) contentView.findViewById(R.id.message);
        // Back auto-repeats while held: one click on press, another after 1000 ms, then one every
        // 50 ms until release.
        contentView.findViewById(R.id.back).setOnTouchListener(new TouchRepeatListener(1000, 50, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are read at click time, so setters may be called after construction;
                // with no listener set the tap is ignored.
                if (VoicePopupWindow.this.backListener != null) {
                    VoicePopupWindow.this.backListener.onBackClick(v);
                }
            }
        }));
        contentView.findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoicePopupWindow.this.startListener != null) {
                    VoicePopupWindow.this.startListener.onStartClick(v);
                }
            }
        });
        contentView.findViewById(R.id.dot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoicePopupWindow.this.dotListener != null) {
                    VoicePopupWindow.this.dotListener.onDotClick(v);
                }
            }
        });
        contentView.findViewById(R.id.comma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoicePopupWindow.this.commaListener != null) {
                    VoicePopupWindow.this.commaListener.onCommaClick(v);
                }
            }
        });
        contentView.findViewById(R.id.space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoicePopupWindow.this.spaceListener != null) {
                    VoicePopupWindow.this.spaceListener.onSpaceClick(v);
                }
            }
        });
        contentView.findViewById(R.id.engg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons do the same thing: re-enable voice, close the popup, and stop then
                // play the recognition view to restart it.
                VoicePopupWindow.voiceEnabled = true;
                VoicePopupWindow.this.dismiss();
                VoicePopupWindow.this.recognitionView.stop();
                VoicePopupWindow.this.recognitionView.play();
            }
        });
        contentView.findViewById(R.id.eng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoicePopupWindow.voiceEnabled = true;
                VoicePopupWindow.this.dismiss();
                VoicePopupWindow.this.recognitionView.stop();
                VoicePopupWindow.this.recognitionView.play();
            }
        });

        return contentView;
    }

    /**
     * Before API 17 the anchor's root view height is used instead; from API 17 on it reads the
     * default display's height in pixels, which the layout listener compares with the visible
     * frame.
     */
    public int getScreenHeight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return this.anchorView.getRootView().getHeight();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void setCommaListener(CommaListener commaListener) {
        this.commaListener = commaListener;
    }

    public void setDotListener(DotListener dotListener) {
        this.dotListener = dotListener;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public void setSpaceListener(SpaceListener spaceListener) {
        this.spaceListener = spaceListener;
    }

    public void setStartListener(StartListener startListener) {
        this.startListener = startListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    public void setLanguageText(String text) {
        this.languageView.setText(text);
    }

    /**
     * Always returns to the idle state by hiding the recognition view and showing the start
     * button; with change false the message turns bg_color6, otherwise black for themes 0, 3, 4,
     * 6, 9, 11 and 12 and white for any other theme.
     */
    public void updateTextColor(boolean change) {
        int textColor;
        TextView textView;
        if (change) {
            int theme = EmojiTheme.themeIndex;
            if (theme == 0 || theme == 6 || theme == 9 || theme == 3 || theme == 4 || theme == 11 || theme == 12) {
                this.recognitionView.setVisibility(View.GONE);
                this.startButton.setVisibility(View.VISIBLE);
                textView = this.messageView;
                textColor = this.context.getResources().getColor(R.color.Black);
            } else {
                this.recognitionView.setVisibility(View.GONE);
                this.startButton.setVisibility(View.VISIBLE);
                textView = this.messageView;
                textColor = this.context.getResources().getColor(R.color.White);
            }
        } else {
            this.recognitionView.setVisibility(View.GONE);
            this.startButton.setVisibility(View.VISIBLE);
            textView = this.messageView;
            textColor = this.context.getResources().getColor(R.color.bg_color6);
        }
        textView.setTextColor(textColor);
    }

    /**
     * An error message keeps whatever color the message view already has; other messages get the
     * theme color, black for themes 0, 3, 4, 6, 9, 11 and 12 and white otherwise.
     */
    public void setMessage(boolean isError, String message) {
        TextView textView;
        int textColor;
        if (!isError) {
            int theme = EmojiTheme.themeIndex;
            if (theme == 0 || theme == 6 || theme == 9 || theme == 3 || theme == 4 || theme == 11 || theme == 12) {
                textView = this.messageView;
                textColor = this.context.getResources().getColor(R.color.Black);
            } else {
                textView = this.messageView;
                textColor = this.context.getResources().getColor(R.color.White);
            }
            textView.setTextColor(textColor);
        }
        this.messageView.setText(message);
    }

    /**
     * Listening state, the reverse of the visibility that updateTextColor sets.
     */
    public void showProgress() {
        this.recognitionView.setVisibility(View.VISIBLE);
        this.startButton.setVisibility(View.GONE);
    }

    /**
     * Each call adds one more global layout listener that stays registered on the anchor's tree
     * observer.
     */
    public void registerLayoutListener() {
        this.anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                VoicePopupWindow.this.anchorView.getWindowVisibleDisplayFrame(r);
                // Gap between screen height and the visible frame's height; for example a 2000 px
                // screen with a 1200 px visible frame and a 60 px status bar gives 2000 - 1200 -
                // 60 = 740, which is taken as the keyboard height.
                int heightDiff = VoicePopupWindow.this.getScreenHeight() - (r.bottom - r.top);
                // The status bar height is looked up by name; an id of 0 means the resource was
                // not found and no subtraction is made.
                int id = VoicePopupWindow.this.context.getResources().getIdentifier("status_bar_height", "dimen", VoicePopupWindow.this.anchorView.getContext().getPackageName());
                if (id > 0) {
                    heightDiff -= VoicePopupWindow.this.context.getResources().getDimensionPixelSize(id);
                }
                // A large gap below the visible frame means the soft keyboard is open.
                if (heightDiff > 100) {
                    VoicePopupWindow.this.keyboardHeight = heightDiff;
                    VoicePopupWindow.this.setSize(ViewGroup.LayoutParams.MATCH_PARENT, VoicePopupWindow.this.keyboardHeight);
                    // The height callback fires only when coming from the hidden state, while the
                    // popup is resized on every pass above the threshold.
                    if (!VoicePopupWindow.this.keyboardShown.booleanValue() && VoicePopupWindow.this.keyboardListener != null) {
                        VoicePopupWindow.this.keyboardListener.onKeyboardHeightChanged(VoicePopupWindow.this.keyboardHeight);
                    }
                    VoicePopupWindow.this.keyboardShown = true;
                    // A deferred show happens here, only once the keyboard height is known, and
                    // the flag is cleared so later layout passes do not show it again.
                    if (VoicePopupWindow.this.pendingShow.booleanValue()) {
                        VoicePopupWindow.this.showAtBottom();
                        VoicePopupWindow.this.pendingShow = false;
                        return;
                    }
                    return;
                }
                // Unlike the height callback, onKeyboardHidden fires on every layout pass below
                // the threshold, not only on the change.
                VoicePopupWindow.this.keyboardShown = false;
                if (VoicePopupWindow.this.keyboardListener != null) {
                    VoicePopupWindow.this.keyboardListener.onKeyboardHidden();
                }
            }
        });
    }

    public void showAtBottom() {
        // Shows at the bottom of the anchor's window with no offset.
        showAtLocation(this.anchorView, Gravity.BOTTOM, 0, 0);
    }

    public void dismissAndStop() {
        // Same steps as the eng and engg buttons, without touching voiceEnabled.
        dismiss();
        this.recognitionView.stop();
        this.recognitionView.play();
    }

    /**
     * Turns a held press into repeated clicks: one on ACTION_DOWN, then a repeat after
     * initialDelay and every interval after that until release or cancel. Repeats are posted with
     * the pressed view as token so the release can cancel them by that token.
     */
    public static class TouchRepeatListener implements View.OnTouchListener {
        public View downView;
        /**
         * Binds to the looper of the thread that builds the listener, so it must be built on a
         * thread with a looper, such as the main thread.
         */
        public Handler handler = new Handler();
        public final View.OnClickListener clickListener;
        private int initialDelay;
        private Runnable repeatRunnable = new Runnable() {
            @Override
            public void run() {
                if (TouchRepeatListener.this.downView != null) {
                    // Clearing queued messages for the token before reposting keeps at most one
                    // repeat pending for the pressed view.
                    TouchRepeatListener.this.handler.removeCallbacksAndMessages(TouchRepeatListener.this.downView);
                    TouchRepeatListener.this.handler.postAtTime(this, TouchRepeatListener.this.downView, SystemClock.uptimeMillis() + ((long) TouchRepeatListener.this.interval));
                    TouchRepeatListener.this.clickListener.onClick(TouchRepeatListener.this.downView);
                }
            }
        };
        public final int interval;

        public TouchRepeatListener(int initialDelay, int interval, View.OnClickListener clickListener) {
            // Zero delays are accepted; an interval of 0 reposts the repeat for the next handler
            // turn while the press lasts.
            if (clickListener == null) {
                throw new IllegalArgumentException("null runnable");
            } else if (initialDelay < 0 || interval < 0) {
                throw new IllegalArgumentException("negative interval");
            } else {
                this.initialDelay = initialDelay;
                this.interval = interval;
                this.clickListener = clickListener;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                this.downView = v;
                // Removes any repeat left from an earlier press, whatever its token, before
                // scheduling this one.
                this.handler.removeCallbacks(this.repeatRunnable);
                this.handler.postAtTime(this.repeatRunnable, this.downView, SystemClock.uptimeMillis() + ((long) this.initialDelay));
                // The first click fires right away on press, before any delay.
                this.clickListener.onClick(v);
                return true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                // Cancels by token, and downView is cleared so any repeat that still runs stops at
                // its null check.
                this.handler.removeCallbacksAndMessages(this.downView);
                this.downView = null;
                return true;
            } else {
                // Other actions such as moves are not consumed and do not stop the repeats.
                return false;
            }
        }
    }

    public interface DismissListener {
    }

    /**
     * Implemented by callers of registerLayoutListener to learn when the keyboard appears, with
     * its height, or goes away.
     */
    public interface KeyboardListener {
        void onKeyboardHidden();

        void onKeyboardHeightChanged(int height);
    }

    public interface StartListener {
        void onStartClick(View view);
    }

    public interface BackListener {
        void onBackClick(View view);
    }

    public interface CommaListener {
        void onCommaClick(View view);
    }

    public interface DotListener {
        void onDotClick(View view);
    }

    public interface SpaceListener {
        void onSpaceClick(View view);
    }
}
