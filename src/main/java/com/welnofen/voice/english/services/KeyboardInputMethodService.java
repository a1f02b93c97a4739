/*
 * Runs an Android input method that lays out one of fourteen themed keyboard screens, switches
 * among LatinKeyboard layouts held in fields, and turns each key code from onKey into commits on
 * the current InputConnection. Letters build composingWord, which is shown as composing text and
 * fed to the dictionary so completions fill a RecyclerView strip; separators, picks and focus
 * changes commit or drop that word. The call order is onCreate (preferences, recognizers,
 * dictionary), onInitializeInterface (keyboards), onCreateInputView (views, popups, ad, buttons),
 * then onStartInput and onStartInputView per field. State shared across these paths includes
 * composingWord, emailMode, numericMode, inputLanguage, keyboardShiftFlag, autoCapitalized and the
 * static VoicePopupWindow.voiceEnabled flag, which is false while a voice session owns the popup.
 * Voice input goes through SpeechRecognizer inside a VoicePopupWindow, and emoji go through an
 * EmojiPopup.
 */
package com.welnofen.voice.english.services;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsManager;

import com.welnofen.keyboard.arabickeypad.view.activity.SettingDashboardActivity;
import com.welnofen.voice.english.Datas.AppConstantsKt;
import com.welnofen.voice.english.Modelss.DictionaryModels;
import com.welnofen.voice.english.util.CaseMatcher;
import com.welnofen.voice.english.util.PermissionUtils;
import com.welnofen.voice.english.viewss.activities_u.PermissonActivity;
import com.welnofen.voice.english.viewss.activities_u.VoicePopupWindow;
import com.welnofen.voice.english.viewss.customView_u.CandidateBar;
import com.welnofen.voice.english.viewss.customView_u.LatinKeyboard;
import com.welnofen.voice.english.viewss.customView_u.MyLatinKeyboardView;
import com.welnofen.voice.english.viewss.emojicons_u.EmojiGrid;
import com.welnofen.voice.english.viewss.emojicons_u.EmojiPopup;
import com.welnofen.voice.english.viewss.emojicons_u.emoji.EmojiTheme;
import com.welnofen.voice.english.viewss.emojicons_u.emoji.Emojicon;
import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.github.zagum.speechrecognitionview.adapters.RecognitionListenerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the keyboard listener for MyLatinKeyboardView and the listener for default shared
 * preferences, so key taps and preference edits both land in this one object and mutate the same
 * mode fields.
 */
