/*
 * Shows a two-page how-to-play pager and, when the play button is pressed on the last page, hands
 * control to VisualizationGameActivity.onGuideFinished. Both pages are inflated once in
 * onViewCreated and held in pages, and GuidePagerAdapter only attaches and detaches those same
 * views. currentPage is shared by the button, which advances it, and by the page listener, which
 * resets it on swipes and swaps the two indicator images.
 */
package com.rendanix.visualizelib.ui.fragment;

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

import com.rendanix.visualizelib.R;
import com.rendanix.visualizelib.ui.activity.VisualizationGameActivity;

public final class GameGuideFragment extends Fragment {
    public ViewPager viewPager;
    ImageView indicator1;
    ImageView indicator2;
    private View playButton;

    private GuidePagerAdapter adapter;

    /**
     * Its length sets the page count, the button's last-page test and the offscreen limit.
     */
    View[] pages = new View[2];
    /**
     * Index of the page on screen, read by the play button.
     */
    public int currentPage = 0;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater,
                                    ViewGroup viewGroup,
                                    Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_judgment_game_guide, viewGroup, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState){
        if (v != null) {
            viewPager = v.findViewById(R.id.vp_game_guide);
            indicator1 = v.findViewById(R.id.iv_play_guide_bot_1);
            indicator2 = v.findViewById(R.id.iv_play_guide_bot_2);
            playButton = v.findViewById(R.id.fl_play_game);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // On the last page the button ends the guide; on any earlier page it moves
                    // forward one page. If getActivity() gives null, the last-page click does
                    // nothing.
                    if (currentPage == pages.length-1) {
                        VisualizationGameActivity activity = (VisualizationGameActivity) getActivity();
                        if (activity != null) {
                            activity.onGuideFinished();
                        }
                    } else {
                        // Pre-increment, then move; onPageSelected then stores the same index
                        // again.
                        viewPager.setCurrentItem(++currentPage);
                    }
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public final void onPageSelected(int position) {
                    // Keeps currentPage right when the user swipes instead of pressing the button.
                    currentPage = position;
                    // With two pages, the indicators just trade their two images.
                    if (position == 0) {
                        indicator1.setImageResource(R.drawable.ic_guide_bot_1);
                        indicator2.setImageResource(R.drawable.ic_guide_bot_2);
                    }
                    else {
                        indicator1.setImageResource(R.drawable.ic_guide_bot_2);
                        indicator2.setImageResource(R.drawable.ic_guide_bot_1);
                    }
                }
            });
            // When getActivity() is null both slots stay null, and the adapter then adds no view
            // for those positions.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                View page1 = View.inflate(activity, R.layout.item_game_guide, null);

                TextView tipText = page1.findViewById(R.id.tv_game_guide_tip);
                ImageView picImage = page1.findViewById(R.id.iv_guide_pic);
                tipText.setText(R.string.visualize_game_guide_tip_1);
                picImage.setImageResource(R.drawable.icon_vis_game_guide_1);
                pages[0] = page1;

                View page2 = View.inflate(activity, R.layout.item_game_guide, null);
                TextView tipText2 = page2.findViewById(R.id.tv_game_guide_tip);
                ImageView picImage2 = page2.findViewById(R.id.iv_guide_pic);
                tipText2.setText(R.string.visualize_game_guide_tip_2);
                picImage2.setImageResource(R.drawable.icon_vis_game_guide_2);
                pages[1] = page2;
            }
            adapter = new GuidePagerAdapter();
            viewPager.setAdapter(adapter);
            // A limit equal to the page count keeps both pages alive, so the same views are never
            // detached while the guide is up.
            viewPager.setOffscreenPageLimit(pages.length);
        }
    }

    final class GuidePagerAdapter extends PagerAdapter {
        private GuidePagerAdapter() {
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View pageView = pages[position];
            // A view is added only if it is not already a child, since the same page instances
            // come back each time.
            if (pageView != null && container.indexOfChild(pageView) == -1) {
                container.addView(pageView);
            }
            // Returns the slot even when it is null, so isViewFromObject compares views against
            // the same stored object.
            return pages[position];
        }

        @Override
        public final void destroyItem(ViewGroup container, int position,
                                      Object object) {
            View pageView = pages[position];
            if (pageView != null && container.indexOfChild(pageView) != -1) {
                container.removeView(pageView);
            }
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Matching is by identity, because each page view is itself the key object.
            return view == object;
        }

        @Override
        public final int getCount() {
            return pages.length;
        }

        @Override
        public final int getItemPosition(Object object) {
            // Reports the stored index of a known page view.
            for (int i = 0; i < pages.length; i++) {
                View view = pages[i];
                if (view == object) {
                    return i;
                }
            }
            // An object not found in pages keeps its place.
            return POSITION_UNCHANGED;
        }
    }
}
