/*
 * Checks the page-dot indicator. setPageCount makes one child per page and selects the first, and
 * setSelectedPage takes indexes past the end modulo the count. A negative index matches no dot.
 * selected() draws each child as 'o' when its background comes from the selected drawable and '.'
 * otherwise.
 */
package com.training.memory.brain.logic.games.base.view;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.Drawable;

import com.training.memory.brain.logic.games.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerCircleDotIndicatorTest {

    private static String selected(ViewPagerCircleDotIndicator indicator) {
        // Drawables loaded from one resource normally share a ConstantState, so an identity
        // comparison tells the selected background apart.
        Drawable.ConstantState on = indicator.getContext()
                .getDrawable(R.drawable.viewpager_indicater_seleted).getConstantState();
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            dots.append(indicator.getChildAt(i).getBackground().getConstantState() == on ? 'o' : '.');
        }
        return dots.toString();
    }

    @Test
    public void stateWrapsOntoThePages() {
        ViewPagerCircleDotIndicator indicator = new ViewPagerCircleDotIndicator(RuntimeEnvironment.getApplication(), null);
        // Three pages: three dots with the first one selected.
        indicator.setPageCount(3);
        assertEquals("o..", selected(indicator));
        // 4 on three pages lands on 4 % 3 = 1, the middle dot.
        indicator.setSelectedPage(4);
        assertEquals(".o.", selected(indicator));
        // -1 % 3 is -1 in Java, which matches no dot, so none is selected.
        indicator.setSelectedPage(-1);
        assertEquals("...", selected(indicator));
    }
}
