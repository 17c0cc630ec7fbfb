/*
 * Hosts the Flutter UI and, once the engine is configured, registers two message handlers on its
 * messenger: printer calls go to a PrinterManager, and download calls go to a DownloadUpdater
 * built with false. Bluetooth permission answers come back to the activity, which hands them to
 * the callback that the PrinterManager left pending.
 */
package com.zexpro.zex_pos;

import app.engine.EngineComponents;
import app.printer.DownloadUpdater;
import app.printer.PrinterManager;

import host.EngineHost;

import io.flutter.embedding.android.FlutterActivity;

import messaging.ChannelHandler;
import messaging.Codecs;
import messaging.MessageChannel;

/** The till's one screen: the Flutter UI, with the printer and downloads channels behind it. */
public class MainActivity extends FlutterActivity {
    public static final String PRINTER_CHANNEL = "com.example.till/printer";
    public static final String DOWNLOADS_CHANNEL = "com.example.till/downloads";

    public PrinterManager printerManager;

    @Override
    public void configureFlutterEngine(EngineComponents engine) {
        EngineHost messenger = engine.channel;
        // Kept in a field because onRequestPermissionsResult later reads its pending callback.
        printerManager = new PrinterManager(this);
        messenger.setMessageHandler(PRINTER_CHANNEL, new ChannelHandler(0,
                new MessageChannel(messenger, PRINTER_CHANNEL, Codecs.DEFAULT, 0), printerManager));
        messenger.setMessageHandler(DOWNLOADS_CHANNEL, new ChannelHandler(0,
                new MessageChannel(messenger, DOWNLOADS_CHANNEL, Codecs.DEFAULT, 0), new DownloadUpdater(this, false)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes, and results that arrive with no call waiting, are ignored.
        if (requestCode == PrinterManager.PRINTER_PERMISSION_REQUEST_CODE && printerManager.pendingPermissionCallback != null) {
            // Answers with a fresh permission check rather than with grantResults, then clears the
            // callback so it is answered only once.
            printerManager.pendingPermissionCallback.success(printerManager.hasBluetoothConnectPermission());
            printerManager.pendingPermissionCallback = null;
        }
    }
}
