/*
 * Base class of the tests: before each test it sets the Robolectric clock to the wall clock and
 * takes the shared BoxPeer, after each it stops the Application's socket. waitFor and run advance
 * the main looper together with real time, because the code under test answers from other threads
 * and the tests must wait for it. The other helpers find dialogs, compare drawables, send touches
 * and read little-endian numbers.
 */
package com.tallator.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tallator.activity.Applications;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Base of the app's tests: the clock set to the real time (the date frames need it), the box's
 * peer on 127.0.0.1:52100, and the app's socket stopped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected BoxPeer box;

	@Before
	public void startBox() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		box = BoxPeer.get();
	}

	/**
	 * The socket belongs to the Application, not to an activity, so it is stopped here once per
	 * test.
	 */
	@After
	public void stopSocket() {
		((Applications) RuntimeEnvironment.getApplication()).getSocket().stopSocket();
	}

	/** Runs the main looper, with its clock going with real time, until the condition holds. */
	protected static boolean waitFor(long timeoutMs, Callable<Boolean> condition) throws Exception {
		long start = System.currentTimeMillis();
		long last = start;
		while (true) {
			// Idling before the check runs anything already queued; the condition is called on the
			// test thread.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			long now = System.currentTimeMillis();
			// False comes only after timeoutMs of real time; run(300) idles about 15 times, 20 ms
			// apart, then returns.
			if (now - start > timeoutMs) {
				return false;
			}
			Thread.sleep(20);
			// The looper's clock moves by the real time since the last advance, so delayed
			// messages fall due at the pace the other threads run.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(System.currentTimeMillis() - last));
			last = System.currentTimeMillis();
		}
	}

	/** Lets the main looper and the real clock run for ms. */
	protected static void run(long ms) throws Exception {
		waitFor(ms, () -> false);
	}

	/** The showing dialog of that class, or null. */
	protected static <T extends Dialog> T showing(Class<T> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				return type.cast(d);
			}
		}
		return null;
	}

	/** Whether the image view shows that drawable resource. */
	protected static boolean shows(ImageView v, int drawable) {
		// Equal constant states mean both drawables were loaded from the same resource.
		return v.getDrawable().getConstantState() == v.getContext().getDrawable(drawable).getConstantState();
	}

	protected static void touch(View v, int action) {
		// Down and event times are 0 and the point is (0, 0), the view's top-left corner.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	protected static void press(View v) {
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
	}

	/** The little-endian 32-bit number at that offset (AVI headers). */
	protected static int le32(byte[] b, int at) {
		// Each byte is masked with 0xFF so a negative byte adds no sign bits; bytes 10 27 00 00
		// give 0x2710, 10000.
		return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
	}
}
