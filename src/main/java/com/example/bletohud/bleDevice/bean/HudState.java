/*
 * Decodes one HUD status frame, given as a hex string, into a new HudState that records a single
 * setting. getInstance reads an item code, a length and a data byte at fixed character offsets and
 * then switches on the item code. It both returns the new object and stores it in the static
 * hudState. Fields that the frame does not address keep their defaults, so each call discards
 * settings decoded by earlier calls.
 */
package com.example.bletohud.bleDevice.bean;

import com.example.bletohud.bleDevice.log.L;
import com.example.bletohud.bleDevice.utils.AesUtil;

public class HudState {
    public static int HUD_BUZZER = 0x00;
    public static int HUD_SPEED = 0x01;
    public static int HUD_TIRE = 0x02;
    public static int HUD_ROATE = 0x04;
    /**
     * Bit 0 of the item 01 warning byte. hight_speed, tire_pressure, temp_1 and roate_speed take
     * bits 1 to 4, and getInstance never sets temp_2 to temp_4.
     */
    private boolean buzzer;            //蜂鸣器总状态
    private boolean hight_speed;       //高速警告状态
    private boolean tire_pressure;       //胎压警告状态
    private boolean temp_1;                   //备用
    private boolean roate_speed;        //转速警告状态
    private boolean temp_2;                   //备用
    private boolean temp_3;                   //备用
    private boolean temp_4;                   //备用
    //--------------------------
    private int speed_ratio;             //车速比率
    private int light_ratio;             //亮度比率
    /**
     * The unit strings and language hold these defaults until a matching frame sets them.
     */
    private String dis_unit = "km";            //距离单位
    private String speed_unit = "km/h";        //速度单位
    private String temp_unit = "°C";    //温度单位
    //----------------------------
    private String language = "zh_CN";  //语言国家
    /**
     * Signed value from item 21, in the range -128 to 127.
     */
    private int time_zone = 8;           //时区

