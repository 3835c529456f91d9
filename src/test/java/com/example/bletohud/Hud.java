package com.example.bletohud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.example.bletohud.bleDevice.BluetoothChatService;
import com.example.bletohud.bleDevice.bean.HudPhone;
import com.example.bletohud.bleDevice.bean.HudState;
import com.example.bletohud.bleDevice.listener.OnAbsConnectListener;
import com.example.bletohud.bleDevice.listener.OnAbsGetDataListener;
import com.example.bletohud.bleDevice.recevie.FirmwareInfo;
import com.example.bletohud.bleDevice.recevie.OTAInfo;
import com.example.bletohud.bleDevice.recevie.TPMS;
import com.example.bletohud.bleDevice.utils.ToolUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Plays the HUD for the tests: connects DJBTManager's service to a Robolectric device, writes the
 * HUD's frames into the socket's input and collects what the library writes to its output.
 */
final class Hud {
    static final String ADDRESS = "00:11:22:33:44:55";
    static final String NAME = "HUD";

    /**
     * This is the singleton, shared by every test, so each Hud reconnects the same service rather
     * than making a new one.
     */
    final BluetoothChatService service = DJBTManager.getInstance();
    final List<String> events = new ArrayList<>();
    final BluetoothSocket socket;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int readPos;
    private final Thread sinkReader;

