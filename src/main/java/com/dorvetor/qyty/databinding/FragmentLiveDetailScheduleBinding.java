/*
 * Wraps the live detail schedule layout, a FrameLayout root with the schedule list and an empty
 * view, inflated against a parent and attached only on request.
 */
package com.dorvetor.qyty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.hy.stvideo.R;

import unnamed.ViewFinder;

/** Holds the views of fragment_live_detail_schedule: the schedule list and its empty view. */
public final class FragmentLiveDetailScheduleBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final RecyclerView recyclerView;
    public final View emptyView;

    public FragmentLiveDetailScheduleBinding(FrameLayout rootView, RecyclerView recyclerView, View emptyView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public static FragmentLiveDetailScheduleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attach false keeps the returned view the layout root while parent still supplies its
        // layout parameters; parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_live_detail_schedule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The list comes first and the empty view second; the empty view stays a plain View, so
        // any view type fits it.
        View[] views = ViewFinder.requireViews(root, R.id.recyclerView, R.id.emptyView);
        return new FragmentLiveDetailScheduleBinding((FrameLayout) root, (RecyclerView) views[0], views[1]);
    }
}
