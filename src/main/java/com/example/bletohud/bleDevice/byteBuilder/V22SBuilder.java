/*
 * Builds the byte frames for one family of HUD commands and either returns them or posts them for
 * sending. Most frames start as a list of Entity values. setByteDataToEnity turns each entity's
 * type code into bytes, and buildCmdData then joins those bytes in list order. The other frames
 * are laid out index by index in byte arrays, and most payloads then pass through
 * ToolUtil.getWriteData. Methods returning boolean post the finished frame as a MSG_REQUEST
 * message on dataHandler, while methods returning byte[] leave sending to the caller. Firmware
 * uploads are cut into fixed-size packets, one packet per call, with the caller supplying the
 * packet index.
 */
package com.example.bletohud.bleDevice.byteBuilder;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.example.bletohud.DJBTManager;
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

public class V22SBuilder implements BuildByteMethod {

    /**
     * Prefixed to the log messages of the send methods so that frames built here can be told apart
     * in the output.
     */
    private final String VERSION = "V22S";

    /**
     * Receives each finished frame as the obj of a MSG_REQUEST message. Nothing in this class
     * writes to the link directly; sending is done only by posting to this handler.
     */
    BluetoothChatService.DataHandler dataHandler;

    /**
     * The handler is stored as given. A null handler fails only later, at the first obtainMessage
     * call in a send method.
     */
    public V22SBuilder(BluetoothChatService.DataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }

    @Override
    public boolean clear() {
        // Resets the direction-reminder values held in static fields of V221Builder. That state is
        // shared with that builder, not owned by this instance, so clearing here also affects
        // V221Builder.
        V221Builder.remind_direction = -1000;
        V221Builder.remind_direction_temp = "";
        return true;
    }

