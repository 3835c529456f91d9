/*
 * Declares the command set for a Bluetooth-connected HUD. Each method either builds and returns a
 * byte[] frame for the caller to send, or returns a boolean flag. Geter holds one implementation,
 * set through setDataBuilder. For each query, Geter checks the connection, stores a listener on
 * the chat service, then calls the matching query method declared here. Every byte[]-returning
 * method declares UnsupportedEncodingException, so callers must catch or propagate it.
 */
package com.example.bletohud.bleDevice;

import android.graphics.Bitmap;

import com.example.bletohud.bleDevice.bean.HUDMessage;

import java.io.UnsupportedEncodingException;
import java.util.List;

public interface BuildByteMethod {
    public boolean sendPhoneNum(int total, String phoneType, int piece, int len, int currLen, int index_sum,
                                int index_num);


    /**
     * Has exactly the same parameters as sendCustomNavigationEvery below. The two differ only by
     * name here, so a caller picks between them by which frame the implementation builds.
     */
    byte[] sendCustomNavigationInformationWithDirection(int direction, Bitmap navBitmap, int distance, String distanceUnit, String showText, int off_x, int off_y,int wh) throws UnsupportedEncodingException;

    byte[] sendCustomNavigationEvery(int direction, Bitmap navBitmap, int distance, String distanceUnit, String showText, int off_x, int off_y,int wh) throws UnsupportedEncodingException;

    /**
     * 摄像头
     *
     * @param camreaType 摄像头的类型
     * @param Distance   距离
     * @param camBitmap  图片数据
     * @return
     */
    byte[] sendCustomeCameraInformationWithType(int camreaType, int Distance, int speed, Bitmap camBitmap) throws UnsupportedEncodingException;

    byte[] sendNavigationHold() throws UnsupportedEncodingException;


    /**  道路标志
     */
    byte[] sendRoadImageWithPositionX(int number, int type, Bitmap roadBitmap, boolean isSolid) throws UnsupportedEncodingException;

    /**
     * Takes the same position number, type and bitmap as sendRoadImageWithPositionX, but without
     * the isSolid flag.
     */
    byte[] sendCancleRoadImageWithPositionX(int number, int type, Bitmap roadBitmap) throws UnsupportedEncodingException;


    byte[] cancelShowRoadImage() throws UnsupportedEncodingException;


    /**
     * 清除文本
     */
    byte[] clearText() throws UnsupportedEncodingException;

    /**
     * 函数名:getLightLevel
     * 函数作用:通过命令,获得HUD机器的亮度
     *
     * @return 可通过重写onGetHudLight解析相应的数据
     */
    public boolean getLightLevel();


    /**
     * Returns the frame rather than sending it, unlike set_light further down, which returns a
     * success flag.
     */
    byte[] sendLightAdjust(int level) throws UnsupportedEncodingException;

    byte[] setBTPowerWithState(int state) throws UnsupportedEncodingException;

    byte[] sendCustomData(String name) throws UnsupportedEncodingException;

    /**
     * 发送时间
     *
     * @return 发送成功与否
     */
    boolean sendTime();


    /**  屏中屏
     */
    boolean sendText(String msg, int position, int textWidth, int textHeight, byte[] textPicData);

    boolean cancelShowText();


    /**
     * 电话和短信
     *
     * @return 发送成功与否
     */
    boolean sendPhoneWithName(int ptType, String phoneName, String phoneNum);

    /**
     * upDateOta, upDateOBD and upDateIAP each take a buffer plus a separate length, so the length
     * passed need not equal the array size.
     */
    boolean upDateOta(byte[] data, int len);

    boolean sentHeart();

    /**
     * Sends the whole array in one call. sendOneCameraInformation below instead takes a single
     * position, distance and speed.
     */
    boolean sendListCameraInformation(CamerasInfo[] info);

    boolean sendOneCameraInformation(int position, int Distance, int camerSpeed);


    /**
     * 发送图片
     *
     * @return 发送成功与否
     */
    boolean sendImg(Bitmap bitmap);

    /**
     * 清除锁死的图片
     *
     * @return
     */
    boolean clearImg();


