// Stand-in for drake BRV (com.drake.brv), written from the app's callers: not the real library.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** A SmartRefreshLayout that counts pages and feeds each page into its RecyclerView's BindingAdapter. */
open class PageRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    companion object {
        /** The first page's index. */
        const val startIndex = 1
    }

    /** The current page: [startIndex] on refresh, one more on each load-more. */
    var index = startIndex
    private var refreshBlock: (PageRefreshLayout.() -> Any?)? = null

    init {
        setOnRefreshListener { index = startIndex; refreshBlock?.invoke(this) }
        setOnLoadMoreListener { index++; refreshBlock?.invoke(this) }
    }

    /** Sets the block run on refresh (index reset) and on load-more (index advanced). */
    fun onRefresh(block: PageRefreshLayout.() -> Any?): PageRefreshLayout {
        refreshBlock = block
        return this
    }

    /** Runs the refresh block from the first page, without the pull animation. */
    fun refresh() {
        index = startIndex
        setNoMoreData(false)
        refreshBlock?.invoke(this)
    }

    /**
     * Shows one page: the first page replaces the adapter's models, later pages are appended.
     * Ends the refresh or load-more, and stops loading more when [hasMore] says so.
     */
    fun addData(
        data: List<Any?>?,
        adapter: BindingAdapter? = null,
        hasMore: BindingAdapter.(List<Any?>?) -> Boolean,
    ) {
        val target = adapter ?: findRecyclerView(this)?.adapter as? BindingAdapter
            ?: throw NullPointerException("PageRefreshLayout needs a RecyclerView with a BindingAdapter")
        if (index == startIndex) target.models = data.orEmpty() else target.addModels(data)
        val more = !(index == startIndex && data.isNullOrEmpty()) && target.hasMore(data)
        when {
            isRefreshing -> finishRefresh(0, true, !more)
            isLoading -> finishLoadMore(0, true, !more)
            else -> setNoMoreData(!more)
        }
    }

    private fun findRecyclerView(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRecyclerView(view.getChildAt(i))?.let { return it }
        return null
    }
}
