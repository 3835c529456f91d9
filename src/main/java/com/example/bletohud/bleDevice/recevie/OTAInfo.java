package com.example.bletohud.bleDevice.recevie;

/**
 * The HUD's answer to a firmware packet.
 */
public class OTAInfo {

    /**
     * It is set once from the HUD's answer and never changed.
     */
    private final boolean success;

    public OTAInfo(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
