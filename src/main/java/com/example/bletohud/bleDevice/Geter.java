/*
 * Issues read requests to the HUD and registers a caller-supplied listener for their replies.
 * Builder-backed getters follow one order: stop unless the chat service is in STATE_CONNECTED,
 * stop if no builder has been set, store the listener in the chat service's shared
 * recevieDataListener field, then call the matching BuildByteMethod query. That field holds one
 * listener, so each new request overwrites the one stored by an earlier request. getHUDInfo skips
 * the builder; it makes its frame locally and posts it to the chat service's DataHandler.
 */
package com.example.bletohud.bleDevice;

import android.os.Message;
import android.util.Log;

import com.example.bletohud.bleDevice.listener.OnAbsGetDataListener;
import com.example.bletohud.bleDevice.log.L;
import com.example.bletohud.bleDevice.utils.AesUtil;
import com.example.bletohud.bleDevice.utils.ToolUtil;

public class Geter {
    /**
     * Stays null until setDataBuilder is called. Every getter except getHUDInfo checks for null
     * and bails out before touching the listener.
     */
    BuildByteMethod dataBuilder;
    /**
     * Supplies the connection state that every getter checks first, and the recevieDataListener
     * field they overwrite.
     */
    BluetoothChatService mChatService;
    /**
     * Used only by getHUDInfo, to post its frame as a MSG_REQUEST message.
     */
    BluetoothChatService.DataHandler dataHandler;

    /**
     * Leaves dataBuilder null, so setDataBuilder must be called before any getter other than
     * getHUDInfo can return true.
     */
    public Geter(BluetoothChatService chatService, BluetoothChatService.DataHandler dataHandler) {
        mChatService = chatService;
        this.dataHandler = dataHandler;
    }

    /**
     * May be called again to swap implementations. Passing null makes every builder-backed getter
     * return false.
     */
    public void setDataBuilder(BuildByteMethod dataBuilder) {
        this.dataBuilder = dataBuilder;
    }

