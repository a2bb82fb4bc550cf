/*
 * Confirmation dialog for deleting the current file. The confirm button sends SEND_DELETE_CUR_FILE
 * through the NavigationSocket given to the constructor and closes the dialog, while cancel only
 * closes it. Outside touches do not close it, and show() sets the width to 70% of the screen.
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
import android.widget.Toast;

import com.tallator.activity.MainActivity;
import com.calvavik.wifihezi.R;

public class FileDialog extends Dialog {

	private Context context;

	private ImageView iv_confirm, iv_cancel;
	private DelFileDialog delFileDialog;
	private NavigationSocket mSocket;
	MainActivity mainActivity;

	public FileDialog(Context context, int theme, NavigationSocket mSocket) {
		super(context, theme);
		this.mSocket = mSocket;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_dialog);

		// Outside touches are ignored, so the dialog normally ends through one of its two buttons.
		setCanceledOnTouchOutside(false);

		initView();
		setListener();
	}

	private void initView() {
		iv_confirm = (ImageView) findViewById(R.id.iv_confirm);
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
	}

	private void setListener() {
		iv_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No result is shown here; the dialog closes as soon as the send call returns.
				mSocket.sendMsg(NavigationSocket.SEND_DELETE_CUR_FILE);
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

	@SuppressLint("NewApi")
	@Override
	public void show() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);
		// setLayout follows super.show(), which on the first show runs onCreate. For example, a
		// 1080-pixel-wide display gives 1080*7/10 = 756 pixels.
		super.show();
		getWindow().setLayout(size.x*7/10,LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	private void showShortToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
