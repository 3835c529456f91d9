package com.example.bletohud.bleDevice;

import com.example.bletohud.bleDevice.recevie.FirmwareInfo;
import com.example.bletohud.bleDevice.recevie.OTAInfo;
import com.example.bletohud.bleDevice.recevie.TPMS;

import java.util.List;

/**
 * Every callback is an empty no-op, so a subclass overrides only the replies it cares about and
 * can be passed wherever a listener is needed.
 */
public class OnAbsGetDataListener implements  OnGetDataListener {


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
     * Also empty by default, so malformed or unrecognised data is dropped silently unless a
     * subclass overrides it.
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


    /**
     * The default ignores the state, matching onOBDUpdate in OnGetDataListener, where the
     * parameter is named progess.
     */
    @Override
    public void  onOBDUpdate(int state) {

    }

    @Override
    public void onProgress(double progress) {

    }
}
