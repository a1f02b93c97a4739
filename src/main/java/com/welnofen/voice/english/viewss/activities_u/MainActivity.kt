/*
 * Runs the main screen of a keyboard app. It has buttons for the system input-method settings, a
 * settings screen, a themes screen and a "more" screen, plus native and interstitial ads. onCreate
 * loads two native ads: one is kept for the exit dialog and one is shown inline with a
 * fade-and-slide transition. It also loads an interstitial that is shown before the settings and
 * themes screens, wires the click handlers, sends the user to PermissonActivity when RECORD_AUDIO
 * is missing, and writes default preferences. onResume and a delayed check after window focus
 * compare the enabled and default input methods with this package and KeyboardInputMethodService
 * to update keyboardEnabled. Back press opens an exit dialog, and only its Exit button leaves the
 * activity.
 */
package com.welnofen.voice.english.viewss.activities_u

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import app.ads.admob.helper.AdHelper
import com.welnofen.keyboard.arabickeypad.view.activity.SettingsActivity
import com.welnofen.voice.english.DialogManager
import com.welnofen.voice.english.Datas.AppConstantsKt
import com.welnofen.voice.english.MoreThings
import com.welnofen.voice.english.ViewIds
import com.welnofen.voice.english.services.KeyboardInputMethodService
import com.welnofen.voice.english.util.PermissionUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import app.prefs.PrefsManager
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R

class MainActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Written by onResume and the delayed focus check, and read through isKeyboardEnabled to
     * choose a branch in that same focus check.
     */
    private var keyboardEnabled = false
    /**
     * Assigned in onCreate before any click listener is attached, so onClick can always use it.
     */
    private lateinit var interstitialAd: InterstitialAd

    /**
     * Ad for the exit dialog, filled by the requestNativeAd callback; while it is still null, the
     * dialog is shown without an ad.
     */
    private var nativeAd: UnifiedNativeAd? = null

    /**
     * Created lazily on the first findCachedViewById call; maps a view id to the view found for
     * it.
     */
    private var viewCache: HashMap<Int, View>? = null
    fun setExitDialogAd(nativeAd: UnifiedNativeAd?) {
        this.nativeAd = nativeAd
    }

    /**
     * The selection state is not stored.
     */
    fun setKeyboardSelected(keyboardSelected: Boolean) {
    }

    fun setKeyboardEnabled(keyboardEnabled: Boolean) {
        this.keyboardEnabled = keyboardEnabled
    }

    /**
     * Returns the cached view or looks it up once and stores it; the id must exist in the current
     * layout, because the final non-null assertion throws otherwise.
     */
    fun findCachedViewById(id: Int): View {
        var view: View?
        if (viewCache == null) {
            viewCache = HashMap()
        }
        view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view!!
    }


    /**
     * Makes every ImageView that the SDK adds to the exit dialog's media view use center crop;
     * removals are ignored.
     */
    private inner class AdChildCenterCropListener : ViewGroup.OnHierarchyChangeListener {

        override fun onChildViewAdded(parent: View?, child: View?) {
            if (child is ImageView) {
                child.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {  }
    }


    /**
     * Same center-crop rule as AdChildCenterCropListener, attached to the inline native ad's media
     * view.
     */
    private inner class BannerChildCenterCropListener : ViewGroup.OnHierarchyChangeListener {

        override fun onChildViewAdded(parent: View?, child: View?) {
            if (child is ImageView) {
                child.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {  }
    }

    /**
     * Replaces the default back action: each press inflates a new exit dialog, fills it with the
     * stored native ad when one has loaded, and shows it through DialogManager. Cancel and Exit
     * both fetch the DialogManager again through companion.init instead of holding a reference;
     * Exit dismisses it first and then leaves.
     */
    override fun onBackPressed() {

        val view: View = layoutInflater.inflate(R.layout.exit_dialog, null)
        if (nativeAd != null) {
            populateAdView(nativeAd!!, view.findViewById(ViewIds.exitNativeAdView))
        }
        view.findViewById<View>(R.id.btnCancel).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                val dialogManager: DialogManager? = DialogManager.companion.init(this@MainActivity)
                dialogManager?.dismiss()
            }
        })

        view.findViewById<View>(R.id.btnExit).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                val dialogManager: DialogManager? = DialogManager.companion.init(this@MainActivity)
                dialogManager?.dismiss()
                exitActivityFromDialog()
            }
        })

        val dm: DialogManager? = DialogManager.companion.init(this)
        if (dm != null) {
            val exitDialog: DialogManager? = dm.buildDialog(view, true)
            if (exitDialog != null) {
                exitDialog.showDialog()
            }
        }
    }

    /**
     * Calls the superclass back handling directly, so leaving does not pass through the overridden
     * onBackPressed and open the dialog again.
     */
    private fun exitActivityFromDialog() {
        super.onBackPressed()
    }

    /**
     * Binds the exit-dialog ad: headline, media view, and an optional icon, body and
     * call-to-action, with a missing one hidden via GONE. setNativeAd runs after the media and
     * call-to-action views are registered, and the ad view is made visible last. A null adView
     * leaves the layout untouched.
     */
    private fun populateAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView?) {
        if (adView != null) {
            val headlineView = adView.findViewById<TextView>(ViewIds.tvAdTitleED)
            headlineView.text = nativeAd.headline
            adView.mediaView = adView.findViewById(ViewIds.fb_ad_media_ed)
            val childCenterCropListener = AdChildCenterCropListener()
            adView.mediaView.setOnHierarchyChangeListener(childCenterCropListener)
            if (nativeAd.icon == null) {
                adView.findViewById<View>(ViewIds.ivAdIconED).visibility = View.GONE
            } else {
                adView.findViewById<View>(ViewIds.ivAdIconED).visibility = View.VISIBLE
                (adView.findViewById(ViewIds.ivAdIconED) as ImageView).setImageDrawable(nativeAd.icon.drawable)
            }
            if (nativeAd.body == null) {
                adView.findViewById<View>(ViewIds.tvAdBodyED).visibility = View.GONE
            } else {
                (adView.findViewById(ViewIds.tvAdBodyED) as TextView).text =
                    nativeAd.body
            }
            if (nativeAd.callToAction == null) {
                adView.findViewById<View>(ViewIds.btnAdCallToActionED).visibility = View.GONE
            } else {
                adView.findViewById<View>(ViewIds.btnAdCallToActionED).visibility =
                    View.VISIBLE
                (adView.findViewById(ViewIds.btnAdCallToActionED) as Button).text =
                    nativeAd.callToAction
                adView.callToActionView = adView.findViewById(ViewIds.btnAdCallToActionED)
            }
            adView.setNativeAd(nativeAd)
            adView.visibility = View.VISIBLE
        }

    }

    /**
     * Fills the inline ad card with the same fields as populateAdView, except that the icon
     * drawable goes into the view's background. A null ad returns at once and the card keeps its
     * layout visibility.
     */
    private fun showNativeAd(nativeAd: UnifiedNativeAd?) {
        if (nativeAd == null) return
        val headlineView = findCachedViewById(ViewIds.nativeAdview).findViewById<TextView>(ViewIds.tvAdTitle)
        headlineView.text = nativeAd.headline
        (findCachedViewById(ViewIds.nativeAdview) as UnifiedNativeAdView).mediaView =
            findCachedViewById(ViewIds.nativeAdview).findViewById(ViewIds.ad_media)
        val childCenterCropListener = BannerChildCenterCropListener()
        (findCachedViewById(ViewIds.nativeAdview) as UnifiedNativeAdView).mediaView.setOnHierarchyChangeListener(
            childCenterCropListener
        )
        if (nativeAd.icon == null) {
            findCachedViewById(ViewIds.nativeAdview).findViewById<View>(ViewIds.ivAdIcon).visibility =
                View.GONE
        } else {
            findCachedViewById(ViewIds.nativeAdview).findViewById<View>(ViewIds.ivAdIcon).visibility =
                View.VISIBLE
            (findCachedViewById(ViewIds.nativeAdview).findViewById(ViewIds.ivAdIcon) as ImageView).background =
                nativeAd.icon.drawable
        }
        if (nativeAd.callToAction == null) {
            findCachedViewById(ViewIds.nativeAdview).findViewById<View>(ViewIds.btnAdCallToAction).visibility =
                View.GONE
        } else {
            findCachedViewById(ViewIds.nativeAdview).findViewById<View>(ViewIds.btnAdCallToAction).visibility =
                View.VISIBLE
            (findCachedViewById(ViewIds.nativeAdview).findViewById(ViewIds.btnAdCallToAction) as Button).text =
                nativeAd.callToAction
            (findCachedViewById(ViewIds.nativeAdview) as UnifiedNativeAdView).callToActionView =
                findCachedViewById(ViewIds.nativeAdview).findViewById(ViewIds.btnAdCallToAction)
        }
        (findCachedViewById(ViewIds.nativeAdview) as UnifiedNativeAdView).setNativeAd(nativeAd)
        // The fade and the slide from the end edge target only the ad card. The transition is
        // started on the root ScrollView before the card's visibility changes, so that change is
        // animated instead of snapping in.
        val transitionSet: TransitionSet = TransitionSet()
        transitionSet.addTransition(Fade())
        transitionSet.addTransition(Slide(Gravity.END))
        val transition: Transition =
            transitionSet.addTarget(findCachedViewById(ViewIds.nativeAdview))
        TransitionManager.beginDelayedTransition(findCachedViewById(ViewIds.rootMain) as ScrollView, transition)
        findCachedViewById(ViewIds.nativeAdview).visibility = View.VISIBLE
    }

    /**
     * Loads the native ad that is kept for the exit dialog; the unit id comes from resources and
     * the other arguments go to AdHelper unchanged.
     */
    private fun requestNativeAd() {
        val adID = getString(R.string.native_advance)
        AdHelper.loadNativeAd(
            this@MainActivity,
            1,
            adID,
            0,
            object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
                override fun onUnifiedNativeAdLoaded(nativeAd: UnifiedNativeAd?) {
                    setExitDialogAd(nativeAd)
                }
            })
    }


    /**
     * Dispatches by view id. For settings and themes, a loaded interstitial is shown and the
     * target screen opens in onAdClosed, which also loads the next interstitial. Without a loaded
     * ad the screen opens at once.
     */
    override fun onClick(view: View?) {

        if (view?.id != null) {
            when (view.id) {
                R.id.btnEnableKeyboard -> {
                    // NEW_TASK flag with the system input-method settings screen, where the user
                    // turns this keyboard on.
                    startActivity(
                        Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
                R.id.btnSettings -> {

                    if (interstitialAd.isLoaded) {
                        interstitialAd.show()
                    } else {
                        startActivity(Intent(this@MainActivity, SettingsActivity::class.java))
                    }
                    interstitialAd.setAdListener(
                        object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()
                                startActivity(Intent(this@MainActivity, SettingsActivity::class.java))
                                interstitialAd.loadAd(AdRequest.Builder().build())
                            }
                        }
                    )
                }
                R.id.more_options -> {
                    startActivity(Intent(this, MoreThings::class.java))
                }
                R.id.btnThemes -> {

                    if (interstitialAd.isLoaded) {
                        interstitialAd.show()
                    } else {
                        startActivity(Intent(this@MainActivity, ThemesActivity::class.java))
                    }
                    interstitialAd.setAdListener(
                        object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()
                                startActivity(Intent(this@MainActivity, ThemesActivity::class.java))
                                interstitialAd.loadAd(AdRequest.Builder().build())
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Turns on key preview and prediction and sets the first-run key to true, so the check in
     * onCreate does not write these defaults again.
     */
    private fun setDefaultPreferences() {
        val prefsManager = PrefsManager.getInstance(this)
        prefsManager.putBoolean("prefKeyPreview", true)
        prefsManager.putBoolean("prefPrediction", true)
        prefsManager.putBoolean(AppConstantsKt.getFirstRunKey(), true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies to the views inflated by
        // setContentView.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The first request feeds the exit dialog, and the second load below feeds the inline
        // card; each listener stores or shows its own ad.
        requestNativeAd()
        interstitialAd = InterstitialAd(this).apply {
            setAdUnitId(getString(R.string.intrestitial_ad))
            loadAd(AdRequest.Builder().build())
        }
        val adID = getString(R.string.native_advance)
        AdHelper.loadNativeAd(
            this@MainActivity,
            1,
            adID,
            0,
            object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
                override fun onUnifiedNativeAdLoaded(nativeAd: UnifiedNativeAd?) {
                    showNativeAd(nativeAd)
                }
            })

        findCachedViewById(ViewIds.btnEnableKeyboard).setOnClickListener(this)
        findCachedViewById(ViewIds.more_options).setOnClickListener(this)
        findCachedViewById(ViewIds.btnSettings).setOnClickListener(this)
        findCachedViewById(ViewIds.btnThemes).setOnClickListener(this)
        // Opens the permission screen while recording audio is not granted; that screen closes
        // itself if the permission is already held.
        if (!PermissionUtils.hasPermissions(this ,
                android.Manifest.permission.RECORD_AUDIO)) {
            val intent = Intent(this@MainActivity, PermissonActivity::class.java)
            startActivity(intent)
        }
        val prefsManager = PrefsManager.getInstance(this)
        val isFirstRun = prefsManager.getBoolean(AppConstantsKt.getFirstRunKey())
        // Defaults are written only while the first-run key reads false; setDefaultPreferences
        // then sets it to true.
        if (!isFirstRun) {
            setDefaultPreferences()
        }

    }

    /**
     * Builds the enabled input-method list as one string and searches it for the package name.
     * keyboardEnabled becomes false when the package is absent and true only when it is present
     * and also the default. When it is enabled but not the default, the old value is kept.
     */
    override fun onResume() {
        super.onResume()
        val imeManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        val enabledKeyboards = imeManager.enabledInputMethodList.toString()
        if (!enabledKeyboards.contains(packageName)) {
            keyboardEnabled = false
        } else {
            if (isKeyboardSetAsDefault()) {
                if (enabledKeyboards.contains(packageName)) {
                    keyboardEnabled = true
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Check the keyboard state after a short delay.
        if (hasFocus) {
            // Runs the check 500 ms after focus returns, for example when the user comes back from
            // the input-method settings or the picker. The default input method is read from the
            // secure settings and compared with KeyboardInputMethodService.
            Handler().postDelayed(object : Runnable {
                override fun run() {

                    val imeManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val enabledKeyboards = imeManager.enabledInputMethodList.toString()

                    // If the keyboard is not among the enabled keyboards, mark it as not enabled.
                    if (!enabledKeyboards.contains(packageName)) {
                        setKeyboardEnabled(false)
                    } else {

                        // Check whether the keyboard is the default input method.
                        val componentName = ComponentName.unflattenFromString(
                            Settings.Secure.getString(
                                contentResolver,
                                Settings.Secure.DEFAULT_INPUT_METHOD
                            )
                        )

                        if (componentName == ComponentName(
                                applicationContext,
                                KeyboardInputMethodService::class.java
                            )
                        ) {
                            // The keyboard is the default, so this branch only repeats the
                            // recording permission check and may open PermissonActivity.
                            setKeyboardSelected(true)
                                 if(!PermissionUtils.hasPermissions(this@MainActivity ,
                                    android.Manifest.permission.RECORD_AUDIO)) {
                                    val intent = Intent(this@MainActivity, PermissonActivity::class.java)
                                    startActivity(intent)
                                }
                        } else if (isKeyboardEnabled()) {
                            // Enabled but not the default; setKeyboardSelected stores nothing, so
                            // this branch changes no state.
                            setKeyboardSelected(false)
                        } else {
                            setKeyboardEnabled(false)
                            setKeyboardSelected(true)
                        }
                    }
                }
            }, 500)
        }
    }

    /**
     * Checks if the keyboard is enabled or not.
     */
    fun isKeyboardEnabled(): Boolean {
        return keyboardEnabled
    }


    /**
     * Reads the default input method from the secure settings and unflattens it into a
     * ComponentName. Returns true only when it equals this app's KeyboardInputMethodService
     * component.
     */
    fun isKeyboardSetAsDefault(): Boolean {

        val componentName = ComponentName(this, KeyboardInputMethodService::class.java)

        val defKeyboardName = ComponentName.unflattenFromString(
            Settings.Secure.getString(
                contentResolver,
                Settings.Secure.DEFAULT_INPUT_METHOD
            )
        )

        if (componentName == defKeyboardName) {
            return true
        }
        return false
    }
}
