/*
 * Launches the app under Robolectric with a fake USB device and a bonded Bluetooth device, then
 * sends scripted calls to the activity's messenger and prints each reply. Setup order matters.
 * Permissions, the USB device and the Bluetooth state are all arranged before the
 * InitializationProvider is created and before start() brings up the activity, so startup code
 * sees them from the beginning. Each call goes through TillTest.call, and its reply is written to
 * standard output.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbManager;

import app.startup.InitializationProvider;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric with a USB printer 1208:514 and a bonded Bluetooth printer
 * attached, then plays the Dart side: sends each call of -Dcalls ("channel method key=value ...",
 * calls separated by ";"; whole numbers are sent as ints, "bytes" as its UTF-8 bytes) to
 * MainActivity's messenger and prints the reply. Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends TillTest {
    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth permissions are granted before startup so the app does not stop at a
        // permission check.
        shadowOf(app).grantPermissions(PrinterChannelTest.BLUETOOTH_PERMISSIONS);
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(PrinterChannelTest.usbDevice(
                "/dev/bus/usb/001/002", 1208, 514, PrinterChannelTest.usbInterface(0, 7, 0x01)), true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt printer");
        // The device is given the IMAGING major class and a name, then listed as bonded, so that
        // it appears in bonded-device queries.
        shadowOf(printer).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.Major.IMAGING));
        shadowOf(adapter).setBondedDevices(Set.of(printer));
        // The content provider is created before start(), just as Android creates providers before
        // the first activity.
        Robolectric.setupContentProvider(InitializationProvider.class);
        start();
        // Without -Dcalls, a single call to usbDevices on the printer channel is sent, with no
        // arguments. Each ";"-separated call needs at least a channel and a method word.
        for (String line : System.getProperty("calls", "com.example.till/printer usbDevices").split(";")) {
            String[] words = line.trim().split("\\s+");
            Map<String, Object> args = new LinkedHashMap<>();
            for (int i = 2; i < words.length; i++) {
                // Each argument word must contain "="; the key is everything before the first "=",
                // and the value keeps any later "=" signs.
                String key = words[i].substring(0, words[i].indexOf('='));
                String value = words[i].substring(key.length() + 1);
                // For example "bytes=Hi copies=2 name=-3x" gives the UTF-8 bytes of "Hi", the int
                // 2 and the string "-3x". A digit string too large for an int makes
                // Integer.valueOf throw.
                args.put(key, key.equals("bytes") ? value.getBytes(StandardCharsets.UTF_8)
                        : value.matches("-?\\d+") ? (Object) Integer.valueOf(value) : value);
            }
            // A call with no arguments sends null rather than an empty map.
            System.out.println(words[0] + " " + words[1] + " -> " + call(words[0], words[1], args.isEmpty() ? null : args));
        }
    }
}
