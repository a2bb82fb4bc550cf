/*
 * Drives MainActivity under Robolectric against the box helper from AppTest. Each test presses
 * views or feeds box status, then checks either the frames the app sends (box.await with two
 * identifying values and a timeout) or what the screen, dialogs, files and toasts show afterwards.
 * waitFor polls a condition up to a limit and run lets time pass, so work on the connection and
 * the main looper can settle before assertions. A fresh activity is set up before each test and
 * torn down after it, unless the test made it finish.
 */
package com.tallator.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvavik.wifihezi.R;
import com.tallator.testing.AppTest;
import com.zennora.icamera.DelFileCompleteDialog;
import com.zennora.icamera.DelFileDialog;
import com.zennora.icamera.DelFileFailDialog;
import com.zennora.icamera.FileDialog;
import com.zennora.icamera.FogDialog;
import com.zennora.icamera.FormatTFCompleteDialog;
import com.zennora.icamera.FormatTFDialog;
import com.zennora.icamera.FormatTFFailDialog;
import com.zennora.icamera.GlareDialog;
import com.zennora.icamera.RoadwarningDialog;
import com.zennora.icamera.TFDialog;
import com.zennora.icamera.VersionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

public class MainActivityTest extends AppTest {
	/**
	 * One controller and activity per test, set up in open and torn down in close.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity a;

	@Before
	public void open() {
		// setup runs create, start and resume, so the startup frames to the box go out at this
		// point.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		a = controller.get();
	}

	@After
	public void close() {
		// A test that made the activity finish, as the back test does, is not torn down again.
		if (!a.isFinishing()) {
			controller.pause().stop().destroy();
		}
	}

	/**
	 * Generic so callers get the view type they assign to without a cast.
	 */
	private <T extends View> T view(int id) {
		return a.findViewById(id);
	}

	private boolean framesShown() throws Exception {
		// The logo is gone once live frames are shown. Five seconds allows for connecting and the
		// first frame.
		return waitFor(5000, () -> view(R.id.iv_main_logo).getVisibility() == View.GONE);
	}

	@Test
	public void startSendsHandshakesAndTheDate() throws Exception {
		Calendar now = Calendar.getInstance();
		// The second argument is the two-digit year, e.g. 2025 gives 25, and index 3 of the
		// returned frame carries the month counted from 1.
		byte[] yearMonth = box.await(0x33, now.get(Calendar.YEAR) % 100, 3000);
		assertEquals(now.get(Calendar.MONTH) + 1, yearMonth[3]);
		assertNotNull(box.await(0x34, now.get(Calendar.DAY_OF_MONTH), 3000));
		assertNotNull(box.await(0x35, -1, 3000));
		// At least two handshakes must reach the box within 1.5 s.
		assertTrue(waitFor(1500, () -> box.handshakes() >= 2));
	}

	@Test
	public void liveFramesAreDrawnAndHideTheLogo() throws Exception {
		assertTrue(framesShown());
		View surface = view(R.id.mSurfaceView);
		// Drawing into a bitmap of the view's size captures what onDraw produces.
		Bitmap shot = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
		surface.draw(new Canvas(shot));
		// A pixel near the corner. An undrawn transparent pixel reads 0 in every channel, below
		// the threshold of 100.
		int pixel = shot.getPixel(5, 5);
		// the frames are solid red, green or blue
		int strongest = Math.max(Color.red(pixel), Math.max(Color.green(pixel), Color.blue(pixel)));
		assertTrue("frame drawn: " + Integer.toHexString(pixel), strongest > 100);
	}

