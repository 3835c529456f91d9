/*
 * Turns HUD requests (navigation, camera alerts, text, images, calls, settings and firmware
 * chunks) into byte frames, and posts each frame as the obj of a MSG_REQUEST message from the data
 * handler. Most frames are described as an ordered list of Entity fields. setByteDataToEnity
 * encodes each field's value by its type code, buildCmdData joins the fields with any length
 * prefixes, and ToolUtil.getWriteData produces the bytes that go out. Older frames are assembled
 * byte by byte in index loops instead. Two static fields remember the last direction and image
 * sent with the custom navigation frame, so a repeated turn goes out without its picture until
 * clear() resets them. Upgrade data goes out one 4096-byte chunk per call, and the caller steps
 * the chunk index.
 */
package com.example.bletohud.bleDevice.byteBuilder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Message;
import android.util.Base64;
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

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements BuildByteMethod for the V221 frame set. Methods returning byte[] only build a frame
 * and leave sending to the caller. Most boolean methods post the frame themselves and return false
 * only when building throws; a few also return false when the built frame is null.
 */
public class V221Builder implements BuildByteMethod {
    /**
     * Used only as a text prefix in the strings built next to each sent frame; it never enters a
     * frame.
     */
    private final String VERSION_2 = "V221";

    /**
     * Set once in the constructor and used by every method that posts its own frame; the methods
     * returning byte[] leave sending to their caller.
     */
    BluetoothChatService.DataHandler dataHandler;

    public V221Builder(BluetoothChatService.DataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }

    /**
     * Direction of the last custom navigation frame that carried a full image. Being static, it is
     * shared by every instance. -1000 means none yet, so the first call with any other direction
     * is not taken as a repeat.
     */
    static int remind_direction = -1000;
    /**
     * JPEG Base64 text of the last image sent in full, compared with the new image when the
     * direction has changed; empty until the first full image.
     */
    static String remind_direction_temp = "";

    /**
     * 清除上一次记录的转向和转向图片
     */
    @Override
    public boolean clear() {
        // Resetting both lets the next custom navigation frame carry its image again, even if its
        // direction and picture match the last ones.
        remind_direction = -1000;
        remind_direction_temp = "";
        return true;
    }

