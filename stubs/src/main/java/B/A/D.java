// Stand-in for the obfuscated outside class B.A.D: the adapter of the int provider B.D.K.
package B.A;

/** Adapter of {@link B.D.K}: gives 0 unless a subclass overrides it. */
public abstract class D implements B.D.K {
    public int A(Object o) { return 0; }
}
