// Stand-in for a factory of the data-transport runtime: a plain holder of its parts, as the transport runtime's dependency wiring keeps them.
package a5;

public final class d {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int kind;

    public d(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }
}
