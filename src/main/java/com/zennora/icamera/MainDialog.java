/*
 * A plain Dialog with the given theme and no content or behaviour of its own.
 */
package com.zennora.icamera;

import android.app.Dialog;
import android.content.Context;

/**
 * 全屏框（Dialog_Fullscreen）：MainActivity只创建和取消它。
 */
public class MainDialog extends Dialog {

	public MainDialog(Context context, int theme) {
		super(context, theme);
	}
}
