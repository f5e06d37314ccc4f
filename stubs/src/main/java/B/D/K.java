// Stand-in for the obfuscated outside interface B.D.K: an int value per object.
package B.D;

/** Gives an int for an object. */
public interface K {
    int A(Object o);
}
