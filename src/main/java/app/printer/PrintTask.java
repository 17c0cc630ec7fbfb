/*
 * Runs one blocking printer job chosen by type, using the PrinterManager's context, USB manager,
 * main handler and BLE helper, with arguments read by key from a TaskArgs map. call() dispatches
 * to a classic Bluetooth print, a BLE scan, a BLE print or a USB print. The print paths return
 * VoidResult.INSTANCE and the scan returns a map with "enabled" and "devices". Every path holds
 * its thread on sleeps or latch waits for seconds at a time. Failures surface as IOException or
 * InterruptedException, rethrown unchecked through sneakyThrow.
 */
package app.printer;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.ParcelUuid;

import compat.ReceiverCompat;

import bridge.TaskArgs;

import receiver.PermissionReceiver;

import usb.UsbPermissionRequest;

import lang.NameValuePair;
import lang.VoidResult;

import collections.ArrayUtilsKt;
import collections.CollectionUtilsKt;
import collections.EmptyLists;
import collections.MapUtils;

import text.Strings;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import util.BoundsCheck;
import util.RangeUtils;

import tasks.Task;

import ref.PermissionResult;

/**
 * One blocking printer job. {@code type} selects it: 0 prints over classic Bluetooth, 1 scans for
 * BLE printers, 2 prints over BLE, anything else prints over USB.
 */
public final class PrintTask implements Task {

    public final int type;
    /**
     * Supplies the context, system managers, main-thread handler and BLE helper that the four job
     * methods share.
     */
    public final PrinterManager manager;
    /**
     * Keys read depend on the job: vendorId, productId, address, id, bytes and seconds. Each
     * required key is null-checked with getClass(), so a missing one throws NullPointerException
     * before any cast.
     */
    public final TaskArgs params;

    public PrintTask(PrinterManager printerManager, TaskArgs taskArgs, int type) {
        this.type = type;
        this.manager = printerManager;
        this.params = taskArgs;
    }

