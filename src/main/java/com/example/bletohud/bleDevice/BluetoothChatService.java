/*
 * Keeps a Bluetooth RFCOMM link to a HUD device, sends commands to it and turns its replies into
 * listener callbacks. connect() starts a ConnectedThread that opens the socket, asks for device
 * info and then reads the input stream. It reassembles length-prefixed frames from that stream, or
 * reads text lines during an IAP update. Each complete frame is decoded by command byte and posted
 * to mHandler, which calls the connection listener, the data listener or an update machine on the
 * thread that built the service. Outgoing bytes are queued as MSG_REQUEST on a separate
 * "dataSender" HandlerThread and written through write(). The protocol version in the device-info
 * reply picks the byte builder that Sender and Geter share.
 */
package com.example.bletohud.bleDevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.example.bletohud.bleDevice.Update.UpdateIAPMechine;
import com.example.bletohud.bleDevice.Update.UpdateMechine;
import com.example.bletohud.bleDevice.Update.UpdateOBDMechine;
import com.example.bletohud.bleDevice.bean.HudPhone;
import com.example.bletohud.bleDevice.bean.HudState;
import com.example.bletohud.bleDevice.byteBuilder.V000Builder;
import com.example.bletohud.bleDevice.byteBuilder.V221Builder;
import com.example.bletohud.bleDevice.byteBuilder.V222Builder;
import com.example.bletohud.bleDevice.byteBuilder.V22SBuilder;
import com.example.bletohud.bleDevice.listener.OnAbsConnectListener;
import com.example.bletohud.bleDevice.listener.OnAbsGetDataListener;
import com.example.bletohud.bleDevice.log.L;
import com.example.bletohud.bleDevice.recevie.FirmwareInfo;
import com.example.bletohud.bleDevice.recevie.OTAInfo;
import com.example.bletohud.bleDevice.recevie.TPMS;
import com.example.bletohud.bleDevice.utils.AesUtil;
import com.example.bletohud.bleDevice.utils.ToolUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Build instances on a thread that has a Looper. mHandler is made with the no-arg Handler
 * constructor, which binds to the creating thread's Looper and throws if there is none, so every
 * listener callback runs on that thread.
 */
public class BluetoothChatService {
	// Member fields
	private BluetoothAdapter mAdapter;
	/**
	 * At most one reading thread is kept here. connect() replaces it and stop() clears it, both
	 * while holding the instance lock.
	 */
	private ConnectedThread mConnectedThread;

	// Constants that indicate the current connection state
	public static final int STATE_DISCONNECTED = 0; // we're doing nothing
	public static final int STATE_CONNECTING = 2; // now initiating an outgoing
													// connection
	public static final int STATE_CONNECTED = 3; // now connected to a remote
													// device
	public int mState = STATE_DISCONNECTED;

	// Unique UUID for this application
	private static final UUID MY_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Set only after the socket has connected, so it still holds the previous address (or "") when
	 * the connecting state is reported.
	 */
	private String connectAddress="";

	/**
	 * These five fields are overwritten from each command-14 device-info reply, falling back to
	 * that method's defaults for any keys the reply lacks.
	 */
	public String localModel="";
	public String localVision="";
	public String localHw="";
	public String localOBDModel="";
	public String localOBDVision="";
	/**
	 * Static, so it is shared by every instance. It holds the trimmed PROTOCOL value from the last
	 * info reply and decides which byte builder is used.
	 */
	public static String prc = "";
	OnAbsConnectListener onAbsConnectListener;
	/**
	 * Assigned directly by callers. Every data callback in mHandler is skipped while it is null.
	 */
	public OnAbsGetDataListener recevieDataListener;
	/**
	 * Receives each OTA reply (command 0xF0) alongside the data listener.
	 */
	public UpdateMechine updateMechine;
	public UpdateOBDMechine updateOBDMechine;
	public UpdateIAPMechine updateIAPMechine;
	
	public final String Error = "异常=======>>";
	/**
	 * While true, the reader skips frame parsing and handles each read chunk as a text line or a
	 * 4-byte progress record. A 0xFF 0xFF record clears it.
	 */
	public boolean isIAPUpdata;
	/**
	 * Set when a "BOOTIAP" line arrives. Until then, IAP-mode chunks are only logged.
	 */
	public boolean isStartIAP;
	Geter geter;
	private DataHandler dataHandler;
	/**
	 * The builder in use. It is replaced on the reading thread when a device-info reply arrives,
	 * and the same object is handed to both Sender and Geter.
	 */
	BuildByteMethod byteBuilder;
	// Made on the creating thread: its timer needs a Looper, which the reading thread lacks.
	private final V000Builder v000Builder;
	Sender sender;
	/**
	 * Set to true when a command-14 or command-0x51 reply is decoded; it is never reset here.
	 */
	public boolean isNewDevice = false;

	/**
	 * Sets up the outgoing path before any connection exists: a dedicated looper thread, its
	 * handler, and the Sender and Geter that queue requests onto it.
	 */
	public BluetoothChatService() {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        //启动数据处理线程
        HandlerThread dataSender = new HandlerThread("dataSender");
        // The thread must be started before getLooper(), which returns null for a HandlerThread
        // that has not been started.
        dataSender.start();
        dataHandler = new DataHandler(dataSender.getLooper());
        sender = new Sender(this, dataHandler);
        geter = new Geter(this, dataHandler);
        // Both fields point at the same V000Builder, so an unrecognised protocol version later
        // falls back to this instance instead of building a new one.
        byteBuilder = v000Builder = new V000Builder(dataHandler);
        sender.setDataBuilder(byteBuilder);
        geter.setDataBuilder(byteBuilder);
	}
	/**
	 * Stores the machine that mHandler feeds with each OTA reply.
	 */
	public void setUpdateMechine(UpdateMechine updateMechine) {
        this.updateMechine = updateMechine;
    }
	
	/**
	 * This overload is picked by argument type and stores the OBD machine, which gets the
	 * REC_OBD_UPDATE state as a string.
	 */
	public void setUpdateMechine(UpdateOBDMechine updateMechine) {
       this.updateOBDMechine = updateMechine;
	   }
	   /**
	    * Stores the machine that gets IAP progress values; it is the only receiver of
	    * REC_IAP_UPDATE.
	    */
	   public void setUpdateIAPMechine(UpdateIAPMechine updateIAPMechine) {
			this.updateIAPMechine = updateIAPMechine;
			}
	
