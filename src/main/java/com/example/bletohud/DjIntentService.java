package com.example.bletohud;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

/**
 * Worker service whose handler does nothing; any intent delivered to it is received and dropped
 * without effect.
 */
public class DjIntentService extends IntentService {

    /**
     * @param name
     * Used to name the worker thread, important only for debugging.
     */
    public DjIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

    }
}