    /** Connects DJBTManager's service to the device. */
    Hud() throws IOException {
        // Bluetooth is enabled on the service's own adapter, since a test may have turned it off
        // earlier.
        shadowOf(adapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        assertTrue(service.connect(device, new OnAbsConnectListener() {
            @Override
            public void onConnectSuccess(String address) {
                events.add("success " + address);
            }

            @Override
            public void onConnectFailed(String message) {
                events.add("failed " + message);
            }

            @Override
            public void onConnectSuccessWithDevice(String name, String address) {
                events.add("device " + name + " " + address);
            }
        }));
        // The tests play the HUD through this socket's feeder and sink.
        socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        final InputStream sink = shadowOf(socket).getOutputStreamSink();
        // The sink is drained on a separate thread, so the library's writes are collected as they
        // come. written is locked because all() reads it from the test thread.
        sinkReader = new Thread(() -> {
            byte[] buf = new byte[4096];
            try {
                for (int n; (n = sink.read(buf)) != -1; ) {
                    synchronized (written) {
                        written.write(buf, 0, n);
                    }
                }
            } catch (IOException e) {
                // the test is over
            }
        });
        // It is a daemon, so a reader still blocked after the test does not keep the JVM alive.
        sinkReader.setDaemon(true);
        sinkReader.start();
    }

    /** The service's adapter: the service outlives a test, and Robolectric gives each test a new one. */
    static BluetoothAdapter adapter() {
        try {
            Field field = BluetoothChatService.class.getDeclaredField("mAdapter");
            field.setAccessible(true);
            return (BluetoothAdapter) field.get(DJBTManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Connects and takes the three info requests the library sends on connecting. */
    static Hud connected() throws IOException {
        Hud hud = new Hud();
        // Three 0E 00 requests are written on connecting. Taking them here means that later calls
        // to next see only what the test itself caused.
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(new byte[]{0x0E, 0}, payload(hud.next()));
        }
        return hud;
    }

    /** Connects and answers the info request with this PROTOCOL (null: a V1.6 HUD's reply). */
    static Hud withProtocol(String protocol, Class<?> builder, Recorder recorder) throws IOException {
        Hud hud = connected();
        hud.service.getGeter().getHUDInfo(recorder);
        // This drops the request that getHUDInfo writes before it is answered.
        hud.next();
        hud.select(protocol, builder);
        hud.await(() -> recorder.has("onGetFirmwareInfo"));
        return hud;
    }

    /** Answers the info request again with this PROTOCOL and waits for the builder it picks. */
    void select(String protocol, Class<?> builder) throws IOException {
        feed(info(protocol));
        // The reply is handled on the library's threads, so the test waits until the sender has
        // switched to the expected builder.
        await(() -> builder.isInstance(service.getSender().getDataBuilder()));
    }

    /** The HUD's info reply with this PROTOCOL; null gives a V1.6 HUD's reply, which has none. */
    static byte[] info(String protocol) {
        // The V1.6 reply has no PROTOCOL field, which is what picks the old builder.
        String info = protocol == null ? "MODEL:H1,HW:1.6.4,FW:1.2.0"
                : "MODEL:H2,HW:2.0,FW:3.1,PROTOCOL:" + protocol + ",OBDV:M2_1.0.5";
        return frame(0x0E, info.getBytes(StandardCharsets.UTF_8));
    }

    /** Ends the link as a phone meets it: the HUD's side goes, and the library's read fails. */
    void disconnect() throws InterruptedException {
        // stop alone does not end the link, as ConnectionTest shows; the read has to fail as well.
        service.stop();
        Thread lastWriter = new Thread(() -> {
            try {
                // One byte wakes the library's blocked read, which then fails because the link was
                // stopped.
                feed(new byte[]{0});
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        lastWriter.start();
        lastWriter.join();
        await(() -> service.getState() == BluetoothChatService.STATE_DISCONNECTED);
    }

    /** A reply frame: sync word, length, 4 bytes, command, payload, 8 bytes. */
    static byte[] frame(int cmd, byte... payload) {
        // 21 bytes = 4 sync + 4 length + 4 + 1 command + 8 closing. A 3-byte payload gives a
        // 24-byte frame with length 16.
        byte[] frame = new byte[21 + payload.length];
        frame[0] = (byte) 0xA5;
        frame[1] = 0x5A;
        frame[2] = 0x37;
        frame[3] = (byte) 0xC3;
        // The length counts everything after itself (4 + command + payload + 8), as in
        // getWriteData. Only its low two bytes are written.
        int length = 13 + payload.length;
        frame[6] = (byte) (length >> 8);
        frame[7] = (byte) length;
        frame[12] = (byte) cmd;
        System.arraycopy(payload, 0, frame, 13, payload.length);
        return frame;
    }

    static byte[] frame(int cmd, int... payload) {
        return frame(cmd, bytes(payload));
    }

    static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    /** What a frame from the library carries after its command byte's position: command, payload. */
    static byte[] payload(byte[] frame) {
        // This skips the 12-byte head and the 8 closing bytes.
        return Arrays.copyOfRange(frame, 12, frame.length - 8);
    }

    /** Writes as the HUD; the flush wakes the library's read at once. */
    void feed(byte[] bytes) throws IOException {
        shadowOf(socket).getInputStreamFeeder().write(bytes);
        shadowOf(socket).getInputStreamFeeder().flush();
    }

    /** The next frame the library wrote, read by its length field (4 + payload + 8). */
    byte[] next() {
        // The length field plus 8 (the sync word and the length field themselves) gives the whole
        // frame's size.
        return take(8);
    }

    /** The next V1.6 frame, whose length field counts itself and what follows. */
    byte[] nextOld() {
        // A V1.6 length counts itself, so only the 4 bytes of the sync word are added.
        return take(4);
    }

    /** The next n bytes the library wrote, framed or not. */
    byte[] nextBytes(int n) {
        await(() -> all().length - readPos >= n);
        readPos += n;
        return Arrays.copyOfRange(all(), readPos - n, readPos);
    }

    private byte[] take(int headLength) {
        // total is a one-element array so that the lambda can set it.
        int[] total = {-1};
        await(() -> {
            byte[] all = all();
            // All 8 head bytes are needed before the length field can be read.
            if (all.length - readPos < 8) {
                return false;
            }
            // For example, length 14 with a head of 8 gives a 22-byte frame.
            total[0] = headLength + ToolUtil.byteArrayToInt(Arrays.copyOfRange(all, readPos + 4, readPos + 8));
            return all.length - readPos >= total[0];
        });
        byte[] all = all();
        // If the collected stream has lost alignment with the frames, this check fails at once.
        assertArrayEquals(bytes(0xA5, 0x5A, 0x37, 0xC3), Arrays.copyOfRange(all, readPos, readPos + 4));
        byte[] frame = Arrays.copyOfRange(all, readPos, readPos + total[0]);
        readPos += total[0];
        return frame;
    }

    /** Lets the library's threads work for a while and drops what they wrote. */
    void skip(long millis) {
        quiet(millis);
        // Everything written so far is marked as read, so the next frame taken starts after it.
        readPos = all().length;
    }

    /** True when the library wrote nothing since the last frame taken. */
    boolean quiet(long millis) {
        long end = System.currentTimeMillis() + millis;
        // This waits through await, so the main looper keeps running during the pause.
        await(() -> System.currentTimeMillis() > end);
        return all().length == readPos;
    }

    private byte[] all() {
        synchronized (written) {
            return written.toByteArray();
        }
    }

    /** Runs the main looper, where the callbacks arrive, until the condition holds (10 s at most). */
    void await(BooleanSupplier condition) {
        // Each pass runs the main looper, where the callbacks arrive, and wakes any thread waiting
        // on the sink's monitor.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            InputStream sink = shadowOf(socket).getOutputStreamSink();
            synchronized (sink) {
                sink.notifyAll();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs any callbacks that were posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records each callback by name with its value. */
    static class Recorder extends OnAbsGetDataListener {
        private final List<String> names = new ArrayList<>();
        private final List<Object> values = new ArrayList<>();

        /**
         * Every method is synchronized, so the names and values lists always stay the same length
         * and in step.
         */
        synchronized void add(String name, Object value) {
            names.add(name);
            values.add(value);
        }

        synchronized boolean has(String name) {
            return names.contains(name);
        }

        synchronized int count(String name) {
            return all(name).size();
        }

        /** Every value given to that callback, in order. */
        synchronized List<Object> all(String name) {
            List<Object> all = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                if (names.get(i).equals(name)) {
                    all.add(values.get(i));
                }
            }
            return all;
        }

        @SuppressWarnings("unchecked")
        synchronized <T> T get(String name) {
            // lastIndexOf returns the latest value. A name that was never recorded gives -1, and
            // the lookup throws.
            return (T) values.get(names.lastIndexOf(name));
        }

        @Override public void onGetTPMS(List<TPMS> tpms) { add("onGetTPMS", tpms); }
        @Override public void onGetTPMSFailed() { add("onGetTPMSFailed", null); }
        @Override public void onGetFirmwareInfo(FirmwareInfo info) { add("onGetFirmwareInfo", info); }
        @Override public void onGetFirmwareInfoFailed() { add("onGetFirmwareInfoFailed", null); }
        @Override public void onGetHudLight(int level) { add("onGetHudLight", level); }
        @Override public void onGetSpeedRate(int rate) { add("onGetSpeedRate", rate); }
        @Override public void unKnowData(String data) { add("unKnowData", data); }
        @Override public void onGetDiyData(String data) { add("onGetDiyData", data); }
        @Override public void onGetOBD(String data) { add("onGetOBD", data); }
        @Override public void onGetOTAInfo(OTAInfo info) { add("onGetOTAInfo", info); }
        @Override public void onOBDUpdate(int state) { add("onOBDUpdate", state); }
        @Override public void onProgress(double progress) { add("onProgress", progress); }
        @Override public void onIAPUpdateProgress(double progress) { add("onIAPUpdateProgress", progress); }
        @Override public void onGetPhoneNum(List<HudPhone> phones) { add("onGetPhoneNum", phones); }
        @Override public void onHudState(HudState state) { add("onHudState", state); }
        @Override public void onCarInfo(int type) { add("onCarInfo", type); }
        @Override public void onGetEngineTypeInfo(int type) { add("onGetEngineTypeInfo", type); }
        /**
         * The four thresholds are recorded under the short names voltage, water, rotation and
         * speed.
         */
        @Override public void onGetVoltageWarningThresholdValue(double value) { add("voltage", value); }
        @Override public void onGetWaterTemperatureWarningThresholdValue(int value) { add("water", value); }
        @Override public void onGetRotationRateWarningThresholdValue(int value) { add("rotation", value); }
        @Override public void onGetSpeedWarningThresholdValue(int value) { add("speed", value); }
        @Override public void onGetSpeedUnit(int unit) { add("onGetSpeedUnit", unit); }
        @Override public void onGetBuzzerSwitch(boolean open) { add("onGetBuzzerSwitch", open); }
    }
}
