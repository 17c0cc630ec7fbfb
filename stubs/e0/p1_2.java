// Stand-in for the data-transport runtime's instance factory: a plain holder of its parts, as the transport runtime's dependency wiring keeps them.
package e0;

public final class p1_2 {
    public final int kind;
    public final Object value;

    public p1_2(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
