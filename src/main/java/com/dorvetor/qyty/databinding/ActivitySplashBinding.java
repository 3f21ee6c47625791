/*
 * Wraps the inflated splash layout and gives callers typed access to the launch image, the ad
 * image, the ad video player and the skip view. inflate creates the tree without a parent and
 * hands it to bind, which also accepts roots inflated elsewhere.
 */
package com.dorvetor.qyty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import com.hy.stvideo.R;

import unnamed.ViewFinder;

/** Holds the views of activity_splash: the launch image, the ad image, the ad video and the skip button. */
public final class ActivitySplashBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView launchImage;
    public final ImageView adImage;
    public final PlayerView playerView;
    public final TextView skipView;

    public ActivitySplashBinding(FrameLayout rootView, ImageView launchImage, ImageView adImage, PlayerView playerView, TextView skipView) {
        this.rootView = rootView;
        this.launchImage = launchImage;
        this.adImage = adImage;
        this.playerView = playerView;
        this.skipView = skipView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_splash, null, false));
    }

    /**
     * The four views are cast by their position in the id list, and the root must be a
     * FrameLayout, so the layout's root type and this order must change together with the casts.
     */
    public static ActivitySplashBinding bind(View rootView) {
        View[] views = ViewFinder.requireViews(rootView, R.id.launchImage, R.id.adImage, R.id.playerView, R.id.skipView);
        return new ActivitySplashBinding((FrameLayout) rootView, (ImageView) views[0], (ImageView) views[1], (PlayerView) views[2], (TextView) views[3]);
    }
}
