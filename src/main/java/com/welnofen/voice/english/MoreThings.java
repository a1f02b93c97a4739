/*
 * Menu screen with six tappable rows: test the keyboard, a sponsor row, privacy policy, share,
 * more apps and rate. The test and sponsor rows both go through the shared interstitialAd field.
 * onCreate creates and loads it after wiring the listeners, and both handlers reload it after an
 * ad closes. The test row opens Testing either directly or once the ad is dismissed. The other
 * rows fire view or share intents built from the package name or a site URL. A large native ad is
 * loaded into a placeholder frame; the ad currently shown is kept in nativeAd so it can be
 * destroyed when replaced and in onDestroy.
 */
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
    /**
     * Looked up by id in onCreate; each one gets a click listener there and is not touched again.
     */
    RelativeLayout testMeLayout,disableLayout,privacyLayout,shareLayout,moreLayout,rateLayout;
    Intent developerIntent;
   /**
    * The ad now on screen, owned by this activity. It is destroyed when a newer ad replaces it and
    * in onDestroy.
    */
   UnifiedNativeAd nativeAd;
    /**
     * Assigned at the end of onCreate. Clicks are delivered only after onCreate returns, so the
     * row handlers always see it set.
     */
    public InterstitialAd interstitialAd;


    /**
     * Requests one native ad whose video starts muted. On success it replaces whatever the
     * placeholder holds with a freshly inflated large template. On failure it only logs, leaving
     * the placeholder as the layout defines it.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this,getResources().getString(R.string.native_advance) );

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Destroys the previous ad before the reference is overwritten, so the old ad does
                // not stay alive after this activity drops it.
                if (nativeAd != null) {
                    nativeAd.destroy();

                }
                nativeAd = unifiedNativeAd;
                FrameLayout frameLayout =
                        findViewById(R.id.nativeAdPlaceHolder);

                // Inflated with a null parent; the frame supplies layout params when the view is
                // added below.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_larg, null);
                populateNativeAdView(unifiedNativeAd, adView);
                // Clearing first keeps exactly one ad view in the frame if a second ad arrives.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                frameLayout.setVisibility(View.VISIBLE);

            }
        });

        // Video ads start muted; the options are attached to every ad this loader returns.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions.Builder nativeOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions);

        builder.withNativeAdOptions(nativeOptions.build());

        // Failures are only logged, and the error code is not included in the message.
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

    /**
     * Registers every asset view with the ad view before filling them, so the SDK knows which
     * views belong to which asset. Missing optional assets are hidden with INVISIBLE, which keeps
     * their space in the template; only the icon uses GONE and collapses.
     */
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

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // getStarRating returns a boxed Double, so the null check comes before floatValue is
        // called.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Comes after all asset views are registered and filled; this call ties this ad to the
        // template.
        adView.setNativeAd(nativeAd);

        // Video callbacks are attached only when the ad carries video, and the end callback does
        // nothing beyond the default.
        VideoController vc = nativeAd.getVideoController();

        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();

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

        // Each id must exist in the keyboardhome_sky layout, or the cast result is null and
        // setting its listener below throws.
        testMeLayout = (RelativeLayout) findViewById(R.id.test_me);
        disableLayout = (RelativeLayout) findViewById(R.id.disable_rel);
        privacyLayout = (RelativeLayout) findViewById(R.id.privacy_pro);
        shareLayout = (RelativeLayout) findViewById(R.id.share_rel);
        moreLayout = (RelativeLayout) findViewById(R.id.more_rel);
        rateLayout = (RelativeLayout) findViewById(R.id.rate_rel);

        testMeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no ad ready, Testing opens at once and a new load starts for the next tap.
                // After a shown ad is closed, the listener below opens Testing and reloads.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent=new Intent(MoreThings.this,Testing.class);
                    startActivity(intent);
                    interstitialAd.loadAd(new AdRequest.Builder().build());

                }

                // Set after show() returns but before the user can close the ad, so this listener
                // handles that close.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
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
                // This row only shows an ad and opens nothing itself; when none is loaded it tells
                // the user by toast and starts no new load.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Toast.makeText(MoreThings.this, "At this time our sponsor not available!", Toast.LENGTH_LONG).show();

                }

                // Only onAdClosed acts, reloading for the next tap. Both rows replace the single
                // listener on the shared ad, so whichever row was tapped last decides what happens
                // when the ad closes.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdClosed() {
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });



            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The URL comes from AppConstantsKt.getSiteUrl and is opened by whichever app
                // handles a view intent for it.
                String url = AppConstantsKt.getSiteUrl();
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: for package p, the shared text is the share_app string, a newline, then
                // the store details link ending in id=p.
                String applink = "https://play.google.com/store/apps/details?id=" + getPackageName();
                String shareText = getResources().getString(R.string.share_app) + "\n" + applink;
                // ShareCompat builds an ACTION_SEND intent of type text/plain; the chooser lets
                // the user pick the target app on each share.
                Intent sendIntent = ShareCompat.IntentBuilder.from(MoreThings.this).setType("text/plain").setText(shareText).getIntent();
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
                // Built from getPackageName, so the link follows whatever package this build
                // installs as.
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +getPackageName()));
                startActivity(browseIntent);
            }
        });

        // Created after the listeners are wired. Loading starts here, so the first tap on either
        // ad row finds an ad only if it has finished loading by then.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intrestitial_ad));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Started last in onCreate; its callback looks up the placeholder frame, which
        // setContentView has already inflated.
        loadNativeAd();

    }


    /**
     * Destroys the ad held in nativeAd so it does not outlive this activity.
     */
    @Override
    protected void onDestroy() {
        // Release the native ad
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();

    }
}
