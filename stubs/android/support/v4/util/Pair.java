package android.support.v4.util;

/** Stand-in for the support library's Pair, whose fields the first commit reads under their
 *  scrambled names: a (first) and b (second). */
public class Pair<F, S> {
    public final F a;
    public final S b;

    public Pair(F first, S second) {
        a = first;
        b = second;
    }
}