@SuppressLint("NewApi")
public class KeyboardInputMethodService extends InputMethodService implements KeyboardView.OnKeyboardActionListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Static list that onCreate appends thirteen short words to; because it is static it belongs
     * to the class, not to one service instance.
     */
    private static final List<String> commonWords = new ArrayList<>();
    FrameLayout adPlaceholder;
    private LatinKeyboard arabicSymbolsKeyboard2;
    private LatinKeyboard arabicSymbolsKeyboard;
    private LatinKeyboard urduSymbolsKeyboard;
    private LatinKeyboard numericKeyboard;
    /**
     * Read in onCreate from the default preferences under the R.string.language_en key; it only
     * picks which string resource a toast shows when voice input is unavailable or the network is
     * missing.
     */
    boolean isEnglishLanguage;
    private Vibrator vibrator;
    RecyclerView predictionList;
    VoicePopupWindow voicePopup;
    /**
     * Loaded from the "prefAutoComplate" key; when true, a non-word character in handleCharacter
     * commits the first candidate through commitTyped instead of the raw composing word.
     */
    private boolean autoCompleteEnabled;
    private CandidateBar candidateBar;
    /**
     * True while uppercase input is intended; onKey uses it so an uppercase A–Z code (65–90) with
     * capsActive false drops the view back to the lowercase English layout, which makes the caps
     * layouts one-shot.
     */
    private boolean capsActive;
    /**
     * ORed into every capsActive computation in both updateShiftKeyState overloads, so setting it
     * true keeps capsActive true whatever the editor's cursor caps mode says.
     */
    private boolean forceCaps;
    /**
     * Set in onStartInput, true only for fields that carry TYPE_TEXT_FLAG_AUTO_COMPLETE while the
     * IME is fullscreen; when true, picks commit entries of completions instead of candidateWords.
     */
    private boolean completionOn;
    private CompletionInfo[] completions;
    /**
     * Layout picked for the current field in onStartInput; only its setImeOptions call uses it
     * there, while keyboardView shows whatever updateKeyboardForLanguage chose.
     */
    private LatinKeyboard inputKeyboard;
    private DictionaryModels dictionary;
    private LatinKeyboard englishKeyboard;
    private LatinKeyboard englishCapsKeyboard;
    private LatinKeyboard englishCapsEmailKeyboard;
    private LatinKeyboard englishEmailKeyboard;
    private LatinKeyboard englishShiftKeyboard;
    private LatinKeyboard englishShiftEmailKeyboard;
    public MyLatinKeyboardView keyboardView;
    TextView adLabel;
    /**
     * Width the keyboards were last built for; onInitializeInterface rebuilds every layout only
     * when getMaxWidth differs from it.
     */
    private int lastDisplayWidth;
    /**
     * Meta key state carried between hardware key events through MetaKeyKeyListener;
     * translateKeyDown and onKeyUp update it, and onStartInput zeroes it on a fresh start.
     */
    private long metaState;
    private boolean predictionEnabled;
    public LinearLayout inputRoot;
    private List<String> previousWords;
    public LinearLayout mainLayout;
    private boolean keyPreviewEnabled;
    /**
     * True when the English keyboard was shifted automatically for an empty field rather than by
     * the user; handleShift checks it so a shift tap after auto-shift just removes the shift
     * instead of moving to the caps layout.
     */
    private boolean autoCapitalized;
    public boolean soundEnabled;
    public boolean candidateSelected;
    /**
     * Characters from R.string.special_separators; a separator found here goes through
     * handleCharacter in onKey, so it can trigger auto-complete and is committed as text.
     */
    private String specialSeparators;
    UnifiedNativeAdView adView;
    private Intent recognizerIntent;
    UnifiedNativeAd nativeAd;
    public SpeechRecognizer speechRecognizer;
    WordListAdapter wordAdapter;
    private LatinKeyboard qwertyArabicKeyboard;
    private LatinKeyboard altSymbolsKeyboard;
    private LatinKeyboard qwertyArabicCapsKeyboard;
    /**
     * Editor attributes from the latest onStartInput or onStartInputView; onStartInput reads its
     * inputType and imeOptions to choose the layout.
     */
    EditorInfo currentEditorInfo;
    private LatinKeyboard arabicEmailCapsKeyboard;
    /**
     * Theme drawable built in onCreateCandidatesView; WordListAdapter is handed it and the
     * language button uses it as its background.
     */
    Drawable candidateBackground;
    private LatinKeyboard arabicEmailKeyboard;
    private ImageView emoticonButton;
    public boolean vibrateEnabled;
    private ImageView micButton;
    private String[][] wordChoices;
    private ImageView settingsButton;
    /**
     * Characters from R.string.word_separators; onKey tests membership before any other branch, so
     * a code listed here never reaches handleEnter or the default character path.
     */
    private String wordSeparators;
    public Button switchLanguageButton;
    RelativeLayout menuLayout;
    private ImageView themeButton;
    EmojiPopup emojiPopup;
    RelativeLayout topButtonsLayout;
    RecognitionProgressView recognitionView;
    Context appContext;
    SharedPreferences preferences;
    private LatinKeyboard emojiKeyboard;
    /**
     * Second recognizer created in onCreate with no listener attached; onDestroy releases it
     * together with speechRecognizer.
     */
    private SpeechRecognizer secondaryRecognizer;
    private LatinKeyboard symbolsEnglishKeyboard2;
    /**
     * Words shown in the prediction strip, in the order their row positions index them;
     * commitTyped reads entry index when a row is picked.
     */
    List<String> candidateWords;
    private LatinKeyboard symbolsKeyboardExtra;
    /**
     * Result of SpeechRecognizer.isRecognitionAvailable at creation; the mic button only starts a
     * session when it is true and shows a toast otherwise.
     */
    boolean hasRecognizer;
    private LatinKeyboard symbolsEnglishKeyboard;
    /**
     * Theme text colour resolved in onCreateCandidatesView and handed to each new WordListAdapter,
     * which applies it to every row.
     */
    int candidateTextColor;
    private LatinKeyboard spareSymbolsKeyboard;
    /**
     * True in e-mail fields; it hides predictions, skips auto-shift, routes layout choices to the
     * email variants and stops characters from building composingWord.
     */
    boolean emailMode = false;
    /**
     * 0 selects the qwertyArabic family of layouts and the "ta-LK" recognizer tag; 1 selects the
     * English family and the "en-US" tag. switchToArabic and switchToEnglish set it and also
     * persist it through saveInputLanguage.
     */
    public int inputLanguage = 0;
    /**
     * Time of the last handleBackspace call in milliseconds, compared against the current time to
     * rate-limit key feedback.
     */
    long lastBackspaceTime = 0L;
    /**
     * Set to "ADD_SPACE" by the pick methods just before commitTyped; commitTyped then appends one
     * space to the picked word and clears the mode, so only picks add a space.
     */
    private String commitMode = "";
    /**
     * Word being typed; kept in sync with the editor's composing region by setComposingText, so a
     * later commitText replaces that region instead of duplicating the word.
     */
    public StringBuilder composingWord = new StringBuilder();
    /**
     * True while a caps layout was reached by a shift key on qwertyArabicKeyboard; the next
     * ordinary character in onKey calls resetArabicKeyboard first, which makes that shift last for
     * one character.
     */
    private boolean keyboardShiftFlag = false;
    int inputVariation = 0;
    /**
     * Boxed flag for number, phone and datetime fields; it forces numericKeyboard in several
     * switch paths and blocks language and case switching.
     */
    Boolean numericMode = false;
    /**
     * Theme number 0–13 read from PrefsManager in onCreateInputView; it picks the layout, button
     * drawables and text colours, and onCreateCandidatesView throws IllegalStateException for any
     * other value.
     */
    int themeIndex = 0;
    /**
     * True between onBeginningOfSpeech and the end, result or ready callbacks; the mic button
     * starts no new session while it is true, and the other buttons reset it when they close a
     * voice session.
     */
    public boolean speechInProgress = false;

    /**
     * Each of these domain helpers ignores its code argument and passes a fixed suffix to onText,
     * which commits the pending composing word before the suffix inside one batch edit.
     */
    private void commitOrUs(int code) {
        onText(".or.us");
    }

    private void commitUs(int code) {
        onText(".us");
    }

    private void commitEdu(int code) {
        onText(".edu");
    }

    /**
     * Uses the int overloads of Character.isLetter and isDigit, so the code is treated as a code
     * point; punctuation, space, 10 and the negative key codes all count as non-word and end the
     * composing word.
     */
    private boolean isWordCharacter(int code) {
        return Character.isLetter(code) || Character.isDigit(code);
    }

    /**
     * Sends a matching down and up event for the key code straight to the editor, bypassing
     * composingWord; both calls fetch the current connection, which must be non-null.
     */
    private void keyDownUp(int keyCode) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Code 10 becomes an Enter key event, digits become number key events, and every other code is
     * committed as one char of text. Example: '5' is 53, so 53 - 48 + 7 = 12, which is KEYCODE_5.
     */
    private void sendKey(int code) {
        int keyCode;
        if (code == 10) {
            keyCode = KeyEvent.KEYCODE_ENTER;
        } else {
            if (code < 48 || code > 57) {
                getCurrentInputConnection().commitText(String.valueOf((char) code), 1);
                return;
            }
            // '0'..'9' map onto KEYCODE_0..KEYCODE_9
            keyCode = code - 48 + 7;
        }
        keyDownUp(keyCode);
    }

    /**
     * Applies automatic shift only when inputLanguage is 1 and the English lowercase keyboard is
     * on screen. Without caps mode it unshifts in a non-empty field and, in an empty one,
     * alternates: the first call shifts and sets autoCapitalized, the next call unshifts and
     * clears it. When text extraction throws, it unshifts if autoCapitalized or emailMode is set
     * and otherwise shifts. With caps mode active it shifts unless autoCapitalized or emailMode is
     * already set.
     */
    private void updateShiftKeyState(EditorInfo info) {
        if (inputLanguage == 1 && info != null) {
            MyLatinKeyboardView view = keyboardView;
            if (view != null && englishKeyboard == view.getKeyboard()) {
                EditorInfo editorInfo = getCurrentInputEditorInfo();
                // The ternary binds before != 0, so capsActive is forceCaps OR a non-zero cursor
                // caps mode; with no editor info or an inputType of 0 the caps mode counts as 0
                // and only forceCaps matters.
                capsActive = forceCaps || (editorInfo != null && editorInfo.inputType != 0
                        ? getCurrentInputConnection().getCursorCapsMode(info.inputType) : 0) != 0;
                if (!capsActive) {
                    try {
                        // E-mail fields keep whatever shift state they have; returning here also
                        // leaves autoCapitalized untouched.
                        if (emailMode) {
                            return;
                        }
                        // getExtractedText can return null, in which case reading .text throws
                        // NullPointerException and control goes to the first catch below.
                        if (getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString()
                                .length() > 0) {
                            keyboardView.setShifted(false);
                        } else {
                            // Empty field: the first pass shifts and records autoCapitalized, and
                            // a later pass with autoCapitalized already true falls to the unshift
                            // below it, so repeated calls on an empty field toggle the shift.
                            if (!autoCapitalized && !emailMode) {
                                keyboardView.setShifted(true);
                                autoCapitalized = true;
                                return;
                            }
                            keyboardView.setShifted(false);
                        }
                        autoCapitalized = false;
                        return;
                    } catch (NullPointerException e) {
                        if (autoCapitalized || emailMode) {
                            keyboardView.setShifted(false);
                            autoCapitalized = false;
                            return;
                        }
                    } catch (Exception e) {
                        if (autoCapitalized || emailMode) {
                            keyboardView.setShifted(false);
                            autoCapitalized = false;
                            return;
                        }
                    }
                    // Reached only after one of the catches above ran with neither autoCapitalized
                    // nor emailMode set, so a field whose text cannot be read is treated like an
                    // empty one.
                    keyboardView.setShifted(true);
                    autoCapitalized = true;
                    return;
                }
                if (!autoCapitalized && !emailMode) {
                    keyboardView.setShifted(true);
                    autoCapitalized = capsActive;
                }
            }
        }
    }

    /**
     * Variant used for WEB_EDIT_TEXT fields in onStartInput: it recomputes capsActive but then
     * applies the given shift value directly unless emailMode is set, and it does not check
     * inputLanguage.
     */
    private void updateShiftKeyState(EditorInfo info, Boolean shifted) {
        if (info != null) {
            MyLatinKeyboardView view = keyboardView;
            if (view != null && englishKeyboard == view.getKeyboard()) {
                EditorInfo editorInfo = getCurrentInputEditorInfo();
                capsActive = forceCaps || (editorInfo != null && editorInfo.inputType != 0
                        ? getCurrentInputConnection().getCursorCapsMode(info.inputType) : 0) != 0;
                // inputType equal to 160 forces capsActive false regardless of forceCaps or cursor
                // caps mode.
                if (info.inputType == 160) {
                    capsActive = false;
                }
                if (!emailMode) {
                    keyboardView.setShifted(shifted);
                }
            }
        }
    }

    private void commitTyped(InputConnection inputConnection) {
        commitTyped(inputConnection, 0);
    }

    /**
     * Commits the pending word: candidateWords[index] when that index exists, otherwise the raw
     * composingWord, then empties composingWord and refreshes the candidates view. Example:
     * composing "helo" with candidates ["hello", "help"] and index 1 commits "help", or "help "
     * when commitMode is "ADD_SPACE". With an empty word or in emailMode it only hides the strip
     * and commits nothing.
     */
    private void commitTyped(InputConnection inputConnection, int index) {
        if (composingWord.length() <= 0 || emailMode) {
            hidePredictions();
        } else {
            showPredictions();
            List<String> words = this.candidateWords;
            CharSequence sequence;
            if (words != null && words.size() > index) {
                String word = this.candidateWords.get(index);
                sequence = word;
                // The mode is cleared right after use so the next commit without a pick does not
                // gain a trailing space.
                if (commitMode == "ADD_SPACE") {
                    inputConnection.commitText(word + " ", 1);
                    commitMode = "";
                } else {
                    inputConnection.commitText(sequence, 1);
                }
            } else {
                sequence = composingWord;
                inputConnection.commitText(sequence, 1);
            }
            // Clearing after the commit keeps composingWord matched to the editor, whose composing
            // region commitText has just replaced.
            composingWord.setLength(0);
            updateCandidateView();
        }
    }

    /**
     * Hardware-key path used only when predictions are on: it folds the key through the meta state
     * into a Unicode char and hands it to onKey as if a soft key had been tapped. It returns true
     * when a char was produced and false otherwise, including when anything throws, so onKeyDown
     * passes such keys to the framework.
     */
    private boolean translateKeyDown(int keyCode, KeyEvent event) {
        try {
            metaState = MetaKeyKeyListener.handleKeyDown(metaState, keyCode, event);
            int unicodeChar = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(metaState));
            // adjustMetaAfterKeypress clears one-shot shift or alt after use; without it a single
            // shift press would stay active for every later key.
            metaState = MetaKeyKeyListener.adjustMetaAfterKeypress(metaState);
            InputConnection inputConnection = getCurrentInputConnection();
            if (unicodeChar != 0 && inputConnection != null) {
                // A dead key arrives with COMBINING_ACCENT set; masking keeps only the accent char
                // so it can join the next letter.
                if ((KeyCharacterMap.COMBINING_ACCENT & unicodeChar) != 0) {
                    unicodeChar &= KeyCharacterMap.COMBINING_ACCENT_MASK;
                }
                if (composingWord.length() <= 0 || emailMode) {
                    hidePredictions();
                } else {
                    showPredictions();
                    // getDeadChar merges the last composing char with the new char; when they form
                    // one letter the last char is dropped and the merged char replaces the new
                    // one.
                    int deadChar = KeyEvent.getDeadChar(composingWord.charAt(composingWord.length() - 1), unicodeChar);
                    if (deadChar != 0) {
                        composingWord.setLength(composingWord.length() - 1);
                        unicodeChar = deadChar;
                    }
                }
                onKey(unicodeChar, null);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sizes the voice popup to mainLayout minus the ad and menu heights and shows it at the
     * bottom, then wires its buttons: space, dot and comma go through handleCharacter as 32, 46
     * and 44, back mirrors the delete branch of onKey, start launches startVoiceInput. Example:
     * mainLayout 900 px, ad 150 px and menu 100 px give a 650 px popup.
     */
    private void setupVoicePopup() {
        voicePopup.registerLayoutListener();
        voicePopup.setBackgroundDrawable(null);
        voicePopup.setSize(mainLayout.getWidth(), mainLayout.getHeight() - (adView.getHeight() + menuLayout.getHeight()));
        voicePopup.showAtBottom();
        voicePopup.setSpaceListener(new VoicePopupWindow.SpaceListener() {
            @Override
            public void onSpaceClick(View view) {
                if (view != null) {
                    handleCharacter(32);
                }
            }
        });
        voicePopup.setDotListener(new VoicePopupWindow.DotListener() {
            @Override
            public void onDotClick(View view) {
                if (view != null) {
                    handleCharacter(46);
                }
            }
        });
        voicePopup.setCommaListener(new VoicePopupWindow.CommaListener() {
            @Override
            public void onCommaClick(View view) {
                if (view != null) {
                    handleCharacter(44);
                }
            }
        });
        // Same steps as the Keyboard.KEYCODE_DELETE branch of onKey: re-evaluate English shift
        // from the field length, then backspace only when the field has text, and backspace anyway
        // if the text cannot be read.
        voicePopup.setBackListener(new VoicePopupWindow.BackListener() {
            @Override
            public void onBackClick(View view) {
                try {
                    String text = getCurrentInputConnection()
                            .getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                    int length = text.length();
                    if (inputLanguage == 1 && !emailMode) {
                        boolean shift = true;
                        if (length > 0) {
                            try {
                                keyboardView.setShifted(false);
                                shift = false;
                            } catch (Exception e) {
                            }
                        }
                        if (shift) {
                            keyboardView.setShifted(true);
                        }
                    }
                    if (!text.equals("")) {
                        handleBackspace(Keyboard.KEYCODE_DELETE);
                    }
                } catch (Exception e) {
                    handleBackspace(Keyboard.KEYCODE_DELETE);
                }
            }
        });
        voicePopup.setStartListener(new VoicePopupWindow.StartListener() {
            @Override
            public void onStartClick(View view) {
                startVoiceInput();
            }
        });
        voicePopup.setDismissListener(new VoicePopupWindow.DismissListener() {});
        // When the popup reports the keyboard hidden the recognizer and animation stop and
        // voiceEnabled goes back to true, so the next mic press starts a fresh session; a height
        // change marks the session active by setting it false.
        voicePopup.setKeyboardListener(new VoicePopupWindow.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                speechRecognizer.stopListening();
                recognitionView.stop();
                VoicePopupWindow.voiceEnabled = true;
            }

            @Override
            public void onKeyboardHeightChanged(int height) {
                VoicePopupWindow.voiceEnabled = false;
            }
        });
    }

    /**
     * altSymbolsKeyboard is a separate instance built from the same XML as arabicSymbolsKeyboard2,
     * so handleArabicShift can tell which one is shown by identity and answer altSymbolsKeyboard
     * with a caps layout.
     */
    private void showAltSymbols() {
        MyLatinKeyboardView view = keyboardView;
        if (view != null) {
            view.getKeyboard();
            keyboardView.setKeyboard(altSymbolsKeyboard);
        }
    }

    /**
     * The pending word is committed before requestHideSelf so it is not lost; closing() then
     * dismisses popups the keyboard view still owns.
     */
    private void handleClose() {
        commitTyped(getCurrentInputConnection());
        requestHideSelf(0);
        keyboardView.closing();
    }

    /**
     * Releases a one-shot shift by returning to the lowercase layout of the same family, the email
     * variant in e-mail fields, and clearing keyboardShiftFlag.
     */
    private void resetArabicKeyboard() {
        if (!emailMode) {
            keyboardView.setKeyboard(qwertyArabicKeyboard);
        } else {
            keyboardView.setKeyboard(arabicEmailKeyboard);
        }
        keyboardShiftFlag = false;
    }

    /**
     * Swaps the prediction strip for the top buttons row; before onCreateInputView assigns
     * predictionList the call throws inside the try and the exception is only printed.
     */
    private void hidePredictions() {
        try {
            if (!predictionList.equals(null)) {
                predictionList.setVisibility(View.INVISIBLE);
                topButtonsLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Character.toChars turns a supplementary code point into a surrogate pair, so codes above
     * 0xFFFF are committed as one character.
     */
    private void commitCodePoint(int code) {
        getCurrentInputConnection().commitText(String.valueOf(Character.toChars(code)), 1);
    }

    /**
     * Gives key feedback, then leaves qwertyArabicCapsKeyboard for the lowercase layout and clears
     * keyboardShiftFlag; on any other layout only the feedback happens.
     */
    private void handleArabicCapsToggle(int code) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClick((char) code);
        }
        MyLatinKeyboardView view = keyboardView;
        if (view != null && view.getKeyboard() == qwertyArabicCapsKeyboard) {
            keyboardView.setKeyboard(qwertyArabicKeyboard);
            keyboardShiftFlag = false;
        }
    }

    /**
     * Returns false when there is no active network or when the lookup throws, so startVoiceInput
     * shows its network toast in both cases.
     */
    private boolean isNetworkAvailable() {
        boolean connected = false;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                connected = true;
            }
        } catch (Exception e) {
        }
        return connected;
    }

    /**
     * The four load methods read from the PrefsManager singleton; onCreateInputView calls them on
     * each build and onSharedPreferenceChanged on every preference edit.
     */
    private void loadAutoCompletePref() {
        autoCompleteEnabled = PrefsManager.getInstance(appContext).getBoolean("prefAutoComplate");
    }

    /**
     * Chooses the caps layout from the layout on screen: qwertyArabicKeyboard and
     * arabicEmailKeyboard go to their caps versions with keyboardShiftFlag set, so the next letter
     * reverts, while altSymbolsKeyboard goes to the caps layout for the field with the flag
     * cleared, so that caps layout stays. The else-if chain tests the layout captured before the
     * first branch ran, so a switch made by the first branch is not re-examined.
     */
    private void handleArabicShift(int code) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClick((char) code);
        }
        MyLatinKeyboardView view = keyboardView;
        if (view != null) {
            LatinKeyboard keyboard = view.getKeyboard();
            if (keyboard == qwertyArabicKeyboard) {
                keyboardView.setKeyboard(qwertyArabicCapsKeyboard);
                keyboardShiftFlag = true;
            }
            if (keyboard == arabicEmailKeyboard) {
                keyboardView.setKeyboard(arabicEmailCapsKeyboard);
                keyboardShiftFlag = true;
            } else if (keyboard == emojiKeyboard) {
                keyboardView.setKeyboard(emojiKeyboard);
            } else if (keyboard == altSymbolsKeyboard) {
                if (emailMode) {
                    keyboardView.setKeyboard(arabicEmailCapsKeyboard);
                } else {
                    keyboardView.setKeyboard(qwertyArabicCapsKeyboard);
                }
                keyboardShiftFlag = false;
            }
        }
    }

    /**
     * Hides the strip as soon as predictions are turned off so stale words do not stay visible.
     */
    private void loadPredictionPref() {
        predictionEnabled = PrefsManager.getInstance(appContext).getBoolean("prefPrediction");
        if (!predictionEnabled) {
            hidePredictions();
        }
    }

    private void showEmojiKeyboard(int code) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClick((char) code);
        }
        MyLatinKeyboardView view = keyboardView;
        if (view != null) {
            view.getKeyboard();
            keyboardView.setKeyboard(emojiKeyboard);
        }
    }

    private void loadFeedbackPrefs() {
        vibrateEnabled = PrefsManager.getInstance(appContext).getBoolean("prefVibrate");
        soundEnabled = PrefsManager.getInstance(appContext).getBoolean("prefSound");
    }

    /**
     * Does nothing in numeric fields. Feedback is given only for code -12 because the other
     * caller, onKey's uppercase-letter path, gets its feedback from handleCharacter right after.
     */
    private void switchToEnglishLower(int code) {
        if (!numericMode) {
            if (code == -12) {
                if (vibrateEnabled) {
                    vibrate();
                }
                if (soundEnabled) {
                    playClick((char) code);
                }
            }
            if (!emailMode) {
                keyboardView.setKeyboard(englishKeyboard);
                keyboardShiftFlag = false;
                return;
            }
            keyboardView.setKeyboard(englishEmailKeyboard);
            keyboardShiftFlag = false;
        }
    }

    private void loadKeyPreviewPref() {
        keyPreviewEnabled = PrefsManager.getInstance(appContext).getBoolean("prefKeyPreview");
    }

    /**
     * Shows the shift layout and sets capsActive, which stops onKey from treating the uppercase
     * letters typed next as the end of a one-shot caps.
     */
    private void switchToEnglishShift(int code) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClick((char) code);
        }
        if (!emailMode) {
            keyboardView.setKeyboard(englishShiftKeyboard);
        } else {
            keyboardView.setKeyboard(englishShiftEmailKeyboard);
        }
        capsActive = true;
    }

    /**
     * On the first call it builds an AdLoader for the ad unit in R.string.native_advance, with
     * video starting muted, and the load callback destroys any earlier ad, keeps the new one in
     * nativeAd and places the filled adView in the placeholder. Later calls skip loading and
     * re-show the cached nativeAd. A failed load makes the placeholder INVISIBLE, which keeps its
     * space.
     */
    private void loadNativeAd() {
        if (nativeAd == null) {
            AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_advance));
            adPlaceholder = (FrameLayout) mainLayout.findViewById(R.id.fl_adplaceholder);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                    adLabel.setVisibility(View.GONE);
                    UnifiedNativeAd previousAd = nativeAd;
                    if (previousAd != null) {
                        // The previous ad is destroyed before its replacement is stored so only
                        // one loaded ad stays referenced.
                        previousAd.destroy();
                    }
                    nativeAd = ad;
                    FrameLayout layout = (FrameLayout) mainLayout.findViewById(R.id.fl_adplaceholder);
                    populateNativeAdView(nativeAd, adView);
                    layout.removeAllViews();
                    layout.addView(adView);
                }
            });
            NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
            VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
            videoOptionsBuilder.setStartMuted(true);
            optionsBuilder.setVideoOptions(videoOptionsBuilder.build());
            builder.withNativeAdOptions(optionsBuilder.build());
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adPlaceholder.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adPlaceholder.setVisibility(View.VISIBLE);
                }
            });
            builder.build().loadAd(new AdRequest.Builder().build());
        } else {
            adLabel.setVisibility(View.GONE);
            FrameLayout layout = (FrameLayout) mainLayout.findViewById(R.id.fl_adplaceholder);
            populateNativeAdView(nativeAd, adView);
            layout.removeAllViews();
            layout.addView(adView);
        }
    }

    /**
     * Opens the first English symbols page, or numericKeyboard in numeric fields, after key
     * feedback.
     */
    private void showEnglishSymbols(int code) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClick((char) code);
        }
        MyLatinKeyboardView view = keyboardView;
        if (view != null) {
            view.getKeyboard();
            if (numericMode) {
                keyboardView.setKeyboard(numericKeyboard);
            } else {
                keyboardView.setKeyboard(symbolsEnglishKeyboard);
            }
        }
    }

    /**
     * Sets the layout and the language button label for inputLanguage; the label names the other
     * language. An English non-email field starts shifted with autoCapitalized set only when its
     * text is empty, and a text length that cannot be read counts as 0. Numeric fields always get
     * numericKeyboard with only the label updated.
     */
    private void updateKeyboardForLanguage() {
        int textLength = 0;
        try {
            textLength = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString().length();
        } catch (Exception e) {
        }
        if (!numericMode) {
            if (inputLanguage == 0) {
                switchLanguageButton.setText(R.string.eng_ime);
                if (emailMode) {
                    keyboardView.setKeyboard(arabicEmailKeyboard);
                    hidePredictions();
                    return;
                }
                keyboardView.setKeyboard(qwertyArabicKeyboard);
                return;
            }
            switchLanguageButton.setText(R.string.label_arabic);
            if (emailMode) {
                hidePredictions();
                keyboardView.setKeyboard(englishEmailKeyboard);
            } else {
                if (textLength <= 0) {
                    keyboardView.setKeyboard(englishKeyboard);
                    keyboardView.setShifted(true);
                    autoCapitalized = true;
                    return;
                }
                keyboardView.setKeyboard(englishKeyboard);
            }
            keyboardView.setShifted(false);
            autoCapitalized = false;
        } else {
            if (inputLanguage == 0) {
                switchLanguageButton.setText(R.string.eng_ime);
            } else {
                switchLanguageButton.setText(R.string.label_arabic);
            }
            keyboardView.setKeyboard(numericKeyboard);
        }
    }

    /**
     * Masks imeOptions with IME_MASK_ACTION and IME_FLAG_NO_ENTER_ACTION, so a set no-enter flag
     * makes the value equal no action and falls to the last branch. Example: imeOptions
     * IME_ACTION_SEARCH (3) gives 3 and performs search, but 3 with the flag set gives 0x40000003
     * and inserts a line break. onKey only calls it with code 10, for which isWordCharacter is
     * false, so each branch takes its commit path.
     */
    private void handleEnter(int code) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClick((char) code);
        }
        InputConnection inputConnection = getCurrentInputConnection();
        int action = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        if (action == EditorInfo.IME_ACTION_GO || action == EditorInfo.IME_ACTION_SEARCH
                || action == EditorInfo.IME_ACTION_SEND || action == EditorInfo.IME_ACTION_NEXT) {
            if (predictionEnabled) {
                if (!isWordCharacter(code)) {
                    // The composing word is committed before the action is performed so the editor
                    // has the full word when it searches, sends or moves on.
                    getCurrentInputConnection().commitText(composingWord, 1);
                } else {
                    composingWord.append((char) code);
                    updateCandidateViewPredictions();
                }
            }
            inputConnection.performEditorAction(action);
        } else if (action == EditorInfo.IME_ACTION_DONE) {
            if (predictionEnabled) {
                try {
                    if (isWordCharacter(code)) {
                        composingWord.append((char) code);
                        updateCandidateViewPredictions();
                    } else if (autoCompleteEnabled) {
                        commitTyped(getCurrentInputConnection());
                    } else {
                        getCurrentInputConnection().commitText(composingWord, 1);
                    }
                    inputConnection.performEditorAction(EditorInfo.IME_ACTION_DONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            inputConnection.performEditorAction(EditorInfo.IME_ACTION_DONE);
        } else {
            // Without predictions the pending word goes first and then code 10 is committed as a
            // line break character.
            if (!predictionEnabled) {
                getCurrentInputConnection().commitText(composingWord, 1);
                commitCodePoint(code);
                return;
            }
            try {
                if (isWordCharacter(code)) {
                    composingWord.append((char) code);
                    inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    updateCandidateViewPredictions();
                    return;
                }
                if (autoCompleteEnabled) {
                    getCurrentInputConnection().commitText(composingWord, 1);
                } else {
                    getCurrentInputConnection().commitText(composingWord, 1);
                }
                commitCodePoint(code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showPredictions() {
        try {
            if (!predictionList.equals(null)) {
                predictionList.setVisibility(View.VISIBLE);
                topButtonsLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From any of the three symbol pages it returns to the lowercase layout for the field; from
     * anything else it opens arabicSymbolsKeyboard, or numericKeyboard in numeric fields. The
     * first symbol page is unshifted before showing, and keyboardShiftFlag is cleared so a pending
     * one-shot shift does not fire later.
     */
    private void handleModeChange(int code) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClick((char) code);
        }
        MyLatinKeyboardView view = keyboardView;
        if (view != null) {
            LatinKeyboard keyboard = view.getKeyboard();
            Keyboard nextKeyboard;
            if (keyboard != arabicSymbolsKeyboard && keyboard != arabicSymbolsKeyboard2 && keyboard != urduSymbolsKeyboard) {
                if (numericMode) {
                    nextKeyboard = numericKeyboard;
                } else {
                    nextKeyboard = arabicSymbolsKeyboard;
                }
            } else if (!emailMode) {
                nextKeyboard = qwertyArabicKeyboard;
            } else {
                nextKeyboard = arabicEmailKeyboard;
            }
            if (nextKeyboard == arabicSymbolsKeyboard) {
                nextKeyboard.setShifted(false);
            }
            keyboardView.setKeyboard(nextKeyboard);
            if (keyboardShiftFlag) {
                keyboardShiftFlag = false;
            }
        }
    }

    /**
     * Rebuilds candidateWords from previousWords plus the raw composing word as the last entry and
     * shows them in the strip; an empty word clears and hides it, and e-mail fields only hide it.
     * It does nothing while completionOn is set.
     */
    private void updateCandidates() {
        try {
            if (!completionOn) {
                int length = composingWord.length();
                if (length <= 0) {
                    hidePredictions();
                    setSuggestions(null, null, false, false);
                } else if (!emailMode) {
                    showPredictions();
                    candidateWords = new ArrayList<>();
                    if (previousWords != null && previousWords.size() > 0) {
                        for (int i = 0; i < previousWords.size(); i++) {
                            candidateWords.add(previousWords.get(i));
                        }
                        setSuggestions(candidateWords, wordChoices, true, true);
                    }
                    candidateWords.add(composingWord.toString());
                    setSuggestions(candidateWords, wordChoices, true, true);
                } else {
                    hidePredictions();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cycles layouts on shift. English lowercase turns off an automatic shift if there was one,
     * otherwise moves to the caps layout; each caps layout returns to lowercase; paired symbol
     * pages swap, or show numericKeyboard in numeric fields. Arabic caps sets keyboardShiftFlag
     * for a one-shot shift. Both if-chains test the layout captured before any switch, so only one
     * branch acts per tap.
     */
    private void handleShift(int code) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClick((char) code);
        }
        MyLatinKeyboardView view = keyboardView;
        if (view != null) {
            LatinKeyboard keyboard = view.getKeyboard();
            if (keyboard == englishKeyboard) {
                if (autoCapitalized) {
                    keyboardView.setKeyboard(englishKeyboard);
                    keyboardView.setShifted(false);
                    capsActive = false;
                    autoCapitalized = false;
                } else {
                    if (emailMode) {
                        keyboardView.setKeyboard(englishCapsEmailKeyboard);
                    } else {
                        keyboardView.setKeyboard(englishCapsKeyboard);
                    }
                    // capsActive stays false on the caps layout, so the first uppercase letter
                    // typed makes onKey return to englishKeyboard, giving a one-shot caps.
                    capsActive = false;
                }
            } else if (keyboard == englishCapsKeyboard) {
                keyboardView.setKeyboard(englishKeyboard);
                capsActive = false;
            } else if (keyboard == symbolsEnglishKeyboard) {
                if (numericMode) {
                    keyboardView.setKeyboard(numericKeyboard);
                } else {
                    keyboardView.setKeyboard(symbolsEnglishKeyboard2);
                }
            }

            if (keyboard == englishEmailKeyboard) {
                if (autoCapitalized) {
                    keyboardView.setKeyboard(englishEmailKeyboard);
                    keyboardView.setShifted(false);
                    capsActive = false;
                    autoCapitalized = false;
                    return;
                }
                keyboardView.setKeyboard(englishCapsEmailKeyboard);
                capsActive = false;
            } else if (keyboard == englishCapsEmailKeyboard) {
                keyboardView.setKeyboard(englishEmailKeyboard);
                capsActive = false;
            } else if (keyboard == spareSymbolsKeyboard) {
                keyboardView.setKeyboard(!numericMode ? symbolsKeyboardExtra : numericKeyboard);
            } else if (keyboard == symbolsEnglishKeyboard2) {
                keyboardView.setKeyboard(!numericMode ? symbolsEnglishKeyboard : numericKeyboard);
            } else if (keyboard == arabicSymbolsKeyboard) {
                keyboardView.setKeyboard(!numericMode ? arabicSymbolsKeyboard2 : numericKeyboard);
            } else if (keyboard == arabicSymbolsKeyboard2) {
                keyboardView.setKeyboard(!numericMode ? arabicSymbolsKeyboard : numericKeyboard);
            } else if (keyboard == qwertyArabicKeyboard) {
                keyboardView.setKeyboard(qwertyArabicCapsKeyboard);
                keyboardShiftFlag = true;
            } else if (keyboard == qwertyArabicCapsKeyboard) {
                keyboardView.setKeyboard(qwertyArabicKeyboard);
                keyboardShiftFlag = false;
            } else if (keyboard == arabicEmailKeyboard) {
                keyboardView.setKeyboard(arabicEmailCapsKeyboard);
            } else if (keyboard == arabicEmailCapsKeyboard) {
                keyboardView.setKeyboard(arabicEmailKeyboard);
            }
        }
    }

    /**
     * Shows composingWord as the composing region, asks the dictionary to complete its lowercase
     * form, runs each result through CaseMatcher.matchCase with the typed text so the suggestions
     * follow its casing, and puts the list in the strip via setSuggestions.
     */
    private void updatePredictions() {
        candidateWords = new ArrayList<>();
        getCurrentInputConnection().setComposingText(composingWord, 1);
        candidateWords = (List) dictionary.complete(composingWord.toString().toLowerCase());
        for (int i = 0; i < candidateWords.size(); i++) {
            candidateWords.set(i, CaseMatcher.matchCase(composingWord.toString(), candidateWords.get(i)));
        }
        setSuggestions(candidateWords, null, true, true);
    }

    /**
     * Opens urduSymbolsKeyboard, or numericKeyboard in numeric fields, after key feedback.
     */
    private void showUrduSymbols(int code) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClick((char) code);
        }
        MyLatinKeyboardView view = keyboardView;
        if (view != null) {
            view.getKeyboard();
            if (numericMode) {
                keyboardView.setKeyboard(numericKeyboard);
            } else {
                keyboardView.setKeyboard(urduSymbolsKeyboard);
            }
        }
    }

    /**
     * Controls the framework candidates view rather than the strip: shown with candidates built
     * from composingWord when the word is non-empty, hidden when it is empty. onStartInput and
     * onFinishInput call it right after emptying composingWord to reset that view.
     */
    private void updateCandidateView() {
        try {
            if (!completionOn) {
                int length = composingWord.length();
                if (length > 0) {
                    setCandidatesViewShown(true);
                    candidateWords = new ArrayList<>();
                    if (previousWords != null && previousWords.size() > 0) {
                        for (int i = 0; i < previousWords.size(); i++) {
                            candidateWords.add(previousWords.get(i));
                        }
                        setCandidateSuggestions(candidateWords, wordChoices, true, true);
                        return;
                    }
                    candidateWords.add(composingWord.toString());
                    setCandidateSuggestions(candidateWords, wordChoices, true, true);
                    return;
                }
                setCandidatesViewShown(false);
                setCandidateSuggestions(null, null, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void commitCoUs(int code) {
        onText(".co.us");
    }

    /**
     * Same lookup as updatePredictions, but the result goes to setCandidateSuggestions, which only
     * decides whether the framework candidates view is visible.
     */
    private void updateCandidateViewPredictions() {
        getCurrentInputConnection().setComposingText(composingWord, 1);
        candidateWords = (List) dictionary.complete(composingWord.toString().toLowerCase());
        for (int i = 0; i < candidateWords.size(); i++) {
            candidateWords.set(i, CaseMatcher.matchCase(composingWord.toString(), candidateWords.get(i)));
        }
        setCandidateSuggestions(candidateWords, null, true, true);
    }

    private void commitCom(int code) {
        onText(".com");
    }

    private void commitGov(int code) {
        onText(".gov");
    }

    private void commitGoUs(int code) {
        onText(".go.us");
    }

    private void commitNet(int code) {
        onText(".net");
    }

    private void commitOrg(int code) {
        onText(".org");
    }

    /**
     * Sizes the emoji popup to mainLayout, then commits each clicked emoji after the composing
     * word: commitText replaces the composing region, so the word is kept and the emoji follows
     * it. Its backspace repeats the delete logic of onKey.
     */
    public void showEmojiPopup() {
        emojiPopup.setupLayout();
        emojiPopup.setBackgroundDrawable(null);
        emojiPopup.setSize(mainLayout.getWidth(), mainLayout.getHeight());
        emojiPopup.show();
        emojiPopup.setOnEmojiClickedListener(new EmojiGrid.OnEmojiClickedListener() {
            @Override
            public void onEmojiClicked(Emojicon emojicon) {
                if (emojicon != null) {
                    if (vibrateEnabled) {
                        vibrate();
                    }
                    if (soundEnabled) {
                        playClick(1);
                    }
                    getCurrentInputConnection()
                            .commitText(new StringBuilder().append(composingWord).append(emojicon.getEmoji())
                            .toString(), 1);
                }
            }
        });
        emojiPopup.setOnBackspaceClickListener(new EmojiPopup.OnBackspaceClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String text = getCurrentInputConnection()
                            .getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                    int length = text.length();
                    if (inputLanguage == 1 && !emailMode) {
                        boolean shift = true;
                        if (length > 0) {
                            try {
                                keyboardView.setShifted(false);
                                shift = false;
                            } catch (Exception e) {
                            }
                        }
                        if (shift) {
                            keyboardView.setShifted(true);
                        }
                    }
                    if (!text.equals("")) {
                        handleBackspace(Keyboard.KEYCODE_DELETE);
                    }
                } catch (Exception e) {
                    handleBackspace(Keyboard.KEYCODE_DELETE);
                }
            }
        });
        emojiPopup.setOnPopupStateListener(new EmojiPopup.OnPopupStateListener() {
            @Override
            public void onDismissed() {
            }

            @Override
            public void onOpened(int height) {
            }
        });
    }

    /**
     * Shows the English layout for the field, saves language 1, and clears keyboardShiftFlag; it
     * gives no key feedback, so callers that want feedback give it before calling.
     */
    public void switchToEnglish(int code) {
        MyLatinKeyboardView view = keyboardView;
        if (view != null) {
            if (!emailMode) {
                keyboardView.setKeyboard(englishKeyboard);
            } else {
                keyboardView.setKeyboard(englishEmailKeyboard);
            }
            saveInputLanguage(1);
            inputLanguage = 1;
            switchLanguageButton.setText(R.string.label_arabic);
            keyboardShiftFlag = false;
        }
    }

    /**
     * Commits the first recognizer result prefixed by composingWord, since commitText replaces the
     * composing region, plus one trailing space, then clears speechInProgress.
     */
    public void commitVoiceResult(Bundle bundle) {
        ArrayList<String> results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        getCurrentInputConnection()
                .commitText(new StringBuilder().append(composingWord).append(results.get(0)).append(" ").toString(), 1);
        speechInProgress = false;
    }

    /**
     * Binds each asset view by id, fills the headline and shows the other assets only when the ad
     * has them; price becomes INVISIBLE and the rest GONE when missing. Theme colours are applied
     * only for themeIndex 0–13, since buttonBackgroundRes stays 0 otherwise. The advertiser text
     * is set but its view is hidden in every case, and setNativeAd runs after all assets are
     * bound.
     */
    public void populateNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView view) {
        view.setMediaView((MediaView) view.findViewById(R.id.ad_media));
        view.setHeadlineView(view.findViewById(R.id.ad_headline));
        view.setBodyView(view.findViewById(R.id.ad_body));
        view.setCallToActionView(view.findViewById(R.id.ad_call_to_action));
        view.setIconView(view.findViewById(R.id.ad_app_icon));
        view.setPriceView(view.findViewById(R.id.ad_price));
        view.setStarRatingView(view.findViewById(R.id.ad_stars));
        view.setStoreView(view.findViewById(R.id.ad_store));
        view.setAdvertiserView(view.findViewById(R.id.ad_advertiser));
        ((TextView) view.getHeadlineView()).setText(ad.getHeadline());
        if (ad.getBody() == null) {
            view.getBodyView().setVisibility(View.GONE);
        } else {
            view.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) view.getBodyView()).setText(ad.getBody());
        }
        int textColorRes = 0;
        int buttonBackgroundRes = 0;
        switch (themeIndex) {
            case 0:
                textColorRes = R.color.bg_color1;
                buttonBackgroundRes = R.drawable.keyboard_btn1;
                break;
            case 1:
                textColorRes = R.color.White;
                buttonBackgroundRes = R.drawable.keyboard_btn2;
                break;
            case 2:
                textColorRes = R.color.bg_color3;
                buttonBackgroundRes = R.drawable.keyboard_btn3;
                break;
            case 3:
                textColorRes = R.color.bg_color4;
                buttonBackgroundRes = R.drawable.keyboard_btn4;
                break;
            case 4:
                textColorRes = R.color.bg_color5;
                buttonBackgroundRes = R.drawable.keyboard_btn5;
                break;
            case 5:
                textColorRes = R.color.bg_color6;
                buttonBackgroundRes = R.drawable.keyboard_btn6;
                break;
            case 6:
                textColorRes = R.color.bg_color7;
                buttonBackgroundRes = R.drawable.keyboard_btn7;
                break;
            case 7:
                textColorRes = R.color.White;
                buttonBackgroundRes = R.drawable.keyboard_btn8;
                break;
            case 8:
                textColorRes = R.color.bg_color9;
                buttonBackgroundRes = R.drawable.keyboard_btn9;
                break;
            case 9:
                textColorRes = R.color.bg_color10;
                buttonBackgroundRes = R.drawable.keyboard_btn_10;
                break;
            case 10:
                textColorRes = R.color.White;
                buttonBackgroundRes = R.drawable.keyboard_btn11;
                break;
            case 11:
                textColorRes = R.color.bg_color12;
                buttonBackgroundRes = R.drawable.keyboard_btn_12;
                break;
            case 12:
                textColorRes = R.color.bg_color13;
                buttonBackgroundRes = R.drawable.keyboard_btn_13;
                break;
            case 13:
                textColorRes = R.color.bg_color14;
                buttonBackgroundRes = R.drawable.keyboard_btn_14;
                break;
            default:
                break;
        }
        if (buttonBackgroundRes != 0) {
            ((TextView) view.getHeadlineView()).setTextColor(getResources().getColor(textColorRes));
            ((TextView) view.getBodyView()).setTextColor(getResources().getColor(textColorRes));
            ((Button) view.getCallToActionView()).setTextColor(getResources().getColor(textColorRes));
            ((Button) view.getCallToActionView()).setBackground(getResources().getDrawable(buttonBackgroundRes));
        }
        if (ad.getCallToAction() == null) {
            view.getCallToActionView().setVisibility(View.GONE);
        } else {
            view.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) view.getCallToActionView()).setText(ad.getCallToAction());
        }
        if (ad.getIcon() == null) {
            view.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) view.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            view.getIconView().setVisibility(View.VISIBLE);
        }
        if (ad.getPrice() == null) {
            view.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            view.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) view.getPriceView()).setText(ad.getPrice());
        }
        if (ad.getStore() == null) {
            view.getStoreView().setVisibility(View.GONE);
        } else {
            view.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) view.getStoreView()).setText(ad.getStore());
        }
        if (ad.getStarRating() == null) {
            view.getStarRatingView().setVisibility(View.GONE);
        }
        if (ad.getAdvertiser() != null) {
            ((TextView) view.getAdvertiserView()).setText(ad.getAdvertiser());
        }
        view.getAdvertiserView().setVisibility(View.GONE);
        view.setNativeAd(ad);
        VideoController videoController = ad.getVideoController();
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Plays the standard key click at half volume; the keyCode argument is not used, so callers
     * may pass any value.
     */
    public void playClick(Object keyCode) {
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5F);
    }

    public void setComposing(String text) {
        if (text != null) {
            getCurrentInputConnection().setComposingText(text, 1);
        }
    }

    /**
     * Prints its arguments, then puts a non-empty list in the strip through a new WordListAdapter
     * unless in emailMode; null or empty input just hides the strip. The old adapter's clearItems
     * empties the list object that adapter was given, which may be a list another caller still
     * holds.
     */
    public void setSuggestions(List<String> suggestions, String[][] choices, boolean completions, boolean typedWordValid) {
        System.out.println("completions>> " + suggestions);
        System.out.println("wordChoices>> " + choices);
        System.out.println("completions>> " + completions);
        System.out.println("typedWordValid>> " + typedWordValid);
        if (suggestions != null && suggestions.size() > 0) {
            if (emailMode) {
                hidePredictions();
                return;
            }
            showPredictions();
            WordListAdapter adapter = wordAdapter;
            if (adapter != null) {
                adapter.clearItems();
            }
            wordAdapter = new WordListAdapter(suggestions, this, candidateBackground, candidateTextColor);
            try {
                predictionList.setAdapter(wordAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                hidePredictions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pickDefaultCandidate() {
        pickSuggestionManually(0);
    }

    /**
     * Shows the qwertyArabic layout for the field, saves language 0, and sets the button label;
     * unlike switchToEnglish it gives its own key feedback.
     */
    public void switchToArabic(int code) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClick((char) code);
        }
        MyLatinKeyboardView view = keyboardView;
        if (view != null) {
            if (!emailMode) {
                keyboardView.setKeyboard(qwertyArabicKeyboard);
            } else {
                keyboardView.setKeyboard(arabicEmailKeyboard);
            }
            saveInputLanguage(0);
            inputLanguage = 0;
            switchLanguageButton.setText(R.string.eng_ime);
        }
    }

    /**
     * Prints its arguments and shows the framework candidates view only for a non-empty list; the
     * list itself is not displayed.
     */
    public void setCandidateSuggestions(List<String> suggestions, String[][] choices, boolean completions, boolean typedWordValid) {
        System.out.println("completions>> " + suggestions);
        System.out.println("wordChoices>> " + choices);
        System.out.println("completions>> " + completions);
        System.out.println("typedWordValid>> " + typedWordValid);
        setCandidatesViewShown(suggestions != null && suggestions.size() > 0);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context; the
     * extra is keyed by R.string.mainAct and set to false.
     */
    public void openSettings() {
        Intent intent = new Intent(this, SettingDashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(getResources().getString(R.string.mainAct), false);
        startActivity(intent);
    }

    /**
     * Trims composingWord when it has two or more chars and refreshes predictions, clears it and
     * commits empty text when it has exactly one, and otherwise sends a DEL key to the editor.
     * Example: composing "cat" becomes "ca" and the composing region is reset to "ca"; composing
     * "c" is replaced by nothing, which deletes it. The shift state is re-evaluated afterwards
     * outside e-mail fields.
     */
    public void handleBackspace(int code) {
        // Repeated backspaces within 80 ms skip the key feedback
        if (System.currentTimeMillis() - lastBackspaceTime > 80L) {
            if (vibrateEnabled) {
                vibrate();
            }
            if (soundEnabled) {
                playClick((char) code);
            }
        }
        int length = composingWord.length();
        if (length > 1) {
            if (!emailMode) {
                showPredictions();
            } else {
                hidePredictions();
            }
            composingWord.delete(length - 1, length);
            updatePredictions();
        } else if (length > 0) {
            composingWord.setLength(0);
            hidePredictions();
            // commitText with an empty string replaces the one-char composing region, which is how
            // that last char leaves the editor.
            getCurrentInputConnection().commitText("", 0);
            updateCandidates();
        } else {
            keyDownUp(KeyEvent.KEYCODE_DEL);
        }
        if (!emailMode) {
            updateShiftKeyState(getCurrentInputEditorInfo());
        }
        lastBackspaceTime = System.currentTimeMillis();
    }

    /**
     * Wires the popup's RecognitionProgressView to speechRecognizer with callbacks that update the
     * popup message and commit results. It builds a free-form recognizer intent asking for three
     * results, sets the language tag from inputLanguage, shows the popup, starts listening and
     * restarts the animation. For inputLanguage 0 it first checks the network and, when offline,
     * shows a toast, sets voiceEnabled back to true and returns without opening the popup.
     */
    public void startVoiceInput() {
        recognitionView = voicePopup.recognitionView;
        recognitionView.setSpeechRecognizer(speechRecognizer);
        recognitionView.setRecognitionListener(new RecognitionListenerAdapter() {
            @Override
            public void onError(int error) {
                voicePopup.updateTextColor(false);
                int message;
                if (inputLanguage == 0) {
                    message = R.string.error_recogniz_fa;
                } else {
                    message = R.string.error_recogniz;
                }
                voicePopup.setMessage(true, getResources().getString(message));
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
                super.onEvent(eventType, params);
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
                voicePopup.showProgress();
                int message;
                if (inputLanguage == 0) {
                    message = R.string.listn_fa;
                } else {
                    message = R.string.listn;
                }
                voicePopup.setMessage(false, getResources().getString(message));
                speechInProgress = false;
            }

            @Override
            public void onResults(Bundle results) {
                commitVoiceResult(results);
                // The listener is detached after the first result so later callbacks from the view
                // do not commit the same speech again.
                recognitionView.setRecognitionListener(null);
                int message;
                if (inputLanguage == 0) {
                    message = R.string.press_listn_fa;
                } else {
                    message = R.string.press_listn;
                }
                voicePopup.setMessage(false, getResources().getString(message));
                voicePopup.updateTextColor(true);
            }
        });
        recognitionView.setColors(new int[]{
                ContextCompat.getColor(this, R.color.bg_color2),
                ContextCompat.getColor(this, R.color.bg_color4),
                ContextCompat.getColor(this, R.color.bg_color5),
                ContextCompat.getColor(this, R.color.bg_color8),
                ContextCompat.getColor(this, R.color.bg_color10)});
        recognitionView.setBarMaxHeightsInDp(new int[]{20, 24, 18, 23, 16});
        recognitionView.setCircleRadiusInDp(4);
        recognitionView.setSpacingInDp(5);
        recognitionView.setIdleStateAmplitudeInDp(4);
        recognitionView.setRotationRadiusInDp(10);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getApplicationContext().getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        int message;
        if (inputLanguage != 0) {
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
            message = R.string.Eng_message;
        } else {
            if (!isNetworkAvailable()) {
                int notice;
                if (isEnglishLanguage) {
                    notice = R.string.net_required_fa;
                } else {
                    notice = R.string.net_required;
                }
                Toast.makeText(appContext, notice, Toast.LENGTH_SHORT).show();
                VoicePopupWindow.voiceEnabled = true;
                return;
            }
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ta-LK");
            message = R.string.farsi_message;
        }
        voicePopup.setLanguageText(getResources().getString(message));
        setupVoicePopup();
        speechRecognizer.startListening(recognizerIntent);
        recognitionView.stop();
        recognitionView.play();
    }

    /**
     * Gives feedback, uppercases the code when the visible view is shifted, then routes it. With
     * predictions on outside numeric and e-mail fields, word chars extend composingWord and
     * refresh suggestions, while other chars end the word by committing the first candidate
     * (auto-complete on) or the raw word, then commit the char itself. Example: auto-complete on,
     * composing "helo", first candidate "hello", typing ',' commits "hello" then ",". All other
     * cases commit the char directly.
     */
    public void handleCharacter(int code) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClick((char) code);
        }
        if (isInputViewShown() && keyboardView.isShifted()) {
            code = Character.toUpperCase(code);
        }
        if (predictionEnabled) {
            try {
                if (!numericMode && !emailMode) {
                    if (composingWord.length() <= 0 || emailMode) {
                        hidePredictions();
                    } else {
                        showPredictions();
                    }
                    if (isWordCharacter(code)) {
                        composingWord.append((char) code);
                        try {
                            updatePredictions();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (autoCompleteEnabled) {
                            commitTyped(getCurrentInputConnection(), 0);
                        } else {
                            getCurrentInputConnection().commitText(composingWord, 1);
                        }
                        commitCodePoint(code);
                    }
                } else {
                    commitCodePoint(code);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            commitCodePoint(code);
        }
        if (!emailMode) {
            updateShiftKeyState(getCurrentInputEditorInfo());
        }
    }

    /**
     * Uses a 70 ms one-shot VibrationEffect on API 26 and later and the deprecated duration
     * overload before that.
     */
    @SuppressLint("MissingPermission")
    public void vibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(70L, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(70L);
        }
    }

    /**
     * The code is cast to char before the membership test, so negative key codes wrap to high
     * chars; for example (char) -5 is U+FFFB.
     */
    public boolean isSpecialSeparator(int code) {
        return specialSeparators.contains(String.valueOf((char) code));
    }

    public boolean isWordSeparator(int code) {
        return wordSeparators.contains(String.valueOf((char) code));
    }

    /**
     * With completionOn and a valid index it commits that CompletionInfo, rebuilds the strip
     * adapter from candidateWords and re-evaluates shift. Otherwise it marks "ADD_SPACE" and
     * commits candidateWords[index] or the raw word through commitTyped. pickDefaultCandidate
     * reaches it with index 0.
     */
    public void pickSuggestionManually(int index) {
        if (completionOn) {
            CompletionInfo[] infos = completions;
            if (infos != null && index >= 0 && index < infos.length) {
                CompletionInfo info = infos[index];
                System.out.println("ci ->->->> " + info);
                getCurrentInputConnection().commitCompletion(info);
                WordListAdapter adapter = wordAdapter;
                if (adapter != null) {
                    adapter.clearItems();
                }
                wordAdapter = new WordListAdapter(candidateWords, this, candidateBackground, candidateTextColor);
                predictionList.setAdapter(wordAdapter);
                updateShiftKeyState(getCurrentInputEditorInfo());
                return;
            }
        }
        System.out.println("index " + index);
        commitMode = "ADD_SPACE";
        commitTyped(getCurrentInputConnection(), index);
    }

    /**
     * Stores the language under "INPUT_LANGUAGE" through PrefsManager; inputLanguage itself is set
     * by the callers.
     */
    public void saveInputLanguage(int language) {
        PrefsManager.getInstance(appContext).putInt("INPUT_LANGUAGE", language);
    }

    /**
     * Row-click variant of pickSuggestionManually: the completion path clears the CandidateBar
     * instead of rebuilding the strip adapter, and the fallback is the same space-adding
     * commitTyped.
     */
    public void pickCandidate(int index) {
        if (completionOn) {
            CompletionInfo[] infos = completions;
            if (infos != null && index >= 0 && index < infos.length) {
                CompletionInfo info = infos[index];
                System.out.println("ci ->->->> " + info);
                getCurrentInputConnection().commitCompletion(info);
                CandidateBar bar = candidateBar;
                if (bar != null) {
                    bar.clear();
                }
                updateShiftKeyState(getCurrentInputEditorInfo());
                return;
            }
        }
        System.out.println("index " + index);
        commitMode = "ADD_SPACE";
        commitTyped(getCurrentInputConnection(), index);
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets insets) {
        if (!isFullscreenMode()) {
            // Outside fullscreen, content insets start where the visible area does, so the app is
            // laid out above the full visible keyboard window, candidate strip included.
            insets.contentTopInsets = insets.visibleTopInsets;
        }
        super.onComputeInsets(insets);
    }

    /**
     * Dismisses both popups because they were sized for the old layout; before onCreateInputView
     * creates them the NullPointerException is swallowed. A pending composing word is then
     * committed so it survives the rebuild, unless in emailMode.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        try {
            if (emojiPopup.isShowing()) {
                emojiPopup.dismiss();
            }
            if (voicePopup.isShowing()) {
                voicePopup.dismiss();
            }
        } catch (NullPointerException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        InputConnection inputConnection = getCurrentInputConnection();
        if (composingWord.length() <= 0) {
            try {
                hidePredictions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!emailMode) {
            showPredictions();
            if (inputConnection != null) {
                inputConnection.commitText(composingWord, 1);
            }
        } else {
            hidePredictions();
        }
        super.onConfigurationChanged(configuration);
    }

    /**
     * Main initialization of the input method component.  Be sure to call
     * to super class.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate() {
        // Preferences are registered first so onSharedPreferenceChanged can fire; the main
        // recognizer gets VoiceRecognitionListener, and the separator strings and dictionary come
        // from app resources.
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
        isEnglishLanguage = preferences.getBoolean(getResources().getString(R.string.language_en), false);
        appContext = getApplicationContext();
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        hasRecognizer = SpeechRecognizer.isRecognitionAvailable(this);
        secondaryRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(new VoiceRecognitionListener());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        wordSeparators = getResources().getString(R.string.word_separators);
        specialSeparators = getResources().getString(R.string.special_separators);
        dictionary = DictionaryModels.getInstance(getResources().openRawResource(R.raw.dict));
        commonWords.add("the");
        commonWords.add("of");
        commonWords.add("and");
        commonWords.add("to");
        commonWords.add("in");
        commonWords.add("for");
        commonWords.add("is");
        commonWords.add("on");
        commonWords.add("that");
        commonWords.add("by");
        commonWords.add("with");
        commonWords.add("this");
        commonWords.add("i");
    }

    /**
     * Inflates the words bar, adds a new CandidateBar bound to this service, and derives
     * candidateBackground and candidateTextColor from themeIndex; any theme outside 0–13 throws
     * IllegalStateException. It also copies themeIndex into the static EmojiTheme.themeIndex.
     * onCreateInputView assigns switchLanguageButton before calling it.
     */
    @Override
    public View onCreateCandidatesView() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.mylayout, null)
                .findViewById(R.id.wordsbar);
        candidateBar = new CandidateBar(this);
        candidateBar.setService(this);
        if (composingWord.length() <= 0 || emailMode) {
            hidePredictions();
        } else {
            showPredictions();
        }
        int backgroundRes;
        int textColorRes;
        switch (themeIndex) {
            case 0:
                backgroundRes = R.drawable.keyboard_btn1;
                textColorRes = R.color.bg_color1;
                break;
            case 1:
                backgroundRes = R.drawable.keyboard_btn2;
                textColorRes = R.color.White;
                break;
            case 2:
                backgroundRes = R.drawable.keyboard_btn3;
                textColorRes = R.color.bg_color3;
                break;
            case 3:
                backgroundRes = R.drawable.keyboard_btn4;
                textColorRes = R.color.bg_color4;
                break;
            case 4:
                backgroundRes = R.drawable.keyboard_btn5;
                textColorRes = R.color.bg_color5;
                break;
            case 5:
                backgroundRes = R.drawable.keyboard_btn6;
                textColorRes = R.color.bg_color6;
                break;
            case 6:
                backgroundRes = R.drawable.keyboard_btn7;
                textColorRes = R.color.bg_color7;
                break;
            case 7:
                backgroundRes = R.drawable.keyboard_btn8;
                textColorRes = R.color.White;
                break;
            case 8:
                backgroundRes = R.drawable.keyboard_btn9;
                textColorRes = R.color.bg_color9;
                break;
            case 9:
                backgroundRes = R.drawable.keyboard_btn_10;
                textColorRes = R.color.bg_color10;
                break;
            case 10:
                backgroundRes = R.drawable.keyboard_btn11;
                textColorRes = R.color.White;
                break;
            case 11:
                backgroundRes = R.drawable.keyboard_btn_12;
                textColorRes = R.color.bg_color12;
                break;
            case 12:
                backgroundRes = R.drawable.keyboard_btn_13;
                textColorRes = R.color.bg_color13;
                break;
            case 13:
                backgroundRes = R.drawable.keyboard_btn_14;
                textColorRes = R.color.bg_color14;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + this.themeIndex);
        }
        candidateBackground = getResources().getDrawable(backgroundRes);
        candidateTextColor = getResources().getColor(textColorRes);
        EmojiTheme.themeIndex = this.themeIndex;
        try {
            switchLanguageButton.setBackground(candidateBackground);
        } catch (NullPointerException e) {
        }
        switchLanguageButton.setTextColor(candidateTextColor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 0.5 with MATCH_PARENT width gives the bar half the spare space of a weighted
        // LinearLayout parent.
        params.weight = 0.5F;
        layout.setLayoutParams(params);
        layout.addView(candidateBar);
        return layout;
    }

    /**
     * Called by the framework when your view for creating input needs to be
     * generated.  This will be called the first time your input method is
     * displayed, and every time it needs to be re-created such as due to a
     * configuration change.
     */
    @Override
    @SuppressLint("InflateParams")
    public View onCreateInputView() {
        // Reads the theme, inflates the matching input layout and finds the keyboard view, label,
        // buttons and strip in it. The order matters: preferences are loaded before
        // updateKeyboardForLanguage picks a layout, the layout exists before the voice popup reads
        // its height, and onCreateCandidatesView needs switchLanguageButton. The method ends by
        // loading the ad and wiring the settings, mic, emoji, theme and language buttons.
        keyboardView = null;
        themeIndex = PrefsManager.getInstance(appContext).getInt(AppConstantsKt.getSelectedTheme());
        int layoutRes = 0;
        int labelColorRes = 0;
        switch (themeIndex) {
            case 0:
                layoutRes = R.layout.input;
                labelColorRes = R.color.bg_color1;
                break;
            case 1:
                layoutRes = R.layout.input_1;
                labelColorRes = R.color.bg_color2;
                break;
            case 2:
                layoutRes = R.layout.input_2;
                labelColorRes = R.color.bg_color3;
                break;
            case 3:
                layoutRes = R.layout.input_3;
                labelColorRes = R.color.bg_color4;
                break;
            case 4:
                layoutRes = R.layout.input_4;
                labelColorRes = R.color.bg_color5;
                break;
            case 5:
                layoutRes = R.layout.input_5;
                labelColorRes = R.color.bg_color6;
                break;
            case 6:
                layoutRes = R.layout.input_6;
                labelColorRes = R.color.bg_color7;
                break;
            case 7:
                layoutRes = R.layout.input_7;
                labelColorRes = R.color.white;
                break;
            case 8:
                layoutRes = R.layout.input_8;
                labelColorRes = R.color.bg_color9;
                break;
            case 9:
                layoutRes = R.layout.input_9;
                labelColorRes = R.color.bg_color10;
                break;
            case 10:
                layoutRes = R.layout.input_10;
                labelColorRes = R.color.bg_color11;
                break;
            case 11:
                layoutRes = R.layout.input_11;
                labelColorRes = R.color.bg_color12;
                break;
            case 12:
                layoutRes = R.layout.input_12;
                labelColorRes = R.color.bg_color13;
                break;
            case 13:
                layoutRes = R.layout.input_13;
                labelColorRes = R.color.bg_color14;
                break;
            default:
                break;
        }
        if (layoutRes != 0) {
            inputRoot = (LinearLayout) getLayoutInflater().inflate(layoutRes, null);
            mainLayout = (LinearLayout) inputRoot.findViewById(R.id.mainLayout);
            keyboardView = (MyLatinKeyboardView) mainLayout.findViewById(R.id.urduSimple);
            adLabel = (TextView) inputRoot.findViewById(R.id.tvAdLabel);
            adLabel.setTextColor(ContextCompat.getColor(this, labelColorRes));
        }
        keyboardView.setOnKeyboardActionListener(this);
        loadFeedbackPrefs();
        loadKeyPreviewPref();
        loadAutoCompletePref();
        loadPredictionPref();
        switchLanguageButton = (Button) mainLayout.findViewById(R.id.btn_switch_language);
        predictionList = (RecyclerView) mainLayout.findViewById(R.id.prediction);
        predictionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        candidateWords = new ArrayList<>();
        topButtonsLayout = (RelativeLayout) mainLayout.findViewById(R.id.buttons_top);
        updateKeyboardForLanguage();
        setCandidatesView(onCreateCandidatesView());
        keyboardView.setPreviewEnabled(false);
        adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_above_kb, null);
        // The popup's label is fixed from inputLanguage at creation, so a language switch shows up
        // in it only after the input view is rebuilt.
        voicePopup = inputLanguage == 0 ? new VoicePopupWindow(keyboardView, this, themeIndex, "Urdu")
                : new VoicePopupWindow(keyboardView, this, themeIndex, "English");
        voicePopup.registerLayoutListener();
        voicePopup.setSize(ViewGroup.LayoutParams.MATCH_PARENT, keyboardView.getKeyboard().getHeight());
        emojiPopup = new EmojiPopup(keyboardView, this);
        emojiPopup.setupLayout();
        emojiPopup.setSize(ViewGroup.LayoutParams.MATCH_PARENT, mainLayout.getHeight());
        loadNativeAd();
        settingsButton = (ImageView) mainLayout.findViewById(R.id.btn_settings);
        menuLayout = (RelativeLayout) mainLayout.findViewById(R.id.menuee);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSettings();
                // A click while voiceEnabled is false means a voice session is open, so it is
                // stopped, its popup dismissed and the flag restored before leaving.
                if (!VoicePopupWindow.voiceEnabled) {
                    voicePopup.dismissAndStop();
                    speechInProgress = false;
                    voicePopup.dismiss();
                    VoicePopupWindow.voiceEnabled = true;
                }
            }
        });
        micButton = (ImageView) mainLayout.findViewById(R.id.mic);
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("LongLogTag")
            public void onClick(View view) {
                // Second press during a session only closes the popup. Without RECORD_AUDIO
                // permission it opens PermissonActivity with extra "call" = "service" in a new
                // task. Otherwise, when no speech is in progress, it marks the session open and
                // starts voice input if a recognizer exists, else shows a toast, and an
                // ActivityNotFoundException also shows that toast.
                if (!VoicePopupWindow.voiceEnabled) {
                    voicePopup.dismiss();
                    VoicePopupWindow.voiceEnabled = true;
                } else if (!PermissionUtils.hasPermissions(appContext, Manifest.permission.RECORD_AUDIO)) {
                    Intent intent = new Intent(KeyboardInputMethodService.this, PermissonActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("call", "service");
                    startActivity(intent);
                } else if (!speechInProgress) {
                    try {
                        if (hasRecognizer) {
                            VoicePopupWindow.voiceEnabled = false;
                            startVoiceInput();
                        } else {
                            Toast.makeText(appContext,
                                    isEnglishLanguage ? R.string.not_supported_fa : R.string.not_supported,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (ActivityNotFoundException e) {
                        Context applicationContext = getApplicationContext();
                        Toast.makeText(applicationContext,
                                isEnglishLanguage ? R.string.not_supported_fa : R.string.not_supported,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        emoticonButton = (ImageView) mainLayout.findViewById(R.id.btn_insert_emoticon);
        emoticonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops any running recognition before opening the emoji popup so the two popups
                // are not shown together.
                if (!VoicePopupWindow.voiceEnabled) {
                    voicePopup.dismissAndStop();
                    speechInProgress = false;
                    speechRecognizer.stopListening();
                    recognitionView.stop();
                    VoicePopupWindow.voiceEnabled = true;
                }
                showEmojiPopup();
            }
        });
        themeButton = (ImageView) mainLayout.findViewById(R.id.btn_theme);
        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!VoicePopupWindow.voiceEnabled) {
                    voicePopup.dismissAndStop();
                    speechInProgress = false;
                    voicePopup.dismiss();
                    VoicePopupWindow.voiceEnabled = true;
                }
                Intent intent = new Intent(getApplicationContext(), SettingDashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        switchLanguageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Language switching is blocked in numeric and e-mail fields; during a voice
                // session the first tap only ends the session. Feedback is given here before
                // switchToEnglish, which gives none, while switchToArabic gives its own; the 65521
                // passed to playClick is ignored.
                if (!numericMode && !emailMode) {
                    if (!VoicePopupWindow.voiceEnabled) {
                        voicePopup.dismissAndStop();
                        speechInProgress = false;
                        voicePopup.dismiss();
                        VoicePopupWindow.voiceEnabled = true;
                    } else {
                        int label;
                        if (inputLanguage == 1) {
                            switchToArabic(-14);
                            label = R.string.eng_ime;
                        } else {
                            if (vibrateEnabled) {
                                vibrate();
                            }
                            if (soundEnabled) {
                                playClick(65521);
                            }
                            switchToEnglish(-15);
                            label = R.string.label_arabic;
                        }
                        switchLanguageButton.setText(label);
                    }
                }
            }
        });
        return inputRoot;
    }

    @Override
    public void onDestroy() {
        // Both recognizers are destroyed before super.onDestroy so their connections to the
        // recognition service are released.
        SpeechRecognizer recognizer = this.secondaryRecognizer;
        if (recognizer != null) {
            recognizer.destroy();
        }
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        super.onDestroy();
    }

    /**
     * Only used in completion mode: it keeps the array for index picks and shows the non-null
     * entries' text; null input clears the candidates view.
     */
    @Override
    public void onDisplayCompletions(CompletionInfo[] infos) {
        if (completionOn) {
            completions = infos;
            if (infos == null) {
                setCandidateSuggestions(null, null, false, false);
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            for (CompletionInfo info : infos) {
                if (info != null) {
                    list.add(info.getText().toString());
                }
            }
            setCandidateSuggestions(list, null, true, true);
        }
    }

    /**
     * After composingWord is emptied its length is 0, so the else branch always runs: the
     * candidates view is hidden and numericMode becomes true until onStartInput sets it for the
     * next text or numeric field. inputKeyboard is reset to qwertyArabicKeyboard and closing()
     * dismisses open popups.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();
        composingWord.setLength(0);
        updateCandidateView();
        Boolean numeric;
        if (composingWord.length() > 0) {
            setCandidatesViewShown(true);
            numeric = false;
        } else {
            setCandidatesViewShown(false);
            numeric = true;
        }
        numericMode = numeric;
        inputKeyboard = qwertyArabicKeyboard;
        KeyboardView view = keyboardView;
        if (view != null) {
            view.closing();
        }
    }

    /**
     * This is the point where you can do all of your UI initialization.  It
     * is called after creation and any configuration change.
     */
    @Override
    public void onInitializeInterface() {
        // The first call, with qwertyArabicKeyboard still null, always builds. Later calls rebuild
        // only when getMaxWidth changed, recording the new width; the first build does not record
        // it, so the next call rebuilds once more.
        if (qwertyArabicKeyboard != null) {
            int maxWidth = getMaxWidth();
            if (maxWidth == lastDisplayWidth) {
                return;
            }
            lastDisplayWidth = maxWidth;
        }
        qwertyArabicKeyboard = new LatinKeyboard(this, R.xml.qwerty_arb);
        arabicEmailKeyboard = new LatinKeyboard(this, R.xml.arabic_email);
        qwertyArabicCapsKeyboard = new LatinKeyboard(this, R.xml.qwerty_arb_c);
        arabicEmailCapsKeyboard = new LatinKeyboard(this, R.xml.arabic_email2);
        arabicSymbolsKeyboard = new LatinKeyboard(this, R.xml.symbols_arabic);
        arabicSymbolsKeyboard2 = new LatinKeyboard(this, R.xml.symbols_arabic2);
        urduSymbolsKeyboard = new LatinKeyboard(this, R.xml.urdu_symbols);
        symbolsEnglishKeyboard = new LatinKeyboard(this, R.xml.symbols_eng);
        symbolsEnglishKeyboard2 = new LatinKeyboard(this, R.xml.symbols_eng2);
        numericKeyboard = new LatinKeyboard(this, R.xml.keypad_num);
        englishKeyboard = new LatinKeyboard(this, R.xml.qwerty_eng);
        englishEmailKeyboard = new LatinKeyboard(this, R.xml.eng_email);
        englishCapsKeyboard = new LatinKeyboard(this, R.xml.qwerty_eng_c);
        englishCapsEmailKeyboard = new LatinKeyboard(this, R.xml.eng_c_email);
        englishShiftKeyboard = new LatinKeyboard(this, R.xml.qwerty_eng_shift);
        englishShiftEmailKeyboard = new LatinKeyboard(this, R.xml.eng_shift_email);
        emojiKeyboard = new LatinKeyboard(this, R.xml.qwerty_emoji);
        altSymbolsKeyboard = new LatinKeyboard(this, R.xml.symbols_arabic2);
    }

    /**
     * Dispatches one key code. Separator membership is tested first, so Enter reaches handleEnter
     * only when code 10 is not in the separator string. Special separators go through
     * handleCharacter; other separators commit the word, send the key and re-check shift. Negative
     * codes select the domain, layout, popup and settings actions, and everything left is an
     * ordinary character.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (isWordSeparator(primaryCode)) {
            if (isSpecialSeparator(primaryCode)) {
                handleCharacter(primaryCode);
                keyboardView.getKeyboard();
            } else {
                if (vibrateEnabled) {
                    vibrate();
                }
                if (soundEnabled) {
                    playClick((char) primaryCode);
                }
                commitTyped(getCurrentInputConnection());
                sendKey(primaryCode);
                updateShiftKeyState(getCurrentInputEditorInfo());
            }
        } else if (primaryCode == 10) {
            handleEnter(primaryCode);
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            try {
                // Reading the field text decides shift: English non-email fields shift for an
                // empty field and unshift otherwise. A backspace on an empty field does nothing
                // except unshift in e-mail fields, and unreadable text still backspaces.
                String text = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                int length = text.length();
                if (inputLanguage == 1 && !emailMode) {
                    boolean shift = true;
                    if (length > 0) {
                        try {
                            keyboardView.setShifted(false);
                            shift = false;
                        } catch (Exception e) {
                        }
                    }
                    if (shift) {
                        keyboardView.setShifted(true);
                    }
                }
                if (!text.equals("")) {
                    handleBackspace(primaryCode);
                } else if (emailMode) {
                    keyboardView.setShifted(false);
                }
            } catch (Exception e) {
                handleBackspace(primaryCode);
            }
        } else if (primaryCode == -46) {
            commitCom(primaryCode);
        } else if (primaryCode == -47) {
            commitGov(primaryCode);
        } else if (primaryCode == -48) {
            commitGoUs(primaryCode);
        } else if (primaryCode == -49) {
            commitEdu(primaryCode);
        } else if (primaryCode == -50) {
            commitOrUs(primaryCode);
        } else if (primaryCode == -51) {
            commitOrg(primaryCode);
        } else if (primaryCode == -52) {
            commitCoUs(primaryCode);
        } else if (primaryCode == -53) {
            commitNet(primaryCode);
        } else if (primaryCode == -54) {
            commitUs(primaryCode);
        } else if (primaryCode == -101) {
            handleArabicCapsToggle(primaryCode);
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            handleShift(primaryCode);
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            handleClose();
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
            handleModeChange(primaryCode);
        } else if (primaryCode == -11) {
            switchToEnglishShift(primaryCode);
        } else if (primaryCode == -12) {
            switchToEnglishLower(primaryCode);
        } else if (primaryCode == -15) {
            if (vibrateEnabled) {
                vibrate();
            }
            if (soundEnabled) {
                playClick((char) primaryCode);
            }
            switchToEnglish(-15);
        } else if (primaryCode == -14) {
            switchToArabic(primaryCode);
        } else if (primaryCode == -100) {
            handleArabicShift(primaryCode);
        } else if (primaryCode == -200) {
            showEnglishSymbols(primaryCode);
        } else if (primaryCode == -800) {
            showUrduSymbols(primaryCode);
        } else if (primaryCode == -300) {
            showEmojiKeyboard(primaryCode);
        } else if (primaryCode == -402 || primaryCode == -301) {
            showAltSymbols();
        } else if (primaryCode == -16) {
            openSettings();
        } else if (primaryCode == -999) {
            showEmojiPopup();
        } else if (primaryCode == -17) {
            Intent intent = new Intent(getApplicationContext(), SettingDashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // An uppercase A–Z code while capsActive is false ends a one-shot English caps by
            // returning to lowercase before the char is typed; keyboardShiftFlag does the same for
            // the Arabic caps layouts.
            if (primaryCode >= 65 && primaryCode <= 90 && !capsActive) {
                switchToEnglishLower(primaryCode);
            }
            if (keyboardShiftFlag) {
                resetArabicKeyboard();
            }
            handleCharacter(primaryCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return false;
            }
            if (keyCode != KeyEvent.KEYCODE_DEL) {
                // Alt+Space types "android"
                if (keyCode == KeyEvent.KEYCODE_SPACE && (event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection inputConnection = getCurrentInputConnection();
                    if (inputConnection != null) {
                        inputConnection.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        keyDownUp(KeyEvent.KEYCODE_A);
                        keyDownUp(KeyEvent.KEYCODE_N);
                        keyDownUp(KeyEvent.KEYCODE_D);
                        keyDownUp(KeyEvent.KEYCODE_R);
                        keyDownUp(KeyEvent.KEYCODE_O);
                        keyDownUp(KeyEvent.KEYCODE_I);
                        keyDownUp(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
                if (predictionEnabled && translateKeyDown(keyCode, event)) {
                    return true;
                }
            } else {
                if (composingWord.length() > 0 && !emailMode) {
                    showPredictions();
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                hidePredictions();
            }
        } else if (event.getRepeatCount() == 0) {
            KeyboardView view = keyboardView;
            if (view != null && view.handleBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return false;
            }
            if (keyCode != KeyEvent.KEYCODE_DEL) {
                if (keyCode == KeyEvent.KEYCODE_SPACE && (event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection inputConnection = getCurrentInputConnection();
                    if (inputConnection != null) {
                        inputConnection.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        keyDownUp(KeyEvent.KEYCODE_A);
                        keyDownUp(KeyEvent.KEYCODE_N);
                        keyDownUp(KeyEvent.KEYCODE_D);
                        keyDownUp(KeyEvent.KEYCODE_R);
                        keyDownUp(KeyEvent.KEYCODE_O);
                        keyDownUp(KeyEvent.KEYCODE_I);
                        keyDownUp(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
                if (predictionEnabled && translateKeyDown(keyCode, event)) {
                    return true;
                }
            } else {
                if (composingWord.length() > 0 && !emailMode) {
                    showPredictions();
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                hidePredictions();
            }
        } else if (event.getRepeatCount() == 0) {
            KeyboardView view = keyboardView;
            if (view != null && view.handleBack()) {
                return true;
            }
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releases tracked in metaState pair with translateKeyDown, which records presses only
        // while predictions are on.
        if (predictionEnabled) {
            metaState = MetaKeyKeyListener.handleKeyUp(metaState, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPress(int primaryCode) {
        // Key preview pops up only for character keys and only if the preference allows it; shift,
        // mode change, Enter, space and the listed control codes turn it off, and onRelease turns
        // it off after every key.
        if (primaryCode != Keyboard.KEYCODE_SHIFT && primaryCode != Keyboard.KEYCODE_MODE_CHANGE
                && primaryCode != -11 && primaryCode != -12 && primaryCode != -14
                && primaryCode != -17 && primaryCode != -15 && primaryCode != 10 && primaryCode != 32
                && primaryCode != -100 && primaryCode != -200 && primaryCode != -16) {
            try {
                if (keyPreviewEnabled) {
                    keyboardView.setPreviewEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        keyboardView.setPreviewEnabled(false);
    }

    @Override
    public void onRelease(int primaryCode) {
        keyboardView.setPreviewEnabled(false);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Every change reloads all four cached settings whatever the key, so a new preference read
        // through PrefsManager needs a loader added here to stay current.
        loadFeedbackPrefs();
        loadKeyPreviewPref();
        loadAutoCompletePref();
        loadPredictionPref();
    }

    /**
     * This is the main point where we do our initialization of the input method
     * to begin operating on an application.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        // Resets per-field state, with metaState cleared only on a fresh start and completion mode
        // off, then picks inputKeyboard and the mode flags from the input class. Text fields may
        // turn on emailMode and completion mode and set the initial shift; number, phone and
        // datetime fields turn on numericMode. The last step calls setImeOptions on inputKeyboard,
        // so onInitializeInterface must already have built the keyboards.
        super.onStartInput(attribute, restarting);
        currentEditorInfo = attribute;
        composingWord.setLength(0);
        updateCandidateView();
        if (!restarting) {
            metaState = 0L;
        }
        loadPredictionPref();
        completionOn = false;
        completions = null;
        int inputClass = currentEditorInfo.inputType & InputType.TYPE_MASK_CLASS;
        if (inputClass == InputType.TYPE_CLASS_TEXT) {
            numericMode = false;
            hidePredictions();
            inputKeyboard = inputLanguage == 0 ? qwertyArabicKeyboard : englishKeyboard;
            loadPredictionPref();
            inputVariation = currentEditorInfo.inputType & InputType.TYPE_MASK_VARIATION;
            // Email address fields switch to the English email layout
            if (inputVariation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                // switchToEnglish also saves language 1 and sets inputLanguage, so the English
                // family stays selected after the e-mail field is left.
                switchToEnglish(-15);
                emailMode = true;
            } else {
                emailMode = false;
            }
            if ((currentEditorInfo.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                // Completions are taken from the editor only in fullscreen, where the strip is the
                // only place they can appear.
                completionOn = isFullscreenMode();
            }
            if (inputVariation == InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT) {
                updateShiftKeyState(currentEditorInfo, false);
            } else {
                updateShiftKeyState(currentEditorInfo);
            }
        } else if (inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_PHONE
                || inputClass == InputType.TYPE_CLASS_DATETIME) {
            numericMode = true;
            inputKeyboard = numericKeyboard;
        } else if (inputClass == 33) {
            inputKeyboard = inputLanguage == 0 ? arabicEmailKeyboard : englishEmailKeyboard;
            emailMode = true;
        } else if (inputClass != 209) {
            // This branch reads the emailMode left by the previous field, since it does not assign
            // the flag itself.
            numericMode = false;
            hidePredictions();
            if (inputLanguage == 0) {
                if (emailMode) {
                    inputKeyboard = arabicEmailKeyboard;
                } else {
                    inputKeyboard = qwertyArabicKeyboard;
                }
            } else {
                if (emailMode) {
                    inputKeyboard = englishEmailKeyboard;
                } else {
                    inputKeyboard = englishKeyboard;
                }
            }
            try {
                updateShiftKeyState(currentEditorInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            inputKeyboard = inputLanguage == 0 ? arabicEmailKeyboard : englishEmailKeyboard;
            emailMode = true;
        }
        inputKeyboard.setImeOptions(getResources(), currentEditorInfo.imeOptions);
    }

    /**
     * Called when the input view is being shown and input has started on
     * a new editor.  This will always be called after onStartInput.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        // Dismisses both popups, sets the layout for the new field, then inflates the themed
        // layout and installs a fresh view from onCreateInputView, which re-reads the theme
        // itself; closing() afterwards clears any preview popups on the new keyboard view. An
        // unknown theme skips the extra inflate and only rebuilds.
        super.onStartInputView(attribute, restarting);
        currentEditorInfo = attribute;
        if (emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
        if (voicePopup.isShowing()) {
            voicePopup.dismiss();
        }
        updateKeyboardForLanguage();
        mainLayout.removeAllViews();
        int layoutRes;
        switch (PrefsManager.getInstance(appContext).getInt(AppConstantsKt.getSelectedTheme())) {
            case 0:
                layoutRes = R.layout.input;
                break;
            case 1:
                layoutRes = R.layout.input_1;
                break;
            case 2:
                layoutRes = R.layout.input_2;
                break;
            case 3:
                layoutRes = R.layout.input_3;
                break;
            case 4:
                layoutRes = R.layout.input_4;
                break;
            case 5:
                layoutRes = R.layout.input_5;
                break;
            case 6:
                layoutRes = R.layout.input_6;
                break;
            case 7:
                layoutRes = R.layout.input_7;
                break;
            case 8:
                layoutRes = R.layout.input_8;
                break;
            case 9:
                layoutRes = R.layout.input_9;
                break;
            case 10:
                layoutRes = R.layout.input_10;
                break;
            case 11:
                layoutRes = R.layout.input_11;
                break;
            case 12:
                layoutRes = R.layout.input_12;
                break;
            case 13:
                layoutRes = R.layout.input_13;
                break;
            default:
                setInputView(onCreateInputView());
                keyboardView.closing();
                return;
        }
        inputRoot = (LinearLayout) getLayoutInflater().inflate(layoutRes, null);
        mainLayout = (LinearLayout) inputRoot.findViewById(R.id.mainLayout);
        keyboardView = (MyLatinKeyboardView) mainLayout.findViewById(R.id.urduSimple);
        setInputView(onCreateInputView());
        keyboardView.closing();
    }

    @Override
    public void onText(CharSequence text) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClick(1);
        }
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection != null) {
            inputConnection.beginBatchEdit();
            commitTyped(inputConnection);
            inputConnection.commitText(text, 1);
            inputConnection.endBatchEdit();
            updateShiftKeyState(getCurrentInputEditorInfo());
        }
    }

    /**
     * Deal with the editor reporting movement of its cursor.
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        try {
            if (!predictionEnabled && !autoCompleteEnabled) {
                return;
            }
            if (composingWord.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
                if (!emailMode) {
                    showPredictions();
                    composingWord.setLength(0);
                    updateCandidates();
                    InputConnection inputConnection = getCurrentInputConnection();
                    if (inputConnection != null) {
                        inputConnection.finishComposingText();
                    }
                    return;
                }
            } else if (composingWord.length() != 0) {
                return;
            }
            hidePredictions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void swipeDown() {
        handleClose();
    }

    @Override
    public void swipeLeft() {
        handleBackspace(Keyboard.KEYCODE_DELETE);
    }

    @Override
    public void swipeRight() {
        if (completionOn) {
            pickDefaultCandidate();
        }
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Adapter for the horizontal strip that keeps the list it is given rather than a copy, so
     * clearItems empties the caller's list; the context and background arguments are not stored.
     * Each row shows one word in the theme text colour.
     */
    public class WordListAdapter extends RecyclerView.Adapter {
        private List<String> words;
        private int textColor;

        WordListAdapter(List<String> words, Context context, Drawable background, int textColor) {
            this.words = words;
            this.textColor = textColor;
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WordViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_country, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof WordViewHolder) {
                WordViewHolder wordHolder = (WordViewHolder) holder;
                wordHolder.wordText.setTextColor(textColor);
                wordHolder.wordText.setText(words.get(position));
            }
        }

        public void clearItems() {
            words.clear();
            notifyDataSetChanged();
        }

        class WordViewHolder extends RecyclerView.ViewHolder {
            TextView wordText;

            WordViewHolder(View view) {
                super(view);
                wordText = (TextView) view.findViewById(R.id.words);
                wordText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // candidateSelected is raised before the pick so code reading it sees that
                        // the coming commit came from a row tap.
                        candidateSelected = true;
                        pickCandidate(WordViewHolder.this.getAdapterPosition());
                    }
                });
            }
        }
    }

    /**
     * Listener that onCreate attaches to speechRecognizer: it shows the listening message and sets
     * speechInProgress at speech start, clears it at speech end and on results, stops the
     * animation and closes the popup on error, and commits the first result plus a space, without
     * the composingWord prefix used by commitVoiceResult.
     */
    protected class VoiceRecognitionListener implements RecognitionListener {
        @Override
        public void onBeginningOfSpeech() {
            int message;
            if (inputLanguage == 0) {
                message = R.string.listn_fa;
            } else {
                message = R.string.listn;
            }
            voicePopup.setMessage(false, getResources().getString(message));
            speechInProgress = true;
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            speechInProgress = false;
        }

        @Override
        public void onError(int error) {
            recognitionView.stop();
            voicePopup.dismiss();
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            Log.d("Recognition", "onReadyForSpeech");
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            getCurrentInputConnection().commitText(texts.get(0) + " ", 1);
            speechInProgress = false;
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }
    }
}
