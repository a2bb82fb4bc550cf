/*
 * Drives MainActivity into preview, panel, paused playback, navigation and navigation-menu states
 * with frames from the box peer, and MenuActivity once, then walks the decor view's tree. Each
 * check first lets the looper run, then collects every misfit into one list that becomes the
 * failure message, so a single run names all cut views at once.
 */
package com.tallator.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvavik.wifihezi.R;
import com.tallator.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The landscape phone of robolectric.properties (640x360 dp): in each state every visible view
 * lies whole inside the window, and no text is cut. The bottom bars are sized by MainActivity
 * past the window's edge, so they and their full-height parts are left out; what they hold is not.
 */
public class ScreenFitTest extends AppTest {
	/**
	 * Matched by id only: a view with one of these ids skips the bounds check, but its text is
	 * still checked and its children are still walked.
	 */
	private static final int[] SIZED_BY_CODE = { R.id.layout_bottom_menubar, R.id.layout_bottom_menubar_play,
			R.id.layout_bottom_menubar_play1, R.id.layout_bottom_menubar_play2, R.id.layout_bottom_menubar_pause };

	/**
	 * Depth-first; a view that is not VISIBLE ends the walk for its whole subtree, so hidden
	 * children are never checked.
	 */
	private static void cut(View v, List<String> found) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		boolean sized = false;
		for (int id : SIZED_BY_CODE) {
			sized |= v.getId() == id;
		}
		Rect r = new Rect();
		// A view fits only when getGlobalVisibleRect reports it and the visible part has its full
		// size; a zero-size view is reported too. For example, a 100x40 view clipped to 100x30 by
		// the window adds "... shows ... of 100x40".
		if (!sized && (!v.getGlobalVisibleRect(r) || v.getWidth() == 0 || v.getHeight() == 0
				|| r.width() != v.getWidth() || r.height() != v.getHeight())) {
			found.add(name(v) + " shows " + r.toShortString() + " of " + v.getWidth() + "x" + v.getHeight());
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			Layout l = t.getLayout();
			// The text's room is the size less the compound paddings, which cover both padding and
			// any compound drawables.
			int width = t.getWidth() - t.getCompoundPaddingLeft() - t.getCompoundPaddingRight();
			int height = t.getHeight() - t.getCompoundPaddingTop() - t.getCompoundPaddingBottom();
			// A null layout counts as cut; otherwise the layout's total height must fit, then each
			// line's width must fit and no line may be ellipsized.
			boolean whole = l != null && l.getHeight() <= height;
			for (int i = 0; whole && i < l.getLineCount(); i++) {
				whole = l.getLineWidth(i) <= width && l.getEllipsisCount(i) == 0;
			}
			if (!whole) {
				found.add(name(v) + " cuts its text '" + t.getText() + "'");
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				cut(((ViewGroup) v).getChildAt(i), found);
			}
		}
	}

	private static String name(View v) {
		return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
	}

	private static void assertFits(Activity a, String state) throws Exception {
		// The 300 ms let work posted by the last frame or click run and be laid out before the
		// views are measured.
		run(300);
		View root = a.getWindow().getDecorView();
		List<String> found = new ArrayList<String>();
		cut(root, found);
		assertTrue(state + ": " + found, found.isEmpty());
	}

	@Test
	public void previewPanelAndPausedPlaybackFit() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		box.send(0xA6, 0x21, 0x00, 0, 0);
		// Three equal status frames in a row, since NavigationSocketTest shows the app acts on a
		// state only after three.
		for (int i = 0; i < 3; i++) {
			box.status(0x03, 0x01);
		}
		assertTrue(waitFor(5000, () -> a.findViewById(R.id.iv_main_logo).getVisibility() == View.GONE
				&& a.findViewById(R.id.iv_Main_lane_departure_switch).getVisibility() == View.GONE));
		assertFits(a, "preview");
		// The first click opens the panel, the second closes it again before the playback state is
		// sent.
		a.findViewById(R.id.panelHandle).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.list_btn).getVisibility());
		assertFits(a, "panel");
		a.findViewById(R.id.panelHandle).performClick();
		for (int i = 0; i < 3; i++) {
			box.status(0x06, 0x01);
		}
		assertTrue(waitFor(2000, () -> a.findViewById(R.id.layout_bottom_menubar_pause).getVisibility() == View.VISIBLE));
		assertFits(a, "paused");
		c.pause().stop().destroy();
	}

	@Test
	public void navigationModeRecordingAndItsMenuFit() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		// An alert frame with 0x40 sets Applications.isNavigation, which the wait below checks.
		box.send(0xA6, 0x21, 0x40, 0, 0);
		assertTrue(waitFor(2000, () -> Applications.isNavigation));
		for (int i = 0; i < 3; i++) {
			box.status(0x03, 0x01 | 0x08);
		}
		assertTrue(waitFor(5000, () -> a.findViewById(R.id.iv_main_logo).getVisibility() == View.GONE
				&& "正在录像".contentEquals(((TextView) a.findViewById(R.id.tv_recordding)).getText())));
		press(a.findViewById(R.id.relative_video));
		assertTrue(waitFor(3000, () -> a.findViewById(R.id.txt_Record_Time).getVisibility() == View.VISIBLE));
		assertFits(a, "navigation");
		// Status 4 brings up the remote menu, which in navigation mode also shows tv_fog_mode.
		box.status(0x04, 0x01);
		assertTrue(waitFor(2000, () -> a.findViewById(R.id.layout_remote_menu).getVisibility() == View.VISIBLE));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_fog_mode).getVisibility());
		assertFits(a, "navigation-menu");
		// Applications.isNavigation is static, so navigation mode is turned off again before the
		// test ends.
		box.send(0xA6, 0x21, 0x00, 0, 0);
		assertTrue(waitFor(2000, () -> !Applications.isNavigation));
		c.pause().stop().destroy();
	}

	@Test
	public void menuScreenFits() throws Exception {
		assertFits(Robolectric.buildActivity(MenuActivity.class).setup().get(), "menu-screen");
	}
}
