package com.pelnemex.common.Thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared worker pools:
 * short pool for quick jobs, long pool for slow jobs (network, scans), download pool for
 * transfers, named single-thread pools that run their jobs in order, and custom pools.
 * A pool that was shut down is built again by its next execute.
 */
public final class ThreadManager {

    private static final String DEFAULT_SINGLE_POOL_NAME = "DEFAULT_SINGLE_POOL_NAME";

    private static ThreadPoolProxy sShortPool;
    private static ThreadPoolProxy sLongPool;
    private static ThreadPoolProxy sDownloadPool;
    private static final Map<String, ThreadPoolProxy> sSinglePools = new HashMap<>();

    private ThreadManager() {
    }

    /** Quick jobs: 2 threads. */
    public static synchronized ThreadPoolProxy getShortPool() {
        if (sShortPool == null) {
            sShortPool = new ThreadPoolProxy("short", 2, 2, 5000L);
        }
        return sShortPool;
    }

    /** Slow jobs: 5 threads. */
    public static synchronized ThreadPoolProxy getLongPool() {
        if (sLongPool == null) {
            sLongPool = new ThreadPoolProxy("long", 5, 5, 5000L);
        }
        return sLongPool;
    }

    /** Transfers: 3 threads. */
    public static synchronized ThreadPoolProxy getDownloadPool() {
        if (sDownloadPool == null) {
            sDownloadPool = new ThreadPoolProxy("download", 3, 3, 5000L);
        }
        return sDownloadPool;
    }

    public static ThreadPoolProxy getSinglePool() {
        return getSinglePool(DEFAULT_SINGLE_POOL_NAME);
    }

    /** One thread per name, so jobs given under one name run one after another. */
    public static synchronized ThreadPoolProxy getSinglePool(String name) {
        ThreadPoolProxy pool = sSinglePools.get(name);
        if (pool == null) {
            pool = new ThreadPoolProxy(name, 1, 1, 5000L);
            sSinglePools.put(name, pool);
        }
        return pool;
    }

    /** A new pool with these sizes; keepAliveTime is in seconds. */
    public static ThreadPoolProxy getCustomPool(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
        return new ThreadPoolProxy("custom", corePoolSize, maximumPoolSize, keepAliveTime * 1000L);
    }

    public static class ThreadPoolProxy {
        private final String name;
        private final int corePoolSize;
        private final int maximumPoolSize;
        private final long keepAliveMillis;
        private ThreadPoolExecutor pool;

        private ThreadPoolProxy(String name, int corePoolSize, int maximumPoolSize, long keepAliveMillis) {
            this.name = name;
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveMillis = keepAliveMillis;
        }

        public synchronized void execute(Runnable runnable) {
            if (runnable == null) {
                return;
            }
            if (pool == null || pool.isShutdown()) {
                final AtomicInteger count = new AtomicInteger();
                // The queue is unbounded, so only the core threads ever run.
                pool = new ThreadPoolExecutor(corePoolSize, Math.max(corePoolSize, maximumPoolSize),
                        keepAliveMillis, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                        new ThreadFactory() {
                            @Override
                            public Thread newThread(Runnable r) {
                                return new Thread(r, "pool-" + name + "-" + count.incrementAndGet());
                            }
                        });
            }
            pool.execute(runnable);
        }

        /** Drops the jobs that are still queued; running jobs go on. */
        public synchronized void cancelAll() {
            if (pool != null && !pool.isShutdown()) {
                pool.getQueue().clear();
            }
        }

        /** Drops the queued jobs and interrupts the running ones. */
        public synchronized void shutdown() {
            if (pool != null && !pool.isShutdown()) {
                pool.shutdownNow();
            }
        }
    }
}
