/*
 * Shows version text in tv_version. onCreate only runs at the first show, so text set before that
 * is stored and copied in at that point.
 */
package com.zennora.icamera;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.calvavik.wifihezi.R;

/**
 * 版本信息框：显示app和设备固件的版本。文字可以在框显示之前设置，显示时再填入tv_version。
 */
public class VersionDialog extends LayoutDialog {
	private String versionText = "";
	private TextView tv_version;

	public VersionDialog(Context context, int theme) {
		super(context, theme, R.layout.version_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText(versionText);
	}

	public void setVersionText(String text) {
		versionText = text;
		// tv_version is null until onCreate has run; the stored text covers that case.
		if (tv_version != null) {
			tv_version.setText(text);
		}
	}
}
