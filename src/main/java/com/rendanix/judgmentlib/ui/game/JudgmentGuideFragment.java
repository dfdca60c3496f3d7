/*
 * Shows a two-page how-to-play guide in a ViewPager. The play button advances one page at a time.
 * On the last page, it hands control back to JudgmentGameActivity. It removes the guide, starts
 * the game and writes true under brain_judgment_is_show_game_guide. It also resets the host's
 * header colour, paused and guide flags, and pause icon. A page-change listener keeps currentPage
 * and the two indicator dots in step with swipes. The adapter serves the same two pre-inflated
 * page views each time.
 */
package com.rendanix.judgmentlib.ui.game;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rendanix.judgmentlib.R;
import com.rendanix.judgmentlib.ui.activity.JudgmentGameActivity;
import com.rendanix.judgmentlib.util.PrefsStore;

public final class JudgmentGuideFragment extends Fragment {
    public ViewPager guidePager;
    private View playButton;
    private GuidePagerAdapter adapter;
    /**
     * Page indicator dots
     */
    ImageView    bottomDot1;
    ImageView    bottomDot2;
    /**
     * Index of the guide page shown
     */
    public int       currentPage = 0;
    /**
     * Holds two entries; the page count, the last-page check and the offscreen limit all come from
     * its length. Entries stay null if no activity was attached when onViewCreated ran.
     */
    View[] GUIDE_PAGES = new View[2];

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_judgment_game_guide, viewGroup, false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            this.guidePager = (ViewPager) view.findViewById(R.id.vp_game_guide);
            this.bottomDot1 = (ImageView) view.findViewById(R.id.iv_play_guide_bot_1);
            this.bottomDot2 = (ImageView) view.findViewById(R.id.iv_play_guide_bot_2);
            this.playButton = view.findViewById(R.id.fl_play_game);

            this.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // With two pages, a tap on page 0 moves to page 1, and a tap on page 1 starts
                    // the game.
                    if (JudgmentGuideFragment.this.currentPage == GUIDE_PAGES.length - 1) {
                        JudgmentGameActivity judgmentGameActivity =
                                (JudgmentGameActivity) getActivity();
                        if (judgmentGameActivity != null) {
                            judgmentGameActivity.removeGuide();
                            judgmentGameActivity.startGame();

                            // If PrefsStore returns no preferences, the flag is not written, but
                            // the game has already started.
                            SharedPreferences prefs = PrefsStore.getPrefs();
                            if (prefs != null) {
                                prefs.edit().putBoolean("brain_judgment_is_show_game_guide", true)
                                     .apply();
                            }

                            // Puts the host back into its playing look: header colour reset, not
                            // paused, guide gone, and the pause icon shown.
                            judgmentGameActivity.headerView
                                    .setBackgroundColor(Color.argb(255, 228, 223, 255));
                            judgmentGameActivity.isPaused = false;
                            judgmentGameActivity.isGuideShown = false;
                            judgmentGameActivity.pauseButton.setImageResource(
                                    R.drawable.ic_pause);
                        }
                    } else {
                        // currentPage is incremented before the page is set. onPageSelected then
                        // stores the same index again, so both paths agree.
                        JudgmentGuideFragment.this.guidePager
                                .setCurrentItem(++JudgmentGuideFragment.this.currentPage);
                    }
                }
            });

            this.guidePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public final void onPageSelected(int i) {
                    JudgmentGuideFragment.this.currentPage = i;
                    // On page 0, dot 1 shows the bot_1 image and dot 2 the bot_2 image; on any
                    // other page the two images swap.
                    if (i == 0) {
                        JudgmentGuideFragment.this.bottomDot1
                                .setImageResource(R.drawable.ic_guide_bot_1);
                        JudgmentGuideFragment.this.bottomDot2
                                .setImageResource(R.drawable.ic_guide_bot_2);
                    } else {
                        JudgmentGuideFragment.this.bottomDot1
                                .setImageResource(R.drawable.ic_guide_bot_2);
                        JudgmentGuideFragment.this.bottomDot2
                                .setImageResource(R.drawable.ic_guide_bot_1);
                    }
                }
            });

            FragmentActivity activity = getActivity();
            // Pages are built only when the fragment has an activity. Otherwise both entries stay
            // null, and the adapter returns null without adding anything.
            if (activity != null) {
                View firstPage = View.inflate(activity,
                        R.layout.item_game_guide, null);
                ((TextView) firstPage
                        .findViewById(R.id.tv_game_guide_tip))
                        .setText(R.string.judgment_game_guide_tip_1);
                ((ImageView) firstPage
                        .findViewById(R.id.iv_guide_pic))
                        .setImageResource(R.drawable.icon_play_game_guide_1);
                this.GUIDE_PAGES[0] = firstPage;

                View secondPage = View.inflate(activity,
                        R.layout.item_game_guide, null);
                ((TextView) secondPage
                        .findViewById(R.id.tv_game_guide_tip))
                        .setText(R.string.judgment_game_guide_tip_2);
                ((ImageView) secondPage
                        .findViewById(R.id.iv_guide_pic))
                        .setImageResource(R.drawable.icon_play_game_guide_2);
                this.GUIDE_PAGES[1] = secondPage;
            }

            this.adapter = new GuidePagerAdapter();
            this.guidePager.setAdapter(this.adapter);
            // The limit equals the page count, so the pager keeps both pages instead of destroying
            // the off-screen one.
            this.guidePager.setOffscreenPageLimit(this.GUIDE_PAGES.length);
        }
    }

    /**
     * Inner class: GuidePagerAdapter
     */
    final class GuidePagerAdapter extends PagerAdapter {
        private GuidePagerAdapter() {
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            // Pages are matched by identity, because instantiateItem returns the stored View
            // itself as the page key.
            return view == obj;
        }

        @Override
        public final int getCount() {
            return JudgmentGuideFragment.this.GUIDE_PAGES.length;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            View view = JudgmentGuideFragment.this.GUIDE_PAGES[i];
            // The same View object is handed out every time a position is instantiated, so it is
            // added only when it is not already a child of the pager.
            if (view != null && viewGroup.indexOfChild(view) == -1) {
                viewGroup.addView(view);
            }
            return JudgmentGuideFragment.this.GUIDE_PAGES[i];
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            View view = JudgmentGuideFragment.this.GUIDE_PAGES[i];
            // Removes the view only if it is still attached, mirroring the guarded add, so the
            // stored View can be added again later.
            if (view != null && viewGroup.indexOfChild(view) != -1) {
                viewGroup.removeView(view);
            }
        }

        @Override
        public final int getItemPosition(Object obj) {
            // Reports each stored view at its own index, and anything else as POSITION_UNCHANGED,
            // so a data-set change never moves or drops a page.
            for (int i = 0; i < JudgmentGuideFragment.this.GUIDE_PAGES.length; i++) {
                if (JudgmentGuideFragment.this.GUIDE_PAGES[i] == obj) {
                    return i;
                }
            }
            return POSITION_UNCHANGED;
        }
    }
}