	@Test
	public void remoteKeysSendTheirFrames() throws Exception {
		// Each pair is a view id and the first value of the frame it sends. These four send second
		// value 0x01 on touch down and 0x04 on release.
		int[][] keys = { { R.id.relative_wid, 0x01 }, { R.id.relative_nar, 0x02 }, { R.id.relative_pre, 0x03 },
				{ R.id.relative_next, 0x04 } };
		for (int[] key : keys) {
			touch(view(key[0]), MotionEvent.ACTION_DOWN);
			assertNotNull(box.await(key[1], 0x01, 2000));
			touch(view(key[0]), MotionEvent.ACTION_UP);
			assertNotNull(box.await(key[1], 0x04, 2000));
		}
		// Play-pause is a click, and only its 0x04 frame is awaited.
		view(R.id.relative_play_and_pause).performClick();
		assertNotNull(box.await(0x05, 0x04, 2000));
		// These keys are checked only for their release frame, sent by a full press.
		int[][] releases = { { R.id.relative_menu, 0x06 }, { R.id.relative_return, 0x07 },
				{ R.id.relative_playback, 0x08 }, { R.id.relative_switch, 0x09 } };
		for (int[] key : releases) {
			press(view(key[0]));
			assertNotNull(box.await(key[1], 0x04, 2000));
		}
	}

