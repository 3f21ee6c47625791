package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dorvetor.qyty.data.MatchAnchorItem
import com.dorvetor.qyty.data.MatchItem
import com.dorvetor.qyty.ui.event.FootballLiveFragment
import com.dorvetor.qyty.ui.live.LiveDetailActivity
import com.dorvetor.tybase.utils.showToast
import com.hy.stvideo.R
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch

/** Avatars not worth showing: blank, "null", or the server's default picture. */
object AvatarFilter {
    fun isInvalid(url: String): Boolean = url.isBlank() || url.equals("null", true) || url.substringAfterLast('/').startsWith("default")
}

/** Whether the key event rows put a tinted background behind their icons. */
object ThemeConfig {
    fun useIconBackground(): Boolean = true
}

/** Formats a basketball player's starter column. */
class LineupStarterFormatter(val context: Context)

/** A suspended "is the World Cup shown?" question. */
class WorldCupVisibilityRequest(val continuation: CancellableContinuation<Boolean>)

/** A tap on a match anchor row: the room shown now gets a note, another anchor's room opens. */
class AnchorClickLambda(
    private val fragment: FootballLiveFragment,
    private val item: MatchAnchorItem,
    private val isCurrentAnchor: Boolean,
    private val context: Context,
    private val kind: Int,
) {
    fun invoke(view: View) {
        if (isCurrentAnchor) {
            showToast(context.getString(R.string.match_anchor_current))
            return
        }
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            openAnchorLiveRoom(item.liveId, item.uid, context, item.title, context.applicationContext)
        }
    }
}

/** A tap on a match row: a match with a live room opens it, with the match tabs. */
class FragmentItemClick(private val fragment: Fragment, private val item: MatchItem, private val kind: Int) {
    fun invoke(view: View) {
        if (item.anchorLiveId <= 0) return
        fragment.startActivity(Intent(fragment.requireContext(), LiveDetailActivity::class.java).apply {
            putExtra("extra_live_id", item.anchorLiveId)
            putExtra("extra_title", item.homeTeam + " VS " + item.awayTeam)
            putExtra(LiveDetailActivity.EXTRA_MATCH_ID, item.matchId)
            putExtra(LiveDetailActivity.EXTRA_SPORT, item.sport)
        })
    }
}
