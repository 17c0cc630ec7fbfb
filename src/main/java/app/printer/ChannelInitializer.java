package app.printer;

import java.util.function.Supplier;

/** Makes a PrinterManager's lazy parts: kind 0 its BLE printer helper. */
public final class ChannelInitializer implements Supplier {
    public final int kind;
    public final PrinterManager manager;

    public ChannelInitializer(int kind, PrinterManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object get() {
        return new BlePrinterHelper(manager.getContext());
    }
}