	@Test
	public void boxStatusSwitchesTheModeLayouts() throws Exception {
		// preview is reported after three 0x03 states in a row
		for (int i = 0; i < 3; i++) {
			box.status(0x03, 0x01);
		}
		assertTrue(waitFor(2000, () -> view(R.id.layout_bottom_menubar_play).getVisibility() == View.VISIBLE
				&& view(R.id.layout_bottom_menubar_pause).getVisibility() == View.GONE));
		// A 0x04 state brings up the remote menu.
		box.status(0x04, 0x01);
		assertTrue(waitFor(2000, () -> view(R.id.layout_remote_menu).getVisibility() == View.VISIBLE));
		box.status(0x06, 0x01);
		box.status(0x06, 0x01);
		// Two 0x06 states and 300 ms are not enough to close the menu; the third state is.
		run(300);
		assertEquals(View.VISIBLE, view(R.id.layout_remote_menu).getVisibility());
		box.status(0x06, 0x01);
		assertTrue(waitFor(2000, () -> view(R.id.layout_bottom_menubar_pause).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, view(R.id.layout_remote_menu).getVisibility());
		// Leaving the menu also shows the pause bar with the pause-play icon, and a 0x05 state
		// then swaps in the pause icon.
		assertTrue(shows(view(R.id.iv_Main_play_and_pause), R.drawable.main_bottom_pause_play));
		box.status(0x05, 0x01);
		assertTrue(waitFor(2000, () -> shows(view(R.id.iv_Main_play_and_pause), R.drawable.main_bottom_pause_pause)));
		box.status(0x07, 0x01);
		// A 0x07 state shows the loading layout.
		assertTrue(waitFor(2000, () -> view(R.id.layout_center_loading).getVisibility() == View.VISIBLE));
	}

	@Test
	public void boxFlagsSetTheStatusIcons() throws Exception {
		// Five flag bits, 0x8F in all, plus an 0xA6 frame carrying 0x30. Together they turn every
		// icon to its lit form and show the recording text.
		box.status(0x03, 0x01 | 0x02 | 0x04 | 0x08 | 0x80);
		box.send(0xA6, 0x21, 0x30, 0, 0);
		assertTrue(waitFor(2000, () -> shows(view(R.id.iv_Main_road_warning), R.drawable.road_warning1)));
		assertTrue(shows(view(R.id.iv_Main_daytime), R.drawable.main_remote_daytime_h));
		assertTrue(shows(view(R.id.iv_Main_through_the_fog), R.drawable.main_remote_through_fog_h));
		assertTrue(shows(view(R.id.iv_Main_glare), R.drawable.main_remote_glare_shield_h));
		assertTrue(shows(view(R.id.iv_Main_record), R.drawable.main_remote_record_h));
		assertTrue(shows(view(R.id.iv_Main_tf_card), R.drawable.main_remote_tfcard_h));
		assertEquals("正在录像", ((TextView) view(R.id.tv_recordding)).getText().toString());
		assertTrue(waitFor(2000, () -> shows(view(R.id.iv_Main_people_warning_switch), R.drawable.main_remote_man_warn_h)));
		assertTrue(shows(view(R.id.iv_Main_lane_departure_switch), R.drawable.main_remote_lane_departure_h));

		// With only 0x10 set and 0x00 in the 0xA6 frame, the same icons go back, and daytime now
		// shows the night icon.
		box.status(0x03, 0x10);
		box.send(0xA6, 0x21, 0x00, 0, 0);
		assertTrue(waitFor(2000, () -> shows(view(R.id.iv_Main_tf_card), R.drawable.main_remote_tfcard)));
		assertTrue(shows(view(R.id.iv_Main_daytime), R.drawable.main_remote_night_h));
		assertTrue(shows(view(R.id.iv_Main_road_warning), R.drawable.road_warning));
		assertTrue(shows(view(R.id.iv_Main_record), R.drawable.main_remote_record));
		assertTrue(waitFor(2000, () -> shows(view(R.id.iv_Main_people_warning_switch), R.drawable.main_remote_man_warn)));
	}

	@Test
	public void remoteMenuEntriesOpenTheirDialogsAndSend() throws Exception {
		// Each menu entry opens its dialog, and a choice in it sends a 0x0C frame whose second
		// value differs per choice, e.g. confirming the delete sends 0x02.
		view(R.id.tv_delete_curFile).performClick();
		showing(FileDialog.class).findViewById(R.id.iv_confirm).performClick();
		assertNotNull(box.await(0x0C, 0x02, 2000));
		view(R.id.tv_TFcard_format).performClick();
		showing(TFDialog.class).findViewById(R.id.iv_confirm).performClick();
		assertNotNull(box.await(0x0C, 0x01, 2000));
		view(R.id.tv_fog_mode).performClick();
		showing(FogDialog.class).findViewById(R.id.iv_fog_force_on).performClick();
		assertNotNull(box.await(0x0C, 0x0B, 2000));
		// 700 ms lets the choice's dialog close before the next entry is clicked. The GlareDialog
		// null check below relies on the same wait.
		run(700);
		view(R.id.tv_glare_shield_mode).performClick();
		showing(GlareDialog.class).findViewById(R.id.iv_glare_automatic).performClick();
		assertNotNull(box.await(0x0C, 0x0D, 2000));
		run(700);
		assertNull(showing(GlareDialog.class));

		view(R.id.tv_traffic_warning_switch).performClick();
		assertNotNull(box.await(0x0C, 0x06, 2000));
		// The road warning dialog opens only after the box answers with status 0x84, not on the
		// click itself.
		box.status(0x84, 0);
		assertTrue(waitFor(2000, () -> showing(RoadwarningDialog.class) != null));
		showing(RoadwarningDialog.class).findViewById(R.id.iv_on_road).performClick();
		assertNotNull(box.await(0x0C, 0x07, 2000));
		run(700);

		view(R.id.tv_version_news).performClick();
		assertNotNull(box.await(0x0C, 0x03, 2000));
		// A value of 123 shows as firmware 1.23, next to the app version 1.0.
		box.status(0x74, 123);
		assertTrue(waitFor(2000, () -> showing(VersionDialog.class) != null));
		String text = ((TextView) showing(VersionDialog.class).findViewById(R.id.tv_version)).getText().toString();
		assertTrue(text, text.contains("App版本：1.0") && text.contains("固件版本：1.23"));

		view(R.id.tv_exit_menu).performClick();
		assertNotNull(box.await(0x0C, 0x05, 2000));
	}

	@Test
	public void formatAndDeleteFollowTheBoxsReplies() throws Exception {
		// Status 0x14 opens the format progress dialog and 0x24 replaces it with the completion
		// dialog. 0x44 and 0x54 do the same for deleting a file, and 0x34 and 0x64 open the two
		// failure dialogs.
		box.status(0x14, 0);
		assertTrue(waitFor(2000, () -> showing(FormatTFDialog.class) != null));
		box.status(0x24, 0);
		assertTrue(waitFor(2000, () -> showing(FormatTFCompleteDialog.class) != null));
		assertNull(showing(FormatTFDialog.class));
		// the completion closes itself after a second
		assertTrue(waitFor(2500, () -> showing(FormatTFCompleteDialog.class) == null));

		box.status(0x44, 0);
		assertTrue(waitFor(2000, () -> showing(DelFileDialog.class) != null));
		box.status(0x54, 0);
		assertTrue(waitFor(2000, () -> showing(DelFileCompleteDialog.class) != null));
		assertNull(showing(DelFileDialog.class));

		box.status(0x34, 0);
		assertTrue(waitFor(2000, () -> showing(FormatTFFailDialog.class) != null));
		box.status(0x64, 0);
		assertTrue(waitFor(2000, () -> showing(DelFileFailDialog.class) != null));
	}

	@Test
	public void formatProgressClosesTenSecondsAfterItsOwnStart() throws Exception {
		box.status(0x14, 0);
		assertTrue(waitFor(2000, () -> showing(FormatTFDialog.class) != null));
		box.status(0x24, 0);
		assertTrue(waitFor(2000, () -> showing(FormatTFCompleteDialog.class) != null));
		// 1.5 s lets the first completion dialog close before the second format starts.
		run(1500);
		// a second format: the first one's timeout was dropped by its completion
		box.status(0x14, 0);
		assertTrue(waitFor(2000, () -> showing(FormatTFDialog.class) != null));
		// The looper clock jumps 9 s and then 2 s more. The dialog must survive the first jump and
		// be gone after the second, so its timeout runs ten seconds from this start.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(9));
		assertNotNull(showing(FormatTFDialog.class));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertNull(showing(FormatTFDialog.class));
	}

	@Test
	public void sideListAndWheelSendTheirFrames() throws Exception {
		// The handle opens the side drawer, and 100 ms lets it show before the list is used.
		view(R.id.panelHandle).performClick();
		run(100);
		ListView list = view(R.id.list_btn);
		assertTrue(list.isShown());
		// Position 1 holds the normal label, in ListBtnAdapter's order.
		assertEquals("正常", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		// Position 1 sends 0x0D with 0x03, and position 7 sends 0x0B with 0x01.
		list.performItemClick(null, 1, 1);
		assertNotNull(box.await(0x0D, 0x03, 2000));
		list.performItemClick(null, 7, 7);
		assertNotNull(box.await(0x0B, 0x01, 2000));

		View wheel = view(R.id.wheel_view);
		// Five rows fill the wheel's height, so one row is a fifth of it. A drag from 4 rows down
		// to 1 row down moves three rows.
		int item = wheel.getHeight() / 5;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 4 * item, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, item, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, item, 0));
		// dragged up three items: item 3 sends 13, 4
		assertNotNull(box.await(0x0D, 0x04, 2000));
		// Clearing what the box has seen keeps the next await from matching the first drag's
		// frame.
		box.reset();
		// down four items wraps round from 3 to 7, which sends 11, 1
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 4 * item, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 4 * item, 0));
		assertNotNull(box.await(0x0B, 0x01, 2000));
	}

	private File root() {
		// The same TALLATOR folder that PlaybackActivity lists.
		return new File(new com.tallator.config.PathConfig(a).getRootPath(), "TALLATOR");
	}

	private static boolean isAFrame(byte[] data) throws Exception {
		// A match with any file in the ICAMERA_FRAMES folder means the data was stored byte for
		// byte as received.
		for (File f : new File(System.getenv("ICAMERA_FRAMES")).listFiles()) {
			if (Arrays.equals(Files.readAllBytes(f.toPath()), data)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void photoSavesTheShownFrameWithTheShutterSound() throws Exception {
		assertTrue(framesShown());
		press(view(R.id.relative_photo));
		File photos = new File(root(), "PHOTOS");
		// The photo is written asynchronously, and exactly one file must appear within 2 s.
		assertTrue(waitFor(2000, () -> photos.list() != null && photos.list().length == 1));
		File photo = photos.listFiles()[0];
		// The name must be fourteen digits followed by .jpg.
		assertTrue(photo.getName().matches("\\d{14}\\.jpg"));
		assertTrue(isAFrame(Files.readAllBytes(photo.toPath())));
		// The shutter check reaches the SoundPool through reflection, below.
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.shutter));
	}

	private android.media.SoundPool soundPool() throws Exception {
		// Renaming MainActivity.mMedia or Media.mSoundPool breaks this lookup.
		java.lang.reflect.Field media = MainActivity.class.getDeclaredField("mMedia");
		media.setAccessible(true);
		java.lang.reflect.Field pool = com.tallator.config.Media.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		return (android.media.SoundPool) pool.get(media.get(a));
	}

	@Test
	public void videoRecordsAnAviAndItsFirstFrame() throws Exception {
		assertTrue(framesShown());
		long started = System.currentTimeMillis();
		press(view(R.id.relative_video));
		TextView rec = view(R.id.txt_Record_Time);
		// The counter must reach two seconds within 3 s of the press.
		assertTrue(waitFor(3000, () -> rec.getVisibility() == View.VISIBLE && rec.getText().toString().equals("REC:00:00:02")));
		// Real time from the press to the two-second display, compared below with the file's play
		// length.
		long recorded = System.currentTimeMillis() - started;
		press(view(R.id.relative_video));
		assertTrue(waitFor(2000, () -> rec.getVisibility() == View.INVISIBLE));
		// the clock stops with the recording
		String stopped = rec.getText().toString();
		run(1500);
		assertEquals(stopped, rec.getText().toString());

		// One recording makes one stamp folder, holding <stamp>.jpg and <stamp>.avi.
		File[] stamps = new File(root(), "VIDEOS").listFiles();
		assertEquals(1, stamps.length);
		String stamp = stamps[0].getName();
		assertTrue(isAFrame(Files.readAllBytes(new File(stamps[0], stamp + ".jpg").toPath())));
		byte[] avi = Files.readAllBytes(new File(stamps[0], stamp + ".avi").toPath());
		assertEquals("RIFF", new String(avi, 0, 4, "US-ASCII"));
		assertEquals("AVI ", new String(avi, 8, 4, "US-ASCII"));
		// The RIFF size at offset 4 counts everything after the first eight bytes.
		assertEquals(avi.length - 8, le32(avi, 4));
		int total = le32(avi, 48);
		// it plays (frames times the header's microseconds a frame) for about as long as it recorded
		long plays = total * (long) le32(avi, 32) / 1000;
		assertTrue("plays " + plays + " ms, recorded " + recorded + " ms", Math.abs(plays - recorded) < 700);
		int chunks = 0;
		// Frame chunks start at offset 224. Each is an eight-byte header plus data padded to even
		// length, e.g. a 4001-byte JPEG takes 4010 bytes. The walk stops at the first chunk not
		// tagged 00dc.
		for (int at = 224; new String(avi, at, 4, "US-ASCII").equals("00dc"); at += 8 + ((le32(avi, at + 4) + 1) & ~1)) {
			// Each frame's data must begin with the JPEG start marker FF D8.
			assertEquals((byte) 0xFF, avi[at + 8]);
			assertEquals((byte) 0xD8, avi[at + 9]);
			chunks++;
		}
		// The chunk count must equal the header's frame count.
		assertEquals(total, chunks);
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		// The first back press is consumed, shows the toast and keeps the activity running.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		// the socket says goodbye three times before it closes
		assertTrue(waitFor(1000, () -> box.stops() >= 3));
		// After 600 ms the counts are cleared. A further 1.2 s with no handshake shows the
		// connection stopped along with the activity.
		run(600);
		box.reset();
		run(1200);
		assertEquals(0, box.handshakes());
	}

	@Test
	public void timeChangeResendsTheDate() throws Exception {
		// 300 ms lets the startup frames pass, so after the reset only what the broadcast causes
		// is seen.
		run(300);
		box.reset();
		a.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		run(100);
		assertNotNull(box.await(0x33, Calendar.getInstance().get(Calendar.YEAR) % 100, 2000));
		assertNotNull(box.await(0x34, Calendar.getInstance().get(Calendar.DAY_OF_MONTH), 2000));
	}
}
