package com.dorvetor.tybase.view

import android.app.Activity
import com.kongzue.dialogx.dialogs.MessageDialog

/** The app's standard dialogs, shown with DialogX. */
object CommonDialogShowUtils {
    /** A dialog with one confirm button; [onConfirm] runs when it is pressed. */
    fun showConfirmDialog(activity: Activity, title: String, message: String, onConfirm: () -> Unit) {
        MessageDialog.build()
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setOkButton(activity.getString(android.R.string.ok)) { _, _ -> onConfirm(); false }
            .show(activity)
    }
}
