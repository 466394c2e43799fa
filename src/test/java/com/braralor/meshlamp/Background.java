package com.braralor.meshlamp;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import unnamed.TaskScheduler;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for the work the app hands to TaskScheduler.execute (a background thread) while running the main looper, as
 * the app's users wait: for the result to show, or, where the work leaves nothing to wait for (a command that must not
 * be sent, a stream of commands), until the scheduler's threads have nothing left to run. Bounded: 20 s.
 */
public final class Background {
    private static final long LIMIT_NS = 20_000_000_000L;

    private Background() {
    }

    /** Runs the main looper's due messages until done holds. */
    public static void until(BooleanSupplier done) {
        long end = System.nanoTime() + LIMIT_NS;
        while (true) {
            // The looper runs before the check, so a result posted back to the main thread is seen
            // in the same pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Compared as a difference, so a nanoTime wraparound does not end the wait early or
            // late.
            if (System.nanoTime() - end > 0) {
                throw new AssertionError("the background work did not end within 20 s");
            }
            // A 5 ms pause between checks leaves the background threads time to run without a busy
            // spin.
            LockSupport.parkNanos(5_000_000L);
        }
    }

    /**
     * Until every task handed to TaskScheduler.execute has run and the main looper has run what they posted. The pool
     * is read (never changed) from TaskScheduler's field. A task handed to an idle thread counts as running only once
     * that thread wakes, so the pool and the looper must be found idle, with no task finished meanwhile, ten times in
     * a row (at least 50 ms).
     */
    public static void settle() {
        ThreadPoolExecutor pool;
        try {
            Field executor = TaskScheduler.class.getDeclaredField("executor");
            executor.setAccessible(true);
            // Reads the instance the app itself uses. The cast relies on newCachedThreadPool
            // returning a ThreadPoolExecutor.
            pool = (ThreadPoolExecutor) executor.get(TaskScheduler.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Held in arrays so the lambda can update them. A start of -1 never equals a real count,
        // so the first check is never quiet.
        long[] finished = {-1};
        int[] quiet = {0};
        until(() -> {
            boolean idle = pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            long count = pool.getCompletedTaskCount();
            // Any change in the completed count resets the run. For example, idle at 7 finished
            // and then idle at 8 counts as busy.
            quiet[0] = idle && count == finished[0] ? quiet[0] + 1 : 0;
            finished[0] = count;
            return quiet[0] >= 10;
        });
    }
}
