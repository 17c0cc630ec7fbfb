package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbManager;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrinterChannelTest extends TillTest {
    @Test
    public void startsAndAnswersOnThePrinterChannel() {
        start();
        assertEquals(List.of(List.of()), call("com.example.till/printer", "usbDevices", null));
    }
}
