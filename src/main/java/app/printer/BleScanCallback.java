/*
 * Classifies each BLE scan result as a printer or not and records it in a shared map keyed by
 * device address. A result is kept only when it has a non-empty name, taken from the scan record
 * or else from the device. It is flagged as a printer when its lowercased name contains one of
 * BlePrinterHelper.printerNameHints, or when it advertises a service UUID in the caller-supplied
 * filter set.
 */
package app.printer;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;

import text.TextUtils;

import lang.NameValuePair;

import collections.EmptyLists;
import collections.MapUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class BleScanCallback extends ScanCallback {
    /**
     * This is a ConcurrentHashMap, so puts from scan callbacks and reads on other threads need no
     * extra locking.
     */
    public final ConcurrentHashMap devices;
    public final Set serviceFilter;

    public BleScanCallback(ConcurrentHashMap concurrentHashMap, Set set) {
        this.devices = concurrentHashMap;
        this.serviceFilter = set;
    }

    @Override // android.bluetooth.le.ScanCallback
    public final void onScanResult(int i, ScanResult scanResult) {
        ScanRecord scanRecord = scanResult.getScanRecord();
        String deviceName = scanRecord != null ? scanRecord.getDeviceName() : null;
        // The name from the advertised scan record wins, the device's cached name is only the
        // fallback, and a result with neither is ignored.
        if (deviceName == null && (deviceName = scanResult.getDevice().getName()) == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        ScanRecord scanRecord2 = scanResult.getScanRecord();
        List serviceUuids = scanRecord2 != null ? scanRecord2.getServiceUuids() : null;
        if (serviceUuids == null) {
            // A missing UUID list is treated as empty, so the service check below needs no null
            // test.
            serviceUuids = EmptyLists.INSTANCE;
        }
        String address = scanResult.getDevice().getAddress();
        NameValuePair pair = new NameValuePair("id", address);
        NameValuePair pair2 = new NameValuePair("name", deviceName);
        // a device counts as a printer if its name contains a known hint or it advertises a known service
        boolean isPrinter = false;
        List hints = BlePrinterHelper.printerNameHints;
        if (hints == null || !hints.isEmpty()) {
            Iterator it = hints.iterator();
            while (it.hasNext()) {
                String hint = (String) it.next();
                // Locale.ROOT keeps lowercasing independent of the device language; e.g.
                // "TSP100-Kitchen" becomes "tsp100-kitchen" and matches the hint "tsp".
                String lowerCase = deviceName.toLowerCase(Locale.ROOT);
                if (TextUtils.contains(lowerCase, hint)) {
                    isPrinter = true;
                    break;
                }
            }
        }
        if (!isPrinter && !serviceUuids.isEmpty()) {
            Iterator it2 = serviceUuids.iterator();
            while (it2.hasNext()) {
                if (this.serviceFilter.contains((ParcelUuid) it2.next())) {
                    isPrinter = true;
                    break;
                }
            }
        }
        Map mapOf = MapUtils.mapOf(new NameValuePair[]{pair, pair2, new NameValuePair("isPrinter", Boolean.valueOf(isPrinter))});
        // The put replaces any earlier entry for the same address, so repeated results leave only
        // the latest name and printer flag.
        this.devices.put(address, mapOf);
    }
}
