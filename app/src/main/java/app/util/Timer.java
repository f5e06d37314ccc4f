package app.util;

/**
 * A stop watch that adds up the time between toggles. Its text is the total in milliseconds.
 */
public class Timer {

    private long total;
    private long startedAt;
    private boolean running;

    /** A timer that is running from now. */
    public Timer() {
        this(true);
    }

    public Timer(boolean running) {
        if (running) {
            toggle();
        }
    }

    /** Starts a stopped timer or stops a running one. */
    public void toggle() {
        long now = System.nanoTime();
        if (running) {
            total += now - startedAt;
        } else {
            startedAt = now;
        }
        running = !running;
    }

    public String toString() {
        long nanos = total + (running ? System.nanoTime() - startedAt : 0);
        return nanos / 1000000 + " ms";
    }
}
