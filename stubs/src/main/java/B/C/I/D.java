// Stand-in for the obfuscated outside class B.C.I.D: a face map.
package B.C.I;

/** A map from faces to values. */
public class D extends B.D.I {
}
