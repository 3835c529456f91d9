package com.example.bletohud.bleDevice.byteBuilder;

/**
 * One field of a command the builders assemble: its type (1 integer, 2 UTF-8 string, 3/4/5 hours,
 * minutes, seconds of a time, 6/8 picture, 7 one command byte), its size and its value.
 * setByteDataToEnity fills argsBytes, and attachLentBytes where attachLent asks for a length
 * prefix of that many bytes.
 */
class Entity {

    /**
     * These are package-private so the builders in this package can read them directly.
     */
    int argsType;
    int argsLength;
    Object args;

    /**
     * This stays null until setByteDataToEnity fills it, and so does attachLentBytes.
     */
    private byte[] argsBytes;
    /**
     * It defaults to 0, which means a prefix of no bytes, until a builder sets it.
     */
    private int attachLent;
    private byte[] attachLentBytes;

    Entity(int argsType, int argsLength, Object args) {
        this.argsType = argsType;
        this.argsLength = argsLength;
        this.args = args;
    }

    public byte[] getArgsBytes() {
        return argsBytes;
    }

    public void setArgsBytes(byte[] argsBytes) {
        this.argsBytes = argsBytes;
    }

    public int getAttachLent() {
        return attachLent;
    }

    public void setAttachLent(int attachLent) {
        this.attachLent = attachLent;
    }

    public byte[] getAttachLentBytes() {
        return attachLentBytes;
    }

    public void setAttachLentBytes(byte[] attachLentBytes) {
        this.attachLentBytes = attachLentBytes;
    }
}
