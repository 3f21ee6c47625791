/*
 * Holds the state and view logic for an end-of-live review panel. It covers two 1–5 star ratings
 * (service and content), tag chip grids, three mutually exclusive layouts (summary, form, success)
 * and a reservation block shown on success. Tapping a star stores the score and re-runs
 * bindSummary, which rebuilds every star row and score label from the current fields. bindSummary
 * and showState do nothing until binding is assigned. dismiss lets onDismiss fire at most once,
 * and formatCount abbreviates large counts in 万 units.
 */
package unnamed

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hy.stvideo.R
import com.dorvetor.qyty.databinding.DialogLiveEndReviewBinding
import com.dorvetor.qyty.ui.live.LiveDetailActivity
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.getDp
import com.dorvetor.tybase.utils.gone
import com.dorvetor.tybase.utils.visible
import java.util.Locale

class LiveEndReviewDialog(
    val activity: LiveDetailActivity,
    val liveId: Int,
    title: String,
    subtitle: String,
    viewerCount: Int,
    likeCount: Int,
    val anchorId: Int,
    val anchorName: String?,
    var reviewData: ReviewData?,
    val onSubmit: ReviewCallback,
    val onReserve: ReviewCallback,
    val onDismiss: () -> Unit,
    val onExit: () -> Unit
) {
    var dialog: CommentDialog? = null
    /**
     * Stays null until assigned; bindSummary and showState read it through a null check and
     * silently skip while it is null.
     */
    var binding: DialogLiveEndReviewBinding? = null
    var isLoading: Boolean = false
    /**
     * Read by bindReservation: while true, the reserve button is disabled even if nothing is
     * reserved yet.
     */
    var isSubmitting: Boolean = false
    /**
     * Set by dismiss on its first call so later calls return before invoking onDismiss again.
     */
    var isDismissed: Boolean = false
    /**
     * Initial service rating; renderStars lights stars 1..score, so 4 shows four active stars.
     */
    var serviceScore: Int = 4
    var contentScore: Int = 3
    var serviceTags: List<String> = emptyList()
    var contentTags: List<String> = emptyList()

    /**
     * Rebuilds the grid from scratch with one chip per tag. Each chip's selected look is read from
     * getSelectedTags only while it is built, so after onTagClick changes the selection the chips
     * keep their old style until renderTags runs again.
     */
    fun renderTags(
        layout: GridLayout,
        tags: ArrayList<String>,
        getSelectedTags: () -> List<String>,
        onTagClick: (String) -> Unit
    ) {
        layout.removeAllViews()
        for (tag in tags) {
            val chip = TextView(activity)
            chip.minHeight = 27.getDp()
            chip.gravity = Gravity.CENTER
            chip.text = tag
            chip.textSize = 12f
            chip.setPadding(4.getDp(), 0, 4.getDp(), 0)
            val params = GridLayout.LayoutParams()
            // Width 0 combined with a column weight of 1 lets GridLayout stretch chips so they
            // share each row's width evenly.
            params.width = 0
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            params.setMargins(4.getDp(), 3.getDp(), 4.getDp(), 3.getDp())
            chip.layoutParams = params
            chip.click {
                onTagClick(tag)
            }
            val isSelected = getSelectedTags().contains(tag)
            val bgRes = if (isSelected) R.drawable.bg_live_end_review_chip_selected else R.drawable.bg_live_end_review_chip
            chip.setBackgroundResource(bgRes)
            val textColorRes = if (isSelected) R.color.live_end_review_primary else R.color.live_end_review_text_secondary
            chip.setTextColor(ContextCompat.getColor(activity, textColorRes))
            layout.addView(chip)
        }
    }

    fun dismiss() {
        if (isDismissed) return
        isDismissed = true
        onDismiss()
    }

    /**
     * Each star callback stores the tapped score and calls bindSummary again, so the compact 20dp
     * row and the large 22dp row for the same score stay in step. For example, tapping the third
     * large content star sets contentScore to 3 and redraws all four rows.
     */
    fun bindSummary() {
        binding?.let {
            renderStars(it.serviceStars, serviceScore, 20) { score ->
                serviceScore = score
                bindSummary()
            }
            renderStars(it.contentStars, contentScore, 20) { score ->
                contentScore = score
                bindSummary()
            }
            renderStars(it.serviceStarsLarge, serviceScore, 22) { score ->
                serviceScore = score
                bindSummary()
            }
            renderStars(it.contentStarsLarge, contentScore, 22) { score ->
                contentScore = score
                bindSummary()
            }

            val ratingText = scoreText(serviceScore)
            it.serviceScoreText.text = ratingText
            val contentRatingText = scoreText(contentScore)
            it.contentScoreText.text = contentRatingText
        }
    }

    /**
     * Shows the reservation block only when reviewData exists, totalCount is above 0 and
     * reservableTitle is not blank; every other case falls through to hiding it.
     */
    fun bindReservation(dialogBinding: DialogLiveEndReviewBinding) {
        val reviewDataNotNull = reviewData
        if (reviewDataNotNull != null) {
            val reserved = !reviewDataNotNull.reservable
            val reservableTitle = reviewDataNotNull.reservableTitle
            if (reviewDataNotNull.totalCount > 0 && !StringUtils.isEmptyOrBlank(reservableTitle)) {
                val reserveButton = dialogBinding.reserveButton
                dialogBinding.reservationLayout.visible()

                dialogBinding.reservationTitle.text = reservableTitle

                // A blank next-live time is replaced by the pending text before being put into the
                // format string.
                val nextLiveTime = if (StringUtils.isEmptyOrBlank(reviewDataNotNull.nextLiveTime)) {
                    activity.getString(R.string.live_end_review_next_live_time_pending)
                } else {
                    reviewDataNotNull.nextLiveTime
                }

                dialogBinding.nextLiveTime.text = activity.getString(R.string.live_end_review_next_live_time_format, nextLiveTime)

                // Only a sportType matching basketball gets the basketball abbreviation; every
                // other value, including an unknown one, gets the football abbreviation.
                dialogBinding.sportAbbr.text = if (StringHelper.equalsIgnoreCase(reviewDataNotNull.sportType, "basketball", true)) {
                    activity.getString(R.string.live_end_review_basketball_abbr)
                } else {
                    activity.getString(R.string.live_end_review_football_abbr)
                }

                reserveButton.text = activity.getString(
                    if (reserved) R.string.live_end_review_success_reserved else R.string.live_end_review_success_reserve_action
                )
                reserveButton.isEnabled = !reserved && !isSubmitting
                // The click hands the captured reviewData to onReserve; the button's text and
                // enabled state change only when bindReservation runs again.
                reserveButton.click { onReserve.invoke(reviewDataNotNull) }
                return
            }
        }
        dialogBinding.reservationLayout.gone()
    }

    /**
     * Always draws five stars, and those with an index up to currentScore are active, so a score
     * of 0 shows none and any score above 5 shows all five. The callback receives the 1-based
     * index of the tapped star.
     */
    fun renderStars(
        layout: LinearLayout,
        currentScore: Int,
        sizeDp: Int,
        onStarSelected: (Int) -> Unit
    ) {
        layout.removeAllViews()
        for (score in 1..5) {
            val star = ImageView(activity)
            val resId = if (score <= currentScore) R.drawable.ic_live_end_review_star_active else R.drawable.ic_live_end_review_star_inactive
            star.setImageResource(resId)
            star.scaleType = ImageView.ScaleType.FIT_CENTER
            val params = LinearLayout.LayoutParams(sizeDp.getDp(), sizeDp.getDp())
            // Adds spacing between stars only, not before the first one.
            if (score > 1) params.leftMargin = 8.getDp()
            star.layoutParams = params
            star.click { onStarSelected(score) }
            layout.addView(star)
        }
    }

    fun showState(state: ReviewState) {
        binding?.let {
            it.summaryLayout.visibility = if (state == ReviewState.SUMMARY) View.VISIBLE else View.GONE
            it.formLayout.visibility = if (state == ReviewState.FORM) View.VISIBLE else View.GONE
            it.successLayout.visibility = if (state == ReviewState.SUCCESS) View.VISIBLE else View.GONE
            // Reservation content is rebound on every switch to SUCCESS, so it reflects reviewData
            // and isSubmitting at that moment.
            if (state == ReviewState.SUCCESS) {
                bindReservation(it)
            }
        }
    }

    /**
     * Thresholds are checked top-down: 5 or more is excellent, 4 good, 3 normal, 2 bad, and 1 or
     * anything lower terrible.
     */
    fun scoreText(score: Int): String {
        val resId = if (score >= 5) {
            R.string.live_end_review_score_excellent
        } else if (score >= 4) {
            R.string.live_end_review_score_good
        } else if (score >= 3) {
            R.string.live_end_review_score_normal
        } else if (score >= 2) {
            R.string.live_end_review_score_bad
        } else {
            R.string.live_end_review_score_terrible
        }
        return activity.getString(resId)
    }

    companion object {
        @JvmStatic
        fun formatCount(count: Int): String {
            if (count < 10000) {
                return count.toString()
            }
            val value = count.toDouble() / 10000.0
            val pattern = if (value >= 100.0) "%.0f万" else "%.1f万"
            return StringHelper.replaceSuffix(String.format(Locale.CHINA, pattern, value), ".0万", "万")
        }
    }
}
