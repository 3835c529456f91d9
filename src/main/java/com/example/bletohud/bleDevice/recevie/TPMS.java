/*
 * Holds five int fields of one reading, each with a getter and setter; with no explicit
 * constructor, every field starts at 0 until set.
 */
package com.example.bletohud.bleDevice.recevie;

public class TPMS {
    /**
     * These fields are package-private, so classes in this package can also write them directly
     * without the setters.
     */
    int ID;
    int KPA;
    int TEMP;
    int VBAT;
    int POS;

    public int getPOS() {
        return POS;
    }

    public void setPOS(int POS) {
        this.POS = POS;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getKPA() {
        return KPA;
    }

    public void setKPA(int KPA) {
        this.KPA = KPA;
    }

    public int getTEMP() {
        return TEMP;
    }

    public void setTEMP(int TEMP) {
        this.TEMP = TEMP;
    }

    public int getVBAT() {
        return VBAT;
    }

    public void setVBAT(int VBAT) {
        this.VBAT = VBAT;
    }
}
