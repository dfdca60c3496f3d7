package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart 3.1.0's Highlight (the library is not served here): which entry is
 * highlighted. Used only as a type by the app's marker.
 */
public class Highlight {
}
