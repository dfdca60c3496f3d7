/*
 * Serves a caller-supplied list of Fragments to a ViewPager, one per page position. Every page is
 * reported as changed whenever the pager asks.
 */
package com.training.memory.brain.logic.games.daily;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class GamePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public GamePagerAdapter(FragmentManager fm, List<Fragment> data) {
        super(fm);
        // The list is kept by reference, so the page count and contents follow later changes to
        // it.
        this.fragments = data;
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE for every object makes the pager treat all pages as changed on
        // notifyDataSetChanged and rebuild them.
        return POSITION_NONE;
    }
}
