/*
 * Picks one of two fog light modes and then closes. At creation the highlighted option follows the
 * static NavigationSocket.isFogModeForce flag. A click sends the matching command through the
 * NavigationSocket given to the constructor, swaps the two icons and posts mRunnable with a 500 ms
 * delay. mRunnable messages mHandler, whose handleMessage dismisses the dialog. Touching outside
 * also closes it, and show() sets the width to 70% of the screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.calvavik.wifihezi.R;

public class FogDialog extends Dialog {

	private Context context;

	private boolean isOn = false;
	private ImageView iv_fog_light_control;
	private ImageView iv_fog_force_on;
	private TextView tv_fog_light_control;
	private NavigationSocket mSocket;

	public FogDialog(Context context, int theme, NavigationSocket mSocket) {
		super(context, theme);
		this.mSocket = mSocket;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fog_dialog);

		setCanceledOnTouchOutside(true);

		initView();
		setListener();
	}

	private void initView() {
		iv_fog_light_control = (ImageView) findViewById(R.id.iv_fog_light_control);
		iv_fog_force_on = (ImageView) findViewById(R.id.iv_fog_force_on);
		tv_fog_light_control = (TextView) findViewById(R.id.tv_fog_light_control);
		tv_fog_light_control.setSelected(true);
		// The icons come only from the static flag, which nothing in this dialog writes, so they
		// show whatever NavigationSocket last stored.
		if (NavigationSocket.isFogModeForce) {
			iv_fog_force_on.setImageResource(R.drawable.on_road);
			iv_fog_light_control.setImageResource(R.drawable.off_road);
		} else {
			iv_fog_light_control.setImageResource(R.drawable.on_road);
			iv_fog_force_on.setImageResource(R.drawable.off_road);
		}

	}

	private void setListener() {
		iv_fog_light_control.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSocket.sendMsg(NavigationSocket.SEND_FOG_MODE);
				iv_fog_light_control.setImageResource(R.drawable.on_road);
				iv_fog_force_on.setImageResource(R.drawable.off_road);
				// The delay keeps the new highlight visible before closing. Quick repeat clicks
				// queue one dismiss each, and dismissing an already closed dialog has no effect.
				mHandler.postDelayed(mRunnable, 500);
			}
		});

		iv_fog_force_on.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSocket.sendMsg(NavigationSocket.SEND_FORCE_FOG_MODE);
				iv_fog_light_control.setImageResource(R.drawable.off_road);
				iv_fog_force_on.setImageResource(R.drawable.on_road);
				mHandler.postDelayed(mRunnable, 500);

			}
		});

	}

	/**
	 * Posts a message rather than dismissing directly, so all closing happens in handleMessage;
	 * the code 1 is never read.
	 */
	private Runnable mRunnable = new Runnable() {
		public void run() {
			mHandler.sendEmptyMessage(1);
		}
	};
	/**
	 * Created by a field initializer with no Looper argument, so it runs on the thread that built
	 * the dialog.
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
		// Width is set after super.show(): 70% of the display width, with the height taken from
		// the content.
		super.show();
		getWindow().setLayout(size.x * 7 / 10,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	private void showShortToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

}
