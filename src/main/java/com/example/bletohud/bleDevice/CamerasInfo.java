/*
 * Immutable value holder: a camera's type, distance and speed are fixed at construction with no
 * range or unit checks, and read back unchanged through three getters.
 */
package com.example.bletohud.bleDevice;

/**
 * One speed camera for Sender.sendListCameraInformation.
 */
public class CamerasInfo {

    private final int cameraType;
    private final int cameraDistance;
    private final int cameraSpeed;

    public CamerasInfo(int cameraType, int cameraDistance, int cameraSpeed) {
        this.cameraType = cameraType;
        this.cameraDistance = cameraDistance;
        this.cameraSpeed = cameraSpeed;
    }

    public int getCameraType() {
        return cameraType;
    }

    public int getCameraDistance() {
        return cameraDistance;
    }

    public int getCameraSpeed() {
        return cameraSpeed;
    }
}
