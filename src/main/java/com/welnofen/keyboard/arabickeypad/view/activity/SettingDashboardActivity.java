/*
 * Dashboard screen that opens the settings or themes screen and shows an interstitial and a native
 * ad. onCreate sets the toolbar's up arrow, starts loading the interstitial, requests a native ad
 * through AdHelper and wires the two buttons. The native ad callback fills the ad card and
 * animates it into view. The themes button shows the interstitial only if it has loaded, and then
 * opens themes once the ad closes. All view lookups go through findCachedView.
 */
package com.welnofen.keyboard.arabickeypad.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.welnofen.voice.english.ViewIds;
import com.welnofen.voice.english.viewss.activities_u.ThemesActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

import app.ads.admob.helper.AdHelper;


import java.util.HashMap;

public final class SettingDashboardActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;
    /**
     * Raw map from boxed view id to View, created on first use by findCachedView and kept for the
     * activity's life.
     */
    private HashMap viewCache;

    /**
     * A null ad changes nothing. Otherwise the headline, media, icon and call-to-action views are
     * assigned to the ad view before the ad is bound, and then the card is animated in.
     */
    private final void populateNativeAd(UnifiedNativeAd nativeAd) {
        if (nativeAd != null) {
            TextView titleView = (TextView) findCachedView(ViewIds.tvAdTitle);
            titleView.setText(nativeAd.getHeadline());
            UnifiedNativeAdView adView = (UnifiedNativeAdView) findCachedView(ViewIds.nativeAdview);
            adView.setMediaView((MediaView) findCachedView(ViewIds.ad_media));
            UnifiedNativeAdView mediaHost = (UnifiedNativeAdView) findCachedView(ViewIds.nativeAdview);
            // The listener goes on the media view after it is assigned, so images it adds for the
            // ad are center-cropped by DashboardChildScaler.
            mediaHost.getMediaView().setOnHierarchyChangeListener(new DashboardChildScaler());
            // An ad without an icon, or without a call to action, gets that view hidden instead of
            // shown empty.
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
            // Starting the delayed transition before the visibility change that follows is what
            // animates the card; the fade and end-edge slide apply only to the ad view inside
            // rootSetting.
            TransitionManager.beginDelayedTransition((ConstraintLayout) findCachedView(ViewIds.rootSetting), transition);
            findCachedView(ViewIds.nativeAdview).setVisibility(View.VISIBLE);
        }
    }

    private final void startThemesActivity() {
        startActivity(new Intent(this, ThemesActivity.class));
    }

    // Looks views up by id once and keeps them for later calls.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A miss calls findViewById and stores the result; a null result is stored too but reads
        // back as null, so an absent id is searched again on every call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and inflation so the layout's views pick it up.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_dashboard);
        setSupportActionBar((Toolbar) findCachedView(ViewIds.toolbar));
        // getSupportActionBar returns the toolbar set just above; the up arrow it shows is handled
        // in onOptionsItemSelected.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp);
        }
        this.interstitialAd = new InterstitialAd(this);
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            // The unit id is set before loadAd, as the interstitial requires; these null checks
            // always pass because the ad was just assigned.
            ad.setAdUnitId(getString(R.string.intrestitial_ad));
        }
        InterstitialAd adToLoad = this.interstitialAd;
        if (adToLoad != null) {
            adToLoad.loadAd(new AdRequest.Builder().build());
        }
        // The native ad arrives asynchronously; the callback hands it to populateNativeAd, which
        // reveals the card.
        AdHelper.loadNativeAd(this, 1, getString(R.string.native_advance), 0, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                populateNativeAd(nativeAd);
            }
        });
        findCachedView(ViewIds.btnSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(SettingDashboardActivity.this, SettingsActivity.class);
                SettingDashboardActivity.this.startActivity(intent);
            }
        });
        findCachedView(ViewIds.btnThemes).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Worked case: a tap before the interstitial finishes loading sees isLoaded false
                // and falls through to open themes directly; once it has loaded, the ad is shown
                // and themes opens only when it closes.
                if (SettingDashboardActivity.this.getInterstitialAd() != null) {
                    InterstitialAd loadedAd = SettingDashboardActivity.this.getInterstitialAd();
                    if (loadedAd.isLoaded()) {
                        InterstitialAd adToShow = SettingDashboardActivity.this.getInterstitialAd();
                        if (adToShow != null) {
                            adToShow.show();
                        }
                        InterstitialAd adWithListener = SettingDashboardActivity.this.getInterstitialAd();
                        if (adWithListener != null) {
                            adWithListener.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    InterstitialAd nextAd = SettingDashboardActivity.this.getInterstitialAd();
                                    if (nextAd != null) {
                                        // A fresh request starts on close so a later tap can show
                                        // an ad again, then the themes screen opens.
                                        nextAd.loadAd(new AdRequest.Builder().build());
                                    }
                                    SettingDashboardActivity.this.startThemesActivity();
                                }
                            });
                        }
                        // Returning here keeps the direct start below from opening themes a second
                        // time while the ad is up.
                        return;
                    }
                }
                SettingDashboardActivity.this.startThemesActivity();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The home arrow closes this screen; true is returned for every item, so all menu
            // selections count as handled.
            finish();
        }
        return true;
    }

    /**
     * Read by the anonymous click and ad listeners to reach the current interstitial.
     */
    public final InterstitialAd getInterstitialAd() {
        return this.interstitialAd;
    }
}