    /**
     * Item 15 sets only 0 or 1; any other value leaves 0.
     */
    private int carType = 0; //车辆类型
    private int engineType = 0;  //使用引擎类型

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getEngineType() {
        return engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    public boolean isBuzzer() {
        return buzzer;
    }

    public int getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(int time_zone) {
        this.time_zone = time_zone;
    }

    public void setBuzzer(boolean buzzer) {
        this.buzzer = buzzer;
    }

    public boolean isHight_speed() {
        return hight_speed;
    }

    public void setHight_speed(boolean hight_speed) {
        this.hight_speed = hight_speed;
    }

    public boolean isTire_pressure() {
        return tire_pressure;
    }

    public void setTire_pressure(boolean tire_pressure) {
        this.tire_pressure = tire_pressure;
    }

    public boolean isTemp_1() {
        return temp_1;
    }

    public void setTemp_1(boolean temp_1) {
        this.temp_1 = temp_1;
    }

    public boolean isRoate_speed() {
        return roate_speed;
    }

    public void setRoate_speed(boolean roate_speed) {
        this.roate_speed = roate_speed;
    }

    public boolean isTemp_2() {
        return temp_2;
    }

    public void setTemp_2(boolean temp_2) {
        this.temp_2 = temp_2;
    }

    public boolean isTemp_3() {
        return temp_3;
    }

    public void setTemp_3(boolean temp_3) {
        this.temp_3 = temp_3;
    }

    public boolean isTemp_4() {
        return temp_4;
    }

    public void setTemp_4(boolean temp_4) {
        this.temp_4 = temp_4;
    }

    public int getSpeed_ratio() {
        return speed_ratio;
    }

    public void setSpeed_ratio(int speed_ratio) {
        this.speed_ratio = speed_ratio;
    }

    public int getLight_ratio() {
        return light_ratio;
    }

    public void setLight_ratio(int light_ratio) {
        this.light_ratio = light_ratio;
    }

    public String getDis_unit() {
        return dis_unit;
    }

    public void setDis_unit(String dis_unit) {
        this.dis_unit = dis_unit;
    }

    public String getSpeed_unit() {
        return speed_unit;
    }

    public void setSpeed_unit(String speed_unit) {
        this.speed_unit = speed_unit;
    }

    public String getTemp_unit() {
        return temp_unit;
    }

    public void setTemp_unit(String temp_unit) {
        this.temp_unit = temp_unit;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns the state last built by getInstance or stored by setHudState, and null before either
     * has run.
     */
    public static HudState getHudState() {
        return hudState;
    }

    public static void setHudState(HudState hudState) {
        HudState.hudState = hudState;
    }

    /**
     * carType and engineType are not parameters, so they stay 0.
     */
    public HudState(boolean buzzer, boolean hight_speed, boolean tire_pressure, boolean temp_1, boolean roate_speed, boolean temp_2, boolean temp_3, boolean temp_4, int speed_ratio, int light_ratio, String dis_unit, String speed_unit, String temp_unit, String language, int time_zone) {
        this.buzzer = buzzer;
        this.hight_speed = hight_speed;
        this.tire_pressure = tire_pressure;
        this.temp_1 = temp_1;
        this.roate_speed = roate_speed;
        this.temp_2 = temp_2;
        this.temp_3 = temp_3;
        this.temp_4 = temp_4;
        this.speed_ratio = speed_ratio;
        this.light_ratio = light_ratio;
        this.dis_unit = dis_unit;
        this.speed_unit = speed_unit;
        this.temp_unit = temp_unit;
        this.language = language;
        this.time_zone = time_zone;
    }

    public HudState(){}

    private static HudState hudState;

    /**
     * Two hex characters make one byte, so the item code is byte 13, the length is byte 14 and the
     * data is byte 15. A non-empty string shorter than 32 characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static HudState getInstance(String parseByte2HexnStr) {
        hudState = new HudState();

        // Null or empty input returns an all-default state, and that state is also stored
        // statically.
        if (parseByte2HexnStr == null || parseByte2HexnStr.length() <= 0) {
            return hudState;
        } else {
            String result = parseByte2HexnStr.substring(26, 28);  //项目
            // This length counts one byte besides the payload, as item 20 shows by taking len - 1
            // bytes.
            int len = AesUtil.parseHexStr2Int(parseByte2HexnStr.substring(28, 30));
            String data = parseByte2HexnStr.substring(30, 32);  //具体数据
            L.e("接收--->HUD状态数据:  " + result + "   " + data );
            // Unknown item codes fall through and leave every field at its default.
            switch (result) {
                case "10":    //车速比率
                    int speed = AesUtil.parseHexStr2Int(data);
                    hudState.setSpeed_ratio(speed);
                    break;
                case "11":    //亮度比率
                    int light = AesUtil.parseHexStr2Int(data);
                    hudState.setLight_ratio(light);
                    break;
                case "12":    //距离单位
                    int unit = AesUtil.parseHexStr2Int(data);
                    // Any nonzero value selects mile.
                    if (unit == 0) {
                        hudState.setDis_unit("km");
                    } else {
                        hudState.setDis_unit("mile");
                    }
                    break;
                case "13":    //速度单位
                    int unit2 = AesUtil.parseHexStr2Int(data);
                    if (unit2 == 0) {
                        hudState.setSpeed_unit("km/h");
                    } else {
                        hudState.setSpeed_unit("mile/h");
                    }
                    break;
                case "14":    //温度单位
                    int unit3 = AesUtil.parseHexStr2Int(data);
                    if (unit3 == 0) {
                        hudState.setTemp_unit("°C");
                    } else {
                        hudState.setTemp_unit("°F");
                    }
                    break;
                case "15":    //车辆类型
                    int unit5 = AesUtil.parseHexStr2Int(data);
                    if (unit5 == 0){
                        hudState.setCarType(0);
                    }else if (unit5 == 1){
                        hudState.setCarType(1);
                    }
                    break;
                case "16":    //引擎类型
                    int engineTypeInt = AesUtil.parseHexStr2Int(data);
                    hudState.setEngineType(engineTypeInt);
                    break;
                case "20":    //语言国家
                    // Example: with len 6 the language takes 5 bytes, which are characters 30 to
                    // 40.
                    String hexData = parseByte2HexnStr.substring(30, 30 + (len - 1) * 2);
                    hudState.setLanguage(AesUtil.fromHexString(hexData));
                    break;
                case "21":    //时区
                    int unit4 = AesUtil.parseHexStr2Int(data);
                    int sq = unit4;
                    // Two's complement of one byte: 0xF8 (248) becomes -8, and 0x08 stays 8.
                    if((sq&0x80)>0){    //最高位为1时减去256，转换成负数
                        sq = sq - 256;
                    }
                    hudState.setTime_zone(sq);
                    break;
                // Example: 0x13 sets buzzer, hight_speed and roate_speed, and clears tire_pressure
                // and temp_1.
                case "01":   //警告状态位
                    int i = AesUtil.parseHexStr2Int(data);
                    hudState.setBuzzer((i & 0x01) == 0x01);
                    hudState.setHight_speed((i & 0x02) == 0x02);
                    hudState.setTire_pressure((i & 0x04) == 0x04);
                    hudState.setTemp_1((i & 0x08) == 0x08);
                    hudState.setRoate_speed((i & 0x10) == 0x10);

                    L.e("接收--->HUD状态数据:  " + hudState.isHight_speed() + " " + hudState.isRoate_speed());
                    break;
            }
        }

        return hudState;
    }

    @Override
    public String toString() {
        // carType and engineType are left out of this text.
        return "HudState{" +
                "buzzer=" + buzzer +
                ", hight_speed=" + hight_speed +
                ", tire_pressure=" + tire_pressure +
                ", temp_1=" + temp_1 +
                ", roate_speed=" + roate_speed +
                ", temp_2=" + temp_2 +
                ", temp_3=" + temp_3 +
                ", temp_4=" + temp_4 +
                ", speed_ratio=" + speed_ratio +
                ", light_ratio=" + light_ratio +
                ", dis_unit='" + dis_unit + '\'' +
                ", speed_unit='" + speed_unit + '\'' +
                ", temp_unit='" + temp_unit + '\'' +
                ", language='" + language + '\'' +
                ", time_zone=" + time_zone +
                '}';
    }
}
