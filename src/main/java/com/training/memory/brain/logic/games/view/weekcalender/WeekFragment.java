/*
 * One page of the week calendar. It takes the date passed under "date_key", expands it to the
 * seven days from Sunday to Saturday of that week, and shows their day-of-month numbers in a grid.
 * Each day is marked from DailyGames state. Today gets a check once the daily set is finished and
 * a plain circle before that, and any other day gets a check when a workout is recorded for it.
 * WeekCalender calls refresh when the page is selected so the marks are redrawn.
 */
package com.training.memory.brain.logic.games.view.weekcalender;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.util.ResourceUtils;
import com.training.memory.brain.logic.games.helper.DailyGames;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public final class WeekFragment extends Fragment {
    private boolean userVisible;
    private DateTime firstDate;
    private DateTime lastDate;
    private GridView weekGrid;
    private WeekDayAdapter dayAdapter;

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_week, viewGroup, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.weekGrid = (GridView) view.findViewById(R.id.gridView);
        // The date comes from WeekCalender; if it is null, all seven cells hold null.
        DateTime dateTime = (DateTime) getArguments().getSerializable("date_key");
        if (dateTime != null) {
            // Joda weeks run Monday to Sunday, so a Sunday is first moved to Monday to land in the
            // following week. For example, Sunday the 10th becomes Monday the 11th, then Wednesday
            // the 13th, which gives days 10 to 16 with Sunday first.
            if (dateTime.getDayOfWeek() == DateTimeConstants.SUNDAY) {
                dateTime = dateTime.plusDays(1);
            }
            // Wednesday is the center, so three days on each side span Sunday through Saturday,
            // the same order as the header.
            dateTime = dateTime.withDayOfWeek(DateTimeConstants.WEDNESDAY);
        }
        final ArrayList<DateTime> list = new ArrayList<>();
        for (int i = -3; i <= 3; ++i) {
            DateTime day = null;
            if (dateTime != null) {
                day = dateTime.plusDays(i);
            }
            list.add(day);
        }
        // The week's bounds: its Sunday and its Saturday.
        this.firstDate = list.get(0);
        this.lastDate = list.get(list.size() - 1);
        this.dayAdapter = new WeekDayAdapter(this.getActivity(), list);
        this.weekGrid.setAdapter(this.dayAdapter);
        this.weekGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            }
        });
    }

    /**
     * dayAdapter exists only after onViewCreated has run; before that, refresh does nothing.
     */
    public final void refresh() {
        if (this.dayAdapter != null) {
            this.dayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void setUserVisibleHint(final boolean userVisible) {
        this.userVisible = userVisible;
        super.setUserVisibleHint(userVisible);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public final class WeekDayAdapter extends BaseAdapter
    {
        private ArrayList<DateTime> dates;
        private Context context;
        private DateTime firstDate;

        WeekDayAdapter(final Context context, final ArrayList<DateTime> dates) {
            this.dates = dates;
            this.context = context;
        }

        private DateTime getDate(final int index) {
            return this.dates.get(index);
        }

        @Override
        public final int getCount() {
            return this.dates.size();
        }

        @Override
        public final Object getItem(final int position) {
            return this.getDate(position);
        }

        @Override
        public final long getItemId(final int position) {
            return 0L;
        }

        @Override
        public final View getView(final int position, final View view, final ViewGroup viewGroup) {
            View itemView = view;
            if (view == null) {
                itemView = LayoutInflater.from(this.context).inflate(R.layout.grid_item, null);
                this.firstDate = this.getDate(0);
            }
            // Truncating to the start of the day means isWorkoutDone receives midnight of that day
            // in the default time zone.
            final DateTime date = this.getDate(position).withTimeAtStartOfDay();
            final TextView textView = (TextView) itemView.findViewById(R.id.daytext);
            textView.setText(String.valueOf(date.getDayOfMonth()));
            final Drawable circleDrawable = ContextCompat.getDrawable(this.context, R.drawable.holo_circle);
            final Drawable checkDrawable = ContextCompat.getDrawable(this.context, R.drawable.icon_circle_gou);
            int color;
            // Today is matched by local date, so the time of day stored in the list does not
            // matter.
            if (date.toLocalDate().equals(new DateTime().toLocalDate())) {
                // Today's mark depends on the daily set as a whole, not on the per-day workout
                // record used for the other days.
                if (DailyGames.isDailyFinished()) {
                    textView.setBackground(checkDrawable);
                    // A transparent number leaves only the check drawable visible.
                    color = ResourceUtils.getColor(R.color.color_transparent);
                } else {
                    textView.setBackground(circleDrawable);
                    color = this.context.getResources().getColor(R.color.color_FF2D3C6A);
                }
            } else if (DailyGames.isWorkoutDone(date.getMillis())) {
                textView.setBackground(checkDrawable);
                color = ResourceUtils.getColor(R.color.color_transparent);
            } else {
                // The background is cleared explicitly, because a recycled view may still carry a
                // circle or check from another day.
                textView.setBackground(null);
                color = this.context.getResources().getColor(R.color.color_FF2D3C6A);
            }
            textView.setTextColor(color);
            // Scaled pixels, as in the weekday header.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            return itemView;
        }
    }
}
