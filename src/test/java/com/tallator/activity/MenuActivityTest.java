/*
 * Checks MenuActivity against the box helper. Its entries open the same dialogs and send the same
 * 0x0C frames as MainActivity's remote menu, and the box's status replies open and close the
 * progress dialogs. The back row finishes it, starts MainActivity and sends 0x05. A new activity
 * is built for each test and is not torn down here.
 */
package com.tallator.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.calvavik.wifihezi.R;
import com.tallator.testing.AppTest;
import com.zennora.icamera.DelFileDialog;
import com.zennora.icamera.FileDialog;
import com.zennora.icamera.FogDialog;
import com.zennora.icamera.FormatTFCompleteDialog;
import com.zennora.icamera.FormatTFDialog;
import com.zennora.icamera.GlareDialog;
import com.zennora.icamera.RoadwarningDialog;
import com.zennora.icamera.TFDialog;
import com.zennora.icamera.VersionDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuActivityTest extends AppTest {
	private MenuActivity a;

	@Before
	public void open() {
		a = Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	@Test
	public void roadWarningEntryBringsTheBoxsReplyAndItsDialogSends() throws Exception {
		a.findViewById(R.id.tv_traffic_warning_switch).performClick();
		assertNotNull(box.await(0x0C, 0x06, 2000));
		// The road dialog opens only after the box's 0x84 reply.
		box.status(0x84, 0);
		assertTrue(waitFor(2000, () -> showing(RoadwarningDialog.class) != null));
		RoadwarningDialog road = showing(RoadwarningDialog.class);
		road.findViewById(R.id.iv_on_road).performClick();
		assertNotNull(box.await(0x0C, 0x07, 2000));
		// On sends 0x07 and off sends 0x08. The dialog must be gone within 2 s after off.
		road.findViewById(R.id.iv_off_road).performClick();
		assertNotNull(box.await(0x0C, 0x08, 2000));
		assertTrue(waitFor(2000, () -> showing(RoadwarningDialog.class) == null));
	}

	@Test
	public void entriesOpenTheirDialogs() throws Exception {
		a.findViewById(R.id.tv_delete_curFile).performClick();
		// These four dialogs open on the click alone. The version dialog needs the box's 0x74
		// reply, whose 123 shows as 1.23.
		assertNotNull(showing(FileDialog.class));
		a.findViewById(R.id.tv_TFcard_format).performClick();
		assertNotNull(showing(TFDialog.class));
		a.findViewById(R.id.tv_fog_mode).performClick();
		assertNotNull(showing(FogDialog.class));
		a.findViewById(R.id.tv_glare_shield_mode).performClick();
		assertNotNull(showing(GlareDialog.class));
		a.findViewById(R.id.tv_version_news).performClick();
		assertNotNull(box.await(0x0C, 0x03, 2000));
		box.status(0x74, 123);
		assertTrue(waitFor(2000, () -> showing(VersionDialog.class) != null));
		String text = ((TextView) showing(VersionDialog.class).findViewById(R.id.tv_version)).getText().toString();
		assertTrue(text, text.contains("App版本：1.0") && text.contains("固件版本：1.23"));
		a.findViewById(R.id.tv_exit_menu).performClick();
		assertNotNull(box.await(0x0C, 0x05, 2000));
	}

	@Test
	public void progressDialogsFollowTheBoxsReplies() throws Exception {
		box.status(0x14, 0);
		assertTrue(waitFor(2000, () -> showing(FormatTFDialog.class) != null));
		box.status(0x24, 0);
		assertTrue(waitFor(2000, () -> showing(FormatTFCompleteDialog.class) != null));
		assertNull(showing(FormatTFDialog.class));
		box.status(0x44, 0);
		assertTrue(waitFor(2000, () -> showing(DelFileDialog.class) != null));
		box.status(0x54, 0);
		// Only the progress dialog's closing on 0x54 is checked here.
		assertTrue(waitFor(2000, () -> showing(DelFileDialog.class) == null));
	}

	@Test
	public void backRowReturnsToMainAndLeavesTheBoxsMenu() throws Exception {
		a.findViewById(R.id.linearLayout_back).performClick();
		assertTrue(a.isFinishing());
		// The next started activity must be MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(box.await(0x0C, 0x05, 2000));
	}
}
