/*
 * Talks to a camera box over UDP using 5-byte frames: a 0xA5 header, a command byte, two data
 * bytes and a one-byte checksum from checkSum. The constructor opens an unbound DatagramSocket,
 * fills the three time frames, and starts two loops. One loop sends a handshake frame every 500 ms
 * and refreshes the time. The other reads frames starting with 0xA6 and turns their bits into
 * Handler messages and static flags. Commands go out through sendMsg or sendWheelData, each call
 * on a new thread; stopSocket ends both loops, after which the handshake thread sends stop frames
 * and closes the shared socket.
 */
package com.zennora.icamera;

import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import com.tallator.activity.Applications;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class NavigationSocket {
	
	protected String TAG = "NavigationSocket";
	/**
	 * Receives every message the receive loop posts. It stays null until setHandler is called, and
	 * while it is null sendHandlerMessage silently drops messages, including status frames that
	 * arrive right after construction.
	 */
	private Handler handler;
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	//上下左右按键
	//向上摁键
	public static final int SEND_UP_TOUCHDOWN = 0;
	//向上抬键
	public static final int SEND_UP_TOUCHUP = 1;
	//向下摁键
	public static final int SEND_DOWN_TOUCHDOWN = 3;
	//向下抬键
	public static final int SEND_DOWN_TOUCHUP = 4;
	//向左摁键
	public static final int SEND_LEFT_TOUCHDOWN = 5;
	//向左抬键
	public static final int SEND_LEFT_TOUCHUP = 6;
	//向右摁键
	public static final int SEND_RIGHT_TOUCHDOWN = 7;
	//向右抬键
	public static final int SEND_RIGHT_TOUCHUP = 8;
	//OK按键抬键
	public static final int SEND_OK_TOUCHUP = 20;
	//菜单按键抬键
	public static final int SEND_MENU_TOUCHUP = 21;
	//浏览按键抬键
	public static final int SEND_BROWSE_TOUCHUP = 22;
	//回放按键抬键
	public static final int SEND_PLAYBACK_TOUCHUP = 23;
	//录像按键抬键
	public static final int SEND_RECORD_SWITCH_TOUCHUP = 24;
	//眩光按键按下
	public static final int SEND_GLARE_TOUCHDOWN = 30;
	//删除存储卡数据
	public static final int SEND_TF = 31;
	//删除当前文件
	public static final int SEND_DELETE_CUR_FILE = 32;
	//版本指令
	public static final int SEND_VERSION = 33;
	//退出菜单
	public static final int SEND_EXIT_MENU_TOUCHUP = 34;
	//日夜切换
	public static final int SEND_RW_SWITCH = 40;
	//日间自动切换开启
	public static final int SEND_RW_ON = 41;
	//日间自动切换关闭
	public static final int SEND_RW_OFF = 42;
	//acc off消息
	public static final int SEND_ACC_OFF = 50;
	//普通雾灯模式消息
	public static final int SEND_FOG_MODE = 60;
	//强制雾灯模式消息 
	public static final int SEND_FORCE_FOG_MODE = 61;
	//手动防眩目模式消息
	public static final int SEND_MANUAL_GLARE_SHIELD_MODE = 70;
	//自动防眩目模式消息
	public static final int SEND_AUTOMATIC_GLARE_SHIELD_MODE = 71;
	//发送年月
	public static final int SEND_YEAR_MONTH = 80;
	//发送日时
	public static final int SEND_DAY_HOUR = 81;
	//发送分秒
	public static final int SEND_MINUTE_SECOND = 82;	
	//发送车灯指令
	public static final int SEND_CAR_LIGHT = 90;	
	//发送雾灯指令
	public static final int SEND_FOGLIGHT = 91;
	//发送车速指令
	public static final int SEND_CAR_SPEED = 92;	
	//发送车轮角度
	public static final int SEND_WHEEL_ANGLE = 93;
	//发送用户信息
	public static final int SEND_PROFILE_INFORMATION = 94;
	//新闻报警消息
	public static final int SEND_NEWS = 2001;
	//路口报警消息
	public static final int SEND_ROAD = 2002;
	//正常行驶状态
	public static final int SEND_NORMAL = 2003;
	//视野不清消息
	public static final int SEND_VISION = 2004;
	//前方有雾消息
	public static final int SEND_FOG = 2005;	
	//眩光警报
	public static final int SEND_GLARE = 2006;	
	//抗抖警报标志
	public static final int SEND_ANTI_SHAKE = 2007;
	//发送智能行车警报
	public static final int SEND_INTELLIGENT = 2008;	
	
	//发送车轮数据指令所需参数
	public static byte sendWheelData2 = (byte)0x00;
	/**
	 * Callers set these static bytes before calling sendWheelData, which copies them into bytes 1
	 * to 3 of send_wheel_data. Being static, they are shared by every instance. With the defaults
	 * 0x00, 0x01, 0x00 the checksum becomes 0xA5+0+1+0 = 0xA6, so the initial sendCheckSum value
	 * is replaced.
	 */
	public static byte sendWheelData3 = (byte)0x01;
	public static byte sendWheelData4 = (byte)0x00;
	public static byte sendCheckSum = (byte)0x20;	
	/**
	 * These three flags are written only by the receive loop, from bits 5, 6 and 7 of the status
	 * byte in 0x11 frames. Being static, they are visible to code that holds no instance.
	 */
	public static boolean isFogModeForce = false;	
	public static boolean isGlareShieldModeAuto = false;	
	public static boolean isRoadWarningOpen = false;	

	//车轮数据指令
	byte send_wheel_data[] = {(byte)0xA5,sendWheelData2,sendWheelData3,sendWheelData4,sendCheckSum}; 
	//socket中能收到按键的checkSum 66
	public static final int RECV_BUTTON_CHECK_ERR  = 66;
	//socket中能收到按键的checkSum 65 
	public static final int RECV_BUTTON_OK  = 65;
	//socket中能收到按键的checkSum 68
	public static final int RECV_BUTTON_UNKNOW_ERR  = 68;		

	/**
	 * These counters make the night-vision mode (3) and mode 6 post only on every third matching
	 * status frame. A frame of one mode resets the other mode's counter only in some cases; see
	 * receiveMsg.
	 */
	private int recvStatusTimes = 0;
	private int recVisionTimes = 0;
	/**
	 * The RECV_* values are only Message.what codes that the receive loop posts to the handler.
	 * None of them is a byte read from the wire.
	 */
	public static final int RECV_MANUAL_GLARE_SHIELD_MODE = 113;
	//自动防眩目
	public static final int RECV_AUTOMATIC_GLARE_SHIELD_MODE = 114;	
	public static final int RECV_ROAD_WARN_ON = 115;
	public static final int RECV_ROAD_WARN_OFF = 116;	
	public static final int RECV_LANE_DEPARTURE_WARNING_ON = 123;
	public static final int RECV_LANE_DEPARTURE_WARNING_OFF = 124;	
	public static final int RECV_PEDESTRIAN_WARNING_ON = 120;
	public static final int RECV_PEDESTRIAN_WARNING_OFF = 121;
	public static final int RECV_NAVIGATION_MODE_ON = 128;
	public static final int RECV_NAVIGATION_MODE_OFF = 129;	
	//小休眠
	public static final int RECV_HAND_MAINMENU = 1104;
	//正式停车
	public static final int RECV_HAND_STANDBY = 1115;	
	//桌面录像
	public static final int RECV_HAND_SDCARD_START = 1114;
	//关闭录像
	public static final int RECV_HAND_SDCARD_END = 1124;
	public static final int RECV_HAND_SDCARD_FAIL = 1134;
	public static final int RECV_HAND_BACKGROUND_VIDEO = 1125;	
	public static final int RECV_HAND_NIGHT_VISION = 1135;
	//手势遥控进入菜单界面命令
	public static final int RECV_HAND_MENU_STATE = 1145;
	public static final int RECV_HAND_DELETE_START = 1144;
	public static final int RECV_HAND_DELETE_END = 1154;	
	public static final int RECV_HAND_PLAY_STATE = 1155;
	public static final int RECV_HAND_DELETE_FAIL = 1164;
	public static final int RECV_HAND_PLAY_PAUSE_STATE = 1165;
	public static final int RECV_HAND_VERSION = 1174;
	public static final int RECV_HAND_ROAD_WARN = 1184;
	//切换回放状态
	public static final int RECV_LONDDING = 88888;
	//白天
	public static final int RECV_DAY = 101;
	//夜晚
	public static final int RECV_NIGHT = 102;
	//普通雾灯开
	public static final int RECV_FOG_ON = 103;
	//普通雾灯关
	public static final int RECV_FOG_OFF = 104;
	//编码器开防眩目开显示开
	public static final int RECV_GLARE_ON = 105;
	//编码器开防眩目开显示关
	public static final int RECV_GLARE_OFF = 106;
	public static final int RECV_RECORD_ON = 107;
	//编码器开停止录影 防眩目开显示开
	public static final int RECV_RECORD_OFF = 108;
	//tfcard正常
	public static final int RECV_TFCARD_NORMAL = 109;
	//没TF卡
	public static final int RECV_NO_TFCARD = 110;
	//强制雾灯开
	public static final int RECV_FOG_FORCE_ON = 111;
	//强制雾灯关
	public static final int RECV_FOG_LIGHT_CONTROL = 112;
	public static final int RECV_LEFT_WHEEL_PRESSURE = 126;
	public static final int RECV_RIGHT_WHEEL_PRESSURE = 127;	
	public static final int RECV_PEOPLE = 125;	
	/**
	 * Both worker threads and every sendMsg thread use this socket. Only the handshake thread
	 * closes it, after stopSocket.
	 */
	private DatagramSocket udpsocket;
	private InetAddress Inetaddress;
	private DatagramPacket sendpacket;
	/**
	 * Volatile, so that a flag set by stopSocket on the caller's thread is seen by both loops
	 * without further locking.
	 */
	private volatile boolean isThreadStop = false;
	//时间指令
	byte[] year_month = new byte[5];
	/**
	 * These arrays, with year_month above, are rewritten in place by getTime under the instance
	 * lock. The time cases in sendMsg send them while holding the same lock, so the bytes sent are
	 * never from a half-finished rewrite.
	 */
	byte[] day_hour = new byte[5];
	byte[] minute_second = new byte[5];
	private String strYearMonth;
	private byte by_year;
	private byte by_month;
	private byte by_date;
	private byte by_hour;
	private byte by_minute;
	private byte by_second;
	/**
	 * The order matters. The socket must exist before the two threads start. getTime fills the
	 * time frames before any SEND_* time request can read them. The loops start at once, before
	 * any handler can be set.
	 */
	public NavigationSocket (){
		udpsocket = null;
		Inetaddress = null;
		sendpacket = null;
		socketinit();
		getTime();
		receiveMsg();		
		sendHandshakeThread();	
	}
	/**
	 * A failure in either step is only logged and leaves that field null. The handshake loop then
	 * skips its sends because of its null check.
	 */
	private void socketinit(){
		try {//创建发送目标网址
				udpsocket = new DatagramSocket();
				Log.e("", " DirectoinSocket 创建成功！");
			} catch (SocketException e) {
				Log.e("", " DirectoinSocket 创建失败！");
				e.printStackTrace();
			}
		try {
				// The box.host system property overrides the built-in default host. The name is
				// resolved once here, and the resulting address is reused for every packet.
				Inetaddress = InetAddress.getByName(System.getProperty("box.host", "192.168.10.123"));
				Log.e("", "Inetaddress 创建成功！");
			} catch (UnknownHostException e) {
				Log.e("", "Inetaddress 创建失败！");
				e.printStackTrace();
			}
	}	
	
	/**
	 * Each call wraps the array in a new packet to the fixed destination port. An IOException is
	 * logged and dropped, so callers never learn whether a frame failed.
	 */
	private void senddata(byte[] data){//发送函数
		try{
				sendpacket = new DatagramPacket(data,data.length,Inetaddress,52100); //目标端口号52100
				udpsocket.send(sendpacket);	
			}
		catch (IOException e) {
				Log.e("senddata","connect failed!");		
			}				
	}
	
	/**
	 * The loop adds signed bytes, but masking the sum with 0xff gives the same low byte as an
	 * unsigned sum. For {A5,11,01,01}, 165+17+1+1 = 184 (signed: -91+17+1+1 = -72, and -72 & 0xff
	 * = 184), so the result is 0xB8. The final slot is skipped, so a stale checksum there never
	 * affects the new one.
	 */
	private byte checkSum(byte[] data) {
		//	计算除最后一个字节外所有字节之和
		int sum = 0;
		for (int i = 0; i < data.length - 1; i++) {
			sum += data[i];
		}

		// 校验和
		return (byte) (sum & 0xff);
	}	
	
	/**
	 * The start frame is repeated every 500 ms while the loop runs. Only this thread closes the
	 * socket, and only after isThreadStop is seen, so the three stop frames always go out on an
	 * open socket.
	 */
	public void sendHandshakeThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Byte 3 marks start (01) or end (00). The checksums come to 0xB8 and 0xB7, which
				// match the literals placed in slot 4.
				byte[] handshake_start = {(byte) 0xA5, (byte) 0x11,01,01,(byte) 0XB8};
				handshake_start[4] = checkSum(handshake_start);
				byte[] handshake_end = {(byte) 0xA5, (byte) 0x11,01,00,(byte) 0XB7};
				handshake_end[4] = checkSum(handshake_end);
				while(!isThreadStop){
					if(udpsocket != null && !udpsocket.isClosed()){
						senddata(handshake_start);	
						// This keeps the time buffers current to within about 500 ms. The SEND_*
						// time cases also call getTime right before sending.
						getTime();
					}	
		
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				//当isThreadStop为true时
				for(int i = 0;i < 3;i++){
					senddata(handshake_end);//发3次停止
					}		
				// The socket is closed only after the three stop frames have gone out.
				if(udpsocket != null){
					udpsocket.close();
				}
			}
		}).start();
	}
	
	/**
	 * A new thread is started for every call. The frame is built from the static wheel bytes as
	 * they are when that thread runs, not when the call is made.
	 */
	public void sendWheelData() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Locking on the shared array keeps two concurrent calls from mixing one call's
				// bytes with the other's checksum or send.
				synchronized (send_wheel_data) {
					send_wheel_data[1] = sendWheelData2;
					send_wheel_data[2] = sendWheelData3;
					send_wheel_data[3] = sendWheelData4;
					send_wheel_data[4] = checkSum(send_wheel_data);
					senddata(send_wheel_data);
					Log.e(TAG, "发送设置指令：" + bytesToHexString(send_wheel_data));
				}
			}
		}).start();
	}	
	
	/**
	 * Each call starts its own thread, so two quick calls may reach the socket in either order. A
	 * type that matches no case sends nothing.
	 */
	public void sendMsg(int type) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Every case builds a new 5-byte frame and then overwrites byte 4 with checkSum,
				// so the literal placed in that slot has no effect on what is sent.
				switch (type) {
				// Settings and file commands all use command byte 0x0C and differ only in byte 2,
				// for example 0x0B for forced fog and 0x0A for normal fog.
				case SEND_FORCE_FOG_MODE:
					byte[] force_fog_mode = {(byte) 0xA5,(byte) 0x0C,(byte) 0x0B,00,(byte) 0XBC};
					 force_fog_mode[4] = checkSum(force_fog_mode);
					 senddata(force_fog_mode);

					break;					
				case SEND_FOG_MODE:
					byte[] fog_mode = {(byte) 0xA5,(byte) 0x0C,(byte) 0x0A,00,(byte) 0XBB};
					 fog_mode[4] = checkSum(fog_mode);
					 senddata(fog_mode);
					
					break;
				case SEND_TF:
					byte[] tf = {(byte) 0xA5,(byte) 0x0C,01,00,(byte) 0XB2};
					 tf[4] = checkSum(tf);
					 senddata(tf);					
					break;
				case SEND_DELETE_CUR_FILE:
					byte[] del_curFile = {(byte) 0xA5,(byte) 0x0C,02,00,(byte) 0XB3};
					del_curFile[4] = checkSum(del_curFile);
					senddata(del_curFile);	
					Log.e("", "已经发送了删除当前文件的指令");
					break;					
				case SEND_GLARE_TOUCHDOWN:
					byte[] glare_down = {(byte) 0xA5,(byte) 0x0B,01,00,(byte) 0XB1};
					glare_down[4] = checkSum(glare_down);
					senddata(glare_down);	
					break;
				// Key frames put the key in byte 1 (01 up, 02 down, 03 left, 04 right, 05 OK, 06
				// menu, 07 browse, 08 playback, 09 record) and the action in byte 2 (01 press, 04
				// release).
				case SEND_DOWN_TOUCHDOWN:
					byte[] down_down = {(byte) 0xA5,(byte) 0x02,01,00,(byte) 0XA8};
					down_down[4] = checkSum(down_down);
					senddata(down_down);	
					break;					
				case SEND_DOWN_TOUCHUP:
					byte[] down_up = {(byte) 0xA5,(byte) 0x02,04,00,(byte) 0XAB};
					down_up[4] = checkSum(down_up);
					senddata(down_up);	
					break;					
				case SEND_UP_TOUCHDOWN:
					byte[] up_down = {(byte) 0xA5,(byte) 0x01,01,00,(byte) 0XA7};
					up_down[4] = checkSum(up_down);
					senddata(up_down);	
					break;
					
				case SEND_UP_TOUCHUP:
					byte[] up_up = {(byte) 0xA5,(byte) 0x01,04,00,(byte) 0XAA};
					up_up[4] = checkSum(up_up);
					senddata(up_up);
					break;
				case SEND_LEFT_TOUCHDOWN:
					byte[] left_down = {(byte) 0xA5,(byte) 0x03,01,00,(byte) 0XA9};
					left_down[4] = checkSum(left_down);
					senddata(left_down);	
					break;					
				case SEND_LEFT_TOUCHUP:
					byte[] left_up = {(byte) 0xA5,(byte) 0x03,04,00,(byte) 0XAC};
					left_up[4] = checkSum(left_up);
					senddata(left_up);	
					break;					
				case SEND_RIGHT_TOUCHDOWN:
					byte[] right_down = {(byte) 0xA5,0x04,01,00,(byte) 0XAA};
					right_down[4] = checkSum(right_down);
					senddata(right_down);	
					break;					
				case SEND_RIGHT_TOUCHUP:
					byte[] right_up = {(byte) 0xA5,0x04,04,00,(byte) 0XAD};
					right_up[4] = checkSum(right_up);
					senddata(right_up);	
					break;					
				case SEND_OK_TOUCHUP:
					byte[] ok_up = {(byte) 0xA5,0x05,04,00,(byte) 0XAE};
					ok_up[4] = checkSum(ok_up);
					senddata(ok_up);	
					break;					
				case SEND_MENU_TOUCHUP:
					byte[] menu_up = {(byte) 0xA5,0x06,04,00,(byte) 0XAF};
					menu_up[4] = checkSum(menu_up);
					senddata(menu_up);		
					Log.e("", "点击进入菜单按钮：" + bytesToHexString(menu_up));
					break;					
				case SEND_BROWSE_TOUCHUP:
					byte[] browse_up = {(byte) 0xA5,0x07,04,00,(byte) 0XB0};
					browse_up[4] = checkSum(browse_up);
					senddata(browse_up);		
					Log.e("", "发送了点击浏览按键的指令:" + bytesToHexString(browse_up));
					break;					
				case SEND_PLAYBACK_TOUCHUP:
					byte[] playback_up = {(byte) 0xA5,0x08,04,00,(byte) 0XB1};
					playback_up[4] = checkSum(playback_up);
					senddata(playback_up);	
					Log.e("", "发送了点击回放按键的指令:" + bytesToHexString(playback_up));
					break;					
				case SEND_RECORD_SWITCH_TOUCHUP:
					byte[] recordSwitch_up = {(byte) 0xA5,0x09,04,00,(byte) 0XB2};
					recordSwitch_up[4] = checkSum(recordSwitch_up);
					senddata(recordSwitch_up);	
					Log.e("", "点击录像按键:" + bytesToHexString(recordSwitch_up));
					break;		
				case SEND_EXIT_MENU_TOUCHUP:
					byte[] exitMenu_up = {(byte) 0xA5,0x0C,05,00,(byte) 0XB6};
					exitMenu_up[4] = checkSum(exitMenu_up);
					senddata(exitMenu_up);		
					Log.e(TAG, "退出菜单（从菜单界面退出）：" + bytesToHexString(exitMenu_up));
					break;					
				case SEND_VERSION:
					byte[] ver = {(byte) 0xA5,0x0C,03,00,(byte) 0XB4};
					ver[4] = checkSum(ver);
					senddata(ver);						
					break;					
				case SEND_AUTOMATIC_GLARE_SHIELD_MODE:
					byte[] aGlare = {(byte) 0xA5,0x0C,0x0D,00,(byte) 0XBE};
					aGlare[4] = checkSum(aGlare);
					senddata(aGlare);	
					break;	
					
				case SEND_MANUAL_GLARE_SHIELD_MODE:
					byte[] mGlare = {(byte) 0xA5,0x0C,0x0C,00,(byte) 0XBD};
					mGlare[4] = checkSum(mGlare);
					senddata(mGlare);	
					break;	
				case SEND_YEAR_MONTH:
					// getTime and senddata run under one lock on this object. The handshake
					// thread's getTime call therefore cannot rewrite the buffer while it is being
					// sent. The log line after the block reads the buffer without the lock.
					synchronized (NavigationSocket.this) {
						getTime();
						senddata(year_month);
					}
					Log.e("", "发送年月指令：" + bytesToHexString(year_month));
					break;//年月信息
				case SEND_DAY_HOUR:
					synchronized (NavigationSocket.this) {
						getTime();
						senddata(day_hour);
					}
					Log.e("", "发送日时指令：" + bytesToHexString(day_hour));
					break;//日时信息
				case SEND_MINUTE_SECOND:
					synchronized (NavigationSocket.this) {
						getTime();
						senddata(minute_second);
					}
					Log.e("", "发送分秒指令：" + bytesToHexString(minute_second));
					break;//分秒信息
				case SEND_RW_OFF:
					byte[] rw_off = {(byte) 0xA5,0x0C,0x08,00,(byte) 0XB9};
					rw_off[4] = checkSum(rw_off);
					senddata(rw_off);	
					break;//日夜切换命令
				case SEND_RW_ON:
					byte[] rw_on = {(byte) 0xA5,0x0C,0x07,00,(byte) 0XB8};
					rw_on[4] = checkSum(rw_on);
					senddata(rw_on);	
					break;//日夜切换命令
				case SEND_RW_SWITCH:
					byte[] rw_switch = {(byte) 0xA5,0x0C,0x06,00,(byte) 0XB7};
					rw_switch[4] = checkSum(rw_switch);
					senddata(rw_switch);	
					break;//日夜切换命令
				case SEND_ACC_OFF:
					byte[] acc_off = {(byte) 0xA5,0x0C,0x09,00,(byte) 0XBA};
					acc_off[4] = checkSum(acc_off);
					senddata(acc_off);	
					break;//ACC下电
				// Alert frames use command byte 0x0D, with the alert kind in byte 2: 01 news, 02
				// anti-shake, 03 normal, 04 vision, 05 fog, 06 intelligent, 07 road.
				case SEND_NEWS:	
					byte[] news = {(byte) 0xA5,0x0D,01,00,(byte) 0XA7};
					news[4] = checkSum(news);
					senddata(news);	
					Log.e(TAG, "发送指令news：" + bytesToHexString(news));
					break;//资讯报警	
				case SEND_ROAD:	
					byte[] road = {(byte) 0xA5,0x0D,07,00,(byte) 0XA7};
					road[4] = checkSum(road);
					senddata(road);	
					Log.e(TAG, "发送指令road：" + bytesToHexString(road));
					break;//路口报警
				case SEND_NORMAL:
					byte[] normal = {(byte) 0xA5,0x0D,03,00,(byte) 0XA7};
					normal[4] = checkSum(normal);
					senddata(normal);	
					Log.e(TAG, "发送正常的指令normal：" + bytesToHexString(normal));
					break;//将正常行驶状态
				case SEND_VISION:	
					byte[] vision = {(byte) 0xA5,0x0D,04,00,(byte) 0XA7};
					vision[4] = checkSum(vision);
					senddata(vision);	
					Log.e(TAG, "发送指令vision：" + bytesToHexString(vision));
					break;//视野不清消息
				case SEND_FOG:
					byte[] fog = {(byte) 0xA5,0x0D,05,00,(byte) 0XA7};
					fog[4] = checkSum(fog);
					senddata(fog);	
					Log.e(TAG, "发送指令fog：" + bytesToHexString(fog));
					break;//前方有雾
				case SEND_GLARE:
					// After the checksum is recomputed, this frame is byte-for-byte the same as
					// SEND_GLARE_TOUCHDOWN; only the log line differs.
					byte[] glare = {(byte) 0xA5,0x0B,01,00,(byte) 0XA7};
					glare[4] = checkSum(glare);
					senddata(glare);	
					Log.e(TAG, "发送指令glare：" + bytesToHexString(glare));
					break;//发送眩光警报命令
				case SEND_ANTI_SHAKE:
					byte[] anti_shake = {(byte) 0xA5,0x0D,02,00,(byte) 0XA7};
					anti_shake[4] = checkSum(anti_shake);
					senddata(anti_shake);	
					Log.e(TAG, "发送指令anti_shake：" + bytesToHexString(anti_shake));
					break;	//抗抖动警报		
				case SEND_INTELLIGENT:
					byte[] intelligent = {(byte) 0xA5,0x0D,06,00,(byte) 0XA7};
					intelligent[4] = checkSum(intelligent);
					senddata(intelligent);	
					Log.e(TAG, "发送指令intelligent：" + bytesToHexString(intelligent));
					break;//发送智能行车警报
				}				
			}
		}).start();
	}
		
	/**
	 * The loop runs until stopSocket. Each pass waits up to 500 ms for a datagram, decodes it, and
	 * sleeps 30 ms. Frames whose first byte is not 0xA6 are ignored apart from that sleep.
	 */
	public void receiveMsg() {
		new Thread(new Runnable() {
			@Override
			public void run() { // 开启接收udp线程
				// The same 10-byte buffer is reused for every packet. Bytes past the length of a
				// shorter datagram keep their values from an earlier one.
				byte[] Recarray = new byte[10];

				while (!isThreadStop) {
					try {
						DatagramPacket getPacket = new DatagramPacket(Recarray, 0, Recarray.length);
						// The 500 ms timeout lets the loop check isThreadStop again when nothing
						// arrives. A timeout is an IOException, so it also sets
						// Applications.isBreakHeartbeat to true.
						udpsocket.setSoTimeout(500);
						udpsocket.receive(getPacket);
						// 解析收到的信息

						byte[] ReMessage = getPacket.getData();//长度是10
						// getData returns the whole backing buffer, so ReMessage.length is 10 here
						// whatever the size of the datagram.
						if(ReMessage.length >= 5 && ReMessage[0] == (byte)0xA6){
							// Any frame that starts with 0xA6 clears Applications.isBreakHeartbeat.
							// Only a failed or timed-out receive sets it again.
							Applications.isBreakHeartbeat = false;
							// Byte 1 = 0x01 is the box's answer to a key frame. Byte 2 values 01,
							// 02 and 04 map to OK, checksum error and unknown error; any other
							// value posts nothing.
							if(ReMessage[1] == (byte)0x01){
								if(ReMessage[2] == (byte)0x01){
									sendHandlerMessage(RECV_BUTTON_OK, null);
								}else if(ReMessage[2] == (byte)0x02){
									sendHandlerMessage(RECV_BUTTON_CHECK_ERR, null);
								}else if(ReMessage[2] == (byte)0x04){
									sendHandlerMessage(RECV_BUTTON_UNKNOW_ERR, null);
								}
							}else if(ReMessage[1] == (byte)0x11){//将收到总指令
									// For 0x11 status frames, the low nibble of byte 2 gives the
									// box's mode. For mode 4 the high nibble also carries a menu
									// event.
									switch(ReMessage[2] & 0x0F){
									case 0x02://行车录像
										sendHandlerMessage(RECV_HAND_BACKGROUND_VIDEO, null);
										break;	
									case 0x03://夜视录像
										// The night-vision message is posted only on every third
										// mode-3 frame since the last post. For example, three
										// frames raise recVisionTimes to 1, 2, 3; the third passes
										// the check, posts, and resets the counter to 0. Each
										// mode-3 frame also clears the mode-6 counter.
										recvStatusTimes = 0;
										recVisionTimes++;
										if(recVisionTimes > 2){
											sendHandlerMessage(RECV_HAND_NIGHT_VISION, null);
											recVisionTimes = 0;
										}
										break;
									case 0x04://菜单配置
										sendHandlerMessage(RECV_HAND_MENU_STATE, null);
										// For example, byte 2 = 0x54 gives mode 4 with event 5
										// (delete end). That frame posts RECV_HAND_MENU_STATE and
										// then RECV_HAND_DELETE_END.
										switch ((ReMessage[2] & 0XF0)>>4) {
										case 0x01:
											sendHandlerMessage(RECV_HAND_SDCARD_START, null);
											break;//开始录像
										case 0x02:
											sendHandlerMessage(RECV_HAND_SDCARD_END, null);
											break;//关闭录像
										case 0x03:
											sendHandlerMessage(RECV_HAND_SDCARD_FAIL, null);
											break;
										case 0x04:
											sendHandlerMessage(RECV_HAND_DELETE_START, null);
											break;
										case 0x05:
											sendHandlerMessage(RECV_HAND_DELETE_END, null);
											recvStatusTimes = 0;
											Log.e("", "RECV_HAND_DELETE_END===" + RECV_HAND_DELETE_END);
											break;												
										case 0x06:
											sendHandlerMessage(RECV_HAND_DELETE_FAIL, null);
											break;
										case 0x07:
											// Byte 3 is read as an unsigned value from 100 to 255,
											// so its decimal form always has three digits. For
											// example, 123 becomes "1.23", which is passed as
											// msg.obj. Values below 100 post nothing.
											if((ReMessage[3] & 0xFF) >= 100){
												String version = Integer.toString((ReMessage[3] & 0xFF));
												version = version.substring(0, 1) + "." + version.substring(1, 3);
												sendHandlerMessage(RECV_HAND_VERSION, version);
												Log.e("", "NavigationSocket的version====" + version);
											}
											break;									
										case 0x08:
											sendHandlerMessage(RECV_HAND_ROAD_WARN, null);
											break;				
										}
										break;
									case 0x05:
										sendHandlerMessage(RECV_HAND_PLAY_STATE, null);
										break;	
									case 0X06:
										// Works like the mode-3 counter:
										// RECV_HAND_PLAY_PAUSE_STATE is posted on every third
										// mode-6 frame since the last post, or since a mode-3 or
										// delete-end frame cleared the counter.
										recvStatusTimes++;
										if(recvStatusTimes > 2){
											sendHandlerMessage(RECV_HAND_PLAY_PAUSE_STATE, null);
											recvStatusTimes = 0;
										}
										break;
									case 0x07://切换回放状态
										Log.e("", "浏览回放状态切换过程中");
										sendHandlerMessage(RECV_LONDDING, null);
										break;	
									default:
										break;									
									}
									
									// A version frame (byte 2 = 0x74) uses byte 3 for the version
									// number. It is therefore kept out of the flag decoding below;
									// every other 0x11 frame posts all eight flag messages.
									if( ((ReMessage[2] & 0X0F) == 04) && ((ReMessage[2] & 0XF0)>>4) == 07 ){
										
									}else{
										// Each bit of byte 3 posts one of a pair of messages. For
										// example, 0x49 has bits 0, 3 and 6 set, giving DAY,
										// FOG_OFF, GLARE_OFF, RECORD_ON, TFCARD_NORMAL,
										// FOG_LIGHT_CONTROL, AUTOMATIC_GLARE_SHIELD_MODE and
										// ROAD_WARN_OFF. Sign extension of the byte does not
										// change the masked results.
										if( (ReMessage[3] & 0x01 ) > 0 ){
											sendHandlerMessage(RECV_DAY, null);
										}
										else{
											sendHandlerMessage(RECV_NIGHT, null);
										}
										if( (ReMessage[3] & 0x02) > 0 ){
											sendHandlerMessage(RECV_FOG_ON, null);
										}
										else{
											sendHandlerMessage(RECV_FOG_OFF, null);
										}	
										if( (ReMessage[3] & 0x04) > 0){
											sendHandlerMessage(RECV_GLARE_ON, null);
										}
										else{
											sendHandlerMessage(RECV_GLARE_OFF, null);
										}	
										if( (ReMessage[3] & 0x08) > 0){
											sendHandlerMessage(RECV_RECORD_ON, null);
										}
										else{
											sendHandlerMessage(RECV_RECORD_OFF, null);
										}	
										if( (ReMessage[3] & 0x10) > 0){
											sendHandlerMessage(RECV_NO_TFCARD, null);
										}
										else{
											sendHandlerMessage(RECV_TFCARD_NORMAL, null);
										}	
										if( (ReMessage[3] & 0x20) > 0){
											sendHandlerMessage(RECV_FOG_FORCE_ON, null);
											isFogModeForce = true;
										}
										else{
											sendHandlerMessage(RECV_FOG_LIGHT_CONTROL, null);
											isFogModeForce = false;
										}	
										if( (ReMessage[3] & 0x40) > 0){
											sendHandlerMessage(RECV_AUTOMATIC_GLARE_SHIELD_MODE, null);
											isGlareShieldModeAuto = true;
										}
										else{
											sendHandlerMessage(RECV_MANUAL_GLARE_SHIELD_MODE, null);
											isGlareShieldModeAuto = false;
										}	
										if( (ReMessage[3] & 0x80 ) > 0){
											sendHandlerMessage(RECV_ROAD_WARN_ON, null);
											isRoadWarningOpen = true;
										}
										else{
											sendHandlerMessage(RECV_ROAD_WARN_OFF, null);
											isRoadWarningOpen = false;
										}	
									}
								}
							else if(ReMessage[1] == (byte)0x21){

								// In 0x21 frames, bits 4, 5 and 6 of byte 2 each post an on or off
								// message: pedestrian, lane departure, and navigation. Only the
								// navigation bit also sets Applications.isNavigation.
								if( (ReMessage[2] & 0x10) > 0 ){
									sendHandlerMessage(RECV_PEDESTRIAN_WARNING_ON, null);
								}
								else{
									sendHandlerMessage(RECV_PEDESTRIAN_WARNING_OFF, null);
								}
								if( (ReMessage[2] & 0x20) > 0 ){
									sendHandlerMessage(RECV_LANE_DEPARTURE_WARNING_ON, null);
								}
								else{
									sendHandlerMessage(RECV_LANE_DEPARTURE_WARNING_OFF, null);
								}
								if( (ReMessage[2] & 0x40) > 0 ){
									Log.e("", "10101010101010101");
									sendHandlerMessage(RECV_NAVIGATION_MODE_ON, null);
									Applications.isNavigation = true;
								}
								else{
									sendHandlerMessage(RECV_NAVIGATION_MODE_OFF, null);
									Applications.isNavigation = false;
								}
						
							}
							}	
						// This pause also runs after frames that were ignored, so decoding happens
						// at most about once every 30 ms.
						Thread.sleep(30);
					} 
				    catch (IOException e) {
						// Besides timeouts, this path also catches the SocketException thrown when
						// the handshake thread closes the socket during a receive. The flag is
						// then set once more before the loop sees isThreadStop and exits.
						Applications.isBreakHeartbeat = true;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();		

	}
	
	
		/**
		 * Setting the flag ends both loops within about one timeout or sleep period. The handshake
		 * thread then sends its three stop frames and closes the socket.
		 */
		public void stopSocket(){
			// Nothing closes the socket here. The caller returns at once, while the handshake
			// thread does the closing later.
			isThreadStop = true;
		}
		
		/**
		 * Message.obtain takes a message from the platform pool. sendMessage places it on the
		 * handler's thread, so handler code runs there rather than on the receive thread.
		 */
		private void sendHandlerMessage(int what,Object obj){
			if(handler != null){
				Message msg = Message.obtain();
				msg.what = what;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		}
		
		/**
		 * The handshake thread and the sendMsg time cases both call this. It is synchronized so
		 * that a rebuild never overlaps a send done under the same lock.
		 */
		private synchronized void getTime(){
			Time t = new Time();
			t.setToNow(); // 取得系统时间。
			int  year = t.year;
			// Time.month counts from 0, so January becomes 1 on the wire. Day, hour (0 to 23),
			// minute and second are sent unchanged.
			byte month = (byte)(t.month + 1);
			byte date = (byte)t.monthDay;
			byte hour = (byte)t.hour; // 0-23
			byte minute = (byte)t.minute;
			byte second = (byte)t.second;
			int a,g,s,b;
	   /**
	    * 	取年份的后两位
	    */
			  a  = year/1000;
			  // The year is split into thousands (a), hundreds (g), tens (s) and units (b), and
			  // only s and b are joined and parsed. For a year ending in the digits 3 and 7, s=3
			  // and b=7, giving "37" and then the byte 37.
			  g = (year-a*1000)/100;
			  s = (year-a*1000-g*100)/10;
			  b = (year-a*1000-g*100-s*10)/1;	
			  String sb = Integer.toString(s);
			  String bb = Integer.toString(b);
			  strYearMonth = sb.concat(bb);
			int ae = Integer.parseInt(strYearMonth);//string转int
			  by_year = (byte) ae;
			  by_month = month;
			  by_date = date;
			  by_hour = hour;
			  by_minute = minute;
			  by_second = second;
			
			   year_month[0] = (byte)0xA5;
			   year_month[1] = (byte)0x33;
			   year_month[2] = by_year;
			   year_month[3] = by_month;
			   // Each checksum must be written after bytes 0 to 3 are set, because checkSum reads
			   // exactly those bytes. For example, a day_hour frame for day 15, hour 9 gets
			   // 165+52+15+9 = 241, which is 0xF1.
			   year_month[4] = checkSum(year_month);
			   day_hour[0] = (byte)0xA5;
			   day_hour[1] = (byte)0x34;
			   day_hour[2] = by_date;
			   day_hour[3] = by_hour;
			   day_hour[4] = checkSum(day_hour);
			   minute_second[0] = (byte)0xA5;
			   minute_second[1] = (byte)0x35;
			   minute_second[2] = by_minute;
			   minute_second[3] = by_second;
			   minute_second[4] = checkSum(minute_second);
						   
		}		
		
		
		

		//字节数组转换成16进制字符数组方法
		public  static String bytesToHexString(byte[] src){
			// Returns null for a null or empty array. Otherwise each byte becomes two lowercase
			// hex digits followed by a space, including after the last byte. For example, {0xA5,
			// 0x0C} gives "a5 0c ".
			StringBuilder stringBuilder = new StringBuilder("");
			if(src == null || src.length <= 0){
				return null;
			}
			for(int i = 0; i < src.length; i++){
				int v = src[i] & 0xFF;
				String hv = Integer.toHexString(v);
				if(hv.length() < 2){
					stringBuilder.append(0);
				}
				stringBuilder.append(hv);
				stringBuilder.append(" ");
			}
			return stringBuilder.toString();
		}
		
		/**
		 * 字节数组转换成16进制字符数组方法二
		 * @param src
		 * @param length
		 * @return
		 */
		
		public  static String bytesToHexStringLength(byte[] src,int length){
			StringBuilder stringBuilder = new StringBuilder("");
			if(src == null || src.length <= 0 || length <= 0){
				return null;
			}
			// length must not exceed src.length, or indexing throws. Only the first length bytes
			// are formatted, which suits a reused buffer such as the 10-byte receive array.
			for(int i = 0; i < length; i++){
				int v = src[i] & 0xFF;
				String hv = Integer.toHexString(v);
				if(hv.length() < 2){
					stringBuilder.append(0);
				}
				stringBuilder.append(hv);
				stringBuilder.append(" ");
			}

			return stringBuilder.toString();
		}	
}
