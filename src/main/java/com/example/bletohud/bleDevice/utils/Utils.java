package com.example.bletohud.bleDevice.utils;

import java.util.Calendar;
import java.util.List;

public class Utils {

    /** Command 0x0A: the phone's local date and time. */
    private static final byte CMD_TIME = 0x0A;

    /** The arrays joined in order. */
    public static byte[] byteMergerAll(List<byte[]> values) {
        // An empty list gives an empty array. A null element throws NullPointerException.
        int length = 0;
        for (byte[] value : values) {
            length += value.length;
        }
        byte[] all = new byte[length];
        int index = 0;
        for (byte[] value : values) {
            System.arraycopy(value, 0, all, index, value.length);
            index += value.length;
        }
        return all;
    }

    /** The time frame: 0x0A, year (2 bytes), month, day, hour, minute, second. */
    public static byte[] getNewDateByte() {
        // 8 bytes = the command plus 7 date bytes. getWriteData then adds 20 bytes of framing.
        byte[] data = new byte[8];
        data[0] = CMD_TIME;
        System.arraycopy(getDateValues(), 0, data, 1, 7);
        return ToolUtil.getWriteData(data);
    }

    /** The same in the V1.6 form: its own 4-byte length, 0x0A, the values. */
    public static byte[] getOldDateByte() {
        byte[] data = new byte[12];
        // The V1.6 length counts itself: 4 + 1 + 7 = 12.
        System.arraycopy(ToolUtil.intToByteArray32(data.length), 0, data, 0, 4);
        data[4] = CMD_TIME;
        System.arraycopy(getDateValues(), 0, data, 5, 7);
        return ToolUtil.getOldWriteData(data);
    }

    private static byte[] getDateValues() {
        Calendar now = Calendar.getInstance();
        // The year takes two bytes, high byte first; the other values each fit in one byte.
        byte[] year = ToolUtil.intToByteArray16(now.get(Calendar.YEAR));
        // Calendar counts months from 0, hence the + 1.
        return new byte[]{year[0], year[1], (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY),
                (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND)};
    }
}
