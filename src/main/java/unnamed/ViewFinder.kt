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
}
