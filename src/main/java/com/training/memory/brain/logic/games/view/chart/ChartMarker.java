package com.training.memory.brain.logic.games.view.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.util.DateUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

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
        // The entry's x value becomes the day of month inside the month of time, so setTime must
        // be called before a highlight.
        final int n = (int) entry.getX();
        final long time = this.time;
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        // Calendar fields 5, 11, 12 and 13 are DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and SECOND; a
        // lenient Calendar rolls an out-of-range day into the next month.
        instance.set(5, n);
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        final long timeInMillis = instance.getTimeInMillis();
        // the converted date is not used
        DateUtils.formatDate(DateUtils.parseDate(DateUtils.formatDate(new Date(timeInMillis), "yyyy/MM/dd"), "yyyy/MM/dd"), "yyyy/MM/dd");
        // The cast truncates, so 7.9 shows as "7".
        this.contentText.setText((int) entry.getY() + "");
        super.refreshContent(entry, highlight);
    }

    @Override
    public final MPPointF getOffset() {
        // Centres the marker horizontally on the point and puts its bottom edge at the point.
        return new MPPointF(-(this.getWidth() / 2), -this.getHeight());
    }

    public final void setTime(final long time) {
        this.time = time;
    }
}
