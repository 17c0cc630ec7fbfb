/*
 * Checks start-up initialization under Robolectric. Setting up InitializationProvider must create
 * EmojiCompat through EmojiCompatInitializer and let its metadata load.
 * AppInitializer.discoverInitializers, given a Bundle of class names, must create each Initializer
 * once, after its dependencies, and must fail with InitializationException on a dependency cycle
 * or an unknown class. The nested Initializers add their class to created when create runs, so
 * that list shows the order of creation. AppInitializer.instance and created are static, so setUp
 * resets both before each test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.emoji2.text.EmojiCompat;

import app.startup.AppInitializer;
import app.startup.EmojiCompatInitializer;
import app.startup.InitializationProvider;
import app.startup.Initializer;

import exceptions.InitializationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start-up provider and the Initializers AppInitializer discovers. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    static final List<Class<?>> created = new ArrayList<>();

    public static class First implements Initializer {
        @Override
        public List dependencies() {
            return Collections.emptyList();
        }

        @Override
        public Object create(Context context) {
            // getClass() rather than First.class, so each subclass records itself even though only
            // First defines create.
            created.add(getClass());
            return "first";
        }
    }

    public static class Second extends First {
        @Override
        public List dependencies() {
            return List.of(First.class);
        }
    }

    /**
     * CycleA and CycleB depend on each other, so neither can be created before the other.
     */
    public static class CycleA extends First {
        @Override
        public List dependencies() {
            return List.of(CycleB.class);
        }
    }

    public static class CycleB extends First {
        @Override
        public List dependencies() {
            return List.of(CycleA.class);
        }
    }

    @Before
    public void setUp() {
        AppInitializer.instance = null;
        created.clear();
    }

    /**
     * Marks each name with "androidx.startup"; entries with any other value are skipped, as
     * initializersRunOnceDependenciesFirst shows.
     */
    static Bundle named(String... classes) {
        Bundle bundle = new Bundle();
        for (String name : classes) {
            bundle.putString(name, "androidx.startup");
        }
        return bundle;
    }

    @Test
    public void providerRunsTheAppsInitializerAtStart() throws InterruptedException {
        // Installing a package under the provider name makes the stub DefaultEmojiCompatConfig
        // load succeed with this PackageInfo.
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(provider);
        // Robolectric creates the provider and calls its onCreate, which is expected to fill
        // AppInitializer.instance.
        Robolectric.setupContentProvider(InitializationProvider.class);
        EmojiCompat emojiCompat = (EmojiCompat) AppInitializer.instance.initialized.get(EmojiCompatInitializer.class);
        assertSame(EmojiCompat.instance, emojiCompat);
        // The load may end after the provider returns, so poll up to 100 times, 50 ms apart, about
        // five seconds in all.
        for (int i = 0; i < 100 && emojiCompat.metadata == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(provider.packageName, ((PackageInfo) emojiCompat.metadata).packageName);
    }

    @Test
    public void initializersRunOnceDependenciesFirst() {
        // Second is listed first and depends on First, yet First must run before it and only once.
        Bundle bundle = named(Second.class.getName(), First.class.getName());
        // This entry is ignored because of its value; the same name marked "androidx.startup"
        // fails with ClassNotFoundException below.
        bundle.putString("app.NoSuchInitializer", "other");
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).discoverInitializers(bundle);
        assertEquals(List.of(First.class, Second.class), created);
    }

    /**
     * Any other exception, or no failure at all, fails the test.
     */
    static Throwable failure(Bundle bundle) {
        try {
            AppInitializer.getInstance(RuntimeEnvironment.getApplication()).discoverInitializers(bundle);
        } catch (InitializationException e) {
            return e;
        }
        throw new AssertionError("no failure");
    }

    @Test
    public void cyclesAndUnknownClassesFail() {
        // The cycle message is on the innermost cause, so the chain is unwrapped to reach it.
        Throwable cause = failure(named(CycleA.class.getName()));
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        assertEquals("Cannot initialize app.StartupTest$CycleA. Cycle detected.", cause.getMessage());
        assertTrue(failure(named("app.NoSuchInitializer")).getCause() instanceof ClassNotFoundException);
    }
}
