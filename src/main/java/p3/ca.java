package p3;

/** Hears how an emoji metadata load ended. */
public interface ca {
    void onLoaded(Object metadata);

    void onFailed(Throwable throwable);
}
