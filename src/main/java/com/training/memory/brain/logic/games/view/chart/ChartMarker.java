package com.training.memory.brain.logic.games.view.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.d.j;
import com.github.mikephil.charting.k.d;
import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.util.DateUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint({"ViewConstructor"})
public final class ChartMarker extends h {
    private final View rootView;
    private final DecimalFormat decimalFormat;
    private final TextView contentText;
    private final com.github.mikephil.charting.e.c formatter;
    private long time;

    public ChartMarker(final Context context, final com.github.mikephil.charting.e.c formatter) {
        super(context);
        this.formatter = formatter;
        this.rootView = findViewById(R.id.root_view);
        this.contentText = (TextView) findViewById(R.id.tvContent);
        this.decimalFormat = new DecimalFormat("###0");
    }

    @Override
    public final void a(final j entry, final com.github.mikephil.charting.f.c highlight) {
        this.rootView.setBackgroundResource(R.drawable.marker2);
        // The entry's b() value becomes the day of month inside the month of time, so setTime must
        // be called before a highlight.
        final int n = (int) entry.b();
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
        this.contentText.setText((int) entry.a() + "");
        super.a(entry, highlight);
    }

    @Override
    public final d getOffset() {
        // Centres the marker horizontally on the point and puts its bottom edge at the point.
        return new d(-(this.getWidth() / 2), -this.getHeight());
    }

    public final void setTime(final long time) {
        this.time = time;
    }
}
