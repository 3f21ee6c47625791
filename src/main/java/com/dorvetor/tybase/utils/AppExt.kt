package com.dorvetor.tybase.utils

import android.view.View
import android.widget.ImageView
import unnamed.OneArgCallback
import coil3.load
import coil3.request.crossfade
import coil3.request.error
import coil3.request.placeholder
import coil3.request.transformations
import coil3.transform.CircleCropTransformation
import coil3.transform.RoundedCornersTransformation

fun View.visible() { visibility = View.VISIBLE }

fun View.gone() { visibility = View.GONE }

fun View.invisible() { visibility = View.INVISIBLE }

/** Runs [block] on a click; clicks within [interval] ms of the last handled one are dropped. */
fun View.click(interval: Long = 500L, block: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= interval) {
            last = now
            block(it)
        }
    }
}

/** Drops the view's click listener and leaves it unclickable. */
fun View.clearClick() {
    setOnClickListener(null)
    isClickable = false
}

/** [click] with one of the app's kind-switched callbacks, which gets the view. */
fun View.click(block: OneArgCallback) = click { block(it) }

/**
 * Loads [url] (or the drawable [resource] when the url is blank) into the view, showing
 * [placeholder] meanwhile and on failure.
 */
fun ImageView.loadImg(
    url: String? = null,
    placeholder: Int = 0,
    isCircle: Boolean = false,
    fade: Boolean = false,
    radius: Int = 0,
    resource: Int = 0,
    error: Int = 0,
    width: Int = 0,
    height: Int = 0,
    skipMemoryCache: Boolean = false,
    skipDiskCache: Boolean = false,
    asGif: Boolean = false,
) {
    val data: Any? = if (url.isNullOrBlank()) resource.takeIf { it != 0 } ?: placeholder.takeIf { it != 0 } else url
    load(data) {
        crossfade(fade)
        if (placeholder != 0) placeholder(placeholder)
        if (error != 0 || placeholder != 0) error(if (error != 0) error else placeholder)
        if (width > 0 && height > 0) size(width, height)
        if (isCircle) transformations(CircleCropTransformation())
        else if (radius > 0) transformations(RoundedCornersTransformation(radius.toFloat()))
        if (skipMemoryCache) memoryCachePolicy(coil3.request.CachePolicy.DISABLED)
        if (skipDiskCache) diskCachePolicy(coil3.request.CachePolicy.DISABLED)
    }
}

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Shows [text] briefly (a Toast on the app's context). */
fun showToast(text: CharSequence) {
    android.widget.Toast.makeText(com.drake.net.NetConfig.app, text, android.widget.Toast.LENGTH_SHORT).show()
}

/** This many dp in pixels. */
fun Int.getDp(): Int = (this * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt()
