/*
 * Passes display and settings commands for a Bluetooth HUD to a replaceable byte builder, and
 * refuses each command unless a builder is set and, for almost all of them, the chat service
 * reports STATE_CONNECTED. Most methods hand their arguments to the builder and return its
 * boolean. A second group gets raw bytes back from the builder and posts them as MSG_REQUEST
 * messages to the shared data handler. Navigation updates can also run as a background resend
 * loop: the send methods write the latest values into volatile fields, the loop reads them on each
 * pass, and direction 255 stops it. setDataBuilder must be called before any command can succeed.
 */
package com.example.bletohud.bleDevice;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.example.bletohud.bleDevice.bean.HUDMessage;
import com.example.bletohud.bleDevice.byteBuilder.V221Builder;
import com.example.bletohud.bleDevice.listener.OnAbsGetDataListener;
import com.example.bletohud.bleDevice.log.L;
import com.example.bletohud.bleDevice.utils.AesUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Sender {

    /**
     * Used by the guarded methods to read getState(). sendDiyData and showHudState also store
     * their reply listener on it.
     */
    BluetoothChatService mChatService;
    /**
     * 给byte[]赋值的类
     */

    BuildByteMethod dataBuilder;
    /**
     * 发送消息的类
     */

    BluetoothChatService.DataHandler dataHandler;

    /**
     * dataBuilder starts out null here, so every command returns false until setDataBuilder
     * supplies one.
     */
    public Sender(BluetoothChatService mChatService, BluetoothChatService.DataHandler dataHandler) {
        this.mChatService = mChatService;
        this.dataHandler = dataHandler;
    }

    /**
     * The resend loop reads this field on each pass, so replacing the builder while a loop runs
     * changes which builder the loop sends through.
     */
    public void setDataBuilder(BuildByteMethod dataBuilder) {
        this.dataBuilder = dataBuilder;
    }

    public BuildByteMethod getDataBuilder() {
        return dataBuilder;
    }


    /**
     * Like nearly every method here, it refuses to send unless the chat service reports
     * STATE_CONNECTED and a builder is set, and returns false in either case instead of throwing.
     */
    public boolean setPhoneNum(int sequ, String tel, int state, int type, int start_hour, int start_min, int duration) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
            return false;

        if (dataBuilder == null)
            return false;

        // The log only records whether the builder is a V221Builder; the call below goes to
        // whichever builder is set.
        Log.i("电子号牌", "setPhoneNum" + (dataBuilder instanceof V221Builder));
        return dataBuilder.sendPhoneNum(sequ, tel, state, type, start_hour, start_min, duration);
    }

    /**
     * 发送路线导航结果
     *
     * @param bitmap
     * @param selectId
     * @param length
     * @param route
     * @param time
     * @param distance
     * @param num_red
     * @param cost
     * @return
     */
    public boolean sendRouteResult(Bitmap bitmap, int selectId, int length, String route, int time, int distance, int num_red, float cost) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
            return false;

        if (dataBuilder == null)
            return false;

        Log.i("路线规划", "sendRouteResult");
        // The bitmap, route text and cost pass through unchanged; building the bytes is left to
        // the builder's sendRouteCalcu.
        return dataBuilder.sendRouteCalcu(bitmap, selectId, length, route, time, distance, num_red, cost);
    }

    /**
     * 设置hud显示的模式
     *
     * @param i
     * @return
     */
    public boolean setHudState(int i, int command, String language) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
            return false;

        if (dataBuilder == null)
            return false;

        Log.i("设置hud状态", "setHudState");
        // command and language are forwarded along with the mode value i, so the builder decides
        // how the three combine into one request.
        return dataBuilder.setHudState(i, command, language);
    }

    /**
     * 设置开关状态
     *
     * @param witch
     * @param isOpen
     * @return
     */
    public boolean setHudSwitch(int witch, boolean isOpen) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
            return false;

        if (dataBuilder == null)
            return false;

        Log.i("设置hud开关状态", "setHudSwitch");
        // setSwitchOpen further down makes this same set_switch_one call without the log line.
        return dataBuilder.set_switch_one(witch, isOpen);
    }


    /**
     * 清除状态
     *
     * @return
     */
    public boolean clearState() {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
            return false;

        if (dataBuilder == null)
            return false;

        Log.i("设置hud开关状态", "setHudSwitch");
        // Returns whatever the builder's clear() reports. The log line above reuses the
        // setHudSwitch tags.
        return dataBuilder.clear();
    }


    /**
     * 发送同步的时间
     */
    public boolean sendTime() {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
            return false;

        if (dataBuilder == null)
            return false;
        // No value is passed, so the time sent is produced inside the builder's sendTime.
        return dataBuilder.sendTime();
    }


    /**
     * 发送文字
     */
    public boolean sendText(String text, int positionX, int positionY, int textSize, byte[] color) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
            return false;

        if (dataBuilder == null)
            return false;
        // color is handed over as given; its length and byte layout are whatever the builder's
        // sendText expects.
        return dataBuilder.sendText(text, positionX, positionY, textSize, color);
    }


    /**
     * 取消显示文字
     */
    public boolean cancelShowText() {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
            return false;

        if (dataBuilder == null)
            return false;
        // This goes to the builder's cancelShowText, a separate call from the deleteText that
        // clearText uses.
        return dataBuilder.cancelShowText();
    }


    public boolean sendPhoneWithName(int state, String number, String name) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
            return false;

        if (dataBuilder == null)
            return false;
        // state, number and name are forwarded in that order; no check is made here on an empty or
        // null name.
        return dataBuilder.sendPhoneWithName(state, number, name);
    }

    /**
     * OTA升级
     */
    public boolean upDateOta(byte[] fileData, int num) {
        // The upgrade calls skip the STATE_CONNECTED check and only require a builder, so they are
        // attempted even when the service reports some other state.
        if (dataBuilder == null)
            return false;
        return dataBuilder.upDateOta(fileData, num);
    }

    public boolean upDateOBD(byte[] fileData, int num) {
        if (dataBuilder == null)
            return false;
        // Same builder-only guard as upDateOta, with the data going to the builder's upDateOBD.
        return dataBuilder.upDateOBD(fileData, num);
    }

    public boolean upDateIAP(byte[] fileData, int num) {
        if (dataBuilder == null)
            return false;
        // Same builder-only guard as upDateOta, with the data going to the builder's upDateIAP.
        return dataBuilder.upDateIAP(fileData, num);
    }

    /**
     * 心跳
     */
    public boolean sentHeart() {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
            return false;

        if (dataBuilder == null)
            return false;

        // While not connected this returns false instead of throwing, so a caller sending
        // heartbeats on a timer sees each missed beat as a false result.
        return dataBuilder.sentHeart();
    }

    /**
     * 删除文字
     */

    public boolean clearText() {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
            return false;

        if (dataBuilder == null)
            return false;
        // Goes through the builder's deleteText, not the cancelShowText used above.
        return dataBuilder.deleteText();
    }


    /**
     * 发送多个相机信息
     *
     * @param camerasInfos
     * @return
     */
    public boolean sendListCameraInformation(CamerasInfo[] camerasInfos) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
            return false;

        if (dataBuilder == null)
            return false;
        // The whole array goes to the builder in one call; sendOneCameraInformation below covers a
        // single camera with plain ints.
        return dataBuilder.sendListCameraInformation(camerasInfos);
    }

    /**
     * @param type
     * @param dis
     * @param speed
     * @return
     */
    public boolean sendOneCameraInformation(int type, int dis, int speed) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
            return false;

        if (dataBuilder == null)
            return false;
        // type, dis and speed are passed unchanged; their units and ranges are the builder's to
        // decide.
        return dataBuilder.sendOneCameraInformation(type, dis, speed);
    }


    /**
     * 发送图片
     *
     * @param bmp
     * @return
     */
    public boolean sendImg(Bitmap bmp) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
            return false;

        if (dataBuilder == null)
            return false;
        // A null bitmap is not rejected here, so any handling of it falls to the builder.
        return dataBuilder.sendImg(bmp);
    }

    /**
     * 清除图片
     *
     * @return
     */
    public boolean clearImg() {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
            return false;

        if (dataBuilder == null)
            return false;
        // Delegates to clearImg; cancelShowRoadImage further down uses a separate byte-returning
        // builder call.
        return dataBuilder.clearImg();
    }


    /**
     * 调节亮度
     *
     * @return
     */
    public boolean sendLightAdjust(int light) {
        // Unlike the calls above, this builder returns raw bytes, and the send happens here by
        // posting them as a MSG_REQUEST message to dataHandler. A null result counts as a failure.
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;
        try {
            byte[] data = dataBuilder.sendLightAdjust(light);
            if (data == null) return false;
            // The hex dump is taken after the null check, so only bytes that will actually be
            // posted are logged.
            L.e("发送调节HUD的亮度=" + AesUtil.parseByte2HexStr(data));
            // obtainMessage takes a pooled Message already targeted at dataHandler, which is why
            // sendToTarget needs no handler argument.
            Message message = dataHandler.obtainMessage();
            message.what = BluetoothChatService.MSG_REQUEST;
            message.obj = data;
            message.sendToTarget();
            // true only means the bytes were queued on the handler; the Bluetooth write happens
            // later and its result does not reach this method.
            return true;
        } catch (UnsupportedEncodingException e) {
            // The builder call declares this checked exception, which is why a try block is
            // needed. It is logged and turned into the false return below.
            L.e(e);
        }
        return false;
    }

    /**
     * 设置蓝牙电源状态
     *
     * @return
     */
    public boolean setBTPowerWithState(int state) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;
        try {
            // Same build-then-post path as sendLightAdjust, without logging the bytes.
            byte[] data = dataBuilder.setBTPowerWithState(state);
            if (data == null) return false;
            Message message = dataHandler.obtainMessage();
            message.what = BluetoothChatService.MSG_REQUEST;
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return false;
    }

    /**
     * 自定义数据
     *
     * @return
     */
    public boolean sendCustomData(String dataDiv) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;
        try {
            // dataDiv is passed to the builder as a string; its encoding into bytes happens there,
            // which is where the caught exception can come from.
            byte[] data = dataBuilder.sendCustomData(dataDiv);
            if (data == null) return false;
            Message message = dataHandler.obtainMessage();
            message.what = BluetoothChatService.MSG_REQUEST;
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return false;
    }

    /**
     * 保持目前道路信息显示不更新
     *
     * @return
     */
    public boolean sendNavigationHold() {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;
        try {
            // Takes no arguments: the builder produces the whole hold request, and it is queued
            // like the other byte-returning commands.
            byte[] data = dataBuilder.sendNavigationHold();
            if (data == null) return false;
            Message message = dataHandler.obtainMessage();
            message.what = BluetoothChatService.MSG_REQUEST;
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return false;
    }

    /**
     * 取消显示道路图片
     */
    public boolean cancelShowRoadImage() {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;
        try {
            // Same build-then-post path; a null return from the builder counts as failure.
            byte[] data = dataBuilder.cancelShowRoadImage();
            if (data == null) return false;
            Message message = dataHandler.obtainMessage();
            message.what = BluetoothChatService.MSG_REQUEST;
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return false;
    }

    /**
     * 发送前方道路图片信息（带位置信息）
     *
     * @return
     */
    public boolean sendRoadImageWithPositionX(int positionX, int positionY, Bitmap imageData, boolean custom) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;

        try {
            // positionX, positionY and custom go to the builder unchanged, and a null imageData is
            // not checked here.
            byte[] data = dataBuilder.sendRoadImageWithPositionX(positionX, positionY, imageData, custom);
            if (data == null) {
                // This is the only failure in this method that is logged; the guard failures above
                // return false silently.
                Log.e("=========", "data is null");
                return false;
            }
            Message message = dataHandler.obtainMessage();
            message.what = BluetoothChatService.MSG_REQUEST;
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return false;
    }

    /**
     * 取消显示前方道路图片信息
     *
     * @return
     */
    public boolean sendCancleRoadImageWithPositionX() {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;
        byte data[];
        try {
            // The caller supplies nothing: the builder always gets position (0, 0) and a null
            // bitmap for this cancel request.
            data = dataBuilder.sendCancleRoadImageWithPositionX(0, 0, null);
            if (data == null) return false;
            Message message = dataHandler.obtainMessage();
            message.what = BluetoothChatService.MSG_REQUEST;
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return false;
    }

    /**
     * 发送道路信息
     *
     * @return
     */
    public boolean sendRoadInfo(int[] backInfoArray, int[] seletedInfoArray) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;

        // No try block here because the builder's sendRoadInfo declares no
        // UnsupportedEncodingException.
        byte[] data = dataBuilder.sendRoadInfo(backInfoArray, seletedInfoArray);
        if (data == null) {
            Log.e("=========", "data is null");
            return false;
        }
        Message message = dataHandler.obtainMessage();
        message.what = BluetoothChatService.MSG_REQUEST;
        message.obj = data;
        message.sendToTarget();
        return true;
    }

    /**
     * 自定义相机信息
     *
     * @param type
     * @param distance
     * @param limitSpeed
     * @param cameraImage
     * @return
     */
    public boolean sendCustomeCameraInformationWithType(int type, int distance, int limitSpeed, Bitmap cameraImage) {
        // The image is checked before the connection, so a missing or oversized image is refused
        // whatever the link state. Example: 40 x 40 = 1600 pixels passes, while 50 x 50 = 2500
        // exceeds 2401 and returns false.
        if (cameraImage == null || cameraImage.getWidth() * cameraImage.getHeight() > 2401)
            return false;
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;
        if (dataBuilder == null) return false;
        try {
            byte[] data = dataBuilder.sendCustomeCameraInformationWithType(type, distance, limitSpeed, cameraImage);
            L.e(AesUtil.parseByte2HexStr(data));
            if (data == null) return false;
            Message message = dataHandler.obtainMessage();
            message.what = BluetoothChatService.MSG_REQUEST;
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return false;
    }

    /**
     * 发送自定义导航信息
     *
     * @param imageData
     * @param Direction
     * @param distance
     * @param currentRoad
     * @param nextRoad
     * @param remainTime
     * @param remainDistance
     * @param currentSpeed
     * @return
     */
    public boolean sendCustomNavigationInformationWithDirection(int Direction, Bitmap imageData, int distance, String currentRoad, String nextRoad, int remainTime, int remainDistance, int currentSpeed) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;
        try {
            // The direction, bitmap, both road names and the remaining time, distance and speed go
            // through in one call. The log below prints the hex string's length followed by the
            // string.
            byte[] data = dataBuilder.sendCustomNavigationInformationWithDirection(Direction, imageData, distance, currentRoad, nextRoad, remainTime, remainDistance, currentSpeed);
            if (data == null) return false;
            L.e("发送自定义导航信息=" + AesUtil.parseByte2HexStr(data).length() + "    " + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage();
            message.what = BluetoothChatService.MSG_REQUEST;
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return false;
    }

    /**
     * 连续自定义导航信息
     * sendCustomNavigationInformationEvery
     */
    public boolean sendCustomNavigationInformationEvery(int Direction, Bitmap imageData, int distance, String currentRoad, String nextRoad, int remainTime, int remainDistance, int currentSpeed) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;
        try {
            // Identical to sendCustomNavigationInformationWithDirection except that the bytes come
            // from the builder's sendCustomNavigationEvery.
            byte[] data = dataBuilder.sendCustomNavigationEvery(Direction, imageData, distance, currentRoad, nextRoad, remainTime, remainDistance, currentSpeed);
            if (data == null) return false;

            L.e("发送自定义导航信息=" + AesUtil.parseByte2HexStr(data).length() + "    " + AesUtil.parseByte2HexStr(data));
            Message message = dataHandler.obtainMessage();
            message.what = BluetoothChatService.MSG_REQUEST;
            message.obj = data;
            message.sendToTarget();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return false;
    }

    /**
     * These fields hold the latest navigation values. Both navigation send methods write them, and
     * the resend loop reads them from its executor thread; volatile makes each write visible to
     * that thread.
     */
    private volatile int dir;
    private volatile int dis;
    private volatile String road;
    private volatile String nextRoad;
    private volatile int time;
    private volatile int allDis;
    private volatile int speed;

    /**
     * Updates the shared fields first, even when the guards below then fail, so a running resend
     * loop picks up these values on its next pass. It never starts or stops the loop, not even for
     * direction 255.
     */
    public boolean sendNavigationInformationWithDirectionNoThread(int newDir, int newDis, String newRoad, String newNextRoad, int newTime, int newAllDis, int newSpeed) {
        this.dir = newDir;
        this.dis = newDis;
        this.road = newRoad;
        this.nextRoad = newNextRoad;
        this.time = newTime;
        this.allDis = newAllDis;
        this.speed = newSpeed;
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;
        return dataBuilder.sendNavigationInformationWithDirection(newDir, newDis, newRoad, newNextRoad, newTime, newAllDis, newSpeed);
    }

    /**
     * Being static, these flags are shared by every Sender instance. flag keeps a loop running,
     * and flag_isFirst is true when the next call should start a new loop.
     */
    private static volatile boolean flag = true;
    private static volatile boolean flag_isFirst = true;

    /**
     * 发送导航信息，并每3.8秒重复发送最新的导航信息，方向为255时停止
     */
    public synchronized boolean sendNavigationInformationWithDirection(int newDir, int newDis, String newRoad, String newNextRoad, int newTime, int newAllDis, int newSpeed) {
        // The fields are written before the guards, so a later pass of an existing loop still sees
        // these values when this call returns false.
        this.dir = newDir;
        this.dis = newDis;
        this.road = newRoad;
        this.nextRoad = newNextRoad;
        this.time = newTime;
        this.allDis = newAllDis;
        this.speed = newSpeed;
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;
        // Only the first call after a stop, or ever, starts a loop; later calls just refresh the
        // fields the loop reads.
        if (flag_isFirst) {
            flag = true;
            sendByThread(new Runnable() {
                @Override
                public void run() {
                    // Resends the current fields every 3800 ms until flag is cleared. Only the
                    // stop with 255 interrupts it, after clearing flag, and the interrupt ends the
                    // loop at once.
                    while (flag) {
                        try {
                            // Reads the volatile fields at send time, so each pass uses the values
                            // from the most recent call.
                            dataBuilder.sendNavigationInformationWithDirection(dir, dis, road, nextRoad, time, allDis, speed);
                            // The sleep comes after the send, so a new loop's first pass goes out
                            // at once and the next one about 3800 ms later.
                            Thread.sleep(3800);
                        } catch (InterruptedException e) {
                            // The stop resets flag_isFirst itself; a new loop may already run.
                            return;
                        }
                    }
                    // Reached when flag is seen false without an interrupt, so the next call
                    // starts a new loop.
                    flag_isFirst = true;
                }
            });
        }
        // Direction 255 stops the loop: this call sends once, clears flag, interrupts the executor
        // thread, and resets flag_isFirst so the next call can start a fresh loop.
        if (this.dir == 255) {
            dataBuilder.sendNavigationInformationWithDirection(dir, dis, road, nextRoad, time, allDis, speed);
            flag = false;
            // service holds the executor from the latest sendByThread. shutdownNow interrupts its
            // thread, which cuts the 3800 ms sleep short.
            if (service != null)
                service.shutdownNow();//结束线程
            flag_isFirst = true;
        } else {
            // The method is synchronized, so a second call at the same moment waits until
            // flag_isFirst is cleared.
            flag_isFirst = false;
            flag = true;
        }
        // Every call also sends once directly. When a call has just started a loop, the loop's
        // first pass may send the same values at nearly the same moment. With direction 255, the
        // stop values go out twice: once in the branch above and once here.
        return dataBuilder.sendNavigationInformationWithDirection(dir, dis, road, nextRoad, time, allDis, speed);
    }

    public boolean sendDiyData(String str, OnAbsGetDataListener onAbsGetDataListener) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;
        // The listener is stored on the chat service before the request goes out, replacing any
        // earlier one, so it is in place when a reply arrives.
        mChatService.recevieDataListener = onAbsGetDataListener;
        return dataBuilder.sendDiyData(str);
    }

    public boolean setSpeedAdj(int level) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;
        // level is forwarded unchanged; any range check belongs to the builder.
        return dataBuilder.setSpeedAdj(level);
    }

    private ExecutorService service;

    public void sendByThread(Runnable r) {
        // Creates a new single-thread executor on each call and stores it in service, replacing
        // the reference to the earlier one.
        service = Executors.newFixedThreadPool(1);
        service.execute(r);
    }


    /**
     * 设置hud显示的状态
     *
     * @param i
     * @return
     */
    public boolean showHudState(int i, OnAbsGetDataListener onAbsGetDataListener) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;
        if (dataBuilder == null) return false;
        // Like sendDiyData, this stores the listener first and then asks the builder to send.
        mChatService.recevieDataListener = onAbsGetDataListener;
        return dataBuilder.showHudState(i);
    }

    public boolean nextPage(int i) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;

        // The page value i goes to the builder unchanged.
        return dataBuilder.nextPage(i);
    }

    public boolean selectPage(String i) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;

        // Unlike nextPage, the page is given as a String and forwarded as is.
        return dataBuilder.selectPage(i);
    }


    public boolean setSwitchOpen(int witch, boolean is_open) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;

        // Same builder call as setHudSwitch, without its log line.
        return dataBuilder.set_switch_one(witch, is_open);
    }

    public boolean setSpeed(int speed) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;

        if (dataBuilder == null) return false;


        // The speed goes to set_speed unchanged; setSpeedAdj and setSpeedWarningThresholdValue use
        // separate builder calls.
        return dataBuilder.set_speed(speed);
    }

    public boolean setLight(int light) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;
        if (dataBuilder == null) return false;
        // set_light returns the builder's own result, unlike sendLightAdjust, which posts the
        // returned bytes itself.
        return dataBuilder.set_light(light);
    }

    public boolean setDisunit(int unit) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;
        if (dataBuilder == null) return false;
        // The distance unit code is passed through; the speed and temperature unit setters below
        // follow the same pattern.
        return dataBuilder.set_dis_unit(unit);
    }

    public boolean setSpeedunit(int unit) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;
        if (dataBuilder == null) return false;
        return dataBuilder.set_speed_unit(unit);
    }

    public boolean setTempunit(int unit) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;
        if (dataBuilder == null) return false;
        return dataBuilder.set_temp_unit(unit);
    }

    public boolean setLanguage(String language) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;
        if (dataBuilder == null) return false;
        // The language string goes to set_language as given; setHudState also passes a language
        // along with its mode.
        return dataBuilder.set_language(language);
    }


    /**
     * 发送文字图片消息
     *
     * @param message
     * @return
     * @throws UnsupportedEncodingException
     */
    public boolean sendTextBitmapMessage(List<HUDMessage> message, int duration) throws UnsupportedEncodingException {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;
        if (dataBuilder == null) return false;
        // Unlike the byte-returning methods, this lets the builder's UnsupportedEncodingException
        // reach the caller instead of turning it into false.
        return dataBuilder.sendMessage(message, duration);
    }

    public boolean setTimeZone(int zone) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;
        if (dataBuilder == null) return false;
        // zone is forwarded unchanged to set_time_zone.
        return dataBuilder.set_time_zone(zone);
    }

    public boolean setCarType(int type) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;
        if (dataBuilder == null) return false;
        return dataBuilder.setCarType(type);
    }

    public boolean setEngineType(int type) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;
        if (dataBuilder == null) return false;
        return dataBuilder.setEngineType(type);
    }

    public boolean setAdjustReflector(int type, int range) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;
        if (dataBuilder == null) return false;
        // type and range are passed together to the builder in one call.
        return dataBuilder.setAdjustReflector(type, range);
    }


    public boolean setVoltageWarningThresholdValue(double voltage) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;
        if (dataBuilder == null) return false;
        // The voltage stays a double here; any conversion into the request's format happens in the
        // builder.
        return dataBuilder.setVoltageWarningThresholdValue(voltage);
    }


    public boolean setWaterTemperatureWarningThresholdValue(int temperature) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;
        if (dataBuilder == null) return false;
        return dataBuilder.setWaterTemperatureWarningThresholdValue(temperature);
    }


    public boolean setRotationRateWarningThresholdValue(int rotationRate) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;
        if (dataBuilder == null) return false;
        return dataBuilder.setRotationRateWarningThresholdValue(rotationRate);
    }

    public boolean setSpeedWarningThresholdValue(int speed) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) return false;
        if (dataBuilder == null) return false;
        // Like the other threshold setters above, it forwards a single value under the same two
        // guards.
        return dataBuilder.setSpeedWarningThresholdValue(speed);
    }


}
