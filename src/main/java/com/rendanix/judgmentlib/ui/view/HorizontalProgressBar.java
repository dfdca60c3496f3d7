/*
 * Custom view that draws a horizontal bar. It first draws a full-size background rectangle, then a
 * foreground rectangle whose width is the view width scaled by currentProgress / maxProgress, both
 * rounded when a corner radius is set. Colors and radius are read once from XML attributes in the
 * constructor and cannot change later. Only setProgress triggers a redraw; setMaxProgress takes
 * effect on the next draw.
 */
package com.rendanix.judgmentlib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rendanix.judgmentlib.R;

/**
 * 倒计时进度条样式为长方形进度条类
 */
public class HorizontalProgressBar extends View {
    /**
     * 进度条最大值
     */
    private float maxProgress = 10000;
    /**
     * 进度条基础值
     */
    private float baseProgress = 500;
    /**
     * 当前进度
     */
    private float currentProgress = 0;
    /**
     * 进度条背景颜色
     */
    private final int progressBgColor;
    /**
     * 进度条颜色
     */
    private final int progressColor;
    /**
     * 进度条圆角属性
     */
    private final float cornerRadius;
    /**
     * 启用标志位
     */
    private boolean enabled = true;

    /**
     * 倒计时进度条包含对进度条属性的初始化与设置
     */
    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the HorizontalProgressBar styleable attributes; missing colors fall back to the
        // library's default color resources and a missing radius to 0, which selects square
        // corners.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar);
        progressBgColor = array.getColor(R.styleable.HorizontalProgressBar_progressBgColor, getResources().getColor(R.color.progress_bg_default_color));
        progressColor = array.getColor(R.styleable.HorizontalProgressBar_progressColor, getResources().getColor(R.color.progress_default_color));
        cornerRadius = array.getDimension(R.styleable.HorizontalProgressBar_progressCornerRadius, 0f);
        // The TypedArray must be recycled after the last read and not used afterwards.
        array.recycle();
    }

    /**
     * 进度条绘制
     *
     * @param canvas 系统绘制画布，此处基于系统绘制画布进行进度条绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float totalWidth = getWidth();
        float totalHeight = getHeight();
        // 背景进度条样式设置
        RectF bgRect = new RectF(0, 0, totalWidth, totalHeight);
        Paint bgPaint = new Paint();
        bgPaint.setColor(progressBgColor);
        // 绘制背景进度条
        if (cornerRadius > 0) {
            canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint);
        } else {
            canvas.drawRect(bgRect, bgPaint);
        }

        // 前景进度条设置
        Paint progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        RectF progressRect;
        // Width = totalWidth * currentProgress / maxProgress; e.g. a 300 px wide view with
        // progress 2500 and the default max of 10000 gets a 75 px foreground, filled from the left
        // edge.
        progressRect = new RectF(0, 0, totalWidth * currentProgress / maxProgress, totalHeight);
        // 绘制前景进度条
        if (cornerRadius > 0) {
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
        } else {
            canvas.drawRect(progressRect, progressPaint);
        }

    }

    /**
     * 获取最大进度
     *
     * @return maxProgress 最大进度
     */
    public float getMaxProgress() {
        return maxProgress;
    }

    /**
     * 定义最大进度
     */
    public void setMaxProgress(float max) {
        // Does not call invalidate, so the bar keeps its old proportion until setProgress or
        // another redraw happens.
        maxProgress = max;
    }

    /**
     * 设置当前进度并重绘
     *
     * @param progress 进度条进度
     */
    public void setProgress(float progress) {
        currentProgress = progress;
        // Schedules onDraw so the new width appears on the next frame.
        invalidate();
    }

    /**
     * 获取当前进度
     *
     * @return currentProgress 当前进度
     */
    public float getCurrentProgress() {
        return currentProgress;
    }

    /**
     * 获取基础进度
     *
     * @return baseProgress 基础进度
     */
    public float getProgress() {
        // Returns the fixed baseProgress of 500, not the drawn value; getCurrentProgress returns
        // the value set by setProgress.
        return baseProgress;
    }

}
