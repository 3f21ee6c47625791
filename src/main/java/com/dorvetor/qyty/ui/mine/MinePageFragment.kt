/*
 * Builds the mine tab: the profile card, entries wired either to Presenter calls or to activities,
 * and observers that turn Presenter results into dialogs and toasts. A click only starts a
 * Presenter load; the matching LiveData observer in initObserve shows the outcome, bound to the
 * view lifecycle. The card is redrawn from UserCache on every resume and whenever the fragment is
 * shown again, since login happens in another activity.
 */
package com.dorvetor.qyty.ui.mine

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.dorvetor.qyty.data.SportsNicknameData
import com.dorvetor.qyty.databinding.FragmentMinePageBinding
import com.dorvetor.qyty.ui.LocalWebActivity
import com.dorvetor.tybase.base.ShyBaseFragment
import com.dorvetor.tybase.cache.UserCache
import com.dorvetor.tybase.utils.click
import com.google.android.material.tabs.TabLayout
import com.hy.stvideo.R
import unnamed.Presenter
import unnamed.hasToken

/** The mine page: the profile card and the entries (my messages, reservations, feedback, updates, about). */
class MinePageFragment : ShyBaseFragment<FragmentMinePageBinding, Presenter>() {
    override fun initView(binding: FragmentMinePageBinding) {
        binding.profileLayout.click {
            // When logged in, the card loads nickname choices, and the nicknames observer opens
            // the picker. When logged out, it opens login.
            if (UserCache.hasToken) viewModel.loadNicknames()
            else startActivity(Intent(requireContext(), LoginActivity::class.java))
        }
        binding.root.findViewById<View>(R.id.itemCoinWallet).click { viewModel.signIn() }
        binding.feedbackItem.click { viewModel.loadFeedback() }
        binding.myReservationItem.click { viewModel.loadReservations() }
        binding.checkUpdateItem.click { viewModel.checkUpdate() }
        // Selects the main activity's tab at index 2; if there is no tab at that index, nothing
        // happens.
        binding.myMessageItem.click { requireActivity().findViewById<TabLayout>(R.id.mainTabs).getTabAt(2)?.select() }
        binding.aboutItem.click {
            // Shows the installed versionName under the app name.
            AlertDialog.Builder(requireContext()).setTitle(R.string.app_name)
                .setMessage(requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName).show()
        }
        binding.settingIcon.click { startActivity(Intent(requireContext(), CancelAccountActivity::class.java)) }
        binding.root.findViewById<View>(R.id.itemNotificationFootball).click {
            startActivity(Intent(requireContext(), NotificationFootballActivity::class.java))
        }
        binding.root.findViewById<View>(R.id.itemNotificationBasketball).click {
            startActivity(Intent(requireContext(), NotificationBasketballActivity::class.java))
        }
        binding.root.findViewById<View>(R.id.itemWebViewEntry).click {
            // Both the URL and the title come from string resources.
            startActivity(Intent(requireContext(), LocalWebActivity::class.java)
                .putExtra(LocalWebActivity.EXTRA_URL, getString(R.string.mine_web_entry_url))
                .putExtra(LocalWebActivity.EXTRA_TITLE, getString(R.string.mine_web_entry)))
        }
    }

    override fun initObserve() {
        // A null points value clears the text instead of formatting it.
        viewModel.points.observe(viewLifecycleOwner) { points ->
            binding.root.findViewById<TextView>(R.id.tvCoinPoints).text = points?.let { getString(R.string.mine_points, it.points) }.orEmpty()
        }
        viewModel.feedback.observe(viewLifecycleOwner) { list ->
            val rows = list.map { if (it.reply.isBlank()) it.content else getString(R.string.mine_feedback_row, it.content, it.reply) }
            AlertDialog.Builder(requireContext()).setTitle(R.string.mine_feedback)
                .setItems(rows.ifEmpty { listOf(getString(R.string.mine_feedback_empty)) }.toTypedArray(), null).show()
        }
        viewModel.reservations.observe(viewLifecycleOwner) { list ->
            val rows = list.map { getString(R.string.mine_reservation_row, it.homeTeamName, it.awayTeamName) }
            AlertDialog.Builder(requireContext()).setTitle(R.string.mine_my_reservation)
                .setItems(rows.toTypedArray()) { _, which -> viewModel.cancelReservation(list[which]) }.show()
        }
        viewModel.update.observe(viewLifecycleOwner) { info ->
            val newer = info != null && info.versionCode > installedVersion()
            Toast.makeText(requireContext(), if (info == null) getString(R.string.mine_update_failed) else if (newer) getString(R.string.mine_update_new, info.versionName) else getString(R.string.mine_update_latest), Toast.LENGTH_SHORT).show()
        }
        viewModel.nicknames.observe(viewLifecycleOwner) { names ->
            showNicknamePicker(requireContext(), names) { name ->
                UserCache.instance.nickname = name
                binding.nameText.text = name
            }
        }
    }

    private fun installedVersion(): Long {
        val info: PackageInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
        @Suppress("DEPRECATION")
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
    }

    override fun onResume() {
        super.onResume()
        // Redrawn on each resume, because a login elsewhere changes what the card shows.
        showProfile()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onResume doesn't run when a hidden fragment is shown again, so this covers tab switches.
        // A null view means there is nothing to draw into.
        if (!hidden && view != null) showProfile()
    }

    /** While logged out the card invites to log in; logged in, it shows the user's nickname. */
    private fun showProfile() {
        if (UserCache.hasToken) {
            // A blank stored nickname is replaced on screen by the fallback name; the fallback is
            // not stored back.
            binding.nameText.text = UserCache.instance.nickname.ifBlank { SportsNicknameData.fallbackRandomNickname() }
            binding.descText.text = ""
            // The logged-out branch below resets the badge and avatar; this branch leaves them as
            // they are.
            return
        }
        binding.nameText.setText(R.string.mine_logged_out_name)
        binding.descText.setText(R.string.mine_logged_out_desc)
        binding.levelBadge.text = ""
        binding.headImage.setImageResource(R.drawable.ic_avatar_placeholder)
    }
}
