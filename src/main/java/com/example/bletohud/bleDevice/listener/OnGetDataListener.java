/*
 * Defines the callbacks through which received HUD data is handed back to the caller. Geter stores
 * an implementation on the chat service before each request. Several callbacks come in pairs: a
 * success method carrying the parsed value and a matching Failed method with no arguments.
 * dataError and unKnowData take a String instead of a parsed value.
 */
package com.example.bletohud.bleDevice.listener;

import com.example.bletohud.bleDevice.bean.HudPhone;
import com.example.bletohud.bleDevice.bean.HudState;
import com.example.bletohud.bleDevice.recevie.FirmwareInfo;
import com.example.bletohud.bleDevice.recevie.OTAInfo;
import com.example.bletohud.bleDevice.recevie.TPMS;

import java.util.List;

public interface OnGetDataListener {


    void onGetTPMS(List<TPMS> tpms);

    void onGetTPMSFailed();

    /**
     * @param currentType
     */
    void dataError(String currentType);

    /**
     * Takes a String, like dataError, rather than a parsed type.
     */
    void unKnowData(String sourceData);

    /**
     * 当获取到了hud机器的信息
     */
    void onGetFirmwareInfo(FirmwareInfo firmwareInfo);

    void onGetFirmwareInfoFailed();



    /**
     * 当得到亮度成功的时候
     *
     * @param lightLevel 当前的亮度
     */
    void onGetHudLight(int lightLevel);

    void onGetHudLightFailed();

    /**
     * 当获取到速率成功的时候
     *
     * @param speedRate 当前的速率
     */
    void onGetSpeedRate(int speedRate);

    void onGetSpeedRateFailed();

    /**
     * diyData
     *
     * @param data 当前的diy数据
     */
    void onGetDiyData(String data);

    void onGetDiyDataFailed();

    /**
     * OBD 数据
     */
    void onGetOBD(String data);

    void onGetOBDFailed();

    /*OTA*/
    void  onGetOTAInfo(OTAInfo otaInfo);

    void  onGetOTAInfoFailed();


    /*
     *OBD更新状态
     *
     * */
    void  onOBDUpdate(int progess);
    /**
     * 进度
     *
     * @param progress 当前进度
     */
    void onProgress(double progress);

    /**
     * Uses a double like onProgress, while onOBDUpdate takes an int.
     */
    void onIAPUpdateProgress(double progress);

    void onGetPhoneNum(List<HudPhone> phones);

    void onHudState(HudState hudState);

    /**
     * The callback paired with Geter.getCarType by the carType argument, an int as passed to
     * BuildByteMethod.setCarType.
     */
    void onCarInfo(int carType);

    void onGetEngineTypeInfo(int engineType);

    /**
     * The only threshold passed as a double, matching
     * BuildByteMethod.setVoltageWarningThresholdValue. The water temperature, rotation rate and
     * speed thresholds are ints.
     */
    void onGetVoltageWarningThresholdValue(double value);

    void onGetWaterTemperatureWarningThresholdValue(int value);

    void onGetRotationRateWarningThresholdValue(int value);

    void onGetSpeedWarningThresholdValue(int value);

    void onGetSpeedUnit(int unit);

    void onGetBuzzerSwitch(boolean isOpen);
}
