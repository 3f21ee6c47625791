/*
 * Keeps a TabLayout in step with ViewPager2 page changes. It remembers the current and previous
 * scroll states and uses them to decide what the tab strip updates while scrolling and whether a
 * new selection is applied with the idle-style flag. The layout is held weakly, so once it has
 * been collected every callback does nothing.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

public final class TabLayoutPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final WeakReference layoutRef;
    public int currentState;
    public int previousState;

    public TabLayoutPageChangeListener(TabLayout tabLayout) {
        this.layoutRef = new WeakReference<>(tabLayout);
        this.currentState = ViewPager2.SCROLL_STATE_IDLE;
        this.previousState = ViewPager2.SCROLL_STATE_IDLE;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Shifts the old state into previousState before storing the new one, so each callback
        // sees the last two states.
        this.previousState = this.currentState;
        this.currentState = state;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        TabLayout tabLayout = (TabLayout) this.layoutRef.get();
        if (tabLayout != null) {
            int state = this.currentState;
            // Both flags are true unless the pager is settling. While settling, the third argument
            // is true only after dragging, and the fourth only when the previous state was not
            // idle. For example, settling after idle passes false and false, while settling after
            // dragging passes true and true.
            tabLayout.setScrollPosition(position, positionOffset, (state != ViewPager2.SCROLL_STATE_SETTLING) || (this.previousState == ViewPager2.SCROLL_STATE_DRAGGING), (state != ViewPager2.SCROLL_STATE_SETTLING) || (this.previousState != ViewPager2.SCROLL_STATE_IDLE));
        }
    }

    @Override
    public final void onPageSelected(int position) {
        TabLayout tabLayout = (TabLayout) this.layoutRef.get();
        // Nothing happens when the tab is already selected or the position has no tab.
        if ((tabLayout != null) && (tabLayout.getSelectedTabPosition() != position) && (position < tabLayout.getTabCount())) {
            int state = this.currentState;
            // The second argument is true when idle, or when settling straight from idle. During a
            // drag it is false.
            tabLayout.selectTab(tabLayout.getTabAt(position), (state == ViewPager2.SCROLL_STATE_IDLE) || ((state == ViewPager2.SCROLL_STATE_SETTLING) && (this.previousState == ViewPager2.SCROLL_STATE_IDLE)));
        }
    }
}
