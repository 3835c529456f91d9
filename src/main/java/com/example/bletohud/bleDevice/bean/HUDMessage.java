/*
 * Holds one message for the HUD: a type code together with text or a bitmap. TEXT and IMAGE are
 * the two type values defined here.
 */
package com.example.bletohud.bleDevice.bean;

import android.graphics.Bitmap;

public class HUDMessage {

    public static int TEXT = 0;
    /**
     * The builders write 1 as a picture's type byte.
     */
    public static int IMAGE = 1;

    private int type;
    private String text_message;
    private Bitmap bmp;

    public HUDMessage(){}

    /**
     * Stores the three values as given, without checking that the type matches the content that is
     * present.
     */
    public HUDMessage(int type, String text_message, Bitmap bmp) {
        this.type = type;
        this.text_message = text_message;
        this.bmp = bmp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText_message() {
        return text_message;
    }

    public void setText_message(String text_message) {
        this.text_message = text_message;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }
}
