/*
 * Asks the user to confirm one command. Confirm sends SEND_TF and closes the dialog; cancel closes
 * it without sending anything. Touches outside the window do not close it, so one of the two
 * images has to be tapped.
 */
package com.zennora.icamera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvavik.wifihezi.R;

public class TFDialog extends Dialog {
	private NavigationSocket mSocket ;
	private ImageView iv_confirm;
	private ImageView iv_cancel;
	
	public TFDialog(Context context, int theme, NavigationSocket mSocket) {
		super(context, theme);
		this.mSocket= mSocket;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tf_dialog);
		setCanceledOnTouchOutside(false);
		
		initView();
		setListener();
	}

	private void initView(){
		iv_confirm = (ImageView)findViewById(R.id.iv_confirm);
		iv_cancel = (ImageView)findViewById(R.id.iv_cancel);
	}
	
	
	private void setListener(){
		iv_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSocket.sendMsg(NavigationSocket.SEND_TF);
				dismiss();
			}
		});
		
		iv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	@SuppressLint("NewApi") public void show() {  
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);  
        Point size = new Point();
        
        wm.getDefaultDisplay().getSize(size);
        
        super.show();  
        // The window is 70% of the screen width, and its height follows the content. For example,
        // a 1920-pixel-wide screen gives a width of 1344.
        getWindow().setLayout(size.x * 7 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);  
     
     
    } 
	

	@Override
	protected void onStop() {
		super.onStop();
		
	}

}
