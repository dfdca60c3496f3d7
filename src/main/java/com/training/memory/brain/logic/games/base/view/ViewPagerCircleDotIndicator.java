package com.training.memory.brain.logic.games.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.training.memory.brain.logic.games.base.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerCircleDotIndicator extends LinearLayout {

    private int dotSize = 15;
    private int selectedDotRes = R.drawable.viewpager_indicater_seleted;
    private int unselectedDotRes = R.drawable.viewpager_indicater_unseleted;
    private List<ImageView> dotViews = new ArrayList<ImageView>();
    private int pageCount;
    private int selectedPosition = 0;
    private Context context;

    public ViewPagerCircleDotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the dots with one per page. The dot at selectedPosition (0 unless changed) starts
     * selected. Margins are raw pixels, 9 on each side.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        removeAllViews();
        dotViews.clear();
        for (int i = 0; i < pageCount; i++) {
            ImageView dotView = new ImageView(context);
            final LayoutParams lp = new LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            lp.leftMargin = 9;
            lp.rightMargin = 9;

            dotView.setBackgroundResource(i == selectedPosition ? selectedDotRes : unselectedDotRes);
            addView(dotView, lp);
            dotViews.add(dotView);
        }
        invalidate();
    }

    /**
     * page wraps by pageCount, so with 3 pages, page 4 selects dot 1. With pageCount 0 the loop
     * never runs, so the modulo is never evaluated. A negative page selects no dot, since for
     * example -1 % 3 is -1.
     */
    public void setSelectedPage(int page) {

        for (int i = 0; i < pageCount; i++) {
            if (page % pageCount == i) {
                dotViews.get(i).setBackgroundResource(selectedDotRes);
            } else {
                dotViews.get(i).setBackgroundResource(unselectedDotRes);
            }
        }
    }
}
