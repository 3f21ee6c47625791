/*
 * Wraps the inflated group member list layout and gives callers its back button, title and member
 * list as typed fields. inflate builds the view tree and passes it to bind, which looks up the
 * three views and casts them.
 */
package com.dorvetor.qyty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.hy.stvideo.R;

import unnamed.ViewFinder;

/** Holds the views of activity_group_member_list: the back button, the title and the member list. */
public final class ActivityGroupMemberListBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final RecyclerView rvMembers;

    public ActivityGroupMemberListBinding(LinearLayout rootView, ImageView ivBack, TextView tvTitle, RecyclerView rvMembers) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.rvMembers = rvMembers;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public static ActivityGroupMemberListBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root comes back unattached and its XML layout parameters are
        // not applied until the caller places it.
        return bind(inflater.inflate(R.layout.activity_group_member_list, null, false));
    }

    public static ActivityGroupMemberListBinding bind(View rootView) {
        // Index i of the returned array is cast as the view for the i-th id, so the id list and
        // the casts below must keep the same order; the root itself must be a LinearLayout.
        View[] views = ViewFinder.requireViews(rootView, R.id.ivBack, R.id.tvTitle, R.id.rvMembers);
        return new ActivityGroupMemberListBinding((LinearLayout) rootView, (ImageView) views[0], (TextView) views[1], (RecyclerView) views[2]);
    }
}
