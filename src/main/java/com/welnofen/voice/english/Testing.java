/*
 * Activity that requests one native ad when it is created and fills a layout with it. onCreate
 * sets the layout, then loadAd builds an AdLoader for the unit id taken from resources and gives
 * it a listener. When the ad arrives, the listener hands it to populateAdView, which copies the
 * headline, body, icon and call to action into the views and then attaches the ad to the native ad
 * view. The views must exist before the ad returns, so setContentView has to run before loadAd.
 */
package com.welnofen.voice.english;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Testing  extends AppCompatActivity {


    private void populateAdView(UnifiedNativeAd nativeAd) {                            // To populate a native ad.....
        UnifiedNativeAdView adView = findViewById(R.id.nativeAdview);
        TextView tvAdTitle = findViewById(R.id.tvAdTitle);
        CircleImageView ivAdIcon = findViewById(R.id.ivAdIcon);
        TextView tvAdBody = findViewById(R.id.tvAdBody);
        Button btnCallToAction = findViewById(R.id.ad_call_to_action);
        MediaView mediaView = findViewById(R.id.ad_media);
        tvAdTitle.setText(nativeAd.getHeadline());
        adView.setMediaView(mediaView);
        // The media view adds its own child views when the ad is set, and each ImageView child
        // gets center crop so a still image fills the area without bars.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ((ImageView) child).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
        // Body, icon and call to action are optional, so a null value hides its view instead of
        // leaving an empty slot.
        if (nativeAd.getBody() != null) {
            tvAdBody.setText(nativeAd.getBody());
        } else {
            tvAdBody.setVisibility(View.GONE);
        }
        if(nativeAd.getIcon()==null) {
            ivAdIcon.setVisibility(View.GONE);
        } else {
            ivAdIcon.setVisibility(View.VISIBLE);
            ivAdIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        if(nativeAd.getCallToAction()==null) {
            btnCallToAction.setVisibility(View.GONE);
        } else {
            btnCallToAction.setVisibility(View.VISIBLE);
            btnCallToAction.setText(nativeAd.getCallToAction());
            // Registering the button lets taps on it count as ad clicks.
            adView.setCallToActionView(btnCallToAction);
        }
        // Comes after the media and call-to-action views are registered, so the SDK binds the ad
        // to them.
        adView.setNativeAd(nativeAd);
        adView.setVisibility(View.VISIBLE);
    }


    public void loadAd(Context context, int numberOfAds, String unitId, int mediaAspectRatio, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onUnifiedNativeAdLoadedListener){

        AdLoader.Builder builder=new AdLoader.Builder(context,unitId);
        builder.forUnifiedNativeAd(onUnifiedNativeAdLoadedListener);
        NativeAdOptions.Builder optionBuilder=new NativeAdOptions.Builder();
        optionBuilder.setAdChoicesPlacement(2);
        optionBuilder.setMediaAspectRatio(mediaAspectRatio);
        NativeAdOptions options= optionBuilder.build();
        builder.withNativeAdOptions(options);
        AdLoader adLoader= builder.build();
        // Requests at most numberOfAds ads in one load, and the listener runs once for each ad
        // delivered.
        adLoader.loadAds(new AdRequest.Builder().build(), numberOfAds);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        loadAd(this, 1, getString(R.string.native_advance), 0, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                populateAdView(unifiedNativeAd);
            }
        });
    }

}
