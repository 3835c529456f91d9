package com.example.bletohud.bleDevice.log;

import android.util.Log;

/**
 * The library's log: every part of a call joined into one line under one tag.
 */
public class L {

    private static final String TAG = "bletohud";

    public static void e(Object... parts) {
        StringBuilder line = new StringBuilder();
        Throwable error = null;
        for (Object part : parts) {
            // A Throwable part is printed in the line and also passed to Log.e for its stack
            // trace. If there are several, the last one wins.
            if (part instanceof Throwable) {
                error = (Throwable) part;
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            // A null part prints as "null" and throws nothing.
            line.append(part);
        }
        if (error != null) {
            Log.e(TAG, line.toString(), error);
        } else {
            Log.e(TAG, line.toString());
        }
    }
}
