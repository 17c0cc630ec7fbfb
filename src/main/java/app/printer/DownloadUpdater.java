/*
 * Bridges a Flutter method channel to Android's DownloadManager so update packages can be fetched
 * into the app's "updates" external files folder, and also acts as an EmojiCompat metadata loader
 * and a builder of a provider graph. onMethodCall dispatches on the method name. "enqueue" goes
 * through enqueueDownload, which returns the download id. "query" goes through queryDownload,
 * which turns the manager's cursor row into a small map. "remove" and "directory" are answered
 * inline. Every channel branch reads the shared context field, so the object must be built with
 * the Context constructor first.
 */
package app.printer;

import a5.d;
import a5.p_2;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.emoji2.text.EmojiCompat;

import e0.m_2;
import e0.p1_2;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import collections.MapUtils;

import lang.NameValuePair;

import o2.c_2;
import o2.e_2;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import scheduling.NamedThreadFactory;

import kotlin.ExceptionsKt;

/**
 * Handles update downloads through the system DownloadManager. Also loads
 * emoji metadata on a background thread and builds the dependency component.
 */
public final class DownloadUpdater implements MethodChannel.MethodCallHandler, EmojiCompat.MetadataRepoLoader {

    /**
     * Set only by the two-argument constructor; with the no-argument constructor it stays null, so
     * buildComponent throws IllegalStateException and the download methods fail with
     * NullPointerException.
     */
    public Context context;

    public DownloadUpdater() {
    }

    public DownloadUpdater(Context context, boolean fromContentProvider) {
        this.context = context;
    }

