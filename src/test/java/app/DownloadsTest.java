/*
 * Drives the downloads channel through MainActivity, then tests DownloadUpdater directly: its
 * emoji metadata load on a pool thread, and the object graph that buildComponent wires. Element 0
 * of a reply holds either a success value or an error code. Between two loads the test installs a
 * package in the shadow PackageManager, which turns the load from failure into success.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.emoji2.text.EmojiCompat;

import app.printer.DownloadUpdater;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** "com.example.till/downloads" through MainActivity, the emoji metadata load and buildComponent. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends TillTest {
    /**
     * Must equal MainActivity.DOWNLOADS_CHANNEL.
     */
    static final String DOWNLOADS = "com.example.till/downloads";

    /**
     * Enqueues with url, fileName and title, and returns the new id, which arrives as a Long.
     */
    long enqueue() {
        return (Long) ((List<?>) call(DOWNLOADS, "enqueue", Map.of("url", "https://updates.example.com/till.apk",
                "fileName", "till.apk", "title", "Till update"))).get(0);
    }

    Map<?, ?> query(long id) {
        return (Map<?, ?>) ((List<?>) call(DOWNLOADS, "query", Map.of("id", id))).get(0);
    }

    @Test
    public void directoryIsTheUpdatesFolder() {
        start();
        // The reply is the absolute path of the updates folder in the app's external files.
        assertEquals(List.of(activity.getExternalFilesDir("updates").getAbsolutePath()), call(DOWNLOADS, "directory", null));
    }

    @Test
    public void enqueueRequestsTheApkDownload() {
        start();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow DownloadManager keeps each request by id, so the id in the reply finds the
        // request the channel built.
        DownloadManager.Request request = shadowOf(manager).getRequest(enqueue());
        assertEquals("Till update", shadowOf(request).getTitle());
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType());
        assertEquals(Uri.fromFile(new File(activity.getExternalFilesDir("updates"), "till.apk")),
                shadowOf(request).getDestination());
        // With only url given, element 0 is the error code download instead of an id.
        assertEquals("download", ((List<?>) call(DOWNLOADS, "enqueue", Map.of("url", "u"))).get(0));
    }

    @Test
    public void queryReportsTheDownloadsState() {
        start();
        Map<?, ?> state = query(enqueue());
        // Key order is compared, so the reply map must keep its keys in insertion order.
        assertEquals(List.of("state", "received", "total", "reason", "path"), List.copyOf(state.keySet()));
        // An id that was never enqueued reports only state missing.
        assertEquals(Map.of("state", "missing"), query(12345));
    }

    @Test
    public void removeForgetsTheDownload() {
        start();
        long id = enqueue();
        // A successful remove replies with a null value.
        assertEquals(java.util.Collections.singletonList(null), call(DOWNLOADS, "remove", Map.of("id", id)));
        assertEquals(Map.of("state", "missing"), query(id));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        start();
        // A method the channel lacks yields null.
        assertNull(call(DOWNLOADS, "install", null));
    }

    /** Runs the load and waits for its end: {thread, metadata or failure, loaded?}. */
    static Object[] load() throws InterruptedException {
        // Written on the loader thread; the latch makes those writes visible here once await
        // returns.
        Object[] seen = new Object[3];
        CountDownLatch done = new CountDownLatch(1);
        new DownloadUpdater(RuntimeEnvironment.getApplication(), true).load(new EmojiCompat.MetadataRepoLoaderCallback() {
            @Override
            public void onLoaded(Object metadata) {
                seen[0] = Thread.currentThread();
                seen[1] = metadata;
                seen[2] = true;
                done.countDown();
            }

            @Override
            public void onFailed(Throwable throwable) {
                seen[0] = Thread.currentThread();
                seen[1] = throwable;
                seen[2] = false;
                done.countDown();
            }
        });
        // Waits up to 10 seconds for a callback, then joins the callback's thread, which may still
        // be finishing the executor shutdown.
        done.await(10, TimeUnit.SECONDS);
        ((Thread) seen[0]).join(5000);
        return seen;
    }

    @Test
    public void emojiMetadataLoadsOnItsOwnThread() throws InterruptedException {
        Object[] failed = load();
        // With no provider package installed, the load fails with this message.
        assertEquals(false, failed[2]);
        assertEquals("EmojiCompat font provider not available on this device.", ((Throwable) failed[1]).getMessage());
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.google.android.gms";
        // Installing the package makes the next load succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(provider);
        Object[] loaded = load();
        // The callback ran on the loader's named thread, not on the test thread.
        assertEquals("EmojiCompatInitializer", ((Thread) loaded[0]).getName());
        // The metadata handed to onLoaded is the installed PackageInfo.
        assertEquals("com.google.android.gms", ((PackageInfo) loaded[1]).packageName);
        // the pool was shut down, so its one thread has ended
        assertFalse(((Thread) loaded[0]).isAlive());
    }

    @Test
    public void buildComponentSharesOneProvider() {
        o2.c_2 builder = new DownloadUpdater(RuntimeEnvironment.getApplication(), false).buildComponent();
        // d.value must be the very application passed in.
        assertSame(RuntimeEnvironment.getApplication(), builder.d.value);
        a5.d wiring = (a5.d) builder.g.delegate;
        e0.m_2 main = (e0.m_2) wiring.a;
        d3.c_2 wired = (d3.c_2) wiring.b;
        a5.p_2 combined = (a5.p_2) wiring.c;
        // Each slot must hold the same object as builder.f, checked by identity.
        for (Object slot : new Object[]{main.d, main.e, wired.R, wired.U, combined.b, combined.d}) {
            assertSame(builder.f, slot);
        }
        try {
            new DownloadUpdater().buildComponent();
            // Reached only if nothing was thrown; an AssertionError escapes the catch below, so
            // the test fails.
            throw new AssertionError("built without a context");
        } catch (IllegalStateException e) {
            assertEquals("android.content.Context must be set", e.getMessage());
        }
    }
}
