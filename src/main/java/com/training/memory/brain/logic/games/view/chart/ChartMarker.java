/*
 * Popup marker for an MPAndroidChart chart. When a point is highlighted, refreshContent shows that
 * point's Y value as a whole number over the marker2 background, and getOffset places the marker
 * centered above the point.
 */
package com.training.memory.brain.logic.games.view.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.training.memory.brain.logic.games.R;

import java.text.DecimalFormat;

@SuppressLint({"ViewConstructor"})
public final class ChartMarker extends MarkerView {
    private final View rootView;
    private final DecimalFormat decimalFormat;
    private final TextView contentText;
    private final com.github.mikephil.charting.formatter.ValueFormatter formatter;
    private long time;

    public ChartMarker(final Context context, final com.github.mikephil.charting.formatter.ValueFormatter formatter) {
        super(context, R.layout.chart_marker);
        this.formatter = formatter;
        this.rootView = findViewById(R.id.root_view);
        this.contentText = (TextView) findViewById(R.id.tvContent);
        this.decimalFormat = new DecimalFormat("###0");
    }

    @Override
    public final void refreshContent(final Entry entry, final com.github.mikephil.charting.highlight.Highlight highlight) {
        this.rootView.setBackgroundResource(R.drawable.marker2);
        // The int cast truncates toward zero, so 12.9 shows as 12 and -3.7 as -3.
        this.contentText.setText((int) entry.getY() + "");
        // The superclass call comes after the text is set, so the marker is measured with the new
        // content.
        super.refreshContent(entry, highlight);
    }

    @Override
    public final MPPointF getOffset() {
        // A 100 by 40 marker is shifted 50 px left and 40 px up, which centers it horizontally
        // with its bottom edge on the point.
        return new MPPointF(-(this.getWidth() / 2), -this.getHeight());
    }

    public final void setTime(final long time) {
        this.time = time;
    }
}