    /** Runs the load on a single background thread that times out when idle. */
    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        // With core size 0, at most one thread and an unbounded deque, tasks queue up and a single
        // worker runs them in turn; allowCoreThreadTimeOut with the 15-second keep-alive lets that
        // worker end once idle.
        LinkedBlockingDeque<Runnable> linkedBlockingDeque = new LinkedBlockingDeque<>();
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, linkedBlockingDeque, new NamedThreadFactory("EmojiCompatInitializer"));
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // execute returns at once, so load never blocks its caller; this object, the callback and
        // the executor itself are all handed to the step.
        threadPoolExecutor.execute(new BackgroundStep(this, callback, threadPoolExecutor, 4));
    }

    /**
     * Fails fast with IllegalStateException when context is null; otherwise it fills the builder's
     * c, d, e, f and g fields and returns that builder.
     */
    public c_2 buildComponent() {
        Context context = this.context;
        if (context != null) {
            c_2 builder = new c_2();
            builder.c = q2.a_2.a(e_2.a);
            p1_2 contextProvider = new p1_2(1, context);
            builder.d = contextProvider;
            m.d contextFactory = new m.d(6, contextProvider);
            builder.e = q2.a_2.a(new o0.n_2(contextProvider, contextFactory, 4, false));
            // Reading builder.d back yields the contextProvider assigned above; it feeds both the
            // nested factory and the bound factory.
            p1_2 storedContext = builder.d;
            m.d nestedFactory = new m.d(26, storedContext);
            // This one provider reference is passed to every later slot that takes it (f, two m_2
            // arguments, two d3 fields and two p_2 arguments), so they all share the same
            // instance.
            g5.a_2 sharedProvider = q2.a_2.a(new m.d(25, nestedFactory));
            builder.f = sharedProvider;
            g5.a_2 baseProvider = builder.c;
            d boundFactory = new d(storedContext, sharedProvider, new p1.c_2(7), 25);
            g5.a_2 contextBoundProvider = builder.e;
            m_2 mainComponent = new m_2(baseProvider, contextBoundProvider, boundFactory, sharedProvider, sharedProvider);
            d3.c_2 wiredComponent = new d3.c_2();
            wiredComponent.P = storedContext;
            wiredComponent.Q = contextBoundProvider;
            wiredComponent.R = sharedProvider;
            wiredComponent.S = boundFactory;
            wiredComponent.T = baseProvider;
            wiredComponent.U = sharedProvider;
            p_2 combinedProvider = new p_2(baseProvider, sharedProvider, boundFactory, sharedProvider);
            builder.g = q2.a_2.a(new d(mainComponent, wiredComponent, combinedProvider, 16));
            return builder;
        }
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    }

    public long enqueueDownload(String url, String fileName, String title) {
        // Updates go to the app's external files directory.
        Context context = this.context;
        // getExternalFilesDir returns null when shared storage is unavailable; the method then
        // logs and returns 0 instead of a download id.
        File directory = context.getExternalFilesDir("updates");
        if (directory == null) {
            DownloadLog.error("No storage available for the download");
            return 0L;
        }
        // The result of mkdirs is ignored; when the folder already exists it does nothing.
        directory.mkdirs();
        File target = new File(directory, fileName);
        target.delete(); // replace any earlier file of the same name

        // Marks the file as an APK, keeps the notification after completion, allows metered and
        // roaming networks, and points the manager straight at the target file computed above.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(target))
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true);
        // getClass() throws NullPointerException when the service is absent, before the cast can
        // run.
        Object systemService = context.getSystemService("download");
        systemService.getClass();
        // The returned id is what queryDownload and the "remove" channel method later take.
        return ((DownloadManager) systemService).enqueue(request);
    }

    /**
     * Snapshot of one download: `{state, received, total, reason, path}`.
     * State is one of `pending|running|paused|successful|failed|missing`.
     */
    public Map queryDownload(long id) throws IOException {
        Object systemService = this.context.getSystemService("download");
        systemService.getClass();
        // Filtering by id gives at most one row; an unknown or already removed id yields an empty
        // cursor and the "missing" map.
        Cursor query = ((DownloadManager) systemService).query(new DownloadManager.Query().setFilterById(id));
        if (query != null) {
            Map map;
            try {
                if (query.moveToFirst()) {
                    int status = query.getInt(query.getColumnIndexOrThrow("status"));
                    String uri = query.getString(query.getColumnIndexOrThrow("local_uri"));
                    map = MapUtils.mapOf(
                            new NameValuePair("state", status != DownloadManager.STATUS_PENDING ? (status == DownloadManager.STATUS_RUNNING ? "running" : (status == DownloadManager.STATUS_PAUSED ? "paused" : (status == DownloadManager.STATUS_SUCCESSFUL ? "successful" : "failed"))) : "pending"),
                            new NameValuePair("received", query.getLong(query.getColumnIndexOrThrow("bytes_so_far"))),
                            new NameValuePair("total", query.getLong(query.getColumnIndexOrThrow("total_size"))),
                            new NameValuePair("reason", query.getLong(query.getColumnIndexOrThrow("reason"))),
                            new NameValuePair("path", uri != null ? Uri.parse(uri).getPath() : null));
                } else {
                    map = Collections.singletonMap("state", "missing");
                }
            } catch (Throwable t) {
                // The cursor is closed on the error path too, and the original throwable
                // propagates. A failing close is added to it as suppressed and does not replace it.
                try {
                    throw t;
                } finally {
                    try {
                        query.close();
                    } catch (Throwable th) {
                        ExceptionsKt.addSuppressed(t, th);
                    }
                }
            }
            // On the normal path the cursor is closed here, after the map is built.
            query.close();
            return map;
        }
        // A null cursor is reported the same way as an id with no row.
        Map missing = Collections.singletonMap("state", "missing");
        missing.getClass();
        return missing;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Context context = this.context;
        call.getClass();
        // Every branch runs inside this try, so a missing argument (a failing getClass() null
        // check or a null id reaching longValue) or a DownloadManager failure becomes a "download"
        // error carrying the exception message.
        try {
            String task = call.method;
            if (task.equals("directory")) {
                File externalFilesDir = context.getExternalFilesDir("updates");
                // Replies null when external storage is unavailable.
                result.success(externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null);
            } else if (task.equals("enqueue")) {
                String url = (String) call.argument("url");
                url.getClass();
                String fileName = (String) call.argument("fileName");
                fileName.getClass();
                String title = (String) call.argument("title");
                title.getClass();
                // The reply is the download id, or 0 when no storage was available.
                result.success(enqueueDownload(url, fileName, title));
            } else if (task.equals("query")) {
                Number idNumber = (Number) call.argument("id");
                // The id is read as Number because the Flutter codec may deliver an Integer or a
                // Long.
                result.success(queryDownload(idNumber.longValue()));
            } else if (task.equals("remove")) {
                Object systemService = context.getSystemService("download");
                systemService.getClass();
                DownloadManager downloadManager = (DownloadManager) systemService;
                Number idNumber = (Number) call.argument("id");
                // remove's returned count is ignored, so the reply is null whether or not the id
                // existed.
                downloadManager.remove(idNumber.longValue());
                result.success(null);
            } else {
                result.notImplemented();
            }
        } catch (Exception e) {
            result.error("download", e.getMessage(), null);
        }
    }
}
