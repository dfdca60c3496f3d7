package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.1.0's YAxis (the library is not served here): the value axis.
 */
public class YAxis extends AxisBase {
}
