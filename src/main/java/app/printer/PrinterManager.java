/*
 * Serves a Flutter method channel that lists receipt printers over USB and Bluetooth and sends
 * data to them. onMethodCall dispatches by method name: device listings, the permission request
 * and opening settings are answered on the calling thread, while the USB, Bluetooth and BLE sends
 * and the BLE scan are queued as PrintTask steps on one single-thread executor, so they run one at
 * a time in submission order. getUsbDevices relies on findPrinterEndpoint to pick an interface and
 * bulk OUT endpoint, and getBluetoothDevices reads the adapter's bonded devices. The permission
 * flow parks its channel result in pendingPermissionCallback until the system answers.
 */
package app.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.zexpro.zex_pos.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import lang.NameValuePair;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import collections.ArrayUtilsKt;
import collections.EmptyLists;
import collections.MapUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Native bridge for receipt printers over USB and Bluetooth. Device lists are
 * built on the calling thread; sends and BLE scans run on a single background
 * executor.
 */
public final class PrinterManager implements MethodChannel.MethodCallHandler {

    /** Standard Serial Port Profile UUID used by Bluetooth thermal printers. */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public final Activity activity;
    public final Handler mainHandler;
    /**
     * A single worker means queued sends and scans never overlap and run in the order received.
     */
    public final ExecutorService executor;
    /**
     * Created on first access through ChannelInitializer rather than in the constructor.
     */
    public final Lazy bluetoothPrinter;
    /** Callback held until the runtime Bluetooth permission is answered. */
    public MethodChannel.Result pendingPermissionCallback;

    public PrinterManager(MainActivity activity) {
        this.activity = activity;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.executor = Executors.newSingleThreadExecutor();
        this.bluetoothPrinter = LazyKt.lazy(new ChannelInitializer(0, this));
    }

    @Override
    public final void onMethodCall(MethodCall task, MethodChannel.Result callback) {
        // These catches only see exceptions thrown while dispatching on this thread; work handed
        // to the executor runs later, outside this try.
        try {
            switch (task.method) {
                case "usbDevices":
                    callback.success(getUsbDevices());
                    break;
                case "usbSend":
                    // The send tasks (PrintTask kinds 3, 0 and 2) are wrapped in HandlerSupplier;
                    // the BLE scan (kind 1) goes to BackgroundStep unwrapped.
                    executor.execute(new BackgroundStep(
                            new HandlerSupplier(new PrintTask(this, task, 3), 0), this, callback, 2));
                    break;
                case "bluetoothDevices":
                    callback.success(getBluetoothDevices());
                    break;
                case "bleScan":
                    executor.execute(new BackgroundStep(new PrintTask(this, task, 1), this, callback, 2));
                    break;
                case "bluetoothPermission":
                    requestBluetoothPermission(callback);
                    break;
                case "bluetoothSend":
                    executor.execute(new BackgroundStep(
                            new HandlerSupplier(new PrintTask(this, task, 0), 0), this, callback, 2));
                    break;
                case "bleSend":
                    executor.execute(new BackgroundStep(
                            new HandlerSupplier(new PrintTask(this, task, 2), 0), this, callback, 2));
                    break;
                case "openBluetoothSettings":
                    activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                    callback.success(null);
                    break;
                default:
                    callback.notImplemented();
            }
        } catch (SecurityException e) {
            // Any SecurityException, e.g. from reading bonded Bluetooth devices without
            // BLUETOOTH_CONNECT, is reported under the "permission" code.
            callback.error("permission",
                    "Allow \"Nearby devices\" for Acme Till to use Bluetooth printers.", null);
        } catch (Exception e) {
            String msg = e.getMessage();
            // Falls back to a fixed message when the exception carries none.
            callback.error("printer", msg == null ? "The printer could not be reached." : msg, null);
        }
    }

    public final Context getContext() {
        Context applicationContext = activity.getApplicationContext();
        // getClass() throws NullPointerException if no application context is returned.
        applicationContext.getClass();
        return applicationContext;
    }

    public final UsbManager getUsbManager() {
        Object systemService = getContext().getSystemService("usb");
        systemService.getClass();
        return (UsbManager) systemService;
    }

    /** Whether the Bluetooth permission needed to talk to printers is granted. */
    public final boolean hasBluetoothConnectPermission() {
        // Below API 31 the connect permission does not exist, so this is true; otherwise 0 means
        // PERMISSION_GRANTED.
        return Build.VERSION.SDK_INT < 31
                || activity.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == 0;
    }

    /**
     * Requests the missing Bluetooth (before Android 12: location) permissions;
     * replies at once when none is missing.
     */
    public final void requestBluetoothPermission(MethodChannel.Result callback) {
        // connect stays null when no connect request is needed.
        String connect = Build.VERSION.SDK_INT < 31 || hasBluetoothConnectPermission()
                ? null
                : "android.permission.BLUETOOTH_CONNECT";
        // scanPermission is what gets requested and checked is what gets tested; both resolve to
        // BLUETOOTH_SCAN on API 31 and later and to ACCESS_FINE_LOCATION below.
        String scanPermission = Build.VERSION.SDK_INT >= 31
                ? "android.permission.BLUETOOTH_SCAN"
                : "android.permission.ACCESS_FINE_LOCATION";

        String checked = Build.VERSION.SDK_INT >= 31
                ? "android.permission.BLUETOOTH_SCAN"
                : "android.permission.ACCESS_FINE_LOCATION";
        String scan = activity.checkSelfPermission(checked) == 0 ? null : scanPermission;
        // Example: on API 33 with connect granted but scan denied, missing is [BLUETOOTH_SCAN]; on
        // API 30 without location it is [ACCESS_FINE_LOCATION].
        List missing = ArraysKt.filterNotNull(new String[]{connect, scan});
        if (missing.isEmpty()) {
            callback.success(true);
            return;
        }
        // Any previous pending request resolves with the current state first.
        if (pendingPermissionCallback != null) {
            pendingPermissionCallback.success(hasBluetoothConnectPermission());
        }
        // Only the newest result is held, and it is left unanswered here until the permission
        // outcome arrives.
        pendingPermissionCallback = callback;
        activity.requestPermissions((String[]) missing.toArray(new String[0]),
                PRINTER_PERMISSION_REQUEST_CODE);
    }

