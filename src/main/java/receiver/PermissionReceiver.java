/*
 * Turns the USB permission broadcast into a flag plus a latch release for the thread waiting on
 * it.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import java.util.concurrent.CountDownLatch;

import ref.PermissionResult;

/** Stores the USB permission answer and releases the waiting job. */
public final class PermissionReceiver extends BroadcastReceiver {
    public final PermissionResult result;
    public final CountDownLatch latch;

    public PermissionReceiver(PermissionResult result, CountDownLatch latch) {
        this.result = result;
        this.latch = latch;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra counts as denied; the flag is written before countDown so the released
        // thread reads it.
        result.granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
        latch.countDown();
    }
}
