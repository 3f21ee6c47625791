package com.dorvetor.qyty.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;

import com.hy.stvideo.R;

import unnamed.ViewFinder;

/** Holds the views of item_anchor_live_header: banner block (h, b, l, m, dots c), reservation module (f, g, i, k), empty state (e, j). */
public final class ItemAnchorLiveHeaderBinding implements ViewBinding {
    public final LinearLayout a;
    public final ImageView b;
    public final LinearLayout c;
    public final View e;
    public final View f;
    public final View g;
    public final View h;
    public final View i;
    public final TextView j;
    public final View k;
    public final View l;
    public final ViewPager2 m;

    public ItemAnchorLiveHeaderBinding(LinearLayout a, ImageView b, LinearLayout c, View e, View f, View g, View h, View i, TextView j, View k, View l, ViewPager2 m) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.a;
    }

    public static ItemAnchorLiveHeaderBinding bind(View rootView) {
        View[] views = ViewFinder.requireViews(rootView, R.id.bannerHeaderImage, R.id.bannerDots, R.id.emptyView, R.id.reservationTitle, R.id.reservationContainer, R.id.bannerBlock, R.id.reservationList, R.id.emptyText, R.id.reservationMore, R.id.bannerTitle, R.id.bannerPager);
        return new ItemAnchorLiveHeaderBinding((LinearLayout) rootView, (ImageView) views[0], (LinearLayout) views[1], (View) views[2], (View) views[3], (View) views[4], (View) views[5], (View) views[6], (TextView) views[7], (View) views[8], (View) views[9], (ViewPager2) views[10]);
    }
}
