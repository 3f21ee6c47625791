/*
 * Shows the schedule linked to one live room or anchor. initData reads the live id, anchor uid,
 * anchor name and sport from the arguments, builds a request key from them and asks LiveViewModel
 * to load the schedule. initObserve watches scheduleItems for the results. toMatchItem converts a
 * LiveReservationItem into a MatchItem, and bindReservationStatus styles the status pill on one
 * schedule row. The adapter is only built on first use, and initView forces that.
 */
package com.dorvetor.qyty.ui.live;

import android.os.BaseBundle;

import androidx.core.content.ContextCompat;

import com.hy.stvideo.R;
import com.dorvetor.qyty.data.LiveReservationAnchor;
import com.dorvetor.qyty.data.LiveReservationItem;
import com.dorvetor.qyty.data.MatchItem;
import com.dorvetor.qyty.databinding.FragmentLiveDetailScheduleBinding;
import com.dorvetor.qyty.databinding.ItemLiveAnchorScheduleBinding;
import com.dorvetor.tybase.base.ShyBaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import unnamed.CollectionUtils;
import unnamed.EmptyList;
import unnamed.FunctionWrapper;
import unnamed.LaunchErrorHandler;
import unnamed.Lazy;
import unnamed.LazyInitializer;
import unnamed.LiveViewModel;
import unnamed.LoadScheduleRequest;
import unnamed.MatchReservationBinder;
import unnamed.ResultCallback;
import unnamed.ResultContract;
import unnamed.ScheduleFragmentHandler;
import unnamed.StringHelper;
import unnamed.StringUtils;

public final class LiveDetailScheduleFragment extends ShyBaseFragment<FragmentLiveDetailScheduleBinding, LiveViewModel> implements MatchReservationBinder {
    /**
     * Holds the schedule adapter; nothing is built until getValue is first called.
     */
    public final Lazy adapter;

    /**
     * One flag switches all three pill properties. True gives the reserved text, reserved pill and
     * reserved text color; false gives the default text, default pill and white text. The fragment
     * is needed for strings and a context, and requireContext throws if the fragment is not
     * attached.
     */
    public static final void bindReservationStatus(ItemLiveAnchorScheduleBinding binding, LiveDetailScheduleFragment fragment, boolean reserved) {
        binding.anchorAction.setText(reserved ? fragment.getString(R.string.item_my_reservation_text_1) : fragment.getString(R.string.item_live_reservation_text_1));
        binding.anchorAction.setBackgroundResource(reserved ? R.drawable.bg_live_reservation_status_pill_reserved : R.drawable.bg_live_reservation_status_pill);
        binding.anchorAction.setTextColor(ContextCompat.getColor(fragment.requireContext(), reserved ? R.color.live_reservation_status_reserved_text : android.R.color.white));
    }

    public LiveDetailScheduleFragment() {
        super();
        // Activity result launchers must be registered before the fragment reaches the created
        // state, so this runs in the constructor rather than in a lifecycle callback.
        registerForActivityResult(new ResultContract(2), new ResultCallback(19, this));
        this.adapter = new Lazy(new LazyInitializer(14, this));
    }

    @Override
    public final boolean shouldConfigureStatusBar() {
        // Returns the inverse of the resource flag, so when the host owns the status bar this
        // fragment leaves it alone.
        return !getResources().getBoolean(R.bool.live_detail_host_owns_status_bar);
    }

    @Override
    public final void initView(FragmentLiveDetailScheduleBinding viewBinding) {
        // With no item animator, changed schedule rows are redrawn in place without change
        // animations.
        viewBinding.recyclerView.setItemAnimator(null);
        // Creates the lazily built adapter.
        this.adapter.getValue();
    }

    /**
     * Observing with the view lifecycle owner ties the observer to the view, so it is dropped when
     * the view is destroyed and added again when the view is recreated.
     */
    @Override
    public final void initObserve() {
        ((LiveViewModel) getViewModel()).scheduleItems.observe(getViewLifecycleOwner(), new FunctionWrapper(6, new ScheduleFragmentHandler(this, 0)));
    }

