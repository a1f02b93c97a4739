/*
 * Builds the in-app update and promotion surfaces from string maps. saveUpdateInfo copies update
 * fields into PrefsManager, and showUpdateDialog shows a full-height dialog whose positive button
 * runs the caller's listener. openUrl opens a link in a Custom Tab tinted with the theme's primary
 * color. showUpdateNotification reads promotion fields from a map and decides, through
 * isAppEnabled and the is_premium preference, whether to show anything. It then posts a
 * custom-layout notification on the main thread and lets Picasso fill in two images afterwards.
 * The private helpers only read from the Context passed in, and the object keeps no state between
 * calls.
 */
package app.prefs

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RemoteViews
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.NotificationCompat
import com.notifications.firebase.R
import com.notifications.firebase.services.MessagingService
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A Kotlin object, so every helper is called as AppUpdateUtils.x with no instance and no shared
 * fields.
 */
object AppUpdateUtils {


    /**
     * Returns the installed package's enabled flag. A package the PackageManager cannot find
     * counts as not enabled, so in showUpdateNotification a missing app and a disabled app lead to
     * the same outcome.
     */
    private fun isAppEnabled(packageName: String, ctx: Context): Boolean {
        val packageManager = ctx.packageManager
        return try {
            packageManager.getApplicationInfo(packageName, 0).enabled
        } catch (ignored: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Height in pixels of the default display, used by showUpdateDialog to size its window after
     * it is shown.
     */
    private fun getScreenHeight(ctx: Context): Int {
        val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        return display.height
    }

    private fun getPrimaryColor(context: Context): Int {
        val typedValue = TypedValue()
        // resolveRefs is true, so a colorPrimary that points at a color resource is followed to
        // its final value, and data then holds the packed color int.
        context.theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        return typedValue.data

    }

    fun getAppName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        // labelRes 0 means the label is a literal rather than a string resource, so
        // nonLocalizedLabel is used. Otherwise the resource is looked up, which gives the label in
        // the current locale.
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(
            stringId
        )
    }

    fun openUrl(context: Context?, url: String) {
        // Any exception from building or launching the tab is swallowed, so callers get no signal
        // that the URL was not opened.
        try {
            val builder = CustomTabsIntent.Builder()
            // With a null context both let blocks are skipped, so the intent is built without a
            // toolbar color and nothing is launched.
            context?.let { builder.setToolbarColor(getPrimaryColor(it)) }
            val customTabsIntent = builder.build()
            context?.let { customTabsIntent.launchUrl(it, Uri.parse(url)) }
        } catch (e: Exception) {
        }
    }


    @SuppressLint("InflateParams")
    fun showUpdateDialog(
        ctx: Context,
        title: String,
        msg: String,
        cancelable: Boolean,
        listener: View.OnClickListener
    ) {
        val dlgApp = Dialog(ctx)

        val inflater = LayoutInflater.from(ctx)
        // Inflated with a null parent, so the XML root's layout params are not applied; the view
        // is instead added with MATCH_PARENT in both directions.
        val view = inflater.inflate(R.layout.dlg_update_app, null)
        dlgApp.addContentView(
            view,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // The layout must contain title, msg and btn_positive; a missing id leaves a null view and
        // the text assignments below throw.
        val tvTitle = view.findViewById<TextView>(R.id.title)
        val tvMsg = view.findViewById<TextView>(R.id.msg)
        val btnUpdate = view.findViewById<AppCompatButton>(R.id.btn_positive)

        tvTitle.text = title
        tvMsg.text = msg

        // Only the positive button is wired, and this method does not dismiss the dialog on click.
        // Closing it is left to the listener, or to back press when cancelable is true.
        btnUpdate.setOnClickListener(listener)

        dlgApp.setCancelable(cancelable)
        val lp = WindowManager.LayoutParams()
        // Starts from the window's current attributes so its other settings stay as they are and
        // only width and height are overridden.
        lp.copyFrom(dlgApp.window?.attributes)

        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT

        dlgApp.window?.attributes = lp
        dlgApp.show()
        // After show, the height is set again as an explicit pixel value from getScreenHeight,
        // replacing MATCH_PARENT, while the width stays WRAP_CONTENT.
        dlgApp.window?.setLayout(lp.width, getScreenHeight(ctx))
    }


    /**
     * A null map or a missing key stores an empty string for the message and URL. is_cancelable
     * comes from String?.toBoolean, so it is true only for "true" in any letter case; null or
     * other text such as "yes" gives false.
     */
    fun saveUpdateInfo(prefs: PrefsManager, map: Map<String, String>?) {
        val appUrl = map?.get("app_url") ?: ""
        val updateMsg = map?.get("update_msg") ?: ""
        val isCancelable = map?.get("is_cancelable").toBoolean()
        prefs.putBoolean("is_cancelable", isCancelable)
        prefs.putString("update_msg", updateMsg)
        prefs.putString("app_url", appUrl)

    }

    /**
     * Returns true once the five required fields are present and the substring and checks finish
     * without throwing, even when the checks decide to post nothing. Returns false for a null
     * context, a missing field, or an exception before the launch.
     */
    fun showUpdateNotification(context: Context?, map: Map<String, String>?): Boolean {
        if (context == null) return false
        val icon = map?.get("icon")
        val title = map?.get("title")
        val shortDesc = map?.get("short_desc")
        val longDesc = map?.get("long_desc")
        val feature = map?.get("feature")
        val appUrl = map?.get("app_url")
        val shouldOpenApp = map?.get("should_open_app")
        // Taken before branching so the first notify and both Picasso updates target the same id
        // and replace one notification rather than adding three.
        val notificationId = MessagingService.getNotificationId()
        // equals on a nullable String is null-safe, so a missing should_open_app compares false
        // and falls to the else branch.
        if (shouldOpenApp.equals("yes")) {
            // long_desc is the only optional field; any other missing field skips to the final
            // return false.
            if (icon != null && title != null && shortDesc != null && feature != null && appUrl != null) {
                try {
                    // An appUrl shorter than 46 characters makes substring throw, which the catch
                    // turns into a false return.
                    val url =
                        appUrl.substring(46) //String contain 46 chars of url till package name
                    if (!isAppEnabled(url, context) && !PrefsManager.getInstance(context)
                            .getBoolean("is_premium")
                    //No notification for premium users
                    ) {
                        // The block runs later on the main thread, so the return true below does
                        // not wait for it, and an exception inside the block is not caught by this
                        // try.
                        GlobalScope.launch(Dispatchers.Main) {
                            // Tapping the notification opens appUrl with ACTION_VIEW. Request code
                            // 0 with FLAG_UPDATE_CURRENT updates a matching existing PendingIntent
                            // instead of creating another.
                            val pendingIntent = PendingIntent.getActivity(
                                context,
                                0,
                                Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)),
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                            // One RemoteViews backs both the collapsed and expanded layouts, so
                            // the Picasso loads below fill the images in both.
                            val contentView =
                                RemoteViews(
                                    context.packageName,
                                    R.layout.notification_app
                                )

                            contentView.setTextViewText(R.id.tv_title, title)
                            contentView.setTextViewText(
                                R.id.tv_short_desc,
                                shortDesc
                            )
                            // longDesc may be null here because it was not among the required
                            // fields.
                            contentView.setTextViewText(R.id.tv_long_desc, longDesc)
                            if (longDesc == null || longDesc.isEmpty()) //set visibility to gone,
                            // no longDesc for this promotion
                                contentView.setViewVisibility(R.id.tv_long_desc, View.GONE)
                            else
                                contentView.setViewVisibility(R.id.tv_long_desc, View.VISIBLE)

                            // The title doubles as the channel id, and the channel created below
                            // uses the same string, so each distinct title gets its own channel.
                            val notificationBuilder: NotificationCompat.Builder =
                                NotificationCompat.Builder(
                                    context,
                                    title
                                )
                            // setOnlyAlertOnce keeps the re-posts made by the Picasso loads from
                            // playing the sound again for the same id.
                            notificationBuilder.setSound(
                                RingtoneManager.getDefaultUri(
                                    RingtoneManager.TYPE_NOTIFICATION
                                )
                            )
                                .setSmallIcon(R.drawable.ic_ad_small)
                                .setContentIntent(pendingIntent)
                                .setOnlyAlertOnce(true)
                                .setAutoCancel(true)
                                .setCustomBigContentView(contentView)
                                .setCustomContentView(contentView)

                            val notificationManager =
                                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            // Channels exist only from Android O; creating one with an id that
                            // already exists does not reset the user's settings for it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val channel =
                                    NotificationChannel(
                                        title,
                                        "Channel human readable title",
                                        NotificationManager.IMPORTANCE_DEFAULT
                                    )
                                notificationManager.createNotificationChannel(channel)
                            }
                            // Posted first with empty image views so the text shows without
                            // waiting for downloads.
                            notificationManager.notify(notificationId, notificationBuilder.build())
                            // Picasso loads the icon asynchronously, sets it into iv_icon and
                            // re-posts a freshly built notification under the same id. The feature
                            // load does the same for iv_feature, in whichever order the downloads
                            // finish.
                            Picasso.get().load(icon).into(
                                contentView,
                                R.id.iv_icon,
                                notificationId,
                                notificationBuilder.build()
                            )
                            Picasso.get().load(feature).into(
                                contentView,
                                R.id.iv_feature,
                                notificationId,
                                notificationBuilder.build()
                            )
                        }
                    }
                    return true
                } catch (e: Exception) {
                    //Shall return false in case of exception thrown
                }
            }


        } else {
            // Runs the same checks and notification steps as the branch above, for any
            // should_open_app other than "yes".
            if (icon != null && title != null && shortDesc != null && feature != null && appUrl != null) {
                try {
                    val url =
                        appUrl.substring(46) //String contain 46 chars of url till package name
                    if (!isAppEnabled(url, context) && !PrefsManager.getInstance(context)
                            .getBoolean("is_premium")
                    //No notification for premium users
                    ) {
                        GlobalScope.launch(Dispatchers.Main) {
                            val pendingIntent = PendingIntent.getActivity(
                                context,
                                0,
                                Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)),
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                            val contentView =
                                RemoteViews(
                                    context.packageName,
                                    R.layout.notification_app
                                )

                            contentView.setTextViewText(R.id.tv_title, title)
                            contentView.setTextViewText(
                                R.id.tv_short_desc,
                                shortDesc
                            )
                            contentView.setTextViewText(R.id.tv_long_desc, longDesc)
                            if (longDesc == null || longDesc.isEmpty()) //set visibility to gone,
                            // no longDesc for this promotion
                                contentView.setViewVisibility(R.id.tv_long_desc, View.GONE)
                            else
                                contentView.setViewVisibility(R.id.tv_long_desc, View.VISIBLE)

                            val notificationBuilder: NotificationCompat.Builder =
                                NotificationCompat.Builder(
                                    context,
                                    title
                                )
                            notificationBuilder.setSound(
                                RingtoneManager.getDefaultUri(
                                    RingtoneManager.TYPE_NOTIFICATION
                                )
                            )
                                .setSmallIcon(R.drawable.ic_ad_small)
                                .setContentIntent(pendingIntent)
                                .setOnlyAlertOnce(true)
                                .setAutoCancel(true)
                                .setCustomBigContentView(contentView)
                                .setCustomContentView(contentView)

                            val notificationManager =
                                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val channel =
                                    NotificationChannel(
                                        title,
                                        "Channel human readable title",
                                        NotificationManager.IMPORTANCE_DEFAULT
                                    )
                                notificationManager.createNotificationChannel(channel)
                            }
                            notificationManager.notify(notificationId, notificationBuilder.build())
                            Picasso.get().load(icon).into(
                                contentView,
                                R.id.iv_icon,
                                notificationId,
                                notificationBuilder.build()
                            )
                            Picasso.get().load(feature).into(
                                contentView,
                                R.id.iv_feature,
                                notificationId,
                                notificationBuilder.build()
                            )
                        }
                    }
                    return true
                } catch (e: Exception) {
                    //Shall return false in case of exception thrown
                }
            }

        }
        // Reached for a missing required field in either branch, or after a caught exception.
        return false
    }


}
