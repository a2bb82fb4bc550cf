/*
 * Shows the tf_format_dialog layout through LayoutDialog's shared sizing and behaviour.
 */
package com.zennora.icamera;

import android.content.Context;

import com.calvavik.wifihezi.R;

/**
 * 提示框：正在格式化TF卡（进度和文字）
 */
public class FormatTFDialog extends LayoutDialog {

	public FormatTFDialog(Context context, int theme) {
		super(context, theme, R.layout.tf_format_dialog);
	}
}
