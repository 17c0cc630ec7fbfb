// Stand-in for the data-transport runtime's wired component: a plain holder of its parts.
package d3;

public final class c_2 {
    public Object P;
    public Object Q;
    public Object R;
    public Object S;
    public Object T;
    public Object U;
}
