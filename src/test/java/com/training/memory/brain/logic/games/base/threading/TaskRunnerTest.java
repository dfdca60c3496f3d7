/*
 * Checks the four TaskRunner entry points. Main-thread tasks wait on Robolectric's paused main
 * looper and run in order of their due time. Background tasks run on a thread with no Looper, and
 * the delayed one starts no sooner than 2.5 s after it was submitted.
 */
package com.training.memory.brain.logic.games.base.threading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {

    @Test
    public void tasksRunOnTheirThreadAfterTheirDelay() throws Exception {
        List<String> ran = new ArrayList<>();
        TaskRunner.runOnMainThreadDelayed(300, () -> ran.add("later"));
        TaskRunner.runOnMainThread(() -> ran.add("now"));
        // Neither main-thread task runs during the call, not even the undelayed one; both wait
        // until the looper is idled.
        assertTrue(ran.isEmpty());
        // 299 ms runs the undelayed task but stops 1 ms short of the 300 ms delay, so "later" has
        // not run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(Arrays.asList("now"), ran);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("now", "later"), ran);

        // One count per background task; the await bounds the wait at 10 s, and its return also
        // makes the tasks' writes visible to this thread.
        CountDownLatch done = new CountDownLatch(2);
        long start = System.nanoTime();
        long[] delayedAt = new long[1];
        TaskRunner.runInBackground(() -> {
            ran.add(Looper.myLooper() == null ? "background" : "looper");
            done.countDown();
        });
        TaskRunner.runInBackgroundDelayed(() -> {
            delayedAt[0] = System.nanoTime();
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Index 2 because "now" and "later" are already in the list; "background" means the task's
        // thread had no Looper.
        assertEquals("background", ran.get(2));
        // The delayed background call takes no delay argument, so the test expects a built-in
        // delay of at least 2500 ms.
        assertTrue(delayedAt[0] - start >= TimeUnit.MILLISECONDS.toNanos(2500));
    }
}
