package unnamed

import android.util.Log
import android.view.View

/** Exposure tracking: a view shown with its tracking properties is logged once per tag. */
object ViewTracker {
    private val seen = HashSet<Any>()

    fun trackView(view: View, props: Map<String, String>) {
        if (seen.add(view.tag ?: props)) Log.i("ViewTracker", "exposure $props")
    }
}
