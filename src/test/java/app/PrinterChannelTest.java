/*
 * Calls each printer-channel method through MainActivity and checks both the reply and what
 * reached the device. Two shadows registered by @Config copy USB bulk transfers and Bluetooth
 * socket writes into one static buffer, which setUp empties before each test. A success reply is a
 * one-element list, an error is a code, a message and null details, and an unknown method yields
 * null.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/** Each job of "com.example.till/printer", through MainActivity, with Robolectric's shadows as the devices. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PrinterChannelTest.RecordingUsbConnection.class, PrinterChannelTest.RecordingSocket.class})
public class PrinterChannelTest extends TillTest {
    // Must equal MainActivity.PRINTER_CHANNEL.
    static final String PRINTER = "com.example.till/printer";
    // setUp grants both; tests deny them to reach the permission request and the empty scan.
    static final String[] BLUETOOTH_PERMISSIONS = {
            "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"};
    /** What the printers were sent. */
    static final ByteArrayOutputStream written = new ByteArrayOutputStream();

    @Implements(UsbDeviceConnection.class)
    public static class RecordingUsbConnection extends ShadowUsbDeviceConnection {
        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            // Only the offset..length slice is kept, so a receipt sent in several transfers is
            // rebuilt whole and in order.
            written.write(buffer, offset, length);
            return length;
        }
    }

    @Implements(BluetoothSocket.class)
    public static class RecordingSocket extends ShadowBluetoothSocket {
        @Implementation
        protected OutputStream getOutputStream() {
            // Closing a ByteArrayOutputStream does nothing, so the bytes stay readable after the
            // sender closes its stream.
            return written;
        }
    }

    Application app;
    BluetoothAdapter adapter;
    UsbManager usb;

    @Before
    public void setUp() {
        // written is static, so bytes from an earlier test would otherwise spoil the array
        // comparisons.
        written.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(BLUETOOTH_PERMISSIONS);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
    }

    // ok(null) is the reply of a job with no result.
    static List<Object> ok(Object value) {
        return Collections.singletonList(value);
    }

    // Its three parts match the arguments of ResultSink.fail.
    static List<Object> error(String code, String message) {
        return Arrays.asList(code, message, null);
    }

    // One bulk endpoint with maximum packet size 64, so a device's direction depends only on
    // endpointAddress.
    static UsbInterface usbInterface(int id, int interfaceClass, int endpointAddress) {
        UsbInterface usbInterface = new UsbInterface(id, 0, null, interfaceClass, 0, 0);
        // attributes 2: a bulk endpoint; address bit 7 set: IN, clear: OUT
        usbInterface.setEndpoints(new Parcelable[]{new UsbEndpoint(endpointAddress, 2, 64, 0)});
        return usbInterface;
    }

    // Tests match devices by vendorId and productId; the name is only a bus path.
    static UsbDevice usbDevice(String name, int vendorId, int productId, UsbInterface... interfaces) {
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0, 0);
        configuration.setInterfaces(interfaces);
        return new UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, null, null, "1.0",
                new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new android.hardware.usb.IUsbSerialReader.Default());
    }

    Map<String, Object> usbArgs(byte[] bytes) {
        return Map.of("vendorId", 1208, "productId", 514, "bytes", bytes);
    }

    @Test
    public void usbDevicesListsTheDevicesWithABulkOutEndpoint() {
        shadowOf(usb).addOrUpdateUsbDevice(usbDevice("/dev/bus/usb/001/002", 1208, 514, usbInterface(0, 7, 0x01)), true);
        // Its only endpoint is IN, so it is left out of the list.
        shadowOf(usb).addOrUpdateUsbDevice(usbDevice("/dev/bus/usb/001/003", 1, 2, usbInterface(0, 3, 0x81)), true);
        start();
        // The name shows the ids in hex: 1208 is 0x04B8 and 514 is 0x0202.
        assertEquals(ok(List.of(Map.of("vendorId", 1208, "productId", 514, "name", "USB printer 04B8:0202",
                "isPrinter", true))), call(PRINTER, "usbDevices", null));
    }

    @Test
    public void usbSendWritesTheBytesToThePrinter() {
        shadowOf(usb).addOrUpdateUsbDevice(usbDevice("/dev/bus/usb/001/002", 1208, 514, usbInterface(0, 7, 0x01)), true);
        start();
        // The whole 40000-byte array must reach written in order, however the sender splits it.
        byte[] receipt = new byte[40000];
        Arrays.fill(receipt, (byte) 'x');
        assertEquals(ok(null), call(PRINTER, "usbSend", usbArgs(receipt)));
        assertArrayEquals(receipt, written.toByteArray());
        // No device with vendor 1 and product 2 is attached here, so this send fails.
        assertEquals(error("printer", "The USB printer is not connected."),
                call(PRINTER, "usbSend", Map.of("vendorId", 1, "productId", 2, "bytes", receipt)));
    }

    /** Sends to the printer that has no permission yet, and answers the permission request. */
    Object usbSendAnswered(UsbDevice device, boolean granted) {
        // The reply stays empty while the job waits for the permission answer, so send is used
        // here and await collects the reply at the end.
        AtomicReference<Object[]> reply = send(PRINTER, "usbSend", usbArgs(new byte[]{1, 2, 3}));
        // Must use the action the job's receiver listens for; setPackage keeps the broadcast
        // inside this app.
        Intent answer = new Intent("com.example.till.USB_PERMISSION").setPackage(app.getPackageName());
        long end = System.currentTimeMillis() + 10000;
        // The job registers its receiver on another thread, and a broadcast sent before that would
        // be lost, so this polls for up to 10 seconds.
        while (!shadowOf(app).hasReceiverForIntent(answer) && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // Runs whatever the job posted to the main thread before the answer goes out.
        shadowOf(Looper.getMainLooper()).idle();
        if (granted) {
            // Set before the broadcast releases the job, so the job finds the device allowed when
            // it continues.
            shadowOf(usb).addOrUpdateUsbDevice(device, true);
        }
        // Without this extra, PermissionReceiver reads the answer as denied.
        app.sendBroadcast(answer.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
        return await(reply);
    }

    @Test
    public void usbSendAsksForPermissionAndFollowsTheAnswer() {
        UsbDevice device = usbDevice("/dev/bus/usb/001/002", 1208, 514, usbInterface(0, 7, 0x01));
        shadowOf(usb).addOrUpdateUsbDevice(device, false);
        start();
        // A denial ends the job with this error.
        assertEquals(error("printer", "USB access to the printer was not allowed."), usbSendAnswered(device, false));
        assertEquals(0, written.size());
        // Asked again and granted this time, the same send succeeds.
        assertEquals(ok(null), usbSendAnswered(device, true));
        assertArrayEquals(new byte[]{1, 2, 3}, written.toByteArray());
    }

    // Not bonded unless a test adds it to the adapter's bonded set.
    BluetoothDevice bluetoothDevice(String address, String name, int type) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(type);
        return device;
    }

    @Test
    public void bluetoothDevicesListsTheBondedClassicDevices() {
        BluetoothDevice printer = bluetoothDevice("00:11:22:33:44:01", "TM-P20", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(printer).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.Major.IMAGING));
        BluetoothDevice tag = bluetoothDevice("00:11:22:33:44:02", "Tag", BluetoothDevice.DEVICE_TYPE_LE);
        // Both devices are bonded, but only the classic one is expected back.
        shadowOf(adapter).setBondedDevices(new HashSet<>(List.of(printer, tag)));
        start();
        assertEquals(ok(Map.of("enabled", true, "devices", List.of(
                        Map.of("name", "TM-P20", "address", "00:11:22:33:44:01", "isPrinter", true)))),
                call(PRINTER, "bluetoothDevices", null));
        // With Bluetooth off the call still succeeds, reporting enabled false and no devices.
        shadowOf(adapter).setEnabled(false);
        assertEquals(ok(Map.of("enabled", false, "devices", List.of())), call(PRINTER, "bluetoothDevices", null));
    }

    @Test
    public void bleScanReportsTheNamedDevicesSeen() {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        BluetoothDevice named = bluetoothDevice("00:11:22:33:44:01", "MPT-II", BluetoothDevice.DEVICE_TYPE_LE);
        // advertises the name "Kitchen" and the 16-bit service ff00
        ScanRecord record = ScanRecord.parseFromBytes(new byte[]{8, 0x09, 'K', 'i', 't', 'c', 'h', 'e', 'n', 3, 0x03, 0x00, (byte) 0xff});
        shadowOf(scanner).addScanResult(new ScanResult(named, null, -50, 0));
        // Has no device name, so it is reported under the name in its scan record.
        shadowOf(scanner).addScanResult(new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:02"), record, -50, 0));
        // Has neither a device name nor a record, so it is not reported.
        shadowOf(scanner).addScanResult(new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:03"), null, -50, 0));
        start();
        Map<?, ?> scan = (Map<?, ?>) ((List<?>) call(PRINTER, "bleScan", Map.of("seconds", 1))).get(0);
        assertEquals(true, scan.get("enabled"));
        // Compared as sets, so the order in which devices are reported does not matter.
        assertEquals(Set.of(Map.of("id", "00:11:22:33:44:01", "name", "MPT-II", "isPrinter", true),
                        Map.of("id", "00:11:22:33:44:02", "name", "Kitchen", "isPrinter", true)),
                new HashSet<>((List<?>) scan.get("devices")));
        // Without the scan permission the call still succeeds, with enabled true and no devices.
        shadowOf(app).denyPermissions("android.permission.BLUETOOTH_SCAN");
        assertEquals(ok(Map.of("enabled", true, "devices", List.of())), call(PRINTER, "bleScan", Map.of("seconds", 1)));
    }

    @Test
    public void bluetoothPermissionAsksForWhatIsMissing() {
        start();
        assertEquals(ok(true), call(PRINTER, "bluetoothPermission", null));
        shadowOf(app).denyPermissions(BLUETOOTH_PERMISSIONS);
        // Denied, the job asks the activity and keeps its callback pending, so no reply has come
        // yet.
        AtomicReference<Object[]> reply = send(PRINTER, "bluetoothPermission", null);
        assertNull(reply.get());
        // This is the code MainActivity compares with
        // PrinterManager.PRINTER_PERMISSION_REQUEST_CODE; any other code would leave the callback
        // pending.
        assertEquals(7301, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Granted on the shadow first, since MainActivity answers with a fresh permission check,
        // not with grantResults.
        shadowOf(app).grantPermissions(BLUETOOTH_PERMISSIONS);
        activity.onRequestPermissionsResult(7301, BLUETOOTH_PERMISSIONS, new int[]{0, 0});
        assertEquals(ok(true), await(reply));
        // Cleared after answering, so a repeated result cannot reply twice.
        assertNull(activity.printerManager.pendingPermissionCallback);
    }

    @Test
    public void bluetoothSendWritesTheBytesToTheSocket() {
        // Never bonded; the send reaches it by address alone.
        bluetoothDevice("00:11:22:33:44:01", "TM-P20", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        start();
        byte[] receipt = new byte[10000];
        Arrays.fill(receipt, (byte) 'y');
        Map<String, Object> args = Map.of("address", "00:11:22:33:44:01", "bytes", receipt);
        assertEquals(ok(null), call(PRINTER, "bluetoothSend", args));
        assertArrayEquals(receipt, written.toByteArray());
        shadowOf(adapter).setEnabled(false);
        // With Bluetooth off, the same send fails with this error.
        assertEquals(error("printer", "Bluetooth is off. Turn it on to print."), call(PRINTER, "bluetoothSend", args));
    }

    /** A BLE printer that connects and offers a service ff00 with characteristic ff02 of these properties. */
    BluetoothDevice blePrinter(String address, int properties) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"), 0);
        service.addCharacteristic(new BluetoothGattCharacteristic(
                UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb"), properties, 0));
        BluetoothDevice device = bluetoothDevice(address, "MPT-II", BluetoothDevice.DEVICE_TYPE_LE);
        // Each connect adds the service before reporting status 0 and state 2, the platform's
        // success and connected values, so a service lookup after connecting finds ff00.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 0, 2);
        });
        return device;
    }

    @Test
    public void bleSendWritesTheBytesInMtuSizedChunks() {
        BluetoothDevice printer = blePrinter("00:11:22:33:44:01", BluetoothGattCharacteristic.PROPERTY_WRITE);
        // Its characteristic can only be read, so sending to it fails.
        blePrinter("00:11:22:33:44:02", BluetoothGattCharacteristic.PROPERTY_READ);
        start();
        byte[] receipt = new byte[600];
        // Byte i holds i modulo 256, so a compared slice shows which part of the receipt it came
        // from.
        for (int i = 0; i < receipt.length; i++) {
            receipt[i] = (byte) i;
        }
        assertEquals(ok(null), call(PRINTER, "bleSend", Map.of("id", "00:11:22:33:44:01", "bytes", receipt)));
        // an MTU of 517 gives 512-byte chunks: the last one holds the other 88 bytes
        assertArrayEquals(Arrays.copyOfRange(receipt, 512, 600),
                shadowOf(shadowOf(printer).getBluetoothGatts().get(0)).getLatestWrittenBytes());
        assertEquals(error("printer", "This Bluetooth device can't take print jobs."),
                call(PRINTER, "bleSend", Map.of("id", "00:11:22:33:44:02", "bytes", receipt)));
    }

    @Test
    public void openBluetoothSettingsStartsTheSettingsScreen() {
        start();
        assertEquals(ok(null), call(PRINTER, "openBluetoothSettings", null));
        // The activity asked to open the system Bluetooth settings screen.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void unknownMethodsAndMissingArgumentsAreAnswered() {
        start();
        assertNull(call(PRINTER, "cutPaper", null));
        // With no address or bytes, the call is answered with an error whose code is printer.
        assertEquals("printer", ((List<?>) call(PRINTER, "bluetoothSend", Map.of())).get(0));
    }
}
