package app.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static logging calls of the library, handed on to java.util.logging under the logger "app".
 * Debug and trace output is logged at FINE and below, so it shows only where that level is
 * enabled; warnings at WARNING.
 */
public final class Log {

    private static final Logger LOGGER = Logger.getLogger("app");

    private Log() {
    }

    private static String from(Object source, String message) {
        return (source instanceof Class ? ((Class) source).getSimpleName()
                : source.getClass().getSimpleName()) + ": " + message;
    }

    public static void debug(Object source, String message) {
        LOGGER.finer(() -> from(source, message));
    }

    public static void log(Object source, String message) {
        LOGGER.fine(() -> from(source, message));
    }

    /** Logs a trace message of the given depth; deeper messages use finer levels. */
    public static void log(int depth, String message) {
        LOGGER.log(depth <= 1 ? Level.FINE : depth == 2 ? Level.FINER : Level.FINEST, message);
    }

    public static void print(String message) {
        LOGGER.finest(message);
    }

    public static void println(String message) {
        LOGGER.finest(message);
    }

    public static void warn(Object message) {
        LOGGER.warning(String.valueOf(message));
    }
}
