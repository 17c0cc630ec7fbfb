/*
 * Runs one of two background jobs, chosen by kind, and reads its inputs from three untyped fields
 * whose types depend on that kind. Kind 2 runs a Task on the thread running this step and always
 * passes the outcome to the PrinterManager's main handler, so the Flutter reply is given there
 * whether the task returned or threw. Every other kind reads the fields as a DownloadUpdater, an
 * EmojiCompat loader callback and a ThreadPoolExecutor, and loads the emoji metadata.
 */
package app.printer;

import android.content.Context;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.ThreadPoolExecutor;

import tasks.Task;

/**
 * Background step of a job, by {@code kind}: 2 runs a printer task and posts its reply to the
 * manager's main thread; 4 loads the emoji metadata and shuts its executor down after.
 */
public final class BackgroundStep implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public BackgroundStep(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Fields built for one kind but run under another fail with ClassCastException at these
        // casts.
        switch (this.kind) {
            case 2:
                PrinterManager manager = (PrinterManager) this.second;
                MethodChannel.Result callback = (MethodChannel.Result) this.third;
                try {
                    Object result = ((Task) this.first).call();
                    manager.mainHandler.post(() -> callback.success(result));
                } catch (Exception e) {
                    manager.mainHandler.post(new ErrorReporter(callback, e));
                }
                return;
            default:
                Context context = ((DownloadUpdater) this.first).context;
                EmojiCompat.MetadataRepoLoaderCallback loaderCallback = (EmojiCompat.MetadataRepoLoaderCallback) this.second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
                // The wrapper forwards either outcome and then shuts the executor down in finally,
                // so its thread ends even when the caller's callback throws; DownloadsTest checks
                // that this thread is no longer alive.
                DefaultEmojiCompatConfig.load(context, new EmojiCompat.MetadataRepoLoaderCallback() {
                    @Override
                    public void onLoaded(Object metadata) {
                        try {
                            loaderCallback.onLoaded(metadata);
                        } finally {
                            executor.shutdown();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        try {
                            loaderCallback.onFailed(throwable);
                        } finally {
                            executor.shutdown();
                        }
                    }
                });
        }
    }
}
