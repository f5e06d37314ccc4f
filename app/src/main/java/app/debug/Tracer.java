package app.debug;

import app.util.Log;

/**
 * Marks the points a run passes through in the trace log.
 */
public final class Tracer {

    private Tracer() {
    }

    /** Logs the method that calls it, at the finest trace level. */
    public static void checkpoint() {
        Log.log(3, "checkpoint at " + new Throwable().getStackTrace()[1]);
    }
}
