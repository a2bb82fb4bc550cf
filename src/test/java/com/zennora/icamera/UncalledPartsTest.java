/*
 * Builds MenuDialog, MyThread and the command thread of ICameraOperation directly and checks each:
 * every dialog button sends its frame to the box peer, MyThread posts ticks until it is stopped,
 * and the command thread logs the box's echo.
 */
package com.zennora.icamera;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.calvavik.wifihezi.R;
import com.tallator.activity.Applications;
import com.tallator.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** MenuDialog, MyThread and the command thread: nothing in the app starts them, but they work. */
public class UncalledPartsTest extends AppTest {

	@Test
	public void menuDialogsEightButtonsSendTheAlerts() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		MenuDialog dialog = new MenuDialog(a, R.style.PopDialog, ((Applications) RuntimeEnvironment.getApplication()).getSocket());
		dialog.show();
		// Each row holds a button id and the command and param of the frame await must find; glare
		// uses 0x0B, the rest 0x0D. await also finds earlier frames, but every pair is distinct.
		int[][] buttons = { { R.id.btn_news, 0x0D, 1 }, { R.id.btn_road, 0x0D, 7 }, { R.id.btn_normal, 0x0D, 3 },
				{ R.id.btn_vision, 0x0D, 4 }, { R.id.btn_fog, 0x0D, 5 }, { R.id.btn_glare, 0x0B, 1 },
				{ R.id.btn_anti_shake, 0x0D, 2 }, { R.id.btn_intelligent, 0x0D, 6 } };
		for (int[] b : buttons) {
			dialog.findViewById(b[0]).performClick();
			assertNotNull(box.await(b[1], b[2], 2000));
		}
		assertFalse(dialog.isShowing());
	}

	@Test
	public void myThreadTicksUntilStopped() throws Exception {
		List<Integer> ticks = new ArrayList<Integer>();
		MyThread thread = new MyThread();
		thread.setHandler(new Handler(Looper.getMainLooper(), msg -> ticks.add(msg.what)));
		assertTrue(waitFor(2000, () -> ticks.size() >= 6));
		// The ticks run 1, 2, 3 from the first 1; six ticks ensure three follow it.
		assertEquals(List.of(1, 2, 3), ticks.subList(ticks.indexOf(1), ticks.indexOf(1) + 3));
		thread.stopThread();
		// The first 700 ms let a tick already under way arrive; the next 700 ms must add none.
		run(700);
		int count = ticks.size();
		run(700);
		assertEquals(count, ticks.size());
	}

	@Test
	public void commandThreadGetsTheBoxsEcho() throws Exception {
		ICameraOperation camera = new ICameraOperation(RuntimeEnvironment.getApplication());
		camera.startCmdThread();
		// The echo is checked through the log line ShadowLog keeps under the tag ICameraOperation,
		// by its exact text.
		assertTrue(waitFor(2000, () -> ShadowLog.getLogsForTag("ICameraOperation").stream()
				.anyMatch(l -> l.msg.equals("data len:7 data:abcdefg"))));
		camera.stopCmdSocket();
	}
}
