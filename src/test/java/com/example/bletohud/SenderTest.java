/*
 * Drives Sender against a simulated HUD and checks, byte by byte, the frames each call produces
 * under V000Builder with no protocol and under the 2.2.1, 2.2.2 and 2.2.2S builders. Each test
 * builds a Hud from a protocol, a builder class and the shared Recorder, and calls a Sender or
 * Geter method that must return true. It then takes the next frame with next() or nextOld() and
 * compares it, or its payload, with a literal built by bytes(). Where a format should not depend
 * on the protocol, the test switches the same Hud to each 2.2.x protocol in turn and repeats the
 * call; the last test disconnects first and expects every call to fail.
 */
package com.example.bletohud;

import static com.example.bletohud.Hud.bytes;
import static com.example.bletohud.Hud.payload;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.example.bletohud.bleDevice.CamerasInfo;
import com.example.bletohud.bleDevice.Geter;
import com.example.bletohud.bleDevice.Sender;
import com.example.bletohud.bleDevice.bean.HUDMessage;
import com.example.bletohud.bleDevice.byteBuilder.V000Builder;
import com.example.bletohud.bleDevice.byteBuilder.V221Builder;
import com.example.bletohud.bleDevice.byteBuilder.V222Builder;
import com.example.bletohud.bleDevice.byteBuilder.V22SBuilder;
import com.example.bletohud.bleDevice.utils.ToolUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SenderTest {

    /**
     * Receives callbacks from the HUD and from calls that take a listener, such as sendDiyData and
     * showHudState; each test instance gets its own.
     */
    private final Hud.Recorder recorder = new Hud.Recorder();

    /** The 2.2.x protocols and the builders they pick. */
    private static final String[] PROTOCOLS = {"2.2.1", "2.2.2", "2.2.2S"};
    /**
     * Paired by index with PROTOCOLS: hud.select(PROTOCOLS[i], BUILDERS[i]) switches the same HUD
     * to each 2.2.x protocol in turn, so both arrays must keep the same order and length.
     */
    private static final Class<?>[] BUILDERS = {V221Builder.class, V222Builder.class, V22SBuilder.class};

    @Test
    public void turnByTurnOnAV16Hud() throws Exception {
        // A null protocol with V000Builder gives the older frame format, which is read with
        // nextOld() instead of next().
        Hud hud = Hud.withProtocol(null, V000Builder.class, recorder);
        assertTrue(hud.service.getSender().sendNavigationInformationWithDirectionNoThread(
                3, 150, "Main St", "Oak Ave", 3725, 5000, 60));
        byte[] frame = hud.nextOld();
        // The 184-byte frame holds four leading bytes, then 0, 0, 0, 180, then command 0x00,
        // direction 3 and the distance 150 as four bytes.
        assertEquals(184, frame.length);
        assertArrayEquals(bytes(0, 0, 0, 180, 0x00, 3, 0, 0, 0, 150), Arrays.copyOfRange(frame, 4, 14));
        // Each road name fills a fixed 80-byte field padded with zeros, and the second road
        // argument, Oak Ave, comes before the first, Main St.
        assertArrayEquals(Arrays.copyOf("Oak Ave".getBytes(StandardCharsets.UTF_8), 80), Arrays.copyOfRange(frame, 14, 94));
        assertArrayEquals(Arrays.copyOf("Main St".getBytes(StandardCharsets.UTF_8), 80), Arrays.copyOfRange(frame, 94, 174));
        // The tail encodes 3725 s as 0, 1, 2, 5 (1 h 2 min 5 s), the distance 5000 as 0x00 0x00
        // 0x13 0x88 and the speed 60 as two bytes.
        assertArrayEquals(bytes(0, 1, 2, 5, 0, 0, 0x13, 0x88, 0, 60), Arrays.copyOfRange(frame, 174, 184));
        assertTrue(hud.service.getSender().cancelShowRoadImage());
        // Cancelling the road image comes back through next(), in the newer framing, even on this
        // HUD.
        assertArrayEquals(bytes(0x04, 0), payload(hud.next()));
    }

    @Test
    public void turnByTurnRepeatsUntilDirection255() throws Exception {
        Hud hud = Hud.withProtocol("2.2.1", V221Builder.class, recorder);
        Sender sender = hud.service.getSender();
        assertTrue(sender.sendNavigationInformationWithDirection(3, 150, "Main", "Oak", 65, 5000, 60));
        // On 2.2.1 the names are length-prefixed instead of padded (3 'Oak', 4 'Main'), and 65 s
        // becomes 0, 0, 1, 5.
        byte[] expected = bytes(0x00, 3, 0, 0, 0, 150, 3, 'O', 'a', 'k', 4, 'M', 'a', 'i', 'n', 0, 0, 1, 5,
                0, 0, 0x13, 0x88, 0, 60);
        assertArrayEquals(expected, payload(hud.next()));
        // A second, identical payload shows that this send repeats the last navigation frame on
        // its own.
        assertArrayEquals(expected, payload(hud.next()));
        assertTrue(sender.sendNavigationInformationWithDirection(255, 0, "", "", 0, 0, 0));
        // Direction 255 stops the repeats; index 13 of the raw frame holds the direction.
        assertEquals((byte) 255, hud.next()[13]);
        hud.skip(500);
        // After skipping whatever arrives in the next 500 ms, the HUD must report quiet for 4500
        // ms, which shows that the repetition has ended.
        assertTrue(hud.quiet(4500));
    }

    @Test
    public void customNavigationLanePictureAndRoadInfo() throws Exception {
        Hud hud = Hud.withProtocol("2.2.1", V221Builder.class, recorder);
        Sender sender = hud.service.getSender();
        assertTrue(sender.clearState());
        assertTrue(sender.sendCustomNavigationInformationWithDirection(7, picture(120, 120), 300, "Main", "Oak",
                65, 5000, 60));
        byte[] nav = payload(hud.next());
        // Custom navigation uses command 0x40, followed by the direction 7 and a four-byte picture
        // length, which ToolUtil.byteArrayToInt decodes.
        assertArrayEquals(bytes(0x40, 7), Arrays.copyOf(nav, 2));
        int pictureLength = ToolUtil.byteArrayToInt(Arrays.copyOfRange(nav, 2, 6));
        assertTrue(pictureLength > 0);
        // After the picture come the distance 300 as 0, 0, 1, 0x2C and then the same names, time,
        // distance and speed fields as plain navigation; the slice starts at 6 plus the picture
        // length, so it holds for any picture size.
        assertArrayEquals(bytes(0, 0, 1, 0x2C, 3, 'O', 'a', 'k', 4, 'M', 'a', 'i', 'n', 0, 0, 1, 5, 0, 0, 0x13, 0x88, 0, 60),
                Arrays.copyOfRange(nav, 6 + pictureLength, nav.length));

        assertTrue(sender.sendRoadImageWithPositionX(10, 20, picture(60, 30), false));
        byte[] lane = payload(hud.next());
        // The lane picture frame is command 0x03, then x 10 and y 20 as two bytes each, then the
        // image data.
        assertArrayEquals(bytes(0x03, 0, 10, 0, 20), Arrays.copyOf(lane, 5));
        assertTrue(lane.length > 5);

        assertTrue(sender.sendRoadInfo(new int[]{1, 2}, new int[]{0, 1}));
        // Road info is command 0x05, the lane count 2, then the values of the first array followed
        // by those of the second.
        assertArrayEquals(bytes(0x05, 2, 1, 2, 0, 1), payload(hud.next()));
    }

    @Test
    public void textIsSentWholeWithItsZeroOnEvery22Hud() throws Exception {
        Hud hud = Hud.withProtocol("2.2.1", V221Builder.class, recorder);
        for (int i = 0; i < PROTOCOLS.length; i++) {
            hud.select(PROTOCOLS[i], BUILDERS[i]);
            assertTrue(hud.service.getSender().sendText("Hello", 10, 20, 1, null));
            // All three 2.2.x builders must give the same text payload: command 0x06, x and y as
            // two bytes each, five further bytes, the text and a terminating zero.
            assertArrayEquals(bytes(0x06, 0, 10, 0, 20, 2, 0, 0xFF, 0, 0, 'H', 'e', 'l', 'l', 'o', 0),
                    payload(hud.next()));
        }
        assertTrue(hud.service.getSender().cancelShowText());
        // Cancelling text sends command 0x07 with fixed position bytes and no text at all.
        assertArrayEquals(bytes(0x07, 0, 200, 0, 90, 3, 0, 0, 0xFF, 0, 0), payload(hud.next()));
    }

    @Test
    public void pictureAndTextPictureMessage() throws Exception {
        Hud hud = Hud.withProtocol("2.2.1", V221Builder.class, recorder);
        Sender sender = hud.service.getSender();
        assertTrue(sender.sendImg(Bitmap.createBitmap(200, 100, Bitmap.Config.RGB_565)));
        byte[] picture = payload(hud.next());
        // A 200 x 100 picture gives command 0x08, the two-byte values 60 and 30, and then the
        // image bytes.
        assertArrayEquals(bytes(0x08, 0, 60, 0, 30), Arrays.copyOf(picture, 5));
        assertTrue(picture.length > 5);

        Bitmap bitmap = picture(20, 10);
        for (int i = 0; i < PROTOCOLS.length; i++) {
            hud.select(PROTOCOLS[i], BUILDERS[i]);
            assertTrue(sender.sendTextBitmapMessage(Arrays.asList(new HUDMessage(HUDMessage.TEXT, "Hi", null),
                    new HUDMessage(HUDMessage.IMAGE, null, bitmap)), 5));
            byte[] message = payload(hud.next());
            // The mixed message starts with 0x22 and then 0, 5 from the last argument; the text
            // part ends in a zero, and a 1 comes before the picture part.
            assertArrayEquals(bytes(0x22, 0, 5, 0, 0, 3, 'H', 'i', 0, 1), Arrays.copyOf(message, 10));
            // The picture's length is that of the bytes that follow it.
            assertEquals(message.length - 14, ToolUtil.byteArrayToInt(Arrays.copyOfRange(message, 10, 14)));
        }
    }

    @Test
    public void callAndNumberPlate() throws Exception {
        Hud hud = Hud.withProtocol("2.2.1", V221Builder.class, recorder);
        Sender sender = hud.service.getSender();
        assertTrue(sender.sendPhoneWithName(1, "10086", "Mom"));
        // The caller frame is command 0x4C, the state 1, the number's ASCII digits, a zero
        // separator, and then the name with no terminating zero.
        assertArrayEquals(bytes(0x4C, 1, '1', '0', '0', '8', '6', 0, 'M', 'o', 'm'), payload(hud.next()));
        assertTrue(sender.setPhoneNum(1, "13800138000", 1, 2, 7, 30, 300));
        // setPhoneNum puts four single-byte values after the number's zero and ends with 300 as
        // the two bytes 0x01 0x2C.
        assertArrayEquals(bytes(0x5B, 1, '1', '3', '8', '0', '0', '1', '3', '8', '0', '0', '0', 0, 1, 2, 7, 30, 0x01, 0x2C),
                payload(hud.next()));
        for (int i = 0; i < PROTOCOLS.length; i++) {
            hud.select(PROTOCOLS[i], BUILDERS[i]);
            assertTrue(sender.sendPhoneWithName(1, "10086", "A"));
            // The caller frame must come out the same on every 2.2.x builder.
            assertArrayEquals(bytes(0x4C, 1, '1', '0', '0', '8', '6', 0, 'A'), payload(hud.next()));
        }
    }

    @Test
    public void oneCameraOnAV16HudAndAListOnA22Hud() throws Exception {
        Hud hud = Hud.withProtocol(null, V000Builder.class, recorder);
        assertTrue(hud.service.getSender().sendOneCameraInformation(2, 500, 80));
        // In the older format, one camera follows the header bytes 0, 0, 0, 9 as command 0x01,
        // type 2, distance 500 as 0x01 0xF4, and speed 80.
        assertArrayEquals(bytes(0, 0, 0, 9, 0x01, 2, 0x01, 0xF4, 80), Arrays.copyOfRange(hud.nextOld(), 4, 13));
        hud.select("2.2.1", V221Builder.class);
        assertTrue(hud.service.getSender().sendListCameraInformation(new CamerasInfo[]{
                new CamerasInfo(1, 300, 60), new CamerasInfo(2, 1000, 100)}));
        // A camera list on 2.2.1 is command 0x01 and then type, two-byte distance and speed for
        // each camera: 300 becomes 0x01 0x2C and 1000 becomes 0x03 0xE8.
        assertArrayEquals(bytes(0x01, 1, 0x01, 0x2C, 60, 2, 0x03, 0xE8, 100), payload(hud.next()));
    }

    @Test
    public void timeAndHeartbeat() throws Exception {
        Hud hud = Hud.withProtocol("2.2.2S", V22SBuilder.class, recorder);
        Calendar today = Calendar.getInstance();
        assertTrue(hud.service.getSender().sendTime());
        byte[] time = payload(hud.next());
        assertEquals(8, time.length);
        // Calendar months count from zero, hence the +1, and the year is split into its high and
        // low bytes; only these first five of the eight bytes are compared.
        assertArrayEquals(bytes(0x0A, today.get(Calendar.YEAR) >> 8, today.get(Calendar.YEAR),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)), Arrays.copyOf(time, 5));
        assertTrue(hud.service.getSender().sentHeart());
        // The heartbeat is command 0x02 followed by two 0xFF bytes.
        assertArrayEquals(bytes(0x02, 0xFF, 0xFF), payload(hud.next()));
    }

    @Test
    public void brightnessLanguageAndHudState() throws Exception {
        Hud hud = Hud.withProtocol("2.2.2", V222Builder.class, recorder);
        assertTrue(hud.service.getSender().sendLightAdjust(3));
        assertArrayEquals(bytes(0x11, 3), payload(hud.next()));
        assertTrue(hud.service.getSender().setLanguage("en_US"));
        // Language is command 0x13, then 0x20, then 6 (the five characters of the code plus its
        // zero), then the code and the zero.
        assertArrayEquals(bytes(0x13, 0x20, 6, 'e', 'n', '_', 'U', 'S', 0), payload(hud.next()));
        hud.select("2.2.2S", V22SBuilder.class);
        assertTrue(hud.service.getSender().setLanguage("zh_CN"));
        assertArrayEquals(bytes(0x13, 0x20, 6, 'z', 'h', '_', 'C', 'N', 0), payload(hud.next()));
        for (int i = 0; i < PROTOCOLS.length; i++) {
            hud.select(PROTOCOLS[i], BUILDERS[i]);
            assertTrue(hud.service.getSender().setHudState(1, 3, null));
            // setHudState also starts with 0x13; the state 1 and the value 3 sit around a fixed 2,
            // and the result is the same on every 2.2.x builder.
            assertArrayEquals(bytes(0x13, 1, 2, 3, 0), payload(hud.next()));
        }
    }

    @Test
    public void nothingIsSentWhileNotConnected() throws Exception {
        Hud hud = Hud.withProtocol("2.2.2", V222Builder.class, recorder);
        hud.disconnect();
        Sender s = hud.service.getSender();
        Geter g = hud.service.getGeter();
        Bitmap bitmap = picture(10, 10);
        // Every call runs while the array is built, so each is made once, in this order, after
        // disconnect; the index in the failure message points back to its place here.
        boolean[] calls = {
                s.setPhoneNum(1, "1", 1, 1, 1, 1, 1), s.sendRouteResult(bitmap, 1, 1, "r", 1, 1, 1, 1),
                s.setHudState(1, 1, null), s.setHudSwitch(1, true), s.clearState(), s.sendTime(),
                s.sendText("t", 0, 0, 0, null), s.cancelShowText(), s.sendPhoneWithName(1, "1", "n"), s.sentHeart(),
                s.clearText(), s.sendListCameraInformation(new CamerasInfo[]{new CamerasInfo(1, 1, 1)}),
                s.sendOneCameraInformation(1, 1, 1), s.sendImg(bitmap), s.clearImg(), s.sendLightAdjust(1),
                s.setBTPowerWithState(1), s.sendCustomData("d"), s.sendNavigationHold(), s.cancelShowRoadImage(),
                s.sendRoadImageWithPositionX(0, 0, bitmap, false), s.sendCancleRoadImageWithPositionX(),
                s.sendRoadInfo(new int[]{1}, new int[]{1}), s.sendCustomeCameraInformationWithType(1, 1, 1, bitmap),
                s.sendCustomNavigationInformationWithDirection(1, bitmap, 1, "a", "b", 1, 1, 1),
                s.sendCustomNavigationInformationEvery(1, bitmap, 1, "a", "b", 1, 1, 1),
                s.sendNavigationInformationWithDirectionNoThread(1, 1, "a", "b", 1, 1, 1),
                s.sendNavigationInformationWithDirection(1, 1, "a", "b", 1, 1, 1), s.sendDiyData("d", recorder),
                s.setSpeedAdj(1), s.showHudState(1, recorder), s.nextPage(1), s.selectPage("p"),
                s.setSwitchOpen(1, true), s.setSpeed(1), s.setLight(1), s.setDisunit(1), s.setSpeedunit(1),
                s.setTempunit(1), s.setLanguage("en"), s.sendTextBitmapMessage(Arrays.asList(
                new HUDMessage(HUDMessage.TEXT, "t", null)), 1), s.setTimeZone(1), s.setCarType(1),
                s.setEngineType(1), s.setAdjustReflector(1, 1), s.setVoltageWarningThresholdValue(1),
                s.setWaterTemperatureWarningThresholdValue(1), s.setRotationRateWarningThresholdValue(1),
                s.setSpeedWarningThresholdValue(1),
                g.getHUDInfo(recorder), g.getLightLevel(recorder), g.getPhoneNum(1, recorder), g.getSpeedRate(recorder),
                g.getTPMSInfo(1, recorder), g.getOBDInfo(1, "o", recorder), g.getCarType(recorder),
                g.getEngineType(recorder), g.getVoltageWarningThresholdValue(recorder),
                g.getWaterTemperatureWarningThresholdValue(recorder), g.getRotationRateWarningThresholdValue(recorder),
                g.getSpeedWarningThresholdValue(recorder), g.getSpeedUnit(recorder), g.getBuzzerSwitch(recorder)};
        for (int i = 0; i < calls.length; i++) {
            assertFalse("call " + i, calls[i]);
        }
        // After all those refused calls, the HUD must also report quiet for 300 ms.
        assertTrue(hud.quiet(300));
    }

    private static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One opaque colour fills every pixel, so a bitmap's content depends only on its size.
        bitmap.eraseColor(0xFF2060C0);
        return bitmap;
    }
}
