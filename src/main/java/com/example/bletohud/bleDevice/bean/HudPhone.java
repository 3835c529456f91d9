package com.example.bletohud.bleDevice.bean;

import com.example.bletohud.bleDevice.utils.AesUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One number plate, as Sender.setPhoneNum sends it and the HUD's 0x5A reply holds it.
 */
public class HudPhone {

    /** Record: sequence, 12-byte number padded with zeros, state, type, hour, minute, 2-byte duration. */
    private static final int RECORD_LENGTH = 19;
    private static final int TEL_LENGTH = 12;

    private int sequ;
    private String tel;
    private int state;
    private int type;
    private int start_hour;
    private int start_min;
    private int duration;

    public HudPhone(int sequ, String tel, int state, int type, int start_hour, int start_min, int duration) {
        this.sequ = sequ;
        this.tel = tel;
        this.state = state;
        this.type = type;
        this.start_hour = start_hour;
        this.start_min = start_min;
        this.duration = duration;
    }

    /**
     * The plates of a whole reply frame given as hex: the payload runs from byte 13 to just before
     * the 8 closing bytes; one plate per whole record.
     */
    public static List<HudPhone> getInstanceNew(String frameHex) {
        byte[] frame = AesUtil.parseHexStr2Byte(frameHex);
        List<HudPhone> phones = new ArrayList<>();
        // Records run from byte 13 up to the 8 closing bytes. A 59-byte frame (13 + 2 x 19 + 8)
        // gives two plates, and a partial record at the end is dropped.
        for (int at = 13; at + RECORD_LENGTH <= frame.length - 8; at += RECORD_LENGTH) {
            int telLength = 0;
            // The number ends at its first zero byte, or after 12 bytes when it fills the field
            // and has no zero.
            while (telLength < TEL_LENGTH && frame[at + 1 + telLength] != 0) {
                telLength++;
            }
            String tel = new String(frame, at + 1, telLength, StandardCharsets.UTF_8);
            // The duration is high byte first, so 01 2C gives 300.
            int duration = ((frame[at + 17] & 0xFF) << 8) | (frame[at + 18] & 0xFF);
            // Each byte is masked with 0xFF so it reads as 0 to 255, never as a negative number.
            phones.add(new HudPhone(frame[at] & 0xFF, tel, frame[at + 13] & 0xFF, frame[at + 14] & 0xFF,
                    frame[at + 15] & 0xFF, frame[at + 16] & 0xFF, duration));
        }
        return phones;
    }

    public int getSequ() {
        return sequ;
    }

    public String getTel() {
        return tel;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public int getStart_hour() {
        return start_hour;
    }

    public int getStart_min() {
        return start_min;
    }

    public int getDuration() {
        return duration;
    }
}
