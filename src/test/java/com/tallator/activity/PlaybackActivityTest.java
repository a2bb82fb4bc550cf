/*
 * Checks that the local-playback button on MainActivity finishes it and starts PlaybackActivity,
 * which lists the saved files in two grids, and that back leads to MainActivity again. The files
 * are written through PathConfig before the button is pressed, so they are on disk when the new
 * activity is set up and fills its adapters.
 */
package com.tallator.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.calvavik.wifihezi.R;
import com.tallator.config.PathConfig;
import com.tallator.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlaybackActivityTest extends AppTest {

	/**
	 * Joins the string form of each item with single spaces, in adapter order, so one assertEquals
	 * checks both content and order; an empty adapter gives "".
	 */
	private static String names(ListAdapter adapter) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			s.append(adapter.getItem(i)).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void mainsButtonOpensTheSavedPhotosAndVideos() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PathConfig paths = new PathConfig(main);
		paths.savePhoto("TALLATOR/PHOTOS", "20261216080000.jpg", new byte[] { 1 });
		paths.savePhoto("TALLATOR/PHOTOS", "20261216080005.jpg", new byte[] { 2 });
		paths.savePhoto("TALLATOR/VIDEOS/20261216090000", "20261216090000.jpg", new byte[] { 3 });
		paths.savePhoto("TALLATOR/VIDEOS/20261216090000", "20261216090000.avi", new byte[] { 4 });
		press(main.findViewById(R.id.relative_local_playback));
		assertTrue(main.isFinishing());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PlaybackActivity.class.getName(), next.getComponent().getClassName());

		// The intent taken from MainActivity is passed in, so PlaybackActivity starts as the
		// button started it.
		PlaybackActivity a = Robolectric.buildActivity(PlaybackActivity.class, next).setup().get();
		assertEquals("20261216080000.jpg 20261216080005.jpg", names(((GridView) a.findViewById(R.id.gd_Photos)).getAdapter()));
		// The video folder holds a .jpg and an .avi, and only the .avi is listed.
		assertEquals("20261216090000.avi", names(((GridView) a.findViewById(R.id.gd_Videos)).getAdapter()));

		a.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nothingSavedGivesEmptyLists() {
		PlaybackActivity a = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
		assertEquals(0, ((GridView) a.findViewById(R.id.gd_Photos)).getAdapter().getCount());
		assertEquals(0, ((GridView) a.findViewById(R.id.gd_Videos)).getAdapter().getCount());
	}
}
