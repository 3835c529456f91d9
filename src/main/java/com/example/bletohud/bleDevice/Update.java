/*
 * Sends firmware images to the device over the chat service in fixed-size packets, sending one
 * packet each time the device replies. Each UpdateXxxByLocal method reads the file on a worker
 * thread, merges it into one array, works out the packet count and posts a first message to
 * MyHandler. The handler passes the whole array and a static index to the sender. The three
 * receivers that the constructor registers with mChatService advance that index on each reply,
 * report progress to the listener and post the next message until the count is reached. OTA and
 * OBD share dataIndex and total, so starting either one resets the other's position.
 */
package com.example.bletohud.bleDevice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.bletohud.DJBTManager;
import com.example.bletohud.bleDevice.listener.OnAbsGetDataListener;
import com.example.bletohud.bleDevice.log.L;
import com.example.bletohud.bleDevice.recevie.OTAInfo;
import com.example.bletohud.bleDevice.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Update {
    /**
     * Callbacks handed to mChatService in the constructor; the service calls them with each device
     * reply to drive the next packet.
     */
    private UpdateMechine updateMechine;
    private UpdateOBDMechine updateOBDMechine;
    private UpdateIAPMechine updateIAPMechine;
    /**
     * Packet position shared by the OTA and OBD transfers. The handler reads this field, not
     * msg.arg1, so it must be advanced before a message is posted.
     */
    private static int dataIndex = 0;
    /**
     * Static so the static MyHandler can reach the sender without holding an Update.
     */
    private static BluetoothChatService mChatService = null;
    private MyHandler myhanler;
    /**
     * OTA image with the first read block dropped. It is kept whole and sent together with an
     * index rather than sliced here.
     */
    private byte[] allbyte;
    private byte[] OBDAllByte;
    public static int index = 0;

    /**
     * Packet count for OTA or OBD, equal to ceil(length / 4096).
     */
    private static int total = 0;
    /**
     * IAP packet position as reported by the device; -1 before the first packet and again after
     * the last.
     */
    private static int IAPDataIndex = 0;
    private byte[] IAPAllByte;
    private static int IAPTotal = 0;


    private static Update instance = null;
    /**
     * Static, so each UpdateXxxByLocal call replaces the listener that every receiver reports to.
     */
    private static OnAbsGetDataListener listener = null;

    private Update(Context context) {
        mChatService = DJBTManager.getInstance();
        // Handler() binds to the Looper of the calling thread, so the first getInstance must run
        // on a thread that has a Looper, such as the main thread.
        myhanler = new MyHandler(context);

        //升级接收器
        updateMechine = new UpdateMechine() {
            @Override
            public void getUpdate(OTAInfo info) {
                //收到反馈后发送下一包数据
                dataIndex += 1;
                // With total 10, the first reply gives 0.1 and the tenth gives 1.0.
                listener.onProgress((dataIndex + 0.0) / total);

                // After the last reply the index returns to 0 and no message is posted, which ends
                // the transfer.
                if (dataIndex >= total) {
                    dataIndex = 0;
                } else {
                    // what = 1 selects the OTA branch in MyHandler.
                    Message message = Message.obtain();
                    message.what = 1;
                    message.arg1 = dataIndex;
                    message.obj = allbyte;
                    myhanler.sendMessage(message);
                }

            }
        };
        //OBD升级接收器
        updateOBDMechine = new UpdateOBDMechine() {
            @Override
            public void getUpdate(String info) {
                //收到反馈后发送下一包数据
                dataIndex += 1;
                L.e("接收反馈--->" + info);

                listener.onProgress((dataIndex + 0.0) / total);

                if (dataIndex >= total) {
                    dataIndex = 0;
                } else {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.arg1 = dataIndex;
                    message.obj = OBDAllByte;
                    myhanler.sendMessage(message);
                }

            }
        };

        //IAP升级接收器
        updateIAPMechine = new UpdateIAPMechine() {
            @Override
            public void getIAPUpdate(int propress) {
                // Replies whose index is beyond IAPTotal are ignored.
                if (propress > IAPTotal) {
                    return;
                }
                // The device's reported index is taken as it stands rather than counted locally.
                IAPDataIndex = propress;

                // The index is zero-based, hence +1: with IAPTotal 4, a reply of 0 reports 0.25.
                listener.onIAPUpdateProgress((IAPDataIndex + 1.0) / IAPTotal);

                // A reply equal to IAPTotal ends the transfer and restores the -1 start value.
                if (IAPDataIndex >= IAPTotal) {
                    IAPDataIndex = -1;
                } else {
                    Message message = Message.obtain();
                    message.what = 3;
                    message.arg1 = IAPDataIndex;
                    message.obj = IAPAllByte;
                    myhanler.sendMessage(message);
                }
            }
        };

        mChatService.setUpdateMechine(updateMechine);
        mChatService.setUpdateMechine(updateOBDMechine);
        mChatService.setUpdateIAPMechine(updateIAPMechine);

    }

    /**
     * Double-checked lazy singleton. The application context is used so that the handler's weak
     * reference does not point at an Activity.
     */
    public static Update getInstance(Context context) {
        if (instance == null) {
            synchronized (Utils.class) {
                if (instance == null) {
                    instance = new Update(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    //本地文件升级
    public void UpdateOtaDataByLocal(String path, OnAbsGetDataListener listener) {
        dataIndex = 0;
        this.listener = listener;
        List<byte[]> list_data = new ArrayList<byte[]>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    byte[] b1 = new byte[1024];
                    inputStream = new FileInputStream(new File(path));

                    int len = 0;
                    int i = 1;
                    //跳过第一个1024字节的块
                    while ((len = inputStream.read(b1)) != -1) {
                        // The bytes from the first read are discarded; only later chunks form the
                        // image.
                        if (i == 1) {
                            i = 2;
                        } else {
                            // Each chunk keeps only the bytes that the read returned.
                            list_data.add(Arrays.copyOf(b1, len));
                        }
                    }
                    allbyte = Utils.byteMergerAll(list_data);
                    if (allbyte != null) {
                        // Example: 10000 bytes gives 2 full packets plus 1808 bytes, so total is
                        // 3.
                        total = allbyte.length / 4096;
                        if (allbyte.length % 4096 != 0) {
                            total++;
                        }
                    }

                    // Posts packet 0. The handler then sends it on the handler's own thread.
                    Message message = Message.obtain();
                    message.what = 1;
                    message.arg1 = dataIndex;
                    message.obj = allbyte;
                    myhanler.sendMessage(message);

                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //OBD文件升级
    public void UpdateOBDDataByLocal(String path, OnAbsGetDataListener listener) {
        dataIndex = 0;
        this.listener = listener;
        List<byte[]> list_data = new ArrayList<byte[]>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    byte[] b1 = new byte[1024];
                    inputStream = new FileInputStream(new File(path));

                    int len = 0;
                    int i = 1;
                    //跳过第一个1024字节的块
                    while ((len = inputStream.read(b1)) != -1) {
                        if (i == 1) {
                            i = 2;
                        } else {
                            list_data.add(Arrays.copyOf(b1, len));
                        }
                    }
                    OBDAllByte = Utils.byteMergerAll(list_data);
                    if (OBDAllByte != null) {
                        total = OBDAllByte.length / 4096;
                        if (OBDAllByte.length % 4096 != 0) {
                            total++;
                        }
                    }

                    Message message = Message.obtain();
                    message.what = 2;
                    message.arg1 = dataIndex;
                    message.obj = OBDAllByte;
                    myhanler.sendMessage(message);

                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //IAP文件升级
    public void UpdateIAPDataByLocal(String path, OnAbsGetDataListener listener) {
        // The first IAP message carries -1, and the handler passes that value to upDateIAP.
        IAPDataIndex = -1;
        this.listener = listener;
        List<byte[]> list_data = new ArrayList<byte[]>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    byte[] b1 = new byte[1024];
                    inputStream = new FileInputStream(new File(path));

                    int len = 0;
                    // No block is skipped here; the whole file is kept.
                    while ((len = inputStream.read(b1)) != -1) {
                        list_data.add(Arrays.copyOf(b1, len));
                    }
                    IAPAllByte = Utils.byteMergerAll(list_data);
                    // Example: 3000 bytes gives 2 full 1152-byte packets plus 696 bytes, so
                    // IAPTotal is 3.
                    int packageSize = 1152;
                    if (IAPAllByte != null) {
                        IAPTotal = IAPAllByte.length / packageSize;
                        if (IAPAllByte.length % packageSize != 0) {
                            IAPTotal++;
                        }
                    }

                    Message message = Message.obtain();
                    message.what = 3;
                    message.arg1 = IAPDataIndex;
                    message.obj = IAPAllByte;
                    myhanler.sendMessage(message);

                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Implemented by the receivers above and called by the chat service when the device answers.
     */
    interface UpdateMechine {
        void getUpdate(OTAInfo info);

    }

    interface UpdateOBDMechine {
        void getUpdate(String info);
    }

    interface UpdateIAPMechine {
        void getIAPUpdate(int index);
    }


    /**
     * Static with a weak reference so the handler does not keep its context alive; messages are
     * dropped once that context is collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Context> mActivity;
        private byte[] bytes;

        private MyHandler(Context activity) {
            mActivity = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Context activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1://OTA数据
                        bytes = (byte[]) msg.obj;
                        // The index comes from the static field, not from msg.arg1.
                        mChatService.getSender().upDateOta(bytes, dataIndex);
                        break;
                    case 2://OBD数据
                        bytes = (byte[]) msg.obj;
                        mChatService.getSender().upDateOBD(bytes, dataIndex);
                        break;
                    case 3://IAP数据
                        bytes = (byte[]) msg.obj;
                        // IAP uses its own index, which is set from the device's replies.
                        mChatService.getSender().upDateIAP(bytes, IAPDataIndex);
                        break;
                }
            }
        }
    }

}