    /**
     * @param direction      方向
     * @param remainDistance 剩余距离
     * @param speed          速度
     * @return
     */
    boolean sendNavigationInformationWithDirection(int direction, int remainDistance, String way, String distanceType, int arrive_distance, int arrive_dis_type, int speed);

    /**
     * Geter.getSpeedRate stores the caller's listener just before calling this. The result is a
     * boolean, so the rate itself comes through the listener's onGetSpeedRate, not through the
     * return value.
     */
    boolean getSpeedRate();

    boolean setSpeedAdj(int speed_adj);

    boolean getTPMSInfo(int type);

    /**
     * Called by Geter.getCarType.
     */
    boolean getCarInfo();

    /**
     * OBD
     */
    boolean getOBDInfo(String content, int dataLen);

    boolean sendDiyData(String diyData);

    /**
     * 得到手机的相关数据
     */
    public boolean onGetPhoneNum(int type);

    /**
     * Mixes int offsets and a size with a float second. The interface places no constraint tying
     * them together.
     */
    boolean sendRouteCalcu(Bitmap roadBitmap, int distance, int timer, String wayName, int off_x, int off_y,
                           int wh, float second);

    boolean setHudState(int type, int off_x, String way);

    boolean showHudState(int type);

    boolean nextPage(int type);

    boolean selectPage(String name);

    boolean deleteText();

    boolean upDateOBD(byte[] date, int len);

    /**
     * Takes two int arrays. Nothing in the signature ties their lengths to each other.
     */
    byte[] sendRoadInfo(int[] nums, int[] numType);

    boolean upDateIAP(byte[] date, int len);

    /**
     * Unlike the single-value set_* methods below, this takes a type selector plus a boolean.
     */
    boolean set_switch_one(int type, boolean switch_data);

    /**
     * 设置 最大速度警告
     */
    boolean set_speed(int speed_set);

    /**
     * 设置亮度
     */
    boolean set_light(int light_set);

    /**
     * 设置距离单位
     */
    boolean set_dis_unit(int set);

    /**
     * 设置速度单位
     */
    boolean set_speed_unit(int set);

    /**
     * 设置温度单位
     */
    boolean set_temp_unit(int set);

    /**
     * 设置语言
     */
    boolean set_language(String type);

    /**
     * 设置 时区
     */
    boolean set_time_zone(int time);

    /**
     * The only boolean-returning method here that declares UnsupportedEncodingException, so
     * callers must handle it as with the byte[] builders.
     */
    boolean sendMessage(List<HUDMessage> list,int one) throws UnsupportedEncodingException;

    /**
     * Takes no target. clearText returns a frame, while clear and clearImg return success flags.
     */
    boolean clear();

    /**
     * 设置汽车类型
     * */
    public boolean setCarType(int carType);
    
    /**
     * 设置电机类型
     */
    public boolean setEngineType(int engineType);

    /**
     * 获取引擎信息
     */
    public boolean getEngineInfo();
    
    /**
     * 设置反射镜角度
     */
    public boolean setAdjustReflector( int forward,  int up);
    
    /**
     * 获取电压报警阈值
     */
    public boolean getVoltageWarningThresholdValue();
    
    /**
     * 设置电压报警阈值
     */
    public boolean setVoltageWarningThresholdValue(double value);
    
    /**
     * 获取水温报警阈值
     */
    public boolean getWaterTemperatureWarningThresholdValue();
    
    /**
     * 设置水温报警阈值
     */
    public boolean setWaterTemperatureWarningThresholdValue(int value);
    
    /**
     * 获取转速报警阈值
     */
    public boolean getRotationRateWarningThresholdValue();
    
    /**
     * 设置转速报警阈值
     */
    public boolean setRotationRateWarningThresholdValue(int value);
    
    /**
     * 获取速度报警阈值
     */
    public boolean getSpeedWarningThresholdValue();
    
    /**
     * 设置速度报警阈值
     */
    public boolean setSpeedWarningThresholdValue(int value);
    
    /**
     * 获取速度单位
     */
    public boolean get_speed_unit();
    
    /**
     * 查询是否开启蜂鸣器
     */
    public boolean getBuzzerSwitch();

}
