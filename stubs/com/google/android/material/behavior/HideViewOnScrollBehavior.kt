// Stand-in for Material's HideViewOnScrollBehavior, which the pinned Material 1.4.0 lacks: the
// accessibility state that ViewAttachListener kind 6 releases when its view detaches.
package com.google.android.material.behavior

import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.coordinatorlayout.widget.CoordinatorLayout

class HideViewOnScrollBehavior : CoordinatorLayout.Behavior<View>() {
    /** The accessibility manager the touch-exploration listener is registered with. */
    var accessibilityManager: AccessibilityManager? = null

    /** The registered touch-exploration listener, or null. */
    var touchExplorationListener: AccessibilityManager.TouchExplorationStateChangeListener? = null
}
