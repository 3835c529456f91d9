/*
 * Runs BluetoothChatService's connection life through the DJBTManager singleton under Robolectric:
 * the Bluetooth LE feature check, the first frame sent on connecting, stopping followed by a
 * broken read, refusal while the adapter is off, and pairing. Hud plays the remote device and
 * pumps the main looper, where listener callbacks arrive. The singleton outlives each test, so the
 * adapter-off case reaches the service's own adapter through Hud.adapter().
 */
package com.example.bletohud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.example.bletohud.bleDevice.BleDevice;
import com.example.bletohud.bleDevice.BluetoothChatService;
import com.example.bletohud.bleDevice.SppManager;
import com.example.bletohud.bleDevice.listener.OnAbsConnectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    @Test
    public void blueSupportNeedsBluetoothLe() {
        Context context = RuntimeEnvironment.getApplication();
        // blueSupport is expected to follow the package manager's LE feature flag: false when it
        // is off, true when it is on.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        assertFalse(SppManager.blueSupport(context));
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        assertTrue(SppManager.blueSupport(context));
    }

    @Test
    public void connectReportsTheDeviceAndAsksForTheHudInfo() throws Exception {
        Hud hud = new Hud();
        byte[] request = hud.next();
        // 22 bytes, as ToolUtil.getWriteData builds them for data {0x0E, 0}: sync word, length 12
        // + 2 = 14, four zero bytes, command 0x0E with payload 0, eight zero bytes.
        assertArrayEquals(Hud.bytes(0xA5, 0x5A, 0x37, 0xC3, 0, 0, 0, 14, 0, 0, 0, 0, 0x0E, 0, 0, 0, 0, 0, 0, 0, 0, 0),
                request);
        // Callbacks land only while await idles the main looper, so the device event is awaited
        // before the other checks run.
        hud.await(() -> hud.events.contains("device " + Hud.NAME + " " + Hud.ADDRESS));
        assertTrue(hud.events.contains("success " + Hud.ADDRESS));
        assertEquals(BluetoothChatService.STATE_CONNECTED, hud.service.getState());
    }

    @Test
    public void stopEndsTheLinkWithOnConnectFailed() throws Exception {
        Hud hud = Hud.connected();
        hud.service.stop();
        // The state stays connected until the read fails: a heartbeat sent then is dropped, and
        // the thread that writes lives on for the next link.
        assertTrue(hud.service.getSender().sentHeart());
        assertTrue(hud.quiet(300));
        // dataHandler is private, hence reflection; its looper's thread still running shows that
        // stop left the writer in place.
        Field writer = BluetoothChatService.class.getDeclaredField("dataHandler");
        writer.setAccessible(true);
        assertTrue(((Handler) writer.get(hud.service)).getLooper().getThread().isAlive());
        // disconnect feeds one byte so the blocked read wakes and fails; that failure is what
        // reports onConnectFailed and drops the state.
        hud.disconnect();
        hud.await(() -> hud.events.stream().anyMatch(event -> event.startsWith("failed ")));
        // Once the link is down, a heartbeat is refused outright.
        assertFalse(hud.service.getSender().sentHeart());
    }

    @Test
    public void connectWithBluetoothOffIsRefused() {
        // The shared service keeps the adapter it first got, so that adapter is switched off
        // rather than a new default one.
        shadowOf(Hud.adapter()).setEnabled(false);
        assertFalse(DJBTManager.getInstance().connect(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Hud.ADDRESS),
                new OnAbsConnectListener() {
                    @Override
                    public void onConnectSuccess(String address) {
                    }

                    @Override
                    public void onConnectFailed(String message) {
                    }
                }));
    }

    @Test
    public void bundBeforeConnPairsAndUnpairs() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Hud.ADDRESS);
        BleDevice hud = new BleDevice(device);
        BluetoothChatService service = DJBTManager.getInstance();
        // Until the shadow device is told to accept createBond, pairing reports false.
        assertFalse(service.bundBeforeConn(true, hud));
        shadowOf(device).setCreatedBond(true);
        assertTrue(service.bundBeforeConn(true, hud));
        assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());
        assertTrue(service.bundBeforeConn(false, hud));
        assertEquals(BluetoothDevice.BOND_NONE, device.getBondState());
    }
}
