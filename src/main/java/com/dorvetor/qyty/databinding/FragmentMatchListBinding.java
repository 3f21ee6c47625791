/*
 * Binds the fragment_match_list layout. inflate builds the view tree and hands its root to bind,
 * which looks the required ids up one by one in a fixed order and builds the binding only after
 * every one resolves. The fields are set once by the constructor and never change, and getRoot
 * exposes the LinearLayout root. A lookup that comes back null stops the search, and the failure
 * path reports that id by its resource name through Failures.fail.
 */
package com.dorvetor.qyty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.hy.stvideo.R;

import unnamed.Failures;
import unnamed.ViewFinder;

/**
 * Holds the views of fragment_match_list. bind fills every field. It needs all twenty child ids
 * to resolve and the root to be a LinearLayout.
 */
public final class FragmentMatchListBinding implements ViewBinding {
    public final TextView followBadge;
    /**
     * Each tab has a text view and an indicator view under separate ids (for example tvHot and
     * vHotIndicator), so bind fails if either one is missing.
     */
    public final View followIndicator;
    public final TextView followTab;
    public final View hotIndicator;
    public final TextView hotTab;
    public final View liveIndicator;
    public final TextView liveTab;
    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it.
     */
    public final LinearLayout rootView;
    public final EditText searchInput;
    public final View resultIndicator;
    public final TextView resultTab;
    public final View scheduleIndicator;
    public final TextView scheduleTab;
    public final ViewPager2 scenePager;
    public final HorizontalScrollView sceneTabs;
    public final TextView searchCancel;
    public final LinearLayout sceneHeaderContainer;
    public final ConstraintLayout sceneHeader;
    public final ConstraintLayout searchBar;
    /** The clear icon in the search bar and the list a search fills (ivSearchClear, rvSearchResult). */
    public final ImageView searchClear;
    public final RecyclerView searchResultList;

