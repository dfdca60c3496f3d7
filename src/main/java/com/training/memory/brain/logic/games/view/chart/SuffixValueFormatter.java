/*
 * Formats chart values as whole numbers with digit grouping and appends a fixed suffix. Axis
 * labels leave the suffix off on a Y axis and for values at or below zero.
 */
package com.training.memory.brain.logic.games.view.chart;

import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;

public final class SuffixValueFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {
    /**
     * No fraction digits and grouping by thousands, so 12345.6 becomes "12,346" in an English
     * locale.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0");
    private String suffix;

    public SuffixValueFormatter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public final String getFormattedValue(float value) {
        return decimalFormat.format(value) + this.suffix;
    }

    @Override
    public final String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
        // Labels of a YAxis never get the suffix; elsewhere only positive values do, so 0
        // stays "0".
        if (axis instanceof YAxis) {
            return decimalFormat.format(value);
        }
        return value > 0.0f ? decimalFormat.format(value) + this.suffix : decimalFormat.format(value);
    }
}
