// Stand-in for the data-transport runtime's component builder: a plain holder of its wired parts.
package o2;

import e0.p1_2;

public final class c_2 {
    public g5.a_2 c;
    public p1_2 d;
    public g5.a_2 e;
    public g5.a_2 f;
    public g5.a_2 g;
}
