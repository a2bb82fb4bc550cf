/*
 * Stores two booleans in a private preferences file named SwitchConfig. Both read as false until
 * written.
 */
package com.tallator.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置界面开关状态的保存（应用的SharedPreferences）。
 */
public class SwitchConfig {
	private static final String NAME = "SwitchConfig";
	private static final String SDCARD_CHOOSE = "SdcardChoose";
	private static final String TURN_LEFT_RIGHT = "TurnLeftRight";
	private SharedPreferences sp;

	public SwitchConfig(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 虚拟存储开关 */
	public boolean readSdcardChoose() {
		return sp.getBoolean(SDCARD_CHOOSE, false);
	}

	public void writeSdcardChoose(boolean state) {
		// commit blocks until the value is stored, on the calling thread.
		sp.edit().putBoolean(SDCARD_CHOOSE, state).commit();
	}

	/** 转向开关 */
	public boolean readTurnLeftRight() {
		return sp.getBoolean(TURN_LEFT_RIGHT, false);
	}

	public void writeTurnLeftRight(boolean state) {
		sp.edit().putBoolean(TURN_LEFT_RIGHT, state).commit();
	}
}
