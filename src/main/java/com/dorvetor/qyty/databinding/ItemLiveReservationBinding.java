/*
 * Gives typed access to a reservation row's views: bind finds nine children of the root by id,
 * casts each to its field type and passes them to the constructor, which stores them with the root
 * for getRoot.
 */
package com.dorvetor.qyty.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.hy.stvideo.R;

import unnamed.ViewFinder;

/** Holds the views of item_live_reservation: the two logos, the reserve button, the texts and the league dot. */
public final class ItemLiveReservationBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView awayLogo;
    public final ImageView homeLogo;
    public final TextView reserveAction;
    public final TextView awayOrStatus;
    public final TextView matchDayOrVs;
    public final TextView homeOrDate;
    public final TextView competitionName;
    public final TextView kickoffOrPlatform;
    /**
     * Kept as a plain View, so any view type under that id fits without a cast.
     */
    public final View leagueDot;

    public ItemLiveReservationBinding(LinearLayout rootView, ImageView awayLogo, ImageView homeLogo, TextView reserveAction, TextView awayOrStatus, TextView matchDayOrVs, TextView homeOrDate, TextView competitionName, TextView kickoffOrPlatform, View leagueDot) {
        this.rootView = rootView;
        this.awayLogo = awayLogo;
        this.homeLogo = homeLogo;
        this.reserveAction = reserveAction;
        this.awayOrStatus = awayOrStatus;
        this.matchDayOrVs = matchDayOrVs;
        this.homeOrDate = homeOrDate;
        this.competitionName = competitionName;
        this.kickoffOrPlatform = kickoffOrPlatform;
        this.leagueDot = leagueDot;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public static ItemLiveReservationBinding bind(View rootView) {
        // The ids follow the constructor's parameter order after the root: index 0 is awayLogo and
        // index 8 is leagueDot, and the next line reads the array by those indexes.
        View[] views = ViewFinder.requireViews(rootView, R.id.awayLogo, R.id.homeLogo, R.id.reserveAction, R.id.awayOrStatus, R.id.matchDayOrVs, R.id.homeOrDate, R.id.competitionName, R.id.kickoffOrPlatform, R.id.leagueDot);
        // views[8] goes in uncast, while the other eight casts and the root's LinearLayout cast
        // throw ClassCastException when the layout uses another view type.
        return new ItemLiveReservationBinding((LinearLayout) rootView, (ImageView) views[0], (ImageView) views[1], (TextView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5], (TextView) views[6], (TextView) views[7], views[8]);
    }
}
