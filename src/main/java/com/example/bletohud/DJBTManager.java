package com.example.bletohud;

import com.example.bletohud.bleDevice.BluetoothChatService;

/**
 * Holds the app's one BluetoothChatService. Make the first call on the main thread: the service's
 * callbacks then reach the app there.
 */
public class DJBTManager {

    private static BluetoothChatService instance;

    /**
     * Synchronized so that two threads making the first call at the same time still share one
     * service instead of building two.
     */
    public static synchronized BluetoothChatService getInstance() {
        if (instance == null) {
            instance = new BluetoothChatService();
        }
        return instance;
    }
}
