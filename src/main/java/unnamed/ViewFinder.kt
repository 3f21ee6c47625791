package unnamed

import android.view.View
import android.view.ViewGroup

/** Finds the view with [id] among the direct children of [rootView] and their descendants. */
object ViewFinder {
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            rootView.getChildAt(i).findViewById<View>(id)?.let { return it }
        }
        return null
    }

    /** The views with [ids] under [rootView], in order; a missing one fails with its name. */
    @JvmStatic
    fun requireViews(rootView: View, vararg ids: Int): Array<View> = Array(ids.size) { i ->
        findChildViewById(ids[i], rootView)
            ?: Failures.fail("Missing required view with ID: " + rootView.resources.getResourceName(ids[i]))
    }
}
