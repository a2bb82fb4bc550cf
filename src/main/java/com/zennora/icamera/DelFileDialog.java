/*
 * Shows the del_file_dialog layout through LayoutDialog's shared sizing and behaviour.
 */
package com.zennora.icamera;

import android.content.Context;

import com.calvavik.wifihezi.R;

/**
 * 提示框：正在删除当前文件（进度和文字）
 */
public class DelFileDialog extends LayoutDialog {

	public DelFileDialog(Context context, int theme) {
		super(context, theme, R.layout.del_file_dialog);
	}
}
