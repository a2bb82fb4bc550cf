/*
 * Resolves the external storage root and writes byte arrays below it. The Context argument is not
 * used.
 */
package com.tallator.config;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 存储路径：照片和录像保存在外部存储根目录下。
 */
public class PathConfig {
	private static final String TAG = "PathConfig";

	public PathConfig(Context context) {
	}

	/** 存储根目录 */
	public String getRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** 把数据写到 <root>/<folder>/<name>，目录不存在时先创建 */
	public void savePhoto(String folder, String name, byte[] data) {
		// Write failures are only logged under TAG, so callers get no signal when the file was not
		// written.
		File dir = new File(getRootPath(), folder);
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name));
			out.write(data);
		} catch (IOException e) {
			Log.e(TAG, "save failed: " + folder + "/" + name, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 根目录的可用空间，单位MB（java.io.File给出的是文件系统的真实数字） */
	public long getSdcardAvilibleSize() {
		// Integer division drops the remainder: 1,610,612,736 usable bytes give 1536.
		return new File(getRootPath()).getUsableSpace() / (1024 * 1024);
	}
}
