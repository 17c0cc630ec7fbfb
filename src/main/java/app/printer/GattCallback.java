/*
 * Turns asynchronous GATT callbacks into state that other threads can wait on. Connect, MTU change
 * and service discovery each release a one-shot latch. Volatile fields carry the outcomes: whether
 * the link is connected, the negotiated MTU and whether the last write failed.
 */
package app.printer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import java.util.concurrent.CountDownLatch;

public final class GattCallback extends BluetoothGattCallback {
    public final CountDownLatch connectLatch = new CountDownLatch(1);
    public final CountDownLatch mtuLatch = new CountDownLatch(1);
    public final CountDownLatch servicesLatch = new CountDownLatch(1);
    /**
     * Being volatile and not final, a replacement latch stored from another thread is seen by the
     * callback that counts it down.
     */
    public volatile CountDownLatch writeLatch = new CountDownLatch(1);
    public volatile boolean connected;
    public volatile boolean writeFailed;
    /**
     * 23 is the default BLE ATT MTU, and it is kept when no successful MTU change arrives.
     */
    public volatile int mtu = 23;

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int i) {
        // Any non-zero status marks the write as failed, and the flag is set before the latch
        // opens so a waiter sees it.
        this.writeFailed = i != 0;
        this.writeLatch.countDown();
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
        boolean z = status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED;
        this.connected = z;
        // This runs on every state change, but a latch of one opens only once, so later changes
        // only update connected.
        this.connectLatch.countDown();
        if (z) {
            return;
        }
        // release any pending write wait when the connection is lost
        this.writeLatch.countDown();
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onMtuChanged(BluetoothGatt bluetoothGatt, int i, int i2) {
        // Status 0 is success; on failure the old MTU stays, but the latch is still released so
        // the waiter does not hang.
        if (i2 == 0) {
            this.mtu = i;
        }
        this.mtuLatch.countDown();
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onServicesDiscovered(BluetoothGatt bluetoothGatt, int i) {
        this.servicesLatch.countDown();
    }
}
