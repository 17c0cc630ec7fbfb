/*
 * Start-up component that calls EmojiCompat.init with a DownloadUpdater built with true as its
 * config, and returns what init returns.
 */
package app.startup;

import android.content.Context;

import androidx.emoji2.text.EmojiCompat;

import app.printer.DownloadUpdater;

import java.util.Collections;
import java.util.List;

/** Starts the emoji metadata load at app start, with DownloadUpdater as the loader. */
public final class EmojiCompatInitializer implements Initializer {
    @Override
    public List dependencies() {
        // Empty, so nothing has to be made before it.
        return Collections.emptyList();
    }

    @Override
    public Object create(Context context) {
        return EmojiCompat.init(new DownloadUpdater(context, true));
    }
}
