// Stand-in for the data-transport runtime's execution module: a plain shared instance.
package o2;

public final class e_2 {
    public static final e_2 a = new e_2();
}
