package com.example.bletohud.bleDevice;

import android.bluetooth.BluetoothDevice;

/**
 * A HUD found by the app, for BluetoothChatService.bundBeforeConn.
 */
public class BleDevice {

    /**
     * This is set once in the constructor and never replaced.
     */
    private final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
