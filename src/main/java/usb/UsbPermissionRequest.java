/*
 * Asks UsbManager for permission to use the device. requestPermission returns at once, and the
 * answer comes later as a broadcast through the PendingIntent, whose EXTRA_PERMISSION_GRANTED
 * extra PermissionReceiver reads.
 */
package usb;

import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;

import app.printer.PrinterManager;

/** kind 3 asks the UsbManager for permission to use the device, answered through the intent. */
public final class UsbPermissionRequest implements Runnable {
    public final PrinterManager manager;
    public final UsbDevice device;
    public final PendingIntent intent;
    public final int kind;

    public UsbPermissionRequest(PrinterManager manager, UsbDevice device, PendingIntent intent, int kind) {
        this.manager = manager;
        this.device = device;
        this.intent = intent;
        this.kind = kind;
    }

    @Override
    public final void run() {
        manager.getUsbManager().requestPermission(device, intent);
    }
}
