/*
 * Plain data holder for one firmware record made of seven string fields. The constructor sets all
 * seven at once, and each field can then be read or replaced through its own getter and setter.
 * toString renders every field on one line.
 */
package com.example.bletohud.bleDevice.recevie;

public class FirmwareInfo {
    public String getOBDModel() {
        return OBDModel;
    }

    public void setOBDModel(String OBDModel) {
        this.OBDModel = OBDModel;
    }

    public String getOBDVision() {
        return OBDVision;
    }

    public void setOBDVision(String OBDVision) {
        this.OBDVision = OBDVision;
    }

    /**
     * Arguments come in the order mode, hardware, vision, protocol, fileUrl, OBDModel, OBDVision,
     * which differs from the field declaration order, so callers must match by position against
     * this list; no value is checked and null is stored as given.
     */
    public FirmwareInfo(String mode,String hardware, String vision, String protocol,String fileUrl,String OBDModel,String OBDVision){
        this.hardware = hardware;
        this.mode = mode;
        this.vision = vision;
        this.fileUrl = fileUrl;
        this.protocol = protocol;
        this.OBDModel = OBDModel;
        this.OBDVision = OBDVision;

    }

    /**
     * None of these fields is final, so any holder of an instance can change them after
     * construction through the setters.
     */
    private String hardware;
    private String mode;
    private String vision;
    private String protocol;
    private String fileUrl;
    private String OBDModel;
    private String OBDVision;

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getVision() {
        return vision;
    }

    public void setVision(String vision) {
        this.vision = vision;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes, for example hardware='null'.
        return "FirmwareInfo{" +
                "hardware='" + hardware + '\'' +
                ", mode='" + mode + '\'' +
                ", vision='" + vision + '\'' +
                ", protocol='" + protocol + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", OBDModel='" + OBDModel + '\'' +
                ", OBDVision='" + OBDVision + '\'' +
                '}';
    }
}
