/*
 * Runs execute with the current thread renamed to a formatted name.
 */
package unnamed;

public abstract class NamedRunnable implements Runnable {
    public final String threadName;

    public NamedRunnable(String format, Object... args) {
        this.threadName = String.format(format, args);
    }

    public abstract void execute();

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            execute();
        } finally {
            // Restores the previous name even when execute throws, so reused threads do not keep
            // it.
            Thread.currentThread().setName(oldName);
        }
    }
}
