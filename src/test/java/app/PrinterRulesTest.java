/*
 * Checks the selection rules that the printer code relies on, driving each rule directly with
 * fabricated Android objects under Robolectric. BlePrinterHelper picks a GATT characteristic to
 * write to, PrinterManager picks a USB interface, and BleScanCallback decides which scan results
 * count as printers. Each test builds its inputs with small factories. For USB the factories come
 * from PrinterChannelTest; for GATT they are the helpers in this class. Each test then asserts
 * exactly which object comes back. The tests share no state, so they can run in any order.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.hardware.usb.UsbInterface;
import android.os.ParcelUuid;

import app.printer.BlePrinterHelper;
import app.printer.BleScanCallback;
import app.printer.GattCallback;
import app.printer.PrinterManager;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** The rules the printer jobs rest on: which characteristic, endpoint and scanned device they pick. */
@RunWith(RobolectricTestRunner.class)
public class PrinterRulesTest {
    /**
     * Adds a new characteristic to the given service so that it is discovered along with it. The
     * properties argument takes BluetoothGattCharacteristic property bits: 4 is
     * PROPERTY_WRITE_NO_RESPONSE and 8 is PROPERTY_WRITE.
     */
    static BluetoothGattCharacteristic characteristic(BluetoothGattService service, String uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties, 0);
        service.addCharacteristic(characteristic);
        return characteristic;
    }

    static BluetoothGattService service(String uuid) {
        return new BluetoothGattService(UUID.fromString(uuid), 0);
    }

    /**
     * Builds a shadow GATT connection whose discovered services are the given ones, in the order
     * given. That order matters, because the assertions check whether the helper keeps it or
     * overrides it.
     */
    static BluetoothGatt gatt(BluetoothGattService... services) {
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01"));
        // A callback has to be registered on the shadow, or the discovery result would have
        // nowhere to go.
        shadowOf(gatt).setGattCallback(new GattCallback());
        for (BluetoothGattService service : services) {
            shadowOf(gatt).addDiscoverableService(service);
        }
        // Without this call the services stay only discoverable, and getServices would not yet
        // list them.
        gatt.discoverServices();
        return gatt;
    }

    @Test
    public void writableCharacteristicPrefersKnownPairsThenSkipsStandardServices() {
        BluetoothGattService custom = service("12345678-0000-1000-8000-00805f9b34fb");
        BluetoothGattCharacteristic customWrite = characteristic(custom, "12345678-0001-1000-8000-00805f9b34fb", 4);
        BluetoothGattService ff00 = service("0000ff00-0000-1000-8000-00805f9b34fb");
        // The ff00 service with its ff02 write characteristic comes before the 18f0 service, yet
        // it must lose to the 18f0/2af1 pair below. So the pair ranking, not service order,
        // decides the result.
        characteristic(ff00, "0000ff02-0000-1000-8000-00805f9b34fb", 8);
        BluetoothGattService first = service("000018f0-0000-1000-8000-00805f9b34fb");
        BluetoothGattCharacteristic firstPair = characteristic(first, "00002af1-0000-1000-8000-00805f9b34fb", 8);
        // The custom characteristic is writable too, but a recognised pair wins even when its
        // service is listed last.
        assertSame(firstPair, BlePrinterHelper.findWritableCharacteristic(gatt(custom, ff00, first)));

        BluetoothGattService deviceInfo = service("0000180a-0000-1000-8000-00805f9b34fb");
        characteristic(deviceInfo, "00002a29-0000-1000-8000-00805f9b34fb", 8);
        // With no recognised pair, the helper falls back to any writable characteristic. The
        // deviceInfo service comes first and has a write property, but it is skipped, so the
        // custom characteristic is returned.
        assertSame(customWrite, BlePrinterHelper.findWritableCharacteristic(gatt(deviceInfo, custom)));
        // When the only writable characteristic sits in a skipped service, the result is null
        // rather than that characteristic.
        assertNull(BlePrinterHelper.findWritableCharacteristic(gatt(deviceInfo)));
    }

    @Test
    public void printerEndpointPrefersThePrinterClass() {
        UsbInterface vendor = PrinterChannelTest.usbInterface(0, 255, 0x01);
        UsbInterface printer = PrinterChannelTest.usbInterface(1, 7, 0x02);
        UsbInterface input = PrinterChannelTest.usbInterface(2, 7, 0x81);
        // All three devices include the input interface with endpoint 0x81, which has the IN
        // direction bit set. The asserted pick depends on the other interfaces: the class-7
        // interface wins over the 255 one even though it comes later.
        assertSame(printer, PrinterManager.findPrinterEndpoint(
                PrinterChannelTest.usbDevice("/dev/bus/usb/001/002", 1208, 514, input, vendor, printer)).name);
        // With no class-7 OUT interface present, the other interface is chosen.
        assertSame(vendor, PrinterManager.findPrinterEndpoint(
                PrinterChannelTest.usbDevice("/dev/bus/usb/001/003", 1208, 514, input, vendor)).name);
        // A device offering only the input interface gives null, so callers have to handle the
        // no-endpoint case.
        assertNull(PrinterManager.findPrinterEndpoint(PrinterChannelTest.usbDevice("/dev/bus/usb/001/004", 1, 2, input)));
    }

    @Test
    public void scanCountsNameHintsThenAdvertisedServices() {
        ConcurrentHashMap<String, Map<?, ?>> found = new ConcurrentHashMap<>();
        // Results land in the shared map, keyed by device address. Only ff00 is treated as a
        // printer service UUID.
        BleScanCallback callback = new BleScanCallback(found,
                Set.of(new ParcelUuid(UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"))));
        String[] names = {"Star TSP100", "Kitchen", "Scale", ""};
        // These are raw advertising structures: a length byte, then type 0x03 (complete list of
        // 16-bit service UUIDs), then the UUID in little-endian order. So {3, 0x03, 0x00, 0xff}
        // advertises ff00 and {3, 0x03, 0x0f, 0x18} advertises 180f.
        byte[][] services = {{}, {3, 0x03, 0x00, (byte) 0xff}, {3, 0x03, 0x0f, 0x18}, {}};
        for (int i = 0; i < names.length; i++) {
            byte[] name = names[i].getBytes();
            byte[] advert = new byte[2 + name.length + services[i].length];
            // The name structure is a length byte that counts the type byte plus the name, then
            // type 0x09 (complete local name). For "Kitchen" the bytes are 8, 0x09, then the seven
            // name bytes. The empty fourth name leaves just 1, 0x09.
            advert[0] = (byte) (1 + name.length);
            advert[1] = 0x09;
            System.arraycopy(name, 0, advert, 2, name.length);
            System.arraycopy(services[i], 0, advert, 2 + name.length, services[i].length);
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:0" + i);
            callback.onScanResult(1, new ScanResult(device, ScanRecord.parseFromBytes(advert), -50, 0));
        }
        // Device 0 counts as a printer by its name alone. Device 1 has a plain name but advertises
        // ff00. Device 2 advertises only 180f, so it is recorded but marked as not a printer.
        boolean[] printers = {true, true, false};
        for (int i = 0; i < printers.length; i++) {
            assertEquals(printers[i], found.get("00:11:22:33:44:0" + i).get("isPrinter"));
        }
        // The fourth result, with neither a name nor services, is not added at all; only three
        // entries exist.
        assertEquals(3, found.size());
    }
}
