/*
 * Compound view with a header row of short weekday names above a ViewPager of weekly pages. The
 * constructor fills the header, but pages exist only after setWeekCalendarPager is given a
 * FragmentManager. That method builds one WeekFragment per week from the stored install time up to
 * today, each holding a date inside its week. The pager opens on the last page, the current week,
 * and asks each page to redraw its day marks when that page is selected.
 */
package com.training.memory.brain.logic.games.view.weekcalender;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.util.DateUtils;
import com.training.memory.brain.logic.games.manager.PrefsStore;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

public class WeekCalender extends FrameLayout {
    /**
     * Pages in chronological order, oldest first, so the last index is the current week.
     */
    public List<Fragment> weekFragments;
    /**
     * Index of the shown page, kept in step with the pager by the page change listener.
     */
    public int selectedPage;
    public WeekPagerAdapter pagerAdapter;
    private Context context;
    private GridView weekGrid;
    public ViewPager viewPager;

    public WeekCalender(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_week_calender, this);
        this.weekGrid = (GridView) this.findViewById(R.id.gridView);
        this.viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        // An empty StateListDrawable as selector removes the grid's default press and selection
        // highlight.
        this.weekGrid.setSelector(new StateListDrawable());
        this.weekGrid.setNumColumns(7);
        this.weekGrid.setAdapter(new BaseAdapter() {
            private String[] weekdays;

            {
                // Names follow the default locale. The array is indexed from 1 for Sunday to 7 for
                // Saturday, so after the removal below the header starts on Sunday, matching the
                // day order WeekFragment builds.
                final String[] shortWeekdays = DateFormatSymbols.getInstance().getShortWeekdays();
                final List<String> names = new ArrayList<>(Arrays.asList(shortWeekdays));
                // the first entry of getShortWeekdays() is an empty placeholder
                names.remove(0);
                final String[] array = new String[names.size()];
                names.toArray(array);
                this.weekdays = array;
            }

            @Override
            public final int getCount() {
                return this.weekdays.length;
            }

            @Override
            public final Object getItem(int position) {
                return this.weekdays[position];
            }

            @Override
            public final long getItemId(int position) {
                return 0L;
            }

            @Override
            @SuppressLint("InflateParams")
            public final View getView(int position, View convertView, ViewGroup viewGroup) {
                if (convertView == null) {
                    // The item is inflated without a parent and is then reused through convertView
                    // on later calls.
                    convertView = LayoutInflater.from(WeekCalender.this.getContext()).inflate(R.layout.week_day_grid_item, null);
                }
                final TextView textView = (TextView) convertView.findViewById(R.id.daytext);
                textView.setText(this.weekdays[position]);
                textView.setTextColor(context.getResources().getColor(R.color.color_FF2D3C6A));
                // In scaled pixels, so the size follows the user's font scale.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                return convertView;
            }
        });
    }

    /**
     * Page i gets today shifted by (i + 1 - weeksBetween) weeks, so the last page gets today
     * itself. With weeksBetween 3, the offsets are -14, -7 and 0 days. If weeksBetween is 0 or
     * less, the loop adds nothing and the list is empty.
     */
    private List<Fragment> getWeeksFragments() {
        final int weeksBetween = (int) DateUtils.weeksBetween(PrefsStore.getLong("brain_pref_key_app_install_time", System.currentTimeMillis()), System.currentTimeMillis());
        final DateTime dateTime = new DateTime();
        final List<Fragment> list = new ArrayList<>();
        for (int i = 0; i <= weeksBetween - 1; ++i) {
            final WeekFragment weekCalendarFragment = new WeekFragment();
            final Bundle bundle = new Bundle();
            bundle.putSerializable("date_key", dateTime.plusDays((-weeksBetween + i + 1) * 7));
            weekCalendarFragment.setArguments(bundle);
            list.add(weekCalendarFragment);
        }
        return list;
    }

    /**
     * Each call replaces the page list and the adapter and adds one more page listener. With an
     * empty page list, selectedPage becomes -1.
     */
    public void setWeekCalendarPager(final FragmentManager fragmentManager) {
        this.weekFragments = this.getWeeksFragments();
        this.selectedPage = this.weekFragments.size() - 1;
        this.pagerAdapter = new WeekPagerAdapter(fragmentManager, this.weekFragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(final int selectedPage) {
                WeekCalender.this.selectedPage = selectedPage;
                // getItem returns the stored instance from the list, so refresh reaches the
                // fragment the pager holds. refresh does nothing if that fragment's view is not
                // created yet.
                final WeekFragment weekFragment = (WeekFragment) WeekCalender.this.pagerAdapter.getItem(selectedPage);
                weekFragment.refresh();
            }
        });
        this.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Open on the newest week.
        this.viewPager.setCurrentItem(this.selectedPage);
        // Keeps up to three pages on each side attached, so nearby weeks keep their views while
        // swiping.
        this.viewPager.setOffscreenPageLimit(3);
    }

    public final class WeekPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public WeekPagerAdapter(final FragmentManager fragmentManager, final List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public final Fragment getItem(final int index) {
            return this.fragments.get(index);
        }

        @Override
        public final int getCount() {
            return this.fragments.size();
        }

        @Override
        public final int getItemPosition(final Object o) {
            // POSITION_NONE makes the pager treat every page as changed, so it rebuilds them
            // whenever the adapter's data set changes.
            return POSITION_NONE;
        }
    }
}
