// Stand-in for a provider of the data-transport runtime: a plain holder of its parts, as the transport runtime's dependency wiring keeps them.
package a5;

public final class p_2 {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;

    public p_2(Object a, Object b, Object c, Object d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
