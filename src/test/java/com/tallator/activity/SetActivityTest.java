/*
 * Exercises SetActivity against the box peer and against a bare UDP socket. open() waits for the
 * resolution list to arrive, and answer() clicks a button and returns the text of the alert dialog
 * that follows. The tests cover the local input checks, name and password changes the driver
 * accepts or refuses, the resolution list and the kept choice, the switches stored through
 * SwitchConfig, and the command socket's reply rule and its closing on destroy.
 */
package com.tallator.activity;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

import com.calvavik.wifihezi.R;
import com.tallator.config.SwitchConfig;
import com.tallator.testing.AppTest;
import com.zennora.icamera.CmdSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

public class SetActivityTest extends AppTest {

	/**
	 * Each call builds a new activity, so calling it twice shows what a fresh screen reads back
	 * from storage.
	 */
	private SetActivity open() throws Exception {
		SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
		// the driver's resolution list arrives from CmdSocket's thread
		Spinner spin = a.findViewById(R.id.spin_resolution);
		assertTrue(waitFor(3000, () -> spin.getAdapter() != null));
		return a;
	}

	/** Clicks the button and returns the message of the dialog that answers it. */
	private String answer(SetActivity a, int button) throws Exception {
		// The dialog seen before the click is kept so the wait ends only on a new one; a button
		// that opens none within 3 s fails the test.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(button).performClick();
		assertTrue(waitFor(3000, () -> ShadowAlertDialog.getLatestAlertDialog() != before));
		// The extra 200 ms give a later dialog time to show; if the newest dialog of any kind is
		// not that alert, the answer is "more than one dialog".
		run(200);
		return ShadowDialog.getLatestDialog() == ShadowAlertDialog.getLatestAlertDialog()
				? org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				: "more than one dialog";
	}

	@Test
	public void localChecksRefuseAnEmptyNameAndAShortPassword() throws Exception {
		SetActivity a = open();
		((EditText) a.findViewById(R.id.edt_Change_Name)).setText("");
		assertEquals("WiFi名称不能为空", answer(a, R.id.btn_Change_Name));
		((EditText) a.findViewById(R.id.edt_Change_Password)).setText("1234567");
		assertEquals("密码不能少于8位", answer(a, R.id.btn_Change_Password));
	}

	@Test
	public void settingsReachTheDriverWhichAcceptsOrRefuses() throws Exception {
		SetActivity a = open();
		assertEquals("FLY_SZB_fa", ((EditText) a.findViewById(R.id.edt_Change_Name)).getText().toString());
		((EditText) a.findViewById(R.id.edt_Change_Name)).setText("Car-Box");
		assertEquals("设置成功", answer(a, R.id.btn_Change_Name));
		// A success also stores the name under DefaultWifiName in the preferences file of that
		// name.
		assertEquals("Car-Box", a.getSharedPreferences("DefaultWifiName", Context.MODE_PRIVATE).getString("DefaultWifiName", null));
		// the box takes at most 32 bytes
		((EditText) a.findViewById(R.id.edt_Change_Name)).setText("名称太长名称太长名称太长");
		assertEquals("设置失败", answer(a, R.id.btn_Change_Name));
		((EditText) a.findViewById(R.id.edt_Change_Password)).setText("12345678");
		assertEquals("设置成功", answer(a, R.id.btn_Change_Password));
		((EditText) a.findViewById(R.id.edt_Change_Password)).setText("1234567890123456789012345678901234567890123456789012345678901234");
		assertEquals("设置失败", answer(a, R.id.btn_Change_Password));
		// Clearing the password and rebooting take no input and both get the success message.
		assertEquals("设置成功", answer(a, R.id.btn_Clear_Password));
		assertEquals("设置成功", answer(a, R.id.btn_Reboot));
	}

