/*
 * Builds the byte frames for a head-up display and posts each one to BluetoothChatService's
 * DataHandler as an MSG_REQUEST message whose obj is the frame. Most builders describe a frame as
 * an ordered list of Entity items, each holding a kind code, a width and a value.
 * setByteDataToEnity turns each item into bytes, plus an optional length prefix; buildCmdData then
 * joins them in list order, and ToolUtil.getWriteData produces the bytes that are posted. The rest
 * fill a byte array by index, and the firmware methods (OTA, OBD, IAP) cut a file into numbered
 * packets, one per call. The public boolean methods build, log in hex, post, and return false when
 * building throws. Two static fields remember the last turn icon sent, shared by every instance
 * until clear() resets them.
 */
package com.example.bletohud.bleDevice.byteBuilder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Message;
import android.util.Base64;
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

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements BuildByteMethod for the V222 layout. An instance holds only the handler reference;
 * the turn-icon cache below is static, so all instances read and overwrite the same values.
 */
public class V222Builder implements BuildByteMethod {

    private final String VERSION_2 = "V222";
    /**
     * Receives every frame this class sends: each send obtains a Message with what = MSG_REQUEST,
     * stores the frame bytes in obj and calls sendToTarget, so the bytes are handed off to
     * wherever that handler runs rather than written by the caller.
     */
    BluetoothChatService.DataHandler dataHandler;

    /**
     * The handler must be non-null, because every send path calls obtainMessage on it without
     * checking.
     */
    public V222Builder(BluetoothChatService.DataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }

