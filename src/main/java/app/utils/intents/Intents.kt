/*
 * Context extensions for leaving the app: opening a URL through AppUpdateUtils, and composing a
 * feedback email with a mailto intent that does nothing when no app handles it.
 */
package app.utils.intents

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.prefs.AppUpdateUtils

fun Context.openUrl(url: String) {
    AppUpdateUtils.openUrl(this, url)
}

fun Context.sendFeedbackEmail(email: String, subject: String, body: String) {
    // ACTION_SENDTO with a mailto URI limits the choice to email apps.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    intent.putExtra(Intent.EXTRA_TEXT, body)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
    }
}
