/*
 * Gives typed access to a live card's views: bind looks up the cover, viewer count, title and
 * anchor views under the root by id and hands them, in that id order, to the constructor, which
 * only stores them.
 */
package com.dorvetor.qyty.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.hy.stvideo.R;

import unnamed.ViewFinder;

/** Holds the views of item_live_card: the cover, the viewer count, the title and the anchor. */
public final class ItemLiveCardBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView liveCover;
    public final TextView liveViewers;
    public final TextView liveTitle;
    public final TextView liveAnchor;

    public ItemLiveCardBinding(LinearLayout rootView, ImageView liveCover, TextView liveViewers, TextView liveTitle, TextView liveAnchor) {
        this.rootView = rootView;
        this.liveCover = liveCover;
        this.liveViewers = liveViewers;
        this.liveTitle = liveTitle;
        this.liveAnchor = liveAnchor;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public static ItemLiveCardBinding bind(View rootView) {
        // The order of the ids sets the array indexes that the next line reads, so adding or
        // moving an id means changing both lines.
        View[] views = ViewFinder.requireViews(rootView, R.id.liveCover, R.id.liveViewers, R.id.liveTitle, R.id.liveAnchor);
        // Each cast assumes the layout's view types, so a root that is not a LinearLayout, or a
        // child of another type, throws ClassCastException here.
        return new ItemLiveCardBinding((LinearLayout) rootView, (ImageView) views[0], (TextView) views[1], (TextView) views[2], (TextView) views[3]);
    }
}
