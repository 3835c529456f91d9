package com.example.bletohud.bleDevice.utils;

import java.nio.charset.StandardCharsets;

/**
 * Hex helpers for frames and logs.
 */
public class AesUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Upper-case hex, two characters a byte; a null array gives "". */
    public static String parseByte2HexStr(byte[] buf) {
        return buf == null ? "" : parseByte2HexnStr(buf, buf.length);
    }

    /** The first n bytes as upper-case hex. */
    public static String parseByte2HexnStr(byte[] buf, int n) {
        // n must not exceed buf.length, or the loop throws ArrayIndexOutOfBoundsException.
        StringBuilder sb = new StringBuilder(n * 2);
        for (int i = 0; i < n; i++) {
            // Shifting a negative byte sign-extends it, so & 0x0F keeps only the high nibble. For
            // example, 0xAB gives "AB".
            sb.append(HEX[(buf[i] >> 4) & 0x0F]).append(HEX[buf[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static byte[] parseHexStr2Byte(String hexStr) {
        // An odd-length string drops its last character, and a pair that is not hex throws
        // NumberFormatException.
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    public static int parseHexStr2Int(String hexStr) {
        return Integer.parseInt(hexStr, 16);
    }

    /** The UTF-8 text that the hex's bytes hold. */
    public static String fromHexString(String hexStr) {
        return new String(parseHexStr2Byte(hexStr), StandardCharsets.UTF_8);
    }
}
