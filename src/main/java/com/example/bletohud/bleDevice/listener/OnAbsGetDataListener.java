/*
 * Implements every OnGetDataListener callback with an empty body. A caller can pass an anonymous
 * subclass to a Geter request and override only the callbacks it needs. Unlike
 * OnAbsConnectListener, it is not abstract, so a plain instance can be passed when no reply
 * handling is wanted.
 */
package com.example.bletohud.bleDevice.listener;

import com.example.bletohud.bleDevice.bean.HudPhone;
import com.example.bletohud.bleDevice.bean.HudState;
import com.example.bletohud.bleDevice.recevie.FirmwareInfo;
import com.example.bletohud.bleDevice.recevie.OTAInfo;
import com.example.bletohud.bleDevice.recevie.TPMS;

import java.util.List;

public class OnAbsGetDataListener implements  OnGetDataListener {


    /**
     * Success and failure come as separate methods, for example onGetTPMS and onGetTPMSFailed. A
     * subclass that overrides only the success method ignores failure reports.
     */
    @Override
    public void onGetTPMS(List<TPMS> tpms) {

    }

    @Override
    public void onGetTPMSFailed() {

    }

    @Override
    public void onGetFirmwareInfo(FirmwareInfo firmwareInfo) {

    }

    @Override
    public void onGetFirmwareInfoFailed() {

    }


    @Override
    public void onGetHudLight(int lightLevel) {

    }

    @Override
    public void onGetHudLightFailed() {

    }

    @Override
    public void onGetSpeedRate(int speedRate) {

    }

    @Override
    public void onGetSpeedRateFailed() {

    }






    /**
     * dataError and unKnowData are empty too, so any such reports delivered to a subclass that
     * does not override them are ignored.
     */
    @Override
    public void dataError(String currentType) {

    }

    @Override
    public void unKnowData(String sourceData) {

    }

    @Override
    public void onGetDiyData(String data) {

    }

    @Override
    public void onGetDiyDataFailed() {

    }

    @Override
    public void onGetOBD(String data) {

    }

    @Override
    public void onGetOBDFailed() {

    }

    @Override
    public void  onGetOTAInfo(OTAInfo otaInfo) {

    }

    @Override
    public void  onGetOTAInfoFailed(){

    }


    @Override
    public void  onOBDUpdate(int state) {

    }

    /**
     * onProgress and onIAPUpdateProgress both take a double. Nothing here fixes its range.
     */
    @Override
    public void onProgress(double progress) {

    }

    @Override
    public void onIAPUpdateProgress(double progress) {

    }

    @Override
    public void onGetPhoneNum(List<HudPhone> phones) {

    }

    @Override
    public void onHudState(HudState hudState) {

    }

    @Override
    public void onCarInfo(int carType) {

    }

    @Override
    public void onGetEngineTypeInfo(int engineType) {

    }

    @Override
    public void onGetVoltageWarningThresholdValue(double value) {

    }

    @Override
    public void onGetWaterTemperatureWarningThresholdValue(int value) {

    }

    @Override
    public void onGetRotationRateWarningThresholdValue(int value) {

    }

    @Override
    public void onGetSpeedWarningThresholdValue(int value) {

    }

    @Override
    public void onGetSpeedUnit(int unit) {

    }

    @Override
    public void onGetBuzzerSwitch(boolean isOpen) {

    }
}
