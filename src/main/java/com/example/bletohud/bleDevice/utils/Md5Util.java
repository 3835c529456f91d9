/*
 * Wraps the JDK's MD5 digest and renders it as upper-case hex through AesUtil.
 */
package com.example.bletohud.bleDevice.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /** The MD5 of the bytes as 32 hex characters. */
    public static String getMD5String(byte[] bytes) {
        try {
            return AesUtil.parseByte2HexStr(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this unchecked rethrow should not occur.
            throw new IllegalStateException(e);
        }
    }
}
