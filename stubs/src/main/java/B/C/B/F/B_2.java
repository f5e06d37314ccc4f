// Stand-in for the obfuscated outside class B.C.B.F.B_2: it holds the mode the bend router passes
// when it applies bend strings to the embedding.
package B.C.B.F;

/** Modes of applying bend strings. */
public final class B_2 {
    private B_2() {}

    /** Store the strings as given. */
    public static final int C = 0;
}