    //发送电话信息给HUD
    @Override
    public boolean sendPhoneNum(int sequ, String tel, int state, int type, int start_hour, int start_min, int duration) {
        // Any exception while building, including an encoding failure, is logged and turns into
        // false. A null frame is only logged, and the method still returns true without posting
        // anything.
        try {
            byte[] send = getPhoneNumInfo(sequ, tel, state, type, start_hour, start_min, duration);
            if (send != null) {
                L.e("V222发送电子号牌=" + AesUtil.parseByte2HexStr(send));
                Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                message.obj = send;
                message.sendToTarget();
            } else {
                L.e("V222发送电子号牌 结束");
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            L.e("V222发送电子号牌 异常" + e.getMessage());
        }
        return false;
    }


    /**
     * Frame layout: command 0x5b, then one sequence byte, the number as exactly 12 UTF-8 bytes,
     * state, type, start hour and start minute as one byte each, and the duration in two bytes.
     * One-byte fields keep only their low 8 bits, so a state of 300 is sent as 44.
     */
    private byte[] getPhoneNumInfo(int sequ, String tel, int state, int type, int start_hour, int start_min, int duration) throws UnsupportedEncodingException {
        L.e("V222发送电子号牌 开始");
        Entity cmdEntity = new Entity(7, 1, 0x5b);
        Entity sequEntity = new Entity(1, 1, sequ);
        // The 12 passed here does not set the field size. The flag 12 given to setByteDataToEnity
        // makes every string in this list exactly 12 bytes, padding with zeros or cutting, so a
        // 13-digit number loses its last digit.
        Entity telEntity = new Entity(2, 12, tel);
        Entity stateEntity = new Entity(1, 1, state);
        Entity typeEntity = new Entity(1, 1, type);
        Entity startHEntity = new Entity(1, 1, start_hour);
        Entity startMEntity = new Entity(1, 1, start_min);
        Entity durationEntity = new Entity(1, 2, duration);

        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(sequEntity);
        list.add(telEntity);
        list.add(stateEntity);
        list.add(typeEntity);
        list.add(startHEntity);
        list.add(startMEntity);
        list.add(durationEntity);

        // Flag 12 selects the fixed 12-byte string form. custom matters only for kind-6 images,
        // and this list has none.
        setByteDataToEnity(list, 12, true);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }




    /**
     * Direction code of the last icon sent in full; -1000 means nothing has been sent yet. It is
     * read and written only by the cached navigation frame and reset by clear().
     */
    static int remind_direction = -1000;//端上提供的转向图标
    /**
     * Base64 text of the last icon sent in full. A changed direction whose picture matches this
     * text is sent with the repeat marker instead of the image.
     */
    static String remind_direction_temp = "";//判断重复转向图标

    /**
     * Resets only the turn-icon cache, so the next cached navigation frame that has an image sends
     * the full picture again. Nothing is sent to the display, and the method always returns true.
     */
    @Override
    public boolean clear() {
        //清空所有信息
        remind_direction = -1000;
        remind_direction_temp = "";
        return true;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns the bytes as Base64 text. In this
     * class the result serves only as a comparison key for the icon cache and is never sent.
     */
    public static String bitmaptoString(Bitmap bitmap) {
        // 将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }


    //自定义导航信息
    @Override
    public byte[] sendCustomNavigationInformationWithDirection(int Direction, Bitmap imageData, int dis, String road, String nextRoad, int remainTime, int remainDistance, int currentSpeed) throws UnsupportedEncodingException {
        // The icon is first scaled by ToolUtil.getScallBitmap with arguments 0 and 60. Everything
        // after works on that scaled copy, so both the cache key and the image sent come from the
        // scaled picture.
        Bitmap tempBitmap = null;

        if (null != imageData) {
            tempBitmap = ToolUtil.getScallBitmap(imageData, 0, 60);
        }

        Entity cmdEntity = new Entity(7, 1, 0x40);
        Entity dirEntity = new Entity(1, 1, Direction);
        int length = 0;

        Entity lenEntity;
        Entity imageDataEntity;


        // Three image cases fill the same pair of fields. No image gives length 1 and a single 0
        // byte, a repeat gives length 1 and a single 1 byte, and a new icon gives its real byte
        // count followed by its encoding. So the frame always carries a 4-byte length and at least
        // one image byte.
        if (tempBitmap == null) {
            L.e("发送自定义导航信息", "照片为空，进入原始导航");
            lenEntity = new Entity(1, 4, 1);
            imageDataEntity = new Entity(1, 1, 0);
        } else {
            // When the direction code equals the last one sent, the picture is neither encoded nor
            // compared. The repeat marker goes out even if the picture itself has changed.
            if (Direction == remind_direction) {
                L.e("发送自定义导航信息", "发现相等");
                lenEntity = new Entity(1, 4, 1);
                imageDataEntity = new Entity(1, 1, 1);
            } else {
                // The direction changed, so the picture is compared by content. Example: direction
                // 2 with a new icon sets the cache to 2. Direction 5 with the same icon then
                // matches the stored text, sends the marker and leaves the cache at 2.
                String temp = bitmaptoString(tempBitmap);//将图转换成字符串
                boolean equals = remind_direction_temp.equals(temp);
                if (!equals) {
                    L.e("发送自定义导航信息", "发送新的转向照片");
                    // The cache changes only when the full image is sent, so a frame that carried
                    // only a marker never changes what counts as last sent.
                    remind_direction = Direction;
                    remind_direction_temp = temp;
                    // The byte count comes from ToolUtil.Bitmap2Bytes, the same call
                    // setByteDataToEnity makes for kind 8. This keeps the length field equal to
                    // the number of image bytes that follow it.
                    length = ToolUtil.Bitmap2Bytes(tempBitmap).length;//图片长度
                    lenEntity = new Entity(1, 4, length);
                    // Kind 8 with no attached length, because the 4-byte length entity just before
                    // it already carries the count.
                    imageDataEntity = new Entity(8, 0, tempBitmap);
                } else {
                    L.e("发送自定义导航信息", "虽然发现转向不一致");
                    lenEntity = new Entity(1, 4, 1);
                    imageDataEntity = new Entity(1, 1, 1);
                }
            }

        }


        Entity disEntity = new Entity(1, 4, dis);



        // Each road name is preceded by its UTF-8 byte count in one byte. A count above 255 keeps
        // only its low 8 bits, so a 260-byte name is announced as 4 while all 260 bytes still
        // follow.
        int nextLen = nextRoad.getBytes("UTF-8").length;
        Entity nextLenEntity = new Entity(1, 1, nextLen);
        Entity nextRoadEntity = new Entity(2, 0, nextRoad);

        int currentLen = road.getBytes("UTF-8").length;
        Entity currentLenEntity = new Entity(1, 1, currentLen);
        Entity roadEntity = new Entity(2, 0, road);
        // remainTime is in seconds and is split by kinds 3, 4 and 5. For 3725 s the frame carries
        // hours 1 in two bytes, minutes 62 - 60 = 2, and seconds 5.
        Entity hrEntity = new Entity(3, 2, remainTime);
        Entity minEntity = new Entity(4, 1, remainTime);//剩余多少分钟
        Entity secEntity = new Entity(5, 1, remainTime);//剩余多少秒钟
        Entity allDisEntity = new Entity(1, 4, remainDistance);
        Entity speedEntity = new Entity(1, 2, currentSpeed);
        // List order is wire order: buildCmdData joins the entity bytes exactly in the order they
        // are added.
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

        // Flag 0 leaves strings at their natural length. custom false would route kind-6 images
        // through ToolUtil.getNewBitmap, but this list has only a kind-8 image, which is encoded
        // as given.
        setByteDataToEnity(list, 0, false);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }




    //自定义导航信息，每次都发送转向图标
    @Override
    public byte[] sendCustomNavigationEvery(int Direction, Bitmap imageData, int dis, String road, String nextRoad, int remainTime, int remainDistance, int currentSpeed) throws UnsupportedEncodingException {
        // Same command 0x40 and field order as the cached variant, but it neither reads nor
        // updates the static icon cache. Every call that has an image carries the whole picture.
        Bitmap tempBitmap = null;
        if (null != imageData) {
            tempBitmap = ToolUtil.getScallBitmap(imageData, 0, 60);
        }

        Entity cmdEntity = new Entity(7, 1, 0x40);
        Entity dirEntity = new Entity(1, 1, Direction);
        int length = 0;

        Entity lenEntity;
        Entity imageDataEntity;
        // Without an image the frame still has a 4-byte length of 1 and a single 0 byte, the same
        // no-image form as the cached variant.
        if (tempBitmap == null) {
            L.e("发送自定义导航信息", "照片为空，进入原始导航");
            lenEntity = new Entity(1, 4, 1);
            imageDataEntity = new Entity(1, 1, 0);
        } else {
            L.e("发送自定义导航信息", "发送新的转向照片");
            length = ToolUtil.Bitmap2Bytes(tempBitmap).length;//图片长度
            lenEntity = new Entity(1, 4, length);
            imageDataEntity = new Entity(8, 0, tempBitmap);
        }
        Entity disEntity = new Entity(1, 4, dis);


        int nextLen = nextRoad.getBytes("UTF-8").length;
        Entity nextLenEntity = new Entity(1, 1, nextLen);
        Entity nextRoadEntity = new Entity(2, 0, nextRoad);

        int currentLen = road.getBytes("UTF-8").length;
        Entity currentLenEntity = new Entity(1, 1, currentLen);
        Entity roadEntity = new Entity(2, 0, road);
        Entity hrEntity = new Entity(3, 2, remainTime);
        Entity minEntity = new Entity(4, 1, remainTime);//剩余多少分钟
        Entity secEntity = new Entity(5, 1, remainTime);//剩余多少秒钟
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

        setByteDataToEnity(list, 0, false);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    //自定义定制摄像头提示信息
    @Override
    public byte[] sendCustomeCameraInformationWithType(int type, int distance, int limitSpeed, Bitmap cameraImage) throws UnsupportedEncodingException {
        // Command 0x41, then type (1 byte), distance (2 bytes), limit speed (1 byte) and the
        // image. Unlike the navigation frames there is no no-image form, so callers must supply a
        // bitmap.
        Entity cmdEntity = new Entity(7, 1, 0x41);
        Entity typeEntity = new Entity(1, 1, type);
        Entity distanceEntity = new Entity(1, 2, distance);
        Entity limitSpeedEntity = new Entity(1, 1, limitSpeed);
        Entity cameraImageEntity = new Entity(8, 0, cameraImage);
        // Once setByteDataToEnity has stored the image's byte count as this 4-byte prefix,
        // buildCmdData writes it directly ahead of the image bytes.
        cameraImageEntity.setAttachLent(4);//4个字节的长度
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
        // Fixed frame: command 0x42 followed by a two-byte zero.
        Entity cmdEntity = new Entity(7, 1, 0x42);
        Entity typeEntity = new Entity(1, 2, 0);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(typeEntity);
        setByteDataToEnity(list, 0, false);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    //发送道路信息
    @Override
    public byte[] sendRoadInfo(int[] backInfoArray, int[] seletedInfoArray) {
        // Only backInfoArray's size is written, as one byte. seletedInfoArray's entries follow
        // directly with no count of their own. Each entry keeps its low 8 bits, so 258 is sent as
        // 2.
        List<Entity> list = new ArrayList<>();
        Entity cmdEntity = new Entity(7, 1, 0x05);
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
            // Flag 1 and custom false make no difference here, because every entity in this list
            // is kind 1 or kind 7.
            setByteDataToEnity(list, 1, false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);

    }


    //发送车道图
    @Override
    public byte[] sendRoadImageWithPositionX(int positionX, int positionY, Bitmap imageData, boolean custom) throws UnsupportedEncodingException {
        // Command 0x03, X and Y as two bytes each, then the lane image as kind 6. With custom
        // false the bitmap first goes through ToolUtil.getNewBitmap with flag 1; with custom true
        // it is encoded as given. This method requests no length prefix for the image.
        Entity cmdEntity = new Entity(7, 1, 0x03);
        Entity positionXEntity = new Entity(1, 2, positionX);
        Entity positionYEntity = new Entity(1, 2, positionY);
        Entity imageDataEntity = new Entity(6, 0, imageData);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(positionXEntity);
        list.add(positionYEntity);
        list.add(imageDataEntity);

        setByteDataToEnity(list, 1, custom);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    //取消发送车道图
    @Override
    public byte[] sendCancleRoadImageWithPositionX(int positionX, int positionY, Bitmap imageData) throws UnsupportedEncodingException {
        // Command 0x04 with the position. The image is appended only when a bitmap is given, so a
        // null bitmap yields five bytes before wrapping: the command and two two-byte positions.
        L.e("=======", "sendCancleRoadImageWithPositionX");
        Entity cmdEntity = new Entity(7, 1, 0x4);
        Entity positionXEntity = new Entity(1, 2, positionX);
        Entity positionYEntity = new Entity(1, 2, positionY);
        Entity imageDataEntity = null;
        if (imageData != null) {
            imageDataEntity = new Entity(6, 0, imageData);
        }

        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(positionXEntity);
        list.add(positionYEntity);
        // The null test is repeated so the list never holds a null entry; setByteDataToEnity reads
        // each entity's kind and would throw on null.
        if (imageData != null) {
            list.add(imageDataEntity);
        }

        setByteDataToEnity(list, 1, false);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    //取消发送车道图
    @Override
    public byte[] cancelShowRoadImage() throws UnsupportedEncodingException {
        // Uses the same command 0x04 as the method above, but carries a single zero byte instead
        // of a position.
        Entity cmdEntity = new Entity(7, 1, 0x4);//0x4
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
        // Command 0x47 followed by a two-byte zero; deleteText posts this frame.
        Entity cmdEntity = new Entity(7, 1, 0x47);
        Entity dataEntity = new Entity(1, 2, 0);
        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(dataEntity);

        setByteDataToEnity(list, 0, false);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }


    //发送OBD
    public byte[] getOBDInfoData(String obd, int opt) throws UnsupportedEncodingException {
        // Command 0x0B, one option byte, then the OBD string in UTF-8 with neither a length prefix
        // nor a terminator.
        Entity cmdEntity = new Entity(7, 1, 0x0B);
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



    //发送胎压
    public byte[] getTPMSInfoData(int diretion) throws UnsupportedEncodingException {
        // Maps the caller's values 1 to 4 onto wire values 0 to 3. Any other input, including 0,
        // is sent as 0xff.
        Entity cmdEntity = new Entity(7, 1, 0x0D);
        int dir = 0xff;
        if (diretion == 1) {
            dir = 0;
        } else if (diretion == 2) {
            dir = 1;
        } else if (diretion == 3) {
            dir = 2;
        } else if (diretion == 4) {
            dir = 3;
        }
        Entity obdEntity = new Entity(1, 1, dir);

        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(obdEntity);

        setByteDataToEnity(list, 0, false);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    //查询速度调整比例
    public byte[] getSpeedRateData() throws UnsupportedEncodingException {
        // Query frame: command 0x50 with one zero byte. getSpeedRate posts it.
        Entity cmdEntity = new Entity(7, 1, 0x50);
        Entity obdEntity = new Entity(1, 1, 0);


        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(obdEntity);
        setByteDataToEnity(list, 0, false);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    //调整速度比例
    public byte[] getSetSpeedADJ(int level) throws UnsupportedEncodingException {

        // Command 0x10 with the level as one byte. getHudSpeedCommand builds the same bytes for
        // set_speed.
        Entity cmdEntity = new Entity(7, 1, 0x10);
        Entity levelEntity = new Entity(1, 1, level);


        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(levelEntity);
        setByteDataToEnity(list, 0, false);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    //查询HUD亮度等级
    public byte[] getLightLevelData() throws UnsupportedEncodingException {

        // Command 0x51 with a fixed parameter byte of 5. getLightLevel posts it.
        Entity cmdEntity = new Entity(7, 1, 0x51);
        Entity obdEntity = new Entity(1, 1, 5);


        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(obdEntity);
        setByteDataToEnity(list, 0, false);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    @Override
    public byte[] sendLightAdjust(int light) throws UnsupportedEncodingException {

        // Command 0x11 with the brightness as one byte, the same bytes getHudLightCommand builds
        // for set_light. This method returns the frame instead of posting it.
        Entity cmdEntity = new Entity(7, 1, 0x11);
        Entity obdEntity = new Entity(1, 1, light);


        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(obdEntity);
        setByteDataToEnity(list, 0, false);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }


    public byte[] getUSR_DATA(String diy) throws UnsupportedEncodingException {
        // Command 0xee followed by the raw UTF-8 text, byte for byte the same frame as
        // sendCustomData. sendDiyData posts this one.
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
        // Command 0xe0 with the state byte. The frame is returned to the caller and not posted
        // here.
        Entity cmdEntity = new Entity(7, 1, 0xe0);
        Entity obdEntity = new Entity(1, 1, state);

        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(obdEntity);
        setByteDataToEnity(list, 0, false);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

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

    /**
     * 发送当前时间给HUD
     */
    @Override
    public boolean sendTime() {
        // The frame bytes come entirely from Utils.getNewDateByte. A null result returns false and
        // nothing is posted.
        Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
        byte[] data = getDateByte();
        if (data == null) {
            return false;
        }
        L.e("V222发送时间=" + AesUtil.parseByte2HexStr(data));
        message.obj = data;
        message.sendToTarget();
        return true;
    }

    @Override
    public boolean sendText(String text, int x, int y, int size, byte[] color) {
        // Text frames use command byte 6; cancelShowText reuses the same builder with command 7.
        return sendText((byte) 6, text, x, y, size, color);
    }

    /**
     * Returns true once building completes, even if the frame is null. A textSzie outside 0 to 2,
     * a null text, or a colour array shorter than four bytes throws inside the builder and gives
     * false.
     */
    public boolean sendText(byte cmd, String text, int positionX, int positionY, int textSzie, byte[] color) {
        try {
            byte[] send = getNewTextInfo(cmd, text, positionX, positionY, textSzie, color);

            if (send != null) {
                L.e("V222发送文本指令=" + AesUtil.parseByte2HexStr(send));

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
    public boolean cancelShowText() {
        // Sends command 7 with empty text at 200,90, font index 2 and a fixed colour, so the frame
        // is the 10 header bytes plus the terminator.
        byte[] color = new byte[]{0, 0, (byte) 255, 0};
        return sendText((byte) 7, "", 200, 90, 2, color);
    }

    /**
     * Posts the 0x4c call frame from getNew2PhoneInfo. A null number throws inside the builder and
     * makes this method return false.
     */
    @Override
    public boolean sendPhoneWithName(int state, String number, String name) {
        try {
            byte[] send = getNew2PhoneInfo(state, number, name);

            if (send != null) {
                L.e("V222发送电话=" + AesUtil.parseByte2HexStr(send));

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
        // Splits the file into 4096-byte packets, rounding up: 10000 bytes gives two full packets
        // and one of 1808 bytes, so total is 3. num is zero-based and selects the packet this call
        // sends.
        int total = fileData.length / 4096;
        if (fileData.length % 4096 != 0) {
            total++;
        }

        L.e("正在发送第" + num + " 包数据");
        if (!upDateOta(num, total, fileData)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean sentHeart() {
        try {
            byte[] send = getNewHeartData();

            if (send != null) {
                L.e("V222发送心跳包=" + AesUtil.parseByte2HexStr(send));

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
    public boolean sendListCameraInformation(CamerasInfo[] camerasInfos) {

        //多摄像头
        byte[] cameraData = new byte[camerasInfos.length * 4];
        // Each camera becomes four bytes at offset i*4: type, two distance bytes, then speed, so
        // three cameras give 12 bytes. An empty array still sends a frame that holds only the
        // command byte.
        for (int i = 0; i < camerasInfos.length; i++) {
            int type = camerasInfos[i].getCameraType();
            int speed = camerasInfos[i].getCameraSpeed();
            int dis = camerasInfos[i].getCameraDistance();
            byte[] send = getCameraData(type, dis, speed);
            for (int n = 0; n < 4; n++) {
                cameraData[i * 4 + n] = send[n];
            }
        }
        try {
            byte[] send = null;
            // The list path wraps the camera bytes with command 0x1 through ToolUtil.getWriteData,
            // with no leading 4-byte length of its own.
            send = getNewCameraInfo(cameraData);
            if (send != null) {
                L.e("V222发送多摄像头信息=" + AesUtil.parseByte2HexStr(send));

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
    public boolean sendOneCameraInformation(int type, int dis, int speed) {

        // A single camera goes through getOldCameraInfo instead, which puts its own 4-byte length
        // first and finishes with ToolUtil.getOldWriteData rather than getWriteData.
        try {
            //单摄像头
            byte[] send = getOldCameraInfo(type, dis, speed);

            if (send != null) {
                L.e("V222发送单个摄像头信息=" + AesUtil.parseByte2HexStr(send));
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
    public boolean sendImg(Bitmap bmp) {
        // bmp must be non-null. getConfig is called before any check, and no exception is caught
        // in this method.
        Bitmap.Config config = bmp.getConfig();
        L.e("发送之前的图片格式: ", "" + config.name());

        // Bitmaps not already in RGB_565 are re-encoded as JPEG at quality 100 and decoded back as
        // RGB_565, but only on API 19 and above; older versions pass the bitmap on unchanged. JPEG
        // is lossy even at quality 100, so pixel values can shift slightly.
        if (config != Bitmap.Config.RGB_565 && Build.VERSION.SDK_INT >= 19) {
            ByteArrayOutputStream dataByte = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, dataByte);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            bmp = BitmapFactory.decodeByteArray(dataByte.toByteArray(), 0, dataByte.size(), opts);
        }

        // getNewImgByte centres the picture in a 320x160 area before encoding it.
        byte[] imgData = getNewImgByte(bmp);
        if (imgData != null) {
            L.e("V222发送图片=" + AesUtil.parseByte2HexStr(imgData));

            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = imgData;
            message.sendToTarget();

            return true;
        }
        return false;
    }

    @Override
    public boolean clearImg() {
        // Cancel frame: command 0x09, a zero position, and the single 0 byte given here as the
        // sixth byte.
        byte[] imgData = getNewCancelImg(new byte[]{0});
        if (imgData != null) {
            L.e("V222发送取消图片=" + AesUtil.parseByte2HexStr(imgData));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = imgData;
            message.sendToTarget();
            return true;
        }
        return false;
    }

    @Override
    public boolean sendNavigationInformationWithDirection(int dir, int dis, String road, String nextRoad, int time, int allDis, int speed) {
        byte[] send;
        try {
            // Plain navigation uses command 0 and is built by hand in getNewValueUTF8, with no
            // image. Only an encoding failure returns false. A null road or next road throws
            // NullPointerException, which this catch does not handle.
            send = getNewValueUTF8(dir, dis, road, nextRoad, time, allDis, speed);

            if (null != send) {
                L.e("发送导航信息给HUD1=" + AesUtil.parseByte2HexStr(send));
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
        byte[] data;
        try {
            // Posts the 0x51 brightness query. This method only sends it; nothing here reads a
            // reply.
            data = getLightLevelData();
            if (null == data) {
                return false;
            }
            L.e("V222发送查询HUD亮度等级=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();


            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return false;
    }

    @Override
    public boolean getSpeedRate() {
        byte[] data;
        try {
            // Posts the 0x50 speed-rate query; false only on a null frame or an encoding failure.
            data = getSpeedRateData();
            if (null == data) {
                return false;
            }
            L.e("V222发送查询速度调整比例=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();


            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return false;
    }

    @Override
    public boolean setSpeedAdj(int level) {
        byte[] data;
        try {
            // Posts the same 0x10 frame that set_speed sends, but catches only the encoding
            // exception.
            data = getSetSpeedADJ(level);
            if (null == data) {
                return false;
            }
            L.e("V222发送调整速度比例=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();


            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return false;
    }

    @Override
    public boolean getTPMSInfo(int diretion) {
        byte[] data;
        try {
            // Posts the 0x0D tyre query, with the wheel number mapped as in getTPMSInfoData.
            data = getTPMSInfoData(diretion);
            if (null == data) {
                return false;
            }
            L.e("V222发送查询胎压信息=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();


            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return false;
    }

    @Override
    public boolean getOBDInfo(String obd, int opt) {
        try {
            // Unlike most senders here, it catches every exception and prints the stack trace
            // instead of using L.
            byte[] send = getOBDInfoData(obd, opt);
            if (null == send) {
                return false;
            }

            L.e("V222发送查询OBD信息=" + AesUtil.parseByte2HexStr(send));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = send;
            message.sendToTarget();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean sendDiyData(String diy) {
        byte[] send;
        try {
            // Posts the 0xee text frame; a null string makes getBytes throw, which is caught and
            // turns into false.
            send = getUSR_DATA(diy);

            if (null == send) {
                return false;
            }

            L.e("V222发送自定义信息=" + AesUtil.parseByte2HexStr(send));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = send;
            message.sendToTarget();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean onGetPhoneNum(int index) {
        try {
            // Posts the 0x5A query for one stored entry, selected by index as a single byte.
            byte[] send = selectPhoneNumInfo(index);
            if (send != null) {
                L.e("V222查询电子号牌=" + AesUtil.parseByte2HexStr(send));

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
    public boolean sendRouteCalcu(Bitmap bitmap, int selectId, int length, String route, int time, int distance, int num_red, float cost) {

        try {
            // The route frame is built by hand in getRouteInfo. A null bitmap or route throws, and
            // the catch turns that into false.
            byte[] send = getRouteInfo(bitmap, selectId, length, route, time, distance, num_red, cost);
            if (send != null) {
                L.e("V222发送路线规划指令=" + AesUtil.parseByte2HexStr(send));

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
     * HUD状态设置
     *
     * @param i
     * @param command
     * @param language
     * @return
     */
    @Override
    public boolean setHudState(int i, int command, String language) {
        try {

            // getHudSetCommand returns null for setting 0x20 with an empty language, and that case
            // still returns true without posting anything. A null language with setting 0x20
            // throws and returns false.
            byte[] send = getHudSetCommand(i, command, language);

            if (send != null) {
                L.e("V222设置HUD状态指令=" + AesUtil.parseByte2HexStr(send));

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
     * Builds the 0x13 setting frame. For setting 0x1 the length is 2; for 0x20 it is the language
     * byte count plus a trailing zero; otherwise it is 1. Setting 0x1 is sent as its 5 bytes;
     * for the others byteData is reallocated below from language.
     */
    private byte[] getHudSetCommand(int i, int command, String language) throws UnsupportedEncodingException {
        // Example for setting 0x20 with "en": the length is 3, and the frame before wrapping is
        // 0x13, 0x20, 3, 'e', 'n', 0, six bytes in all. Setting 0x1 leaves its fifth byte at 0,
        // whereas getHudSwitchCommand puts a bit mask there.
        int length = 1;
        if (i == 0x20) {
            length = language.getBytes().length + 1;
        }
        if (i == 0x1)
            length = 2;
        byte cmdByte = 0x13;
        byte[] byteData = null;
        if (i == 0x1)

            byteData = new byte[5];
        else if (i == 0x20) {
            byteData = new byte[language.getBytes().length + 4];
            if (language == null || language.equals("")) {
                return null;
            }
        } else
            byteData = new byte[5];
        if (i == 0x1) {
            byte set_command = (byte) i;
            byte data_command = ToolUtil.intToByteArray(command);
            byteData[0] = cmdByte;
            byteData[1] = set_command;
            byteData[2] = (byte) length;
            byteData[3] = data_command;
            return ToolUtil.getWriteData(byteData);
        }
        // Past setting 0x1 the layout depends only on whether language is null. Null gives four
        // bytes ending in the command value. Otherwise the language bytes and a zero follow, and
        // command is ignored, even for settings other than 0x20.
        if (language == null)
            byteData = new byte[4];
        else
            byteData = new byte[language.getBytes().length + 4];
        if (language == null) {
            byte set_command = (byte) i;
            byte data_command = ToolUtil.intToByteArray(command);
            byteData[0] = cmdByte;
            byteData[1] = set_command;
            byteData[2] = (byte) length;
            byteData[3] = data_command;
        } else {

            byte set_command = (byte) i;
            byte length_byte = (byte) length;
            byte[] data_commands = language.getBytes("UTF-8");
            for (int j = 0; j < byteData.length - 1; j++) {
                if (j == 0) {
                    byteData[0] = cmdByte;

                } else if (j == 1) {
                    byteData[j] = set_command;

                } else if (j == 2) {
                    byteData[j] = length_byte;

                } else if (j > 2) {
                    byteData[j] = data_commands[j - 3];

                }
            }
            byteData[byteData.length - 1] = 0;//结束位

        }
        return ToolUtil.getWriteData(byteData);
    }


    /**
     * Layout: 0x12, the 4-byte image length, the image, selectId, the text length, the text, 0, a
     * 2-byte time, a 4-byte distance, the red-light count, and a 2-byte cost. The fixed parts add
     * up to 17 bytes. cost is truncated toward zero, so 12.7 is sent as 12.
     */
    private byte[] getRouteInfo(Bitmap bitmap, int selectId, int len, String route, int time, int distance, int num_red, float cost) throws UnsupportedEncodingException {
        byte[] byteTxt = route.getBytes("UTF-8");
        byte[] bitmapByte = ToolUtil.Bitmap2Bytes(bitmap);
        byte[] pic_len_data = ToolUtil.intToByteArray32(bitmapByte.length);
        int length = 17 + byteTxt.length + bitmapByte.length;
        Log.i("data======0", length + "  " + byteTxt.length + "  " + bitmapByte.length);
        byte[] byteData = new byte[length];
        byte byteCmd = 0x12;
        byte byteSelectId = ToolUtil.intToByteArray(selectId);
        // The text length counts the terminator and is kept in one byte, so text longer than 254
        // bytes wraps: 255 bytes of text announce 0.
        byte byteLen = (byte) (byteTxt.length + 1);
        byte[] byteTime = ToolUtil.intToByteArray16(time);
        byte[] byteDistance = ToolUtil.intToByteArray32(distance);
        byte byteNumByte = ToolUtil.intToByteArray(num_red);
        byte[] byteCost = ToolUtil.intToByteArray16((int) cost);
        Log.i("data======2", byteData.length + "  " + length);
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
                byteData[m] = byteTxt[m - 7 - bitmapByte.length];//此处导航描述
            } else if (m == 7 + bitmapByte.length + byteTxt.length) {
                byteData[m] = 0;
            } else if (m < 10 + bitmapByte.length + byteTxt.length) {//此处写时间
                byteData[m] = byteTime[m - byteTxt.length - bitmapByte.length - 8];
            } else if (m < 14 + bitmapByte.length + byteTxt.length) {//此处写距离
                byteData[m] = byteDistance[m - 10 - bitmapByte.length - byteTxt.length];
            } else if (m == 14 + bitmapByte.length + byteTxt.length) {
                byteData[m] = byteNumByte;
            } else {
                byteData[m] = byteCost[m - (15 + bitmapByte.length + byteTxt.length)];
            }
        }

        return ToolUtil.getWriteData(byteData);
    }

    /**
     * Query counterpart of getPhoneNumInfo: command 0x5A with only the sequence byte.
     */
    private byte[] selectPhoneNumInfo(int sequ) throws UnsupportedEncodingException {
        Entity cmdEntity = new Entity(7, 1, 0x5A);
        Entity sequEntity = new Entity(1, 1, sequ);

        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(sequEntity);

        setByteDataToEnity(list, 0, false);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    //发送HUD状态
    @Override
    public boolean showHudState(int i) {
        byte[] data;
        try {
            // Posts the 0x53 state query with the index as one byte. get_speed_unit and
            // getBuzzerSwitch build the same frame with fixed indices.
            data = getHudState(i);
            if (null == data) {
                return false;
            }
            L.e("V222查询HUD状态信息=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }

        return false;
    }

    @Override
    public boolean nextPage(int page) {
        byte[] data;
        try {
            // Posts command 0x14 with page as one byte; the page value keeps only its low 8 bits.
            data = getHudNextPage(page);
            if (null == data) {
                return false;
            }
            L.e("V222发送下一个或者上一个状态信息=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }

        return false;
    }


    @Override
    public boolean selectPage(String i) {
        byte[] data;
        try {
            // The page name goes out as text through getHudSelectPage. A null name throws
            // NullPointerException, which this catch does not handle.
            data = getHudSelectPage(i);
            if (null == data) {
                return false;
            }
            L.e("V222发送选择具体页面=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }

        return false;
    }

    @Override
    public boolean deleteText() {
        try {
            // Posts the 0x47 clear frame from clearText; any exception is printed and gives false.
            byte[] send = clearText();
            if (null == send) {
                return false;
            }

            L.e("V222发送清空文本信息=" + AesUtil.parseByte2HexStr(send));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = send;
            message.sendToTarget();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean upDateOBD(byte[] fileData, int num) {
        // Uses the same 4096-byte packet split as upDateOta; only the frame command differs, 0xf2
        // instead of 0xf0.
        int total = fileData.length / 4096;
        if (fileData.length % 4096 != 0) {
            total++;
        }

        L.e("正在发送OBD升级包第" + num + " 包数据");
        if (!upDateOBD(num, total, fileData)) {
            return false;
        }
        return true;
    }

    /**
     * Copies packet num into its own array: a shorter final packet when the file size is not a
     * multiple of 4096, otherwise a full one. num must lie between 0 and total - 1, because the
     * copy runs before the try and an index exception reaches the caller.
     */
    public boolean upDateOBD(int num, int total, byte[] fileData) {
        byte[] data = null;
        if (num == total - 1 && fileData.length % 4096 != 0) {
            data = new byte[fileData.length % 4096];
            for (int i = 0; i < fileData.length % 4096; i++) {
                data[i] = fileData[(num * 4096) + i];
            }

            L.e("最后一帧数据：", data.length + "===", AesUtil.parseByte2HexnStr(data, data.length));
        } else {
            data = new byte[4096];
            for (int i = 0; i < 4096; i++) {
                data[i] = fileData[(num * 4096) + i];
            }
        }
        try {
            L.e("total:" + total + ",num:" + num);
            // The packet number on the wire is num + 1, so the first packet is numbered 1 while
            // total stays the packet count.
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
        }
        return false;
    }


    @Override
    public boolean upDateIAP(byte[] fileData, int num) {
        // A negative num starts an IAP session instead of sending data: it sets DJBTManager's
        // isIAPUpdata flag and posts command 0xf5. A non-negative num sends that 1152-byte packet;
        // total rounds up, so 3000 bytes gives 3.
        if (num < 0) {
            DJBTManager.getInstance().isIAPUpdata = true;
            startIAP();
        } else {
            int packageSize = 1152;
            int total = (int) Math.ceil(fileData.length / (packageSize + 0.00));
            L.e("正在发送IAP升级包第" + num + " 包数据");
            if (!upDateIAP(num, total, fileData)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Posts command 0xf5 with a two-byte zero. It returns nothing, so callers cannot tell whether
     * a frame was posted.
     */
    public void startIAP() {
        Entity cmdEntity = new Entity(7, 1, 0xf5);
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
        byte[] send = ToolUtil.getWriteData(cmdData);
        if (send != null) {
            L.e("V222发送开始IAP升级=" + AesUtil.parseByte2HexStr(send));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = send;
            message.sendToTarget();
        }
    }

    /**
     * Every IAP packet is exactly 1152 bytes; a short final packet is padded with 0xff. For a
     * 3000-byte file, packet 2 holds 696 real bytes followed by 456 bytes of 0xff.
     */
    public boolean upDateIAP(int num, int total, byte[] fileData) {
        byte[] data = null;
        int packageSize = 1152;
        if (num == total - 1 && fileData.length % packageSize != 0) {
            data = new byte[packageSize];
            for (int i = 0; i < packageSize; i++) {
                if (i < fileData.length % packageSize) {
                    data[i] = fileData[(num * packageSize) + i];
                } else {
                    data[i] = (byte) 0xff;
                }
            }

            L.e("IAP最后一帧数据：", data.length + "===", AesUtil.parseByte2HexnStr(data, data.length));
        } else {
            data = new byte[packageSize];
            for (int i = 0; i < packageSize; i++) {
                data[i] = fileData[(num * packageSize) + i];
            }
        }
        try {
            L.e("total:" + total + ",num:" + num);
            // Unlike OTA and OBD, num is passed unchanged. getIAPInfo writes it as the frame
            // number and marks the last frame with 0xff 0xff.
            byte[] send = getIAPInfo(total, num, data);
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
        }
        return false;
    }

    /**
     * IAP数据帧：FW || 帧号（2个字节，低位在前，最后一帧为0XFF 0XFF） || 数据 || 0x0d 0x0a
     *
     * @param total
     * @param num
     * @param IAPData
     * @return
     */
    private byte[] getIAPInfo(int total, int num, byte[] IAPData) {

        // This builder alone returns its bytes with no ToolUtil write wrapper. A 1152-byte packet
        // gives a 1156-byte frame: two header bytes, two number bytes, the data, then 0x0d 0x0a.
        String header = "FW";
        byte[] headerByte = header.getBytes();
        // The two extra 2s cover the frame number and the closing 0x0d 0x0a.
        int dateLength = IAPData.length + headerByte.length + 2 + 2;//headerByte.length: fw的字节数组
        byte[] data = new byte[dateLength];

        for (int i = 0; i < data.length; i++) {

            if (i < headerByte.length) {
                data[i] = headerByte[i];
            } else if (i < headerByte.length + 2) {
                // The frame number is written low byte first, so num 258 becomes 0x02 0x01. Only
                // num at or past total - 1 gets 0xff 0xff.
                if (num < total - 1) {
                    if (i == headerByte.length)
                        data[i] = (byte) num;
                    if (i == headerByte.length + 1)
                        data[i] = (byte) (num >>> 8);
                } else {
                    if (i == headerByte.length)
                        data[i] = (byte) 0xff;
                    if (i == headerByte.length + 1)
                        data[i] = (byte) 0xff;
                }
            } else if (i < headerByte.length + 2 + IAPData.length) {
                data[i] = IAPData[i - headerByte.length - 2];
            } else if (i < dateLength) {
                if (i == dateLength - 2)
                    data[i] = 0x0d;
                if (i == dateLength - 1)
                    data[i] = 0x0a;
            }

        }
        return data;
    }

    /**
     * @param i
     * @return 0x15（指令标识）+1（当前字节后的长度）+...
     */
    private byte[] getHudSelectPage(String i) throws UnsupportedEncodingException {
        // Example: for "ab", lengthByte is 3 and the frame before wrapping is 0x15, 3, 'a', 'b',
        // 0. The loop stops one byte short so that the final byte stays the zero terminator.
        byte cmdEntity = 0x15;
        byte[] byteTxt = i.getBytes("UTF-8");
        int lengthByte = byteTxt.length + 1;
        byte[] byteData = new byte[2 + lengthByte];

        for (int j = 0; j < byteData.length - 1; j++) {
            if (j == 0) {
                byteData[0] = cmdEntity;
            } else if (j == 1) {
                byteData[1] = (byte) lengthByte;
            } else {
                byteData[j] = byteTxt[j - 2];
            }
        }
        byteData[byteData.length - 1] = 0;
        return ToolUtil.getWriteData(byteData);
    }

    private byte[] getHudNextPage(int page) throws UnsupportedEncodingException {
        // Command 0x14 followed by the page as one byte.
        Entity cmdEntity = new Entity(7, 1, 0x14);
        Entity sequEntity = new Entity(1, 1, page);

        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(sequEntity);

        setByteDataToEnity(list, 0, false);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    //发送Hud的状态
    public byte[] getHudState(int i) throws UnsupportedEncodingException {
        // Command 0x53 followed by the state index as one byte; the car and engine type queries
        // produce the same bytes for indices 0x15 and 0x16.
        Entity cmdEntity = new Entity(7, 1, 0x53);
        Entity sequEntity = new Entity(1, 1, i);

        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(sequEntity);

        setByteDataToEnity(list, 0, false);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * Joins the entity bytes in list order. The first entry contributes only its value bytes; each
     * later one contributes its attached length bytes, when set, and then its value bytes. Each
     * entity must already have its bytes from setByteDataToEnity, so that call must come first.
     * Each merge copies everything built so far, so the work grows with the square of the entry
     * count.
     */
    private byte[] buildCmdData(List<Entity> list) {
        byte[] cmdData = null;

        for (int i = 0; i < list.size(); i++) {
            // The first entry's attached length is never read. Every list in this class starts
            // with a kind-7 command byte, and setByteDataToEnity never attaches a length to kind
            // 7.
            if (i == 0) {
                cmdData = list.get(i).getArgsBytes();
            } else {
                if (list.get(i).getAttachLentBytes() != null)
                    cmdData = byteMerger(cmdData, list.get(i).getAttachLentBytes());
                cmdData = byteMerger(cmdData, list.get(i).getArgsBytes());
            }
        }

        return cmdData;
    }

    /**
     * Sets each entity's bytes from its kind code. Kind 1 is an integer of width 1, 2 or 4; kind 7
     * a single byte; kinds 3, 4 and 5 the hours (two bytes), minutes and seconds of a count of
     * seconds; kind 2 a UTF-8 string; kind 6 a lane image; kind 8 an image encoded as given. flag
     * is read only for strings and kind-6 images. Any other kind or width leaves the entity's
     * bytes unset.
     */
    private void setByteDataToEnity(List<Entity> list, int flag, boolean custom) throws UnsupportedEncodingException {
        for (Entity entity : list) {
            byte[] bytes = null;
            if (entity.argsType == 1) {
                // (byte)(int) keeps the low 8 bits, so 256 becomes 0 and -1 becomes 0xff.
                if (entity.argsLength == 1)
                    bytes = new byte[]{(byte) (int) entity.args};
                else if (entity.argsLength == 2)
                    bytes = ToolUtil.intToByteArray16((int) entity.args);
                else if (entity.argsLength == 4)
                    bytes = ToolUtil.intToByteArray32((int) entity.args);
            } else if (entity.argsType == 7) {
                bytes = new byte[]{(byte) (int) entity.args};
            } else if (entity.argsType == 3) {
                // Hours go out as two bytes, so more than 255 hours still fit; 100000 s gives 27.
                int hour = ((int) entity.args) / 3600;//给我秒

                bytes = ToolUtil.intToByteArray16(hour);
            } else if (entity.argsType == 4) {
                int hour = ((int) entity.args) / 3600;//给我秒
                // This is the minutes within the hour, so 3725 s gives 62 - 60 = 2. Java division
                // rounds toward zero, so -61 s gives hour 0 and minute -1, sent as 0xff, and the
                // seconds below are also -1.
                int minute = (((int) entity.args) / 60) - (60 * hour);
                bytes = new byte[]{(byte) minute};
            } else if (entity.argsType == 5) {
                int second = ((int) entity.args) % 60;//你告诉我秒
                bytes = new byte[]{(byte) second};
            } else if (entity.argsType == 2) {
                //处理字符串
                if (flag == 12) {
                    //处理字符串，固定12个字节
                    bytes = new byte[12];
                    // With flag 12 the byte count is fixed at 12 no matter what width the entity
                    // was built with.
                    byte[] bytesTemp = ((String) entity.args).getBytes("UTF-8");

                    // At most 12 bytes are copied, and a character can be cut mid-sequence. 'a'
                    // followed by four three-byte characters (13 bytes) keeps 'a', three whole
                    // characters and the first two bytes of the fourth.
                    for (int i = 0; i < 12; i++) {
                        if (i < bytesTemp.length) {
                            bytes[i] = bytesTemp[i];
                        } else {
                            bytes[i] = 0;
                        }
                    }

                    // On this fixed-width path any attached length is always 12.
                    if (entity.getAttachLent() == 1) {
                        byte[] temp = new byte[]{(byte) (bytes.length & 0xff)};
                        entity.setAttachLentBytes(temp);
                    } else if (entity.getAttachLent() == 4) {
                        byte[] temp = ToolUtil.intToByteArray32(bytes.length);
                        entity.setAttachLentBytes(temp);
                    }

                } else {
                    //普通的字符串
                    bytes = ((String) entity.args).getBytes("UTF-8");

                    // For strings, the width given at construction is ignored and the actual UTF-8
                    // byte count is used. An attached length may be 1 byte, which wraps above 255,
                    // or 4 bytes.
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
                // custom true sends the caller's bitmap untouched; otherwise ToolUtil.getNewBitmap
                // prepares it using flag.
                if (!custom) {
                    newBmp = ToolUtil.getNewBitmap((Bitmap) entity.args, flag);
                    L.e("车道图", "默认");
                } else {
                    newBmp = (Bitmap) entity.args;
                    L.e("车道图", "自定义");
                }
                bytes = ToolUtil.Bitmap2Bytes(newBmp);

                // Image kinds accept attached lengths of 2 or 4 bytes and strings accept 1 or 4.
                // Any other setting adds no prefix.
                if (entity.getAttachLent() == 2) {
                    byte[] temp = ToolUtil.intToByteArray16(bytes.length);
                    entity.setAttachLentBytes(temp);
                } else if (entity.getAttachLent() == 4) {
                    byte[] temp = ToolUtil.intToByteArray32(bytes.length);
                    entity.setAttachLentBytes(temp);
                }
            } else if (entity.argsType == 8) {
                bytes = ToolUtil.Bitmap2Bytes((Bitmap) entity.args);

                if (entity.getAttachLent() == 2) {
                    byte[] temp = ToolUtil.intToByteArray16(bytes.length);
                    entity.setAttachLentBytes(temp);
                } else if (entity.getAttachLent() == 4) {
                    L.e("位图大小=" + bytes.length);
                    byte[] temp = ToolUtil.intToByteArray32(bytes.length);
                    entity.setAttachLentBytes(temp);
                }
            }

            if (bytes != null)
                entity.setArgsBytes(bytes);

        }
    }

    /**
     * Returns a new array holding bt1 followed by bt2. Neither input is changed, and both must be
     * non-null.
     */
    public byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    public byte[] getDateByte() {
        return Utils.getNewDateByte();
    }

    private byte[] getNewTextInfo(byte cmd, String text, int positionX, int positionY, int textSzie, byte[] color) throws UnsupportedEncodingException {

        byte[] byteTxt = text.getBytes("UTF-8");
        // 10 = command + X (2) + Y (2) + font (1) + colour (4), then the text and the final zero
        // byte. The loop stops one short, so the last byte stays 0 as a terminator.
        int length = 10 + byteTxt.length + 1;
        byte[] byteData = new byte[length];
        byte byteCmd = cmd;
        byte[] bytePosX = ToolUtil.intToByteArray16(positionX);
        byte[] bytePosY = ToolUtil.intToByteArray16(positionY);
        // textSzie indexes this table, so only 0, 1 and 2 are valid, giving font codes 1, 2 and 3.
        byte[] byteFont = new byte[]{0x1, 0x2, 0x3};
        byte[] byteColor = null;

        // A null colour falls back to 0x00 0xff 0x00 0x00. A given array must hold at least four
        // bytes, and only the first four are used.
        if (color != null) {
            byteColor = color;
        } else {
            byteColor = new byte[]{0x0, (byte) 0xff, 0x0, 0x0};
        }

        for (int m = 0; m < byteData.length - 1; m++) {
            if (m == 0) {
                byteData[m] = byteCmd;
            } else if (m >= 1 && m < 3) {
                byteData[m] = bytePosX[m - 1];
            } else if (m >= 3 && m < 5) {
                byteData[m] = bytePosY[m - 3];
            } else if (m == 5) {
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
     * Layout: 0x4c, the state byte, the number bytes, a zero, then the name bytes; without a name,
     * a single zero takes the name's place. Number "123" with name "ab" gives 0x4c, state, '1',
     * '2', '3', 0, 'a', 'b'. The name has no terminator of its own.
     */
    private byte[] getNew2PhoneInfo(int state, String number, String name) throws UnsupportedEncodingException {
        byte[] name_s = null;
        int flag = 0;
        if (name != null && !"".equals(name)) {
            name_s = name.getBytes("UTF-8");
            flag = name_s.length;
        } else {
            flag = 1;
        }
        byte[] byteNameNum = number.getBytes("UTF-8");
        byte[] byteData = new byte[3 + flag + byteNameNum.length];
        byte byteState = ToolUtil.intToByteArray(state);
        byte byteCmd = 0x4c;
        for (int i = 0; i < byteData.length; i++) {
            if (i == 0) {
                byteData[i] = byteCmd;
            } else if (i == 1) {
                byteData[i] = byteState;
            } else if (i < byteNameNum.length + 2) {
                byteData[i] = byteNameNum[i - 2];
            } else if (i == byteNameNum.length + 2) {
                byteData[i] = 0;
            } else if (name_s == null) {
                byteData[i] = 0;
            } else {
                byteData[i] = name_s[i - byteNameNum.length - 3];
            }
        }
        byte[] data = ToolUtil.getWriteData(byteData);
        L.e("writeData:" + AesUtil.parseByte2HexStr(data));

        return data;
    }

    /**
     * Layout with command 0x0c: a 4-byte state, then the name (or the number when the name is null
     * or empty), and a closing zero.
     */
    private byte[] getNewPhoneInfo(int state, String number, String name) throws UnsupportedEncodingException {

        String nameNum = name;
        if (name == null || "".equals(name)) {
            nameNum = number;
        }

        byte[] byteNameNum = nameNum.getBytes("UTF-8");
        byte[] byteData = new byte[6 + byteNameNum.length];
        byte byteCmd = 0xc;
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
     * Same packet copy as upDateOBD. num must lie between 0 and total - 1, because the copy runs
     * outside the try and an index exception reaches the caller.
     */
    public boolean upDateOta(int num, int total, byte[] fileData) {

        byte[] data = null;
        if (num == total - 1 && fileData.length % 4096 != 0) {
            data = new byte[fileData.length % 4096];
            for (int i = 0; i < fileData.length % 4096; i++) {
                data[i] = fileData[(num * 4096) + i];
            }

            L.e("最后一帧数据：", data.length + "===", AesUtil.parseByte2HexnStr(data, data.length));
        } else {
            data = new byte[4096];
            for (int i = 0; i < 4096; i++) {
                data[i] = fileData[(num * 4096) + i];
            }
        }
        try {
            L.e("total:" + total + ",num:" + num);
            // As with OBD, the packet number on the wire is one-based, while total stays the count
            // of packets.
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
        }
        return false;
    }

    /**
     * Layout: 0xf0, a two-byte total, a two-byte packet number, the data, then the MD5 digest of
     * the data in the last 16 bytes, hence 21 = 1 + 2 + 2 + 16. A full 4096-byte packet makes 4117
     * bytes before ToolUtil.getWriteData.
     */
    private byte[] getOtaInfo(int total, int num, byte[] otaData) {

        byte[] byteData = new byte[21 + otaData.length];
        byte byteCmd = (byte) 0xf0;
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

    //OBD固件升级
    private byte[] getOBDInfo(int total, int num, byte[] otaData) {

        // Same layout and MD5 trailer as getOtaInfo, with command 0xf2.
        byte[] byteData = new byte[21 + otaData.length];
        byte byteCmd = (byte) 0xf2;//0xf2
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

    private byte[] getNewHeartData() {

        // The heartbeat is the fixed three bytes 0x02 0xff 0xff before ToolUtil.getWriteData, so
        // it takes no input.
        int dataLen = 3;
        byte[] byteData = new byte[dataLen];
        byte byteCmd = 0x2;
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
     * Four raw bytes with no command: type, a two-byte distance, then speed. Type and speed keep
     * only their low 8 bits.
     */
    private byte[] getCameraData(int type, int dis, int speed) {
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

    private byte[] getNewCameraInfo(byte[] cameraData) {

        byte[] byteData = new byte[1 + cameraData.length];
        byte byteCmd = 0x1;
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
     * Nine bytes: the 32-bit value 9, equal to this array's own size, then command 0x1, type, a
     * two-byte distance and speed.
     */
    private byte[] getOldCameraInfo(int type, int dis, int speed) {

        byte[] byteData = new byte[9];
        byte[] byteLen = ToolUtil.intToByteArray32(9);
        byte byteCmd = 0x1;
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

        // The image first goes through ToolUtil.getNewBitmap with flag 0, and the centring uses
        // that result's size. A 200x100 result gets offset 60,30; on any axis where the result is
        // at least 320 wide or 160 high, the offset is 0.
        Bitmap newBmp = ToolUtil.getNewBitmap(bmp, 0);

        // 在320x160的显示区域内居中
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

        // 5 covers the command and the two-byte X and Y; the encoded image follows with no length
        // field.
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
     * Only imgData[0] is read, as the sixth byte; clearImg passes {0}.
     */
    private byte[] getNewCancelImg(byte[] imgData) {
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
     * Same field order as the 0x40 custom frame without the image fields, but with command 0. The
     * fixed parts add up to 18 bytes, so road names of 3 and 4 bytes give a 25-byte array.
     */
    private byte[] getNewValueUTF8(int dir, int dis, String road, String nextRoad, int time, int allDis, int speed) throws UnsupportedEncodingException {
        byte byteCmd = 0;
        byte byteDir = (byte) dir;
        byte[] byteDis = ToolUtil.intToByteArray32(dis);

        byte[] byteNexRoad = nextRoad.getBytes("UTF-8");
        byte[] byteRoad = road.getBytes("UTF-8");
        int len = 7 + byteNexRoad.length + 1 + byteRoad.length + 2 + 1 + 1 + 4 + 2;//此len为最终的总字节数组长度
        byte[] byteData = new byte[len];
        // Same split of seconds as kinds 3 to 5 in setByteDataToEnity: 3725 gives 1 hour, 2
        // minutes and 5 seconds.
        int hour = time / 3600;
        int minute = (time / 60) - (60 * hour);
        int second = time % 60;
        byte[] byteHour = ToolUtil.intToByteArray16(hour);
        byte byteMinute = (byte) minute;
        byte byteSecond = (byte) second;
        // Each length byte keeps only the low 8 bits, but every road byte is still copied, so a
        // length byte of 4 can precede a 260-byte name.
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
                byteData[m] = byteNextRoadLen;
            } else if (m >= 7 && m < byteNexRoad.length + 7) {
                byteData[m] = byteNexRoad[m - 7];
            } else if (m == byteNexRoad.length + 7) {
                byteData[m] = byteRoadLen;
            } else if (m >= byteNexRoad.length + 8 && m < byteNexRoad.length + 8 + byteRoad.length) {//写道路名
                byteData[m] = byteRoad[m - (byteNexRoad.length + 8)];
            } else if (m >= byteNexRoad.length + 8 + byteRoad.length && m < byteNexRoad.length + 10 + byteRoad.length) {//写剩余时间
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


    @Override
    public boolean set_switch_one(int what_switch, boolean is_open) {
        try {

            // Posts the five-byte switch frame from getHudSwitchCommand, which takes no string and
            // so cannot fail on encoding.
            byte[] send = getHudSwitchCommand(what_switch, is_open);

            if (send != null) {
                L.e("V222设置HUD状态开关指令=" + AesUtil.parseByte2HexStr(send));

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
     * 设置开关的组装指令  0x13||0x1||0x2||state||bit
     *
     * @param what_switch
     * @param is_open
     * @return
     */
    private byte[] getHudSwitchCommand(int what_switch, boolean is_open) {
        byte[] byteData = new byte[5];//0x13||0x1||0x2||state||bit
        byte cmdByte = 0x13;
        byte set_command = 0x01;
        byte data_length = 0x02;
        int data_int = is_open ? 1 : 0;
        byte data_commands = (byte) data_int;
        // Math.pow gives a double, and the cast keeps only the low 8 bits. Switch 3 gives 8 and
        // switch 7 gives 0x80. Switches 8 to 30, and any negative switch, give 0.
        byte data_mask = (byte) Math.pow(2, what_switch);
        byteData[0] = cmdByte;
        byteData[1] = set_command;
        byteData[2] = data_length;
        byteData[3] = data_commands;
        byteData[4] = data_mask;

        return ToolUtil.getWriteData(byteData);

    }

    @Override
    public boolean set_speed(int int_speed) {
        try {

            // Sends 0x10 with the level byte, the same bytes as setSpeedAdj.
            byte[] send = getHudSpeedCommand(int_speed);

            if (send != null) {
                L.e("V222设置HUD状态速度比例指令=" + AesUtil.parseByte2HexStr(send));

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

    //设置速度

    private byte[] getHudSpeedCommand(int int_speed) {
        // Catches the encoding exception itself, so the method declares none; the frame equals
        // getSetSpeedADJ's.
        Entity cmdEntity = new Entity(7, 1, 0x10);
        Entity levelEntity = new Entity(1, 1, int_speed);


        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(levelEntity);
        try {
            setByteDataToEnity(list, 0, false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    //设置亮度

    @Override
    public boolean set_light(int light) {
        try {

            byte[] send = getHudLightCommand(light);

            if (send != null) {
                L.e("V222设置HUD状态亮度比例指令=" + AesUtil.parseByte2HexStr(send));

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

    private byte[] getHudLightCommand(int light) {
        // Same bytes as sendLightAdjust: 0x11 followed by the brightness byte.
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
    //设置距离单位

    @Override
    public boolean set_dis_unit(int unit) {
        try {

            byte[] send = getHudDisunitCommand(unit);

            if (send != null) {
                L.e("V222设置HUD状态距离单位指令=" + AesUtil.parseByte2HexStr(send));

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

    private byte[] getHudDisunitCommand(int unit) throws UnsupportedEncodingException {
        // 0x13 || 0x12 || unit || "km" 或者 "mile"
        Entity cmdEntity = new Entity(7, 1, 0x13);//开始0x13
        Entity setcmdEntity = new Entity(7, 1, 0x12);
        Entity len = new Entity(1, 1, unit);


        int len_temp = 0;
        String str_temp = "";
        // unit 0 selects "km" and any other value "mile"; unit itself also goes out as one byte.
        // The string has no length prefix or terminator, so km gives 0x13 0x12 0x00 'k' 'm'.
        if (unit == 0) {
            str_temp = "km";
            len_temp = str_temp.getBytes("UTF-8").length;
        } else {
            str_temp = "mile";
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


    //速度单位
    @Override
    public boolean set_speed_unit(int unit) {
        try {

            byte[] send = getHudSpeedunitCommand(unit);

            if (send != null) {
                L.e("V222设置HUD状态速度单位指令=" + AesUtil.parseByte2HexStr(send));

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

    private byte[] getHudSpeedunitCommand(int unit) throws UnsupportedEncodingException {
        // 0x13 || 0x13 || unit || "km/h" 或者 "mile/h"
        Entity cmdEntity = new Entity(7, 1, 0x13);//开始0x13
        Entity setcmdEntity = new Entity(7, 1, 0x13);
        Entity len = new Entity(1, 1, unit);


        int len_temp = 0;
        String str_temp = "";
        // unit 0 selects "km/h" and any other value "mile/h", again with no length prefix or
        // terminator after the unit byte.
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

    //温度单位

    @Override
    public boolean set_temp_unit(int unit) {
        try {

            byte[] send = getHudTempunitCommand(unit);

            if (send != null) {
                L.e("V222设置HUD状态温度单位指令=" + AesUtil.parseByte2HexStr(send));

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

    private byte[] getHudTempunitCommand(int unit) throws UnsupportedEncodingException {
        // 0x13 || 0x14 || unit || "°C"或者"°F"
        Entity cmdEntity = new Entity(7, 1, 0x13);//开始0x13
        Entity setcmdEntity = new Entity(7, 1, 0x14);
        Entity len = new Entity(1, 1, unit);


        int len_temp = 0;
        String str_temp = "";
        if (unit == 0) {
            // The degree sign takes two bytes in UTF-8, so each unit string is 3 bytes; unit 0
            // selects Celsius and any other value Fahrenheit.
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

    //语言

    @Override
    public boolean set_language(String language) {
        try {

            byte[] send = getHudLanguage(language);

            if (send != null) {
                L.e("V222设置HUD状态语言指令=" + AesUtil.parseByte2HexStr(send));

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

    private byte[] getHudLanguage(String language) throws UnsupportedEncodingException {
        // 0x13 || 0x20 || 长度 || 语言 || 0x0
        Entity cmdEntity = new Entity(7, 1, 0x13);//开始0x13
        Entity setcmdEntity = new Entity(7, 1, 0x20);

        // len counts the UTF-8 bytes plus the closing 0x0 added as the last entity. "en" gives
        // 0x13 0x20 0x03 'e' 'n' 0x00, the same layout getHudSetCommand builds for setting 0x20.
        int len = language.getBytes("UTF-8").length + 1;
        Entity lenEntity = new Entity(1, 1, len);//长度
        Entity dataEntity = new Entity(2, len, language);
        Entity endEntity = new Entity(7, 1, 0x0);


        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(setcmdEntity);
        list.add(lenEntity);
        list.add(dataEntity);
        list.add(endEntity);

        setByteDataToEnity(list, 0, true);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    //时区


    @Override
    public boolean set_time_zone(int zone) {
        try {

            byte[] send = getZoneByte(zone);

            if (send != null) {
                L.e("V222设置HUD时区指令=" + AesUtil.parseByte2HexStr(send));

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

    private byte[] getZoneByte(int zone) throws UnsupportedEncodingException {
        // 0x13 || 0x21 || 0x1 || 12+时区
        Entity cmdEntity = new Entity(7, 1, 0x13);//开始0x13
        Entity controlEntity = new Entity(7, 1, 0x21);
        Entity lenEntity = new Entity(1, 1, 0x1);//长度
        // The zone is offset by 12 before the one-byte cast, so zone -8 is sent as 4 and zone 8 as
        // 20.
        int zong_int = 12 + zone;
        Entity ZoneEntity = new Entity(1, 1, zong_int);


        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(controlEntity);
        list.add(lenEntity);
        list.add(ZoneEntity);

        setByteDataToEnity(list, 0, true);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    //发图片和文字
    //0x22 || 持续时间（2个字节） || （0x0 || 长度  || 字符串 || 0x0 ）或者 ( 0x1 || 长度（4个字节） || 照片) ...

    @Override
    public boolean sendMessage(List<HUDMessage> message, int duration) {
        try {

            byte[] send = getMessageByte(message, duration);

            if (send != null) {
                L.e("V222设置HUD图形并茂的指令=" + AesUtil.parseByte2HexStr(send));

                Message msg = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
                msg.obj = send;
                msg.sendToTarget();
            }

            return true;
        } catch (Exception e) {
            L.e(e);
        }
        return false;
    }

    /**
     * Command 0x22 and a two-byte duration, then per item a type byte of 0 or 1. A text item adds
     * a two-byte length that counts its closing zero, the UTF-8 bytes and 0x0, so "hi" adds 0, 3,
     * 'h', 'i', 0. An image item adds a 32-bit byte count and its encoding. Flag 1 affects none of
     * these entities.
     */
    public byte[] getMessageByte(List<HUDMessage> message, int duration) throws UnsupportedEncodingException {
        List<Entity> list = new ArrayList<>();
        L.e("=======", "sendCancleRoadImageWithPositionX");
        Entity cmdEntity = new Entity(7, 1, 0x22);
        list.add(cmdEntity);
        //持续时间
        Entity durationEntity = new Entity(1, 2, duration);
        list.add(durationEntity);

        for (int i = 0; i < message.size(); i++) {
            // （0x0 || 长度  || 字符串 || 0x0 ）或者 ( 0x1 || 长度 || 照片) ....

            // 文字类型的装配
            if (message.get(i).getType() == HUDMessage.TEXT) {
                // Any item whose type is not HUDMessage.TEXT is handled as an image.
                Entity intTypeEntity = new Entity(1, 1, 0);
                String text_message = message.get(i).getText_message();
                int length = text_message.getBytes("UTF-8").length + 1;
                Entity lengthEntity = new Entity(1, 2, length);
                Entity dataEntity = new Entity(2, length - 1, text_message);
                Entity zeroEntity = new Entity(7, 1, 0x0);
                list.add(intTypeEntity);
                list.add(lengthEntity);
                list.add(dataEntity);
                list.add(zeroEntity);


            } else {
                // 图片类型的装配
                Entity intTypeEntity = new Entity(1, 1, 1);
                Bitmap bitmap_message = message.get(i).getBmp();
                // The image gets the 32-bit byte count of its encoding ahead of it.
                Entity imageDataEntity = new Entity(8, 0, bitmap_message);
                imageDataEntity.setAttachLent(4);

                list.add(intTypeEntity);
                list.add(imageDataEntity);
            }
        }

        setByteDataToEnity(list, 1, false);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }


    //设置车辆类型
    private byte[] getCarTypeCommand(int type) throws UnsupportedEncodingException {
        // Setting 0x15 with an explicit length byte of 1 and the type byte.
        Entity cmdEntity = new Entity(7, 1, 0x13);
        Entity setcmdEntity = new Entity(7, 1, 0x15);
        Entity lenEntity = new Entity(1, 1, 1);
        Entity typeEntity = new Entity(1, 1, type);


        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(setcmdEntity);
        list.add(lenEntity);
        list.add(typeEntity);

        setByteDataToEnity(list, 0, true);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    //设置车辆类型
    @Override
    public boolean setCarType(int type) {
        try {

            byte[] send = getCarTypeCommand(type);

            if (send != null) {
                L.e("V222设置汽车类型的指令=" + AesUtil.parseByte2HexStr(send));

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
    public boolean getCarInfo() {
        try {

            byte[] send = getCarTypeCommandInfo();

            if (send != null) {
                L.e("V222获取汽车类型命令=" + AesUtil.parseByte2HexStr(send));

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

    private byte[] getCarTypeCommandInfo() throws UnsupportedEncodingException {
        // Command 0x53 followed by setting code 0x15 with no length byte, the same bytes as
        // getHudState(0x15).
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
     * 设置发动机类型
     *
     * @param type
     * @return
     */
    @Override
    public boolean setEngineType(int type) {
        try {

            byte[] send = getEngineTypeCommand(type);

            if (send != null) {
                L.e("V222设置发动机类型的指令=" + AesUtil.parseByte2HexStr(send));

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
    public boolean getEngineInfo() {
        try {

            byte[] send = getEngineCommandInfo();

            if (send != null) {
                L.e("V222获取发动机类型命令=" + AesUtil.parseByte2HexStr(send));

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

    private byte[] getEngineCommandInfo() throws UnsupportedEncodingException {
        // The same query pattern for setting 0x16, equal to getHudState(0x16).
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
        // Setting 0x16 with a length byte of 1 and the type byte.
        Entity cmdEntity = new Entity(7, 1, 0x13);
        Entity setcmdEntity = new Entity(7, 1, 0x16);
        Entity lengthEntity = new Entity(1, 1, 1);
        Entity typeEntity = new Entity(1, 1, type);


        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(setcmdEntity);
        list.add(lengthEntity);
        list.add(typeEntity);

        setByteDataToEnity(list, 0, true);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    //发送hud调整反面角度信息
    @Override
    public boolean setAdjustReflector(int type, int range) {
        // Posts without logging; returns false only for an encoding failure or a null frame.
        byte[] send;
        try {
            send = getAdjustReflectorData(type, range);
            if (null == send) {
                return false;
            }

            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = send;
            message.sendToTarget();

            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return false;
    }

    private byte[] getAdjustReflectorData(int type, int range) throws UnsupportedEncodingException {
        // Setting 0x17 carries two bytes, type and range, which is why the length byte is 2.
        Entity cmdEntity = new Entity(7, 1, 0x13);
        Entity setcmdEntity = new Entity(7, 1, 0x17);
        Entity lengthEntity = new Entity(1, 1, 2);
        Entity typeEntity = new Entity(1, 1, type);
        Entity rangeEntity = new Entity(1, 1, range);

        List<Entity> list = new ArrayList<>();
        list.add(cmdEntity);
        list.add(setcmdEntity);
        list.add(lengthEntity);
        list.add(typeEntity);
        list.add(rangeEntity);

        setByteDataToEnity(list, 0, true);

        byte[] cmdData = buildCmdData(list);
        return ToolUtil.getWriteData(cmdData);
    }

    /**
     * 获取低压预警值
     *
     * @return
     */
    @Override
    public boolean getVoltageWarningThresholdValue() {
        // The four threshold pairs share one scheme: 0x32 with an item code asks for a value, and
        // 0x33 with the same code and a two-byte value sets it. Codes 0 to 3 are used by the
        // voltage, water temperature, rotation rate and speed methods in that order.
        try {

            Entity cmdEntity = new Entity(7, 1, 0x32);
            Entity setcmdEntity = new Entity(7, 1, 0);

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
        }
        return false;
    }

    @Override
    public boolean setVoltageWarningThresholdValue(double voltage) {
        try {

            Entity cmdEntity = new Entity(7, 1, 0x33);
            Entity setcmdEntity = new Entity(7, 1, 0x0);
            // Voltage goes out in thousandths and the cast drops any fraction, so 12.5 gives 12500
            // and 12.3456 gives 12345.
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
        }
        return false;
    }

    /**
     * 获取水温预警值
     *
     * @return
     */
    @Override
    public boolean getWaterTemperatureWarningThresholdValue() {
        try {

            Entity cmdEntity = new Entity(7, 1, 0x32);
            Entity setcmdEntity = new Entity(7, 1, 0x1);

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
        }
        return false;
    }

    @Override
    public boolean setWaterTemperatureWarningThresholdValue(int temperature) {
        try {

            Entity cmdEntity = new Entity(7, 1, 0x33);
            Entity setcmdEntity = new Entity(7, 1, 0x1);
            // Temperature is sent as given in two bytes, without the scaling applied to voltage.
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
        }
        return false;
    }

    /**
     * 转速
     *
     * @return
     */

    @Override
    public boolean getRotationRateWarningThresholdValue() {
        try {

            Entity cmdEntity = new Entity(7, 1, 0x32);
            Entity setcmdEntity = new Entity(7, 1, 0x2);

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
        }
        return false;
    }

    @Override
    public boolean setRotationRateWarningThresholdValue(int rotationRate) {
        try {

            Entity cmdEntity = new Entity(7, 1, 0x33);
            Entity setcmdEntity = new Entity(7, 1, 0x2);
            // The rotation rate is sent unscaled in two bytes under item code 2.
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
        }
        return false;
    }

    @Override
    public boolean getSpeedWarningThresholdValue() {
        try {

            Entity cmdEntity = new Entity(7, 1, 0x32);
            Entity setcmdEntity = new Entity(7, 1, 0x3);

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
        }
        return false;
    }

    @Override
    public boolean setSpeedWarningThresholdValue(int speed) {
        try {

            Entity cmdEntity = new Entity(7, 1, 0x33);
            Entity setcmdEntity = new Entity(7, 1, 0x3);
            // The speed threshold is sent unscaled in two bytes under item code 3.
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
        }
        return false;
    }

    //查询速度单位
    @Override
    public boolean get_speed_unit() {
        // Sends the 0x53 state query with index 0x13; this method only sends it, and nothing here
        // reads a reply.
        byte[] data;
        try {
            //获取Hud的第19个状态
            data = getHudState(0x13);
            if (null == data) {
                return false;
            }
            L.e("V222查询HUD速度单位=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return false;
    }

    //返回蜂鸣器开关

    @Override
    public boolean getBuzzerSwitch() {
        // Sends the 0x53 state query with index 0x01. The return value reports only whether the
        // frame was posted.
        byte[] data;
        try {
            //获取Hud的第1个状态
            data = getHudState(0x01);
            if (null == data) {
                return false;
            }
            L.e("V222查询HUD蜂鸣器开关=" + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage(BluetoothChatService.MSG_REQUEST);
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return false;
    }



}
