/*
 * Binds the fragment_live_page layout. inflate builds the view tree and hands its root to bind,
 * which finds the one required ViewPager2, vpLiveMode, and wraps it together with the FrameLayout
 * root; a missing pager is reported through Failures.fail.
 */
package com.dorvetor.qyty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.hy.stvideo.R;

import unnamed.Failures;
import unnamed.ViewFinder;

public final class FragmentLivePageBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ViewPager2 vpLiveMode;

    public FragmentLivePageBinding(FrameLayout rootView, ViewPager2 vpLiveMode) {
        this.rootView = rootView;
        this.vpLiveMode = vpLiveMode;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public static FragmentLivePageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so parent only supplies layout params; attaching is done by
     * addView, so parent must be non-null when attachToParent is true.
     */
    public static FragmentLivePageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_live_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLivePageBinding bind(View rootView) {
        ViewPager2 vpLiveMode = (ViewPager2) ViewFinder.findChildViewById(R.id.vpLiveMode, rootView);
        if (vpLiveMode == null) {
            Failures.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.vpLiveMode)));
            return null;
        }
        // The root cast is unchecked: a layout whose root is not a FrameLayout throws
        // ClassCastException here.
        return new FragmentLivePageBinding((FrameLayout) rootView, vpLiveMode);
    }
}
