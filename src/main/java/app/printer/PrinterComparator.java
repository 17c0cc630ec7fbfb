/*
 * Comparator whose ordering depends on kind: USB interfaces by whether they are printer class, or
 * NameValuePair entries by their String name. For kind 0, each interface maps to 0 when printer
 * class and 1 otherwise, and the two keys are compared.
 */
package app.printer;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbInterface;

import java.util.Comparator;

import lang.NameValuePair;

import util.CompareUtils;

/**
 * {@code kind} 0 orders USB interfaces with the printer class (7) first; any other kind orders
 * pairs by their name.
 */
public final class PrinterComparator implements Comparator {

    public final int kind;

    public PrinterComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                UsbInterface usbInterface = (UsbInterface) obj;
                // For example, a printer interface (0) against a mass-storage interface (1)
                // compares as negative.
                int interfaceClass = usbInterface.getInterfaceClass() != UsbConstants.USB_CLASS_PRINTER ? 1 : 0;
                int interfaceClass2 = ((UsbInterface) obj2).getInterfaceClass() != UsbConstants.USB_CLASS_PRINTER ? 1 : 0;
                return CompareUtils.compareValues(interfaceClass, interfaceClass2);
            default:
                return CompareUtils.compareValues((String) ((NameValuePair) obj).name, (String) ((NameValuePair) obj2).name);
        }
    }
}
