package com.example.bletohud.bleDevice.listener;

/**
 * Connection callbacks of BluetoothChatService, delivered on the main thread.
 */
public interface OnConnectListener {

    void onConnectSuccess(String address);

    /**
     * This is also called when an established link ends, not only when an attempt fails.
     */
    void onConnectFailed(String message);

    void onConnectting(String address);

    void onConnectSuccessWithDevice(String name, String address);
}
