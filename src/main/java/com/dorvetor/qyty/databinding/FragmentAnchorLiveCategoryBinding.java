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

/** Holds the views of fragment_anchor_live_category: b the loading animation, c the paged refresh layout, d the grid. */
public final class FragmentAnchorLiveCategoryBinding implements ViewBinding {
    public final FrameLayout a;
    public final LottieAnimationView b;
    public final PageRefreshLayout c;
    public final RecyclerView d;

    public FragmentAnchorLiveCategoryBinding(FrameLayout rootView, LottieAnimationView loadingAnim, PageRefreshLayout refreshLayout, RecyclerView recyclerView) {
        this.a = rootView;
        this.b = loadingAnim;
        this.c = refreshLayout;
        this.d = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.a;
    }

    public static FragmentAnchorLiveCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_anchor_live_category, parent, false);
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
