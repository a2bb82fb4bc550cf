/*
 * Shows the del_tf_fail_dialog layout through LayoutDialog's shared sizing and behaviour.
 */
package com.zennora.icamera;

import android.content.Context;

import com.calvavik.wifihezi.R;

/**
 * 提示框：TF卡格式化失败
 */
public class FormatTFFailDialog extends LayoutDialog {

	public FormatTFFailDialog(Context context, int theme) {
		super(context, theme, R.layout.del_tf_fail_dialog);
	}
}
