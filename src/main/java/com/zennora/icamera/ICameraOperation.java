/*
 * Drives a native camera server through JNI and turns its stream into on-screen bitmaps, photos
 * and video files. startCapture runs one capture thread that starts the server, polls
 * iCameraGetFrame, decodes each frame for the SurfaceView and reports stream and link state
 * through the Handler and the static flags in Applications. takePhoto, startVideoRecord and
 * stopCapture only set volatile flags; the capture thread acts on them frame by frame, and a
 * recorder thread fed through setRecordData writes the video. setParams has to run before
 * startCapture, because the capture thread uses the view, handler and path config it stores.
 */
package com.zennora.icamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.tallator.activity.Applications;
import com.tallator.config.HandlerParams;
import com.tallator.config.PathConfig;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ICameraOperation {
	private static final String TAG = "ICameraOperation";

	private volatile boolean isStop = false;
	private volatile boolean isStopCmd = false;

	/**
	 * Written by callers on other threads and read by the polling loops; volatile makes each write
	 * visible to them.
	 */
	private volatile boolean need_take_photo = false;
	private volatile boolean need_take_video = false;
	private volatile boolean isRecording = false;
	private volatile boolean has_new_frame = false;
	private byte[] recordData = null;

	private SurfaceView mSurfaceView;
	private Thread captureThread;
	private Thread cmdThread;

	private PathConfig mPathConfig;
	private Handler handler;
	private String videoName;
	private String photoName;
	private Context context;
	static {  
        System. loadLibrary("openal");  
        System.loadLibrary("icamera"); //加载lib库   
    } 
	 public final static byte CMD_UART_SENDDATA = 0x05;
     public final static byte CMD_UART_RECVDATA = 0x08;

	public native int iCameraInitSocket();
	public native int iCameraServerStart();   //启动服务器线程
	public native void iCameraServerStop(); //停止服务器线程

	public native void iCameraOpenFile(String filename); //打开指定文件
	public native void iCameraCloseFile();     //关闭打开的文件
	public native int iCameraGetTotalFrame(); //获取最大帧个数
	public native byte[] iCameraGetOneFrame(int frame); //获取指定帧

	public native void iCameraOpenVoice(); //打开音频文件
	public native void iCameraCloseVoice(); //关闭打开的音频文件
	public native byte[] iCameraGetVoice(double second); //获取音频文件

	public native void iCameraWriteData(byte[] recvData);

	public native double iCameraGetTotalTime();   //获取文件总共时间
	public native byte[] iCameraGetOneSecond(double second);

	public native byte[] iCameraGetFrame();

	public native void iCameraRecSetParams(int width, int height, int framerate); //设置录像参数
	public native void iCameraRecStart(String filename);   //开始录像
	public native void iCameraRecInsertData(byte[] data, int length); //录像采集数据
	public native void iCameraRecStop();  //结束录像

	 //发送命令数据  
    public native void iCameraInsertCmdData(byte[] recvData, int length,
			int protocolNum, byte cmd);
    //获取返回数据
    public native byte[] iCameraGetCmdData();
    
    public native int iCameraCloseSocket();
	
	
	public native int sendChangePassword(String passWord);
	public native int sendClearPassword();
	public native int sendChangeResolution(int width, int height, int fps);
	public native byte[] getResolution();
	public native int sendReboot();
	public native int sendChangeName(String name);
	

	private boolean is_first_enter=true;
	private final String parentName = "TALLATOR";
	/**
	 * Counts empty polls in a row and is shared by all instances because it is static. Each
	 * decoded frame resets it to 0, and with a 5 ms sleep per empty poll, 1000 polls is about 5
	 * seconds without data.
	 */
	public static int count=0;
	private boolean is_interrupt=true;
	public ICameraOperation(Context c){
	this.context=c;
	}
	public void setParams(SurfaceView sv, Handler handler, PathConfig pc) {
		this.mSurfaceView = sv;
		this.handler = handler;
		mPathConfig = pc;
	}
	//接收图片数据
	public void startCapture() {
		// start a new thread to capture data.
		Applications.isBreakWifi=true;
		if(Applications.isConnectWifi!=-1){
			Applications.isConnectWifi = 0;
			Log.e("ICameraOperation","---+1+++1----");
			}
		// A call made while the capture thread is alive does nothing, so at most one capture
		// thread runs per instance.
		if (captureThread == null || captureThread.isAlive() == false) {
			// Cleared before the thread starts, so a stopCapture that follows at once is kept.
			isStop = false;
			captureThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Retries every 100 ms until the server start returns a positive value. This
					// retry loop does not read isStop.
					int ret=iCameraServerStart();
					while (!(ret>0)) {
					ret=iCameraServerStart();
			      	try {
			      	Thread.sleep(100);
			      	} catch (InterruptedException e) {
			      	e.printStackTrace();
			      	}
					}
				
					while (!isStop) {
						is_interrupt=true;
						byte[] data = iCameraGetFrame();
						if (data != null && data.length > 0) {
							Bitmap bmp = BitmapFactory.decodeByteArray(data, 0,data.length);
							if (bmp != null) {
								count=0;
								Applications.isConnectWifi = 1;
								Applications.isBreakWifi=false;

								is_interrupt=false;
								if(is_first_enter){
								handler.sendEmptyMessage(HandlerParams.HAS_GET_STREAM);
								// just handle on first time.
								is_first_enter = false;
								}
								mSurfaceView.SetBitmap(bmp);
			
								//需要拍照
								if (need_take_photo) {
									mPathConfig.savePhoto(parentName+"/PHOTOS",photoName, data);
									need_take_photo = false;  //拍照完成，修改拍照标志
								}
								//需要录像
								if (need_take_video) {
									//创建录像线程
									if (!isRecording) {
										isRecording = true;
										startRecordThread(data, data.length);
									}
									setRecordData(data, data.length);
								}
							}
						} else {
							try {
								Thread.sleep(5);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// Because the test is ==, CONNECT is sent once, on the 1000th empty
							// poll in a row. count keeps rising until a frame decodes.
							count++;
							if(count==1000){
								Applications.isBreakWifi=true;
						        Log.e("ICameraOperation", "8888888888=="+count);
								if(is_interrupt){

						        	Log.e("ICameraOperation", "count77777=="+count);
						        	handler.sendEmptyMessage(HandlerParams.CONNECT);	
								}
							}
						}	
					}			  
					isStop = true;
					iCameraServerStop();
				}
			});
			captureThread.start();
		}
	}

	//拍照
	public void takePhoto() {
		// The limit of 100 is in the unit getSdcardAvilibleSize returns. The 14-digit name has
		// one-second resolution, so two requests in the same second share a name. The capture
		// thread writes the file on its next decoded frame.
		if (mPathConfig.getSdcardAvilibleSize() > 100) {//SD卡容量够的话才进行采集
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault());
			long time = System.currentTimeMillis();
			Date curDate = new Date(time);
			String timeString = format.format(curDate);
			photoName = timeString + ".jpg";//确定照片的名称
			need_take_photo = true;
		}else{
			handler.sendEmptyMessage(HandlerParams.SDCARD_FULL);
		}
	}
	//录像
	public void startVideoRecord() {		
		// Needs more room than a photo (300 against 100). It only raises the flag, and recording
		// starts on the next decoded frame.
		if (mPathConfig.getSdcardAvilibleSize() > 300) {
			need_take_video = true;
		}else{
			handler.sendEmptyMessage(HandlerParams.SDCARD_FULL);
		}
	}

	public void stopVideoRecord() {
		// Clearing isRecording makes the recorder thread leave its loop within one 20 ms sleep and
		// then send RECORD_STOP.
		isRecording = false;
		need_take_video = false;
		iCameraRecStop();
	}

	private void setRecordData(byte[] data, int length) {
		// Only the latest frame is kept. Frames arriving faster than the recorder's 20 ms poll
		// overwrite each other. Empty arrays are ignored. The frame is stored before the flag is
		// raised, so the recorder never reads it early.
		if (data.length > 0) {
			recordData = data;
			has_new_frame = true;
		}
	}

	//录像
	private void startRecordThread(byte[] imageData, int imageSize) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		long time = System.currentTimeMillis();
		Date curDate = new Date(time);
		String timeString = format.format(curDate);
		photoName = timeString + ".jpg";//生成指定的jpg格式文件名
		videoName = timeString + ".avi"; // 指定的录像文件名
		//保存图片
		mPathConfig.savePhoto(parentName+"/VIDEOS/" + timeString,
				photoName, imageData);
		String videoPath = mPathConfig.getRootPath() + '/' + parentName +"/VIDEOS" + '/' + timeString +
		'/'+videoName;//录像生成的目录地址带文件名
		Log.e("ICameraOperation",videoPath);		
		handler.sendEmptyMessage(HandlerParams.RECORD_START);
		
		//设置录像参数，分辨率和帧率
		iCameraRecSetParams(640,480 , 15);
		iCameraRecStart(videoPath);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Inserts a frame only when has_new_frame is set, so each stored frame is written
				// once and is not repeated while no new one arrives.
				while (isRecording) {
					if (has_new_frame) {
						iCameraRecInsertData(recordData, recordData.length);
						has_new_frame = false;
					}
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				//录像结束
				handler.sendEmptyMessage(HandlerParams.RECORD_STOP);
			}
		}).start();
	}
	
	//停止个接收图片
	public void stopCapture() {
		// Does not stop the server directly. The capture thread does that after it sees isStop.
		// A recording under way is ended and its file closed, as stopVideoRecord does.
		need_take_photo = false; //将拍照的标志暂停
		need_take_video = false;
		if (isRecording) {
			iCameraRecStop();
		}
		isRecording = false;
		isStop = true;
	}

	/**
	 * Each pass sends the same 7-byte payload with protocol 1, waits 500 ms and then reads a
	 * reply; an empty reply adds 30 ms. isStopCmd is cleared only once the thread is running.
	 */
	public void startCmdThread() {
		if (cmdThread == null || cmdThread.isAlive() == false) {
			cmdThread = new Thread(new Runnable() {
				@Override
				public void run() {
					isStopCmd = false;					
					while (!isStopCmd) {
						byte[] senddata={'a','b','c','d','e','f','g'};
						byte cmd = CMD_UART_SENDDATA;
						iCameraInsertCmdData(senddata,senddata.length, 1, cmd );
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						byte[] data = iCameraGetCmdData();
						if (data != null && data.length > 0) {
							Log.e(TAG,
									"data len:" + data.length + " data:"
											+ new String(data));
						} else {
							try {
								Thread.sleep(30);
							} catch (InterruptedException e) {

								e.printStackTrace();
							}
						}
					}
				}
			});
			cmdThread.start();
		}
	}

	public void stopCmdSocket() {
		// The loop ends after its current pass, while the socket is closed at once on the caller's
		// thread.
		isStopCmd = true;
		iCameraCloseSocket();
	}
}
