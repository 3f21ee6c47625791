/*
 * Wraps an inflated live anchor schedule row: date, time, competition, the home and away names and
 * logos, and the anchorAction text. bind finds all eight views in one lookup, and the constructor
 * casts them by index into fields.
 */
package com.dorvetor.qyty.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.hy.stvideo.R;

import unnamed.ViewFinder;

/** Holds the views of item_live_anchor_schedule: kickoff, competition, teams and logos, and the reserve pill (anchorAction). */
public final class ItemLiveAnchorScheduleBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView date;
    public final TextView time;
    public final TextView competition;
    public final TextView homeTeam;
    public final TextView awayTeam;
    public final ImageView homeLogo;
    public final ImageView awayLogo;
    public final TextView anchorAction;

    /**
     * views must list the eight views in bind's id order, from date at 0 through anchorAction at
     * 7; a different order puts views in the wrong fields or fails a cast.
     */
    public ItemLiveAnchorScheduleBinding(LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.date = (TextView) views[0];
        this.time = (TextView) views[1];
        this.competition = (TextView) views[2];
        this.homeTeam = (TextView) views[3];
        this.awayTeam = (TextView) views[4];
        this.homeLogo = (ImageView) views[5];
        this.awayLogo = (ImageView) views[6];
        this.anchorAction = (TextView) views[7];
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public static ItemLiveAnchorScheduleBinding bind(View rootView) {
        // The root must be a LinearLayout.
        return new ItemLiveAnchorScheduleBinding((LinearLayout) rootView, ViewFinder.requireViews(rootView, R.id.date, R.id.time,
                R.id.competition, R.id.homeTeam, R.id.awayTeam, R.id.homeLogo, R.id.awayLogo, R.id.anchorAction));
    }
}
