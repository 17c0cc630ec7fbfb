/*
 * Runs the startup initializers named in a metadata bundle, each at most once per process. A
 * lazily created singleton keeps a set of discovered classes and a map from each class to its
 * created result. discoverInitializers fills the set and then calls initializeComponent on each
 * entry. initializeComponent builds dependencies depth-first before the component itself, caches
 * each result, and uses a set of classes in progress to detect cycles.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.zexpro.zex_pos.R;

import common.TraceSupport;

import exceptions.InitializationException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {

    /**
     * Volatile so that the unlocked first check in getInstance sees a fully built instance; only
     * the first caller's context is ever used.
     */
    public static volatile AppInitializer instance;
    public static final Object LOCK = new Object();
    public final Context context;
    public final HashSet discovered;
    public final HashMap initialized;

    public AppInitializer(Context context) {
        // Stores the application context, since the singleton outlives the component whose context
        // was passed in.
        this.context = context.getApplicationContext();
        this.discovered = new HashSet();
        this.initialized = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverInitializers(Bundle bundle) {
        String string = this.context.getString(R.string.androidx_startup);
        if (bundle == null) {
            // A null bundle discovers and initializes nothing.
            return;
        }
        try {
            // Tracks the classes on the current initialization path; it is shared across all
            // discovered roots and is empty again after each successful root.
            HashSet hashSet = new HashSet();
            Iterator it = bundle.keySet().iterator();
            // Metadata keys whose value is the startup marker name initializer classes.
            while (it.hasNext()) {
                String str = (String) it.next();
                if (string.equals(bundle.getString(str, null))) {
                    Class cls = Class.forName(str);
                    if (Initializer.class.isAssignableFrom(cls)) {
                        this.discovered.add(cls);
                    }
                }
            }
            Iterator it2 = this.discovered.iterator();
            while (it2.hasNext()) {
                // HashSet order is unspecified, so correct order relies on each initializer
                // listing its dependencies, which initializeComponent creates first.
                initializeComponent((Class) it2.next(), hashSet);
            }
        } catch (ClassNotFoundException e) {
            throw new InitializationException((Throwable) e);
        }
    }

    public final Object initializeComponent(Class cls, HashSet hashSet) {
        boolean tracing = TraceSupport.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(TraceSupport.sectionName(cls.getSimpleName()));
            }
            if (!hashSet.contains(cls)) {
                HashMap hashMap = this.initialized;
                if (!hashMap.containsKey(cls)) {
                    hashSet.add(cls);
                    try {
                        // Requires a no-argument constructor; reflection failures, like any other
                        // failure in this block, surface as InitializationException.
                        Initializer initializer = (Initializer) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                        List dependencies = initializer.dependencies();
                        if (!dependencies.isEmpty()) {
                            Iterator it = dependencies.iterator();
                            while (it.hasNext()) {
                                Class cls2 = (Class) it.next();
                                if (!hashMap.containsKey(cls2)) {
                                    initializeComponent(cls2, hashSet);
                                }
                            }
                        }
                        Object result = initializer.create(this.context);
                        hashSet.remove(cls);
                        hashMap.put(cls, result);
                        return result;
                    } catch (Throwable throwable) {
                        throw new InitializationException(throwable);
                    }
                }
                Object obj = hashMap.get(cls);
                return obj;
            }
            // Reached when cls is already on the path: if A depends on B and B depends on A, the
            // inner call for A throws here, and the catch blocks for B and then A each wrap the
            // error in InitializationException.
            throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
        } finally {
            Trace.endSection();
        }
    }
}
