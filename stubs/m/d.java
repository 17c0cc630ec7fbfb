// Stand-in for a factory of the data-transport runtime: a plain holder of its parts, as the transport runtime's dependency wiring keeps them.
package m;

public final class d {
    public final int kind;
    public final Object value;

    public d(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
