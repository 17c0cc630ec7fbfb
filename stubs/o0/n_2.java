// Stand-in for a factory of the data-transport runtime: a plain holder of its parts, as the transport runtime's dependency wiring keeps them.
package o0;

public final class n_2 {
    public final Object a;
    public final Object b;
    public final int kind;
    public final boolean flag;

    public n_2(Object a, Object b, int kind, boolean flag) {
        this.a = a;
        this.b = b;
        this.kind = kind;
        this.flag = flag;
    }
}
