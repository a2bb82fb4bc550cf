/*
 * Gives the Application's shared socket a handler that records each message, then feeds status and
 * alert frames from BoxPeer and checks which messages come out. replies holds each what and
 * objects each obj at the same index, so a message's payload is found by the index of its what.
 * The tests cover the three-in-a-row rule, version decoding, the alert frame's navigation bit and
 * frames that do not start with 0xA6.
 */
package com.zennora.icamera;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;

import com.tallator.activity.Applications;
import com.tallator.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** How the shared socket reads the box's frames. */
public class NavigationSocketTest extends AppTest {
	private final List<Integer> replies = new ArrayList<Integer>();
	private final List<Object> objects = new ArrayList<Object>();

	/**
	 * The messages run on the main looper, so they reach the lists only inside waitFor or run.
	 */
	@Before
	public void listen() {
		((Applications) RuntimeEnvironment.getApplication()).getSocket()
				.setHandler(new Handler(Looper.getMainLooper(), msg -> {
					replies.add(msg.what);
					objects.add(msg.obj);
					return true;
				}));
	}

	@Test
	public void playPauseAndPreviewNeedThreeStatesInARow() throws Exception {
		// In 6, 6, 3, 6, 6 the 3 breaks the run, so the two 6s after it are not yet three; the
		// next 6 makes three.
		box.status(0x06, 0);
		box.status(0x06, 0);
		box.status(0x03, 0);
		box.status(0x06, 0);
		box.status(0x06, 0);
		run(400);
		assertFalse(replies.contains(NavigationSocket.RECV_HAND_PLAY_PAUSE_STATE));
		box.status(0x06, 0);
		assertTrue(waitFor(2000, () -> replies.contains(NavigationSocket.RECV_HAND_PLAY_PAUSE_STATE)));
		// Night vision is not reported during the run of 6s, but is after the two 3s that follow.
		assertFalse(replies.contains(NavigationSocket.RECV_HAND_NIGHT_VISION));
		box.status(0x03, 0);
		box.status(0x03, 0);
		assertTrue(waitFor(2000, () -> replies.contains(NavigationSocket.RECV_HAND_NIGHT_VISION)));
	}

	@Test
	public void versionNeedsAThreeDigitByteAndCarriesNoFlags() throws Exception {
		// 99 has only two digits and gives no version; 205 gives "2.05", with a point after the
		// hundreds digit.
		box.status(0x74, 99);
		run(400);
		assertFalse(replies.contains(NavigationSocket.RECV_HAND_VERSION));
		replies.clear();
		objects.clear();
		box.status(0x74, 205);
		assertTrue(waitFor(2000, () -> replies.contains(NavigationSocket.RECV_HAND_VERSION)));
		assertEquals("2.05", objects.get(replies.indexOf(NavigationSocket.RECV_HAND_VERSION)));
		// The version frame's last data byte holds the version, so it yields no day or night
		// message.
		assertFalse(replies.contains(NavigationSocket.RECV_DAY));
		assertFalse(replies.contains(NavigationSocket.RECV_NIGHT));
	}

	@Test
	public void alertFrameSetsTheNavigationMode() throws Exception {
		box.send(0xA6, 0x21, 0x40, 0, 0);
		assertTrue(waitFor(2000, () -> replies.contains(NavigationSocket.RECV_NAVIGATION_MODE_ON)));
		assertTrue(Applications.isNavigation);
		// The same frame also reports the pedestrian warning as off, as its bit is clear in 0x40.
		assertTrue(replies.contains(NavigationSocket.RECV_PEDESTRIAN_WARNING_OFF));
		box.send(0xA6, 0x21, 0x00, 0, 0);
		assertTrue(waitFor(2000, () -> replies.contains(NavigationSocket.RECV_NAVIGATION_MODE_OFF)));
		assertFalse(Applications.isNavigation);
	}

	@Test
	public void framesNotFromTheBoxAreIgnored() throws Exception {
		// The A5 frame is dropped; the A6 frame after it gives only the OK message, and the list
		// equality shows nothing else came.
		box.send(0xA5, 0x11, 0x03, 0x01, 0);
		box.send(0xA6, 0x01, 0x01, 0, 0);
		assertTrue(waitFor(2000, () -> replies.contains(NavigationSocket.RECV_BUTTON_OK)));
		assertEquals(List.of(NavigationSocket.RECV_BUTTON_OK), replies);
	}
}
