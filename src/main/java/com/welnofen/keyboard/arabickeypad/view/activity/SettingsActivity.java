/*
 * Keyboard settings screen whose five switches (vibrate, key preview, prediction, sound,
 * autocompletion) mirror boolean keys in PrefsManager, next to a native ad card. Tapping a row
 * flips its switch, and every switch change lands in onCheckedChanged, which stores it.
 * Autocompletion depends on prediction: it cannot be turned on while prediction is off, and a
 * prediction change while it is on turns it off. onCreate attaches listeners before restoring
 * stored values, so restoring runs through the same handlers.
 */
package com.welnofen.keyboard.arabickeypad.view.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.ads.admob.helper.AdHelper;
import app.prefs.PrefsManager;

import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.welnofen.voice.english.Datas.AppConstantsKt;
import com.welnofen.voice.english.ViewIds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;


import java.util.HashMap;

public final class SettingsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * When true, the _oth variants of the error toasts are shown instead of the default texts.
     */
    private boolean alternateErrors;
    /**
     * The same per-activity id-to-View cache as the dashboard uses, filled by findCachedView.
     */
    private HashMap viewCache;

    // Reads the vibrate preference; the value is not used further.
    private final void applyVibrateSetting(SharedPreferences sharedPreferences) {
        sharedPreferences.getBoolean("prefVibrate", true);
    }

    /**
     * Fills and reveals the native ad card as the dashboard does, with SettingsChildScaler
     * cropping media images and rootSettingActivity as the transition root; a null ad changes
     * nothing.
     */
    private final void populateNativeAd(UnifiedNativeAd nativeAd) {
        if (nativeAd != null) {
            TextView titleView = (TextView) findCachedView(ViewIds.tvAdTitle);
            titleView.setText(nativeAd.getHeadline());
            UnifiedNativeAdView adView = (UnifiedNativeAdView) findCachedView(ViewIds.nativeAdview);
            adView.setMediaView((MediaView) findCachedView(ViewIds.ad_media));
            UnifiedNativeAdView mediaHost = (UnifiedNativeAdView) findCachedView(ViewIds.nativeAdview);
            mediaHost.getMediaView().setOnHierarchyChangeListener(new SettingsChildScaler());
            if (nativeAd.getIcon() == null) {
                findCachedView(ViewIds.ivAdIcon).setVisibility(View.GONE);
            } else {
                findCachedView(ViewIds.ivAdIcon).setVisibility(View.VISIBLE);
                findCachedView(ViewIds.ivAdIcon).setBackground(nativeAd.getIcon().getDrawable());
            }
            if (nativeAd.getCallToAction() == null) {
                findCachedView(ViewIds.btnAdCallToAction).setVisibility(View.GONE);
            } else {
                findCachedView(ViewIds.btnAdCallToAction).setVisibility(View.VISIBLE);
                Button ctaTextButton = (Button) findCachedView(ViewIds.btnAdCallToAction);
                ctaTextButton.setText(nativeAd.getCallToAction());
                UnifiedNativeAdView ctaHost = (UnifiedNativeAdView) findCachedView(ViewIds.nativeAdview);
                ctaHost.setCallToActionView(findCachedView(ViewIds.btnAdCallToAction));
            }
            ((UnifiedNativeAdView) findCachedView(ViewIds.nativeAdview)).setNativeAd(nativeAd);
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.addTransition(new Fade());
            transitionSet.addTransition(new Slide(Gravity.END));
            TransitionSet transition = transitionSet.addTarget(findCachedView(ViewIds.nativeAdview));
            TransitionManager.beginDelayedTransition((RelativeLayout) findCachedView(ViewIds.rootSettingActivity), transition);
            findCachedView(ViewIds.nativeAdview).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets each switch from its stored boolean, and an absent key reads as false. With the switch
     * listeners already attached, any setChecked here that changes a switch's state fires
     * onCheckedChanged and writes the value back.
     */
    private final void bindPreferences() {
        PrefsManager.getInstance(this).registerListener(this);
        SwitchCompat vibrateSwitch = (SwitchCompat) findCachedView(ViewIds.vibrate_checkbox);
        vibrateSwitch.setChecked(PrefsManager.getInstance(this).getBoolean("prefVibrate"));
        SwitchCompat keyPreviewSwitch = (SwitchCompat) findCachedView(ViewIds.key_preview_checkbox);
        keyPreviewSwitch.setChecked(PrefsManager.getInstance(this).getBoolean("prefKeyPreview"));
        SwitchCompat predictionSwitch = (SwitchCompat) findCachedView(ViewIds.prediction_checkbox);
        predictionSwitch.setChecked(PrefsManager.getInstance(this).getBoolean("prefPrediction"));
        SwitchCompat soundSwitch = (SwitchCompat) findCachedView(ViewIds.sound_checkbox);
        soundSwitch.setChecked(PrefsManager.getInstance(this).getBoolean("prefSound"));
        // Prediction is restored before autocompletion, so a stored autocompletion true with
        // prediction false meets the guard in onCheckedChanged, which turns the switch back off
        // and stores false.
        SwitchCompat autoCompleteSwitch = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
        autoCompleteSwitch.setChecked(PrefsManager.getInstance(this).getBoolean("prefAutoComplate"));
    }

    /**
     * Rows only flip their switch in onClick; each switch's change then goes through
     * onCheckedChanged, which stores the setting values.
     */
    private final void bindClickListeners() {
        LinearLayout keyPreviewLayout = (LinearLayout) findCachedView(ViewIds.key_preview_layout);
        keyPreviewLayout.setOnClickListener(this);
        LinearLayout vibrateLayout = (LinearLayout) findCachedView(ViewIds.vibrate_layout);
        vibrateLayout.setOnClickListener(this);
        LinearLayout predictionLayout = (LinearLayout) findCachedView(ViewIds.prediction_layout);
        predictionLayout.setOnClickListener(this);
        LinearLayout soundLayout = (LinearLayout) findCachedView(ViewIds.sound_layout);
        soundLayout.setOnClickListener(this);
        LinearLayout autoCompleteLayout = (LinearLayout) findCachedView(ViewIds.autocompletion_layout);
        autoCompleteLayout.setOnClickListener(this);
        SwitchCompat keyPreviewSwitch = (SwitchCompat) findCachedView(ViewIds.key_preview_checkbox);
        keyPreviewSwitch.setOnCheckedChangeListener(this);
        SwitchCompat vibrateSwitch = (SwitchCompat) findCachedView(ViewIds.vibrate_checkbox);
        vibrateSwitch.setOnCheckedChangeListener(this);
        SwitchCompat predictionSwitch = (SwitchCompat) findCachedView(ViewIds.prediction_checkbox);
        predictionSwitch.setOnCheckedChangeListener(this);
        SwitchCompat soundSwitch = (SwitchCompat) findCachedView(ViewIds.sound_checkbox);
        soundSwitch.setOnCheckedChangeListener(this);
        SwitchCompat autoCompleteSwitch = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
        autoCompleteSwitch.setOnCheckedChangeListener(this);
    }

    // Looks views up by id once and keeps them for later calls.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Stores the switch state under its preference key. Only key preview and prediction also
        // set the user-change flag; sound and vibrate store their value directly.
        switch (compoundButton.getId()) {
            case R.id.autocompletion_checkbox: {
                SwitchCompat predictionSwitch = (SwitchCompat) findCachedView(ViewIds.prediction_checkbox);
                // Guard: autocompletion may be on only while prediction is on. Worked case:
                // switching autocompletion on with prediction off calls setChecked(false), which
                // re-enters this method with isChecked false, takes the else branch and stores
                // false; the outer call then shows the toast.
                if (!predictionSwitch.isChecked() && isChecked) {
                    SwitchCompat autoCompleteSwitch = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                    autoCompleteSwitch.setChecked(false);
                    if (this.alternateErrors) {
                        Toast.makeText(this, R.string.prediction_err_oth, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Toast.makeText(this, R.string.prediction_err, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Reached for any change to off, and for a change to on while prediction is
                    // on.
                    PrefsManager.getInstance(this).putBoolean("prefAutoComplate", isChecked);
                    return;
                }
            }
            case R.id.key_preview_checkbox:
                // The flag key comes from AppConstantsKt and is set to true before the setting
                // itself is stored.
                PrefsManager.getInstance(this).putBoolean(AppConstantsKt.getUserChangeSetting(), true);
                PrefsManager.getInstance(this).putBoolean("prefKeyPreview", isChecked);
                return;
            case R.id.prediction_checkbox: {
                PrefsManager.getInstance(this).putBoolean(AppConstantsKt.getUserChangeSetting(), true);
                SwitchCompat autoCompleteSwitch = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                // With autocompletion off, only the new prediction value is stored.
                if (!autoCompleteSwitch.isChecked()) {
                    PrefsManager.getInstance(this).putBoolean("prefPrediction", isChecked);
                    return;
                }
                PrefsManager.getInstance(this).putBoolean("prefPrediction", isChecked);
                // Autocompletion is cleared whichever way prediction moved: turning its switch off
                // re-enters this method and stores false, and false is then stored once more
                // explicitly.
                SwitchCompat autoCompleteSwitchToClear = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                if (autoCompleteSwitchToClear != null) {
                    autoCompleteSwitchToClear.setChecked(false);
                }
                PrefsManager.getInstance(this).putBoolean("prefAutoComplate", false);
                return;
            }
            case R.id.sound_checkbox:
                // Sound and vibrate have no dependency, so the new state is stored as it is.
                PrefsManager.getInstance(this).putBoolean("prefSound", isChecked);
                return;
            case R.id.vibrate_checkbox:
                PrefsManager.getInstance(this).putBoolean("prefVibrate", isChecked);
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(View view) {
        // Row clicks only flip switches or show a toast; the resulting onCheckedChanged call does
        // the storing.
        switch (view.getId()) {
            case R.id.autocompletion_layout: {
                SwitchCompat predictionSwitch = (SwitchCompat) findCachedView(ViewIds.prediction_checkbox);
                // The autocompletion row toggles its switch only while prediction is on; otherwise
                // the switch is left untouched and a toast explains why.
                if (predictionSwitch.isChecked()) {
                    SwitchCompat autoCompleteSwitch = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                    autoCompleteSwitch.setChecked(!autoCompleteSwitch.isChecked());
                    return;
                } else if (this.alternateErrors) {
                    Toast.makeText(this, R.string.autocompletion_erro_oth, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(this, R.string.autocompletion_erro, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case R.id.back_btn:
                return;
            case R.id.key_preview_layout: {
                PrefsManager.getInstance(this).putBoolean(AppConstantsKt.getUserChangeSetting(), true);
                SwitchCompat keyPreviewSwitch = (SwitchCompat) findCachedView(ViewIds.key_preview_checkbox);
                keyPreviewSwitch.setChecked(!keyPreviewSwitch.isChecked());
                return;
            }
            case R.id.prediction_layout: {
                PrefsManager.getInstance(this).putBoolean(AppConstantsKt.getUserChangeSetting(), true);
                SwitchCompat autoCompleteSwitch = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                if (!autoCompleteSwitch.isChecked()) {
                    SwitchCompat predictionSwitch = (SwitchCompat) findCachedView(ViewIds.prediction_checkbox);
                    predictionSwitch.setChecked(!predictionSwitch.isChecked());
                    return;
                } else {
                    // With autocompletion on, the prediction toggle's handler turns it off and
                    // stores false, so the setChecked(false) after it finds the switch already off
                    // and fires no further change event.
                    SwitchCompat predictionSwitch = (SwitchCompat) findCachedView(ViewIds.prediction_checkbox);
                    predictionSwitch.setChecked(!predictionSwitch.isChecked());
                    SwitchCompat autoCompleteToggle = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                    autoCompleteToggle.setChecked(false);
                    return;
                }
            }
            case R.id.sound_layout: {
                SwitchCompat soundSwitch = (SwitchCompat) findCachedView(ViewIds.sound_checkbox);
                soundSwitch.setChecked(!soundSwitch.isChecked());
                return;
            }
            case R.id.vibrate_layout: {
                SwitchCompat vibrateSwitch = (SwitchCompat) findCachedView(ViewIds.vibrate_checkbox);
                vibrateSwitch.setChecked(!vibrateSwitch.isChecked());
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id later looked up through findCachedView must exist in this layout, since the
        // casts and calls dereference the results directly.
        setContentView(R.layout.activity_settings_);
        setSupportActionBar((Toolbar) findCachedView(ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp);
        }
        // Listeners are attached before preferences are restored; swapping these two calls would
        // stop restoring from writing values back and from running the autocompletion guard.
        bindClickListeners();
        bindPreferences();
        // The native ad loads asynchronously and is shown by populateNativeAd once it arrives.
        AdHelper.loadNativeAd(this, 1, getString(R.string.native_advance), 0, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                populateNativeAd(nativeAd);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow finishes the activity, and every item is reported as handled.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Called when a stored preference changes, including the ones this screen writes; it only
        // re-reads the vibrate value.
        applyVibrateSetting(sharedPreferences);
    }
}
