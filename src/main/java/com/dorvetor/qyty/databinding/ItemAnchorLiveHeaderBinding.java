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

    public ItemAnchorLiveHeaderBinding(LinearLayout rootView, ImageView bannerHeaderImage, LinearLayout bannerDots, View emptyView, View reservationTitle, View reservationContainer, View bannerBlock, View reservationList, TextView emptyText, View reservationMore, View bannerTitle, ViewPager2 bannerPager) {
        this.a = rootView;
        this.b = bannerHeaderImage;
        this.c = bannerDots;
        this.e = emptyView;
        this.f = reservationTitle;
        this.g = reservationContainer;
        this.h = bannerBlock;
        this.i = reservationList;
        this.j = emptyText;
        this.k = reservationMore;
        this.l = bannerTitle;
        this.m = bannerPager;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.a;
    }

    public static ItemAnchorLiveHeaderBinding bind(View rootView) {
        View[] views = ViewFinder.requireViews(rootView, R.id.bannerHeaderImage, R.id.bannerDots, R.id.emptyView, R.id.reservationTitle, R.id.reservationContainer, R.id.bannerBlock, R.id.reservationList, R.id.emptyText, R.id.reservationMore, R.id.bannerTitle, R.id.bannerPager);
        return new ItemAnchorLiveHeaderBinding((LinearLayout) rootView, (ImageView) views[0], (LinearLayout) views[1], views[2], views[3], views[4], views[5], views[6], (TextView) views[7], views[8], views[9], (ViewPager2) views[10]);
    }
}
