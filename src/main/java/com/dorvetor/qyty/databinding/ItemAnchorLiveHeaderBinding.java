/*
 * Wraps an already inflated anchor live header row and has no inflate method of its own. It covers
 * a banner block with header image, title, pager and dot row, a reservation module with title,
 * container, list and more link, and an empty state with its text. bind looks up all eleven views,
 * and the constructor stores them.
 */
package com.dorvetor.qyty.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;

import com.hy.stvideo.R;

import unnamed.ViewFinder;

/** Holds the views of item_anchor_live_header: the banner block, the reservation module and the empty state. */
public final class ItemAnchorLiveHeaderBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView bannerHeaderImage;
    public final LinearLayout bannerDots;
    /**
     * Several fields are plain View, so without a cast callers can change only generic view state
     * on them, such as visibility or click handling.
     */
    public final View emptyView;
    public final View reservationTitle;
    public final View reservationContainer;
    public final View bannerBlock;
    public final View reservationList;
    public final TextView emptyText;
    public final View reservationMore;
    public final View bannerTitle;
    public final ViewPager2 bannerPager;

    public ItemAnchorLiveHeaderBinding(LinearLayout rootView, ImageView bannerHeaderImage, LinearLayout bannerDots, View emptyView, View reservationTitle, View reservationContainer, View bannerBlock, View reservationList, TextView emptyText, View reservationMore, View bannerTitle, ViewPager2 bannerPager) {
        this.rootView = rootView;
        this.bannerHeaderImage = bannerHeaderImage;
        this.bannerDots = bannerDots;
        this.emptyView = emptyView;
        this.reservationTitle = reservationTitle;
        this.reservationContainer = reservationContainer;
        this.bannerBlock = bannerBlock;
        this.reservationList = reservationList;
        this.emptyText = emptyText;
        this.reservationMore = reservationMore;
        this.bannerTitle = bannerTitle;
        this.bannerPager = bannerPager;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public static ItemAnchorLiveHeaderBinding bind(View rootView) {
        // The returned array is read by position, so the casts on the next line follow this id
        // order: index 1 is the dot row, 7 the empty text and 10 the pager. Moving an id means
        // moving its cast too.
        View[] views = ViewFinder.requireViews(rootView, R.id.bannerHeaderImage, R.id.bannerDots, R.id.emptyView, R.id.reservationTitle, R.id.reservationContainer, R.id.bannerBlock, R.id.reservationList, R.id.emptyText, R.id.reservationMore, R.id.bannerTitle, R.id.bannerPager);
        return new ItemAnchorLiveHeaderBinding((LinearLayout) rootView, (ImageView) views[0], (LinearLayout) views[1], views[2], views[3], views[4], views[5], views[6], (TextView) views[7], views[8], views[9], (ViewPager2) views[10]);
    }
}
