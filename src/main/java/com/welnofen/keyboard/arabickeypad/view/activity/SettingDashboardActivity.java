package com.welnofen.keyboard.arabickeypad.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import b.q.n;
import b.q.q;
import b.q.s;

import com.welnofen.voice.english.ViewIds;
import com.welnofen.voice.english.viewss.activities_u.ThemesActivity;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.j;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

import core.ads.nativead.util.NativeAdLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public final class SettingDashboardActivity extends d_2 {
    private j interstitialAd;
    private HashMap viewCache;

    private final void populateNativeAd(com.google.android.gms.ads.formats.j nativeAd) {
        if (nativeAd != null) {
            TextView titleView = (TextView) findCachedView(ViewIds.tvAdTitle);
            titleView.setText(nativeAd.e());
            UnifiedNativeAdView adView = (UnifiedNativeAdView) findCachedView(ViewIds.nativeAdview);
            adView.setMediaView((MediaView) findCachedView(ViewIds.ad_media));
            UnifiedNativeAdView mediaHost = (UnifiedNativeAdView) findCachedView(ViewIds.nativeAdview);
            mediaHost.getMediaView().setOnHierarchyChangeListener(new DashboardChildScaler());
            if (nativeAd.f() == null) {
                CircleImageView iconView = (CircleImageView) findCachedView(ViewIds.ivAdIcon);
                iconView.setVisibility(8);
            } else {
                CircleImageView iconView = (CircleImageView) findCachedView(ViewIds.ivAdIcon);
                iconView.setVisibility(0);
                CircleImageView iconBackgroundView = (CircleImageView) findCachedView(ViewIds.ivAdIcon);
                com.google.android.gms.ads.formats.b_2.b_3 icon = nativeAd.f();
                iconBackgroundView.setBackground(icon.a());
            }
            if (nativeAd.d() == null) {
                Button ctaButton = (Button) findCachedView(ViewIds.btnAdCallToAction);
                ctaButton.setVisibility(8);
            } else {
                Button ctaButton = (Button) findCachedView(ViewIds.btnAdCallToAction);
                ctaButton.setVisibility(0);
                Button ctaTextButton = (Button) findCachedView(ViewIds.btnAdCallToAction);
                ctaTextButton.setText(nativeAd.d());
                UnifiedNativeAdView ctaHost = (UnifiedNativeAdView) findCachedView(ViewIds.nativeAdview);
                ctaHost.setCallToActionView((Button) findCachedView(ViewIds.btnAdCallToAction));
            }
            ((UnifiedNativeAdView) findCachedView(ViewIds.nativeAdview)).setNativeAd(nativeAd);
            s transitionSet = new s();
            transitionSet.a(new b.q.d_2());
            transitionSet.a(new n(8388613));
            s transition = transitionSet.a((UnifiedNativeAdView) findCachedView(ViewIds.nativeAdview));
            q.a((ConstraintLayout) findCachedView(ViewIds.rootSetting), transition);
            UnifiedNativeAdView shownView = (UnifiedNativeAdView) findCachedView(ViewIds.nativeAdview);
            shownView.setVisibility(0);
        }
    }

    private final void startThemesActivity() {
        startActivity(new Intent(this, ThemesActivity.class));
    }

    // Looks views up by id once and keeps them for later calls.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setTheme(R.style.AppTheme);
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting_dashboard);
        a((Toolbar) findCachedView(ViewIds.toolbar));
        androidx.appcompat.app.a_2 supportActionBar = s();
        if (supportActionBar != null) {
            supportActionBar.d(true);
        }
        androidx.appcompat.app.a_2 actionBar = s();
        if (actionBar != null) {
            actionBar.a(R.drawable.ic_arrow_white_black_24dp);
        }
        this.interstitialAd = new j(this);
        j ad = this.interstitialAd;
        if (ad != null) {
            ad.a(getString(R.string.intrestitial_ad));
        }
        j adToLoad = this.interstitialAd;
        if (adToLoad != null) {
            adToLoad.a(new e_2.a_2().a());
        }
        String string = getString(R.string.native_advance);
        NativeAdLoader.loadNativeAd(this, 1, string, 0, new com.google.android.gms.ads.formats.j.a_2() {
            @Override
            public final void a(com.google.android.gms.ads.formats.j nativeAd) {
                populateNativeAd(nativeAd);
            }
        });
        ((Button) findCachedView(ViewIds.btnSettings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(SettingDashboardActivity.this, SettingsActivity.class);
                SettingDashboardActivity.this.startActivity(intent);
            }
        });
        ((Button) findCachedView(ViewIds.btnThemes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (SettingDashboardActivity.this.getInterstitialAd() != null) {
                    j loadedAd = SettingDashboardActivity.this.getInterstitialAd();
                    if (loadedAd.b()) {
                        j adToShow = SettingDashboardActivity.this.getInterstitialAd();
                        if (adToShow != null) {
                            adToShow.c();
                        }
                        j adWithListener = SettingDashboardActivity.this.getInterstitialAd();
                        if (adWithListener != null) {
                            adWithListener.a(new c_2() {
                                @Override
                                public void a() {
                                    super.a();
                                    j nextAd = SettingDashboardActivity.this.getInterstitialAd();
                                    if (nextAd != null) {
                                        nextAd.a(new e_2.a_2().a());
                                    }
                                    SettingDashboardActivity.this.startThemesActivity();
                                }
                            });
                        }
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
            finish();
        }
        return true;
    }

    public final j getInterstitialAd() {
        return this.interstitialAd;
    }
}
