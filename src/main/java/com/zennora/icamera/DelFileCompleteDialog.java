/*
 * Shows del_file_complete_dialog through LayoutDialog, which sizes it and ignores outside touches.
 */
package com.zennora.icamera;

import android.content.Context;

import com.calvavik.wifihezi.R;

/**
 * 提示框：当前文件已删除
 */
public class DelFileCompleteDialog extends LayoutDialog {

	public DelFileCompleteDialog(Context context, int theme) {
		super(context, theme, R.layout.del_file_complete_dialog);
	}
}
