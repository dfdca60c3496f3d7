/*
 * Builds the threads for ExecutorHolder's pool. Each thread gets a name made from a per-factory
 * pool number and a per-thread counter, is forced to be non-daemon, and runs at the lowest
 * priority. The pool counter is static and shared by all factories, while the thread counter
 * belongs to one factory. So the second factory's third thread is named ...-pool-2-thread-3.
 */
package com.training.memory.brain.logic.games.base.threading;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PoolThreadFactory implements ThreadFactory {

    private final static AtomicInteger poolCount = new AtomicInteger(1);
    private final AtomicInteger threadCount = new AtomicInteger(1);
    private final ThreadGroup group;
    private final String namePrefix;
    /**
     * Pool threads run at the lowest priority.
     */
    private int priority = Thread.MIN_PRIORITY;

    public PoolThreadFactory() {
        SecurityManager securityManager = System.getSecurityManager();
        // Threads join the security manager's group when one is installed, otherwise the group of
        // the thread that builds the factory.
        group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        namePrefix = "optimize-master-pool-" + poolCount.getAndIncrement() + "-thread-";
    }

    @Override
    public final Thread newThread(@NonNull Runnable runnable) {

        // A stack size of 0 lets the VM use its default.
        Thread thread = new Thread(group, runnable, namePrefix + threadCount.getAndIncrement(),
                0L);

        // A new thread inherits daemon status from the thread that creates it, so this clears it
        // to keep pool threads non-daemon.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }

        thread.setPriority(priority);

        return thread;
    }
}
