/*
 * Hosts the live modes in a ViewPager2 and sets how the status and navigation bars look each time
 * the fragment resumes.
 */
package com.dorvetor.qyty.ui.live;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.hy.stvideo.R;
import com.dorvetor.qyty.databinding.FragmentLivePageBinding;
import com.dorvetor.tybase.base.ShyBaseFragment;
import com.dorvetor.tybase.vm.BaseViewModel;

import unnamed.AnchorFragmentFactory;
import unnamed.Lazy;
import unnamed.LivePagerAdapter;

public final class LivePageFragment extends ShyBaseFragment<FragmentLivePageBinding, BaseViewModel> {
    public final Lazy anchorFragment;

    public LivePageFragment() {
        super();
        this.anchorFragment = new Lazy(new AnchorFragmentFactory(28));
    }

    @Override
    public final void initView(FragmentLivePageBinding viewBinding) {
        FragmentLivePageBinding fragmentLivePageBinding = (FragmentLivePageBinding) viewBinding;
        ViewPager2 viewPager2 = fragmentLivePageBinding.vpLiveMode;
        viewPager2.setAdapter(new LivePagerAdapter(this, 5));
        // With swiping off, pages change only through code. The pager's inner view also has its
        // overscroll effect turned off; mode 2 is View.OVER_SCROLL_NEVER.
        viewPager2.setUserInputEnabled(false);
        View childAt = viewPager2.getChildAt(0);
        if (childAt != null) {
            childAt.setOverScrollMode(2);
        }
    }

    /**
     * Does nothing unless z is true and the fragment is attached. The resource flag picks light
     * status text, so a dark font is requested only when the flag is false. Navigation icons are
     * always dark.
     */
    public final void updateStatusBar(boolean z) {
        if (z && isAdded()) {
            boolean z3;
            if (!getResources().getBoolean(R.bool.live_page_light_status_text)) {
                // Creates the anchor fragment even when the light text flag is off.
                this.anchorFragment.getValue();
                z3 = false;
            } else {
                z3 = true;
            }
            ImmersionBar immersionBarStatusBarDarkFont = ImmersionBar.with(this, false).transparentStatusBar().statusBarDarkFont(!z3);
            immersionBarStatusBarDarkFont.navigationBarDarkIcon(true).init();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // isResumed is true after super.onResume, so the bars are set on every resume.
        updateStatusBar(isResumed());
    }
}
