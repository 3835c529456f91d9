/*
 * Reports whether the device can use Bluetooth Low Energy, so a caller can check this before
 * starting Bluetooth work.
 */
package com.example.bletohud.bleDevice;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class SppManager {

    /**
     * 检查当前手机是否支持ble 蓝牙,如果返回false，则不支持
     */
    public static boolean blueSupport(Context context) {
        BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // All four conditions must hold: API level 18 or higher, the BLE system feature, a
        // non-null manager and a non-null adapter. If any one fails, the result is false.
        if (Build.VERSION.SDK_INT >= 18
                && context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && bluetoothManager != null
                && bluetoothManager.getAdapter() != null) {
            return true;
        } else {
            return false;
        }
    }
}
