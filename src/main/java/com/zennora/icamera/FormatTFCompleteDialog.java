/*
 * Shows the tf_format_dialog1 layout through LayoutDialog, which sizes it and ignores outside
 * touches.
 */
package com.zennora.icamera;

import android.content.Context;

import com.calvavik.wifihezi.R;

/**
 * 提示框：TF卡格式化完成
 */
public class FormatTFCompleteDialog extends LayoutDialog {

	public FormatTFCompleteDialog(Context context, int theme) {
		super(context, theme, R.layout.tf_format_dialog1);
	}
}