    /**
     * The request code passed to requestPermissions; the activity's permission result callback
     * receives the same value.
     */
    public static final int PRINTER_PERMISSION_REQUEST_CODE = 7301;

    /**
     * USB devices that have a bulk OUT endpoint, flagged as printers when that
     * interface has the printer class (7).
     */
    public final ArrayList getUsbDevices() {
        UsbManager manager = getUsbManager();
        ArrayList<Map> result = new ArrayList<>();
        for (UsbDevice device : manager.getDeviceList().values()) {
            NameValuePair printerEndpoint = findPrinterEndpoint(device);
            if (printerEndpoint == null) {
                continue; // no bulk OUT endpoint
            }
            // The pair's name is the chosen interface and its value the endpoint; isPrinter below
            // checks that interface's class.
            UsbInterface iface = (UsbInterface) printerEndpoint.name;
            String name = null;
            try {
                // Joins manufacturer and product with a space, dropping nulls and with no length
                // limit; e.g. null and "Receipt 80" give "Receipt 80", and two nulls give "",
                // which the blank check turns into null.
                name = CollectionsKt.joinToString(
                        ArraysKt.filterNotNull(new String[]{
                                device.getManufacturerName(), device.getProductName()}), " ", "", "", -1, "...", null);
                if (StringsKt.isBlank(name)) {
                    name = null;
                }
            } catch (SecurityException ignored) {
            }
            result.add(MapUtils.mapOf(
                    new NameValuePair("vendorId", device.getVendorId()),
                    new NameValuePair("productId", device.getProductId()),
                    new NameValuePair("name", name != null ? name
                            : String.format("USB printer %04X:%04X", device.getVendorId(), device.getProductId())),
                    new NameValuePair("isPrinter", iface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER)));
        }
        return result;
    }

    /**
     * Bonded Bluetooth devices except LE-only ones, each flagged as a printer
     * when its major device class is imaging.
     */
    public final Map getBluetoothDevices() {
        BluetoothManager manager = (BluetoothManager) getContext().getSystemService("bluetooth");
        BluetoothAdapter bluetoothAdapter = manager != null ? manager.getAdapter() : null;
        // A missing manager, a missing adapter and an adapter turned off all give enabled=false
        // with an empty list, so the caller cannot tell these cases apart.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return MapUtils.mapOf(
                    new NameValuePair("enabled", false),
                    new NameValuePair("devices", EmptyLists.INSTANCE));
        }
        // Only bonded devices are listed and no discovery runs; on API 31 and later this and
        // getName need BLUETOOTH_CONNECT, and a SecurityException propagates to onMethodCall's
        // permission branch.
        Set<BluetoothDevice> bonded = bluetoothAdapter.getBondedDevices();
        bonded.getClass();
        List<Map> result = new ArrayList<>();
        for (BluetoothDevice device : bonded) {
            // Only LE-only devices are skipped; classic, dual-mode and unknown-type devices are
            // kept.
            if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                continue;
            }
            String name = device.getName();
            if (name == null) {
                // The address stands in for a missing name, so every entry has a name.
                name = device.getAddress();
            }
            String address = device.getAddress();
            boolean isPrinter = false;
            // A null Bluetooth class leaves isPrinter false; only the imaging major class sets it.
            if (device.getBluetoothClass() != null
                    && device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                isPrinter = true;
            }
            result.add(MapUtils.mapOf(
                    new NameValuePair("name", name),
                    new NameValuePair("address", address), // MAC address
                    new NameValuePair("isPrinter", isPrinter)));
        }
        return MapUtils.mapOf(
                new NameValuePair("enabled", true),
                new NameValuePair("devices", result));
    }

    /**
     * Returns the first interface and bulk OUT endpoint pair, trying the
     * interfaces in the order given by the comparator.
     */
    public static NameValuePair findPrinterEndpoint(UsbDevice device) {
        int interfaceCount = device.getInterfaceCount();
        // Any count of 0 or more gives the range 0..count-1, which is empty for 0; the MIN_VALUE
        // branch only guards count-1 from underflowing.
        IntRange indices = interfaceCount <= Integer.MIN_VALUE
                ? IntRange.Companion.getEMPTY()
                : new IntRange(0, interfaceCount - 1);
        // The list is presized from the range, then filled with each interface by index.
        ArrayList interfaceList = new ArrayList(ArrayUtilsKt.collectionSizeOrDefault(indices));
        Iterator iter = indices.iterator();
        while (iter.hasNext()) {
            interfaceList.add(device.getInterface((Integer) iter.next()));
        }
        // Interfaces are tried in PrinterComparator order and endpoints within each by index, so a
        // device with several bulk OUT endpoints reports only the first one reached.
        for (Object selectorArg : CollectionsKt.sortedWith(interfaceList, new PrinterComparator(0))) {
            selectorArg.getClass();
            UsbInterface select = (UsbInterface) selectorArg;
            int endpointCount = select.getEndpointCount();
            for (int i = 0; i < endpointCount; i++) {
                UsbEndpoint endpoint = select.getEndpoint(i);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    return new NameValuePair(select, endpoint);
                }
            }
        }
        // getUsbDevices leaves devices that reach this point out of its list.
        return null;
    }
}
