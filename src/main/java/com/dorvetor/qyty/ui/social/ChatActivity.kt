/*
 * Opens a private chat with the user id taken from the intent. PrivateChatPanel renders the
 * controller's messages after filtering and mapping them, and the controller opens the
 * conversation once. Picking an image copies it through saveChatImage, then sends the saved
 * location through the controller with callbacks bound to this activity.
 */
package com.dorvetor.qyty.ui.social

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.dorvetor.qyty.data.SocialChatMessage
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.showToast
import com.hy.stvideo.R
import unnamed.BooleanCallback
import unnamed.DispatchLambda
import unnamed.PrivateChatController
import unnamed.SwitchFunction
import unnamed.saveChatImage

/** The private chat with one user ([toUid]): allow state, history, and sending an image. */
class ChatActivity : AppCompatActivity() {
    var toUid: Long = 0L
    val controller: PrivateChatController by viewModels()
    /**
     * Registered while the activity is being constructed, as the activity result API requires
     * before the activity starts. A cancelled pick gives null and is ignored.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(::onImagePicked) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_private_chat)
        // A missing extra gives 0.
        toUid = intent.getLongExtra(EXTRA_TO_UID, 0L)
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra(EXTRA_NAME).orEmpty()
        findViewById<android.view.View>(R.id.ivBack).click { finish() }
        findViewById<android.view.View>(R.id.btnPickImage).click { pickImage.launch("image/*") }
        PrivateChatPanel(findViewById(android.R.id.content), this, controller) { messages ->
            messages.filter { SwitchFunction(2).invoke(it) as Boolean }.map { SwitchFunction(3).invoke(it) as SocialChatMessage }
        }
        // Skipped when state is being restored, so recreating the activity does not call open
        // again.
        if (savedInstanceState == null) controller.open(toUid)
    }

    fun onImagePicked(uri: Uri) {
        val saved = saveChatImage(uri)
        // A null from saveChatImage means the copy failed, and nothing is sent.
        if (saved == null) {
            showToast(getString(R.string.social_image_save_failed))
            return
        }
        controller.sendImage(saved.toString(), BooleanCallback(this, 1), DispatchLambda(4, BooleanCallback(this, 1)))
    }

    companion object {
        const val EXTRA_TO_UID = "toUid"
        const val EXTRA_NAME = "name"

        fun intent(context: Context, toUid: Long, name: String): Intent =
            Intent(context, ChatActivity::class.java).putExtra(EXTRA_TO_UID, toUid).putExtra(EXTRA_NAME, name)
    }
}
