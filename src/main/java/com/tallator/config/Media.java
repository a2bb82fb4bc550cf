/*
 * Loads the shutter sound once per instance and plays it on demand from a one-stream SoundPool.
 */
package com.tallator.config;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.calvavik.wifihezi.R;

/**
 * 声音工具类：拍照时播放快门声（res/raw/shutter），声音在构造时预先加载。
 */
public class Media {
	private SoundPool mSoundPool;
	private int shutterId;

	public Media(Context context) {
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		shutterId = mSoundPool.load(context, R.raw.shutter, 1);
	}

	/** 播放快门声 */
	public void playShutter() {
		// Full volume on both sides, priority 0, no loop, normal rate.
		mSoundPool.play(shutterId, 1.0f, 1.0f, 0, 0, 1.0f);
	}
}
