/*
 * Holds two integer view identifiers, assigned once in a static initializer rather than as
 * compile-time constants.
 */
package com.dortara.bar;

public final class ImmersionIds {

    public static final class ViewIds {
        public static final int immersion_navigation_bar_view;
        public static final int immersion_status_bar_view;

        static {
            immersion_navigation_bar_view = 0x7f0900db;
            immersion_status_bar_view = 0x7f0900dc;
        }
    }
}
