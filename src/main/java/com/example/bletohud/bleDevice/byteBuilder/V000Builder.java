/*
 * Builds command frames for a head-up display that speaks protocol V1.6 and posts each finished
 * frame to a BluetoothChatService.DataHandler as a MSG_REQUEST message. Frames are built in one of
 * two ways. Fixed-layout buffers start with a 4-byte total length and a command byte and are
 * wrapped by ToolUtil.getOldWriteData. Entity lists are encoded by setByteDataToEnity, joined by
 * buildCmdData and wrapped by ToolUtil.getWriteData. Many interface methods return false or null
 * and send nothing. The only shared state is can_Start, my_dis and countDownTimer, and clear()
 * resets static fields of V221Builder.
 */
package com.example.bletohud.bleDevice.byteBuilder;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;

import com.example.bletohud.bleDevice.BluetoothChatService;
import com.example.bletohud.bleDevice.BuildByteMethod;
import com.example.bletohud.bleDevice.CamerasInfo;
import com.example.bletohud.bleDevice.bean.HUDMessage;
import com.example.bletohud.bleDevice.log.L;
import com.example.bletohud.bleDevice.utils.AesUtil;
import com.example.bletohud.bleDevice.utils.Md5Util;
import com.example.bletohud.bleDevice.utils.ToolUtil;
import com.example.bletohud.bleDevice.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class V000Builder  implements BuildByteMethod {
    /**
     * Version label for this builder; it matches the "1.6" wording used in this class's log
     * messages.
     */
    public final String VERSION = "V1.6";

    /**
     * Receives every finished frame; the send methods call obtainMessage on it, so it must be
     * non-null before any of them runs.
     */
    BluetoothChatService.DataHandler dataHandler;
    public  V000Builder(BluetoothChatService.DataHandler dataHandler){this.dataHandler = dataHandler;}

    /**
     * Starts true, and in this file it is only set, back to true, in countDownTimer.onFinish.
     */
    private boolean can_Start = true;
    //V1.6相关
    @Override
    public boolean sendPhoneNum(int sequ,String tel, int state, int start_hr, int start_min, int stop_hr, int stop_min) {
        // Number-plate setup is not part of this protocol version, so the call only logs and
        // reports failure.
        L.e("设置号码牌1.6版本不支持");
        return false;
    }


    /**
     * Custom navigation, camera and hold frames are not built for this version; callers get null
     * back instead of a frame.
     */
    @Override
    public byte[] sendCustomNavigationInformationWithDirection(int Direction, Bitmap imageData, int distance, String currentRoad, String nextRoad, int remainTime, int remainDistance, int currentSpeed) throws UnsupportedEncodingException {
        return null;
    }

    @Override
    public byte[] sendCustomNavigationEvery(int Direction, Bitmap imageData, int distance, String currentRoad, String nextRoad, int remainTime, int remainDistance, int currentSpeed) throws UnsupportedEncodingException {
        return null;
    }

    @Override
    public byte[] sendCustomeCameraInformationWithType(int type, int distance, int limitSpeed, Bitmap cameraImage) throws UnsupportedEncodingException {
        return null;
    }

    @Override
    public byte[] sendNavigationHold() throws UnsupportedEncodingException {
            return null;
    }

    @Override
    public byte[] sendRoadInfo(int[] backInfoArray, int[] seletedInfoArray) {
        // The frame is a command entity, a one-byte count of backInfoArray, the back-info values,
        // and then the selected-info values. The selected values get no count of their own. For
        // back {3,4} and selected {1}, four one-byte values follow the command.
        List<Entity> list = new ArrayList<Entity>();
        Entity cmdEntity = new Entity(7, 1, 5);
        list.add(cmdEntity);

        Entity lengthEntity = new Entity(1, 1, backInfoArray.length);
        list.add(lengthEntity);

        for (int i = 0; i < backInfoArray.length; i++) {
            Entity backInfoEntity = new Entity(1, 1, backInfoArray[i]);
            list.add(backInfoEntity);
        }

        for (int i = 0; i < seletedInfoArray.length; i++) {
            Entity seletedInfoEntity = new Entity(1, 1, seletedInfoArray[i]);
            list.add(seletedInfoEntity);
        }

        try {
            // Flag 1 only affects bitmap entities, and none are in this list. A failed encoding is
            // only printed, and the frame is still built from whatever bytes were set.
            setByteDataToEnity(list, 1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public boolean upDateIAP(byte[] fileData, int num) {
        return false;
    }

    // 1.6版本不支持，只打印日志
    @Override
    public byte[] sendRoadImageWithPositionX(int positionX, int positionY, Bitmap imageData, boolean custom) throws UnsupportedEncodingException {
        L.e("=======","sendRoadImageWithPositionX1.6");
        return null;
    }

    // 1.6版本不支持，只打印日志
    @Override
    public byte[] sendCancleRoadImageWithPositionX(int positionX, int positionY, Bitmap imageData) throws UnsupportedEncodingException {
        Log.i("车道","1.6");
        return null;
    }

    /**
     * 取消图片的显示
     *
     * @return
     * @throws UnsupportedEncodingException
     */

    @Override
    public byte[] cancelShowRoadImage() throws UnsupportedEncodingException {


        // A command entity plus one zero data byte, encoded through the Entity path with flag 0.
        Entity cmdEntity = new Entity(7, 1, 4);
        Entity dataEntity = new Entity(1, 1, 0);
        List<Entity> list = new ArrayList<Entity>();
        list.add(cmdEntity);
        list.add(dataEntity);

        setByteDataToEnity(list, 0);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public byte[] clearText() throws UnsupportedEncodingException {
        // Same two-entity shape as cancelShowRoadImage but with a different command value, and the
        // data entity is built with a second argument of 2 instead of 1.
        Entity cmdEntity = new Entity(7, 1, 71);
        Entity dataEntity = new Entity(1, 2, 0);

        List<Entity> list = new ArrayList<Entity>();
        list.add(cmdEntity);
        list.add(dataEntity);

        setByteDataToEnity(list, 0);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }


    public byte[] getOBDInfoData(String obd) throws UnsupportedEncodingException{
        Entity cmdEntity = new Entity(7, 1, 11);
        // The OBD string goes in as a single entity and is encoded as UTF-8. Because it is the
        // second entry, buildCmdData puts its attached length, if any, in front of its bytes.
        Entity obdEntity = new Entity(2, 0, obd);
        List<Entity> list = new ArrayList<Entity>();
        list.add(cmdEntity);
        list.add(obdEntity);
        setByteDataToEnity(list, 0);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    public byte[] getTPMSInfoData(int diretion)throws UnsupportedEncodingException {
        Entity cmdEntity = new Entity(7, 1, 13);
        // Maps directions 1 to 4 onto device codes 0 to 3; any other input, such as 0 or 5, is
        // sent as 255.
        int dir = 255;
        if(diretion == 1) dir = 0;
        else if(diretion == 2) dir = 1;
        else if(diretion == 3) dir = 2;
        else if(diretion == 4) dir = 3;
        Entity obdEntity = new Entity(1, 1, dir);
        List<Entity> list = new ArrayList<Entity>();
        list.add(cmdEntity);
        list.add(obdEntity);
        setByteDataToEnity(list, 0);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);

    }





    public byte[] getSpeedRateData() throws UnsupportedEncodingException{
        return null;
    }

    @Override
    public byte[] sendLightAdjust(int light) throws UnsupportedEncodingException {
        return null;
    }

    @Override
    public byte[] setBTPowerWithState(int state) throws UnsupportedEncodingException {
        return null;
    }

    @Override
    public byte[] sendCustomData(String data) throws UnsupportedEncodingException {
        return null;
    }

    @Override
    public boolean sendTime() {
        // Message MSG_REQUEST carries a finished frame in obj to the handler for sending.
        Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
        // The message is obtained before the date bytes are checked. When getDateByte returns
        // null, that message is simply never sent and the method reports false.
        byte[] data = this.getDateByte();
        if(data == null) return false;
        else{
            L.e("V1.6发送时间="+ AesUtil.parseByte2HexStr(data));
            message.obj = data;
            message.sendToTarget();

        }
        return true;
    }

    /**
     * 发送文本到hud
     *
     * @param text
     * @param positionX 此参数在1.6无效
     * @param positionY 此参数在1.6无效
     * @param textSzie  此参数在1.6无效
     * @param color     此参数在1.6无效
     * @return
     */
    @Override
    public boolean sendText(String text, int positionX, int positionY, int textSzie, byte[] color) {
        // Command 0x06 shows text; cancelShowText reuses the same path with 0x07. Position, size
        // and color are ignored, because getOldTextInfo uses fixed values.
        return sendText((byte) 0x06, text, positionX, positionY, textSzie, color);

    }
    /**
     * Returns true even when no frame was built. It returns false only when an exception is
     * thrown, for example a null text reaching getBytes.
     */
    public boolean sendText(byte cmd,String text, int positionX, int positionY, int textSzie, byte[] color) {
        try {
            byte[] send = getOldTextInfo(cmd, text);

            if (send != null) {
                L.e("V1.6发送文本指令="+AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();

            }
            return true;
        } catch (Exception e) {
            L.e(e);
        }
        return false;
    }


    /**
     * 取消文本显示
     *
     * @return
     */
    @Override
    public boolean cancelShowText() {
        // An empty string still produces a 14-byte text frame carrying only the cancel command and
        // the fixed layout fields.
        return sendText((byte) 0x07, "",0,0,0,null);
    }

    /**
     * 发送电话和名字到hud
     *
     * @param state  电话状态
     * @param number 电话号码
     * @param name   联系人
     * @return
     */
    @Override
    public boolean sendPhoneWithName(int state, String number, String name) {
        try {
            // The frame carries one display string, the name, or the number when the name is null
            // or empty. If both are missing, getBytes throws and this method returns false.
            byte[] send = getOldPhoneInfo(state, number, name);

            if (send != null) {
                L.e("V1.6发送电话="+AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();

            }
            return true;
        } catch (Exception e) {
            L.e(e);
        }
        return false;
    }


    @Override
    public boolean upDateOta(byte[] fileData, int num) {
        // Counts 4096-byte chunks, rounding up. A 10000-byte file gives 10000/4096 = 2 with 1808
        // left over, so total is 3. Each call sends only chunk num.
        int total = fileData.length / 4096;
        if (fileData.length % 4096 != 0) total += 1;
        if(!upDateOta(num, total, fileData)) return false;
            return true;
    }





    @Override
    public boolean sentHeart(){
        try {
            // Heartbeat frames have a fixed 6-byte body; see getOldHeartData.
            byte []send = this.getOldHeartData();
            if(send != null){
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        }catch (Exception e){
            L.e(e);
        }
        return false;
    }




    @Override
    public boolean sendListCameraInformation(CamerasInfo[] camerasInfos) {
        Log.e("=======","sendRoadImageWithPositionX1.6");
        // Only element 0 is forwarded. An empty array throws here, before any frame is built,
        // because this method has no catch.
        return  sendOneCameraInformation(camerasInfos[0].getCameraType(),camerasInfos[0].getCameraDistance(),camerasInfos[0].getCameraSpeed());
    }



    /**
     * Holds the distance from the most recent sendOneCameraInformation call.
     */
    private int my_dis = 0;
    @Override
    public boolean sendOneCameraInformation(int type, int dis, int speed) {
        try {

            // The distance is recorded before the frame is built, so it is updated even if
            // building fails.
            my_dis = dis;
            byte []send = getOldCameraInfo(type,dis,speed);
            if(send != null) {
                L.e("V1.6发送单个摄像头信息="+AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();

            }
            return true;
        }catch (Exception e){
            L.e(e);
        }
        return false;
    }
    /**
     * A 5-second timer with 1-second ticks. Ticks do nothing; only completion matters.
     */
    CountDownTimer countDownTimer = new CountDownTimer(5000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // On completion the flag is reset and a type 0x03 camera frame with zero distance and
            // zero speed is sent.
            can_Start = true;
            L.e("V1.6发送单个摄像头信息= dissmiss");
            sendOneCameraInformation(0x03,0,0);
        }
    };

    @Override
    public boolean sendImg(Bitmap bmp) {
        // getOldImgByte centers the bitmap in a 320 by 160 area; this method returns true only
        // when that frame exists.
        byte[] imgData = getOldImgByte(bmp);
        if(imgData != null) {
            L.e("V1.6发送图片="+AesUtil.parseByte2HexStr(imgData));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = imgData;
            message.sendToTarget();
            return true;
        }
        return false;
    }

    @Override
    public boolean clearImg() {
        // The single zero byte becomes the last byte of the 10-byte cancel frame.
        byte abyte[] = {0x00};
        byte[] imgData = getOldCancelImg(abyte);
        if(imgData != null) {
            L.e("V1.6发送取消图片="+AesUtil.parseByte2HexStr(imgData));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = imgData;
            message.sendToTarget();
            return true;
        }
        return false;
    }


    @Override
    public boolean sendNavigationInformationWithDirection(int dir, int dis, String road, String nextRoad, int time, int allDis, int speed) {
        try {
            // Only UnsupportedEncodingException is caught here. A null road or nextRoad makes
            // getBytes throw NullPointerException, which reaches the caller.
            byte []send = getOldValueUTF8(dir,dis,road,nextRoad,time,allDis,speed);

            if(send != null) {
                L.e("发送导航信息给HUD=2"+AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();

            }
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return false;
    }

    @Override
    public boolean getLightLevel() {
        try {
            byte[] data = getLightLevelData();
            // The unbraced else governs only the log call. The block below runs whenever data is
            // non-null, because the null case has already returned.
            if(data == null) return false;
            else
            L.e("V1.6发送查询HUD亮度等级="+AesUtil.parseByte2HexStr(data));
            {
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = data;
                message.sendToTarget();
            }
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return false;
    }


    /**
     * Speed, TPMS, OBD, page, unit, language, warning-threshold and similar requests are not built
     * for this version; each returns false without posting anything.
     */
    @Override
    public boolean setSpeedAdj(int level) {
        return false;
    }

    @Override
    public boolean getSpeedRate() {
        return false;
    }


    @Override
    public boolean getTPMSInfo(int diretion) {
        return false;
    }

    @Override
    public boolean getCarInfo() {
        return false;
    }



    @Override
    public boolean getOBDInfo(String obd, int opt) {
        return false;
    }

    @Override
    public boolean sendDiyData(String diy) {
        return false;
    }

    @Override
    public boolean onGetPhoneNum(int index) {
        return false;
    }

    @Override
    public boolean sendRouteCalcu(Bitmap bitmap, int selectId, int length, String route,
                                  int time, int distance, int num_red, float cost) {
        return false;
    }



    @Override
    public boolean setHudState(int i, int command, String language) {
        return false;
    }

    @Override
    public boolean showHudState(int i) {
        return false;
    }

    @Override
    public boolean nextPage(int page) {
        return false;
    }

    @Override
    public boolean selectPage(String i) {
        return false;
    }

    @Override
    public boolean deleteText() {
        return false;
    }

    @Override
    public boolean upDateOBD(byte[] fileData, int num) {
        return false;
    }

    @Override
    public boolean set_switch_one(int what_switch, boolean is_open) {
        return false;
    }

    @Override
    public boolean set_speed(int int_speed) {
        return false;
    }

    @Override
    public boolean set_light(int light) {
        return false;
    }

    @Override
    public boolean set_dis_unit(int unit) {
        return false;
    }

    @Override
    public boolean set_speed_unit(int unit) {
        return false;
    }

    @Override
    public boolean set_temp_unit(int unit) {
        return false;
    }

    @Override
    public boolean set_language(String language) {
        return false;
    }

    @Override
    public boolean set_time_zone(int zone) {
        return false;
    }

    @Override
    public boolean sendMessage(List<HUDMessage> message, int duration) {
        return false;
    }

    @Override
    public boolean clear() {
            // Clearing only resets V221Builder's static direction-reminder state, to -1000 and an
            // empty string; nothing is sent to the device.
            V221Builder.remind_direction = -1000;
            V221Builder.remind_direction_temp = "";
        return true;
    }

    @Override
    public boolean setCarType(int type) {
        return false;
    }

    @Override
    public boolean setEngineType(int type) {
        return false;
    }

    @Override
    public boolean getEngineInfo() {
        return false;
    }

    @Override
    public boolean setAdjustReflector(int type,int range) {
        return false;
    }

    @Override
    public boolean getVoltageWarningThresholdValue() {
        return false;
    }

    @Override
    public boolean setVoltageWarningThresholdValue(double voltage) {
        return false;
    }

    @Override
    public boolean getWaterTemperatureWarningThresholdValue() {
        return false;
    }

    @Override
    public boolean setWaterTemperatureWarningThresholdValue(int temperature) {
        return false;
    }

    @Override
    public boolean getRotationRateWarningThresholdValue() {
        return false;
    }

    @Override
    public boolean setRotationRateWarningThresholdValue(int rotationRate) {
        return false;
    }

    @Override
    public boolean getSpeedWarningThresholdValue() {
        return false;
    }

    @Override
    public boolean setSpeedWarningThresholdValue(int speed) {
        return false;
    }

    @Override
    public boolean get_speed_unit() {
        return false;
    }

    @Override
    public boolean getBuzzerSwitch() {
        return false;
    }






    /**
     * 遍历列表组成命令所需的byte[]数据
     *
     * @param list
     * @return
     */
    private  byte[] buildCmdData(List<Entity> list) {

        // An empty list returns null. Element 0 contributes only its encoded bytes, even if it has
        // attached length bytes. Every later element contributes its attached length bytes, when
        // set, and then its encoded bytes. All elements must already be encoded by
        // setByteDataToEnity.
        byte[] cmdData = null;

        for (int i = 0; i < list.size(); i++) {

            if (i == 0) {

                cmdData = list.get(i).getArgsBytes();

            } else {

                if (list.get(i).getAttachLentBytes() != null) {

                    cmdData = byteMerger(cmdData, list.get(i).getAttachLentBytes());

                }

                cmdData = byteMerger(cmdData, list.get(i).getArgsBytes());
            }
        }

        return cmdData;

    }

    /**
     * 把各种参数值设置成Byte数组
     *
     * @param list
     * @throws UnsupportedEncodingException
     */
    private  void setByteDataToEnity(List<Entity> list, int flag) throws UnsupportedEncodingException {

        // Encodes each entity in place by argsType. 1 is an integer of 1, 2 or 4 bytes, 7 is a
        // one-byte command, and 3, 4 and 5 split a second count into hours, minutes and seconds. 2
        // is a UTF-8 string, 6 is a bitmap converted with flag, and 8 is an unconverted bitmap.
        // Flag is read only for type 6.
        for (Entity entity : list) {
            byte[] bytes = null;
            if (entity.argsType == 1) {
                // 整数，按argsLength取1/2/4字节

                if (entity.argsLength == 1) {

                    // Narrowing to byte keeps the low 8 bits, so 255 is sent as 0xFF and 256 as
                    // 0x00.
                    bytes = new byte[]{(byte) (int) entity.args};

                } else if (entity.argsLength == 2) {

                    bytes = ToolUtil.intToByteArray16((int) entity.args);

                } else if (entity.argsLength == 4) {

                    bytes = ToolUtil.intToByteArray32((int) entity.args);

                }

            } else if (entity.argsType == 7) {
                // 单字节命令

                bytes = new byte[]{(byte) (int) entity.args};

            } else if (entity.argsType == 3) {
                // For 3725 seconds: type 3 gives hour 1 in two bytes, type 4 gives minute 3725/60
                // - 60 = 2, and type 5 gives second 3725 % 60 = 5.
                int hour = (int) entity.args / 3600;
                bytes = ToolUtil.intToByteArray16(hour);

            } else if (entity.argsType == 4) {
                int hour = (int) entity.args / 3600;
                int minute = (int) entity.args / 60 - hour * 60;
                bytes = new byte[]{(byte) minute};

            } else if (entity.argsType == 5) {
                int second = (int) entity.args % 60;
                bytes = new byte[]{(byte) second};

            } else if (entity.argsType == 2) {
                // UTF-8字符串

                bytes = ((String) (entity.args)).getBytes("UTF-8");

                if (entity.getAttachLent() == 1) {

                    // A one-byte length keeps only the low 8 bits, so a 300-byte string is
                    // announced as 44.
                    byte temp[] = new byte[]{(byte) (bytes.length & 0xFF)};
                    entity.setAttachLentBytes(temp);

                } else if (entity.getAttachLent() == 4) {

                    byte[] temp = ToolUtil.intToByteArray32(bytes.length);
                    entity.setAttachLentBytes(temp);

                }

            } else if (entity.argsType == 6) {
                // 按flag转换后的位图

                Bitmap newBmp = ToolUtil.getNewBitmap((Bitmap) entity.args, flag);
                bytes = ToolUtil.Bitmap2Bytes(newBmp);

                if (entity.getAttachLent() == 2) {

                    byte[] temp = ToolUtil.intToByteArray16(bytes.length);
                    entity.setAttachLentBytes(temp);

                } else if (entity.getAttachLent() == 4) {

                    byte[] temp = ToolUtil.intToByteArray32(bytes.length);
                    entity.setAttachLentBytes(temp);

                }

            } else if (entity.argsType == 8) {
                // 原始位图
                bytes =ToolUtil.Bitmap2Bytes((Bitmap) entity.args);

                if (entity.getAttachLent() == 2) {
                    byte[] temp = ToolUtil.intToByteArray16(bytes.length);
                    entity.setAttachLentBytes(temp);
                } else if (entity.getAttachLent() == 4) {
                    L.e("位图大小="+bytes.length);
                    byte[] temp = ToolUtil.intToByteArray32(bytes.length);
                    entity.setAttachLentBytes(temp);
                }
            }

            // Entities whose type, or integer length, matches no branch are left without bytes,
            // and buildCmdData depends on every entity having them.
            if (bytes != null) {
                entity.setArgsBytes(bytes);
            }

        }

    }

    /**
     * 合并两个byte数组
     *
     * @param bt1 bt2合并
     * @return 合并后的byte[]
     */
    public byte[] byteMerger(byte[] bt1, byte[] bt2) {
        // Returns a new array holding bt1 followed by bt2; neither input is changed, and both must
        // be non-null.
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }


    public byte[] getDateByte() {
        return Utils.getOldDateByte();
    }
    private byte[] getOldTextInfo(byte cmd,String text) throws UnsupportedEncodingException {
        // The buffer is 14 bytes of header plus the text. The header is a 4-byte total length, the
        // command byte, position x 60 and y 20 as two bytes each, font 3 and four color bytes. For
        // "ab" the length field is 16, and it counts itself.
        byte[] byteTxt = text.getBytes("UTF-8");
        int length = 14 + byteTxt.length;

        byte[] byteData = new byte[length];
        byte[] byteLen = ToolUtil.intToByteArray32(length);
        byte byteCmd = cmd;
        int posX = 60;
        int posY = 20;
        byte byteFont = 3;
        byte[] byteColor = new byte[]{0x00, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
        byte[] bytePosX = ToolUtil.intToByteArray16(posX);
        byte[] bytePosY = ToolUtil.intToByteArray16(posY);
        for (int m = 0; m < byteData.length; m++) {
            if (m < 4) {
                byteData[m] = byteLen[m];
            } else if (m == 4) {
                byteData[m] = byteCmd;
            } else if (m >= 5 && m < 7) {
                byteData[m] = bytePosX[m - 5];
            } else if (m >= 7 && m < 9) {
                byteData[m] = bytePosY[m - 7];
            } else if (m == 9) {
                byteData[m] = byteFont;
            } else if (m >= 10 && m < 14) {
                byteData[m] = byteColor[m - 10];
            } else {
                byteData[m] = byteTxt[m - 14];
            }
        }

        return   ToolUtil.getOldWriteData(byteData);
    }


    private byte[] getOldPhoneInfo(int state, String number, String name) throws UnsupportedEncodingException {
        // The body is fixed at 70 bytes: a 4-byte length of 70, command 0x0C, the state byte, then
        // 64 bytes of UTF-8 text. Text longer than 64 bytes is cut, possibly inside a multi-byte
        // character; shorter text is zero-padded.
        byte[] byteData = new byte[70];
        byte[] byteLen = ToolUtil.intToByteArray32(70);
        byte byteCmd = 0x0C;
        byte byteState = (byte) state;
        String nameNum = name;
        if(name == null || "".equals(name)) nameNum = number;
        byte[] byteNameNum = nameNum.getBytes("UTF-8");
        for (int m = 0; m < byteData.length; m++) {
            if (m < 4) {
                byteData[m] = byteLen[m];
            } else if (m == 4) {
                byteData[m] = byteCmd;
            } else if (m == 5) {
                byteData[m] = byteState;
            } else if (m >= 6 && m < 70) {
                if (m - 6 < byteNameNum.length) {
                    byteData[m] = byteNameNum[m - 6];
                } else byteData[m] = 0x00;

            }
        }

        return   ToolUtil.getOldWriteData(byteData);
    }




    public boolean upDateOta(int num, int total, byte[] fileData) {
        byte[] data = null;
        // Only the last index gets a short chunk, and only when the file size is not a multiple of
        // 4096. With 10000 bytes, num 2 copies 1808 bytes starting at offset 8192. A num at or
        // beyond total reads past the array, and that exception is not inside the try.
        if (num == total - 1 && fileData.length % 4096 != 0) {
            data = new byte[fileData.length % 4096];
            for (int i = 0; i < fileData.length % 4096; i++) {
                data[i] = fileData[num * 4096 + i];
            }
        } else {
            data = new byte[4096];
            for (int i = 0; i < 4096; i++) {
                data[i] = fileData[num * 4096 + i];
            }
        }
        try {
            L.e("total:" + total + ",num:" + (num + 1));
            // The device sees a 1-based chunk number, so index 0 is sent as chunk 1 of total.
            byte[] send = getOtaInfo(total, num + 1, data);
            if (send != null) {

                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
        }
        return false;
    }

    private byte[] getOtaInfo(int total, int num, byte[] otaData) {
        // The layout is command 0xF0, the 2-byte total, the 2-byte chunk number, the chunk, and
        // then its 16-byte MD5 digest parsed from hex. The extra 21 bytes are 5 header bytes plus
        // 16 digest bytes, so a full chunk makes 4117 bytes. This frame has no length prefix and
        // is wrapped with getWriteData.
        byte[] byteData = new byte[21 + otaData.length];

        byte byteCmd = (byte) 0xF0;
        byte[] byteTotal = ToolUtil.intToByteArray16(total);
        byte[] byteNum = ToolUtil.intToByteArray16(num);
        String md5Str = Md5Util.getMD5String(otaData);
        byte[] byteMd5 = AesUtil.parseHexStr2Byte(md5Str);
        for (int m = 0; m < byteData.length; m++) {
            if (m == 0) {
                byteData[m] = byteCmd;
            } else if (m >= 1 && m < 3) {
                byteData[m] = byteTotal[m - 1];
            } else if (m >= 3 && m < 5) {
                byteData[m] = byteNum[m - 3];
            } else if (m >= 5 && m < otaData.length + 5) {
                byteData[m] = otaData[m - 5];
            } else if (m >= otaData.length + 5 && m < byteData.length) {
                byteData[m] = byteMd5[m - (otaData.length + 5)];
            }
        }
        byte[] data = ToolUtil.getWriteData(byteData);
        return data;
    }


    private byte[] getOldHeartData(){
        // A 4-byte length of 6, command 0x02, and one zero byte.
        int dataLen = 6;
        byte[] byteData = new byte[dataLen];
        byte[] byteLen = ToolUtil.intToByteArray32(dataLen);
        byte byteCmd = 0x02;

        for(int m=0;m<byteData.length;m++){
            if(m < 4){
                byteData[m] = byteLen[m];
            }else if(m == 4){
                byteData[m] = byteCmd;
            }else if(m == 5){
                byteData[m] = 0x00;
            }

        }

        return   ToolUtil.getOldWriteData(byteData);
    }



    private byte[] getCameraData(int type, int dis, int speed) {
        // Builds a 4-byte camera payload: type, a 2-byte distance, and speed.
        byte[] byteData = new byte[4];
        byte byteType = (byte) type;
        byte[] byteDis = ToolUtil.intToByteArray16(dis);
        byte byteSpeed = (byte) speed;
        for (int m = 0; m < byteData.length; m++) {
            if (m == 0) {
                byteData[m] = byteType;
            } else if (m >= 1 && m < 3) {
                byteData[m] = byteDis[m - 1];
            } else if (m == 3) {
                byteData[m] = byteSpeed;
            }
        }
        return byteData;
    }
    private byte[] getNewCameraInfo(byte[] cameraData){
        // Prefixes the payload with command 0x01 and wraps it with getWriteData rather than
        // getOldWriteData.
        byte[] byteData = new byte[1+cameraData.length];
        byte byteCmd = 0x01;
        for(int m=0;m<byteData.length;m++){
            if(m == 0){
                byteData[m] = byteCmd;
            }else byteData[m] = cameraData[m-1];

        }
        return   ToolUtil.getWriteData(byteData);
    }


    private byte[] getOldCameraInfo(int type, int dis, int speed){
        // A 9-byte body: a 4-byte length of 9, command 0x01, the type byte, a 2-byte distance, and
        // the speed byte. Type and speed keep only their low 8 bits.
        byte[] byteData = new byte[9];
        byte[] byteLen = ToolUtil.intToByteArray32(9);
        byte byteCmd = 0x01;
        byte byteType = (byte)type;
        byte[] byteDis = ToolUtil.intToByteArray16(dis);
        byte byteSpeed = (byte)speed;
        for(int m=0;m<byteData.length;m++){
            if(m < 4){
                byteData[m] = byteLen[m];
            }else if(m == 4){
                byteData[m] = byteCmd;
            }else if(m == 5){
                byteData[m] = byteType;
            }else if(m >= 6 && m < 8){
                byteData[m] = byteDis[m-6];
            }else if(m == 8){
                byteData[m] = byteSpeed;
            }
        }

        return   ToolUtil.getOldWriteData(byteData);
    }

    private byte[] getOldImgByte(Bitmap bmp){
        Bitmap newBmp = ToolUtil.getNewBitmap(bmp, 0);
        // Centers the converted bitmap in a 320 by 160 area. A 200 by 100 image gives x = 120/2 =
        // 60 and y = 60/2 = 30. A dimension at or above the area's size puts that coordinate at 0.
        int posX = 320 - newBmp.getWidth();
        int posY = 160 - newBmp.getHeight();
        if(posX <= 0) posX = 0;
        else posX = posX / 2; //左上角坐标x
        if(posY <= 0) posY = 0;
        else posY = posY / 2; //左上角坐标y
        byte[] imgData = ToolUtil.Bitmap2Bytes(newBmp);
        // The length covers the 4-byte length, command 0x08 and the two 2-byte coordinates (9
        // bytes) plus the image bytes.
        int dataLen = 9+imgData.length;
        byte[] byteData = new byte[dataLen];
        byte[] byteLen = ToolUtil.intToByteArray32(dataLen);
        byte byteCmd =(byte) 0x08;
        byte[] bytePosX = ToolUtil.intToByteArray16(posX);
        byte[] bytePosY = ToolUtil.intToByteArray16(posY);
        for(int m=0;m<byteData.length;m++){
            if(m < 4){
                byteData[m] = byteLen[m];
            }else if(m == 4){
                byteData[m] = byteCmd;
            }else if(m >= 5 && m < 7){
                byteData[m] = bytePosX[m-5];
            }else if(m >= 7 && m < 9){
                byteData[m] = bytePosY[m-7];
            }else{
                byteData[m] = imgData[m-9];
            }
        }

        return   ToolUtil.getOldWriteData(byteData);
    }


    private byte[] getOldCancelImg(byte[] imgData){
        // A 10-byte body: a 4-byte length, command 0x09, zero x and y, and imgData[0] as the last
        // byte, so imgData needs at least one element.
        int dataLen = 10;
        byte[] byteData = new byte[dataLen];
        byte[] byteLen = ToolUtil.intToByteArray32(dataLen);
        byte byteCmd =(byte) 0x09;
        byte[] bytePosX = ToolUtil.intToByteArray16(0);
        byte[] bytePosY = ToolUtil.intToByteArray16(0);
        for(int m=0;m<byteData.length;m++){
            if(m < 4){
                byteData[m] = byteLen[m];
            }else if(m == 4){
                byteData[m] = byteCmd;
            }else if(m >= 5 && m < 7){
                byteData[m] = bytePosX[m-5];
            }else if(m >= 7 && m < 9){
                byteData[m] = bytePosY[m-7];
            }else{
                byteData[m] = imgData[m-9];
            }
        }

        return   ToolUtil.getOldWriteData(byteData);
    }

    public byte[] getLightLevelData() throws UnsupportedEncodingException{

        // A query frame made of a command entity and one data byte of 5, both encoded through the
        // Entity path.
        Entity cmdEntity = new Entity(7, 1, 81);
        Entity obdEntity = new Entity(1, 1, 5);
        List<Entity> list = new ArrayList<Entity>();
        list.add(cmdEntity);
        list.add(obdEntity);
        setByteDataToEnity(list, 0);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }



    /**
     * 获取字符串数据
     * @param dir 转向图标类型
     * @param dis 转向离剩余距离
     * @param road 当前导航道路信息
     * @param nextRoad 导航下一条道路信息
     * @param time 剩余时间
     * @param allDis 剩余距离信息
     * @return
     */
    private byte [] getOldValueUTF8(int dir,int dis,String road,String nextRoad,int time,int allDis,int speed) throws UnsupportedEncodingException {
        // The body is fixed at 180 bytes. It holds a 4-byte length, command 0x00, the direction
        // byte and a 4-byte turn distance. Next comes the next road in bytes 10 to 89, then the
        // current road in bytes 90 to 169. Each road takes up to 80 UTF-8 bytes, is cut when
        // longer and is zero-padded when shorter. The remaining time, remaining distance and speed
        // fill the last ten bytes.
        byte[] byteData = new byte[180];
        byte[] byteLen = ToolUtil.intToByteArray32(180);
        byte byteCmd = 0x00;
        byte byteDir = (byte)dir;
        byte[] byteDis = ToolUtil.intToByteArray32(dis);
        byte[] byteNexRoad = nextRoad.getBytes("UTF-8");
        byte[] byteRoad = road.getBytes("UTF-8");
        // The time is split like the Entity time types: 3725 seconds gives hour 1 in two bytes,
        // minute 2 and second 5.
        int hour = time / 3600;
        int minute = time / 60 - hour*60;
        int second = time % 60;
        byte[] byteHour = ToolUtil.intToByteArray16(hour);
        byte byteMinute =(byte)minute;
        byte byteSecond = (byte)second;
        byte[] byteAllDis = ToolUtil.intToByteArray32(allDis);
        byte[] byteSpeed = ToolUtil.intToByteArray16(speed);
        for(int m=0;m<byteData.length;m++){
            if(m < 4){
                byteData[m] = byteLen[m];
            }else if(m == 4){
                byteData[m] = byteCmd;
            }else if(m == 5){
                byteData[m] = byteDir;
            }else if(m >= 6 && m < 10){
                byteData[m] = byteDis[m-6];
            }else if(m >= 10 && m < 90){
                if(m-10 < byteNexRoad.length){
                    byteData[m] = byteNexRoad[m-10];
                }else byteData[m] = 0x00;

            }else if(m >= 90 && m < 170){
                if(m-90 < byteRoad.length){
                    byteData[m] = byteRoad[m-90];
                }else byteData[m] = 0x00;

            }else if(m >= 170 && m < 172){
                byteData[m] = byteHour[m-170];
            }else if(m == 172){
                byteData[m] = byteMinute;
            }else if(m == 173){
                byteData[m] = byteSecond;
            }else if(m >= 174 && m < 178){
                byteData[m] = byteAllDis[m-174];
            }else if(m >= 178 && m < 180){
                byteData[m] = byteSpeed[m-178];
            }
        }

        return   ToolUtil.getOldWriteData(byteData);
    }


}
