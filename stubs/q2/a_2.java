// Stand-in for the data-transport runtime's provider helper: wraps a factory in a provider.
package q2;

public final class a_2 {
    private a_2() {
    }

    public static g5.a_2 a(Object factory) {
        return new g5.a_2(factory);
    }
}
