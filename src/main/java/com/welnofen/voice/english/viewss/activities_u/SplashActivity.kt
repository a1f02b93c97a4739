/*
 * Shows a splash screen that, when the stored terms flag is not set, waits for the user to accept
 * the terms before a five-second countdown, and otherwise starts the countdown at once. When the
 * countdown ends, a loaded interstitial ad is shown, or the keypad-enabling screen opens. onCreate
 * also requests a native ad; its callback restarts any running countdown and fills the ad view
 * with a fade-and-slide transition. The job and paused fields are shared by the countdown, onPause
 * and onResume. The terms text is parsed from HTML, and its links are rewired to open in a custom
 * tab.
 */
package com.welnofen.voice.english.viewss.activities_u

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import app.ads.admob.helper.AdHelper
import app.prefs.PrefsManager

import com.welnofen.voice.english.Datas.AppConstantsKt
import com.welnofen.voice.english.EnableKeypad
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R

import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.android.synthetic.main.activity_splash.view.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {

    /**
     * Set when the custom tabs service connects and cleared to null when it disconnects.
     */
    var customTabsClient: CustomTabsClient? = null
    var customTabsSession: CustomTabsSession? = null
    /**
     * Assigned on each link click, just before it is used to launch the URL.
     */
    lateinit var customTabsIntent: CustomTabsIntent
    lateinit var mCustomTabsServiceConnection: CustomTabsServiceConnection

    /**
     * Holds the running countdown and stays null until waitForAWhile first runs, so the native-ad
     * callback and onResume can tell whether a countdown was ever started.
     */
    var job: Job? = null
    /**
     * Set in onPause and cleared in onResume, and checked when the delay ends so the interstitial
     * is not shown while paused.
     */
    var paused: Boolean = false
    private var interstitialAd: InterstitialAd? = null

    /**
     * Forces center-crop on every ImageView the media view adds as a child; removals need no
     * handling.
     */
    class CenterCropHierarchyListener: ViewGroup.OnHierarchyChangeListener{
        override fun onChildViewAdded(parent: View?, child: View?) {
            if(child is ImageView){
                child.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {

        }
    }

    /**
     * Each restart of the countdown waits the full 5000 ms again, not the remaining time.
     */
    val splashDelayMillis: Long = 5000

    private fun openEnableKeypad(){
        Intent(this, EnableKeypad::class.java).apply {
            // Clearing the task means Back from the next screen does not return to the splash.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(this)
        }
    }

    /**
     * Runs in lifecycleScope, so the delay is also cancelled when the activity is destroyed; each
     * call replaces the stored job reference.
     */
    private fun waitForAWhile() {
        job = lifecycleScope.launch{
            delay(splashDelayMillis)
            // If the interstitial is shown, navigation happens later in onAdClosed; in every other
            // case the keypad screen opens directly.
            if(!paused && interstitialAd != null && interstitialAd!!.isLoaded){
                interstitialAd?.show()
            }else{
                openEnableKeypad()
            }
        }
    }

    /**
     * A null ad returns early and leaves the ad view unchanged.
     */
    private fun populateNativeAd(nativeAd: UnifiedNativeAd? = null){
        if(nativeAd == null)
            return

        nativeAdview.tvAdTitle.text = nativeAd.headline
        // The media view is registered with the ad view and gets the center-crop listener before
        // setNativeAd, so images added to it are cropped.
        nativeAdview.findViewById<MediaView>(R.id.ad_media).let { mediaView ->
            nativeAdview.mediaView = mediaView
            mediaView.setOnHierarchyChangeListener(CenterCropHierarchyListener())
        }

        if(nativeAd.icon == null){
            nativeAdview.ivAdIcon.visibility = View.GONE
        }else{
            nativeAdview.ivAdIcon.visibility = View.VISIBLE
            // The icon drawable is set as the background, not as the image content.
            nativeAdview.ivAdIcon.background = nativeAd.icon.drawable
        }

        // The body text is shown on the call-to-action button, which is registered as the
        // call-to-action view only when a body exists.
        if(nativeAd.body == null){
            nativeAdview.btnAdCallToAction.visibility = View.GONE
        }else{
            nativeAdview.btnAdCallToAction.visibility = View.VISIBLE
            nativeAdview.btnAdCallToAction.text = nativeAd.body
            nativeAdview.callToActionView = nativeAdview.btnAdCallToAction
        }

        // Called after the asset views are assigned, so the ad is bound to the views that were
        // set.
        nativeAdview.setNativeAd(nativeAd)
        TransitionSet().apply {
            addTransition(Fade())
            addTransition(Slide(Gravity.END))
            addTarget(nativeAdview)
            // The transition has to begin before the visibility change below, so that the change
            // is animated.
            TransitionManager.beginDelayedTransition(rootSplash, this)
        }

        nativeAdview.visibility = View.VISIBLE
    }

    /**
     * Switches between the accept controls and the loading indicator, so only one of the two is
     * visible at a time.
     */
    private fun applyLoadingState(loading: Boolean){
        if(loading){
            btnAccept.visibility = View.GONE
            tvTermsAndConditions.visibility = View.GONE
            avi.visibility = View.VISIBLE
        }else{
            btnAccept.visibility = View.VISIBLE
            tvTermsAndConditions.visibility = View.VISIBLE
            avi.visibility = View.GONE
        }
    }

    // Replaces a URL span with one that opens the link in a Chrome custom tab
    protected fun replaceUrlSpan(strBuilder: SpannableStringBuilder, span: URLSpan) {
        // Start, end and flags are read before the old span is removed, so the new span covers the
        // same range with the same behaviour.
        val start: Int = strBuilder.getSpanStart(span)
        val end: Int = strBuilder.getSpanEnd(span)
        val flags: Int = strBuilder.getSpanFlags(span)
        val clickable: ClickableSpan = object : ClickableSpan() {
            override fun onClick(v: View) {
                // A new connection object is created on every click, replacing the previous one.
                mCustomTabsServiceConnection =
                    object : CustomTabsServiceConnection() {
                        override fun onCustomTabsServiceConnected(
                            componentName: ComponentName,
                            client: CustomTabsClient
                        ) {
                            customTabsClient = client
                            customTabsClient!!.warmup(0)
                            customTabsSession = customTabsClient!!
                                .newSession(null)
                        }

                        override fun onServiceDisconnected(name: ComponentName) {
                            customTabsClient = null
                        }
                    }
                // Any failure while binding or launching is printed, and the click then does
                // nothing.
                try {
                    val packageName = "com.android.chrome"
                    CustomTabsClient.bindCustomTabsService(
                        this@SplashActivity, packageName,
                        mCustomTabsServiceConnection
                    )
                    val builder = CustomTabsIntent.Builder(customTabsSession)
                    builder.setToolbarColor(
                        ContextCompat.getColor(
                            this@SplashActivity,
                            R.color.colorPrimary
                        )
                    )
                    builder.setShowTitle(true)
                    customTabsIntent = builder.build()

                    customTabsIntent.launchUrl(
                        this@SplashActivity, Uri.parse(
                            span.url
                        )
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The new span is added before the old one is removed, while the range read above is still
        // valid.
        strBuilder.setSpan(clickable, start, end, flags)
        strBuilder.removeSpan(span)
    }

    protected fun setHtmlText(textView: TextView, html: String) {
        // The flags overload of fromHtml exists from API 24; older versions use the
        // single-argument form.
        val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
        val strBuilder = SpannableStringBuilder(spanned)
        // getSpans returns an array snapshot, so replacing spans inside the loop does not disturb
        // the iteration.
        val urls = strBuilder.getSpans(0, spanned.length, URLSpan::class.java)
        for (span in urls) {
            replaceUrlSpan(strBuilder, span)
        }
        textView.text = strBuilder
        // Without LinkMovementMethod the clickable spans would not receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val adUnitId = getString(R.string.native_advance)
        AdHelper.loadNativeAd(
            this,
            1,
            adUnitId, 1,
            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                // Restart the splash countdown once the native ad is loaded
                if(job != null) {
                    // The restart only happens when a countdown already exists. For example, an ad
                    // arriving 3 s into the countdown moves navigation to 8 s after the countdown
                    // first started.
                    job?.cancel()
                    waitForAWhile()
                }
                populateNativeAd(it)
            })

        interstitialAd = AdHelper.loadInterstitial(this@SplashActivity, getString(R.string.intrestitial_ad))
        interstitialAd?.adListener = object : AdListener() {

                override fun onAdLoaded() {
                    super.onAdLoaded()
                }

                // When the interstitial is shown, closing it is the only route forward from the
                // splash.
                override fun onAdClosed() {
                    super.onAdClosed()
                    openEnableKeypad()
                }

            }

        // When the flag is unset, the terms and the accept button are shown, and no countdown runs
        // until the user accepts.
        if(!PrefsManager.getInstance(this).getBoolean(AppConstantsKt.getAgreedWithTermsConditions())){
            applyLoadingState(loading = false)
            try {
                btnAccept.isClickable = true
                val htmlString = resources.getString(R.string.agree_policy_link)
                try {
                    setHtmlText(tvTermsAndConditions, htmlString)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Accepting shows the loading state, starts the countdown and stores the flag, so
                // later launches skip the terms.
                btnAccept.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        applyLoadingState(loading = true)
                        waitForAWhile()
                        PrefsManager.getInstance(this@SplashActivity).putBoolean(AppConstantsKt.getAgreedWithTermsConditions(), true)
                    }
                })
            }catch (e: Exception){
                e.printStackTrace()
            }
        }else{
            waitForAWhile()
            applyLoadingState(loading = true)
        }
    }


    override fun onPause() {
        super.onPause()

        // Cancelling here is what onResume checks to decide whether to relaunch the countdown.
        job?.cancel()
        paused = true
    }

    override fun onResume() {
        super.onResume()

        btnAccept.isClickable = true
        paused = false
        // The countdown is relaunched only if one existed and was cancelled, which means after a
        // pause. Before the terms are accepted, job is null, so resuming starts nothing.
        if(job != null && job!!.isCancelled){
            waitForAWhile()
        }
    }

}
