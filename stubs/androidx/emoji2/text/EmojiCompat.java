// Stand-in for androidx.emoji2's EmojiCompat: it starts the metadata loader it is given and
// records whether the load succeeded. It replaces no emoji in text.
package androidx.emoji2.text;

public final class EmojiCompat {
    public static volatile EmojiCompat instance;

    public volatile Object metadata;
    public volatile Throwable failure;

    public static EmojiCompat init(MetadataRepoLoader loader) {
        EmojiCompat emojiCompat = new EmojiCompat();
        // Each call makes and stores a new instance; androidx.emoji2's init keeps the first one
        // and returns it on later calls.
        instance = emojiCompat;
        loader.load(new MetadataRepoLoaderCallback() {
            @Override
            public void onLoaded(Object metadata) {
                emojiCompat.metadata = metadata;
            }

            @Override
            public void onFailed(Throwable throwable) {
                emojiCompat.failure = throwable;
            }
        });
        return emojiCompat;
    }

    /** Loads emoji metadata and tells the callback how it went. */
    public interface MetadataRepoLoader {
        void load(MetadataRepoLoaderCallback loaderCallback);
    }

    /** Hears how an emoji metadata load ended. */
    public abstract static class MetadataRepoLoaderCallback {
        public abstract void onLoaded(Object metadataRepo);

        public abstract void onFailed(Throwable throwable);
    }
}
