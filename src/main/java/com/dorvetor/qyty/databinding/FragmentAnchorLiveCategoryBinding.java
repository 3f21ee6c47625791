/*
 * Wraps the anchor live category layout: a loading animation, a paged refresh layout and the list
 * inside it, under a FrameLayout root. inflate creates the tree against a parent, optionally
 * attaches it, and passes it to bind, which finds and casts the three views.
 */
package com.dorvetor.qyty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.drake.brv.PageRefreshLayout;

import androidx.viewbinding.ViewBinding;

import com.hy.stvideo.R;

import unnamed.ViewFinder;

/** Holds the views of fragment_anchor_live_category: the loading animation, the paged refresh layout and the grid. */
public final class FragmentAnchorLiveCategoryBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final LottieAnimationView loadingAnim;
    public final PageRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;

    public FragmentAnchorLiveCategoryBinding(FrameLayout rootView, LottieAnimationView loadingAnim, PageRefreshLayout refreshLayout, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.loadingAnim = loadingAnim;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public static FragmentAnchorLiveCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false against parent lets the root take layout parameters from
        // parent while returning the inflated root itself rather than parent; adding it afterwards
        // keeps that return value for bind.
        View root = inflater.inflate(R.layout.fragment_anchor_live_category, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAnchorLiveCategoryBinding bind(View rootView) {
        View[] views = ViewFinder.requireViews(rootView, R.id.loadingAnim, R.id.refreshLayout, R.id.recyclerView);
        return new FragmentAnchorLiveCategoryBinding((FrameLayout) rootView, (LottieAnimationView) views[0], (PageRefreshLayout) views[1], (RecyclerView) views[2]);
    }
}
