package com.dorvetor.qyty.ui.live

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dorvetor.qyty.ui.social.PrivateChatPanel
import com.hy.stvideo.R
import unnamed.PrivateChatController

/** The live room's private-chat tab: the private chat with the room's anchor ([toUid]). */
class LiveDetailPrivateChatFragment : Fragment(R.layout.layout_private_chat) {
    val toUid: Long get() = requireArguments().getLong(ARG_TO_UID)
    val controller: PrivateChatController by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.ivBack).visibility = View.GONE
        view.findViewById<View>(R.id.btnPickImage).visibility = View.GONE
        PrivateChatPanel(view, viewLifecycleOwner, controller) { emptyList() }
        if (savedInstanceState == null) controller.open(toUid)
    }

    companion object {
        const val ARG_TO_UID = "toUid"

        fun newInstance(toUid: Long) = LiveDetailPrivateChatFragment().apply { arguments = bundleOf(ARG_TO_UID to toUid) }
    }
}
