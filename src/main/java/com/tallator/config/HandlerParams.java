/*
 * Message codes that worker threads send to a Handler. The recording and stream codes run from 16
 * to 21, and the settings results run from 33 to 35.
 */
package com.tallator.config;

public class HandlerParams {
	public static final int RECORD_START = 16;// 录制开始
	public static final int RECORD_STOP = 17;// 录制中断
	public static final int SDCARD_FULL = 18;// SD卡已满
	public static final int UPDATE_RECORDTIME = 19;// 更新录制事件
	public static final int HAS_GET_STREAM = 20;// 有码流
	public static final int CONNECT = 21;// SOCKET连接已断开

	public static final int SET_OK = 33;// 设置成功
	public static final int SET_FAIL = 34;// 设置失败
	public static final int UPDATE_RESOLUTION = 35;// 更新录像分辨率
}
