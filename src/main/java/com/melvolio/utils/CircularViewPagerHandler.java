/*
 * Listens to a ViewPager's page and scroll-state events. onPageSelected records the current page,
 * and onPageScrollStateChanged uses it when a drag ends to jump, without animation, from the first
 * page to the last or from the last to the first.
 */
package com.melvolio.utils;

import androidx.viewpager.widget.ViewPager;

// Wraps from the first page to the last and back when the user drags past either end
public class CircularViewPagerHandler implements ViewPager.OnPageChangeListener {
    private final ViewPager viewPager;
    private int mCurrentPosition;
    private int mScrollState;

    public CircularViewPagerHandler(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The jump happens only when the pager goes idle without settling first. For example, a
        // drag past page 0 of three pages goes from dragging to idle with position 0, so item 2 is
        // shown.
        if (state == ViewPager.SCROLL_STATE_IDLE && mScrollState != ViewPager.SCROLL_STATE_SETTLING) {
            int lastPosition = viewPager.getAdapter().getCount() - 1;
            if (mCurrentPosition == 0)
                viewPager.setCurrentItem(lastPosition, false);
            else if (mCurrentPosition == lastPosition)
                viewPager.setCurrentItem(0, false);
        }
        mScrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
