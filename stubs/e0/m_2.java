// Stand-in for the data-transport runtime's main component: a plain holder of its parts, as the transport runtime's dependency wiring keeps them.
package e0;

public final class m_2 {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    public m_2(Object a, Object b, Object c, Object d, Object e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
