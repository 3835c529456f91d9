/*
 * Checks how the library parses the HUD's reply frames and routes them to OnAbsGetDataListener
 * callbacks. Each test connects through Hud.withProtocol, which answers the info request with a
 * PROTOCOL string and waits for the sender to switch to the matching builder. Most tests then
 * issue a request through Geter or Sender, check the command and payload of the written frame,
 * feed a reply built by Hud.frame, and read back the values Recorder collected once Hud.await has
 * pumped the main looper. The last test feeds the reader junk, bad lengths and split input.
 */
package com.example.bletohud;

import static com.example.bletohud.Hud.bytes;
import static com.example.bletohud.Hud.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.bletohud.bleDevice.Geter;
import com.example.bletohud.bleDevice.bean.HudPhone;
import com.example.bletohud.bleDevice.bean.HudState;
import com.example.bletohud.bleDevice.byteBuilder.V000Builder;
import com.example.bletohud.bleDevice.byteBuilder.V221Builder;
import com.example.bletohud.bleDevice.byteBuilder.V222Builder;
import com.example.bletohud.bleDevice.byteBuilder.V22SBuilder;
import com.example.bletohud.bleDevice.recevie.FirmwareInfo;
import com.example.bletohud.bleDevice.recevie.TPMS;
import com.example.bletohud.bleDevice.utils.AesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RepliesTest {

    /**
     * JUnit builds a new instance for each test method, so every test starts with an empty
     * Recorder.
     */
    private final Hud.Recorder recorder = new Hud.Recorder();

    @Test
    public void reportedProtocolPicksTheBuilder() throws Exception {
        Hud hud = Hud.withProtocol("2.2.1", V221Builder.class, recorder);
        FirmwareInfo info = recorder.get("onGetFirmwareInfo");
        // The info string maps MODEL to mode, HW to hardware, FW to vision and PROTOCOL to
        // protocol, and OBDV M2_1.0.5 is split at its underscore into OBD model M2 and version
        // 1.0.5.
        assertEquals(Arrays.asList("H2", "2.0", "3.1", "2.2.1", "M2", "1.0.5"), Arrays.asList(info.getMode(),
                info.getHardware(), info.getVision(), info.getProtocol(), info.getOBDModel(), info.getOBDVision()));
        assertTrue(hud.service.getSender().getDataBuilder() instanceof V221Builder);
        // Each entry names a different builder from the one before it, so select's wait proves a
        // real switch; 2.2.0 is expected to share V221Builder, and null, the V1.6 reply, to pick
        // V000Builder.
        String[] protocols = {"2.2.2", "2.2.0", "2.2.2S", null};
        Class<?>[] builders = {V222Builder.class, V221Builder.class, V22SBuilder.class, V000Builder.class};
        for (int i = 0; i < protocols.length; i++) {
            hud.select(protocols[i], builders[i]);
        }
        // One reply from withProtocol plus one for each of the four selects: five in all.
        int replies = protocols.length + 1;
        hud.await(() -> recorder.count("onGetFirmwareInfo") == replies);
        FirmwareInfo old = recorder.get("onGetFirmwareInfo");
        // The latest reply is the V1.6 one: its HW value comes through, and its missing PROTOCOL
        // is reported as 0.0.0.
        assertEquals("1.6.4", old.getHardware());
        assertEquals("0.0.0", old.getProtocol());
        // An OBDV without its underscore still gives the info and picks the builder.
        hud.feed(frame(0x0E, "PROTOCOL:2.2.2,OBDV:M3".getBytes(StandardCharsets.UTF_8)));
        // The builder was V000 after the null reply, so reaching V222 shows this shortened reply
        // was parsed.
        hud.await(() -> hud.service.getSender().getDataBuilder() instanceof V222Builder);
        // None of the six info replies fired the failure callback.
        assertFalse(recorder.has("onGetFirmwareInfoFailed"));
    }

    @Test
    public void tyrePressures() throws Exception {
        Hud hud = Hud.withProtocol("2.2.2", V222Builder.class, recorder);
        assertTrue(hud.service.getGeter().getTPMSInfo(2, recorder));
        assertArrayEquals(bytes(0x0D, 1), Hud.payload(hud.next()));
        // Two 9-byte records (position, id, kPa, temperature, battery) and a byte left over.
        hud.feed(frame(0x0D, bytes(0, 0, 0, 0x12, 0x34, 0x01, 0x2C, 30, 3,
                1, 0x0A, 0x0B, 0x0C, 0x0D, 0, 0xF0, 25, 2, 7)));
        hud.await(() -> recorder.has("onGetTPMS"));
        List<TPMS> tyres = recorder.get("onGetTPMS");
        // Two tyres, not three: the leftover byte does not make a record.
        assertEquals(2, tyres.size());
        // Id bytes 00 00 12 34 give 0x1234, and pressure bytes 01 2C read high byte first give
        // 300.
        assertEquals(Arrays.asList(0, 0x1234, 300, 30, 3), tyre(tyres.get(0)));
        // Pressure bytes 00 F0 give 240, and the id reads all four bytes as 0x0A0B0C0D.
        assertEquals(Arrays.asList(1, 0x0A0B0C0D, 240, 25, 2), tyre(tyres.get(1)));
    }

    @Test
    public void brightnessSpeedRatioObdAndDiyDataReplies() throws Exception {
        Hud hud = Hud.withProtocol("2.2.2", V222Builder.class, recorder);
        Geter geter = hud.service.getGeter();
        assertTrue(geter.getLightLevel(recorder));
        // Byte 12 of a library frame is its command byte.
        assertEquals(0x51, hud.next()[12]);
        // The callbacks are not checked here; they are checked after the later await has run the
        // main looper.
        hud.feed(frame(0x51, 4));
        assertTrue(geter.getSpeedRate(recorder));
        assertEquals(0x50, hud.next()[12]);
        hud.feed(frame(0x50, 7));
        assertTrue(geter.getOBDInfo(1, "010D", recorder));
        // The OBD request payload is command 0x0B, then 1, then the text 010D as ASCII.
        assertArrayEquals(bytes(0x0B, 1, '0', '1', '0', 'D'), Hud.payload(hud.next()));
        byte[] obd = frame(0x0B, 0x41, 0x0D, 0x3C);
        hud.feed(obd);
        hud.await(() -> recorder.has("onGetOBD"));
        assertEquals(4, (int) recorder.get("onGetHudLight"));
        assertEquals(7, (int) recorder.get("onGetSpeedRate"));
        // onGetOBD receives the whole reply frame as upper-case hex, sync word and closing bytes
        // included, not only its payload.
        assertEquals(AesUtil.parseByte2HexStr(obd), recorder.get("onGetOBD"));

        assertTrue(hud.service.getSender().sendDiyData("on", recorder));
        // Custom data goes out as command 0xEE followed by the string's bytes.
        assertArrayEquals(bytes(0xEE, 'o', 'n'), Hud.payload(hud.next()));
        hud.feed(frame(0xEE, 0));
        hud.await(() -> recorder.has("onGetDiyData"));
        // Status byte 0 gives the success message, and status 1 below gives the failure message.
        assertEquals("发送自定义数据成功", recorder.get("onGetDiyData"));
        hud.feed(frame(0xEE, 1));
        // Waiting for a count of 2 is needed because has() is already true after the first reply.
        hud.await(() -> recorder.count("onGetDiyData") == 2);
        assertEquals("发送自定义数据失败", recorder.get("onGetDiyData"));
    }

    @Test
    public void numberPlates() throws Exception {
        Hud hud = Hud.withProtocol("2.2.1", V221Builder.class, recorder);
        assertTrue(hud.service.getGeter().getPhoneNum(0, recorder));
        assertArrayEquals(bytes(0x5A, 0), Hud.payload(hud.next()));
        hud.feed(frame(0x5A, bytes(1, '1', '3', '8', '0', '0', '1', '3', '8', '0', '0', '0', 0, 1, 2, 7, 30, 0x01, 0x2C,
                2, '5', '5', '5', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 23, 0, 0, 0x3C)));
        hud.await(() -> recorder.has("onGetPhoneNum"));
        List<HudPhone> phones = recorder.get("onGetPhoneNum");
        assertEquals(2, phones.size());
        HudPhone first = phones.get(0);
        // The number stops at the first zero in its 12 bytes, which leaves 11 digits; duration
        // bytes 01 2C read high byte first give 300.
        assertEquals(Arrays.asList(1, "13800138000", 1, 2, 7, 30, 300), Arrays.asList(first.getSequ(),
                first.getTel(), first.getState(), first.getType(), first.getStart_hour(), first.getStart_min(),
                first.getDuration()));
        // The second record's zero padding cuts the number to 555, and duration bytes 00 3C give
        // 60.
        assertEquals("555", phones.get(1).getTel());
        assertEquals(60, phones.get(1).getDuration());
    }

    @Test
    public void hudStateItemReplies() throws Exception {
        Hud hud = Hud.withProtocol("2.2.2", V222Builder.class, recorder);
        Geter geter = hud.service.getGeter();
        assertTrue(geter.getCarType(recorder));
        assertArrayEquals(bytes(0x53, 0x15), Hud.payload(hud.next()));
        hud.feed(frame(0x53, 0x15, 1, 1));
        assertTrue(geter.getEngineType(recorder));
        assertArrayEquals(bytes(0x53, 0x16), Hud.payload(hud.next()));
        hud.feed(frame(0x53, 0x16, 1, 2));
        assertTrue(geter.getBuzzerSwitch(recorder));
        assertArrayEquals(bytes(0x53, 0x01), Hud.payload(hud.next()));
        // Each 0x53 reply echoes the item id before its value; here value 0x02 is expected to read
        // as the buzzer being off.
        hud.feed(frame(0x53, 0x01, 1, 0x02));
        assertTrue(hud.service.getSender().showHudState(0x13, recorder));
        assertArrayEquals(bytes(0x53, 0x13), Hud.payload(hud.next()));
        hud.feed(frame(0x53, 0x13, 1, 1));
        // Each of the four 0x53 replies also fires onHudState, so four are awaited along with the
        // speed unit.
        hud.await(() -> recorder.has("onGetSpeedUnit") && recorder.count("onHudState") == 4);
        assertEquals(1, (int) recorder.get("onCarInfo"));
        assertEquals(2, (int) recorder.get("onGetEngineTypeInfo"));
        assertFalse(recorder.get("onGetBuzzerSwitch"));
        assertEquals(1, (int) recorder.get("onGetSpeedUnit"));
        HudState state = recorder.get("onHudState");
        // Unit value 1 is expected to show in the state as mile/h.
        assertEquals("mile/h", state.getSpeed_unit());
    }

    @Test
    public void warningThresholds() throws Exception {
        Hud hud = Hud.withProtocol("2.2.2", V222Builder.class, recorder);
        Geter geter = hud.service.getGeter();
        assertTrue(geter.getVoltageWarningThresholdValue(recorder));
        assertTrue(geter.getWaterTemperatureWarningThresholdValue(recorder));
        assertTrue(geter.getRotationRateWarningThresholdValue(recorder));
        assertTrue(geter.getSpeedWarningThresholdValue(recorder));
        // All four requests are written before any reply, each as 0x32 followed by types 0 to 3 in
        // call order.
        for (int type = 0; type < 4; type++) {
            assertArrayEquals(bytes(0x32, type), Hud.payload(hud.next()));
        }
        // Voltage bytes 30 D4 make 12500, which is expected back as 12.5; rotation bytes 17 70
        // below make 6000.
        hud.feed(frame(0x32, 0, 0x30, 0xD4));
        hud.feed(frame(0x32, 1, 0, 105));
        hud.feed(frame(0x32, 2, 0x17, 0x70));
        hud.feed(frame(0x32, 3, 0, 120));
        // The speed reply is fed last, so awaiting it also covers the three before it.
        hud.await(() -> recorder.has("speed"));
        assertEquals(12.5, recorder.<Double>get("voltage"), 0);
        assertEquals(105, (int) recorder.get("water"));
        assertEquals(6000, (int) recorder.get("rotation"));
        assertEquals(120, (int) recorder.get("speed"));
    }

    @Test
    public void unknownCommandGoesToUnKnowData() throws Exception {
        Hud hud = Hud.withProtocol("2.2.2", V222Builder.class, recorder);
        hud.feed(frame(0x77, 0x01, 0xAB));
        hud.await(() -> recorder.has("unKnowData"));
        // Only the bytes after the command go to unKnowData as hex, unlike onGetOBD, which gets
        // the whole frame.
        assertEquals("01AB", recorder.get("unKnowData"));
    }

    @Test
    public void readerSkipsBrokenFramesAndFindsTheNext() throws Exception {
        Hud hud = Hud.withProtocol("2.2.2", V222Builder.class, recorder);
        assertTrue(hud.service.getGeter().getLightLevel(recorder));
        hud.next();
        // Bytes before the sync word.
        hud.feed(bytes(0x00, 0x11, 0x22));
        hud.feed(frame(0x51, 1));
        // A length out of range, then a good frame.
        hud.feed(bytes(0xA5, 0x5A, 0x37, 0xC3, 0, 0, 0x10, 0));
        hud.feed(frame(0x51, 2));
        // A frame split over two writes.
        byte[] split = frame(0x51, 3);
        hud.feed(Arrays.copyOf(split, 10));
        // Waiting for two results before feeding the rest makes sure the reader really holds a
        // partial frame.
        hud.await(() -> recorder.count("onGetHudLight") == 2);
        hud.feed(Arrays.copyOfRange(split, 10, split.length));
        // A frame under 21 bytes, then a good one.
        hud.feed(bytes(0xA5, 0x5A, 0x37, 0xC3, 0, 0, 0, 12, 0, 0, 0, 0, 0x51, 9, 0, 0, 0, 0, 0, 0));
        hud.feed(frame(0x51, 4));
        // A long frame: its length byte has the high bit set.
        byte[] longPayload = new byte[120];
        longPayload[0] = 5;
        // Length 13 + 120 = 133 is byte 0x85, which the test expects to be read as 133 and not as
        // a negative signed byte.
        hud.feed(frame(0x51, longPayload));
        hud.await(() -> recorder.count("onGetHudLight") == 5);
        // Nothing was written back in response to any of this input.
        assertTrue(hud.quiet(200));
        // Values 1 to 5 arrive in order with no 9, so each bad case was skipped without losing the
        // frame after it.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), recorder.all("onGetHudLight"));
    }

    /**
     * Flattens a TPMS into position, id, kPa, temperature and battery so that one list comparison
     * checks them all.
     */
    private static List<Integer> tyre(TPMS tpms) {
        return Arrays.asList(tpms.getPOS(), tpms.getID(), tpms.getKPA(), tpms.getTEMP(), tpms.getVBAT());
    }
}
