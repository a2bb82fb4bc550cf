/*
 * Sends camera and Wi-Fi settings commands on background threads and reports each outcome to the
 * caller's Handler as a HandlerParams message. The constructor prepares an ICameraOperation and a
 * UDP socket, then at once queues a resolution query, so the Handler should be ready for
 * UPDATE_RESOLUTION before construction. sendCMD picks the ICameraOperation call by command type,
 * and a successful Wi-Fi name change is also saved in SharedPreferences, where getDefaultWifiName
 * reads it back. senddata is a separate request-reply path over this class's own socket, and
 * stopSocket closes both sockets.
 */
package com.zennora.icamera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tallator.config.HandlerParams;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class CmdSocket {
	private static final String TAG = "CmdSocket";
    //CMD
    public static final int CMD_SET_WIFI_NAME = 1;
    /**
     * Command codes passed as cmdType to sendCMD; 5 to 7 are not defined here, and a code with no
     * case in sendCMD starts a thread that does nothing.
     */
    public static final int CMD_SET_WIFI_PASSWORD = 2;
    public static final int CMD_SET_WIFI_CLEAR_PASSWORD = 3;
    public static final int CMD_SET_REBOOT = 4;
    public static final int CMD_SET_CAMERA_RESOLUTION = 8;
    public static final int CMD_GET_CAMERA_RESOLUTION = 9;

	/**
	 * Socket and destination set up by socketinit and used for sending only by senddata;
	 * sendpacket is rebuilt on every send.
	 */
	private DatagramSocket udpsocket = null;
	private InetAddress Inetaddress = null;
	private DatagramPacket sendpacket = null;

	private ICameraOperation iCameraOperation;

	private Context context;
	private Handler handler;
	
	/**
	 * The ICameraOperation is created and its socket initialised before the first sendCMD, which
	 * calls into that object from a new thread.
	 */
	public CmdSocket(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
		iCameraOperation = new ICameraOperation(context);
		iCameraOperation.iCameraInitSocket();
		socketinit(); // senddata的socket和地址
		
		// The other arguments are not read for this command type.
		sendCMD(CMD_GET_CAMERA_RESOLUTION, null, null, 0, 0, 0);
	}

	/**
	 * Returns true at once, whatever the device does: the work runs on a new thread, and the
	 * outcome arrives later as SET_OK, SET_FAIL or UPDATE_RESOLUTION sent through handler from
	 * that thread. Each case reads only the arguments it needs; for example, CMD_SET_WIFI_PASSWORD
	 * reads only password.
	 */
	public boolean sendCMD(final int cmdType, final String wifiName, final String password, final int frameRate, final int width, final int height){
		
		new Thread(new Runnable() {
			public void run(){
				switch(cmdType){
					case CMD_SET_WIFI_NAME:
						// A return above zero counts as success, and zero or a negative value
						// sends SET_FAIL. The name is saved only after the success message has
						// gone out.
						if(iCameraOperation.sendChangeName(wifiName) > 0){
							handler.sendEmptyMessage(HandlerParams.SET_OK);
							setDefaultWifiName(wifiName);
						}else{
							handler.sendEmptyMessage(HandlerParams.SET_FAIL);
						}
						break;
					case CMD_SET_WIFI_PASSWORD:
						if(iCameraOperation.sendChangePassword(password) > 0){
							handler.sendEmptyMessage(HandlerParams.SET_OK);
						}else{
							handler.sendEmptyMessage(HandlerParams.SET_FAIL);
						}
						break;
					case CMD_SET_WIFI_CLEAR_PASSWORD:
						if(iCameraOperation.sendClearPassword() > 0){
							handler.sendEmptyMessage(HandlerParams.SET_OK);
						}else{
							handler.sendEmptyMessage(HandlerParams.SET_FAIL);
						}
						break;
					case CMD_SET_REBOOT:
						int ret = iCameraOperation.sendReboot();
						Log.d(TAG, "ret:"+ret);
						if(ret > 0){
							handler.sendEmptyMessage(HandlerParams.SET_OK);
						}else{
							handler.sendEmptyMessage(HandlerParams.SET_FAIL);
						}
						break;
					case CMD_SET_CAMERA_RESOLUTION:
						if(iCameraOperation.sendChangeResolution(width, height, frameRate) > 0){
							handler.sendEmptyMessage(HandlerParams.SET_OK);
						}else{
							handler.sendEmptyMessage(HandlerParams.SET_FAIL);
						}
						break;
					case CMD_GET_CAMERA_RESOLUTION:{
						int i = 0;
						// Each query fills a list of its own, which is passed in msg.obj as is.
						ArrayList<String> params = new ArrayList<String>();
						int count = 0;
						// A null or empty buffer sends no message at all, so the Handler hears
						// nothing back for a failed query.
						byte[] buf_tmp = iCameraOperation.getResolution();
						if(buf_tmp != null && buf_tmp.length > 0){
							// 每组5字节：宽(低,高)、高(低,高)、帧率
							count = buf_tmp[0];
							// The count byte is trusted only as far as the buffer reaches: with 11
							// bytes and a count of 3, (11-1)/5 = 2 entries are read. A count byte
							// of 128 or more is negative as a Java byte, so the loop does not run
							// and an empty list is sent.
							if (count > (buf_tmp.length - 1) / 5) {
								count = (buf_tmp.length - 1) / 5;
							}
							for (i = 0; i < count; i++) {
			                    int mWidth = 0;
			                    int mHeight = 0;
			                    int fps = 0;
			                    // Low byte made unsigned plus high byte times 256; for example,
			                    // bytes 0x80 and 0x02 give 128 + 512 = 640.
			                    mWidth = byteToInt(buf_tmp[i*5+1]) + buf_tmp[i*5+2]*256;
			                    mHeight = byteToInt(buf_tmp[i*5+3]) + buf_tmp[i*5+4]*256;
			                    fps = buf_tmp[i*5+5];

			                    // Entries are text such as 640*480; the frame rate is only logged,
			                    // not stored in the list.
			                    params.add(mWidth+"*"+mHeight);
			                    Log.e(TAG, Integer.toString(mWidth)+"*"+mHeight+" "+fps);
							}
							Message msg = new Message();
							msg.obj = params;
							msg.what = HandlerParams.UPDATE_RESOLUTION;
							handler.sendMessage(msg);
						}
						break;
					}

				}
			}
		}).start();

		return true;
	}

    /**
     * Maps a signed byte into 0..255: -128 becomes 128, -1 becomes 255, and non-negative values
     * stay as they are.
     */
    private static int byteToInt(byte x) {

	    int i;
	    i = x;
	    if (i < 0) {
	        i += 256;
	    }
        return i;
    }

    /**
     * The two steps fail independently; a failure is only logged and leaves that field null.
     */
    private void socketinit() {
		try {
			udpsocket = new DatagramSocket();
			Log.e("", " DirectoinSocket 创建成功！");
		} catch (SocketException e) {
			Log.e("", " DirectoinSocket 创建失败！");
			e.printStackTrace();
		}
		// 设置主机IP地址
		try {
			// The host comes from the box.host system property when it is set, otherwise from the
			// fixed default.
			Inetaddress = InetAddress.getByName(System.getProperty("box.host", "192.168.10.123"));
			Log.e("", "Inetaddress 创建成功！");
		} catch (UnknownHostException e) {
			Log.e("", "Inetaddress 创建失败！");
			e.printStackTrace();
		}
	}

	/*
	 * 发送数据 参数：data 要发送的数据 返回值：1-成功 0-失败
	 */
	public int senddata(byte[] data) {
		int state = 0;
		try {
			// The destination port is fixed at 50000 on the host resolved by socketinit.
			sendpacket = new DatagramPacket(data, data.length, Inetaddress,
					50000);
			udpsocket.send(sendpacket);

			byte[] backBuf = new byte[1024];// 接收缓冲区

			DatagramPacket getPacket = new DatagramPacket(backBuf,
					backBuf.length);// 接收数据包

			// Success means a reply datagram arrived within 500 ms, and the reply is only logged.
			// A timeout throws SocketTimeoutException, an IOException, so the method returns 0.
			udpsocket.setSoTimeout(500);// 设置超时500ms

			udpsocket.receive(getPacket);

			// Decodes only the received length with the platform default charset, not the whole
			// 1024-byte buffer.
			String backMessage = new String(backBuf, 0, getPacket.getLength());
			Log.e("", backMessage);

			state = 1;
		} catch (IOException e) {
			Log.e("", "connect failed!");
			state = 0;
		}
		return state;

	}
	

	/**
	 * Each close is guarded by a null check, so this also runs after a failed socket creation.
	 */
	public void stopSocket(){
        if(iCameraOperation != null){
            iCameraOperation.iCameraCloseSocket();
        }
		if(udpsocket != null)
			udpsocket.close();
	}
	
	/* 保存接口WiFi名称 */
	public void setDefaultWifiName(String wifiName){
		// commit() writes synchronously, here on the worker thread.
		SharedPreferences sp = context.getSharedPreferences("DefaultWifiName", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("DefaultWifiName", wifiName);
		edit.commit();
	}
	
	/* 获取WiFi名 */
	public String getDefaultWifiName(){
		String wifiName = null;
		SharedPreferences sp = context.getSharedPreferences("DefaultWifiName", Context.MODE_PRIVATE);
		// Returns the built-in default until a name change has succeeded once; the preferences
		// file and the key share the same string.
		wifiName = sp.getString("DefaultWifiName", "FLY_SZB_fa");
		return wifiName;
	}
}
