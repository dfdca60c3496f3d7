/*
 * Static entry points that hand Runnables to one lazily created ExecutorHolder. The Runnable goes
 * either to the main-thread Handler, to the background pool, or to the scheduler.
 */
package com.training.memory.brain.logic.games.base.threading;

import java.util.concurrent.TimeUnit;

public class TaskRunner {

    /**
     * The field is volatile so that the double-checked creation in getHolder publishes a fully
     * built holder to every thread.
     */
    private static volatile ExecutorHolder holder;

    private static ExecutorHolder getHolder() {
        if (holder == null) {
            synchronized (TaskRunner.class) {
                if (holder == null) {
                    holder = new ExecutorHolder();
                }
            }
        }
        return holder;
    }

    public static void runOnMainThreadDelayed(long delay, Runnable runnable) {
        // delay is in milliseconds, as Handler.postDelayed expects.
        getHolder().mainHandler.postDelayed(runnable, delay);
    }


    public static void runInBackground(Runnable runnable) {
        getHolder().executor.execute(runnable);
    }

    public static void runInBackgroundDelayed(Runnable runnable) {
        // The delay is fixed at 2500 ms and callers cannot change it.
        getHolder().scheduler.schedule(runnable, 2500, TimeUnit.MILLISECONDS);
    }

    public static void runOnMainThread(Runnable runnable) {
        getHolder().mainHandler.post(runnable);
    }

}
