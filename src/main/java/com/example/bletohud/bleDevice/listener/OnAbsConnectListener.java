/*
 * Gives no-op defaults for two OnConnectListener callbacks, so subclasses override only what they
 * need.
 */
package com.example.bletohud.bleDevice.listener;

public abstract class OnAbsConnectListener implements OnConnectListener {

    /**
     * @param address
     */
    public void onConnectting(String address){}

    /**
     * @param name
     * @param address
     */
    public void onConnectSuccessWithDevice(String name, String address){}

}