    /**主动发送请求，用于获取HUD硬件信息
     * @param recevieDataListener
     */
    public boolean getHUDInfo(OnAbsGetDataListener recevieDataListener) {
        // STATE_CONNECTED is the only state in which any request goes out; in every other state
        // the call returns false and the listener is left unchanged.
        if((mChatService.getState() != BluetoothChatService.STATE_CONNECTED))return false;
        // The listener is stored before the frame is built. If building returns null or throws,
        // the method returns false but the listener stays replaced.
        mChatService.recevieDataListener = recevieDataListener;
        try {
            // Any exception from building or posting is caught below, logged and turned into a
            // false return.
            byte[]send=getDeviceInfoByte();
            Log.i("发送版本信息数据","send 为空"+(send==null));
            if (send != null) {
                L.e("发送查询HUD机器信息=" + AesUtil.parseByte2HexStr(send));
                // Sends through the handler as MSG_REQUEST, passing the frame as obj, rather than
                // writing directly to the service.
                Message message=dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj=send;
                message.sendToTarget();
                // true means only that the message was queued to the handler, not that the HUD
                // answered.
                return true;
            }else {
                Log.i("发送版本信息数据","send 为空");
            }
        } catch (Exception e) {
            Log.i("发送版本信息数据","出错");
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 函数名:getLightLevel
     * 函数作用:通过命令,获得HUD机器的亮度
     *
     * @param onAbsGetDataListener 可通过重写onGetHudLight，和onGetHudLightFailed解析相应的数据
     * @return
     */
    public  boolean getLightLevel  (OnAbsGetDataListener onAbsGetDataListener) {
        if((mChatService.getState() != BluetoothChatService.STATE_CONNECTED))return false;
        if(dataBuilder==null)return false;
        // The listener is set only after both checks pass, so a failed check leaves the previously
        // stored listener in place.
        mChatService.recevieDataListener = onAbsGetDataListener;

        // Returns the builder's own flag. A false here can therefore mean a dropped connection, a
        // missing builder or a refusal by the builder.
        return dataBuilder.getLightLevel();
    }

    /**
     * 发送得到手机的相关数据
     *
     * @param onAbsGetDataListener 解析相应的数据
     * @return
     */
    public  boolean getPhoneNum(int isAlarm,OnAbsGetDataListener onAbsGetDataListener) {
        if((mChatService.getState() != BluetoothChatService.STATE_CONNECTED))return false;
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;

        // isAlarm is passed unchanged as the builder's type argument.
        return dataBuilder.onGetPhoneNum(isAlarm);
    }

    /**
     * @param onAbsGetDataListener 解析相应的数据
     * @return
     */
    public  boolean getSpeedRate  (OnAbsGetDataListener onAbsGetDataListener) {
        if((mChatService.getState() != BluetoothChatService.STATE_CONNECTED))return false;
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;

        return dataBuilder.getSpeedRate();
    }

    /**
     * @param onAbsGetDataListener 解析相应的数据 tps
     * @return
     */
    public  boolean getTPMSInfo (int type,OnAbsGetDataListener onAbsGetDataListener) {
        if((mChatService.getState() != BluetoothChatService.STATE_CONNECTED))return false;
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;

        // type is passed through unchanged. The TPMS list itself reaches the listener through
        // onGetTPMS, not this return value.
        return dataBuilder.getTPMSInfo(type);
    }

    /**
     * @param info
     * @param onAbsGetDataListener
     * @return
     */
    public  boolean getOBDInfo  (int   number,String info ,OnAbsGetDataListener onAbsGetDataListener) {
        if((mChatService.getState() != BluetoothChatService.STATE_CONNECTED))return false;
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        // Arguments are reordered: info becomes the builder's content and number becomes its
        // dataLen.
        return dataBuilder.getOBDInfo(info, number);
    }

    /** 得到设备的版本信息
     *
     */
    public byte[] getDeviceInfoByte(){
        // A fixed two-byte command, wrapped by ToolUtil.getWriteData into the frame that
        // getHUDInfo posts. It is rebuilt on each call and needs no dataBuilder.
        byte[]send= new byte[] {(byte)0x0E,(byte)0x00};
        return ToolUtil.getWriteData(send);

    }


    public void  getOtaInfo(OnAbsGetDataListener onAbsGetDataListener){
        if((mChatService.getState() != BluetoothChatService.STATE_CONNECTED))return;
        if(dataBuilder==null)return ;
        mChatService.recevieDataListener = onAbsGetDataListener;

    }
    public void  getOtaUpdate(OnAbsGetDataListener onAbsGetDataListener){
        if((mChatService.getState() != BluetoothChatService.STATE_CONNECTED))return;
        if(dataBuilder==null)return ;
        mChatService.recevieDataListener = onAbsGetDataListener;

    }

    public  boolean getCarType  (OnAbsGetDataListener onAbsGetDataListener) {
        if((mChatService.getState() != BluetoothChatService.STATE_CONNECTED))return false;
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;

        // Reads through the builder's getCarInfo.
        return dataBuilder.getCarInfo();
    }
    
    /**
     * This and the threshold, unit and buzzer getters below repeat the same guarded order and
     * return the builder's flag directly.
     */
    public boolean getEngineType(OnAbsGetDataListener onAbsGetDataListener){
    	if((mChatService.getState() != BluetoothChatService.STATE_CONNECTED))return false;
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;

        return dataBuilder.getEngineInfo();
    }
    
    public boolean getVoltageWarningThresholdValue(OnAbsGetDataListener onAbsGetDataListener){
    	if((mChatService.getState() != BluetoothChatService.STATE_CONNECTED))return false;
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;

        return dataBuilder.getVoltageWarningThresholdValue();
    }
    
    public boolean getWaterTemperatureWarningThresholdValue(OnAbsGetDataListener onAbsGetDataListener){
    	if((mChatService.getState() != BluetoothChatService.STATE_CONNECTED))return false;
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;

        return dataBuilder.getWaterTemperatureWarningThresholdValue();
    }
    
    public boolean getRotationRateWarningThresholdValue(OnAbsGetDataListener onAbsGetDataListener){
    	if((mChatService.getState() != BluetoothChatService.STATE_CONNECTED))return false;
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;

        return dataBuilder.getRotationRateWarningThresholdValue();
    }
    
    public boolean getSpeedWarningThresholdValue(OnAbsGetDataListener onAbsGetDataListener){
    	if((mChatService.getState() != BluetoothChatService.STATE_CONNECTED))return false;
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;

        return dataBuilder.getSpeedWarningThresholdValue();
    }
    
    public boolean getSpeedUnit(OnAbsGetDataListener onAbsGetDataListener){
    	if((mChatService.getState() != BluetoothChatService.STATE_CONNECTED))return false;
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;

        // Maps to the builder's get_speed_unit.
        return dataBuilder.get_speed_unit();
    }
    
    public boolean getBuzzerSwitch(OnAbsGetDataListener onAbsGetDataListener){
    	if((mChatService.getState() != BluetoothChatService.STATE_CONNECTED))return false;
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;

        return dataBuilder.getBuzzerSwitch();
    }
    
}
