/*
 * A content provider that holds no data. The platform creates it as the app starts, and onCreate
 * then reads the provider's own manifest meta-data and gives that bundle to AppInitializer, which
 * makes the Initializers named there. Every data method throws, so queries, inserts, updates,
 * deletes and type lookups all fail.
 */
package app.startup;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import exceptions.InitializationException;

/** Runs the Initializers named in its manifest meta-data when the app starts. */
public final class InitializationProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        try {
            // This provider's own component name, which is needed to look up its manifest entry.
            ComponentName component = new ComponentName(getContext(), getClass());
            AppInitializer.getInstance(getContext()).discoverInitializers(getContext().getPackageManager()
                    .getProviderInfo(component, PackageManager.GET_META_DATA).metaData);
        } catch (PackageManager.NameNotFoundException e) {
            // If the provider cannot find its own entry, start-up stops with an unchecked error
            // instead of skipping the initializers.
            throw new InitializationException(e);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public String getType(Uri uri) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new IllegalStateException("Not allowed.");
    }
}
