/*
 * Wraps the inflated World Cup web layout, looking up its back button and web view once at
 * construction and exposing them as public fields to Java callers.
 */
package com.dorvetor.qyty.databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.hy.stvideo.R

/** Holds the views of activity_world_cup_web. */
class ActivityWorldCupWebBinding(private val root: View) : ViewBinding {
    @JvmField val ivBack: ImageView = root.findViewById(R.id.ivBack)
    @JvmField val webView: WebView = root.findViewById(R.id.webView)
    override fun getRoot(): View = root

    companion object {
        /**
         * Inflated without a parent, so the root is unattached.
         */
        @JvmStatic fun inflate(inflater: LayoutInflater) = ActivityWorldCupWebBinding(inflater.inflate(R.layout.activity_world_cup_web, null))
    }
}
