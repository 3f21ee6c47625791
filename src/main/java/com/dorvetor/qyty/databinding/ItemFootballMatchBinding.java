/*
 * Wraps an inflated football match row: the card with league, league name, match time, both team
 * logos and names and the score, plus a divider below. bind finds the views by id and casts each
 * one by position into its field.
 */
package com.dorvetor.qyty.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.hy.stvideo.R;

import unnamed.ViewFinder;

/** Holds the views of item_football_match: a match card (league, status, time, teams, score) and its divider. */
public final class ItemFootballMatchBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Field names drop the prefixes of their ids: card is clMatchCard, league is tvMatchLeague,
     * score is tvMatchScore and divider is vMatchDivider.
     */
    public final ConstraintLayout card;
    public final TextView league;
    public final TextView leagueName;
    public final TextView matchTime;
    public final ImageView homeLogo;
    public final TextView homeName;
    public final TextView score;
    public final ImageView awayLogo;
    public final TextView awayName;
    public final View divider;

    public ItemFootballMatchBinding(LinearLayout rootView, ConstraintLayout card, TextView league, TextView leagueName, TextView matchTime, ImageView homeLogo, TextView homeName, TextView score, ImageView awayLogo, TextView awayName, View divider) {
        this.rootView = rootView;
        this.card = card;
        this.league = league;
        this.leagueName = leagueName;
        this.matchTime = matchTime;
        this.homeLogo = homeLogo;
        this.homeName = homeName;
        this.score = score;
        this.awayLogo = awayLogo;
        this.awayName = awayName;
        this.divider = divider;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public static ItemFootballMatchBinding bind(View rootView) {
        // The ten ids map to indexes 0 to 9 in order. The divider comes last and stays a plain
        // View, and the root must be a LinearLayout for the cast on the next line.
        View[] views = ViewFinder.requireViews(rootView, R.id.clMatchCard, R.id.tvMatchLeague, R.id.tvMatchLeagueName, R.id.tvMatchTime, R.id.ivHomeLogo, R.id.tvHomeName, R.id.tvMatchScore, R.id.ivAwayLogo, R.id.tvAwayName, R.id.vMatchDivider);
        return new ItemFootballMatchBinding((LinearLayout) rootView, (ConstraintLayout) views[0], (TextView) views[1], (TextView) views[2], (TextView) views[3], (ImageView) views[4], (TextView) views[5], (TextView) views[6], (ImageView) views[7], (TextView) views[8], views[9]);
    }
}
