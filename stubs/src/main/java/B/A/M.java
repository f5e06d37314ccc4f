// Stand-in for the obfuscated outside class B.A.M: a debug logger.
package B.A;

import java.util.logging.Logger;

/** Debug log. */
public final class M {
    private M() {}

    /** Logs a debug message for its source. */
    public static void C(Object source, String message) {
        Logger.getLogger(source.getClass().getName()).fine(message);
    }
}
