package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.1.0's AxisBase (the library is not served here): the base of a
 * chart axis, used only as a type by the app's formatter.
 */
public abstract class AxisBase {
}