    /**
     * Finds the attached device matching vendorId and productId, asks for USB permission if it is
     * missing, then bulk-writes bytes to the printer endpoint in chunks.
     */
    private void printUsb(TaskArgs taskArgs) throws IOException, InterruptedException {
        Object vendorIdArg = taskArgs.get("vendorId");
        vendorIdArg.getClass();
        int vendorId = ((Number) vendorIdArg).intValue();
        Object productIdArg = taskArgs.get("productId");
        productIdArg.getClass();
        int productId = ((Number) productIdArg).intValue();
        Object bytesArg = taskArgs.get("bytes");
        bytesArg.getClass();
        byte[] bytes = (byte[]) bytesArg;
        PrinterManager printerManager = this.manager;
        Collection<UsbDevice> values = printerManager.getUsbManager().getDeviceList().values();
        values.getClass();
        Iterator<UsbDevice> it = values.iterator();
        // Only the first device in iteration order with both ids is used; any later match is
        // ignored.
        Object match = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            UsbDevice usbDevice = (UsbDevice) next;
            if (usbDevice.getVendorId() == vendorId && usbDevice.getProductId() == productId) {
                match = next;
                break;
            }
        }
        UsbDevice device = (UsbDevice) match;
        if (device == null) {
            throw new IOException("The USB printer is not connected.");
        }
        UsbManager usbManager = printerManager.getUsbManager();
        if (!usbManager.hasPermission(device)) {
            // Permission is answered asynchronously: the receiver stores the answer in
            // permissionResult and counts down the latch, so this thread can wait for it.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            PermissionResult permissionResult = new PermissionResult();
            PermissionReceiver receiver = new PermissionReceiver(permissionResult, countDownLatch);
            IntentFilter intentFilter = new IntentFilter("com.example.till.USB_PERMISSION");
            // From API 33 on, registration goes through ReceiverCompat; earlier versions register
            // directly on the context.
            if (Build.VERSION.SDK_INT >= 33) {
                ReceiverCompat.registerReceiver(printerManager.getContext(), receiver, intentFilter);
            } else {
                printerManager.getContext().registerReceiver(receiver, intentFilter);
            }
            // PendingIntent.FLAG_MUTABLE from Android 12 on
            int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
            try {
                // The request is posted to the main handler while this thread waits, and the
                // broadcast intent is limited to this package with setPackage so the receiver
                // registered above can receive it.
                printerManager.mainHandler.post(new UsbPermissionRequest(printerManager, device, PendingIntent.getBroadcast(printerManager.getContext(), 0, new Intent("com.example.till.USB_PERMISSION").setPackage(printerManager.getContext().getPackageName()), flags), 3));
                // The boolean from await is ignored; after a 60 s timeout, the check below alone
                // decides whether to go on.
                countDownLatch.await(60L, TimeUnit.SECONDS);
            } finally {
                // Unregistering in finally keeps the receiver from outliving this call, even if
                // the wait is interrupted.
                printerManager.getContext().unregisterReceiver(receiver);
            }
            // The receiver's answer and the USB manager's own state must both confirm the grant.
            if (!permissionResult.granted || !printerManager.getUsbManager().hasPermission(device)) {
                throw new IOException("USB access to the printer was not allowed.");
            }
        }
        // The returned pair holds the interface as name and the bulk endpoint as value, and is
        // null when the device offers nothing to print to.
        NameValuePair printerEndpoint = PrinterManager.findPrinterEndpoint(device);
        if (printerEndpoint == null) {
            throw new IOException("This USB device can't print.");
        }
        UsbInterface usbInterface = (UsbInterface) printerEndpoint.name;
        UsbEndpoint usbEndpoint = (UsbEndpoint) printerEndpoint.value;
        UsbDeviceConnection openDevice = printerManager.getUsbManager().openDevice(device);
        if (openDevice == null) {
            throw new IOException("Could not open the USB printer.");
        }
        try {
            // Passing true forces the interface away from any kernel driver that holds it.
            if (!openDevice.claimInterface(usbInterface, true)) {
                throw new IOException("The USB printer is busy.");
            }
            int offset = 0;
            while (offset < bytes.length) {
                // Each transfer is at most 16384 bytes with a 10 s timeout, and offset advances by
                // the count bulkTransfer reports. For example, 40000 bytes go as 16384, 16384 and
                // 7232 when each transfer completes in full.
                int min = Math.min(16384, bytes.length - offset);
                int bulkTransfer = openDevice.bulkTransfer(usbEndpoint, bytes, offset, min, 10000);
                // A zero or negative count means nothing was sent, so the loop stops here instead
                // of retrying forever.
                if (bulkTransfer <= 0) {
                    throw new IOException("The USB printer stopped responding.");
                }
                offset += bulkTransfer;
            }
            openDevice.releaseInterface(usbInterface);
        } finally {
            openDevice.close();
        }
    }

    /**
     * Sends bytes to the classic Bluetooth device at address over an RFCOMM socket using the SPP
     * UUID, trying a secure connection first and an insecure one second.
     */
    private void printBluetooth(TaskArgs taskArgs) throws IOException, InterruptedException {
        Object addressArg = taskArgs.get("address");
        addressArg.getClass();
        String address = (String) addressArg;
        Object bytesArg = taskArgs.get("bytes");
        bytesArg.getClass();
        byte[] bytes = (byte[]) bytesArg;
        PrinterManager printerManager = this.manager;
        UUID sppUuid = PrinterManager.SPP_UUID;
        Context context = printerManager.getContext();
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService("bluetooth");
        BluetoothAdapter adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        if (adapter == null) {
            throw new IOException("This device has no Bluetooth.");
        }
        if (!adapter.isEnabled()) {
            throw new IOException("Bluetooth is off. Turn it on to print.");
        }
        // getRemoteDevice throws IllegalArgumentException if address is not a valid Bluetooth
        // hardware address.
        BluetoothDevice device = adapter.getRemoteDevice(address);
        BluetoothSocket rfcommSocket = device.createRfcommSocketToServiceRecord(sppUuid);
        rfcommSocket.getClass();
        try {
            try {
                rfcommSocket.connect();
            } catch (IOException secureError) {
                // Some printers only accept an insecure RFCOMM connection
                rfcommSocket.close();
                BluetoothSocket insecureSocket = device.createInsecureRfcommSocketToServiceRecord(sppUuid);
                insecureSocket.getClass();
                // The variable is reassigned so that the cleanup below closes whichever socket is
                // live.
                rfcommSocket = insecureSocket;
                try {
                    rfcommSocket.connect();
                } catch (IOException insecureError) {
                    // The message uses the device name when it is known, else the address.
                    String name = device.getName();
                    if (name == null) {
                        name = address;
                    }
                    throw new IOException("Could not connect to " + name + ". Is it on and in range?");
                }
            }
            OutputStream outputStream = rfcommSocket.getOutputStream();
            int offset = 0;
            while (offset < bytes.length) {
                // Data is written in slices of at most 4096 bytes; write sends the whole slice, so
                // offset advances by min. For example, 10000 bytes go as 4096, 4096 and 1808.
                int min = Math.min(4096, bytes.length - offset);
                outputStream.write(bytes, offset, min);
                offset += min;
            }
            outputStream.flush();
            // Holds the connection open 1.5 s after flushing so the printer can receive the last
            // bytes before the socket closes.
            Thread.sleep(1500L);
        } catch (Throwable th) {
            try {
                rfcommSocket.close();
            } catch (IOException ignored) {
            }
            throw th;
        }
        try {
            rfcommSocket.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Prints bytes over BLE GATT to the device id. It connects, raises the MTU, discovers
     * services, finds a writable characteristic, then writes in MTU-sized chunks, waiting on
     * GattCallback latches between steps.
     */
    private void printBle(TaskArgs taskArgs) throws IOException, InterruptedException {
        PrinterManager printerManager = this.manager;
        Context context = printerManager.getContext();
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService("bluetooth");
        BluetoothAdapter adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        if (adapter == null || !adapter.isEnabled()) {
            throw new IOException("Bluetooth is off. Turn it on to print.");
        }
        BlePrinterHelper printer = (BlePrinterHelper) printerManager.bluetoothPrinter.getValue();
        Object idArg = taskArgs.get("id");
        idArg.getClass();
        String deviceId = (String) idArg;
        Object bytesArg = taskArgs.get("bytes");
        bytesArg.getClass();
        byte[] bytes = (byte[]) bytesArg;
        printer.getClass();
        TimeUnit unit = TimeUnit.SECONDS;
        BluetoothDevice device = adapter.getRemoteDevice(deviceId);
        String name = device.getName();
        if (name == null) {
            name = "the printer";
        }
        GattCallback callback = new GattCallback();
        Context printerContext = printer.context;
        // Write with response unless the characteristic allows writes without one
        int writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
        // Connect over the LE transport
        BluetoothGatt gatt = device.connectGatt(printerContext, false, callback, BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            throw new IOException(Strings.concat("Could not connect to ", name, ". Is it on and nearby?"));
        }
        try {
            // A timeout after 15 s and a callback that reports no connection both end in the same
            // error.
            if (!callback.connectLatch.await(15L, unit) || !callback.connected) {
                throw new IOException("Could not connect to " + name + ". Is it on and nearby?");
            }
            // 517 is the largest ATT MTU. If the request is not sent or gets no answer within 3 s,
            // the job goes on with whatever callback.mtu holds.
            if (gatt.requestMtu(517)) {
                callback.mtuLatch.await(3L, unit);
            }
            // Discovery must finish within 10 s before the characteristic lookup can see any
            // services.
            if (!gatt.discoverServices() || !callback.servicesLatch.await(10L, unit)) {
                throw new IOException(name.concat(" did not answer."));
            }
            BluetoothGattCharacteristic characteristic = BlePrinterHelper.findWritableCharacteristic(gatt);
            if (characteristic == null) {
                throw new IOException("This Bluetooth device can't take print jobs.");
            }
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
            }
            // ATT payload is the MTU minus its 3-byte header
            int chunkSize = RangeUtils.coerceIn(callback.mtu - 3, 20, 512);
            // With a negotiated MTU of 517 the chunk is 514, clamped to 512. With the default MTU
            // of 23 it is 20, the lower bound.
            int offset = 0;
            while (offset < bytes.length) {
                // Checked before each chunk because the callback can report a disconnect at any
                // point during the transfer.
                if (!callback.connected) {
                    throw new IOException("The printer disconnected before the receipt was sent.");
                }
                int end = Math.min(offset + chunkSize, bytes.length);
                // A fresh latch and a cleared failure flag for each chunk keep this chunk's answer
                // apart from the previous one's.
                callback.writeLatch = new CountDownLatch(1);
                callback.writeFailed = false;
                BoundsCheck.checkRangeEnd(end, bytes.length);
                byte[] chunk = Arrays.copyOfRange(bytes, offset, end);
                chunk.getClass();
                boolean accepted;
                // From API 33, the writeCharacteristic overload that takes the value returns a
                // status code, where 0 means success. Earlier versions set the write type and
                // value on the characteristic and get a boolean back.
                if (Build.VERSION.SDK_INT >= 33) {
                    accepted = gatt.writeCharacteristic(characteristic, chunk, writeType) == 0;
                } else {
                    characteristic.setWriteType(writeType);
                    characteristic.setValue(chunk);
                    accepted = gatt.writeCharacteristic(characteristic);
                }
                if (!accepted) {
                    // The stack is busy; retry the same chunk
                    Thread.sleep(20L);
                    continue;
                }
                // Each accepted chunk must be confirmed by the callback within 5 s before offset
                // moves on to end.
                if (!callback.writeLatch.await(5L, unit)) {
                    throw new IOException("The printer stopped responding.");
                }
                if (callback.writeFailed) {
                    throw new IOException("The printer refused the data.");
                }
                offset = end;
            }
            Thread.sleep(1500L);
        } finally {
            // Disconnecting and closing in finally releases the GATT client on every exit path,
            // including errors and interrupts.
            gatt.disconnect();
            gatt.close();
        }
    }

    /**
     * Scans for BLE printers for a number of seconds and returns a map of "enabled" and "devices",
     * where devices lists the BluetoothDevice values the scan callback collected.
     */
    private Map scanBle(TaskArgs taskArgs) throws InterruptedException {
        List devices = EmptyLists.INSTANCE;
        Context context = this.manager.getContext();
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService("bluetooth");
        BluetoothAdapter adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        // An adapter that exists but is off is treated like no adapter: enabled false and an empty
        // device list.
        if (adapter == null || !adapter.isEnabled()) {
            adapter = null;
        }
        if (adapter == null) {
            return MapUtils.mapOf(new NameValuePair("enabled", Boolean.FALSE), new NameValuePair("devices", devices));
        }
        // Without the scan permission (BLUETOOTH_SCAN from API 31, fine location before), the
        // result is enabled true with no devices instead of a scan. 0 is
        // PackageManager.PERMISSION_GRANTED.
        if (this.manager.getContext().checkSelfPermission(Build.VERSION.SDK_INT >= 31 ? "android.permission.BLUETOOTH_SCAN" : "android.permission.ACCESS_FINE_LOCATION") != 0) {
            return MapUtils.mapOf(new NameValuePair("enabled", Boolean.TRUE), new NameValuePair("devices", devices));
        }
        NameValuePair enabledPair = new NameValuePair("enabled", Boolean.TRUE);
        BlePrinterHelper value = (BlePrinterHelper) this.manager.bluetoothPrinter.getValue();
        Integer seconds = (Integer) taskArgs.get("seconds");
        // Defaults to 4 seconds when the key is absent; a value of 6, for example, sleeps 6000 ms.
        long scanSeconds = seconds != null ? seconds.intValue() : 4;
        Iterable<NameValuePair> iterable = BlePrinterHelper.knownServiceCharacteristics;
        // Collects the first UUID of each known service/characteristic pair into a set that is
        // handed to BleScanCallback along with the found map.
        Collection serviceUuids = new ArrayList(ArrayUtilsKt.collectionSizeOrDefault(iterable));
        for (NameValuePair serviceCharacteristic : iterable) {
            serviceUuids.add(new ParcelUuid((UUID) serviceCharacteristic.name));
        }
        Set serviceUuidSet = CollectionUtilsKt.toSet(serviceUuids);
        value.getClass();
        BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
        // When no LE scanner is available, devices stays empty while enabled is still reported as
        // true.
        if (bluetoothLeScanner != null) {
            // A concurrent map is used because the callback adds devices from another thread while
            // this thread sleeps.
            ConcurrentHashMap<String, BluetoothDevice> found = new ConcurrentHashMap<>();
            BleScanCallback callback = new BleScanCallback(found, serviceUuidSet);
            // Low-latency scan mode
            bluetoothLeScanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), callback);
            try {
                Thread.sleep(scanSeconds * 1000);
            } finally {
                // Stopping in finally ends the scan even if the sleep is interrupted.
                bluetoothLeScanner.stopScan(callback);
            }
            Collection<BluetoothDevice> values = found.values();
            values.getClass();
            devices = CollectionUtilsKt.toList(values);
        }
        return MapUtils.mapOf(enabledPair, new NameValuePair("devices", devices));
    }

    @Override
    public final Object call() {
        // Every Throwable, including the checked IOException and InterruptedException from the job
        // methods, is rethrown unchanged through sneakyThrow, so call() needs no throws clause.
        try {
            switch (this.type) {
                case 0:
                    printBluetooth(this.params);
                    break;
                case 1:
                    return scanBle(this.params);
                case 2:
                    printBle(this.params);
                    break;
                default:
                    printUsb(this.params);
                    break;
            }
            // Print jobs return VoidResult.INSTANCE; only the scan returns data.
            return VoidResult.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
