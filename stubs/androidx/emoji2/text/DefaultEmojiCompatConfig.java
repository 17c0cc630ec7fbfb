// Stand-in for the emoji font provider of Google Play services, which this machine lacks: the
// load succeeds with the provider's package info when that package is installed, and fails
// otherwise. It downloads no font.
package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.PackageManager;

public final class DefaultEmojiCompatConfig {
    public static final String PROVIDER_PACKAGE = "com.google.android.gms";

    private DefaultEmojiCompatConfig() {
    }

    /**
     * androidx.emoji2's create returns null when no font provider exists; here load calls onFailed
     * instead.
     */
    public static void load(Context context, EmojiCompat.MetadataRepoLoaderCallback callback) {
        try {
            callback.onLoaded(context.getPackageManager().getPackageInfo(PROVIDER_PACKAGE, 0));
        } catch (PackageManager.NameNotFoundException e) {
            callback.onFailed(new RuntimeException("EmojiCompat font provider not available on this device.", e));
        }
    }
}
