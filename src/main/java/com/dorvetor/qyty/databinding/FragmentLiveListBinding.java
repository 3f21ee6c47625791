/*
 * Wraps the live list layout: a paged refresh layout and its list under a FrameLayout root.
 * inflate creates it against a parent, adds it on request and passes it to bind, which also
 * accepts roots that are already inflated.
 */
package com.dorvetor.qyty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.drake.brv.PageRefreshLayout;

import androidx.viewbinding.ViewBinding;

import com.hy.stvideo.R;

import unnamed.ViewFinder;

/** Holds the views of fragment_live_list: the pull-to-refresh layout and its list. */
public final class FragmentLiveListBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final PageRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;

    public FragmentLiveListBinding(FrameLayout rootView, PageRefreshLayout refreshLayout, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public static FragmentLiveListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout root rather than parent, so bind gets the
        // right view; the later addView needs parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_live_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLiveListBinding bind(View rootView) {
        // Cast by position: the refresh layout first, then the list.
        View[] views = ViewFinder.requireViews(rootView, R.id.refreshLayout, R.id.recyclerView);
        return new FragmentLiveListBinding((FrameLayout) rootView, (PageRefreshLayout) views[0], (RecyclerView) views[1]);
    }
}
