/*
 * Checks StarViewForAnim's startAnim(shown, total). The first shown stars appear at once, the
 * missing ones appear later, and the listener then fires once. With ten or more, ten stars show at
 * once and nothing follows. shown() counts which of the ten star ImageViews are visible.
 */
package com.training.memory.brain.logic.games.base.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StarViewForAnimTest {

    private static int shown(StarViewForAnim view) {
        Context context = view.getContext();
        int count = 0;
        for (int i = 1; i <= 10; i++) {
            // The ids are resolved by name, so the loop covers iv_star_1 to iv_star_10 without
            // naming each R field.
            int id = context.getResources().getIdentifier("iv_star_" + i, "id", context.getPackageName());
            count += view.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return count;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void missingStarsPopInAfterTheShownOnesThenTheListenerFires() {
        StarViewForAnim view = new StarViewForAnim(RuntimeEnvironment.getApplication(), null);
        int[] finished = new int[1];
        view.setAnimListener(() -> finished[0]++);
        // Two of five stars shown: three should pop in later.
        view.startAnim(2, 5);
        assertEquals(2, shown(view));
        // At 499 ms none has popped in yet, so the first missing star comes no sooner than 500 ms.
        idle(499);
        assertEquals(2, shown(view));
        // By 2499 ms in total all five show and the listener has fired exactly once.
        idle(2000);
        assertEquals(5, shown(view));
        assertEquals(1, finished[0]);

        // Ten or more: all shown at once, and nothing more happens.
        view.startAnim(10, 12);
        assertEquals(10, shown(view));
        // Three seconds later the count is still 1: with ten or more the listener never fires.
        idle(3000);
        assertEquals(1, finished[0]);
        // A new call first drops back to the shown count, hiding stars beyond the third.
        view.startAnim(3, 4);
        assertEquals(3, shown(view));

        // As many shown as in all: none pops in, and the listener fires.
        idle(1000);
        // The idle before this let the (3, 4) run add its one star and fire the listener a second
        // time; this call makes it three.
        view.startAnim(3, 3);
        idle(1000);
        assertEquals(3, shown(view));
        assertEquals(3, finished[0]);
    }
}
