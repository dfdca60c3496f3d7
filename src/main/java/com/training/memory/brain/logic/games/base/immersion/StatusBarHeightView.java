package com.training.memory.brain.logic.games.base.immersion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.training.memory.brain.logic.games.base.util.DeviceUtils;

/**
 * Spacer as tall as the status bar, placed at the top of screens that draw under it. Its width
 * follows the layout; its height is always the status bar's.
 */
public class StatusBarHeightView extends View {

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                DeviceUtils.getStatusBarHeight(getContext()));
    }
}