	@Test
	public void resolutionListComesFromTheDriverAndTheChoiceIsKept() throws Exception {
		SetActivity a = open();
		Spinner spin = a.findViewById(R.id.spin_resolution);
		assertEquals(3, spin.getAdapter().getCount());
		assertEquals("1920*1080", spin.getAdapter().getItem(0));
		assertEquals("640*480", spin.getAdapter().getItem(2));
		spin.setSelection(2);
		assertEquals("设置成功", answer(a, R.id.btn_Change_Resolution));
		// A second screen opened after the choice selects index 2 again.
		Spinner again = open().findViewById(R.id.spin_resolution);
		assertEquals(2, again.getSelectedItemPosition());
	}

	@Test
	public void resolutionButtonBeforeTheListSendsNothing() throws Exception {
		// Only create() is run and the looper is not idled, so the sleep lets the socket's thread
		// work while what it queued stays unrun.
		SetActivity a = Robolectric.buildActivity(SetActivity.class).create().get();
		Thread.sleep(300);
		// the driver's list is still waiting on the main looper
		assertNull(((Spinner) a.findViewById(R.id.spin_resolution)).getAdapter());
		a.findViewById(R.id.btn_Change_Resolution).performClick();
		// -1 is the default passed in, so it means nothing was stored under DefaultResolution.
		assertEquals(-1, a.getSharedPreferences("DefaultResolution", Context.MODE_PRIVATE).getInt("DefaultResolution", -1));
	}

	@Test
	public void switchesKeepTheirState() throws Exception {
		SetActivity a = open();
		// Both switches start off here, so one click turns each on.
		a.findViewById(R.id.switchBtn_TurnDirection).performClick();
		a.findViewById(R.id.switchBtn_SdcardChoose).performClick();
		assertTrue(new SwitchConfig(a).readTurnLeftRight());
		assertTrue(new SwitchConfig(a).readSdcardChoose());
		// opened again, the switches start on, so a tap turns each off
		SetActivity b = open();
		b.findViewById(R.id.switchBtn_TurnDirection).performClick();
		b.findViewById(R.id.switchBtn_SdcardChoose).performClick();
		assertFalse(new SwitchConfig(b).readTurnLeftRight());
		assertFalse(new SwitchConfig(b).readSdcardChoose());
	}

	@Test
	public void commandSocketNeedsTheBoxsReplyAndClosesWithTheScreen() throws Exception {
		ActivityController<SetActivity> c = Robolectric.buildActivity(SetActivity.class).setup();
		// Reflection reaches the private mSocket field, since the test needs the very CmdSocket
		// the activity made.
		java.lang.reflect.Field field = SetActivity.class.getDeclaredField("mSocket");
		field.setAccessible(true);
		CmdSocket socket = (CmdSocket) field.get(c.get());
		byte[] data = "ping".getBytes("US-ASCII");
		try (DatagramSocket box = new DatagramSocket(new InetSocketAddress("127.0.0.1", 50000))) {
			// no reply within 500 ms is a failure
			assertEquals(0, socket.senddata(data));
			// The datagram still went out without a reply; a 16-byte buffer takes the 4 bytes of
			// "ping".
			DatagramPacket got = new DatagramPacket(new byte[16], 16);
			box.receive(got);
			assertEquals("ping", new String(got.getData(), 0, got.getLength(), "US-ASCII"));
			// Answers each datagram with "ok" until the try block closes the socket, when receive
			// throws and the thread ends.
			Thread replier = new Thread(() -> {
				try {
					while (true) {
						DatagramPacket p = new DatagramPacket(new byte[16], 16);
						box.receive(p);
						box.send(new DatagramPacket("ok".getBytes(), 2, p.getSocketAddress()));
					}
				} catch (Exception e) {
					// the socket closed
				}
			});
			replier.start();
			// With the replier running the reply arrives, and senddata gives 1 instead of 0.
			assertEquals(1, socket.senddata(data));
			// destroyed without the back key, the screen still closes its socket
			c.pause().stop().destroy();
			// After destroy, senddata gives 0 although the replier would still answer.
			assertEquals(0, socket.senddata(data));
		}
	}
}
