/*
 * Starts MainActivity with the frames folder renamed away, so no frame arrives. It then checks the
 * toasts for photo and video, and that after the no-connection toast the logo and the bottom bar
 * are shown again.
 */
package com.tallator.activity;

import static org.junit.Assert.*;

import android.view.View;

import com.calvavik.wifihezi.R;
import com.tallator.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class NoConnectionTest extends AppTest {

	@Test
	public void noFramesForFiveSecondsResetsTheScreen() throws Exception {
		File frames = new File(System.getenv("ICAMERA_FRAMES"));
		File away = new File(frames.getParentFile(), "frames-away");
		// renameTo reports failure by returning false, hence the assertion. The finally block puts
		// the folder back even when a check fails, since other tests read it.
		assertTrue(frames.renameTo(away));
		try {
			ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
			MainActivity a = c.get();
			press(a.findViewById(R.id.relative_photo));
			assertEquals("无法拍照，请连接设备！", ShadowToast.getTextOfLatestToast());
			press(a.findViewById(R.id.relative_video));
			assertEquals("无法录像，请连接设备！", ShadowToast.getTextOfLatestToast());
			// Nine seconds covers the five without frames plus startup.
			assertTrue(waitFor(9000, () -> "无连接，请检查夜视保或wifi连接".equals(ShadowToast.getTextOfLatestToast())));
			assertEquals(View.VISIBLE, a.findViewById(R.id.iv_main_logo).getVisibility());
			assertEquals(View.VISIBLE, a.findViewById(R.id.layout_bottom_menubar).getVisibility());
			c.pause().stop().destroy();
		} finally {
			assertTrue(away.renameTo(frames));
		}
	}
}
