/*
 * Sets up the daily workout screen: a two-column grid of the daily games, whose clicks start the
 * chosen GameMode, and a week calendar paged through the child fragment manager. On each onResume,
 * if the daily games are finished, today's start-of-day time is added once to a stored list of
 * completed days. The selected week page is then refreshed, and the streak text shows how many
 * days that list holds.
 */
package com.training.memory.brain.logic.games.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.daily.DailyGamesAdapter;
import com.training.memory.brain.logic.games.manager.PrefsStore;
import com.training.memory.brain.logic.games.helper.DailyGames;
import com.training.memory.brain.logic.games.decoration.SpacingDecoration;
import com.training.memory.brain.logic.games.view.weekcalender.WeekCalender;
import com.training.memory.brain.logic.games.view.weekcalender.WeekFragment;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public final class WorkoutFragment extends Fragment {

    private RecyclerView dailyGamesList;
    private TextView streakDaysText;
    /**
     * Public field; onResume reads its pagerAdapter and selectedPage to refresh the visible week.
     */
    public WeekCalender weekCalendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_workout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dailyGamesList = view.findViewById(R.id.rv_daily_games);
        weekCalendar = view.findViewById(R.id.week_calendar);
        streakDaysText = view.findViewById(R.id.tv_current_streak_days);
        // The pager uses the child fragment manager, so the week pages are nested inside this
        // fragment.
        weekCalendar.setWeekCalendarPager(getChildFragmentManager());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        dailyGamesList.setLayoutManager(gridLayoutManager);
        dailyGamesList.addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.dp4)));
        // The adapter is filled once from DailyGames.getDailyGames(); onResume does not rebuild
        // it.
        DailyGamesAdapter adapter = new DailyGamesAdapter(getActivity(), DailyGames.getDailyGames());
        adapter.listener = new DailyGamesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GameMode mode) {
                // Same guard as the game cards: no start while getActivity() is null or reports finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DailyGames.startGame(getActivity(), mode);
            }
        };
        dailyGamesList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DailyGames.isDailyFinished()) {
            long currentTime = System.currentTimeMillis();
            List<Long> recordedDateTimeMillisList = PrefsStore.getList("brain_pref_key_complete_workout_date_long_list", Long[].class);
            // A null list, as before any day has been stored, is replaced with an empty one so the
            // add below works.
            if (recordedDateTimeMillisList == null) {
                recordedDateTimeMillisList = new ArrayList<>();
            }
            // Truncates the current time to the start of the day in the default time zone, so
            // every resume on the same day yields one key; for example, 15:30 and 21:10 on one day
            // map to the same millis.
            DateTime startTimeForDay = new DateTime(currentTime).withTimeAtStartOfDay();
            Long startMillisForDay = startTimeForDay.getMillis();

            // contains compares Long values with equals, so a stored day matches the freshly boxed
            // key and the list gains at most one entry per day.
            if (!recordedDateTimeMillisList.contains(startMillisForDay)) {
                recordedDateTimeMillisList.add(startMillisForDay);
                PrefsStore.putList("brain_pref_key_complete_workout_date_long_list", recordedDateTimeMillisList);
            }
        }
        // Casts the selected page to WeekFragment, so the adapter's pages must be WeekFragment
        // instances, then refreshes it to show any completion just stored.
        if (weekCalendar != null && weekCalendar.pagerAdapter != null) {
            ((WeekFragment) weekCalendar.pagerAdapter
                                        .getItem(weekCalendar.selectedPage))
                    .refresh();
        }

        String streakFormat = getString(R.string.current_streak_days);
        // Re-reads the list after the possible add above; the count is the number of stored days,
        // so three stored dates give 3 and a null list gives 0.
        List<Long> completedDates = PrefsStore.getList("brain_pref_key_complete_workout_date_long_list", Long[].class);
        streakDaysText.setText(String.format(streakFormat, completedDates == null ? 0 : completedDates.size()));
    }
}
