// Stand-in for the outside library's save request: it carries the key to fetch.
package storage;

public final class SaveRequest {
    public final Object payload;

    public SaveRequest(Object payload) {
        this.payload = payload;
    }
}