    @Override
    public final void initData() {
        LiveViewModel viewModel = (LiveViewModel) getViewModel();
        BaseBundle arguments = getArguments();
        // Each argument falls back to 0 or an empty string when the bundle is absent or the key is
        // missing, so later steps never see null.
        int liveId = arguments != null ? arguments.getInt("arg_live_id", 0) : 0;
        BaseBundle arguments2 = getArguments();
        int anchorUid = arguments2 != null ? arguments2.getInt("arg_anchor_uid", 0) : 0;
        BaseBundle arguments3 = getArguments();
        String string = arguments3 != null ? arguments3.getString("arg_anchor_name") : null;
        if (string == null) {
            string = "";
        }
        BaseBundle arguments4 = getArguments();
        String sport = arguments4 != null ? arguments4.getString("arg_sport") : null;
        if (sport == null) {
            sport = "";
        }
        String anchorName = StringUtils.trim(string).toString();
        String trimmedSport = StringUtils.trim(sport).toString();
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps the lowercasing independent of the device language, so the same sport
        // always yields the same key.
        String normalizedSport = StringHelper.lowercase(locale, trimmedSport, locale);
        // Example: live id 12, anchor uid 0, anchor name " abc " and sport " Football " give a
        // builder holding "12:0:abc". appendAndBuild is then handed ":" and "football".
        String requestKey = StringHelper.appendAndBuild(new StringBuilder().append(liveId).append(":").append(anchorUid).append(":").append(anchorName), ":", normalizedSport);
        // Sport alone cannot start a load. With no positive id, no positive uid and a blank name,
        // both the cached list and the observed value are set to the empty list and no request is
        // made.
        if (liveId <= 0 && anchorUid <= 0 && StringUtils.isBlank(anchorName)) {
            viewModel.scheduleItems.setValue(viewModel.currentScheduleItems = EmptyList.INSTANCE);
            return;
        }
        // The request carries the key together with the same trimmed values the key was built
        // from.
        viewModel.launch(false, new LaunchErrorHandler(viewModel, 2), new LoadScheduleRequest(viewModel, true, requestKey, liveId, anchorUid, anchorName, normalizedSport));
    }

    /**
     * Missing values become empty text: a match id of 0 or less gives "", and a match time of 0 or
     * less gives an empty time label.
     */
    public static MatchItem toMatchItem(LiveReservationItem liveReservationItem) {
        int matchId = liveReservationItem.getMatchId();
        String matchIdText = matchId > 0 ? String.valueOf(matchId) : "";
        String timeLabel = "";
        if (liveReservationItem.getMatchTime() > 0) {
            // Match time is in seconds, so it is scaled by 1000 to milliseconds. The label uses
            // the default locale and the device time zone.
            timeLabel = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(liveReservationItem.getMatchTime() * 1000));
        }
        String homeTeamName = liveReservationItem.getHomeTeamName();
        String awayTeamName = liveReservationItem.getAwayTeamName();
        int competitionId = liveReservationItem.getCompetitionId();
        long matchTime = liveReservationItem.getMatchTime();
        String homeTeamLogo = liveReservationItem.getHomeTeamLogo();
        String awayTeamLogo = liveReservationItem.getAwayTeamLogo();
        List<LiveReservationAnchor> anchors = liveReservationItem.getAnchors();
        Iterable<LiveReservationAnchor> iterable = anchors;
        ArrayList arrayList = new ArrayList();
        // Blank avatars are dropped, and the rest pass through a set to remove duplicates.
        for (LiveReservationAnchor liveReservationAnchor : iterable) {
            String anchorAvatar = liveReservationAnchor.getAnchorAvatar();
            if (StringUtils.isBlank(anchorAvatar)) {
                anchorAvatar = null;
            }
            if (anchorAvatar != null) {
                arrayList.add(anchorAvatar);
            }
        }
        List uniqueLiveHeaderAvatars = CollectionUtils.toList(CollectionUtils.toSet(arrayList));
        List<LiveReservationAnchor> anchors2 = liveReservationItem.getAnchors();
        Iterable<LiveReservationAnchor> iterable2 = anchors2;
        ArrayList arrayList2 = new ArrayList();
        // Anchor names get the same filter: blank ones are dropped here, and duplicates are
        // removed when the list is passed to MatchItem.
        for (LiveReservationAnchor liveReservationAnchor2 : iterable2) {
            String anchorName = liveReservationAnchor2.getAnchorName();
            if (StringUtils.isBlank(anchorName)) {
                anchorName = null;
            }
            if (anchorName != null) {
                arrayList2.add(anchorName);
            }
        }
        // A positive count from the item is used as is. Example for the fallback: anchors with
        // live ids 5, 5 and 8 give a count of 2.
        int anchorCount = liveReservationItem.getAnchorCount();
        if (anchorCount <= 0) {
            // Without a given count, anchors are counted by distinct live id.
            HashSet<Object> seenLiveIds = new HashSet<>();
            ArrayList<LiveReservationAnchor> distinctAnchors = new ArrayList<>();
            for (LiveReservationAnchor liveReservationAnchor3 : liveReservationItem.getAnchors()) {
                if (seenLiveIds.add(liveReservationAnchor3.getLiveId())) {
                    distinctAnchors.add(liveReservationAnchor3);
                }
            }
            anchorCount = distinctAnchors.size();
        }
        // Arguments are positional and many neighbours share a type, so a swapped pair would still
        // compile; keep the order in step with MatchItem's constructor. The fixed strings and
        // trailing int values are the same for every item.
        return new MatchItem(liveReservationItem.getCompetitionName(), timeLabel, "未开赛", homeTeamName, awayTeamName, "-", "", matchIdText, competitionId, matchTime, homeTeamLogo, awayTeamLogo, uniqueLiveHeaderAvatars, CollectionUtils.toList(CollectionUtils.toSet(arrayList2)), anchorCount, liveReservationItem.getSport(), liveReservationItem.getHomeTeamId(), liveReservationItem.getAwayTeamId());
    }
}
