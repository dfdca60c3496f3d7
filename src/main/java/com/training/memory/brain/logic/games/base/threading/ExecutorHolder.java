/*
 * Bundles the thread resources behind TaskRunner: a low-priority thread pool, a six-thread
 * scheduler, a Handler on the main looper, and a named TaskWorker thread that is started in the
 * constructor.
 */
package com.training.memory.brain.logic.games.base.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorHolder {

    private static final Long keepAliveSeconds = 60L;
    /**
     * Because the queue is unbounded, the pool runs tasks on its 4 core threads and queues the
     * rest rather than growing toward 8. Idle threads beyond the core time out after 60 seconds.
     */
    ExecutorService executor = new ThreadPoolExecutor(4, 8,
            keepAliveSeconds, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), new PoolThreadFactory());
    ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(6);
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private TaskWorker worker;
    private Map<Integer, Object> pendingTags = new HashMap<>();
    private Object lock = new Object();

    public ExecutorHolder() {
        // The worker is named after TaskRunner and starts at once, then waits on its queue.
        worker = new TaskWorker(TaskRunner.class.getName());
        worker.start();
    }
}
