/*
 * Switches the glare shield between manual and automatic mode, then closes itself.
 * NavigationSocket.isGlareShieldModeAuto decides at creation which option is shown as on. Each
 * click sends its mode command through the NavigationSocket handed to the constructor, marks the
 * clicked option as on, and half a second later mRunnable asks mHandler to dismiss. An outside
 * touch closes it as well, and show() fixes the width at 70% of the screen.
 */
package com.zennora.icamera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calvavik.wifihezi.R;

public class GlareDialog extends Dialog {

	private Context context;

	private boolean isOn = false;
	private ImageView iv_glare_manual;
	private ImageView iv_glare_automatic;
	private NavigationSocket mSocket;

	public GlareDialog(Context context, int theme, NavigationSocket mSocket) {
		super(context, theme);
		this.mSocket = mSocket;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glare_dialog);

		setCanceledOnTouchOutside(true);

		initView();
		setListener();
	}

	private void initView() {
		iv_glare_manual = (ImageView) findViewById(R.id.iv_glare_manual);
		iv_glare_automatic = (ImageView) findViewById(R.id.iv_glare_automatic);
		// The flag is read only in initView; the click handlers change the icons but never the
		// flag.
		if (NavigationSocket.isGlareShieldModeAuto) {
			//auto
			iv_glare_manual.setImageResource(R.drawable.off_road);
			iv_glare_automatic.setImageResource(R.drawable.on_road);
		} else {
			//manual
			iv_glare_manual.setImageResource(R.drawable.on_road);
			iv_glare_automatic.setImageResource(R.drawable.off_road);
		}
	}

	private void setListener() {
		iv_glare_manual.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSocket.sendMsg(NavigationSocket.SEND_MANUAL_GLARE_SHIELD_MODE);
				iv_glare_manual.setImageResource(R.drawable.on_road);
				iv_glare_automatic.setImageResource(R.drawable.off_road);
				// Dismissal waits 500 ms so the switched icons are seen, and the delay is timed on
				// mHandler's thread.
				mHandler.postDelayed(mRunnable, 500);
			}
		});

		iv_glare_automatic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSocket.sendMsg(NavigationSocket.SEND_AUTOMATIC_GLARE_SHIELD_MODE);
				iv_glare_manual.setImageResource(R.drawable.off_road);
				iv_glare_automatic.setImageResource(R.drawable.on_road);
				mHandler.postDelayed(mRunnable, 500);
			}
		});
	}

	/**
	 * Closing goes through a message so that dismiss runs in handleMessage; the code 1 is never
	 * read.
	 */
	private Runnable mRunnable = new Runnable() {
		public void run() {
			mHandler.sendEmptyMessage(1);
		}
	};
	/**
	 * Has no explicit Looper, so it is bound to the thread that constructs the dialog.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismiss();
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void show() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);
		// super.show() comes first so that onCreate has run before the window width is fixed at
		// size.x*7/10.
		super.show();
		getWindow().setLayout(size.x * 7 / 10,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	private void showShortToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

}
