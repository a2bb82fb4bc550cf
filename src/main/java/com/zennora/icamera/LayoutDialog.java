/*
 * Base for the single-layout dialogs. The layout id given at construction becomes the content when
 * the dialog is first created, and every show widens the window to 70% of the display width.
 */
package com.zennora.icamera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 只显示一个布局的提示框（进度、完成、失败、版本信息），大小与FileDialog、TFDialog相同。
 */
class LayoutDialog extends Dialog {
	private int layoutId;

	LayoutDialog(Context context, int theme, int layoutId) {
		super(context, theme);
		this.layoutId = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		setCanceledOnTouchOutside(false);
	}

	@SuppressLint("NewApi")
	@Override
	public void show() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		// The display size is read before showing, e.g. a width of 1080 px gives a window 756 px
		// wide.
		wm.getDefaultDisplay().getSize(size);
		super.show();
		// Set after super.show, once onCreate has built the content. The height follows the
		// layout.
		getWindow().setLayout(size.x * 7 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
}
