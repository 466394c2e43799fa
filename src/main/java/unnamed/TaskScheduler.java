package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * execute runs a task on a background thread; postDelayed and schedule run on the main looper.
 */
public class TaskScheduler {
    private static TaskScheduler instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each task to the wrapper posted for it, so removeTask can find and cancel that wrapper.
     */
    private final Map<Runnable, Runnable> repeating = new HashMap<>();

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void postDelayed(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    /**
     * Runs the task after delayMs and then every periodMs until removeTask; scheduling the same
     * task again replaces the earlier schedule.
     */
    public synchronized void schedule(final Runnable task, final long periodMs, long delayMs) {
        // Cancels any earlier chain first, so one task never has two chains running.
        removeTask(task);
        Runnable repeat = new Runnable() {
            @Override
            public void run() {
                // If the task throws, its chain stops, because the repost comes after the run.
                task.run();
                synchronized (TaskScheduler.this) {
                    // Reposts only while this wrapper is still the mapped one. After removeTask or
                    // a newer schedule, a run already under way ends the old chain here.
                    if (repeating.get(task) == this) {
                        handler.postDelayed(this, periodMs);
                    }
                }
            }
        };
        repeating.put(task, repeat);
        handler.postDelayed(repeat, delayMs);
    }

    public synchronized void removeTask(Runnable task) {
        Runnable repeat = repeating.remove(task);
        if (repeat != null) {
            handler.removeCallbacks(repeat);
        }
        // Also drops a plain postDelayed of the same task.
        handler.removeCallbacks(task);
    }
}
