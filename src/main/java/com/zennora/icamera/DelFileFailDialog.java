/*
 * Shows the del_file_fail_dialog layout through LayoutDialog's shared sizing and behaviour.
 */
package com.zennora.icamera;

import android.content.Context;

import com.calvavik.wifihezi.R;

/**
 * 提示框：删除文件失败
 */
public class DelFileFailDialog extends LayoutDialog {

	public DelFileFailDialog(Context context, int theme) {
		super(context, theme, R.layout.del_file_fail_dialog);
	}
}
