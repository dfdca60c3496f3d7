/*
 * Checks that NotScrollViewPager, with scrolling turned off, refuses down and move touches in both
 * onTouchEvent and onInterceptTouchEvent but still accepts the up event. A minimal two-page
 * adapter is set first because a ViewPager without pages ignores touches. The down touch accepted
 * before locking shows the pager took touches at all.
 */
package com.training.memory.brain.logic.games.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotScrollViewPagerTest {

    private static MotionEvent touch(int action) {
        // A touch at (10, 10) with zero times and no meta state; only the action varies.
        return MotionEvent.obtain(0, 0, action, 10, 10, 0);
    }

    @Test
    public void aLockedPagerTakesOnlyTheRelease() {
        NotScrollViewPager pager = new NotScrollViewPager(RuntimeEnvironment.getApplication(), null);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The container itself serves as the page object, which satisfies isViewFromObject
                // without adding a child view.
                return container;
            }
        });
        assertTrue(pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN)));
        pager.setScrollAble(false);
        assertFalse(pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN)));
        assertFalse(pager.onTouchEvent(touch(MotionEvent.ACTION_MOVE)));
        assertFalse(pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE)));
        assertTrue(pager.onTouchEvent(touch(MotionEvent.ACTION_UP)));
    }
}