    /**
     * Stores each reference as given, with no null checks; only bind guarantees that all
     * twenty-one are non-null. Parameter order differs from field order, and many parameters share
     * a type (seven TextViews, five plain Views), so swapped arguments compile and silently bind
     * the wrong views.
     */
    public FragmentMatchListBinding(LinearLayout rootView, EditText searchInput, HorizontalScrollView sceneTabs, ConstraintLayout sceneHeader, LinearLayout sceneHeaderContainer, ConstraintLayout searchBar, TextView followTab, TextView followBadge, TextView hotTab, TextView liveTab, TextView resultTab, TextView scheduleTab, TextView searchCancel, View followIndicator, View hotIndicator, View liveIndicator, View resultIndicator, View scheduleIndicator, ViewPager2 scenePager, ImageView searchClear, RecyclerView searchResultList) {
        this.rootView = rootView;
        this.searchInput = searchInput;
        this.sceneTabs = sceneTabs;
        this.sceneHeader = sceneHeader;
        this.searchBar = searchBar;
        this.followBadge = followBadge;
        this.followIndicator = followIndicator;
        this.followTab = followTab;
        this.hotIndicator = hotIndicator;
        this.hotTab = hotTab;
        this.liveIndicator = liveIndicator;
        this.liveTab = liveTab;
        this.resultIndicator = resultIndicator;
        this.resultTab = resultTab;
        this.scheduleIndicator = scheduleIndicator;
        this.scheduleTab = scheduleTab;
        this.scenePager = scenePager;
        this.searchCancel = searchCancel;
        this.sceneHeaderContainer = sceneHeaderContainer;
        this.searchClear = searchClear;
        this.searchResultList = searchResultList;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * With a null parent the inflater cannot turn the root's layout_ attributes into layout
     * params, so the container that later adds the view applies its own defaults.
     */
    public static FragmentMatchListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attach set to false still lets the inflater build layout params for the
     * root from parent. The attaching is done by addView, which throws NullPointerException if
     * attachToParent is true while parent is null.
     */
    public static FragmentMatchListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_match_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is nested inside the success of the one before it, apart from the last two. id
     * is reassigned before every lookup, so when a check fails it holds the id that was just
     * searched, and no later id is searched.
     */
    public static FragmentMatchListBinding bind(View rootView) {
        // Starts at the first lookup's id, so a missing etSearch is reported without any further
        // assignment.
        int id = R.id.etSearch;
        // The cast runs before the null check: a null result casts without error, but a view of
        // another type throws ClassCastException instead of reaching the missing-view message.
        EditText searchInput = (EditText) ViewFinder.findChildViewById(R.id.etSearch, rootView);
        if (searchInput != null) {
            id = R.id.hsvSceneTabs;
            HorizontalScrollView sceneTabs = (HorizontalScrollView) ViewFinder.findChildViewById(R.id.hsvSceneTabs, rootView);
            if (sceneTabs != null) {
                id = R.id.layoutSceneHeader;
                ConstraintLayout sceneHeader = (ConstraintLayout) ViewFinder.findChildViewById(R.id.layoutSceneHeader, rootView);
                if (sceneHeader != null) {
                    id = R.id.layoutSceneHeaderContainer;
                    LinearLayout sceneHeaderContainer = (LinearLayout) ViewFinder.findChildViewById(R.id.layoutSceneHeaderContainer, rootView);
                    if (sceneHeaderContainer != null) {
                        id = R.id.layoutSearchBar;
                        ConstraintLayout searchBar = (ConstraintLayout) ViewFinder.findChildViewById(R.id.layoutSearchBar, rootView);
                        if (searchBar != null) {
                            id = R.id.tvFollow;
                            TextView followTab = (TextView) ViewFinder.findChildViewById(R.id.tvFollow, rootView);
                            if (followTab != null) {
                                id = R.id.tvFollowBadge;
                                TextView followBadge = (TextView) ViewFinder.findChildViewById(R.id.tvFollowBadge, rootView);
                                if (followBadge != null) {
                                    id = R.id.tvHot;
                                    TextView hotTab = (TextView) ViewFinder.findChildViewById(R.id.tvHot, rootView);
                                    if (hotTab != null) {
                                        id = R.id.tvLive;
                                        TextView liveTab = (TextView) ViewFinder.findChildViewById(R.id.tvLive, rootView);
                                        if (liveTab != null) {
                                            id = R.id.tvResult;
                                            TextView resultTab = (TextView) ViewFinder.findChildViewById(R.id.tvResult, rootView);
                                            if (resultTab != null) {
                                                id = R.id.tvSchedule;
                                                TextView scheduleTab = (TextView) ViewFinder.findChildViewById(R.id.tvSchedule, rootView);
                                                if (scheduleTab != null) {
                                                    id = R.id.tvSearchCancel;
                                                    TextView searchCancel = (TextView) ViewFinder.findChildViewById(R.id.tvSearchCancel, rootView);
                                                    if (searchCancel != null) {
                                                        id = R.id.vFollowIndicator;
                                                        // The indicator lookups keep the plain View type, so
                                                        // these five have no cast that could fail.
                                                        View followIndicator = ViewFinder.findChildViewById(R.id.vFollowIndicator, rootView);
                                                        if (followIndicator != null) {
                                                            id = R.id.vHotIndicator;
                                                            View hotIndicator = ViewFinder.findChildViewById(R.id.vHotIndicator, rootView);
                                                            if (hotIndicator != null) {
                                                                id = R.id.vLiveIndicator;
                                                                View liveIndicator = ViewFinder.findChildViewById(R.id.vLiveIndicator, rootView);
                                                                if (liveIndicator != null) {
                                                                    id = R.id.vResultIndicator;
                                                                    View resultIndicator = ViewFinder.findChildViewById(R.id.vResultIndicator, rootView);
                                                                    if (resultIndicator != null) {
                                                                        id = R.id.vScheduleIndicator;
                                                                        View scheduleIndicator = ViewFinder.findChildViewById(R.id.vScheduleIndicator, rootView);
                                                                        if (scheduleIndicator != null) {
                                                                            id = R.id.vpScenes;
                                                                            ViewPager2 scenePager = (ViewPager2) ViewFinder.findChildViewById(R.id.vpScenes, rootView);
                                                                            if (scenePager != null) {
                                                                                id = R.id.ivSearchClear;
                                                                                ImageView searchClear = (ImageView) ViewFinder.findChildViewById(R.id.ivSearchClear, rootView);
                                                                                // Unlike the steps above, the last two lookups are
                                                                                // not nested and both always run. id moves to
                                                                                // rvSearchResult only when searchClear was found.
                                                                                // Example: if ivSearchClear is missing, id stays
                                                                                // ivSearchClear and that id is reported even when
                                                                                // rvSearchResult is missing too; if only
                                                                                // rvSearchResult is missing, id is rvSearchResult.
                                                                                id = searchClear != null ? R.id.rvSearchResult : id;
                                                                                // Runs even when searchClear is null; its result is
                                                                                // tested only together with searchClear on the next
                                                                                // line.
                                                                                RecyclerView searchResultList = (RecyclerView) ViewFinder.findChildViewById(R.id.rvSearchResult, rootView);
                                                                                // One combined test takes the place of the nested
                                                                                // checks used for the earlier views; both views must
                                                                                // be non-null.
                                                                                if (searchClear != null && searchResultList != null) {
                                                                                    // The root is cast only after all children have
                                                                                    // resolved, so a root that is not a LinearLayout
                                                                                    // throws ClassCastException here rather than
                                                                                    // producing the missing-view message.
                                                                                    return new FragmentMatchListBinding((LinearLayout) rootView, searchInput, sceneTabs, sceneHeader, sceneHeaderContainer, searchBar, followTab, followBadge, hotTab, liveTab, resultTab, scheduleTab, searchCancel, followIndicator, hotIndicator, liveIndicator, resultIndicator, scheduleIndicator, scenePager, searchClear, searchResultList);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check above ends up here with id naming the missing view. getResourceName
        // turns that integer into the full resource name for the message. Example: if tvLive is
        // absent, id was set to R.id.tvLive just before its lookup, so tvLive's name is reported.
        Failures.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // Reached only if Failures.fail returns normally. In that case bind, and both inflate
        // overloads that call it, give their caller a null binding.
        return null;
    }
}
