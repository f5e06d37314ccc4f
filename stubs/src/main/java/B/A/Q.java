// Stand-in for the obfuscated outside class B.A.Q: a timer.
package B.A;

/** A timer started when made. */
public class Q {
    private final long start = System.nanoTime();

    /** Milliseconds since the timer was made. */
    public long C() { return (System.nanoTime() - start) / 1000000; }
}
