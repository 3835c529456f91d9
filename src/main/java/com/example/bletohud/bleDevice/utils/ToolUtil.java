package com.example.bletohud.bleDevice.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Frames, numbers and pictures as the HUD takes them.
 */
public class ToolUtil {

    /** The frame's sync word. */
    private static final byte[] SYNC = {(byte) 0xA5, 0x5A, 0x37, (byte) 0xC3};
    /** The HUD's picture area. */
    private static final int HUD_WIDTH = 320;
    private static final int HUD_HEIGHT = 160;

    /** True while the link is down (set by BluetoothChatService). */
    public static boolean hasKill;

    /**
     * Sync word, the length of what follows it (4 + data + 8), 4 zero bytes, the command and its
     * payload (data), 8 zero bytes.
     */
    public static byte[] getWriteData(byte[] data) {
        // 20 bytes = 4 sync + 4 length + 4 zero + 8 zero. The command 0E 00 gives a 22-byte frame
        // with length 14, as ConnectionTest expects.
        byte[] frame = new byte[20 + data.length];
        System.arraycopy(SYNC, 0, frame, 0, 4);
        // The length counts the 4 zero bytes, the data and the 8 closing zeros, but not the sync
        // word or the length itself.
        System.arraycopy(intToByteArray32(12 + data.length), 0, frame, 4, 4);
        System.arraycopy(data, 0, frame, 12, data.length);
        return frame;
    }

    /** A V1.6 frame, which holds its own length and command: the sync word in front. */
    public static byte[] getOldWriteData(byte[] data) {
        byte[] frame = new byte[4 + data.length];
        System.arraycopy(SYNC, 0, frame, 0, 4);
        System.arraycopy(data, 0, frame, 4, data.length);
        return frame;
    }

    public static byte intToByteArray(int value) {
        // Only the low 8 bits are kept, so 300 becomes 44.
        return (byte) value;
    }

    public static byte[] intToByteArray16(int value) {
        // High byte first, and bits above 16 are dropped, so 300 gives 01 2C.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] intToByteArray32(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** Four bytes, high byte first: 00 00 01 2C gives 300. */
    public static int byteArrayToInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16)
                | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The picture scaled down, its aspect ratio kept, to fit the HUD's area; a picture that fits
     * is kept as it is. flag: 0 a picture, 1 a lane picture.
     */
    public static Bitmap getNewBitmap(Bitmap bitmap, int flag) {
        // Worked example: for 640 x 480, scale = min(0.5, 0.333) = 0.333, which gives 213 x 160.
        float scale = Math.min((float) HUD_WIDTH / bitmap.getWidth(), (float) HUD_HEIGHT / bitmap.getHeight());
        // A picture that already fits the area is never enlarged and is returned as the same
        // object.
        if (scale >= 1) {
            return bitmap;
        }
        // max(1, ...) keeps a very thin picture from scaling to 0 pixels, which createScaledBitmap
        // rejects.
        return getScallBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)));
    }

    /** The picture scaled to width x height; a side given as 0 follows the other's ratio. */
    public static Bitmap getScallBitmap(Bitmap bitmap, int width, int height) {
        // If both sides are 0, the width becomes 1 but the height stays 0, and createScaledBitmap
        // throws.
        if (width == 0) {
            width = Math.max(1, Math.round((float) bitmap.getWidth() * height / bitmap.getHeight()));
        } else if (height == 0) {
            height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