    /**
     * 发送电子号牌信息
     */
    @Override
    public boolean sendPhoneNum(int sequ, String tel, int state, int type, int start_hour, int start_min, int duration) {
        try {
            // Any exception from building the frame, including UnsupportedEncodingException, is
            // caught below, logged, and turned into a false return.
            byte[] send = getPhoneNumInfo(sequ, tel, state, type, start_hour, start_min, duration);
            if (send != null) {
                L.e(VERSION + "发送电子号牌=" + AesUtil.parseByte2HexStr(send));
                // Message MSG_REQUEST carries a finished frame in obj for the handler to write out.
                // Every send path in this class uses it.
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            } else {
                // A null frame is logged, but the method still returns true, so callers cannot
                // tell it from a frame that was posted.
                L.e(VERSION + "发送电子号牌 结束");
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            L.e(VERSION + "发送电子号牌 异常"+e.getMessage());
            return false;
        }

    }

    /**
     * 获取电子号牌的信息
     */
    private byte[] getPhoneNumInfo(int sequ, String tel, int state, int type, int start_hour, int start_min, int duration) throws UnsupportedEncodingException {
        L.e(VERSION + "发送电子号牌 开始");
        // Payload order is 0x5b, the slot number, the 12-byte number, state, type, start hour,
        // start minute and a 2-byte duration. That is 1+1+12+1+1+1+1+2 = 20 bytes before
        // getWriteData.
        Entity cmdEntity = new Entity(7, 1, 0x5b);
        Entity sequEntity = new Entity(1, 1, sequ);
        Entity telEntity = new Entity(2, 12, tel);
        Entity stateEntity = new Entity(1, 1, state);
        Entity typeEntity = new Entity(1, 1, type);
        Entity start_hEntity = new Entity(1, 1, start_hour);
        Entity start_mEntity = new Entity(1, 1, start_min);
        Entity durationEntity = new Entity(1, 2, duration);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(sequEntity);
        list.add(telEntity);
        list.add(stateEntity);
        list.add(typeEntity);
        list.add(start_hEntity);
        list.add(start_mEntity);
        list.add(durationEntity);
        // Flag 12 forces the one string entity (tel) to exactly 12 UTF-8 bytes: longer numbers are
        // cut and shorter ones are padded with zeros. None of the other entities here read the
        // flag or the custom switch.
        setByteDataToEnity(list, 12, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public byte[] sendCustomNavigationInformationWithDirection(int Direction, Bitmap imageData, int dis, String road, String nextRoad, int remainTime, int remainDistance, int currentSpeed) throws UnsupportedEncodingException {
        // The rescaled bitmap is only kept in the local variable. The image slot of the payload
        // comes from the constant entities below.
        if (null != imageData) {
            imageData = ToolUtil.getScallBitmap(imageData, 0, 60);
        }
        // Payload order is 0x40, direction, a 4-byte length field, one image byte, a 4-byte
        // distance, next-road length and name, current-road length and name, 2-byte hours,
        // minutes, seconds, a 4-byte total distance and a 2-byte speed.
        Entity cmdEntity = new Entity(7, 1, 0x40); //main cmd
        Entity dirEntity = new Entity(1, 1, Direction); //main-cmd second cmd
        int length = 0;
        // The length field is fixed at 1 and is followed by a single 0 byte, so the frame size
        // depends only on the two road names.
        length = 1;
        Entity lenEntity = new Entity(1, 4, length);
        Entity imageDataEntity = new Entity(1, 1, 0);
        Entity disEntity = new Entity(1, 4, dis);
        // Each road name is preceded by its UTF-8 byte count in one byte. The byte cast keeps only
        // the low 8 bits, so a 300-byte name would be announced as 44.
        int nextLen = nextRoad.getBytes("UTF-8").length;
        Entity nextLenEntity = new Entity(1, 1, nextLen);
        Entity nextRoadEntity = new Entity(2, 0, nextRoad);
        int currentLen = road.getBytes("UTF-8").length;
        Entity currentLenEntity = new Entity(1, 1, currentLen);
        Entity roadEntity = new Entity(2, 0, road);
        // Types 3, 4 and 5 all read the same remainTime in seconds and split it. For example, 3725
        // gives hour 1 in two bytes, minute 62 - 60 = 2 and second 5.
        Entity hrEntity = new Entity(3, 2, remainTime);
        Entity minEntity = new Entity(4, 1, remainTime);
        Entity secEntity = new Entity(5, 1, remainTime);


        Entity allDisEntity = new Entity(1, 4, remainDistance);
        Entity speedEntity = new Entity(1, 2, currentSpeed);

        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(dirEntity);
        list.add(lenEntity);
        list.add(imageDataEntity);
        list.add(disEntity);
        list.add(nextLenEntity);
        list.add(nextRoadEntity);
        list.add(currentLenEntity);
        list.add(roadEntity);
        list.add(hrEntity);
        list.add(minEntity);
        list.add(secEntity);
        list.add(allDisEntity);
        list.add(speedEntity);
        // With flag 0 and custom false, strings go out at their natural UTF-8 length. No type 6
        // image appears, so neither argument changes this frame.
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        L.e(VERSION + "发送自定义导航指令=" + AesUtil.parseByte2HexStr(cmdData));
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public byte[] sendCustomNavigationEvery(int Direction, Bitmap imageData, int distance, String currentRoad, String nextRoad, int remainTime, int remainDistance, int currentSpeed) throws UnsupportedEncodingException {
        // Returns null, so this builder produces no frame for this call.
        return null;
    }

    @Override
    public byte[] sendCustomeCameraInformationWithType(int type, int distance, int limitSpeed, Bitmap cameraImage) throws UnsupportedEncodingException {
        // Payload order is 0x41, a type byte, a 2-byte distance, a speed-limit byte, then the
        // camera image preceded by its size.
        Entity cmdEntity = new Entity(7, 1, 0x41);
        Entity typeEntity = new Entity(1, 1, type);
        Entity distanceEntity = new Entity(1, 2, distance);
        Entity limitSpeedEntity = new Entity(1, 1, limitSpeed);
        // Type 8 encodes the bitmap as given, without the rescale used for type 6 images.
        Entity cameraImageEntity = new Entity(8, 0, cameraImage);
        // Attach length 4 makes setByteDataToEnity compute a 4-byte size of the encoded image, and
        // buildCmdData then writes that size directly before the image bytes.
        cameraImageEntity.setAttachLent(4);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(typeEntity);
        list.add(distanceEntity);
        list.add(limitSpeedEntity);
        list.add(cameraImageEntity);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public byte[] sendNavigationHold() throws UnsupportedEncodingException {
        // Command 0x42 followed by a 2-byte zero. Nothing in this frame depends on arguments.
        Entity cmdEntity = new Entity(7, 1, 0x42);
        Entity typeEntity = new Entity(1, 2, 0);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(typeEntity);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public byte[] sendRoadInfo(int[] backInfoArray, int[] seletedInfoArray) {

        List<Entity> list = new ArrayList<>();
        // Payload order is 0x05, a count byte, one byte per value of backInfoArray, then one byte
        // per value of seletedInfoArray.
        Entity cmdEntity = new Entity(7, 1, 0x05);
        list.add(cmdEntity);
        // The count byte is backInfoArray.length only. For arrays {1,2} and {0,1} the payload is
        // 05 02 01 02 00 01.
        Entity lengthEntity = new Entity(1, 1, backInfoArray.length);
        list.add(lengthEntity);

        for (int i = 0; i < backInfoArray.length; i++) {
            Entity backInfoEntity = new Entity(1, 1, backInfoArray[i]);
            list.add(backInfoEntity);
        }
        // Each selected value is cut to its low 8 bits when setByteDataToEnity writes its 1-byte
        // form.
        for (int i = 0; i < seletedInfoArray.length; i++) {
            Entity seletedInfoEntity = new Entity(1, 1, seletedInfoArray[i]);
            list.add(seletedInfoEntity);
        }
        // The exception is only printed. All entities here are integers, so no string is encoded
        // that could raise it.
        try {
            setByteDataToEnity(list, 1, false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 更新IAP升级
     *
     * @param fileData
     * @param num
     * @return
     */
    @Override
    public boolean upDateIAP(byte[] fileData, int num) {
        // A negative num is the start signal. It sets the manager's IAP flag and sends the 0xF5
        // start command instead of a packet. Packet calls do not check that a start call came
        // first.
        if (num < 0) {
            DJBTManager.getInstance().isIAPUpdata = true;
            startIAP();
        } else {
            int count = 0;
            int packageSize = 1152;
            // The packet count is the file size divided by 1152, rounded up. For example, 3000
            // bytes gives ceil(2.60) = 3 packets, numbered 0 to 2.
            count = (int) Math.ceil((fileData.length + 0.0) / packageSize);
            L.e("正在发送IAP升级包第" + num + " 包数据");
            if (upDateIAP(num, count, fileData) == false) {
                return false;
            }
        }
        return true;
    }

    public void startIAP() {
        // The start command is 0xF5 followed by a 2-byte zero, built the same way as the other
        // fixed frames.
        Entity cmdEntity = new Entity(7, 1, 0xF5);
        Entity dataEntity = new Entity(1, 2, 0);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(dataEntity);
        try {
            setByteDataToEnity(list, 0, false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] cmdData = buildCmdData(list);
        byte[] sendData = ToolUtil.getWriteData(cmdData);
        // This method returns nothing, so a null frame is simply not sent and the caller is not
        // told.
        if (sendData != null) {
            L.e(VERSION + "发送开始IAP升级=" + AesUtil.parseByte2HexStr(sendData));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = sendData;
            message.sendToTarget();
        }
    }

    /**
     * Copies packet num of the file into a 1152-byte buffer, wraps it with getIAPInfo and posts
     * it. num must lie in 0..total-1. The copy runs before the try, so an index past the end of
     * the file throws instead of returning false.
     */
    public boolean upDateIAP(int num, int total, byte[] fileData) {
        byte[] data = null;
        int packageSize = 1152;
        // Only the last packet of a file whose size is not a multiple of 1152 is short. Its tail
        // is padded with 0xff, so every packet carries 1152 bytes. For 3000 bytes, packet 2 copies
        // bytes 2304..2999 (696 bytes) and pads the remaining 456.
        if (num == total - 1 && fileData.length % packageSize != 0) {
            data = new byte[packageSize];
            for (int i = 0; i < packageSize; i++) {
                if (i < fileData.length % packageSize) {
                    data[i] = fileData[num * packageSize + i];
                } else {
                    data[i] = (byte) 0xff;  //无效值
                }
            }
            L.e("IAP最后一帧数据：", data.length + "===", AesUtil.parseByte2HexnStr(data, data.length));
        } else {
            // A full packet copies bytes num*1152 through num*1152+1151. For example, packet 1
            // covers 1152..2303.
            data = new byte[packageSize];
            for (int i = 0; i < packageSize; i++) {
                data[i] = fileData[num * packageSize + i];
            }
        }

        try {
            L.e("total:" + total + ",num:" + num);
            // IAP packets pass the zero-based num, whereas the OTA and OBD paths pass num + 1.
            byte[] send = getIAPInfo(total, num, data);
            L.e(":" + total + ",num:" + num);
            String hexSr = AesUtil.parseByte2HexnStr(send, send.length);
            L.e("升级包:", "  " + hexSr);
            if (num == total - 1) {
                L.e("升级包最后一帧:", "  " + hexSr);
            }
            if (send != null) {
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;

        } catch (Exception e) {
            L.e(e);
            return false;
        }


    }

    /**
     * The frame is "FW", a 2-byte packet number, the data and 0x0D 0x0A, so a 1152-byte packet
     * becomes 1158 bytes. This frame is returned as built and does not pass through
     * ToolUtil.getWriteData.
     */
    private byte[] getIAPInfo(int total, int num, byte[] IAPData) {
        //FW+2个字节的编号+数据+0D0A
        String header = "FW";
        // On Android the default charset is UTF-8, so these two ASCII letters give exactly 2
        // bytes.
        byte[] headerByte = header.getBytes();
        int dateLength = IAPData.length + headerByte.length + 2 + 2;
        byte[] data = new byte[dateLength];
        for (int i = 0; i < data.length; i++) {
            if (i < headerByte.length) {
                data[i] = headerByte[i];//fw
            } else if (i < headerByte.length + 2) {//包的编号 2个字节
                // Packet numbers are written low byte first: num 300 gives 0x2C then 0x01.
                if (num < total - 1) {
                    if (i == headerByte.length) {
                        data[i] = (byte) num;
                    }
                    if (i == headerByte.length + 1) {
                        data[i] = (byte) (num >>> 8);
                    }
                } else {
                    // The final packet (num == total - 1) carries 0xFF 0xFF instead of its number.
                    // This is how the last packet is marked in the frame.
                    if (i == headerByte.length) {
                        data[i] = (byte) 0xff;
                    }
                    if (i == headerByte.length + 1) {
                        data[i] = (byte) 0xff;
                    }
                }


            } else if (i < headerByte.length + 2 + IAPData.length) {
                // The data starts after the 2 header bytes and the 2 number bytes, hence the
                // offset of 4 taken from the index.
                data[i] = IAPData[i - headerByte.length - 2];
            } else if (i < dateLength) {
                // The last two positions hold the CR LF terminator.
                if (i == dateLength - 2) {
                    data[i] = 0x0d;
                }
                if (i == dateLength - 1) {
                    data[i] = 0x0a;
                }

            }


        }
        return data;
    }


    @Override
    public byte[] sendRoadImageWithPositionX(int positionX, int positionY, Bitmap imageData, boolean custom) throws UnsupportedEncodingException {

        // Returns null, so no road-image frame is built by this builder.
        return null;

    }

    @Override
    public byte[] sendCancleRoadImageWithPositionX(int positionX, int positionY, Bitmap imageData) throws UnsupportedEncodingException {
        L.e("=======", "sendCancleRoadImageWithPositionX");
        // Payload order is 0x04, a 2-byte X, a 2-byte Y, then the image bytes, which are present
        // only when imageData is non-null.
        Entity cmdEntity = new Entity(7, 1, 0x04);
        Entity positionXEntity = new Entity(1, 2, positionX);
        Entity positionYEntity = new Entity(1, 2, positionY);
        Entity imageDataEntity = null;
        if (null != imageData) {
            // Type 6 with custom false means setByteDataToEnity resizes the bitmap through
            // ToolUtil.getNewBitmap, passing it the flag (1 here).
            imageDataEntity = new Entity(6, 0, imageData);
        }


        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(positionXEntity);
        list.add(positionYEntity);
        // The same null test guards the list, so with no bitmap the frame is just the command and
        // the two coordinates.
        if (null != imageData) {
            list.add(imageDataEntity);
        }


        // No attached length is set on the image entity, so buildCmdData adds no size field of its
        // own before the image bytes.
        setByteDataToEnity(list, 1, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public byte[] cancelShowRoadImage() throws UnsupportedEncodingException {
        // Uses the same command 0x04 as sendCancleRoadImageWithPositionX, but with a single 0 byte
        // in place of the coordinates and image.
        Entity cmdEntity = new Entity(7, 1, 0x04);
        Entity dataEntity = new Entity(1, 1, 0);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(dataEntity);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public byte[] clearText() throws UnsupportedEncodingException {
        // Command 0x47 with a 2-byte zero. deleteText posts this frame.
        Entity cmdEntity = new Entity(7, 1, 0x47);
        Entity dataEntity = new Entity(1, 2, 0);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(dataEntity);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 获取OBD信息
     *
     * @param obd
     * @param opt
     * @return
     * @throws UnsupportedEncodingException
     */
    public byte[] getOBDInfoData(String obd, int opt) throws UnsupportedEncodingException {
        // Payload order is 0x0b, the opt byte, then obd as raw UTF-8 bytes. Nothing marks where
        // the string ends, so it must come last.
        Entity cmdEntity = new Entity(7, 1, 0x0b);
        Entity cmdOpt = new Entity(1, 1, opt);
        Entity obdEntity = new Entity(2, 0, obd);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(cmdOpt);
        list.add(obdEntity);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 获取胎压信息
     *
     * @param diretion 1~4 对应发送 0x00~0x03，其它值发送 0xff
     * @return
     * @throws UnsupportedEncodingException
     */
    public byte[] getTPMSInfoData(int diretion) throws UnsupportedEncodingException {
        Entity cmdEntity = new Entity(7, 1, 0x0d);
        int dir = 0xff;
        if (diretion == 1) {
            dir = 0x00;
        } else if (diretion == 2) {
            dir = 0x01;
        } else if (diretion == 3) {
            dir = 0x02;
        } else if (diretion == 4) {
            dir = 0x03;
        }
        Entity obdEntity = new Entity(1, 1, dir);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(obdEntity);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 获取速度调整比例
     *
     * @return
     * @throws UnsupportedEncodingException
     */
    public byte[] getSpeedRateData() throws UnsupportedEncodingException {
        // 80 is 0x50, sent with a 0 argument byte. getSpeedRate posts this query.
        Entity cmdEntity = new Entity(7, 1, 80);
        Entity obdEntity = new Entity(1, 1, 0);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(obdEntity);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 设置速度调整比例
     *
     * @param level
     * @return
     * @throws UnsupportedEncodingException
     */
    public byte[] getSetSpeedADJ(int level) throws UnsupportedEncodingException {
        // 16 is 0x10, the same command getHudSpeedCommand uses, so getSetSpeedADJ(level) and
        // set_speed(level) produce identical payloads.
        Entity cmdEntity = new Entity(7, 1, 16);
        Entity levelEntity = new Entity(1, 1, level);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(levelEntity);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 获取亮度等级
     *
     * @return
     * @throws UnsupportedEncodingException
     */
    public byte[] getLightLevelData() throws UnsupportedEncodingException {
        Entity cmdEntity = new Entity(7, 1, 81);
        // 81 is 0x51, sent with a fixed argument of 5 regardless of the caller.
        Entity obdEntity = new Entity(1, 1, 5);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(obdEntity);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 调整HUD屏亮度命令
     *
     * @param light 亮度
     * @return
     * @throws UnsupportedEncodingException
     */
    @Override
    public byte[] sendLightAdjust(int light) throws UnsupportedEncodingException {
        // 17 is 0x11. The payload is the same as the one getHudLightCommand builds for set_light.
        Entity cmdEntity = new Entity(7, 1, 17);
        Entity obdEntity = new Entity(1, 1, light);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(obdEntity);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 自定义蓝牙命令
     *
     * @throws UnsupportedEncodingException
     */
    public byte[] getUSR_DATA(String diy) throws UnsupportedEncodingException {
        // getUSR_DATA and sendCustomData build the same 0xee payload: the command byte followed by
        // the raw UTF-8 string, with no length byte or terminator.
        Entity cmdEntity = new Entity(7, 1, 0xee);
        Entity diyEntity = new Entity(2, 0, diy);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(diyEntity);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }


    @Override
    public byte[] setBTPowerWithState(int state) throws UnsupportedEncodingException {


        // Payload is 0xe0 plus one state byte, and only the low 8 bits of state are kept.
        Entity cmdEntity = new Entity(7, 1, 0xe0);
        Entity obdEntity = new Entity(1, 1, state);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(obdEntity);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 自定义数据
     *
     * @throws UnsupportedEncodingException
     */
    @Override
    public byte[] sendCustomData(String data) throws UnsupportedEncodingException {
        Entity cmdEntity = new Entity(7, 1, 0xee);
        Entity dataEntity = new Entity(2, 0, data);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(dataEntity);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public boolean sendTime() {
        // The message is taken from the handler before the data is built. If the date frame is
        // null, the message is never sent and false is returned.
        Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
        byte[] data = getDateByte();
        if (data == null) {
            return false;
        }
        L.e(VERSION + "发送时间=" + AesUtil.parseByte2HexStr(data));
        message.obj = data;
        message.sendToTarget();
        return true;
    }

    /**
     * 发送文本信息
     *
     * @param positionX 坐标
     * @param positionY 坐标
     * @param color     4个字节的颜色信息 0x00 0xFF 0x00 0x00
     */
    @Override
    public boolean sendText(String text, int positionX, int positionY, int textSize, byte[] color) {
        // Delegates with command 0x06 to show the text. cancelShowText goes through the same
        // builder with 0x07.
        return sendText((byte) 0x06, text, positionX, positionY, textSize, color);
    }

    /**
     * 发送文本信息
     *
     * @param cmd       0x06 添加 0x07 移除
     * @param text      显示的文本
     * @param positionX 坐标
     * @param positionY 坐标
     * @param textSzie  字体大小
     * @param color     4个字节的颜色信息 0x00 0xFF 0x00 0x00
     */
    public boolean sendText(byte cmd, String text, int positionX, int positionY, int textSzie, byte[] color) {
        try {
            // A textSzie outside 0..2, or a color array shorter than 4 bytes, throws inside
            // getNewTextInfo and ends up as a false return here.
            byte[] send = getNewTextInfo(cmd, text, positionX, positionY, textSzie, color);
            if (send != null) {
                L.e(VERSION + "发送文本指令=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }


    @Override
    public boolean cancelShowText() {
        byte[] color = new byte[]{0x00, 0x00, (byte) 0xff, 0x00};
        // Removal still needs a complete text frame: empty text, position 200,90, font index 2 and
        // this colour. That gives a payload of 10 header bytes plus the terminator, 11 in all.
        return sendText((byte) 0x07, "", 200, 90, 2, color);

    }

    /**
     * 发送电话
     */
    @Override
    public boolean sendPhoneWithName(int state, String number, String name) {
        try {
            // getNew2PhoneInfo lays out command 0x4C, the state, the number and the name. Any
            // exception while building it gives false.
            byte[] send = getNew2PhoneInfo(state, number, name);
            if (send != null) {
                L.e(VERSION + "发送电话=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }

    }

    @Override
    public boolean upDateOta(byte[] fileData, int num) {
        // The count for 4096-byte OTA packets is rounded up. For example, 10000 bytes gives 2 full
        // packets plus one of 1808, so count is 3.
        int count = 0;
        count = fileData.length / 4096;
        if (fileData.length % 4096 != 0) {
            count = count + 1;
        }
        L.e("正在发送第" + num + " 包数据");
        // The count is recomputed from fileData on every call, so every packet of one upload must
        // be sent with the same file array.
        if (upDateOta(num, count, fileData) == false) {
            return false;
        }
        return true;
    }

    @Override
    public boolean sentHeart() {
        try {
            // getNewHeartData builds the fixed payload 0x02 0xFF 0xFF, so every heartbeat frame is
            // identical.
            byte[] send = getNewHeartData();
            if (send != null) {
                L.e(VERSION + "发送心跳包=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();

            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * 这一代HUD使用的多个摄像头信息的协议
     *
     * @param camerasInfos
     * @return
     */
    @Override
    public boolean sendListCameraInformation(CamerasInfo[] camerasInfos) {
        // Each camera takes 4 bytes, so three cameras give 12 bytes and, with the 0x01 command, a
        // 13-byte payload. An empty array still sends the lone command byte.
        byte[] cameraData = new byte[camerasInfos.length * 4];
        for (int i = 0; i < camerasInfos.length; i++) {
            int type = camerasInfos[i].getCameraType();
            int speed = camerasInfos[i].getCameraSpeed();
            int dis = camerasInfos[i].getCameraDistance();
            // getCameraData keeps only the low 8 bits of type and speed, and writes distance as 2
            // bytes.
            byte[] send = getCameraData(type, dis, speed);
            for (int n = 0; n < 4; n++) {
                cameraData[i * 4 + n] = send[n];
            }
        }
        try {
            byte[] send = null;
            // The records are concatenated without a count, so the receiver can only derive the
            // camera count from the payload length.
            send = getNewCameraInfo(cameraData);
            if (null != send) {
                L.e(VERSION + "发送多摄像头信息=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * 单个的摄像头信息
     *
     * @param type
     * @param dis
     * @param speed
     * @return
     */
    @Override
    public boolean sendOneCameraInformation(int type, int dis, int speed) {
        try {
            // Uses the older 9-byte layout with its own length prefix, wrapped by getOldWriteData
            // rather than getWriteData.
            byte[] send = getOldCameraInfo(type, dis, speed);
            if (send != null) {
                L.e(VERSION + "发送单个摄像头信息=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * 发送图片
     *
     * @param bmp
     * @return
     */
    @Override
    public boolean sendImg(Bitmap bmp) {

        // Returns false without building or sending a frame.
        return false;

    }

    @Override
    public boolean clearImg() {
        // The one-element array supplies the sixth payload byte (0) after command 0x09 and the
        // zero X and Y.
        byte[] imgData = getNewCancelImg(new byte[]{0x00});
        if (imgData != null) {
            L.e(VERSION + "发送取消图片=" + AesUtil.parseByte2HexStr(imgData));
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
            // Only UnsupportedEncodingException is caught here. A null road or nextRoad raises a
            // NullPointerException that reaches the caller.
            byte[] send = getNewValueUTF8(dir, dis, road, nextRoad, time, allDis, speed);
            if (send != null) {
                L.e("发送导航信息给HUDS=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean getLightLevel() {
        try {
            // Returns false both when the frame is null and on an encoding failure. Other runtime
            // exceptions are not caught by this wrapper.
            byte[] data = getLightLevelData();
            if (data == null) {
                return false;
            }
            L.e(VERSION + "发送查询HUD亮度等级=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
            return false;
        }
    }

    /**
     * 获取速度调整比例
     *
     * @return
     */
    @Override
    public boolean getSpeedRate() {
        try {
            // Posts the 0x50 query from getSpeedRateData. The reply is handled elsewhere, not by
            // this builder.
            byte[] data = getSpeedRateData();
            if (data == null) {
                return false;
            }
            L.e(VERSION + "发送查询速度调整比例=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
            return false;
        }
    }

    /**
     * 设置速度调整比例
     *
     * @return
     */
    @Override
    public boolean setSpeedAdj(int level) {
        try {
            // The level byte keeps only its low 8 bits, so values above 255 wrap.
            byte[] data = getSetSpeedADJ(level);
            if (data == null) {
                return false;
            }
            L.e(VERSION + "发送调整速度比例=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean getTPMSInfo(int diretion) {
        try {
            // getTPMSInfoData maps wheel positions 1..4 to 0..3 before the frame is posted.
            byte[] data = getTPMSInfoData(diretion);
            if (data == null) {
                return false;
            }
            L.e(VERSION + "发送查询胎压信息=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
            return false;
        }
    }

    /**
     * 获取汽车类型命令
     *
     * @return
     */
    @Override
    public boolean getCarInfo() {
        try {
            // Query frame 0x53 0x15, the query counterpart of the 0x13 0x15 set frame built by
            // getCarTypeCommand.
            byte[] send = getCarTypeCommandInfo();
            if (send != null) {
                L.e(VERSION + "获取汽车类型命令=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    private byte[] getCarTypeCommandInfo() throws UnsupportedEncodingException {
        // Both bytes are type 7 single bytes, so the payload is just 53 15 with no argument.
        Entity cmdEntity = new Entity(7, 1, 0x53);
        Entity setcmdEntity = new Entity(7, 1, 0x15);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(setcmdEntity);
        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 获取OBD信息
     *
     * @param obd
     * @param opt
     */
    @Override
    public boolean getOBDInfo(String obd, int opt) {
        try {
            byte[] send = getOBDInfoData(obd, opt);
            // Unlike sendPhoneNum, a null frame here gives false.
            if (send == null) {
                return false;
            }
            L.e(VERSION + "发送查询OBD信息=" + AesUtil.parseByte2HexStr(send));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = send;
            message.sendToTarget();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 发送自定义信息
     *
     * @param diy
     */
    @Override
    public boolean sendDiyData(String diy) {

        try {
            // Any exception is printed rather than logged, and the method returns false.
            byte[] send = getUSR_DATA(diy);
            if (send == null) {
                return false;
            }
            L.e(VERSION + "发送自定义信息=" + AesUtil.parseByte2HexStr(send));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = send;
            message.sendToTarget();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 查询电子号牌指令
     */
    @Override
    public boolean onGetPhoneNum(int index) {
        try {
            // Query 0x5a plus the slot number. The matching set frame uses 0x5b in
            // getPhoneNumInfo.
            byte[] send = selectPhoneNumInfo(index);
            if (send != null) {
                L.e(VERSION + "查询电子号牌=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }

    }

    @Override
    public boolean sendRouteCalcu(Bitmap bitmap, int selectId, int len, String route,
                                  int time, int distance, int num_red, float cost) {
        try {
            // getRouteInfo throws if route or bitmap cannot be encoded, and the catch turns that
            // into false.
            byte[] send = getRouteInfo(bitmap, selectId, len, route, time, distance, num_red, cost);
            if (send != null) {
                L.e(VERSION + "发送路线规划指令=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean setHudState(int index, int command, String language) {
        try {
            // A null result from getHudSetCommand, which happens for index 0x20 with an empty
            // language, is not sent but still returns true.
            byte[] send = getHudSetCommand(index, command, language);
            if (send != null) {
                L.e(VERSION + "设置HUD状态指令=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    private byte[] getHudSetCommand(int index, int command, String language) throws UnsupportedEncodingException {

        // length is the third payload byte. It is 1 by default, 2 for index 0x01, and the language
        // byte count plus one (for its 0 terminator) for index 0x20.
        int length = 1;
        if (index == 0x20) {
            length = language.getBytes().length + 1;
        }
        if (index == 0x01) {
            length = 2;
        }
        byte cmdByte = 0x13;
        byte[] byteData = null;
        // Index 0x01 gets a 5-byte buffer. The other branches size theirs here, but the buffer is
        // allocated again further down for every index except 0x01.
        if (index == 0x01) {
            byteData = new byte[2 + 3];
        } else if (index == 0x20) {
            //返回数据的长度 设置字符多加一个
            byteData = new byte[2 + language.getBytes().length + 2];
            // For index 0x20, an empty language yields no frame.
            if (language == null || language.equals("")) {
                return null;
            }
        } else {
            byteData = new byte[2 + 3];
        }


        // For index 0x01 the loop stops before the last slot, so the frame is 0x13, 0x01, 2, the
        // command byte and a trailing 0. For command 1 that is 13 01 02 01 00.
        if (index == 0x01) {
            byte set_command = (byte) index;
            byte data_command = ToolUtil.intToByteArray(command);
            for (int i = 0; i < byteData.length - 1; i++) {
                if (i == 0) {
                    byteData[0] = cmdByte;
                } else {
                    if (i == 1) {
                        byteData[i] = set_command;
                    } else if (i == 2) {
                        byteData[i] = (byte) length;
                    } else {
                        //数据位
                        if (i > 2) {
                            byteData[i] = data_command;
                        }
                    }
                }
            }
            return ToolUtil.getWriteData(byteData);
        }

        // For every index other than 0x01 the buffer is rebuilt here. It is four bytes without a
        // language, otherwise the command, index, length, language bytes and terminator.
        if (null == language) {
            byteData = new byte[2 + 2];

        } else {
            byteData = new byte[2 + language.getBytes().length + 2];
        }
        // With a null language the frame is 0x13, index, 1, command. For index 0x05 and command 3
        // that is 13 05 01 03.
        if (null == language) {
            byte set_command = (byte) index;
            byte data_command = ToolUtil.intToByteArray(command);
            for (int i = 0; i < byteData.length; i++) {
                if (i == 0) {
                    byteData[0] = cmdByte;
                } else {
                    if (i == 1) {
                        byteData[i] = set_command;
                    } else if (i == 2) {
                        byteData[i] = (byte) length;
                    } else {
                        //数据位
                        if (i > 2) {
                            byteData[i] = data_command;
                        }
                    }
                }
            }
        } else {
            // With a language, the bytes follow the length byte in UTF-8 order starting at
            // position 3.
            byte set_command = (byte) index;
            byte data_length = (byte) length;
            byte[] data_commands = language.getBytes("UTF-8");
            // This loop also stops one short, and the last slot is set to 0 below. For index 0x20
            // and "en" the frame is 13 20 03 65 6E 00, the same as getHudLanguage builds.
            for (int i = 0; i < byteData.length - 1; i++) {
                if (i == 0) {
                    byteData[0] = cmdByte;
                } else {
                    if (i == 1) {
                        byteData[i] = set_command;
                    } else if (i == 2) {
                        byteData[i] = data_length;
                    } else {
                        //数据位
                        if (i > 2) {
                            byteData[i] = data_commands[i - 3];
                        }
                    }
                }
            }
            byteData[byteData.length - 1] = 0;//最后一位为结束位
        }
        return ToolUtil.getWriteData(byteData);
    }

    private byte[] getRouteInfo(Bitmap bitmap, int selectId, int len, String route,
                                int time, int distance, int num_red, float cost) throws UnsupportedEncodingException {
        // Payload order is 0x12, a 4-byte image size, the image bytes, selectId, a length byte,
        // the route text and a 0, a 2-byte time, a 4-byte distance, a red-light count byte and a
        // 2-byte cost.
        byte[] byteTxt = route.getBytes("UTF-8");
        // The image goes in unscaled, and its encoded size is written in the four bytes after the
        // command.
        byte[] bitmapByte = ToolUtil.Bitmap2Bytes(bitmap);
        byte[] pic_len_data = ToolUtil.intToByteArray32(bitmapByte.length);
        // The 17 fixed bytes are command, image size (4), select id, text length, terminator, time
        // (2), distance (4), count and cost (2). A 10-byte route and a 500-byte image give 527.
        int length = 17 + byteTxt.length + bitmapByte.length;
        Log.i("data======0", length + "  " + byteTxt.length + "  " + bitmapByte.length);
        byte[] byteData = new byte[length];
        byte byteCmd = 0x12;
        byte byteSelectId = ToolUtil.intToByteArray(selectId);
        // The length byte counts the route bytes plus the 0 that follows them, so a 10-byte route
        // is announced as 11.
        byte byteLen = (byte) (byteTxt.length + 1);
        byte[] byteTime = ToolUtil.intToByteArray16(time);
        byte[] byteDistance = ToolUtil.intToByteArray32(distance);
        byte byteNumByte = ToolUtil.intToByteArray(num_red);
        // cost is truncated toward zero before encoding, so 12.9 becomes 12.
        byte[] byteCost = ToolUtil.intToByteArray16((int) cost);
        Log.i("data======2", byteData.length + "  " + length);
        // One pass fills each position by range. Every range boundary is offset by the image and
        // text lengths, so both must be fixed before the loop.
        for (int m = 0; m < byteData.length; m++) {
            if (m == 0) {
                byteData[m] = byteCmd;
            } else if (m < 5) {
                byteData[m] = pic_len_data[m - 1];
            } else if (m < 5 + bitmapByte.length) {
                byteData[m] = bitmapByte[m - 5];
            } else if (m == 5 + bitmapByte.length) {
                byteData[m] = byteSelectId;
            } else if (m == 6 + bitmapByte.length) {
                byteData[m] = byteLen;
            } else if (m < 7 + bitmapByte.length + byteTxt.length) {
                byteData[m] = byteTxt[m - 7 - bitmapByte.length];
            } else if (m == 7 + bitmapByte.length + byteTxt.length) {
                byteData[m] = 0;
            } else if (m < 10 + bitmapByte.length + byteTxt.length) {
                // Time starts right after the terminator, at 8 + image + text, hence the
                // subtraction of 8 and both lengths.
                byteData[m] = byteTime[m - byteTxt.length - bitmapByte.length - 8];
            } else if (m < 14 + bitmapByte.length + byteTxt.length) {
                byteData[m] = byteDistance[m - 10 - bitmapByte.length - byteTxt.length];
            } else if (m == 14 + bitmapByte.length + byteTxt.length) {
                byteData[m] = byteNumByte;
            } else {
                // The last branch covers the final two positions, which take the two cost bytes.
                byteData[m] = byteCost[m - (15 + bitmapByte.length + byteTxt.length)];
            }
        }
        return ToolUtil.getWriteData(byteData);
    }

    private byte[] selectPhoneNumInfo(int sequ) throws UnsupportedEncodingException {
        // The slot number is one byte, so only the low 8 bits of sequ are sent.
        Entity cmdEntity = new Entity(7, 1, 0x5a);
        Entity sequEntity = new Entity(1, 1, sequ);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(sequEntity);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public boolean showHudState(int index) {

        try {
            // getHudState builds 0x53 plus the index. This same query also serves get_speed_unit
            // and getBuzzerSwitch with fixed indexes.
            byte[] data = getHudState(index);
            if (data == null) {
                return false;
            }
            L.e(VERSION + "查询HUD状态信息=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean nextPage(int page) {
        try {
            // page is sent as one byte after command 0x14.
            byte[] data = getHudNextPage(page);
            if (data == null) {
                return false;
            }
            L.e(VERSION + "发送下一个或者上一个状态信息=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean selectPage(String page) {
        try {
            // A null page raises a NullPointerException that is not caught here.
            byte[] data = getHudSelectPage(page);
            if (data == null) {
                return false;
            }
            L.e(VERSION + "发送选择具体页面=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
            return false;
        }
    }

    /**
     * 清空文本信息
     *
     * @return
     */
    @Override
    public boolean deleteText() {
        try {
            // clearText builds the fixed 0x47 frame, so the null test here only guards what
            // getWriteData returns.
            byte[] send = clearText();
            if (send == null) {
                return false;
            }
            L.e(VERSION + "发送清空文本信息=" + AesUtil.parseByte2HexStr(send));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = send;
            message.sendToTarget();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean upDateOBD(byte[] fileData, int num) {
        int count = 0;
        final int size = 4096;
        // Same rounding as upDateOta: 4096-byte packets, with a partial last packet counted as one
        // more.
        count = fileData.length / size;
        if (fileData.length % size != 0) {
            count = count + 1;
        }
        L.e("正在发送第" + num + " 包数据");
        if (upDateOBD(num, count, fileData) == false) {
            return false;
        }
        return true;
    }

    public boolean upDateOBD(int num, int total, byte[] fileData) {
        byte[] data = null;
        // Unlike IAP, the short last packet is not padded and carries only the remaining bytes.
        // For 10000 bytes, packet 2 holds 1808 bytes.
        if (num == total - 1 && fileData.length % 4096 != 0) {
            data = new byte[fileData.length % 4096];
            for (int i = 0; i < fileData.length % 4096; i++) {
                data[i] = fileData[num * 4096 + i];
            }
            L.e("最后一帧数据：", data.length + "===", AesUtil.parseByte2HexnStr(data, data.length));
        } else {
            // A full packet copies 4096 bytes starting at num*4096. An out-of-range num throws
            // here, before the try.
            data = new byte[4096];
            for (int i = 0; i < 4096; i++) {
                data[i] = fileData[num * 4096 + i];
            }

        }


        try {
            L.e("total:" + total + ",num:" + num);
            // The packet number goes out one-based (num + 1), so packets 0..2 are sent as 1..3,
            // while total is unchanged.
            byte[] send = getOBDInfo(total, num + 1, data);
            L.e(":" + total + ",num:" + num);
            // The hex string of the whole frame is built for logging before the null test below.
            String hexSr = AesUtil.parseByte2HexnStr(send, send.length);
            L.e("升级包:", "  " + hexSr);
            if (num == total - 1) {
                L.e("升级包最后一帧:", "  " + hexSr);
            }
            if (send != null) {
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;

        } catch (Exception e) {
            L.e(e);
            return false;
        }

    }

    private byte[] getOBDInfo(int total, int num, byte[] otaData) {
        // Payload order is 0xf2, a 2-byte total, a 2-byte packet number, the data, then the
        // 16-byte MD5 of that data. A full packet is 5 + 4096 + 16 = 4117 bytes before
        // getWriteData.
        byte[] byteData = new byte[5 + 16 + otaData.length];
        byte byteCmd = (byte) 0xf2;
        byte[] byteTotal = ToolUtil.intToByteArray16(total);
        byte[] byteNum = ToolUtil.intToByteArray16(num);
        // The MD5 comes back as a hex string and is turned back into 16 raw bytes, which fill the
        // tail of byteData exactly.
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

    /**
     * 选择具体页面
     */
    private byte[] getHudSelectPage(String page) throws UnsupportedEncodingException {
        // Payload order is 0x15, a length byte, the page name in UTF-8 and a 0. For "abc" that is
        // 15 04 61 62 63 00.
        byte cmdEntity = 0x15;
        byte[] byteTxt = page.getBytes("UTF-8");
        // The length counts the name bytes plus the terminator. Names of 255 bytes or more wrap in
        // the one-byte length.
        int lengthByte = byteTxt.length + 1;
        byte[] byteData = new byte[2 + lengthByte];
        // The loop stops one short, so the last slot is only written by the explicit 0 below.
        for (int i = 0; i < byteData.length - 1; i++) {
            if (i == 0) {
                byteData[0] = cmdEntity;
            } else if (i == 1) {
                byteData[1] = (byte) lengthByte;
            } else {
                byteData[i] = byteTxt[i - 2];
            }
        }
        byteData[byteData.length - 1] = 0;//最后一位为结束位
        return ToolUtil.getWriteData(byteData);

    }

    /**
     * 下一个或者上一个状态信息
     */
    private byte[] getHudNextPage(int page) throws UnsupportedEncodingException {
        // Payload is 0x14 followed by the page byte. Which values mean next or previous is left to
        // the caller.
        Entity cmdEntity = new Entity(7, 1, 0x14);
        Entity sequEntity = new Entity(1, 1, page);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(sequEntity);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 查询HUD状态信息
     *
     * @return 返回对应页面信息
     */
    public byte[] getHudState(int index) throws UnsupportedEncodingException {
        // Shared by showHudState, get_speed_unit (index 0x13) and getBuzzerSwitch (index 0x01).
        Entity cmdEntity = new Entity(7, 1, 0x53);
        Entity sequEntity = new Entity(1, 1, index);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(sequEntity);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 拼接实体类里面的数据
     *
     * @param list
     * @return
     */
    private byte[] buildCmdData(List<Entity> list) {

        // Must run after setByteDataToEnity, which fills the bytes read here. An empty list
        // returns null.
        byte[] cmdData = null;

        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                // The first entity contributes only its args bytes. An attached length on it would
                // be left out.
                cmdData = list.get(i).getArgsBytes();
            } else {
                // Later entities put their attached length, when setByteDataToEnity set one,
                // directly before their own bytes.
                if (null != list.get(i).getAttachLentBytes()) {
                    cmdData = byteMerger(cmdData, list.get(i).getAttachLentBytes());
                }
                // Each merge allocates a new array and copies everything gathered so far.
                cmdData = byteMerger(cmdData, list.get(i).getArgsBytes());
            }

        }
        return cmdData;
    }

    /**
     * 设置实体类字节流数据
     *
     * @param list
     */
    private void setByteDataToEnity(List<Entity> list, int flag, boolean custom) throws UnsupportedEncodingException {
        // Fills each entity's args bytes, and for strings and images its attached length, from its
        // type code. Type 1 is an integer of 1, 2 or 4 bytes, 7 a single byte, and 3/4/5 the
        // hours, minutes and seconds of a seconds count. Type 2 is a UTF-8 string, 6 a bitmap
        // resized unless custom, and 8 a bitmap as given.
        for (Entity entity : list) {
            byte[] bytes = null;
            // Type 1 with a length other than 1, 2 or 4 leaves bytes null, so the entity keeps
            // whatever args bytes it already had.
            if (entity.argsType == 1) {
                //如果是int
                //1 字节
                if (entity.argsLength == 1) {
                    // A 1-byte value keeps its low 8 bits: 300 becomes 44 and -1 becomes 0xFF.
                    bytes = new byte[]{(byte) (int) entity.args};
                }
                //2字节
                else if (entity.argsLength == 2) {
                    bytes = ToolUtil.intToByteArray16((int) entity.args);
                }
                //4字节
                else if (entity.argsLength == 4) {
                    bytes = ToolUtil.intToByteArray32((int) entity.args);
                }
            } else if (entity.argsType == 7) {
                //字符
                bytes = new byte[]{(byte) (int) entity.args};
            } else if (entity.argsType == 3) {
                //时
                int hour = (int) entity.args / 3600;
                // Hours take two bytes, so counts up to 65535 hours fit.
                bytes = ToolUtil.intToByteArray16(hour);

            } else if (entity.argsType == 4) {
                //分
                int hour = (int) entity.args / 3600;
                // Minutes are the total minutes less the whole hours: 3725 s gives 62 - 60 = 2.
                int minute = (int) entity.args / 60 - hour * 60;
                bytes = new byte[]{(byte) minute};

            } else if (entity.argsType == 5) {
                //秒
                int second = (int) entity.args % 60;
                // Seconds are the remainder mod 60, so 3725 gives 5. A negative count would give a
                // negative remainder.
                bytes = new byte[]{(byte) second};

            } else if (entity.argsType == 2) {
                //是字符串
                //flag 为 12 时固定写 12 个字节，不足补 0
                if (flag == 12) {
                    // Flag 12 gives exactly 12 bytes, padded with 0 or cut. "ABC" gives 41 42 43
                    // and nine zeros, and a cut may split a multi-byte UTF-8 character.
                    bytes = new byte[12];
                    byte[] bytesTemp = ((String) entity.args).getBytes("UTF-8");
                    for (int i = 0; i < 12; i++) {
                        if (i < bytesTemp.length) {
                            bytes[i] = bytesTemp[i];
                        } else {
                            bytes[i] = 0;
                        }
                    }
                    // With flag 12 the attached length is the fixed 12, not the string's own
                    // length.
                    if (entity.getAttachLent() == 1) {
                        byte[] temp = new byte[]{(byte) (bytes.length & 0xff)};
                        entity.setAttachLentBytes(temp);
                    } else if (entity.getAttachLent() == 4) {
                        byte[] temp = ToolUtil.intToByteArray32(bytes.length);
                        entity.setAttachLentBytes(temp);
                    }
                } else {
                    // Otherwise the string goes out at its natural UTF-8 length. entity.argsLength
                    // is not read for strings, and a 1- or 4-byte length is attached only when
                    // attachLent is 1 or 4.
                    bytes = ((String) entity.args).getBytes("UTF-8");
                    if (entity.getAttachLent() == 1) {
                        byte[] temp = new byte[]{(byte) (bytes.length & 0xff)};
                        entity.setAttachLentBytes(temp);
                    } else if (entity.getAttachLent() == 4) {
                        byte[] temp = ToolUtil.intToByteArray32(bytes.length);
                        entity.setAttachLentBytes(temp);
                    }
                }
            } else if (entity.argsType == 6) {
                Bitmap newBmp = null;
                // With custom false the bitmap is resized by ToolUtil.getNewBitmap, with the flag
                // as its second argument. With custom true it is sent as given.
                if (!custom) {
                    newBmp = ToolUtil.getNewBitmap((Bitmap) entity.args, flag);
                    L.e("车道图", "默认");
                } else {
                    newBmp = (Bitmap) entity.args;
                    L.e("车道图", "自定义");
                }
                // Images accept attached lengths of 2 or 4 bytes, whereas strings accept 1 or 4.
                bytes = ToolUtil.Bitmap2Bytes(newBmp);
                //图片 大小需要追加
                if (entity.getAttachLent() == 2) {
                    byte[] temp = ToolUtil.intToByteArray16(bytes.length);
                    entity.setAttachLentBytes(temp);
                } else if (entity.getAttachLent() == 4) {
                    byte[] temp = ToolUtil.intToByteArray32(bytes.length);
                    entity.setAttachLentBytes(temp);
                }
            } else if (entity.argsType == 8) {
                bytes = ToolUtil.Bitmap2Bytes((Bitmap) entity.args);
                //图片 大小需要追加
                if (entity.getAttachLent() == 2) {
                    byte[] temp = ToolUtil.intToByteArray16(bytes.length);
                    entity.setAttachLentBytes(temp);
                } else if (entity.getAttachLent() == 4) {
                    L.e("位图大小=" + bytes.length);
                    byte[] temp = ToolUtil.intToByteArray32(bytes.length);
                    entity.setAttachLentBytes(temp);
                }
            }

            // An unknown type code leaves bytes null, and the entity's existing args bytes are
            // then left as they were.
            if (bytes != null) {
                entity.setArgsBytes(bytes);
            }
        }
    }

    /**
     * 字节数组合并
     */
    public byte[] byteMerger(byte[] bt1, byte[] bt2) {
        // Concatenates into a new array and leaves both inputs unchanged. A null input throws.
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    public byte[] getDateByte() {
        // The date payload comes entirely from Utils.getNewDateByte, and sendTime posts it after a
        // null check.
        return Utils.getNewDateByte();
    }


    /**
     * 发送文本数据
     */
    private byte[] getNewTextInfo(byte cmd, String text, int positionX, int positionY, int textSzie, byte[] color) throws UnsupportedEncodingException {
        // A null text raises a NullPointerException, which sendText catches and turns into false.
        byte[] byteTxt = text.getBytes("UTF-8");
        // Layout: command, 2-byte X, 2-byte Y, font byte, 4 colour bytes, then the text and a 0,
        // making 10 header bytes plus the UTF-8 length plus 1.
        int length = 10 + byteTxt.length + 1;
        byte[] byteData = new byte[length];
        byte byteCmd = cmd;//文本命令
        // Coordinates take two bytes each, so only the low 16 bits of each position are sent.
        byte[] bytePosX = ToolUtil.intToByteArray16(positionX);
        byte[] bytePosY = ToolUtil.intToByteArray16(positionY);
        //字体大小
        byte[] byteFont = new byte[]{1, 2, 3};
        byte[] byteColor = null;//颜色
        // A null color falls back to 00 FF 00 00. A non-null array must hold at least 4 bytes, and
        // only the first 4 are used.
        if (color != null) {
            byteColor = color;
        } else {
            byteColor = new byte[]{0x00, (byte) 0xff, 0x00, 0x00};//颜色
        }
        // The loop stops one short of the end, so the final byte of byteData is never written and
        // stays the 0 terminator.
        for (int m = 0; m < byteData.length - 1; m++) {
            if (m == 0) {
                byteData[m] = byteCmd;
            } else if (m >= 1 && m < 3) {
                byteData[m] = bytePosX[m - 1];
            } else if (m >= 3 && m < 5) {
                byteData[m] = bytePosY[m - 3];
            } else if (m == 5) {
                // textSzie is an index into byteFont, so 0, 1 and 2 send font codes 1, 2 and 3,
                // and any other value throws.
                byteData[m] = byteFont[textSzie];
            } else if (m >= 6 && m < 10) {
                byteData[m] = byteColor[m - 6];
            } else {
                byteData[m] = byteTxt[m - 10];
            }
        }
        return ToolUtil.getWriteData(byteData);
    }

    /**
     * 获取新 电话显示的信息
     */
    private byte[] getNew2PhoneInfo(int state, String number, String name) throws UnsupportedEncodingException {
        byte[] name_s = null;
        int flag = 0;
        // Without a name, one slot is reserved and written as 0, so the frame ends with two zeros.
        if (name == null || "".equals(name)) {
            flag = 1;
        } else {
            name_s = name.getBytes("UTF-8");
            flag = name_s.length;
        }
        byte[] byteNameNum = number.getBytes("UTF-8");
        // Size is command, state, number bytes, separator 0, then the name bytes or the single 0.
        // A 5-byte number and a 4-byte name give 3 + 4 + 5 = 12.
        byte[] byteData = new byte[3 + flag + byteNameNum.length];
        byte byteState = ToolUtil.intToByteArray(state);
        byte byteCmd = 76;//电话命令 0x4C

        // One pass fills the frame by index range: two fixed bytes, the number, the separator,
        // then the name.
        for (int i = 0; i < byteData.length; i++) {
            if (i == 0) {
                //命令
                byteData[i] = byteCmd;
            } else if (i == 1) {
                //电话状态
                byteData[i] = byteState;
            } else if (i < byteNameNum.length + 2) {
                //电话号码
                byteData[i] = byteNameNum[i - 2];
            } else if (i == byteNameNum.length + 2) {
                // The 0 separates number and name, so neither may contain a 0 byte if the receiver
                // splits on it.
                byteData[i] = 0;//结束位0
            } else {
                //名字
                if (name_s == null) {
                    byteData[i] = 0;//结束位 0
                } else {
                    // Name bytes start after command, state, number and separator, hence the
                    // offset of the number length plus 3.
                    byteData[i] = name_s[i - byteNameNum.length - 3];
                }
            }
        }
        byte[] data = ToolUtil.getWriteData(byteData);
        L.e("writeData:" + AesUtil.parseByte2HexStr(data));
        return data;
    }

    /**
     * 获取老 电话显示的信息
     */
    private byte[] getNewPhoneInfo(int state, String number, String name) throws UnsupportedEncodingException {
        // Older layout: command 12, a 4-byte state, the name (or the number when the name is
        // empty) and a 0 terminator, so 6 bytes plus the text.
        String nameNum = name;
        if (name == null || "".equals(name)) {
            nameNum = number;
        }
        byte[] byteNameNum = nameNum.getBytes("UTF-8");
        // Only one of name and number is sent, so this layout cannot carry both.
        byte[] byteData = new byte[6 + byteNameNum.length];
        byte byteCmd = 12;
        // State takes four bytes here, while getNew2PhoneInfo uses one.
        byte[] byteState = ToolUtil.intToByteArray32(state);
        for (int m = 0; m < byteData.length; m++) {
            if (m == 0) {
                byteData[m] = byteCmd;
            } else if (m >= 1 && m < 5) {
                byteData[m] = byteState[m - 1];
            } else if (m >= 5 && m < byteData.length - 1) {
                byteData[m] = byteNameNum[m - 5];
            } else if (m == byteData.length - 1) {
                byteData[m] = 0;
            }
        }
        byte[] data = ToolUtil.getWriteData(byteData);
        L.e("writeData:" + AesUtil.parseByte2HexStr(data));
        return data;
    }

    /**
     * 更新下载OTA
     *
     * @param num      当前包数
     * @param total    总包数
     * @param fileData
     * @return
     */
    public boolean upDateOta(int num, int total, byte[] fileData) {
        byte[] data = null;
        // As with OBD, the short last packet carries only the remaining bytes, with no padding.
        if (num == total - 1 && fileData.length % 4096 != 0) {
            data = new byte[fileData.length % 4096];
            for (int i = 0; i < fileData.length % 4096; i++) {
                data[i] = fileData[num * 4096 + i];
            }
            L.e("最后一帧数据：", data.length + "===", AesUtil.parseByte2HexnStr(data, data.length));
        } else {
            // Packet num covers bytes num*4096 through num*4096+4095. This copy runs before the
            // try, so a bad num throws.
            data = new byte[4096];
            for (int i = 0; i < 4096; i++) {
                data[i] = fileData[num * 4096 + i];
            }

        }
        try {
            L.e("total:" + total + ",num:" + num);
            // The packet number is sent one-based, so the first OTA packet goes out as 1 of total.
            byte[] send = getOtaInfo(total, num + 1, data);
            L.e(":" + total + ",num:" + num);
            String hexSr = AesUtil.parseByte2HexnStr(send, send.length);
            L.e("升级包:", "  " + hexSr);
            if (num == total - 1) {
                L.e("升级包最后一帧:", "  " + hexSr);
            }
            if (send != null) {
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * 获取ota数据
     */
    private byte[] getOtaInfo(int total, int num, byte[] otaData) {
        // Same layout as getOBDInfo, but with command 0xf0: command, 2-byte total, 2-byte number,
        // data, 16-byte MD5.
        byte[] byteData = new byte[5 + 16 + otaData.length];
        byte byteCmd = (byte) 0xf0;
        byte[] byteTotal = ToolUtil.intToByteArray16(total);
        byte[] byteNum = ToolUtil.intToByteArray16(num);
        String md5Str = Md5Util.getMD5String(otaData);
        // The MD5 is computed over the packet data alone, not over the whole file or the header.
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

    /**
     * 获取心跳数据包
     */
    private byte[] getNewHeartData() {
        // The frame is always 0x02 0xFF 0xFF. No argument or state changes it.
        int dataLen = 3;
        byte[] byteData = new byte[dataLen];
        byte byteCmd = 0x02;

        for (int m = 0; m < byteData.length; m++) {
            if (m == 0) {
                byteData[m] = byteCmd;
            } else if (m == 1) {
                byteData[m] = (byte) 0xff;
            } else if (m == 2) {
                byteData[m] = (byte) 0xff;
            }
        }
        return ToolUtil.getWriteData(byteData);
    }

    /**
     * 发送摄像头信息
     */
    private byte[] getCameraData(int type, int dis, int speed) {
        // Returns the raw 4-byte record without wrapping, so the caller can concatenate several
        // records.
        byte[] byteData = new byte[4];
        byte byteType = (byte) type;
        // Distance takes two bytes, so values above 65535 lose their high bits.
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

    /**
     * 发送新多个摄像头信息
     */
    private byte[] getNewCameraInfo(byte[] cameraData) {
        // Command 0x01 followed by the concatenated records. An empty record array gives a
        // one-byte payload.
        byte[] byteData = new byte[1 + cameraData.length];
        byte byteCmd = 0x01;
        for (int m = 0; m < byteData.length; m++) {
            if (m == 0) {
                byteData[m] = byteCmd;
            } else {
                byteData[m] = cameraData[m - 1];
            }
        }
        return ToolUtil.getWriteData(byteData);
    }

    /**
     * 发送老的摄像头信息
     *
     * @param type  摄像头类型
     * @param dis   距离
     * @param speed 最高时速
     */
    private byte[] getOldCameraInfo(int type, int dis, int speed) {
        // The frame is a 4-byte length (9, the size of this whole array including the length field
        // itself), then command 0x01, type, 2-byte distance and speed.
        byte[] byteData = new byte[9];
        byte[] byteLen = ToolUtil.intToByteArray32(9);
        byte byteCmd = 0x01;
        byte byteType = (byte) type;
        byte[] byteDis = ToolUtil.intToByteArray16(dis);
        byte byteSpeed = (byte) speed;
        for (int m = 0; m < byteData.length; m++) {
            if (m < 4) {
                byteData[m] = byteLen[m];
            } else if (m == 4) {
                byteData[m] = byteCmd;
            } else if (m == 5) {
                byteData[m] = byteType;
            } else if (m >= 6 && m < 8) {
                byteData[m] = byteDis[m - 6];
            } else if (m == 8) {
                byteData[m] = byteSpeed;
            }
        }
        // This frame goes through getOldWriteData, the only such path in this class.
        return ToolUtil.getOldWriteData(byteData);
    }

    /**
     * 获取图片
     *
     * @param bmp
     * @return
     */
    private byte[] getNewImgByte(Bitmap bmp) {
        // The resized image is centred on a 320 by 160 area.
        Bitmap newBmp = ToolUtil.getNewBitmap(bmp, 0);
        // A 200-wide image gets X (320-200)/2 = 60, and one 320 or wider gets 0. The same rule
        // with 160 applies to Y.
        int posX = 320 - newBmp.getWidth();
        int posY = 160 - newBmp.getHeight();
        if (posX <= 0) {
            posX = 0;
        } else {
            posX = posX / 2;
        }
        if (posY <= 0) {
            posY = 0;
        } else {
            posY = posY / 2;
        }
        byte[] imgData = ToolUtil.Bitmap2Bytes(newBmp);
        // Payload order is 0x08, a 2-byte X, a 2-byte Y, then the image bytes, so the length is 5
        // plus the encoded image size.
        int dataLen = 5 + imgData.length;
        byte[] byteData = new byte[dataLen];
        byte byteCmd = 0x08;
        byte[] bytePosX = ToolUtil.intToByteArray16(posX);
        byte[] bytePosY = ToolUtil.intToByteArray16(posY);
        for (int m = 0; m < byteData.length; m++) {
            if (m == 0) {
                byteData[m] = byteCmd;
            } else if (m >= 1 && m < 3) {
                byteData[m] = bytePosX[m - 1];
            } else if (m >= 3 && m < 5) {
                byteData[m] = bytePosY[m - 3];
            } else {
                byteData[m] = imgData[m - 5];
            }
        }
        return ToolUtil.getWriteData(byteData);
    }

    /**
     * 取消显示图片命令
     */
    private byte[] getNewCancelImg(byte[] imgData) {
        // Payload is 0x09, zero X and Y, then imgData[0] as the sixth byte.
        int dataLen = 6;
        byte[] byteData = new byte[dataLen];
        byte byteCmd = 0x09;
        byte[] bytePosX = ToolUtil.intToByteArray16(0);
        byte[] bytePosY = ToolUtil.intToByteArray16(0);
        for (int m = 0; m < byteData.length; m++) {
            if (m == 0) {
                byteData[m] = byteCmd;
            } else if (m >= 1 && m < 3) {
                byteData[m] = bytePosX[m - 1];
            } else if (m >= 3 && m < 5) {
                byteData[m] = bytePosY[m - 3];
            } else {
                // Only imgData[0] is read, and an empty array would throw here.
                byteData[m] = imgData[m - 5];
            }
        }
        return ToolUtil.getWriteData(byteData);
    }

    /**
     * 发送UTF-8数据到HUD
     */
    private byte[] getNewValueUTF8(int dir, int dis, String road, String nextRoad, int time, int allDis, int speed) throws UnsupportedEncodingException {
        // Payload order is 0x00, direction, a 4-byte distance, next-road length and name, road
        // length and name, 2-byte hours, minutes, seconds, a 4-byte total distance and a 2-byte
        // speed.
        byte byteCmd = 0x00;
        byte byteDir = (byte) dir;
        byte[] byteDis = ToolUtil.intToByteArray32(dis);
        byte[] byteNexRoad = nextRoad.getBytes("UTF-8");
        byte[] byteRoad = road.getBytes("UTF-8");
        // The fixed part is 18 bytes around the two names, so a 6-byte next road and a 9-byte road
        // give 33.
        int len = 7 + byteNexRoad.length + 1 + byteRoad.length + 2 + 1 + 1 + 4 + 2;
        byte[] byteData = new byte[len];
        // Same split as entity types 3, 4 and 5: 3725 s gives hour 1, minute 2 and second 5.
        int hour = time / 3600;
        int minute = time / 60 - hour * 60;
        int second = time % 60;
        byte[] byteHour = ToolUtil.intToByteArray16(hour);
        byte byteMinute = (byte) minute;
        byte byteSecond = (byte) second;
        // Name lengths above 255 wrap when cast to one byte.
        byte byteNextRoadLen = (byte) (byteNexRoad.length & 0xff);
        byte byteRoadLen = (byte) (byteRoad.length & 0xff);
        byte[] byteAllDis = ToolUtil.intToByteArray32(allDis);
        byte[] byteSpeed = ToolUtil.intToByteArray16(speed);
        for (int m = 0; m < byteData.length; m++) {
            if (m == 0) {
                byteData[m] = byteCmd;
            } else if (m == 1) {
                byteData[m] = byteDir;
            } else if (m >= 2 && m < 6) {
                byteData[m] = byteDis[m - 2];
            } else if (m == 6) {
                // The next-road name comes before the current road, the same order as in
                // sendCustomNavigationInformationWithDirection.
                byteData[m] = byteNextRoadLen;
            } else if (m >= 7 && m < byteNexRoad.length + 7) {
                byteData[m] = byteNexRoad[m - 7];
            } else if (m == byteNexRoad.length + 7) {
                byteData[m] = byteRoadLen;
            } else if (m >= byteNexRoad.length + 8 && m < byteNexRoad.length + 8 + byteRoad.length) {
                byteData[m] = byteRoad[m - (byteNexRoad.length + 8)];
            } else if (m >= byteNexRoad.length + 8 + byteRoad.length && m < byteNexRoad.length + 10 + byteRoad.length) {
                // Hours start right after the road name, at 8 + both name lengths, hence the
                // subtracted offset.
                byteData[m] = byteHour[m - (byteNexRoad.length + 8 + byteRoad.length)];
            } else if (m == byteNexRoad.length + 10 + byteRoad.length) {
                byteData[m] = byteMinute;
            } else if (m == byteNexRoad.length + 11 + byteRoad.length) {
                byteData[m] = byteSecond;
            } else if (m >= byteNexRoad.length + byteRoad.length + 12 && m < byteNexRoad.length + byteRoad.length + 16) {
                byteData[m] = byteAllDis[m - (byteNexRoad.length + byteRoad.length + 12)];
            } else if (m >= byteNexRoad.length + byteRoad.length + 16 && m < byteNexRoad.length + byteRoad.length + 18) {
                byteData[m] = byteSpeed[m - (byteNexRoad.length + byteRoad.length + 16)];
            }
        }
        return ToolUtil.getWriteData(byteData);
    }

    /**
     * 设置某个单独开关
     *
     * @param what_switch 开关的位序号，掩码为 2 的 what_switch 次方
     * @param is_open     真为开，假为关闭
     * @return
     */
    @Override
    public boolean set_switch_one(int what_switch, boolean is_open) {
        try {
            // Builds a 5-byte set frame with sub-command 0x01, the same sub-command setHudState
            // writes for index 0x01.
            byte[] send = getHudSwitchCommand(what_switch, is_open);
            if (send != null) {
                L.e(VERSION + "设置HUD状态开关指令=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    private byte[] getHudSwitchCommand(int what_switch, boolean is_open) {
        // Payload order is 0x13, sub-command 0x01, length 2, the on/off byte and the bit mask.
        byte[] byteData = new byte[2 + 3];
        byte cmdByte = 0x13;
        byte set_command = (byte) 0x01;
        byte data_length = (byte) 2;
        int data_int = is_open ? 1 : 0;
        byte data_commands = (byte) data_int;
        // Math.pow gives a double, which is narrowed to byte through int. Switch 3 gives mask
        // 0x08, and switch 7 gives 128, which becomes 0x80 as a byte.
        byte data_mask = (byte) Math.pow(2, what_switch);
        // Turning switch 3 on gives 13 01 02 01 08, and turning it off gives 13 01 02 00 08.
        byteData[0] = cmdByte;
        byteData[1] = set_command;
        byteData[2] = data_length;
        byteData[3] = data_commands;
        byteData[4] = data_mask;
        return ToolUtil.getWriteData(byteData);
    }

    /**
     * 设置调整建议速度
     *
     * @param int_speed 调整的比例
     * @return
     */
    @Override
    public boolean set_speed(int int_speed) {
        try {
            // Same 0x10 payload as getSetSpeedADJ, so the two methods differ only in their log
            // text.
            byte[] send = getHudSpeedCommand(int_speed);
            if (send != null) {
                L.e(VERSION + "设置HUD状态速度比例指令=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    private byte[] getHudSpeedCommand(int int_speed) {
        // Command 0x10 plus one level byte, with only the low 8 bits of int_speed kept.
        Entity cmdEntity = new Entity(7, 1, 0x10);
        Entity levelEntity = new Entity(1, 1, int_speed);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(levelEntity);
        // Only integer entities are present, so the printed exception cannot come from string
        // encoding.
        try {
            setByteDataToEnity(list, 0, false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 设置HUD屏幕亮度
     *
     * @param light 亮度
     * @return
     */
    @Override
    public boolean set_light(int light) {
        try {
            // Same 0x11 payload as sendLightAdjust. This method posts it instead of returning it.
            byte[] send = getHudLightCommand(light);
            if (send != null) {
                L.e(VERSION + "设置HUD状态亮度比例指令=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    private byte[] getHudLightCommand(int light) {
        // Command 0x11 plus the low 8 bits of light.
        Entity cmdEntity = new Entity(7, 1, 0x11);
        Entity obdEntity = new Entity(1, 1, light);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(obdEntity);
        try {
            setByteDataToEnity(list, 0, false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 距离 单位
     *
     * @param unit 0为公里，其它为英里 根据数字拼接字符串
     * @return
     */
    @Override
    public boolean set_dis_unit(int unit) {
        try {
            // Any exception while building is logged and turned into false.
            byte[] send = getHudDisunitCommand(unit);
            if (send != null) {
                L.e(VERSION + "设置HUD状态距离单位指令=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    private byte[] getHudDisunitCommand(int unit) throws UnsupportedEncodingException {
        // Payload order is 0x13, sub-command 0x12, the unit byte, then "km" or "mile" as raw
        // UTF-8.
        Entity cmdEntity = new Entity(7, 1, 0x13);
        Entity setcmdEntity = new Entity(7, 1, 0x12);

        // Despite its name, this entity carries the unit value itself, not a length.
        Entity len = new Entity(1, 1, unit);
        int len_temp = 0;
        String str_temp = "";
        if (unit == 0) {
            str_temp = "km";
            len_temp = str_temp.getBytes("UTF-8").length;
        } else {
            str_temp = "mile";
            len_temp = str_temp.getBytes("UTF-8").length;
        }

        // setByteDataToEnity does not read the length passed here for strings, so the text follows
        // the unit byte with no length field of its own.
        Entity command = new Entity(2, len_temp, str_temp);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(setcmdEntity);
        list.add(len);
        list.add(command);
        // Flag 0 keeps the string at its natural length. Custom true matters only for type 6
        // images, of which there are none here.
        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 速度单位
     *
     * @param unit 0 km/h，其它 mile/h
     * @return
     */
    @Override
    public boolean set_speed_unit(int unit) {
        try {
            byte[] send = getHudSpeedunitCommand(unit);
            if (send != null) {
                L.e(VERSION + "设置HUD状态速度单位指令=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    private byte[] getHudSpeedunitCommand(int unit) throws UnsupportedEncodingException {
        // Same set command 0x13 as the distance unit.
        Entity cmdEntity = new Entity(7, 1, 0x13);
        // Sub-command 0x13 selects the speed unit. The unit byte then precedes "km/h" or "mile/h".
        Entity setcmdEntity = new Entity(7, 1, 0x13);

        Entity len = new Entity(1, 1, unit);
        int len_temp = 0;
        String str_temp = "";
        if (unit == 0) {
            str_temp = "km/h";
            len_temp = str_temp.getBytes("UTF-8").length;
        } else {
            str_temp = "mile/h";
            len_temp = str_temp.getBytes("UTF-8").length;
        }

        Entity command = new Entity(2, len_temp, str_temp);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(setcmdEntity);
        list.add(len);
        list.add(command);
        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 温度单位
     *
     * @param unit 0 摄氏度 ，其它 华氏度
     * @return
     */
    @Override
    public boolean set_temp_unit(int unit) {
        try {
            byte[] send = getHudTempunitCommand(unit);
            if (send != null) {
                L.e(VERSION + "设置HUD状态温度单位指令=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    private byte[] getHudTempunitCommand(int unit) throws UnsupportedEncodingException {
        Entity cmdEntity = new Entity(7, 1, 0x13);
        Entity setcmdEntity = new Entity(7, 1, 0x14);

        Entity len = new Entity(1, 1, unit);
        int len_temp = 0;
        String str_temp = "";
        if (unit == 0) {
            // The degree sign is two bytes in UTF-8, so "°C" and "°F" each encode to 3 bytes after
            // the 0x13 0x14 header and unit byte.
            str_temp = "°C";
            len_temp = str_temp.getBytes("UTF-8").length;
        } else {
            str_temp = "°F";
            len_temp = str_temp.getBytes("UTF-8").length;
        }

        Entity command = new Entity(2, len_temp, str_temp);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(setcmdEntity);
        list.add(len);
        list.add(command);
        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 设置hud状态语言
     *
     * @return
     */
    @Override
    public boolean set_language(String language) {
        try {
            // getHudLanguage raises a NullPointerException for a null language, which is caught
            // here and gives false.
            byte[] send = getHudLanguage(language);
            if (send != null) {
                L.e(VERSION + "设置HUD状态语言指令=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    private byte[] getHudLanguage(String language) throws UnsupportedEncodingException {
        Entity cmdEntity = new Entity(7, 1, 0x13);
        Entity setcmdEntity = new Entity(7, 1, 0x20);
        // len counts the UTF-8 bytes plus the trailing 0x00 entity: "en" gives 13 20 03 65 6E 00.
        int len = language.getBytes("UTF-8").length + 1;
        Entity len_Entity = new Entity(1, 1, len);
        Entity data_Entity = new Entity(2, len, language);
        // The explicit 0 entity ends the string, since string entities add no terminator of their
        // own.
        Entity endEntity = new Entity(7, 1, 0x00);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(setcmdEntity);
        list.add(len_Entity);
        list.add(data_Entity);
        list.add(endEntity);
        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 设置时区
     */
    @Override
    public boolean set_time_zone(int zone) {
        try {
            // getZoneByte shifts the zone before it is sent, so callers pass the signed hour
            // offset.
            byte[] send = getZoneByte(zone);
            if (send != null) {
                L.e(VERSION + "设置HUD时区指令=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }

    }

    /**
     * 时区，发送的值为 zone + 12
     *
     * @param zone
     * @return
     * @throws UnsupportedEncodingException
     */
    private byte[] getZoneByte(int zone) throws UnsupportedEncodingException {
        Entity cmdEntity = new Entity(7, 1, 0x13);
        Entity control_Entity = new Entity(7, 1, 0x21);

        Entity len = new Entity(1, 1, 1);

        // Adding 12 keeps zones from -12 upward non-negative: -5 sends 7 and +8 sends 20.
        int zong_int = 12 + zone;
        Entity Zone = new Entity(1, 1, zong_int);


        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(control_Entity);
        list.add(len);
        list.add(Zone);
        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public boolean sendMessage(List<HUDMessage> message, int duration) {
        try {
            // Any exception from building the frame, including a failed bitmap encoding, gives
            // false.
            byte[] send = getMessageByte(message, duration);
            if (send != null) {
                L.e(VERSION + "设置HUD图形并茂的指令=" + AesUtil.parseByte2HexStr(send));
                Message msg = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                msg.obj = send;
                msg.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    public byte[] getMessageByte(List<HUDMessage> message, int duration) throws UnsupportedEncodingException {
        List<Entity> list = new ArrayList<>();
        L.e("=======", "sendCancleRoadImageWithPositionX");
        // Payload order is 0x22, a 2-byte duration, then one record per message item.
        Entity cmdEntity = new Entity(7, 1, 0x22);
        list.add(cmdEntity);
        // Duration takes two bytes, so values above 65535 lose their high bits.
        Entity durationEntity = new Entity(1, 2, duration);
        list.add(durationEntity);
        // Items are written in list order. An empty list leaves just the command and duration.
        for (int i = 0; i < message.size(); i++) {
            if (message.get(i).getType() == HUDMessage.TEXT) {
                Entity intType_Entity = new Entity(1, 1, 0);
                String text_message = message.get(i).getText_message();
                // A text item is type 0, a 2-byte length counting the text plus its 0, the text,
                // then the 0. "Hi" gives 00, length 3, 48 69 00.
                int length = text_message.getBytes("UTF-8").length + 1;
                Entity len_Entity = new Entity(1, 2, length);
                Entity data_Entity = new Entity(2, length - 1, text_message);
                Entity end_Entity = new Entity(7, 1, 0);
                list.add(intType_Entity);
                list.add(len_Entity);
                list.add(data_Entity);
                list.add(end_Entity);
            } else {
                // An image item is type 1, then the bitmap bytes preceded by their 4-byte size.
                Entity intType_Entity = new Entity(1, 1, 1);
                Bitmap bitmap_message = message.get(i).getBmp();
                // For images, the 4-byte length of their encoding is attached ahead of it.
                Entity image_Entity = new Entity(8, 0, bitmap_message);
                image_Entity.setAttachLent(4);
                list.add(intType_Entity);
                list.add(image_Entity);
            }
        }

        // Flag 1 has no effect on this list, since no string uses the 12-byte form and no type 6
        // image is present.
        setByteDataToEnity(list, 1, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 设置汽车类型
     *
     * @param type
     * @return
     * @throws UnsupportedEncodingException
     */
    private byte[] getCarTypeCommand(int type) throws UnsupportedEncodingException {
        // Payload order is 0x13, sub-command 0x15, length 1, then the type byte.
        Entity cmdEntity = new Entity(7, 1, 0x13);
        Entity setcmdEntity = new Entity(7, 1, 0x15);
        // The length byte is fixed at 1 because exactly one data byte follows.
        Entity len = new Entity(1, 1, 1);
        Entity command = new Entity(1, 1, type);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(setcmdEntity);
        list.add(len);
        list.add(command);
        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public boolean setCarType(int type) {
        try {
            // The same sub-command 0x15 appears in the 0x53 query built by getCarTypeCommandInfo.
            byte[] send = getCarTypeCommand(type);
            if (send != null) {
                L.e(VERSION + "设置汽车类型的指令=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * 设置发动机类型
     *
     * @param type
     * @return
     */
    @Override
    public boolean setEngineType(int type) {
        try {
            // The set frame is 13 16 01 followed by the type byte.
            byte[] send = getEngineTypeCommand(type);
            if (send != null) {
                L.e(VERSION + "设置发动机类型的指令=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * 获取发动机类型
     *
     * @return
     */
    @Override
    public boolean getEngineInfo() {
        try {
            // Posts query 53 16, the query counterpart of setEngineType.
            byte[] send = getEngineCommandInfo();
            if (send != null) {
                L.e(VERSION + "获取发动机类型命令=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    private byte[] getEngineCommandInfo() throws UnsupportedEncodingException {
        // Two single bytes and no argument: 0x53 selects the query and 0x16 the engine type.
        Entity cmdEntity = new Entity(7, 1, 0x53);
        Entity setcmdEntity = new Entity(7, 1, 0x16);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(setcmdEntity);
        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    private byte[] getEngineTypeCommand(int type) throws UnsupportedEncodingException {
        // Same shape as getCarTypeCommand, but with sub-command 0x16.
        Entity cmdEntity = new Entity(7, 1, 0x13);
        Entity setcmdEntity = new Entity(7, 1, 0x16);
        Entity len = new Entity(1, 1, 1);
        Entity command = new Entity(1, 1, type);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(setcmdEntity);
        list.add(len);
        list.add(command);
        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 车灯自适应调节
     *
     * @param type
     * @param range
     * @return
     */
    @Override
    public boolean setAdjustReflector(int type, int range) {
        try {
            // Only UnsupportedEncodingException is caught. Other exceptions from building the
            // frame reach the caller.
            byte[] send = getAdjustReflectorData(type, range);
            if (send == null) {
                return false;
            }
            // This path writes no log line before posting.
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = send;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 车灯自适应调节
     */
    private byte[] getAdjustReflectorData(int type, int range) throws UnsupportedEncodingException {
        Entity cmdEntity = new Entity(7, 1, 0x13);
        Entity setcmdEntity = new Entity(7, 1, 0x17);
        // Length 2 covers the type and range bytes that follow.
        Entity len = new Entity(1, 1, 2);

        Entity typeEntity = new Entity(1, 1, type);
        Entity angle = new Entity(1, 1, range);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(setcmdEntity);
        list.add(len);
        list.add(typeEntity);
        list.add(angle);
        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public boolean getVoltageWarningThresholdValue() {
        try {
            // Query 0x32 with sub-index 0 reads the voltage threshold. The set command 0x33 uses
            // the same sub-index with a 2-byte value, and sub-indexes 1, 2 and 3 serve water
            // temperature, rotation rate and speed.
            Entity cmdEntity = new Entity(7, 1, 0x32);
            Entity setcmdEntity = new Entity(7, 1, 0x00);

            List<Entity> list = new ArrayList<>();
            list.add(cmdEntity);
            list.add(setcmdEntity);

            // Both entities are single bytes, so the payload is just 32 00.
            setByteDataToEnity(list, 0, true);
            byte[] cmdData = buildCmdData(list);
            byte[] send = ToolUtil.getWriteData(cmdData);
            if (send == null) {
                return false;
            }
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = send;
            message.sendToTarget();
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean setVoltageWarningThresholdValue(double voltage) {
        try {
            Entity cmdEntity = new Entity(7, 1, 0x33);
            Entity setcmdEntity = new Entity(7, 1, 0x00);
            // Volts go out as whole millivolts, truncated: 12.5 becomes 12500 and 13.9999 becomes
            // 13999. Two bytes hold at most 65535.
            Entity valueEntity = new Entity(1, 2, (int) (voltage * 1000));
            List<Entity> list = new ArrayList<>();
            list.add(cmdEntity);
            list.add(setcmdEntity);
            list.add(valueEntity);
            setByteDataToEnity(list, 0, true);
            byte[] cmdData = buildCmdData(list);
            byte[] send = ToolUtil.getWriteData(cmdData);

            if (send == null) {
                return false;
            }
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = send;
            message.sendToTarget();
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean getWaterTemperatureWarningThresholdValue() {
        try {
            // Sub-index 1 selects the water-temperature threshold, giving payload 32 01.
            Entity cmdEntity = new Entity(7, 1, 0x32);
            Entity setcmdEntity = new Entity(7, 1, 0x01);

            List<Entity> list = new ArrayList<>();
            list.add(cmdEntity);
            list.add(setcmdEntity);
            setByteDataToEnity(list, 0, true);
            byte[] cmdData = buildCmdData(list);
            byte[] send = ToolUtil.getWriteData(cmdData);
            if (send == null) {
                return false;
            }
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = send;
            message.sendToTarget();
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean setWaterTemperatureWarningThresholdValue(int temperature) {
        try {
            Entity cmdEntity = new Entity(7, 1, 0x33);
            Entity setcmdEntity = new Entity(7, 1, 0x01);
            // The temperature is sent as given in two bytes, with no scaling, unlike the voltage
            // setter.
            Entity valueEntity = new Entity(1, 2, temperature);
            List<Entity> list = new ArrayList<>();
            list.add(cmdEntity);
            list.add(setcmdEntity);
            list.add(valueEntity);
            setByteDataToEnity(list, 0, true);
            byte[] cmdData = buildCmdData(list);
            byte[] send = ToolUtil.getWriteData(cmdData);

            if (send == null) {
                return false;
            }
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = send;
            message.sendToTarget();
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean getRotationRateWarningThresholdValue() {
        try {
            // Sub-index 2 selects the rotation-rate threshold, giving payload 32 02.
            Entity cmdEntity = new Entity(7, 1, 0x32);
            Entity setcmdEntity = new Entity(7, 1, 0x02);

            List<Entity> list = new ArrayList<>();
            list.add(cmdEntity);
            list.add(setcmdEntity);
            setByteDataToEnity(list, 0, true);
            byte[] cmdData = buildCmdData(list);
            byte[] send = ToolUtil.getWriteData(cmdData);
            if (send == null) {
                return false;
            }
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = send;
            message.sendToTarget();
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean setRotationRateWarningThresholdValue(int rotationRate) {
        try {
            Entity cmdEntity = new Entity(7, 1, 0x33);
            Entity setcmdEntity = new Entity(7, 1, 0x02);
            // The rotation rate takes two bytes, so only values up to 65535 fit.
            Entity valueEntity = new Entity(1, 2, rotationRate);
            List<Entity> list = new ArrayList<>();
            list.add(cmdEntity);
            list.add(setcmdEntity);
            list.add(valueEntity);
            setByteDataToEnity(list, 0, true);
            byte[] cmdData = buildCmdData(list);
            byte[] send = ToolUtil.getWriteData(cmdData);

            if (send == null) {
                return false;
            }
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = send;
            message.sendToTarget();
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean getSpeedWarningThresholdValue() {
        try {
            // Sub-index 3 selects the speed threshold, giving payload 32 03.
            Entity cmdEntity = new Entity(7, 1, 0x32);
            Entity setcmdEntity = new Entity(7, 1, 0x03);

            List<Entity> list = new ArrayList<>();
            list.add(cmdEntity);
            list.add(setcmdEntity);
            setByteDataToEnity(list, 0, true);
            byte[] cmdData = buildCmdData(list);
            byte[] send = ToolUtil.getWriteData(cmdData);
            if (send == null) {
                return false;
            }
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = send;
            message.sendToTarget();
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean setSpeedWarningThresholdValue(int speed) {
        try {
            Entity cmdEntity = new Entity(7, 1, 0x33);
            Entity setcmdEntity = new Entity(7, 1, 0x03);
            // The speed takes two bytes after 33 03, with no unit conversion.
            Entity valueEntity = new Entity(1, 2, speed);
            List<Entity> list = new ArrayList<>();
            list.add(cmdEntity);
            list.add(setcmdEntity);
            list.add(valueEntity);
            setByteDataToEnity(list, 0, true);
            byte[] cmdData = buildCmdData(list);
            byte[] send = ToolUtil.getWriteData(cmdData);

            if (send == null) {
                return false;
            }
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = send;
            message.sendToTarget();
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * 查询速度单位
     *
     * @return
     */
    @Override
    public boolean get_speed_unit() {
        try {
            // Reuses the HUD state query with index 0x13, the same index as the speed-unit set
            // sub-command.
            byte[] data = getHudState(0x13);
            if (data == null) {
                return false;
            }
            L.e(VERSION + "查询HUD速度单位=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
            return false;
        }
    }

    /**
     * 查询蜂鸣器的状态
     *
     * @return
     */
    @Override
    public boolean getBuzzerSwitch() {
        try {
            // Index 0x01 is the same sub-command index that set_switch_one writes.
            byte[] data = getHudState(0x01);
            if (data == null) {
                return false;
            }
            L.e(VERSION + "查询HUD蜂鸣器开关=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
            return false;
        }
    }
}
