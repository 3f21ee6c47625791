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
        ViewPager2 viewPager2 = viewBinding.vpLiveMode;
        viewPager2.setAdapter(new LivePagerAdapter(this, 5));
        // With swiping off, pages change only through code. The pager's inner view also has its
        // overscroll effect turned off.
        viewPager2.setUserInputEnabled(false);
        View childAt = viewPager2.getChildAt(0);
        if (childAt != null) {
            childAt.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Does nothing unless resumed is true and the fragment is attached. The resource flag picks light
     * status text, so a dark font is requested only when the flag is false. Navigation icons are
     * always dark.
     */
    public final void updateStatusBar(boolean resumed) {
        if (resumed && isAdded()) {
            boolean lightStatusText;
            if (!getResources().getBoolean(R.bool.live_page_light_status_text)) {
                // Creates the anchor fragment even when the light text flag is off.
                this.anchorFragment.getValue();
                lightStatusText = false;
            } else {
                lightStatusText = true;
            }
            ImmersionBar.with(this, false).transparentStatusBar().statusBarDarkFont(!lightStatusText).navigationBarDarkIcon(true).init();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // isResumed is true after super.onResume, so the bars are set on every resume.
        updateStatusBar(isResumed());
    }
}
