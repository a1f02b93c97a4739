package com.welnofen.voice.english;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;

import com.welnofen.voice.english.Datas.AppConstantsKt;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

public class MoreThings extends Activity {
    RelativeLayout testMeLayout,disableLayout,privacyLayout,shareLayout,moreLayout,rateLayout;
    Intent developerIntent;
   UnifiedNativeAd nativeAd;
    public InterstitialAd interstitialAd;


    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this,getResources().getString(R.string.native_advance) );

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (nativeAd != null) {
                    nativeAd.a();

                }
                nativeAd = unifiedNativeAd;
                FrameLayout frameLayout =
                        findViewById(R.id.nativeAdPlaceHolder);

                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_larg, null);
                populateNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                frameLayout.setVisibility(View.VISIBLE);

            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .a(true)
                .build();

        NativeAdOptions.Builder nativeOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions);

        builder.withNativeAdOptions(nativeOptions.build());

        AdListener adLoaderListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("failNativeAd", "Failed to load native ad:: ");
            }
        };


        AdLoader adLoader =
                builder.withAdListener(adLoaderListener).build();


        adLoader.loadAd(new AdRequest.Builder().build());

    }

    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());

        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }

        if (nativeAd.f() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.f().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.h() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.h());
        }

        if (nativeAd.j() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.j());
        }

        if (nativeAd.i() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.i().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.k();

        if (vc.a()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void a() {
                    super.a();

                }
            });
        }



    }



    @Override
    public void onBackPressed() {
      super.onBackPressed();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboardhome_sky);

        testMeLayout = (RelativeLayout) findViewById(R.id.test_me);
        disableLayout = (RelativeLayout) findViewById(R.id.disable_rel);
        privacyLayout = (RelativeLayout) findViewById(R.id.privacy_pro);
        shareLayout = (RelativeLayout) findViewById(R.id.share_rel);
        moreLayout = (RelativeLayout) findViewById(R.id.more_rel);
        rateLayout = (RelativeLayout) findViewById(R.id.rate_rel);

        testMeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (interstitialAd.b()) {
                    interstitialAd.c();
                } else {
                    Intent intent=new Intent(MoreThings.this,Testing.class);
                    startActivity(intent);
                    interstitialAd.loadAd(new AdRequest.Builder().build());

                }

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void a() {
                        Intent intent=new Intent(MoreThings.this,Testing.class);
                        startActivity(intent);
                        interstitialAd.loadAd(new AdRequest.Builder().build());

                    }

                });
            }
        });

        disableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.b()) {
                    interstitialAd.c();
                } else {
                    Toast.makeText(MoreThings.this, "At this time our sponsor not available!", Toast.LENGTH_LONG).show();

                }

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                    }

                    @Override
                    public void a() {
                    }

                    @Override
                    public void c() {
                    }

                    @Override
                    public void d() {
                    }

                    @Override
                    public void e() {
                    }

                    @Override
                    public void n() {
                    }
                });



            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = AppConstantsKt.getPrivacyPolicyUrl();
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String applink = "https://play.google.com/store/apps/details?id=" + getPackageName();
                String sAux = getResources().getString(R.string.share_app) + "\n" + applink;
                Intent sendIntent = ShareCompat.IntentBuilder.from(MoreThings.this).a("text/plain").a((CharSequence) sAux).a();
                startActivity(Intent.createChooser(sendIntent, "Share App!"));
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                developerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(developerIntent);
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +getPackageName()));
                startActivity(browseIntent);
            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intrestitial_ad));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        loadNativeAd();

    }


    @Override
    protected void onDestroy() {
        // Release the native ad
        if (nativeAd != null) {
            nativeAd.a();
        }
        super.onDestroy();

    }
}
