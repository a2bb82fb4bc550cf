/*
 * Runs an ICameraOperation whose handler records each message's what, starts capture and then a
 * recording, stops capture while recording, and reads the AVI written under TALLATOR/VIDEOS. The
 * file's RIFF size field shows whether the stop closed the recording.
 */
package com.zennora.icamera;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;

import com.tallator.config.PathConfig;
import com.tallator.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The capture thread's stop while a recording is under way. */
public class ICameraOperationTest extends AppTest {
	private final List<Integer> messages = new ArrayList<Integer>();
	private ICameraOperation camera;

	@Before
	public void camera() {
		camera = new ICameraOperation(RuntimeEnvironment.getApplication());
		camera.setParams(new SurfaceView(RuntimeEnvironment.getApplication(), null),
				new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what)),
				new PathConfig(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void stopWhileRecordingClosesTheVideo() throws Exception {
		camera.startCapture();
		// The test relies only on the order of messages: 20 before the recording starts, 16 after
		// it starts, 17 after the stop.
		assertTrue(waitFor(3000, () -> messages.contains(20)));
		camera.startVideoRecord();
		assertTrue(waitFor(2000, () -> messages.contains(16)));
		run(500);
		camera.stopCapture();
		assertTrue(waitFor(2000, () -> messages.contains(17)));
		// Takes the first entry, so the folder is expected to hold only this recording's folder,
		// which contains its name plus ".avi".
		File[] stamps = new File(new PathConfig(RuntimeEnvironment.getApplication()).getRootPath(), "TALLATOR/VIDEOS").listFiles();
		// In a RIFF file, bytes 4 to 7 hold the length less the 8 bytes of the id and size fields;
		// a 1000-byte file holds 992 there.
		byte[] avi = Files.readAllBytes(new File(stamps[0], stamps[0].getName() + ".avi").toPath());
		// the header's size was written when the file was closed
		assertEquals(avi.length - 8, le32(avi, 4));
	}
}
