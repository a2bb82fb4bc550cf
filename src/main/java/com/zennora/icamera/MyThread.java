/*
 * As soon as it is constructed, it starts a background thread that posts CONNECTWIFI,
 * SET_PATH_FILE_NAME and GET_WIFI_NAME to the handler every 500 ms until stopThread is called.
 * Messages sent before setHandler are dropped, because sendHandlerMessage skips a null handler.
 */
package com.zennora.icamera;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MyThread {
	private volatile boolean isThreadStop;
	public static final int CONNECTWIFI = 0x01;
	public static final int SET_PATH_FILE_NAME = 0x02;
	public static final int GET_WIFI_NAME = 0x03;
	private Handler mHandler;

	public MyThread() {
		// 开启线程
		mRunThread();
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	private void mRunThread() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!isThreadStop) { 
					sendHandlerMessage(CONNECTWIFI, null);
					sendHandlerMessage(SET_PATH_FILE_NAME, null);
					sendHandlerMessage(GET_WIFI_NAME, null);
					Log.e("", "线程一直在跑!");
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		}).start();

	}

	private void sendHandlerMessage(int what, Object obj) {

		if (mHandler != null) {
			Message message = Message.obtain();
			message.what = what;
			message.obj = obj;
			mHandler.sendMessage(message);
		}
	}

	public void stopThread() {
		// The loop notices this flag after its current 500 ms sleep.
		isThreadStop = true;
		Log.e("MyThread", "线程关闭了");
	}
}
