/*
 * Runs Update's file transfers against a simulated HUD and checks the packet flow and its
 * callbacks. OTA and OBD updates send packets that carry a number, the data and its MD5, and they
 * send the next packet only after the HUD feeds back an acknowledgement frame. The IAP update
 * first trades ASCII lines with the HUD, then sends 1158-byte FW packets as the HUD asks for them
 * by number and pads the last one with 0xFF. update() gives every test the Update instance
 * obtained from one application context.
 */
package com.example.bletohud;

import static com.example.bletohud.Hud.bytes;
import static com.example.bletohud.Hud.frame;
import static com.example.bletohud.Hud.payload;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.bletohud.bleDevice.Update;
import com.example.bletohud.bleDevice.byteBuilder.V221Builder;
import com.example.bletohud.bleDevice.byteBuilder.V222Builder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /** Update keeps the first context it is given, weakly, as an app keeps its application. */
    private static Context context;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Collects the progress and result callbacks from Update and from the HUD.
     */
    private final Hud.Recorder recorder = new Hud.Recorder();

    @Test
    public void otaSendsEachPacketAfterTheHudAcknowledgesTheLast() throws Exception {
        // OTA packets use command 0xF0.
        updateInTwoPackets(0xF0, path -> update().UpdateOtaDataByLocal(path, recorder));
    }

    @Test
    public void obdUpdateSendsEachPacketAfterTheHudAcknowledgesTheLast() throws Exception {
        // OBD packets use command 0xF2, and each of the two acknowledgements must report 0 to
        // onOBDUpdate.
        updateInTwoPackets(0xF2, path -> update().UpdateOBDDataByLocal(path, recorder));
        assertEquals(Arrays.asList(0, 0), recorder.all("onOBDUpdate"));
    }

    /**
     * Updates a 2.2.x HUD from a file of 1024 + 4096 + 100 bytes, whose first block Update skips:
     * two packets, the second sent only after the HUD acknowledges the first.
     */
    private void updateInTwoPackets(int cmd, Consumer<String> start) throws Exception {
        Hud hud = Hud.withProtocol("2.2.1", V221Builder.class, recorder);
        // The 5220 bytes are the skipped 1024-byte block, one full 4096-byte packet and a 100-byte
        // remainder.
        byte[] file = file(1024 + 4096 + 100);
        start.accept(write(file));
        checkPacket(payload(hud.next()), cmd, 1, Arrays.copyOfRange(file, 1024, 1024 + 4096));
        // Until the acknowledgement arrives the HUD must report quiet, so the second packet has to
        // wait for it.
        assertTrue(hud.quiet(300));
        // frame(cmd, 0, 0, 0) is fed back as the acknowledgement of the packet just received.
        hud.feed(frame(cmd, 0, 0, 0));
        // The last packet is the file's last 100 bytes.
        checkPacket(payload(hud.next()), cmd, 2, Arrays.copyOfRange(file, 1024 + 4096, file.length));
        hud.feed(frame(cmd, 0, 0, 0));
        hud.await(() -> recorder.count("onProgress") == 2);
        // Each of the two acknowledged packets reports progress: 1/2, then 2/2.
        assertEquals(Arrays.asList(0.5, 1.0), recorder.all("onProgress"));
        assertTrue(hud.quiet(300));
    }

    @Test
    public void iapHandshakeThenPacketsAsTheHudAsksForThem() throws Exception {
        Hud hud = Hud.withProtocol("2.2.2", V222Builder.class, recorder);
        // 130 packets of 1152 bytes: the last, 129, holds the file's last 100 bytes.
        byte[] file = file(129 * 1152 + 100);
        update().UpdateIAPDataByLocal(write(file), recorder);
        // IAP opens with command 0xF5 and two zeros; the rest of the handshake is ASCII lines
        // ending in CR LF, each sent only after the HUD's line.
        assertArrayEquals(bytes(0xF5, 0, 0), payload(hud.next()));
        hud.feed("BOOTIAP\r\n".getBytes(StandardCharsets.US_ASCII));
        assertEquals("ATFWUPDATE\r\n", new String(hud.nextBytes(12), StandardCharsets.US_ASCII));
        hud.feed("ATFWUPDATE\r\n".getBytes(StandardCharsets.US_ASCII));
        assertEquals("UPDATECONF\r\n", new String(hud.nextBytes(12), StandardCharsets.US_ASCII));

        hud.feed(bytes(128, 0, 0, 0));
        // The request carries the number low byte first, and the reply holds file bytes 128 * 1152
        // up to 129 * 1152, 1158 bytes in all with "FW", the number and CR LF.
        checkIapPacket(hud.nextBytes(1158), bytes(128, 0), Arrays.copyOfRange(file, 128 * 1152, 129 * 1152));
        hud.feed(bytes(129, 0, 0, 0));
        byte[] last = Arrays.copyOfRange(file, 129 * 1152, file.length);
        byte[] padded = Arrays.copyOf(last, 1152);
        Arrays.fill(padded, last.length, 1152, (byte) 0xFF);
        // The last packet, 129, goes out numbered 0xFF 0xFF, and its 100 data bytes are padded to
        // 1152 with 0xFF.
        checkIapPacket(hud.nextBytes(1158), bytes(0xFF, 0xFF), padded);
        hud.await(() -> recorder.count("onIAPUpdateProgress") == 2);
        // Progress is the requested number plus one over 130 packets: 129/130 for packet 128, then
        // 1.0.
        assertEquals(Arrays.asList(129 / 130.0, 1.0), recorder.all("onIAPUpdateProgress"));

        hud.feed(bytes(0xFF, 0xFF, 0, 0));
        // After the HUD's 0xFF 0xFF reply nothing more may be sent, and an ordinary frame fed
        // next, 0x51 with 6, must reach onGetHudLight as 6.
        assertTrue(hud.quiet(500));
        hud.feed(frame(0x51, 6));
        hud.await(() -> recorder.has("onGetHudLight"));
        assertEquals(6, (int) recorder.get("onGetHudLight"));
    }

    private static Update update() {
        if (context == null) {
            // The static field outlives each test instance, so it is set once and reused.
            context = RuntimeEnvironment.getApplication();
        }
        return Update.getInstance(context);
    }

    private static byte[] file(int length) {
        byte[] file = new byte[length];
        // Seeding with the length makes each file's random content the same from run to run.
        new Random(length).nextBytes(file);
        return file;
    }

    private String write(byte[] file) throws Exception {
        File path = folder.newFile();
        Files.write(path.toPath(), file);
        return path.getPath();
    }

    /** Command, total 2, this packet's number, its data, the MD5 of its data. */
    private static void checkPacket(byte[] packet, int cmd, int number, byte[] data) throws Exception {
        // The command is followed by 0, 2 and then 0 and the number; the digest is compared with
        // everything after the data, so no bytes may trail it.
        assertArrayEquals(bytes(cmd, 0, 2, 0, number), Arrays.copyOf(packet, 5));
        assertArrayEquals(data, Arrays.copyOfRange(packet, 5, 5 + data.length));
        assertArrayEquals(MessageDigest.getInstance("MD5").digest(data), Arrays.copyOfRange(packet, 5 + data.length, packet.length));
    }

    /** "FW", the packet's number low byte first, 1152 bytes, CR LF. */
    private static void checkIapPacket(byte[] packet, byte[] number, byte[] data) {
        assertArrayEquals(bytes('F', 'W', number[0], number[1]), Arrays.copyOf(packet, 4));
        assertArrayEquals(data, Arrays.copyOfRange(packet, 4, 1156));
        assertArrayEquals(bytes('\r', '\n'), Arrays.copyOfRange(packet, 1156, 1158));
    }
}
