/*
 * Supplies a ViewPager with pages from a fixed list of prebuilt views. Each position maps to a
 * view by position modulo the list size. instantiateItem attaches that view and returns the view
 * itself as the page key.
 */
package com.training.memory.brain.logic.games.memory.memoryGrid;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public final class GridPagerAdapter extends PagerAdapter {
	private List<View> views;

	public GridPagerAdapter(List<View> list) {
		this.views = list;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(this.views.get(position % getCount()));
	}

	@Override
	public final Object instantiateItem(View view, int position) {
		((ViewPager) view).addView(this.views.get(position % getCount()), 0);
		return this.views.get(position % getCount());
	}

	@Override
	public final int getCount() {
		return this.views.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so an identity check is
		// enough to match them.
		return view == object;
	}
}
