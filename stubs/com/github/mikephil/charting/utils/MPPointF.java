package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart 3.1.0's MPPointF (the library is not served here): a float point.
 */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
