/*
 * Wraps the inflated live detail layout: the player container and player view, the title, the
 * report, cast and floating-window texts, the chat and schedule tabs, the fragment container, and
 * the portrait and landscape comment fields. inflate finds all eleven views in one lookup, and the
 * constructor spreads that array over the fields.
 */
package com.dorvetor.qyty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import com.hy.stvideo.R;

import unnamed.ViewFinder;

/** Holds the views of activity_live_detail: the player and its buttons, the tabs and the comment fields. */
public final class ActivityLiveDetailBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final FrameLayout playerContainer;
    public final PlayerView playerView;
    public final TextView tvTitle;
    public final TextView tvReport;
    public final TextView tvCast;
    public final TextView tvFloatingWindow;
    public final TextView tvTabChat;
    public final TextView tvTabSchedule;
    public final FrameLayout fragmentContainer;
    public final EditText etComment;
    public final EditText etCommentLandscape;

    /**
     * Reads the array by position, so views must hold the eleven views in the order inflate lists
     * their ids; a shorter array fails with an index error, and a view in the wrong slot fails its
     * cast or lands in the wrong field.
     */
    public ActivityLiveDetailBinding(LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.playerContainer = (FrameLayout) views[0];
        this.playerView = (PlayerView) views[1];
        this.tvTitle = (TextView) views[2];
        this.tvReport = (TextView) views[3];
        this.tvCast = (TextView) views[4];
        this.tvFloatingWindow = (TextView) views[5];
        this.tvTabChat = (TextView) views[6];
        this.tvTabSchedule = (TextView) views[7];
        this.fragmentContainer = (FrameLayout) views[8];
        this.etComment = (EditText) views[9];
        this.etCommentLandscape = (EditText) views[10];
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public static ActivityLiveDetailBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root comes back unattached; with no bind method, this
        // layout is only wrapped through inflate.
        View root = inflater.inflate(R.layout.activity_live_detail, null, false);
        return new ActivityLiveDetailBinding((LinearLayout) root, ViewFinder.requireViews(root, R.id.playerContainer, R.id.playerView,
                R.id.tvTitle, R.id.tvReport, R.id.tvCast, R.id.tvFloatingWindow, R.id.tvTabChat, R.id.tvTabSchedule,
                R.id.fragmentContainer, R.id.etComment, R.id.etCommentLandscape));
    }
}
