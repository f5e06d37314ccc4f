package app.util;

import java.util.Random;

/**
 * A source of random numbers; one made with a seed gives the same numbers on every run.
 */
public class RandomSource {

    private final Random random;

    public RandomSource() {
        random = new Random();
    }

    public RandomSource(int seed) {
        random = new Random(seed);
    }

    /** A number from 0 up to, but not including, the bound. */
    public int nextInt(int bound) {
        return random.nextInt(bound);
    }

    /** A number from 0 up to, but not including, 1. */
    public double nextDouble() {
        return random.nextDouble();
    }
}
