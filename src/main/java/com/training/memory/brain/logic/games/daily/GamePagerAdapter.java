package com.training.memory.brain.logic.games.daily;

import androidx.e.a.d;
import androidx.e.a.i;
import androidx.e.a.m;

import java.util.List;

/**
 * Pages come straight from the list passed in. That list must not be null.
 */
public final class GamePagerAdapter extends m {

    private List<d> fragments;

    public GamePagerAdapter(i fm, List<d> data) {
        super(fm);
        this.fragments = data;
    }

    @Override
    public final d a(int position) {
        // Throws if the position is outside the list.
        return fragments.get(position);
    }

    @Override
    public final int b() {
        return fragments.size();
    }

    @Override
    public final int b(Object object) {
        return -2;
    }
}
