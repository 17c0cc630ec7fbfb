/*
 * Picks the GATT characteristic that a printer can be written to, and holds the tables used to
 * recognise printers. The static block turns five string pairs of service UUID and characteristic
 * UUID into UUID pairs. It also expands four 16-bit ids into full UUIDs and fixes a list of
 * lowercase name fragments that BleScanCallback matches against device names.
 * findWritableCharacteristic first tries the known pairs in order, then falls back to any writable
 * characteristic on a non-standard service.
 */
package app.printer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import lang.NameValuePair;

import collections.ArrayUtilsKt;
import collections.CollectionUtils;
import collections.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class BlePrinterHelper {
    /**
     * Each entry pairs a service UUID (name) with the characteristic UUID (value) to try in it,
     * and list order is the search order in findWritableCharacteristic.
     */
    public static final ArrayList knownServiceCharacteristics;
    public static final ArrayList standardServiceUuids;
    public static final List printerNameHints;
    public final Context context;

    static {
        Iterable listOf = ListUtils.listOf(new NameValuePair[]{new NameValuePair("000018f0-0000-1000-8000-00805f9b34fb", "00002af1-0000-1000-8000-00805f9b34fb"), new NameValuePair("e7810a71-73ae-499d-8c15-faa9aef0c3f2", "bef8d6c9-9c21-4c9e-b632-bd58c1009f9f"), new NameValuePair("49535343-fe7d-4ae5-8fa9-9fafd205e455", "49535343-8841-43f4-a8d4-ecbe34729bb3"), new NameValuePair("0000ff00-0000-1000-8000-00805f9b34fb", "0000ff02-0000-1000-8000-00805f9b34fb"), new NameValuePair("0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb")});
        ArrayList arrayList = new ArrayList(ArrayUtilsKt.collectionSizeOrDefault(listOf));
        Iterator it = listOf.iterator();
        while (it.hasNext()) {
            NameValuePair nameValuePair = (NameValuePair) it.next();
            // UUID.fromString throws IllegalArgumentException on a malformed string, which would
            // fail class initialisation; all five pairs here are well-formed.
            arrayList.add(new NameValuePair(UUID.fromString((String) nameValuePair.name), UUID.fromString((String) nameValuePair.value)));
        }
        knownServiceCharacteristics = arrayList;
        Iterable of = ListUtils.listOf(new String[]{"1800", "1801", "180a", "180f"});
        ArrayList arrayList2 = new ArrayList(ArrayUtilsKt.collectionSizeOrDefault(of));
        Iterator it2 = of.iterator();
        while (it2.hasNext()) {
            // Each short id goes into the base-UUID template, e.g. "180a" becomes
            // 0000180a-0000-1000-8000-00805f9b34fb, so entries compare equal to the UUIDs that
            // getUuid() returns.
            arrayList2.add(UUID.fromString("0000" + ((String) it2.next()) + "-0000-1000-8000-00805f9b34fb"));
        }
        standardServiceUuids = arrayList2;
        // These stay lowercase because the scan callback lowercases device names before a
        // substring test against them.
        printerNameHints = ListUtils.listOf(new String[]{"print", "pos", "tsp", "star", "mpt", "rpp", "xp-", "mtp", "bt-", "pt-"});
    }

    public BlePrinterHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns the first characteristic whose properties include write or write-without-response,
     * or null if there is none; the lookup only sees services the gatt object already holds, so
     * before discovery both passes find nothing.
     */
    public static BluetoothGattCharacteristic findWritableCharacteristic(BluetoothGatt bluetoothGatt) {
        Object obj;
        Iterator it = knownServiceCharacteristics.iterator();
        while (it.hasNext()) {
            NameValuePair nameValuePair = (NameValuePair) it.next();
            BluetoothGattService service = bluetoothGatt.getService((UUID) nameValuePair.name);
            // A missing service or characteristic just moves on to the next known pair.
            BluetoothGattCharacteristic characteristic = service != null ? service.getCharacteristic((UUID) nameValuePair.value) : null;
            // 12 = PROPERTY_WRITE_NO_RESPONSE | PROPERTY_WRITE
            if (characteristic != null && (characteristic.getProperties() & 12) != 0) {
                return characteristic;
            }
        }
        // In the fallback, services whose UUID is in standardServiceUuids are dropped, and the
        // rest are searched in the order getServices returns them.
        Iterable<BluetoothGattService> services = bluetoothGatt.getServices();
        ArrayList arrayList = new ArrayList();
        Iterator it2 = services.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            if (!standardServiceUuids.contains(((BluetoothGattService) next).getUuid())) {
                arrayList.add(next);
            }
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object bluetoothGattService : arrayList) {
            List<BluetoothGattCharacteristic> characteristics = ((BluetoothGattService) bluetoothGattService).getCharacteristics();
            // Flattens the characteristics of every remaining service into arrayList2, keeping
            // service order and then characteristic order.
            CollectionUtils.addAll(characteristics, arrayList2);
        }
        Iterator it3 = arrayList2.iterator();
        while (true) {
            if (it3.hasNext()) {
                obj = it3.next();
                if ((((BluetoothGattCharacteristic) obj).getProperties() & 12) != 0) {
                    break;
                }
            } else {
                // Reached when no characteristic in any non-standard service is writable, so the
                // method returns null.
                obj = null;
                break;
            }
        }
        return (BluetoothGattCharacteristic) obj;
    }
}
