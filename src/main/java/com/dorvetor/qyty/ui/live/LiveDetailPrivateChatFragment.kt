/*
 * Shows the live room's private chat with the user whose id is in its arguments, reusing the
 * private-chat layout with its back button hidden. A PrivateChatPanel binds that view to a
 * fragment-scoped PrivateChatController, and the filter-and-map lambda chooses which messages the
 * panel shows. The controller is opened only on first creation. Picked images go through
 * saveChatImage before the controller sends them.
 */
package com.dorvetor.qyty.ui.live

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dorvetor.qyty.data.SocialChatMessage
import com.dorvetor.qyty.ui.social.PrivateChatPanel
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.showToast
import com.hy.stvideo.R
import unnamed.BooleanCallback
import unnamed.DispatchFunction
import unnamed.DispatchLambda
import unnamed.PrivateChatController
import unnamed.saveChatImage

/** The live room's private-chat tab: the private chat with the room's anchor ([toUid]), sending an image. */
class LiveDetailPrivateChatFragment : Fragment(R.layout.layout_private_chat) {
    /**
     * Throws when the fragment has no arguments; newInstance sets them.
     */
    val toUid: Long get() = requireArguments().getLong(ARG_TO_UID)
    val controller: PrivateChatController by viewModels()
    /**
     * Registered when the fragment is constructed, as the result API requires; a cancelled pick
     * gives null and is ignored.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(::onImagePicked) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.ivBack).visibility = View.GONE
        view.findViewById<View>(R.id.btnPickImage).click { pickImage.launch("image/*") }
        PrivateChatPanel(view, viewLifecycleOwner, controller) { messages ->
            messages.filter { DispatchFunction(this, 5)(it) as Boolean }.map { DispatchFunction(this, 6)(it) as SocialChatMessage }
        }
        // Restored instances skip this, so the chat is opened only on the fragment's first
        // creation.
        if (savedInstanceState == null) controller.open(toUid)
    }

    private fun onImagePicked(uri: Uri) {
        // A null result shows the failure toast and sends nothing; otherwise the saved result's
        // string form is sent.
        val saved = requireContext().saveChatImage(uri) ?: return showToast(getString(R.string.social_image_save_failed))
        controller.sendImage(saved.toString(), BooleanCallback(this, 1), DispatchLambda(4, BooleanCallback(this, 1)))
    }

    companion object {
        const val ARG_TO_UID = "toUid"

        fun newInstance(toUid: Long) = LiveDetailPrivateChatFragment().apply { arguments = bundleOf(ARG_TO_UID to toUid) }
    }
}
