/*
 * Shows a menu of eight buttons, and each one sends its own NavigationSocket command and then
 * closes the dialog. onCreate inflates menu_dialog, looks up the buttons and attaches the
 * listeners. show() then sizes the window and every button from the screen size, so the buttons
 * must already exist when it runs. The socket comes from the caller and is used for every click,
 * so it must not be null when a button is pressed.
 */
package com.zennora.icamera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tallator.activity.MainActivity;
import com.calvavik.wifihezi.R;

public class MenuDialog extends Dialog {
	private NavigationSocket mSocket ;
	MainActivity mainActivity;
	private Context context;
	private Button btn_news;
	private Button btn_road;
	private Button btn_normal;
	private Button btn_vision;
	private Button btn_fog;
	private Button btn_glare;
	private Button btn_anti_shake;
	private Button btn_intelligent;
	public MenuDialog(Context context, int theme, NavigationSocket mSocket) {
		super(context, theme);
		this.mSocket = mSocket;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_dialog);
		// A tap outside closes the menu without sending anything.
		setCanceledOnTouchOutside(true);
		
		initView();
		setListener();
	}


	/**
	 * Each id must exist in menu_dialog. Otherwise findViewById returns null and setListener fails
	 * on the first setOnClickListener call.
	 */
	private void initView(){
		btn_news = (Button) findViewById(R.id.btn_news);
		btn_road = (Button) findViewById(R.id.btn_road);
		btn_normal = (Button) findViewById(R.id.btn_normal);
		btn_vision = (Button) findViewById(R.id.btn_vision);
		btn_fog = (Button) findViewById(R.id.btn_fog);
		btn_glare = (Button) findViewById(R.id.btn_glare);
		btn_anti_shake = (Button) findViewById(R.id.btn_anti_shake);
		btn_intelligent= (Button) findViewById(R.id.btn_intelligent);
	}
	
	/**
	 * Every listener sends its command before it dismisses, so the send is made even though the
	 * dialog then closes.
	 */
	private void setListener(){
		btn_news.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSocket.sendMsg(NavigationSocket.SEND_NEWS);
				dismiss();
			}
		});
		
		btn_road.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSocket.sendMsg(NavigationSocket.SEND_ROAD);
				dismiss();
			}
		});
		
		btn_normal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSocket.sendMsg(NavigationSocket.SEND_NORMAL);
				dismiss();
			}
		});
		
		
		btn_vision.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSocket.sendMsg(NavigationSocket.SEND_VISION);
				dismiss();
			}
		});
		
		
		btn_fog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSocket.sendMsg(NavigationSocket.SEND_FOG);
				dismiss();
			}
		});
		
		
		btn_glare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSocket.sendMsg(NavigationSocket.SEND_GLARE);
				dismiss();
			}
		});
		
		
		btn_anti_shake.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSocket.sendMsg(NavigationSocket.SEND_ANTI_SHAKE);
				dismiss();
			}
		});
		
		
		btn_intelligent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSocket.sendMsg(NavigationSocket.SEND_INTELLIGENT);
				dismiss();
			}
		});
		
		
		
	}
	
	/**
	 * super.show() runs onCreate on the first show, which creates the buttons. That is why it has
	 * to come before the layout calls below, which use those buttons.
	 */
	@SuppressLint("NewApi") public void show() {  
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);  
        Point size = new Point();  
        wm.getDefaultDisplay().getSize(size);  
        super.show();    
        // The window is 60% of the screen width and the full screen height. For example, a
        // 1920x1080 screen gives 1152x1080.
        getWindow().setLayout((int)(size.x * 0.6), size.y);
        
        // Every button is sized from the screen height alone, at 30% by 15%, which keeps a 2:1
        // shape. With a height of 1080 that gives 324x162, a top margin of 54 and, for this group,
        // a left margin of 21 (1080/50, integer division).
        android.widget.LinearLayout.LayoutParams news_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        news_btn.width = (int)(size.y * 0.30);
        news_btn.height = (int)(size.y * 0.15);
        news_btn.topMargin = size.y / 20;
        news_btn.leftMargin = size.y / 50;
        btn_news.setLayoutParams(news_btn);
        
        // The buttons alternate between a left margin of size.y/50 and size.y/8. This second group
        // takes size.y/8, which is 135 at a height of 1080.
        android.widget.LinearLayout.LayoutParams road = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        road.width = (int)(size.y * 0.30);
        road.height = (int)(size.y * 0.15);
        road.topMargin = size.y / 20;
        road.leftMargin = size.y / 8;
        btn_road.setLayoutParams(road);
        
        android.widget.LinearLayout.LayoutParams nor = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nor.width = (int)(size.y * 0.30);
        nor.height = (int)(size.y * 0.15);
        nor.topMargin = size.y / 20;
        nor.leftMargin = size.y / 50;
        btn_normal.setLayoutParams(nor);
        
        android.widget.LinearLayout.LayoutParams vis = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        vis.width = (int)(size.y * 0.30);
        vis.height = (int)(size.y * 0.15);
        vis.topMargin = size.y / 20;
        vis.leftMargin = size.y / 8;
        btn_vision.setLayoutParams(vis);
        
        android.widget.LinearLayout.LayoutParams fog = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fog.width = (int)(size.y * 0.30);
        fog.height = (int)(size.y * 0.15);
        fog.topMargin = size.y / 20;
        fog.leftMargin = size.y / 50;
        btn_fog.setLayoutParams(fog);
        
        android.widget.LinearLayout.LayoutParams glare = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        glare.width = (int)(size.y * 0.30);
        glare.height = (int)(size.y * 0.15);
        glare.topMargin = size.y / 20;
        glare.leftMargin = size.y / 8;
        btn_glare.setLayoutParams(glare);
        
        android.widget.LinearLayout.LayoutParams anti_shake = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        anti_shake.width = (int)(size.y * 0.30);
        anti_shake.height = (int)(size.y * 0.15);
        anti_shake.topMargin = size.y / 20;
        anti_shake.leftMargin = size.y / 50;
        btn_anti_shake.setLayoutParams(anti_shake);
        
        android.widget.LinearLayout.LayoutParams inte = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inte.width = (int)(size.y * 0.30);
        inte.height = (int)(size.y * 0.15);
        inte.topMargin = size.y / 20;
        inte.leftMargin = size.y / 8;
        btn_intelligent.setLayoutParams(inte);
        
    } 
	
	private void showShortToast(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}

}
