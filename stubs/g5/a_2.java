// Stand-in for the data-transport runtime's provider: a plain holder of its parts, as the transport runtime's dependency wiring keeps them.
package g5;

public final class a_2 {
    public final Object delegate;

    public a_2(Object delegate) {
        this.delegate = delegate;
    }
}
