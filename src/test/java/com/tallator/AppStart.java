/*
 * Opens one activity, then sleeps 50 ms of real time at a time and advances the main looper by the
 * real time elapsed. Posted delays and timers therefore fire about when they would on a device.
 */
package com.tallator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's start on this machine, where Robolectric is its host (no phone or emulator here); not
 * part of the normal test run. Robolectric creates Applications from the manifest; this opens the
 * activity named by -Dstart.activity (MainActivity, the launcher, by default) and turns the main
 * looper, its clock going with real time, for -Dstart.seconds seconds; -Dapp.log=stdout prints the
 * app's log. Run: mvn test -Dtest=AppStart -Dapp.log=stdout [-Dstart.activity=SetActivity]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void run() throws Exception {
		// android.* code reads Robolectric's clock, which starts in 1970; the date frames need today
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// The property is joined to the package name, so it must be a simple class name there that
		// extends Activity.
		Class<? extends Activity> screen = Class.forName("com.tallator.activity." + System.getProperty("start.activity"))
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
		// start.seconds is read as whole seconds, e.g. 10 gives a 10,000 ms run.
		long end = System.currentTimeMillis() + Long.parseLong(System.getProperty("start.seconds")) * 1000;
		long last = System.currentTimeMillis();
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			long now = System.currentTimeMillis();
			// Moving the looper by exactly the elapsed time keeps its clock in step with real
			// time, e.g. a 53 ms gap moves it 53 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
		}
		// An activity that finished itself is left alone. Otherwise it is paused, stopped and
		// destroyed so its teardown runs.
		if (!controller.get().isFinishing()) {
			controller.pause().stop().destroy();
		}
	}
}
