package com.training.memory.brain.logic.games.view.chart;

import com.github.mikephil.charting.c.i;

import java.text.DecimalFormat;

public final class SuffixValueFormatter extends com.github.mikephil.charting.e.c {
    /**
     * Rounds to a whole number with grouping, e.g. 1234.6f gives "1,235" before the suffix is
     * added.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0");
    private String suffix;

    public SuffixValueFormatter(String str) {
        this.suffix = str;
    }

    @Override
    public final String a(float f) {
        return decimalFormat.format(f) + this.suffix;
    }

    @Override
    public final String a(float f, com.github.mikephil.charting.c.a_2 axis) {
        // Axis labels of type i never get the suffix; elsewhere only positive values do, so 0
        // stays "0".
        if (axis instanceof i) {
            return decimalFormat.format(f);
        }
        return f > 0.0f ? decimalFormat.format(f) + this.suffix : decimalFormat.format(f);
    }
}
