/*
 * Thread that runs queued Runnables one at a time on itself, in the order they were queued.
 */
package com.training.memory.brain.logic.games.base.threading;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class TaskWorker extends Thread {

    private BlockingQueue<Object> tasks;

    public TaskWorker() {
        tasks = new LinkedBlockingQueue<>();
    }

    public TaskWorker(String threadName) {
        this();
        setName(threadName);
    }


    @Override
    public final void run() {
        while (true) {
            try {
                // take blocks until an item arrives, so an idle worker waits without spinning.
                Object task = tasks.take();
                // Anything other than a Runnable ends the worker
                if (!(task instanceof Runnable)) {
                    return;
                }
                ((Runnable) task).run();
            } catch (InterruptedException ignored) {
            }
        }
    }

}
