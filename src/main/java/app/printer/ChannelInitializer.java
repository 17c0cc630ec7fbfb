/*
 * A Kotlin Function0 used to make a PrinterManager part lazily: each invoke builds a new
 * BlePrinterHelper from the manager's context.
 */
package app.printer;

import kotlin.jvm.functions.Function0;

/** Makes a PrinterManager's lazy parts: kind 0 its BLE printer helper. */
public final class ChannelInitializer implements Function0 {
    public final int kind;
    public final PrinterManager manager;

    public ChannelInitializer(int kind, PrinterManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        return new BlePrinterHelper(manager.getContext());
    }
}
