package com.tallator.activity;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

import com.calvavik.wifihezi.R;
import com.tallator.config.SwitchConfig;
import com.tallator.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SetActivityTest extends AppTest {

	private SetActivity open() throws Exception {
		SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
		// the driver's resolution list arrives from CmdSocket's thread
		Spinner spin = a.findViewById(R.id.spin_resolution);
		assertTrue(waitFor(3000, () -> spin.getAdapter() != null));
		return a;
	}

	/** Clicks the button and returns the message of the dialog that answers it. */
	private String answer(SetActivity a, int button) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(button).performClick();
		assertTrue(waitFor(3000, () -> ShadowAlertDialog.getLatestAlertDialog() != before));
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
		assertEquals("Car-Box", a.getSharedPreferences("DefaultWifiName", Context.MODE_PRIVATE).getString("DefaultWifiName", null));
		// the box takes at most 32 bytes
		((EditText) a.findViewById(R.id.edt_Change_Name)).setText("名称太长名称太长名称太长");
		assertEquals("设置失败", answer(a, R.id.btn_Change_Name));
		((EditText) a.findViewById(R.id.edt_Change_Password)).setText("12345678");
		assertEquals("设置成功", answer(a, R.id.btn_Change_Password));
		((EditText) a.findViewById(R.id.edt_Change_Password)).setText("1234567890123456789012345678901234567890123456789012345678901234");
		assertEquals("设置失败", answer(a, R.id.btn_Change_Password));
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
		Spinner again = open().findViewById(R.id.spin_resolution);
		assertEquals(2, again.getSelectedItemPosition());
	}

	@Test
	public void turnDirectionSwitchKeepsItsState() throws Exception {
		SetActivity a = open();
		a.findViewById(R.id.switchBtn_TurnDirection).performClick();
		assertTrue(new SwitchConfig(a).readTurnLeftRight());
		// opened again, the switch starts on, so a tap turns it off
		SetActivity b = open();
		b.findViewById(R.id.switchBtn_TurnDirection).performClick();
		assertFalse(new SwitchConfig(b).readTurnLeftRight());
	}
}