	/**
	 * Runs on the "dataSender" thread, so socket writes queued by the builders never block the
	 * caller or the reading thread.
	 */
	public class DataHandler extends Handler {
		 public DataHandler(Looper looper) {
            super(looper);
        }
		 
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {

                case MSG_REQUEST:
                    // Goes through the outer write(), so queued requests are dropped whenever the
                    // link is not in the connected state.
                    write((byte[]) msg.obj);
            }
        }
    }
	public void setOnAbsConnectListener(OnAbsConnectListener absListener) {
		onAbsConnectListener = absListener;
	}
	BluetoothDevice lastConnectedDevice;
	/***
	 * 设置最后连接设备
	 * 
	 * @param absListener
	 */
	public void setLastConnectedDevice(String address,
			OnAbsConnectListener absListener) {
		onAbsConnectListener = absListener;
		// With Bluetooth disabled, only the listener is stored and lastConnectedDevice keeps its
		// old value.
		if (mAdapter.isEnabled()) {
			Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();
			if (pairedDevices.size() > 0) {
				for (BluetoothDevice device : pairedDevices) {
					// This is an exact, case-sensitive string match. If no bonded device matches,
					// the previous lastConnectedDevice is kept.
					if (device.getAddress().equals(address)) {
						lastConnectedDevice = device;
					}
				}
			}
		}
	}

	public Sender getSender() {
		return sender;
	}

	public Geter getGeter() {
		return geter;
	}

	/**
	 * Called from both the caller's thread and the reading thread, so it is synchronized. The
	 * result reaches the listener later, through mHandler.
	 */
	private synchronized void setState(int state) {
		L.e( "蓝牙====>" + state);
		// Each covernState call also sets ToolUtil.hasKill. The second call runs last, so hasKill
		// ends up true only when the new state is disconnected.
		L.e( covernState(mState) + " ---> "
				+ covernState(state));
		mState = state;

		// Give the new state to the Handler so the UI Activity can update
		if (mHandler != null)
			if (state == STATE_DISCONNECTED) {
				// A disconnect is reported as CONNECT_FAILED carrying a fixed text. Every other
				// state goes out as MESSAGE_STATE_CHANGE with the state in arg1.
				Message msg = mHandler.obtainMessage(CONNECT_FAILED);
				Bundle bundle = new Bundle();
				bundle.putString(TOAST, "连接断开");
				msg.setData(bundle);
				msg.sendToTarget();
			} else {
				mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1)
						.sendToTarget();
			}
	}

	/**
	 * Maps a state to a display string and, as a side effect, sets ToolUtil.hasKill to whether
	 * that state is disconnected. For example, 3 gives the connected text and sets hasKill to
	 * false.
	 */
	private String covernState(int state) {
		if (state == STATE_DISCONNECTED) {
			ToolUtil.hasKill = true;
		} else {
			ToolUtil.hasKill = false;
		}
		String strState = "";
		if (state == STATE_DISCONNECTED) {
			strState = "未连接";
		} else if (state == STATE_CONNECTED) {
			strState = "已连接";
		} else if (state == STATE_CONNECTING) {
			strState = "正在连接...";
		} else {
			strState = "未知状态";
		}
		return strState;
	}

	public synchronized int getState() {
		return mState;
	}

	/**
	 * Returns as soon as the thread is started. The real outcome comes later through
	 * onAbsConnectListener, via mHandler.
	 */
	public synchronized boolean connect(BluetoothDevice device,
			OnAbsConnectListener onAbsConnectListener) {
		L.e("connect");
		this.onAbsConnectListener = onAbsConnectListener;

		// With the adapter off, this returns false without any state change or callback.
		if (!mAdapter.isEnabled()) {
			return false;
		}

		// Cancel any thread currently running a connection
		// Start the thread to connect with the given device
		setState(STATE_CONNECTING);
		// The old socket is closed after the connecting state is set, so its reading thread then
		// fails on its own.
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
		// A new thread is made for every call, because a Java Thread can be started only once.
		mConnectedThread = new ConnectedThread(device);
		mConnectedThread.start();

		return true;
	}

	/**
	 * Stop all threads
	 */
	public synchronized void stop() {
		// Closes the socket instead of stopping the thread. The blocked read in run() then throws
		// IOException, and that path reports the disconnect.
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	/**
	 * The state check is inside the lock, but the write itself is done outside it. Writes in any
	 * state other than connected, or after stop(), are dropped without notice.
	 */
	public void write(byte[] out) {
		ConnectedThread connectedThread;
		synchronized (this) {
			if (mState != STATE_CONNECTED || mConnectedThread == null)
				return;
			connectedThread = mConnectedThread;
		}

		
		L.e(  "端口输出: ", AesUtil.parseByte2HexStr(out));
		connectedThread.write(out);
	}

	/**
	 * Owns one socket for its whole life: it connects in run(), then stays in a read loop until an
	 * IOException ends the thread.
	 */
	private class ConnectedThread extends Thread {
		BluetoothSocket mmSocket = null;
		BluetoothDevice device;

		public ConnectedThread(BluetoothDevice device) {
			this.device = device;
		}

		private InputStream mmInStream;
		private OutputStream mmOutStream;

		/**
		 * Raw chunk for each read(). Frames are assembled separately, so one frame may span
		 * several reads.
		 */
		byte[] readBuf = new byte[128];
		/**
		 * Holds one frame from the first sync byte. Its 1024-byte size caps a frame's length field
		 * at 1016.
		 */
		byte[] legleBuf = new byte[1024];

		/**
		 * Next write position in legleBuf, which also equals the number of frame bytes held so
		 * far.
		 */
		int index = 0;
		/**
		 * 0 while searching for the 4-byte sync word; 1 while filling a frame.
		 */
		byte dataState = 0;
		/**
		 * 1024 acts as a "length not read yet" marker. index can never reach 1032, so the
		 * completion check cannot fire before the length has been parsed.
		 */
		long dataLen = 1024;

		@Override
		public void run() {
			// Any exception in setup, including one from the sleeps below, closes the socket,
			// reports a disconnect and ends the thread before the read loop starts.
			try {
				mmSocket = device
						.createRfcommSocketToServiceRecord(MY_UUID);
				// Blocks until the link is up or fails.
				mmSocket.connect();
				mmInStream = mmSocket.getInputStream();
				mmOutStream = mmSocket.getOutputStream();
				connectAddress = device.getAddress();
				// The state is set to connected before the info request is sent, because write()
				// drops bytes in any other state.
				setState(STATE_CONNECTED);
				/**
				 * 版本信息获取初始化
				 */
				if (getGeter().getHUDInfo(null)) {
					// Two more info requests are sent 100 ms apart, but only when the first call
					// returns true. The reply is handled later, as command 14 in
					// processReceiveData.
					Thread.sleep(100);
					getGeter().getHUDInfo(null);
					Thread.sleep(100);
					getGeter().getHUDInfo(null);

					
					// Send the name of the connected device back to the UI
					// Activity
					Message msg = mHandler.obtainMessage(BluetoothChatService.MESSAGE_DEVICE_NAME);
					// The device name and address go through mHandler so that
					// onConnectSuccessWithDevice runs on the handler's thread.
					Bundle bundle = new Bundle();
					bundle.putString(BluetoothChatService.DEVICE_NAME, device.getName());
					bundle.putString(BluetoothChatService.DEVICE_ADDRESS, device.getAddress());
					msg.setData(bundle);
					mHandler.sendMessage(msg);
					Log.e("获取版本信息", "=======1");

				} else {
					// The socket stays open in this case, and the read loop still runs.
					Message msg4 = mHandler.obtainMessage(DATA_ERROR);
					msg4.obj = "获取版本时出现未知异常";
					msg4.sendToTarget();
					Log.e("获取版本信息", "=======2");

				}
			} catch (Exception e) {
				// Closing here frees the socket when connect() or stream setup failed partway.
				try {
					if (mmSocket != null) {
						mmSocket.close();
						L.e(Error+"socket成功断开");
					}
				} catch (IOException e1) {
					L.e(Error+"socket无法关闭");
				}

				setState(STATE_DISCONNECTED);

				return;
			}

			// The parser state in the fields survives across iterations, so partial frames carry
			// over between reads.
			while (true) {
				byte ch = 0;
				try {
					// Blocks until bytes arrive. Closing the socket through cancel() makes it
					// throw, which leaves the loop.
					int bytes = mmInStream.read(readBuf);

					// In IAP mode, only the first bytes of readBuf are valid, so they are copied
					// out before being turned into a string.
					if(isIAPUpdata){
						L.e("接收到新数据："+ AesUtil.parseByte2HexnStr(readBuf, bytes));
						byte[] tempDate = new byte[bytes] ;
						for(int i = 0 ; i < bytes ; i++){
							tempDate[i] = readBuf[i];
						}
						String dataString = new String(tempDate);
						L.e("接收到的字符串是："+dataString);
						
						dataString = dataString.replace("\r", "");
						dataString = dataString.replace("\n", "");
						
						// A chunk that reads "BOOTIAP" once CR and LF are removed switches on IAP
						// handling, starting with this same chunk.
						if(dataString.equals("BOOTIAP")){
							isStartIAP = true;
						}
						
						if(isStartIAP){
							processReceiveIAPData(tempDate, bytes);
						}
					}
					else{
						// Each byte moves the frame state machine forward. A frame is the sync
						// word, then a 4-byte length at 4..7, then that many bytes, so the total
						// is length + 8.
						for (int i = 0; i < bytes; i++) {

							ch = readBuf[i];

							if (dataState == 0) {
								legleBuf[index] = readBuf[i];
								// This branch runs only when index is already 3 or more while
								// still in state 0. It then looks for the sync word ending at the
								// current byte, and starts the search again when it is not there.
								if (index >= 3) {
									if ((legleBuf[index - 3] & 0xFF) == 165
											&& (legleBuf[index - 2] & 0xFF) == 90
											&& (legleBuf[index - 1] & 0xFF) == 55
											&& (legleBuf[index] & 0xFF) == 195) {
										dataState = 1;
										index = 4;
									} else {
										index = 0;
									}
								} else if (index == 0
										&& (legleBuf[0] & 0xFF) == 165) {
									index++;
								} else if (index == 1
										&& (legleBuf[1] & 0xFF) == 90) {
									index++;
								} else if (index == 2
										&& (legleBuf[2] & 0xFF) == 55) {
									index++;
								} else if (index == 3
										&& (legleBuf[3] & 0xFF) == 195) {
									index++;
									dataState = 1;
								} else {
									index = 0;
								}
							} else if (dataState == 1) {
								legleBuf[index] = ch;
								// A fresh sync word inside a frame restarts it: index becomes 3
								// and the index++ below moves it to 4. 0..3 already hold the same
								// sync bytes, so the length field is read from the bytes that follow.
								if (index >= 3) {
									if ((legleBuf[index - 3] & 0xFF) == 165
											&& (legleBuf[index - 2] & 0xFF) == 90
											&& (legleBuf[index - 1] & 0xFF) == 55
											&& (legleBuf[index] & 0xFF) == 195) {
										dataState = 1;
										index = 3;

									}
								}
								// The increment comes after the store, so index is the count of
								// bytes held. The length test below therefore fires right after
								// byte 7 is stored.
								index++;
								if (index == 8) {
									// Big-endian: bytes 00 00 00 14 give dataLen 20, so the frame
									// ends when index reaches 28.
									dataLen = ((legleBuf[4] & 0xFF) << 24)
											+ ((legleBuf[5] & 0xFF) << 16)
											+ ((legleBuf[6] & 0xFF) << 8) + (legleBuf[7] & 0xFF);
									// The allowed range is 13 to 1016. The lower bound gives at
									// least 21 bytes, the minimum processReceiveData accepts, and
									// the upper bound keeps the frame inside legleBuf. Anything
									// else drops the frame and starts the sync search again.
									if (dataLen < 13 || dataLen > legleBuf.length - 8) {
										dataState = 0;
										index = 0;
										dataLen = 1024;
										L.e( Error+"BT data length Error!-----------------------------------------------");
									}
								}

								// Frame complete: it is decoded here on the reading thread, and
								// the parser is reset for the next sync word.
								if (index == dataLen + 8) {
									L.e( "端口读取到的数据"
											+ AesUtil.parseByte2HexnStr(
													legleBuf, index));
									processReceiveData(legleBuf, index);
									index = 0;
									dataState = 0;
									dataLen = 1024;
								}
							}

						}
					}


				} catch (IOException e) {
					// The frame buffer and length are reset before the disconnect is reported. The
					// thread then ends, and a new connect() is needed.
					L.e( Error+"输入流断开");
					clearBuffer(legleBuf);
					// 发送断开
					dataLen = 1024;
					setState(BluetoothChatService.STATE_DISCONNECTED);
					return;
				}
			}

		}

		private void clearBuffer(byte[] buff) {
			for (int i = 0; i < buff.length; i++) {
				buff[i] = 0;
			}
		}

		/**
		 * Takes part in the IAP text handshake. "BOOTIAP" is answered with "ATFWUPDATE\r\n" and
		 * "ATFWUPDATE" with "UPDATECONF\r\n", both queued on dataHandler. A 4-byte chunk is either
		 * the end marker or a progress value.
		 */
		private void processReceiveIAPData(byte[] receiveIAPData, int len){
			String dataString = new String(receiveIAPData);
			dataString = dataString.replace("\r", "");
			dataString = dataString.replace("\n", "");
			L.e("IAP接收的字符串："+dataString);
						
			if(dataString.equals("BOOTIAP")){
			   
				byte[] sendData = "ATFWUPDATE\r\n".getBytes();
				Message reply = dataHandler.obtainMessage(
						BluetoothChatService.MSG_REQUEST);
				reply.obj = sendData;
				reply.sendToTarget();
			}
			else if(dataString.equals("ATFWUPDATE")){
               
				byte[] sendData = "UPDATECONF\r\n".getBytes();
				Message reply = dataHandler.obtainMessage(
						BluetoothChatService.MSG_REQUEST);
				reply.obj = sendData;
				reply.sendToTarget();
			}
			else if(receiveIAPData.length == 4){
				if((receiveIAPData[0] & 0xFF) == 255 && (receiveIAPData[1] & 0xFF) == 255){
                    
					isStartIAP = false;
					isIAPUpdata = false;
				}
				else{
                    
					// Little-endian: bytes 10 02 give 0x0210 = 528, which is posted as
					// REC_IAP_UPDATE.
					int propress = ((receiveIAPData[1] & 0xFF) << 8) + (receiveIAPData[0] & 0xFF);
					L.e("IAP升级进度："+propress);
					
					Message msg1 = mHandler.obtainMessage(REC_IAP_UPDATE);
			        msg1.obj = propress;
			        msg1.sendToTarget();
					
				}
			}
		}
		
		/**
		 * Decodes one complete frame. The command byte is at 12, the payload runs from 13 up to
		 * len - 8, and 8 trailing bytes are excluded. Each command posts one result message, or an
		 * error message if decoding throws.
		 */
		@SuppressWarnings("static-access")
		private void processReceiveData(byte[] receiveData, int len) {
			L.e( "接收到数据------"+len);
			List<TPMS> tpmss = null;
			TPMS tpms = null;
			// 异常数据进行初步过滤
			if (len < 21) {
				// With 21 bytes there is no payload at all. Anything shorter cannot hold the
				// command byte, so it is only logged.
				L.e("数据异常" + AesUtil
						.parseByte2HexnStr(receiveData, len));
				return;
			}
			// Example: len 28 gives a 7-byte payload copied from 13..19.
			int cmd = receiveData[12] & 0xFF;
			byte[] data = new byte[len - 21];
			for (int i = 13; i < len - 8; i++) {
				data[i - 13] = receiveData[i];
			}
			L.e("版本信息返回", "收到数据"
					+ (cmd == 14));
			// 信息查询命令
			if (cmd == 14) {
				try {
					BluetoothChatService.this.isNewDevice = true;
					// The payload is text made of comma-separated KEY:VALUE items. For example,
					// "MODEL:H1,FW:1.2.0,PROTOCOL:2.2.2" gives model H1, vision 1.2.0 and protocol
					// 2.2.2, and keeps the defaults for HW and OBDV.
					String deviceInfo = new String(data);
					deviceInfo = deviceInfo.replaceAll(" ", "");
					deviceInfo = deviceInfo.replaceAll("\0", "");
					L.e("查询数据=" + deviceInfo);
					String model = "H1";
					String hw = "1.6.4";
					String vision = "1.2.0";
					String protocol = "0.0.0";
					//初始化版本号
					String odbversion = "M1_1.0.2";
					String OBDModel="";
					String OBDVision="";
					String[] arrInfo = deviceInfo.split(",");
					// Items without a colon are skipped. An item with extra colons keeps only the
					// part between the first and second colon.
					for (int i = 0; i < arrInfo.length; i++) {

						String[] itemArray = arrInfo[i].split(":");
						if (itemArray.length < 2) {
							continue;
						}
						if (itemArray[0].equals("MODEL")) {
							model = itemArray[1];
						}
						if (itemArray[0].equals("HW")) {
							hw = itemArray[1];
						}
						if (itemArray[0].equals("FW")) {
							vision = itemArray[1];
						}
						if (itemArray[0].equals("PROTOCOL")) {
							protocol = itemArray[1];
						}
						if(itemArray[0].equals("OBDV")){
							odbversion = itemArray[1];

							// OBDV is split as MODEL_VERSION on the underscore, for example
							// "M1_1.0.2" gives M1 and 1.0.2. Without one, both stay empty.
							String[] obdArray = odbversion.split("_");
							if (obdArray.length > 1)
							{
								OBDModel = obdArray[0] ;
								OBDVision = obdArray[1];}
							}
						}
					// The string passed as the fifth argument is always empty here.
					FirmwareInfo firmwareInfo = new FirmwareInfo(model, hw,
							vision, protocol, "",OBDModel,OBDVision);
					localModel = model;
					localVision = vision;
					localHw = hw;
					localOBDModel = OBDModel;
					localOBDVision = OBDVision;
					
					// Trimming ensures stray whitespace cannot keep the version strings below from
					// matching.
					prc = protocol.trim();
					
					Message msg2 = mHandler.obtainMessage(REC_DEVICE_INFO);
					msg2.obj = firmwareInfo;
					msg2.sendToTarget();
					
					L.e("Version:====", prc);

					// 2.2.0 and 2.2.1 share V221Builder, 2.2.2 uses V222Builder, and 2.2.2S uses
					// V22SBuilder. Any other value, including the default "0.0.0", falls back to
					// the original V000Builder.
					if (prc.equals("2.2.1") || prc.equals("2.2.0")) {
						byteBuilder = new V221Builder(dataHandler);
					} else if (prc.equals("2.2.2")) {
						byteBuilder = new V222Builder(dataHandler);
					} else if(prc.equals("2.2.2S")) {
						byteBuilder = new V22SBuilder(dataHandler);
					}else{
						byteBuilder = v000Builder;
						L.e("版本->最低版");
					}

					// Both users get the same builder, so requests and queries follow one protocol
					// version from here on.
					sender.setDataBuilder(byteBuilder);
					geter.setDataBuilder(byteBuilder);

				} catch (Exception e) {
					L.e("查询数据=" + e);
					Message msg3 = mHandler.obtainMessage(REC_DEVICE_INFO_ERROR);
					msg3.obj = AesUtil.parseByte2HexStr(receiveData);
					msg3.sendToTarget();
				}

				// OTA返回
			} else if (cmd == 0xF0) {
				try {

					// Byte 15 is the third payload byte. Only 0 counts as success.
					int state = receiveData[15];
					boolean success = state == 0;
					Message msg5 = mHandler.obtainMessage(REC_OTA);
					msg5.obj = new OTAInfo(success);
					msg5.sendToTarget();

				} catch (Exception e) {
					L.e(e);
					Message msg6 = mHandler.obtainMessage(REC_OTA_ERROR);
					msg6.obj = AesUtil.parseByte2HexStr(receiveData);
					msg6.sendToTarget();
				}
				// OBD升级包反馈

			} else if (cmd == 0xF2) {
				try {

					// The raw byte is passed on as a signed value, and the OBD machine gets it as
					// a string.
					int state = receiveData[15];
					Message msg5 = mHandler.obtainMessage(REC_OBD_UPDATE);
					msg5.obj = state;
					msg5.sendToTarget();
					
				} catch (Exception e) {
					L.e(e);
					Message msg6 = mHandler.obtainMessage(REC_OBD_UPDATE_ERROR);
					msg6.obj = AesUtil.parseByte2HexStr(receiveData);
					msg6.sendToTarget();
				}
				L.e("接收--->升级OBD包反馈"
						+ AesUtil.parseByte2HexnStr(receiveData,
								len));

				// 胎压
			} else if (cmd == 0x0D) {
				
				L.e( "接收2--->查询胎压信息"
						+ AesUtil.parseByte2HexnStr(data,
								data.length));
				
				L.e( "接收2--->查询胎压信息长度"
						+ AesUtil.parseByte2HexnStr(data,
						data.length).length());

				try {
					tpmss = new ArrayList<TPMS>();
					// Each tire takes 9 bytes: position 1, ID 4, pressure 2, temperature 1,
					// battery 1. A leftover tail under 9 bytes is ignored, so an 18-byte payload
					// gives two entries and a 20-byte one also gives two.
					int length = data.length / 9;
					
					L.e( "接收3--->查询胎压"
							+ length);
					for (int i = 0; i < length; i++) {

						byte[] bytePOS = new byte[1];
						byte[] byteID = new byte[4];
						byte[] byteKPA = new byte[4];
						byte[] byteTEMP = new byte[1];
						byte[] byteVBAT = new byte[1];
						System.arraycopy(data, i * 9 + 0, bytePOS, 0, 1);
						System.arraycopy(data, i * 9 + 1, byteID, 0, 4);
						// The 2 pressure bytes fill the last two slots of a zeroed 4-byte array,
						// because byteArrayToInt reads 4 bytes.
						System.arraycopy(data, i * 9 + 1 + 4, byteKPA, 2, 2);
						System.arraycopy(data, i * 9 + 1 + 4 + 2,
								byteTEMP, 0, 1);
						System.arraycopy(data, i * 9 + 1 + 4 + 2 + 1,
								byteVBAT, 0, 1);

						tpms = new TPMS();
						int pos = bytePOS[0];
						tpms.setPOS(pos);
						int id = ToolUtil.byteArrayToInt(byteID);
						tpms.setID(id);

						int kpa = ToolUtil.byteArrayToInt(byteKPA);
						tpms.setKPA(kpa);
						tpms.setTEMP(byteTEMP[0]);
						tpms.setVBAT(byteVBAT[0]);

						tpmss.add(tpms);
					}
					Message msg7 = mHandler.obtainMessage(REC_TPMS);
					msg7.obj = tpmss;
					msg7.sendToTarget();

				} catch (Exception e) {

					L.e(e);
					Message msg8 = mHandler.obtainMessage(REC_TPMS_ERROR);
					msg8.obj = AesUtil.parseByte2HexStr(receiveData);
					msg8.sendToTarget();
				}

				// 自定义导航包返回
			} else if (cmd == 0x40){
				L.e( "自定义导航返回数据:" + AesUtil.parseByte2HexnStr(receiveData, len));

			} else if (cmd == 0x51) {
				L.e( "接收--->查询HUD亮度等级"
						+ AesUtil.parseByte2HexnStr(receiveData,
								len));

				try {
					BluetoothChatService.this.isNewDevice = true;
					// An empty payload throws here, which turns into REC_HUD_LIGHT_ERROR.
					int level = data[0];
					Message msg9 = mHandler.obtainMessage(REC_HUD_LIGHT);
					msg9.obj = level;
					msg9.sendToTarget();
				} catch (Exception e) {

					L.e(e);
					Message msg10 = mHandler.obtainMessage(REC_HUD_LIGHT_ERROR);
					msg10.obj = AesUtil.parseByte2HexStr(receiveData);
					msg10.sendToTarget();
				}
			} else if (cmd == 0x50) {
				L.e("接收--->查询速度调整比例"
						+ AesUtil.parseByte2HexnStr(receiveData,
								len));
				try {
					int level = data[0];
					Message msg9 = mHandler.obtainMessage(REC_SPEED_RATE);
					msg9.obj = level;
					msg9.sendToTarget();
				} catch (Exception e) {
					L.e(e);
					Message msg10 = mHandler.obtainMessage(REC_SPEED_RATE_ERROR);
					msg10.obj = AesUtil.parseByte2HexStr(receiveData);
					msg10.sendToTarget();
				}
			} else if (cmd == 0x0b) {
				L.e("接收--->obd信息返回数据暂未做处理"
						+ AesUtil.parseByte2HexnStr(receiveData, len)
						+ "   长度:" + len);
				Message msg11 = mHandler.obtainMessage(REC_OBD);
				msg11.obj = AesUtil.parseByte2HexnStr(receiveData, len);
				msg11.sendToTarget();
				// 自定义数据返回
			} else if (cmd == 0xee) {
				L.e("接收--->自定义数据返回数据"
						+ AesUtil.parseByte2HexnStr(receiveData, len));
				String result;
				// An empty payload counts as a failure.
				if (data.length > 0 && data[0] == 0) {
					result = "发送自定义数据成功";
				} else {
					result = "发送自定义数据失败";
				}
				Message msg12 = mHandler.obtainMessage(REC_DIY_DATA);
				msg12.obj = result;
				msg12.sendToTarget();

				// 电子号牌请求
			} else if (cmd == 0x5b || cmd == 0x5a) {
				// Only 0x5A replies longer than 58 bytes are decoded into phone entries. 0x5B
				// replies and shorter ones are only logged.
				if (cmd == 90 && len > 58) {
					L.e("接收--->电子号牌数据信息: "
							+ AesUtil.parseByte2HexnStr(receiveData, len) + " " + cmd);
					List<HudPhone> instance = HudPhone
							.getInstanceNew(AesUtil.parseByte2HexnStr(
									receiveData, len));
					Message msg13 = mHandler.obtainMessage(REC_PHONE_NUM);
					msg13.obj = instance;
					msg13.sendToTarget();
				} else {
					L.e(
							"接收--->电子号牌数据信息: ",
							AesUtil.parseByte2HexnStr(
									receiveData, len)
									+ " " + cmd);
				}
			} else if (cmd == 0x53 || cmd == 0x13) {
				L.e("接收--->HUD状态数据 "
						+ AesUtil.parseByte2HexnStr(receiveData, len));
				try {
					// The whole frame is posted as a HudState first. For 0x53, a sub-type result
					// may follow. Any exception, such as from a payload under 3 bytes, is ignored.
					mHandler.obtainMessage(REC_HUD_STATE, HudState.getInstance(
							AesUtil.parseByte2HexnStr(receiveData, len))).sendToTarget();
					if (cmd == 0x53) {
						// data[0] selects the sub-type and data[2] carries its value.
						if (data[0] == 0x15) {
							int type = data[2];
							Message msg13 = mHandler.obtainMessage(REC_CAR_INFO);
							msg13.obj = type;
							msg13.sendToTarget();
						} else if (data[0] == 0x16) {
							int type = data[2];
							Message msg13 = mHandler.obtainMessage(REC_ENGINE_INFO);
							msg13.obj = type;
							msg13.sendToTarget();
						} else if (data[0] == 0x13) {
							// HUD 测速单位(公里/英里)
							int type = data[2];
							Message msg13 = mHandler.obtainMessage(REC_SPEED_UNIT);
							msg13.obj = type;
							msg13.sendToTarget();
						}
						 else if(data[0] ==0x01){
						
							//蜂鸣器状态的查询结果
							 boolean switchState = false;
							 byte temp = data[2];
							 // Only bit 0 of data[2] is read. For example, 0x03 gives on and 0x02
							 // gives off.
							 byte mask = 0x00000001<<0;
							 if((temp&mask) == 0){
								 switchState = false;
							 }else {
								 switchState = true;
							 }
						
							Message msg13 = mHandler.obtainMessage(REC_BUZZER_SWITCH);
							msg13.obj = switchState;
							msg13.sendToTarget();
						 
						 }

					}
				} catch (Exception e) {
				}
			} else if (cmd == 0x32) {
				// 报警阈值：电压、水温、转速、车速
				if (data.length < 3) {
					L.e("数据异常" + AesUtil
							.parseByte2HexnStr(receiveData, len));
					return;
				}
				// data[0] picks the threshold kind, and data[1..2] go into the last two slots of a
				// zeroed 4-byte array for byteArrayToInt.
				byte[] bytesValue = new byte[4];
				System.arraycopy(data, 1, bytesValue, 2, 2);
				int value = ToolUtil.byteArrayToInt(bytesValue);
				if (data[0] == 0) {
					Message msg15 = mHandler.obtainMessage(REC_VOLTAGE_VALUE);
					// The float divided by 1000.0 gives a double, boxed as Double to match the
					// cast in mHandler. For example, 12500 becomes 12.5.
					msg15.obj = (float) value / 1000.0;
					msg15.sendToTarget();
				} else if (data[0] == 1) {
					Message msg15 = mHandler.obtainMessage(REC_WATER_TEMPERATURE_VALUE);
					msg15.obj = value;
					msg15.sendToTarget();
				} else if (data[0] == 2) {
					Message msg15 = mHandler.obtainMessage(REC_ROTATION_RATE_VALUE);
					msg15.obj = value;
					msg15.sendToTarget();
				} else if (data[0] == 3) {
					Message msg15 = mHandler.obtainMessage(REC_SPEED_VALUE);
					msg15.obj = value;
					msg15.sendToTarget();
				}
			} else {
				L.e("接收--->其它数据"
						+ AesUtil.parseByte2HexnStr(
								receiveData, len));
				// The payload is posted as hex. The frame header and the 8 trailing bytes are left
				// out.
				Message msg14 = mHandler.obtainMessage(UNKNOW_DATA);
				if (receiveData == null) {
					msg14.obj = "";
				} else {
					msg14.obj = AesUtil.parseByte2HexnStr(data,
							len - 21);
				}
				msg14.sendToTarget();
			}

		}

		public void write(byte[] buffer) {
			try {
				mmOutStream.write(buffer);
			} catch (IOException e) {

				L.e(Error+"输出流断开");
			} catch (NullPointerException e) {
				L.e(Error+"mmOutStream==null");
			}
		}

		public void cancel() {
			try {
				L.e( "开始断开socket...");
				if (mmSocket != null)
					mmSocket.close();

			} catch (IOException e) {

				L.e(Error+"ConnectedThread cancel() 关闭socket异常");
			}
		}
	}

	/**
	 * Built by a field initializer, which runs before the constructor body. It delivers every
	 * connection and data callback on the constructing thread and ignores unknown message codes.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MESSAGE_STATE_CHANGE:
				switch (msg.arg1) {
				// The address comes from connectAddress at delivery time, not from the message.
				case BluetoothChatService.STATE_CONNECTED:
					if (onAbsConnectListener != null)
						onAbsConnectListener
								.onConnectSuccess(BluetoothChatService.this.connectAddress);
					break;

				case BluetoothChatService.STATE_CONNECTING:
					if (onAbsConnectListener != null)
						onAbsConnectListener
								.onConnectting(BluetoothChatService.this.connectAddress);

					break;
				case BluetoothChatService.STATE_DISCONNECTED:

					if (onAbsConnectListener != null)
						onAbsConnectListener
								.onConnectFailed(covernState(mState));
					break;
				}
				break;
			case BluetoothChatService.MESSAGE_DEVICE_NAME:
				// Name and address come from the Bundle filled in run() after the first info
				// request succeeds.
				if (onAbsConnectListener != null) {
					String mConnectedDeviceName = msg.getData().getString(
							BluetoothChatService.DEVICE_NAME);
					String mConnectedDeviceAddress = msg.getData().getString(
							BluetoothChatService.DEVICE_ADDRESS);
					onAbsConnectListener.onConnectSuccessWithDevice(
							mConnectedDeviceName, mConnectedDeviceAddress);
				}

				break;

			// setState sends every disconnect this way, so listeners get the fixed text as the
			// reason.
			case BluetoothChatService.CONNECT_FAILED:
				if (onAbsConnectListener != null)
					onAbsConnectListener.onConnectFailed(msg.getData()
							.getString(BluetoothChatService.TOAST));

				break;

			case BluetoothChatService.REC_DEVICE_INFO:
				if (recevieDataListener != null) {
					recevieDataListener
							.onGetFirmwareInfo((FirmwareInfo) msg.obj);
				}
				break;

			// OTA replies go to both the data listener and the update machine, each checked for
			// null separately.
			case BluetoothChatService.REC_OTA:
				if (recevieDataListener != null) {
					recevieDataListener.onGetOTAInfo((OTAInfo) msg.obj);
				}
				if (updateMechine != null) {
					updateMechine.getUpdate((OTAInfo) msg.obj);
				}
				
				break;

			case BluetoothChatService.REC_TPMS:
				if (recevieDataListener != null) {
					recevieDataListener.onGetTPMS((List<TPMS>) msg.obj);
				}
				break;

			case BluetoothChatService.REC_HUD_LIGHT:
				if (recevieDataListener != null) {
					recevieDataListener.onGetHudLight((Integer) msg.obj);
				}
				break;

			case BluetoothChatService.REC_SPEED_RATE:
				if (recevieDataListener != null) {
					recevieDataListener.onGetSpeedRate((Integer) msg.obj);
				}
				break;

			case BluetoothChatService.DATA_ERROR:
				if (recevieDataListener != null) {
					recevieDataListener.dataError((String) msg.obj);
				}
				break;

			case BluetoothChatService.UNKNOW_DATA:
				if (recevieDataListener != null) {
					recevieDataListener.unKnowData((String) msg.obj);
				}
				break;

			case BluetoothChatService.REC_DIY_DATA:
				if (recevieDataListener != null) {
					recevieDataListener.onGetDiyData((String) msg.obj);
				}
				break;
				
			case BluetoothChatService.REC_OBD:
				if (recevieDataListener != null) {
					recevieDataListener.onGetOBD((String) msg.obj);
				}
				break;
				
			case BluetoothChatService.REC_DEVICE_INFO_ERROR:
				if (recevieDataListener != null) {
					recevieDataListener.onGetFirmwareInfoFailed();
				}
				break;

			case BluetoothChatService.REC_OTA_ERROR:
				if (recevieDataListener != null) {
					recevieDataListener.onGetOTAInfoFailed();
				}
				break;
				
			case BluetoothChatService.REC_TPMS_ERROR:
				if (recevieDataListener != null) {
					recevieDataListener.onGetTPMSFailed();
				}
				break;
				
			case BluetoothChatService.REC_HUD_LIGHT_ERROR:
				if (recevieDataListener != null) {
					recevieDataListener.onGetHudLightFailed();
				}
				break;
				
			case BluetoothChatService.REC_SPEED_RATE_ERROR:
				if (recevieDataListener != null) {
					recevieDataListener.onGetSpeedRateFailed();
				}
				break;
			case BluetoothChatService.REC_DIY_DATA_ERROR:
				if (recevieDataListener != null) {
					recevieDataListener.onGetDiyDataFailed();
				}
				break;
			case BluetoothChatService.REC_OBD_ERROR:
				if (recevieDataListener != null) {
					recevieDataListener.onGetOBDFailed();
				}
				break;
			case BluetoothChatService.REC_PHONE_NUM:
				if (recevieDataListener != null) {
					L.e( "电子号牌已发送: ",
							(List<HudPhone>) msg.obj);
					recevieDataListener
							.onGetPhoneNum((List<HudPhone>) msg.obj);
				}
				break;
			case BluetoothChatService.REC_HUD_STATE:
				if (recevieDataListener != null) {

					recevieDataListener.onHudState((HudState) msg.obj);
				}
				break;

			case BluetoothChatService.REC_CAR_INFO:
				if (recevieDataListener != null) {

					recevieDataListener.onCarInfo((Integer) msg.obj);
				}
				break;

			// The state goes to the listener as an Integer and to the OBD machine as its string
			// form.
			case BluetoothChatService.REC_OBD_UPDATE:
				if (recevieDataListener != null) {

					recevieDataListener.onOBDUpdate((Integer) msg.obj);
				}
				if (updateOBDMechine != null) {
					updateOBDMechine.getUpdate(msg.obj+"");
				}
				break;
			case BluetoothChatService.REC_ENGINE_INFO:
				if (recevieDataListener != null) {

					recevieDataListener.onGetEngineTypeInfo((Integer) msg.obj);
				}
				break;
				
			// Progress reaches only the IAP update machine, never the data listener.
			case BluetoothChatService.REC_IAP_UPDATE:
				
					if (updateIAPMechine != null) {
						updateIAPMechine.getIAPUpdate((Integer) msg.obj);
					}

				break;
				
			case BluetoothChatService.REC_VOLTAGE_VALUE:
				if (recevieDataListener != null) {

					// The cast matches the Double made in the 0x32 voltage branch.
					recevieDataListener.onGetVoltageWarningThresholdValue((Double) msg.obj);
				}
				break;

			case BluetoothChatService.REC_WATER_TEMPERATURE_VALUE:
				if (recevieDataListener != null) {

					recevieDataListener.onGetWaterTemperatureWarningThresholdValue((Integer) msg.obj);
				}
				break;
				
			case BluetoothChatService.REC_ROTATION_RATE_VALUE:
				if (recevieDataListener != null) {

					recevieDataListener.onGetRotationRateWarningThresholdValue((Integer) msg.obj);
				}
				break;
				
			case BluetoothChatService.REC_SPEED_VALUE:
				if (recevieDataListener != null) {

					recevieDataListener.onGetSpeedWarningThresholdValue((Integer) msg.obj);
				}
				break;
			case BluetoothChatService.REC_SPEED_UNIT:
				if (recevieDataListener != null) {

					recevieDataListener.onGetSpeedUnit((Integer) msg.obj);
				}
				
				break;
			case BluetoothChatService.REC_BUZZER_SWITCH:
				if (recevieDataListener != null) {
					
					recevieDataListener.onGetBuzzerSwitch((Boolean) msg.obj);
				}
				
				break;
				
			}
		}

	};

	/**
	 * byte[]拼接
	 * 
	 * @param bt1
	 *            第一部分
	 * @param bt2
	 *            第二部分
	 * @return
	 */
	public byte[] byteMerger(byte[] bt1, byte[] bt2) {
		// Returns a new array with bt1 followed by bt2. For example, {1,2} and {3} give {1,2,3}. A
		// null argument throws NullPointerException.
		byte[] bt3 = new byte[bt1.length + bt2.length];
		System.arraycopy(bt1, 0, bt3, 0, bt1.length);
		System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
		return bt3;
	}

	/**
	 * Shares the value 1 with MESSAGE_STATE_CHANGE. They do not clash, because this one goes only
	 * to dataHandler and that one only to mHandler.
	 */
	public static final int MSG_REQUEST = 1;
	public static final int MSG_STOP = 0;

	// Message types sent from the BluetoothChatService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int CONNECT_FAILED = 5;

	// Key names received from the BluetoothChatService Handler
	public static final String DEVICE_NAME = "device_name";
	public static final String DEVICE_ADDRESS = "device_address";
	public static final String TOAST = "toast";

	/**
	 * The codes that processReceiveData posts to mHandler. Each one maps to one listener or
	 * update-machine call.
	 */
	public static final int REC_DEVICE_INFO = 10000;
	public static final int REC_OTA = 10001;
	public static final int REC_TPMS = 10002;
	public static final int REC_HUD_LIGHT = 10003;
	public static final int REC_SPEED_RATE = 10004;
	public static final int DATA_ERROR = 10005;
	public static final int UNKNOW_DATA = 10006;
	public static final int REC_DIY_DATA = 10007;
	public static final int REC_OBD = 10008;
	public static final int REC_DEVICE_INFO_ERROR = 10009;
	public static final int REC_OTA_ERROR = 10010;
	public static final int REC_TPMS_ERROR = 10011;
	public static final int REC_HUD_LIGHT_ERROR = 10012;
	public static final int REC_SPEED_RATE_ERROR = 10013;
	public static final int REC_DIY_DATA_ERROR = 10014;
	public static final int REC_OBD_ERROR = 10015;
	public static final int REC_PHONE_NUM = 10016;
	public static final int REC_HUD_STATE = 10017;
	public static final int REC_CAR_INFO = 10018;
	public static final int REC_OBD_UPDATE = 10019;
	public static final int REC_OBD_UPDATE_ERROR = 10020;
	public static final int REC_ENGINE_INFO = 10021;
	public static final int REC_IAP_UPDATE = 10022;
	public static final int REC_VOLTAGE_VALUE = 10023;
	public static final int REC_WATER_TEMPERATURE_VALUE = 10024;
	public static final int REC_ROTATION_RATE_VALUE = 10025;
	public static final int REC_SPEED_VALUE = 10026;
	public static final int REC_SPEED_UNIT = 10027;
	public static final int REC_BUZZER_SWITCH = 10028;

	/**
	 * 通过反射绑定或解除绑定设备
	 * 
	 * @param isBoundable
	 * @param bleDevice
	 * @return
	 */
	public boolean bundBeforeConn(boolean isBoundable, BleDevice bleDevice) {
		// Calls createBond or removeBond through reflection on the device returned by
		// bleDevice.getDevice(), and returns its Boolean result. Reflection failures are printed
		// and give false, while other runtime exceptions propagate.
		Method creMethod;
		boolean result = false;
		if (isBoundable) {
			try {
				// 反射方法绑定
				creMethod = BluetoothDevice.class.getMethod("createBond");
				// A true result only means the request was started. The outcome of bonding is not
				// awaited here.
				result = (Boolean) creMethod
						.invoke(bleDevice.getDevice());
				return result;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				return false;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return false;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			try {
				creMethod = BluetoothDevice.class.getMethod("removeBond");
				result = (Boolean) creMethod
						.invoke(bleDevice.getDevice());
				return result;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				return false;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return false;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				return false;
			}
		}

	}

}