    @Override
    public boolean sendPhoneNum(int sequ, String tel, int state, int type, int start_hour, int start_min, int duration) {
        // 发送电子号牌
        try {
            byte[] send = getPhoneNumInfo(sequ, tel, state, type, start_hour, start_min, duration);
            // A null frame is skipped but still reported as true; only an exception during
            // building gives false.
            if (send != null) {
                L.e(VERSION_2 + "发送电子号牌=" + AesUtil.parseByte2HexStr(send));
                // Every packet goes to the data handler as message MSG_REQUEST, with the frame bytes
                // as obj.
                Message messagePhoneNum = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messagePhoneNum.obj = send;
                messagePhoneNum.sendToTarget();
            } else {
                L.e(VERSION_2 + "发送电子号牌 结束");
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            L.e(VERSION_2 + "发送电子号牌 异常" + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean upDateIAP(byte[] fileData, int num) {
        return false;
    }

    @Override
    public boolean upDateOBD(byte[] fileData,int num) {
        // The chunk count is the ceiling of length / 4096. A 10000-byte file gives 2 full chunks
        // plus 1808 bytes, so 3. Each call sends only chunk num, counted from 0, so the caller
        // must call once for each num from 0 to count - 1.
        int line = fileData.length/ 4096;
        if(fileData.length% 4096!=0){
            line = line+1;
        }
        L.e("正在发送OBD升级包第" + num + " 包数据");
        if (!upDateOBD(num, line, fileData)) {
            return false;
        }
        return true;
    }

    /**
     * Frame layout: command 91, sequence byte, telephone text fixed at 12 bytes, state, type,
     * start hour, start minute and a 16-bit duration. That is 20 bytes before getWriteData.
     */
    private byte[] getPhoneNumInfo(int sequ, String tel, int state, int type, int start_hour, int start_min, int duration) throws UnsupportedEncodingException {
        int cmd_phon = 91;
        L.e(VERSION_2 + "发送电子号牌 开始");
        Entity cmd = new Entity(7,1, cmd_phon);
        Entity sequent = new Entity(1,1, sequ);
        Entity telephone = new Entity(2,12,tel);
        Entity ternaPhoneNumber = new Entity(1,1,state);
        Entity phoneNumberType = new Entity(1,1,type);
        Entity hour = new Entity(1,1,start_hour);
        Entity minute = new Entity(1,1,start_min);
        Entity times = new Entity(1,2,duration);

        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(sequent);
        list.add(telephone);
        list.add(ternaPhoneNumber);
        list.add(phoneNumberType);
        list.add(hour);
        list.add(minute);
        list.add(times);

        // Flag 12 makes the string field exactly 12 UTF-8 bytes. A 5-byte number gets 7 zero bytes
        // after it, and anything past 12 bytes is cut off. The custom argument has no effect here
        // because the list holds no lane image.
        setByteDataToEnity(list, 12, true);
        byte[] cmdData = buildCmdData(list);

        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * Encodes the bitmap as JPEG at quality 100, then as Base64 with default flags. Within this
     * class the text serves only as a key for spotting a repeated turn image.
     */
    public static String bitmaptoString(Bitmap bitmap) {
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, 0);
        return string;
    }

    @Override
    public byte[] sendCustomNavigationEvery(int Direction, Bitmap imageData, int dis, String road, String nextRoad, int remainTime, int remainDistance, int currentSpeed) throws UnsupportedEncodingException {
        return null;
    }

    /**
     * Builds and returns command 64 without posting it. The last full image is remembered, so a
     * turn already shown goes out in a short form that omits the picture.
     */
    @Override
    public byte[] sendCustomNavigationInformationWithDirection(int Direction, Bitmap imageData, int dis, String road, String nextRoad, int remainTime, int remainDistance, int currentSpeed) throws UnsupportedEncodingException {
        // Direction 用作相同转向的判断依据
        Bitmap tempBitmap = null;
        if (null != imageData) {
            // Scaling comes first, so both the comparison key and the image that is sent come from
            // the scaled bitmap.
            tempBitmap = ToolUtil.getScallBitmap(imageData, 0, 60);
        }
        Entity cmdEntity = new Entity(7, 1, 64);
        Entity dirEntity = new Entity(1, 1, Direction);

        int length = 0;
        Entity lenEntity;
        Entity imageDataEntity;
        // All three image cases share one layout: a 4-byte length followed by the image field. No
        // image sends length 1 and byte 0. A repeat sends length 1 and byte 1. A new image sends
        // its byte count and the encoded picture.
        if (tempBitmap == null) {
            L.e("发送自定义导航信息", "照片为空，进入原始导航");
            lenEntity = new Entity(1, 4, 1);
            imageDataEntity = new Entity(1, 1, 0);
        } else if (Direction == remind_direction) {
            L.e("发送自定义导航信息", "发现相等");
            lenEntity = new Entity(1, 4, 1);
            imageDataEntity = new Entity(1, 1, 1);
        } else {
            String temp = bitmaptoString(tempBitmap);
            // For a different direction the JPEG text decides. Only a picture that differs from
            // the stored one updates both statics. A new direction with an unchanged picture
            // therefore still gets the short form, and the stored direction stays the old one.
            boolean equals = remind_direction_temp.equals(temp);
            if (!equals) {
                L.e("发送自定义导航信息", "发送新的转向照片");
                remind_direction = Direction;
                remind_direction_temp = temp;
                // The image entity gets no attach length, so this 4-byte entity is the only size
                // the frame carries for the picture.
                length = ToolUtil.Bitmap2Bytes(tempBitmap).length;
                lenEntity = new Entity(1, 4, length);
                imageDataEntity = new Entity(8, 0, tempBitmap);
            } else {
                L.e("发送自定义导航信息", "虽然发现转向不一致");
                lenEntity = new Entity(1, 4, 1);
                imageDataEntity = new Entity(1, 1, 1);
            }
        }

        Entity disEntity = new Entity(1, 4, dis);
        // Each road name is preceded by a one-byte count of its UTF-8 bytes; a 300-byte name would
        // be announced as 300 mod 256 = 44.
        int nextLen = nextRoad.getBytes("UTF-8").length;
        Entity nextLenEntity = new Entity(1, 1, nextLen);
        Entity nextRoadEntity = new Entity(2, 0, nextRoad);
        int currentLen = road.getBytes("UTF-8").length;
        Entity currentLenEntity = new Entity(1, 1, currentLen);
        Entity roadEntity = new Entity(2, 0, road);
        // All three time fields come from the same remainTime in seconds. For 3725 the encoder
        // writes 16-bit hours 1, minute byte 2 and second byte 5.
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

        // Flag 0 and custom false leave the road strings unpadded; neither setting affects the
        // type-8 image.
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public byte[] sendCustomeCameraInformationWithType(int type, int distance, int limitSpeed, Bitmap cameraImage) throws UnsupportedEncodingException {
        // Frame: command 65, type byte, 16-bit distance, speed-limit byte, then the 32-bit image
        // size and the image bytes.
        Entity cmd = new Entity(7, 1, 65);

        Entity cameraType = new Entity(1, 1, type);
        Entity cameraDistance = new Entity(1, 2, distance);
        Entity cameraLimiteSpeed = new Entity(1, 1, limitSpeed);
        Entity cameraImageEntity = new Entity(8, 0, cameraImage);
        // With attach length 4, buildCmdData places the image's 32-bit size directly before its
        // bytes, so no separate length entity is needed.
        cameraImageEntity.setAttachLent(4);

        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(cameraType);
        list.add(cameraDistance);
        list.add(cameraLimiteSpeed);
        list.add(cameraImageEntity);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }


    @Override
    public byte[] sendNavigationHold() throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 66); // 导航锁定信息
        // A 16-bit zero follows the command, making the payload three bytes before getWriteData.
        Entity navigation = new Entity(1, 2, 0);

        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(navigation);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }


    @Override
    public byte[] sendRoadImageWithPositionX(int positionX, int positionY, Bitmap imageData, boolean custom) throws UnsupportedEncodingException {
        Log.i("=======", "车道");
        // 差道自定义
        Entity cmd = new Entity(7, 1, 3);

        Entity x = new Entity(1, 2, positionX);
        Entity y = new Entity(1, 2, positionY);
        Entity roadImage = new Entity(6, 0, imageData);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(x);
        list.add(y);
        list.add(roadImage);
        // Frame: command 3, 16-bit x and y, then the lane image. With custom false the bitmap
        // first passes through ToolUtil.getNewBitmap with flag 1; with custom true it is encoded
        // as given.
        setByteDataToEnity(list, 1, custom);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public byte[] sendRoadInfo(int[] backInfoArray, int[] seletedInfoArray) {

        // 最新差道
        List<Entity> list = new ArrayList<>();

        // Command 5, one count byte, then one byte per entry of each array in turn.
        Entity cmd = new Entity(7, 1, 5);
        list.add(cmd);

        // Only the first array's length is written; the second array's entries follow the first's
        // with no count of their own. Each entry is cut to one byte, so 260 would go out as 4.
        int length = backInfoArray.length;
        Entity lenEntity = new Entity(1, 1, length);
        list.add(lenEntity);

        for (int i = 0; i < backInfoArray.length; i++) {
            Entity backInfo = new Entity(1, 1, backInfoArray[i]);
            list.add(backInfo);
        }
        for (int i = 0; i < seletedInfoArray.length; i++) {
            Entity seletedInfo = new Entity(1, 1, seletedInfoArray[i]);
            list.add(seletedInfo);
        }
        // The list holds only numeric fields, so the string encoding that could throw is never
        // reached; the catch only meets the checked exception.
        try {
            setByteDataToEnity(list, 1, false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public byte[] sendCancleRoadImageWithPositionX(int positionX, int positionY, Bitmap imageData) throws UnsupportedEncodingException {
        L.e("=======", "sendCancleRoadImageWithPositionX");
        Entity cmd = new Entity(7, 1, 4);
        Entity x = new Entity(1, 2, positionX);
        Entity y = new Entity(1, 2, positionY);
        Entity roadImage = null;
        // The image field is optional. Without a bitmap the payload ends after the two 16-bit
        // coordinates, five bytes in all.
        if (imageData != null) {
            roadImage = new Entity(6, 0, imageData);
        }
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(x);
        list.add(y);
        if (imageData != null) {
            list.add(roadImage);
        }
        setByteDataToEnity(list, 1, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * Shares command 4 with sendCancleRoadImageWithPositionX but sends a single 0 byte instead of
     * coordinates, a two-byte payload.
     */
    @Override
    public byte[] cancelShowRoadImage() throws UnsupportedEncodingException {
        // 取消显示导航图片cmd
        Entity cmd = new Entity(7, 1, 4);
        Entity imageShow = new Entity(1, 1, 0);  // 1字节
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(imageShow);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public byte[] clearText() throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 71);
        // Command 71 with a 16-bit zero argument.
        Entity data = new Entity(1, 2, 0);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(data);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * Frame: command 11, the option byte, then the OBD string encoded as UTF-8.
     */
    public byte[] getOBDInfoData(String obd, int opt) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 11);
        Entity obdOpt = new Entity(1, 1, opt);
        Entity obdEnity = new Entity(2, 0, obd);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(obdOpt);
        list.add(obdEnity);

        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    public byte[] getTPMSInfoData(int diretion) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 13);
        // Directions 1 to 4 become 0 to 3; any other value, 0 included, sends 255.
        int tpmsDir = 255;
        if (diretion == 1) {
            tpmsDir = 0;
        } else if (diretion == 2) {
            tpmsDir = 1;
        } else if (diretion == 3) {
            tpmsDir = 2;
        } else if (diretion == 4) {
            tpmsDir = 3;
        }
        Entity tpmsDirection = new Entity(1, 1, tpmsDir);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(tpmsDirection);

        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * Query payload: command 80 and a single 0 byte.
     */
    public byte[] getSpeedRateData() throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 80);
        Entity obd = new Entity(1, 1, 0);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(obd);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * Command 16 with the level cut to one byte; getHudSpeedCommand builds the same payload.
     */
    public byte[] getSetSpeedADJ(int level) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 16);
        Entity l = new Entity(1, 1, level);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(l);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * Command 81 with a fixed argument byte of 5.
     */
    public byte[] getLightLevelData() throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 81);
        Entity obd = new Entity(1, 1, 5);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(obd);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * Command 17 with one light byte, the same payload getHudLightCommand builds.
     */
    @Override
    public byte[] sendLightAdjust(int light) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 17);
        Entity obd = new Entity(1, 1, light);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(obd);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * Command 238 followed by the text; sendCustomData builds an identical frame.
     */
    public byte[] getUSR_DATA(String diy) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 238);
        Entity obd = new Entity(2, 0, diy);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(obd);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * Command 224 with one state byte. 224 is above 127 and is stored as the signed byte -32,
     * which has the same bit pattern.
     */
    @Override
    public byte[] setBTPowerWithState(int state) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 224);
        Entity obd = new Entity(1, 1, state);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(obd);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public byte[] sendCustomData(String data) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 238);
        Entity obd = new Entity(2, 0, data);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(obd);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }


    @Override
    public boolean sendTime() {
        //V221获取格式化时间
        Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
        // The message is obtained before the date frame. If the frame is null the message is never
        // sent and false is returned.
        byte[] dateByte = getDateByte();
        if (dateByte == null)
            return false;
        L.e(VERSION_2 + "发送时间=" + AesUtil.parseByte2HexStr(dateByte));
        message.obj = dateByte;
        message.sendToTarget();
        return true;
    }

    /**
     * Uses text command 0x06; cancelShowText uses the same layout with 0x07.
     */
    @Override
    public boolean sendText(String text, int x, int y, int textSize, byte[] color) {
        return sendText((byte) 0x06, text, x, y, textSize, color);
    }

    /**
     * Any exception while building is caught and reported as false. That includes a size index
     * outside 0 to 2.
     */
    public boolean sendText(byte cmd, String text, int positionX, int positionY, int textSzie, byte[] color) {
        try {
            byte[] send = getNewTextInfo(cmd, text, positionX, positionY, textSzie, color);
            if (send != null) {
                L.e(VERSION_2 + "发送文本指令=" + AesUtil.parseByte2HexStr(send));
                Message messageText = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageText.obj = send;
                messageText.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean cancelShowText() {
        byte[] rgb0 = {0x00, 0x00, (byte) 0xFF, 0x00};
        // Command 0x07 with empty text. The position, size index 2 and color still fill the fixed
        // 10-byte header, so the packet is 11 bytes long with the 0.
        return sendText((byte) 0x07, "", 200, 90, 2, rgb0);
    }

    /**
     * Uses the named-call layout from getNew2PhoneInfo. False comes only from an exception during
     * building, such as a null number.
     */
    @Override
    public boolean sendPhoneWithName(int state, String number, String name) {
        try {
            byte[] send;
            send = getNew2PhoneInfo(state, number, name);
            if (send != null) {
                L.e(VERSION_2 + "发送电话=" + AesUtil.parseByte2HexStr(send));
                Message messagePhone = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messagePhone.obj = send;
                messagePhone.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * Same chunking as upDateOBD, but the frames start with 0xF0 instead of 0xF2.
     */
    @Override
    public boolean upDateOta(byte[] fileData, int num) {
        int line = fileData.length / 4096;
        if (fileData.length % 4096 != 0) {
            line = line + 1;
        }
        L.e("正在发送第" + num + " 包数据");
        if (!upDateOta(num, line, fileData)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean sentHeart() {

        try {
            byte[] send;
            send = getNewHeartData();
            if (send != null) {
                L.e(VERSION_2 + "发送心跳包=" + AesUtil.parseByte2HexStr(send));
                Message messageHeart = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageHeart.obj = send;
                messageHeart.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean sendListCameraInformation(CamerasInfo[] camerasInfos) {
        // Four bytes per camera, packed back to back: type, 16-bit distance, speed. Two cameras
        // give an 8-byte block and a 9-byte payload with the leading 0x01. An empty array still
        // sends a payload holding just 0x01.
        byte[] cameraData = new byte[camerasInfos.length * 4];
        for (int i = 0; i < camerasInfos.length; i++) {
            int type = camerasInfos[i].getCameraType();
            int speed = camerasInfos[i].getCameraSpeed();
            int dis = camerasInfos[i].getCameraDistance();
            byte[] send = getCameraData(type, dis, speed);
            // 循环拷贝数组
            for (int n = 0; n < 1 * 4; n++) {
                cameraData[i * 4 + n] = send[n];
            }
        }
        // 循环完毕
        try {
            byte[] send = null;
            send = getNewCameraInfo(cameraData);
            if (send != null) {
                L.e(VERSION_2 + "发送多摄像头信息=" + AesUtil.parseByte2HexStr(send));
                Message messageCameraList = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageCameraList.obj = send;
                messageCameraList.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * Uses the older single-camera frame, which carries its own 4-byte length and goes through
     * ToolUtil.getOldWriteData instead of getWriteData.
     */
    @Override
    public boolean sendOneCameraInformation(int type, int dis, int speed) {

        try {
            byte[] send = getOldCameraInfo(type, dis, speed);
            if (send != null) {
                L.e(VERSION_2 + "发送单个摄像头信息=" + AesUtil.parseByte2HexStr(send));
                Message messageCameraInfo = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageCameraInfo.obj = send;
                messageCameraInfo.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean sendImg(Bitmap bmp) {
        Bitmap.Config config = bmp.getConfig();
        L.e("发送之前的图片格式: ", config.name() + "");
        // On API 19 and above, any bitmap not in RGB_565 makes a JPEG round trip at quality 100
        // and is decoded as RGB_565 at full size (inSampleSize 1). On older releases the bitmap is
        // sent in its own format.
        if (config!= Bitmap.Config.RGB_565&&Build.VERSION.SDK_INT >=19) {
            // 非RGB_565的图片先压缩再按RGB_565重新解码
            ByteArrayOutputStream dataByte = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, dataByte);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            bmp = BitmapFactory.decodeByteArray(dataByte.toByteArray(), 0, dataByte.size(), opts);
        }
        // Unlike most senders here, this returns false when no frame was built.
        byte[] imgData1 = getNewImgByte(bmp);
        if (imgData1 != null) {
            L.e(VERSION_2 + "发送图片=" + AesUtil.parseByte2HexStr(imgData1));
            Message messageIMG = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            messageIMG.obj = imgData1;
            messageIMG.sendToTarget();
            return true;
        }
        return false;
    }

    @Override
    public boolean clearImg() {
        // Cancel frame 0x09 with zero coordinates and the single trailing byte 0 passed here.
        byte[] imgData2 = getNewCancelImg(new byte[]{0});
        if (imgData2 != null) {
            L.e(VERSION_2 + "发送取消图片=" + AesUtil.parseByte2HexStr(imgData2));
            Message messageCancel = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            messageCancel.obj = imgData2;
            messageCancel.sendToTarget();
            return true;
        }
        return false;
    }

    /**
     * Sends the plain navigation frame, command 0x00 with no image. Only an encoding failure gives
     * false; other exceptions, such as a null road name, propagate to the caller.
     */
    @Override
    public boolean sendNavigationInformationWithDirection(int dir, int dis, String road, String nextRoad, int time, int allDis, int speed) {
        try {
            byte[] send = getNewValueUTF8(dir, dis, road, nextRoad, time, allDis, speed);
            if (send != null) {
                L.e("发送导航信息给HUD1=" + AesUtil.parseByte2HexStr(send));
                Message messageNavigation = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageNavigation.obj = send;
                messageNavigation.sendToTarget();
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
            byte[] data = getLightLevelData();
            if (data == null)
                return false;
            L.e(VERSION_2 + "发送查询HUD亮度等级=" + AesUtil.parseByte2HexStr(data));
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
    public boolean getSpeedRate() {
        try {
            byte[] data = getSpeedRateData();
            if (data == null)
                return false;
            L.e(VERSION_2 + "发送查询速度调整比例=" + AesUtil.parseByte2HexStr(data));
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
    public boolean setSpeedAdj(int level) {
        try {
            byte[] data = getSetSpeedADJ(level);
            if (data == null)
                return false;
            L.e(VERSION_2 + "发送调整速度比例=" + AesUtil.parseByte2HexStr(data));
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
            byte[] data = getTPMSInfoData(diretion);
            if (data == null)
                return false;
            L.e(VERSION_2 + "发送查询胎压信息=" + AesUtil.parseByte2HexStr(data));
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
    public boolean getCarInfo() {
        try {
            byte[] send = getCarTypeCommandInfo();
            if (send != null) {
                L.e(VERSION_2 + "获取汽车类型命令=" + AesUtil.parseByte2HexStr(send));
                Message messageCar = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageCar.obj = send;
                messageCar.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * Command 83 followed by item 21, the same id getCarTypeCommand writes under command 19.
     */
    private byte[] getCarTypeCommandInfo() throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 83);
        Entity typeCmd = new Entity(7, 1, 21);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(typeCmd);
        setByteDataToEnity(list, 0, true);// 获取参数
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public boolean getOBDInfo(String obd, int opt) {
        try {
            byte[] send = getOBDInfoData(obd, opt);
            if (send == null)
                return false;
            L.e(VERSION_2 + "发送查询OBD信息=" + AesUtil.parseByte2HexStr(send));
            Message messageOBD = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            messageOBD.obj = send;
            messageOBD.sendToTarget();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public boolean sendDiyData(String diy) {
        try {
            byte[] send = getUSR_DATA(diy);
            if (send == null)
                return false;
            L.e(VERSION_2 + "发送自定义信息=" + AesUtil.parseByte2HexStr(send));
            Message messageDiy = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            messageDiy.obj = send;
            messageDiy.sendToTarget();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
    
    @Override
    public boolean onGetPhoneNum(int index) {
        try {
            byte[] send = selectPhoneNumInfo(index);
            if (send != null) {
                L.e(VERSION_2 + "查询电子号牌=" + AesUtil.parseByte2HexStr(send));
                Message messagePhoneNum = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messagePhoneNum.obj = send;
                messagePhoneNum.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * A null route makes building throw, and that is reported as false.
     */
    @Override
    public boolean sendRouteCalcu(Bitmap bitmap, int selectId, int length, String route, int time, int distance, int num_red, float cost) {
        try {
            byte[] send;
            send = getRouteInfo(bitmap,selectId, length, route, time, distance, num_red, cost);
            if (send != null) {
                L.e(VERSION_2 + "发送路线规划指令=" + AesUtil.parseByte2HexStr(send));
                Message messageRoute = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageRoute.obj = send;
                messageRoute.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * An empty language with item 32 builds no frame, so nothing is sent, yet true is still
     * returned.
     */
    @Override
    public boolean setHudState(int i, int command, String language) {
        try {
            byte[] send = getHudSetCommand(i, command, language);
            if (send != null) {
                L.e(VERSION_2 + "设置HUD状态指令=" + AesUtil.parseByte2HexStr(send));
                Message messageHudState = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageHudState.obj = send;
                messageHudState.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * Builds a setting packet: cmd 19, item i, a length, the data, and a trailing 0 for item 1 or
     * when a language string is given. For i == 32 the length is the language byte count plus 1.
     */
    private byte[] getHudSetCommand(int i, int command, String language) throws UnsupportedEncodingException {
        // The length byte is 1 by default and 2 for item 1. For item 32 it is the language's byte
        // count plus its trailing 0, so "en" gives 3.
        int length = 1;
        if (i == 32) {
            length = language.getBytes().length + 1;
        }
        if (i == 1) {
            length = 2;
        }
        byte set_command = 19;
        byte commands = (byte) i;
        byte data_command;
        byte[] byteData = null;
        // Item 1 returns early with five bytes: 19, 1, length 2, the command byte, and a final 0
        // left by array initialisation.
        if (i == 1) {
            byteData = new byte[5];
        } else if (i == 32) {
            byteData = new byte[4 + language.getBytes().length];
            if (language == null || language.equals("")) {
                return null;
            }
        } else {
            byteData = new byte[5];
        }
        if (i == 1) {
            data_command = ToolUtil.intToByteArray(command);
            byteData[0] = set_command;
            byteData[1] = commands;
            byteData[2] = (byte) length;
            byteData[3] = data_command;
            return ToolUtil.getWriteData(byteData);
        }
        if (language == null) {
            byteData = new byte[4];
        } else {
            byteData = new byte[4 + language.getBytes().length];
        }
        // Without a language the payload is four bytes: 19, item, length 1, command.
        if (language == null) {
            data_command = ToolUtil.intToByteArray(command);
            byteData[0] = set_command;
            byteData[1] = commands;
            byteData[2] = (byte) length;
            byteData[3] = data_command;
        } else {
            commands = (byte) i;
            byte len = (byte) length;
            byte[] data_commands = language.getBytes("UTF-8");

            // The loop stops one byte short so the last byte can be set to 0. For item 32 and "en"
            // the payload is 19, 32, 3, 'e', 'n', 0.
            for (int j = 0; j < byteData.length - 1; j++) {
                if (j == 0) {
                    byteData[0] = set_command;
                } else if (j == 1) {
                    byteData[j] = commands;
                } else if (j == 2) {
                    byteData[j] = len;
                } else if (j > 2) {
                    byteData[j] = data_commands[j - 3];
                }
            }
            byteData[byteData.length - 1] = 0;
        }
        return ToolUtil.getWriteData(byteData);
    }

    /**
     * Layout: command 18, 32-bit image size, image bytes, selectId byte, route length byte (route
     * bytes + 1), route text, 0, 16-bit time, 32-bit distance, num_red byte, 16-bit cost. That is
     * 17 bytes plus the image and the route.
     */
    private byte[] getRouteInfo(Bitmap bitmap, int selectId, int len, String route, int time, int distance, int num_red, float cost) throws UnsupportedEncodingException {
        //以下为计算公式
        byte[] byteTxt = route.getBytes("UTF-8");
        byte[] bitmapByte = ToolUtil.Bitmap2Bytes(bitmap);
        byte[] pic_len_data = ToolUtil.intToByteArray32(bitmapByte.length);
        //这是总长度
        int length = 1 + 4 + bitmapByte.length + 1 + 1 + byteTxt.length + 1 + 2 + 4 + 1 + 2;
        Log.i("data======0", length + "  " + byteTxt.length + "  " + bitmapByte.length);
        byte[] byteData = new byte[length];
        byte byteCmd = 18;
        byte byteSelectId = ToolUtil.intToByteArray(selectId);
        byte byteLen = (byte) (byteTxt.length+1);
        byte[] byteTime = ToolUtil.intToByteArray16(time);
        byte[] byteDistance = ToolUtil.intToByteArray32(distance);
        byte byteNumByte=ToolUtil.intToByteArray(num_red);
        // Cost is truncated to an int before its 16 bits are taken, so 12.9 becomes 12.
        byte[] byteCost=ToolUtil.intToByteArray16((int) cost);
        Log.i("data======2", byteData.length + "  " + length);
        // Each branch tests the running index against the end of the previous field. With a
        // 100-byte image and a 6-byte route, the route fills 107 to 112, the 0 sits at 113, time
        // at 114–115, distance at 116–119, num_red at 120 and cost at 121–122 of a 123-byte array.
        for (int m = 0; m < byteData.length; m++) {
            if (m == 0) {
                byteData[m] = byteCmd;
            } else if (m < 5) {
                byteData[m] = pic_len_data[m - 1];
            } else if (m < 5 + (bitmapByte.length)) {
                byteData[m] = bitmapByte[m - 5];
            } else if (m == (5 + bitmapByte.length)) {
                byteData[m] = byteSelectId;
            } else if (m == (6 + bitmapByte.length)) {
                byteData[m] = byteLen;
            } else if (m < (7 + bitmapByte.length + byteTxt.length)) {
                byteData[m] = byteTxt[m - 7 - bitmapByte.length];
            } else if (m == (7 + bitmapByte.length + byteTxt.length)) {
                byteData[m] = 0;
            } else if (m < (10 + bitmapByte.length + byteTxt.length)) {
                byteData[m] = byteTime[m - byteTxt.length - bitmapByte.length - 8];
            } else if (m < (14 + bitmapByte.length+byteTxt.length)) {
                byteData[m] = byteDistance[m - 10 - bitmapByte.length-byteTxt.length];
            } else if (m == (14 + bitmapByte.length + byteTxt.length)) {
                byteData[m] = byteNumByte;
            } else {
                byteData[m] = byteCost[m - (15 + bitmapByte.length + byteTxt.length)];
            }
        }
        return ToolUtil.getWriteData(byteData);
    }

    /**
     * Query payload: command 90 and the one-byte plate index.
     */
    private byte[] selectPhoneNumInfo(int sequ) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7,1, 90);
        Entity sequent = new Entity(1,1,sequ);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(sequent);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);

        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public boolean showHudState(int i) {
        try {
            byte[] data = getHudState(i);
            if (data == null)
                return false;
            L.e(VERSION_2 + "查询HUD状态信息=" + AesUtil.parseByte2HexStr(data));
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
            byte[] data = getHudNextPage(page);
            if (data == null)
                return false;
            L.e(VERSION_2 + "发送下一个或者上一个状态信息=" + AesUtil.parseByte2HexStr(data));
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
    public boolean selectPage(String i) {

        try {
            byte[] data = getHudSelectPage(i);
            if (data == null)
                return false;
            L.e(VERSION_2 + "发送选择具体页面=" + AesUtil.parseByte2HexStr(data));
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
    public boolean deleteText() {
        try {
            byte[] send = clearText();
            if (send == null)
                return false;
            L.e(VERSION_2 + "发送清空文本信息=" + AesUtil.parseByte2HexStr(send));
            Message messageDelete = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            messageDelete.obj = send;
            messageDelete.sendToTarget();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Chunks count from 0, and only the last one may be short. With 10000 bytes and total 3, num 2
     * copies 1808 bytes from offset 8192, while num 0 and num 1 copy 4096 bytes each.
     */
    public boolean upDateOBD(int num,int total, byte[] fileData) {
        byte[] data = null;
            if (num == total - 1 && (fileData.length % 4096 != 0)) {
                data = new byte[fileData.length % 4096];
                for (int i = 0; i < (fileData.length % 4096); i++) {
                    data[i] = fileData[num * 4096 + i];
                }
                L.e("最后一帧数据：", data.length + "===", AesUtil.parseByte2HexnStr(data, data.length));
            } else {
                data = new byte[4096];
                for (int i = 0; i < 4096; i++) {
                    data[i] = fileData[num * 4096 + i];
                }
            }
            try {
                L.e("total:" + total + ",num:" + num);
                // The frame carries num + 1, so chunks are numbered from 1 in the frame while the
                // caller counts from 0.
                byte[] send = getOBDInfo(total, num + 1, data);
                L.e(":" + total + ",num:" + num);
                String str = AesUtil.parseByte2HexnStr(send, send.length);
                L.e("升级包:", "  " + str);
                if (num == total - 1) {
                    L.e("升级包最后一帧:", "  " + str);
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
     * 组合升级包数据：包头、总帧数、当前帧序号、帧数据和MD5校验码
     *
     * @param total   总帧数
     * @param num     当前帧序号
     * @param otaData 每一帧数据
     */
    private byte[] getOBDInfo(int total, int num, byte[] otaData) {
        // Size is 21 plus the data: command byte 0xF2 (stored as -14), 16-bit total, 16-bit
        // number, the data, then 16 MD5 bytes. A full chunk gives 4117 bytes.
        byte[] byteData = new byte[21 + otaData.length];
        byte byteCmd = -14;
        byte[] byteTotal = ToolUtil.intToByteArray16(total);
        byte[] byteNum = ToolUtil.intToByteArray16(num);
        // The checksum covers this chunk's data only, not the header or the whole file.
        String md5Str = Md5Util.getMD5String(otaData);
        byte[] byteMd5 = AesUtil.parseHexStr2Byte(md5Str);


        for (int m = 0; m < byteData.length; m++) {
            //添加包头
            if (m == 0) {
                byteData[m] = byteCmd;
            }
            //添加总帧数
            else if (m >= 1 && m < 3) {
                byteData[m] = byteTotal[m - 1];
            }
            //添加当前发送的包的序号
            else if (m >= 3 && m < 5) {
                byteData[m] = byteNum[m - 3];
            }
            //添加当前数据
            else if (m >= 5 && m < otaData.length + 5) {
                byteData[m] = otaData[m - 5];
            }
            //添加校验码
            else if (m >= otaData.length + 5 && m < byteData.length) {
                byteData[m] = byteMd5[m - (otaData.length + 5)];
            }
        }
        byte[] data = ToolUtil.getWriteData(byteData);

        return data;
    }

    /**
     * Payload: command 21, a length byte counting the text plus its 0, the UTF-8 text, then 0.
     * "A1" gives 21, 3, 'A', '1', 0.
     */
    private byte[] getHudSelectPage(String i) throws UnsupportedEncodingException {
        byte cmd = 21;
        byte[] byteTxt = i.getBytes("UTF-8");
        int len = byteTxt.length + 1;
        byte[] byteData = new byte[1 + 1 + len];
        for (int j = 0; j < byteData.length - 1; j++) {
            if (j == 0) {
                byteData[0] = cmd;
            } else if (j == 1) {
                byteData[1] = (byte) len;
            } else {
                byteData[j] = byteTxt[j - 2];
            }
        }
        byteData[byteData.length-1]=0;
        return ToolUtil.getWriteData(byteData);
    }

    /**
     * Command 20 followed by the page byte.
     */
    private byte[] getHudNextPage(int page) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 20);
        Entity sequent = new Entity(1, 1, page);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(sequent);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);

        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * Command 83 followed by the item byte. get_speed_unit asks for item 19 and getBuzzerSwitch
     * for item 1.
     */
    public byte[] getHudState(int i) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 83);
        Entity sequent = new Entity(1, 1, i);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(sequent);
        setByteDataToEnity(list, 0, false);
        byte[] cmdData = buildCmdData(list);

        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 构建多字节参数
     */
    private byte[] buildCmdData(List<Entity> list) {
        // setByteDataToEnity must run first, because it fills the byte arrays read here. The first
        // entity contributes only its argument bytes. From the second on, each entity's
        // attach-length bytes, when set, go directly before its argument bytes. An empty list
        // returns null.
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
     * @param list List
     * @param flag 根据版本标记存储相关数据
     * @throws UnsupportedEncodingException
     */
    private void setByteDataToEnity(List<Entity> list, int flag, boolean custom) throws UnsupportedEncodingException {

        // Fills each entity's argument bytes by type code: 1 is an int of 1, 2 or 4 bytes, 7 a
        // single byte, 3, 4 and 5 the hours, minutes and seconds of a count of seconds, 2 UTF-8
        // text, 6 a lane bitmap and 8 a bitmap. Only types 2, 6 and 8 get attach-length bytes, and
        // only when the entity's attach length is one of the sizes their branch handles.
        int hour, minute, second;
        for (Entity entity : list) {
            byte[] bytes = null;
            if (entity.argsType == 1) {
                // Integer values are narrowed, so 300 in a one-byte field becomes 44. A length
                // other than 1, 2 or 4 leaves bytes null, and the entity keeps whatever argument
                // bytes it had before.
                if (entity.argsLength == 1) {
                    bytes = new byte[]{(byte) ((int) entity.args)};
                } else if (entity.argsLength == 2) {
                    bytes = ToolUtil.intToByteArray16((int) entity.args);
                } else if (entity.argsLength == 4) {
                    bytes = ToolUtil.intToByteArray32((int) entity.args);
                }
            } else if (entity.argsType == 7) {
                // Type 7 ignores the declared length and always yields one byte; a command id such
                // as 224 becomes the signed byte -32.
                bytes = new byte[]{(byte) ((int) entity.args)};
            } else if (entity.argsType == 3) {
                hour = (int) entity.args / 3600;
                byte[] byteHour = ToolUtil.intToByteArray16(hour);
                bytes = byteHour;
            } else if (entity.argsType == 4) {
                hour = (int) entity.args / 3600;
                // Minutes are the whole minutes left after the whole hours: 3725 s gives 62 − 60 =
                // 2.
                minute = (int) entity.args / 60 - 60 * hour;
                bytes = new byte[]{(byte) minute};

            } else if (entity.argsType == 5) {
                // Seconds are the remainder mod 60, which is 5 for 3725.
                second = (int) entity.args % 60;
                bytes = new byte[]{(byte) second};
            } else if (entity.argsType == 2) {
                // flag 为 12 时固定取 12 字节，不足补 0
                if (flag == 12) {
                    bytes = new byte[12];
                    byte[] bytesTemp = ((String) entity.args).getBytes("UTF-8");
                    for (int i = 0; i < 12; i++) {
                        if (i < bytesTemp.length) {
                            bytes[i] = bytesTemp[i];
                        } else {
                            bytes[i] = (byte) (0);
                        }
                    }
                    // Here the attach length counts the padded 12 bytes, not the text's own size.
                    if (entity.getAttachLent() == 1) {
                        byte[] temp = new byte[]{(byte) (bytes.length & 0xFF)};
                        entity.setAttachLentBytes(temp);
                    } else if (entity.getAttachLent() == 4) {
                        byte[] temp = ToolUtil.intToByteArray32(bytes.length);
                        entity.setAttachLentBytes(temp);
                    }
                } else {
                    // Outside flag 12 the declared length of a string entity is not used; the
                    // bytes are the full UTF-8 encoding.
                    bytes = ((String) entity.args).getBytes("UTF-8");

                    if (entity.getAttachLent() == 1) {
                        byte[] temp = new byte[]{(byte) (bytes.length & 0xFF)};
                        entity.setAttachLentBytes(temp);
                    } else if (entity.getAttachLent() == 4) {
                        byte[] temp = ToolUtil.intToByteArray32(bytes.length);
                        entity.setAttachLentBytes(temp);
                    }
                }
            } else if (entity.argsType == 6) {
                // 自定义差道时
                Bitmap newBmp = null;
                // Default lane images are reshaped by ToolUtil.getNewBitmap using the flag passed
                // in; custom ones are encoded unchanged.
                if (!custom) {
                    newBmp = ToolUtil.getNewBitmap((Bitmap) entity.args, flag);
                    L.e("车道图", "默认");
                } else {
                    newBmp = (Bitmap) entity.args;
                    L.e("车道图", "自定义");
                }
                bytes = ToolUtil.Bitmap2Bytes(newBmp);
                if (entity.getAttachLent() == 2) {
                    byte[] temp = ToolUtil.intToByteArray16(bytes.length);
                    entity.setAttachLentBytes(temp);
                } else if (entity.getAttachLent() == 4) {
                    byte[] temp = ToolUtil.intToByteArray32(bytes.length);
                    entity.setAttachLentBytes(temp);
                }
            } else if (entity.argsType == 8) {

                bytes = ToolUtil.Bitmap2Bytes((Bitmap) entity.args);

                // The camera and message images set an attach length (4), so they get a 32-bit size
                // ahead of their bytes. Other type-8 images carry their length in a separate entity
                // placed before them.
                if (entity.getAttachLent() == 2) {
                    byte[] temp = ToolUtil.intToByteArray16(bytes.length);
                    entity.setAttachLentBytes(temp);
                } else if (entity.getAttachLent() == 4) {
                    L.e("位图大小=" + bytes.length);
                    byte[] temp = ToolUtil.intToByteArray32(bytes.length);
                    entity.setAttachLentBytes(temp);
                }
            }
            // An entity whose type code matches no branch keeps its earlier argument bytes.
            if (bytes != null) {
                entity.setArgsBytes(bytes);
            }
        }
    }

    /**
     * Returns a new array holding bt1 followed by bt2; neither input is changed.
     */
    public byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }


    // V221的时间命令
    public byte[] getDateByte() {
        return Utils.getNewDateByte();
    }

    private byte[] getNewTextInfo(byte cmd_new, String text, int positionX, int positionY, int textSzie, byte[] color) throws UnsupportedEncodingException {
        byte[] byteTxt = text.getBytes("UTF-8");
        // 10 fixed bytes: cmd 1 + x 2 + y 2 + font 1 + color 4, then the text and a 0. The loop
        // stops one byte short, so the last byte is left as that 0.
        int length = 10 + byteTxt.length + 1;
        byte[] byteData = new byte[length];
        byte byteCmd = cmd_new;
        byte[] bytePosX = ToolUtil.intToByteArray16(positionX);
        byte[] bytePosY = ToolUtil.intToByteArray16(positionY);
        // The size argument indexes this table, so only 0, 1 and 2 are accepted, and they map to
        // bytes 1, 2 and 3.
        byte[] byteFont = new byte[]{0x01, 0x02, 0x03};
        byte[] byteColor =null;



        // Only the first four bytes of the colour array are copied; a null colour falls back to
        // 0x00, 0xFF, 0x00, 0x00.
        if (color != null) {
            byteColor = color;
        } else {
            byteColor = new byte[]{0x00, (byte) 0xFF, 0x00, 0x00};
        }

        for (int m = 0; m < byteData.length - 1; m++) {
            //添加包头
            if (m == 0) {
                byteData[m] = byteCmd;
            }
            //添加X坐标
            else if (m >= 1 && m < 3) {
                byteData[m] = bytePosX[m - 1];
            }
            //添加Y坐标
            else if (m >= 3 && m < 5) {
                byteData[m] = bytePosY[m - 3];
            }
            //添加字号
            else if (m == 5) {
                byteData[m] = byteFont[textSzie];
            }
            //添加字体颜色
            else if (m >= 6 && m < 10) {
                byteData[m] = byteColor[m - 6];
            }
            //添加可变长度的内容
            else {
                byteData[m] = byteTxt[m - 10];
            }
        }
        return ToolUtil.getWriteData(byteData);
    }

    /**
     * Layout: 0x4C, state byte, number bytes, a 0, then the name bytes. Without a name, flag 1
     * reserves one more byte that stays 0, so number "12345" gives 0x4C, state, five digits, 0, 0.
     * With name "Al" the payload is ten bytes and ends in 'A', 'l' with no 0 after it.
     */
    private byte[] getNew2PhoneInfo(int state, String number, String name) throws UnsupportedEncodingException {
        int flag = 0;
        byte[] name_s = null;
        if (name == null || "".equals(name)) {
            flag = 1;
        } else {
            name_s = name.getBytes("UTF-8");
            flag = name_s.length;
        }
        int length = flag;
        byte[] byteNameNum = number.getBytes("UTF-8");
        length += 3 + byteNameNum.length;
        byte[] byteData = new byte[length];
        byte byteState = ToolUtil.intToByteArray(state);
        byte byteCmd = 0x4c;

        for (int m = 0; m < byteData.length; m++) {
            //添加包头
            if (m == 0) {
                byteData[m] = byteCmd;
            }
            //添加接电话或者拒绝电话
            else if (m == 1) {
                byteData[m] = byteState;
            }
            //添加电话号码
            else if (m >= 2  && m < byteNameNum.length + 2) {
                byteData[m] = byteNameNum[m - 2];
            }
            //添加分隔符 .
            else if (m == byteNameNum.length + 2) {
                byteData[m] = 0x00;
            } else if (name_s == null) {
                byteData[m] = 0x00;
            }
            //添加名字
            else {
                // The name starts after the command, state, number and separator, hence the offset
                // of the number length plus 3.
                byteData[m] = name_s[m - byteNameNum.length - 2 - 1];
            }
        }
        byte[] data = ToolUtil.getWriteData(byteData);
        L.e("writeData:" + AesUtil.parseByte2HexStr(data));
        return data;
    }

    /**
     * Older call layout: 0x0C, 32-bit state, then the name, or the number when the name is null or
     * empty, then a 0.
     */
    private byte[] getNewPhoneInfo(int state, String number, String name) throws UnsupportedEncodingException {
        if (name == null||"".equals(name)){
            name = number;
        }
        byte[] byteNameNum = name.getBytes("UTF-8");

        byte[] byteData = new byte[1 + 4 + byteNameNum.length + 1];
        byte byteCmd = 0x0C;
        byte[] byteState = ToolUtil.intToByteArray32(state);
        for (int m = 0; m < byteData.length; m++) {
            //添加包头
            if (m == 0) {
                byteData[m] = byteCmd;
            }
            //添加接电话或者拒绝电话
            else if (m >= 1 && m < 5) {
                byteData[m] = byteState[m - 1];
            }
            //添加电话号码+名字
            else if (m >= 5 && m < byteData.length - 1) {
                byteData[m] = byteNameNum[m - 5];
            }
            //添加分隔符 .
            else if (m == byteData.length - 1) {
                byteData[m] = 0x00;
            }
        }
        byte[] data = ToolUtil.getWriteData(byteData);
        L.e("writeData:" + AesUtil.parseByte2HexStr(data));
        return data;
    }

    /**
     * Same slicing as upDateOBD; only the frame builder differs.
     */
    public boolean upDateOta(int num,int total, byte[] fileData) {
            byte[] data = null;
            if (num == total - 1 && (fileData.length % 4096 != 0)) {
                data = new byte[fileData.length % 4096];
                for (int i = 0; i < (fileData.length % 4096); i++) {
                    data[i] = fileData[num * 4096 + i];
                }
                L.e("最后一帧数据：", data.length + "===", AesUtil.parseByte2HexnStr(data, data.length));
            } else {
                data = new byte[4096];
                for (int i = 0; i < 4096; i++) {
                    data[i] = fileData[num * 4096 + i];
                }
            }
            try {
                L.e("total:" + total + ",num:" + num);
                byte[] send = getOtaInfo(total, num + 1, data);
                L.e(":" + total + ",num:" + num);
                String str = AesUtil.parseByte2HexnStr(send, send.length);
                L.e("升级包:", "  " + str);
                if (num == total - 1) {
                    L.e("升级包最后一帧:", "  " + str);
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
     * 组合升级包数据：包头、总帧数、当前帧序号、帧数据和MD5校验码
     *
     * @param total   总帧数
     * @param num     当前帧序号
     * @param otaData 每一帧数据
     */
    private byte[] getOtaInfo(int total, int num, byte[] otaData) {
        // Same 21-byte overhead as getOBDInfo; only the first byte differs, 0xF0 here.
        byte[] byteData = new byte[21 + otaData.length];
        byte byteCmd = (byte) 0xf0;
        byte[] byteTotal = ToolUtil.intToByteArray16(total);
        byte[] byteNum = ToolUtil.intToByteArray16(num);
        String md5Str = Md5Util.getMD5String(otaData);
        byte[] byteMd5 = AesUtil.parseHexStr2Byte(md5Str);


        for (int m = 0; m < byteData.length; m++) {
            //添加包头
            if (m == 0) {
                byteData[m] = byteCmd;
            }
            //添加总帧数
            else if (m >= 1 && m < 3) {
                byteData[m] = byteTotal[m - 1];
            }
            //添加当前发送的包的序号
            else if (m >= 3 && m < 5) {
                byteData[m] = byteNum[m - 3];
            }
            //添加当前数据
            else if (m >= 5 && m < otaData.length + 5) {
                byteData[m] = otaData[m - 5];
            }
            //添加校验码
            else if (m >= otaData.length + 5 && m < byteData.length) {
                byteData[m] = byteMd5[m - (otaData.length + 5)];
            }
        }
        byte[] data = ToolUtil.getWriteData(byteData);

        return data;
    }


    /**
     * Fixed three-byte heartbeat: 0x02 followed by two 0xFF bytes.
     */
    private byte[] getNewHeartData() {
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
     * One 4-byte camera record (type, 16-bit distance, speed), each value cut to its width. The
     * record is not passed through getWriteData because it is only a piece of the list frame.
     */
    private byte[] getCameraData(int type, int dis, int speed) {
        int dataLen = 4;
        byte[] byteData = new byte[dataLen];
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

    /**
     * Command 0x01 followed by the concatenated camera records.
     */
    private byte[] getNewCameraInfo(byte[] cameraData) {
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

    private byte[] getOldCameraInfo(int type, int dis, int speed) {
        // Nine bytes: a 32-bit length field holding 9, which counts the field itself, then command
        // 0x01, type, 16-bit distance and speed.
        int dataLen = 4 + 5;
        byte[] byteData = new byte[dataLen];
        byte[] byteLen = ToolUtil.intToByteArray32(dataLen);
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
        return ToolUtil.getOldWriteData(byteData);
    }

    private byte[] getNewImgByte(Bitmap bmp) {
        // The image is reshaped by ToolUtil.getNewBitmap with flag 0, then centred against 320 by
        // 160. A 200-pixel-wide image gets x = (320 − 200) / 2 = 60, while anything 320 wide or
        // wider is placed at 0.
        Bitmap newBmp = ToolUtil.getNewBitmap(bmp, 0);
        int posX = 320 - newBmp.getWidth();
        int posY = 160 - newBmp.getHeight();

        if (posX <= 0) {
            posX = 0;
        } else {
            posX /= 2;
        }

        if (posY <= 0) {
            posY = 0;
        } else {
            posY /= 2;
        }

        byte[] imgData = ToolUtil.Bitmap2Bytes(newBmp);

        // Payload: 0x08, 16-bit x, 16-bit y, then the encoded image after these five header bytes.
        int dataLen = imgData.length + 5;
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
     * 取消图片
     * @param imgData 末尾附加的数据
     */
    private byte[] getNewCancelImg(byte[] imgData) {
        // Only the first byte of imgData is used. It becomes the sixth byte, after 0x09 and four
        // zero coordinate bytes.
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
                byteData[m] = imgData[m - 5];
            }
        }
        return ToolUtil.getWriteData(byteData);
    }

    /**
     * Plain navigation payload of 18 bytes plus both road names: 0x00, direction byte, 32-bit turn
     * distance, next-road length and text, current-road length and text, 16-bit hours, minute,
     * second, 32-bit remaining distance and 16-bit speed. Next road "A" and road "BC" give 21
     * bytes.
     */
    private byte[] getNewValueUTF8(int dir, int dis, String road, String nextRoad, int time, int allDis, int speed) throws UnsupportedEncodingException {

        byte byteCmd = 0x00;

        byte byteDir = (byte) dir;
        byte[] byteDis = ToolUtil.intToByteArray32(dis);

        byte[] byteNexRoad = nextRoad.getBytes("UTF-8");
        byte[] byteRoad = road.getBytes("UTF-8");

        int len = 1 + 1 + 4 + 1 + byteNexRoad.length + 1 + byteRoad.length + 2 + 1 + 1 + 4 + 2;
        byte[] byteData = new byte[len];

        // Same split as the type 3, 4 and 5 entity fields: 3725 s gives 1 h, 2 min and 5 s.
        int hour = time / 3600;
        int minute = time / 60 - 60 * hour;
        int second = time % 60;

        byte[] byteHour = ToolUtil.intToByteArray16(hour);
        byte byteMinute = (byte) minute;
        byte byteSecond = (byte) second;
        byte byteNextRoadLen = (byte) (byteNexRoad.length & 0xFF);
        byte byteRoadLen = (byte) (byteRoad.length & 0xFF);
        byte[] byteAllDis = ToolUtil.intToByteArray32(allDis);
        byte[] byteSpeed = ToolUtil.intToByteArray16(speed);


        for (int m = 0; m < byteData.length; m++) {
            //添加包头
            if (m == 0) {
                byteData[m] = byteCmd;
            }
            //添加方向
            else if (m == 1) {
                byteData[m] = byteDir;
            }
            //添加距离转向的距离
            else if (m >= 2 && m < 6) {
                byteData[m] = byteDis[m - 2];
            }
            //添加下一条道路名字长度
            else if (m == 6) {
                byteData[m] = byteNextRoadLen;
            }
            //添加下一条道路名字
            else if (m >= 7 && m < byteNexRoad.length + 7) {
                byteData[m] = byteNexRoad[m - 7];
            }
            //添加当前道路名字长度
            else if (m == byteNexRoad.length + 7) {
                byteData[m] = byteRoadLen;
            }
            //添加当前道路名字
            else if (m >= byteNexRoad.length + 8 && m < byteNexRoad.length + 8 + byteRoad.length) {
                byteData[m] = byteRoad[m - (byteNexRoad.length + 8)];
            }
            //添加剩余时间
            else if (m >= byteNexRoad.length + 8 + byteRoad.length && m < byteNexRoad.length + 10 + byteRoad.length) {
                byteData[m] = byteHour[m - (byteNexRoad.length + 8 + byteRoad.length)];
            } else if (m == byteNexRoad.length + 10 + byteRoad.length) {
                byteData[m] = byteMinute;
            } else if (m == byteNexRoad.length + 11 + byteRoad.length) {
                byteData[m] = byteSecond;
            }
            //增加剩余距离
            else if (m >= byteNexRoad.length + byteRoad.length + 12 && m < byteNexRoad.length + byteRoad.length + 16) {
                byteData[m] = byteAllDis[m - (byteNexRoad.length + byteRoad.length + 12)];
            }
            //增加当前车速
            else if (m >= byteNexRoad.length + byteRoad.length + 16 && m < byteNexRoad.length + byteRoad.length + 18) {
                byteData[m] = byteSpeed[m - (byteNexRoad.length + byteRoad.length + 16)];
            }
        }
        return ToolUtil.getWriteData(byteData);
    }



    @Override
    public boolean set_switch_one(int what_switch, boolean is_open) {
        try {
            byte[] send;
            send = getHudSwitchCommand(what_switch, is_open);
            if (send != null) {
                L.e(VERSION_2 + "设置HUD状态开关指令=" + AesUtil.parseByte2HexStr(send));
                Message messageHudState = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageHudState.obj = send;
                messageHudState.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }


    /**
     * Payload 19, 1, 2, state, mask. getHudSetCommand's item-1 path yields the same first four
     * bytes with a zero in the mask position.
     */
    private byte[] getHudSwitchCommand(int what_switch, boolean is_open) {
        byte[] byteData;
        byteData = new byte[5];
        byte cmd = 19;
        byte set_command = 0x01;
        byte data_length = 0x02;
        int data_int;
        if (is_open) {
            data_int = 1;
        } else {
            data_int = 0;
        }
        byte data_commands = (byte) data_int;
        // The mask has one bit set at position what_switch, so switch 3 gives 8. Switch 7 gives
        // 128, stored as the byte -128. From 8 up the cast drops the bit and the mask is 0, and a
        // negative switch also gives 0.
        byte data_mask = (byte) (int) Math.pow(2.0, what_switch);
        byteData[0] = cmd;
        byteData[1] = set_command;
        byteData[2] = data_length;
        byteData[3] = data_commands;
        byteData[4] = data_mask;
        return ToolUtil.getWriteData(byteData);
    }

    @Override
    public boolean set_speed(int int_speed) {
        try {
            byte[] send;
            send = getHudSpeedCommand(int_speed);
            if (send != null) {
                L.e(VERSION_2 + "设置HUD状态速度比例指令=" + AesUtil.parseByte2HexStr(send));
                Message messageHudState = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageHudState.obj = send;
                messageHudState.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * Same bytes as getSetSpeedADJ: command 16 and one byte. The catch cannot trigger because the
     * list holds no string field.
     */
    private byte[] getHudSpeedCommand(int int_speed) {
        Entity cmd = new Entity(7, 1, 16); // 速度调整
        Entity speed = new Entity(1, 1, int_speed);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(speed);
        try {
            setByteDataToEnity(list, 0, false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public boolean set_light(int light) {
        try {
            byte[] send;
            send = getHudLightCommand(light);
            if (send != null) {
                L.e(VERSION_2 + "设置HUD状态亮度比例指令=" + AesUtil.parseByte2HexStr(send));
                Message messageHudState = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageHudState.obj = send;
                messageHudState.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * Same bytes as sendLightAdjust: command 17 and one byte. The list holds no string field, so
     * the catch cannot trigger.
     */
    private byte[] getHudLightCommand(int light) {
        Entity cmd = new Entity(7, 1, 17); // 亮度调整
        Entity light_int = new Entity(1, 1, light);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(light_int);
        try {
            setByteDataToEnity(list, 0, false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public boolean set_dis_unit(int unit) {
        try {
            byte[] send;
            send = getHudDisunitCommand(unit);
            if (send != null) {
                L.e(VERSION_2 + "设置HUD状态距离单位指令=" + AesUtil.parseByte2HexStr(send));
                Message messageHudState = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageHudState.obj = send;
                messageHudState.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * Payload: command 19, item 18, then a byte carrying the unit value itself rather than the
     * text length, then the text "km" for 0 and "mile" for any other value. The length given to
     * the string entity is not used by the encoder.
     */
    private byte[] getHudDisunitCommand(int unit) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 19);
        Entity setcmd = new Entity(7, 1, 18);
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
        Entity command = new Entity(2, len_temp, str_temp);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(setcmd);
        list.add(len);
        list.add(command);
        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public boolean set_speed_unit(int unit) {
        try {
            byte[] send;
            send = getHudSpeedunitCommand(unit);
            if (send != null) {
                L.e(VERSION_2 + "设置HUD状态速度单位指令=" + AesUtil.parseByte2HexStr(send));
                Message messageHudState = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageHudState.obj = send;
                messageHudState.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * Same shape as the distance unit, with item 19: the unit byte, then "km/h" for 0 or "mile/h"
     * otherwise.
     */
    private byte[] getHudSpeedunitCommand(int unit) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 0x13);             //设置参数
        Entity setcmd = new Entity(7, 1, 19);            //速度单位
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
        list.add(cmd);
        list.add(setcmd);
        list.add(len);
        list.add(command);
        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public boolean set_temp_unit(int unit) {
        try {
            byte[] send;
            send = getHudTempunitCommand(unit);
            if (send != null) {
                L.e(VERSION_2 + "设置HUD状态温度单位指令=" + AesUtil.parseByte2HexStr(send));
                Message messageHudState = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageHudState.obj = send;
                messageHudState.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * Item 20. The degree sign takes two UTF-8 bytes, so each unit text is three bytes.
     */
    private byte[] getHudTempunitCommand(int unit) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 0x13);             //设置参数
        Entity setcmd = new Entity(7, 1, 20);            //温度单位
        Entity len = new Entity(1, 1, unit);
        int len_temp = 0;
        String str_temp = "";
        if (unit == 0) {
            str_temp = "\u00B0C";
            len_temp = str_temp.getBytes("UTF-8").length;
        } else {
            str_temp = "\u00B0F";
            len_temp = str_temp.getBytes("UTF-8").length;
        }
        Entity command = new Entity(2, len_temp, str_temp);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(setcmd);
        list.add(len);
        list.add(command);
        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public boolean set_language(String language) {
        try {
            byte[] send;
            send = getHudLanguage(language);
            if (send != null) {
                L.e(VERSION_2 + "设置HUD状态语言指令=" + AesUtil.parseByte2HexStr(send));
                Message messageHudState = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageHudState.obj = send;
                messageHudState.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    private byte[] getHudLanguage(String language) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 0x13);             //设置参数
        Entity setcmd = new Entity(7, 1, 32);            //设置语言
        // 长度，包含结尾的0
        int len = language.getBytes("UTF-8").length + 1;
        // The length byte counts the trailing 0 added below, so "en" is announced as 3.
        Entity lenEntity = new Entity(1, 1, len);
        Entity command = new Entity(2, len, language);

        // Terminating 0 after the language text.
        Entity end = new Entity(7, 1, 0);

        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(setcmd);
        list.add(lenEntity);
        list.add(command);
        list.add(end);
        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public boolean set_time_zone(int zone) {
        try {
            byte[] send;
            send = getZoneByte(zone);
            if (send != null) {
                L.e(VERSION_2 + "设置HUD时区指令=" + AesUtil.parseByte2HexStr(send));
                Message messageHudState = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageHudState.obj = send;
                messageHudState.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * Payload 19, 0x21, length 1, then 12 + zone: zone -8 sends 4, zone 0 sends 12, and zone 8
     * sends 20.
     */
    private byte[] getZoneByte(int zone) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 0x13);             //设置参数
        Entity control = new Entity(7, 1, 0x21);             //设置时区
        // 长度
        Entity len = new Entity(1, 1, 1);
        int zong_int = 12 + zone;
        Entity zone_command = new Entity(1, 1, zong_int);

        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(control);
        list.add(len);
        list.add(zone_command);
        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public boolean sendMessage(List<HUDMessage> message, int duration) {
        try {
            byte[] send;
            send = getMessageByte(message, duration);
            if (send != null) {
                L.e(VERSION_2 + "设置HUD图形并茂的指令=" + AesUtil.parseByte2HexStr(send));
                Message messageHudState = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageHudState.obj = send;
                messageHudState.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * Payload: command 0x22, 16-bit duration, then each item in list order. A text item is 0, a
     * 16-bit length counting the text plus its 0, the text, then 0, so "Hi" adds 0, 3 as two
     * bytes, 'H', 'i', 0. An image item is 1, then its 32-bit size and its bytes.
     */
    public byte[] getMessageByte(List<HUDMessage> message, int duration) throws UnsupportedEncodingException {
        List<Entity> list = new ArrayList<>();
        L.e("=======", "sendCancleRoadImageWithPositionX");
        Entity cmd = new Entity(7, 1, 0x22);
        list.add(cmd);
        Entity del = new Entity(1, 2, duration);
        list.add(del);

        for (int i = 0; i < message.size(); i++) {
            if (message.get(i).getType() == HUDMessage.TEXT) {
                Entity cmdnum = new Entity(1, 1, 0);
                String text_message = message.get(i).getText_message();
                int length = text_message.getBytes("UTF-8").length + 1;
                Entity len = new Entity(1, 2, length);
                // The length given to the string entity is not used by the encoder; the 16-bit
                // field before it is what carries the size.
                Entity s = new Entity(2, length - 1, text_message);
                Entity end = new Entity(7, 1, 0);

                list.add(cmdnum);
                list.add(len);
                list.add(s);
                list.add(end);
            } else {
                Entity cmdType = new Entity(1, 1, 1);
                Bitmap bitmap_message = message.get(i).getBmp();
                // The image gets the 32-bit byte count of its encoding ahead of it.
                Entity roadImage = new Entity(8, 0, bitmap_message);
                roadImage.setAttachLent(4);

                list.add(cmdType);
                list.add(roadImage);
            }

        }
        // Flag 1 changes nothing here: it only affects 12-byte strings and lane images, and custom
        // matters only for type 6.
        setByteDataToEnity(list, 1, false);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * Payload 19, 21, length 1, then the type byte; getCarTypeCommandInfo reads the same item
     * back.
     */
    private byte[] getCarTypeCommand(int type) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 19);
        Entity typeCmd = new Entity(7, 1, 21);
        Entity len = new Entity(1, 1, 1);
        Entity t = new Entity(1, 1, type);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(typeCmd);
        list.add(len);
        list.add(t);
        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }


    @Override
    public boolean setCarType(int type) {
        try {
            byte[] send;
            send = getCarTypeCommand(type);
            if (send != null) {
                L.e(VERSION_2 + "设置汽车类型的指令=" + AesUtil.parseByte2HexStr(send));
                Message messageHudState = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageHudState.obj = send;
                messageHudState.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean setEngineType(int type) {
        try {
            byte[] send;
            send = getEngineTypeCommand(type);
            if (send != null) {
                L.e(VERSION_2 + "设置发动机类型的指令=" + AesUtil.parseByte2HexStr(send));
                Message messageHudState = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageHudState.obj = send;
                messageHudState.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean getEngineInfo() {
        try {
            byte[] send;
            send = getEngineCommandInfo();
            if (send != null) {
                L.e(VERSION_2 + "获取发动机类型命令=" + AesUtil.parseByte2HexStr(send));
                Message messageHudState = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                messageHudState.obj = send;
                messageHudState.sendToTarget();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * Query 83 with item 22, the engine-type id that getEngineTypeCommand writes.
     */
    private byte[] getEngineCommandInfo() throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 83);
        Entity typeCmd = new Entity(7, 1, 22);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(typeCmd);
        setByteDataToEnity(list, 0, true);// 获取参数
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * Payload 19, 22, length 1, then the type byte.
     */
    private byte[] getEngineTypeCommand(int type) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 19);
        Entity typeCmd = new Entity(7, 1, 22);
        Entity len = new Entity(1, 1, 1);
        Entity t = new Entity(1, 1, type);
        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(typeCmd);
        list.add(len);
        list.add(t);
        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public boolean setAdjustReflector(int type, int range) {
        try {
            byte[] data = getAdjustReflectorData(type, range);
            if (data == null)
                return false;
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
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

    /**
     * Payload 19, 23, length 2, then the type and range bytes.
     */
    private byte[] getAdjustReflectorData(int type, int range) throws UnsupportedEncodingException {
        Entity cmd = new Entity(7, 1, 19);
        Entity setcmd = new Entity(7, 1, 23);
        Entity length = new Entity(1, 1, 2);
        Entity typeEntity = new Entity(1, 1, type);
        Entity ranges = new Entity(1, 1, range);

        List<Entity> list = new ArrayList<>();
        list.add(cmd);
        list.add(setcmd);
        list.add(length);
        list.add(typeEntity);
        list.add(ranges);

        setByteDataToEnity(list, 0, true);
        byte[] cmdData = buildCmdData(list);

        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public boolean get_speed_unit() {
        try {
            // Item 19, the same id the speed-unit setter writes under command 19.
            byte[] data = getHudState(19);
            if (data == null)
                return false;
            L.e(VERSION_2 + "查询HUD速度单位=" + AesUtil.parseByte2HexStr(data));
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
    public boolean getBuzzerSwitch() {
        try {
            // Item 1, the same id that getHudSwitchCommand and setHudState's item-1 path write
            // under command 19.
            byte[] data = getHudState(1);
            if (data == null)
                return false;
            L.e(VERSION_2 + "查询HUD蜂鸣器开关=" + AesUtil.parseByte2HexStr(data));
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
