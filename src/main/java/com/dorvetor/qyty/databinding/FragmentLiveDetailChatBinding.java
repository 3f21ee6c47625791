/*
 * Wraps the live detail chat layout, a FrameLayout root holding the chat list, and attaches it to
 * a parent on request.
 */
package com.dorvetor.qyty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.hy.stvideo.R;

import unnamed.ViewFinder;

/** Holds the views of fragment_live_detail_chat: the chat list. */
public final class FragmentLiveDetailChatBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final RecyclerView recyclerView;

    public FragmentLiveDetailChatBinding(FrameLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public static FragmentLiveDetailChatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so the inflater returns the layout root and
        // applies parent's layout parameters; it is added by hand only when asked.
        View root = inflater.inflate(R.layout.fragment_live_detail_chat, parent, false);
        // A null parent with attachToParent true throws here.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentLiveDetailChatBinding((FrameLayout) root, (RecyclerView) ViewFinder.requireViews(root, R.id.recyclerView)[0]);
    }
}
