/*
 * Supplies the refresh library's default pull-to-refresh header and load-more footer, both in the
 * Classics style.
 */
package unnamed

import android.content.Context
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator

/** The app's default pull-to-refresh header and load-more footer. */
class RefreshCreator(private val context: Context) : DefaultRefreshHeaderCreator, DefaultRefreshFooterCreator {
    /**
     * Each view is built with the context passed in by the layout, not the one held by the
     * constructor.
     */
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader = ClassicsHeader(context)

    override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter = ClassicsFooter(context)
}
