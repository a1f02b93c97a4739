/*
 * Screen shown while this app's keyboard is not yet enabled. An animated button sends the user to
 * the system input method settings, showing an interstitial first when one has loaded. onResume
 * checks the enabled input methods each time the screen comes back to the foreground; once this
 * package appears, it moves on to SwitchKeypad and finishes. A native ad is requested in onCreate
 * and bound into views already in the layout when it arrives. Back opens a confirmation dialog
 * that carries a banner and offers exit, stay or the store page.
 */
package com.welnofen.voice.english;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EnableKeypad extends AppCompatActivity {
    Button selectButton;

    /**
     * Created and loaded once in onCreate; the button reads isLoaded at tap time, so a tap before
     * loading completes goes straight to settings.
     */
    InterstitialAd interstitialAd;
    private static final int dialogTheme = AlertDialog.THEME_TRADITIONAL;

    /**
     * Binds into views that are part of the activity layout rather than an inflated template. The
     * headline is always set. Body, icon and call to action are hidden with GONE when the ad lacks
     * them, so the layout collapses around them. setNativeAd comes after the media and
     * call-to-action views are registered, and the container is made visible only then.
     */
    private void populateNativeAdView(UnifiedNativeAd unifiedNativeAd) {
        UnifiedNativeAdView adView = findViewById(R.id.nativeAdview);
        TextView tvTitle = findViewById(R.id.tvAdTitle);
        CircleImageView ivAdIcon = findViewById(R.id.ivAdIcon);
        TextView tvBody = findViewById(R.id.tvAdBody);
        Button btnCTA = findViewById(R.id.ad_call_to_action);
        MediaView mvAdMedia = findViewById(R.id.ad_media);
        tvTitle.setText(unifiedNativeAd.getHeadline());
        adView.setMediaView(mvAdMedia);
        // The media view adds its image or video child at runtime; this listener crops any
        // ImageView child so it fills the frame.
        mvAdMedia.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView adMediaView = (ImageView) child;
                    adMediaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }

        });
        if (unifiedNativeAd.getBody() != null) {
            tvBody.setText(unifiedNativeAd.getBody());
        } else {
            tvBody.setVisibility(View.GONE);
        }
        if (unifiedNativeAd.getIcon() == null) {
            ivAdIcon.setVisibility(View.GONE);
        } else {
            ivAdIcon.setVisibility(View.VISIBLE);
            ivAdIcon.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());

        }
        if (unifiedNativeAd.getCallToAction() == null) {
            btnCTA.setVisibility(View.GONE);
        } else {
            btnCTA.setVisibility(View.VISIBLE);
            btnCTA.setText(unifiedNativeAd.getCallToAction());
            // Registering the button as the call-to-action view lets taps on it count as clicks on
            // the ad.
            adView.setCallToActionView(btnCTA);
        }
        adView.setNativeAd(unifiedNativeAd);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a loader for the given unit id that hands each loaded ad to the caller's listener,
     * and requests numberOfAds ads in one call; onCreate passes 1 and an aspect ratio of 0. No
     * failure listener is attached, so a failed load simply never calls populateNativeAdView.
     */
    public void loadNativeAd(Context context,int numberOfAds, String adId, int mediaAspectRatio, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdLoadedListener) {
        AdLoader.Builder builder = new AdLoader.Builder(context, adId);
        builder.forUnifiedNativeAd(nativeAdLoadedListener);
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder().setAdChoicesPlacement(2);
        adOptions.setMediaAspectRatio(mediaAspectRatio);
        AdLoader adLoader = builder.withNativeAdOptions(adOptions.build()).build();
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adLoader.loadAds(adRequest, numberOfAds);

    }

    /**
     * Back never closes the screen directly; it opens the exit dialog, and only that dialog's Yes
     * button finishes.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intrestitial_ad));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        selectButton = (Button)findViewById(R.id.btnselect);
        // Starts the translate animation on the button as soon as the layout is set.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_translate);
        selectButton.startAnimation(animation);


        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Both branches end in the input method settings: at once when no ad is ready, or
                // from onAdClosed after the shown ad is dismissed.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Toast.makeText(EnableKeypad.this, R.string.selections, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    // NEW_TASK starts the settings screen in its own task rather than on top of
                    // this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                // The listener is replaced on every tap. An ad shown just above is closed only
                // after this handler returns, so this listener is the one in place when the close
                // arrives.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Toast.makeText(EnableKeypad.this, R.string.selections, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }

                });


            }
        });

        loadNativeAd(this,1, getString(R.string.native_advance), 0, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                populateNativeAdView(unifiedNativeAd);
            }
        });




    }

    @Override
    protected void onResume() {
        super.onResume();
        // The enabled list's string form includes each input method's component name, so a
        // substring match on the package name detects that this app's keyboard is enabled.
        // onResume runs on return from the settings screen, so enabling the keyboard there moves
        // the user on without another tap.
        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imeManager.getEnabledInputMethodList().toString().contains(getPackageName())) {
            Intent intent =new Intent(this,SwitchKeypad.class);
            startActivity(intent);
            // Finishing removes this screen, so Back from SwitchKeypad does not land here again.
            finish();
        }

    }


    /**
     * Builds a fresh dialog on each call, with a banner loaded into its inflated layout. Yes
     * finishes the activity; No only lets the dialog dismiss itself; Rate Us opens the store
     * listing.
     */
    void showExitDialog()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, dialogTheme);
        final LayoutInflater inflater = getLayoutInflater();
        builder.setTitle("Are you Sure you want to Exit without switch keyboard?");
        final View dialogLayout = inflater.inflate(R.layout.adss, null);
        final AdView adBackView = dialogLayout.findViewById(R.id.adBack);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adBackView.setVisibility(View.VISIBLE);
        adBackView.loadAd(adRequest);
        builder.setView(dialogLayout);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // An empty handler still produces the No button, and the dialog dismisses
                    // itself when any button is pressed.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {



                    }
                })
                .setNeutralButton("Rate Us", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // startActivity throws ActivityNotFoundException when no installed app
                        // handles the view intent; the toast reports that case instead of
                        // crashing.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(EnableKeypad.this, " unable to find market app", Toast.LENGTH_LONG).show();
                        }
                    }
                });
        builder.create();
        builder.show();



    }


}
