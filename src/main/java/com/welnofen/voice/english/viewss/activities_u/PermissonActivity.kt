/*
 * Asks the user for RECORD_AUDIO. onCreate checks the permission and finishes at once when it is
 * granted. Otherwise it shows a dialog that back or an outside tap cannot close: Cancel finishes
 * the activity, and Allow hands the request to PermissionRequester, which finishes the activity
 * from either of its callbacks. The main layout gets a click listener that does nothing.
 */
package com.welnofen.voice.english.viewss.activities_u

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.welnofen.voice.english.util.PermissionRequester
import com.welnofen.voice.english.util.PermissionUtils
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R

class PermissonActivity : FragmentActivity() {

    private lateinit var mainLayout: RelativeLayout
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permission_activity)
        checkAudioPermission()
        mainLayout = findViewById(R.id.main_layout)
        // A click listener makes the layout clickable, so taps on it are consumed without any
        // effect.
        mainLayout.setOnClickListener(NoOpClickListener.noOpListener)
    }

    private fun checkAudioPermission(){
        if(!PermissionUtils.hasPermissions(this ,
                android.Manifest.permission.RECORD_AUDIO)){
            val message = this.resources.getString(R.string.audio_permission_dialoug_message);
            showPermissionDialog(message)
        }else
            finish()
    }

    private fun showPermissionDialog(message: String,boolean: Boolean = false) {
            val alertDialog: AlertDialog = AlertDialog.Builder(this).create()
            alertDialog.setTitle("Alert")
            // With cancel turned off, only the Cancel and Allow buttons can close the dialog.
            alertDialog.setCancelable(false)
            alertDialog.setMessage(message)

            alertDialog.setButton(
                AlertDialog.BUTTON_NEGATIVE, "Cancel"
            ) { dialog, which ->
                dialog.dismiss()
                finish()
            }

            alertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE, "Allow"
            ) { dialog, which ->
                PermissionRequester.requestAllPermissions(this@PermissonActivity, this@PermissonActivity ,{
                   dialog.dismiss()
                    finish()
                },{
                    dialog.dismiss()
                    finish()
                }, android.Manifest.permission.RECORD_AUDIO)

            }
            alertDialog.show()

    }

    /**
     * One shared instance through the companion object; its onClick does nothing.
     */
    private class NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}

        companion object {
            val noOpListener = NoOpClickListener()
        }
    }
}
