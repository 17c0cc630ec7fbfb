// Stand-in for the outside library's fetch request: it carries the key to fetch.
package common;

public final class FetchRequest {
    public final Object payload;

    public FetchRequest(Object payload) {
        this.payload = payload;
    }
}
