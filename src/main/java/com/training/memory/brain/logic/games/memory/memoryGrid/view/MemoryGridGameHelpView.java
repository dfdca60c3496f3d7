/*
 * A three-page help pager in which each page pairs an image with a description text, while a dot
 * indicator and a single button follow the current page. The button moves forward one page at a
 * time. On the last page it reports onStart with the current mode to the listener, and tapping the
 * action bar reports onDismiss. The mode given to setMode also picks the label of the last page's
 * button. The constructor has to build the pages before updateNextButton runs, because that method
 * reads the size of the page list.
 */
package com.training.memory.brain.logic.games.memory.memoryGrid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.training.memory.brain.logic.games.base.immersion.StatusBarHeightView;
import com.training.memory.brain.logic.games.base.view.ViewPagerCircleDotIndicator;
import com.training.memory.brain.logic.games.memory.R;
import com.training.memory.brain.logic.games.memory.memoryGrid.GridPagerAdapter;

import java.util.ArrayList;

public class MemoryGridGameHelpView extends FrameLayout {

    private Context context;

    private ViewPager viewPager;
    private ViewPagerCircleDotIndicator dotIndicator;
    private TextView nextButton;
    private StatusBarHeightView statusBarHeightView;

    private ButtonsListener buttonsListener;

    /**
     * Paired by index with pageTexts; initPages builds one page per entry of this array, so the
     * two arrays need the same length.
     */
    private int[] pageImages = {
            R.drawable.bg_memory_help_1,
            R.drawable.bg_memory_help_2,
            R.drawable.bg_memory_help_3
    };

    private int[] pageTexts = {
            R.string.help_des_1,
            R.string.help_des_2,
            R.string.help_des_3
    };

    private ArrayList<View> pageViews;

    /**
     * Passed back through ButtonsListener; 0 labels the last page's button "play now", 1 labels it
     * "continue", and any other value leaves it as "next".
     */
    private int mode;

    public MemoryGridGameHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.memory_grid_game_help_view, this);

        viewPager = view.findViewById(R.id.vp_memory_grid_help);
        dotIndicator = view.findViewById(R.id.vriangle_view);
        nextButton = view.findViewById(R.id.tv_btn);

        statusBarHeightView = findViewById(R.id.status_bar_height_view);

        // action bar click
        view.findViewById(R.id.action_bar).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonsListener != null) {
                    buttonsListener.onDismiss(mode);
                }
            }
        });

        // next/play/continue button click
        view.findViewById(R.id.tv_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With three pages, a tap on page 0 or 1 moves forward one page; only a tap on
                // page 2 calls onStart.
                if (viewPager.getCurrentItem() < pageViews.size() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    if (buttonsListener != null) {
                        buttonsListener.onStart(mode);
                    }
                }
            }
        });

        initPages();
        updateNextButton();
    }

    private void initPages() {
        // Clears an existing list so repeated calls do not keep the earlier pages.
        if (pageViews == null) {
            pageViews = new ArrayList<>();
        } else {
            pageViews.clear();
        }

        View pageView;
        ImageView helpImageView;
        TextView helpDesTextView;
        for (int i = 0; i < pageImages.length; i++) {
            pageView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_memory_grid_game_help_page_item, null);

            helpImageView = pageView.findViewById(R.id.iv_help);
            helpDesTextView = pageView.findViewById(R.id.tv_des);
            helpImageView.setImageResource(pageImages[i]);
            helpDesTextView.setText(pageTexts[i]);

            pageViews.add(pageView);
        }

        GridPagerAdapter bAdapter = new GridPagerAdapter(pageViews);
        viewPager.setAdapter(bAdapter);

        dotIndicator.setPageCount(pageViews.size());
        dotIndicator.setSelectedPage(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                dotIndicator.setSelectedPage(position);

                updateNextButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void updateNextButton() {
        // Resets to "next" first, so moving away from the last page brings back the default label.
        nextButton.setText(R.string.next);

        if (viewPager.getCurrentItem() == pageViews.size() - 1) {
            switch (mode) {
                case 0:
                    nextButton.setText(R.string.play_now);
                    break;
                case 1:
                    nextButton.setText(R.string.coutinue);
                    break;
            }
        }
    }

    public final void setStatusBarVisible(boolean isVisible) {
        statusBarHeightView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setButtonsListener(ButtonsListener listener) {
        this.buttonsListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;

        // Goes back to the first page; updateNextButton is also called directly, so the label
        // shows the new mode even when the pager was already on page 0 and reports no page change.
        viewPager.setCurrentItem(0);
        updateNextButton();
    }

    public interface ButtonsListener {
        void onStart(int mode);

        void onDismiss(int mode);
    }
}
