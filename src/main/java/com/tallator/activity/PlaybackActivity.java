/*
 * Builds two grids of file names from the app's TALLATOR folder under external storage. One grid
 * holds the .jpg names in PHOTOS, the other the .avi names found in each subfolder of VIDEOS, both
 * in name order. Only names are listed and no file is opened. Back always leaves by starting
 * MainActivity.
 */
package com.tallator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.calvavik.wifihezi.R;
import com.tallator.config.PathConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *		@description: 本地回放界面，按文件名列出本应用保存的照片和录像
 */
public class PlaybackActivity extends Activity {

	private GridView gd_Photos;
	private GridView gd_Videos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playback);

		String root = new PathConfig(this).getRootPath() + "/TALLATOR";
		List<String> photos = new ArrayList<String>();
		addNames(new File(root, "PHOTOS"), ".jpg", photos);
		// 每段录像在VIDEOS/<stamp>/下，有同名的.avi和.jpg（第一帧），列出.avi
		List<String> videos = new ArrayList<String>();
		// listFiles is null when VIDEOS is missing, so the video list stays empty. Sorting the
		// folders first keeps recordings in folder-name order across folders.
		File[] stamps = new File(root, "VIDEOS").listFiles();
		if (stamps != null) {
			Arrays.sort(stamps);
			for (File stamp : stamps) {
				addNames(stamp, ".avi", videos);
			}
		}

		gd_Photos = (GridView) findViewById(R.id.gd_Photos);
		gd_Photos.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, photos));
		gd_Videos = (GridView) findViewById(R.id.gd_Videos);
		gd_Videos.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, videos));
	}

	/** 把目录中以suffix结尾的文件名按名称顺序加入列表 */
	private void addNames(File dir, String suffix, List<String> names) {
		// list() is null for a missing folder or for a plain file, so such an entry adds nothing.
		// The suffix match is case-sensitive, so NAME.JPG is skipped.
		String[] files = dir.list();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (String name : files) {
			if (name.endsWith(suffix)) {
				names.add(name);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, this activity is finished and a fresh MainActivity is
		// started.
		super.onBackPressed();
		finish();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
}
