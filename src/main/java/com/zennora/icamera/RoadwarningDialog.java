/*
 * Lets the user turn road warning on or off. The two images show the current state, read from
 * NavigationSocket.isRoadWarningOpen. A click sends SEND_RW_ON or SEND_RW_OFF, swaps the images at
 * once to show the new state, and closes the dialog 500 ms later. The delayed close goes from
 * postDelayed through mRunnable, which sends a message to mHandler, and mHandler dismisses the
 * dialog.
 */
package com.zennora.icamera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvavik.wifihezi.R;

public class RoadwarningDialog extends Dialog {
	private boolean isOn = false;
	private NavigationSocket mSocket ;
	private ImageView iv_on_road;
	private ImageView iv_off_road;
	public RoadwarningDialog(Context context, int theme, NavigationSocket mSocket) {
		super(context, theme);
		this.mSocket = mSocket;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roadwarning_dialog);
		setCanceledOnTouchOutside(true);
		
		initView();
		setListener();
	}

	private void initView(){
		Log.e("", "isOn="+isOn);
		iv_on_road = (ImageView) findViewById(R.id.iv_on_road);
		iv_off_road = (ImageView) findViewById(R.id.iv_off_road);
		// Both images use the same two drawables and only swap them, so the selected option always
		// shows on_road.
		if(NavigationSocket.isRoadWarningOpen){
			iv_on_road.setImageResource(R.drawable.on_road);
			iv_off_road.setImageResource(R.drawable.off_road);
		}else{
			iv_on_road.setImageResource(R.drawable.off_road);
			iv_off_road.setImageResource(R.drawable.on_road);
		}
	}
	
	private void setListener(){
		iv_on_road.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSocket.sendMsg(NavigationSocket.SEND_RW_ON);
				
				iv_on_road.setImageResource(R.drawable.on_road);
				iv_off_road.setImageResource(R.drawable.off_road);
				// The 500 ms delay leaves the swapped images on screen for a moment before the
				// dialog closes.
				mHandler.postDelayed(mRunnable, 500);
			}
		});
		
		iv_off_road.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSocket.sendMsg(NavigationSocket.SEND_RW_OFF);
				
				iv_on_road.setImageResource(R.drawable.off_road);
				iv_off_road.setImageResource(R.drawable.on_road);
				mHandler.postDelayed(mRunnable, 500);
			}
		});
	}
	

	@SuppressLint("NewApi") public void show() {  
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);  
        Point size = new Point();  
        wm.getDefaultDisplay().getSize(size);  
        super.show();  
        // The window is 70% of the screen width, and its height follows the content.
        getWindow().setLayout(size.x * 7 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);       
    } 
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the dialog, so the
	 * dismiss runs on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RoadwarningDialog.this.dismiss();
		};
	};
	
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
		}
	};

}
