package com.dorvetor.qyty.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.hy.stvideo.R;

import unnamed.ViewFinder;

/** Holds the views of item_live_reservation: logos b and c, the reserve button d, the texts e to i and the league dot j. */
public final class ItemLiveReservationBinding implements ViewBinding {
    public final LinearLayout a;
    public final ImageView b;
    public final ImageView c;
    public final TextView d;
    public final TextView e;
    public final TextView f;
    public final TextView g;
    public final TextView h;
    public final TextView i;
    public final View j;

    public ItemLiveReservationBinding(LinearLayout rootView, ImageView awayLogo, ImageView homeLogo, TextView reserveAction, TextView awayOrStatus, TextView matchDayOrVs, TextView homeOrDate, TextView competitionName, TextView kickoffOrPlatform, View leagueDot) {
        this.a = rootView;
        this.b = awayLogo;
        this.c = homeLogo;
        this.d = reserveAction;
        this.e = awayOrStatus;
        this.f = matchDayOrVs;
        this.g = homeOrDate;
        this.h = competitionName;
        this.i = kickoffOrPlatform;
        this.j = leagueDot;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.a;
    }

    public static ItemLiveReservationBinding bind(View rootView) {
        View[] views = ViewFinder.requireViews(rootView, R.id.awayLogo, R.id.homeLogo, R.id.reserveAction, R.id.awayOrStatus, R.id.matchDayOrVs, R.id.homeOrDate, R.id.competitionName, R.id.kickoffOrPlatform, R.id.leagueDot);
        return new ItemLiveReservationBinding((LinearLayout) rootView, (ImageView) views[0], (ImageView) views[1], (TextView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5], (TextView) views[6], (TextView) views[7], views[8]);
    }
}
