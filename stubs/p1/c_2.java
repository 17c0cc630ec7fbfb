// Stand-in for a factory of the data-transport runtime: a plain holder of its parts, as the transport runtime's dependency wiring keeps them.
package p1;

public final class c_2 {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }
}
