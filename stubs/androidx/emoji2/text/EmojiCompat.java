// Stand-in for androidx.emoji2's EmojiCompat: it starts the metadata loader it is given and
// records whether the load succeeded. It replaces no emoji in text.
package androidx.emoji2.text;

import n1.g_2;

import p3.ca;

public final class EmojiCompat {
    public static volatile EmojiCompat instance;

    public volatile Object metadata;
    public volatile Throwable failure;

    public static EmojiCompat init(g_2 loader) {
        EmojiCompat emojiCompat = new EmojiCompat();
        instance = emojiCompat;
        loader.a(new ca() {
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
}
