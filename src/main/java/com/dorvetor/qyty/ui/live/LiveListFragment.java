/*
 * Shows a pull-to-refresh list of live items for either the home tab or one live class, and reads
 * both values lazily. initView tunes the RecyclerView, forces the lazy adapter and registers the
 * refresh callback. initObserve feeds liveItems to the same callback class. The static helpers
 * give each item a sort weight and each card a key.
 */
package com.dorvetor.qyty.ui.live;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvetor.qyty.data.LiveCardItem;
import com.dorvetor.qyty.data.LiveItem;
import com.dorvetor.qyty.databinding.FragmentLiveListBinding;
import com.dorvetor.tybase.base.ShyBaseFragment;

import java.util.List;
import java.util.Locale;

import unnamed.FunctionWrapper;
import unnamed.Lazy;
import unnamed.LazyFactory;
import unnamed.ListFactory;
import unnamed.LiveListCallback;
import unnamed.LiveViewModel;
import unnamed.MiscHelpers;
import unnamed.StringHelper;
import unnamed.StringUtils;

public final class LiveListFragment extends ShyBaseFragment<FragmentLiveListBinding, LiveViewModel> {
    public final Lazy liveClassId;
    public final Lazy isHomeTab;
    public final int pageSize;
    public final List gradientColors;
    public final Lazy adapter;

    public LiveListFragment() {
        super();
        this.liveClassId = new Lazy(new LazyFactory(this, 0));
        this.isHomeTab = new Lazy(new LazyFactory(this, 1));
        this.pageSize = 10;
        // Four two-int color pairs, given as ARGB ints.
        this.gradientColors = ListFactory.listOf(new int[][]{new int[]{-4274216, -8155224}, new int[]{-408872, -5739110}, new int[]{-13948365, -10202567}, new int[]{-6964007, -10584158}});
        this.adapter = new Lazy(new LazyFactory(this, 2));
    }

    @Override
    public final void initView(FragmentLiveListBinding viewBinding) {
        RecyclerView recyclerView = viewBinding.recyclerView;
        // A fixed size and a cache of eight views cut layout passes and rebinding when cards
        // scroll back into view. With no animator, refreshed items change without animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(8);
        recyclerView.setItemAnimator(null);
        // Creates the lazily built adapter.
        this.adapter.getValue();
        // The refresh callback is registered before autoRefresh is called, so it is in place for
        // that first refresh.
        viewBinding.refreshLayout.onRefresh(new LiveListCallback(this, 1)).autoRefresh();
    }

    /**
     * The home tab always gives an empty key, even when a class id is set. Otherwise a positive
     * class id gives a key built from "live_class_", and 0 or less falls back to "live_home".
     */
    public final String getPageKey() {
        if (((Boolean) this.isHomeTab.getValue()).booleanValue()) {
            return "";
        }
        if (((Number) this.liveClassId.getValue()).intValue() > 0) {
            return MiscHelpers.concatIntString(((Number) this.liveClassId.getValue()).intValue(), "live_class_");
        }
        return "live_home";
    }

    @Override
    public final void initObserve() {
        ((LiveViewModel) getViewModel()).liveItems.observe(getViewLifecycleOwner(), new FunctionWrapper(7, new LiveListCallback(this, 0)));
    }

    // Live streams rank first, then league priority, viewers, followers and followed anchors.
    public static final long computeSortWeight(LiveListFragment liveListFragment, LiveItem liveItem) {
        // Only the first matching keyword counts, checked in this order. Example: a live item
        // matching "nba" with 1,000 viewers and 200 followers, and followed, scores 10,000,000,000
        // + 1,200,000,000 + 1,000,000 + 2,000 + 500,000 = 11,201,502,000. Negative counts are
        // clamped to 0.
        long liveWeight = liveItem.isLive() ? 10000000000L : 0L;
        // Lowercased with Locale.ROOT so the keyword checks ignore case whatever the device
        // language.
        String lowerCase = (liveItem.getCompetitionName() + " " + liveItem.getLeagueName() + " " + liveItem.getTitle()).toLowerCase(Locale.ROOT);
        int leaguePriority = 0;
        if (StringUtils.contains(lowerCase, "nba", false)) {
            leaguePriority = 120;
        } else if (StringUtils.contains(lowerCase, "cba", false)) {
            leaguePriority = 110;
        } else if (StringUtils.contains(lowerCase, "英超", false)) {
            leaguePriority = 100;
        } else if (StringUtils.contains(lowerCase, "欧冠", false)) {
            leaguePriority = 95;
        } else if (StringUtils.contains(lowerCase, "西甲", false)) {
            leaguePriority = 90;
        } else if (StringUtils.contains(lowerCase, "意甲", false)) {
            leaguePriority = 85;
        } else if (StringUtils.contains(lowerCase, "德甲", false)) {
            leaguePriority = 80;
        }
        long viewers = liveItem.getViewers();
        long followers = liveItem.getDisplayFollowersCount();
        return liveWeight + leaguePriority * 10000000L + (viewers < 0L ? 0L : viewers) * 1000L + (followers < 0L ? 0L : followers) * 10L + (liveItem.isFollow() ? 500000L : 0L);
    }

    public static String buildCardKey(LiveCardItem liveCardItem) {
        // Keys are tried in order: positive id, non-blank chatroom id, positive anchor uid,
        // non-blank title, then the object's hashCode. Example: id 0, a blank chatroom id and
        // anchor uid 42 give a key built from "uid:" and 42.
        return liveCardItem.getId() > 0 ? MiscHelpers.concatIntString(liveCardItem.getId(), "id:") : !StringUtils.isBlank(liveCardItem.getChatroomId()) ? StringHelper.concat("room:", liveCardItem.getChatroomId()) : liveCardItem.getAnchorUid() > 0 ? MiscHelpers.concatIntString(liveCardItem.getAnchorUid(), "uid:") : !StringUtils.isBlank(liveCardItem.getTitle()) ? StringHelper.concat("title:", liveCardItem.getTitle()) : MiscHelpers.concatIntString(liveCardItem.hashCode(), "empty:");
    }
}
