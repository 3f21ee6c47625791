/*
 * Wraps the inflated end-of-live review dialog: summary, form and success panels, small and large
 * rows of service and content stars with their score texts, the rate and submit buttons, and a
 * reservation block with its title, next live time, sport abbreviation and reserve button. Each
 * view is looked up once during construction and exposed as a public field.
 */
package com.dorvetor.qyty.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.hy.stvideo.R

/** Holds the views of dialog_live_end_review. */
class DialogLiveEndReviewBinding(private val root: View) : ViewBinding {
    @JvmField val summaryLayout: LinearLayout = root.findViewById(R.id.summaryLayout)
    @JvmField val formLayout: LinearLayout = root.findViewById(R.id.formLayout)
    @JvmField val successLayout: LinearLayout = root.findViewById(R.id.successLayout)
    @JvmField val serviceStars: LinearLayout = root.findViewById(R.id.serviceStars)
    @JvmField val contentStars: LinearLayout = root.findViewById(R.id.contentStars)
    @JvmField val serviceStarsLarge: LinearLayout = root.findViewById(R.id.serviceStarsLarge)
    @JvmField val contentStarsLarge: LinearLayout = root.findViewById(R.id.contentStarsLarge)
    @JvmField val serviceScoreText: TextView = root.findViewById(R.id.serviceScoreText)
    @JvmField val contentScoreText: TextView = root.findViewById(R.id.contentScoreText)
    @JvmField val rateButton: TextView = root.findViewById(R.id.rateButton)
    @JvmField val submitButton: TextView = root.findViewById(R.id.submitButton)
    @JvmField val reservationLayout: LinearLayout = root.findViewById(R.id.reservationLayout)
    @JvmField val reservationTitle: TextView = root.findViewById(R.id.reservationTitle)
    @JvmField val nextLiveTime: TextView = root.findViewById(R.id.nextLiveTime)
    @JvmField val sportAbbr: TextView = root.findViewById(R.id.sportAbbr)
    @JvmField val reserveButton: TextView = root.findViewById(R.id.reserveButton)
    override fun getRoot(): View = root

    companion object {
        /**
         * Inflated without a parent, so the root stays unattached until the caller places it.
         */
        @JvmStatic fun inflate(inflater: LayoutInflater) = DialogLiveEndReviewBinding(inflater.inflate(R.layout.dialog_live_end_review, null))
    }
}
