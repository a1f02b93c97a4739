/*
 * Shows an exit screen with navigation buttons, a rating dialog and a native ad. onCreate inflates
 * the layout, registers the buttons with the single onClick dispatcher and asks AdHelper for a
 * native ad. The ad callback hands its result to populateNativeAd, which binds the headline, icon,
 * media and call-to-action into the ad view and then animates the view into sight. The rating
 * dialog sends low scores to a feedback email and high scores to a store URL.
 */
package com.welnofen.voice.english.viewss.activities_u

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import app.ads.admob.helper.AdHelper
import app.utils.intents.openUrl
import app.utils.intents.sendFeedbackEmail
import com.welnofen.voice.english.Datas.AppConstantsKt
import com.welnofen.voice.english.ViewIds
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Acts as its own click listener, so each registered view needs a matching branch in onClick, or
 * clicking it does nothing.
 */
class ExitActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Returns early on a null ad, so the ad view keeps whatever state the layout gives it. The
     * child views are filled and registered with the ad view before setNativeAd, so the ad view
     * has its assets in place when it receives the ad.
     */
    private fun populateNativeAd(nativeAd: UnifiedNativeAd?) {
        if (nativeAd==null){
            return
        }
        findViewById<UnifiedNativeAdView>(ViewIds.nativeAdview).findViewById<TextView>(ViewIds.tvAdTitle).text = nativeAd.headline
        findViewById<UnifiedNativeAdView>(ViewIds.nativeAdview).setMediaView(findViewById<UnifiedNativeAdView>(ViewIds.nativeAdview).findViewById<MediaView>(ViewIds.ad_media))
        // Attached after setMediaView so that images the media view adds later are center-cropped
        // by ImageCenterCropListener.
        findViewById<UnifiedNativeAdView>(ViewIds.nativeAdview).mediaView.setOnHierarchyChangeListener(ImageCenterCropListener())
        // Optional assets are hidden when absent, so a missing icon or call-to-action leaves no
        // empty slot in the layout.
        if (nativeAd.icon==null){
            findViewById<UnifiedNativeAdView>(ViewIds.nativeAdview).findViewById<CircleImageView>(ViewIds.ivAdIcon).visibility=View.GONE
        }else {
            findViewById<UnifiedNativeAdView>(ViewIds.nativeAdview).findViewById<CircleImageView>(ViewIds.ivAdIcon).visibility=View.VISIBLE
            findViewById<UnifiedNativeAdView>(ViewIds.nativeAdview).findViewById<CircleImageView>(ViewIds.ivAdIcon).background= nativeAd.icon.drawable
        }


        if (nativeAd.callToAction==null){
            findViewById<UnifiedNativeAdView>(ViewIds.nativeAdview).findViewById<Button>(ViewIds.btnAdCallToAction).visibility=View.GONE
        }else{
            findViewById<UnifiedNativeAdView>(ViewIds.nativeAdview).findViewById<Button>(ViewIds.btnAdCallToAction).visibility=View.VISIBLE
            findViewById<UnifiedNativeAdView>(ViewIds.nativeAdview).findViewById<Button>(ViewIds.btnAdCallToAction).text = nativeAd.callToAction
            findViewById<UnifiedNativeAdView>(ViewIds.nativeAdview).callToActionView = findViewById<UnifiedNativeAdView>(ViewIds.nativeAdview).findViewById<Button>(ViewIds.btnAdCallToAction)
        }
        findViewById<UnifiedNativeAdView>(ViewIds.nativeAdview).setNativeAd(nativeAd)
        val set = TransitionSet()
        set.addTransition(Fade())
        set.addTransition(Slide(Gravity.END))
        val transitionSet = set.addTarget(findViewById<UnifiedNativeAdView>(ViewIds.nativeAdview))
        // The transition must begin before the visibility change below, so that change animates as
        // a fade plus a slide from the end edge, applied only to the ad view.
        TransitionManager.beginDelayedTransition(findViewById<RelativeLayout>(ViewIds.rootExit), transitionSet)
        findViewById<UnifiedNativeAdView>(ViewIds.nativeAdview).visibility = View.VISIBLE
    }

    /**
     * Routes six views to onClick through this activity.
     */
    private fun initClickListeners() {
        findViewById<ImageView>(ViewIds.back_btn).setOnClickListener(this)
        findViewById<Button>(ViewIds.back_to_app).setOnClickListener(this)
        findViewById<Button>(ViewIds.feedback).setOnClickListener(this)
        findViewById<Button>(ViewIds.more_apps).setOnClickListener(this)
        findViewById<Button>(ViewIds.rate_us).setOnClickListener(this)
        findViewById<Button>(ViewIds.exit_layout).setOnClickListener(this)
    }

    private fun showRatingDialog() {
        val dialog = Dialog(this)
        try {
            // Makes the window background transparent so the dialog layout's own shape shows
            // without the default frame. Any exception here is ignored, and the dialog still
            // opens.
            dialog.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        } catch (e: Exception) {
        }
        // Called before setContentView, as the platform requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.rating_dialoug)
        val button = dialog.findViewById(R.id.submit) as Button
        val ratingBar = dialog.findViewById(R.id.rating_bar) as RatingBar
        ratingBar.numStars = 5
        // A rating of exactly 3.0 still sends the feedback email, while 3.5 opens the store URL.
        // Both branches dismiss the dialog after launching.
        button.setOnClickListener{view:View ->
            // Low ratings lead to feedback, high ratings to the store page
            if (ratingBar.rating<=3f){
                sendFeedbackEmail(AppConstantsKt.getSupportEmail() ,resources.getString(R.string.app_name),"Feedback")
                dialog.dismiss()
            }else{
                openUrl("https://play.google.com/store/apps/details?id=com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage")
                dialog.dismiss()
            }
        }
        dialog.show()
    }
    /**
     * Finishes only this activity, so whatever lies beneath it on the back stack is shown again.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.back_btn ->{
                finish()
            }
            R.id.back_to_app ->{
                // Starts the main screen and then finishes, so this screen does not stay on the
                // back stack.
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            R.id.rate_us ->{
                showRatingDialog()
            }
            R.id.more_apps ->{
                openUrl(AppConstantsKt.getDeveloperUrl())
            }
            R.id.feedback ->{
                sendFeedbackEmail(AppConstantsKt.getSupportEmail() ,resources.getString(R.string.app_name),"Feedback")
            }
            R.id.exit_layout ->{
                finish()
            }
        }
    }
    /**
     * Serves as the media view's hierarchy listener. Each ImageView child is set to CENTER_CROP
     * when it is added, while other child types and removals are left alone.
     */
    class ImageCenterCropListener : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            if (child is ImageView) {
                child.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {}
    }
    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both window settings come before setContentView, because requesting a feature after
        // content has been added throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.exit_act)

        // Runs after setContentView because the view lookups need the inflated layout.
        initClickListeners()

        //admob native
        AdHelper.loadNativeAd(this, 1,getString(R.string.native_advance),0){
            // The callback may deliver null, which populateNativeAd ignores.
            populateNativeAd(it)
        }
    }

}
