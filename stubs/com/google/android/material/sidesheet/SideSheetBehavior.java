/*
 * Stand-in for Material's SideSheetBehavior, which Material 1.4.0 (the version aapt v1 links) lacks:
 * a CoordinatorLayout behaviour holding the sheet's state, which the saved state SideSheetSavedState reads.
 */
package com.google.android.material.sidesheet;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class SideSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    /** The sheet's state: 3 expanded, 5 hidden. */
    public int state = 5;
}
