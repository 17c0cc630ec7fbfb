/*
 * Exercises small public entry points through the app as TillTest starts it. These cover the
 * accessibility channel, version parsing, tracked service binding, mapping exceptions to error
 * codes, and the generated config messages with their growable float lists. Most checks call the
 * method directly. The message checks read private fields by reflection through field, because
 * those fields are not otherwise visible. The accessibility test must call start() first so that
 * activity and its engine exist.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.printer.ErrorReporter;
import app.proto.DetectorConfig;
import app.proto.ScanConfig;

import builders.DetectorConfigBuilder;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.FloatArrayList;

import connection.ConnectionTracker;

import io.flutter.view.AccessibilityBridge.Action;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scanner.CameraException;
import scanner.MobileScannerException;
import scanner.NoCameraException;

import scheduling.VersionParser;

import services.ServiceCallback;

import versioning.Version;

/** The accessibility channel and the small public calls. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest extends TillTest {
    @Test
    public void accessibilityActionsReachFlutterJni() {
        start();
        // The channel records each dispatch as an argument array in flutterJNI.dispatched. A plain
        // action is stored with null in place of its arguments.
        activity.engine.accessibilityChannel.performAction(7, Action.TAP);
        activity.engine.accessibilityChannel.performActionWithArgs(7, Action.SET_TEXT, "Table 4");
        List<Object[]> dispatched = activity.engine.flutterJNI.dispatched;
        assertEquals(Arrays.asList(7, Action.TAP, null), Arrays.asList(dispatched.get(0)));
        assertEquals(Arrays.asList(7, Action.SET_TEXT, "Table 4"), Arrays.asList(dispatched.get(1)));
        // Announcements reach the messenger but reply with null.
        assertNull(call("flutter/accessibility", "announce", null));
    }

    @Test
    public void versionsNeedThreeNumbers() {
        Version version = VersionParser.parseVersion("1.2.3-beta");
        // "1.2.3-beta" splits into three integers, and the text after the hyphen becomes the
        // suffix. A version with no hyphen gets an empty suffix, not null, as the next line shows.
        assertEquals(Arrays.asList(1, 2, 3, "beta"), Arrays.asList(version.major, version.minor, version.patch, version.suffix));
        assertEquals("", VersionParser.parseVersion("10.0.1").suffix);
        // The parser needs exactly three dot-separated numbers with nothing before them. Two
        // parts, a leading letter, an empty string and null all give null rather than throwing.
        for (String bad : new String[]{"1.2", "v1.2.3", "", null}) {
            assertNull(VersionParser.parseVersion(bad));
        }
    }

    /**
     * A callback that does nothing, used only so bindings can be told apart by identity.
     */
    static class Connection implements ServiceCallback {
        @Override
        public void onServiceConnected(ComponentName name, android.os.IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Test
    public void bindTrackedSkipsStoppedPackages() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "com.example.stopped";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = stopped.packageName;
        // FLAG_STOPPED on the installed package is what makes bindTracked refuse the bind, return
        // false and bind nothing.
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(stopped);
        ConnectionTracker tracker = new ConnectionTracker();
        Intent toStopped = new Intent().setComponent(new ComponentName(stopped.packageName, "S"));
        assertFalse(tracker.bindTracked(app, "t", toStopped, new Connection(), null));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        List<Runnable> ran = new ArrayList<>();
        // Records every command it is given and runs it on the spot, so the test can count how
        // often the executor was used.
        Executor executor = command -> {
            ran.add(command);
            command.run();
        };
        Connection withExecutor = new Connection();
        Intent toUnknown = new Intent().setComponent(new ComponentName("com.example.unknown", "S"));
        // A component whose package is not installed still binds. Only the stopped flag blocks
        // binding, not a missing package.
        assertTrue(tracker.bindTracked(app, "t", toUnknown, withExecutor, executor));
        Connection plain = new Connection();
        assertTrue(tracker.bindTracked(app, "t", toUnknown, plain, null));
        // Bindings are asserted only after the main looper is idled, because the shadow completes
        // them through queued messages.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(withExecutor, plain), shadowOf(app).getBoundServiceConnections());
        // Only the bind that passed an executor ran through it; a null executor falls back to the
        // plain bind.
        assertEquals(1, ran.size());

        // Makes unbind throw IllegalArgumentException. unbindQuietly must absorb it, because any
        // throw here would fail the test.
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        tracker.unbindQuietly(app, plain);
    }

    @Test
    public void errorReporterMapsExceptionsToCodes() {
        List<Object> failures = new ArrayList<>();
        for (Exception e : new Exception[]{new MobileScannerException(), new CameraException(), new NoCameraException(),
                new IOException()}) {
            // With the exception passed first, ErrorReporter maps the scanner exception types to
            // fixed codes and messages. Any other exception, including IOException, gets the
            // generic code.
            new ErrorReporter(e, (code, message, details) -> failures.add(code + ": " + message)).run();
        }
        assertEquals(List.of("MOBILE_SCANNER_ALREADY_STARTED_ERROR: The scanner was already started.",
                "MOBILE_SCANNER_CAMERA_ERROR: An error occurred when opening the camera.",
                "MOBILE_SCANNER_NO_CAMERA_ERROR: No cameras available.",
                "MOBILE_SCANNER_GENERIC_ERROR: An unknown error occurred."), failures);
        failures.clear();
        for (Exception e : new Exception[]{new IOException("Paper out."), new IOException()}) {
            // With the reporter passed first, every exception is reported under the "printer"
            // code. The exception's own message is used when it has one, otherwise a fixed
            // fallback.
            new ErrorReporter((code, message, details) -> failures.add(code + ": " + message), e).run();
        }
        assertEquals(List.of("printer: Paper out.", "printer: The printer could not be reached."), failures);
    }

    /**
     * Reads a private field by name. It uses getDeclaredField, so it finds only fields declared on
     * the runtime class itself, not inherited ones.
     */
    static Object field(Object message, String name) throws ReflectiveOperationException {
        Field field = message.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(message);
    }

    @Test
    public void scanAndDetectorConfigsBuildAndGrow() throws ReflectiveOperationException {
        ScanConfig.Builder builder = ScanConfig.newBuilder();
        ScanConfig config = builder.instance;
        // A new builder works on its own instance, so setters never touch the shared default.
        assertNotSame(builder.defaultInstance, config);
        ScanConfig.setFlags(config, 5);
        ScanConfig.setLimit(config, 40);
        // After both setters, the presence bitField reads 3, and flags and limit hold the values
        // set.
        assertEquals(Arrays.asList(3, 5, 40),
                Arrays.asList(field(config, "bitField"), field(config, "flags"), field(config, "limit")));
        // Eleven adds push the list past whatever its starting capacity is; the last element, at
        // index 10, must still read 10.
        for (int i = 0; i < 11; i++) {
            ScanConfig.addLeftValue(config, i);
        }
        ScanConfig.addRightValue(config, 0.5f);
        FloatArrayList left = (FloatArrayList) field(config, "leftValues");
        assertEquals(11, left.size);
        assertEquals(10f, left.array[10], 0f);
        assertEquals(1, ((FloatArrayList) field(config, "rightValues")).size);
        // The default instance keeps the shared empty list, so the adds above copied it first
        // instead of writing into it.
        assertSame(FloatArrayList.EMPTY_LIST, field(builder.defaultInstance, "leftValues"));
        assertEquals(0, FloatArrayList.EMPTY_LIST.size);

        DetectorConfig detector = new DetectorConfig();
        // A freshly constructed DetectorConfig starts with level 1, threshold 0.75f and enabled
        // true, not zero values.
        assertEquals(Arrays.asList(1, 0.75f, true),
                Arrays.asList(field(detector, "level"), field(detector, "threshold"), field(detector, "enabled")));
        DetectorConfigBuilder detectorBuilder = (DetectorConfigBuilder) detector.createBuilder();
        assertNotSame(detectorBuilder.defaultInstance, detectorBuilder.instance);
    }
}
